/*
 * Binds each map in the list to one row of the item_terminal_index layout, filling four TextViews
 * from the keys month, kpi_total, kpi_finish and kpi_finish_percent. Row views are reused through
 * a ViewHolder kept in the view's tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class TerminalIndexInfoAdapter extends MyBaseAdapter<HashMap<String,Object>> {


	public TerminalIndexInfoAdapter(Context mCon,
                                    List<HashMap<String, Object>> data) {
		super(mCon, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row view is inflated and its four TextViews are looked up once and stored in the
		// tag. A recycled view gives them back from the tag, so findViewById is not repeated.
		if(convertView==null){
			vh=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_terminal_index, null);
			vh.time=(TextView) convertView.findViewById(R.id.item_terminal_index_time);
			vh.need_index=(TextView) convertView.findViewById(R.id.item_terminal_index_need_index);
			vh.finish_index=(TextView) convertView.findViewById(R.id.item_terminal_index_finish_index);
			vh.percent=(TextView) convertView.findViewById(R.id.item_terminal_index_percent);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		// Appending "" turns any value into text, so a missing key shows as "null" rather than
		// failing.
		vh.time.setText(data.get(position).get("month")+"");
		vh.need_index.setText(data.get(position).get("kpi_total")+"");
		vh.finish_index.setText(data.get(position).get("kpi_finish")+"");
		// The stored value gets a percent sign, so 85 is shown as "85%".
		vh.percent.setText(data.get(position).get("kpi_finish_percent")+"%");

		return convertView;
	}
	
	class ViewHolder{
		TextView time,need_index,finish_index,percent;
	}
	
}
