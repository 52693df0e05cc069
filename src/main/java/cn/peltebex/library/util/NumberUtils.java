package cn.peltebex.library.util;

/**
 * Number parsing.
 */
public class NumberUtils {

    /**
     * @return the number in text, or 0 when text is empty or not a number
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
