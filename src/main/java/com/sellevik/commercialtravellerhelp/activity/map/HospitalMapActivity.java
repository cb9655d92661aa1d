/*
 * Lets the user pick an address on a map and hands it back to the caller as a result Intent
 * carrying province, city and district ids, a region label, the typed address, coordinates, the
 * district text and a tel code. Region choices come from SqliteDao lookups, level "2" for a
 * province's cities and level "3" for a city's districts, copied into lists that the pop-up
 * adapters display. The selection indexes, the ids pid/cid/aid and the point geo are shared state
 * rewritten by the pickers, the location listener, the geocoder listener and the
 * keyword-suggestion callback. onCreate seeds that state from intent extras or starts a one-shot
 * location fix. Later fixes and reverse-geocode results go through setAddress to line up the
 * pickers. The search button geocodes the typed text, and btn_ok packages everything into the
 * result once geo is set.
 */
package com.sellevik.commercialtravellerhelp.activity.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapDrawFrameCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/***
 * 医院地图
 * 
 */
public class HospitalMapActivity extends MyMapActivity implements AdapterView.OnItemClickListener {
	/**
	 * Static, so one list is shared by every instance of this activity in the process; each row
	 * maps "name" to a city name and "city" to its region id, and onCreate, show_pop_location and
	 * setAddress clear and refill it.
	 */
	private static ArrayList<Map<String, String>> cityData = new ArrayList<Map<String, String>>();// 城市列表
	SubAdapter adapter,adapter1,adapter2;
	private Sub1Adapter adapter_city,adapter_province;
	private SubAdapter adapter_area,adapter_list_top;
	private Sub2Adapter adapter_list_top2;
	private String city_name;
	/**
	 * Map center recorded when a map status change finishes; 0 counts as "not recorded", and
	 * btn_ok falls back to geo if either value is 0.
	 */
	private double latHand = 0, lngHand = 0;
	private String city;
	public MyLocationListenner myListener = new MyLocationListenner();
	private E_BUTTON_TYPE mCurBtnType;
	LocationClient mLocClient;
	SqliteDao dao;
	ArrayList<Map<String, String>> maps, maps1, maps2;
	private String cid, aid, pid, location_a;
	private TextView povince_city;
	private PopupWindow popWindow;
	private ListView listview_city;
	private ListView listview_province;
	private ListView listview_area, list_top;
	private LinearLayout ll_show_dialog;
	private View popview;
	private String select_city_id, select_province_id;
	/**
	 * city2, province and address1 hold the "city1", "province1" and "address1" extras, which
	 * switch onCreate into the branch that restores a previously saved address.
	 */
	private String address, city2 = "", province = "", address1 = "";
	// UI相关
	private LinearLayout btn_search;// 搜索按钮
	private TextView popupText = null; // 泡泡view
	private View viewCache = null;
	private ImageView client_location_mark;
	// 地图相关
	MapView mMapView = null; // 地图View
	private BaiduMap mMap = null;
	private Button btn_dq;
	Button btn_qu;// 区按钮
	GeoCoder search;
	private HashMap<String, String> map = new HashMap<String, String>();
	// 搜索相关
	private LatLng geo, geo1;
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	Button requestLocButton = null;
	boolean isRequest = false;// 手动点击定位标志
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Gates the text watcher: only while true does typing start a keyword lookup, and code that
	 * writes the box itself sets it false around setText so its own text does not start another
	 * lookup.
	 */
	private boolean isSet = false;
	/**
	 * value is the name last written into the box by a suggestion; the watcher skips the lookup
	 * while the text still equals it.
	 */
	private String add, value = "";
	private EditText et_address; // 输入框收索地址（不是关键字搜索之类，仅将编辑框中的地址置于定位中搜索地址中）
	private boolean isgo = false;
	/**
	 * Set by every finished map status change and cleared only by the search button; while true,
	 * btn_ok prefers latHand/lngHand over geo.
	 */
	private boolean isHand = false;// 是否手动拖动过地图
	private boolean isDw = true;

	private int position1, position2, position3, position4;
	/**
	 * Indexes into data_province, cityData and areaData for the current pick; lookups such as
	 * cityData.get(postion_city) need them to stay within the list most recently refilled.
	 */
	private int postion_city = 0, postion_province = 0, postion_area = 0;// Spinner
																		// 中选中的位置
	private String is_sign_range;

