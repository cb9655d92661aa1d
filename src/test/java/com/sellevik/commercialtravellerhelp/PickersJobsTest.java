/*
 * Robolectric tests that log in, start the home screen, open a shared picker through
 * StartActivityManager, and drive it with the clicks and typing of the AppTestSupport rule. Each
 * test checks two things: the form fields the fake backend recorded, and the extras the picker
 * leaves in its result intent. deliverResult hands a finished screen's result to the screen that
 * opened it. That lets a chain such as screening, then person picker, then back to screening be
 * checked one hop at a time. JUnit builds a new instance for each test, so each test gets its own
 * rule built on the "start" backend data.
 */
package com.sellevik.commercialtravellerhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;

/** The shared pickers other screens open through StartActivityManager, opened here from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PickersJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	@SuppressWarnings("unchecked")
	private HashMap<String, String> result(Activity picker) {
		// Pickers that return a map put it in the result intent as a serializable extra under
		// "map"; the cast to a String map is unchecked.
		return (HashMap<String, String>) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("map");
	}

	@Test
	public void clientScreeningCollectsPersonLevelAndSource() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScreenActivity(home, "2", "1", 102, "", new HashMap<String, String>(), 11, false);
		Activity screening = app.next(home);
		assertEquals(ScreeningYdHosActivity.class, screening.getClass());
		assertTrue(app.texts(screening).containsAll(Arrays.asList("筛选条件", "医院等级", "人员")));

		app.click(screening, R.id.ll_dq);
		Activity people = app.next(screening);
		assertEquals(AddressSelectedActivity.class, people.getClass());
		assertTrue(app.waitForText(people, "张敏"));
		// The person list's first load asks the backend for role 2001.
		assertEquals("2001", app.request("phone/account/screen").fields.get("target_role_id"));
		app.clickItem(people.findViewById(R.id.listView1), 1);
		// Tapping that row must trigger a further screen request for role 2003; every recorded
		// request is polled, because the wanted one may not be the latest.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("account/screen")
				&& "2003".equals(r.fields.get("target_role_id")))));
		app.click(people, R.id.btn_ok);
		// Confirming returns the person tapped, by user_id.
		assertEquals("2003", result(people).get("user_id"));
		app.deliverResult(people, screening);
		// Once delivered, the screening row shows the person's name, role and area joined by
		// single spaces.
		assertTrue(app.texts(screening).contains("张敏 医药代表 杭州市西湖区"));

		app.click(screening, R.id.ll_jb);
		Activity levels = app.next(screening);
		assertEquals(SelectedLevelActivity.class, levels.getClass());
		ListView list = levels.findViewById(R.id.level_lsitview);
		// The third visible row is clicked as a view, not as a list item; it is expected to be the
		// level returned below.
		list.getChildAt(2).performClick();
		app.click(levels, R.id.btn_ok);
		assertEquals("三级甲等", Shadows.shadowOf(levels).getResultIntent().getStringExtra("level"));
		app.deliverResult(levels, screening);

		app.click(screening, R.id.ll_screen_ly);
		Activity source = app.next(screening);
		assertEquals(ScreenIngAddActivity.class, source.getClass());
		app.click(source, R.id.ll_zj);
		app.click(source, R.id.btn_ok);
		app.deliverResult(source, screening);
		// Both later choices show on the screening screen before it is confirmed.
		assertTrue(app.texts(screening).containsAll(Arrays.asList("三级甲等", "自建")));

		app.click(screening, R.id.btn_ok);
		// The screening result merges the three pickers' answers into one map: user_id from the
		// person, level from the levels, and the source's text under "name".
		HashMap<String, String> chosen = result(screening);
		assertEquals("2003", chosen.get("user_id"));
		assertEquals("三级甲等", chosen.get("level"));
		assertEquals("自建", chosen.get("name"));
	}

	@Test
	public void clientScreeningLevelOpensAfterAllTerminalForms() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScreenActivity(home, "2", "1", 102, "", new HashMap<String, String>(), 11, false);
		Activity screening = app.next(home);
		app.click(screening, R.id.ll_client_status);
		// Picks the first item of the client-status dialog; the level picker must still open after
		// that choice.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		app.click(screening, R.id.ll_jb);
		assertEquals(SelectedLevelActivity.class, app.next(screening).getClass());
	}

	@Test
	public void sourcePickerReturnsTheCodeOfTheSecondOption() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScreenActivity(home, "2", "1", 102, "", new HashMap<String, String>(), 11, false);
		Activity screening = app.next(home);
		app.click(screening, R.id.ll_screen_ly);
		Activity source = app.next(screening);
		app.click(source, R.id.rb_sf);
		app.click(source, R.id.btn_ok);
		assertEquals("随访", Shadows.shadowOf(source).getResultIntent().getStringExtra("name"));
		// The second source option returns its text and its code "2", under the key spelled
		// "soureType".
		assertEquals("2", Shadows.shadowOf(source).getResultIntent().getStringExtra("soureType"));
	}

	@Test
	public void personSearchReturnsTheFoundPerson() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startBusinessOfPaymentScreenRole(home, "2", "1", new HashMap<String, String>());
		Activity people = app.next(home);
		app.type(people, R.id.ed_content, "刘");
		// The text typed in the person picker's box goes to the search screen, which sends it as
		// search_text.
		app.click(people, R.id.tv_screen_status);
		Activity search = app.next(people);
		assertEquals(AddressSelectedSearchActivity.class, search.getClass());
		assertTrue(app.waitForText(search, "杭州市滨江区"));
		assertEquals("刘", app.request("phone/account/screen-search").fields.get("search_text"));
		app.click(search, R.id.btn_ok);
		app.deliverResult(search, people);
		// The search's confirmed person is handed back to the person picker, which then finishes
		// with that person as its own result.
		assertEquals("2004", result(people).get("user_id"));
		assertEquals("刘洋", result(people).get("realname"));
	}

	@Test
	public void timePickerReturnsTheYearAndMonth() throws Exception {
		Activity home = app.start(app.login());
		// Waits for the application to hold its years before the time picker opens, since the
		// checked texts include those years.
		assertTrue(app.waitFor(() -> CtHelpApplication.getInstance().getYears() != null));
		StartActivityManager.startBusinessOfPaymentScreenTime(home, "1", new HashMap<String, String>());
		Activity time = app.next(home);
		assertEquals(NothingVisitDetailScreenTimeActivity.class, time.getClass());
		assertTrue(app.texts(time).containsAll(Arrays.asList("2023", "2025", "3月")));
		app.clickItem(time.findViewById(R.id.listview_time), 0);
		// Position 0 of the year list and position 2 of the other list give year 2023 and month 3.
		app.clickItem(time.findViewById(R.id.listview_zd), 2);
		app.click(time, R.id.btn_ok);
		@SuppressWarnings("unchecked")
		HashMap<String, String> chosen = (HashMap<String, String>) Shadows.shadowOf(time).getResultIntent()
				.getSerializableExtra("time");
		assertEquals("2023", chosen.get("year"));
		assertEquals("3", chosen.get("month"));
	}

	@Test
	public void timePickerReopenedReturnsTheEarlierChoice() throws Exception {
		Activity home = app.start(app.login());
		// The earlier choice has "year" and "month" keys plus an entry keyed by each chosen value;
		// confirming without touching the lists must return the same year and month.
		HashMap<String, String> earlier = new HashMap<String, String>();
		earlier.put("year", "2024");
		earlier.put("2024", "1");
		earlier.put("month", "5");
		earlier.put("5", "4");
		StartActivityManager.startBusinessOfPaymentScreenTime(home, "1", earlier);
		Activity time = app.next(home);
		app.click(time, R.id.btn_ok);
		@SuppressWarnings("unchecked")
		HashMap<String, String> chosen = (HashMap<String, String>) Shadows.shadowOf(time).getResultIntent()
				.getSerializableExtra("time");
		assertEquals("2024", chosen.get("year"));
		assertEquals("5", chosen.get("month"));
	}

	@Test
	public void chosenTaskPeopleAreShownByRoleAndCleared() throws Exception {
		Activity home = app.start(app.login());
		// The chosen people are keyed by id; the screen is expected to count them and show both
		// role labels and names.
		HashMap<String, Object> chosen = new HashMap<String, Object>();
		chosen.put("2003", person("张敏", "医药代表"));
		chosen.put("2000", person("李建国", "地区经理"));
		StartActivityManager.startWrokTaskCreatSelectActivity(home, chosen);
		Activity select = app.next(home);
		assertEquals(TaskCreateSelectPerActivity.class, select.getClass());
		assertTrue(app.texts(select).containsAll(Arrays.asList("已选择2人", "医药代表", "地区经理", "张敏", "李建国")));
		app.click(select, R.id.tv_all_clear);
		// Clearing all resets the count to 0, and the returned targetRoleList is then empty.
		assertTrue(app.texts(select).contains("已选择0人"));
		app.click(select, R.id.btn_ok);
		assertTrue(((HashMap<?, ?>) Shadows.shadowOf(select).getResultIntent().getSerializableExtra("targetRoleList")).isEmpty());
	}

	/**
	 * Builds one chosen person's map: the role goes under both role-description keys, and the head
	 * picture is an empty string.
	 */
	private static HashMap<String, Object> person(String name, String role) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("realname", name);
		p.put("auth_role_description", role);
		p.put("account_role_description", role);
		p.put("head_pic", "");
		p.put("gender", "1");
		return p;
	}

	@Test
	public void dynamicPasswordTileOpensTheScanner() throws Exception {
		Activity home = app.start(app.login());
		app.click(home, R.id.ll_dtmm);
		Intent scan = app.nextIntent(home);
		// Only the launch intent is checked: it targets the scanner and carries isClient true; the
		// scanner itself is not started.
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertTrue(scan.getBooleanExtra("isClient", false));
	}
}
