/*
 * Lets the user turn a gesture lock on or off and change its pattern, with the account password
 * asked first. Whether the lock is on comes from SqliteDao.selectfirst for the current user id;
 * onCreate reads it once into isset and the switch image. To turn the lock off or change it,
 * showPwddialog builds the password dialog, then inputPwd checks the password against the login
 * endpoint. ismodify, set by the click that opened the dialog, decides whether success opens the
 * pattern creator or clears the lock. Turning the lock on when none is set skips the password and
 * opens SetpwdActivity; its RESULT_OK under request 11 switches the screen to the set state.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.CreateGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class AccountsecurityActivity  extends BaseActivity implements OnCheckedChangeListener{

	private TextView desc;
	private LinearLayout modify_pwd;
	private ImageView on_off_gester;
	private SqliteDao dao;
	/**
	 * isset mirrors whether the stored flag for this user is "1"; ismodify chooses what a verified
	 * password leads to.
	 */
	private boolean isset=false;
	private boolean ismodify=false;
	private Dialog popWindowdialog;
	private View popview;
	private EditText editText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_account_set_2);
		desc = (TextView) findViewById(R.id.desc);
		dao=new SqliteDao(this);
		modify_pwd=(LinearLayout) findViewById(R.id.modify_pwd);
		modify_pwd.setOnClickListener(this);
		on_off_gester = (ImageView) findViewById(R.id.cb_box);
		on_off_gester.setOnClickListener(this);
		hideRight();
		setTitle("账号安全");
		if("1".equals(new SqliteDao(this).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
			isset=true;
			desc.setText("已设置");
			modify_pwd.setVisibility(View.VISIBLE);
			on_off_gester.setImageResource(R.drawable.btn_open2);
		}else{
			on_off_gester.setImageResource(R.drawable.btn_close2);
			modify_pwd.setVisibility(View.GONE);
			isset=false;
			desc.setText("未设置");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancelled pattern setup, leaves the screen
		// unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Request 11 is used by both SetpwdActivity and CreateGesturePasswordActivity, so either
		// one returning OK marks the lock as set.
		case 11:
			isset=true;
			desc.setText("已设置");
			modify_pwd.setVisibility(View.VISIBLE);
			on_off_gester.setImageResource(R.drawable.layer_switch_on);
			break;
		}
	}

	public void inputPwd(){
		showDialog(false, "验证中..");
		Map<String, String> paraments = new HashMap<String, String>();
		paraments.put("username", CtHelpApplication.getInstance().getUserInfo().getUsername());
		// editText belongs to the dialog most recently built by showPwddialog, so that dialog must
		// exist before this runs.
		paraments.put("password", editText.getText().toString());
		FastHttp.ajax(P2PSURL.LOGIN, paraments, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity rs) {
				endDialog(false);
				// A non-zero status from FastHttp goes to NetErrorEndDialog, and the password
				// dialog stays open.
				if(rs.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					Map<String, Object> map = JsonUtil.parseJsonFinal(rs.getContentAsString(), mContext);
					// Concatenation turns a missing status into "null", which matches neither
					// branch, so nothing happens and the dialog remains.
					String status=map.get("status")+"";
					if("1".equals(status)){
						ToastHelper.show(AccountsecurityActivity.this, "密码错误");
					}else if("0".equals(status)){
						if(ismodify){
							Intent intent=new Intent(AccountsecurityActivity.this,CreateGesturePasswordActivity.class);
							intent.putExtra("isjs", isset);
							startActivityForResult(intent, 11);
							popWindowdialog.dismiss();
						}else{
							on_off_gester.setImageResource(R.drawable.layer_switch_off);
							// Clearing stores "0" for this user through updatafrist, then hides
							// the modify row and finishes the activity.
							dao.updatafrist(CtHelpApplication.getInstance().getUserInfo().getUser_id(), "0","");	
							modify_pwd.setVisibility(View.GONE);
							popWindowdialog.dismiss();
							 isset=false;
							 finish();
						}
					}

				}}
			@Override
			public boolean stop(int what) {
				// stop forwards the message code to the base handler and returns false.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	public void showPwddialog(){
		// Each call builds a new dialog and view, replacing popWindowdialog and editText. The back
		// key and outside touches can't cancel it, so only the two buttons close it.
		popWindowdialog=new Dialog(this,R.style.dialog);
		popview=LayoutInflater.from(this).inflate(R.layout.dialog_input_pwd, null);
		popWindowdialog.setCancelable(false);
		popWindowdialog.setCanceledOnTouchOutside(false);
		popview.findViewById(R.id.btn_fq).setOnClickListener(this);
		popview.findViewById(R.id.btn_sc).setOnClickListener(this);
		editText=(EditText) popview.findViewById(R.id.bq_text);
		popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		popWindowdialog.show();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.change_pwd:
			startActivity(new Intent(this,ChangePwdActivity.class));
			break;
		case R.id.btn_fq:
			popWindowdialog.dismiss();
			break;
		case R.id.btn_sc:
				inputPwd();
			break;
		case R.id.modify_pwd1:
			ismodify=true;
			showPwddialog();
			// The keyboard toggle runs 200 ms later on the main thread, after show() has been
			// called.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			},200);
			break;
		case R.id.cb_box:
			ismodify=false;
			// When no lock is set, the switch goes straight to setup without asking for the
			// password.
			if(isset){
				showPwddialog();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				},200);
			}
			else{
				Intent intent=new Intent(this,SetpwdActivity.class);
				intent.putExtra("isjs", isset);
				startActivityForResult(intent, 11);
			}
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


	}


}
