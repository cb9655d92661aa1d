package com.sellevik.commercialtravellerhelp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 文件 Uri 与安装包安装。CtHelpApplication 在 API 24 起放开了 file:// Uri 的检查，
 * 所以这里直接用文件 Uri。
 */
public class SystemUtil {

	public static Uri getFileUri(Context context, File file) {
		return Uri.fromFile(file);
	}

	/** 打开系统安装界面安装 apk */
	public static void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(getFileUri(context, apk), "application/vnd.android.package-archive");
		// NEW_TASK allows starting from a non-activity context; ActivityNotFoundException is not
		// caught here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
