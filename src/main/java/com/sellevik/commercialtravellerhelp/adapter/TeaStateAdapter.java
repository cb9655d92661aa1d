/*
 * Single-choice list of options. Each row shows its "title", or its "text" when the title is
 * empty, with a tick and green text on the chosen row and grey text on the others. The choice
 * lives in the public positionb field, which callers set before refreshing the list.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class TeaStateAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> stateList;
	private Context context;
	/**
	 * Index of the selected row; the starting value -1 matches no position, so nothing is ticked.
	 */
	public int positionb = -1;

	public TeaStateAdapter(ArrayList<HashMap<String, Object>> stateList, Context context) {
		this.stateList = stateList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return stateList.size();
	}

	@Override
	public Object getItem(int position) {
		return stateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_screen, null);
		}
		HashMap<String, Object> stateMap = stateList.get(position);
		TextView screen_name = (TextView) convertView.findViewById(R.id.screen_name);
		if(!Tools.isNull(stateMap.get("title")+"")){
			screen_name.setText(stateMap.get("title") + "");
		}else{// 没有title时显示text
			screen_name.setText(stateMap.get("text") + "");
		}
		ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
		
		if (positionb == position) {
			img_yes.setVisibility(View.VISIBLE);
			screen_name.setTextColor(context.getResources().getColor(R.color.green1));
		} else {
			// INVISIBLE rather than GONE keeps the tick's space reserved on unselected rows.
			img_yes.setVisibility(View.INVISIBLE);
			screen_name.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}

}
