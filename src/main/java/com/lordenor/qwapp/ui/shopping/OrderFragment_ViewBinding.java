/*
 * Connects the order-confirmation fragment's layout to its fields and click handler through
 * ButterKnife. Plain views are looked up by id and cast to the field's type. The coupon picker,
 * pickup-info row, submit button and back arrow also get debounced listeners that all call the
 * fragment's one onClick. Those four views are remembered here so that unbind can detach the
 * listeners. After unbind has nulled the fragment's fields, any later use of them by the fragment
 * sees null.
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

import com.lordenor.qwapp.R;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind depends on this.
   */
  private OrderFragment target;

  /**
   * Reference kept only so that unbind can clear this view's listener. The other View fields
   * follow the same rule.
   */
  private View layoutSelectCouponView;

  private View layoutTakeinfoView;

  private View tvSubmitView;

  private View tvTitleBarBackView;

  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its class, throwing
    // IllegalStateException if the id is missing or the view is of another type.
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.llayout_goods, "field 'goodsLayout'", LinearLayout.class);
    target.priceTv = Utils.findRequiredViewAsType(source, com.solvotra.baselib.R.id.tv_price, "field 'priceTv'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View and cast
    // separately for the field.
    view = Utils.findRequiredView(source, R.id.layout_selectCoupon, "field 'mAvailableLayout' and method 'onClick'");
    target.mAvailableLayout = Utils.castView(view, R.id.layout_selectCoupon, "field 'mAvailableLayout'", LinearLayout.class);
    layoutSelectCouponView = view;
    // The debounced listener drops repeat taps until the next main-thread pass, then forwards to
    // target.onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payLlayout = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'payLlayout'", LinearLayout.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.tv_coupons, "field 'couponTv'", TextView.class);
    target.couponCountTv = Utils.findRequiredViewAsType(source, R.id.tv_couponCount, "field 'couponCountTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.solvotra.chunxiao.R.id.tv_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    // locationV is stored uncast as a View, so any view type with this id in the layout is
    // accepted.
    view = Utils.findRequiredView(source, R.id.layout_takeinfo, "field 'locationV' and method 'onClick'");
    target.locationV = view;
    layoutTakeinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.locationImg = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'locationImg'", ImageView.class);
    target.discountsTv = Utils.findRequiredViewAsType(source, R.id.tv_discounts, "field 'discountsTv'", TextView.class);
    target.couponPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'couponPriceTv'", TextView.class);
    target.emsPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_ems_price, "field 'emsPriceTv'", TextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'goodsPriceTv'", TextView.class);
    target.vipPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'vipPriceTv'", TextView.class);
    target.payNameTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'payNameTv'", TextView.class);
    target.payShortTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_short, "field 'payShortTv'", TextView.class);
    target.payDeductionTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_deduction, "field 'payDeductionTv'", TextView.class);
    target.descriptionPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price_description, "field 'descriptionPriceTv'", TextView.class);
    target.sumPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_sumPrice, "field 'sumPriceTv'", TextView.class);
    // Submit and back arrow have no field in the fragment; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titleBar_back, "method 'onClick'");
    tvTitleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * May run only once: target is captured and then set to null, so a repeated call throws
   * "Bindings already cleared."
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field nulling mirrors the assignments in the constructor, so the fragment does not hold
    // views after its layout is destroyed.
    target.goodsLayout = null;
    target.priceTv = null;
    target.mAvailableLayout = null;
    target.payLlayout = null;
    target.couponTv = null;
    target.couponCountTv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.locationV = null;
    target.locationImg = null;
    target.discountsTv = null;
    target.couponPriceTv = null;
    target.emsPriceTv = null;
    target.goodsPriceTv = null;
    target.vipPriceTv = null;
    target.payNameTv = null;
    target.payShortTv = null;
    target.payDeductionTv = null;
    target.descriptionPriceTv = null;
    target.sumPriceTv = null;

    // Clearing each listener removes the listener's hold on the fragment before the stored view
    // reference is dropped.
    layoutSelectCouponView.setOnClickListener(null);
    layoutSelectCouponView = null;
    layoutTakeinfoView.setOnClickListener(null);
    layoutTakeinfoView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvTitleBarBackView.setOnClickListener(null);
    tvTitleBarBackView = null;
  }
}
