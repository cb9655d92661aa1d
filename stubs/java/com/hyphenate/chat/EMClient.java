// Stand-in for Easemob's EMClient (com.hyphenate.chat), the chat SDK's entry: Easemob's chat
// server cannot be reached here and nothing signs in to it, so its managers hold no conversation
// or group, and every call that needs the server fails (see EMChatManager, EMGroupManager).
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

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
}
