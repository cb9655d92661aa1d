/*
 * Main account-security screen: it shows whether a gesture lock is set, turns the lock screen on
 * or off, toggles fingerprint unlock and leads to the password-change and gesture screens. It
 * reads three stores: the per-user gesture flag from SqliteDao, the int "is_close_gesture" from
 * SharedPreferencesManager, and the "fingerprint" SharedPreferences. Actions that need the
 * password share one dialog, built by showPwddialog or showPwddialog1; inputPwd or inputPwd1 reads
 * its text field when it is confirmed. ischange_pwd, set by the click that opened the dialog,
 * decides where a verified password leads.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sellevik.commercialtravellerhelp.activity.activities.HandActivity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class Accountsecurity_2Activity  extends BaseActivity implements OnCheckedChangeListener{

	private TextView desc;
	private ImageView cb_open_zw;
	private ImageView cb_box;
	private SharedPreferences preferences;
	private Dialog popWindowdialog;
	private View popview;
	private EditText editText;
	private boolean isset=false;
	private LinearLayout ll_color;
	/**
	 * This Handler is created when the activity is constructed, on the main thread, and it delays
	 * the keyboard toggle after each password dialog.
	 */
	private Handler handler=new Handler();
	/**
	 * Starts true, so until gester_pwd is clicked, a verified password from showPwddialog opens
	 * ChangePwdActivity.
	 */
	private boolean ischange_pwd=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_account_security);
		desc = (TextView) findViewById(R.id.desc);
		preferences=getSharedPreferences("fingerprint", MODE_PRIVATE);


		hideRight();
		setTitle("账号安全");
		if("1".equals(new SqliteDao(this).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
			isset=true;
			desc.setText("已设置");
		}
		else{
			isset=false;
			desc.setText("未设置");
		}
		cb_open_zw=(ImageView) findViewById(R.id.cb_open_zw);
		cb_box=(ImageView) findViewById(R.id.cb_open);
		cb_box.setOnClickListener(this);
		cb_open_zw.setOnClickListener(this);
		ll_color=(LinearLayout) findViewById(R.id.ll_color);
		// is_close_gesture 1 shows the switch off and 0 shows it on; any other stored value leaves
		// the layout's default image.
		if(SharedPreferencesManager.getInstance(mContext).getInt("is_close_gesture")==1){
			cb_box.setImageResource(R.drawable.btn_close2);
		}else if(SharedPreferencesManager.getInstance(mContext).getInt("is_close_gesture")==0){
			cb_box.setImageResource(R.drawable.btn_open2);
		}

		// The fingerprint row and its divider stay hidden unless isHaveHandleRecognition is true;
		// isStartHandleRecognition, false by default, only sets the switch image.
		if(!preferences.getBoolean("isHaveHandleRecognition", false)){
			findViewById(R.id.v_view).setVisibility(View.GONE);
			findViewById(R.id.ll_zw).setVisibility(View.GONE);
		}
		if(preferences.getBoolean("isStartHandleRecognition", false)){
			cb_open_zw.setImageResource(R.drawable.btn_open2);
		}else{
			cb_open_zw.setImageResource(R.drawable.btn_close2);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Requests 20 and 21 come from HandActivity; the preference is written only on RESULT_OK,
		// so a cancelled check leaves fingerprint unlock as it was.
		case 20:
			preferences.edit().putBoolean("isStartHandleRecognition", false).commit();
			cb_open_zw.setImageResource(R.drawable.btn_close2);
			break;
		case 21:
			preferences.edit().putBoolean("isStartHandleRecognition", true).commit();
			cb_open_zw.setImageResource(R.drawable.btn_open2);
			break;
		// Request 11 only marks the gesture lock as set; onResume runs after this and rereads the
		// stored flag anyway.
		case 11:
			isset=true;
			desc.setText("已设置");
			break;
		}
	}

	public void inputPwd(){
		showDialog(false, "验证中..");
		Map<String, String> paraments = new HashMap<String, String>();
		paraments.put("username", CtHelpApplication.getInstance().getUserInfo().getUsername());
		paraments.put("password", editText.getText().toString());
		FastHttp.ajax(P2PSURL.LOGIN, paraments, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity rs) {
				endDialog(false);
				if(rs.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					Map<String, Object> map = JsonUtil.parseJsonFinal(rs.getContentAsString(), mContext);
					// A missing status becomes "null" and matches neither branch, leaving the
					// dialog open.
					String status=map.get("status")+"";
					if("1".equals(status)){
						ToastHelper.show(Accountsecurity_2Activity.this, "密码错误");
					}else if("0".equals(status)){
						// When ischange_pwd is true, success opens the password-change screen.
						// When false, it opens AccountsecurityActivity with isjs and clears isset
						// here; onResume later restores isset from the database.
						if(ischange_pwd){
							Intent intent=new Intent(Accountsecurity_2Activity.this,ChangePwdActivity.class);
							startActivity(intent);
							popWindowdialog.dismiss();
						}else{
							Intent intent=new Intent(Accountsecurity_2Activity.this,AccountsecurityActivity.class);
							intent.putExtra("isjs", isset);
							startActivityForResult(intent, 11);
							popWindowdialog.dismiss();
							isset=false;

						}
					}
				}}
			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Rereads the per-user gesture flag on every resume, so desc and isset match what child
	 * screens stored.
	 */
	protected void onResume() {
		super.onResume();
		if("1".equals(new SqliteDao(this).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
			isset=true;
			desc.setText("已设置");
		}
		else{
			isset=false;
			desc.setText("未设置");
		}
	};

	public void showPwddialog(){
		popWindowdialog=new Dialog(this,R.style.dialog);
		popview=LayoutInflater.from(this).inflate(R.layout.dialog_input_pwd, null);
		popWindowdialog.setCancelable(false);
		popWindowdialog.setCanceledOnTouchOutside(false);
		popview.findViewById(R.id.btn_fq).setOnClickListener(this);
		popview.findViewById(R.id.btn_sc).setOnClickListener(this);
		editText=(EditText) popview.findViewById(R.id.bq_text);
		TextView tv_title = (TextView) popview.findViewById(R.id.tv_title);
		// The title shows which flow the dialog serves: the current password for a change, or an
		// account check for the gesture flow.
		if (ischange_pwd) {
			tv_title.setText("请输入当前密码");
		}else {
			tv_title.setText("请确认账号密码");
		}
		popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		popWindowdialog.show();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The current password must be entered again before ChangePwdActivity opens.
		case R.id.change_pwd:
			ischange_pwd=true;
			showPwddialog();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			},200);
			break;
		case R.id.btn_fq:
			popWindowdialog.dismiss();
			break;
		case R.id.btn_sc:
			inputPwd();
			break;
		// No password is asked here: a set lock goes to AccountsecurityActivity and an unset one
		// to SetpwdActivity, both under request 11.
		case R.id.gester_pwd:
			ischange_pwd=false;
			if(isset){
				Intent intent=new Intent(this,AccountsecurityActivity.class);
				intent.putExtra("isjs", isset);
				startActivityForResult(intent, 11);
			}
			else{
				Intent intent=new Intent(this,SetpwdActivity.class);
				intent.putExtra("isjs", isset);
				startActivityForResult(intent, 11);
			}
			break;
		// This branch leaves ischange_pwd as it was, so the dialog title and the screen opened
		// after the check follow whichever of change_pwd or gester_pwd was clicked last.
		case R.id.cb_box:
			if(isset){
				showPwddialog();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				},200);
			}
			else{
				Intent intent=new Intent(this,AccountsecurityActivity.class);
				intent.putExtra("isjs", isset);
				startActivityForResult(intent, 11);
			}
			break;
		case R.id.cb_open:
			// Moving is_close_gesture from 1 to 0, shown as open, needs no password. Moving it
			// from 0 to 1 first checks the account password through showPwddialog1 and inputPwd1,
			// and any other value does nothing.
			if(SharedPreferencesManager.getInstance(mContext).getInt("is_close_gesture")==1){
				cb_box.setImageResource(R.drawable.btn_open2);
				SharedPreferencesManager.getInstance(mContext).saveInt("is_close_gesture", 0);
			}else if(SharedPreferencesManager.getInstance(mContext).getInt("is_close_gesture")==0){
				showPwddialog1();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				},200);
			}
			break;
		case R.id.cb_open_zw:
			// Both directions open HandActivity with isSet true; only the request code, 20 to turn
			// off or 21 to turn on, tells onActivityResult which way to write.
			if(preferences.getBoolean("isStartHandleRecognition", false)){
				Intent intent4=new Intent(this,HandActivity.class);
				intent4.putExtra("isSet", true);
				startActivityForResult(intent4, 20);
			}else{
				Intent intent3=new Intent(this,HandActivity.class);
				intent3.putExtra("isSet", true);
				startActivityForResult(intent3, 21);
			}
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}


	/**
	 * 手势锁屏输入密码
	 */
	private void showPwddialog1() {
		// Same dialog as showPwddialog, except its confirm button calls inputPwd1 directly rather
		// than through onClick, and the title is left unset.
		popWindowdialog=new Dialog(this,R.style.dialog);
		popview=LayoutInflater.from(this).inflate(R.layout.dialog_input_pwd, null);
		popWindowdialog.setCancelable(false);
		popWindowdialog.setCanceledOnTouchOutside(false);
		popview.findViewById(R.id.btn_fq).setOnClickListener(this);
		popview.findViewById(R.id.btn_sc).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				inputPwd1();
			}
		});
		editText=(EditText) popview.findViewById(R.id.bq_text);
		popWindowdialog.addContentView(popview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		popWindowdialog.show();
	}
	/**
	 * Checks the account password like inputPwd, but on success it stores is_close_gesture 1,
	 * shows the switch off and dismisses the dialog instead of opening another screen.
	 */
	public void inputPwd1(){
		showDialog(false, "验证中..");
		Map<String, String> paraments = new HashMap<String, String>();
		paraments.put("username", CtHelpApplication.getInstance().getUserInfo().getUsername());
		paraments.put("password", editText.getText().toString());
		FastHttp.ajax(P2PSURL.LOGIN, paraments, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity rs) {
				endDialog(false);
				if(rs.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					Map<String, Object> map = JsonUtil.parseJsonFinal(rs.getContentAsString(), mContext);
					String status=map.get("status")+"";
					if("1".equals(status)){
						ToastHelper.show(Accountsecurity_2Activity.this, "密码错误");
					}else if("0".equals(status)){
						cb_box.setImageResource(R.drawable.btn_close2);
						SharedPreferencesManager.getInstance(mContext).saveInt("is_close_gesture", 1);
						popWindowdialog.dismiss();
					}
				}}
			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}
}
