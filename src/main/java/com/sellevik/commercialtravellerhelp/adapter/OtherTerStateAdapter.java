/*
 * Shows a single-choice list of options. The constructor's string picks the map key each row
 * displays: "custom" shows "val", "job" shows "job", and anything else shows "text". Only the row
 * whose position equals the public field pro is drawn highlighted. Callers set pro and rebind the
 * rows to move the highlight.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherTerStateAdapter extends BaseAdapter{
	
	private ArrayList<HashMap<String,Object>> data;
	private Context context;
	/**
	 * Position of the highlighted row. Its starting value of -1 matches no position, so nothing is
	 * highlighted.
	 */
	public int pro= -1 ;
	private String string;

	public OtherTerStateAdapter(ArrayList<HashMap<String,Object>> data,Context context,String string){
		this.data = data;
		this.context = context;
		this.string = string;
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
		// A new row is inflated on every call, so both the text and the highlight are set from
		// scratch each time.
		convertView = View.inflate(parent.getContext(), R.layout.item_other, null);
		TextView tv_select = (TextView) convertView.findViewById(R.id.tv_select);
		if("custom".equals(string)){
			tv_select.setText(""+data.get(position).get("val")+"");
		}else if ("job".equals(string)) {
			tv_select.setText(""+data.get(position).get("job")+"");
		}else{
			tv_select.setText(""+data.get(position).get("text")+"");
		}
		
		if(position == pro){
			tv_select.setBackgroundResource(R.drawable.action_radio_btn_screen_select);
			tv_select.setTextColor(context.getResources().getColor(R.color.green1));
		}else{
			tv_select.setBackgroundResource(R.drawable.action_radio_btn_screen_un_select);
			tv_select.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}
}
