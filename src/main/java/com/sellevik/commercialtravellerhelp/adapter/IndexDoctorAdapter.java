/*
 * Binds one row per person in a doctor/visit summary list, filling an avatar, name, region/role
 * line and three labelled progress rows from a string-keyed map. Rows come from the list held by
 * MyBaseAdapter, and the inherited mContext supplies layouts, colours and resources. The
 * isBusiness flag, set through setBusiness before the list is drawn or refreshed, decides which
 * set of map keys feeds the three rows. Every view is looked up again on each getView call because
 * no holder is kept, so each branch must reset every property it touches.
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
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class IndexDoctorAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	/**
	 * Defaults to false, so the doctor-oriented keys are used until setBusiness(true) is called.
	 */
	private boolean isBusiness;

	public IndexDoctorAdapter(Context context,
			List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_index_doctor,
					null);
		}
		// Concatenating with "" below turns a missing key into the text "null" rather than
		// throwing.
		HashMap<String, Object> map = data.get(position);

		CircleImageView imgTop = (CircleImageView) convertView
				.findViewById(R.id.img_top);
		TextView tvTop = (TextView) convertView.findViewById(R.id.tv_top);

		LinearLayout llItem = (LinearLayout) convertView
				.findViewById(R.id.ll_item);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);

		TextView tvBfzb = (TextView) convertView.findViewById(R.id.tv_bfzb);
		TextView tvOne = (TextView) convertView.findViewById(R.id.tv_one);
		TextView tvWcl = (TextView) convertView.findViewById(R.id.tv_wcl);
		ProgressBar progressGreen = (ProgressBar) convertView
				.findViewById(R.id.progress_green);
		TextView tvMbyss = (TextView) convertView.findViewById(R.id.tv_mbyss);
		TextView tvTwo = (TextView) convertView.findViewById(R.id.tv_two);
		TextView tvFgl = (TextView) convertView.findViewById(R.id.tv_fgl);
		ProgressBar progressBlue = (ProgressBar) convertView
				.findViewById(R.id.progress_blue);
		TextView tvMbyss2 = (TextView) convertView.findViewById(R.id.tv_mbyss2);
		TextView tvThree = (TextView) convertView.findViewById(R.id.tv_three);
		TextView tvZql = (TextView) convertView.findViewById(R.id.tv_zql);
		// The first row is highlighted with the green background; the else branch must reset
		// recycled views to white, or a reused first-row view would stay green.
		if (position == 0) {
			llItem.setBackgroundColor(mContext.getResources().getColor(
					R.color.totgreen));
		} else {
			llItem.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		}
		ProgressBar progressOrange = (ProgressBar) convertView
				.findViewById(R.id.progress_orange);

		// With no picture, initials from Utility.getChatName are shown on a background chosen by
		// account_id; both branches flip both views' visibility because convertView may be
		// recycled.
		if (Tools.isNull("" + map.get("head_pic"))) {
			tvTop.setVisibility(View.VISIBLE);
			imgTop.setVisibility(View.GONE);
			tvTop.setText(Utility.getChatName("" + map.get("realname")));
			tvTop.setBackgroundResource(Utility.initHeadBg(""
					+ map.get("account_id")));

		} else {
			tvTop.setVisibility(View.GONE);
			imgTop.setVisibility(View.VISIBLE);
			CtHelpApplication.getInstance().getImageLoader()
					.displayImage(""+map.get("head_pic"), imgTop,
							CtHelpApplication.getInstance().getOptions());
		}

		tvName.setText("" + map.get("realname"));
		tvDesc.setText(map.get("region_named") + " "
				+ map.get("role_description"));
		if (isBusiness) {
			tvBfzb.setText("拜访指标:" + map.get("kpi_value") + "次");
			tvOne.setText("已拜访:" + map.get("finish_value") + "次");
			tvWcl.setText("完成率:" + map.get("finish_rate") + "%");
			// The rate is scaled by 100 and truncated, e.g. "0.456" becomes 45.6 then 45; a
			// missing value becomes the string "null" and makes parseFloat throw
			// NumberFormatException.
			progressGreen.setProgress((int) (100 * (Float.parseFloat(""
					+ map.get("finish_rate")))));

			tvMbyss.setText("商户总数:" + map.get("client_value") + "家");
			tvTwo.setText("已拜访:" + map.get("task_client_count") + "位");
			tvFgl.setText("覆盖率:" + map.get("task_rate") + "%");
			progressBlue.setProgress((int) (100 * (Float.parseFloat(""
					+ map.get("task_rate")))));

			tvMbyss2.setText("商户总数:" + map.get("client_value") + "位");
			tvThree.setText("已达成:" + map.get("task_finish_count") + "位");
			tvZql.setText("正确率:" + map.get("task_finish_rate") + "%");
			progressOrange.setProgress((int) (100 * (Float.parseFloat(""
					+ map.get("task_finish_rate")))));
		} else {

			// Non-business mode uses the doctor keys; total_doctor_value is shown as the
			// denominator for both the coverage row and the achievement row.
			tvBfzb.setText("拜访指标:" + map.get("kpi_task_value") + "次");
			tvOne.setText("已拜访:" + map.get("finish_task_value") + "次");
			tvWcl.setText("完成率:" + map.get("finish_task_rate") + "%");
			progressGreen.setProgress((int) (100 * (Float.parseFloat(""
					+ map.get("finish_task_rate")))));

			tvMbyss.setText("目标医生数:" + map.get("total_doctor_value") + "位");
			tvTwo.setText("已拜访:" + map.get("visit_doctor_value") + "位");
			tvFgl.setText("覆盖率:" + map.get("visit_doctor_rate") + "%");
			progressBlue.setProgress((int) (100 * (Float.parseFloat(""
					+ map.get("visit_doctor_rate")))));

			tvMbyss2.setText("目标医生数:" + map.get("total_doctor_value") + "位");
			tvThree.setText("已达成:" + map.get("finish_doctor_value") + "位");
			tvZql.setText("正确率:" + map.get("finish_doctor_rate") + "%");
			progressOrange.setProgress((int) (100 * (Float.parseFloat(""
					+ map.get("finish_doctor_rate")))));
		}

		return convertView;
	}

	/**
	 * Only stores the flag; the caller must refresh the list so visible rows are rebound with the
	 * other key set.
	 */
	public void setBusiness(boolean isBusiness) {
		this.isBusiness = isBusiness;
	}
}
