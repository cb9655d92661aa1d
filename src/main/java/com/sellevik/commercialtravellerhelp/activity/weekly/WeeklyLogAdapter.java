/*
 * Feeds one weekly-log list from two row sources: every row of data comes first, then every row of
 * data1, so the boundary between them is data.size(). getView reuses each inflated row through a
 * holder kept in the view's tag. It fills a row either as a client visit (level caption chosen by
 * myClass, level, time range, markers) or as a data1 entry (type caption from memForType, title,
 * time range). In both branches the label value picks the status badge's colour, text and icon.
 * The lists are held as passed in, so changes to them show only after the adapter is notified.
 */
package com.sellevik.commercialtravellerhelp.activity.weekly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WeeklyLogAdapter extends BaseAdapter {

	/**
	 * Used to obtain the inflater and to read badge colours from resources.
	 */
	private Context context;

	/**
	 * Caption selector for visit rows: "1" picks a chain or a retail caption by client_type, "2"
	 * picks a hospital caption, and anything else, including null, gets a merchant caption.
	 */
	private String myClass;

	/**
	 * Visit rows, shown first; each map must hold client_name, client_level, plan_in_date,
	 * plan_out_date and a numeric label, since getView calls toString or parseInt on them.
	 */
	private ArrayList<HashMap<String, Object>> data;

	/**
	 * Rows shown after all of data; each map must hold type, title, plan_in_date, plan_out_date
	 * and a numeric label.
	 */
	private ArrayList<HashMap<String, Object>> data1;
	
	private LayoutInflater inflater;

	public WeeklyLogAdapter(String myClass, ArrayList<HashMap<String, Object>> data, ArrayList<HashMap<String, Object>> data1,
			Context context) {
		super();
		this.data = data;
		this.data1 = data1;
		this.myClass = myClass;

		this.context = context;
		// The inflater is created once here so getView does not look it up for every row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count spans both lists: with 3 visit rows and 2 data1 rows the list has 5 rows,
		// and position 4 maps to data1 index 1.
		return data.size() + data1.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		// Positions below data.size() read data; higher positions read data1, as getView does.
		return position < data.size() ? data.get(position) : data1.get(position - data.size());
	}

	@Override
	public long getItemId(int position) {
		// The id is the flat position, so it identifies the same entry only while neither list
		// changes.
		return position;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is created only when a
	 * new row is inflated, and it is stored as that row's tag.
	 */
	class ViewHodler {
		ImageView img_status;
		ImageView img_weekly_diamond;
		ImageView img_weekly_ls;
		ImageView img_weekly_bw;
		TextView tv_status1;
		TextView tv_clientName;
		TextView tv_name;
		TextView tv_levle;
		TextView tv_stime;
		TextView tv_dtime;
		TextView tv_state;
		TextView tv_ks;
		LinearLayout ll_visit;
		LinearLayout ll_status;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its children are looked up once; otherwise the holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_weekly_log, null);
			holder.img_status = (ImageView) convertView.findViewById(R.id.img_weekly_status);
			holder.tv_status1 = (TextView) convertView.findViewById(R.id.img_weekly_status1);
			holder.img_weekly_diamond = (ImageView) convertView.findViewById(R.id.img_weekly_diamond);
			holder.tv_clientName = (TextView) convertView.findViewById(R.id.tv_clientName);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_weekly_client_name);
			holder.tv_levle = (TextView) convertView.findViewById(R.id.tv_weekly_client_levle);
			holder.tv_stime = (TextView) convertView.findViewById(R.id.tv_weekly_stime);
			holder.tv_dtime = (TextView) convertView.findViewById(R.id.tv_weekly_dtime);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_weekly_condition);
			holder.img_weekly_ls = (ImageView) convertView.findViewById(R.id.img_weekly_ls);
			holder.img_weekly_bw = (ImageView) convertView.findViewById(R.id.img_weekly_bw);
			holder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
			convertView.setTag(holder);

		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Each branch below resets every view it touches, because a recycled row may last have
		// shown an entry from the other list or with another label.
		if (position < data.size()) {
			HashMap<String, Object> map = data.get(position);
			if ("1".equals(myClass)) {
				// Concatenating with "" turns any stored value into text, so both the String "6"
				// and the Integer 6 select the chain caption; a missing value becomes "null" and
				// gets the retail caption.
				if ("6".equals(""+map.get("client_type"))) {
					holder.tv_clientName.setText("连锁等级：");
				} else {
					holder.tv_clientName.setText("零售等级：");
				}
			} else if ("2".equals(myClass)) {
				holder.tv_clientName.setText("医院等级：");
			} else {
				holder.tv_clientName.setText("商户等级：");
			}

			holder.tv_clientName.setVisibility(View.VISIBLE);
			holder.tv_levle.setVisibility(View.VISIBLE);
			// toString is called directly, so a missing key here throws NullPointerException
			// instead of showing an empty field.
			holder.tv_name.setText(data.get(position).get("client_name").toString());
			holder.tv_levle.setText(data.get(position).get("client_level").toString());

			holder.tv_stime.setText(data.get(position).get("plan_in_date").toString());
			holder.tv_dtime.setText(data.get(position).get("plan_out_date").toString());
			// Unlike the client_type check, this compares the raw value, so only a stored String
			// "1" matches; an Integer 1 falls to the else branch.
			if ("1".equals(data.get(position).get("client_is_main"))) {
				holder.img_weekly_diamond.setVisibility(View.VISIBLE);
			} else {
				holder.img_weekly_diamond.setVisibility(View.GONE);
			}
			// Both outcomes keep img_weekly_ls visible and only swap the icon, so a visit that is
			// not temporary still shows the regular visit icon.
			if ("1".equals(data.get(position).get("is_temporary"))) {
				holder.img_weekly_ls.setVisibility(View.VISIBLE);
				holder.img_weekly_ls.setImageResource(R.drawable.icon_temporary_visit);
			} else {
				holder.img_weekly_ls.setImageResource(R.drawable.icon_visit);
				holder.img_weekly_ls.setVisibility(View.VISIBLE);
			}
			// The data1 icon is hidden for visit rows; the data1 branch does the reverse, so reuse
			// between the two kinds stays consistent.
			holder.img_weekly_bw.setVisibility(View.GONE);
			holder.ll_status.setVisibility(View.VISIBLE);
			// label must parse as an integer, or NumberFormatException is thrown and the row is
			// not bound. Each case sets the background, text colour, text, score visibility and
			// icon together, so nothing carries over from a recycled row.
			switch (Integer.parseInt(data.get(position).get("label").toString())) {

			case 1:
				// 新拜访
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("新拜访");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_o1);
				break;
			case 2:
				// 计划中
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("计划中");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_o1);
				break;
			case 3:
				// 进行中
				holder.tv_status1.setBackgroundResource(R.drawable.button_green_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.green));
				holder.tv_status1.setText("进行中");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv1);
				break;
			// Unlike the other cases, this case also shows the score next to the badge.
			case 4:
				// 已完成
				holder.tv_status1.setBackgroundResource(R.drawable.button_green_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.green));
				holder.tv_status1.setText("已完成");
				holder.tv_state.setVisibility(View.VISIBLE);
				// String concatenation is used, so a missing score shows as "null" followed by the
				// unit.
				holder.tv_state.setText(data.get(position).get("score") + "分");
				holder.img_status.setImageResource(R.drawable.lv_done1);

				break;
			case 5:
				// 不参加
				holder.tv_status1.setBackgroundResource(R.drawable.button_red_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.red));
				holder.tv_status1.setText("不参加");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_r1);
				break;
			case 6:
				// 已过期
				holder.tv_status1.setBackgroundResource(R.drawable.button_red_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.red));
				holder.tv_status1.setText("已过期");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_r1);
				break;
			case 7:
				// 请评分
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("请评分");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_done1);
				break;
			case 8:
				// 待确认
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("待确认");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_o1);
				break;
			case 9:
				// 无法确认
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("无法确认");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_r1);
				break;
			case 10:
				// 未评分
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("未评分");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_done1);
				break;
			case 11:
				// 未提交
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("未提交");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_done1);
				break;
			case 12:
				// Label 12 hides the whole status block instead of styling it; ll_status was set
				// visible above, so a reused row shows the block again for other labels.
				holder.ll_status.setVisibility(View.GONE);
				break;
			}
		} else {
			// data1 rows are indexed by position - data.size(); with data.size() of 3, position 3
			// reads data1 index 0.
			holder.tv_clientName.setVisibility(View.VISIBLE);
			holder.tv_clientName.setText(memForType(data1.get(position - data.size()).get("type").toString()));

			// The level and the visit markers belong only to visit rows, so they are hidden here
			// and the data1 icon img_weekly_bw is shown.
			holder.tv_levle.setVisibility(View.GONE);
			holder.img_weekly_diamond.setVisibility(View.GONE);

			holder.img_weekly_ls.setVisibility(View.GONE);
			holder.img_weekly_bw.setVisibility(View.VISIBLE);
			holder.tv_name.setText(data1.get(position - data.size()).get("title").toString());
			holder.tv_stime.setText(data1.get(position - data.size()).get("plan_in_date").toString());
			holder.tv_dtime.setText(data1.get(position - data.size()).get("plan_out_date").toString());
			holder.ll_status.setVisibility(View.VISIBLE);
			// The label numbers here differ from the visit list: 2 is styled as in progress, 3 is
			// styled as completed without a score, and any label not listed, such as 4 or 12,
			// reaches default and hides the status block.
			switch (Integer.parseInt(data1.get(position - data.size()).get("label").toString())) {
			case 1:
				// 新拜访
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("新拜访");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_o1);
				break;

			case 2:
				// 进行中
				holder.tv_status1.setBackgroundResource(R.drawable.button_green_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.green));
				holder.tv_status1.setText("进行中");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv1);
				break;

			case 3:
				// 已完成
				holder.tv_status1.setBackgroundResource(R.drawable.button_green_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.green));
				holder.tv_status1.setText("已完成");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_done1);
				break;
			case 5:
				// 不参加
				holder.tv_status1.setBackgroundResource(R.drawable.button_red_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.red));
				holder.tv_status1.setText("不参加");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_r1);
				break;
			case 6:
				// 已过期
				holder.tv_status1.setBackgroundResource(R.drawable.button_red_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.red));
				holder.tv_status1.setText("已过期");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_r1);
				break;
			case 7:
				// 请评分
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("请评分");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_done1);
				break;
			case 8:
				// 待确认
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("待确认");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_o1);
				break;
			case 9:
				// 无法确认
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("无法确认");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_r1);
				break;
			case 10:
				// 未评分
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("未评分");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_done1);
				break;

			case 11:
				// 未提交
				holder.tv_status1.setBackgroundResource(R.drawable.button_orange_line);
				holder.tv_status1.setTextColor(context.getResources().getColor(R.color.task_yellow));
				holder.tv_status1.setText("未提交");
				holder.tv_state.setVisibility(View.GONE);
				holder.img_status.setImageResource(R.drawable.lv_done1);
				break;
			default:
				holder.ll_status.setVisibility(View.GONE);
				break;
			}

		}

		return convertView;
	}

	/**
	 * Maps data1's type to a caption: "1", "2" and "3" each get their own visit-type text. Any
	 * other value, such as "4", "" or null, keeps the default set on the first line, because
	 * "1".equals(null) is false.
	 */
	public String memForType(String type) {
		String text = "类型：其他";
		if ("1".equals(type)) {
			text = "类型：零售拜访";
		} else if ("2".equals(type)) {
			text = "类型：医院拜访";
		} else if ("3".equals(type)) {
			text = "类型：商务拜访";
		}
		return text;
	}

}
