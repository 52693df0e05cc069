// Stand-in for the Ping++ payment SDK's com.pingplusplus.android.PaymentActivity: shows nothing and reaches no
// payment channel; it logs the charge it was given and returns at once with the stand-in's pay_result
// ("cancel" unless a test set it, see Pingpp.setStandInResult).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Pingpp", "createPayment " + getIntent().getStringExtra(EXTRA_CHARGE));
        Intent result = new Intent();
        result.putExtra("pay_result", Pingpp.takeStandInResult());
        result.putExtra("error_msg", "");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
