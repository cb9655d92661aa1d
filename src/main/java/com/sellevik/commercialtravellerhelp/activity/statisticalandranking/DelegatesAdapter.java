/*
 * Binds ranking rows, each a map of server fields, to item_stait_rank views showing a rank badge,
 * counts, a percent and a progress bar scaled against totals set by the caller. The caller sets
 * total_w, all_total, sort, class, control, type and postion through setters. notifyDataSetChanged
 * rebuilds llp, which holds one "h" or "s" expansion flag per row, and getView reads it, so rows
 * must not outnumber llp until notifyDataSetChanged has run. When type is "2", a tap on a row's
 * header toggles its extra section; otherwise the tap goes to the ClickItemLister with the row's
 * execute_role_id, the class and the control.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Context;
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

public class DelegatesAdapter extends BaseAdapter {

	private String Desc;
	/**
	 * Defaults to "1"; the value "3" switches the count label wording in getView.
	 */
	private String mClass = "1";

	public String getClasss() {
		return mClass;
	}

	public void setClasss(String mClass) {
		this.mClass = mClass;
	}

	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	private Context context;
	private String type;

	/**
	 * The adapter keeps the caller's list, not a copy, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	public DelegatesAdapter(ArrayList<HashMap<String, Object>> apps, Context context, String type) {
		this.data = apps;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.type = type;
	}

	/**
	 * total_w and all_total are the reference totals that initProgressBar compares each row's
	 * value against to pick the bar's maximum, style and width.
	 */
	private int total_w;
	private int all_total;

	public int getTotal_w() {
		return total_w;
	}

	public void setTotal_w(int total_w) {
		this.total_w = total_w;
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
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	protected HashMap<String, String> screenValue;

	public HashMap<String, String> getScreenValue() {
		return screenValue;
	}

	public void setScreenValue(HashMap<String, String> screenValue) {
		this.screenValue = screenValue;
	}

	public void setScreenDesc(String Desc) {
		this.Desc = Desc;
	}

	/**
	 * Resets every row's expansion flag to collapsed ("h"), one entry per current row, so any open
	 * sections close when the data changes.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		llp.clear();
		for (int i = 0; i < data.size(); i++) {
			llp.add("h");
		}
	}

	ArrayList<String> llp = new ArrayList<String>();

	/**
	 * Pixel width for the widest bar; it is computed when row 0 is bound and reused for the
	 * following rows.
	 */
	int t_max = 0;

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_stait_rank, arg2, false);

			holder.tv_zd_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_zd_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_postion = (TextView) convertView.findViewById(R.id.tv_postion);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);

			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_db_desc = (TextView) convertView.findViewById(R.id.tv_db_desc);
			holder.img_up_down = (ImageView) convertView.findViewById(R.id.img_up_down);
			holder.p_bar = (ProgressBar) convertView.findViewById(R.id.probar);
			holder.ll_total = (LinearLayout) convertView.findViewById(R.id.ll_bar);

			holder.tv_client_count = (TextView) convertView.findViewById(R.id.tv_client_count);
			holder.tv_roles_count = (TextView) convertView.findViewById(R.id.tv_roles_count);

			holder.ll_first = (LinearLayout) convertView.findViewById(R.id.ll_first);
			holder.ll_show_more = (LinearLayout) convertView.findViewById(R.id.ll_show_more);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img_up_down.setImageResource(R.drawable.jt_right);
		holder.img_up_down.setVisibility(View.VISIBLE);
		final HashMap<String, Object> hashMap = data.get(position);
		// task_count is parsed as a float, scaled by 1000 and truncated, so "0.25" gives 250; a
		// non-numeric value throws NumberFormatException.
		int progressValue = (int) (Float.parseFloat(hashMap.get("task_count") + "") * 1000);

		holder.tv_postion.setText((position + 1) + "");
		// Type "2" swaps which text views show the name and the region.
		if ("2".equals(type)) {
			holder.tv_location.setText(hashMap.get("realname") + "");
			holder.tv_zd_name.setText(hashMap.get("region_named") + "");
		} else {
			holder.tv_location.setText(hashMap.get("region_named") + "");
			holder.tv_zd_name.setText(hashMap.get("realname") + "");
		}
		holder.tv_zd_total.setText(hashMap.get("client_count") + "");

		holder.tv_total.setText(hashMap.get("task_count") + "");
		holder.tv_roles_count.setText(hashMap.get("sales_count") + "");
		holder.tv_client_count.setText(hashMap.get("client_count") + "");
		holder.tv_role.setText(hashMap.get("role_description") + "");
		holder.tv_percent.setText("(" + hashMap.get("task_percent") + "%)");
		// postion is set by the caller; when it is 1, the location text is hidden on every row.
		if (postion == 1)
			holder.tv_location.setVisibility(View.GONE);
		else
			holder.tv_location.setVisibility(View.VISIBLE);

		showOrhide(holder.ll_show_more, position);

		// The first three ranks get a badge background with white text, one drawable when sort is
		// "2" and another otherwise. sort is an Object, so it matches only a String "2".
		if (position < 3) {
			if ("2".equals(sort)) {
				holder.tv_postion.setBackgroundResource(R.drawable.client_heat_num_red);
			} else {
				holder.tv_postion.setBackgroundResource(R.drawable.client_heat_num_back);

			}
			holder.tv_postion.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.tv_postion.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_postion.setBackgroundResource(context.getResources().getColor(R.color.transparent));
		}

		if ("3".equals(mClass)) {
			holder.tv_db_desc.setText("商户数：");
		} else {
			holder.tv_db_desc.setText("终端数：");
		}
		// The click handler reads the row index and the expandable section view back from these
		// tags.
		holder.ll_first.setTag(position);
		holder.ll_first.setTag(R.string.key1, hashMap.get("class") + "");
		holder.ll_first.setTag(R.string.key2, holder.ll_show_more);

		holder.ll_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = Integer.parseInt(view.getTag() + "");
				if ("2".equals(type)) {
					if ("s".equals(llp.get(position))) {
						llp.set(position, "h");
					} else {
						llp.set(position, "s");
					}
					showOrhide((View) view.getTag(R.string.key2), position);
				} else {
					// jump_display must equal the String "1"; another type, such as an Integer 1,
					// does not match.
					if ("1".equals(data.get(position).get("jump_display"))) {
						if (clickItemLister != null) {
							clickItemLister.click(data.get(position)
									.get("execute_role_id")
									+ "", mClass, control);
						}
					}
				}
			}
		});
		initProgressBar(position, holder.p_bar, progressValue);
		return convertView;
	}

	public void setClick(ClickItemLister clickItemLister) {
		this.clickItemLister = clickItemLister;
	}

	private ClickItemLister clickItemLister;

	protected String control;

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	/**
	 * Receives taps on non-expandable rows whose jump_display is "1"; no call is made when no
	 * listener is set.
	 */
	public interface ClickItemLister {
		public void click(String roleId, String Class, String control);
	}

	/**
	 * 设置进度条
	 * 
	 * @param pos
	 */
	private void initProgressBar(int pos, ProgressBar p_bar, int progressValue) {
		// A zero value only switches to style3 and keeps the bar's default max and progress. If
		// all_total exceeds total_w, max is all_total and the width is fixed at 4/7 of the screen
		// width minus 20dp. Otherwise the width is scaled against total_w. For example, with
		// all_total 200, total_w 800 and progressValue 500, max becomes 500, progress 200, the
		// style is progress_bar_style, and the width is 500/800 of t_max. When all_total is the
		// larger value, it sets both max and width instead.
		if (progressValue == 0) {
			p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style3));
		} else if (all_total > total_w) {
			p_bar.setMax(all_total);
			p_bar.setProgress(progressValue);
			p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style1));
			int w = (Utility.getsW(context) * 4 / 7) - Utility.dp2px(context, 20);
			p_bar.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			if (pos == 0) {
				t_max = (Utility.getsW(context) * 4 / 7) - Utility.dp2px(context, 20);
			}

			if (all_total > progressValue) {
				p_bar.setMax(all_total);
				p_bar.setProgress(progressValue);
				p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style1));
				if (total_w != 0)
					p_bar.setLayoutParams(new LinearLayout.LayoutParams(
							(int) ((double) all_total / (double) total_w * t_max),
							LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				p_bar.setMax(progressValue);
				p_bar.setProgress(all_total);
				p_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_style));
				if (total_w != 0)
					p_bar.setLayoutParams(new LinearLayout.LayoutParams((int) ((double) progressValue
							/ (double) total_w * t_max), LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * The section is shown only when the row's flag is "s"; llp.get throws if pos has no flag yet.
	 */
	private void showOrhide(View view, int pos) {
		if ("s".equals(llp.get(pos)))
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);
	}

	/**
	 * Holds each row's views, found once on inflation, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_zd_name;
		TextView tv_zd_total;
		TextView tv_postion;

		TextView tv_location;
		TextView tv_role;

		TextView tv_percent;
		public TextView tv_total;
		public TextView tv_db_desc;

		ImageView img_up_down;

		ProgressBar p_bar;

		LinearLayout ll_total;
		public TextView tv_roles_count;
		public TextView tv_client_count;
		public LinearLayout ll_show_more;
		public LinearLayout ll_first;
	}

	private Object sort;

	public Object getSort() {
		return sort;
	}

	public void setSort(Object sort) {
		this.sort = sort;
	}

	private int postion;

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}
}
