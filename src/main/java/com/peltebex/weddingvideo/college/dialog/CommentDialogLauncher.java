/*
 * Builds a CommentDialog with a fixed look and shows it. The dialog can be cancelled by back or by
 * an outside touch, sits at the bottom at full width and dp_175 height, and slides in over a dark
 * backdrop. The shown dialog is returned to the caller.
 */
package com.peltebex.weddingvideo.college.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.peltebex.weddingvideo.R;

public class CommentDialogLauncher {
    public static CommentDialog show(Activity context,String type, String targetId) {
        return (CommentDialog) new CommentDialog(context,type,targetId).setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight((int) context.getResources().getDimension(R.dimen.dp_175))
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.dialog_slide_in_from_bottom)
                .setBlackBackground(true)
                .show();
    }
}
