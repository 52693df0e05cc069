/*
 * Lists the user's video purchase records page by page. initData binds the adapter to payVideoList
 * and asks for the current page. Each load from the base class reaches loadRecordPage, which sends
 * page and per_page. The reply comes back through onRequestSuccess to onRecordsLoaded, which uses
 * the inherited currentPage and pageSize to reset the list on page 1, append later pages and
 * switch load-more.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.adapter.PayRecordAdapter;
import com.peltebex.weddingvideo.ui.userinfo.bean.PayVideoData;
import com.peltebex.weddingvideo.ui.userinfo.bean.SingleVideoPayBean;
import com.peltebex.weddingvideo.ui.video.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class PurchaseRecordActivity extends BaseListActivity {

    /**
     * Shared by reference with recordAdapter; it is changed in place and the adapter is then told
     * to redraw.
     */
    private List<PayVideoData> payVideoList = new ArrayList<>();
    private static final String BUY_RECORD_TAG = "get_video_buy_record";

    private PayRecordAdapter recordAdapter;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_record);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        recordAdapter = new PayRecordAdapter(this, payVideoList);
        listView.setAdapter(recordAdapter);
        // The first request uses whatever currentPage the base class starts with.
        pullDownRefresh(currentPage);
    }

    @Override
    public void pullDownRefresh(int current_page) {
        loadData(current_page);
    }

    @Override
    protected void loadData(int current_page) {
        // The base class's loadData runs before the request is built.
        super.loadData(current_page);
        loadRecordPage(current_page, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: position 1 opens payVideoList[0], so position 0 is never a
        // record.
        VideoDetailActivity.start(this, payVideoList.get(position - 1).id);
    }

    private void loadRecordPage(int current_page, int per_page) {
        FormBody formBody = new FormBody.Builder()
                .add("page", String.valueOf(current_page))
                .add("per_page", String.valueOf(per_page))
                .build();
        HttpRequester.getInstance(this).get(BUY_RECORD_TAG, formBody, UserApi.VIDEO_BUY_RECORD_URL, SingleVideoPayBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        if (tag.equals(BUY_RECORD_TAG)) {
            SingleVideoPayBean bean = (SingleVideoPayBean) baseHaloBean;
            if (bean.iRet.equals("1")) {
                onRecordsLoaded(bean);
            } else if (bean.iRet.equals("0")) {
                ToastUtils.show(this, baseHaloBean.info);
            }
        }
    }

    private void onRecordsLoaded(SingleVideoPayBean bean) {
        // On page 1, an empty result shows the empty view and returns early, leaving the old rows
        // and the load-more state untouched. A non-empty result hides the empty view, clears the
        // list and resets the list state before appending.
        if (currentPage == 1) {
            if (ListUtils.isEmpty(bean.data.list)) {
                findViewById(R.id.ll_no_video_result).setVisibility(View.VISIBLE);
                return;
            }
            findViewById(R.id.ll_no_video_result).setVisibility(View.GONE);
            payVideoList.clear();
            resetListState();
        }
        // A full page means more may follow: with pageSize 20, 20 rows enable load-more and 19
        // disable it.
        if (bean.data != null && bean.data.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        // A later page with no rows changes nothing in the list; load-more is already off, since 0
        // is below pageSize.
        if (ListUtils.isEmpty(bean.data.list) && currentPage > 1) {
            return;
        }
        if(bean.data!=null&&bean.data.list.size()>0){
            payVideoList.addAll(bean.data.list);
        }
        // The adapter is only refreshed once it exists, which initData ensures before any request
        // is sent.
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }
}
