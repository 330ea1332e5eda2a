/*
 * Looks up the fragment's views by id and routes clicks on five of them to its onClick through
 * debouncing listeners. It keeps those five views so that unbind can detach the listeners. It must
 * be built after the layout is inflated. unbind clears every bound field and listener, and a
 * second call throws.
 */
package com.lordenor.qwapp.ui.bbs;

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

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.widget.SimpleImageView;

public class CommentDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; setting it to null in unbind marks the bindings as cleared.
   */
  private CommentDetailFragment target;

  /**
   * This and the following View fields are held only so unbind can remove their click listeners.
   */
  private View view2131755418;

  private View view2131755420;

  private View view2131755254;

  private View view2131755413;

  private View view2131755700;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
    this.target = target;

    // The required lookup fails at bind time if the id is absent or the view has a different type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    View view;
    // Looks up the view once, then uses it both for the field and for the click handler.
    view = Utils.findRequiredView(source, R.id.tv_praise, "field 'praiseTv' and method 'onClick'");
    target.praiseTv = Utils.castView(view, R.id.tv_praise, "field 'praiseTv'", TextView.class);
    view2131755418 = view;
    // The debouncing listener ignores repeated rapid clicks before passing the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topLayout = Utils.findRequiredView(source, R.id.layout_top, "field 'topLayout'");
    view = Utils.findRequiredView(source, R.id.layout_submit, "field 'bottomView' and method 'onClick'");
    target.bottomView = view;
    view2131755420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'avatarIv' and method 'onClick'");
    target.avatarIv = Utils.castView(view, R.id.iv_image, "field 'avatarIv'", SimpleImageView.class);
    view2131755254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.floorTv = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'floorTv'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.llayout_imgs, "field 'imageLayout'", LinearLayout.class);
    target.levelImg = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'levelImg'", ImageView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
    // tv_report and tv_titleBar_right get a click handler but no field.
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onClick'");
    view2131755413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_titleBar_right, "method 'onClick'");
    view2131755700 = view;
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
    CommentDetailFragment target = this.target;
    // Reading and clearing target first makes a second unbind fail instead of acting on cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvMessage = null;
    target.tvDate = null;
    target.listView = null;
    target.praiseTv = null;
    target.topLayout = null;
    target.bottomView = null;
    target.avatarIv = null;
    target.floorTv = null;
    target.imageLayout = null;
    target.levelImg = null;
    target.lineView = null;

    // Removing the listeners stops the views from holding a reference to the fragment after
    // unbind.
    view2131755418.setOnClickListener(null);
    view2131755418 = null;
    view2131755420.setOnClickListener(null);
    view2131755420 = null;
    view2131755254.setOnClickListener(null);
    view2131755254 = null;
    view2131755413.setOnClickListener(null);
    view2131755413 = null;
    view2131755700.setOnClickListener(null);
    view2131755700 = null;
  }
}
