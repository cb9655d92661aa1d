/*
 * Asks the signed-in user, shown by real name, to confirm a web login. On confirm it opens a
 * progress dialog and posts fd with type "1" to the QR login endpoint. The callback closes the
 * dialog and either finishes on success or shows the server's message. Cancel closes the screen
 * without any request.
 */
package com.sellevik.commercialtravellerhelp.activity.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 扫码登录：助手扫到 operation 为 sweepCodeLogin 的二维码后打开，"fd" 是二维码所指的网页端连接。
 * 确认后把 fd 发给二维码登录接口（type 1 为确认登录），成功即关闭；取消直接关闭。
 */
public class SweepCodeLoginActivity extends BaseActivity {
	/**
	 * The "fd" extra is sent unchanged as the only identifying field of the request.
	 */
	private String fd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sweep_code_login);
		setTitle("扫码登录");
		hideRight();
		fd = getIntent().getStringExtra("fd");
		((TextView) findViewById(R.id.tv_name)).setText(CtHelpApplication.getInstance().getUserInfo().getRealname());
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_submit:
			// The dialog opened here is closed by endDialog at the start of the request callback,
			// whatever the outcome.
			showDialog(true, "");
			login();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	private void login() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fd", fd);
		map.put("type", "1");
		FastHttp.ajax(P2PSURL.SCAN_QR_LOGIN, map, new AjaxCallBack() {
			@Override
			public boolean stop(int key) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity res) {
				endDialog(true);
				// A ResponseEntity status of 0 means the request itself succeeded; the server's
				// own "status" in the JSON then decides. Because of the "" + concatenation, a
				// missing status reads as "null" and counts as a failure.
				if (res.getStatus() == 0) {
					HashMap<String, Object> hs = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					if ("0".equals("" + hs.get("status"))) {
						ToastHelper.show(mContext, "登录成功");
						finish();
					} else {
						ToastHelper.show(mContext, "" + hs.get("msg"));
					}
				} else {
					// Transport failures go to the base class's network-error handling instead of
					// a message.
					NetErrorEndDialog(true);
				}
			}
		});
	}
}
