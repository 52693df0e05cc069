// Stand-in for the Huawei push agent's com.huawei.android.pushagent.trsquery.TrsQueryTask (the query that the
// project's QueryThread runs): the members QueryThread uses.
package com.huawei.android.pushagent.trsquery;

import android.content.Context;

import com.huawei.android.pushagent.data.PushTrsInfo;

abstract class TrsQueryTask {

    final Context context;

    TrsQueryTask(Context context) {
        this.context = context;
    }

    abstract String getQueryParams();

    abstract String getQueryInfo();

    abstract void onQueryResult(PushTrsInfo trsInfo);
}
