/*
 * Shows a dialog for permissions the user has refused for good. It lists their readable names and
 * offers a button that opens the app's permission settings; the other button only closes the
 * dialog.
 */
package com.peltebex.weddingvideo.common.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.peltebex.weddingvideo.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * For permissions the user always denies: offers the app's settings page, where they can be granted.
 */
public class PermissionDeniedHelper {
    /**
     * Request code handed to the settings page start. Nothing in this class reads a result back
     * for it.
     */
    private static final int REQUEST_SETTING = 0;


    public static void showSettingDialog(final Context context, List<String> permissions) {
        // Permission.transformText turns permission strings into readable names, which are joined
        // with the ideographic comma "、" to fill the message.
        String names = TextUtils.join("、", Permission.transformText(context, permissions.toArray(new String[0])));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.mis_permission_dialog_title)
                .setMessage(context.getString(R.string.permission_always_denied, names))
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's runtime-permission settings page through AndPermission,
                        // where the user can grant the permissions by hand.
                        AndPermission.with(context).runtime().setting().start(REQUEST_SETTING);
                    }
                })
                .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                .show();
    }
}
