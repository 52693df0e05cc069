/*
 * Shows one campaign's detail screen. refreshData fetches the detail by campaignId through
 * HttpClient, and every reply, whatever its request, comes back to onRequestSuccess, which routes
 * it by tag. The click handlers bound in onReady all read the shared campaignData, so until a
 * detail reply has arrived they do nothing or fall back to login with an empty title. Follow and
 * collect taps go through CollectHelper; their replies update isSubscribed, isCollected and the
 * icons in place and post a TextTripleEvent. A comment upload, a payment event or a RefreshEvent
 * each lead back to refreshData, and a RefreshEvent that arrives while the page is in the
 * background waits for onResume.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.CommentDetailActivity;
import com.peltebex.weddingvideo.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.campaign.adapter.VideoIntroViewBinder;
import com.peltebex.weddingvideo.campaign.bean.CampaignBean;
import com.peltebex.weddingvideo.college.CollectHelper;
import com.peltebex.weddingvideo.college.bean.CollectResultBean;
import com.peltebex.weddingvideo.college.dialog.CommentDialog;
import com.peltebex.weddingvideo.college.dialog.CommentDialogLauncher;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.homepage.KeywordListener;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoIntroBean;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.CommentAdapter;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.manager.module.VisitRecordRequest;
import com.peltebex.weddingvideo.sale.SelectTicketTypeActivityNew;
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
import library.manager.LifecycleManager;
import library.manager.LoadingHelper;
import library.util.ImageLoader;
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
 * Campaign detail page. Only a successful detail reply starts the comment request and fills the
 * views. Every reload goes back through refreshData, which fetches the detail again.
 */
@Deprecated
public class CampaignDetailActivity extends HaloBaseShareActivity implements KeywordListener {

    /**
     * Every HttpClient reply is routed by one of these tags in onRequestSuccess. The collection
     * tags are handed to CollectHelper and come back here unchanged: REQUEST_COLLECTION_TAG for
     * following the guest and REQUEST_CAMPAIGN_TAG for collecting the campaign. The CANCEL tags
     * are only matched, never sent, by the code in this class. The detail, comment and upload tags
     * are private because only this class can use them.
     */
    public static final String REQUEST_COLLECTION_TAG = "request_collection";//请求收藏
    public static final String CANCEL_COLLECTION_TAG = "cancel_collection";//取消请求收藏
    private static final String REQUEST_COURSE_DETAIL_TAG = "request_course_detail";// 请求课程详情
    private static final String REQUEST_COURSE_COMMENT_TAG = "request_course_comment";// 请求课程评论
    private static final String UPLOAD_COMMENT_TAG = "upload_comment_data";// 上传评论
    public static final String CANCEL_CAMPAIGN_TAG = "CANCEL_CAMPAIGN";
    public static final String REQUEST_CAMPAIGN_TAG = "REQUEST_CAMPAIGN";

    /**
     * campaignID
     */
    private static final String CAMPAIGN_ID_KEY = "campaignID";

