/*
 * The icon depends on the adapter-wide mClass field, not on each row, so all rows share one icon;
 * set mClass before the list is drawn, or call notifyDataSetChanged after changing it.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 按名称匹配到的平台终端：名称和地址，mClass 为 "1" 时是药店图标，否则是医院图标。
 */
public class MarchNameAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	public String mClass;

	public MarchNameAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_march_name, null);
		}
		// Fields are read by string concatenation, so an absent name shows as "null".
		HashMap<String, Object> map = data.get(position);
		ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		// Calling equals on the literal means a null mClass selects the hospital icon.
		img_icon.setImageResource("1".equals(mClass) ? R.drawable.icon_shop : R.drawable.icon_hospital);
		tv_name.setText(map.get("name") + "");
		tv_address.setText(map.get("location") + " " + map.get("address"));
		return view;
	}
}
