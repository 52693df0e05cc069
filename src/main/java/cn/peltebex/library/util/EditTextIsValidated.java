package cn.peltebex.library.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public class EditTextIsValidated {

    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * @return true for an 11-digit mainland mobile number
     */
    public static boolean isCellphone(String text) {
        return text != null && CELLPHONE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
