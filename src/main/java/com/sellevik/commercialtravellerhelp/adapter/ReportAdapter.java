/*
 * Lists goods for sales management, one row per goods map, inflating item_value and showing name
 * with spec, minimum unit, value, natural flow, a per-day value and a gzyb_13 figure. Role, period
 * and a values switch come from setTMYdata, and the screen filter map from reValue; both are
 * shared by all rows and read when a row is tapped. One tap target opens the people view for that
 * goods, and the other routes, by is_show_day and the values switch, to a role list,
 * ReportValuePeopleJActivity or ReportValueYaoActivity, each receiving the goods id, role id and
 * filter map.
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

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.ReportRoleListActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValuePeopleActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValuePeopleJActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportValueYaoActivity;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 
 * 
 * 销量管理
 * 
 * 
 */
public class ReportAdapter extends BaseAdapter {
	
	/**
	 * Held by reference; each map is one goods row.
	 */
	private ArrayList<HashMap<String, Object>> goodsPage;
	private Activity activity;
	/**
	 * Filter settings forwarded to every screen opened from a row; until reValue is called it is
	 * null and a null extra is sent.
	 */
	private HashMap<String,String> screenValue;
	/**
	 * values only acts as a switch in the rl_rl1 handler, empty or null versus anything else; its
	 * contents are not read.
	 */
	private String targetRoleId,values,month,year,goods_id,pack_unit,name,unit;
	
	public ReportAdapter(ArrayList<HashMap<String, Object>> goodsPage,Activity activity) {
		this.goodsPage=goodsPage;
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return goodsPage.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsPage.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given, so the texts below are set again on each bind.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.item_value, null);
		}
		TextView tv_yname=(TextView)convertView.findViewById(R.id.tv_yname);
		TextView tv_2=(TextView)convertView.findViewById(R.id.tv_2);
		TextView tv_3=(TextView)convertView.findViewById(R.id.tv_3);
		TextView tv_6=(TextView)convertView.findViewById(R.id.tv_6);
		TextView tv_7=(TextView)convertView.findViewById(R.id.tv_7);//自然流

		tv_yname.setText(goodsPage.get(position).get("name_spec")+"");
		tv_2.setText(goodsPage.get(position).get("spec")+"");
		// Shows the row's min_unit after the label, e.g. min_unit "box" gives "单位 : box >".
		tv_3.setText("单位 : "+goodsPage.get(position).get("min_unit")+" >");
		// Only an empty-string value falls back to 0; a missing key becomes "null" through the
		// concatenation.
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

		// The per-day block is shown for "1" and hidden for "0"; any other value keeps the
		// visibility of the recycled row.
		if ("1".equals(goodsPage.get(position).get("is_show_day")+"")) {
			convertView.findViewById(R.id.ll_value_show).setVisibility(View.VISIBLE);
		}else if ("0".equals(goodsPage.get(position).get("is_show_day")+"")) {
			convertView.findViewById(R.id.ll_value_show).setVisibility(View.GONE);
		}

		TextView tv_day_value=(TextView)convertView.findViewById(R.id.tv_day_value);
		TextView tv_next_value=(TextView)convertView.findViewById(R.id.tv_next_value);
		TextView tv_day=(TextView)convertView.findViewById(R.id.tv_day);
		tv_day.setText(goodsPage.get(position).get("report_date")+"");
		tv_day_value.setText(goodsPage.get(position).get("value_day")+"");
		// gzyb_13 has no fallback, so a missing key prints "null".
		tv_next_value.setText(goodsPage.get(position).get("gzyb_13")+"");

        convertView.findViewById(R.id.tv_find).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity,ReportValuePeopleActivity.class);
                intent.putExtra("goods_id", goodsPage.get(position).get("goods_id")+"");
                intent.putExtra("targetRoleId", targetRoleId);
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                intent.putExtra("pack_unit", goodsPage.get(position).get("min_unit")+"");
                intent.putExtra("name", goodsPage.get(position).get("name")+"");
                intent.putExtra("unit", goodsPage.get(position).get("spec")+"/"+goodsPage.get(position).get("min_unit"));
				// search_text is blanked in the shared map before it is sent, so the opened screen
				// starts without a search term; this writes into the same map the owner passed to
				// reValue.
				if (screenValue!=null) {
					screenValue.put("search_text", "");
				}
                intent.putExtra("screenValue", screenValue);
                activity.startActivity(intent);
            }
        });
		convertView.findViewById(R.id.rl_rl1).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Rows with is_show_day "1" open the role list; otherwise an empty or null values
				// string opens ReportValuePeopleJActivity and a non-empty one opens
				// ReportValueYaoActivity.
				if ("1".equals(goodsPage.get(position).get("is_show_day")+"")) {
					Intent intent = new Intent(activity,ReportRoleListActivity.class);
					intent.putExtra("goods_id", goodsPage.get(position).get("goods_id")+"");
					intent.putExtra("targetRoleId", targetRoleId);
					if (screenValue!=null) {
						screenValue.put("search_text", "");
					}
					// style 2 is added only when the application singleton reports that the
					// account lacks the "screen" assignment.
					if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
						intent.putExtra("style", 2);
					}
					intent.putExtra("screenValue", screenValue);
					activity.startActivity(intent);
				}else {
					if (TextUtils.isEmpty(values)) {
						Intent intent = new Intent(activity,ReportValuePeopleJActivity.class);
						intent.putExtra("goods_id", goodsPage.get(position).get("goods_id")+"");
						intent.putExtra("month", month);
						intent.putExtra("year", year);
						intent.putExtra("targetRoleId", targetRoleId);
						if (screenValue!=null) {
							screenValue.put("search_text", "");
						}
						intent.putExtra("screenValue", screenValue);
						activity.startActivity(intent);
					}else {
						Intent intent = new Intent(activity,ReportValueYaoActivity.class);
						intent.putExtra("goods_id", goodsPage.get(position).get("goods_id")+"");
						intent.putExtra("targetRoleId", targetRoleId);
						intent.putExtra("month", month);
						intent.putExtra("year", year);
						// Unlike the people view, this path takes pack_unit from the row's
						// pack_unit key instead of min_unit.
						intent.putExtra("pack_unit", goodsPage.get(position).get("pack_unit")+"");
						intent.putExtra("name", goodsPage.get(position).get("name")+"");
						intent.putExtra("unit", goodsPage.get(position).get("spec")+"/"+goodsPage.get(position).get("min_unit"));
						if (screenValue!=null) {
							screenValue.put("search_text", "");
						}
						intent.putExtra("screenValue", screenValue);
						activity.startActivity(intent);
					}
				}

			}
		});
		
		return convertView;
	}

	/**
	 * Sets the role, period and values switch read by every row's tap handler at click time; call
	 * before rows can be tapped.
	 */
	public void setTMYdata(String targetRoleId,String month,String year,String values){
		this.targetRoleId=targetRoleId;
		this.month=month;
		this.year=year;
		this.values=values;
	}
	/**
	 * Stores the filter map by reference; later taps write search_text into this same map.
	 */
	public void reValue(HashMap<String,String> screenValue){
		this.screenValue=screenValue;
	}
}
