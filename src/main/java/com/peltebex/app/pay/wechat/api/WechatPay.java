package com.peltebex.app.pay.wechat.api;

import android.app.Activity;
import android.util.Log;

import com.peltebex.app.pay.ProviderNotice;
import com.peltebex.app.pay.callback.PayResultCallback;

/**
 * 微信支付。
 * No WeChat Pay SDK can be had in this build, so there is no channel that could take the money:
 * every pay() answers UNPAID, reporting onFailure to the callback on the main thread, as the SDK's
 * result would arrive.
 * Test hook: {@link #answerNextPaymentPaidForTest(String)} makes the next pay() answer paid
 * (onSuccess with the given status) once, after the provider's notice of the payment
 * ({@link ProviderNotice}) has reached the server. Only a test's own call may use it; the app never calls
 * it, and no setting, property or key turns it on.
 */
public class WechatPay {

    private static final String TAG = "WechatPay";

    private static String nextPaidStatus;

    public static void pay(Activity activity, String appId, String payInfo, final PayResultCallback callback) {
        Log.i(TAG, "pay asked, appId: " + appId + ", order: " + payInfo);
        ProviderNotice.answer(payInfo, takeNextPaidStatus(), callback, "微信支付不可用");
    }

    /**
     * For tests only: the next pay() reports onSuccess(payStatus) instead of UNPAID.
     */
    public static synchronized void answerNextPaymentPaidForTest(String payStatus) {
        nextPaidStatus = payStatus;
    }

    private static synchronized String takeNextPaidStatus() {
        String status = nextPaidStatus;
        nextPaidStatus = null;
        return status;
    }
}
