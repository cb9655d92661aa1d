// Stand-in for Easemob's EMTextMessageBody (com.hyphenate.chat): a text message's content; its
// text form is txt:"<the text>", which the app's note list reads back.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
