/*
 * Connects CategoryHomeFragment's three view fields to the views with matching ids under the given
 * root, and nulls them again on unbind. A missing or mistyped view makes the lookup fail with the
 * quoted field name.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class CategoryHomeFragment_ViewBinding implements Unbinder {
  private CategoryHomeFragment target;

  @UiThread
  public CategoryHomeFragment_ViewBinding(CategoryHomeFragment target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.llayout_category, "field 'contentLayout'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.llayout_root, "field 'rootLayout'", LinearLayout.class);
    target.returnV = Utils.findRequiredView(source, R.id.tv_titleBar_back, "field 'returnV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryHomeFragment target = this.target;
    // The first unbind nulls target, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.rootLayout = null;
    target.returnV = null;
  }
}
