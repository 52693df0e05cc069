// Stand-in for the Meiqia customer-service SDK's com.meiqia.core.callback.OnInitCallback (SDK not served by a registry).
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
