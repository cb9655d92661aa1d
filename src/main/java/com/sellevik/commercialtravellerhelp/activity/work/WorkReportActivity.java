/*
 * Reads the role id and the date from the intent, sets up the map, and starts two requests, for
 * the plan and for the road, only after the map has loaded. Each response's mapList goes through
 * drawRoute, which adds one marker per stop and a line joining them. Each marker carries its own
 * row, so the marker click listener can fill tv_info and a map click hides it again. Both requests
 * share one progress dialog, and their replies may arrive in either order.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 工作地图 of one role ("target_role_id") on one day ("selected_date", today when absent): the
 * planned route as a dotted blue line and the actual route as a green line, with a marker at each
 * stop. Tapping a marker shows the stop's name and address.
 */
public class WorkReportActivity extends MyMapActivity {
	private TextView tv_info;
	private String target_role_id, selected_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_work_report);
		setTitle("工作地图");
		hideRight();
		target_role_id = getIntent().getStringExtra("target_role_id");
		selected_date = getIntent().getStringExtra("selected_date");
		if (Tools.isNull(selected_date)) {
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH counts from zero, hence the +1, and no part is zero-padded, so the
			// fifth day of month index 2 comes out as a year followed by "-3-5".
			selected_date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		}
		((TextView) findViewById(R.id.tv_date)).setText(selected_date);
		tv_info = (TextView) findViewById(R.id.tv_info);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		bMap = mMapView.getMap();
		bMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
		bMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Markers added by drawRoute hold their row under the "info" key. Returning false
				// leaves the map's default marker handling in place.
				HashMap<String, Object> row = (HashMap<String, Object>) marker.getExtraInfo().getSerializable("info");
				tv_info.setText(Tools.getValue1(row.get("name")) + " " + Tools.getValue1(row.get("address")));
				tv_info.setVisibility(View.VISIBLE);
				return false;
			}
		});
		bMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping empty map clears the stop details shown by a marker tap.
				tv_info.setVisibility(View.GONE);
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
		// Routes are drawn once the map has loaded, so centring on the first stop has a map to act on.
		bMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// One dialog covers both requests. Each callback calls endDialog(true), so the
				// first reply closes it.
				showDialog(true, "");
				getRoute(P2PSURL.WORK_MAP_PLAN, true);
				getRoute(P2PSURL.WORK_MAP_ROAD, false);
			}
		});
	}

	private void getRoute(String url, final boolean isPlan) {
		HashMap<String, String> params = new HashMap<String, String>();
		// By this point selected_date cannot be empty, because onCreate has already filled it in.
		params.put("target_role_id", Tools.getValue1(target_role_id));
		params.put("selected_date", selected_date);
		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				// A transport status of 0 only means a reply came back. The server's own "status"
				// is then compared as text, so a number and a string both match "0".
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						// The reply's data.mapList holds the stops in the order they are drawn. A
						// missing list makes drawRoute return without drawing anything.
						drawRoute((ArrayList<HashMap<String, Object>>) data.get("mapList"), isPlan);
					} else {
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int i) {
				return false;
			}
		});
	}

	/** Stops without coordinates are skipped; a line needs at least two stops. */
	private void drawRoute(ArrayList<HashMap<String, Object>> rows, boolean isPlan) {
		if (rows == null) {
			return;
		}
		ArrayList<LatLng> points = new ArrayList<>();
		for (HashMap<String, Object> row : rows) {
			// Values are turned into text by concatenation, so a missing key becomes the text
			// "null". Any text that gets past this check and is not a number makes
			// Double.parseDouble throw.
			if (Tools.isNull(row.get("lat") + "") || Tools.isNull(row.get("lng") + "")) {
				continue;
			}
			LatLng point = new LatLng(Double.parseDouble(row.get("lat") + ""), Double.parseDouble(row.get("lng") + ""));
			Bundle bundle = new Bundle();
			// The whole row is stored so that the click listener can read name and address without
			// any lookup.
			bundle.putSerializable("info", row);
			bMap.addOverlay(new MarkerOptions().position(point).extraInfo(bundle).icon(BitmapDescriptorFactory
					.fromResource(isPlan ? R.drawable.icon_coordinate_blue_default : R.drawable.icon_coordinate_green_default)));
			points.add(point);
		}
		if (points.size() > 0) {
			// Both routes run this step, so the reply that arrives second decides where the map is
			// centred.
			bMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
		}
		if (points.size() > 1) {
			// The plan is drawn as a dotted blue line and the road as a solid green one, both 6
			// wide.
			bMap.addOverlay(new PolylineOptions().points(points).width(6).dottedLine(isPlan)
					.color(getResources().getColor(isPlan ? R.color.blue : R.color.green1)));
		}
	}
}
