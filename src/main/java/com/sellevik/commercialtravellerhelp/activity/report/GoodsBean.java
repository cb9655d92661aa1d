/*
 * Holds one goods entry as an untyped key-value map plus a click flag.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import java.util.HashMap;

public class GoodsBean {
	public HashMap<String, Object> data;
	/**
	 * Every new bean starts unclicked.
	 */
	public boolean isClick = false;
	public GoodsBean(){
		data = new HashMap<String, Object>();
	}
}
