/*
 * Handles push-service broadcasts. When an intent's extras carry an extra JSON string that is
 * present and is not "{}", the string is parsed into a ReceiveMessageBean. The bean is stored
 * through AppSessionManager under the logged-in user ID, or "0" when none is saved. A local
 * ACTION_PUSH_MESSAGE_NUMBER broadcast then announces it. After that, the intent action is
 * matched: every branch only logs, except a notification-opened action, which starts MainActivity
 * with a fromNotification flag. bundleToString builds the text of the extras for the log line.
 */
package com.peltebex.weddingvideo.ui.main.fragment.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.peltebex.library.myview.MyLog;

import com.google.gson.Gson;
import com.peltebex.weddingvideo.data.AppSessionManager;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.main.MainActivity;
import com.peltebex.weddingvideo.ui.userinfo.bean.ReceiveMessageBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
    /**
     * 推送消息数量 更新广播
     */
    public static final String ACTION_PUSH_MESSAGE_NUMBER = "com.peltebex.weddingvideo" + ".PUSH_COLLEGE_MESSAGE_NUMBER";

    private static final String TAG = "JPush";
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Holds the last parsed payload. It is overwritten on each delivery that has a usable extra
     * string, and it is read only within the same onReceive call.
     */
    private ReceiveMessageBean receiveMessage = null;


    @Override
    public void onReceive(Context context, Intent intent) {

        // Read before the extras are checked, so the saved message is keyed by the current login;
        // an empty value falls back to "0" below.
        String userId = HaloCollegeUserLoginManager.getValue(context, "login_id");
        localBroadcastManager = LocalBroadcastManager.getInstance(context);

        Bundle bundle = intent.getExtras();
        // Without extras, nothing is stored, broadcast or action-logged; only this error is
        // written.
        if (null == bundle) {
            Log.e(getClass().getName(), "receive bundle is null");

        } else {


            String msg_id = bundle.getString("cn.jpush.android.MSG_ID");             //获取该条推送的 msg_id
            String ReceiveMessage = bundle.getString("cn.jpush.android.EXTRA");
            MyLog.d(this, "ReceiveMessage-->" + ReceiveMessage);

            MyLog.d(this, "msg_id ==" + msg_id);


            // Storing runs before and apart from the action check, so an intent of any action
            // whose extras hold a usable payload reaches saveMessage and the count broadcast.
            if (ReceiveMessage != null && !ReceiveMessage.equals("{}")) {

                Gson gson = new Gson();
                receiveMessage = gson.fromJson(ReceiveMessage, ReceiveMessageBean.class);

                // 未登录时以 "0" 作为用户ID
                if (!TextUtils.isEmpty(userId)) {
                    AppSessionManager.getInstance(context).saveMessage(receiveMessage, userId);
                } else {
                    AppSessionManager.getInstance(context).saveMessage(receiveMessage, "0");
                }

                Intent broadcast = new Intent(ACTION_PUSH_MESSAGE_NUMBER);
                localBroadcastManager.sendBroadcast(broadcast);

            }

            MyLog.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                MyLog.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                MyLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                MyLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

                MyLog.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
                // removes any activities above an existing MainActivity in the task.
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.putExtra("fromNotification", true);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mainIntent);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                MyLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                MyLog.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                MyLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    }

    /**
     * Builds one line per extra key for logging. The notification ID and connection flag use typed
     * getters because they are stored as int and boolean. The extra JSON is expanded into one line
     * per top-level key, so {"a":"1","b":2} yields "[a - 1]" and "[b - 2]" lines. An empty extra
     * string adds nothing for that key, and unparseable JSON logs an error and adds no line for
     * it.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
