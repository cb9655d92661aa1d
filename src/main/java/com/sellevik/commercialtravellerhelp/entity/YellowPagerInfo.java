/*
 * Mutable bean for one yellow-pages entry: the text fields and three int image values are filled
 * through setters and read through getters, with no validation and no defaults beyond Java's null
 * and zero.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 黄页的一条号码：名称、说明、电话、网址、地址，和它的背景与两种图标（_f 列表里用，_y 详情里用）
 */
public class YellowPagerInfo {
	private String name;
	private String sm;// 说明
	private String phone;
	private String webUrl;
	private String address;
	private int bg;
	private int logo_f;
	private int logo_y;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	/**
	 * Unlike the other text fields, address has no setter in this class, so a freshly built
	 * instance returns null here.
	 */
	public String getAddress() {
		return address;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public int getLogo_f() {
		return logo_f;
	}

	public void setLogo_f(int logo_f) {
		this.logo_f = logo_f;
	}

	public int getLogo_y() {
		return logo_y;
	}

	public void setLogo_y(int logo_y) {
		this.logo_y = logo_y;
	}
}
