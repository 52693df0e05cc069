// Stand-in for the Huawei push agent's com.huawei.android.pushagent.data.PushTrsInfo (the push server address
// record); no push server is known here, so a record is never valid.
package com.huawei.android.pushagent.data;

import android.content.Context;

public class PushTrsInfo {

    public PushTrsInfo(Context context) {
    }

    public boolean isValid() {
        return false;
    }
}
