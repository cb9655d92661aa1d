/*
 * Runs the login screen: on creation it picks a layout, fills in the saved user name, shows the
 * enterprise name and logo from shared preferences or fetches them from the server, and asks the
 * server whether the region data needs updating. Region update SQL runs on a worker thread that
 * reports progress to the handler field, which drives the UpDateAreaDialog and restores the old
 * region version on failure. The login button checks stored credentials when there is no network,
 * and otherwise sends them through LoginHttpHandler. The result code then routes to the home page,
 * gesture-password setup or AccessSwitchActivity.
 */
package com.sellevik.commercialtravellerhelp.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.norlarix.reg.EncryptUtil;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.CreateGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.enterprise.SelectEnterpriseNumberActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.dialog.UpDateAreaDialog;
import com.sellevik.commercialtravellerhelp.httputils.BaseHttpHandler;
import com.sellevik.commercialtravellerhelp.httputils.LoginHttpHandler;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 登陆页
 *
 */
public class LoginFristActivity extends BaseActivity {
	/**
	 * Read in onCreate with a default of true when the starting intent carries no "isczss" extra;
	 * a successful login can lead to gesture-password setup only when it is true.
	 */
	private boolean isczss = false;// 是从手势界面回到登陆页面的
	private EditText phone;// 登陆名
	private EditText ed_pwd;// 密码
	private ImageView company_logo;// logo
	private SqliteDao dao;
	private Button btn_login;// 登陆
	private TextView welcome_ts;// 欢迎信息
	private TextView forget_pwd;// 忘记密码
	private TextView version;// 版本号
	private TextView tv_sjjh;// 设备解绑
	private SharedPreferences preferences;
	/**
	 * Opens the same "msg" preferences file as preferences; updata reads the saved name through
	 * this one, while onClick reads name and password through preferences.
	 */
	private SharedPreferences preferences_info;
	private UpDateAreaDialog areaDialog;
	public static final int UPDATE = 0;
	public static final int UPDATE_DONE = 1;
	// 更新出错
	public static final int UPDATE_FAILD = 2;
	/**
	 * Receives messages from the SqliteDao.execSQL worker thread started in upDateArea; each
	 * branch checks areaDialog for null because it is created only when the server returns update
	 * SQL.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE:
				if (areaDialog != null) {
					areaDialog.getmProgress().setMax(msg.arg2);
					areaDialog.getmProgress().setProgress(msg.arg1);
					// Float division keeps a partial count from truncating to zero: arg1 30 of
					// arg2 120 gives 0.25, shown as "25%".
					float progressFraction = (float) msg.arg1 / (float) msg.arg2;
					areaDialog.getPercent().setText((int) (progressFraction * 100) + "%");
				}
				break;
			case UPDATE_DONE:
				if (areaDialog != null) {
					areaDialog.dismissDialog();
				}
				break;
			case UPDATE_FAILD:
				if (areaDialog != null) {
					areaDialog.dismissDialog();
					// The server's newer version number was already saved before the SQL ran;
					// writing back version_code, the number sent with the request, makes the next
					// check ask for the same update again.
					SharedPreferencesManager.getInstance(mContext).save("area_version_2_7", version_code);
				}
				break;
			}
		}
	};
	/**
	 * Region data version sent to the server; set in upDateArea before the request and left
	 * unchanged by its callback, so UPDATE_FAILD can restore it.
	 */
	String version_code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Chooses among three layouts by Utility.getsH: below 900, 900 to 999, and 1000 or more;
		// for example 950 selects ac_login_main_for_mx.
		if (Utility.getsH(mContext) < 1000) {
			if (Utility.getsH(mContext) < 900) {
				setContentView(R.layout.ac_login_main_for_lowpx);
			} else {
				setContentView(R.layout.ac_login_main_for_mx);
			}
		} else {
			setContentView(R.layout.ac_login_main);
		}
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.phone);
		ed_pwd = (EditText) findViewById(R.id.pwd);
		phone.setNextFocusDownId(R.id.pwd);
		preferences = getSharedPreferences("msg", MODE_PRIVATE);
		// Must come after phone is bound, since updata writes the remembered name into it.
		updata();
		isczss = getIntent().getBooleanExtra("isczss", true);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		version = (TextView) findViewById(R.id.version);
		tv_sjjh = (TextView) findViewById(R.id.tv_sjjh);
		version.setText("Version:" + Tools.getVerName(this));

		// 以下设置公司的信息，如果是首次安装的话，需后台发起请求获取公司信息，如果非首次，就使用保存在sp中的信息

		company_logo = (ImageView) findViewById(R.id.ac_login_main_logo);
		welcome_ts = (TextView) findViewById(R.id.ac_login_main_enterprise_name);

		if (Tools.isNull(SharedPreferencesManager.getInstance(mContext)
				.get("enterprise_name"))) {// 如果首次安装的话，去获取企业的信息
			// With no saved enterprise name, builds whose code string is "SaaS" or "baheal" go to
			// enterprise selection, and finish plus return skip the rest of onCreate, including
			// the region check; other builds ask the server through getLogo.
			if ("SaaS".equals(getResources().getString(R.string.code))
					|| "baheal".equals(getResources().getString(R.string.code))) {
				// 首次安装的话，会先跳到选择企业的页面
				startActivity(new Intent(this, SelectEnterpriseNumberActivity.class));
				finish();
				return;
			} else {
				welcome_ts.setText("欢迎您使用P2PS管理系统");
				getLogo();
			}
		} else {
			welcome_ts.setText(SharedPreferencesManager.getInstance(mContext)
					.get("enterprise_name")
					+ "\n欢迎您使用P2PS管理系统");
			if (!Tools.isNull(SharedPreferencesManager.getInstance(mContext)
					.get("enterprise_logo"))) {
				ImageLoader.getInstance().displayImage(
						SharedPreferencesManager.getInstance(mContext).get(
								"enterprise_logo"), company_logo);
			}
		}
		forget_pwd.setOnClickListener(this);
		tv_sjjh.setOnClickListener(this);
		dao = new SqliteDao(this);
		hideLeft();
		hideRight();
		CtHelpApplication.getInstance().setUserInfo(this, null);
		setTitle("P2PS系统登录");
		// Runs last, after the views and dao exist; because of the early return above it is
		// reached only when an enterprise name is saved or the build fetches it itself.
		upDateArea();
	}

	/*
	 * 内部手动点击使用：点击logo重新选择企业
	 */
	private void debug() {
		// A tap on the logo reopens enterprise selection; the activity stack is cleared through
		// the application before this screen finishes.
		company_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,
						SelectEnterpriseNumberActivity.class));
				CtHelpApplication.getInstance().clearActivity();
				finish();
			}
		});
	}

	/**
	 * 向服务器获取公司的信息
	 */
	private void getLogo() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("code", getResources().getString(R.string.code));
		InternetConfig config = new InternetConfig();
		// The company lookup happens before login, so the request is marked as needing neither
		// role id nor user id.
		config.setNeedRoleId(false);
		config.setNeedUserId(false);
		FastHttp.ajax(P2PSURL.COMPANY_DETAIL, data, config,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity entity) {
						if (entity.getStatus() == 0) {
							HashMap<String, Object> df = JsonUtil
									.parseJsonFinal(entity.getContentAsString(),
											mContext);
							// Prefixing with "" turns a missing status into "null", which fails
							// the check instead of throwing.
							if ("0".equals("" + df.get("status"))) {
								HashMap<String, Object> data = (HashMap<String, Object>) df
										.get("data");
								HashMap<String, Object> companyRow = (HashMap<String, Object>) data
										.get("companyRow");
								// Each value is concatenated with "" so a missing field is saved
								// as the text "null"; onCreate reads enterprise_name on later
								// starts to decide whether this request is needed.
								SharedPreferencesManager
										.getInstance(mContext).save(
												"enterprise_id_1",
												companyRow.get("company_id")
														+ "");
								SharedPreferencesManager
										.getInstance(mContext).save(
												"enterprise_code",
												companyRow.get("code") + "");
								SharedPreferencesManager
										.getInstance(mContext).save(
												"enterprise_name",
												companyRow.get("name") + "");
								SharedPreferencesManager
										.getInstance(mContext).save(
												"enterprise_logo",
												companyRow.get("logo_path")
														+ "");
								ImageLoader.getInstance().displayImage(
										companyRow.get("logo_path") + "",
										company_logo);
								welcome_ts.setText(companyRow.get("name")
										+ "\n欢迎您使用P2PS管理系统");
							}
						}
					}

					@Override
					public boolean stop(int code) {
						return false;
					}
				});
	}

	// 设置输入框记住的用户名
	private void updata() {
		preferences_info = getSharedPreferences("msg", MODE_PRIVATE);
		String df = preferences_info.getString("name", "");
		// The value kept under "name" is passed through EncryptUtil.decrypt before being shown,
		// the same way onClick reads it for offline login.
		phone.setText(EncryptUtil.decrypt(df));
	}

	/**
	 * 更新项目的城市信息 跟服务器比较，看看是否要更新
	 */
	private void upDateArea() {
		// On first run the version is seeded with "1000" and saved, so the request always carries
		// a version number.
		if (Tools.isNull(SharedPreferencesManager.getInstance(mContext).get(
				"area_version_2_7"))) {
			version_code = "1000";
			SharedPreferencesManager.getInstance(mContext).save(
					"area_version_2_7", version_code);
		} else {
			version_code = SharedPreferencesManager.getInstance(mContext).get(
					"area_version_2_7");
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("version_region_number", version_code);
		InternetConfig config = new InternetConfig();
		// Failures of this request reach stop, which forwards the code to baseHandler.
		config.setTimeout(5000);
		config.setNeedRoleId(false);
		config.setNeedUserId(false);
		FastHttp.ajax(P2PSURL.CHECK_REGION, map, config,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity entity) {
						if (entity.getStatus() == 0) {
							HashMap<String, Object> df = JsonUtil
									.parseJsonFinal(entity.getContentAsString(),
											mContext);
							if ("0".equals("" + df.get("status"))) {
								HashMap<String, Object> data = (HashMap<String, Object>) df
										.get("data");
								HashMap<String, Object> versionRegionRow = (HashMap<String, Object>) data
										.get("versionRegionRow");
								// The new version is stored before the SQL runs; if the SQL fails,
								// the handler's UPDATE_FAILD branch restores the old one.
								SharedPreferencesManager
										.getInstance(mContext).save(
												"area_version_2_7",
												versionRegionRow
														.get("version_region_number")
														+ "");
								// With no sql in the reply only the version is stored, and no
								// dialog or thread is started.
								if (Tools.isNull(versionRegionRow.get("sql")
										+ "")) {
									return;
								}
								final String json_data = versionRegionRow.get("sql")
										+ "";
								areaDialog = new UpDateAreaDialog(mContext);
								// A failure to show the dialog is ignored, so the SQL thread still
								// starts.
								try {
									areaDialog.showProgress();
								} catch (Exception e) {

								}

								// 在子线程中执行更新地区数据的SQL
								new Thread(new Runnable() {
									public void run() {
										SqliteDao dao = new SqliteDao(
												mContext);
										dao.execSQL(json_data, handler);
									}
								}).start();

							}
						}
					}

					@Override
					public boolean stop(int code) {
						baseHandler.sendEmptyMessage(code);
						return false;
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Tools.Log("11");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			// Returns early when Utility.isFastDoubleClick reports a rapid repeat tap, so one tap
			// sends one request.
			if (Utility.isFastDoubleClick())
				return;
			if (Tools.isNull(phone)) {
				ToastHelper.show(LoginFristActivity.this,
						"请填写正确的手机号码");
			} else if (Tools.isNull(ed_pwd)) {
				ToastHelper.show(LoginFristActivity.this,
						"请填写登录密码");
			} else {
				// Without a network, login succeeds only if both fields equal the decrypted values
				// saved under "name" and "pwd" in the "msg" preferences; no server call is made.
				if (!Utility.isHaveNet(this)) {
					if (EncryptUtil.decrypt(preferences.getString(
							"name", "")).equals(phone.getText() + "")
							&& EncryptUtil.decrypt(
									preferences.getString("pwd", ""))
									.equals(ed_pwd.getText() + "")) {
						startActivity(new Intent(this, HomePage2Activity.class));
						finish();
					} else {
						ToastHelper.show(LoginFristActivity.this,
								"请填写正确登录密码");
					}
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("username", phone.getText().toString());
					InternetConfig config = new InternetConfig();
					config.setTimeout(5000);
					map.put("password", ed_pwd.getText().toString());
					new LoginHttpHandler(mActivity, config, map,
							new BaseHttpHandler.HttpHandler() {

								@Override
								public void httpHandler(int arg, String json) {
									switch (arg) {
									// 1000009 shows the progress dialog with the json text; the
									// other handled codes close it with endDialog before acting,
									// and unlisted codes are ignored.
									case 1000009:
										showDialog(false, json);

										break;
									case 1000007:
										endDialog(false);
										// Goes to gesture-password setup only when isczss is true,
										// user info is set, dao.selectfirst for that user returns
										// "0" and the jump_ss preference is 0; otherwise it falls
										// through to the home page.
										if (isczss
												&& CtHelpApplication.getInstance()
														.getUserInfo() != null
												&& "0".equals(dao
														.selectfirst(CtHelpApplication.getInstance()
																.getUserInfo()
																.getUser_id()))
												&& SharedPreferencesManager
														.getInstance(mContext)
														.getInt("jump_ss") == 0) {
											Intent intent = new Intent(
													mContext,
													CreateGesturePasswordActivity.class);
											intent.putExtra("isczss", isczss);
											startActivity(intent);
											finish();
											return;
										}
										startActivity(HomePage2Activity.class);
										finish();
										break;
									case 1000002:
										endDialog(false);
										// Result 1000002 opens AccessSwitchActivity with tag "2",
										// passing isczss both as "ss" and as "isczss".
										Intent intent=new Intent(mContext,AccessSwitchActivity.class);
										intent.putExtra("tag", "2");
										intent.putExtra("ss", isczss);
										intent.putExtra("is_From", false);
										intent.putExtra("isczss", isczss);
										startActivity(intent);
										finish();

										break;
									case 1000008:
										endDialog(false);
										break;
									}
								}
							}, 1);
				}
			}
			break;
		// Forgot password and device unbinding open the same ForgetPwdYzPhoneActivity, told apart
		// by the extra "3" or "1".
		case R.id.forget_pwd:// 忘记密码
			startActivity(ForgetPwdYzPhoneActivity.class, "3");
			break;
		case R.id.tv_sjjh:// 设备解绑
			startActivity(ForgetPwdYzPhoneActivity.class, "1");
			break;
		}
	}
}
