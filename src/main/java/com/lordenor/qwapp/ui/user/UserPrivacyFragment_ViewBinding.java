/*
 * Binds UserPrivacyFragment's seven view fields by id from the given root: the password EditText,
 * the information and title TextViews, and the four dot ImageViews. unbind nulls all of them.
 */
package com.lordenor.qwapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class UserPrivacyFragment_ViewBinding implements Unbinder {
  private UserPrivacyFragment target;

  @UiThread
  public UserPrivacyFragment_ViewBinding(UserPrivacyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has the id or the view is of another type. The
    // quoted field name only labels that error.
    target.hideEdt = Utils.findRequiredViewAsType(source, R.id.edt_privacy, "field 'hideEdt'", EditText.class);
    target.information = Utils.findRequiredViewAsType(source, R.id.tv_privacy_information, "field 'information'", TextView.class);
    target.redpoint1Img = Utils.findRequiredViewAsType(source, R.id.img_redpoint1, "field 'redpoint1Img'", ImageView.class);
    target.redpoint2Img = Utils.findRequiredViewAsType(source, R.id.img_redpoint2, "field 'redpoint2Img'", ImageView.class);
    target.redpoint3Img = Utils.findRequiredViewAsType(source, R.id.img_redpoint3, "field 'redpoint3Img'", ImageView.class);
    target.redpoint4Img = Utils.findRequiredViewAsType(source, R.id.img_redpoint4, "field 'redpoint4Img'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_titleBar_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPrivacyFragment target = this.target;
    // The first unbind nulls target, so calling it again throws. The fragment's view fields are
    // then cleared so it no longer holds the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hideEdt = null;
    target.information = null;
    target.redpoint1Img = null;
    target.redpoint2Img = null;
    target.redpoint3Img = null;
    target.redpoint4Img = null;
    target.mTitleTv = null;
  }
}
