/*
 * Lists the users who praised one comment, page by page. A caller opens it with start, passing the
 * comment id and an optional list it already holds. initData shows that list at once and then
 * requests page 1 through pullDownRefresh and loadData. Each reply arrives in onRequestSuccess,
 * and showPraiseList rebuilds praiseList on page 1 or appends to it on later pages, then notifies
 * the adapter that wraps the same list. Tapping a row opens PersonalHomeInfoActivity for that
 * row's uid.
 */
package com.peltebex.weddingvideo.ui.headlines.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.adapter.PraiseAdapter;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineCommentPraiseListBean;
import com.peltebex.weddingvideo.ui.headlines.bean.PraiseDetailData;
import com.peltebex.weddingvideo.ui.userinfo.activity.PersonalHomeInfoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class PraiseListActivity extends BaseListActivity {
    private static final String REQUEST_PRAISE_LIST = "request_praise_list";
    private static final String COMMENT_ID_EXTRA = "comment_id";
    private static final String PRAISE_LIST_EXTRA = "praise_list";
    private String commentId;
    /**
     * Shared with the adapter built in initView, so each change to it must be followed by
     * notifyDataSetChanged; it is never reassigned, only cleared and refilled.
     */
    private List<PraiseDetailData> praiseList = new ArrayList<>();
    private PraiseAdapter adapter;

    public static void start(Context context, String commentId, List<PraiseDetailData> praiseList) {
        Intent intent = new Intent(context, PraiseListActivity.class);
        intent.putExtra(COMMENT_ID_EXTRA, commentId);
        // The cast succeeds only for list types that implement Serializable, such as ArrayList;
        // any other List throws ClassCastException here.
        intent.putExtra(PRAISE_LIST_EXTRA, (Serializable) praiseList);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_praise_list);
    }

    @Override
    public void pullDownRefresh(int page) {
        loadData(page);
    }

    @Override
    protected void loadData(int page) {
        super.loadData(page);
        requestPraiseList(commentId, page, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is taken by the list header
        String imgUrl = praiseList.get(position - 1).headimg + "?_" + System.currentTimeMillis();
        // Appending "?_" and the current milliseconds gives a different URL on every tap, so a
        // cache keyed on the full URL never matches an earlier tap.
        PersonalHomeInfoActivity.start(this, praiseList.get(position - 1).uid, imgUrl);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter wraps praiseList itself, and initData calls adapter.notifyDataSetChanged, so
        // initView must have run before initData.
        adapter = new PraiseAdapter(PraiseListActivity.this, praiseList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        commentId = getIntent().getStringExtra(COMMENT_ID_EXTRA);
        List<PraiseDetailData> list = (List<PraiseDetailData>) getIntent().getSerializableExtra(PRAISE_LIST_EXTRA);
        if (list != null) {
            praiseList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // A page 1 reply replaces the preloaded entries; an empty one clears them and shows the
        // no-praise layout.
        pullDownRefresh(1);
    }

    private void requestPraiseList(String commentId, int currentPage, int perPage) {
        FormBody body = new FormBody.Builder()
                .add("comment_id", commentId)
                .add("page", String.valueOf(currentPage))
                .add("per_page", String.valueOf(perPage))
                .build();
        // This activity is passed as the callback, and onRequestSuccess below picks the reply out
        // by the REQUEST_PRAISE_LIST tag.
        HttpRequester.getInstance(this).get(REQUEST_PRAISE_LIST, body, HeadlineUrls.COMMENT_PRAISE_LIST, HeadlineCommentPraiseListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        if (tag.equals(REQUEST_PRAISE_LIST)) {
            HeadlineCommentPraiseListBean bean = (HeadlineCommentPraiseListBean) baseHaloBean;
            // Only iRet "1" shows data and "0" shows the server's info text; any other value does
            // nothing in this method.
            if (bean.iRet.equals("1")) {
                showPraiseList(bean);
            } else if (bean.iRet.equals("0")) {
                ToastUtils.show(PraiseListActivity.this, bean.info);
            }
        }
    }

    public void showPraiseList(HeadlineCommentPraiseListBean bean) {
        // On an empty page 1 the early return skips the load-more update below, so the load-more
        // state set earlier stays in place.
        if (currentPage == 1) {
            if (ListUtils.isEmpty(bean.data.praiseDetail)) {
                findViewById(R.id.layout_no_praise).setVisibility(View.VISIBLE);
                praiseList.clear();
                adapter.notifyDataSetChanged();
                return;
            } else {
                findViewById(R.id.layout_no_praise).setVisibility(View.GONE);
                praiseList.clear();
                resetListState();
            }
        }
        // A full page means more may follow: with a pageSize of 10, a reply of 10 entries enables
        // load-more and a reply of 7 disables it.
        if (bean.data != null && bean.data.praiseDetail.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        // On pages after 1, an empty reply skips this block and leaves the list untouched.
        if (!ListUtils.isEmpty(bean.data.praiseDetail) || currentPage <= 1) {
            if (bean.data != null && bean.data.praiseDetail.size() > 0) {
                praiseList.addAll(bean.data.praiseDetail);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
