/*
 * Lets the user pay for one member plan through Ping++. The plan arrives as a Serializable extra,
 * and a pair of check boxes picks pay type "0" or "1". The open button posts the plan id and pay
 * type to UserApi.OPEN_MEMBER. A successful response is passed from a short worker thread to
 * paymentHandler, which turns the charge data into JSON and starts Pingpp.createPayment. The
 * outcome returns in onActivityResult. On success it saves the membership flag in
 * SharedPreferences, sends two broadcasts and closes. The static helpers read, set and clear that
 * saved flag.
 */
package com.peltebex.weddingvideo.ui.userinfo.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.Gson;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.member.adapter.bean.MemberData;
import com.peltebex.weddingvideo.ui.userinfo.member.bean.OpenMemberAlipayInfoBean;
import com.peltebex.weddingvideo.ui.userinfo.member.bean.OpenMemberWxpayInfoBean;
import com.pingplusplus.android.Pingpp;

public class MemberOpenActivityByPingpp extends TitleBaseActivity {

    private static final String MEMBER_DATA_KEY = "member_data";

    /**
     * initData reads fields of this data directly, so launching without it leaves memberData null
     * and initData fails.
     */
    public static void launch(Context context, MemberData data) {
        Intent intent = new Intent(context, MemberOpenActivityByPingpp.class);
        intent.putExtra(MEMBER_DATA_KEY, data);
        context.startActivity(intent);
    }

    /**
     * Each request tag is checked in onRequestSuccess. OPEN_MEMBER_REQUEST_TAG is never sent as a
     * request tag; the static helpers use it as the SharedPreferences file name.
     */
    private static final String ALIPAY_INFO_REQUEST_TAG = "request_open_member_alipay_info";
    private static final String WXPAY_INFO_REQUEST_TAG = "request_open_member_wxpay_info";
    private static final String OPEN_MEMBER_REQUEST_TAG = "request_open_member";
    //开通会员成功后发出的广播的action
    public static final String OPEN_MEMBER_SUCCESS_ACTION = "com.peltebex.weddingvideo.OPEN_MEMBER_SUCCESS";

    private TextView cateText;
    private TextView perPriceText;
    private TextView priceText;
    private MemberData memberData;

    private CheckBox alipayCheckBox;
    private CheckBox wxpayCheckBox;

    /**
     * Copies of the box states, updated after each row tap. onClick chooses the payment from the
     * boxes themselves, not from these fields.
     */
    private boolean wxpayChecked = false;
    private boolean alipayChecked = false;

    private Runnable alipayRunnable;
    private Runnable wxpayRunnable;
    /**
     * Set on the worker thread from the response data, then read on the main thread in the success
     * toast after payment returns.
     */
    private String subject;

    /**
     * The only message code. paymentHandler acts on messages with this what and ignores all
     * others.
     */
    private static final int PAYMENT_MESSAGE_WHAT = 1;

