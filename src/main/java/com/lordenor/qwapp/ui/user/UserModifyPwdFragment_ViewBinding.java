/*
 * Binds the password-change fragment's three EditText fields to views found under a source view,
 * and sends clicks on the title bar's right-hand view to the fragment's onClick through a
 * debouncing listener. The constructor must run before unbind, and unbind clears the fragment's
 * fields and the listener and may run only once.
 */
package com.lordenor.qwapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class UserModifyPwdFragment_ViewBinding implements Unbinder {
  private UserModifyPwdFragment target;

  private View titleBarRightView;

  @UiThread
  public UserModifyPwdFragment_ViewBinding(final UserModifyPwdFragment target, View source) {
    this.target = target;

    View view;
    target.oldPwdEdt = Utils.findRequiredViewAsType(source, R.id.edt_oldPwd, "field 'oldPwdEdt'", EditText.class);
    target.newPwd1Edt = Utils.findRequiredViewAsType(source, R.id.edt_newPwd, "field 'newPwd1Edt'", EditText.class);
    target.newPwd2Edt = Utils.findRequiredViewAsType(source, R.id.edt_newPwd2, "field 'newPwd2Edt'", EditText.class);
    // The view is kept in a field because unbind must still reach it to remove the listener after
    // the fragment's references are cleared.
    view = Utils.findRequiredView(source, R.id.tv_titleBar_right, "method 'onClick'");
    titleBarRightView = view;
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
    UserModifyPwdFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwdEdt = null;
    target.newPwd1Edt = null;
    target.newPwd2Edt = null;

    titleBarRightView.setOnClickListener(null);
    titleBarRightView = null;
  }
}
