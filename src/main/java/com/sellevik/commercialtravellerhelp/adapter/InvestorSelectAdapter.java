/*
 * Renders selectable investment rows into the item_invest_select layout from one map per row. It
 * uses the same inflate-once, tag-cached Viewhodler pattern as the search list. Only types 3 and 4
 * change the row. Type 3 shows the level as text, and type 4 draws a level badge through
 * InvestmentViewTools.setLevelIcon. The status view is hidden on every row.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestorSelectAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> data;
	private Context context;

	/**
	 * Only the values 3 and 4 have branches in getView; other values leave the icon and labels as
	 * the layout defines them.
	 */
	private int type = 1;// 1商铺招商 2医院招商
	
	public InvestorSelectAdapter(List<HashMap<String, Object>> data,
			Context context, int type) {
		this.data = data;
		this.context = context;
		this.type = type;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Viewhodler viewhodler = null;
		// Views are inflated and looked up only when nothing is recycled; otherwise the holder
		// comes from the tag.
		if (convertView == null) {
			viewhodler = new Viewhodler();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_invest_select, null);

			viewhodler.bf_name = (TextView) view.findViewById(R.id.textView1);
			viewhodler.ll_ad = (LinearLayout) view.findViewById(R.id.ll_ad);
			viewhodler.bf_lv = (TextView) view.findViewById(R.id.textView5);
			viewhodler.textView_fzqy_tip = (TextView) view
					.findViewById(R.id.textView2);
			viewhodler.task_id = (TextView) view.findViewById(R.id.task_id);
			viewhodler.bf_address = (TextView) view
					.findViewById(R.id.textView16);
			
			viewhodler.tv_address_desc = (TextView) view
					.findViewById(R.id.tv_address_desc);

			viewhodler.bf_isstart = (TextView) view.findViewById(R.id.status);
			viewhodler.tv_fzr = (TextView) view.findViewById(R.id.textView17);
			viewhodler.icon_yd_hos = (ImageView) view
					.findViewById(R.id.icon_invest_hos);

			viewhodler.icon_zd_yy = (ImageView) view
					.findViewById(R.id.icon_zd_yy);

			viewhodler.icon_invest_level = (ImageView) view.findViewById(R.id.icon_invest_level);
			// The else branch reads this tag back, so every inflated row must set it.
			view.setTag(viewhodler);
		} else {
			view = convertView;
			viewhodler = (Viewhodler) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		viewhodler.bf_name.setText("" + map.get("name"));
		viewhodler.task_id.setText("" + map.get("number"));
		viewhodler.tv_fzr.setText(map.get("charge_realname") + "  "
				+ map.get("charge_role_description"));
		// Only the location is shown here, not the street address.
		viewhodler.bf_address.setText("" + map.get("location"));
		// Type 3 shows the level as plain text, makes ll_ad visible and hides the level image.
		if (type == 3) {
			viewhodler.tv_address_desc.setText("地        址:");
			viewhodler.bf_lv.setText("" + map.get("level"));
			viewhodler.icon_invest_level.setVisibility(View.GONE);
			viewhodler.ll_ad.setVisibility(View.VISIBLE);
			viewhodler.icon_yd_hos
					.setImageResource(R.drawable.icon_zhaoshang_merchant);
		} else if (type == 4) {
			// Type 4 puts the level badge on the name and hides the level text instead.
			InvestmentViewTools.getInstance().setLevelIcon(context,
					viewhodler.bf_name, "" + map.get("level"));
			viewhodler.bf_lv.setVisibility(View.GONE);
			viewhodler.tv_address_desc.setText("办公地址:");
			viewhodler.icon_yd_hos
					.setImageResource(R.drawable.icon_zhaoshang_attract);
		}
		// The status view is hidden for every type, so no status ever shows in this list.
		viewhodler.bf_isstart.setVisibility(View.GONE);

		return view;
	}

	

	/**
	 * Caches each row's child views; it is filled once per inflated row in getView.
	 */
	class Viewhodler {
		TextView bf_name;// 名字
		TextView bf_db;// 代表
		TextView bf_time;// 时间
		TextView bf_isstart;// 状态
		TextView bf_lv, bf_address;// 等级与地址
		TextView tv_fzr;

		ImageView icon_yd_hos, icon_zd_yy;
		TextView textView_fzqy_tip;
		public TextView tv_address_desc;

		ImageView icon_invest_level;
		TextView task_id;
		public LinearLayout ll_ad;
	}
}
