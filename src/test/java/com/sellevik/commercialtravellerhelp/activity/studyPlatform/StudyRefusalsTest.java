/*
 * Checks two screens when the server turns a request down. The courseware video page will not open
 * the comment editor once the comment limit is reached. The resource pool shows the server's
 * refusal as a toast and an empty client count.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.PoolActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** The part's screens when the server refuses: the study data with study-refused's answers over it. */
@RunWith(RobolectricTestRunner.class)
public class StudyRefusalsTest {

	/**
	 * The directories are listed in layering order, so study-refused comes last and its answers
	 * lie over the study ones.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport(new File(AppTestSupport.BACKEND, "common"),
			new File(AppTestSupport.BACKEND, "study"), new File(AppTestSupport.BACKEND, "study-refused"));

	@Test
	public void commentsOverTheLimitAreNotOpened() throws Exception {
		app.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyVideoActivity.class);
		intent.putExtra("scene", "1");
		intent.putExtra("study_check_id", "31");
		Activity video = app.start(intent);
		assertTrue(app.waitForText(video, "第一讲"));
		// Waiting for the last comment as well as the lesson title lets the page finish loading
		// before the comment button is tapped.
		assertTrue(app.waitForText(video, "最后一条评论"));
		app.click(video, R.id.tv_comment);
		assertEquals("当前课件评论次数已达上限!", ShadowToast.getTextOfLatestToast());
		// Drains every started activity. The loop ends on the first null, so it passes when
		// nothing was started and fails only if one of the started activities is the comment
		// editor.
		for (Intent started; (started = shadowOf(video).getNextStartedActivity()) != null;) {
			assertNotEquals(AddCommentActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void refusedPoolShowsTheServersMessageAndNoClients() throws Exception {
		app.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoolActivity.class);
		intent.putExtra("class", "1");
		Activity pool = app.start(intent);
		assertTrue(app.waitFor(() -> "无权查看资源池".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(app.texts(pool).contains("总共0家终端"));
	}
}
