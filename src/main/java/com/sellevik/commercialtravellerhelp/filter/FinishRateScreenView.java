/*
 * Completion-rate filter: a 0 to 100 seek bar with plus and minus buttons and a bigger/smaller
 * radio choice. The seek bar listener keeps progress in sync, and the buttons move the bar one
 * step per tick while held. Confirm writes percent and contrast into screenValue, sets the label
 * and notifies the listener. putData must run before onClickView for saved values to show, because
 * onClickView copies progress and count into the widgets.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.sellevik.commercialtravellerhelp.view.LongImageView;

import java.util.HashMap;

/**
 * 完成度（筛选）：大于/小于（contrast 为 "2"/"1"）某个百分比（percent，0 到 100），
 * 与内部筛选 OtherFragment 的 isFinishRate 写同样的键。按住加减号时每 50ms 走一格。
 */
public class FinishRateScreenView extends BaseScreenView {

	private int progress = 0;
	private String count = "2";
	private int step;
	private Handler handler = new Handler();
	/**
	 * Each tick moves the bar by step and reschedules itself, stopping once the next value would
	 * leave 0 to 100; from 98 going up it sets 99, then 100, then stops because 101 is out of
	 * range.
	 */
	private Runnable stepper = new Runnable() {

		@Override
		public void run() {
			if (progress + step < 0 || progress + step > 100) {
				return;
			}
			my_seekbar.setProgress(progress + step);
			handler.postDelayed(this, 50);
		}
	};

	public FinishRateScreenView(Activity activity, HashMap<String, Object> screenList) {
		super(activity, screenList);
	}

	@Override
	public void initView() {
		super.initView();
		key = "isFinishRate";
		setSeletedText("完成度");
	}

	@Override
	public void onClickView() {
		ll_list.setVisibility(View.GONE);
		ll_finish_rate.setVisibility(View.VISIBLE);
		llMuti.setVisibility(View.VISIBLE);
		my_seekbar.setMax(100);
		my_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressb, boolean fromUser) {
				// progress changes only here, so both the stepper and the confirm path rely on
				// setProgress firing this listener.
				progress = progressb;
				tv_progress.setText(progressb + "%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		my_seekbar.setProgress(progress);
		// The text is set directly as well, since setProgress with an unchanged value may not call
		// the listener.
		tv_progress.setText(progress + "%");
		img_plus.setLongClick(new StepLister(1));
		img_reduce.setLongClick(new StepLister(-1));
		if ("2".equals(count)) {
			rd_big.setChecked(true);
		} else {
			rd_small.setChecked(true);
		}
		rd_big.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only rd_big is listened to, so choosing the other option (which unchecks it)
				// yields "1".
				count = isChecked ? "2" : "1";
			}
		});
	}

	/** 按下开始连续加减，抬起停止 */
	private class StepLister implements LongImageView.LongClickLister {
		private int direction;

		StepLister(int direction) {
			this.direction = direction;
		}

		@Override
		public void DownClick() {
			// The step == 0 guard keeps a second press from posting another stepper while one is
			// already running.
			if (step == 0) {
				step = direction;
				handler.post(stepper);
			}
		}

		@Override
		public void UpClick() {
			handler.removeCallbacks(stepper);
			step = 0;
		}
	}

	@Override
	public void onMutiClick(int type) {
		switch (type) {
			// Reset only clears the widgets and fields; screenValue and the listener are left
			// untouched until confirm.
			case 0:// 重置
				progress = 0;
				count = "2";
				my_seekbar.setProgress(0);
				tv_progress.setText("0%");
				rd_big.setChecked(true);
				break;
			case 1:// 确定
				screenValue.put("percent", "" + progress);
				screenValue.put("contrast", count);
				setSeletedText(("2".equals(count) ? rd_big.getText() : rd_small.getText()) + " " + progress + "%");
				allData.put("screenValue", screenValue);
				if (listener != null) {
					listener.selectItem(allData, screenValue, key);
				}
				break;
		}
	}

	@Override
	public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		if (screenValue != null) {
			if (screenValue.containsKey("percent")) {
				// percent must be a numeric string, because parseInt throws otherwise.
				progress = Integer.parseInt(screenValue.get("percent"));
			}
			if (screenValue.containsKey("contrast")) {
				count = screenValue.get("contrast");
			}
		}
	}

	@Override
	public HashMap<String, Object> getData() {
		return null;
	}
}
