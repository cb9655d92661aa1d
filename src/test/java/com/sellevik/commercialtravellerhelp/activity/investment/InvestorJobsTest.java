/*
 * Covers the investor list and the screens reached from it.
 * startInvestHospitalHomeListActivity(home, 0, 4) opens the list for class 4. From there tests go
 * to a row's details, to 筛选, whose picks come back to the list as a map, to the approval record,
 * to related pharmacies, and to the partner organisation form. Each test logs in through the rule
 * and waits for reply text before checking request fields or the result Intent.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Investors: the list the home screen's 招商个人 function opens, a row's details, and creating an investor. */
@RunWith(RobolectricTestRunner.class)
public class InvestorJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	@Test
	public void investorListShowsTheStandInsInvestorsAndOpensOnesDetails() throws Exception {
		Activity home = app.start(app.login());
		// The last argument, 4, is the class the list sends as "class" to phone/client/page.
		StartActivityManager.startInvestHospitalHomeListActivity(home, 0, 4);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "总共有1名招商个人"));
		assertEquals("4", app.request("phone/client/page").fields.get("class"));

		ListView rows = list.findViewById(R.id.list_pharmacy2);
		// Clicking position 1 opens client 501, whose id the detail request then carries.
		rows.performItemClick(null, 1, 1);
		Activity details = app.next(list);
		assertEquals(InvestorDetailsActivity.class, details.getClass());
		assertTrue(app.waitForText(details, "周建华(1)"));
		assertEquals("501", app.request("phone/client/detail").fields.get("client_id"));
	}
	/** The list's 筛选 (InvestmentScreenActivity): a star picked in InvestmentSigleChoiceActivty is asked for as the level. */
	@Test
	public void screeningByStarAsksTheListForThatLevel() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startInvestHospitalHomeListActivity(home, 0, 4);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "总共有1名招商个人"));
		app.click(list, R.id.search_content);
		Activity screen = app.next(list);
		assertEquals(InvestmentScreenActivity.class, screen.getClass());
		app.click(screen, R.id.tv_invest_star);
		Activity stars = app.next(screen);
		ListView rows = stars.findViewById(R.id.listView_sigle_choice);
		// Row index 3 of the single-choice list is picked, which comes back to the screen as LV3
		// and reaches the list request as level "3".
		app.click(rows.getChildAt(3).findViewById(R.id.ll_sigle));
		app.deliverResult(stars, screen);
		assertTrue(app.texts(screen).contains("LV3"));
		app.click(screen, R.id.btn_ok);
		app.deliverResult(screen, list);
		// Polls the recorded requests, since the list reloads only after the screen's result has
		// been delivered.
		assertTrue(app.waitFor(() -> app.requests().stream()
				.anyMatch(r -> r.path.endsWith("phone/client/page") && "3".equals(r.fields.get("level")))));
	}
	/** The list's 筛选: a start and an end date picked in the calendar are handed back each as picked. */
	@Test
	public void screeningHandsBackTheStartAndEndDatesPicked() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startInvestHospitalHomeListActivity(home, 0, 4);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "总共有1名招商个人"));
		app.click(list, R.id.search_content);
		Activity screen = app.next(list);
		app.click(screen, R.id.business_start_time);
		// The date is handed back directly as the calendar's result under the "dateValue" extra.
		org.robolectric.Shadows.shadowOf(screen).receiveResult(app.nextIntent(screen), Activity.RESULT_OK,
				new android.content.Intent().putExtra("dateValue", "2024-03-01"));
		app.click(screen, R.id.business_end_time);
		org.robolectric.Shadows.shadowOf(screen).receiveResult(app.nextIntent(screen), Activity.RESULT_OK,
				new android.content.Intent().putExtra("dateValue", "2024-03-31"));
		app.click(screen, R.id.btn_ok);
		// The screen returns its picks as a map, with the start and end dates under stime and
		// etime.
		java.util.HashMap<?, ?> back = (java.util.HashMap<?, ?>) org.robolectric.Shadows.shadowOf(screen).getResultIntent().getSerializableExtra("map");
		assertEquals("2024-03-01", back.get("stime"));
		assertEquals("2024-03-31", back.get("etime"));
	}
	/** An investor's approval record (InvestorDetailsActivity's 审核记录 row): the investor and each approval step. */
	@Test
	public void approvalRecordShowsTheInvestorsApprovals() throws Exception {
		Activity home = app.start(app.login());
		// The record screen is opened for client 501, the id its approval list request carries.
		StartActivityManager.startApprovalRecordActivity(home, "501");
		Activity record = app.next(home);
		assertEquals(ApprovalRecordActivity.class, record.getClass());
		assertTrue(app.waitForText(record, "王经理 审核通过"));
		assertTrue(app.texts(record).contains("周建华"));
		assertTrue(app.texts(record).contains("2026-12-01 10:00"));
		assertEquals("501", app.request("phone/approval/client-approval-list").fields.get("client_id"));
	}
	/** An investor's related pharmacies (the details' 关联药店 row, RelatedClientListActivity). */
	@Test
	public void relatedPharmaciesListForTheInvestor() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startInvestHospitalHomeListActivity(home, 0, 4);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "总共有1名招商个人"));
		((ListView) list.findViewById(R.id.list_pharmacy2)).performItemClick(null, 1, 1);
		Activity details = app.next(list);
		assertTrue(app.waitForText(details, "周建华(1)"));
		app.click(details, R.id.rl_relation_ph);
		Activity related = app.next(details);
		assertEquals(RelatedClientListActivity.class, related.getClass());
		assertTrue(app.waitForText(related, "康乐大药房"));
		assertTrue(app.texts(related).contains("当前显示 1家招商药店"));
		BackendServer.Request asked = app.request("phone/client/superior-list");
		assertEquals("501", asked.fields.get("client_id"));
		// The related list is asked for class "1", although the investor itself is class 4.
		assertEquals("1", asked.fields.get("class"));
	}
	/**
	 * The investor form's 协作机构 (CreatInvestorActivity -> AnchoreCompanyActivity, lable 1): an added organisation needs
	 * its name, address and phone, the phone of 7, 8 or 11 digits; then it is returned.
	 */
	@Test
	public void partnerOrganisationNeedsNameAddressAndPhone() throws Exception {
		app.login();
		// An empty data list means the organisation screen starts with no entries; lable "1"
		// selects the form checked here.
		java.util.HashMap<String, Object> none = new java.util.HashMap<String, Object>();
		none.put("data", new java.util.ArrayList<java.util.HashMap<String, Object>>());
		Activity partners = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				AnchoreCompanyActivity.class).putExtra("map", none).putExtra("lable", "1"));
		app.click(partners, R.id.bt_anchore_add);
		app.click(partners, R.id.btn_ok);
		// Confirming a blank added entry shows this toast.
		assertEquals("请将数据填写完整", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		app.type(partners, R.id.et_invest_name, "杭州医药公司");
		app.type(partners, R.id.et_job_addr, "文三路1号");
		// A 5-digit phone fails the format check; the 11-digit one below passes.
		app.type(partners, R.id.et_job_tele, "12345");
		app.click(partners, R.id.btn_ok);
		assertEquals("联系电话格式不对", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		app.type(partners, R.id.et_job_tele, "13912345678");
		app.click(partners, R.id.btn_ok);
		android.content.Intent back = org.robolectric.Shadows.shadowOf(partners).getResultIntent();
		// On success the screen returns count "1", and the entry's nested data map holds the name
		// under "enterprise".
		assertEquals("1", back.getStringExtra("count"));
		java.util.ArrayList<?> data = (java.util.ArrayList<?>) ((java.util.HashMap<?, ?>) back.getSerializableExtra("map")).get("data");
		assertEquals("杭州医药公司", ((java.util.HashMap<?, ?>) ((java.util.HashMap<?, ?>) data.get(0)).get("data")).get("enterprise"));
	}
}
