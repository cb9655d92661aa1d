package com.sellevik.commercialtravellerhelp.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.sqlite.DBhelper;

import java.io.File;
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

	/** The filter screen as a list opens it with one tab: the functionMap key and its settings under the tab's key. */
	private Activity openFilterWith(Activity home, String function, String listKey, HashMap<String, Object> list) throws Exception {
		HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
		functionMap.put(function, true);
		HashMap<String, Object> allData = new HashMap<String, Object>();
		allData.put("functionMap", functionMap);
		allData.put(listKey, list);
		StartActivityManager.startFilterActivity(home, allData, new HashMap<String, String>());
		return app.next(home);
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, String> returned(Activity filter) {
		app.click(filter, R.id.tv_go);
		assertTrue(filter.isFinishing());
		return (HashMap<String, String>) shadowOf(filter).getResultIntent().getSerializableExtra("screenValue");
	}

	/** The region database with a city and its district, then the area tab (isNeedArea, every level) opened. */
	private Activity openAreaFilter() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), DBhelper.DATABASE_NAME_UPDATA);
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE region (level TEXT, name TEXT, parent_id TEXT, region_id TEXT, tel_code TEXT)");
		db.execSQL("INSERT INTO region VALUES ('2', '杭州市', '330000', '330100', '0571')");
		db.execSQL("INSERT INTO region VALUES ('3', '西湖区', '330100', '330106', '0571')");
		db.close();
		Activity home = app.start(app.login());
		HashMap<String, Object> areaList = new HashMap<String, Object>();
		areaList.put("isAll", true);
		Activity filter = openFilterWith(home, "isNeedArea", "AreaList", areaList);
		return filter;
	}

	/**
	 * The area tab (isNeedArea, every level) starts from the user's province; a province, its city and a district
	 * tapped go back as their ids, with the names in the summary.
	 */
	@Test
	public void areaTabReturnsTheDistrictPicked() throws Exception {
		Activity filter = openAreaFilter();
		app.click(filter, R.id.rd_area);
		assertTrue(app.waitForText(filter, "浙江省杭州市"));
		app.clickItem((ListView) filter.findViewById(R.id.listview_province), 1);
		app.clickItem((ListView) filter.findViewById(R.id.listview_type), 1);
		assertTrue(app.texts(filter).contains("西湖区"));
		app.clickItem((ListView) filter.findViewById(R.id.listview_zd), 1);
		HashMap<String, String> value = returned(filter);
		assertEquals("330106", value.get("area_id"));
		assertEquals("330100", value.get("city_id"));
		assertEquals("330000", value.get("province_id"));
		assertEquals("浙江省杭州市杭州市西湖区", value.get("showDetail"));
	}

	/** The goods tab (isNeedGoods, one product) lists goods/page's products; the one tapped goes back as goods_id. */
	@Test
	public void goodsTabReturnsTheProductTapped() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> goodsList = new HashMap<String, Object>();
		goodsList.put("isNeedGoodsSigle", true);
		goodsList.put("class", "1");
		Activity filter = openFilterWith(home, "isNeedGoods", "GoodsList", goodsList);
		app.click(filter, R.id.rd_goods);
		assertTrue(app.waitForText(filter, "布洛芬缓释胶囊 0.3g"));
		assertEquals("1", app.request("phone/goods/page").fields.get("class"));
		View row = (View) findText(filter.getWindow().getDecorView(), "布洛芬缓释胶囊 0.3g ").getParent();
		app.click(row.findViewById(R.id.ll_item));
		HashMap<String, String> value = returned(filter);
		assertEquals("602", value.get("goods_id"));
		assertEquals("布洛芬缓释胶囊 0.3g", value.get("goods_name"));
	}

	/** The department tab (isNeedDict) lists the departments by their pinyin; the one tapped goes back as department_id. */
	@Test
	public void departmentTabReturnsTheDepartmentTapped() throws Exception {
		Activity home = app.start(app.login());
		Activity filter = openFilterWith(home, "isNeedDict", "DictList", new HashMap<String, Object>());
		app.click(filter, R.id.rd_dick);
		assertTrue(app.waitForText(filter, "心内科"));
		ListView list = filter.findViewById(R.id.pb_listvew);
		assertEquals("儿科", ((java.util.Map<?, ?>) list.getItemAtPosition(0)).get("name"));
		app.clickItem(list, 1);
		assertEquals("41", returned(filter).get("department_id"));
	}

	/** The brand tab (isNeedBrand) lists "all" and the server's brands; the one tapped goes back as brand. */
	@Test
	public void brandTabReturnsTheBrandTapped() throws Exception {
		Activity home = app.start(app.login());
		Activity filter = openFilterWith(home, "isNeedBrand", "BrandList", new HashMap<String, Object>());
		app.click(filter, R.id.rd_brand);
		assertTrue(app.waitForText(filter, "同仁堂"));
		assertTrue(app.texts(filter).contains("全部"));
		app.clickItem((ListView) filter.findViewById(R.id.listview), 2);
		assertEquals("同仁堂", returned(filter).get("brand"));
	}

	/** The upstream tab (isNeedUpStream, as the client sales list opens it) lists kpi/brand-list's brands by pinyin. */
	@Test
	public void upstreamTabReturnsTheBrandTapped() throws Exception {
		Activity home = app.start(app.login());
		Activity filter = openFilterWith(home, "isNeedUpStream", "UpStreamList", new HashMap<String, Object>());
		app.click(filter, R.id.rd_upstream);
		assertTrue(app.waitForText(filter, "白云山"));
		assertEquals("2001", app.request("phone/kpi/brand-list").fields.get("target_role_id"));
		ListView list = filter.findViewById(R.id.pb_listvew);
		assertEquals("白云山", ((java.util.Map<?, ?>) list.getItemAtPosition(0)).get("brand"));
		app.clickItem(list, 1);
		HashMap<String, String> value = returned(filter);
		assertEquals("众生", value.get("brand"));
		assertEquals("众生", value.get("name"));
	}

	/**
	 * The other tab (isNeedOther with isHealthcare, for pharmacies) offers all / insured / uninsured, showing "all"
	 * first; the choice tapped is shown on its row and goes back as is_healthcare.
	 */
	@Test
	public void otherTabReturnsTheInsuranceChoice() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
		functionMap.put("isNeedOther", true);
		functionMap.put("isHealthcare", true);
		HashMap<String, Object> otherList = new HashMap<String, Object>();
		otherList.put("class", "1");
		HashMap<String, Object> allData = new HashMap<String, Object>();
		allData.put("functionMap", functionMap);
		allData.put("OtherList", otherList);
		StartActivityManager.startFilterActivity(home, allData, new HashMap<String, String>());
		Activity filter = app.next(home);
		app.click(filter, R.id.rd_other);
		assertTrue(app.waitForText(filter, "是否医保"));
		View row = (View) findText(filter.getWindow().getDecorView(), "是否医保").getParent();
		assertEquals("全部", ((TextView) row.findViewById(R.id.tv_select)).getText().toString());
		app.clickItem((android.widget.AdapterView<?>) row.findViewById(R.id.gv_screen), 1);
		assertEquals("医保", ((TextView) row.findViewById(R.id.tv_select)).getText().toString());
		HashMap<String, String> value = returned(filter);
		assertEquals("1", value.get("is_healthcare"));
		assertEquals("医保", value.get("is_healthcareName"));
	}

	/**
	 * The time tab as the rankings open it (TimeList isAll): a span kind (quarters) then a quarter tapped go back
	 * as its months, with the quarter in the time summary.
	 */
	@Test
	public void timeTabReturnsTheQuartersMonths() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> timeList = new HashMap<String, Object>();
		timeList.put("isAll", true);
		Activity filter = openFilterWith(home, "isNeedTime", "TimeList", timeList);
		app.click(filter, R.id.rd_time);
		app.clickItem((ListView) filter.findViewById(R.id.lv2), 2);
		assertTrue(app.texts(filter).containsAll(java.util.Arrays.asList("一季度", "四季度")));
		app.clickItem((ListView) filter.findViewById(R.id.lv7), 1);
		HashMap<String, String> value = returned(filter);
		assertEquals("4,5,6", value.get("month"));
		assertEquals("4,5,6", value.get("dot|month"));
		assertTrue(value.get("showTimeDetail"), value.get("showTimeDetail").endsWith("年二季度/"));
	}

	/** The area tab (isNeedArea, every level) with a district picked, then cleared: confirming returns no area. */
	@Test
	public void areaTabClearedThenConfirmedReturnsNoArea() throws Exception {
		Activity filter = openAreaFilter();
		app.clickItem((ListView) filter.findViewById(R.id.listview_province), 1);
		app.clickItem((ListView) filter.findViewById(R.id.listview_type), 1);
		app.clickItem((ListView) filter.findViewById(R.id.listview_zd), 1);
		app.click(filter, R.id.tv_clear);
		assertTrue(app.texts(filter).contains("全部区域"));
		HashMap<String, String> value = returned(filter);
		assertEquals("", value.get("area_id"));
		assertEquals("", value.get("province_id"));
	}

	/** With the role tab first, a cleared filter is confirmed with the area tab (every level) never opened. */
	@Test
	public void roleAndAreaConfirmWithoutOpeningTheAreaTab() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> allData = new HashMap<String, Object>(java.util.Map.of(
				"functionMap", new HashMap<String, Boolean>(java.util.Map.of("isNeedRole", true, "isNeedArea", true)),
				"RoleList", new HashMap<String, Object>(java.util.Map.of("class", "1")),
				"AreaList", new HashMap<String, Object>(java.util.Map.of("isAll", true))));
		StartActivityManager.startFilterActivity(home, allData, new HashMap<String, String>());
		Activity filter = app.next(home);
		app.click(filter, R.id.tv_clear);
		HashMap<String, String> value = returned(filter);
		assertEquals("", value.get("area_id"));
		assertEquals("", value.get("city_id"));
	}

	/** The week tab keeps the week tapped, as its number and dates, when the list reopens the filter with what it returned. */
	@Test
	@SuppressWarnings("unchecked")
	public void weekTabKeepsTheWeekTappedWhenReopened() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> timeList = new HashMap<String, Object>();
		timeList.put("isWeek", true);
		Activity filter = openFilterWith(home, "isNeedTime", "TimeList", timeList);
		assertTrue(app.waitForText(filter, "第2周"));
		ListView weeks = filter.findViewById(R.id.lv7);
		weeks.performItemClick(weeks.getChildAt(1), 1, 1);
		assertTrue(returned(filter).get("timeName").endsWith("第2周"));
		HashMap<String, Object> allData = (HashMap<String, Object>) shadowOf(filter).getResultIntent()
				.getSerializableExtra("all_data");
		StartActivityManager.startFilterActivity(home, allData, new HashMap<String, String>());
		Activity again = app.next(home);
		assertTrue(app.waitForText(again, "第2周"));
		HashMap<String, String> value = returned(again);
		assertTrue(value.get("timeName").endsWith("第2周"));
		assertEquals("2024-01-08", value.get("start_date"));
		assertEquals("2024-01-14", value.get("end_date"));
	}

	/** The week tab confirmed with no week tapped returns the dates of the week it shows, the server's current one. */
	@Test
	public void weekTabReturnsTheCurrentWeeksDatesWhenNoneIsTapped() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> timeList = new HashMap<String, Object>();
		timeList.put("isWeek", true);
		Activity filter = openFilterWith(home, "isNeedTime", "TimeList", timeList);
		assertTrue(app.waitForText(filter, "第2周"));
		HashMap<String, String> value = returned(filter);
		assertEquals("2024-01-01", value.get("start_date"));
		assertEquals("2024-01-07", value.get("end_date"));
	}

	/** A role chosen and then cleared goes back as the user's own role, and the summary no longer names it. */
	@Test
	public void roleChosenThenClearedIsNotReturned() throws Exception {
		Activity home = app.start(app.login());
		Activity filter = openFilter(home, null);
		checkRow(filter, "赵敏/地区经理/杭州");
		app.click(filter, R.id.tv_clear);
		HashMap<String, String> value = returned(filter);
		assertEquals("2001", value.get("target_role_id"));
		assertFalse(String.valueOf(value.get("showDetail")).contains("赵敏"));
	}
}
