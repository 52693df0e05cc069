// Stand-in for the Meiqia customer-service SDK's com.meiqia.meiqiasdk.util.MQConfig: no service is reached;
// init logs the app key it was given and answers that the service could not be reached.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.util.Log;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {

    public static void init(Context context, String appKey, OnInitCallback callback) {
        Log.i("MQConfig", "init " + appKey);
        if (callback != null) {
            callback.onFailure(-1, "customer service is not available");
        }
    }
}
