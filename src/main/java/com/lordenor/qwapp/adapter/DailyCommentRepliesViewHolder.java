/*
 * Shows one reply as a single line: the replier's name, a full-width colon, then the content, with
 * the name and colon colored c_88.
 */
package com.lordenor.qwapp.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.DailyCommentReplyEntity;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class DailyCommentRepliesViewHolder extends BaseViewHolder<DailyCommentReplyEntity.ReplyInfo> {
    private TextView contentTv;
    public DailyCommentRepliesViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_comment_layout);
        contentTv= (TextView) itemView.findViewById(R.id.tv_comment_reply);
    }

    @Override
    public void setData(DailyCommentReplyEntity.ReplyInfo data) {
        contentTv.setText(getString(data));
    }
    private SpannableString getString(DailyCommentReplyEntity.ReplyInfo data){
        String s = data.other_name.concat("：").concat(data.content);
        SpannableString spanString = new SpannableString(s);
        ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_88));
        // The end index is the name length plus one, covering the colon. For a three-character
        // name the span covers indexes 0 through 3 and stops before the content.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge.
        spanString.setSpan(span, 0, data.other_name.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
