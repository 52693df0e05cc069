/*
 * Shows a paged list of the users followed by the user whose id comes in the launch intent, and
 * opens a tapped user's home page. loadData builds the request, onRequestSuccess receives the
 * response by tag, and bindFocusUsers merges it into focusUsers, which the adapter shares. The
 * first page resets the list and the no-data view, and the size of each page decides whether more
 * pages can load.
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
import com.peltebex.weddingvideo.ui.community.adapter.FocusUserAdapter;
import com.peltebex.weddingvideo.ui.community.bean.CommunityMyFocusUserBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.activity.PersonalHomePageActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class CommunityFocusUserActivity extends BaseListActivity {


    public static final String EXTRA_USER_ID = "user_id";
    /**
     * 请求关注用户列表数据TAG
     */

    private static String FOCUS_LIST_TAG = "request_my_focus_user_list";

    /**
     * 被关注的用户集合
     */
    private List<CommunityMyFocusUserBean.FocusUserItem> focusUsers = new ArrayList<>();

    private FocusUserAdapter focusAdapter;
    /**
     * 用户id
     */
    private String userId;

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, CommunityFocusUserActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_focus_user);
    }

    @Override
    public void initView() {
        super.initView();
        // May be null when the launcher gave no id; it is still added to the request body as
        // given.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        focusAdapter = new FocusUserAdapter(this, focusUsers);
        listView.setAdapter(focusAdapter);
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
        }
    }
    @Override
    public void pullDownRefresh(int page) {
        this.loadData(page);
    }

    @Override
    protected void loadData(int page) {
        super.loadData(page);
        // pageSize is the requested count and also the full-page threshold in
        // bindFocusUsers.
        requestFocusUsers(this.pageSize, page, userId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the row position before indexing focusUsers, so the row positions are
        // taken to run one ahead of the data index.
        CommunityMyFocusUserBean.FocusUserItem userItem = focusUsers.get(position - 1);
        PersonalHomePageActivity.start(this, userItem.getId());
    }

    /**
     * 需要请求关注的用户列表数据
     *
     * @param count
     * @param page
     * @param uid
     */
    private void requestFocusUsers(int count, int page, String uid) {
        FormBody body = new FormBody.Builder()
                .add("count", String.valueOf(count))
                .add("page", String.valueOf(page))
                .add("uid", uid)
                .build();
        String token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
        // With no stored token no request is sent, so no response arrives and the list keeps its
        // current contents.
        if (!TextUtils.isEmpty(token)) {
            HttpRequester.getInstance(this).post(FOCUS_LIST_TAG, body, CommunityApi.FOLLOWING_USER_LIST_URL + "&access_token=" + token, CommunityMyFocusUserBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (tag.equals(FOCUS_LIST_TAG)) {
            CommunityMyFocusUserBean focusUserBean = (CommunityMyFocusUserBean) bean;
            // err_code 0 means success; any other value keeps the current list.
            if (focusUserBean.err_code == 0) {
                bindFocusUsers(focusUserBean);
            } else {
                // Errors for this request show the err_msg field.
                ToastUtils.show(this, focusUserBean.err_msg);
            }
        }
    }

    private void bindFocusUsers(CommunityMyFocusUserBean focusUserBean) {
        // A first page replaces the earlier items. An empty first page shows the no-data layout,
        // and a first page with results hides it.
        if (currentPage == 1) {
            focusUsers.clear();
            resetListState();
            if (ListUtils.isEmpty(focusUserBean.getResults())) {
                findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_no_data).setVisibility(View.GONE);
            }
        }
        // A full page suggests more may follow: if pageSize were 20, a response of 20 users
        // enables loading more and a response of 7 turns it off. A null result list also turns it
        // off.
        if (focusUserBean.getResults() != null && focusUserBean.getResults().size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        // Appends after the first-page clear above, so later pages add below the earlier ones.
        if (focusUserBean.getResults() != null && focusUserBean.getResults().size() > 0) {
            focusUsers.addAll(focusUserBean.getResults());
        }
        // The adapter holds the same focusUsers list, so one notify shows both the clear and the
        // added users.
        if (focusAdapter != null) {
            focusAdapter.notifyDataSetChanged();
        }
    }



}
