package library.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each page for the ActivitiesManager action; finishes its page when that
 * broadcast arrives.
 */
public class ActivitiesManagerBroadcastReceiver extends BroadcastReceiver {

    private final Activity activity;

    public ActivitiesManagerBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ActivitiesManager.class.getName().equals(intent.getAction()) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
