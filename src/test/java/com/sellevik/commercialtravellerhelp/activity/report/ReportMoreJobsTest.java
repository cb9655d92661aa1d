/*
 * Drives the estimate report's follow-on screens under Robolectric. Each test reaches its screen
 * through a helper that signs in, starts the first activity and takes each activity the previous
 * one started, then checks the shown texts and the fields of the backend requests the rule
 * recorded. openDays walks from the report list through the client list to the daily figures.
 * openIndicatorDetail and openClientEstimate launch their screens directly. A test that needs a
 * different answer registers it with app.answer before the request that would load it, so the
 * screen's load already receives it.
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

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The estimate report's further screens: the daily figures (ReportDateActivity), the detail and the people lists. */
@RunWith(RobolectricTestRunner.class)
public class ReportMoreJobsTest {

	/**
	 * The rule supplies the helpers every test uses: signing in, starting and following
	 * activities, clicking, reading the shown texts and the recorded requests.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** The daily client list's 详情 on its total row opens the month's daily figures: the total, then one row a day. */
	@Test
	public void dailyFiguresOfTheMonth() throws Exception {
		Activity days = openDays();
		List<String> texts = app.texts(days);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2026年12月每日销量统计", "累计", "80", "12日", "8",
				"阿莫西林胶囊  0.25g*24粒 单位:盒")));
		// The ids 301 and 2001 on the daily-detail request show that the report row's goods and
		// role were passed down through both list screens.
		BackendServer.Request detail = app.request("phone/estimand/show-day-detail");
		assertEquals("301", detail.fields.get("goods_id"));
		assertEquals("2001", detail.fields.get("target_role_id"));
	}

	/** 前一月 asks for the month before, the one the answer named. */
	@Test
	public void previousMonthIsAsked() throws Exception {
		Activity days = openDays();
		// The title reads December 2026, so the previous-month click must ask for month 11 of
		// 2026.
		app.click(days, R.id.tv_pro_month);
		// The request is sent after the click, so the test waits and matches any recorded request
		// rather than only the first one.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("show-day-detail")
				&& "11".equals(r.fields.get("month")) && "2026".equals(r.fields.get("year")))));
	}

	/** 月 shows the year's months with their sales and draws them, a month's decimal sales too. */
	@Test
	public void yearViewDrawsDecimalSales() throws Exception {
		Activity days = openDays();
		// Both month entries carry the value "12.5" and the first has no "month" field. The year
		// view must still label the second entry "1月" and show the decimal value.
		app.answer("src/phone/estimand/show-month-detail", "{\"status\":0,\"msg\":\"\",\"data\":{"
				+ "\"statement\":{\"now_year\":\"2026\",\"prev_year\":\"2025\",\"next_year\":\"2027\"},"
				+ "\"goodsRow\":{\"name\":\"阿莫西林胶囊\",\"spec\":\"0.25g*24粒\",\"min_unit\":\"盒\"},"
				+ "\"targetRoleRow\":{\"region_named\":\"杭州\",\"realname\":\"张三\",\"role_description\":\"销售代表\"},"
				+ "\"monthList\":[{\"value\":\"12.5\",\"increase_count\":\"1\"},{\"month\":\"1\",\"value\":\"12.5\",\"increase_count\":\"1\"}]}}");
		// Switching to the month tab triggers the show-month-detail load that the answer above
		// serves.
		app.click(days, R.id.rb_month);
		assertTrue(app.texts(days).toString(), app.waitForText(days, "1月"));
		assertTrue(app.texts(days).toString(), app.texts(days).containsAll(Arrays.asList("2026年每日销量统计", "累计", "12.5")));
	}

	/** A person's quantity indicator detail (as the sales index's product row opens it): the person, product, year total and months. */
	@Test
	public void indicatorDetailShowsThePersonsYear() throws Exception {
		Activity detail = openIndicatorDetail();
		List<String> texts = app.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("药店数量指标", "张三", "阿莫西林胶囊0.25g*24粒(盒)", "2026", "1500", "1月", "118")));
		BackendServer.Request request = app.request("phone/kpi/union-role-detail");
		assertEquals("2001", request.fields.get("target_role_id"));
		assertEquals("301", request.fields.get("dot|goods_id"));
		assertEquals("1", request.fields.get("type"));
	}

	/** 查看自报数据 opens the same person's self-reported months for the product. */
	@Test
	public void indicatorDetailOpensTheSelfReport() throws Exception {
		Activity detail = openIndicatorDetail();
		app.click(detail, R.id.btn_report_data);
		Activity report = app.next(detail);
		assertEquals(ReportDetailActivity.class, report.getClass());
		// Waiting for 377 from the role-detail answer ensures the self-report screen has loaded
		// before its other texts are checked.
		assertTrue(app.texts(report).toString(), app.waitForText(report, "377"));
		assertTrue(app.texts(report).toString(), app.texts(report).containsAll(Arrays.asList("张三", "2月")));
		BackendServer.Request request = app.request("phone/report-terminal/role-detail");
		assertEquals("2001", request.fields.get("target_role_id"));
		assertEquals("301", request.fields.get("goods_id"));
	}

	/** In the amount view the flow month's contribution cell shows the amount contribution rate. */
	@Test
	public void amountFlowMonthShowsTheAmountContribution() throws Exception {
		// The month carries both rates, 12.5 for amount and 34.5 for value, so seeing "12.5%"
		// proves the amount rate was chosen.
		app.answer("src/phone/kpi/union-role-detail", "{\"status\":0,\"msg\":\"\",\"data\":{"
				+ "\"targetRoleRow\":{\"realname\":\"张三\",\"region_named\":\"杭州\",\"role_description\":\"销售代表\"},"
				+ "\"goodsList\":[{\"goods_id\":\"301\",\"name_spec\":\"阿莫西林胶囊0.25g*24粒\",\"min_unit\":\"盒\"}],\"yearStat\":{\"kpi_amount\":\"1500\"},"
				+ "\"monthList\":[{\"year\":\"2026\",\"month\":\"1\",\"kpi_amount\":\"125\",\"flow_amount\":\"118\","
				+ "\"flow_amount_contribution_rate\":\"12.5\",\"flow_value_contribution_rate\":\"34.5\"}]}}");
		Activity home = app.start(app.login());
		// The only difference from openIndicatorDetail's call is the eighth argument, which is 2
		// here instead of 1. The test expects this to select the amount view.
		StartActivityManager.startReportDetailActivity2(home, "2001", "1", "301", "2026", 1, "1", "", 2, "0", 0,
				new java.util.HashMap<String, String>(), false, false, "1", "");
		Activity detail = app.next(home);
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "118"));
		assertTrue(app.texts(detail).toString(), app.texts(detail).contains("12.5%"));
	}

	/**
	 * Waiting for 1500, the year total, ensures the first union-role-detail load has been applied
	 * before the caller reads the screen.
	 */
	private Activity openIndicatorDetail() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startReportDetailActivity2(home, "2001", "1", "301", "2026", 1, "1", "", 1, "0", 0,
				new java.util.HashMap<String, String>(), false, false, "1", "");
		Activity detail = app.next(home);
		assertEquals(ReportDetailActivity.class, detail.getClass());
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "1500"));
		return detail;
	}

	/** A goods' client list (ReportValueYaoActivity, as the estimate report opens it): a client row opens its doctors' estimate by month. */
	@Test
	public void clientRowOpensItsEstimateByMonth() throws Exception {
		Activity people = openClientEstimate();
		List<String> texts = app.texts(people);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("医生估量", "杭州市第一人民医院", "浙江省杭州市上城区浣纱路261号",
				"阿莫西林胶囊", "0.25g*24粒/盒", "医生估量(盒)", "11月", "140", "65")));
		BackendServer.Request detail = app.request("phone/estimand/client-detail");
		assertEquals("601", detail.fields.get("client_id"));
		assertEquals("301", detail.fields.get("goods_id"));
		assertEquals("2017", detail.fields.get("year"));
	}

	/** A month the answer gives no natural flow for shows 0. */
	@Test
	public void monthWithoutNaturalFlowShowsZero() throws Exception {
		// The single month, 11, has a value but no natural-flow field. The answer is registered
		// before opening so the first client-detail load gets it.
		app.answer("src/phone/estimand/client-detail", "{\"status\":0,\"msg\":\"\",\"data\":{"
				+ "\"goodsRow\":{\"name\":\"阿莫西林胶囊\",\"spec\":\"0.25g*24粒\",\"min_unit\":\"盒\"},"
				+ "\"clientRow\":{\"name\":\"杭州市第一人民医院\"},\"statement\":{\"value\":\"140\"},"
				+ "\"monthList\":[{\"month\":\"11\",\"value\":\"140\"}]}}");
		Activity people = openClientEstimate();
		// The first child of ll_llwoqu is the November row. Its texts, in order, are the month,
		// the estimate, and 0 for the absent flow.
		View month = ((ViewGroup) people.findViewById(R.id.ll_llwoqu)).getChildAt(0);
		assertEquals(Arrays.asList("11月", "140", "0"), app.texts(month));
	}

	/** A year picked from the year list asks for that year. */
	@Test
	public void pickedYearIsAsked() throws Exception {
		Activity people = openClientEstimate();
		app.click(people, R.id.ll_year);
		android.widget.ListView years = people.findViewById(R.id.lv_year);
		// Index 1 is the second year in the list. The first load asked for 2017, so a request with
		// 2015 can only come from this pick.
		app.clickItem(years, 1);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("estimand/client-detail")
				&& "2015".equals(r.fields.get("year")))));
	}

	/**
	 * The extras name goods 301, role 2001 and December 2026, plus an empty screen-filter map. The
	 * helper then opens the first client's estimate.
	 */
	private Activity openClientEstimate() throws Exception {
		Activity home = app.start(app.login());
		android.content.Intent intent = new android.content.Intent(home, ReportValueYaoActivity.class);
		intent.putExtra("goods_id", "301");
		intent.putExtra("targetRoleId", "2001");
		intent.putExtra("month", "12");
		intent.putExtra("year", "2026");
		intent.putExtra("pack_unit", "盒");
		intent.putExtra("name", "阿莫西林胶囊");
		intent.putExtra("unit", "0.25g*24粒/盒");
		intent.putExtra("screenValue", new java.util.HashMap<String, String>());
		Activity clients = app.start(intent);
		assertTrue(app.texts(clients).toString(), app.waitForText(clients, "杭州市第一人民医院"));
		// row returns the first visible rl_rl1, so this clicks the top client row once the list
		// has loaded.
		app.click(row(clients, R.id.rl_rl1));
		Activity people = app.next(clients);
		assertEquals(ReportPeopleActivity.class, people.getClass());
		assertTrue(app.texts(people).toString(), app.waitForText(people, "140"));
		return people;
	}

	/**
	 * Each wait for a text before a click ensures the list has loaded. Without it, row could find
	 * no shown view and fail.
	 */
	private Activity openDays() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startReportValueActiivty(home, "");
		Activity report = app.next(home);
		assertTrue(app.waitForText(report, "阿莫西林胶囊"));
		app.click(row(report, R.id.rl_rl1));
		Activity clients = app.next(report);
		assertTrue(app.texts(clients).toString(), app.waitForText(clients, "详情 >>"));
		// The first shown tv_value9 is the 详情 >> cell the earlier wait found, on the row that
		// opens the month's daily figures.
		app.click(row(clients, R.id.tv_value9));
		Activity days = app.next(clients);
		assertEquals(ReportDateActivity.class, days.getClass());
		assertTrue(app.texts(days).toString(), app.waitForText(days, "12日"));
		return days;
	}

	/** The screen's first shown view of this id (one in a list row too). */
	private static View row(Activity activity, int id) {
		View found = find(activity.getWindow().getDecorView(), id);
		// A failed search reports the resource entry name, so the message says which id was
		// missing.
		assertTrue("no row with " + activity.getResources().getResourceEntryName(id), found != null);
		return found;
	}

	/**
	 * Searches depth first, checking a view before its children. isShown is true only when the
	 * view and all its ancestors are visible, so hidden or collapsed copies of the id are passed
	 * over.
	 */
	private static View find(View view, int id) {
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
		// A null here reaches row, which turns it into a failed assertion.
		return null;
	}
}
