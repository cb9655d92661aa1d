/*
 * Renders each map as a row showing its "name" entry and, once setId has supplied an id, marks the
 * row whose "doctor_level_id" matches it with the yes image and every other row with the no image.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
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
 * 描述:科室
 */
public class DoctorLevelAdapter2 extends MyBaseAdapter<HashMap<String, Object>> {

	private String doctor_level_id;

	public DoctorLevelAdapter2(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	public DoctorLevelAdapter2(Activity context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_doctor_level2, null);
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView imgYes = (ImageView) convertView.findViewById(R.id.img_yes);
		ImageView imgNo = (ImageView) convertView.findViewById(R.id.img_no);
		if(!Tools.isNull(doctor_level_id)){
			// The row value is concatenated with "" so the comparison is between strings: an
			// Integer 3 and the id "3" match, while a missing entry becomes "null".
			if(doctor_level_id.equals(""+data.get(position).get("doctor_level_id"))){
				imgYes.setVisibility(View.VISIBLE);
				imgNo.setVisibility(View.GONE);
			}else{
				imgYes.setVisibility(View.GONE);
				imgNo.setVisibility(View.VISIBLE);
			}
		}
		
		tvName.setText(""+data.get(position).get("name"));
		return convertView;
	}

	/**
	 * Only the field changes here, with no notifyDataSetChanged call, so the mark moves on the
	 * next getView pass.
	 */
	public void setId(String doctor_level_id) {
		this.doctor_level_id = doctor_level_id;
	}
	
}
