/*
 * Robolectric tests for the work tab's estimate report screens, run through AppTestSupport's
 * "work" setup. Each test logs in, starts the home screen, opens the report with
 * StartActivityManager, and follows each launched screen with app.next. The tests check the texts
 * on each screen and the fields of the requests recorded by BackendServer. The row and find
 * helpers search the whole view tree, so a view inside a list row can be tapped.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** The work tab's doctor estimate report lists the goods with their estimate and flow for this year. */
	@Test
	public void estimateReportListsTheGoods() throws Exception {
		// app.login() returns the intent for the home screen, and the report is launched from that
		// screen, so app.next(home) returns the report activity.
		Activity home = app.start(app.login());
		StartActivityManager.startReportValueActiivty(home, "");
		Activity report = app.next(home);
		assertEquals(ReportValueActivity.class, report.getClass());
		// The message argument dumps every text on the screen, so a failed wait shows what was
		// actually drawn.
		assertTrue(app.texts(report).toString(), app.waitForText(report, "阿莫西林胶囊"));
		List<String> texts = app.texts(report);
		assertTrue(texts.toString(), texts.contains("1200"));
		assertTrue(texts.toString(), texts.contains("单位 : 盒 >"));
		// The year field must match the device clock's current year.
		assertEquals("" + Calendar.getInstance().get(Calendar.YEAR),
				app.request("phone/estimand/goods-page").fields.get("year"));
	}

	/** A goods row's 查看 lists its hospitals with their doctors' estimates; a doctor opens that doctor's estimate detail. */
	@Test
	public void goodsHospitalsThenDoctorDetail() throws Exception {
		Activity report = openEstimates();
		app.click(row(report, R.id.tv_find));
		Activity hospitals = app.next(report);
		assertEquals(ReportValuePeopleActivity.class, hospitals.getClass());
		assertTrue(app.texts(hospitals).toString(), app.waitForText(hospitals, "杭州市第一人民医院"));
		// The doctor stays hidden until the row's img_jt arrow is tapped, which expands the
		// hospital to show its doctors.
		assertTrue(app.texts(hospitals).toString(), !app.texts(hospitals).contains("陈明"));
		app.click(row(hospitals, R.id.img_jt));
		assertTrue(app.texts(hospitals).toString(),
				app.texts(hospitals).containsAll(java.util.Arrays.asList("陈明", "呼吸科 主任医师", "300")));
		BackendServer.Request page = app.request("phone/estimand/client-doctor-page");
		assertEquals("301", page.fields.get("goods_id"));
		// Only the first page of doctors is requested.
		assertEquals("1", page.fields.get("page"));

		app.click(row(hospitals, R.id.ll_click_doctor));
		Activity doctor = app.next(hospitals);
		assertEquals(ReportDoctorActivity.class, doctor.getClass());
		assertTrue(app.texts(doctor).toString(), app.waitForText(doctor, "主任医师"));
		assertTrue(app.texts(doctor).containsAll(java.util.Arrays.asList("陈明", "呼吸科", "2个", "医生估量(盒)")));
		assertEquals("901", app.request("phone/estimand/doctor-detail").fields.get("doctor_id"));
	}

	/** A goods row with daily figures opens the daily sales list of its clients for the day the stand-in names. */
	@Test
	public void goodsRowOpensTheDailyClientList() throws Exception {
		Activity report = openEstimates();
		app.click(row(report, R.id.rl_rl1));
		Activity daily = app.next(report);
		assertEquals(ReportRoleListActivity.class, daily.getClass());
		assertTrue(app.texts(daily).toString(), app.waitForText(daily, "百姓大药房"));
		assertTrue(app.texts(daily).toString(), app.texts(daily).contains("2026-12-12每日销量统计"));
		assertEquals("301", app.request("phone/estimand/show-client-list").fields.get("goods_id"));
	}

	/**
	 * Waiting for the goods name ensures the list rows exist before row() searches for them.
	 */
	private Activity openEstimates() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startReportValueActiivty(home, "");
		Activity report = app.next(home);
		assertTrue(app.waitForText(report, "阿莫西林胶囊"));
		return report;
	}

	/** The screen's first shown view of this id (one in a list row too). */
	private static View row(Activity activity, int id) {
		// Searches depth-first from the decor view and returns the first match in child order.
		View found = find(activity.getWindow().getDecorView(), id);
		assertTrue("no row with " + activity.getResources().getResourceEntryName(id), found != null);
		return found;
	}

	private static View find(View view, int id) {
		// isShown is true only if this view and every ancestor are visible and attached, so views
		// in hidden rows or collapsed sections are skipped.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View f = find(((ViewGroup) view).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		// Returns null when no match is found in this subtree; row() turns that into a failure
		// that names the id's resource entry.
		return null;
	}
}
