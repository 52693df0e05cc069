// Stand-in for the Huawei push agent's com.huawei.android.pushagent.utils.trs.TrsStore: no push server address
// is stored or queried here, so loading finds none.
package com.huawei.android.pushagent.utils.trs;

import android.content.Context;

import com.huawei.android.pushagent.data.PushTrsInfo;

public class TrsStore {

    public static PushTrsInfo loadTrsInfo(Context context, String queryParams) {
        return null;
    }
}
