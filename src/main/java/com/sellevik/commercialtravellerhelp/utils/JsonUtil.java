/*
 * Converts between JSON text, org.json objects, plain HashMap/ArrayList trees and the app's Doctor
 * and Lxr entities. The parse methods build a JSONObject from a response string and flatten it
 * into HashMaps, and getMapFromJsonObject recurses into nested objects and arrays. The serializers
 * go the other way: they walk lists of section or contact maps and build JSONArray text whose
 * field names the server expects. All state is local to each call, and a JSONException usually
 * drops only the current record or stops parsing, leaving a partial result instead of an error.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.entity.Lxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; nothing is cached between calls, so each method can be called from any
 * thread as long as its argument lists are not changed during the call.
 */
public class JsonUtil {

	/**
	 * 把 Map 转换成 json 字符串。
	 * 
	 * @param map
	 * @return String
	 */
	@SuppressWarnings("unchecked")
	public static String fromHashMap(HashMap<String, Object> map) {
		try {
			// Any Throwable, including a StackOverflowError from a map that contains itself, is
			// swallowed, so an empty string means the conversion failed rather than that the map
			// was empty (an empty map gives "{}").
			return getJSONObject(map).toString();
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 将Map对象转换为JSONObject
	 * 
	 * @param map
	 * @return
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	private static JSONObject getJSONObject(HashMap<String, Object> map)
			throws JSONException {
		// Nested HashMap and ArrayList values are converted recursively through getJSONObject and
		// getJSONArray; any other value, such as a String, number or Boolean, is put as it is.
		JSONObject object = new JSONObject();
		Set<String> set = map.keySet();
		for (String key : set) {
			Object obj = map.get(key);
			if (obj instanceof HashMap<?, ?>) {
				obj = getJSONObject((HashMap<String, Object>) obj);

			} else if (obj instanceof ArrayList<?>) {
				obj = getJSONArray((ArrayList<Object>) obj);
			}

			// With org.json, putting a null value removes the key, so a map entry whose value is
			// null does not appear in the output.
			object.put(key, obj);
		}
		return object;
	}

	/**
	 * Mirrors getJSONObject for lists: each element that is a HashMap or ArrayList is converted
	 * recursively, and other elements are appended unchanged, keeping list order.
	 */
	@SuppressWarnings("unchecked")
	private static JSONArray getJSONArray(ArrayList<Object> array)
			throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (Object object : array) {
			if (object instanceof HashMap<?, ?>) {
				object = getJSONObject((HashMap<String, Object>) object);
			} else if (object instanceof ArrayList<?>) {
				object = getJSONArray((ArrayList<Object>) object);
			}
			jsonArray.put(object);
		}
		return jsonArray;
	}

	/**
	 * 将JSONObject对象转换为Map集合
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static HashMap<String, Object> getMapFromJsonObject(
			JSONObject jsonObject) {
		// Scalars become Strings, nested objects become nested maps, and arrays become either an
		// ArrayList<String> or an ArrayList of maps; a value of any other type, such as
		// JSONObject.NULL, adds no key.
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 使用JSONObject的keys()方法将该对象的属性存放到迭代器中
		// keys()方法将以String形式返回该对象的属性
		Iterator<?> keyIter = jsonObject.keys();
		String key;
		Object value;
		// 遍历所有属性
		while (keyIter.hasNext()) {
			// 获取属性名
			key = (String) keyIter.next();
			// 根据属性名获取属性值
			try {
				value = jsonObject.get(key);

				if (value instanceof String || value instanceof Double
						|| value instanceof Float || value instanceof Integer
						|| value instanceof Long || value instanceof Boolean) {
					// Numbers lose their type here, for example 3 becomes "3" and 2.5 becomes
					// "2.5", so callers compare these values as text.
					map.put(key, value.toString());
				} else {
					if (value instanceof JSONObject) {
						map.put(key,
								getMapFromJsonObject((JSONObject) value));
					} else if (value instanceof JSONArray) {
						JSONArray jArray = (JSONArray) value;
						ArrayList<String> a = new ArrayList<String>();
						ArrayList<HashMap<String, Object>> b = new ArrayList<HashMap<String, Object>>();
						// The flag ends up reflecting only the type of the last element. For ["a",
						// {"x":1}] it is false, so only the map list [{x=1}] is stored and "a" is
						// lost; for [{"x":1}, "a"] it is true, so only ["a"] is stored.
						boolean f = true;
						int len = jArray.length();
						if (len > 0) {
							f = true;
							for (int i = 0; i < len; i++) {
								if (jArray.get(i) instanceof JSONObject) {
									f = false;
									b.add(getMapFromJsonObject(jArray
											.getJSONObject(i)));
								} else {
									f = true;
									// Non-object elements are stringified by concatenation, so a
									// JSON null element becomes the text "null".
									a.add(jArray.get(i) + "");
								}
							}
						}
						// An empty array leaves the flag true, so the key maps to an empty
						// ArrayList<String>, not to an empty list of maps.
						if (f) {
							map.put(key, a);
						} else {
							map.put(key, b);
						}
					}
				}

			} catch (JSONException e) {
				// The exception is caught inside the loop, so a bad key skips only that entry and
				// the rest of the object is still read.
				e.printStackTrace();
			}

		}
		return map;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static HashMap<String, Object> parseJson(String result) {
		// Keeps only String and Integer scalars plus arrays of objects; Long, Double, Boolean and
		// nested-object values add no key. Malformed input returns an empty map.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			Iterator<?> keyIter = jsonObject.keys();
			String key;
			Object object;
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				object = jsonObject.get(key);
				// A number too large for an int is parsed as Long and is therefore dropped here,
				// unlike in parseJsonFinal.
				if (object instanceof String || object instanceof Integer) {
					hashMap.put(key, object.toString());
				} else if (object instanceof JSONArray) {
					JSONArray jsonArray = jsonObject.getJSONArray(key);
					int count = jsonArray.length();
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							// Each array element must be a JSON object; a string or number element
							// makes getJSONObject throw, and because the catch sits outside the
							// loop, parsing stops and only the keys read so far are returned.
							object = jsonArray.getJSONObject(i);
							list.add(getMapFromJsonObject((JSONObject) object));

						}

					}
					hashMap.put(key, list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hashMap;
	}

	/**
	 * 拦截业务验证状态
	 * 
	 * @param result
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parseJsonFinal(String result,
			Context mContext) {
		// Parses like parseJson but also keeps Long, Boolean, Double and nested objects, then
		// checks the business status code. The context is used only when status is "9" and must
		// not be null then.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			Iterator<?> keyIter = jsonObject.keys();
			String key;
			Object object;
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				object = jsonObject.get(key);

				if (object instanceof String || object instanceof Integer
						|| object instanceof Long || object instanceof Boolean
						|| object instanceof Double) {
					// Boolean true becomes "true" and a numeric status such as 9 becomes "9",
					// which is what the string comparisons below rely on.
					hashMap.put(key, object.toString());
				} else if (object instanceof JSONArray) {
					JSONArray jsonArray = jsonObject.getJSONArray(key);
					int count = jsonArray.length();
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							// As in parseJson, a non-object element in an array aborts the whole
							// parse at this point, because the catch is outside the loop.
							object = jsonArray.getJSONObject(i);
							list.add(getMapFromJsonObject((JSONObject) object));

						}

					}
					hashMap.put(key, list);
				} else if (object instanceof JSONObject) {
					hashMap.put(key, getMapFromJsonObject((JSONObject) object));
				} else if (object instanceof Object[]) {
					// 忽略其他类型的值
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A missing status key gives the text "null", which matches neither branch, so the map is
		// returned unchanged.
		String status = hashMap.get("status") + "";
		if ("9".equals(status)) {// 被挤占登录下线
			// Status "9" is announced as an app-wide "RepeatLogin" broadcast carrying the server's
			// msg text ("null" if absent); the map is returned straight away, so the data fix
			// below is skipped.
			Intent it = new Intent("RepeatLogin");
			it.putExtra("msg", hashMap.get("msg") + "");
			mContext.sendBroadcast(it);

			return hashMap;
		}
		// On success the data value must be a map. A server that sends "data":[] would leave an
		// ArrayList here, so it is replaced by an empty HashMap to let callers cast data to a map
		// without a ClassCastException.
		if ("1".equals(status)) {// 成功 成功状态 data必须为对象
			if (hashMap.get("data") != null) {
				if (hashMap.get("data") instanceof ArrayList) {
					hashMap.put("data", new HashMap<String, Object>());// 设置数据为空
				}
			}
		}

		return hashMap;
	}

	/**
	 * 拦截业务验证状态
	 * 
	 * @param result
	 * @param mContext
	 * @param isSkip
	 *            只解析，不处理被挤占
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parseJsonFinal(String result,
			Context mContext, String isSkip) {
		// Same parsing as the two-argument overload but with no status handling: status "9" sends
		// no broadcast and an array under "data" is left as a list. The isSkip argument is not
		// read.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			Iterator<?> keyIter = jsonObject.keys();
			String key;
			Object object;
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				object = jsonObject.get(key);

				if (object instanceof String || object instanceof Integer
						|| object instanceof Long || object instanceof Boolean
						|| object instanceof Double) {
					hashMap.put(key, object.toString());
				} else if (object instanceof JSONArray) {
					JSONArray jsonArray = jsonObject.getJSONArray(key);
					int count = jsonArray.length();
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							object = jsonArray.getJSONObject(i);
							list.add(getMapFromJsonObject((JSONObject) object));

						}

					}
					hashMap.put(key, list);
				} else if (object instanceof JSONObject) {
					hashMap.put(key, getMapFromJsonObject((JSONObject) object));
				} else if (object instanceof Object[]) {
					// 忽略其他类型的值
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hashMap;
	}

	/**
	 * 只保留String类型
	 * 
	 * @param result
	 * @return
	 */
	public static HashMap<String, String> parseJsonOnlyString(String result) {
		// Every top-level value is coerced to a string by getString, so nested objects and arrays
		// come back as their JSON text rather than as maps or lists.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			Iterator<?> keyIter = jsonObject.keys();
			String key;
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				// A key whose value cannot be read throws here, and because the catch is outside
				// the loop, the remaining keys are skipped and a partial map is returned.
				String value = "" + jsonObject.getString(key);
				hashMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * object转json, 医院、科室、医生
	 * 
	 * @return
	 */
	public static String ObjectToJson(
			ArrayList<HashMap<String, Object>> hosptialData) {
		// Builds one section object per input map, each with a doctorList array. Each input map
		// must hold a non-null ArrayList<Doctor> under "doctorData"; a missing list throws a
		// NullPointerException, which the JSONException handler does not catch.
		JSONArray array = new JSONArray();
		for (int i = 0; i < hosptialData.size(); i++) {
			HashMap<String, Object> map = hosptialData.get(i);
			JSONObject jsonObject = new JSONObject();

			try {
				// Section id and name are concatenated with "", so a missing key is sent as the
				// text "null", not omitted.
				jsonObject.put("department_id",
						map.get("dict_section_id") + "");
				jsonObject.put("name", map.get("section_name") + "");
				JSONArray doctorArray = new JSONArray();

				ArrayList<Doctor> doctorData = (ArrayList<Doctor>) map
						.get("doctorData");
				for (int j = 0; j < doctorData.size(); j++) {
					Doctor doctorMap = doctorData.get(j);
					JSONObject docotrObject = new JSONObject();
					docotrObject.put("duty", doctorMap.getDuty());
					docotrObject.put("job", doctorMap.getDoctor_zw());
					docotrObject.put("realname", doctorMap.getDoctor_name());
					docotrObject.put("extension", doctorMap.getDoctor_tel());
					docotrObject.put("mobile", doctorMap.getDoctor_phone());
					docotrObject.put("birthday", doctorMap.getDoctor_birthday());
					docotrObject.put("gender", doctorMap.getGender());
					docotrObject.put("remark", doctorMap.getDoctor_bz());
					docotrObject.put("day_outpatient", doctorMap.getOutpatient_service());

					// An empty or null bed number is sent as an empty string so that the bedspace
					// key is always present.
					String add_bed_num = TextUtils.isEmpty(doctorMap
							.getBed_num()) ? "" : doctorMap.getBed_num();
					docotrObject.put("bedspace", add_bed_num);
					docotrObject.put("level", doctorMap.getLevel());
					docotrObject.put("third_party_id",
							doctorMap.gettthird_party_id());
					docotrObject.put("email", doctorMap.getEmail());
					HashMap<String, Object> doctorCustom = doctorMap
							.getCustomFiled();
					// The custom-field maps are applied after the standard fields, so a custom key
					// such as "remark" overwrites the standard value, while the number, rankList,
					// goodsList and doctor_id keys put later overwrite any custom key with the
					// same name.
					for (String key : doctorCustom.keySet()) {
						docotrObject.put(key, doctorCustom.get(key));
					}
					HashMap<String, String> doctorCustomFiled = doctorMap
							.getDoctorCustomFiled();
					for (String key : doctorCustomFiled.keySet()) {
						docotrObject.put(key, doctorCustomFiled.get(key));
					}
					// 品种列表
					ArrayList<HashMap<String, Object>> product_item = doctorMap
							.getProduct();
					JSONArray proArray = new JSONArray();
					// A null or empty product list still yields an empty goodsList array, never a
					// missing key.
					if (product_item != null
							&& product_item.size() > 0) {
						for (int k = 0; k < product_item.size(); k++) {
							HashMap<String, Object> product = product_item.get(k);
							JSONObject proObject = new JSONObject();
							proObject.put("goods_id",
									product.get("goods_id") + "");
							proObject.put("name_spec",
									Tools.isNullKong(product.get("name_spec")
											+ ""));
							proObject.put("name",
									Tools.isNullKong(product.get("name")
											+ ""));
							proObject.put("spec",
									Tools.isNullKong(product.get("spec")
											+ ""));
							proArray.put(proObject);
						}
					}

					// 品种列表 排名等相关

					ArrayList<HashMap<String, Object>> ranklist = doctorMap
							.getRankList();
					JSONArray rankArray = new JSONArray();
					if (ranklist != null && ranklist.size() > 0) {
						for (int k = 0; k < ranklist.size(); k++) {
							HashMap<String, Object> rank_item = ranklist.get(k);
							JSONObject rankObject = new JSONObject();
							rankObject.put("goods_id",
									rank_item.get("goods_id") + "");// goods_id
							rankObject.put("rank",
									rank_item.get("rank") + "");// 排名
							rankObject.put("rank",
									rank_item.get("rank") + "");// 排名

							// doctor_level_id is added only when the rank map has that key; the
							// other rank fields are always present and read "null" when absent.
							if (rank_item.containsKey("doctor_level_id"))
								rankObject
										.put("doctor_level_id",
												rank_item
														.get("doctor_level_id")
														+ "");
							rankObject.put("support",
									rank_item.get("support") + "");// 支持度

							rankObject.put("potential",
									rank_item.get("potential") + "");// 潜力度

							rankObject.put("goods_spec",
									rank_item.get("goods_spec") + "");// 药品规格

							rankObject.put("goods_name",
									rank_item.get("goods_name") + "");// 药品名称
							rankArray.put(rankObject);
						}
					}

					// 同诊医生
					ArrayList<?> sameDoctorArray = doctorMap
							.getSameDoctorArray();
					JSONArray sameDoctorIdArray = new JSONArray();
					// sameDoctorIdArray is written only when the list is non-null, and each id is
					// stringified; an empty list gives an empty array.
					if (sameDoctorArray != null) {
						for (int k = 0; k < sameDoctorArray.size(); k++) {
							sameDoctorIdArray.put(sameDoctorArray.get(k) + "");
						}
						docotrObject.put("sameDoctorIdArray", sameDoctorIdArray);
					}

					// number is always present and falls back to an empty string when the doctor
					// has none.
					if (doctorMap.getNumber() != null) {
						docotrObject.put("number", doctorMap.getNumber());
					} else {
						docotrObject.put("number", "");
					}
					docotrObject.put("rankList", rankArray);
					docotrObject.put("goodsList", proArray);
					docotrObject.put("doctor_id",
							doctorMap.getClient_relation_id());
					// actual_dept and is_expert are added only when Tools.isNull rejects their
					// values, so those keys may be absent from the output.
					if (!Tools.isNull(doctorMap.getActualKs()))
						docotrObject.put("actual_dept",
								doctorMap.getActualKs());
					if (!Tools.isNull(doctorMap.getExpert()))
						docotrObject.put("is_expert", doctorMap.getExpert());

					doctorArray.put(docotrObject);
				}
				jsonObject.put("doctorList", doctorArray);
				array.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/**
	 * 医学沟通对象转Json
	 * 
	 * @param hosptialData
	 * @return
	 */
	public static String ResourseToJson(
			ArrayList<HashMap<String, Object>> hosptialData) {
		// Builds the same section/doctorList layout as ObjectToJson, with different doctor and
		// rank fields, and has the same requirement of a non-null ArrayList<Doctor> under
		// "doctorData".
		JSONArray array = new JSONArray();
		for (int i = 0; i < hosptialData.size(); i++) {
			HashMap<String, Object> map = hosptialData.get(i);
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("department_id", map.get("dict_section_id") + "");
				jsonObject.put("name", map.get("section_name") + "");
				JSONArray doctorArray = new JSONArray();

				ArrayList<Doctor> doctorData = (ArrayList<Doctor>) map
						.get("doctorData");

				for (int j = 0; j < doctorData.size(); j++) {
					Doctor doctorMap = doctorData.get(j);
					JSONObject docotrObject = new JSONObject();
					docotrObject.put("duty", doctorMap.getDuty());
					docotrObject.put("job", doctorMap.getDoctor_zw());
					docotrObject.put("realname", doctorMap.getDoctor_name());
					docotrObject.put("extension", doctorMap.getDoctor_tel());
					docotrObject.put("mobile", doctorMap.getDoctor_phone());
					docotrObject.put("birthday", doctorMap.getDoctor_birthday());
					docotrObject.put("gender", doctorMap.getGender());
					docotrObject.put("remark", doctorMap.getDoctor_bz());
					// This first day_outpatient value is overwritten a few lines down by
					// getDayPat, because a second put on the same key replaces the first.
					docotrObject.put("day_outpatient",
							doctorMap.getOutpatient_service());
					String num = TextUtils.isEmpty(doctorMap.getBed_num()) ? ""
							: doctorMap.getBed_num();
					docotrObject.put("bedspace", num);
					docotrObject.put("level", doctorMap.getLevel());
					docotrObject.put("third_party_id",
							doctorMap.gettthird_party_id());
					docotrObject.put("email", doctorMap.getEmail());
					docotrObject.put("day_outpatient",
							doctorMap.getDayPat());
					docotrObject.put("month_outpatient",
							doctorMap.getMonthPat());

					// A doctor with a number (as judged by Tools.isNull) is sent with an empty
					// doctor_id; one without a number gets the relation id and no number key.
					if (!Tools.isNull(doctorMap.getNumber())) {// 号码
						docotrObject.put("number", doctorMap.getNumber());
						docotrObject.put("doctor_id", "");
					} else {
						docotrObject.put("doctor_id",
								doctorMap.getClient_relation_id());
					}

					// Custom fields are applied after doctor_id and number, so a custom key with
					// either name overwrites the value chosen above.
					HashMap<String, Object> doctorCustom = doctorMap
							.getCustomFiled();
					for (String key : doctorCustom.keySet()) {
						docotrObject.put(key, doctorCustom.get(key));
					}
					HashMap<String, String> doctorCustomFiled = doctorMap
							.getDoctorCustomFiled();
					for (String key : doctorCustomFiled.keySet()) {
						docotrObject.put(key, doctorCustomFiled.get(key));
					}
					// 品种列表
					ArrayList<HashMap<String, Object>> product_item = doctorMap
							.getProduct();
					JSONArray proArray = new JSONArray();
					if (product_item != null
							&& product_item.size() > 0) {
						for (int k = 0; k < product_item.size(); k++) {
							HashMap<String, Object> product = product_item.get(k);
							JSONObject proObject = new JSONObject();
							proObject.put("goods_id", product.get("goods_id")
									+ "");
							// name_spec here is taken from the product's "name" entry, and spec or
							// a separate name are not sent.
							proObject.put("name_spec",
									product.get("name") + "");

							proArray.put(proObject);
						}
					}

					// 品种列表 排名等相关

					ArrayList<HashMap<String, Object>> ranklist = doctorMap
							.getRankList();
					JSONArray rankArray = new JSONArray();
					if (ranklist != null && ranklist.size() > 0) {
						for (int k = 0; k < ranklist.size(); k++) {
							HashMap<String, Object> rank_item = ranklist.get(k);
							JSONObject rankObject = new JSONObject();
							rankObject.put("goods_id", rank_item.get("goods_id")
									+ "");// goods_id
							rankObject.put("goods_name",
									rank_item.get("goods_name") + "");// 药品名称
							rankObject.put("goods_spec",
									rank_item.get("goods_spec") + "");// 药品规格
							rankObject.put("rank", rank_item.get("rank") + "");// 排名
							rankObject.put("potential", rank_item.get("potential")
									+ "");// 潜力度
							// Unlike ObjectToJson, rank entries carry indication_proportion and
							// single_prescription instead of support and doctor_level_id.
							rankObject.put("indication_proportion",
									rank_item.get("indication_proportion") + "");// 适应症占比
							rankObject.put("single_prescription",
									rank_item.get("single_prescription") + "");// 单开处方率

							rankArray.put(rankObject);
						}
					}

					docotrObject.put("rankList", rankArray);
					docotrObject.put("goodsList", proArray);
					doctorArray.put(docotrObject);
				}
				jsonObject.put("doctorList", doctorArray);
				array.put(jsonObject);

			} catch (JSONException e) {
				// A JSONException drops the whole section, including the doctors already built for
				// it.
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/**
	 * 工作经历(401)与工作地址(402)对象转json
	 * 
	 * @param lvData
	 * @param asData
	 * @return
	 */
	public static String ObjectToJson_bg(
			ArrayList<HashMap<String, Object>> lvData,
			ArrayList<HashMap<String, Object>> asData) {
		// Work-experience entries are always emitted first with type "401", followed by address
		// entries with type "402". Either list may be null and is then skipped.
		JSONArray array = new JSONArray();
		if (lvData != null)
			for (int i = 0; i < lvData.size(); i++) {
				HashMap<String, Object> map = lvData.get(i);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("client_item_id", map.get("client_item_id")
							+ "");
					jsonObject.put("type", "401");

					// Each entry must hold a map under "data"; without it the field lookups below
					// throw a NullPointerException, which is not caught. Absent fields are sent as
					// "null" text.
					HashMap<String, Object> dataData = (HashMap<String, Object>) map
							.get("data");
					JSONObject docotrObject = new JSONObject();
					docotrObject.put("job", dataData.get("job") + "");
					docotrObject.put("enterprise",
							dataData.get("enterprise") + "");
					docotrObject.put("end_date", dataData.get("end_date") + "");
					docotrObject.put("start_date",
							dataData.get("start_date") + "");
					docotrObject.put("remark", dataData.get("remark") + "");
					docotrObject.put("dept", dataData.get("dept") + "");

					jsonObject.put("data", docotrObject);
					array.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		if (asData != null) {
			for (int i = 0; i < asData.size(); i++) {
				HashMap<String, Object> map = asData.get(i);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("client_item_id", map.get("client_item_id")
							+ "");
					jsonObject.put("type", "402");
					HashMap<String, Object> dataData = (HashMap<String, Object>) map
							.get("data");
					JSONObject docotrObject = new JSONObject();
					docotrObject.put("address", dataData.get("address") + "");
					docotrObject.put("enterprise",
							dataData.get("enterprise") + "");
					docotrObject.put("mobile", dataData.get("mobile") + "");
					docotrObject.put("remark", dataData.get("remark") + "");

					jsonObject.put("data", docotrObject);
					array.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array.toString();
	}

	/**
	 * hashMap转json，系统字典表
	 * 
	 * @param hosptialData
	 * @return
	 */
	public static String HashToJson(
			ArrayList<HashMap<String, Object>> hosptialData) {
		// Serializes section maps for local storage under the same key names they are read back
		// with. Doctor values are put as they are, not stringified, so numbers keep their JSON
		// type.
		JSONArray array = new JSONArray();
		for (int i = 0; i < hosptialData.size(); i++) {
			HashMap<String, Object> map = hosptialData.get(i);
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("dict_section_id", map.get("dict_section_id")
						+ "");
				jsonObject.put("section_name", map.get("section_name") + "");
				jsonObject.put("client_relation_id",
						map.get("client_relation_id") + "");
				JSONArray doctorArray = new JSONArray();

				// doctorData must still be a list of maps here; after JsonToObject has run on the
				// same list it holds Doctor objects instead, and the cast fails.
				ArrayList<HashMap<String, Object>> doctorData = (ArrayList<HashMap<String, Object>>) map
						.get("doctorData");
				for (int j = 0; j < doctorData.size(); j++) {
					HashMap<String, Object> doctorMap = doctorData.get(j);
					JSONObject docotrObject = new JSONObject();
					// A null doctor field removes that key, so a missing value produces no key
					// rather than "null".
					docotrObject.put("duty", doctorMap.get("duty"));
					docotrObject.put("client_relation_id",
							doctorMap.get("client_relation_id"));
					docotrObject.put("job", doctorMap.get("job"));
					docotrObject.put("linkman", doctorMap.get("linkman"));
					docotrObject.put("extension", doctorMap.get("extension"));
					docotrObject.put("mobile", doctorMap.get("mobile"));
					docotrObject.put("birthday", doctorMap.get("birthday"));
					docotrObject.put("gender", doctorMap.get("gender"));
					docotrObject.put("level", doctorMap.get("level"));
					docotrObject.put("remark", doctorMap.get("remark"));
					doctorArray.put(docotrObject);
				}

				jsonObject.put("doctorData", doctorArray);
				array.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/**
	 * 医院数据中的医生转成Doctor对象
	 * 
	 * @param localData
	 * @return
	 */
	public static HashMap<String, Object> JsonToObject(
			ArrayList<HashMap<String, Object>> localData) {

		// Mutates the given list in place: each section's list of doctor maps is replaced by
		// Doctor objects, and the same list object is returned under "dict_doctors".
		HashMap<String, Object> maps = new HashMap<String, Object>();
		for (int i = 0; i < localData.size(); i++) {
			HashMap<String, Object> map = localData.get(i);
			ArrayList<HashMap<String, Object>> doctorData = (ArrayList<HashMap<String, Object>>) map
					.get("doctorData");
			ArrayList<Doctor> doctorList = new ArrayList<Doctor>();
			// Because the input is modified, running this twice on the same list fails on the
			// second pass, when the elements are already Doctor objects and cannot be cast to
			// HashMap.
			for (int j = 0; j < doctorData.size(); j++) {
				HashMap<String, Object> doctorMap = doctorData.get(j);
				Doctor doctor = new Doctor();
				doctor.setDoctor_birthday(doctorMap.get("birthday") + "");
				doctor.setClient_relation_id(doctorMap.get("client_relation_id")
						+ "");
				doctor.setDoctor_bz(doctorMap.get("remark") + "");
				doctor.setGender(doctorMap.get("gender") + "");
				// The field mapping is the reverse of HashToJson: for example "linkman" becomes
				// the doctor name and "remark" the note. Absent keys become the text "null".
				doctor.setDoctor_name(doctorMap.get("linkman") + "");
				doctor.setDoctor_phone(doctorMap.get("mobile") + "");
				doctor.setDoctor_tel(doctorMap.get("extension") + "");
				doctor.setDuty(doctorMap.get("duty") + "");
				doctor.setDoctor_zw(doctorMap.get("job") + "");

				doctor.setLevel(doctorMap.get("level") + "");
				doctorList.add(doctor);
			}
			map.put("doctorData", doctorList);

		}
		maps.put("dict_doctors", localData);
		return maps;

	}

	/**
	 * 联系人json转换
	 * 
	 * @param lxr_info
	 * @return
	 */
	public static String lxrObjectToJson(ArrayList<Lxr> lxr_info) {
		// Each contact becomes a wrapper with its relation id as client_item_id, type "301" and
		// the contact fields nested under "data". Null getter results drop their keys.
		JSONArray array = new JSONArray();
		for (int i = 0; i < lxr_info.size(); i++) {
			Lxr map = lxr_info.get(i);
			JSONObject jsonObject = new JSONObject();
			try {
				JSONObject mobileObject1 = new JSONObject();
				mobileObject1.put("job", map.getLxrzw());
				mobileObject1.put("realname", map.getLxrname());
				mobileObject1.put("gender", map.getGender());
				mobileObject1.put("dept", map.getLxrbm());
				mobileObject1.put("mobile", map.getLxrphone());
				mobileObject1.put("extension", map.getLxrtel());
				mobileObject1.put("remark", map.getRemark());

				// A JSONException skips only that contact.
				jsonObject.put("client_item_id", map.getClient_relation_id());
				jsonObject.put("type", "301");
				jsonObject.put("data", mobileObject1);
				array.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/**
	 * Serializes contact maps in the same wrapper layout as lxrObjectToJson but with every field
	 * stringified, so missing fields read "null". It also attaches photo paths when present.
	 */
	public static String lxrToJson(
			ArrayList<HashMap<String, Object>> lxr_info) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < lxr_info.size(); i++) {
			HashMap<String, Object> map = lxr_info.get(i);
			try {
				JSONObject jsonObject = new JSONObject();
				JSONObject mobileObject1 = new JSONObject();
				mobileObject1.put("job", map.get("job") + "");
				mobileObject1.put("realname", map.get("realname") + "");
				mobileObject1.put("gender", map.get("gender") + "");
				mobileObject1.put("dept", map.get("dept") + "");
				mobileObject1.put("mobile", map.get("mobile") + "");
				mobileObject1.put("extension", map.get("extension") + "");
				mobileObject1.put("remark", map.get("remark") + "");
				// A missing key gives the text "null", which is passed to Tools.isNull; when it is
				// accepted as empty, client_item_id is sent as an empty string.
				if (!Tools.isNull(map.get("client_item_id") + ""))
					jsonObject.put("client_item_id",
							map.get("client_item_id") + "");
				else
					jsonObject.put("client_item_id", "");

				jsonObject.put("type", "301");
				// The pic array is added only when the map has a photoList key, and that list must
				// then be non-null; each photo contributes its file_path text, "null" if absent.
				if (map.containsKey("photoList")) {
					ArrayList<HashMap<String, Object>> picList = (ArrayList<HashMap<String, Object>>) map
							.get("photoList");

					JSONArray array2 = new JSONArray();
					for (int j = 0; j < picList.size(); j++) {
						HashMap<String, Object> picMap = picList.get(j);
						array2.put(picMap.get("file_path") + "");// 图片路径
					}
					mobileObject1.put("pic", array2);
				}

				jsonObject.put("data", mobileObject1);
				array.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/**
	 * Json转换对象
	 * 
	 * @param lxr_info
	 * @return
	 */
	public static ArrayList<Lxr> lxrJsonToObject(
			ArrayList<HashMap<String, Object>> lxr_info) {
		// Reverses lxrToJson: reads contact fields from each entry's "data" map and the id from
		// client_item_id. Each entry must have a data map, or a NullPointerException is thrown.
		ArrayList<Lxr> lxr = new ArrayList<Lxr>();
		for (int i = 0; i < lxr_info.size(); i++) {
			HashMap<String, Object> object = lxr_info.get(i);
			Lxr lxr_obj = new Lxr();
			HashMap<String, Object> data_obj = (HashMap<String, Object>) object
					.get("data");
			lxr_obj.setLxrname(data_obj.get("realname") + "");
			lxr_obj.setGender(data_obj.get("gender") + "");
			lxr_obj.setLxrphone(data_obj.get("mobile") + "");
			lxr_obj.setLxrtel(data_obj.get("extension") + "");
			lxr_obj.setLxrzw(data_obj.get("job") + "");
			lxr_obj.setLxrbm(data_obj.get("dept") + "");

			lxr_obj.setRemark(data_obj.get("remark") + "");
			lxr_obj.setClient_relation_id(object.get("client_item_id") + "");

			lxr.add(lxr_obj);

		}
		return lxr;
	}

	/**
	 * Joins the doctor_id of every selected doctor across all sections into a comma-separated
	 * string. Each section must hold a non-null list under "doctorList".
	 */
	public static String initVisitObjectToString(
			ArrayList<HashMap<String, Object>> hosptialData) {
		String doctor_ids = "";

		for (int i = 0; i < hosptialData.size(); i++) {
			HashMap<String, Object> hashMap = hosptialData.get(i);
			ArrayList<HashMap<String, Object>> doctorData = (ArrayList<HashMap<String, Object>>) hashMap
					.get("doctorList");
			for (int j = 0; j < doctorData.size(); j++) {
				HashMap<String, Object> map = doctorData
						.get(j);
				// Only the String "1" counts as selected; an Integer 1 does not match equals.
				if ("1".equals(map.get("is_selected"))) {
					// Each id gets a trailing comma, for example ids 12 and 15 give "12,15,", and
					// missing ids add "null,".
					doctor_ids = doctor_ids + map.get("doctor_id") + ",";
				}
			}

		}

		// The last character is removed only when Tools.isNull rejects the built string, turning
		// "12,15," into "12,15". When no doctor is selected the string stays "".
		if (!Tools.isNull(doctor_ids)) {
			doctor_ids = doctor_ids.substring(0, doctor_ids.length() - 1);
		}
		return doctor_ids;
	}
}
