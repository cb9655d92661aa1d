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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Visit routes (巡店拜访, AddTodayWorkActivity -> SelectLineActivity -> a route): editing a route. */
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
		assertTrue(app.texts(route).contains("城东线线路(1家)"));
		assertTrue(app.texts(route).contains("康乐大药房(A)"));
		app.click(route, R.id.btn_ok);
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
		assertEquals("[\"11\"]", save.fields.get("client_list"));
		assertEquals("91", save.fields.get("task_course_id"));
		assertTrue(app.waitFor(() -> edit.isFinishing()));
	}
}
