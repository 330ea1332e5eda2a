/*
 * Binds the user-center fragment's view fields and routes clicks on four views to its click and
 * onClick methods, then undoes both on unbind. Each view with a click method is found once, cast
 * if it also backs a field, kept in a private field, and given a debouncing listener. unbind nulls
 * the fragment's fields and removes those four listeners. Every lookup is required, so a layout
 * missing any of these ids fails in the constructor with an error naming the field or method.
 */
package com.lordenor.qwapp.ui.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.SimpleImageView;

public class BBSUserCenterFragment_ViewBinding implements Unbinder {
  private BBSUserCenterFragment target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View attentionClickView;
  private View imageClickView;
  private View titleRightClickView;
  private View collectClickView;

  @UiThread
  public BBSUserCenterFragment_ViewBinding(final BBSUserCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView, rather than one typed lookup, keeps the raw view for
    // the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'attentionView' and method 'onClick'");
    target.attentionView = Utils.castView(view, R.id.btn_attention, "field 'attentionView'", TextView.class);
    attentionClickView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive too quickly after an
    // accepted one, so a fast double tap does not send two follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The avatar id comes from com.solvotra.chunxiao.R, the same class that click() switches on.
    view = Utils.findRequiredView(source, com.solvotra.chunxiao.R.id.iv_image, "field 'imageIv' and method 'click'");
    target.imageIv = Utils.castView(view, com.solvotra.chunxiao.R.id.iv_image, "field 'imageIv'", SimpleImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, com.solvotra.chunxiao.R.id.tv_name, "field 'nameTv'", TextView.class);
    target.sufferTv = Utils.findRequiredViewAsType(source, R.id.tv_suffer, "field 'sufferTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_titleBar_right, "field 'titleRightTv' and method 'onClick'");
    target.titleRightTv = Utils.castView(view, R.id.tv_titleBar_right, "field 'titleRightTv'", TextView.class);
    titleRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.level1Iv = Utils.findRequiredViewAsType(source, R.id.iv_level1, "field 'level1Iv'", ImageView.class);
    target.level2Iv = Utils.findRequiredViewAsType(source, R.id.iv_level2, "field 'level2Iv'", ImageView.class);
    target.level3Iv = Utils.findRequiredViewAsType(source, R.id.iv_level3, "field 'level3Iv'", ImageView.class);
    target.level4Iv = Utils.findRequiredViewAsType(source, R.id.iv_level4, "field 'level4Iv'", ImageView.class);
    target.collectTv = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'collectTv'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", ViewGroup.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'signTv'", TextView.class);
    target.replyTv = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'replyTv'", TextView.class);
    target.noticeTv = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'noticeTv'", TextView.class);
    target.praiseTv = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'praiseTv'", TextView.class);
    // barLayout is declared as a plain View, so no cast is needed.
    target.barLayout = Utils.findRequiredView(source, R.id.layout_bar, "field 'barLayout'");
    // layout_collect has a click method but no field, so only its listener is set and kept.
    view = Utils.findRequiredView(source, R.id.layout_collect, "method 'click'");
    collectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BBSUserCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.attentionView = null;
    target.recyclerView = null;
    target.imageIv = null;
    target.nameTv = null;
    target.sufferTv = null;
    target.titleRightTv = null;
    target.level1Iv = null;
    target.level2Iv = null;
    target.level3Iv = null;
    target.level4Iv = null;
    target.collectTv = null;
    target.contentLayout = null;
    target.toolbarLayout = null;
    target.signTv = null;
    target.replyTv = null;
    target.noticeTv = null;
    target.praiseTv = null;
    target.barLayout = null;

    // Removing the listeners stops these views from calling into the fragment after unbind.
    attentionClickView.setOnClickListener(null);
    attentionClickView = null;
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    titleRightClickView.setOnClickListener(null);
    titleRightClickView = null;
    collectClickView.setOnClickListener(null);
    collectClickView = null;
  }
}
