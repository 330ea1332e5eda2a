/*
 * Works like a ButterKnife view binder. Its constructor finds the required GridView with id
 * gridView in the source view and assigns it to the fragment's mGridView. unbind() clears both
 * that field and the stored target.
 */
package com.lordenor.qwapp.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class GuessYourLikeFragment_ViewBinding implements Unbinder {
  private GuessYourLikeFragment target;

  @UiThread
  public GuessYourLikeFragment_ViewBinding(GuessYourLikeFragment target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GuessYourLikeFragment target = this.target;
    // A second unbind call fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
