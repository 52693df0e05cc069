package library.util.click;

import android.os.SystemClock;

/**
 * Filters repeated taps: one clock shared by every caller.
 */
public class ClickUtil {

    private static long lastClickTime;

    /**
     * True when called again within intervalMs of the last accepted click. A click that is let
     * through becomes the new reference time.
     */
    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
