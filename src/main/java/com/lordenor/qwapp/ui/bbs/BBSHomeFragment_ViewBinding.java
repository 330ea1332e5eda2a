/*
 * Binds BBSHomeFragment's views and click handlers with ButterKnife: the constructor looks up each
 * required view, assigns the two fields and attaches debounced listeners that call onClick or
 * onWeiXinClick. unbind reverses all of it. Each clickable view is kept in its own field so unbind
 * can remove its listener. A missing view makes the lookup throw, with a message naming the field
 * or method it was needed for.
 */
package com.lordenor.qwapp.ui.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.SimpleImageView;

public class BBSHomeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and used there as its guard against a second call.
     */
    private BBSHomeFragment target;

    private View view2131755407;

    private View view2131755402;

    private View view2131756196;

    private View view2131755404;

    private View view2131755405;

    private View view2131755292;

    @UiThread
    public BBSHomeFragment_ViewBinding(final BBSHomeFragment target, View source) {
        this.target = target;

        View view;
        // iv_wx serves both as the wxImg field and as a click source, so one lookup covers both.
        view = Utils.findRequiredView(source, R.id.iv_wx, "field 'wxImg' and method 'onWeiXinClick'");
        target.wxImg = Utils.castView(view, R.id.iv_wx, "field 'wxImg'", SimpleImageView.class);
        view2131755407 = view;
        // DebouncingOnClickListener drops clicks that arrive before the re-enable it posts after
        // the previous click has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeiXinClick(p0);
            }
        });
        // wxLayout is only a field, with no click handler, so a typed lookup is enough.
        target.wxLayout = Utils.findRequiredViewAsType(source, R.id.layout_wx, "field 'wxLayout'", ViewGroup.class);
        // These four views share onClick, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.iv_user_center, "method 'onClick'");
        view2131755402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_community, "method 'onClick'");
        view2131756196 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message_center, "method 'onClick'");
        view2131755404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sendPost, "method 'onClick'");
        view2131755405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_close shares onWeiXinClick with iv_wx.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onWeiXinClick'");
        view2131755292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeiXinClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BBSHomeFragment target = this.target;
        // A second unbind throws rather than working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wxImg = null;
        target.wxLayout = null;

        // Removing the listeners lets the views drop their references to the fragment.
        view2131755407.setOnClickListener(null);
        view2131755407 = null;
        view2131755402.setOnClickListener(null);
        view2131755402 = null;
        view2131756196.setOnClickListener(null);
        view2131756196 = null;
        view2131755404.setOnClickListener(null);
        view2131755404 = null;
        view2131755405.setOnClickListener(null);
        view2131755405 = null;
        view2131755292.setOnClickListener(null);
        view2131755292 = null;
    }
}