	/**
	 * Reads the caller's extras, sets up the map, geocoder and a one-shot location client, then
	 * fills the region lists in one of two ways. With no "address" and no "location" extra, it
	 * takes lat/lng extras or locates the device. Otherwise it restores the passed province, city
	 * and district selection and address text.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);
		
		dao = new SqliteDao(this);
		mCurBtnType = E_BUTTON_TYPE.LOC;
		cid = getIntent().getStringExtra("cid");
		is_sign_range = getIntent().getStringExtra("is_sign_range");
		select_province_id = getIntent().getStringExtra("select_province_id");// 获取用户选择的省份id，默认是登陆省份
		select_city_id = getIntent().getStringExtra("select_city_id");// 获取用户选择的地区id，默认是登陆地区
		city_name = getIntent().getStringExtra("city_name");// 城市名字
		if (select_province_id == null) {
			final String location = CtHelpApplication.getInstance().getUserInfo().getLocation();
			select_province_id = "";
		}
		select_province_id = "";
		mMapView = (MapView) findViewById(R.id.bmapView);

		btn_qu = (Button) findViewById(R.id.btn_dq1);
		btn_qu.setOnClickListener(this);
		btn_qu.setText("请选择地区");
		location_a = getIntent().getStringExtra("location_a");

		povince_city = (TextView) findViewById(R.id.address);
		client_location_mark = (ImageView) findViewById(R.id.client_location_mark);
		povince_city.setOnClickListener(this);
		
		findViewById(R.id.ll_assiant).setOnClickListener(this);

		// 地图初始化
		mMap = mMapView.getMap();
		// Zoom level 18 is applied before any centering, so each later newLatLng update keeps this
		// street-level zoom.
		mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		mMapView.showZoomControls(false);
		SDKInitializer.initialize(getApplicationContext());
		search = GeoCoder.newInstance();
		// The geocode results from the search button and the reverse-geocode results from the
		// assistant return both arrive in the listener field below.
		search.setOnGetGeoCodeResultListener(listener);
		initListener();

		btn_search = (LinearLayout) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		et_address = (EditText) findViewById(R.id.search_content);

		String address = getIntent().getStringExtra("address");

		address1 = getIntent().getStringExtra("address1");
		province = getIntent().getStringExtra("province1");
		city2 = getIntent().getStringExtra("city1");
		String provinceId = getIntent().getStringExtra("provinceId");
		String ccid = getIntent().getStringExtra("cityId");

		// Edit branch: the province list is reduced to the one passed province, and cityData is
		// filled with that province's cities so the pickers open on the saved choice.
		if (!Tools.isNull(province) || !Tools.isNull(city2)) {
			// 更新
			data_province.clear();
			cityData.clear();
			povince_city.setText(province + city2);
			et_address.setText(address1);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", province);
			map.put("city", provinceId);
			this.pid = provinceId;
			data_province.add(map);
			this.cid = ccid;

			// postion_province is the index of the saved province in the user's comma-separated
			// location string; for a location of "A,B,C" and province "B" the index is 1.
			String servers[] = CtHelpApplication.getInstance().getUserInfo().getLocation().split(",");
			for (int i = 0; i < servers.length; i++) {
				if (servers[i].equals(province)) {
					postion_province = i;
					break;
				}
			}
			// Level "2" rows carry "name" and "region_id", which are copied under "name" and
			// "city", the keys the adapters read; postion_city ends on the last row whose name
			// equals city2.
			ArrayList<Map<String, String>> city = dao.selectedAddress("2", provinceId);
			for (int i = 0; i < city.size(); i++) {
				// 更新本地城市列表及SPINNER
				if (city.get(i).get("name").equals(city2))
					postion_city = i;
				HashMap<String, String> itemMap = new HashMap<String, String>();
				itemMap.put("name", city.get(i).get("name") + "");
				itemMap.put("city", city.get(i).get("region_id") + "");
				cityData.add(itemMap);
			}

		}

		findViewById(R.id.btn_ok).setOnClickListener(this);

		et_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// isSet starts false and turns true only in setAddress or inside a suggestion
				// callback, so suggestions begin only after setAddress has run once.
				if (!(et_address.getText() + "").equals(value) && isSet) {
					// The suggestion list is shown in ll_main, scoped to city_name, which the
					// location listener and the pickers keep updated; the callback receives the
					// PoiInfo the user chose.
					setWordKey(findViewById(R.id.ll_main), et_address.getText() + "", city_name, new KeyWordCallBack() {
						@Override
						public void callBack(PoiInfo poiInfo) {
							// 自动补全
							isSet = false;
							et_address.setText(poiInfo.name);
							isSet = true;
							value = poiInfo.name;
							add = poiInfo.address;
							geo = poiInfo.location;

							client_location_mark.setVisibility(View.VISIBLE);
							findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
							Message m = new Message();
							m.what = 1;
							m.obj = add;
							// The map recenters on the suggestion, and the draw-frame callback
							// then keeps geo tied to the screen center.
							MapStatusUpdate b = MapStatusUpdateFactory.newLatLng(geo);
							mMap.setMapStatus(b);
							mHandler.sendMessage(m);
						}
					});
				}

			}
		});

		// The suggestion panel starts hidden; the search button hides it again before geocoding.
		findViewById(R.id.ll_main).setVisibility(View.GONE);

		mMap.setMyLocationEnabled(true); // 开启定位图层
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		// Scan span 0 means one fix per start or request, with the cache disabled so each fix is
		// fresh; bd09ll sets the coordinate type of the fix that is placed on the map.
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.disableCache(true);//禁止启用缓存定位
		option.setScanSpan(0);// 是0是一次定位
		option.setOpenGps(true);// 打开gps

		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		// New-address mode. If the lat/lng extras are both present, that point is shown; if either
		// is missing, or parsing throws (for example, lat "abc" raises NumberFormatException), the
		// device is located instead.
		if(Tools.isNull(address)&&Tools.isNull(getIntent().getStringExtra("location"))){
			try {
				String lat=getIntent().getStringExtra("lat");
				String lng=getIntent().getStringExtra("lng");
				if(!Tools.isNull(lat)&&!Tools.isNull(lng)) {
					geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
					findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
					client_location_mark.setVisibility(View.VISIBLE);
					MapStatusUpdate b = MapStatusUpdateFactory.newLatLng(geo);
					mMap.setMapStatus(b);
				}else{
					mLocClient.start();
				}
			}catch (Exception e){
				mLocClient.start();
			}
		}else{
			// With isFirst already true, each location fix in edit mode runs setAddress; in
			// new-address mode the first fix only moves the map and sets isFirst, and later fixes
			// run setAddress.
			isFirst=true;
			String location = getIntent().getStringExtra("location");
			povince_city.setText(location);
			cid = getIntent().getStringExtra("cid");
			aid = getIntent().getStringExtra("aid");
			pid = getIntent().getStringExtra("province");
			
			tel_code = getIntent().getStringExtra("tel_code");
						
			//获取用户所在省份ID和地区ID
			String servers[] = filterSelectProvince_name(select_province_id).split(",");
			String ids[] = filterSelectProvince(select_province_id).split(",");
			
			String lat=getIntent().getStringExtra("lat");
			String lng=getIntent().getStringExtra("lng");
			if(!Tools.isNull(lat)&&!Tools.isNull(lng)) {
				geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
				findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
				client_location_mark.setVisibility(View.VISIBLE);
				MapStatusUpdate b = MapStatusUpdateFactory.newLatLng(geo);
				mMap.setMapStatus(b);
			}
			data_province.clear();
			for (int i = 0; i < servers.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", servers[i]);
				map.put("city", ids[i]);
				if (ids[i].equals(pid))
					postion_province=i;
				data_province.add(map);
			}
			cityData.clear();
			ArrayList<Map<String, String>> city = dao.selectedAddress("2", pid);
			for (int i = 0; i < city.size(); i++) {
				// 更新本地城市列表及SPINNER
				HashMap<String, String> itemMap = new HashMap<String, String>();
				itemMap.put("name", city.get(i).get("name") + "");
				itemMap.put("city", city.get(i).get("region_id") + "");
				if (city.get(i).get("region_id").equals(cid))
					postion_city = i;
				cityData.add(itemMap);
			}
			areaData.clear();
			// If cid is missing, the city at postion_city supplies it; any exception here, for
			// example from an empty cityData, is swallowed and leaves areaData partly or fully
			// empty.
			try{
				if(Tools.isNull(cid)){
					cid=cityData.get(postion_city).get("city");
				}
				areaData.addAll(dao.selectedAddress("3", cid));
				for (int i = 0; i < areaData.size(); i++) {
					HashMap<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("name", areaData.get(i).get("name") + "");
					itemMap.put("city", areaData.get(i).get("region_id") + "");
					if (areaData.get(i).get("region_id") .equals(aid))
						postion_area = i;
				}
			}catch (Exception e){

			}
			et_address.setText(address);
		}
		setTitle("选择地址");

		// The draw-frame hook is installed only after the map has loaded.
		mMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				mMap.setOnMapDrawFrameCallback(new OnMapDrawFrameCallback() {
					@Override
					public void onMapDrawFrame(GL10 gl, MapStatus drawingFrameStatus) {
						// Once geo has been set, every drawn frame moves it to the coordinate
						// under the map's target screen point, so dragging the map drags the pick;
						// a null geo stays null.
						if (geo != null) {
							geo = mMap.getProjection().fromScreenLocation(drawingFrameStatus.targetScreen);
						}
					}
					@Override
					public void onMapDrawFrame(MapStatus drawingFrameStatus) {
					}
				});
			}
		});

		findViewById(R.id.activit_location_boot_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MapBootpageActivity.class);
			}
		});

		// The guide page opens automatically while the "create_map_alert" preference is unset.
		if (Tools.isNull(SharedPreferencesManager.getInstance(mContext).get("create_map_alert")))
			startActivity(MapBootpageActivity.class);

		// When is_sign_range is "1", the right-hand title control is hidden and tv_signrange is
		// shown.
		if ("1".equals(is_sign_range)) {
			hideRight();
			findViewById(R.id.tv_signrange).setVisibility(View.VISIBLE);
		}

	}

	// 显示地址弹出层
	public void show_pop_location() {
		// Rebuilds the three-column province, city and district picker on every open. It loads the
		// cities of data_province[postion_province] and the districts of cityData[postion_city],
		// so both indexes must fit the rebuilt lists.
		popview = LayoutInflater.from(this).inflate(R.layout.pop_show_type, null);
		popWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
		ll1.setBackgroundResource(R.drawable.pop_bg3);
		ll1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		listview_city = (ListView) popview.findViewById(R.id.listview_type);
		listview_province = (ListView) popview.findViewById(R.id.listview_province);
		ll_show_dialog = (LinearLayout) popview.findViewById(R.id.ll_show_dialog);
		listview_area = (ListView) popview.findViewById(R.id.listview_zd);

		listview_city.setOnItemClickListener(this);
		listview_area.setOnItemClickListener(this);

		// A fresh list replaces the static one, and the adapters created below hold this list, so
		// later clears and refills in onItemClick change what they show.
		cityData = new ArrayList<Map<String, String>>();
		cityData.clear();

		areaData.clear();
		// 获取用户所在省份ID和地区ID
		String servers[] = filterSelectProvince_name(select_province_id).split(",");
		String ids[] = filterSelectProvince(select_province_id).split(",");
		data_province.clear();
		for (int i = 0; i < servers.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", servers[i]);
			map.put("city", ids[i]);
			data_province.add(map);
		}
		listview_province.setVisibility(View.VISIBLE);
		cityData.clear();
		ArrayList<Map<String, String>> city = dao.selectedAddress("2", data_province.get(postion_province).get("city"));
		for (int i = 0; i < city.size(); i++) {
			// 更新本地城市列表及SPINNER
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", city.get(i).get("name") + "");
			map.put("city", city.get(i).get("region_id") + "");
			// Only this fill path also copies tel_code into the city rows.
			map.put("tel_code", city.get(i).get("tel_code") + "");
			cityData.add(map);
		}
		areaData.clear();
		areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
		show_jt(povince_city, true);
		adapter_city = new Sub1Adapter(this, cityData, postion_city);
		adapter_province = new Sub1Adapter(this, data_province, postion_province);
		adapter_area = new SubAdapter(this, areaData, postion_area);

		listview_city.setAdapter(adapter_city);
		listview_area.setAdapter(adapter_area);
		listview_province.setAdapter(adapter_province);
		listview_city.setOnItemClickListener(this);
		listview_province.setOnItemClickListener(this);

		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
        // On API 24 and up the window is recreated to fill the screen below the header. For
        // example, with a 40px label, a 48px header and a 24px status bar, it shows at y=112 with
        // a height of the screen height minus 112.
        if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.N) {
            int top = povince_city.getHeight() + re_head.getHeight();
            popWindow = new PopupWindow(popview, Utility.getsW(mContext), Utility.getsH(mContext) - top - Utility.getStatusBarHeight(mContext), true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(povince_city, 0,0, top + Utility.getStatusBarHeight(mContext));
        } else {
            popWindow.showAsDropDown(povince_city);
        }
		// The dismiss listener is attached to whichever window popWindow refers to after the
		// version branch.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				show_jt(povince_city, false);
			}
		});
	}

	/**
	 * The bounds must be set because setCompoundDrawables draws nothing for a drawable without
	 * bounds; isdown picks the "pack up" arrow while the pop-up is open.
	 */
	public void show_jt(TextView textView, boolean isdown) {
		Drawable drawable;
		if (isdown)
			drawable = getResources().getDrawable(R.drawable.btn_pack_up);
		else
			drawable = getResources().getDrawable(R.drawable.btn_drop_down_green);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	// 搜索（输入的地址）（选择的城市和输入的地址组成地址搜索）
	public void geocode(String address, String city) {
		// The loading dialog is closed by onGetGeoCodeResult, which also handles failure.
		showDialog(false, "定位中..");
		search.geocode(new GeoCodeOption().city(city).address(address));
	}

	// 地址
	private void initListener() {
		// Only the finish event is used, so latHand/lngHand change once per completed pan or zoom
		// rather than on every frame.
		mMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				updateMapState(mapStatus);
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
			}
		});

	}

	private void updateMapState(MapStatus mMapState) {
		LatLng point = mMapState.target;
		isHand = true;
		latHand = point.latitude;
		lngHand = point.longitude;
	}

	public void requestLocClick() {
		// The fix arrives in MyLocationListenner.onReceiveLocation.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();

	}

	private enum E_BUTTON_TYPE {
		LOC, COMPASS, FOLLOW
	}

	/**
	 * Receives each fix from mLocClient: a successful fix draws the location dot, recenters the
	 * map and, when isFirst allows, aligns the pickers; failures show a message or restart the
	 * client.
	 */
	public class MyLocationListenner implements BDLocationListener {
		public void onReceivePoi(BDLocation poiLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The dialog shown by btn_location is closed first, whatever the outcome.
			endDialog(false);
			if (location == null) {
				ToastHelper.show(HospitalMapActivity.this, "定位失败，请重试");
				return;
			}

			// These result types are treated as a usable fix; every other type falls through to
			// the branches below.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeOffLineLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == 68) {
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()) // 此处设置精度圈
						.latitude(location.getLatitude()).longitude(location.getLongitude()).build();

				mMap.setMyLocationData(locData);
				MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, getViewBitmap());
				mMap.setMyLocationConfigeration(config);

				// An existing geo is replaced by the fix; a null geo is left null here, though
				// setAddress may still set it.
				if (geo != null) {
					geo = new LatLng(location.getLatitude(), location.getLongitude());
					client_location_mark.setVisibility(View.VISIBLE);
					findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
				}
				// city_name becomes the city scope for later keyword suggestions.
				city_name = location.getCity();
				MapStatusUpdate b = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
				mMap.setMapStatus(b);

				isFirstLoc = false;

				String pro = location.getAddress().province;
				String cit = location.getAddress().city;
				String par = location.getAddress().district;
				String det = location.getAddress().street + location.getAddress().streetNumber;
				if (isFirst)
					setAddress(det, pro, cit, par, location.getLatitude(), location.getLongitude());
				isFirst = true;
			
			}else if (location.getLocType() == 62) {// 定位不成功
				showDialog("应用未获取到定位权限，请开启应用定位权限后重试", "无法定位");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				showDialog("应用未获取到定位权限，请开启应用定位权限后重试", "无法定位");
				if (mLocClient != null)
					mLocClient.restart();
			} else {
				if (mLocClient != null)
					mLocClient.restart();
			}

		}
	}

	// 弹出选择地址界面
	public void show_pop() {
		// District dropdown under btn_qu, matched to its width; it lists the areaData rows left by
		// the last region lookup.
		popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview, btn_qu.getWidth(), LayoutParams.WRAP_CONTENT, true);
		list_top = (ListView) popview.findViewById(R.id.list_top);
		adapter_area = new SubAdapter(this, areaData, position4);
		list_top.setAdapter(adapter_area);

		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A pick stores its index, names btn_qu after the district, and takes aid and
				// tel_code from the row's "region_id" and "tel_code" values.
				position4 = position;
				popWindow.dismiss();
				btn_qu.setText(areaData.get(position).get("name") + "");
				aid = areaData.get(position).get("region_id") + "";
				tel_code = areaData.get(position).get("tel_code") + "";
			}
		});

		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(btn_qu);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Confirm checks in order: all three ids, then non-empty text, then a picked point.
			// isnull is set before the text check, so a geocode result that arrives later while
			// issearch is false returns the result directly.
			if (Tools.isNull(pid) || Tools.isNull(cid) || Tools.isNull(aid)) {
				ToastHelper.show(HospitalMapActivity.this, "请选择省／市/ 区");
			} else {
				isnull = true;
				if (TextUtils.isEmpty(et_address.getText())) {
					ToastHelper.show(HospitalMapActivity.this, "请输入具体地址");
					return;
				}
				isDw = true;
				issearch = false;
				if (geo == null) {
					ToastHelper.show(HospitalMapActivity.this, "请点击“搜索”，在地图中查找已输入的地址");
					return;
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("city", cid);
				map.put("area", aid);
				map.put("province", pid);
				map.put("location", povince_city.getText() + "");
				map.put("address", et_address.getText() + "");

				// 判断是否是手动定位
				if (isHand) {
					if (latHand != 0 && lngHand != 0) {
						map.put("lat", "" + latHand);
						map.put("lng", "" + lngHand);
					} else if (geo != null) {
						map.put("lat", "" + geo.latitude);
						map.put("lng", "" + geo.longitude);
					}
				} else {
					if (geo != null) {
						map.put("lat", "" + geo.latitude);
						map.put("lng", "" + geo.longitude);
					}
				}
				map.put("location_a", btn_qu.getText() + "");
				// tel_code is "" unless a picker or the "tel_code" extra has set it.
				map.put("tel_code", tel_code);
				Intent intent = new Intent(HospitalMapActivity.this, PharmacyActivity.class);
				intent.putExtra("map", map);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.btn_dq1:
			show_pop();
			break;
		case R.id.address:
			show_pop_location();
			break;
		case R.id.btn_location:
			showDialog(false, "定位中..");
			// The client is started on first use; once running, it is asked for one more fix.
			if (mLocClient.isStarted())
				mLocClient.requestLocation();
			else
				mLocClient.start();
			break;
		case R.id.btn_search:
			if (TextUtils.isEmpty(et_address.getText())) {
				ToastHelper.show(HospitalMapActivity.this, "请输入具体地址");
				return;
			} else if ("请选择地区".equals(povince_city.getText())) {
				ToastHelper.show(HospitalMapActivity.this, "请选择地区");
			} else {
				// Clearing isHand means the geocoded point, not an earlier drag center, is what
				// confirm returns, unless the map is moved again.
				isHand = false;
				issearch = true;
				isDw = true;
				findViewById(R.id.ll_main).setVisibility(View.GONE);
				// The query is the region label plus the typed text, scoped to the selected city's
				// name; it is skipped silently when postion_city does not fit cityData.
				if (cityData != null && cityData.size() > postion_city) {
					geocode(povince_city.getText() + "" + et_address.getText(), cityData.get(postion_city).get("name"));
				}
			}

			break;
			case R.id.ll_assiant:{
				Intent intent = new Intent(mContext, AssistantActivity.class);
				intent.putExtra("boolpostion", true);
				// Request code 43; onActivityResult reads the lat/lng the assistant returns.
				startActivityForResult(intent, 43);
				break;
			}
		}
	}

	// 根据定位结果更新省、市、区的选中项及地址
	private void setAddress(String detail, String provinceName, String cityName, String areaName, double lat, double lng) {
		cid = getIntent().getStringExtra("cid");
		aid = getIntent().getStringExtra("aid");
		pid = getIntent().getStringExtra("province");
		String servers[] = filterSelectProvince_name(select_province_id).split(",");
		String ids[] = filterSelectProvince(select_province_id).split(",");
		String latText = "" + lat;
		String lngText = "" + lng;
		if (!Tools.isNull(latText) && !Tools.isNull(lngText)) {
			// geo and the map move to the given point before any matching, so they change even if
			// the province match fails below.
			geo = new LatLng(Double.parseDouble(latText), Double.parseDouble(lngText));
			findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
			client_location_mark.setVisibility(View.VISIBLE);
			MapStatusUpdate b = MapStatusUpdateFactory.newLatLng(geo);
			mMap.setMapStatus(b);
		}
		data_province.clear();
		boolean found = false;
		for (int i = 0; i < servers.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", servers[i]);
			map.put("city", ids[i]);
			if (servers[i].contains(provinceName) || provinceName.contains(servers[i])) {
				postion_province = i;
				pid = ids[i];
				provinceName = servers[i];
				found = true;
			}
			data_province.add(map);
		}
		// With no matching province, the method stops after rebuilding data_province, leaving the
		// city and district lists, the label and the text box unchanged.
		if (!found)
			return;
		cityData.clear();
		ArrayList<Map<String, String>> city = dao.selectedAddress("2", pid);
		for (int i = 0; i < city.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("name", city.get(i).get("name") + "");
			itemMap.put("city", city.get(i).get("region_id") + "");
			String name = city.get(i).get("name") + "";
			if (name.contains(cityName) || cityName.contains(name)) {
				postion_city = i;
				cid = city.get(i).get("region_id") + "";
				cityName = name;
			}
			cityData.add(itemMap);
		}
		areaData.clear();
		// When no city matched and the "cid" extra was null, the city at postion_city supplies the
		// id for the district lookup.
		if (Tools.isNull(cid)) {
			cid = cityData.get(postion_city).get("city");
		}
		areaData.addAll(dao.selectedAddress("3", cid));
		for (int i = 0; i < areaData.size(); i++) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("name", areaData.get(i).get("name") + "");
			itemMap.put("city", areaData.get(i).get("region_id") + "");
			if (areaData.get(i).get("name").contains(areaName) || areaName.contains(areaData.get(i).get("name") + "")) {
				postion_area = i;
				aid = areaData.get(i).get("region_id") + "";
				areaName = areaData.get(i).get("name") + "";
			}
		}
		// The label is the matched names joined directly, for example province + city + district
		// with no separator.
		povince_city.setText(provinceName + cityName + areaName);
		// isSet is lowered so writing the street text does not start a suggestion lookup, then
		// raised, which is what enables suggestions afterwards.
		isSet = false;
		et_address.setText(detail);
		isSet = true;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;

			default:
				break;
			}
		}
	};
	/**
	 * isnull is set by the confirm button; see onGetGeoCodeResult.
	 */
	private boolean isnull = false;
	private boolean isjz = false;
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
			if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
				String pro=reverseGeoCodeResult.getAddressDetail().province;
				String cit=reverseGeoCodeResult.getAddressDetail().city;
				String par=reverseGeoCodeResult.getAddressDetail().district;
				String det=reverseGeoCodeResult.getAddressDetail().street+reverseGeoCodeResult.getAddressDetail().streetNumber;
				setAddress(det,pro,cit,par,reverseGeoCodeResult.getLocation().latitude,reverseGeoCodeResult.getLocation().longitude);
			}
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			endDialog(false);
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastHelper.show(HospitalMapActivity.this, "定位失败，请确定地址是否正确");
				return;
			}
			add = result.getAddress();
			geo = result.getLocation();
			client_location_mark.setVisibility(View.VISIBLE);
			findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
			if (isnull&&!issearch) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("province",pid);
				map.put("city", cid);
				map.put("area", aid);
				map.put("location", povince_city.getText() + "");
				map.put("address", et_address.getText() + "");
				map.put("lat", geo.latitude + "");
				map.put("lng", geo.longitude + "");
				map.put("location_a", btn_qu.getText() + "");
				map.put("tel_code", tel_code);
				Intent intent = new Intent(HospitalMapActivity.this, PharmacyActivity.class);
				intent.putExtra("map", map);
				setResult(Activity.RESULT_OK, intent);
				finish();
				return;
			} else {
				Message m = new Message();
				m.what = 1;
				m.obj = add;
				MapStatusUpdate b = MapStatusUpdateFactory.newLatLng(geo);
				mMap.setMapStatus(b);
				mHandler.sendMessage(m);
			}
		}
	};
	@Override
	protected void onPause() {
		// The map view's pause and resume are forwarded so it follows the activity lifecycle.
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
		// The location client is stopped and its listener removed before the map view is released.
		if (mLocClient != null)
			mLocClient.stop();// 停止定位

		mLocClient.unRegisterLocationListener(myListener);
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private ArrayList<HashMap<String, Object>> ph_hos_data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Province rows keyed "name" and "city", where "city" holds the province id.
	 */
	private ArrayList<Map<String, String>> data_province = new ArrayList<Map<String, String>>();
	/**
	 * Raw level "3" rows for the selected city, read through their "name", "region_id" and
	 * "tel_code" values; both district adapters hold this list.
	 */
	private ArrayList<Map<String, String>> areaData = new ArrayList<Map<String, String>>();
	private String tel_code="";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = "";
		switch (parent.getId()) {
		case R.id.listview_type:
			postion_city = position;
			city_name = cityData.get(postion_city).get("name");
			cid = cityData.get(postion_city).get("city") + "";
			// tel_code comes from the first row selectedAddress1 returns for the city id; the
			// district list is reloaded in place so adapter_area can refresh.
			tel_code= dao.selectedAddress1("2",cityData.get(postion_city).get("city")).get(0).get("tel_code");
			areaData.clear();
			areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
			povince_city.setText((data_province.size() > postion_province ? (data_province.get(postion_province).get("name") + "") : "") + cityData.get(postion_city).get("name"));

			adapter_city.setFoodpoition(postion_city);
			adapter_area.notifyDataSetChanged();
			break;
		case R.id.listview_province:
			// Choosing a province resets the city and district positions to 0 and loads the
			// districts of its first city; the label shows only the province until a city is
			// tapped.
			postion_province = position;
			pid = data_province.get(postion_province).get("city");
			povince_city.setText(data_province.size() > postion_province ? ((data_province.get(postion_province).get("name") + "")) : "");
			cityData.clear();
			areaData.clear();
			postion_city = 0;
			postion_area = 0;
			ArrayList<Map<String, String>> city = dao.selectedAddress("2", data_province.get(position).get("city"));
			for (int i = 0; i < city.size(); i++) {
				// 更新本地城市列表及SPINNER
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", city.get(i).get("name") + "");
				map.put("city", city.get(i).get("region_id") + "");
				cityData.add(map);
			}
			areaData.addAll(dao.selectedAddress("3", cityData.get(postion_city).get("city")));
			adapter_province.notifyDataSetChanged();
			adapter_city.notifyDataSetChanged();
			adapter_area.notifyDataSetChanged();
			adapter_province.setFoodpoition(postion_province);
			break;
		case R.id.listview_zd:
			// A district tap completes the selection: all three ids, the label and city_name are
			// set and the pop-up closes. Any exception leaves tel_code "" and is logged.
			try {
				postion_area = position;
				aid = areaData.get(postion_area).get("region_id") + "";
				location_a= areaData.get(postion_area).get("name") + "";
				povince_city.setText((data_province.size() > postion_province ? (data_province.get(postion_province).get("name") + "") : "")
						+ cityData.get(postion_city).get("name")  + "" + areaData.get(postion_area).get("name"));
				city_name = cityData.get(postion_city).get("name");
				cid = cityData.get(postion_city).get("city") + "";
				pid = data_province.get(postion_province).get("city");
				tel_code= areaData.get(postion_area).get("tel_code");
				popWindow.dismiss();
			}catch (Exception e){tel_code="";LogUtils.error(e.getMessage());}
			break;
		}

	}
	/**
	 * Gates setAddress in the location listener; it is set true after the first fix and by the
	 * edit branch of onCreate.
	 */
	private boolean isFirst=false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK is handled, whatever the request code; the returned lat/lng strings become
		// geo, and the reverse geocode then fills the region pickers through setAddress.
		if (resultCode == Activity.RESULT_OK){
			String lat=data.getStringExtra("lat");
			String lng=data.getStringExtra("lng");
			geo = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

			if (geo != null) {
				client_location_mark.setVisibility(View.VISIBLE);
				findViewById(R.id.client_location_mark_1).setVisibility(View.VISIBLE);
				MapStatusUpdate b = MapStatusUpdateFactory.newLatLng(new LatLng(geo.latitude, geo.longitude));
				mMap.setMapStatus(b);
				mHandler.sendEmptyMessage(1);
				search.reverseGeoCode(new ReverseGeoCodeOption().location(geo));
			}
		}

	}
	/**
	 * 获取选中省份ID
	 */
	private String filterSelectProvince(String provinceId) {
		if (Tools.isNull(provinceId)) {
			return CtHelpApplication.getInstance().getUserInfo().getProvince();
		} else {
			// 如果传过来的 provinceId 不为空则为选中的省份
			return provinceId;
		}

	}

	/**
	 * 获取选中省份名称
	 */
	private String filterSelectProvince_name(String provinceId) {
		if (Tools.isNull(provinceId)) {
			return CtHelpApplication.getInstance().getUserInfo().getLocation();
		} else {
			// 如果传过来的 provinceId 不为空则为选中的省份
			return dao.selectedProvince(provinceId);
		}
	}
	/**
	 * Confirm dialog: btn_sc returns the same result map as btn_ok, built from geo, so geo must be
	 * set first; btn_fq only closes it.
	 */
	public void showTsDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_ts_point, null);

		view.findViewById(R.id.btn_sc).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("city", cid);
				map.put("area", aid);
				map.put("province", pid);
				map.put("location", povince_city.getText() + "");
				map.put("address", et_address.getText() + "");
				map.put("lat", geo.latitude + "");
				map.put("lng", geo.longitude + "");
				map.put("location_a", btn_qu.getText() + "");
				map.put("tel_code", tel_code);
				Intent intent = new Intent(HospitalMapActivity.this, PharmacyActivity.class);
				intent.putExtra("map", map);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		view.findViewById(R.id.btn_fq).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	/**
	 * issearch is set true by the search button and false by confirm; onGetGeoCodeResult reads it
	 * to decide whether a result finishes the activity or only moves the map.
	 */
	public boolean issearch=false;
}
