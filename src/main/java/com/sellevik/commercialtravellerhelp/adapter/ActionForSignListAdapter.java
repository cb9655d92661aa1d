/*
 * Binds sign-in records for an activity to recycled sign_time_layout rows. Each row shows the
 * person, region and role, completion state, and the sign-in, dwell and sign-out texts. Subviews
 * are cached in a ViewHolder kept as the row's tag. The coloured header strip is chosen by list
 * position, not by record content: row 0 gets checkFzr's green style, row 1 gets checkZy's yellow
 * style, and later rows hide it.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class ActionForSignListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	public ActionForSignListAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		// Views are looked up only when a row is first inflated. Later binds reuse the cached
		// holder, so each visible state is set again below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sign_time_layout, null);

			viewHolder.sign_status_rl = (RelativeLayout) convertView.findViewById(R.id.sign_status_rl);
			viewHolder.sign_people = (TextView) convertView.findViewById(R.id.sign_people);
			viewHolder.sign_named_description = (TextView) convertView.findViewById(R.id.sign_named_description);
			viewHolder.sign_people_status = (TextView) convertView.findViewById(R.id.sign_people_status);

			viewHolder.sign_in_time = (TextView) convertView.findViewById(R.id.sign_in_time);
			viewHolder.sign_stop_time = (TextView) convertView.findViewById(R.id.sign_stop_time);
			viewHolder.sign_out_time = (TextView) convertView.findViewById(R.id.sign_out_time);

			viewHolder.top_f = (TextView) convertView.findViewById(R.id.action_comment_info_item_top_f);
			viewHolder.top_sj = (TextView) convertView.findViewById(R.id.action_comment_info_item_top_sj);
			viewHolder.top_ll = (LinearLayout) convertView.findViewById(R.id.action_comment_info_item_top_ll);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.sign_status_rl.setVisibility(View.VISIBLE);
		// Every text below is read from this one map; missing keys print as null.
		HashMap<String, Object> info = data.get(position);
		String sub_class = "" + info.get("duty");
		// Completion is read as text: "1" gives the completed label in the small green style. Any
		// other value, a missing one included, gives the not-completed label in red.
		String sign_type = "" + info.get("is_finish");
		viewHolder.sign_people_status.setText("1".equals(sign_type) ? "已完成" : "未完成");
		viewHolder.sign_people_status.setTextAppearance(mContext,
				"1".equals(sign_type) ? R.style.font_size_small_green_action
						: R.style.font_size_small_red_action);
		// Region and role are separated by five spaces.
		viewHolder.sign_named_description.setText(info.get("region_named") + "     " + info.get("role_description"));
		viewHolder.sign_people.setText("" + info.get("realname"));
		viewHolder.sign_in_time.setText(info.get("sign_in_date") + "");
		viewHolder.sign_out_time.setText(info.get("sign_out_date") + "");
		viewHolder.sign_stop_time.setText(info.get("dwell_text") + "");
		// list_line is not cached in the holder, so it is looked up again on every bind.
		convertView.findViewById(R.id.list_line).setVisibility(View.VISIBLE);

		// Because the header depends only on position, rows 0 and 1 always carry a header even
		// when reused for other records. Every other row is hidden here, which undoes a header
		// left from a recycled row 0 or 1.
		switch (position) {
		case 0:
			checkFzr(viewHolder);
			break;
		case 1:
			checkZy(viewHolder);
			break;
		default:
			viewHolder.top_ll.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		TextView sign_people, sign_named_description, sign_people_status;
		TextView sign_in_time, sign_stop_time, sign_out_time;
		TextView top_f, top_sj;
		RelativeLayout sign_status_rl;
		LinearLayout top_ll;

	}

	/**
	 * Makes the header visible with the green backgrounds on both header views.
	 */
	private void checkFzr(ViewHolder viewHolder){
		viewHolder.top_ll.setVisibility(View.VISIBLE);
		viewHolder.top_f.setText("   负责人");
		viewHolder.top_f.setBackgroundResource(R.drawable.action_comment_info_item_top_green_f);
		viewHolder.top_sj.setBackgroundResource(R.drawable.action_comment_info_item_top_green_sj);
	}

	/**
	 * Yellow counterpart of checkFzr, applied to row 1.
	 */
	private void checkZy(ViewHolder viewHolder){
		viewHolder.top_ll.setVisibility(View.VISIBLE);
		viewHolder.top_f.setText("   活动组员");
		viewHolder.top_f.setBackgroundResource(R.drawable.action_comment_info_item_top_yellow_f);
		viewHolder.top_sj.setBackgroundResource(R.drawable.action_comment_info_item_top_yellow_sj);
	}
}
