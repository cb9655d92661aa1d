/*
 * Shows sales lines from HashMaps, caching each row's views in a Viewhodler. Each row shows the
 * product name and spec, the quantity from sales, and the price with a 元 suffix.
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

public class XsqkAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> data;
	private Context context;

	public XsqkAdapter(ArrayList<HashMap<String, Object>> data,
			Context context) {

		this.data = data;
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
		// Row ids are list positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Viewhodler viewhodler;
		if(convertView==null){
			viewhodler = new Viewhodler();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_ph_list_fw, null);
			viewhodler.xscp_name=(TextView)convertView.findViewById(R.id.xscp_name);
			viewhodler.xscp_count=(TextView)convertView.findViewById(R.id.xs_count);
			viewhodler.xscp_price=(TextView)convertView.findViewById(R.id.xs_price);
			viewhodler.ll_xscp =(LinearLayout) convertView.findViewById(R.id.ll_xscp);
			convertView.setTag(viewhodler);
		}else{
			viewhodler=(Viewhodler) convertView.getTag();
		}
		HashMap<String, Object> map = data.get(position);
		// goods_name and goods_spec are joined with no separator, so "Aspirin" and "100mg" show as
		// "Aspirin100mg". A missing key prints "null".
		viewhodler.xscp_name.setText(""+map.get("goods_name")+map.get("goods_spec"));
		viewhodler.xscp_count.setText(""+map.get("sales"));
		viewhodler.xscp_price.setText(map.get("price")+"元");
		// The background is set on every bind, so each recycled row ends up with the same
		// item_list_bom background.
		viewhodler.ll_xscp.setBackgroundResource(R.drawable.item_list_bom);
		return convertView;
	}
	
	class Viewhodler{
		TextView xscp_name;//销售产品名称
		TextView xscp_count;//销售数量
		TextView xscp_price;//销售金额
		LinearLayout ll_xscp;
	}

}
