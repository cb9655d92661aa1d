/*
 * Drives the task execution screen and the forms it opens through Robolectric, and checks what
 * each screen shows, what it refuses and which fields its requests carry. Backend answers come
 * from JSON files under AppTestSupport.BACKEND or from inline strings, and are often patched with
 * exact-text replacements before they are registered. openTask, openChainEdit and openZsVisit
 * register their answers, log in, open a screen and wait for its text, in that order. Each test
 * then acts on the screen and reads the recorded request its action produced. Every step goes
 * through the one AppTestSupport rule instance, so answers, screens and recorded requests share
 * its state for the test.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The task screen's further rows: the assisted-visit report and its scored questions, the 悦来圈 codes, the materials. */
@RunWith(RobolectricTestRunner.class)
public class InvestTaskMoreJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * Reads a backend file as UTF-8 text so that callers can patch the JSON with String.replace
	 * before passing it to app.answer. A missing file throws and fails the test.
	 */
	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(AppTestSupport.BACKEND, path).toPath()), StandardCharsets.UTF_8);
	}

	/** Signs in with these company settings (the login's globalSettingList) and opens task 701 (class 1) with its detail changed so. */
	private Activity openTask(String settings, String from, String to) throws Exception {
		// The patch takes effect only if the file holds the exact text "globalSettingList": []
		// with that spacing. If it does not, replace returns the JSON unchanged and the settings
		// are silently dropped.
		app.answer("src/phone/login/authority", read("investment/src/phone/login/authority.json")
				.replace("\"globalSettingList\": []", "\"globalSettingList\": " + settings));
		// This replacement has the same exact-match rule: a from text the detail file lacks leaves
		// the task unchanged, and the later assertions then fail in ways that are hard to trace.
		app.answer("src/phone/task/detail", read("investment/src/phone/task/detail.json").replace(from, to));
		// Both answers are registered before login and before the task starts, so they are in
		// place when those screens first ask for them.
		Activity home = app.start(app.login());
		StartActivityManager.startTaskExcuteActivity1(home, "701", 1, false, false, "1", "1", false, true);
		Activity task = app.next(home);
		// Waiting for a line from the detail answer confirms that the detail has loaded and its
		// rows are built before any test touches them.
		assertTrue(app.waitForText(task, "上次拜访沟通了新品"));
		return task;
	}

	/** The assisted-visit report (XfStatementActivity) shows its record; the visited clients entered are sent with the task's data. */
	@Test
	public void assistedVisitReportShowsItsRecordAndSendsTheVisit() throws Exception {
		// Turning is_score_record to 1 and adding score_record_id 98 is what this test relies on
		// for the report row. The id 98 is then expected in both the edit-detail request and the
		// saved visit.
		Activity task = openTask("[]", "\"is_score_record\":\"0\"", "\"is_score_record\":\"1\",\"score_record_id\":\"98\"");
		// isShown also requires every ancestor to be visible, so this checks that the row is
		// really on screen and not just present in the layout.
		assertTrue(task.findViewById(R.id.ll_xfbg).isShown());
		app.click(task, R.id.ll_xfbg);
		Activity report = app.next(task);
		assertEquals(XfStatementActivity.class, report.getClass());
		assertTrue(app.waitForText(report, "陈列检查"));
		// The request is read only after waitForText, so the report's load has already gone out
		// carrying the id taken from the task detail.
		assertEquals("98", app.request("phone/score/edit-detail").fields.get("score_record_id"));
		assertTrue(app.texts(report).contains("见了店长"));
		assertTrue(app.texts(report).contains("拜访客户"));

		// The content input's launch is captured as an intent rather than started. Its result is
		// then fed back by hand.
		app.click(report, R.id.ll_ks);
		Intent input = app.nextIntent(report);
		assertEquals(69, input.getIntExtra("type", 0));
		// receiveResult delivers the typed content as if the input screen had finished with
		// RESULT_OK. That alone triggers the visit-content save, with no further tap.
		shadowOf(report).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", "见了店长和店员"));
		BackendServer.Request save = app.request("phone/score/visit-content-edit");
		assertEquals("98", save.fields.get("score_record_id"));
		assertEquals("701", save.fields.get("task_id"));
		// json|visit holds one JSON object, which carries the typed content together with the
		// client name from the report's record.
		JSONObject visit = new JSONObject(save.fields.get("json|visit"));
		assertEquals("见了店长和店员", visit.getString("content"));
		assertEquals("康乐大药房", visit.getString("client_name"));
	}

	/** A scored question (QuestionTitleActivity) needs its required answer; the answer picked is sent and the record id handed back. */
	@Test
	public void scoredQuestionNeedsItsAnswerThenIsSent() throws Exception {
		Activity task = openTask("[]", "\"is_score_record\":\"0\"", "\"is_score_record\":\"1\",\"score_record_id\":\"98\"");
		app.click(task, R.id.ll_xfbg);
		Activity report = app.next(task);
		assertTrue(app.waitForText(report, "陈列检查"));
		// Opens the first scored item in ll_add_code. Index 0 has to be the item whose question
		// list is 81, as the next request checks.
		app.click(((ViewGroup) report.findViewById(R.id.ll_add_code)).getChildAt(0).findViewById(R.id.ll_youdian));
		Activity question = app.next(report);
		assertEquals(QuestionTitleActivity.class, question.getClass());
		assertTrue(app.waitForText(question, "不整齐"));
		assertEquals("81", app.request("phone/score/question-list").fields.get("score_question_id"));
		assertTrue(app.texts(question).stream().anyMatch(t -> t.startsWith("1.货架是否整齐")));

		// The first OK, pressed with nothing picked, must raise the required-answer toast. This
		// shows that the check runs before any save.
		app.click(question, R.id.btn_ok);
		assertEquals("还有必选项未选", ShadowToast.getTextOfLatestToast());
		ViewGroup answers = ((ViewGroup) question.findViewById(R.id.ll_addview_question)).getChildAt(0).findViewById(R.id.ll_add_question);
		// Picks the second answer (index 1) of the first question. Its id 92 and its text are what
		// the save must carry.
		app.click(answers.getChildAt(1));
		app.click(question, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/score/question-department-edit");
		assertEquals("98", save.fields.get("score_record_id"));
		JSONObject picked = new JSONArray(save.fields.get("json|question")).getJSONObject(0);
		assertEquals("92", picked.getString("score_answer_id"));
		assertEquals("不整齐", picked.getString("answer"));
		// json|answer is sent alongside json|question, and its first entry is checked for id 90,
		// which is separate from the picked 92.
		assertEquals("90", new JSONArray(save.fields.get("json|answer")).getJSONObject(0).getString("score_answer_id"));
		assertTrue(app.waitFor(() -> question.isFinishing()));
		// The id handed back is 99, not the 98 that was sent. This lets the test tell a returned
		// id apart from an echo of its own input.
		assertEquals("99", shadowOf(question).getResultIntent().getStringExtra("score_record_id"));
	}

	/** 悦来圈 (a company with it on): the client's questionnaires (ShowQuestionYlqActivity) are listed, and one opens its code (ShowDoctorYlqErmActivity). */
	@Test
	public void questionnairesListedAndOneShowsItsCode() throws Exception {
		// A settings entry of type 40 with is_show_yuelaiquan set to 1 is what these assertions
		// rely on for the ac_btm_ylq button. The empty from and to leave the task detail as the
		// file has it.
		Activity task = openTask("[{\"type\":\"40\",\"setting\":{\"is_show_yuelaiquan\":\"1\"}}]", "", "");
		app.click(task, R.id.ac_btm_ylq);
		Activity list = app.next(task);
		assertEquals(ShowQuestionYlqActivity.class, list.getClass());
		assertTrue(app.waitForText(list, "感冒药调查"));
		// The list request is sent with class 1, the same task class that openTask launched with.
		assertEquals("1", app.request("phone/panda/questionnaire-list").fields.get("class"));
		assertTrue(app.texts(list).contains("涉及产品:感冒灵"));
		assertTrue(app.texts(list).contains("北京市长安街1号"));
		// findViewById returns the first matching row, so this tap opens the first questionnaire
		// listed.
		app.click(list, R.id.ll_click_question_ylq);
		Activity code = app.next(list);
		assertEquals(ShowDoctorYlqErmActivity.class, code.getClass());
		// The code screen shows the questionnaire's title framed in double angle brackets,
		// followed by the client's name.
		assertTrue(app.texts(code).contains("<<关于感冒灵的小调查>>"));
		assertTrue(app.texts(code).contains("康乐大药房"));
	}
	/** Materials (setting 38 on, a client with materials): a material's form (BaiYangMaterielActivity) shows its options and sends the values entered. */
	@Test
	public void materialFormShowsItsOptionsAndSendsTheValues() throws Exception {
		// Appends a one-item clientMaterielList right after the empty taskPhotoList. The item is
		// material 41, titled as the next assertion expects, with is_write 0. Together with
		// setting 38 turned on, it puts the materials row on the task screen.
		Activity task = openTask("[{\"type\":\"38\",\"setting\":{\"is_open\":\"1\"}}]", "\"taskPhotoList\":[]",
				"\"taskPhotoList\":[],\"clientMaterielList\":[{\"client_materiel_id\":\"41\",\"title\":\"堆头\",\"is_write\":\"0\"}]");
		assertTrue(app.texts(task).contains("堆头"));
		app.click(task, R.id.ll_baiyang_click);
		Activity form = app.next(task);
		assertEquals(BaiYangMaterielActivity.class, form.getClass());
		assertTrue(app.waitForText(form, "堆头数量"));
		// The options list is requested for material 41 within task 701, which ties the form to
		// the row that was tapped.
		BackendServer.Request list = app.request("phone/task/task-materiel-options-list");
		assertEquals("41", list.fields.get("client_materiel_id"));
		assertEquals("701", list.fields.get("task_id"));
		assertTrue(app.texts(form).contains("1"));
		// Types into the first ed_hint on the form. The save reports this value as 3 against
		// materiel_id 42, so the input belongs to that option.
		app.type(form, R.id.ed_hint, "3");
		app.click(form, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/task-materiel-options-save");
		// client_id 11 is taken from the task's own data, since nothing in this test sets it.
		assertEquals("11", save.fields.get("client_id"));
		JSONObject option = new JSONArray(save.fields.get("materiel_options|json")).getJSONObject(0);
		assertEquals("42", option.getString("materiel_id"));
		assertEquals("3", option.getString("value"));
		assertTrue(app.waitFor(() -> form.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}
	/** A hospital's doctor (its details' department rows) opens his page (DoctorYLQActivity), which asks his products and shows his code (ShowDoctorYlqErmActivity). */
	@Test
	public void hospitalDoctorShowsHisPageAndCode() throws Exception {
		// Makes two patches to the client detail. alarm_count 0 goes straight after status 2, and
		// a clientDoctorList with one department and one doctor (id 51) goes after the empty
		// clientItemList. Both need the file's exact text.
		app.answer("src/phone/client/detail", read("investment/src/phone/client/detail.json").replace("\"status\":\"2\",", "\"status\":\"2\",\"alarm_count\":\"0\",").replace("\"clientItemList\":[]",
				"\"clientItemList\":[],\"clientDoctorList\":[{\"name\":\"内科\",\"doctorList\":[{\"doctor_id\":\"51\",\"realname\":\"王医生\",\"duty\":\"1\",\"job\":\"主任医师\",\"level\":\"A\"}]}]"));
		// Adds an empty classTwoList just before classFourList in the login answer, using the same
		// exact-text patching as openTask.
		app.answer("src/phone/login/authority", read("investment/src/phone/login/authority.json")
				.replace("\"classFourList\": []", "\"classTwoList\": [], \"classFourList\": []"));
		app.start(app.login());
		// The details screen is started directly with client 501 and class 2 instead of through a
		// task.
		Activity details = app.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.sellevik.commercialtravellerhelp.activity.investment.InvestorDetailsActivity.class)
				.putExtra("client_id", "501").putExtra("class", "2"));
		assertTrue(app.waitForText(details, "王医生"));
		// ll_open_closed resolves to the first such row, so the one doctor listed is the one that
		// opens.
		app.click(details, R.id.ll_open_closed);
		Activity doctor = app.next(details);
		assertEquals(DoctorYLQActivity.class, doctor.getClass());
		assertTrue(app.texts(doctor).contains("王医生"));
		assertTrue(app.texts(doctor).contains("主任医师"));
		assertEquals("51", app.request("phone/panda/doctor-goods-list").fields.get("doctor_id"));
		// GoodLists is a private field read by reflection, and its name must match the activity's
		// field exactly or the call throws. Waiting for one entry means the doctor-goods answer
		// has been parsed before OK is tapped.
		assertTrue(app.waitFor(() -> ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(doctor, "GoodLists")).size() == 1));
		app.click(doctor, R.id.btn_ok);
		Intent code = app.nextIntent(doctor);
		// doctorRow travels as a serialized HashMap and must still carry doctor_id 51 after the
		// hand-off.
		assertEquals("51", ((java.util.HashMap<?, ?>) code.getSerializableExtra("doctorRow")).get("doctor_id"));
		// nextIntent only records the launch, so the intent is started here by hand to reach the
		// code screen.
		Activity shown = app.start(code);
		assertEquals(ShowDoctorYlqErmActivity.class, shown.getClass());
		assertTrue(app.texts(shown).contains("王医生"));
	}
	/**
	 * A full detail answer for a chain client with client_type 6 and is_edit 1. It has one
	 * goods-flow row (goods 31) and an empty superior row, and its status is a number where the
	 * other answers use a string. The edit tests expect its shop count 12 and sales scale 5000 to
	 * appear on the form.
	 */
	private static final String CHAIN = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"status\":\"2\",\"client_type\":\"6\",\"alarm_count\":\"0\",\"is_edit\":\"1\"},"
			+ "\"accountRoleRow\":{\"realname\":\"王晓明\",\"role_description\":\"医药代表\",\"mobile\":\"13800138000\"},"
			+ "\"clientRow\":{\"client_id\":\"601\",\"name\":\"百草连锁\",\"level\":\"A\",\"number\":\"LS01\",\"location\":\"北京市\",\"address\":\"长安街2号\","
			+ "\"client_type\":\"6\",\"third_party_id\":\"0\",\"tel\":\"010-12345678\",\"create_time\":\"1700000000\",\"lat\":\"39.9\",\"lng\":\"116.4\"},"
			+ "\"clientInfo\":{\"straight_shop_number\":\"12\",\"franchised_shop_number\":\"30\",\"is_remote\":\"0\",\"sales_scale\":\"5000\"},"
			+ "\"clientSuperiorRow\":{},\"clientItemList\":[],\"clientGoodsFlowList\":[{\"goods_id\":\"31\",\"name_spec\":\"阿莫西林胶囊 0.25g\"}],\"clientPhotoList\":[]}}";

	/** The chain's details (CHAIN) opened and its menu's 修改 tapped: the edit screen it opens. */
	private Activity openChainEdit() throws Exception {
		app.answer("src/phone/client/detail", CHAIN);
		// repeat and edit are answered before the screens open, so the duplicate check and the
		// final save both get a status 0 reply.
		app.answer("src/phone/client/repeat", "{\"status\":\"0\",\"msg\":\"\"}");
		app.answer("src/phone/client/edit", "{\"status\":\"0\",\"msg\":\"已提交审核\",\"data\":{}}");
		app.start(app.login());
		Activity details = app.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PublicDetailsActivity.class)
				.putExtra("class", "1").putExtra("client_id", "601").putExtra("control", "1"));
		assertTrue(app.waitForText(details, "百草连锁"));
		app.click(details, R.id.btn_ok);
		// The menu is held in the popview field of InvestmentViewTools' singleton. It is read by
		// reflection so that its tv_xg entry can be tapped.
		View menu = org.robolectric.util.ReflectionHelpers.getField(
				com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools.getInstance(), "popview");
		app.click(menu.findViewById(R.id.tv_xg));
		Activity edit = app.next(details);
		return edit;
	}

	/** A chain's 修改 (its details' menu) opens its edit (EditLinkActivity): an emptied phone is refused; the figures entered are sent for approval. */
	@Test
	public void chainEditShowsItsFiguresAndSendsThem() throws Exception {
		Activity edit = openChainEdit();
		assertEquals(EditLinkActivity.class, edit.getClass());
		assertTrue(app.texts(edit).contains("百草连锁"));
		assertTrue(app.texts(edit).contains("12"));
		assertTrue(app.texts(edit).contains("5000"));

		// Empties the phone field. OK then only opens a confirm dialog, and validation runs when
		// that dialog's submit is pressed.
		app.type(edit, R.id.ed_tel, "");
		app.click(edit, R.id.btn_ok);
		// Dialog.class.cast is just a typed view of the same latest dialog; the later submit
		// reaches the dialog without it.
		app.click(android.app.Dialog.class.cast(org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.btn_submit));
		assertEquals("请填写总部电话", ShadowToast.getTextOfLatestToast());
		app.type(edit, R.id.ed_tel, "010-88888888");
		// The value typed into ed_zymds, 15, comes back in the edit request as
		// straight_shop_number.
		app.type(edit, R.id.ed_zymds, "15");
		app.click(edit, R.id.btn_ok);
		app.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		// Besides the edit request, the save sends a duplicate-name check that carries the chain's
		// unchanged name.
		assertEquals("百草连锁", app.request("phone/client/repeat").fields.get("name"));
		BackendServer.Request sent = app.request("phone/client/edit");
		assertEquals("601", sent.fields.get("client_id"));
		assertEquals("6", sent.fields.get("client_type"));
		assertEquals("15", sent.fields.get("straight_shop_number"));
		assertEquals("010-88888888", sent.fields.get("tel"));
		// The goods flow from CHAIN is sent back as JSON and must still contain goods 31.
		assertTrue(sent.fields.get("json|client_goods_flow").contains("\"goods_id\":\"31\""));
	}
	/** The doctor choice's doctor opens his visit (ZsTaskVisitObjectActivity) as the template's task does. */
	private Activity openZsVisit() throws Exception {
		Activity home = app.start(app.login());
		// The intent carries the same extras as the doctor-choice test: task 701, template 9 with
		// template type 1, client 11, and relation ids 50.
		Intent intent = new Intent(home, TaskDoctorSelectedActivity.class);
		intent.putExtra("taskTemplateType", "1");
		intent.putExtra("task_id", "701");
		intent.putExtra("isYb", false);
		intent.putExtra("task_template_id", "9");
		intent.putExtra("client_id", "11");
		intent.putExtra("real_relation_ids", "50");
		Activity choice = app.start(intent);
		assertTrue(app.waitForText(choice, "王医生"));
		// Taps the first row in the department's doctor container. For these extras, that row
		// opens ZsTaskVisitObjectActivity.
		app.click(((ViewGroup) choice.findViewById(R.id.out_hospital_visit_department_list_item_doc_infos)).getChildAt(0));
		Activity visit = app.next(choice);
		assertEquals(ZsTaskVisitObjectActivity.class, visit.getClass());
		return visit;
	}

	/** The visit shows the doctor's goods and the template's titles; the remark entered is sent with the goods picked. */
	@Test
	public void zsVisitShowsItsTitlesAndSendsTheVisit() throws Exception {
		Activity visit = openZsVisit();
		// 已填2项 comes from the title-list answer, so waiting for it confirms that the titles have
		// loaded before they are checked.
		assertTrue(app.waitForText(visit, "已填2项"));
		BackendServer.Request titles = app.request("phone/task-template/question-title-list");
		assertEquals("9", titles.fields.get("task_template_id"));
		assertEquals("51", titles.fields.get("doctor_id"));
		assertTrue(app.texts(visit).contains("维生素片处方调查"));
		assertTrue(app.texts(visit).stream().anyMatch(t -> t.contains("维生素片")));
		app.type(visit, R.id.tv_doctor_remark, "讲了新剂型");
		app.click(visit, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/task/doctor-actual-visit");
		assertEquals("701", save.fields.get("task_id"));
		assertEquals("51", save.fields.get("doctor_id"));
		// The goods on the visit are sent under dot|goods_id as 8, next to the typed remark.
		assertEquals("8", save.fields.get("dot|goods_id"));
		assertEquals("讲了新剂型", save.fields.get("visit_content"));
		assertTrue(app.waitFor(() -> visit.isFinishing()));
	}

	/** A template that alerts (is_alert 1) refuses the save with its own text. */
	@Test
	public void zsVisitWithAlertingTemplateIsRefused() throws Exception {
		// Replaces the title list with one unfilled title and a statement whose is_alert is 1 with
		// its own alert_text. It has to be registered before openZsVisit, since the visit loads
		// the list as it opens.
		app.answer("src/phone/task-template/question-title-list", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"statement\":"
				+ "{\"is_show\":\"1\",\"is_alert\":\"1\",\"alert_text\":\"请完成处方调查\"},\"taskTemplateTitleList\":"
				+ "[{\"task_template_title_id\":\"60\",\"title\":\"处方调查\",\"selected_text\":\"未填\",\"is_selected\":\"0\"}]}}");
		Activity visit = openZsVisit();
		assertTrue(app.waitForText(visit, "未填"));
		app.click(visit, R.id.btn_ok);
		assertEquals("请完成处方调查", ShadowToast.getTextOfLatestToast());
		// Scans every recorded request, not just the latest, so any actual-visit save at all makes
		// the test fail.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/task/doctor-actual-visit")));
	}

	/** A digit typed before a 年销售规模 already at its four digits is refused; the figure sent is the one shown. */
	@Test
	public void chainEditKeepsTheSalesScaleWhenADigitIsTypedBeforeIt() throws Exception {
		// Inserts a digit at position 0 straight into the Editable, bypassing app.type. Whatever
		// limit the field enforces therefore meets an insertion in front of 5000.
		Activity edit = openChainEdit();
		((android.widget.EditText) edit.findViewById(R.id.tv_nxsgm)).getText().insert(0, "1");
		app.click(edit, R.id.btn_ok);
		app.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		// The figure sent is still 5000, the value CHAIN supplied, so the inserted digit never
		// reaches the request.
		assertEquals("5000", app.request("phone/client/edit").fields.get("sales_scale"));
	}
}
