/*
 * Logs a user in and then loads that user's role permissions and option lists into the shared
 * application object. The constructor posts the credentials and reports progress and outcome to a
 * caller-supplied HttpHandler as numeric codes. On success it builds a UserInfo from the reply,
 * rewrites the user's role rows in SqliteDao and makes the first role active in the application
 * object and in the "msg" preferences. It then either asks the caller to pick a role or calls
 * userRoleAuth directly. userRoleAuth reads the role and account ids back from the application's
 * UserInfo, so setUserInfo must run before it. It fills many application-level lists, rebuilds
 * moduleMap and a per-role saved menu, and finally sends a code to the caller.
 */
package com.sellevik.commercialtravellerhelp.httputils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.com.norlarix.reg.EncryptUtil;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.login.ForgetPwdYzPhoneActivity;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;
import com.sellevik.commercialtravellerhelp.entity.RoleInfo;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PinYin;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用户登录http请求的监听
 */
public class LoginHttpHandler extends BaseHttpHandler {

	/**
	 * Receives every dialog, error and navigation code. The no-argument constructor leaves it
	 * null, which is why userRoleAuth checks it before each use.
	 */
	private HttpHandler httphandler;

	/**
	 * Created only by the five-argument constructor, and used only inside its login callback.
	 */
	private SqliteDao dao;

	/**
	 * Copied from the "username" and "password" params before the request starts. The callback
	 * later stores them encrypted, and passes name as the phone number to showBdDialog.
	 */
	private String name, pwd;
	/**
	 * Read only at the end of userRoleAuth: 1 sends HANDLER_LOGIN_CREATE_GESTER and any other
	 * value sends HANDLER_LOGIN_GESTER_HOME. It stays 0 after the no-argument constructor.
	 */
	private int type;

	/**
	 * Leaves every field null or 0. With such an instance, userRoleAuth still stores the fetched
	 * data, but it shows no dialog or toast and sends no code.
	 */
	public LoginHttpHandler() {
	}

