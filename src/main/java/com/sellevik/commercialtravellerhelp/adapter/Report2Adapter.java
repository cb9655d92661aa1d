/*
 * Feeds a ListView with one row per person record, each a map of string keys to values, inflating
 * item_value2 and showing name, role and region, the shared unit, value, natural flow and a
 * per-day figure. Row data comes from the map at that position, while goods id, name, units, year
 * and month are shared by every row and come from setUnit, so setUnit must run before rows are
 * drawn or tapped or those fields stay null. Each row has two tap targets that open report
 * activities with the row's role id and display fields plus the shared values as intent extras.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValuePeopleActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValuePeopleJActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValueYaoActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Report2Adapter extends BaseAdapter {
	
	/**
	 * Backing list held by reference; each map is one row, and getCount reads its size each time,
	 * so edits show once the owner notifies the adapter.
	 */
	private ArrayList<HashMap<String, Object>> goodsPage;
	private Activity activity;
	/**
	 * Shared by all rows and set only through setUnit; the click handlers read them when tapped,
	 * so a later setUnit call also changes what rows already on screen send.
	 */
	private String unit,goodid,targetRoleId,name,year,month,pack_unit;
	
	public Report2Adapter(ArrayList<HashMap<String, Object>> goodsPage,Activity activity) {
		this.goodsPage=goodsPage;
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return goodsPage.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsPage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is passed in, which is why every text below is set
		// again on each bind instead of once at inflation.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.item_value2, null);
		}
		TextView tv_yname=(TextView)convertView.findViewById(R.id.tv_yname);
		TextView tv_2=(TextView)convertView.findViewById(R.id.tv_2);
		TextView tv_3=(TextView)convertView.findViewById(R.id.tv_3);
		TextView tv_6=(TextView)convertView.findViewById(R.id.tv_6);
		TextView tv_7=(TextView)convertView.findViewById(R.id.tv_7);//自然流
		// Appending "" turns any value into text; a missing key becomes the text "null".
		tv_yname.setText(goodsPage.get(position).get("realname")+"");
		tv_2.setText(goodsPage.get(position).get("role_description")+" "+goodsPage.get(position).get("region_named"));
		tv_3.setText("单位 : "+unit);
		// Only an empty-string value falls back to 0; a missing key becomes "null" through the
		// concatenation and is shown as is.
		if (TextUtils.isEmpty(goodsPage.get(position).get("value")+"")) {
			tv_6.setText("0");
		}else {
			tv_6.setText(goodsPage.get(position).get("value")+"");
		}
		if (TextUtils.isEmpty(goodsPage.get(position).get("natural_flow")+"")) {
			tv_7.setText("0");
		}else {
			tv_7.setText(goodsPage.get(position).get("natural_flow")+"");
		}
		
		// The per-day block is shown for "1" and hidden for "0"; any other value leaves the
		// visibility a recycled row already had.
		if ("1".equals(goodsPage.get(position).get("is_show_day")+"")) {
			convertView.findViewById(R.id.ll_value_show).setVisibility(View.VISIBLE);
		}else if ("0".equals(goodsPage.get(position).get("is_show_day")+"")) {
			convertView.findViewById(R.id.ll_value_show).setVisibility(View.GONE);
		}
		TextView tv_day_value=(TextView)convertView.findViewById(R.id.tv_day_value);
		TextView tv_day=(TextView)convertView.findViewById(R.id.tv_day);
		tv_day.setText(goodsPage.get(position).get("report_date")+"");
		tv_day_value.setText(goodsPage.get(position).get("value_day")+"");
		
		// A "-" placeholder is drawn in black, and any other day value in green1.
		if ("-".equals(goodsPage.get(position).get("value_day")+"")) {
			tv_day_value.setTextColor(parent.getResources().getColor(R.color.black));
		}else {
			tv_day_value.setTextColor(parent.getResources().getColor(R.color.green1));
		}
		
        // Listeners are replaced on every bind and capture the final position, so a recycled row
        // acts on the item it currently shows.
        convertView.findViewById(R.id.tv_find).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the people detail screen: targetRoleId comes from the row's
                // account_role_id and pack_unit from its min_unit, while the shared pack_unit
                // field travels under the "unit" key and an "add" extra is always set on this
                // path.
                Intent intent = new Intent(activity,ReportValuePeopleActivity.class);
                intent.putExtra("goods_id", goodid);
                intent.putExtra("targetRoleId", goodsPage.get(position).get("account_role_id")+"");
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                intent.putExtra("add", "add");
                intent.putExtra("pack_unit", goodsPage.get(position).get("min_unit")+"");
                intent.putExtra("realname", goodsPage.get(position).get("realname")+"");
				intent.putExtra("region_named", goodsPage.get(position).get("region_named")+"");
				intent.putExtra("role_description", goodsPage.get(position).get("role_description")+"");
                intent.putExtra("name", name);
                intent.putExtra("unit", pack_unit);
                activity.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.rl_rl1).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				// A jump_display of "1" opens ReportValuePeopleJActivity with only the goods id
				// and the row's identity fields; any other value, including a missing key that
				// becomes "null", opens ReportValueYaoActivity with period and unit data as well.
				if (TextUtils.equals("" + goodsPage.get(position).get("jump_display"),"1")){
					Intent intent = new Intent(activity,ReportValuePeopleJActivity.class);
					intent.putExtra("goods_id", goodid);
					intent.putExtra("targetRoleId", goodsPage.get(position).get("account_role_id")+"");
					intent.putExtra("realname", goodsPage.get(position).get("realname")+"");
					intent.putExtra("region_named", goodsPage.get(position).get("region_named")+"");
					intent.putExtra("role_description", goodsPage.get(position).get("role_description")+"");
					activity.startActivity(intent);
				}else{
					Intent intent = new Intent(activity,ReportValueYaoActivity.class);
					intent.putExtra("month", month);
					intent.putExtra("year", year);
					intent.putExtra("realname", goodsPage.get(position).get("realname")+"");
					intent.putExtra("region_named", goodsPage.get(position).get("region_named")+"");
					intent.putExtra("role_description", goodsPage.get(position).get("role_description")+"");
					intent.putExtra("goods_id", goodid);
					intent.putExtra("targetRoleId", goodsPage.get(position).get("account_role_id")+"");
					intent.putExtra("pack_unit", pack_unit);
					intent.putExtra("name", name);
					intent.putExtra("unit", unit);
					activity.startActivity(intent);
				}

            }
        });
		
		return convertView;
	}
	
	/**
	 * Stores the context shared by all rows; tv_3 reads unit at bind time, so call this before the
	 * list is shown and notify the adapter if it changes later.
	 */
	public void setUnit(String unit,String goodid,String name,String pack_unit,String year,String month,String targetRoleId){
		this.unit=unit;
		this.goodid=goodid;
		this.name=name;
		this.pack_unit=pack_unit;
		this.year=year;
		this.month=month;
		this.targetRoleId=targetRoleId;
	}

}
