/*
 * Shows a headline's H5 page in a WebView with its comment list underneath, and lets a logged-in
 * user collect, praise, comment on, reply to and share the headline. Launch extras supply the
 * headline id, the page URL and an optional title; initView reads them together with the stored
 * login token, initData loads the page, each finished page load requests the comment list, and
 * pullDownRefresh requests the detail that sets the button states and share fields. Every server
 * reply comes back through onRequestSuccess or onRequestFailed and is routed by its request tag.
 * Collect and praise taps lock their button until a reply arrives, each confirmed change is
 * broadcast locally, and whether a praise changed is handed back to the caller as the
 * "clickPraise" result extra on leaving. Actions that need a login open LoginActivity first, and a
 * successful login re-reads the token and refreshes the detail.
 */
package com.peltebex.weddingvideo.ui.headlines.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.util.CommonUtil;
import cn.peltebex.library.util.NumberUtils;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.special.ui.webview.view.ProgressWebView;
import cn.peltebex.library.special.view.scrollview.NestListView;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.adapter.HeadlineCommentAdapter;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadLineCommentsDetail;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineCommentListBean;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineDetailBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.login.activity.LoginActivity;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Relies on BaseListActivity for listView, currentPage, pageSize and the showShareLayout and
 * hideShareLayout helpers, none of which are declared here.
 */
public class NewDetailH5Activity extends BaseListActivity {

    protected WebSettings webSettings;
    /**
     * Set to null in onDestroy, which is why the refresh branch of onClick checks it for null
     * before use.
     */
    protected ProgressWebView webView;
    private int loadingStep;
    /**
     * These four actions are sent through LocalBroadcastManager only after the server confirms a
     * collect, an uncollect, a cancelled praise or a praise; a rejected or failed request sends
     * nothing.
     */
    public static final String ACTION_RE_COLLECT_HEADLINE_COLLECTION = "com.peltebex.weddingvideo_RE_COLLECT_HEADLINE_COLLECTION";
    public static final String ACTION_CANCEL_HEADLINE_COLLECTION = "com.peltebex.weddingvideo.CANCEL_HEADLINE_COLLECTION";
    public static final String ACTION_CANCEL_HEADLINE_PRAISE = "com.peltebex.weddingvideo.CANCEL_HEADLINE_PRAISE";
    public static final String ACTION_HEADLINE_PRAISE = "com.peltebex.weddingvideo.HEADLINE_PRAISE";
    private String h5Title;
    /**
     * May lack a scheme, which loadPage adds. If it is empty, no page is loaded and no
     * WebViewClient is set, so no page-finish callback ever requests the comment list.
     */
    private String h5Url;
    /**
     * Sent as the "wedding_id" form field in every request this screen makes.
     */
    private String newsDetailId;
    private TextView newCommentHint;
    /**
     * Empty means logged out. It gates collect, praise, comment and reply, and it picks GET or
     * POST for the detail and comment-list requests. It is read in initView and again only after a
     * successful login.
     */
    private String loginToken;
    private LinearLayout shareLayout;
    private LinearLayout contentLayout;
    private Button collectButton;
    private Button praiseButton;
    private Button commentButton;
    private FrameLayout frameLayout;
    private TextView titleView;
    /**
     * The four share fields are filled only by fillDetail, so they stay null until a detail reply
     * arrives; shareImageUrl becomes "" when the detail has no images.
     */
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    private String shareImageUrl;
    /**
     * These hold the state last confirmed by the server, set only by fillDetail and by collect or
     * praise replies. A tap reads them to choose between the add and the cancel request.
     */
    private Boolean collected = false;
    private Boolean praised = false;
    private static final String EXTRA_NEWS_DETAIL_ID = "news_detail_id";
    private static final String EXTRA_H5_URL = "h5_url";
    private static final String EXTRA_H5_TITLE = "h5_title";
    private LocalBroadcastManager broadcastManager;
    /**
     * Every login prompt uses this one request code, so onActivityResult treats a login the same
     * way whichever button started it.
     */
    private static final int REQUEST_LOGIN = 100;
    private static final int REQUEST_COMMENT = 1001;
    private static final int REQUEST_REPLY = 1002;
    /**
     * The same tag string passed to a request is the one onRequestSuccess and onRequestFailed
     * switch on to route the reply.
     */
    private static final String TAG_HEADLINE_DETAIL = "request_headline_detail";
    private static final String TAG_HEADLINE_COMMENT_LIST = "request_headline_comment_list";
    private static final String TAG_HEADLINE_COLLECT = "request_headline_collect";
    private static final String TAG_HEADLINE_CANCEL_COLLECT = "request_headline_cancel_collect";
    private static final String TAG_HEADLINE_PRAISE = "request_headline_praise";
    private static final String TAG_HEADLINE_CANCEL_PRAISE = "request_headline_cancel_praise";
    /**
     * Holds the comments across pages. fillCommentList clears it when currentPage is 1 and appends
     * to it otherwise, and onItemClick indexes straight into it.
     */
    private List<HeadLineCommentsDetail> commentList = new ArrayList<HeadLineCommentsDetail>();
    private HeadlineCommentAdapter commentAdapter;
    /**
     * Becomes true after any confirmed praise or cancelled praise and is never reset. For example,
     * a praise followed by a cancel leaves the net state unchanged but still returns true to the
     * caller.
     */
    private boolean praiseClicked = false;

