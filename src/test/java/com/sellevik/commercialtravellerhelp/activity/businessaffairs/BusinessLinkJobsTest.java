/*
 * Drives business-affairs screens against the backend fixtures named "business": link approval and
 * its type menu, an approval detail with repeated names, a visit's option field, new contacts,
 * photo uploads, invoice prices and a merchant's reporting contact. Responses are overridden with
 * app.answer before the screen that loads them is opened or reloaded. A returning screen is either
 * run and its result handed back with app.deliverResult, or skipped and answered with a hand-built
 * intent through receiveResult. Where maps travel between screens, parcelled round-trips the
 * intent through a Parcel, so the receiver works on copies as it would on a phone.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BusinessLinkJobsTest {

	/**
	 * A new instance per test gives each test its own app, answers and request log.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("business");

	/** Link approval (home's 10502) lists the links of type 2; passing needs a ticked row, then sends its id. */
	@Test
	public void linkApprovalPassesTheTickedLink() throws Exception {
		Activity home = app.start(app.login());
		Activity link = app.start(new Intent(home, LinkApproveActivity.class));
		assertTrue(app.waitForText(link, "百姓大药房(A)"));
		// Besides the first row, the linked chain's name and the pending count must also be shown.
		assertTrue(app.texts(link).toString(), app.texts(link).containsAll(Arrays.asList("百姓连锁总部(连锁)", "待审批数据有1条")));
		BackendServer.Request page = app.request("baheal/resource-link/approval-page");
		// The first load asks for links of type 2, starting at page 1.
		assertEquals("2", page.fields.get("type"));
		assertEquals("1", page.fields.get("page"));
		app.click(link, R.id.ll_submit);
		// Passing with nothing ticked is refused with the "choose a terminal" toast before any
		// request is made.
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());
		// findViewById finds the first row's tap area, which ticks that row, so the counter reads
		// 1.
		app.click(link.findViewById(R.id.ll_link_click));
		assertTrue(app.texts(link).contains("已选择 : 1"));
		app.click(link, R.id.ll_cancle);
		// Pressing ll_cancle sent the approval with operation 2 and the ticked row's id, 8101,
		// under the dot| key.
		BackendServer.Request approval = app.request("baheal/resource-link/approval");
		assertEquals("2", approval.fields.get("operation"));
		assertEquals("8101", approval.fields.get("dot|resource_link_approval_id"));
		// The success toast appears only after the approval's response has been handled, so the
		// test polls for it.
		assertTrue(app.waitFor(() -> "关联审核成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** An approval detail whose name repeats others shows the repeat text; tapping it lists the terminals of that name. */
	@Test
	public void repeatedNameListsTheTerminalsOfThatName() throws Exception {
		// Reads the approval-detail fixture and adds repeat_text and a one-row repeatArray under
		// data.statement. The approval screen shows the text, and the names screen lists the row.
		JSONObject detail = new JSONObject(new String(Files.readAllBytes(
				new File(AppTestSupport.BACKEND, "business/src/phone/approval/detail.json").toPath()), StandardCharsets.UTF_8));
		JSONObject repeat = new JSONObject().put("class", "1").put("control", "1").put("name", "百姓大药房文二店")
				.put("brand", "百姓").put("level", "B").put("is_healthcare", "0").put("realname", "李雷");
		detail.getJSONObject("data").getJSONObject("statement").put("repeat_text", "该名称与1家药店重名")
				.put("repeatArray", new JSONArray().put(repeat));
		app.answer("src/phone/approval/detail", detail.toString());
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, ApproveListActivity.class));
		assertTrue(app.waitForText(list, "待审批数据有1条"));
		app.clickItem(list.findViewById(R.id.listview), 1);
		Activity approval = app.next(list);
		assertTrue(app.texts(approval).toString(), app.waitForText(approval, "该名称与1家药店重名"));
		app.click(approval, R.id.ll_client_terminal_name);
		Activity names = app.next(approval);
		assertEquals(ClientTerminalNameActivity.class, names.getClass());
		// An is_healthcare of "0" is shown as 否 ("no"). The other columns are shown as sent.
		assertTrue(app.texts(names).toString(), app.texts(names).containsAll(Arrays.asList("百姓大药房文二店", "百姓", "B", "否", "李雷")));
	}

	/** A multiple-choice field of a business visit opens its options; the ticked ones come back to the visit. */
	@Test
	public void multipleChoiceFieldReturnsTheTickedOptions() throws Exception {
		// One field of style 2 with two options, neither selected, which the visit screen renders
		// as a field with a separate options screen.
		app.answer("src/phone/task-field/list", "{\"status\":0,\"msg\":\"\",\"data\":{\"fieldList\":[{\"task_field_id\":\"31\","
				+ "\"title\":\"拜访目的\",\"style\":\"2\",\"property\":\"1\",\"optionList\":["
				+ "{\"task_field_option_id\":\"311\",\"option\":\"回款\",\"is_select\":\"0\"},"
				+ "{\"task_field_option_id\":\"312\",\"option\":\"铺货\",\"is_select\":\"0\"}]}]}}");
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessTaskActivity(home, "1", "1", 3, null);
		Activity create = app.next(home);
		// The field list is expected only after a merchant comes back, as a client_id and name map
		// in the map extra.
		app.click(create, R.id.ac_visit_create_businiss_hd_name);
		HashMap<String, Object> merchant = new HashMap<String, Object>();
		merchant.put("client_id", "601");
		merchant.put("name", "华东医药商业");
		shadowOf(create).receiveResult(app.nextIntent(create), Activity.RESULT_OK, new Intent().putExtra("map", merchant));
		// Idling the main looper runs the work posted while the merchant result was being handled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.waitForText(create, "拜访目的"));
		app.click(create, R.id.tv_task_custom_value);
		Activity field = app.next(create);
		assertEquals(FiledActivity.class, field.getClass());
		assertTrue(app.texts(field).toString(), app.texts(field).containsAll(Arrays.asList("拜访目的", "回款", "铺货")));
		android.widget.ListView options = field.findViewById(R.id.listview_index);
		// Ticks the second option only. After OK, only its text may come back to the visit.
		app.click(options.getChildAt(1));
		app.click(field, R.id.btn_ok);
		assertTrue(field.isFinishing());
		// The options screen has finished, so its result is moved back to the visit screen that
		// opened it.
		app.deliverResult(field, create);
		assertTrue(app.texts(create).toString(), app.texts(create).contains("铺货"));
	}
	/**
	 * A new contact (the contacts screen's 添加) needs a name and a mobile of 11 digits starting with 1; the one
	 * confirmed comes back, through a parcel as between a phone's screens, and the contacts list shows it.
	 */
	@Test
	public void newContactNeedsANameAndAMobile() throws Exception {
		Activity home = app.start(app.login());
		Activity contacts = app.start(new Intent(home, BusunessLxrActivity.class));
		// On the contacts screen, btn_ok opens the new-contact screen.
		app.click(contacts, R.id.btn_ok);
		Activity create = app.next(contacts);
		assertEquals(LxrCreateActivity.class, create.getClass());
		// The checks fire in order: name first, then whether a mobile was given, then its format.
		app.click(create, R.id.btn_ok);
		assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.lxr_name, "张伟");
		app.click(create, R.id.btn_ok);
		assertEquals("请填写联系人手机号", ShadowToast.getTextOfLatestToast());
		// Eleven digits but starting with 2, so it fails the format check.
		app.type(create, R.id.lxr_phone, "23900139000");
		app.click(create, R.id.btn_ok);
		assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.lxr_phone, "13900139000");
		app.type(create, R.id.lxr_zw, "采购经理");
		app.click(create, R.id.btn_ok);
		assertTrue(create.isFinishing());
		// The create screen's own starting intent matches the request the contacts screen
		// recorded. Its result is parcelled first, so the list receives copies.
		shadowOf(contacts).receiveResult(create.getIntent(), shadowOf(create).getResultCode(),
				parcelled(shadowOf(create).getResultIntent()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.texts(contacts).toString(), app.texts(contacts).containsAll(Arrays.asList("张伟", "采购经理", "13900139000")));
	}

	/** A contact's photos (the new contact's photo row): a picture from the gallery is uploaded and its count comes back. */
	@Test
	public void contactPhotoFromTheGalleryIsUploadedAndCounted() throws Exception {
		Activity home = app.start(app.login());
		Activity contacts = app.start(new Intent(home, BusunessLxrActivity.class));
		app.click(contacts, R.id.btn_ok);
		Activity create = app.next(contacts);
		app.click(create, R.id.ll_photo);
		Activity photos = app.next(create);
		assertEquals(PhotoTaijiActivity.class, photos.getClass());
		app.click(photos, R.id.ll_click_photo);
		// This entry of the photo dialog starts an ACTION_PICK intent, which is answered below
		// with a picked file.
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_take_photo));
		Intent gallery = app.nextIntent(photos);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The picked picture is a three-byte temp file, handed back as a file URI in the reply's
		// data.
		File picture = File.createTempFile("contact", ".png");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(app.request("phone/client/photo-add") != null);
		assertTrue(app.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
		// After one upload the photo area holds exactly one child.
		assertEquals(1, ((ViewGroup) photos.findViewById(R.id.ll_add_photo)).getChildCount());
		app.click(photos, R.id.button1);
		assertTrue(photos.isFinishing());
		app.deliverResult(photos, create);
		// button1 finishes the photo screen. The contact screen then shows the count as 1张 ("1
		// picture").
		assertTrue(app.texts(create).toString(), app.texts(create).contains("1张"));
	}

	/**
	 * Invoice prices of a new merchant (创建商户's 开票价格) need a product chosen first; the price entered for the chosen
	 * product comes back rounded to two places and counted.
	 */
	@Test
	public void invoicePriceNeedsAProductAndComesBackRounded() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessClientActivity(home, 3, 22, false);
		Activity create = app.next(home);
		assertEquals(BsAfCreateClientActivity.class, create.getClass());
		app.click(create, R.id.ac_bs_money_et);
		// Opening prices before any product is chosen is refused with a toast and opens nothing.
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
		app.click(create, R.id.ac_bs_yd_xscp);
		Intent picker = app.nextIntent(create);
		HashMap<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "301");
		goods.put("name_spec", "阿莫西林胶囊 0.25g");
		HashMap<String, Object> chosen = new HashMap<String, Object>();
		chosen.put("301", goods);
		HashMap<String, String> ids = new HashMap<String, String>();
		ids.put("301", "阿莫西林胶囊 0.25g");
		// The product picker is answered with four extras: saveGoodsMap keyed by goods id, the id
		// string, the list of names, and an id-to-name map.
		shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("saveGoodsMap", chosen)
				.putExtra("good_ids", "301").putExtra("goods_name", new java.util.ArrayList<String>(ids.values())).putExtra("map", ids));
		shadowOf(Looper.getMainLooper()).idle();
		// The product has been added but has no price yet, so the count reads 0.
		assertTrue(app.texts(create).toString(), app.texts(create).contains("已添加0个价格"));
		app.click(create, R.id.ac_bs_money_et);
		// both ways through a parcel, as on a phone: the price screen edits its own copy of the products
		Intent toPrices = app.nextIntent(create);
		// Starting the price screen from a parcelled intent gives it its own copy of the products.
		// The count on the merchant screen can then change only through the returned result.
		Activity prices = app.start(parcelled(toPrices));
		assertEquals(GoodsBsActivity.class, prices.getClass());
		assertTrue(app.texts(prices).toString(), app.texts(prices).contains("阿莫西林胶囊 0.25g"));
		app.type(prices, R.id.ed_hint, "3.456");
		app.click(prices, R.id.btn_ok);
		assertTrue(prices.isFinishing());
		HashMap<?, ?> back = (HashMap<?, ?>) shadowOf(prices).getResultIntent().getSerializableExtra("saveGoodsMap");
		// The typed 3.456 comes back as "3.46": two decimal places, with the dropped 6 rounding
		// the 5 up.
		assertEquals("3.46", ((HashMap<?, ?>) back.get("301")).get("price"));
		shadowOf(create).receiveResult(toPrices, shadowOf(prices).getResultCode(), parcelled(shadowOf(prices).getResultIntent()));
		shadowOf(Looper.getMainLooper()).idle();
		// The returned map now holds one priced product, so the merchant screen counts one price.
		assertTrue(app.texts(create).toString(), app.texts(create).contains("已添加1个价格"));
	}

	/** A new merchant's assessment photos (审核评估): a picture from the gallery is uploaded, listed and counted on return. */
	@Test
	public void assessmentPhotoFromTheGalleryIsUploadedAndCounted() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessClientActivity(home, 3, 22, false);
		Activity create = app.next(home);
		app.click(create, R.id.ll_shpg);
		Activity photos = app.next(create);
		assertEquals(BusinessShowPhotoActivity.class, photos.getClass());
		assertTrue(app.texts(photos).contains("商户评估"));
		app.click(photos, R.id.add_pic);
		// In this dialog, take_photo starts the ACTION_PICK gallery intent checked below.
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo));
		Intent gallery = app.nextIntent(photos);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picture = File.createTempFile("assessment", ".png");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(app.request("phone/client/photo-add") != null);
		android.widget.ListView list = photos.findViewById(R.id.listview_photo);
		// One upload makes the adapter count 2. Before any upload the list already holds one
		// entry, as the refused-upload test shows.
		assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 2));
		app.click(photos, R.id.button1);
		assertTrue(photos.isFinishing());
		app.deliverResult(photos, create);
		assertTrue(app.texts(create).toString(), app.texts(create).contains("1张"));
	}

	/** The merchant's reporting contact (创建招商商户's 上报联系人) is picked from the contacts added; its mobile comes back. */
	@Test
	public void reportingContactIsPickedFromTheAddedContacts() throws Exception {
		Activity home = app.start(app.login());
		// A label of "1" opens the screen under the title 创建招商商户, which the next line checks.
		Activity create = app.start(new Intent(home, BsAfCreateClientActivity.class).putExtra("label", "1"));
		assertTrue(app.texts(create).contains("创建招商商户"));
		app.click(create, R.id.ac_bs_fz_lxr);
		Intent contactsScreen = app.nextIntent(create);
		// Only the target class is checked. The contacts screen is never run; its reply is built
		// by hand below.
		assertEquals(BusunessLxrActivity.class.getName(), contactsScreen.getComponent().getClassName());
		java.util.ArrayList<HashMap<String, Object>> contacts = new java.util.ArrayList<HashMap<String, Object>>();
		for (String[] c : new String[][] { { "张伟", "13900139000" }, { "李娜", "13700137000" } }) {
			HashMap<String, Object> contact = new HashMap<String, Object>();
			contact.put("realname", c[0]);
			contact.put("mobile", c[1]);
			contacts.add(contact);
		}
		// Two contacts come back under lxrLists, so the screen reports two added.
		shadowOf(create).receiveResult(contactsScreen, Activity.RESULT_OK, new Intent().putExtra("lxrLists", contacts));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.texts(create).toString(), app.texts(create).contains("您已添加2个联系人"));
		app.click(create, R.id.ll_add_lxr);
		Activity report = app.next(create);
		assertEquals(BusenessReportedLxrActivity.class, report.getClass());
		assertTrue(app.texts(report).toString(), app.texts(report).containsAll(Arrays.asList("张伟", "13900139000", "李娜")));
		// Position 1 picks the second contact. Its mobile is what must land in ac_bs_sh_fzr.
		app.clickItem(report.findViewById(R.id.lv_cheak_item), 1);
		app.click(report, R.id.btn_ok);
		assertTrue(report.isFinishing());
		app.deliverResult(report, create);
		assertEquals("13700137000", ((android.widget.TextView) create.findViewById(R.id.ac_bs_sh_fzr)).getText().toString());
	}

	/** The reporting contact that shows checked as the list opens (the first) comes back when confirmed without a tap. */
	@Test
	public void reportingContactShownCheckedIsReturnedWithoutATap() throws Exception {
		Activity home = app.start(app.login());
		java.util.ArrayList<HashMap<String, Object>> contacts = new java.util.ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> contact = new HashMap<String, Object>();
		contact.put("realname", "张伟");
		contact.put("mobile", "13900139000");
		contacts.add(contact);
		// With index passed as the text "null", the first row opens checked, so OK returns it
		// untouched.
		Activity report = app.start(new Intent(home, BusenessReportedLxrActivity.class).putExtra("dicts", contacts)
				.putExtra("index", "null"));
		app.click(report, R.id.btn_ok);
		HashMap<?, ?> picked = (HashMap<?, ?>) shadowOf(report).getResultIntent().getSerializableExtra("LxrPer");
		// The returned map carries the mobile under rolePhone, not under the mobile key it was
		// given.
		assertEquals("13900139000", picked.get("rolePhone"));
	}

	/** The link type menu's second entry reloads the links of type 3; a refused load empties the list and gives the reason. */
	@Test
	public void linkTypeReloadsAndARefusalEmptiesTheList() throws Exception {
		Activity home = app.start(app.login());
		Activity link = app.start(new Intent(home, LinkApproveActivity.class));
		assertTrue(app.waitForText(link, "百姓大药房(A)"));
		// The answer is replaced only after the first load, so the reload alone gets status 1 and
		// its message.
		app.answer("src/baheal/resource-link/approval-page", "{\"status\":1,\"msg\":\"暂无关联数据\",\"data\":{}}");
		app.click(link, R.id.btn_ok);
		// The type menu is the app's most recent popup window. Its content view holds both
		// entries.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(app.texts(menu).toString(), app.texts(menu).containsAll(Arrays.asList("消教关联资源池", "药店关联连锁")));
		// map_or_list_ll is the second entry. It reloads with type 3, and the refusal empties the
		// list and toasts the message.
		app.click(menu.findViewById(R.id.map_or_list_ll));
		assertTrue(app.waitFor(() -> "暂无关联数据".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("3", app.request("baheal/resource-link/approval-page").fields.get("type"));
		assertTrue(app.texts(link).toString(), app.texts(link).stream().noneMatch(t -> t.contains("百姓大药房")));
	}

	/** A link ticked in one type's list is not passed on when the user switches to the other type and passes there. */
	@Test
	public void linkTickedBeforeATypeSwitchIsNotSent() throws Exception {
		Activity home = app.start(app.login());
		Activity link = app.start(new Intent(home, LinkApproveActivity.class));
		assertTrue(app.waitForText(link, "百姓大药房(A)"));
		// Ticks the first row of the type 2 list, so one link is selected before the switch.
		app.click(link.findViewById(R.id.ll_link_click));
		assertTrue(app.texts(link).contains("已选择 : 1"));
		// The type 3 answer holds one row, id 8201, which replaces the list when the menu reloads.
		app.answer("src/baheal/resource-link/approval-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"approvalList\":["
				+ "{\"resource_link_approval_id\":\"8201\",\"base_name\":\"同仁堂药店\",\"base_level\":\"B\",\"base_address\":\"文一路3号\","
				+ "\"base_client_type\":\"2\",\"link_name\":\"同仁堂连锁\",\"link_level\":\"连锁\",\"link_address\":\"文二路9号\","
				+ "\"scene\":\"1\",\"start_date\":\"2026-12-02\"}]}}");
		app.click(link, R.id.btn_ok);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		app.click(menu.findViewById(R.id.map_or_list_ll));
		assertTrue(app.texts(link).toString(), app.waitForText(link, "同仁堂药店(B)"));
		app.click(link, R.id.ll_submit);
		assertEquals("请选择终端", ShadowToast.getTextOfLatestToast());
		// The tick does not carry over: passing is refused and no approval request is sent.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("baheal/resource-link/approval")));
	}

	/** A refused photo upload says why and adds no photo. */
	@Test
	public void refusedAssessmentPhotoIsNotAdded() throws Exception {
		// Here status is the string "1", where the type test used a number. Either way the load is
		// refused and the message becomes the toast.
		app.answer("src/phone/client/photo-add", "{\"status\":\"1\",\"msg\":\"图片格式不正确\",\"data\":{}}");
		Activity home = app.start(app.login());
		StartActivityManager.startCreateBusinessClientActivity(home, 3, 22, false);
		Activity create = app.next(home);
		app.click(create, R.id.ll_shpg);
		Activity photos = app.next(create);
		app.click(photos, R.id.add_pic);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo));
		File picture = File.createTempFile("assessment", ".png");
		// The picked file here is left empty.
		shadowOf(photos).receiveResult(app.nextIntent(photos), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(app.waitFor(() -> "图片格式不正确".equals(ShadowToast.getTextOfLatestToast())));
		// The list still holds only the entry it starts with, so the refused upload added nothing.
		assertEquals(1, ((android.widget.ListView) photos.findViewById(R.id.listview_photo)).getAdapter().getCount());
	}

	/** The intent as the receiving screen gets it on a phone: written to a parcel and read back. */
	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		// The intent is flattened with all its extras, so Serializable maps are written out as
		// data.
		intent.writeToParcel(parcel, 0);
		// The read must start from the beginning of the parcel. Without rewinding to 0,
		// createFromParcel would read past the written data.
		parcel.setDataPosition(0);
		// The rebuilt intent holds fresh copies of the extras, separate from the sender's objects.
		Intent back = Intent.CREATOR.createFromParcel(parcel);
		// The parcel goes back to the pool once the intent has been read out of it.
		parcel.recycle();
		return back;
	}
}
