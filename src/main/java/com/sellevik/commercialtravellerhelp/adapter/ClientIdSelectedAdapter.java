/*
 * Binds each record in a list of maps to an expandable row that shows its "name", a lock-status
 * icon and, when "is_lock" is "1", a panel listing the record's "bindList" entries. The "map"
 * field remembers, per "flow_id" string, whether a row is expanded. getView reads that map to
 * restore each row's state when views are recycled. Click listeners on the icon and on the whole
 * header flip that flag. initMap only adds missing keys, so expansion survives setAlarms and
 * repeated calls.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientIdSelectedAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> alarms;
	private Context context;
	private ArrayList<String> goods;
	private ViewHolder holder;
	private Handler handler;
	/**
	 * Expanded flag per "flow_id" (stringified, so a missing id becomes the key "null"); true
	 * means the bound-terminal panel is shown.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<String, Boolean> map = new HashMap<String, Boolean>();

	public ArrayList<HashMap<String, Object>> getAlarms() {
		return alarms;
	}

	/**
	 * Replaces the data and registers any new flow_ids as collapsed; flags for ids already seen
	 * are kept.
	 */
	public void setAlarms(ArrayList<HashMap<String, Object>> alarms) {
		this.alarms = alarms;
		initMap();
	}

	public ClientIdSelectedAdapter(ArrayList<HashMap<String, Object>> alarms,
			Context context, Handler handler) {
		this.alarms = alarms;
		this.context = context;
		this.handler = handler;
		initMap();
	}

	/**
	 * Adds a false entry only for flow_ids not yet in the map, so calling it again never collapses
	 * an open row.
	 */
	public void initMap() {
		if (alarms != null) {
			int size = alarms.size();
			for (int i = 0; i < size; i++) {
				if (!map.containsKey(alarms.get(i).get("flow_id") + "")) {
					map.put(alarms.get(i).get("flow_id") + "", false);
				}
			}
		}
	}

	public ClientIdSelectedAdapter(ArrayList<HashMap<String, Object>> alarms,
			Context context, boolean isCheck) {
		this.alarms = alarms;
		this.context = context;
		initMap();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ArrayList<String> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<String> goods) {
		this.goods = goods;
	}

	private int postion = -1;
	private int currentPosition = 0;

	public int getPostion() {
		return postion;
	}

	/**
	 * Only stores the index; unlike setPostion it does not redraw the list.
	 */
	public void removeItem(int postion) {
		this.postion = postion;
	}

	/**
	 * Stores the highlighted row and redraws, so getView can compare each position against it.
	 */
	public void setPostion(int postion) {
		this.postion = postion;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below can reach this row's views.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_client_muti_layout, null);
			holder = new ViewHolder();
			holder.gl_ll = (LinearLayout) convertView
					.findViewById(R.id.gl_ll);
			holder.gl_data_ll = (LinearLayout) convertView
					.findViewById(R.id.gl_data_ll);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.cb_select = (ImageView) convertView
					.findViewById(R.id.cb_seleced);
			holder.ll_all_lx = (LinearLayout) convertView
					.findViewById(R.id.ll_all_lx);
			holder.cb_status = (ImageView) convertView
					.findViewById(R.id.cb_status);
			holder.gl_data_title = (TextView) convertView
					.findViewById(R.id.gl_data_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Shadows the expansion map; within this method "map" is the row's data, and the adapter
		// field is reached through ClientIdSelectedAdapter.this.
		HashMap<String, Object> map = alarms.get(position);
		holder.name.setText(map.get("name") + "");
		if (position == postion) {
			holder.cb_select.setImageResource(R.drawable.ks_checked);
		} else {
			holder.cb_select.setImageResource(R.drawable.ks_uncheck);
		}
		// The tag carries the flow_id so the click handlers look up the right expansion flag even
		// after the view is recycled for another row.
		holder.cb_select.setTag(map.get("flow_id") + "");
		// An "is_lock" that Tools.isNull treats as empty counts as 0; any other value must parse
		// as an int, and only 1 enables the row.
		setItemViewByStatus(
				holder,
				Integer.parseInt(Tools.isNull(map.get("is_lock") + "") == true ? "0"
						: map.get("is_lock") + ""));
		// Flips the row between expanded (panel visible, close icon) and collapsed (panel hidden,
		// open icon), storing the new flag under the tag's flow_id.
		holder.cb_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty map is refilled from the current data before the lookup.
				if (ClientIdSelectedAdapter.this.map.size() == 0) {
					initMap();
				}
				String s = "" + v.getTag();
				if (!ClientIdSelectedAdapter.this.map.get(s)) {
					holder.gl_ll.setVisibility(View.VISIBLE);
					holder.cb_select
							.setImageResource(R.drawable.ic_contact_close);
					ClientIdSelectedAdapter.this.map.put(s, true);
				} else {
					holder.gl_ll.setVisibility(View.GONE);
					holder.cb_select
							.setImageResource(R.drawable.ic_contact_open);
					ClientIdSelectedAdapter.this.map.put(s, false);
				}
			}
		});
		// Tapping anywhere on the header row does the same toggle as the icon, reading the flow_id
		// from the icon's tag.
		holder.ll_all_lx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClientIdSelectedAdapter.this.map.size() == 0) {
					initMap();
				}
				String s = "" + holder.cb_select.getTag();
				if (!ClientIdSelectedAdapter.this.map.get(s)) {
					holder.gl_ll.setVisibility(View.VISIBLE);
					holder.cb_select
							.setImageResource(R.drawable.ic_contact_close);
					ClientIdSelectedAdapter.this.map.put(s, true);
				} else {
					holder.gl_ll.setVisibility(View.GONE);
					holder.cb_select
							.setImageResource(R.drawable.ic_contact_open);
					ClientIdSelectedAdapter.this.map.put(s, false);
				}
			}
		});
		// Restores the saved state on every bind, since a recycled view may still show another
		// row's panel or icon.
		if (ClientIdSelectedAdapter.this.map != null
				&& ClientIdSelectedAdapter.this.map.containsKey(map.get("flow_id") + "")) {
			if (ClientIdSelectedAdapter.this.map.get(map.get("flow_id") + "")) {
				holder.gl_ll.setVisibility(View.VISIBLE);
				holder.cb_select.setImageResource(R.drawable.ic_contact_close);
			} else {
				holder.gl_ll.setVisibility(View.GONE);
				// A collapsed row with is_lock 0 is drawn unchecked and made unclickable;
				// otherwise it shows the open icon.
				if (Integer.parseInt(Tools.isNull(map.get("is_lock") + "") ? "0"
						: map.get("is_lock") + "") == 0) {
					holder.cb_select.setImageResource(R.drawable.ks_uncheck);
					holder.cb_select.setEnabled(false);
					holder.cb_select.setClickable(false);
					holder.ll_all_lx.setEnabled(false);
					holder.ll_all_lx.setClickable(false);
				} else {
					holder.cb_select
							.setImageResource(R.drawable.ic_contact_open);
				}
			}
		} else {
			holder.gl_ll.setVisibility(View.GONE);
			if (Integer.parseInt(Tools.isNull(map.get("is_lock") + "") ? "0"
					: map.get("is_lock") + "") == 0) {
				holder.cb_select.setImageResource(R.drawable.ks_uncheck);
				holder.cb_select.setEnabled(false);
				holder.cb_select.setClickable(false);
				holder.ll_all_lx.setEnabled(false);
				holder.ll_all_lx.setClickable(false);
			} else {
				holder.cb_select.setImageResource(R.drawable.ic_contact_open);
			}
		}
		// Only rows with is_lock "1" have a panel; its children are cleared first so a recycled
		// view does not keep another row's entries.
		if ("1".equals(Tools.isNull(map.get("is_lock") + "") == true ? "0"
				: map.get("is_lock") + "")) {
			holder.gl_data_ll.removeAllViews();
			// Assumes "bindList" is present as a list whenever is_lock is "1". With 3 entries the
			// title reads "关联终端（3）".
			ArrayList<HashMap<String, Object>> bindList = (ArrayList<HashMap<String, Object>>) map
					.get("bindList");
			holder.gl_data_title.setText("关联终端（" + bindList.size() + "）");
			for (int j = 0; j < bindList.size(); j++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.item_client_muti_item_layout, null);
				((TextView) view.findViewById(R.id.client_name)).setText(""
						+ bindList.get(j).get("client_name"));
				((TextView) view.findViewById(R.id.client_goods)).setText(""
						+ bindList.get(j).get("goods_name_spec"));
				((TextView) view.findViewById(R.id.client_role)).setText(""
						+ bindList.get(j).get("charge_realname"));
				((TextView) view.findViewById(R.id.client_mobile)).setText(""
						+ bindList.get(j).get("charge_mobile"));
				holder.gl_data_ll.addView(view);
				// With 3 entries the divider shows under j=0 and j=1 and is hidden under j=2.
				view.findViewById(R.id.client_xian).setVisibility(
						bindList.size() - 1 == j ? View.GONE : View.VISIBLE);// 最后一个不显示
			}
		}
		return convertView;
	}

	/**
	 * Any status other than 1, including 0, leaves the row disabled with the status icon hidden
	 * but still taking space.
	 */
	public void setItemViewByStatus(ViewHolder holder, int status) {
		// Only status 1 makes the row selectable and expandable
		switch (status) {
		case 1:
			holder.cb_select.setEnabled(true);
			holder.cb_select.setClickable(true);
			holder.ll_all_lx.setEnabled(true);
			holder.ll_all_lx.setClickable(true);
			holder.cb_status.setVisibility(View.VISIBLE);
			holder.cb_status.setImageResource(R.drawable.ic_private);
			holder.cb_select.setImageResource(R.drawable.ic_contact_open);
			holder.gl_ll.setVisibility(View.GONE);
			break;
		default:
			holder.cb_select.setEnabled(false);
			holder.cb_select.setClickable(false);
			holder.ll_all_lx.setEnabled(false);
			holder.ll_all_lx.setClickable(false);
			holder.cb_status.setVisibility(View.INVISIBLE);
			holder.cb_select.setImageResource(R.drawable.ks_uncheck);
			holder.cb_select.setOnClickListener(null);
			holder.gl_ll.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views looked up once per inflated row and reused through the view's tag.
	 */
	private class ViewHolder {
		private TextView name, gl_data_title;
		private ImageView cb_select, cb_status;
		private LinearLayout gl_ll, gl_data_ll, ll_all_lx;
	}

}
