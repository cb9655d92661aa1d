/*
 * Binds each hospital-development record to one row: name, number, level, address, responsible
 * person and a status label. The status label is looked up from the numeric status code.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 医院开发列表：名称、编号、等级、地址、负责人和开发状态
 * （状态 0 审核中、1 进行中、2 失败、3 成功、4 退回，与开发状态筛选一致）。
 */
public class HospDevelopAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	/**
	 * Indexed directly by the status code: 0 maps to "审核中", 4 maps to "退回".
	 */
	private static final String[] STATUS = { "审核中", "进行中", "失败", "成功", "退回" };

	public HospDevelopAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_hosp_develop, null);
		}
		HashMap<String, Object> hashMap = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText("" + hashMap.get("name"));
		((TextView) convertView.findViewById(R.id.tv_id)).setText("ID:" + hashMap.get("number"));
		((TextView) convertView.findViewById(R.id.tv_level)).setText("医院等级:" + hashMap.get("level"));
		((TextView) convertView.findViewById(R.id.tv_address)).setText("地        址:" + hashMap.get("location") + " " + hashMap.get("address"));
		((TextView) convertView.findViewById(R.id.tv_realname)).setText("负责人:" + hashMap.get("realname"));
		String status = "" + hashMap.get("status");
		((TextView) convertView.findViewById(R.id.tv_status)).setText(status.matches("[0-4]") ? STATUS[Integer.parseInt(status)] : "");
		return convertView;
	}
}
