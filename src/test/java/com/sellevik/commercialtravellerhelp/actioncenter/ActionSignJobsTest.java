/*
 * These tests cover a done activity's sign-ins on the list and on the map, its members' reports,
 * and the in-store clock-in map. The tap() helper turns a marker's LatLng into a screen point
 * through the map projection, sends a down and an up touch there, and runs the main looper so the
 * marker's click handling runs. The tests read the map's overlays, its info window and the
 * screen's popup view through reflection on private fields. They count on the fixture's
 * coordinates and marker order.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A done activity's sign-ins: the list of who signed (ActionForSignListActivity) and their points on the map
 * (ActionForSignMapActivity); and its members' reports (ActionForCommentListActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSignJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** Taps the map as a finger does, a few pixels above the point (a marker's icon stands on its point). */
	private void tap(Activity screen, LatLng at) {
		MapView view = screen.findViewById(R.id.ac_action_sign_map_mapView);
		// The projection's toScreenLocation is reached by reflection, and it gives the pixel point
		// the map draws that coordinate at.
		Point p = ReflectionHelpers.callInstanceMethod(view.getMap().getProjection(), "toScreenLocation",
				ReflectionHelpers.ClassParameter.from(LatLng.class, at));
		// Both events share one down time and the same point, 50 ms apart, so the map sees a tap
		// and not a drag.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
		// Idling the main looper runs the work the tap posted, so the popup is filled before the
		// test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signListLeadsToTheMapWhereASignPointTellsWhoAndWhen() throws Exception {
		Activity home = app.start(app.login());
		Activity details = app.start(new Intent(home, ActionDoneDetailsActivity.class).putExtra("activity_id", "31"));
		assertTrue(app.waitForText(details, "春季科室会"));
		app.click(details, R.id.action_look_info); // 查看: not an in-store one, so the sign list
		Activity list = app.next(details);
		assertTrue(list instanceof ActionForSignListActivity);
		// The duration text is awaited because the list fills in only after the sign-page request
		// returns.
		assertTrue(app.waitForText(list, "2小时29分"));
		assertEquals("31", app.request("phone/activity/sign-page").fields.get("activity_id"));
		assertTrue(app.texts(list).contains("王五"));

		app.click(list, R.id.btn_ok);
		Activity map = app.next(list);
		assertTrue(app.waitForText(map, "签离超出活动范围"));
		assertEquals("31", app.request("phone/activity/sign-map").fields.get("activity_id"));
		MapView view = map.findViewById(R.id.ac_action_sign_map_mapView);
		List<Overlay> shown = ReflectionHelpers.getField(view.getMap(), "overlays");
		assertEquals(4, shown.size()); // sign-in, sign-out, the centre and its range
		// Overlay 1 is the sign-out marker, as the popup's sign-out time below bears out.
		assertEquals(39.9031, ((Marker) shown.get(1)).getPosition().latitude, 1e-9);
		tap(map, ((Marker) shown.get(1)).getPosition());
		View popup = ReflectionHelpers.getField(map, "mPopupView");
		// The sign map's popup shows name, the role in brackets, then job, with no spaces between
		// them.
		assertEquals("王五(负责人)经理", ((TextView) popup.findViewById(R.id.sign_map_pop_name)).getText().toString());
		assertEquals("签离时间：11:30", ((TextView) popup.findViewById(R.id.sign_map_pop_typetime)).getText().toString());
		// A non-null infoWindow on the map shows the popup was attached there, not only filled in.
		assertTrue(ReflectionHelpers.getField(view.getMap(), "infoWindow") != null);
	}

	@Test
	public void doneActivitysMemberReportsAreListed() throws Exception {
		Activity home = app.start(app.login());
		Activity details = app.start(new Intent(home, ActionDoneDetailsActivity.class).putExtra("activity_id", "31"));
		assertTrue(app.waitForText(details, "春季科室会"));
		app.click(details, R.id.action_info_more);
		Activity reports = app.next(details);
		assertTrue(reports instanceof ActionForCommentListActivity);
		assertTrue(app.waitForText(reports, "到场医生十人，反响热烈"));
		assertEquals("31", app.request("phone/activity/matter-list").fields.get("activity_id"));
		// Each report shows the member as "job：name" along with its time.
		assertTrue(app.texts(reports).containsAll(java.util.Arrays.asList("经理：王五", "2026-12-20 11:40")));
	}

	@Test
	public void inStoreSignMapShowsEachClockInAndLeadsToTheList() throws Exception {
		Activity home = app.start(app.login());
		// as a done in-store activity's 签到 time opens it
		Activity map = app.start(new Intent(home, ActionForSignZdMapActivity.class)
				.putExtra("activity_id", "31").putExtra("execute_role_id", "98"));
		MapView view = map.findViewById(R.id.ac_action_sign_map_mapView);
		List<Overlay> shown = ReflectionHelpers.getField(view.getMap(), "overlays");
		// Markers appear only after the check-list request returns, so the test polls the live
		// overlay list.
		assertTrue(app.waitFor(() -> shown.size() > 0));
		// The execute_role_id extra is passed through to the check-list request.
		assertEquals("98", app.request("phone/activity/check-list").fields.get("execute_role_id"));
		assertEquals(39.9004, ((Marker) shown.get(0)).getPosition().latitude, 1e-9);
		tap(map, ((Marker) shown.get(0)).getPosition());
		View popup = ReflectionHelpers.getField(map, "mPopupView");
		// The in-store map formats its popup as name, a space, then job, unlike the sign map's
		// format.
		assertEquals("王五 经理", ((TextView) popup.findViewById(R.id.sign_map_pop_name)).getText().toString());
		app.click(map, R.id.btn_ok); // 列表
		Intent list = app.nextIntent(map);
		assertEquals(CheckDetailsActivity.class.getName(), list.getComponent().getClassName());
		// The list is opened with isMap true.
		assertTrue(list.getBooleanExtra("isMap", false));
	}
}
