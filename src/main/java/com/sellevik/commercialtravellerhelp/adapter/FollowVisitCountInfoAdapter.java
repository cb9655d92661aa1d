/*
 * Fills the rows of a visit-count list from a list of maps, showing each client's name, task count
 * and average dwell time. A row's TextViews are looked up once when it is inflated and reused
 * through a holder kept in the view tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowVisitCountInfoAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;

	public FollowVisitCountInfoAdapter(
			Context context,
			ArrayList<HashMap<String, Object>> data) {

		this.data = data;
		// The inflater is created once from the given context and reused for every row.
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		View view;
		if (convertView == null) {
			hodler = new ViewHodler();
			view = inflater.inflate(R.layout.item_follow_visit_count_info, null);

			hodler.client_name = (TextView) view.findViewById(R.id.client_name);

			// The task_count holder field is bound to the view with id client_total_count.
			hodler.task_count = (TextView) view.findViewById(R.id.client_total_count);

			hodler.client_avg_time = (TextView) view.findViewById(R.id.client_avg_time);

			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (ViewHodler) view.getTag();
		}

		HashMap<String, Object> item = data.get(position);

		// Concatenating with "" shows a missing value as "null" and renders numbers as their
		// string form.
		hodler.client_name.setText(item.get("name") + "");
		hodler.task_count.setText(item.get("task_count") + "");

		hodler.client_avg_time.setText(item.get("dwell_avg") + "");

		return view;

	}

	/**
	 * Holder for one row's views, stored as the row's tag.
	 */
	class ViewHodler {
		TextView client_name, task_count, client_avg_count, client_avg_time;

	}

}
