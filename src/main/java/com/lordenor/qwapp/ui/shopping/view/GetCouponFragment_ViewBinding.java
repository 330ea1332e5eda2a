/*
 * Connects a GetCouponFragment to its inflated layout: the constructor looks up each required view
 * in source and stores it in the fragment's bound fields, and routes clicks on the "get all" view
 * to the fragment's onClick. unbind reverses this, nulling those fields and removing the listener,
 * and may run once per binding.
 */
package com.lordenor.qwapp.ui.shopping.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.widget.AdaptiveListView;

public class GetCouponFragment_ViewBinding implements Unbinder {
    private GetCouponFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View view2131755563;

    @UiThread
    public GetCouponFragment_ViewBinding(final GetCouponFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source; the quoted text names the
        // field in that error.
        target.getCouponLayout = Utils.findRequiredView(source, R.id.llayout_coupon, "field 'getCouponLayout'");
        target.getCouponLstView = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.lst_get_coupon, "field 'getCouponLstView'", AdaptiveListView.class);
        target.usableCouponLayout = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.llayout_usable_coupon, "field 'usableCouponLayout'");
        target.usableCouponLstView = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.lst_usable_coupon, "field 'usableCouponLstView'", AdaptiveListView.class);
        target.getCouponCountTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_get_coupon_count, "field 'getCouponCountTv'", TextView.class);
        target.usableCouponCountTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_usable_coupon_count, "field 'usableCouponCountTv'", TextView.class);
        view2131755563 = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_get_all, "method 'onClick'");
        // DebouncingOnClickListener ignores clicks following each other too closely, so a quick
        // double tap does not send the claim twice.
        view2131755563.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GetCouponFragment target = this.target;
        // target is cleared below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.getCouponLayout = null;
        target.getCouponLstView = null;
        target.usableCouponLayout = null;
        target.usableCouponLstView = null;
        target.getCouponCountTv = null;
        target.usableCouponCountTv = null;

        view2131755563.setOnClickListener(null);
        view2131755563 = null;
    }
}
