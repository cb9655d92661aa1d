/*
 * Drives the two-question courseware exam end to end against the study backend data. exam() logs
 * in and opens the exam for check 31, choose() taps an option row, and each test steps through the
 * questions with the next button. Each test then reads back what the app posted to submit-exam.
 * The first test also opens the result screen from the intent the exam started, and the second
 * submits with no answers.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The courseware exam (StudyTextActivity) and its result (TextDetailsActivity), against src/test/resources/backend/study. */
@RunWith(RobolectricTestRunner.class)
public class StudyExamJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	/** The exam as StudyVideoActivity's start button opens it. */
	private Activity exam() throws Exception {
		app.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyTextActivity.class);
		intent.putExtra("study_check_id", "31");
		intent.putExtra("scene", "1");
		Activity exam = app.start(intent);
		assertTrue(app.waitForText(exam, "首选用药"));
		// The questions come from study-exam, so this confirms that the study_check_id extra
		// reached that request.
		assertEquals("31", app.request("phone/study/study-exam").fields.get("study_check_id"));
		return exam;
	}

	/** Taps the option at this row of the question shown. */
	private void choose(Activity exam, int row) {
		// Row indexes the option views added under ll_add_question, so row 0 is the first option
		// of the question on screen.
		app.click(((ViewGroup) exam.findViewById(R.id.ll_add_question)).getChildAt(row));
	}

	@Test
	public void examIsAnsweredScoredAndItsResultShown() throws Exception {
		Activity exam = exam();
		assertTrue(app.texts(exam).containsAll(java.util.Arrays.asList("降压药考试", "1/2题", "氨氯地平", "维生素C")));
		choose(exam, 0);
		// On the first of the two questions, next moves on instead of submitting, as the 2/2
		// counter and the 提交 label below confirm.
		app.click(exam, R.id.tv_next);
		assertTrue(app.texts(exam).containsAll(java.util.Arrays.asList("常见副作用", "2/2题", "提交")));
		choose(exam, 0); // one of the two right answers only
		app.click(exam, R.id.tv_next);
		// The first question was answered right and the second only partly, so the score is 10 and
		// wrong_question holds a single entry for question 72 with option 503.
		BackendServer.Request sent = app.request("phone/study/submit-exam");
		assertEquals("10", sent.fields.get("score"));
		assertEquals("1700000000", sent.fields.get("start_time"));
		JSONArray wrong = new JSONArray(sent.fields.get("wrong_question"));
		assertEquals(1, wrong.length());
		assertEquals("72", wrong.getJSONObject(0).getString("question_id"));
		assertEquals("503", wrong.getJSONObject(0).getString("option_id"));

		// The result screen is opened from the exam's own started intent, which carries study
		// record 81. That screen then loads the record through paper-detail.
		Intent next = app.nextIntent(exam);
		assertEquals(TextDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("81", next.getStringExtra("study_record_id"));
		Activity result = app.start(next);
		assertTrue(app.waitForText(result, "错题数 : 1/2"));
		assertTrue(app.texts(result).containsAll(java.util.Arrays.asList("10", "合格分 : 10分", "技能类  ", "水肿", "头痛")));
		assertEquals("81", app.request("phone/study/paper-detail").fields.get("study_record_id"));
	}

	@Test
	public void unansweredQuestionsAreAskedAboutBeforeSubmitting() throws Exception {
		Activity exam = exam();
		app.click(exam, R.id.tv_next);
		// Neither question was answered, so next on the last one raises the confirmation dialog.
		// Nothing reaches submit-exam until the dialog's submit button is tapped.
		app.click(exam, R.id.tv_next);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您有2道题没答,确认是否提交?",
				((TextView) ask.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("submit-exam")));
		app.click(ask.findViewById(R.id.btn_submit));
		BackendServer.Request sent = app.request("phone/study/submit-exam");
		// Confirming anyway posts a score of zero, with both questions counted wrong.
		assertEquals("0", sent.fields.get("score"));
		assertEquals(2, new JSONArray(sent.fields.get("wrong_question")).length());
	}
}
