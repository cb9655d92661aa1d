/*
 * Fills the rows of an exam-record list from a list of string-keyed maps, in one of two layouts
 * chosen by type. With type 1, each row shows one person's score, right and wrong counts and
 * submit date. With any other type, each row shows a region's average score, max/min, average
 * right and wrong counts and unanswered count. getView inflates item_excam_infor only when no
 * recycled view is given, keeps its widgets in a ViewHolder stored as the view tag, and then
 * always calls initData to fill them for the position.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 考试记录详情
 * 
 */
public class ExamRecordInforAdapter extends BaseAdapter implements ListAdapter {
	private Activity mActivity;
	private List<HashMap<String, Object>> examRelevanceList;
	/**
	 * type selects the branch in initData (1 or anything else); count is what getCount reports to
	 * the list.
	 */
	private int type,count;

	public ExamRecordInforAdapter(Activity mActivity, List<HashMap<String, Object>> examRelevanceList, int type,int count) {
		this.mActivity = mActivity;
		this.examRelevanceList = examRelevanceList;
		this.type = type;
		this.count=count;
	}

	@Override
	public int getCount() {
		// The row count is the count passed in, not the list size, so count must not exceed
		// examRelevanceList.size(): getItem and initData index the list with every position from 0
		// to count-1.
		return count;
	}

	@Override
	public Object getItem(int position) {
		return examRelevanceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A fresh row is inflated and its views are looked up once; later binds of a recycled row
		// take the holder from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.item_excam_infor, null);
			holder.tvArrow01 = (TextView) view.findViewById(R.id.tv_arrow01);
			holder.tvArrow02 = (TextView) view.findViewById(R.id.tv_arrow02);
			holder.tvArrow03 = (TextView) view.findViewById(R.id.tv_arrow03);
			holder.tvArrow04 = (TextView) view.findViewById(R.id.tv_arrow04);
			holder.tvArrow05 = (TextView) view.findViewById(R.id.tv_arrow05);

			holder.tvArrowChilde01 = (TextView) view.findViewById(R.id.tv_arrow01_childe01);// 个人岗位和区域
			holder.tvArrowChilde02 = (TextView) view.findViewById(R.id.tv_arrow01_childe02);
			holder.tvArrow08 = (TextView) view.findViewById(R.id.tv_arrow08);
			holder.layExcamBg = (LinearLayout) view
					.findViewById(R.id.ll_excam_infor_bg);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Runs for new and recycled rows alike, so anything initData does not set again keeps the
		// previous row's state.
		initData(holder, position);
		return view;
	}

