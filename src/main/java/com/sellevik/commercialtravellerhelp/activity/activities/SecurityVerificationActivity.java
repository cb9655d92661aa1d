/*
 * Shows a dynamic token fetched from P2PSURL.SEND_DYNAMIC_CAPTCHA and runs a one-second countdown
 * on the time view. onCreate starts the first fetch under a loading dialog. Each successful answer
 * shows the token, resets progress to zero and schedules the first tick. The handler then adds one
 * per tick until the maximum, where it fetches again instead of ticking. The destroyed flag and
 * removeMessages in onDestroy stop both loops once the screen is gone.
 */
package com.sellevik.commercialtravellerhelp.activity.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.SecurityVerificationTimeView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 动态密码: asks the server for a dynamic token to sign in on the web side, and shows it with a
 * countdown ring. When the ring runs out a new token is fetched.
 */
public class SecurityVerificationActivity extends BaseActivity {
	private TextView tv_captcha;
	private SecurityVerificationTimeView time_view;
	private boolean destroyed;

	/** Ticks once a second; at the ring's maximum it fetches the next token. */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Example: if getMaxValue() is 60, the tick that would reach 60 fetches again instead,
			// so each token stays about a minute.
			int progress = time_view.getProgress() + 1;
			if (progress >= time_view.getMaxValue()) {
				getCaptcha();
			} else {
				time_view.setProgress(progress);
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_security_verification);
		setTitle("动态密码");
		hideRight();
		tv_captcha = (TextView) findViewById(R.id.tv_captcha);
		time_view = (SecurityVerificationTimeView) findViewById(R.id.ac_security_verification_time_view);
		showDialog(true, "");
		getCaptcha();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		handler.removeMessages(0);
		super.onDestroy();
	}

	private void getCaptcha() {
		FastHttp.ajax(P2PSURL.SEND_DYNAMIC_CAPTCHA, new HashMap<String, String>(), new AjaxCallBack() {
			@Override
			public boolean stop(int code) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// An answer arriving after onDestroy is dropped, so it neither touches the views
				// nor restarts the ticks.
				if (destroyed) {
					return;
				}
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						tv_captcha.setText("" + data.get("captcha"));
						time_view.setProgress(0);
						// Only this branch schedules ticks; after an error status or a non-zero
						// answer status, the ring stays where it was.
						handler.sendEmptyMessageDelayed(0, 1000);
					} else {
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}
}
