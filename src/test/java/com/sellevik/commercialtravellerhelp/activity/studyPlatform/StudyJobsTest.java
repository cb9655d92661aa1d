/*
 * Drives the study screens under Robolectric against the backend that AppTestSupport serves for
 * "study". Each test logs in, starts a screen from an explicit Intent, and waits for a fixture
 * text to appear. It then checks either the next Intent the screen fires or the fields of a
 * request it sent, read back by path through app.request. The poll tests share one entry, the poll
 * page opened with type "1", and differ only in what they tap next.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	/**
	 * Only the screen class is set here; callers add the extras the screen reads before starting
	 * it.
	 */
	private Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void studyCheckShowsLevelAndOpensBasicStudyWithItsCourseware() throws Exception {
		app.login();
		Activity check = app.start(intent(StudyCheckActivity.class));
		assertTrue(app.waitForText(check, "三档"));
		assertTrue(app.texts(check).contains("投票进行中"));
		// The basic-day row must start the next screen with scene "1" as a String extra, because
		// getStringExtra returns null for any other type.
		app.click(check, R.id.ll_basic_day);
		Intent next = app.nextIntent(check);
		assertEquals("1", next.getStringExtra("scene"));
		Activity basic = app.start(next);
		assertTrue(app.waitForText(basic, "降压药基础"));
		// The basic study screen passes the scene it was given on to its courseware-page request,
		// so the "1" chosen on the check screen reaches the server.
		assertEquals("1", app.request("phone/study/courseware-page").fields.get("scene"));
	}

	/**
	 * The scene and study_check_id set here come back in the comment post, where scene "1" is sent
	 * as category and study_check_id "31" as data_id (see the asserts after the submit).
	 */
	private Activity video() throws Exception {
		app.login();
		Intent intent = intent(StudyVideoActivity.class);
		intent.putExtra("scene", "1");
		intent.putExtra("study_check_id", "31");
		Activity video = app.start(intent);
		// Waiting for the first lecture title means callers start from a loaded screen, not one
		// still waiting on its reply.
		assertTrue(app.waitForText(video, "第一讲"));
		return video;
	}

	@Test
	public void courseVideoShowsCommentsAndAddsOne() throws Exception {
		Activity video = video();
		assertTrue(app.waitForText(video, "讲得清楚"));
		// rb_right switches to the tab that shows the course title and its introduction.
		app.click(video, R.id.rb_right);
		assertTrue(app.texts(video).containsAll(java.util.Arrays.asList("降压药基础", "课件简介")));
		app.click(video, R.id.tv_comment);
		Intent next = app.nextIntent(video);
		Activity add = app.start(next);
		app.click(add, R.id.ll_submit);
		// An empty comment is refused with a toast on the phone, before any request is sent.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_hint, "很有帮助");
		app.click(add, R.id.ll_submit);
		// The post is read back only after the second submit, so this request carries the typed
		// text.
		BackendServer.Request sent = app.request("phone/study/comment-edit");
		assertEquals("很有帮助", sent.fields.get("content"));
		assertEquals("31", sent.fields.get("data_id"));
		assertEquals("1", sent.fields.get("category"));
		// The screen closes after the post rather than on the click itself, so this is polled
		// instead of asserted at once.
		assertTrue(app.waitFor(add::isFinishing));
	}

	@Test
	public void videoPollListsTheVotesEntries() throws Exception {
		app.login();
		Intent intent = intent(PollVoidePageActivity.class);
		intent.putExtra("type", "1");
		// The type extra "1" is sent as the type field of vote-promotion-page, which is checked at
		// the end.
		Activity poll = app.start(intent);
		assertTrue(app.waitForText(poll, "赵强"));
		// These are the entrant's region, vote count and level from the fixture reply.
		assertTrue(app.texts(poll).containsAll(java.util.Arrays.asList("华南", "12", "二档")));
		assertEquals("1", app.request("phone/study/vote-promotion-page").fields.get("type"));
	}

	/** The screen loads page 1 twice (onCreate and onResume); the footer then loads page 2 of 2. */
	@Test
	public void pollFooterLoadsTheSecondPage() throws Exception {
		app.login();
		// This reply declares pageCount "2" with one entrant, so the list holds a single row and a
		// second page exists.
		app.answer("src/phone/study/vote-promotion-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"is_upload\":\"0\",\"pageCount\":\"2\","
				+ "\"studyVoteRow\":{\"study_vote_id\":\"7\",\"title\":\"微视频大赛\",\"start_date\":\"2026-10-01\",\"end_date\":\"2026-10-31\"},"
				+ "\"votePromotionPage\":[{\"realname\":\"赵强\",\"study_vote_promotion_id\":\"3\",\"study_promotion_record_id\":\"6\"}]}}");
		Intent intent = intent(PollVoidePageActivity.class);
		intent.putExtra("type", "1");
		Activity poll = app.start(intent);
		// Two recorded page requests mean both initial loads have gone out, so any third request
		// can only come from the footer.
		assertTrue(app.waitFor(() -> pages().size() == 2));
		long settled = System.currentTimeMillis() + 1000;
		// waitFor is used as a timed pause here and its result is ignored: the condition turns
		// true only once the second has passed.
		app.waitFor(() -> System.currentTimeMillis() > settled); // both answers handled
		app.click(poll, R.id.xlistview_footer_content);
		assertTrue(app.waitFor(() -> pages().size() == 3));
		// Index 2 is the third recorded request, the footer's, and it must ask for page "2".
		assertEquals("2", pages().get(2).fields.get("page"));
	}

	/**
	 * The list keeps the order that app.requests() returns, so indexes follow the order in which
	 * the requests were recorded.
	 */
	private java.util.List<BackendServer.Request> pages() {
		return app.requests().stream().filter(r -> r.path.endsWith("vote-promotion-page")).collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void pollEntryShowsItsVideoAndTakesOneVote() throws Exception {
		app.login();
		Intent intent = intent(PollVoidePageActivity.class);
		intent.putExtra("type", "1");
		Activity poll = app.start(intent);
		assertTrue(app.waitForText(poll, "赵强"));
		((android.widget.ListView) poll.findViewById(R.id.listview_poll)).performItemClick(null, 1, 0);
		Intent next = app.nextIntent(poll);
		assertEquals(PollDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("study_vote_promotion_id"));
		assertEquals("6", next.getStringExtra("study_promotion_record_id"));
		// Starting the captured Intent by hand makes the details screen read exactly those two
		// ids.
		Activity entry = app.start(next);
		assertTrue(app.waitForText(entry, "门店拜访演示"));
		// type 1 (the promotion votes): the entrant, not the activity's title and comments
		assertTrue(app.texts(entry).containsAll(java.util.Arrays.asList("赵强", "二档", "华南", "12")));
		assertTrue(!app.texts(entry).contains("分享拜访技巧"));

		// A vote posts vote-record-add with the entry's id, and the shown count then goes from
		// "12", as listed, to "13".
		app.click(entry, R.id.ll_click_vote);
		assertEquals("3", app.request("phone/study/vote-record-add").fields.get("study_vote_promotion_id"));
		assertTrue(app.waitForText(entry, "13"));
		android.app.Dialog said = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("投票成功!", ((android.widget.TextView) said.findViewById(R.id.tv_name)).getText().toString());
		// The second tap gets a refusal dialog instead of a request, so exactly one
		// vote-record-add is ever recorded.
		app.click(entry, R.id.ll_click_vote); // (hidden now) a second vote is refused on the phone
		said = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("今天已经投过票啦!", ((android.widget.TextView) said.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(1, app.requests().stream().filter(r -> r.path.endsWith("vote-record-add")).count());
	}

	@Test
	public void pastPollsListTheirEntrantsWhoseEntriesOpen() throws Exception {
		app.login();
		Intent intent = intent(PollVoidePageActivity.class);
		intent.putExtra("type", "1");
		Activity poll = app.start(intent);
		assertTrue(app.waitForText(poll, "赵强"));
		app.click(poll, R.id.btn_ok); // 往期
		Activity past = app.next(poll);
		assertTrue(app.waitForText(past, "秋季微视频赛"));
		// The past-polls screen sends the same type "1" it was opened with.
		assertEquals("1", app.request("phone/study/vote-page").fields.get("type"));
		((android.widget.ListView) past.findViewById(R.id.listview_post)).performItemClick(null, 1, 0);
		Activity people = app.next(past);
		assertTrue(app.waitForText(people, "孙丽"));
		assertTrue(app.texts(people).containsAll(java.util.Arrays.asList("华北", "30", "三档")));
		assertEquals("5", app.request("phone/study/vote-promotion-list").fields.get("study_vote_id"));
		((android.widget.ListView) people.findViewById(R.id.listview_people)).performItemClick(null, 0, 0);
		Intent entry = app.nextIntent(people);
		assertEquals(PollDetailsActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals("9", entry.getStringExtra("study_vote_promotion_id"));
		assertEquals("8", entry.getStringExtra("study_promotion_record_id"));
	}
}
