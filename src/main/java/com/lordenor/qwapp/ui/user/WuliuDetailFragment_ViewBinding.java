/*
 * Binds the fragment's fields to the views in its inflated layout and clears them again. The
 * constructor looks up each required view by id and assigns it to the matching field, failing at
 * once if a view is missing or has the wrong type. unbind nulls every field and may be called only
 * once.
 */
package com.lordenor.qwapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotra.chunxiao.R;

public class WuliuDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null afterwards marks the bindings as cleared.
   */
  private WuliuDetailFragment target;

  @UiThread
  public WuliuDetailFragment_ViewBinding(WuliuDetailFragment target, View source) {
    this.target = target;

    // Here the name, image and message ids come from com.solvotra.chunxiao.R and the rest from
    // com.lordenor.qwapp.R, matching the ids named in the fragment's BindView annotations.
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and the field description is used in that error message.
    target.listview = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.listview, "field 'listview'", ListView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_empty, "field 'emptyTv'", TextView.class);
    target.contentLlayout = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.llayout_content, "field 'contentLlayout'", LinearLayout.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'logoImg'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_date, "field 'dateTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'messageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuliuDetailFragment target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its view without keeping the old view
    // hierarchy reachable.
    target.mNameTV = null;
    target.listview = null;
    target.emptyTv = null;
    target.contentLlayout = null;
    target.logoImg = null;
    target.dateTv = null;
    target.messageTv = null;
  }
}
