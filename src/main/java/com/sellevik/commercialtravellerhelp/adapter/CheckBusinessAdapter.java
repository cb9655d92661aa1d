/*
 * Multi-select list of staff. Each row shows the name and two labelled fields, plus a chosen or
 * not-chosen icon. Tapping a row toggles its map in saveMap, keyed by realname, and redraws so the
 * icon follows. Callers read saveMap directly.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class CheckBusinessAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public CheckBusinessAdapter(Context context,
			List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_check_zs, null);
		}
		final HashMap<String, Object> hashMap = data.get(position);

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvZw = (TextView) convertView.findViewById(R.id.tv_zw);
		TextView tvBm = (TextView) convertView.findViewById(R.id.tv_bm);

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
		tvName.setText("" + hashMap.get("realname"));
		// The labels and keys are shown as given: the 职务 label prints dept and the 部门 label prints
		// job.
		tvZw.setText("职务:" + hashMap.get("dept"));
		tvBm.setText("部门:" + hashMap.get("job"));
		// The icon is recomputed on every bind from saveMap, so recycled rows always show the
		// current selection.
		if (saveMap.containsKey("" + hashMap.get("realname"))) {
			imgIcon.setImageResource(R.drawable.btn_choice);
		} else {
			imgIcon.setImageResource(R.drawable.btn_no_choice);
		}
		convertView.findViewById(R.id.ll_click_check).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggle: a second tap removes the entry. Rows sharing a realname toggle
						// together.
						if (saveMap.containsKey("" + hashMap.get("realname"))) {
							saveMap.remove("" + hashMap.get("realname"));
						} else {
							saveMap.put("" + hashMap.get("realname"), hashMap);
						}
						notifyDataSetChanged();
					}
				});

		return convertView;
	}

	/**
	 * Public so the caller can pre-fill or read the selection; it holds the row maps themselves.
	 */
	public HashMap<String, Object> saveMap = new HashMap<String, Object>();
}
