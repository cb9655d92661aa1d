/*
 * Draws clock-in records as a vertical timeline. Each row shows the time, the location and a dot
 * that is red with an exception marker when the record is flagged, green otherwise. The connector
 * lines above and below the dot are hidden at the two ends so the line runs only between entries.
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

/**
 * 打卡
 */
public class CheckAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public CheckAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_check, null);
		}
		final HashMap<String, Object> hashMap = data.get(position);

		View vTop = convertView.findViewById(R.id.v_top);
		View vBottom = convertView.findViewById(R.id.v_bottom);
		ImageView imgDot = (ImageView) convertView.findViewById(R.id.img_dot);
		ImageView imgYc = (ImageView) convertView.findViewById(R.id.img_yc);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);

		tvTime.setText("打卡时间:" + hashMap.get("date"));
		tvAddress.setText("" + hashMap.get("location"));
		// Only the exact string "1" counts as an exception; a missing key becomes "null" and is
		// drawn green.
		if ("1".equals("" + hashMap.get("error"))) {// 异常
			imgDot.setImageResource(R.drawable.icon_clock_dot_red);
			imgYc.setVisibility(View.VISIBLE);
		} else {
			imgDot.setImageResource(R.drawable.icon_clock_dot_green);
			imgYc.setVisibility(View.GONE);
		}
		// 不止一个时
		if (data.size() != 1) {
			// 如果第一个
			if (position == 0) {
				vTop.setVisibility(View.INVISIBLE);
				vBottom.setVisibility(View.VISIBLE);

			} else if (position == data.size() - 1) {// 如果是最后一个
				vBottom.setVisibility(View.INVISIBLE);
				vTop.setVisibility(View.VISIBLE);
			} else {// 中间的
				vTop.setVisibility(View.VISIBLE);
				vBottom.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
