/*
 * Hosts a single fragment whose class arrives as a Serializable extra under _EXTRA_FRAGMENT. On
 * first creation it instantiates that class, passes all intent extras as the fragment's arguments
 * and places it in R.id.container; on recreation it looks up the restored fragment instead.
 * Activity results and key presses are forwarded only when the fragment implements IActivityResult
 * or IKeyDownListener.
 */
package com.lordenor.qwapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;

import com.solvotra.baselib.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.base.BaseFragment;

public class CommonActivity extends BaseActivity {

    public static final String _EXTRA_FRAGMENT = "fragment";
    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<Fragment> frgtClass = (Class<Fragment>) getIntent().getSerializableExtra(_EXTRA_FRAGMENT);
                // The class needs an accessible no-argument constructor. A missing extra gives a
                // null class and a NullPointerException, which the generic catch below also turns
                // into finish().
                fragment = frgtClass.newInstance();
                fragment.setArguments(getIntent().getExtras());

                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).isActivity = true;
                }
                _replaceFragment(R.id.container, fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
                finish();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            // The fragment manager has already restored the fragment, so building a new one would
            // add a duplicate; the isActivity flag is set again on the restored instance.
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).isActivity = true;
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment == null) {
            return;
        }
        // The call goes to the Fragment's own onActivityResult, which the interface also declares.
        if (fragment instanceof IActivityResult) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for every key, so the fragment's return value alone decides
        // the result.
        if (fragment instanceof IKeyDownListener) {
            return ((IKeyDownListener) fragment).onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public interface IActivityResult {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface IKeyDownListener {
        public boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
