/*
 * Runs a one-to-one chat screen over the chat SDK's conversation with toChatUsername.
 * onViewCreated wires up the title bar, the input bar and the list. The input bar calls back
 * messageSend and the picture and order methods. The list's MessageAdapter rereads the whole
 * conversation on every refresh. Text and pictures become messages and go through sendMessage,
 * which refreshes the list at once and again from the SDK's callback, moved to the UI thread.
 * Gallery and camera pictures arrive in onActivityResult, are written to a cache file and sent by
 * path; subclasses set toChatUsername and chatRowProvider before the view exists and may hook
 * onSetMessageAttributes and onMessageBubbleClick.
 */
package com.quanetix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.quanetix.R;
import com.quanetix.widget.EaseChatMenuLayout;
import com.quanetix.widget.EaseChatRow;
import com.quanetix.widget.EaseChatRowImage;
import com.quanetix.widget.EaseChatRowText;
import com.quanetix.widget.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat screen: a title bar, the messages of the conversation with toChatUsername,
 * and the input bar (text with emoji, a picture from the gallery or the camera, an order). The
 * "more" button of the title bar and the order button are handed to a BottomMenusListener.
 */
public abstract class EaseChatFragment extends EaseBaseFragment implements EaseChatMenuLayout.InputListener {

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera shot; they only
     * need to differ from each other and from any other code this fragment starts activities with.
     */
    protected static final int REQUEST_CODE_LOCAL = 2;
    protected static final int REQUEST_CODE_CAMERA = 3;

    /** The other side of the chat; a subclass sets it before the view is created. */
    protected String toChatUsername;
    /** Rows for messages the built-in text and picture rows don't draw; set before the view is created. */
    protected EaseCustomChatRowProvider chatRowProvider;

    protected TextView topTitleTv;
    protected ListView listView;
    protected EaseChatMenuLayout inputMenu;
    /**
     * Fetched in onViewCreated for toChatUsername; the adapter reads all its messages, and
     * emptyHistory clears it.
     */
    protected EMConversation conversation;

    /**
     * Null until onViewCreated runs, which is why onResume and refreshOnUiThread check it before
     * refreshing.
     */
    private MessageAdapter messageAdapter;
    /**
     * Optional; both places that use it do nothing while it is null.
     */
    private BottomMenusListener bottomMenusListener;

    /**
     * The two actions this fragment does not handle itself and leaves to whoever hosts it.
     */
    public interface BottomMenusListener {
        /** The title bar's "more" button. */
        void showBottomDialog();

        /** The order button of the input bar. */
        void queryOrder();
    }

