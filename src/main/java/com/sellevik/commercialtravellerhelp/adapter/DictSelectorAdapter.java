/*
 * Renders a list of maps as contact rows, each with a text label, two indicator images and a
 * letter header. The public flags three and type choose which key the label shows. The selected
 * index shows one image, and proSelect turns the name green and shows a second image. A row's
 * header shows the upper-cased first character of name_py only when it differs from the previous
 * row's, so rows sorted by name_py group under one letter each.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DictSelectorAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> mFilterList;
	private Context context;
	/**
	 * Value 2 shows the "brand" entry; any other value shows "name", unless three is set.
	 */
	public int type = 1;
	private int selected = -1;
	public int proSelect = -1;
	private boolean isHead;
	/**
	 * When true, the label shows "department_name" and type is ignored.
	 */
	public boolean three;

	public DictSelectorAdapter(Context ctx,
			ArrayList<HashMap<String, Object>> mFilterList, boolean isHead) {
		this.context = ctx;
		this.mFilterList = mFilterList;
		this.isHead = isHead;
	}

	@Override
	public int getCount() {
		return mFilterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilterList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Returns 0 for every row.
		return 0;
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Redraws at once; proSelect is a public field with no setter, so changing it needs a separate
	 * notifyDataSetChanged call.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contacts_list_item, parent, false);
		}
		HashMap<String, Object> hashMap = mFilterList.get(position);
		TextView contact_name = (TextView) convertView
				.findViewById(R.id.contacts_name);
		if(three){
			contact_name.setText(hashMap.get("department_name") + "");
		}else if(type == 2){
			contact_name.setText(hashMap.get("brand") + "");
		}else{
			contact_name.setText(hashMap.get("name") + "");
		}
		ImageView img = (ImageView) convertView
				.findViewById(R.id.choose_contact);

		ImageView choose_img = (ImageView) convertView
				.findViewById(R.id.choose_img);

		// The default -1 matches no position, so no row shows this image until setSelected is
		// called.
		if (position == selected) {
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}
		// Both branches set colour and visibility, because a recycled row may still carry the
		// green state of an earlier row.
		if (proSelect == position) {
			contact_name.setTextColor(context.getResources().getColor(
					R.color.green1));
			choose_img.setVisibility(View.VISIBLE);
		} else {
			contact_name.setTextColor(context.getResources().getColor(
					R.color.black));
			choose_img.setVisibility(View.GONE);
		}

		TextView tvTag = (TextView) convertView
				.findViewById(R.id.pb_item_LetterTag);
		// Each map needs a non-empty name_py; "zhang" gives "Z".
		String currentLetterTag = (hashMap.get("name_py").toString().charAt(0)+"").toUpperCase();
		// The first row always shows its letter, since there is no previous row to compare with.
		if (position == 0) {
			tvTag.setVisibility(View.VISIBLE);
			tvTag.setText(currentLetterTag);
		} else {
			// If the row above has "zhou", its letter is also "Z" and this header is hidden; a row
			// with "li" after it would show "L".
			String lastLetterTag = (mFilterList.get(position - 1)
					.get("name_py").toString().charAt(0)+"").toUpperCase();
			if (currentLetterTag.equals(lastLetterTag)) {
				tvTag.setVisibility(View.GONE);
			} else {
				tvTag.setVisibility(View.VISIBLE);
				tvTag.setText(currentLetterTag);
			}
		}
		return convertView;
	}
}
