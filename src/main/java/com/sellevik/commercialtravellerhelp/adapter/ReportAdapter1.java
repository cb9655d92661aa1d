/*
 * Shows goods rows in the item_value2 layout with name, spec/min_unit, pack unit, value and
 * natural flow, and opens report screens when parts of a row are tapped. The role id and period
 * are shared by every row and come from setTMYdata; until it is called they are sent as null
 * extras. Both tap targets pass the same goods id, role, period and unit extras and differ only in
 * the activity they open.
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
import com.sellevik.commercialtravellerhelp.activity.report.ReportValueYaoActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportAdapter1 extends BaseAdapter {
	
	/**
	 * Held by reference; each map is one goods row and getCount reads its size.
	 */
	private ArrayList<HashMap<String, Object>> goodsPage;
	private Activity activity;
	private String targetRoleId,year,month;
	
	public ReportAdapter1(ArrayList<HashMap<String, Object>> goodsPage,Activity activity) {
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
		// A recycled row is reused when given, so every text below is set again on each bind.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.item_value2, null);
		}
		TextView tv_yname=(TextView)convertView.findViewById(R.id.tv_yname);
		TextView tv_2=(TextView)convertView.findViewById(R.id.tv_2);
		TextView tv_3=(TextView)convertView.findViewById(R.id.tv_3);
		TextView tv_6=(TextView)convertView.findViewById(R.id.tv_6);
		TextView tv_7=(TextView)convertView.findViewById(R.id.tv_7);//自然流
		tv_yname.setText(goodsPage.get(position).get("name")+"");
		// Joins spec and min_unit, e.g. spec "10g" and min_unit "box" give "10g/box"; the same
		// string is sent as the "unit" extra on tap.
		tv_2.setText(goodsPage.get(position).get("spec")+"/"+goodsPage.get(position).get("min_unit"));
		tv_3.setText("单位 : "+goodsPage.get(position).get("pack_unit")+" >");
		// Only an empty-string value falls back to 0; a missing key becomes "null".
		if (TextUtils.isEmpty(goodsPage.get(position).get("value")+"")) {
			tv_6.setText("0");
		}else {
			tv_6.setText(goodsPage.get(position).get("value")+"");
		}
		// natural_flow has no fallback here, so an empty value shows blank and a missing key shows
		// "null".
		tv_7.setText(goodsPage.get(position).get("natural_flow")+"");

        // Tapping ll_ll2 opens the people view and tapping rl_rl1 opens the Yao detail view, with
        // identical extras; handlers are rebound each time so they follow the current position.
        convertView.findViewById(R.id.ll_ll2).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity,ReportValuePeopleActivity.class);
                intent.putExtra("goods_id", goodsPage.get(position).get("goods_id")+"");
                intent.putExtra("targetRoleId", targetRoleId);
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                intent.putExtra("pack_unit", goodsPage.get(position).get("pack_unit")+"");
                intent.putExtra("name", goodsPage.get(position).get("name")+"");
                intent.putExtra("unit", goodsPage.get(position).get("spec")+"/"+goodsPage.get(position).get("min_unit"));
                activity.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.rl_rl1).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity,ReportValueYaoActivity.class);
                intent.putExtra("goods_id", goodsPage.get(position).get("goods_id")+"");
                intent.putExtra("targetRoleId", targetRoleId);
                intent.putExtra("month", month);
                intent.putExtra("year", year);
                intent.putExtra("pack_unit", goodsPage.get(position).get("pack_unit")+"");
                intent.putExtra("name", goodsPage.get(position).get("name")+"");
                intent.putExtra("unit", goodsPage.get(position).get("spec")+"/"+goodsPage.get(position).get("min_unit"));
                activity.startActivity(intent);
            }
        });
		
		return convertView;
	}

	/**
	 * Sets the role and period read by both tap handlers at click time.
	 */
	public void setTMYdata(String targetRoleId,String month,String year){
		this.targetRoleId=targetRoleId;
		this.month=month;
		this.year=year;
	}
}
