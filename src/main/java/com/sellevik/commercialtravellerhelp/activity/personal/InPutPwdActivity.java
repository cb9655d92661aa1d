/*
 * Unlock screen that compares the typed login password with the "pwd" stored in the "msg"
 * preferences, decrypted by EncryptUtil. On a match started with "isjs", it records the unlock
 * time and sets isCutPicture before closing itself. Without "isjs", it opens HomePage2Activity and
 * closes. "tv_change" switches account: it starts LoginFristActivity, clears the app's activities
 * and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.norlarix.reg.EncryptUtil;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.Date;

/**
 * 没有设置手势密码时的解锁界面：输入登录密码(与本机保存的密码比对)
 */
public class InPutPwdActivity extends Activity implements View.OnClickListener {
	private EditText ed_pwd;
	private boolean isjs;// 从后台回到前台时的锁屏：解锁后只关闭本界面
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_input_pwd);
		// A missing "pwd" key makes decrypt receive the empty text.
		preferences = getSharedPreferences("msg", MODE_PRIVATE);
		isjs = getIntent().getBooleanExtra("isjs", false);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
		// The greeting reads the real name from the application's current user info.
		tv_desc.setText("欢迎您," + CtHelpApplication.getInstance().getUserInfo().getRealname());
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.tv_change).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String pwd = ed_pwd.getText().toString();
			if (Tools.isNull(pwd)) {
				ToastHelper.show(this, "请输入登录密码");
			} else if (!pwd.equals(EncryptUtil.decrypt(preferences.getString("pwd", "")))) {
				ToastHelper.show(this, "密码错误");
			} else if (isjs) {
				CtHelpApplication.getInstance().startTime = (int) (new Date().getTime() / 1000L) + "";// 记录锁屏开始时间s为单位
				CtHelpApplication.getInstance().isCutPicture = true;
				finish();
			} else {
				startActivity(new Intent(this, HomePage2Activity.class));
				finish();
			}
			break;
		case R.id.tv_change:// 切换账号
			// The login screen is started before clearActivity and finish, so the app still has a
			// screen to show.
			startActivity(new Intent(this, LoginFristActivity.class));
			CtHelpApplication.getInstance().clearActivity();
			finish();
			break;
		}
	}
}
