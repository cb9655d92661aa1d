/*
 * Binds one list row per map of staff efficiency data: name and level, subtitle, purchase sum with
 * its percentage, an optional top-three rank icon, and a horizontal progress bar that compares the
 * row's purchase sum with a shared average. Callers set the average, the largest value across
 * rows, and the rank and class flags before the list draws, because getView reads them for every
 * row. Bar widths are scaled against a track width that is computed when row 0 is bound and kept
 * in a field for later rows. notifyDataSetChanged also rebuilds one collapsed expand flag per row.
 */
package com.sellevik.commercialtravellerhelp.adapter;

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

public class EfficiencyTermpAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;


	/**
	 * Track width in pixels for a bar whose value equals total_max. It is set in initProgressBar
	 * only when row 0 is bound, and stays 0 until then.
	 */
	private int t_max = 0;
	/**
	 * When true, rows 0 to 2 get the first, second and third icons. Ranking goes purely by list
	 * position, not by any value in the map.
	 */
	private boolean isRank = true;
	Context context;
	/**
	 * Value that maps to the full track width. When it is 0, every bar is given zero width.
	 */
	private double total_max;

	public String getmClass() {
		return mClass;
	}

	/**
	 * A value of "3" hides the expand arrow on each row bound afterwards.
	 */
	public void setmClass(String mClass) {
		this.mClass = mClass;
	}

	private String mClass;

	/**
	 * One flag per row: "h" for collapsed and "s" for expanded, as read by showOrhide. It is
	 * filled only by notifyDataSetChanged, so its size matches data only after that call.
	 */
	ArrayList<String> expandFlags = new ArrayList<String>();

	/**
	 * Reads and writes total_max, whatever the name says.
	 */
	public double getTotal_w() {
		return total_max;
	}

	public void setTotal_w(double total_max) {
		this.total_max = total_max;
	}

	public double getAll_avg() {
		return all_avg;
	}

	public void setAll_avg(double all_avg) {
		this.all_avg = all_avg;
	}

	// 平均值
	private double all_avg;

	public void setRank(boolean isRank) {
		this.isRank = isRank;
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy.
	 */
	public EfficiencyTermpAdapter(ArrayList<HashMap<String, Object>> data,
			Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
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

	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
		
		// Refilled after the super call so every row starts collapsed; for example, 4 rows give h,
		// h, h, h.
		expandFlags.clear();
		for (int i = 0; i < data.size(); i++) {
			expandFlags.add("h");
		}
	}

	private boolean isDesc = false;

	public boolean isDesc() {
		return isDesc;
	}

	public void setDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHodler h;
		// Inflates and caches the views only for a new row. Recycled rows reuse the holder stored
		// in the tag.
		if (convertView == null) {
			h = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_stait_efficiency,
					null);
			h.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			h.tv_client_level = (TextView) convertView.findViewById(R.id.tv_client_level);
			h.tv_hospital_subtitle = (TextView) convertView.findViewById(R.id.tv_hospital_subtitle);
			h.tv_hospital_jhl = (TextView) convertView.findViewById(R.id.tv_hospital_jhl);			
			h.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			h.tv_hospital_efficiency1 = (TextView) convertView.findViewById(R.id.tv_hospital_efficiency1);
			h.tv_hospital_efficiency2 = (TextView) convertView.findViewById(R.id.tv_hospital_efficiency2);
			h.iv_ranking = (ImageView) convertView.findViewById(R.id.iv_ranking);
			h.iv_percent = (ImageView) convertView.findViewById(R.id.iv_percent);
			h.img_huan = (ImageView) convertView.findViewById(R.id.img_huan);
			h.img_tong = (ImageView) convertView.findViewById(R.id.img_tong);
			h.img_up_down =  (ImageView) convertView.findViewById(R.id.img_up_down);
			h.task_probar = (ProgressBar) convertView.findViewById(R.id.task_probar);
			h.ll_show_more = (LinearLayout) convertView.findViewById(R.id.ll_show_more);
			convertView.setTag(h);
		} else {
			h = (ViewHodler) convertView.getTag();
		}
		if ("3".equals(mClass)) {
			h.img_up_down.setVisibility(View.INVISIBLE);
		}
		HashMap<String, Object> map = data.get(position);
		setTextViewSpan(h.tv_hospital_name,h.tv_client_level,map.get("name")+"",map.get("level")+"");
		
		// The 空岗 marker row shows only the marker. Other rows add region and role, and a missing
		// key appears as the text null because of the string concatenation.
		if("空岗".equals(map.get("realname")+""))
		{
			h.tv_hospital_subtitle.setText(map.get("realname") + "  ");
		}
		else {
			h.tv_hospital_subtitle.setText(map.get("realname") + "  "
					+ map.get("region_named") + "  " + map.get("role_description"));
		}

		// Stores the row index and the row's expandable panel on the arrow, so a click handler
		// given only that view can find both.
		h.img_up_down.setTag(Integer.valueOf(position));
		h.img_up_down.setTag(R.string.key2, h.ll_show_more);
		
		// A purchase sum of exactly "0" is shown in red, with the icon in place of the percent
		// text. Any other value is shown in gray, followed by purchase_percent and a % sign.
		if ("0".equals(map.get("purchase_sum")+"")) {
			h.tv_hospital_jhl.setText(map.get("purchase_sum")+"");
			h.tv_hospital_jhl.setTextColor(context.getResources().getColor(R.color.red));
			h.iv_percent.setVisibility(View.VISIBLE);
			h.tv_percent.setVisibility(View.GONE);
		}else {
			h.tv_hospital_jhl.setText(map.get("purchase_sum")+"");
			h.tv_hospital_jhl.setTextColor(context.getResources().getColor(R.color.gray));
			h.iv_percent.setVisibility(View.GONE);
			h.tv_percent.setVisibility(View.VISIBLE);
			h.tv_percent.setText(map.get("purchase_percent") + "%");
		}

		if (isRank) {
			if (position == 0) {
				h.iv_ranking.setVisibility(View.VISIBLE);

				h.iv_ranking.setImageResource(R.drawable.icon_first);
	
			} else if (position == 1) {
				h.iv_ranking.setVisibility(View.VISIBLE);

				h.iv_ranking.setImageResource(R.drawable.icon_second);

			} else if (position == 2) {
				h.iv_ranking.setVisibility(View.VISIBLE);

				h.iv_ranking.setImageResource(R.drawable.icon_third);

			} else {
				h.iv_ranking.setVisibility(View.INVISIBLE);
			}
		} else {
			h.iv_ranking.setVisibility(View.INVISIBLE);
		}

		// Throws NumberFormatException when purchase_sum is missing or not numeric, because a
		// missing key becomes the text null.
		double y_x = Double.parseDouble(map.get("purchase_sum") + "");

		// The bar's maximum is the larger of the average and this row's sum, filled up to the
		// smaller one. For example, average 30 and sum 50 take this branch with max 50 and
		// progress 30, while sum 20 takes the else branch with max 30 and progress 20 and a
		// different drawable.
		if (all_avg < y_x) {
			h.task_probar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_efficiency_style));
			initProgressBar(position, h.task_probar, all_avg, y_x);

		} else {
			h.task_probar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_task_done_style));
			initProgressBar(position, h.task_probar, y_x, all_avg);
		}

		return convertView;
	}

	/**
	 * The first string goes to the first view and the second to the level view. A one-character
	 * level gets 级 appended, so "A" becomes "  (A级)" while "AA" stays "  (AA)".
	 */
	public void setTextViewSpan(TextView client_name , TextView levelView , String level, String clintLever){
		if (clintLever.length() == 1) {
			clintLever = clintLever +"级";
		}		
		client_name.setText(level);
		levelView.setText("  ("+clintLever+")");
	}
	
	
	/**
	 * Below zero shows red with the value as given, exactly zero shows grey with "0%", and above
	 * zero shows green with a leading "+". Each part has its own icon and color. Both strings must
	 * parse as doubles, or NumberFormatException is thrown.
	 */
	private void showHunanOrTong(String huan_value, String tong_value,
			ImageView img_huan, ImageView img_tong, TextView tv_huan,
			TextView tv_tong) {
		double value_huan = Double.parseDouble(huan_value);
		double value_tong = Double.parseDouble(tong_value);

		if (value_huan < 0) {
			img_huan.setImageResource(R.drawable.icon_huanbi_red);
			tv_huan.setTextColor(context.getResources().getColor(R.color.red));
			tv_huan.setText(huan_value + "%");

		} else if (value_huan == 0) {
			img_huan.setImageResource(R.drawable.icon_huanbi_grey);
			tv_huan.setTextColor(context.getResources().getColor(R.color.gray));
			tv_huan.setText("0%");

		} else {
			img_huan.setImageResource(R.drawable.icon_huanbi_green);
			tv_huan.setTextColor(context.getResources().getColor(
					R.color.green_home));
			tv_huan.setText("+" + huan_value + "%");
		}

		if (value_tong < 0) {
			img_tong.setImageResource(R.drawable.icon_tongbi_red);
			tv_tong.setTextColor(context.getResources().getColor(R.color.red));
			tv_tong.setText(tong_value + "%");

		} else if (value_tong == 0) {
			img_tong.setImageResource(R.drawable.icon_tongbi_grey);
			tv_tong.setTextColor(context.getResources().getColor(R.color.gray));
			tv_tong.setText("0%");

		} else {
			img_tong.setImageResource(R.drawable.icon_tongbi_green);
			tv_tong.setTextColor(context.getResources().getColor(
					R.color.green_home));
			tv_tong.setText("+" + tong_value + "%");
		}
	}

	/**
	 * Shows the panel with the up arrow when the row's flag is "s", and hides it with the down
	 * arrow otherwise. The position must be inside expandFlags, which has entries only after
	 * notifyDataSetChanged.
	 */
	private void showOrhide(View view, int position, View img) {
		ImageView iv  = (ImageView)img;
		if ("s".equals(expandFlags.get(position))) {
			
			view.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.up_jt);
		} else {
			
			iv.setImageResource(R.drawable.down_jt);
			view.setVisibility(View.GONE);
		}
	}

	class ViewHodler {
		TextView tv_hospital_name;
		TextView tv_client_level;
		TextView tv_hospital_subtitle;
		TextView tv_hospital_jhl;
		TextView tv_hospital_level;
		TextView tv_percent;
		TextView tv_hospital_efficiency1;
		TextView tv_hospital_efficiency2;
		ImageView iv_ranking;
		ImageView iv_percent;
		ImageView img_huan;
		ImageView img_tong;
		ImageView img_up_down;

		ProgressBar task_probar;
		LinearLayout ll_show_more;
	}

	/**
	 * Values are multiplied by 1000 before the int cast so three decimals survive; for example,
	 * max 12.5 and win 7.25 give max 12500 and progress 7250. Width is t_max times max/total_max,
	 * so t_max 500 with max 40 of total_max 80 gives 250 pixels. Rows bound before row 0 use t_max
	 * 0 and come out zero wide.
	 */
	private void initProgressBar(int arg, final ProgressBar pb, double win, double max) {
		if (arg == 0) {
			// The track width is the value from Utility.getsW minus 190 dp converted to pixels,
			// recomputed each time row 0 is bound.
			t_max = Utility.getsW(context)- Utility.dp2px(context, 190);
		}
		pb.setMax((int) (max * 1000));
		pb.setProgress((int) (win * 1000));

		if (total_max != 0) {
			pb.setLayoutParams(new LinearLayout.LayoutParams((int) (t_max * (max / total_max)), LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			pb.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

}
