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

/**
 * Robolectric tests of the nearby screens, fed a fixed GPS position through LocationClient.
 */
@RunWith(RobolectricTestRunner.class)
public class NearByJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/**
	 * The device fix is held statically on LocationClient. Clearing it after each test keeps this
	 * position from reaching later tests.
	 */
	@After
	public void noFix() {
		LocationClient.setDeviceFix(null);
	}

	private Activity nearByClients() throws Exception {
		BDLocation fix = new BDLocation();
		// A GPS-type fix at 39.91, 116.31. The nearby requests must echo these coordinates as
		// written.
		fix.setLocType(BDLocation.TypeGpsLocation);
		fix.setLatitude(39.91);
		fix.setLongitude(116.31);
		LocationClient.setDeviceFix(fix);
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, NearByClientActivity.class));
		Activity nearBy = app.next(home);
		// Waits until the list has loaded around the fix.
		assertTrue(app.waitForText(nearBy, "人民医院(三甲)"));
		return nearBy;
	}

	/** 附近终端 (the work page's nearby, once location is allowed) locates the phone and lists the clients around it. */
	@Test
	public void nearByClientsListAroundTheFix() throws Exception {
		Activity nearBy = nearByClients();
		assertTrue(app.texts(nearBy).containsAll(Arrays.asList("北京市 西城区1号", "李四", "350.0m")));
		assertEquals("总共 1家,/当前显示 1家", ((TextView) nearBy.findViewById(R.id.total)).getText().toString());
		BackendServer.Request r = app.request("phone/client/nearby-page");
		assertEquals("39.91", r.fields.get("latitude"));
		assertEquals("116.31", r.fields.get("longitude"));
		// Class is sent empty, so clients of every class are asked for.
		assertEquals("", r.fields.get("class"));
		assertEquals("1", r.fields.get("page"));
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
		// The people list repeats the same position and the same empty class.
		assertEquals("", r.fields.get("class"));
	}
}
