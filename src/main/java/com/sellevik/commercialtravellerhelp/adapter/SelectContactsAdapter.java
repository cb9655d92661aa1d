/*
 * Binds role groups from MyBaseAdapter's data; the constructor takes data before context and swaps
 * their order for the base class.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择联系人的分组：每行是一个角色分组的名称和人数，点开后按其 flag 选人
 */
public class SelectContactsAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public SelectContactsAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_contacts, null);
		}
		HashMap<String, Object> item = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.get("name") + "");
		((TextView) convertView.findViewById(R.id.tv_count)).setText(item.get("count") + "");
		return convertView;
	}
}
