/*
 * Covers the delivery-address screens of business orders and the payment screens: listing, adding
 * and editing addresses, the order's merchant picker, my payments, a client's payment detail and
 * notes, and a role's payments by month. Each test logs in, starts its screen from home by Intent
 * or StartActivityManager, and checks the visible texts and the form fields the screen posted. Two
 * address tests share a helper that opens the list and taps the second row's edit. The last test
 * also swaps the list reply mid-test with app.answer to see the list as it is after an edit.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessPaymentJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/** The order's address picker (as the order screen opens it) lists the client's addresses and marks the current one. */
	@Test
	public void addressListShowsTheClientsAddresses() throws Exception {
		Activity home = app.start(app.login());
		// The address extra is the one the order screen holds. Row 0 must show the img_status mark
		// and row 1 must not.
		Activity list = app.start(new Intent(home, BusinessAddressActivity.class)
				.putExtra("client_id", "801").putExtra("address", "浙江省杭州市西湖区文三路100号"));
		// Row text carries the "地址 : " prefix, so the full prefixed text is awaited.
		assertTrue(app.waitForText(list, "地址 : 浙江省杭州市拱墅区莫干山路8号"));
		assertEquals("801", app.request("phone/business-order/delivery-address-list").fields.get("client_id"));
		ListView rows = list.findViewById(R.id.lv_address);
		assertTrue(rows.getChildAt(0).findViewById(R.id.img_status).isShown());
		assertTrue(!rows.getChildAt(1).findViewById(R.id.img_status).isShown());
	}

	/** A new address needs the street and then a region, each with its own message, and sends nothing until then. */
	@Test
	public void newAddressNeedsStreetAndRegion() throws Exception {
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, BusinessAddressActivity.class).putExtra("client_id", "801"));
		app.click(list, R.id.ll_add_address);
		Activity add = app.next(list);
		assertEquals(BusinessAddAddressActivity.class, add.getClass());
		// Checks run street first. An empty street gives one toast, and only once a street is
		// typed does the missing region give the other.
		app.click(add, R.id.btn_ok);
		assertEquals("请填写具体地址", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_address, "湖墅南路1号");
		app.click(add, R.id.btn_ok);
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt may have sent a save request.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("delivery-address-save")));
	}

	/** The client's address list (BusinessAddressActivity) with the edit of its second row tapped. */
	private Activity addressListWithTheSecondRowsEditTapped() throws Exception {
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, BusinessAddressActivity.class).putExtra("client_id", "801"));
		assertTrue(app.waitForText(list, "莫干山路8号"));
		ListView rows = list.findViewById(R.id.lv_address);
		// The edit icon inside the row is clicked directly; the caller takes the edit screen it
		// starts with app.next.
		rows.getChildAt(1).findViewById(R.id.img_edit).performClick();
		return list;
	}

	/** Editing a row's address keeps its region and id and sends the new street, then returns OK so the list reloads. */
	@Test
	public void editedAddressIsSavedWithItsRegion() throws Exception {
		Activity list = addressListWithTheSecondRowsEditTapped();
		Activity edit = app.next(list);
		app.type(edit, R.id.ed_address, "莫干山路9号");
		app.click(edit, R.id.btn_ok);
		BackendServer.Request save = app.request("phone/business-order/delivery-address-save");
		// The second row is address 72. Its region ids come back unchanged, and only the street is
		// new.
		assertEquals("72", save.fields.get("client_delivery_address_id"));
		assertEquals("801", save.fields.get("client_id"));
		assertEquals("莫干山路9号", save.fields.get("delivery_address"));
		assertEquals("33", save.fields.get("province_id"));
		assertEquals("330105", save.fields.get("area_id"));
		assertTrue(app.waitFor(edit::isFinishing));
		// RESULT_OK is what tells the list to reload.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	/** My payments (as the payment screen's own entry opens it, for the user's role) shows the role, counts and clients. */
	@Test
	public void myPaymentsShowsTheRoleCountsAndClients() throws Exception {
		Activity home = app.start(app.login());
		// startMyPayment is given the logged-in user's own role id, as the payment screen's own
		// entry gives it.
		com.sellevik.commercialtravellerhelp.utils.StartActivityManager.startMyPayment(home, "1",
				com.sellevik.commercialtravellerhelp.CtHelpApplication.getInstance().getUserInfo().getRole_id());
		Activity mine = app.next(home);
		assertEquals(MyBusinessPaymentActivity.class, mine.getClass());
		assertTrue(app.waitForText(mine, "百姓大药房"));
		// The header joins the role label with the current year, so the expected text is built
		// from Calendar rather than fixed.
		assertTrue(app.texts(mine).containsAll(java.util.Arrays.asList("张三/销售代表 "
				+ java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "年", "2", "5")));
		BackendServer.Request page = app.request("phone/payment/client-page");
		assertEquals("1", page.fields.get("page"));
		assertEquals("1", page.fields.get("display"));
	}

	/** The order's merchant picker lists the user's merchants, searches by the entered text and returns the tapped row. */
	@Test
	public void merchantPickerSearchesAndReturnsTheRow() throws Exception {
		Activity home = app.start(app.login());
		Activity pick = app.start(new Intent(home, BusinessListActivity.class));
		assertTrue(app.waitForText(pick, "华东医药商业"));
		// The search is sent by tv_search, not by typing. The request with the typed text is
		// waited for, and then class 3 and page 1 are checked on the recorded request.
		app.type(pick, R.id.search_content, "华东");
		app.click(pick, R.id.tv_search);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/task/client-page")
				&& "华东".equals(r.fields.get("search_text")))));
		BackendServer.Request page = app.request("phone/task/client-page");
		assertEquals("3", page.fields.get("class"));
		assertEquals("1", page.fields.get("page"));
		assertTrue(app.waitForText(pick, "华东医药商业"));
		ListView rows = pick.findViewById(R.id.listview_index);
		// Clicking the row at position 1 finishes the picker with that row's map as the "map"
		// extra; its client_id must be 601.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		assertTrue(pick.isFinishing());
		assertEquals("601", ((java.util.HashMap<?, ?>) shadowOf(pick).getResultIntent().getSerializableExtra("map")).get("client_id"));
	}

	/** A client of my payments opens its yearly payment detail by month, and its notes list who changed what. */
	@Test
	public void myPaymentClientOpensDetailAndItsNotes() throws Exception {
		Activity home = app.start(app.login());
		com.sellevik.commercialtravellerhelp.utils.StartActivityManager.startMyPayment(home, "1",
				com.sellevik.commercialtravellerhelp.CtHelpApplication.getInstance().getUserInfo().getRole_id());
		Activity mine = app.next(home);
		assertTrue(app.waitForText(mine, "百姓大药房"));
		// Row 1 opens client 801's detail, and the detail request must name that client.
		app.clickItem(mine.findViewById(R.id.lv_client_detail), 1);
		Activity detail = app.next(mine);
		assertEquals(BusinessOfPaymentDetail.class, detail.getClass());
		assertTrue(app.texts(detail).toString(), app.waitForText(detail, "11月"));
		assertTrue(app.texts(detail).toString(), app.texts(detail).containsAll(java.util.Arrays.asList(
				"百姓大药房", "C801", "2个", "80%", "3000", "4000", "75%")));
		assertEquals("801", app.request("phone/payment/client-detail").fields.get("client_id"));

		// The notes entry opens the change log, which is fetched with the same client id.
		app.click(detail, R.id.tv_payment_take_notes);
		Activity notes = app.next(detail);
		assertEquals(BusinessOfPaymentTakeNotesActivity.class, notes.getClass());
		assertTrue(app.texts(notes).toString(), app.waitForText(notes, "11月实际回款由2000改为3000"));
		assertTrue(app.texts(notes).toString(), app.texts(notes).containsAll(java.util.Arrays.asList("2026-12-05", "张三修改了")));
		assertEquals("801", app.request("phone/payment/payment-log-page").fields.get("client_id"));
	}

	/** The role's payments by month show the role, its counts and totals, and each month's actual, plan and rate. */
	@Test
	public void paymentsByMonthShowTheRolesMonths() throws Exception {
		Activity home = app.start(app.login());
		// Role 2001 is passed explicitly and must reach the role-detail request as target_role_id.
		com.sellevik.commercialtravellerhelp.utils.StartActivityManager.startPaymentOfMonth(home, "1", "2001");
		Activity months = app.next(home);
		assertEquals(BusinessPaymentOfMonthActivity.class, months.getClass());
		assertTrue(app.texts(months).toString(), app.waitForText(months, "10月"));
		assertTrue(app.texts(months).toString(), app.texts(months).containsAll(java.util.Arrays.asList(
				"4家", "6个", "9000", "12000", "75%", "4500", "5000", "90%")));
		assertEquals("2001", app.request("phone/payment/role-detail").fields.get("target_role_id"));
	}

	/** Once the edited address is listed first, a long press on the default address (now in its row) deletes nothing. */
	@Test
	public void defaultAddressInTheEditedRowDeletesNothing() throws Exception {
		Activity list = addressListWithTheSecondRowsEditTapped();
		Activity edit = app.next(list);
		app.type(edit, R.id.ed_address, "莫干山路9号");
		// The list reply is replaced before saving, so the reload after the edit lists address 72
		// first and the default address 71 second.
		app.answer("src/phone/business-order/delivery-address-list", "{\"status\":0,\"msg\":\"\",\"data\":{\"deliveryAddressList\":["
				+ "{\"client_delivery_address_id\":\"72\",\"location\":\"浙江省杭州市拱墅区\",\"delivery_address\":\"莫干山路9号\",\"is_default\":\"0\"},"
				+ "{\"client_delivery_address_id\":\"71\",\"location\":\"浙江省杭州市西湖区\",\"delivery_address\":\"文三路100号\",\"is_default\":\"1\"}]}}");
		app.click(edit, R.id.btn_ok);
		assertTrue(app.waitFor(edit::isFinishing));
		// deliverResult gives the list its RESULT_OK, which makes it reload from the replaced
		// reply.
		app.deliverResult(edit, list);
		assertTrue(app.waitForText(list, "莫干山路9号"));
		((ListView) list.findViewById(R.id.lv_address)).getChildAt(1).findViewById(R.id.tv_name).performLongClick();
		// The long press is on row 1, which now holds the default address. Any dialog that appears
		// is confirmed only if it is showing and has a submit button, so the test holds whether or
		// not one appears.
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (ask != null && ask.isShowing() && ask.findViewById(R.id.btn_submit) != null) {
			app.click(ask.findViewById(R.id.btn_submit)); // 确定删除此地址?
		}
		// Either way, no delete request may have been sent.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("delivery-address-del")));
	}
}
