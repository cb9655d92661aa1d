/*
 * Runs a standalone fingerprint check and sends the user on according to the mode chosen by the
 * intent flags: setup (isSet), first entry (isFisrt), or re-verification when neither is set.
 * onCreate reads the flags, wires the text link that offers another way in, and starts
 * identification through FingerprintIdentify, recording in the "fingerprint" preferences whether
 * the device supports it. In first-entry mode a matched finger triggers toLogin, which logs in
 * with the encrypted credentials kept in the "msg" preferences and picks the next screen from the
 * returned status. The fallback screens depend on whether SqliteDao.selectfirst returns "1" for
 * the current user: gesture unlock if so, otherwise a password or login screen.
 */
package com.sellevik.commercialtravellerhelp.activity.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.norlarix.reg.EncryptUtil;

import com.common.internet.InternetConfig;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.login.AccessSwitchActivity;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.activity.personal.InPutPwdActivity;
import com.sellevik.commercialtravellerhelp.httputils.BaseHttpHandler;
import com.sellevik.commercialtravellerhelp.httputils.LoginHttpHandler;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.thl.fingerlib.FingerprintIdentify;
import com.thl.fingerlib.base.BaseFingerprint;

import java.util.Date;
import java.util.HashMap;

/*单独验证指纹*/
public class HandActivity extends AppCompatActivity {
	private final String TAG = "MainActivity";

	public static final int MSG_AUTH_SUCCESS = 100;
	public static final int MSG_AUTH_FAILED = 101;
	public static final int MSG_AUTH_ERROR = 102;
	public static final int MSG_AUTH_HELP = 103;

	//UI
	private TextView mResultInfo = null;
	private Button mCancelBtn = null;
	private Button mStartBtn = null;
	private TextView tv_login;

	//Fingerprint
	private FingerprintManagerCompat fingerprintManager = null;
	private FingerprintIdentify mFingerprintIdentify;

	//Handler
	private MyAuthCallback myAuthCallback = null;
	private CancellationSignal cancellationSignal = null;
	private Handler handler = null;

	//Flag
	private int count = 0;  //记录输错的次数


