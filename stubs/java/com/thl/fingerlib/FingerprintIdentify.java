// Stand-in for com.thl.fingerlib's FingerprintIdentify: there is no fingerprint reader here, so
// fingerprints are never enabled and an identification fails at once through the listener.
package com.thl.fingerlib;

import android.content.Context;

import com.thl.fingerlib.base.BaseFingerprint;

public class FingerprintIdentify {

    public FingerprintIdentify(Context context, BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener) {
    }

    public boolean isFingerprintEnable() {
        return false;
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.FingerprintIdentifyListener listener) {
        listener.onFailed(false);
    }

    public void cancelIdentify() {
    }
}
