/*
 * Shows doctors with a selected or unselected mark, name, level icon, job and department name. A
 * row counts as selected when its doctor_id, compared as text, matches the doctor_id of any entry
 * in goodsList; both lists belong to the caller and are read afresh on each bind. Level icons come
 * from a Doctor instance made on first bind, and ScreenUtils flags decide whether the icon shows.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectDoctorAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> data;
	private List<HashMap<String, Object>> goodsList;

	private Doctor doctor;

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	public SelectDoctorAdapter(ArrayList<HashMap<String, Object>> data,
			ArrayList<HashMap<String, Object>> goodsList) {
		super();
		this.data = data;
		this.goodsList = goodsList;

	}

	@Override
	public View getView(int position, View conver, ViewGroup parent) {
		if (conver == null)
			conver = View.inflate(parent.getContext(),
					R.layout.item_doctor_select, null);
		if (doctor == null) {
			doctor = new Doctor();
		}

		// 都加在ListView item的布局
		ImageView img_no = (ImageView) conver.findViewById(R.id.img_no);
		ImageView img_yes = (ImageView) conver.findViewById(R.id.img_yes);

		// 用于刷新进来的视图显示
		for (int j = 0; j < goodsList.size(); j++) {
			if (("" + data.get(position).get("doctor_id")).equals(""
					+ goodsList.get(j).get("doctor_id"))) {
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
				break;
			} else {
				img_no.setVisibility(View.VISIBLE);
				img_yes.setVisibility(View.GONE);
			}
		}

		// With an empty goodsList the loop never runs, so this sets the unselected state that a
		// recycled view would otherwise keep.
		if (goodsList.size() == 0) {
			img_no.setVisibility(View.VISIBLE);
			img_yes.setVisibility(View.GONE);

		}

		TextView name = (TextView) conver.findViewById(R.id.tv_name);

		name.setText(data.get(position).get("realname") + "");

		ImageView type = (ImageView) conver.findViewById(R.id.img_type);
		// The level is passed as text, so a missing level arrives as "null".
		type.setImageResource(doctor.getLevelImg(data.get(position).get("level")
				+ ""));

		// INVISIBLE keeps the icon's space in the layout; the icon is hidden unless the "34" level
		// type check holds.
		if (!ScreenUtils.isLevelType("34")) {
			type.setVisibility(View.INVISIBLE);
		}

        // Either the "12" or the "25" flag also hides the icon.
        if (ScreenUtils.isOpen("12") || ScreenUtils.isOpen("25")){
            type.setVisibility(View.INVISIBLE);
        }

		TextView job = (TextView) conver.findViewById(R.id.tv_type);
		job.setText(data.get(position).get("job") + "");
		TextView keshi = (TextView) conver.findViewById(R.id.tv_keshi);
		keshi.setText(data.get(position).get("name") + "");
		return conver;
	}

	private int gai;

	public void setboolean(int b) {
		gai = b;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
