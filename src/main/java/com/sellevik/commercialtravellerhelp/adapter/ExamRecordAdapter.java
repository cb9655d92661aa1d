/*
 * Binds exam and study records, one map per row, into a card with icon, title, question count,
 * participant counts, study period, time range and a state badge. getView inflates or recycles the
 * row and stores its holder in a field, and initData then fills that holder from the row's map, so
 * initData depends on getView having set the field just before. Map values are cast straight to
 * String. booleanUtil tests only for null, so an empty string still counts as present.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.SpannableColorUtil;

import java.util.HashMap;
import java.util.List;

public class ExamRecordAdapter extends BaseAdapter implements ListAdapter {

	private List<HashMap<String, Object>> dataList;
	private Activity mActivity;
	/**
	 * Shared by getView and initData; it points at the holder of the row currently being bound.
	 */
	private ViewHolder holder;

	public ExamRecordAdapter(List<HashMap<String, Object>> dataList,
			Activity mActivity) {
		this.dataList = dataList;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		return dataList.size();

	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.item_group_exam_record, null);
			holder.ivState = (ImageView) convertView
					.findViewById(R.id.iv_exam_icon);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_exam_title);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.tv_exam_state);
			holder.tvExams = (TextView) convertView
					.findViewById(R.id.tv_exams);
			holder.tvPeoples = (TextView) convertView
					.findViewById(R.id.tv_peoples);
			holder.tvStudyTime = (TextView) convertView
					.findViewById(R.id.tv_study_time);
			holder.tvStudyEndTime = (TextView) convertView
					.findViewById(R.id.tv_study_end_time);

			holder.tvExamTime = (TextView) convertView
					.findViewById(R.id.tv_exam_time);
			holder.tvExamEndTime = (TextView) convertView
					.findViewById(R.id.tv_exam_end_time);
			holder.layStudyAndEndTime = (LinearLayout) convertView
					.findViewById(R.id.ll_study_time);			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// 数据设置
		initData(position);
		return convertView;
	}

	private void initData(int position) {
		HashMap<String, Object> map = dataList.get(position);
		// Type 1 shows the exam icon and type 2 the study icon; any other value, or a missing key,
		// hides it. A value that is not a String throws ClassCastException here.
		String strType = (String) map.get("type");//1考试  2学习
		if(booleanUtil(strType)){
			if(strType.equals("1")){
				holder.ivState.setImageResource(R.drawable.icon_examination);
			}else if(strType.equals("2")){
				holder.ivState.setImageResource(R.drawable.icon_study);
			}else{
				holder.ivState.setVisibility(View.GONE);
			}
		}else{
			holder.ivState.setVisibility(View.GONE);
		}
		
		String strTitle =(String) map.get("title");
		if(booleanUtil(strTitle)){
			holder.tvTitle.setText(strTitle);	
		}else{
			holder.tvExamEndTime.setVisibility(View.GONE);
		}
		// The colored span starts at index 2, after the two leading characters, and ends at the
		// index of 题. For 共计15题 that is 2 to 4, which covers 15. A missing count prints as null.
		String strExamCount = "共计"+map.get("questionCount")+"题";
		if (booleanUtil(strExamCount)) {
			SpannableColorUtil.spannableColorNoFu(holder.tvExams, strExamCount,mActivity.getResources().getColor(R.color.green), 2, strExamCount.indexOf("题"));
		}else{
			holder.tvExamEndTime.setVisibility(View.GONE);
		}
		// For example, joinCount 12 and notCount 3 give 12人(未考核: 3人); without notCount the text is
		// just 12人.
		String strCount =(String) map.get("joinCount");
		String strNotCount =(String) map.get("notCount");
		if(booleanUtil(strCount)){
			holder.tvPeoples.setText(strCount + "人");
			if (booleanUtil(strNotCount)) {
				holder.tvPeoples.setText(strCount + "人(未考核: " + strNotCount+ "人)");
			}
		}else{
			holder.tvExamEndTime.setVisibility(View.GONE);
		}
		
		String strStudyTime =(String) map.get("start_date");
		String strStudyEndTime =(String) map.get("node_date");
		// The study period row appears only for type 2, showing start_date~~ and then node_date.
		// Both parts are hidden unless both dates are present.
		if("2".equals(strType)){
			holder.layStudyAndEndTime.setVisibility(View.VISIBLE);
			if(booleanUtil(strStudyTime)&&booleanUtil(strStudyEndTime)){
				holder.tvStudyTime.setVisibility(View.VISIBLE);
				holder.tvStudyEndTime.setVisibility(View.VISIBLE);
				holder.tvStudyTime.setText(strStudyTime+"~~");
				holder.tvStudyEndTime.setText(strStudyEndTime+"");
			}else{
				holder.tvStudyTime.setVisibility(View.GONE);
				holder.tvStudyEndTime.setVisibility(View.GONE);
			}	
		}else{
			holder.layStudyAndEndTime.setVisibility(View.GONE);
		}
		// Type 1 starts the time range at start_date. Every other type starts it at node_date and
		// hides the range when node_date is missing.
		if ("1".equals(strType)) {
			if (booleanUtil(strStudyTime)) {
				holder.tvExamTime.setVisibility(View.VISIBLE);
				holder.tvExamEndTime.setVisibility(View.VISIBLE);
				holder.tvExamTime.setText(strStudyTime + "~~");
			}
		} else {
			if (booleanUtil(strStudyEndTime)) {
				holder.tvExamTime.setVisibility(View.VISIBLE);
				holder.tvExamEndTime.setVisibility(View.VISIBLE);
				holder.tvExamTime.setText(strStudyEndTime +"~~");
			}else {
				 holder.tvExamTime.setVisibility(View.GONE);
				 holder.tvExamEndTime.setVisibility(View.GONE);
			}
		}
		// A missing end_date shows 未结束 in place of an end time.
		String strEndTime =(String) map.get("end_date");
		if(booleanUtil(strEndTime)){
			holder.tvExamEndTime.setText(strEndTime);
		}else{
			holder.tvExamEndTime.setText("未结束");
			
		}
		
		// State 1 gets the green 考核中 badge and state 0 the grey 未开始 badge; any other value, or a
		// missing key, hides it. Padding is reset to 5 px on each side on every bind.
		String strStete =(String) map.get("state");
		holder.tvState.setPadding(5,5,5,5);
		if(booleanUtil(strStete)){
			if(strStete.equals("1")){
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setBackgroundResource(R.drawable.button_green_line);
				holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.green));
				holder.tvState.setText("考核中");
			}else if(strStete.equals("0")){
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setBackgroundResource(R.drawable.button_gray1_line);
				holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.gray));
				holder.tvState.setText("未开始");
			}else{
				holder.tvState.setVisibility(View.GONE);
			}
		}else{
			holder.tvState.setVisibility(View.GONE);
		}
	}
	class ViewHolder {
		ImageView ivState;
		TextView tvTitle, tvExams,tvStudyTime,tvStudyEndTime,tvExamTime,tvExamEndTime;
		TextView tvState, tvPeoples;
		LinearLayout layStudyAndEndTime;

	}

	/**
	 * Returns true for any non-null string, empty ones included.
	 */
	private boolean booleanUtil(String str) {
		if (null != str) {
			return true;
		} else {
			return false;
		}
	}
}
