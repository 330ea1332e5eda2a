/*
 * Connects SearchResultFragment's fields and its card_search click to the views under a given
 * root, and undoes both in unbind. The constructor looks each view up by id and fails with an
 * error naming the field when a required view is missing. The clicked view is kept in a field so
 * unbind can remove its listener.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  private View view2131755778;

  @UiThread
  public SearchResultFragment_ViewBinding(final SearchResultFragment target, View source) {
    this.target = target;

    View view;
    target.rightChangeToggleBtn = Utils.findRequiredViewAsType(source, R.id.toggle_right, "field 'rightChangeToggleBtn'", ToggleButton.class);
    target.topSearchTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'topSearchTitleTv'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.flayout_container, "field 'contentView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.card_search, "method 'onClick'");
    view2131755778 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession before it
    // forwards to onClick.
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
    SearchResultFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightChangeToggleBtn = null;
    target.topSearchTitleTv = null;
    target.contentView = null;

    view2131755778.setOnClickListener(null);
    view2131755778 = null;
  }
}
