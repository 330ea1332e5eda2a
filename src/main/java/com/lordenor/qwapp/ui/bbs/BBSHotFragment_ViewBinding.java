/*
 * Binds the hot-board fragment's seven view fields to views found in an inflated layout, and
 * clears them again on unbind. The constructor must run on the UI thread once the layout exists.
 * Each lookup fails with an error naming the field if its id is absent or the view has the wrong
 * type. unbind may run only once.
 */
package com.lordenor.qwapp.ui.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class BBSHotFragment_ViewBinding implements Unbinder {
  private BBSHotFragment target;

  @UiThread
  public BBSHotFragment_ViewBinding(BBSHotFragment target, View source) {
    // Kept so that unbind can null the same fragment's fields later.
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    // The view pager id is taken from com.solvotra.chunxiao.R rather than this app's R, and the
    // lookup still searches the same source layout.
    target.mViewPager = Utils.findRequiredViewAsType(source, com.solvotra.chunxiao.R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", RecyclerView.class);
    target.topContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'topContentView'", ViewGroup.class);
    target.topFrameLayout = Utils.findRequiredViewAsType(source, R.id.topFrameLayout, "field 'topFrameLayout'", FrameLayout.class);
    target.pageTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'pageTitleTv'", TextView.class);
    target.pageNumTv = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'pageNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the exception above instead of
    // running twice.
    this.target = null;

    target.mListView = null;
    target.mViewPager = null;
    target.mGridView = null;
    target.topContentView = null;
    target.topFrameLayout = null;
    target.pageTitleTv = null;
    target.pageNumTv = null;
  }
}
