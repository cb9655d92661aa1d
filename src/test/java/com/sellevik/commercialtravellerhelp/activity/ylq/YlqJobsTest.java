package com.sellevik.commercialtravellerhelp.activity.ylq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YlqJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 悦来圈 (as the work menu opens it) shows the hospital side's counts, their change and the active doctors; the article tab lists articles, one opens with its readers. */
	@Test
	public void ylqShowsCountsDoctorsAndArticles() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, YlqPageActivity.class));
		Activity ylq = app.next(home);
		assertTrue(app.waitForText(ylq, "王建国"));
		assertTrue(app.texts(ylq).containsAll(java.util.Arrays.asList("50", "30", "+5", "-2", "(加入率:60%,未加入:20人)",
				"最近一次拜访:2024-03-05")));
		assertEquals("2", app.request("phone/outside/index-active").fields.get("class"));

		assertTrue(app.waitFor(() -> app.request("phone/outside/index-article") != null));
		assertTrue(app.waitFor(() -> {
			app.click(ylq, R.id.ll_right);
			return app.texts(ylq).contains("高血压的日常管理");
		}));
		assertTrue(app.texts(ylq).contains("阅读人数12"));
		LinearLayout rows = ylq.findViewById(R.id.ll_addview);
		app.click(rows.getChildAt(0).findViewById(R.id.ll_click_article));
		Activity article = app.next(ylq);
		assertEquals(ArticleDetailsActivity.class, article.getClass());
		assertTrue(app.waitForText(article, "阅读人数2"));
		assertTrue(app.texts(article).contains("高血压的日常管理"));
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
		app.clickItem((android.widget.ListView) active.findViewById(R.id.listview_active), 1);
		Activity doctor = app.next(active);
		assertEquals(YlqDoctorDetailActivity.class, doctor.getClass());
		assertTrue(app.waitForText(doctor, "最近一次登录悦来圈:2024-03-09"));
		assertTrue(app.texts(doctor).containsAll(java.util.Arrays.asList("王建国", "心内科 主任医师", "人民医院", "88", "最近一次参与活动:2024-03-02")));
		assertEquals("41", app.request("phone/outside/doctor-detail").fields.get("doctor_id"));
	}
}
