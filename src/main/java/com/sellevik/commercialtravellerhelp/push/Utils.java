/*
 * Reads one string entry from the application's manifest meta-data, giving null if the package or
 * the entry can't be read.
 */
package com.sellevik.commercialtravellerhelp.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具
 */
public class Utils {

	/** 读取 AndroidManifest 中 application 的 meta-data 值，没有则为 null */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString returns null for a value that isn't a String, so numeric meta-data
			// values also come back as null.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
