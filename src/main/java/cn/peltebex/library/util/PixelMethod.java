package cn.peltebex.library.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class PixelMethod {

    /**
     * @return the screen width in pixels
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
