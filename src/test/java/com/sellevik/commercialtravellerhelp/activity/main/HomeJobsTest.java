/*
 * Drives the home screen through the AppTestSupport rule for the "start" backend. Each test logs
 * in and starts home from the login's intent. It then checks the texts on screen and the fields of
 * requests fetched with app.request. app.answer replaces a backend reply, so it must be called
 * before app.start for the screen to see it. Screens that home or another screen launches are
 * reached with app.next or app.nextIntent, and a result goes back to its caller with
 * app.deliverResult.
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.fragment.BaseFragment;
import com.sellevik.commercialtravellerhelp.view.ComposerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;

/** The home screen: the function grid, its tabs, the quick menu and the question reply notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Each test gets its own rule instance. The "start" name matches the folder under
	 * AppTestSupport.BACKEND that the auditor test reads authority.json from.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	@Test
	public void workTabShowsTheServersFunctionsAndCounts() throws Exception {
		Activity home = app.start(app.login());
		// The count 4 is asserted only after the red-dot request. The other counts are checked
		// together with the function names.
		app.request("phone/account/red-dot");
		assertTrue(app.waitFor(() -> app.texts(home).contains("4")));
		assertTrue(app.texts(home).containsAll(Arrays.asList("医院", "药店", "日程", "工作任务", "5", "2", "1")));
	}

	@Test
	public void aFunctionGroupOpensItsSubFunctions() throws Exception {
		Activity home = app.start(app.login());
		GridView grid = home.findViewById(R.id.bk_gridview);
		// Item 0 of the grid opens a dialog listing the hospital functions, so the texts are read
		// from the dialog's decor view, not from home.
		app.clickItem(grid, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(app.texts(menu.getWindow().getDecorView()).containsAll(Arrays.asList("医院", "终端医院", "医院拜访", "医生库")));
	}

	@Test
	public void analysisAndMeTabsShowTheirData() throws Exception {
		Activity home = app.start(app.login());
		// re_ph opens the analysis tab; the stats request it sends must carry display=3.
		app.click(home, R.id.re_ph);
		assertTrue(app.waitForText(home, "本月拜访完成率"));
		assertTrue(app.texts(home).containsAll(Arrays.asList("终端分析", "18", "6", "24", "阿莫西林胶囊0.25g*24粒")));
		assertEquals("3", app.request("phone/stat/home").fields.get("display"));
		// re_sp opens the personal tab; clicking ll_1 afterwards must bring back a view that shows
		// 工作任务.
		app.click(home, R.id.re_sp);
		assertTrue(app.texts(home).containsAll(Arrays.asList("王晓明", "负责杭州地区医院拜访", "个人信息", "退出登录")));
		app.click(home, R.id.ll_1);
		assertTrue(app.texts(home).contains("工作任务"));
	}

	@Test
	public void quickMenuKeepsTheFunctionsPickedInItsSettings() throws Exception {
		Activity home = app.start(app.login());
		ComposerLayout composer = home.findViewById(R.id.test);
		// Clicking child 1 of the composer shows the quick menu's items. The wait gives the
		// pharmacy visit item time to appear.
		composer.getChildAt(1).performClick();
		app.waitFor(() -> app.texts(home).contains("药店拜访"));
		assertTrue(app.texts(home).containsAll(Arrays.asList("医院拜访", "药店拜访", "日程")));
		home.getWindow().getDecorView().findViewWithTag("add").performClick();
		Activity settings = app.next(home);
		assertEquals(SettingPathMenuActivity.class, settings.getClass());
		View schedule = null;
		// The loop keeps the last touchable whose text is 日程; if none matches, schedule stays null
		// and the click below throws.
		for (View v : settings.getWindow().getDecorView().getTouchables()) {
			if (v instanceof android.widget.TextView && "日程".equals(((android.widget.TextView) v).getText().toString())) {
				schedule = v;
			}
		}
		// Clicking 日程 takes it out of the picked set, so after OK the saved map holds only the
		// other two keys.
		schedule.performClick();
		app.click(settings, R.id.btn_ok);
		app.deliverResult(settings, home);
		// The picked functions are kept in the application object under pathMenu_2001, not sent to
		// the backend.
		HashMap<?, ?> saved = (HashMap<?, ?>) CtHelpApplication.getInstance().getObj("pathMenu_2001");
		assertEquals(new java.util.HashSet<>(Arrays.asList("10203", "10103")), saved.keySet());
	}

	@Test
	public void aNewReplyToTheUsersQuestionIsShownAndMarkedRead() throws Exception {
		// Status 0 with a questionRow makes home open the notice right after it starts.
		app.answer("phone/question/un-read-detail", "{\"status\":0,\"msg\":\"\",\"data\":{\"questionRow\":{"
				+ "\"answer_question_id\":\"77\",\"question_content\":\"拜访记录为什么无法提交？\","
				+ "\"reply_content\":\"请检查网络后重新提交。\"}}}");
		Activity home = app.start(app.login());
		Activity notice = app.next(home);
		assertEquals(QuestionDialogActivity.class, notice.getClass());
		assertTrue(app.texts(notice).containsAll(Arrays.asList("拜访记录为什么无法提交？", "请检查网络后重新提交。")));
		// Closing the notice with btn_cancal sends read-question with the id 77 from the answer
		// above.
		app.click(notice, R.id.btn_cancal);
		assertEquals("77", app.request("phone/question/read-question").fields.get("question_id"));
	}
	@Test
	public void analysisSwitchesToTheSalesFigures() throws Exception {
		Activity home = app.start(app.login());
		app.click(home, R.id.re_ph);
		app.waitForText(home, "本月拜访完成率");
		// The analysis fragment is taken from the application's CtFragment, because rb_xs is found
		// inside that fragment's view.
		BaseFragment analysis = (BaseFragment) CtHelpApplication.getInstance().CtFragment;
		app.click(analysis.getView().findViewById(R.id.rb_xs));
		assertTrue(app.waitForText(home, "1260盒"));
		assertTrue(app.texts(home).containsAll(Arrays.asList("阿莫西林胶囊 0.25g*24粒", "头孢克肟片 0.1g*6片", "830盒")));
		assertEquals("3", app.request("phone/flow/index").fields.get("display"));
	}

	@Test
	public void auditorsSeeTheAuditStatisticsInsteadOfTheAnalysis() throws Exception {
		// The backend's own authority reply is reused with the screen authority swapped for
		// taskCheckOneEdit. The analysis tab then shows audit statistics, and phone/stat/home must
		// never be requested.
		String authority = new String(java.nio.file.Files.readAllBytes(new java.io.File(AppTestSupport.BACKEND,
				"start/src/phone/login/authority.json").toPath()), java.nio.charset.StandardCharsets.UTF_8);
		app.answer("src/phone/login/authority", authority.replace("\"authorityList\":[\"screen\"]",
				"\"authorityList\":[\"taskCheckOneEdit\"]"));
		Activity home = app.start(app.login());
		app.click(home, R.id.re_ph);
		assertTrue(app.waitForText(home, "本月已稽核代表：9"));
		assertTrue(app.texts(home).containsAll(Arrays.asList("稽核统计", "张敏", "稽核专员", "本月计划稽核代表：12")));
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/stat/home")));
	}

	/** A screenshot's preview (as home's screenshot listener opens it) hands the picture to the problem feedback screen. */
	@Test
	public void screenshotPreviewOpensTheFeedbackWithThePicture() throws Exception {
		Activity home = app.start(app.login());
		// A 40x30 PNG written to the cache directory is the picture whose path is passed as
		// imagePath.
		java.io.File shot = new java.io.File(home.getCacheDir(), "shot.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		home.startActivity(new Intent(home, ShareQuestionActivity.class).putExtra("imagePath", shot.getPath()));
		Activity preview = app.next(home);
		assertTrue(((android.widget.ImageView) preview.findViewById(R.id.img_pic)).getDrawable() != null);
		// Clicking the picture must start the feedback screen with the same path under url and
		// finish the preview.
		app.click(preview, R.id.ll_click_pic);
		Intent feedback = app.nextIntent(preview);
		assertEquals(com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity.class.getName(),
				feedback.getComponent().getClassName());
		assertEquals(shot.getPath(), feedback.getStringExtra("url"));
		assertTrue(preview.isFinishing());
	}
}
