// Stand-in for the China Mobile one-click sign-in SDK's com.cmic.sso.sdk.auth.AuthnHelper: one-click sign-in is
// unavailable here, so every request answers with a result that carries no token.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    private static AuthnHelper instance;

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    /** Pre-sign-in (reads the phone number). */
    public void umcLoginPre(String appId, String appKey, TokenListener listener) {
        answerUnavailable("umcLoginPre", appId, listener);
    }

    /** Sign-in; loginType picks the kind of authentication. */
    public void getTokenExp(String appId, String appKey, String loginType, TokenListener listener) {
        answerUnavailable("getTokenExp", appId, listener);
    }

    private void answerUnavailable(String request, String appId, TokenListener listener) {
        Log.i("AuthnHelper", request + " " + appId + ": one-click sign-in unavailable");
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "-1");
            result.put("desc", "one-click sign-in unavailable");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onGetTokenComplete(result);
    }
}
