// Stand-in for the EaseMob 2.x chat SDK (com.easemob): login and the conversations, kept in the process. No EaseMob
// server is reachable: a logged-in user's sent message is stored in its conversation and marked sent; nobody replies.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final int ERROR_INVALID_USER_OR_PASSWORD = 202;
    private static final int ERROR_NOT_LOGGED_IN = 201;
    private static final int ERROR_NO_RECEIVER = 204;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Accepts any non-empty name and password and calls back at once on the caller's thread,
     * unlike EaseMob, which checks them with its server.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER_OR_PASSWORD, "username or password is empty");
            }
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The conversation with the given user, created empty on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Stores the message in its receiver's conversation, then marks it sent, or failed when nobody is logged in. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String to = message.getTo();
        if (TextUtils.isEmpty(to)) {
            fail(message, callback, ERROR_NO_RECEIVER, "message has no receiver");
            return;
        }
        message.status = EMMessage.Status.INPROGRESS;
        getConversation(to).addMessage(message);
        if (!isConnected()) {
            fail(message, callback, ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.status = EMMessage.Status.SUCCESS;
        if (message.statusCallback != null) {
            message.statusCallback.onSuccess();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Marks a received message as read by this user. */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        if (!isConnected()) {
            throw new EaseMobException("not logged in");
        }
        EMMessage message = getConversation(from).getMessage(msgId);
        if (message != null) {
            message.isAcked = true;
        }
    }

    private static void fail(EMMessage message, EMCallBack callback, int code, String error) {
        message.status = EMMessage.Status.FAIL;
        if (message.statusCallback != null) {
            message.statusCallback.onError(code, error);
        }
        if (callback != null) {
            callback.onError(code, error);
        }
    }
}
