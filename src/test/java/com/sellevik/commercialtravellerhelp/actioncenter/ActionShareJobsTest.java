/*
 * These tests cover the shared activities list and sharing a done activity from its details. The
 * share() helper opens the details' title menu and taps its share button, reading the popup from a
 * private field by reflection. The first test follows a list row into the details, confirms the
 * share prompt, checks the share request, and then checks that a second share only toasts. The
 * second test narrows the list through the screening screens, passing each result back with
 * deliverResult, and checks the reloaded list request.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/** 行动分享 (home function 11100, ActionShareActivity): the shared activities, and sharing a done one from its details. */
@RunWith(RobolectricTestRunner.class)
public class ActionShareJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** Taps 分享 in the details' menu (its title button). */
	private void share(Activity details) {
		app.click(details, R.id.btn_ok);
		// The menu is found through the private field popWindow, so renaming that field breaks
		// every share step.
		PopupWindow menu = ReflectionHelpers.getField(details, "popWindow");
		app.click(menu.getContentView().findViewById(R.id.action_pop_shared_btn));
	}

	@Test
	public void sharedListOpensADoneActivityWhoseShareTheServerRecords() throws Exception {
		String detail = new String(Files.readAllBytes(new File(AppTestSupport.BACKEND, "action/src/phone/activity/detail.json").toPath()),
				StandardCharsets.UTF_8);
		// Only the is_share value changes. String.replace needs the fixture to contain that exact
		// text, with one space after the colon, or the answer is the unchanged fixture.
		app.answer("src/phone/activity/detail", detail.replace("\"is_share\": \"0\"", "\"is_share\": \"1\""));
		Activity home = app.start(app.login());
		// as WorkFragment's function 11100 opens it (StartActivityManager.startActionShareActivity(home, 1))
		Activity shared = app.start(new Intent(home, ActionShareActivity.class).putExtra("category", 1));
		assertTrue(app.waitForText(shared, "春季科室会"));
		// The category extra is passed through to the page request.
		assertEquals("1", app.request("phone/activity/page").fields.get("category"));
		// The first list row, at position 0, is done activity 31, and the list opens it in the
		// done-details screen.
		app.clickItem((ListView) shared.findViewById(R.id.lv_action_share), 0);
		Intent open = app.nextIntent(shared);
		assertEquals(ActionDoneDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("31", open.getStringExtra("activity_id"));

		Activity details = app.start(open);
		assertTrue(app.waitForText(details, "春季科室会"));
		share(details);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit)); // the share prompt's 确定
		BackendServer.Request sent = app.request("phone/activity/share");
		assertEquals("31", sent.fields.get("activity_id"));
		// The share request sends the activity id with is_share "1".
		assertEquals("1", sent.fields.get("is_share"));
		// After the share reply the details show the nationwide-share text. The next menu tap then
		// only toasts.
		assertTrue(app.waitForText(details, "已分享至全国"));
		share(details); // once shared, only told so
		assertEquals("该活动已分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharedListIsNarrowedToNationwideShares() throws Exception {
		Activity home = app.start(app.login());
		Activity shared = app.start(new Intent(home, ActionShareActivity.class).putExtra("category", 1));
		assertTrue(app.waitForText(shared, "春季科室会"));
		app.click(shared, R.id.btn_ok); // 筛选
		Activity screening = app.next(shared);
		app.click(screening, R.id.ll_see_way); // shown for shares only
		Activity way = app.next(screening);
		assertTrue(way instanceof ActionScreeningSeeWayActivity);
		app.click(way, R.id.ll_qg_way);
		app.click(way, R.id.btn_ok);
		app.deliverResult(way, screening);
		// The screening screen shows the chosen way before its own confirm is pressed.
		assertTrue(app.texts(screening).contains("全国分享"));
		app.click(screening, R.id.btn_ok);
		app.deliverResult(screening, shared);
		// Confirming the screening reloads the list, and the page request then carries source "2"
		// for the nationwide choice.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(
				r -> r.path.endsWith("phone/activity/page") && "2".equals(r.fields.get("source")))));
	}
}
