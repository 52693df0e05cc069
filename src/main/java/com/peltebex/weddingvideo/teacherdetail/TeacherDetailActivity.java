/*
 * Shows a teacher's profile: a header with avatar, blurred avatar background, name, title and
 * intro, a subscribe button and a share button, above a tabbed pager of course, article and
 * activity lists. start launches it with the teacher id. initContent sets up the views, sizes the
 * title bar and installs the scroll listener that fades the title bar in. refreshData requests the
 * detail. onRequestSuccess passes the result to showTeacherDetail, which builds the tabs on the
 * first load and only refreshes the existing fragments after that. Subscribe responses reach the
 * same callback and are told apart by tag.
 */
package com.peltebex.weddingvideo.teacherdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingvideo.college.CollectHelper;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;
import com.peltebex.weddingvideo.teacherdetail.view.HlCollapsibleTextView;
import com.peltebex.weddingvideo.view.DrawableIndicator;
import com.peltebex.weddingvideo.view.HeaderScrollView;
import com.peltebex.weddingvideo.view.PageItem;
import com.peltebex.weddingvideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddingvideo.view.ScrollableHelper;
import com.peltebex.weddingvideo.view.TabPagerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;
import com.peltebex.app.statusbar.StatusBarUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频模块，个人基本信息界面
 */

public class TeacherDetailActivity extends HaloBaseShareActivity {

    /**
     * Intent extra key written by start and read in initContent.
     */
    private static final String TEACHER_ID_KEY = "teacher_id"; // 传进来老师id的key
    /**
     * Tag sent with the detail request in refreshData and matched in onRequestSuccess to tell that
     * response apart from the subscribe responses.
     */
    private static final String REQUEST_TEACHER_DETAIL = "request_teacher_detail"; //老师详情接口请求标识
    public static final String REQUEST_COLLECTION = "request_collection"; //收藏
    /**
     * Tag matched in onRequestSuccess; a 200 code there clears isSubscribed.
     */
    public static final String CANCEL_COLLECTION = "cancel_collection"; //取消收藏

    private LinearLayout toolbarLayout; //标题栏
    private CircleImageView teacherAvatar; //老师的大咖头像
    private TextView teacherNameView; //老师姓名
    private TextView subtitleView; //老师的介绍头衔
    private RelativeLayout headerBgLayout; // 老师的模糊背景头像
    private HlCollapsibleTextView teacherInfoView; //老师的个人简介
    private ImageView careButton; //关注按钮
    private ImageView shareButton; //分享按钮
    private ImageView backButton; //返回按钮
    private LinearLayout blurBgLayout; //模糊头像的背景图
    private HlCollapsibleTextView infoMoreView; //个人简介的"展开更多"
    private HeaderScrollView headerScrollView; //上下可以滑动的view,标题栏，tabs
    private View topBgView; //在标题栏之下的整体背景，由滑动距离来控制其透明度
    private LinearLayout mainLayout; //隐藏和显示tabs的位置的布局
    private TextView titleView; //标题栏

    private ViewPager viewPager; //tabs的viewpager控件
    private TabPagerAdapter pagerAdapter; //viewpager需要的适配器
    private MagicIndicator magicIndicator; //tabs的指示器
    private CommonNavigator commonNavigator; // tabs的指示器的

    private AppBarLayout appBarLayout;
    /**
     * Runs parallel to fragments: index i of each list belongs to the same tab, and both are
     * cleared and refilled together in initTabs.
     */
    private ArrayList<String> tabTitles = new ArrayList<>(); //tabs的标题list
    /**
     * Looked up by pager position in the scroll container callbacks, so every entry must implement
     * PageItem.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(); //tabs上每一页的fragment的集合

    /**
     * These three are kept so refreshTabContent can push new data into them; each stays null when
     * its list was empty on the first load.
     */
    private CourseListFragment courseFragment; //课程的fragment
    private ArticleListFragment articleFragment; //文章的fragment
    private ActivityListFragment activityFragment; //活动的fragment

    private View topView;//最顶端View，由于滑动的原因，不能直接设置标题栏高度，只能隐藏在最顶端盖住状态栏

