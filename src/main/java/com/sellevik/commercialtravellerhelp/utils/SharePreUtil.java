/*
 * Wraps Android SharedPreferences so each call names the preferences file, opens it in private
 * mode and reads or writes one value. Gson turns objects into JSON strings for storage. Lists are
 * stored as a count under the key plus one entry per element under the key with its index
 * appended, so list writers and readers must be used in matching pairs. The put methods return the
 * result of a synchronous commit, while removeKey and clear use apply and return nothing.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SharePreUtil {
	public static void removeKey(String spName, Context context, String key)
	{
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		// apply queues the write and returns at once, so callers get no success flag, unlike the
		// put methods below that return commit's result.
		editor.apply(); // 提交修改
	}
	public static void clear(String spName, Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.apply(); // 提交修改
	}

	/**
	 * Only this getter checks the context; a null context skips the lookup and returns the empty
	 * string, the same value a missing key gives.
	 */
	public static String getString(String spName, Context context, String key) {
		String ret = "";
		SharedPreferences settings = null;
		if (context != null) {
			settings = context.getSharedPreferences(spName,
					context.MODE_PRIVATE);
			ret = settings.getString(key, "");
		}
		return ret;
	}

	public static int getInt(String spName, Context context, String key) {
		// -1 is returned for a missing key, so a stored -1 reads back the same as an absent one.
		int ret = -1;
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		ret = settings.getInt(key, -1);
		return ret;
	}
	public static Boolean getBoolean(String spName, Context context, String key) {
		Boolean ret = false;
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		ret = settings.getBoolean(key, false);
		return ret;
	}

	public static float getFloat(String spName, Context context, String key) {
		float ret = 0.0f;
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		ret = settings.getFloat(key, 0.0f);
		return ret;
	}

	public static <T> T getObject(String spName, Context context, String key,
			Class<T> clazz) {
		SharedPreferences pre = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		String objJson = pre.getString(key, "");
		// A missing key or an empty stored string gives null without calling Gson; a stored text
		// "null", which putObject writes for a null value, also decodes to null.
		if (TextUtils.isEmpty(objJson)) {
			return null;
		}

		Gson gson = new Gson();
		return gson.fromJson(objJson, clazz);
	}

	public static Boolean putString(String spName, Context context, String key,
			String value) {
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public static Boolean putFloat(String spName, Context context, String key,
			float value) {
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	public static Boolean putInt(String spName, Context context, String key,
			int value) {
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static Boolean putBoolean(String spName, Context context,
									 String key, Boolean value) {
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static Boolean putObject(String spName, Context context,
			String key, Class<?> clazz, Object value) {
		Gson gson = new Gson();
		// Gson serializes value as type clazz; a null value becomes the JSON text "null".
		String objJson = gson.toJson(value, clazz);
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, objJson);
		return editor.commit();
	}


	/** 列表类型 */
	public static Boolean putArrayList(String spName, Context context,
			String key, ArrayList<String> list) {
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// For key "names" and list ["a","b"] this writes names=2, names0="a" and names1="b", all
		// in one commit.
		editor.putInt(key, list.size());
		int index = 0;
		for (String str : list) {
			editor.putString(key + index, str);
			index++;
		}
		return editor.commit();
	}

	public static ArrayList<String> getArrayList(String spName,
			Context context, String key) {
		ArrayList<String> list = new ArrayList<String>();
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		// A missing count means size 0 and an empty list; an absent element key adds null at its
		// index.
		int size = settings.getInt(key, 0);
		for (int i = 0; i < size; i++) {
			String json = settings.getString(key + i, null);
			list.add(json);
		}
		return list;
	}

	public static Boolean putArrayListObj(String spName, Context context,
			String key, Class<?> clazz, ArrayList<?> list) {
		SharedPreferences settings = context.getSharedPreferences(spName,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int size;
		// With a null list the stored count is kept and each indexed entry is overwritten with the
		// serialized null, so getArrayListObj then returns that many nulls.
		if (list == null) {
			size = settings.getInt(key, 0);
		} else {
			size = list.size();
		}
		// The count goes through this editor and is committed last, while each element is written
		// by putObject with its own editor and commit, so the returned flag reflects only the
		// count write.
		editor.putInt(key, size);
		for (int i = 0; i < size; i++) {
			putObject(spName, context, key + i, clazz,
					list == null ? null : list.get(i));
		}
		return editor.commit();
	}

	public static ArrayList<?> getArrayListObj(String spName, Context context,
			String key, Class<?> clazz) {
		ArrayList<Object> list = new ArrayList<Object>();
		// Reads the count written by putArrayListObj, then decodes each key+i entry through
		// getObject; missing or "null" entries come back as null elements.
		int size = context.getSharedPreferences(spName,
				context.MODE_PRIVATE).getInt(key, 0);
		for (int i = 0; i < size; i++) {
			list.add(getObject(spName, context, key + i, clazz));
		}
		return list;
	}
}
