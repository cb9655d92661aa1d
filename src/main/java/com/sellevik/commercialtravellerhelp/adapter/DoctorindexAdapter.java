/*
 * Builds home-screen rows for either merchants or doctors, with one mode for the whole list chosen
 * by setBusiness. Merchant mode shows the merchant panel with "name" and a level label, and doctor
 * mode shows the doctor panel. Both modes fill the shared task figures: target "kpi_task_value",
 * done "finish_task_value", and rate "finish_task_rate" with a percent sign. The status text
 * "finish_task_text" is coloured by whether it equals the not-achieved literal. ScreenUtils.isOpen
 * switches the second merchant level and the doctor grade on.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 描述:首页
 */
public class DoctorindexAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Defaults to false, so rows render in doctor mode until setBusiness(true) is called.
	 */
	private boolean isBusiness;

	public DoctorindexAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_index, null);
		}
		HashMap<String, Object> map = data.get(position);

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tvBfzb = (TextView) convertView.findViewById(R.id.tv_bfzb);
		TextView tvWcbf = (TextView) convertView.findViewById(R.id.tv_wcbf);
		TextView tvWcl = (TextView) convertView.findViewById(R.id.tv_wcl);
		TextView tvLeveld = (TextView) convertView.findViewById(R.id.tv_leveld);
		TextView tvDb = (TextView) convertView.findViewById(R.id.tv_db);
		ImageView imgZb = (ImageView) convertView.findViewById(R.id.img_zb);

		ImageView imgTop = (ImageView) convertView.findViewById(R.id.img_top);

		LinearLayout llBusiness = (LinearLayout) convertView.findViewById(R.id.ll_business);
		LinearLayout llDoctor = (LinearLayout) convertView.findViewById(R.id.ll_doctor);
		
		TextView tvBusinessName = (TextView) convertView.findViewById(R.id.tv_business_name);
		TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
		if (isBusiness) {
			llBusiness.setVisibility(View.VISIBLE);
			llDoctor.setVisibility(View.GONE);
			imgTop.setImageResource(R.drawable.icon_merchant);
			tvBusinessName.setText(""+map.get("name"));
			// With switch "12" open and a non-empty "level_second", for example level A with
			// second level 2, the label reads "(A商户/2级)"; otherwise only the first level appears.
			if(ScreenUtils.isOpen("12")){
				if(Tools.isNull(""+map.get("level_second"))){
					tvLevel.setText("("+map.get("level")+"商户)");
				}else{
					tvLevel.setText("("+map.get("level")+"商户/"+map.get("level_second")+"级)");
				}
			}else{
				tvLevel.setText("("+map.get("level")+"商户)");
			}
			tvBfzb.setText("" + map.get("kpi_task_value"));
		} else {
			llBusiness.setVisibility(View.GONE);
			llDoctor.setVisibility(View.VISIBLE);
			imgTop.setImageResource(R.drawable.icon_doctor);
			tvBfzb.setText("" + map.get("kpi_task_value"));
		}
		if(ScreenUtils.isOpen("25")){
			if(!isBusiness){
				// Only doctor rows use this grade; a value Tools.isNull rejects clears the text
				// instead of showing the suffix alone.
				if(Tools.isNull(""+map.get("xjpharma_field_11"))){
					tvLeveld.setText("");
				}else{
					tvLeveld.setText(map.get("xjpharma_field_11")+"级");
				}
			}
		}
		
		// Only the exact string "1" hides imgZb; any other value, including a missing entry that
		// becomes "null", shows it.
		if ("1".equals("" + map.get("is_kpi"))) {
			imgZb.setVisibility(View.GONE);
		} else {
			imgZb.setVisibility(View.VISIBLE);
		}

		tvName.setText("" + map.get("realname"));
		tvPosition.setText(map.get("department_name") + " " + map.get("job"));
		tvDesc.setText(map.get("client_name") + " ");
		tvWcbf.setText("" + map.get("finish_task_value"));
		tvWcl.setText(map.get("finish_task_rate") + "%");
		// Any status other than this exact literal, including a missing one, is coloured green1.
		if ("未达成".equals(""+map.get("finish_task_text"))) {
			tvDb.setTextColor(mContext.getResources().getColor(R.color.statue_bg));
		} else {
			tvDb.setTextColor(mContext.getResources().getColor(R.color.green1));
		}
		tvDb.setText("" + map.get("finish_task_text"));

		return convertView;
	}

	/**
	 * Only the flag changes, with no notifyDataSetChanged call, so existing rows switch mode on
	 * their next getView.
	 */
	public void setBusiness(boolean isBusiness) {
		this.isBusiness = isBusiness;
	}
}
