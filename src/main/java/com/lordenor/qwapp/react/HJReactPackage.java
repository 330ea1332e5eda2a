/*
 * Supplies the React bridge with the app's native modules and with no custom view managers. Each
 * call to createNativeModules builds fresh instances of the two modules, bound to the context it
 * is given. createViewManagers returns an empty list, so no native UI components are exposed to
 * JS.
 */
package com.lordenor.qwapp.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lordenor.qwapp.react.module.HJNativeModule;
import com.lordenor.qwapp.react.module.HttpHeaderModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's native modules (NativeModules.HJNativeModule / NativeModules.HttpHeaderModule) with the bridge.
 */
public class HJReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new HJNativeModule(reactContext));
        modules.add(new HttpHeaderModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
