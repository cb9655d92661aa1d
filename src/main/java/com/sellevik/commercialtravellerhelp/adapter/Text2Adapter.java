/*
 * Shows a list of goods maps, one row per map, with the name in one TextView and "spec/min_unit"
 * in the other.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Text2Adapter extends BaseAdapter{
	private ArrayList<HashMap<String, Object>> goodsPage;
    public Text2Adapter(ArrayList<HashMap<String, Object>> goodspage1) {
    	this.goodsPage = goodspage1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh item_y view and ignores convertView, so rows are never
		// recycled.
		View inflate = View.inflate(parent.getContext(), R.layout.item_y, null);
		TextView tv2 = (TextView) inflate.findViewById(R.id.tv_tv2);
		TextView tv3 = (TextView) inflate.findViewById(R.id.tv_tv3);	
		tv2.setText(goodsPage.get(position).get("name")+"");
		// A spec of "500ml" and a min_unit of "bottle" give "500ml/bottle". A missing key is
		// printed as "null".
		tv3.setText(goodsPage.get(position).get("spec")+"/"+goodsPage.get(position).get("min_unit"));
		return inflate;
	} 	 
}
