/*
 * Binds a list of image entries from the goods detail secondary page to a recycler list, one row
 * per entry, each row drawn by a GoodsDetailImgHolder.
 */
package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lordenor.qwapp.entity.GoodsImageVideoEntity;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

import java.util.List;

/**
 *
 *   商品详情二级页面，适配器
 */
public class GoodsDetailImgAdapter extends RecyclerArrayAdapter<GoodsImageVideoEntity.ImageUrls> {
    public GoodsDetailImgAdapter(Context context, List<GoodsImageVideoEntity.ImageUrls> objects) {
        super(context, objects);
    }

    /**
     * Every view type gets the same holder kind.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsDetailImgHolder(parent);
    }
}
