/*
 * Shows search-history strings. Each row's delete icon reports its position to an optional
 * listener; removing the item and refreshing are left to the caller.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;

/**
 * 搜索历史列表：每行一条历史文字，点行尾的删除图标回调 OnClickLister.onClick(位置)。
 */
public class HistoryNameAdapter extends BaseAdapter {
	private ArrayList<String> data;
	private OnClickLister onClickLister;

	public HistoryNameAdapter(ArrayList<String> data) {
		this.data = data;
	}

	public void setOnclick(OnClickLister onClickLister) {
		this.onClickLister = onClickLister;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position is final so the click listener can capture it; the listener is reset on every
	 * bind, so a recycled row reports its current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_history_name, null);
		}
		((TextView) convertView.findViewById(R.id.tv_history_name)).setText(data.get(position));
		convertView.findViewById(R.id.img_history_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickLister != null) {
					// Only the position is passed; the adapter itself never changes data.
					onClickLister.onClick(position);
				}
			}
		});
		return convertView;
	}

	public interface OnClickLister {
		void onClick(int position);
	}
}
