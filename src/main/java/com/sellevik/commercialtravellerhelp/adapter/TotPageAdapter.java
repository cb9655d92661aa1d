/*
 * Binds a list of request records, each a HashMap of server fields, to rows built from
 * item_oto_page. getCount, getItem and getItemId index straight into the list given to the
 * constructor, so that list is the adapter's only state. getView reuses a recycled row when one is
 * passed in. It then fills the avatar badge, creator name, type text, a colored review status and
 * the application date from the record at that position.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class TotPageAdapter extends BaseAdapter {
	/**
	 * Stored by reference from the constructor, so the caller's later edits show after
	 * notifyDataSetChanged; it must be non-null because getCount reads its size.
	 */
	private ArrayList<HashMap<String, Object>> timeOffTerritoryList;

	public TotPageAdapter(
			ArrayList<HashMap<String, Object>> timeOffTerritoryList) {
		super();
		this.timeOffTerritoryList = timeOffTerritoryList;
	}

	@Override
	public int getCount() {
		return timeOffTerritoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return timeOffTerritoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.item_oto_page, null);
		}

		HashMap<String, Object> map = timeOffTerritoryList.get(position);

		TextView tvTop = (TextView) convertView.findViewById(R.id.tv_top);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);

		// Every value becomes text through + "", so a missing key shows the word null instead of
		// throwing; the same creator name feeds both the badge and tvName.
		tvTop.setText(Utility.getChatName(map.get("create_realname") + ""));
		tvTop.setBackgroundResource(Utility.initHeadBg(map.get("create_role_id") + ""));
		tvName.setText(map.get("create_realname") + "");

		String type = map.get("type")+"";

		tvDesc.setText(map.get("type_text") + "");
		String status = map.get("status") + "";

		// Status codes map to labels: "1" under review in orange, "2" approved in green, "3"
		// returned in red; any other value leaves the label's existing text and color unchanged.
		if ("1".equals(status)) {
			tvStatus.setText("审核中");
			tvStatus.setTextColor(parent.getResources().getColor(R.color.holo_orange_light));
		} else if ("2".equals(status)) {
			tvStatus.setText("已通过");
			tvStatus.setTextColor(parent.getResources().getColor(R.color.green1));
		} else if ("3".equals(status)) {
			tvStatus.setText("已退回");
			tvStatus.setTextColor(parent.getResources().getColor(R.color.holo_red_light));
		}

		tvTime.setText("申请日期:" + (map.get("create_date") + ""));

		return convertView;
	}

}
