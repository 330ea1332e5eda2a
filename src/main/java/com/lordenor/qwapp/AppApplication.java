package com.lordenor.qwapp;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.react.ReactApplication;
import com.facebook.soloader.SoLoader;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.luojilab.component.componentlib.router.Router;
import com.lordenor.qwapp.componentservice.MainServiceImpl;
import com.lordenor.qwapp.componentservice.UserServiceImpl;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.selsaza.core.manager.ZsxApplicationManager;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.react.HJReactPackage;
import com.solvotra.componentservice.host.MainService;
import com.solvotra.componentservice.user.UserService;

import java.util.Collections;
import java.util.List;

/**
 * Application: prepares the preferences, the cached user token, Fresco, the React Native host and
 * the component services before any screen starts.
 */
public class AppApplication extends Application implements ReactApplication {

    /**
     * Set in onCreate, so getAppContext() returns null until the Application has started.
     */
    private static Context appContext;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so there is no dev menu or packager connection and the JS
            // bundle is taken from the app itself.
            return false;
        }

        @Override
        public List<ReactPackage> getPackages() {
            // Only the modules of HJReactPackage are exposed to JavaScript through this host.
            return Collections.<ReactPackage>singletonList(new HJReactPackage());
        }
    };

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the managers below start, so anything they reach through getAppContext()
        // already sees it.
        appContext = getApplicationContext();

        // Keep this order: the preferences start before the user manager, which restores the
        // cached token.
        ZsxApplicationManager.init(this);
        PreferenceManager.init(this);
        UserManager.getInstance().init();

        // Java-heap buffers and no native code: the image pipeline then runs without Fresco's .so files.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // nor any native library to load: SoLoader is left with no sources, so Fresco's start loads nothing
        SoLoader.setInTestMode();
        // onCreate runs before any activity, so Fresco is ready before any image view is inflated.
        Fresco.initialize(this, config);

        // RemoteBridge (school component) looks the services up by their interface's simple name.
        Router.getInstance().addService(MainService.class.getSimpleName(), new MainServiceImpl());
        // Both services are registered before the component below is loaded, so its onCreate can
        // already look them up.
        Router.getInstance().addService(UserService.class.getSimpleName(), new UserServiceImpl());
        // SchoolAppLike.onCreate registers the "school" UI router.
        Router.registerComponent("com.solvotra.component_school.applike.SchoolAppLike");
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
