/*
 * Robolectric tests that drive the business-affairs screens through the AppTestSupport rule. Each
 * test logs in, opens a screen by intent or through a StartActivityManager helper, taps views and
 * fakes picker answers with receiveResult. It then checks the screen texts, toasts, result intents
 * and the backend requests that were recorded. Parent and child screens are driven in a fixed
 * order: a click on the parent starts the child, app.next or app.nextIntent takes it, and the
 * child's result is handed back before the parent is checked. The ids used (merchant 601 or 603,
 * product 61) are the ones the assertions expect the backend answers to carry.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ClientGoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.activity.terminallog.TerminalSalesMonthGoodsActivity;
import com.sellevik.commercialtravellerhelp.entity.UserInfo;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BusinessMoreJobsTest {

	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own rule
	 * object set up for the "business" fixture.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/** A business visit with its merchant picked, as the merchant picker returns it. */
	private Activity visitWithMerchant() throws Exception {
		// The login result is passed to start, and the activity it returns is used as the parent
		// for every later launch.
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessTaskActivity(home, "1", "1", 3, null);
		Activity create = app.next(home);
		// Tapping the merchant row starts the merchant picker, but no picker screen is run here.
		app.click(create, R.id.ac_visit_create_businiss_hd_name);
		HashMap<String, Object> merchant = new HashMap<String, Object>();
		merchant.put("client_id", "601");
		merchant.put("name", "华东医药商业");
		// The picker's answer is faked: a "map" extra holding client_id 601 is returned to the
		// intent that the click started, as if the picker had finished with RESULT_OK.
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("map", merchant));
		// Idling the main looper runs the result handling and any UI work it posts, so callers can
		// read the filled-in visit at once.
		shadowOf(Looper.getMainLooper()).idle();
		return create;
	}

	/**
	 * The visit's planned objects: the merchant's contacts show; none picked is refused; a contact is picked with
	 * its visit matter (none chosen is refused) and comes back to the visit as one object.
	 */
	@Test
	public void visitObjectsArePickedWithTheirMatter() throws Exception {
		Activity create = visitWithMerchant();
		app.click(create, R.id.ac_visit_create_businiss_jhbf);
		// The next activity must be the planned-objects screen; the assertion below pins its
		// class.
		Activity objects = app.next(create);
		assertEquals(BusunessVisitAddLxrActivity.class, objects.getClass());
		// Contacts arrive from the server asynchronously, so the test waits for them; the message
		// lists the current texts to help when it fails.
		assertTrue(app.texts(objects).toString(), app.waitForText(objects, "李丽"));
		// The contact-list request must carry 601, the merchant id faked in visitWithMerchant,
		// which ties the list to the merchant picked.
		assertEquals("601", app.request("phone/task/client-linkman-list").fields.get("client_id"));
		// Pressing OK with no contact ticked must be refused with a toast and must not finish the
		// screen.
		app.click(objects, R.id.btn_ok);
		assertEquals("请选择拜访对象", ShadowToast.getTextOfLatestToast());

		ListView rows = objects.findViewById(R.id.client_flow_list);
		// Ticking the contact in child row 1 opens the visit-matter dialog rather than ticking the
		// row directly.
		app.click(rows.getChildAt(1).findViewById(R.id.ll_cheack));
		Dialog matter = ShadowDialog.getLatestDialog();
		// Submitting with no matter chosen is refused with a toast, and the dialog stays open for
		// the next steps.
		app.click(matter.findViewById(R.id.btn_submit));
		assertEquals("请选择拜访事项", ShadowToast.getTextOfLatestToast());
		ListView matters = matter.findViewById(R.id.lv_value);
		assertTrue(app.texts(matters).contains("产品推广"));
		app.click(matters.getChildAt(0).findViewById(R.id.ll_value_click));
		app.click(matter.findViewById(R.id.btn_submit));
		// After submitting, the chosen matter is shown on the contact's row in the list.
		assertTrue(app.texts(objects).contains("产品推广"));
		app.click(objects, R.id.btn_ok);
		assertTrue(objects.isFinishing());
		// The finished screen's result is handed to the visit screen, which then counts one
		// object.
		app.deliverResult(objects, create);
		assertTrue(app.texts(create).toString(), app.texts(create).contains("已选择1个拜访对象"));
	}

	/** 商务自报 (home's 10308 with report editing) lists the user's merchants, searches the name typed, and a merchant opens its month of products. */
	@Test
	public void businessSelfReportListsSearchesAndOpensAMerchant() throws Exception {
		Activity home = app.start(app.login());
		UserInfo user = CtHelpApplication.getInstance().getUserInfo();
		// The list is opened directly with type "2", and with the user and role ids read from the
		// logged-in user.
		Activity list = app.start(new Intent(home, BusinessPharmacysalesActivity.class).putExtra("type", "2")
				.putExtra("user_id", user.getUser_id()).putExtra("target_role_id", user.getRole_id()));
		assertTrue(app.texts(list).toString(), app.waitForText(list, "国药控股商业"));
		BackendServer.Request page = app.request("phone/report/client-page");
		// The first page request must send class "3" and the caller's role id as target_role_id.
		assertEquals("3", page.fields.get("class"));
		assertEquals(user.getRole_id(), page.fields.get("target_role_id"));
		app.type(list, R.id.ed_content, "国药");
		// Only an ACTION_DOWN Enter event is sent, and that is enough to start the search.
		list.findViewById(R.id.ed_content).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The test uses anyMatch over all recorded requests because the first page request carries
		// no search_text; only the later one does.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/report/client-page")
				&& "国药".equals(r.fields.get("search_text")))));
		assertTrue(app.waitForText(list, "国药控股商业"));
		// Tapping position 1 opens the month screen, and the intent it builds carries that
		// merchant's client_id 603 and class "3".
		app.clickItem((ListView) list.findViewById(R.id.listView1), 1);
		Intent month = app.nextIntent(list);
		assertEquals(TerminalSalesMonthGoodsActivity.class.getName(), month.getComponent().getClassName());
		assertEquals("603", month.getStringExtra("client_id"));
		assertEquals("3", month.getStringExtra("class"));
	}

	/**
	 * A new merchant (the merchant list's create entry) is refused without its name; its contacts screen starts
	 * empty, takes the contact the contact form returns and hands the list back to the merchant.
	 */
	@Test
	public void newMerchantNeedsANameAndTakesItsContacts() throws Exception {
		Activity home = app.start(app.login());
		// The merchant create screen is opened through the helper with the arguments 3, 22 and
		// false.
		StartActivityManager.startCreateBusinessClientActivity(home, 3, 22, false);
		Activity create = app.next(home);
		assertEquals(BsAfCreateClientActivity.class, create.getClass());
		assertTrue(app.texts(create).toString(), app.texts(create).contains("创建商户"));
		app.click(create, R.id.btn_ok);
		// Pressing OK raises a confirm dialog; the empty-name check runs only after its submit
		// button is pressed.
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		assertEquals("商户名内容不得为空", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.ac_bs_fz_lxr);
		Activity contacts = app.next(create);
		assertEquals(BusunessLxrActivity.class, contacts.getClass());
		// A new merchant has no contacts yet, so the contacts screen shows its no_data view.
		assertTrue(contacts.findViewById(R.id.no_data).isShown());
		// On the contacts screen, btn_ok opens the contact form; button1 is the one that hands the
		// list back.
		app.click(contacts, R.id.btn_ok);
		Intent form = app.nextIntent(contacts);
		assertEquals(LxrCreateActivity.class.getName(), form.getComponent().getClassName());
		HashMap<String, Object> contact = new HashMap<String, Object>();
		contact.put("realname", "李丽");
		contact.put("mobile", "13900001111");
		// The contact form's answer is faked with a "map" extra of name and mobile, followed by a
		// looper idle so the row is drawn.
		shadowOf(contacts).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("map", contact));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.texts(contacts).toString(), app.texts(contacts).contains("李丽"));
		app.click(contacts, R.id.button1);
		assertTrue(contacts.isFinishing());
		app.deliverResult(contacts, create);
		// The create screen counts the contacts it gets back and shows one.
		assertTrue(app.texts(create).toString(), app.texts(create).contains("您已添加1个联系人"));
	}

	/**
	 * A merchant picked from the library fills the form from its detail; with products chosen, submitting checks
	 * the name for duplicates and posts the merchant, and says it waits for approval.
	 */
	@Test
	public void pickedMerchantWithProductsIsSubmitted() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessClientActivity(home, 3, 22, false);
		Activity create = app.next(home);
		app.click(create, R.id.ac_bs_hos_name);
		Intent library = app.nextIntent(create);
		assertEquals(BusinessSelectlistActivity.class.getName(), library.getComponent().getClassName());
		HashMap<String, Object> picked = new HashMap<String, Object>();
		picked.put("client_id", "603");
		// The library picker answers under the "business" extra key, not "map" as the visit's
		// merchant picker does.
		shadowOf(create).receiveResult(library, Activity.RESULT_OK, new Intent().putExtra("business", picked));
		// Picking only an id makes the screen fetch the merchant's detail, so the name appears
		// asynchronously.
		assertTrue(app.texts(create).toString(), app.waitForText(create, "国药控股商业"));
		assertEquals("603", app.request("phone/client/detail").fields.get("client_id"));
		// The contact count comes from the fetched detail, since no contacts were added by hand.
		assertTrue(app.texts(create).toString(), app.texts(create).contains("您已添加1个联系人"));
		app.click(create, R.id.btn_ok);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		// With no products chosen, submitting is refused before any duplicate check or edit
		// request is sent.
		assertEquals("请选择涉及产品", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.ac_bs_yd_xscp);
		Intent goods = app.nextIntent(create);
		assertEquals(ClientGoodsSelectedActivity.class.getName(), goods.getComponent().getClassName());
		java.util.ArrayList<String> names = new java.util.ArrayList<String>();
		names.add("阿司匹林 100mg");
		// The goods picker returns ids as a single string under good_ids and the display names as
		// a list under goods_name.
		shadowOf(create).receiveResult(goods, Activity.RESULT_OK, new Intent().putExtra("good_ids", "61")
				.putExtra("goods_name", names));
		shadowOf(Looper.getMainLooper()).idle();
		app.click(create, R.id.btn_ok);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		// Submitting first sends a duplicate-name check with the name taken from the detail.
		assertEquals("国药控股商业", app.request("phone/client/check-duo-client").fields.get("name"));
		// The edit request merges three sources: client_id from the library pick, name and tel
		// from the detail, and goods_ids from the goods result.
		BackendServer.Request edit = app.request("phone/client/edit");
		assertEquals("603", edit.fields.get("client_id"));
		assertEquals("国药控股商业", edit.fields.get("name"));
		assertEquals("61", edit.fields.get("goods_ids"));
		assertEquals("0571-88886666", edit.fields.get("tel"));
		// The approval alert comes after the edit answer arrives, so the test waits for it before
		// reading its message.
		assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("创建成功，正在等待审核中。。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Merchant photos chosen on the photo screen are sent with the merchant. */
	@Test
	public void merchantPhotosAreSubmitted() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessClientActivity(home, 3, 22, false);
		Activity create = app.next(home);
		app.click(create, R.id.ac_bs_hos_name);
		HashMap<String, Object> picked = new HashMap<String, Object>();
		picked.put("client_id", "603");
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("business", picked));
		assertTrue(app.texts(create).toString(), app.waitForText(create, "国药控股商业"));
		app.click(create, R.id.ac_bs_yd_xscp);
		java.util.ArrayList<String> names = new java.util.ArrayList<String>();
		names.add("阿司匹林 100mg");
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("good_ids", "61")
				.putExtra("goods_name", names));
		app.click(create, R.id.ll_photo);
		java.util.ArrayList<HashMap<String, Object>> photos = new java.util.ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> photo = new HashMap<String, Object>();
		photo.put("file_name", "shop1.jpg");
		photo.put("thumbnail_name", "shop1_s.jpg");
		photos.add(photo);
		// Photos come back as a list of maps with file and thumbnail names, and size is passed as
		// a string.
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("picData", photos)
				.putExtra("size", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		// The photo row shows the count from the returned size.
		assertTrue(app.texts(create).toString(), app.texts(create).contains("1张"));
		app.click(create, R.id.btn_ok);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		// String.valueOf keeps the failure message usable when the field is missing.
		String sent = app.request("phone/client/edit").fields.get("json|client_photo");
		assertTrue(String.valueOf(sent), sent != null && sent.contains("shop1.jpg"));
	}

	/** A merchant whose photos were all removed on the photo screen is sent with none. */
	@Test
	public void removedMerchantPhotosAreNotSent() throws Exception {
		// The detail answer is replaced with one that has a single old photo, so the merchant
		// starts with one picture.
		app.answer("src/phone/client/detail", "{\"status\":0,\"msg\":\"\",\"data\":{\"clientRow\":{\"client_id\":\"603\","
				+ "\"name\":\"国药控股商业\",\"level\":\"一级\",\"tel\":\"0571-88886666\",\"address\":\"文三路8号\"},"
				+ "\"statement\":{},\"clientItemList\":[{\"client_item_id\":\"91\",\"data\":{\"realname\":\"周敏\","
				+ "\"mobile\":\"13900002222\"}}],\"clientPhotoList\":[{\"file_name\":\"old.jpg\"}]}}");
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessClientActivity(home, 3, 22, false);
		Activity create = app.next(home);
		app.click(create, R.id.ac_bs_hos_name);
		HashMap<String, Object> picked = new HashMap<String, Object>();
		picked.put("client_id", "603");
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("business", picked));
		// The test waits for the one-photo count taken from the detail's photo list.
		assertTrue(app.texts(create).toString(), app.waitForText(create, "1张"));
		app.click(create, R.id.ac_bs_yd_xscp);
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("good_ids", "61")
				.putExtra("goods_name", new java.util.ArrayList<String>()));
		app.click(create, R.id.ll_photo);
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent()
				.putExtra("picData", new java.util.ArrayList<HashMap<String, Object>>()).putExtra("size", "0"));
		shadowOf(Looper.getMainLooper()).idle();
		app.click(create, R.id.btn_ok);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		// The photo field must be the empty JSON array, so the detail's old photo is not sent.
		assertEquals("[]", app.request("phone/client/edit").fields.get("json|client_photo"));
	}

	/**
	 * 商务自报 without report editing lists the people; one who opens no lower list opens their business data:
	 * the month's figures of their first product by merchant level, and a level's link shows its merchants.
	 */
	@Test
	public void businessDataShowsAPersonsFiguresByLevel() throws Exception {
		Activity home = app.start(app.login());
		// The person list is opened through the helper with "2001", "3" and "1"; the first row is
		// the person tapped.
		StartActivityManager.startTerminlLogListActivity(home, "2001", "3", "1");
		Activity people = app.next(home);
		assertTrue(app.waitForText(people, "刘商务"));
		app.clickItem((ListView) people.findViewById(R.id.ac_terminalloglist_listview), 0);
		Activity data = app.next(people);
		assertEquals(BusinessSalesZbDataDetailsActivity.class, data.getClass());
		assertTrue(app.texts(data).toString(), app.waitForText(data, "一级商户"));
		// The month buttons ask before the products arrive, so the first product's request may come second.
		assertTrue(app.waitFor(() -> "61".equals(app.request("phone/report/role-detail").fields.get("goods_id"))));
		// Once the wait has passed, the latest role-detail request is the product's request; its
		// target role 2002 and month 3 come from the person opened.
		BackendServer.Request detail = app.request("phone/report/role-detail");
		assertEquals("2002", detail.fields.get("target_role_id"));
		assertEquals("3", detail.fields.get("month"));
		assertTrue(app.texts(data).toString(), app.texts(data).containsAll(java.util.Arrays.asList("阿司匹林 100mg", "40", "30")));
		// Merchants stay hidden until a level's link is tapped.
		assertTrue(!app.texts(data).contains("国药控股商业"));
		app.click(data.findViewById(R.id.tv_zdbf));
		assertTrue(app.texts(data).toString(), app.texts(data).contains("国药控股商业"));
	}

	/**
	 * The library picker's search opens the merchant screening: the name typed and the level the level picker
	 * returns go back to the picker, which asks the library for them.
	 */
	@Test
	public void screeningSendsTheNameAndLevelToTheLibrary() throws Exception {
		Activity home = app.start(app.login());
		Activity picker = app.start(new Intent(home, BusinessSelectlistActivity.class));
		assertTrue(app.waitForText(picker, "浙江人民医院"));
		// Tapping the search box opens the screening screen instead of taking typed text.
		app.click(picker, R.id.search_content);
		Activity screening = app.next(picker);
		assertEquals(BusinessScreeningYdHosActivity.class, screening.getClass());
		app.type(screening, R.id.business_name, "浙江");
		app.click(screening, R.id.business_lv);
		Activity levels = app.next(screening);
		assertEquals(BusinessSelectedLevelActivity.class, levels.getClass());
		// Child row 2 of the level list is the level that comes back as shown below.
		app.click(((ListView) levels.findViewById(R.id.level_lsitview)).getChildAt(2));
		app.click(levels, R.id.btn_ok);
		// The level goes back to the screening screen first, and only then does the screening
		// result go to the picker.
		app.deliverResult(levels, screening);
		assertTrue(app.texts(screening).toString(), app.texts(screening).contains("二级"));
		app.click(screening, R.id.btn_ok);
		assertTrue(screening.isFinishing());
		app.deliverResult(screening, picker);
		// The library request must carry both the typed name and the chosen level in a single
		// request.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/client/library-page")
				&& "浙江".equals(r.fields.get("search_text")) && "二级".equals(r.fields.get("level")))));
	}

	/** The business sales indicator's screening (its 筛选 button) lists the class's products; the product tapped goes back with its unit. */
	@Test
	public void indicatorScreeningReturnsTheProductTapped() throws Exception {
		Activity home = app.start(app.login());
		// The screen is opened with year "2024", month "3" and an empty positions map, so nothing
		// is restored.
		StartActivityManager.startSalesIndexScreenActivity(home, "1", "3", "0", "2001", "", "2024", "3", "",
				new HashMap<String, Integer>(), false);
		Activity screen = app.next(home);
		assertEquals(BusinessIndexScreenActivity.class, screen.getClass());
		app.click(screen, R.id.rd_goods_product);
		// The list shows the product name without a space, while the result's name_spec below
		// keeps the space.
		assertTrue(app.texts(screen).toString(), app.waitForText(screen, "阿司匹林100mg"));
		assertEquals("3", app.request("phone/goods/list").fields.get("class"));
		app.clickItem((ListView) screen.findViewById(R.id.lv_screen_item1), 0);
		app.click(screen, R.id.btn_submit);
		assertTrue(screen.isFinishing());
		// The result intent carries the tapped product's id, name_spec and pack unit.
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("61", result.getStringExtra("goods_id"));
		assertEquals("阿司匹林 100mg", result.getStringExtra("name_spec"));
		assertEquals("盒", result.getStringExtra("pack_unit"));
	}

	/** The indicator screening opened again with the period it returned before gives that period back when submitted as it is. */
	@Test
	public void indicatorScreeningReturnsTheRestoredPeriod() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Integer> positions = new HashMap<String, Integer>();
		// The positions under "postion_month" and "postion_day" restore the period selection, and
		// the month text passed at launch is the value expected back.
		positions.put("postion_month", 2);
		positions.put("postion_day", 0);
		StartActivityManager.startSalesIndexScreenActivity(home, "1", "3", "0", "2001", "", "", "2025年第一季度", "",
				positions, false);
		Activity screen = app.next(home);
		app.click(screen, R.id.btn_submit);
		assertTrue(screen.isFinishing());
		assertEquals("2025年第一季度", shadowOf(screen).getResultIntent().getStringExtra("month"));
	}

	/** The indicator screening opened again with the level it returned before gives that level back when submitted as it is. */
	@Test
	public void indicatorScreeningReturnsTheRestoredLevel() throws Exception {
		Activity home = app.start(app.login());
		HashMap<String, Integer> positions = new HashMap<String, Integer>();
		// Position 1 under "currentBusiness", together with the level text passed at launch,
		// restores the level selection.
		positions.put("currentBusiness", 1);
		StartActivityManager.startSalesIndexScreenActivity(home, "1", "3", "0", "2001", "", "", "", "二级", positions, false);
		Activity screen = app.next(home);
		app.click(screen, R.id.btn_submit);
		assertEquals("二级", shadowOf(screen).getResultIntent().getStringExtra("level"));
	}

	/** The indicator screening's time tab opens again after a late month was picked and then the shorter 全年 period. */
	@Test
	public void indicatorTimeTabReopensAfterAShorterPeriod() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startSalesIndexScreenActivity(home, "1", "3", "0", "2001", "", "2024", "3", "",
				new HashMap<String, Integer>(), false);
		Activity screen = app.next(home);
		// In the time lists, period 0 is chosen first, then month index 11, and then period 4,
		// which the test describes as the shorter full-year period.
		app.clickItem((ListView) screen.findViewById(R.id.lv_screen_item2), 0);
		app.clickItem((ListView) screen.findViewById(R.id.lv_screen_item3), 11);
		app.clickItem((ListView) screen.findViewById(R.id.lv_screen_item2), 4);
		// Switching to another tab and back makes the time tab rebuild its lists while the
		// remembered month index is still 11.
		app.click(screen, R.id.rd_level_type);
		app.click(screen, R.id.rd_screen_time);
		assertTrue(app.texts(screen).toString(), app.texts(screen).contains("全年"));
	}
}
