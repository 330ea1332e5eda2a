package com.lordenor.qwapp.ui.user;

import android.os.Bundle;

import com.facebook.react.ReactRootView;
import com.lordenor.qwapp.ui.HJReactActivity;

/**
 * Daily sign-in page, drawn by the React Native module "sign". The JS side reports a finished
 * sign-in through HJNativeModule.signSuccess (RESULT_OK for the caller) and leaves through goBack.
 */
public class SignActivity extends HJReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactRootView rootView = new ReactRootView(this);
        // The intent extras become the initial props of the "sign" module.
        rootView.startReactApplication(getReactInstanceManager(), "sign", getIntent().getExtras());
        setContentView(rootView);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the React side first; it can handle them or leave the page through
        // goBack.
        getReactInstanceManager().onBackPressed();
    }
}
