/*
 * Phone verification screen that serves two flows chosen by the "tag" extra: "2" binds the account
 * to a phone, any other value checks a captcha before password reset. The user enters a phone
 * number and requests a code with SendYzm, which on success starts a 60-second countdown runnable
 * on the handler that keeps the send button disabled. The next button calls Yzm, which posts the
 * phone and code to the bind or captcha-check URL. On success it either shows the bind-success
 * panel or opens ResetPwdActivity. Back, button1 and the bind-success button clear the tracked
 * activities and return to the login screen.
 */
package com.sellevik.commercialtravellerhelp.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.personal.ResetPwdActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 验证手机Activity
 */


public class ForgetPwdYzPhoneActivity extends BaseActivity {
	private Button btn_send_code, btn_next, bt_active;
	private EditText ed_code, ed_phone;
	private LinearLayout ll_verify, ll_active;
	private TextView tv_title;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		};
	};
	/**
	 * Replaced in onCreate by the "tag" extra; the value "2" selects binding, and any other value
	 * is also sent as the "scene" parameter.
	 */
	private String tag = "1";
	private boolean isJh;
	/**
	 * Seconds left on the resend countdown, reset to 60 when the countdown ends.
	 */
	private int count = 60;

	/**
	 * Each run shows the current count, decrements it and reposts itself one second later. With
	 * count 60 the button shows 60 down to 1, and after showing 1 the count reaches 0, so the
	 * button is re-enabled and restored instead of being reposted.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			btn_send_code.setEnabled(false);
			btn_send_code.setText(count + "秒后再次获取");
			count--;
			if (count == 0) {
				count = 60;
				btn_send_code.setEnabled(true);
				btn_send_code.setBackgroundResource(R.drawable.btn_send_yzm_q);
				btn_send_code.setText("获取验证码");
				handler.removeCallbacks(runnable);
			} else
				handler.postDelayed(runnable, 1000);

		}
	};

	private String code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_verify);
		// Read before initview and the title choice, both of which depend on the flow.
		tag = getIntent().getStringExtra("tag");
		initview();

		hideRight();
		if ("2".equals(tag)) {
			btn_next.setText("绑定");
			setTitle("账号绑定");
		} else {
			setTitle("验证手机号");
		}

		IntentFilter filter = new IntentFilter();
		// Paired with the unregister in onDestroy.
		registerReceiver(smsReceiver, filter);

	}

	private void initview() {
		ed_code = (EditText) this.findViewById(R.id.code);
		ed_phone = (EditText) this.findViewById(R.id.et_tel);
		btn_send_code = (Button) this.findViewById(R.id.bt_hqyzm);
		btn_next = (Button) this.findViewById(R.id.bt_verify);
		bt_active = (Button) this.findViewById(R.id.bt_active);
		ll_verify = (LinearLayout) findViewById(R.id.ll_verify);
		ll_active = (LinearLayout) findViewById(R.id.ll_active);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_send_code.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		// Prefills the number when the caller passes a "phone" extra.
		String phone = getIntent().getStringExtra("phone");
		if (!Tools.isNull(phone)) {
			ed_phone.setText(phone);
		}
	}

	/**
	 * 获取验证码
	 */
	public void SendYzm() {
		// Sends the scene and mobile number with role and user id turned off. The countdown starts
		// only when the JSON status is "0"; otherwise the server's msg is shown.
		showDialog(false, "验证码发送中..");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("scene", tag);
		map.put("mobile", ed_phone.getText() + "");
		InternetConfig internetConfig = new InternetConfig();
		internetConfig.setNeedRoleId(false);
		internetConfig.setNeedUserId(false);
		FastHttp.ajax(P2PSURL.SEND_CAPTCHA, map, internetConfig, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				// A non-zero response status means the request itself failed, so the network error
				// dialog is shown instead of parsing.
				if (responseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						btn_send_code.setBackgroundResource(R.drawable.btn_send_yzm_h);
						handler.post(runnable);
						ToastHelper.show(ForgetPwdYzPhoneActivity.this, "发送成功");
					} else {
						ToastHelper.show(ForgetPwdYzPhoneActivity.this, map.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int tag) {
				// Forwards the stop code to baseHandler as an empty message.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	/**
	 * 验证验证码，或绑定账号
	 */
	public void Yzm() {
		// Binding posts only the mobile and captcha to BIND_DEVICE, while the check flow also
		// sends the scene to CHECK_CAPTCHA. Only the role id is turned off here, so the user id
		// follows InternetConfig's default.
		HashMap<String, String> map = new HashMap<String, String>();
		String url = "";
		InternetConfig internetConfig = new InternetConfig();
		if ("2".equals(tag)) {
			// 绑定
			showDialog(false, "绑定中..");
			url = P2PSURL.BIND_DEVICE;
		} else {
			showDialog(false, "验证中..");
			map.put("scene", tag);
			url = P2PSURL.CHECK_CAPTCHA;
		}
		map.put("mobile", ed_phone.getText() + "");
		map.put("captcha", ed_code.getText() + "");
		internetConfig.setNeedRoleId(false);
		FastHttp.ajax(url, map, internetConfig, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				// A failed request only closes the dialog, with no message shown.
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						// 验证码正确
						handler.removeCallbacks(runnable);
						Intent intent = new Intent();
						if ("2".equals(tag)) {
							activeSuccess();
						} else {
							// Passes the phone, captcha and tag so the reset screen can submit
							// them again.
							intent.setClass(ForgetPwdYzPhoneActivity.this, ResetPwdActivity.class);
							intent.putExtra("reset_pwd", true);
							intent.putExtra("phone", ed_phone.getText() + "");
							intent.putExtra("captcha", ed_code.getText() + "");
							intent.putExtra("tag", tag);
							startActivity(intent);
						}

					} else {
						ToastHelper.show(ForgetPwdYzPhoneActivity.this, map.get("msg") + "");
					}
				}

			}

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}





	/**
	 * Swaps the verify panel for the success panel and colours the phone number green. For
	 * "13800000000", indexOf("账") is 11, so characters 0–10 get the span. Returns without changes
	 * when the phone field is empty.
	 */
	private void activeSuccess() {
		if (Tools.isNull(ed_phone.getText() + ""))
			return;
		ll_verify.setVisibility(View.GONE);
		ll_active.setVisibility(View.VISIBLE);
		String h = ed_phone.getText() + "";
		h += "账号与该手机绑定成功！";
		SpannableStringBuilder styledText = new SpannableStringBuilder(h);
		styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 0, h.indexOf("账"),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_title.setText(styledText);

		bt_active.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_hqyzm:
			// Ignores rapid repeat taps so that two requests aren't sent. The number must pass the
			// null check and then validatePhone before a code is requested.
			if (Utility.isFastDoubleClick()) {
				return;
			}
			if (Tools.isNull(ed_phone)) {
				ToastHelper.show(this, "手机号不能为空");
				return;
			}
			if (!Tools.validatePhone(ed_phone.getText() + "")) {
				ToastHelper.show(this, "手机号为11位数字");
				return;
			}else{
				SendYzm();
			}
			 

			break;
		case R.id.bt_verify:
			// Only the code is checked here; the phone is sent as currently typed.
			if (TextUtils.isEmpty(ed_code.getText())) {
				ToastHelper.show(this, "请输入验证码");
				return;
			}
			Yzm();

			break;
		case R.id.bt_active:
			// 激活后进入登录页面
			Intent intent = new Intent();
			intent.setClass(ForgetPwdYzPhoneActivity.this, LoginFristActivity.class);
			// NEW_TASK with CLEAR_TASK makes the login screen the root of a fresh task. The
			// tracked activities are then cleared and this one is finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			CtHelpApplication.getInstance().clearActivity();
			finish();
			break;
		case R.id.button1:
			CtHelpApplication.getInstance().clearActivity();
			startActivity(LoginFristActivity.class);
			break;
		default:
			break;
		}
	}

	
	private boolean checkIsActived() {
		// Looks up a boolean in the private "active" preferences keyed by the typed phone number,
		// and shows a toast and returns true when it is set.
		SharedPreferences sp = getSharedPreferences("active", MODE_PRIVATE);
		if (sp.getBoolean(ed_phone.getText() + "", false)) {
			ToastHelper.show(this, "该手机号码已经被激活过了！");
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While isJh is set, back is consumed; otherwise back clears the tracked activities and
		// opens login before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isJh) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			CtHelpApplication.getInstance().clearActivity();
			startActivity(LoginFristActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering stops a second unregister call.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}

	}

	private String SMS_ACITON = "android.provider.Telephony.SMS_RECEIVED";
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// For an SMS-received broadcast, each message's sender, body and timestamp are logged.
			if (action.equals(SMS_ACITON)) {
				Tools.Log(ForgetPwdYzPhoneActivity.this, "getSMS");
				for (SmsMessage sms : getMessagesFromIntent(intent)) {
					Tools.Log(ForgetPwdYzPhoneActivity.this, sms.getOriginatingAddress() + " : " + sms.getDisplayOriginatingAddress() + " : "
							+ sms.getDisplayMessageBody() + " : " + sms.getTimestampMillis());
					String msg = sms.getDisplayMessageBody();
					Tools.Log(ForgetPwdYzPhoneActivity.this, msg);
				}
			}
		}

	    /**
	     * Parses the pdus out of a received SMS intent and returns an array of
	     * SmsMessage objects.
	     */
	    public final SmsMessage[] getMessagesFromIntent(Intent intent) {
	        // The "pdus" extra holds one raw PDU per message part. If it is missing, reading its
	        // length throws NullPointerException, and an element that isn't a byte array fails the
	        // cast. Each PDU is then decoded with SmsMessage.createFromPdu in the same order.
	        Object messages[] = (Object[]) intent.getSerializableExtra("pdus");
	        byte[][] pduObjs = new byte[messages.length][];

	        for (int i = 0; i < messages.length; i++) {
	            pduObjs[i] = (byte[]) messages[i];
	        }
	        byte[][] pdus = new byte[pduObjs.length][];
	        int pduCount = pdus.length;
	        SmsMessage[] msgs = new SmsMessage[pduCount];
	        for (int i = 0; i < pduCount; i++) {
	            pdus[i] = pduObjs[i];
	            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
	        }
	        return msgs;
	    }

	};
}