	/**
	 * @param mContext
	 * @param config
	 * @param params
	 * @param httphandler
	 * @param type
	 *            为 1 时获取权限后跳转建档页面
	 */
	public LoginHttpHandler(final Activity mContext, InternetConfig config,
			HashMap<String, String> params, HttpHandler httphandler, int type) {
		// All fields are assigned before FastHttp.ajax is called because the asynchronous callback
		// reads them.
		this.httphandler = httphandler;
		dao = new SqliteDao(mContext);
		this.type = type;
		name = params.get("username");
		pwd = params.get("password");
		// The loading dialog opens before the request. callBack closes it with HANDLER_END_DIALOG
		// before looking at the result, and stop forwards its own code instead.
		httphandler.httpHandler(HANDLER_SHOW_DIALOG, "登录中..");
		FastHttp.ajax(P2PSURL.LOGIN, params, config, new AjaxCallBack() {

			@Override
			public boolean stop(int code) {
				// Passes the library's stop code unchanged to the caller's handler as the message
				// code.
				LoginHttpHandler.this.httphandler.httpHandler(code, "");
				return false;
			}

			@Override
			public void callBack(ResponseEntity ent) {
				LoginHttpHandler.this.httphandler
						.httpHandler(HANDLER_END_DIALOG, "");
				// A non-zero transport status sends HANDLER_ARROR_WALN, and the body is not
				// parsed.
				if (ent.getStatus() != 0) {
					LoginHttpHandler.this.httphandler.httpHandler(
							HANDLER_ARROR_WALN, "");
				} else {
					Tools.Log("api/checkLogin = " + ent.getContentAsString());
					HashMap<String, Object> map = JsonUtil
							.parseJsonFinal(ent.getContentAsString(), mContext);
					// The status is compared as text because map values are Objects. A missing
					// status becomes "null", matches no branch, and nothing follows the closed
					// dialog.
					String status = map.get("status") + "";
					// Status "2" shows the dialog built by showBdDialog, with the server message
					// and the entered username.
					if ("2".equals(status)) {
						showBdDialog(mContext, map.get("msg") + "", name);
					} else if ("1".equals(status)) {
						// Status "1" shows the server message and sends HANDLER_PASSWORD_ERROR so
						// the caller can react.
						ToastHelper.show(mContext, map.get("msg") + "");
						LoginHttpHandler.this.httphandler.httpHandler(
								HANDLER_PASSWORD_ERROR, "");
					} else if ("9".equals(status)) {
						// Status "9" only shows the server message, and no code reaches the
						// handler.
						ToastHelper.show(mContext, map.get("msg") + "");
						return;
					} else if ("0".equals(status)) {
						// Status "0" is the success path. Every value read from accountRow is
						// concatenated with "", so a missing key becomes the text "null", not a
						// null reference.
						UserInfo info = new UserInfo();
						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> dt = (HashMap<String, Object>) data
								.get("accountRow");
						info.setUser_id(dt.get("account_id") + "");
						Tools.Log(info.getUser_id() + "info.getUser_id()");
						info.setParent_id(dt.get("parent_id") + "");
						info.setUsername(dt.get("username") + "");
						info.setHead_pic(Contants.HEAD_URL
								+ dt.get("head_pic"));
						info.setGender(dt.get("gender") + "");
						info.setRealname(dt.get("realname") + "");
						HashMap<String, Object> headPic = new HashMap<String, Object>();
						// When Tools.isNull reports head_pic as empty, the path points to a local
						// PNG named companyId_accountId under the external-storage chat head
						// cache. Otherwise it is the URL prefixed with Contants.HEAD_URL.
						if (Tools.isNull(dt.get("head_pic") + "")) {
							String rootDir = Environment
									.getExternalStorageDirectory()
									+ "/p2p/ImgCache/chat/head_pic/";
							File file = new File(rootDir
									+ CtHelpApplication.getInstance()
											.getCompany_id() + "_"
									+ dt.get("account_id") + ".png");
							file.exists();
							headPic.put("head_pic", file.getAbsolutePath());
						} else {
							headPic.put("head_pic", Contants.HEAD_URL
									+ dt.get("head_pic"));
						}
						headPic.put("realname", dt.get("realname") + "");
						headPic.put(CtHelpApplication
								.getInstance().getCompany_id()
								+ "_" + dt.get("account_id"), headPic);
						ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) data
								.get("accountRoleList");
						// Called with the user id before the loop that inserts each role again
						// through insertRoleInfo.
						dao.delete1(info.getUser_id());
						for (int i = 0; i < accountRoleList.size(); i++) {
							RoleInfo roleinfo = new RoleInfo();
							HashMap<String, Object> map1 = accountRoleList
									.get(i);
							String city = "", province = "", location_name = "";

							ArrayList<HashMap<String, Object>> accountRegionList = (ArrayList<HashMap<String, Object>>) map1
									.get("accountRegionList");
							// In this branch city stays empty, so setCity is not called for the
							// role.
							if (accountRegionList == null
									|| accountRegionList.size() == 0) {
								// 没有负责区域时使用全部省份
								ArrayList<Map<String, String>> pros = dao
										.selectedAddress("1", "0");
								for (int k = 0; k < pros.size(); k++) {
									HashMap<String, String> provinceRow = (HashMap<String, String>) pros
											.get(k);
									province = province
											+ provinceRow.get("region_id") + ",";
									location_name = location_name
											+ provinceRow.get("name") + ",";
								}
							} else {
								// Each region appends its province_id and location followed by a
								// comma. A city_id of "0" is skipped. For example, regions (11, 0,
								// "A") and (12, 5, "B") give province "11,12,", city "5," and
								// location "A,B,".
								for (int j = 0; j < accountRegionList.size(); j++) {
									HashMap<String, Object> region = accountRegionList
											.get(j);
									province = province
											+ region.get("province_id") + ",";
									if (!"0".equals(region.get("city_id") + "")) {
										city = city + region.get("city_id") + ",";
									}
									location_name = location_name
											+ region.get("location") + ",";
								}
							}
							// Removes the trailing comma, turning "11,12," into "11,12". An empty
							// string leaves its setter uncalled, so the RoleInfo keeps its
							// default.
							if (province.length() > 0) {
								province = province.substring(0,
										province.length() - 1);
								roleinfo.setProvince(province);
							}
							if (city.length() > 0) {
								city = city.substring(0, city.length() - 1);
								roleinfo.setCity(city);
							}
							if (location_name.length() > 0) {
								location_name = location_name.substring(0,
										location_name.length() - 1);
								roleinfo.setLocation(location_name);
							}
							roleinfo.setRole_id(map1.get("account_role_id")
									+ "");
							roleinfo.setUser_id(dt.get("account_id") + "");
							roleinfo.setParent_role_id(map1
									.get("parent_role_id") + "");
							roleinfo.setProvice_role_id(map1
									.get("provice_role_id") + "");
							roleinfo.setNamed(map1.get("region_named") + "");
							roleinfo.setRole_name(map1.get("role_name") + "");
							roleinfo.setRole_description(map1
									.get("role_description") + "");
							// The first role in the list becomes the active one. Its id and name
							// go to the application object and to the "msg" preferences, and its
							// region and role fields are copied onto info. This overwrites info's
							// parent_id with the role's parent_role_id.
							if (i == 0) {
								CtHelpApplication.getInstance().role_desc = map1
										.get("role_name") + "";
								CtHelpApplication.getInstance().role_id = map1
										.get("account_role_id") + "";
								mContext.getSharedPreferences("msg",
										Context.MODE_APPEND).edit()
										.putString("role_id",
												map1.get("account_role_id")
														+ "").commit();
								mContext.getSharedPreferences("msg",
										Context.MODE_APPEND).edit()
										.putString("role_desc",
												map1.get("role_name") + "")
										.commit();
								info.setLocation(roleinfo.getLocation());
								info.setCity(roleinfo.getCity());
								info.setProvince(roleinfo.getProvince());
								info.setRole_id(map1.get("account_role_id")
										+ "");
								info.setParent_id(roleinfo.getParent_role_id());
								info.setProvice_role_id(roleinfo
										.getProvice_role_id());
								info.setRole(roleinfo.getRole_name());
								info.setRole_description(roleinfo
										.getRole_description());
								info.setUser_id(roleinfo.getUser_id());
								info.setLocation_pc(map1.get("region_named")
										+ "");
							}
							// Every role, including the first, is stored, so the local table holds
							// the user's full role list.
							dao.insertRoleInfo(roleinfo);
						}
						info.setAddress(dt.get("address") + "");
						info.setTel(dt.get("tel") + "");
						info.setMobile(dt.get("mobile") + "");
						info.setEmail(dt.get("email") + "");
						info.setBirthday_year(dt.get("birthday_year") + "");
						info.setBirthday_month(dt.get("birthday_month") + "");
						info.setParent_realname(dt.get("parent_realname") + "");
						// An empty gender is stored as sex "2", and any other value is kept as is.
						info.setSex(Tools.isNull(dt.get("gender") + "") ? "2"
								: dt.get("gender") + "");

						// Both credentials are stored through EncryptUtil.encrypt under "name" and
						// "pwd", and "txtpwd" is removed. commit writes synchronously before the
						// login continues.
						SharedPreferences.Editor edit1 = mContext.getSharedPreferences("msg",
								Context.MODE_PRIVATE).edit();
						edit1.putString("name", EncryptUtil.encrypt(name));
						edit1.putString("pwd", EncryptUtil.encrypt(pwd));
						edit1.remove("txtpwd");
						edit1.commit();
						info.setRole(dt.get("role") + "");
						info.setBirthday_day(dt.get("birthday_day") + "");
						info.setLogintime(System.currentTimeMillis() + "");
						// When dao.selectfirst returns "1" for this user, Frist is "1" and the
						// password comes from selectPwd. Otherwise Frist is "0" and no password is
						// set.
						if ("1".equals(dao.selectfirst(info.getUser_id()))) {
							info.setFrist("1");
							info.setPwd(dao.selectPwd(info.getUser_id(), "1"));
						} else {
							info.setFrist("0");
						}
						// Must run before userRoleAuth, which reads the role id and user id from
						// this UserInfo.
						CtHelpApplication.getInstance().setUserInfo(mContext,
								info);
						String path = CtHelpApplication.getInstance()
								.getPic_path() + "/crash/";
						File paths = new File(path);
						File[] files = paths.listFiles();
						// With two or more roles, the caller gets HANDLER_LOGIN_ACCESS and handles
						// the role choice itself. With one role, or none, the permission request
						// starts right away with dialogs enabled.
						if (accountRoleList.size() > 1) {// 多个角色
							LoginHttpHandler.this.httphandler.httpHandler(
									HANDLER_LOGIN_ACCESS, "");
						} else {
							userRoleAuth(mContext, true);
						}
					}
				}
			}
		});
	}

	/**
	 * Shows the server message in a dialog that touching outside cannot close. "btn_sc" opens
	 * ForgetPwdYzPhoneActivity with the given phone and tag "2", and "btn_fq" only dismisses the
	 * dialog.
	 */
	public void showBdDialog(final Activity mContext, String msg,
			final String phone) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View v = mContext.getLayoutInflater().inflate(R.layout.dialog_bd, null);
		((TextView) v.findViewById(R.id.bq_text)).setText(msg);
		v.findViewById(R.id.btn_sc).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(mContext, ForgetPwdYzPhoneActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("tag", "2");
				mContext.startActivity(intent);
			}
		});
		v.findViewById(R.id.btn_fq).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 获取 权限
	 * 
	 * @param mContext
	 */
	public void userRoleAuth(final Activity mContext, final boolean isShow) {
		// With isShow false the request is silent: no dialog, no toast, no final code, and
		// is_login "2" is added to the params.
		if (isShow && httphandler != null) {
			httphandler.httpHandler(HANDLER_SHOW_DIALOG, "请稍等..");
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		// Picks the resolution from the width returned by Utility.getsW. It defaults to "2"; 1–480
		// gives "3", 481–720 gives "2" and above 720 gives "1". For example, 1080 gives "1", and 0
		// or a negative width keeps "2".
		int sw = Utility.getsW(mContext);
		if (!isShow) {
			params.put("is_login", "2");
		}
		params.put("resolution", "2");
		if (sw > 0 && sw <= 480) {
			params.put("resolution", "3");
		}
		if (sw > 480 && sw <= 720) {
			params.put("resolution", "2");
		}
		if (sw > 720) {
			params.put("resolution", "1");
		}
		// Both ids come from the application's current UserInfo, so after a role switch the caller
		// must update it before calling.
		params.put("account_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		params.put("account_id", CtHelpApplication.getInstance().getUserInfo()
				.getUser_id());
		FastHttp.ajax(P2PSURL.AUTHORITY, params, new AjaxCallBack() {

			@Override
			public boolean stop(int code) {
				if (isShow && httphandler != null) {
					httphandler.httpHandler(code, "");
				}
				return false;
			}

			@Override
			public void callBack(ResponseEntity ent) {
				if (isShow && httphandler != null) {
					httphandler.httpHandler(HANDLER_END_DIALOG, "");
				}
				// A transport failure only shows a toast when dialogs are enabled, and no
				// application data changes.
				if (ent.getStatus() != 0) {
					if (isShow && httphandler != null) {
						ToastHelper.show(mContext, "网络异常");
					}
				} else {
					HashMap<String, Object> map = JsonUtil
							.parseJsonFinal(ent.getContentAsString(), mContext);
					// A non-zero reply status sends HANDLER_END_DIALOG a second time and shows the
					// server message. All previously stored lists stay as they were.
					if (!"0".equals(map.get("status") + "")) {
						if (isShow && httphandler != null) {
							httphandler.httpHandler(HANDLER_END_DIALOG, "");
							ToastHelper.show(mContext, map.get("msg") + "");
						}
					} else {
						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> hashMap = null;
						// "statement" is optional; without it setStatement is not called and the
						// earlier value stays.
						if (data.containsKey("statement")) {
							hashMap = (HashMap<String, Object>) data
									.get("statement");
						}
						if (hashMap != null) {
							CtHelpApplication.getInstance().setStatement(
									hashMap.get("is_show_hospitail_stat_change_scene")
											+ "");
						}
						ArrayList<HashMap<String, Object>> iconData = (ArrayList<HashMap<String, Object>>) data
								.get("homeIconList");
						ArrayList<HashMap<String, Object>> nav = (ArrayList<HashMap<String, Object>>) data
								.get("navIconList");
						ArrayList<HashMap<String, Object>> authorityList = (ArrayList<HashMap<String, Object>>) data
								.get("authorityList");
						CtHelpApplication.getInstance().setAccountAssignment(
								authorityList);// 任务分配权限
						ArrayList<HashMap<String, Object>> screen = (ArrayList<HashMap<String, Object>>) data
								.get("clientScreenStatusOption");// 客户列表筛选条件
						ArrayList<HashMap<String, Object>> taskSettingSignRadius = (ArrayList<HashMap<String, Object>>) data
								.get("taskSettingSignRadius");// 任务签到范围

						CtHelpApplication.getInstance()
								.setTaskSettingSignRadius(taskSettingSignRadius);

						// moduleMap is cleared and rebuilt. An icon with an empty submenu maps the
						// pinyin of its "str" to its "int". An icon with a non-empty submenu adds
						// each sub-item instead of itself. An icon with no submenu key adds
						// nothing. A non-numeric "int" makes Integer.parseInt throw out of the
						// callback.
						CtHelpApplication.getInstance().moduleMap.clear();
						for (int j = 0; j < iconData.size(); j++) {
							HashMap<String, Object> hashm = iconData.get(j);
							ArrayList<HashMap<String, Object>> hs = (ArrayList<HashMap<String, Object>>) hashm
									.get("submenu");
							if (hs != null && hs.size() == 0) {
								CtHelpApplication
										.getInstance()
										.moduleMap
										.put(PinYin.getPinYin(hashm.get("str")
												+ ""),
												Integer.parseInt(hashm
														.get("int") + ""));
							} else if (hs != null && hs.size() > 0) {
								for (int i = 0; i < hs.size(); i++) {
									CtHelpApplication
											.getInstance()
											.moduleMap
											.put(PinYin.getPinYin(hs.get(i)
													.get("str") + ""),
													Integer.parseInt(hs.get(i)
															.get("int") + ""));
								}
							}
						}

						// 获取新手引导图片
						CtHelpApplication.getInstance().setGuidePic(
								data.get("guide_path") + "");

						// 获取服务器时间,跟本地手机时间的差值
						try {
							// server_time is in seconds, so it is scaled to milliseconds before
							// the local clock is subtracted. For example, 1000 s against 999500 ms
							// local gives an offset of 500. Any parse failure, including a missing
							// key read as "null", is swallowed and leaves the offset unchanged.
							long leftTime = Long.parseLong(data
									.get("server_time") + "") * 1000 - System.currentTimeMillis();
							CtHelpApplication.getInstance().setOffsetTime(
									(int) leftTime);
						} catch (Exception e) {
						}

						CtHelpApplication.getInstance()
								.setClientScreenStatusOption(screen);

						ArrayList<HashMap<String, Object>> clientGenreOption = (ArrayList<HashMap<String, Object>>) data
								.get("clientGenreOption");
						CtHelpApplication.getInstance().setClientGenreOption(
								clientGenreOption);
						ArrayList<HashMap<String, Object>> clientNatureDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("clientNatureDropdown");
						CtHelpApplication.getInstance().setClientNatureDropdown(
								clientNatureDropdown);

						HashMap<String, Object> clientClassLabelList = (HashMap<String, Object>) data
								.get("clientClassLabelList");
						CtHelpApplication.getInstance().setClientClassLabelList(
								clientClassLabelList);

						ArrayList<HashMap<String, Object>> doctorLevelOption = (ArrayList<HashMap<String, Object>>) data
								.get("doctorLevelOption");
						CtHelpApplication.getInstance().setDoctorLevelOption(
								doctorLevelOption);

						ArrayList<HashMap<String, Object>> taskVisitFormDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("taskVisitFormDropdown");
						CtHelpApplication.getInstance().setTaskVisitFormDropdown(
								taskVisitFormDropdown);

						ArrayList<HashMap<String, Object>> yearMonthInPeriod = (ArrayList<HashMap<String, Object>>) data
								.get("yearMonthInPeriod");
						CtHelpApplication.getInstance().setYearMonthInPeriod(
								yearMonthInPeriod);

						ArrayList<HashMap<String, Object>> taskPurposeDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("taskPurposeDropdown");
						CtHelpApplication.getInstance().setTaskPurposeDropdown(
								taskPurposeDropdown);
						ArrayList<HashMap<String, Object>> devloperClientStage = (ArrayList<HashMap<String, Object>>) data
								.get("devloperClientStage");
						CtHelpApplication.getInstance().setDevloperClientStage(
								devloperClientStage);

						ArrayList<HashMap<String, Object>> questionCategoryDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("questionCategoryDropdown");
						CtHelpApplication.getInstance().setQuestionCategoryDropdown(
								questionCategoryDropdown);

						ArrayList<HashMap<String, Object>> doctorLevelAll = (ArrayList<HashMap<String, Object>>) data
								.get("doctorLevelAll");
						CtHelpApplication.getInstance().setDoctorLevelAll(
								doctorLevelAll);

						ArrayList<HashMap<String, Object>> taskTagOption = (ArrayList<HashMap<String, Object>>) data
								.get("taskTagOption");
						CtHelpApplication.getInstance().setTaskFlowDropdown(
								taskTagOption);

						ArrayList<HashMap<String, Object>> doctorCustomLabelList = (ArrayList<HashMap<String, Object>>) data
								.get("doctorCustomLabelList");
						CtHelpApplication.getInstance().setDoctorCustomDropdown(
								doctorCustomLabelList);

						ArrayList<HashMap<String, Object>> timeOffTerritoryTypeDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("timeOffTerritoryTypeDropdown");
						CtHelpApplication.getInstance()
								.setTimeOffTerritoryTypeDropdown(
										timeOffTerritoryTypeDropdown);

						ArrayList<HashMap<String, Object>> clientPayTypeDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("clientPayTypeDropdown");
						CtHelpApplication.getInstance().setClientPayTypeDropdown(
								clientPayTypeDropdown);

						ArrayList<HashMap<String, Object>> clientTrenchDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("clientTrenchDropdown");
						CtHelpApplication.getInstance().setClientTrenchDropdown(
								clientTrenchDropdown);

						ArrayList<HashMap<String, Object>> hotVisitIconList = (ArrayList<HashMap<String, Object>>) data
								.get("hotVisitIconList");
						CtHelpApplication.getInstance().setHotVisitIconList(
								hotVisitIconList);

						ArrayList<HashMap<String, Object>> taskMatterOption = (ArrayList<HashMap<String, Object>>) data
								.get("taskMatterOption");
						CtHelpApplication.getInstance().setTaskMatterOption(
								taskMatterOption);

						ArrayList<HashMap<String, Object>> clientShelfDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("clientShelfDropdown");
						CtHelpApplication.getInstance().setClientShelfDropdown(
								clientShelfDropdown);

						ArrayList<HashMap<String, Object>> scheduleScreenStatusOption = (ArrayList<HashMap<String, Object>>) data
								.get("scheduleScreenStatusOption");
						CtHelpApplication.getInstance()
								.setScheduleScreenStatusOption(
										scheduleScreenStatusOption);

						ArrayList<HashMap<String, Object>> activityScreenStatusOption = (ArrayList<HashMap<String, Object>>) data
								.get("activityScreenStatusOption");
						CtHelpApplication.getInstance()
								.setActivityScreenStatusOption(
										activityScreenStatusOption);

						ArrayList<HashMap<String, Object>> taskScreenStatusOption = (ArrayList<HashMap<String, Object>>) data
								.get("taskScreenStatusOption");
						CtHelpApplication.getInstance()
								.setTaskScreenStatusOption(
										taskScreenStatusOption);

						ArrayList<HashMap<String, Object>> taskOptionList = (ArrayList<HashMap<String, Object>>) data
								.get("taskOptionList");
						CtHelpApplication.getInstance()
								.setTaskOptionList(
										taskOptionList);

						ArrayList<HashMap<String, Object>> doctorRankOption = (ArrayList<HashMap<String, Object>>) data
								.get("doctorRankOption");
						CtHelpApplication.getInstance()
								.setDoctorRankOption(
										doctorRankOption);

						// These values are read here but stored on the application further down,
						// after the saved menu is updated.
						ArrayList<HashMap<String, Object>> clientLevelOption = (ArrayList<HashMap<String, Object>>) data
								.get("clientLevelOption");

						ArrayList<HashMap<String, Object>> approvalDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("approvalDropdown");

						HashMap<String, Object> clientCustomFiledDropdown = (HashMap<String, Object>) data
								.get("clientCustomFiledDropdown");

						HashMap<String, Object> taskCustomFiledDropdown = (HashMap<String, Object>) data
								.get("taskCustomFiledDropdown");

						ArrayList<HashMap<String, Object>> doctorCustomFiledDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("doctorCustomFiledDropdown");

						ArrayList<HashMap<String, Object>> scheduleTypeList = (ArrayList<HashMap<String, Object>>) data
								.get("scheduleTypeList");

						ArrayList<HashMap<String, Object>> iconList = (ArrayList<HashMap<String, Object>>) data
								.get("customIconList");

						// The stored menu map is kept per role under "pathMenu_" plus the role id,
						// and is null when nothing has been saved for that role.
						HashMap<String, HomeFun> map_path = (HashMap<String, HomeFun>) CtHelpApplication.getInstance().getObj(
								"pathMenu_"
										+ CtHelpApplication.getInstance()
												.getUserInfo().getRole_id());

						ArrayList<HashMap<String, Object>> activityClientList = (ArrayList<HashMap<String, Object>>) data
								.get("activityOptionList");

						CtHelpApplication.getInstance().setActivityClientList(
								activityClientList);

						ArrayList<HashMap<String, Object>> doctorDutyDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("doctorDutyDropdown");

						CtHelpApplication.getInstance().setDoctorDutyDropdown(
								doctorDutyDropdown);

						ArrayList<HashMap<String, Object>> globalSettingList = (ArrayList<HashMap<String, Object>>) data
								.get("globalSettingList");
						ArrayList<HashMap<String, Object>> authRoleList = (ArrayList<HashMap<String, Object>>) data
								.get("authRoleList");
						CtHelpApplication.getInstance().setAuthRoleList(
								authRoleList);

						CtHelpApplication.getInstance().setGlobalSettingList(
								globalSettingList);

						// Must run before the block below, which reads getCustomIconList to seed
						// or filter the saved menu.
						CtHelpApplication.getInstance().setCustomIconList(
								RoleUtil.getInstance().getHomeMenuData(
										iconList, 0));
						// 存储 或 替换 使用过的模块
						if (map_path == null) {
							// On first use for this role, the first five custom icons at most are
							// saved, keyed by fun_id, since the loop stops after index 4.
							map_path = new HashMap<String, HomeFun>();
							for (int i = 0; i < CtHelpApplication.getInstance()
									.getCustomIconList().size(); i++) {
								HomeFun custom = CtHelpApplication
										.getInstance().getCustomIconList()
										.get(i);
								map_path.put(custom.getFun_id() + "", custom);
								if (i == 4) {
									break;
								}
							}
							CtHelpApplication
									.getInstance()
									.saveObj("pathMenu_"
											+ CtHelpApplication.getInstance()
													.getUserInfo().getRole_id(),
											map_path);
						} else {
							// Drops saved entries whose key no longer matches any current custom
							// icon's fun_id. It loops over map_path's keys and removes from the
							// copy map_temp, so the set being walked is never changed. For
							// example, saved keys {3, 7} against icons {3, 5} leave {3}.
							HashMap<String, HomeFun> map_temp = new HashMap<String, HomeFun>();
							map_temp.putAll(map_path);
							Set<String> map_key = map_path.keySet();
							for (String key : map_key) {
								boolean isExit = false;
								for (int i = 0; i < CtHelpApplication
										.getInstance().getCustomIconList()
										.size(); i++) {
									HomeFun custom = CtHelpApplication
											.getInstance().getCustomIconList()
											.get(i);
									if (key.equals(custom.fun_id + "")) {
										isExit = true;
									}
								}
								if (!isExit) {
									map_temp.remove(key);
								}
							}
							CtHelpApplication
									.getInstance()
									.saveObj("pathMenu_"
											+ CtHelpApplication.getInstance()
													.getUserInfo().getRole_id(),
											map_temp);
						}
						CtHelpApplication
								.getInstance()
								.setTaskCustomFiledDropdown(taskCustomFiledDropdown);
						CtHelpApplication
								.getInstance()
								.setDoctorCustomFiledDropdown(
										doctorCustomFiledDropdown);

						CtHelpApplication.getInstance().setApproveClassData(
								approvalDropdown);
						ArrayList<HashMap<String, Object>> scheduleDropdown = (ArrayList<HashMap<String, Object>>) data
								.get("scheduleDropdown");

						CtHelpApplication.getInstance().setScheduleDropdown(
								scheduleDropdown);
						CtHelpApplication.getInstance().setScheduleOptionData(
								scheduleTypeList);
						CtHelpApplication
								.getInstance()
								.setClientCustomFiledDropdown(
										clientCustomFiledDropdown);

						// The home menu is built from iconData with the second argument 1, while
						// the custom icon list above used 0 on the shared RoleUtil instance.
						RoleUtil roleUtil = new RoleUtil();
						CtHelpApplication.getInstance().setTab_fun(nav);
						CtHelpApplication.getInstance().setScreen_fun(
								clientLevelOption);
						CtHelpApplication
								.getInstance()
								.setHome_fun(
										roleUtil.getHomeMenuData(iconData, 1));
						// The final navigation code goes out only when dialogs are enabled and a
						// handler exists, and only after every list above is stored.
						if (isShow && httphandler != null) {
							if (type == 1) {
								httphandler.httpHandler(HANDLER_LOGIN_CREATE_GESTER,
										"");
							} else {
								httphandler.httpHandler(HANDLER_LOGIN_GESTER_HOME,
										"");
							}
						}
					}
				}
			}
		});
	}
}
