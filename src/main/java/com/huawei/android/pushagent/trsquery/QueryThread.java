/*
 * Performs one query on its own thread by loading stored info for the task's query parameters,
 * substituting a context-built PushTrsInfo when nothing is loaded, and passing only valid results
 * to the task's onQueryResult; invalid results are logged.
 */
package com.huawei.android.pushagent.trsquery;

import com.huawei.android.pushagent.data.PushTrsInfo;
import com.huawei.android.pushagent.utils.log.PushLog;
import com.huawei.android.pushagent.utils.trs.TrsStore;

class QueryThread extends Thread {
    final TrsQueryTask task;

    QueryThread(TrsQueryTask trsQueryTask, String name) {
        super(name);
        this.task = trsQueryTask;
    }

    @Override
    public void run() {
        try {
            PushTrsInfo trsInfo = TrsStore.loadTrsInfo(this.task.context, this.task.getQueryParams());
            // A null load is replaced so the validity check below never dereferences null.
            if (trsInfo == null) {
                trsInfo = new PushTrsInfo(this.task.context);
            }
            if (trsInfo.isValid()) {
                this.task.onQueryResult(trsInfo);
            } else {
                PushLog.error("PushLogSC2705", "query trs error:" + this.task.getQueryInfo());
            }
        } catch (Exception e) {
            // Exceptions, including any thrown by onQueryResult, are only logged, so the thread
            // ends quietly.
            PushLog.logException("PushLogSC2705", e.toString(), e);
        }
    }
}
