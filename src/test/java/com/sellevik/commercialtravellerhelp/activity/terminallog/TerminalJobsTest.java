/*
 * Robolectric tests of the terminal self-report screens. Each test logs in through the
 * AppTestSupport rule, then opens a screen either through a StartActivityManager helper or through
 * a direct Intent with extras. It then checks the texts shown, the fields of the last request sent
 * to a backend path, the toasts, and the result Intent handed back. Canned answers can be replaced
 * per path with app.answer before the request that reads them, which lets tests script replies
 * such as a flagged save or a single-client list. Results pass between screens only when a test
 * delivers them itself with deliverResult or receiveResult.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TerminalJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("terminal");

	/** The business self-report list shows the people of the data, and its right button opens the self-report periods. */
	@Test
	public void selfReportListShowsPeopleAndOpensTheReportTimes() throws Exception {
		// login returns the home screen's Intent, and starting it gives the later helper calls a
		// live Activity to launch from.
		Activity home = app.start(app.login());
		// With a last argument of "1" the list reads phone/report/role-list, and the third
		// argument goes out as its class. The weekly test below passes "2" and gets the contact
		// list instead.
		StartActivityManager.startTerminlLogListActivity(home, "2001", "3", "1");
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "张晓东"));
		assertTrue(app.texts(list).contains("华东区"));
		// request gives the last request sent to that path, which the month check further down
		// also relies on after a second request.
		assertEquals("3", app.request("phone/report/role-list").fields.get("class"));

		// The list's btn_ok leads to the self-report periods screen, whose first period label is
		// checked next.
		app.click(list, R.id.btn_ok);
		Activity times = app.next(list);
		assertEquals(SelfReportTimeActivity.class, times.getClass());
		assertTrue(app.waitForText(times, "2024年3月"));
		assertTrue(app.texts(times).contains("自报时间段1"));
	}

	/** Any other label is the weekly report: hospital class reads the contact list, and a person opens their weekly report. */
	@Test
	public void weeklyReportListReadsContactsAndOpensThePersonsWeekly() throws Exception {
		Activity home = app.start(app.login());
		// Here the last argument "2" selects the weekly report. The contact request then carries
		// the second argument as target_role_id.
		StartActivityManager.startTerminlLogListActivity(home, "2001", "2", "2");
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "赵丽"));
		assertTrue(app.texts(list).contains("医院周报"));
		assertEquals("2001", app.request("phone/work/contact").fields.get("target_role_id"));
		((android.widget.ListView) list.findViewById(R.id.ac_terminalloglist_listview)).performItemClick(null, 0, 0);
		android.content.Intent weekly = app.nextIntent(list);
		assertEquals("2003", weekly.getStringExtra("target_role_id"));
		// title_left joins the person's name, region and role with single spaces.
		assertEquals("赵丽 华南区 医院代表", weekly.getStringExtra("title_left"));
	}

	/** A return needs a quantity no larger than the stock, and hands the typed quantity back. */
	@Test
	public void returnGoodsChecksTheQuantityAndReturnsIt() throws Exception {
		Activity home = app.start(app.login());
		// The stock "5" and unit 盒 passed here make up the cap text checked below. The other
		// arguments are not checked by this test.
		StartActivityManager.startReturnGoodsActivity(home, "2024-03-01至2024-03-10", "0", "5", "盒", 7);
		Activity ret = app.next(home);
		assertTrue(app.texts(ret).contains("本次最多可退货5盒"));
		shadowOf(ret).setCurrentFocus(ret.findViewById(R.id.ac_terminallog_good_return)); // the user taps the box
		app.click(ret, R.id.btn_ok);
		// An empty box is refused before any number check is made.
		assertEquals("退货量不能空", ShadowToast.getTextOfLatestToast());
		app.type(ret, R.id.ac_terminallog_good_return, "6");
		app.click(ret, R.id.btn_ok);
		// A quantity of 6 is above the stock of 5, so it is refused and the screen stays open.
		assertEquals("退货量不能大于库存量", ShadowToast.getTextOfLatestToast());
		assertFalse(ret.isFinishing());
		app.type(ret, R.id.ac_terminallog_good_return, "5");
		app.click(ret, R.id.btn_ok);
		// A quantity of 5, equal to the stock, is accepted, so the bound is inclusive. The typed
		// text goes back unchanged as count_return.
		assertTrue(ret.isFinishing());
		assertEquals("5", shadowOf(ret).getResultIntent().getStringExtra("count_return"));
	}

	/** In the self-report list of hospitals a person opens their self-reported data of the current month; another month asks for that month. */
	@Test
	public void selfReportPersonShowsTheMonthsGoodsData() throws Exception {
		Activity home = app.start(app.login());
		// Class "2" with the self-report label. The person's detail request then carries class 2,
		// month 3 and the second argument as target_role_id.
		StartActivityManager.startTerminlLogListActivity(home, "2001", "2", "1");
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "张晓东"));
		app.clickItem((android.widget.ListView) list.findViewById(R.id.ac_terminalloglist_listview), 0);
		Activity detail = app.next(list);
		assertEquals(TerminalDataDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "共有1个产品"));
		assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("2024", "3月", "阿司匹林 100mg", "单位:盒", "期初库存", "10", "本期进货", "20")));
		backend.BackendServer.Request sent = app.request("phone/report/role-detail");
		assertEquals("3", sent.fields.get("month"));
		assertEquals("2001", sent.fields.get("target_role_id"));
		assertEquals("2", sent.fields.get("class"));

		// The month buttons are looked up by the plain view id 0, which the 2月 button carries on
		// this screen.
		app.click(detail.findViewById(0)); // the month button 2月
		// The reload after the tap need not go out at once, so the test polls until the latest
		// role-detail request carries month 2.
		assertTrue(app.waitFor(() -> "2".equals(app.request("phone/report/role-detail").fields.get("month"))));
	}

	/** A visit's product list (task goods) opens a product's self-report form, whose save posts the figures entered and hands back the refresh; the list then reloads. */
	@Test
	public void taskProductReportSavesTheFiguresEntered() throws Exception {
		Activity home = app.start(app.login());
		// 501 and 801 come back later in the save as client_id and task_id. The last argument is
		// not checked.
		StartActivityManager.startPharmacyGoodsListActivity(home, "501", "801", 10);
		Activity goods = app.next(home);
		assertTrue(app.waitForText(goods, "阿司匹林 100mg"));
		assertEquals("801", app.request("phone/report/task-goods-list").fields.get("task_id"));
		android.widget.ListView rows = goods.findViewById(R.id.ac_terimnal_pharmacygoods_listview);
		// The row's inner layout is clicked directly rather than through performItemClick.
		app.click(rows.getChildAt(0).findViewById(R.id.item_terimnal_pharmacygoods_ll));
		Activity submit = app.next(goods);
		assertEquals(TerminalLogSubmitActivity.class, submit.getClass());
		assertTrue(app.waitForText(submit, "2024-03-01至2024-03-10"));
		// The form shows the name and spec joined without the space the list row has.
		assertTrue(app.texts(submit).contains("阿司匹林100mg"));
		// goods_id 61 comes from the tapped row and goes out with the form's detail request.
		assertEquals("61", app.request("phone/report/detail").fields.get("goods_id"));

		app.type(submit, R.id.ac_terminallog_submit_begin_sku_edit, "10");
		app.type(submit, R.id.ac_terminallog_submit_purchase_edit, "20");
		app.type(submit, R.id.ac_terminallog_submit_sku_edit, "13");
		app.click(submit, R.id.btn_ok);
		backend.BackendServer.Request sent = app.request("phone/report/save");
		assertEquals("10", sent.fields.get("begin_sku"));
		assertEquals("20", sent.fields.get("purchase"));
		// Each typed figure is posted unchanged under its own field, alongside the client and task
		// passed in at the start.
		assertEquals("13", sent.fields.get("sku"));
		assertEquals("501", sent.fields.get("client_id"));
		assertEquals("801", sent.fields.get("task_id"));
		assertTrue(app.waitFor(submit::isFinishing));
		// The form finishes with refresh "1" in its result.
		assertEquals("1", shadowOf(submit).getResultIntent().getStringExtra("refresh"));
		app.deliverResult(submit, goods);
		// Delivering that result to the goods list must make it send task-goods-list again, two
		// requests in all counting the first load.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("report/task-goods-list")).count() == 2));
	}

	/** Opened from a visit whose settings make the figures required, save names each missing figure in turn and sends nothing. */
	@Test
	public void requiredFiguresAreAskedForInTurn() throws Exception {
		Activity home = app.start(app.login());
		java.util.ArrayList<java.util.HashMap<String, Object>> settings = new java.util.ArrayList<>();
		// There are seven setting rows. Only row 0 is both shown and required; the other six are
		// neither.
		for (int i = 0; i < 7; i++) {
			java.util.HashMap<String, Object> row = new java.util.HashMap<>();
			row.put("is_show", i == 0 ? "1" : "0");
			row.put("is_required", i == 0 ? "1" : "0");
			settings.add(row);
		}
		Activity submit = app.start(new android.content.Intent(home, TerminalLogSubmitActivity.class)
				.putExtra("report_day_id", "").putExtra("control", "1").putExtra("client_id", "501")
				.putExtra("goods_id", "").putExtra("task_id", "801").putExtra("class_type", "1")
				.putExtra("isTasking", true).putExtra("isBf", true).putExtra("reportList", settings));
		assertTrue(app.waitForText(submit, "2024-03-01至2024-03-10"));
		app.click(submit, R.id.btn_ok);
		// Even so, save asks for three figures in turn: purchase, then current stock, then opening
		// stock. Each request appears only after the one before it is filled.
		assertEquals("请填写本期进货量", ShadowToast.getTextOfLatestToast());
		app.type(submit, R.id.ac_terminallog_submit_purchase_edit, "20");
		app.click(submit, R.id.btn_ok);
		assertEquals("请填写即时库存量", ShadowToast.getTextOfLatestToast());
		app.type(submit, R.id.ac_terminallog_submit_sku_edit, "13");
		app.click(submit, R.id.btn_ok);
		assertEquals("请填写期初库存量", ShadowToast.getTextOfLatestToast());
		// None of the three refused taps sent a save request.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/report/save")));
	}

	/** The pharmacy data list (home's 10108 with report editing) opens a client's month of products; a product opens its month detail, whose record's modify opens that record's form. */
	@Test
	public void salesListLeadsToAProductsMonthAndItsRecord() throws Exception {
		Activity home = app.start(app.login());
		// The first argument "1" goes out as the class of the client-page request.
		StartActivityManager.startTerminalSalesListActivity(home, "1", "1001", "2001");
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "百姓大药房"));
		assertEquals("1", app.request("phone/report/client-page").fields.get("class"));
		// Item 1 is the row whose client, 501, the month screen then loads through client-detail.
		app.clickItem((android.widget.ListView) list.findViewById(R.id.listView1), 1);
		Activity month = app.next(list);
		assertEquals(TerminalSalesMonthGoodsActivity.class, month.getClass());
		assertTrue(app.waitForText(month, "阿司匹林 100mg"));
		assertTrue(app.texts(month).containsAll(java.util.Arrays.asList("药店数据", "3月份数据", "2024-03-01至2024-03-10", "医保：是")));
		assertEquals("501", app.request("phone/report/client-detail").fields.get("client_id"));

		android.widget.ListView goods = month.findViewById(R.id.ac_terminalsalesmonthgoods_listview);
		// The product row's inner layout is clicked to open that product's month detail.
		app.click(goods.getChildAt(0).findViewById(R.id.item_terminaldatadetail_ll));
		Activity detail = app.next(month);
		assertEquals(TerminalMonthClientDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "进:20盒"));
		assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("阿司匹林 100mg/盒", "2024-03-01~2024-03-10 自报记录", "13/12")));
		assertEquals("61", app.request("phone/report/client-goods-detail").fields.get("goods_id"));
		// The record's modify passes its report_day_id 301 and goods_id 61 to the submit form. The
		// form is only checked as an Intent and is not started.
		app.click(detail, R.id.item_modify);
		android.content.Intent form = app.nextIntent(detail);
		assertEquals(TerminalLogSubmitActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("301", form.getStringExtra("report_day_id"));
		assertEquals("61", form.getStringExtra("goods_id"));
	}
	/** The add-data screen coming back without its reload flag leaves the month's products on screen. */
	@Test
	public void addDataBackWithoutReloadKeepsTheMonthShown() throws Exception {
		Activity home = app.start(app.login());
		Activity month = app.start(new android.content.Intent(home, TerminalSalesMonthGoodsActivity.class)
				.putExtra("client_id", "501").putExtra("class", "1"));
		assertTrue(app.waitForText(month, "阿司匹林 100mg"));
		app.click(month, R.id.add_terminal);
		android.content.Intent add = app.nextIntent(month);
		// The result is a bare Intent with RESULT_OK and no reload extra. The month text is
		// checked right after, with no wait in between.
		shadowOf(month).receiveResult(add, Activity.RESULT_OK, new android.content.Intent());
		assertTrue(app.texts(month).contains("3月份数据"));
	}
	/** A month whose report fails to load offers a retry, which asks again and shows the month. */
	@Test
	public void failedMonthReportRetriesOnTap() throws Exception {
		Activity home = app.start(app.login());
		// The client-detail answer file is found in the rule's private data folder through
		// reflection. It is read into memory and deleted so the first load fails, and the saved
		// text is given back with app.answer before the retry.
		java.io.File answer = new java.io.File((java.io.File) org.robolectric.util.ReflectionHelpers.getField(app, "data"), "src/phone/report/client-detail.json");
		String saved = new String(java.nio.file.Files.readAllBytes(answer.toPath()), java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(answer.delete());
		Activity month = app.start(new android.content.Intent(home, TerminalSalesMonthGoodsActivity.class)
				.putExtra("client_id", "501").putExtra("class", "1"));
		// The net_error view turns visible once the load has failed, and tapping it is what asks
		// again.
		assertTrue(app.waitFor(() -> month.findViewById(R.id.net_error).isShown()));
		app.answer("src/phone/report/client-detail", saved);
		app.click(month, R.id.net_error);
		assertTrue(app.waitForText(month, "阿司匹林 100mg"));
	}
	/** A hospital product's December whose estimate is for January: 估量 opens the doctors' estimate form for January of the next year. */
	@Test
	public void decemberEstimateOpensForJanuaryOfTheNextYear() throws Exception {
		// The canned detail reports month 12 of one year, with an estimate for month 1 of the
		// next. The form must take the estimate's year and month, not the report's.
		app.answer("src/phone/report/client-goods-detail", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"statement\":{\"is_estimand_day\":\"0\","
				+ "\"estimand_month\":\"1\",\"estimand_year\":\"2025\",\"month\":\"12\",\"year\":\"2024\",\"is_estimand\":\"0\"},"
				+ "\"clientRow\":{\"name\":\"省人民医院\"},\"goodsRow\":{\"name_spec\":\"阿司匹林 100mg\",\"min_unit\":\"盒\"},\"reportMonthRow\":{\"sales\":\"15\"}}}");
		Activity home = app.start(app.login());
		StartActivityManager.startTerminalMonthClientDetailActivity(home, "1", "2", "61", "701", 1);
		Activity detail = app.next(home);
		assertTrue(app.waitForText(detail, "1月份估量"));
		assertTrue(app.texts(detail).contains("12月份数据"));
		app.click(detail, R.id.ll_input_estimand);
		android.content.Intent form = app.nextIntent(detail);
		assertEquals(TerminalMonthDetailValueActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("2025", form.getStringExtra("year"));
		assertEquals("1", form.getStringExtra("month"));
	}
	/** With the reportThreeEdit right, the work tab's 终端自报 opens the 商务 data list (class 3), whose row opens its month screen. */
	@Test
	public void businessSelfReportTileOpensTheClassThreeDataList() throws Exception {
		// The shared login authority answer is read from the common backend data and edited as
		// text. The empty authorityList gains reportThreeEdit, and a 终端自报 icon (int 10800) is
		// inserted right after the opening bracket of homeIconList, which makes it grid item 0.
		String authority = new String(java.nio.file.Files.readAllBytes(new java.io.File(AppTestSupport.BACKEND,
				"common/src/phone/login/authority.json").toPath()), java.nio.charset.StandardCharsets.UTF_8);
		app.answer("src/phone/login/authority", authority.replace("\"authorityList\":[]", "\"authorityList\":[\"reportThreeEdit\"]")
				.replace("\"homeIconList\":[", "\"homeIconList\":[{\"int\":\"10800\",\"str\":\"终端自报\",\"submenu\":[]},"));
		// client-page answers with a single class 3 client, id 701, which the month screen then
		// loads.
		app.answer("src/phone/report/client-page", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"pageCount\":\"1\",\"clientPage\":"
				+ "[{\"client_id\":\"701\",\"name\":\"国药商务\",\"level\":\"A\",\"class\":\"3\",\"control\":\"1\"}]}}");
		Activity home = app.start(app.login());
		app.clickItem((android.widget.GridView) home.findViewById(R.id.bk_gridview), 0);
		Activity list = app.next(home);
		assertEquals(TerminalSalesListActivity.class, list.getClass());
		assertTrue(app.waitForText(list, "国药商务"));
		assertTrue(app.texts(list).containsAll(java.util.Arrays.asList("商务数据", "查看商务数据")));
		// The list's own request carries class 3, the business class chosen by the tile.
		assertEquals("3", app.request("phone/report/client-page").fields.get("class"));
		app.clickItem((android.widget.ListView) list.findViewById(R.id.listView1), 1);
		Activity month = app.next(list);
		assertEquals(TerminalSalesMonthGoodsActivity.class, month.getClass());
		assertTrue(app.waitForText(month, "商务自报"));
		assertEquals("701", app.request("phone/report/client-detail").fields.get("client_id"));
	}
	/** A hospital product's month detail opens the doctors' estimate form, which posts the values typed; its more button opens all doctors of the month, whose save posts theirs. */
	@Test
	public void monthDetailLeadsToTheDoctorEstimates() throws Exception {
		Activity home = app.start(app.login());
		// The second argument "2" is what client-goods-detail sends as class. The last argument is
		// passed as given and not checked.
		StartActivityManager.startTerminalMonthDetailActivity1(home, "1", "2", "61", "501", 10002);
		Activity month = app.next(home);
		assertEquals(TerminalMonthDetailActivity.class, month.getClass());
		assertTrue(app.waitForText(month, "3月份数据"));
		assertTrue(app.texts(month).containsAll(java.util.Arrays.asList("医院数据", "百姓大药房", "2024-03-01至2024-03-10", "单位:盒", "10", "20")));
		assertEquals("2", app.request("phone/report/client-goods-detail").fields.get("class"));

		app.click(month, R.id.ac_terminalmonthdetail2_addreport);
		Activity value = app.next(month);
		assertEquals(TerminalMonthDetailValueActivity.class, value.getClass());
		assertTrue(app.waitForText(value, "王建国"));
		assertTrue(app.texts(value).containsAll(java.util.Arrays.asList("3月医生估量填写", "1人", "3月销量 :15片", "自然流 : 11片")));
		app.type(value, R.id.tv_doc_value, "9");
		// The typed 9 shows on screen before the save.
		assertTrue(app.texts(value).contains("9"));
		app.click(value, R.id.btn_ok);
		backend.BackendServer.Request sent = app.request("phone/estimand/save");
		// json|doctor holds a JSON array. Its first entry carries doctor 901 with the typed 9,
		// while dot|month goes out as 3.
		org.json.JSONObject doctor = new org.json.JSONArray(sent.fields.get("json|doctor")).getJSONObject(0);
		assertEquals("901", doctor.getString("doctor_id"));
		assertEquals("9", doctor.getString("value"));
		assertEquals("3", sent.fields.get("dot|month"));
		assertTrue(app.waitFor(value::isFinishing));

		// A second estimate form is started from the first one's own Intent, because the first is
		// finishing after its save.
		Activity value2 = app.start(value.getIntent());
		assertTrue(app.waitForText(value2, "王建国"));
		app.click(value2, R.id.ac_terminalmonthdetail2_img);
		Activity doctors = app.next(value2);
		assertEquals(TerminalMonthDetailValueDoctorActivity.class, doctors.getClass());
		assertTrue(app.waitForText(doctors, "刘芳"));
		// The doctors' page is asked for the same month, 3.
		assertEquals("3", app.request("phone/estimand/doctor-page").fields.get("dot|month"));
		app.type(doctors, R.id.tv_doc_value, "2");
		app.click(doctors, R.id.btn_ok);
		// Two estimand/save requests go out in all. The latest, from the doctors' page, includes
		// doctor 902.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("estimand/save")).count() == 2));
		assertTrue(app.request("phone/estimand/save").fields.get("json|doctor").contains("902"));
		assertTrue(app.waitFor(doctors::isFinishing));
	}
	/** A product of a person's data opens its pharmacies of the current month; a pharmacy opens that product's records there. */
	@Test
	public void productClientsLeadToTheClientsRecords() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startTerminlGoodsClientActivity(home, "61", "阿司匹林100mg", "2001", "1");
		Activity clients = app.next(home);
		assertEquals(TerminalGoodsClientListActivity.class, clients.getClass());
		assertTrue(app.waitForText(clients, "百姓大药房"));
		assertTrue(app.texts(clients).containsAll(java.util.Arrays.asList("阿司匹林100mg", "共有1个终端", "YD0501", "A级/张晓东", "13/12", "3月")));
		backend.BackendServer.Request sent = app.request("phone/report/role-client-page");
		assertEquals("61", sent.fields.get("goods_id"));
		assertEquals("3", sent.fields.get("month"));
		// The goods id and target role passed to the helper go out in role-client-page, together
		// with month 3.
		assertEquals("2001", sent.fields.get("target_role_id"));

		android.widget.ListView rows = clients.findViewById(R.id.ac_terminaldatadetailt_listview);
		// Child 1 is clicked, the row whose client, 501, the records request then carries.
		app.click(rows.getChildAt(1).findViewById(R.id.ll_item_click));
		Activity detail = app.next(clients);
		assertEquals(TerminalGoodsDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "2024-03-01至2024-03-10"));
		assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("药店数据", "百姓大药房", "医保：是", "杭州市湖墅南路8号", "阿司匹林100mg", "(盒)", "12.5")));
		sent = app.request("phone/report/role-goods-list");
		assertEquals("501", sent.fields.get("client_id"));
		assertEquals("61", sent.fields.get("goods_id"));
	}
	/** The form's display row opens the display kinds with the chosen ones ticked; the kinds ticked go back to the form as its count. */
	@Test
	public void displayKindsAreChosenForTheForm() throws Exception {
		Activity home = app.start(app.login());
		Activity submit = app.start(new android.content.Intent(home, TerminalLogSubmitActivity.class)
				.putExtra("report_day_id", "").putExtra("control", "1").putExtra("client_id", "501")
				.putExtra("goods_id", "61").putExtra("task_id", "801").putExtra("class_type", "1"));
		assertTrue(app.waitForText(submit, "2024-03-01至2024-03-10"));
		app.click(submit, R.id.ll_wz);
		Activity display = app.next(submit);
		assertEquals(ReportDisplayActivity.class, display.getClass());
		assertTrue(app.waitForText(display, "堆头"));
		assertTrue(app.texts(display).containsAll(java.util.Arrays.asList("陈列物种类", "端架")));
		// report_task_id 71 is not among the extras passed to the form, so the display list is
		// asked for with a value the form obtained itself.
		assertEquals("71", app.request("phone/report/display-list").fields.get("report_task_id"));
		android.widget.ListView rows = display.findViewById(R.id.listview_otc);
		// Only one row is tapped, yet count comes back as 2. The kinds already ticked on opening
		// are counted along with it.
		app.click(rows.getChildAt(0).findViewById(R.id.ll_item));
		app.click(display, R.id.btn_ok);
		assertTrue(display.isFinishing());
		assertEquals("2", shadowOf(display).getResultIntent().getStringExtra("count"));
		app.deliverResult(display, submit);
		// After the result is delivered, the form shows the count as 已选择2类.
		assertEquals("已选择2类", ((android.widget.TextView) submit.findViewById(R.id.tv_wz)).getText().toString());
	}
	/** A done visit's self-report (as the task detail opens it) shows the first product's figures and asks for its photos. */
	@Test
	public void doneVisitReportShowsTheProductsFigures() throws Exception {
		Activity home = app.start(app.login());
		TerminalDataGoodsEntity goods = new TerminalDataGoodsEntity();
		goods.setGood_id("61");
		goods.setGood_name("阿司匹林");
		goods.setGoods_spec("100mg");
		goods.setGoods_unit("盒");
		goods.setGood_end_sku("13");
		goods.setGood_price("12.5");
		// is_good_spot "1" is what makes the report show 好位置.
		goods.is_good_spot = "1";
		java.util.ArrayList<TerminalDataGoodsEntity> list = new java.util.ArrayList<>();
		list.add(goods);
		home.startActivity(new android.content.Intent(home, TerminalReportDetailActivity.class).putExtra("reportTaskList", list)
				.putExtra("sence", "1").putExtra("task_id", "801").putExtra("clientId", "501").putExtra("cls", "1").putExtra("visitType", "2"));
		Activity report = app.next(home);
		// The detail request carries task 801, the first entity's goods id 61 and type 1.
		backend.BackendServer.Request sent = app.request("phone/report/detail");
		assertEquals("801", sent.fields.get("task_id"));
		assertEquals("61", sent.fields.get("goods_id"));
		assertEquals("1", sent.fields.get("type"));
		assertTrue(app.waitForText(report, "即时库存量"));
		assertTrue(app.texts(report).containsAll(java.util.Arrays.asList("自报数据", "阿司匹林", "单位:盒", "13", "12.5", "好位置")));
	}
	/** The day's estimate (a hospital product month that reports by day) lists the doctors; a doctor with a disease but no figure is named, with the figure the day posts and reloads. */
	@Test
	public void dayEstimateNamesTheDoctorWithoutAFigureAndPosts() throws Exception {
		Activity home = app.start(app.login());
		Activity day = app.start(new android.content.Intent(home, TerminalDayValueActivity.class)
				.putExtra("clientId", "501").putExtra("goodId", "61").putExtra("year", "2024").putExtra("month", "3"));
		assertTrue(app.waitForText(day, "王建国"));
		assertTrue(app.texts(day).containsAll(java.util.Arrays.asList("估量自报", "省人民医院", "2024-03-12", "洛铂 50mg (单位 :支)", "3月累计", "12", "肺癌;静脉滴注")));
		assertEquals("501", app.request("phone/estimand/day-detail").fields.get("client_id"));

		app.click(day, R.id.btn_ok);
		// With no figure for the doctor, save is refused and the toast names him. Nothing is
		// posted yet.
		assertEquals("请填写 王建国 今日上报量", ShadowToast.getTextOfLatestToast());
		app.type(day, R.id.ed_hint, "5");
		app.click(day, R.id.btn_ok);
		backend.BackendServer.Request sent = app.request("phone/estimand/day-save");
		org.json.JSONObject doctor = new org.json.JSONArray(sent.fields.get("json|doctor")).getJSONObject(0);
		assertEquals("901", doctor.getString("doctor_id"));
		assertEquals("5", doctor.getString("value"));
		// The doctor's entry carries a diseaseList whose first disease id comes from the loaded
		// day detail, not from what was typed.
		assertEquals("5", doctor.getJSONArray("diseaseList").getJSONObject(0).getString("disease_id"));
		assertEquals("3", sent.fields.get("dot|month"));
		// After the day-save, day-detail is asked again, two requests in all.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("estimand/day-detail")).count() == 2));
	}
	/** Adding a pharmacy's data (the month's add button) needs both figures of a product, then posts them and hands back the refresh. */
	@Test
	public void addDataNeedsBothFiguresAndPosts() throws Exception {
		Activity home = app.start(app.login());
		Activity add = app.start(new android.content.Intent(home, TerminalAddDataActivity.class)
				.putExtra("client_id", "501").putExtra("class", "1").putExtra("year", "2024").putExtra("control", "1"));
		assertTrue(app.waitForText(add, "2024-03-11至2024-03-20"));
		// The product row shows 15 as its opening figure, which is later posted as begin_sku
		// without being typed.
		assertTrue(app.texts(add).containsAll(java.util.Arrays.asList("百姓大药房", "阿司匹林 100mg/单位 : 盒", "本期销货量:", "15")));
		assertEquals("501", app.request("phone/report-terminal/batch-goods-page").fields.get("client_id"));

		app.type(add, R.id.ed_add2, "20");
		app.click(add, R.id.btn_ok);
		// With only the purchase typed, save is refused with one toast and no post.
		assertEquals("请填写完整!", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_add3, "13");
		app.type(add, R.id.ed_size, "12");
		app.click(add, R.id.btn_ok);
		backend.BackendServer.Request sent = app.request("phone/report-terminal/batch-save");
		org.json.JSONObject row = new org.json.JSONArray(sent.fields.get("report_day|json")).getJSONObject(0);
		assertEquals("61", row.getString("goods_id"));
		assertEquals("15", row.getString("begin_sku"));
		assertEquals("20", row.getString("purchase"));
		assertEquals("13", row.getString("sku"));
		// purchase 20, sku 13 and price 12 come from ed_add2, ed_add3 and ed_size. begin_sku 15
		// matches the figure the screen showed.
		assertEquals("12", row.getString("price"));
		assertTrue(app.waitFor(add::isFinishing));
		// isFrush true is the refresh flag the add screen hands back on success.
		assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("isFrush", false));
	}

	/** A save the server flags (status 8) opens the alert screen; it asks for a reason, then posts the rows with the reason given. */
	@Test
	public void flaggedSaveAsksForAReasonAndPostsIt() throws Exception {
		Activity home = app.start(app.login());
		Activity add = app.start(new android.content.Intent(home, TerminalAddDataActivity.class)
				.putExtra("client_id", "501").putExtra("class", "1").putExtra("year", "2024").putExtra("control", "1"));
		assertTrue(app.waitForText(add, "阿司匹林 100mg/单位 : 盒"));
		// The next batch-save is answered with status 8 and a row whose sales is -3, consistent
		// with 15 + 2 − 20. That row is what the alert screen lists.
		app.answer("src/phone/report-terminal/batch-save", "{\"status\":\"8\",\"msg\":\"\",\"data\":{\"reportDayList\":[{\"status\":\"8\",\"name_spec\":\"阿司匹林 100mg\",\"goods_id\":\"61\",\"report_month_id\":\"21\",\"begin_sku\":\"15\",\"purchase\":\"2\",\"sku\":\"20\",\"sales\":\"-3\",\"warning\":\"\",\"remark\":\"\"}]}}");
		app.type(add, R.id.ed_add2, "2");
		app.type(add, R.id.ed_add3, "20");
		app.click(add, R.id.btn_ok);
		Activity alert = app.next(add);
		assertEquals(TerminalNoDataActivity.class, alert.getClass());
		assertTrue(app.texts(alert).containsAll(java.util.Arrays.asList("警报提示", "阿司匹林 100mg")));
		assertTrue(app.texts(alert).stream().anyMatch(t -> t.startsWith("本次销货量计算为-3")));

		app.answer("src/phone/report-terminal/batch-save", "{\"status\":\"0\",\"msg\":\"\"}");
		app.click(alert, R.id.btn_ok);
		// The first OK only reveals the reason box, making ll_bg visible.
		assertEquals(android.view.View.VISIBLE, alert.findViewById(R.id.ll_bg).getVisibility());
		app.type(alert, R.id.ed_tian, "退货冲减");
		app.click(alert, R.id.btn_ok);
		// The second OK, with the reason typed, posts again, so batch-save has gone out twice in
		// all.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("report-terminal/batch-save")).count() == 2));
		org.json.JSONObject row = new org.json.JSONArray(app.request("phone/report-terminal/batch-save").fields.get("report_day|json")).getJSONObject(0);
		// The reason is sent as the row's warning, and the flagged sales of -3 is kept unchanged.
		assertEquals("退货冲减", row.getString("warning"));
		assertEquals("-3", row.getString("sales"));
		assertTrue(app.waitFor(alert::isFinishing));
	}

	/** A visit report row (scene one) with five POSM items lists each of them in the POSM block. */
	@Test
	public void visitReportRowShowsEveryPosmItem() throws Exception {
		Activity home = app.start(app.login());
		TerminalDataGoodsEntity goods = new TerminalDataGoodsEntity();
		// The entity has font color "1", an empty display list and five POSM items, each with
		// quantity 1.
		goods.setGood_font_color("1");
		goods.reportTaskDisplayList = new java.util.ArrayList<java.util.HashMap<String, Object>>();
		goods.reportTaskPosmList = new java.util.ArrayList<java.util.HashMap<String, Object>>();
		for (String name : new String[] { "海报", "吊旗", "堆头", "价签", "台卡" }) {
			java.util.HashMap<String, Object> posm = new java.util.HashMap<String, Object>();
			posm.put("name", name);
			posm.put("quantity", "1");
			goods.reportTaskPosmList.add(posm);
		}
		// The adapter is built with scene "1" in both trailing arguments, and only position 0 is
		// rendered.
		TerminalReportVistiAdapter adapter = new TerminalReportVistiAdapter(home, java.util.Arrays.asList(goods), "1", "1");
		android.view.ViewGroup rows = adapter.getView(0, null, new android.widget.ListView(home)).findViewById(R.id.ll_addview);
		java.util.List<String> names = new java.util.ArrayList<String>();
		// Each child of ll_addview holds two name slots, tv_name1 and tv_name2.
		for (int i = 0; i < rows.getChildCount(); i++) {
			names.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_name1)).getText().toString());
			names.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_name2)).getText().toString());
		}
		// The leading 常规陈列物 label plus five POSM names make six names. These fill exactly three
		// children, in the order the items were added.
		assertEquals(java.util.Arrays.asList("常规陈列物", "海报", "吊旗", "堆头", "价签", "台卡"), names);
	}
}
