/*
 * Lists goods rows, each showing the name with its spec and the purchase, sku and sales figures,
 * plus a price in some display modes. A Viewhodler stored as the view tag caches each row's views,
 * so recycled rows skip the findViewById lookups. The type field, set through setType before the
 * list is drawn or refreshed, decides whether the price view is filled.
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

public class ClientXsqkofSwAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> data;
	private Context context;
	/**
	 * Display mode: modes 1 and 3 fill the price view, and it starts at 1.
	 */
	int type = 1;

	public ClientXsqkofSwAdapter(ArrayList<HashMap<String, Object>> data,Context context) {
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
		return position;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Viewhodler viewhodler = null;
		// A fresh row is inflated and its views are cached in a holder stored as the tag; a
		// recycled row gets its holder back from the tag.
		if (view == null) {
			viewhodler = new Viewhodler();
			view = LayoutInflater.from(context).inflate(R.layout.item_client_list_fw_of_sw, null);
			viewhodler.tv_name = (TextView) view.findViewById(R.id.item_client_list_fw_of_sw_tv_name);
			viewhodler.tv_jhl = (TextView) view.findViewById(R.id.item_client_list_fw_of_sw_tv_jhl);
			viewhodler.tv_chl = (TextView) view.findViewById(R.id.item_client_list_fw_of_sw_tv_chl);
			viewhodler.tv_xsl = (TextView) view.findViewById(R.id.item_client_list_fw_of_sw_tv_xsl);
			viewhodler.tv_ltj = (TextView) view.findViewById(R.id.item_client_list_fw_of_sw_tv_ltj);
			viewhodler.ll_xscp = (LinearLayout) view.findViewById(R.id.item_client_list_fw_of_sw_ll_xscp);
			view.setTag(viewhodler);
		} else {
			viewhodler = (Viewhodler) view.getTag();
		}
		HashMap<String, Object> map = data.get(position);
		// Name and spec are joined with no separator.
		viewhodler.tv_name.setText(map.get("goods_name") + "" + map.get("goods_spec"));
		// A value judged empty by Tools.isNull on its string form shows the placeholder "一"
		// instead of a number.
		viewhodler.tv_jhl.setText(Tools.isNull(map.get("purchase") + "") ? "一" : (map.get("purchase") + ""));
		viewhodler.tv_chl.setText(Tools.isNull(map.get("sku") + "") ? "一" : (map.get("sku") + ""));
		viewhodler.tv_xsl.setText(Tools.isNull(map.get("sales") + "") ? "一" : (map.get("sales") + ""));

		// Modes 1 and 3 both make the price view visible and fill it from price with the same
		// placeholder rule.
		if (type == 1) {
			viewhodler.tv_ltj.setVisibility(View.VISIBLE);
			viewhodler.tv_ltj.setText(Tools.isNull(map.get("price") + "") ? "一" : (map.get("price") + ""));
		}
		if (type == 3) {
			viewhodler.tv_ltj.setVisibility(View.VISIBLE);
			viewhodler.tv_ltj.setText(Tools.isNull(map.get("price") + "") ? "一" : (map.get("price") + ""));
		}

		return view;
	}

	/**
	 * Holds the views of one inflated row so they are looked up only once.
	 */
	class Viewhodler {
		TextView tv_name;
		TextView tv_jhl;
		TextView tv_chl;
		TextView tv_xsl;
		TextView tv_ltj;
		LinearLayout ll_xscp;
	}
}
