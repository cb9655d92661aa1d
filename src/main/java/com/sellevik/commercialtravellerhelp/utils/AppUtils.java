/*
 * Static checks on the app's environment, each reading from a Context. isSass compares the
 * configured baseurl string resource against three fixed hosts. The two process checks scan
 * ActivityManager's running-process list for the entry whose name equals the package name, then
 * read its importance.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import java.util.List;

public class AppUtils {


	/**
	 * The comparison is an exact string match on the whole resource value, so a trailing slash or
	 * an https scheme makes it return false.
	 */
	public static boolean isSass(Context mContent){

		if("http://api.service.example".equals(mContent.getString(R.string.baseurl))){

			return true;

		}else if("http://alpha2.service.example".equals(mContent.getString(R.string.baseurl))){
			return true;
		}else if("http://service.beta.staging.example".equals(mContent.getString(R.string.baseurl))){
			return true;
		}else {
			return false;
		}

	}
	/**
	 * 判断当前应用程序是否处于后台
	 */
	public static boolean isRunBackground(Context mContent) {
		ActivityManager am = (ActivityManager) mContent.getSystemService(Context. ACTIVITY_SERVICE) ;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses() ;
		// Only the first process whose name matches the package is checked, and its importance
		// alone decides the result; if no process matches, the loop ends and the method returns
		// false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(mContent.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo. IMPORTANCE_BACKGROUND) {
					return true;
				} else {
					return false;
				}
			}
		} return false;
	}

	/**
	 * 判断当前app是否在前台
	 */
	public static boolean isRunForeground() {
		//获取ActivityManager
		ActivityManager am = (ActivityManager)CtHelpApplication.getAppContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		//获取当前包名
		String packageName = CtHelpApplication.getAppContext().getApplicationContext().getPackageName();
		//获取当前运行的进程列表
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		// A null process list is treated as not in the foreground rather than dereferenced.
		if (appProcesses == null) {
			return false;
		}

		// Unlike isRunBackground, a matching process that is not in the foreground does not end
		// the loop; the loop continues in case another entry with the same name is
		// IMPORTANCE_FOREGROUND.
		for (ActivityManager.RunningAppProcessInfo appProcess: appProcesses) {
			//进程名和当前包名要一致
			if (appProcess.processName.equals(packageName)) {
				//前台进程状态
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}




}
