/*
 * Draws an ordered route of stops as numbered rows joined by connector lines. In edit mode, set
 * through setSelect, the user toggles rows into the public saveMap keyed by "client_id". A tap
 * removes a marked row or adds an unmarked one, then redraws so the marks follow saveMap. Adding
 * is refused with a toast once three or fewer rows are unmarked, so marking never brings the
 * unmarked count below three.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 描述:受保护终端数目
 */
public class EditLineNeiAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	private boolean is_edit = false;
	public HashMap<String, Object> saveMap = new HashMap<String, Object>();

	public EditLineNeiAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_line, null);
		}
		final HashMap<String, Object> map = data.get(position);
		View vTop = convertView.findViewById(R.id.v_top);
		View vBottom = convertView.findViewById(R.id.v_bottom);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView imgYes = (ImageView) convertView.findViewById(R.id.img_yes);
		ImageView imgNo = (ImageView) convertView.findViewById(R.id.img_no);
		TextView tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
		// Rows are numbered from 1 by position.
		tvPosition.setText((position + 1) + "");
		// The first row hides its top connector and the last row its bottom one; INVISIBLE keeps
		// their layout space. A one-row list takes the first branch, so its bottom connector stays
		// visible.
		if (position == 0) {
			vTop.setVisibility(View.INVISIBLE);
			vBottom.setVisibility(View.VISIBLE);
		} else if (position == data.size() - 1) {
			vTop.setVisibility(View.VISIBLE);
			vBottom.setVisibility(View.INVISIBLE);
		} else {
			vTop.setVisibility(View.VISIBLE);
			vBottom.setVisibility(View.VISIBLE);
		}

		// Outside edit mode the marks are hidden and any listener left on a recycled view is
		// cleared.
		if (is_edit) {
			if (saveMap.containsKey("" + map.get("client_id"))) {
				imgYes.setVisibility(View.VISIBLE);
				imgNo.setVisibility(View.GONE);
			} else {
				imgNo.setVisibility(View.VISIBLE);
				imgYes.setVisibility(View.GONE);
			}
			convertView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (saveMap.containsKey("" + map.get("client_id"))) {
						saveMap.remove("" + map.get("client_id"));
					} else {
						// With 6 rows and 3 marked, 6 - 3 = 3, so a fourth mark is refused. With 2
						// marked, 4 remain unmarked and the add goes through, leaving 3.
						if(data.size()-saveMap.size()<=3){
							ToastHelper.show(mContext, "路线药店不能低于3条");
							return;
						}
						saveMap.put("" + map.get("client_id"), map);
					}
					notifyDataSetChanged();

				}
			});
		} else {
			imgYes.setVisibility(View.GONE);
			imgNo.setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_item).setOnClickListener(null);
		}
		tvName.setText(map.get("name") + "(" + map.get("level") + ")");

		return convertView;
	}

	/**
	 * saveMap is kept across mode changes, and rows pick up the new mode on their next getView,
	 * since nothing is notified here.
	 */
	public void setSelect(boolean is_edit) {
		this.is_edit = is_edit;
	}
}
