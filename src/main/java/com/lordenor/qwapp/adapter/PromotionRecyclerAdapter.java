/*
 * Shows a list of promotional goods in a recycler list and creates a PromotionHolder row for every
 * view type; the list passed in is handed to the base adapter as its data.
 */
package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lordenor.qwapp.entity.HomeEntity1;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

import java.util.List;

public class PromotionRecyclerAdapter extends RecyclerArrayAdapter<HomeEntity1.Goods> {


    public PromotionRecyclerAdapter(Context context, List<HomeEntity1.Goods> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PromotionHolder(parent);
    }
}
