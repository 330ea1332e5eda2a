/*
 * Hosts a CircularRevealFragment whose class arrives as an intent extra. The static launcher
 * passes the centre of the tapped view in window coordinates as "x" and "y", starts this activity,
 * and turns off the window transition. onCreate creates the fragment from the class, and the back
 * key is routed to the fragment's back method.
 */
package com.lordenor.qwapp.ui.shopping;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.base.CircularRevealFragment;
import com.lordenor.qwapp.base._BaseActivity;

public class CircularRevealActivity extends _BaseActivity {

    public static final String _EXTRA_FRAGMENT = "fragment";

    private CircularRevealFragment fragment;

    public static void startCircularRevealFragment(BaseActivity activity, View v, Class<? extends CircularRevealFragment> cls) {
        if (activity != null) {
            // Below API 21 it ignores cls and the view position and always opens
            // ShoppingCarFragment through startActivityForFragment.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity.startActivityForFragment(ShoppingCarFragment.class, null);
            } else {
                Intent intent = new Intent(activity, CircularRevealActivity.class);
                int pt[] = new int[2];
                v.getLocationInWindow(pt);
                // Centre point: a view at window (100, 400) sized 200×80 gives x = 100 + 100 = 200
                // and y = 400 + 40 = 440.
                intent.putExtra("x", pt[0] + v.getWidth() / 2);
                intent.putExtra("y", pt[1] + v.getHeight() / 2);
                intent.putExtra(_EXTRA_FRAGMENT, cls);
                activity.startActivity(intent);
                // Turns off the default enter animation so only the fragment's reveal is seen.
                activity.overridePendingTransition(0, 0);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular_reveal_acitivity);
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // but this field stays null, so back falls through to super.
        if (savedInstanceState == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<CircularRevealFragment> frgtClass = (Class<CircularRevealFragment>) getIntent().getSerializableExtra(
                        _EXTRA_FRAGMENT);
                // The class needs an accessible no-argument constructor; otherwise the exception
                // is printed and fragment stays null.
                fragment = frgtClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key up and given to fragment.back(null) so the fragment controls the
        // exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
            fragment.back(null);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // No exit animation, matching the zero enter transition.
        overridePendingTransition(0, 0);
        super.onDestroy();
    }

}
