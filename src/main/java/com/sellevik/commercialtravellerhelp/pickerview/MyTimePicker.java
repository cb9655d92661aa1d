/*
 * Shows a pair of wheels, one for a year and one for a month, each filled from a number adapter
 * with a unit suffix, and reads back the selection as text. onInit builds both adapters before
 * attaching them and shares one scroll listener between the wheels. getCurrentTime strips each
 * wheel's unit character and joins the two values with a dash.
 */
package com.sellevik.commercialtravellerhelp.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sellevik.commercialtravellerhelp.R;

import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyTimePicker extends BaseLayout {
	@ViewInject(id = R.id.wheel_view_hour)
	private WheelView mWheelYear;
	@ViewInject(id = R.id.wheel_view_minute)
	private WheelView mWheelMonth;

	private NumberWheelAdapter mAdapterHour, mAdapterMinute;

	/** 监听器 */
	private TimePickerListener mTimePickerListener;

	public MyTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int onInitLayoutResId() {
		return R.layout.time_picker_layout;
	}

	@Override
	protected void onInit() {
		buildAdapters();
		mWheelYear.setAdapter(mAdapterHour);
		mWheelMonth.setAdapter(mAdapterMinute);
		// 添加滚动监听
		ScrollableView.ScrollListener scrollListener = createScrollListener();
		mWheelYear.setScrollListener(scrollListener);
		mWheelMonth.setScrollListener(scrollListener);
	}

	private ScrollableView.ScrollListener createScrollListener() {
		return new ScrollableView.ScrollListener() {
			public void onScrollEnd(View view) {

			}
		};

	}

	/** 获取当前选中的时间 */
	public String getCurrentTime() {
		// For selected items "2024年" and "3月" this returns "2024-3".
		return getRealTime(mWheelYear.getCurrentItemString()) + "-" + getRealTime(mWheelMonth.getCurrentItemString());
	}

	// 去掉末尾的单位字符
	private String getRealTime(String data) {
		// Drops the last character whatever it is; an empty string makes substring throw
		// StringIndexOutOfBoundsException.
		return data.substring(0, data.length() - 1);
	}

	private void buildAdapters() {

		// The year range starts five years before the current year and ends four after it (the
		// upper bound is exclusive); for 2024 that is 2019 to 2028. Months run 1 to 12.
		mAdapterHour = new NumberWheelAdapter(Calendar.getInstance().get(Calendar.YEAR) - 5, Calendar.getInstance()
				.get(Calendar.YEAR) + 5, 1, "年");
		mAdapterMinute = new NumberWheelAdapter(1, 13, 1, "月");
	}

	public void setTimePickerListener(TimePickerListener timePickerListener) {
		this.mTimePickerListener = timePickerListener;
	}

	/**
	 * 监听器
	 */
	public interface TimePickerListener {
		/** 选择 */
		void onPick(String time);
	}
}
