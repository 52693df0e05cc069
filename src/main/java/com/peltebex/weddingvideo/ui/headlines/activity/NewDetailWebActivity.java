/*
 * Shows one headline article, picked by an id passed in the launching intent. It fetches the
 * article's detail, renders the HTML body in a web view and then loads its comments under it.
 * Every request passes a tag, and onRequestSuccess switches on that tag. A successful detail
 * response binds the fields first and only then asks for the comment list, so comments always come
 * after the detail. Collect and praise need a login token; each disables its button until its
 * response arrives, updates the local flags and sends a local broadcast. Login, comment and reply
 * screens come back through onActivityResult to refresh, and closing the screen reports any praise
 * change to the caller.
 */
package com.peltebex.weddingvideo.ui.headlines.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.special.ui.webview.view.CustomWebView;
import cn.peltebex.library.special.view.scrollview.NestListView;
import cn.peltebex.library.util.NumberUtils;
import cn.peltebex.library.util.TimeCalculate;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.adapter.HeadlineCommentAdapter;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadLineCommentsDetail;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineCommentListBean;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineDetailBean;
import com.peltebex.weddingvideo.ui.login.activity.LoginActivity;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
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
 * listView, currentPage and pageSize are used here but not declared in this class, so they come
 * from BaseListActivity; this activity also serves as click listener and request callback for that
 * base.
 */
public class NewDetailWebActivity extends BaseListActivity {
    //取消资讯收藏广播
    public static final String ACTION_CANCEL_COLLECTION = "com.peltebex.weddingvideo.CANCEL_HEADLINE_COLLECTION";
    //取消资讯赞广播
    public static final String ACTION_CANCEL_PRAISE = "com.peltebex.weddingvideo.CANCEL_HEADLINE_PRAISE";
    //赞广播
    public static final String ACTION_PRAISE = "com.peltebex.weddingvideo.HEADLINE_PRAISE";
    //重新收藏广播
    public static final String ACTION_RE_COLLECT_COLLECTION = "com.peltebex.weddingvideo_RE_COLLECT_HEADLINE_COLLECTION";
    /**
     * Request codes for the login, comment and reply screens. They must stay distinct so
     * onActivityResult can tell the three results apart, and the same codes are also handed to the
     * share SDK.
     */
    private static final int REQUEST_LOGIN = 100;
    /**
     * Request tags are passed with each HttpRequester call and matched in the switch in
     * onRequestSuccess. Two equal values would send a response to the wrong handler, and the
     * switch needs them as compile-time constants.
     */
    private static final String REQUEST_DETAIL_KEY = "request_headline_detail";
    private static final String REQUEST_COMMENT_LIST_KEY = "request_headline_comment_list";
    private static final String REQUEST_COLLECT_KEY = "request_headline_collect";
    private static final String REQUEST_CANCEL_COLLECT_KEY = "request_headline_cancel_collect";
    private static final String REQUEST_PRAISE_KEY = "request_headline_praise";
    private static final String REQUEST_CANCEL_PRAISE_KEY = "request_headline_cancel_praise";
    /**
     * Intent extra that carries the article id. All three start helpers write it, and initView
     * reads it into weddingId.
     */
    private static final String EXTRA_DATA_ID = "newdetaildataid";
    private static final int REQUEST_COMMENT = 1001;
    private static final int REQUEST_REPLY = 1002;
    private LinearLayout shareLayout, contentLayout;
    /**
     * An empty loginToken means the user is logged out, and each action that needs login checks
     * for that. It is read once in initView and read again only after a successful login result.
     * weddingId is the article id sent as wedding_id with every request.
     */
    private String loginToken, weddingId;
    private CustomWebView webView = null;
    private Button collectButton, commentButton, praiseButton;
    private TextView titleView, pageViewsView, praiseCountView, timeView, contentView, commentCountView, categoryView;
    private FrameLayout contentFrame;
    /**
     * These flags track the selected state of the collect and praise buttons. bindDetail and the
     * toggle response handlers set them, and onClick reads them to decide whether to send the
     * request or its cancel.
     */
    private Boolean collected = false, praised = false;
    /**
     * Local praise count, loaded from the detail and then moved by one on each successful praise
     * or cancel response, so the view updates without reloading the detail.
     */
    private int praiseCount;
    private HeadlineCommentAdapter commentAdapter;
    private List<HeadLineCommentsDetail> commentList = new ArrayList<>();
    /**
     * Set to true after any successful praise or cancel, and never set back. Praising and then
     * cancelling still returns true to the caller as the "clickPraise" extra.
     */
    private boolean praiseChanged = false;
    private LocalBroadcastManager broadcastManager;//本地广播
    /**
     * Filled by bindDetail. They stay null until the first detail response arrives, and
     * shareImageUrl is set to "" when the article has no images.
     */
    private String shareTitle, shareBrief, shareUrl, shareImageUrl;

