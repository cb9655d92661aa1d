package com.sellevik.commercialtravellerhelp.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** 业务指导, as the home and work pages' function 12700 open it (isInstructor), and the question screens. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	private Activity open() throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackGtsyActivity.class);
		intent.putExtra("isInstructor", true);
		Activity list = app.start(intent);
		assertTrue(app.waitForText(list, "新品进院需要哪些资料"));
		return list;
	}

	/** The questions and the tabs' counts from the stand-in; 已解决 asks for its scene. */
	@Test
	public void guidanceListsTheQuestionsAndSwitchesTabs() throws Exception {
		Activity list = open();
		assertTrue(app.texts(list).containsAll(Arrays.asList("业务指导", "正在处理(2)", "已解决(5)", "待我处理(1)", "ID:Q0066", "李建国")));
		app.click(list, R.id.tv_yes);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/question-business/list")
				&& "3".equals(r.fields.get("scene")))));
	}

	/** 提问 opens the business question with the default answerer; sending names the missing description, then the type. */
	@Test
	public void askingNamesTheMissingDescriptionThenTheType() throws Exception {
		Activity list = open();
		app.click(list, R.id.btn_ok);
		Activity ask = app.next(list);
		assertEquals(FeedBackQuestionActivity.class, ask.getClass());
		assertTrue(app.waitForText(ask, "建国"));
		app.click(ask, R.id.tv_offer);
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
		app.type(ask, R.id.ed_describe, "新品进院需要哪些资料");
		app.click(ask, R.id.tv_offer);
		assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.contains("question-business/add")));
	}

	/**
	 * A business question sent in full: the type picked in the dialog that opens with the screen, a second answerer
	 * from the picker (the "+" avatar), the description; it is sent with the type and both answerers, and closes.
	 */
	@Test
	public void aBusinessQuestionIsSentWithTypeAndAnswerers() throws Exception {
		Activity list = open();
		app.click(list, R.id.btn_ok);
		Activity ask = app.next(list);
		assertTrue(app.waitForText(ask, "建国"));
		android.app.Dialog types = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView rows = types.findViewById(R.id.listview_index);
		shadowOf(rows).populateItems();
		app.click(rows.getChildAt(1).findViewById(R.id.ll_item_click_type));
		assertTrue(app.texts(ask).contains("进院流程"));

		android.widget.GridView people = ask.findViewById(R.id.gv_people);
		shadowOf(people).populateItems();
		app.click(people.getChildAt(1).findViewById(R.id.img_five)); // the "+" after 李建国
		Intent picker = app.nextIntent(ask);
		assertEquals(PeopleAcitivity.class.getName(), picker.getComponent().getClassName());
		ArrayList<HashMap<String, Object>> picked = new ArrayList<HashMap<String, Object>>();
		picked.addAll((ArrayList<HashMap<String, Object>>) picker.getSerializableExtra("peopleList"));
		HashMap<String, Object> second = new HashMap<String, Object>();
		second.put("account_role_id", "2001");
		second.put("realname", "王芳");
		picked.add(second);
		picked.add(new HashMap<String, Object>()); // the picker hands the "+" back last
		shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("list", picked));

		app.type(ask, R.id.ed_describe, "新品进院需要哪些资料");
		app.click(ask, R.id.tv_offer);
		backend.BackendServer.Request sent = app.request("phone/question-business/add");
		assertEquals("新品进院需要哪些资料", sent.fields.get("content"));
		assertEquals("2", sent.fields.get("category"));
		assertTrue(sent.fields.get("json|relevanceList").contains("\"account_role_id\":\"2000\""));
		assertTrue(sent.fields.get("json|relevanceList").contains("\"account_role_id\":\"2001\""));
		assertTrue(app.waitFor(ask::isFinishing));
	}

	/**
	 * A business question with a picture (智能助手) the server refuses once: the screen says the server's message and
	 * keeps the picture; sent again, the second sending names the same answerer.
	 */
	@Test
	public void aQuestionSentAgainKeepsItsAnswerers() throws Exception {
		Activity list = open();
		app.click(list, R.id.btn_ok);
		Activity ask = app.next(list);
		assertTrue(app.waitForText(ask, "建国"));
		android.widget.ListView rows = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview_index);
		shadowOf(rows).populateItems();
		app.click(rows.getChildAt(1).findViewById(R.id.ll_item_click_type));
		android.widget.GridView photos = ask.findViewById(R.id.gv_photo);
		shadowOf(photos).populateItems();
		app.click(photos.getChildAt(0).findViewById(R.id.img)); // the add tile
		app.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_zs));
		app.answer("src/phone/question-business/upload-photo", "{\"status\":0,\"msg\":\"\",\"data\":{\"file_name\":\"q1.png\",\"thumbnail_name\":\"q1s.png\"}}");
		Intent picked = new Intent().putExtra("path", "file://" + java.io.File.createTempFile("question", ".png").getPath());
		shadowOf(ask).receiveResult(app.nextIntent(ask), Activity.RESULT_OK, picked);
		assertTrue(app.waitFor(() -> photos.getAdapter().getCount() == 2));
		app.type(ask, R.id.ed_describe, "新品进院需要哪些资料");
		app.answer("src/phone/question-business/add", "{\"status\":1,\"msg\":\"提交失败\",\"data\":{}}");
		app.click(ask, R.id.tv_offer);
		assertTrue(app.request("phone/question-business/add").fields.get("json|relevanceList").contains("\"account_role_id\":\"2000\""));
		assertTrue(app.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertEquals(2, photos.getAdapter().getCount());
		app.answer("src/phone/question-business/add", "{\"status\":0,\"msg\":\"\",\"data\":{}}");
		app.click(ask, R.id.tv_offer);
		assertTrue(app.waitFor(ask::isFinishing));
		assertEquals(2, app.requests().stream().filter(r -> r.path.endsWith("phone/question-business/add")).count());
		assertTrue(app.request("phone/question-business/add").fields.get("json|relevanceList").contains("\"account_role_id\":\"2000\""));
	}

	/** A default answerer list the server refuses: the screen says the server's message and asks once. */
	@Test
	public void aRefusedAnswererListSaysTheMessageAndAsksOnce() throws Exception {
		Activity list = open();
		app.answer("src/phone/question-business/default-reply-account-list", "{\"status\":1,\"msg\":\"暂无指导人员\"}");
		app.click(list, R.id.btn_ok);
		Activity ask = app.next(list);
		assertTrue(app.waitFor(() -> "暂无指导人员".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, app.requests().stream().filter(r -> r.path.endsWith("default-reply-account-list")).count());
		assertTrue(!ask.isFinishing());
	}

	/** A question row opens its detail; marking it solved asks first, then sends it and closes. */
	@Test
	public void aQuestionOpensAndIsMarkedSolved() throws Exception {
		Activity list = open();
		android.widget.ListView rows = list.findViewById(R.id.listview_index1);
		app.click(rows.getChildAt(1).findViewById(R.id.ll_item_click));
		Activity detail = app.next(list);
		assertEquals(QuestionYwzdDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "ID:Q0066"));
		assertTrue(app.texts(detail).containsAll(Arrays.asList("新品进院需要哪些资料", "共0张", "追问")));
		assertEquals("66", app.request("phone/question-business/detail").fields.get("question_id"));
		app.click(detail, R.id.tv_save);
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(app.texts(ask.getWindow().getDecorView()).contains("确定将该问题标记为已解决 ? "));
		app.click(ask.findViewById(R.id.btn_submit));
		assertEquals("66", app.request("phone/question-business/resolve-edit").fields.get("question_id"));
		assertTrue(app.waitFor(detail::isFinishing));
	}

	/** A question's detail, as the home page opens it from a notice (question_id): the question and its replies; 回复 opens the reply on the last one. */
	@Test
	public void questionDetailShowsTheThreadAndRepliesOnTheLast() throws Exception {
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class);
		intent.putExtra("question_id", "77");
		Activity detail = app.start(intent);
		assertTrue(app.waitForText(detail, "ID:Q0077"));
		assertTrue(app.texts(detail).containsAll(Arrays.asList("拜访记录无法提交", "2024-03-06", "客服回复 : ", "请更新到最新版本")));
		assertEquals("77", app.request("phone/question/reply-detail").fields.get("question_id"));
		app.click(detail, R.id.tv_reply);
		Intent reply = app.nextIntent(detail);
		assertEquals(FeedBackQuestionActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("78", reply.getStringExtra("reply_question_id"));
	}
}
