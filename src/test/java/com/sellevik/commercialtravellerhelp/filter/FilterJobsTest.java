package com.sellevik.commercialtravellerhelp.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("screening");

	/** The filter screen as a list opens it (startFilterActivity, the diligence list's role and month tabs). */
	private Activity openFilter(Activity home, HashMap<String, String> screenValue) throws Exception {
		HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedMonthTime", true);
		HashMap<String, Object> roleList = new HashMap<String, Object>();
		roleList.put("class", "1");
		HashMap<String, Object> allData = new HashMap<String, Object>();
		allData.put("functionMap", functionMap);
		allData.put("RoleList", roleList);
		if (screenValue != null) {
			HashMap<String, Object> month = new HashMap<String, Object>();
			month.put("screenValue", screenValue);
			allData.put("isNeedMonthTime", month);
		}
		StartActivityManager.startFilterActivity(home, allData, new HashMap<String, String>());
		return app.next(home);
	}

	/** Taps the check mark of the role row showing this text. */
	private void checkRow(Activity activity, String text) {
		assertTrue(app.waitForText(activity, text));
		View row = (View) findText(activity.getWindow().getDecorView(), text).getParent();
		row.findViewById(R.id.iv_cheak_myself).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * The role tab lists the user's subordinates from account/screen; the chosen one, kept across a switch to the
	 * month tab and back, goes back to the list as target_role_id with its description in the summary.
	 */
	@Test
	public void roleChosenSurvivesTabSwitchAndIsReturned() throws Exception {
		Activity home = app.start(app.login());
		Activity filter = openFilter(home, null);
		BackendServer.Request sent = app.request("phone/account/screen");
		assertEquals("2001", sent.fields.get("target_role_id"));
		assertEquals("1", sent.fields.get("class"));
		checkRow(filter, "赵敏/地区经理/杭州");
		app.click(filter, R.id.rd_time_month);
		app.click(filter, R.id.rd_role);
		app.click(filter, R.id.tv_go);
		assertTrue(filter.isFinishing());
		HashMap<String, String> value = (HashMap<String, String>) shadowOf(filter).getResultIntent()
				.getSerializableExtra("screenValue");
		assertEquals("3001", value.get("target_role_id"));
		assertEquals("赵敏/地区经理/杭州", value.get("showDetail"));
	}

	/** A month range whose start is after its end is refused with its own message, and the screen stays open. */
	@Test
	public void monthRangeStartingAfterItsEndIsRefused() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, String> range = new HashMap<String, String>();
		range.put("start_year_month", "2024-3");
		range.put("end_year_month", "2024-1");
		Activity filter = openFilter(home, range);
		app.click(filter, R.id.rd_time_month);
		assertTrue(app.texts(filter).contains("2024/3"));
		app.click(filter, R.id.tv_go);
		assertEquals("开始时间大于结束时间", ShadowToast.getTextOfLatestToast());
		assertFalse(filter.isFinishing());
	}

	/** The week time tab (as the weekly lists open it) lists work/week-list's weeks; the week tapped goes back as its dates. */
	@Test
	public void weekTabListsTheServersWeeksAndReturnsTheOneTapped() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
		functionMap.put("isNeedTime", true);
		HashMap<String, Object> timeList = new HashMap<String, Object>();
		timeList.put("isWeek", true);
		HashMap<String, Object> allData = new HashMap<String, Object>();
		allData.put("functionMap", functionMap);
		allData.put("TimeList", timeList);
		StartActivityManager.startFilterActivity(home, allData, new HashMap<String, String>());
		Activity filter = app.next(home);
		assertTrue(app.waitForText(filter, "第2周"));
		assertTrue(app.texts(filter).contains("01.08-01.14"));
		android.widget.ListView weeks = filter.findViewById(R.id.lv7);
		weeks.performItemClick(weeks.getChildAt(1), 1, 1);
		app.click(filter, R.id.tv_go);
		HashMap<String, String> value = (HashMap<String, String>) shadowOf(filter).getResultIntent()
				.getSerializableExtra("screenValue");
		assertEquals("2024-01-08", value.get("start_date"));
		assertEquals("2024-01-14", value.get("end_date"));
	}
}
