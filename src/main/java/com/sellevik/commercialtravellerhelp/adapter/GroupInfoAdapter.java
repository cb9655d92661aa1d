/*
 * Member grid in which the last item is always drawn as an add button, whatever that item
 * contains. The other positions show a name and a gender-based default avatar. Each cell hides the
 * owner icon.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 群成员宫格：每格是成员的头像和姓名；最后一格（调用方追加的空项）是添加成员的加号
 */
public class GroupInfoAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public GroupInfoAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.talk_groupinfo_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_home_item);
		CircleImageView img = (CircleImageView) convertView.findViewById(R.id.img_home_item);
		ImageView img_group_item = (ImageView) convertView.findViewById(R.id.img_group_item);
		// The owner icon is hidden in every cell, including recycled ones.
		convertView.findViewById(R.id.fzr_icon).setVisibility(View.GONE);
		HashMap<String, Object> map = data.get(position);
		// Only the final position becomes the plus: with 5 items, positions 0–3 are members and 4
		// is the add cell; with a single item, that item is the plus.
		if (position < data.size() - 1) {
			name.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			img_group_item.setVisibility(View.GONE);
			name.setText(map.get("realname") + "");
			// Avatars are bundled images chosen by gender: "2" picks weimei_nv, anything else
			// picks weimei. No network picture is loaded.
			img.setImageResource("2".equals(map.get("gender") + "") ? R.drawable.weimei_nv : R.drawable.weimei);
		} else {
			// Name and avatar are hidden here, and shown again in the other branch, so a recycled
			// cell switches cleanly between member and plus.
			name.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			img_group_item.setVisibility(View.VISIBLE);
			img_group_item.setImageResource(R.drawable.group_add_img);
		}
		return convertView;
	}
}
