// Stand-in for React Native (com.facebook.react): the React instance. There is no JS engine; the instance's
// ReactApplicationContext and native modules are created when the first root view starts, and it follows the host
// activity's lifecycle. Back presses go straight to the host's default handling.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final boolean useDeveloperSupport;
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    ReactInstanceManager(Application application, List<ReactPackage> packages, boolean useDeveloperSupport) {
        this.application = application;
        this.packages = packages == null ? new ArrayList<>() : new ArrayList<>(packages);
        this.useDeveloperSupport = useDeveloperSupport;
    }

    /** The context of the running instance, or null before any root view has started it. */
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /**
     * Builds the context at once on the calling thread and ignores repeat calls; React Native
     * builds it on a background thread.
     */
    public void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            List<NativeModule> modules = reactPackage.createNativeModules(context);
            if (modules != null) {
                for (NativeModule module : modules) {
                    context.registerNativeModule(module);
                }
            }
        }
        if (currentActivity != null) {
            context.onHostResume(currentActivity);
        }
        currentReactContext = context;
    }

    void attachRootView(ReactRootView rootView) {
        if (!attachedRootViews.contains(rootView)) {
            attachedRootViews.add(rootView);
        }
        createReactContextInBackground();
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.currentActivity = activity;
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // A pause from any activity other than the current one is ignored here; React Native
        // asserts that it is the current one.
        if (currentActivity == activity) {
            defaultBackButtonImpl = null;
            if (currentReactContext != null) {
                currentReactContext.onHostPause();
            }
        }
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
            defaultBackButtonImpl = null;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
        }
    }

    /** Without JS to handle it, a back press is handed to the resumed host's default handling. */
    public void onBackPressed() {
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public boolean getDevSupportEnabled() {
        return useDeveloperSupport;
    }

    void destroy() {
        attachedRootViews.clear();
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
            currentReactContext = null;
        }
        currentActivity = null;
        defaultBackButtonImpl = null;
    }
}
