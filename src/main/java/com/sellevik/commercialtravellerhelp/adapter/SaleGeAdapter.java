/*
 * Draws one sales-achievement card per HashMap row: avatar, name with region and role, target
 * amount, self-reported and flow amounts, and both reach rates as percentages and progress bars.
 * The first row gets a highlight background. Amount unit labels come from the text given to
 * setText. A single DecimalFormat is built on first use and reused for every later row.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class SaleGeAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public SaleGeAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	private DecimalFormat df;
	/**
	 * Unit label shown beside each amount; it stays null until setText is called.
	 */
	private String amount_conversion_text;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, but its children are looked up again on every call.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_sale_ge, null);
		}
		LinearLayout llItem=(LinearLayout)convertView.findViewById(R.id.ll_item);
		// Row 0 is green and all others are white; both cases set a colour so a recycled view
		// drops its old one.
		if (position==0) {
			llItem.setBackgroundColor(mContext.getResources().getColor(R.color.totgreen));
		}else{
			llItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		HashMap<String, Object> item = data.get(position);
		CircleImageView imgTop = (CircleImageView) convertView.findViewById(R.id.img_top);
		TextView tvTop = (TextView) convertView.findViewById(R.id.tv_top);

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tvUtil1 = (TextView) convertView.findViewById(R.id.tv_util1);
		TextView tvUtil2 = (TextView) convertView.findViewById(R.id.tv_util2);
		TextView tvUtil3 = (TextView) convertView.findViewById(R.id.tv_util3);

		TextView tvMbSale = (TextView) convertView.findViewById(R.id.tv_mb_sale);
		TextView tvZb = (TextView) convertView.findViewById(R.id.tv_zb);
		TextView tvZbdc = (TextView) convertView.findViewById(R.id.tv_zbdc);

		TextView tvJelx = (TextView) convertView.findViewById(R.id.tv_jelx);
		TextView tvLxdc = (TextView) convertView.findViewById(R.id.tv_lxdc);

		ProgressBar zbProgress = (ProgressBar) convertView.findViewById(R.id.pb_zb);// 上报
		ProgressBar lxProgress = (ProgressBar) convertView.findViewById(R.id.pb_lx);// 流向

		TextView tvOne = (TextView) convertView.findViewById(R.id.tv_one);
		TextView tvTwo = (TextView) convertView.findViewById(R.id.tv_two);
		TextView tvThree = (TextView) convertView.findViewById(R.id.tv_three);
		TextView tvFour = (TextView) convertView.findViewById(R.id.tv_four);
		
		// For this company code the third and fourth labels switch to pure-sales wording in place
		// of the layout text.
		if (ScreenUtils.isCompanyCode("is_jichuan")) {
			tvThree.setText("纯销金额 : ");
			tvFour.setText("金额达成 : ");
		}
		
		//设置头像
		if (!Tools.isNull("" + item.get("head_pic"))) {
			// With head_pic the shared image loader fills the round image; without it the name
			// initials show on a background picked from account_role_id.
			tvTop.setVisibility(View.GONE);
			imgTop.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance()
					.getImageLoader()
					.displayImage(
							"" + item.get("head_pic"),
							imgTop,
							CtHelpApplication.getInstance().getOptions());
		} else {
			tvTop.setVisibility(View.VISIBLE);
			imgTop.setVisibility(View.GONE);
			tvTop.setText(Utility.getChatName("" + item.get("realname")));// 必须传名字
			tvTop.setBackgroundResource(Utility.initHeadBg("" + item.get("account_role_id")));
		}
		// Rates arrive as fractions in strings and must parse as floats, or parseFloat throws; a
		// rate of 0.5 gives 50 here, and the bar is then set to 5000.
		int lxdc = ((int) (Float.parseFloat("" + item.get("flow_amount_reach_rate")) * 100.0f));
		int zbdc = ((int) (Float.parseFloat("" + item.get("report_amount_reach_rate")) * 100.0f));
		lxProgress.setProgress(lxdc * 100);
		zbProgress.setProgress(zbdc * 100);

		tvUtil1.setText(amount_conversion_text);
		tvUtil2.setText(amount_conversion_text);
		tvUtil3.setText(amount_conversion_text);

		tvMbSale.setText("" + item.get("kpi_amount"));// 目标销售
		tvZb.setText("" + item.get("report_amount"));// 自报金额

		tvName.setText("" + item.get("realname"));
		tvDesc.setText(item.get("region_named") + " " + item.get("role_description")+ " ");

		// Created once and reused for all rows after that.
		if (df == null) {
			df = new DecimalFormat("###.0");
		}
		// Zero is written out because the "###.0" pattern would render it as ".0"; other rates are
		// scaled by 100, so 0.856 becomes 85.6 and shows "85.6%".
		if (0.0f == Float.parseFloat("" + item.get("report_amount_reach_rate"))) {
			tvZbdc.setText("0.0%");
		} else {
			tvZbdc.setText(df.format(Float.parseFloat("" + item.get("report_amount_reach_rate")) * 100) + "%");// 自报达成
		}

		tvJelx.setText("" + item.get("flow_amount"));// 流向金额

		// Same zero handling and scaling as the self-reported rate.
		if (0.0f == Float.parseFloat("" + item.get("flow_amount_reach_rate"))) {
			tvLxdc.setText("0.0%");// 流向达成
		} else {
			tvLxdc.setText(df.format(Float.parseFloat("" + item.get("flow_amount_reach_rate")) * 100) + "%");// 流向达成
		}

		return convertView;
	}

	/**
	 * Takes effect on the next redraw, since this method does not notify the list.
	 */
	public void setText(String amount_conversion_text) {
		this.amount_conversion_text = amount_conversion_text;
	}
}
