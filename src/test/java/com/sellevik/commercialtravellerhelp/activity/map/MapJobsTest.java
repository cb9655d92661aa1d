package com.sellevik.commercialtravellerhelp.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The map screens: they ask the backend nothing, only the map, location and search stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("map");

	@After
	public void noFix() {
		LocationClient.setDeviceFix(null);
		GeoCoder.setAnswers(null, null);
		PoiSearch.setAnswer(null);
	}

	private static BDLocation fix(int type, double lat, double lng) {
		BDLocation fix = new BDLocation();
		fix.setLocType(type);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		return fix;
	}

	private static List<Overlay> overlays(Activity screen) {
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		return ReflectionHelpers.getField(map, "overlays");
	}

	private Intent intent(Class<?> screen) throws Exception {
		app.start(app.login());
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** A place (as the visit screen opens it) is shown by its address, its marker and its sign-in range. */
	@Test
	public void placeShowsAddressMarkerAndSignRange() throws Exception {
		Intent intent = intent(LocationMapActivity.class);
		intent.putExtra("lat", "30.2742");
		intent.putExtra("lng", "120.1552");
		intent.putExtra("type", "1");
		intent.putExtra("address", "解放路1号");
		intent.putExtra("location", "解放路1号");
		ArrayList<HashMap<String, Object>> range = new ArrayList<HashMap<String, Object>>();
		for (double[] p : new double[][] { { 30.27, 120.15 }, { 30.28, 120.15 }, { 30.28, 120.16 } }) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("lat", p[0]);
			row.put("lng", "" + p[1]);
			range.add(row);
		}
		intent.putExtra("sign_range_list", range);
		Activity place = app.start(intent);
		assertTrue(app.texts(place).contains("药店地点"));
		assertTrue(app.texts(place).contains("解放路1号"));
		List<Overlay> shown = overlays(place);
		assertEquals(2, shown.size());
		assertTrue(shown.get(0) instanceof Polygon);
		assertEquals(30.2742, ((Marker) shown.get(1)).getPosition().latitude, 1e-9);
	}

	/** An audited place with an old and a new point shows both; a tap on one tells which it is. */
	@Test
	public void auditShowsOldAndNewPoints() throws Exception {
		Intent intent = intent(AuditLocationMapActivity.class);
		intent.putExtra("lat", "30.2742");
		intent.putExtra("lng", "120.1552");
		intent.putExtra("lat_1", "30.3");
		intent.putExtra("lng_1", "120.2");
		intent.putExtra("type", 2);
		intent.putExtra("address", "解放路1号");
		intent.putExtra("address_old", "延安路9号");
		Activity audit = app.start(intent);
		assertTrue(app.texts(audit).contains("医院地点"));
		List<Overlay> shown = overlays(audit);
		assertEquals(2, shown.size());
		assertEquals(30.3, ((Marker) shown.get(1)).getPosition().latitude, 1e-9);
	}

	/** The assistant's map centres on the device's fix and hands back its point and a picture of the map. */
	@Test
	public void assistantReturnsTheFixAndASnapshot() throws Exception {
		LocationClient.setDeviceFix(fix(BDLocation.TypeGpsLocation, 30.2742, 120.1552));
		Activity map = app.start(intent(AssistantMapActivity.class));
		app.waitFor(() -> ((MapView) map.findViewById(R.id.bmapView)).getMap().getLocationData() != null);
		app.click(map, R.id.btn_ok);
		assertTrue(app.waitFor(map::isFinishing));
		Intent result = shadowOf(map).getResultIntent();
		assertEquals("30.2742,120.1552", result.getStringExtra("latlng"));
		assertTrue(new File(result.getStringExtra("path")).isFile());
	}

	/** Saved before the device has a fix, the assistant's map stays open and asks to locate again. */
	@Test
	public void assistantSavedBeforeAFixAsksToLocateAgain() throws Exception {
		Activity map = app.start(intent(AssistantMapActivity.class));
		app.click(map, R.id.btn_ok);
		assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(!map.isFinishing());
	}

	/** The address picker: a region picked, the address searched and confirmed go back to the caller. */
	@Test
	public void pickerReturnsRegionAddressAndPoint() throws Exception {
		GeoCodeResult found = new GeoCodeResult();
		found.setLocation(new LatLng(30.25, 120.17));
		found.setAddress("浙江省杭州市上城区解放路1号");
		GeoCoder.setAnswers(found, null);
		Activity pick = app.start(intent(MapActivity.class));
		app.click(pick, R.id.address);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.listview_type)).performItemClick(null, 0, 0);
		((ListView) pop.findViewById(R.id.listview_zd)).performItemClick(null, 0, 0);
		assertTrue(app.texts(pick).contains("浙江省杭州市上城区"));
		app.click(pick, R.id.btn_ok);
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		app.type(pick, R.id.search_content, "解放路1号");
		app.click(pick, R.id.btn_ok);
		assertEquals("请点击“搜索”，在地图中查找已输入的地址", ShadowToast.getTextOfLatestToast());
		app.click(pick, R.id.btn_search);
		assertTrue(app.waitFor(() -> pick.findViewById(R.id.client_location_mark).getVisibility() == View.VISIBLE));
		app.click(pick, R.id.btn_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sc).performClick();
		assertTrue(pick.isFinishing());
		HashMap<?, ?> map = (HashMap<?, ?>) shadowOf(pick).getResultIntent().getSerializableExtra("map");
		assertEquals("330102", map.get("area"));
		assertEquals("330100", map.get("city"));
		assertEquals("解放路1号", map.get("address"));
		assertEquals(30.25, Double.parseDouble((String) map.get("lat")), 5e-4); // the map centre, read back from its pixel
		assertEquals("0571", map.get("tel_code"));
	}

	/** A district added to the regions through the dao is offered by the picker under its city. */
	@Test
	public void pickerOffersADistrictAddedToTheRegions() throws Exception {
		HashMap<String, Object> district = new HashMap<String, Object>();
		district.put("level", "3");
		district.put("name", "钱塘区");
		district.put("parent_id", "330100");
		district.put("region_id", "330114");
		district.put("tel_code", "0571");
		Activity pick = app.start(intent(MapActivity.class));
		new SqliteDao(pick).insertdata(district);
		app.click(pick, R.id.address);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView districts = pop.findViewById(R.id.listview_zd);
		assertEquals(4, districts.getAdapter().getCount());
		districts.performItemClick(null, 3, 0);
		assertTrue(app.texts(pick).contains("浙江省杭州市钱塘区"));
	}

	/** After a batch delete from the regions, a district added through the dao is offered by the picker. */
	@Test
	public void pickerOffersADistrictAddedAfterABatchDelete() throws Exception {
		HashMap<String, Object> district = new HashMap<String, Object>();
		district.put("level", "3");
		district.put("name", "钱塘区");
		district.put("parent_id", "330100");
		district.put("region_id", "330114");
		district.put("tel_code", "0571");
		Activity pick = app.start(intent(MapActivity.class));
		new SqliteDao(pick).deleteData(new ArrayList<HashMap<String, Object>>(), new Handler(Looper.getMainLooper()));
		new SqliteDao(pick).insertdata(district);
		app.click(pick, R.id.address);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(4, ((ListView) pop.findViewById(R.id.listview_zd)).getAdapter().getCount());
	}

	/** The address picker opens its guide on first use, and confirming without a region is refused. */
	@Test
	public void pickerWantsARegion() throws Exception {
		LocationClient.setDeviceFix(fix(BDLocation.TypeGpsLocation, 30.2742, 120.1552));
		Activity pick = app.start(intent(MapActivity.class));
		assertEquals(MapBootpageActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
		app.click(pick, R.id.btn_ok);
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
	}

	/** A fix refused for want of permission is told on the picker, and the map stays where it was. */
	@Test
	public void pickerTellsARefusedFix() throws Exception {
		LocationClient.setDeviceFix(fix(BDLocation.TypeCriteriaException, 30.2742, 120.1552));
		Activity pick = app.start(intent(MapActivity.class));
		app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("应用未获取到定位权限，请开启应用定位权限后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((MapView) pick.findViewById(R.id.bmapView)).getMap().getLocationData());
	}

	/** The visit map as the task screens open it (client 12 at its point, quick marking allowed). */
	private Activity visitMap() throws Exception {
		LocationClient.setDeviceFix(fix(BDLocation.TypeGpsLocation, 30.2742, 120.1552));
		Activity home = app.start(app.login());
		StartActivityManager.startMapJlRecordActivity2(home, "30.2750", "120.1560", "7", "12", "1", "1", true, false,
				"KH001", "解放路1号", "55", "500", "1", "解放路", "2", "500", "解放路1号", "1", false, null);
		Intent next;
		while (!MapJlActivity.class.getName().equals((next = app.nextIntent(home)).getComponent().getClassName())) {
		}
		Activity map = app.start(next);
		app.request("phone/task/detail");
		assertTrue(app.waitFor(() -> ((MapView) map.findViewById(R.id.bmapView)).getMap().getLocationData() != null));
		return map;
	}

	/** Quick marking: confirming the position sends the client and the device's point, and is told. */
	@Test
	public void visitMapMarksTheClientAtTheFix() throws Exception {
		Activity map = visitMap();
		assertTrue(app.texts(map).contains("执行拜访"));
		app.click(map, R.id.ll_show_dialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancal).performClick();
		BackendServer.Request edit = app.request("phone/client/quick-edit");
		assertEquals("12", edit.fields.get("client_id"));
		assertEquals("30.2742", edit.fields.get("lat"));
		assertEquals("55", edit.fields.get("client_address_id"));
		assertTrue(app.waitFor(() -> "标注成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** A problem report needs a description; with one, the map's picture is uploaded and the report carries both. */
	@Test
	public void visitMapReportsAProblemWithTheMapPicture() throws Exception {
		Activity map = visitMap();
		app.click(map, R.id.ll_img_upload);
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
		((TextView) ask.findViewById(R.id.ed_hint)).setText("签到点不对");
		ask.findViewById(R.id.btn_submit).performClick();
		app.request("phone/question/upload-photo");
		BackendServer.Request add = app.request("phone/question/add");
		assertEquals("签到点不对", add.fields.get("content"));
		assertEquals("7", add.fields.get("task_id"));
		assertTrue(add.fields.get("json|photoList").contains("\"file_name\":\"a.png\""));
	}

	/** Taps the map as a finger does, at this point (a few pixels above it: a marker's icon stands on its point). */
	private void tap(Activity screen, LatLng at) {
		MapView view = screen.findViewById(R.id.bmapView);
		Object projection = view.getMap().getProjection();
		android.graphics.Point p = ReflectionHelpers.callInstanceMethod(projection, "toScreenLocation",
				ReflectionHelpers.ClassParameter.from(LatLng.class, at));
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The sign-in map as a task's detail opens it: the client's point and the executor's sign-in and sign-out points. */
	private Activity signMap() throws Exception {
		Intent intent = intent(LocationQdQlMapActivity.class);
		HashMap<String, Object> taskRow = new HashMap<String, Object>();
		taskRow.put("sign_in_lat", "30.2745");
		taskRow.put("sign_in_lng", "120.1555");
		taskRow.put("sign_out_lat", "30.2748");
		taskRow.put("sign_out_lng", "120.1558");
		taskRow.put("execute_realname", "王晓明");
		taskRow.put("execute_region_named", "杭州");
		taskRow.put("execute_role_description", "医药代表");
		taskRow.put("sign_in_date", "09:05");
		taskRow.put("sign_out_date", "10:20");
		taskRow.put("dwell_text", "1小时15分");
		taskRow.put("sign_in_distance", "35");
		taskRow.put("sign_out_distance", "60");
		intent.putExtra("lat", "30.2742");
		intent.putExtra("lng", "120.1552");
		intent.putExtra("isTask", true);
		intent.putExtra("count", 1);
		intent.putExtra("type", "2");
		intent.putExtra("lat1", "30.2745");
		intent.putExtra("lng1", "120.1555");
		intent.putExtra("taskRow", taskRow);
		Activity map = app.start(intent);
		assertTrue(app.waitFor(() -> overlays(map).size() == 3));
		return map;
	}

	/** Sign-in map: the client's point and both sign points; a sign point shows the executor's times and distances, a map tap hides them. */
	@Test
	public void signMapShowsTheSignPointsAndTheirDetails() throws Exception {
		Activity map = signMap();
		assertTrue(app.texts(map).contains("签到"));
		List<Overlay> shown = overlays(map);
		assertEquals(30.2742, ((Marker) shown.get(0)).getPosition().latitude, 1e-9);
		assertEquals(30.2748, ((Marker) shown.get(2)).getPosition().latitude, 1e-9);
		tap(map, ((Marker) shown.get(2)).getPosition());
		assertEquals(View.VISIBLE, map.findViewById(R.id.ll_show_qd).getVisibility());
		assertTrue(app.texts(map).containsAll(java.util.Arrays.asList("王晓明", "杭州 医药代表", "09:05", "10:20",
				"1小时15分", "距离35米", "距离60米")));
		tap(map, new LatLng(30.2730, 120.1540));
		assertEquals(View.GONE, map.findViewById(R.id.ll_show_qd).getVisibility());
	}

	/** An extra address's map, as its edit screen opens it: the saved region and address, a new address returned to the edit screen. */
	@Test
	public void addressMapEditsTheSavedAddress() throws Exception {
		app.start(app.login());
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("name", "东院");
		row.put("location", "浙江省杭州市上城区");
		row.put("address", "解放路1号");
		row.put("province_id", "330000");
		row.put("city_id", "330100");
		row.put("area_id", "330102");
		row.put("lat", "30.25");
		row.put("lng", "120.17");
		row.put("tel", "0571-88886666");
		row.put("is_sign_range", "0");
		Activity edit = app.start(new Intent(RuntimeEnvironment.getApplication(),
				com.sellevik.commercialtravellerhelp.activity.pharmacy.MultAddressAddActivity.class).putExtra("clientRow", row));
		app.click(edit, R.id.tv_client_address);
		Activity map = app.next(edit);
		assertEquals(HospitalMapActivity.class, map.getClass());
		assertTrue(app.texts(map).containsAll(java.util.Arrays.asList("浙江省杭州市上城区", "解放路1号")));
		app.type(map, R.id.search_content, "");
		app.click(map, R.id.btn_ok);
		assertEquals("请输入具体地址", ShadowToast.getTextOfLatestToast());
		app.type(map, R.id.search_content, "解放路2号");
		app.click(map, R.id.btn_ok);
		assertTrue(map.isFinishing());
		app.deliverResult(map, edit);
		assertTrue(app.texts(edit).contains("浙江省杭州市上城区解放路2号"));
		app.click(edit, R.id.btn_ok);
		HashMap<?, ?> saved = (HashMap<?, ?>) shadowOf(edit).getResultIntent().getSerializableExtra("clientRow");
		assertEquals("330102", saved.get("area_id"));
		assertEquals("解放路2号", saved.get("address"));
		assertEquals(30.25, Double.parseDouble((String) saved.get("lat")), 1e-6);
		assertEquals("0571", saved.get("tel_code"));
	}

	/** The address map opened without a saved address wants a region before it returns anything. */
	@Test
	public void addressMapWantsARegion() throws Exception {
		Activity map = app.start(intent(HospitalMapActivity.class));
		app.type(map, R.id.search_content, "解放路2号");
		app.click(map, R.id.btn_ok);
		assertEquals("请选择省／市/ 区", ShadowToast.getTextOfLatestToast());
		assertTrue(!map.isFinishing());
	}

	/** The business address map: a district of the given cities picked, the address searched and confirmed go back with the city's area code. */
	@Test
	public void businessMapReturnsTheDistrictAddressAndPoint() throws Exception {
		GeoCodeResult found = new GeoCodeResult();
		found.setLocation(new LatLng(30.25, 120.17));
		found.setAddress("浙江省杭州市上城区解放路1号");
		GeoCoder.setAnswers(found, null);
		Intent intent = intent(BusinessMapActivity.class);
		intent.putExtra("cid", "330100");
		intent.putExtra("city_name", "杭州市");
		Activity pick = app.start(intent);
		app.type(pick, R.id.search_content, "解放路1号");
		app.click(pick, R.id.btn_ok);
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		app.click(pick, R.id.address);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.findViewById(R.id.listview_type)).performItemClick(null, 0, 0);
		((ListView) pop.findViewById(R.id.listview_zd)).performItemClick(null, 0, 0);
		assertTrue(app.texts(pick).contains("杭州市上城区"));
		app.click(pick, R.id.btn_ok);
		assertEquals("请点击“搜索”，在地图中查找已输入的地址", ShadowToast.getTextOfLatestToast());
		app.click(pick, R.id.btn_search);
		assertTrue(app.waitFor(() -> pick.findViewById(R.id.client_location_mark).getVisibility() == View.VISIBLE));
		app.click(pick, R.id.btn_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sc).performClick();
		assertTrue(pick.isFinishing());
		HashMap<?, ?> map = (HashMap<?, ?>) shadowOf(pick).getResultIntent().getSerializableExtra("map");
		assertEquals("330102", map.get("area"));
		assertEquals("330100", map.get("city"));
		assertEquals("330000", map.get("province"));
		assertEquals("解放路1号", map.get("address"));
		assertEquals(30.25, Double.parseDouble((String) map.get("lat")), 5e-4); // the map centre, read back from its pixel
		assertEquals("0571", map.get("tel_code"));
	}

	/** The schedule's address map fills region and street from the device's fix and returns them; its tip, once closed, stays closed. */
	@Test
	public void scheduleMapTakesTheAddressOfTheFix() throws Exception {
		BDLocation here = fix(BDLocation.TypeGpsLocation, 30.2742, 120.1552);
		com.baidu.location.Address address = new com.baidu.location.Address();
		address.province = "浙江省";
		address.city = "杭州市";
		address.district = "上城区";
		address.street = "解放路";
		address.streetNumber = "1号";
		here.setAddr(address);
		LocationClient.setDeviceFix(here);
		Intent intent = intent(SchedulelMapActivity.class);
		Activity pick = app.start(intent);
		assertEquals(View.VISIBLE, pick.findViewById(R.id.rl_top).getVisibility());
		app.click(pick, R.id.btn_delete);
		assertEquals(View.GONE, pick.findViewById(R.id.rl_top).getVisibility());
		assertTrue(app.waitForText(pick, "浙江省杭州市上城区"));
		assertTrue(app.texts(pick).contains("解放路1号"));
		app.click(pick, R.id.btn_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sc).performClick();
		assertTrue(pick.isFinishing());
		HashMap<?, ?> map = (HashMap<?, ?>) shadowOf(pick).getResultIntent().getSerializableExtra("map");
		assertEquals("330000", map.get("province"));
		assertEquals("330100", map.get("city"));
		assertEquals("330102", map.get("area"));
		assertEquals("解放路1号", map.get("address"));
		assertEquals(30.2742, Double.parseDouble((String) map.get("lat")), 1e-6);
		assertEquals(View.GONE, app.start(intent).findViewById(R.id.rl_top).getVisibility());
	}

	/** A keyword suggestion picked on the schedule's address map keeps its place name in the address field; its point fills the region. */
	@Test
	public void scheduleMapKeepsThePickedSuggestionsName() throws Exception {
		BDLocation here = fix(BDLocation.TypeGpsLocation, 30.2742, 120.1552);
		com.baidu.location.Address address = new com.baidu.location.Address();
		address.province = "浙江省";
		address.city = "杭州市";
		address.district = "上城区";
		address.street = "解放路";
		address.streetNumber = "1号";
		here.setAddr(address);
		LocationClient.setDeviceFix(here);
		PoiInfo place = new PoiInfo();
		place.name = "浙江大学玉泉校区";
		place.address = "浙大路38号";
		place.location = new LatLng(30.2638, 120.1230);
		PoiResult found = new PoiResult();
		found.setPoiInfo(java.util.Arrays.asList(place));
		PoiSearch.setAnswer(found);
		ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
		parts.province = "浙江省";
		parts.city = "杭州市";
		parts.district = "西湖区";
		parts.street = "浙大路";
		parts.streetNumber = "38号";
		ReverseGeoCodeResult there = new ReverseGeoCodeResult();
		there.setAddressDetail(parts);
		there.setLocation(place.location);
		GeoCoder.setAnswers(null, there);
		Activity pick = app.start(intent(SchedulelMapActivity.class));
		assertTrue(app.waitForText(pick, "解放路1号"));
		app.type(pick, R.id.search_content, "浙江大学");
		ListView places = pick.findViewById(R.id.list_top);
		assertTrue(app.waitFor(() -> places.isShown() && places.getChildCount() == 1));
		app.clickItem(places, 0);
		assertTrue(app.waitForText(pick, "浙江省杭州市西湖区"));
		assertEquals("浙江大学玉泉校区", ((TextView) pick.findViewById(R.id.search_content)).getText().toString());
	}
}
