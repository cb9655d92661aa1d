/*
 * Binds working-log rows from a list of HashMaps into item_working_log views, caching the
 * looked-up child views in a ViewHodler stored as the row's tag. Each row shows a name, the
 * planned in and out times and plan_relations. A second label and value are chosen by the row's
 * class, and a status icon and badge by its numeric label. Every value is read with toString(), so
 * a missing key throws NullPointerException.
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

import java.util.ArrayList;
import java.util.HashMap;

public class WorkingLogAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored, not copied, so the caller's later changes appear after the list
	 * refreshes.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private Context context;
	private LayoutInflater inflater;

	public WorkingLogAdapter(ArrayList<HashMap<String, Object>> data,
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// Inflation and child lookup happen only for a fresh view. Recycled views take their
		// holder from the tag, so every field shown is reassigned below on each bind.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater
					.inflate(R.layout.item_working_log, null);

			viewHodler.img_status = (ImageView) convertView
					.findViewById(R.id.img_status);
			viewHodler.tv_clientName = (TextView) convertView
					.findViewById(R.id.tv_clientName);
			viewHodler.ll_visit = (LinearLayout) convertView
					.findViewById(R.id.ll_visit);
			viewHodler.tv_name = (TextView) convertView
					.findViewById(R.id.tv_client_name);
			viewHodler.tv_levle = (TextView) convertView
					.findViewById(R.id.tv_client_levle);
			viewHodler.tv_stime = (TextView) convertView
					.findViewById(R.id.tv_stime);
			viewHodler.tv_dtime = (TextView) convertView
					.findViewById(R.id.tv_dtime);
			viewHodler.tv_ks = (TextView) convertView
					.findViewById(R.id.tv_client_ks);
			viewHodler.tv_state = (TextView) convertView
					.findViewById(R.id.tv_condition);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		viewHodler.tv_name.setText(data.get(position).get("name").toString());
		viewHodler.tv_stime.setText(data.get(position).get("plan_in_time").toString());
		viewHodler.tv_dtime.setText(data.get(position).get("plan_out_time").toString());
		viewHodler.tv_ks.setText(data.get(position).get("plan_relations").toString());
		
		// Class 3 shows level as a merchant grade. Class 1 shows is_healthcare as yes or no: "1"
		// gives 是, anything else 否. Class 2 shows level as a hospital grade and is the only class
		// that shows ll_visit. Any other class keeps the recycled row's label, value and ll_visit.
		if ("3".equals(data.get(position).get("class").toString())) {
			viewHodler.tv_clientName.setText("商户等级：");
			viewHodler.tv_levle.setText(data.get(position).get("level").toString());
			viewHodler.ll_visit.setVisibility(View.GONE);
		} else if ("1".equals(data.get(position).get("class").toString())) {
			viewHodler.tv_clientName.setText("医保：");
			
			viewHodler.tv_levle.setText("1".equals(data.get(position).get("is_healthcare").toString()) ? "是" : "否");
			viewHodler.ll_visit.setVisibility(View.GONE);
		}  else if ("2".equals(data.get(position).get("class").toString())) {
			viewHodler.tv_clientName.setText("医院等级：");
			viewHodler.tv_levle.setText(data.get(position).get("level").toString());
			viewHodler.ll_visit.setVisibility(View.VISIBLE);
		}

		// Integer.parseInt throws on non-numeric labels. Values with no case, such as 8 and 9,
		// keep the recycled row's icon and badge background.
		viewHodler.tv_state.setText("");
		switch (Integer.parseInt(data.get(position).get("label").toString())) {
		case 0: // 未知 bf_bs_bg
			viewHodler.img_status.setImageResource(R.drawable.lv_r);
			viewHodler.tv_state.setBackgroundResource(R.drawable.bf_bs_bg);
			// Only label 0 sets text. Other cases show no text, since
			// their badge background carries the state.
			viewHodler.tv_state.setText("未知");
			break;
		// Labels 1 and 2 share the lv_o icon and differ only in badge background.
		case 1:
			viewHodler.tv_state.setBackgroundResource(R.drawable.bq_xbf);
			viewHodler.img_status.setImageResource(R.drawable.lv_o);
			break;
		case 2: // 未完成
			viewHodler.tv_state.setBackgroundResource(R.drawable.bq_wwc);
			viewHodler.img_status.setImageResource(R.drawable.lv_o);
			break;
		case 3: // 进行中
			viewHodler.tv_state.setBackgroundResource(R.drawable.bq_jxz);
			viewHodler.img_status.setImageResource(R.drawable.lv);
			break;
		// Labels 4, 7 and 10 share the lv_done icon, and labels 0, 5 and 6 share lv_r.
		case 4: // 已完成
			viewHodler.tv_state.setBackgroundResource(R.drawable.bq_ywc);
			viewHodler.img_status.setImageResource(R.drawable.lv_done);
			break;
		case 5: // 补传件
			viewHodler.tv_state.setBackgroundResource(R.drawable.bq_bcj);
			viewHodler.img_status.setImageResource(R.drawable.lv_r);
			break;
		case 6: // 已过期
			viewHodler.tv_state.setBackgroundResource(R.drawable.bq_ygq);
			viewHodler.img_status.setImageResource(R.drawable.lv_r);
			break;
		case 7: // 迁拍访
			viewHodler.tv_state.setBackgroundResource(R.drawable.bq_qpf);
			viewHodler.img_status.setImageResource(R.drawable.lv_done);
			break;
		case 10: // 未拍访
			viewHodler.tv_state.setBackgroundResource(R.drawable.bq_wpf);
			viewHodler.img_status.setImageResource(R.drawable.lv_done);
			break;
		}

		return convertView;
	}

	/**
	 * Holds one row's child views so that recycled rows skip findViewById. tv_name, tv_levle and
	 * tv_ks map to the ids tv_client_name, tv_client_levle and tv_client_ks, and tv_state maps to
	 * tv_condition.
	 */
	class ViewHodler {
		TextView tv_name;
		TextView tv_levle;
		TextView tv_dtime;
		TextView tv_stime;
		TextView tv_ks;
		TextView tv_clientName;
		TextView tv_state;
		ImageView img_status;
		LinearLayout ll_visit;
	}

}
