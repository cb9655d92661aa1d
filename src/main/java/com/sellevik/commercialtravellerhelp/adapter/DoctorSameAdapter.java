/*
 * Lists candidate doctor records as single-choice rows. Tapping a row's check area replaces the
 * contents of the public saveMap with that row's map, keyed by its "doctor_id" string, and the
 * redraw marks only the row whose id is in saveMap. Each row also shows the name, department and
 * job, client name and the "doctor_goods_dot" products text.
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
 * 描述:可能是同一个医生
 */

public class DoctorSameAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	
	public HashMap<String, Object> saveMap = new HashMap<String, Object>();
	
	public DoctorSameAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_doctor_same, null);
		}
		final HashMap<String, Object> map = data.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tvHospitalName = (TextView) convertView.findViewById(R.id.tv_hospital_name);
		TextView tvGoods = (TextView) convertView.findViewById(R.id.tv_goods);
		ImageView imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
		convertView.findViewById(R.id.ll_click_check).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing before the put keeps at most one entry, so saveMap holds just the
				// chosen doctor; tapping the same row again keeps it selected.
				saveMap.clear();
				saveMap.put(""+map.get("doctor_id"), map);
				notifyDataSetChanged();
			}
		});
		if(saveMap.containsKey(""+map.get("doctor_id"))){
			imgSelect.setImageResource(R.drawable.btn_choice);
		}else{
			imgSelect.setImageResource(R.drawable.btn_no_choice);
		}

		tvName.setText(""+map.get("realname"));
		tvDesc.setText(map.get("department_name")+ " " +  map.get("job"));
		tvHospitalName.setText(""+map.get("client_name"));

		// The value is turned into a string before the check; when Tools.isNull accepts it, the
		// label shows the no-products text instead of the value.
		if (Tools.isNull(""+map.get("doctor_goods_dot"))) {
			tvGoods.setText("涉及产品 : 无");
		} else {
			tvGoods.setText("涉及产品 : " + map.get("doctor_goods_dot"));
		}
		return convertView;
	}

}
