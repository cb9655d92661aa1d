package com.sellevik.commercialtravellerhelp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.sqlite.DBhelper;
import com.sellevik.commercialtravellerhelp.sqlite.OutLineDao;
import com.sellevik.commercialtravellerhelp.utils.SignAbandonQdUtil;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The offline visit plan (kept in SQLite through sqlite/OutLineDao): today's plan is signed without the network, and a
 * day's signs left unsent are listed among the offline records and shown by day.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlanJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	@After
	public void noFix() {
		LocationClient.setDeviceFix(null);
	}

	/** Today's schedule, as the plan's download stores it. */
	private void plan() {
		HashMap<String, Object> schedule = new HashMap<String, Object>();
		schedule.put("schedule_id", "901");
		schedule.put("title", "拜访张主任");
		schedule.put("plan_time", Utility.dateToStamp());
		schedule.put("execute_role_id", "2001");
		schedule.put("lat", "30.2742");
		schedule.put("lng", "120.1552");
		schedule.put("sign_in_date", "");
		schedule.put("sign_out_date", "");
		new OutLineDao(RuntimeEnvironment.getApplication()).insertSchedule(schedule);
	}

	private Activity signedPlan() throws Exception {
		app.start(app.login());
		plan();
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeGpsLocation);
		fix.setLatitude(30.2745);
		fix.setLongitude(120.1555);
		LocationClient.setDeviceFix(fix);
		Activity plan = app.start(new Intent(RuntimeEnvironment.getApplication(), MyTaskPlanActivity.class));
		assertTrue(app.texts(plan).stream().anyMatch(t -> t.endsWith("今天共1个行程")));
		assertTrue(app.texts(plan).containsAll(java.util.Arrays.asList("拜访张主任", "拜访开始")));
		app.click(plan.findViewById(R.id.ac_invest_cb_qd));
		assertTrue(app.waitFor(() -> app.texts(plan).stream().anyMatch(t -> t.startsWith("拜访开始 "))));
		return plan;
	}

	/** Signing in a schedule offline takes the device's fix, shows the time and keeps the sign for sending later. */
	@Test
	public void offlineSignInIsShownAndKept() throws Exception {
		signedPlan();
		SQLiteDatabase db = new DBhelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		try (Cursor sign = db.rawQuery("SELECT data_id, data_type, operation, lat FROM sign", null)) {
			assertTrue(sign.moveToFirst());
			assertEquals("901", sign.getString(0));
			assertEquals("2", sign.getString(1));
			assertEquals("1", sign.getString(2));
			assertEquals("30.2745", sign.getString(3));
			assertEquals(1, sign.getCount());
		}
		db.close();
	}

	/** The kept sign is sent in the offline upload under its schedule. */
	@Test
	public void keptSignIsUploaded() throws Exception {
		Activity plan = signedPlan();
		SignAbandonQdUtil.getInstance().upDateOutLineData(new OutLineDao(plan).selectedAllData(), plan);
		JSONArray sent = new JSONArray(app.request("phone/off-line/syn-sign").fields.get("syn_data|json"));
		assertEquals(1, sent.length());
		assertEquals("901", sent.getJSONObject(0).getString("data_id"));
		assertEquals(1, sent.getJSONObject(0).getJSONArray("dataSignList").length());
	}

	/** A schedule signed in and out is sent once in the offline upload, with both its signs. */
	@Test
	public void signInAndOutAreUploadedOnce() throws Exception {
		Activity plan = signedPlan();
		OutLineDao dao = new OutLineDao(plan);
		HashMap<String, Object> out = new HashMap<String, Object>(dao.selectedAllData().get(0));
		out.put("operation", "2");
		dao.insertData(out);
		SignAbandonQdUtil.getInstance().upDateOutLineData(dao.selectedAllData(), plan);
		JSONArray sent = new JSONArray(app.request("phone/off-line/syn-sign").fields.get("syn_data|json"));
		assertEquals(1, sent.length());
		assertEquals("901", sent.getJSONObject(0).getString("data_id"));
		assertEquals(2, sent.getJSONObject(0).getJSONArray("dataSignList").length());
	}

	/** A day later the unsent day is listed among the offline records and opens with its signed schedule. */
	@Test
	public void unsentDayIsListedAndShown() throws Exception {
		signedPlan();
		SQLiteDatabase db = new DBhelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("UPDATE sign SET plan_time = plan_time - 86400");
		db.execSQL("UPDATE schedule SET plan_time = plan_time - 86400");
		db.close();
		String[] day = new SimpleDateFormat("yyyy-MM-dd").format(new Date((Utility.dateToStamp() - 86400L) * 1000)).split("-");

		Activity records = app.start(new Intent(RuntimeEnvironment.getApplication(), OutLineActivity.class));
		assertTrue(app.texts(records).containsAll(java.util.Arrays.asList(day[0] + "年", day[1], day[2] + "日")));
		app.clickItem((ListView) records.findViewById(R.id.listview_out), 0);
		Activity shown = app.next(records);
		assertEquals(ShowTaskPlanActivity.class, shown.getClass());
		assertTrue(app.texts(shown).containsAll(java.util.Arrays.asList(day[0] + "年" + day[1] + "月" + day[2] + "日",
				"共1个行程", "拜访张主任", "离线签到任务当天未及时上传,导致同步失败")));
		assertTrue(app.texts(shown).stream().anyMatch(t -> t.startsWith("拜访开始 ")));
	}

	/** With no unsent day the offline records show their no-data view. */
	@Test
	public void noUnsentDayShowsNoData() throws Exception {
		app.start(app.login());
		Activity records = app.start(new Intent(RuntimeEnvironment.getApplication(), OutLineActivity.class));
		assertEquals(android.view.View.VISIBLE, records.findViewById(R.id.ll_nodata).getVisibility());
	}

	/** The offline-tasks prompt (home's offline check opens it) leads to the offline plan, and closes by itself when the network is back. */
	@Test
	public void offlinePromptLeadsToThePlanOrClosesOnReconnect() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, FiveDialogActivity.class));
		Activity prompt = app.next(home);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals(MyTaskPlanActivity.class.getName(), app.nextIntent(prompt).getComponent().getClassName());
		assertTrue(prompt.isFinishing());

		home.startActivity(new Intent(home, FiveDialogActivity.class));
		Activity again = app.next(home);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) again.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI,
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		again.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(app.waitFor(again::isFinishing));
	}
}
