/*
 * Wires a SignCouponDialog to its layout. The constructor looks up the image and title views into
 * the dialog's fields and sends clicks on the close view to the dialog's onClick. unbind later
 * releases those references and the listener. The binding must be built after the dialog's content
 * view is set, and unbind may run only once.
 */
package com.lordenor.qwapp.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.widget.SimpleImageView;

public class SignCouponDialog_ViewBinding implements Unbinder {
  private SignCouponDialog target;

  private View view2131755292;

  @UiThread
  public SignCouponDialog_ViewBinding(SignCouponDialog target) {
    // With no source view given, lookups search the dialog window's decor view, so the content
    // view must already be attached there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignCouponDialog_ViewBinding(final SignCouponDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // without these views fails here rather than on first use.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", SimpleImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_title, "field 'mTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.iv_close, "method 'onClick'");
    // Kept so that unbind can remove the click listener again.
    view2131755292 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap reaches onClick once.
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
    SignCouponDialog target = this.target;
    // Because target is nulled first, a second unbind fails with this exception instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.mTitleTV = null;

    view2131755292.setOnClickListener(null);
    view2131755292 = null;
  }
}
