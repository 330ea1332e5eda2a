/*
 * Wires the views of an order-result layout into the target fragment's fields and sends clicks on
 * the Alipay, bank-card, WeChat and submit views to the fragment's single onClick handler,
 * following the ButterKnife Unbinder contract. The constructor looks up each required view in
 * source, casts it, stores it on the target and keeps its own reference to each clickable view.
 * unbind undoes all of this exactly once; a second call throws.
 */
package com.lordenor.qwapp.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotra.baselib.R;

public class OrderResultFragment_ViewBinding implements Unbinder {
  private OrderResultFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View zhifubaoView;

  private View yinlianView;

  private View weixinView;

  private View submitView;

  @UiThread
  public OrderResultFragment_ViewBinding(final OrderResultFragment target, View source) {
    this.target = target;

    View view;
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_zhifubao, "field 'zhifubaoTv' and method 'onClick'");
    target.zhifubaoTv = Utils.castView(view, com.lordenor.qwapp.R.id.tv_zhifubao, "field 'zhifubaoTv'", TextView.class);
    zhifubaoView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
    // re-enable runs on the main thread, so a fast double tap on a payment option reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_yinhangka, "field 'yinlianTv' and method 'onClick'");
    target.yinlianTv = Utils.castView(view, com.lordenor.qwapp.R.id.tv_yinhangka, "field 'yinlianTv'", TextView.class);
    yinlianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_weixin, "field 'weixinTv' and method 'onClick'");
    target.weixinTv = Utils.castView(view, com.lordenor.qwapp.R.id.tv_weixin, "field 'weixinTv'", TextView.class);
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_submit, "field 'submitTv' and method 'onClick'");
    target.submitTv = Utils.castView(view, com.lordenor.qwapp.R.id.tv_submit, "field 'submitTv'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderResultFragment target = this.target;
    // target doubles as the bound flag: once it is null, a repeated unbind fails fast instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTv = null;
    target.zhifubaoTv = null;
    target.yinlianTv = null;
    target.weixinTv = null;
    target.submitTv = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target and would otherwise keep the fragment reachable from its views.
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
    yinlianView.setOnClickListener(null);
    yinlianView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