    private TeacherDetailBean teacherDetailBean; //接口返回的大咖数据对象

    private String teacherId = ""; //当前大咖的id
    /**
     * Empty until the first detail arrives. The emptiness check in showTeacherDetail and onResume
     * keeps the start-of-view analytics events from firing before a name is known.
     */
    private String teacherName = ""; //当前大咖的姓名
    /**
     * Set from is_subscribe in the detail and from the subscribe responses; the care button only
     * sends a request while this is false.
     */
    private boolean isSubscribed = false; //当前大咖是不是已经被订阅
    /**
     * Decides whether showTeacherDetail builds the tabs or only refreshes the existing fragments.
     */
    private boolean isFirstLoad = true; //是否第一次进入页面

    /**
     * Starts at 1 and is replaced in initContent; it is the divisor in the title bar fade, so it
     * sets how much scrolling moves the fade from 0 to 1.
     */
    private int headerHeight = 1;//toolbar的高度+状态栏高度，单位px

    public boolean isTitleShown = false; //标题栏是不是已经显示（即状态栏和标题栏的背景是白色，标题黑色字体，返回和分享按钮是黑色

    /**
     * 启动这个activity 使用这个方法
     *
     * @param activity
     * @param teacherId 老师id
     */
    public static void start(Activity activity, String teacherId) {
        Intent intent = new Intent(activity, TeacherDetailActivity.class);
        intent.putExtra(TEACHER_ID_KEY, teacherId);
        activity.startActivity(intent);
        // Called after startActivity so the slide animation applies to this transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The layout is inflated here, before initContent looks up its views.
        setContentView(R.layout.activity_teacher_detail_test);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The status bar starts with light icons, matching the transparent title state that
        // showTransparentTitleBar restores.
        immersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void initContent() {
        super.initContent();
        toolbarLayout = (LinearLayout) findViewById(R.id.ll_toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        teacherAvatar = (CircleImageView) findViewById(R.id.mTeacherIcon);
        teacherNameView = (TextView) findViewById(R.id.teacherName);
        subtitleView = (TextView) findViewById(R.id.subTitle);
        headerBgLayout = (RelativeLayout) findViewById(R.id.rl_bg_icon);
        teacherInfoView = (HlCollapsibleTextView) findViewById(R.id.teacherInfo);
        careButton = (ImageView) findViewById(R.id.mCare);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        backButton = (ImageView) findViewById(R.id.iv_back);
        topView = findViewById(R.id.view_top);
        blurBgLayout = (LinearLayout) findViewById(R.id.ll_bg);
        infoMoreView = (HlCollapsibleTextView) findViewById(R.id.teacherInfo_more);
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);
        topBgView = findViewById(R.id.top_bg);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        titleView = (TextView) findViewById(R.id.tv_title);

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbarLayout.getLayoutParams();
        //计算toolbar的高度
        headerHeight = DisplayUtil.dp2px(getActivity(), 48.0f) + statusBarHeight;
        params.height = headerHeight;
        toolbarLayout.setLayoutParams(params);
        //标题栏内容下移状态栏的高度
        toolbarLayout.setPadding(0, statusBarHeight, 0, 0);
        //设置一个可以让底层ScrollView滑动的数值
        headerScrollView.setTopOffset(headerHeight);
        //设置标题栏背景的透明度
        topBgView.setAlpha(0);
        //隐藏和显示tabs的非常重要的一个布局，设置它的高度，配合上面的滑动数值，才能到达很适合的隐藏地方
        mainLayout.getLayoutParams().height = DisplayUtil.getScreenHeight(this) - DisplayUtil.dp2px(getActivity(), 54);
        //对scrollview设置滑动监听
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                // The first 300 px of scroll keep the value at 0, and it is clamped to the range 0
                // to 1. With headerHeight 216: scrollY 408 gives 108/216 = 0.5, which stays
                // transparent, while scrollY 409 gives about 0.505 and switches to opaque.
                float alpha = (scrollY - 300) * 1.0f / headerHeight;
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                // The isTitleShown checks make the icon and status bar change happen only when 0.5
                // is crossed, not on every scroll event.
                if (alpha > 0.5 && isTitleShown == false) { //未显示到标题栏的，显示到标题栏
                    showOpaqueTitleBar();
                } else if (alpha <= 0.5 && isTitleShown == true) { //显示到标题栏的，再回到上面时，重新设置一下
                    showTransparentTitleBar();
                }
                // The background fades continuously, while the text, icons and status bar switch
                // only at the 0.5 threshold.
                topBgView.setAlpha(alpha);
            }
        });

        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this); //设置一个不直接影响到toolbar的高度，只是负责盖住状态栏
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Any video playing in the previous page is stopped before the scroll target moves
                // to the new page.
                GSYVideoManager.releaseAllVideos();
                /*
                 * 由于每一个Fragment都在一个scrollview里面
                 * 所以需要通过ScrollableContainer来指定当前固定Header之下当前应该滑动的Fragment的View
                 * 在页面切换的时候，需要同步切换这个ScrollableContainer
                 */
                headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                    @Override
                    public View getScrollableView() {
                        // The position is captured, so this container always points at the page
                        // that was selected; a fragment that does not implement PageItem would
                        // make this cast throw.
                        return ((PageItem) fragments.get(position)).getContentView();
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默认指定当前的ScrollableContainer的View为第一个Fragment的View
        headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                // The lookup runs each time the view is requested, so it reads the list that
                // initTabs fills later, not its contents at this point. Until then, or for a
                // teacher with no lists, there is no view.
                return fragments.isEmpty() ? null : ((PageItem) fragments.get(0)).getContentView();
            }
        });
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        // Read after the listeners are set, so the detail request in refreshData uses this id.
        teacherId = getIntent().getStringExtra(TEACHER_ID_KEY);
        if (teacherId == null || TextUtils.isEmpty(teacherId)) {
            finish(); //连ID都没有，直接结束，没有什么显示意义
        }

    }

    /**
     * 滑动的时候，标题栏，由无色透明（没有颜色）到有色的时候，需要同意改变的数据
     */
    @SuppressLint("ResourceType")
    private void showOpaqueTitleBar() {
        // The flag is set before the visual changes so the scroll listener sees the new state on
        // the next event.
        isTitleShown = true;
        titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.a333333));
        titleView.setText("大咖详情");
        backButton.setImageResource(R.drawable.btn_back);
        shareButton.setImageResource(R.drawable.college_btn_share_black);
        // A white status bar needs dark icons, matching the dark title and icons set above.
        immersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    /**
     * 标题栏，由有色重新回到透明无色的状态，需要同意设置的设置
     */
    private void showTransparentTitleBar() {
        isTitleShown = false;
        titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        titleView.setText("");
        backButton.setImageResource(R.drawable.btn_back_white);
        shareButton.setImageResource(R.drawable.college_btn_share_white);
        // Undoes showOpaqueTitleBar: light status bar icons on a transparent status bar again,
        // matching the white icons over the blurred header.
        immersionBar.statusBarDarkFont(false).transparentStatusBar().init();
    }

    /**
     * Keeps the RGB channels and scales only the alpha. Example: 0xFF333333 with ratio 0.5 gives
     * alpha (int)(255 × 0.5) = 127, so the result is 0x7F333333; a ratio of 0 makes it fully
     * transparent.
     */
    public int getColorWithAlpha(int color, float ratio) {
        int newColor = 0;
        int alpha = (int) (Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    @Override
    public void onReady() {
        super.onReady();
        // Tapping only sends a subscribe request while the teacher is unsubscribed; there is no
        // unsubscribe path from this button.
        careButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubscribed) {
                    //若无关注，则调用关注接口
                    CollectHelper.collect(TeacherDetailActivity.this, "guest", teacherId, "", "", "", "", "");
                    AnalyticsEvents.clickStarSubscribe(asContext(), teacherName);
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs the detail, its data and its share block, so nothing opens
                // before the detail has loaded; the analytics events below fire either way.
                if (teacherDetailBean != null && teacherDetailBean.data != null && teacherDetailBean.data.share != null) {
                    TeacherDetailBean.TeacherDetailData.Share share = teacherDetailBean.data.share;
                    showShareDialog(share.h5_title, share.h5_desc, share.h5_img, share.h5_url);
                }
                AnalyticsEvents.clickStarShare(asContext(), teacherName);
                AnalyticsEvents.clickShareFromStar(asContext(), teacherName);
            }
        });
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public void refreshData() {
        // This override sends the teacher detail request; its result reaches onRequestSuccess or
        // onRequestFailed tagged REQUEST_TEACHER_DETAIL.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", teacherId).build();
        // The response is parsed into TeacherDetailBean and comes back through this activity's
        // request callbacks.
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5002, REQUEST_TEACHER_DETAIL, entity, AppConfig.URL_TEACHER_DETAIL, TeacherDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (REQUEST_TEACHER_DETAIL.equals(tag)) {
            // Only an iRet of "1" counts as a valid detail; any other value shows the content area
            // without filling in the header or tabs.
            if ("1".equals(bean.iRet)) {
                teacherDetailBean = (TeacherDetailBean) bean;
                if (teacherDetailBean != null) {
                    showTeacherDetail();
                } else {
                    showContentOnly();
                }
            } else {
                showContentOnly();
            }

        } else if ("REUQEST_COLLECT_V2".equals(tag)) {
            // The dialog is closed whatever the code, before success or failure is handled.
            dismissTransparentDialog();
            if (200 == code) {
                isSubscribed = true;
                updateCareButton();
                Toast.makeText(asContext(), "大咖订阅成功", Toast.LENGTH_SHORT).show();
                // Broadcasts the new subscribed state with the same "guest" type and teacher id
                // used for the request, with "1" marking it as subscribed.
                EventBus.getDefault().post(new TextTripleEvent("guest", teacherId, "1"));
            } else {
                Toast.makeText(asContext(), "关注失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }
        } else if (CANCEL_COLLECTION.equals(tag)) {
            if (200 == code) {
                isSubscribed = false;
                updateCareButton();
            } else {
                Toast.makeText(asContext(), "取消关注失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // Every failed request, whatever its tag, ends here and shows the content area.
        showContentOnly();
    }

    private void showTeacherDetail() {
        showLoading();
        // The header, name and subscribe state are filled only when an avatar is present, while
        // the tabs below need only data.
        if (teacherDetailBean.data != null && teacherDetailBean.data.avatar != null) {
            ImageLoader.loadImage(asContext(), teacherDetailBean.data.avatar, R.drawable.my_img_default_avatar, teacherAvatar);
            //整个Dialog背景的模糊加载
            Glide.with(this)
                    .load(teacherDetailBean.data.avatar)
                    .bitmapTransform(new BlurTransformation(this, 15, 3)) //高斯模糊
                    .into(new ViewTarget<View, GlideDrawable>(blurBgLayout) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The blurred image is set as the layout's background, because the
                            // target is a plain container rather than an image view.
                            view.setBackground(resource.getCurrent());
                        }
                    });
            // The name is taken only from the first detail that has one; later refreshes keep it,
            // and the start-of-view analytics fire here once, with onResume covering later returns
            // to the page.
            if (TextUtils.isEmpty(teacherName)) {
                teacherName = teacherDetailBean.data.name;
                teacherNameView.setText(teacherDetailBean.data.name);
                AnalyticsEvents.beginTeacher(asContext(), teacherId, teacherName);
                AnalyticsEvents.showStar(asContext(), teacherName);
            }
            subtitleView.setText(teacherDetailBean.data.position);
            teacherInfoView.setText(teacherDetailBean.data.intro);
            infoMoreView.setText(teacherDetailBean.data.intro);
            // Only the value 1 means subscribed; any other value is treated as not subscribed.
            if (teacherDetailBean.data.is_subscribe == 1) {
                isSubscribed = true;
            } else {
                isSubscribed = false;
            }
            updateCareButton();
        }
        if (teacherDetailBean.data != null) {
            // The tabs are built once, because their number and types depend on which lists were
            // present in the first response.
            if (isFirstLoad) {
                initTabs();
                isFirstLoad = false;
            } else {
                //如果不是第一次进入，则只通知相关的item改变就好
                refreshTabContent();
            }
        }

    }

    /**
     * 第一次进入页面的时候，请求的数据返回以后，在这里才初始化tabs的正式数据，因为不同老师的tabs的每一页的fragment的类型不同
     */
    private void initTabs() {
        tabTitles.clear();
        fragments.clear();
        //课程
        if (teacherDetailBean.data.course != null && teacherDetailBean.data.course.size() > 0) {
            // Tab order is fixed as course, article, activity, and each title carries its count,
            // for example "课程 3" for three courses; an empty list gets no tab at all.
            tabTitles.add("课程 " + teacherDetailBean.data.course.size());
            // Also reads data.user.is_vip, so a detail that has courses must include user.
            courseFragment = CourseListFragment.newInstance((ArrayList) teacherDetailBean.data.course, teacherDetailBean.data.user.is_vip);
            fragments.add(courseFragment);
        }
        //文章
        if (teacherDetailBean.data.article != null && teacherDetailBean.data.article.size() > 0) {
            tabTitles.add("文章 " + teacherDetailBean.data.article.size());
            articleFragment = ArticleListFragment.newInstance((ArrayList<TeacherDetailBean.TeacherDetailData.Article>) teacherDetailBean.data.article);
            fragments.add(articleFragment);
        }
        //活动
        if (teacherDetailBean.data.activity != null && teacherDetailBean.data.activity.size() > 0) {
            tabTitles.add("活动 " + teacherDetailBean.data.activity.size());
            activityFragment = ActivityListFragment.newInstance((ArrayList) teacherDetailBean.data.activity);
            fragments.add(activityFragment);
        }
        // With zero or one page the indicator is hidden; with zero, the pager gets an empty
        // adapter.
        if (fragments.size() <= 1) { //如果fragment的数量只有1个的时候，那么不需要显示tabs
            magicIndicator.setVisibility(View.GONE);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true); //快速滑动的时候，平滑过去
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(18);
                // Tabs share the screen width equally; for example, 1080px over 3 tabs gives 360px
                // each.
                titleView.setWidth(DisplayUtil.getScreenWidth(context) / tabTitles.size());
                titleView.setMinScale(0.86f); //未选中的item文字相对选中时的最小缩放比例
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and the page-change listener then moves
                        // the scroll container to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // A 27dp by 10dp drawable placed 2dp off the bottom marks the selected tab.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10f));
                indicator.setYOffset(UIUtil.dip2px(context, 2f));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links indicator and pager in both directions, so swipes move the indicator and the tab
        // clicks above move the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * 以更新视图的形式，更新关注按钮的是否关注的视图
     */
    private void updateCareButton() {
        // The selected state is inverted: a subscribed teacher shows the unselected button, and an
        // unsubscribed one shows it selected.
        if (isSubscribed) {
            careButton.setSelected(false);
        } else {
            careButton.setSelected(true);
        }
    }

    /**
     * 刷新列表数据，不重新初始化tabs，只是通知相关的数据源有改变
     */
    private void refreshTabContent() {
        // Only fragments made on the first load are updated. A list that was empty then gets no
        // tab now, and a list that has become empty leaves its fragment showing the old items.
        if (courseFragment != null && teacherDetailBean.data.course != null && teacherDetailBean.data.course.size() > 0) {
            courseFragment.refreshList((ArrayList) teacherDetailBean.data.course);
        }
        if (articleFragment != null && teacherDetailBean.data.article != null && teacherDetailBean.data.article.size() > 0) {
            articleFragment.updateList((ArrayList<TeacherDetailBean.TeacherDetailData.Article>) teacherDetailBean.data.article);

        }
        if (activityFragment != null && teacherDetailBean.data.activity != null && teacherDetailBean.data.activity.size() > 0) {
            activityFragment.refreshList((ArrayList) teacherDetailBean.data.activity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first detail supplies a name; for that first visit showTeacherDetail
        // sends the same events.
        if (!TextUtils.isEmpty(teacherName)) {
            AnalyticsEvents.beginTeacher(asContext(), teacherId, teacherName);
            AnalyticsEvents.showStar(asContext(), teacherName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, even before a name is known, in which case the name is empty.
        AnalyticsEvents.endTeacher(asContext(), teacherId, teacherName);
    }
}
