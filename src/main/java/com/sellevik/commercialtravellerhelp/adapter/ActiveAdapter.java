/*
 * Shows a ranked list of doctors from row maps. The rank is the list position plus one, and the
 * top three ranks get a highlighted badge. The dormant flag switches the whole list to a plain
 * style: the activity count is hidden and no badge is shown.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 活跃度排行（与医联圈首页的排行行相同）：名次、医生、级别科室职务、最近一次拜访和活跃次数；
 * 睡眠客户（dormant）不显示活跃次数。
 */
public class ActiveAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	/**
	 * Defaults to false. setDormant does not refresh the list, so the caller must notify the
	 * adapter afterwards.
	 */
	private boolean dormant;

	public ActiveAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	public void setDormant(boolean dormant) {
		this.dormant = dormant;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_active_page, null);
		}
		HashMap<String, Object> map = data.get(position);
		TextView tv_position = (TextView) convertView.findViewById(R.id.tv_position);
		TextView tv_doctor_active_size = (TextView) convertView.findViewById(R.id.tv_doctor_active_size);
		// The rank comes from position, not from the data: position 0 shows "1", position 9 shows
		// "10".
		tv_position.setText("" + (position + 1));
		((TextView) convertView.findViewById(R.id.tv_name)).setText("" + map.get("doctor_name"));
		((TextView) convertView.findViewById(R.id.tv_desc)).setText("(" + map.get("doctor_level_name") + ") " + map.get("department_name") + " " + map.get("job"));
		((TextView) convertView.findViewById(R.id.tv_time)).setText("最近一次拜访:" + map.get("last_date"));
		// An empty sum, as judged by Tools.isNull, is shown as "0"; otherwise the value is shown
		// as delivered.
		tv_doctor_active_size.setText(Tools.isNull("" + map.get("sum")) ? "0" : "" + map.get("sum"));
		tv_doctor_active_size.setVisibility(dormant ? View.GONE : View.VISIBLE);
		// Positions 0 to 2 get the badge only when not dormant. The else branch restores a
		// transparent background and grey text, so a recycled cell from a top row does not keep
		// its badge.
		if (position < 3 && !dormant) {
			tv_position.setBackgroundResource(R.drawable.client_heat_num_back);
			tv_position.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			tv_position.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			tv_position.setTextColor(mContext.getResources().getColor(R.color.bc_gray));
		}
		return convertView;
	}
}
