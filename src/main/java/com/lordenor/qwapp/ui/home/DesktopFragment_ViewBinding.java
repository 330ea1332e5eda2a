/*
 * Ties DesktopFragment's six tab TextViews to its layout and routes their clicks to onTabClick,
 * then undoes this on unbind. The constructor looks up each view by id in source, stores it in the
 * fragment's field, keeps its own reference and sets a click listener. unbind nulls the fragment
 * fields and removes those listeners.
 */
package com.lordenor.qwapp.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class DesktopFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private DesktopFragment target;

  /**
   * A reference is kept for each bound view so unbind can remove its listener after the fragment's
   * fields are nulled.
   */
  private View view2131755545;

  private View view2131755546;

  private View view2131755547;

  private View view2131755550;

  private View view2131755551;

  private View view2131755548;

  @UiThread
  public DesktopFragment_ViewBinding(final DesktopFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and its message names the field and
    // method that need the view; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tabSpec_home, "field 'homeTabTv' and method 'onTabClick'");
    target.homeTabTv = Utils.castView(view, R.id.tabSpec_home, "field 'homeTabTv'", TextView.class);
    view2131755545 = view;
    // DebouncingOnClickListener filters out clicks that come too quickly after another, then
    // passes the tapped view to onTabClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabSpec_cat, "field 'categoryTabTv' and method 'onTabClick'");
    target.categoryTabTv = Utils.castView(view, R.id.tabSpec_cat, "field 'categoryTabTv'", TextView.class);
    view2131755546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabSpec_community, "field 'dailyTabTv' and method 'onTabClick'");
    target.dailyTabTv = Utils.castView(view, R.id.tabSpec_community, "field 'dailyTabTv'", TextView.class);
    view2131755547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabSpec_car, "field 'shopCarTabTv' and method 'onTabClick'");
    target.shopCarTabTv = Utils.castView(view, R.id.tabSpec_car, "field 'shopCarTabTv'", TextView.class);
    view2131755550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabSpec_user, "field 'userCenterTabTv' and method 'onTabClick'");
    target.userCenterTabTv = Utils.castView(view, R.id.tabSpec_user, "field 'userCenterTabTv'", TextView.class);
    view2131755551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabSpec_bbs, "field 'bbsTv' and method 'onTabClick'");
    target.bbsTv = Utils.castView(view, R.id.tabSpec_bbs, "field 'bbsTv'", TextView.class);
    view2131755548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DesktopFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTabTv = null;
    target.categoryTabTv = null;
    target.dailyTabTv = null;
    target.shopCarTabTv = null;
    target.userCenterTabTv = null;
    target.bbsTv = null;

    // Removing the listeners releases the anonymous listeners, which hold the fragment.
    view2131755545.setOnClickListener(null);
    view2131755545 = null;
    view2131755546.setOnClickListener(null);
    view2131755546 = null;
    view2131755547.setOnClickListener(null);
    view2131755547 = null;
    view2131755550.setOnClickListener(null);
    view2131755550 = null;
    view2131755551.setOnClickListener(null);
    view2131755551 = null;
    view2131755548.setOnClickListener(null);
    view2131755548 = null;
  }
}
