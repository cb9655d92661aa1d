// Stand-in for Easemob's EMClient (com.hyphenate.chat), the chat SDK's entry: Easemob's chat
// server cannot be reached here, so the client keeps on this device alone what the app itself
// does: the account signed in with login, the messages it sends and the groups it creates (see
// EMChatManager, EMGroupManager). Nothing arrives from other users.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Signs in as userName (the app's chat accounts are "<company id>_<user id>"). No server is
     * here to check the password, so the name is taken as given.
     */
    public void login(String userName, String password, EMCallBack callback) {
        currentUser = userName;
        // Answered at once on the caller's thread; the SDK answers on another thread.
        callback.onSuccess();
    }

    /** The signed-in account, or null before login. */
    public String getCurrentUser() {
        return currentUser;
    }
}
