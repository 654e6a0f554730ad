/*
 * Stand-in for the EaseMob 2.x chat SDK (an instant-messaging service, not rebuilt here): accounts, login
 * and sending. The accounts, the logged-in user and the conversations are kept in this process, not on a
 * server: an account is created once per name, login needs that name's password, and a message sent
 * while logged in joins the conversation of its receiver. Callbacks run on the calling thread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    /** Error codes of this stand-in. */
    public static final int ERROR_INVALID_USERNAME_OR_PASSWORD = 202;
    public static final int ERROR_USER_ALREADY_EXISTS = 203;
    public static final int ERROR_NOT_LOGGED_IN = 201;

    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new EaseMobException(ERROR_INVALID_USERNAME_OR_PASSWORD, "username or password is empty");
        }
        if (accounts.containsKey(username)) {
            throw new EaseMobException(ERROR_USER_ALREADY_EXISTS, "user already exists");
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        boolean ok;
        synchronized (this) {
            ok = password != null && password.equals(accounts.get(username));
            if (ok) {
                currentUser = username;
            }
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_INVALID_USERNAME_OR_PASSWORD, "invalid username or password");
        }
    }

    public void logout(EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** The conversations already live in this process, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Sends as the logged-in user: the message joins its receiver's conversation; nothing leaves the process. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String from = currentUser;
        if (from == null) {
            callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.setFrom(from);
        getConversation(message.getTo()).addMessage(message);
        callback.onSuccess();
    }

    /** The messages sent to a user (an empty conversation at first). */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
