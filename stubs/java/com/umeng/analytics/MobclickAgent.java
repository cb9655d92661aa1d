// Stand-in for Umeng analytics' MobclickAgent: the page-time counts would go to Umeng's service,
// which cannot be reached here, so they are only recorded on this device, for a test to read
// through getCounted().
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    private static final List<String> counted = Collections.synchronizedList(new ArrayList<String>());

    /**
     * What was counted, oldest first, each as "<call> <the context's class name>", e.g.
     * "onResume com.example.SomeActivity". A test may clear the list.
     */
    public static List<String> getCounted() {
        return counted;
    }

    public static void onResume(Context context) {
        counted.add("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        counted.add("onPause " + context.getClass().getName());
    }
}
