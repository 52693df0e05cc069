// Stand-in for the Ping++ payment SDK's com.pingplusplus.android.Pingpp (SDK not served by a registry).
// No payment channel is reached: createPayment opens the stand-in PaymentActivity, which answers "cancel"
// (unpaid). Only a test's own call to setStandInResult can make the next payment answer otherwise.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    private static String standInResult = "cancel";

    public static void createPayment(Activity activity, String data) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, data);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Test hook of the stand-in (the app never calls it): the pay_result ("success", "fail", "cancel",
     * "invalid") that the next payment answers. After that payment the answer is "cancel" again.
     */
    public static void setStandInResult(String payResult) {
        standInResult = payResult;
    }

    static String takeStandInResult() {
        String result = standInResult;
        standInResult = "cancel";
        return result;
    }
}
