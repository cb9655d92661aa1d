// Stand-in for Easemob's EMChatManager (com.hyphenate.chat): the conversations come from the chat
// server, which cannot be reached here, so there are none.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    EMChatManager() {
    }

    /** The conversation with that user or group, or null when there is none. */
    public EMConversation getConversation(String username) {
        return null;
    }

    /** All conversations, by user or group id. */
    public Map<String, EMConversation> getAllConversations() {
        return new HashMap<String, EMConversation>();
    }

    /** @return whether there was such a conversation to delete */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        return false;
    }
}
