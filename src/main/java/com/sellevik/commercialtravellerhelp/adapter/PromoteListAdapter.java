/*
 * Fills list rows from the same item_promote layout as PromoteAdapter, reading the same map keys.
 * The differences: tv_text is always hidden, tv_status is hidden for statuses 2, 4, 5 and 6, and
 * only statuses 5 and 6 touch ll_test. Every other status value falls to a default branch that
 * hides the icon and reviewer line and clears the time text.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description: 晋级Listview
 */
public class PromoteListAdapter extends MyBaseAdapter<HashMap<String, Object>>{

	public PromoteListAdapter(Context mContext, List<HashMap<String, Object>> list) {
		super(mContext, list);
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		View view;
		if (convertView == null) {
			view = View.inflate(mContext, R.layout.item_promote, null);
		} else {
			view = convertView;
		}
		HashMap<String, Object> hashMap = data.get(position);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
		TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_people = (TextView) view.findViewById(R.id.tv_people);
		LinearLayout ll_test = (LinearLayout) view.findViewById(R.id.ll_test);
		ImageView img_status = (ImageView) view.findViewById(R.id.img_status);
		//status1.未开通，2.待上传，3.已上传未通过审核 4.待审核 5.已通过 6.未通过审核
		tv_name.setText(hashMap.get("account_realname") + "晋级考试:" + hashMap.get("next_level_name"));
		tv_level.setText("当前等级:" + hashMap.get("current_level_name"));
		// Unconditionally hidden, so the course-requirement hint never shows in this list.
		tv_text.setVisibility(View.GONE);

		// Status 2 shows the not-uploaded icon rather than an upload action.
		if("2".equals(hashMap.get("status")+"")){//2.待上传
			img_status.setVisibility(View.VISIBLE);
			img_status.setImageResource(R.drawable.icon_not_uploaded);
			tv_status.setVisibility(View.GONE);
			tv_time.setText("考试时间:" + hashMap.get("exam_date"));
			tv_people.setVisibility(View.GONE);
		}else if("4".equals(hashMap.get("status")+"")){//4.待审核
			img_status.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.GONE);
			img_status.setImageResource(R.drawable.icon_audit2);
			tv_time.setText("上传时间:" + hashMap.get("upload_date"));
			tv_people.setVisibility(View.GONE);
		}else if("5".equals(hashMap.get("status")+"")){//5.已通过
			img_status.setVisibility(View.VISIBLE);
			ll_test.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.GONE);
			// As with status 6, the level line is overwritten with the exam date.
			tv_level.setText("考试时间:" + hashMap.get("exam_date"));
			img_status.setImageResource(R.drawable.icon_already_passed);
			tv_time.setText("晋级时间:" + hashMap.get("approval_date"));
			tv_people.setVisibility(View.VISIBLE);
			tv_people.setText("审核:" + hashMap.get("approval_realname"));
		}else if("6".equals(hashMap.get("status")+"")){//6.未通过审核
			img_status.setVisibility(View.VISIBLE);
			ll_test.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.GONE);
			tv_level.setText("考试时间:" + hashMap.get("exam_date"));
			img_status.setImageResource(R.drawable.icon_not_through);
			tv_time.setText("审核时间:" + hashMap.get("approval_date"));
			tv_people.setVisibility(View.VISIBLE);
			tv_people.setText("审核:" + hashMap.get("approval_realname"));
		}else{//1.未开通 3.已上传未通过审核
			img_status.setVisibility(View.GONE);
			tv_time.setText("");
			tv_people.setVisibility(View.GONE);
		}
		return view;
	}
}
