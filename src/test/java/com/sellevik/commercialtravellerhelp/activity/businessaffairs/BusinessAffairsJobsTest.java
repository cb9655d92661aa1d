/*
 * Robolectric tests of the approval screens and of business-visit creation against the "business"
 * backend data. Each test logs in and opens its screen, either directly or through
 * StartActivityManager. It then clicks and types, and checks toasts, dialogs, shown text and the
 * form fields the fake backend recorded. Picker and reason screens are mostly not run: the test
 * takes the intent the screen launched and feeds a result back with receiveResult, then idles the
 * main looper so the queued work runs. Dates come from the current clock, so the checked times
 * stay relative to when the test runs.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BusinessAffairsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/** The approvals list (home's approval entry) asks for the first approval class the login gave and shows its rows. */
	@Test
	public void approveListShowsTheFirstClassesPage() throws Exception {
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, ApproveListActivity.class));
		assertTrue(app.waitForText(list, "百姓大药房"));
		assertTrue(app.texts(list).containsAll(java.util.Arrays.asList("药店审批", "待审批数据有1条")));
		BackendServer.Request page = app.request("phone/approval/page");
		// The first page is requested for class 1 and control 1, at page 1.
		assertEquals("1", page.fields.get("class"));
		assertEquals("1", page.fields.get("control"));
		assertEquals("1", page.fields.get("page"));
	}

	/** Batch approval opens from the list in batch mode; passing or returning with no row ticked names the missing choice. */
	@Test
	public void batchApprovalNeedsATickedRow() throws Exception {
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, ApproveListActivity.class));
		assertTrue(app.waitForText(list, "待审批数据有1条"));
		app.click(list, R.id.tv_batch_approval);
		Activity batch = app.next(list);
		assertTrue(app.waitForText(batch, "百姓大药房"));
		app.click(batch, R.id.tv_tongguo);
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());
		// Reset so the next check sees a toast from the return click; otherwise the first toast,
		// which has the same text, would pass it.
		ShadowToast.reset();
		app.click(batch, R.id.tv_tuihui);
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A business visit as home's create-business-visit entry opens it: without a merchant it names the missing merchant;
	 * with the merchant the picker returns, a date and hours, it posts the task for the user's own role and says so.
	 */
	@Test
	public void createBusinessVisitNeedsAMerchantAndPostsTheTask() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessTaskActivity(home, "1", "1", 3, null);
		Activity create = app.next(home);
		assertEquals(BusinessCreateVisitActivity.class, create.getClass());
		assertTrue(app.texts(create).contains("创建商务拜访"));
		app.click(create, R.id.btn_ok);
		assertEquals("请选择商户", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.ac_visit_create_businiss_hd_name);
		Intent picker = app.nextIntent(create);
		assertEquals(BusinessVisitetlistActivity.class.getName(), picker.getComponent().getClassName());
		// The merchant comes back as a map under "map", with the id, name, charge role and person
		// fields filled in.
		HashMap<String, Object> merchant = new HashMap<String, Object>();
		merchant.put("client_id", "601");
		merchant.put("name", "华东医药商业");
		merchant.put("charge_role_id", "2001");
		merchant.put("charge_realname", "王晓明");
		shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("map", merchant));
		// Idling lets the result handling and the field-list request it starts finish before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.texts(create).contains("华东医药商业"));
		// Once a merchant is set, the screen asks for its task fields with class 3.
		assertEquals("3", app.request("phone/task-field/list").fields.get("class"));

		// 86400000 ms is 24 hours, so the date is tomorrow's and the 09:00 start is sure to lie in
		// the future.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		app.type(create, R.id.ac_visit_create_businiss_bf_date, tomorrow);
		app.type(create, R.id.ac_visit_create_businiss_start_time, "09:00");
		app.type(create, R.id.ac_visit_create_businiss_end_time, "10:30");
		app.click(create, R.id.btn_ok);
		BackendServer.Request add = app.request("phone/task/add");
		assertEquals("601", add.fields.get("client_id"));
		assertEquals("1", add.fields.get("type"));
		// The task targets the logged-in user's own role id.
		assertEquals(CtHelpApplication.getInstance().getUserInfo().getRole_id(), add.fields.get("target_role_id"));
		// Date and time are sent joined by one space, for example tomorrow + " 09:00".
		assertEquals(tomorrow + " 09:00", add.fields.get("plan_in_date"));
		assertEquals(tomorrow + " 10:30", add.fields.get("plan_out_date"));
		assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("创建拜访任务成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A start before now or an end before the start is refused with its own message, and nothing is posted. */
	@Test
	public void createBusinessVisitRefusesTimesOutOfOrder() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessTaskActivity(home, "1", "1", 3, null);
		Activity create = app.next(home);
		app.click(create, R.id.ac_visit_create_businiss_hd_name);
		HashMap<String, Object> merchant = new HashMap<String, Object>();
		merchant.put("client_id", "601");
		merchant.put("name", "华东医药商业");
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("map", merchant));
		shadowOf(Looper.getMainLooper()).idle();
		// Yesterday triggers the start-before-now check; tomorrow with an 08:00 end triggers the
		// end-before-start check.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		app.type(create, R.id.ac_visit_create_businiss_bf_date, yesterday);
		app.type(create, R.id.ac_visit_create_businiss_start_time, "09:00");
		app.type(create, R.id.ac_visit_create_businiss_end_time, "10:30");
		app.click(create, R.id.btn_ok);
		assertEquals("计划开始时间必须晚于当前时间", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.ac_visit_create_businiss_bf_date, tomorrow);
		// The start stays at 09:00 from the first attempt, so only the end is out of order.
		app.type(create, R.id.ac_visit_create_businiss_end_time, "08:00");
		app.click(create, R.id.btn_ok);
		assertEquals("计划结束时间必须晚于计划开始时间", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt may have reached the add endpoint.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task/add")));
	}

	/** A row of the approvals list opens its detail; passing it sends the approval with the reason entered. */
	@Test
	public void approvalDetailShowsTheClientAndPassesIt() throws Exception {
		Activity detail = openApprovalDetail();
		assertTrue(app.texts(detail).toString(), app.texts(detail).contains("百姓大药房"));
		// The detail is requested for approval 5001, the row opened.
		assertEquals("5001", app.request("phone/approval/detail").fields.get("approval_id"));
		app.click(detail, R.id.btn_pz);
		Intent input = app.nextIntent(detail);
		// The reason screen is answered with its content, as on the details screen.
		shadowOf(detail).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", "资料齐全"));
		shadowOf(Looper.getMainLooper()).idle();
		BackendServer.Request operation = app.request("phone/approval/operation");
		// Passing sends the id under the key "dot|approval_id", operation 1, and the reason as
		// back_reason.
		assertEquals("5001", operation.fields.get("dot|approval_id"));
		assertEquals("1", operation.fields.get("operation"));
		assertEquals("资料齐全", operation.fields.get("back_reason"));
		assertTrue(app.waitFor(detail::isFinishing));
	}

	/** Returning an approval needs its reason: an empty one is refused with its message and nothing is sent. */
	@Test
	public void returningAnApprovalNeedsAReason() throws Exception {
		Activity detail = openApprovalDetail();
		app.click(detail, R.id.tv_bpz);
		Intent input = app.nextIntent(detail);
		// An empty reason must be caught on the device, before any request.
		shadowOf(detail).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", ""));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("原因内容不得为空", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/approval/operation")));
	}

	/** A chain whose location and address both changed shows the other value of each in the old-address row. */
	@Test
	public void chainWithNewLocationAndAddressShowsTheOtherAddress() throws Exception {
		// The stored detail answer is edited by exact string replacement, so each pattern must
		// match the file's spacing character for character.
		String detail = new String(java.nio.file.Files.readAllBytes(new java.io.File(AppTestSupport.BACKEND,
				"business/src/phone/approval/detail.json").toPath()), java.nio.charset.StandardCharsets.UTF_8);
		String info = "";
		// Builds six clientInfo entries that are all unchanged ("0" for each value and for
		// is_difference), separated by ", " after the first.
		for (String field : new String[] { "straight_shop_number", "franchised_shop_number", "caliber", "is_remote", "is_top_three", "sales_scale" }) {
			info += (info.isEmpty() ? "" : ", ") + "\"" + field + "\": {\"submitted\": \"0\", \"effective\": \"0\", \"is_difference\": \"0\"}";
		}
		// Switches client_type from 1 to 6 and marks address and location as changed, with
		// submitted values that differ from the effective ones.
		app.answer("src/phone/approval/detail", detail.replace("\"client_type\": \"1\"", "\"client_type\": \"6\"")
				.replace("\"clientInfo\": {}", "\"clientInfo\": {" + info + "}")
				.replace("\"address\": {\"submitted\": \"文三路1号\", \"effective\": \"文三路1号\", \"is_difference\": \"0\"}",
						"\"address\": {\"submitted\": \"中山路2号\", \"effective\": \"文三路1号\", \"is_difference\": \"1\"}")
				.replace("\"location\": {\"submitted\": \"杭州市\", \"effective\": \"杭州市\", \"is_difference\": \"0\"}",
						"\"location\": {\"submitted\": \"宁波市\", \"effective\": \"杭州市\", \"is_difference\": \"1\"}"));
		Activity detailScreen = openApprovalDetail();
		// The main row shows the effective location and address; the old-address row shows the
		// submitted ones.
		assertEquals("杭州市 文三路1号", ((android.widget.TextView) detailScreen.findViewById(R.id.tv_chain_address)).getText().toString());
		assertEquals("宁波市 中山路2号", ((android.widget.TextView) detailScreen.findViewById(R.id.tv_old_chain_address)).getText().toString());
	}

	private Activity openApprovalDetail() throws Exception {
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, ApproveListActivity.class));
		assertTrue(app.waitForText(list, "待审批数据有1条"));
		app.clickItem(list.findViewById(R.id.listview), 1);
		Activity detail = app.next(list);
		assertEquals(ApproveDetailActivity.class, detail.getClass());
		// Both the detail request and the client name must be present, and the screen's texts
		// serve as the failure message.
		assertTrue(app.texts(detail).toString(), app.waitFor(() -> app.requests().stream()
				.anyMatch(r -> r.path.endsWith("phone/approval/detail")) && app.texts(detail).contains("百姓大药房")));
		return detail;
	}
	/** The merchant picker of a business visit lists the merchants of class 3; the one tapped comes back to the visit. */
	@Test
	public void merchantPickerReturnsTheTappedMerchant() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessTaskActivity(home, "1", "1", 3, null);
		Activity create = app.next(home);
		app.click(create, R.id.ac_visit_create_businiss_hd_name);
		Activity picker = app.next(create);
		assertEquals(BusinessVisitetlistActivity.class, picker.getClass());
		assertTrue(app.texts(picker).toString(), app.waitForText(picker, "华东医药商业"));
		// The merchant list is requested with class 3.
		assertEquals("3", app.request("phone/task/client-page").fields.get("class"));
		app.clickItem(picker.findViewById(R.id.client_flow_list), 1);
		// Tapping a merchant closes the picker at once.
		assertTrue(picker.isFinishing());
		app.deliverResult(picker, create);
		assertTrue(app.texts(create).toString(), app.texts(create).contains("华东医药商业"));
	}
	/** The client library picker of a new client lists the library; an unlocked row returns to the new client, a locked one stays. */
	@Test
	public void libraryPickerReturnsAnUnlockedClientOnly() throws Exception {
		Activity home = app.start(app.login());
		Activity picker = app.start(new Intent(home, BusinessSelectlistActivity.class));
		assertTrue(app.texts(picker).toString(), app.waitForText(picker, "浙江人民医院"));
		assertTrue(app.request("phone/client/library-page") != null);
		android.widget.ListView rows = picker.findViewById(R.id.client_flow_list);
		// The third row is a locked client: tapping it leaves the picker open, and the unlocked
		// second row then closes it.
		app.click(rows.getChildAt(2).findViewById(R.id.ll_item));
		assertTrue(!picker.isFinishing());
		app.click(rows.getChildAt(1).findViewById(R.id.ll_item));
		assertTrue(picker.isFinishing());
		// The picked client is returned as a map under "business", holding its client_library_id.
		assertEquals("701", ((HashMap<?, ?>) shadowOf(picker).getResultIntent().getSerializableExtra("business")).get("client_library_id"));
	}
	/** The merchant level picker checks the levels passed in, keeps one choice and returns it without its 商户 suffix. */
	@Test
	public void levelPickerReturnsTheOneLevelChosen() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, String> chosen = new HashMap<String, String>();
		// Levels already chosen are passed as map keys with empty values; 一级商户 checks the second
		// row.
		chosen.put("一级商户", "");
		Activity levels = app.start(new Intent(home, BusinessSelectedLevelActivity.class).putExtra("map", chosen));
		assertTrue(app.texts(levels).toString(), app.texts(levels).containsAll(java.util.Arrays.asList("全部", "三级商户", "连锁总部")));
		android.widget.ListView rows = levels.findViewById(R.id.level_lsitview);
		assertTrue(((android.widget.CheckBox) rows.getChildAt(1).findViewById(R.id.cb_level)).isChecked());
		// Tapping the third row leaves it as the only choice, which is returned as "二级" without
		// the 商户 suffix.
		app.click(rows.getChildAt(2));
		app.click(levels, R.id.btn_ok);
		assertEquals("二级", shadowOf(levels).getResultIntent().getStringExtra("level"));
	}
}
