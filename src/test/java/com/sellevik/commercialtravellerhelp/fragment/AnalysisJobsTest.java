package com.sellevik.commercialtravellerhelp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("common-jobs");

	private Activity open(Activity home, Class<?> screen, String mClass) throws Exception {
		home.startActivity(new Intent(home, screen).putExtra("class", mClass).putExtra("goods_id", "77"));
		return app.next(home);
	}

	/** Client analysis lists each person's client counts for the class and goods. */
	@Test
	public void clientAnalysisShowsEachPersonsCounts() throws Exception {
		Activity home = app.start(app.login());
		Activity screen = open(home, ClientAnalysisActivity.class, "1");
		assertTrue(app.waitForText(screen, "李娜"));
		assertTrue(app.texts(screen).containsAll(java.util.Arrays.asList("华东大区经理", "12家", "3家", "5家", "2家")));
		BackendServer.Request sent = app.request("phone/flow/client-sale");
		assertEquals("1", sent.fields.get("class"));
		assertEquals("77", sent.fields.get("goods_id"));
	}

	/** Exception clients: the list shows the data; the settings screen opens with the server's range and sends the new one. */
	@Test
	public void exceptionClientsSendTheRangeSetOnTheSettingsScreen() throws Exception {
		Activity home = app.start(app.login());
		Activity screen = open(home, ExceptionClientActivity.class, "2");
		assertTrue(app.waitForText(screen, "百姓大药房"));
		assertTrue(app.texts(screen).containsAll(java.util.Arrays.asList("王晓明 杭州", "1200", "5600")));
		app.click(screen, R.id.btn_ok);
		Activity settings = app.next(screen);
		assertTrue(app.texts(settings).containsAll(java.util.Arrays.asList("3", "0.1")));
		app.type(settings, R.id.ed_hint_max, "6");
		app.type(settings, R.id.ed_hint_min, "0.2");
		app.click(settings, R.id.tv_submit);
		app.deliverResult(settings, screen);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> "6".equals(r.fields.get("max")))));
		BackendServer.Request sent = app.request("phone/flow/exception-client");
		assertEquals("0.2", sent.fields.get("min"));
		assertEquals("2", sent.fields.get("class"));
	}
}
