/*
 * Exercises each ranking screen that StartActivityManager opens from the signed-in home screen. A
 * test starts the ranking, waits for its first person or client, and checks the shown totals and
 * the request fields. Where a ranking leads further, it opens a row or the no-visits link and
 * checks the next screen and its request. Every first request carries target_role_id 2001, while a
 * row's follow-up carries that row's own id, which shows the opened row is the clicked one. Two
 * tests replace a server answer first, to cover empty goods and a ranking without data.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

/** The visit rankings and counts the analysis page opens. */
@RunWith(RobolectricTestRunner.class)
public class RankingJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("statistics");

	/**
	 * The representatives' visit ranking (startDelegatesVisitActivity, as the analysis page opens it) lists the
	 * ranked people with the average; a row that may be opened shows that person's visit detail and clients.
	 */
	@Test
	public void representativeRankingOpensAPersonsVisitDetail() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startDelegatesVisitActivity(home, "1", "1");
		// app.next reads the activity the previous one started, and the class check shows which
		// screen the start method leads to.
		Activity rank = app.next(home);
		assertEquals(DelegatesVisitActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "陈静"));
		assertTrue(app.texts(rank).containsAll(Arrays.asList("平均拜访次数：5.5(次)", "杭州三区", "(45%)")));
		BackendServer.Request sent = app.request("phone/stat/representative-task");
		assertEquals("2001", sent.fields.get("target_role_id"));
		assertEquals("1", sent.fields.get("class"));

		// getChildAt(0) is the first row view the list has laid out. The click goes to its
		// ll_first layout rather than through the list's item click, so that layout is what opens
		// the detail.
		ListView list = rank.findViewById(R.id.listview);
		app.click(list.getChildAt(0).findViewById(R.id.ll_first));
		Activity detail = app.next(rank);
		assertEquals(SalesStaticRankDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "杭州市第一人民医院"));
		// The detail shows the person's average score beside the area's, 88 against 80.
		assertTrue(app.texts(detail).containsAll(Arrays.asList("15", "73%", "陈静的平均分：88分", "片区均分：80分")));
		assertEquals("2201", app.request("phone/stat/representative-task-detail").fields.get("target_role_id"));
	}

	/**
	 * The schedule ranking (startScheduleRankActivity) shows the most, least and average filed schedules and the
	 * people; a person's row opens that person's schedule detail with the finish counts and the server's types.
	 */
	@Test
	public void scheduleRankingOpensAPersonsScheduleDetail() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScheduleRankActivity(home);
		Activity rank = app.next(home);
		assertEquals(ScheduleRankActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "周杰"));
		// 8 and 2 are the most and fewest schedules filed, and 5 is the average shown beside them.
		assertTrue(app.texts(rank).containsAll(Arrays.asList("备案最多：8", "备案最少：2", "平均备案：5", "(80%)")));
		assertEquals("2001", app.request("phone/stat/schedule").fields.get("target_role_id"));

		// Position 1 is the second person, whose schedule-detail request must carry 2302.
		app.clickItem(rank.findViewById(R.id.listview), 1);
		Activity detail = app.next(rank);
		assertEquals(SheduleRankDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "药店拜访 : "));
		assertTrue(app.texts(detail).containsAll(Arrays.asList("7", "70%", "30%", "57%")));
		assertEquals("2302", app.request("phone/stat/schedule-detail").fields.get("target_role_id"));
	}

	/**
	 * The joint visit ranking (startFollowVisitCountListActivity) lists the people with their joint visits; a row
	 * opens that person's joint visit detail with the clients visited.
	 */
	@Test
	public void jointVisitRankingOpensAPersonsJointVisits() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startFollowVisitCountListActivity(home, "1", "1");
		Activity rank = app.next(home);
		assertEquals(FollowVisitCountListActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "孙丽"));
		assertTrue(app.texts(rank).containsAll(Arrays.asList("平均拜访次数:4(次)", "湖州一区  地区经理", "(30%)")));
		assertEquals("2001", app.request("phone/stat/synergy-task").fields.get("target_role_id"));

		// As on the representatives' ranking, the click lands on the row's inner layout, here
		// item_follow_visit_list_ll_first, and not on the list item.
		ListView list = rank.findViewById(R.id.ac_follow_visit_count_list_listview);
		app.click(list.getChildAt(0).findViewById(R.id.item_follow_visit_list_ll_first));
		Activity detail = app.next(rank);
		assertEquals(FollowVisitCountInfoActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "湖州市人民医院"));
		assertTrue(app.texts(detail).containsAll(Arrays.asList("66%", "18")));
		assertEquals("2401", app.request("phone/stat/synergy-task-detail").fields.get("target_role_id"));
	}

	/** "No visits" on the representatives' ranking lists the people without a visit in the same scope, with their count. */
	@Test
	public void representativesWithoutVisitsListFromTheRanking() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startDelegatesVisitActivity(home, "1", "1");
		Activity rank = app.next(home);
		assertTrue(app.waitForText(rank, "陈静"));
		// tv_nothing_visit is the no-visits link; the list it opens is asked by page, and the
		// first load checked below sends display 2 and page 1.
		app.click(rank, R.id.tv_nothing_visit);
		Activity none = app.next(rank);
		assertEquals(DelegatesNoThingVisitActivity.class, none.getClass());
		assertTrue(app.waitForText(none, "郑凯"));
		assertTrue(app.texts(none).containsAll(Arrays.asList("台州一区", "1")));
		BackendServer.Request sent = app.request("phone/stat/task-representative-page");
		assertEquals("2", sent.fields.get("display"));
		assertEquals("1", sent.fields.get("page"));
	}

	/** "No joint visits" on the joint visit ranking lists the people without one in the same scope. */
	@Test
	public void peopleWithoutJointVisitsListFromTheRanking() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startFollowVisitCountListActivity(home, "1", "1");
		Activity rank = app.next(home);
		assertTrue(app.waitForText(rank, "孙丽"));
		// The same tv_nothing_visit id is used on the joint visit ranking, where it opens
		// FollowNoThingVisitCountListActivity instead.
		app.click(rank, R.id.tv_nothing_visit);
		Activity none = app.next(rank);
		assertEquals(FollowNoThingVisitCountListActivity.class, none.getClass());
		assertTrue(app.waitForText(none, "冯超"));
		assertTrue(app.texts(none).contains("丽水一区"));
		assertEquals("2", app.request("phone/stat/task-synergy-page").fields.get("display"));
	}

	/**
	 * The doctors' visit ranking (startDoctorTermActivity) lists the doctors visited with the average; its "no visits"
	 * lists the doctors without one in the same scope.
	 */
	@Test
	public void doctorRankingAndDoctorsWithoutVisits() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startDoctorTermActivity(home, "1");
		Activity rank = app.next(home);
		assertEquals(DoctorTerminalActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "黄医生"));
		assertTrue(app.texts(rank).containsAll(Arrays.asList("平均受访次数：3(次)", "杭州一区  张伟", "心内科", "(25%)")));
		BackendServer.Request sent = app.request("phone/stat/doctor-task");
		// The start call is given only "1", while the doctor-task request is expected to carry
		// class 2 and the signed-in 2001.
		assertEquals("2", sent.fields.get("class"));
		assertEquals("2001", sent.fields.get("target_role_id"));

		// Here no-visits leads to doctors, so the next screen shows an address and the person in
		// charge rather than people.
		app.click(rank, R.id.tv_nothing_visit);
		Activity none = app.next(rank);
		assertEquals(DoctorNoThingVisitTerminalActivity.class, none.getClass());
		assertTrue(app.waitForText(none, "林医生"));
		assertTrue(app.texts(none).containsAll(Arrays.asList("地 址 : 杭州市儿童医院", "负责人 : 杭州二区")));
		assertEquals("2", app.request("phone/stat/task-doctor-page").fields.get("display"));
	}

	/**
	 * The comment ranking (startTaskAttentionActivity, first opened with no filter) lists the people with their
	 * comments; a row that may be opened opens the same ranking for that person, named in its description.
	 */
	@Test
	public void commentRankingOpensAPersonsRanking() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTaskAttentionActivity(home, "1", "1", null);
		Activity rank = app.next(home);
		assertEquals(TaskAttentionActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "何军"));
		assertTrue(app.texts(rank).containsAll(Arrays.asList("统计人数：2, 平均评论数：3.5(条)", "金华一区  ", "50%")));
		assertEquals("2001", app.request("phone/stat/comment-task").fields.get("target_role_id"));

		// Clicking the first row starts TaskAttentionActivity again, and both screens ask
		// comment-task. The new screen's request is therefore found by polling all such requests
		// for the row's 2501 instead of reading a single one.
		app.clickItem(rank.findViewById(R.id.listview_client), 0);
		Activity person = app.next(rank);
		assertEquals(TaskAttentionActivity.class, person.getClass());
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/stat/comment-task"))
				.anyMatch(r -> "2501".equals(r.fields.get("target_role_id")))));
		// The reopened screen names the chosen person and role in its description, after a slash.
		assertTrue(app.waitForText(person, "/何军 地区经理"));
	}

	/**
	 * The terminal purchase ranking (startTerminalEfficiencyActivity) asks the goods first, then the purchases of
	 * the first product, and shows the average in its unit, the client counts and the clients.
	 */
	@Test
	public void terminalPurchaseRankingShowsTheFirstProductsPurchases() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTerminalEfficiencyActivity(home, "2", "1");
		Activity rank = app.next(home);
		assertEquals(TerminalEfficiencyActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "张伟  杭州一区  区域经理"));
		assertTrue(app.texts(rank).containsAll(Arrays.asList("平均进货量:120（盒）", "40家", "12家", "300", "30%")));
		// The goods list is asked with class 2 before the report. The report's goods_id 501
		// belongs to the first product, which is also named in the selection label starting with
		// 已选择：.
		assertTrue(app.texts(rank).stream().anyMatch(t -> t.startsWith("已选择：阿莫西林胶囊0.25g*24粒")));
		BackendServer.Request sent = app.request("phone/stat/report");
		assertEquals("501", sent.fields.get("goods_id"));
		assertEquals("2001", sent.fields.get("target_role_id"));
		assertEquals("2", app.request("phone/goods/list").fields.get("class"));
	}

	/** A terminal purchase ranking for a class with no products still asks the purchases and shows the ranking. */
	@Test
	public void terminalPurchaseRankingWithoutProductsShowsTheRanking() throws Exception {
		// An empty goodsList leaves no product to pick, yet the report must still be asked, with
		// goods_id blank.
		app.answer("src/phone/goods/list", "{\"status\":0,\"msg\":\"\",\"data\":{\"goodsList\":[]}}");
		Activity home = app.start(app.login());
		StartActivityManager.startTerminalEfficiencyActivity(home, "2", "1");
		Activity rank = app.next(home);
		assertTrue(app.waitForText(rank, "张伟  杭州一区  区域经理"));
		assertEquals("", app.request("phone/stat/report").fields.get("goods_id"));
	}

	/** The terminals' visit ranking (startTerminalTempActivity) lists the clients visited with the average visits. */
	@Test
	public void terminalVisitRankingListsTheClients() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTerminalTempActivity(home, "2", "1", "医院拜访排名");
		Activity rank = app.next(home);
		assertEquals(TerminalTempActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "西湖区人民医院"));
		assertTrue(app.texts(rank).containsAll(Arrays.asList("平均受访次数：4.5(次)", "杭州市西湖区", "7")));
		BackendServer.Request sent = app.request("phone/stat/client-task");
		assertEquals("2", sent.fields.get("class"));
		assertEquals("2001", sent.fields.get("target_role_id"));
	}

	/**
	 * The activity frequency ranking (ActionFrequencyActivity, first opened with no filter) lists the people with
	 * their activities; a row that may be opened opens the same ranking for that person.
	 */
	@Test
	public void activityFrequencyRankingOpensAPersonsRanking() throws Exception {
		Activity home = app.start(app.login());
		// ActionFrequencyActivity here is the StartActivityManager method, called with null as its
		// only argument after the context.
		StartActivityManager.ActionFrequencyActivity(home, null);
		Activity rank = app.next(home);
		assertEquals(ActionFrequencyActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "罗刚 医药代表"));
		assertTrue(app.texts(rank).containsAll(Arrays.asList("统计人数：2, 活动均次：3(次)", "舟山一区", "(60%)")));
		assertEquals("2001", app.request("phone/stat/activity").fields.get("target_role_id"));

		app.clickItem(rank.findViewById(R.id.listview_client), 0);
		Activity person = app.next(rank);
		assertEquals(ActionFrequencyActivity.class, person.getClass());
		// As with the comment ranking, the reopened screen's request is picked out by polling for
		// 2601, because the first screen's request has the same path.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/stat/activity"))
				.anyMatch(r -> "2601".equals(r.fields.get("target_role_id")))));
		assertTrue(app.waitForText(person, "/罗刚 医药代表"));
	}

	/** A schedule ranking the server has no data for shows zero counts and "no data" instead of the ranking. */
	@Test
	public void scheduleRankingWithoutDataShowsZeros() throws Exception {
		// The replaced schedule answer has status 1, an empty data object and msg 暂无数据, and that
		// msg is the text the screen must show.
		app.answer("src/phone/stat/schedule", "{\"status\":1,\"msg\":\"暂无数据\",\"data\":{}}");
		Activity home = app.start(app.login());
		StartActivityManager.startScheduleRankActivity(home);
		Activity rank = app.next(home);
		assertTrue(app.waitForText(rank, "暂无数据"));
		// All three counts fall back to 0 and the list adapter holds no rows, so nothing of a
		// ranking is left on screen.
		assertTrue(app.texts(rank).containsAll(Arrays.asList("备案最多：0", "备案最少：0", "平均备案：0")));
		assertEquals(0, ((ListView) rank.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
