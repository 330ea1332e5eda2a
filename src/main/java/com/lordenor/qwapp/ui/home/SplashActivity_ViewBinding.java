/*
 * Binds the seven view fields of SplashActivity to the views with matching ids under a root view
 * and clears them on unbind. ButterKnife.bind(this) in onCreate uses it with the window's decor
 * view as root, so it must run after setContentView.
 */
package com.lordenor.qwapp.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name goes into that error message.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.flayout_body, "field 'contentView'", FrameLayout.class);
    target.bottomImg = Utils.findRequiredViewAsType(source, R.id.img_image1, "field 'bottomImg'", ImageView.class);
    target.topLogoLayout = Utils.findRequiredViewAsType(source, R.id.llayout_top_logo, "field 'topLogoLayout'", LinearLayout.class);
    target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_title, "field 'bottomTitle'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.parentFLayout = Utils.findRequiredViewAsType(source, R.id.flayout_parent, "field 'parentFLayout'", FrameLayout.class);
    target.pplogoIv = Utils.findRequiredViewAsType(source, R.id.iv_pplogo, "field 'pplogoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target doubles as the bound flag, so a second unbind call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.contentView = null;
    target.bottomImg = null;
    target.topLogoLayout = null;
    target.bottomTitle = null;
    target.timeTv = null;
    target.parentFLayout = null;
    target.pplogoIv = null;
  }
}
