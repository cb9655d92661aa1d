package com.sellevik.commercialtravellerhelp.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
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
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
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
		assertEquals(30.25, Double.parseDouble((String) map.get("lat")), 1e-6);
		assertEquals("0571", map.get("tel_code"));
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
}
