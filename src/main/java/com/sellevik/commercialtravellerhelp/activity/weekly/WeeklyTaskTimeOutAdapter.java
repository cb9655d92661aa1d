/*
 * Binds one list row per person's weekly overdue-task record. Each record is a HashMap with keys
 * such as "count_task_overdue", "count_task", "task_overdue_rate" and "is_plan". getView reuses
 * rows through the ViewHolder tag, writes the name, the region and an "(overdue/total)" count, and
 * chooses between the iv_percent image and the ll_finish block. It then sizes the bar in
 * initProgressBar, using total_max from setTotal_w and t_max, which is refreshed only when row 0
 * is bound.
 */
package com.sellevik.commercialtravellerhelp.activity.weekly;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class WeeklyTaskTimeOutAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, Object>> data;
	private int total_max;
	private int all_total;

	/**
	 * Shared pixel width for a row whose count_task equals total_max; it stays 0 until position 0
	 * has been bound.
	 */
	private int t_max = 0;

	public WeeklyTaskTimeOutAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public int getTotal_w() {
		return total_max;
	}

	/**
	 * total_max is the divisor for every bar width; leaving it 0 makes all bars zero-width.
	 */
	public void setTotal_w(int total_w) {
		this.total_max = total_w;
	}

	public int getAll_total() {
		return all_total;
	}

	public void setAll_total(int all_total) {
		this.all_total = all_total;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up once per inflated row and cached on its tag, so recycled rows
		// reuse the same holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_weekly_task_timeout,
					null);

			holder.tv_task_value = (TextView) convertView
					.findViewById(R.id.tv_task_value);

			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_user_role = (TextView) convertView
					.findViewById(R.id.tv_user_role);
			holder.tv_percent = (TextView) convertView
					.findViewById(R.id.tv_percent);

			holder.task_probar = (ProgressBar) convertView
					.findViewById(R.id.task_probar);

			holder.ll_finish = (LinearLayout) convertView
					.findViewById(R.id.ll_finish);

			holder.iv_percent = (ImageView) convertView
					.findViewById(R.id.iv_percent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> item = getItem(position);

		holder.tv_username.setText(item.get("realname") + "");
		holder.tv_address.setText(item.get("region_named") + "    "
				+ item.get("role_description"));
		holder.tv_user_role.setVisibility(View.GONE);

		// Shows the overdue count in red and the slash and total in grey, e.g. "(3/12)";
		// Html.fromHtml turns the font tags into styled spans.
		String text_run = "<font color='#808080'>(</font>"
				+ "<font color= '#FF0000'>" + item.get("count_task_overdue")
				+ "</font>" + "<font color= '#808080'>" + "/"
				+ item.get("count_task") + ")</font>";

		holder.tv_task_value.setText(Html.fromHtml(text_run));
		holder.tv_percent.setText(item.get("task_overdue_rate") + "%");

		// When is_plan is the string "0", the iv_percent image replaces the progress block. Both
		// branches set both views so a recycled row does not keep the other state.
		if ("0".equals(item.get("is_plan") + "")) {
			holder.iv_percent.setVisibility(View.VISIBLE);
			holder.ll_finish.setVisibility(View.GONE);
		} else {
			holder.iv_percent.setVisibility(View.GONE);
			holder.ll_finish.setVisibility(View.VISIBLE);
		}

		// The bar is updated even while ll_finish is hidden. Its progress is the overdue count out
		// of count_task, and either value failing to parse as an int throws NumberFormatException.
		initProgressBar(position, holder.task_probar, Integer.parseInt(item
				.get("count_task_overdue") + ""),
				Integer.parseInt(item.get("count_task") + ""));

		return convertView;
	}

	class ViewHolder {
		TextView tv_task_value, tv_username, tv_address, tv_user_role,
				tv_percent;
		ProgressBar task_probar;
		LinearLayout ll_finish;
		ImageView iv_percent;
	}

	/**
	 * Uses the same scaling as the completion list: width = max / total_max * t_max. For example,
	 * count_task 5 with total_max 20 and t_max 800 gives 200 pixels, while total_max 0 forces
	 * width 0.
	 */
	private void initProgressBar(int position, ProgressBar pb, int progress,
			int max) {
		if (position == 0) {
			t_max = (Utility.getsW(context) - Utility.dp2px(context, 190f));
		}

		pb.setMax(max);
		pb.setProgress(progress);

		if (total_max != 0) {
			double f = (max / (double) (total_max)) * (t_max);
			pb.setLayoutParams(new LinearLayout.LayoutParams((int) f,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			pb.setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}
}
