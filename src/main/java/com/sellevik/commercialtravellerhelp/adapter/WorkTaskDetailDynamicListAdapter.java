/*
 * Binds task log rows using the view-holder pattern: the three text views are looked up once, when
 * a row is inflated, and cached in the row's tag.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 工作任务详情-动态（日志）：每行一条日志，谁、做了什么、什么时间
 */
public class WorkTaskDetailDynamicListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public WorkTaskDetailDynamicListAdapter(Context mContext, List<HashMap<String, Object>> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_work_task_detail_dynamic, null);
			holder.tv_account_realname = (TextView) convertView.findViewById(R.id.tv_account_realname);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
			// Storing the holder as the tag is what lets recycled rows skip findViewById; the else
			// branch relies on every convertView having been created by this method.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = data.get(position);
		holder.tv_account_realname.setText("" + map.get("account_realname"));
		holder.tv_content.setText("" + map.get("content"));
		holder.tv_create_date.setText("" + map.get("create_date"));
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tv_account_realname;
		TextView tv_content;
		TextView tv_create_date;
	}
}
