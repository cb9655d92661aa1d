/*
 * Thin wrappers over android.util.Log at debug and error levels, with a fixed default tag or one
 * given by the caller.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.util.Log;

/**
 * 调试日志，统一的 tag 便于过滤。
 */
public class LogUtils {

	private static final String TAG = "CtHelp";

	public static void debug(String msg) {
		// "" + msg turns null into "null", since Log rejects a null message.
		Log.d(TAG, "" + msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	public static void error(String msg) {
		Log.e(TAG, "" + msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, "" + msg);
	}
}
