/*
 * Feeds goods info into a recycler list that uses either a single-column or a double-column row
 * holder, chosen by a mode flag that switchMode sets. The topic id and referrer type given at
 * construction are passed into every holder it creates.
 */
package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lordenor.qwapp.entity.GoodsCategoryDetailEntity;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

/**
 * 商品列表适配器 与逻辑关联
 */
public class GoodsListRecyclerAdapter extends RecyclerArrayAdapter<GoodsCategoryDetailEntity.GoodsInfo> {

    public static final int TYPE_DOUBLE = 1;//双列视图类型
    public static final int TYPE_SINGLE = 2;//单列视图类型
    private boolean isDoubleShow;//是否双列显示
    private String zt_id;
    private String refer_type;

    public GoodsListRecyclerAdapter(Context context, String zt_id, String refer_type) {
        super(context);
        this.zt_id=zt_id;
        this.refer_type = refer_type;
    }

    @Override
    public int getViewType(int position) {
        // Every position gets the same type, and only the current mode decides it.
        return isDoubleShow ? TYPE_DOUBLE : TYPE_SINGLE;//根据当前试图设置返回不同试图holder
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_SINGLE ? new SingleViewHolder(parent,zt_id,refer_type) : new DoubleViewHolder(parent,zt_id,refer_type);
    }

    /**
     * 切换显示模式
     *
     * @param mIsStagger
     */
    public void switchMode(boolean mIsStagger) {
        // This only sets the flag; nothing here refreshes rows already shown.
        this.isDoubleShow = mIsStagger;
    }

}
