/*
 * Renders a ranked article list in which each row shows a 1-based rank, the "title" and a reader
 * count from "count". The first three rows get a badge background with white rank text; the rest
 * get a transparent background with gray text.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class ArticleAdapter extends MyBaseAdapter<HashMap<String, Object>> {


	public ArticleAdapter(Context mContext, List<HashMap<String, Object>> data) {
		super(mContext, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but child views are looked up again on every bind.
		if(convertView==null)
		{
			convertView=View.inflate(mContext, R.layout.item_article, null);
		}
		HashMap<String, Object> item=data.get(position);
		TextView tvPositon=(TextView)convertView.findViewById(R.id.tv_position);
		TextView tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
		TextView tvCount=(TextView)convertView.findViewById(R.id.tv_count);
		tvPositon.setText((position+1)+"");
		tvTitle.setText(item.get("title")+"");
		tvCount.setText("阅读人数"+item.get("count"));
		// Both branches set background and text colour so a recycled top-three row loses its
		// badge. For example, position 2 shows a badged "3" and position 3 shows a plain "4".
		if(position<3)
		{
			tvPositon.setBackgroundResource(R.drawable.client_heat_num_back);
			tvPositon.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		else
		{
			tvPositon.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			tvPositon.setTextColor(mContext.getResources().getColor(R.color.bc_gray));
		}
		return convertView;
	}

}
