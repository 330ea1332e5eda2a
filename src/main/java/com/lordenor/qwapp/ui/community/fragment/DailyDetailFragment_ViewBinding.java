/*
 * Binds DailyDetailFragment's annotated view fields and routes clicks on the praise counter and
 * the reply input to its OnClick method. The constructor looks up each view in the inflated layout
 * and wires the two listeners. unbind later nulls those same fields and removes the listeners, and
 * it may run only once.
 */
package com.lordenor.qwapp.ui.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.MultiListenerNestedScrollView;
import com.lordenor.qwapp.widget.NestScrollRecyclerView;
import com.lordenor.qwapp.widget.SimpleImageView;

public class DailyDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private DailyDetailFragment target;

  /**
   * Kept so that unbind can remove the praise counter's click listener.
   */
  private View view2131755522;

  /**
   * Kept so that unbind can remove the reply input's click listener.
   */
  private View view2131755514;

  @UiThread
  public DailyDetailFragment_ViewBinding(final DailyDetailFragment target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing from the layout, so a layout that lacks
    // any of these views fails at bind time.
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.llayout_input, "field 'inputLayout'", LinearLayout.class);
    View view;
    // The praise counter is both a field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.praise_number_tv, "field 'praiseNumberTv' and method 'OnClick'");
    target.praiseNumberTv = Utils.castView(view, R.id.praise_number_tv, "field 'praiseNumberTv'", TextView.class);
    view2131755522 = view;
    // The debouncing listener ignores a second tap that arrives while the first is still pending,
    // so a quick double tap produces one OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.dailyDetailRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_daily_detail, "field 'dailyDetailRecycler'", NestScrollRecyclerView.class);
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.webview_daily_detail, "field 'contentWebView'", WebView.class);
    target.topDetailImg = Utils.findRequiredViewAsType(source, R.id.img_top_detail, "field 'topDetailImg'", SimpleImageView.class);
    target.userHeaderImg = Utils.findRequiredViewAsType(source, R.id.img_user_header, "field 'userHeaderImg'", SimpleImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userNameTv'", TextView.class);
    target.contentTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'contentTimeTv'", TextView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'topTitleTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'commentTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MultiListenerNestedScrollView.class);
    // The reply input has no field and is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.tv_reply_input, "method 'OnClick'");
    view2131755514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyDetailFragment target = this.target;
    // A second call to unbind fails here instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputLayout = null;
    target.praiseNumberTv = null;
    target.dailyDetailRecycler = null;
    target.contentWebView = null;
    target.topDetailImg = null;
    target.userHeaderImg = null;
    target.userNameTv = null;
    target.contentTimeTv = null;
    target.topTitleTv = null;
    target.commentTv = null;
    target.scrollView = null;

    // Removing the listeners stops the views from holding a reference to the fragment.
    view2131755522.setOnClickListener(null);
    view2131755522 = null;
    view2131755514.setOnClickListener(null);
    view2131755514 = null;
  }
}
