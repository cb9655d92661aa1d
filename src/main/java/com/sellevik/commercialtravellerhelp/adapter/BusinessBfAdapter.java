/*
 * Lists options, showing each map's "text" in adapter_value, as a multi-select whose state lives
 * in one shared map under "matter" as a comma-separated string of the selected texts. getView
 * marks a row as checked when its text is one of those tokens. Each row's click either removes the
 * text with removeItem or appends it, then redraws the whole list with notifyDataSetChanged so
 * every check image follows the new string. The caller reads the selection from "matter" in the
 * map it passed in.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessBfAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> diseaseList;
	private HashMap<String, Object> diseaseHashmap;


	public BusinessBfAdapter(ArrayList<HashMap<String, Object>> listAll,
			HashMap<String, Object> map) {
		this.diseaseList = listAll;
		this.diseaseHashmap = map;

	}

	@Override
	public int getCount() {
		return diseaseList.size();
	}

	@Override
	public Object getItem(int position) {
		return diseaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No holder is used, so the views are looked up again on every bind.
		if (convertView == null) {
			// 如果没有可用的View，那么创建新的
			convertView = View.inflate(parent.getContext(),
					R.layout.adapter_value, null);
		}

		final HashMap<String, Object> hashMap = diseaseList.get(position);

		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(hashMap.get("text") + "");

		final ImageView img_no = (ImageView) convertView
				.findViewById(R.id.img_no);
		final ImageView img_yes = (ImageView) convertView
				.findViewById(R.id.img_yes);

		if (!Tools.isNull(diseaseHashmap.get("matter") + "")) {
			if (isSelected(diseaseHashmap.get("matter") + "", hashMap.get("text")
					+ "")) {// 如果已选中当前项
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			} else {// 如果未选中当前项
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
		} else {
			// Stores an empty selection as "" in the shared map before any click reads it, so
			// later appends start from an empty string.
			diseaseHashmap.put("matter", "");
			img_yes.setVisibility(View.GONE);
			img_no.setVisibility(View.VISIBLE);
		}

		View ll_dis_click = convertView
				.findViewById(R.id.ll_value_click);
		// A new listener is set on each bind, so a recycled row's click acts on the item now at
		// this position, not the one the row showed before.
		ll_dis_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String dName = "";
				if (isSelected("" + diseaseHashmap.get("matter"), ""
						+ hashMap.get("text"))) {
					// 如果点击之前已经被选中
					dName = removeItem("" + diseaseHashmap.get("matter"), ""
							+ hashMap.get("text"));
					diseaseHashmap.put("matter", dName);
					notifyDataSetChanged();

				} else {// 点击之前没被选中
					if (Tools.isNull("" + diseaseHashmap.get("matter"))) {// 如果是空的，直接添加
						diseaseHashmap.put("matter",
								"" + hashMap.get("text"));
					} else {// 如果不是空的，就在原来的基础上添加当前项
						dName = "" + diseaseHashmap.get("matter");
						// Doubled commas are collapsed before appending; for example "A,,B" plus
						// "C" gives "A,B,C".
						if (dName.contains(",,")) {// 连续的逗号合并为一个
							dName = dName.replaceAll(",,", ",");
						}
						diseaseHashmap.put("matter",
								dName + "," + hashMap.get("text"));
					}
					notifyDataSetChanged();

				}
			}
		});

		return convertView;
	}

	/**
	 * Matches whole tokens only: with "AB,C", "C" counts as selected but "A" does not.
	 */
	private static boolean isSelected(String matter, String text) {
		for (String s : matter.split(",")) {
			if (s.equals(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the string without any copy of text and without empty tokens; for example, removing
	 * "A" from "A,,B,A" gives "B".
	 */
	private static String removeItem(String matter, String text) {
		StringBuilder sb = new StringBuilder();
		for (String s : matter.split(",")) {
			if (s.length() > 0 && !s.equals(text)) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

}
