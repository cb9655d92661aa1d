/*
 * Shows one checkbox row per name, with the box ticked when that name is a key in goodsid. A tap
 * on any part of the row clears goodsid, stores that name alone, redraws the list and passes
 * goodsid to the listener if one is set. goodsid is the caller's map when one is given, so the
 * caller sees each change.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单选列表（活动形式等）：点一行即选中该项（替换原来的选择），并通过 myOnClickListener 回传；
 * 选中的名称是 getGoodsid() 的唯一键。
 */
public class ActionDxSelectedAdapter extends BaseAdapter {

	public interface myOnClickListener {
		void myOnClickListener(HashMap<String, String> map);
	}

	private ArrayList<String> levels;
	private Context context;
	private HashMap<String, String> goodsid;
	private myOnClickListener onClick;

	/** map 为已选中的项，会直接在其上修改 */
	public ActionDxSelectedAdapter(ArrayList<String> levels, Context context, HashMap<String, String> map) {
		this.levels = levels;
		this.context = context;
		// A null map is replaced by an empty one, so getGoodsid never returns null.
		this.goodsid = map == null ? new HashMap<String, String>() : map;
	}

	public HashMap<String, String> getGoodsid() {
		return goodsid;
	}

	public void setOnClick(myOnClickListener onClick) {
		this.onClick = onClick;
	}

	@Override
	public int getCount() {
		return levels.size();
	}

	@Override
	public Object getItem(int position) {
		return levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_action_dx_selected, null);
		}
		final String level = levels.get(position);
		((TextView) convertView.findViewById(R.id.tv_action_dx)).setText(level);
		((CheckBox) convertView.findViewById(R.id.cb_action_dx)).setChecked(goodsid.containsKey(level));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing before the put keeps at most one name selected, and its value is always
				// the empty string.
				goodsid.clear();
				goodsid.put(level, "");
				notifyDataSetChanged();
				if (onClick != null) {
					// The listener receives the live map, not a copy.
					onClick.myOnClickListener(goodsid);
				}
			}
		});
		return convertView;
	}
}
