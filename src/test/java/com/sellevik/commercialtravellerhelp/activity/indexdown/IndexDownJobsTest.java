/*
 * Drives the indicator screens under Robolectric through AppTestSupport. Each test logs in, opens
 * a screen either through a StartActivityManager helper or a plain Intent, waits for known text,
 * and then checks the fields of the request the screen sent. Lists are followed down by item
 * clicks, and each new screen is taken with app.next from the activity that started it. The
 * warning-list tests swap the inventory-page answer with app.answer after the first load. They
 * then simulate pull-downs with pullDown and count recorded requests to show that a refresh ended.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs the activities on the JVM, so touch events, toasts and started intents can be
 * inspected through its shadows without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexDownJobsTest {

	/**
	 * As a JUnit rule on an instance field, a fresh AppTestSupport is built for every test method;
	 * the argument is passed as it stands.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("terminal");

	/** The store-visit indicators (as the work menu opens them) ask for display 3 and show each person's target and done count; a person opens their clients. */
	@Test
	public void storeVisitIndicatorsShowEachPersonsCounts() throws Exception {
		// The activity started from app.login() is the home screen (LoginJobsTest checks it is
		// HomePage2Activity), and every screen below is reached from it.
		Activity home = app.start(app.login());
		// The last argument, "3", is the display value later found in the role-list request; the
		// second argument is left blank.
		StartActivityManager.startTaskIndexDown(home, "1", "", "3");
		// app.next takes the activity the given one started, so it has to follow the start call
		// and be given the starting activity.
		Activity index = app.next(home);
		assertTrue(app.waitForText(index, "李明华"));
		assertTrue(app.texts(index).containsAll(java.util.Arrays.asList("访店指标", "华北区", "40", "25")));
		// app.request returns the recorded request for that path, so its fields show what the
		// screen posted.
		BackendServer.Request sent = app.request("phone/kpi/role-list");
		assertEquals("3", sent.fields.get("display"));

		// a row whose jump_display is 3 opens that person's clients
		((android.widget.ListView) index.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index)).performItemClick(null, 0, 0);
		// Row 0 is clicked with a null view; the screen picks the activity from the row's data,
		// and the next line checks it is the client list.
		Activity clients = app.next(index);
		assertEquals(IndexDownMainClientActivity.class, clients.getClass());
		assertTrue(app.waitForText(clients, "百姓大药房"));
		assertTrue(app.texts(clients).containsAll(java.util.Arrays.asList("共1条数据", "区域经理", "75%")));
		// The client-list request carries 2002, the clicked person's role id, which shows the
		// row's id is handed on to the next screen.
		assertEquals("2002", app.request("phone/kpi/client-list").fields.get("target_role_id"));
	}

	/** The warning list (as the work menu opens it) shows the product and each flagged shop's stock. */
	@Test
	public void warningListShowsTheFlaggedShops() throws Exception {
		Activity home = app.start(app.login());
		// Started with a bare Intent, the way the work menu opens it, so WarningActivity gets no
		// extras.
		home.startActivity(new android.content.Intent(home, WarningActivity.class));
		Activity warning = app.next(home);
		assertTrue(app.waitForText(warning, "百姓大药房 (A)"));
		assertTrue(app.texts(warning).containsAll(java.util.Arrays.asList("阿司匹林 100mg", ">>总共1家商户", "地址 : 拱墅区湖墅南路8号")));
		// The first load asks for page 1.
		assertEquals("1", app.request("phone/client/client-inventory-page").fields.get("page"));
	}

	/** A warning list the server refuses with no data shows no shops and the server's message. */
	@Test
	public void refusedWarningListShowsNoShopsAndTheMessage() throws Exception {
		Activity home = app.start(app.login());
		// The refusal is set before the screen starts, so the very first load already gets status
		// 1 with no data section.
		app.answer("src/phone/client/client-inventory-page", "{\"status\":1,\"msg\":\"暂无数据\"}");
		home.startActivity(new android.content.Intent(home, WarningActivity.class));
		Activity warning = app.next(home);
		// waitFor polls until the latest toast is the server's msg, because the answer can arrive
		// after the screen is shown.
		assertTrue(app.waitFor(() -> "暂无数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		// isShown is true only if the empty-state view and all its parents are visible.
		assertTrue(warning.findViewById(com.sellevik.commercialtravellerhelp.R.id.ll_nodata).isShown());
	}

	/** A pull-down the server refuses ends the refresh, so the next pull-down asks again. */
	@Test
	public void refusedRefreshLetsTheNextPullAskAgain() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new android.content.Intent(home, WarningActivity.class));
		Activity warning = app.next(home);
		assertTrue(app.waitForText(warning, "百姓大药房 (A)"));
		// The answer is changed only after the first page is on screen, so only the pull-downs are
		// refused.
		app.answer("src/phone/client/client-inventory-page", "{\"status\":1,\"msg\":\"暂无数据\"}");
		android.widget.ListView list = warning.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index);
		pullDown(list);
		assertTrue(app.waitFor(() -> "暂无数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		pullDown(list);
		// The count reaches 3 only if the second pull sends its own request: the first load, the
		// refused pull and the second pull.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/client/client-inventory-page")).count() == 3));
	}

	/** A pull-down answered without a page of shops ends the refresh, so the next pull-down asks again. */
	@Test
	public void refreshWithoutShopsLetsTheNextPullAskAgain() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new android.content.Intent(home, WarningActivity.class));
		Activity warning = app.next(home);
		assertTrue(app.waitForText(warning, "百姓大药房 (A)"));
		// Status 0 with goodsRow and dataCount but no pageCount and no clientInventoryPage is the
		// "without a page of shops" case.
		app.answer("src/phone/client/client-inventory-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"goodsRow\":{\"name_spec\":\"阿司匹林 100mg\"},\"dataCount\":\"0\"}}");
		android.widget.ListView list = warning.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index);
		pullDown(list);
		// Two requests at this point: the first load and this pull.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/client/client-inventory-page")).count() == 2));
		// Waiting for this header text before the second pull makes sure the first refresh has
		// finished before the next one is tried.
		assertTrue(app.waitForText(warning, "下拉刷新"));
		pullDown(list);
		// A third request proves the second pull was not swallowed by a refresh still in progress.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/client/client-inventory-page")).count() == 3));
	}

	/** A pull-down answered without a page of shops drops the old shops and shows no data. */
	@Test
	public void refreshWithoutShopsShowsNoData() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new android.content.Intent(home, WarningActivity.class));
		Activity warning = app.next(home);
		assertTrue(app.waitForText(warning, "百姓大药房 (A)"));
		app.answer("src/phone/client/client-inventory-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"goodsRow\":{\"name_spec\":\"阿司匹林 100mg\"},\"dataCount\":\"0\"}}");
		pullDown(warning.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index));
		// Both conditions sit in one waitFor, so a screen that shows the empty view while stale
		// rows remain does not pass.
		assertTrue(app.waitFor(() -> warning.findViewById(com.sellevik.commercialtravellerhelp.R.id.ll_nodata).isShown()
				&& !app.texts(warning).contains("百姓大药房 (A)")));
	}

	/** A pull-down answered with zero pages drops the old shops. */
	@Test
	public void refreshWithZeroPagesDropsTheOldShops() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new android.content.Intent(home, WarningActivity.class));
		Activity warning = app.next(home);
		assertTrue(app.waitForText(warning, "百姓大药房 (A)"));
		// Unlike the earlier answers, this one has pageCount 0 and an empty clientInventoryPage
		// array.
		app.answer("src/phone/client/client-inventory-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"goodsRow\":{\"name_spec\":\"阿司匹林 100mg\"},\"dataCount\":\"0\",\"pageCount\":\"0\",\"clientInventoryPage\":[]}}");
		pullDown(warning.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index));
		assertTrue(app.waitFor(() -> !app.texts(warning).contains("百姓大药房 (A)")));
	}

	/**
	 * Simulates a downward drag on the list: a press at y 10, moves to 300 and 600, and a release
	 * at 600, all at x 10 and stamped with one uptime t. The 590-pixel travel is what the list has
	 * to read as a pull-down, and the events go straight to onTouchEvent rather than through
	 * dispatch.
	 */
	private void pullDown(android.view.View list) {
		long t = android.os.SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { android.view.MotionEvent.ACTION_DOWN, 10 }, { android.view.MotionEvent.ACTION_MOVE, 300 },
				{ android.view.MotionEvent.ACTION_MOVE, 600 }, { android.view.MotionEvent.ACTION_UP, 600 } }) {
			// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so e[0] is
			// the action and e[1] the y position.
			list.onTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
	}

	/** The quantity indicator (as the work menu opens it) offers hospital or pharmacy; hospital opens the product indicators. */
	@Test
	public void quantityIndicatorOpensTheHospitalProducts() throws Exception {
		Activity home = app.start(app.login());
		// Only the class field of the later request is checked, and it must be "2", which follows
		// from the hospital option clicked below.
		StartActivityManager.startSalesAmountIndexSelectActivity(home, "4", "2", "2024", "2001", 1, "");
		Activity select = app.next(home);
		assertTrue(app.texts(select).contains("数量指标"));
		app.click(select, com.sellevik.commercialtravellerhelp.R.id.ll_client_hospiton);
		Activity index = app.next(select);
		assertEquals(SalesIndexActivity.class, index.getClass());
		assertTrue(app.waitForText(index, "阿司匹林 100mg"));
		// The unit and the 300 and 40% figures come from the canned product row.
		assertTrue(app.texts(index).containsAll(java.util.Arrays.asList("医院进货指标", "(盒)", "300", "40%")));
		BackendServer.Request sent = app.request("phone/kpi/union-goods-page");
		assertEquals("2", sent.fields.get("class"));
	}
	/** The product indicators' search box: a name typed and entered is asked for. */
	@Test
	public void productIndicatorSearchAsksForTheTypedName() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startSalesAmountIndexSelectActivity(home, "4", "2", "2024", "2001", 1, "");
		Activity select = app.next(home);
		app.click(select, com.sellevik.commercialtravellerhelp.R.id.ll_client_hospiton);
		Activity index = app.next(select);
		assertTrue(app.waitForText(index, "阿司匹林 100mg"));
		android.widget.EditText box = index.findViewById(com.sellevik.commercialtravellerhelp.R.id.search_content_index);
		box.setText("阿司匹林");
		// Only an Enter ACTION_DOWN is sent, so the screen has to start the search on key-down.
		box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		// anyMatch searches the whole request log, because the load before the search used the
		// same path without search_text.
		assertTrue(app.waitFor(() -> app.requests().stream()
				.anyMatch(r -> r.path.endsWith("phone/kpi/union-goods-page") && "阿司匹林".equals(r.fields.get("search_text")))));
	}
	/** The business visit indicators (home's 10316) show each person's three counts; the first row opens their merchants, whose header opens the person's months and a merchant its months. */
	@Test
	public void businessIndicatorsLeadToMerchantsAndTheirMonths() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new android.content.Intent(home, BusinessIndexDownActivity.class));
		Activity index = app.next(home);
		assertTrue(app.waitForText(index, "李明华"));
		assertTrue(app.texts(index).containsAll(java.util.Arrays.asList("拜访指标:40次", "商户总数:18家", "已拜访:12位", "覆盖率:0.66%", "已达成:9位")));
		// This screen asks the same role-list endpoint as the store visits, but with display 4
		// instead of 3.
		assertEquals("4", app.request("phone/kpi/role-list").fields.get("display"));

		((android.widget.ListView) index.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index_doctor)).performItemClick(null, 0, 0);
		Activity merchants = app.next(index);
		assertEquals(IndexDoctorActivity.class, merchants.getClass());
		assertTrue(app.waitForText(merchants, "百姓大药房"));
		assertTrue(app.texts(merchants).containsAll(java.util.Arrays.asList("商务拜访指标", "共1条数据", "(A商户)", "66%", "未达成")));
		assertEquals("2002", app.request("phone/kpi/task-client-page").fields.get("target_role_id"));

		android.widget.ListView rows = merchants.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index);
		// Position 1, which the doc comment calls the header, opens the person's detail; position
		// 2, the first merchant, is clicked later on the same list.
		rows.performItemClick(null, 1, 1);
		Activity person = app.next(merchants);
		assertEquals(IndexDoctorDetailActivity.class, person.getClass());
		assertTrue(app.waitForText(person, "华北区 区域经理"));
		assertTrue(app.texts(person).containsAll(java.util.Arrays.asList("商户数量", "30", "70%", "-", "50%")));
		assertEquals("2002", app.request("phone/kpi/task-client-role-detail").fields.get("target_role_id"));

		// The person screen was started from merchants, so this second click is again read with
		// app.next(merchants) and now yields the merchant's screen.
		rows.performItemClick(null, 2, 2);
		Activity merchant = app.next(merchants);
		assertEquals(IndexBfActivity.class, merchant.getClass());
		assertTrue(app.waitForText(merchant, "百姓大药房"));
		assertTrue(app.texts(merchant).containsAll(java.util.Arrays.asList("(A商户)", "杭州市湖墅南路8号", "3月", "66%")));
		// 501 is the clicked merchant's client id.
		assertEquals("501", app.request("phone/kpi/task-client-detail").fields.get("client_id"));
	}
	/** A person's client list opens a client's monthly visit detail, with its code and each month's counts. */
	@Test
	public void clientListOpensTheClientsMonths() throws Exception {
		Activity home = app.start(app.login());
		// Started straight at one person's client list with role id 2002, skipping the indicator
		// list.
		StartActivityManager.startIndexDownClientMain(home, "2002");
		Activity clients = app.next(home);
		assertTrue(app.waitForText(clients, "百姓大药房"));
		app.clickItem((android.widget.ListView) clients.findViewById(com.sellevik.commercialtravellerhelp.R.id.listView_client_main), 0);
		Activity detail = app.next(clients);
		assertEquals(IndexDownClientMainDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "A/李明华 区域经理"));
		assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("百姓大药房", "KH0501", "3月", "8", "0%")));
		// 801 is the client id of the clicked row, sent as client_id.
		assertEquals("801", app.request("phone/kpi/client-detail").fields.get("client_id"));
	}
	/** A person's indicator detail (a row whose jump_display is 2) shows their counts and months; no representatives hides that count, no target shows no rate. */
	@Test
	public void personDetailShowsCountsAndMonths() throws Exception {
		Activity home = app.start(app.login());
		// The extras give jump_display 2 and role 2002; the request checks below show they come
		// back as display and target_role_id.
		StartActivityManager.startIndexDownDetail(home, "2", "2002", "2");
		Activity detail = app.next(home);
		assertEquals(IndexDownDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "18家"));
		assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("重点访院指标", "李明华", "华北区", "3月", "5")));
		// No text may be exactly 0个 or 0%. With no representatives the count is hidden, and with
		// no target the rate stays empty instead of showing zero.
		assertTrue(app.texts(detail).stream().noneMatch(t -> t.equals("0个") || t.equals("0%")));
		BackendServer.Request sent = app.request("phone/kpi/role-detail");
		assertEquals("2002", sent.fields.get("target_role_id"));
		assertEquals("2", sent.fields.get("display"));
	}
	/** The business sales indicator (home's 10311) lists products; a product opens its merchants, and a merchant its months. */
	@Test
	public void businessSalesLeadFromProductToMerchantMonths() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startBusinessIndexDown(home, "3", "", "", "2", "2001", "", 0, "", "");
		Activity goods = app.next(home);
		assertEquals(IndexDownBusinessActivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "阿司匹林 100mg"));
		assertTrue(app.texts(goods).containsAll(java.util.Arrays.asList("商务销售指标", "流向数据", "(单位：盒)", "500", "320")));
		// Only source is checked on the goods-list request, and it must be 2.
		assertEquals("2", app.request("phone/kpi/sales-goods-list").fields.get("source"));

		app.clickItem((android.widget.ListView) goods.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index), 0);
		Activity merchants = app.next(goods);
		assertTrue(app.waitForText(merchants, "康达医药商行"));
		assertTrue(app.texts(merchants).containsAll(java.util.Arrays.asList("协议", "李明华", "200", "150", "75%")));
		// 61 is the clicked product's goods id, sent when its merchants are asked for.
		assertEquals("61", app.request("phone/kpi/sales-client-page").fields.get("goods_id"));

		app.clickItem((android.widget.ListView) merchants.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index), 0);
		Activity merchant = app.next(merchants);
		assertEquals(IndexDownClientPageDetailActivity.class, merchant.getClass());
		assertTrue(app.waitForText(merchant, "SH0701"));
		assertTrue(app.texts(merchant).containsAll(java.util.Arrays.asList("商户等级:", "B", "杭州市文一路3号", "3月", "20", "15")));
		BackendServer.Request sent = app.request("phone/kpi/sales-client-detail");
		assertEquals("701", sent.fields.get("client_id"));
		// The merchant detail request carries both the merchant's id and the product chosen two
		// screens earlier.
		assertEquals("61", sent.fields.get("goods_id"));
	}
	/** The doctor visit indicators (hospital display 3) list each person's counts; a person opens their doctors, and a doctor their months. */
	@Test
	public void doctorIndicatorsLeadToDoctorsAndTheirMonths() throws Exception {
		Activity home = app.start(app.login());
		// Same starter as the store visits, but with "2" and a role id; this opens the doctor
		// view, which asks task-doctor-role-list instead of role-list.
		StartActivityManager.startTaskIndexDown(home, "2", "2001", "3");
		Activity index = app.next(home);
		assertTrue(app.waitForText(index, "赵丽"));
		assertTrue(app.texts(index).containsAll(java.util.Arrays.asList("拜访指标:30次", "目标医生数:15位", "已达成:10位")));
		assertEquals("2001", app.request("phone/kpi/task-doctor-role-list").fields.get("target_role_id"));

		((android.widget.ListView) index.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index_doctor)).performItemClick(null, 0, 0);
		Activity doctors = app.next(index);
		assertEquals(IndexDoctorActivity.class, doctors.getClass());
		assertTrue(app.waitForText(doctors, "王建国"));
		assertTrue(app.texts(doctors).containsAll(java.util.Arrays.asList("医生拜访指标", "共1条数据", "肿瘤科 主任医师", "省人民医院 ", "75%")));
		// The doctor page asks for 2003, the clicked person, not the 2001 the list was opened
		// with.
		assertEquals("2003", app.request("phone/kpi/task-doctor-page").fields.get("target_role_id"));

		((android.widget.ListView) doctors.findViewById(com.sellevik.commercialtravellerhelp.R.id.listview_index)).performItemClick(null, 2, 2);
		Activity doctor = app.next(doctors);
		// Doctors open the same IndexBfActivity that merchants open.
		assertEquals(IndexBfActivity.class, doctor.getClass());
		assertTrue(app.waitForText(doctor, "ID : YS0901"));
		assertTrue(app.texts(doctor).containsAll(java.util.Arrays.asList("王建国", "涉及产品 : 洛铂", "3月", "100%")));
		assertEquals("901", app.request("phone/kpi/task-doctor-detail").fields.get("doctor_id"));
	}
	/** A refused doctor list still shows the person from the answer, with no rows and the server's message. */
	@Test
	public void refusedDoctorListShowsThePersonAndTheMessage() throws Exception {
		Activity home = app.start(app.login());
		// The refusal still carries data.targetRoleRow, so the header can be filled from it while
		// the rows stay empty.
		app.answer("src/phone/kpi/task-doctor-page", "{\"status\":1,\"msg\":\"暂无权限\",\"data\":{\"targetRoleRow\":{\"realname\":\"赵丽\",\"region_named\":\"华南区\",\"role_description\":\"医院代表\",\"head_pic\":\"\"}}}");
		// Started directly with a target_role_id extra, skipping the indicator list.
		Activity doctors = app.start(new android.content.Intent(home, IndexDoctorActivity.class).putExtra("target_role_id", "2003"));
		assertTrue(app.waitForText(doctors, "共0条数据"));
		assertTrue(app.texts(doctors).contains("华南区 医院代表"));
		// Read without waitFor, because waitForText above has already waited for the answer to be
		// handled.
		assertEquals("暂无权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
