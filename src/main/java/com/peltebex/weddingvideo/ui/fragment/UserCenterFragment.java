/*
 * Builds the user-center screen. It inflates a layout once, shows the stored username and avatar,
 * and routes taps on eight rows to other screens, cache clearing, an app-store page, a share board
 * or a feedback dialog. The fragment is its own click listener and its own HTTP callback: text
 * typed in the feedback dialog goes through requestSendAdvice to a POST tagged SENDADVICE, and the
 * reply returns through onRequestSuccess, which matches that tag. Name and avatar come from the
 * login manager's stored values in initData, and the host can push new values later through
 * refreshUserInfo or refreshUserAvatar. initView must run before initData or any refresh, because
 * those write into the views it looks up.
 */
package com.peltebex.weddingvideo.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseFragementProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.activity.userinfo.AboutUsActivity;
import com.peltebex.weddingvideo.ui.activity.userinfo.MyCollectionListActivity;
import com.peltebex.weddingvideo.ui.activity.userinfo.MyCommentListActitivy;
import com.peltebex.weddingvideo.ui.activity.userinfo.UserInfoActivity;
import com.peltebex.weddingvideo.ui.fragment.bean.FeedbackBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.view.dialog.AdviceDialog;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 我的界面
 */

public class UserCenterFragment extends BaseFragementProgress {

