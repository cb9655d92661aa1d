/*
 * Shows one row per person in a weekly task progress list: name, region and role, completion rate,
 * coloured finished/total counts and two progress bars. rank decides whether the first three rows
 * get medal icons, and isTask switches rows to a planned-only view whose bar starts at zero. Bar
 * widths are scaled against total_max, which is set through setTotal_w, and against a pixel width
 * t_max that initProgressBar computes when position 0 is bound. Every bar is zero-wide until
 * setTotal_w supplies a non-zero value.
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

public class WeeklyTaskAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> data;
	private String rank;
	/**
	 * Denominator for bar widths, exposed through getTotal_w and setTotal_w; while it is 0, every
	 * bar gets width 0.
	 */
	private int total_max;
	private int all_total;


	//总长度
	private int t_max=0;

	public int getTotal_w() {
		return total_max;
	}

	public void setTotal_w(int total_max) {
		this.total_max = total_max;
	}

	/**
	 * When true, getView hides the finish block, the medals, the future-plan layout and the plan
	 * count text, and draws the plan bar with progress 0.
	 */
	private boolean isTask = false;

	public void setIsTask(boolean isTask) {
		this.isTask = isTask;
	}

	/**
	 * rank must not be null, since getView calls rank.equals on it.
	 */
	public WeeklyTaskAdapter(Context context, ArrayList<HashMap<String, Object>> data, String rank) {
		super();
		this.context = context;
		this.data = data;
		this.rank = rank;
		inflater = LayoutInflater.from(context);
	}


	public int getAll_total() {
		return all_total;
	}

	public void setAll_total(int all_total) {
		this.all_total = all_total;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv_username;
		TextView tv_address;
		TextView tv_user_role;
		TextView tv_percent;
		TextView tv_percent2;
		LinearLayout ll_future_no;

		TextView tv_task_value;
		TextView tv_task_future_yjbf;
		TextView tv_temp_task_value;

		ProgressBar task_probar;
		ProgressBar temp_probar;
		ImageView iv_ranking;
		ImageView iv_percent;

		LinearLayout ll_finish;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_weekly_progress, null);
			holder.tv_task_value = (TextView) convertView.findViewById(R.id.tv_task_value);
			holder.tv_temp_task_value = (TextView) convertView.findViewById(R.id.tv_temptask_value);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_user_role = (TextView) convertView.findViewById(R.id.tv_user_role);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.tv_percent2 = (TextView) convertView.findViewById(R.id.tv_percent2);
			holder.task_probar = (ProgressBar) convertView.findViewById(R.id.task_probar);
			holder.temp_probar = (ProgressBar) convertView.findViewById(R.id.temp_probar);
			holder.iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);

			holder.iv_percent = (ImageView) convertView.findViewById(R.id.iv_percent);
			holder.ll_finish = (LinearLayout) convertView.findViewById(R.id.ll_finish);

			holder.tv_task_future_yjbf = (TextView) convertView.findViewById(R.id.tv_task_future_yjbf);
			holder.ll_future_no = (LinearLayout) convertView.findViewById(R.id.ll_future_no);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = getItem(position);

		holder.tv_username.setText("" + map.get("realname"));
		holder.tv_address.setText(map.get("region_named") + "   " + map.get("role_description"));
		holder.tv_user_role.setVisibility(View.GONE);

		holder.tv_percent.setText(map.get("task_finish_rate") + "%");
		holder.tv_percent2.setText("临时任务占比\n" + map.get("temporary_task_share_rate") + "%");

		// Builds "(finished/total)" from HTML font tags, so Html.fromHtml colours the finished
		// count differently from the grey brackets and total.
		String text1 = "<font color='#808080'>(</font><font color= '#7fbf45'>" + map.get("count_plan_task_finish")
				+ "</font><font color= '#808080'>/" + map.get("count_plan_task") + ")</font>";

		holder.tv_task_value.setText(Html.fromHtml(text1));
		String text2 = "<font color='#808080'>(</font><font color= '#FDB713'>"
				+ map.get("count_temporary_task_finish") + "</font><font color= '#808080'>/"
				+ map.get("count_temporary_task") + ")</font>";
		holder.tv_temp_task_value.setText(Html.fromHtml(text2));

		// For rank "2" or "4", positions 0, 1 and 2 get the first, second and third icons; other
		// ranks and positions set the slot INVISIBLE, which keeps its space so the row layout does
		// not shift.
		if (rank.equals("2") || rank.equals("4")) {
			if (position == 0) {
				holder.iv_ranking.setVisibility(View.VISIBLE);
				holder.iv_ranking.setImageResource(R.drawable.icon_first);
			} else if (position == 1) {
				holder.iv_ranking.setVisibility(View.VISIBLE);
				holder.iv_ranking.setImageResource(R.drawable.icon_second);
			} else if (position == 2) {
				holder.iv_ranking.setVisibility(View.VISIBLE);
				holder.iv_ranking.setImageResource(R.drawable.icon_third);
			} else {
				holder.iv_ranking.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.iv_ranking.setVisibility(View.INVISIBLE);
		}
		// The value is read as text, so 0 and "0" both show the percent image in place of the
		// finish block.
		if ("0".equals(""+map.get("is_plan"))) {
			holder.iv_percent.setVisibility(View.VISIBLE);
			holder.ll_finish.setVisibility(View.GONE);
		} else {
			holder.iv_percent.setVisibility(View.GONE);
			holder.ll_finish.setVisibility(View.VISIBLE);
		}

		// A medal set above is withdrawn when count_plan_task_finish reads 0 for rank "2", or
		// count_temporary_task_finish reads 0 for rank "4".
		if (rank.equals("2") && "0".equals(map.get("count_plan_task_finish")+"")) {
			holder.iv_ranking.setVisibility(View.INVISIBLE);
		}

		if (rank.equals("4") && "0".equals(map.get("count_temporary_task_finish")+"")) {
			holder.iv_ranking.setVisibility(View.INVISIBLE);
		}

		// This block runs last, so it overrides the is_plan and rank choices above.
		if (isTask) {
			holder.ll_finish.setVisibility(View.GONE);
			holder.iv_ranking.setVisibility(View.INVISIBLE);
			holder.ll_future_no.setVisibility(View.GONE);
			holder.tv_task_value.setVisibility(View.GONE);

			holder.tv_task_future_yjbf.setVisibility(View.VISIBLE);
			holder.tv_task_future_yjbf.setText("（预计拜访：" + map.get("count_plan_task") + "）");
			// The counts must be numeric text; parseInt throws NumberFormatException otherwise,
			// including for a missing key, which becomes "null".
			initProgressBar(position, holder.task_probar, 0, Integer.parseInt("" + map.get("count_plan_task")));
		} else {
			initProgressBar(position, holder.task_probar, Integer.parseInt("" + map.get("count_plan_task_finish")), Integer.parseInt("" + map.get("count_plan_task")));
			initProgressBar(position, holder.temp_probar, Integer.parseInt("" + map.get("count_temporary_task_finish")), Integer.parseInt("" + map.get("count_temporary_task")));
		}

		return convertView;
	}

	/***
	 * 准备好progressBar的值
	 * 
	 * @param position
	 * @param progressBar
	 * @param progress
	 * @param maxProgress
	 */
	private void initProgressBar(int position, ProgressBar progressBar, int progress, int maxProgress) {
		//初始化
		if(position==0){
			// Only position 0 refreshes t_max, from Utility.getsW(context) minus dp2px of 190;
			// rows bound before position 0 ever is use the previous value, which starts at 0.
			t_max=Utility.getsW(context)-Utility.dp2px(context, 190);
		}
		progressBar.setMax(maxProgress);
		progressBar.setProgress(progress);
		// Width scales with this bar's max against total_max: with total_max 20, maxProgress 5 and
		// t_max 800, at is 0.25 and the bar is 200 px wide. The division is done in double so a
		// ratio below 1 is not truncated to 0.
		if(this.total_max!=0){
			double at=maxProgress;
			at=at/this.total_max;
			progressBar.setLayoutParams(new LinearLayout.LayoutParams((int)(at*t_max), LinearLayout.LayoutParams.WRAP_CONTENT));
		}else{
			// Without a total_max there is no scale, so the bar is given zero width.
			progressBar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}

}
