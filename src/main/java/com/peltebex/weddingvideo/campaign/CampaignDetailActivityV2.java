/*
 * Shows one campaign's detail page and lets the user sign up, buy, subscribe, collect, share and
 * comment from it. refreshData requests the campaign by the id taken from the intent, and
 * onRequestSuccess dispatches every reply by its tag: a detail reply is stored in campaignBean,
 * then requestComments runs and bindCampaignData fills the views; a comment reply runs
 * bindComments. The click handlers set up in onReady read that shared campaignBean and return
 * early, or guard against it, while it is still empty. Payment, login and exit events reload the
 * page at once, or on the next onResume when the page is not in front.
 */
package com.peltebex.weddingvideo.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.campaign.adapter.VideoIntroViewBinder;
import com.peltebex.weddingvideo.campaign.bean.CampaignBeanV2;
import com.peltebex.weddingvideo.college.CollectHelper;
import com.peltebex.weddingvideo.college.CommentV2Activity;
import com.peltebex.weddingvideo.college.dialog.CommentDialog;
import com.peltebex.weddingvideo.college.dialog.CommentDialogLauncher;
import com.peltebex.weddingvideo.college.bean.CollectResultBean;
import com.peltebex.weddingvideo.eventbusbean.ExitEvent;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.homepage.KeywordListener;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoIntroBean;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.CommentAdapter;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.manager.UserSession;
import com.peltebex.weddingvideo.manager.module.VisitRecordRequest;
import com.peltebex.weddingvideo.sale.SelectTicketTypeActivityNewV2;
import com.peltebex.weddingvideo.sale.SignUpActivity;
import com.peltebex.weddingvideo.video.bean.CommentBean;
import com.peltebex.weddingvideo.video.bean.CommentListBean;
import com.peltebex.weddingvideo.video.bean.UploadCommentStatusBean;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.manager.CountDownView;
import library.util.ImageLoader;
import library.util.ItemCallback;
import library.util.common.ImageSizeUtils;
import library.util.collection.ListUtils;
import library.view.LoadingImageView;
import library.view.scrollview.NestListView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Campaign detail page: cover, price, guest, comments and sign-up entries.
 */
public class CampaignDetailActivityV2 extends HaloBaseShareActivity implements KeywordListener {

    /**
     * Request tag for subscribing to the guest; the reply lands in the matching branch of
     * onRequestSuccess, which updates guest.is_subscribe and the subscribe icon.
     */
    public static final String requestCollectionTag = "request_collection";
    /**
     * Request tag for collecting the campaign itself; its reply updates is_collect and
     * collect_count and redraws the collect icon.
     */
    public static final String requestCampaignTag = "REQUEST_CAMPAIGN";
    /**
     * Tags pair each request with its reply branch in onRequestSuccess, so a tag passed to
     * HttpClient must match one of the equals checks there or the reply is ignored.
     */
    private static final String courseDetailTag = "request_course_detail";
    private static final String courseCommentTag = "request_course_comment";
    private static final String uploadCommentTag = "upload_comment_data";
    /**
     * Intent extra key written by openCampaignDetail and read in initContent; both sides must use
     * this same constant.
     */
    private static final String campaignIdKey = "campaignID";
    /**
     * Value of iRet that marks a successful reply; every branch of onRequestSuccess compares
     * against it before casting the bean.
     */
    private static final String yesValue = "1";
    /**
     * Value of share_is_able that makes the share icon visible in bindCampaignData.
     */
    private static final String enabledValue = "1";
    private NestedScrollView scrollView;
    private TextView signUpButton;
    private LoadingImageView coverImage;
    private TextView titleText;
    private TextView priceText;
    private TextView viewAndSignText;
    private TextView startTimeText;
    private TextView addressText;
    private CircleImageView authorAvatar;
    private TextView authorName;
    private TextView authorSubtitle;
    private ImageView careButton;
    private MultiTypeAdapter adapter;
    private RelativeLayout limitPreLayout;
    private TextView limitText;
    private CountDownView countDownView;
    private RelativeLayout limitOnLayout;
    private TextView limitOnText;
    private CountDownView countDownOnView;
    private LinearLayout composeLayout;
    private CardView teamCard;
    private LinearLayout teamLayout;
    private LinearLayout teamLeftLayout;
    private TextView teamLeftPriceText;
    private TextView teamLeftDescText;
    private TextView teamRightPriceText;
    private TextView teamTipText;
    private CountDownView groupCountDownView;
    private CircleImageView managerAvatar;
    private LinearLayout teamIconsLayout;
    private TextView teamInviteText;
    private TextView teamEndText;
    private TextView inviteText;
    private LinearLayout vipPriceLayout;
    private TextView vipPriceText;
    private LinearLayout nonVipPriceLayout;
    private TextView nonVipPriceText;
    private TextView commentEntryText;
    private RecyclerView detailRecyclerView;
    private ImageView writeCommentButton;
    private PopupWindow commentPopup;
    private View topAlphaView;
    private View titleLineView;
    private FrameLayout titleBarLayout;
    private View topBackgroundView;
    private LinearLayout footerLayout;
    private TextView commentCountText;
    private TextView likeNumText;
    private PopupWindow vipPopup;
    private ImageView limitTimeImage;
    private TextView memberPriceText;
    private TextView discountText;
    private RelativeLayout vipLayout;
    private ImageView openVipButton;
    private RelativeLayout addressLayout;
    /**
     * Local mirror of the guest's is_subscribe; refreshSubscribeIcon draws the care button from
     * this flag, so it must be set before that call.
     */
    private boolean isSubscribed = false;
    /**
     * Local mirror of the campaign's is_collect, read only by refreshCollectIcon.
     */
    private boolean isCollected = false;
    private RelativeLayout likeLayout;
    private ImageView collectButton;
    private NestListView commentList;
    private CommentAdapter commentAdapter;
    /**
     * The same list instance is handed to CommentAdapter, so bindComments must clear and refill it
     * in place rather than replace it, or the adapter keeps showing the old list.
     */
    private ArrayList<CommentBean> commentItems;
    /**
     * Comment last clicked in the comment list; the "REUQEST_COLLECT_V2" branch of
     * onRequestSuccess changes its like_num and is_like.
     */
    private CommentBean selectedComment;
    private LinearLayout commentDataLayout;
    private LinearLayout commentNoneLayout;
    /**
     * Backing list of the detail RecyclerView adapter, shared the same way as commentItems.
     */
    private Items items;
    private TextView allCommentsText;
    private LinearLayout buyTypeLayout;
    /**
     * Kept only so onDestroy can dismiss the comment dialog opened from the comment entry.
     */
    private CommentDialog commentPresenter;
    private CircleImageView userAvatar;
    private View dividerView;
    /**
     * Set when a reload event arrives while the page is not resumed; onResume consumes it and
     * reloads once.
     */
    private boolean refreshOnResume = false;
    private RelativeLayout teacherLayout;
    private String campaignId;
    /**
     * Null until the first successful detail reply; most handlers check it and its data before
     * use.
     */
    private CampaignBeanV2 campaignBean;
    private CommentListBean commentListBean;

