/*
 * Renders each map in MyBaseAdapter's data list as a row with a single group-name line.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 我的群列表：每行一个群名（roomName）
 */
public class GroupListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public GroupListAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and a new one is inflated only when the list has none to give.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_list, null);
		}
		TextView tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
		// The view is looked up again on every call because no holder is kept; a missing roomName
		// shows as "null".
		tv_group_name.setText(data.get(position).get("roomName") + "");
		return convertView;
	}
}
