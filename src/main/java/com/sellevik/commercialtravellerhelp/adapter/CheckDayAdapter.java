/*
 * Lists completed test attempts. Each row shows the title, submission time, score, category label,
 * wrong-answer count and a pass/fail badge with a matching score background. Tapping the row or
 * the score reports the row's study_record_id to an optional OnClickLister with type 2.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckDayAdapter extends MyBaseAdapter<HashMap<String, Object>> {

	public CheckDayAdapter(Context context, List<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_check_day, null);
		}
		final HashMap<String, Object> hashMap = data.get(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tvScore = (TextView) convertView.findViewById(R.id.tv_score);
		TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tvError = (TextView) convertView.findViewById(R.id.tv_error);
		ImageView imgStatus = (ImageView) convertView
				.findViewById(R.id.img_status);
		tvTitle.setText("" + hashMap.get("title"));
		// end_time is in seconds and is multiplied by 1000 for Date's milliseconds; for example,
		// 60 becomes 60000 ms. A missing or non-numeric value makes parseLong throw.
		tvTime.setText("交卷时间 : "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(new Date(Long.parseLong(""
								+ hashMap.get("end_time")) * 1000)));
		tvScore.setText("" + hashMap.get("score"));
		// Category "1", "2" and "3" map to the three labels; anything else gives an empty label.
		// Two spaces are always appended.
		tvType.setText(("1".equals("" + hashMap.get("category")) ? "知识类"
				: "2".equals("" + hashMap.get("category")) ? "技能类"
						: "3".equals("" + hashMap.get("category")) ? "策略类" : "")
				+ "  ");
		tvError.setText("错题数 : " + hashMap.get("errorCount") + "/"
				+ hashMap.get("totalCount"));
		// Only "1" counts as passed; any other value, including a missing one, uses the fail icon
		// and yellow background.
		if ("1".equals("" + hashMap.get("is_qualified"))) {
			imgStatus.setImageResource(R.drawable.icon_qualified2);
			tvScore.setBackgroundResource(R.drawable.tv_qualified_green);
		} else {
			imgStatus.setImageResource(R.drawable.icon_unqualified2);
			tvScore.setBackgroundResource(R.drawable.tv_unqualified_yellow);
		}

		convertView.findViewById(R.id.ll_click_check).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The listener is optional; with none set, taps do nothing.
						if (onClickLister != null) {
							onClickLister.OnClick("" + hashMap.get("study_record_id"), 2);// 错题详情
						}

					}
				});
		// The score view gets the same handler, so a tap on it reports the same record as a tap on
		// the row.
		tvScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickLister != null) {
					onClickLister.OnClick("" + hashMap.get("study_record_id"), 2);// 错题详情
				}
			}
		});

		return convertView;
	}

	private OnClickLister onClickLister;

	public void setOnClickLister(OnClickLister onClickLister) {
		this.onClickLister = onClickLister;
	}

	/**
	 * type tells the receiver which action was tapped; this adapter only ever passes 2.
	 */
	public interface OnClickLister {
		public void OnClick(String id, int type);
	}

}
