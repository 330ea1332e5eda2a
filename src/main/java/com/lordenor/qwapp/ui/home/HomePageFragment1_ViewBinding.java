/*
 * Connects HomePageFragment1's annotated fields and click handler to views under a given root. The
 * constructor looks up each required view, casts it and assigns it into the target. It then
 * attaches debouncing click listeners that forward to target.onClick and resolves the app_bg
 * color. The three clickable views are kept in fields so unbind can remove their listeners. unbind
 * clears the target's fields and may run only once per binding.
 */
package com.lordenor.qwapp.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.widget.CircleBarView;
import com.lordenor.qwapp.widget.VerticalScrollView;

public class HomePageFragment1_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private HomePageFragment1 target;

  private View searchTitleView;

  private View serviceView;

  private View categoryView;

  @UiThread
  public HomePageFragment1_ViewBinding(final HomePageFragment1 target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.categoryGv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.gv_category, "field 'categoryGv'", GridView.class);
    target.goodsGv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.gv_goods, "field 'goodsGv'", GridView.class);
    target.listview = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.listview, "field 'listview'", ListView.class);
    target.titleView = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.layout_title, "field 'titleView'", ViewGroup.class);
    target.scroll = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.scrollView, "field 'scroll'", VerticalScrollView.class);
    target.circleBarView = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.view_circlebar, "field 'circleBarView'", CircleBarView.class);
    target.topView = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.llayout_top, "field 'topView'");
    // The search title is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_search_title, "field 'searchTv' and method 'onClick'");
    target.searchTv = Utils.castView(view, com.lordenor.qwapp.R.id.tv_search_title, "field 'searchTv'", TextView.class);
    searchTitleView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another one,
    // so a quick double tap triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_service, "method 'onClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_category, "method 'onClick'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The color is resolved from the source view's context when binding.
    target.appBg = ContextCompat.getColor(source.getContext(), com.lordenor.qwapp.R.color.app_bg);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment1 target = this.target;
    // A second unbind call throws instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.categoryGv = null;
    target.goodsGv = null;
    target.listview = null;
    target.titleView = null;
    target.scroll = null;
    target.circleBarView = null;
    target.topView = null;
    target.searchTv = null;

    // Listeners are removed from the kept views so the released target is no longer called from
    // them.
    searchTitleView.setOnClickListener(null);
    searchTitleView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
  }
}
