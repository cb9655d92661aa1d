/*
 * Runs the promotion exam screens against the study backend data: the record list, the video page
 * with its scored comment, and the record editor that collects and submits videos. The open helper
 * signs in and starts a screen from the application context, adding the record id extra when one
 * is given. count tallies every request so far whose path ends with a given suffix, so a test can
 * prove a request was never sent or was sent again. The editor tests also cover a result arriving
 * while the screen is rebuilt, and a submit with no videos left.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;

/** The promotion exam's screens (list, video page and its comment, the record's editing), against src/test/resources/backend/study. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	private Activity open(Class<?> screen, String recordId) throws Exception {
		app.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// A null record id leaves the extra out, which is how the list screen is opened.
		if (recordId != null) {
			intent.putExtra("study_promotion_record_id", recordId);
		}
		return app.start(intent);
	}

	private long count(String pathEnd) {
		// Requests accumulate over the whole test, so the tally includes earlier loads of the same
		// path.
		return app.requests().stream().filter(r -> r.path.endsWith(pathEnd)).count();
	}

	@Test
	public void promotionListOpensTheVideoPageOfRecordsNotInProgress() throws Exception {
		Activity list = open(PromotionListActivity.class, null);
		assertTrue(app.waitForText(list, "赵强晋级考试:三档"));
		assertTrue(app.texts(list).containsAll(Arrays.asList("王芳晋级考试:三档", "晋级时间:2026-11-20", "审核:李主管")));
		BackendServer.Request page = app.request("phone/study/courseware-page");
		assertEquals("3", page.fields.get("plateType"));
		assertEquals("2", page.fields.get("display"));
		ListView rows = list.findViewById(R.id.listview_promotion);
		rows.performItemClick(null, 1, 0); // status 1 opens nothing
		assertNull(shadowOf(list).getNextStartedActivity());
		// Position 2 opens the video page for record 92, passed on under the same extra name the
		// helper uses.
		rows.performItemClick(null, 2, 0);
		Intent next = app.nextIntent(list);
		assertEquals(PromotionVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("92", next.getStringExtra("study_promotion_record_id"));
	}

	@Test
	public void videoPageShowsTheRecordAndTakesAScoredComment() throws Exception {
		Activity video = open(PromotionVideoActivity.class, "92");
		assertTrue(app.waitForText(video, "我的晋级汇报"));
		assertTrue(app.texts(video).containsAll(Arrays.asList("一年来的拜访心得", "拜访演示", "李主管 经理", "表达清楚 ", "4")));
		assertEquals("92", app.request("phone/study/promotion-detail").fields.get("study_promotion_record_id"));
		// tv_start_text starts the comment screen; its intent is read and launched by hand so the
		// test can drive that screen.
		app.click(video, R.id.tv_start_text);
		Intent next = app.nextIntent(video);
		Activity comment = app.start(next);
		// The submit attempts are checked in order: first the missing score, then the missing
		// comment text. comment-edit is not sent until both are given.
		app.click(comment, R.id.ll_score);
		assertEquals("请评分", ShadowToast.getTextOfLatestToast());
		// Child 3 of the rating bar is its fourth star, counting from zero, which gives the 4分
		// shown and the score 4 sent later.
		app.click(((ViewGroup) comment.findViewById(R.id.ratingBar)).getChildAt(3));
		assertTrue(app.texts(comment).contains("4分"));
		app.click(comment, R.id.ll_score);
		assertEquals("请输入评语", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("comment-edit"));
		app.type(comment, R.id.ed_hint, "很有说服力");
		app.click(comment, R.id.ll_score);
		BackendServer.Request sent = app.request("phone/study/comment-edit");
		assertEquals("92", sent.fields.get("data_id"));
		assertEquals("4", sent.fields.get("score"));
		assertEquals("很有说服力", sent.fields.get("content"));
		assertEquals("2", sent.fields.get("scene"));
		assertTrue(app.waitFor(comment::isFinishing));
		// Passing the finished comment's result back to the video page makes it load the record
		// again, so promotion-detail is then counted twice.
		app.deliverResult(comment, video);
		assertTrue(app.waitFor(() -> count("promotion-detail") == 2));
	}

	@Test
	public void recordEditingAddsAPickedVideoAndSubmitsThemAll() throws Exception {
		// as the letters' 培训学习 reminder opens it
		Activity detail = open(PromotionDetailActivity.class, "92");
		assertTrue(app.waitForText(detail, "完成二档全部课程"));
		assertTrue(app.texts(detail).containsAll(Arrays.asList("我的晋级汇报", "拜访演示")));
		app.click(detail, R.id.tv_updata);
		Intent pick = app.nextIntent(detail);
		assertEquals(ProvideListActivity.class.getName(), pick.getComponent().getClassName());
		HashMap<String, Object> picked = new HashMap<String, Object>();
		picked.put("videoId", "v70");
		picked.put("play_url", "http://127.0.0.1/v/70.mp4");
		picked.put("content", "新的演示");
		// The picked video comes back as a map in the videoRow extra, the same shape the edit
		// screen returns.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("videoRow", picked));
		assertTrue(app.texts(detail).contains("新的演示"));
		app.click(detail, R.id.ll_submit);
		BackendServer.Request sent = app.request("phone/study/promotion-edit");
		assertEquals("92", sent.fields.get("study_promotion_record_id"));
		JSONArray videos = new JSONArray(sent.fields.get("json|promotion_video"));
		// The new video comes first with an empty study_promotion_video_id, and the existing one
		// keeps its id 61, so the submit sends both.
		assertEquals(2, videos.length());
		assertEquals("", videos.getJSONObject(0).getString("study_promotion_video_id"));
		assertEquals("http://127.0.0.1/v/70.mp4", videos.getJSONObject(0).getString("url"));
		assertEquals("61", videos.getJSONObject(1).getString("study_promotion_video_id"));
		assertTrue(app.waitFor(detail::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	/** The screen is rebuilt (turned, or its process restored) while a video's text is edited; the edit still replaces that video. */
	@Test
	public void videoEditedWhileTheScreenIsRebuiltReplacesIt() throws Exception {
		app.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class);
		intent.putExtra("study_promotion_record_id", "92");
		ActivityController<PromotionDetailActivity> screen = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup();
		assertTrue(app.waitForText(screen.get(), "拜访演示"));
		app.click(screen.get(), R.id.tv_edit);
		Intent edit = app.nextIntent(screen.get());
		HashMap<String, Object> row = (HashMap<String, Object>) edit.getSerializableExtra("map");
		row.put("content", "新的简介");
		Bundle saved = new Bundle();
		// The first screen goes through pause, stop, save and destroy. A new one is built from the
		// saved Bundle through create, start, restore and postCreate, but is not resumed yet.
		screen.pause().stop().saveInstanceState(saved).destroy();
		ActivityController<PromotionDetailActivity> rebuilt = Robolectric.buildActivity(PromotionDetailActivity.class, intent)
				.create(saved).start().restoreInstanceState(saved).postCreate(saved);
		Activity detail = rebuilt.get();
		// as on a phone, the result comes after onStart, before onResume and before the reload's answer
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("videoRow", row));
		// Resuming only after the result means the reload's answer comes later still, yet the
		// shown text must be the edited one.
		rebuilt.resume().visible();
		assertTrue(app.waitForText(detail, "新的简介"));
		app.click(detail, R.id.ll_submit);
		JSONArray videos = new JSONArray(app.request("phone/study/promotion-edit").fields.get("json|promotion_video"));
		// A single video with id 61 and the new text shows that the edit replaced the video rather
		// than adding a second one.
		assertEquals(1, videos.length());
		assertEquals("61", videos.getJSONObject(0).getString("study_promotion_video_id"));
		assertEquals("新的简介", videos.getJSONObject(0).getString("content"));
	}

	@Test
	public void recordWithoutVideosIsNotSubmitted() throws Exception {
		Activity detail = open(PromotionDetailActivity.class, "92");
		assertTrue(app.waitForText(detail, "拜访演示"));
		app.click(detail, R.id.tv_delete);
		// Deleting the only video empties the list, so submit is refused with a toast and
		// promotion-edit is never requested.
		assertTrue(!app.texts(detail).contains("拜访演示"));
		app.click(detail, R.id.ll_submit);
		assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("promotion-edit"));
	}
}
