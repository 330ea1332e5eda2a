/*
 * Wires the detail fragment's layout to its fields and click handler, using the butterknife
 * library. The constructor looks up each view by id inside source, checks its type and stores it
 * on the fragment. Clickable views are also kept in private fields and given a debouncing listener
 * that calls target.onclick. unbind reverses this: it clears the fragment's fields, detaches every
 * listener and drops the stored views. It may run only once per binding.
 */
package com.lordenor.qwapp.ui.bbs.detail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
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

public class BBSDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private BBSDetailFragment target;

  /**
   * Each of these holds a view that got a click listener in the constructor, so that unbind can
   * later remove that listener.
   */
  private View view2131755460;
  private View view2131755461;
  private View view2131755470;
  private View view2131755471;
  private View view2131755480;
  private View view2131755335;
  private View view2131755466;
  private View view2131755482;
  private View view2131755475;
  private View view2131755483;
  private View view2131755481;
  private View view2131755700;
  private View view2131755463;
  private View view2131755474;
  private View view2131755413;

  /**
   * The annotation marks this as main-thread only, since it reads views and sets listeners on
   * them.
   */
  @UiThread
  public BBSDetailFragment_ViewBinding(final BBSDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lst_comments, "field 'recyclerView'", NestScrollRecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MultiListenerNestedScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.header = Utils.findRequiredView(source, R.id.layout_comment_header, "field 'header'");
    target.bottomView = Utils.findRequiredView(source, R.id.layout_bottom, "field 'bottomView'");
    target.bbsTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_bbs_title, "field 'bbsTitleTv'", TextView.class);
    // Views that are both a field and a click target are looked up once with findRequiredView.
    // castView then checks the type, so one lookup serves both the field and the listener.
    View view = Utils.findRequiredView(source, com.solvotra.chunxiao.R.id.tv_user_name, "field 'userNameTv' and method 'onclick'");
    target.userNameTv = Utils.castView(view, com.solvotra.chunxiao.R.id.tv_user_name, "field 'userNameTv'", TextView.class);
    // Kept so that unbind can call setOnClickListener(null) on this same view.
    view2131755461 = view;
    // Every listener in this constructor calls the single target.onclick, so that method must tell
    // the views apart by the View it receives. The debouncing base class drops a repeat click that
    // arrives before the previous one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'userIv' and method 'onclick'");
    target.userIv = Utils.castView(view, R.id.iv_user_img, "field 'userIv'", SimpleImageView.class);
    view2131755460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Display-only views are bound without a listener, so unbind only has to null their fields.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.readCountTv = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'readCountTv'", TextView.class);
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'likeCountTv'", TextView.class);
    target.rewardCountTv = Utils.findRequiredViewAsType(source, R.id.tv_reward_count, "field 'rewardCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_reward, "field 'rewardLst' and method 'onclick'");
    target.rewardLst = Utils.castView(view, R.id.llayout_reward, "field 'rewardLst'", LinearLayout.class);
    view2131755471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_count, "field 'commentCountTv' and method 'onclick'");
    target.commentCountTv = Utils.castView(view, R.id.tv_comment_count, "field 'commentCountTv'", TextView.class);
    view2131755335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'likeIv' and method 'onclick'");
    // Cast to TextView, so the view with id iv_like must be a TextView or castView throws.
    target.likeIv = Utils.castView(view, R.id.iv_like, "field 'likeIv'", TextView.class);
    view2131755482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'favoriteIv' and method 'onclick'");
    target.favoriteIv = Utils.castView(view, R.id.iv_favorite, "field 'favoriteIv'", TextView.class);
    view2131755483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_order, "field 'commentOrderTv' and method 'onclick'");
    target.commentOrderTv = Utils.castView(view, R.id.tv_comment_order, "field 'commentOrderTv'", TextView.class);
    view2131755475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'followTv' and method 'onclick'");
    target.followTv = Utils.castView(view, R.id.tv_follow, "field 'followTv'", TextView.class);
    view2131755463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'goodsIv'", SimpleImageView.class);
    target.goodsTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'goodsTitleTv'", TextView.class);
    // Looked up through a different R class from most lookups here, but still searched for inside
    // the same source view.
    target.priceTv = Utils.findRequiredViewAsType(source, com.solvotra.baselib.R.id.tv_price, "field 'priceTv'", TextView.class);
    target.originPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'originPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlayout_goods, "field 'goodsLayout' and method 'onclick'");
    // Assigned without a cast, so goodsLayout is used as a plain View.
    target.goodsLayout = view;
    view2131755466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'commentTv' and method 'onclick'");
    target.commentTv = Utils.castView(view, R.id.tv_comment, "field 'commentTv'", TextView.class);
    view2131755481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_landlord, "field 'landlordTv' and method 'onclick'");
    target.landlordTv = Utils.castView(view, R.id.tv_landlord, "field 'landlordTv'", TextView.class);
    view2131755474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // rootView, emptyView and contentView, like header and bottomView, are taken as plain View,
    // with no check beyond being present.
    target.rootView = Utils.findRequiredView(source, R.id.llayout_root, "field 'rootView'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.levelIv = Utils.findRequiredViewAsType(source, com.solvotra.chunxiao.R.id.iv_level, "field 'levelIv'", ImageView.class);
    target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
    // Click-only binding: no fragment field is set, and the view is kept here only so its listener
    // can be removed later. The three bindings that follow work the same way.
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'onclick'");
    view2131755480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titleBar_right, "method 'onclick'");
    view2131755700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reward, "method 'onclick'");
    view2131755470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onclick'");
    view2131755413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other step, so that a repeat call is rejected by the check above.
    this.target = null;

    // Clears every view reference the constructor put on the fragment, so the fragment no longer
    // holds those views.
    target.recyclerView = null;
    target.scrollView = null;
    target.webView = null;
    target.header = null;
    target.bottomView = null;
    target.bbsTitleTv = null;
    target.userNameTv = null;
    target.userIv = null;
    target.timeTv = null;
    target.readCountTv = null;
    target.likeCountTv = null;
    target.rewardCountTv = null;
    target.rewardLst = null;
    target.commentCountTv = null;
    target.likeIv = null;
    target.favoriteIv = null;
    target.commentOrderTv = null;
    target.followTv = null;
    target.goodsIv = null;
    target.goodsTitleTv = null;
    target.priceTv = null;
    target.originPriceTv = null;
    target.goodsLayout = null;
    target.commentTv = null;
    target.landlordTv = null;
    target.rootView = null;
    target.emptyView = null;
    target.levelIv = null;
    target.contentView = null;

    // Each listener captures target, so removing it stops the view from keeping the fragment
    // reachable. The stored view field is then dropped as well.
    view2131755461.setOnClickListener(null);
    view2131755461 = null;
    view2131755460.setOnClickListener(null);
    view2131755460 = null;
    view2131755471.setOnClickListener(null);
    view2131755471 = null;
    view2131755335.setOnClickListener(null);
    view2131755335 = null;
    view2131755482.setOnClickListener(null);
    view2131755482 = null;
    view2131755483.setOnClickListener(null);
    view2131755483 = null;
    view2131755475.setOnClickListener(null);
    view2131755475 = null;
    view2131755463.setOnClickListener(null);
    view2131755463 = null;
    view2131755466.setOnClickListener(null);
    view2131755466 = null;
    view2131755481.setOnClickListener(null);
    view2131755481 = null;
    view2131755474.setOnClickListener(null);
    view2131755474 = null;
    view2131755480.setOnClickListener(null);
    view2131755480 = null;
    view2131755700.setOnClickListener(null);
    view2131755700 = null;
    view2131755470.setOnClickListener(null);
    view2131755470 = null;
    view2131755413.setOnClickListener(null);
    view2131755413 = null;
  }
}
