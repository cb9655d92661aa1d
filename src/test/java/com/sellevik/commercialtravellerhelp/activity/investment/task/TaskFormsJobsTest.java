/*
 * Opens each form on a visit task's path directly, through StartActivityManager or an explicit
 * intent after login, and checks what the form loads, refuses and saves. openContent, openObject
 * and openQuestions build only the HashMap extras their screen reads, launch it from home, and
 * wait for text from its answer. That wait ensures the screen's load request is already recorded
 * before a test reads it. Refusal tests press OK on an unfilled form, then scan every recorded
 * request to confirm that no save went out. Success tests read the save's fields and check that
 * the form finished with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The forms a visit task's execution screen opens: the doctor choice (TaskDoctorSelectedActivity), the visit object (TaskVisitObjectActivity), the template's visit content (TaskVisitContentActivity) questionnaire (TaskQuestionActivity) and promoted attachments (ZsAttachmentActivity). */
@RunWith(RobolectricTestRunner.class)
public class TaskFormsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	private Activity openContent() throws Exception {
		Activity home = app.start(app.login());
		// Only the title id 30 and its title are supplied; the form's options then come from the
		// option-list answer for that title.
		HashMap<String, Object> title = new HashMap<String, Object>();
		title.put("task_template_title_id", "30");
		title.put("title", "拜访小结");
		// Doctor 51 and task 701 passed here are the values the save later reports.
		StartActivityManager.startTaskVisitContentActivity(home, title, "51", "701", false);
		Activity content = app.next(home);
		// Waiting for the first option's text ensures the rows are built before the test indexes
		// into ll_task_visit_content.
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
		// Row 1 is the input row and row 0 is the plain-text option, so this index depends on the
		// order of options in the answer.
		EditText input = rows.getChildAt(1).findViewById(R.id.ed_visit_content);
		// setText writes straight into the EditText instead of going through app.type.
		input.setText("反馈良好");
		app.click(content, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task-template/save");
		assertEquals("701", save.fields.get("task_id"));
		assertEquals("51", save.fields.get("doctor_id"));
		JSONArray options = new JSONArray(save.fields.get("json|option_list"));
		// Exactly two entries are sent, in row order: first the input with its typed text, then
		// box 33.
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
		// The toast names the empty input's label, which shows the required check runs before the
		// save request is built.
		assertEquals("请填写客户反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task-template/save")));
	}

	private Activity openObject() throws Exception {
		Activity home = app.start(app.login());
		// The doctor map carries what the form reads: an id, a name, a visit_content, and a
		// goodsList with one goods marked is_selected 1.
		HashMap<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "8");
		goods.put("name", "维生素片");
		goods.put("name_spec", "维生素片 100片");
		goods.put("is_selected", "1");
		ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
		goodsList.add(goods);
		HashMap<String, Object> doctor = new HashMap<String, Object>();
		doctor.put("doctor_id", "51");
		doctor.put("name", "王医生");
		doctor.put("visit_content", "沟通了新品");
		doctor.put("goodsList", goodsList);
		HashMap<String, Object> show = new HashMap<String, Object>();
		// The show map sets is_show and is_required to 1 and is passed as the launcher's last
		// argument.
		show.put("is_show", "1");
		show.put("is_required", "1");
		// Template 9 passed here is what title-list later carries as task_template_id.
		StartActivityManager.startTaskVisitObjectActivity2(home, doctor, "701", "11", "内科", false, "9", false, show);
		Activity object = app.next(home);
		assertTrue(app.waitForText(object, "新品说明书"));
		return object;
	}

	/** The visit object shows the doctor's goods, remark, template titles and attachments; a title opens its content form; saving sends the visit. */
	@Test
	public void visitObjectShowsTheVisitAndSavesIt() throws Exception {
		Activity object = openObject();
		BackendServer.Request titles = app.request("phone/task-template/title-list");
		assertEquals("9", titles.fields.get("task_template_id"));
		// The selected goods id 8 from the doctor map is sent along with the title request.
		assertEquals("8", titles.fields.get("dot|goods_id"));
		assertTrue(app.waitForText(object, "已填1项"));
		assertTrue(app.texts(object).contains("维生素片"));
		assertTrue(app.texts(object).contains("沟通了新品"));
		assertTrue(app.texts(object).contains("介绍新品"));
		// findViewById returns the first title row. Its launch is captured rather than started, so
		// the test stays on the visit object.
		app.click(object.findViewById(R.id.ll_task_title_item));
		Intent content = app.nextIntent(object);
		assertEquals(TaskVisitContentActivity.class.getName(), content.getComponent().getClassName());
		// titleInfo is the serialized title map, and it carries title id 30.
		assertEquals("30", ((HashMap<?, ?>) content.getSerializableExtra("titleInfo")).get("task_template_title_id"));
		app.click(object, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/doctor-actual-visit");
		assertEquals("701", save.fields.get("task_id"));
		assertEquals("51", save.fields.get("doctor_id"));
		assertEquals("8", save.fields.get("dot|goods_id"));
		// visit_content is sent exactly as it was given in the doctor map, because nothing was
		// typed on this screen.
		assertEquals("沟通了新品", save.fields.get("visit_content"));
		assertTrue(app.waitFor(() -> object.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(object).getResultCode());
	}

	/** A template whose titles are not all filled refuses the save with the server's text. */
	@Test
	public void visitObjectWithUnfilledTemplateIsRefused() throws Exception {
		// A title-list answer with is_required 0 and a required_text makes the save refuse with
		// that text. It must be registered before openObject, which loads the list.
		app.answer("src/phone/task-template/title-list", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"statement\":"
				+ "{\"is_required\":\"0\",\"required_text\":\"请填写拜访小结\"},\"taskTemplateTitleList\":"
				+ "[{\"task_template_title_id\":\"30\",\"title\":\"拜访小结\",\"selected_text\":\"未填\",\"is_selected\":\"0\"}]}}");
		Activity object = openObject();
		assertTrue(app.waitForText(object, "未填"));
		app.click(object, R.id.btn_ok);
		assertEquals("请填写拜访小结", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task/doctor-actual-visit")));
	}

	private Activity openQuestions() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Object> title = new HashMap<String, Object>();
		title.put("task_template_title_id", "60");
		// Only the title id 60 is passed here. The save still reports task_template_id 9, so that
		// value does not come from this map.
		StartActivityManager.startZSTaskVisitContentActivity(home, title, "51", "701", false);
		Activity questions = app.next(home);
		assertTrue(app.waitForText(questions, "未处方"));
		return questions;
	}

	/** The questionnaire shows its questions; the picked option and the preselected one are saved. */
	@Test
	public void questionnaireShowsQuestionsAndSavesPicks() throws Exception {
		Activity questions = openQuestions();
		assertEquals("60", app.request("phone/task-template/question-option-list").fields.get("task_template_title_id"));
		assertTrue(app.texts(questions).contains("医生是否处方"));
		assertTrue(app.texts(questions).contains("价格"));
		// Reaches the first question's ListView inside ll_addview, then clicks its second row. The
		// picked option 612 and the preselected option 621 must both appear in the save.
		ListView first = ((ViewGroup) ((ViewGroup) questions.findViewById(R.id.ll_addview)).getChildAt(0)).findViewById(R.id.slv);
		app.click(first.getChildAt(1).findViewById(R.id.ll_click));
		app.click(questions, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task-template/question-save");
		assertEquals("701", save.fields.get("task_id"));
		assertEquals("9", save.fields.get("task_template_id"));
		String picks = save.fields.get("json|question_option_list");
		// The JSON string is passed as the assertion message, so a failure prints what was
		// actually sent.
		assertTrue(picks, picks.contains("\"task_template_question_option_id\":\"612\""));
		assertTrue(picks, picks.contains("\"task_template_question_option_id\":\"621\""));
		assertTrue(app.waitFor(() -> questions.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
	}

	/** A required question left unanswered stops the save. */
	@Test
	public void unansweredRequiredQuestionIsRefused() throws Exception {
		Activity questions = openQuestions();
		app.click(questions, R.id.btn_ok);
		assertEquals("请选择完整", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task-template/question-save")));
	}

	/** The doctor choice lists the client's departments and doctors; a doctor opens his visit with the task's data. */
	@Test
	public void doctorChoiceListsDoctorsAndOpensTheVisit() throws Exception {
		Activity home = app.start(app.login());
		// These extras are what the task screen passes. real_relation_ids 50 goes out as
		// dot|selected_doctor_id in the department-list request.
		Intent intent = new Intent(home, TaskDoctorSelectedActivity.class);
		intent.putExtra("taskTemplateType", "1");
		intent.putExtra("task_id", "701");
		intent.putExtra("isYb", false);
		intent.putExtra("task_template_id", "9");
		intent.putExtra("client_id", "11");
		intent.putExtra("real_relation_ids", "50");
		Activity choice = app.start(intent);
		assertTrue(app.waitForText(choice, "王医生"));
		BackendServer.Request list = app.request("phone/task/client-department-list");
		assertEquals("701", list.fields.get("task_id"));
		assertEquals("50", list.fields.get("dot|selected_doctor_id"));
		assertTrue(app.texts(choice).contains("内科"));
		assertTrue(app.texts(choice).contains("主任"));
		ViewGroup doctors = choice.findViewById(R.id.out_hospital_visit_department_list_item_doc_infos);
		app.click(doctors.getChildAt(0));
		Intent visit = app.nextIntent(choice);
		// docInfo is the doctor's serialized row. The department name and template id travel with
		// it, so the visit can ask for its titles.
		assertEquals("51", ((HashMap<?, ?>) visit.getSerializableExtra("docInfo")).get("doctor_id"));
		assertEquals("内科", visit.getStringExtra("department_name"));
		assertEquals("9", visit.getStringExtra("task_template_id"));
		assertEquals(ZsTaskVisitObjectActivity.class.getName(), visit.getComponent().getClassName());
	}

	/** The visit's promotion row opens the goods' attachments; none ticked is refused; the ticked one is saved for the doctor. */
	@Test
	public void attachmentsAreTickedAndSaved() throws Exception {
		Activity object = openObject();
		// ll_tgcp is the visit object's promotion row, and it opens the attachment list for goods
		// 8 and doctor 51.
		app.click(object, R.id.ll_tgcp);
		Activity attachments = app.next(object);
		assertTrue(app.waitForText(attachments, "价格表.doc"));
		BackendServer.Request list = app.request("phone/task-template/goods-attachment-list");
		assertEquals("8", list.fields.get("dot|goods_id"));
		assertEquals("51", list.fields.get("doctor_id"));
		// OK with nothing ticked only toasts, and the save request is read only after an item has
		// been ticked.
		app.click(attachments, R.id.btn_ok);
		assertEquals("请勾选", ShadowToast.getTextOfLatestToast());
		ListView rows = attachments.findViewById(R.id.listview_good);
		// Ticks the second attachment through its ll_img; 302 is that row's id in the list answer.
		app.click(rows.getChildAt(1).findViewById(R.id.ll_img));
		app.click(attachments, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task-template/goods-attachment-save");
		assertEquals("302", save.fields.get("dot|goods_attachment_id"));
		assertEquals("701", save.fields.get("task_id"));
		assertTrue(app.waitFor(() -> attachments.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(attachments).getResultCode());
	}

	/** An attachment ticked before, lower in the list than the screen shows, is saved again with the others. */
	@Test
	public void attachmentsTickedBeforeBelowTheScreenAreSavedAgain() throws Exception {
		StringBuilder rows = new StringBuilder();
		// Builds 20 attachments with ids 301 to 320, of which only the last is pre-ticked. For
		// example, i = 20 gives id 320, description 附件20.pdf and is_selected 1, which places the
		// ticked row far down the list.
		for (int i = 1; i <= 20; i++) {
			rows.append(i > 1 ? "," : "").append("{\"goods_attachment_id\":\"" + (300 + i) + "\",\"description\":\"附件" + i
					+ ".pdf\",\"file_name\":\"a/" + (300 + i) + ".pdf\",\"is_selected\":\"" + (i == 20 ? "1" : "0") + "\"}");
		}
		app.answer("src/phone/task-template/goods-attachment-list", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"goodsAttachmentList\":[" + rows + "]}}");
		Activity object = openObject();
		app.click(object, R.id.ll_tgcp);
		Activity attachments = app.next(object);
		assertTrue(app.waitForText(attachments, "附件1.pdf"));
		// The last row's text is not among the screen's views, which shows that the row was never
		// laid out.
		assertTrue(!app.texts(attachments).contains("附件20.pdf"));
		app.click(attachments, R.id.btn_ok);
		// OK is pressed without any tap and must still send 320, so the screen keeps ticks in its
		// data rather than in row views.
		assertEquals("320", app.request("phone/task-template/goods-attachment-save").fields.get("dot|goods_attachment_id"));
	}
}
