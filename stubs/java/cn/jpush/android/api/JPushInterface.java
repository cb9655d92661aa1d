// Stand-in for the JPush SDK's JPushInterface: the push service cannot be reached here, so
// nothing registers and no registration id is ever handed out.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Only the SDK's own logging: nothing to do. */
    public static void setDebugMode(boolean debug) {
    }

    /** No push service to register with: nothing happens. */
    public static void init(Context context) {
    }

    /** Empty, as the SDK answers before a registration with its server has succeeded. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
