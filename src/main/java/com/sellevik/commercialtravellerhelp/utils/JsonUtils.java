/*
 * Wraps Gson for two jobs: parsing JSON text into JsonObject trees and reading typed fields out of
 * them, and converting between objects, maps, lists and JSON text. The init overloads parse text,
 * optionally descending through nested keys, and getJsonStatus and getJsoMsg build on the
 * single-argument one to read the top-level "status" and "msg". The getJsonElement* and
 * getJsonArray* readers catch and log their exceptions and return a fixed default instead: the
 * text "null", -1, false or null. The gson* and mapToBean methods share one static Gson instance,
 * while the init overloads create a parser or Gson per call.
 */
package com.sellevik.commercialtravellerhelp.utils;

import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtils {
	/**
	 * Shared converter for gsonString, gsonToBean, mapToBean, gsonToList, gsonToListMaps and
	 * gsonToMaps; the static block sets it when the class loads, so their gson != null checks
	 * pass.
	 */
	private static Gson gson = null;
	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	/**
	 * Returns null for null or empty text, malformed JSON, or JSON whose root is not an object,
	 * such as an array; the failure is logged rather than thrown.
	 */
	public static JsonObject init(String data) {
		JsonObject jsonObject = null;
		if (data != null && !"".equals(data))
			try {
				jsonObject = new JsonParser().parse(data).getAsJsonObject();
			} catch (Exception e) {
				LogUtils.error("jsonutils","init Exception0 ：" + e.getMessage());
			}
		return jsonObject;
	}

	/**
	 * Serializes the object to a tree; if it serializes to something other than a JSON object, for
	 * example a plain string or a list, getAsJsonObject throws and null is returned.
	 */
	public static JsonObject init(Object data) {
		JsonObject jsonObject = null;
		if (data != null) {
			try {
				jsonObject = new Gson().toJsonTree(data).getAsJsonObject();
			} catch (Exception e) {
				LogUtils.error("jsonutils","init Exception1 ：" + e.getMessage());
			}
		}
		return jsonObject;
	}

	/**
	 * Parses the text and returns the object stored under key, or null when key is absent; a
	 * non-object value under key, or unparseable text, is logged and gives null.
	 */
	public static JsonObject init(String data, String key) {
		JsonObject jsonObject = null;
		if (data != null && !"".equals(data))
			try {
				jsonObject = new JsonParser().parse(data).getAsJsonObject()
						.getAsJsonObject(key);
			} catch (Exception e) {
				LogUtils.error("jsonutils","init Exception2 ：" + e.getMessage());
			}
		return jsonObject;
	}

	/**
	 * Walks one key per level from the root, so for {"a":{"b":{"c":1}}} the keys "a","b" return
	 * {"c":1}; with no keys the root itself comes back, and empty or unparseable text returns
	 * null.
	 */
	public static JsonObject init(String data, String... key) {JsonObject jsonObject = null;
	try {
		if (StringUtil.isEmpty(data)) {
			return jsonObject;
		}
		jsonObject = new JsonParser().parse(data).getAsJsonObject();
	} catch (Exception e) {
		LogUtils.error("jsonutils","init Exception2 ：" + e.getMessage());
		return null;
	}
	try {
		for (int i = 0; i < key.length; i++) {
			// A missing key leaves jsonObject null, so the next step throws and null is returned;
			// a missing last key returns null directly, and a non-object value also ends in null.
			jsonObject = jsonObject.getAsJsonObject(key[i]);
		}
	} catch (Exception e) {
		return null;
	}
		return jsonObject;
	}
	/**
	 * 获取第一层数据的返回码
	 */
	public static int getJsonStatus(String jsonString) {
		// Returns 1 both when the text cannot be parsed as an object and when it has no top-level
		// "status"; a status that is not a number makes getAsInt throw to the caller, as nothing
		// here catches it.
		JsonObject jsonObject = init(jsonString);
		if (jsonObject == null) {
			LogUtils.debug("jsonObject == null");
			return 1;
		} else {
			if (jsonObject.has("status")) {
				return jsonObject.get("status").getAsInt();
			} else {
				LogUtils.debug("第一层没有相关的key");
				return 1;
			}
		}

	}

	public static String getJsoMsg(String jsonString) {
		JsonObject jsonObject = init(jsonString);
		if (jsonObject == null) {
			LogUtils.debug("jsonObject == null");
			return "";
		} else {
			// A JSON null "msg" is treated like a missing one and gives "", because getAsString on
			// a JSON null would throw.
			if (jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull()) {
				return jsonObject.get("msg").getAsString();
			} else {
				LogUtils.debug("第一层没有相关的key");

				return "";
			}
		}

	}

	/** 对象转化为 json 字符串 */
	public static String gsonString(Object cls) {
		String gsonString = null;
		if (gson != null) {
			// A null argument is written by Gson as the text "null".
			gsonString = gson.toJson(cls);
		}
		return gsonString;
	}

	/** json 字符串转化实体类、list */
	public static <T> T gsonToBean(String gsonString, Class<T> cls) {
		T t = null;
		if (gson != null) {
			// Null or empty text yields null; malformed text makes Gson throw to the caller.
			t = gson.fromJson(gsonString, cls);
		}
		return t;
	}

	/** Map 转化为实体类 */
	public static <T> T mapToBean(Map<String, String> map, final Class<T> cls) {
		T t = null;
		if (gson != null) {
			// Goes through JSON text so Gson's own field mapping applies; for {"age":"3"} an int
			// field age becomes 3, because Gson reads quoted numbers into numeric fields.
			String gsonString = gson.toJson(map);
			t = gsonToBean(gsonString, cls);
		}
		return t;
	}

	/** json 字符串转化实体类、list */
	public static <T> List<T> gsonToList(String gsonString, final Class<T> cls) {
		// Each array element is converted to cls on its own, since a List<T> token loses T.
		List<T> list = null;
		if (gson != null) {
			// Parsing to a JsonElement first lets empty text or the text "null" end with a null
			// list; a root that is not an array makes getAsJsonArray throw.
			JsonElement root = gson.fromJson(gsonString, JsonElement.class);
			if (root != null && !root.isJsonNull()) {
				list = new ArrayList<T>();
				for (JsonElement elem : root.getAsJsonArray()) {
					list.add(gson.fromJson(elem, cls));
				}
			}
		}
		return list;
	}

	/** json 字符串转化实体类、list */
	public static <T> List<Map<String, T>> gsonToListMaps(String gsonString) {
		List<Map<String, T>> list = null;
		if (gson != null) {
			// T is erased here, so the TypeToken carries only a type variable and Gson fills each
			// map with its generic values (nested maps, lists, strings, numbers) rather than
			// instances of T.
			list = gson.fromJson(gsonString,
					new TypeToken<List<Map<String, T>>>() {
					}.getType());
		}
		return list;
	}

	/** json 字符串转化为 Map */
	public static <T> Map<String, T> gsonToMaps(String gsonString) {
		Map<String, T> map = null;
		if (gson != null) {
			// The same erasure applies: values come back as Gson's generic objects, not as T.
			map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
			}.getType());
		}
		return map;
	}

	/**
	 * Only String, Integer, Boolean and Character values are written; any other value, such as a
	 * Long, Double, nested map or null, is left out, so {"a":1L,"b":"x"} gives {"b":"x"}. Keys are
	 * cast to String.
	 */
	public static String getJobjString(Map<String, Object> values) {
		JsonObject jObj = new JsonObject();
		Set enty = values.keySet();
		for (Iterator iter = enty.iterator(); iter.hasNext();) {
			Object key = iter.next();
			Object value = values.get(key);
			if (value instanceof String) {
				jObj.addProperty((String) key, (String) value);
			}
			if (value instanceof Integer) {
				jObj.addProperty((String) key, (Integer) value);
			}
			if (value instanceof Boolean) {
				jObj.addProperty((String) key, (Boolean) value);
			}
			if (value instanceof Character) {
				jObj.addProperty((String) key, (Character) value);
			}
		}
		return jObj.toString();
	}

	/**
	 * Builds one JSON object per map, using the same type filter as the single-map overload, and
	 * returns them in list order as a JSON array; an empty list gives "[]".
	 */
	public static String getJobjString(ArrayList<Map<String, Object>> values) {
		JsonArray jsonArray = new JsonArray();
		for (Map<String, Object> map : values) {
			JsonObject jObj = new JsonObject();
			Set enty = map.keySet();
			for (Iterator iter = enty.iterator(); iter.hasNext();) {
				Object key = iter.next();
				Object value = map.get(key);
				if (value instanceof String) {
					jObj.addProperty((String) key, (String) value);
				}
				if (value instanceof Integer) {
					jObj.addProperty((String) key, (Integer) value);
				}
				if (value instanceof Boolean) {
					jObj.addProperty((String) key, (Boolean) value);
				}
				if (value instanceof Character) {
					jObj.addProperty((String) key, (Character) value);
				}
			}
			jsonArray.add(jObj);
		}

		return jsonArray.toString();
	}

	/**
	 * Returns the value as trimmed text, or the literal "null" when the key is missing or reading
	 * fails; a number comes back as its text, so {"n":5} gives "5", and a JSON null value also
	 * ends in "null" through the catch.
	 */
	public static String getJsonElement(JsonObject model, String keys) {
		String v = "null";
		try {
			if (model.has(keys)) {
				v = model.get(keys).getAsString().trim();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElement Exception1 ：" + e.getMessage());
		}

		return v;
	}

	/**
	 * Works like the JsonObject overload, but an element that is not an object is caught too and
	 * gives "null".
	 */
	public static String getJsonElement(JsonElement model, String keys) {
		String v = "null";
		try {
			JsonObject j = model.getAsJsonObject();
			if (j.has(keys)) {
				v = j.get(keys).getAsString().trim();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElement Exception2 ：" + e.getMessage());
		}
		return v;
	}

	public static int getJsonElementInt(JsonObject model, String keys) {
		// -1 doubles as the not-found value, so a stored -1 looks the same as a missing key; a
		// quoted number such as "12" is parsed to 12.
		int v = -1;
		try {
			if (model.has(keys)) {
				v = model.get(keys).getAsInt();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElementInt Exception3 ：" + e.getMessage());
		}
		return v;
	}

	public static String getJsonElement(JsonObject model, String keys0,
			String keys) {
		String v = "null";
		try {
			// A missing keys0 skips the first branch and makes getAsJsonObject return null in the
			// second, so the catch returns "null"; a value under keys0 that is not an object also
			// ends in the catch.
			if (model.has(keys0) && model.getAsJsonObject(keys0).isJsonNull()) {
				return v;
			} else if (model.getAsJsonObject(keys0).has(keys)) {
				v = model.getAsJsonObject(keys0).get(keys).getAsString().trim();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElement Exception4 ：" + e.getMessage());
		}
		return v;
	}

	public static int getJsonElementInt(JsonObject model, String keys0,
			String keys) {
		int v = -1;
		try {
			// Both levels are checked before reading, so a missing keys0 or keys gives -1 without
			// an exception.
			if (model.has(keys0) && model.getAsJsonObject(keys0).has(keys)) {
				v = model.getAsJsonObject(keys0).get(keys).getAsInt();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElementInt Exception5 ：" + e.getMessage());
		}
		return v;
	}

	public static int getJsonElementInt(JsonObject model, String keys0,
			String keys1, String keys2) {
		int v = -1;
		try {
			// Each of the three levels is checked before the read; any absent level gives -1, and
			// a level that exists but is not an object ends in the catch with -1.
			if (model.has(keys0)
					&& model.getAsJsonObject(keys0).has(keys1)
					&& model.getAsJsonObject(keys0).getAsJsonObject(keys1).has(
							keys2)) {
				v = model.getAsJsonObject(keys0).getAsJsonObject(keys1).get(
						keys2).getAsInt();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElementInt Exception6 ：" + e.getMessage());
		}
		return v;
	}
	public static String getJsonElement(JsonObject model, String keys0,
			String keys1, String keys2) {
		String v = "null";
		try {
			if (model.has(keys0)
					&& model.getAsJsonObject(keys0).has(keys1)
					&& model.getAsJsonObject(keys0).getAsJsonObject(keys1).has(
							keys2)) {
				// Unlike the one- and two-key string readers, this value is not trimmed.
				v = model.getAsJsonObject(keys0).getAsJsonObject(keys1).get(
						keys2).getAsString();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonArray Exception7 ：" + e.getMessage());
		}
		return v;
	}
	public static JsonArray getJsonArray(JsonObject model, String keys) {
		JsonArray v = null;
		try {
			if (model.has(keys)) {
				// Returns null when the key is missing, and also when the value is not an array,
				// since the failed cast is caught.
				v = model.getAsJsonArray(keys);
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonArray Exception8 ：" + e.getMessage());
		}
		return v;
	}

	public static JsonArray getJsonArray(JsonObject model, String keys0,
			String keys) {
		JsonArray v = null;
		try {
			if (model.has(keys0) && model.getAsJsonObject(keys0).has(keys)) {
				v = model.getAsJsonObject(keys0).getAsJsonArray(keys);
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonArray Exception9 ：" + e.getMessage());
		}
		return v;
	}

	public static JsonObject getJsonArrayObj(JsonObject model, String keys) {
		JsonObject v = null;
		try {
			if (model.has(keys)) {
				// Returns the object stored under the key, not an array element; null when the key
				// is absent or the value is not an object.
				v = model.getAsJsonObject(keys);
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonArrayObj Exception10 ：" + e.getMessage());
		}
		return v;
	}

	public static boolean getJsonElementbool(JsonObject model, String keys) {
		// false is returned both for a missing key and for a stored false; a string "true" reads
		// as true.
		boolean v = false;
		try {
			if (model.has(keys)) {
				v = model.get(keys).getAsBoolean();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElementbool Exception11 ：" + e.getMessage());
		}
		return v;
	}



	public static boolean getJsonElementbool(JsonObject model, String keys0,
											 String keys) {
		boolean v = false;
		try {
			if (model.has(keys0) && model.getAsJsonObject(keys0).has(keys)) {
				v = model.getAsJsonObject(keys0).get(keys).getAsBoolean();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElementbool Exception12 ：" + e.getMessage());
		}
		return v;
	}

	public static double getJsonElementDouble(JsonObject model, String keys) {
		// -1 is the default; numbers and numeric strings both read as double, so {"p":"2.5"} gives
		// 2.5.
		double v = -1;
		try {
			if (model.has(keys)) {
				v = model.get(keys).getAsDouble();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElementDouble Exception13 ：" + e.getMessage());
		}
		return v;
	}


	public static double getJsonElementDouble(JsonObject model, String keys0,
											  String keys) {
		double v = -1;
		try {
			if (model.has(keys0) && model.getAsJsonObject(keys0).has(keys)) {
				v = model.getAsJsonObject(keys0).get(keys).getAsDouble();
			}
		} catch (Exception e) {
			LogUtils.error("jsonutils","getJsonElementDouble Exception14 ：" + e.getMessage());
		}
		return v;
	}

	public static ArrayList<Map<String, Object>> getArray(Map<String, Object> v,
			String key) {
		ArrayList<Map<String, Object>> v0 = new ArrayList<Map<String, Object>>();
		// The list is returned only when the value is an ArrayList, cast without checking its
		// elements; any other value or a missing key gives a new empty list.
		if (v != null && v.get(key) instanceof ArrayList) {
			v0 = (ArrayList<Map<String, Object>>) v.get(key);
			if (v0 == null) {
				v0 = new ArrayList<Map<String, Object>>();
			}
		}
		return v0;
	}

	public static ArrayList<String> getArrayStr(Map<String, Object> v, String key) {
		ArrayList<String> v0 = new ArrayList<String>();
		if (v != null ) {
			// The value is cast directly, with no instanceof check; a missing key gives null,
			// which is replaced by a new empty list.
			v0 = (ArrayList<String>) v.get(key);
			if (v0 == null) {
				v0 = new ArrayList<String>();
			}
		}
		return v0;
	}

	public static HashMap<String, Object> getMap(HashMap<String, Object> v,
			String key) {
		HashMap<String, Object> v0 = new HashMap<String, Object>();
		// A HashMap value is returned as is; any other Map is copied into a new HashMap.
		if (v != null && v.get(key) instanceof Map) {
			v0 = v.get(key) instanceof HashMap ? (HashMap<String, Object>) v.get(key)
					: new HashMap<String, Object>((Map<String, Object>) v.get(key));
			if (v0 == null) {
				v0 = new HashMap<String, Object>();
			}
		}
		return v0;
	}

	public static String getMapStr(Map<String, Object> v, String key) {
		String r = "";
		// A missing key or a null value returns "".
		if (v != null && v.get(key) != null && !StringUtil.isEmpty(v.get(key) + "")) {

			// The value is turned into text by concatenation, so an Integer 12 gives "12".
			r = v.get(key) + "";
		}
		return r;
	}
}
