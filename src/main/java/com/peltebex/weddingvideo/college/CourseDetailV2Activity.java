/*
 * Shows one course's detail screen: it reads a course id from the launching intent, fetches the
 * course detail, then plays the first episode in an embedded player and fills the title, collect
 * and share icons, the tabbed intro, episode list and comments, the guest card, recommended
 * courses and a purchase bar. Network replies arrive in onRequestSuccess, where the request tag
 * picks the branch. The full load calls bindCourseData, which calls playVideo and updateComments,
 * while the comments tag and the two collect tags only patch courseDetail and the views they
 * affect. courseDetail is read by nearly every click handler and must be set by a successful load
 * before any of them run. EventBus subscribers react to comment exits, payments, collect changes
 * and other pages opening a course, and the lifecycle overrides pause, resume and release the
 * player and bracket the course-time analytics.
 */
package com.peltebex.weddingvideo.college;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingvideo.college.adapter.VideoAdapter;
import com.peltebex.weddingvideo.college.dialog.CommentDialog;
import com.peltebex.weddingvideo.college.dialog.CommentDialogLauncher;
import com.peltebex.weddingvideo.college.bean.CollectResultBean;
import com.peltebex.weddingvideo.college.bean.CourseDetailV2Bean;
import com.peltebex.weddingvideo.college.bean.CourseDetailV2Data;
import com.peltebex.weddingvideo.college.bean.VideoV2Bean;
import com.peltebex.weddingvideo.eventbusbean.ExitEvent;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.eventbusbean.TextEvent;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.homepage.adapter2.HomeTopCourseAdapter;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.DetailCoverVideo;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.LabelValuePair;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.AutoPlaySettings;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.UserSession;
import com.peltebex.weddingvideo.manager.VideoDefinitionPrefs;
import com.peltebex.weddingvideo.manager.VideoProgressDao;
import com.peltebex.weddingvideo.share.ShareCourseEditActivity;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;
import library.util.ItemCallback;
import library.util.collection.ListUtils;
import cn.peltebex.library.util.ParseUtils;
import library.view.CollapsibleTextView;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大学堂 - 课程详情页面 V2
 * <p>
 * 支持播放 URL 和嘉宾信息列表展示，
 * 支持切换画质播放，支持评论查看等功能。
 */
public class CourseDetailV2Activity extends HaloBaseShareActivity {

    /**
     * These keys route responses in onRequestSuccess and must match the tag passed to each
     * request.
     */
    private static final String KEY_COURSE_DETAIL = "REQUEST_COURSE_DETAIL";
    /**
     * Tag for the comments-only refresh sent by onEvent(ExitEvent); its reply replaces only
     * courseDetail.data.comments and leaves the rest of the page as it is.
     */
    private static final String KEY_COURSE_DETAIL_COMMENT =
            "REQUEST_COURSE_DETAIL_COMMENT";
    /**
     * Tag given to CollectHelper.collect for guest subscriptions; its reply updates
     * guest.is_subscribe and the subscribeIcon image and listener.
     */
    private static final String KEY_COLLECT_GUEST =
            "REQUEST_COLLECT_GUEST";

    /**
     * Spacer at the top of the layout, given the status bar height in initContent so the content
     * starts below the status bar.
     */
    private View bgTop;
    /**
     * The one player view reused for every episode; each playVideo call builds a fresh set of
     * options onto it instead of creating a new player.
     */
    private DetailCoverVideo coverVideo;
    /**
     * Recreated on each playVideo call after the previous instance's listener is released; it
     * stays disabled until the video reports onPrepared.
     */
    private OrientationUtils orientationUtils;

    /**
     * Header views: the collect icon's image and click listener are reset whenever the collect
     * state changes, both in bindCourseData and in the collect reply.
     */
    private HLTextView titleView;
    private ImageView collectIcon;
    private HLTextView subtitleView;

    /**
     * Each of the three tabs has a label, an underline image and a clickable frame; switchTab
     * greys every label and hides every underline, then highlights one.
     */
    private HLTextView descView;
    private ImageView descTab;
    private FrameLayout descFrame;

    private HLTextView actView;
    private ImageView actTab;
    private FrameLayout actFrame;

    private HLTextView commentView;
    private ImageView commentTab;
    private FrameLayout commentFrame;

    /**
     * Intro panel; descVipLayout inside it is the membership upsell shown only when the course is
     * neither viewable nor owned through a membership.
     */
    private LinearLayout descContainer;
    private CollapsibleTextView descContent;
    private LinearLayout descVipLayout;
    private HLTextView vipTitleView;
    private HLTextView vipSubtitleView;
    private TextView vipOpenButton;

    /**
     * Episode panel; videoItems receives the same VideoV2Bean objects as courseDetail.data.video,
     * so setting is_selected on those beans shows after a notify.
     */
    private RelativeLayout actLayout;
    private RecyclerView actList;
    private MultiTypeAdapter videoAdapter;
    private Items videoItems;

    /**
     * Comment panel with two alternatives: commentHasLayout previews the first comment and
     * commentNoLayout shows the empty state, and exactly one of them is made visible whenever the
     * panel is shown.
     */
    private FrameLayout commentLayout;
    private LinearLayout commentHasLayout;
    private HLTextView commentNameView;
    private HLTextView commentDateView;
    private HLTextView commentContentView;
    private TextView commentHasCountView;
    private TextView showCommentButton;
    private LinearLayout commentNoLayout;
    private TextView commentNoView;

