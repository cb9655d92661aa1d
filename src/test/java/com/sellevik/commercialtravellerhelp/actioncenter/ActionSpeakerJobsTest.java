/*
 * These tests cover a new activity's speaker row and its lecturer picker, including adding a
 * lecturer. Text fields such as the speaker's note and a lecturer's remark open a separate input
 * screen. The input() helper answers that screen by returning a content extra under the intent it
 * was started with. The tests check the order of each form's required-field toasts, the add
 * request's fields, and the result each screen hands back to its caller.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;

/** A new activity's speaker (CreateSpeakerActivity) and lecturers (TercherActivity, AddTercherActivity). */
@RunWith(RobolectricTestRunner.class)
public class ActionSpeakerJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** CreateActionActivity as StartActivityManager.startActionCreateActivity(home, 1, 1) opens it. */
	private Activity create() throws Exception {
		Activity home = app.start(app.login());
		return app.start(new Intent(home, CreateActionActivity.class).putExtra("group", 1));
	}

	/** Answers the text input screen the activity opened with this text. */
	private void input(Activity from, String text) {
		// input() takes the next intent the screen started, so it must be called straight after
		// the tap that opened the input screen.
		shadowOf(from).receiveResult(app.nextIntent(from), Activity.RESULT_OK, new Intent().putExtra("content", text));
	}

	@Test
	public void speakerIsRequiredAndComesBackWithItsNote() throws Exception {
		Activity create = create();
		app.click(create, R.id.et_zjr);
		Activity speaker = app.next(create);
		assertTrue(speaker instanceof CreateSpeakerActivity);
		app.click(speaker, R.id.btn_ok);
		// Confirming with no speaker name only toasts.
		assertEquals("请填写主讲人", ShadowToast.getTextOfLatestToast());
		app.type(speaker, R.id.speaker, "李教授");
		app.click(speaker, R.id.speaker_remark);
		input(speaker, "内分泌科主任");
		app.click(speaker, R.id.btn_ok);
		// The note typed through the input screen is returned as speaker_remark next to the
		// speaker name.
		assertEquals("内分泌科主任", shadowOf(speaker).getResultIntent().getStringExtra("speaker_remark"));
		app.deliverResult(speaker, create);
		// Once the result is delivered, the creating screen shows the speaker's name.
		assertTrue(app.texts(create).contains("李教授"));
	}

	@Test
	public void lecturerIsChosenWithARemarkAndANewOneAdded() throws Exception {
		Activity create = create();
		app.click(create, R.id.ll_hdjs);
		Activity lecturers = app.next(create);
		assertTrue(lecturers instanceof TercherActivity);
		assertTrue(app.waitForText(lecturers, "张教授"));
		LinearLayout rows = lecturers.findViewById(R.id.ll_addview_tercher);
		// Tapping a lecturer row opens the remark input for that lecturer, and the row shows the
		// remark with a "备注:" prefix.
		app.click(rows.getChildAt(0).findViewById(R.id.ll_click_lecture));
		input(lecturers, "讲糖尿病");
		assertTrue(app.texts(lecturers).contains("备注:讲糖尿病"));

		app.click(lecturers, R.id.tv_add_js);
		Activity add = app.next(lecturers);
		app.click(add, R.id.btn_ok);
		// The add form checks the name first and then the fee, so a name alone still fails.
		assertEquals("请输入讲师名称", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_teacher_name, "赵医生");
		app.click(add, R.id.btn_ok);
		assertEquals("请输入讲师费用", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_teacher_price, "300");
		app.click(add, R.id.btn_ok);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit)); // 确认是否添加该讲师
		BackendServer.Request sent = app.request("phone/activity/lecturer-add");
		assertEquals("赵医生", sent.fields.get("realname"));
		// The fee typed in ed_teacher_price is sent as reward.
		assertEquals("300", sent.fields.get("reward"));
		// The add screen finishes only some time after the confirm, so the test polls for it.
		assertTrue(app.waitFor(add::isFinishing));

		app.click(lecturers, R.id.btn_ok);
		// LectureMap is keyed by lecturer id. "51" is the lecturer given the remark, and the newly
		// added lecturer is not in it, so the map holds one entry.
		HashMap<?, ?> chosen = (HashMap<?, ?>) shadowOf(lecturers).getResultIntent().getSerializableExtra("LectureMap");
		assertEquals("备注:讲糖尿病", ((HashMap<?, ?>) chosen.get("51")).get("remark"));
		assertEquals(1, chosen.size());
	}
}