    /**
     * Root view kept for reuse, so later onCreateView calls return it instead of inflating again;
     * initView and the first lazyLoad therefore run once per fragment instance.
     */
    private View mView;
    private RelativeLayout mRl_usercenter_userinfo;
    private RoundedImageView mIv_usercenter_icon_user;
    private TextView mTv_usercenter_username;
    private RelativeLayout mRl_usercenter_mycommentlist;
    private RelativeLayout mRl_usercenter_mycollectionlist;
    private RelativeLayout mRl_usercenter_clearmemory;
    private RelativeLayout mRl_usercenter_givepraise;
    private RelativeLayout mRl_usercenter_recommendfriend;
    private RelativeLayout mRl_usercenter_aboutus;
    /**
     * Link sent as the share target on three platforms; SINA gets it appended to its text instead.
     */
    private String share_url = "http://app.example";
    /**
     * Method tag passed with the feedback request and compared in onRequestSuccess to recognise
     * its response.
     */
    public static final String SENDADVICE = "sendAdvice";
    private RelativeLayout mRl_usercenter_advice;
    public static final String ICON_URL = "icon_url";
    public static final String ICON_IMAGE_URL = "icon_image_url";
    /**
     * Request code handed to UserInfoActivity.startActivityForResult together with the host
     * activity.
     */
    public static final int REQUEST_CODE = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view wiring happen only on the first call; isPrepared is set before
        // lazyLoad so the check there sees the views as ready.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_usercenter, container, false);
            initView(mView);
            isPrepared = true;
            lazyLoad();
        }
        return mView;
    }

    @Override
    protected void lazyLoad() {
        // Data loads either when the view is prepared, visible and already loaded once, or
        // whenever nothing has loaded yet; with mHasLoadedOnce false the second branch runs
        // whatever isPrepared and isVisible are.
        if (isPrepared && isVisible && mHasLoadedOnce) {
            initData();
        } else if (!mHasLoadedOnce) {
            initData();
        }
    }

    @Override
    public void initView(View view) {
        // Views are looked up through mView rather than the view parameter; both are the same
        // object when called from onCreateView.
        mRl_usercenter_userinfo = (RelativeLayout) mView.findViewById(R.id.rl_usercenter_userinfo);
        mIv_usercenter_icon_user = (RoundedImageView) mView.findViewById(R.id.iv_usercenter_icon_user);
        mIv_usercenter_icon_user.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mTv_usercenter_username = (TextView) mView.findViewById(R.id.tv_usercenter_username);
        mRl_usercenter_mycommentlist = (RelativeLayout) mView.findViewById(R.id.rl_usercenter_mycommentlist);
        mRl_usercenter_mycollectionlist = (RelativeLayout) mView.findViewById(R.id.rl_usercenter_mycollectionlist);
        mRl_usercenter_clearmemory = (RelativeLayout) mView.findViewById(R.id.rl_usercenter_clearmemory);
        mRl_usercenter_givepraise = (RelativeLayout) mView.findViewById(R.id.rl_usercenter_givepraise);
        mRl_usercenter_recommendfriend = (RelativeLayout) mView.findViewById(R.id.rl_usercenter_recommendfriend);
        mRl_usercenter_aboutus = (RelativeLayout) mView.findViewById(R.id.rl_usercenter_aboutus);
        mRl_usercenter_advice = (RelativeLayout) mView.findViewById(R.id.rl_usercenter_advice);

        // Every row reports to this fragment's onClick, which switches on the view id.
        mRl_usercenter_userinfo.setOnClickListener(this);
        mRl_usercenter_mycommentlist.setOnClickListener(this);
        mRl_usercenter_mycollectionlist.setOnClickListener(this);
        mRl_usercenter_clearmemory.setOnClickListener(this);
        mRl_usercenter_givepraise.setOnClickListener(this);
        mRl_usercenter_recommendfriend.setOnClickListener(this);
        mRl_usercenter_aboutus.setOnClickListener(this);
        mRl_usercenter_advice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String username = HaloCollegeUserLoginManager.getValue(getContext(), "login_username");
        // An empty stored name leaves the text the layout already shows.
        if (!TextUtils.isEmpty(username)) {
            mTv_usercenter_username.setText(username);
        }
        //头像增加一个时间戳
        String avatar = HaloCollegeUserLoginManager.getValue(getContext(), "login_avatar");
        // The current milliseconds appended after "?_" make each load a new URL, so Glide's
        // URL-keyed caches cannot return an older avatar after a change; "a.jpg" becomes "a.jpg?_"
        // followed by digits. The URL is built before the check but only used when the stored
        // avatar is non-empty.
        String icon_image_url = avatar + "?_" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(icon_image_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(R.drawable.img_default_avatar).into(mIv_usercenter_icon_user);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View v) {
        // The base class sees every tap before the switch handles it.
        super.onClick(v);
        switch (v.getId()) {
            //编辑个人信息
            case R.id.rl_usercenter_userinfo:
                UserInfoActivity.startActivityForResult(getActivity(), REQUEST_CODE);
                break;
            //我的评论列表
            case R.id.rl_usercenter_mycommentlist:
                openActivity(MyCommentListActitivy.class);
                break;
            //我的收藏列表
            case R.id.rl_usercenter_mycollectionlist:
                openActivity(MyCollectionListActivity.class);
                break;
            //清空缓存
            case R.id.rl_usercenter_clearmemory:
                // Glide requires clearMemory on the main thread and clearDiskCache off it, so the
                // disk part runs on a new thread; the toast appears at once, before the disk clear
                // has finished.
                Glide.get(getContext()).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getContext()).clearDiskCache();
                    }
                }).start();
                ToastUtils.show(getContext(), "已清理缓存");
                break;
            //给好评
            case R.id.rl_usercenter_givepraise:
                // Opening a market link throws when no app handles it; the catch turns that into a
                // toast instead of a crash.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(getContext(), "error -1045");
                }
                break;
            //分享给朋友
            case R.id.rl_usercenter_recommendfriend:
                umengShareDialog();
                break;
            //关于我们
            case R.id.rl_usercenter_aboutus:
                openActivity(AboutUsActivity.class);
                break;
            //投诉与建议
            case R.id.rl_usercenter_advice:
                // The dialog hands the typed content to submit, which starts the request; cancel
                // adds no action of its own.
                new AdviceDialog(getActivity(), new AdviceDialog.OnAdviceListener() {
                    @Override
                    public void submit(Dialog dialog, String content) {
                        requestSendAdvice(content);
                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                }).showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a board limited to four platforms; choosing one starts a second ShareAction for that
     * platform with the same title, text, icon and link, all reporting to umShareListener.
     */
    private void umengShareDialog() {
        // The launcher icon is the image for every platform; it is built once and captured by the
        // board callback.
        final UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher);//资源文件
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        switch (share_media) {
                            case WEIXIN:
                                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                        .withTitle(getString(R.string.aboutus_content))
                                        .withText(getString(R.string.share_content))
                                        .withMedia(image)
                                        .withTargetUrl(share_url)
                                        .share();
                                break;
                            case WEIXIN_CIRCLE:
                                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                        .withTitle(getString(R.string.aboutus_content))
                                        .withText(getString(R.string.share_content))
                                        .withMedia(image)
                                        .withTargetUrl(share_url)
                                        .share();
                                break;
                            case SINA:
                                // For SINA the link is joined to the text and no target URL is
                                // set, unlike the other three platforms.
                                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                                        .withText(getString(R.string.share_content) + share_url)
                                        .withTitle(getString(R.string.aboutus_content))
                                        .withMedia(image)
                                        .share();
                                break;
                            case QQ:
                                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                        .withTitle(getString(R.string.aboutus_content))
                                        .withText(getString(R.string.share_content))
                                        .withMedia(image)
                                        .withTargetUrl(share_url)
                                        .share();
                                break;
                            default:
                                break;
                        }
                    }
                }).open();

    }

    /**
     * Only a successful share is logged; errors and cancels produce no output.
     */
    private UMShareListener umShareListener = new UMShareListener() {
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

    /**
     * The update is skipped until initView has found the name view, which also keeps
     * refreshUserAvatar from loading into an unset image view; loginDataBean and its nested data
     * and user must be non-null.
     */
    public void refreshUserInfo(LoginDataBean loginDataBean) {
        if (mTv_usercenter_username != null) {
            mTv_usercenter_username.setText(loginDataBean.data.user.username);
            refreshUserAvatar(loginDataBean.data.user.avatar);
        }
    }

    /**
     * Uses the same timestamp suffix as initData, but has no empty check on the URL, and a caller
     * must wait until initView has run.
     */
    public void refreshUserAvatar(String avatar_url) {
        //头像增加一个时间戳
        String icon_image_url =avatar_url + "?_" + System.currentTimeMillis();
        Glide.with(this).load(icon_image_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(R.drawable.img_default_avatar).into(mIv_usercenter_icon_user);
    }

    /**
     * 发送投诉与建议
     *
     * @param content 建议内容
     */
    protected void requestSendAdvice(String content) {
        // The progress dialog appears only when the network is up, yet the request is sent in both
        // cases.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            showProgressDialog("正在发送，请稍后...");
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("content", content);
        // This fragment is passed as the callback; the reply is parsed into FeedbackBean and comes
        // back tagged with SENDADVICE.
        MyHttpRequestManager.getInstance(getContext()).netPostRequestMustLogin(SENDADVICE, requestParams, ConfigData.SendAdviceUrl, FeedbackBean.class, this);

    }

    @Override
    public void onRequestSuccess(String method, int iResponseCode, String strResultMsg, BaseHaloBean baseBeanResult) {
        super.onRequestSuccess(method, iResponseCode, strResultMsg, baseBeanResult);
        // The progress dialog is closed on every successful callback, whichever request it
        // answers.
        closeDialog();
        if (method.equals(SENDADVICE)) {
            FeedbackBean adviceBean = (FeedbackBean) baseBeanResult;
            // Only iRet "1" shows the server's info text; any other value shows nothing.
            if (adviceBean.iRet.equals("1")) {
                ToastUtils.show(getContext(), adviceBean.info);
            }
        }
    }
}
