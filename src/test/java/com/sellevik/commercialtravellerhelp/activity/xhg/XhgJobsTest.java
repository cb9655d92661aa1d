/*
 * Tests the hospital report review list and its detail: rejecting a pending record sends operation
 * 2 for it. The closed detail's result makes the list load again.
 */
package com.sellevik.commercialtravellerhelp.activity.xhg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the test under Robolectric with a fresh hospital rule.
 */
@RunWith(RobolectricTestRunner.class)
public class XhgJobsTest {

	/**
	 * Built with "hospital", so the answers come from that set rather than the work one.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 报告审核 (as the work menu opens it) asks for hospital reports; a pending record's 不通过 posts operation 2 and the list reloads. */
	@Test
	public void reportReviewRejectsARecordAndReloads() throws Exception {
		Activity home = app.start(app.login());
		// The list is opened straight from the home screen, as the work menu does.
		home.startActivity(new Intent(home, XhgPageActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "朝阳医院"));
		assertTrue(app.texts(list).contains("ID : H0061"));
		assertEquals("1", app.request("phone/legal/page").fields.get("type"));

		// Position 1 is clicked to open the pending record.
		app.clickItem((ListView) list.findViewById(R.id.listview_xhg), 1);
		Activity detail = app.next(list);
		assertEquals(LegalDetailActivity.class, detail.getClass());
		assertTrue(app.waitForText(detail, "审核中"));
		assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("朝阳医院", "H0061", "010-6500")));
		// The detail is fetched by the record's approve id.
		assertEquals("61", app.request("phone/legal/detail").fields.get("approve_id"));

		app.click(detail, R.id.tv_no_pass);
		BackendServer.Request sent = app.request("phone/legal/operation");
		assertEquals("2", sent.fields.get("operation"));
		assertEquals("61", sent.fields.get("approve_id"));
		// The detail finishes itself after the reject request.
		assertTrue(app.waitFor(detail::isFinishing));
		app.deliverResult(detail, list);
		// Handing its result to the list makes it request the page again, so the count of page
		// requests reaches two: the first load plus the reload.
		assertTrue(app.waitFor(() -> app.requests().stream().filter(r -> r.path.endsWith("phone/legal/page")).count() == 2));
	}
}
