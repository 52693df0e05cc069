package com.peltebex.app.pay.callback;

/**
 * 支付结果回调，在主线程回调
 */
public interface PayResultCallback {

    void onSuccess(String data);

    void onFailure(String data);

    void onCancel(String data);
}