    /**
     * The opener receives RESULT_OK with the "clickPraise" extra when the user leaves through the
     * top bar back button or the back key. The title shows at once instead of waiting for the
     * detail.
     */
    public static void startForResult(Fragment fragment, String detailId, String h5, String title, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NewDetailH5Activity.class);
        intent.putExtra(EXTRA_H5_URL, h5);
        intent.putExtra(EXTRA_NEWS_DETAIL_ID, detailId);
        intent.putExtra(EXTRA_H5_TITLE, title);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * No title extra is passed, so the title keeps its layout text until a detail reply sets the
     * category. Because this uses startActivity, the result set on leaving goes nowhere.
     */
    public static void start(Context context, String detailId, String h5) {
        Intent intent = new Intent(context, NewDetailH5Activity.class);
        intent.putExtra(EXTRA_H5_URL, h5);
        intent.putExtra(EXTRA_NEWS_DETAIL_ID, detailId);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_detail_h5);
    }

    @Override
    public void initView() {
        super.initView();
        initWebView();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Read once here; it changes only in onActivityResult after a login succeeds.
        loginToken = HaloCollegeUserLoginManager.getValue(NewDetailH5Activity.this, "login_token");
        newsDetailId = getIntent().getStringExtra(EXTRA_NEWS_DETAIL_ID);
        h5Title = getIntent().getStringExtra(EXTRA_H5_TITLE);
        h5Url = getIntent().getStringExtra(EXTRA_H5_URL);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_refresh).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.user_login_title);
        // An empty or missing title leaves the layout's text in place.
        if (!TextUtils.isEmpty(h5Title)) {
            titleView.setText(h5Title);
        }
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Touches on the content area close the share panel; see touchListener.
        contentLayout.setOnTouchListener(touchListener);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        // Hidden until the first successful server reply of any kind, because onRequestSuccess
        // makes it visible on every tag.
        frameLayout.setVisibility(View.GONE);
        findViewById(R.id.share_wei_chat).setOnClickListener(this);
        findViewById(R.id.share_wei_friends).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        collectButton = (Button) findViewById(R.id.btn_collect);
        collectButton.setOnClickListener(this);
        praiseButton = (Button) findViewById(R.id.btn_praise);
        praiseButton.setOnClickListener(this);
        commentButton = (Button) findViewById(R.id.btn_click_comment);
        commentButton.setOnClickListener(this);
        newCommentHint = (TextView) findViewById(R.id.tv_new_comment);
        // listView is inherited rather than declared here; the adapter's item clicks come back to
        // onItemClick.
        listView = (NestListView) findViewById(R.id.nest_list_view);
        commentAdapter = new HeadlineCommentAdapter(this, commentList);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(this);
        // Tapping part of a comment opens the reply screen for that comment, or the login screen
        // if logged out. A submitted reply reloads the comment list in onActivityResult.
        commentAdapter.setPartClickListener(new HeadlineCommentAdapter.PartClickListener() {

            @Override
            public void onPartClick(View view, HeadLineCommentsDetail headLineCommentsDetail) {
                if (TextUtils.isEmpty(loginToken)) {
                    Intent intent = new Intent(NewDetailH5Activity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                } else {
                    NewsFeedReplyActivity.startFromHeadline(NewDetailH5Activity.this, REQUEST_REPLY, headLineCommentsDetail);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (ProgressWebView) findViewById(R.id.progressWebView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 缩放至屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 无限制使用本地文件
        webSettings.setAllowFileAccess(true);
        // 图像缩放
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放控件
        if (Build.VERSION.SDK_INT >= 11) {
            // setDisplayZoomControls exists from API 11 on; older versions hide the built-in
            // controls through a ZoomButtonsController instead.
            webSettings.setDisplayZoomControls(false);
        } else {
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(webView);
            View zoomView = zoomButtonsController.getZoomControls();
            zoomView.setVisibility(View.GONE);
        }
        // 安卓+后缀
        webSettings.setUserAgentString(System.getProperty("http.agent") + " @WeddingE/android/" + CommonUtil.getVersionName(NewDetailH5Activity.this));
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);
        // 开启DOM存储
        webSettings.setDomStorageEnabled(true);

    }

    protected void loadPage(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
        // The client is set after loadUrl is called, but loading runs asynchronously, so its
        // callbacks still fire for this load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true, so navigation never
                // leaves the screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                requestCommentList(TAG_HEADLINE_COMMENT_LIST, currentPage, pageSize, newsDetailId);
            }
        });
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(h5Url)) {
            loadPage(h5Url);
        }
    }

    @Override
    public void pullDownRefresh(int refreshList) {
        // The argument is ignored; every call only fetches the detail, never the comment list.
        requestDetail(TAG_HEADLINE_DETAIL, newsDetailId);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is used directly as an index into commentList.
        NewsCommentDetailActivity.start(this, commentList.get(i));
    }

    /**
     * 判断内容或分享模块是否可见
     */
    public boolean isContentVisible() {
        // True when either the content area or the share panel is showing.
        return contentLayout.getVisibility() == View.VISIBLE || shareLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 点击内容区域时收起分享模块
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only touches on the content area count, and only while it or the share panel is
            // visible.
            if (v.getId() == R.id.ll_content) {
                if (isContentVisible()) {
                    hideShareLayout(contentLayout, shareLayout);
                }
            }
            // Returning false leaves the touch unconsumed, so scrolling and clicks inside the
            // content still work.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // Built on every click, but only the share branches use it, and only when shareImageUrl is
        // non-empty; otherwise it stays null and is never passed on.
        UMImage umImage = null;
        if (!TextUtils.isEmpty(shareImageUrl)) {
            umImage = new UMImage(NewDetailH5Activity.this, shareImageUrl);
        }
        switch (v.getId()) {
            case R.id.top_bar_back:
                // Reports whether any praise change was confirmed; the key cannot be seen by the
                // caller when the screen was opened with start.
                Intent intent = new Intent();
                intent.putExtra("clickPraise", praiseClicked);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.top_bar_refresh:
                if (webView != null) {
                    // Clearing the cache first keeps LOAD_CACHE_ELSE_NETWORK from serving the
                    // stale copy. The reload then fires onPageFinished, which requests the comment
                    // list again.
                    webView.clearCache(true);
                    webView.reload();
                }
                break;
            case R.id.btn_click_comment:
                // A logged-out user is sent to login. After a successful login a second tap is
                // needed, because onActivityResult does not resume the action.
                if (TextUtils.isEmpty(loginToken)) {
                    Intent intent1 = new Intent(NewDetailH5Activity.this, LoginActivity.class);
                    startActivityForResult(intent1, REQUEST_LOGIN);
                } else {
                    // A submitted comment comes back as RESULT_COMMENT_SUBMITTED under
                    // REQUEST_COMMENT and refreshes the detail, which updates the comment count.
                    NewsFeedCommentActivity.start(NewDetailH5Activity.this, newsDetailId, REQUEST_COMMENT);
                }
                break;
            case R.id.btn_share:
                showShareLayout(contentLayout, shareLayout);
                break;
            case R.id.btn_collect:
                if (TextUtils.isEmpty(loginToken)) {
                    Intent intent1 = new Intent(NewDetailH5Activity.this, LoginActivity.class);
                    startActivityForResult(intent1, REQUEST_LOGIN);
                } else {
                    // The button stays disabled until a reply for this tag arrives or the request
                    // fails, so a second tap cannot send a duplicate request. Which request goes
                    // out depends on the state last confirmed by the server, not on the button's
                    // look.
                    if (!collected) {
                        collectButton.setEnabled(false);
                        requestCollect(TAG_HEADLINE_COLLECT, newsDetailId);
                    } else if (collected) {
                        collectButton.setEnabled(false);
                        requestCancelCollect(TAG_HEADLINE_CANCEL_COLLECT, newsDetailId);
                    }
                }
                break;
            case R.id.btn_praise:
                if (TextUtils.isEmpty(loginToken)) {
                    Intent intent1 = new Intent(NewDetailH5Activity.this, LoginActivity.class);
                    startActivityForResult(intent1, REQUEST_LOGIN);
                } else {
                    if (!praised) {
                        praiseButton.setEnabled(false);
                        requestPraise(TAG_HEADLINE_PRAISE, newsDetailId);
                    } else if (praised) {
                        praiseButton.setEnabled(false);
                        requestCancelPraise(TAG_HEADLINE_CANCEL_PRAISE, newsDetailId);
                    }
                }
                break;
            case R.id.share_wei_chat:
                // The two branches differ only in withMedia, so a headline without images shares
                // text and link alone.
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    new ShareAction(NewDetailH5Activity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareText)
                            .withMedia(umImage)
                            .withTargetUrl(shareUrl)
                            .share();
                } else {
                    new ShareAction(NewDetailH5Activity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareText)
                            .withTargetUrl(shareUrl)
                            .share();
                }
                // Each share branch closes the panel right after starting the share, without
                // waiting for the listener.
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_wei_friends:
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    new ShareAction(NewDetailH5Activity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareText)
                            .withMedia(umImage)
                            .withTargetUrl(shareUrl)
                            .share();
                } else {
                    new ShareAction(NewDetailH5Activity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareText)
                            .withTargetUrl(shareUrl)
                            .share();
                }
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_qq:
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    new ShareAction(NewDetailH5Activity.this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareText)
                            .withMedia(umImage)
                            .withTargetUrl(shareUrl)
                            .share();
                } else {
                    new ShareAction(NewDetailH5Activity.this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareText)
                            .withTargetUrl(shareUrl)
                            .share();
                }
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_sina:
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    new ShareAction(NewDetailH5Activity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(shareTitle + shareText + shareUrl)
                            .withMedia(umImage)
                            .withFollow("100000000")
                            .share();
                } else {
                    new ShareAction(NewDetailH5Activity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener)
                            .withText(shareTitle + shareText + shareUrl)
                            .withFollow("100000000")
                            .share();
                }
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_cancel:
                hideShareLayout(contentLayout, shareLayout);
                break;
        }
    }

    /**
     * Only a successful share is logged; errors and cancels are ignored, and no branch changes the
     * screen.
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

    private void requestDetail(String TAG, String weddingId) {
        FormBody formBody = new FormBody
                .Builder()
                .add("wedding_id", weddingId)
                .build();
        // Logged-out users fetch with GET and logged-in users with POST, with the same
        // "wedding_id" field either way.
        if (TextUtils.isEmpty(loginToken)) {
            HttpRequester with = HttpRequester.getInstance(NewDetailH5Activity.this);
            with.get(TAG, formBody, HeadlineUrls.DETAIL, HeadlineDetailBean.class, this);
        } else {
            HttpRequester with = HttpRequester.getInstance(NewDetailH5Activity.this);
            with.post(TAG, formBody, HeadlineUrls.DETAIL, HeadlineDetailBean.class, this);
        }
    }

    private void requestCommentList(String TAG, int page, int pageSize, String newsId) {
        // The page number and page size come from the inherited currentPage and pageSize, which
        // fillCommentList later uses to decide whether to clear or append.
        FormBody formBody = new FormBody
                .Builder()
                .add("page", String.valueOf(page))
                .add("per_page", String.valueOf(pageSize))
                .add("wedding_id", newsId)
                .build();
        if (TextUtils.isEmpty(loginToken)) {
            HttpRequester with = HttpRequester.getInstance(NewDetailH5Activity.this);
            with.get(TAG, formBody, HeadlineUrls.COMMENT_LIST, HeadlineCommentListBean.class, this);
        } else {
            HttpRequester with = HttpRequester.getInstance(NewDetailH5Activity.this);
            with.post(TAG, formBody, HeadlineUrls.COMMENT_LIST, HeadlineCommentListBean.class, this);
        }
    }

    /**
     * This and the next three requests always use POST, since onClick reaches them only with a
     * token. Their replies are parsed as YzmCodeBean, of which only iRet and info are read.
     */
    private void requestCollect(String TAG, String newsId) {
        FormBody formBody = new FormBody
                .Builder()
                .add("wedding_id", newsId)
                .build();
        HttpRequester with = HttpRequester.getInstance(NewDetailH5Activity.this);
        with.post(TAG, formBody, HeadlineUrls.COLLECT, YzmCodeBean.class, this);
    }

    private void requestCancelCollect(String TAG, String newsId) {
        FormBody formBody = new FormBody
                .Builder()
                .add("wedding_id", newsId)
                .build();
        HttpRequester with = HttpRequester.getInstance(NewDetailH5Activity.this);
        with.post(TAG, formBody, HeadlineUrls.CANCEL_COLLECT, YzmCodeBean.class, this);
    }

    private void requestPraise(String TAG, String newsId) {
        FormBody formBody = new FormBody
                .Builder()
                .add("wedding_id", newsId)
                .build();
        HttpRequester with = HttpRequester.getInstance(NewDetailH5Activity.this);
        with.post(TAG, formBody, HeadlineUrls.PRAISE, YzmCodeBean.class, this);
    }

    private void requestCancelPraise(String TAG, String newsId) {
        FormBody formBody = new FormBody
                .Builder()
                .add("wedding_id", newsId)
                .build();
        HttpRequester with = HttpRequester.getInstance(NewDetailH5Activity.this);
        with.post(TAG, formBody, HeadlineUrls.CANCEL_PRAISE, YzmCodeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // Any successful reply, even a collect or praise reply, makes the frame visible.
        frameLayout.setVisibility(View.VISIBLE);
        switch (tag) {
            case TAG_HEADLINE_DETAIL:
                HeadlineDetailBean headlineDetailBean = (HeadlineDetailBean) bean;
                // An iRet of "1" applies the data and "0" shows the server's info text; any other
                // value changes nothing.
                if (headlineDetailBean.iRet.equals("1")) {
                    fillDetail(headlineDetailBean);
                } else if (headlineDetailBean.iRet.equals("0")) {
                    ToastUtils.show(NewDetailH5Activity.this, headlineDetailBean.info);
                }
                break;
            case TAG_HEADLINE_COMMENT_LIST:
                HeadlineCommentListBean headlineCommentListBean = (HeadlineCommentListBean) bean;
                if (headlineCommentListBean.iRet.equals("1")) {
                    fillCommentList(headlineCommentListBean);
                } else if (headlineCommentListBean.iRet.equals("0")) {
                    ToastUtils.show(NewDetailH5Activity.this, headlineCommentListBean.info);
                }
                break;
            case TAG_HEADLINE_COLLECT:
                // The button is unlocked before the reply is examined, so it takes taps again
                // whatever iRet says.
                collectButton.setEnabled(true);
                YzmCodeBean collectBean = (YzmCodeBean) bean;
                if (collectBean.iRet.equals("1")) {
                    markCollected();
                    Intent collectIntent = new Intent(ACTION_RE_COLLECT_HEADLINE_COLLECTION);
                    broadcastManager.sendBroadcast(collectIntent);
                } else if (collectBean.iRet.equals("0")) {
                    // A rejected collect restores the uncollected state, which was the state when
                    // the request went out.
                    markUncollected();
                    ToastUtils.show(NewDetailH5Activity.this, collectBean.info);
                }
                break;
            case TAG_HEADLINE_CANCEL_COLLECT:
                collectButton.setEnabled(true);
                YzmCodeBean cancelCollectBean = (YzmCodeBean) bean;
                if (cancelCollectBean.iRet.equals("1")) {
                    markUncollected();
                    Intent cancelIntent = new Intent(ACTION_CANCEL_HEADLINE_COLLECTION);
                    broadcastManager.sendBroadcast(cancelIntent);
                } else if (cancelCollectBean.iRet.equals("0")) {
                    // A rejected uncollect restores the collected state it started from.
                    markCollected();
                    ToastUtils.show(NewDetailH5Activity.this, cancelCollectBean.info);
                }
                break;
            case TAG_HEADLINE_PRAISE:
                praiseButton.setEnabled(true);
                YzmCodeBean praiseBean = (YzmCodeBean) bean;
                if (praiseBean.iRet.equals("1")) {
                    praiseButton.setSelected(true);
                    praised = true;
                    // Marks that the praise state changed, so the caller learns of it through
                    // "clickPraise" on leaving.
                    praiseClicked = true;
                    Intent praiseIntent = new Intent(ACTION_HEADLINE_PRAISE);
                    broadcastManager.sendBroadcast(praiseIntent);
                } else if (praiseBean.iRet.equals("0")) {
                    praiseButton.setSelected(false);
                    praised = false;
                    ToastUtils.show(NewDetailH5Activity.this, praiseBean.info);
                }
                break;
            case TAG_HEADLINE_CANCEL_PRAISE:
                praiseButton.setEnabled(true);
                YzmCodeBean cancelPraiseBean = (YzmCodeBean) bean;
                if (cancelPraiseBean.iRet.equals("1")) {
                    praiseButton.setSelected(false);
                    // A confirmed cancel also counts as a change, and so does a praise followed by
                    // a cancel.
                    praiseClicked = true;
                    praised = false;
                    Intent cancelPraiseIntent = new Intent(ACTION_CANCEL_HEADLINE_PRAISE);
                    broadcastManager.sendBroadcast(cancelPraiseIntent);
                } else if (cancelPraiseBean.iRet.equals("0")) {
                    praiseButton.setSelected(true);
                    praised = true;
                    ToastUtils.show(NewDetailH5Activity.this, cancelPraiseBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // A collect or praise that fails takes taps again, with the state last confirmed.
        switch (tag) {
            case TAG_HEADLINE_COLLECT:
            case TAG_HEADLINE_CANCEL_COLLECT:
                collectButton.setEnabled(true);
                break;
            case TAG_HEADLINE_PRAISE:
            case TAG_HEADLINE_CANCEL_PRAISE:
                praiseButton.setEnabled(true);
                break;
        }
    }

    /**
     * Each level is checked for null, and a missing detail leaves every field and button as it
     * was. A status other than "0", "-1" or "1" leaves that state unchanged, and the next tap
     * still uses the old flag.
     */
    private void fillDetail(HeadlineDetailBean headlineDetailBean) {
        if (headlineDetailBean != null) {
            if (headlineDetailBean.data != null) {
                HeadlineDetailBean.HeadlineDetailData.Detail detail = headlineDetailBean.data.detail;
                if (detail != null) {
                    String status_favorite = detail.status_favorite;
                    if (status_favorite.equals("0") || status_favorite.equals("-1")) {
                        markUncollected();
                    } else if (status_favorite.equals("1")) {
                        markCollected();
                    }

                    String status_praise = detail.status_praise;
                    if (status_praise.equals("0") || status_praise.equals("-1")) {
                        praiseButton.setSelected(false);
                        praised = false;
                    } else if (status_praise.equals("1")) {
                        praiseButton.setSelected(true);
                        praised = true;
                    }

                    // A blank category, such as "  ", falls back to the news title string; the
                    // trim makes a whitespace-only category count as empty.
                    String category = detail.category.toString().trim();
                    if (!TextUtils.isEmpty(category)) {
                        titleView.setText(category);
                    } else {
                        titleView.setText(getResources().getString(R.string.home_title_wedding_news));
                    }
                    // A count of 3 gives a selected button reading "评论(3)"; zero or less gives an
                    // unselected "评论(0)".
                    int commentNumber = NumberUtils.parseInt(detail.comment_count);
                    if (commentNumber > 0) {
                        commentButton.setSelected(true);
                        commentButton.setText("评论(" + commentNumber + ")");
                    } else {
                        commentButton.setSelected(false);
                        commentButton.setText("评论(0)");
                    }
                    // Each share field is overwritten only by a non-empty value, so an empty
                    // headline, link or brief keeps what an earlier detail reply set.
                    if (!TextUtils.isEmpty(detail.headline)) {
                        shareTitle = detail.headline.toString().trim();
                    }
                    if (!TextUtils.isEmpty(detail.share_url)) {
                        shareUrl = detail.share_url.toString().trim();
                    }
                    if (!TextUtils.isEmpty(detail.brief)) {
                        shareText = detail.brief.toString().trim();
                    }
                    // Only the first image is shared. An empty or missing list sets "" so the
                    // share branches skip withMedia.
                    if (ListUtils.isEmpty(detail.imgs)) {
                        shareImageUrl = "";
                    } else {
                        shareImageUrl = detail.imgs.get(0).url;
                    }
                }
            }
        }
    }

    private void fillCommentList(HeadlineCommentListBean headlineCommentListBean) {
        // Page 1 replaces the list instead of appending, so a refresh does not duplicate comments.
        if (currentPage == 1) {
            commentList.clear();
            // Whatever the prior setting, these calls always leave stackFromBottom off.
            if (!listView.isStackFromBottom()) {
                listView.setStackFromBottom(true);
            }
            listView.setStackFromBottom(false);
        }
        // For page 1 this always runs. For a later page it runs only when comments came back: an
        // empty page 3 leaves the earlier comments and visible views untouched, while an empty
        // page 1 hides the whole comment section.
        if (!ListUtils.isEmpty(headlineCommentListBean.data.comment) || currentPage <= 1) {
            if (!ListUtils.isEmpty(headlineCommentListBean.data.comment)) {
                if (headlineCommentListBean.data.comment.size() > 0) {
                    findViewById(R.id.nest_list_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_bold_line).setVisibility(View.VISIBLE);
                    newCommentHint.setVisibility(View.VISIBLE);
                    commentList.addAll(headlineCommentListBean.data.comment);
                }
            }
            // With no comments the list, its divider and the "new comment" hint are hidden
            // together.
            if (ListUtils.isEmpty(headlineCommentListBean.data.comment)) {
                findViewById(R.id.nest_list_view).setVisibility(View.GONE);
                findViewById(R.id.view_bold_line).setVisibility(View.GONE);
                newCommentHint.setVisibility(View.GONE);
            }
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the button's selected look and the collected flag in step; onClick reads only the
     * flag.
     */
    private void markCollected() {
        collectButton.setSelected(true);
        collected = true;
    }

    private void markUncollected() {
        collectButton.setSelected(false);
        collected = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back inside the web page; with no page to go back to it
        // returns the same result as the top bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
            Intent intent1 = new Intent();
            intent1.putExtra("clickPraise", praiseClicked);
            setResult(RESULT_OK, intent1);
            finish();
        }
        // Keys other than back go straight to the default handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library receives the results of screens it started. It runs for
        // every request code, before this screen's own cases.
        UMShareAPI.get(NewDetailH5Activity.this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the result code LoginActivity.RESULT_LOGIN_SUCCESS counts as a completed login.
            // It re-reads the token so later taps stop opening the login screen, then refreshes the
            // detail.
            case REQUEST_LOGIN:
                switch (resultCode) {
                    case LoginActivity.RESULT_LOGIN_SUCCESS:
                        loginToken = HaloCollegeUserLoginManager.getValue(NewDetailH5Activity.this, "login_token");
                        pullDownRefresh(currentPage);
                        break;
                }
                break;
            case REQUEST_COMMENT:
                if (resultCode == NewsFeedCommentActivity.RESULT_COMMENT_SUBMITTED) {
                    // The argument is ignored, so only the detail is refetched; this updates the
                    // comment count, not the comment list.
                    pullDownRefresh(1);
                }
                break;
            case REQUEST_REPLY:
                if (resultCode == NewsFeedReplyActivity.RESULT_REPLY_SUBMITTED) {
                    // The list is re-requested at the current page without resetting it. When
                    // currentPage is 1 the reply clears the list and rebuilds it.
                    requestCommentList(TAG_HEADLINE_COMMENT_LIST, currentPage, pageSize, newsDetailId);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The page is swapped for a blank one before the WebView is destroyed. The field is
            // then nulled so the refresh branch of onClick skips it.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
    }
}
