// Stand-in for Easemob's HyphenateException (com.hyphenate.exceptions): a chat-service call that
// failed.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
