/*
 * Selection lives in the public saveMap, which callers read once the user is done; every tap
 * toggles the row's client_id key and calls notifyDataSetChanged so all rows redraw from the map.
 * Because the field is public, callers can also pre-fill or replace it before the list is shown.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 连锁总部多选列表：点一行勾选/取消，选中的总部以 client_id 为键存进 saveMap，值为该行。
 */
public class LszbAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public HashMap<String, Object> saveMap = new HashMap<String, Object>();

	public LszbAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lszb, null);
		}
		final HashMap<String, Object> item = data.get(position);
		// client_id is turned into a string so map keys match across binds; a row with no
		// client_id uses "null".
		final String id = item.get("client_id") + "";
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.get("name") + "");
		((ImageView) convertView.findViewById(R.id.img)).setImageResource(
				saveMap.containsKey(id) ? R.drawable.btn_choice : R.drawable.btn_no_choice);
		convertView.findViewById(R.id.ll_click_lszb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (saveMap.containsKey(id)) {
					saveMap.remove(id);
				} else {
					saveMap.put(id, item);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