    /**
     * Guest card; subscribeIcon loses its click listener once the guest is subscribed, so
     * unsubscribing cannot start from this page.
     */
    private CircleImageView guestAvatar;
    private HLTextView guestNameView;
    private HLTextView guestPositionView;
    private ImageView subscribeIcon;
    private HLTextView guestDescView;

    /**
     * Recommended courses section, hidden when the detail reply carries no entries in data.more.
     */
    private LinearLayout moreLayout;
    private RecyclerView moreList;
    private MultiTypeAdapter moreAdapter;
    private Items moreItems;

    /**
     * Purchase bar; which of its buttons show, and what each one opens, is decided at the end of
     * bindCourseData from the course's price and access flags.
     */
    private LinearLayout bottomLayout;
    private LinearLayout vipBuyLayout;
    private TextView vipBuyButton;
    private TextView buyButton;
    private LinearLayout shareCourseLayout;
    private ImageView shareIcon;

    /**
     * Overlay that replaces the player when no user is logged in, using the course cover as its
     * background and offering a login button.
     */
    private FrameLayout needLoginLayout;
    private LoadingImageView needLoginBg;
    private ImageView needLoginBack;
    private TextView loginButton;

    /**
     * The last comment dialog opened from this page, kept so onDestroy can dismiss it.
     */
    private CommentDialog commentPanel;
    /**
     * Read from the "id" extra in restoreState; used for every detail request, for the course
     * collect call and for opening comments.
     */
    private String courseId;
    /**
     * Becomes true only in onPrepared, so onDestroy releases the player and onConfigurationChanged
     * forwards rotation only once a video has really loaded.
     */
    private boolean playStarted;
    /**
     * Set in onPause and cleared in onResume, so configuration changes are ignored while the page
     * is in the background.
     */
    private boolean isPaused;
    /**
     * The episode's saved position (0 when none), read and consumed by each playVideo call.
     */
    private long seekPosition = 0;
    /**
     * The last successful full detail reply; stays null until one arrives, which is why
     * onCourseDeleted checks it before reading data.id.
     */
    private CourseDetailV2Bean courseDetail;
    /**
     * Filled once from the first bound course and never reset, so the begin and end course-time
     * analytics in onResume and onPause always carry the same title and id, even after refreshes.
     */
    private String recordedId = null;
    private String recordedTitle = null;

    /**
     * Opens the page for courseId; the id travels as the "id" extra that restoreState reads back,
     * and the launch goes through ActivityNavigator.startActivityWithLogin.
     */
    public static void start(Context context, String courseId) {
        Intent intent = createIntent(context);
        intent.putExtra("id", courseId);
        ActivityNavigator.startActivityWithLogin(context, intent, false, "", "", "", "", "");
    }

