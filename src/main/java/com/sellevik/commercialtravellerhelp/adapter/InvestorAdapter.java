/*
 * Renders rows of investment-search results into the item_invest_search_list layout, taking one
 * string-keyed map per row. getView inflates a row only when no recycled view is offered, caches
 * its child views in a Viewhodler tag, and then copies map values into them. The type given to the
 * constructor picks the row icon, and for types 3 and 4 it also changes labels and which views are
 * shown. For type 4, setLevelIcon draws a level badge to the right of the name. Every row's status
 * text is passed to InvestmentViewTools together with the type.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class InvestorAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> data;
	private Context context;

	/**
	 * getView compares this against 1 to 4; any other value skips every type-specific branch and
	 * leaves the icon as the layout defines it.
	 */
	private int type = 1;// 1商铺招商 2医院招商

	public InvestorAdapter(List<HashMap<String, Object>> data, Context context,
			int type) {
		// The list is kept by reference, so changes made to it by the caller show after
		// notifyDataSetChanged.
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
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Viewhodler viewhodler = null;
		// Inflation and the view lookups happen only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			viewhodler = new Viewhodler();
			// Inflated with no parent; the list attaches the returned view itself.
			view = LayoutInflater.from(context).inflate(
					R.layout.item_invest_search_list, null);

			viewhodler.bf_name = (TextView) view.findViewById(R.id.textView1);
			viewhodler.task_id = (TextView) view.findViewById(R.id.task_id);
			viewhodler.bf_lv = (TextView) view.findViewById(R.id.textView5);
			viewhodler.textView_fzqy_tip = (TextView) view
					.findViewById(R.id.textView2);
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

			viewhodler.icon_invest_level = (ImageView) view
					.findViewById(R.id.icon_invest_level);

			viewhodler.iv_yyyb = (ImageView) view.findViewById(R.id.iv_yyyb);

			viewhodler.tv_yyyb = (TextView) view.findViewById(R.id.tv_yyyb);

			viewhodler.ll_ad = (LinearLayout) view.findViewById(R.id.ll_ad);

			// The else branch depends on this tag, because it casts getTag back to Viewhodler.
			view.setTag(viewhodler);
		} else {
			view = convertView;
			viewhodler = (Viewhodler) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// The "" prefix turns a missing key into the text "null" rather than throwing.
		viewhodler.bf_name.setText("" + map.get("name"));
		viewhodler.task_id.setText("" + map.get("number"));
		viewhodler.bf_lv.setText("" + map.get("business_area"));
		// Name and role are joined by two spaces.
		viewhodler.tv_fzr.setText(map.get("charge_realname") + "  "
				+ map.get("charge_role_description"));
		// Location and address are joined with no separator, so "A" and "B" show as "AB".
		viewhodler.bf_address.setText(map.get("location") + ""
				+ map.get("address"));
		if (type == 2) {
			viewhodler.icon_yd_hos.setImageResource(R.drawable.icon_zhaoshang_hospital);
		} else if (type == 1) {
			viewhodler.icon_yd_hos.setImageResource(R.drawable.icon_zhaoshang_shop);
		} else if (type == 3) {
			// Type 3 relabels the address and hides the area, level and extra-icon views.
			viewhodler.tv_address_desc.setText("地        址：");
			viewhodler.textView_fzqy_tip.setVisibility(View.GONE);
			viewhodler.bf_lv.setVisibility(View.GONE);
			viewhodler.iv_yyyb.setVisibility(View.INVISIBLE);
			viewhodler.tv_yyyb.setVisibility(View.GONE);
			viewhodler.icon_invest_level.setVisibility(View.GONE);
			viewhodler.icon_yd_hos
					.setImageResource(R.drawable.icon_zhaoshang_merchant);
		} else if (type == 4) {
			viewhodler.tv_address_desc.setText("办公地址：");
			viewhodler.ll_ad.setVisibility(View.VISIBLE);
			viewhodler.icon_invest_level.setVisibility(View.GONE);
			// A level of "2" gives icon_v2; anything outside "1" to "3", including "null" from a
			// missing key, gives icon_v4.
			setLevelIcon(viewhodler.bf_name, "" + map.get("level"));
			viewhodler.icon_yd_hos
					.setImageResource(R.drawable.icon_zhaoshang_attract);
		}

		// The type is passed as text, for example "3", along with the row's status1 value.
		InvestmentViewTools.getInstance().initClientStatus(
				viewhodler.bf_isstart, "" + map.get("status1"), type + "");

		return view;
	}

	/**
	 * Picks a badge from the level string and draws it at its natural size on the right side of
	 * the text view. setBounds is needed because setCompoundDrawables draws using the bounds as
	 * given. The padding is set twice, and the later value of 10 is the one that applies.
	 */
	public void setLevelIcon(TextView textView, String level) {
		Drawable drawable = null;

		if ("1".equals(level)) {
			drawable = context.getResources().getDrawable(R.drawable.icon_v1);
		} else if ("2".equals(level)) {
			drawable = context.getResources().getDrawable(R.drawable.icon_v2);

		} else if ("3".equals(level)) {
			drawable = context.getResources().getDrawable(R.drawable.icon_v3);

		} else {
			drawable = context.getResources().getDrawable(R.drawable.icon_v4);

		}

		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight()); // 设置图片宽高
		textView.setCompoundDrawablePadding(5);
		textView.setCompoundDrawables(null, null, drawable, null); // 画在右边
		textView.setCompoundDrawablePadding(10);
	}

	/**
	 * Holds the child views found once per inflated row, so getView can fill them without
	 * searching the tree again.
	 */
	class Viewhodler {
		TextView bf_name;// 名字
		TextView bf_db;// 代表
		TextView bf_time;// 时间
		TextView bf_isstart;// 状态
		TextView bf_lv, bf_address;// 等级与地址
		TextView tv_fzr;

		TextView tv_yyyb;
		ImageView icon_yd_hos, iv_yyyb, icon_zd_yy;
		TextView textView_fzqy_tip;

		ImageView icon_invest_level;
		TextView task_id;
		LinearLayout ll_ad;

		public TextView tv_address_desc;
	}
}
