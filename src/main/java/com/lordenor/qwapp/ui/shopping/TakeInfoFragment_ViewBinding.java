/*
 * Finds the fragment's views in the inflated layout, assigns them to its fields, and routes taps
 * on the save button and on the region row to its onClick through debouncing listeners. unbind
 * clears those fields and listeners, and a second call throws IllegalStateException.
 */
package com.lordenor.qwapp.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class TakeInfoFragment_ViewBinding implements Unbinder {
  private TakeInfoFragment target;

  /**
   * Views that hold click listeners, kept so unbind can remove them.
   */
  private View view2131755700;
  private View view2131755271;

  @UiThread
  public TakeInfoFragment_ViewBinding(final TakeInfoFragment target, View source) {
    this.target = target;

    View view;
    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'nameEdt'", EditText.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'phoneEdt'", EditText.class);
    target.addressEdt = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'addressEdt'", EditText.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'areaTv'", TextView.class);
    // The save view is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_titleBar_right, "field 'titleRightTv' and method 'onClick'");
    target.titleRightTv = Utils.castView(view, R.id.tv_titleBar_right, "field 'titleRightTv'", TextView.class);
    view2131755700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The region row only gets a listener and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.layout_area, "method 'onClick'");
    view2131755271 = view;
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
    TakeInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind fail at the check above.
    this.target = null;

    target.nameEdt = null;
    target.phoneEdt = null;
    target.addressEdt = null;
    target.areaTv = null;
    target.titleRightTv = null;

    view2131755700.setOnClickListener(null);
    view2131755700 = null;
    view2131755271.setOnClickListener(null);
    view2131755271 = null;
  }
}
