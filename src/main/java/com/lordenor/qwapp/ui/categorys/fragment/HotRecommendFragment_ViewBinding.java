/*
 * Butter Knife binding for HotRecommendFragment: the constructor looks up llayout_content in the
 * source view and assigns it to hotContentLayout, failing when the view is absent. unbind clears
 * that field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class HotRecommendFragment_ViewBinding implements Unbinder {
  private HotRecommendFragment target;

  @UiThread
  public HotRecommendFragment_ViewBinding(HotRecommendFragment target, View source) {
    this.target = target;

    target.hotContentLayout = Utils.findRequiredViewAsType(source, R.id.llayout_content, "field 'hotContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotContentLayout = null;
  }
}
