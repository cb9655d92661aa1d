// Stand-in for Easemob's EMMessage (com.hyphenate.chat): one chat message, its sender, time and
// body, and whether it goes to one user or a group.
package com.hyphenate.chat;

public class EMMessage {

    /** A message to one user, or to a group. */
    public enum ChatType {
        Chat, GroupChat
    }

    private final String userName;
    private final long msgTime;
    private final EMMessageBody body;
    private ChatType chatType = ChatType.Chat;

    public EMMessage(String userName, long msgTime, EMMessageBody body) {
        this.userName = userName;
        this.msgTime = msgTime;
        this.body = body;
    }

    /** A text message to a user or group id, stamped now; send it with EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, System.currentTimeMillis(), new EMTextMessageBody(content));
    }

    /** The other party of the conversation: the sender or receiver's user name, or the group id. */
    public String getUserName() {
        return userName;
    }

    /** In milliseconds since 1970. */
    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }
}
