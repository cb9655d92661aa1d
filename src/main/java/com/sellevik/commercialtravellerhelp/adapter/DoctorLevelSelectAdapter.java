/*
 * Shows a list of level options, each map carrying "level", "leveldesc" and "levelimg", and treats
 * the hosting Activity as a picker. Tapping a row stores that row's level and description and
 * returns them as the "level" and "leveldesc" extras with RESULT_OK. It then finishes the
 * activity. The check image goes on the row whose description equals Doctor.getLevelDesc of the
 * current level, which starts at "1" and can be changed through setLevel.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述:级别选择
 */

public class DoctorLevelSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> data;
	private String level = "1";
	private String desc = "基本达标";
	private Activity context;
	private int selected = -1;

	public DoctorLevelSelectAdapter(ArrayList<HashMap<String, Object>> data, Activity context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row instead of reusing convertView, so the tags and listener
		// set below always sit on a fresh view.
		convertView = inflater.inflate(R.layout.item_doctor_level, null);
		TextView tvLevelDesc = (TextView) convertView.findViewById(R.id.tv_level_desc);
		ImageView imgXz = (ImageView) convertView.findViewById(R.id.img_xz);
		ImageView imgLevel = (ImageView) convertView.findViewById(R.id.img_level);
		final HashMap<String, Object> map = data.get(position);

		// Matching is by description text, not by level: the current level is mapped through
		// Doctor.getLevelDesc and compared with the row's "leveldesc" string.
		if (new Doctor().getLevelDesc(level).equals("" + map.get("leveldesc"))) {
			imgXz.setImageResource(R.drawable.btn_choice);
		} else {
			imgXz.setImageResource(R.drawable.icon_to_be_completed);
		}
		// "levelimg" must hold a drawable resource id, as an Integer or its decimal string;
		// anything else, including a missing entry that turns into "null", makes parseInt throw
		// NumberFormatException.
		imgLevel.setImageResource(Integer.parseInt("" + map.get("levelimg")));
		tvLevelDesc.setText("" + map.get("leveldesc"));
		// The level goes in the plain tag and the description under key R.string.key1, so the
		// click listener reads both back from the clicked view rather than from position.
		convertView.setTag(map.get("level"));
		convertView.setTag(R.string.key1, "" + map.get("leveldesc"));
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				level = "" + v.getTag();
				desc = "" + v.getTag(R.string.key1);
				DoctorLevelSelectAdapter.this.notifyDataSetChanged();
				// Return the chosen level to the calling activity
				Intent intent = new Intent();
				intent.putExtra("level", level);
				intent.putExtra("leveldesc", desc);
				context.setResult(Activity.RESULT_OK, intent);
				context.finish();
			}
		});

		return convertView;
	}
}
