/*
 * Logs in, opens the client analysis screen and then the exception client screen with class 1, and
 * waits for each to toast the server's refusal; on the exception screen it also checks the no-data
 * view and that its ok button starts a screen with max set to 4.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The analysis screens when the server refuses (status 1 with a message). */
@RunWith(RobolectricTestRunner.class)
public class AnalysisRefusedTest {

	@Rule
	public AppTestSupport app = new AppTestSupport(new File(AppTestSupport.BACKEND, "common"),
			new File(AppTestSupport.BACKEND, "common-refused"));

	/** Client analysis and exception clients show the server's message; exception clients show their no-data view and keep the server's range. */
	@Test
	public void refusalShowsTheServersMessage() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, ClientAnalysisActivity.class).putExtra("class", "1"));
		app.next(home);
		assertTrue(app.waitFor(() -> "暂无权限查看".equals(ShadowToast.getTextOfLatestToast())));

		// Clears the first toast so the next wait can only pass on the exception screen's own
		// message.
		ShadowToast.reset();
		home.startActivity(new Intent(home, ExceptionClientActivity.class).putExtra("class", "1"));
		Activity exception = app.next(home);
		assertTrue(app.waitFor(() -> "暂无权限查看".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, exception.findViewById(R.id.ll_nodata).getVisibility());
		app.click(exception, R.id.btn_ok);
		assertEquals("4", app.nextIntent(exception).getStringExtra("max"));
	}
}
