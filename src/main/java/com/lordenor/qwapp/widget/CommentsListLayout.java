/*
 * Renders the reply preview under a daily comment as a vertical stack of plain TextViews. setData
 * clears the stack, adds at most two replies with a gray name prefix, and adds a tappable "view
 * all" row when more replies exist. Tapping that row passes the comment id to the
 * MoreCommentsListener set by setListener.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.DailyCommentsEntity;

public class CommentsListLayout extends LinearLayout {
    public CommentsListLayout(Context context) {
        super(context, null);
    }

    public CommentsListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final DailyCommentsEntity.CommentInfo data) {
        textPadding = (int)getResources().getDimension(R.dimen.font_size14);
        // Old rows are removed because the view may be rebound; the visibility of this layout is
        // not changed here.
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.VERTICAL);
        if (data.replies != null){
            for (int i = 0; i < data.replies.size() && i < 2; i++) {
                View view =  getView(data.replies.get(i));
                addView(view, i, layoutParams);
            }
            // The footer needs both the server count reply_number and the loaded list to exceed
            // two; its text shows reply_number, for example 查看全部5条回复 for 5.
            if (data.reply_number>2&&data.replies.size()>2){
                addView(getBottomView(data), 2, layoutParams);
            }
        }
    }

    private View getView(DailyCommentsEntity.ReplyInfo data){
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setPadding(0,0,0, textPadding);
        textView.setTextColor(getResources().getColor(R.color.c_66));
        // Name and content are joined by a full-width colon, and the gray span covers the name
        // plus that colon, so "Ann：ok" colors positions 0–4.
        String s=data.other_name.concat("：").concat(data.content);
        SpannableString spanString = new SpannableString(s);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_99)), 0, data.other_name.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        return textView;
    }
    private View getBottomView(final DailyCommentsEntity.CommentInfo data){
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setPadding(0,0,0, textPadding);
        textView.setTextColor(getResources().getColor(R.color.c_5c));
        textView.setText("查看全部".concat(String.valueOf(data.reply_number)).concat("条回复"));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.moreCommentsClick(data.id);
                }
            }
        });
        return textView;
    }

    public int textPadding;
    public MoreCommentsListener listener;
    public void setListener(MoreCommentsListener listener){
        this.listener=listener;
    }
    public interface MoreCommentsListener{
        void moreCommentsClick(int commentId);
    }
}
