// Stand-in for the Baidu map SDK's SDKInitializer: there is no map engine to start, so it only
// keeps the application context (used to read image resources for markers).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
