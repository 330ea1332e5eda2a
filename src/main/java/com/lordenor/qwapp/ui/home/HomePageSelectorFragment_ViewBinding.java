/*
 * Binds the LinearLayout with id llayout_main from the source view into the fragment's mainLlayout
 * field and clears it again on unbind. The constructor must run first, and unbind may run only
 * once per binding.
 */
package com.lordenor.qwapp.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class HomePageSelectorFragment_ViewBinding implements Unbinder {
  private HomePageSelectorFragment target;

  @UiThread
  public HomePageSelectorFragment_ViewBinding(HomePageSelectorFragment target, View source) {
    this.target = target;

    target.mainLlayout = Utils.findRequiredViewAsType(source, R.id.llayout_main, "field 'mainLlayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageSelectorFragment target = this.target;
    // A second unbind finds target already nulled by the first call and throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLlayout = null;
  }
}
