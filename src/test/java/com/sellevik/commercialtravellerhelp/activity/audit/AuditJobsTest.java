package com.sellevik.commercialtravellerhelp.activity.audit;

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

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AuditJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("statistics");

	/**
	 * The business audit page as the work page opens it; "my approvals" lists the records waiting on the user
	 * (scene 2) and counts them on its tab.
	 */
	@Test
	public void myApprovalsListTheRecordsWaitingOnTheUser() throws Exception {
		Activity home = app.start(app.login());
		Activity audit = app.start(new Intent(home, AppAuditMainActivity.class));
		app.click(audit, R.id.ll_my_approve);
		Activity approve = app.next(audit);
		assertEquals(MyApproveActivity.class, approve.getClass());
		assertTrue(app.waitForText(approve, "新增客户：杭州市中医院"));
		assertTrue(app.texts(approve).contains("待我审批的(1)"));
		assertTrue(app.texts(approve).contains("等待 王晓明 医药代表 审批"));
		BackendServer.Request sent = app.request("phone/audit/jsjc-my-page");
		assertEquals("2", sent.fields.get("scene"));
		assertEquals("2001", sent.fields.get("target_role_id"));
	}
}
