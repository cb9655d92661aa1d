/*
 * Drives the message screens and the news, notice and experience lists through Robolectric, each
 * test logging in, starting home and following taps from screen to screen. Each step takes the
 * activity the last tap launched through app.next, so the order of clicks and next calls follows
 * the navigation. Server traffic is checked through the recorded requests, by path and form field.
 * The ids, titles and counts expected here must match the responses of the "start" data set.
 */
package com.sellevik.commercialtravellerhelp.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.news.NewsDetailActivity;
import com.sellevik.commercialtravellerhelp.activity.news.NewsListActivity;
import com.sellevik.commercialtravellerhelp.activity.news.NewsScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Messages (from home's title bar and from "me") and the news, notice and experience lists (home's tiles). */
@RunWith(RobolectricTestRunner.class)
public class MessageNewsJobsTest {

	/**
	 * JUnit needs rule fields to be public; each test gets its own support object for the "start"
	 * data set, whose answers supply the texts and ids asserted below.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	@Test
	public void messageGroupsOpenTheirMessagesAndAMessageOpensItsPage() throws Exception {
		Activity home = app.start(app.login());
		app.click(home, R.id.re_right);
		Activity groups = app.next(home);
		assertEquals(LetterInsideSayActivity.class, groups.getClass());
		// The groups come from the server, so the test waits for one known group title before it
		// reads the rest of the screen.
		assertTrue(app.waitForText(groups, "公司新鲜事"));
		// 2 and 1 are the two groups' counts, the same numbers the grouped-notice test reads from
		// its headings.
		assertTrue(app.texts(groups).containsAll(Arrays.asList("拜访提醒", "2", "1")));
		app.clickItem(groups.findViewById(R.id.listview), 0);
		Activity messages = app.next(groups);
		assertEquals(LetterInsideThingsActivity.class, messages.getClass());
		assertTrue(app.texts(messages).containsAll(Arrays.asList("拜访提醒", "明天上午拜访杭州市第一人民医院", "上周的拜访计划已过期")));
		// Row 1 is the lapsed reminder, which answers the tap with a toast instead of opening
		// anything.
		app.clickItem(messages.findViewById(R.id.listview), 1);
		assertEquals("该提醒已失效", ShadowToast.getTextOfLatestToast());
		app.clickItem(messages.findViewById(R.id.listview), 0);
		// Row 0 fetches reminder 501's detail first; that detail leads to article 88, whose page
		// is then opened.
		assertEquals("501", app.request("phone/account/remind-detail").fields.get("account_remind_id"));
		Activity page = app.next(messages);
		assertEquals(NewsDetailActivity.class, page.getClass());
		assertTrue(app.texts(page).contains("华信医药五月学术会议通知"));
		// Opening the page is enough to send read-end for article 88; the test never scrolls it.
		assertEquals("88", app.request("phone/article/read-end").fields.get("article_id"));
	}

	@Test
	public void messageSettingsClearAllMessages() throws Exception {
		Activity home = app.start(app.login());
		app.click(home, R.id.re_right);
		Activity groups = app.next(home);
		// btn_ok on the groups screen leads to the message settings.
		app.click(groups, R.id.btn_ok);
		Activity settings = app.next(groups);
		assertEquals(LetterInsideSetActivity.class, settings.getClass());
		assertTrue(app.waitForText(settings, "拜访提醒(2)"));
		// The clear-all row asks for confirmation, and btn_submit in that dialog sends
		// remind-delete-all and closes the settings screen.
		app.click(settings, R.id.ll_click_clear2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertTrue(app.waitFor(settings::isFinishing));
		assertTrue(app.requests().stream().anyMatch(r -> r.path.endsWith("phone/account/remind-delete-all")));
	}

	@Test
	public void meMessagesListTheGroupsAndAMessageIsOpened() throws Exception {
		Activity home = app.start(app.login());
		// ll_message sits on the me tab, so re_sp selects that tab before the entry is clicked.
		app.click(home, R.id.re_sp);
		app.click(home, R.id.ll_message);
		Activity messages = app.next(home);
		assertEquals(MessageActivity.class, messages.getClass());
		assertTrue(app.waitForText(messages, "明天上午拜访杭州市第一人民医院"));
		assertTrue(app.texts(messages).containsAll(Arrays.asList("拜访提醒", "公司新鲜事", "华信医药五月学术会议通知")));
		ListView list = messages.findViewById(R.id.listview_message);
		// The tap goes to ll_child_item inside the row rather than to the row itself; it sends
		// remind-detail for reminder 503.
		list.getChildAt(1).findViewById(R.id.ll_child_item).performClick();
		assertEquals("503", app.request("phone/account/remind-detail").fields.get("account_remind_id"));
		// The company-news heading disappears after the message is opened, so waitFor polls until
		// it is gone.
		assertTrue(app.waitFor(() -> !app.texts(messages).contains("公司新鲜事")));
	}

	@Test
	public void newsTileListsTheArticlesAndSearches() throws Exception {
		Activity home = app.start(app.login());
		app.click(home, R.id.ll_news);
		Activity news = app.next(home);
		assertEquals(NewsListActivity.class, news.getClass());
		assertTrue(app.waitForText(news, "新版医保目录解读"));
		assertTrue(app.texts(news).containsAll(Arrays.asList("新闻资讯", "华信医药五月学术会议通知", "公司新闻 3评论  ")));
		// The news list sends type 1 to article/page; the experience list further down sends type
		// 2 to the same endpoint.
		assertEquals("1", app.request("phone/article/page").fields.get("type"));
		// The text typed into ed_content is searched when tv_screen_status is clicked, and the
		// request is found by its search_text field.
		app.type(news, R.id.ed_content, "医保");
		app.click(news, R.id.tv_screen_status);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> "医保".equals(r.fields.get("search_text")))));
		// Item 2 maps to article 89, which the detail screen receives as its article_id extra.
		app.clickItem(news.findViewById(R.id.news_listview), 2);
		Activity page = app.next(news);
		assertEquals(NewsDetailActivity.class, page.getClass());
		assertEquals("89", page.getIntent().getStringExtra("article_id"));
	}

	@Test
	public void experienceSharingIsFilteredByCategory() throws Exception {
		Activity home = app.start(app.login());
		app.click(home, R.id.ll_experience_sharing);
		Activity shares = app.next(home);
		assertTrue(app.waitForText(shares, "销售技巧"));
		assertEquals("2", app.request("phone/article/page").fields.get("type"));
		// btn_ok opens the category filter for the experience list.
		app.click(shares, R.id.btn_ok);
		Activity screen = app.next(shares);
		assertEquals(NewsScreenActivity.class, screen.getClass());
		assertTrue(app.waitForText(screen, "临床经验"));
		// Picking grid item 1 and confirming with tv_go sets the filter's result; deliverResult
		// hands it to the list, which then asks for articles again.
		app.clickItem(screen.findViewById(R.id.gv_screen), 1);
		app.click(screen, R.id.tv_go);
		app.deliverResult(screen, shares);
		// The chosen category travels inside the json|screen field as JSON text, so the test looks
		// for the select_screen_id_dot entry with id 8 as a substring.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("article/page")
				&& r.fields.getOrDefault("json|screen", "").contains("\"select_screen_id_dot\":\"8\""))));
	}

	/** The two-list knowledge filter lists the server's filter groups for the category and hands back the category and the search text. */
	@Test
	public void knowledgeFilterListsTheGroupsAndReturnsTheSearch() throws Exception {
		// The filter is started directly, with a category and a preset search text as the extras
		// it reads.
		Activity home = app.start(app.login());
		home.startActivity(new android.content.Intent(home, com.sellevik.commercialtravellerhelp.activity.news.NewsScreenDoubleActivity.class)
				.putExtra("category", "8").putExtra("text", "指南"));
		Activity filter = app.next(home);
		assertTrue(app.waitForText(filter, "分类"));
		// The filter's groups are loaded for the category passed in, so screen-list carries 8.
		assertEquals("8", app.request("phone/article/screen-list").fields.get("category"));
		assertTrue(app.texts(filter).containsAll(Arrays.asList("知识分享", "指南")));
		app.type(filter, R.id.ed_content, "指南 2026");
		app.click(filter, R.id.tv_go);
		// tv_go finishes the filter at once, so isFinishing is checked without waiting.
		assertTrue(filter.isFinishing());
		android.content.Intent back = org.robolectric.Shadows.shadowOf(filter).getResultIntent();
		assertEquals("8", back.getStringExtra("category"));
		assertEquals("指南 2026", back.getStringExtra("text"));
		// screenAllLists comes back with one entry, matching the single filter group this data set
		// returns.
		assertEquals(1, ((java.util.ArrayList<?>) back.getSerializableExtra("screenAllLists")).size());
	}

