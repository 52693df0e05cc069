package com.peltebex.weddingvideo.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.AlbumDetailBean;
import com.peltebex.weddingvideo.album.bean.AlbumDetailData;
import com.peltebex.weddingvideo.album.bean.VideoListBean;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.album.fragment.CommentIntroFragment;
import com.peltebex.weddingvideo.album.fragment.VideoListFragment;
import com.peltebex.weddingvideo.album.popup.VideoPurchasePopup;
import com.peltebex.weddingvideo.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.manager.module.ActivityRequest;
import com.peltebex.weddingvideo.video.bean.VideoPayInfoBean;
import com.peltebex.weddingvideo.view.DrawableIndicator;
import com.peltebex.weddingvideo.view.HeaderScrollView;
import com.peltebex.weddingvideo.view.PageItem;
import com.peltebex.weddingvideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddingvideo.view.ScrollableHelper;
import com.peltebex.weddingvideo.view.TabPagerAdapter;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;
import com.peltebex.app.statusbar.StatusBarUtil;
import library.view.LoadingImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumDetailActivity extends HaloBaseShareActivity {
    private static final String requestAlbumDetail = "request_album_detail";
    private static final String requestVideoList = "request_video_list";
    private static final String videoListRequestTag = "request_video_list";
    public static final String requestCollection = "request_collection";
    public static final String cancelCollection = "cancel_collection";
    private static final String requestVideoPayInfo = "get_video_pay_info";
    private HeaderScrollView mViewHover;
    private RelativeLayout mTopLayout;
    private View mTopBg;
    private LoadingImageView mCoverImage;
    private ImageView mShareIC;
    private ImageView mIvNeedBuy;
    private TextView mTitle1;
    private TextView mContent1;
    private ImageView mBackground;
    private TextView mPrice;
    private ImageView mCare;
    private RelativeLayout mBuyBottom;
    private TextView mOpenVip;
    private ImageView mGuestMore;
    private CircleImageView mAvatar1;
    private CircleImageView mAvatar2;
    private CircleImageView mAvatar3;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mTopInLayout;
    private LinearLayout mMainLayout;
    /**
     * Replaced by the real header height in initContent before the scroll listener is attached.
     */
    private int mHeaderHeight = 1;
    private String mAlbumId = "";
    private boolean mIsFollowed = false;
    private List<VideoListItem> mVideoList = new ArrayList<>();
    private AlbumDetailBean mAlbumDetailBean;
    public boolean isTitleDark = false;
    private TabPagerAdapter mPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private VideoPayInfoBean payInfoBean;
    private static final String albumIdExtra = "ALBUM_ID";
    private VideoPurchasePopup purchasePopup;
    private boolean hasPaid = false;

    private String albumTitle = "";

    public static void start(Context c, String albumID) {
        Intent i = new Intent(c, AlbumDetailActivity.class);
        i.putExtra(albumIdExtra, albumID);
        c.startActivity(i);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_detail);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Clears the page and reloads the detail without the loading view (false). The rest of the
        // chain then runs again through onRequestSuccess.
        showEmpty();
        requestAlbumDetail(false);
    }

    @Override
    public void initContent() {
        super.initContent();
        mViewHover = (HeaderScrollView) findViewById(R.id.view_hover);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mTopLayout = (RelativeLayout) findViewById(R.id.rl_top);
        mTopBg = findViewById(R.id.top_bg);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mShareIC = (ImageView) findViewById(R.id.iv_share);
        mTopInLayout = (RelativeLayout) findViewById(R.id.rl_top_in);
        mMainLayout = (LinearLayout) findViewById(R.id.ll_main);
        mGuestMore = (ImageView) findViewById(R.id.mGuestMore);
        mCoverImage = (LoadingImageView) findViewById(R.id.tv_cover);
        mIvNeedBuy = (ImageView) findViewById(R.id.iv_need_buy);
        mTitle1 = (TextView) findViewById(R.id.tv_title_1);
        mAvatar1 = (CircleImageView) findViewById(R.id.iv_avatar1);
        mAvatar2 = (CircleImageView) findViewById(R.id.iv_avatar2);
        mAvatar3 = (CircleImageView) findViewById(R.id.iv_avatar3);
        mContent1 = (TextView) findViewById(R.id.tv_content1);
        mBackground = (ImageView) findViewById(R.id.iv_background);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mCare = (ImageView) findViewById(R.id.iv_care);
        mOpenVip = (TextView) findViewById(R.id.mOpenVip);
        mBuyBottom = (RelativeLayout) findViewById(R.id.mBuyBottom);

        mAlbumId = getIntent().getStringExtra(albumIdExtra);
        // finish() does not return from this method, so the layout and listener setup below still
        // runs with the empty id.
        if (TextUtils.isEmpty(mAlbumId)) {
            finish();
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        FrameLayout.LayoutParams mHoverLayoutParams = (FrameLayout.LayoutParams) mTopLayout.getLayoutParams();
        // The header is 48dp plus the status bar. The outer bar takes the full height, and the
        // inner row is pushed down by the status bar height through its top margin.
        mHeaderHeight = DisplayUtil.dp2px(getActivity(), 48f) + statusBarHeight;
        mHoverLayoutParams.height = mHeaderHeight;
        mTopLayout.setLayoutParams(mHoverLayoutParams);

        RelativeLayout.LayoutParams layoutParamsInLayout = (RelativeLayout.LayoutParams) mTopInLayout.getLayoutParams();
        layoutParamsInLayout.height = mHeaderHeight;
        layoutParamsInLayout.topMargin = statusBarHeight;
        mTopInLayout.setLayoutParams(layoutParamsInLayout);

        mTopBg.setAlpha(0);

        ViewGroup.LayoutParams params = mMainLayout.getLayoutParams();
        // The main area fills the screen minus the header and a 55dp strip. For example, 1920 -
        // 168 - 165 = 1587 px at 3x density.
        params.height = DisplayUtil.getScreenHeight(this) - mHeaderHeight - DisplayUtil.dp2px(this, 55);
        // Sets the offset at which the hover view pins its content, just below the title bar.
        mViewHover.setTopOffset(mHeaderHeight);

        mViewHover.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                // Scroll progress runs from 0 to 1 and starts 100 px into the scroll. For example,
                // with a 168 px header, scrollY 184 gives (184 - 100) / 168 = 0.5, and any scrollY
                // of 100 or less gives 0.
                float scale = (float) (scrollY - 100) / mHeaderHeight;
                if (scale > 1) {
                    scale = 1f;
                } else if (scale < 0) {
                    scale = 0f;
                }
                // The isTitleDark check makes each style switch happen once per crossing, not on
                // every scroll event. A value of exactly 0.5 counts as the light style.
                if (scale > 0.5 && !isTitleDark) {
                    setTitleBarDark();
                } else if (scale <= 0.5 && isTitleDark) {
                    setTitleBarLight();
                }
                // The title bar background fades in with the same clamped progress, so it is fully
                // opaque once the scroll reaches 100 px plus one header height.
                mTopBg.setAlpha(scale);
            }
        });

        mShareIC.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // mAlbumDetailBean is only set after the detail request succeeds, so a tap before
                // then is ignored.
                if (mAlbumDetailBean == null) {
                    return;
                }
                showShareDialog(mAlbumDetailBean.data.album.share_title,
                        mAlbumDetailBean.data.album.share_desc,
                        mAlbumDetailBean.data.album.cover,
                        mAlbumDetailBean.data.album.share_url);
            }
        });
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        mCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRequest request = new ActivityRequest(AlbumDetailActivity.this, AlbumDetailActivity.this);
                // The request is chosen from the local flag. The flag only changes when the server
                // confirms, in onRequestSuccess, or when bindAlbumData reloads it.
                if (mIsFollowed) {
                    request.requestSubscription(mAlbumId, "album", cancelCollection, "", "", "", "", "");
                } else {
                    request.requestActivity(mAlbumId, "album", requestCollection, "", "", "", "", "");
                }
            }
        });

        // The bottom purchase bar is hidden only for a logged-in user whose is_vip is "1". This is
        // decided once here and is not re-checked after login or payment.
        if (UserLoginBean.isLogin() && UserInfoStore.getUserInfo(this) != null && "1".equals(UserInfoStore.getUserInfo(this).is_vip)) {
            mBuyBottom.setVisibility(View.GONE);
        } else {
            mBuyBottom.setVisibility(View.VISIBLE);
        }

        mPrice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!UserLoginBean.isLogin()) {
                    // Title and id come from the detail response; before it arrives they fall back.
                    String title = mAlbumDetailBean == null ? "" : mAlbumDetailBean.data.album.title;
                    String id = mAlbumDetailBean == null ? mAlbumId : mAlbumDetailBean.data.album.id;
                    LoginGuard.getInstance().startLogin(AlbumDetailActivity.this, "course_play_click",title,id,"","");
                    return;
                }
                // Opens the purchase popup with the current video list and pay info.
                showPurchasePopup();
            }
        });

        mOpenVip.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!UserLoginBean.isLogin()) {
                    String title = mAlbumDetailBean == null ? "" : mAlbumDetailBean.data.album.title;
                    String id = mAlbumDetailBean == null ? mAlbumId : mAlbumDetailBean.data.album.id;
                    LoginGuard.getInstance().startLogin(AlbumDetailActivity.this, "course_play_click",title,id,"","");
                    return;
                }
                VIPOpenOrContinueActivity
