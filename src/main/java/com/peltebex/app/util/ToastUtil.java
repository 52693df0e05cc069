package com.peltebex.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtil {

    /**
     * Shows a short toast. A null context or an empty message shows nothing.
     */
    public static void show(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
