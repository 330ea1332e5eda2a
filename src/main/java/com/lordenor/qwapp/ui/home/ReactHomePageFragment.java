/*
 * Renders the React Native component registered as "home" inside this fragment, passing the
 * HomeEntity from its arguments as a JSON string in the "data" prop, and shows a splash screen
 * when the fragment attaches.
 */
package com.lordenor.qwapp.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cboy.rn.splashscreen.SplashScreen;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.HomeEntity;

public class ReactHomePageFragment extends _BaseFragment {


    private ReactRootView mReactRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The splash is shown on attach, before any view exists; nothing in this class hides it.
        SplashScreen.show(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        // getArguments() returning null would throw here, so the fragment must be created with an
        // arguments bundle.
        HomeEntity entity = (HomeEntity) getArguments().getSerializable("extra_Serializable");
        bundle.putString("data", JSON.toJSONString(entity));
        mReactRootView = new ReactRootView(getContext());
        // Uses the application's shared React instance manager; the application context must
        // implement ReactApplication, or the cast throws ClassCastException.
        mReactRootView.startReactApplication(((ReactApplication) (getContext().getApplicationContext())).getReactNativeHost().getReactInstanceManager(), "home", bundle);
        return mReactRootView;
    }
}
