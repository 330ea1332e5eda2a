// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): QQ is not installed on this device, so login answers
// onError and no session is ever opened.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** @return the error code reported to the listener */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed",
                    "QQ login for app " + appId + " needs the QQ app"));
        }
        return ERROR_QQ_NOT_INSTALLED;
    }

    /**
     * Empty here; the SDK's logout clears the stored session.
     */
    public void logout(Context context) {
    }

    /** Handles only the result of a QQ login request; no login screen is ever started here, so it ends as cancelled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
