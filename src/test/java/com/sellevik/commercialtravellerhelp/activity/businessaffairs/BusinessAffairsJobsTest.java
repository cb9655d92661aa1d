package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessAffairsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/** The approvals list (home's approval entry) asks for the first approval class the login gave and shows its rows. */
	@Test
	public void approveListShowsTheFirstClassesPage() throws Exception {
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, ApproveListActivity.class));
		assertTrue(app.waitForText(list, "百姓大药房"));
		assertTrue(app.texts(list).containsAll(java.util.Arrays.asList("药店审批", "待审批数据有1条")));
		BackendServer.Request page = app.request("phone/approval/page");
		assertEquals("1", page.fields.get("class"));
		assertEquals("1", page.fields.get("control"));
		assertEquals("1", page.fields.get("page"));
	}

	/** Batch approval opens from the list in batch mode; passing or returning with no row ticked names the missing choice. */
	@Test
	public void batchApprovalNeedsATickedRow() throws Exception {
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, ApproveListActivity.class));
		app.click(list, R.id.tv_batch_approval);
		Activity batch = app.next(list);
		assertTrue(app.waitForText(batch, "百姓大药房"));
		app.click(batch, R.id.tv_tongguo);
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		app.click(batch, R.id.tv_tuihui);
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());
	}
}
