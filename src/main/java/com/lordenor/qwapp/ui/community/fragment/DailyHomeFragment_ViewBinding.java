/*
 * Binds the views of the daily home fragment's layout to the fragment's fields and sends clicks on
 * two of them to the fragment's onClick. The constructor must run on the UI thread after the
 * layout exists. It also loads the top menu titles from a string array resource. unbind reverses
 * the view bindings exactly once.
 */
package com.lordenor.qwapp.ui.community.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class DailyHomeFragment_ViewBinding implements Unbinder {
  private DailyHomeFragment target;

  /**
   * Kept so unbind can detach the click listener; the fragment's own field is cleared separately.
   */
  private View weiChatLayoutView;

  private View closeView;

  @UiThread
  public DailyHomeFragment_ViewBinding(final DailyHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.dailyPager = Utils.findRequiredViewAsType(source, R.id.vpager_daily, "field 'dailyPager'", ViewPager.class);
    target.topTitleTabLayout = Utils.findRequiredViewAsType(source, R.id.tlayout_sliding, "field 'topTitleTabLayout'", TabLayout.class);
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.rlayout_weinxin, "field 'weiChatLayout' and method 'onClick'");
    target.weiChatLayout = Utils.castView(view, R.id.rlayout_weinxin, "field 'weiChatLayout'", RelativeLayout.class);
    weiChatLayoutView = view;
    // The debouncing listener drops rapid repeat clicks before doClick forwards the clicked view
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.weixinTv = Utils.findRequiredViewAsType(source, R.id.tv_weinxin, "field 'weixinTv'", TextView.class);
    target.weixinTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'weixinTitleTv'", TextView.class);
    // The close icon is bound only for its click and gets no field on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    // Titles come from resources through the source view's context, and unbind does not clear
    // them.
    target.TOP_TITLES = context.getResources().getStringArray(R.array.daily_top_menus);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyHomeFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dailyPager = null;
    target.topTitleTabLayout = null;
    target.weiChatLayout = null;
    target.weixinTv = null;
    target.weixinTitleTv = null;

    // Removing the listeners drops the anonymous classes that capture the fragment.
    weiChatLayoutView.setOnClickListener(null);
    weiChatLayoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
