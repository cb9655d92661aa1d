/*
 * Integer message codes for the terminal report screens. Each is an offset from
 * Terminal_sales_Report, so the five values run consecutively from 10000 to 10004 and stay
 * distinct while every new code takes a new offset.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

public class TerminalHandlerType {

	/**
	 * 终端数据
	 */
	public static final int Terminal_sales_Report = 10000;
	/**
	 * 区域客户的阶段报表 --- 终端列表
	 */
	public static final int Terminal_sales_stage_Report = Terminal_sales_Report + 1;
	/**
	 * 当月区域客户的阶段报表 --- 终端列表
	 */
	public static final int Terminal_sales_current_Report = Terminal_sales_Report + 2;

	/**
	 * 当月区域客户的阶段报表 --- 终端列表下的自己门店
	 */
	public static final int Terminal_into_pharmacyGoods = Terminal_sales_Report + 3;
	
	
	/**
	 * 当月区域客户的阶段报表 --- 终端列表下的自己门店  -- 终端数据
	 */
	public static final int Terminal_into_sales_stage_Report = Terminal_sales_Report + 4;
	
	

}
