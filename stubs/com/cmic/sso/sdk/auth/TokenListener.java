// Stand-in for the China Mobile one-click sign-in SDK's com.cmic.sso.sdk.auth.TokenListener (vendor SDK, not served).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