    /**
     * Returns an intent with no extras; callers using it directly must add the "id" extra
     * themselves, or courseId ends up null.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CourseDetailV2Activity.class);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The layout is set here, so it has to happen before initContent looks up any view by id.
        setContentView(R.layout.activity_course_detail_v2);
        courseId = getIntent().getStringExtra("id");
    }

    @Override
    public void initContent() {
        super.initContent();
        // Turns on EventBus use for this page; the four @Subscribe methods at the end of the class
        // depend on it.
        setUseEventBus(true);
        bgTop = findViewById(R.id.bg_top);
        coverVideo = (DetailCoverVideo) findViewById(R.id.dcv_main);
        titleView = (HLTextView) findViewById(R.id.tv_title);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        subtitleView = (HLTextView) findViewById(R.id.tv_subtitle);
        descFrame = (FrameLayout) findViewById(R.id.fl_desc);
        descView = (HLTextView) findViewById(R.id.tv_desc);
        descTab = (ImageView) findViewById(R.id.tab_desc);
        actFrame = (FrameLayout) findViewById(R.id.fl_act);
        actView = (HLTextView) findViewById(R.id.tv_act);
        actTab = (ImageView) findViewById(R.id.tab_act);
        commentFrame = (FrameLayout) findViewById(R.id.fl_comment);
        commentView = (HLTextView) findViewById(R.id.tv_comment);
        commentTab = (ImageView) findViewById(R.id.tab_comment);
        descContainer = (LinearLayout) findViewById(R.id.ll_desclayout);
        descContent = (CollapsibleTextView) findViewById(R.id.ctv_desclayout_content);
        descVipLayout = (LinearLayout) findViewById(R.id.ll_desclayout_vip);
        vipTitleView = (HLTextView) findViewById(R.id.tv_desclayout_vip_title);
        vipSubtitleView = (HLTextView) findViewById(R.id.tv_desclayout_vip_subtitle);
        vipOpenButton = (TextView) findViewById(R.id.tv_desclayout_vip_open);
        actLayout = (RelativeLayout) findViewById(R.id.rl_actlayout);
        actList = (RecyclerView) findViewById(R.id.rv_act);
        commentLayout = (FrameLayout) findViewById(R.id.fl_commentlayout);
        commentHasLayout = (LinearLayout) findViewById(R.id.ll_commentlayout_has);
        commentNameView = (HLTextView) findViewById(R.id.tv_commentlayout_name);
        commentDateView = (HLTextView) findViewById(R.id.tv_commentlayout_date);
        commentContentView = (HLTextView) findViewById(R.id.tv_commentlayout_content);
        commentHasCountView = (TextView) findViewById(R.id.tv_commentlayout_comment_has);
        showCommentButton = (TextView) findViewById(R.id.tv_commentlayout_showcomment);
        commentNoLayout = (LinearLayout) findViewById(R.id.ll_commentlayout_no);
        commentNoView = (TextView) findViewById(R.id.tv_commentlayout_comment_no);
        guestAvatar = (CircleImageView) findViewById(R.id.iv_guest_avatar);
        guestNameView = (HLTextView) findViewById(R.id.tv_guest_name);
        guestPositionView = (HLTextView) findViewById(R.id.tv_guest_position);
        subscribeIcon = (ImageView) findViewById(R.id.iv_is_sub);
        guestDescView = (HLTextView) findViewById(R.id.tv_guest_desc);
        moreList = (RecyclerView) findViewById(R.id.rv_more_course);
        vipBuyButton = (TextView) findViewById(R.id.tv_vip_buy);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        vipBuyLayout = (LinearLayout) findViewById(R.id.ll_vip_buy);
        shareCourseLayout = (LinearLayout) findViewById(R.id.ll_share_course);
        needLoginLayout = (FrameLayout) findViewById(R.id.fl_need_login);
        needLoginBg = (LoadingImageView) findViewById(R.id.iv_need_login_bg);
        needLoginBack = (ImageView) findViewById(R.id.iv_need_login_back);
        loginButton = (TextView) findViewById(R.id.tv_login);
        // Lets the top spacer grow to the status bar's height so the page's content is not drawn
        // underneath the status bar.
        bgTop.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
        // Both lists get their adapters and backing Items here, before any data arrives, so
        // bindCourseData only has to refill the items and notify.
        setupVideoList();
        setupMoreCourseList();
        // The player's own back button and the login overlay's back arrow both simply finish the
        // page.
        coverVideo.getBackButton().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CourseDetailV2Activity.this.finish();
            }
        });
        needLoginBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CourseDetailV2Activity.this.finish();
            }
        });
        // 通知其他已打开的同一课程详情页关闭
        EventBus.getDefault()
                .post(
                        new TextEvent(courseId)
                );
    }

    @Override
    public void onReady() {
        super.onReady();
        // The share-course button reads courseDetail.data when clicked, so it works only after a
        // full load; bindCourseData only makes it visible once a course is bound.
        shareCourseLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ShareCourseEditActivity.start(
                        CourseDetailV2Activity.this,
                        courseDetail.data
                );
                AnalyticsEvents.clickCourseGive(
                        asContext(),
                        courseDetail.data.title,
                        courseDetail.data.id
                );
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Switches the status bar to light icons, which suit the dark area at the top of this
        // page.
        immersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void refreshData() {
        // Besides the base class's flow, onPaySuccess calls this; it reissues the full request, so
        // bindCourseData runs again, rebuilds every section and plays the first episode again.
        super.refreshData();
        needLoginBack.setVisibility(View.VISIBLE);
        showEmpty();
        requestCourseDetail();
    }

    /**
     * Builds the episode list; a click marks exactly one episode as selected by comparing ids,
     * redraws the list and plays the clicked episode.
     */
    private void setupVideoList() {
        videoAdapter = new MultiTypeAdapter();
        videoItems = new Items();
        videoAdapter.register(
                VideoV2Bean.class,
                new VideoAdapter().setCallback(new ItemCallback<VideoV2Bean>() {
                    @Override
                    public void onItemClick(VideoV2Bean data) {
                        // Loops over courseDetail.data.video, the same bean objects held by
                        // videoItems. Example: clicking id "b" in episodes a, b, c leaves the
                        // flags false, true, false.
                        for (VideoV2Bean v : courseDetail.data.video) {
                            if (data.id.equals(v.id)) {
                                v.is_selected = true;
                            } else {
                                v.is_selected = false;
                            }
                        }
                        videoAdapter.notifyDataSetChanged();
                        playVideo(data);
                    }
                })
        );
        videoAdapter.setItems(videoItems);
        actList.setLayoutManager(new LinearLayoutManager(this));
        actList.setAdapter(videoAdapter);
    }

    /**
     * Builds the recommended-course list; its beans come from data.more and get their is_vip value
     * overwritten in bindCourseData before they are shown.
     */
    private void setupMoreCourseList() {
        moreAdapter = new MultiTypeAdapter();
        moreItems = new Items();
        moreAdapter.register(
                HomeTopCourseItem.class,
                new HomeTopCourseAdapter(true, "")
        );
        moreAdapter.setItems(moreItems);
        moreList.setLayoutManager(new LinearLayoutManager(this));
        moreList.setAdapter(moreAdapter);
    }

