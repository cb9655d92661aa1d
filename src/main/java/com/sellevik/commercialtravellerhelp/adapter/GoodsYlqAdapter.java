/*
 * Multi-select product list with two stores of selection kept in step: saveMap (goods_id mapped to
 * the display name) and each row's is_selected field. The constructor seeds saveMap from rows
 * already marked "1". Each tap updates both stores and redraws the whole list.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 医生购买产品的多选列表：行上 is_selected 为 "1" 的产品开始就是选中的；点一行切换选中，
 * 同时改写这一行的 is_selected（取消时页面用备份的行恢复）。saveMap 的键为选中产品的 goods_id，
 * 值为 name_spec。
 */
public class GoodsYlqAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Public so the page can read the chosen products directly; the keys are goods_id values
	 * turned into strings.
	 */
	public HashMap<String, String> saveMap = new HashMap<String, String>();

	public GoodsYlqAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
		// Seeding happens only here, so rows added to the list later are never scanned for
		// is_selected.
		for (HashMap<String, Object> item : data) {
			if ("1".equals("" + item.get("is_selected"))) {
				saveMap.put("" + item.get("goods_id"), "" + item.get("name_spec"));
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_ylq, null);
		}
		final HashMap<String, Object> item = data.get(position);
		final String goodsId = "" + item.get("goods_id");
		((TextView) convertView.findViewById(R.id.tv_goods_ylq_name)).setText("" + item.get("name_spec"));
		((CheckBox) convertView.findViewById(R.id.cb_goods_ylq)).setChecked(saveMap.containsKey(goodsId));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap removes the product if present, otherwise adds it, and mirrors the change
				// into is_selected as "0" or "1".
				if (saveMap.containsKey(goodsId)) {
					saveMap.remove(goodsId);
					item.put("is_selected", "0");
				} else {
					saveMap.put(goodsId, "" + item.get("name_spec"));
					item.put("is_selected", "1");
				}
				// Redraws every visible row because only this way do the checkboxes pick up the
				// new saveMap contents.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