	/**
	 * Read from the intent; in the shown code it only decides whether onResume writes its debug
	 * line.
	 */
	private boolean ishp;
	/**
	 * The "fingerprint" preferences file, where newFingerprint stores the isHaveHandleRecognition
	 * support flag.
	 */
	private SharedPreferences preferences;
	private boolean isHaveHandleRecognition;
	/**
	 * Setup mode: a match returns RESULT_OK to the caller, and the text link simply closes the
	 * screen.
	 */
	private boolean isSet;
	private boolean isjs;
	/**
	 * The "msg" preferences file holding the encrypted "name" and "pwd" that toLogin decrypts.
	 */
	private SharedPreferences preferencess;
	/**
	 * First-entry mode. The link and onFailed test isSet before this flag, while onSucceed tests
	 * this flag first, so with both flags set the order of checks decides the behaviour.
	 */
	private boolean isFisrt;
	/**
	 * Loading dialog created by showDailog; every login callback dismisses it first if it is
	 * showing.
	 */
	private Dialog dialog2;
	private SqliteDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand);
		ishp= getIntent().getBooleanExtra("ishp",false);
		isHaveHandleRecognition=getIntent().getBooleanExtra("isHaveHandleRecognition",false);
		isSet=getIntent().getBooleanExtra("isSet",false);
		isFisrt=getIntent().getBooleanExtra("isFisrt",false);
		isjs=getIntent().getBooleanExtra("isjs",false);
		preferences = getSharedPreferences("fingerprint", MODE_PRIVATE);
		preferencess= getSharedPreferences("msg", MODE_PRIVATE);
		mResultInfo = (TextView) findViewById(R.id.fingerprint_status);
		mCancelBtn = (Button) findViewById(R.id.cancel_button);
		mStartBtn = (Button) findViewById(R.id.start_button);
		tv_login = (TextView) findViewById(R.id.tv_login);

		CircleImageView img_head=(CircleImageView)findViewById(R.id.img_head);
		// The avatar is loaded only when Tools.isNull reports a non-empty head picture address;
		// otherwise the layout's default image stays.
		if(!Tools.isNull(CtHelpApplication.getInstance().getUserInfo().getHead_pic()))
		CtHelpApplication.getInstance().getImageLoader().displayImage(CtHelpApplication.getInstance().getUserInfo().getHead_pic()
				, img_head, CtHelpApplication.getInstance().getOptions());
		dao = new SqliteDao(this);
		// Registers this screen in the application's handList.
		CtHelpApplication.getInstance().handList.add(this);
		//取消按钮
		mCancelBtn.setEnabled(false);
		mStartBtn.setEnabled(true);
		if(isSet){
			tv_login.setText("返回");
		}
		// Checked after isSet, so when both flags are true the link shows the first-entry text.
		if(isFisrt){
			tv_login.setText("其他登录方式");
		}
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCancelBtn.setEnabled(false);
				mStartBtn.setEnabled(true);
				cancellationSignal.cancel();  //取消指纹识别
				cancellationSignal = null;
			}
		});
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isSet){
					finish();
				}else if(isFisrt){
					// Only a stored value of exactly "1" leads to gesture unlock; any other value,
					// null included, leads to the first-login screen.
					if("1".equals(new SqliteDao(HandActivity.this).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
						Intent intent=new Intent(HandActivity.this,UnlockGesturePasswordActivity.class);
						startActivity(intent);
					}else {
						Intent intent=new Intent(HandActivity.this,LoginFristActivity.class);
						startActivity(intent);
					}
					finish();
				}else{
					if("1".equals(new SqliteDao(HandActivity.this).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
						Intent intent=new Intent(HandActivity.this,UnlockGesturePasswordActivity.class);
						// In re-verification mode the next screen starts in a new task and
						// receives isjs=true.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("isjs",true);
						startActivity(intent);
					}else {
						Intent intent=new Intent(HandActivity.this,InPutPwdActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("isjs",true);
						startActivity(intent);
					}
					finish();
				}
			}
		});
		// The field is always null on a fresh onCreate, so identification starts every time the
		// activity is created.
		if (mFingerprintIdentify == null) {
			oldFingerprint();
			newFingerprint();
		}

	}

	private void newFingerprint() {

		mFingerprintIdentify = new FingerprintIdentify(this, new BaseFingerprint.FingerprintIdentifyExceptionListener() {
			@Override
			public void onCatchException(Throwable exception) {

				// Any exception raised by the fingerprint library marks the device as not
				// supporting fingerprint login.
				preferences.edit().putBoolean("isHaveHandleRecognition",false).commit();
			}

		});
		// The stored flag is refreshed on every start, so it follows the current device state,
		// such as a fingerprint being enrolled or removed.
		if(mFingerprintIdentify.isFingerprintEnable()){
			preferences.edit().putBoolean("isHaveHandleRecognition",true).commit();
		}else{
			preferences.edit().putBoolean("isHaveHandleRecognition",false).commit();
		}
		// The library reports each outcome through this listener; onNotMatch receives the number
		// of tries left.
		mFingerprintIdentify.startIdentify(10, new BaseFingerprint.FingerprintIdentifyListener() {
			@Override
			public void onSucceed() {
				if(isFisrt){
					toLogin();
					// Session start is kept in whole seconds, e.g. a getTime() of 1500000000123 ms
					// gives "1500000000".
					CtHelpApplication.getInstance().startTime=""+(int) (new Date().getTime()/1000);
					CtHelpApplication.getInstance().isCutPicture=true;
				}else if(isSet){
					setResult(RESULT_OK, new Intent());
					finish();
				}else{
					CtHelpApplication.getInstance().startTime=""+(int) (new Date().getTime()/1000);
					CtHelpApplication.getInstance().isCutPicture=true;
					finish();
				}
			}

			@Override
			public void onNotMatch(int availableTimes) {
				// The retry toast appears only while tries remain; at zero, the failure path in
				// onFailed takes over.
				if(availableTimes>0)
				ToastHelper.show(HandActivity.this,"再试一次");
			}

			@Override
			public void onFailed(boolean isDeviceLocked) {

				// In re-verification mode neither branch runs, so the screen stays open until the
				// user taps the link.
				if(isSet){
					ToastHelper.show(HandActivity.this,"指纹设置失败");
					finish();
				}else if(isFisrt){
					if("1".equals(new SqliteDao(HandActivity.this).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
						Intent intent=new Intent(HandActivity.this,UnlockGesturePasswordActivity.class);
						startActivity(intent);
					}else{
						Intent intent=new Intent(HandActivity.this,LoginFristActivity.class);
						startActivity(intent);
					}
					finish();
				}
			}

			@Override
			public void onStartFailedByDeviceLocked() {
			}
		});
	}
	/**
	 * Sends the stored username and password, decrypted, to LoginHttpHandler with a 5000 ms
	 * timeout; the screen that follows is decided only by the status in the callback.
	 */
	public void toLogin() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", EncryptUtil.decrypt(preferencess.getString("name", "")));
		InternetConfig config = new InternetConfig();
		config.setTimeout(5000);
		params.put("password", EncryptUtil.decrypt(preferencess.getString("pwd", "")));
		new LoginHttpHandler(HandActivity.this, config, params,
				new BaseHttpHandler.HttpHandler() {
					@Override
					public void httpHandler(int status, String mString) {
						if (dialog2 != null && dialog2.isShowing()) {
							dialog2.dismiss();
						}
						// Statuses 1000002, 1000004 and 1000010 open AccessSwitchActivity with
						// different extras, 1000005 opens HomePage2Activity, 1000006 resets the
						// user's record and returns to first login, and 1000009 shows mString in a
						// dialog; all other statuses leave the screen as it is.
						switch (status) {
							case 1000000:
								break;
							case 1000001:
								break;
							case 1000002:
								if (dialog2!=null && dialog2.isShowing()) {
									dialog2.dismiss();
								}
								Intent intent1=new Intent(HandActivity.this,AccessSwitchActivity.class);
								intent1.putExtra("tag","2");
								intent1.putExtra("ss",false);
								intent1.putExtra("is_From",false);
								intent1.putExtra("isczss",false);
								startActivity(intent1);
								HandActivity.this.finish();
								break;
							case 1000004:
								if (dialog2!=null && dialog2.isShowing()) {
									dialog2.dismiss();
								}
								Intent intent3=new Intent(HandActivity.this,AccessSwitchActivity.class);
								intent3.putExtra("tag","2");
								intent3.putExtra("ss",false);
								startActivity(intent3);
								// Finishing is delayed by 200 ms so the open/close transition
								// animation is applied after the new screen has started.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										HandActivity.this.finish();
										HandActivity.this.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
									}
								}, 200);
								break;
							case 1000005:
								if (dialog2!=null && dialog2.isShowing()) {
									dialog2.dismiss();
								}
								Intent intent=new Intent(HandActivity.this,HomePage2Activity.class);
								startActivity(intent);
								HandActivity.this.finish();
								// The delayed runnable applies the transition animation 200 ms
								// after HomePage2Activity starts.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										HandActivity.this.finish();
										HandActivity.this.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
									}
								}, 200);
								break;
							case 1000006:
								if (dialog2!=null && dialog2.isShowing()) {
									dialog2.dismiss();
								}
								// Writes "0" for this user before clearing the application's
								// activity stack, so the login screen starts without earlier
								// screens behind it.
								dao.updatafrist(CtHelpApplication.getInstance().getUserInfo().getUser_id(), "0", "");
								CtHelpApplication.getInstance().clearActivity();
								Intent intent2=new Intent(HandActivity.this,LoginFristActivity.class);
								intent2.putExtra("isczss",true);
								startActivity(intent2);
								HandActivity.this.finish();
								break;
							case 1000007:
								break;
							case 1000008:
								if (dialog2!=null && dialog2.isShowing()) {
									dialog2.dismiss();
								}
								break;
							case 1000009:
								// Shows the server's text in the loading dialog; the next callback
								// dismisses it.
								showDailog(mString);
								break;
							case 1000010:
								if (dialog2!=null && dialog2.isShowing()) {
									dialog2.dismiss();
								}
								Intent intent0=new Intent(HandActivity.this,AccessSwitchActivity.class);
								intent0.putExtra("isHander",true);
								startActivity(intent0);

								HandActivity.this.finish();
								break;
							default:
								break;
						}
					}
				}, 2);
	}



	/**
	 * 创建加载dialog
	 */
	private void showDailog(String mString) {
		// If anything fails while building the dialog, for example a drawable that is not an
		// AnimationDrawable, the exception is swallowed and no dialog is shown.
		try {
			dialog2 = new Dialog(HandActivity.this, R.style.dialog);
			View view=LayoutInflater.from(HandActivity.this).inflate(R.layout.custom_dialog_loading,null);
			TextView desc=(TextView)view.findViewById(R.id.desc);
			desc.setText(mString);
			dialog2.setCancelable(true);
			ImageView progressBar1=(ImageView)view.findViewById(R.id.progressBar1);
			AnimationDrawable animationDrawable= (AnimationDrawable) progressBar1.getDrawable();
			animationDrawable.start();

			dialog2.setCanceledOnTouchOutside(false);
			dialog2.setContentView(view);
			// Skips show() once the activity is finishing, since a dialog cannot be attached to a
			// window that is being torn down.
			if(!this.isFinishing()){
				dialog2.show();
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onBackPressed() {

		return;
	}
	@Override
	public void onPause() {
		super.onPause();
		LogUtils.debug("onPause"+"  onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(ishp){
			LogUtils.debug("onResume"+"  onResume");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the library listening on the sensor when the screen is destroyed, so callbacks
		// don't reach a finished activity.
		if(mFingerprintIdentify!=null){
			mFingerprintIdentify.cancelIdentify();
		}
		LogUtils.debug("onDestroy"+"  onDestroy");
	}

	/**
	 * Shows the result and counts misses in count. Tries 1 and 2 show a retry toast. On try 3,
	 * setup mode closes with a failure toast and first-entry mode routes to gesture unlock or
	 * first login. Re-verification mode routes to gesture unlock or the password screen on every
	 * miss from the third on.
	 */
	private void setResultInfo(int resultCode) {
		if (mResultInfo != null) {
			if (resultCode == R.string.fingerprint_success) {  //成功
				mResultInfo.setTextColor(getResources().getColor(R.color.green1));
				mResultInfo.setText("指纹识别成功");
				// In first-entry mode a match opens AccessSwitchActivity with isHander=true before
				// this screen finishes.
				if(isFisrt){
					Intent intent=new Intent(HandActivity.this,AccessSwitchActivity.class);
					intent.putExtra("isHander",true);
					startActivity(intent);

				}
				if(isSet){
					setResult(RESULT_OK, new Intent());
				}
				finish();
			} else {
				++count;
				mResultInfo.setTextColor(getResources().getColor(R.color.red));
				mResultInfo.setText("指纹识别错误" +count );
				if(count<3){
					ToastHelper.show(HandActivity.this,"再试一次");
				}else{
					if(isSet){
						if(count==3){
							ToastHelper.show(HandActivity.this,"指纹设置失败");
							finish();
						}
					}else if(isFisrt){
						if(count==3){
							if("1".equals(new SqliteDao(HandActivity.this).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
								Intent intent=new Intent(HandActivity.this,UnlockGesturePasswordActivity.class);
								startActivity(intent);
							}else{
								Intent intent=new Intent(HandActivity.this,LoginFristActivity.class);
								startActivity(intent);
							}
							finish();
						}
					}else{
						if("1".equals(new SqliteDao(HandActivity.this).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()))){
							Intent intent=new Intent(HandActivity.this,UnlockGesturePasswordActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("isjs",true);
							startActivity(intent);
						}else {
							Intent intent=new Intent(HandActivity.this,InPutPwdActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("isjs",true);
							startActivity(intent);
						}
						finish();
					}
				}
			}
		}

	}



	private void oldFingerprint() {

	}


}
