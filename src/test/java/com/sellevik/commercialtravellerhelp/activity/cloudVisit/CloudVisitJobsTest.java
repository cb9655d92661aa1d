/*
 * Opens the cloud-visit article and questionnaire screens the way the work page does: after
 * signing in and starting home, with a title extra that the screen shows. The article test checks
 * the first goods' list and request. It then replaces the backend answer so that choosing another
 * goods shows a different article, and checks the id that opening an article carries. The
 * questionnaire test only checks the listed entry and its date.
 */
package com.sellevik.commercialtravellerhelp.activity.cloudVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The cloud visit functions, opened as the work page's functions 14001 and 14002 open them (with their name). */
@RunWith(RobolectricTestRunner.class)
public class CloudVisitJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	private Activity open(Class<?> screen, String title) throws Exception {
		// Home is started first, so the screen opens on top of a signed-in home activity, as it
		// does in the app.
		app.start(app.login());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("title", title);
		return app.start(intent);
	}

	/** 知识分享: the goods, the first one's articles; another goods asks for its own; an article opens its detail. */
	@Test
	public void articlesListPerGoodsAndOpenTheArticle() throws Exception {
		Activity articles = open(DbArticleActivity.class, "知识分享");
		assertTrue(app.waitForText(articles, "感冒灵用药指导"));
		assertTrue(app.texts(articles).containsAll(Arrays.asList("知识分享", "感冒灵颗粒", "板蓝根", "2024-03-01", "   阅读量：126")));
		// On load, the article list is asked for the first goods' id.
		assertEquals("31", app.request("phone/outside/company-article-page").fields.get("goods_id"));
		// From here on, the article page answers with one new article, so its title can only
		// appear after the second request.
		app.answer("src/phone/outside/company-article-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"articleList\":"
				+ "[{\"article_id\":\"4002\",\"title\":\"板蓝根储存\",\"create_date\":\"2024-03-02\",\"read_count\":\"8\"}]}}");
		// The second child of the goods row is the other goods. Tapping it must request that
		// goods' articles.
		app.click(((ViewGroup) articles.findViewById(R.id.ll_goods)).getChildAt(1));
		assertTrue(app.waitForText(articles, "板蓝根储存"));
		assertEquals("32", app.request("phone/outside/company-article-page").fields.get("goods_id"));
		// The first article row opens the detail screen with that article's id.
		app.click(((ListView) articles.findViewById(R.id.lv_article)).getChildAt(0));
		assertEquals("4002", app.nextIntent(articles).getStringExtra("article_id"));
	}

	/** 问卷调查: the stand-in's questionnaires with their dates. */
	@Test
	public void questionnairesAreListed() throws Exception {
		Activity questions = open(DbQuestionActivity.class, "问卷调查");
		assertTrue(app.waitForText(questions, "药店满意度调查"));
		assertTrue(app.texts(questions).containsAll(Arrays.asList("问卷调查", "2024-02-20")));
	}
}
