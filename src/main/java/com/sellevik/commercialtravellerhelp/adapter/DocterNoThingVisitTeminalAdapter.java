/*
 * Shows a numbered list of people rows built from maps: a 1-based position, name, department, job,
 * client name and charge region behind fixed labels, the person in charge, a level badge and a
 * goods line. Whether the goods line is visible depends on ScreenUtils checks run in a fixed
 * order, and later checks override earlier ones. Row views are recycled through a holder kept in
 * each view's tag. notifyDataSetChanged is overridden so that after each data change rowFlags
 * holds one "h" per row, which is the per-row show or hide flag read by showOrhide.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocterNoThingVisitTeminalAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> data;
	/**
	 * Filter values held for callers through the getter and setter; getView does not read them.
	 */
	protected HashMap<String, String> screenValue;
	private String classs="1";
	private boolean isTaskAttention=false;
	private boolean isDesc=false;
	
	public String getClasss() {
		return classs;
	}

	public void setClasss(String classs) {
		this.classs = classs;
	}

	public HashMap<String, String> getScreenValue() {
		return screenValue;
	}

	public void setScreenValue(HashMap<String, String> screenValue) {
		this.screenValue = screenValue;
	}


	public boolean isTaskAttention() {
		return isTaskAttention;
	}

	public void setTaskAttention(boolean isTaskAttention) {
		this.isTaskAttention = isTaskAttention;
	}

	public DocterNoThingVisitTeminalAdapter(List<HashMap<String, Object>> data,
			Context c) {
		this.data = data;
		this.context = c;
		// The inflater is built once from the given context and reused for every row.
		inflater = LayoutInflater.from(c);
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
	
	public boolean isDesc() {
		return isDesc;
	}

	public void setDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}
	/**
	 * Holds one flag per data row; it is refilled with "h" on every notifyDataSetChanged, so its
	 * size matches data.size() only after that call.
	 */
	ArrayList<String> rowFlags = new ArrayList<String>();
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = inflater.inflate(
					R.layout.item_docter_nothing_visit_terminal_list, null);
			holder.tv_pm = (TextView) convertView.findViewById(R.id.tv_pm);
			holder.tv_realname = (TextView) convertView
					.findViewById(R.id.tv_realname);
			holder.tv_depertment_name = (TextView) convertView
					.findViewById(R.id.tv_depertment_name);
			holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.tv_client_name = (TextView) convertView
					.findViewById(R.id.tv_client_name);
			holder.tv_charge_region_named = (TextView) convertView
					.findViewById(R.id.tv_charge_region_named);
			holder.tv_charge_realname = (TextView) convertView
					.findViewById(R.id.tv_charge_realname);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);

			holder.tv_level_status = (TextView) convertView.findViewById(R.id.tv_level_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		HashMap<String, Object> map = data.get(position);
		// The position is 0-based, so the first row shows "1".
		holder.tv_pm.setText(""+(position+1));
		holder.tv_realname.setText(""+map.get("realname"));
		holder.tv_depertment_name.setText(""+map.get("department_name"));
		holder.tv_job.setText(""+map.get("job"));
		holder.tv_client_name.setText("地 址 : "+map.get("client_name"));
		holder.tv_charge_region_named.setText("负责人 : "+map.get("charge_region_named"));
		holder.tv_charge_realname.setText(""+map.get("charge_realname"));
		// Order matters: the level-type check sets the baseline, isOpen("12") then forces the line
		// visible, and isOpen("25") forces it hidden, winning when both are open.
		if(ScreenUtils.isLevelType("34")){
			holder.tv_level.setVisibility(View.GONE);
		}else{
			holder.tv_level.setVisibility(View.VISIBLE);
		}
		if(ScreenUtils.isOpen("12")){
			holder.tv_level.setVisibility(View.VISIBLE);
		}
		if(ScreenUtils.isOpen("25")){
			holder.tv_level.setVisibility(View.GONE);
		}
		// The badge appears only when the sort text is not null by Tools.isNull, and
		// Utility.setBackLevelColor styles it from the level text and the sort value.
		if(!Tools.isNull(""+map.get("doctor_level_sort"))){
			holder.tv_level_status.setVisibility(View.VISIBLE);
			Utility.setBackLevelColor(holder.tv_level_status, ""+map.get("doctor_level_text"), ""+map.get("doctor_level_sort"));
		}else{
			holder.tv_level_status.setVisibility(View.GONE);
		}
		// The label is always set, with an empty tail when there are no goods, so a recycled view
		// never keeps the previous row's goods.
		if(!Tools.isNull(""+map.get("doctor_level_goods"))){
			holder.tv_level.setText("产 品 : "+map.get("doctor_level_goods"));
		}else{
			holder.tv_level.setText("产 品 : ");
		}
		
		return convertView;
	}
	/**
	 * A view is shown only when the flag at position is "s"; rowFlags must already have an entry
	 * for that position.
	 */
	private void showOrhide(View view,int position){
		if("s".equals(rowFlags.get(position))){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	class ViewHodler {
		TextView tv_pm, tv_realname, tv_depertment_name, tv_job, tv_client_name,
				tv_charge_region_named, tv_charge_realname ,tv_level,tv_level_status;
	}
	
	/**
	 * The base notification runs first, and the flags are then rebuilt so that every row starts
	 * hidden ("h") after each change.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		rowFlags.clear();
		for(int i = 0 ; i < data.size() ; i++){
			rowFlags.add("h");
		}
	}
}
