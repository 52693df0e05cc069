package com.peltebex.app.pay.alipay;

import android.app.Activity;
import android.util.Log;

import com.peltebex.app.pay.ProviderNotice;
import com.peltebex.app.pay.callback.PayResultCallback;

/**
 * 支付宝支付。
 * No Alipay SDK can be had in this build, so there is no channel that could take the money: every
 * pay() answers UNPAID, reporting onFailure to the callback on the main thread, as the SDK's
 * result would arrive.
 * Test hook: {@link #answerNextPaymentPaidForTest(String)} makes the next pay() answer paid
 * (onSuccess with the given status) once, after the provider's notice of the payment
 * ({@link ProviderNotice}) has reached the server. Only a test's own call may use it; the app never calls
 * it, and no setting, property or key turns it on.
 */
public class AliPay {

    private static final String TAG = "AliPay";

    private static String nextPaidStatus;

    public static void pay(Activity activity, String orderInfo, final PayResultCallback callback) {
        Log.i(TAG, "pay asked for order: " + orderInfo);
        ProviderNotice.answer(orderInfo, takeNextPaidStatus(), callback, "支付宝支付不可用");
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
