/*
 * Drives the time-off/territory screens through the test helper rule and checks what each screen
 * shows and posts. Each test logs in and starts the resulting activity, then opens the list or
 * create screen directly. Screens opened by a click are fetched with next, and results are passed
 * back with deliverResult. Sent requests are read back by path and their form fields compared.
 * Validation messages are read from the latest toast.
 */
package com.sellevik.commercialtravellerhelp.activity.tot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TotJobsTest {

	/**
	 * JUnit builds a new test instance for every test method, so each test gets a fresh rule and
	 * its own recorded requests.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/** The TOT/leave list shows the stand-in's records; its create screen posts dates, the picked type and the reason. */
	@Test
	public void territoryListShowsRecordsAndCreatePostsTheEntry() throws Exception {
		app.start(app.login());
		Activity page = app.start(new Intent(RuntimeEnvironment.getApplication(), TerritoryPageActivity.class));
		// Waiting for a row's text means later clicks act on a loaded list rather than an empty
		// one.
		assertTrue(app.waitForText(page, "孙伟"));
		app.click(page, R.id.btn_ok);
		Activity create = app.next(page);
		assertEquals(CreateTotActivity.class, create.getClass());
		app.type(create, R.id.tv_start_time, "2024-3-10");
		app.type(create, R.id.tv_end_time, "2024-3-12");
		app.click(create, R.id.ll_lb);
		Activity type = app.next(create);
		assertTrue(app.texts(type).contains("请假"));
		ListView types = type.findViewById(R.id.listview_index);
		// The row at index 1 is the one expected to post type "2" below.
		types.performItemClick(types.getChildAt(1), 1, 1);
		// Without handing the picker's result back, the create screen would not show the picked
		// type checked on the next line.
		app.deliverResult(type, create);
		assertTrue(app.texts(create).contains("请假"));
		app.type(create, R.id.ed_font, "家中有事");
		app.click(create, R.id.btn_ok);
		BackendServer.Request edit = app.request("phone/time-off-territory/edit");
		assertEquals("2", edit.fields.get("type"));
		assertEquals("家中有事", edit.fields.get("content"));
		assertEquals("2024-3-10", edit.fields.get("start_date"));
		assertEquals("2024-3-12", edit.fields.get("end_date"));
		// The screen was opened from the list's button rather than from a record, so the id field
		// is expected to be sent empty.
		assertEquals("", edit.fields.get("time_off_territory_id"));
		assertTrue(app.waitFor(create::isFinishing));
	}

	/** Submit names the first empty field, in the screen's order, and sends nothing. */
	@Test
	public void createNamesEachEmptyRequiredFieldInTurn() throws Exception {
		app.start(app.login());
		Activity create = app.start(new Intent(RuntimeEnvironment.getApplication(), CreateTotActivity.class));
		// With every field empty, only the start-time message is expected, since checks stop at
		// the first empty field.
		app.click(create, R.id.btn_ok);
		assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.tv_start_time, "2024-3-10");
		app.click(create, R.id.btn_ok);
		assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.tv_end_time, "2024-3-12");
		app.click(create, R.id.btn_ok);
		assertEquals("类别不能为空", ShadowToast.getTextOfLatestToast());
		// Typing straight into the type field skips the picker; the check only needs the field
		// filled.
		app.type(create, R.id.tv_lb, "培训");
		app.click(create, R.id.btn_ok);
		assertEquals("原因不能为空", ShadowToast.getTextOfLatestToast());
		// None of the four refused submits may reach the edit endpoint.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("time-off-territory/edit")));
	}

	/** A row of the TOT list (as the list opens it) opens its approval detail. */
	private Activity detailFromTheList() throws Exception {
		app.start(app.login());
		Activity page = app.start(new Intent(RuntimeEnvironment.getApplication(), TerritoryPageActivity.class));
		assertTrue(app.waitForText(page, "孙伟"));
		// Position 1 is expected to be the record with id 71, as the detail request asserts below.
		app.clickItem(page.findViewById(R.id.xlv_no), 1);
		Activity desc = app.next(page);
		assertEquals(TotDescActivity.class, desc.getClass());
		assertEquals("71", app.request("phone/time-off-territory/detail").fields.get("time_off_territory_id"));
		assertTrue(app.waitForText(desc, "回老家办事"));
		return desc;
	}

	/** The detail shows the record and its approval steps; 通过 sends the approval and closes. */
	@Test
	public void totDetailShowsTheRecordAndApproves() throws Exception {
		Activity desc = detailFromTheList();
		assertTrue(app.texts(desc).containsAll(java.util.Arrays.asList("请假", "2024-03-04", "2024-03-05", "李建国", "通过", "周总", "待审批")));
		app.click(desc, R.id.tv_yes);
		BackendServer.Request op = app.request("phone/time-off-territory/operation");
		assertEquals("71", op.fields.get("time_off_territory_id"));
		// Approval sends operation "2"; a return sends "3", as the next test checks.
		assertEquals("2", op.fields.get("operation"));
		assertTrue(app.waitFor(desc::isFinishing));
		assertEquals("审批通过", ShadowToast.getTextOfLatestToast());
	}

	/** 退回 asks for a reason of at least 10 characters, then sends it as the return's reason. */
	@Test
	public void totReturnNeedsTenCharactersAndSendsTheReason() throws Exception {
		Activity desc = detailFromTheList();
		app.click(desc, R.id.tv_no);
		Activity reason = app.next(desc);
		// This reason has 4 characters, below the 10 required, so submit is refused and the reason
		// screen stays open.
		app.type(reason, R.id.content, "时间不对");
		app.click(reason, R.id.tv_submit);
		assertEquals("退回原因内容不得少于10个字", ShadowToast.getTextOfLatestToast());
		assertTrue(!reason.isFinishing());
		// This reason has 12 characters, enough to pass the check.
		app.type(reason, R.id.content, "请假日期与会议冲突请改期");
		app.click(reason, R.id.tv_submit);
		// The return is only sent once the reason screen's result reaches the detail screen.
		app.deliverResult(reason, desc);
		BackendServer.Request op = app.request("phone/time-off-territory/operation");
		assertEquals("3", op.fields.get("operation"));
		assertEquals("请假日期与会议冲突请改期", op.fields.get("reason"));
		assertTrue(app.waitFor(desc::isFinishing));
	}
}
