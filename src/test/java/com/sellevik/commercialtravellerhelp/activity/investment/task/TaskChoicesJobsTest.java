package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONArray;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The small choices a task's screens open: visit type (SelectVisitTypeActivity), visit matters (VisitThingsActivity), talk record / assessment (TalkAndReachActivity), a doctor's labels (ClientLabActivity), the reward grade (ExplainRewordActivity), the visit steps' scores (TaskXfScoreActivity), uploaded papers (ApprpvePhotoActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskChoicesJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/** Picking the other visit type sends it for the task; going back hands the pick to the caller. */
	@Test
	public void visitTypeIsSentAndHandedBack() throws Exception {
		Activity home = app.start(app.login());
		Bundle bundle = new Bundle();
		bundle.putString("feature", "1");
		bundle.putString("task_features_one_text", "面访");
		bundle.putString("task_features_two_text", "电话");
		bundle.putString("task_id", "701");
		// Request code 7. The pick is read from this screen's own result intent, not delivered to
		// home.
		StartActivityManager.startSelectVisitType(home, bundle, 7);
		Activity type = app.next(home);
		assertTrue(app.texts(type).contains("电话"));
		// The second choice must send feature "2" for task 701 as soon as it is tapped, before the
		// screen is left.
		app.click(type, R.id.ll_select2);
		BackendServer.Request edit = app.request("phone/task/task-feature-edit");
		assertEquals("701", edit.fields.get("task_id"));
		assertEquals("2", edit.fields.get("feature"));
		// The result is only checked after going back. It carries the picked type's text, not its
		// number.
		type.onBackPressed();
		Bundle result = shadowOf(type).getResultIntent().getBundleExtra("bundle");
		assertEquals(1, result.getInt("is_open_task_features"));
		assertEquals("电话", result.getString("is_open_task_features_txt"));
	}

	private Activity openMatters(Activity home) throws Exception {
		ArrayList<HashMap<String, Object>> matters = new ArrayList<HashMap<String, Object>>();
		for (String text : new String[] { "送样品", "收集反馈" }) {
			HashMap<String, Object> matter = new HashMap<String, Object>();
			matter.put("text", text);
			matters.add(matter);
		}
		// what sign-in's access switch keeps from the server's dropdowns
		CtHelpApplication.getInstance().setTaskMatterOption(matters);
		// The options are set on the application beforehand, since the screen lists them from
		// there rather than asking the server.
		Intent intent = new Intent(home, VisitThingsActivity.class);
		// An empty map, so the only matter sent is the one tapped below.
		intent.putExtra("map", new HashMap<String, Object>());
		intent.putExtra("taskId", "701");
		Activity things = app.start(intent);
		assertTrue(app.texts(things).contains("收集反馈"));
		return things;
	}

	/** The matters picked are sent for the task and handed back with their count; none picked is refused. */
	@Test
	public void visitMattersAreSentAndHandedBack() throws Exception {
		Activity things = openMatters(app.start(app.login()));
		// Nothing is picked yet, so this must be refused with a toast.
		app.click(things, R.id.btn_ok);
		assertEquals("请选择拜访事项", ShadowToast.getTextOfLatestToast());
		ListView list = things.findViewById(R.id.listview_things);
		// Row 1 follows the order of the options built above, so it is "收集反馈". The matters are
		// sent as a JSON array of their texts.
		app.click(list.getChildAt(1).findViewById(R.id.ll_select));
		app.click(things, R.id.btn_ok);
		assertEquals("[\"收集反馈\"]", app.request("phone/task/matter-edit").fields.get("json|matter"));
		// The screen closes only after the save is answered, so the test waits.
		assertTrue(app.waitFor(() -> things.isFinishing()));
		// count is the number of matters picked, here 1.
		assertEquals(1, shadowOf(things).getResultIntent().getIntExtra("count", 0));
	}

	/** The talk record shows what was written and hands back the edit; an empty one is refused. */
	@Test
	public void talkRecordIsHandedBackAndEmptyRefused() throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, TalkAndReachActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("talk_record", "谈了进货");
		Activity talk = app.start(intent);
		assertTrue(app.texts(talk).contains("谈了进货"));
		// Clearing the text must be refused, even though the screen opened with a record.
		app.type(talk, R.id.ed_hint, "");
		app.click(talk, R.id.btn_ok);
		assertEquals("请填写", ShadowToast.getTextOfLatestToast());
		app.type(talk, R.id.ed_hint, "谈了进货和陈列");
		app.click(talk, R.id.btn_ok);
		assertTrue(talk.isFinishing());
		// The result key is spelled "contant".
		assertEquals("谈了进货和陈列", shadowOf(talk).getResultIntent().getStringExtra("contant"));
	}

	/** A doctor's labels (as the visit object opens them) show their options; a required one unpicked is refused; picked, they are saved. */
	@Test
	public void doctorLabelsArePickedAndSaved() throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, ClientLabActivity.class);
		// client_id is sent as data_id for the options, and client_type is echoed in the save.
		intent.putExtra("class", "2");
		intent.putExtra("client_id", "51");
		intent.putExtra("client_type", "5");
		Activity labels = app.start(intent);
		assertTrue(app.waitForText(labels, "处方意愿(*必填)"));
		assertEquals("51", app.request("phone/task/client-label-options-list").fields.get("data_id"));
		assertTrue(app.texts(labels).contains("省级"));
		// A required label is still unpicked, so this must be refused.
		app.click(labels, R.id.btn_ok);
		assertEquals("您还有必填项未选择", ShadowToast.getTextOfLatestToast());
		app.click(labels, R.id.ll_click_item);
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listview_lab);
		// A list inside a dialog has no child rows under Robolectric until populateItems lays them
		// out. Without it, getChildAt(0) is null.
		shadowOf(options).populateItems();
		app.click(options.getChildAt(0).findViewById(R.id.ll_item));
		// The picked option's text replaces the placeholder on the label's row.
		assertTrue(app.texts(labels).contains("强"));
		app.click(labels, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/client-label-save");
		assertEquals("5", save.fields.get("client_type"));
		JSONArray picks = new JSONArray(save.fields.get("json|client_label_task"));
		// 811 comes from the tap. 821 is sent without any tap here, so it comes from the loaded
		// options.
		assertEquals("811", picks.getJSONObject(0).getString("client_label_options_id"));
		assertEquals("821", picks.getJSONObject(1).getString("client_label_options_id"));
		assertTrue(app.waitFor(() -> labels.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
	}

	/** No grade picked is refused; a tapped grade's text picks it and is handed back. */
	@Test
	public void rewardGradeIsHandedBack() throws Exception {
		Activity home = app.start(app.login());
		Activity reward = app.start(new Intent(home, ExplainRewordActivity.class));
		app.click(reward, R.id.btn_ok);
		assertEquals("请选择...", ShadowToast.getTextOfLatestToast());
		// Tapping the grade's text is enough to pick it. Its text, "2分", is what is handed back.
		app.click(reward, R.id.tv_lf);
		app.click(reward, R.id.btn_ok);
		assertTrue(reward.isFinishing());
		assertEquals("2分", shadowOf(reward).getResultIntent().getStringExtra("reword"));
	}

	/** The steps show their scores; an unscored step is refused; scored, the average shows and the scores are sent. */
	@Test
	public void visitStepScoresAreSent() throws Exception {
		Activity home = app.start(app.login());
		// The arguments are: not view-only, task 701, and "1.5". The screen still shows "3.0分"
		// before any rating is set.
		StartActivityManager.startTaskXfScoreActivity(home, false, "701", "1.5");
		Activity score = app.next(home);
		assertTrue(app.waitForText(score, "收尾"));
		assertTrue(app.texts(score).contains("3.0分"));
		app.click(score, R.id.btn_ok);
		assertEquals("请保存完整", ShadowToast.getTextOfLatestToast());
		ViewGroup steps = score.findViewById(R.id.ll_socre_list);
		((RatingBar) steps.getChildAt(0).findViewById(R.id.score_pf)).setRating(4);
		// Setting the first step to 4 moves the shown average to 3.5. The same text is handed back
		// below.
		assertTrue(app.texts(score).contains("3.5"));
		app.click(score, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/synergy-score");
		assertEquals("701", save.fields.get("task_id"));
		JSONArray scores = new JSONArray(save.fields.get("json|synergy_score"));
		assertEquals("开场", scores.getJSONObject(0).getString("text"));
		// A rating is sent as float text, so 4 is sent as "4.0".
		assertEquals("4.0", scores.getJSONObject(0).getString("synergy_score"));
		assertTrue(app.waitFor(() -> score.isFinishing()));
		assertEquals("3.5", shadowOf(score).getResultIntent().getStringExtra("synergy_score"));
	}

	/** The uploaded papers list their files; with none it says so. */
	@Test
	public void uploadedPapersShowOrSayNone() throws Exception {
		Activity home = app.start(app.login());
		ArrayList<HashMap<String, Object>> files = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> file = new HashMap<String, Object>();
		// The file's type "4" is the same as the type the screen is opened with, so its heading
		// shows.
		file.put("file_scene", "2");
		file.put("file_type", "4");
		file.put("description", "经营许可证.pdf");
		file.put("file_path", "a/license.pdf");
		files.add(file);
		StartActivityManager.startApprovePhotoActivity(home, files, "4");
		Activity papers = app.next(home);
		assertTrue(app.texts(papers).contains("药品经营许可证"));
		assertTrue(app.texts(papers).contains("经营许可证.pdf"));
		// With an empty list only the toast is checked.
		StartActivityManager.startApprovePhotoActivity(home, new ArrayList<HashMap<String, Object>>(), "3");
		app.next(home);
		assertEquals("无上传文件", ShadowToast.getTextOfLatestToast());
	}
}
