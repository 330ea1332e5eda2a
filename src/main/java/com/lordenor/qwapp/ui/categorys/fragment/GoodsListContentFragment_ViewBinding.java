/*
 * ButterKnife binder for GoodsListContentFragment. The constructor looks up the recycler and the
 * filter bar by id and casts them to their field types, and unbind nulls both fields again so the
 * fragment stops holding those views.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.GoodsListActionbar;
import com.lordenor.qwapp.widget.recyclerview.EasyRecyclerView;

public class GoodsListContentFragment_ViewBinding implements Unbinder {
    private GoodsListContentFragment target;

    @UiThread
    public GoodsListContentFragment_ViewBinding(GoodsListContentFragment target, View source) {
        this.target = target;
        target.goodsListRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_goods_list, "field 'goodsListRecycler'", EasyRecyclerView.class);
        target.goodsListFilterBar = Utils.findRequiredViewAsType(source, R.id.llayout_goods_bar, "field 'goodsListFilterBar'", GoodsListActionbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsListContentFragment target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goodsListRecycler = null;
        target.goodsListFilterBar = null;
    }
}
