// Stand-in for iFlytek's SpeechRecognizer (com.iflytek.cloud), a dictation engine that sends the
// microphone's sound to iFlytek's cloud service: that service cannot be reached here, so listening
// never starts. startListening answers with an error code and no callback follows (the app's
// listener would retry on every error, without end).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    /** What startListening answers: the cloud service cannot be reached. */
    public static final int ERROR_NO_NETWORK = 20001;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    /** The dictation settings would go to the service with each session: none starts here. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ERROR_NO_NETWORK;
    }

    public boolean isListening() {
        return false;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
