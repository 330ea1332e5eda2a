// Stand-in for DDComponent componentlib: dispatches "scheme://host/path" URIs to the registered host routers.
package com.luojilab.component.componentlib.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIRouter {
    private static final String ROUTER_PACKAGE = "com.luojilab.gen.router";
    private static final UIRouter instance = new UIRouter();

    private final List<BaseCompRouter> routers = new ArrayList<>();
    private final Map<String, BaseCompRouter> routersByHost = new HashMap<>();

    private UIRouter() {
    }

    public static UIRouter getInstance() {
        return instance;
    }

    /** Instantiates com.luojilab.gen.router.&lt;Host&gt;UiRouter by reflection and registers it. */
    public synchronized void registerUI(String host) {
        if (host == null || host.isEmpty() || routersByHost.containsKey(host)) {
            return;
        }
        String className = ROUTER_PACKAGE + "." + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "UiRouter";
        try {
            BaseCompRouter router = (BaseCompRouter) Class.forName(className).newInstance();
            routersByHost.put(host, router);
            routers.add(router);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public synchronized void unregisterUI(String host) {
        BaseCompRouter router = routersByHost.remove(host);
        if (router != null) {
            routers.remove(router);
        }
    }

    /** Returns true when a registered router took the uri and started its Activity. */
    public boolean openUri(Context context, String url, Bundle bundle) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        List<BaseCompRouter> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(routers);
        }
        for (BaseCompRouter router : snapshot) {
            if (router.verifyUri(uri) && router.openUri(context, uri, bundle)) {
                return true;
            }
        }
        return false;
    }
}
