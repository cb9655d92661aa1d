/*
 * Fills item_activity_page list rows from HashMaps, one per activity, with labelled plan date,
 * creator and region, title and summary.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class ActivityPageAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public ActivityPageAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The recycled row is reused, but the four TextViews are looked up again on every call
		// because no holder is attached.
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_activity_page, null);
		}
		HashMap<String, Object> hashMap = data.get(i);

		TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
		TextView tvCreatePeople = (TextView) view.findViewById(R.id.tv_create_people);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvXiaoJie = (TextView) view.findViewById(R.id.tv_xiaojie);

		// Values are joined by string concatenation, so a missing key prints "null" after its
		// label.
		tvTime.setText("活动时间:" + hashMap.get("plan_date"));
		tvCreatePeople.setText("创 建 人:" + hashMap.get("realname") + " " + hashMap.get("region_named"));
		tvTitle.setText("活动主题:" + hashMap.get("title"));
		tvXiaoJie.setText("活动小结:" + hashMap.get("matter"));

		return view;
	}
}
