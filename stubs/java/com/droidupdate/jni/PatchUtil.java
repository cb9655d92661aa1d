// Stand-in for com.droidupdate.jni.PatchUtil, a native binary-patch (bspatch) library: the native
// part is not here, so no patch is applied and every call reports failure (non-zero).
package com.droidupdate.jni;

import android.content.Context;

import java.io.IOException;

public class PatchUtil {

    /** Result when the patch could not be applied. */
    public static final int FAILED = -1;

    /**
     * Would write the installed APK merged with the patch to newApkPath; returns 0 on success.
     */
    public static int applyPatchToOwn(Context context, String newApkPath, String patchPath) throws IOException {
        return FAILED;
    }
}
