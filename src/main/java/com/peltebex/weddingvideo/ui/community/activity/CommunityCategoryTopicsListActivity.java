/*
 * Shows the topics of one community category as a paged list and keeps each row in step with the
 * topic page it opens. The category arrives as an intent extra. initView builds the list and its
 * adapter over a shared topics list, and initData asks for page 1. Later pages go through the same
 * pullDownRefresh with their page number. Replies come back to onRequestSuccess, which fills
 * topics and decides whether pull-up may load more. A row tap opens that topic's feeds for a
 * result, and onActivityResult writes the returned follow state and counts into the same row's
 * bean.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.util.NumberUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.adapter.CategoryTopicsAdapter;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicListBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.main.fragment.bean.BannerCommunityBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 分类话题列表: the topics of the category that the community banner hands in. Each row opens its
 * topic's feed list, which returns (CommunityTopicFeedListActivity.returnToCategories) the row's
 * position, follow state and feed and fan counts.
 */
public class CommunityCategoryTopicsListActivity extends BaseListActivity {
    /**
     * Tag that marks this screen's topic request, so onRequestSuccess can pick this reply out of
     * any others that reach the same callback.
     */
    private static final String CATEGORY_TOPICS_TAG = "community_category_topics";
    /** The code CommunityTopicFeedListActivity reads as "opened from a category". */
    private static final int REQUEST_CODE_TOPIC = 102;

    private BannerCommunityBean.BannerCommunityData category;
    private List<CommunityTopicBean> topics;
    private CategoryTopicsAdapter adapter;

    /**
     * Hands the category over as the "category" extra, which initView reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, BannerCommunityBean.BannerCommunityData category) {
        context.startActivity(new Intent(context, CommunityCategoryTopicsListActivity.class).putExtra("category", category));
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_category_topics_list);
    }

    @Override
    public void initView() {
        super.initView();
        // Read before anything else uses it: the title below and every request in pullDownRefresh
        // take the category's title and id.
        category = (BannerCommunityBean.BannerCommunityData) getIntent().getSerializableExtra("category");
        // The adapter holds this same list, so rows change by adding to or clearing topics and
        // then calling notifyDataSetChanged.
        topics = new ArrayList<>();
        adapter = new CategoryTopicsAdapter(this, topics);
        listView.setAdapter(adapter);
        ((TextView) findViewById(R.id.community_category_detail_title)).setText(category.title);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.top_bar_back) {
            finish();
        }
    }

    @Override
    public void initData() {
        // Loads page 1, for which onRequestSuccess clears the old rows before adding the new ones.
        pullDownRefresh(1);
    }

    /**
     * BaseListActivity has set currentPage to p.
     */
    @Override
    public void pullDownRefresh(int p) {
        // The form carries the category id, the page size and the page. The URL already ends in a
        // question mark, so the access token saved at login is appended as "&access_token=".
        FormBody body = new FormBody.Builder()
                .add("category_id", category.id)
                .add("count", String.valueOf(pageSize))
                .add("page", String.valueOf(p))
                .build();
        HttpRequester.getInstance(this).get(CATEGORY_TOPICS_TAG, body, CommunityApi.CATEGORY_TOPICS_URL + "&access_token="
                + HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token"), CommunityTopicListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean model) {
        super.onRequestSuccess(tag, code, msg, model);
        if (CATEGORY_TOPICS_TAG.equals(tag)) {
            CommunityTopicListBean bean = (CommunityTopicListBean) model;
            // A nonzero err_code leaves the rows as they were and only shows the server's message.
            if (bean.err_code == 0) {
                // Page 1 replaces the rows; a full page lets pull-up ask for the next one.
                if (currentPage == 1) {
                    topics.clear();
                }
                if (!ListUtils.isEmpty(bean.getResults())) {
                    topics.addAll(bean.getResults());
                }
                // Say pageSize is 10: a page of 10 rows keeps pull-up on, while 7 rows or none
                // turn it off. A full last page therefore lets one more request through, which
                // then comes back empty.
                setLoadMoreEnabled(bean.getResults() != null && bean.getResults().size() >= pageSize);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(this, bean.err_msg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置需减去列表头部
        int index = position - listView.getHeaderViewsCount();
        // The index, not the list position, is what the topic page hands back as "position", so
        // onActivityResult finds the same bean.
        CommunityTopicFeedListActivity.openFromCategory(this, topics.get(index), index, REQUEST_CODE_TOPIC);
    }

    /**
     * The topic's page hands back the follow state and counts it ends with, for the row it opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TOPIC && data != null) {
            // A result without "position" falls back to 0 and so updates the first row. The counts
            // come back as strings and go through NumberUtils.parseInt.
            CommunityTopicBean topic = topics.get(data.getIntExtra("position", 0));
            topic.setHas_followed(data.getBooleanExtra("is_selected", false));
            topic.getStats().setFeeds(NumberUtils.parseInt(data.getStringExtra("feeds")));
            topic.getStats().setFans(NumberUtils.parseInt(data.getStringExtra("fans")));
            adapter.notifyDataSetChanged();
        }
    }
}
