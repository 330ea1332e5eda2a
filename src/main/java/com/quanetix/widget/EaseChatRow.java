package com.quanetix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.quanetix.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message in the chat list. A subclass inflates its layout and finds its views once
 * (onInflatView, onFindViewById, called from the constructor); the list then binds each message
 * to it with setUpView, which shows the time line and calls onSetUpView.
 * Views looked up here when the layout has them: timestamp, the bubble (content) and img_retry.
 */
public abstract class EaseChatRow extends LinearLayout {

    /** A time line is shown above a message sent this long after the one before it. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected Context context;
    protected LayoutInflater inflater;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    protected TextView timeStampView;
    protected View bubbleLayout;
    protected ImageView retryImg;

    protected EMCallBack messageSendCallback;
    private MessageListItemClickListener itemClickListener;

    /**
     * onInflatView and onFindViewById run inside this constructor, before a subclass's field
     * initializers. A subclass field they set must have no initializer, not even = null, or it is
     * wiped once super returns.
     */
    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflatView();
        // Looked up after onInflatView, so these find views in the subclass's layout and stay null
        // where it lacks them.
        timeStampView = (TextView) findViewById(R.id.timestamp);
        bubbleLayout = findViewById(R.id.content);
        retryImg = (ImageView) findViewById(R.id.img_retry);
        onFindViewById();
    }

    /** Binds a message to this row. */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        // A recycled row is rebound, so message and position change on every bind.
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        setUpTimestamp();
        onSetUpView();
        if (bubbleLayout != null) {
            // The listeners read EaseChatRow.this.message when tapped, so they act on the message
            // bound at that time. The row's own handling runs before the listener's.
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBubbleClick();
                    if (EaseChatRow.this.itemClickListener != null) {
                        EaseChatRow.this.itemClickListener.onBubbleClick(EaseChatRow.this.message);
                    }
                }
            });
        }
        if (retryImg != null) {
            retryImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EaseChatRow.this.itemClickListener != null) {
                        EaseChatRow.this.itemClickListener.onResendClick(EaseChatRow.this.message);
                    }
                }
            });
        }
    }

    private void setUpTimestamp() {
        if (timeStampView == null) {
            return;
        }
        EMMessage previous = position > 0 ? (EMMessage) adapter.getItem(position - 1) : null;
        // TIME_GAP is 300000 ms. After a message at 10:00:00, one at 10:04:59 gets no time line,
        // and one at 10:05:01 does. A gap of exactly 5 minutes gets none, since the test is
        // strictly greater. The first message always gets one.
        if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP) {
            timeStampView.setText(formatTime(message.getMsgTime()));
            timeStampView.setVisibility(VISIBLE);
        } else {
            timeStampView.setVisibility(GONE);
        }
    }

    private static String formatTime(long time) {
        // Today's messages show only the time, such as "09:05"; older ones show the full date as
        // well.
        String pattern = DateUtils.isToday(time) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The row is told when its outgoing message is sent or has failed, and redraws. */
    protected void setMessageSendCallback() {
        // One callback per row, created once. It is set on the message at every bind, so the row
        // follows whatever message it is showing.
        if (messageSendCallback == null) {
            messageSendCallback = new EMCallBack() {
                @Override
                public void onSuccess() {
                    updateView();
                }

                @Override
                public void onError(int code, String error) {
                    updateView();
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            };
        }
        message.setMessageStatusCallback(messageSendCallback);
    }

    private void updateView() {
        // Posted to the main looper because the send may end on another thread, and views may only
        // change on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message.status == EMMessage.Status.FAIL) {
                    Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                }
                onUpdateView();
            }
        });
    }

    /**
     * For an outgoing message: the progress view while it is on its way and the retry icon when it
     * failed. An incoming one is marked read.
     */
    protected void showSendStatus(View progressView) {
        if (message.direct == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            // CREATE and INPROGRESS show the progress view. FAIL shows the retry icon. A sent
            // message shows neither.
            boolean sending = message.status == EMMessage.Status.CREATE || message.status == EMMessage.Status.INPROGRESS;
            progressView.setVisibility(sending ? VISIBLE : GONE);
            if (retryImg != null) {
                retryImg.setVisibility(message.status == EMMessage.Status.FAIL ? VISIBLE : GONE);
            }
        } else if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    /** The send state changed. */
    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();

    public interface MessageListItemClickListener {
        void onBubbleClick(EMMessage message);

        void onResendClick(EMMessage message);
    }
}
