/*
 * Binds each contact map to an item_doctor_select row with realname, job and name, and a level
 * image looked up through Doctor.getLevelImg. The selected mark is shown and the unselected mark
 * hidden on every row. The level image is hidden unless ScreenUtils.isLevelType("34") holds and
 * both isOpen("12") and isOpen("25") are false.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人 适配器
 * 
 */
public class SelectDoctorAdapter3 extends MyBaseAdapter<HashMap<String, Object>> {

	public SelectDoctorAdapter3(Context mContext, List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	/**
	 * Created lazily on the first getView and kept for later rows, only for getLevelImg.
	 */
	private Doctor doctor;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Existing row views are reused, and each bound text and image is set again per call.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_doctor_select, null);

		}
		if (doctor == null) {
			doctor = new Doctor();
		}

		convertView.findViewById(R.id.img_no).setVisibility(View.GONE);
		convertView.findViewById(R.id.img_yes).setVisibility(View.VISIBLE);
		TextView tvName = ((TextView) convertView.findViewById(R.id.tv_name));
		// Concatenation with "" shows a missing key as the text "null".
		tvName.setText("" + data.get(position).get("realname"));

		ImageView img_type = ((ImageView) convertView.findViewById(R.id.img_type));
		img_type.setImageResource(doctor.getLevelImg("" + data.get(position).get("level")));

		// The image is made invisible if level type "34" does not apply, or if either option "12"
		// or "25" is open.
		if (!ScreenUtils.isLevelType("34")) {
			img_type.setVisibility(View.INVISIBLE);
		}

		if (ScreenUtils.isOpen("12") || ScreenUtils.isOpen("25")) {
			img_type.setVisibility(View.INVISIBLE);
		}

		TextView tvZhuanYe = ((TextView) convertView.findViewById(R.id.tv_type));
		tvZhuanYe.setText("" + data.get(position).get("job"));
		TextView tv_keshi = ((TextView) convertView.findViewById(R.id.tv_keshi));
		tv_keshi.setText("" + data.get(position).get("name"));
		return convertView;
	}

}
