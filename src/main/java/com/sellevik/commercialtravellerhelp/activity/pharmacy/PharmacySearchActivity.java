/*
 * Lets the user pick a pharmacy or hospital client from a paged server list, shown either as a
 * list or as markers on a map, and either returns the chosen row to the caller or, in quick mode,
 * starts a visit task for it. getClienList builds its request from the filter fields and
 * screenValue, then decorates each returned row with display strings and an icon before adding it
 * to dataList, which both the list adapter and initMapData read. The page and isloadmore flags
 * decide whether a response replaces or extends dataList, and every reset path sets page to 1
 * before calling getClienList. Filter activities, the inline filter bar, pull-to-refresh and
 * location fixes all feed back into that same reload. In quick mode a tap goes through JudgeAdd,
 * then showDialog1, and then either oneKeyVisit or a jump to the existing task.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.map.DensityUtil;
import com.sellevik.commercialtravellerhelp.adapter.AsycImgAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

// 终端选择药店
public class PharmacySearchActivity extends MyMapActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener,
		View.OnFocusChangeListener, BaseActivity.TryAgin, ScreenOutSideView.ScreenSelected {
	/**
	 * Pull-to-refresh list; its item positions are offset by one from dataList indexes (see
	 * onItemClick).
	 */
	private XListView clientFlowList;
	private LinearLayout ll_nodata;
	private AsycImgAdapter adapter;
	/**
	 * Rows of the current result set, shared by the list adapter and the map markers; it is
	 * cleared on a fresh load and appended to on load-more.
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;

	private MarqueeText key_ed;

	private boolean is_schedule;

	private ImageView btn_search;
	private ImageView iv_clear;
	private View screenView;
	/**
	 * Client class from the intent: 1 gives the pharmacy or terminal titles and icons, any other
	 * value is treated as hospital.
	 */
	private int mClass = 1;
	private String taskType = "1";

	private HashMap<String, String> searchdata = new HashMap<String, String>();
	private String level = "";
	private String province = "";
	private String city = "";

	/**
	 * Adapter binding: each key in from fills the view id at the same index in to, so both arrays
	 * must stay the same length and order.
	 */
	private String[] from = new String[] { "icon", "name", "level", "location_list", "charge_realname", "charge_role_description" };
	private int[] to = new int[] { R.id.ing_staust, R.id.name, R.id.level, R.id.address, R.id.db_name, R.id.user_role_description };

	private String shaixuan = "";
	private String control = "1";
	private String client_name = "";
	private String user_name = "";
	private String is_healthcare = "";
	private String goods_id = "";
	private String genre = "";

	private ImageView i_map;
	private MapView mMapView;
	private BaiduMap mMap;
	// 是否显示地图
	private boolean is_map = false;
	private TextView ydname, ydaddress, ydjb;
	private MarqueeText total1;
	private RelativeLayout re_item;
	private RelativeLayout re_layout_map;
	private ImageView img_navigation;
	// 定位
	LocationClient mLocClient;
	/**
	 * Set in initmap when the matching navigation app package is installed; img_navigation picks a
	 * route handler from these two flags.
	 */
	private boolean isGd;
	private boolean isBd;
	private TextView tv_creat;

	private TextView tv_dj, tv_sales;

	/**
	 * When true the create-temporary-client row is shown; switching to map mode hides it again.
	 */
	private boolean isTemp;
	private LinearLayout ll_creat;

	/**
	 * False until the first usable location fix; only fixes after that one trigger a reload.
	 */
	private boolean isfirst;

	/**
	 * Index in dataList of the marker last tapped on the map; the re_item click handler reads it.
	 */
	private int position;

	/**
	 * Filter configuration passed to ScreenOutSideView and the filter activity; initScreenData and
	 * onScreenInside fill it and onScreenSelected replaces it.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	/**
	 * Last usable location fix; when set, the map centres on it and draws the user's own marker.
	 */
	private LatLng point;
	public MyLocationListenner myListener = new MyLocationListenner();
	private HashMap<String, String> phayClientsmap = new HashMap<String, String>();

	private String source = "";
	/**
	 * Next page to request; it is incremented after every successful response, so after a load it
	 * already points one past the page just shown.
	 */
	private int page = 1;
	private String currentPage = "1";
	private String pagecount = "1";

	/**
	 * True only while a load-more request is pending, so that its response is appended instead of
	 * replacing dataList.
	 */
	private boolean isloadmore = false;
	/**
	 * Role whose clients are listed and for whom tasks are created; it falls back to the logged-in
	 * user's role when no value is supplied.
	 */
	private String target_role_id = "";
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	protected boolean isYwBf;
	protected int postion_map;

	/**
	 * Reads the intent extras, wires up the list and filter bar, sends the first list request and
	 * then starts location. initmap must run before the location calls at the end, because it is
	 * what creates mLocClient.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_visit_main);
		isYwBf = getIntent().getBooleanExtra("isYwBf", false);

		isTemp = getIntent().getBooleanExtra("isTemp", false);
		clientFlowList = (XListView) findViewById(R.id.listView1);
		// Today's date is captured once here and reused by oneKeyVisit for the plan dates, so a
		// screen left open keeps the date it was created on.
		calendar1 = Calendar.getInstance();
		year = calendar1.get(Calendar.YEAR);
		month = calendar1.get(Calendar.MONTH);
		day = calendar1.get(Calendar.DAY_OF_MONTH);
		is_schedule = getIntent().getBooleanExtra("is_schedule", false);

		adapter = new AsycImgAdapter(this, dataList, R.layout.item_selected_yd_yy, from, to);
		key_ed = (MarqueeText) findViewById(R.id.search_content);
		tv_creat = (TextView) findViewById(R.id.tv_creat);
		ll_creat = (LinearLayout) findViewById(R.id.ll_creat);
		ll_creat.setOnClickListener(this);
		if (isTemp) {
			ll_creat.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn_location).setOnClickListener(this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_no_data);
		key_ed.setOnClickListener(this);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		iv_clear = (ImageView) findViewById(R.id.iv_clear_pharmacy);
		iv_clear.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		clientFlowList.setAdapter(adapter);
		clientFlowList.setPullLoadEnable(true);
		clientFlowList.setPullRefreshEnable(true);
		clientFlowList.setXListViewListener(this);
		mClass = getIntent().getIntExtra("class", 1);
		control = getIntent().getStringExtra("control");
		adapter.setClass(mClass, true);
		taskType = getIntent().getStringExtra("type");
		is_quickly = getIntent().getStringExtra("is_quickly");
		// When the caller names no target role, the current user's own role is used.
		if (!Tools.isNull(getIntent().getStringExtra("target_role_id")))
			target_role_id = getIntent().getStringExtra("target_role_id");
		else
			target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		if (mClass == 1) {
			if (ScreenUtils.isOpen("38"))
				setTitle("选择终端");
			else
				setTitle("选择零售");
			tv_creat.setText("创建临时药店");
		} else {
			setTitle("选择医院");
			tv_creat.setText("创建临时医院");
		}

		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		// 筛选
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		// 设置筛选图
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// Sets up the map, the marker detail panel and the location client, and registers this
		// activity as the try-again handler.
		initmap();

		// The first load shows a loading dialog; the callback closes it with endDialog(true).
		showDialog(true, getString(R.string.loading));
		getClienList();

		findViewById(R.id.btn_ok).setOnClickListener(this);
		// Pressing Enter on the search field reloads the list, on key release only. The method
		// returns false, so the key event still reaches the view.
		key_ed.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_ENTER) {

					if (event.getAction() == KeyEvent.ACTION_UP) {
						getClienList();
					}
					return false;
				}
				return false;
			}

		});

		clientFlowList.setOnItemClickListener(this);

		setRightBg(R.drawable.btn_map_icon);
		// A single location request, since initmap sets scan span 0. Starting the client yields
		// the first fix, which only stores the point because isfirst is still false.
		if (mLocClient.isStarted()) {
			mLocClient.requestLocation();
		} else {
			mLocClient.start();
		}
	}

	/**
	 * Builds the inline filter bar's initial configuration: goods, single goods, level and area,
	 * plus the class and control passed in screenList.
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isLevel", true);
		functionMap.put("isNeedArea", true);
		screenList.put("class", "" + mClass);
		screenList.put("isAll", true);
		screenList.put("contorl", control);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	/**
	 * Asks the server whether the target role already has a visit task for this client today, then
	 * opens showDialog1 in the matching mode.
	 */
	private void JudgeAdd(final String clientName, final String client_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("target_role_id", target_role_id);
		params.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.TASK_JUDGE_ADD, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				// A transport failure, meaning a non-zero ResponseEntity status, shows the network
				// error state rather than a dialog.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> responseJson = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Server status "0" means no task exists yet, so the dialog offers to start
					// one now. Any other status carries the existing task in data.
					if ("0".equals("" + responseJson.get("status"))) {
						showDialog1(true, "", clientName, client_id, "0", false);
					} else {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> data = (HashMap<String, Object>) responseJson.get("data");
						String type = data.get("type") + "";
						String jump_display = data.get("jump_display") + "";
						// A type of "3" or "4" sets the ywbf flag passed on to the task execution
						// screen; jump_display decides which task screen opens.
						showDialog1(false, data.get("task_id") + "", clientName, client_id, jump_display, "3".equals(type) || "4".equals(type));
					}
				}
			}
		});
	}

	/**
	 * Back is swallowed while the base class's dialog2 is showing; otherwise the normal back
	 * handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (dialog2 != null && dialog2.isShowing())
			return;

		super.onBackPressed();
	}

	/**
	 * Confirmation dialog about the client. With isAdd true, OK creates and executes a task
	 * through oneKeyVisit. Otherwise OK opens the existing task: the status screen when
	 * jump_display is "1", else the execution screen.
	 */
	public void showDialog1(final boolean isAdd, final String taskid, final String clientName, final String client_id, final String jump_display,
			final boolean ywbf) {
		try {

			final Dialog dialog = new Dialog(this, R.style.dialog_is_quickly);
			View view = View.inflate(this, R.layout.dialog_distributor_select, null);

			TextView tv_info = (TextView) view.findViewById(R.id.TextView2);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_distributor_cancel);
			Button btn_ok = (Button) view.findViewById(R.id.btn_dialog_distributor_go);
			if (isAdd) {
				btn_ok.setText("立即执行");

				tv_info.setText(setTextColor(clientName, "是否立即执行对", "的拜访？"));
			} else {
				btn_ok.setText("前往该任务页");
				tv_info.setText(setTextColor(clientName, "今天已有", "的拜访计划"));
			}
			// 取消
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			// 前往任务或立即执行
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Existing task: jump_display "1" opens the status page, and any other value
					// opens the execute page with the ywbf flag.
					if (!isAdd) {
						if ("1".equals(jump_display))
							StartActivityManager.startTaskStatusActivity(mActivity, taskid, mClass, control, taskType);
						else
							StartActivityManager.startTaskExcuteActivity(mActivity, taskid, mClass, false, false, control, taskType, ywbf);
					} else {
						showDialog(false, "");
						oneKeyVisit(client_id);
					}
				}
			});
			dialog.setCancelable(true);
			dialog.setContentView(view);
			dialog.show();

			// The window width is set after show() to a fixed 300dp, converted to pixels for the
			// device. Any exception while building or showing the dialog is caught and dropped.
			dialog.getWindow().setLayout(DensityUtil.dip2px(this, 300), LinearLayout.LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates a priority-1 quick task for the client on the captured date with an 8:00 to 18:00
	 * window. On success it opens that task's execution screen in add mode; on failure it toasts
	 * the server msg.
	 */
	private void oneKeyVisit(final String client_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", taskType);
		params.put("target_role_id", target_role_id);
		params.put("client_id", client_id);
		params.put("priority", "1");
		params.put("is_quickly", "1");
		params.put("plan_matter", "");
		// Calendar.MONTH is zero-based, so month index 0 is sent as 1. Tools.FormatDate then
		// normalises the year-month-day text.
		params.put("plan_date", Tools.FormatDate(year + "-" + (month + 1) + "-" + day));
		params.put("plan_in_date", Tools.FormatDate(year + "-" + (month + 1) + "-" + day) + " 8:00");
		params.put("plan_out_date", Tools.FormatDate(year + "-" + (month + 1) + "-" + day) + " 18:00");
		FastHttp.ajax(P2PSURL.TASK_ADD, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> responseJson = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Only a server status of "0" carries data.task_id; every other status is
					// reported with a toast.
					if ("0".equals("" + responseJson.get("status"))) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> data = (HashMap<String, Object>) responseJson.get("data");
						StartActivityManager.startTaskExcuteActivity(mActivity, "" + data.get("task_id"), mClass, true, false, control, taskType, isYwBf);
					} else {
						ToastHelper.show(mActivity, "" + responseJson.get("msg"));
					}
				}
			}
		});
	}

	/**
	 * Binds the map and the marker detail panel, checks which navigation apps are installed, and
	 * configures the one-shot high-accuracy location client.
	 */
	public void initmap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMap = mMapView.getMap();
		mMapView.showZoomControls(true);
		// Zooms the initial map view in by 6 levels before any marker exists.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(6.0f);
		mMap.animateMapStatus(msu);
		re_layout_map = (RelativeLayout) findViewById(R.id.re_layout);
		ydname = (TextView) findViewById(R.id.textView1);
		ydaddress = (TextView) findViewById(R.id.textView6);
		ydjb = (TextView) findViewById(R.id.textView5);
		re_item = (RelativeLayout) findViewById(R.id.re_item);
		re_item.setOnClickListener(this);
		img_navigation = (ImageView) findViewById(R.id.img_navigation);
		img_navigation.setOnClickListener(this);
		tv_dj = (TextView) findViewById(R.id.textView2);
		tv_sales = (TextView) findViewById(R.id.tv_sales_name);
		i_map = (ImageView) findViewById(R.id.imageView_map);
		if (mClass == 1) {
			tv_dj.setText("药店");
			i_map.setImageResource(R.drawable.icon_shop);
		}
		// These package checks fix isGd and isBd for the whole screen; the navigation button reads
		// them later.
		if (Utility.isAvilible(mActivity, "com.autonavi.minimap")) {
			isGd = true;
		}
		if (Utility.isAvilible(mActivity, "com.baidu.BaiduMap")) {
			isBd = true;
		}
		total1 = (MarqueeText) findViewById(R.id.total);
		findViewById(R.id.btn_more).setOnClickListener(this);
		setTryAgin(this);

		// The sales-representative row of the marker panel is shown only for users whose role is
		// 2.
		if (CtHelpApplication.getInstance().getUserInfo().getRole() == 2)
			findViewById(R.id.ll_sales_name).setVisibility(View.VISIBLE);
		// The location listener is registered before the options are set, and the client is
		// started later in onCreate or by the location button.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.disableCache(true);
		// A scan span of 0 requests a single fix per start or requestLocation call, not periodic
		// updates.
		option.setScanSpan(0);
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");

		mLocClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Redraws the map from dataList with one marker per row that has lat and lng. Each marker's
	 * extra bundle carries the row and its index, and the click listeners fill or hide the detail
	 * panel.
	 */
	public void initMapData() {
		mMap.clear();
		for (int i = 0; i < dataList.size(); i++) {
			String lat = dataList.get(i).get("lat") + "";
			String lng = dataList.get(i).get("lng") + "";
			if (!Tools.isNull(lat) && !Tools.isNull(lng)) {

				LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
				// Without a user location, the map jumps to the first row only when that row,
				// index 0, has coordinates.
				if (i == 0 && this.point == null) {
					MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
					mMap.setMapStatus(msu);
				}
				// With a user location, the camera animates to it at zoom 16 for each row that has
				// coordinates.
				if (this.point != null) {
					MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(this.point, 16f);
					mMap.animateMapStatus(msu);
				}

				// 构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_pass);

				// 构建MarkerOption，用于在地图上添加Marker
				Bundle bundle = new Bundle();
				// The row map and its index travel with the marker, so a click can fill the panel
				// and set position without searching dataList.
				bundle.putSerializable("data", dataList.get(i));
				bundle.putInt("postion_map", i);
				MarkerOptions options = new MarkerOptions().icon(bitmap).position(point).extraInfo(bundle);
				// 在地图上添加Marker，并显示
				mMap.addOverlay(options);
			}

		}
		// The user's own marker is added with no extra bundle; the click handler recognises it
		// that way.
		if (this.point != null) {
			mMap.addOverlay(new MarkerOptions().icon(getViewBitmap()).position(this.point));
		}
		// Marker taps show the detail panel and record position for the re_item click. Returning
		// false lets the map continue its default marker handling.
		mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle bundle = marker.getExtraInfo();
				// Only the user's own marker has no bundle, so tapping it shows no panel.
				if (bundle == null)
					return false;
				position = bundle.getInt("postion_map");
				@SuppressWarnings("unchecked")
				HashMap<String, Object> data = (HashMap<String, Object>) bundle.getSerializable("data");
				re_item.setVisibility(View.VISIBLE);
				img_navigation.setVisibility(View.VISIBLE);
				ydname.setText(data.get("name") + "");
				ydjb.setText(data.get("level") + "");
				InvestmentViewTools.getInstance().initClientIcon(i_map, data.get("class") + "", data.get("control") + "");
				tv_sales.setText(data.get("charge_realname") + "");
				ydaddress.setText(data.get("location_list") + "");
				return false;
			}
		});
		// Tapping empty map space hides the detail panel and the navigation button; POI taps are
		// not handled.
		mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				if (re_item.getVisibility() != View.GONE) {
					re_item.setVisibility(View.GONE);
					img_navigation.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
	}

	/**
	 * Ends both the pull-refresh and load-more spinners and stamps the list header with the
	 * current time in yyyy-MM-dd HH:mm:ss form.
	 */
	public void loaddone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();

		String str = format.format(curDate);
		clientFlowList.stopRefresh();
		clientFlowList.stopLoadMore();
		clientFlowList.setRefreshTime(str);
	}

	/**
	 * Handles results from the filter screens and the create-client screen; anything other than
	 * RESULT_OK is ignored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;

		// Result carrying all_data and screenValue: replaces the filter state, refreshes the
		// filter bar and reloads from page 1.
		if (requestCode == 1113) {
			allData = (HashMap<String, Object>) (data.getSerializableExtra("all_data"));
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			screenOutSideView.onRefresh(allData, screenValue);
			isloadmore = false;
			page = 1;
			getClienList();
			return;
		}
		// Passes RESULT_OK straight back to this screen's caller and closes.
		if (requestCode == 1006) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// Result of the search screen opened with request 12: copies its map into searchdata and
		// the filter fields, and builds the summary text shaixuan. For example, client_name "abc"
		// and level "A" give "  关键字:abc  等级:A".
		if (requestCode == 12) {
			shaixuan = "";
			searchdata.clear();
			searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			level = searchdata.get("level");
			province = searchdata.get("pid");
			city = searchdata.get("cid");
			client_name = searchdata.get("client_name");
			target_role_id = searchdata.get("user_id");
			user_name = searchdata.get("user_name");
			is_healthcare = searchdata.get("is_healthcare");
			String is_healthcare_name = searchdata.get("is_healthcare_name");
			// An empty user_id means no representative was chosen, so the list reverts to the
			// current user's role.
			if (Tools.isNull(target_role_id))
				target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
			goods_id = "" + searchdata.get("goods_id");
			String goods_name = "" + searchdata.get("goods_name");
			if (Tools.isNull(province)) {
				province = "";
			}
			if (Tools.isNull(client_name)) {
				client_name = "";
			} else {
				shaixuan = shaixuan + "  关键字:" + client_name;
			}

			if (Tools.isNull(goods_id)) {
				goods_id = "";
			} else {
				shaixuan = shaixuan + "  涉及产品:" + goods_name;
			}
			if (Tools.isNull(is_healthcare)) {

				is_healthcare = "";
			} else {
				shaixuan = shaixuan + "  医保:" + ("0".equals(is_healthcare) ? "否" : "是");
			}
			if (Tools.isNull(user_name)) {
				user_name = "";
			} else {
				shaixuan = shaixuan + "  销售代表:" + user_name;
			}
			// Each of the six custom fields that has a value adds "description:option label" to
			// the summary, using mClass to look up its labels.
			if (!Tools.isNull("" + searchdata.get("custom_field_1")))
				shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_1", "1") + ":"
						+ Tools.getMyStyleOptionListValue(mClass, "custom_field_1", "" + searchdata.get("custom_field_1"), "1");
			else
				shaixuan = shaixuan + "";
			if (!Tools.isNull("" + searchdata.get("custom_field_2")))
				shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_2", "1") + ":"
						+ Tools.getMyStyleOptionListValue(mClass, "custom_field_2", "" + searchdata.get("custom_field_2"), "1");
			else
				shaixuan = shaixuan + "";
			if (!Tools.isNull("" + searchdata.get("custom_field_3")))
				shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_3", "1") + ":"
						+ Tools.getMyStyleOptionListValue(mClass, "custom_field_3", "" + searchdata.get("custom_field_3"), "1");
			else
				shaixuan = shaixuan + "";
			if (!Tools.isNull("" + searchdata.get("custom_field_4")))
				shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_4", "1") + ":"
						+ Tools.getMyStyleOptionListValue(mClass, "custom_field_4", "" + searchdata.get("custom_field_4"), "1");
			else
				shaixuan = shaixuan + "";
			if (!Tools.isNull("" + searchdata.get("custom_field_5")))
				shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_5", "1") + ":"
						+ Tools.getMyStyleOptionListValue(mClass, "custom_field_5", "" + searchdata.get("custom_field_5"), "1");
			else
				shaixuan = shaixuan + "";
			if (!Tools.isNull("" + searchdata.get("custom_field_6")))
				shaixuan = shaixuan + "  " + Tools.getMyStyleDescription(mClass, "custom_field_6", "1") + ":"
						+ Tools.getMyStyleOptionListValue(mClass, "custom_field_6", "" + searchdata.get("custom_field_6"), "1");
			else
				shaixuan = shaixuan + "";
			// A client_status of "全部" (all) clears genre, so no form filter is sent, but the label
			// still goes into the summary.
			genre = "" + searchdata.get("class");
			String client_status = "" + searchdata.get("client_status");
			if (!Tools.isNull(client_status)) {
				if ("全部".equals(client_status))
					genre = "";
				shaixuan = shaixuan + "  终端形态:" + client_status;
			}
			if (Tools.isNull(genre)) {
				genre = "";
			}
			if (Tools.isNull(city)) {
				city = "";
			}
			String address = searchdata.get("address");
			if (address != null && !"".equals(address))
				shaixuan = shaixuan + "  地区:" + address;

			// The source label maps to screen_source "1" or "3". Any other label leaves source at
			// its previous value.
			String name2 = searchdata.get("name");
			if (name2 != null && !"".equals(name2)) {
				shaixuan = shaixuan + "  来源:" + name2;
				if (name2.equals("自己创建"))
					source = "1";
				else if (name2.equals("已与第三方医院库匹配"))
					source = "3";
			}
			// A level of "全部" (all) is treated the same as no level.
			if (Tools.isNull(level) || "全部".equals(level)) {
				level = "";
			} else {
				shaixuan = shaixuan + "  等级:" + level;
			}
			if (!Tools.isNull(shaixuan))
				btn_search.setImageResource(R.drawable.icon_search);

			// The summary replaces the search field text, and the list reloads from page 1 with
			// the new filters.
			key_ed.setText(shaixuan);
			isloadmore = false;
			page = 1;
			showDialog(true, "");
			getClienList();

			setTryAgin(this);
		}
		// The newly created client is passed straight back to this screen's caller as "map".
		if (requestCode == 22) {
			phayClientsmap = (HashMap<String, String>) data.getSerializableExtra("phayClientsmap");
			Intent mIntent = new Intent();
			mIntent.putExtra("map", phayClientsmap);
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}

	/**
	 * Routes clicks for the location, map/list toggle, navigation, search, clear, more,
	 * detail-panel and create-client views.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Manual relocation. The listener reloads the list after this fix because isfirst is
		// already true by then.
		case R.id.btn_location:

			showDialog(false, "定位中..");
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			} else {
				mLocClient.start();
			}
			break;
		case R.id.btn_ok:
			// is_map tracks which icon the right button shows, while re_layout_map visibility
			// decides the actual switch; the two are flipped together.
			if (is_map) {
				setRightBg(R.drawable.btn_map_icon);
				is_map = false;
			} else {
				setRightBg(R.drawable.btn_list_icon);
				is_map = true;
				ll_creat.setVisibility(View.GONE);
			}
			// Back to list mode; an empty dataList shows the no-data view instead of the list.
			// Switching to map mode redraws every marker from dataList.
			if (re_layout_map.getVisibility() == View.VISIBLE) {
				re_layout_map.setVisibility(View.GONE);
				clientFlowList.setVisibility(View.VISIBLE);
				if (dataList.size() < 1) {
					ll_nodata.setVisibility(View.VISIBLE);
					clientFlowList.setVisibility(View.GONE);
				}
			} else {
				re_layout_map.setVisibility(View.VISIBLE);
				ll_nodata.setVisibility(View.GONE);
				clientFlowList.setVisibility(View.GONE);
				mMap.clear();
				initMapData();
			}
			break;
		case R.id.img_navigation:
			// Navigates to the address, or to the client name when the address is empty. Both apps
			// installed gives a choice dialog, one gives that app directly, and none falls back to
			// a web page.
			if (Tools.isNull("" + ydaddress.getText())) {
				if (isGd && isBd)
					showCustomDialogDh("" + ydname.getText());
				else if (isGd)
					invokingGD("" + ydname.getText());
				else if (isBd)
					invokingBD("" + ydname.getText());
				else
					getWeb("" + ydname.getText());
			} else {
				if (isGd && isBd)
					showCustomDialogDh("" + ydaddress.getText());
				else if (isGd)
					invokingGD("" + ydaddress.getText());
				else if (isBd)
					invokingBD("" + ydaddress.getText());
				else
					getWeb("" + ydaddress.getText());
			}
			break;
		// Opens the search screen with the current searchdata, and its result comes back under
		// request code 12.
		case R.id.search_content:
			StartActivityManager.startScreenActivity(mActivity, "" + mClass, control, 104, "", searchdata, 12, false);
			break;
		// Clears every filter, resets the target role to the user's own role, empties the list and
		// reloads page 1.
		case R.id.iv_clear_pharmacy:
			page = 1;
			isloadmore = false;
			dataList.clear();
			adapter.notifyDataSetChanged();
			is_healthcare = "";
			client_name = "";
			level = "";
			goods_id = "";
			btn_search.setImageResource(R.drawable.icon_search);
			shaixuan = "";
			target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
			province = "";
			city = "";
			genre = "";
			source = "";
			key_ed.setText("");
			searchdata.clear();
			showDialog(true, "");
			getClienList();

			break;
		case R.id.btn_more:
			if (Utility.isFastDoubleClick(2000)) {
				return;
			}
			// Uses the server's currentPage and pageCount from the last response. For example, "2"
			// < "3" loads more; "3" and "3" toasts that there is no more data.
			if (Integer.parseInt(currentPage) < Integer.parseInt(pagecount))
				onLoadMore();
			else
				ToastHelper.show(mContext, "没有更多数据！");
			break;
		// Acts on the row of the marker last tapped: quick mode checks for an existing task with a
		// 3-second double-click guard, and otherwise returns the row to the caller.
		case R.id.re_item:
			if ("1".equals(is_quickly)) {
				if (Utility.isFastDoubleClick(3000)) {
					return;
				}
				JudgeAdd("" + dataList.get(position).get("name"), "" + dataList.get(position).get("client_id"));

			} else {
				Intent mIntent = new Intent();
				mIntent.putExtra("map", dataList.get(position));
				setResult(RESULT_OK, mIntent);
				finish();
			}
			break;
		// Opens client creation with request code 22; the created client comes back in
		// onActivityResult.
		case R.id.ll_creat:

			StartActivityManager.startActivityCreateClient(mActivity, mClass, "", false, 22, "2", "3", true);
			break;
		default:
			break;
		}
	}

	// 获取可拜访终端数据
	public void getClienList() {
		// Sends the current page and filters, then on success replaces or appends rows. pagecount
		// and currentPage are stored from the response, and page is advanced for the next
		// load-more.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("class", mClass + "");
		params.put("level", level);
		params.put("city", city);
		params.put("genre", genre);
		params.put("is_effective", "1");
		params.put("is_healthcare", is_healthcare);
		params.put("control", control);
		params.put("screen_source", source);
		params.put("search_text", client_name);
		params.put("goods_id", goods_id);
		params.put("target_role_id", target_role_id);
		// mClass 1 also sends is_task; is_schedule comes from the intent.
		if ("1".equals(mClass + ""))
			params.put("is_task", "1");
		if (is_schedule)
			params.put("is_schedule", "1");
		// The custom field values come from searchdata; an absent field is turned into the text
		// "null" by string concatenation.
		params.put("client_custom_field_1", "" + searchdata.get("custom_field_1"));
		params.put("client_custom_field_2", "" + searchdata.get("custom_field_2"));
		params.put("client_custom_field_3", "" + searchdata.get("custom_field_3"));
		params.put("client_custom_field_4", "" + searchdata.get("custom_field_4"));
		params.put("client_custom_field_5", "" + searchdata.get("custom_field_5"));
		params.put("client_custom_field_6", "" + searchdata.get("custom_field_6"));
		// Inline filter values go in last, so any key they share with the fields above overrides
		// them.
		if (screenValue != null && screenValue.keySet().size() != 0)
			params.putAll(screenValue);
		FastHttp.ajax(P2PSURL.TASK_CLIENT_PAGE, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				// Closes the loading dialog before the status check, so it goes away on failures
				// too.
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> weatherJson = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + weatherJson.get("status"))) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> data = (HashMap<String, Object>) weatherJson.get("data");
						pagecount = data.get("pageCount") + "";
						currentPage = data.get("currentPage") + "";
						// When page is within pageCount the response is shown. For example, with
						// pageCount 3, a request for page 4 only disables load-more and toasts.
						if (page <= Integer.parseInt(pagecount)) {
							// A fresh load replaces the rows and markers and hides the detail
							// panel; a load-more keeps them.
							if (!isloadmore) {
								dataList.clear();
								mMap.clear();
								re_item.setVisibility(View.GONE);
								img_navigation.setVisibility(View.GONE);
							}
							@SuppressWarnings("unchecked")
							ArrayList<HashMap<String, Object>> clientPage = (ArrayList<HashMap<String, Object>>) data.get("clientPage");
							if (clientPage != null) {
								for (int i = 0; i < clientPage.size(); i++) {
									// Display fields are derived in place: location_list joins
									// location and address, and level "A" becomes "(A)".
									clientPage.get(i).put("location_list", clientPage.get(i).get("location") + "" + clientPage.get(i).get("address"));
									clientPage.get(i).put("level", "(" + clientPage.get(i).get("level") + ")");
									clientPage.get(i).put("charge_role_description", clientPage.get(i).get("charge_role_description") + "：     ");

									// This control is the row's own value and hides the screen's
									// control field inside the loop.
									String control = clientPage.get(i).get("control") + "";
									String clientClass = clientPage.get(i).get("class") + "";
									// Class 1 icons depend on control ("3", "2", "1"). Under
									// control "1", client_type "6" has its own icon, and when
									// feature "38" is open types "2" to "4" do too; otherwise the
									// shop icon is used.
									if ("1".equals(clientClass)) {// 药店
										if ("3".equals(control)) {
											clientPage.get(i).put("icon", R.drawable.icon_shop_temporary);
										} else if ("2".equals(control)) {
											clientPage.get(i).put("icon", R.drawable.icon_zhaoshang_shop);
										} else if ("1".equals(control)) {
											if ("6".equals(clientPage.get(i).get("client_type") + ""))
												clientPage.get(i).put("icon", R.drawable.icon_chain);
											else {
												if (ScreenUtils.isOpen("38")) {
													if ("2".equals(clientPage.get(i).get("client_type") + ""))
														clientPage.get(i).put("icon", R.drawable.icon_immune_station);
													else if ("3".equals(clientPage.get(i).get("client_type") + ""))
														clientPage.get(i).put("icon", R.drawable.icon_kindergarten);
													else if ("4".equals(clientPage.get(i).get("client_type") + ""))
														clientPage.get(i).put("icon", R.drawable.icon_school_woman);
													else
														clientPage.get(i).put("icon", R.drawable.icon_shop);
												} else
													clientPage.get(i).put("icon", R.drawable.icon_shop);
											}
										}
									}
									if ("2".equals(clientClass)) {// 医院
										if ("3".equals(control)) {
											clientPage.get(i).put("icon", R.drawable.icon_hospital_temporary);
										} else if ("2".equals(control)) {
											clientPage.get(i).put("icon", R.drawable.icon_zhaoshang_hospital);
										} else if ("1".equals(control)) {
											clientPage.get(i).put("icon", R.drawable.icon_hospital);
										} else {
											clientPage.get(i).put("icon", R.drawable.icon_hospital);
										}
									}
								}
								// The decorated rows are appended; on a fresh load the list was
								// cleared just above.
								dataList.addAll(clientPage);
							}
							adapter.notifyDataSetChanged();
							// Shows the server's total count next to the number of rows loaded so
							// far.
							total1.setText("总共 " + data.get("dataCount") + "家" + (mClass == 2 ? "医院" : "药店") + "/当前显示 " + dataList.size() + "家");
							// Stays in whichever mode is visible; in map mode the markers are
							// rebuilt from the updated dataList.
							if (re_layout_map.getVisibility() == View.VISIBLE) {
								ll_nodata.setVisibility(View.GONE);
								re_layout_map.setVisibility(View.VISIBLE);
								clientFlowList.setVisibility(View.GONE);
								initMapData();
							} else {
								ll_nodata.setVisibility(View.GONE);
								clientFlowList.setVisibility(View.VISIBLE);
								re_layout_map.setVisibility(View.GONE);
							}
							clientFlowList.setPullLoadEnable(true);
							// Reaching the last page turns off pull-to-load; it was re-enabled
							// just above for earlier pages.
							if (page == Integer.parseInt(pagecount)) {
								clientFlowList.setPullLoadEnable(false);
							}
						} else {
							clientFlowList.setPullLoadEnable(false);
							ToastHelper.show(PharmacySearchActivity.this, getString(R.string.loaddone));
						}
						// Advanced after every status-0 response, so a later load-more asks for
						// the next page.
						page++;
					} else {
						// Non-"0" server status: the totals show zero, a fresh load empties the
						// list, load-more is disabled and the server msg is toasted.
						if (point != null) {
							mMap.addOverlay(new MarkerOptions().icon(getViewBitmap()).position(point));
						}
						total1.setText("总共 0家" + (mClass == 2 ? "医院" : "药店") + "/当前显示0家");
						// A failed load-more keeps the rows already shown.
						if (!isloadmore) {
							dataList.clear();
							if (re_layout_map.getVisibility() == View.VISIBLE) {
								mMap.clear();
								re_item.setVisibility(View.GONE);
								img_navigation.setVisibility(View.GONE);
							} else {
								re_layout_map.setVisibility(View.GONE);
								ll_nodata.setVisibility(View.VISIBLE);
								clientFlowList.setVisibility(View.GONE);
							}
						}
						adapter.notifyDataSetChanged();
						clientFlowList.setPullLoadEnable(false);
						ToastHelper.show(PharmacySearchActivity.this, weatherJson.get("msg") + "");
					}

				}
				// Stops the refresh and load-more spinners after every response, whatever the
				// outcome.
				loaddone();
			}
		});

	}

	// 快速拜访
	private String is_quickly;

	/**
	 * Rows sit one position after their dataList index, so position 1 selects dataList index 0.
	 * Quick mode checks for an existing task; otherwise the row goes back to the caller.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ("1".equals(is_quickly)) {
			JudgeAdd("" + dataList.get(position - 1).get("name"), "" + dataList.get(position - 1).get("client_id"));
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra("map", dataList.get(position - 1));
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	// 显示字体为不同颜色，str1 为高亮部分，位于 str2 与 str3 之间
	public Spanned setTextColor(String str1, String str2, String str3) {
		// For example, ("X", "今天已有", "的拜访计划") renders "今天已有X的拜访计划" with X in #7BB94D and the rest
		// in black.
		return Html.fromHtml((new StringBuilder()).append("<font color= '#000000'>").append(str2).append("</font>").append("<font color= '#7BB94D'>")
				.append(str1).append("</font>").append("<font color= '#000000'>").append(str3).append("</font>").toString());
	}

	/**
	 * Today's date from onCreate, used for the quick task plan dates; month holds the zero-based
	 * Calendar value.
	 */
	private Calendar calendar1;

	int year;
	int month;
	int day;

	/**
	 * Receives location fixes, stores usable ones in point and the inherited nowLat and nowLng,
	 * and reloads the list on every fix after the first.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			endDialog(false);
			// A null fix only closes the locating dialog and shows a retry toast.
			if (location == null) {
				ToastHelper.show(mContext, "定位失败，请重试");
				return;
			}

			// Only GPS, network, offline or loc type 68 results are used; any other type leaves
			// point unchanged.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == 68) {
				point = new LatLng(location.getLatitude(), location.getLongitude());
				nowLat = location.getLatitude() + "";
				nowLng = location.getLongitude() + "";

				// The first fix after start only records the point, since onCreate already
				// requested page 1. Later fixes reset to page 1 and reload.
				if (isfirst) {
					page = 1;
					isloadmore = false;
					getClienList();
				}
				isfirst = true;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * Pull-to-refresh clears the inline filter data and values, refreshes the filter bar and
	 * reloads from page 1; the searchdata filters stay.
	 */
	@Override
	public void onRefresh() {
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page = 1;
		isloadmore = false;
		getClienList();
	}

	/**
	 * Requests the page that page already points to; the response is appended because isloadmore
	 * is set.
	 */
	@Override
	public void onLoadMore() {
		isloadmore = true;
		getClienList();
	}

	/**
	 * Reloads from page 1 after a network error.
	 */
	@Override
	public void onClickTryAgin(View v) {
		isloadmore = false;
		page = 1;
		getClienList();
	}

	/**
	 * The filter bar passes in its new configuration and values; they replace the stored maps and
	 * the list reloads from page 1.
	 */
	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		isloadmore = false;
		page = 1;
		page = 1;
		getClienList();
	}

	/**
	 * Builds the full filter configuration, including role, other, goods and custom-field
	 * sections, and opens the filter screen. Its result returns as all_data and screenValue.
	 */
	@Override
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isNeedArea", true);
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isHealthcare", true);
		functionMap.put("isBrand", true);
		functionMap.put("source", true);
		// The nature, payment, channel and payment-type filters are added only when feature "12"
		// is open.
		if (ScreenUtils.isOpen("12")) {
			functionMap.put("isNature", true);
			functionMap.put("ispay", true);
			functionMap.put("istrench", true);
			functionMap.put("ispaytape", true);
		}
		functionMap.put("client_custom_field", true);
		// The RoleList, OtherList and GoodsList maps are reused on each call, so values put here
		// overwrite earlier ones.
		RoleList.put("class", "" + mClass);
		RoleList.put("control", "" + control);
		allData.put("RoleList", RoleList);
		OtherList.put("class", "" + mClass);
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		GoodsList.put("isNeedGoodsSigle", true);
		GoodsList.put("class", "" + mClass);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

}
