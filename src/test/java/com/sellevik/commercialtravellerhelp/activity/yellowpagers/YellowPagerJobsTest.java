/*
 * Robolectric tests drive the yellow-pages screens end to end through the AppTestSupport rule.
 * Each test logs in, starts a screen through StartActivityManager or an Intent, and follows the
 * next started activity. It then checks visible texts, outgoing intents or the backend requests
 * that were recorded. The nearby-search tests depend on static hooks on LocationClient and
 * PoiSearch, which placeNearby fills before the screen starts and the @After method clears. The
 * waybill test walks the courier picker and hands its result back to the query screen.
 */
package com.sellevik.commercialtravellerhelp.activity.yellowpagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import com.sellevik.commercialtravellerhelp.activity.pharmacy.PharmacyHospitalDescActivity;
import com.sellevik.commercialtravellerhelp.entity.KdInfo;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class YellowPagerJobsTest {

	/**
	 * Every test reaches login, navigation, text collection and the recorded backend requests
	 * through this rule, built with "hospital".
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 公共热线 (as the assistant opens it) shows the public numbers in groups; a number opens its page, whose phone row dials it. */
	@Test
	public void publicNumbersOpenAPageThatDials() throws Exception {
		Activity home = app.start(app.login());
		// The screen opens with the same arguments the assistant passes, so the group screen is
		// built as it is in the app.
		StartActivityManager.startYellowPagerGroupActivity(home, 5, "公共热线");
		Activity group = app.next(home);
		assertTrue(app.texts(group).containsAll(java.util.Arrays.asList("公共热线", "便民服务", "114电话导航")));

		// Scans every touchable view for a row whose group item name is exactly "114电话导航". The
		// last match wins, and if none matches, row stays null and the click fails the test.
		View row = null;
		for (View v : group.getWindow().getDecorView().getTouchables()) {
			TextView name = v.findViewById(R.id.layout_yellow_pager_gourp_item_name);
			if (name != null && "114电话导航".equals(name.getText().toString())) {
				row = v;
			}
		}
		app.click(row);
		Activity info = app.next(group);
		assertEquals(YellowPagerInfoActivity.class, info.getClass());
		assertTrue(app.texts(info).containsAll(java.util.Arrays.asList("114电话导航", "114查号台", "114")));
		// Tapping the phone row has to start an ACTION_CALL whose tel: URI is built from the
		// number shown on the page, here "114".
		app.click(info, R.id.ac_yellow_pager_info_phone_ll);
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:114", call.getDataString());
	}

	/**
	 * Runs after every test, including those that never call placeNearby, so a fix or search
	 * answer set by one test never reaches the next.
	 */
	@After
	public void noFixNoPlaces() {
		LocationClient.setDeviceFix(null);
		PoiSearch.setAnswer(null);
	}

	/** Locates the phone and makes the place search find one place. */
	private static void placeNearby(String name, String address, String phone) {
		// The phone is fixed at 39.91/116.31 while the place sits at 39.912/116.312. The two
		// positions differ, so the hospital test can show that the place's latitude is sent, not
		// the phone's.
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeGpsLocation);
		fix.setLatitude(39.91);
		fix.setLongitude(116.31);
		LocationClient.setDeviceFix(fix);
		PoiInfo place = new PoiInfo();
		place.uid = "u1";
		place.name = name;
		place.address = address;
		place.phoneNum = phone;
		place.location = new LatLng(39.912, 116.312);
		PoiResult found = new PoiResult();
		// The result holds exactly one place in a mutable list and reports a total page count of
		// 1.
		found.setPoiInfo(new java.util.ArrayList<PoiInfo>(java.util.Collections.singletonList(place)));
		found.setTotalPageNum(1);
		PoiSearch.setAnswer(found);
	}

	/** 美食 nearby (as the assistant opens it) lists the places found around the phone; one opens its page with its phone. */
	@Test
	public void nearbyFoodListsPlacesThatOpenTheirPage() throws Exception {
		// Set before the screen starts, so the search the screen begins finds both the fix and the
		// answer.
		placeNearby("老北京炸酱面", "西城区3号", "010-6601");
		Activity home = app.start(app.login());
		StartActivityManager.startYellowPagerNearSearchListActivity(home, 3, "美食");
		Activity near = app.next(home);
		// Polls for the place name because the search result reaches the list after the screen has
		// opened.
		assertTrue(app.waitForText(near, "老北京炸酱面"));
		assertTrue(app.texts(near).containsAll(java.util.Arrays.asList("附近美食", "西城区3号")));
		app.clickItem((ListView) near.findViewById(R.id.ac_yellow_pagers_layout_lv), 1);
		Activity info = app.next(near);
		assertEquals(YellowPagerInfoActivity.class, info.getClass());
		assertTrue(app.texts(info).containsAll(java.util.Arrays.asList("老北京炸酱面", "010-6601")));
	}

	/** A phone that cannot be located: the search ends with the reason instead of searching on. */
	@Test
	public void nearbySearchWithoutAFixStopsSearching() throws Exception {
		// No placeNearby here, so LocationClient has the null fix left by the @After reset.
		Activity home = app.start(app.login());
		StartActivityManager.startYellowPagerNearSearchListActivity(home, 3, "美食");
		Activity near = app.next(home);
		// Waits for the permission toast, then requires that the "查找中.." placeholder is gone,
		// meaning the search stopped rather than kept waiting.
		assertTrue(app.waitFor(() -> "应用未获取到定位权限，请开启应用定位权限后重试".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!app.texts(near).contains("查找中.."));
	}

	/** 医院 nearby: a place is matched against the hospital library by its name and position, and the match's page opens. */
	@Test
	public void nearbyHospitalOpensTheMatchedHospital() throws Exception {
		placeNearby("人民医院", "西城区1号", "010-6600");
		Activity home = app.start(app.login());
		StartActivityManager.startYellowPagerNearSearchListActivity(home, 1, "医院");
		Activity near = app.next(home);
		assertTrue(app.waitForText(near, "人民医院"));
		app.clickItem((ListView) near.findViewById(R.id.ac_yellow_pagers_layout_lv), 1);
		// Only the target class and the extras of the next intent are checked. The id "501" comes
		// from the backend's answer to the nearby-match request.
		Intent hospital = app.nextIntent(near);
		assertEquals(PharmacyHospitalDescActivity.class.getName(), hospital.getComponent().getClassName());
		assertEquals("501", hospital.getStringExtra("hospital_id"));
		// The match request has to carry the place's own name and latitude ("39.912"), not the
		// phone's 39.91.
		BackendServer.Request r = app.request("phone/thirdparty/hospital-nearby-match");
		assertEquals("人民医院", r.fields.get("name"));
		assertEquals("39.912", r.fields.get("lat"));
	}

	/**
	 * Reads the text from the latest toast's own view through its message TextView. This throws if
	 * no toast was shown.
	 */
	private static String latestToast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	/** 运单查询: the courier is asked for, then the number; a courier picked from the list (starred first) and a number open the tracking page. */
	@Test
	public void waybillQueryAsksForCourierAndNumberThenTracks() throws Exception {
		Activity home = app.start(app.login());
		// The waybill query screen is started directly with an Intent rather than through
		// StartActivityManager.
		home.startActivity(new Intent(home, ChooseKdNumActivity.class));
		Activity query = app.next(home);
		// Searching with neither a courier nor a number must stop at the first check, which asks
		// for the courier.
		app.click(query, R.id.ac_choose_kd_num_layout_search);
		assertEquals("请选择快递公司", latestToast());

		app.click(query, R.id.ac_choose_kd_num_layout_kd_name);
		Activity couriers = app.next(query);
		assertEquals(ChooseKdActivity.class, couriers.getClass());
		ListView list = couriers.findViewById(R.id.ac_choose_kd_layout_lv);
		// The courier list starts with 顺丰速运 and has 德邦物流 at position 6. Tapping position 1 returns
		// the code "ems" under the extra "bm".
		assertEquals("顺丰速运", ((KdInfo) list.getItemAtPosition(0)).getName());
		assertEquals("德邦物流", ((KdInfo) list.getItemAtPosition(6)).getName());
		app.clickItem(list, 1);
		assertEquals("ems", shadowOf(couriers).getResultIntent().getStringExtra("bm"));
		// Hands the courier screen's result to the query screen, which then shows the courier as
		// "EMS". Searching again is refused until a number is typed.
		app.deliverResult(couriers, query);
		assertTrue(app.texts(query).contains("EMS"));
		app.click(query, R.id.ac_choose_kd_num_layout_search);
		assertEquals("请输入快递单号", latestToast());

		app.type(query, R.id.ac_choose_kd_num_layout_kd_num, "EA123");
		app.click(query, R.id.ac_choose_kd_num_layout_search);
		Intent track = shadowOf(query).getNextStartedActivity();
		// The tracking page receives a url extra whose type parameter is the courier code "ems"
		// and whose postid parameter is the typed number "EA123".
		assertEquals("http://m.kuaidi100.com/index_all.html?type=ems&postid=EA123", track.getStringExtra("url"));
	}
}
