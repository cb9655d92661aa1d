/*
 * Runs the nearby-client screens with a fixed device location handed to Baidu's LocationClient.
 * The helper sets the fix, logs in, opens NearByClientActivity from home and waits for the list.
 * The tests then check the listed clients, the filters returned by the search screen and the
 * nearby-people screen. Each screen is checked by its text and by the latitude, longitude and
 * filter fields of the request it sent.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NearByJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	@After
	public void noFix() {
		// The fix is held statically, so it is cleared after each test to keep it from reaching
		// later tests.
		LocationClient.setDeviceFix(null);
	}

	private Activity nearByClients() throws Exception {
		BDLocation fix = new BDLocation();
		// This is a GPS-type fix, and the requests below must echo its coordinates as the strings
		// "39.91" and "116.31".
		fix.setLocType(BDLocation.TypeGpsLocation);
		fix.setLatitude(39.91);
		fix.setLongitude(116.31);
		LocationClient.setDeviceFix(fix);
		Activity home = app.start(app.login());
		// The screen is started from home so that app.next(home) returns it.
		home.startActivity(new Intent(home, NearByClientActivity.class));
		Activity nearBy = app.next(home);
		assertTrue(app.waitForText(nearBy, "人民医院(三甲)"));
		return nearBy;
	}

	/** 附近终端 (the work page's nearby, once location is allowed) locates the phone and lists the clients around it. */
	@Test
	public void nearByClientsListAroundTheFix() throws Exception {
		Activity nearBy = nearByClients();
		assertTrue(app.texts(nearBy).containsAll(Arrays.asList("北京市 西城区1号", "李四", "350.0m")));
		// The total label joins the overall count and the shown count with the exact punctuation
		// checked here.
		assertEquals("总共 1家,/当前显示 1家", ((TextView) nearBy.findViewById(R.id.total)).getText().toString());
		BackendServer.Request r = app.request("phone/client/nearby-page");
		assertEquals("39.91", r.fields.get("latitude"));
		assertEquals("116.31", r.fields.get("longitude"));
		// No class was chosen, so class goes out as an empty string, and paging starts at page 1.
		assertEquals("", r.fields.get("class"));
		assertEquals("1", r.fields.get("page"));
	}

	/** A name and level chosen on its search screen are sent with the list it asks for next. */
	@Test
	public void searchScreenFiltersAreSent() throws Exception {
		Activity nearBy = nearByClients();
		app.click(nearBy, R.id.search_content);
		java.util.HashMap<String, String> chosen = new java.util.HashMap<>();
		chosen.put("client_name", "人民");
		chosen.put("level", "三甲");
		// This replays the search screen's OK result, with the chosen filters as a HashMap under
		// the extra "map".
		org.robolectric.Shadows.shadowOf(nearBy).receiveResult(app.nextIntent(nearBy), Activity.RESULT_OK, new Intent().putExtra("map", chosen));
		// client_name goes out as search_text. The wait covers the list request made after the
		// result arrives.
		assertTrue(app.waitFor(() -> "人民".equals(app.request("phone/client/nearby-page").fields.get("search_text"))));
		assertEquals("三甲", app.request("phone/client/nearby-page").fields.get("level"));
	}

	/** Its people button opens the representatives visiting nearby, for the same role and class. */
	@Test
	public void nearByPeopleListTheVisitingRepresentatives() throws Exception {
		Activity nearBy = nearByClients();
		app.click(nearBy, R.id.img_people1);
		Activity people = app.next(nearBy);
		assertEquals(NearByPeopleActivity.class, people.getClass());
		assertTrue(app.waitForText(people, "拜访中 : 签到 09:15"));
		assertTrue(app.texts(people).containsAll(Arrays.asList("人民医院(三甲)", "赵六", "北京市 西城区1号")));
		assertEquals("附近共有1位代表正在拜访", ((TextView) people.findViewById(R.id.total)).getText().toString());
		BackendServer.Request r = app.request("phone/client/nearby-role-page");
		assertEquals("39.91", r.fields.get("latitude"));
		// The people request uses the same fix and the same empty class as the client list.
		assertEquals("", r.fields.get("class"));
	}
}
