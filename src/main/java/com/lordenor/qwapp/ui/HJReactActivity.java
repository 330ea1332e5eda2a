package com.lordenor.qwapp.ui;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.lordenor.qwapp.base._BaseActivity;

/**
 * Activity hosting React Native content through the application's shared ReactNativeHost: it
 * forwards its lifecycle and the hardware back button to the instance manager, so native modules
 * see it as the current activity even when a React view is added later (e.g. by a fragment).
 */
public abstract class HJReactActivity extends _BaseActivity implements DefaultHardwareBackBtnHandler {

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing this as the back handler makes invokeDefaultOnBackPressed the fallback when JS
        // does not consume the back press.
        getReactInstanceManager().onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // hasInstance avoids creating a React instance, which getReactInstanceManager does lazily,
        // just to pause it.
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same guard as onPause, so no instance is created only to be destroyed.
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostDestroy(this);
        }
    }

    /**
     * Called by React Native when JS did not handle the back press.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the base implementation directly, so an onBackPressed override that forwards to
        // React cannot loop back here.
        super.onBackPressed();
    }
}
