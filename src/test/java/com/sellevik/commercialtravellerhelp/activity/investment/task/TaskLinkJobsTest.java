/*
 * Tests four screens reached from a client or a score record. Each is started over the home screen
 * with ids in its intent. Each waits for its loaded text and checks the id in the load request;
 * the flows that save then check the save request and what the screen hands back. Two save flows
 * hand back score_record_id 99 although 98 went in, so the returned id is not simply the intent
 * value echoed back.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestorDetailsActivity;

import backend.BackendServer;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A client's linked terminals (LinkClientActivity); a score's department head counts (KsSizeActivity), strengths and plan (ChangeActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskLinkJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/** The linked terminals show with their state; a tapped one opens its details. */
	@Test
	public void linkedTerminalsShowAndOpen() throws Exception {
		// One linked terminal with control 1, registered before the screen starts.
		app.answer("src/phone/client/superior-list", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"superiorList\":[{\"client_id\":\"12\","
				+ "\"name\":\"康乐分店\",\"level\":\"A级\",\"location\":\"杭州\",\"address\":\"西湖路1号\",\"charge_realname\":\"张三\","
				+ "\"status\":\"2\",\"control\":\"1\"}]}}");
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, LinkClientActivity.class);
		intent.putExtra("client_id", "11");
		Activity links = app.start(intent);
		assertTrue(app.waitForText(links, "康乐分店"));
		assertEquals("11", app.request("phone/client/superior-list").fields.get("client_id"));
		// location and address are joined with a space into one line.
		assertTrue(app.texts(links).contains("杭州 西湖路1号"));
		assertTrue(app.texts(links).contains("张三"));
		app.clickItem((ListView) links.findViewById(R.id.lv_link), 0);
		Intent detail = app.nextIntent(links);
		assertEquals(InvestorDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The tapped row opens investor details with the row's own client id 12 and control 1, not
		// the screen's client 11.
		assertEquals("12", detail.getStringExtra("client_id"));
		assertEquals("1", detail.getStringExtra("control"));
	}

	/** The departments show their counts; all zero is refused; a count entered is sent with the score's data and the record id handed back. */
	@Test
	public void departmentCountsAreSaved() throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, KsSizeActivity.class);
		intent.putExtra("score_record_id", "98");
		intent.putExtra("execute_role_id", "3001");
		intent.putExtra("task_id", "701");
		intent.putExtra("client_id", "11");
		Activity sizes = app.start(intent);
		assertTrue(app.waitForText(sizes, "外科"));
		assertEquals("98", app.request("phone/score/department-list").fields.get("score_record_id"));
		// While every department count is still zero, save is refused with a toast.
		app.click(sizes, R.id.btn_ok);
		assertEquals("请填写科室人数", ShadowToast.getTextOfLatestToast());
		// The counts sit in rows added to ll_addview_ks; the second row, index 1, is edited.
		ViewGroup rows = sizes.findViewById(R.id.ll_addview_ks);
		((EditText) rows.getChildAt(1).findViewById(R.id.ed_value)).setText("12");
		app.click(sizes, R.id.btn_ok);
		BackendServer.Request edit = app.request("phone/score/question-department-edit");
		// The execute_role_id from the intent is sent as charge_role_id.
		assertEquals("3001", edit.fields.get("charge_role_id"));
		JSONArray counts = new JSONArray(edit.fields.get("json|department"));
		// The edited row is department 72 with count 12. The array keeps the row order, so the
		// edit stays at index 1.
		assertEquals("72", counts.getJSONObject(1).getString("score_department_id"));
		assertEquals("12", counts.getJSONObject(1).getString("count"));
		assertTrue(app.waitFor(() -> sizes.isFinishing()));
		assertEquals("99", shadowOf(sizes).getResultIntent().getStringExtra("score_record_id"));
	}

	/**
	 * Opens ChangeActivity in one of its modes by the integer type extra: here 1 gives the
	 * strengths step and 3 the action plan. The same record, task and client ids go with each.
	 */
	private Activity openChange(Activity from, int type) throws Exception {
		Intent intent = new Intent(from, ChangeActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("score_record_id", "98");
		intent.putExtra("task_id", "701");
		intent.putExtra("client_id", "11");
		return app.start(intent);
	}

	/** The strengths step shows the record's text and leads to the chances step, which sends both; the result closes both steps. */
	@Test
	public void strengthsAndChancesAreSentTogether() throws Exception {
		Activity strengths = openChange(app.start(app.login()), 1);
		// The record's stored text 陈列整齐 is shown before any edit.
		assertTrue(app.waitForText(strengths, "陈列整齐"));
		app.type(strengths, R.id.ed_hint, "陈列整齐，库存足");
		// tv_submit on the strengths step sends nothing itself. It opens the chances step, which
		// carries the typed strengths along.
		app.click(strengths, R.id.tv_submit);
		Activity chances = app.next(strengths);
		assertTrue(app.waitForText(chances, "可加新品"));
		// The chances step sends both texts in one advantage-edit request.
		app.click(chances, R.id.tv_submit);
		BackendServer.Request edit = app.request("phone/score/advantage-edit");
		assertEquals("陈列整齐，库存足", edit.fields.get("advantage"));
		assertEquals("可加新品", edit.fields.get("chance"));
		assertEquals("701", edit.fields.get("task_id"));
		assertTrue(app.waitFor(() -> chances.isFinishing()));
		// The chances step's result is handed to the strengths step, which then finishes too and
		// passes on score_record_id 99.
		app.deliverResult(chances, strengths);
		assertTrue(strengths.isFinishing());
		assertEquals("99", shadowOf(strengths).getResultIntent().getStringExtra("score_record_id"));
	}

	/** The action plan is saved from the title's button. */
	@Test
	public void actionPlanIsSaved() throws Exception {
		Activity plan = openChange(app.start(app.login()), 3);
		assertTrue(app.waitForText(plan, "下周补货"));
		app.type(plan, R.id.ed_hint, "下周补货两箱");
		// In the plan mode the save is btn_ok in the title bar, not tv_submit.
		app.click(plan, R.id.btn_ok);
		assertEquals("下周补货两箱", app.request("phone/score/action-plan-edit").fields.get("action_plan"));
		assertTrue(app.waitFor(() -> plan.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
	}
}
