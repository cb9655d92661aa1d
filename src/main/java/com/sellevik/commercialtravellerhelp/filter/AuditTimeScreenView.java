/*
 * Date-range filter for application time, keyed "isAuditStudyTime". onClickView shows the start
 * and end rows and fills them from screenValue, and each row opens a calendar screen through
 * StartActivityManager. onMutiClick either confirms the texts into screenValue and the listener,
 * or clears them. putData restores both texts from a saved screenValue.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.view.View;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.HashMap;

public class AuditTimeScreenView extends BaseScreenView {
	private int progress;
	private String count = "2";

	public AuditTimeScreenView(Activity mActivity) {
		super(mActivity);

	}

	public AuditTimeScreenView(Activity mActivity,
			HashMap<String, Object> screenList) {
		super(mActivity, screenList);
	}

	@Override
	public void onClickView() {
		llMuti.setVisibility(View.VISIBLE);

		ll_time_day.setVisibility(View.VISIBLE);
		ll_end_time.setOnClickListener(this);
		ll_start_time.setOnClickListener(this);
		// Shows the last confirmed dates when the view opens.
		if (screenValue.containsKey("start_nyr_time")) {
			tv_start_time.setText(screenValue.get("start_nyr_time"));
		}
		if (screenValue.containsKey("end_nyr_time")) {
			tv_end_time.setText(screenValue.get("end_nyr_time"));
		}

	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// super.onClick runs first; each row then opens the calendar with its current text and its
		// own number, 12 for end and 11 for start.
		switch (arg0.getId()) {
		case R.id.ll_end_time:
			StartActivityManager
					.startCalendarShowActivity(mActivity, "", "", tv_end_time
							.getText() + "", false, 12, 0);
			break;
		case R.id.ll_start_time:
			StartActivityManager
					.startCalendarShowActivity(mActivity, "", "", tv_start_time
							.getText() + "", false, 11, 0);

			break;

		}
	}

	@Override
	public void initView() {
		super.initView();
		this.key = "isAuditStudyTime";
		setSeletedText("申请时间");

	}

	@Override
	public void onMutiClick(int id) {
		switch (id) {
		case 1:
			// Each non-empty text is stored under both a date key and an nyr_time key; an empty
			// text leaves earlier values in place.
			if (!Tools.isNull(tv_start_time.getText() + "")) {
				screenValue.put("start_date", tv_start_time.getText() + "");
				screenValue.put("start_nyr_time", tv_start_time.getText() + "");
			}
			if (!Tools.isNull(tv_end_time.getText() + "")) {
				screenValue.put("end_date", tv_end_time.getText() + "");
				screenValue.put("end_nyr_time", tv_end_time.getText() + "");
			}
			allData.put("screenValue", screenValue);
			if (listener != null) {
				listener.selectItem(allData, screenValue, key);
			}
			onDissmiss();
			break;
		case 0:
			// Clearing empties the texts and the stored values but neither calls the listener nor
			// closes the view.
			tv_start_time.setText("");
			tv_end_time.setText("");
			screenValue.put("start_date", "");
			screenValue.put("end_date", "");
			screenValue.put("start_nyr_time", "");
			screenValue.put("end_nyr_time", "");
			allData.put("screenValue", screenValue);
			break;
		}
	}

	@Override
	public void putData(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		if (screenValue != null) {
			if (screenValue.containsKey("start_nyr_time")) {
				tv_start_time.setText(screenValue.get("start_nyr_time"));
			}
			if (screenValue.containsKey("end_nyr_time")) {
				tv_end_time.setText(screenValue.get("end_nyr_time"));
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}
}
