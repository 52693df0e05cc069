/*
 * Broadcast receiver whose onReceive body is empty, so each delivered intent is accepted and
 * ignored.
 */
package com.peltebex.weddingvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
