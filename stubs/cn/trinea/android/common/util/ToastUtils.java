// Stand-in for Trinea android-common's cn.trinea.android.common.util.ToastUtils (not served by Maven
// Central): shows a short toast.
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
