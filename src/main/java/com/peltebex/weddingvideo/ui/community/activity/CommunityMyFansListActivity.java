/*
 * Shows a paged list of the fans of the user whose id arrives in the launching intent, and opens a
 * tapped fan's personal home page. open() stores the id under USER_ID_KEY, initView reads it back
 * and binds the adapter to fansList, and initData asks for page 1. Each load posts count, page and
 * uid with the stored access token. The reply for REQUEST_TAG reaches showFans through
 * onRequestSuccess, which merges it into the same fansList the adapter reads.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.adapter.FansListAdapter;
import com.peltebex.weddingvideo.ui.community.bean.CommunityMyFansListBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.activity.PersonalHomePageActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 社区-我的粉丝列表
 */
public class CommunityMyFansListActivity extends BaseListActivity {


    public static final String USER_ID_KEY = "user_id";
    /**
     * Sent with each request and compared in onRequestSuccess, so replies tagged for other
     * requests pass through this activity untouched.
     */
    private static String REQUEST_TAG = "request_my_fans_list";
    private String userId;
    private FansListAdapter adapter;
    /**
     * Shared with the adapter by reference, so showFans changes it in place and then notifies;
     * assigning a new list object would leave the adapter showing the old one.
     */
    private List<CommunityMyFansListBean.FanListItem> fansList = new ArrayList<>();

    public static void open(Context context, String userId) {
        Intent intent = new Intent(context, CommunityMyFansListActivity.class);
        intent.putExtra(USER_ID_KEY, userId);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_my_fans_list);
    }

    @Override
    public void initView() {
        super.initView();
        // Sent as the uid form field of every fans request.
        userId = getIntent().getStringExtra(USER_ID_KEY);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        adapter = new FansListAdapter(this, fansList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        pullDownRefresh(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void pullDownRefresh(int p) {
        loadData(p);
    }

    /**
     * 刷新列表
     */
    @Override
    protected void loadData(int p) {
        // The base class handles the page first; the request then uses the base class's pageSize
        // as the page length.
        super.loadData(p);
        requestFansList(pageSize, p, userId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows in listView are one ahead of fansList, so position 1 maps to fansList[0].
        PersonalHomePageActivity.start(this, fansList.get(position - 1).getId());
    }

    /**
     * 请求粉丝列表数据
     *
     * @param count 每页显示的数量
     * @param page  当前页面
     */
    private void requestFansList(int count, int page, String userId) {
        FormBody formBody = new FormBody.Builder()
                .add("count", String.valueOf(count))
                .add("page", String.valueOf(page))
                .add("uid", userId)
                .build();
        // With no stored token no request is sent, so no callback arrives and the list keeps its
        // current contents.
        String token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
        if (!TextUtils.isEmpty(token)) {
            // count, page and uid travel in the POST body, while the token is appended to the URL
            // as a query parameter.
            HttpRequester.getInstance(this).post(REQUEST_TAG, formBody, CommunityApi.FANS_LIST_URL + "&access_token=" + token, CommunityMyFansListBean.class, this);
        }
    }

    /**
     * 请求数据返回
     */
    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean model) {
        super.onRequestSuccess(tag, code, msg, model);
        if (tag.equals(REQUEST_TAG)) {
            CommunityMyFansListBean bean = (CommunityMyFansListBean) model;
            // An err_code of 0 means success; any other code shows err_msg as a toast and leaves
            // fansList unchanged.
            if (bean.err_code == 0) {
                showFans(bean);
            } else {
                ToastUtils.show(this, bean.err_msg);
            }
        }
    }

    /**
     * 显示粉丝列表
     *
     * @param bean
     */
    private void showFans(CommunityMyFansListBean bean) {
        // On the first page the list is cleared and layout_no_data is shown only when the page is empty.
        if (currentPage == 1) {
            fansList.clear();
            resetListState();
            findViewById(R.id.layout_no_data).setVisibility(ListUtils.isEmpty(bean.getResults()) ? View.VISIBLE : View.GONE);
        }
        // Load-more stays on only after a full page: with a pageSize of 20, 20 results enable it,
        // while 12 results or a null result disable it.
        if (bean.getResults() != null && bean.getResults().size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        if (bean.getResults() != null && bean.getResults().size() > 0) {
            fansList.addAll(bean.getResults());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