    /**
     * Opens the article without expecting a result.
     */
    public static void start(Context context, String dataId) {
        Intent intent = new Intent(context, NewDetailWebActivity.class);
        intent.putExtra(EXTRA_DATA_ID, dataId);
        context.startActivity(intent);
    }

    /**
     * Opens the article for a result. When the user leaves through the top-bar back button or the
     * back key, the result is -1 with a boolean "clickPraise" extra.
     */
    public static void startForResult(Activity activity, String dataId, int requestCode) {
        Intent intent = new Intent(activity, NewDetailWebActivity.class);
        intent.putExtra(EXTRA_DATA_ID, dataId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant; the result is delivered to the fragment under the given request code.
     */
    public static void startForResult(Fragment fragment, String dataId,
                                      int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NewDetailWebActivity.class);
        intent.putExtra(EXTRA_DATA_ID, dataId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_detail_web);
    }

    @Override
    public void initView() {
        // The base setup runs first, then the views and listeners are wired and the token and
        // article id are read.
        super.initView();
        categoryView = (TextView) findViewById(R.id.user_login_title);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        loginToken = HaloCollegeUserLoginManager.getValue(this, "login_token");
        weddingId = getIntent().getStringExtra(EXTRA_DATA_ID);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Touches on the content area go to touchListener, which closes the share panel when a
        // panel is showing.
        contentLayout.setOnTouchListener(touchListener);
        contentFrame = (FrameLayout) findViewById(R.id.framelayout);
        // The content frame stays hidden until onRequestSuccess first runs, which shows it for any
        // tag.
        contentFrame.setVisibility(View.GONE);
        //给分享点击事件注册监听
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
        listView = (NestListView) findViewById(R.id.nest_list_view);
        commentAdapter = new HeadlineCommentAdapter(this, commentList);
        listView.setAdapter(commentAdapter);
        // Tapping a part of a comment row sends a logged-out user to login. A logged-in user gets
        // the reply screen, whose result comes back under REQUEST_REPLY.
        commentAdapter.setPartClickListener(new HeadlineCommentAdapter.PartClickListener() {
            @Override
            public void onPartClick(View view, HeadLineCommentsDetail bean) {
                if (TextUtils.isEmpty(loginToken)) {
                    Intent intent = new Intent(NewDetailWebActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                } else {
                    NewsFeedReplyActivity.startFromHeadline(
                            NewDetailWebActivity.this, REQUEST_REPLY, bean);
                }
            }
        });
        // Binds the article header and web view that bindDetail writes into.
        initViews();
    }

    private void initViews() {
        webView = (CustomWebView) findViewById(R.id.custom_web_view);
        titleView = (TextView) findViewById(R.id.tv_new_title);
        pageViewsView = (TextView) findViewById(R.id.tv_detail_page_views);
        praiseCountView = (TextView) findViewById(R.id.tv_new_praise_count);
        timeView = (TextView) findViewById(R.id.tv_new_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        commentCountView = (TextView) findViewById(R.id.tv_new_comment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the index into commentList, which backs the
        // adapter.
        NewsCommentDetailActivity.start(this, commentList.get(position));
    }

    /**
     * True when either the content panel or the share panel is visible. The touch handler uses it
     * to decide whether to hide the share panel.
     */
    public boolean isActionBarVisible() {
        return (contentLayout.getVisibility() == View.VISIBLE)
                || (shareLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void pullDownRefresh(int page) {
        // Forwards to loadData, which ignores the page number and always reloads the detail first.
        loadData(page);
    }

    private void requestDetail(String tag, String weddingId) {
        // The body carries only wedding_id.
        FormBody requestBodyBuilder = new FormBody.Builder().add("wedding_id", weddingId).build();
        // A logged-out user sends the same body to the same URL with get, and a logged-in user
        // with post. After a login the detail request therefore switches to post.
        if (TextUtils.isEmpty(loginToken)) {
            HttpRequester.getInstance(this).get(tag, requestBodyBuilder,
                    HeadlineUrls.DETAIL, HeadlineDetailBean.class, this);
        } else {
            HttpRequester.getInstance(this).post(tag, requestBodyBuilder,
                    HeadlineUrls.DETAIL, HeadlineDetailBean.class, this);
        }
    }

    private void requestCommentList(String tag, int page, int perPage, String weddingId) {
        // Example: on page 1 with a pageSize of 10, the body holds page=1, per_page=10 and the
        // article id, and the same get/post choice is made on the token.
        FormBody requestBodyBuilder = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("per_page", String.valueOf(perPage))
                .add("wedding_id", weddingId)
                .build();
        if (TextUtils.isEmpty(loginToken)) {
            HttpRequester.getInstance(this).get(tag, requestBodyBuilder,
                    HeadlineUrls.COMMENT_LIST, HeadlineCommentListBean.class, this);
        } else {
            HttpRequester.getInstance(this).post(tag, requestBodyBuilder,
                    HeadlineUrls.COMMENT_LIST, HeadlineCommentListBean.class, this);
        }
    }

    /**
     * The four toggle requests post only wedding_id to their own URL and parse a YzmCodeBean, of
     * which just iRet and info are read.
     */
    private void requestCollect(String tag, String weddingId) {
        FormBody requestBodyBuilder = new FormBody.Builder().add("wedding_id", weddingId).build();
        HttpRequester.getInstance(this).post(tag, requestBodyBuilder,
                HeadlineUrls.COLLECT, YzmCodeBean.class, this);
    }

    private void requestCancelCollect(String tag, String weddingId) {
        FormBody requestBodyBuilder = new FormBody.Builder().add("wedding_id", weddingId).build();
        HttpRequester.getInstance(this).post(tag, requestBodyBuilder,
                HeadlineUrls.CANCEL_COLLECT, YzmCodeBean.class, this);
    }

    private void requestPraise(String tag, String weddingId) {
        FormBody requestBodyBuilder = new FormBody.Builder().add("wedding_id", weddingId).build();
        HttpRequester.getInstance(this).post(tag, requestBodyBuilder,
                HeadlineUrls.PRAISE, YzmCodeBean.class, this);
    }

    private void requestCancelPraise(String tag, String weddingId) {
        FormBody requestBodyBuilder = new FormBody.Builder().add("wedding_id", weddingId).build();
        HttpRequester.getInstance(this).post(tag, requestBodyBuilder,
                HeadlineUrls.CANCEL_PRAISE, YzmCodeBean.class, this);
    }

    @Override
    protected void loadData(int page) {
        requestDetail(REQUEST_DETAIL_KEY, weddingId);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // The base handling runs first. The content frame becomes visible on every successful
        // response, including the toggle responses.
        super.onRequestSuccess(tag, code, msg, bean);
        contentFrame.setVisibility(View.VISIBLE);
        switch (tag) {
            case REQUEST_DETAIL_KEY:
                HeadlineDetailBean detailBean = (HeadlineDetailBean) bean;
                // iRet "1" is success and "0" shows the server's info text as a toast; any other
                // value changes nothing.
                if (detailBean.iRet.equals("1")) {
                    {
                        bindDetail(detailBean);
                        // Comments are requested only after the detail has been bound, using the
                        // current page, so a failed detail never loads comments.
                        requestCommentList(REQUEST_COMMENT_LIST_KEY, currentPage, pageSize, weddingId);
                    }
                } else if (detailBean.iRet.equals("0")) {
                    ToastUtils.show(this, detailBean.info);
                }
                break;
            case REQUEST_COMMENT_LIST_KEY:
                HeadlineCommentListBean commentListBean = (HeadlineCommentListBean) bean;
                if (commentListBean.iRet.equals("1")) {
                    bindComments(commentListBean);
                } else if (commentListBean.iRet.equals("0")) {
                    ToastUtils.show(this, commentListBean.info);
                }
                break;
            case REQUEST_COLLECT_KEY:
                // The button is enabled again before the result is read, ending the lock set in
                // onClick. A "0" result turns the state back to not collected.
                collectButton.setEnabled(true);
                YzmCodeBean collectSuccessModel = (YzmCodeBean) bean;
                if (collectSuccessModel.iRet.equals("1")) {
                    markCollected();
                    // Listeners registered on the local broadcast manager learn that the article
                    // was collected again.
                    Intent intent = new Intent(ACTION_RE_COLLECT_COLLECTION);
                    broadcastManager.sendBroadcast(intent);
                } else if (collectSuccessModel.iRet.equals("0")) {
                    markUncollected();
                    ToastUtils.show(this, collectSuccessModel.info);
                }
                break;
            case REQUEST_CANCEL_COLLECT_KEY:
                // Same pattern as collecting, reversed: "1" clears the mark and broadcasts the
                // cancel, while "0" restores the collected mark.
                collectButton.setEnabled(true);
                YzmCodeBean cancelCollectSuccessModle = (YzmCodeBean) bean;
                if (cancelCollectSuccessModle.iRet.equals("1")) {
                    markUncollected();
                    Intent intent = new Intent(ACTION_CANCEL_COLLECTION);
                    broadcastManager.sendBroadcast(intent);
                } else if (cancelCollectSuccessModle.iRet.equals("0")) {
                    markCollected();
                    ToastUtils.show(this, cancelCollectSuccessModle.info);
                }
                break;
            case REQUEST_PRAISE_KEY:
                praiseButton.setEnabled(true);
                YzmCodeBean praiseSuccessModel = (YzmCodeBean) bean;
                if (praiseSuccessModel.iRet.equals("1")) {
                    // Example: a count of 4 becomes 5 and the view shows "5". praiseChanged is
                    // also set so the caller hears about it.
                    praiseCount = praiseCount + 1;
                    praiseCountView.setText("" + praiseCount);
                    praiseButton.setSelected(true);
                    praised = true;
                    praiseChanged = true;
                    Intent intent = new Intent(ACTION_PRAISE);
                    broadcastManager.sendBroadcast(intent);
                } else if (praiseSuccessModel.iRet.equals("0")) {
                    // On failure the count is left unchanged, and the view and button are reset to
                    // not praised.
                    praiseCountView.setText("" + praiseCount);
                    praiseButton.setSelected(false);
                    praised = false;
                    ToastUtils.show(this, praiseSuccessModel.info);
                }
                break;
            case REQUEST_CANCEL_PRAISE_KEY:
                praiseButton.setEnabled(true);
                YzmCodeBean cancelPraiseSuccessModle = (YzmCodeBean) bean;
                if (cancelPraiseSuccessModle.iRet.equals("1")) {
                    // Example: a count of 5 drops to 4. A "0" result instead keeps the button
                    // selected and the count unchanged.
                    praiseCount = praiseCount - 1;
                    praiseCountView.setText("" + praiseCount);
                    praiseButton.setSelected(false);
                    praiseChanged = true;
                    praised = false;
                    Intent intent = new Intent(ACTION_CANCEL_PRAISE);
                    broadcastManager.sendBroadcast(intent);
                } else if (cancelPraiseSuccessModle.iRet.equals("0")) {
                    praiseCountView.setText("" + praiseCount);
                    praiseButton.setSelected(true);
                    praised = true;
                    ToastUtils.show(this, cancelPraiseSuccessModle.info);
                }
                break;
        }
    }

    private void bindDetail(HeadlineDetailBean bean) {
        // A response without data or detail leaves every view as it was.
        if (bean == null || bean.data == null) {
            return;
        }
        HeadlineDetailBean.HeadlineDetailData.Detail daily = bean.data.detail;
        if (daily == null) {
            return;
        }
        String favoriteStatus = daily.status_favorite;
        // Favorite status "0" or "-1" shows as not collected and "1" as collected; any other value
        // keeps the previous state.
        if (favoriteStatus.equals("0") || favoriteStatus.equals("-1")) {
            markUncollected();
        } else if (favoriteStatus.equals("1")) {
            markCollected();
        }
        String praiseStatus = daily.status_praise;
        // The praise status follows the same mapping as the favorite status, updating both the
        // button and the praised flag.
        if (praiseStatus.equals("0") || praiseStatus.equals("-1")) {
            praiseButton.setSelected(false);
            praised = false;
        } else if (praiseStatus.equals("1")) {
            praiseButton.setSelected(true);
            praised = true;
        }
        // praiseCount keeps the parsed number, but the view shows "0" for any value that is not
        // positive. So -1 displays as "0" while the field still holds -1.
        int praises = NumberUtils.parseInt(daily.praiseCount);
        praiseCount = praises;
        if (praiseCount > 0) {
            praiseCountView.setText("" + praiseCount);
        } else {
            praiseCountView.setText("" + "0");
        }
        // A blank category falls back to the default news title string.
        String ca = daily.category.toString().trim();
        if (!TextUtils.isEmpty(ca)) {
            categoryView.setText(ca);
        } else {
            categoryView.setText(getResources().getString(R.string.home_title_wedding_news));
        }
        // A blank headline hides the title view instead of showing empty text.
        String title = daily.headline.toString().trim();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The visit count follows the praise rule: a value that is not positive shows as "0".
        int visits = NumberUtils.parseInt(daily.visitCount);
        if (visits > 0) {
            pageViewsView.setText("" + visits);
        } else {
            pageViewsView.setText("" + "0");
        }
        String time = daily.create_time;
        if (!TextUtils.isEmpty(time)) {
            // TimeCalculate formats the raw create_time for display; an empty time hides the view.
            timeView.setText(TimeCalculate.getTime(NewDetailWebActivity.this, time));
        } else {
            timeView.setVisibility(View.GONE);
        }
        String con = daily.content.toString().trim();
        if (!TextUtils.isEmpty(con)) {
            // The article body is HTML loaded with a null base URL. A blank body leaves the web
            // view's current page in place.
            webView.loadDataWithBaseURL(null, con, "text/html", "utf-8", null);
        }
        int comments = NumberUtils.parseInt(daily.comment_count);
        // With comments, for example 3, the count view and bold divider show, the button is
        // selected and its label reads 评论(3). With none, those are hidden and the label reads
        // 评论(0).
        if (comments > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_bold_line).setVisibility(View.VISIBLE);
            commentButton.setSelected(true);
            commentButton.setText("评论(" + comments + ")");
        } else {
            commentCountView.setVisibility(View.GONE);
            findViewById(R.id.view_bold_line).setVisibility(View.GONE);
            commentButton.setSelected(false);
            commentButton.setText("评论(" + "0" + ")");
        }
        // Each share field is overwritten only when the new value is non-empty, so a refresh with
        // a blank field keeps the earlier value.
        if (!TextUtils.isEmpty(daily.headline)) {
            shareTitle = daily.headline.toString().trim();
        }
        if (!TextUtils.isEmpty(daily.share_url)) {
            shareUrl = daily.share_url.toString().trim();
        }
        if (!TextUtils.isEmpty(daily.brief)) {
            shareBrief = daily.brief.toString().trim();
        }
        // Only the first image's URL is used as the share thumbnail. The empty string makes
        // onClick build no thumbnail.
        if (ListUtils.isEmpty(daily.imgs)) {
            shareImageUrl = "";
        } else {
            shareImageUrl = daily.imgs.get(0).url;
        }
    }

    private void bindComments(HeadlineCommentListBean bean) {
        // Page 1 replaces the list rather than appending to it. Whatever the previous setting,
        // stack-from-bottom is switched on and then off, so it ends off.
        if (currentPage == 1) {
            commentList.clear();
            if (listView.isStackFromBottom() == false) {
                listView.setStackFromBottom(true);
            }
            listView.setStackFromBottom(false);
        }
        // A non-empty page is appended and the adapter is told. An empty page 1 still refreshes
        // the adapter so the cleared list shows, while an empty later page does nothing.
        if (!ListUtils.isEmpty(bean.data.comment) || currentPage <= 1) {
            if (!ListUtils.isEmpty(bean.data.comment)) {
                commentList.addAll(bean.data.comment);
            }
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * These two helpers keep the collect button's selected state and the collected flag in step.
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
    public void onClick(View v) {
        super.onClick(v);
        // The thumbnail is built on every click when an image URL exists, though only the share
        // cases use it.
        UMImage thumb = null;
        if (!TextUtils.isEmpty(shareImageUrl)) {
            thumb = new UMImage(this, shareImageUrl);
        }
        switch (v.getId()) {
            case R.id.top_bar_back:
                // Same result as the back key: -1 with the praiseChanged flag, then the screen
                // closes.
                Intent intent = new Intent();
                intent.putExtra("clickPraise", praiseChanged);
                setResult(-1, intent);
                finish();
                break;
            case R.id.btn_click_comment:
                if (TextUtils.isEmpty(loginToken)) {
                    startActivityForResult(new Intent(this,
                            LoginActivity.class), REQUEST_LOGIN);
                } else {
                    // A submitted comment comes back as REQUEST_COMMENT and reloads the detail and
                    // comments.
                    NewsFeedCommentActivity.start(this, weddingId, REQUEST_COMMENT);
                }
                break;
            case R.id.btn_share:
                showShareLayout(contentLayout, shareLayout);
                break;
            case R.id.btn_collect:
                if (TextUtils.isEmpty(loginToken)) {
                    startActivityForResult(new Intent(this,
                            LoginActivity.class), REQUEST_LOGIN);
                } else {
                    // The current collected flag picks between collecting and cancelling.
                    // Disabling the button blocks a second tap until the response handler enables
                    // it again.
                    if (!collected) {
                        collectButton.setEnabled(false);
                        requestCollect(REQUEST_COLLECT_KEY, weddingId);
                    } else if (collected) {
                        collectButton.setEnabled(false);
                        requestCancelCollect(REQUEST_CANCEL_COLLECT_KEY, weddingId);
                    }
                }
                break;
            case R.id.btn_praise:
                if (TextUtils.isEmpty(loginToken)) {
                    startActivityForResult(new Intent(this,
                            LoginActivity.class), REQUEST_LOGIN);
                } else {
                    // The praised flag chooses praise or cancel in the same way, with the button
                    // locked until its response arrives.
                    if (!praised) {
                        praiseButton.setEnabled(false);
                        requestPraise(REQUEST_PRAISE_KEY, weddingId);
                    } else if (praised) {
                        praiseButton.setEnabled(false);
                        requestCancelPraise(REQUEST_CANCEL_PRAISE_KEY, weddingId);
                    }
                }
                break;
            case R.id.share_wei_chat:
                // The thumbnail is attached only when an image URL exists; otherwise the same
                // share goes out with title, brief and link only.
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareBrief)
                            .withMedia(thumb)
                            .withTargetUrl(shareUrl).share();
                } else {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareBrief)
                            .withTargetUrl(shareUrl).share();
                }
                // The panel closes as soon as the share starts; the outcome is reported to
                // shareListener.
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_wei_friends:
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareBrief)
                            .withMedia(thumb)
                            .withTargetUrl(shareUrl).share();
                } else {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareBrief)
                            .withTargetUrl(shareUrl).share();
                }
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_qq:
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareBrief)
                            .withMedia(thumb)
                            .withTargetUrl(shareUrl).share();
                } else {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                            .withTitle(shareTitle)
                            .withText(shareBrief)
                            .withTargetUrl(shareUrl).share();
                }
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_sina:
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    // This platform gets a single text made of the title, brief and URL joined
                    // with nothing between them, plus the thumbnail when there is one.
                    new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                            .withText(shareTitle + shareBrief + shareUrl)
                            .withMedia(thumb)
                            .withFollow("1234567890")
                            .share();
                } else {
                    new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                            .withText(shareTitle + shareBrief + shareUrl)
                            .withFollow("1234567890")
                            .share();
                }
                // Closes the share panel after the share starts, as the other share cases do.
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_cancel:
                hideShareLayout(contentLayout, shareLayout);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 检测到用户按下back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("clickPraise", praiseChanged);
            setResult(-1, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first so its share callbacks can finish; then
        // this screen's own request codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                switch (resultCode) {
                    // login succeeded
                    case LoginActivity.RESULT_LOGIN_SUCCESS:
                        // After a login the token is read again and everything reloads from page
                        // 1. The button states then match the new session.
                        loginToken = HaloCollegeUserLoginManager.getValue(this, "login_token");
                        currentPage = 1;
                        pullDownRefresh(1);
                        break;
                }
                break;
            case REQUEST_COMMENT:
                if (NewsFeedCommentActivity.RESULT_COMMENT_SUBMITTED == resultCode) {
                    // Reloads the detail and then the comments, starting again from page 1.
                    currentPage = 1;
                    pullDownRefresh(1);
                }

                break;
            case REQUEST_REPLY:
                if (NewsFeedReplyActivity.RESULT_REPLY_SUBMITTED == resultCode) {
                    // After a reply only the comment list is reloaded, from page 1. The detail,
                    // counts and status stay as they are.
                    currentPage = 1;
                    requestCommentList(REQUEST_COMMENT_LIST_KEY, 1, pageSize, weddingId);
                }
                break;
        }
    }

    //触屏响应事件
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Touches on the content area close an open share panel.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.ll_content:
                    if (isActionBarVisible()) {
                        hideShareLayout(contentLayout, shareLayout);
                    }
                    break;
            }
            // Returns false so the touch is not consumed and the content's own handling still
            // runs.
            return false;
        }
    };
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
    protected void onDestroy() {
        super.onDestroy();
        // The web view is pointed at a blank page, its memory is freed and it is destroyed, then
        // the field is cleared so this cleanup runs only once.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
    }
}
