/*
 * Provides share panels that subclasses open to send a title, description, thumbnail and link
 * through the Umeng social SDK to the WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE and SMS platforms.
 * Each show method builds a panel whose per-platform callbacks assemble a ShareAction, start it
 * and dismiss the panel. Most of those callbacks report to the shared shareListener, which shows a
 * transparent dialog when a share starts and hides it on result, error or cancel. The article
 * variant first creates a share code, appends it to the link, and records type, channel and other
 * details in public fields. The lifecycle overrides forward saved state and activity results to
 * UMShareAPI, hide the transparent dialog on resume once a share has begun, and on destroy release
 * the SDK and dismiss the stored panels.
 */
package com.peltebex.weddingvideo.baserooter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.dialog.ShareEditDialog;
import com.peltebex.weddingvideo.dialog.ShareHelper;
import com.peltebex.weddingvideo.dialog.SharePanelDialog;
import com.peltebex.weddingvideo.common.permission.PermissionDeniedHelper;
import com.peltebex.weddingvideo.common.permission.PermissionRationale;
import com.debug.log.DebugLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import tencent.tls.tools.MD5;

/**
 * 分享界面的基类
 */
public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {

    /**
     * Holds the panel from whichever of the three share-panel methods ran last; each call replaces
     * the reference, so onDestroy dismisses only the latest one.
     */
    protected SharePanelDialog shareDialog;
    /**
     * The dialog from the last showArticleShareDialog call, kept so onDestroy can dismiss it.
     */
    protected ShareEditDialog articleShareDialog;
    /**
     * When non-empty, the Sina callbacks of showShareDialogWithIcon and
     * showShareDialogWithListener attach the image; when null or empty they send text only.
     */
    public String shareMediaFlag;
    /**
     * Used instead of desc by the Sina, SMS and QZONE callbacks of showShareDialogWithListener,
     * both as text and as web description.
     */
    public String shareTitle;
    public String shareExtra;
    public String articleTitle;
    /**
     * showArticleShareDialog sets this to article and fills articleTitle, shareUrl and shareImage
     * from its own arguments.
     */
    public String shareType;
    /**
     * Hash produced by generateShareCode; appendShareCode adds it to links, and the article
     * callbacks hand it to the ShareCodeListener.
     */
    public String shareCode;
    /**
     * Channel tag of the last article share picked: wxpyq, wxpy, sina, qq or qqkj; picking SMS
     * leaves the earlier value in place.
     */
    public String shareChannel;
    public String shareUrl;
    public String shareImage;
    public String shareSubtitle;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the same bundle so the share SDK can store its own state alongside the
        // activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Set by shareListener.onStart; nothing in this class sets it back to false, so after the
     * first share every onResume hides the transparent dialog.
     */
    public boolean sharePending = false;

    /**
     * Builds and shows a share panel whose thumbnail is the string image reference userImage,
     * returning the panel so the caller can keep or dismiss it; every platform reports to
     * shareListener. The fourth constructor argument is true only when url is non-empty.
     */
    public SharePanelDialog showShareDialog(final String title, final String desc, final String userImage, final String url) {
        shareDialog = new SharePanelDialog(this, null, R.layout.dialog_share, !TextUtils.isEmpty(url), new SharePanelDialog.SharePanelListener() {
            @Override
            public void shareToWeiChat(SharePanelDialog dialog) {
                // 微信朋友圈
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                // Appending an empty string turns a null into the text null instead of passing
                // null to the SDK; for example, a null title is shared as the word null.
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                // desc goes into withText as well as into the web object, so the description
                // travels in both places.
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                // The panel is dismissed as soon as share() is started, not when the result comes
                // back; the result still reaches shareListener.
                dialog.dismiss();
            }

            @Override
            public void shareToWeiFriends(SharePanelDialog dialog) {
                // 微信聊天
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToSina(SharePanelDialog dialog) {
                DebugLog.e("shareOnSina", userImage);
                // With a non-empty image reference the image is attached; otherwise only text is
                // sent. Either way the text is title, a hyphen, desc and url run together, so
                // title A, desc B and url u give A-Bu.
                if (!TextUtils.isEmpty(userImage)) {
                    DebugLog.e("shareOnSina", title);
                    UMImage image = new UMImage(HaloBaseShareActivity.this,
                            userImage);//网络图片
                    new ShareAction(HaloBaseShareActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + desc + url)
                            .withMedia(image).share();
                } else {
                    DebugLog.e("shareOnSina", url);
                    new ShareAction(HaloBaseShareActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + desc + url)
                            .share();
                }
                dialog.dismiss();
            }

            @Override
            public void shareToQq(SharePanelDialog dialog) {
                // qq聊天
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToMessage(SharePanelDialog dialog) {
                // 短信
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToQqCircle(SharePanelDialog dialog) {
                //qq空间
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }
        });
        shareDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        return shareDialog;
    }

    /**
     * Shared callback for most share actions here: onStart marks a share as pending and shows the
     * transparent dialog, and each end state hides it again.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            sharePending = true;
            // The three WEIXIN platforms pass false to showTransparentDialogCancelable, and every
            // other platform passes true.
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                    || platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                showTransparentDialogCancelable(false);
            } else {
                showTransparentDialogCancelable(true);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The dialog is hidden on every outcome, so result, error and cancel all leave the
            // screen in the same state.
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onResult：" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onError：" + platform + "|Throwable:" + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onCancel：" + platform);

        }
    };

    /**
     * Same panel as showShareDialog, but the thumbnail is an int image resource and nothing is
     * returned. Because an int cannot be empty, the Sina callback decides on the shareMediaFlag
     * field instead of on the image.
     */
    public void showShareDialogWithIcon(final String title, final String desc, final int userImage, final String url) {
        // Stored in the field, so onDestroy dismisses this panel as well.
        shareDialog = new SharePanelDialog(this, null, R.layout.dialog_share, !TextUtils.isEmpty(url), new SharePanelDialog.SharePanelListener() {
            @Override
            public void shareToWeiChat(SharePanelDialog dialog) {
                // 微信朋友圈
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToWeiFriends(SharePanelDialog dialog) {
                // 微信聊天
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToSina(SharePanelDialog dialog) {
                // Attaches the resource image only when shareMediaFlag is non-empty; the text is
                // the same title-hyphen-desc-url run either way.
                if (!TextUtils.isEmpty(shareMediaFlag)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this,
                            userImage);
                    new ShareAction(HaloBaseShareActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + desc + url)
                            .withMedia(image).share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + desc + url)
                            .share();
                }
                dialog.dismiss();
            }

            @Override
            public void shareToQq(SharePanelDialog dialog) {
                // qq聊天
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToMessage(SharePanelDialog dialog) {
                // 短信
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToQqCircle(SharePanelDialog dialog) {
                // qq空间
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }
        });
        shareDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the dialog shown by onStart whenever this activity comes back to the foreground
        // after a share began, even if none of onResult, onError or onCancel has run.
        if (sharePending) {
            dismissTransparentDialog();
        }

    }

    public void generateShareCode() {
        // MD5 of an expression built from the logged-in user's id and the current time in whole
        // seconds, so two calls for the same user within the same second yield the same code.
        shareCode = MD5.toMD5(UserLoginBean.getUserLoginData().user.id + System.currentTimeMillis() / 1000L);
    }

    /**
     * Variant whose WEIXIN_CIRCLE, WEIXIN and QQ shares report to the caller's listener. Its Sina,
     * SMS and QZONE shares still report to shareListener and take their description from the
     * shareTitle field instead of desc.
     */
    public void showShareDialogWithListener(final String title, final String desc, final String userImage, final String url, final UMShareListener listener) {
        // Also stored in the field, so onDestroy dismisses this panel.
        shareDialog = new SharePanelDialog(this, null, R.layout.dialog_share, !TextUtils.isEmpty(url), new SharePanelDialog.SharePanelListener() {
            @Override
            public void shareToWeiChat(SharePanelDialog dialog) {
                //微信朋友圈
                UMWeb web = new UMWeb(url);
                web.setTitle(title + "");      //标题
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setDescription(desc + "");//描述
                // This WEIXIN_CIRCLE share attaches only the web object, with no withText call.
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(listener).withMedia(web).share();
                dialog.dismiss();
            }

            @Override
            public void shareToWeiFriends(SharePanelDialog dialog) {
                // 微信聊天
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(listener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToSina(SharePanelDialog dialog) {
                // Sina text here is title, a hyphen, the shareTitle field and url; for example,
                // title A, shareTitle T and url u give A-Tu.
                if (!TextUtils.isEmpty(shareMediaFlag)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this,
                            userImage);//网络图片
                    new ShareAction(HaloBaseShareActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + shareTitle + url)
                            .withMedia(image).share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + shareTitle + url)
                            .share();
                }
                dialog.dismiss();
            }

            // QQ goes through the storage-permission request below, so the panel stays open until
            // permission is granted and the share starts.
            @Override
            public void shareToQq(SharePanelDialog dialog) {
                // qq聊天
                shareQqAfterCameraPermission(HaloBaseShareActivity.this, title, desc, userImage, url, listener, dialog);
            }

            @Override
            public void shareToMessage(SharePanelDialog dialog) {
                // 短信
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(shareTitle + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener).withText(shareTitle).withMedia(web)
                        .share();

                dialog.dismiss();
            }

            @Override
            public void shareToQqCircle(SharePanelDialog dialog) {
                // qq空间
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(shareTitle + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).withText(shareTitle).withMedia(web)
                        .share();
                dialog.dismiss();
            }
        });
        shareDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Requests the STORAGE permission group and shares a web link to QQ, reporting to listener,
     * only after the request is granted; the activity argument is used only for the denial
     * handling.
     */
    private void shareQqAfterCameraPermission(final Activity activity, final String title, final String desc, final String userImage, final String url, final UMShareListener listener, final SharePanelDialog dialog) {
        // A tap that ClickUtil counts as fast for the 1000 interval returns at once, so repeated
        // taps do not start a second request, and the panel stays open.
        if (library.util.click.ClickUtil.isFastClick(1000)) {
            return;
        }
        com.yanzhenjie.permission.AndPermission.with(HaloBaseShareActivity.this).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE).rationale(new PermissionRationale()).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                DebugLog.e("permission", "camera:授权拍照权限");
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this.getActivity(), userImage));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this.getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(listener).withText(desc).withMedia(web)
                        .share();
                // The panel closes only on the granted path; after a denial it remains open and
                // another platform can be picked.
                dialog.dismiss();
            }
        }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                //权限失败
                DebugLog.e("permission", "camera:拒绝拍照权限");
                // The settings dialog appears only when a denied permission is marked as always
                // denied; an ordinary denial just logs.
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                    //提示用户开启权限
                    PermissionDeniedHelper.showSettingDialog(activity, data);
                }
            }
        }).start();
    }


    /**
     * Receives the share code after an article share through any channel except SMS.
     */
    public interface ShareCodeListener {
        void onShareCode(String shareCode);
    }

    /**
     * Opens the editable article share dialog. Every callback appends share_code to url. All
     * callbacks except SMS set shareChannel, pass shareCode to listener when it is non-null, and
     * record the share through ShareHelper.shareMedia with a channel tag: wx for both WEIXIN
     * platforms, wb for SINA, and thd for QQ and QZONE.
     */
    public void showArticleShareDialog(final String type_id, final String from, final String title, final String desc, final String img, final String url, final ShareCodeListener listener) {
        // Must run before any appendShareCode call, which reads shareCode. A new code is made each time
        // the dialog opens, and every channel picked from that dialog reuses it.
        generateShareCode();
        // These public fields outlive this call, and articleTitle keeps the original title even
        // when the dialog passes back a different one.
        shareType = "article";
        articleTitle = title;
        shareUrl = url;
        shareImage = img;
        articleShareDialog = new ShareEditDialog(this, title, img,
                R.layout.dialog_share_article, new ShareEditDialog.ShareEditListener() {
            // The callback's title parameter shadows the method's title, so the shared title is
            // whatever ShareEditDialog passes back, not necessarily the one given here.
            @Override
            public void shareToWeiChat(ShareEditDialog dialog, String title) {
                // 微信朋友圈
                shareChannel = "wxpyq";
                UMWeb web = new UMWeb(appendShareCode(url));
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
                // The listener runs after share() is called and the dialog is dismissed, not after
                // the share result arrives.
                if (listener != null) {
                    listener.onShareCode(shareCode);
                }
                // Appending an empty string turns a null type_id into the text null; the empty
                // strings fill the remaining ShareHelper arguments.
                ShareHelper.shareMedia(HaloBaseShareActivity.this, "shareArticle", "wx", type_id + "", "", "", "", from);
            }

            @Override
            public void shareToWeiFriends(ShareEditDialog dialog, String title) {
                // 微信聊天
                shareChannel = "wxpy";
                UMWeb web = new UMWeb(appendShareCode(url));
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
                if (listener != null) {
                    listener.onShareCode(shareCode);
                }
                ShareHelper.shareMedia(HaloBaseShareActivity.this, "shareArticle", "wx", type_id + "", "", "", "", from);
            }

            @Override
            public void shareToSina(ShareEditDialog dialog, String title) {
                shareChannel = "sina";
                // The branch depends on whether img is empty; the text always ends with the coded
                // link, as in title-descLink.
                if (!TextUtils.isEmpty(img)) {
                    UMWeb web = new UMWeb(appendShareCode(url));
                    UMImage image = new UMImage(HaloBaseShareActivity.this, img);
                    web.setThumb(image);  //缩略图
                    web.setTitle(title + "");      //标题
                    web.setDescription(desc + "");//描述
                    // The Sina text carries the url with share_code, and only the image is
                    // attached, not the object built above.
                    new ShareAction(HaloBaseShareActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + desc + appendShareCode(url))
                            .withMedia(image).share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(shareListener).withText(title + "-" + desc + appendShareCode(url))
                            .share();
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onShareCode(shareCode);
                }
                ShareHelper.shareMedia(HaloBaseShareActivity.this, "shareArticle", "wb", type_id + "", "", "", "", from);
            }

            @Override
            public void shareToQq(ShareEditDialog dialog, String title) {
                shareChannel = "qq";
                // qq聊天
                UMWeb web = new UMWeb(appendShareCode(url));
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
                if (listener != null) {
                    listener.onShareCode(shareCode);
                }
                ShareHelper.shareMedia(HaloBaseShareActivity.this, "shareArticle", "thd", type_id + "", "", "", "", from);
            }

            // The SMS share appends share_code but does not touch shareChannel, does not notify
            // listener and does not call ShareHelper.
            @Override
            public void shareToMessage(ShareEditDialog dialog, String title) {
                // 短信
                UMWeb web = new UMWeb(appendShareCode(url));
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
            }

            @Override
            public void shareToQqCircle(ShareEditDialog dialog, String title) {
                //qq空间
                shareChannel = "qqkj";
                UMWeb web = new UMWeb(appendShareCode(url));
                web.setThumb(new UMImage(HaloBaseShareActivity.this, img));  //缩略图
                web.setTitle(title + "");      //标题
                web.setDescription(desc + "");//描述
                new ShareAction(HaloBaseShareActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).withText(desc).withMedia(web)
                        .share();
                dialog.dismiss();
                if (listener != null) {
                    listener.onShareCode(shareCode);
                }
                ShareHelper.shareMedia(HaloBaseShareActivity.this, "shareArticle", "thd", type_id + "", "", "", "", from);
            }
        });
        // The fifth show argument is false here, while the three share-panel methods pass true.
        articleShareDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
        articleShareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Returns url with share_code added: with a code of c, page?id=5 becomes
     * page?id=5&share_code=c and page becomes page?share_code=c.
     */
    private String appendShareCode(String url) {
        String separator = "&";
        // url must not be null, since contains would throw; an existing question mark anywhere in
        // url selects the ampersand separator.
        if (url.contains("?")) {
            separator = "&";
        } else {
            separator = "?";
        }
        // If shareCode has not been set yet, string concatenation appends the literal text null as
        // the code.
        url = url + separator + "share_code=" + shareCode;
        return url;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the SDK finish shares that return through onActivityResult
        // and then call the registered share listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees what UMShareAPI holds for this activity; after this point no further share
        // callbacks are expected here.
        UMShareAPI.get(this).release();
        // Dismisses the stored panels so they do not outlive the activity's window.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (articleShareDialog != null) {
            articleShareDialog.dismiss();
        }
    }
}
