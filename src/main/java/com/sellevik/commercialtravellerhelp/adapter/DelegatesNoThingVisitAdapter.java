/*
 * Lists people by rank, each row showing a 1-based number, real name, role description and region
 * name, with the row's views cached in a ViewHodler stored as the view tag. It also keeps llp, a
 * per-row list of show/hide flags rebuilt on every notifyDataSetChanged, and several settings that
 * callers store and read back through getters and setters.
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
import java.util.List;

/**
 * 未拜访代表adapter
 * 
 * 
 */
public class DelegatesNoThingVisitAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> data;
	private Context context;
	/**
	 * Stays "1" until setClasss changes it.
	 */
	private String classs = "1";
	private LayoutInflater inflater;
	private boolean isTaskAttention = false;
	private boolean isDesc = false;
	protected HashMap<String, String> screenValue;

	/**
	 * Holds one flag string per data row; showOrhide shows a view only for "s", and only
	 * notifyDataSetChanged fills the list.
	 */
	ArrayList<String> llp = new ArrayList<String>();

	public DelegatesNoThingVisitAdapter(List<HashMap<String, Object>> data, Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public String getClasss() {
		return classs;
	}

	public void setClasss(String classs) {
		this.classs = classs;
	}

	public HashMap<String, String> getScreenValue() {
		return screenValue;
	}

	public void setScreenValue(HashMap<String, String> screenValue) {
		this.screenValue = screenValue;
	}

	public boolean isTaskAttention() {
		return isTaskAttention;
	}

	public void setTaskAttention(boolean isTaskAttention) {
		this.isTaskAttention = isTaskAttention;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isDesc() {
		return isDesc;
	}

	public void setDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHodler viewhodler;
		// A fresh row is inflated and its views are cached in the tag; a recycled row reuses the
		// cached holder.
		if (convertView == null) {
			viewhodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_delegates_nothing_visit_date_list, null);
			viewhodler.tv_pm = (TextView) convertView.findViewById(R.id.tv_pm);
			viewhodler.tv_realname = (TextView) convertView.findViewById(R.id.tv_realname);
			viewhodler.tv_role_description = (TextView) convertView.findViewById(R.id.tv_role_description);
			viewhodler.tv_region_named = (TextView) convertView.findViewById(R.id.tv_region_named);
			
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) convertView.getTag();
		}
		final HashMap<String, Object> map = data.get(position);
		// The rank is the position plus one, so the first row reads 1.
		viewhodler.tv_pm.setText((position + 1) + "");
		viewhodler.tv_realname.setText("" + map.get("realname"));
		viewhodler.tv_role_description.setText("" + map.get("role_description"));
		viewhodler.tv_region_named.setText("" + map.get("region_named"));
		
		return convertView;
	}

	/**
	 * Shows v when the row's llp entry is "s" and hides it otherwise. llp must already hold an
	 * entry for position, or get throws IndexOutOfBoundsException.
	 */
	private void showOrhide(View v, int position) {
		if ("s".equals(llp.get(position))) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		llp.clear();
		for (int i = 0; i < data.size(); i++) {
			llp.add("h");
		}
	}

	/**
	 * Holds the views of one row, looked up once when the row is inflated.
	 */
	class ViewHodler {
		TextView tv_pm;
		TextView tv_realname;
		TextView tv_role_description;
		TextView tv_region_named;
		
	}
}
