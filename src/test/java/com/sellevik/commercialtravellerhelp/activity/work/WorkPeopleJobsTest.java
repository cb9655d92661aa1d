/*
 * Covers the people and task-record screens: the work-map people list and the list of those who
 * did not work, a task's three detail tabs, and the form that saves a work record. Screens are
 * opened either through StartActivityManager or with a hand-built Intent holding the extras the
 * calling screen would pass. Replies set with app.answer before a tap decide what the screen draws
 * or hands back. Results travel back to the calling screen through app.deliverResult or the
 * shadow's result intent, and saveRecord repeats the open, type, save and return sequence for one
 * record.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WorkPeopleJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/**
	 * The work map's list view (class and person as the map passes them) lists today's working people; a row opens
	 * that person's work map; the no-work icon opens the people who did not work, asked for the same class.
	 */
	@Test
	public void workingPeopleAndThoseWhoDidNot() throws Exception {
		Activity home = app.start(app.login());
		// The Intent carries the same class and target_role_id extras the work map passes, so the
		// screen can be started directly instead of through home.
		Intent open = new Intent(home, PeoplePageActivity.class);
		open.putExtra("class", "2");
		open.putExtra("target_role_id", "2001");
		Activity people = app.start(open);
		assertTrue(app.texts(people).toString(), app.waitForText(people, "杭州市第一人民医院"));
		assertTrue(app.texts(people).containsAll(Arrays.asList("赵丽", "医药代表", "09:12")));
		assertEquals("2001", app.request("phone/stat/today-list").fields.get("target_role_id"));

		// Row 0 belongs to person 3005 in the reply. nextIntent only reads the Intent that was
		// started, so the work map is checked by its class name and extra without running it.
		app.clickItem((AdapterView<?>) people.findViewById(R.id.listview_people), 0);
		Intent map = app.nextIntent(people);
		assertEquals(WorkReportActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("3005", map.getStringExtra("target_role_id"));

		// The no-work icon must carry the same class (2) into task-representative-page and send
		// positionb 1.
		app.click(people, R.id.img_click);
		Activity nothing = app.next(people);
		assertEquals(WorkNothingActivity.class, nothing.getClass());
		assertTrue(app.texts(nothing).toString(), app.waitForText(nothing, "孙强"));
		// " >> 共1人" keeps the leading space exactly as it is drawn, and the count matches the
		// single person in the reply.
		assertTrue(app.texts(nothing).containsAll(Arrays.asList(" >> 共1人", "赵敏", "宁波")));
		Map<String, String> sent = app.request("phone/stat/task-representative-page").fields;
		assertEquals("2", sent.get("class"));
		assertEquals("1", sent.get("positionb"));
	}

	/** A task's 工作记录 tab lists its executors; one opens that executor's progress with its records. */
	@Test
	public void taskProgressListsExecutorsAndOpensOnesRecords() throws Exception {
		Activity home = app.start(app.login());
		// Every detail tab sends the second argument, 701, as work_task_id.
		StartActivityManager.startWrokTaskDetailActivity(home, "2001", "701", "年底学术会准备", "T0701", "0", "1", "",
				"2", "2001", "0");
		Activity detail = app.next(home);
		// The 工作记录 tab loads detail-record-execute-role-list, and (1) is the executor count drawn
		// beside the tab.
		app.click(detail, R.id.rd_progress);
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "孙强"));
		assertTrue(app.texts(detail).contains("(1)"));
		assertEquals("701", app.request("phone/work-task/detail-record-execute-role-list").fields.get("work_task_id"));

		// Tapping executor row 0 starts WorkRecordExecuteActivity. The captured Intent is then
		// launched with app.start so its own request runs.
		app.clickItem((AdapterView<?>) detail.findViewById(R.id.lv_work_task_detail_progress), 0);
		Intent open = app.nextIntent(detail);
		assertEquals(WorkRecordExecuteActivity.class.getName(), open.getComponent().getClassName());
		Activity progress = app.start(open);
		assertTrue(app.texts(progress).toString(), app.waitForText(progress, "已送达会议资料"));
		// work_task_relevance_id 55 comes from the executor row and is sent along with the task
		// id.
		Map<String, String> sent = app.request("phone/work-task/role-record-list").fields;
		assertEquals("701", sent.get("work_task_id"));
		assertEquals("55", sent.get("work_task_relevance_id"));
	}

	/** A task's 内容 tab shows its content, creator, deadline and assessment items; its 动态 tab the task's log. */
	@Test
	public void taskContentAndLogTabs() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startWrokTaskDetailActivity(home, "2001", "701", "年底学术会准备", "T0701", "0", "1", "",
				"2", "2001", "0");
		Activity detail = app.next(home);
		// The content and log tabs each load their own path, so both requests are checked for the
		// same task id.
		app.click(detail, R.id.rd_content);
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "准备年底学术会的场地与讲者"));
		assertTrue(app.texts(detail).toString(), app.texts(detail).containsAll(
				Arrays.asList("李建国  大区经理", "2026-12-31", "剩余18天", "落实三位讲者")));
		assertEquals("701", app.request("phone/work-task/detail-content").fields.get("work_task_id"));

		app.click(detail, R.id.rd_dynamic);
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "更新了工作记录"));
		assertTrue(app.texts(detail).contains("孙强"));
		assertEquals("701", app.request("phone/work-task/detail-log-page").fields.get("work_task_id"));
	}

	/** A new work record (no photo): its title and content go to the server, and the saved row goes back to the task. */
	@Test
	public void newWorkRecordIsSavedAndHandedBack() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startActivityAddRecordImg(home, "701", null, false);
		Activity add = app.next(home);
		app.type(add, R.id.ed_record_title, "第二次拜访");
		app.type(add, R.id.ed_record_content, "讲者已确认");
		// The save request is read before waiting for the finish, so it checks the fields exactly
		// as typed, with no photo field given.
		app.click(add, R.id.btn_ok);
		Map<String, String> sent = app.request("phone/work-task/save-record").fields;
		assertEquals("701", sent.get("work_task_id"));
		assertEquals("第二次拜访", sent.get("title"));
		assertEquals("讲者已确认", sent.get("content"));
		// The form finishes only after the save reply arrives, so the test waits for it. Its
		// result intent holds the saved row as a serializable map under workTaskRecordRow, with
		// record id 82.
		assertTrue(app.waitFor(add::isFinishing));
		assertEquals("82", ((Map<?, ?>) shadowOf(add).getResultIntent().getSerializableExtra("workTaskRecordRow"))
				.get("work_task_record_id"));
	}

	/** A record with a photo whose save is refused, saved again: the photo is not sent again and is named once. */
	@Test
	public void refusedRecordIsSavedAgainWithItsPhotoOnce() throws Exception {
		// The photo upload answers with a file name while the first save is refused with status 1.
		// The second save must then reuse that name instead of uploading the photo again.
		app.answer("src/phone/work-task/photo-add", "{\"status\":0,\"msg\":\"\",\"data\":{\"file_name\":\"p1.png\"}}");
		app.answer("src/phone/work-task/save-record", "{\"status\":1,\"msg\":\"保存失败\"}");
		Activity home = app.start(app.login());
		StartActivityManager.startActivityAddRecordImg(home, "701", null, false);
		Activity add = app.next(home);
		app.clickItem((AdapterView<?>) add.findViewById(R.id.grid_view_record_img), 0);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.take_zhus));
		Intent picked = new Intent().putExtra("path", "file://" + File.createTempFile("record", ".png").getPath());
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked);
		app.type(add, R.id.ed_record_title, "第二次拜访");
		app.click(add, R.id.btn_ok);
		// String.valueOf turns a missing toast into the text "null" instead of failing, so the
		// wait simply keeps polling until 保存失败 shows.
		assertTrue(app.waitFor(() -> "保存失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

		// The success reply replaces the refusal for the same path before the second tap on OK.
		app.answer("src/phone/work-task/save-record", "{\"status\":0,\"msg\":\"\",\"data\":{\"workTaskRecordRow\":{}}}");
		app.click(add, R.id.btn_ok);
		assertTrue(app.waitFor(add::isFinishing));
		// The last save sends the uploaded name once as dot|photo, and exactly one photo-add
		// request is recorded across both attempts.
		assertEquals("p1.png", app.request("phone/work-task/save-record").fields.get("dot|photo"));
		assertEquals(1, app.requests().stream().filter(r -> r.path.endsWith("photo-add")).count());
	}

	/** A record edited on its executor's progress, then a new one added: both show, the new one beside the edited one */
	@Test
	public void recordAddedAfterAnEditIsANewRow() throws Exception {
		// The record list holds one record, 81, with is_edit 1, so the edit control ll_record_edit
		// is drawn for it.
		app.answer("src/phone/work-task/role-record-list", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"execute_role_id\":\"2001\","
				+ "\"login_type\":\"2\",\"realname\":\"孙强\",\"modify_date\":\"2026-12-10\",\"head_pic\":\"\",\"gender\":\"1\"},"
				+ "\"assessmentList\":[],\"workTaskRecordList\":[{\"title\":\"第一次拜访\",\"create_date\":\"2026-12-10\",\"content\":\"已送达会议资料\","
				+ "\"praise_count\":\"0\",\"comment_count\":\"0\",\"type\":\"1\",\"work_task_record_id\":\"81\",\"execute_role_id\":\"2001\","
				+ "\"is_edit\":\"1\",\"edit_out_time\":\"4102444800\",\"edit_out_text\":\"发布2小时内可编辑\",\"photoList\":[]}]}}");
		Activity home = app.start(app.login());
		// The map carries the three ids the progress screen reads from its task: the task, the
		// relevance row and the executor.
		java.util.HashMap<String, Object> task = new java.util.HashMap<String, Object>();
		task.put("work_task_id", "701");
		task.put("work_task_relevance_id", "55");
		task.put("execute_role_id", "2001");
		StartActivityManager.startWorkRecordProgressActivty(home, task, "2", "0");
		Activity progress = app.next(home);
		assertTrue(app.texts(progress).toString(), app.waitForText(progress, "第一次拜访"));

		// The first call edits record 81 and the second adds record 82. Both titles must show
		// afterwards, so the new row is added next to the edited one instead of replacing it.
		saveRecord(progress, R.id.ll_record_edit, "81", "第一次拜访（补）");
		saveRecord(progress, R.id.tv_add_record, "82", "第二次拜访");
		assertTrue(app.texts(progress).toString(), app.texts(progress).containsAll(Arrays.asList("第一次拜访（补）", "第二次拜访")));
	}

	/** Opens the record form with this button of the progress screen, saves it under this title (saved as id) and returns. */
	private void saveRecord(Activity progress, int button, String id, String title) throws Exception {
		// The form is opened from the progress screen, so app.next returns it and deliverResult
		// can carry its result back.
		app.click(progress, button);
		Activity form = app.next(progress);
		app.type(form, R.id.ed_record_title, title);
		// The reply is set after the form opens and just before OK. Each call's save therefore
		// returns its own id and title, and the row handed back matches the record edited or
		// added.
		app.answer("src/phone/work-task/save-record", "{\"status\":0,\"msg\":\"\",\"data\":{\"workTaskRecordRow\":"
				+ "{\"work_task_record_id\":\"" + id + "\",\"title\":\"" + title + "\"}}}");
		app.click(form, R.id.btn_ok);
		assertTrue(app.waitFor(form::isFinishing));
		// The form's result is handed to the progress screen, which redraws its list with the
		// returned row.
		app.deliverResult(form, progress);
	}
}
