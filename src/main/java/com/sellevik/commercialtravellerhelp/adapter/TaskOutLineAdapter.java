/*
 * Shows each person's name on a head badge, with a marker for attendance state. The row whose
 * "self" value is "self" gets the in-progress badge and icon, a row with a sign-in date gets the
 * done icon, and any other row gets neither icon. Views are looked up with findViewById on every
 * bind, because no holder is cached.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 正在出勤和未出勤的adapter
 *
 */
public class TaskOutLineAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public TaskOutLineAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_doingpeople,  null);
		}
		HashMap<String, Object> map = data.get(position);
		
		ImageView img_gone = (ImageView) convertView.findViewById(R.id.img_gone);
		ImageView img_going = (ImageView) convertView.findViewById(R.id.img_going);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(map.get("realname") + "");
		
		
		img_going.setVisibility(View.GONE);
		img_gone.setVisibility(View.GONE);
		if ("self".equals(map.get("self") + "")) {
			tv_name.setBackgroundResource(R.drawable.icon_head_conduct2);
			img_going.setVisibility(View.VISIBLE);
			img_gone.setVisibility(View.GONE);
		} else {
			// A missing sign_in_date becomes the text "null" before Tools.isNull checks it. Any
			// value it does not treat as empty marks the person as signed in.
			if(!Tools.isNull(map.get("sign_in_date") + "")){
				tv_name.setBackgroundResource(R.drawable.icon_head_not_sign);
				img_going.setVisibility(View.GONE);
				img_gone.setVisibility(View.VISIBLE);
			} else {
				tv_name.setBackgroundResource(R.drawable.icon_head_not_sign);
				img_going.setVisibility(View.GONE);
				img_gone.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
