package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONArray;
import org.json.JSONObject;
import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.view.ViewGroup;
import com.sellevik.commercialtravellerhelp.activity.visit.CalendarShowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Visit routes (巡店拜访, AddTodayWorkActivity or HospitalHomeListActivity's menu -> SelectLineActivity -> a route). */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	/**
	 * A route's clients (EditLineNeiActivity, as SelectLineActivity's route name opens it), then 编辑 and 保存: the
	 * name is required, then the route is saved with its clients.
	 */
	@Test
	public void editingARouteNeedsANameThenSavesIt() throws Exception {
		app.login();
		HashMap<String, Object> client = new HashMap<String, Object>();
		client.put("client_id", "11");
		client.put("name", "康乐大药房");
		client.put("level", "A");
		Activity route = app.start(new Intent(RuntimeEnvironment.getApplication(), EditLineNeiActivity.class)
				.putExtra("clientList", new ArrayList<HashMap<String, Object>>(Arrays.asList(client)))
				.putExtra("task_course_id", "91").putExtra("name", "城东线").putExtra("position", 0));
		// The header's count is the size of the clientList passed in.
		assertTrue(app.texts(route).contains("城东线线路(1家)"));
		assertTrue(app.texts(route).contains("康乐大药房(A)"));
		app.click(route, R.id.btn_ok);
		// This 确定 opens the edit screen, whose own 确定 opens the name dialog.
		Activity edit = app.next(route);
		app.click(edit, R.id.btn_ok);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.ed_line_name)).setText("");
		app.click(dialog.findViewById(R.id.btn_submit));
		assertEquals("路线名称不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.ed_line_name)).setText("城东新线");
		app.click(dialog.findViewById(R.id.btn_submit));
		BackendServer.Request save = app.request("phone/task/course-edit");
		assertEquals("城东新线", save.fields.get("name"));
		// client_list is a JSON array of client ids.
		assertEquals("[\"11\"]", save.fields.get("client_list"));
		assertEquals("91", save.fields.get("task_course_id"));
		// The save reply arrives later, so finishing is waited for rather than checked at once.
		assertTrue(app.waitFor(() -> edit.isFinishing()));
	}

	/** The row of the route list whose name starts with the text. */
	private View routeRow(Activity lines, String name) {
		// Only rendered children are searched, so a route outside them makes this throw.
		ViewGroup list = lines.findViewById(R.id.listview_line);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
			if (tv != null && tv.getText().toString().startsWith(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no route " + name);
	}

	/**
	 * The route list (HospitalHomeListActivity's 巡店拜访 opens it with no extras): the user's routes, then the
	 * recommended ones under their header; 加入拜访 on a route, then dates in the calendar, adds a visit to each of
	 * the route's clients on each date.
	 */
	@Test
	public void routesListThenJoiningOneSchedulesItsClients() throws Exception {
		app.login();
		Activity lines = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectLineActivity.class));
		// The recommended route comes from its own request, so the user's routes showing does not
		// mean it has arrived.
		assertTrue(app.waitForText(lines, "推荐城西线(共1家点击查看)"));
		assertTrue(app.texts(lines).contains("城东线(共1家点击查看)"));
		assertTrue(app.texts(routeRow(lines, "推荐城西线")).contains("推荐路线"));
		assertEquals("1", app.request("phone/task/course-page").fields.get("class"));
		app.click(routeRow(lines, "城东线").findViewById(R.id.tv_join));
		// nextIntent reads the calendar intent without running it. The picked dates are fed back
		// directly with receiveResult.
		Intent calendar = app.nextIntent(lines);
		assertEquals(CalendarShowActivity.class.getName(), calendar.getComponent().getClassName());
		HashMap<String, Object> dates = new HashMap<String, Object>();
		// The map's keys are the picked dates.
		dates.put("2026-12-20", "");
		shadowOf(lines).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("map", dates));
		BackendServer.Request add = app.request("phone/task/batch-add");
		assertEquals("91", add.fields.get("task_course_id"));
		// json|client holds one entry per date, each with that date's clientList.
		JSONObject day = new JSONArray(add.fields.get("json|client")).getJSONObject(0);
		assertEquals("2026-12-20", day.getString("date"));
		assertEquals("11", day.getJSONArray("clientList").getJSONObject(0).getString("client_id"));
		assertTrue(app.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** With no routes (the server's refusal) and no recommendations: its message, and the empty view. */
	@Test
	public void noRoutesShowTheMessageAndTheEmptyView() throws Exception {
		app.login();
		// A status "1" reply is a refusal: its msg is toasted. The empty view shows only because
		// the recommendations are empty too.
		app.answer("src/phone/task/course-page", "{\"status\":\"1\",\"msg\":\"暂无路线数据\",\"data\":{}}");
		app.answer("src/phone/task/course-recommend", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"clientList\":[]}}");
		Activity lines = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectLineActivity.class));
		assertTrue(app.waitForText(lines, "暂无路线"));
		assertEquals("暂无路线数据", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Deleting a route (SelectLineActivity's 编辑路线, EditeLineActivity): one is required, then after the confirm the
	 * ticked route is deleted and the route list asks for its routes again.
	 */
	@Test
	public void deletingARouteNeedsOneThenDeletesItAndReloadsTheList() throws Exception {
		app.login();
		Activity lines = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectLineActivity.class));
		assertTrue(app.waitForText(lines, "城东线(共1家点击查看)"));
		app.click(lines, R.id.ll_edit);
		Activity edit = app.next(lines);
		assertEquals(EditeLineActivity.class, edit.getClass());
		assertTrue(app.waitForText(edit, "城东线(1家)"));
		app.click(edit, R.id.ll_delete);
		// Deleting with nothing ticked only toasts; no course-del is sent.
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());
		ViewGroup list = edit.findViewById(R.id.listview_line);
		// Child 1 is the row ticked here; its route id 91 is what course-del sends.
		app.click(list.getChildAt(1).findViewById(R.id.ll_line_click));
		app.click(edit, R.id.ll_delete);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		assertEquals("91", app.request("phone/task/course-del").fields.get("task_course_id"));
		assertTrue(app.waitFor(() -> edit.isFinishing()));
		// The count is taken before the result is handed back, so the wait below needs a new
		// course-page request and not one left over from the first load.
		int asked = (int) app.requests().stream().filter(r -> r.path.endsWith("phone/task/course-page")).count();
		app.deliverResult(edit, lines);
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/task/course-page")).count() > asked));
	}

	/**
	 * Adding clients to a route (EditLineNeiActivity's edit mode, its 添加 opens AddClientActivity): the clients not
	 * yet on the route are listed; the ticked ones join the route, whose save sends them for sorting.
	 */
	@Test
	public void addingClientsListsThoseNotOnTheRouteAndSavesTheTickedOnes() throws Exception {
		app.login();
		app.answer("src/phone/task/client-page", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"pageCount\":\"1\",\"clientPage\":["
				+ "{\"client_id\":\"11\",\"name\":\"康乐大药房\",\"level\":\"A\",\"location\":\"北京市\",\"address\":\"长安街1号\"},"
				+ "{\"client_id\":\"12\",\"name\":\"济民药店\",\"level\":\"B\",\"location\":\"北京市\",\"address\":\"西单2号\"}]}}");
		HashMap<String, Object> client = new HashMap<String, Object>();
		client.put("client_id", "11");
		client.put("name", "康乐大药房");
		client.put("level", "A");
		Activity route = app.start(new Intent(RuntimeEnvironment.getApplication(), EditLineNeiActivity.class)
				.putExtra("clientList", new ArrayList<HashMap<String, Object>>(Arrays.asList(client)))
				.putExtra("task_course_id", "91").putExtra("name", "城东线").putExtra("is_edit", true).putExtra("position", 0));
		app.click(route, R.id.ll_add);
		Activity add = app.next(route);
		assertEquals(AddClientActivity.class, add.getClass());
		assertTrue(app.waitForText(add, "济民药店(B)"));
		// A client already on the route is left out of the add list.
		assertTrue(!app.texts(add).contains("康乐大药房(A)"));
		ViewGroup list = add.findViewById(R.id.lv_client);
		app.click(list.getChildAt(1).findViewById(R.id.ll_click_otc_client));
		app.click(add, R.id.btn_ok);
		app.deliverResult(add, route);
		assertTrue(app.texts(route).contains("济民药店(B)"));
		app.click(route, R.id.btn_ok);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_line_name)).setText("城东线");
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		// Saving an edited route sends the old and new clients to course-client-sort, in route
		// order.
		assertEquals("[\"11\",\"12\"]", app.request("phone/task/course-client-sort").fields.get("client_list"));
	}
}
