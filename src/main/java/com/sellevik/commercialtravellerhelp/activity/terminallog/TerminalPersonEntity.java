/*
 * Serializable holder for one person or team row of a terminal report list. It has plain getters
 * and setters, and every value, flags included, is kept as a String.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

/**
 * 终端上报列表中的一个人员（或团队）。
 */
public class TerminalPersonEntity implements java.io.Serializable {

	/**
	 * The explicit id stops Java serialization from deriving one from the class's members.
	 */
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_role_id;
	private String name;
	private String user_img;
	private String gender; // "2" 女
	private String mobile;
	private String area;
	private String company_name;
	private String role_name;
	private String role_description;
	/**
	 * This and the flags below are codes held as text, so they are compared with String equality,
	 * such as "1".equals(...), never with ==.
	 */
	private String type; // "1" 个人，"2" 团队
	private String report_status; // "2"、"3" 有上报状态
	private String stext; // 状态文字
	private String display; // "1" 可进入

	/**
	 * The getters and setters below only read and write their field, with no checks or conversion;
	 * a field never set stays null.
	 */
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_role_id() {
		return user_role_id;
	}

	public void setUser_role_id(String user_role_id) {
		this.user_role_id = user_role_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getRole_description() {
		return role_description;
	}

	public void setRole_description(String role_description) {
		this.role_description = role_description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReport_status() {
		return report_status;
	}

	public void setReport_status(String report_status) {
		this.report_status = report_status;
	}

	public String getStext() {
		return stext;
	}

	public void setStext(String stext) {
		this.stext = stext;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}
}
