/*
 * Joins the first candidate word of each segment of a speech recognition result into one string.
 */
package com.sellevik.commercialtravellerhelp.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写的结果：{"ws":[{"cw":[{"w":"词"}]}]}，每段取第一个候选词连起来
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate is used; a malformed or missing part stops the loop and
				// returns the words read so far, or "" if there are none.
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
