package com.sellevik.commercialtravellerhelp.activity.investment.task;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.entity.LocationInfo;
import com.sellevik.commercialtravellerhelp.service.LocationServices;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonUtil;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TaskInvestExcuteActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ImageView imgSignIn, imgSignOut;// 第一步、第二步的icon
	private TextView tvSignInTime, tvSignOutTime;// 第一步、第二步的时间
	private static String taskId = ""; // 任务id
	private String date, operationFinish, is_sign, signInDate,
			signOutDate, doctor_id, positionAddress, operation;// 时间、operation值1是签到，2是签出、is_sign是否可以签到、doctor_id为代表办/签收时的拜访对象id
	protected String isEdit;// 判断是否点编辑
	protected String control;
	public String deviation_radius;
	private String clientId = "";
	protected int cls = 1;
	public String lat;
	public String lng;
	public String nowLat;
	public String nowLng;
	private LocationClient mLocClient;
	public float sign_radius = 200;
	private boolean isjoin = false;
	private boolean isSf = false;
	private boolean isClick = false;
	private String clientAddressId = "";

	private TextView tv_frist, tv_last, tv_center;

	private boolean isOpen = false; // 是否开启纪要
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private TextView tv_xiefang; // 代表办或者协访人:-按钮
	private boolean isQuickSubmit = false;

	boolean isGone = false;
	private RadioButton rb_zy;
	private TextView tvGtsx;
	private boolean isfbbf = false;// 是否风笔拜访
	private TextView ed_hint_bfzy;// 拜访总源
	private TextView tv_qd_ts;
	private LinearLayout ll_fzb;//辅助笔
	private String taskIdOver = "";
	private String scene = "1";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	
	public void goBack() {
		// RESULT_OK lets the caller refresh when a sign, a scattered-pen visit or a hidden state
		// changed something, even without a final submit.
		if (isjoin || isfbbf|| isGone) {
			setResult(RESULT_OK);// 执行成功
		}
		finish();// 结束掉该页面
	}


	public void submitTask(final String msg) {
		showDialog(false, msg);

		HashMap<String, Object> map = new HashMap<>();
		map.put("scene", scene);
		map.put("task_id", taskId);
		map.put("operation", operationFinish);

		// doctor_id is sent only on the final submit (operation "2") through the quick-submit
		// path.
		if ("2".equals(operationFinish) && isQuickSubmit) {
			map.put("doctor_id", doctor_id);
		}

		if (isSf) {// 如果是协防
			map.put("actual_matter", "" + tv_xiefang.getText());// 协访对象、代表办

		} else if (!isSf & (cls == 1 || cls == 2) && "1".equals(control)) {// 假如不是协防的时候
			if (findViewById(R.id.ac_invest_re_sj_gtsx).getVisibility() == View.VISIBLE) {
				map.put("actual_matter", "" + tvGtsx.getText());// 沟通事项
			} else {
				map.put("actual_matter", "");
			}
		} else {

			map.put("actual_matter", "" + tvGtsx.getText());// 沟通事项
		}

		// The checked radio button inverts the feature code between classes: class 1 sends 2 and
		// class 2 sends 1 when checked, and the reverse when unchecked. Other classes send no
		// feature.
		if (rb_zy.isChecked()) {
			if (cls == 1) {
				map.put("feature", 2 + "");
			}

			if (cls == 2) {
				map.put("feature", 1 + "");

			}
		} else {
			if (cls == 1) {
				map.put("feature", 1 + "");
			}

			if (cls == 2) {
				map.put("feature", 2 + "");
			}
		}
		// Cost is sent only for class 2 when menu switch "27" is on.
		if (ScreenUtils.isOpen("27") && cls == 2) {
			//判断如果是风笔，还有拜访类型菜单开启。
			map.put("cost", "" + ed_hint_bfzy.getText());//拜访总源
		}
		FastHttp.ajax(P2PSURL.TASK_FINISH, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(false);
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> result = (HashMap<String, Object>) JsonUtil
							.parseJsonFinal(arg0.getContentAsString(),
									mContext);
					if ("0".equals("" + result.get("status"))) {
						// Operation "1" is a temporary save, so the page stays open; any other
						// operation finishes with RESULT_OK.
						if ("1".equals("" + operationFinish)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setMessage("暂存成功!");
							builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface,
										int i) {
									dialogInterface.dismiss();

								}
							});
							builder.show();
						} else {

							setResult(RESULT_OK);// 执行成功
							finish();
						}
					} else {
						ToastHelper.show(mActivity, result.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int timeOut) {
				// Passes the timeout code to the base handler; returning false leaves the
				// request's own handling to the library.
				baseHandler.sendEmptyMessage(timeOut);
				return false;
			}
		});
	}

	/**
	 * Sends a sign-in (operation "1") or sign-out request. isClick stays true until the response
	 * arrives, marking a request in progress.
	 */
	public void getQdOrQt(String msg, String signLat, String signLng, String radius) {
		isClick = true;
		showDialog(false, msg);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("task_id", taskId);
		map.put("lat", signLat);
		map.put("lng", signLng);

		map.put("distance", radius);
		map.put("client_address_id", clientAddressId);
		map.put("deviation_radius", deviation_radius);// 格分笔偏离范围
		map.put("operation", operation);
		map.put("position", positionAddress);
		FastHttp.ajax(P2PSURL.TASK_SIGN, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(false);
				// Reset before the status checks so a failed or rejected sign allows another
				// attempt.
				isClick = false;
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> result = (HashMap<String, Object>) JsonUtil
							.parseJsonFinal(arg0.getContentAsString(),
									mContext);
					if ("0".equals("" + result.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) result
								.get("data");
						if (isfbbf) {
							findViewById(R.id.ac_invest_ll_ts).setVisibility(
									View.VISIBLE);
							tv_qd_ts.setText("本次拜访被系统判断为距离超标");
						}
						// Runs after every successful sign, before the UI is updated.
						SignAbandonQdUtil.getInstance().getOffLine(mContext);
						if ("1".equals(operation)) {
							setRight("暂存");
							isEdit = "0";
							
							ToastHelper.show(mContext, "签到成功");
							tvSignInTime.setText("拜访开始  " + data.get("clock"));
							signInDate = date
									+ " "
									+ formatDate("" + data.get("time"));
							tvSignInTime.setTextColor(getResources().getColor(
									R.color.green_home));

							// 如果记录上报设置为开启，则执行相关的LocationService。 0（关）1（开）
							if (SharedPreferencesManager.getInstance(mContext)
									.getInt("record_on_off") == 1) {
								LocationInfo locationInfo = new LocationInfo();
								locationInfo.setClient_id(clientId);
								locationInfo.setTask_id(taskId);
								locationInfo.setClient_lat(lat);
								locationInfo.setClient_lng(lng);
								locationInfo.setMclass(cls + "");

								String signTime = "" + data.get("time");
								// The server's "time" is in epoch seconds; multiplying by 1000
								// gives milliseconds, e.g. 1700000000 becomes 1700000000000. A
								// non-numeric value throws NumberFormatException here, outside the
								// try below, and aborts the rest of the sign-in handling.
								long temp = Long.parseLong(signTime) * 1000;
								// Positive when the server clock is ahead of this device; the
								// location service is given this offset alongside the sign-in
								// time.
								long offsetTime = temp
										- System.currentTimeMillis();// 服务器签到时间与本机时间的差值

								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								try {
									locationInfo
											.setSignInTime(dateFormat
													.format(new Date(temp)));
								} catch (Exception e1) {
									locationInfo
											.setSignInTime(new SimpleDateFormat(
													"HH:mm:ss")
													.format(new Date()));
									e1.printStackTrace();
								}
								locationInfo.setOffsetTime(offsetTime);
								locationInfo.setSign_radius(sign_radius);
								locationInfo.setLocation_time("");
								CtHelpApplication.getInstance().setLocationInfo(locationInfo);
								Intent intent = new Intent(
										TaskInvestExcuteActivity.this,
										LocationServices.class);
								TaskInvestExcuteActivity.this
										.startService(intent);
							}

							tv_frist.setBackgroundResource(R.drawable.green_line);
							imgSignIn
									.setImageResource(R.drawable.diandao_icon_checked);
							ll_fzb.setVisibility(View.GONE);
						} else {// 签出
							tvSignOutTime.setTextColor(getResources().getColor(
									R.color.green_home));
							ToastHelper.show(mContext, "签离成功");
							stopService(new Intent(mActivity, LocationServices.class));// 停止定位服务

							tvSignOutTime.setText("拜访结束  " + data.get("clock"));
							signOutDate = date
									+ " "
									+ formatDate("" + data.get("time"));
							tv_frist.setBackgroundResource(R.drawable.green_line);
							tv_center.setBackgroundResource(R.drawable.green_line);
							tv_last.setBackgroundResource(R.drawable.green_line);
							imgSignIn
									.setImageResource(R.drawable.diandao_icon_checked);
							ll_fzb.setVisibility(View.GONE);
							imgSignOut
									.setImageResource(R.drawable.diantui_icon_checked);
						}
					} else if ("2".equals("" + result.get("status"))) {
						// Status "2" means another task is still open; data_id names that task and
						// is compared with the locally recorded LocationInfo.
						HashMap<String, Object> dataHash = (HashMap<String, Object>) result
								.get("data");
						taskIdOver = "" + dataHash.get("data_id");
						String visit_type = ""+dataHash.get("visit_type");// 1：签到2签退
						LocationInfo locationInfo = CtHelpApplication
								.getInstance().getLocationInfo();
						boolean is_finish_task = false;//判断是否有完成的任务，如果有，就将完成任务的定位点当做签退定位点
						// The recorded point is offered as the sign-out point only when the stored
						// LocationInfo belongs to the task the server reports, the server's
						// visit_type is "1", and a location time was actually recorded.
						if (locationInfo !=null&&taskIdOver.equals(locationInfo.getTask_id())&&
								"1".equals(visit_type) &&!Tools.isNull(locationInfo.getLocation_time())) {
							is_finish_task = true;
						}
						
						//就是通过stopServices和CtHelpApplication全局变量来判断是否有完成拜访的日志，没有的话，让请求定位来获取当前签退点，有的话，将完成拜访的那一点当做签退点
						if (is_finish_task) {
							new CustomTsDialog(mContext, "", "是否使用记录的坐标点作为签离点?",
									"取消", "使 用", 5, dataHash,
									new CustomTsDialog.ButtonClick() {
										@Override
										public void setonButtonClick(int id,
												String data) {
											//不管是取消还是确定，都停止掉服务
											Intent stopIntent=new Intent(mActivity, LocationServices.class);
											stopService(stopIntent);
											// Any button id other than 1 submits the recorded
											// point; the location service has already been stopped
											// for either choice.
											if (id !=1 ) {
												HashMap<String, String> hashMap = new HashMap<String, String>();
												hashMap.put("task_id",locationInfo.getTask_id());
												hashMap.put("lat", locationInfo.getLocation_lat());
												hashMap.put("lng", locationInfo.getLocation_lng());
												hashMap.put("distance", locationInfo.getDistance());// 当前位置距离目标位置
												// 实际距离
												hashMap.put("deviation_radius",locationInfo.getRadius());// 格分笔偏离范围
												hashMap.put("operation", "2");// operaition值1是签到，2是签出
												int year = Calendar.getInstance().get(Calendar.YEAR);
												int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
												int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
												// Month from Calendar is zero-based, hence the +1.
												// Fields are not zero-padded, e.g. 2024-3-5 plus the
												// recorded time, so the server receives that exact
												// shape.
												String sign_date = year + "-" + month + "-" + day + " "+ locationInfo.getLocation_time();// 签离日期
												hashMap.put("sign_date", sign_date);
												hashMap.put("position",locationInfo.getPosition());
												FastHttp.ajax(P2PSURL.TASK_SIGN,hashMap, new AjaxCallBack() {
													@Override
													public void callBack(ResponseEntity arg0) {
														if (arg0.getStatus() == 0) {
															HashMap<String, Object> result = (HashMap<String, Object>) JsonUtil.parseJsonFinal(
																			arg0.getContentAsString(),mContext);
															if ("0".equals("" + result.get("status"))) {
																//此时签离成功，则清除CtHelpApplication中的locationInfo
																new CustomTsDialog(mContext,"","该任务已签离成功","确定","确定",4,dataHash,new CustomTsDialog.ButtonClick() {
																			@Override
																			public void setonButtonClick(int id,String data) {
																				// Cleared only after the delayed sign-out succeeds,
																				// so a failed request leaves the recorded point
																				// available for another try.
																				CtHelpApplication.getInstance().saveObj("locationInfo", null);
																			}
																},true);
															}else {
																ToastHelper.show(mContext,"" + result.get("msg"));
															}
														}
													}
													@Override
													public boolean stop(int arg0) {
														return false;
													}
												});
											}
										}
									}, false);
						} else {
							HashMap<String, Object> dataMap = (HashMap<String, Object>) result.get("data");
							String location = "" + dataMap.get("lat");
							String location2 = "" + dataMap.get("lng");
							// Stays "0" when the server returns no coordinates. nowLat and nowLng
							// must hold numeric strings, or parseDouble throws.
							String getdis = "0";
							if (!Tools.isNull(location)
									&& !Tools.isNull(location2)) {
								getdis = "" + GetLongDistance(Double
										.parseDouble(nowLat), Double
										.parseDouble(nowLng), Double
										.parseDouble(location), Double
										.parseDouble(location2));
							}
							SignAbandonUtil.getInstance().taskSign(
									TaskInvestExcuteActivity.this, dataMap,
									signLat, signLng, getdis, deviation_radius + "");
							SignAbandonUtil
									.getInstance()
									.setOnClick(new SignAbandonUtil.myTaskListener() {

										@Override
										public void setSuccesful() {
											// Marks that a sign action took place, so goBack
											// reports RESULT_OK even if this screen never
											// completes the task.
											isjoin = true;
											if ("拜访开始".equals(""
													+ tvSignInTime.getText())) {
												// An is_sign of "0" blocks a new location request;
												// the toast is the only feedback.
												if ("0".equals(is_sign)) {
													ToastHelper
															.show(mActivity,
																	"当前拜访无法签到/签离");
													return;
												}
												isClick = true;
												showDialog(false, "定位中..");
												// A running client is asked for a fresh fix,
												// including offline data; otherwise starting it
												// triggers the first fix.
												if (mLocClient.isStarted()) {
													mLocClient.requestLocation();
													mLocClient
															.requestOfflineLocation();
												} else {
													mLocClient.start();
												}
											}
										}

										@Override
										public void setFail() {
											ToastHelper.show(
													TaskInvestExcuteActivity.this,
													"失败");
										}

										@Override
										public void setAction() {

											isjoin = true;
											if ("拜访开始".equals(""
													+ tvSignInTime.getText())) {
												if ("0".equals(is_sign)) {
													ToastHelper
															.show(mActivity,
																	"当前拜访无法签到/签离");
													return;
												}
												isClick = true;
												showDialog(false, "定位中..");
												if (mLocClient.isStarted()) {
													mLocClient.requestLocation();
													mLocClient
															.requestOfflineLocation();
												} else {
													mLocClient.start();
												}
											}
										}
									});
						}
					} else {
						ToastHelper.show(mContext, "" + result.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		getPicCount();
	}

	/**
	 * 将秒级时间戳格式化为HH:mm:ss，解析失败时使用当前时间
	 */
	private String formatDate(String time) {
		// Shadows the date field; the field itself is unchanged.
		String date = "";
		try {
			long temp = Long.parseLong(time) * 1000;
			date = new SimpleDateFormat("HH:mm:ss")
					.format(new Date(temp));
		} catch (Exception e) {
			date = new SimpleDateFormat("HH:mm:ss").format(new Date());
			e.printStackTrace();
		}
		return date;
	}

}
