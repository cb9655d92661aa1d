/*
 * Serializable profile of the logged-in user and the role they are currently acting as, mostly
 * plain string fields with getters and setters. Two parts carry logic: setSex parses the text form
 * into an int, and the role methods turn a role name or number into a numeric role code. getRole
 * resolves through getRoleName, which falls back to the application's current role description
 * when no role is set, and then through the name table in getRoleForOther.
 */
package com.sellevik.commercialtravellerhelp.entity;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.utils.Tools;

/**
 * 登录用户及其当前身份（角色）的信息，存于本地数据库。
 */
public class UserInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String username;
	private String realname;
	private String head_pic;// 头像地址
	/**
	 * Kept as int although it is set from text; gender holds a separate string form.
	 */
	private int sex; // 性别：1 男，2 女
	private String gender;
	private String mobile;
	private String tel;
	private String email;
	private String address;
	private String birthday_year;
	private String birthday_month;
	private String birthday_day;
	private String parent_id;// 上级角色 id
	private String parent_realname;
	private String provice_role_id;
	private String province;
	private String city;
	private String area;
	private String location;
	private String location_pc;// 负责区域名称
	/**
	 * Id of the role in use now; the role field further down holds the name or number that getRole
	 * converts.
	 */
	private String role_id;// 当前身份的角色 id
	private String role_description;// 角色名称（中文）
	private String logintime;
	/**
	 * The string "1" marks a set gesture password, not a boolean.
	 */
	private String frist;// "1" 已设置手势密码
	private String pwd;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public int getSex() {
		return sex;
	}

	/** 接口和数据库里性别是文本，空值记为 0 */
	public void setSex(String sex) {
		// Surrounding spaces are trimmed, so " 2 " gives 2; text that is not a whole number makes
		// parseInt throw NumberFormatException.
		this.sex = Tools.isNull(sex) ? 0 : Integer.parseInt(sex.trim());
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday_year() {
		return birthday_year;
	}

	public void setBirthday_year(String birthday_year) {
		this.birthday_year = birthday_year;
	}

	public String getBirthday_month() {
		return birthday_month;
	}

	public void setBirthday_month(String birthday_month) {
		this.birthday_month = birthday_month;
	}

	public String getBirthday_day() {
		return birthday_day;
	}

	public void setBirthday_day(String birthday_day) {
		this.birthday_day = birthday_day;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getParent_realname() {
		return parent_realname;
	}

	public void setParent_realname(String parent_realname) {
		this.parent_realname = parent_realname;
	}

	public String getProvice_role_id() {
		return provice_role_id;
	}

	public void setProvice_role_id(String provice_role_id) {
		this.provice_role_id = provice_role_id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation_pc() {
		return location_pc;
	}

	public void setLocation_pc(String location_pc) {
		this.location_pc = location_pc;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getRole_description() {
		return role_description;
	}

	public void setRole_description(String role_description) {
		this.role_description = role_description;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getFrist() {
		return frist;
	}

	public void setFrist(String frist) {
		this.frist = frist;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/** 角色标识（role_name，或服务器直接给的角色编号） */
	private String role;

	public void setRole(String role) {
		this.role = role;
	}

	/** 角色标识，未设置时为当前登录身份的 role_desc */
	public String getRoleName() {
		// Reads the CtHelpApplication instance, so whenever role is empty the result follows the
		// application's current login state.
		return Tools.isNull(role) ? CtHelpApplication.getInstance().getRole_desc() : role;
	}

	/** 当前身份的角色编号，见 getRoleForOther */
	public int getRole() {
		// Example: with role unset and the application's role_desc "director" this gives 6; after
		// setRole("4") it gives 4.
		return getRoleForOther(getRoleName());
	}

	/**
	 * 角色标识转角色编号：数字原样使用；角色名按下表，未知的角色名为 0。
	 * 1 sales，2 sales_representative（代表），3 city_competent，4 province_competent，
	 * 6 director，9 business（商务代表），11 deputy_general_manager，12 general_manager。
	 */
	public int getRoleForOther(String roleName) {
		if (Tools.isNull(roleName)) {
			return 0;
		}
		roleName = roleName.trim();
		// All-digit text is taken as the code itself, so "12" gives 12, and a digit string beyond
		// int range throws NumberFormatException.
		if (roleName.matches("\\d+")) {
			return Integer.parseInt(roleName);
		}
		// names and roles are parallel arrays, names[i] mapping to roles[i], so both must change
		// together; matching is exact and case-sensitive, so "Director" gives 0.
		String[] names = { "sales", "sales_representative", "city_competent", "province_competent", "director",
				"business", "deputy_general_manager", "general_manager" };
		int[] roles = { 1, 2, 3, 4, 6, 9, 11, 12 };
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(roleName)) {
				return roles[i];
			}
		}
		// Unknown names fall through to 0, the same value an empty name gets.
		return 0;
	}

}
