/*
 * Robolectric tests of the hospital pickers, run through the AppTestSupport rule with the
 * "hospital" fixture. They cover the department picker for a new development and its search, the
 * doctor filter's department and title pickers with the recent-department row, the area picker in
 * district and city modes and its clearing, and the temporary client title. Each test opens a
 * screen, taps rows or buttons, and checks the toast, the result intent, the parent's text after
 * deliverResult, or the recorded request. Lists filled from the server are awaited with
 * waitForText before any row is tapped.
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorDBListActivity;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HospitalPickersJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 发起开发's 科室 row: the departments to tick; saving none is refused, a ticked one comes back counted. */
	@Test
	public void developDepartmentsPickAndCount() throws Exception {
		// Here the login result is not used: the screen under test is started from the application
		// context.
		app.login();
		Activity create = app.start(new Intent(RuntimeEnvironment.getApplication(), CreateDevelopHospActivity.class));
		app.click(create, R.id.ll_ks);
		Activity dict = app.next(create);
		assertEquals(DictDevelopActivity.class, dict.getClass());
		assertTrue(app.waitForText(dict, "眼科"));
		assertTrue(app.texts(dict).contains("心内科"));
		app.click(dict, R.id.btn_ok);
		// Saving with nothing ticked is refused with a toast, and the screen stays open.
		assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
		ListView rows = dict.findViewById(R.id.listview_dict);
		// The department in child row 1 is ticked through its click area; the parent then counts
		// one.
		app.click(rows.getChildAt(1).findViewById(R.id.ll_click_dict));
		app.click(dict, R.id.btn_ok);
		assertTrue(dict.isFinishing());
		app.deliverResult(dict, create);
		assertTrue(app.texts(create).contains("已添加1个科室"));
	}

	/** The department search sends the text entered. */
	@Test
	public void developDepartmentsSearch() throws Exception {
		app.login();
		Activity dict = app.start(new Intent(RuntimeEnvironment.getApplication(), DictDevelopActivity.class));
		assertTrue(app.waitForText(dict, "眼科"));
		app.type(dict, R.id.search_content, "眼");
		// The search runs on tv_search, and the test waits until a department-list request carries
		// the typed text.
		app.click(dict, R.id.tv_search);
		assertTrue(app.waitFor(() -> "眼".equals(app.request("phone/client/department-list").fields.get("search_text"))));
	}

	/** The doctor filter, as the doctor list's search bar opens it. */
	private Activity doctorFilter() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, DoctorDBListActivity.class));
		Activity list = app.next(home);
		// The doctor list must finish loading before its search bar is tapped, and that tap starts
		// the filter returned here.
		assertTrue(app.waitForText(list, "王建国"));
		app.click(list, R.id.ac_doctor_db_list_search_content);
		return app.next(list);
	}

	/** The doctor filter's 科室: the departments in name order; the one tapped is shown in the filter. */
	@Test
	public void doctorFilterDepartmentPick() throws Exception {
		Activity screening = doctorFilter();
		app.click(screening, R.id.ac_screening_doctor_ks_ll);
		Activity dict = app.next(screening);
		assertEquals(DictSelectActivity.class, dict.getClass());
		assertTrue(app.waitForText(dict, "眼科"));
		// Position 0 is the department expected back in the filter, while the list already shows
		// the other department; the test reads this as name order.
		app.clickItem((ListView) dict.findViewById(R.id.pb_listvew), 0);
		assertTrue(dict.isFinishing());
		app.deliverResult(dict, screening);
		assertEquals("心内科", ((android.widget.TextView) screening.findViewById(R.id.ac_screening_doctor_ks)).getText().toString());
	}

	/** A department once picked is kept on the phone and offered above the list next time; tapping it picks it again. */
	@Test
	public void doctorFilterOffersTheRecentDepartment() throws Exception {
		Activity screening = doctorFilter();
		app.click(screening, R.id.ac_screening_doctor_ks_ll);
		Activity dict = app.next(screening);
		assertTrue(app.waitForText(dict, "眼科"));
		// Position 1 is picked on the first visit, and this is the department that should be
		// offered again.
		app.clickItem((ListView) dict.findViewById(R.id.pb_listvew), 1);
		app.deliverResult(dict, screening);
		assertEquals("眼科", ((android.widget.TextView) screening.findViewById(R.id.ac_screening_doctor_ks)).getText().toString());

		app.click(screening, R.id.ac_screening_doctor_ks_ll);
		Activity again = app.next(screening);
		// The recent row is built asynchronously, so the test waits for its container before
		// counting the one entry.
		assertTrue(app.waitFor(() -> again.findViewById(R.id.ll_addview) != null));
		android.widget.LinearLayout recent = again.findViewById(R.id.ll_addview);
		assertEquals(1, recent.getChildCount());
		android.widget.TextView name = recent.getChildAt(0).findViewById(R.id.contacts_name);
		assertEquals("眼科", name.getText().toString());
		// Tapping the recent entry sets the result directly, without touching the list; its
		// department_id is 62.
		app.click(name);
		@SuppressWarnings("unchecked")
		HashMap<String, String> picked = (HashMap<String, String>) shadowOf(again).getResultIntent().getSerializableExtra("map");
		assertEquals("62", picked.get("department_id"));
	}

	/** The doctor filter's 职称: the doctors' titles from the server; the one tapped is shown in the filter. */
	@Test
	public void doctorFilterTitlePick() throws Exception {
		Activity screening = doctorFilter();
		app.click(screening, R.id.ac_screening_doctor_zc_ll);
		Activity titles = app.next(screening);
		assertEquals(SelectKzrZwActivity.class, titles.getClass());
		assertTrue(app.waitForText(titles, "副主任医师"));
		assertTrue(app.texts(titles).contains("职称选择"));
		// Single pick: position 1 is ticked, and tv_submit returns that title under "job".
		app.clickItem((ListView) titles.findViewById(R.id.select_listview), 1);
		app.click(titles, R.id.tv_submit);
		assertEquals("副主任医师", shadowOf(titles).getResultIntent().getStringExtra("job"));
		app.deliverResult(titles, screening);
		assertEquals("副主任医师", ((android.widget.TextView) screening.findViewById(R.id.ac_screening_doctor_zc)).getText().toString());
	}

	/** The doctor filter's 职称 takes several titles: each tap ticks one and the screen stays; 确定 returns them all. */
	@Test
	public void doctorFilterTitlesPickSeveral() throws Exception {
		Activity screening = doctorFilter();
		app.click(screening, R.id.ac_screening_doctor_zc_ll);
		Activity titles = app.next(screening);
		assertTrue(app.waitForText(titles, "副主任医师"));
		ListView rows = titles.findViewById(R.id.select_listview);
		app.clickItem(rows, 1);
		// A tap only ticks a row; the screen finishes only when tv_submit is pressed.
		assertFalse(titles.isFinishing());
		app.clickItem(rows, 0);
		assertEquals(android.view.View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_xz).getVisibility());
		app.click(titles, R.id.tv_submit);
		assertTrue(titles.isFinishing());
		app.deliverResult(titles, screening);
		// The titles are joined with a comma in the order they were tapped: row 1 first, then row
		// 0.
		assertEquals("副主任医师,主任医师", ((android.widget.TextView) screening.findViewById(R.id.ac_screening_doctor_zc)).getText().toString());
	}

	/** The area picker starts from the user's own provinces; a district comes back with its ids and joined name. */
	@Test
	public void areaPickReturnsTheDistrict() throws Exception {
		Activity home = app.start(app.login());
		// The area picker is opened with an empty choice and the arguments "2", "1", false and 30.
		StartActivityManager.startAreaSelectActivity(home, new HashMap<String, String>(), "2", "1", false, 30);
		Activity area = app.next(home);
		assertEquals(ScreenAreaActivity.class, area.getClass());
		// The screen shows the province, its cities and the first city's districts all at once.
		assertTrue(app.texts(area).containsAll(Arrays.asList("浙江省杭州市", "杭州市", "宁波市", "上城区", "西湖区", "滨江区")));
		// Tapping city 1 replaces the districts with that city's own districts.
		app.clickItem((ListView) area.findViewById(R.id.listview_type), 1);
		assertTrue(app.texts(area).containsAll(Arrays.asList("海曙区", "鄞州区")));
		app.clickItem((ListView) area.findViewById(R.id.listview_zd), 1);
		assertTrue(area.isFinishing());
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) shadowOf(area).getResultIntent().getSerializableExtra("map");
		assertEquals("330212", map.get("area_id"));
		assertEquals("330200", map.get("city_id"));
		assertEquals("330000", map.get("province_id"));
		assertEquals("0574", map.get("tel_code"));
		// desc joins the province label, the city and the district with no separator, for example
		// the province label, then city 1, then district 1.
		assertEquals("浙江省杭州市宁波市鄞州区", map.get("desc"));
	}

	/** In name mode (the pharmacy filter's 选择地区) a city ends the pick; the OK button clears the area. */
	@Test
	public void areaPickByCityAndClear() throws Exception {
		Activity home = app.start(app.login());
		// In "name" mode a city tap finishes the pick, and the result carries city_id and the
		// joined province and city name.
		StartActivityManager.startAreaSelectActivity1(home, new HashMap<String, String>(), "1", "1", false, 30, "name");
		Activity area = app.next(home);
		assertTrue(app.texts(area).contains("选择地区"));
		app.clickItem((ListView) area.findViewById(R.id.listview_type), 0);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) shadowOf(area).getResultIntent().getSerializableExtra("map");
		assertEquals("330100", map.get("city_id"));
		assertEquals("浙江省杭州市杭州市", map.get("desc"));

		HashMap<String, String> chosen = new HashMap<String, String>();
		chosen.put("area_id", "330106");
		chosen.put("desc", "西湖区");
		StartActivityManager.startAreaSelectActivity(home, chosen, "2", "1", false, 30);
		Activity again = app.next(home);
		// The screen is reopened with a chosen area, and OK returns empty strings for area_id and
		// desc, so the choice is cleared.
		app.click(again, R.id.btn_ok);
		@SuppressWarnings("unchecked")
		HashMap<String, String> cleared = (HashMap<String, String>) shadowOf(again).getResultIntent().getSerializableExtra("map");
		assertEquals("", cleared.get("area_id"));
		assertEquals("", cleared.get("desc"));
	}

	/** The temporary client screen names its kind from the class it is opened with. */
	@Test
	public void tempClientTitleFollowsTheClass() throws Exception {
		Activity home = app.start(app.login());
		// The first argument, "1" or "2", decides which kind of temporary client the screen's
		// title names.
		StartActivityManager.startCreateTempClientActivity(home, "1", "1", "");
		assertTrue(app.texts(app.next(home)).contains("临时药店"));
		StartActivityManager.startCreateTempClientActivity(home, "2", "1", "");
		assertTrue(app.texts(app.next(home)).contains("临时医院"));
	}
}
