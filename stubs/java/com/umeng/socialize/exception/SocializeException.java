// Stand-in for Umeng share's SocializeException: a failed share-service call.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
