package library.base.dialog;

import android.content.Context;
import android.app.Dialog;

/**
 * The dialog window that BaseDialog puts its content view in, with the theme BaseDialog picks.
 */
public class HLDialog extends Dialog {

    public HLDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
