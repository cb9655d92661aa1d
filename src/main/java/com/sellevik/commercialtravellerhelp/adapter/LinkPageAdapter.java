/*
 * Shows linked terminals and forwards a delete tap to the registered ItemChecked, leaving removal
 * of the row and any refresh to that listener. The listener is optional; with none set, taps do
 * nothing.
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
 * 关联列表：每行显示关联终端的名称、编号和关联日期；点删除时把行位置和它的 class（1药店,2医院）交给 ItemChecked。
 */
public class LinkPageAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	private ItemChecked itemChecked;

	public LinkPageAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	/**
	 * Implemented by the screen that owns the list; it receives the row position and the class
	 * string.
	 */
	public interface ItemChecked {
		void onCheck(int position, String itemClass);
	}

	public void setItemChecked(ItemChecked itemChecked) {
		this.itemChecked = itemChecked;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_link_page, null);
		}
		final HashMap<String, Object> map = data.get(position);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_name.setText(map.get("name") + "");
		tv_id.setText("ID:" + map.get("number"));
		tv_time.setText("关联日期:" + map.get("start_date"));
		view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemChecked != null) {
					// position is the adapter position captured when this row was bound; a missing
					// class value arrives as the string "null".
					itemChecked.onCheck(position, map.get("class") + "");
				}
			}
		});
		return view;
	}
}
