/*
 * Lists WeeklyTimeA weeks, each row showing a month label only on rows flagged isMonth, the week
 * number, the day text and an in-progress icon. One row is coloured green. Callers set the public
 * fields proDay, proWeek, isfirst and year. getView also writes proDay and isfirst when it picks
 * the first highlight, so which row turns green depends on the order in which rows are bound.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.entity.WeeklyTimeA;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeAdapterWeek extends BaseAdapter {
	private ArrayList<WeeklyTimeA> data = new ArrayList<WeeklyTimeA>();
	
	/**
	 * Position of the green row; -1 means none has been chosen yet.
	 */
	public int proDay = -1;
	/**
	 * While true, the first row that matches proWeek or nowWeek claims the highlight. It then
	 * flips to false, so later rows do not. A caller must set it back to true for a new pick.
	 */
	public boolean isfirst = true;
	/**
	 * Year the list represents. The in-progress icon is shown only while this equals the current
	 * calendar year.
	 */
	public String year = Calendar.getInstance().get(Calendar.YEAR)+"";
	/**
	 * Week number to highlight first, 1-based, so it is compared with position+1.
	 */
	public int proWeek = -1;
	
	public TimeAdapterWeek(ArrayList<WeeklyTimeA> data) {
		super();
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
		final WeeklyTimeA model = data.get(position);
		
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.sublist_weekly_time_item, null);
		}
		
		final TextView month = (TextView) convertView.findViewById(R.id.textview_month);
		final TextView week = (TextView) convertView.findViewById(R.id.tv_week);
		final TextView day = (TextView) convertView.findViewById(R.id.textview_week1);
		ImageView ivJxz = (ImageView) convertView.findViewById(R.id.iv_week_jxz1);
		
		if(model.isMonth){
			month.setText(model.month+"月");
		}else{
			month.setText("");
		}
		week.setText("第"+model.week+"周");
		day.setText(model.day1);
	
		// The icon marks the row whose week equals nowWeek, and only when the shown year is the
		// current one.
		if(TextUtils.equals(model.nowWeek, model.week+"") && TextUtils.equals(year, Calendar.getInstance().get(Calendar.YEAR)+"")){
			ivJxz.setVisibility(View.VISIBLE);
		}else{
			ivJxz.setVisibility(View.GONE);
		}
		
		// A row already chosen through proDay always stays green.
		if(proDay==position){
			month.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
			week.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
			day.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
		}else{
			// With proWeek 5, the row at position 4 turns green and is stored as proDay, so it
			// stays green on later rebinds.
			if(position+1==proWeek&&isfirst){
				isfirst = false;
				month.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
				week.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
				day.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
				proDay = position;
			}else if(position+1==Integer.parseInt(model.nowWeek)&&isfirst){
				isfirst = false;
				month.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
				week.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
				day.setTextColor(parent.getContext().getResources().getColor(R.color.green1));
				proDay = position;
			}else{
				// Every other row is set back to black, because a recycled view would otherwise
				// keep an earlier green.
				month.setTextColor(parent.getContext().getResources().getColor(R.color.black));
				week.setTextColor(parent.getContext().getResources().getColor(R.color.black));
				day.setTextColor(parent.getContext().getResources().getColor(R.color.black));
			}
		}
		
	
		return convertView;
	}

}
