/*
 * Shows one video's detail screen. It requests the video detail, the first page of comments and
 * the recommendations, each under a tag string, and onRequestSuccess routes every response by its
 * tag into a bind method that fills the views. updateBottomPanel then either starts playback at
 * once or shows a login, membership or purchase panel. onResume reloads everything, so the screen
 * refreshes after coming back from login, payment or comment screens. onPause stores the play
 * position locally for guests or uploads it for logged-in users, then releases the player; a
 * handler-driven runnable seeks back to that position once playback has really started.
 */
package com.peltebex.weddingvideo.ui.video.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.ImageUtils;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.util.PixelMethod;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.data.LocalVideoRecordStore;
import com.peltebex.weddingvideo.ui.headlines.activity.NewsFeedReplyActivity;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.login.activity.LoginActivity;
import com.peltebex.weddingvideo.ui.main.fragment.bean.HotTipsBean;
import com.peltebex.weddingvideo.ui.main.fragment.bean.RecommendVideoListBean;
import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.userinfo.bean.VideoLocalData;
import com.peltebex.weddingvideo.ui.userinfo.bean.VideoRecordInfoBean;
import com.peltebex.weddingvideo.ui.userinfo.member.MemberListActivity;
import com.peltebex.weddingvideo.ui.userinfo.member.MemberOpenActivityByPingpp;
import com.peltebex.weddingvideo.ui.userinfo.member.PayForSingleVideoActivity;
import com.peltebex.weddingvideo.ui.video.VideoUrls;
import com.peltebex.weddingvideo.ui.video.adapter.CommentAdapter;
import com.peltebex.weddingvideo.ui.video.adapter.RecommendVideoAdapter;
import com.peltebex.weddingvideo.ui.video.bean.CommentData;
import com.peltebex.weddingvideo.ui.video.bean.VideoCommentBean;
import com.peltebex.weddingvideo.ui.video.bean.VideoDetailBean;
import com.peltebex.weddingvideo.ui.view.HomePageRoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends TitleBaseActivity {

    /**
     * Intent extra holding the video id; start and startForResult put it, and initData reads it
     * into videoId.
     */
    private static final String videoIdExtra = "video_id";
    /**
     * Read by initData into currentPercent; neither start method in this class puts it.
     */
    private static final String currentPercentExtra = "video_current_percent";

    /**
     * Request tags: each is handed to HttpRequester with its request and comes back as the tag
     * argument of onRequestSuccess, whose switch picks the handler, so every tag must stay
     * distinct.
     */
    private static final String detailDataKey = "video_detail_data";
    private static final String commentDataKey = "video_comment";
    private static final String recommendListKey = "recommend_video_list";
    private static final String collectRequestKey = "request_collect_video";//收藏请求标签
    private static final String addPlayRecordKey = "request_add_play_record";//播放记录上传请求标签

    /**
     * Local broadcast sent after the server confirms a cancelled collection, so screens listening
     * for it can drop the video from their lists.
     */
    public static final String cancelCollectAction = "com.peltebex.weddingvideo.CANCEL_VIDEO_COLLECTION";
    /**
     * Serves twice: as the request tag for cancelling a collection, and as the extra name under
     * which the collected flag is returned to the caller.
     */
    public static final String requestCancelCollectVideo = "request_cancel_collect_video";
    /**
     * Request codes that onActivityResult uses to tell results apart; only the login and comment
     * codes have cases there, so results for the reply and buy codes reach only the super call and
     * the share SDK.
     */
    private static final int loginRequestCode = 100;
    private static final int commentRequestCode = 1001;
    public static final int replyRequestCode = 1002;
    private static final int buyRequestCode = 1010;

    //收藏更改返回码
    public static final int resultCodeCollectChanged = 2016;
    /**
     * Local broadcast sent after the server confirms a new collection.
     */
    public static final String reCollectAction = "com.peltebex.weddingvideo.RE_COLLECT_VIDEO_COLLECTION";


    //是否已收藏
    private Boolean collected = false;
    private Boolean unusedFlag = false;

    /**
     * Sent as per_page for both the comment and recommendation requests; bindComments keeps at
     * most three comments in any case.
     */
    private int perPage = 3;
    /**
     * Only ever set to 1 in this class, so each bind method treats its response as the first page
     * and replaces its list rather than appending to it.
     */
    private int page = 1;
    /**
     * Filled in initData and used as the id for every request, for the local play record key and
     * for the seek lookup.
     */
    private String videoId;
    //视频播放窗口容器
    private RelativeLayout topLayout;
    //推荐视频列表
    private ListView recommendList;
    //所有评论列表
    private ListView commentList;
    //推荐列表Adapter
    private RecommendVideoAdapter recommendAdapter;
    //推荐视频集合
    private List<VideoData> recommendVideos = new ArrayList<>();
    //前三条评论列表
    private List<CommentData> comments = new ArrayList<>();
    /**
     * Adapter over the comments list; it is created and attached once in initView, and later binds
     * change only the list and then notify it.
     */
    private CommentAdapter commentAdapter;
    //查看所有评论模块
    private RelativeLayout checkAllLayout;
    //右侧评论按钮
    private TextView commitCommentView;
    //缺省页评论按钮
    private TextView noCommentView;
    //查看所有评论文本
    private TextView checkAllView;
    //头部Layout
    private RelativeLayout topBarLayout;

    //分享按钮图标
    private ImageView shareIcon;
    //收藏按钮图标
    private ImageView collectIcon;
    //视频播放器
    private JCVideoPlayerStandard videoPlayer;

    /**
     * Empty means a guest. It picks GET or POST for detail and comments and sends the collect,
     * comment, reply and buy actions to the login screen; it is read in initView and read again
     * after a successful login.
     */
    private String loginToken;
    /**
     * Copied from the detail response in bindVideoDetail; the share actions and the guest's local
     * play record read these fields, so they stay null until the first detail response arrives.
     */
    private String videoUrl;
    private String coverUrl;
    private String videoTitle;
    private String shareUrl;
    private String shareCoverUrl;
    private String guestName;
    private String guestPosition;
    private String guestContent;
    private HomePageRoundedImageView guestAvatar;
    private RatingBar ratingBar;
    //点赞数
    private int praiseCount;
    //分享Layout
    private LinearLayout shareLayout;
    /**
     * Touching this layout while it or the share panel is visible hides the share panel through
     * touchListener.
     */
    private LinearLayout contentLayout;
    //是否需要付款
    private boolean needPayment = false;
    //上次播放位置
    private int playTime;

    private String currentPercent;

    //视频底部模块
    private LinearLayout bottomTipLayout;
    //会员专享字样
    private TextView memberVideoView;
    //按钮上方提示字样
    private TextView annoView;
    //购买人数
    private TextView buyNumberView;
    /**
     * Purchase or login panel shown by updateBottomPanel whenever the video cannot play right
     * away.
     */
    private RelativeLayout bottomLayout;
    //购买按钮
    private TextView buyButton;

    /**
     * Last detail response; the buy button passes it to the single-video payment screen.
     */
    private VideoDetailBean videoDetail;

    /**
     * Price of the first standard entry, set by both price paths in updateBottomPanel.
     */
    private String price;

    /**
     * Created while the activity is constructed, so progressRunnable runs on the main thread;
     * onDestroy sets it to null, which ends the runnable's retry loop.
     */
    private Handler handler = new Handler();
    /**
     * Only the first delay uses this field; each retry inside progressRunnable uses its own
     * literal 300 ms.
     */
    private int progressIntervalMs = 300;
    //开始播放后跳转到上次播放位置，未开始播放则稍后重试
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Seeks once, and only after the media player reports it is playing, then stops
            // posting itself. A server play_time of 45000 seeks to 45000 ms; with 0 it falls back
            // to the position in LocalVideoRecordStore, and with nothing stored there it does
            // nothing.
            if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                if (playTime > 0) {
                    seekPlayback(Long.valueOf(playTime));
                } else {
                    if (LocalVideoRecordStore.getInstance(VideoDetailActivity.this).getPlayPosition(videoId) != 0) {
                        seekPlayback(LocalVideoRecordStore.getInstance(VideoDetailActivity.this).getPlayPosition(videoId));
                    }
                }
            } else {
                // Keeps polling every 300 ms until playback starts; after onDestroy the handler is
                // null, so a pending run ends without rescheduling.
                if (handler != null)
                    handler.postDelayed(this, 300);
            }
        }
    };

    /**
     * Registered once in initData and unregistered in onDestroy.
     */
    private MemberOpenReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Opens the screen for one video id without expecting a result.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(videoIdExtra, id);
        context.startActivity(intent);
    }

    /**
     * The caller gets resultCodeCollectChanged with the collected flag when the user leaves
     * through the back button or the back key.
     */
    public static void startForResult(Activity context, String videoId, int requestCode) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(videoIdExtra, videoId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Layout must contain every view id that initView and the bind methods look up.
        setContentView(R.layout.activity_video_info);
    }


    @Override
    public void initView() {
        // Runs the base setup first, then wires views and listeners; the comment adapter must
        // exist before setPartClickListener is called on it.
        super.initView();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.media_player);
        // The player's own back controls are hidden because the screen has its own back button,
        // iv_video_back.
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.tinyBackImageView.setVisibility(View.GONE);
        // Touch listener that closes the share panel when the content area is touched.
        contentLayout.setOnTouchListener(touchListener);
        findViewById(R.id.share_wei_chat).setOnClickListener(this);
        findViewById(R.id.share_wei_friends).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);

        topBarLayout = (RelativeLayout) findViewById(R.id.rl_video_top);
        topBarLayout.setFocusable(true);
        topBarLayout.setFocusableInTouchMode(true);
        findViewById(R.id.iv_video_back).setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar_big_comment);

        //推荐视频列表操作
        recommendList = (ListView) findViewById(R.id.lv_recommend_video);
        // The position indexes recommendVideos, the same list the adapter shows; the tap opens a
        // new detail screen stacked on top of this one.
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoData data = recommendVideos.get(position);
                VideoDetailActivity.start(VideoDetailActivity.this, data.id);
            }
        });

        commentList = (ListView) findViewById(R.id.lv_comment_video);
        commentAdapter = new CommentAdapter(this, comments);
        commentList.setAdapter(commentAdapter);

        // Same view id as topBarLayout, so both fields point at the player container.
        topLayout = (RelativeLayout) findViewById(R.id.rl_video_top);
        //视频播放窗口适配
        int screenWidth = PixelMethod.getScreenWidth(this);
        //根据屏幕宽度和比例计算窗口高度
        int screenHeight = ImageUtils.getImageHeight(16, 9, screenWidth);
        //根据屏幕宽度和高度适配视频播放窗口
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        // These LinearLayout params suit only a LinearLayout parent; the width is the full screen
        // width and the height comes from the 16:9 helper.
        topLayout.setLayoutParams(rl);

        // Read once here; it changes again only after a successful login result.
        loginToken = HaloCollegeUserLoginManager.getValue(this, "login_token");

        //初始化相关操作
        shareIcon = (ImageView) findViewById(R.id.iv_video_share);
        shareIcon.setOnClickListener(this);
        collectIcon = (ImageView) findViewById(R.id.iv_video_collect);
        collectIcon.setOnClickListener(this);
        commitCommentView = (TextView) findViewById(R.id.tv_commit_comment);
        commitCommentView.setOnClickListener(this);
        noCommentView = (TextView) findViewById(R.id.tv_no_commit_comment);
        noCommentView.setOnClickListener(this);
        checkAllView = (TextView) findViewById(R.id.tv_check_all_comments);
        checkAllLayout = (RelativeLayout) findViewById(R.id.rl_check_all_comments);
        checkAllLayout.setOnClickListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        //初始化会员专享Textview
        memberVideoView = (TextView) findViewById(R.id.tv_member_video);
        annoView = (TextView) findViewById(R.id.tv_anno);
        buyButton = (TextView) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
        bottomTipLayout = (LinearLayout) findViewById(R.id.ll_bottom_tip);
        buyNumberView = (TextView) findViewById(R.id.tv_buy_number);
        guestAvatar = (HomePageRoundedImageView) findViewById(R.id.img_video_person_desc_head);

        // A tap on part of a comment sends a guest to login and otherwise opens the reply screen
        // for that comment.
        commentAdapter.setPartClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onPartClick(View v, CommentData model) {
                if (TextUtils.isEmpty(loginToken)) {
                    Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                } else {
                    NewsFeedReplyActivity.startFromCourse(VideoDetailActivity.this, replyRequestCode, model);
                }
            }
        });
    }

    @Override
    public void initData() {
        //处理会员开通成功的通知
        registerMemberReceiver();
        // The receiver is registered before the id is read; its callback needs videoId, and a
        // member-open broadcast arrives only after setup.
        videoId = getIntent().getStringExtra(videoIdExtra);
        currentPercent = getIntent().getStringExtra(currentPercentExtra);
    }

    @Override
    protected void loadData(int page) {
        // Base-class hook; it forwards to loadVideoData with the stored video id.
        loadVideoData(videoId, page);
    }


    private void seekPlayback(long record) {
        // MediaPlayer.seekTo takes an int of milliseconds, so the long position is narrowed here.
        JCMediaManager.instance().mediaPlayer.seekTo((int) record);
    }

    /**
     * 刷新视频底部会员权限的提示
     */
    private void updateBottomPanel(VideoDetailBean.VideoData video) {
        // Server-side last position, which progressRunnable prefers over the locally stored one.
        playTime = video.video.play_time;
        MyLog.d(this, "isvip==" + MemberOpenActivityByPingpp.isMemberOpened(this));
        if (video != null) {
            // remark_video_type decides who may play: 1 free, 2 members, 3 members or a single
            // purchase, 4 purchase only. Values outside 1 to 4 leave the panel and needPayment
            // unchanged. A type 3 or 4 video the user may watch (auth "1": bought, or a member of
            // its plan) plays as a free one; otherwise needPayment ends true for a logged-in
            // non-member on type 3 and for any logged-in user on type 4.
            switch (video.video.remark_video_type > 2 && "1".equals(video.video.auth) ? 1 : video.video.remark_video_type) {
                //为免费视频
                case 1:
                    // Type 2 with auth "1" still reaches case 2, because the override to 1 applies
                    // only above 2; type 4 with auth "1" lands here and plays.
                    needPayment = false;
                    findViewById(R.id.bottom_view).setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    playVideo(video);
                    break;
                //为会员视频
                case 2:
                    needPayment = false;
                    // A guest on a member video sees the login prompt; the buy button then leads
                    // to the login screen.
                    if (TextUtils.isEmpty(loginToken)) {
                        findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        memberVideoView.setText(getResources().getString(R.string.member_video));
                        annoView.setVisibility(View.VISIBLE);
                        bottomTipLayout.setVisibility(View.GONE);
                        annoView.setText(getResources().getString(R.string.member_video_nano));
                        buyButton.setText(getResources().getString(R.string.user_to_login));
                    } else {
                        //用户未开通会员
                        if (!MemberOpenActivityByPingpp.isMemberOpened(this)) {
                            findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                            memberVideoView.setText(getResources().getString(R.string.member_video));
                            annoView.setVisibility(View.VISIBLE);
                            bottomTipLayout.setVisibility(View.GONE);
                            annoView.setText(getResources().getString(R.string.member_video_nano));
                            bottomLayout.setVisibility(View.VISIBLE);
                            buyButton.setText(getResources().getString(R.string.btn_open_member));
                        }
                        //用户已开通会员
                        else {
                            findViewById(R.id.bottom_view).setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            //自动播放
                            playVideo(video);
                        }
                    }
                    break;
                //为单片视频
                case 3:
                    // A guest is not marked as needing payment, because the buy button sends
                    // guests to login before any payment check.
                    if (TextUtils.isEmpty(loginToken)) {
                        needPayment = false;
                        findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        buyButton.setText(getResources().getString(R.string.user_to_login));
                        showSinglePrice(video);
                    }
                    //用户已登录
                    else {
                        //用户未开通会员
                        if (!MemberOpenActivityByPingpp.isMemberOpened(this)) {
                            findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            buyButton.setText(getResources().getString(R.string.to_buy));
                            // With needPayment true, the buy button opens
                            // PayForSingleVideoActivity with the current detail.
                            needPayment = true;
                            showSinglePrice(video);
                        }
                        //用户已开通会员
                        else {
                            needPayment = false;
                            findViewById(R.id.bottom_view).setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            //自动播放
                            playVideo(video);
                        }
                    }
                    break;
                //为付费视频
                case 4:
                    findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // Unlike showSinglePrice, this path puts the buyer count in annoView and hides
                    // the tip layout; with an empty standard list the price line is left as it
                    // was.
                    if (!ListUtils.isEmpty(video.video.standard)) {
                        price = video.video.standard.get(0).price;
                        memberVideoView.setText("¥" + price);
                        annoView.setVisibility(View.VISIBLE);
                        bottomTipLayout.setVisibility(View.GONE);
                        annoView.setText(video.video.buy_number + "人购买");
                    }
                    //用户未登录
                    if (TextUtils.isEmpty(loginToken)) {
                        needPayment = false;
                        buyButton.setText(getResources().getString(R.string.user_to_login));
                    }
                    //用户已登录
                    else {
                        // Any logged-in user reaching this case must pay, members included,
                        // because only auth "1" diverts a type 4 video to the free branch.
                        needPayment = true;

                        buyButton.setText(getResources().getString(R.string.to_buy));
                    }
                    break;
            }
        }
    }

    //调起视频播放
    /**
     * The price and buyer count of a single-purchase video. Only the first standard entry sets the
     * price. With an empty standard list the price line keeps whatever it showed before.
     */
    private void showSinglePrice(VideoDetailBean.VideoData video) {
        if (!ListUtils.isEmpty(video.video.standard)) {
            price = video.video.standard.get(0).price;
            memberVideoView.setText("¥" + price);
            // The buyer count goes into buyNumberView inside the tip layout, so annoView is hidden
            // here.
            annoView.setVisibility(View.GONE);
            bottomTipLayout.setVisibility(View.VISIBLE);
            buyNumberView.setText(video.video.buy_number + "人购买");
        }
    }

    private void playVideo(VideoDetailBean.VideoData video) {
        // The player is set up with the video url and an empty title; it still waits for a start.
        videoPlayer.setUp(video.video.url, 1, "");
        //网络类型为10时自动播放并跳转到上次播放位置
        if (NetworkUtils.getNetworkType(this) == 10) {
            // Posted before the click, so the runnable begins polling while playback starts.
            handler.postDelayed(progressRunnable, progressIntervalMs);
            videoPlayer.startButton.performClick();
        }
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return from login, payment, comment or reply screens,
        // so each return refetches detail, comments and recommendations and re-runs
        // updateBottomPanel.
        super.onResume();
        loadData(page);
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress() returns true, the back press is consumed and the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Percentage example: at 30000 ms of 120000 ms, 30000 * 100 / 120000 gives 25. A zero
        // duration is replaced by 1 to avoid dividing by zero. The product stays within int for
        // positions up to 21474836 ms.
        int maxValue = videoPlayer.getDuration();
        //当前视频播放进度百分比
        int current_percent = videoPlayer.getCurrentPositionWhenPlaying() * 100 / (maxValue == 0 ? 1 : maxValue);
        Log.e("devtag", "" + videoPlayer.getCurrentPositionWhenPlaying());
        MyLog.d("devtag", "current_percent==" + current_percent);
        // A position of zero or less means playback never started, so any earlier record is kept
        // untouched.
        if (videoPlayer.getCurrentPositionWhenPlaying() <= 0) {
            // 尚未开始播放，保留之前记录的播放位置
        } else if (TextUtils.isEmpty(loginToken)) {
            // A guest's record goes to LocalVideoRecordStore under videoId, the same key
            // progressRunnable reads back on the next visit.
            VideoRecordInfoBean videoRecordInfoBean = new VideoRecordInfoBean();
            videoRecordInfoBean.setVideo_id(videoId);
            videoRecordInfoBean.setVideo_current_position(videoPlayer.getCurrentPositionWhenPlaying());
            videoRecordInfoBean.setVideo_schedule(current_percent);
            videoRecordInfoBean.setVideo_img(coverUrl);
            videoRecordInfoBean.setVideo_title(videoTitle);
            videoRecordInfoBean.setVideo_name(this.guestName);
            videoRecordInfoBean.setVideo_position(this.guestPosition);
            LocalVideoRecordStore.getInstance(this).saveRecord(videoRecordInfoBean, videoId);
        } else {
            // A logged-in user's progress is sent as a one-element list serialized by Gson under
            // the form field record.
            List<VideoLocalData> list = new ArrayList<>();
            VideoLocalData data = new VideoLocalData();
            data.vid = videoId;
            data.progress = current_percent;
            data.play_time = videoPlayer.getCurrentPositionWhenPlaying();
            list.add(data);
            requestAddPlayRecord(new Gson().toJson(list));
        }
        // Runs last, because the duration and position reads above come from the live player.
        JCVideoPlayer.releaseAllVideos();
    }

    private void loadVideoData(String id, int page) {
        // The three requests run independently and their responses can arrive in any order; each
        // bind method touches only its own views.
        if (NetworkUtils.isNetworkConnected(this)) {
            requestVideoDetail(id);
            requestComments(id, perPage, page);
            requestRecommendList(recommendListKey, id, perPage, page);
        }
        //无网络时只请求视频详情
        else {
            requestVideoDetail(id);
        }
    }

    //视频详情接口调取
    private void requestVideoDetail(String id) {
        //cookie
        HttpRequester.getInstance(getApplicationContext()).setHttpCookie(loginToken);
        okhttp3.FormBody params = new okhttp3.FormBody.Builder().add("id", id).build();
        // Logged-in users fetch by POST and guests by GET, with the same id parameter.
        if (!TextUtils.isEmpty(loginToken)) {
            HttpRequester.getInstance(this).post(detailDataKey, params, VideoUrls.videoDetailUrl, VideoDetailBean.class, this);
        } else {
            HttpRequester.getInstance(this).get(detailDataKey, params, VideoUrls.videoDetailUrl, VideoDetailBean.class, this);
        }
    }

    //视频评论列表接口调取
    private void requestComments(String vid, int perPage, int page) {
        // Comments go by GET for guests and POST for logged-in users, the same split as the detail
        // request.
        okhttp3.FormBody params = new okhttp3.FormBody.Builder().add("vid", vid).add("per_page", String.valueOf(perPage)).add("page", String.valueOf(page)).build();
        if (TextUtils.isEmpty(loginToken)) {
            HttpRequester.getInstance(this).get(commentDataKey, params, VideoUrls.VIDEO_COMMENT_URL, VideoCommentBean.class, this);
        } else {
            HttpRequester.getInstance(this).post(commentDataKey, params, VideoUrls.VIDEO_COMMENT_URL, VideoCommentBean.class, this);
        }
    }

    //视频推荐列表接口调取
    private void requestRecommendList(String key, String vid, int perPage, int page) {
        okhttp3.FormBody params = new okhttp3.FormBody.Builder().add("vid", vid).add("per_page", String.valueOf(perPage)).add("page", String.valueOf(page)).build();
        // Recommendations use GET whatever the login state.
        HttpRequester.getInstance(this).get(key, params, VideoUrls.recommendListUrl, RecommendVideoListBean.class, this);
    }

    //视频收藏
    private void requestHotTips(String key, String vid) {
        okhttp3.FormBody params = new okhttp3.FormBody.Builder().add("vid", vid).build();
        // Collects a single video; the response arrives under collectRequestKey when onClick
        // passes that key.
        HttpRequester.getInstance(this).post(key, params, VideoUrls.HOT_TIPS_URL, HotTipsBean.class, this);
    }

    //取消视频收藏（批量接口）
    private void requestBatchHotTips(String key, String vids) {
        okhttp3.FormBody params = new okhttp3.FormBody.Builder().add("vids", vids).build();
        // Cancelling uses the batch endpoint, with vids carrying just the one id that onClick
        // passes.
        HttpRequester.getInstance(this).post(key, params, VideoUrls.batchHotTipsUrl, HotTipsBean.class, this);
    }

    //获取视频验证码
    private void requestVideoYzmCode(String key, String vid) {
        okhttp3.FormBody params = new okhttp3.FormBody.Builder().add("vid", vid).build();
        HttpRequester.getInstance(this).post(key, params, VideoUrls.yzmCodeUrl, YzmCodeBean.class, this);
    }

    //校验视频验证码
    private void requestVideoYzmCheck(String key, String vcode) {
        okhttp3.FormBody params = new okhttp3.FormBody.Builder().add("vid", vcode).build();
        HttpRequester.getInstance(this).post(key, params, VideoUrls.yzmCheckUrl, YzmCodeBean.class, this);
    }

    //播放历史上传
    public void requestAddPlayRecord(String data) {
        // Re-reads the token from HaloCollegeUserLoginManager rather than using loginToken, so nothing is sent
        // while the stored token is empty.
        if (!TextUtils.isEmpty(HaloCollegeUserLoginManager.getValue(this, "login_token"))) {
            // The JSON string from onPause is sent as the record form field.
            okhttp3.FormBody params = new okhttp3.FormBody.Builder().add("record", data).build();
            HttpRequester.getInstance(this).post(addPlayRecordKey, params, VideoUrls.addPlayRecordUrl, YzmCodeBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // Only success callbacks reach this switch; a tag with no case is ignored.
        switch (tag) {
            //视频详情加载完成
            case detailDataKey:
                videoDetail = (VideoDetailBean) bean;
                bindVideoDetail(videoDetail);
                break;
            //视频评论列表加载完成
            case commentDataKey:
                VideoCommentBean videoCommentBean = (VideoCommentBean) bean;
                // Only iRet "1" replaces the comments; any other value leaves the list as it was.
                if (videoCommentBean.iRet.equals("1")) {
                    bindComments(videoCommentBean);
                }
                break;
            //推荐视频列表加载完成
            case recommendListKey:
                RecommendVideoListBean recommendVideoListBean = (RecommendVideoListBean) bean;
                // iRet "0" shows the server's message; values other than "1" and "0" are ignored.
                if (recommendVideoListBean.iRet.equals("1")) {
                    bindRecommendList(recommendVideoListBean.data);
                } else if (recommendVideoListBean.iRet.equals("0")) {
                    ToastUtils.show(this, recommendVideoListBean.info);
                }
                break;
            //收藏视频
            case collectRequestKey: {
                // Re-enables the icon that onClick locked, whatever the outcome.
                collectIcon.setEnabled(true);
                HotTipsBean tips = (HotTipsBean) bean;
                if (tips.iRet.equals("1")) {
                    // The flag and the icon change only after the server confirms; the broadcast
                    // lets other screens refresh their collection lists.
                    collected = true;
                    markCollected();
                    Intent intent = new Intent(reCollectAction);
                    localBroadcastManager.sendBroadcast(intent);
                } else if (tips.iRet.equals("0")) {
                    ToastUtils.show(this, tips.info);
                }
                break;
            }
            //取消收藏
            case requestCancelCollectVideo: {
                collectIcon.setEnabled(true);
                HotTipsBean tipsBean = (HotTipsBean) bean;
                if (tipsBean.iRet.equals("1")) {
                    collected = false;
                    markUncollected();
                    Intent intent = new Intent(cancelCollectAction);
                    localBroadcastManager.sendBroadcast(intent);
                } else if (tipsBean.iRet.equals("0")) {
                    // On a refused cancel, the flag and icon return to collected, matching the
                    // server's state.
                    collected = true;
                    markCollected();
                    ToastUtils.show(this, tipsBean.info);
                }
                break;
            }
            //历史记录上传
            case addPlayRecordKey:
                // Only a failure is shown to the user; a successful upload gives no feedback.
                YzmCodeBean yzmCodeBean = (YzmCodeBean) bean;
                if (yzmCodeBean.iRet.equals("1")) {
                } else if (yzmCodeBean.iRet.equals("0")) {
                    ToastUtils.show(this, yzmCodeBean.info);
                }
                break;
        }
    }

    private void bindVideoDetail(VideoDetailBean videoDetailBean) {
        VideoDetailBean.VideoData videoData = videoDetailBean.data;
        if (videoData != null) {
            if (videoData.video != null) {
                String isCollected = videoData.video.is_favorite;
                praiseCount = videoData.video.count_praise;
                //判断当前收藏字段
                if (isCollected.equals("0") || isCollected.equals("-1")) {
                    collected = false;
                    markUncollected();
                } else if (isCollected.equals("1")) {
                    collected = true;
                    markCollected();
                }
                // The cover goes into the player's thumbnail and is loaded with the application
                // context, so the request is not tied to this activity's lifecycle.
                Glide.with(getApplicationContext())
                        .load(videoData.video.cover_url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .crossFade()
                        .into(videoPlayer.thumbImageView);

                // Runs before the share fields below are filled; playVideo reads the url from the
                // response itself, so this order does not affect playback.
                updateBottomPanel(videoData);

                TextView videoMainTitle = (TextView) findViewById(R.id.tv_video_name);
                videoMainTitle.setText(videoData.video.title);

                // An empty views value is shown as a zero count.
                if (!TextUtils.isEmpty(videoData.video.views)) {
                    TextView videoPlayNumber = (TextView) findViewById(R.id.tv_video_play_number);
                    videoPlayNumber.setText(videoData.video.views + "次观看");
                } else {
                    TextView videoPlayNumber = (TextView) findViewById(R.id.tv_video_play_number);
                    videoPlayNumber.setText("0次观看");
                }
                // These copies feed the share actions and the guest's local play record in
                // onPause.
                videoUrl = videoData.video.url;
                coverUrl = videoData.video.cover_url;
                videoTitle = videoData.video.title;
                shareUrl = videoData.video.share_url;
                shareCoverUrl = videoData.video.cover_url;
            }

            // With no guests block, the guest fields keep their earlier values and the guest views
            // are left unchanged.
            if (videoData.guests != null) {
                guestName = videoData.guests.title;
                guestPosition = videoData.guests.position;
                TextView name = (TextView) findViewById(R.id.tv_video_person_name);
                name.setText(guestName + " | " + videoData.guests.position);

                // An empty avatar url shows the default avatar directly; a failed load also falls
                // back to it through error.
                if (!TextUtils.isEmpty(videoData.guests.avatar_url)) {
                    Glide.with(getApplicationContext())
                            .load(videoData.guests.avatar_url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .crossFade()
                            .error(R.drawable.img_default_avatar)
                            .into(guestAvatar);
                } else {
                    guestAvatar.setImageResource(R.drawable.img_default_avatar);
                }
                //主讲人姓名
                TextView guestNameTV = (TextView) findViewById(R.id.img_video_person_desc_name);
                guestNameTV.setText(guestName);
                //主讲人简介
                guestContent = videoData.guests.content;
                // An empty introduction shows the brief_no placeholder text.
                if (!TextUtils.isEmpty(guestContent)) {
                    TextView guestContentTV = (TextView) findViewById(R.id.img_video_person_desc_content);
                    guestContentTV.setText(guestContent);
                } else {
                    TextView guestContentTV = (TextView) findViewById(R.id.img_video_person_desc_content);
                    guestContentTV.setText(getResources().getString(R.string.brief_no));
                }

            }
        }
    }

    private void bindComments(VideoCommentBean videoCommentBean) {
        // Both views are first made visible, then hidden again below when page 1 comes back empty.
        findViewById(R.id.lv_comment_video).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_check_all_comments).setVisibility(View.VISIBLE);
        // Page 1 replaces the list, so a refresh after posting a comment does not duplicate
        // entries.
        if (page == 1) {
            comments.clear();
            if (!commentList.isStackFromBottom()) {
                commentList.setStackFromBottom(true);
            }
            commentList.setStackFromBottom(false);
        }
        if (videoCommentBean.data != null) {
            // An empty later page only shows a toast; an empty first page swaps the list for the
            // no-comment block.
            if (videoCommentBean.data.list.size() == 0 && page > 1) {
                ToastUtils.show(this, "已经加载到最底部");
            }
            if (videoCommentBean.data.list.size() == 0 && page == 1) {
                findViewById(R.id.lv_comment_video).setVisibility(View.GONE);
                findViewById(R.id.rl_check_all_comments).setVisibility(View.GONE);
                findViewById(R.id.rl_no_comment).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_comment).setVisibility(View.GONE);
            }
            if (videoCommentBean.data.list.size() > 0) {
                findViewById(R.id.rl_no_comment).setVisibility(View.GONE);
                findViewById(R.id.rl_comment).setVisibility(View.VISIBLE);
            }
            // At most three comments are kept: a list of 2 adds both, and a list of 5 adds items
            // 0, 1 and 2.
            if (videoCommentBean.data.list.size() > 0 && videoCommentBean.data.list.size() < 4) {

                for (int i = 0; i < videoCommentBean.data.list.size(); i++) {
                    comments.add(videoCommentBean.data.list.get(i));
                }
            }

            if (videoCommentBean.data.list.size() > 0 && videoCommentBean.data.list.size() > 3) {

                for (int i = 0; i < 3; i++) {
                    comments.add(videoCommentBean.data.list.get(i));
                }
            }
        }
        //是否显示查看所有评论模块
        if (videoCommentBean.data != null && Integer.valueOf(videoCommentBean.data.total) > 3) {
            checkAllLayout.setVisibility(View.VISIBLE);
            checkAllView.setText("查看全部" + videoCommentBean.data.total + "条评论");
        } else {
            checkAllLayout.setVisibility(View.GONE);
        }
        // The adapter wraps the same comments list, so notifying it is enough to show the new
        // items.
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void bindRecommendList(List<VideoData> videoDataList) {
        // Page 1 clears the previous recommendations before new ones are added.
        if (page == 1) {
            recommendVideos.clear();
            if (!recommendList.isStackFromBottom()) {
                recommendList.setStackFromBottom(true);
            }
            recommendList.setStackFromBottom(false);
        }
        // A non-empty response builds a new adapter over the list; an empty one leaves the cleared
        // list with whatever adapter was set, which the notify below then refreshes to empty.
        if (videoDataList != null && videoDataList.size() > 0) {
            recommendVideos.addAll(videoDataList);
            recommendAdapter = new RecommendVideoAdapter(this, recommendVideos);
            recommendList.setAdapter(recommendAdapter);
        }
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the icon's selected state; callers set the collected flag themselves.
     */
    private void markCollected() {
        collectIcon.setSelected(true);
    }

    private void markUncollected() {
        collectIcon.setSelected(false);
    }

    /**
     * True when either the content area or the share panel is visible; touchListener uses it to
     * decide whether to hide the share panel.
     */
    public boolean isPanelVisible() {
        boolean v = (contentLayout.getVisibility() == View.VISIBLE);

        boolean w = (shareLayout.getVisibility() == View.VISIBLE);

        if (v || w) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, and then this switch matches the screen's own view
        // ids.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            //分享操作
            case R.id.iv_video_share:
                showShareLayout(contentLayout, shareLayout);
                break;
            //返回操作
            case R.id.iv_video_back:
                // Returns the collected flag to the caller before finishing, the same result
                // onKeyDown sets for the back key.
                intent = new Intent();
                intent.putExtra(requestCancelCollectVideo, collected);
                setResult(resultCodeCollectChanged, intent);
                finish();
                break;
            //收藏操作
            case R.id.iv_video_collect:
                // Guests go to login. Otherwise the icon is locked until onRequestSuccess
                // re-enables it, and the current flag decides whether to collect or cancel.
                if (TextUtils.isEmpty(loginToken)) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                } else {
                    if (!collected) {
                        //锁定收藏按钮
                        collectIcon.setEnabled(false);
                        requestHotTips(collectRequestKey, videoId);
                    } else if (collected) {
                        //锁定收藏按钮
                        collectIcon.setEnabled(false);
                        requestBatchHotTips(requestCancelCollectVideo, videoId);
                    }
                }
                break;
            //评论提交（右侧）
            case R.id.tv_commit_comment:
            // Both comment buttons share one path: guests go to login, others open the comment
            // form with commentRequestCode.
            case R.id.tv_no_commit_comment:
                if (TextUtils.isEmpty(loginToken)) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                } else {
                    VideoCommentCommitActivity.start(this, videoId, commentRequestCode);
                }
                break;
            //查看所有评论
            case R.id.rl_check_all_comments:
                VideoCommentCheckActivity.start(this, videoId);
                break;
            // Guests go to login first. The two checks below are independent; in the states
            // updateBottomPanel sets they do not both hold, because the btn_open_member text
            // appears only in case 2, where needPayment is false.
            case R.id.btn_buy:
                if (TextUtils.isEmpty(loginToken)) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                } else {
                    if (buyButton.getText().equals(getResources().getString(R.string.btn_open_member))) {
                        openActivity(MemberListActivity.class);
                    }
                    if (needPayment) {
                        PayForSingleVideoActivity.startForResult(this, videoDetail, buyRequestCode);

                    }
                }
                break;
            case R.id.share_wei_chat:
                // The title joins the guest name and the video title, the body is the guest
                // introduction, and the link is shareUrl with the cover as image.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withTitle(guestName + "-" + videoTitle)
                        .withText(guestContent)
                        .withMedia(new UMImage(this, shareCoverUrl))
                        .withTargetUrl(shareUrl)
                        .share();
                hideShareLayout(contentLayout, shareLayout);
                break;

            case R.id.share_wei_friends:
                // Moments shares put the guest name and introduction in both the title and the
                // text.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withTitle(guestName + "-" + guestContent)
                        .withText(guestName + "-" + guestContent)
                        .withMedia(new UMImage(this, shareCoverUrl))
                        .withTargetUrl(shareUrl)
                        .share();
                hideShareLayout(contentLayout, shareLayout);
                break;

            case R.id.share_qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withTitle(guestName + "-" + videoTitle)
                        .withText(guestContent)
                        .withMedia(new UMImage(this, shareCoverUrl))
                        .withTargetUrl(shareUrl)
                        .share();
                break;

            case R.id.share_sina:
                // The Sina share has no target url, so the link is appended to the text.
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .withText(guestName + "-" + guestContent + shareUrl)
                        .withMedia(new UMImage(this, shareCoverUrl))
                        .withFollow("YOUR_WEIBO_UID")
                        .share();
                hideShareLayout(contentLayout, shareLayout);
                break;

            case R.id.share_cancel:
                hideShareLayout(contentLayout, shareLayout);
                break;
        }
    }

    private void showShareBoard(final UMImage media) {
        // Opens the share SDK's board for the four platforms; each choice builds the same share as
        // the matching button, but with the media passed in.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    public void onclick(com.umeng.socialize.shareboard.SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        switch (share_media) {
                            case QQ:
                                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(shareListener)
                                        .withTitle(guestName + "-" + videoTitle)
                                        .withText(guestContent)
                                        .withMedia(media)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;

                            case WEIXIN:
                                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(shareListener)
                                        .withTitle(guestName + "-" + videoTitle)
                                        .withText(guestContent)
                                        .withMedia(media)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;

                            case WEIXIN_CIRCLE:
                                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(shareListener)
                                        .withTitle(guestName + "-" + guestContent)
                                        .withText(guestName + "-" + guestContent)
                                        .withMedia(media)
                                        .withTargetUrl(shareUrl)
                                        .share();
                                break;

                            case SINA:
                                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(shareListener)
                                        .withText(guestName + "-" + guestContent + shareUrl)
                                        .withMedia(media)
                                        .withFollow("YOUR_WEIBO_UID")
                                        .share();
                                break;
                        }
                    }
                })
                .open();
    }

    /**
     * Only a successful share is logged; errors and cancels are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLog.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the share SDK receives the callbacks from the
        // platform apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //登陆页面回调
            case loginRequestCode:
                switch (resultCode) {
                    //登录成功
                    case LoginActivity.RESULT_LOGIN_SUCCESS:
                        // The login screen stores the token in HaloCollegeUserLoginManager, so it is read again
                        // there. The reload then picks up member and purchase state for the new
                        // user.
                        loginToken = HaloCollegeUserLoginManager.getValue(VideoDetailActivity.this, "login_token");
                        // onResume runs after this callback and loads the data again with the new
                        // token.
                        loadVideoData(videoId, page);
                        break;
                }
                break;
            //评论提交页面回调
            case commentRequestCode:
                switch (resultCode) {
                    //评论提交成功
                    case VideoCommentCommitActivity.RESULT_COMMENT_SUBMITTED:
                        // A new comment resets to page 1 and refetches only the comments, so the
                        // first three include the new one when the server lists it among them.
                        page = 1;
                        requestComments(videoId, perPage, page);
                        break;
                }
                break;
        }
    }

    //注册会员开通成功的广播接收
    protected void registerMemberReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.peltebex.weddingvideo.OPEN_MEMBER_SUCCESS");
            receiver = new MemberOpenReceiver();
            // Registered with the activity context rather than LocalBroadcastManager, so the
            // member-open broadcast must be sent through the context.
            registerReceiver(receiver, intentFilter);
        }
    }

    //取消注册
    protected void unregisterMemberReceiver() {
        // Called from onDestroy; the field is not cleared afterwards.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    //广播接收类
    class MemberOpenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refetching the detail alone makes updateBottomPanel re-check the membership state
            // and start playback if the video is now open to the user.
            if (intent.getAction().equals("com.peltebex.weddingvideo.OPEN_MEMBER_SUCCESS")) {
                requestVideoDetail(videoId);
            }
        }
    }

    //判断指定的Activity是否位于前台
    private boolean isTopActivity(Context context, String cmdName) {
        // A null context or an empty class name gives false; otherwise the full class name is
        // compared with the top activity of the most recent task that getRunningTasks returns.
        if (context == null || TextUtils.isEmpty(cmdName)) {
            return false;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            return runningTaskInfos != null && runningTaskInfos.size() > 0 && cmdName.equals(runningTaskInfos.get(0).topActivity.getClassName());
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the touch still reaches the normal handling after the share panel
            // is hidden.
            if (v.getId() == R.id.ll_content && isPanelVisible()) {
                hideShareLayout(contentLayout, shareLayout);
            }
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // The result is set on key down, before the framework's back handling finishes the
        // activity, so the caller receives the collected flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent();
            intent.putExtra(requestCancelCollectVideo, collected);
            setResult(resultCodeCollectChanged, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterMemberReceiver();
        // A pending progressRunnable still runs once, finds the handler null and stops.
        handler = null;
    }
}
