/*
 * Converts between strings and numbers without throwing, falling back to 0 (or an empty string)
 * when the conversion fails.
 */
package cn.peltebex.library.util;

public class ParseUtils {

    /**
     * String转换为Int
     * 为保证不出现强制关闭等异常
     * 程序产生的异常一般是数字转字符,字符串转数字
     */
    public static int parseInt(String parseString) {
        int parseInt = 0;
        try {
            // Input with surrounding spaces, a decimal point or a value beyond the int range, such
            // as "3000000000", lands in the catch and yields 0.
            parseInt = Integer.parseInt(parseString);
        } catch (NumberFormatException e) {
            parseInt = 0;
        } catch (Exception e) {
            parseInt = 0;
        }
        return parseInt;
    }

    /**
     * String转换为Float
     * 为保证不出现强制关闭等异常
     * 程序产生的异常一般是数字转字符,字符串转数字
     */
    public static Float parseFloat(String parseString) {
        // Returns a boxed Float that is 0 on failure, never null, so callers can unbox it
        // directly.
        Float parseFloat = 0f;
        try {
            parseFloat = Float.parseFloat(parseString);
        } catch (NumberFormatException e) {
            parseFloat = 0f;
        } catch (Exception e) {
            parseFloat = 0f;
        }
        return parseFloat;
    }

    /**
     * String转换为Double
     * 为保证不出现强制关闭等异常
     * 程序产生的异常一般是数字转字符,字符串转数字
     */
    public static double parseDouble(String parseString) {
        double parseDouble = 0;
        try {
            parseDouble = Double.parseDouble(parseString);
        } catch (NumberFormatException e) {
            parseDouble = 0;
        } catch (Exception e) {
            parseDouble = 0;
        }
        return parseDouble;
    }

    /**
     * Int转换为String
     * 为保证不出现强制关闭等异常
     * 程序产生的异常一般是数字转字符,字符串转数字
     */
    public static String parseString(int parseInteger) {
        String parseString = "";
        try {
            parseString = Integer.toString(parseInteger);
        } catch (Exception e) {
            parseString = "";
        }
        return parseString;
    }

}
