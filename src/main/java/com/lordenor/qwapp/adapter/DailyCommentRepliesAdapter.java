/*
 * Recycler adapter for the replies under a daily comment; every row is a
 * DailyCommentRepliesViewHolder.
 */
package com.lordenor.qwapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lordenor.qwapp.entity.DailyCommentReplyEntity;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;

public class DailyCommentRepliesAdapter extends RecyclerArrayAdapter<DailyCommentReplyEntity.ReplyInfo> {
    public DailyCommentRepliesAdapter(Context context) {
        super(context);
    }
    /**
     * viewType is not used.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyCommentRepliesViewHolder(parent);
    }
}
