package library.util.ui;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Sets text on a TextView; a null text shows as empty.
 */
public class TextViewUtils {

    /**
     * @param html true to read the text as HTML, false to show it as it is
     */
    public static void setText(TextView textView, String text, boolean html) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else if (html) {
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setText(text);
        }
    }
}
