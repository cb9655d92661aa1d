/*
 * Shows on a map where each participant of one activity signed in and signed out. onCreate
 * inflates one popup view for reuse, reads activity_id, and wires the marker and map click
 * listeners through initMap(). It then calls getData, whose response decides through
 * is_abnormality whether a notice is shown and whether markers are drawn. initMap(data) centres
 * the map and adds two markers per participant, plus a centre marker and a ground overlay. Tapping
 * a marker fills the shared popup from that marker's extra bundle and shows it as an InfoWindow,
 * tapping the window dials the number, and tapping the map hides it.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.MyMapActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionForSignMapActivity extends MyMapActivity {

	private TextView abnormality;
	private MapView mMapView;
	private BaiduMap mMap;
	/**
	 * Inflated once and reused for every info window; its text views are overwritten on each
	 * marker tap before it is rendered.
	 */
	private View mPopupView;
	private String activity_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_action_sign_map_layout);
		mPopupView = LayoutInflater.from(this).inflate(
				R.layout.layout_action_sign_map_popup, null);

		activity_id = getIntent().getStringExtra("activity_id");

		abnormality = (TextView) findViewById(R.id.ac_action_sign_abnormality);
		mMapView = (MapView) findViewById(R.id.ac_action_sign_map_mapView);
		initMap();

		setTitle("签到详情");
		setRight("列表");
		// Closes this screen instead of starting a new list screen.
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getData();
	}

	/**
	 * The MapView gets the activity's destroy, pause and resume calls forwarded to it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	private void initMap() {
		mMap = mMapView.getMap();

		// 点击地图标注的监听
		mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle extraInfo = marker.getExtraInfo();
				// The centre marker is added without extra info, so tapping it shows no popup.
				if (extraInfo == null) {
					return false;
				}

				String name = extraInfo.getString("name");
				String phone = extraInfo.getString("phone");
				String typeTime = extraInfo.getString("typeTime");
				showInfoWindow(marker.getPosition(), name, phone, typeTime);

				return false;
			}
		});

		// 点击地图本身的监听
		mMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {

				// mInfoWindow is set only after the first marker tap; before that, map taps do
				// nothing.
				if (mInfoWindow != null) {
					mMap.hideInfoWindow();
				}

			}
		});
	}

	private void getData() {
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("activity_id", activity_id);

		FastHttp.ajax(P2PSURL.ACTION_SIGNMAP, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				// A network failure only shows the error state; no markers are drawn.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);

				} else {
					HashMap<String, Object> map = JsonUtil
							.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status").toString())) {

						@SuppressWarnings("unchecked")
						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");

						// 异常状态
						if ("1".equals("" + data.get("is_abnormality"))) {

							abnormality.setVisibility(View.VISIBLE);
							abnormality.setText("" + data.get("abnormality"));

						} else if ("2".equals("" + data.get("is_abnormality"))) {

							abnormality.setVisibility(View.VISIBLE);
							abnormality.setText("" + data.get("abnormality"));

							mMap.setMapStatus(MapStatusUpdateFactory
									.newLatLng(new LatLng(0, 0)));

							return;
						} else {
							abnormality.setVisibility(View.GONE);
						}

						initMap(data);

					}

				}
			}
		});

	}

	// 存放所有人的签到数据
	ArrayList<HashMap<String, Object>> points;

	private void initMap(HashMap<String, Object> data) {

		@SuppressWarnings("unchecked")
		HashMap<String, Object> activityRow = (HashMap<String, Object>) data
				.get("activityRow");

		// Nothing is drawn when Tools.isNull rejects the centre latitude; center_lng is then read
		// without its own check.
		if (!Tools.isNull("" + activityRow.get("center_lat"))) {

			LatLng center_latLng = new LatLng(Double.parseDouble(activityRow
					.get("center_lat").toString()), Double.parseDouble(activityRow
					.get("center_lng").toString()));

			mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
					center_latLng, 18f));  
			// 显示缩放按钮
			mMapView.showZoomControls(true);

			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> aList = (ArrayList<HashMap<String, Object>>) data
					.get("activityRelevancList");

			points = aList;

			for (int i = 0; i < points.size(); i++) {

				// For realname "A", duty "1" and role_description "Sales", this gives
				// "A(负责人)Sales"; any other duty gives 组员 instead.
				String name = points.get(i).get("realname").toString() + "("
						+ ("1".equals(points.get(i).get("duty").toString()) ? "负责人"
								: "组员") + ")"
						+ points.get(i).get("role_description").toString();

				// 签到数据
				Bundle bundle = new Bundle();
				// Each participant gets two markers, one at the sign-in position and one at the
				// sign-out position. Both carry the same name and phone and differ only in the
				// time line. Coordinates are parsed from their string form.
				bundle.putString("name", name);
				bundle.putString("phone", points.get(i).get("mobile").toString());
				bundle.putString("typeTime",
						"签到时间：" + points.get(i).get("sign_in_date").toString());
				// 添加图层
				MarkerOptions markerOptions = new MarkerOptions()
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_item))
						.position(
								new LatLng(Double.parseDouble(""
										+ points.get(i).get("sign_in_lat")),
										Double.parseDouble(""
												+ points.get(i).get("sign_in_lng"))))
						.extraInfo(bundle);
				mMap.addOverlay(markerOptions);

				// 离开数据
				bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("phone", points.get(i).get("mobile").toString());
				bundle.putString("typeTime",
						"签离时间：" + points.get(i).get("sign_out_date").toString());
				// 添加图层
				markerOptions = new MarkerOptions()
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_item))
						.position(
								new LatLng(Double.parseDouble(""
										+ points.get(i).get("sign_out_lat")),
										Double.parseDouble(""
												+ points.get(i).get("sign_out_lng"))))
						.extraInfo(bundle);
				mMap.addOverlay(markerOptions);

			}

			// 添加中心点
			MarkerOptions markerOptions = new MarkerOptions()
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.center_mark))
					.position(center_latLng);

			mMap.addOverlay(markerOptions);

			// 添加中心地面图层
			GroundOverlayOptions overlayOptions = new GroundOverlayOptions()
					// 设置点位图标
					.image(BitmapDescriptorFactory
							.fromResource(R.drawable.center_ground))
					// 位置
					.position(center_latLng)
					// 大小
					.dimensions(400);

			mMap.addOverlay(overlayOptions);
		}
	}

	/*******************************************
	 * 
	 * 展示地图气泡用到
	 * 
	 */
	InfoWindow mInfoWindow;

	/**
	 * Holds the phone number of the popup shown last; the click listener reads this field, so it
	 * dials whichever marker was tapped most recently.
	 */
	String callPhone = "";

	/**
	 * 显示气泡
	 * 
	 * @param latLng
	 *            经纬度
	 * @param name
	 *            气泡文字
	 */
	private void showInfoWindow(final LatLng latLng, final String name,
			final String phone, String typeTime) {
		TextView tv_name = (TextView) mPopupView
				.findViewById(R.id.sign_map_pop_name);
		tv_name.setText(name);

		TextView tv_phone = (TextView) mPopupView
				.findViewById(R.id.sign_map_pop_phone);
		tv_phone.setText(phone);
		callPhone = phone;

		TextView tv_typeTime = (TextView) mPopupView
				.findViewById(R.id.sign_map_pop_typetime);
		tv_typeTime.setText(typeTime);

		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mPopupView), latLng, -60,
				new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
						mMap.hideInfoWindow();
						Utils.CallTel(mContext, callPhone);
					}
				});

		// 显示InfoWindow
		mMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at that
	 * size from the origin, then returns its drawing cache.
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		return bitmap;
	}

}
