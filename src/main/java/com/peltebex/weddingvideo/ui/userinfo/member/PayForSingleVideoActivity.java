/*
 * Runs the purchase of a single video: it reads a VideoDetailBean from the launching intent and
 * shows its title and the first standard's price. The user picks Alipay or WeChat through two
 * mutually exclusive check boxes, and the chosen type is posted to UserApi.PAY_ORDER_URL. A
 * successful response is handed through a worker thread and the Handler to Pingpp.createPayment.
 * The payment result returns in onActivityResult, where success opens PaySuccessActivity and
 * finishes this screen. The request tag passed to the post selects the onRequestSuccess branch and
 * the bean class used to parse the reply.
 */
package com.peltebex.weddingvideo.ui.userinfo.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.Gson;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.member.bean.OpenMemberAlipayInfoBean;
import com.peltebex.weddingvideo.ui.userinfo.member.bean.OpenMemberWxpayInfoBean;
import com.peltebex.weddingvideo.ui.video.bean.VideoDetailBean;
import com.pingplusplus.android.Pingpp;

import okhttp3.FormBody;

public class PayForSingleVideoActivity extends TitleBaseActivity {
    private static final String VIDEO_DETAIL_DATA_KEY = "video_detail_data";
    /**
     * Used as the request tag, so onRequestSuccess can tell which payment reply arrived and which
     * bean type to cast it to.
     */
    private static final String ALIPAY_INFO_REQUEST = "request_pay_for_single_video_alipay_info";
    private static final String WXPAY_INFO_REQUEST = "request_pay_for_single_video_wxpay_info";
    private static final int PAY_MESSAGE_WHAT = 1;
    private VideoDetailBean videoDetail;
    private TextView titleView;
    private TextView priceView;
    private CheckBox alipayCheckBox;
    private CheckBox weixinCheckBox;
    private String standardId;
    private String videoId;
    private String displayTitle;
    private String videoTimes;
    /**
     * Kept in fields only so each runnable outlives the method that creates it; every successful
     * reply replaces the previous one.
     */
    private Runnable alipayRunnable;
    private Runnable wxpayRunnable;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so createPayment is called there even though a worker thread sends the
     * message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PAY_MESSAGE_WHAT) {
                Object pay = msg.obj;
                // The parsed response data is serialized back to JSON with Gson because Pingpp
                // takes the charge as a JSON string.
                String json = new Gson().toJson(pay);
                Pingpp.createPayment(PayForSingleVideoActivity.this, json);
            }
        }
    };

    /**
     * The caller must pass a non-null detail bean, because initData reads its video fields to
     * build the order.
     */
    public static void startForResult(Activity activity, VideoDetailBean videoDetailData,int requestCode) {
        Intent intent = new Intent(activity, PayForSingleVideoActivity.class);
        intent.putExtra(VIDEO_DETAIL_DATA_KEY, videoDetailData);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_for_single_video);
    }

    @Override
    public void initView() {
        super.initView();
        // initData depends on this line having run first, because it reads videoDetail and the
        // views found here.
        videoDetail = (VideoDetailBean) getIntent().getSerializableExtra(VIDEO_DETAIL_DATA_KEY);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        priceView = (TextView) findViewById(R.id.tv_video_price);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.btn_member_open).setOnClickListener(this);
        alipayCheckBox = (CheckBox) findViewById(R.id.cb_pay_alipay);
        weixinCheckBox = (CheckBox) findViewById(R.id.cb_pay_weixin);
    }

    @Override
    public void initData() {
        if (videoDetail != null) {
            videoId = videoDetail.data.video.id;
            videoTimes = videoDetail.data.video.times;
            // Builds a title wrapped in book-title marks, for example guests "A" and video "B"
            // give "《A | B》", and reuses it on the success screen.
            displayTitle = "《" + videoDetail.data.guests.title + " | " + videoDetail.data.video.title + "》";
            titleView.setText(displayTitle);
        }
        // Only the first standard entry is used. If the list is empty, standardId stays null and
        // the price text keeps its layout default.
        if (!ListUtils.isEmpty(videoDetail.data.video.standard)) {
            standardId = videoDetail.data.video.standard.get(0).id;
            priceView.setText("¥" + videoDetail.data.video.standard.get(0).price);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.btn_member_open:
                // Alipay is checked first, so it wins if both boxes were somehow checked; with
                // neither checked, a toast asks the user to choose a payment method.
                if (alipayCheckBox.isChecked()) {
                    requestPayment(ALIPAY_INFO_REQUEST, standardId, "0", videoId, "video");// 0支付宝1微信支付
                } else if (weixinCheckBox.isChecked()) {
                    requestPayment(WXPAY_INFO_REQUEST, standardId, "1", videoId, "video");
                } else {
                    ToastUtils.show(this, "请选择支付方式");
                }
                break;
            case R.id.rl_alipay:
                // Tapping a row checks its box and clears the other one. Tapping a row that is
                // already checked changes nothing, so the user cannot end up with no method
                // selected by tapping.
                if (!alipayCheckBox.isChecked()) {
                    alipayCheckBox.setChecked(alipayCheckBox.isChecked() ? false : true);
                    weixinCheckBox.setChecked(false);
                }
                break;
            case R.id.rl_weixin:
                if (!weixinCheckBox.isChecked()) {
                    weixinCheckBox.setChecked(weixinCheckBox.isChecked() ? false : true);
                    alipayCheckBox.setChecked(false);
                }
                break;
        }
    }

    /**
     * Sends the form fields cate_id, pay_type, vid and order_type. payType "0" parses the reply as
     * the Alipay bean and "1" as the WeChat bean; any other value sends no request.
     */
    private void requestPayment(String requestKey, String standId, String payType, String videoId, String orderType) {
        FormBody body = new FormBody.Builder().add("cate_id", standId).add("pay_type", payType)// /0支付宝1微信支付
                .add("vid", videoId).add("order_type", orderType).build();
        if (payType.equals("0")) {// 0支付宝1微信支付
            HttpRequester.getInstance(this).post(requestKey, body, UserApi.PAY_ORDER_URL, OpenMemberAlipayInfoBean.class, this);
        } else if (payType.equals("1")) {
            HttpRequester.getInstance(this).post(requestKey, body, UserApi.PAY_ORDER_URL, OpenMemberWxpayInfoBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, statusCode, message, baseHaloBean);
        // Tags match the requestKey passed to requestPayment, so each tag is cast to the bean
        // class it was posted with.
        if (tag.equals(ALIPAY_INFO_REQUEST)) {
            final OpenMemberAlipayInfoBean alipayInfo = (OpenMemberAlipayInfoBean) baseHaloBean;
            // An iRet of "1" starts payment and "0" shows the server's info text; any other value
            // is ignored with no feedback.
            if (alipayInfo.iRet.equals("1")) {
                alipayRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The worker thread only builds the message and sends it to the
                            // Handler, so a failure here is printed and no payment screen opens.
                            Message message = new Message();
                            message.what = PAY_MESSAGE_WHAT;
                            message.obj = alipayInfo.data;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                };
                new Thread(alipayRunnable).start();

            } else if (alipayInfo.iRet.equals("0")) {
                ToastUtils.show(this, alipayInfo.info);
            }
        } else if (tag.equals(WXPAY_INFO_REQUEST)) {
            final OpenMemberWxpayInfoBean wxpayInfo = (OpenMemberWxpayInfoBean) baseHaloBean;
            // Same flow as the Alipay branch, but with the WeChat charge data.
            if (wxpayInfo.iRet.equals("1")) {
                wxpayRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Message message = new Message();
                            message.what = PAY_MESSAGE_WHAT;
                            message.obj = wxpayInfo.data;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                };
                new Thread(wxpayRunnable).start();

            } else if (wxpayInfo.iRet.equals("0")) {
                ToastUtils.show(this, wxpayInfo.info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Pingpp's own request code with RESULT_OK is handled; other results, including this
        // activity's other requests, fall through to the superclass.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg");
            String extraMsg = data.getExtras().getString("extra_msg");
            final int PAY_SUCCESS = 0, PAY_FAIL = 1, PAY_CANCEL = 2, PAY_INVALID = 3;
            // Stays -1 when pay_result is none of the four known strings; no case matches then,
            // and only the log line below runs.
            int code = -1;
            if (result.equals("success")) {
                code = PAY_SUCCESS;
            } else if (result.equals("cancel")) {
                code = PAY_CANCEL;
            } else if (result.equals("fail")) {
                code = PAY_FAIL;
            } else if (result.equals("invalid")) {
                code = PAY_INVALID;
            }
            switch (code) {
                case PAY_SUCCESS:
                    // On success, the title, id and play length kept from initData are forwarded,
                    // and this screen closes so Back does not return to payment.
                    PaySuccessActivity.start(this, displayTitle, videoId, videoTimes);
                    finish();
                    break;
                case PAY_FAIL:
                    ToastUtils.show(this, "支付失败");
                    break;
                case PAY_CANCEL:
                    ToastUtils.show(this, "支付取消");
                    break;
                case PAY_INVALID:
                    ToastUtils.show(this, "支付非法");
                    break;
            }
            // Logged for every handled result, including unknown ones, to keep Pingpp's error and
            // extra detail.
            MyLog.d(this, "errorMsg==" + errorMsg + "extraMsg==" + extraMsg);
        }
    }
}
