/*
 * Shows a list of CommentInfo entries with a single row type: OnCreateViewHolder ignores viewType
 * and builds a DailyReplyViewHolder for every row, handing each the listener stored at
 * construction, so all rows report their taps to one handler.
 */
package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

/**
 * 晒单详情
 */
public class DailyDetailsRecyclerAdapter extends RecyclerArrayAdapter<DailyCommentsEntity.CommentInfo> {

    private DailyReplyViewHolder.OnReplyClickListener listener;

    public DailyDetailsRecyclerAdapter(Context context, DailyReplyViewHolder.OnReplyClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyReplyViewHolder(parent, listener);
    }


}
