// Stand-in for Easemob IM's EMClient (the IM SDK needs native code and its cloud).
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * The IM client: one session at a time, kept in memory. Login accepts any non-empty user name
 * and token once the SDK is started (the cloud that would check the token is not here).
 */
public class EMClient {
    static final int GENERAL_ERROR = 1;
    static final int INVALID_USER_NAME = 101;
    static final int INVALID_TOKEN = 104;
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_NOT_LOGIN = 201;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager(this);
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
    }

    public void loginWithToken(String username, String token, EMCallBack callback) {
        if (context == null) {
            callback.onError(GENERAL_ERROR, "the SDK is not started");
        } else if (TextUtils.isEmpty(username)) {
            callback.onError(INVALID_USER_NAME, "no user name");
        } else if (TextUtils.isEmpty(token)) {
            callback.onError(INVALID_TOKEN, "no token");
        } else if (currentUser != null) {
            callback.onError(USER_ALREADY_LOGIN, currentUser + " is logged in");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    /**
     * Ends the session; the conversations loaded into memory are dropped (they stay stored).
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.unloadAllConversations();
        callback.onSuccess();
    }

    /**
     * The logged-in user, or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }
}
