/*
 * Lists each client's name, visit count and sales count. A tap on the name text, not the whole
 * row, hands the view and the full name to an optional listener. This lets the caller show a name
 * that the row truncates.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 终端分析明细：每行一个终端的名称、受访数与销量；点终端名称把完整名称交给 click 显示。
 */
public class ClientAisaDeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Receives the tapped TextView together with the complete name string, so the caller can
	 * anchor a popup to the view.
	 */
	public interface onClickLister {
		void onClick(TextView view, String text);
	}

	private onClickLister click;

	public ClientAisaDeAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	public void setClick(onClickLister click) {
		this.click = click;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_client_aisa_de, null);
		}
		HashMap<String, Object> map = data.get(position);
		final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_visit = (TextView) convertView.findViewById(R.id.tv_visit);
		TextView tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
		// Captured as final for the click listener; a missing client_name becomes the text "null".
		final String name = "" + map.get("client_name");
		tv_name.setText(name);
		tv_visit.setText("" + map.get("visit_count"));
		tv_sales.setText("" + map.get("sales_count"));
		// A new listener is set on every bind, replacing the one on a recycled view, so a tap
		// always reports the row currently shown.
		tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps on the name do nothing.
				if (click != null) {
					click.onClick(tv_name, name);
				}
			}
		});
		return convertView;
	}
}
