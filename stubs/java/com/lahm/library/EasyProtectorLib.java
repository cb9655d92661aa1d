// Stand-in for EasyProtector's EasyProtectorLib (com.lahm.library): a small emulator check over
// the build's own description (fingerprint, model, hardware, product), as the stock Android
// emulators describe themselves.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        StringBuilder found = new StringBuilder();
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")) {
            found.append("fingerprint=").append(Build.FINGERPRINT).append(';');
        }
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")) {
            found.append("model=").append(Build.MODEL).append(';');
        }
        if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE) || "vbox86".equals(Build.HARDWARE)) {
            found.append("hardware=").append(Build.HARDWARE).append(';');
        }
        if (Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("_sdk")) {
            found.append("product=").append(Build.PRODUCT).append(';');
        }
        // Any single hit among these four build checks counts as an emulator here; EasyProtector's
        // own check weighs many more signs and needs several of them.
        if (found.length() == 0) {
            return false;
        }
        if (callback != null) {
            callback.findEmulator(found.toString());
        }
        return true;
    }
}
