package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The forms a visit task's execution screen opens: the template's visit content (TaskVisitContentActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskFormsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	private Activity openContent() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> title = new HashMap<String, Object>();
		title.put("task_template_title_id", "30");
		title.put("title", "拜访小结");
		StartActivityManager.startTaskVisitContentActivity(home, title, "51", "701", false);
		Activity content = app.next(home);
		assertTrue(app.waitForText(content, "A、介绍新品"));
		return content;
	}

	/** The template's options show as text, an input and boxes; saving sends the input and the checked boxes. */
	@Test
	public void visitContentShowsOptionsAndSavesThem() throws Exception {
		Activity content = openContent();
		assertEquals("30", app.request("phone/task-template/option-list").fields.get("task_template_title_id"));
		assertTrue(app.texts(content).contains("拜访小结"));
		assertTrue(app.texts(content).contains("请按顺序填写"));
		LinearLayout rows = content.findViewById(R.id.ll_task_visit_content);
		EditText input = rows.getChildAt(1).findViewById(R.id.ed_visit_content);
		input.setText("反馈良好");
		app.click(content, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task-template/save");
		assertEquals("701", save.fields.get("task_id"));
		assertEquals("51", save.fields.get("doctor_id"));
		JSONArray options = new JSONArray(save.fields.get("json|option_list"));
		assertEquals(2, options.length());
		assertEquals("反馈良好", options.getJSONObject(0).getString("text"));
		assertEquals("33", options.getJSONObject(1).getString("task_template_option_id"));
		assertTrue(app.waitFor(() -> content.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(content).getResultCode());
	}

	/** An empty required input stops the save with its name. */
	@Test
	public void emptyRequiredInputIsRefused() throws Exception {
		Activity content = openContent();
		app.click(content, R.id.btn_ok);
		assertEquals("请填写客户反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task-template/save")));
	}
}
