/*
 * Renders the reply preview under a forum comment as a vertical stack of text rows. setData clears
 * the stack, shows at most two replies, and adds an inflated "more" row when there are more than
 * two. Each reply row puts clickable spans over the replier's name and, where it applies, the name
 * being replied to. Taps on a name, on the body of a row or on the "more" row go to the
 * MoreCommentsListener set by setListener.
 */
package com.lordenor.qwapp.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.entity.BBSCommentsEntity;

public class BBSCommentsListLayout extends LinearLayout {
    public BBSCommentsListLayout(Context context) {
        super(context, null);
    }

    public BBSCommentsListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final BBSCommentsEntity.Comment data) {
        // The spacing below each row reuses the font_size14 dimension and is read again on every
        // call.
        textPadding = (int)getResources().getDimension(R.dimen.font_size14);
        // Old rows are removed first because the same view may be rebound to another comment.
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.VERTICAL);
        if (data.replies != null){
            // An empty reply list hides the whole layout; a null list does the same in the else
            // branch.
            if (data.replies.size()<1){
                setVisibility(GONE);
            }else{
                setVisibility(VISIBLE);
            }
            // At most two replies are shown, at indices 0 and 1; with three or more, the "more"
            // row goes at index 2 and passes the comment id when tapped.
            for (int i = 0; i < data.replies.size() && i < 2; i++) {
                View view =  getView(data.replies.get(i),data);
                addView(view, i, layoutParams);
            }
            if (data.replies.size() > 2){
                addView(getBottomView(data), 2, layoutParams);
            }
        }else{
            setVisibility(GONE);
        }

    }

    /**
     * Builds one reply row as "name", then optionally "回复" and a second name, then ":" and the
     * content, all in a single TextView whose name spans are clickable.
     */
    private View getView(final BBSCommentsEntity.Reply data,BBSCommentsEntity.Comment comment){
        StringBuffer content=new StringBuffer();

        final TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.c_33));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        content.append(data.other_name);
        UserSpan name2Span=null;
        UserSpan name1Span=new UserSpan(data.user_id);
        // The 回复 part is added only when to_other_name has more than one character and the reply
        // is not addressed to the comment's own author.
        if (data.to_other_name!=null&&data.to_other_name.length()>1&&!data.to_user_id.equals(comment.user_id)){
            content.append("回复"+data.to_other_name);
            name2Span=new UserSpan(data.to_user_id);
        }
        content.append(":").append(data.content);
        SpannableString spanString = new SpannableString(content.toString());

        // Each span covers only a name. For other_name "Ann" and to_other_name "Bob", the text is
        // "Ann回复Bob:hi", the first span covers 0–3, and the second starts after the two-character
        // 回复 and covers 5–8.
        spanString.setSpan(name1Span, 0, data.other_name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (name2Span!=null){
            int start=data.other_name.length()+"回复".length();
            int end=start+data.to_other_name.length();
            spanString.setSpan(name2Span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spanString);
        // LinkMovementMethod is what routes taps on the text to the UserSpan click handlers.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // LinkMovementMethod keeps a selection over a tapped span and clears it for taps
                // elsewhere, so a set selection means this tap already went to a name span.
                if (listener!=null && textView.getSelectionStart()==-1){
                    listener.replyToReplyClick(data);
                }
            }
        });
        textView.setPadding(0, 0, 0, textPadding);
        return textView;
    }
    private View getBottomView(final BBSCommentsEntity.Comment data){

        // Inflated with attachToRoot false so the parent's layout params apply; setData adds it at
        // index 2 itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bbs_more_comment_layout,this,false);

        TextView textView = (TextView)view.findViewById(R.id.tv_comment_count);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.moreCommentsClick(data.id);
                }
            }
        });
        return view;
    }

    public int textPadding;
    public MoreCommentsListener listener;
    public void setListener(MoreCommentsListener listener){
        this.listener=listener;
    }
    public interface MoreCommentsListener{
        void moreCommentsClick(String commentId);

        void replyToReplyClick(BBSCommentsEntity.Reply data);

        void userClick(String toOtherUserId);
    }
    /**
     * Draws a name in color c_00 with no underline; a tap passes the stored user id to
     * listener.userClick.
     */
    public class UserSpan extends ClickableSpan{
        String userId;
        UserSpan(String id){
            userId=id;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.c_00));
        }

        @Override
        public void onClick(View view) {
            listener.userClick(userId);
        }
    }
}
