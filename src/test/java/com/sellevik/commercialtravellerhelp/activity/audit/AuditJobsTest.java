package com.sellevik.commercialtravellerhelp.activity.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;

/**
 * The business audit pages: the approval lists, new customer and public claim applications, and
 * approval details.
 */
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
		// Scene 2 is the waiting tab. The request is made for the signed-in user's role id.
		assertEquals("2", sent.fields.get("scene"));
		assertEquals("2001", sent.fields.get("target_role_id"));
	}

	/**
	 * New customers (the audit page's first entry, type 1) list the applications; "+" opens a new application, whose
	 * save names the first empty required field, and with every field filled still asks for a qualification picture.
	 */
	@Test
	public void newCustomerApplicationNamesItsMissingFields() throws Exception {
		Activity home = app.start(app.login());
		Activity audit = app.start(new Intent(home, AppAuditMainActivity.class));
		app.click(audit, R.id.ll_add_custom);
		Activity page = app.next(audit);
		assertEquals(NewAddCustomPageActivity.class, page.getClass());
		assertTrue(app.waitForText(page, "新增客户：西湖大药房"));
		assertEquals("1", app.request("phone/audit/jsjc-page").fields.get("type"));

		app.click(page, R.id.img_ok);
		Activity create = app.next(page);
		assertEquals(CreateCustomActivity.class, create.getClass());
		// On an empty form, saving names the first required field only.
		app.click(create, R.id.tv_offer);
		assertEquals("请输入销售公司分公司办事处", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.ed_bsc, "杭州办事处");
		app.type(create, R.id.ed_xydm, "91330100MA2B");
		app.type(create, R.id.ed_dwmc, "西湖医药有限公司");
		app.type(create, R.id.ed_ydmc, "西湖大药房");
		// The text is typed straight into a view that would otherwise be filled by a picker.
		app.type(create, R.id.tv_yylx, "单体药店");
		app.type(create, R.id.tv_ssq, "浙江省杭州市西湖区");
		app.type(create, R.id.ed_xxdz, "文三路100号");
		// Every field is now filled, but saving is still blocked until a qualification picture is
		// added.
		app.click(create, R.id.tv_offer);
		assertEquals("请上传资质", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A public claim (the audit page's third entry, type 3): its pharmacy type is picked from the login's
	 * dropdown, save names the missing remark, and with it sends the application and closes.
	 */
	@Test
	public void publicClaimPicksItsTypeAndNeedsARemark() throws Exception {
		Activity home = app.start(app.login());
		Activity audit = app.start(new Intent(home, AppAuditMainActivity.class));
		app.click(audit, R.id.ll_public_claim);
		Activity page = app.next(audit);
		assertTrue(app.waitForText(page, "新增客户：西湖大药房"));
		assertEquals("3", app.request("phone/audit/jsjc-page").fields.get("type"));
		app.click(page, R.id.img_ok);
		Activity create = app.next(page);
		assertEquals(CreatePublicActivity.class, create.getClass());
		app.click(create, R.id.tv_offer);
		assertEquals("请输入销售公司分公司办事处", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.tv_yylx_hou);
		Activity types = app.next(create);
		assertEquals(ClientTypeActivity.class, types.getClass());
		assertTrue(app.texts(types).containsAll(java.util.Arrays.asList("连锁药店", "单体药店")));
		app.clickItem((ListView) types.findViewById(R.id.listview), 1);
		// The picker's result has to be handed back to the form by hand before the chosen type
		// shows there.
		app.deliverResult(types, create);
		assertEquals("单体药店", app.texts(create.findViewById(R.id.tv_yylx_hou)).get(0));

		app.type(create, R.id.ed_bsc, "杭州办事处");
		app.type(create, R.id.ed_ssbsc, "西湖办事处");
		app.type(create, R.id.ed_cxxtbm, "PSS001");
		app.type(create, R.id.ed_ydmc, "西湖大药房");
		app.type(create, R.id.ed_otc_qy_hou, "西湖区");
		app.type(create, R.id.ed_yczr_hou, "王晓明");
		app.click(create, R.id.tv_offer);
		assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.ed_remark, "原负责人离职");
		app.click(create, R.id.tv_offer);
		BackendServer.Request sent = app.request("phone/audit/jsjc-save");
		assertEquals("3", sent.fields.get("type"));
		// The type picked in the dropdown is sent as otc_type_after.
		assertEquals("单体药店", sent.fields.get("otc_type_after"));
		assertEquals("原负责人离职", sent.fields.get("remark"));
		// The form closes only after the save's reply.
		assertTrue(app.waitFor(create::isFinishing));
	}

	/** An approval's detail (StartAuditActivity, as a message opens it) loads the record's page for the signed-in user. */
	@Test
	public void approvalDetailLoadsTheRecordsPage() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.StartAuditActivity(home, "55", true);
		Activity detail = app.next(home);
		assertEquals(AuditActivity.class, detail.getClass());
		String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
		// The trailing slash makes sure the record id is exactly 55, not 550 or 5501.
		assertTrue(url, url.startsWith(P2PSURL.AUDIT_FUNCTION_DETAIL + "55/"));
		// The detail screen sets RESULT_OK as soon as it opens.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	/**
	 * The approved tab of "my approvals" (scene 3) lists the records the user approved; a public claim opens its
	 * detail as a public claim (type 3, without the "before" section).
	 */
	@Test
	public void approvedRecordOpensItsDetailOfItsOwnType() throws Exception {
		// The list is answered with a single type 3 record, so the detail has to open as a public
		// claim.
		app.answer("src/phone/audit/jsjc-my-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"pageCount\":\"1\",\"auditPage\":["
				+ "{\"audit_record_id\":\"5502\",\"type\":\"3\",\"name\":\"公用认领：湖滨药店\",\"audit_status\":\"2\","
				+ "\"audit_realname\":\"王晓明\",\"audit_role_description\":\"医药代表\",\"create_date\":\"2026-07-03 10:00:00\"}]}}");
		Activity home = app.start(app.login());
		Activity audit = app.start(new Intent(home, AppAuditMainActivity.class));
		app.click(audit, R.id.ll_my_approve);
		Activity approve = app.next(audit);
		assertTrue(app.waitForText(approve, "公用认领：湖滨药店"));
		// The right tab asks again with scene 3, which has to arrive before its list is searched.
		app.click(approve, R.id.rb_right);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/audit/jsjc-my-page")
				&& "3".equals(r.fields.get("scene")))));
		// Both tabs hold lists, so the approved tab's list is found through its fragment. If that
		// fragment is missing, the list stays null and the tap fails.
		android.widget.ListView list = null;
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) approve).getSupportFragmentManager().getFragments()) {
			if (f instanceof TwoRightFragment) {
				list = f.getView().findViewById(R.id.listview_custom);
			}
		}
		// The approved tab's rows arrive after its request, so this waits again.
		assertTrue(app.waitForText(approve, "公用认领：湖滨药店"));
		// With one record answered, position 1 is the row that opens it.
		app.clickItem(list, 1);
		Intent detail = app.nextIntent(approve);
		assertEquals(CreatePublicActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5502", detail.getStringExtra("audit_record_id"));
		Activity claim = app.start(detail);
		// A type 3 detail hides the "before" section.
		assertEquals(android.view.View.GONE, claim.findViewById(R.id.ll_yjq).getVisibility());
	}
}
