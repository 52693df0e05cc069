package library.special.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Builds (does not show) an indeterminate progress dialog with a message.
 */
public class LoadingDialogUtil {

    /**
     * Not cancelable.
     */
    public static MaterialDialog create(Context context, String msg) {
        return create(context, msg, false);
    }

    public static MaterialDialog create(Context context, String msg, boolean cancelable) {
        return new MaterialDialog.Builder(context)
                .content(msg)
                .progress(true, 0)
                .cancelable(cancelable)
                .build();
    }
}
