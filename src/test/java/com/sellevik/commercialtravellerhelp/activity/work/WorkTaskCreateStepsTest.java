/*
 * Tests the task create screen's assignee, target requirement and description steps in
 * Robolectric. Each test logs in, opens the create screen and drives one step's screen through the
 * AppTestSupport rule. The rule clicks and types, picks up the screen a click started and hands a
 * finished screen's result back to its opener. It also reads back the requests the app sent.
 * Checks fall on the counts shown, the result intent's extras and the fields of the request that
 * was sent.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The task create screen's steps: assignees by structure and by role name, target requirements, description. */
@RunWith(RobolectricTestRunner.class)
public class WorkTaskCreateStepsTest {

	/**
	 * A new rule per test, built with "work", through which every screen is started, driven and
	 * inspected.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/**
	 * Opens the create screen from the screen the login intent starts, so every test begins logged
	 * in on an empty task.
	 */
	private Activity openCreate() throws Exception {
		Activity home = app.start(app.login());
		return app.start(new Intent(home, WorkTaskCreateActivity.class));
	}

	/** 指派人 lists the user's structure; a ticked person is counted and returned, and the create screen counts them. */
	@Test
	public void assigneesAreTickedInTheStructure() throws Exception {
		Activity create = openCreate();
		app.click(create, R.id.rl_task_assign_who);
		Activity assign = app.next(create);
		assertEquals(TaskCreateAssignActivity.class, assign.getClass());
		assertTrue(app.waitForText(assign, "张伟/杭州"));
		// The assign screen shows how many people the structure holds before anything is ticked.
		assertTrue(app.texts(assign).contains("当前共2人"));
		ListView rows = assign.findViewById(R.id.listview_task_structure);
		// Ticking means clicking the row's check area, not the row itself; the counter line must
		// then read one picked.
		app.click(rows.getChildAt(0).findViewById(R.id.ll_cheak_myself1));
		assertTrue(app.texts(assign).contains("选择1人"));
		app.click(assign, R.id.btn_ok);
		// The result carries the picks as a map keyed by id, so a key set of exactly one id proves
		// one person was returned.
		Map<?, ?> picked = (Map<?, ?>) shadowOf(assign).getResultIntent().getSerializableExtra("targetRoleList");
		assertEquals("[2002]", picked.keySet().toString());
		// The create screen's count changes only once the assign screen's result reaches it.
		app.deliverResult(assign, create);
		assertTrue(app.texts(create).contains("已选择1人"));
	}

	/** By role name: the role's people open in their own list, and a tick there joins the picks made before. */
	@Test
	public void assigneesAreTickedByRoleName() throws Exception {
		Activity create = openCreate();
		app.click(create, R.id.rl_task_assign_who);
		Activity assign = app.next(create);
		assertTrue(app.waitForText(assign, "张伟/杭州"));
		// A structure tick is made before switching to the role-name list, so the later count of
		// two proves earlier picks carry across lists.
		app.click(((ListView) assign.findViewById(R.id.listview_task_structure)).getChildAt(0)
				.findViewById(R.id.ll_cheak_myself1));
		((RadioButton) assign.findViewById(R.id.rb_person)).setChecked(true);
		assertTrue(app.waitForText(assign, "销售代表(1)"));
		// Setting the role-name radio is what loads the role list; its request is checked for the
		// operate flag.
		assertEquals("1", app.request("phone/work-task/subordinate-role-name-list").fields.get("operate"));
		app.clickItem(assign.findViewById(R.id.listview_task_person), 0);
		Activity sub = app.next(assign);
		assertEquals(TaskCreatePersonSubActivity.class, sub.getClass());
		assertTrue(app.waitForText(sub, "赵磊/温州"));
		BackendServer.Request list = app.request("phone/work-task/subordinate-role-list");
		assertEquals("销售代表", list.fields.get("role_name"));
		assertEquals("1", list.fields.get("operate"));
		// The sub list opens already counting the one person picked in the structure list.
		assertTrue(app.texts(sub).contains("选择1人"));
		app.click(((ListView) sub.findViewById(R.id.listview_task_person_sub)).getChildAt(0)
				.findViewById(R.id.ll_cheak_myself1));
		// The sub list's own tick adds to the carried pick, giving two.
		assertTrue(app.texts(sub).contains("选择2人"));
		app.click(sub, R.id.btn_ok);
		// The sub screen reports back to the assign screen, not the create screen, which then
		// shows the joint count.
		app.deliverResult(sub, assign);
		assertTrue(app.texts(assign).contains("已选择2人"));
	}

	/** 目标要求: an added requirement is shown on the create screen and sent with the task as its assessment. */
	@Test
	public void targetRequirementIsShownAndSent() throws Exception {
		Activity create = openCreate();
		app.click(create, R.id.ll_task_target_req);
		Activity target = app.next(create);
		assertEquals(TaskCreateTargetReqActivity.class, target.getClass());
		// A requirement row must be added before its text field can be typed into.
		app.click(target, R.id.rl_add);
		app.type(target, R.id.ed_task_target, "拜访十家医院");
		app.click(target, R.id.btn_ok);
		app.deliverResult(target, create);
		assertTrue(app.texts(create).contains("拜访十家医院"));

		// Title, end time, assignees and description are all set before saving, so the save
		// request carries a full task.
		app.type(create, R.id.ed_title, "拜访计划");
		app.click(create, R.id.rl_task_end_time);
		// The date step is answered with a faked result instead of driving the picker screen.
		answer(create, new Intent().putExtra("dateValue", "2026-12-20"));
		HashMap<String, Object> who = new HashMap<String, Object>();
		who.put("2002", "张伟");
		app.click(create, R.id.rl_task_assign_who);
		answer(create, new Intent().putExtra("targetRoleList", who));
		app.click(create, R.id.rl_task_dese);
		answer(create, new Intent().putExtra("content", "准备幻灯片"));
		app.click(create, R.id.btn_ok);
		// The assessment field holds JSON text, so the check looks for the requirement as a quoted
		// content value inside it.
		String assessment = app.request("phone/work-task/save").fields.get("json|assessment");
		assertTrue(assessment, assessment.contains("\"content\":\"拜访十家医院\""));
	}

	/** The description step shows the text it was given and returns the edited one; leaving with text asks first. */
	@Test
	public void descriptionStepReturnsTheText() throws Exception {
		Activity create = openCreate();
		// Starts the description screen directly with some text already in it, the way the create
		// screen would pass its current description.
		StartActivityManager.startWrokTaskCreatDescriptionActivity(create, "", "准备");
		Activity desc = app.next(create);
		assertTrue(app.texts(desc).contains("准备"));
		// Leaving while text is present only raises a confirm dialog; the screen stays open, so
		// the test can keep typing into it.
		app.click(desc, R.id.button1);
		assertTrue(app.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("是否放弃编辑内容？"));
		app.type(desc, R.id.ed_task_desc, "准备幻灯片");
		app.click(desc, R.id.btn_ok);
		// The edited text comes back under the desc extra, and the screen finishes itself after
		// sending it.
		assertEquals("准备幻灯片", shadowOf(desc).getResultIntent().getStringExtra("desc"));
		assertTrue(desc.isFinishing());
	}

	/**
	 * Answers the intent the screen last started with RESULT_OK and the given data, as if that
	 * screen had returned. The main looper is then idled so the UI updates the result posts run
	 * before the next assertion.
	 */
	private void answer(Activity screen, Intent data) {
		Intent started = app.nextIntent(screen);
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
