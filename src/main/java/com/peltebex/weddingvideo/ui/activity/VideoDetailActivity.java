/*
 * Shows one video's detail screen from the VideoData passed in the launching intent. It fires
 * asynchronous requests for the video detail, a page of comments and a recommended-video list,
 * each tagged with a method key. onRequestSuccess then routes every response to its display method
 * by that key. The page field is shared state: at 1 the comment and recommendation lists are
 * replaced, above 1 comments are appended. The token field decides which detail request variant is
 * used and whether commenting is allowed.
 */
package com.peltebex.weddingvideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.ConfigData;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.util.EditTextTool;
import cn.peltebex.library.util.ImageUtils;
import cn.peltebex.library.util.PixelMethod;
import cn.trinea.android.common.util.ToastUtils;

import com.android.tedcoder.wkvideoplayer.dlna.util.NetUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.adapter.VideoCommentsAdapter;
import com.peltebex.weddingvideo.ui.adapter.VideoListAdapter;
import com.peltebex.weddingvideo.ui.bean.VideoCommentBean;
import com.peltebex.weddingvideo.ui.bean.VideoDetailBean;
import com.peltebex.weddingvideo.ui.fragment.bean.RecommendVideoListBean;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseActivityProgress {
    /**
     * Intent extra key under which startActivity stores the VideoData and initData reads it back;
     * it has the same text as REQUEST_VIDEO_DATA, but the two are used in different places.
     */
    private static final String VIDEO_DATA = "video_data";
    /**
     * Request keys are handed to MyHttpRequestManager and come back as the method argument of
     * onRequestSuccess, which compares them with equals to pick the handler.
     */
    private static final String REQUEST_VIDEO_DATA = "video_data"; //请求视频详情
    private static final String REQUEST_RECOMMEND_VIDEO_LIST = "recommend_video_list"; //请求推荐视频列表
    private static final String REQUEST_VIDEO_COMMENT = "video_comment"; //请求视频评论列表
    private static final String REQUEST_COMMIT_VIDEO_COMMENT = "commit_video_comment"; //请求发表视频评论

    /**
     * Request code for LoginActivity; onActivityResult acts only on results that carry this code.
     */
    private static final int LOGIN_REQUEST = 100;
    /**
     * Used as the page size for both the comment list and the recommended list.
     */
    private int per_page = 3; //默认每页播放个数
    /**
     * At 1, showVideoComments and showVideoRecommend clear their lists before adding; load more
     * raises it, and a new comment or a login resets it to 1.
     */
    private int page = 1; //默认当前第一页

    private VideoData videoData;
    private String videoUrl;
    private String videoThumb;
    private String videoTitle;
    /**
     * Backs the recommended ListView and is indexed by the item click position, so it must stay in
     * the order the adapter shows.
     */
    private List<VideoData> mVideoListDatas = new ArrayList<>();
    private List<VideoCommentBean.Data.CommentData> mCommentListDatas = new ArrayList<>();
    private VideoListAdapter videolistadapter;
    private VideoCommentsAdapter videoCommentsAdapter;

    private RatingBar rating_bar_big_comment;
    private RelativeLayout bar_top;
    private EditText et_publish_comment;
    private Button btn_publish_comment;
    private RelativeLayout mRlVideoTop;
    private TextView tv_loadmore;
    private ListView lv_recommend_video;
    private ListView lv_comment_video;
    /**
     * Read once in initView and re-read only after a successful login in onActivityResult; empty
     * means not logged in.
     */
    private String token;//用户登录凭证

    /**
     * 此类启动
     */
    public static void startActivity(Context context, VideoData videoData) {
        // initData casts the extra with getSerializableExtra, so the object must go in as a
        // Serializable under VIDEO_DATA.
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(VIDEO_DATA, videoData);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_info);
    }

    @Override
    public void initView() {
        super.initView();
        bar_top = (RelativeLayout) findViewById(R.id.bar_top);
        bar_top.setFocusable(true);
        bar_top.setFocusableInTouchMode(true);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // Hides the soft keyboard on any touch in the background area; returning false leaves the
        // event unconsumed so normal touch handling still runs.
        findViewById(R.id.rl_video_info_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(et_publish_comment, VideoDetailActivity.this);
                return false;
            }
        });
        et_publish_comment = (EditText) findViewById(R.id.et_publish_comment);
        rating_bar_big_comment = (RatingBar) findViewById(R.id.rating_bar_big_comment);
        lv_recommend_video = (ListView) findViewById(R.id.lv_recommend_video);

        lv_recommend_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mVideoListDatas, which is the same list the
                // recommended adapter displays.
                VideoData videoData = mVideoListDatas.get(position);
                // Opens a new detail screen for the tapped recommendation rather than reloading
                // this one.
                VideoDetailActivity.startActivity(VideoDetailActivity.this, videoData);
            }
        });
        lv_comment_video = (ListView) findViewById(R.id.lv_comment_video);
        videoCommentsAdapter = new VideoCommentsAdapter(this, mCommentListDatas);
        lv_comment_video.setAdapter(videoCommentsAdapter);

        tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);
        tv_loadmore.setOnClickListener(this);
        btn_publish_comment = (Button) findViewById(R.id.btn_publish_comment);
        btn_publish_comment.setOnClickListener(this);
        mRlVideoTop = (RelativeLayout) findViewById(R.id.rl_video_top);
        //根据手机屏幕宽度动态调整视频展示高度
        int width = PixelMethod.getScreenWidth(this);
        int height = ImageUtils.getImageHeight(720, 480, width);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        mRlVideoTop.setLayoutParams(lp);
        // The request and click methods all test this value, so it has to be read before any of
        // them run.
        token = HaloCollegeUserLoginManager.getValue(this, "login_token");
    }

    @Override
    public void initData() {
        //接收跟视频有关的数据，标题、简介、内容
        videoData = (VideoData) getIntent().getSerializableExtra(VIDEO_DATA);
        // If the extra is missing, videoData is null and both showVideoData and requestVideoData
        // skip their work, leaving the screen unfilled.
        showVideoData(videoData);
    }

    @Override
    protected void requestData(int page) {
        // Passes its own page argument on to the requests; the page field that the display methods
        // test is not changed here.
        requestVideoData(videoData, page);//  请求视频相关数据
    }

    /**
     * 显示视频相关内容
     */
    private void showVideoData(VideoData videoData) {
        if (videoData != null) {
            ((TextView) findViewById(R.id.user_login_title)).setText(videoData.title);
        }
        requestVideoData(videoData, page);//  请求视频相关数据
    }

    /**
     * 请求视频相关数据
     */
    private void requestVideoData(VideoData videoData, int page) {
        // When the network is unavailable, only the detail request is sent; no comment or
        // recommendation requests go out.
        if (videoData != null) {
            if (NetUtil.isNetAvailable(this)) {
                requestVideoDetail(videoData.id);                    //  请求视频详情
                requestVideoComment(videoData.id, per_page, page);   //  请求视频评论列表
                // The first argument becomes the response key, so this result reaches the
                // recommended-list branch of onRequestSuccess.
                requestRecommendVideoListData(REQUEST_RECOMMEND_VIDEO_LIST, videoData.id, per_page, page);  //  请求推荐视频列表
            } else {
                requestVideoDetail(videoData.id);                    //  请求视频详情
            }
        }
    }

    /**
     * 请求视频详情
     */
    private void requestVideoDetail(String id) {
        // The cookie is set from the current token, possibly empty, before the request variant is
        // chosen.
        MyHttpRequestManager.getInstance(getApplicationContext()).setHttpCookie(token);
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        // With no token the plain GET is used; otherwise the must-login variant is sent under the
        // same key, so both reach showVideoDetail.
        if (TextUtils.isEmpty(token)) {
            MyHttpRequestManager.getInstance(VideoDetailActivity.this)
                    .netGetRequest(REQUEST_VIDEO_DATA, requestParams, ConfigData.rootUrl + "videoDetailV2", VideoDetailBean.class, VideoDetailActivity.this);
        } else {
            MyHttpRequestManager.getInstance(VideoDetailActivity.this)
                    .netGetRequestMustLogin(REQUEST_VIDEO_DATA, requestParams, ConfigData.rootUrl + "videoDetailV2", VideoDetailBean.class, VideoDetailActivity.this);
        }
    }

    /**
     * 请求视频评论列表
     */
    private void requestVideoComment(String vid, int per_page, int page) {
        RequestParams params = new RequestParams();
        params.put("vid", vid);
        params.put("per_page", String.valueOf(per_page));
        params.put("page", String.valueOf(page));
        MyHttpRequestManager.getInstance(VideoDetailActivity.this)
                .netGetRequest(REQUEST_VIDEO_COMMENT, params, ConfigData.rootUrl + "commentList", VideoCommentBean.class, VideoDetailActivity.this);
    }

    /**
     * 请求发表视频评论
     */
    private void requestCommitVideoComment(String id, String content, String vid, float score) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("vid", vid);
        // The rating bar value is sent as a float score next to the text.
        params.put("score", score);
        // The parameters are built first, but nothing is sent when the token is empty; only a
        // toast is shown.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show(VideoDetailActivity.this, "未登录不可以发表评论哦");
        } else {
            MyHttpRequestManager.getInstance(VideoDetailActivity.this)
                    .netPostRequestMustLogin(REQUEST_COMMIT_VIDEO_COMMENT, params, ConfigData.CommitVideoCommentUrl, YzmCodeBean.class, VideoDetailActivity.this);
        }
    }

    /**
     * 请求推荐视频列表
     */
    private void requestRecommendVideoListData(String id, String vid, int per_page, int page) {
        RequestParams params = new RequestParams();
        params.put("vid", vid);
        params.put("per_page", String.valueOf(per_page));
        params.put("page", String.valueOf(page));
        MyHttpRequestManager.getInstance(VideoDetailActivity.this)
                .netGetRequest(id, params, ConfigData.RecommendVideoListUrl, RecommendVideoListBean.class, VideoDetailActivity.this);
    }

    @Override
    public void onRequestSuccess(String method, int requestCode, String info, BaseHaloBean obj) {
        super.onRequestSuccess(method, requestCode, info, obj);
        // A null response object is ignored for every key.
        if (obj != null) {
            // The detail and comment branches pass the bean on without checking iRet; the commit
            // and recommendation branches continue only when iRet equals "1".
            if (method.equals(REQUEST_VIDEO_DATA)) {
                VideoDetailBean videoDetailBean = (VideoDetailBean) obj; //  视频详情数据
                showVideoDetail(videoDetailBean);
            } else if (method.equals(REQUEST_VIDEO_COMMENT)) {
                VideoCommentBean videoCommentBean = (VideoCommentBean) obj; //  视频评论列表数据
                showVideoComments(videoCommentBean);
            } else if (method.equals(REQUEST_COMMIT_VIDEO_COMMENT)) {       //  刷新评论列表
                YzmCodeBean commitVideoCommentBean = (YzmCodeBean) obj;     //  发表评论
                if (commitVideoCommentBean.iRet.equals("1")) {
                    ToastUtils.show(VideoDetailActivity.this, "评论发表成功");
                    // Shows the list and the load-more link again, since showVideoComments hides
                    // both when page one came back empty.
                    lv_comment_video.setVisibility(View.VISIBLE);//显示视频评论列表
                    et_publish_comment.setText("");
                    tv_loadmore.setVisibility(View.VISIBLE);
                    // The field page may have grown through load more, so it is reset to 1 and the
                    // list is cleared before page one is requested again.
                    page = 1;
                    mCommentListDatas.clear();
                    // Page 1 is passed to match the reset field, so showVideoComments sees page ==
                    // 1 and replaces the list instead of appending.
                    requestVideoComment(videoData.id, per_page, 1);   //  请求视频评论列表
                } else {
                    ToastUtils.show(VideoDetailActivity.this, commitVideoCommentBean.info);
                }
            } else if (method.equals(REQUEST_RECOMMEND_VIDEO_LIST)) {
                RecommendVideoListBean recommendVideoListBean = (RecommendVideoListBean) obj;
                if (recommendVideoListBean.iRet.equals("1")) {
                    showVideoRecommend(recommendVideoListBean.data);
                } else {
                    // On failure the server's info text is shown, and the recommended list is left
                    // as it was.
                    ToastUtils.show(VideoDetailActivity.this, recommendVideoListBean.info);
                }
            }
        }
    }

    /**
     * 显示视频基本信息
     */
    private void showVideoDetail(VideoDetailBean videoDetailBean) {
        // videoData.video and videoData.guests are read without null checks; only the outer data
        // object is tested.
        VideoDetailBean.VideoData videoData = videoDetailBean.data;
        if (videoData != null) {
            if (!TextUtils.isEmpty(videoData.video.cover_url)) {
                Glide.with(this).load(videoData.video.cover_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade()
                        .into((ImageView) findViewById(R.id.img_video_top));
            }
            // The play listener is attached only once the detail has arrived, so playback cannot
            // start before videoUrl and videoTitle are set below.
            findViewById(R.id.btn_video_play).setOnClickListener(this);
            ((TextView) findViewById(R.id.tv_video_name)).setText(videoData.video.title);
            ((TextView) findViewById(R.id.tv_video_person_name)).setText(videoData.guests.name + " | " + videoData.guests.position);
            // A missing or empty view count is shown as zero.
            if (!TextUtils.isEmpty(videoData.video.views)) {
                ((TextView) findViewById(R.id.tv_video_play_number)).setText("播放：" + videoData.video.views);
            } else {
                ((TextView) findViewById(R.id.tv_video_play_number)).setText("播放：0");
            }
            // These fields are what the play button hands to the fullscreen player in onClick.
            videoUrl = videoData.video.url;
            videoThumb = videoData.video.cover_url;
            videoTitle = videoData.video.title;
            if (!TextUtils.isEmpty(videoData.guests.avatar_url)) {
                Glide.with(this).load(videoData.guests.avatar_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade()
                        .into((RoundedImageView) findViewById(R.id.img_video_person_desc_head));
            }
            ((TextView) findViewById(R.id.img_video_person_desc_name)).setText(videoData.guests.name);
            if (!TextUtils.isEmpty(videoData.guests.content)) {
                ((TextView) findViewById(R.id.img_video_person_desc_content)).setText(videoData.guests.content);
            } else {
                ((TextView) findViewById(R.id.img_video_person_desc_content)).setText(getResources().getString(R.string.brief_no));
            }
        }
    }

    /**
     * 显示视频评论列表
     */
    private void showVideoComments(VideoCommentBean videoCommentBean) {
        // page == 1 means a first load or a reload, so the old comments are dropped and new ones
        // are not added after them.
        if (page == 1) {          //清除之前的视频评论旧数据
            mCommentListDatas.clear();
            // Whatever the earlier state, the list ends with stack-from-bottom switched off.
            if (!lv_comment_video.isStackFromBottom()) {
                lv_comment_video.setStackFromBottom(true);
            }
            lv_comment_video.setStackFromBottom(false);
        }

        // An empty result on a later page means there are no more comments. For example, with 3
        // per page and 5 comments, page 3 returns nothing and shows this toast.
        if (videoCommentBean.data != null && videoCommentBean.data.list.size() == 0 && page > 1) {
            ToastUtils.show(VideoDetailActivity.this, "已经加载到最底部");
        }
        // An empty first page hides both the list and the load-more link; a successful comment
        // post shows them again.
        if (videoCommentBean.data != null && videoCommentBean.data.list.size() == 0 && page == 1) {
            lv_comment_video.setVisibility(View.GONE);
            tv_loadmore.setVisibility(View.GONE);
        }
        if (videoCommentBean.data != null && videoCommentBean.data.list.size() > 0) {
            // Each non-empty page is appended. With per_page 3, a second page of 2 items takes the
            // list from 3 to 5 entries.
            mCommentListDatas.addAll(videoCommentBean.data.list);
        }
        // The adapter was built in initView over mCommentListDatas, so notifying it is enough to
        // show the changed list.
        if (videoCommentsAdapter != null) {
            videoCommentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示推荐视频列表
     */
    private void showVideoRecommend(List<VideoData> videoDatas) {
        // This tests the page field, which load more and resets can change, not the page the
        // recommendation request was sent with.
        if (page == 1) {      //清除之前的推荐视频列表旧数据
            mVideoListDatas.clear();

            if (!lv_recommend_video.isStackFromBottom()) {
                lv_recommend_video.setStackFromBottom(true);
            }
            lv_recommend_video.setStackFromBottom(false);
        }
        if (videoDatas != null) {
            if (videoDatas.size() > 0) {
                mVideoListDatas.addAll(videoDatas);
                // A new adapter is made and set for every non-empty result; an empty or null
                // result keeps the previous adapter and its contents.
                videolistadapter = new VideoListAdapter(VideoDetailActivity.this, mVideoListDatas);
                lv_recommend_video.setAdapter(videolistadapter);
            }
        }
        if (videolistadapter != null) {
            videolistadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:   //后退
                finish();
                break;
            case R.id.btn_video_play:   //播放视频
                // videoUrl and videoTitle come from the last detail response.
                JCVideoPlayerStandard.startFullscreen(VideoDetailActivity.this, JCVideoPlayerStandard.class, videoUrl, videoTitle);
                break;
            case R.id.btn_publish_comment:  //发表评论
                String commentContent = et_publish_comment.getText().toString().trim();
                // Without a token, the comment text is not sent; LoginActivity is opened for a
                // result and the reply is handled in onActivityResult.
                if (TextUtils.isEmpty(token)) { //保证用户登录才可以进行评论
                    ToastUtils.show(VideoDetailActivity.this, "未登录不可以评论哦");
                    Intent intent = new Intent(this, com.peltebex.weddingvideo.ui.activity.LoginActivity.class);
                    startActivityForResult(intent, LOGIN_REQUEST);
                } else if (!TextUtils.isEmpty(commentContent)) {
                    // The first argument is only a label; requestCommitVideoComment always sends
                    // under its own REQUEST_COMMIT_VIDEO_COMMENT key.
                    requestCommitVideoComment(REQUEST_COMMIT_VIDEO_COMMENT, commentContent, videoData.id, rating_bar_big_comment.getRating());    //   请求发表视频评论
                } else {
                    ToastUtils.show(VideoDetailActivity.this, "发表的评论内容不能为空哦");
                }
                break;
            case R.id.tv_loadmore:   //加载更多视频评论
                // The field is raised before the request, so showVideoComments sees page > 1 and
                // appends. From page 1, one tap asks for page 2, rows 4 to 6 at 3 per page.
                page++;
                requestVideoComment(videoData.id, per_page, page);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or for another request code, are ignored.
        if (data != null && requestCode == LOGIN_REQUEST) {
            switch (resultCode) {
                // Only result code 200 is handled, with is_login true; any other code, including a
                // cancelled login, changes nothing.
                case 200:       //已登录,重新刷新数据
                    Boolean isLogin = data.getBooleanExtra("is_login", false);
                    if (isLogin == true) {
                        // The fresh token is picked up here so the reload below and later comment
                        // posts use it.
                        token = HaloCollegeUserLoginManager.getValue(VideoDetailActivity.this, "login_token");
                        // Resets the field page, which may be above 1 after load more, and reloads
                        // from the first page.
                        page = 1;
                        // Reloads the detail, the first page of comments and the recommendations
                        // with the new token.
                        requestVideoData(videoData, page);
                    }
                    break;
            }
        }
    }
}
