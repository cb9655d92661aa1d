/*
 * Binds rows for a goods list, where each row shows the product name and unit, self-reported and
 * flow quantity/amount pairs, and the sales share as a percentage. The layout also holds a client
 * section, which stays hidden while the goods section is shown on every bind. Unit labels take the
 * text given to setText. The DecimalFormat is built on first use and then shared by all rows.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 商品 客户列表
 */
public class SalesClientAndGoods2Adapter extends MyBaseAdapter<HashMap<String, Object>> {

	public SalesClientAndGoods2Adapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	private DecimalFormat df;
	private String amount_conversion_text;
	private boolean isGoods;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, but its children are looked up again on every call.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_goods_client_andadd, null);
		}
		HashMap<String, Object> item = data.get(position);

		LinearLayout llClient = (LinearLayout) convertView.findViewById(R.id.ll_client);// 客户
		TextView tvClientName = (TextView) convertView.findViewById(R.id.tv_client_name);// 名称
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);// 描述
		TextView tvBfcs = (TextView) convertView.findViewById(R.id.tv_bfcs);// 拜访次数
		TextView tvClientZbje = (TextView) convertView.findViewById(R.id.tv_client_zbje);// 自报金额
		TextView tvClientUtil = (TextView) convertView.findViewById(R.id.tv_client_util);// 自报单位
		TextView tvLxje = (TextView) convertView.findViewById(R.id.tv_lxje);// 流向金额
		TextView tvLxjeUtil = (TextView) convertView.findViewById(R.id.tv_lxje_util);// 流向单位

		LinearLayout llGoods = (LinearLayout) convertView.findViewById(R.id.ll_goods);// 商品
		TextView tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);// 商品规格
		TextView tvGoodsDesc = (TextView) convertView.findViewById(R.id.tv_goods_desc);// 商品单位

		TextView tvGoodsZbje = (TextView) convertView.findViewById(R.id.tv_goods_zbje);// 商品自报数量/金额
		TextView tvGoosdZbjeUtil = (TextView) convertView.findViewById(R.id.tv_goosd_zbje_util);// 商品自报单位
		TextView tvGoodsLxje = (TextView) convertView.findViewById(R.id.tv_goods_lxje);// 流向数量/金额
		TextView tvGoodsLxjeUtil = (TextView) convertView.findViewById(R.id.tv_goods_lxje_util);// 流向单位

		TextView tvXlzb = (TextView) convertView.findViewById(R.id.tv_xlzb);// 销量占比

		// All four unit labels get the same text; before setText is called that text is null.
		tvClientUtil.setText(amount_conversion_text);
		tvLxjeUtil.setText(amount_conversion_text);
		tvGoosdZbjeUtil.setText(amount_conversion_text);
		tvGoodsLxjeUtil.setText(amount_conversion_text);
		// Both sections are set on every bind, so a recycled view always ends up showing goods.
		llGoods.setVisibility(View.VISIBLE);
		llClient.setVisibility(View.GONE);

		tvGoodsName.setText("" + item.get("name_spec"));//商品名称
		tvGoodsDesc.setText("" + item.get("min_unit"));//商品单位
		// Each pair is quantity then amount, so report_value 12 and report_amount 340 show
		// "12/340"; a missing key prints "null".
		tvGoodsZbje.setText(item.get("report_value") + "/" + item.get("report_amount"));//商品自报量额
		tvGoodsLxje.setText(item.get("flow_value") + "/" + item.get("flow_amount"));//商品流向量额
		if (df == null) {
			df = new DecimalFormat("###.00");
		}
		// sales_rate must parse as a float; zero is written out because "###.00" would render it
		// as ".00".
		if (0.0f == Float.parseFloat("" + item.get("sales_rate"))) {
			tvXlzb.setText("0.00%");
		} else {
			tvXlzb.setText(df.format(Float.parseFloat("" + item.get("sales_rate")) * 100) + "%");//占比
			// The pattern requires no integer digit, so a share under 1% such as 0.005 scales to
			// 0.5, formats as ".50", and gets a leading 0 to read "0.50%".
			if (("" + tvXlzb.getText()).startsWith(".")) {
				tvXlzb.setText("0"+df.format(Float.parseFloat("" + item.get("sales_rate")) * 100) + "%");
			}
		}
		TextView tvOne = (TextView) convertView.findViewById(R.id.tv_one);
		TextView tvTwo = (TextView) convertView.findViewById(R.id.tv_two);
		TextView tvThree = (TextView) convertView.findViewById(R.id.tv_three);
		TextView tvFour = (TextView) convertView.findViewById(R.id.tv_four);
		// For this company code the four column headings switch to pure-sales wording.
		if (ScreenUtils.isCompanyCode("is_jichuan")) {
			tvOne.setText("自报金额");
			tvTwo.setText("纯销金额");
			tvThree.setText("自报数量/金额");
			tvFour.setText("纯销数量/金额");
		}
		return convertView;
	}

	/**
	 * Takes effect on the next redraw, since this method does not refresh the list.
	 */
	public void setText(String amount_conversion_text) {
		this.amount_conversion_text = amount_conversion_text;
	}

	public void setGoods(boolean isGoods) {
		this.isGoods = isGoods;
	}
}
