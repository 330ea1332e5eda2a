/*
 * Component lifecycle hook that registers the "school" UI with UIRouter on create and unregisters
 * it on stop, so the two key strings must stay identical.
 */
package com.solvotra.component_school.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.ui.UIRouter;

/**
 * 青岛模块applike
 */
public class SchoolAppLike implements IApplicationLike {
    @Override
    public void onCreate() {
        // UI模块注册
        UIRouter.getInstance().registerUI("school");
    }

    @Override
    public void onStop() {
        // UI模块注销
        UIRouter.getInstance().unregisterUI("school");
    }
}
