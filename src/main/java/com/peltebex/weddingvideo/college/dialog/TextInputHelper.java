package com.peltebex.weddingvideo.college.dialog;

import android.widget.EditText;

import library.util.ui.KeyboardUtil;

/**
 * Input box helper of the comment dialog.
 */
public class TextInputHelper {

    /**
     * Opens the keyboard on the box again once the dialog's window is laid out, because a window
     * that is not shown yet takes no keyboard.
     */
    public static void bind(final EditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        });
    }
}
