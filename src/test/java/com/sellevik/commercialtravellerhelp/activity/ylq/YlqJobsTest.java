/*
 * Tests the hospital side's circle page and the screens it leads to: counts, active doctors,
 * article ranking and details, a doctor's profile with its activities, score log and
 * questionnaires, and the dormant doctor list. It also covers the help page and the representative
 * list that only the screen authority shows. Most tests reach their screen through ylqPage or
 * doctorDetail and then check the shown texts and the ids sent. Where a tap's target is only
 * inspected, nextIntent reads its extras without starting it.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.activities.WebViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test under Robolectric with a fresh hospital rule.
 */
@RunWith(RobolectricTestRunner.class)
public class YlqJobsTest {

	/**
	 * Each test gets a new rule built with "hospital", so canned answers set in one test do not
	 * carry into another.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 悦来圈 (as the work menu opens it) shows the hospital side's counts, their change and the active doctors; the article tab lists articles, one opens with its readers. */
	@Test
	public void ylqShowsCountsDoctorsAndArticles() throws Exception {
		// Opens the circle page straight from the home screen, as the work menu does.
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, YlqPageActivity.class));
		Activity ylq = app.next(home);
		assertTrue(app.waitForText(ylq, "王建国"));
		assertTrue(app.texts(ylq).containsAll(java.util.Arrays.asList("50", "30", "+5", "-2", "(加入率:60%,未加入:20人)",
				"最近一次拜访:2024-03-05")));
		// The active-doctor request names the side with class "2".
		assertEquals("2", app.request("phone/outside/index-active").fields.get("class"));

		// Waits until the article request has been made before switching tabs.
		assertTrue(app.waitFor(() -> app.request("phone/outside/index-article") != null));
		// The tab click is repeated inside the wait until the article shows, since a click made
		// before the article answer arrives shows nothing.
		assertTrue(app.waitFor(() -> {
			app.click(ylq, R.id.ll_right);
			return app.texts(ylq).contains("高血压的日常管理");
		}));
		assertTrue(app.texts(ylq).contains("阅读人数12"));
		// The first child of ll_addview is the first article row; its article click area opens the
		// detail.
		LinearLayout rows = ylq.findViewById(R.id.ll_addview);
		app.click(rows.getChildAt(0).findViewById(R.id.ll_click_article));
		Activity article = app.next(ylq);
		assertEquals(ArticleDetailsActivity.class, article.getClass());
		assertTrue(app.waitForText(article, "阅读人数2"));
		assertTrue(app.texts(article).contains("高血压的日常管理"));
		// The detail loads its readers by the article's id.
		assertEquals("71", app.request("phone/outside/read-detail").fields.get("article_id"));
	}

	/** The doctors tab's 更多 opens the full active-doctor list of the same side; a doctor opens their circle profile. */
	@Test
	public void moreActiveDoctorsOpensADoctorsProfile() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, YlqPageActivity.class));
		Activity ylq = app.next(home);
		assertTrue(app.waitForText(ylq, "王建国"));
		app.click(ylq, R.id.ll_more);
		Activity active = app.next(ylq);
		assertEquals(ActivePageActivity.class, active.getClass());
		assertTrue(app.waitForText(active, "最近一次拜访:2024-03-05"));
		// Position 1 in the active list opens the first doctor.
		app.clickItem((android.widget.ListView) active.findViewById(R.id.listview_active), 1);
		Activity doctor = app.next(active);
		assertEquals(YlqDoctorDetailActivity.class, doctor.getClass());
		assertTrue(app.waitForText(doctor, "最近一次登录悦来圈:2024-03-09"));
		assertTrue(app.texts(doctor).containsAll(java.util.Arrays.asList("王建国", "心内科 主任医师", "人民医院", "88", "最近一次参与活动:2024-03-02")));
		// The profile is loaded by the doctor's id.
		assertEquals("41", app.request("phone/outside/doctor-detail").fields.get("doctor_id"));
	}

	/**
	 * Opens the circle page and waits for the first active doctor, so its lists are filled before
	 * a test clicks into them.
	 */
	private Activity ylqPage() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, YlqPageActivity.class));
		Activity ylq = app.next(home);
		assertTrue(app.waitForText(ylq, "王建国"));
		return ylq;
	}

	/** The doctor's circle profile, as the full active-doctor list opens it. */
	private Activity doctorDetail() throws Exception {
		// Goes through the full active list to the first doctor's profile and waits for its
		// last-login line, so the profile is loaded when returned.
		Activity ylq = ylqPage();
		app.click(ylq, R.id.ll_more);
		Activity active = app.next(ylq);
		assertTrue(app.waitForText(active, "王建国"));
		app.clickItem((ListView) active.findViewById(R.id.listview_active), 1);
		Activity doctor = app.next(active);
		assertTrue(app.waitForText(doctor, "最近一次登录悦来圈:2024-03-09"));
		return doctor;
	}

	/** The profile's 参与活动 lists the doctor's activities with their count; one opens its record. */
	@Test
	public void doctorActivitiesListTheActivities() throws Exception {
		Activity doctor = doctorDetail();
		// The activities entry opens a list loaded by the same doctor id.
		app.click(doctor, R.id.ll_cyhd);
		Activity page = app.next(doctor);
		assertEquals(ActivityPageActivity.class, page.getClass());
		assertTrue(app.waitForText(page, "活动主题:糖尿病义诊"));
		assertTrue(app.texts(page).containsAll(Arrays.asList("1", "活动时间:2024-03-12", "创 建 人:李四 华北区", "活动小结:到场60人")));
		assertEquals("41", app.request("phone/outside/doctor-activity-page").fields.get("doctor_id"));
		app.clickItem((ListView) page.findViewById(R.id.listview_activity), 1);
		// The tapped activity's id is read from the intent without opening its record.
		assertEquals("81", app.nextIntent(page).getStringExtra("activity_id"));
	}

	/** The profile's score row opens the doctor's score log. */
	@Test
	public void doctorScoreShowsTheScoreLog() throws Exception {
		Activity doctor = doctorDetail();
		app.click(doctor, R.id.ll_code);
		Activity score = app.next(doctor);
		assertEquals(ScorePageActivity.class, score.getClass());
		assertTrue(app.waitForText(score, "阅读文章"));
		assertTrue(app.texts(score).containsAll(Arrays.asList("2024-03-06", "+5")));
		BackendServer.Request r = app.request("phone/outside/score-log-page");
		assertEquals("41", r.fields.get("doctor_id"));
		// The score log asks for its first page.
		assertEquals("1", r.fields.get("page"));
	}

	/** The profile's 参与问卷 lists the answered questionnaires; one opens its answers in the web page. */
	@Test
	public void doctorQuestionnairesOpenTheAnswers() throws Exception {
		Activity doctor = doctorDetail();
		app.click(doctor, R.id.ll_wj);
		Activity questions = app.next(doctor);
		assertEquals(QuestionPageActivity.class, questions.getClass());
		assertTrue(app.waitForText(questions, "用药习惯调查"));
		assertTrue(app.texts(questions).contains("答题时间:2024-03-07"));
		assertEquals("41", app.request("phone/outside/joined-list").fields.get("doctor_id"));
		app.clickItem((ListView) questions.findViewById(R.id.listview_question), 1);
		Intent web = app.nextIntent(questions);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The answers page URL ends with the company id, the questionnaire's id and the doctor's
		// id.
		assertTrue(web.getStringExtra("url").endsWith("wap/main.html#/outside/questionnaire-answer/"
				+ CtHelpApplication.getInstance().getCompany_id() + "/91/41"));
		// The questionnaire's title is passed along as the web page title.
		assertEquals("用药习惯调查", web.getStringExtra("title"));
	}

	/** The active list's 睡眠客户 lists the dormant doctors without an activity count; one opens the profile. */
	@Test
	public void dormantDoctorsOpenAProfile() throws Exception {
		Activity ylq = ylqPage();
		app.click(ylq, R.id.ll_more);
		Activity active = app.next(ylq);
		// On the active list btn_ok opens the dormant list.
		app.click(active, R.id.btn_ok);
		Activity dormant = app.next(active);
		assertEquals(DormantActivity.class, dormant.getClass());
		assertTrue(app.waitForText(dormant, "赵敏"));
		assertTrue(app.texts(dormant).contains("最近一次拜访:2023-10-01"));
		// No text equal to "0" is shown, which is how the missing activity count is checked.
		assertTrue(app.texts(dormant).stream().noneMatch("0"::equals));
		// The dormant list asks for its first page.
		assertEquals("1", app.request("phone/outside/dormant-doctor").fields.get("page"));
		app.clickItem((ListView) dormant.findViewById(R.id.listview_dormant), 1);
		Intent profile = app.nextIntent(dormant);
		assertEquals(YlqDoctorDetailActivity.class.getName(), profile.getComponent().getClassName());
		// A dormant doctor's row passes that doctor's id to the profile.
		assertEquals("43", profile.getStringExtra("doctor_id"));
	}

	/** With the article tab chosen, 更多 opens the article ranking of the same side; an article opens its detail. */
	@Test
	public void moreArticlesListTheRanking() throws Exception {
		// Switches to the article tab the same retrying way, so 更多 opens the ranking rather than
		// the doctor list.
		Activity ylq = ylqPage();
		assertTrue(app.waitFor(() -> {
			app.click(ylq, R.id.ll_right);
			return app.texts(ylq).contains("高血压的日常管理");
		}));
		app.click(ylq, R.id.ll_more);
		Activity articles = app.next(ylq);
		assertEquals(ArticleActivity.class, articles.getClass());
		assertTrue(app.waitFor(() -> app.texts(articles).containsAll(Arrays.asList("1", "高血压的日常管理", "阅读人数12"))));
		// Two article requests of the same class are expected: one from the circle page and one
		// from the ranking screen.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/outside/index-article")
				&& "2".equals(r.fields.get("class"))).count() == 2));
		app.clickItem((ListView) articles.findViewById(R.id.listview_article), 1);
		Intent detail = app.nextIntent(articles);
		assertEquals(ArticleDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The ranking row passes the article's id to the detail.
		assertEquals("71", detail.getStringExtra("article_id"));
	}

	/** The question mark beside the counts opens the help page. */
	@Test
	public void questionMarkOpensTheHelp() throws Exception {
		Activity ylq = ylqPage();
		// The question mark opens the help screen without a request being checked.
		app.click(ylq, R.id.img_why);
		Activity help = app.next(ylq);
		assertEquals(HelpIntroActivity.class, help.getClass());
		assertTrue(app.texts(help).contains("帮助说明"));
	}

	/** With the screen assignment, 查看代表 lists the representatives with their counts. */
	@Test
	public void screenAssignmentShowsTheRepresentatives() throws Exception {
		// Reads the hospital set's authority answer file and puts screen into its empty authority
		// list. The replace only matches that exact spacing; otherwise the answer is unchanged and
		// the representative entry stays hidden.
		String authority = new String(Files.readAllBytes(new File(AppTestSupport.BACKEND,
				"hospital/src/phone/login/authority.json").toPath()), StandardCharsets.UTF_8);
		app.answer("src/phone/login/authority", authority.replace("\"authorityList\": []", "\"authorityList\": [\"screen\"]"));
		Activity ylq = ylqPage();
		assertTrue(app.texts(ylq).contains("查看代表"));
		// With the authority granted, btn_ok is the 查看代表 entry and opens the representative list.
		app.click(ylq, R.id.btn_ok);
		Activity sales = app.next(ylq);
		assertEquals(SalesPageActivity.class, sales.getClass());
		assertTrue(app.waitForText(sales, "所有代表:1人"));
		assertTrue(app.texts(sales).containsAll(Arrays.asList("张三", "华北代表", "40", "24", "60%", "25%")));
		// Only the fact that the representative request was sent is checked.
		assertTrue(app.request("phone/outside/show-sales") != null);
	}

	/** Without it the page offers no 查看代表. */
	@Test
	public void withoutScreenAssignmentNoRepresentatives() throws Exception {
		// The default authority answer is used here, so the page must not offer the representative
		// entry.
		Activity ylq = ylqPage();
		assertFalse(app.texts(ylq).contains("查看代表"));
	}
}
