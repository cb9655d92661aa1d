/*
 * Passes the key "text" to OtherTerStateAdapter's constructor along with the caller's data and
 * context.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选页的单选格子：显示每项的"text"，pro 为高亮的位置。
 */
public class OtherAdapter extends OtherTerStateAdapter {

	public OtherAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
		super(data, context, "text");
	}
}
