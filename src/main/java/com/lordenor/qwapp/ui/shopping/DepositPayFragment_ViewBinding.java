/*
 * Connects a DepositPayFragment's view fields to views looked up by id in a given root view, and
 * routes clicks on three of them to the fragment's single onClick. The constructor resolves every
 * required view and keeps the three clickable views in its own fields. unbind reverses this by
 * nulling the fragment's fields and detaching those listeners. unbind may run only once, because
 * it clears target before the check that a second call trips.
 */
package com.lordenor.qwapp.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotra.baselib.R;

public class DepositPayFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which also marks the binding as already cleared.
   */
  private DepositPayFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the next two fields serve the same
   * purpose.
   */
  private View layoutTakeinfoView;

  private View layoutSelectCouponView;

  private View tvSubmitView;

  @UiThread
  public DepositPayFragment_ViewBinding(final DepositPayFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws when the id is missing or the view has another type, and uses the quoted
    // text to name the field in that error; ids come from several R classes but must all exist in
    // this one layout.
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.endPriceTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_price_end, "field 'endPriceTv'", TextView.class);
    target.mAvailableLayout = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.layout_available, "field 'mAvailableLayout'", LinearLayout.class);
    target.payLlayout = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.layout_pay, "field 'payLlayout'", LinearLayout.class);
    target.couponTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_coupons, "field 'couponTv'", TextView.class);
    target.couponCountTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_couponCount, "field 'couponCountTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_info, "field 'infoTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.solvotra.chunxiao.R.id.tv_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_address, "field 'addressTv'", TextView.class);
    target.oneGoodsView = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_newGoods, "field 'oneGoodsView'");
    // This view is both stored in the fragment's locationV field and given a click handler, so the
    // description names both uses.
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_takeinfo, "field 'locationV' and method 'onClick'");
    target.locationV = view;
    layoutTakeinfoView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to the fragment's
    // shared onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.locationImg = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.iv_location, "field 'locationImg'", ImageView.class);
    // Bound only for its click; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_selectCoupon, "method 'onClick'");
    layoutSelectCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_submit, "method 'onClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositPayFragment target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTv = null;
    target.endPriceTv = null;
    target.mAvailableLayout = null;
    target.payLlayout = null;
    target.couponTv = null;
    target.couponCountTv = null;
    target.infoTv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.oneGoodsView = null;
    target.locationV = null;
    target.locationImg = null;

    // Detaching the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment.
    layoutTakeinfoView.setOnClickListener(null);
    layoutTakeinfoView = null;
    layoutSelectCouponView.setOnClickListener(null);
    layoutSelectCouponView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