	/** The two-list knowledge filter shows each group's options; the category tapped is the one handed back. */
	@Test
	public void knowledgeFilterShowsTheOptionsAndReturnsTheCategoryTapped() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new android.content.Intent(home, com.sellevik.commercialtravellerhelp.activity.news.NewsScreenDoubleActivity.class)
				.putExtra("category", "8"));
		Activity filter = app.next(home);
		assertTrue(app.waitForText(filter, "临床经验"));
		assertTrue(app.texts(filter).contains("销售技巧"));
		// The grid is found inside ll_addview; tapping option 0 makes 7 the returned category in
		// place of the 8 passed in.
		app.clickItem(filter.findViewById(R.id.ll_addview).findViewById(R.id.gv_screen), 0);
		app.click(filter, R.id.tv_go);
		assertEquals("7", org.robolectric.Shadows.shadowOf(filter).getResultIntent().getStringExtra("category"));
	}

	/** The grouped notices (LetterInsideActivity): each group with its count; a lapsed notice says so; clearing a group sends all its notices and drops it. */
	@Test
	public void groupedNoticesAreListedAndAGroupIsCleared() throws Exception {
		Activity home = app.start(app.login());
		// LetterInsideActivity is started with a plain intent carrying no extras.
		home.startActivity(new android.content.Intent(home, LetterInsideActivity.class));
		Activity notices = app.next(home);
		assertTrue(app.waitForText(notices, "拜访提醒(2)"));
		assertTrue(app.texts(notices).contains("公司新鲜事(1)"));
		android.widget.ExpandableListView list = notices.findViewById(R.id.expandablelist);
		list.expandGroup(0);
		// Idling the main looper runs the pending work from expandGroup, so the children exist
		// before the click.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// performItemClick needs a flat row index: getPackedPositionForChild(0, 1) packs group 0,
		// child 1, and getFlatListPosition turns that into the row; child 1 is the lapsed
		// reminder.
		list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 1)), 1);
		assertEquals("该提醒已失效", ShadowToast.getTextOfLatestToast());
		// btn_clear on the first visible row clears that group, and its dialog must be confirmed
		// before anything is sent.
		app.click(list.getChildAt(0).findViewById(R.id.btn_clear));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertTrue(app.waitFor(() -> !app.texts(notices).contains("拜访提醒(2)")));
		// The group's reminders, 501 and 502, go out comma-joined in one batch request.
		assertEquals("501,502", app.request("phone/account/remind-delete-batch").fields.get("dot|account_remind_id"));
		// The other group is still listed, so only the cleared group was dropped.
		assertTrue(app.texts(notices).contains("公司新鲜事(1)"));
	}
}
