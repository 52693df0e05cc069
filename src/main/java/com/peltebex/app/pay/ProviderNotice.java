package com.peltebex.app.pay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.peltebex.app.pay.callback.PayResultCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The payment provider's side of a paid answer: the provider tells the merchant's server that the
 * order was paid, posting the order's out_trade_no and sign to the notify_url that the order string
 * (as the server made it) carries. The pay stand-ins call it only for a paid answer, before they
 * report it, off the main thread.
 */
public class ProviderNotice {

    private static final String TAG = "ProviderNotice";

    public static void send(String orderInfo) {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String body = "out_trade_no=" + URLEncoder.encode(String.valueOf(fields.get("out_trade_no")), "UTF-8")
                    + "&sign=" + URLEncoder.encode(String.valueOf(fields.get("sign")), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(fields.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            Log.i(TAG, "notice for " + fields.get("out_trade_no") + ": HTTP " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "notice failed for order: " + orderInfo, e);
        }
    }

    /**
     * Answers a pay call on the main thread: paid (paidStatus, given only by a test's hook) once the
     * provider's notice has reached the server, else unpaid with the channel's message.
     */
    public static void answer(final String orderInfo, final String paidStatus, final PayResultCallback callback,
                              final String unpaidMessage) {
        if (paidStatus != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    send(orderInfo);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(paidStatus);
                        }
                    });
                }
            }).start();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(unpaidMessage);
            }
        });
    }
}
