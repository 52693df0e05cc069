/*
 * Hosts a JS-bridge page in the Tencent X5 web view. It adds page-title syncing, image pickers for
 * uploads, and one JS handler, "commonActionV2", which parses each message into a JsBaseBean and
 * passes it to a JsActionDispatcher created on first use. The parent's initContent finds webView
 * before this class installs its chrome client and registers the handler. Each picker callback is
 * held in a field until onActivityResult answers it and clears it. A social-auth listener sends
 * bind results back to the page through "commonNotify", and onResume/onPause bracket analytics
 * timing for articleTitle.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;
import com.peltebex.weddingvideo.baserooter.webview.bean.base.JsBaseBean;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import library.util.IdListJoiner;

import java.util.Map;

public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements com.github.lzyzsd.jsbridge.BridgeHandler {

    /**
     * Request codes that tell the two picker flows apart in onActivityResult: 1 answers the
     * single-Uri callback and 2 answers the Uri-array callback.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    public static final int IMAGE_CHOOSER_REQUEST_CODE = 2;

    private static final String SHARE_MINI_APP = "share_mini_app";
    /**
     * Pending callback for the single-file upload path. It is held from startFileChooser until the
     * matching onActivityResult, then set to null so it is answered only once.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for the array upload path, with the same lifetime rule as uploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Stays null until the page sends its first non-empty bridge message. It is created in handler
     * and released in onDestroy.
     */
    JsActionDispatcher jsHandler;
    /**
     * Holds the most recently parsed bridge message; each call to handler overwrites it.
     */
    private JsBaseBean jsBean;

    /**
     * EXTRA_HAS_ACTION_BAR is left out, so restoreState reads the default 1 and the title bar is
     * shown. The context is cast to Activity for the slide transition, so the caller must pass an
     * Activity.
     */
    public static void startBridgeWebPage(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BridgeWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * EXTRA_HAS_ACTION_BAR is set to 0, which hides titleFrame in initContent and turns immersion
     * off. The slide transition runs only when the context is an Activity.
     */
    public static void startBridgeWebPageNoActionBar(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BridgeWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        intent.putExtra(EXTRA_HAS_ACTION_BAR, 0);
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    @Override
    protected boolean isImmersionEnabled() {
        // Immersion follows hasActionBar, which restoreState reads from the intent: 1 turns it on,
        // 0 turns it off.
        return hasActionBar == 1;
    }

    @Override
    public void initContent() {
        // This must run first, because the parent's initWebView binds webView and titleFrame, and
        // the following lines use both.
        super.initContent();
        setUseEventBus(false);
        if (hasActionBar == 1) {
            titleFrame.setVisibility(View.VISIBLE);
        } else {
            titleFrame.setVisibility(View.GONE);
        }

        // Kept as the fallback title for pages that report an empty title.
        String websiteTitle = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);

        // A BridgeWebChromeClient subclass keeps the bridge's own chrome handling through the
        // super calls and adds title handling on top.
        webView.setWebChromeClient(new BridgeWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                com.debug.log.DebugLog.e("webTitle", "webTitle:" + s);
                // A page title "Album" is shown as "Album". A null or empty title falls back to
                // the title passed in the intent.
                if (!TextUtils.isEmpty(s)) {
                    centerTitle.setText(s);
                } else {
                    centerTitle.setText(websiteTitle);
                }
            }
        }.setFileChooserListener(new BridgeWebChromeClient.FileChooserListener() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // Single-Uri upload request; it opens the plain file chooser.
                startFileChooser(uploadFile);
            }

            @Override
            public void onShowFileChooser(ValueCallback<Uri[]> uploadImage) {
                // Array-based upload request; it opens the image chooser.
                startImageChooser(uploadImage);
            }
        }));
        // Every page call to "commonActionV2" arrives in handler(String, CallBackFunction) below.
        webView.registerHandler("commonActionV2", BridgeWebViewActivity.this);
    }

    /**
     * Stores the callback, then opens a system chooser limited to openable images. The pick comes
     * back in onActivityResult under FILE_CHOOSER_REQUEST_CODE.
     */
    private void startFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Wraps the image-picker intent in an explicit ACTION_CHOOSER. No multiple-selection extra is
     * set, so at most one Uri comes back, under IMAGE_CHOOSER_REQUEST_CODE.
     */
    private void startImageChooser(ValueCallback<Uri[]> uploadMsg) {
        uploadMessageArray = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, IMAGE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void loadData() {
        // Reads only the URL and does not call super, so the parent's step that sets centerTitle
        // from the intent is skipped. The title comes from onReceivedTitle instead.
        url = getIntent().getStringExtra(EXTRA_WEB_SITE);
    }

    /**
     * Receives the platform-info results. It shows a cancelable transparent dialog on start and
     * dismisses it on completion, error and cancel.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showTransparentDialogCancelable(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
            // A platform other than WEIXIN, QQ or SINA leaves result empty, so the action field is
            // sent as "".
            String result = "";
            switch (platform) {
                case WEIXIN:
                    result = "bindWechatSuccess";
                    break;
                case QQ:
                    result = "bindQQSuccess";
                    break;
                case SINA:
                    result = "bindSinaSuccess";
                    break;
            }

            // The JSON is built by string concatenation. For WEIXIN it becomes
            // {"action":"bindWechatSuccess","data":…}, where the data value is whatever
            // IdListJoiner.toJson returns for the map.
            String successData = "{\"action\":\"" + result + "\",\"data\":" + IdListJoiner.toJson(data) + "}";
            dismissTransparentDialog();
            com.debug.log.DebugLog.e("successData", "successData\t" + platform);
            sendNotifyToWeb(successData);
            ToastUtil.show(BridgeWebViewActivity.this, "成功了");

        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable data) {
            dismissTransparentDialog();
            // The throwable's message goes to both the log and the toast.
            com.debug.log.DebugLog.e("successData", "errorData:" + data.getMessage());
            ToastUtil.show(BridgeWebViewActivity.this, "失败：" + data.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            dismissTransparentDialog();
            ToastUtil.show(BridgeWebViewActivity.this, "取消了");
        }
    };


    /**
     * 授权
     */
    private void startPlatformAuth(SHARE_MEDIA baseMedia) {
        // Requests user info from the given platform; the outcome arrives in authListener.
        UMShareAPI.get(this).getPlatformInfo(this, baseMedia, authListener);
    }


    /**
     * web 设置通知
     */
    private void sendNotifyToWeb(String data) {
        // Pushes the string to the page's "commonNotify" handler. The page's reply is received and
        // ignored.
        webView.callHandler("commonNotify", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Returns when no callback is pending, for example when a result arrives after the
            // callback was already answered.
            if (uploadMessage == null) return;
            // A cancel or a null intent gives null, which tells the web view that nothing was
            // picked.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            // Cleared so that a later result cannot answer the same upload twice.
            uploadMessage = null;
        } else if (requestCode == IMAGE_CHOOSER_REQUEST_CODE) {
            if (uploadMessageArray == null) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // A cancelled or empty pick sends an empty array rather than null.
            if (result != null) {
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            } else {
                uploadMessageArray.onReceiveValue(new Uri[]{});
            }
            uploadMessageArray = null;
        }
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        com.debug.log.DebugLog.e("webdata", "webdata:" + data);
        if (!TextUtils.isEmpty(data)) {
            this.jsBean = IdListJoiner.fromJson(data, JsBaseBean.class);
            if (jsHandler == null) {
                jsHandler = JsActionDispatcher.create();
            }
            if (jsBean != null) {
                // JsParams bundles this activity, the parsed bean, decorView and the page's
                // callback for the dispatcher.
                jsHandler.dispatch(new JsParams(this, this.jsBean, this.decorView, function));
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The parent runs first, clearing queued handler messages and destroying webView; the
        // dispatcher's actions are then released.
        super.onDestroy();
        if (jsHandler != null) {
            jsHandler.destroyAll();
        }
    }


    private void refreshWebPage() {
        // Below API 18 the page function is called through a javascript: URL. From API 18 on,
        // evaluateJavascript is used and its result is discarded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl("javascript:refreshWebPage()");
        } else {
            webView.evaluateJavascript("javascript:refreshWebPage()", new com.tencent.smtt.sdk.ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    ignoreResult((String) o);
                }

                public void ignoreResult(String result) {

                }
            });
        }
    }

    /**
     * One-shot flag: when it is true, the next onResume clears it and calls refreshWebPage once.
     */
    private boolean refreshOnResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshWebPage();
        }


        // Each resume records an article view and starts a timer that onPause ends, so every
        // visible span is timed separately.
        AnalyticsEvents.showArticle(asContext(), articleTitle);
        AnalyticsEvents.beginArticleTime(asContext(), articleTitle);

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsEvents.endArticleTime(asContext(), articleTitle);
    }
}
