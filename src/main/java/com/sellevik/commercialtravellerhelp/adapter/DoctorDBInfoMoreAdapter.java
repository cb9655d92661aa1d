/*
 * Binds visit record maps into three text fields, the plan date, the actual goods text and a type
 * label, reusing views through a holder kept in each view's tag. The type value is turned into
 * text and mapped to its label by Tools.getDoctorType.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class DoctorDBInfoMoreAdapter extends MyBaseAdapter<HashMap<String, Object>>{
	
	public DoctorDBInfoMoreAdapter(Context c,List<HashMap<String, Object>> data){
		super(c,data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doctor_db_info_bf_item, null);
			holder.bf_time = (TextView) convertView.findViewById(R.id.doctor_db_info_bf_item_bf_time);
			holder.bf_info = (TextView) convertView.findViewById(R.id.doctor_db_info_bf_item_bf_info);
			holder.type = (TextView) convertView.findViewById(R.id.doctor_db_info_bf_item_bf_type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//添加数据
		holder.bf_time.setText(data.get(position).get("plan_date")+"");
		holder.bf_info.setText(data.get(position).get("actual_goods_text")+"");
		// The raw type is passed as text, so a number 2 and the string "2" give the same label.
		holder.type.setText(Tools.getDoctorType(data.get(position).get("type")+""));
		return convertView;
	}
	
	class ViewHolder{
		TextView bf_time,bf_info,type,stay_time;
	}

	

	
}
