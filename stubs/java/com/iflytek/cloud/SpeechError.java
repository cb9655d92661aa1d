// Stand-in for iFlytek's SpeechError (com.iflytek.cloud): an error code and its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    /** The description, with the error code after it when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "（错误码:" + errorCode + "）" : getMessage();
    }
}
