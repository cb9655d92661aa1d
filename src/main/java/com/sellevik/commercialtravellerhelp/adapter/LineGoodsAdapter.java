/*
 * Renders one product per row with a checkbox image and keeps the selection in saveMap, which both
 * getView and each row's click listener read and write. A click toggles the row's key and calls
 * notifyDataSetChanged, so every visible row is redrawn from saveMap rather than patched one by
 * one. getSaveMap returns the live field itself, so changes made through it show on the next
 * redraw.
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
 * 选择分配产品：每行一个产品和勾选框。选中的产品放在 saveMap 中，键为 goods_id_dot，值为该行。
 */
public class LineGoodsAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	private HashMap<String, Object> saveMap = new HashMap<String, Object>();

	public LineGoodsAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	public HashMap<String, Object> getSaveMap() {
		return saveMap;
	}

	/** 换成调用方的选中集合（全选）并刷新 */
	public void setSaveMap(HashMap<String, Object> saveMap) {
		this.saveMap = saveMap;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_line_goods, null);
		}
		final HashMap<String, Object> map = data.get(position);
		// String concatenation turns a missing goods_id_dot into the key "null", so rows lacking
		// it share one selection slot.
		final String key = map.get("goods_id_dot") + "";
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView img_select = (ImageView) convertView.findViewById(R.id.img_select);
		tv_name.setText(map.get("name") + "");
		if (saveMap.containsKey(key)) {
			img_select.setImageResource(R.drawable.cbox_check);
		} else {
			img_select.setImageResource(R.drawable.cbox_un_check);
		}
		// 点击切换选中
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (saveMap.containsKey(key)) {
					saveMap.remove(key);
				} else {
					saveMap.put(key, map);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