    /**
     * 请求成功
     */
    private static final String SUCCESS_CODE = "1";
    /**
     * Compared with campaignData.data.is_vip as a string. With "1", fillCampaignData shows the VIP
     * price and handleSignUp goes straight to ticket selection. Any other value, null included,
     * takes the non-VIP path with the open-VIP popup.
     */
    private static final String VIP_FLAG = "1";
    private RelativeLayout teacherLayout;
    private TextView signUpButton;//报名按钮
    private LoadingImageView coverImage;//封面
    private TextView titleText;//标题
    private TextView priceText;//价格
    private TextView seeAndSignText;//浏览次数/报名人数
    private TextView startTimeText;//开始时间
    private TextView addressText;//地址
    private CircleImageView authorAvatar;//发布者头像
    private TextView authorNameText;//发布者姓名
    private TextView authorSubText;//发布者职位
    private ImageView careButton;//发布者关注按钮
    private RecyclerView detailRecycler;//详情图文列表
    private TextView commentNumText;//评论条数按钮
    private ImageView writeCommentButton;//写评论按钮
    /**
     * Holds only the most recent comment input popup; showCommentInput replaces it on each call,
     * and the upload success branch and the cancel button dismiss whatever it holds.
     */
    private PopupWindow commentPopup;
    private ImageView shareButton;//分享按钮
    private ImageView titleBackButton;
    private TextView titleBarText;//头部标题栏
    private TextView likeNumText;
    /**
     * Replaced on each showOpenVipPopup call, and that popup's two buttons dismiss it through this
     * field.
     */
    private PopupWindow openVipPopup;
    private ImageView limitTimeIcon;
    private TextView memberPriceText;
    private TextView discountText;
    private RelativeLayout vipLayout;
    private ImageView openVipIcon;
    private RelativeLayout addressLayout;
    /**
     * Mirrors guest.is_subscribe (1 means subscribed). It is set from the detail reply and from
     * follow replies, and updateSubscribeIcon draws careButton from it.
     */
    private boolean isSubscribed = false;// 是否关注了讲师
    /**
     * Mirrors data.is_collect (1 means collected). It is set from the detail reply and from
     * collect replies, and updateCollectIcon draws collectIcon from it.
     */
    private boolean isCollected = false;// 是否收藏了活动
    private RelativeLayout likeLayout;
    private ImageView collectIcon;
    private LinearLayout commentDataLayout;
    private LinearLayout commentNoneLayout;
    /**
     * Null until a detail reply with code "1" arrives. Click handlers check it and its data before
     * reading, and the collect replies change its is_collect, collect_count and guest fields in
     * place without refetching.
     */
    private CampaignBean campaignData;
    /**
     * Set only by a successful comment reply; fillCommentList reads it and copies at most four
     * entries into commentList.
     */
    private CommentListBean commentListData;
    /**
     * The Items given to multiTypeAdapter.setItems; fillCampaignData clears and refills it with
     * the campaign content before notifying the adapter.
     */
    private Items adapterItems;
    private TextView nonVipPriceText;
    /**
     * Read from the intent in initContent; the detail request, the comment request, the visit
     * record and each comment upload all send it as "id".
     */
    private String campaignId;
    private TextView commentButton;
    private TextView commentAllButton;
    private LinearLayout buyTypeLayout;
    /**
     * The dialog returned by CommentDialogLauncher.show; it is kept only so onDestroy can dismiss
     * it if it was opened.
     */
    private CommentDialog collegeShareHelper;
    private CircleImageView userAvatar;
    private NestedScrollView scrollView;
    private View topAlphaView;
    private NestListView commentListView;
    private CommentAdapter commentAdapter;
    /**
     * The list handed to CommentAdapter; fillCommentList clears it, refills it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<CommentBean> commentList;
    private MultiTypeAdapter multiTypeAdapter;
    private RelativeLayout limitPreLayout;
    private TextView limitPreText;
    private CountDownView limitPreCountDown;
    private RelativeLayout limitOnLayout;
    private TextView limitOnText;
    private CountDownView limitOnCountDown;
    private LinearLayout composeLayout;
    /**
     * Created in initContent, resumed and paused with the activity, and released then set to null
     * in onDestroy; that is why every lifecycle method checks it for null first.
     */
    private LifecycleManager pageLifecycleHelper;
    private CardView teamCard;
    private LinearLayout teamLayout;
    private LinearLayout teamLeftLayout;
    private TextView teamLeftPriceText;
    private TextView teamLeftDescText;
    private TextView teamRightPriceText;
    private TextView teamCenterTipText;
    private CountDownView teamCountDown;
    private CircleImageView managerAvatar;
    private LinearLayout teamIconsLayout;
    private LoadingHelper loadingHelper;
    private TextView teamInviteButton;
    private TextView teamEndText;
    private TextView inviteButton;
    private LinearLayout vipPriceLayout;
    private TextView vipPriceText;
    private LinearLayout nonVipPriceLayout;

