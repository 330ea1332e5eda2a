/*
 * Connects a HomePageFragment to the views of its layout, and later releases them. The constructor
 * finds each required view by id in source and assigns it to the matching field of the target.
 * Some views are cast to a concrete widget type; qianggouLayout, topView and dallyV are kept as
 * plain Views. Three views, search title, service and category, get debouncing click listeners
 * that call target.onClick. unbind nulls the same fields on the target, detaches those listeners
 * and refuses to run a second time.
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

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.CircleBarView;
import com.lordenor.qwapp.widget.HorizontalListView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.VerticalScrollView;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind uses null here to detect a repeated
   * call.
   */
  private HomePageFragment target;

  /**
   * Keeps the search title view so that unbind can detach its listener. The two fields below hold
   * the service and category views for the same reason.
   */
  private View view2131755669;

  private View view2131755670;

  private View view2131755494;

  /**
   * Must run on the UI thread. Butter Knife's required lookups throw IllegalStateException,
   * quoting the field description, when an id is absent or a view is not of the requested type. So
   * the layout must provide all of these ids.
   */
  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    target.mTuijianLV = Utils.findRequiredViewAsType(source, R.id.listView_tuijian, "field 'mTuijianLV'", HorizontalListView.class);
    target.mQianggouLV = Utils.findRequiredViewAsType(source, R.id.listView_qianggou, "field 'mQianggouLV'", HorizontalListView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", VerticalScrollView.class);
    target.mHourTV = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mHourTV'", TextView.class);
    target.mMinuteTV = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mMinuteTV'", TextView.class);
    target.mSecondTV = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mSecondTV'", TextView.class);
    // qianggouLayout is bound without a cast and accepts any view type. The same holds for topView
    // and dallyV below.
    target.qianggouLayout = Utils.findRequiredView(source, R.id.layout_qianggou, "field 'qianggouLayout'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mCircleBarView = Utils.findRequiredViewAsType(source, R.id.cn_home_circle, "field 'mCircleBarView'", CircleBarView.class);
    target.topView = Utils.findRequiredView(source, R.id.layout_top, "field 'topView'");
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.dailyTs = Utils.findRequiredViewAsType(source, R.id.ts_daily, "field 'dailyTs'", TextSwitcher.class);
    // The view with id gv_category is stored in buyGv, so field names do not always match the ids.
    target.buyGv = Utils.findRequiredViewAsType(source, R.id.gv_category, "field 'buyGv'", GridView.class);
    target.buy1Layout = Utils.findRequiredViewAsType(source, R.id.llayout_buy1, "field 'buy1Layout'", LinearLayout.class);
    target.buy2Layout = Utils.findRequiredViewAsType(source, R.id.llayout_buy2, "field 'buy2Layout'", LinearLayout.class);
    target.buytitle1Tv = Utils.findRequiredViewAsType(source, R.id.tv_buyTitle1, "field 'buytitle1Tv'", TextView.class);
    target.buySubTitle1Tv = Utils.findRequiredViewAsType(source, R.id.tv_buySubTitle1, "field 'buySubTitle1Tv'", TextView.class);
    target.buyImage1Img = Utils.findRequiredViewAsType(source, R.id.img_buyImage1, "field 'buyImage1Img'", SimpleImageView.class);
    target.buytitle2Tv = Utils.findRequiredViewAsType(source, R.id.tv_buyTitle2, "field 'buytitle2Tv'", TextView.class);
    target.buySubTitle2Tv = Utils.findRequiredViewAsType(source, R.id.tv_buySubTitle2, "field 'buySubTitle2Tv'", TextView.class);
    target.buyImage2Img = Utils.findRequiredViewAsType(source, R.id.img_buyImage2, "field 'buyImage2Img'", SimpleImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'titleView'", ViewGroup.class);
    target.dallyV = Utils.findRequiredView(source, R.id.llayout_dally, "field 'dallyV'");
    // The search title view fills searchTv and also receives the click listener. castView first
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_search_title, "field 'searchTv' and method 'onClick'");
    target.searchTv = Utils.castView(view, R.id.tv_search_title, "field 'searchTv'", TextView.class);
    view2131755669 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // liveIv is bound between the listener setups. The order of lookups has no effect, because
    // every lookup reads the same source.
    target.liveIv = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'liveIv'", SimpleImageView.class);
    // The service and category views get only listeners and no target field. target.onClick has to
    // distinguish them by view id.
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
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTuijianLV = null;
    target.mQianggouLV = null;
    target.mListView = null;
    target.mScrollView = null;
    target.mHourTV = null;
    target.mMinuteTV = null;
    target.mSecondTV = null;
    target.qianggouLayout = null;
    target.mViewPager = null;
    target.mCircleBarView = null;
    target.topView = null;
    target.gridView = null;
    target.dailyTs = null;
    target.buyGv = null;
    target.buy1Layout = null;
    target.buy2Layout = null;
    target.buytitle1Tv = null;
    target.buySubTitle1Tv = null;
    target.buyImage1Img = null;
    target.buytitle2Tv = null;
    target.buySubTitle2Tv = null;
    target.buyImage2Img = null;
    target.titleView = null;
    target.dallyV = null;
    target.searchTv = null;
    target.liveIv = null;

    // The anonymous listeners hold target. Clearing them stops these views from keeping the
    // fragment reachable after unbind.
    view2131755669.setOnClickListener(null);
    view2131755669 = null;
    view2131755670.setOnClickListener(null);
    view2131755670 = null;
    view2131755494.setOnClickListener(null);
    view2131755494 = null;
  }
}
