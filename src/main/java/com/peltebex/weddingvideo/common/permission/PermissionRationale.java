/*
 * Acts as the AndPermission rationale shown before a permission request is repeated. It lists the
 * permissions' readable names; confirming continues the request through the RequestExecutor and
 * cancelling stops it. Every path through the dialog ends with exactly one call on that executor.
 */
package com.peltebex.weddingvideo.common.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.peltebex.weddingvideo.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * Tells the user why the permissions are asked for again; going on asks again, cancelling ends the
 * request as denied.
 */
public class PermissionRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Builds the same "、"-joined list of readable permission names as the settings dialog, so
        // both dialogs word permissions alike.
        String names = TextUtils.join("、", Permission.transformText(context, permissions.toArray(new String[0])));
        // The dialog cannot be cancelled, so a back press cannot dismiss it. The request only
        // moves on when one of the two buttons calls the executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.mis_permission_dialog_title)
                .setMessage(context.getString(R.string.permission_rationale, names))
                .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the pending request, which asks the system for the permissions
                        // again.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.mis_permission_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops the request; the library then reports these permissions as denied.
                        executor.cancel();
                    }
                })
                .show();
    }
}
