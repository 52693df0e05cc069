// Stand-in for the Ping++ payment SDK's com.pingplusplus.android.PaymentActivity: shows nothing and reaches no
// payment channel; it logs the charge it was given and returns at once with the stand-in's pay_result
// ("cancel" unless a test set it, see Pingpp.setStandInResult). On a "success" answer only, the provider
// first tells the server that the charge was paid (ProviderNotice, to the notify_url in the charge's extra).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.peltebex.app.pay.ProviderNotice;
import com.peltebex.app.pay.callback.PayResultCallback;

import org.json.JSONObject;

import java.net.URLEncoder;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        Log.i("Pingpp", "createPayment " + charge);
        final String payResult = Pingpp.takeStandInResult();
        if (!"success".equals(payResult)) {
            answer(payResult);
            return;
        }
        String orderInfo = "";
        try {
            JSONObject c = new JSONObject(charge);
            JSONObject extra = c.getJSONObject("extra");
            orderInfo = "out_trade_no=" + URLEncoder.encode(c.getString("order_no"), "UTF-8")
                    + "&notify_url=" + URLEncoder.encode(extra.getString("notify_url"), "UTF-8")
                    + "&sign=" + URLEncoder.encode(extra.getString("sign"), "UTF-8");
        } catch (Exception e) {
            Log.e("Pingpp", "no notice for charge " + charge, e);
        }
        // The notice goes off the main thread; the paid answer follows once it has reached the server.
        ProviderNotice.answer(orderInfo, payResult, new PayResultCallback() {
            @Override
            public void onSuccess(String data) {
                answer(data);
            }

            @Override
            public void onFailure(String data) {
                // not called: the answer given is paid
            }

            @Override
            public void onCancel(String data) {
                // not called: the answer given is paid
            }
        }, "");
    }

    private void answer(String payResult) {
        Intent result = new Intent();
        result.putExtra("pay_result", payResult);
        result.putExtra("error_msg", "");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
