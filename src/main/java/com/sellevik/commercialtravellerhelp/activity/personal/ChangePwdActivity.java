/*
 * Sets a new login password and then sends the user back to the login screen. The two entries are
 * checked in order: both filled, at least six characters after trimming, not judged all digits or
 * all letters by Tools, equal to each other, and different from the stored password. Only then is
 * MODIFY_PASSWORD posted. When the reply's status is "0", the saved passwords are blanked, the
 * user's SQLite record is updated, the open activities are cleared and the first login screen is
 * started. The frist extra only changes the title and hides the left button.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.norlarix.reg.EncryptUtil;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 密码修改
 * 
 */
public class ChangePwdActivity extends BaseActivity {

	private EditText old_pwd, new_pwd, confirm_pwd;

	/**
	 * Used only after a successful change, to update the user's record.
	 */
	private SqliteDao dao;
	private TextView phone;
	private boolean frist = false;
	/**
	 * The "msg" store, which holds the encrypted password under "pwd".
	 */
	SharedPreferences preferences;
	private TextView txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_change_pwd);

		dao = new SqliteDao(this);
		// Read by onClick to compare against the old password, and written in the success
		// callback.
		preferences = getSharedPreferences("msg", Context.MODE_PRIVATE);
		phone = (TextView) findViewById(R.id.phone);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.conf_pwd);
		txt = (TextView)findViewById(R.id.textView1);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		updata();

		frist = getIntent().getBooleanExtra("frist", false);

		if (frist) {
			setTitle("初始密码");
			txt.setText("请输入6位英文字母、数字和符号组合作为登录密码");
			// On the initial-password screen the left button is hidden, so the user has to finish
			// this step.
			hideLeft();
		} else {
			setTitle("密码修改");
			txt.setText("请输入6位英文字母、数字和符号组合作为登录密码");
		}
	}

	public void updata() {
		phone.setText(CtHelpApplication.getInstance().getUserInfo().getRealname());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (R.id.btn_ok == v.getId()) {
			// The first failing check shows its toast and stops, so only one message appears per
			// tap.
			if (TextUtils.isEmpty(new_pwd.getText())) {
				ToastHelper.show(this, "请填写登录密码");
			} else if (TextUtils.isEmpty(confirm_pwd.getText())) {
				ToastHelper.show(this, "请填写确认密码");
			} else if (new_pwd.getText().toString().trim().length() < 6
					|| confirm_pwd.getText().toString().trim().length() < 6) {
				ToastHelper.show(this, "密码不得少于6位");
			} else if (new_pwd.getText().toString().trim().length() < 6
					|| confirm_pwd.getText().toString().trim().length() < 6) {
				ToastHelper.show(this, "密码不得少于6位");
			} else if (Tools.validateNumber(new_pwd.getText().toString().trim()) || Tools.validateNumber(confirm_pwd.getText().toString().trim())||Tools.validateChar(confirm_pwd.getText().toString().trim())) {
				ToastHelper.show(this, "密码不可为纯数字/英文");

			} else {
				// Compares the untrimmed text, while the length checks trimmed it. For example,
				// "abc12!" and "abc12! " both pass the length check but fail here.
				if (!(new_pwd.getText() + "").equals(confirm_pwd.getText() + "")) {
					ToastHelper.show(this, "两次输入密码不一致");
				} else if ((new_pwd.getText() + "").equals(EncryptUtil.decrypt(preferences.getString("pwd", "")))) {
					ToastHelper.show(this, "新密码不能与原密码相同");
				}

				else {
					//修改接口
					changePwd();
				}
			}
		}
	}

	public void changePwd() {
		showDialog(false, "修改中..");

		HashMap<String, String> map = new HashMap<>();
		// Both fields are sent as typed, without trimming.
		map.put("password", "" + new_pwd.getText());
		map.put("password_confirm", "" + confirm_pwd.getText());
		FastHttp.ajax(P2PSURL.MODIFY_PASSWORD, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity entity) {
				// Closed before the status check, so the dialog also goes away when the request
				// fails.
				endDialog(false);
				if (entity.getStatus() == 0) {

					HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					String result = map.get("status") + "";
					// Status "1" shows the server's msg. Any other value except "0" shows nothing.
					if ("1".equals(result)) {
						ToastHelper.show(ChangePwdActivity.this, map.get("msg") + "");
					} else if ("0".equals(result)) {
						SharedPreferences remember_me = ChangePwdActivity.this.getSharedPreferences("msg",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = remember_me.edit();
						// The saved password fields are blanked so the old password is no longer
						// kept for the next login.
						editor.putString("pwd", "");
						editor.putString("txtpwd", "");
						editor.commit();
						dao.updatafrist(CtHelpApplication.getInstance().getUserInfo().getUser_id(), "0", "");
						// Open activities are cleared before the login screen starts, so back
						// navigation cannot return to screens from the old session.
						CtHelpApplication.getInstance().clearActivity();
						Intent intent = new Intent(ChangePwdActivity.this, LoginFristActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						ChangePwdActivity.this.finish();
					}

				}
			}
		});
	}

}
