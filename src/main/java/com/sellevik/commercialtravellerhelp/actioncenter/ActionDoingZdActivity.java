/*
 * Loads one activity's detail by activity_id and renders its check-in state: not yet clocked,
 * counting down to the next clock, overtime, or finished. Each state has its own colour, icon,
 * panel and timer. The user can also attach products, photos, a summary and tags here. initData is
 * the hub that most state changes return to: it reruns after a check-in, a product edit and timer
 * expiry, and it sets isSubmit, isSelectGood, tempLinearLayout and the timers that the click
 * handlers read. Clocking in runs from a permission request through a single location fix, a
 * distance test against the client's coordinates and an optional reverse geocode to chickAction.
 * Submitting runs from onClick's checks through checkTime to submitTask, where operation "1" saves
 * a draft and "2" finishes.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.map.MapJlActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.ProductsActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.LocationInfo;
import com.sellevik.commercialtravellerhelp.service.LocationServices;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.PictureUtils;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.FlowDialog;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.Permission;
import com.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ActionDoingZdActivity extends BaseActivity {
	private String activity_id;
	private String client_id;
	private String is_finish = "0";//0是未完成，1是已完成
	private TextView action_status_btn, tv_title, tv_id_zd,
			tv_action_cuser_zd, tv_action_time_zd, tv_action_address_zd,
			tv_count_goods, tv_checktimes, tv_count_photo, tv_dk_count,
			tv_top_time, tv_xj, tv_super_time, tv_quick, tv_next_time;
	private TextView action_time;
	private TextView ac_invest_btn_submit;
	/**
	 * date holds plan_date in yyyy-MM-dd form, and signInDate is that date plus the sign-in time
	 * of day; both are passed to the photo screen.
	 */
	private String date, signInDate;
	private LinearLayout ll_finish, ll_no_dk, ll_next_time, ll_super_time;
	/**
	 * The whole "data" map from the detail response, kept so the edit screen can be opened with it
	 * unchanged.
	 */
	private HashMap<String, Object> rowData;
	private ImageView cb_zd_goods, cb_zd_photo, cb_xj, img_qd, img_going;
	/**
	 * isSelectGood follows zd_goods from the detail response and isCheck follows the photo count.
	 * isCheck starts true, so until getPicount answers, the photo rule in the submit checks
	 * passes.
	 */
	private boolean isSelectGood = false, isCheck = true;
	private String isEdit;
	private LinearLayout ll_color;
	private Button r_pz, r_zs;
	private TextView tv_going;
	/**
	 * Points at whichever status panel initData last made visible, so the clock-in animation can
	 * hide it and restore it afterwards.
	 */
	private LinearLayout tempLinearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_doing_zd);
		activity_id = getIntent().getStringExtra("activity_id");
		initView();
		setRight("暂存");
		setTitle("活动详情");
		isOPen(this);
		// The loading dialog opened here is closed by the endDialog calls at the start of
		// initData's callback.
		showDialog(true, "");
		initData();
	}

	// 初始化数据
	private void initData() {
		// The request is keyed only by activity_id. The callback fills every view from
		// activityRow, statement, activityRelevanceRow and lastCheck, then picks exactly one
		// status panel and starts at most one of the two timers.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activity_id);
		FastHttp.ajax(P2PSURL.ACTION_DETAIL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				// A non-zero transport status means the request itself failed; only status "0"
				// inside the JSON body counts as success.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals(map.get("status").toString())) {
						rowData = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> activityRow = (HashMap<String, Object>) rowData
								.get("activityRow");
						isSelectGood = false;
						// An empty zd_goods leaves the product row as it was, while a count such
						// as 3 shows "已选择3个产品" and marks products as chosen for submit.
						if (!Tools.isNull(activityRow.get("zd_goods") + "")) {
							if (Integer.parseInt(activityRow.get("zd_goods")
									+ "") > 0) {
								tv_count_goods.setText("已选择"
										+ activityRow.get("zd_goods") + "个产品");
								cb_zd_goods
										.setImageResource(R.drawable.btn_choice);
								isSelectGood = true;
							} else {
								tv_count_goods.setText("");
								cb_zd_goods
										.setImageResource(R.drawable.ks_uncheck);
							}
						}
						client_id = activityRow.get("client_id") + "";
						HashMap<String, Object> statement = (HashMap<String, Object>) rowData
								.get("statement");
						HashMap<String, Object> activityRelevanceRow = (HashMap<String, Object>) rowData
								.get("activityRelevanceRow");
						// When is_edit is "1", the top-right button opens the edit screen instead
						// of saving a draft (see the btn_ok case in onClick).
						isEdit = statement.get("is_edit") + "";// 是否显示编辑按钮
						if ("1".equals(isEdit)) {
							setRight("编辑");
						}
						// 是否显示业务指导
						if ("1".equals(statement.get("is_question") + "")) {
							// The guidance button needs both the server flag and
							// ScreenUtils.isQuestion("31") to be true.
							if(ScreenUtils.isQuestion("31")){
								findViewById(R.id.ac_btm_ywzd).setVisibility(
										View.VISIBLE);
							}else{
								findViewById(R.id.ac_btm_ywzd).setVisibility(
										View.GONE);
							}
						} else {
							findViewById(R.id.ac_btm_ywzd).setVisibility(
									View.GONE);
						}
						// is_finish "1" makes the top-right button do nothing at all.
						is_finish = activityRelevanceRow.get("is_finish") + "";
						action_time.setText(activityRow.get("plan_date") + "");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
						try {
							// plan_date arrives as "yyyy年MM月dd日" and is reformatted to
							// "yyyy-MM-dd". If parsing fails, the raw string is kept as date.
							date = sdf.format(sdf1.parse(activityRow.get("plan_date") + ""));
						} catch (Exception e1) {
							date = activityRow.get("plan_date") + "";
							e1.printStackTrace();
						}
						tv_title.setText(activityRow.get("title") + "");
						typeName = activityRow.get("title") + "";
						tv_action_cuser_zd.setText(activityRow
								.get("create_realname") + "");
						tv_action_time_zd
								.setText(rowData.get("check_in_out_date") + " ");
						tv_action_address_zd.setText(activityRow
								.get("location")
								+ " "
								+ activityRow.get("address"));
						// Unlike the displayed address, this joins location and address without a
						// space; it is passed to the map screen as jtLocation.
						jtLocation = activityRow.get("location") + ""
								+ activityRow.get("address") + "";
						tv_id_zd.setText(activityRow.get("number") + "");
						tv_id_zd.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								ViewModularTools.getInstence().show_pop(
										tv_id_zd, ActionDoingZdActivity.this);
								return false;
							}
						});
						if (Tools.isNull(activityRelevanceRow.get("matter")
								+ "")) {
							cb_xj.setImageResource(R.drawable.ks_uncheck);
						} else {
							tv_xj.setText(activityRelevanceRow.get("matter")
									+ "");
							cb_xj.setImageResource(R.drawable.ks_checked);
						}
						// 活动标签
						for (int j = 0; j < CtHelpApplication.getInstance()
								.getTaskFlowDropdown().size(); j++) {
							// Each dropdown key found in activityRow with a value other than "0"
							// becomes a preselected tag for FlowDialog.
							HashMap<String, Object> hr = CtHelpApplication
									.getInstance().getTaskFlowDropdown().get(j);
							String ha = hr.get("key") + "";
							if (activityRow.containsKey(ha)) {
								if (!"0".equals(activityRow.get(ha) + "")) {
									flowChecks.put(ha,
											activityRow.get(ha) + "");
								}
							}
						}
						// 客户位置
						lat = activityRow.get("clientLat") + "";
						lng = activityRow.get("clientLng") + "";
						// lat and lng are the client's coordinates that MyLocationListenner
						// measures the device against. If they are empty, clocking in stops with a
						// toast.
						if (!Tools.isNull(activityRelevanceRow
								.get("sign_in_date") + "")) {
							// Only set when the record has a sign_in_date; sign_in_time is treated
							// as epoch seconds by formatDate.
							signInDate = date
									+ " "
									+ formatDate(activityRelevanceRow
											.get("sign_in_time") + "");
						}
						// tv_quick starts hidden and is shown again only by the finished, overtime
						// and next-check branches.
						tv_quick.setVisibility(View.GONE);
						HashMap<String, Object> lastCheck = (HashMap<String, Object>) rowData
								.get("lastCheck");
						// 判断状态
						if ("1".equals(rowData.get("checkOver") + "")) {//完成
							// checkOver "1" is the finished state: submitting is allowed and the
							// clock button loses its click listener.
							isSubmit = true;
							findViewById(R.id.ll_hava_dk_count).setVisibility(
									View.VISIBLE);
							tv_top_time.setText(Utility.getHMSs(Long
									.parseLong(lastCheck.get("time") + "")));
							tv_dk_count.setText("今日已打卡"
									+ lastCheck.get("checkCount") + "次");
							tv_checktimes.setText(rowData.get("checkTimes")
									+ "");
							ll_color.setBackgroundColor(getResources()
									.getColor(R.color.white1));
							img_qd.setImageResource(R.drawable.btn_clock_grey);
							ll_no_dk.setVisibility(View.GONE);
							ll_next_time.setVisibility(View.GONE);
							ll_super_time.setVisibility(View.GONE);
							tempLinearLayout = ll_finish;
							ll_finish.setVisibility(View.VISIBLE);
							img_qd.setOnClickListener(null);
							tv_quick.setVisibility(View.VISIBLE);
							tv_quick.setText("请尽快提交!");
							tv_quick.setTextColor(getResources().getColor(
									R.color.gray_text));
							findViewById(R.id.ac_invest_btn_submit).setVisibility(View.VISIBLE);
							findViewById(R.id.ac_invest_btn_submit2).setVisibility(View.GONE);
						} else {
							findViewById(R.id.ac_invest_btn_submit).setVisibility(View.GONE);
							findViewById(R.id.ac_invest_btn_submit2).setVisibility(View.VISIBLE);
							// When lastCheck is absent, none of the status panels is changed and
							// tempLinearLayout keeps its previous value.
							if (lastCheck != null) {
								if (!lastCheck.containsKey("nextCheckTime")) {//未打卡
									// No nextCheckTime means no clock-in yet today, so submitting
									// is blocked and the green "not clocked" panel is shown.
									isSubmit = false;
									ll_color.setBackgroundColor(getResources()
											.getColor(R.color.zd_green));
									img_qd.setImageResource(R.drawable.btn_clock_green);
									ll_no_dk.setVisibility(View.VISIBLE);
									tempLinearLayout = ll_no_dk;
									ll_next_time.setVisibility(View.GONE);
									ll_super_time.setVisibility(View.GONE);
									ll_finish.setVisibility(View.GONE);
									findViewById(R.id.ll_hava_dk_count).setVisibility(
											View.GONE);
								} else {
									// Submitting needs more than one clock-in. For example, a
									// checkCount of 1 keeps isSubmit false, while 2 sets it true.
									if (Integer.parseInt(lastCheck
											.get("checkCount") + "") > 1) {
										isSubmit = true;
									} else {
										isSubmit = false;
									}
									findViewById(R.id.ll_hava_dk_count)
											.setVisibility(View.VISIBLE);
									tv_top_time.setText(Utility.getHMSs(Long
											.parseLong(lastCheck.get("time")
													+ "")));
									tv_dk_count.setText("今日已打卡"
											+ lastCheck.get("checkCount") + "次");
									tv_checktimes.setText(rowData
											.get("checkTimes") + "");
									// isOverTime "1" selects the red overtime panel, where
									// nextCheckTime is read as seconds already past due rather
									// than seconds remaining.
									if ("1".equals(lastCheck.get("isOverTime")
											+ "")) {
										ll_color.setBackgroundColor(getResources()
												.getColor(R.color.zd_red));
										img_qd.setImageResource(R.drawable.btn_clock_red);
										tv_quick.setVisibility(View.VISIBLE);
										tv_quick.setTextColor(getResources()
												.getColor(R.color.red));
										ll_no_dk.setVisibility(View.GONE);
										ll_next_time.setVisibility(View.GONE);
										ll_super_time.setVisibility(View.VISIBLE);
										tempLinearLayout = ll_super_time;
										ll_finish.setVisibility(View.GONE);
										// 超时
										if (handler != null && runnable != null) {
											// The pending ticker is removed before a new one is
											// posted, so repeated reloads never run two tickers
											// that would each add a second per tick.
											handler.removeCallbacks(runnable);
										}
										tv_quick.setText("请立即打卡!");
										nextCheckTime = Long
												.parseLong(lastCheck
														.get("nextCheckTime")
														+ "");
										// A zero delay means the first tick runs at once, so the
										// display starts one second above the server's value.
										handler.postDelayed(runnable, 0);
									} else {
										tv_quick.setTextColor(getResources()
												.getColor(R.color.orange));
										tv_quick.setText("请尽快打卡!");
										// 600 seconds is the cut-off between the orange "soon"
										// panel and the blue one. Both use ll_next_time; only the
										// colours and tv_quick differ.
										if (Long.parseLong(lastCheck
												.get("nextCheckTime") + "") <= 600) {
											tv_quick.setVisibility(View.VISIBLE);
											ll_color.setBackgroundColor(getResources()
													.getColor(
															R.color.zd_orange));
											img_qd.setImageResource(R.drawable.btn_clock_orange);
											ll_no_dk.setVisibility(View.GONE);
											ll_next_time
													.setVisibility(View.VISIBLE);
											tempLinearLayout = ll_next_time;
											ll_super_time
													.setVisibility(View.GONE);
											ll_finish.setVisibility(View.GONE);
										} else {
											ll_color.setBackgroundColor(getResources()
													.getColor(R.color.zd_blue));
											img_qd.setImageResource(R.drawable.btn_clock_blue);
											ll_no_dk.setVisibility(View.GONE);
											ll_next_time
													.setVisibility(View.VISIBLE);
											tempLinearLayout = ll_next_time;
											ll_super_time
													.setVisibility(View.GONE);
											ll_finish.setVisibility(View.GONE);
										}
										// The previous countdown is cancelled first so a reload
										// never leaves two timers firing onFinish and reloading
										// twice.
										if (countDownTimer != null) {
											countDownTimer.cancel();
										}
										// nextCheckTime is in seconds, so for example 1200 becomes
										// a 1,200,000 ms countdown ticking every 1000 ms.
										countDownTimer = new CountDownTimer(
												Long.parseLong(lastCheck
														.get("nextCheckTime")
														+ "") * 1000, 1000) {

											@Override
											public void onTick(
													long millisUntilFinished) {
												tv_next_time
														.setText(Utility
																.getHMS((int) millisUntilFinished / 1000));
												// With a 1200-second countdown, the tick that lands
												// between 600000 and 590000 ms cancels the timer and
												// reloads, so the server's figure of 600 or less
												// switches the panel to orange. A countdown that
												// starts at 600 or less, such as 300, never hits
												// this window and reloads only in onFinish.
												if (millisUntilFinished >= 590000
														&& millisUntilFinished <= 600000) {
													// 即将超时 刷新页面
													if (countDownTimer != null) {
														countDownTimer.cancel();
													}
													initData();
												}
											}

											@Override
											public void onFinish() {
												// Reaching zero reloads the detail so the server can
												// report the overtime state.
												if (countDownTimer != null) {
													countDownTimer.cancel();
												}
												initData();
											}
										};
										countDownTimer.start();
									}
								}
							}
						}
					} else {
						// Business errors from the server are shown as the msg text and leave the
						// current screen state as it is.
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int what) {
				// Forwards the request's stop code to the base class handler; the same pattern
				// recurs in every request below.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Reads dateTime as epoch seconds and returns the local time of day. For example, "3600"
	 * becomes 3,600,000 ms, formatted as HH:mm:ss in the device time zone. If the input cannot be
	 * parsed, the current time of day is returned instead of failing.
	 */
	private String formatDate(String dateTime) {
		String result;
		try {
			long time = Long.parseLong(dateTime) * 1000;
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
			result = sdf2.format(new Date(time));
		} catch (Exception e) {
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
			result = sdf2.format(new Date());
			e.printStackTrace();
		}
		return result;
	}

	public void submitTask(String hint) {
		// hint is the progress text. The same method serves the draft save (operation "1") and the
		// final submit (operation "2"), which callers set just before calling.
		showDialog(false, hint);
		// type is later parsed as an integer by handler1 as the message type of saved photo
		// records, so it must stay numeric.
		type = operation;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activity_id);
		params.put("matter", tv_xj.getText() + "");
		params.put("operation", operation);
		params.put("real_participation_num", "1");
		FastHttp.ajax(P2PSURL.ACTION_FINISH, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						// A draft save stays on the screen with a confirmation; any other
						// successful operation returns RESULT_OK and closes the activity.
						if ("1".equals(operation)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							builder.setMessage("暂存成功!");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									});
							builder.show();
						} else {
							setResult(RESULT_OK);
							finish();
						}
					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Drives the next-check countdown in tv_next_time; it is replaced on every reload that reaches
	 * that branch and is cancelled in onDestroy.
	 */
	private CountDownTimer countDownTimer;
	// 超时后已超出的秒数
	private long nextCheckTime;
	/**
	 * Created on the main thread, so the runnable below can update tv_super_time directly.
	 */
	Handler handler = new Handler();
	// 每秒刷新超时时长
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each run adds one second and reposts itself; it stops only when removeCallbacks is
			// called in initData or onDestroy.
			nextCheckTime += 1;
			tv_super_time.setText("" + Utility.getHMS((int) nextCheckTime));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Both timers hold references to this screen's views, so they are stopped before the
		// activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		// Clears the flag that chickAction sets before handing off to the sign-out flow.
		SignAbandonUtil.getInstance().isZd = false;
		setResult(RESULT_OK);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so photos taken in ProductsActivity (started without
		// a result) are counted when the user comes back.
		getPicount();
	}
	//获取照片数量
	private void getPicount(){
		// Sets tv_count_photo and isCheck from the server's photo count; a count of "0" blocks
		// submitting with "请上传驻店照片".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activity_id);
		FastHttp.ajax(P2PSURL.ACTION_PHOTOCOUNT, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// Unlike the other requests, a failure here shows nothing and leaves the previous
				// count and isCheck as they were.
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> hpic = (HashMap<String, Object>) map.get("data");
						tv_count_photo.setText(hpic.get("count")+"张");
						if(!"0".equals(hpic.get("count") + "")){
							isCheck = true;
							cb_zd_photo.setImageResource(R.drawable.ks_checked);
						}else{
							isCheck = false;
							cb_zd_photo.setImageResource(R.drawable.ks_uncheck);
						}
					}
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}
	
	private void initView() {
		// Binds views and click targets and prepares the location client and geocoder; none of it
		// depends on server data, so it runs before initData.
		action_status_btn = (TextView) findViewById(R.id.action_status_btn);
		action_status_btn.setBackgroundResource(R.drawable.button_green);
		action_time = (TextView) findViewById(R.id.action_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_id_zd = (TextView) findViewById(R.id.tv_id_zd);
		tv_action_cuser_zd = (TextView) findViewById(R.id.tv_action_cuser_zd);
		tv_action_time_zd = (TextView) findViewById(R.id.tv_action_time_zd);
		tv_action_address_zd = (TextView) findViewById(R.id.tv_action_address_zd);
		cb_zd_photo = (ImageView) findViewById(R.id.cb_zd_photo);
		tv_count_goods = (TextView) findViewById(R.id.tv_count_goods);
		tv_checktimes = (TextView) findViewById(R.id.tv_checktimes);
		tv_count_photo = (TextView) findViewById(R.id.tv_count_photo);
		cb_xj = (ImageView) findViewById(R.id.cb_xj);
		tv_dk_count = (TextView) findViewById(R.id.tv_dk_count);
		tv_xj = (TextView) findViewById(R.id.tv_xj);
		findViewById(R.id.ll_zd_xj).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		tv_top_time = (TextView) findViewById(R.id.tv_top_time);
		// The listener is registered now, but the client gets its options only inside the network
		// callback below, where setLocOption is called.
		mLocClient = new LocationClient(getApplicationContext());
		findViewById(R.id.ll_goods).setOnClickListener(this);
		cb_zd_goods = (ImageView) findViewById(R.id.cb_zd_goods);
		mLocClient.registerLocationListener(listenner);
		option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);// 需要地址信息
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setIsNeedLocationDescribe(true);// 设置是否需要地址描述
		option.setIsNeedLocationPoiList(true);// 设置是否需要POI列表
		ll_color = (LinearLayout) findViewById(R.id.ll_color);
		findViewById(R.id.ll_photo).setOnClickListener(this);
		tv_super_time = (TextView) findViewById(R.id.tv_super_time);
		tv_quick = (TextView) findViewById(R.id.tv_quick);
		// 判断网络状态
		setOnNetworkConnected(new OnNetworkConnected() {

			// Each call rebuilds the shared option object and reapplies it to mLocClient.
			@Override
			public void setOnConnected(boolean isConnected) {
				if (isConnected) {
					option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				} else {
					option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
				}
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				//禁用缓存
				option.disableCache(true);
				option.setScanSpan(0);// 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
				option.setCoorType("bd09ll");// 设置坐标类型
				// With setScanSpan(0), starting the client yields a single fix that
				// MyLocationListenner handles, after which it stops the client.
				mLocClient.setLocOption(option);
			}
		});
		// 按钮监听
		findViewById(R.id.ll_click_check).setOnClickListener(this);
		findViewById(R.id.img_jt).setOnClickListener(this);
		findViewById(R.id.img_tag_add).setOnClickListener(this);
		findViewById(R.id.ac_invest_btn_submit).setOnClickListener(this);
		findViewById(R.id.ac_invest_btn_submit2).setOnClickListener(this);
		findViewById(R.id.ac_btm_ywzd).setOnClickListener(this);	
		ac_invest_btn_submit = (TextView) findViewById(R.id.ac_invest_btn_submit);
		r_pz = (Button) findViewById(R.id.radio_pic);
		r_zs = (Button) findViewById(R.id.radio_zs);
		r_pz.setOnClickListener(this);
		r_zs.setOnClickListener(this);
		img_qd = (ImageView) findViewById(R.id.img_qd);
		img_going = (ImageView) findViewById(R.id.img_going);
		tv_going = (TextView) findViewById(R.id.tv_going);
		// 未签到
		ll_no_dk = (LinearLayout) findViewById(R.id.ll_no_dk);
		ll_next_time = (LinearLayout) findViewById(R.id.ll_next_time);
		tv_next_time = (TextView) findViewById(R.id.tv_next_time);
		ll_super_time = (LinearLayout) findViewById(R.id.ll_super_time);
		ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
		// This listener is removed in the finished state of initData, so a finished activity
		// cannot be clocked again from this button.
		img_qd.setOnClickListener(this);
		///百度地址转换
		  SDKInitializer.initialize(getApplicationContext());
		  // Reverse geocoding results go to listenerr, which fills positionAddress and then calls
		  // chickAction.
		  search = GeoCoder.newInstance();
		  search.setOnGetGeoCodeResultListener(listenerr);
	}
	/**
	 * Depends on initData having set tempLinearLayout; the panel is hidden while the spinner runs
	 * and hideAnmion shows it again.
	 */
	private void showAnmion() {
		//动画
		img_going.setVisibility(View.VISIBLE);
		//提示
		tv_going.setVisibility(View.VISIBLE);
		tempLinearLayout.setVisibility(View.GONE);
		animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		img_going.startAnimation(animation);
	}
	
	/**
	 * Called when a check-in response arrives or when the device is too far away and the map
	 * screen opens instead.
	 */
	private void hideAnmion(){
		img_going.setVisibility(View.GONE);
		tv_going.setVisibility(View.GONE);
		tempLinearLayout.setVisibility(View.VISIBLE);
		img_going.clearAnimation();
	}
	private Animation animation ;
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// Request codes used below: 15 for the summary, 528 for products, 54 for editing, 123 for
		// guidance, and 100 and 200 for the location and camera permissions.
		switch (arg0.getId()) {
		case R.id.img_jt:// 点击看地图
		// Both the map arrow and the check row open the same check-detail screen.
		case R.id.ll_click_check:// 打卡
			Intent i = new Intent(mContext, CheckDetailsActivity.class);
			i.putExtra("execute_role_id", CtHelpApplication.getInstance()
					.getUserInfo().getRole_id());
			i.putExtra("activity_id", activity_id);
			startActivity(i);
			break;
		case R.id.ll_zd_xj:
			Intent myintent = new Intent(mActivity, RecommendCommentsActivity.class);
			myintent.putExtra("scene", "2");
			myintent.putExtra("content", tv_xj.getText());
			// The result comes back under request code 15, where the new summary is stored and a
			// draft save follows.
			startActivityForResult(myintent, 15);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.btn_ok:// 右上角按钮
			// A finished record ignores the button; otherwise isEdit decides between editing and
			// saving a draft.
			if ("1".equals(is_finish)) {
				return;
			} else if ("1".equals(isEdit)) {// 编辑
				setRight("编辑");
				StartActivityManager.startEditActionActivity(mActivity, rowData,
						54);
			} else {// 暂存
				setRight("暂存");
				operation = "1";
				submitTask("暂存中..");
			}
			break;
		case R.id.ll_goods:// 产品
			Intent intents = new Intent(mContext, ZdGoodsActivity.class);
			intents.putExtra("activity_id", activity_id);
			// A result under 528 reloads the whole detail so the product count and isSelectGood
			// are refreshed.
			startActivityForResult(intents, 528);
			break;
		case R.id.ll_photo:// 拍照
			Intent intentChecked = new Intent(mContext, ProductsActivity.class);
			intentChecked.putExtra("task_id", activity_id);
			intentChecked.putExtra("client_id", client_id);
			intentChecked.putExtra("date", date);
			intentChecked.putExtra("signInDate", signInDate);
			intentChecked.putExtra("isZd", true);
			intentChecked.putExtra("type", 4);
			startActivity(intentChecked);
			break;
		case R.id.ac_invest_btn_submit:// 立即提交
		case R.id.ac_invest_btn_submit2:// 立即提交
			// The checks run in a fixed order and each failure stops at its own toast: double
			// click, clock-ins, products, empty summary, summary length, photos. Only when all of
			// them pass does checkTime ask the server.
			if(Utility.isFastDoubleClick()){
				return;
			}
			if (!isSubmit) {
				ToastHelper.show(mContext, "请先打卡");
				return;
			}
			if (!isSelectGood) {
				ToastHelper.show(mContext, "请选择驻店产品");
				return;
			}
			if (TextUtils.isEmpty(tv_xj.getText())
					|| Tools.isNull(tv_xj.getText().toString().trim())) {
				ToastHelper.show(mContext, "活动小结内容不得为空");
				return;
			}
			// length() counts characters of the untrimmed text, so a nine-character summary is
			// rejected and ten is accepted.
			if (tv_xj.getText().toString().length() < 10) {
				ToastHelper.show(mContext, "活动小结内容不得少于10个字");
				return;
			}
			if(!isCheck){
				ToastHelper.show(mContext, "请上传驻店照片");
				return;
			}
			checkTime();
			break;
		case R.id.img_tag_add:// 添加标签
			showCustomDialogShow();
			break;
		case R.id.ac_btm_ywzd:// 业务指导
			Intent mIntent = new Intent(this,FeedBackQuestionActivity.class);
				mIntent.putExtra("isInstructor", true);//是否是提问业务指导的问题界面
			startActivityForResult(mIntent,123);
			break;
		case R.id.img_qd:
			// A 3000 ms guard stops repeated taps from starting several location requests.
			if(Utility.isFastDoubleClick(3000)){
				return;
			}
			// The request code tells the shared listener to start locating (100) or to open the
			// camera (200).
			AndPermission.with(mActivity)
			.requestCode(100)
			.permission(Permission.LOCATION)
			.callback(listener)
			.start();
			break;
		case R.id.radio_pic:
			AndPermission.with(mActivity)
			.requestCode(200)
			.permission(Permission.CAMERA)
			.callback(listener)
			.start();
			break;
			
		case R.id.radio_zs://店务
			Intent ic = new Intent(mContext, AssistantActivity.class);
			ic.putExtra("type", "1");
			ic.putExtra("task_id", activity_id);
			ic.putExtra("home", true);
			ic.putExtra("classType", "4");
			ic.putExtra("TypeName", typeName);
			
			startActivity(ic);
			break;
		default:
			break;

		}
	}
	
	
	/**
	 * Asks the server for the total stay before the final submit. Status "0" asks the user to
	 * confirm the totalTime hours, status "2" submits straight away, and any other status shows
	 * the server's msg.
	 */
	private void checkTime() {
		showDialog(false,"");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activity_id);
		params.put("execute_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		FastHttp.ajax(P2PSURL.ACTIVITY_CHECK_TIME, params,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity r) {
						endDialog(false);
						if (r.getStatus() != 0) {
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> h = JsonUtil
									.parseJsonFinal(
											r.getContentAsString(),
											mContext);
							String status = h.get("status") + "";
							if ("0".equals(status)) {
								HashMap<String, Object> data = (HashMap<String, Object>) h
										.get("data");
								showCustomDialog("本次驻店时长为"
										+ data.get("totalTime")
										+ "小时,确定继续提交吗?",
										new ButtonClick() {
											@Override
											public void onButtonClick(
													View v,
													int ty) {
												// Only the button reported as 1 proceeds to the
												// final submit; any other choice leaves the activity
												// unsubmitted.
												if (ty == 1) {
													operation = "2";
													submitTask("");
												}
											}
										});
							} else if ("2".equals(status)) {
								operation = "2";
								submitTask("");
							} else {
								ToastHelper.show(mContext, h.get("msg") + "");
							}
						}
					}

					@Override
					public boolean stop(int what) {
						baseHandler.sendEmptyMessage(what);
						return false;
					}
				});
	}

	// 添加标签
	private HashMap<String, Object> flowChecks = new HashMap<String, Object>();

	public void showCustomDialogShow() {
		// flowChecks supplies the preselected tags from initData; the callback receives the user's
		// final choice.
		new FlowDialog(mActivity).showFlowDialog(flowChecks,
				new FlowDialog.FLowClick() {

					@Override
					public void onFLowClick(
							HashMap<String, Object> flowCheck) {
						HashMap<String, String> par = new HashMap<String, String>();
						for (int j = 0; j < CtHelpApplication
								.getInstance().getTaskFlowDropdown()
								.size(); j++) {
							HashMap<String, Object> hr = CtHelpApplication
									.getInstance()
									.getTaskFlowDropdown().get(j);
							// Every known key is sent, with "0" for unselected tags, so the server
							// receives the full set rather than only the additions.
							par.put(hr.get("key") + "", "0");
							if (flowCheck.containsKey(hr.get("key") + "")) {
								par.put(hr.get("key") + "", flowCheck
										.get(hr.get("key") + "")
										+ "");
							}
						}
						// The progress dialog opened here is closed by the endDialog calls in
						// saveTaskTag's callback.
						showDialog(false, "保存中..");
						saveTaskTag(par);
					}
				});
	}

	/**
	 * Adds activity_id to the caller's map and posts it. The response is parsed only for its side
	 * effects, and flowChecks is not updated from it here.
	 */
	public void saveTaskTag(HashMap<String, String> par) {
		par.put("activity_id", activity_id);
		FastHttp.ajax(P2PSURL.ACTIVITY_TAG_ADD, par, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					JsonUtil.parseJsonFinal(
							r.getContentAsString(),
							mContext);
				}

			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Coordinates from the latest accepted location fix, as strings; chickAction sends them and
	 * uses them for the sign-out distance.
	 */
	private String nowLat, nowLng;
	GeoCoder search;
	
	//打卡签到
	private void chickAction(){
		//活动签到
		HashMap<String, String> params = new HashMap<String, String>();
		// Sent together with the address from the fix or the reverse geocode, and with the current
		// summary text.
		params.put("execute_role_id", CtHelpApplication.getInstance()
				.getUserInfo().getRole_id());
		params.put("activity_id", activity_id);
		params.put("lat", nowLat);
		params.put("lng", nowLng);
		params.put("location", positionAddress);
		params.put("matter", tv_xj.getText() + "");
		FastHttp.ajax(P2PSURL.ACTION_SIGN_CHECK, params,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity r) {
						// The spinner stops as soon as any response arrives, so the status panel
						// reappears before the result is handled.
						hideAnmion();
						if (r.getStatus() != 0) {
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> h = JsonUtil
									.parseJsonFinal(
											r.getContentAsString(),
											mContext);
							String status = h
									.get("status") + "";
							if ("0".equals(status)) {
								ToastHelper
										.show(mContext,
												h.get("msg") + "");
								// 更新列表
								showDialog(false, "");
								// A successful check-in reloads the detail, which recalculates the
								// state panel, the timers and isSubmit.
								initData();
							} else if("2".equals(status)){
								HashMap<String, Object> data = (HashMap<String, Object>) h
										.get("data");
								String data_id = data.get("data_id")+"";
								String visit_type = data.get("visit_type")+"";	
								// 活动id一致，visit_type==1临时定位签离,提示是否使用保存的定位 	
								LocationInfo info = CtHelpApplication.getInstance().getLocationInfo();
								// The saved point is offered only if it belongs to the task the
								// server returned, visit_type is "1", and a recorded time exists.
								if(info != null && data_id .equals(info.getTask_id())
										 && "1".equals(visit_type)
										 && !Tools.isNull(info.getLocation_time())){
									new CustomTsDialog(mContext, "","是否使用记录的坐标点作为签离点?","取消", "使 用",5,data,new CustomTsDialog.ButtonClick() {
										
										@Override
										public void setonButtonClick(int which, String type) {
										// The location service is stopped whichever button is
										// pressed; only which != 1 goes on to sign out with the
										// saved point.
										Intent intent = new Intent(mActivity,LocationServices.class);
										stopService(intent);
											if(which !=1){// 确认 调用签离
												HashMap<String, String> par_sign = new HashMap<String, String>();
												par_sign.put("task_id", info.getTask_id());
												par_sign.put("lat", info.getLocation_lat());
												par_sign.put("lng", info.getLocation_lng());
												par_sign.put("distance", info.getDistance());
												par_sign.put("deviation_radius", info.getRadius());
												par_sign.put("operation", "2");
												//当前日期+暂存的时间
												Calendar calendar = Calendar.getInstance();
												// Calendar.MONTH is zero-based, hence the +1; the
												// parts are not zero-padded, so the third month of
												// the year appears as "3", followed by the saved
												// time of day.
												String signInDate = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH) + " "+ info.getLocation_time(); 
												par_sign.put("sign_date", signInDate);
												par_sign.put("position", info.getPosition());
												FastHttp.ajax(P2PSURL.TASK_SIGN, par_sign, new AjaxCallBack() {
										    		
										    		@Override
										    		public void callBack(ResponseEntity r) {
										    			if (r.getStatus() == 0) {
										    				HashMap<String, Object> map = JsonUtil.
										    						parseJsonFinal(r.getContentAsString(),mContext);
										    				if("0".equals(map.get("status")+"")){//签离成功
										    		    		//提示签离成功，并清除保存的坐标点
										    					new CustomTsDialog(mContext, "","该任务已签离成功", "确定","确定",4,data,new CustomTsDialog.ButtonClick() {
										    						
										    						@Override
										    						public void setonButtonClick(int which, String type) {
										    							// After a successful sign-out, the saved location is
										    							// cleared so it is not offered again.
										    							CtHelpApplication.getInstance().saveObj("locationInfo", null);
										    						}
										    					},true);
										    				}else{
										    					ToastHelper.show(mContext,
										    							map.get("msg") + "");
										    				}
										    			}
										    		}
										    		@Override
										    		public boolean stop(int what) {
										    			return false;
										    		}
										    	});
												}
										}
									},false);
								}else{
									// Without a usable saved point, the sign-out runs through
									// SignAbandonUtil with the distance from the current fix to
									// the task's coordinates.
									String data_id1 = data.get("data_id")+"";	
									String toLat = data.get("lat") +"";
									String toLng = data.get("lng") +"";
									// Stays "0" when the server gave no task coordinates, so no
									// distance is calculated.
									String distance = "0";
									if(!Tools.isNull(toLat) && !Tools.isNull(toLng)){
										distance = GetLongDistance(Double.parseDouble(nowLat), Double.parseDouble(nowLng), Double.parseDouble(toLat), Double.parseDouble(toLng)) +"";
									}
									//活动状态
									SignAbandonUtil.getInstance().isZd = true;
									// SignAbandonUtil keeps this flag and address for the sign-out
									// flow; onDestroy resets the flag.
									SignAbandonUtil.getInstance().positionAddress = positionAddress;
									//跳转签离页面
									SignAbandonUtil.getInstance().taskSign(
											ActionDoingZdActivity.this,
											data,
											lat,
											lng,distance+"",deviation_radius+"");
									// Whichever way the sign-out flow ends in success or an
									// action, a fresh location fix is requested, which runs the
									// check-in path again.
									SignAbandonUtil.getInstance().setOnClick(new SignAbandonUtil.myTaskListener() {
										
										@Override
										public void setSuccesful() {
											showAnmion();
												if (mLocClient.isStarted()) {
													mLocClient.requestLocation();
												} else {
													mLocClient.start();
												}
										}
										
										@Override
										public void setFail() {
											ToastHelper.show(ActionDoingZdActivity.this, "失败");
										}

										@Override
										public void setAction() {
											showAnmion();
												// 判断定位状态
												if (mLocClient.isStarted()) {
													mLocClient.requestLocation();
												} else {
													mLocClient.start();
												}
										}
									});
								}
									
							}else{
								ToastHelper
								.show(mContext,
										h.get("msg") + "");

							}
						}

					}

					@Override
					public boolean stop(int what) {
						baseHandler.sendEmptyMessage(what);
						return false;
					}
				});
	}

	private BDLocation location;
	/**
	 * Only reverse geocoding is used. A failed lookup is ignored and chickAction is not called.
	 */
	OnGetGeoCoderResultListener listenerr = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			} else {
				String province = result.getAddressDetail().province;// 省份
				String cityName = result.getAddressDetail().city;// 城市
				String countryName = result.getAddressDetail().district;// 区县
				String streetName = result.getAddressDetail().street + result.getAddressDetail().streetNumber;// 街道
				// The address is joined from province, city, district, street and street number
				// with no separators.
				positionAddress = province + cityName + countryName + streetName;
				// When no province comes back, the first named POI from the last location fix
				// replaces the assembled address.
				if (Tools.isNull(province)) {
					if (location != null) {
						List<Poi> pois = location.getPoiList();// POI数据
						if (pois != null) {
							for (int j = 0; j < pois.size(); j++) {
								if (!Tools.isNull(pois.get(j).getName())) {
									positionAddress = pois.get(j).getName();
									break;
								}
							}
						}
					}
				}
					// Reached only after a successful reverse lookup, with positionAddress already
					// set.
					chickAction();
			}
		}
	};

 /**
  * Distance from the device to the client location, from the latest fix, compared against the
  * sign-in radius.
  */
 public double distance; 
 private String positionAddress;
 private String jtLocation;
 private String typeName;
 /**
  * lat and lng are the client's coordinates from initData; deviation_radius is the accuracy radius
  * of the latest fix, as a string.
  */
 private String lat, lng, deviation_radius;
	/**
	 * 定位SDK监听函数
	 */
	private LocationClient mLocClient;
	private MyLocationListenner listenner = new MyLocationListenner();
	private LocationClientOption option;
	/**
	 * "1" means draft save and "2" means final submit; callers set it just before submitTask, and
	 * it is also passed to the map screen.
	 */
	private String operation = "1";
	/**
	 * Starts as "3" and afterwards takes the value of operation at each submitTask call; handler1
	 * parses it as an integer.
	 */
	private String type = "3";
	/**
	 * Set only by initData from the check-in state; it gates the submit buttons.
	 */
	private boolean isSubmit = false;
	/**
	 * One listener serves both permission requests and tells them apart by request code.
	 */
	private PermissionListener listener =new PermissionListener() {
		
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			if (AndPermission.hasPermission(mActivity, grantedPermissions)) {  
				 switch (requestCode) {  
				   // After the location permission is granted, a running client is asked for a new
				   // fix; otherwise start() produces the single fix set up in initView.
				   case 100:
					   showAnmion();
			            //开始定位  
			            if (mLocClient.isStarted()) {
							mLocClient.requestLocation();
							mLocClient.requestOfflineLocation();
						} else {
							mLocClient.start();
						}
			            break;
				   case 200:
					   //启动相机	
					   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
					   // The file name is the current time in milliseconds plus the role id, so
					   // two photos taken by the same user do not share a path. The path field is
					   // kept for the photo's result handling.
					   name = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id()+ ".png";
					   path = CtHelpApplication.getInstance().getPic_path() + "/" + name;
					   intent.putExtra(MediaStore.EXTRA_OUTPUT,SystemUtil.getFileUri(mContext, new File(path)));	  
					   startActivityForResult(intent, 0);
					   break;
				  default:  
					    break;  
					            }  
				   		} else {  
				   			ToastHelper.show(mContext, "请开启权限");
				   
				   		}  
		}
		
		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// Only a denied location request shows a toast; a denied camera request is silent.
			if (requestCode==100) {
				ToastHelper.show(mContext, "请开启定位权限");
			}
		}

	};
	/**
	 * Handles each location fix. An accepted fix either checks in directly or opens the map
	 * screen, and then stops the client so the next clock-in starts fresh.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			endDialog(false);
			// A null fix shows a retry toast and leaves the spinner running.
			if (location == null) {
				ToastHelper.show(mActivity, "定位失败，请重试");
				return;
			}
			if (mLocClient != null && mLocClient.isStarted()) {
				mLocClient.requestOfflineLocation();
			}
			// Only GPS, network and the two offline fix types carry usable coordinates; the error
			// types below each map to a toast.
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
				// Without client coordinates there is nothing to measure against, so clocking in
				// stops here.
				if (Tools.isNull(lat) || Tools.isNull(lng)) {
					ToastHelper.show(mActivity, "获取该拜访地点位置失败");
					return;
				}
				distance = GetLongDistance(location.getLatitude(),
						location.getLongitude(), Double.parseDouble(lat),
						Double.parseDouble(lng));
				ActionDoingZdActivity.this.location = location;
				nowLat = location.getLatitude()+"";
				nowLng = location.getLongitude()+"";
				LatLng latlng = new LatLng(Double.parseDouble(nowLat),Double.parseDouble(nowLng));
				positionAddress = location.getAddrStr();
				deviation_radius = location.getRadius()+"";
				float dis = location.getRadius();//定位精度半径超过1000时按1000计算
				// For example, an accuracy radius of 1500 is capped to 1000, giving a 1200
				// threshold, while a radius of 30 gives a threshold of 230.
				dis = dis > 1000 ? 1000 : dis;
				if(distance<=dis+200){//在定位半径+200m以内 直接签到
					if(Tools.isNull(positionAddress)){
						// A fix without an address string is reverse geocoded first; listenerr
						// then calls chickAction once it has an address.
						search.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
					}else{
						chickAction();
					}
				}else{
					// Too far away: the map screen receives the client point, the threshold as
					// sign_radius and the current address, and returns under request 1022.
					hideAnmion();
					//跳转地图页面
					Intent intent = new Intent(mActivity,MapJlActivity.class);
					intent.putExtra("deviation_radius", deviation_radius);
					intent.putExtra("operation", operation);
					intent.putExtra("positionAddress",positionAddress);
					intent.putExtra("jtLocation",jtLocation);
					intent.putExtra("lat", lat);
					intent.putExtra("sign_radius", dis+ 200);
					intent.putExtra("lng", lng);
					intent.putExtra("name", typeName);
					mActivity.startActivityForResult(intent,1022);
				}
				// setScanSpan(0) gives one fix per start, so the client is stopped once the fix
				// has been handled.
				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.stop();
				}
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	private String name,path;
	// 拍照后保存消息记录
		Handler handler1 = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				// Message 1 is sent by the photo thread after the image file is rewritten; the
				// chat record is then written on the main thread.
				if (msg.what == 1) {
					DBHelper db = new DBHelper(mContext);
					ChatMsgEntity entity = new ChatMsgEntity();// 消息主体
					// Parsed from the type field, which holds "3" until the first submitTask call
					// and the value of operation after it.
					entity.setType(Integer.parseInt(type));
					entity.setSendId(activity_id);
					entity.setSendSuccess("success");
					entity.setPhotoUrl(path);
					entity.setLoginuserid(CtHelpApplication.getInstance()
							.getUserInfo().getUser_id());
					entity.setUserhead(CtHelpApplication.getInstance()
							.getUserInfo().getHead_pic());
					entity.setClassType(4+""); 
					entity.setTypeName(typeName);
					entity.setMsgType(6);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					entity.setGuid(UUID.randomUUID().toString());
					entity.setDateTime(sdf.format(new Date()));
					db.insertChat(entity);
				}
			}
		};
	/**
	 * Results not marked RESULT_OK are ignored, so a cancelled summary, product or camera screen
	 * changes nothing.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 15) {
			// The summary checkbox turns unchecked first and is checked again only when the
			// returned text is not blank; either way a draft save follows.
			String content = data.getStringExtra("content") + "";
			cb_xj.setImageResource(R.drawable.ks_uncheck);
			if (!Tools.isNull(content.trim())) {
				tv_xj.setText(content);
				cb_xj.setImageResource(R.drawable.ks_checked);
			}
			operation = "1";
			submitTask("");
		}
		if (requestCode == 528) {
			initData();
		}
		 //拍照回调
		if (requestCode == 0) {
			   // Decoding, resizing and rewriting the image run off the main thread. The photo is
			   // scaled to fit 500 by 500, turned by its stored rotation degree and saved back to
			   // the same path.
			   new Thread(new Runnable() { 
				  			@Override
				  			public void run() {
				  				Tools.Log("onActivityResult");
				  				Bitmap bmp = PictureUtils.getSmallBitmap(path,500,
										500);
				  				//处理旋转
				  				PictureUtils.saveBitmap(Tools.rotaingImageView(Utils.readPictureDegree(path),bmp), path);
				  				// Hands the database write back to handler1 once the file on disk
				  				// is final.
				  				handler1.sendEmptyMessage(1);
				  			}
						}).start();	
		}
		
	}
}
