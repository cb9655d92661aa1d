/*
 * Tests the approval screen for a waiting investor under Robolectric, with fixed JSON answers for
 * the client page and client detail endpoints set through app.answer before the screens load.
 * DETAIL is the base detail answer and field builds its compared entries. The second and third
 * tests derive their answers from DETAIL by literal String.replace, so the base text and field's
 * format have to stay in step with those replacements. Screens are reached from the list or by
 * starting ApproveInvestActivity with its extras. Results from the screens it starts are fed back
 * with shadowOf(...).receiveResult.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An investor waiting for approval (the investor list's row with jump_display 1, ApproveInvestActivity). */
@RunWith(RobolectricTestRunner.class)
public class InvestorApprovalJobsTest {

	/**
	 * A JUnit rule on an instance field, so each test method gets its own AppTestSupport; the
	 * argument is passed as it stands.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * One page with one client: 501 with jump_display 1, the row the first test clicks to open
	 * ApproveInvestActivity.
	 */
	private static final String PAGE = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{},\"pageCount\":\"1\",\"currentPage\":\"1\","
			+ "\"dataCount\":\"1\",\"effectiveCount\":\"0\",\"clientPage\":[{\"client_id\":\"501\",\"class\":\"4\",\"name\":\"周建华\","
			+ "\"status\":\"1\",\"status1\":\"1\",\"level\":\"1\",\"control\":\"2\",\"jump_display\":\"1\"}]}}";
	/** A compared field: the submitted value, no effective one. */
	private static String field(String name, String submitted) {
		// For example, field("level", "LV1") gives
		// "level":{"submitted":"LV1","effective":"","is_difference":"0"}, an entry with no
		// effective value and no difference flag.
		return "\"" + name + "\":{\"submitted\":\"" + submitted + "\",\"effective\":\"\",\"is_difference\":\"0\"}";
	}

	/**
	 * approval_id 801 is what the opinion request must carry, client 501 matches PAGE's row, and
	 * the item and goods-flow lists are empty.
	 */
	private static final String DETAIL = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"status\":\"1\",\"is_need_opinion\":\"1\","
			+ "\"approval_id\":\"801\",\"is_approval\":\"1\",\"client_id\":\"501\",\"alarm_count\":\"0\"},"
			+ "\"accountRoleRow\":{\"account_role_id\":\"2001\",\"realname\":\"王晓明\"},"
			+ "\"contrast\":{\"clientRow\":{" + field("name", "周建华") + "," + field("level", "LV1") + "," + field("number", "ZS001")
			+ "," + field("lat", "30.27") + "," + field("lng", "120.13") + "," + field("address", "文三路88号") + ","
			+ field("location", "浙江省杭州市") + "},\"clientItemList\":[],\"clientGoodsFlowList\":[]}}}";

