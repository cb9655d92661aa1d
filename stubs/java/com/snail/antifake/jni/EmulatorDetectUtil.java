// Stand-in for com.snail.antifake's EmulatorDetectUtil, whose native part tells an emulator by how
// the CPU runs code; that part is not here, so this looks at the one thing the system says about
// itself: the kernel's "ro.kernel.qemu" flag, "1" under the QEMU-based emulators.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.SystemProperties;

public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        return "1".equals(SystemProperties.get("ro.kernel.qemu"));
    }
}
