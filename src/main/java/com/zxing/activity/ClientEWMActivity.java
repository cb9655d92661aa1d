/*
 * Shows the outcome of a scanned web-login QR code and sends the user's choice about it to the
 * server. onCreate reads the "isLogin" flag and the scanned "result" from the intent, fills the
 * views, and when logged in calls Login at once with type "0". Clicks and the back key set type
 * and clear isFirst before calling Login again. Login posts type and qr_data; a success finishes
 * the screen unless it answers the first call, and a refusal switches the screen to its error
 * state.
 */
package com.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.activities.SecurityVerificationActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;

import java.util.HashMap;

public class ClientEWMActivity extends BaseActivity {
	private ImageView img_right;
	private TextView tv_qy, tv_name, tv_text, tv_submit;
	/**
	 * isFirst stays true only for the automatic call from onCreate, so a successful first call
	 * keeps the screen open while any user-triggered call finishes it.
	 */
	private boolean isLogin, isFirst = true;
	/**
	 * Mode sent to the server: "0" from onCreate, "1" from ll_login, "2" from the cancel controls
	 * and back.
	 */
	private String result, type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_ewm);
		isLogin = getIntent().getBooleanExtra("isLogin", false);
		result = getIntent().getStringExtra("result");
		setTitle("二维码");
		hideRight();
		initView();
		if (isLogin) {
			// The progress dialog opened here is closed in callBack.
			showDialog(true, "");
			type = "0";
			Login();
		}
	}

	private void initView() {
		tv_qy = (TextView) findViewById(R.id.tv_qy);
		img_right = (ImageView) findViewById(R.id.img_right);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_text = (TextView) findViewById(R.id.tv_text);

		findViewById(R.id.ll_login).setOnClickListener(this);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		findViewById(R.id.ll_dongtai).setOnClickListener(this);
		findViewById(R.id.ll_cancle).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);

		// 显示内容
		if (isLogin) {
			// 已经登录
			tv_qy.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.VISIBLE);
			tv_qy.setText(SharedPreferencesManager.getInstance(mActivity).get("enterprise_name"));
			// Any sex value other than 1 gives the 女士 suffix.
			tv_name.setText(CtHelpApplication.getInstance().getUserInfo().getRealname()
					+ (CtHelpApplication.getInstance().getUserInfo().getSex() == 1 ? "先生" : "女士"));
		} else {
			// 未登录 显示不能登录提示
			tv_qy.setVisibility(View.INVISIBLE);
			tv_name.setVisibility(View.INVISIBLE);
			tv_submit.setText("重新扫码登录");
			img_right.setImageResource(R.drawable.img_not_participate);
			tv_text.setText("P2PS销讯通网页端二维码获取失败,");
			findViewById(R.id.tv_text2).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_dongtai).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// While logged in, back does not leave directly; it sends type "2" and the screen closes
		// only after a successful reply.
		if (isLogin) {
			type = "2";
			isFirst = false;
			Login();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_login:
			if (isLogin) {
				type = "1";
				isFirst = false;
				Login();
			} else {
				// Without a login, ll_login reopens the scanner with isClient set and closes this
				// screen.
				Intent intent = new Intent(mContext, CaptureActivity.class);
				intent.putExtra("isClient", true);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.button1:
		case R.id.ll_cancle:
			if (isLogin) {
				type = "2";
				isFirst = false;
				Login();
			} else {
				finish();
			}
			break;
		case R.id.ll_dongtai:
			startActivity(SecurityVerificationActivity.class);
			finish();
			break;
		}
	}

	private void Login() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("qr_data", result);
		FastHttp.ajax(P2PSURL.SCAN_QR_LOGIN, map, new AjaxCallBack() {

			@Override
			public boolean stop(int key) {
				// Forwards the key to baseHandler and returns false.
				baseHandler.sendEmptyMessage(key);
				return false;
			}

			@Override
			public void callBack(ResponseEntity res) {
				// Both dialog variants are closed because either may be showing.
				endDialog(true);
				endDialog(false);
				if (res.getStatus() == 0) {
					HashMap<String, Object> hs = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					// Concatenating with "" lets a numeric or text status match, and a missing
					// status becomes "null" and counts as a failure.
					if (("" + hs.get("status")).equals("0")) {
						// 登陆成功
						if (!isFirst) {
							finish();
						}
					} else {
						// Clearing isLogin makes later back and cancel presses simply finish
						// instead of sending another request.
						isLogin = false;
						if (isLogin) {
							// 已经登录
							tv_qy.setVisibility(View.VISIBLE);
							tv_name.setVisibility(View.VISIBLE);
							tv_qy.setText(SharedPreferencesManager.getInstance(mActivity).get("enterprise_name"));
							tv_name.setText(CtHelpApplication.getInstance().getUserInfo().getRealname()
									+ ("1".equals(CtHelpApplication.getInstance().getUserInfo().getSex()) ? "先生"
											: "女士"));
						} else {
							// 未登录 显示不能登录提示
							tv_qy.setVisibility(View.INVISIBLE);
							tv_name.setVisibility(View.INVISIBLE);
							tv_submit.setText("重新扫码登录");
							img_right.setImageResource(R.drawable.img_not_participate);
							// Shows the server's message in place of the fixed failure text,
							// keeping the trailing comma before tv_text2.
							tv_text.setText(hs.get("msg") + ",");
							findViewById(R.id.tv_text2).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_dongtai).setVisibility(View.VISIBLE);
						}
					}
				} else {
					// A transport failure leaves isLogin unchanged, so the user can press again to
					// retry.
					NetErrorEndDialog(true);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class; no request codes are handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
