/*
 * Hosts a Tencent X5 web page and answers messages that the page sends through the JS bridge
 * handler named "commonAction". start() passes the URL and a fallback title as extras. initContent
 * installs a chrome client for page titles and file picking and registers this activity as the
 * bridge handler, and loadData then loads the page with the saved login token. handler() parses
 * each message into a WebJsBean and branches on its action: social account binding, payment,
 * location, share buttons and title bar styling. Picker callbacks are kept in fields until
 * onActivityResult completes them, and share records are posted with HttpClient and matched by tag
 * in onRequestSuccess.
 */
package com.peltebex.weddingvideo.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.pay.alipay.AliPay;
import com.peltebex.app.pay.callback.PayResultCallback;
import com.peltebex.app.pay.wechat.api.WechatPay;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.barutil.StatusBarHelper;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingvideo.baserooter.webview.HaloBaseBridgeTenCentWebViewActivity;
import com.peltebex.weddingvideo.manager.AddressPreferences;
import com.peltebex.weddingvideo.manager.ApiPaths;
import com.peltebex.weddingvideo.manager.PreferenceUtil;
import com.peltebex.weddingvideo.baserooter.webview.bean.LocationBean;
import com.peltebex.weddingvideo.baserooter.webview.bean.PayResultBean;
import com.peltebex.weddingvideo.baserooter.webview.bean.WebJsBean;
import com.peltebex.weddingvideo.baserooter.webview.bean.WebJsBeanData;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.debug.log.DebugLog;

import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.IdListJoiner;

/**
 * Besides being the activity, it is the BridgeHandler for "commonAction", so every page message
 * sent under that name arrives in handler() below.
 */
