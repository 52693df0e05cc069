// Stand-in for XhsEmoticonsKeyboard 2.x sj.keyboard.utils.EmoticonsKeyboardUtils (not served by Maven
// Central).
package sj.keyboard.utils;

import android.content.Context;

public class EmoticonsKeyboardUtils {

    private static final int DEF_KEYBOARD_HEAGH_WITH_DP = 300;

    /** The emoticon panel's height before the soft keyboard has been measured: 300dp. */
    public static int getDefKeyboardHeight(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (DEF_KEYBOARD_HEAGH_WITH_DP * density + 0.5f);
    }
}
