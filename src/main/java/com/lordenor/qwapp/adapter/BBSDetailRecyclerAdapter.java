/*
 * Recycler adapter for a post's comment list. Every row is a BBSCommentViewHolder sharing the one
 * OnReplyClickListener passed in, so the hosting screen handles all row taps.
 */
package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lordenor.qwapp.entity.BBSCommentsEntity;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

public class BBSDetailRecyclerAdapter extends RecyclerArrayAdapter<BBSCommentsEntity.Comment> {
    private BBSCommentViewHolder.OnReplyClickListener listener;
    public BBSDetailRecyclerAdapter(Context context,BBSCommentViewHolder.OnReplyClickListener listener) {
        super(context);
       this.listener=listener;
    }

    /**
     * viewType is ignored; all rows use the same holder type.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BBSCommentViewHolder(parent,listener);
    }
}
