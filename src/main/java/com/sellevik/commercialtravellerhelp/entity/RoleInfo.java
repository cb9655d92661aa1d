/*
 * Plain record of one role a user holds, stored in the local role table. It links the role to its
 * user, its parent role and its province-level role, and carries the role's name and description.
 * The province, city and location fields each hold several comma-separated values, so one role can
 * cover several areas.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 用户的一个角色(登录时取得，存在本地角色表)
 */
public class RoleInfo {

	private String user_id;// 用户id
	/**
	 * The role's own id, called account_role_id elsewhere; parent_role_id and provice_role_id
	 * point at other roles by the same kind of id.
	 */
	private String role_id;// 角色id(account_role_id)
	private String parent_role_id;// 上级角色id
	private String provice_role_id;// 省级角色id
	private String role_name;// 角色名
	private String role_description;// 角色描述
	private String province;// 负责的省份id，逗号分隔
	private String city;// 负责的城市id，逗号分隔
	private String location;// 负责区域名，逗号分隔
	private String named;// 区域名称

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getParent_role_id() {
		return parent_role_id;
	}

	public void setParent_role_id(String parent_role_id) {
		this.parent_role_id = parent_role_id;
	}

	public String getProvice_role_id() {
		return provice_role_id;
	}

	public void setProvice_role_id(String provice_role_id) {
		this.provice_role_id = provice_role_id;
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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNamed() {
		return named;
	}

	public void setNamed(String named) {
		this.named = named;
	}

}
