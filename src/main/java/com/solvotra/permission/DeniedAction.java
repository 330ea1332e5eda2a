/*
 * Reacts to denied permission requests by sending the user to a settings dialog.
 */
package com.solvotra.permission;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

public class DeniedAction implements Action<List<String>> {

    /**
     * Weakly held, so this callback does not stop the Context being garbage collected.
     */
    WeakReference<Context> contextWeakReference;


    public DeniedAction(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }


    @Override
    public void onAction(List<String> permissions) {
        // 权限申请失败回调。
        if (contextWeakReference.get() != null && AndPermission.hasAlwaysDeniedPermission(contextWeakReference.get(), permissions)) {
            // Reached only when the Context is still alive and AndPermission reports a permanently
            // denied permission; otherwise the denial is ignored.
            PermissionTool.showSettingDialog(contextWeakReference.get(), permissions);
        }
    }
}
