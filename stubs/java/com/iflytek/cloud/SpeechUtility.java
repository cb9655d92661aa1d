// Stand-in for iFlytek's SpeechUtility (com.iflytek.cloud), which logs the app in to iFlytek's
// speech service: that service cannot be reached here, so nothing is done.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
