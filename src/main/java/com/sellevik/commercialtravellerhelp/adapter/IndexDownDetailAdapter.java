/*
 * Shows one row per month of KPI progress, with the target, completed count and completion
 * percentage read from a map per row. A Viewhodler cached in the row's tag avoids repeated view
 * lookups when rows are recycled. A target of exactly "0" swaps the percentage for a no-KPI panel,
 * and initTvColor colours zero counts red. The inflater is created once in the constructor, and
 * context is kept only for colour lookups.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexDownDetailAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;

	private Context context;

	public IndexDownDetailAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {

		this.context = context;
		inflater = LayoutInflater.from(context);

		this.data = data;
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
		// The holder is built once per inflated view and stored as the tag, so recycled views
		// reuse it.
		Viewhodler hodler = null;
		
		
		if (convertView == null) {
			hodler = new Viewhodler();
			convertView = inflater.inflate(R.layout.item_index_down_detail,
					null);
			hodler.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			hodler.tv_extend_kpi_finish = (TextView) convertView
					.findViewById(R.id.tv_extend_kpi_finish);
			hodler.tv_extend_kpi_total = (TextView) convertView
					.findViewById(R.id.tv_extend_kpi_total);
			hodler.tv_extend_kpi_finish_percent = (TextView) convertView
					.findViewById(R.id.tv_extend_kpi_finish_percent);
			hodler.ll_business = (LinearLayout) convertView
					.findViewById(R.id.ll_business);
			hodler.ll_client = (LinearLayout) convertView
					.findViewById(R.id.ll_client);
			hodler.ll_no_ki = (LinearLayout) convertView
					.findViewById(R.id.ll_no_ki);
			convertView.setTag(hodler);
		} else {
			hodler = (Viewhodler) convertView.getTag();
		}

		// Values are turned into strings with "" + value, so a missing key shows as "null" and a
		// numeric 0 becomes "0" for the comparisons below.
		HashMap<String, Object> map = data.get(position);
		hodler.tv_extend_kpi_total.setText(""+map.get("kpi_value"));
		hodler.tv_extend_kpi_finish.setText(""+map.get("finish_value"));
		hodler.tv_extend_kpi_finish_percent.setText((""+map.get("finish_rate"))+"%");
		
		initTvColor(""+map.get("finish_value"), hodler.tv_extend_kpi_finish);
		initTvColor(""+map.get("kpi_value"), hodler.tv_extend_kpi_total);
		
		// Only the exact string "0" counts as no target; "0.0" or "null" fall through to the
		// percentage branch. Both branches set both views so recycled rows never keep the other
		// state.
		if ("0".equals(""+map.get("kpi_value"))) {
			hodler.ll_no_ki.setVisibility(View.VISIBLE);
			hodler.tv_extend_kpi_finish_percent.setVisibility(View.GONE);
		}else {
			hodler.tv_extend_kpi_finish_percent.setVisibility(View.VISIBLE);
			hodler.ll_no_ki.setVisibility(View.GONE);
		}
		
		

		hodler.tv_month.setText(map.get("month")+"月");
		return convertView;
	}
	
	/**
	 * Red for the exact string "0", black otherwise; the else branch is needed to undo red on a
	 * recycled view.
	 */
	public void initTvColor(String midStr, TextView tv) {
		if ("0".equals(midStr)) {
			tv.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
	}

	class Viewhodler {
		public TextView tv_month, tv_extend_kpi_finish,
				tv_extend_kpi_finish_percent, tv_extend_kpi_total;
		public LinearLayout ll_business, ll_client,ll_no_ki;
	}

}
