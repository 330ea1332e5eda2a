/*
 * Binds five view fields of GoodsHomeSecondFragment to their IDs in the given root: two
 * LinearLayouts and a RadioGroup are looked up by type, and the two tab lines as plain Views. Each
 * lookup throws if the view is missing, and the typed ones also throw if the view has the wrong
 * type. unbind sets every bound field back to null, so the fragment must not use them afterwards.
 * A second unbind throws IllegalStateException.
 */
package com.lordenor.qwapp.ui.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;

public class GoodsHomeSecondFragment_ViewBinding implements Unbinder {
  private GoodsHomeSecondFragment target;

  @UiThread
  public GoodsHomeSecondFragment_ViewBinding(GoodsHomeSecondFragment target, View source) {
    this.target = target;

    target.topPrompt = Utils.findRequiredViewAsType(source, R.id.layout_top_prompt, "field 'topPrompt'", LinearLayout.class);
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.imageLine = Utils.findRequiredView(source, R.id.image_line, "field 'imageLine'");
    target.propertyLine = Utils.findRequiredView(source, R.id.property_line, "field 'propertyLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsHomeSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topPrompt = null;
    target.layoutGoods = null;
    target.radioGroup = null;
    target.imageLine = null;
    target.propertyLine = null;
  }
}
