/*
 * Binds the order fragment's views from its inflated layout through ButterKnife. The constructor
 * looks up each required view by id, stores it in a field of the fragment and sends clicks on the
 * clickable ones to the fragment's single onClick, which tells them apart by view id. Most
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. Construction runs on the UI thread after the layout exists, and unbind may run only
 * once; it leaves every view field it filled in the fragment set to null.
 */
package com.lordenor.qwapp.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. Null afterwards marks the binding as already
   * cleared.
   */
  private OrderDetailFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener. The same applies to the View
   * fields below.
   */
  private View tvQueryWuliuView;

  private View tvPayView;

  private View tvCommentView;

  private View tvDeleteView;

  private View tvTitleBarRightView;

  @UiThread
  public OrderDetailFragment_ViewBinding(final OrderDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if source has no view with this id. The quoted
    // description names the field and the method in that message.
    view = Utils.findRequiredView(source, R.id.tv_query_wuliu, "field 'bottomWuliuLayout' and method 'onClick'");
    target.bottomWuliuLayout = view;
    tvQueryWuliuView = view;
    // Every listener forwards to target.onClick. The debouncing base class drops clicks that
    // arrive before it re-enables itself on the next main-thread pass, so a fast double tap leads
    // to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'payTv' and method 'onClick'");
    target.payTv = view;
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Some ids come from other modules' R classes. The inflated layout must still contain views
    // with exactly these ids, or binding fails here.
    target.nameTv = Utils.findRequiredViewAsType(source, com.solvotra.chunxiao.R.id.tv_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    target.stateMessageTv = Utils.findRequiredViewAsType(source, R.id.tv_status_message, "field 'stateMessageTv'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.tv_orderID, "field 'orderNumTv'", TextView.class);
    target.payWaysTv = Utils.findRequiredViewAsType(source, R.id.tv_payWays, "field 'payWaysTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, com.solvotra.baselib.R.id.tv_price, "field 'priceTv'", TextView.class);
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'goodsLayout'", LinearLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.contentView = Utils.findRequiredView(source, R.id.layout_content, "field 'contentView'");
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'commentTv' and method 'onClick'");
    // castView checks that the view already found is a TextView before it is stored in the field.
    // The uncast reference is kept for the listener.
    target.commentTv = Utils.castView(view, R.id.tv_comment, "field 'commentTv'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payV = Utils.findRequiredView(source, R.id.layout_pay, "field 'payV'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.logisticsLayout = Utils.findRequiredView(source, R.id.llayout_logistics, "field 'logisticsLayout'");
    target.logisticsMessageTv = Utils.findRequiredViewAsType(source, com.solvotra.chunxiao.R.id.tv_message, "field 'logisticsMessageTv'", TextView.class);
    target.logisticsDateTv = Utils.findRequiredViewAsType(source, R.id.tv_logistics_date, "field 'logisticsDateTv'", TextView.class);
    target.buywayTv = Utils.findRequiredViewAsType(source, R.id.tv_buyway, "field 'buywayTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titleBar_title, "field 'titleTv'", TextView.class);
    target.expImg = Utils.findRequiredViewAsType(source, R.id.iv_exp, "field 'expImg'", ImageView.class);
    // Method-only bindings: these views get a click listener but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titleBar_right, "method 'onClick'");
    tvTitleBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads and clears target first, so a second call fails fast with the exception instead of
   * touching the fragment again.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the torn-down view hierarchy be collected while the
    // fragment object lives on.
    target.bottomWuliuLayout = null;
    target.payTv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.stateMessageTv = null;
    target.orderNumTv = null;
    target.payWaysTv = null;
    target.priceTv = null;
    target.goodsLayout = null;
    target.dateTv = null;
    target.contentView = null;
    target.phoneTv = null;
    target.commentTv = null;
    target.payV = null;
    target.listView = null;
    target.logisticsLayout = null;
    target.logisticsMessageTv = null;
    target.logisticsDateTv = null;
    target.buywayTv = null;
    target.titleTv = null;
    target.expImg = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds target and would otherwise keep the fragment reachable from the view.
    tvQueryWuliuView.setOnClickListener(null);
    tvQueryWuliuView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvTitleBarRightView.setOnClickListener(null);
    tvTitleBarRightView = null;
  }
}
