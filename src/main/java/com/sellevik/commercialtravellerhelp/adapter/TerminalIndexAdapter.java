/*
 * Lists monthly terminal rating figures: month, required and finished KPI counts, and the finish
 * percentage, which is coloured by its value. Each row comes from one HashMap and is bound through
 * a cached holder.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 终端评级指数
 *
 */
public class TerminalIndexAdapter extends MyBaseAdapter<HashMap<String, Object>>{

	public TerminalIndexAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_terminal_index, null);
			viewHolder.date = (TextView) convertView.findViewById(R.id.item_terminal_index_time);
			viewHolder.visit_index = (TextView) convertView.findViewById(R.id.item_terminal_index_need_index);
			viewHolder.finish_index = (TextView) convertView.findViewById(R.id.item_terminal_index_finish_index);
			viewHolder.percent = (TextView) convertView.findViewById(R.id.item_terminal_index_percent);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.date.setText(data.get(position).get("month")+"");
		viewHolder.visit_index.setText(data.get(position).get("kpi_total")+"");
		viewHolder.finish_index.setText(data.get(position).get("kpi_finish")+"");
		viewHolder.percent.setText(data.get(position).get("kpi_finish_percent")+"%");
		// A missing or unreadable percent is shown black. Over 100 is coloured green,
		// under 50 red, and 50 to 100 black.
		double finishPercent = parsePercent(data.get(position).get("kpi_finish_percent"));
		// parsePercent returns NaN for text that is not a number, and NaN fails both comparisons,
		// so such rows fall to black. For example, "120" gives green, "30" red and "75.5" black,
		// and exactly "100" is black because the test is strictly greater.
		if(finishPercent>100){
			viewHolder.percent.setTextColor(Color.GREEN);
		}
		else if(finishPercent<50){
			viewHolder.percent.setTextColor(Color.RED);
		}else{
			viewHolder.percent.setTextColor(Color.BLACK);
		}
		
		
		return convertView;
	}
	
	/**
	 * A missing key arrives as "null" after concatenation. Double.parseDouble rejects that with
	 * NumberFormatException, which is turned into NaN here.
	 */
	private double parsePercent(Object value){
		try{
			return Double.parseDouble(value+"");
		}catch(NumberFormatException e){
			return Double.NaN;
		}
	}
	
	class ViewHolder{
		
		TextView date;
		TextView visit_index;
		TextView finish_index;
		TextView percent;
		
	}

}
