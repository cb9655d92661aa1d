/*
 * Binds each executor's row in a task's progress list: avatar, name, role, modify date, and an
 * update label that appears only when the date is not empty. The avatar starts as a gender
 * placeholder, and the image loader replaces it when a head picture URL exists.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
*任务进度的ListView的Adapter
*/
@SuppressLint("ResourceAsColor")
public class WorkTaskDetailProgressAdapter extends MyBaseAdapter<HashMap<String, Object>>{

	public WorkTaskDetailProgressAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_work_task_detail_progress, null);
			holder = new ViewHolder();
			holder.img_execute_gender = (CircleImageView)convertView.findViewById(R.id.img_execute_gender);
			holder.tv_execute_realname = (TextView) convertView.findViewById(R.id.tv_execute_realname);
			holder.tv_create_role_description = (TextView) convertView.findViewById(R.id.tv_create_role_description);
			holder.tv_modify_date = (TextView) convertView.findViewById(R.id.tv_modify_date);
			holder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = data.get(position);
		// Both branches set the gender placeholder first, so a recycled row never shows the
		// previous person's avatar; only the second branch then starts a load.
		if (Tools.isNull(map.get("execute_head_pic") +"")) {
			// equals compares the raw object, so only the String "1" counts as male; a missing
			// value or a non-String 1 gives the female image.
			if ("1".equals(map.get("execute_gender"))) {
				holder.img_execute_gender.setImageResource(R.drawable.img_head_male_small);
			} else {
				holder.img_execute_gender.setImageResource(R.drawable.img_head_female_small);
			}
		} else {
			if ("1".equals(map.get("execute_gender"))){
				holder.img_execute_gender.setImageResource(R.drawable.img_head_male_small);
			} else {
				holder.img_execute_gender.setImageResource(R.drawable.img_head_female_small);
			}
			// The placeholder set just above stays visible until this load replaces it.
			CtHelpApplication.getInstance().getImageLoader().displayImage(map.get("execute_head_pic")+"", holder.img_execute_gender, CtHelpApplication.getInstance().getOptions());
		}

		holder.tv_execute_realname.setText(map.get("execute_realname")+ "");
		holder.tv_create_role_description.setText(map.get("execute_role_description")+ "");
		holder.tv_modify_date.setText(map.get("modify_date")+ "");
		// Only an exact empty String hides the label; a missing key shows the label and the date
		// text "null".
		if("".equals(map.get("modify_date"))){
			holder.tv_click.setText("");
		}else{
			holder.tv_click.setText("更新");
		}
		return convertView;
	}
	/**
	 * Caches the row's views on its tag so a rebind skips findViewById.
	 */
	static class ViewHolder {
		CircleImageView img_execute_gender;
		TextView tv_execute_realname;
		TextView tv_create_role_description;
		TextView tv_modify_date;
		TextView tv_click;
	}
}
