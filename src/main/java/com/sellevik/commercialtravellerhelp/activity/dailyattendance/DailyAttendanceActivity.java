/*
 * Runs the daily attendance screen: it loads the user's assigned sign point and schedule from the
 * server, locates the device with the Baidu location client, and submits sign-in, sign-out,
 * punch-clock or overnight records based on the distance to that point. getattendanceAddress fills
 * the shared schedule fields, places the sign point on the map and, while isFrist is true,
 * requests a location fix. Each fix reaches MyLocationListenner, which stores coordinates and
 * distance in mile and then calls qianDao, either directly or after a reverse geocode through
 * listenerr. qianDao submits only when a button tap has set isClick and is_qd (or isDk in punch
 * mode), so ordinary fixes only refresh the on-screen text. The city from the first fix also
 * drives a one-off weather request that fills a pager of up to three forecast days.
 */
package com.sellevik.commercialtravellerhelp.activity.dailyattendance;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ListPagerAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager.TalkInputListener;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleTextView;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.WrapViewPager;
import com.sellevik.commercialtravellerhelp.wheelview.WheelMain;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * 功能:日常考勤主页活动
 */
public class DailyAttendanceActivity extends MyMapActivity implements
		TimePickerDialog.OnTimeSetListener, BaseActivity.TryAgin {
	private BaiduMap mMap;
	private MapView mMapView;
	private LocationClient mLocClient;
	private int markerHeight;
	/**
	 * Registered on mLocClient in initmap; every fix from start() or requestLocation() arrives
	 * here.
	 */
	private MyLocationListenner listenner = new MyLocationListenner();

	private TextView tv_desc_m;
	private TextView tv_name;
	private View view_pop;
	private PopupWindow popWindow;

	/**
	 * Last accepted fix; the reverse-geocode callback reads its POI list as a fallback place name.
	 */
	private BDLocation location;

	private WrapViewPager viewPager;
	private ListPagerAdapter pagerAdapter;
	private ArrayList<View> views;
	private int mHour;
	private int mMinutes;
	private String[] weathinfos = null;

	/**
	 * True while a sign-in request is pending and false for sign-out; attendanceSign uses it to
	 * pick the toast and which status becomes 1.
	 */
	private boolean qd_or_ql;

	/**
	 * Built in initview by pairing each name in Contants.weathinfos with the icon at the same
	 * index in Contants.weathinfoicons, so the icon array must be at least as long as the split
	 * name list.
	 */
	private HashMap<String, Integer> weathinfomaps = new HashMap<String, Integer>();
	private SimpleDateFormat format;
	Dialog dialog;
	String cityName;
	String location_desc;
	private String distance;

	/**
	 * Filled only when the server reports is_report_overnight as "1"; reset to "" after a
	 * successful overnight submission.
	 */
	private String overnight_date = "";
	private String attendance_record_id = "";
	/** 签到 签退 获取的数据 */
	private String work_out_time = "";
	private String remind_time = "";
	/** 签到信息 */
	private String work_in_time = "";
	/**
	 * Server values from the address response: 0 prompts sign-in, in 1 with out 0 prompts
	 * sign-out, out 1 shows the done panel, and out 2 with a non-zero sign-in shows the time-out
	 * marker.
	 */
	private int sign_in_status = 0;
	private int sign_out_status = 0;
	/**
	 * Compared with mile only in the early sign-out check.
	 */
	private int sign_radius;
	private String work_start_data;
	private String work_end_data;
	private TextView btnOk;
	private ListView list_top;
	private ShowListTopPopViewAdapter adapter_list_top;

	private View popview;
	/**
	 * Stays true in the code shown here, so every address load requests a fix and every fix
	 * recentres the map.
	 */
	protected boolean isFrist = true;
	private String nowTime;
	/**
	 * Server time in seconds, taken from nowTime and advanced by one on each runnable tick.
	 */
	private long longTime;
	private EditText ed_remark;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		// initview must run before getattendanceAddress, because its callback uses mLocClient,
		// tvAddress and tvSignInOut.
		super.onCreate(saveInstanceState);
		setContentView(R.layout.ac_daily_main);
		setTryAgin(this);
		initview();
		showDialog(true, "");
		getattendanceAddress();
	}

	String position_desc;
	private ArrayList<String> rightTitleList;
	private ArrayList<Integer> rightTitleImgList;

	/** 配置天气viewpager */
	private void initviewPager(ArrayList<HashMap<String, Object>> result, HashMap<String, Object> map) {
		views = new ArrayList<View>();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < result.size() && i <= 2; i++) {
			View v = getLayoutInflater().inflate(R.layout.item_viewpage_daily,null);
			tv_tq = (TextView) v.findViewById(R.id.tv_tq);
			ll_kqzl = (LinearLayout) v.findViewById(R.id.ll_kqzl);
			img_weather = (ImageView) v.findViewById(R.id.img_weather);
			img_right = (ImageView) v.findViewById(R.id.img_rt);
			img_left = (ImageView) v.findViewById(R.id.img_left);
			tv_fl = (TextView) v.findViewById(R.id.tv_fl);
			tv_kq = (TextView) v.findViewById(R.id.tv_kq);
			tv_time = (TextView) v.findViewById(R.id.daly_time);
			tv_weather_address = (MarqueeText) v.findViewById(R.id.daly_address);
			tv_wd = (TextView) v.findViewById(R.id.tv_wd);
			
			// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 passes 0 to 6 to
			// Tools.changeWeekToHanzi.
			String week = Tools.changeWeekToHanzi(calendar.get(Calendar.DAY_OF_WEEK) - 1);
			Date date = calendar.getTime();
			String time = new SimpleDateFormat("yyyy年MM月dd日").format(date);
			tv_time.setText(time + "  " + week);
			// Moves the calendar one day ahead, so page i shows today plus i days.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			HashMap<String, Object> maps = result.get(i);
			tv_fl.setText("" + maps.get("wind"));
			tv_tq.setText("" + maps.get("weather"));
			tv_weather_address.setText(""+map.get("currentCity"));
			
			String weather = "" + maps.get("weather");
			// The tags hold the page index that the arrow listeners parse back with
			// Integer.parseInt.
			img_right.setTag(i);
			img_left.setTag(i);
			img_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = Integer.parseInt("" + v.getTag());
					// Moves forward only while a later page exists; with three pages a tag of 2
					// does nothing.
					if (index < views.size() - 1) {
						viewPager.setCurrentItem(index + 1);
						img_right.setTag(index + 1);
					}
				}
			});
			img_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = Integer.parseInt("" + v.getTag());
					if (index > 0) {
						viewPager.setCurrentItem(index - 1);
						img_right.setTag(index - 1);
					}
				}
			});
			// For a compound forecast such as "A转B", only the part before 转 is looked up, so the
			// icon shows the first condition; names without a mapping leave the layout's default
			// image.
			if (weather.contains("转")) {
				String[] weatherStr = weather.split("转");
				if (weathinfomaps.containsKey(weatherStr[0])) {
					int wId = weathinfomaps.get(weatherStr[0]);
					img_weather.setImageResource(wId);
				}
			} else {
				if (weathinfomaps.containsKey(weather)) {
					int wId = weathinfomaps.get(weather);
					img_weather.setImageResource(wId);
				}
			}
			// Only today's page shows the PM2.5 level. A missing or non-numeric value is swallowed
			// and leaves the text as it was, and later pages hide the air-quality row.
			if (i == 0) {
				try {
					if (!Tools.isNull(""+map.get("pm25"))) {
						tv_kq.setText(pm25(Integer.parseInt(""+map.get("pm25"))));
					}
				} catch (Exception e) {
				}
			}else{
				tv_kq.setText("");
				ll_kqzl.setVisibility(View.GONE);
			}
			tv_wd.setText(""+maps.get("temperature"));
			views.add(v);
		}
		pagerAdapter = new ListPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setVisibility(View.VISIBLE);
	}

	protected boolean isClick = false;
	protected TextView tvNoAddress;
	private TextView tv_time;
	protected TextView tvAddress;
	private ImageView img_left;
	private ImageView img_right;

	private EditText content_bz;

	private TextView tv_loding;
	private ImageView img_weather;
	private TextView tv_tq;
	private TextView tv_fl;
	private TextView tv_kq;
	private TextView tv_p_c;
	private MarqueeText tv_weather_address;
	private TextView tv_wd;
	private LinearLayout ll_kqzl;

	/** 获取考勤地址 */
	public void getattendanceAddress() {
		HashMap<String, String> map = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.ATTENDANCE_DETAIL, map, new AjaxCallBack() {
			public void callBack(ResponseEntity r) {
				// Both the full-screen and the inline loading dialogs are closed, since different
				// callers open different ones.
				endDialog(true);
				endDialog(false);
				if (r.getStatus() != 0)
					NetErrorEndDialog(true);
				else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					// Status "0" means success; any other status hides the bottom bar and shows
					// the server message instead.
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> attendanceRelationRow = (HashMap<String, Object>) data.get("attendanceRelationRow");
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						nowTime = "" + statement.get("nowTime");
						now_date = "" + data.get("now_date");
						// A pending overnight report sets is_tx, which makes the next sign-in tap
						// open the overnight popup first.
						if("1".equals(""+statement.get("is_report_overnight"))){
							overnight_date = "" + statement.get("sign_date");
							attendance_record_id = "" + statement.get("attendance_record_id");
							is_tx = true;
						}
						tvAddress.setText("" + attendanceRelationRow.get("name"));
						// If lat or lng does not parse, point1 stays null and the exception is
						// swallowed, so no marker is placed and location fixes skip the distance
						// and sign logic.
						try {
							double lat = Double.parseDouble(""+ attendanceRelationRow.get("lat"));
							double lng = Double.parseDouble(""+ attendanceRelationRow.get("lng"));
							point1 = new LatLng(lat, lng);
							getPop();
						} catch (Exception e) {
						}
						attendance_address_id = ""+ attendanceRelationRow.get("attendance_address_id");
						work_in_time = "" + attendanceRelationRow.get("work_in_timing");
						work_out_time = ""+ attendanceRelationRow.get("work_out_timing");
						remind_time = ""+ attendanceRelationRow.get("remind_in_timing");
						sign_radius = Integer.valueOf(""+ attendanceRelationRow.get("sign_radius"));
						sign_in_status = Integer.parseInt(""+ attendanceRelationRow.get("work_in_status"));
						sign_out_status = Integer.parseInt(""+ attendanceRelationRow.get("work_out_status"));
						// In punch-clock mode the button becomes a live clock. Any queued tick is
						// removed before reposting, so reloads after each punch keep a single
						// ticking chain and the clock does not speed up.
						if (ScreenUtils.isOpen("53")) {
							longTime = Long.parseLong(nowTime);
							if (handler != null && runnable != null) {
								handler.removeCallbacks(runnable);
							}
							handler.postDelayed(runnable, 0);
						}else{
						// Outside punch-clock mode the button text depends on the sign statuses,
						// with the first two characters enlarged.
						if (sign_in_status == 0) {
							String desc = "签到" + "\n"+ "请在" + work_in_time + "之前";
							initSignInOutDesc(desc, 2,R.color.shedule_green);
						}else if (sign_in_status == 1&& sign_out_status == 0) {
							String desc = "签离" + "\n" + "请在" + work_out_time+ "之后";
							initSignInOutDesc(desc, 2,R.color.orange);
						}
						if (sign_out_status == 1) {
							findViewById(R.id.ll_sign_done).setVisibility(View.VISIBLE);
							tvSignInOut.setVisibility(View.GONE);
						}
						if ((sign_out_status==2&&sign_in_status==2)||(sign_out_status == 2&&sign_in_status!=0)) {
							findViewById(R.id.tv_time_out).setVisibility(View.VISIBLE);
							tvSignInOut.setVisibility(View.GONE);
						}
						}
					} else {
						findViewById(R.id.ll_btm).setVisibility(View.GONE);
						tvNoAddress.setText(""+ map.get("msg"));
						tvNoAddress.setVisibility(View.VISIBLE);
					}
					// Asks for a fix only after the sign point is known, so the listener can
					// compute the distance at once.
					if(isFrist){
					if (mLocClient.isStarted()) {
						mLocClient.requestLocation();
					} else {
						mLocClient.start();
					}
					}
				}
			}

			@Override
			public boolean stop(int errorno) {
				baseHandler.sendEmptyMessage(errorno);
				return false;
			};
		});
	}

	private String attendance_address_id;
	private String lat, lng;

	// 签到 签退
	private String operation = "1";
	private String operation_tx = "1";
	private String remark = "";
	private String now_date = "";
	/**
	 * Whole metres from the last fix to point1, truncated from GetLongDistance; it stays 0 until a
	 * fix arrives while point1 is known.
	 */
	private int mile = 0;// 距离
	private float deviation_radius = 0;// 误差

	Handler handler = new Handler();
	/**
	 * Ticks once per second. Date takes milliseconds, so longTime (seconds) is multiplied by 1000
	 * and formatted as HH:mm:ss under a four-character enlarged heading.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			longTime += 1;

			if (format == null) {
				format = new SimpleDateFormat("HH:mm:ss");
			}
			Date d = new Date(longTime * 1000);
			String time = "考勤打卡" + "\n\n" + format.format(d);
			initSignInOutDesc(time, 4, R.color.shedule_green);
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the clock chain, which would otherwise keep posting itself after the screen is
		// gone.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	};

	/** 考勤签到 签退 */
	public void attendanceSign() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("operation", operation);
		map.put("attendance_address_id", attendance_address_id);
		map.put("lat", "" + lat);
		map.put("lng", "" + lng);
		map.put("distance", "" + mile);
		map.put("deviation_radius", "" + deviation_radius);
		map.put("position", "" + position_desc);
		if (ScreenUtils.isOpen("53")) {
			map.put("remark", remark);
		}else{
		if (content_bz != null && !Tools.isNull("" + content_bz.getText())) {
			map.put("remark", "" + content_bz.getText());
		}
		}
		FastHttp.ajax(P2PSURL.ATTENDANCE_SIGN, map, new AjaxCallBack() {
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() != 0)
					NetErrorEndDialog(true);
				else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					String status=""+map.get("status");
					// In punch-clock mode the server message is shown for both outcomes and
					// nothing is reloaded.
					if (ScreenUtils.isOpen("53")) {
						if("0".equals(status)){
							ToastHelper.show(mContext, ""+ map.get("msg"));
						}else{
							ToastHelper.show(mContext, ""+ map.get("msg"));
						}
					}else{
					if ("0".equals(status)) {
						// On success the local status is updated at once and the config is
						// reloaded, which redraws the sign button.
						if (qd_or_ql) {
							sign_in_status = 1;
							ToastHelper.show(mContext, "签到成功");
						} else {
							sign_out_status = 1;
							ToastHelper.show(mContext, "签离成功");
						}
						showDialog(false, "");
						getattendanceAddress();
					} else {
						if (qd_or_ql) {
							ToastHelper.show(mContext, "签到失败");
						} else {
							ToastHelper.show(mContext, "签离失败");
						}
					}
					}
				}
			}

			@Override
			public boolean stop(int errorno) {
				baseHandler.sendEmptyMessage(errorno);
				return false;
			};
		});
	}

	/**
	 * Submits the overnight decision. The time from the wheel picker is appended after
	 * overnight_date with a space, and the remark comes from the overnight dialog.
	 */
	public void attendanceOvernight() {
		String t = "";
		if (main != null) {
			t = main.getTimeForhm();
		}
		String c = "";
		if (content_bz_tx != null) {
			c = "" + content_bz_tx.getText();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("overnight_date", overnight_date + " " + t);
		map.put("operation", operation_tx);
		map.put("attendance_address_id", attendance_address_id);
		map.put("attendance_record_id", attendance_record_id);
		map.put("lat", "" + lat);
		map.put("lng", "" + lng);
		map.put("distance", "" + mile);
		map.put("deviation_radius", "" + deviation_radius);
		map.put("position", "" + position_desc);
		map.put("remark", c);
		FastHttp.ajax(P2PSURL.ATTENDANCE_OVERNIGHT, map, new AjaxCallBack() {
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() != 0)
					NetErrorEndDialog(true);
				else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						ToastHelper.show(DailyAttendanceActivity.this, "" + map.get("msg"));
						overnight_date = "";
						is_tx = false;
						// After declining overnight ("4"), a sign-in is started right away by
						// arming isClick and is_qd and requesting a fix, so the listener reaches
						// qianDao and attendanceSign. This happens only when the client is already
						// running.
						if ("4".equals(operation_tx)) {
							operation = "1";
							isClick = true;
							if (mLocClient.isStarted()) {
								qd_or_ql = true;
								showDialog(false, "");
								is_qd = true;
								mLocClient.requestLocation();
							}
						}
					}
				}
			}

			@Override
			public boolean stop(int errorno) {
				baseHandler.sendEmptyMessage(errorno);
				return false;
			};
		});
	}

	/**
	 * Looks up views, fills the weather icon map, creates the reverse geocoder and sets up the map
	 * and location client. It runs after setContentView because it finds views in that layout.
	 */
	private void initview() {
		viewPager = (WrapViewPager) findViewById(R.id.pager);
		tv_desc_m = (TextView) findViewById(R.id.tv_desc_m);
		tvNoAddress = (TextView) findViewById(R.id.tv_no_address);
		tv_loding = (TextView) findViewById(R.id.tv_loding);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		Calendar calendar = Calendar.getInstance();
		// Seeded with the current time; onTimeSet overwrites both.
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinutes = calendar.get(Calendar.MINUTE);

		setTitle("日常考勤");
		setRight("更多");
		btnOk = (TextView) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		weathinfos = Contants.weathinfos.split("\\|");
		for (int i = 0; i < weathinfos.length; i++) {
			weathinfomaps.put(weathinfos[i], Contants.weathinfoicons[i]);
		}
		findViewById(R.id.btn_location).setOnClickListener(this);
		tvSignInOut = (CircleTextView) findViewById(R.id.tv_sign_in_out);
		tvSignInOut.setOnClickListener(this);
		SDKInitializer.initialize(getApplicationContext());
		search = GeoCoder.newInstance();
		search.setOnGetGeoCodeResultListener(listenerr); // 设置地址或经纬度反编译后的结果回调方法
		initmap();
	}

	GeoCoder search;

	/**
	 * Reverse-geocode callback used when a fix had no address string. On error it falls back to
	 * the first POI with a name from the last fix. On success it joins province, city, district,
	 * street and number, and it also falls back to the POI name when the province is empty. Both
	 * paths end in qianDao, so a pending sign still goes ahead.
	 */
	OnGetGeoCoderResultListener listenerr = new OnGetGeoCoderResultListener() {
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR)
					{
				if (location != null) {
					List<com.baidu.location.Poi> poiList = location.getPoiList();
					if (poiList != null) {
						for (int i = 0; i < poiList.size(); i++) {
							String name = poiList.get(i).getName();
							if (!Tools.isNull(name)) {
								position_desc = poiList.get(i).getName();
								break;
							}
						}
					}
				}
				// Distances of 1000 m or more are shown in kilometres, rounded half-up to two
				// decimals, for example 1534 becomes 1.534 and then 1.53 km.
				if (mile >= 1000) {
					BigDecimal b = new BigDecimal(mile / 1000.0);
					Double mi = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					tv_desc_m.setText("当前位置："+ position_desc + " 距离签到点 " + mi + "千米");
				} else {
					tv_desc_m.setText("当前位置：" + position_desc+ " 距离签到点 " + mile + " 米");
				}
				qianDao();
				return;
			}
			String province = result.getAddressDetail().province;
			String city = result.getAddressDetail().city;
			String area = result.getAddressDetail().district;
			String street = result.getAddressDetail().street;
			String streetNo = result.getAddressDetail().streetNumber;
			position_desc = "" + province + city + area + street + streetNo;
			
			if (Tools.isNull(province)&&location!=null) {
				List<com.baidu.location.Poi> poiList = location.getPoiList();
				if (poiList != null) {
					for (int i = 0; i < poiList.size(); i++) {
						String name = poiList.get(i).getName();
						if (!Tools.isNull(name)) {
							position_desc = poiList.get(i).getName();
							break;
						}
					}
				}
			}
			
			if (mile >= 1000) {
				BigDecimal b = new BigDecimal(mile / 1000.0);
				Double mi = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				tv_desc_m.setText("当前位置："+ position_desc + " 距离签到点 " + mi + "千米");
			} else {
				tv_desc_m.setText("当前位置：" + position_desc+ " 距离签到点 " + mile + " 米");
			}
			qianDao();
		}

		public void onGetGeoCodeResult(GeoCodeResult result) {
			
		}
	};

	private CircleTextView tvSignInOut;

	private boolean is_qd;

	private boolean isql;

	private boolean isDk = false;

	/**
	 * Enlarges the first i characters to 20dp and leaves the rest at normal size; i must not
	 * exceed desc's length or setSpan throws. For example, "签到\n请在09:00之前" with i = 2 enlarges
	 * only 签到.
	 */
	private void initSignInOutDesc(String desc, int i, int color) {
		tvSignInOut.setDaily(true);
		tvSignInOut.setBackgroundColor(getResources().getColor(color));
		SpannableStringBuilder ssStart = new SpannableStringBuilder(desc);
		ssStart.setSpan(new AbsoluteSizeSpan(20, true), 0, i,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSignInOut.setText(ssStart);
	}

	/**
	 * Decides what a fix does. In punch-clock mode after a tap it opens the remark dialog.
	 * Otherwise, when a sign tap is pending, it submits directly within 200 m and shows the
	 * distance popup farther away.
	 */
	private void qianDao() {
		if (ScreenUtils.isOpen("53") && isDk) {
			// lat and lng are set only by an accepted fix, so an empty value means no usable fix
			// has arrived yet.
			if (Tools.isNull(lat)||Tools.isNull(lng)) {
				ToastHelper.show(mContext, "未获取到坐标信息，请重新点击打卡");
				return;
			}
			showDkRerson();
			// Cleared so later fixes, for example from the locate button, do not reopen the
			// dialog.
			isDk=false;
		}else{
			// Both flags are needed so that only a fix requested by a sign tap submits; routine
			// fixes only update the text.
			if (is_qd&&isClick) {
				endDialog(false);
				if (mile < 200) {
					showDialog(false, "");
					attendanceSign();
				} else {
					if (mile >= 1000) {
						BigDecimal b = new BigDecimal(mile / 1000.0);
						Double mi = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						// The popup appends "米", so 1534 m is shown as "1.53千米" and 640 m as
						// "640米".
						showQdtsPop(mi+ "千");
					} else {
						showQdtsPop("" + mile);
					}
				}
				is_qd = false;
			}
			// Cleared even when is_qd was false, so a stale tap cannot fire on a later fix.
			isClick=false;
		}
	}

	/**
	 * Punch-clock remark dialog, about 40dp narrower than the screen. Submission is refused while
	 * the remark is empty, and the voice button goes through onClick as btn_ly1, which appends to
	 * ed_remark.
	 */
	private void showDkRerson() {
		final Dialog dialog=new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		final View view = getLayoutInflater().inflate(R.layout.pop_daliy_tx2, null);
		ed_remark = (EditText) view.findViewById(R.id.et_feed_content1);
		view.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Tools.isNull(""+ed_remark.getText())) {
					ToastHelper.show(mContext, "备注不得为空");
					return;
				}else{
					remark = "" + ed_remark.getText();
					dialog.dismiss();
					showDialog(false,"打卡中...");
					attendanceSign();
				}
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_ly1).setOnClickListener(this);
		dialog.setContentView(view);
		// Skips showing when the activity is finishing, since the location callback can arrive
		// after the user has left.
		if (isFinishing()) {
			return;
		}
		dialog.show();
	}

	private void initmap() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMap = mMapView.getMap();
		// Zoom level 18 with the zoom buttons hidden.
		mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		// 隐藏缩放按钮
		mMapView.showZoomControls(false);
		// 打开地图定位图层
		mMap.setMyLocationEnabled(true);

		// 百度定位
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(listenner);
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		// Address and POI list are requested because position_desc and the reverse-geocode
		// fallback both read them from the fix.
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setIsNeedLocationPoiList(true);// 返回的定位结果包含POI列表
		option.setAddrType("all");
		// bd09ll coordinates match the map, so fixes and the sign point share one coordinate
		// system for the distance.
		option.setCoorType("bd09ll");
		// With a scan span of 0, fixes come from the explicit start and requestLocation calls in
		// this class.
		option.setScanSpan(0);
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);
		mMapView.getMap().setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				if (viewPager.getVisibility() == View.VISIBLE) {
					viewPager.setVisibility(View.GONE);
				} else {
					viewPager.setVisibility(View.VISIBLE);
				}
			}
		});

		if (point1 == null) {
			return;
		}
		initpopview();
	}

	LatLng point;

	LatLng point1;

	/**
	 * 添加定位点 获取popview
	 */
	public void getPop() {
		Drawable marker = getResources().getDrawable(R.drawable.icon_gcoding);
		markerHeight = marker.getMinimumHeight();
		if (point1 != null) {
			MarkerOptions ooA = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding))
					.position(point1);
			mMap.addOverlay(ooA);
			InfoWindow mInfoWindow = new InfoWindow(view_pop,point1, -47);
			view_pop.setVisibility(View.VISIBLE);
			mMap.showInfoWindow(mInfoWindow);
		}
		mMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			/**
			 * 响应Marker点击事件
			 */
			@Override
			public boolean onMarkerClick(Marker marker) {
				view_pop.setVisibility(View.VISIBLE);
				InfoWindow mInfoWindow = new InfoWindow(view_pop,point1, -47);
				mMap.showInfoWindow(mInfoWindow);
				return false;
			}
		});
		mMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			@Override
			public void onMapClick(LatLng latLng) {
				view_pop.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Inflates the info-window view with its fixed hint text; getPop shows this view.
	 */
	public void initpopview() {
		getResources().getDrawable(R.drawable.icon_gcoding);
		view_pop = getLayoutInflater().inflate(R.layout.pop_map_view, null);
		tv_name = (TextView) view_pop.findViewById(R.id.tv_name);
		tv_name.setText("请在两百米范围内签到");
	}

	/**
	 * Receives every location result and turns it into map state, distance and a possible sign
	 * submission through qianDao.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation locations) {
			// Closes the inline loading dialog for every result, including failures.
			endDialog(false);
			if (locations == null) {
				ToastHelper.show(DailyAttendanceActivity.this, "定位失败，请重试");
				return;
			}
			// Besides the GPS and network constants, raw types 66 and 68 are also taken as usable.
			// Types 62, 63 and 167 show toasts and clear isClick; any other type is ignored and
			// leaves isClick set.
			if (locations.getLocType() == BDLocation.TypeGpsLocation
					|| locations.getLocType() == BDLocation.TypeNetWorkLocation
					|| locations.getLocType() == 66
					|| locations.getLocType() == 68) {
				point = new LatLng(locations.getLatitude(),
						locations.getLongitude());
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(locations.getRadius())
						.latitude(locations.getLatitude())
						.longitude(locations.getLongitude()).build();
				// 设置定位数据
				mMap.setMyLocationData(locData);
				// 配置定位图层显示方式
				MyLocationConfiguration config = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, null);
				mMap.setMyLocationConfigeration(config);
				lat = "" + locations.getLatitude();
				lng = "" + locations.getLongitude();
				// Recentres the map on the fix while isFrist is true.
				if (isFrist) {
					MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(locations.getLatitude(), locations.getLongitude()));
					mMap.setMapStatus(msu);
				}
				cityName = locations.getCity();
				String area = locations.getDistrict();
				Tools.Log("--" + cityName);
				location_desc = cityName + (Tools.isNull(area) ? "" : area);
				position_desc = locations.getAddrStr();
				location = locations;
				// Weather is fetched once: getweather becomes false only after a successful load,
				// so a failed request is retried on the next fix.
				if (cityName != null && !cityName.equals("") && getweather) {
					getWeatherinfo(cityName);
				}
				// Without a sign point there is nothing to measure, so no distance text or sign
				// submission follows.
				if (point1 == null) {
					return;
				}
				double dc = GetLongDistance(locations.getLatitude(),locations.getLongitude(), point1.latitude,point1.longitude);
				mile = (int) dc;
				deviation_radius = locations.getRadius();
				// Without an address string the place name is resolved asynchronously, and qianDao
				// runs from listenerr instead.
				if (Tools.isNull(position_desc)) {
					search.reverseGeoCode(new ReverseGeoCodeOption().location(point));
				} else {
					qianDao();
				}
				// Shows city plus district for now; when the reverse geocode finishes, listenerr
				// replaces the text with the full place name.
				if (!Tools.isNull(location_desc)) {
					if (mile >= 1000) {
						BigDecimal b = new BigDecimal(mile / 1000.0);
						Double mi = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						tv_desc_m.setText("当前位置："+ location_desc + " 距离签到点 " + mi + "千米");
					} else {
						tv_desc_m.setText("当前位置：" + location_desc+ " 距离签到点 " + mile + " 米");
					}
				}
			} else if (locations.getLocType() == 62) {
				isClick=false;
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			} else if (locations.getLocType() == 63) {
				isClick=false;
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			} else if (locations.getLocType() == 167) {
				isClick=false;
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}

	@Override
	public void showCustomDialog(String content) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(content);
		view.findViewById(R.id.btn_submit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						isClick=true;
						operation = "2";
						if (mLocClient.isStarted()) {
							qd_or_ql = false;
							showDialog(false, "");
							is_qd = true;
							mLocClient.requestLocation();
						} else {
							mLocClient.start();
						}
					}
				});
		view.findViewById(R.id.btn_cancal).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Taps that come too fast are dropped before any routing.
		if (Utility.isFastDoubleClick()) {
			return;
		}
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_ok:
			showRightPop();
			break;
		case R.id.tv_loding:
			if (is_fail) {
				getWeatherinfo(cityName);
			}
			break;
		// Yes button of the bottom popup: with an overnight report pending it opens the time
		// picker; otherwise, when 200 m or more away, it asks for a remark before signing.
		case R.id.btn_yes:
			if (is_tx) {
				showTimePicker();
			} else {
				if (mile >= 200) {
					InputBz();
				}
			}
			popWindow.dismiss();
			break;
		case R.id.btn_no:
			// No button: with an overnight report pending it submits operation "4", whose success
			// path then starts a sign-in.
			if (is_tx) {
				operation_tx = "4";
				showDialog(false, "");
				attendanceOvernight();
			}
			popWindow.dismiss();
			break;
		case R.id.btn_submit:
			// The empty-remark toast uses the field's hint as its message, and the dialog stays
			// open.
			if (content_bz != null&&Tools.isNull(""+content_bz.getText())) {
				ToastHelper.show(mContext, ""+content_bz.getHint());
				return;
			}
			dialog.dismiss();
			showDialog(false, "");
			attendanceSign();
			break;
		case R.id.btn_cancal:
			dialog.dismiss();
			break;
		case R.id.btn_submit1:
			dialog.dismiss();
			showDialog(false, "");
			// Submits the overnight report with the time chosen on the wheel.
			operation_tx = "3";
			attendanceOvernight();
			break;
		// The three voice buttons append recognised text to different fields: the far-sign remark,
		// the punch remark and the overnight remark.
		case R.id.btn_ly:
			TalkInputDialogManager.getInsatance().showTalkInputDialog(this, new TalkInputListener() {

				@Override
				public void onResult(String content) {
					content_bz.append(content);
					content_bz.setSelection(content_bz.length());
				}
			});
			break;
		case R.id.btn_ly1:
			TalkInputDialogManager.getInsatance().showTalkInputDialog(this, new TalkInputListener() {

				@Override
				public void onResult(String content) {
					ed_remark.append(content);
					ed_remark.setSelection(ed_remark.length());
				}
			});
			break;
		case R.id.btn_yy:
			TalkInputDialogManager.getInsatance().showTalkInputDialog(this, new TalkInputListener() {

				@Override
				public void onResult(String content) {
					content_bz_tx.append(content);
					content_bz_tx.setSelection(content_bz_tx.length());
				}
			});
			break;
		case R.id.btn_cancal1:
			dialog.dismiss();
			break;
		case R.id.btn_location:
			// Only refreshes the position; isDk is cleared so the fix does not open the punch
			// dialog.
			isDk=false;
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			} else {
				mLocClient.start();
			}
			break;
		case R.id.tv_sign_in_out:
			// Punch-clock mode arms isDk and ignores repeat taps within 5000 ms before asking for
			// a fix.
			if (ScreenUtils.isOpen("53")) {
				operation = "5";
				isDk=true;
				if (Utility.isFastDoubleClick(5000)) {
					return;
				}
				if (mLocClient.isStarted()) {
					showDialog(false, "定位中...");
					mLocClient.requestLocation();
				} else {
					mLocClient.start();
				}
			}else{
			if (sign_in_status == 0) {
				// A pending overnight report is resolved through the popup before any sign-in is
				// allowed.
				if (is_tx) {
					showQdtsPop("");
					return;
				}
				operation = "1";
				isClick=true;
				if (mLocClient.isStarted()) {
					qd_or_ql = true;
					showDialog(false, "");
					is_qd = true;
					mLocClient.requestLocation();
				} else {
					mLocClient.start();
				}
			} else if (sign_in_status == 1 && sign_out_status == 0) {
				// Early sign-out check on day and time as "ddHHmm" numbers. For example, now_date
				// "...-15" and work_out_time "18:00" give 151800; at 17:30 on the 15th now is
				// 151730, which is earlier, so within sign_radius the user must confirm.
				String now[] = now_date.split("-");
				String time[] = work_out_time.split(":");

				if (Integer.valueOf(new SimpleDateFormat("ddHHmm")
						.format(new Date())) < Integer.valueOf(now[2]
						+ time[0] + time[1])) {
					if (sign_radius > mile) {
						showCustomDialog("未到签离时间，是否马上签离");
						return;
					}
				}
				isClick=true;
				operation = "2";
				if (mLocClient.isStarted()) {
					qd_or_ql = false;
					showDialog(false, "");
					is_qd = true;
					mLocClient.requestLocation();
				} else {
					mLocClient.start();
				}
			}
			}
			break;
		}
	}

	/**
	 * "More" menu with two entries. Entry 0 opens the attendance statistics, choosing the
	 * management screen when the account has the "screen" assignment. Entry 1 opens reminder
	 * settings with remind_time and work_out_time.
	 */
	private void showRightPop() {
		rightTitleList = new ArrayList<String>();
		rightTitleImgList = new ArrayList<Integer>();
		rightTitleList.add("考勤统计");
		rightTitleImgList.add(R.drawable.icon_statistics);
		rightTitleList.add("考勤提醒");
		rightTitleImgList.add(R.drawable.icon_remind);
		popview = LayoutInflater.from(this)
				.inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.ll_1).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		list_top = (ListView) popview.findViewById(R.id.list_top);
		list_top.setLayoutParams(new LinearLayout.LayoutParams(
				Utility.dp2px(this, 150), LayoutParams.WRAP_CONTENT));
		adapter_list_top = new ShowListTopPopViewAdapter(rightTitleList, this,
				rightTitleImgList);
		list_top.setAdapter(adapter_list_top);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(btnOk);
		list_top.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				adapter_list_top.setSeleted(position);
				switch (position) {
				case 0:
					if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
						StartActivityManager.startWeeklyAttendanceManageActivity(mActivity,CtHelpApplication.getInstance().getUserInfo().getRole_id());
					}else{
						StartActivityManager.startWeeklyAttendanceActivity(mActivity,CtHelpApplication.getInstance().getUserInfo().getRole_id());
					}
					break;
				case 1:
					StartActivityManager.startAlarmSettingActivity(mActivity, remind_time, work_out_time);
					break;
				}
				popWindow.dismiss();
			}
		});
	}

	private EditText content_bz_tx;
	WheelMain main;

	private boolean is_tx = false;
	
	/**
	 * Builds the overnight dialog around WheelMain, which shows the date-time picker. Its submit,
	 * cancel and voice buttons are handled in onClick.
	 */
	private void showTimePicker() {
		dialog = new Dialog(mContext, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.pop_daliy_tx, null);
		main = new WheelMain(dialog, view);
		content_bz_tx = (EditText) view.findViewById(R.id.et_feed_content1);
		Button btnSubmit = (Button) view.findViewById(R.id.btn_submit1);
		Button btnCal = (Button) view.findViewById(R.id.btn_cancal1);
		ImageView img_yy = (ImageView) view.findViewById(R.id.btn_yy);
		btnSubmit.setOnClickListener(this);
		btnCal.setOnClickListener(this);
		img_yy.setOnClickListener(this);
		main.showDateTimePickerDialog(mContext);

	}

	@Override
	public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
		mHour = hourOfDay;
		mMinutes = minute;
		operation_tx = "3";
		showDialog(false, "");
		attendanceOvernight();
	}

	/**
	 * Bottom popup with two modes. With an overnight report pending it asks about overnight
	 * overtime and hides the distance; otherwise it shows the distance with continue and give-up
	 * buttons, and asks about continuing sign-out when operation is "2".
	 */
	public void showQdtsPop(String info) {
		popview = LayoutInflater.from(this).inflate(R.layout.pop_daily_btm,
				null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		Button btnOk = (Button) popview.findViewById(R.id.btn_yes);
		btnOk.setOnClickListener(this);
		TextView tv_desc = (TextView) popview.findViewById(R.id.tv_desc);
		TextView tv_desc2 = (TextView) popview.findViewById(R.id.tv_ms);
		TextView tv_is_tx = (TextView) popview.findViewById(R.id.tv_is_tx);
		tv_desc.setText(info + "米");
		Button btnOk1 = (Button) popview.findViewById(R.id.btn_no);
		btnOk1.setOnClickListener(this);
		popview.findViewById(R.id.ll_bg).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		if (is_tx) {
			tv_desc2.setText("您 " + overnight_date + " 没有签离");
			tv_is_tx.setText("是否通宵加班");
			tv_desc.setVisibility(View.GONE);
		} else {
			btnOk.setText("继续");
			btnOk1.setText("放弃");
			if("2".equals(operation)){
			tv_is_tx.setText("是否继续签离");
			}
		}
		popWindow.setAnimationStyle(R.style.PopupAnimation);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the bottom of the root view R.id.main; update() applies the settings to the
		// popup that is already showing.
		popWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
		popWindow.update();
	}

	/**
	 * Remark dialog for signing 200 m or more away. It cannot be cancelled by back or an outside
	 * tap, so it ends only through its submit or cancel button.
	 */
	public void InputBz() {
		dialog = new Dialog(mContext, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_input_bz, null);
		TextView btnOk = (TextView) view.findViewById(R.id.btn_submit);
		TextView btnCal = (TextView) view.findViewById(R.id.btn_cancal);
		TextView btnYy = (TextView) view.findViewById(R.id.btn_ly);
		content_bz = (EditText) view.findViewById(R.id.et_feed_content);

		btnOk.setOnClickListener(this);
		btnCal.setOnClickListener(this);
		btnYy.setOnClickListener(this);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Maps a PM2.5 value to a level label with inclusive upper bounds, for example 50 is level 1,
	 * 120 is level 3 and anything above 300 is level 6.
	 */
	public String pm25(int pm25) {
		String level = "";
		if (pm25 <= 50) {
			level = "" + " 1级 优";
		} else if ((50 < pm25) && (pm25 <= 100)) {
			level = "" + " 2级 良";
		} else if ((100 < pm25) && (pm25 <= 150)) {
			level = "" + " 3级 轻度污染";
		} else if ((150 < pm25) && (pm25 < 201)) {
			level = "" + " 4级 中度污染";
		} else if ((200 < pm25) && (pm25 < 301)) {
			level = "" + " 5级 重度污染";
		} else {
			level = "" + " 6级 严重污染";
		}
		return level;
	}

	private boolean is_fail = false;
	private boolean getweather = true;

	/**
	 * Requests the weather for the URL-encoded city name. On an "error" of "0" it feeds the first
	 * result's weather_data into initviewPager and stops further fetches; any other value sets
	 * is_fail and shows the no-data view.
	 */
	public void getWeatherinfo(String cityName) {
		InternetConfig config=new InternetConfig();
		config.setIsNeedSaveKey(false);
		config.setNeedRoleId(false);
		config.setNeedUserId(false);
		config.setNeedCompany_id(false);
		is_fail = false;
		tv_loding.setText("天气获取中...");
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.map.baidu.com/telematics/v3/weather?"+"location="+ URLEncoder.encode(cityName)+"&"+"output=json"+ "&"
						+ "ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE",
			    new net.tsz.afinal.http.AjaxCallBack<String>() {
				@Override
				public void onSuccess(String r) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r, mContext);
					if ("0".equals(""+ map.get("error"))) {
						is_fail = false;
						tv_loding.setVisibility(View.GONE);
						viewPager.setVisibility(View.VISIBLE);
						findViewById(R.id.ll_no_data).setVisibility(View.GONE);

						ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) map.get("results");
						HashMap<String, Object> maps = result.get(0);
						ArrayList<HashMap<String, Object>> w_d = (ArrayList<HashMap<String, Object>>) maps.get("weather_data");
						initviewPager(w_d,maps);
						getweather = false;
					} else {
						is_fail = true;
						findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
						tv_loding.setVisibility(View.GONE);
						viewPager.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo,String strMsg) {
				}
			});
	}

	@Override
	public void onClickTryAgin(View v) {
		getattendanceAddress();
	}
}
