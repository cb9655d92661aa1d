/*
 * Holds one process-wide SharedPreferences file and a single shared Editor, both created on the
 * first getInstance call, and offers string and int reads and writes on them. Each save, saveInt
 * and remove commits synchronously through that shared editor. Reads return null for a missing
 * string and 0 for a missing int. The public constants are key names for callers to pass in.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

	private static final String APP_NAME = "com.sellevik.commercialtravellerhelp.utils.sharedpreferencesmanager";
	public static final String HELP = "help_2_1";
	public static final String AREA_VERSION = "area_version_2_7";
	public static final String IS_CLOSE = "is_close_gesture";
	public static final String RECORD_ON_OFF = "record_on_off";
	public static final String RECORD_TIME = "record_time";
	public static final String ENTERPRISE_ID = "enterprise_id_1";
	public static final String ENTERPRISE_NAME = "enterprise_name";
	public static final String ENTERPRISE_CODE = "enterprise_code";
	public static final String ENTERPRISE_LOGO = "enterprise_logo";
	public static final String MY_SAVE_KEY = "my_save_key";
	public static final String JUMPSS = "jump_ss";
	public static final String CRAETE_MAP_ALERT = "create_map_alert";
	public static final String TASK_ID = "";
	private static SharedPreferencesManager spm;
	private static SharedPreferences PREFERENCE;
	private static SharedPreferences.Editor editor;

	private SharedPreferencesManager() {
		super();
	}

	public synchronized static SharedPreferencesManager getInstance(Context context) {
		// Only the first call's context opens the file; later calls return the cached instance and
		// ignore their context. The method is synchronized so concurrent first calls still create
		// one instance.
		if (spm == null) {
			spm = new SharedPreferencesManager();
			PREFERENCE = context.getSharedPreferences(APP_NAME,
					Context.MODE_PRIVATE);
			editor = PREFERENCE.edit();
		}
		return spm;
	}

	// 存储String
	public void save(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	// 存储int
	public void saveInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	// 获取String
	public String get(String key) {
		return PREFERENCE.getString(key, null);
	}

	// 获取int
	public int getInt(String key) {
		return PREFERENCE.getInt(key, 0);
	}

	// 判断key是否存在
	public boolean has(String key) {
		return PREFERENCE.contains(key);
	}

	// 删除key
	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}
}
