/*
 * Binds CalendarDialog's annotated fields and click handler to views found under a given root, and
 * undoes the binding on unbind. The constructor fills the four view fields, then attaches
 * debouncing click listeners to the close and show views that forward to target.onClick. Those two
 * views are kept so unbind can detach their listeners.
 */
package com.lordenor.qwapp.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.SimpleImageView;

public class CalendarDialog_ViewBinding implements Unbinder {
  private CalendarDialog target;

  private View view2131755292;

  private View view2131755374;

  @UiThread
  public CalendarDialog_ViewBinding(CalendarDialog target) {
    // Without an explicit root, views are searched from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarDialog_ViewBinding(final CalendarDialog target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw if an id is missing or of the wrong type; the
    // string names the field in that message.
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionTV'", TextView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.adImg = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'adImg'", SimpleImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131755292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show, "method 'onClick'");
    view2131755374 = view;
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
    CalendarDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTV = null;
    target.mTitleTV = null;
    target.mGridView = null;
    target.adImg = null;

    view2131755292.setOnClickListener(null);
    view2131755292 = null;
    view2131755374.setOnClickListener(null);
    view2131755374 = null;
  }
}
