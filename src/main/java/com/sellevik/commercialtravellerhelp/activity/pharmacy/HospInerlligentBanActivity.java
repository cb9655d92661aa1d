/*
 * Shows a screen that plays a looping matching animation after the user confirms a dialog.
 * startAnimation starts three images animating and sends message 1 to a Handler that walks through
 * seven hospital images. Every 500 ms it shows one and hides the previous, wrapping from the
 * seventh back to the first. The loop re-posts itself, so it runs until pending messages are
 * removed, which closeAnimation and onDestroy both do.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

public class HospInerlligentBanActivity extends BaseActivity {
	private ImageView img_1;
	private ImageView img_2;
	private ImageView img_3;

	/**
	 * Loaded in reverse resource order: img_1 gets hosp_dialog3 and img_3 gets hosp_dialog1.
	 */
	private Animation operatingAnim1;
	private Animation operatingAnim2;
	private Animation operatingAnim3;

	private ImageView hosp_1;
	private ImageView hosp_2;
	private ImageView hosp_3;
	private ImageView hosp_4;
	private ImageView hosp_5;
	private ImageView hosp_6;
	private ImageView hosp_7;

	private Animation animation1;
	private Animation animation2;
	private Animation animation3;
	private Animation animation4;
	private Animation animation5;
	private Animation animation6;
	private Animation animation7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosp_inerlligent_ban);
		setTitle("匹配平台医院");
		hideRight();
		initView();
		findViewById(R.id.ll_comment).setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_comment:
			showLnerlligentDialog();
			break;
		default:
			break;
		}
	}

	private void initView() {
		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		img_3 = (ImageView) findViewById(R.id.img_3);

		operatingAnim1 = AnimationUtils.loadAnimation(this, R.anim.hosp_dialog3);
		operatingAnim2 = AnimationUtils.loadAnimation(this, R.anim.hosp_dialog2);
		operatingAnim3 = AnimationUtils.loadAnimation(this, R.anim.hosp_dialog1);
		// One linear interpolator is shared so the three loading images move at a constant rate.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim1.setInterpolator(lin);
		operatingAnim2.setInterpolator(lin);
		operatingAnim3.setInterpolator(lin);

		hosp_1 = (ImageView) findViewById(R.id.hosp_1);
		hosp_2 = (ImageView) findViewById(R.id.hosp_2);
		hosp_3 = (ImageView) findViewById(R.id.hosp_3);
		hosp_4 = (ImageView) findViewById(R.id.hosp_4);
		hosp_5 = (ImageView) findViewById(R.id.hosp_5);
		hosp_6 = (ImageView) findViewById(R.id.hosp_6);
		hosp_7 = (ImageView) findViewById(R.id.hosp_7);

		// Each hospital image gets its own Animation object loaded from the same resource rather
		// than sharing one instance.
		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.hosp_name_dialog1);
		animation2 = AnimationUtils.loadAnimation(this,
				R.anim.hosp_name_dialog1);
		animation3 = AnimationUtils.loadAnimation(this,
				R.anim.hosp_name_dialog1);
		animation4 = AnimationUtils.loadAnimation(this,
				R.anim.hosp_name_dialog1);
		animation5 = AnimationUtils.loadAnimation(this,
				R.anim.hosp_name_dialog1);
		animation6 = AnimationUtils.loadAnimation(this,
				R.anim.hosp_name_dialog1);
		animation7 = AnimationUtils.loadAnimation(this,
				R.anim.hosp_name_dialog1);

	}

	public void showLnerlligentDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);

		// The dialog width is getsW of the activity minus dp2px of 40; if those return 1080 and
		// 120, the dialog is 960 wide.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Utility.getsW(mActivity)
				- Utility.dp2px(mContext, 40.0f);
		dialog.getWindow().setAttributes(params);
		View v = getLayoutInflater().inflate(R.layout.dialog_lnerlligent, null);
		TextView tv_have_lnerlligent = (TextView) v
				.findViewById(R.id.tv_have_lnerlligent);
		TextView tv_no_lnerlligent = (TextView) v
				.findViewById(R.id.tv_no_lnerlligent);
		View btn_submit = v.findViewById(R.id.btn_submit);
		View btn_cancal = v.findViewById(R.id.btn_cancal);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Confirming starts the animation before dismissing; cancelling only dismisses.
				startAnimation();
				dialog.dismiss();
			}
		});

		btn_cancal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(v);
		// The dialog is shown only while the activity is not finishing, so no window is added for
		// an activity that is going away.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Messages 1 to 7 each make one hospital image visible, hide the one before it, start its
	 * animation and schedule the next message 500 ms later; a full pass takes 3.5 s.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 hides hosp_7, closing the wrap-around from the previous pass; on the
				// first pass hosp_7 is simply set invisible.
				hosp_1.setVisibility(View.VISIBLE);
				hosp_7.setVisibility(View.INVISIBLE);
				hosp_1.startAnimation(animation1);
				handler.sendEmptyMessageDelayed(2, 500);
				break;
			case 2:
				hosp_2.setVisibility(View.VISIBLE);
				hosp_1.setVisibility(View.INVISIBLE);
				hosp_2.startAnimation(animation2);
				handler.sendEmptyMessageDelayed(3, 500);
				break;
			case 3:
				hosp_3.setVisibility(View.VISIBLE);
				hosp_2.setVisibility(View.INVISIBLE);
				hosp_3.startAnimation(animation3);
				handler.sendEmptyMessageDelayed(4, 500);
				break;
			case 4:
				hosp_4.setVisibility(View.VISIBLE);
				hosp_3.setVisibility(View.INVISIBLE);
				hosp_4.startAnimation(animation4);
				handler.sendEmptyMessageDelayed(5, 500);
				break;
			case 5:
				hosp_5.setVisibility(View.VISIBLE);
				hosp_4.setVisibility(View.INVISIBLE);
				hosp_5.startAnimation(animation5);
				handler.sendEmptyMessageDelayed(6, 500);
				break;
			case 6:
				hosp_6.setVisibility(View.VISIBLE);
				hosp_5.setVisibility(View.INVISIBLE);
				hosp_6.startAnimation(animation6);
				handler.sendEmptyMessageDelayed(7, 500);
				break;
			case 7:
				hosp_7.setVisibility(View.VISIBLE);
				hosp_6.setVisibility(View.INVISIBLE);
				hosp_7.startAnimation(animation7);
				// Scheduling message 1 again makes the cycle endless until messages are removed.
				handler.sendEmptyMessageDelayed(1, 500);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing pending messages stops the self-posting cycle from touching views of a
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void closeAnimation() {
		// Messages are removed first so the Handler cannot restart the hospital cycle after the
		// loading images are cleared.
		handler.removeCallbacksAndMessages(null);
		img_1.clearAnimation();
		img_2.clearAnimation();
		img_3.clearAnimation();
		findViewById(R.id.ll_loding).setVisibility(View.GONE);
	}

	private void startAnimation() {
		// Message 1 is sent without delay, so the first hospital image appears on the next Handler
		// turn alongside the three loading animations.
		handler.sendEmptyMessage(1);
		img_1.startAnimation(operatingAnim1);
		img_2.startAnimation(operatingAnim2);
		img_3.startAnimation(operatingAnim3);
		findViewById(R.id.ll_loding).setVisibility(View.VISIBLE);
	}
}
