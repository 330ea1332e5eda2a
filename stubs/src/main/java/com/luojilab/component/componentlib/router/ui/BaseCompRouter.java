// Stand-in for DDComponent componentlib: base of the generated per-host UI routers (maps a path to an Activity).
package com.luojilab.component.componentlib.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCompRouter {
    protected Map<String, Class> routeMapper = new HashMap<>();
    protected boolean hasInitMap = false;

    public abstract String getHost();

    protected void initMap() {
        hasInitMap = true;
    }

    boolean verifyUri(Uri uri) {
        if (uri == null || !getHost().equals(uri.getHost())) {
            return false;
        }
        if (!hasInitMap) {
            initMap();
        }
        return routeMapper.containsKey(pathOf(uri));
    }

    /** Starts the Activity mapped to the uri's path, with the bundle and the uri's query parameters as extras. */
    boolean openUri(Context context, Uri uri, Bundle bundle) {
        if (!hasInitMap) {
            initMap();
        }
        if (uri == null || context == null || !getHost().equals(uri.getHost())) {
            return false;
        }
        Class target = routeMapper.get(pathOf(uri));
        if (target == null) {
            return false;
        }
        Bundle extras = bundle == null ? new Bundle() : bundle;
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String pathOf(Uri uri) {
        return "/" + TextUtils.join("/", uri.getPathSegments());
    }
}
