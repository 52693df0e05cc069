package cn.peltebex.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App facts.
 */
public class CommonUtil {

    /**
     * @return the versionName of this app, or "" when it can't be read
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
