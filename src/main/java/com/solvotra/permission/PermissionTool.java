/*
 * Handles runtime permissions that were refused for good: a dialog lists the refused permissions
 * by their readable names, and its settings button opens the app's permission settings page.
 */
package com.solvotra.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lordenor.qwapp.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class PermissionTool {

    /**
     * Tells the user which permissions are refused for good and offers to open the app's
     * permission settings.
     */
    public static void showSettingDialog(final Context context, List<String> permissions) {
        List<String> names = Permission.transformText(context, permissions);
        String message = context.getString(R.string.permission_message_always_failed, TextUtils.join("\n", names));
        // The dialog is not cancelable, so it closes only through one of its two buttons; the
        // negative button has no listener and just dismisses it.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(context).runtime().setting().start();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }
}
