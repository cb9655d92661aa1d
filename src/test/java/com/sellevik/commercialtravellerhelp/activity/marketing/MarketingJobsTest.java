/*
 * Drives the marketing screens against the action data set: the list opens a marketing's details,
 * the enrol button opens its pharmacy list, and a pharmacy opens either the enrolment form or,
 * once enrolled, its enrolment details. Each step checks both what the screen shows and the fields
 * of the request it sent, so the ids handed from screen to screen (marketing 7, clients 55 and 56)
 * are verified along the way. The AppTestSupport rule owns login, starting activities and the
 * recorded requests, and each test logs in before it starts a screen.
 */
package com.sellevik.commercialtravellerhelp.activity.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.CalendarShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Marketing: the list, a marketing's details, its pharmacies and the enrolment form, against backend/action. */
@RunWith(RobolectricTestRunner.class)
public class MarketingJobsTest {

	/**
	 * JUnit builds a new instance for every test, so each test gets its own AppTestSupport on the
	 * action data set.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	@Test
	public void marketingListLeadsToDetailsPharmaciesAndEnrolment() throws Exception {
		// Login yields the home Intent; the started home activity then serves as the Context for
		// building the marketing page's Intent.
		Activity home = app.start(app.login());
		// as StartActivityManager.startMarketingActivity (the work tab's 市场活动)
		MarketingPageActivity page = app.start(new Intent(home, MarketingPageActivity.class));
		// The list must have loaded before the item click, since performItemClick on an empty list
		// has no row to open.
		assertTrue(app.waitForText(page, "冬季眼底筛查"));
		((ListView) page.findViewById(R.id.listview_marketing)).performItemClick(null, 1, 0);

		MarketingDetailActivity detail = app.next(page);
		// The clicked row's marketing id 7 must reach the details request, which proves the row's
		// id travels to the details screen.
		assertEquals("7", app.request("phone/marketing/detail").fields.get("marketing_id"));
		assertTrue(app.waitForText(detail, "已报名1家药店"));
		assertTrue(app.texts(detail).contains("报名")); // is_enroll 1: the enrol button shows, is_fill 0: the fill one not
		assertTrue(!app.texts(detail).contains("填报结果"));
		// The enrol button is the way into the pharmacy list that app.next expects next.
		app.click(detail, R.id.tv_enroll);

		MarketingClientListActivity clients = app.next(detail);
		assertTrue(app.waitForText(clients, "康宁大药房(A)"));
		((ListView) clients.findViewById(R.id.listview_client)).performItemClick(null, 1, 0);

		MarketingEnrollFillActivity enroll = app.next(clients);
		// The form shows the pharmacy's name without the level in brackets that the list row adds.
		assertTrue(app.texts(enroll).contains("康宁大药房"));
		// Submitting an empty form stops at the first missing field, and the start date is checked
		// before the expected amount, so the toasts come in this order.
		app.click(enroll, R.id.btn_ok);
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		app.type(enroll, R.id.tv_execute_start_date, "2026-12-05");
		app.type(enroll, R.id.tv_execute_end_date, "2026-12-20");
		// With both dates typed, the next check to fail is the expected amount.
		app.click(enroll, R.id.btn_ok);
		assertEquals("预计销量为必填项", ShadowToast.getTextOfLatestToast());
		app.type(enroll, R.id.ed_expect_amount, "300");
		app.click(enroll, R.id.btn_ok);
		// A request goes out only once every check passes; it carries client 55 from the list row
		// and marketing 7, which has come along since the list.
		BackendServer.Request sent = app.request("phone/marketing/enroll");
		assertEquals("55", sent.fields.get("client_id"));
		assertEquals("7", sent.fields.get("marketing_id"));
		assertEquals("2026-12-05", sent.fields.get("expect_start_date"));
		assertEquals("300", sent.fields.get("expect_amount"));
		// A successful enrolment closes the form.
		assertTrue(app.waitFor(enroll::isFinishing));
	}

	/** On the enrolment form of a listed pharmacy, the expected start date is picked in the calendar. */
	@Test
	public void enrolmentDateOpensTheCalendar() throws Exception {
		Activity home = app.start(app.login());
		// Opens the pharmacy list directly, with the extras the details screen passes, and skips
		// the list and details.
		MarketingClientListActivity clients = app.start(new Intent(home, MarketingClientListActivity.class)
				.putExtra("marketing_id", "7").putExtra("scene", "1").putExtra("form", "眼底筛查"));
		assertTrue(app.waitForText(clients, "康宁大药房(A)"));
		((ListView) clients.findViewById(R.id.listview_client)).performItemClick(null, 1, 0);
		MarketingEnrollFillActivity enroll = app.next(clients);
		// The start date opens a calendar screen rather than a text field; only the Intent it
		// starts is checked, and the calendar itself never runs.
		app.click(enroll, R.id.tv_execute_start_date);
		assertEquals(CalendarShowActivity.class.getName(), app.nextIntent(enroll).getComponent().getClassName());
	}

	@Test
	public void enrolledPharmacyShowsItsEnrolmentsAndEnrolsAgain() throws Exception {
		Activity home = app.start(app.login());
		// as MarketingDetailActivity's 报名 opens it (StartActivityManager.startMarketingClientListActivity)
		MarketingClientListActivity clients = app.start(new Intent(home, MarketingClientListActivity.class)
				.putExtra("marketing_id", "7").putExtra("scene", "1").putExtra("form", "眼底筛查"));
		assertTrue(app.waitForText(clients, "安康药房"));
		((ListView) clients.findViewById(R.id.listview_client)).performItemClick(null, 2, 0); // enrolled: its details

		// Row 2 is a pharmacy already enrolled, so the tap leads to enrolment details instead of
		// the form.
		Activity enrolled = app.next(clients);
		assertTrue(enrolled instanceof MarketingListDetailActivity);
		assertTrue(app.waitForText(enrolled, "2026-12-05~2026-12-20"));
		// The details request is keyed by that pharmacy's client id 56 and the same marketing id
		// 7.
		BackendServer.Request asked = app.request("phone/marketing/enroll-client");
		assertEquals("56", asked.fields.get("client_id"));
		assertEquals("7", asked.fields.get("marketing_id"));
		assertTrue(app.texts(enrolled).containsAll(java.util.Arrays.asList("安康药房", "B级", "付费", "300")));
		app.click(enrolled, R.id.click_enroll); // is_enroll 1: it may enrol again
		// Enrolling again reuses the form: scene 1 is passed on, and the list row goes along as a
		// HashMap extra whose name is the pharmacy's.
		Intent again = app.nextIntent(enrolled);
		assertEquals(MarketingEnrollFillActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("1", again.getStringExtra("scene"));
		assertEquals("安康药房", ((java.util.HashMap<?, ?>) again.getSerializableExtra("marketingClientRow")).get("name"));
	}
}
