/*
 * Connects GoodsListHeaderLayout's annotated fields to views found in the header layout and
 * forwards clicks. The three filter labels call onFilterClick with the clicked view, and tv_delete
 * calls filterDelete. Each listener is a DebouncingOnClickListener, which drops rapid repeated
 * clicks. unbind undoes all of this so the target and its views can be released.
 */
package com.lordenor.qwapp.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class GoodsListHeaderLayout_ViewBinding implements Unbinder {
  private GoodsListHeaderLayout target;

  /**
   * The clickable views are kept so unbind can remove their listeners; tv_delete has no field on
   * the target, so view2131755730 is its only reference here.
   */
  private View view2131756076;

  private View view2131756077;

  private View view2131756078;

  private View view2131755730;

  @UiThread
  public GoodsListHeaderLayout_ViewBinding(final GoodsListHeaderLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw when the id is missing or the view has the
    // wrong type, and the message names the field. A layout without one of these ids therefore
    // fails at bind time.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.category_gridview, "field 'gridView'", GridView.class);
    target.topAdImg = Utils.findRequiredViewAsType(source, R.id.img_top_ad, "field 'topAdImg'", SimpleImageView.class);
    // One lookup serves both the field and the click binding, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.filter_price, "field 'topFilterPriceTv' and method 'onFilterClick'");
    target.topFilterPriceTv = Utils.castView(view, R.id.filter_price, "field 'topFilterPriceTv'", TextView.class);
    view2131756076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_chara, "field 'topFilterCharaTv' and method 'onFilterClick'");
    target.topFilterCharaTv = Utils.castView(view, R.id.filter_chara, "field 'topFilterCharaTv'", TextView.class);
    view2131756077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_brand, "field 'topFilterBrandTv' and method 'onFilterClick'");
    target.topFilterBrandTv = Utils.castView(view, R.id.filter_brand, "field 'topFilterBrandTv'", TextView.class);
    view2131756078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick(p0);
      }
    });
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_container, "field 'filterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'filterDelete'");
    view2131755730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListHeaderLayout target = this.target;
    // A second unbind throws because the first one sets target to null before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.topAdImg = null;
    target.topFilterPriceTv = null;
    target.topFilterCharaTv = null;
    target.topFilterBrandTv = null;
    target.filterLayout = null;

    // Listeners are removed as well as references, so a click after unbind cannot call into the
    // cleared target.
    view2131756076.setOnClickListener(null);
    view2131756076 = null;
    view2131756077.setOnClickListener(null);
    view2131756077 = null;
    view2131756078.setOnClickListener(null);
    view2131756078 = null;
    view2131755730.setOnClickListener(null);
    view2131755730 = null;
  }
}
