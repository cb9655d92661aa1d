/*
 * Opens a region database on external storage whose file is named by
 * DBhelper.DATABASE_NAME_UPDATA. When the file is missing, it first copies a bundled asset there,
 * chosen by the app's code string, and then calls itself to open the copy. A failed copy deletes
 * the partial file and tries once more before returning null. Nothing is opened when external
 * storage is not mounted.
 */
package com.sellevik.commercialtravellerhelp.sqlite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLdm {
	SQLiteDatabase database;
	/**
	 * openDatabase replaces both values with the external storage location before using them.
	 */
	String filePath = "data/data/com.sellevik.commercialtravellerhelp/"
			+ DBhelper.DATABASE_NAME_UPDATA;
	String pathStr = "data/data/com.sellevik.commercialtravellerhelp";

	public SQLiteDatabase openDatabase(Context context) {
		// 判断SD卡是否存在
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// Without mounted external storage the user sees a toast and the caller gets null, so
			// callers must handle a null database.
			ToastHelper.show(context, "SD卡管理：SD卡不存在，请加载SD卡");
			return null;
		}
		pathStr = Environment.getExternalStorageDirectory().toString();
		filePath = (pathStr + "/" + DBhelper.DATABASE_NAME_UPDATA);
		Tools.Log("filePath:"+filePath);
		File jhPath = new File(filePath);
		// 查看数据库文件是否存在
		if (jhPath.exists()) {
			// 存在则直接返回打开的数据库
			return SQLiteDatabase.openOrCreateDatabase(jhPath, null);
		} else {
			// The storage root is created only when it is absent and the outcome is just logged;
			// if it is still missing, opening the output file throws an IOException.
			File file = new File(pathStr);
			if (!file.exists()) {
				if (file.mkdir()) {
					Tools.Log("创建成功");
				} else {
					Tools.Log("创建失败");
				}
			}
			try {
				// 从assets中复制地区数据库
				AssetManager am = context.getAssets();
				// region.db is the default asset. The codes SaaS, tstf, gwk, zhendong and wzzy
				// switch to regionsaas.db, and baheal switches to regionbaiyang.db.
				InputStream is = am.open("region" + ".db");
				 if ("SaaS".equals
						 (context.getString(R.string.code))||"tstf".equals
								 (context.getString(R.string.code))||
                 "gwk".equals
						 (context.getString(R.string.code))
                         ||"zhendong".equals
                         (context.getString(R.string.code))
                         ||"wzzy".equals
                         (context.getString(R.string.code))) {
					is = am.open("regionsaas" + ".db");
				} else if ("baheal".equals
						( context.getString(R.string.code))) {
					is = am.open("regionbaiyang" + ".db");
				}
				FileOutputStream fos = new FileOutputStream(jhPath);
				// Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends
				// the loop.
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// After a failed copy, the partial file is removed and one more copy is tried.
				// This retry's code list leaves out "wzzy".
				jhPath.delete();
				File jhPathexp = new File(filePath);
				// 查看数据库文件是否存在
				if (jhPathexp.exists()) {
					// 存在则直接返回打开的数据库
					return SQLiteDatabase.openOrCreateDatabase(jhPathexp, null);
				} else {
					file = new File(pathStr);
					if (!file.exists()) {
						if (file.mkdir()) {
							Tools.Log("创建成功");
						} else {
							Tools.Log("创建失败");
						}
					}
					try {

						AssetManager am = context.getAssets();

						InputStream is = am.open("region" + ".db");
						if ("SaaS".equals(context.getString(R.string.code)) ||"tstf".equals
								(context.getString(R.string.code))||
                         "gwk".equals
								 (context.getString(R.string.code))
		                         ||"zhendong".equals
                        (context.getString(R.string.code))) {
							is = am.open("regionsaas" + ".db");
						} else if ("baheal".equals(context.getString(R.string.code))) {
							is = am.open("regionbaiyang" + ".db");
						}
						FileOutputStream fos = new FileOutputStream(jhPathexp);
						byte[] buffer = new byte[1024];
						int count = 0;
						while ((count = is.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
						}
						fos.flush();
						fos.close();
						is.close();
					} catch (IOException es) {
						es.printStackTrace();
						// A second copy failure removes the partial file, gives up and returns
						// null to the caller.
						jhPathexp.delete();
						return null;
					}
				}
				// Reached only after the retry copy completes; the recursive call opens the new
				// file.
				return openDatabase(context);
			}
			// The recursive call now finds the copied file and takes the open branch at the top.
			return openDatabase(context);
		}
	}
}
