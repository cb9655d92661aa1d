// Stand-in for Easemob's EMChatManager (com.hyphenate.chat): the conversations of this device,
// kept in memory. Sending a message adds it to the conversation with its receiver (made when
// there is none yet); no server carries it further and nothing arrives from others.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    EMChatManager() {
    }

    /** Keeps the message in its conversation, newest last. */
    public synchronized void sendMessage(EMMessage message) {
        EMConversation conversation = conversations.get(message.getUserName());
        if (conversation == null) {
            conversation = new EMConversation(message.getUserName(), message.getChatType() == EMMessage.ChatType.GroupChat);
            conversations.put(message.getUserName(), conversation);
        }
        conversation.getAllMessages().add(message);
    }

    /** The conversation with that user or group, or null when there is none. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    /** All conversations, by user or group id, in the order they began. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversations);
    }

    /** @return whether there was such a conversation to delete */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        // deleteMessages is ignored; the SDK deletes the stored messages only when it is true.
        return conversations.remove(username) != null;
    }
}
