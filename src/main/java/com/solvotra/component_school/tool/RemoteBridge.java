/*
 * Static helpers that look up the host and user services through the component Router by simple
 * class name, then forward calls to them. When a service is not registered, the navigation helpers
 * do nothing and isQingdou returns false.
 */
package com.solvotra.component_school.tool;

import android.content.Context;

import com.solvotra.componentservice.host.MainService;
import com.solvotra.componentservice.user.UserService;
import com.luojilab.component.componentlib.router.Router;

/**
 * Bridge
 */
public class RemoteBridge {
    public static void goToMain(Context context) {
        // The lookup key is the interface's simple name, so the service must be registered under
        // that same string.
        MainService service = (MainService) Router.getInstance().getService(MainService.class.getSimpleName());
        if (service != null) {
            service.goToMain(context);
        }
    }


    public static Boolean isQingdou() {
        MainService service = (MainService) Router.getInstance().getService(MainService.class.getSimpleName());
        if (service != null) {
            return service.isQingdou();
        }
        return false;
    }

    public static void goToLogin(Context context) {
        UserService service = (UserService) Router.getInstance().getService(UserService.class.getSimpleName());
        if (service != null) {
            service.goToUserLogin(context);
        }
    }

    public static void goToOnlineService(Context context) {
        MainService service = (MainService) Router.getInstance().getService(MainService.class.getSimpleName());
        if (service != null) {
            service.goToOnlineService(context);
        }
    }
}