    /**
     * May be set or replaced at any time, because each click reads the field anew; passing null
     * turns both buttons into no-ops.
     */
    public void setBottomMenusListener(BottomMenusListener bottomMenusListener) {
        this.bottomMenusListener = bottomMenusListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold the title bar views, chat_input and list_chat that onViewCreated
        // looks up by id.
        return inflater.inflate(R.layout.fragment_kefu_main_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topTitleTv = (TextView) view.findViewById(R.id.tv_titleBar_title);
        view.findViewById(R.id.tv_titleBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.tv_titleBar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomMenusListener != null) {
                    bottomMenusListener.showBottomDialog();
                }
            }
        });
        inputMenu = (EaseChatMenuLayout) view.findViewById(R.id.chat_input);
        // From here on the input bar reports sends, picture picks and the order button to this
        // fragment's InputListener methods.
        inputMenu.setMessageSendLister(this);

        // toChatUsername must already be set here, because the conversation is looked up by it.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // Opening the chat counts every message in it as read; onResume does the same again on
        // each return to the screen.
        conversation.markAllMessagesAsRead();
        listView = (ListView) view.findViewById(R.id.list_chat);
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        // touching the messages puts the keyboard and the panels away
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on the first touch of a gesture hides the keyboard and panels once,
                // rather than on every move event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (inputMethodManager != null) {
                        hideKeyboard(v);
                    }
                    inputMenu.hideAll();
                }
                // Returning false leaves the event to the ListView, so scrolling and row clicks
                // keep working.
                return false;
            }
        });
        // Shows the conversation scrolled to its newest message.
        refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before onViewCreated the adapter and conversation do not exist yet, so nothing is
        // refreshed then.
        if (messageAdapter != null) {
            conversation.markAllMessagesAsRead();
            messageAdapter.refresh();
        }
    }

    @Override
    public void messageSend(String content) {
        sendTextMessage(content);
    }

    @Override
    public void selectPicLocal() {
        // Opens the system gallery; the chosen picture's content Uri comes back to
        // onActivityResult under REQUEST_CODE_LOCAL.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    public void selectPicCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to take pictures, starting the intent would fail, so a toast is shown
        // instead.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            showToast("无法打开相机");
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void selectOrder() {
        if (bottomMenusListener != null) {
            bottomMenusListener.queryOrder();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result ends here, and nothing is sent.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
            // The content Uri is copied into a file of our own, so the message can be built from a
            // plain file path.
            File file = copyPicture(data.getData());
            if (file != null) {
                sendImageMessage(file.getAbsolutePath());
            } else {
                showToast(getString(R.string.cant_find_pictures));
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && data.getExtras() != null) {
            // without an output file the camera hands back a small picture
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = newPictureFile();
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90; the message is sent only after the bitmap was written
                // without an exception.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                sendImageMessage(file.getAbsolutePath());
            } catch (IOException | NullPointerException e) {
                // If the extras hold no bitmap, compress throws a NullPointerException, which
                // lands here, and nothing is sent.
                e.printStackTrace();
            }
        }
    }

    /** A picked picture copied into the app's cache, or null when it can't be read. */
    private File copyPicture(Uri uri) {
        // Copies by streaming in 8 KB chunks into a new cache file, and returns null if opening or
        // reading throws.
        File file = newPictureFile();
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops once read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File newPictureFile() {
        // Pictures go under cache/chat; mkdirs does nothing when the folder already exists.
        File dir = new File(getActivity().getCacheDir(), "chat");
        dir.mkdirs();
        // Names the file after the current time in milliseconds, for example
        // img_1700000000000.jpg.
        return new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        sendMessage(message);
    }

    protected void sendImageMessage(String imagePath) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.addBody(new ImageMessageBody(new File(imagePath)));
        sendMessage(message);
    }

    /** Sends a message to toChatUsername; the list shows it at once and again when the send has ended. */
    protected void sendMessage(EMMessage message) {
        // Every outgoing message is addressed to the one chat partner.
        message.setReceipt(toChatUsername);
        // Subclasses add their attributes here, before the message is handed to the SDK.
        onSetMessageAttributes(message);
        // Both outcomes only refresh the list; each row shows the send state through its own
        // callback and status.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUiThread();
            }

            @Override
            public void onError(int code, String error) {
                refreshOnUiThread();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Redraws at once and scrolls to the bottom, where the new message is, while it is still
        // in progress.
        refreshSelectLast();
    }

    /** Extra attributes an outgoing message carries; none here. */
    protected void onSetMessageAttributes(EMMessage message) {
    }

    /** A tap on a message's bubble, after the row itself handled it. */
    protected void onMessageBubbleClick(EMMessage message) {
    }

    /** Removes every message of this conversation. */
    protected void emptyHistory() {
        // Clears the conversation and redraws the list; it must not be called before
        // onViewCreated, since the adapter would still be null.
        conversation.clear();
        messageAdapter.refresh();
    }

    protected void refreshSelectLast() {
        messageAdapter.refresh();
        // With an empty list there is no last row to select, so selection is skipped.
        if (messageAdapter.getCount() > 0) {
            listView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    /** For callbacks that may come on another thread; does nothing once the screen is gone. */
    protected void runOnUiThread(Runnable runnable) {
        // getActivity returns null once the fragment is detached, and then the runnable is
        // dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private void refreshOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter check keeps a late callback from running before the view has been
                // created.
                if (messageAdapter != null) {
                    messageAdapter.refresh();
                }
            }
        });
    }

    /**
     * Turns the conversation's messages into rows, choosing a row type per message and passing
     * bubble and resend clicks back to the fragment.
     */
    private class MessageAdapter extends BaseAdapter implements EaseChatRow.MessageListItemClickListener {
        private static final int TYPE_TXT_RECV = 0;
        private static final int TYPE_TXT_SEND = 1;
        private static final int TYPE_IMAGE_RECV = 2;
        private static final int TYPE_IMAGE_SEND = 3;
        private static final int BUILT_IN_TYPES = 4;

        /**
         * Empty until the first refresh, so getCount returns 0 before then.
         */
        private List<EMMessage> messages = new ArrayList<>();

        void refresh() {
            // Takes the conversation's list anew on each refresh instead of merging changes, so
            // the view always shows the full current history.
            messages = conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Four built-in types plus the provider's types; a provider with 2 types gives 6.
            return BUILT_IN_TYPES + (chatRowProvider != null ? chatRowProvider.getCustomChatRowTypeCount() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // a provider's types start at 1; 0 means it doesn't draw the message
            int customType = chatRowProvider != null ? chatRowProvider.getCustomChatRowType(message) : 0;
            if (customType > 0) {
                // Provider types go after the built-in ones: custom type 1 becomes 4 and type 2
                // becomes 5, both within getViewTypeCount.
                return BUILT_IN_TYPES - 1 + customType;
            }
            // Received and sent messages need different types, because a row picks its layout by
            // direction once, when it is built, and is reused only for the same type.
            boolean received = message.direct == EMMessage.Direct.RECEIVE;
            if (message.getType() == EMMessage.Type.IMAGE) {
                return received ? TYPE_IMAGE_RECV : TYPE_IMAGE_SEND;
            }
            return received ? TYPE_TXT_RECV : TYPE_TXT_SEND;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // Rows are reused by view type, so a recycled row already has the right layout and is
            // only bound to the new message.
            if (convertView == null) {
                convertView = createRow(message, position);
            }
            ((EaseChatRow) convertView).setUpView(message, position, this);
            return convertView;
        }

        private EaseChatRow createRow(EMMessage message, int position) {
            Context context = getActivity();
            // A type of 4 or more comes only from a non-null chatRowProvider, so the provider can
            // be called here.
            if (getItemViewType(position) >= BUILT_IN_TYPES) {
                return chatRowProvider.getCustomChatRow(message, position, this);
            }
            if (message.getType() == EMMessage.Type.IMAGE) {
                return new EaseChatRowImage(context, message, position, this);
            }
            return new EaseChatRowText(context, message, position, this);
        }

        @Override
        public void onBubbleClick(EMMessage message) {
            onMessageBubbleClick(message);
        }

        @Override
        public void onResendClick(EMMessage message) {
            // Resetting the status to CREATE makes the row show its progress view again and hide
            // the retry icon while the message is resent.
            message.status = EMMessage.Status.CREATE;
            sendMessage(message);
        }
    }
}