    /**
     * Starts this page for one campaign; the id travels as an intent extra under campaignIdKey and
     * is read back in initContent.
     */
    public static void openCampaignDetail(Context context, String campaignId) {
        Intent intent = new Intent(context, CampaignDetailActivityV2.class);
        intent.putExtra(campaignIdKey, campaignId);
        context.startActivity(intent);
        // Only an Activity can override its transition, so other contexts get the default
        // animation.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The views looked up in initContent come from this layout.
        setContentView(R.layout.activity_campaign_detail_v2);
    }

    @Override
    public void initContent() {
        // Finds every view once and caches it in a field, styles the title bar for the transparent
        // state at the top of the page, reads the campaign id and builds both lists.
        super.initContent();
        scrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        topAlphaView = findViewById(R.id.mTopAlphaView);
        commentList = (NestListView) findViewById(R.id.mCommentList);
        teacherLayout = (RelativeLayout) findViewById(R.id.mTeacherLayout);
        signUpButton = (TextView) findViewById(R.id.mSignUp);
        coverImage = (LoadingImageView) findViewById(R.id.coverIcon);
        titleText = (TextView) findViewById(R.id.campaignTitle);
        priceText = (TextView) findViewById(R.id.campaignPrice);
        viewAndSignText = (TextView) findViewById(R.id.seeAndSign);
        startTimeText = (TextView) findViewById(R.id.mStartTime);
        addressText = (TextView) findViewById(R.id.tvAddress);
        authorAvatar = (CircleImageView) findViewById(R.id.mAuthorIcon);
        authorName = (TextView) findViewById(R.id.mAuthorName);
        authorSubtitle = (TextView) findViewById(R.id.mAuthorSub);
        careButton = (ImageView) findViewById(R.id.mCare);
        detailRecyclerView = (RecyclerView) findViewById(R.id.courseDetailIcon);
        commentCountText = (TextView) findViewById(R.id.mCommentNum);
        writeCommentButton = (ImageView) findViewById(R.id.writeComment);
        titleBarLayout = (FrameLayout) findViewById(R.id.fl_titlebar);
        titleLineView = findViewById(R.id.title_line);
        topBackgroundView = findViewById(R.id.bg_top);
        // The title bar starts fully transparent with white icons; the scroll listener in onReady
        // fades it in as the page scrolls.
        centerTitle.setAlpha(0);
        backButton.setImageResource(R.drawable.btn_back_white);
        FrameLayout frameTitle = (FrameLayout) findViewById(R.id.frameTitle);
        frameTitle.setBackgroundColor(0x00000000);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        // Title bar height is the status bar height plus the 44dp dimension, e.g. a 24 px status
        // bar and 44dp resolving to 88 px on a 2x screen give 112 px, so the bar sits under the
        // status bar.
        titleBarLayout.getLayoutParams().height = (int) (statusBarHeight + getResources().getDimension(R.dimen.dp_44));
        rightImage.setImageResource(R.drawable.college_btn_share_white);
        // The share icon stays hidden until bindCampaignData finds sharing enabled for this
        // campaign.
        rightImage.setVisibility(View.GONE);
        likeNumText = (TextView) findViewById(R.id.tv_like_num);
        limitTimeImage = (ImageView) findViewById(R.id.iv_limit_time);
        memberPriceText = (TextView) findViewById(R.id.member_price);
        discountText = (TextView) findViewById(R.id.discount);
        vipLayout = (RelativeLayout) findViewById(R.id.vip_layout);
        openVipButton = (ImageView) findViewById(R.id.card_open_vip);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        likeLayout = (RelativeLayout) findViewById(R.id.campainLike);
        collectButton = (ImageView) findViewById(R.id.collectIcon);
        commentDataLayout = (LinearLayout) findViewById(R.id.ll_comment_data);
        commentNoneLayout = (LinearLayout) findViewById(R.id.ll_comment_none);
        limitPreLayout = (RelativeLayout) findViewById(R.id.rl_limit_pre);
        limitText = (TextView) findViewById(R.id.tv_limit);
        countDownView = (CountDownView) findViewById(R.id.count_down);
        composeLayout = (LinearLayout) findViewById(R.id.ll_compose);
        limitText.setText("\u9650\u65f6\n\u79d2\u6740");
        // Colours for the pre-sale countdown; the running countdown below uses the inverted
        // scheme.
        countDownView.setTimeColor(R.color.white);
        countDownView.setTimeBackground(R.drawable.bg_time_pre);
        countDownView.setFColor(R.color.FF2951);
        limitOnLayout = (RelativeLayout) findViewById(R.id.rl_time_on);
        limitOnText = (TextView) findViewById(R.id.tv_limit_on);
        countDownOnView = (CountDownView) findViewById(R.id.count_down_on);
        limitOnText.setText("\u9650\u65f6\n\u79d2\u6740");
        countDownOnView.setTime(360000L);
        countDownOnView.setTimeColor(R.color.FF4729);
        countDownOnView.setTimeBackground(R.drawable.bg_time_on);
        countDownOnView.setFColor(R.color.white);

        teamCard = (CardView) findViewById(R.id.card_team);
        teamTipText = (TextView) findViewById(R.id.tv_tv_center_tip);
        groupCountDownView = (CountDownView) findViewById(R.id.count_group_down);
        managerAvatar = (CircleImageView) findViewById(R.id.iv_maniter);
        teamIconsLayout = (LinearLayout) findViewById(R.id.ll_icons);
        teamEndText = (TextView) findViewById(R.id.tv_team_end);
        teamLayout = (LinearLayout) findViewById(R.id.ll_team);
        teamLeftLayout = (LinearLayout) findViewById(R.id.ll_team_left);
        teamLeftPriceText = (TextView) findViewById(R.id.tv_price_team_left);
        teamLeftDescText = (TextView) findViewById(R.id.tv_desc_team_left);
        teamRightPriceText = (TextView) findViewById(R.id.tv_price_team_right);
        inviteText = (TextView) findViewById(R.id.tv_invite);
        teamInviteText = (TextView) findViewById(R.id.tv_team_invite);
        vipPriceLayout = (LinearLayout) findViewById(R.id.ll_vip_price);
        vipPriceText = (TextView) findViewById(R.id.tv_vip_price);
        nonVipPriceLayout = (LinearLayout) findViewById(R.id.ll_non_vip_price);
        nonVipPriceText = (TextView) findViewById(R.id.tv_non_vip_price);
        commentEntryText = (TextView) findViewById(R.id.tv_comment);
        allCommentsText = (TextView) findViewById(R.id.tv_comment_all);
        buyTypeLayout = (LinearLayout) findViewById(R.id.ll_buy_type);
        userAvatar = (CircleImageView) findViewById(R.id.iv_user_avatar);
        dividerView = findViewById(R.id.view_line);
        // Without an id there is nothing to load, so the page closes.
        campaignId = getIntent().getStringExtra(campaignIdKey);
        if (campaignId == null || TextUtils.isEmpty(campaignId)) {
            finish();
        }
        // Both adapters are attached here, before any data arrives, so the reply handlers only
        // need to fill their lists and notify.
        setupDetailList();
        setupCommentList();
        fitCoverHeight();
        // Turned on so the @Subscribe methods of this class can receive PaySuccessEvent,
        // RefreshEvent and ExitEvent.
        setUseEventBus(true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // White status bar text matches the transparent title bar over the cover; the scroll
        // listener switches it to dark once the bar turns solid.
        immersionBar.statusBarDarkFont(false).init();
    }

    // Keeps the cover at a 375:210 ratio of the screen width.
    private void fitCoverHeight() {
        int picShowWidth = 375;
        int picShowHeight = 210;
        int pictureHeight = 0;
        // For a 1080-pixel-wide screen the 375:210 ratio gives a cover about 605 pixels high.
        pictureHeight = ImageSizeUtils.getScaledHeight(picShowWidth, picShowHeight, DisplayUtil.getScreenWidth(this));
        // The changed layout params are set back on the view so the new height takes effect.
        coverImage.getLayoutParams().height = pictureHeight;
        coverImage.setLayoutParams(coverImage.getLayoutParams());
    }

    @Override
    public void loadData() {
        // Records a visit of type "activity" for this campaign id and sets the page title.
        super.loadData();
        VisitRecordRequest recordRequest = new VisitRecordRequest();
        recordRequest.recordVisit(asContext(), "activity", campaignId, 0);
        setCenterTitle("\u6d3b\u52a8\u8be6\u60c5");
    }

    private void setupDetailList() {
        // The detail content is shown as a vertical list of VideoIntroBean entries, each drawn by
        // VideoIntroViewBinder.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(asContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();
        // Only VideoIntroBean is registered, so data.content may hold only that type or the
        // adapter cannot bind it.
        adapter.register(VideoIntroBean.class, new VideoIntroViewBinder());
        items = new Items();
        adapter.setItems(items);
        detailRecyclerView.setAdapter(adapter);
    }

    private void setupCommentList() {
        // The comment list shows at most four comments; a click on one sends a collect request for
        // it and remembers it in selectedComment.
        commentItems = new ArrayList<>();
        commentAdapter = new CommentAdapter(this, this, commentItems);
        commentAdapter.setListener(new ItemCallback<CommentBean>() {
            @Override
            public void onItemClick(CommentBean commentBean) {
                selectedComment = commentBean;
                // The comment list is filled only after the campaign has loaded, because
                // requestComments runs only from the detail and upload replies, so campaignBean is
                // set here.
                CollectHelper.collect(CampaignDetailActivityV2.this, "comment", commentBean.id, "activity_collect_click", "", "", "", campaignBean.data.title);
            }
        });
        commentList.setAdapter(commentAdapter);
    }

    @Override
    public void onReady() {
        // Registers every click and scroll handler; the handlers read campaignBean when clicked,
        // so they work once the detail reply has been bound.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Switch the title bar icons at half its height and fade it in over its full height.
                float titleBarHeight = titleBarLayout.getHeight();
                // Scrolling down past half the bar switches to dark icons; scrolling back up below
                // half restores white ones. The direction test keeps each switch from repeating on
                // every small move.
                if (scrollY - oldScrollY > 0) {
                    if (scrollY >= titleBarHeight / 2f) {
                        backButton.setImageResource(R.drawable.btn_back);
                        rightImage.setImageResource(R.drawable.college_btn_share_black);
                        immersionBar.statusBarDarkFont(true).init();
                    }
                } else {
                    if (scrollY <= titleBarHeight / 2f) {
                        backButton.setImageResource(R.drawable.btn_back_white);
                        rightImage.setImageResource(R.drawable.college_btn_share_white);
                        immersionBar.statusBarDarkFont(false).init();
                    }
                }
                if (scrollY <= 0) {
                    topBackgroundView.setAlpha(0f);
                    titleLineView.setAlpha(0f);
                    centerTitle.setAlpha(0f);
                } else if (scrollY > 0 && scrollY <= titleBarHeight) {
                    // Alpha grows linearly with the scroll, e.g. a 200 px bar scrolled by 50 px
                    // gives 0.25; past the full height it stays at 1.
                    float f = scrollY / titleBarHeight;
                    topBackgroundView.setAlpha(f);
                    titleLineView.setAlpha(f);
                    centerTitle.setAlpha(f);
                } else {
                    topBackgroundView.setAlpha(1f);
                    titleLineView.setAlpha(1f);
                    centerTitle.setAlpha(1f);
                }
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up goes through the same checks as the bottom compose bar; the analytics
                // event is sent only once the campaign is loaded.
                onSignUpClick();
                if (campaignBean != null && campaignBean.data != null) {
                    AnalyticsEvents.clickActivityFree(asContext(), campaignBean.data.title);
                }
            }
        });

        allCommentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (campaignBean != null && campaignBean.data != null) {
                    // Opens the full comment page for this campaign under type "activity".
                    CommentV2Activity.start(CampaignDetailActivityV2.this, "activity", campaignBean.data.id);
                }
            }
        });
        commentEntryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (campaignBean == null || campaignBean.data == null) {
                    return;
                }
                // Logged-in users get the comment dialog, whose handle is kept for onDestroy;
                // others are sent to login with the campaign title.
                if (UserSession.isLoggedIn()) {
                    commentPresenter = CommentDialogLauncher.show(CampaignDetailActivityV2.this, "activity", campaignBean.data.id);
                } else {
                    LoginGuard.getInstance().startLogin(CampaignDetailActivityV2.this, "", "", "", "", campaignBean.data.title);
                }
            }
        });

        openVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (campaignBean == null || campaignBean.data == null) {
                    return;
                }
                // Opens the VIP page for the campaign and logs the click with its title.
                VIPOpenOrContinueActivity.launchActivityPage(CampaignDetailActivityV2.this, campaignBean.data.title, "TYPE_ACTIVITY");
                AnalyticsEvents.clickActivityOpen(asContext(), campaignBean.data.title);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        careButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (campaignBean == null || campaignBean.data == null) {
                    return;
                }
                if (UserSession.isLoggedIn()) {
                    // A value of 0 means not yet subscribed, so a subscribe request is sent; any
                    // other value only shows a fixed toast and does not unsubscribe.
                    if (campaignBean.data.guest.is_subscribe == 0) {
                        CollectHelper.collect(CampaignDetailActivityV2.this, "guest", campaignBean.data.guest.id, requestCollectionTag, "activity_star_subscribe_click", "", "", "", campaignBean.data.title);
                    } else {
                        ToastUtil.show(CampaignDetailActivityV2.this, "\u5df2\u8ba2\u9605\uff0c\u53ef\u5728\u6211\u7684\u6536\u85cf\u8ba2\u9605\u4e2d\u67e5\u770b");
                    }
                } else {
                    LoginGuard.getInstance().startLogin(CampaignDetailActivityV2.this, "activity_star_subscribe_click", "", "", "", campaignBean.data.title);
                }
            }
        });

        likeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (campaignBean == null || campaignBean.data == null) {
                    return;
                }
                if (UserSession.isLoggedIn()) {
                    // Same pattern as the care button: only an uncollected campaign sends a
                    // request, tagged requestCampaignTag.
                    if (campaignBean.data.is_collect == 0) {
                        CollectHelper.collect(CampaignDetailActivityV2.this, "activity", campaignBean.data.id, requestCampaignTag, "activity_collect_click", "", "", "", campaignBean.data.title);
                    } else {
                        ToastUtil.show(CampaignDetailActivityV2.this, "\u5df2\u6536\u85cf\uff0c\u53ef\u5728\u6211\u7684\u6536\u85cf\u8ba2\u9605\u4e2d\u67e5\u770b");
                    }
                } else {
                    LoginGuard.getInstance().startLogin(CampaignDetailActivityV2.this, "activity_collect_click", "", "", "", campaignBean.data.title);
                }

            }
        });

        composeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSignUpClick();
            }
        });

        teamLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login here is checked through UserLoginBean, while the other handlers use
                // UserSession.
                if (UserLoginBean.isLogin()) {
                    if (campaignBean != null && campaignBean.data != null) {
                        // Runs the same ordered checks as onSignUpClick: already joined, then no
                        // places left, then a rush sale not yet started; only a free campaign then
                        // opens sign-up, and a paid one does nothing here.
                        if (1 == campaignBean.data.is_join) {
                            Toast.makeText(asContext(), "\u60a8\u5df2\u62a5\u540d\u8be5\u6d3b\u52a8", Toast.LENGTH_SHORT).show();
                        } else if ((campaignBean.data.target_num - campaignBean.data.join_num) <= 0) {
                            Toast.makeText(asContext(), "\u6d3b\u52a8\u592a\u706b\u7206\u4e86\uff0c\u65e0\u6cd5\u53c2\u52a0\u5566", Toast.LENGTH_SHORT).show();
                        } else if ("rush".equals(campaignBean.data.type) && 0 == campaignBean.data.is_start_rush) {
                            Toast.makeText(asContext(), "\u79d2\u6740\u6d3b\u52a8\u5c1a\u672a\u5f00\u59cb\uff0c\u8010\u5fc3\u7b49\u5f85\u4e0b\u54e6", Toast.LENGTH_SHORT).show();
                        } else {
                            if (1 == campaignBean.data.is_free) {
                                SignUpActivity.start(CampaignDetailActivityV2.this, campaignBean.data.id, campaignBean.data.title, "", true);
                            }
                        }
                    }
                } else {
                    // The title is passed to login only when the campaign has loaded; otherwise an
                    // empty string is used.
                    LoginGuard.getInstance().startLogin(getActivity(), "", "", "", "", (campaignBean == null || campaignBean.data == null) ? "" : campaignBean.data.title);
                }
            }
        });

        teamInviteText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (campaignBean != null && campaignBean.data != null && campaignBean.data.my_team != null) {
                    // A full team, e.g. 3 joined of a target of 3, gets no invite; otherwise the
                    // campaign's share data is offered.
                    if (campaignBean.data.my_team.join_team_num >= campaignBean.data.my_team.target_team_num) {
                        return;
                    }
                    showShareDialog(campaignBean.data.share.h5_title, campaignBean.data.share.h5_desc, campaignBean.data.share.h5_img, campaignBean.data.share.h5_url);
                }
            }
        });

        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (campaignBean != null && campaignBean.data != null && campaignBean.data.my_team != null) {
                    // Unlike the team invite above, this invite shares whenever the user has a
                    // team, full or not.
                    showShareDialog(campaignBean.data.share.h5_title, campaignBean.data.share.h5_desc, campaignBean.data.share.h5_img, campaignBean.data.share.h5_url);
                }
            }
        });

        vipPriceLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (campaignBean == null || campaignBean.data == null) {
                    return;
                }
                if (UserSession.isLoggedIn()) {
                    // is_vip "0" means the user is not a member, so the VIP offer is shown; any
                    // other value goes straight to ticket selection.
                    if ("0".equals(campaignBean.data.is_vip)) {
                        showOpenVipPopup();
                    } else {
                        SelectTicketTypeActivityNewV2.start(CampaignDetailActivityV2.this, campaignBean.data.id, campaignBean.data.is_vip);
                    }

                } else {
                    LoginGuard.getInstance().startLogin(getActivity(), "activity_member_click", "", "", "", campaignBean.data.title);
                }
                // The member-price click is logged whether or not the user is logged in.
                AnalyticsEvents.clickActivityMember(asContext(), campaignBean.data.title);
            }
        });

        nonVipPriceLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (campaignBean == null || campaignBean.data == null) {
                    return;
                }
                if (UserSession.isLoggedIn()) {
                    // The non-member price always goes to ticket selection for a logged-in user,
                    // passing the current is_vip value.
                    SelectTicketTypeActivityNewV2.start(CampaignDetailActivityV2.this, campaignBean.data.id, campaignBean.data.is_vip);
                } else {
                    LoginGuard.getInstance().startLogin(getActivity(), "activity_buy_click", "", "", "", campaignBean.data.title);
                }
                AnalyticsEvents.clickActivityBuy(asContext(), campaignBean.data.title);
            }
        });


    }

    /**
     * Decides what a sign-up click does; the checks run in order and the first match wins, so a
     * joined user is told so even when the campaign is also full. For example target_num 50 and
     * join_num 50 leaves 0 places and shows the full toast.
     */
    private void onSignUpClick() {
        if (campaignBean != null && campaignBean.data != null) {
            if (1 == campaignBean.data.is_join) {
                Toast.makeText(asContext(), "\u60a8\u5df2\u62a5\u540d\u8be5\u6d3b\u52a8", Toast.LENGTH_SHORT).show();
            } else if ((campaignBean.data.target_num - campaignBean.data.join_num) <= 0) {
                Toast.makeText(asContext(), "\u6d3b\u52a8\u592a\u706b\u7206\u4e86\uff0c\u65e0\u6cd5\u53c2\u52a0\u5566", Toast.LENGTH_SHORT).show();
            } else if ("rush".equals(campaignBean.data.type) && 0 == campaignBean.data.is_start_rush) {
                Toast.makeText(asContext(), "\u79d2\u6740\u6d3b\u52a8\u5c1a\u672a\u5f00\u59cb\uff0c\u8010\u5fc3\u7b49\u5f85\u4e0b\u54e6", Toast.LENGTH_SHORT).show();
            } else {
                // Free campaigns go to the sign-up form; paid ones go to ticket selection for
                // members.
                if (1 == campaignBean.data.is_free) {
                    SignUpActivity.start(CampaignDetailActivityV2.this, campaignBean.data.id, campaignBean.data.title, "", true);
                } else {
                    if ("1".equals(campaignBean.data.is_vip)) {
                        SelectTicketTypeActivityNewV2.start(CampaignDetailActivityV2.this, campaignBean.data.id, campaignBean.data.is_vip);
                    } else {
                        // Non-members are offered the membership first.
                        showOpenVipPopup();
                    }
                }
            }
        }
    }

    @Override
    public void refreshData() {
        // The comment entry hint depends on login state, so it is reset on every reload.
        if (UserSession.isLoggedIn()) {
            commentEntryText.setText("\u6709\u4ec0\u4e48\u60f3\u8bf4\u7684\uff0c\u76f4\u63a5\u8bc4\u8bba\u5427");
        } else {
            commentEntryText.setText("\u767b\u5f55/\u6ce8\u518c \u540e\u624d\u53ef\u4ee5\u8bc4\u8bba\u54e6~");
        }
        showEmpty();
        // The campaign id goes into the URL through addUrlPart, while requestComments sends its id
        // as a normal parameter; the reply comes back to onRequestSuccess under courseDetailTag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", campaignId).build();
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5002, courseDetailTag, entity, AppConfig.activityUrl, CampaignBeanV2.class, this);

    }

    private void requestComments() {
        // Loads the comments of type "activity" for this campaign; called after a detail reply and
        // after a comment upload.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("id", campaignId).add("type", "activity").build();
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5002, courseCommentTag, entity, AppConfig.commentV2Url, CommentListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String info, BaseHaloBean baseBean) {
        // Every reply first closes both dialogs, then the branch is chosen by the tag it was sent
        // with.
        super.onRequestSuccess(tag, code, info, baseBean);
        dismissLoadingDialog();
        dismissTransparentDialog();
        if (courseDetailTag.equals(tag)) {
            if (yesValue.equals(baseBean.iRet)) {
                campaignBean = (CampaignBeanV2) baseBean;
                if (campaignBean != null) {
                    // Comments are requested only after the detail has arrived, so comment clicks
                    // can rely on campaignBean being set.
                    requestComments();
                    bindCampaignData();
                } else {
                    showContentOnly();
                }
            } else {
                showContentOnly();
                // A failed detail reply shows the server's info text.
                ToastUtil.show(this, baseBean.info);
            }
        } else if (courseCommentTag.equals(tag)) {
            if (yesValue.equals(baseBean.iRet)) {
                commentListBean = (CommentListBean) baseBean;
                if (commentListBean != null) {
                    bindComments();
                } else {
                    showContentOnly();
                }
            } else {
                showContentOnly();
            }
        } else if (requestCollectionTag.equals(tag)) {
            if (yesValue.equals(baseBean.iRet)) {
                CollectResultBean bean = (CollectResultBean) baseBean;
                // is_favorite is parsed as an integer and written into the guest, so a later
                // care-button click sees the new state; 1 means subscribed.
                campaignBean.data.guest.is_subscribe = Integer.parseInt(bean.data.is_favorite);
                ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                if (1 == campaignBean.data.guest.is_subscribe) {
                    isSubscribed = true;
                    refreshSubscribeIcon();
                } else {
                    isSubscribed = false;
                    refreshSubscribeIcon();
                }
                // Other screens listening for TextTripleEvent learn that guest and category data
                // changed.
                EventBus.getDefault().post(new TextTripleEvent("guest"));
                EventBus.getDefault().post(new TextTripleEvent("cate"));
                AnalyticsEvents.clickActivityStarSubscribe(asContext(), campaignBean.data.title);
                AnalyticsEvents.clickSubscribeFromActivity(asContext(), campaignBean.data.title);
            } else {
                Toast.makeText(asContext(), baseBean.info, Toast.LENGTH_SHORT).show();

            }
        } else if (requestCampaignTag.equals(tag)) {
            if (yesValue.equals(baseBean.iRet)) {
                CollectResultBean bean = (CollectResultBean) baseBean;
                // The collect count is adjusted locally by one in either direction instead of
                // reloading the campaign.
                campaignBean.data.is_collect = Integer.parseInt(bean.data.is_favorite);
                ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                if (1 == campaignBean.data.is_collect) {
                    campaignBean.data.collect_count += 1;
                    isCollected = true;
                    refreshCollectIcon();
                } else {
                    campaignBean.data.collect_count -= 1;
                    isCollected = false;
                    refreshCollectIcon();
                }
                EventBus.getDefault().post(new TextTripleEvent("activity"));
                AnalyticsEvents.clickActivityCollect(asContext(), campaignBean.data.title);
                AnalyticsEvents.clickCollectFromActivity(asContext(), campaignBean.data.title);
            } else {
                Toast.makeText(asContext(), baseBean.info, Toast.LENGTH_SHORT).show();
            }
        } else if (uploadCommentTag.equals(tag)) {
            if (yesValue.equals(baseBean.iRet)) {
                // A successful upload closes the input popup and reloads the comment list to show
                // the new comment.
                if (commentPopup != null) {
                    commentPopup.dismiss();
                }
                requestComments();
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        } else if ("REUQEST_COLLECT_V2".equals(tag)) {
            dismissTransparentDialog();
            if (yesValue.equals(baseBean.iRet)) {
                ToastUtil.show(this, baseBean.info);
                CollectResultBean bean = (CollectResultBean) baseBean;
                // is_favorite "1" means the comment is now liked: its like count goes up by one
                // and is_like becomes 1; otherwise both are undone, and the adapter redraws the
                // list.
                if (yesValue.equals(bean.data.is_favorite)) {
                    selectedComment.like_num += 1;
                    selectedComment.is_like = 1;
                } else {
                    selectedComment.like_num -= 1;
                    selectedComment.is_like = 0;
                }
                commentAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new TextTripleEvent("comment"));
            } else {
                ToastUtil.show(this, baseBean.info);

            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean baseBean) {
        // A failed request of any tag closes the loading dialog and shows whatever content is
        // present.
        super.onRequestFailed(tag, code, message, baseBean);
        dismissLoadingDialog();
        showContentOnly();
    }

    /**
     * Copies the loaded campaign into the views; it runs after every detail reply, so each branch
     * sets both the visible and the hidden state of the views it controls.
     */
    private void bindCampaignData() {
        if (campaignBean != null && campaignBean.data != null) {
            AnalyticsEvents.showActivity(asContext(), campaignBean.data.title);
            showLoading();
            final CampaignBeanV2.CampaignData data = campaignBean.data;
            // The current user's avatar, shown in the comment area, comes from stored user info
            // when there is any.
            if (UserInfoStore.getUserInfo(getActivity()) != null) {
                ImageLoader.loadImage(asContext(), UserInfoStore.getUserInfo(getActivity()).avatar, R.drawable.my_img_default_avatar, userAvatar);
            }
            // The share icon is shown and wired only when share_is_able equals "1"; otherwise it
            // keeps the hidden state set in initContent.
            if (data.share != null && data.share.share_is_able != null && data.share.share_is_able.equals(enabledValue)) {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(campaignBean.data.share.h5_title, campaignBean.data.share.h5_desc, campaignBean.data.share.h5_img, campaignBean.data.share.h5_url);
                        AnalyticsEvents.clickActivityShare(asContext(), data.title);
                        AnalyticsEvents.clickShareFromActivity(asContext(), data.title);
                    }
                });
            }
            vipPriceText.setText(data.vip_price);
            nonVipPriceText.setText(data.price);
            coverImage.loadImage(data.cover, LoadingImageView.Type.BIG);
            titleText.setText(data.title);
            // Shows the view count and the number of sign-ups in one line.
            viewAndSignText.setText("\u6d4f\u89c8" + data.views + "\u6b21    \u62a5\u540d" + String.valueOf(data.join_num) + "\u4eba");
            startTimeText.setText(data.start_time);
            // An empty address hides the whole address row, so its map link cannot be tapped.
            if (TextUtils.isEmpty(data.address)) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                addressText.setText(data.address);
            }
            SpannableString spannableString;
            // A member sees the member price and no upsell; a non-member sees the normal price,
            // the non-member buy option and the VIP offer card.
            if ("1".equals(data.is_vip)) {
                spannableString = new SpannableString("\u00a5" + data.vip_price);
                nonVipPriceLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                spannableString = new SpannableString("\u00a5" + data.price);
                nonVipPriceLayout.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            }
            // Shrink the currency sign in front of the price.
            RelativeSizeSpan currencySignSpan = new RelativeSizeSpan(0.4f);
            RelativeSizeSpan emptyEndSpan = new RelativeSizeSpan(0.6f);
            spannableString.setSpan(currencySignSpan, 0, spannableString.length() - (spannableString.length() - 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(emptyEndSpan, spannableString.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableString);
            // The detail list is replaced only when the reply has content; an empty content list
            // leaves the previous items on screen.
            if (!ListUtils.isEmpty(data.content)) {
                // The shared Items list is cleared and refilled with the content, then the adapter
                // is told to redraw.
                items.clear();
                items.addAll(data.content);
                adapter.notifyDataSetChanged();
            }

            if (data.guest != null) {
                Guest guest = data.guest;
                ImageLoader.loadImage(asContext(), guest.avatar, R.drawable.my_img_default_avatar, authorAvatar);
                authorName.setText(guest.name);
                authorSubtitle.setText(guest.position);
                // The subscribe flag is taken from the guest and the icon redrawn from it; without
                // a guest the old state stays.
                if (guest.is_subscribe == 1) {
                    isSubscribed = true;
                } else {
                    isSubscribed = false;
                }
                refreshSubscribeIcon();
            }
            if ("1".equals(data.is_vip)) {
                vipLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                vipLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            }
            // Fills the VIP offer card with the member price per month and the discounted campaign
            // price.
            memberPriceText.setText("\u5f00\u901aAcme\u5b66\u9662VIP\u4f1a\u5458(\u4f4e\u81f3" + data.member_price + "\u5143/\u6708)");
            discountText.setText("\u4eab" + data.vip_price + "\u5143\u62a5\u540d\u8be5\u6d3b\u52a8");
            // The limited-time badge is INVISIBLE rather than GONE, so it still keeps its space in
            // the layout.
            if ("1".equals(data.is_limit_time)) {
                limitTimeImage.setVisibility(View.VISIBLE);
            } else {
                limitTimeImage.setVisibility(View.INVISIBLE);
            }
            if (data.is_collect == 1) {
                isCollected = true;
            } else {
                isCollected = false;
            }
            refreshCollectIcon();
            // No places left: only the greyed-out sign-up button is shown.
            if ((data.target_num - data.join_num) <= 0) {
                buyTypeLayout.setVisibility(View.GONE);
                signUpButton.setVisibility(View.VISIBLE);
                signUpButton.setBackgroundColor(Color.GRAY);
                signUpButton.setText("\u540d\u989d\u5df2\u6ee1");
            }
            // A free campaign with places left also replaces the buy options with the sign-up
            // button, under a different fixed text.
            if (data.is_free == 1 && (data.target_num - data.join_num) > 0) {
                signUpButton.setVisibility(View.VISIBLE);
                buyTypeLayout.setVisibility(View.GONE);
                signUpButton.setText("\u514d\u8d39\u62a5\u540d");
            }

            // Opens the map for the campaign's coordinates, address and region.
            addressLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    CampaignMapActivity.start(CampaignDetailActivityV2.this, data.lat, data.lng, data.address, data.region_name);
                }
            });
        }
    }

    private void bindComments() {
        // Shows the total count from the reply but at most the first four comments, e.g. ten
        // returned comments show only four via subList(0, 4); an empty list hides the comment
        // block.
        if (commentListBean != null && commentListBean.data != null) {
            if (!ListUtils.isEmpty(commentListBean.data.list)) {
                int commentNum = commentListBean.data.total;
                commentCountText.setText("\u5171" + commentNum + "\u6761\u8bc4\u8bba >");
                commentItems.clear();
                if (commentListBean.data.list.size() <= 4) {
                    commentItems.addAll(commentListBean.data.list);
                } else {
                    commentItems.addAll(commentListBean.data.list.subList(0, 4));
                }
                commentAdapter.notifyDataSetChanged();
                commentDataLayout.setVisibility(View.VISIBLE);
            } else {
                commentDataLayout.setVisibility(View.GONE);
            }
        } else {
            // Without comment data the link to all comments is hidden.
            allCommentsText.setVisibility(View.GONE);
        }
    }

    /**
     * Popup offering to open the VIP membership for the member discount.
     */
    private void showOpenVipPopup() {
        // Builds a full-screen, focusable popup over the page; the text names the member price and
        // the maximum discount when the campaign is loaded.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_open_vip, null, false);
        TextView open_vip_content = (TextView) popView.findViewById(R.id.tv_pop_content);
        TextView giveUpText = (TextView) popView.findViewById(R.id.giveUpDiscount);
        TextView confirm = (TextView) popView.findViewById(R.id.tv_open_vip);
        giveUpText.setText("\u653e\u5f03\u4f18\u60e0");
        confirm.setText("\u5f00\u901a\u4f1a\u5458");
        if (campaignBean != null && campaignBean.data != null) {
            open_vip_content.setText("\u73b0\u5728\u5f00\u901aAcme\u4f1a\u5458\u4ec5\u9700" + campaignBean.data.member_price + "\u5143\uff0c\u62a5\u540d\u672c\u6d3b\u52a8\u6700\u9ad8\u7acb\u51cf" + campaignBean.data.discount + "\u5143");
        }
        giveUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipPopup.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup, then opens the VIP page; this popup is reached only from
                // handlers that checked campaignBean first.
                vipPopup.dismiss();
                VIPOpenOrContinueActivity.launchActivityPage(CampaignDetailActivityV2.this, campaignBean.data.title, "TYPE_ACTIVITY");
            }
        });
        // The focusable flag lets the popup take touches and the back key; with clipping off it
        // may extend past the screen bounds, so the full-size view can cover the status bar area
        // too.
        vipPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        vipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        vipPopup.setClippingEnabled(false);
        vipPopup.showAtLocation(signUpButton, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Opens a bottom input popup for a reply to the comment with the given id; commentPopup is
     * kept so the upload reply can close it.
     */
    private void showCommentInput(final String reply_id) {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_comment_edit, null, false);
        final EditText mInput = (EditText) popView.findViewById(R.id.etInput);
        TextView mCancel = (TextView) popView.findViewById(R.id.mCancel);
        TextView mConfirm = (TextView) popView.findViewById(R.id.mConfirm);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the keyboard before closing the popup.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                commentPopup.dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mInput.getText().toString().trim();
                // Input is trimmed first, so a comment made only of spaces counts as empty and
                // shows a toast instead of being sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(asContext(), "\u60a8\u8fd8\u6ca1\u6709\u8f93\u5165\u8bc4\u8bba\u54df", Toast.LENGTH_SHORT).show();
                } else {

                    // reply_id comes from onReply; the comment is posted for this campaign with
                    // type "3".
                    HLRequestParamsEntity entity = new HLRequestParamsEntity().add("id", campaignId).add("type", "3").add("content", content).add("reply_id", reply_id).build();
                    uploadComment(entity);
                }
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard so it appears with the focused input popup.
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        commentPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Adjust-resize lets the keyboard push the popup up instead of covering it.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onReply(String commentId) {
        showCommentInput(commentId);
    }

    private void uploadComment(HLRequestParamsEntity entity) {
        // The transparent dialog is dismissed by onRequestSuccess or onRequestFailed when the
        // response comes back.
        showTransparentDialog();
        // The reply comes back under uploadCommentTag, whose branch closes the popup and reloads
        // the comments.
        HttpClient.with(getActivity()).request(2002, 4001, 3002, 5002, uploadCommentTag, entity, AppConfig.commentUrl, UploadCommentStatusBean.class, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        refreshData();
    }

    private void refreshSubscribeIcon() {
        // Both icon methods only draw the local flag, so callers set the flag first.
        if (isSubscribed) {
            careButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.college_btn_esubscribed));
        } else {
            careButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.college_btn_subscription));
        }
    }

    private void refreshCollectIcon() {
        if (isCollected) {
            collectButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.college_btn_collect_selected));
        } else {
            collectButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.college_btn_collect));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading so a pending reload runs once even if several
        // events arrived.
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshData();
        }
        // Each return to the page logs a page view, but only after the campaign has loaded.
        if (campaignBean != null) {
            AnalyticsEvents.showActivity(asContext(), campaignBean.data.title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the comment dialog so it does not outlive the activity window.
        if (commentPresenter != null) {
            commentPresenter.dismiss();
        }
    }

    // Reloads right away when visible, otherwise on the next resume.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEvent(RefreshEvent event) {
        // A visible page reloads now; otherwise the reload waits for onResume.
        if (isPageResumed()) {
            refreshData();
        } else {
            refreshOnResume = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event) {
        if (isPageResumed()) {
            refreshData();
        } else {
            refreshOnResume = true;
        }
    }


}
