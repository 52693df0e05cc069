/*
 * Shows one video category as a list and opens the detail screen for a tapped video.
 * launchWithTitle and launchWithType put a type and a title into the intent; initData reads them,
 * shows the title and requests the current page. Every page goes through loadData and
 * requestVideos under KEY_REQUEST_CATE. onRequestSuccess passes a reply with iRet "1" to
 * showVideoListBean, which replaces or extends videoList depending on currentPage and enables
 * load-more when a full page arrives. videoList is the same object the adapter was given, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.peltebex.weddingvideo.ui.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoListBean;
import com.peltebex.weddingvideo.ui.video.VideoUrls;
import com.peltebex.weddingvideo.ui.video.adapter.RecommendVideoAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Paged list of videos for one category, loaded page by page through BaseListActivity.
 */
public class VideoListActivity extends BaseListActivity {

    /**
     * Shared prefix of the VIDEO_TYPE_* values; for example VIDEO_TYPE_GAMES is "video_games".
     */
    private static final String VIDEO_KEY_PREFIX = "video_";

    private static final String KEY_REQUEST_TYPE1 = "request_video_type1";
    private static final String KEY_REQUEST_TYPE2 = "request_video_type2";
    private static final String KEY_REQUEST_TYPE_TOPIC = "request_video_type_topic";
    private static final String KEY_REQUEST_TYPE_RANK = "request_video_type_rank";

    //视频类型
    public static final String VIDEO_TYPE_ALL_VIDEOS = VIDEO_KEY_PREFIX + "all_videos";
    public static final String VIDEO_TYPE_LECTURES = VIDEO_KEY_PREFIX + "lectures";
    public static final String VIDEO_TYPE_INTERVIEWS = VIDEO_KEY_PREFIX + "interviews";
    public static final String VIDEO_TYPE_GAMES = VIDEO_KEY_PREFIX + "games";
    public static final String VIDEO_TYPE_OTHER_ACTIONS = VIDEO_KEY_PREFIX + "other_actions";
    public static final String VIDEO_TYPE_MANAGEMENTS = VIDEO_KEY_PREFIX + "managements";
    public static final String VIDEO_TYPE_PLANS = VIDEO_KEY_PREFIX + "plans";
    public static final String VIDEO_TYPE_MARKETS = VIDEO_KEY_PREFIX + "markets";
    public static final String VIDEO_TYPE_HOSTS = VIDEO_KEY_PREFIX + "hosts";
    public static final String VIDEO_TYPE_OTHERS = VIDEO_KEY_PREFIX + "others";
    public static final String VIDEO_TYPE_NEW_PASS = VIDEO_KEY_PREFIX + "new_pass";
    public static final String VIDEO_TYPE_MOST_PLAY = VIDEO_KEY_PREFIX + "most_play";
    public static final String VIDEO_TYPE_MOST_RECOMMEND = VIDEO_KEY_PREFIX + "most_recommend";
    public static final String VIDEO_TYPE_SUMMIT_2015 = VIDEO_KEY_PREFIX + "summit2015";
    public static final String VIDEO_TYPE_SUMMIT_2015_BEAR = VIDEO_KEY_PREFIX + "summit2015_bear";
    public static final String VIDEO_TYPE_SUMMIT_2014 = VIDEO_KEY_PREFIX + "summit2014";
    public static final String VIDEO_TYPE_SUMMIT_2013 = VIDEO_KEY_PREFIX + "summit2013";
    public static final String VIDEO_TYPE_SUMMIT_2012 = VIDEO_KEY_PREFIX + "summit2012";

    private static final String EXTRA_VIDEO_TYPE_TITLE = "video_type_title";

    private static final String EXTRA_VIDEO_TYPE = "video_type";

    /**
     * The same list object is handed to the adapter in initView; showVideoListBean changes it in
     * place and then notifies the adapter.
     */
    private List<VideoData> videoList = new ArrayList<>();

    private RecommendVideoAdapter adapter;

    private static final String KEY_REQUEST_CATE = "request_video_cate";
    private String searchText = "";

    /**
     * Sent as the cate field, except that the value "0" switches requestVideos to the VIP query.
     */
    private String videoType = "";

