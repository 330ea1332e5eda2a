/*
 * Implements AndPermission's Rationale. showRationale lists the permissions' readable names in a
 * dialog and either resumes the waiting request through RequestExecutor or, when this instance was
 * built cancelable, cancels it.
 */
package com.solvotra.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lordenor.qwapp.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Explains, before asking again, why the app needs permissions the user has refused once; the
 * user then continues the request or (when cancelable) cancels it.
 */
public class RuntimeRationale implements Rationale<List<String>> {

    private final boolean cancelable;

    /**
     * The no-argument form is cancelable, so its dialog has both a continue and a cancel button.
     */
    public RuntimeRationale() {
        this(true);
    }

    /** @param cancelable false: the dialog offers only to continue. */
    public RuntimeRationale(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> names = Permission.transformText(context, permissions);
        String message = context.getString(R.string.permission_message_rationale, TextUtils.join("\n", names));
        // Back and outside touches do not dismiss the dialog, so it closes only through a button;
        // with cancelable false, that button is always continue.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.permission_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                });
        // The cancel button exists only in this case; pressing it calls executor.cancel(), so the
        // request ends instead of asking again.
        if (cancelable) {
            builder.setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    executor.cancel();
                }
            });
        }
        builder.show();
    }
}
