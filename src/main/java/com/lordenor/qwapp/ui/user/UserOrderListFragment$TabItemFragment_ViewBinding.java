/*
 * Binds the list view of UserOrderListFragment.TabItemFragment. The constructor looks up
 * R.id.listView in the given root and stores it in the fragment's listview field, and unbind
 * clears that field along with the held target.
 */
package com.lordenor.qwapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class UserOrderListFragment$TabItemFragment_ViewBinding implements Unbinder {
  private UserOrderListFragment.TabItemFragment target;

  @UiThread
  public UserOrderListFragment$TabItemFragment_ViewBinding(UserOrderListFragment.TabItemFragment target,
      View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderListFragment.TabItemFragment target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
