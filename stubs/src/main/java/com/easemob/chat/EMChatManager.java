/*
 * Stand-in for the EaseMob 2.x chat SDK (an instant-messaging service, not rebuilt here): accounts and login.
 * The accounts and the logged-in user are kept in this process, not on a server: an account is
 * created once per name, and login needs that name's password. Callbacks run on the calling thread.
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

    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, String> accounts = new HashMap<String, String>();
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
}
