/*
 * Lists doctors from a list of maps, showing "doctor_name", "position" and an icon when
 * "is_charged" is positive. Tapping a row makes saveMap hold only that doctor's id, refreshes the
 * list, and opens SelectDoctorDesActivity with the doctor_id and isThree flag. saveMap is the
 * caller's map, so the caller sees the selection.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> doctor_list;
	private int pro = -1;
	private boolean isthree;
	/**
	 * The constructor replaces this default with the caller's map, and that map is what a tap
	 * clears and fills.
	 */
	private HashMap<String, Object> saveMap = new HashMap<String, Object>();
	private Activity activity;

	public DoctorAdapter(ArrayList<HashMap<String, Object>> doctor_list, boolean isthree, Activity activity, HashMap<String, Object> saveMap) {
		this.doctor_list = doctor_list;
		this.isthree = isthree;
		this.activity = activity;
		this.saveMap = saveMap;
	}

	@Override
	public int getCount() {
		return doctor_list.size();
	}

	@Override
	public Object getItem(int position) {
		return doctor_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Rows are recycled. Every field below is set again on each call, including both branches
		// for img_up, so a reused view shows no stale data.
		if (null == convertView) {
			convertView = View.inflate(parent.getContext(), R.layout.item_doctor, null);
		}
		ImageView img_up = (ImageView) convertView.findViewById(R.id.img_up);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_numble = (TextView) convertView.findViewById(R.id.tv_numble);
		TextView tv_show = (TextView) convertView.findViewById(R.id.tv_show);
		LinearLayout ll_margin = (LinearLayout) convertView.findViewById(R.id.ll_margin);

		tv_name.setText(doctor_list.get(position).get("doctor_name") + "");
		tv_numble.setText(doctor_list.get(position).get("position") + "");
		// The value is parsed from its string form. A missing key gives "null", which
		// Integer.parseInt rejects with a NumberFormatException.
		if (Integer.parseInt(doctor_list.get(position).get("is_charged") + "") > 0) {
			img_up.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			img_up.setVisibility(View.INVISIBLE);
		}

		convertView.findViewById(R.id.ll_margin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing before the put makes the selection single. Both key and value are the
				// doctor id string, for example "12" → "12".
				saveMap.clear();
				saveMap.put(doctor_list.get(position).get("doctor_id") + "", doctor_list.get(position).get("doctor_id") + "");
				notifyDataSetChanged();
				Intent intent = new Intent(parent.getContext(), SelectDoctorDesActivity.class);
				intent.putExtra("doctor_id", doctor_list.get(position).get("doctor_id") + "");
				intent.putExtra("isThree", isthree);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

}
