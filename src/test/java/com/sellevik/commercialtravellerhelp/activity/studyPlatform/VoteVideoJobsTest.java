/*
 * Covers the vote's video upload screen and the courseware article page. voteVideo() answers
 * vote-promotion-page so that the poll page shows its upload button, follows that button to the
 * vote's detail screen, and checks the vote id it asked about. The first two tests add videos to
 * the vote and submit them. One adds through the device picker backed by the Media provider; the
 * other hands results straight to the detail screen. The third test follows a courseware's article
 * link into the web page and its share button.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;

/** A vote's own video upload (ActivityVideoDetailActivity, picking through ProvideListActivity) and the day-study article. */
@RunWith(RobolectricTestRunner.class)
public class VoteVideoJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	/** The phone's media store, holding one video (as the device's gallery does). */
	public static class Media extends ContentProvider {
		/**
		 * Returning true tells the platform that the provider loaded.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The cursor takes the caller's columns, and addRow needs exactly one value per
			// column. The picker's query must therefore ask for three columns, ordered as a path,
			// a name and a duration.
			MatrixCursor c = new MatrixCursor(columns);
			// Only the external video URI gets the row. Any other query returns an empty cursor
			// with the requested columns.
			if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
				// 65000 ms is 65 seconds, which the picker shows as 00:01:05.
				c.addRow(new Object[] { "/sdcard/DCIM/visit.mp4", "Camera", 65000L });
			}
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	/** The vote's upload screen, from the open vote's upload button (shown when the user may upload). */
	private Activity voteVideo() throws Exception {
		app.login();
		// is_upload 1 is what makes the poll page show its upload button. studyVoteRow supplies
		// vote id 7, which the detail screen is opened with.
		app.answer("src/phone/study/vote-promotion-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"is_upload\":\"1\",\"pageCount\":\"1\","
				+ "\"studyVoteRow\":{\"study_vote_id\":\"7\",\"title\":\"微视频大赛\",\"start_date\":\"2026-10-01\",\"end_date\":\"2026-10-31\"},"
				+ "\"votePromotionPage\":[]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollVoidePageActivity.class);
		intent.putExtra("type", "2");
		Activity poll = app.start(intent);
		// The button appears only after the page's answer arrives, so the test waits until it is
		// shown before clicking.
		assertTrue(app.waitFor(() -> poll.findViewById(R.id.img_up_video).isShown()));
		app.click(poll, R.id.img_up_video);
		Intent next = app.nextIntent(poll);
		assertEquals("7", next.getStringExtra("study_vote_id"));
		Activity detail = app.start(next);
		assertTrue(app.waitForText(detail, "上传一段拜访演示"));
		assertEquals("7", app.request("phone/study/vote-detail").fields.get("study_vote_id"));
		return detail;
	}

	@Test
	public void pickedDeviceVideoIsSubmittedForTheVote() throws Exception {
		Activity detail = voteVideo();
		// Registered under the media store authority before the picker opens, so that the picker's
		// gallery query reaches Media.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		app.click(detail, R.id.tv_updata);
		Intent pickIntent = app.nextIntent(detail);
		Activity pick = app.start(pickIntent);
		GridView grid = pick.findViewById(R.id.gv_showphoto);
		// One row in the cursor gives one grid cell once the picker's load completes.
		assertTrue(app.waitFor(() -> grid.getChildCount() == 1));
		assertTrue(app.texts(pick).contains("00:01:05"));
		app.click(grid.getChildAt(0).findViewById(R.id.imageView));
		Intent play = app.nextIntent(pick);
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/visit.mp4", play.getStringExtra("path"));
		// the preview and upload (PlayActivity, UpDataVideoActivity) hand back the uploaded row
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("videoId", "v80");
		row.put("play_url", "http://127.0.0.1/v/80.mp4");
		row.put("content", "药店拜访");
		// Feeding the result straight to the picker skips the preview and upload screens. The
		// picker then finishes, and deliverResult passes its result on to the detail screen, which
		// lists the row's content.
		shadowOf(pick).receiveResult(play, Activity.RESULT_OK, new Intent().putExtra("videoRow", row));
		assertTrue(pick.isFinishing());
		app.deliverResult(pick, detail);
		assertTrue(app.texts(detail).contains("药店拜访"));

		app.click(detail, R.id.ll_submit);
		BackendServer.Request sent = app.request("phone/study/vote-promotion-video-edit");
		assertEquals("7", sent.fields.get("study_vote_id"));
		// The videos go as a JSON array in the json|video field. Each entry carries the row's
		// videoId, and the row's play_url is sent as url.
		JSONArray videos = new JSONArray(sent.fields.get("json|video"));
		assertEquals(1, videos.length());
		assertEquals("v80", videos.getJSONObject(0).getString("videoId"));
		assertEquals("http://127.0.0.1/v/80.mp4", videos.getJSONObject(0).getString("url"));
		assertTrue(app.waitFor(detail::isFinishing));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voteVideosAreRequiredAndCappedAtFive() throws Exception {
		Activity detail = voteVideo();
		// With no videos, submit stops at a toast and sends nothing, as the last assertion
		// confirms.
		app.click(detail, R.id.ll_submit);
		assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
		// Five rows go straight to the detail screen as results, without opening the picker. Each
		// tap still fires the picker intent that receiveResult pairs with.
		for (int i = 0; i < 5; i++) {
			app.click(detail, R.id.tv_updata);
			Intent pick = app.nextIntent(detail);
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("content", "视频" + i);
			shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("videoRow", row));
		}
		// The text right after the section heading belongs to the fifth row, so the newest video
		// is listed first.
		assertEquals("视频4", app.texts(detail).get(app.texts(detail).indexOf("上传一段拜访演示") + 1));
		// At five videos, the upload button only shows the limit toast and starts no picker.
		app.click(detail, R.id.tv_updata);
		assertEquals("最多不超过5部视频", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("vote-promotion-video-edit")));
	}

	@Test
	public void courseArticleOpensInTheWebPage() throws Exception {
		app.login();
		app.answer("src/phone/study/courseware-detail", "{\"status\":0,\"msg\":\"\",\"data\":{\"detail\":{\"title\":\"降压药基础\","
				+ "\"name\":\"一档\",\"recordCount\":\"3\",\"synopsis\":\"课件简介\",\"art_title\":\"高血压用药指南\","
				+ "\"article_url\":\"http://127.0.0.1/a/5.html\",\"share_url\":\"http://127.0.0.1/s/5\",\"article_category_id\":\"2\","
				+ "\"is_start\":\"1\",\"videoList\":[{\"study_video_id\":\"41\",\"title\":\"第一讲\",\"url\":\"http://127.0.0.1/v/1.mp4\"}]}}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyVideoActivity.class);
		intent.putExtra("scene", "1");
		intent.putExtra("study_check_id", "31");
		Activity video = app.start(intent);
		assertTrue(app.waitForText(video, "第一讲"));
		app.click(video, R.id.rb_right); // 简介
		assertTrue(app.texts(video).contains("高血压用药指南"));
		app.click(video, R.id.tv_art_title);
		Intent next = app.nextIntent(video);
		assertEquals(DayStudyDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/s/5", next.getStringExtra("share_url"));
		Activity article = app.start(next);
		// The web view loads article_url, while the intent hands over share_url for sharing.
		assertEquals("http://127.0.0.1/a/5.html", shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertTrue(app.texts(article).contains("分享"));
		// The share list is counted before the tap, so entries already in it do not affect the
		// check that exactly one share was added, with share_url as its site.
		int shared = com.umeng.socialize.controller.UMSocialService.getShared().size();
		app.click(article, R.id.btn_ok);
		java.util.List<com.umeng.socialize.controller.UMSocialService> all = com.umeng.socialize.controller.UMSocialService.getShared();
		assertEquals(shared + 1, all.size());
		assertEquals("http://127.0.0.1/s/5", all.get(all.size() - 1).getAppWebSite());
	}
}