    /**
     * Plays one episode: it checks login first, then picks a definition, configures the player,
     * applies any saved progress, and autostarts only when the course is viewable and the
     * auto-play setting allows it.
     */
    private void playVideo(VideoV2Bean videoBean) {
        // Without a login the player is hidden and the overlay shown, and the method returns
        // before touching the player, so nothing plays and orientationUtils is not rebuilt.
        if (!UserSession.isLoggedIn()) {
            needLoginLayout.setVisibility(View.VISIBLE);
            coverVideo.setVisibility(View.GONE);
            needLoginBg.loadImage(
                    courseDetail.data.cover,
                    LoadingImageView.Type.BIG
            );
            loginButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    LoginGuard.getInstance().startLogin(
                            CourseDetailV2Activity.this,
                            "course_play_click",
                            courseDetail.data.title,
                            courseDetail.data.id,
                            "",
                            ""
                    );
                }
            });
            return;
        } else {
            needLoginLayout.setVisibility(View.GONE);
            coverVideo.setVisibility(View.VISIBLE);
        }
        // Builds one (label, url) pair for each source of the episode, using the label
        // VideoDefinitionPrefs gives for that source's definition.
        List<LabelValuePair> data = new ArrayList<>();
        // Stays empty when the episode has no sources; in that case setVideoList is skipped and
        // the player is still built with this url.
        String url = "";
        if (videoBean.src != null && videoBean.src.size() != 0) {
            // The index comes from VideoDefinitionPrefs, which is passed the last index src.size()
            // - 1.
            int idx = VideoDefinitionPrefs.loadDefinition(this, videoBean.src.size() - 1);
            for (int i = 0; i < videoBean.src.size(); i++) {
                data.add(
                        new LabelValuePair(
                                VideoDefinitionPrefs.getDefinitionLabel(videoBean.src.get(i).definition),
                                videoBean.src.get(i).play_url
                        )
                );
            }
            // An index past the end falls back to the first source. Example: with 3 sources and a
            // stored index of 4, 3 - 1 = 2 is below 4, so idx becomes 0.
            if (data.size() - 1 < idx) idx = 0;
            url = videoBean.src.get(idx).play_url;
            coverVideo.setVideoList(data, idx);
        }
        // A new thumbnail view is made for each call and always shows the course cover, not a
        // per-episode image.
        ImageView coverImg = new ImageView(this);
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(this, courseDetail.data.cover, coverImg);
        // The previous instance's listener is released before it is replaced; otherwise the old
        // OrientationUtils would keep reacting to rotation for a player setup that no longer
        // exists.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, coverVideo);
        // Rotation handling stays off until onPrepared turns it on, and afterwards the lock button
        // switches it off while the screen is locked and back on when unlocked.
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // One option set is applied to the shared player for each episode: touch gestures are on,
        // automatic rotation is off, fullscreen follows the video size, the fullscreen lock is
        // shown and playback is not cached.
        builder
                .setThumbImageView(coverImg)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(videoBean.title)
                .setVideoAllCallBack(
                        new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                orientationUtils.setEnable(true);
                                playStarted = true;
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                if (orientationUtils != null) {
                                    orientationUtils.backToProtVideo();
                                }
                            }
                        }
                )
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .build(coverVideo);
        // The fullscreen button first lets orientationUtils handle the rotation and then opens the
        // player's own fullscreen window.
        coverVideo.getFullscreenButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orientationUtils.resolveByClick();
                        coverVideo.startWindowFullscreen(CourseDetailV2Activity.this, true, true);
                    }
                }
        );
        // "1" in is_can_see marks the course as viewable for this user; any other value, including
        // null, is treated as not viewable.
        coverVideo.setCanSee("1".equals(courseDetail.data.is_can_see));
        // Saved progress is looked up by the chosen play url, so switching definition gives a
        // different url and a separate saved position.
        seekPosition = VideoProgressDao.getInstance().queryProgress(this, url);
        coverVideo.setSeekOnStart(seekPosition);
        // Autostart happens only for a viewable course: setting 0 always starts, setting 1 starts
        // only on Wi-Fi, and any other value leaves playback to the user. Example: setting 1 on
        // mobile data does not start.
        if ("1".equals(courseDetail.data.is_can_see)) {
            if (AutoPlaySettings.getAutoPlaySetting(this) == 0) {
                coverVideo.startPlayLogic();
            } else if (AutoPlaySettings.getAutoPlaySetting(this) == 1 && CommonUtil.isWifiConnected(this)) {
                coverVideo.startPlayLogic();
            }
        }
        // The seek offset is used once; each playVideo reads the episode's own saved position.
        seekPosition = 0;
    }

    private void requestCourseDetail() {
        // The full load uses KEY_COURSE_DETAIL, so its reply is routed to the branch that rebinds
        // the whole page.
        requestDetail(KEY_COURSE_DETAIL);
    }

    /**
     * The tag becomes the response key in onRequestSuccess. The same detail URL serves both
     * the full load and the comments-only refresh.
     */
    private void requestDetail(String tag) {
        // The course id goes into the request as a url part under "id"; with a null courseId the
        // request still goes out with that value.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", courseId).build();
        HttpClient
                .with(this)
                .request(
                        2001,
                        4002,
                        3002,
                        5004,
                        tag,
                        entity,
                        AppConfig.courseDetailUrl,
                        CourseDetailV2Bean.class,
                        this
                );
    }

    @Override
    public void onRequestSuccess(
            String key,
            int code,
            String msg,
            BaseHaloBean result
    ) {
        super.onRequestSuccess(key, code, msg, result);
        switch (key) {
            case KEY_COURSE_DETAIL:
                // A reply with no data or no episodes closes the page after a "no course" toast,
                // because bindCourseData reads video.get(0) and would fail on an empty list.
                if ("1".equals(result.iRet)) {
                    courseDetail = (CourseDetailV2Bean) result;
                    if (
                            courseDetail.data == null
                                    || ListUtils.isEmpty(courseDetail.data.video)
                    ) {
                        ToastUtil.show(
                                PelteBexApplication.getInstance(),
                                "暂无课程"
                        );
                        finish();
                        return;
                    }
                    showLoading();
                    bindCourseData();
                } else {
                    ToastUtil.show(
                            PelteBexApplication.getInstance(),
                            result.info
                    );
                    // A failed full load leaves courseDetail as it was and only switches the page
                    // state through showContentOnly.
                    showContentOnly();
                }
                break;
            case KEY_COURSE_DETAIL_COMMENT:
                // Handles the comments-only refresh; it depends on courseDetail from an earlier
                // full load, since it copies just the new comments list into it.
                dismissTransparentDialog();
                if ("1".equals(result.iRet)) {
                    final CourseDetailV2Bean bean = (CourseDetailV2Bean) result;
                    courseDetail.data.comments = bean.data.comments;
                    // courseDetail.data is passed on, so updateComments re-attaches its listeners
                    // and redraws the preview against the merged data.
                    updateComments(courseDetail.data);
                } else {
                    ToastUtil.show(
                            PelteBexApplication.getInstance(),
                            result.info
                    );
                }
                break;
            case KEY_COLLECT_GUEST:
                // Guest subscribe reply: the server's is_favorite becomes guest.is_subscribe, and
                // "1" shows the subscribed image and removes the click listener.
                dismissTransparentDialog();
                if ("1".equals(result.iRet)) {
                    final CollectResultBean bean = (CollectResultBean) result;
                    courseDetail.data.guest.is_subscribe = bean.data.is_favorite;
                    ToastUtil.show(
                            PelteBexApplication.getInstance(),
                            result.info
                    );
                    if ("1".equals(courseDetail.data.guest.is_subscribe)) {
                        subscribeIcon.setImageResource(
                                R.drawable.college_btn_esubscribed
                        );
                        subscribeIcon.setOnClickListener(null);
                    } else {
                        subscribeIcon.setImageResource(
                                R.drawable.college_btn_subscription
                        );
                        // The re-attached listener calls CollectHelper.collect with
                        // KEY_COLLECT_GUEST, so its reply comes back to this same branch.
                        subscribeIcon.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                CollectHelper.collect(
                                        CourseDetailV2Activity.this,
                                        "guest",
                                        courseDetail.data.guest.id,
                                        KEY_COLLECT_GUEST,
                                        "course_star_subscribe_click",
                                        courseDetail.data.title,
                                        courseDetail.data.id,
                                        "",
                                        ""
                                );
                                AnalyticsEvents.clickCourseStarSubscribe(
                                        asContext(),
                                        courseDetail.data.title,
                                        courseDetail.data.id
                                );
                            }
                        });
                    }
                    // Tells other pages that a guest subscription changed; this page's own
                    // onCollectChanged ignores it while the page is resumed.
                    EventBus.getDefault()
                            .post(
                                    new TextTripleEvent("guest")
                            );
                    AnalyticsEvents.clickSubscribeFromCourse(asContext(), courseDetail.data.title, courseDetail.data.id);
                } else {
                    ToastUtil.show(
                            PelteBexApplication.getInstance(),
                            result.info
                    );
                }
                break;
            // Course collect reply; this branch runs only when the reply's key equals this
            // literal, which is not one of the constants above.
            case "REUQEST_COLLECT_V2":
                dismissTransparentDialog();
                if ("1".equals(result.iRet)) {
                    final CollectResultBean bean = (CollectResultBean) result;
                    // Same pattern as the guest branch: the returned is_favorite is stored and "1"
                    // shows the collected image and removes the listener.
                    courseDetail.data.is_collect = bean.data.is_favorite;
                    ToastUtil.show(
                            PelteBexApplication.getInstance(),
                            result.info
                    );
                    if ("1".equals(courseDetail.data.is_collect)) {
                        collectIcon.setImageResource(
                                R.drawable.college_btn_collect_selected
                        );
                        collectIcon.setOnClickListener(null);
                    } else {
                        collectIcon.setImageResource(R.drawable.college_btn_collect);
                        collectIcon.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                AnalyticsEvents.clickCourseCollect(
                                        asContext(),
                                        courseDetail.data.title,
                                        courseDetail.data.id
                                );
                                if (UserSession.isLoggedIn()) {
                                    CollectHelper.collect(
                                            CourseDetailV2Activity.this,
                                            "course",
                                            courseId,
                                            "course_collect_click",
                                            courseDetail.data.title,
                                            courseDetail.data.id,
                                            "",
                                            ""
                                    );
                                } else {
                                    LoginGuard.getInstance().startLogin(
                                            CourseDetailV2Activity.this,
                                            "course_open_click",
                                            courseDetail.data.title,
                                            courseDetail.data.id,
                                            "",
                                            ""
                                    );
                                }
                            }
                        });
                    }
                    // Tells other pages that a course collect changed, handled by
                    // onCollectChanged.
                    EventBus.getDefault()
                            .post(
                                    new TextTripleEvent("course")
                            );
                    AnalyticsEvents.clickCollectFromCourse(asContext(), courseDetail.data.title, courseDetail.data.id);
                } else {
                    ToastUtil.show(
                            PelteBexApplication.getInstance(),
                            result.info
                    );
                }
                break;
        }
    }

    /**
     * Fills the whole page from courseDetail.data; it needs a non-empty video list, which
     * onRequestSuccess checks before calling it.
     */
    private void bindCourseData() {
        final CourseDetailV2Data data = courseDetail.data;
        // Analytics for showing and timing the course fire only on the first bind; later refreshes
        // keep the recorded values, and onResume resends them.
        if (recordedTitle == null && recordedId == null) {
            recordedTitle = data.title;
            recordedId = data.id;
            AnalyticsEvents.showCourse(asContext(), recordedTitle, recordedId);
            AnalyticsEvents.beginCourseTime(asContext(), recordedTitle, recordedId);
        }
        // Every bind selects and plays the first episode, including refreshes after a payment.
        data.video.get(0).is_selected = true;
        playVideo(data.video.get(0));
        titleView.setText(data.title);
        // "1" in is_collect shows the collected image with no listener; otherwise a click collects
        // when logged in or starts the login flow.
        if ("1".equals(data.is_collect)) {
            collectIcon.setImageResource(R.drawable.college_btn_collect_selected);
            collectIcon.setOnClickListener(null);
        } else {
            collectIcon.setImageResource(R.drawable.college_btn_collect);
            collectIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (UserSession.isLoggedIn()) {
                        CollectHelper.collect(
                                CourseDetailV2Activity.this,
                                "course",
                                courseId,
                                "course_collect_click",
                                courseDetail.data.title,
                                courseDetail.data.id,
                                "",
                                ""
                        );
                    } else {
                        LoginGuard.getInstance().startLogin(
                                CourseDetailV2Activity.this,
                                "course_open_click",
                                courseDetail.data.title,
                                courseDetail.data.id,
                                "",
                                ""
                        );
                    }
                }
            });
        }
        // The share icon appears only when share_is_able is "1", and its dialog uses the h5 fields
        // of data.share.
        if ("1".equals(data.share.share_is_able)) {
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showShareDialog(
                            data.share.h5_title,
                            data.share.h5_desc,
                            data.share.h5_img,
                            data.share.h5_url
                    );
                    AnalyticsEvents.clickCourseShare(
                            asContext(),
                            courseDetail.data.title,
                            courseDetail.data.id
                    );
                    AnalyticsEvents.clickShareFromCourse(
                            asContext(),
                            courseDetail.data.title
                    );
                }
            });
        } else {
            shareIcon.setVisibility(View.GONE);
        }
        // Example: 12 episodes and a learn_num of 350 give "共12课 · 350人已学习".
        subtitleView.setText(
                "共" + data.video.size() + "课 · " + data.learn_num + "人已学习"
        );
        // All three panels are hidden here; the switchTab(0) call further down then shows the
        // intro panel, so every bind starts on the intro tab.
        descContainer.setVisibility(View.GONE);
        actLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        descContent.setText(data.intro);
        // The upsell shows only when the course is not viewable and is_vip is not "1"; its
        // subtitle quotes vip_price, and the button opens the membership page or the login flow.
        if (!"1".equals(data.is_can_see) && !"1".equals(data.is_vip)) {
            descVipLayout.setVisibility(View.VISIBLE);
            vipSubtitleView.setText("享" + data.vip_price + "元购买该课程");
            vipOpenButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (UserSession.isLoggedIn()) {
                        VIPOpenOrContinueActivity.launchCoursePage(
                                CourseDetailV2Activity.this,
                                courseDetail.data.title,
                                courseDetail.data.id,
                                "TYPE_COURSE"
                        );
                    } else {
                        LoginGuard.getInstance().startLogin(
                                CourseDetailV2Activity.this,
                                "course_open_click",
                                courseDetail.data.title,
                                courseDetail.data.id,
                                "",
                                ""
                        );
                    }
                    AnalyticsEvents.clickCourseOpen(
                            asContext(),
                            courseDetail.data.title,
                            courseDetail.data.id
                    );
                }
            });
        } else {
            descVipLayout.setVisibility(View.GONE);
        }
        // The episode list is refilled with the new bean objects, so selection flags from an
        // earlier bind no longer apply.
        videoItems.clear();
        videoItems.addAll(data.video);
        videoAdapter.notifyDataSetChanged();
        // Comment previews and listeners are set before the tab switch, so the comment panel has
        // its content when switchTab(2) is chosen.
        updateComments(data);
        ImageLoader.loadAvatar(
                this,
                data.guest.avatar,
                guestAvatar
        );
        guestNameView.setText(data.guest.name);
        guestPositionView.setText(data.guest.position);
        guestDescView.setText(data.guest.intro);
        // Guest subscribe state: "1" shows the subscribed image without a listener; otherwise a
        // click subscribes through CollectHelper or starts the login flow.
        if ("1".equals(data.guest.is_subscribe)) {
            subscribeIcon.setImageResource(R.drawable.college_btn_esubscribed);
            subscribeIcon.setOnClickListener(null);
        } else {
            subscribeIcon.setImageResource(R.drawable.college_btn_subscription);
            subscribeIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (UserSession.isLoggedIn()) {
                        CollectHelper.collect(
                                CourseDetailV2Activity.this,
                                "guest",
                                data.guest.id,
                                KEY_COLLECT_GUEST,
                                "course_star_subscribe_click",
                                courseDetail.data.title,
                                courseDetail.data.id,
                                "",
                                ""
                        );
                    } else {
                        LoginGuard.getInstance().startLogin(
                                CourseDetailV2Activity.this,
                                "course_collect_click",
                                courseDetail.data.title,
                                courseDetail.data.id,
                                "",
                                ""
                        );
                    }
                }
            });
        }
        // An empty or missing data.more hides the whole recommended section.
        if (!ListUtils.isEmpty(data.more)) {
            moreLayout.setVisibility(View.VISIBLE);
            moreItems.clear();
            int len = data.more.size();
            for (int i = 0; i < len; i++) {
                // Every recommended course gets this course's is_vip value, parsed by
                // ParseUtils.parseInt, and any value from the list itself is overwritten.
                data.more.get(i).is_vip = ParseUtils.parseInt(data.is_vip);
            }
            moreItems.addAll(data.more);
            moreAdapter.notifyDataSetChanged();
        } else {
            moreLayout.setVisibility(View.GONE);
        }
        switchTab(0);
        descFrame.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                switchTab(0);
            }
        });
        actFrame.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                switchTab(1);
            }
        });
        commentFrame.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                switchTab(2);
            }
        });
        // A viewable course hides the VIP purchase row; the bottom bar then stays only if the
        // share-course button is shown.
        if ("1".equals(data.is_can_see)) {
            vipBuyLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Because && binds tighter than ||, the share-course button shows when
            // course_give_status is "1", is_free is not "1", and one of these holds:
            // purchase_status "1"; is_vip "1" together with vip_price "0"; or vip_price "0.0" on
            // its own. Example: give "1", free "0", purchase "0", is_vip "0", vip_price "0.0"
            // shows it.
            if (
                    "1".equals(data.course_give_status)
                            && !"1".equals(data.is_free)
                            && (
                            "1".equals(data.purchase_status)
                                    || "1".equals(data.is_vip) && "0".equals(data.vip_price)
                                    || "0.0".equals(data.vip_price)
                    )
            ) {
                shareCourseLayout.setVisibility(View.VISIBLE);
            } else {
                // Otherwise the whole bottom bar is hidden, share button included.
                shareCourseLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            // A course that is not viewable always shows the bottom bar, without the share-course
            // button.
            bottomLayout.setVisibility(View.VISIBLE);
            shareCourseLayout.setVisibility(View.GONE);
            // No VIP price, or one equal to the full price, leaves a single buy button. Example:
            // price "99" and vip_price "99" give only "立即购买 ¥99". With a non-empty vip_price,
            // price must not be null for the comparison.
            if (
                    TextUtils.isEmpty(data.vip_price)
                            || data.price.equals(data.vip_price)
            ) {
                vipBuyButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText("立即购买 ¥" + data.price);
                buyButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if (UserSession.isLoggedIn()) {
                            CoursePayActivity.start(
                                    CourseDetailV2Activity.this,
                                    courseDetail,
                                    data.price
                            );
                        } else {
                            LoginGuard.getInstance().startLogin(
                                    CourseDetailV2Activity.this,
                                    "course_buy_click",
                                    courseDetail.data.title,
                                    courseDetail.data.id,
                                    "",
                                    ""
                            );
                        }
                        AnalyticsEvents.clickCourseBuy(
                                asContext(),
                                courseDetail.data.title,
                                courseDetail.data.id
                        );
                    }
                });
            } else {
                // With a different VIP price the VIP button shows; "0" or "0.0" shows the
                // member-free label, any other value the member price.
                vipBuyButton.setVisibility(View.VISIBLE);
                if (
                        !"0".equals(data.vip_price) && !"0.0".equals(data.vip_price)
                ) {
                    vipBuyButton.setText("会员价 ¥" + data.vip_price);
                } else {
                    vipBuyButton.setText("会员免费观看");
                    vipBuyButton.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            if (UserSession.isLoggedIn()) {
                                VIPOpenOrContinueActivity.launchCoursePage(
                                        CourseDetailV2Activity.this,
                                        courseDetail.data.title,
                                        courseDetail.data.id,
                                        "TYPE_COURSE"
                                );
                            } else {
                                LoginGuard.getInstance().startLogin(
                                        CourseDetailV2Activity.this,
                                        "course_open_click",
                                        courseDetail.data.title,
                                        courseDetail.data.id,
                                        "",
                                        ""
                                );
                            }
                            AnalyticsEvents.clickCourseMember(
                                    asContext(),
                                    courseDetail.data.title,
                                    courseDetail.data.id
                            );
                        }
                    });
                }
                // For a user whose is_vip is "1", the plain buy button is hidden and the VIP
                // button pays vip_price through CoursePayActivity after a login check.
                if ("1".equals(data.is_vip)) {
                    buyButton.setVisibility(View.GONE);
                    vipBuyButton.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            if (UserSession.isLoggedIn()) {
                                CoursePayActivity.start(
                                        CourseDetailV2Activity.this,
                                        courseDetail,
                                        data.vip_price
                                );
                            } else {
                                LoginGuard.getInstance().startLogin(
                                        CourseDetailV2Activity.this,
                                        "course_open_click",
                                        courseDetail.data.title,
                                        courseDetail.data.id,
                                        "",
                                        ""
                                );
                            }
                            AnalyticsEvents.clickCourseBuy(asContext(), courseDetail.data.title, courseDetail.data.id);
                        }
                    });
                } else {
                    // For other users both buttons show: the VIP button opens the membership page
                    // without a login check, and the buy button pays the full price after one.
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setText("立即购买 ¥" + data.price);
                    vipBuyButton.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            VIPOpenOrContinueActivity.launchCoursePage(
                                    CourseDetailV2Activity.this,
                                    courseDetail.data.title,
                                    courseDetail.data.id,
                                    "TYPE_COURSE"
                            );
                            AnalyticsEvents.clickCourseMember(asContext(), courseDetail.data.title, courseDetail.data.id);
                        }
                    });
                    buyButton.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            if (UserSession.isLoggedIn()) {
                                CoursePayActivity.start(
                                        CourseDetailV2Activity.this,
                                        courseDetail,
                                        data.price
                                );
                            } else {
                                LoginGuard.getInstance().startLogin(
                                        CourseDetailV2Activity.this,
                                        "course_open_click",
                                        courseDetail.data.title,
                                        courseDetail.data.id,
                                        "",
                                        ""
                                );
                            }
                            AnalyticsEvents.clickCourseMember(asContext(), courseDetail.data.title, courseDetail.data.id);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the first comment as a preview and wires the comment entry points; the full list needs
     * a viewable course, and the dialog needs both a login and a viewable course.
     */
    private void updateComments(final CourseDetailV2Data data) {
        // The preview texts and the listeners on showCommentButton and commentHasCountView are set
        // only when there are comments; with none, those views keep whatever they had before.
        if (!ListUtils.isEmpty(data.comments)) {
            commentNameView.setText(data.comments.get(0).from_username);
            commentDateView.setText(data.comments.get(0).created_at);
            commentContentView.setText(data.comments.get(0).content);
            showCommentButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Without access the user sees a toast saying they can comment after buying,
                    // and no comment screen opens.
                    if ("1".equals(data.is_can_see)) {
                        CommentV2Activity.start(
                                CourseDetailV2Activity.this,
                                "course",
                                courseId
                        );
                    } else {
                        ToastUtil.show(PelteBexApplication.getInstance(), "购买后才可评论");
                    }
                }
            });
            commentHasCountView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (UserSession.isLoggedIn()) {
                        if ("1".equals(data.is_can_see)) {
                            // The dialog is kept in commentPanel so onDestroy can dismiss it if it
                            // is still open.
                            commentPanel = CommentDialogLauncher.show(
                                    CourseDetailV2Activity.this,
                                    "course",
                                    courseId
                            );
                        } else {
                            ToastUtil.show(PelteBexApplication.getInstance(), "购买后才可评论");
                        }
                    } else {
                        LoginGuard.getInstance().startLogin(
                                CourseDetailV2Activity.this,
                                "",
                                "",
                                "",
                                "",
                                ""
                        );
                    }
                }
            });
        }
        // The empty-state view opens the same comment dialog under the same login and access
        // checks.
        commentNoView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (UserSession.isLoggedIn()) {
                    if ("1".equals(data.is_can_see)) {
                        commentPanel = CommentDialogLauncher.show(
                                CourseDetailV2Activity.this,
                                "course",
                                courseId
                        );
                    } else {
                        ToastUtil.show(PelteBexApplication.getInstance(), "购买后才可评论");
                    }
                } else {
                    LoginGuard.getInstance().startLogin(
                            CourseDetailV2Activity.this,
                            "",
                            "",
                            "",
                            "",
                            ""
                    );
                }
            }
        });
        // The two sub-layouts are only switched while the comment panel is visible, for example
        // after a comments refresh; when it is hidden, switchTab(2) does the same check once the
        // panel is shown.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            if (ListUtils.isEmpty(courseDetail.data.comments)) {
                commentNoLayout.setVisibility(View.VISIBLE);
                commentHasLayout.setVisibility(View.GONE);
            } else {
                commentNoLayout.setVisibility(View.GONE);
                commentHasLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Type 0 shows the intro, 1 the episode list and 2 the comments; every panel and underline is
     * reset first, so any other value leaves all three panels hidden.
     */
    private void switchTab(int type) {
        descContainer.setVisibility(View.GONE);
        actLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        descView.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.a909399
                )
        );
        actView.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.a909399
                )
        );
        commentView.setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.a909399
                )
        );
        descTab.setVisibility(View.INVISIBLE);
        actTab.setVisibility(View.INVISIBLE);
        commentTab.setVisibility(View.INVISIBLE);
        switch (type) {
            case 0:
                descView.setTextColor(
                        ContextCompat.getColor(
                                this,
                                R.color.a303133
                        )
                );
                descTab.setVisibility(View.VISIBLE);
                descContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                actView.setTextColor(
                        ContextCompat.getColor(
                                this,
                                R.color.a303133
                        )
                );
                actTab.setVisibility(View.VISIBLE);
                actLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                commentView.setTextColor(
                        ContextCompat.getColor(
                                this,
                                R.color.a303133
                        )
                );
                commentTab.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                // Reads courseDetail.data.comments, so the comments-only refresh shows up here
                // once it has merged its list into courseDetail.
                if (ListUtils.isEmpty(courseDetail.data.comments)) {
                    commentNoLayout.setVisibility(View.VISIBLE);
                    commentHasLayout.setVisibility(View.GONE);
                } else {
                    commentNoLayout.setVisibility(View.GONE);
                    commentHasLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The player is returned to portrait first; if the player's fullscreen window was closed,
        // the back press ends there instead of leaving the page.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull((Context) this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The player is paused before the base class's onPause runs; isPaused then stops
        // onConfigurationChanged from reaching the player while the page is in the background.
        coverVideo.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
        // endCourseTime is sent only after a bind has recorded the title and id, matching the guard
        // in onResume.
        if (recordedId != null && recordedTitle != null) {
            AnalyticsEvents.endCourseTime(asContext(), recordedTitle, recordedId);
        }
    }

    @Override
    protected void onResume() {
        // Playback resumes through the player's own call; once a course has been bound, its show
        // and start-timing analytics are sent again.
        coverVideo.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPaused = false;
        if (recordedId != null && recordedTitle != null) {
            AnalyticsEvents.showCourse(asContext(), recordedTitle, recordedId);
            AnalyticsEvents.beginCourseTime(asContext(), recordedTitle, recordedId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only when a video reached onPrepared; the orientation listener
        // and any open comment dialog are cleaned up regardless.
        if (playStarted) {
            coverVideo.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (commentPanel != null) {
            commentPanel.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded to the player only after playback has started and while the page
        // is not paused.
        if (playStarted && !isPaused) {
            coverVideo.onConfigurationChanged(
                    this,
                    newConfig,
                    orientationUtils,
                    true,
                    true
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent textEvent) {
        // Reloads only the comments, through the comments tag, so the rest of the page and the
        // playing episode stay as they are.
        requestDetail(KEY_COURSE_DETAIL_COMMENT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // After a payment a resumed page refreshes at once. Otherwise the refresh is deferred
        // through requestRefresh.
        if (isPageResumed()) {
            refreshData();
        } else {
            requestRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChanged(TextTripleEvent event) {
        if (!isPageResumed()) {
            requestRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDeleted(TextEvent textEvent) {
        if (
                !isPageResumed()
                        && courseDetail != null
                        && textEvent.text.equals(courseDetail.data.id)
        ) {
            finish();
        }
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }
}
