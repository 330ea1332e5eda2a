/*
 * Binds GoodsHomePageFragment's dragLayout field to the drag_layout view found in the given root,
 * and unbind sets it back to null. The lookup throws if the view is missing or is not a
 * DragLayout, and unbind throws IllegalStateException when called a second time.
 */
package com.lordenor.qwapp.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.DragLayout;

public class GoodsHomePageFragment_ViewBinding implements Unbinder {
  private GoodsHomePageFragment target;

  @UiThread
  public GoodsHomePageFragment_ViewBinding(GoodsHomePageFragment target, View source) {
    this.target = target;

    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'dragLayout'", DragLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsHomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragLayout = null;
  }
}
