/*
 * Fills CategoryListFragment's tag layout, list and back view fields from the views with matching
 * ids under the given root, and nulls them on unbind. A view that is absent or of the wrong type
 * makes the lookup fail with the quoted field name.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CategoryListFragment_ViewBinding implements Unbinder {
  private CategoryListFragment target;

  @UiThread
  public CategoryListFragment_ViewBinding(CategoryListFragment target, View source) {
    this.target = target;

    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.categoryRv = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'categoryRv'", RecyclerView.class);
    target.returnV = Utils.findRequiredView(source, R.id.tv_titleBar_back, "field 'returnV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListFragment target = this.target;
    // target is nulled on the first unbind, so a repeat call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlowLayout = null;
    target.categoryRv = null;
    target.returnV = null;
  }
}
