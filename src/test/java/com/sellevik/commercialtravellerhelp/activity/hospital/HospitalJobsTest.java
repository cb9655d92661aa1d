/*
 * Runs the hospital screens under Robolectric: the client list from home, development records
 * (list, detail, creation, approval, stage editing), public clients and their flow data. Each test
 * logs in through AppTestSupport, opens a screen either from another activity or directly with the
 * extras its caller would pass, waits for loaded text and checks the fields of the requests the
 * screen sent. The approval tests install APPROVAL_DETAIL as the detail answer before starting,
 * one of them with the approver flag turned off. Validation tests check the toast and that no
 * request for that path was sent.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 终端医院 from home (fun 10201: the client tab of class 2): lists the hospitals; a row opens its detail. */
	@Test
	public void hospitalListFromHomeShowsHospitalsAndOpensOne() throws Exception {
		Activity home = app.start(app.login());
		// The list is started by the same helper home uses and picked up with next(home), so the
		// test sees the activity the app itself launches.
		StartActivityManager.startHospitalHomeListActivity(home, 2, 2, false, false, false);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "人民医院"));
		assertTrue(app.texts(list).contains("北京市西城区1号"));
		assertEquals("2", app.request("phone/client/page").fields.get("class"));
		((ListView) list.findViewById(R.id.list_pharmacy2)).performItemClick(null, 1, 0);
		// nextIntent only returns the intent the list started; the detail screen is not run here.
		Intent detail = app.nextIntent(list);
		assertEquals("21", detail.getStringExtra("client_id"));
		assertEquals("2", detail.getStringExtra("class"));
	}

	/** A development record's detail (HospDevelopPageActivity's row): the hospital, goods, departments and stages. */
	@Test
	public void developDetailShowsTheRecordAndItsStages() throws Exception {
		// Only a session is needed here, so the detail is started straight from the application
		// context without a home screen.
		app.login();
		Activity detail = app.start(new Intent(RuntimeEnvironment.getApplication(), HospDevelopDetailsActivity.class)
				.putExtra("devClientId", "31"));
		assertTrue(app.waitForText(detail, "协和医院"));
		assertTrue(app.texts(detail).contains("拜访院长"));
		// The 编辑 button must be present; developEdit waits for it before clicking btn_ok.
		assertTrue(app.texts(detail).contains("编辑"));
		assertEquals("31", app.request("phone/devloper/detail").fields.get("devClientId"));
	}

	/** Starting a development (HospDevelopPageActivity's 发起开发): submitting with nothing entered names the name. */
	@Test
	public void createDevelopWithNothingEnteredAsksForTheName() throws Exception {
		app.login();
		Activity create = app.start(new Intent(RuntimeEnvironment.getApplication(), CreateDevelopHospActivity.class));
		app.click(create, R.id.btn_ok);
		// The toast is read right after the click with no wait, so this check runs on the click
		// itself, before any network call.
		assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
		// Checks every recorded request, so a save sent even after the toast would fail the test.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/devloper/add")));
	}

	/**
	 * Detail answer for record 32: the statement flags allow approval but neither edit nor delete,
	 * and number D002, level 二甲, realname 王五 and the submit reason are the texts approval()
	 * checks.
	 */
	private static final String APPROVAL_DETAIL = "{\"status\":\"0\",\"msg\":\"\",\"data\":{"
			+ "\"statement\":{\"is_approval\":\"1\",\"is_edit\":\"0\",\"is_delete\":\"0\"},"
			+ "\"development\":{\"number\":\"D002\",\"name\":\"同仁医院\",\"location\":\"北京市\",\"address\":\"东城区3号\","
			+ "\"level\":\"二甲\",\"realname\":\"王五\",\"status\":\"0\"},"
			+ "\"goods\":[{\"name\":\"阿司匹林\",\"spec\":\"100mg\"}],\"department\":[],"
			+ "\"submitInfo\":{\"submit_date\":\"2024-03-01\",\"account_realname\":\"王五\",\"account_role_description\":\"代表\",\"submit_reason\":\"新开医院\"}}}";

	/** 医院开发 from the work menu (fun 10222) lists the records with their count and state; one under review opens its approval, one in progress its detail. */
	@Test
	public void developListOpensApprovalOrDetailByState() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, HospDevelopPageActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "同仁医院"));
		// Both records show with their state, so the list holds one record under review and one in
		// progress.
		assertTrue(app.texts(list).containsAll(Arrays.asList("总共2家终端", "审核中", "进行中", "ID:D001", "地        址:北京市 东城区2号")));
		assertEquals("1", app.request("phone/devloper/list").fields.get("page"));
		ListView rows = list.findViewById(R.id.lv_chain);
		// Position 1 is record 32, under review, so it must open the approval screen; position 2,
		// record 31, must open the detail.
		app.clickItem(rows, 1);
		Intent approve = app.nextIntent(list);
		assertEquals(HospDevelopApproveActivity.class.getName(), approve.getComponent().getClassName());
		assertEquals("32", approve.getStringExtra("devClientId"));
		app.clickItem(rows, 2);
		Intent detail = app.nextIntent(list);
		assertEquals(HospDevelopDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("31", detail.getStringExtra("devClientId"));
	}

	private Activity approval() throws Exception {
		// The answer has to be in place before the screen starts, since it asks for the detail as
		// it opens.
		app.answer("src/phone/devloper/detail", APPROVAL_DETAIL);
		app.login();
		Activity approve = app.start(new Intent(RuntimeEnvironment.getApplication(), HospDevelopApproveActivity.class)
				.putExtra("devClientId", "32"));
		assertTrue(app.waitForText(approve, "同仁医院"));
		assertTrue(app.texts(approve).containsAll(Arrays.asList("D002", "二甲", "王五", "新开医院")));
		assertEquals("32", app.request("phone/devloper/detail").fields.get("devClientId"));
		return approve;
	}

	/** An approver passes a record under review: the approval is sent as passed and the screen closes with OK. */
	@Test
	public void approvalPassesTheRecord() throws Exception {
		Activity approve = approval();
		app.click(approve, R.id.btn_pass);
		BackendServer.Request r = app.request("phone/devloper/approval");
		assertEquals("32", r.fields.get("dev_client_id"));
		// Passing sends approval_status 1; a return sends 2 with the typed reason.
		assertEquals("1", r.fields.get("approval_status"));
		assertTrue(app.waitFor(approve::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(approve).getResultCode());
	}

	/** 退回 asks for the reason on the input screen, then sends the return with that reason. */
	@Test
	public void approvalReturnsTheRecordWithTheReason() throws Exception {
		Activity approve = approval();
		app.click(approve, R.id.tv_return);
		Activity input = app.next(approve);
		app.type(input, R.id.content, "资料不全请补充医院证照");
		app.click(input, R.id.tv_submit);
		// The input screen's result is handed back to the approval screen, which only then sends
		// the return with that text.
		app.deliverResult(input, approve);
		BackendServer.Request r = app.request("phone/devloper/approval");
		assertEquals("2", r.fields.get("approval_status"));
		assertEquals("资料不全请补充医院证照", r.fields.get("approval_content"));
		assertTrue(app.waitFor(approve::isFinishing));
	}

	/** Without the approver's right the pass and return buttons are hidden. */
	@Test
	public void approvalWithoutTheRightHidesTheButtons() throws Exception {
		// Only the approver flag changes, so any difference from the other approval tests comes
		// from is_approval alone.
		app.answer("src/phone/devloper/detail", APPROVAL_DETAIL.replace("\"is_approval\":\"1\"", "\"is_approval\":\"0\""));
		app.login();
		Activity approve = app.start(new Intent(RuntimeEnvironment.getApplication(), HospDevelopApproveActivity.class)
				.putExtra("devClientId", "32"));
		assertTrue(app.waitForText(approve, "同仁医院"));
		// isShown is false when the view or any ancestor is not visible, so this covers the whole
		// button bar.
		assertFalse(approve.findViewById(R.id.ll_submit).isShown());
	}

	/**
	 * Reaches the editor the way a user does: detail for record 31, then its 编辑 button.
	 */
	private Activity developEdit() throws Exception {
		app.login();
		Activity detail = app.start(new Intent(RuntimeEnvironment.getApplication(), HospDevelopDetailsActivity.class)
				.putExtra("devClientId", "31"));
		assertTrue(app.waitForText(detail, "编辑"));
		app.click(detail, R.id.btn_ok);
		Activity edit = app.next(detail);
		assertEquals(HospDevelopEditActivity.class, edit.getClass());
		assertTrue(app.waitForText(edit, "拜访院长"));
		return edit;
	}

	/** The detail's 编辑 shows the current stage with its rows; 保存 sends them as one unfinished stage and closes. */
	@Test
	public void developEditSavesTheCurrentStage() throws Exception {
		Activity edit = developEdit();
		assertTrue(app.texts(edit).containsAll(Arrays.asList("初访", "2026-12-01", "完成,进入下一阶段")));
		app.click(edit, R.id.btn_ok);
		// The stage rows go as one JSON array string in the data field, so it is parsed before
		// checking.
		JSONArray rows = new JSONArray(app.request("phone/devloper/save-stage").fields.get("data"));
		assertEquals(1, rows.length());
		JSONObject row = rows.getJSONObject(0);
		assertEquals("拜访院长", row.getString("content"));
		assertEquals("2026-12-01", row.getString("date"));
		// is_over "0" marks the stage as not finished; the row keeps record 31 and stage setting
		// 11.
		assertEquals("0", row.getString("is_over"));
		assertEquals("31", row.getString("dev_client_id"));
		assertEquals("11", row.getString("dev_stage_set_id"));
		assertTrue(app.waitFor(edit::isFinishing));
	}

	/** A blank row: no second blank row may be added, and saving names the missing date and text without sending. */
	@Test
	public void developEditRefusesBlankRows() throws Exception {
		Activity edit = developEdit();
		// The first tap adds an empty row; the second is refused because that row is still empty.
		app.click(edit, R.id.ll_add_size);
		app.click(edit, R.id.ll_add_size);
		assertEquals("请填写完整再添加", ShadowToast.getTextOfLatestToast());
		app.click(edit, R.id.btn_ok);
		// Saving with the empty row names both missing parts, date and text, and sends nothing.
		assertEquals("请填写时间、说明", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/devloper/save-stage")));
	}

	/** 公用终端 (fun 10125) lists the public clients with their counts; a row's flow button opens that client's flow data. */
	@Test
	public void publicClientsOpenTheirFlowData() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, PublicClientActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "人民医院"));
		assertTrue(app.texts(list).contains("总共 1家药店 /正式有效1家/当前显示 1家"));
		BackendServer.Request r = app.request("phone/client/page");
		// Public clients are asked for with is_public 1 and class 1.
		assertEquals("1", r.fields.get("is_public"));
		assertEquals("1", r.fields.get("class"));
		ListView rows = list.findViewById(R.id.list_pharmacy2);
		// The flow button is found inside the second child view, the row of client 21.
		app.click(rows.getChildAt(1).findViewById(R.id.img_status));
		Intent flow = app.nextIntent(list);
		assertEquals(FlowDataActivity.class.getName(), flow.getComponent().getClassName());
		assertEquals("21", flow.getStringExtra("client_id"));
	}

	/** A client's flow data for this month: the client and each day's flow row. */
	@Test
	public void flowDataShowsTheMonthsRows() throws Exception {
		app.login();
		Activity flow = app.start(new Intent(RuntimeEnvironment.getApplication(), FlowDataActivity.class).putExtra("client_id", "21"));
		assertTrue(app.waitForText(flow, "国药控股"));
		assertTrue(app.texts(flow).containsAll(Arrays.asList("人民医院", "ID:H001", "2024-03-02", "阿司匹林 100mg", "盒", "20", "李四")));
		BackendServer.Request r = app.request("phone/flow/flow-day-page");
		assertEquals("21", r.fields.get("client_id"));
		// The year is computed when the test runs, so the expectation follows the current date.
		assertEquals("" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), r.fields.get("year"));
		assertEquals("1", r.fields.get("page"));
	}
}
