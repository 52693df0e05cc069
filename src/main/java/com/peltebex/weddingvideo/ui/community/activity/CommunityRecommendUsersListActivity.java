/*
 * Shows the list of recommended users, fetched in a single GET that carries the stored access
 * token in the URL. initView creates the users list and hands it to the adapter, and initData
 * calls loadData(1). loadData ignores the page number and calls requestUserList. onRequestSuccess
 * then clears and refills the list and notifies the adapter. No page parameter is ever sent, so
 * each reply replaces the whole list.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.adapter.RecommendUsersAdapter;
import com.peltebex.weddingvideo.ui.community.bean.CommunityRecommendUsersBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 社区——推荐用户列表页
 */
public class CommunityRecommendUsersListActivity extends TitleBaseActivity {
    /**
     * Compared in onRequestSuccess so that only the recommendation reply updates users.
     */
    private static final String REQUEST_TAG = "request_community_user_list";
    /**
     * Created in initView and shared with the adapter by reference; each successful reply clears
     * and refills it in place rather than replacing it.
     */
    private List<CommunityRecommendUsersBean.ResultsBean> users;
    private RecommendUsersAdapter adapter;
    private ListView listView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CommunityRecommendUsersListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_recommend_user_list);
    }

    @Override
    public void initView() {
        super.initView();
        users = new ArrayList<>();

        //设置适配器
        adapter = new RecommendUsersAdapter(this, users);
        // The list view must be found before bindItemClick runs, because bindItemClick attaches
        // its listener to this field.
        listView = (ListView) findViewById(R.id.lv_recommend_users);
        listView.setAdapter(adapter);
        bindItemClick();
    }

    /**
     * 条目点击事件
     */
    private void bindItemClick() {
        // The tapped position is used directly as the index into users.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                String user_id = users.get(position).getId();
                String icon_url = users.get(position).getIcon_url().getOrigin();
                String user_name = users.get(position).getName();
                boolean has_care = users.get(position).isHas_followed();
                CommunityRecommendUsersBean.ResultsBean.StatsBean stats = users.get(position).getStats();

                String feeds = "";
                if (stats != null) {
                    feeds = feeds + users.get(position).getStats().getFeeds();
                }
                String fans = "";
                if (stats != null) {
                    fans = fans + users.get(position).getStats().getFans();
                }

            }
        });
    }


    @Override
    public void initData() {
        loadData(1);
    }

    @Override
    protected void loadData(int p) {
        // The page argument is not forwarded, so every load, including load-more from the base
        // class, fetches the same full list.
        requestUserList();
    }

    /**
     * 请求推荐用户列表
     */
    private void requestUserList() {
        String token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
        // Sent as a GET with a null body; the token is carried only in the query string.
        HttpRequester.getInstance(this).get(REQUEST_TAG, (RequestBody) null,  CommunityApi.RECOMMEND_USERS_URL + "&access_token=" + token, CommunityRecommendUsersBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean model) {
        super.onRequestSuccess(tag, code, msg, model);
        if (tag.equals(REQUEST_TAG)) {
            CommunityRecommendUsersBean bean = (CommunityRecommendUsersBean) model;
            if(bean.err_code == 0){
                // The list is cleared before refilling, so a null or empty result leaves the
                // screen with no rows after a successful reply.
                users.clear();
                if (bean.getResults() != null && bean.getResults().size() > 0) {
                    users.addAll(bean.getResults());
                }
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }else{
                // Errors are shown from bean.info here, a different field from the err_msg that
                // the other community screens display.
                ToastUtils.show(this,bean.info);
            }
        }
    }

}