.launchVipPage(AlbumDetailActivity.this, "TYPE_COURSE");
            }
        });
        setUseEventBus(true);
    }

    private void setTitleBarDark() {
        isTitleDark = true;
        mShareIC.setImageResource(R.drawable.college_btn_share_black);
        mIvBack.setImageResource(R.drawable.btn_back);
        mTvTitle.setVisibility(View.VISIBLE);
        immersionBar.statusBarDarkFont(true).init();
    }

    private void setTitleBarLight() {
        isTitleDark = false;
        mShareIC.setImageResource(R.drawable.college_btn_share_white);
        mIvBack.setImageResource(R.drawable.btn_back_white);
        mTvTitle.setVisibility(View.INVISIBLE);
        immersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void onReady() {
        mGuestMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeacherListActivity.start(AlbumDetailActivity.this, mAlbumId);
            }
        });
    }

    /**
     * Tabs, pager adapter and navigator are built only on the first call. Later calls only rebind
     * the added PageItem fragments, so the video count in the second tab title stays at its first
     * value.
     */
    private void setupTabs() {
        if (mPagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
            tabTitles.clear();
            fragments.clear();
            tabTitles.add("简介");
            tabTitles.add("视频(" + mAlbumDetailBean.data.video_num + ")");
            fragments.add(CommentIntroFragment.newInstance(mAlbumDetailBean.data.album));
            fragments.add(VideoListFragment.forAlbum(mAlbumDetailBean.data.album.id));
            mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
            viewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();

            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return tabTitles == null ? 0 : tabTitles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView commonPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    commonPagerTitleView.setText(tabTitles.get(index));
                    commonPagerTitleView.setTextSize(17);
                    // Two tabs share the screen width minus 60dp. For example, (1080 - 180) / 2 =
                    // 450 px each.
                    commonPagerTitleView.setWidth((DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(AlbumDetailActivity.this, 60)) / 2);
                    commonPagerTitleView.setMinScale(0.88f);
                    commonPagerTitleView.setNormalColor(Color.parseColor("#666666"));
                    commonPagerTitleView.setSelectedColor(Color.parseColor("#fe3e62"));
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20));
                    indicator.setDrawableHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2));
                    indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_comnav_indicator));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // The hover view must scroll the visible page's content. Every fragment in the
                    // list has to implement PageItem, or the cast throws.
                    mViewHover.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                        @Override
                        public View getScrollableView() {
                            return ((PageItem) fragments.get(position)).getContentView();
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // onPageSelected does not fire for the initial page, so page 0 is set as the scroll
            // target by hand.
            mViewHover.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                @Override
                public View getScrollableView() {
                    return ((PageItem) fragments.get(0)).getContentView();
                }
            });
        } else {
            for (Fragment f : fragments) {
                if (f != null
                        && f.isAdded() && f instanceof PageItem) {
                    ((PageItem) f).bindData(null);
                }
            }
        }
    }


    /**
     * 请求课程信息
     */
    private void requestAlbumDetail(boolean show) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", mAlbumId).build();
        HttpClient.with(this).request(2001, 4002, show ? 3001 : 3002, 5004, requestAlbumDetail, params, AppConfig.albumUrl, AlbumDetailBean.class, this);
    }

    private void requestPayInfo() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5002, requestVideoPayInfo, params, AppConfig.payStatementUrl, VideoPayInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // Responses form a chain: album detail, then video list, then pay info, then binding.
        // bindAlbumData needs both mAlbumDetailBean and payInfoBean, and the popup needs
        // mVideoList, so this order must hold.
        if (requestAlbumDetail.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                mAlbumDetailBean = (AlbumDetailBean) bean;
                loadVideoList(true);
            } else {
                ToastUtil.show(AlbumDetailActivity.this, bean.info);
            }
        } else if (requestCollection.equals(tag)) {
            // 收藏 or 取消收藏
            if ("1".equals(bean.iRet)) {
                mIsFollowed = true;
                updateFollowIcon();
                Toast.makeText(asContext(), "关注成功，可在我的关注中查看", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(asContext(), "关注失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }
        } else if (cancelCollection.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                mIsFollowed = false;
                updateFollowIcon();
                Toast.makeText(asContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(asContext(), "取消关注失败，请您重新尝试", Toast.LENGTH_SHORT).show();
            }
        }
        // This switch runs after the if-chain for every response tag. Case labels must be
        // compile-time constants, which is why the list tag has its own constant with the same
        // value as requestVideoList.
        switch (tag) {
            case videoListRequestTag:
                if ("1".equals(bean.iRet)) {
                    mVideoList.clear();
                    // The list is replaced as a whole, so a reload never appends duplicates.
                    mVideoList.addAll(((VideoListBean) bean).data.list);
                    requestPayInfo();
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
            case requestVideoPayInfo:
                showLoading();
                // Closes the transparent dialog opened in refreshIfPaid after payment, on success and
                // on failure alike.
                dismissTransparentDialog();
                if ("1".equals(bean.iRet)) {
                    payInfoBean = (VideoPayInfoBean) bean;
                    bindAlbumData();
                    // An already-built popup is refreshed in place so it shows the new pay state.
                    if (purchasePopup != null) {
                        purchasePopup.refreshData();
                    }
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
        }
    }

    private void bindAlbumData() {
        // Only reached after the detail response has set mAlbumDetailBean. A null data field stops
        // binding without touching the views.
        AlbumDetailData albumDetailData = mAlbumDetailBean.data;
        if (albumDetailData == null) {
            return;
        }
        if (albumDetailData.album != null) {
            // 课程封面
            mCoverImage.loadImage(albumDetailData.album.cover, LoadingImageView.Type.SMALL);
            Glide.with(this)
                    .load(albumDetailData
                            .album.cover)
                    .dontAnimate()
                    .error(R.color.app_default_bg_color)
                    .bitmapTransform(new Transformation[]{new BlurTransformation(this, 15, 3)})
                    .into(mBackground);
            // 是否显示付费
            if ("1".equals(albumDetailData.album.is_free)) {
                mIvNeedBuy.setVisibility(View.INVISIBLE);
            } else {
                mIvNeedBuy.setVisibility(View.VISIBLE);
            }
            // 标题
            if (TextUtils.isEmpty(albumTitle)) {
                albumTitle = albumDetailData.album.title;
                mTitle1.setText(albumTitle);
                mTvTitle.setText(albumTitle);
                AnalyticsEvents.beginAlbum(asContext(), mAlbumId, albumTitle);
            }
        }
        // 嘉宾
        if (albumDetailData.guest.size() >= 1) {
            mAvatar1.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, albumDetailData.guest.get(0).avatar, mAvatar1);
            if (albumDetailData.guest.size() >= 2) {
                mAvatar2.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, albumDetailData.guest.get(1).avatar, mAvatar2);
                if (albumDetailData.guest.size() >= 3) {
                    mAvatar3.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this, albumDetailData.guest.get(2).avatar, mAvatar3);
                }
            }
        } else {
            mGuestMore.setVisibility(View.GONE);
        }
        // 是否收藏了专辑
        if (albumDetailData.is_follow == 1) {
            mIsFollowed = true;
        } else {
            mIsFollowed = false;
        }
        // 关注按钮
        updateFollowIcon();
        mContent1.setText(albumDetailData.video_num + "个视频 · " + albumDetailData.video_views + "次观看");
        mPrice.setText("付费观看");
        setupTabs();
    }

    private void updateFollowIcon() {
        if (mIsFollowed) {
            mCare.setImageDrawable(asContext().getResources().getDrawable(R.drawable.album_btn_follow_full_s));
        } else {
            mCare.setImageDrawable(asContext().getResources().getDrawable(R.drawable.album_btn_follow_full));
        }
    }

    /**
     * 拉取视频列表
     */
    private void loadVideoList(boolean show) {
        // Page 0 with 1000 per page fetches the whole list in one request, capped at 1000 videos.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", mAlbumId)
                .add("page", "0").add("per_page", String.valueOf(1000))
                .addUrlPart("video")
                .build();
        HttpClient.with(getActivity()).request(2001, 4002, show ? 3001 : 3002, 5004, videoListRequestTag, params, AppConfig.albumUrl, VideoListBean.class, this);
    }

    /**
     * Sends the same request and tag as loadVideoList, so its response is handled by the same
     * branch.
     */
    private void reloadVideoList(boolean show) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", mAlbumId)
                .add("page", "0").add("per_page", String.valueOf(1000))
                .addUrlPart("video")
                .build();
        HttpClient.with(getActivity()).request(2001, 4002, show ? 3001 : 3002, 5004, videoListRequestTag, params, AppConfig.albumUrl, VideoListBean.class, this);
    }

    public void showPurchasePopup() {
        purchasePopup = (VideoPurchasePopup) new VideoPurchasePopup(this, mVideoList, payInfoBean, decorView)
                .setOutsideDismiss(false).setGravity(Gravity.CENTER).setPopupHeight(DisplayUtil.dp2px(this, 460)).setPopupWidth(DisplayUtil.dp2px(this, 315)).setDimEnabled(true).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // The payment is only recorded here. The page refresh happens on the next onResume.
        hasPaid = true;
    }

    /**
     * hasPaid is cleared first so a payment triggers exactly one refresh. In this class
     * refreshData resets the page and re-requests the album detail.
     */
    public void refreshIfPaid() {
        if (hasPaid) {
            hasPaid = false;
            showTransparentDialog();
            refreshData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshIfPaid();
        // Paired with endAlbum in onPause, so each visible stretch is reported separately.
        AnalyticsEvents.beginAlbum(asContext(), mAlbumId, albumTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsEvents.endAlbum(asContext(), mAlbumId, albumTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup exists only if the purchase button was tapped.
        if (purchasePopup != null) {
            purchasePopup.release();
        }
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

}
