/*
 * Shows one text chat message as a list row: the layout follows the message's direction, the text
 * has its emoji codes turned into image spans, and the send status is shown on the row's progress
 * bar.
 */
package com.quanetix.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quanetix.R;
import com.quanetix.util.EaseSmileUtils;

/** A text message, its emoji codes shown as pictures. */
public class EaseChatRowText extends EaseChatRow {
    private TextView contentTv;
    private ProgressBar sendingPb;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Received and sent messages use different layouts, and onFindViewById looks up
        // tv_chatcontent and pb_sending in whichever one is inflated.
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE
                ? R.layout.chat_row_received_message : R.layout.chat_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentTv = (TextView) findViewById(R.id.tv_chatcontent);
        sendingPb = (ProgressBar) findViewById(R.id.pb_sending);
    }

    @Override
    protected void onSetUpView() {
        TextMessageBody body = (TextMessageBody) message.getBody();
        contentTv.setText(EaseSmileUtils.getSmiledText(context, body.getMessage()), TextView.BufferType.SPANNABLE);
        showSendStatus(sendingPb);
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the owning adapter, not just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
    }
}
