/*
 * Shows one picture message in the chat list. The row's layout is picked by message direction when
 * the row is built. Each bind shows the picture from its file on the device if that file still
 * exists, or else from its remote URL, together with the send state. A tap opens
 * EaseShowBigImageActivity with the local path, or with the remote path and its secret.
 */
package com.quanetix.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quanetix.R;
import com.quanetix.ui.EaseShowBigImageActivity;

import java.io.File;

/** A picture message; a tap shows the picture full screen. */
public class EaseChatRowImage extends EaseChatRow {
    /**
     * Assigned in onFindViewById, which the superclass constructor calls; giving these fields an
     * initializer would overwrite them once that constructor returns.
     */
    private SimpleDraweeView imageView;
    private ProgressBar sendingPb;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Runs from the superclass constructor, where message has already been set, so the
        // direction chosen here is fixed for the life of the row.
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE
                ? R.layout.chat_row_received_picture : R.layout.chat_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (SimpleDraweeView) findViewById(R.id.chat_image);
        sendingPb = (ProgressBar) findViewById(R.id.pb_sending);
    }

    @Override
    protected void onSetUpView() {
        File local = localFile();
        if (local != null) {
            // A picture still on the device is preferred, so a message being sent shows at once
            // without a download.
            imageView.setImageURI(Uri.fromFile(local));
        } else {
            imageView.setImageURI(((ImageMessageBody) message.getBody()).getRemoteUrl());
        }
        // Shows the progress bar while an outgoing picture is still on its way, and marks an
        // incoming one as read.
        showSendStatus(sendingPb);
    }

    /** The picture's file on this device, when it has one. */
    private File localFile() {
        String path = ((ImageMessageBody) message.getBody()).getLocalUrl();
        // Without a local path, or with one whose file is gone, the caller falls back to the
        // remote picture.
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    @Override
    protected void onUpdateView() {
        // Redraws the whole list, which binds this row again with the message's new status.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        ImageMessageBody body = (ImageMessageBody) message.getBody();
        Intent intent = new Intent(context, EaseShowBigImageActivity.class);
        File local = localFile();
        if (local != null) {
            // the big-image screen puts "file://" in front of this itself
            intent.putExtra("uri", Uri.parse(local.getAbsolutePath()));
        } else {
            // The secret goes with the remote path, so the big-image screen can fetch the picture
            // from the server.
            intent.putExtra("remotepath", body.getRemoteUrl());
            intent.putExtra("secret", body.getSecret());
        }
        context.startActivity(intent);
    }
}
