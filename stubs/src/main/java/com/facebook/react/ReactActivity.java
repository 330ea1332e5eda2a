// Stand-in for React Native (com.facebook.react): an activity hosting the app's React instance; it shows a
// ReactRootView for getMainComponentName() (none by default) and passes its lifecycle and back presses to the instance.
package com.facebook.react;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public abstract class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    protected String getMainComponentName() {
        return null;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mainComponentName = getMainComponentName();
        if (mainComponentName != null) {
            ReactRootView rootView = new ReactRootView(this);
            rootView.startReactApplication(getReactInstanceManager(), mainComponentName, getLaunchOptions());
            setContentView(rootView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike React Native's activity, which resumes the instance only when the host already
        // has one, this builds the ReactInstanceManager on the first resume, even with no main
        // component.
        getReactInstanceManager().onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
