/*
 * Connects a HomePageFragment2 to the views of a layout, and later breaks that link. The
 * constructor looks up each required view by id in source, casts it to the field's type and stores
 * it on the target. It then attaches debouncing click listeners to three views, and each listener
 * forwards to target.onClick. unbind reverses this: it nulls every view field on the target and
 * detaches the three listeners. unbind may run only once per binding.
 */
package com.lordenor.qwapp.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.widget.CircleBarView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.VerticalScrollView;

public class HomePageFragment2_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs. Null afterwards marks the binding as cleared, which makes a second
   * unbind throw.
   */
  private HomePageFragment2 target;

  /**
   * Keeps the search title view so that unbind can remove its listener. The next two fields do the
   * same for the service and category views.
   */
  private View view2131755669;

  private View view2131755670;

  private View view2131755494;

  /**
   * Must run on the UI thread. Every lookup is required: Butter Knife throws
   * IllegalStateException, quoting the description string, if an id is missing from source or the
   * view has the wrong type. So the layout must contain every id listed here.
   */
  @UiThread
  public HomePageFragment2_ViewBinding(final HomePageFragment2 target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.circleBarView = Utils.findRequiredViewAsType(source, R.id.cn_home_circle, "field 'circleBarView'", CircleBarView.class);
    target.categoryGv = Utils.findRequiredViewAsType(source, R.id.gv_category, "field 'categoryGv'", GridView.class);
    target.dailyTs = Utils.findRequiredViewAsType(source, R.id.ts_daily, "field 'dailyTs'", TextSwitcher.class);
    target.goodsGv = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'goodsGv'", GridView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scroll'", VerticalScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'titleView'", ViewGroup.class);
    target.hourTv = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'hourTv'", TextView.class);
    target.minuteTv = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'minuteTv'", TextView.class);
    target.secondTv = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'secondTv'", TextView.class);
    target.shoppingImg = Utils.findRequiredViewAsType(source, R.id.img_shopping, "field 'shoppingImg'", SimpleImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'topTitleTv'", TextView.class);
    target.topSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_subTitle_top, "field 'topSubTitleTv'", TextView.class);
    target.topImg = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'topImg'", SimpleImageView.class);
    target.bottomTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bottom, "field 'bottomTitleTv'", TextView.class);
    target.bottomSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_subTitle_bottom, "field 'bottomSubTitleTv'", TextView.class);
    target.bottomImg = Utils.findRequiredViewAsType(source, R.id.img_bottom, "field 'bottomImg'", SimpleImageView.class);
    // Stored as a plain View without a cast, so any view type under layout_top is accepted.
    target.topView = Utils.findRequiredView(source, R.id.layout_top, "field 'topView'");
    target.floorLst = Utils.findRequiredViewAsType(source, R.id.lst_floor, "field 'floorLst'", ListView.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'linearLayout1'", LinearLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'linearLayout2'", LinearLayout.class);
    target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.layout_4, "field 'linearLayout4'", LinearLayout.class);
    target.dallyLLayout = Utils.findRequiredViewAsType(source, R.id.llayout_daily, "field 'dallyLLayout'", LinearLayout.class);
    // This one view both fills searchTv and receives a listener. castView checks that it is a
    // TextView before the field is set.
    view = Utils.findRequiredView(source, R.id.tv_search_title, "field 'searchTv' and method 'onClick'");
    target.searchTv = Utils.castView(view, R.id.tv_search_title, "field 'searchTv'", TextView.class);
    view2131755669 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a fast double tap
    // reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The service and category views get only a listener, with no field on the target. onClick
    // tells the three views apart by their ids.
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onClick'");
    view2131755670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_category, "method 'onClick'");
    view2131755494 = view;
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
    HomePageFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.circleBarView = null;
    target.categoryGv = null;
    target.dailyTs = null;
    target.goodsGv = null;
    target.scroll = null;
    target.titleView = null;
    target.hourTv = null;
    target.minuteTv = null;
    target.secondTv = null;
    target.shoppingImg = null;
    target.topTitleTv = null;
    target.topSubTitleTv = null;
    target.topImg = null;
    target.bottomTitleTv = null;
    target.bottomSubTitleTv = null;
    target.bottomImg = null;
    target.topView = null;
    target.floorLst = null;
    target.linearLayout1 = null;
    target.linearLayout2 = null;
    target.linearLayout4 = null;
    target.dallyLLayout = null;
    target.searchTv = null;

    // Each listener captured target, so removing the listeners stops these views from holding on
    // to the fragment after unbind.
    view2131755669.setOnClickListener(null);
    view2131755669 = null;
    view2131755670.setOnClickListener(null);
    view2131755670 = null;
    view2131755494.setOnClickListener(null);
    view2131755494 = null;
  }
}
