// Stand-in for JPush (cn.jpush.android): no push service is reachable, so the device never gets a registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private JPushInterface() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Empty until the device has registered with JPush, which never happens here. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
