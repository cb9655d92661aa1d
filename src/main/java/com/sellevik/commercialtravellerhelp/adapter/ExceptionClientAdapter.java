/*
 * Fills the rows of a list of exceptional visits or stores with the client name, the person and
 * region, and the previous and current sales from each map. A view is inflated only when none is
 * recycled. The icon is switched to the shop icon for every row once setClass has been given "1".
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
 * 异常拜访 异常门店
 * 
 * 
 */
public class ExceptionClientAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public ExceptionClientAdapter(Context context,
			List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is used, so the four TextViews and the icon are looked up again on each bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_exception_client,
					null);
		}
		HashMap<String, Object> item = data.get(position);
		TextView tv_client_name = (TextView) convertView.findViewById(R.id.tv_client_name);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_top = (TextView) convertView.findViewById(R.id.tv_top);
		TextView tv_now = (TextView) convertView.findViewById(R.id.tv_now);
		tv_client_name.setText(item.get("client_name")+"");
		tv_name.setText(item.get("realname")+" "+item.get("region_named"));
		tv_top.setText(item.get("prev_sale")+"");
		tv_now.setText(item.get("now_sale")+"");
		ImageView tv_icon = (ImageView) convertView.findViewById(R.id.tv_icon);
		// mClass applies to the whole adapter, so every row gets the same icon. A value other than
		// "1", or null before setClass is called, keeps the layout's own icon.
		if("1".equals(mClass)){
			tv_icon.setImageResource(R.drawable.icon_shop);
		}
		return convertView;
	}
	
	
	private String mClass;
	public void setClass(String mClass){
		this.mClass = mClass;
	}
}