    private LocalBroadcastManager broadcastManager;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_open);
    }

    @Override
    public void initView() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Read back with getSerializableExtra because launch stored MemberData through the
        // Serializable putExtra overload.
        memberData = (MemberData) getIntent().getSerializableExtra(MEMBER_DATA_KEY);
        cateText = (TextView) findViewById(R.id.tv_member_cate);
        perPriceText = (TextView) findViewById(R.id.tv_member_per_price);
        priceText = (TextView) findViewById(R.id.tv_member_price);
        // The back button, both payment rows and the open button all go to onClick below.
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.btn_member_open).setOnClickListener(this);
        alipayCheckBox = (CheckBox) findViewById(R.id.cb_pay_alipay);
        wxpayCheckBox = (CheckBox) findViewById(R.id.cb_pay_weixin);
    }

    @Override
    public void initData() {
        cateText.setText(memberData.title);
        // Joins cycle and price into fixed text. With cycle "12" and price "10", the 12 comes
        // first and the 10 second, and count_price is shown unchanged below.
        perPriceText.setText(memberData.cycle + "\u4e2a\u6708 \u6bcf\u6708" + memberData.price + "\u5143");
        priceText.setText(memberData.count_price);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.btn_member_open:
                // The first box is tested first, so if both were ever checked, pay type "0" would
                // win. With neither checked, a toast is shown and no request is sent.
                if (alipayCheckBox.isChecked()) {
                    requestPayInfo(ALIPAY_INFO_REQUEST_TAG,memberData.id,"0");
                } else if (wxpayCheckBox.isChecked()) {
                    requestPayInfo(WXPAY_INFO_REQUEST_TAG,memberData.id,"1");
                } else {
                    ToastUtils.show(this, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
                }
                break;
            case R.id.rl_alipay:
                // Acts only when this row's box is unchecked. The ternary then always yields true,
                // so this box is checked and the other cleared. The rows work like a radio pair,
                // and a second tap never unchecks.
                if (!alipayCheckBox.isChecked()) {
                    alipayCheckBox.setChecked(alipayCheckBox.isChecked() ? false : true);
                    wxpayCheckBox.setChecked(false);
                    alipayChecked = alipayCheckBox.isChecked();
                    wxpayChecked = wxpayCheckBox.isChecked();
                }
                break;
            case R.id.rl_weixin:
                if (!wxpayCheckBox.isChecked()) {
                    wxpayCheckBox.setChecked(wxpayCheckBox.isChecked() ? false : true);
                    alipayCheckBox.setChecked(false);
                    alipayChecked = alipayCheckBox.isChecked();
                    wxpayChecked = wxpayCheckBox.isChecked();
                }
                break;
        }
    }

    private void requestPayInfo(String tag,String cateId,String payType) {

        // Form fields cate_id and pay_type are the only inputs the server gets for the order.
        okhttp3.FormBody body = new okhttp3.FormBody.Builder()
                .add("cate_id",cateId)
                .add("pay_type",payType)
                .build();

        // Only "0" and "1" send anything. Both post to the same URL and differ only in the tag and
        // the class the response is parsed into.
        if(payType.equals("0"))
            HttpRequester.getInstance(this).post(tag,body, UserApi.OPEN_MEMBER, OpenMemberAlipayInfoBean.class,this);
        else if(payType.equals("1"))
            HttpRequester.getInstance(this).post(tag,body, UserApi.OPEN_MEMBER, OpenMemberWxpayInfoBean.class,this);

    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (tag.equals(ALIPAY_INFO_REQUEST_TAG)) {
            final OpenMemberAlipayInfoBean alipayInfo = (OpenMemberAlipayInfoBean) bean;
            if(alipayInfo.iRet.equals("1")) {
                // The runnable only builds a Message and posts it. If data is null, the exception
                // is caught and printed, and payment never starts.
                alipayRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Message message = new Message();
                            message.what = PAYMENT_MESSAGE_WHAT;
                            message.obj = alipayInfo.data;
                            subject = alipayInfo.data.subject;
                            paymentHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };

                // A new thread runs for each successful response, so two fast successes start two
                // payments.
                Thread payThread = new Thread(alipayRunnable);
                payThread.start();
            } else if (alipayInfo.iRet.equals("0")) {
                ToastUtils.show(this, bean.info);
            }
        } else if (tag.equals(WXPAY_INFO_REQUEST_TAG)) {
            final OpenMemberWxpayInfoBean wxpayInfo = (OpenMemberWxpayInfoBean) bean;
            if(wxpayInfo.iRet.equals("1")) {
                // Mirrors the first branch with the other response class. Both post the same what,
                // and the handler serialises whichever data object it gets.
                wxpayRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Message message = new Message();
                            message.what = PAYMENT_MESSAGE_WHAT;
                            message.obj = wxpayInfo.data;
                            subject = wxpayInfo.data.subject;
                            paymentHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };

                Thread payThread = new Thread(wxpayRunnable);
                payThread.start();
            } else if (wxpayInfo.iRet.equals("0")) {
                ToastUtils.show(this, bean.info);
            }
        }
    }

    /**
     * Built by the no-argument Handler constructor while the activity is created, so it binds to
     * that thread's looper and handleMessage runs on the main thread.
     */
    private Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // pingpp支付接口使用
            if (msg.what == PAYMENT_MESSAGE_WHAT) {
                // A fresh Gson turns the charge data back into JSON, because createPayment takes
                // the charge as a string.
                String chargeString = new Gson().toJson(msg.obj);
                // Opens the Ping++ payment flow; its result comes back to onActivityResult with
                // Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(MemberOpenActivityByPingpp.this, chargeString);
            }
        }
    };

    /**
     * 用来接收pingpp支付完成后的回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT)
        {
            // Only RESULT_OK is read; any other result code is ignored here.
            if (resultCode == Activity.RESULT_OK)
            {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付非法
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                // Turns the result string into 0 to 3 for the second switch. An unknown string
                // leaves -1, which matches no case, so only the log line runs.
                int value = -1;
                switch (result) {
                    case "success":
                        value = 0;
                        break;
                    case "fail":
                        value = 1;
                        break;
                    case "cancel":
                        value = 2;
                        break;
                    case "invalid":
                        value = 3;
                        break;
                }
                switch (value) {
                    case 0:
                        // Appends subject, which the worker thread set before payment started.
                        ToastUtils.show(this, "\u606d\u559c\u4f60!\u6210\u529f\u5f00\u901a"+subject);
                        //设置为已开通会员
                        setMemberOpened(this,true);
                        //发送开通会员成功的广播
                        sendBroadcast(new Intent(OPEN_MEMBER_SUCCESS_ACTION));
                        // Sent through LocalBroadcastManager with ifClear false, unlike the open
                        // action above, which goes out globally.
                        Intent numberBroadIntent = new Intent("com.peltebex.weddingvideo.PUSH_COLLEGE_MESSAGE_NUMBER");
                        numberBroadIntent.putExtra("ifClear",false);
                        broadcastManager.sendBroadcast(numberBroadIntent);
                        // Closes only on success; after fail, cancel or invalid the screen stays
                        // open so the user can pay again.
                        finish();
                        break;
                    case 1:
                        ToastUtils.show(this, "\u652f\u4ed8\u5931\u8d25");
                        break;
                    case 2:
                        ToastUtils.show(this, "\u652f\u4ed8\u53d6\u6d88");
                        break;
                    case 3:
                        ToastUtils.show(this, "\u652f\u4ed8\u975e\u6cd5");
                        break;
                }
                //错误信息
                MyLog.d(this, "errorMsg==" + errorMsg + "extraMsg==" + extraMsg);
            }
        }
    }

    /**
     * 判断当前是否已是会员
     */
    public static boolean isMemberOpened(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The flag defaults to false, so a never-set or cleared
        // file reads as not a member.
        SharedPreferences mPref = context.getSharedPreferences(OPEN_MEMBER_REQUEST_TAG, 0);
        return mPref.getBoolean("ifOpenMember",false);
    }

    /**
     * 设置成已成为会员，或者不是会员
     */
    public static void setMemberOpened(Context context,boolean isMember) {
        // commit writes synchronously on the calling thread, so isMemberOpened called right after
        // sees the new value.
        SharedPreferences mPref = context.getSharedPreferences(OPEN_MEMBER_REQUEST_TAG, 0);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean("ifOpenMember", isMember);
        editor.commit();
    }

    /**
     * 清除保存的会员状态
     */
    public static void deleteMemberState(Context context) {
        SharedPreferences mPref = context.getSharedPreferences(OPEN_MEMBER_REQUEST_TAG, 0);
        // Clears every key in this preferences file, which here is only the flag, so
        // isMemberOpened then returns false.
        mPref.edit().clear().commit();
    }
}
