/*
 * Lets the user pick an address on a Baidu map and return it to the caller as a province, city and
 * district chosen from the local region table, a detail text and a latitude/longitude. onCreate
 * either restores a saved address from the intent extras or starts a location fix. A location fix,
 * a point handed back by another screen, or a reverse geocode goes through setAddress, which
 * matches the reported names against the region table to set pid/cid/aid and the three list
 * indices. Panning the map keeps geo at the map centre. The region popup and the district dropdown
 * change the same fields by hand. The confirm button checks aid, the text and geo, then shows a
 * dialog whose accept button puts the result map into the result intent and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.assistant.AssistantActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyActivity;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
import com.sellevik.commercialtravellerhelp.adapter.SubAdapter;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Serves as the item-click listener for the province, city and district lists of the region popup.
 * Button clicks come through the overridden onClick, which calls the superclass first.
 */
public class SchedulelMapActivity extends MyMapActivity implements
		AdapterView.OnItemClickListener {
	SqliteDao dao;
	SubAdapter adapter, adapter1, adapter2;
	private Button btn_dq;
	Button btn_qu;
	private ListView list_top;
	private ListView listview_province;
	private ListView listview_city;

	private ListView listview_area;
	private LinearLayout btn_search;
	private EditText et_address;
	/** 定位客户位置标记 */
	private ImageView client_location_mark;
	/**
	 * add holds the address string from the last geocode or keyword pick. city_name is passed to
	 * the keyword lookup and is replaced by a location fix or a district pick. location_a starts
	 * from the "location_a" extra and takes the name of a picked district.
	 */
	private String add, city, city_name, location_a;
	/**
	 * geo is the point that will be returned. It is set by a keyword pick, a geocode, a location
	 * fix, the assistant screen result, setAddress and map panning, and the confirm button refuses
	 * while it is null.
	 */
	private LatLng geo, geo1;
	private PopupWindow popWindow;
	private View popview;
	private TextView povince_city;
	private RelativeLayout rl_top;
	private SubAdapter adapter_area;
	private Sub1Adapter adapter_city, adapter_province;
	private Sub2Adapter adapter_list_top2;
	private SubAdapter adapter_list_top;
	private E_BUTTON_TYPE mCurBtnType;
	LocationClient mLocClient;
	ArrayList<Map<String, String>> maps, maps1, maps2;
	/**
	 * position4 is the row highlighted in the district dropdown of show_pop, updated on each pick
	 * there.
	 */
	private int position1, position2, position3, position4;

	/**
	 * Static, so one list is shared by every instance of this activity and outlives it; onCreate
	 * and show_pop_location clear or replace it before refilling. Each entry maps "name" to a city
	 * name and "city" to its region id.
	 */
	private static ArrayList<Map<String, String>> cityData = new ArrayList<Map<String, String>>();

	/**
	 * Comma-separated province ids from the intent. When empty, filterSelectProvince and
	 * filterSelectProvince_name fall back to the logged-in user's info.
	 */
	private String select_province_id;
	private String select_city_id;
	private String address;
	/**
	 * cid, aid and pid are the region ids of the chosen city, district and province, written into
	 * the result under "city", "area" and "province".
	 */
	private String cid;
	private String aid;
	private String pid;

	public MyLocationListenner myListener = new MyLocationListenner();
	private LinearLayout ll_show_dialog;
	private TextView popupText = null;
	private View viewCache = null;
	MapView mMapView = null;
	private BaiduMap mMap = null;
	private HashMap<String, String> map = new HashMap<String, String>();
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	Button requestLocButton = null;
	boolean isRequest = false;
	boolean isFirstLoc = true;
	/**
	 * Gates the text watcher's keyword lookup. In this class it first becomes true at the end of a
	 * location-driven setAddress, so typing starts lookups only after that. It is set false around
	 * each programmatic setText so that text does not start another lookup.
	 */
	private boolean isSet = false;
	private boolean isjz = false;

	/**
	 * Reads the extras, wires the views and click handlers, and creates the GeoCoder before any
	 * geocode can run. If a non-empty "address" extra is present, it rebuilds the region lists and
	 * the map point from the extras. Otherwise it starts the location client, whose result arrives
	 * in MyLocationListenner.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);
		dao = new SqliteDao(this);

		mCurBtnType = E_BUTTON_TYPE.LOC;

		cid = getIntent().getStringExtra("cid");
		// With "is_all" true, the province list comes from the whole region table. Otherwise it is
		// limited to the provinces named by select_province_id or the user's info.
		isAllArea = getIntent().getBooleanExtra("is_all", false);
		select_province_id = getIntent().getStringExtra("select_province_id");
		select_city_id = getIntent().getStringExtra("select_city_id");
		city_name = getIntent().getStringExtra("city_name");

		mMapView = (MapView) findViewById(R.id.bmapView);

		btn_qu = (Button) findViewById(R.id.btn_dq1);
		btn_qu.setOnClickListener(this);
		// The placeholder stays until a district is picked in show_pop.
		btn_qu.setText("请选择地区");
		location_a = getIntent().getStringExtra("location_a");

		povince_city = (TextView) findViewById(R.id.address);
		client_location_mark = (ImageView) findViewById(R.id.client_location_mark);
		povince_city.setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		findViewById(R.id.ll_assiant).setOnClickListener(this);
		mMap = mMapView.getMap();
		mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		mMapView.showZoomControls(true);
		// Geocode and reverse-geocode results both come back through listener, so it must be
		// registered before the first request.
		search = GeoCoder.newInstance();
		search.setOnGetGeoCodeResultListener(listener);
		btn_search = (LinearLayout) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		et_address = (EditText) findViewById(R.id.search_content);
		// This local shadows the field of the same name. A non-empty value selects the restore
		// branch below.
		String address = getIntent().getStringExtra("address");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		// The hint banner shows until btn_delete stores "go" under "isFirstClick".
		if (!"go".equals(SharedPreferencesManager.getInstance(mContext).get(
				"isFirstClick"))) {
			rl_top.setVisibility(View.VISIBLE);
		}

		et_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// value is the text last written by code. Skipping when the text equals it stops a
				// keyword pick's own setText from starting a new lookup.
				if (!("" + et_address.getText()).equals(value)) {
					if (isSet) {
						setWordKeyScdule(findViewById(R.id.ll_main), ""
								+ et_address.getText(), city_name,
								new KeyWordCallBack() {

									@Override
									public void callBack(PoiInfo info) {
										// isSet is dropped while the picked name is written so the
										// watcher ignores it, then restored so later typing
										// searches again.
										isSet = false;
										et_address.setText(info.name);
										isSet = true;
										value = info.name;
										add = info.address;
										geo = info.location;
										client_location_mark
												.setVisibility(View.VISIBLE);

										findViewById(
												R.id.client_location_mark_1)
												.setVisibility(View.VISIBLE);
										Message msg = new Message();
										msg.what = 1;
										msg.obj = add;
										MapStatusUpdate u = MapStatusUpdateFactory
												.newLatLng(geo);
										mMap.setMapStatus(u);
										mHandler.sendMessage(msg);
										// Asks for the region names of the picked point. The
										// answer reaches setAddress with isLocation still false,
										// so the place name just written is kept.
										search.reverseGeoCode(new ReverseGeoCodeOption().location(geo));
									}
								});
					}
				}
			}
		});
		// Must run after mMap is obtained; it makes each finished pan or zoom move geo to the new
		// map centre.
		initListener();

		// The keyword result panel starts hidden and is hidden again when a search starts.
		findViewById(R.id.ll_main).setVisibility(View.GONE);
		mMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// High-accuracy mode with GPS, no cached fix and address details. bd09ll asks for
		// coordinates in the map's own latitude/longitude system, so fixes can be placed on the
		// map directly.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.disableCache(true);// 禁止启用缓存定位
		option.setScanSpan(0);// 设置发起定位请求的间隔时间为0s
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		mLocClient.setLocOption(option);

		// Restore path: "location" is the region label, "cid", "aid" and "province" are region
		// ids, and "tel_code", "lat" and "lng" come back as they were returned earlier.
		if (!TextUtils.isEmpty(address)) {
			String add = getIntent().getStringExtra("location");
			povince_city.setText(add);
			cid = getIntent().getStringExtra("cid");
			aid = getIntent().getStringExtra("aid");
			pid = getIntent().getStringExtra("province");
			tel_code = getIntent().getStringExtra("tel_code");
			if (isAllArea) {
				data_province.clear();
				// selectedAddress is called with "1","0" for the province list, "2" and a province
				// id for its cities, and "3" and a city id for its districts. Rows carry "name"
				// and "region_id".
				ArrayList<Map<String, String>> postion = dao
						.selectedAddress("1", "0");
				for (int i = 0; i < postion.size(); i++) {
					// Records which row holds the saved province so the popup can highlight it. If
					// no row matches, the index keeps its previous value, 0 on a fresh start.
					if (postion.get(i).get("region_id").equals(pid)) {
						postion_province = i;
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", postion.get(i).get("name"));
					map.put("city", postion.get(i).get("region_id"));
					data_province.add(map);
				}
			} else {
				// The label and the id string are split on commas and paired by index. For
				// example, "A,B" with "11,12" gives {A,11} and {B,12}. The id string needs at
				// least as many parts as the label.
				String[] split = add.split(",");
				String provice_id = filterSelectProvince(select_province_id);
				String[] split1 = provice_id.split(",");
				data_province.clear();
				for (int i = 0; i < split.length; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", split[i]);
					map.put("city", split1[i]);
					// Each single id is compared with the stored province id.
					if (split1[i].equals(pid)) {
						postion_province = i;
					}
					data_province.add(map);
				}
			}
			// Loads the cities of the chosen province and finds the saved city's index. The
			// district lookup below reads cityData at that index, so the province must have at
			// least one city.
			cityData.clear();
			ArrayList<Map<String, String>> postion1 = dao.selectedAddress("2",
					data_province.get(postion_province).get("city"));
			for (int i = 0; i < postion1.size(); i++) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("name", "" + postion1.get(i).get("name"));
				map1.put("city", "" + postion1.get(i).get("region_id"));
				if (("" + postion1.get(i).get("region_id")).equals(cid)) {
					postion_city = i;
				}
				cityData.add(map1);
			}

			areaData.clear();
			ArrayList<Map<String, String>> areas = dao.selectedAddress("3",
					cityData.get(postion_city).get("city"));
			areaData.addAll(areas);
			// Only the index of the saved district is used from this loop; areaData keeps the rows
			// as the database returned them.
			for (int i = 0; i < areaData.size(); i++) {
				HashMap<String, String> aMap = new HashMap<String, String>();
				aMap.put("name", "" + areaData.get(i).get("name"));
				aMap.put("city", "" + areaData.get(i).get("region_id"));

				if (("" + areaData.get(i).get("region_id")).equals(aid)) {
					postion_area = i;
				}
			}

			// isSet is still false here, so writing the saved text starts no keyword lookup.
			et_address.setText(address);
			// A missing or non-numeric "lat" or "lng" lands in the catch. geo then stays unset and
			// the map stays where it is, so confirming will ask for a search first.
			try {
				String lat = getIntent().getStringExtra("lat");
				String lng = getIntent().getStringExtra("lng");
				geo = new LatLng(Double.parseDouble(lat), Double
						.parseDouble(lng));
				findViewById(R.id.client_location_mark_1).setVisibility(
						View.VISIBLE);
				client_location_mark.setVisibility(View.VISIBLE);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
				mMap.setMapStatus(u);
			} catch (Exception e) {
			}

		} else {
			mLocClient.start();
		}
		setTitle("选择地址");

		// The draw-frame callback is attached only once the map has loaded.
		mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				mMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {

					@Override
					public void onMapDrawFrame(GL10 gl, MapStatus status) {
						// On every frame, geo follows the point under the target screen position,
						// but only after geo has been set once.
						if (geo != null) {
							Projection projection = mMap.getProjection();
							Point target = status.targetScreen;
							geo = projection.fromScreenLocation(target);
						}
					}

					@Override
					public void onMapDrawFrame(MapStatus status) {

					}
				});
			}
		});
		findViewById(R.id.activit_location_boot_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(MapBootpageActivity.class);
			}
		});
		// The guide page opens while no "create_map_alert" value is stored.
		if (Tools.isNull(SharedPreferencesManager.getInstance(mContext).get("create_map_alert"))){
			startActivity(MapBootpageActivity.class);
		}
	}


	/**
	 * Of the four status callbacks, only the finish event acts.
	 */
	private void initListener() {
		mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				updateMapState(mapStatus);
			}
		});
	}

	/**
	 * 地图状态变化结束后触发---记录当前地图中心点的LatLng
	 * @param status 地图当前状态
	 */
	private void updateMapState(MapStatus status) {
		LatLng target = status.target;
		double latitude = target.latitude;
		double longitude = target.longitude;
		// Unlike the draw-frame callback, this sets geo even when it was null, so any finished pan
		// gives the confirm button a point.
		geo = new LatLng(latitude, longitude);
	}
	/**
	 * Indices into data_province, cityData and areaData of the current selection. They feed the
	 * adapters' highlighted rows and the lookups in onItemClick and the search button.
	 */
	private int postion_city = 0;
	private int postion_province = 0;

	private int postion_area = 0;

	/**
	 * Builds the three-column region popup, reloading the province, city and district lists from
	 * the database each time it opens, and anchors it under the region label.
	 */
	public void show_pop_location() {

		popview = LayoutInflater.from(this).inflate(
				R.layout.pop_show_type, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		LinearLayout layout = (LinearLayout) popview.findViewById(R.id.ll1);
		layout.setBackgroundResource(R.drawable.pop_bg3);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		listview_city = (ListView) popview.findViewById(R.id.listview_type);
		listview_province = (ListView) popview
				.findViewById(R.id.listview_province);
		ll_show_dialog = (LinearLayout) popview
				.findViewById(R.id.ll_show_dialog);
		listview_area = (ListView) popview.findViewById(R.id.listview_zd);
		listview_city.setOnItemClickListener(this);
		listview_area.setOnItemClickListener(this);
		// Puts a new list in the static field before the adapters are bound, so the adapters and
		// later clicks share this instance.
		cityData = new ArrayList<Map<String, String>>();
		cityData.clear();
		areaData.clear();

		if (isAllArea) {
			data_province.clear();
			ArrayList<Map<String, String>> postion = dao.selectedAddress("1",
					"0");
			for (int i = 0; i < postion.size(); i++) {
				if (postion.get(i).get("region_id").equals(pid)) {
					postion_province = i;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", postion.get(i).get("name"));
				map.put("city", postion.get(i).get("region_id"));
				data_province.add(map);
			}
		} else {
			// In restricted mode, names come from the user's location or from
			// dao.selectedProvince, and ids from filterSelectProvince. They are split on commas
			// and paired by index.
			String province_name = filterSelectProvince_name(select_province_id);
			String[] split_name = province_name.split(",");

			String provice_id = filterSelectProvince(select_province_id);
			String[] split1 = provice_id.split(",");
			data_province.clear();
			for (int i = 0; i < split_name.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", split_name[i]);
				map.put("city", split1[i]);
				data_province.add(map);
			}
		}
		listview_province.setVisibility(View.VISIBLE);
		// Clamps an index left over from a longer list. For example, index 5 from all-area mode
		// with a two-province list becomes 0.
		if (postion_province >= data_province.size()) {
			postion_province = 0;
		}
		cityData.clear();
		ArrayList<Map<String, String>> postion1 = dao.selectedAddress("2",
				data_province.get(postion_province).get("city"));
		for (int i = 0; i < postion1.size(); i++) {
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("name", "" + postion1.get(i).get("name"));
			map1.put("city", "" + postion1.get(i).get("region_id"));
			cityData.add(map1);
		}
		areaData.clear();
		// Districts are loaded only when the remembered city index is inside the new city list;
		// otherwise the district column stays empty.
		if (cityData.size() > postion_city) {
			List<Map<String, String>> areas = dao.selectedAddress("3", cityData
					.get(postion_city).get("city"));
			areaData.addAll(areas);
		}

		// The label's arrow flips while the popup is open, and onDismiss flips it back.
		show_jt(povince_city, true);
		adapter_city = new Sub1Adapter(this, cityData, postion_city);

		adapter_province = new Sub1Adapter(this, data_province, postion_province);
		adapter_area = new SubAdapter(this, areaData,
				postion_area);
		listview_city.setAdapter(adapter_city);

		listview_area.setAdapter(adapter_area);
		listview_province.setAdapter(adapter_province);
		listview_city.setOnItemClickListener(this);

		listview_province.setOnItemClickListener(this);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		// On API 24 and above, the popup is rebuilt with an explicit size and shown at an absolute
		// offset instead of as a drop-down. With a 1920 px screen, 60 px status bar and y_bottom
		// 300, it is 1560 px tall and placed at y 360. The instance built above is replaced, and
		// its outside-touch and background settings are repeated.
		if (Build.VERSION.SDK_INT >= 24) {
			int y_bottom = povince_city.getHeight() + re_head.getHeight();
			popWindow = new PopupWindow(popview, Utility.getsW(mContext),
					Utility.getsH(mContext) - y_bottom -Utility.getStatusBarHeight(mContext), true);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.setOutsideTouchable(true);
			popWindow.showAtLocation(povince_city, Gravity.NO_GRAVITY, 0, y_bottom+Utility.getStatusBarHeight(mContext));
		} else {
			popWindow.showAsDropDown(povince_city);
		}

		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				show_jt(povince_city, false);
			}
		});
	}

	/**
	 * Sets the arrow as the label's right-hand drawable: the up image while the popup is open, the
	 * down image after it closes.
	 */
	public void show_jt(TextView tv, boolean isShow) {

		Drawable nav_up = null;
		if (isShow) {
			nav_up = getResources().getDrawable(R.drawable.btn_pack_up);
		} else {
			nav_up = getResources().getDrawable(R.drawable.btn_drop_down_green);
		}
		// 这一步必须要做,否则不会显示.

		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		tv.setCompoundDrawables(null, null, nav_up, null); // 设置图片在文字的哪个方向

	}

	/**
	 * Handles results of geocode and reverseGeoCode requests made through search.
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// Closes the progress dialog that geocode opened, before the result is checked.
			endDialog(false);
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 详细地址没有搜索到
				ToastHelper.show(SchedulelMapActivity.this, "定位失败，请确定地址是否正确");
				return;
			} else {
				add = result.getAddress();
				geo = result.getLocation();

				client_location_mark.setVisibility(View.VISIBLE);
				findViewById(R.id.client_location_mark_1).setVisibility(
						View.VISIBLE);
				// When isnull is set and issearch is clear, the geocoded point is returned
				// straight away in the same result map the confirm dialog builds. Otherwise the
				// map is only centred on it.
				if (isnull && !issearch) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("province", pid);
					map.put("city", cid);
					map.put("area", aid);
					map.put("location", "" + povince_city.getText());
					map.put("address", "" + et_address.getText());
					map.put("lat", "" + geo.latitude);
					map.put("lng", "" + geo.longitude);
					map.put("location_a", "" + btn_qu.getText());
					map.put("tel_code", tel_code);
					Intent intent = new Intent(SchedulelMapActivity.this,
							PharmacyActivity.class);
					intent.putExtra("map", map);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = add;
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
					mMap.setMapStatus(u);
					mHandler.sendMessage(msg);
				}
			}

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			String province = result.getAddressDetail().province;
			String city = result.getAddressDetail().city;
			String district = result.getAddressDetail().district;
			// Street and number are joined with no separator, and this text becomes the address
			// field through setAddress when the point came from the request-code-43 screen, which
			// sets isLocation; a keyword pick keeps the place name it wrote.
			String street = result.getAddressDetail().street
					+ result.getAddressDetail().streetNumber;
			setAddress(street, province, city, district,
					result.getLocation().latitude, result.getLocation().longitude);
		}
	};

	public boolean issearch = false;

	/**
	 * 发起检索
	 */
	GeoCoder search;
	/**
	 * The city option narrows the search. The address passed in is the region label joined with
	 * the detail text.
	 */
	public void geocode(String address, String city) {
		showDialog(false,"定位中..");
		search.geocode(new GeoCodeOption().city(city).address(address));
	}

	// 定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			endDialog(false);
			if (location == null) {
				ToastHelper.show(SchedulelMapActivity.this, "定位失败，请重试");
				return;
			}
			switch (location.getLocType()) {
			case BDLocation.TypeGpsLocation:
			case BDLocation.TypeNetWorkLocation:
			case BDLocation.TypeOffLineLocation:
			case BDLocation.TypeOffLineLocationNetworkFail:
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mMap.setMyLocationData(locData);
				MyLocationConfiguration config = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true,
						getViewBitmap());
				mMap.setMyLocationConfigeration(config);
				// Like the draw-frame callback, it replaces geo only when one already exists;
				// setAddress below sets it in any case.
				if (geo != null) {
					LatLng geo1 = new LatLng(location.getLatitude(),
							location.getLongitude());
					geo = geo1;
					client_location_mark.setVisibility(View.VISIBLE);
					findViewById(R.id.client_location_mark_1).setVisibility(
							View.VISIBLE);
				}
				city_name = location.getCity();
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(location.getLatitude(), location
								.getLongitude()));
				mMap.setMapStatus(u);

				String province = location.getAddress().province;
				String city = location.getAddress().city;
				String district = location.getAddress().district;
				String street = location.getAddress().street
						+ location.getAddress().streetNumber;

				// Must be set before setAddress, which reads and clears it when deciding whether
				// to overwrite the detail text.
				isLocation = true;
				setAddress(street, province, city, district,
						location.getLatitude(), location.getLongitude());
				isFirstLoc = false;
				break;
			// Permission and network failures show a message. Any other result type falls through
			// the switch without one.
			case BDLocation.TypeCriteriaException:
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
				break;
			case BDLocation.TypeNetWorkException:
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
				break;
			case BDLocation.TypeServerError:
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
				break;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Asks the running client for another fix and shows a short toast.
	 */
	public void requestLocClick() {
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the current city's districts in a drop-down as wide as btn_qu. A pick sets aid and
	 * tel_code from that row and shows its name on the button.
	 */
	public void show_pop() {
		popview = LayoutInflater.from(this)
				.inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, btn_qu.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		list_top = (ListView) popview.findViewById(R.id.list_top);

		adapter_area = new SubAdapter(this, areaData, position4);
		list_top.setAdapter(adapter_area);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				position4 = position;
				popWindow.dismiss();
				btn_qu.setText("" + areaData.get(position).get("name"));
				aid = "" + areaData.get(position).get("region_id");
				tel_code = "" + areaData.get(position).get("tel_code");
			}
		});

		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(btn_qu);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Checks run in order: a district, then detail text, then a map point. isnull is set once
		// a district exists, even if a later check returns.
		case R.id.btn_ok:
			if (Tools.isNull(aid)) {
				ToastHelper.show(this, "请选择地区");
				return;
			}
			isnull = true;
			if (TextUtils.isEmpty(et_address.getText())) {
				ToastHelper.show(this, "请输入具体地址");
				return;
			}
			isDw = true;
			issearch = false;
			if (geo == null) {
				ToastHelper.show(this, "请点击“搜索”，在地图中查找已输入的地址");
				return;
			} else {
				showTsDialog();
			}
			break;
		case R.id.btn_search:
			if (TextUtils.isEmpty(et_address.getText())) {
				ToastHelper.show(this, "请输入具体地址");
				return;
			}
			// Search is refused while the region label still shows the placeholder.
			if("请选择地区".equals(povince_city.getText())){
				ToastHelper.show(this, "请选择地区");
				return;
			}
			issearch = true;
			isDw = true;
			findViewById(R.id.ll_main).setVisibility(View.GONE);
			// Needs at least one entry in cityData, because the city name at postion_city limits
			// the geocode.
			geocode(povince_city.getText() + "" + et_address.getText(), cityData
					.get(postion_city).get("name"));

			break;
		case R.id.btn_location:
			isFirstLoc = false;
			showDialog(false,"定位中..");
			// A stopped client is started; a running one is asked for a new fix. The answer
			// arrives in MyLocationListenner.
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			} else {
				mLocClient.start();
			}

			break;
		case R.id.btn_delete:
			SharedPreferencesManager.getInstance(mContext).save("isFirstClick",
					"go");
			rl_top.setVisibility(View.GONE);
			break;
		case R.id.btn_dq1:// 区
			show_pop();
			break;
		case R.id.address:// 总地区
			show_pop_location();
			break;
		// The assistant screen is opened with request code 43, and its returned coordinates are
		// handled in onActivityResult.
		case R.id.ll_assiant:// 获取坐标
		Intent intent = new Intent(mContext, AssistantActivity.class);
			intent.putExtra("boolpostion", true);
			this.startActivityForResult(intent, 43);
			break;
		default:
			break;
		}
	}

	/**
	 * Text written into et_address by code. The watcher compares against it to skip its own
	 * updates.
	 */
	private String value = "";
	private boolean isAllArea = false;

	private ArrayList<HashMap<String, Object>> ph_hos_data = new ArrayList<HashMap<String, Object>>();
	private ArrayList<Map<String, String>> data_province = new ArrayList<Map<String, String>>();

	private ArrayList<Map<String, String>> areaData = new ArrayList<Map<String, String>>();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int val = msg.what;
		}
	};
	private boolean isDw = true;

	/**
	 * The area telephone code sent back in the result. It is filled from the extras, a district
	 * row in show_pop or the first row for the city on a popup pick.
	 */
	private String tel_code = "";
	private boolean isnull = false;
	/**
	 * address is the street text and etadd, cit and district are the province, city and district
	 * names. Each level matches when a table name contains the reported name or the reverse. For
	 * example, a reported "Hubei Province" matches a row "Hubei". The loops do not break, so the
	 * last matching row wins, and each level is searched only under the match above it.
	 */
	private void setAddress(String address, String etadd, String cit,
			String district, double latitude, double longtude) {
		String lat = latitude + "";// 纬度
		String lng = longtude + "";// 经度
		// 利用搜索的经纬度设置，如果设置的是当前位置就需要用到定位中的经纬度
		if (!Tools.isNull(lat) && !Tools.isNull(lng)) {
			geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
			client_location_mark.setVisibility(View.VISIBLE);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(geo);
			mMap.setMapStatus(u);
		}

		data_province.clear();
		ArrayList<Map<String, String>> postion = dao.selectedAddress("1", "0");

		boolean isEqual_P = false;
		boolean isEqual_C = false;
		boolean isEqual_A = false;
		for (int i = 0; i < postion.size(); i++) {

			if (postion.get(i).get("name").contains(etadd)
					|| etadd.contains(postion.get(i).get("name"))) {
				postion_province = i;
				pid = postion.get(i).get("region_id");
				isEqual_P = true;
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", postion.get(i).get("name"));
			map.put("city", postion.get(i).get("region_id"));
			data_province.add(map);
		}
		// With no province match, it returns with pid, cid and aid unchanged; only the province
		// list has been refilled.
		if (!isEqual_P) {
			return;
		}

		cityData.clear();
		ArrayList<Map<String, String>> postion1 = dao.selectedAddress("2", pid);

		for (int k = 0; k < postion1.size(); k++) {
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("name", "" + postion1.get(k).get("name"));
			map1.put("city", "" + postion1.get(k).get("region_id"));
			if (("" + postion1.get(k).get("name")).contains(cit)
					|| cit.contains(("" + postion1.get(k).get("name")))) {
				postion_city = k;
				cid = "" + postion1.get(k).get("region_id");
				isEqual_C = true;
			}
			cityData.add(map1);
		}
		// With no city match, the earlier ids are cleared and indices reset, so the user must pick
		// a region again before confirming.
		if (!isEqual_C) {

			postion_area = 0;
			postion_city = 0;
			postion_province = 0;
			cid = "";
			aid = "";
			pid = "";
			return;
		}

		areaData.clear();
		if (Tools.isNull(cid)) {
			cid = cityData.get(postion_city).get("city");
		}
		ArrayList<Map<String, String>> areas = dao.selectedAddress("3", cid);

		areaData.addAll(areas);
		for (int i = 0; i < areaData.size(); i++) {
			HashMap<String, String> aMap = new HashMap<String, String>();
			aMap.put("name", "" + areaData.get(i).get("name"));
			aMap.put("city", "" + areaData.get(i).get("region_id"));
			if ((areaData.get(i).get("name").contains(district))
					|| district.contains(("" + areaData.get(i).get("name")))) {
				postion_area = i;
				aid = "" + areaData.get(i).get("region_id");
				isEqual_A = true;
			}
		}
		// The same reset applies when no district matches, so a partial match never leaves a mixed
		// selection.
		if (!isEqual_A) {

			postion_area = 0;
			postion_city = 0;
			postion_province = 0;
			cid = "";
			aid = "";
			pid = "";
			return;
		}
		// The label is the three names joined with no separator.
		povince_city.setText(etadd + cit + district);
		// Only location-driven calls replace the detail text with the street. isSet is dropped
		// around setText, and afterwards it is true, which turns on keyword lookups.
		if (isLocation) {
			isLocation = false;
			value = address;
			isSet = false;
			et_address.setText(value);
			isSet = true;

		}
	}

	private boolean isLocation = false;

	@Override
	protected void onPause() {
		// MapView must receive the activity's pause, resume and destroy calls.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped and its listener removed before the map view is destroyed.
		if (mLocClient != null)
			mLocClient.stop();
		mLocClient.unRegisterLocationListener(myListener);
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}

	/**
	 * One handler serves the three popup lists, told apart by the list's view id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

		switch (parent.getId()) {
		case R.id.listview_type:
			// Picking a city reloads its districts into the shared list and passes the new index
			// to the city adapter.
			postion_city = postion;
			areaData.clear();

			ArrayList<Map<String, String>> areas = dao.selectedAddress("3",
					cityData.get(postion_city).get("city"));
			areaData.addAll(areas);
			adapter_city.setFoodpoition(postion_city);
			adapter_area.notifyDataSetChanged();
			break;
		case R.id.listview_province://省
			postion_province = postion;

			cityData.clear();
			areaData.clear();
			// Picking a province resets to its first city and loads that city's districts, so the
			// province needs at least one city.
			postion_city = 0;
			postion_area = 0;
			ArrayList<Map<String, String>> postion1 = dao.selectedAddress("2",
					data_province.get(postion).get("city"));
			for (int i = 0; i < postion1.size(); i++) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("name", "" + postion1.get(i).get("name"));
				map1.put("city", "" + postion1.get(i).get("region_id"));
				cityData.add(map1);
			}

			areaData.addAll(dao
					.selectedAddress("3", cityData.get(postion_city).get("city")));
			adapter_province.notifyDataSetChanged();

			adapter_city.notifyDataSetChanged();

			adapter_area.notifyDataSetChanged();
			adapter_province.setFoodpoition(postion_province);

			break;
		case R.id.listview_zd:
			// Picking a district commits the whole selection: ids, label, city name and telephone
			// code. It then closes the popup.
			postion_area = postion;
			aid = "" + areaData.get(postion_area).get("region_id");
			location_a = "" + areaData.get(postion_area).get("name");
			if(cityData.size()<postion_city){
				return;
			}
			povince_city.setText(
					(data_province.size()<=postion_province?"" : "" + data_province.get(
							postion_province).get("name")
							) +
							cityData.get(postion_city).get("name")
							+ "" + areaData.get(postion_area).get("name"));
			city_name = cityData.get(postion_city).get("name");
			cid = "" + cityData.get(postion_city).get("city");
			pid = data_province.get(postion_province).get("city");
			// The telephone code is read from the first row selectedAddress1 returns for the
			// chosen city.
			tel_code = dao.selectedAddress1("2",cityData.get(postion_city).get("city")).get(0).get("tel_code");
			popWindow.dismiss();
			break;
		}
	}

	/**
	 * Returns the comma-separated province ids passed in, or the user's province when none were
	 * given.
	 */
	private String filterSelectProvince(String select_province_id_) {
		String province_id_ = null;
		if (Tools.isNull(select_province_id_)) {
			province_id_ = CtHelpApplication.getInstance().getUserInfo()
					.getProvince();
		} else {
			province_id_ = select_province_id_;
		}
		return province_id_;

	}

	/**
	 * Returns the names matching filterSelectProvince, from the user's location or from a database
	 * lookup of the given ids.
	 */
	private String filterSelectProvince_name(String select_province_id_) {
		String province_id_ = null;
		if (Tools.isNull(select_province_id_)) {
			province_id_ = CtHelpApplication.getInstance().getUserInfo()
					.getLocation();
		} else {
			province_id_ = dao.selectedProvince(select_province_id_);
		}
		return province_id_;

	}

	/**
	 * Every OK result, whatever its request code, is read as "lat" and "lng" strings. In this
	 * class, only request 43 is started for a result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode!=Activity.RESULT_OK){
			return;
		}
		String lat = data.getStringExtra("lat");
		String lng = data.getStringExtra("lng");
		geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

		if (geo != null) {
			client_location_mark.setVisibility(View.VISIBLE);
			findViewById(R.id.client_location_mark_1).setVisibility(
					View.VISIBLE);
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(new LatLng(geo.latitude, geo.longitude));
			mMap.setMapStatus(u);

			mHandler.sendEmptyMessage(1);
			// isLocation is set before the reverse geocode, so setAddress also writes the street
			// into the detail field.
			isLocation = true;
			search.reverseGeoCode(new ReverseGeoCodeOption().location(geo));
		}
	}
	/**
	 * 输入详细地址并定位后，弹出确认对话框，确认地址正确后返回结果---二次验证
	 */
	public void showTsDialog(){
		final Dialog dialog = new Dialog(mContext,R.style.dialog);
		View contentView = getLayoutInflater().inflate(R.layout.dialog_ts_point, null);
		contentView.findViewById(R.id.btn_sc).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("city", cid);
				map.put("area", aid);
				map.put("province", pid);
				map.put("location", "" + povince_city.getText());
				map.put("address", "" + et_address.getText());
				map.put("lat", "" + geo.latitude);
				map.put("lng", "" + geo.longitude);
				map.put("location_a", "" + btn_qu.getText());
				map.put("tel_code", tel_code);
				Intent intent = new Intent(SchedulelMapActivity.this,
						PharmacyActivity.class);
				intent.putExtra("map", map);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		contentView.findViewById(R.id.btn_fq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Only LOC is assigned in this class, in onCreate.
	 */
	private enum E_BUTTON_TYPE {
		LOC, COMPASS, FOLLOW
	}
}