    /**
     * The intent targets CampaignDetailActivityV2 and carries the id under CAMPAIGN_ID_KEY. The
     * slide transition is applied only when context is an Activity, because
     * overridePendingTransition exists only on Activity and the caller may pass any Context.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CampaignDetailActivityV2.class);
        intent.putExtra(CAMPAIGN_ID_KEY, id);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // This layout supplies every view id that initContent looks up.
        setContentView(R.layout.activity_campaign_detail);
    }

    @Override
    public void initContent() {
        scrollView = findViewById(R.id.mScrollView);
        topAlphaView = findViewById(R.id.mTopAlphaView);
        commentListView = findViewById(R.id.mCommentList);
        teacherLayout = (RelativeLayout) findViewById(R.id.mTeacherLayout);
        signUpButton = (TextView) findViewById(R.id.mSignUp);
        coverImage = (LoadingImageView) findViewById(R.id.coverIcon);
        titleText = (TextView) findViewById(R.id.campaignTitle);
        priceText = (TextView) findViewById(R.id.campaignPrice);
        seeAndSignText = (TextView) findViewById(R.id.seeAndSign);
        startTimeText = (TextView) findViewById(R.id.mStartTime);
        addressText = (TextView) findViewById(R.id.tvAddress);
        authorAvatar = (CircleImageView) findViewById(R.id.mAuthorIcon);
        authorNameText = (TextView) findViewById(R.id.mAuthorName);
        authorSubText = (TextView) findViewById(R.id.mAuthorSub);
        careButton = (ImageView) findViewById(R.id.mCare);
        detailRecycler = (RecyclerView) findViewById(R.id.courseDetailIcon);
        commentNumText = (TextView) findViewById(R.id.mCommentNum);
        writeCommentButton = (ImageView) findViewById(R.id.writeComment);
        titleBackButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.tv_share);
        titleBarText = (TextView) findViewById(R.id.topBarCenterTitle);
        likeNumText = (TextView) findViewById(R.id.tv_like_num);
        limitTimeIcon = (ImageView) findViewById(R.id.iv_limit_time);
        memberPriceText = (TextView) findViewById(R.id.member_price);
        discountText = (TextView) findViewById(R.id.discount);
        vipLayout = (RelativeLayout) findViewById(R.id.vip_layout);
        openVipIcon = (ImageView) findViewById(R.id.card_open_vip);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        likeLayout = (RelativeLayout) findViewById(R.id.campainLike);
        collectIcon = (ImageView) findViewById(R.id.collectIcon);
        commentDataLayout = (LinearLayout) findViewById(R.id.ll_comment_data);
        commentNoneLayout = (LinearLayout) findViewById(R.id.ll_comment_none);
        limitPreLayout = findViewById(R.id.rl_limit_pre);
        limitPreText = findViewById(R.id.tv_limit);
        limitPreCountDown = findViewById(R.id.count_down);
        composeLayout = findViewById(R.id.ll_compose);
        limitPreText.setText("限时\n秒杀");
        limitPreCountDown.setTimeColor(R.color.white);
        limitPreCountDown.setTimeBackground(R.drawable.bg_time_pre);
        limitPreCountDown.setFColor(R.color.FF2951);
        limitOnLayout = findViewById(R.id.rl_time_on);
        limitOnText = findViewById(R.id.tv_limit_on);
        limitOnCountDown = findViewById(R.id.count_down_on);
        limitOnText.setText("限时\n秒杀");
        limitOnCountDown.setTime(360000L);
        limitOnCountDown.setTimeColor(R.color.FF4729);
        limitOnCountDown.setTimeBackground(R.drawable.bg_time_on);
        limitOnCountDown.setFColor(R.color.white);
        teamCard = findViewById(R.id.card_team);
        teamCenterTipText = findViewById(R.id.tv_tv_center_tip);
        teamCountDown = findViewById(R.id.count_group_down);
        managerAvatar = findViewById(R.id.iv_maniter);
        teamIconsLayout = findViewById(R.id.ll_icons);
        teamEndText = findViewById(R.id.tv_team_end);
        teamLayout = findViewById(R.id.ll_team);
        teamLeftLayout = findViewById(R.id.ll_team_left);
        teamLeftPriceText = findViewById(R.id.tv_price_team_left);
        teamLeftDescText = findViewById(R.id.tv_desc_team_left);
        teamRightPriceText = findViewById(R.id.tv_price_team_right);
        inviteButton = findViewById(R.id.tv_invite);
        teamInviteButton = findViewById(R.id.tv_team_invite);
        vipPriceLayout = findViewById(R.id.ll_vip_price);
        vipPriceText = findViewById(R.id.tv_vip_price);
        nonVipPriceLayout = findViewById(R.id.ll_non_vip_price);
        nonVipPriceText = findViewById(R.id.tv_non_vip_price);
        commentButton = findViewById(R.id.tv_comment);
        commentAllButton = findViewById(R.id.tv_comment_all);
        buyTypeLayout = findViewById(R.id.ll_buy_type);
        userAvatar = findViewById(R.id.iv_user_avatar);
        pageLifecycleHelper = new LifecycleManager();
        // The id keys every later request. A null or empty id leads to finish().
        campaignId = getIntent().getStringExtra(CAMPAIGN_ID_KEY);
        if (campaignId == null || TextUtils.isEmpty(campaignId)) {
            finish();
        }
        setupDetailList();
        setupCommentList();
        // Needs coverImage bound above, because it rewrites that view's layout params.
        fitCoverHeight();
        setUseEventBus(true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Uses light status bar text while the transparent bar sits over the cover; the scroll
        // listener in onReady switches to dark text once the bar turns opaque.
        immersionBar.statusBarDarkFont(false).init();
    }

    private void fitCoverHeight() {
        // The height comes from ImageSizeUtils.getScaledHeight with the fixed pair 375 and 210 and
        // the current screen width, so the cover height follows the device width rather than the
        // loaded image.
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        int width = DisplayUtil.getScreenWidth(CampaignDetailActivity.this);
        int height = ImageSizeUtils.getScaledHeight(375, 210, width);
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);
    }

    @Override
    public void loadData() {
        // Records one visit of kind "activity" for campaignId with 0 as the last argument, after
        // the base loadData has run.
        super.loadData();
        new VisitRecordRequest().recordVisit(asContext(), "activity", campaignId, 0);
    }

    private void setupDetailList() {
        // Vertical list for the campaign content; only VideoIntroBean items are registered, so
        // content items must be of that class to be bound by VideoIntroViewBinder.
        LinearLayoutManager layoutManager = new LinearLayoutManager(asContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecycler.setLayoutManager(layoutManager);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(VideoIntroBean.class, new VideoIntroViewBinder());
        adapterItems = new Items();
        multiTypeAdapter.setItems(adapterItems);
        detailRecycler.setAdapter(multiTypeAdapter);
    }

    private void setupCommentList() {
        // Starts with an empty list; nothing shows until fillCommentList runs after a successful
        // comment reply.
        commentList = new ArrayList<>();
        commentAdapter = new CommentAdapter(CampaignDetailActivity.this, this, commentList);
        commentListView.setAdapter(commentAdapter);
    }

    @Override
    public void onReady() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A positive difference means the content moved up. The bar turns opaque, with
                // dark icons and the title, once scrollY reaches 100 on the way up, and turns
                // transparent again once scrollY is 100 or less on the way down. For example,
                // scrolling up from 90 to 120 switches to opaque, and back from 120 to 80 switches
                // to transparent; moving up while still below 100 changes nothing.
                if (scrollY - oldScrollY > 0) {
                    //向上滑动
                    if (scrollY >= 100) {
                        topAlphaView.setAlpha(1);
                        titleBackButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_back));
                        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.college_btn_share_black));
                        titleBarText.setText("活动详情");
                        immersionBar.statusBarDarkFont(true).init();
                        titleBarText.setVisibility(View.VISIBLE);
                    }
                } else {
                    //向下滑动
                    if (scrollY <= 100) {
                        topAlphaView.setAlpha(0);
                        titleBackButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_back_white));
                        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.college_btn_share_white));
                        immersionBar.statusBarDarkFont(false).init();
                        titleBarText.setVisibility(View.GONE);
                    }
                }
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSignUp();
            }
        });

        commentAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (campaignData == null || campaignData.data == null) {
                    return;
                }
                // "3" is the same comment type code that requestComments and the upload send, so
                // the full list shows this campaign's comments.
                CommentDetailActivity.start(CampaignDetailActivity.this, "3", campaignData.data.id);
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads campaignData.data, so it does nothing until the detail has loaded.
                if (campaignData == null || campaignData.data == null) return;
                collegeShareHelper = CommentDialogLauncher.show(CampaignDetailActivity.this, "activity", campaignData.data.id);
            }
        });

        // A logged-in user goes to the VIP page; otherwise login starts and is given the campaign
        // title, or an empty title if the detail has not loaded yet.
        openVipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserLoginBean.isLogin()) {
                    VIPOpenOrContinueActivity.launchVipPage(CampaignDetailActivity.this, "");
                } else {
                    LoginGuard.getInstance().startLogin(getActivity(), "", "", "", "", (campaignData == null || campaignData.data == null) ? "" : campaignData.data.title);
                }
            }
        });

        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the campaign's own share_title, share_desc and share_url with cover_img;
                // cover_url is used only for the on-page cover.
                if (campaignData == null || campaignData.data == null) return;
                CampaignBean.CampaignData data = campaignData.data;
                showShareDialog(data.share_title, data.share_desc, data.cover_img, data.share_url);
            }
        });

        // Always sends a collect request for the guest with REQUEST_COLLECTION_TAG, even when
        // already subscribed; the reply's is_favorite decides the new state.
        careButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (campaignData == null || campaignData.data == null || campaignData.data.guest == null) return;
                CollectHelper.collect(CampaignDetailActivity.this,
                        "guest", campaignData.data.guest.id, REQUEST_COLLECTION_TAG,
                        "", "", "", campaignData.data.title);
            }
        });

        likeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Collects the campaign itself as "activity"; the reply arrives under
                // REQUEST_CAMPAIGN_TAG and adjusts collect_count locally.
                if (campaignData == null || campaignData.data == null) return;
                CollectHelper.collect(CampaignDetailActivity.this,
                        "activity",
                        campaignData.data.id,
                        REQUEST_CAMPAIGN_TAG, "", "", "", campaignData.data.title);
            }
        });

        composeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The compose bar runs the same sign-up checks as signUpButton.
                handleSignUp();
            }
        });

        teamLeftLayout.setOnClickListener(new View.OnClickListener() {
            // Runs the same checks, in the same order, as handleSignUp but skips the VIP branch: a
            // paid campaign always opens ticket selection with false for the first flag, and
            // logging in here passes an empty title.
            @Override
            public void onClick(View view) {
                if (UserLoginBean.isLogin()) {
                    if (campaignData == null || campaignData.data == null) return;
                    if (1 == campaignData.data.is_join) {
                        Toast.makeText(asContext(), "您已报名该活动", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Remaining places are target_num minus join_num; for example 50 and 50 give
                    // 0, so the full toast shows and nothing opens.
                    if ((campaignData.data.target_num - campaignData.data.join_num) <= 0) {
                        Toast.makeText(asContext(), "活动太火爆了，无法参加啦", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("rush".equals(campaignData.data.type)) {
                        if (campaignData.data.is_start_rush == 0) {
                            Toast.makeText(asContext(), "秒杀活动尚未开始，耐心等待下哦", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (1 == campaignData.data.is_free) {
                        SignUpActivity.start(CampaignDetailActivity.this, campaignData.data.id, "", "", true);
                        return;
                    }
                    SelectTicketTypeActivityNew.start(CampaignDetailActivity.this, campaignData.data.id, false, "rush".equals(campaignData.data.type), "0");
                } else {
                    LoginGuard.getInstance().startLogin(getActivity(), "", "", "", "", "");
                }
            }
        });

        teamInviteButton.setOnClickListener(new OnSingleClickListener() {
            // Shares the user's team invite. my_team must be present, and nothing happens once the
            // team is full; for example join_team_num 5 with target_team_num 5 returns, while 3 of
            // 5 opens the share dialog.
            @Override
            public void onSingleClick(View view) {
                if (campaignData == null || campaignData.data == null || campaignData.data.my_team == null) {
                    return;
                }

                if (campaignData.data.my_team.join_team_num >= campaignData.data.my_team.target_team_num) {
                    return;
                }

                showShareDialog(campaignData.data.my_team.share_title, campaignData.data.my_team.share_desc, campaignData.data.cover_img, campaignData.data.my_team.share_url);

            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            // Shares the same my_team invite as teamInviteButton but without checking whether the
            // team is already full.
            @Override
            public void onClick(View v) {
                if (campaignData == null || campaignData.data == null || campaignData.data.my_team == null) {
                    return;
                }
                showShareDialog(campaignData.data.my_team.share_title, campaignData.data.my_team.share_desc, campaignData.data.cover_img, campaignData.data.my_team.share_url);
            }
        });

        vipPriceLayout.setOnClickListener(new OnSingleClickListener() {
            // The VIP and non-VIP price rows make the same call; the is_vip value passed along
            // decides the pricing on the next page.
            @Override
            public void onSingleClick(View view) {
                if (campaignData == null || campaignData.data == null) return;
                SelectTicketTypeActivityNew.startWithVip(CampaignDetailActivity.this, campaignData.data.id, campaignData.data.is_vip);
            }
        });

        nonVipPriceLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (campaignData == null || campaignData.data == null) return;
                SelectTicketTypeActivityNew.startWithVip(CampaignDetailActivity.this, campaignData.data.id, campaignData.data.is_vip);
            }
        });

    }

    private void handleSignUp() {
        // Checks run in a fixed order and the first one that fails stops the flow: logged in,
        // detail loaded, not already joined, places left, rush already started, then free sign-up
        // or paid ticket selection. A paid campaign opens ticket selection directly only when
        // is_vip is "1"; otherwise the open-VIP popup appears, and its give-up button opens the
        // same ticket page.
        if (UserLoginBean.isLogin()) {
            if (campaignData == null || campaignData.data == null) return;
            if (1 == campaignData.data.is_join) {
                Toast.makeText(asContext(), "您已报名该活动", Toast.LENGTH_SHORT).show();
                return;
            }
            // For example, target_num 30 and join_num 12 leave 18 places, so the flow goes on to
            // the rush check.
            if ((campaignData.data.target_num - campaignData.data.join_num) <= 0) {
                Toast.makeText(asContext(), "活动太火爆了，无法参加啦", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("rush".equals(campaignData.data.type)) {
                if (campaignData.data.is_start_rush == 0) {
                    Toast.makeText(asContext(), "秒杀活动尚未开始，耐心等待下哦", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (1 == campaignData.data.is_free) {
                SignUpActivity.start(CampaignDetailActivity.this, campaignData.data.id, "", "", true);
                return;
            }
            if (VIP_FLAG.equals(campaignData.data.is_vip)) {
                // The flags passed are whether type is "team", whether it is "rush", and "0".
                SelectTicketTypeActivityNew.start(CampaignDetailActivity.this, campaignData.data.id, "team".equals(campaignData.data.type), "rush".equals(campaignData.data.type), "0");
            } else {
                showOpenVipPopup();
            }
        } else {
            // Passes campaignData.data.title once the detail has loaded, and an empty title
            // before that.
            LoginGuard.getInstance().startLogin(getActivity(), "", "", "", "",
                    (campaignData == null || campaignData.data == null) ? "" : campaignData.data.title);
        }
    }

    @Override
    public void refreshData() {
        showLoading();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", campaignId).build();
        HttpClient.with(getActivity())
                .request(2001,
                        4002,
                        3002,
                        5002,
                        REQUEST_COURSE_DETAIL_TAG,
                        entity,
                        AppConfig.CAMPAIGN_DETAIL,
                        CampaignBean.class, this);
    }


    private void requestComments() {
        // Sends id and type "3" as parameters; it is called only after a successful detail reply,
        // so the comment list never loads on its own.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("id", campaignId)
                .add("type", "3")
                .build();

        HttpClient.with(getActivity())
                .request(2001,
                        4002,
                        3002,
                        5002,
                        REQUEST_COURSE_COMMENT_TAG,
                        entity,
                        AppConfig.COMMENT_LIST,
                        CommentListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        dismissLoadingDialog();
        dismissTransparentDialog();
        if (REQUEST_COURSE_DETAIL_TAG.equals(tag)) {
            if (SUCCESS_CODE.equals(bean.iRet)) {
                // The cast assumes the detail request was made with CampaignBean.class.
                campaignData = (CampaignBean) bean;
                if (campaignData != null) {
                    // The comment request goes out before the views are filled; fillCampaignData
                    // does not wait for it, and fillCommentList fills the comment list later when
                    // its reply arrives.
                    requestComments();
                    fillCampaignData();
                } else {
                    showContentOnly();
                }
            } else {
                // A non-success code shows the content as it is and toasts the server's info text.
                showContentOnly();
                ToastUtil.show(CampaignDetailActivity.this, bean.info);
            }
        } else if (REQUEST_COURSE_COMMENT_TAG.equals(tag)) {
            if (SUCCESS_CODE.equals(bean.iRet)) {
                commentListData = (CommentListBean) bean;
                if (commentListData != null) {
                    fillCommentList();
                } else {
                    showContentOnly();
                }
            } else {
                // A failed comment reply leaves the previously shown comments untouched.
                showContentOnly();
            }
        } else if (UPLOAD_COMMENT_TAG.equals(tag)) {
            if (SUCCESS_CODE.equals(bean.iRet)) {
                // After a successful upload the keyboard is hidden, the current commentPopup is
                // dismissed, and refreshData reloads the detail, which in turn reloads the
                // comments so the new one appears.
                Toast.makeText(asContext(), "评论发送成功", Toast.LENGTH_SHORT).show();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                commentPopup.dismiss();
                refreshData();
            } else {
                Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
            }
        } else if (REQUEST_COLLECTION_TAG.equals(tag)) {
            if (SUCCESS_CODE.equals(bean.iRet)) {
                CollectResultBean resultBean = (CollectResultBean) bean;
                // is_favorite arrives as a string; Integer.parseInt throws NumberFormatException
                // on a non-numeric value, and the value 1 means now subscribed.
                campaignData.data.guest.is_subscribe = Integer.parseInt(resultBean.data.is_favorite);
                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                if (1 == campaignData.data.guest.is_subscribe) {
                    isSubscribed = true;
                    updateSubscribeIcon();
                } else {
                    isSubscribed = false;
                    updateSubscribeIcon();
                }
                // Posts TextTripleEvent with "guest" to notify other EventBus subscribers.
                EventBus.getDefault().post(new TextTripleEvent("guest"));
            } else {
                Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
            }
        } else if (CANCEL_COLLECTION_TAG.equals(tag)) {
            if (SUCCESS_CODE.equals(bean.iRet)) {
                isSubscribed = false;
                updateSubscribeIcon();
                Toast.makeText(asContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
            }
        } else if (REQUEST_CAMPAIGN_TAG.equals(tag)) {
            if (SUCCESS_CODE.equals(bean.iRet)) {
                CollectResultBean resultBean = (CollectResultBean) bean;
                // Here too, is_favorite 1 means the campaign is now collected.
                campaignData.data.is_collect = Integer.parseInt(resultBean.data.is_favorite);
                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                if (1 == campaignData.data.is_collect) {
                    // collect_count is adjusted locally instead of refetched; for example 10
                    // becomes 11 on collect, or 9 on uncollect.
                    campaignData.data.collect_count = campaignData.data.collect_count + 1;
                    isCollected = true;
                    updateCollectIcon();
                } else {
                    campaignData.data.collect_count = campaignData.data.collect_count - 1;
                    isCollected = false;
                    updateCollectIcon();
                }
                // This branch also posts TextTripleEvent with "guest", the same value used for a
                // follow.
                EventBus.getDefault().post(new TextTripleEvent("guest"));
            } else {
                Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
            }
        } else if (CANCEL_CAMPAIGN_TAG.equals(tag)) {
            if (SUCCESS_CODE.equals(bean.iRet)) {
                // The cancel reply decrements collect_count by one and clears the flag without
                // reading the reply body.
                isCollected = false;
                campaignData.data.collect_count = campaignData.data.collect_count - 1;
                updateCollectIcon();
                Toast.makeText(asContext(), "取消活动收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Any failed request, of any tag, closes the loading dialog and shows the content as it
        // stands.
        super.onRequestFailed(tag, code, msg, bean);
        dismissLoadingDialog();
        showContentOnly();
    }

    /**
     * 组拼活动主体信息数据
     */
    private void fillCampaignData() {
        // The content is shown first, so the page appears even when data is null and none of the
        // fields below are filled.
        showContentOnly();
        // The user avatar comes from the stored user info; it is left unset when no user info is
        // stored.
        if (UserInfoStore.getUserInfo(getActivity()) != null) {
            ImageLoader.loadImage(asContext(), UserInfoStore.getUserInfo(getActivity()).avatar, R.drawable.my_img_default_avatar, userAvatar);
        }
        if (campaignData.data != null) {
            vipPriceText.setText(campaignData.data.vip_price);
            nonVipPriceText.setText(campaignData.data.price);
            coverImage.loadImage(campaignData.data.cover_url, LoadingImageView.Type.BIG);
            titleText.setText(campaignData.data.title);
            seeAndSignText.setText("浏览" + campaignData.data.views + "次    报名" + String.valueOf(campaignData.data.join_num) + "人");
            startTimeText.setText(campaignData.data.start_time);
            addressText.setText(campaignData.data.address);

            SpannableString priceSpanString;
            // With is_vip "1" the large price shows vip_price and the non-VIP row and VIP banner
            // are hidden; otherwise it shows price and both are visible.
            if ("1".equals(campaignData.data.is_vip)) {
                priceSpanString = new SpannableString("¥" + campaignData.data.vip_price);
                nonVipPriceLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
            } else {
                priceSpanString = new SpannableString("¥" + campaignData.data.price);
                nonVipPriceLayout.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.VISIBLE);
            }

            RelativeSizeSpan currencySignSpan = new RelativeSizeSpan(0.6f);

            RelativeSizeSpan emptyEndSpan = new RelativeSizeSpan(0.6f);
            // Shrinks the first character, the "¥", to 60%; for example "¥199" draws the sign
            // smaller and "199" at full size.
            priceSpanString.setSpan(currencySignSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // This second span starts and ends at the string length, so it covers no characters.
            priceSpanString.setSpan(emptyEndSpan, priceSpanString.length(), priceSpanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceText.setText(priceSpanString);

            // Empty content keeps any items already shown rather than clearing them.
            if (!ListUtils.isEmpty(campaignData.data.content)) {
                // adapterItems is cleared first, so a reload replaces the previous items.
                adapterItems.clear();
                adapterItems.addAll(campaignData.data.content);
                multiTypeAdapter.notifyDataSetChanged();
            }
            if (campaignData.data.guest != null) {
                Guest authorData = campaignData.data.guest;
                ImageLoader.loadImage(asContext(), authorData.avatar, R.drawable.my_img_default_avatar, authorAvatar);
                authorNameText.setText(authorData.name);
                authorSubText.setText(authorData.position);
                // Only 1 counts as subscribed; any other value resets the flag, so a reload
                // redraws careButton from the server state.
                if (authorData.is_subscribe == 1) {
                    isSubscribed = true;
                } else {
                    isSubscribed = false;
                }
                updateSubscribeIcon();
            }
            if (VIP_FLAG.equals(campaignData.data.is_vip)) {
                vipLayout.setVisibility(View.GONE);
            } else {
                vipLayout.setVisibility(View.VISIBLE);
            }
            // Fills the VIP banner texts from member_price and discount whether or not the banner
            // is visible.
            memberPriceText.setText("开通幻熊会员仅需" + campaignData.data.member_price + "/月");
            discountText.setText("报名本活动最高立减 " + campaignData.data.discount);
            // INVISIBLE keeps the icon's space in the layout when the campaign is not
            // limited-time.
            if ("1".equals(campaignData.data.is_limit_time)) {
                limitTimeIcon.setVisibility(View.VISIBLE);
            } else {
                limitTimeIcon.setVisibility(View.INVISIBLE);
            }

            if (campaignData.data.is_collect == 1) {
                isCollected = true;
            } else {
                isCollected = false;
            }
            updateCollectIcon();

            // A full campaign replaces the buy options with a grey single button; for example
            // target_num 20 and join_num 20 give 0, which is full.
            if (campaignData.data.target_num - campaignData.data.join_num <= 0) {
                buyTypeLayout.setVisibility(View.GONE);
                signUpButton.setVisibility(View.VISIBLE);
                signUpButton.setBackgroundColor(Color.GRAY);
                signUpButton.setText("名额已满");
            }

            // A free campaign with places left uses the single sign-up button; a full one keeps
            // "名额已满".
            if (campaignData.data.is_free == 1 && campaignData.data.target_num - campaignData.data.join_num > 0) {
                signUpButton.setVisibility(View.VISIBLE);
                buyTypeLayout.setVisibility(View.GONE);
                signUpButton.setText("免费报名");
            }

            // The listener is set again on each fill and reads campaignData when tapped, so the
            // map always gets the latest lat, lng, address and region_name.
            addressLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    CampaignMapActivity.start(CampaignDetailActivity.this, campaignData.data.lat,
                            campaignData.data.lng, campaignData.data.address, campaignData.data.region_name);
                }
            });
        }
    }


    /**
     * 组拼评论信息数据
     */
    private void fillCommentList() {
        // With no data only the view-all button is hidden; the header and listed comments keep
        // whatever they showed before.
        if (commentListData == null || commentListData.data == null) {
            commentAllButton.setVisibility(View.GONE);
            return;
        }
        if (!ListUtils.isEmpty(commentListData.data.list)) {
            // The header shows the server's total, which can be larger than the number of entries
            // listed.
            int num = commentListData.data.total;

            commentNumText.setText("共" + num + "条评论 >");
            commentList.clear();
            // At most the first four entries are listed; the list may hold fewer than total.
            if (commentListData.data.list.size() <= 4) {
                commentList.addAll(commentListData.data.list);
            } else {
                // For example, seven entries returned list only entries 0 to 3, while the header
                // still shows the total.
                commentList.addAll(commentListData.data.list.subList(0, 4));
            }
            commentAdapter.notifyDataSetChanged();
            commentDataLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty list hides the whole comment block but leaves the view-all button visible.
            commentDataLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 蒙层
     */
    private void showOpenVipPopup() {
        // Builds the full-screen popup that handleSignUp shows to non-VIP users of a paid
        // campaign; the give-up choice continues to ticket selection and the other choice opens
        // the VIP page.
        View openVipView = LayoutInflater.from(CampaignDetailActivity.this).inflate(R.layout.pop_open_vip, null, false);

        TextView popContentText = openVipView.findViewById(R.id.tv_pop_content);
        TextView giveUpText = openVipView.findViewById(R.id.giveUpDiscount);
        TextView openVipText = openVipView.findViewById(R.id.tv_open_vip);
        giveUpText.setText("放弃优惠");
        openVipText.setText("开通会员");
        // The prompt text is filled only when the detail is loaded; otherwise the layout's own
        // text stays.
        if (campaignData != null && campaignData.data != null) {
            popContentText.setText("现在开通幻熊会员仅需" + campaignData.data.member_price + "元，报名本活动最高立减" + campaignData.data.discount + "元");
        }

        giveUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipPopup.dismiss();
                // Opens the same ticket page, with the same flags, as the VIP branch of
                // handleSignUp.
                SelectTicketTypeActivityNew.start(CampaignDetailActivity.this, campaignData.data.id, "team".equals(campaignData.data.type), "rush".equals(campaignData.data.type), "0");
            }
        });

        openVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipPopup.dismiss();
                VIPOpenOrContinueActivity.launchVipPage(CampaignDetailActivity.this, "");
            }
        });

        // Focusable true makes the popup take input while it is open; the fully transparent
        // background and disabled clipping let it cover the whole window, and signUpButton serves
        // only to find the window to show it in.
        openVipPopup = new PopupWindow(openVipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置pop透明效果
        openVipPopup.setBackgroundDrawable(new ColorDrawable(0x0000));
        openVipPopup.setClippingEnabled(false);
        openVipPopup.showAtLocation(signUpButton, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * replyId comes from onReply and is sent as reply_id.
     */
    private void showCommentInput(String replyId) {
        // Each call builds a new popup and stores it in commentPopup, so only the latest one can
        // be dismissed by the upload reply.
        View editCommentView = LayoutInflater.from(CampaignDetailActivity.this).inflate(R.layout.pop_comment_edit, null, false);
        EditText editText = editCommentView.findViewById(R.id.etInput);
        TextView cancelButton = editCommentView.findViewById(R.id.mCancel);
        TextView confirmButton = editCommentView.findViewById(R.id.mConfirm);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                commentPopup.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed first, so input made only of spaces gets the empty-input
                // toast and is not sent.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(asContext(), "您还没有输入评论哟", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The upload sends the same id and type "3" as the comment list, plus the text and
                // the reply target.
                HLRequestParamsEntity entity = new HLRequestParamsEntity()
                        .add("id", campaignId)
                        .add("type", "3")
                        .add("content", content)
                        .add("reply_id", replyId)
                        .build();
                uploadComment(entity);
            }
        });

        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard only when the input method manager reports itself active.
        if (inputManager.isActive()) {
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The popup is full-width and only as tall as its content, shown at the bottom of
        // decorView; ADJUST_RESIZE lets the keyboard resize it so the input stays visible.
        commentPopup = new PopupWindow(editCommentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0x0000));
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onReply(String commentId) {
        // Called through KeywordListener with the id of the comment being answered; that id
        // becomes reply_id.
        showCommentInput(commentId);
    }

    private void uploadComment(HLRequestParamsEntity entity) {
        // The transparent dialog shown here is closed in onRequestSuccess, which dismisses it for
        // every tag.
        showTransparentDialog();
        HttpClient.with(getActivity())
                .request(2002,
                        4001,
                        3002,
                        5002,
                        UPLOAD_COMMENT_TAG,
                        entity, AppConfig.UPLOAD_COMMENT,
                        UploadCommentStatusBean.class, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // A completed payment may change the join state and prices, so the detail is fetched
        // again.
        refreshData();
    }

    private void updateSubscribeIcon() {
        // Only the icon changes; the subscription state itself lives in isSubscribed and on the
        // server.
        if (isSubscribed) {
            careButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.album_btn_esubscribed));
        } else {
            careButton.setImageDrawable(asContext().getResources().getDrawable(R.drawable.album_btn_subscription));
        }
    }

    private void updateCollectIcon() {
        // Only the icon changes; the collected state itself lives in isCollected and on the
        // server.
        if (isCollected) {
            collectIcon.setImageDrawable(asContext().getResources().getDrawable(R.drawable.college_btn_collect_selected));
        } else {
            collectIcon.setImageDrawable(asContext().getResources().getDrawable(R.drawable.college_btn_collect));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers resumes after onDestroy has released and cleared the helper.
        if (pageLifecycleHelper != null) {
            pageLifecycleHelper.resume();
        }
        // Runs at most one deferred refresh and clears the flag first, so later resumes do not
        // fetch again.
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageLifecycleHelper != null) {
            pageLifecycleHelper.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageLifecycleHelper != null) {
            pageLifecycleHelper.release();
            pageLifecycleHelper = null;
        }

        // Dismisses the comment dialog if one was ever shown.
        if (collegeShareHelper != null) {
            collegeShareHelper.dismiss();
        }
    }

    /**
     * Set by onRefreshEvent while the page is not resumed and consumed by onResume.
     */
    private boolean refreshOnResume = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // A resumed page refreshes at once; otherwise the refresh waits for the next onResume. For
        // example, two events that arrive while paused still lead to only one refresh.
        if (isPageResumed()) {
            refreshData();
        } else {
            refreshOnResume = true;
        }
    }
}
