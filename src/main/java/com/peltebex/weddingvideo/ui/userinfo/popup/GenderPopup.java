/*
 * Wraps a two-item AlertDialog that is built once in the constructor. show can be called
 * repeatedly on the same dialog, and tapping an item closes the list and calls the listener.
 */
package com.peltebex.weddingvideo.ui.userinfo.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.AlertDialog;

/**
 * 性别选择: a list of 男 / 女; the choice goes to the GenderSelectListener.
 */
public class GenderPopup {

    public interface GenderSelectListener {
        void onMaleSelected();

        void onFemaleSelected();
    }

    private final AlertDialog dialog;

    public GenderPopup(Activity activity, final GenderSelectListener listener) {
        dialog = new AlertDialog.Builder(activity).setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Index 0 is 男; any other index, which is 女 at 1, counts as female.
                if (which == 0) {
                    listener.onMaleSelected();
                } else {
                    listener.onFemaleSelected();
                }
            }
        }).create();
    }

    public void show() {
        dialog.show();
    }
}
