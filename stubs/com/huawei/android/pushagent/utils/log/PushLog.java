// Stand-in for the Huawei push agent's com.huawei.android.pushagent.utils.log.PushLog: writes to android.util.Log.
package com.huawei.android.pushagent.utils.log;

import android.util.Log;

public class PushLog {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
