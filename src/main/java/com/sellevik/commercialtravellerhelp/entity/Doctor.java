/*
 * Holds one department doctor together with the doctor's hospital, contact, patient and product
 * data, and turns coded values into display text or icons. getLevelDesc and getLevelImg map a
 * level string "1"–"4" onto the levelDesc and levelImg arrays in reverse order. getDutyDesc maps a
 * duty code to one of three titles. Several getters return an empty string instead of null or
 * empty values as judged by Tools.isNull, while others return the raw field. getLevelImg also
 * depends on the ScreenUtils settings, so its result can change with configuration even for the
 * same level.
 */
package com.sellevik.commercialtravellerhelp.entity;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 科室医生信息实体类
 * 
 */

public class Doctor implements Serializable {

	private static final long serialVersionUID = 1L;
	private String hospitalName, hospitalExplan, departmentId, email;// 医院名称，医院医生查房说明
	private String duty, level, gender, client_relation_id, doctor_name,
			doctor_zw, doctor_phone, outpatient_service;// 职务，等级，性别,客户关系id,医生姓名,
														// 医生职务，手机号码,门诊位置
	private String doctor_tel, doctor_birthday, doctor_bz;// doctor_tel
															// 医生电话，doctor_birthday
															// 医生出生日期，doctor_bz
															// 医生描述
	private String third_party_id;
	private String bed_num;// 床位号
	protected String newLevel;
	/**
	 * Only rankList gets an initial empty list; product stays null until setProduct is called.
	 */
	private ArrayList<HashMap<String, Object>> product, rankList = new ArrayList<HashMap<String, Object>>();// 产品列表，排名信息
	/**
	 * Read and written through getGoodMap and setGoodMap.
	 */
	private HashMap<String, Object> saveMap;// 产品个数
	private HashMap<String, Object> customFiled = new HashMap<String, Object>();// 自定义字段
	private HashMap<String, String> doctorCustomFiled = new HashMap<String, String>();// 医生自定义字段
	private String dayPat, monthPat, number, shnumber;
	private ArrayList<HashMap<String, Object>> doctorIdArray;// 相似医生列表
	private String ActualKs, IsExpert;// 隶属科室,是否为专家

	private boolean isSameDoctor;// 该医生是否与某医生相似

	/**
	 * Ordered from highest level to lowest, so level n uses index 4 − n: level 1 gives index 3 and
	 * level 4 gives index 0.
	 */
	String[] levelDesc = { "超出预期", "比较重要", "感觉良好", "基本达标" };
	/**
	 * Uses the same reversed order as levelDesc, so level 1 gives icon_lv1 and level 4 gives
	 * icon_lv4.
	 */
	int[] levelImg = { R.drawable.icon_lv4, R.drawable.icon_lv3,
			R.drawable.icon_lv2, R.drawable.icon_lv1 };

	public String getThird_party_id() {
		return third_party_id;
	}

