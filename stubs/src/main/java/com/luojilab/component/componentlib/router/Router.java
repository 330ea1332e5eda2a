// Stand-in for DDComponent componentlib: the registry of component services and application-likes.
package com.luojilab.component.componentlib.router;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

import java.util.HashMap;
import java.util.Map;

public class Router {
    private static final Router instance = new Router();
    private static final Map<String, IApplicationLike> components = new HashMap<>();

    private final Map<String, Object> services = new HashMap<>();

    private Router() {
    }

    public static Router getInstance() {
        return instance;
    }

    public synchronized void addService(String serviceName, Object serviceImpl) {
        if (serviceName == null || serviceImpl == null) {
            return;
        }
        services.put(serviceName, serviceImpl);
    }

    public synchronized Object getService(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        return services.get(serviceName);
    }

    public synchronized void removeService(String serviceName) {
        if (serviceName == null) {
            return;
        }
        services.remove(serviceName);
    }

    /** Instantiates the named IApplicationLike by reflection and calls its onCreate (once per class name). */
    public static void registerComponent(String className) {
        if (className == null || components.containsKey(className)) {
            return;
        }
        try {
            IApplicationLike appLike = (IApplicationLike) Class.forName(className).newInstance();
            components.put(className, appLike);
            appLike.onCreate();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void unregisterComponent(String className) {
        IApplicationLike appLike = className == null ? null : components.remove(className);
        if (appLike != null) {
            appLike.onStop();
        }
    }
}
