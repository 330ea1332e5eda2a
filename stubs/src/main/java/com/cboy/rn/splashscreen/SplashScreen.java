// Stand-in for react-native-splash-screen 2.x (npm react-native-splash-screen): a plain full-screen dialog over the
// activity until hide() is called.
package com.cboy.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The dialog shows an empty black view, unlike the library, whose show() fills it with the app's
 * launch_screen layout in its own splash theme.
 */
public class SplashScreen {
    private static Dialog splashDialog;
    private static WeakReference<Activity> activityRef;

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            splashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            splashDialog.setContentView(new View(activity));
            splashDialog.setCancelable(false);
            if (!splashDialog.isShowing()) {
                splashDialog.show();
            }
        });
    }

    public static void hide(Activity activity) {
        if (activity == null) {
            activity = activityRef == null ? null : activityRef.get();
        }
        if (activity == null) {
            return;
        }
        final Activity host = activity;
        host.runOnUiThread(() -> {
            if (splashDialog != null && splashDialog.isShowing() && !host.isFinishing()) {
                splashDialog.dismiss();
            }
            splashDialog = null;
        });
    }
}
