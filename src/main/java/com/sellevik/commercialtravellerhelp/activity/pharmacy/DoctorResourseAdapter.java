/*
 * Adapter for a list of resource doctors. Each row shows the "realname" value of its map. Tapping
 * a row makes that doctor's "resource_doctor_id" the only entry in the selection map, redraws the
 * list, and opens ResourseDoctorDetailActivity with the id. The constructor keeps the caller's map
 * object and clearing and refilling happen on that same object, so the caller sees the current
 * choice.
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
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResourseDoctorDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资源医生列表adapter
 *
 */
public class DoctorResourseAdapter extends BaseAdapter {

	private Activity activity;
	private int pro = -1;
	private ArrayList<HashMap<String, Object>> doctor_list;
	/**
	 * The empty map created here is replaced by the constructor's saveMap argument.
	 */
	private HashMap<String, Object> saveMap = new HashMap<String, Object>();
	private boolean isthree;

	/**
	 * 构造函数
	 */
	public DoctorResourseAdapter(ArrayList<HashMap<String, Object>> doctor_list, boolean isthree, Activity activity,
			HashMap<String, Object> saveMap) {
		this.doctor_list = doctor_list;
		this.isthree = isthree;
		this.activity = activity;
		this.saveMap = saveMap;
	}

	@Override
	public int getCount() {
		// 获取条目数
		return doctor_list.size();
	}

	@Override
	public Object getItem(int i) {
		return doctor_list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// A recycled row view is reused when the list passes one in, and a new one is inflated
		// only otherwise. Because rows are reused, every view state must be set again on each
		// call, which is why the arrow image is hidden each time.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_doctor, null);
		}
		ImageView img_up = (ImageView) convertView.findViewById(R.id.img_up);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_numble = (TextView) convertView.findViewById(R.id.tv_numble);
		TextView tv_show = (TextView) convertView.findViewById(R.id.tv_show);
		LinearLayout ll_margin = (LinearLayout) convertView.findViewById(R.id.ll_margin);
		tv_name.setText(doctor_list.get(position).get("realname") + "");
		img_up.setVisibility(View.INVISIBLE);
		
		// A new listener is attached on every bind, so a recycled row always acts on its current
		// position.
		convertView.findViewById(R.id.ll_margin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Clearing before the put keeps at most one doctor selected. The id string
						// serves as both key and value.
						saveMap.clear();
						saveMap.put(doctor_list.get(position).get("resource_doctor_id") + "",
								doctor_list.get(position).get("resource_doctor_id") + "");

						notifyDataSetChanged();

						Intent intent = new Intent(parent.getContext(), ResourseDoctorDetailActivity.class);
						intent.putExtra("resource_doctor_id",
								doctor_list.get(position).get("resource_doctor_id") + "");
						activity.startActivity(intent);

					}
				});

		return convertView;
	}

}
