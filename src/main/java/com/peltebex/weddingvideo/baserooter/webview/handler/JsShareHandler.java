/*
 * Handles the share action from page script. With no type, or an unknown one, it opens the
 * activity's own share dialog. Otherwise it builds a share through the UMeng social SDK for one
 * platform, or it saves the page image to the gallery. The h5_* fields feed the web shares, while
 * the mini-program share uses its own miniapp_* fields, and every SDK share reports to the
 * activity's shareListener.
 */
package com.peltebex.weddingvideo.baserooter.webview.handler;

import android.os.Build;
import android.text.TextUtils;

import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;
import com.peltebex.weddingvideo.baserooter.webview.bean.fun.JsShareFunBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import library.util.IdListJoiner;
import library.util.fileutil.GalleryImageSaver;
import library.util.fileutil.ImageBean;

public class JsShareHandler extends BaseJsHandler {

    JsShareFunBean data;

    @Override
    public void parseData(JsParams params) {
        data = IdListJoiner.fromJson(params.jsBaseBean.data, JsShareFunBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        if (params.activity == null) {
            return;
        }
        // Work is skipped once the activity is gone; the isDestroyed check runs only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && params.activity.isDestroyed()) {
            return;
        }

        if (TextUtils.isEmpty(data.type)) {
            // No type opens the app's own dialog with the page's title, text, image and link.
            params.activity.showShareDialog(data.h5_title, data.h5_desc, data.h5_img, data.h5_url);
        } else {
            // Page values are copied into locals for the branches that share them.
            String url = data.h5_url;
            String imgUrl = data.h5_img;
            String title = data.h5_title;
            String description = data.h5_desc;
            switch (data.type) {
                // The mini-program share to WeChat uses only the miniapp_* fields; the h5 values
                // read above are not used in this branch.
                case "miniapp": // 分享到微信小程序
                    UMMin web1 = new UMMin(data.miniapp_webpage_url);
                    web1.setThumb(new UMImage(params.activity, data.miniapp_hd_image_data));
                    web1.setTitle(data.miniapp_title);//标题
                    web1.setDescription(data.miniapp_desc);
                    web1.setPath(data.miniapp_path);  //小程序页面路径
                    web1.setUserName(data.miniapp_user_name);  // 小程序转发用原始id
                    new ShareAction(params.activity)
                            .withMedia(web1)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(params.activity.shareListener)
                            .share();
                    break;
                case "weixin_circle": // 微信分享朋友圈
                    UMWeb web2 = new UMWeb(url);
                    web2.setThumb(new UMImage(params.activity, imgUrl));
                    // Appending "" turns a null title or text into the literal "null" rather than
                    // passing null to the SDK.
                    web2.setTitle(title + "");
                    web2.setDescription(description + "");
                    // The description goes out both as the share text and inside the web card.
                    new ShareAction(params.activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(params.activity.shareListener)
                            .withText(description)
                            .withMedia(web2)
                            .share();
                    break;
                // This builds the same web card as the moments share but sends it to a WeChat
                // chat.
                case "weixin": // 微信分享朋友
                    UMWeb web3 = new UMWeb(url);
                    web3.setThumb(new UMImage(params.activity, imgUrl));
                    web3.setTitle(title + "");
                    web3.setDescription(description + "");
                    new ShareAction(params.activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(params.activity.shareListener)
                            .withText(description)
                            .withMedia(web3)
                            .share();
                    break;
                case "sina":// 微博
                    // The image is attached only when an address is given. Both paths send one
                    // text built as title + "-" + description + url, so "A", "B" and "u" give
                    // "A-Bu".
                    if (!TextUtils.isEmpty(imgUrl)) {
                        UMImage image = new UMImage(params.activity, imgUrl);//网络图片
                        new ShareAction(params.activity)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(params.activity.shareListener)
                                .withText(title + "-" + description + url)
                                .withMedia(image)
                                .share();
                    } else {
                        new ShareAction(params.activity)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(params.activity.shareListener)
                                .withText(title + "-" + description + url)
                                .share();
                    }
                    break;
                // A QQ chat share with the same web card as the WeChat branches.
                case "qq"://QQ分享朋友
                    UMWeb web5 = new UMWeb(url);
                    web5.setThumb(new UMImage(params.activity, imgUrl));
                    web5.setTitle(title + "");
                    web5.setDescription(description + "");
                    new ShareAction(params.activity)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(params.activity.shareListener)
                            .withText(description)
                            .withMedia(web5)
                            .share();
                    break;
                case "qq_circle"://QQ分享朋友圈
                    // This type goes to QZONE, not to a QQ chat.
                    UMWeb web6 = new UMWeb(url);
                    web6.setThumb(new UMImage(params.activity, imgUrl));
                    web6.setTitle(title + "");
                    web6.setDescription(description + "");
                    new ShareAction(params.activity)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(params.activity.shareListener)
                            .withText(description)
                            .withMedia(web6)
                            .share();
                    break;
                case "download_image"://下载到相册
                    // Only the single h5_img image is saved, wrapped in a one-item list for the
                    // saver.
                    List<ImageBean> mImageBeans = new ArrayList<>();
                    ImageBean bean = new ImageBean();
                    bean.src = data.h5_img;
                    mImageBeans.add(bean);
                    GalleryImageSaver.saveImagesToGallery(params.activity, mImageBeans, new GalleryImageSaver.SaveCallback() {
                        @Override
                        public void onDownloadFinished() {
                            // The loading dialog appears only once the download step finishes, and
                            // it is dismissed when saving ends, whether it succeeds or not, or
                            // when it fails.
                            params.activity.showLoadingDialog();
                        }

                        @Override
                        public void onSaveFinished(boolean success) {
                            params.activity.dismissLoadingDialog();
                        }

                        @Override
                        public void onSaveFailed() {
                            params.activity.dismissLoadingDialog();
                        }
                    });
                    break;
                default:
                    // Unknown types fall back to the same dialog as an empty type.
                    params.activity.showShareDialog(data.h5_title, data.h5_desc, data.h5_img, data.h5_url);
                    break;
            }
        }
    }

    @Override
    public void release() {
        // This adds nothing to the base release, which is empty.
        super.release();
    }
}
