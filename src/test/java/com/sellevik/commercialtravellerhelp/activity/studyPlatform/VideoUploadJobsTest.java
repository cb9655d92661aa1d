/*
 * Walks a picked video from the preview to the upload screen and checks three submit outcomes.
 * upload() writes a small file, registers a frame for it with the media retriever shadow, opens
 * the preview and taps its next button. It then starts the upload screen from the resulting intent
 * and waits for the screen to hold the access key from get-key. The tests submit an mp4, an avi,
 * and an already uploaded row opened for editing.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** A picked video's preview (PlayActivity) and its upload (UpDataVideoActivity) on the video-upload stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	/**
	 * Gives each test its own video file, removed when the test ends.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The upload screen as the preview's 下一步 opens it for a file ProvideListActivity picked. */
	private Activity upload(String fileName) throws Exception {
		app.login();
		File video = folder.newFile(fileName);
		// These bytes are not a playable video. The preview's picture comes from the frame
		// registered below.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24 });
		// the frame the device's media retriever reads from the video (PlayActivity asks for time -1)
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
		intent.putExtra("path", video.getPath());
		intent.putExtra("photoPath", "");
		Activity play = app.start(intent);
		assertTrue(app.texts(play).contains("下一步"));
		app.click(play, R.id.btn_ok);
		Intent next = app.nextIntent(play);
		assertEquals(video.getPath(), next.getStringExtra("path"));
		// The preview passes on a photoPath ending in video.png in place of the empty one it was
		// given.
		assertTrue(next.getStringExtra("photoPath").endsWith("video.png"));
		Activity upload = app.start(next);
		app.request("phone/study/get-key");
		// The key arrives asynchronously, so the test polls the screen's private accessKeyId field
		// by reflection.
		assertTrue(app.waitFor(() -> "id1".equals(ReflectionHelpers.getField(upload, "accessKeyId"))));
		return upload;
	}

	@Test
	public void previewedVideoGoesToTheUploadWhichReportsTheServiceFailure() throws Exception {
		Activity upload = upload("visit.mp4");
		app.type(upload, R.id.ed_hint, "拜访演示");
		app.click(upload, R.id.ll_submit);
		assertTrue(app.waitFor(() -> "NetworkError 无法连接视频上传服务".equals(ShadowToast.getTextOfLatestToast())));
		// The failure is reported as a toast, and the screen stays open.
		assertFalse(upload.isFinishing());
	}

	@Test
	public void videoOfAnotherFormatIsRefused() throws Exception {
		Activity upload = upload("visit.avi");
		// Only the file name differs from the mp4 case, so the name alone triggers the warning. It
		// is shown on screen and again as a toast on submit.
		assertTrue(app.texts(upload).contains("视频格式不正确"));
		app.click(upload, R.id.ll_submit);
		assertEquals("视频格式不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadedVideosTextIsEditedAndHandedBack() throws Exception {
		// as PromotionDetailActivity's 编辑 opens it for a row already uploaded
		app.login();
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("videoId", "v61");
		row.put("content", "拜访演示");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpDataVideoActivity.class);
		// The screen is opened with the row in a map extra and no video path, and the row's
		// content fills the text field.
		intent.putExtra("map", row);
		intent.putExtra("photoPath", "");
		Activity upload = app.start(intent);
		assertTrue(app.texts(upload).contains("拜访演示"));
		app.request("phone/study/get-key");
		assertTrue(app.waitFor(() -> "id1".equals(ReflectionHelpers.getField(upload, "accessKeyId"))));
		app.type(upload, R.id.ed_hint, "拜访演示（修订）");
		app.click(upload, R.id.ll_submit);
		// This is checked right after the click with no polling, because editing an existing row
		// finishes at once.
		assertTrue(upload.isFinishing());
		HashMap<?, ?> back = (HashMap<?, ?>) org.robolectric.Shadows.shadowOf(upload).getResultIntent().getSerializableExtra("videoRow");
		assertEquals("拜访演示（修订）", back.get("content"));
		assertEquals("v61", back.get("videoId"));
	}
}
