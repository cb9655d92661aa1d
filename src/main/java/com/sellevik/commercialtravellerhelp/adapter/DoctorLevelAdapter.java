/*
 * Shows a list of doctor pages: name, department and job, client name, a dot when is_updated is
 * "1", and a nested list of per-goods rank entries. Each bind clears the rank container and
 * inflates fresh entry views, so a recycled row never keeps entries from the row it showed before.
 * An empty rank list gives one placeholder entry that shows a "none" text and hides its letter
 * view.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorLevelAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> doctorPages;

	public DoctorLevelAdapter(ArrayList<HashMap<String, Object>> doctorPages) {
		// The list is kept by reference, and getCount and getView read it directly.
		this.doctorPages = doctorPages;
	}

	@Override
	public int getCount() {
		return doctorPages.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorPages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No context is stored, so the parent's context is used for inflation.
			convertView = View.inflate(parent.getContext(),
					R.layout.doctor_page, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tv_hosp = (TextView) convertView.findViewById(R.id.tv_hosp);
		ImageView img_new = (ImageView) convertView
				.findViewById(R.id.img_new);  //点
		LinearLayout ll_length = (LinearLayout) convertView
				.findViewById(R.id.ll_addview);
		tv_name.setText(doctorPages.get(position).get("realname") + "");
		tv_desc.setText(doctorPages.get(position).get("department_name") + " "
				+ doctorPages.get(position).get("job"));
		tv_hosp.setText(doctorPages.get(position).get("client_name") + "");
		if ("1".equals(doctorPages.get(position).get("is_updated") + "")) {  //1:显示
			img_new.setVisibility(View.VISIBLE);
		} else {
			img_new.setVisibility(View.GONE);
		}
		// Each row map must hold an ArrayList of maps under this key; any other type makes the
		// cast throw ClassCastException.
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>)doctorPages.get(position).get("currentDoctorRankList");
		if (list.size() == 0) {
			// Clearing first stops placeholder views from piling up when this view is reused.
			ll_length.removeAllViews();
			View view = View.inflate(parent.getContext(),
					R.layout.item_tott, null);
			TextView tv_level = (TextView) view
					.findViewById(R.id.tv_level);
			TextView tv_zimu = (TextView) view
					.findViewById(R.id.tv_zimu);
			tv_level.setText("无");
			tv_zimu.setVisibility(View.GONE);

			ll_length.addView(view);
		} else {
			ll_length.removeAllViews();
			// One entry per rank map is added in list order; for goods_name "X" and rank "A" the
			// entry shows "(X)" and "A".
			for (int i = 0; i < list.size(); i++) {
				View view = View.inflate(parent.getContext(),
						R.layout.item_tott, null);
				TextView tv_level = (TextView) view
						.findViewById(R.id.tv_level);
				TextView tv_zimu = (TextView) view
						.findViewById(R.id.tv_zimu);
				tv_level.setText("(" + list.get(i).get("goods_name")
						+ ")");
				tv_zimu.setText(list.get(i).get("rank") + "");
				ll_length.addView(view);
			}
		}

		return convertView;
	}

}
