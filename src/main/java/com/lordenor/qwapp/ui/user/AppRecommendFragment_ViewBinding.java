/*
 * Sets the fragment's listview and bodyV fields from views in the given root and nulls them on
 * unbind. The required lookups fail at bind time if a view is missing. A second unbind throws
 * IllegalStateException, because the first one sets target to null.
 */
package com.lordenor.qwapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class AppRecommendFragment_ViewBinding implements Unbinder {
    private AppRecommendFragment target;

    @UiThread
    public AppRecommendFragment_ViewBinding(AppRecommendFragment target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listview'", ListView.class);
        target.bodyV = Utils.findRequiredView(source, R.id.llayout_body, "field 'bodyV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AppRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.bodyV = null;
    }
}
