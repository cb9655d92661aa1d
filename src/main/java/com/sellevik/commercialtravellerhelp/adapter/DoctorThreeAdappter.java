/*
 * Shows doctor maps as rows, caching each row's text views in a ViewHolder stored as the view tag
 * so that recycled rows skip findViewById. Each row shows "doctor_name", department plus
 * "position", "hospital_name" and "hospital_level". A marker is appended to the hospital name when
 * "is_exploited" is positive.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorThreeAdappter extends BaseAdapter {

	
	private ArrayList<HashMap<String, Object>> doctorPage;

	public DoctorThreeAdappter(ArrayList<HashMap<String, Object>> doctorPage) {
		
		this.doctorPage=doctorPage;

	}

	@Override
	public int getCount() {
		return doctorPage.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorPage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A holder is built only together with a fresh inflation; a recycled convertView is
		// expected to carry the ViewHolder that this branch stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_three_doctor, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_doctor_db_list_name);
			holder.type = (TextView) convertView.findViewById(R.id.item_doctor_db_list_type);
			holder.hospital = (TextView) convertView.findViewById(R.id.item_doctor_db_list_hospital);
			holder.level = (TextView) convertView.findViewById(R.id.item_doctor_db_list_level);
			holder.tv_show= (TextView) convertView.findViewById(R.id.tv_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(""+doctorPage.get(position).get("doctor_name"));
		holder.type.setText(doctorPage.get(position).get("department_name") +" "+ doctorPage.get(position).get("position"));
		holder.hospital.setText(""+doctorPage.get(position).get("hospital_name"));
		holder.level.setText(""+doctorPage.get(position).get("hospital_level"));
		
		// "is_exploited" must be an integer or its decimal string: 2 gives the marked hospital
		// name and 0 the plain one, while null or other text makes parseInt throw.
		if (Integer.parseInt(""+doctorPage.get(position).get("is_exploited"))>0) {
			holder.hospital.setText(doctorPage.get(position).get("hospital_name")+"[已开发]");
		}else{
			
			holder.hospital.setText(""+doctorPage.get(position).get("hospital_name"));
		}

		return convertView;
	}

	/**
	 * Only name, type, hospital, level and tv_show are filled in getView.
	 */
	class ViewHolder {
		public ImageView iconHead;
		TextView name;
		TextView type;
		TextView hospital;
		TextView level;
		public ImageView imgLevel;
		TextView xsdb;
		TextView tv_show;

	}

}
