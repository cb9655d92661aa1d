/*
 * Drives an activity's people screens against the action data, logged in through AppTestSupport.
 * The first test adds a person to an existing activity through the arrangement and picker screens
 * and checks the relevance-add request sent when the list closes. The second builds a new
 * activity's list from CreateActionActivity, and the third checks that a list with no one in
 * charge is refused. Screens with no part of their own in a test get their results handed in
 * directly with receiveResult, without being started.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/**
 * An activity's people (AcAddOrEditPersonActivity): adding one through the arrangement screen (AddArrangeActivity)
 * and its person picker (ArrangePersonActivity); a new activity's people (ArrangeListPersonActivity), against
 * src/test/resources/backend/action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall phone: each person's row is tall, and every row is to be seen
public class ActionArrangeJobsTest {

	/**
	 * The rule starts a backend server from the common answers with the action folder copied over
	 * them.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The picker's row (its clickable part) showing this name. */
	private View person(Activity picker, String name) {
		// Only rows the ListView has laid out are searched, which is why the class runs on a
		// 2000dp-tall screen.
		ListView list = picker.findViewById(R.id.arrange_lsitview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.tv_username)).getText().toString())) {
				// The row's ll_item is returned rather than the row itself, since that is the part
				// that is clicked.
				return row.findViewById(R.id.ll_item);
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void personArrangedForAnActivityIsAddedToItWhenTheListCloses() throws Exception {
		Activity home = app.start(app.login());
		// as ActionIsJoinActivity's 添加人员 button opens it
		Activity people = app.start(new Intent(home, AcAddOrEditPersonActivity.class).putExtra("activity_id", "31")
				.putExtra("plan_date", "2026-12-20").putExtra("label", "2").putExtra("category", 1));
		// Waiting for this name means the relevance-list answer has arrived and the list has been
		// drawn.
		assertTrue(app.waitForText(people, "赵六"));
		// request() returns the latest matching request, so this checks the call made on opening.
		assertEquals("31", app.request("phone/activity/relevance-list").fields.get("activity_id"));
		List<String> shown = app.texts(people);
		// The checked order puts 王五 above 赵六 in the screen's visible texts.
		assertTrue("the one in charge first", shown.indexOf("王五") < shown.indexOf("赵六"));

		app.click(people, R.id.btn_ok);
		Activity arrange = app.next(people);
		assertTrue(arrange instanceof AddArrangeActivity);
		// With no person chosen, OK only shows this toast, and the screen stays open.
		app.click(arrange, R.id.btn_ok);
		assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());

		app.click(arrange, R.id.hd_xzry);
		Activity picker = app.next(arrange);
		assertTrue(app.waitForText(picker, "钱七"));
		// The picker's list request carries the plan_date that was passed down from the people
		// screen.
		assertEquals("2026-12-20", app.request("phone/activity/relevance-select").fields.get("plan_date"));
		app.click(person(picker, "王五"));
		// Picking a person already on the list only shows a toast, and the picker stays open.
		assertEquals("人员已添加，请选择其他人员", ShadowToast.getTextOfLatestToast());
		app.click(person(picker, "钱七"));
		// Picking a person who is not yet on the list closes the picker at once.
		assertTrue(picker.isFinishing());
		app.deliverResult(picker, arrange);
		// Receiving the result makes the arrangement screen show the picked person's details.
		assertTrue(app.texts(arrange).contains("海淀"));

		app.click(arrange, R.id.btn_ok);
		// Even with a person chosen, OK is refused until the task content is filled in.
		assertEquals("请填写指派任务", ShadowToast.getTextOfLatestToast());
		app.click(arrange, R.id.hd_taskcontent);
		// The content screen is not started; its result goes straight back to the arrangement
		// screen under the intent that screen asked for.
		shadowOf(arrange).receiveResult(app.nextIntent(arrange), Activity.RESULT_OK,
				new Intent().putExtra("content", "布置会场"));
		app.click(arrange, R.id.btn_ok);
		assertTrue(arrange.isFinishing());
		app.deliverResult(arrange, people);
		assertTrue(app.texts(people).contains("钱七"));

		// The new person is sent only when the list is left, not when the arrangement is
		// confirmed.
		app.click(people, R.id.button1); // back: the new person is sent
		BackendServer.Request add = app.request("phone/activity/relevance-add");
		assertEquals("31", add.fields.get("activity_id"));
		assertEquals("2", add.fields.get("duty"));
		assertEquals("布置会场", add.fields.get("work"));
		assertEquals("99", add.fields.get("target_role_id"));
		assertEquals(Activity.RESULT_OK, shadowOf(people).getResultCode());
		// The result list holds the people the screen lists, and the added one is among them.
		assertEquals(3, ((List<?>) shadowOf(people).getResultIntent().getSerializableExtra("added_personlist")).size());
	}

	@Test
	public void newActivitysPeopleStartWithItsCreatorInChargeAndTakeTheArrangedOnes() throws Exception {
		Activity home = app.start(app.login());
		// The creation screen opens with group 1.
		Activity create = app.start(new Intent(home, CreateActionActivity.class).putExtra("group", 1));
		app.click(create, R.id.hd_ryap);
		Activity people = app.next(create);
		assertTrue(people instanceof ArrangeListPersonActivity);
		// Before anyone is added, the list already shows its creator.
		assertTrue(app.texts(people).contains("创建了该活动"));
		app.click(people, R.id.btn_ok);
		// The arrangement screen is not opened; a member map is handed back as its one_person
		// result instead.
		Intent arrange = app.nextIntent(people);
		assertEquals(AddArrangeActivity.class.getName(), arrange.getComponent().getClassName());
		HashMap<String, Object> member = new HashMap<String, Object>();
		member.put("account_id", "13");
		member.put("realname", "钱七");
		member.put("duty", "2");
		member.put("work", "布置会场");
		shadowOf(people).receiveResult(arrange, Activity.RESULT_OK, new Intent().putExtra("one_person", member));
		assertTrue(app.waitForText(people, "钱七"));
		app.click(people, R.id.button1);
		app.deliverResult(people, create);
		// The count of 2 covers the creator, listed from the start, and the arranged 钱七.
		assertTrue(app.texts(create).contains("你安排了2个人员"));
	}

	@Test
	public void peopleWithNoOneInChargeAreNotTaken() throws Exception {
		Activity home = app.start(app.login());
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> member = new HashMap<String, Object>();
		member.put("account_id", "13");
		member.put("realname", "钱七");
		member.put("duty", "2");
		list.add(member);
		// The only member passed in has duty 2, so no one in the list is in charge.
		Activity people = app.start(new Intent(home, ArrangeListPersonActivity.class).putExtra("added_personlist", list));
		app.click(people, R.id.button1);
		assertEquals("抱歉，您可能未指定活动负责人。", ShadowToast.getTextOfLatestToast());
		// Back with this list is refused with the toast, and the screen does not finish.
		assertTrue(!people.isFinishing());
	}
}
