/*
 * Abstract fragment layer that builds share panels and sends link or image shares through the
 * Umeng social SDK to WeChat, Moments, Sina, QQ, Qzone and SMS. Each show method creates a dialog
 * whose per-platform callbacks build UMWeb and UMImage objects, start a ShareAction and dismiss
 * the dialog. The shared shareListener shows a transparent dialog when a share starts and hides it
 * on result, error or cancel, and onResume hides it again once any share has started. Article
 * shares also create a share code, append it to the link, record the share fields, notify an
 * OnShareCompleteListener and report through ShareHelper. The fragment forwards state saving and
 * activity results to UMShareAPI and releases it in onDestroy.
 */
package com.peltebex.weddingvideo.baserooter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;

import com.debug.log.DebugLog;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.common.permission.PermissionDeniedHelper;
import com.peltebex.weddingvideo.common.permission.PermissionRationale;
import com.peltebex.weddingvideo.dialog.ShareEditDialog;
import com.peltebex.weddingvideo.dialog.ShareHelper;
import com.peltebex.weddingvideo.dialog.SharePanelDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import library.util.click.ClickUtil;
import tencent.tls.tools.MD5;

public abstract class BaseShareFragment extends BaseStateFragment {


    public String shareType;//分享类型
    /**
     * Set to true only in shareListener.onStart and never reset in this class, so after the first
     * share every onResume hides the transparent dialog.
     */
    public boolean shareStarted = false;
    /**
     * Holds only the panel created by showShareDialog; the other show methods keep their dialogs
     * in locals, so onDestroy dismisses only this one.
     */
    protected SharePanelDialog shareDialog;
    /**
     * Filled by the article share callbacks with a short platform code such as wxpy or qqkj.
     */
    public String sharePlatform;
    public String shareImageUrl;
    public String shareUrl;
    public String articleTitle;
    /**
     * Written by createShareCode and read by appendShareCode and the article share callbacks.
     */
    public String shareCode;
    public String shareTitle;
    public String shareContent;
    public String shareId;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the SDK can keep its own state across recreation of the activity.
        UMShareAPI.get(getActivity()).onSaveInstanceState(outState);
    }

    /**
     * 根据用户id和当前时间生成分享码
     */
    public void createShareCode() {
        // Hashes the logged-in user's id together with the current time in whole seconds, so two
        // calls by the same user within one second produce the same code.
        shareCode = MD5.toMD5(UserLoginBean.getUserLoginData().user.id + System.currentTimeMillis() / 1000);

    }

    /**
     * 显示分享面板
     *
     * @param title
     * @param summary
     * @param imageUrl
     * @param url
     */
    public SharePanelDialog showShareDialog(String title, String summary, String imageUrl, String url) {
        // The fourth argument is true only when url is non-empty; the panel is kept in shareDialog
        // and returned to the caller.
        shareDialog = new SharePanelDialog(getActivity(), null, R.layout.dialog_share, !TextUtils.isEmpty(url), new SharePanelDialog.SharePanelListener() {
            @Override
            public void shareToWeiFriends(SharePanelDialog dialog) {
                // Link-card platforms wrap url in a UMWeb with an image thumbnail; title + ""
                // turns a null title into the text "null" instead of passing null.
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToWeiChat(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToSina(SharePanelDialog dialog) {
                // Sina gets plain text rather than a link card: title "A", summary "B" and url "U"
                // become "A-BU", with the image attached only when imageUrl is non-empty.
                if (!TextUtils.isEmpty(imageUrl)) {
                    UMImage umImage = new UMImage(getActivity(), imageUrl);
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + summary + url).withMedia(umImage).share();
                } else {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + summary + url).share();
                }

                dialog.dismiss();
            }

            @Override
            public void shareToQq(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToMessage(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SMS).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToQqCircle(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }
        });
        shareDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        return shareDialog;
    }
    /**
     * Same panel as showShareDialog, but thumbnails come from a drawable resource id; the dialog
     * is not stored in shareDialog, so onDestroy does not dismiss it.
     */
    public void showShareDialogWithResId(String title, String summary, int imageResId, String url) {
        SharePanelDialog sharePanelDialog = new SharePanelDialog(getActivity(), null, R.layout.dialog_share, !TextUtils.isEmpty(url), new SharePanelDialog.SharePanelListener() {
            @Override
            public void shareToWeiFriends(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageResId);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToWeiChat(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageResId);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToSina(SharePanelDialog dialog) {
                // A resource id of 0 is treated as having no image, so Sina gets text only.
                if (imageResId != 0) {
                    UMImage umImage = new UMImage(getActivity(), imageResId);
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + summary + url).withMedia(umImage).share();
                } else {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + summary + url).share();
                }

                dialog.dismiss();
            }

            @Override
            public void shareToQq(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageResId);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToMessage(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageResId);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SMS).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToQqCircle(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageResId);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }
        });
        sharePanelDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        sharePanelDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the transparent dialog on return from the share target app, for the case where no
        // shareListener callback has hidden it yet.
        if (shareStarted) {
            dismissTransparentDialog();
        }
    }

    /**
     * Used by most share callbacks in this class; onStart shows the transparent dialog and every
     * other callback hides it.
     */
    public UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            shareStarted = true;
            showTransparentDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissTransparentDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissTransparentDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissTransparentDialog();
        }
    };

    /**
     * 给链接追加分享码
     *
     * @param url
     * @return
     */
    private String appendShareCode(String url) {
        // For example, "p?a=1" becomes "p?a=1&share_code=X" and "p" becomes "p?share_code=X"; a
        // null url throws NullPointerException at contains.
        if (url.contains("?")) {
            return url + "&share_code=" + shareCode;
        } else {
            return url + "?share_code=" + shareCode;
        }
    }

    /**
     * 文章分享
     *
     * @param id
     * @param source
     * @param title
     * @param summary
     * @param imageUrl
     * @param url
     * @param listener
     */
    public void showArticleShareDialog(final String id, final String source, final String title, final String summary, final String imageUrl, final String url, final OnShareCompleteListener listener) {
        // The share code is fixed once per dialog, so every platform chosen from it reports the
        // same shareCode.
        createShareCode();
        // These fields record the current article share and are overwritten by each call.
        shareType = "article";
        articleTitle = title;
        shareUrl = url;
        shareImageUrl = imageUrl;
        // Each callback receives a title from the edit dialog, which shadows the method's title
        // parameter, so the shared card carries the dialog's title.
        ShareEditDialog shareDialog = new ShareEditDialog(getActivity(), title , imageUrl, R.layout.dialog_share_article, new ShareEditDialog.ShareEditListener() {
            @Override
            public void shareToWeiFriends(ShareEditDialog dialog, String title) {
                sharePlatform = "wxpyq";
                UMWeb umWeb = new UMWeb(appendShareCode(url));
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();

                // Called right after the share is issued and the dialog dismissed, whatever
                // outcome shareListener reports later.
                if (listener != null) {
                    listener.onShareComplete(shareCode);
                }

                // Both WeChat targets report the channel "wx"; Sina reports "wb" and QQ and Qzone
                // both report "thd".
                ShareHelper.shareMedia(getActivity(), "shareArticle", "wx", id + "", "", "", "", source);
            }

            @Override
            public void shareToWeiChat(ShareEditDialog dialog, String title) {
                sharePlatform = "wxpy";
                UMWeb umWeb = new UMWeb(appendShareCode(url));
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();

                if (listener != null) {
                    listener.onShareComplete(shareCode);
                }

                ShareHelper.shareMedia(getActivity(), "shareArticle", "wx", id + "", "", "", "", source);
            }

            @Override
            public void shareToSina(ShareEditDialog dialog, String title) {
                sharePlatform = "sina";
                if (!TextUtils.isEmpty(imageUrl)) {
                    UMWeb umWeb = new UMWeb(appendShareCode(url));
                    UMImage umImage = new UMImage(getActivity(), imageUrl);
                    umWeb.setThumb(umImage);
                    umWeb.setTitle(title + "");
                    umWeb.setDescription(summary + "");
                    // Sina is sent the image and the text "title-summary" followed by the url
                    // with the share code.
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + summary + appendShareCode(url)).withMedia(umImage).share();
                } else {
                    // Without an image, the Sina text still carries the url with the share code
                    // appended.
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + summary + appendShareCode(url)).share();
                }

                dialog.dismiss();

                if (listener != null) {
                    listener.onShareComplete(shareCode);
                }

                ShareHelper.shareMedia(getActivity(), "shareArticle", "wb", id + "", "", "", "", source);
            }

            @Override
            public void shareToQq(ShareEditDialog dialog, String title) {
                sharePlatform = "qq";
                UMWeb umWeb = new UMWeb(appendShareCode(url));
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();

                if (listener != null) {
                    listener.onShareComplete(shareCode);
                }

                ShareHelper.shareMedia(getActivity(), "shareArticle", "thd", id + "", "", "", "", source);
            }

            @Override
            public void shareToMessage(ShareEditDialog dialog, String title) {
            }

            @Override
            public void shareToQqCircle(ShareEditDialog dialog, String title) {
                sharePlatform = "qqkj";
                UMWeb umWeb = new UMWeb(appendShareCode(url));
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();

                if (listener != null) {
                    listener.onShareComplete(shareCode);
                }

                ShareHelper.shareMedia(getActivity(), "shareArticle", "thd", id + "", "", "", "", source);
            }
        });
        shareDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
        shareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * The caller's listener receives callbacks for Moments, WeChat and QQ, while Sina, SMS and
     * Qzone report to shareListener; the Moments share sends no separate text.
     */
    public void showSimpleShareDialog(String title, String summary, String imageUrl, String url, UMShareListener listener) {
        SharePanelDialog sharePanelDialog = new SharePanelDialog(getActivity(), null, R.layout.dialog_share, !TextUtils.isEmpty(url), new SharePanelDialog.SharePanelListener() {
            @Override
            public void shareToWeiFriends(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                umWeb.setTitle(title + "");
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToWeiChat(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToSina(SharePanelDialog dialog) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    UMImage umImage = new UMImage(getActivity(), imageUrl);
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + summary + url).withMedia(umImage).share();
                } else {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + summary + url).share();
                }

                dialog.dismiss();
            }

            @Override
            public void shareToQq(SharePanelDialog dialog) {
                // QQ is sent only after the storage permission check, and the panel stays open
                // until that permission is granted.
                shareAfterPermissionCheck(getActivity(), title, summary, imageUrl, url, listener, dialog);
            }

            @Override
            public void shareToMessage(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SMS).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }

            @Override
            public void shareToQqCircle(SharePanelDialog dialog) {
                UMWeb umWeb = new UMWeb(url);
                UMImage umImage = new UMImage(getActivity(), imageUrl);
                umWeb.setThumb(umImage);
                umWeb.setTitle(title + "");
                umWeb.setDescription(summary + "");
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(summary).withMedia(umWeb).share();
                dialog.dismiss();
            }
        });
        sharePanelDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
    }


    private void shareAfterPermissionCheck(Activity activity, String title, String summary, String imageUrl, String url, UMShareListener
            listener, SharePanelDialog dialog) {
        // A repeat tap that ClickUtil.isFastClick(1000) reports is ignored, so the permission
        // request is not stacked.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }

        // 先申请运行时权限，授权后再分享到QQ
        com.yanzhenjie.permission.AndPermission.with(this).runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    // The QQ link card is built and the panel dismissed only once permission is
                    // granted.
                    @Override
                    public void onAction(List<String> permissions) {
                        DebugLog.e("permission", "camera:授权拍照权限");
                        UMWeb umWeb = new UMWeb(url);
                        UMImage umImage = new UMImage(getActivity(), imageUrl);
                        umWeb.setThumb(umImage);
                        umWeb.setTitle(title + "");
                        umWeb.setDescription(summary + "");
                        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(listener).withText(summary).withMedia(umWeb).share();
                        dialog.dismiss();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        DebugLog.e("permission", "camera:拒绝拍照权限");
                        // The settings dialog appears only for permissions that are always denied;
                        // after an ordinary denial nothing happens, and the user can tap QQ again.
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            PermissionDeniedHelper.showSettingDialog(activity, permissions);//拒绝访问的处理方式
                        }
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the SDK can deliver the results of shares that come back through an
        // activity result.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK for this activity, then dismisses the panel stored by showShareDialog
        // if one exists.
        UMShareAPI.get(getActivity()).release();

        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Receives the share code that was appended to the shared link.
     */
    public interface OnShareCompleteListener {
        void onShareComplete(String shareCode);
    }
}
