/*
 * Shows visit records, each a map with realname, execute_time and stop_time. execute_time is split
 * at its first space into a date part and a time part, which go into separate fields. getView
 * reuses recycled rows through the Viewhodler kept in the view tag.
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

public class BfqkAdapter extends BaseAdapter
{
	private ArrayList<HashMap<String, Object>> data;
	private Context context;

	public BfqkAdapter(ArrayList<HashMap<String, Object>> data, Context context)
	{
		super();
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Viewhodler viewhodler;
		if (convertView == null)
		{
			viewhodler = new Viewhodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ph_list_bf, null);
			viewhodler.ll_xscp = (LinearLayout) convertView.findViewById(R.id.ll_xscp);
			viewhodler.bf_fzr = (TextView) convertView.findViewById(R.id.bf_fzr);
			viewhodler.bf_time = (TextView) convertView.findViewById(R.id.bf_time);
			viewhodler.bf_month = (TextView) convertView.findViewById(R.id.bf_month);
			viewhodler.bf_tl_date = (TextView) convertView.findViewById(R.id.bf_tl_date);
			convertView.setTag(viewhodler);
		}
		else
		{
			viewhodler = (Viewhodler) convertView.getTag();
		}
		HashMap<String, Object> hashMap = data.get(position);
		viewhodler.bf_fzr.setText("" + hashMap.get("realname"));
		try
		{
			// For a value of the form "<date> <time>", split[0] fills bf_month and split[1] fills
			// bf_time. With no space, split[1] throws before either field is set, the empty catch
			// swallows it, and both fields keep whatever text the recycled row had.
			String[] split = (hashMap.get("execute_time") + "").split(" ");
			viewhodler.bf_time.setText(split[1]);
			viewhodler.bf_month.setText(split[0]);
		}
		catch (Exception e)
		{
		}
		// stop_time is shown as is. A missing key shows as the text "null".
		viewhodler.bf_tl_date.setText(hashMap.get("stop_time") + "");
		return convertView;
	}

	class Viewhodler
	{
		LinearLayout ll_xscp;
		/** 负责人 */
		TextView bf_fzr;
		/** 时间 */
		TextView bf_time;
		TextView bf_month;
		TextView bf_tl_date;

	}
}
