/*
 * Binds article rows from MyBaseAdapter's data; both fields go through Tools.getValue rather than
 * string concatenation, so that helper decides how a missing value is shown.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

/**
 * 医生的文章列表：标题和日期（create_date）。点击由列表处理（取 article_id 打开详情）。
 */
public class WzAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public WzAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates with the inflater built from the constructor's context.
			convertView = inflater.inflate(R.layout.item_wz, null);
		}
		HashMap<String, Object> item = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_wz_title)).setText(Tools.getValue(item.get("title")));
		((TextView) convertView.findViewById(R.id.tv_wz_date)).setText(Tools.getValue(item.get("create_date")));
		return convertView;
	}
}
