/*
 * Integer codes for yellow-page categories, sent as the "type" extra and switched on by
 * YellowPagerInfoActivity to choose header and sections.
 */
package com.sellevik.commercialtravellerhelp.activity.yellowpagers;

/**
 * 黄页的类型
 *
 */
public class YellowPagerConfig {

	public static final int HOSPITAL_TYPE = 1;// 医院
	public static final int PHARMACY_TYPE = 2;// 药店
	public static final int EAT_TYPE = 3;// 饭店
	public static final int BANK_TYPE = 4;// ATM
	public static final int PUBLIC_TEL = 5;// 公用电话
	public static final int GF_BANK_TYPE = 6;// 银行
}
