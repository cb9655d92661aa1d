/*
 * Binds a ranked list of follow-visit figures, one HashMap per row, into item_follow_visit_list
 * rows. Each row shows a rank badge, counts, a percentage and a progress bar sized in proportion
 * to the others. The caller sets two adapter-wide totals through setAll_total and setTotal_w, and
 * every bar is sized against them, so they should be set before the list is bound or refreshed.
 * Each row also has a collapsible secondary panel whose state lives in llp as one "h" or "s" entry
 * per row. Tapping a row passes its synergy_role_id to the listener given to setClick.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 用来显示跟单拜访
 */
public class FollowVisitListAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Receives row taps; while it is null, taps do nothing.
	 */
	private ClickItemLister clickItemLister;

	/**
	 * Compared with the string "2" to pick the red badge for the top three rows; any other value,
	 * null included, gives the ordinary badge.
	 */
	private Object sort;
	private String mClass;

	// 获取最大进度宽度
	int t_max = 0;
	
	protected String control;
	
	private HashMap<String,String> scview;
	
	private String desc;

	/**
	 * Reference sum that bar widths are scaled against; when it is zero, bars in the proportional
	 * branch keep their current width.
	 */
	private int total_w; 
	
	/**
	 * Adapter-wide total, separate from the per-row local of the same name in getView; depending
	 * on which is larger, it becomes the bar maximum or the progress.
	 */
	private int all_total;
	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public String getmClass() {
		return mClass;
	}

	public void setmClass(String mClass) {
		this.mClass = mClass;
	}

	public HashMap<String, String> getView() {
		return scview;
	}

	public void setView(HashMap<String, String> scview) {
		this.scview = scview;
	}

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

	public interface ClickItemLister {
		public void click(String id);
	}

	/**
	 * Seeds llp with one collapsed "h" entry per row; llp's field initializer has already run
	 * after the super call, so it is not null here.
	 */
	public FollowVisitListAdapter(ArrayList<HashMap<String, Object>> data,Context context) {
		super(context, data);
		for (int i = 0; i < data.size(); i++) {
			llp.add("h");
		}
	}

	public int getCount() {
		return data.size();
	}
	
	/**
	 * Resets every row to collapsed after the refresh, so expanded panels close and llp keeps the
	 * same length as data, which getView relies on when it indexes llp by position.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		llp.clear();
		for (int i = 0; i < data.size(); i++) {
			llp.add("h");
		}
	}
	// 判断二级控件 显示还是隐藏
	ArrayList<String> llp = new ArrayList<String>();

	/**
	 * Recycled rows reuse the holder stored in the view tag, which is why text, colours,
	 * visibility and tags are set again on every bind instead of only at inflation.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_follow_visit_list, parent,
					false);
			// 工作--业务员view
			holder.tv_zd_name = (TextView) convertView
					.findViewById(R.id.item_follow_visit_list_tv_name);
			holder.tv_zd_total = (TextView) convertView
					.findViewById(R.id.item_follow_visit_list_tv_total);

			// 名次--业务排
			holder.tv_postion = (TextView) convertView
					.findViewById(R.id.item_follow_visit_list_tv_postion);
			holder.tv_location = (TextView) convertView
					.findViewById(R.id.item_follow_visit_list_tv_location);
			holder.tv_percent = (TextView) convertView
					.findViewById(R.id.item_follow_visit_list_tv_percent);
			holder.tv_total = (TextView) convertView
					.findViewById(R.id.item_follow_visit_list_tv_total);
			holder.p_bar = (ProgressBar) convertView
					.findViewById(R.id.item_follow_visit_list_probar);
			holder.ll_total = (LinearLayout) convertView
					.findViewById(R.id.item_follow_visit_list_ll_bar);
			holder.tv_client_count = (TextView) convertView
					.findViewById(R.id.item_follow_visit_list_tv_client_count);
			holder.tv_roles_count = (TextView) convertView
					.findViewById(R.id.item_follow_visit_list_tv_roles_count);

			holder.ll_first = (LinearLayout) convertView
					.findViewById(R.id.item_follow_visit_list_ll_first);
			holder.ll_show_more = (LinearLayout) convertView
					.findViewById(R.id.item_follow_visit_list_ll_show_more);
			holder.show_more = (ImageView) convertView
					.findViewById(R.id.item_follow_visit_list_show_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = data.get(position);

		// 业务员的总数 乘1000 为了精确
		int all_total = (int) (Float.parseFloat(map.get("task_count") + "") * 1000);

		// Rank is one-based; the local all_total just above is task_count times 1000, truncated,
		// so "2.5" becomes 2500 and fractional counts still give distinct bar values.
		holder.tv_postion.setText(position + 1 + "");


		holder.tv_location.setText(map.get("region_named")+"  "+map.get("role_description"));
		holder.tv_zd_name.setText(map.get("realname") + "");
		holder.tv_zd_total.setText(map.get("sales") + "");
		holder.tv_total.setText(map.get("task_count") + "");
		holder.tv_roles_count.setText(map.get("child_count") + "");
		holder.tv_client_count.setText(map.get("client_count") + "");
		holder.tv_percent.setText("(" + map.get("task_percent") + "%)");
		// Tests the field postion set through setPostion, not the row index, so when it is 1 every
		// row hides the region line.
		if (postion==1) {
			
			holder.tv_location.setVisibility(View.GONE);
		}else{
			holder.tv_location.setVisibility(View.VISIBLE);
		}
		// 二级控件 是否显示
		showOrhide(holder.ll_show_more, position);
		// Only the first three rows get a coloured badge with white text; later rows get black
		// text again, since a recycled view may still carry a top-three style.
		if (position < 3) {
			if ("2".equals(sort)) {
				holder.tv_postion
						.setBackgroundResource(R.drawable.client_heat_num_red);
			} else {
				holder.tv_postion
						.setBackgroundResource(R.drawable.client_heat_num_back);
			}
			holder.tv_postion.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.tv_postion.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.tv_postion.setBackgroundResource(mContext.getResources().getColor(R.color.transparent));
		}
		// The click handler reads the row index back from this tag, so it is refreshed on every
		// bind of a recycled view.
		holder.ll_first.setTag(position);
		holder.ll_first.setTag(R.string.key1, mClass);
		holder.ll_first.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag() + "");
				String synergy_role_id = data.get(pos).get("synergy_role_id")
						+ "";
				if (clickItemLister != null) {
					clickItemLister.click(synergy_role_id);
				}

			}
		});
		// The arrow stores its row index and, under key2, its own row's panel, so a tap can flip
		// llp and show or hide that panel without rebinding the list.
		holder.show_more.setTag(position);
		holder.show_more
				.setImageResource(llp.get(position).equals("s") ? R.drawable.up_jt
						: R.drawable.down_jt);
		holder.show_more.setTag(R.string.key2, holder.ll_show_more);
		holder.show_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int postion = Integer.parseInt(v.getTag() + "");
				// Toggles between "s" and "h"; any other value is treated as hidden and becomes
				// "s".
				if ("s".equals(llp.get(postion))) {
					llp.set(postion, "h");
				} else {
					llp.set(postion, "s");
				}
				((ImageView) v)
						.setImageResource(llp.get(postion).equals("s") ? R.drawable.up_jt
								: R.drawable.down_jt);
				showOrhide((View) v.getTag(R.string.key2), postion);
			}
		});

		// 化总数的进度
		if (all_total == 0) {

			// With a zero task count only the drawable changes; max, progress and layout params
			// stay as they were.
			holder.p_bar.setProgressDrawable(mContext.getResources()
					.getDrawable(R.drawable.progress_bar_style3));
		} else {

			// 当所有的业务员数据之和大于控件之和 进度为满
			if (this.all_total > this.total_w) {

				// When the overall total exceeds total_w, every bar gets the full width of four
				// sevenths of the screen minus 20dp, and progress shows this row's share of the
				// overall total.
				holder.p_bar.setMax(this.all_total);
				holder.p_bar.setProgress(all_total);

				holder.p_bar.setProgressDrawable(mContext.getResources()
						.getDrawable(R.drawable.progress_bar_style1));

				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						Utility.getsW(mContext) * 4 / 7 - Utility.dp2px(mContext, 20)
							, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.p_bar.setLayoutParams(mParams);
			} else {
				// t_max is computed only while row 0 is bound and is kept in the field for the
				// rows bound after it.
				if (position == 0) {
					t_max = Utility.getsW(mContext) * 4 / 7
							- Utility.dp2px(mContext, 20);

				}
				// 总数大于当前的值
				if (this.all_total > all_total) {

					// When the overall total is larger than this row's value, the row's value is
					// the progress and the width scales the overall total by total_w; for example
					// t_max 600, all_total 3000 and total_w 6000 give 300 px. The long cast keeps
					// the product from overflowing int.
					holder.p_bar.setMax(this.all_total);
					holder.p_bar.setProgress(all_total);

					holder.p_bar.setProgressDrawable(mContext.getResources()
							.getDrawable(R.drawable.progress_bar_style1));
					if (total_w!=0) {
						LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
								(int) (t_max * (long) this.all_total / total_w),
								LinearLayout.LayoutParams.WRAP_CONTENT);

						holder.p_bar.setLayoutParams(mParams);
					}
				} else {
					// 当前的值不小于总数

					holder.p_bar.setMax(all_total);
					// When the row's value is at least the overall total, max and progress swap
					// roles, a different drawable is used, and the width scales the row's own
					// value by total_w.
					holder.p_bar.setProgress(this.all_total);

					holder.p_bar.setProgressDrawable(mContext.getResources()
							.getDrawable(R.drawable.progress_bar_style));
					if (total_w!=0) {

						LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
								(int) (t_max * (long) all_total / total_w),
								LinearLayout.LayoutParams.WRAP_CONTENT);

						holder.p_bar.setLayoutParams(mParams);
					}
				}
			}
		}

		return convertView;
	}

	/**
	 * Replaces the listener; rows bound earlier read the field at tap time, so they use the new
	 * one.
	 */
	public void setClick(ClickItemLister clickItemLister) {
		this.clickItemLister = clickItemLister;
	}

	class ViewHolder {
		TextView tv_zd_name;
		TextView tv_zd_total;

		TextView tv_postion;
		TextView tv_location;
		TextView tv_percent;
		TextView tv_total;
		public TextView tv_client_count;
		public TextView tv_roles_count;

		ProgressBar p_bar;

		LinearLayout ll_total;
		public LinearLayout ll_first;
		public LinearLayout ll_show_more;
		ImageView show_more;

	}

	// 二级控件显示隐藏
	private void showOrhide(View ll, int position) {
		// Any entry other than "s" hides the panel, and GONE frees its space in the row.
		if ("s".equals(llp.get(position))) {
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	public Object getSort() {
		return sort;
	}

	public void setSort(Object sort) {
		this.sort = sort;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}
	
	/**
	 * Read on every bind, so changing it takes effect only when rows are next drawn.
	 */
	private int postion;

}
