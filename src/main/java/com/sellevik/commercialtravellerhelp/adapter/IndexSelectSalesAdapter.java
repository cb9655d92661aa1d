/*
 * Lists salespeople for selection, showing real name, the "named" field in the address slot and
 * the role description per row. Rows are backed by the list passed to the constructor, with a
 * ViewHodler cached in each row's tag so that recycled views skip lookups. Only products and
 * inflater are read while binding; the is_activity flag is exposed through a getter and setter but
 * not read by getView.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class IndexSelectSalesAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> products;
	private LayoutInflater inflater;
	private String type = "1";
	private Context context;
	private SqliteDao dao;
	private boolean is_activity = false;

	private DisplayImageOptions options;

	private ImageLoader loader = ImageLoader.getInstance();

	/**
	 * Only the list and an inflater built from the context are stored; the context itself is not
	 * kept.
	 */
	public IndexSelectSalesAdapter(ArrayList<HashMap<String, Object>> products,
			Context context) {

		this.products = products;

		this.type = this.type;

		inflater = LayoutInflater.from(context);

	}

	public boolean isIs_activity() {
		return is_activity;
	}

	public void setIs_activity(boolean is_activity) {
		this.is_activity = is_activity;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;

		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_sales_name, null);
			hodler.tv_name = (TextView) convertView.findViewById(R.id.name);
			hodler.tv_desc = (TextView) convertView.findViewById(R.id.address);
			hodler.tv_role = (TextView) convertView.findViewById(R.id.sales);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// Values are concatenated with "", so a missing key is shown as "null".
		HashMap<String, Object> map = products.get(position);

		// The "named" value goes into the view with id address, and role_description into the view
		// with id sales.
		hodler.tv_desc.setText(""+map.get("named"));
		hodler.tv_role.setText(""+map.get("role_description"));

		hodler.tv_name.setText(map.get("realname") + "");

		return convertView;
	}

	class ViewHodler {
		public TextView tv_role;
		TextView tv_desc;
		public TextView tv_name;

	}

}