	@Test
	public void waitingInvestorShowsItselfAndSendsTheApprovalOpinion() throws Exception {
		// Both answers are set before login, so the first list and detail loads already use them.
		app.answer("src/phone/client/page", PAGE);
		app.answer("src/phone/client/detail", DETAIL);
		Activity home = app.start(app.login());
		StartActivityManager.startInvestHospitalHomeListActivity(home, 0, 4);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "周建华"));
		((ListView) list.findViewById(R.id.list_pharmacy2)).performItemClick(null, 1, 1);
		Activity approve = app.next(list);
		assertEquals(ApproveInvestActivity.class, approve.getClass());
		assertTrue(app.waitForText(approve, "周建华(LV1)"));
		// The detail request names the clicked client, 501.
		assertEquals("501", app.request("phone/client/detail").fields.get("client_id"));

		// ll_fp_yj opens the opinion input; only its intent is checked, and the input screen is
		// never run.
		app.click(approve, R.id.ll_fp_yj);
		Intent input = app.nextIntent(approve);
		assertEquals(53, input.getIntExtra("type", 0));
		// receiveResult hands back the typed text as if the input screen returned RESULT_OK, and
		// that result makes the screen post the opinion.
		shadowOf(approve).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", "资料齐全，同意"));
		BackendServer.Request opinion = app.request("phone/approval/operation");
		assertEquals("801", opinion.fields.get("dot|approval_id"));
		// An opinion is sent as operation 3, with the approval id under the key dot|approval_id.
		assertEquals("3", opinion.fields.get("operation"));
		assertEquals("资料齐全，同意", opinion.fields.get("content"));
		assertTrue(app.waitForText(approve, "资料齐全，同意"));
	}

	/**
	 * A chain headquarters waiting for approval that moved to a new city on the same street address: the address row and
	 * its map show the new place, 原 the old address.
	 */
	@Test
	public void chainMovedToANewCityShowsTheNewPlaceAndTheOldAddress() throws Exception {
		String changed = "\"location\":{\"submitted\":\"浙江省宁波市\",\"effective\":\"浙江省杭州市\",\"is_difference\":\"1\"}";
		// Each replace must find its exact text in DETAIL. If the text is not found, the replace
		// does nothing and the detail silently stays the base one. Here it adds client_type 6,
		// gives lat and location differing submitted and effective values, and adds tel, remark
		// and a clientInfo block.
		String chain = DETAIL.replace("\"statement\":{", "\"statement\":{\"client_type\":\"6\",")
				.replace(field("lat", "30.27"), "\"lat\":{\"submitted\":\"29.87\",\"effective\":\"30.27\",\"is_difference\":\"1\"}")
				.replace(field("location", "浙江省杭州市"), changed + "," + field("tel", "0571-1") + "," + field("remark", ""))
				.replace("\"clientItemList\"", "\"clientInfo\":{" + field("straight_shop_number", "12") + ","
						+ field("franchised_shop_number", "5") + "," + field("caliber", "") + "," + field("is_remote", "0") + ","
						+ field("is_top_three", "0") + "," + field("sales_scale", "") + "},\"clientItemList\"");
		app.answer("src/phone/client/detail", chain);
		Activity home = app.start(app.login());
		Activity approve = app.start(new Intent(home, ApproveInvestActivity.class).putExtra("class", "1")
				.putExtra("jump_display", "1").putExtra("client_id", "501").putExtra("control", "1"));
		assertTrue(app.waitForText(approve, "连锁详情"));
		// The shown address joins the submitted location and the address with one space; the
		// old-address row uses the effective location.
		assertEquals("浙江省宁波市 文三路88号", ((TextView) approve.findViewById(R.id.tv_chain_address)).getText().toString());
		assertEquals("浙江省杭州市 文三路88号", ((TextView) approve.findViewById(R.id.tv_old_chain_address)).getText().toString());
		app.click(approve, R.id.iv_chain_location);
		Intent map = app.nextIntent(approve);
		// The map gets the submitted latitude, 29.87, not the effective 30.27.
		assertEquals("29.87", map.getStringExtra("lat"));
		assertEquals("浙江省宁波市", map.getStringExtra("location"));
	}

	/** A hospital waiting for approval, matched to the platform: 科室 in its operations opens the department screen with its platform id. */
	@Test
	public void matchedHospitalOpensItsDepartmentsWithThePlatformId() throws Exception {
		// Adds the is_edit and is_edit_doctor flags and a third_party_id of T900 after the number
		// field.
		app.answer("src/phone/client/detail", DETAIL.replace("\"statement\":{", "\"statement\":{\"is_edit\":\"1\",\"is_edit_doctor\":\"1\",")
				.replace(field("number", "ZS001"), field("number", "ZS001") + "," + field("third_party_id", "T900")));
		Activity home = app.start(app.login());
		Activity approve = app.start(new Intent(home, ApproveInvestActivity.class).putExtra("class", "2")
				.putExtra("jump_display", "1").putExtra("client_id", "501").putExtra("control", "1"));
		assertTrue(app.waitForText(approve, "周建华"));
		app.click(approve, R.id.btn_ok);
		// btn_ok opens a popup window, and tv_ks is found in the content view of the latest popup.
		app.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ks));
		Intent departments = app.nextIntent(approve);
		// Both the platform id and the client id reach the department screen as string extras.
		assertEquals("T900", departments.getStringExtra("third_party_id"));
		assertEquals("501", departments.getStringExtra("client_id"));
	}
}
