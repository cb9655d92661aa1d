/*
 * Lists roles as rows showing the role description followed by its account count in brackets: a
 * description with count 3 shows as "description(3)". Rows are reused through ViewHolder, and a
 * click callback can be stored with setOnClick and read back with getViewHolder.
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
 * 工作任务
 */
public class WorkTaskTargetPersonListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public WorkTaskTargetPersonListAdapter(Context context,
			List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_work_task_person, null);
			holder = new ViewHolder();
			holder.iv_parent_to_sub = (ImageView) view
					.findViewById(R.id.iv_parent_to_sub);
			holder.tv_role_description = (TextView) view
					.findViewById(R.id.tv_role_description);
			holder.tv_parent_or_sub = (TextView) view
					.findViewById(R.id.tv_parent_or_sub);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final HashMap<String, Object> item = data.get(position);
		// Only the description text is set per row; the arrow image and the parent/sub text keep
		// the state the layout gives them.
		holder.tv_role_description.setText(item.get("role_description") + "("
				+ item.get("account_role_count") + ")");
		return view;
	}

	static class ViewHolder {
		ImageView iv_parent_to_sub;
		TextView tv_role_description;
		TextView tv_parent_or_sub;
	}

	public interface myOnClickListener {
		public void myOnClickListener();
	}

	/**
	 * Set through setOnClick and returned by getViewHolder; null until set.
	 */
	private myOnClickListener mOnClick;

	public void setOnClick(myOnClickListener onClick) {
		this.mOnClick = onClick;
	}

	public myOnClickListener getViewHolder() {
		return mOnClick;
	}
}
