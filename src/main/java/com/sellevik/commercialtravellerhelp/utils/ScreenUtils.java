/*
 * Filters and annotates lists of map records for selection screens, and reads feature flags from
 * the application's global setting list. `screenData` keeps input records whose "class" value fits
 * a set chosen by `type`, and it refills one result list owned by the instance. The static flag
 * readers scan `CtHelpApplication.getInstance().getGlobalSettingList()` for entries whose "type"
 * matches, then read one key from that entry's nested "setting" map, falling back to a default
 * when nothing matches. `getLevelList` and `getScreenList` copy the "optionList" of the first
 * entry whose "class" matches.
 */
package com.sellevik.commercialtravellerhelp.utils;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenUtils {



	/**
	 * The result list is reused across calls: every `screenData` call clears and refills this same
	 * object, so a list returned by an earlier call changes under its holder.
	 */
	private  ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * These option lists are rebuilt on each type 5 call and attached to the matching records.
	 * They hold pairs of an "int" value and a "str" label.
	 */
	ArrayList<HashMap<String, Object>> optionData_hos;
	HashMap<String, Object> hos_map = new HashMap<String, Object>();
	ArrayList<HashMap<String, Object>> optionData_ph;
	HashMap<String, Object> ph_map = new HashMap<String, Object>();

	/**
	 * `type` picks the class values kept: 1 keeps "1" and "2", 2 keeps "3", 4 keeps "2", 6 keeps
	 * "1", 5 keeps "1" and "2" with option lists attached, and any other type keeps every record.
	 * The maps added are the caller's own objects, not copies.
	 */
	public  ArrayList<HashMap<String, Object>>  screenData(ArrayList<HashMap<String, Object>> list,int type){
		// Clearing comes first because `data` is a field; without it, results from the previous
		// call would stay in front of the new ones.
		data.clear();
		if (type==5) {
			// The first entry pairs an empty "int" value with the "all" label. The remaining
			// entries use the same Chinese text for value and label, except the three graded
			// hospital levels.
			optionData_hos=new ArrayList<HashMap<String,Object>>();
			HashMap<String, Object> hos_Map_def=new HashMap<String, Object>();
			hos_Map_def.put("int", "");
			hos_Map_def.put("str", "全部医院");
			optionData_hos.add(hos_Map_def);
			HashMap<String, Object> hos_Map_one=new HashMap<String, Object>();
			hos_Map_one.put("int", "一级");
			hos_Map_one.put("str", "一级医院");
			optionData_hos.add(hos_Map_one);
			HashMap<String, Object> hos_Map_two=new HashMap<String, Object>();
			hos_Map_two.put("int", "二级");
			hos_Map_two.put("str", "二级医院");
			optionData_hos.add(hos_Map_two);
			HashMap<String, Object> hos_Map_there=new HashMap<String, Object>();
			hos_Map_there.put("int", "三级");
			hos_Map_there.put("str", "三级医院");
			optionData_hos.add(hos_Map_there);
			HashMap<String, Object> hos_Map_there1=new HashMap<String, Object>();
			hos_Map_there1.put("int", "乡镇卫生");
			hos_Map_there1.put("str", "乡镇卫生");
			optionData_hos.add(hos_Map_there1);
			HashMap<String, Object> hos_Map_there2=new HashMap<String, Object>();
			hos_Map_there2.put("int", "村卫生室");
			hos_Map_there2.put("str", "村卫生室");
			optionData_hos.add(hos_Map_there2);
			HashMap<String, Object> hos_Map_there3=new HashMap<String, Object>();
			hos_Map_there3.put("int", "个人诊所");
			hos_Map_there3.put("str", "个人诊所");
			optionData_hos.add(hos_Map_there3);
			HashMap<String, Object> hos_Map_there4=new HashMap<String, Object>();
			hos_Map_there4.put("int", "其他");
			hos_Map_there4.put("str", "其他");
			optionData_hos.add(hos_Map_there4);
			hos_map.put("optionData", optionData_hos);

			// Pharmacy options use the letters A to D as values, plus one entry whose value and
			// label are the same text.
			optionData_ph=new ArrayList<HashMap<String,Object>>();
			HashMap<String, Object> ph_Map_def=new HashMap<String, Object>();
			ph_Map_def.put("int", "");
			ph_Map_def.put("str", "全部药店");
			optionData_ph.add(ph_Map_def);
			HashMap<String, Object> ph_Map_one=new HashMap<String, Object>();
			ph_Map_one.put("int", "A");
			ph_Map_one.put("str", "A级药店");
			optionData_ph.add(ph_Map_one);
			HashMap<String, Object> ph_Map_two=new HashMap<String, Object>();
			ph_Map_two.put("int", "B");
			ph_Map_two.put("str", "B级药店");
			optionData_ph.add(ph_Map_two);
			HashMap<String, Object> ph_Map_there=new HashMap<String, Object>();
			ph_Map_there.put("int", "C");
			ph_Map_there.put("str", "C级药店");
			optionData_ph.add(ph_Map_there);
			HashMap<String, Object> ph_Map_there1=new HashMap<String, Object>();
			ph_Map_there1.put("int", "D");
			ph_Map_there1.put("str", "D级药店");
			optionData_ph.add(ph_Map_there1);
			HashMap<String, Object> ph_Map_there2=new HashMap<String, Object>();
			ph_Map_there2.put("int", "个人诊所");
			ph_Map_there2.put("str", "个人诊所");
			optionData_ph.add(ph_Map_there2);

		}
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map=list.get(i);
			if(type==1)
			{
				// `""+map.get("class")` turns a number into its text and a missing class into
				// "null". So Integer 1 and "1" both match, while a record without "class" matches
				// no filter.
				if("1".equals(""+map.get("class"))||"2".equals(""+map.get("class")))
					data.add(map);
			}
			else if(type==2)
			{
				if("3".equals(""+map.get("class")))
					data.add(map);
			}
			else if (type==4) {
				if("2".equals(""+map.get("class")))
					data.add(map);
			}else if (type==6) {
				if("1".equals(""+map.get("class")))
					data.add(map);
			}
			else if (type==5) {
				// The two checks can't both hold for one class value, so each record is added at
				// most once.
				if("2".equals(""+map.get("class"))){
					// This writes into the caller's map, and every class "2" record in this call
					// shares the same list instance.
					map.put("optionData", optionData_hos);
					data.add(map);
				}
				if("1".equals(""+map.get("class"))){
					map.put("optionData", optionData_ph);
					data.add(map);
				}
			}
			else{
				data.add(map);
			}

		}
		return data;

	}

	/**
	 * Returns a new list with the "optionList" of the first `getScreen_fun()` entry whose "class"
	 * text equals `class_num`, or an empty list when none matches. A null "optionList" makes
	 * `addAll` throw `NullPointerException`.
	 */
	public static ArrayList<HashMap<String, Object>> getLevelList(String class_num,String type)
	{
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < CtHelpApplication.getInstance().getScreen_fun().size(); i++) {
			HashMap<String, Object> map=CtHelpApplication.getInstance().getScreen_fun().get(i);
			if(class_num.equals(""+map.get("class")))
			{
				data.addAll((ArrayList<HashMap<String, Object>>)map.get("optionList"));
				break;
			}
		}
		return data;
	}

	/**
	 * Returns true as soon as any entry with a matching "type" has "is_open" equal to the String
	 * "1"; an Integer 1 would not match. A non-map or null "setting" lands in the catch, which
	 * logs and returns false at once without checking later entries.
	 */
	public static boolean isOpen(String type) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if (type.equals(dataList.get(i).get("type"))) {
				try {
					if ("1".equals(((HashMap<String, Object>) dataList.get(i).get("setting")).get("is_open"))) {
						return true;
					}
				} catch (Exception e) {
					LogUtils.debug(e.getMessage());
					return false;
				}
			}
		}
		return false;
	}
	/**
	 * The first matching entry whose "is_open" is "1" decides the result: "display" "1" gives
	 * true, any other value gives false. Entries that are not open are skipped.
	 */
	public static boolean isOpenPhotoWatermark(String type) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if (type.equals(dataList.get(i).get("type"))) {
				try {
					HashMap<String, Object> setMap = (HashMap<String, Object>) dataList.get(i).get("setting");
					if ("1".equals(setMap.get("is_open"))) {
						if ("1".equals(setMap.get("display"))) {
							return true;
						} else {
							return false;
						}
					}
				} catch (Exception e) {
					LogUtils.debug(e.getMessage());
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * Looks only at entries of type "38". There is no catch here, so a null "setting" on such an
	 * entry throws `NullPointerException` instead of returning false.
	 */
	public static boolean isKa() {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if ("38".equals(dataList.get(i).get("type"))) {
				if ("1".equals(((HashMap<String, Object>) dataList.get(i).get("setting")).get("is_ka"))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Follows the same scan as `isKa`, with the caller's type and the "is_show_doctor_name" key.
	 * Any matching entry with "1" gives true.
	 */
	public static boolean isShowDoctorName(String type) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if (type.equals(dataList.get(i).get("type"))) {
				if ("1".equals(((HashMap<String, Object>) dataList.get(i).get("setting")).get("is_show_doctor_name"))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same scan with the "is_question" key; a null "setting" on a matching entry throws.
	 */
	public static boolean isQuestion(String type) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if (type.equals(dataList.get(i).get("type"))) {
				if ("1".equals(((HashMap<String, Object>) dataList.get(i).get("setting")).get("is_question"))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True only for level_type "1". `isLevelTypeNum` tells "2" and "3" apart.
	 */
	public static boolean isLevelType(String type) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if (type.equals(dataList.get(i).get("type"))) {
				if ("1".equals(((HashMap<String, Object>) dataList.get(i).get("setting")).get("level_type"))) {
					return true;
				}
			}
		}
		return false;
	}
	


	/**
	 * Here the parameter is the key, not the type. The key is read from the setting of entries of
	 * type "40", so `isCompanyCode("x")` checks `setting.get("x")`.
	 */
	public static boolean isCompanyCode(String type) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if ("40".equals(dataList.get(i).get("type"))) {
				if ("1".equals(((HashMap<String, Object>) dataList.get(i).get("setting")).get(type))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns "1", "2" or "3" from the first matching entry holding one of those values. Anything
	 * else, for example "4" or a missing level_type, is skipped, and the fallback is "1", so "1"
	 * also means not found.
	 */
	public static String isLevelTypeNum(String type) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if (type.equals(dataList.get(i).get("type"))) {
				HashMap<String, Object> map = (HashMap<String, Object>) dataList.get(i).get("setting");
				if ("1".equals(map.get("level_type"))) {
					return "1";
				} else if("2".equals(map.get("level_type"))) {
					return "2";
				}else if("3".equals(map.get("level_type"))) {
					return "3";
				}
			}
		}
		return "1";
	}

	/**
	 * Unlike the boolean readers, this one skips a null "setting". A key present with a null value
	 * returns the text "null"; no match at all returns an empty string.
	 */
	public static String getValue(String type,String key) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if (type.equals(dataList.get(i).get("type"))) {
				 HashMap<String, Object> map = (HashMap<String, Object>) dataList.get(i).get("setting");
				 if(map!=null&&map.containsKey(key))
				 return map.get(key)+"";
			}
		}
		return "";
	}
	
	public static boolean isRequired(String type) {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if (type.equals(dataList.get(i).get("type"))) {
				if ("1".equals(((HashMap<String, Object>) dataList.get(i).get("setting")).get("is_required"))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Works like `getLevelList` but searches the list it is given rather than the application's
	 * screen list.
	 */
	public static ArrayList<HashMap<String, Object>> getScreenList(String class_num,
			String type, ArrayList<HashMap<String, Object>> dataList) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < dataList.size(); i++) {
			HashMap<String, Object> map = dataList.get(i);
			if (class_num.equals("" + map.get("class"))) {
				data.addAll((ArrayList<HashMap<String, Object>>) map.get("optionList"));
				break;
			}
		}
		return data;
	}
	
	/**
	 * Reads "is_ka_hos" from type "38" entries; it has the same no-catch behaviour as `isKa`.
	 */
	public static boolean isKaHosp() {
		ArrayList<HashMap<String, Object>> dataList = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < dataList.size(); i++) {
			if ("38".equals(dataList.get(i).get("type"))) {
				if ("1".equals(((HashMap<String, Object>) dataList.get(i).get("setting")).get("is_ka_hos"))) {
					return true;
				}
			}
		}
		return false;
	}
}
