/*
 * Runs a map screen for one visit task. It gets the device position from the Baidu location SDK,
 * marks the target point given in the intent, and measures the distance between the two. When a
 * usable location result arrives, the listener recenters and zooms the map and, if the device is
 * inside the polygon or within the radius from the intent, calls getQdOrQt to sign in. Buttons
 * start the other flows: confirming a quick visit through quickEdit, a re-sign path behind
 * confirmation dialogs, and a problem report that snapshots the map, saves and uploads the image,
 * then posts the report. The listener fills nowLat, nowLng, targetDistance, deviation_radius and
 * positionAddress, and the sign, report, quick-visit and record requests read them, so those
 * requests carry real position data only after a result has arrived.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog.ButtonClick;
import com.sellevik.commercialtravellerhelp.entity.Product;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.SystemUtil;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager.TalkInputListener;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示定位 签到 补签 申请一键拜访
 */
public class MapJlActivity extends MyMapActivity {
	/**
	 * Filled from the launching intent in onCreate. A sign_abnormal_status of "1" or "2" turns on
	 * the re-sign path. operation and clientAddressId are passed to the sign request unchanged.
	 */
	private String name, number, sence, clientId, taskId, sign_abnormal_status, is_quick_edit_client, clientAddressId, operation;
	/**
	 * Set from the accuracy radius of the latest accepted location result and sent with the sign
	 * and record requests; it is null until such a result arrives.
	 */
	public String deviation_radius;
	/**
	 * Address string of the latest accepted location result, sent as "position". It is null before
	 * a result, or when the result carries no address.
	 */
	public String positionAddress;
	/**
	 * inNeedApr starts as true and is overwritten from the "is_need" extra. When true, both the
	 * confirm dialog and the success dialog mention supervisor approval.
	 */
	private boolean isSignRange, inNeedApr = true, isXiuGaiLocation = false;
	private boolean isXf;
	/** 签到半径 */
	private String sign_radius;
	/** 多边形签到范围，点集合 */
	private ArrayList<HashMap<String, Object>> sign_range_list;
	/** 距离目标点的距离 */
	public double targetDistance;
	private MapView mMapView;
	private BaiduMap mMap;
	private LocationClient mLocClient;
	/**
	 * Created together with the activity, so onResume registers and onStop unregisters the same
	 * instance.
	 */
	private MyLocationListenner listenner = new MyLocationListenner();
	private SqliteDao dao;
	/**
	 * Set by screenSaveQuestion to the cache directory plus the file name, then read by the media
	 * scan and by the stored Product.
	 */
	private String path = "";
	/**
	 * JSON array text holding the uploaded picture's file and thumbnail names. uploadPic fills it
	 * and AddQuestionPage sends it; it stays an empty string until an upload succeeds.
	 */
	private String jsonPotoList = "";
	private LinearLayout llShow;
	private MarqueeText address;
	/**
	 * Set in initmap when the two navigation packages checked there are installed; together they
	 * decide which navigation path a marker tap takes.
	 */
	private boolean isGd, isBd;
	/**
	 * Target address used for navigation. It comes from the intent and, when empty, is filled by
	 * the reverse geocode of point1.
	 */
	private String jtLocation;
	private double distance;
	/**
	 * point holds the latest device position and point1 the target from the "lat"/"lng" extras.
	 * point1 stays null when those extras do not parse, and that turns off every distance check in
	 * the listener.
	 */
	LatLng point, point1;
	private Polygon polygon;// 签到范围的多边形
	/**
	 * Raw task detail map kept by getTaskDetails.
	 */
	private HashMap<String, Object> data;
	/**
	 * JSON form of the task detail built by getJson and sent as data_json with a problem report.
	 * It stays an empty object until the detail request succeeds.
	 */
	private JSONObject object = new JSONObject();
	private EditText ed_hint, ed_hint1;
	private String deviation_radius1;// 过去的地点与当前地点之间的偏离半径
	/**
	 * Becomes true after a successful quickEdit. From then on, leaving through the back key or the
	 * close buttons returns RESULT_OK to the caller.
	 */
	boolean isQuickEdit = false;
	private boolean isCreateJoin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_location_map);
		taskId = getIntent().getStringExtra("data_id");
		clientId = getIntent().getStringExtra("client_id");
		number = getIntent().getStringExtra("number");
		name = getIntent().getStringExtra("name");
		sence = getIntent().getStringExtra("sence");
		// isSignRange only switches which hint view is visible. Whether the polygon check runs
		// depends on sign_range_list having more than two points.
		isSignRange = getIntent().getBooleanExtra("isSignRange", false);
		sign_radius = getIntent().getStringExtra("sign_radius");
		// "0、不是，是普通拜访；1、是，是快拜访。
		is_quick_edit_client = getIntent().getStringExtra("is_quick_edit_client");
		//服务器地址换行Id
		clientAddressId = getIntent().getStringExtra("clientAddressId");
		//当前地点与过去地点的位置误差半径
		deviation_radius1 = getIntent().getStringExtra("deviation_radius");
		operation = getIntent().getStringExtra("operation");
		//当前地点位置
		positionAddress1 = getIntent().getStringExtra("positionAddress");
		//是否有日程签离异常备注
		sign_abnormal_status = getIntent().getStringExtra("sign_abnormal_status");
		//多边形签到区域点集合
		sign_range_list = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("sign_range_list");
		//目标地点的地址
		jtLocation = getIntent().getStringExtra("jtLocation");
		//有无补签按钮
		if ("1".equals(sign_abnormal_status) || "2".equals(sign_abnormal_status)) {
			// A status of "1" or "2" shows the re-sign button and opens the confirmation at once.
			// Any other value, including null, hides the right button.
			setRight("补签");
			//显示确认补签弹窗
			showCustomDialog111();
		} else {
			hideRight();
		}
		//是否需要审批
		inNeedApr = getIntent().getBooleanExtra("is_need", true);
		//修改默认位置
		isXiuGaiLocation = getIntent().getBooleanExtra("isXiuGaiLocation", false);
		//是否是消防 部门
		isXf = getIntent().getBooleanExtra("isXf", false);
		// initmap runs before the views below are wired. It starts the location client and sets
		// the title to "位置", which the setTitle calls further down then replace.
		initmap();
		dao = new SqliteDao(this);
		Config.deviceWidthHeight = DensityUtil.getDeviceInfo(this);
		if (isSignRange) {//是否显示多边形签到范围
			findViewById(R.id.tv_signrange).setVisibility(View.VISIBLE);
			findViewById(R.id.address).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_use).setOnClickListener(this);
		findViewById(R.id.ll_show_dialog).setOnClickListener(this);
		findViewById(R.id.ll_img_upload).setOnClickListener(this);
		findViewById(R.id.btn_location).setOnClickListener(this);
		//如果是消防部门则隐藏审核按钮
		if (isXf) {
			// For isXf the approval icon is hidden. It still gets a click listener below, but
			// cannot be tapped while it is gone.
			findViewById(R.id.img_shenhe).setVisibility(View.GONE);
		}
		findViewById(R.id.img_shenhe).setOnClickListener(this);
		findViewById(R.id.img_upload_v).setOnClickListener(this);
		findViewById(R.id.re_button1).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		// In location-edit mode the upload and help panels are shown. The execute button is shown
		// too, unless isXf is set or the user's role is one of the two check roles.
		if (isXiuGaiLocation) {
			findViewById(R.id.ll_img_upload).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_help).setVisibility(View.VISIBLE);
			if (!isXf) {
				findViewById(R.id.ll_show_dialog).setVisibility(View.VISIBLE);
			}

			if ("check_commissioner".equals(CtHelpApplication.getInstance().getRole_desc()) || "check_manager".equals(CtHelpApplication.getInstance().getRole_desc())) {
				findViewById(R.id.ll_show_dialog).setVisibility(View.GONE);
			}
		}
		//是否是快速标注拜访
		if (!Tools.isNull(is_quick_edit_client)) {
			// A non-empty is_quick_edit_client overrides the visibility chosen above: "1" shows
			// the execute button and any other value hides it.
			if ("1".equals(is_quick_edit_client)) {
				findViewById(R.id.ll_show_dialog).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ll_show_dialog).setVisibility(View.GONE);
			}
		}
		// Toggles the tips panel and swaps the arrow icon to match its state.
		findViewById(R.id.img_show_hide).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (findViewById(R.id.ll_show_ts).getVisibility() == View.VISIBLE) {
					findViewById(R.id.ll_show_ts).setVisibility(View.GONE);
					((ImageView) findViewById(R.id.img_show_hide)).setImageResource(R.drawable.btn_detailed_green);
				} else {
					findViewById(R.id.ll_show_ts).setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.img_show_hide)).setImageResource(R.drawable.btn_detailed_green_left);
				}
			}
		});
		llShow = (LinearLayout) findViewById(R.id.ll_show);
		address = (MarqueeText) findViewById(R.id.address);
		// The title depends on the execute button's visibility at this point, so this check has to
		// come after all the visibility rules above. With a polygon range the button is hidden
		// afterwards, but the title stays "执行拜访".
		if (findViewById(R.id.ll_show_dialog).getVisibility() == View.VISIBLE) {
			setTitle("执行拜访");
			if (isSignRange) {//是否显示多边形签到范围
				findViewById(R.id.ll_show_dialog).setVisibility(View.GONE);
			}
		} else {
			setTitle("定位");
		}
		findViewById(R.id.btn_location).setOnClickListener(this);
		// The first location callback closes this progress dialog, and so does the task detail
		// callback.
		showDialog(false, "定位中..");
		getTaskDetails();
	}

	/**
	 * 请求任务的详情
	 * 
	 * @return void
	 */
	public void getTaskDetails() {
		// Asks for the task summary (is_detail "0"). When the server status is "0", the data map
		// is kept and converted by getJson. A failed transport shows the network error dialog; any
		// other server status leaves data and object unchanged.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", taskId);
		params.put("is_detail", "0");
		FastHttp.ajax(P2PSURL.TASK_DETAIL, params, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// 关闭对话框
				endDialog(true);
				if (r.getStatus() != 0) {
					// 网络出错
					endDialog(true);
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				String status = json.get("status") + "";
				if ("0".equals(status)) {
					data = (HashMap<String, Object>) json.get("data");
					// object is replaced before the conversion so that keys from an earlier
					// response do not linger.
					object = new JSONObject();
					getJson(data);
				}
			}
		});
	}

	/**
	 * 获取修改客户详情要用的json
	 * 
	 * @param info
	 * @return void
	 */
	private void getJson(HashMap<String, Object> info) {
		// Copies each entry of info into object, one level deep. A nested HashMap becomes a
		// JSONObject, an ArrayList becomes a JSONArray of JSONObjects, and anything else is put as
		// it is. For example, {"name":"A","addr":{"city":"X"}} gives an object whose addr is
		// itself a JSONObject. Maps nested deeper than that go in as raw values. A JSONException
		// ends the loop, and only the keys copied so far remain.
		try {
			for (String key : info.keySet()) {
				if (info.get(key) instanceof HashMap) {
					JSONObject job = new JSONObject();
					HashMap<String, Object> map = (HashMap<String, Object>) info.get(key);
					for (String key1 : map.keySet()) {
						job.put(key1, map.get(key1));
					}
					object.put(key, job);
				} else if (info.get(key) instanceof ArrayList) {
					// Every element of such a list is cast to a map, so the list may hold only
					// maps.
					ArrayList<HashMap<String, Object>> jobs = (ArrayList<HashMap<String, Object>>) info.get(key);
					JSONArray jab = new JSONArray();
					for (int i = 0; i < jobs.size(); i++) {
						HashMap<String, Object> datas = jobs.get(i);
						JSONObject job = new JSONObject();
						for (String key1 : datas.keySet()) {
							job.put(key1, datas.get(key1));
						}
						jab.put(job);
					}
					object.put(key, jab);
				} else {
					object.put(key, info.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a successful quick visit, pressing back returns RESULT_OK and finishes. The key
		// event is still passed to super afterwards.
		if (isQuickEdit && keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @Title: showCustomDialog111
	 * @param
	 * @return void
	 */
	public void showCustomDialog111() {
		// The dialog is as wide as the screen minus 40 dp; the other dialogs here are sized the
		// same way.
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		// Reuses the shared speech-input layout, with the text box and the voice button hidden
		// because only a yes or no answer is needed.
		View v = getLayoutInflater().inflate(R.layout.dialog_speck, null);
		((TextView) v.findViewById(R.id.tv_name)).setText("请确认是否补签?\n如补签请填写原因,该拜访会标识为签离异常");
		((EditText) v.findViewById(R.id.ed_hint)).setVisibility(View.GONE);
		v.findViewById(R.id.rl_yy).setVisibility(View.GONE);
		((Button) v.findViewById(R.id.btn_submit)).setText("确认补签");
		// Status "1" needs a written reason first, through showCustomDialog222; any other status
		// signs straight away.
		v.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(sign_abnormal_status)) {
					showCustomDialog222();
				} else {
					getQdOrQt();
				}
				dialog.dismiss();
			}

		});
		v.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * @Title: showCustomDialog222
	 * @param
	 * @return void
	 */
	public void showCustomDialog222() {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View v = getLayoutInflater().inflate(R.layout.dialog_speck, null);
		((TextView) v.findViewById(R.id.tv_name)).setText("请填写本次异常签离的原因");
		// Kept in a field so that getQdOrQt can read the reason typed here.
		ed_hint1 = (EditText) v.findViewById(R.id.ed_hint);
		// Voice input appends the recognized text and moves the cursor to the end.
		v.findViewById(R.id.rl_yy).setOnClickListener(new OnClickListener() {//语音输入
					@Override
					public void onClick(View view) {
						TalkInputDialogManager.getInsatance().showTalkInputDialog(MapJlActivity.this, new TalkInputListener() {
							@Override
							public void onResult(String voiceStr) {
								ed_hint1.append(voiceStr);
								ed_hint1.setSelection(ed_hint1.length());
							}
						});
					}
				});
		((Button) v.findViewById(R.id.btn_submit)).setText("确认签离");
		v.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty reason, as judged by Tools.isNull, keeps the dialog open with a toast.
				if (Tools.isNull(ed_hint1.getText() + "")) {
					ToastHelper.show(mActivity, "请填写签离原因");
					return;
				}
				getQdOrQt();
				dialog.dismiss();
			}
		});
		v.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_use:// 定位的选中
		case R.id.ll_show_dialog:// 执行签到
			// 创建快拜访，点击执行签到弹窗弹窗提示
			new CustomTsDialog(MapJlActivity.this, "请确认当前位置正确", inNeedApr ? "（确认后需通过上级审核才可生效！）" : "", "取消", "确认", 2, null, new CustomTsDialog.ButtonClick() {
				@Override
				public void setonButtonClick(int type, String msg) {
					switch (type) {
					// Type 0 is the confirm button: it shows progress and calls quickEdit. Other
					// types do nothing.
					case 0:// 右
						showDialog(false, "");
						quickEdit();
						break;
					default:
						break;
					}
				}
			}, false);
			break;
		case R.id.re_button1:
		case R.id.button1:
			// The close buttons return RESULT_OK only after a successful quick visit; otherwise
			// the caller gets the default result.
			if (isQuickEdit) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.ll_img_upload:
			showCustomDialog();
			break;
		case R.id.img_shenhe:// 显示执行签到的右下角按钮
			findViewById(R.id.ll_show_dialog).setVisibility(View.VISIBLE);
			break;
		// Asks for a new location result if the client is running, otherwise starts it. The
		// listener stops the client after each accepted result, so the start branch is the usual
		// one.
		case R.id.btn_location:// 重新定位
			showDialog(false, "定位中..");
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			} else {
				mLocClient.start();
			}
			break;
		case R.id.btn_ok:// 补签
			// Status "1" goes straight to the reason dialog; any other status goes through the
			// confirmation first.
			if ("1".equals(sign_abnormal_status)) {
				showCustomDialog222();
			} else {
				showCustomDialog111();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 签到
	 * @Title: getQdOrQt
	 */
	public void getQdOrQt() {
		// Posts the sign request with the latest position data from the listener; targetDistance
		// is still 0.0 if no result with a target has arrived. On server status "0" it shows msg,
		// returns RESULT_OK and finishes. On any other status it shows msg and stays. A failed
		// transport only closes the progress dialog.
		showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", taskId);
		params.put("lat", nowLat);
		params.put("lng", nowLng);
		params.put("distance", targetDistance + "");
		params.put("client_address_id", clientAddressId);
		params.put("deviation_radius", deviation_radius);
		params.put("operation", operation);
		// 签离原因
		if ("1".equals(sign_abnormal_status) && ed_hint1 != null) {
			params.put("sign_abnormal_note", ed_hint1.getText() + "");
		}
		params.put("sign_abnormal_status", sign_abnormal_status);
		// 当前签到位置
		params.put("position", positionAddress);
		FastHttp.ajax(P2PSURL.TASK_SIGN, params, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// 关闭对话框
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = json.get("status") + "";
					if ("0".equals(status)) {
						ToastHelper.show(mContext, json.get("msg") + "");
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, json.get("msg") + "");
					}
				}
			}
		});
	}

	/**
	 * @Title: showCustomDialog
	 * @param
	 * @return void
	 */
	@Override
	public void showCustomDialog() {
		// Builds the problem report dialog. Submitting needs a non-empty description and then
		// takes a map snapshot. Any exception while building the dialog is swallowed, and then no
		// dialog appears.
		try {
			final Dialog dialog = new Dialog(mActivity, R.style.dialog);
			android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
			dialog.getWindow().setAttributes(lp);
			View v = getLayoutInflater().inflate(R.layout.dialog_speck, null);
			ed_hint = (EditText) v.findViewById(R.id.ed_hint);
			v.findViewById(R.id.rl_yy).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					TalkInputDialogManager.getInsatance().showTalkInputDialog(MapJlActivity.this, new TalkInputListener() {
						@Override
						public void onResult(String voiceStr) {
							ed_hint.append(voiceStr);
							ed_hint.setSelection(ed_hint.length());
						}
					});
				}
			});
			v.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Tools.isNull(ed_hint.getText() + "")) {
						ToastHelper.show(mActivity, "请填写描述");
						return;
					}
					showDialog(false, "");
					// With a null rectangle, snapshotScope captures the map view. The callback
					// comes later, and the dialog is dismissed right after the request. The
					// progress dialog stays open until AddQuestionPage's callback.
					mMapView.getMap().snapshotScope(null, new SnapshotReadyCallback() {
						@Override
						public void onSnapshotReady(Bitmap bitmap) {
							screenSaveQuestion(bitmap);
						}
					});
					dialog.dismiss();
				}
			});
			v.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(v);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Renders a view through its drawing cache and returns a standalone copy, or null when no
	 * cache could be built. The view's cache flag and background color are restored before
	 * returning.
	 */
	public static Bitmap getViewBitmap(View v) {
		v.clearFocus();
		v.setPressed(false);

		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		int color = v.getDrawingCacheBackgroundColor();
		// A background color of 0 means the cache is drawn without a fill; the old color is put
		// back at the end.
		v.setDrawingCacheBackgroundColor(0);

		// A cache built with a non-zero background is discarded, so the rebuild below uses the
		// cleared color.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}

		// The bitmap is copied before the cache is destroyed, so the returned bitmap does not
		// depend on the cache.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

	/**
	 * 截图保存问题
	 * @param screenBitmap
	 * @return void
	 */
	private void screenSaveQuestion(Bitmap screenBitmap) {
		// Writes the snapshot as a PNG, asks the media scanner to index it, stores a local Product
		// record and starts the upload. Without mounted external storage it shows a toast and
		// returns before any of this.
		boolean isSaveSuccess = false;
		// The file name is the current time in milliseconds followed by the role id, so two saves
		// by the same role in the same millisecond would produce the same name.
		String fileName = System.currentTimeMillis() + CtHelpApplication.getInstance().getUserInfo().getRole_id() + ".png";

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Tools.getCachePath("assist", "问题反馈");
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			path = path + "/" + fileName;
			if (screenBitmap != null) {
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(path);
					// PNG is lossless, so the quality value 100 does not change the output.
					screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isSaveSuccess = true;
		} else {
			ToastHelper.show(mContext, "无法获取到你的外部存储空间");
			return;
		}
		// 在相册目录上显示
		Intent galleryIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The broadcast asks the media scanner to index the file so that it shows in the gallery.
		Uri uri = SystemUtil.getFileUri(mContext, new File(path));
		galleryIntent.setData(uri);
		sendBroadcast(galleryIntent);
		if (isSaveSuccess) {
			// 保存到数据库
			Product p = new Product();
			// A Product row with status "0" and a random GUID is stored before the upload starts;
			// nothing here updates it with the upload result.
			p.setIsmeeting("0");
			p.setPath(path);
			p.setStatus("0");
			p.setGuid(UUID.randomUUID().toString());
			dao.insertProducts(p);
			uploadPic(p);
		}
	}

	/**
	 * Uploads the file as multipart field "file_name". When the server status is "0", it builds a
	 * one-element photo list from "pic" and "pic_thumbnail" and goes on to AddQuestionPage. Any
	 * other server status shows a toast, and a failed transport just returns.
	 */
	public void uploadPic(Product pro) {
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, File> filePars = new HashMap<String, File>();
		filePars.put("file_name", new File(pro.getPath()));
		FastHttp.ajaxForm(P2PSURL.PHONE_QUESTION_UPLOAD_PHOTO, params, filePars, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() != 0) {
					return;
				}
				HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				String status = json.get("status") + "";
				if ("0".equals(status)) {
					HashMap<String, Object> map = (HashMap<String, Object>) json.get("data");
					JSONArray ja = new JSONArray();
					JSONObject o = new JSONObject();
					try {
						// Concatenating with "" turns a missing value into the text "null".
						o.put("file_name", map.get("pic") + "");
						o.put("thumbnail_name", map.get("pic_thumbnail") + "");
						ja.put(o);
						jsonPotoList = ja.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AddQuestionPage();
				} else {
					Toast.makeText(mContext, "上传失败...", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
	}

	// 上报问题
	public void AddQuestionPage() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The fallback content is built from name, number and whatever text the address view shows
		// at that moment.
		String r = name + "/" + number + "无法签到，上报当前签到点坐标( " + address.getText() + " )";
		// showCustomDialog sets ed_hint before any upload starts, so the typed description is used
		// on that path.
		if (ed_hint != null) {
			params.put("content", ed_hint.getText() + "");
		} else {
			params.put("content", r);
		}
		// client_address_id is left out when it is empty.
		if (!Tools.isNull(clientAddressId)) {
			params.put("client_address_id", clientAddressId);
		}
		params.put("lat", nowLat);
		params.put("lng", nowLng);
		params.put("task_id", taskId);
		// If the task detail never loaded, this sends "{}".
		params.put("data_json", object.toString());
		params.put("distance", targetDistance + "");

		params.put("mobile", CtHelpApplication.getInstance().getUserInfo().getMobile());
		params.put("realname", CtHelpApplication.getInstance().getUserInfo().getRealname());
		params.put("role_name", CtHelpApplication.getInstance().getUserInfo().getRoleName());
		params.put("role_description", CtHelpApplication.getInstance().getUserInfo().getRole_description());
		params.put("json|photoList", jsonPotoList);
		FastHttp.ajax(P2PSURL.PHONE_QUESTION_ADD, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// Both progress variants are closed. On server status "0" the confirmation dialog
				// opens; any other server status does nothing more.
				endDialog(false);
				endDialog(true);
				if (r.getStatus() != 0) {
					// 网络出错
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				String status = json.get("status") + "";
				if ("0".equals(status)) {
					showToastDialog();
				}
			}
		});
	}

	/**
	 * Shows a fixed-layout dialog; no buttons are wired here.
	 */
	private void showToastDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_show111, null));
		dialog.show();
	}

	/**
	 * 快速标记拜访（创建或修改拜访公司） 按需传入字段
	 */
	public void quickEdit() {
		// Posts the client id and the current coordinates, plus the address id when it is not
		// empty. On server status "0" it sets isQuickEdit and shows a success dialog. Whenever the
		// transport succeeds, the server's msg is shown as a toast.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("client_id", clientId);
		paramsMap.put("lat", nowLat);
		paramsMap.put("lng", nowLng);
		if (!Tools.isNull(clientAddressId)) {
			paramsMap.put("client_address_id", clientAddressId);
		}
		FastHttp.ajax(P2PSURL.CLIENT_QUICK_EDIT, paramsMap, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				// Returns false without forwarding the tag to baseHandler, unlike the sign
				// request.
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					String result = r.getContentAsString();
					HashMap<String, Object> json = JsonUtil.parseJsonFinal(result, mContext);
					String status = json.get("status") + "";
					if ("0".equals(status)) {
						isQuickEdit = true;
						HashMap<String, Object> data = (HashMap<String, Object>) json.get("data");

						String shName = "";
						if (inNeedApr) {
							// Names the approver from approval_role_realname only when approval is
							// needed; a missing value is shown as "null".
							shName = "（请联系您的上级主管！）" + data.get("approval_role_realname") + "通过审核";
						} else {
							shName = "";
						}
						CustomTsDialog.ButtonClick button_null = new CustomTsDialog.ButtonClick() {
							@Override
							public void setonButtonClick(int type, String msg) {
							}
						};
						new CustomTsDialog(MapJlActivity.this, "提交成功！", shName, "确定", "", 2, null, button_null, true);
					}
					ToastHelper.show(mContext, json.get("msg") + "");
				}
			}
		});

	}

	/**
	 * 向服务器发送错误信息
	 * @Title: upLoadErrorMsg
	 * @return void
	 */
	public void upLoadErrorMsg() {
		// Posts the latest position, distance, scene and accuracy radius to the sign record
		// endpoint. On server status "0" it shows a "提交成功" dialog; any other outcome only closes
		// progress.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data_id", taskId);
		params.put("client_id", clientId);
		params.put("current_lat", nowLat);
		params.put("current_lng", nowLng);
		params.put("position", positionAddress);
		params.put("distance", targetDistance + "");
		params.put("scene", sence);
		params.put("deviation_radius", deviation_radius);

		FastHttp.ajax(P2PSURL.TASK_SIGN_RECORD, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> json = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = json.get("status") + "";
					if ("0".equals(status)) {
						CustomTsDialog.ButtonClick button_null = new CustomTsDialog.ButtonClick() {
							@Override
							public void setonButtonClick(int type, String msg) {
							}
						};
						new CustomTsDialog(MapJlActivity.this, "提交成功！", "", "确定", "", 2, null, button_null, true);
					}
				}
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the client and unregisters the listener; onResume registers the listener again.
		if (mLocClient != null && mLocClient.isStarted())
			mLocClient.stop();
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(listenner);
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before super, and the voice input manager is released
		// afterwards.
		mMapView.onDestroy();
		super.onDestroy();
		TalkInputDialogManager.getInsatance().onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered only while the client is stopped.
		if (!mLocClient.isStarted() && listenner != null) {
			mLocClient.registerLocationListener(listenner);
		}
		mMapView.onResume();
	}

	private void initmap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMap = mMapView.getMap();
		// Starts at zoom 12; this becomes 6 when a target point exists.
		mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
		mMapView.showZoomControls(true);
		mMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		// A scan span of 0 gives one result for each start or request, rather than periodic
		// updates. The address, description and POI options make the result carry the address read
		// later as positionAddress.
		option.setScanSpan(0);
		option.disableCache(true);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Sent once: after 5000 ms the handler asks for another result, or starts the client, as a
		// retry in case the first attempt gave nothing.
		handler.sendEmptyMessageDelayed(1, 5000);
		address = (MarqueeText) findViewById(R.id.address);
		address.setText(getIntent().getStringExtra("address"));
		setTitle("位置");
		try {
			// Missing or non-numeric extras throw here and return early. Then no target marker,
			// marker listener, geocoder or polygon is set up.
			lat = Double.parseDouble(getIntent().getStringExtra("lat"));
			lng = Double.parseDouble(getIntent().getStringExtra("lng"));
			point1 = new LatLng(lat, lng);
		} catch (Exception e) {
			return;
		}
		if (point1 != null) {
			MarkerOptions targetMarker = new MarkerOptions().icon(getViewOther1(name)).position(point1);
			mMap.addOverlay(targetMarker);
			mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(6));
			// The installed packages are checked once. On a marker tap: both present opens a
			// chooser dialog, only one opens that app, and none opens a web page.
			if (isAvilible(mActivity, "com.autonavi.minimap")) {
				isGd = true;
			}
			if (isAvilible(mActivity, "com.baidu.BaiduMap")) {
				isBd = true;
			}
			mMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					if (isGd && isBd) {
						showCustomDialogDh(jtLocation);
					} else if (isGd) {
						invokingGD(jtLocation);
					} else if (isBd) {
						invokingBD(jtLocation);
					} else {
						getWeb(jtLocation);
					}
					return true;
				}
			});
			// The SDK is initialized before the GeoCoder is created. The reverse geocode runs only
			// when jtLocation is empty.
			SDKInitializer.initialize(getApplicationContext());
			search = GeoCoder.newInstance();
			search.setOnGetGeoCodeResultListener(listenerr);
			if (Tools.isNull(jtLocation) && point1 != null)
				search.reverseGeoCode(new ReverseGeoCodeOption().location(point1));
		}
		// A polygon needs at least three points; two or fewer fall back to the radius check in the
		// listener.
		if (sign_range_list != null && sign_range_list.size() > 2) {// 如果当前是多边形签到范围
			// 封装签到区域的 点坐标
			drawPolygon();
		}
	}

	/**
	 * 在地图上封装签到区域的 点坐标
	 * @Title: drawPolygon
	 * @return void
	 */
	private void drawPolygon() {
		// 1.先清空图层
		if (polygon != null) {
			// Removes the previous overlay so that redrawing does not stack polygons.
			polygon.remove();
		}
		List<LatLng> latLngs = new ArrayList<LatLng>();
		LatLng lastPoint = null;// 最后一个
		int size = sign_range_list.size();
		for (int i = 0; i < size; i++) {
			HashMap<String, Object> map = sign_range_list.get(i);
			// Each point is parsed from its "lat" and "lng" entries through string concatenation,
			// so a missing key becomes "null" and parseDouble throws.
			lastPoint = new LatLng(Double.parseDouble(map.get("lat") + ""), Double.parseDouble(map.get("lng") + ""));
			latLngs.add(lastPoint);
		}
		// 将最后一个点移到地图中央
		mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(lastPoint));
		// Draws the range with a 5-pixel stroke and keeps the overlay, so the next call can remove
		// it.
		PolygonOptions polygonOptions = new PolygonOptions().points(latLngs).stroke(new Stroke(5, 0xAAF01E1E)).fillColor(0x20FF0064);
		polygon = (Polygon) mMap.addOverlay(polygonOptions);
	}

	/**
	 * Inflates the marker layout, puts s in the label when s is not empty, and turns the view into
	 * a bitmap descriptor for the target marker.
	 */
	public BitmapDescriptor getViewOther1(String s) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_location_location_dh, null);
		if (!Tools.isNull(s)) {
			TextView tv = (TextView) (view.findViewById(R.id.client_location_mark_1));
			((TextView) tv.findViewById(R.id.client_location_mark_1)).setText(s);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastHelper.show(mActivity, "asdasdasd");
				}
			});
		}
		return BitmapDescriptorFactory.fromView(view);
	}

	/**
	 * Any message makes the handler request a new location result, or start the client if it is
	 * stopped.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			} else {
				mLocClient.start();
			}
		}
	};

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The progress dialog is closed on every callback, failures included.
			endDialog(false);
			if (location == null) {
				ToastHelper.show(MapJlActivity.this, "定位失败，请重试");
				return;
			}

			// Accepts GPS, network and offline results plus the raw codes 67 and 68; any other
			// type falls through to the error toasts below.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == 68
					|| location.getLocType() == 67) {
				point = new LatLng(location.getLatitude(), location.getLongitude());
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mMap.setMyLocationData(locData);
				MyLocationConfiguration config = new MyLocationConfiguration(LocationMode.NORMAL, true, getViewBitmap());
				mMap.setMyLocationConfigeration(config);
				mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
				// Without a target, the map only shows the current position. Distance, signing,
				// zoom and the distance label are skipped, and the client is not stopped.
				if (point1 == null) {
					return;
				}
				//location.getLatitude() 当前经纬度 point1是目标经纬度
				targetDistance = GetLongDistance(location.getLatitude(), location.getLongitude(), point1.latitude, point1.longitude);
				DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), point1);
				Tools.Log("--mmm" + targetDistance + "---->DistanceUtil--" + DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), point1));
				// Coordinates are stored as strings because every request sends them as string
				// parameters.
				nowLat = location.getLatitude() + "";
				nowLng = location.getLongitude() + "";
				LatLng point01 = new LatLng(Double.parseDouble(nowLat), Double.parseDouble(nowLng));
				distance = GetLongDistance(location.getLatitude(), location.getLongitude(), Double.parseDouble(nowLat), Double.parseDouble(nowLng));
				positionAddress = location.getAddrStr();//获取地址
				deviation_radius = location.getRadius() + "";
				// The polygon is rebuilt from sign_range_list on each result, and signing starts
				// only when the current point lies inside it.
				if (sign_range_list != null && sign_range_list.size() > 2) {// 如果当前是多边形签到范围
					List<LatLng> square = new ArrayList<LatLng>();// 存储地图上点坐标的泛型
					for (int i = 0; i < sign_range_list.size(); i++) {
						HashMap<String, Object> map = sign_range_list.get(i);
						LatLng point = new LatLng(Double.parseDouble(map.get("lat") + ""), Double.parseDouble(map.get("lng") + ""));
						square.add(point);
					}
					if (SpatialRelationUtil.isPolygonContainsPoint(square, point01)) {// 判断当前点是否在多变形中
						// 用户当前位置位于有效签到区域
						getQdOrQt();
					}
				} else {
					// An empty radius means no automatic sign-in.
					if (Tools.isNull(sign_radius)) {
						// 如果门店签到半径为空，则不判定签到范围
					} else {
						// The distance is truncated before the comparison: 149.8 becomes 149,
						// which is below a radius of "150", so it signs; 150.4 becomes 150, which
						// is not below it. A non-numeric radius makes parseFloat throw here.
						if ((int) targetDistance < Float.parseFloat(sign_radius)) {
							getQdOrQt();
						}
					}
				}
				// Zoom is found from the first threshold below the distance, plus 4. For 3000 m
				// the scan stops at 2000 (index 10), giving zoom 14. For 1 m it stops at 0 (index
				// 16), giving 20. For 0 m nothing is smaller, so the index reaches 17 and the zoom
				// is 21.
				int[] level = {// 设置不同边长 显示 地图的大小不同zoom
				2000000, 1000000, 500000, 200000,
						100000, 50000, 25000, 20000,
						10000, 5000, 2000, 1000,
						500, 100, 50, 20, 0 };
				// The center is the plain average of the two latitudes and the two longitudes.
				LatLng point2 = new LatLng((location.getLatitude() + point1.latitude) / 2.0, (location.getLongitude() + point1.longitude) / 2.0);
				int distance = (int) DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(point1.latitude, point1.longitude));
				int tag = 0;
				while (tag < 17) {
					if (level[tag] < distance) {
						break;
					}
					tag++;
				}
				tag += 4;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point2, tag);
				// 以两点中点为中心设置缩放比例
				mMap.setMapStatus(u);
				String distanceStr = "";
				// Kilometers are truncated: 2500 shows "2公里", while exactly 1000 shows "1000米".
				if (targetDistance > 1000.0) {
					distanceStr = (int) (targetDistance / 1000.0) + "公里";
				} else {
					distanceStr = (int) targetDistance + "米";
				}
				// With no name, a generic label replaces the client name.
				if (Tools.isNull(name))
					address.setText("与拜访地点相差" + distanceStr);
				else
					address.setText("与" + name + "相差" + distanceStr);
				// Stopping after an accepted result gives one result per request; btn_location or
				// the handler starts the client again.
				if (mLocClient != null && mLocClient.isStarted()) {
					mLocClient.stop();
				}
			} else {
				// Codes 62 and 167 show the permission message and 63 the network message; other
				// codes are ignored silently.
				if (location.getLocType() == 62) {
					ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
				} else if (location.getLocType() == 63) {
					ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
				} else if (location.getLocType() == 167) {
					ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Collects every installed package name and checks whether the given one is among them; a null
	 * package list gives false.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	/**
	 * Created in initmap, and only when the target coordinates parse.
	 */
	GeoCoder search;
	OnGetGeoCoderResultListener listenerr = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// The forward geocode result only closes progress.
			endDialog(false);
			if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On success, province, city, district, street and street number are joined without
			// separators into jtLocation; a null field appears as "null". A failed or null result
			// leaves jtLocation as it was.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			String c = "";
			String province = result.getAddressDetail().province;
			String city = result.getAddressDetail().city;
			String district = result.getAddressDetail().district;
			String street = result.getAddressDetail().street + result.getAddressDetail().streetNumber;
			c = province + city + district + street;
			jtLocation = c;
		}
	};
}
