/*
 * Logs broadcasts from the JPush SDK and parses their extra JSON. onReceive first dumps every
 * extra through bundleToString, reads the EXTRA string, turns it into a ReceiveBean with
 * IdListJoiner.fromJson, then branches on the intent action, one branch per known action plus a
 * fallback that logs the action as unhandled. The branches log and read the bean; the
 * received-notification branch also writes the alert text into it. Any exception inside the try
 * block is caught and its message logged, so a bad payload does not escape onReceive.
 */
package com.peltebex.weddingvideo.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.debug.log.DebugLog;
import com.peltebex.weddingvideo.manager.UserSession;

import java.util.Iterator;

import library.util.IdListJoiner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送监听
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras may be null; msg is then null, and branches that read the bundle throw, which the
        // catch turns into a log line.
        Bundle bundle = intent.getExtras();
        DebugLog.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        String msg = bundle != null ? bundle.getString("cn.jpush.android.EXTRA") : null;
        try {
            // Parsed once for every action; if this throws, no branch runs and only the exception
            // message is logged.
            ReceiveBean extra = IdListJoiner.fromJson(msg, ReceiveBean.class);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                DebugLog.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                DebugLog.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                DebugLog.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                DebugLog.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                //JSON数据接收场景，在此解析即可
                ReceiveBean notificationJson = extra;
                if (notificationJson != null) {
                    DebugLog.e(TAG, "[MyReceiver] 接收到推送下来的通知的信息: " + IdListJoiner.toJson(notificationJson));
                    String page = notificationJson.page;//具体某个子页面
                    String record_id = notificationJson.record_id;
                    String icon = notificationJson.icon;//消息图标
                    // Overwrites any msg taken from the JSON with the notification's alert text.
                    notificationJson.msg = bundle.getString("cn.jpush.android.ALERT");
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                DebugLog.e(TAG, "[MyReceiver] 用户点击打开了通知");
                DebugLog.e("ACTION_NOTIFICATION_OPENED", String.valueOf(UserSession.isLoggedIn()));
                UserSession.isLoggedIn();
                //JSON数据接收场景，在此解析即可
                ReceiveBean notificationJson = extra;
                if (notificationJson != null) {
                    String page = notificationJson.page;//具体某个子页面
                    String record_id = notificationJson.record_id;
                    String icon = notificationJson.icon;//消息图标
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                DebugLog.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the flag is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                DebugLog.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                DebugLog.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Only the message is logged, not the stack trace.
            DebugLog.e(TAG, e.getMessage());
        }

    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) return "bundle is null";
        StringBuilder sb = new StringBuilder();
        // Reads each known key with its own type: the notification id as int, the connection flag
        // as boolean, and EXTRA expanded into one line per JSON field; every other key goes
        // through getString, which yields null for non-string values.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds no line and only prints a note.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    DebugLog.print(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // For example, an EXTRA of {"page":"a","record_id":"5"} adds two lines such as
                    // key:cn.jpush.android.EXTRA, value: [page - a], in the JSONObject iterator's
                    // order.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure logs an error, keeps the lines already built, and moves on
                    // to the next key.
                    DebugLog.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
