/*
 * Starts screens: either a plain Activity, or a Fragment class hosted in CommonActivity, which
 * gets the Fragment's Class under the "fragment" extra. Each method does nothing when the caller
 * is null and uses a new Bundle when the one given is null. The fragment methods write that entry
 * into the caller's own Bundle. The for-result methods send the result back to the Activity or
 * Fragment that made the call.
 */
package com.lordenor.qwapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lordenor.qwapp.ui.CommonActivity;

public class NavUtils {

    public static void startActivityForFragment(Context context, Class<? extends Fragment> fragment, Bundle bun) {
        if (context != null) {
            bun = null == bun ? new Bundle() : bun;
            Intent intent = new Intent(context, CommonActivity.class);
            // Class is Serializable, so the class object itself travels in the extras.
            bun.putSerializable("fragment", fragment);
            intent.putExtras(bun);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转一个fragment界面返回结果
     */
    public static void startActivityForFragmentForResult(Activity context, Class<? extends Fragment> fragment, Bundle bun, int requestCode) {
        if (context != null) {
            bun = null == bun ? new Bundle() : bun;
            Intent intent = new Intent(context, CommonActivity.class);
            bun.putSerializable("fragment", fragment);
            intent.putExtras(bun);
            context.startActivityForResult(intent, requestCode);
        }
    }

    public static void startFragmentForFragmentForResult(Fragment context, Class<? extends Fragment> fragment, Bundle bun, int requestCode) {
        if (context != null) {
            bun = null == bun ? new Bundle() : bun;
            Intent intent = new Intent(context.getActivity(), CommonActivity.class);
            bun.putSerializable("fragment", fragment);
            intent.putExtras(bun);
            // Calling startActivityForResult on the Fragment sends the result to that Fragment's
            // onActivityResult, not only to its Activity.
            context.startActivityForResult(intent, requestCode);
        }
    }

    public static void startForActivity(Context context, Class<? extends Activity> activity, Bundle bun) {
        if (context != null) {
            bun = null == bun ? new Bundle() : bun;
            Intent intent = new Intent(context, activity);
            intent.putExtras(bun);
            context.startActivity(intent);
        }
    }
}
