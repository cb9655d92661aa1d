/*
 * Single-choice client list. The chosen client is held in a map keyed by client_id, with the row
 * map as value, and that map is shared with the caller. getView colours and checks rows according
 * to that map; a tap selects or deselects. setlist re-links a stored selection to the matching row
 * after the list data changes.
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
 * 医院（客户）单选列表：点一行选中它（再点取消），选中的客户以 client_id 为键存进 getGoodsid()，
 * 值为该行。传入的 map 为已选中的客户，会直接在其上修改。
 */
public class HosIdSelectedAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> alarms;
	private Context context;
	/**
	 * The caller's map is used as is, so selections made here are visible to the caller without
	 * copying. Once any tap adds a client, the map holds exactly one entry.
	 */
	private HashMap<String, Object> goodsid;

	public HosIdSelectedAdapter(ArrayList<HashMap<String, Object>> alarms, Context context,
			HashMap<String, Object> map) {
		this.alarms = alarms;
		this.context = context;
		// With null, an empty map is used and the caller must read the result through getGoodsid.
		this.goodsid = map == null ? new HashMap<String, Object>() : map;
	}

	public HashMap<String, Object> getGoodsid() {
		return goodsid;
	}

	/**
	 * 列表换了数据后调用：已选中的客户换成列表中同一 client_id 的整行（带地区、地址），再刷新。
	 */
	public void setlist() {
		// Only ids already selected are replaced. A selected client missing from the new list
		// keeps its old row.
		for (int i = 0; i < alarms.size(); i++) {
			String id = alarms.get(i).get("client_id") + "";
			if (goodsid.containsKey(id)) {
				goodsid.put(id, alarms.get(i));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_hos_id_selected, null);
		}
		final HashMap<String, Object> item = alarms.get(position);
		final String id = item.get("client_id") + "";
		// A row counts as selected purely by key presence; the stored value is not compared.
		boolean selected = goodsid.containsKey(id);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_hos_name);
		tvName.setText(item.get("name") + "");
		// The selected name is green and all others black, set on every bind so recycled rows are
		// corrected.
		tvName.setTextColor(context.getResources().getColor(selected ? R.color.green : R.color.black));
		((TextView) convertView.findViewById(R.id.tv_hos_address)).setText(item.get("address") + "");
		((CheckBox) convertView.findViewById(R.id.cb_hos)).setChecked(selected);
		// The listener is attached to ll_hos_item, so only taps inside that area toggle the
		// selection.
		convertView.findViewById(R.id.ll_hos_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the selected client clears the choice. Tapping another clears the map
				// first and then adds the new one, which keeps at most one selection.
				if (goodsid.containsKey(id)) {
					goodsid.remove(id);
				} else {
					goodsid.clear();
					goodsid.put(id, item);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
