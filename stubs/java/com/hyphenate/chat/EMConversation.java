// Stand-in for Easemob's EMConversation (com.hyphenate.chat): the messages with one user or
// group, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String username;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public EMConversation(String username, boolean group) {
        this.username = username;
        this.group = group;
    }

    /** The other user's name, or the group id. */
    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return group;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** The newest message, or null when there is none. */
    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
