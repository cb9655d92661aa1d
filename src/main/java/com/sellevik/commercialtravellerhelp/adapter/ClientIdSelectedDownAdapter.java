/*
 * Shows each record's "name" in a simple row built from the same layout as the expandable client
 * list. It uses only the name and the two icons. isCheck hides the selection icon entirely, and
 * setCheck redraws the list to apply it. The highlighted index from setPostion is compared in
 * getView but is not redrawn on its own. Every row is finally passed through setItemViewByStatus
 * with status 0, which disables the icon and hides the status image.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClientIdSelectedDownAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> alarms;
	private Context context;
	private ArrayList<String> goods;
	ViewHolder holder;
	private boolean isCheck = true;
	private Handler handler;

	public ArrayList<HashMap<String, Object>> getAlarms() {
		return alarms;
	}

	public void setAlarms(ArrayList<HashMap<String, Object>> alarms) {
		this.alarms = alarms;
	}

	public ClientIdSelectedDownAdapter(
			ArrayList<HashMap<String, Object>> alarms, Context context,
			Handler handler) {
		this.alarms = alarms;
		this.context = context;
		this.handler = handler;
	}

	public ClientIdSelectedDownAdapter(
			ArrayList<HashMap<String, Object>> alarms, Context context,
			boolean isCheck) {
		this.alarms = alarms;
		this.context = context;
		this.isCheck = isCheck;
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

	public ViewHolder getHolder() {
		return holder;
	}

	public void setHolder(ViewHolder holder) {
		this.holder = holder;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Redraws so every row picks up the new visibility of its selection icon.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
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

	private int selectPostion = -1;

	public int getPostion() {
		return selectPostion;
	}

	/**
	 * Stores the index without notifying; a later notifyDataSetChanged or setCheck makes getView
	 * use it.
	 */
	public void setPostion(int selectPostion) {
		this.selectPostion = selectPostion;
	}

	/**
	 * Fills the index-keyed map with false for every current position.
	 */
	public void initMap() {
		if (alarms != null) {
			int size = alarms.size();
			for (int i = 0; i < size; i++) {
				map.put(i, false);
			}
		}
	}

	private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_client_muti_layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.cb_select = (ImageView) convertView
					.findViewById(R.id.cb_seleced);
			holder.cb_status = (ImageView) convertView
					.findViewById(R.id.cb_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = alarms.get(position);
		// The icon is only ever hidden here, never shown again.
		if (!isCheck) {
			holder.cb_select.setVisibility(View.INVISIBLE);
		}
		holder.name.setText(map.get("name") + "");
		if (position == selectPostion) {
			holder.cb_select.setImageResource(R.drawable.ks_uncheck);
		} else {
			holder.cb_select.setImageResource(R.drawable.ks_checked);
		}
		// Status 0 disables the icon, removes the status image from layout and sets the checked
		// image.
		setItemViewByStatus(holder, 0);
		return convertView;
	}

	/**
	 * Status 1 enables the icon with the private marker; any other value besides 0 disables it and
	 * keeps the status image's space.
	 */
	public void setItemViewByStatus(ViewHolder holder, int status) {
		switch (status) {
		case 0:
			holder.cb_select.setEnabled(false);
			holder.cb_select.setClickable(false);
			holder.cb_status.setVisibility(View.GONE);
			holder.cb_status.setImageResource(R.drawable.ic_share);
			holder.cb_select.setImageResource(R.drawable.ks_checked);

			break;
		case 1:
			holder.cb_select.setEnabled(true);
			holder.cb_select.setClickable(true);
			holder.cb_status.setVisibility(View.VISIBLE);
			holder.cb_status.setImageResource(R.drawable.ic_private);
			holder.cb_select.setImageResource(R.drawable.ic_contact_open);
			break;

		default:
			holder.cb_select.setEnabled(false);
			holder.cb_select.setClickable(false);
			holder.cb_status.setVisibility(View.INVISIBLE);
			holder.cb_select.setImageResource(R.drawable.ks_uncheck);
			break;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView name;
		public ImageView cb_select, cb_status;
	}
}