public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity
        implements com.github.lzyzsd.jsbridge.BridgeHandler {

    /**
     * The context is cast to Activity for the slide transition, so a caller must pass an Activity;
     * any other Context throws ClassCastException after the intent has been started.
     */
    public static void start(Context context, String webUrl, String websiteTitle) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("web_site", webUrl);
        intent.putExtra("website_title", websiteTitle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    //进入图库所用的requestCode
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    /**
     * The two request codes let onActivityResult tell the single-Uri chooser apart from the
     * Uri-array chooser.
     */
    public static final int IMAGE_CHOOSER_REQUEST_CODE = 2;

    private static final String SHARE_MINI_APP = "share_mini_app";

    /**
     * The tag is passed with the share-record request so that onRequestSuccess can pick out that
     * response from any others delivered to this listener.
     */
    private final String requestRecordTag = "request_record";

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarHelper.setTitleBar(this, titleFrame);
    }

    /**
     * Each field holds at most one pending picker callback; it is set when a chooser opens and set
     * back to null once onActivityResult has delivered a value.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathsCallback;

    @Override
    public void initContent() {
        super.initContent();
        // The extra is read once and kept final so the anonymous chrome client can use it whenever
        // the page reports an empty title.
        final String websiteTitle = getIntent().getStringExtra("website_title");
        //设置WebChromeClient
        BridgeWebChromeClient mWebChromeClient = new BridgeWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                DebugLog.e("webTitle", "webTitle:" + s);
                // A page without a title element reports an empty string, and the title bar then
                // shows the title passed to start().
                if (!TextUtils.isEmpty(s)) {
                    centerTitle.setText(s);
                } else {
                    centerTitle.setText(websiteTitle);
                }
            }
        };
        // 设置进入应用内部的图库
        webView.setWebChromeClient(mWebChromeClient.setFileChooserListener(new BridgeWebChromeClient.FileChooserListener() {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback);
            }

            @Override
            public void onShowFileChooser(ValueCallback<Uri[]> valueCallback) {
                // The Uri-array form of the chooser goes to openImageChooser, which stores its
                // callback in filePathsCallback.
                openImageChooser(valueCallback);
            }
        }));
        // Registration has to happen before the page can call "commonAction", which is why it sits
        // here and not in loadData.
        webView.registerHandler("commonAction", this);
    }

    /**
     * 进行选择图片
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // Storing the callback lets onActivityResult answer it; if a second chooser opens before
        // the first returns, the newer callback replaces the older one.
        filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The picker is restricted to openable image content, and the chooser result returns with
        // FILE_CHOOSER_REQUEST_CODE.
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    private void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        filePathsCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The chooser intent is built by hand with EXTRA_INTENT and EXTRA_TITLE, which has the
        // same effect as Intent.createChooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, IMAGE_CHOOSER_REQUEST_CODE);
    }


    @Override
    public void loadData() {
        // The url field is inherited, so the base class can read the page address after loading.
        url = getIntent().getStringExtra("web_site");
        // The token comes from the "login_token" preference and is sent with the load request as
        // "token=<value>".
        webView.loadUrl(url, "token=" + PreferenceUtil.getString(this, "login_token"));
    }

    /**
     * 提交分享记录
     *
     * @param isRefresh 是否刷新状态
     * @param id        记录id
     */
    private void submitRecordRequest(boolean isRefresh, String id) {
        // All values except isRefresh and id come from inherited share fields that the share
        // dialog fills in; isRefresh is sent as "1" for true and "0" for false.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("code", shareCode)
                .add("channel", shareChannel)
                .add("share_type", shareType)
                .add("share_title", shareTitle)
                .add("share_link", shareUrl)
                .add("share_icon", shareImage)
                .add("record_id", id)
                .add("", "")
                .build();
        // This activity is passed as the listener, so the outcome comes back through
        // onRequestSuccess under requestRecordTag.
        HttpClient.with(this).request(2002, 4001, requestRecordTag, entity, ApiPaths.REQUEST_RECORD, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean response) {
        super.onRequestSuccess(tag, code, message, response);
        // Responses from other requests reach the same method, so only the one tagged
        // requestRecordTag is examined here.
        if (requestRecordTag.equals(tag)) {
            if ("1".equals(response.iRet)) {
            }
        }
    }


    /**
     * getPlatformInfo starts the platform's authorization and reports the result to authListener,
     * which forwards the user info to the page.
     */
    private void authorizePlatform(SHARE_MEDIA share_media) {
        UMShareAPI.get(BridgeWebViewActivity.this).getPlatformInfo(BridgeWebViewActivity.this,
                share_media, authListener);
    }


    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The dialog stays up during authorization, and each of onComplete, onError and
            // onCancel dismisses it.
            showTransparentDialogCancelable(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String platformType = "";
            // QQ, WeChat and Sina each pick their own label, and any other platform keeps the
            // initial value.
            switch (platform) {
                case WEIXIN:
                    platformType = "";
                    break;
                case QQ:
                    platformType = "";
                    break;
                case SINA:
                    platformType = "";
                    break;
                default:
                    break;
            }
            // The payload is built by concatenating strings, with the platform's user-info map
            // turned into JSON by IdListJoiner.toJson.
            String successDats = "" + platformType + "\",\"data\":" + IdListJoiner.toJson(data) + "}";
            dismissTransparentDialog();
            DebugLog.e("successData", "successData\t" + platform + successDats);
            // The result goes to the page's "commonNotify" handler rather than to a bridge
            // callback, because the authorization was started from handler() without keeping its
            // callback.
            sendCommonNotify(successDats);
            ToastUtil.show(BridgeWebViewActivity.this, "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissTransparentDialog();
            DebugLog.e("successData", "errorData:" + t.getMessage());
            ToastUtil.show(BridgeWebViewActivity.this, "" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissTransparentDialog();
            ToastUtil.show(BridgeWebViewActivity.this, "");
        }
    };

    /**
     * 通知网页绑定结果
     *
     * @param data
     */
    private void sendCommonNotify(String data) {
        // callHandler pushes the data into the page, and the page's reply is ignored.
        webView.callHandler("commonNotify", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; the branches below act only on the two chooser
        // request codes.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (null != filePathCallback) {
                // A resultCode of -1 is Activity.RESULT_OK, so a cancelled pick or one with no
                // data yields null, and that null is still delivered so the page's pending request
                // gets an answer.
                Uri result = data == null || resultCode != -1 ? null : data.getData();
                filePathCallback.onReceiveValue(result);
                // Clearing the field keeps a later result with the same code from reaching a
                // callback that has already been used.
                filePathCallback = null;
            }
        } else if (requestCode == IMAGE_CHOOSER_REQUEST_CODE) {
            if (null != filePathsCallback) {
                // Only the single Uri from getData is read, so the array holds at most one file
                // even when the picker returns more.
                Uri result = data == null || resultCode != -1 ? null : data.getData();
                if (result != null) {
                    filePathsCallback.onReceiveValue(new Uri[]{result});
                } else {
                    // A cancelled or empty pick answers with an empty array instead of null.
                    filePathsCallback.onReceiveValue(new Uri[]{});
                }
                filePathsCallback = null;
            }
        }
    }

    /**
     * Holds the most recent parsed message; every call to handler() replaces it.
     */
    private WebJsBean webJsBean;

    @Override
    public void handler(String data, final CallBackFunction callBack) {
        DebugLog.e("webdata", "webdata:" + data);
        // An empty message is ignored, and the page's callback is then never called.
        if (!TextUtils.isEmpty(data)) {
            webJsBean = IdListJoiner.fromJson(data, WebJsBean.class);
            // A message that fails to parse or has no action field does nothing.
            if (webJsBean != null && webJsBean.action != null) {
                String action = webJsBean.action;
                // When the message has no data object, an empty WebJsBeanData is used so the field
                // reads below do not throw, though each field can still be null.
                WebJsBeanData webJsBeanData = webJsBean.data != null ? webJsBean.data : new WebJsBeanData();
                // These values are final because click listeners and share callbacks created below
                // capture them and use them later, after handler() has returned.
                final String id = webJsBeanData.id;
                final String title = webJsBeanData.title;
                final String content = webJsBeanData.content;
                final String link = webJsBeanData.link;
                final String logo = webJsBeanData.logo;
                final String desc = webJsBeanData.desc;
                final String image = webJsBeanData.image;
                String webpageUrl = webJsBeanData.webpageUrl;
                String userName = webJsBeanData.userName;
                String path = webJsBeanData.path;
                String isWhite = webJsBeanData.isWhite;
                String backgroundColor = webJsBeanData.backgroundColor;
                final String recordId = webJsBeanData.record_id;
                final String pay_no = webJsBeanData.pay_no;
                // The payment string defaults to non-null because a Java switch on a null String
                // throws NullPointerException.
                String payment = webJsBeanData.payment != null ? webJsBeanData.payment : "";
                String charge = webJsBeanData.charge;
                switch (action) {
                    case "bindQQ":
                        authorizePlatform(SHARE_MEDIA.QQ);
                        break;
                    case "bindWechat":
                        authorizePlatform(SHARE_MEDIA.WEIXIN);
                        break;
                    case "bindSina":
                        authorizePlatform(SHARE_MEDIA.SINA);
                        break;
                    case "callAliPay":
                        // callAliPay handles only "alipay"; its onCancel sends no reply, so the
                        // page hears nothing back when the user cancels.
                        switch (payment) {
                            case "alipay":
                                AliPay.pay(BridgeWebViewActivity.this, charge, new PayResultCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        ToastUtil.show(BridgeWebViewActivity.this, "");
                                        // PayResultBean carries a status of "1" for success and
                                        // "0" for failure, with the SDK's result string, and is
                                        // returned to the page as JSON.
                                        callBack.onCallBack(IdListJoiner.toJson(new PayResultBean("1", data)));
                                    }

                                    @Override
                                    public void onFailure(String data) {
                                        ToastUtil.show(BridgeWebViewActivity.this, "");
                                        callBack.onCallBack(IdListJoiner.toJson(new PayResultBean("0", data)));
                                    }

                                    @Override
                                    public void onCancel(String data) {

                                    }
                                });
                                break;
                            default:
                                break;
                        }
                        break;
                    // Call_Sdk_Payment supports "alipay" and "wx" and also reports cancellation,
                    // with status "-1"; any other payment value gets no reply.
                    case "Call_Sdk_Payment":
                        switch (payment) {
                            case "alipay":
                                AliPay.pay(BridgeWebViewActivity.this, charge, new PayResultCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        ToastUtil.show(BridgeWebViewActivity.this, "");
                                        callBack.onCallBack(IdListJoiner.toJson(new PayResultBean("1", data)));
                                    }

                                    @Override
                                    public void onFailure(String data) {
                                        ToastUtil.show(BridgeWebViewActivity.this, "");
                                        callBack.onCallBack(IdListJoiner.toJson(new PayResultBean("0", data)));
                                    }

                                    @Override
                                    public void onCancel(String data) {
                                        ToastUtil.show(BridgeWebViewActivity.this, "");
                                        // Prefixing with an empty string turns a null result into
                                        // the text "null", so the reply always has a string value.
                                        callBack.onCallBack(IdListJoiner.toJson(new PayResultBean("-1", "" + data)));
                                    }
                                });
                                break;
                            case "wx":
                                // The charge string is passed to the WeChat SDK wrapper, and a
                                // success reply carries an empty result string.
                                WechatPay.pay(BridgeWebViewActivity.this, "", charge, new PayResultCallback() {
                                    @Override
                                    public void onSuccess(String data) {
                                        ToastUtil.show(BridgeWebViewActivity.this, "");
                                        callBack.onCallBack(IdListJoiner.toJson(new PayResultBean("1", "")));
                                    }

                                    @Override
                                    public void onFailure(String data) {
                                        ToastUtil.show(BridgeWebViewActivity.this, "");
                                        callBack.onCallBack(IdListJoiner.toJson(new PayResultBean("0", "" + data)));
                                    }

                                    @Override
                                    public void onCancel(String data) {
                                        ToastUtil.show(BridgeWebViewActivity.this, "");
                                        callBack.onCallBack(IdListJoiner.toJson(new PayResultBean("-1", "" + data)));
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                        break;
                    case "Peltebex_GetLocation":
                        // The location is read from stored preferences, not from a new fix, so the
                        // page gets whatever coordinates and region code were saved last, possibly
                        // empty.
                        String userLatitude = AddressPreferences.getAddressValue("latitude");
                        String userLongitude = AddressPreferences.getAddressValue("longitude");
                        String cityCode = PreferenceUtil.getString("user_region_code");
                        String locationData = IdListJoiner.toJson(new LocationBean(userLatitude, userLongitude, cityCode));
                        DebugLog.e("getLocation", "getLocation:" + locationData);
                        // This is the only action answered synchronously, within the same
                        // handler() call.
                        callBack.onCallBack(locationData);
                        break;
                    case "goLogin":
                        // Login is started through the base class's login-error path, the same way
                        // a failed request is handled.
                        onRequestLoginError("", -1003, "");
                        break;
                    case "articlesDetailShare":
                        // The share button shows up only after the page sends this action, and
                        // each tap opens the article share dialog with the values captured from
                        // this message.
                        rightImage.setVisibility(View.VISIBLE);
                        rightImage.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                showArticleShareDialog(recordId, id, title, content, logo, link, new HaloBaseShareActivity.ShareCodeListener() {
                                    @Override
                                    public void onShareCode(String type) {
                                        // shareCode is an inherited field set by the share flow;
                                        // when it is empty no record is submitted, and otherwise
                                        // the record is sent with isRefresh true and this
                                        // message's record_id.
                                        if (!TextUtils.isEmpty(shareCode)) {
                                            submitRecordRequest(true, recordId);
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    case "articlesDetailOnKeyShare":
                        // Unlike articlesDetailShare, this variant opens the share dialog at once
                        // and adds no button.
                        showArticleShareDialog(recordId, id, title, content, logo, link, new HaloBaseShareActivity.ShareCodeListener() {
                            @Override
                            public void onShareCode(String type) {
                                if (!TextUtils.isEmpty(shareCode)) {
                                    submitRecordRequest(true, recordId);
                                }
                            }
                        });
                        break;
                    // Both knowledge-base actions do the same thing: show the share button and
                    // open the generic share dialog with this message's title, content, logo and
                    // link.
                    case "knowledgeTankListShare": //知识库列表分享
                        rightImage.setVisibility(View.VISIBLE);
                        rightImage.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                showShareDialog(title, content, logo, link);
                            }
                        });
                        break;
                    case "knowledgeTankDetailShare": //知识库详情页分享
                        rightImage.setVisibility(View.VISIBLE);
                        rightImage.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                showShareDialog(title, content, logo, link);
                            }
                        });
                        break;
                    // These four actions fall through to one branch and share the same
                    // share-button behaviour.
                    case "homeShare":
                    case "casesDetailShare":
                    case "goodsDetailShare":
                    case "casesListShare":
                        rightImage.setVisibility(View.VISIBLE);
                        rightImage.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                showShareDialog(title, content, logo, link);
                            }
                        });
                        break;
                    case "setTitle":
                        // setTitle changes only the title text and leaves the share button and
                        // colours as they are.
                        centerTitle.setText("" + title);
                        break;
                    case "settingHeader":
                        // "1" switches to white text and icons with light status-bar icons, any
                        // other non-empty value switches to the dark set, and an empty value only
                        // resets the title colour and leaves the icons unchanged.
                        if (!TextUtils.isEmpty(isWhite)) {
                            if ("1".equals(isWhite)) {  //字颜色反白
                                centerTitle.setTextColor(getResources().getColor(R.color.white));
                                rightImage.setImageResource(R.drawable.detail_btn_share_white);
                                // statusBarDarkFont(false) asks for light status-bar icons so they
                                // stay visible on a dark header; the dark branch passes true.
                                immersionBar.statusBarDarkFont(false).init();
                                backButton.setImageResource(R.drawable.btn_back_white);
                            } else { //字颜色反黑
                                rightImage.setImageResource(R.drawable.detail_btn_share_black);
                                immersionBar.statusBarDarkFont(true).init();
                                backButton.setImageResource(R.drawable.btn_back);
                                centerTitle.setTextColor(getResources().getColor(R.color.a333333));
                            }
                        } else {
                            centerTitle.setTextColor(getResources().getColor(R.color.a333333));
                        }
                        if (!TextUtils.isEmpty(title)) {
                            centerTitle.setText("" + title);
                        }
                        // Header styling always hides the share button, so a page that wants
                        // sharing must send one of the share actions after settingHeader.
                        rightImage.setVisibility(View.INVISIBLE);

                        if (!TextUtils.isEmpty(backgroundColor)) {
                            try {
                                // Color.parseColor accepts forms such as "#FF5500" or "#80FF5500";
                                // an unparseable value such as "abc" throws
                                // IllegalArgumentException, and the bar falls back to white.
                                titleFrame.setBackgroundColor(Color.parseColor(backgroundColor));
                            } catch (IllegalArgumentException e) { // 无法识别的颜色用白色
                                titleFrame.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            titleFrame.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        break;
                    case "beforeRouteLeave":
                        // Leaving a route resets the title to the value sent and hides the share
                        // button so it does not carry over to the next route.
                        centerTitle.setText("" + title);
                        rightImage.setVisibility(View.INVISIBLE);
                        break;
                    case "vdianShareWechat":
                        // A mini-program card is shared to WeChat chats, with webpageUrl given to
                        // the UMMin constructor and path plus userName identifying the target;
                        // results go to the inherited shareListener.
                        UMMin web = new UMMin(webpageUrl);
                        web.setThumb(new UMImage(this, image));
                        web.setTitle(title);//标题
                        web.setDescription(desc);//描述
                        web.setPath(path);
                        web.setUserName(userName);
                        new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                        break;
                    case "vdianShareFriend":
                        // Sharing to WeChat Moments uses a plain web card with desc sent as the
                        // text, and the result goes to the same shareListener.
                        UMWeb minProgramWebPage = new UMWeb(webpageUrl);
                        minProgramWebPage.setThumb(new UMImage(this, image));
                        minProgramWebPage.setTitle(title);//标题
                        minProgramWebPage.setDescription(desc);//描述
                        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(desc).withMedia(minProgramWebPage).share();
                        break;
                    // 没有定义的事件
                    default:
                        // Any action not listed hides the share button, so an unknown message also
                        // removes a button shown by an earlier share action.
                        rightImage.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }

}
