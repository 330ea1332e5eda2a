/*
 * Declares the routes for the "school" host, adding path "/home" to SchoolActivity after the base
 * router's own initMap entries.
 */
package com.luojilab.gen.router;

import com.solvotra.component_school.SchoolActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

public class SchoolUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        return "school";
    }

    @Override
    public void initMap() {
        super.initMap();

        routeMapper.put("/home", SchoolActivity.class);
    }
}