    /**
     * The title is shown in the top bar only when it is non-empty; otherwise the layout's own
     * title text stays.
     */
    public static void launchWithTitle(Context context, String type, String title) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(VideoListActivity.EXTRA_VIDEO_TYPE, type);
        intent.putExtra(VideoListActivity.EXTRA_VIDEO_TYPE_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Builds exactly the same intent as launchWithTitle.
     */
    public static void launchWithType(Context context, String type, String title) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(VideoListActivity.EXTRA_VIDEO_TYPE, type);
        intent.putExtra(VideoListActivity.EXTRA_VIDEO_TYPE_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_list);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        adapter = new RecommendVideoAdapter(this, videoList);
        // listView is not declared here; it comes from BaseListActivity.
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        videoType = getIntent().getStringExtra(EXTRA_VIDEO_TYPE);
        String videoTypeTitle = getIntent().getStringExtra(EXTRA_VIDEO_TYPE_TITLE);
        if (!TextUtils.isEmpty(videoTypeTitle)) {
            ((TextView) findViewById(R.id.user_login_title)).setText(videoTypeTitle);
        }
        // currentPage and pageSize also come from the base class, so the first load asks for
        // whatever page the base class starts on.
        pullDownRefresh(currentPage);
    }

    @Override
    public void pullDownRefresh(int pager) {
        // Pull-down and load-more both go through requestVideos with the same key, so
        // showVideoListBean relies on currentPage to decide whether to replace the list or append
        // to it.
        loadData(pager);
    }

    @Override
    protected void loadData(int pager) {
        // pageSize is sent as per_page; showVideoListBean later compares the reply size with the
        // same pageSize.
        requestVideos(KEY_REQUEST_CATE, videoType, pageSize, pager);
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

    protected void requestVideos(String requestId, String category, int rows, int page) {
        // Checks the videoType field rather than the category argument. For "0" it sends is_vip=1
        // and no cate; for any other value it sends the category as cate. Both branches use the
        // same URL and response type.
        if (videoType.equals("0")) {
            FormBody body = new FormBody.Builder()
                    .add("is_vip", "1")
                    .add("per_page", String.valueOf(rows))
                    .add("page", String.valueOf(page))
                    .build();
            HttpRequester.getInstance(this).get(requestId, body, VideoUrls.URL_VIDEO_LIST, VideoListBean.class, this);
        } else {
            FormBody body = new FormBody.Builder()
                    .add("cate", category)
                    .add("per_page", String.valueOf(rows))
                    .add("page", String.valueOf(page))
                    .build();
            HttpRequester.getInstance(this).get(requestId, body, VideoUrls.URL_VIDEO_LIST, VideoListBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String requestId, int httpCode, String message, BaseHaloBean resultObject) {
        super.onRequestSuccess(requestId, httpCode, message, resultObject);
        // iRet "1" shows the page and "0" shows the server message; any other value is ignored
        // without feedback.
        if (requestId.equals(KEY_REQUEST_CATE)) {
            VideoListBean data = (VideoListBean) resultObject;
            if (data.iRet.equals("1")) {
                showVideoListBean(data);
            } else if (data.iRet.equals("0")) {//请求失败时提示错误信息
                ToastUtils.show(this, data.info);
            }
        }
    }

    public void showVideoListBean(VideoListBean data) {
        // On page 1 an empty result clears the items and shows the no-result view. A non-empty
        // result replaces the list and resets paging.
        if (currentPage == 1) {//p=1时，移除全部旧数据
            if (ListUtils.isEmpty(data.data.list)) {
                videoList.clear();
                adapter.notifyDataSetChanged();
                findViewById(R.id.ll_no_video_result).setVisibility(View.VISIBLE);
                return;
            }
            findViewById(R.id.ll_no_video_result).setVisibility(View.GONE);
            videoList.clear();
            resetListState();
        }
        // Load-more stays on only when a full page came back: if pageSize is 10, a reply with 10
        // items enables it and one with 7 disables it.
        if (data.data != null && data.data.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        // On a later page an empty reply leaves the list and adapter untouched, but load-more has
        // already been switched off above.
        if (ListUtils.isEmpty(data.data.list) && currentPage > 1) {//p>1且返回数据为空，不更新数据
            return;
        } else {
            if (data.data != null && data.data.list.size() > 0) {
                videoList.addAll(data.data.list);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the clicked position before indexing videoList, so clicked
        // position 1 opens the first video.
        VideoDetailActivity.start(VideoListActivity.this, videoList.get(position - 1).id);
    }

}
