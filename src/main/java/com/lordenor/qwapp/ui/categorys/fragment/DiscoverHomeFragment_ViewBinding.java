/*
 * ButterKnife binder for DiscoverHomeFragment. The constructor fills the four view fields from the
 * inflated layout and wires the search area's click to OnClick, and unbind reverses each of these
 * assignments.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class DiscoverHomeFragment_ViewBinding implements Unbinder {
    private DiscoverHomeFragment target;

    /**
     * Kept so unbind can remove the click listener installed on it.
     */
    private View searchView;

    @UiThread
    public DiscoverHomeFragment_ViewBinding(DiscoverHomeFragment target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the id is absent or the
        // view has another type.
        target.containerScroll = Utils.findRequiredViewAsType(source, R.id.llayout_content, "field 'containerScroll'", ScrollView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.flayout_root, "field 'rootLayout'", FrameLayout.class);
        target.topicLayout = Utils.findRequiredViewAsType(source, R.id.llayout_topic, "field 'topicLayout'", LinearLayout.class);
        target.topicTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitleTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.llayout_search, "method 'OnClick'");
        searchView = view;
        // DebouncingOnClickListener drops repeat clicks delivered in quick succession, then
        // forwards the click to target.OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverHomeFragment target = this.target;
        // A second unbind call fails fast because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerScroll = null;
        target.rootLayout = null;
        target.topicLayout = null;
        target.topicTitleTv=null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
