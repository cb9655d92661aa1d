/*
 * Shows places near the device that match a keyword from the starting intent, and opens a detail
 * screen for the place the user taps. onCreate starts Baidu location. The location listener builds
 * the adapter around the shared nowData list and asks PoiSearch for page 0 within 5000 m, 20 per
 * page. Each POI result appends to nowData and records the current and total page counts, which
 * onLoadMore uses to ask for the next page. A tap looks the place up on the app server for
 * hospital and pharmacy types, and goes straight to a generic info screen for any other type.
 */
package com.sellevik.commercialtravellerhelp.activity.yellowpagers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHdDescActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHospitalDescActivity;
import com.sellevik.commercialtravellerhelp.adapter.YellowPagerNearSearchListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class YellowPagerNearSearchListActivity extends MyMapActivity implements XListView.IXListViewListener {

	private XListView listview;
	private PoiSearch poiSearch;

	/**
	 * Total page count from the last POI result; together with nowPage it decides whether another
	 * page is requested.
	 */
	private int maxPage;
	/**
	 * Category code from the intent, -1 if absent; it picks the server lookup in selectActivity
	 * and is passed to the adapter.
	 */
	private int type;
	private LocationClient mLocClient;
	private MyLocationListenner listenner = new MyLocationListenner();
	/**
	 * The intent's title extra, used both in the screen title and as the nearby-search keyword.
	 */
	String searchInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_yellow_pagers_layout);
		initView();
		searchInfo = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", -1);
		setTitle("附近" + searchInfo);
		// initView has to run first, because the location callback sets the adapter and item
		// listener on listview.
		checkMyLocation();
	}

	private void checkMyLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(listenner);
		// The search client and its listener are set up before location starts, because the
		// location callback issues the first search straight away.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		option.disableCache(true);
		option.setScanSpan(0);
		if (mLocClient.isStarted())
			mLocClient.requestLocation();
		else
			mLocClient.start();

		showDialog(true, "查找中..");
		// Retry only asks for a new location; the search follows again from onReceiveLocation.
		setTryAgin(new BaseActivity.TryAgin() {
			@Override
			public void onClickTryAgin(View v) {
				showDialog(true, "查找中..");
				mLocClient.requestLocation();
			}
		});
	}

	private void initView() {
		hideRight();
		listview = (XListView) findViewById(R.id.ac_yellow_pagers_layout_lv);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the loading dialog that an item tap leaves open when it starts the next screen,
		// since the success paths in selectActivity do not end it.
		endDialog(true);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Page numbers are zero-based: with maxPage 3 and nowPage 0 this asks for page 1, and at
		// nowPage 2 no request is made. It uses the same centre, keyword, radius and page size as
		// the first search, so the pages line up.
		if (nowPage < (maxPage - 1)) {
			poiSearch.searchNearby(new PoiNearbySearchOption().location(myGp).keyword(searchInfo).radius(5000)
					.pageNum((nowPage + 1)).pageCapacity(20));
		}
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult result) {
			endDialog(true);
			// No result, or a not-found error, stops paging but keeps whatever is already listed.
			if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				listview.setPullLoadEnable(false);
				return;
			}
			maxPage = result.getTotalPageNum();
			nowPage = result.getCurrentPageNum();
			// The page counts above are updated even when this page carries no POIs.
			if (result.getAllPoi() == null)
				return;
			nowData.addAll(result.getAllPoi());
			adapter.notifyDataSetChanged();
			listview.stopLoadMore();
			// Example: with 3 pages in total and current page 2, 2 >= 2 holds, so the list stops
			// offering more.
			if (nowPage >= maxPage - 1) {
				listview.setPullLoadEnable(false);
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult result) {

		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
		}
	};
	/**
	 * Device position from the last usable fix; null until then, and reused by every later page
	 * request.
	 */
	LatLng myGp;

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				NetErrorEndDialog(true);
				ToastHelper.show(mContext, "定位失败，请重试");
				return;
			}
			// location types that carry a usable position
			if (location.getLocType() == 61
					|| location.getLocType() == 161
					|| location.getLocType() == 66
					|| location.getLocType() == 68) {
				myGp = new LatLng(location.getLatitude(), location.getLongitude());
				// The adapter wraps nowData itself, so results appended later appear after
				// notifyDataSetChanged; it also receives myGp and type.
				adapter = new YellowPagerNearSearchListAdapter(mContext, nowData, myGp, type);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(itemClickListener);
				poiSearch.searchNearby(new PoiNearbySearchOption().location(myGp).keyword(searchInfo).radius(5000)
						.pageNum(0).pageCapacity(20));
			} else if (location.getLocType() == 62) {
				// Each remaining handled location type ends the dialog in its error state and
				// shows a toast.
				NetErrorEndDialog(true);
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			} else if (location.getLocType() == 63) {
				NetErrorEndDialog(true);
				ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
			} else if (location.getLocType() == 167) {
				NetErrorEndDialog(true);
				ToastHelper.show(mContext, "应用未获取到定位权限，请开启应用定位权限后重试");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private YellowPagerNearSearchListAdapter adapter;
	/**
	 * Holds every page of results; the adapter and the click handler both read this same list.
	 */
	private ArrayList<PoiInfo> nowData = new ArrayList<PoiInfo>();

	private int nowPage = 0;
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicked positions are one higher than their index in nowData, so position - 1 maps
			// the row to its PoiInfo.
			PoiInfo info = nowData.get(position - 1);
			// The dialog stays up during the server lookup and is closed on network failure or in
			// onStop.
			showDialog(true, "");
			selectActivity(info);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		poiSearch.destroy();
	}

	private void selectActivity(final PoiInfo info) {
		String url = "";
		HashMap<String, String> params = new HashMap<String, String>();
		// Hospitals are matched by name, phone, address and coordinates; info.address + "" sends
		// the text null when the address is null.
		if (type == YellowPagerConfig.HOSPITAL_TYPE) {
			params.put("name", info.name);
			params.put("tel", info.phoneNum);
			params.put("address", info.address + "");
			params.put("lat", info.location.latitude + "");
			params.put("lng", info.location.longitude + "");
			url = P2PSURL.HOSPITAL_NEARBY_MATCH;
		} else if (type == YellowPagerConfig.PHARMACY_TYPE) {
			url = P2PSURL.PHARMACY_NEARBY_MATCH;
			// Pharmacies are matched by the Baidu uid alone.
			params.put("uid", info.uid);
		} else {
			// Any other type skips the server and opens the generic info screen built from the POI
			// fields.
			StartActivityManager.startYellowPagerInfoActivity(this, type, info.name, info.address, info.phoneNum,
					info.name, "", 0, info.location.latitude, info.location.longitude);
			return;
		}

		FastHttp.ajax(url, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					HashMap<String, Object> returnMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// The server status is compared as a string, so a numeric 0 and a text "0"
					// both count as a match.
					if ("0".equals("" + returnMap.get("status"))) {
						HashMap<String, Object> datas = (HashMap<String, Object>) returnMap.get("data");
						if (type == YellowPagerConfig.HOSPITAL_TYPE) {
							HashMap<String, Object> hospitalRow = (HashMap<String, Object>) datas.get("hospitalRow");
							Intent intent = new Intent(mActivity, PharmacyHospitalDescActivity.class);
							intent.putExtra("hospital_id", hospitalRow.get("id") + "");
							intent.putExtra("isThree", true);
							startActivityForResult(intent, 88);
						} else if (type == YellowPagerConfig.PHARMACY_TYPE) {
							HashMap<String, Object> pharmacyRow = (HashMap<String, Object>) datas.get("pharmacyRow");
							Intent i = new Intent(mActivity, PharmacyHdDescActivity.class);
							i.putExtra("id", pharmacyRow.get("id") + "");
							startActivityForResult(i, 2);
						}
					} else {
						// A non-zero server status means no match, so the POI is shown in the
						// generic info screen instead.
						StartActivityManager.startYellowPagerInfoActivity(YellowPagerNearSearchListActivity.this,
								type, info.name, info.address, info.phoneNum, info.name, "", 0, info.location.latitude,
								info.location.longitude);
					}
				} else {
					endDialog(true);
					ToastHelper.show(mContext, "当前网络有波动，请稍候重试");
				}
			}
		});
	}
}
