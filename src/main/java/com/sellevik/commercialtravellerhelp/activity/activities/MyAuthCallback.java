package com.sellevik.commercialtravellerhelp.activity.activities;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 指纹识别回调(HandActivity 持有的字段)
 */
public class MyAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
}
