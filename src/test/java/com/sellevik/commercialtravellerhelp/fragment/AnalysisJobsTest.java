/*
 * Robolectric tests of the analysis and report screens. Each test starts a screen by Intent,
 * usually with class and goods_id extras, waits for the backend answer to fill its list, checks
 * the visible texts, and checks the fields of the request the screen sent. Rows are tapped through
 * clickRow, which gets each row view from the adapter and then idles the main looper.
 * Result-driven flows hand the result back with deliverResult or receiveResult before checking the
 * next request or intent.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest {

	/**
	 * The rule, built with "common-jobs", supplies login, navigation, text collection, recorded
	 * requests and overridden backend answers.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("common-jobs");

	private Activity open(Activity home, Class<?> screen, String mClass) throws Exception {
		// goods_id is always "77", so the tests can check that a screen passes it on to its
		// requests.
		home.startActivity(new Intent(home, screen).putExtra("class", mClass).putExtra("goods_id", "77"));
		return app.next(home);
	}

	private void clickRow(Activity screen, int listId, int position) {
		ListView list = screen.findViewById(listId);
		// The row view comes from the adapter's getView rather than the list's children, so a row
		// the list has not laid out can still be clicked. Idling then runs the activity start that
		// the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Client analysis lists each person's client counts; a row opens that person's clients with task and sales. */
	@Test
	public void clientAnalysisShowsEachPersonsCounts() throws Exception {
		Activity home = app.start(app.login());
		Activity screen = open(home, ClientAnalysisActivity.class, "1");
		assertTrue(app.waitForText(screen, "李娜"));
		assertTrue(app.texts(screen).containsAll(Arrays.asList("华东大区经理", "12家", "3家", "5家", "2家")));
		BackendServer.Request sent = app.request("phone/flow/client-sale");
		assertEquals("1", sent.fields.get("class"));
		assertEquals("77", sent.fields.get("goods_id"));

		clickRow(screen, R.id.listview_client, 1);
		Activity detail = app.next(screen);
		assertEquals(ClientAnalysisDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "第一人民医院"));
		assertTrue(app.texts(detail).containsAll(Arrays.asList("李娜 上海", "1500", "1320")));
		// The detail screen asks for the tapped person's data with that row's role id, "3001".
		assertEquals("3001", app.request("phone/flow/client-sale-info").fields.get("target_role_id"));
	}

	/** KPI analysis lists each person's purchase and ratio; a row opens that person's KPI and monthly sales. */
	@Test
	public void kpiAnalysisRowOpensThePersonsMonthlyKpiAndSales() throws Exception {
		Activity home = app.start(app.login());
		Activity screen = open(home, KpiAnalysisActivity.class, "1");
		assertTrue(app.waitForText(screen, "赵强"));
		assertTrue(app.texts(screen).containsAll(Arrays.asList("860", "72%")));
		clickRow(screen, R.id.listview_kpi, 1);
		Activity sales = app.next(screen);
		assertEquals(KpiAndSalesSizeActivity.class, sales.getClass());
		assertTrue(app.waitForText(sales, "阿莫西林胶囊"));
		assertTrue(app.texts(sales).containsAll(Arrays.asList("1月", "420", "84%", "500", "2月", "310")));
		// The monthly KPI request uses the tapped row's role id, "3002".
		assertEquals("3002", app.request("phone/flow/month-sale").fields.get("target_role_id"));
	}

	/** Sales size shows each month's sales, rate, last year's and the year-on-year change with its direction. */
	@Test
	public void salesSizeShowsEachMonthWithItsDirection() throws Exception {
		Activity home = app.start(app.login());
		Activity screen = open(home, SalesSizeActivity.class, "1");
		assertTrue(app.waitForText(screen, "阿莫西林胶囊"));
		// Each month shows this year's sales, last year's and the change with an arrow. For
		// example, 420 against 380 is (420 − 380) / 380 ≈ 10.5%, shown with ↑, and a fall is shown
		// with ↓.
		assertTrue(app.texts(screen).containsAll(Arrays.asList("1月", "420", "380", "10.5%↑", "2月", "22.5%↓")));
		assertEquals("77", app.request("phone/flow/month-sale").fields.get("goods_id"));
	}

	/** Averages and lost clients list what the stand-in sends. */
	@Test
	public void averagesAndLostClientsShowTheirLists() throws Exception {
		Activity home = app.start(app.login());
		// Both screens are opened from the same home activity, one after the other. Each open
		// follows the activity that home started next.
		Activity average = open(home, AverageActivity.class, "2");
		assertTrue(app.waitForText(average, "孙丽"));
		assertTrue(app.texts(average).containsAll(Arrays.asList("宁波片区", "18", "3600", "200")));
		Activity lost = open(home, LoseKhActivity.class, "2");
		assertTrue(app.waitForText(lost, "仁和药店"));
		assertTrue(app.texts(lost).containsAll(Arrays.asList("周杰 温州", "2026-08-03", "960")));
	}

	/** Exception clients: the list shows the data; the settings screen opens with the server's range and sends the new one. */
	@Test
	public void exceptionClientsSendTheRangeSetOnTheSettingsScreen() throws Exception {
		Activity home = app.start(app.login());
		Activity screen = open(home, ExceptionClientActivity.class, "2");
		assertTrue(app.waitForText(screen, "百姓大药房"));
		assertTrue(app.texts(screen).containsAll(Arrays.asList("王晓明 杭州", "1200", "5600")));
		app.click(screen, R.id.btn_ok);
		Activity settings = app.next(screen);
		// The settings screen opens showing the backend's current values, 3 and 0.1.
		assertTrue(app.texts(settings).containsAll(Arrays.asList("3", "0.1")));
		app.type(settings, R.id.ed_hint_max, "6");
		app.type(settings, R.id.ed_hint_min, "0.2");
		app.click(settings, R.id.tv_submit);
		app.deliverResult(settings, screen);
		// Waits until any recorded request carries max "6", because the list fetches again
		// asynchronously after the result comes back.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> "6".equals(r.fields.get("max")))));
		BackendServer.Request sent = app.request("phone/flow/exception-client");
		assertEquals("0.2", sent.fields.get("min"));
		assertEquals("2", sent.fields.get("class"));
	}

	/** Week plans, as the work tab's week report opens them: the week, its dates and the team with the queried person first. */
	@Test
	public void weekPlansShowTheWeekAndTheTeam() throws Exception {
		Activity home = app.start(app.login());
		// This screen is started with scene "1" and an int type of 1, not the class and goods_id
		// extras. The scene is sent on with the role list request.
		home.startActivity(new Intent(home, WeekPlayAllActivity.class).putExtra("scene", "1").putExtra("type", 1));
		Activity week = app.next(home);
		assertTrue(app.waitForText(week, "第50周"));
		assertTrue(app.texts(week).containsAll(Arrays.asList("12月7日～12月13日", "共2人", "张伟", "大区经理 华东")));
		ListView team = week.findViewById(R.id.listview_fill);
		// The queried person comes first, so adapter item 1 is the second member of the team.
		assertEquals("陈静", ((HashMap<?, ?>) team.getAdapter().getItem(1)).get("realname"));
		assertEquals("1", app.request("phone/stat/work-plan-role-list").fields.get("scene"));
	}

	/** The leaderboard's filter opens the period picker with what was picked before, the year and quarter named. */
	@Test
	public void workHardFilterKeepsThePickedPeriod() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, WorkHardActivity.class));
		Activity hard = app.next(home);
		app.click(hard, R.id.btn_ok);
		Intent picker = app.nextIntent(hard);
		HashMap<String, String> level = new HashMap<String, String>();
		level.put("lv1", "2026");
		level.put("lv5", "4,5,6");
		// Hands the picker a result with lv1 as the year and lv5 as the months "4,5,6". Opening
		// the picker again must name these months 二季度 in yearm.
		shadowOf(hard).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("level_map", level));
		app.click(hard, R.id.btn_ok);
		HashMap<?, ?> sent = (HashMap<?, ?>) app.nextIntent(hard).getSerializableExtra("map");
		assertEquals("2026年 二季度", sent.get("yearm"));
	}

	/** The self-report summary lists who filled in how many days for the month; a person opens their goods. */
	@Test
	public void selfReportSummaryListsThePeopleAndOpensOnesGoods() throws Exception {
		Activity home = app.start(app.login());
		// This screen is given year, month and target_role_id as well, and sends year, month and
		// class in its list request.
		home.startActivity(new Intent(home, ReportFileAllActiviity.class).putExtra("class", "2").putExtra("goods_id", "77")
				.putExtra("year", "2026").putExtra("month", "11").putExtra("target_role_id", "2001"));
		Activity screen = app.next(home);
		assertTrue(app.waitForText(screen, "周敏"));
		assertTrue(app.texts(screen).containsAll(Arrays.asList("共2人", "宁波", "18", "吴刚", "9")));
		BackendServer.Request sent = app.request("phone/stat/report-stat-list");
		assertEquals("2026", sent.fields.get("year"));
		assertEquals("11", sent.fields.get("month"));
		assertEquals("2", sent.fields.get("class"));
		clickRow(screen, R.id.listview_fill, 1);
		Intent goods = app.nextIntent(screen);
		// The goods screen gets the tapped person's role id, "3102", together with the screen's
		// goods_id, "77".
		assertEquals("3102", goods.getStringExtra("target_role_id"));
		assertEquals("77", goods.getStringExtra("goods_id"));
	}

	/** Saving the followed goods keeps each one the server marks followed, also those below the rows shown. */
	@Test
	public void followedGoodsSaveKeepsThoseNotScrolledTo() throws Exception {
		StringBuilder goods = new StringBuilder();
		// Builds 60 goods for the follow list, where only the last one, goods_id 60, is marked
		// is_follow 1. The answer replaces the backend's reply for that path.
		for (int i = 1; i <= 60; i++) {
			goods.append(i > 1 ? "," : "").append("{\"goods_id\":\"").append(i).append("\",\"name_spec\":\"产品")
					.append(i).append("\",\"is_follow\":\"").append(i == 60 ? 1 : 0).append("\"}");
		}
		app.answer("src/phone/stat/goods-follow-list", "{\"status\":0,\"msg\":\"\",\"data\":{\"goodsList\":[" + goods + "]}}");
		Activity screen = open(app.start(app.login()), WorkGoodsActivity.class, "1");
		assertTrue(app.waitForText(screen, "产品1"));
		// Requires that the followed row is not visible. The save must therefore take the followed
		// goods from the data, not from the rows drawn on screen.
		assertTrue(((ListView) screen.findViewById(R.id.listview_otc)).getLastVisiblePosition() < 59);
		app.click(screen, R.id.btn_ok); // 保存
		// The save request's "dot|goods_id" holds only "60", the single followed product.
		assertEquals("60", app.request("phone/stat/save-follow").fields.get("dot|goods_id"));
	}
}
