// Stand-in for React Native (com.facebook.react): the context of a running React instance. No JS engine runs here,
// so calls into JS modules are logged and go nowhere.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private static final String TAG = "ReactNative";

    private final Map<Class<?>, JavaScriptModule> jsModules = new HashMap<>();
    private final Map<Class<?>, NativeModule> nativeModules = new HashMap<>();
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** A proxy of the JS module; its calls have no JS side to reach. */
    public synchronized <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        JavaScriptModule module = jsModules.get(jsInterface);
        if (module == null) {
            module = (JavaScriptModule) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "toString":
                                return jsInterface.getSimpleName();
                        }
                        Log.d(TAG, "no JS runtime: " + jsInterface.getSimpleName() + "." + method.getName() + " dropped");
                        return null;
                    });
            jsModules.put(jsInterface, module);
        }
        return jsInterface.cast(module);
    }

    public synchronized <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        return moduleInterface.cast(nativeModules.get(moduleInterface));
    }

    public synchronized void registerNativeModule(NativeModule module) {
        nativeModules.put(module.getClass(), module);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    /**
     * In this stub, onHostResume only stores the activity. In React Native it also tells the
     * context's lifecycle listeners that the host resumed, and this stub keeps no such listeners.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * This is empty in the stub. React Native's onHostPause calls onHostPause on each lifecycle
     * listener, so nothing here reacts to a pause.
     */
    public void onHostPause() {
    }

    public void onHostDestroy() {
        currentActivity = null;
    }
}
