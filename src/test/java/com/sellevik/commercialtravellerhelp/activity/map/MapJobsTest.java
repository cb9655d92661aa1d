package com.sellevik.commercialtravellerhelp.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/** The address picker opens its guide on first use, and confirming without a region is refused. */
	@Test
	public void pickerWantsARegion() throws Exception {
		LocationClient.setDeviceFix(fix(BDLocation.TypeGpsLocation, 30.2742, 120.1552));
		Activity pick = app.start(intent(MapActivity.class));
		assertEquals(MapBootpageActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
		app.click(pick, R.id.btn_ok);
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
	}
}
