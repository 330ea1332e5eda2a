/*
 * Connects DiscoverFragment's fourteen view fields to the views under the given root by id,
 * casting each one to its field's type, and clears all of them on unbind. The constructor must run
 * before the fragment fills any data, since initCategoryData writes to these fields.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.SimpleImageView;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when an id is missing from the
    // inflated layout or the view has another type, so every slot, label and the grid must exist
    // in fragment_category_plugin.
    target.categoryTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'categoryTitleTv'", TextView.class);
    target.leftContentTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'leftContentTitleTv'", TextView.class);
    target.leftContentSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_left_subTitle, "field 'leftContentSubTitleTv'", TextView.class);
    target.leftContentImg = Utils.findRequiredViewAsType(source, R.id.img_left_category, "field 'leftContentImg'", SimpleImageView.class);
    target.rightContentTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'rightContentTitleTv'", TextView.class);
    target.rightContentSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_right_subTitle, "field 'rightContentSubTitleTv'", TextView.class);
    target.rightContentImg = Utils.findRequiredViewAsType(source, R.id.img_right_category, "field 'rightContentImg'", SimpleImageView.class);
    target.bottomContentTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_bottom_title, "field 'bottomContentTitleTv'", TextView.class);
    target.bottomContentSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_bottom_subTitle, "field 'bottomContentSubTitleTv'", TextView.class);
    target.rightBottomImg = Utils.findRequiredViewAsType(source, R.id.img_bottom_category, "field 'rightBottomImg'", SimpleImageView.class);
    target.bottomCategoryGrid = Utils.findRequiredViewAsType(source, R.id.grid_bottom_category, "field 'bottomCategoryGrid'", GridView.class);
    // The three clickable slot containers are bound last; initCategoryData sets their listeners
    // per category.
    target.leftContentLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_left_content, "field 'leftContentLayout'", RelativeLayout.class);
    target.rightContentLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightContentLayout'", LinearLayout.class);
    target.rightBottomLayout = Utils.findRequiredViewAsType(source, R.id.right_bottom_layout, "field 'rightBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied locally and nulled first, so a second unbind finds null and throws,
    // while this call still clears the fragment's fields below.
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so code that reads them must not run once
    // the fragment is unbound.
    target.categoryTitleTv = null;
    target.leftContentTitleTv = null;
    target.leftContentSubTitleTv = null;
    target.leftContentImg = null;
    target.rightContentTitleTv = null;
    target.rightContentSubTitleTv = null;
    target.rightContentImg = null;
    target.bottomContentTitleTv = null;
    target.bottomContentSubTitleTv = null;
    target.rightBottomImg = null;
    target.bottomCategoryGrid = null;
    target.leftContentLayout = null;
    target.rightContentLayout = null;
    target.rightBottomLayout = null;
  }
}
