/*
 * These tests follow the chain of screens behind a new activity's clerk row: the clerk list, the
 * terminal picker, the picked terminal's clerks, and the add or edit screen. The clerks() helper
 * walks that chain once and returns the three screens it opened. The add test relies on that order
 * when it passes each result back down with deliverResult, ending on the clerk list. The edit test
 * checks that the edit screen shows the existing clerk and that the edit request carries that
 * clerk's id.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * A new activity's shop clerks: the clerk list (ClientClerkActivity), the terminal picker (ActionClientActivity),
 * a terminal's clerks (ClerkActivity) and adding or editing a clerk (ActionAddpeopleActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionClerkJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** From a new activity's 活动店员 row to the clerks of the terminal picked in the terminal list. */
	private Activity[] clerks() throws Exception {
		Activity home = app.start(app.login());
		Activity create = app.start(new Intent(home, CreateActionActivity.class).putExtra("group", 1));
		app.click(create, R.id.ll_hddy);
		Activity clientClerk = app.next(create);
		app.click(clientClerk, R.id.rl_click_select);
		Activity terminals = app.next(clientClerk);
		assertTrue(terminals instanceof ActionClientActivity);
		assertTrue(app.waitForText(terminals, "康宁大药房"));
		// The terminal page request carries class "1", the group CreateActionActivity was opened
		// with.
		assertEquals("1", app.request("phone/activity/client-page").fields.get("class"));
		app.clickItem((ListView) terminals.findViewById(R.id.xlv_action), 1); // row 0 is the list's header
		Activity clerks = app.next(terminals);
		assertTrue(app.waitForText(clerks, "张三"));
		// The terminal at list position 1 is fixture client 55, and the clerk list request names
		// it.
		assertEquals("55", app.request("phone/activity/client-clerk-list").fields.get("client_id"));
		// Callers index this array: 0 is the clerk list, 1 is the terminal picker and 2 is that
		// terminal's clerks.
		return new Activity[] { clientClerk, terminals, clerks };
	}

	@Test
	public void addedClerkComesBackChosenToTheActivitysClerkList() throws Exception {
		Activity[] screens = clerks();
		Activity clerks = screens[2];
		app.click(clerks, R.id.ll_click_add);
		Activity add = app.next(clerks);
		assertTrue(add instanceof ActionAddpeopleActivity);
		app.click(add, R.id.btn_ok);
		// The add form checks its fields in order: name first, then job, so a name and phone alone
		// still fail.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_name, "李四");
		app.type(add, R.id.ed_call, "13911111111");
		app.click(add, R.id.btn_ok);
		assertEquals("请填写职务", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_job, "店员");
		app.click(add, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/client-clerk-add");
		assertEquals("55", sent.fields.get("client_id"));
		assertEquals("李四", sent.fields.get("realname"));
		assertEquals("13911111111", sent.fields.get("mobile"));
		// Gender is never set in this test, so "2" is what the add screen sends untouched. The
		// edit test's "1" comes from the existing clerk.
		assertEquals("2", sent.fields.get("gender"));
		// The add screen finishes only some time after the tap, so the test polls until it does.
		assertTrue(app.waitFor(add::isFinishing));

		// Results are passed back one hop at a time, from each screen to the one that opened it,
		// in the reverse order of clerks().
		app.deliverResult(add, clerks); // the new clerk comes back chosen
		app.click(clerks, R.id.btn_ok);
		app.deliverResult(clerks, screens[1]);
		app.deliverResult(screens[1], screens[0]);
		// After three hops, the creating screen's clerk list counts and names only the added
		// clerk.
		assertTrue(app.texts(screens[0]).contains("已选择1人"));
		assertTrue(app.texts(screens[0]).contains("李四"));
	}

	@Test
	public void editingAClerkSendsItsIdToTheEditRequest() throws Exception {
		Activity clerks = clerks()[2];
		// The first clerk row is fixture clerk 张三, whose name, phone and job the edit screen must
		// show prefilled.
		View row = ((LinearLayout) clerks.findViewById(R.id.ll_addview_people)).getChildAt(0);
		app.click(row.findViewById(R.id.img_edit));
		Activity edit = app.next(clerks);
		assertTrue(app.texts(edit).containsAll(java.util.Arrays.asList("张三", "13900000000", "店长")));
		app.type(edit, R.id.ed_job, "药师");
		app.click(edit, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/client-clerk-edit");
		// "71" is that clerk's fixture id. The edit request identifies the clerk by this id, while
		// job is the only field the test changed.
		assertEquals("71", sent.fields.get("client_clerk_id"));
		assertEquals("药师", sent.fields.get("job"));
		assertEquals("1", sent.fields.get("gender"));
		assertTrue(app.waitFor(edit::isFinishing));
	}
}
