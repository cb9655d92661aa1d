/*
 * Shows departments and their doctors from a map whose "dict" entry lists department maps. Each
 * department map supplies "dictname", "dict_id" and a "doctor" list of Doctor objects. Each
 * department becomes an item_dict_doctor row with one item_doctor_1 view per doctor. box_map keeps
 * each row's checkbox by dict_id, and ll_map keeps each doctor container by row index.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.entity.Doctor;

import java.util.ArrayList;
import java.util.HashMap;

public class DictDoctorKuActivity extends BaseActivity {
	private LinearLayout ll_dict_a_d;
	private HashMap<String, CheckBox> box_map = new HashMap<String, CheckBox>();
	private HashMap<String, LinearLayout> ll_map = new HashMap<String, LinearLayout>();
	private HashMap<String, Object> dict_data = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dict_and_dorctor_list);
		ll_dict_a_d = (LinearLayout) findViewById(R.id.ll_dict_doctor);
		setTitle("科室列表");
		setRight("完成");
		// dict_data is never filled in this class; without "dict" no department is listed.
		initDoctorAndDict(dict_data);
	}

	@SuppressWarnings("unchecked")
	public void initDoctorAndDict(HashMap<String, Object> dict_data) {
		// Without a "dict" list the method returns before adding any row.
		ArrayList<HashMap<String, Object>> dicts = (ArrayList<HashMap<String, Object>>) dict_data.get("dict");
		if (dicts == null) {
			return;
		}
		for (int i = 0; i < dicts.size(); i++) {
			HashMap<String, Object> map = dicts.get(i);
			View view = this.getLayoutInflater().inflate(R.layout.item_dict_doctor, null);
			TextView tv_dict_name = (TextView) view.findViewById(R.id.tv_dict_name);
			TextView tv_jt = (TextView) view.findViewById(R.id.tv_jt);
			LinearLayout ll_doctor = (LinearLayout) view.findViewById(R.id.ll_doctor);
			LinearLayout ll_up_down = (LinearLayout) view.findViewById(R.id.ll_up_down);
			// Keyed by row index and holding the doctor container, unlike the panel stored by the
			// other department screen.
			ll_map.put("" + i, ll_doctor);
			CheckBox box = (CheckBox) view.findViewById(R.id.dict_check);
			tv_dict_name.setText(map.get("dictname") + "");
			// Only registered here; no listener is attached, so checking a box changes nothing
			// else.
			box_map.put(map.get("dict_id") + "", box);
			// Each department map must carry a "doctor" list of Doctor objects; an empty list
			// leaves the doctor container empty.
			ArrayList<Doctor> doctors = (ArrayList<Doctor>) map.get("doctor");
			for (int j = 0; j < doctors.size(); j++) {
				View doctor_view = this.getLayoutInflater().inflate(R.layout.item_doctor_1, null);
				// Receives the freshly inflated view before the fields below are filled in.
				InvestmentViewTools.getInstance().getRjmzlDesc(doctor_view);
				Doctor doctor = doctors.get(j);
				TextView tv_department_name = (TextView) doctor_view.findViewById(R.id.tv_department_name);
				TextView tv_zc = (TextView) doctor_view.findViewById(R.id.tv_department_zc);
				TextView tv_department_mobile = (TextView) doctor_view.findViewById(R.id.tv_department_mobile);
				TextView tv_department_ext = (TextView) doctor_view.findViewById(R.id.tv_department_ext);
				TextView tv_bz = (TextView) doctor_view.findViewById(R.id.tv_bz);
				View ll_bz = doctor_view.findViewById(R.id.ll_bz);
				// The remark row is made visible for every doctor, even when the remark is empty.
				ll_bz.setVisibility(View.VISIBLE);
				tv_department_name.setText(doctor.getDoctor_name());
				tv_zc.setText(doctor.getDoctor_zw());
				tv_department_mobile.setText(doctor.getDoctor_phone());
				tv_department_ext.setText(doctor.getDoctor_tel());
				tv_bz.setText(doctor.getDoctor_bz());
				ll_doctor.addView(doctor_view);
			}

			ll_dict_a_d.addView(view);
		}

	}

}
