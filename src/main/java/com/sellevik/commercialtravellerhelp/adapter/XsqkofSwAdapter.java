/*
 * Binds a list of goods rows, each a HashMap, to item_ph_list_fw_of_sw views that show the name
 * plus spec and four figures. The type field picks which keys fill the four figures: 1 reads the
 * keys ending in _early, and any other value reads the plain keys. getView reads type each time it
 * binds a row, so after setType, rows already on screen change only when they are next bound. Row
 * views are reused through the Viewhodler stored as the view's tag.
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
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class XsqkofSwAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, not a copy, so getCount and getItem see any later
	 * changes to it.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private Context context;
	/**
	 * 1 shows the "_early" values, anything else the current ones
	 */
	int type = 1;

	public XsqkofSwAdapter(ArrayList<HashMap<String, Object>> detailList,
			Context context) {
		this.data = detailList;
		this.context = context;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewhodler holder;
		// Only a fresh row inflates the layout and looks up its children. A recycled convertView
		// already carries its holder as its tag.
		if (convertView == null) {
			holder = new Viewhodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ph_list_fw_of_sw, null);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_jhl = (TextView) convertView.findViewById(R.id.tv_jhl);
			holder.tv_chl = (TextView) convertView.findViewById(R.id.tv_chl);
			holder.tv_xsl = (TextView) convertView.findViewById(R.id.tv_xsl);
			holder.tv_ltj = (TextView) convertView.findViewById(R.id.tv_ltj);
			holder.ll_xscp = (LinearLayout) convertView.findViewById(R.id.ll_xscp);
			convertView.setTag(holder);
		} else {
			holder = (Viewhodler) convertView.getTag();
		}

		HashMap<String, Object> hashMap = data.get(position);
		// Name and spec are joined with no separator. Because the values are concatenated into a
		// string, a missing key prints as null.
		holder.tv_name.setText("" + hashMap.get("goods_name")
				+ hashMap.get("goods_spec"));
		if(type==1){
			// With type 1, an empty purchase_early shows 0, while the other three empty fields
			// show 一.
			holder.tv_jhl.setText("" + (Tools.isNull("" + hashMap.get("purchase_early")) ? "0" : hashMap.get("purchase_early")) + "");
			holder.tv_chl.setText("" + (Tools.isNull("" + hashMap.get("sku_early")) ? "一" : hashMap.get("sku_early")) + "");
			holder.tv_xsl.setText("" + (Tools.isNull("" + hashMap.get("sales_early")) ? "一" : hashMap.get("sales_early")) + "");
			holder.tv_ltj.setText(""+(Tools.isNull(""+hashMap.get("price_early"))?"一":hashMap.get("price_early")));
		}else{
			// Each figure's string form passes through Tools.isNull, and the placeholder 一 is
			// shown when that check accepts it.
			holder.tv_jhl.setText("" + (Tools.isNull("" + hashMap.get("purchase")) ? "一" : hashMap.get("purchase")) + "");
			holder.tv_chl.setText("" + (Tools.isNull("" + hashMap.get("sku")) ? "一" : hashMap.get("sku")) + "");
			holder.tv_xsl.setText("" + (Tools.isNull("" + hashMap.get("sales")) ? "一" : hashMap.get("sales")) + "");
			holder.tv_ltj.setText(""+(Tools.isNull(""+hashMap.get("price"))?"一":hashMap.get("price")));
		}

		return convertView;
	}

	class Viewhodler {

		LinearLayout ll_xscp;
		TextView tv_name;
		TextView tv_jhl;
		TextView tv_chl;
		TextView tv_xsl;
		TextView tv_ltj;
		
	}
}
