/*
 * Reuses WarnClientAdapter's row binding unchanged; it only passes the context and data to the
 * parent constructor.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 终端分析列表：每行一位人员的休眠终端数与预警百分比，行与预警客户列表同形（realname、
 * region_named、role_description、dormancy_count、warning_percent、sales_count）。
 */
public class ClientAisAdapter extends WarnClientAdapter {

	public ClientAisAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}
}