	/**
	 * 考试记录详情
	 * 
	 * @param holder
	 * @param position
	 *            这里有偶数行灰色背景
	 */
	private void initData(ViewHolder holder, int position) {
		
		

		// Both parity checks are needed because a recycled row keeps its old background. For
		// example, position 3 gives 3 % 2 = 1 and gets white_nav_color, while position 4 gets
		// white.
		if (position % 2 == 1) {// 偶数行的背景颜色为灰色
			holder.layExcamBg.setBackgroundResource(R.color.white_nav_color);
		}
		if(position % 2 == 0){
			holder.layExcamBg.setBackgroundColor(Color.WHITE);
		}
		
		
		HashMap<String, Object> map = examRelevanceList.get(position);
		if (type == 1) {// type为1的，职责列表
			holder.tvArrowChilde01.setVisibility(View.VISIBLE);
			String nameType = (String) map.get("realname");// 姓名
			String jobType = (String) map.get("role_description");// 岗位
			String areaName = (String) map.get("region_named");// 区域名称
			// A null value leaves the TextView's current text in place, which on a recycled row is
			// the previous row's text.
			if (nameType != null) {
				holder.tvArrow01.setText(nameType);
			}
			if (jobType != null) {
				holder.tvArrowChilde01.setText(jobType);
			}

			if (areaName != null) {
				holder.tvArrowChilde02.setText(areaName);
			}

			// Every map value is cast to String, so a non-String value under these keys throws
			// ClassCastException. toZero turns null into "".
			String score = (String) map.get("score");
			holder.tvArrow02.setText(toZero(score)+ "");
			String rightAnswer = (String) map.get("correct_answer");
			holder.tvArrow03.setText(toZero(rightAnswer));
			String wrongAnswer = (String) map.get("wrong_answer");
			holder.tvArrow04.setText(toZero(wrongAnswer));
			String examDate = (String) map.get("submit_date");
			if ( (examDate == null)||(examDate.equals(""))) {
				holder.tvArrow05.setText("");
			} else {
				holder.tvArrow05.setText(examDate);
			}
			// Type 1 hides the unanswered-count view and the other branch shows it, so each bind
			// sets its visibility whichever row the view last held.
			holder.tvArrow08.setVisibility(View.GONE);// 不需要显示
		} else {// 其余类型，即区域的列表
			holder.tvArrowChilde01.setVisibility(View.GONE);// 区域列表隐藏不需要的岗位信息
			String nameType = (String) map.get("realname");// 姓名
			String jobType = (String) map.get("role_description");// 岗位
			String areaName = (String) map.get("region_named");// 区域名称

			// The name is written alone first and then overwritten as "name  job" (two spaces)
			// when the job is also present.
			if (nameType != null) {
				holder.tvArrowChilde02.setText(nameType);

				if (jobType != null) {
					holder.tvArrowChilde02.setText(nameType + "  " + jobType);
				}
			}
			if (areaName != null) {
				// In this branch tvArrow01 carries the region name, while in type 1 it carries the
				// person's name.
				holder.tvArrow01.setText(areaName);
			}

			holder.tvArrow08.setVisibility(View.VISIBLE);// 需要显示
			String score = (String) map.get("avg_score");
			holder.tvArrow02.setText(toZero(score));

			String maxScore = (String) map.get("max_score");
			String minScore = (String) map.get("min_score");
			// Shown as "max/min", e.g. "95/60". A missing min gives "95/" because toZero yields
			// "". A missing or empty max blanks the whole field.
			if ((maxScore == null)||(maxScore.equals(""))) {
				holder.tvArrow03.setText("");
			} else {
				holder.tvArrow03.setText(toZero(maxScore) + "/"
						+ toZero(minScore));// 添加/符号
			}
			String rightAnswer = (String) map.get("avg_right");
			holder.tvArrow04.setText(toZero(rightAnswer));
			String wrongAnswer = (String) map.get("avg_wrong");
			holder.tvArrow05.setText(toZero(wrongAnswer));
			// Only this branch sets the text colour, so type 1 rows keep the layout's colour or
			// whatever an earlier bind set.
			holder.tvArrow05.setTextColor(Color.BLACK);
			String answer = (String) map.get("not_count");
			holder.tvArrow08.setText(toZero(answer));

		}

	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated. Several
	 * fields hold different data depending on type.
	 */
	static class ViewHolder {
		/** 姓名 ，区域名称 */
		TextView tvArrow01;
		/** 表示 岗位 */
		TextView tvArrowChilde01;
		/** 表示姓名，岗位 */
		TextView tvArrowChilde02;
		/** 平均得分或得分 */
		TextView tvArrow02;
		/** 最高/最低,或涉及答题 */
		TextView tvArrow03;
		/** 答对数 */
		TextView tvArrow04;
		/** 答错数，提交时间 */
		TextView tvArrow05;
		/** 未答数 */
		TextView tvArrow08;
		/** 为了设置行的背景颜色 */
		LinearLayout layExcamBg;

	}

	/**
	 * Returns "" for null and leaves any other string, including "", as it is, so the result is
	 * never null.
	 */
	private String toZero(String model) {
		if ((model == null)||(model.equals(""))){
			model = "";
		}
		return model;
	}

}
