/*
 * Holds the data of one terminal entry row: the server ids and string values for that row, plus
 * references to the EditText widgets that edit them.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.widget.EditText;

//终端录入每一行数据对应的这些控件
public class TerAddBean {
	public String report_setting_id;
	public String goods_id;
	public String report_month_id;
	public String report_day_id;
	public String source;
	public String remark;
	public String dkc;
	public String price;
	public String zt;
	public String zk;
	public String sales;
	public String purchase;
	public String returned;
	public String warning;
	public String status;
	public String start_time;
	public String end_time;
	/**
	 * Keeping the widgets here ties each bean to the live views of its row, next to the plain
	 * string values above.
	 */
	public EditText ed_add2;
	public EditText ed_add4;
	public EditText ed_add3;
	public EditText ed_add7;
	public EditText ed_add1;
	public EditText ed_add6;
	public String sku;
	public String begin_sku;
	
}