	public void setThird_party_id(String third_party_id) {
		this.third_party_id = third_party_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBed_num() {
		return bed_num;
	}

	public void setBed_num(String bed_num) {
		this.bed_num = bed_num;
	}

	public String getOutpatient_service() {
		return outpatient_service;
	}

	public void setOutpatient_service(String outpatient_service) {
		this.outpatient_service = outpatient_service;
	}

	public HashMap<String, String> getDoctorCustomFiled() {
		return doctorCustomFiled;
	}

	public void setDoctorCustomFiled(HashMap<String, String> doctorCustomFiled) {
		this.doctorCustomFiled = doctorCustomFiled;
	}

	public HashMap<String, Object> getCustomFiled() {
		return customFiled;
	}

	public void setCustomFiled(HashMap<String, Object> customFiled) {
		this.customFiled = customFiled;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getNewLevel() {
		return newLevel;
	}

	public void setNewLevel(String newLevel) {
		this.newLevel = newLevel;
	}

	public String getHospitalExplan() {
		return hospitalExplan;
	}

	public void setHospitalExplan(String hospitalExplan) {
		this.hospitalExplan = hospitalExplan;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getLevel() {
		return level;
	}

	public String getLevelDesc(String level) {
		// A missing level, or the literal "无", is treated as level "1", so it gets the lowest
		// description instead of an empty one.
		if (Tools.isNull(level) || "无".equals(level)) {
			level = "1";
		}
		// Only the exact strings "1"–"4" get through, so parseInt below cannot throw. For example,
		// "3" returns levelDesc[1], while "5" or " 3" falls through and returns "".
		if ("1".equals(level) || "2".equals(level) || "3".equals(level)
				|| "4".equals(level)) {
			int l = Integer.parseInt(level);
			if (l == 1) {
				return levelDesc[3];
			} else if (l == 2) {
				return levelDesc[2];
			} else if (l == 3) {
				return levelDesc[1];
			} else if (l == 4)
				return levelDesc[0];
		}
		return "";
	}

	public ArrayList<HashMap<String, Object>> getProduct() {
		return product;
	}

	public void setProduct(ArrayList<HashMap<String, Object>> product) {
		this.product = product;
	}

	public void setGoodMap(HashMap<String, Object> saveMap) {
		this.saveMap = saveMap;
	}

	public HashMap<String, Object> getGoodMap() {
		return saveMap;
	}

	public ArrayList<HashMap<String, Object>> getRankList() {
		return rankList;
	}

	public void setRankList(ArrayList<HashMap<String, Object>> rankList) {
		this.rankList = rankList;
	}

	public String getDutyDesc(String duty) {
		// Uses "1".equals(duty), so a null duty is safe. "1" gives the first title, "2" the
		// second, and any other value, including null, gives the last.
		return "1".equals(duty) ? "科主任" : "2".equals(duty) ? "副主任" : "医生";
	}

	public int getLevelImg(String level) {
		if (Tools.isNull(level))
			level = "1";
		// When this check fails, the method returns 0 and no icon is chosen. The string arguments
		// are passed to ScreenUtils as they are.
		if (ScreenUtils.isLevelType("34")) {
			// If either setting is open, the method returns 0 before the level is read at all.
			if (ScreenUtils.isOpen("12") || ScreenUtils.isOpen("25")) {
				return 0;
			}
			try {
				int l = Integer.parseInt(level);
				if (l == 1) {
					return levelImg[3];
				} else if (l == 2)
					return levelImg[2];
				else if (l == 3)
					return levelImg[1];
				else if (l == 4)
					return levelImg[0];

			} catch (Exception e) {
				// A non-numeric level such as "无" ends here and gets the lowest icon.
				return R.drawable.icon_lv1;
			}
			// A number outside 1–4, such as "7", misses every branch and also gets the lowest
			// icon.
			return R.drawable.icon_lv1;

		}
		return 0;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getClient_relation_id() {
		// Turns a missing id into "" so callers can concatenate or compare without a null check.
		if (Tools.isNull(client_relation_id))
			return "";
		return client_relation_id;
	}

	public void setClient_relation_id(String client_relation_id) {
		this.client_relation_id = client_relation_id;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDoctor_zw() {
		return doctor_zw;
	}

	public void setDoctor_zw(String doctor_zw) {
		this.doctor_zw = doctor_zw;
	}

	public String getDoctor_phone() {
		return doctor_phone;
	}

	public void setDoctor_phone(String doctor_phone) {
		this.doctor_phone = doctor_phone;
	}

	public String getDoctor_tel() {
		return doctor_tel;
	}

	public void setDoctor_tel(String doctor_tel) {
		this.doctor_tel = doctor_tel;
	}

	public String getDoctor_birthday() {
		return doctor_birthday;
	}

	public void setDoctor_birthday(String doctor_birthday) {
		this.doctor_birthday = doctor_birthday;
	}

	/**
	 * Shares third_party_id with getThird_party_id but returns "" for a missing value, whereas
	 * getThird_party_id returns it unchanged.
	 */
	public String gettthird_party_id() {
		if (Tools.isNull(third_party_id))
			return "";
		return third_party_id;
	}

	public void setthird_party_id(String third_party_id) {
		this.third_party_id = third_party_id;
	}

	public String getDoctor_bz() {
		return doctor_bz;
	}

	public void setDoctor_bz(String doctor_bz) {
		this.doctor_bz = doctor_bz;
	}

	public void setDayPat(String dayPat) {
		this.dayPat = dayPat;
	}

	public String getDayPat() {
		// getDayPat, getMonthPat, getNumber and getActualKs all apply this same rule of returning
		// "" for a missing value.
		if (Tools.isNull(dayPat))
			return "";
		return dayPat;
	}

	public void setMonthPat(String monthPat) {
		this.monthPat = monthPat;
	}

	public String getMonthPat() {
		if (Tools.isNull(monthPat))
			return "";
		return monthPat;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		if (Tools.isNull(number))
			return "";
		return number;
	}

	public void setNumberSh(String shnumber) {
		this.shnumber = shnumber;
	}

	/**
	 * Unlike getNumber, this returns shnumber without the empty-string guard, so it can return
	 * null.
	 */
	public String getNumberSh() {
		return shnumber;
	}

	public void setSameDoctorArray(
			ArrayList<HashMap<String, Object>> doctorIdArray) {
		this.doctorIdArray = doctorIdArray;
	}

	public ArrayList<HashMap<String, Object>> getSameDoctorArray() {
		return doctorIdArray;
	}

	public void setActualKs(String actualKs) {
		this.ActualKs = actualKs;
	}

	public String getActualKs() {
		if (Tools.isNull(ActualKs))
			return "";
		return ActualKs;
	}

	public void setIsExpert(String IsExpert) {
		this.IsExpert = IsExpert;
	}

	/**
	 * Returns IsExpert unchanged, so it can be null; it is set through setIsExpert.
	 */
	public String getExpert() {
		return IsExpert;
	}

	public void setSameDoctor(boolean isSameDoctor) {
		this.isSameDoctor = isSameDoctor;
	}

	public boolean getSameDoctor() {
		return this.isSameDoctor;
	}

	/**
	 * Written by setBahealResourceDoctorId and read by getresourceDoctorId.
	 */
	private String resourceDoctorId;

	public void setBahealResourceDoctorId(String resourceDoctorId) {
		this.resourceDoctorId = resourceDoctorId;
	}

	public String getresourceDoctorId() {
		return this.resourceDoctorId;
	}

}
