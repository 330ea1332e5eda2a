/*
 * Shows a PopupWindow just below an anchor view. Above API 23 it uses showAtLocation at x 0 and
 * the anchor's bottom screen edge; otherwise it uses showAsDropDown.
 */
package com.lordenor.qwapp.util;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class ViewUtils {

    public static void popupShowAsDropDown(PopupWindow popupWindow, View anchor) {
        if (Build.VERSION.SDK_INT > 23) {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            int anchorY = loc[1];
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.getHeight() + anchorY);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }
}
