// Stand-in for Easemob's EMMessage (com.hyphenate.chat): one chat message, its sender, time and
// body.
package com.hyphenate.chat;

public class EMMessage {

    private final String userName;
    private final long msgTime;
    private final EMMessageBody body;

    public EMMessage(String userName, long msgTime, EMMessageBody body) {
        this.userName = userName;
        this.msgTime = msgTime;
        this.body = body;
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
}
