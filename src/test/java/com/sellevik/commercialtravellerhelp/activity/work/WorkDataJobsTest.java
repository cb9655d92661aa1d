package com.sellevik.commercialtravellerhelp.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The analysis tab's data screens: 医院数据 (WorkDat*) and the pharmacy and plan figures (WorkDate*). */
@RunWith(RobolectricTestRunner.class)
public class WorkDataJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** Hospital work days (as the analysis tab opens it) list each person's days; the average tab and the previous month reload. */
	@Test
	public void hospitalWorkDaysListsPeopleAndSwitchesTabAndMonth() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startWorkDataActivity(home, "2001", 1, "2026", "12", 2);
		Activity data = app.next(home);
		assertEquals(WorkDatActivity.class, data.getClass());
		assertTrue(app.texts(data).toString(), app.waitForText(data, "18天"));
		assertTrue(app.texts(data).containsAll(java.util.Arrays.asList("医院数据", "张伟", "22天", "2026年12月")));
		BackendServer.Request days = app.request("phone/stat/hospital-customer-work-day");
		assertEquals("2001", days.fields.get("target_role_id"));
		assertEquals("12", days.fields.get("month"));
		assertEquals("1", days.fields.get("scene"));

		app.click(data, R.id.rd_work_avg);
		assertTrue(app.waitForText(data, "3.5次"));
		app.click(data, R.id.tv_pro_month);
		assertTrue(app.texts(data).contains("2026年11月"));
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("hospital-customer-daily-avg")
				&& "11".equals(r.fields.get("month")))));
	}

	/** The hospital report's client tab (医院数及客户数, as the analysis tab opens it) shows each person's reached clients. */
	@Test
	public void hospitalReportShowsReachedClients() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startWorkDateSixActivity(home, "2001", 7, "2026", "12");
		Activity report = app.next(home);
		assertEquals(WorkDateSixActivity.class, report.getClass());
		assertTrue(app.texts(report).toString(), app.waitForText(report, "80%"));
		assertTrue(app.texts(report).containsAll(java.util.Arrays.asList("医院数据", "张伟", "(12家)")));
		BackendServer.Request client = app.request("phone/stat/hospital-visit-client");
		assertEquals("2001", client.fields.get("target_role_id"));
		assertEquals("2026", client.fields.get("year"));
	}

	/** A hospital report whose first answer fails (the stand-in has none) keeps its month when an arrow is tapped. */
	@Test
	public void hospitalReportArrowBeforeAnAnswerKeepsTheMonth() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startWorkDateSixActivity(home, "2001", 6, "2026", "12");
		Activity report = app.next(home);
		app.request("phone/stat/hospital-visit-task");
		app.click(report, R.id.tv_pro_month);
		assertTrue(app.texts(report).toString(), app.texts(report).contains("2026年12月"));
	}

	/** The pharmacy visit coverage (the analysis tab's OTC entry) shows each person's rate and clients, asked for display 1. */
	@Test
	public void pharmacyCoverageShowsRateAndClients() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startFourtocActivity(home, "1", "2026", "12", "2001");
		Activity otc = app.next(home);
		assertEquals(WorkDateFourActivity.class, otc.getClass());
		assertTrue(app.texts(otc).toString(), app.waitForText(otc, "90%"));
		assertTrue(app.texts(otc).toString(), app.texts(otc).contains("(30家)"));
		assertEquals("1", app.request("phone/stat/otc-visit-task").fields.get("display"));
	}

	/** The pharmacy class report (the analysis tab's class entries) asks for its client class and shows the rows. */
	@Test
	public void pharmacyClassReportAsksForItsClass() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startThreetocActivity(home, "2", "2026", "12", "2001");
		Activity otc = app.next(home);
		assertEquals(WorkBaiYangDateFourActivity.class, otc.getClass());
		assertTrue(app.texts(otc).toString(), app.waitForText(otc, "90%"));
		assertTrue(app.texts(otc).contains("张伟"));
		BackendServer.Request task = app.request("phone/stat/otc-visit-task");
		assertEquals("2", task.fields.get("client_type"));
		assertEquals("12", task.fields.get("month"));
	}

	/** The shipping-doctor tab (出货医生数) with a zero maximum shows each person's doctor rate, not the client tab's figure. */
	@Test
	public void hospitalReportDoctorTabWithZeroMaximumShowsTheDoctorRate() throws Exception {
		app.answer("src/phone/stat/hospital-visit-doctor-finish", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"prev_year\":\"2026\",\"prev_month\":\"11\","
				+ "\"next_year\":\"2027\",\"next_month\":\"1\",\"max_value\":\"0\"},\"accountRoleList\":[{\"account_role_id\":\"2002\",\"realname\":\"张伟\","
				+ "\"region_named\":\"杭州\",\"head_pic\":\"\",\"finish_doctor_rate\":\"0\",\"finish_doctor_count\":\"0\"}]}}");
		Activity home = app.start(app.login());
		StartActivityManager.startWorkDateSixActivity(home, "2001", 7, "2026", "12");
		Activity report = app.next(home);
		assertTrue(app.texts(report).toString(), app.waitForText(report, "80%"));
		app.click(report, R.id.rd_doctor_all);
		assertTrue(app.texts(report).toString(), app.waitForText(report, "0%(0人)"));
		assertEquals("1", app.request("phone/stat/hospital-visit-doctor-finish").fields.get("display"));
		assertTrue(app.texts(report).toString(), !app.texts(report).contains("80%"));
	}

	/** The client map's more filters (the filter screen) with a city chosen: the map asks for that city's clients. */
	@Test
	public void clientMapAsksForTheCityChosenInTheFilter() throws Exception {
		Activity home = app.start(app.login());
		android.content.Intent open = new android.content.Intent(home, HospitalAndOtcMapActivity.class);
		open.putExtra("class", "2");
		open.putExtra("control", "1");
		Activity map = app.start(open);
		assertEquals("2", app.request("phone/client/map").fields.get("class"));
		app.click(map, R.id.ll_screen_in_side);
		Activity filter = app.next(map);
		app.click(filter, R.id.rd_area);
		assertTrue(app.waitForText(filter, "浙江省杭州市"));
		app.clickItem((android.widget.ListView) filter.findViewById(R.id.listview_province), 1);
		app.clickItem((android.widget.ListView) filter.findViewById(R.id.listview_type), 1);
		app.click(filter, R.id.tv_go);
		app.deliverResult(filter, map);
		assertTrue(app.waitFor(() -> "330100".equals(app.request("phone/client/map").fields.get("city_id"))));
	}

	/** The merchant map's screening screen with the level 全部 and the form 协议 picked: the next map request asks for no level and form 1. */
	@Test
	public void merchantMapWithAllLevelsPickedAsksForNoLevel() throws Exception {
		Activity home = app.start(app.login());
		android.content.Intent open = new android.content.Intent(home, HospitalAndOtcMapActivity.class);
		open.putExtra("class", "3");
		open.putExtra("control", "1");
		Activity map = app.start(open);
		app.request("phone/client/map");
		app.click(map, R.id.tv_screen_status);
		Activity screen = app.next(map);
		app.click(screen, R.id.business_lv);
		Activity levels = app.next(screen);
		app.click(((android.widget.ListView) levels.findViewById(R.id.level_lsitview)).getChildAt(0));
		app.click(levels, R.id.btn_ok);
		app.deliverResult(levels, screen);
		app.click(screen, R.id.client_status);
		app.clickItem(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), 1); // 协议
		app.click(screen, R.id.btn_ok);
		java.util.function.LongSupplier loads = () -> app.requests().stream().filter(r -> r.path.endsWith("phone/client/map")).count();
		long before = loads.getAsLong();
		app.deliverResult(screen, map);
		assertTrue(app.waitFor(() -> loads.getAsLong() > before));
		assertEquals("", app.request("phone/client/map").fields.get("level"));
		assertEquals("1", app.request("phone/client/map").fields.get("genre"));
	}
}
