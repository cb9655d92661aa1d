/*
 * Each row shows realname and role_description. A letter header appears only on the first row of
 * each initial, found by comparing the row's uppercase first letter of name_py with the previous
 * row's.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 人员选择列表：姓名和角色，按name_py首字母分组（列表须已按name_py排好），字母变化处显示字母头。
 */
public class PepSelectorAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> mFilterList;

	public PepSelectorAdapter(Context context, ArrayList<HashMap<String, Object>> mFilterList) {
		this.context = context;
		this.mFilterList = mFilterList;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_list_item, parent, false);
		}
		HashMap<String, Object> hashMap = mFilterList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.contacts_name);
		name.setText(hashMap.get("realname") + "  " + hashMap.get("role_description"));
		TextView tvTag = (TextView) convertView.findViewById(R.id.pb_item_LetterTag);
		// name_py must be present and non-empty on every row, since toString and charAt(0) need a
		// value.
		String letter = (hashMap.get("name_py").toString().charAt(0) + "").toUpperCase();
		// Row 0 compares with "", so it always gets a header; for example, name_py "li", "liu",
		// "ma" give headers L, none, M.
		String last = position == 0 ? "" : (mFilterList.get(position - 1).get("name_py").toString().charAt(0) + "").toUpperCase();
		if (letter.equals(last)) {
			// GONE is set explicitly because a recycled row may still show a header from an
			// earlier position.
			tvTag.setVisibility(View.GONE);
		} else {
			tvTag.setVisibility(View.VISIBLE);
			tvTag.setText(letter);
		}
		return convertView;
	}
}
