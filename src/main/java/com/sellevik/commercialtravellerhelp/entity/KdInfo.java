/*
 * Courier company entry pairing a display name with its code, where a code starting with '*' marks
 * a frequently used company.
 */
package com.sellevik.commercialtravellerhelp.entity;

/**
 * 快递公司：名称和编码（编码以 * 开头的是常用公司）
 */
public class KdInfo {
	private String name;
	private String bm;// 编码

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBm() {
		return bm;
	}

	public void setBm(String bm) {
		this.bm = bm;
	}
}
