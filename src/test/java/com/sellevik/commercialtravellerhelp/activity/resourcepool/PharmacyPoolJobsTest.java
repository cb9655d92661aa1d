/*
 * Drives the pharmacy pool screens under Robolectric with the AppTestSupport rule, which signs in,
 * gives endpoints canned JSON answers and keeps the requests each screen sends for the asserts.
 * The pharmacy helper opens the pool, taps its second row and starts the terminal detail with the
 * statement flags the caller passes, so each test decides which button the detail offers. From
 * there the flow runs from the detail to the goods picker, the creation form and the submit
 * dialog. The tests check both the extras handed between screens and the fields posted. The level
 * test instead rewrites the login's authority answer so the picker's options are known.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;

/** The pharmacy pool's terminal (ResourcePharmacyActivity), its goods (ResoursePharmacyGoodsActivity) and the level picker. */
@RunWith(RobolectricTestRunner.class)
public class PharmacyPoolJobsTest {

	/**
	 * Each test here goes through this rule for login, starting screens, clicks and reading the
	 * requests sent.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	/**
	 * String.format fills the two %s slots with is_edit and then is_link. The detail shows
	 * location and address joined as 杭州文三路8号, and the create form shows them as 杭州 文三路8号.
	 */
	private static final String DETAIL = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"status\":\"1\",\"is_edit\":\"%s\",\"is_link\":\"%s\"},"
			+ "\"clientRow\":{\"name\":\"仁心大药房\",\"class\":\"1\",\"client_type\":\"1\",\"number\":\"P009\",\"level\":\"A类\","
			+ "\"brand\":\"仁心\",\"tel\":\"0571-8888\",\"location\":\"杭州\",\"address\":\"文三路8号\",\"genre\":\"2\",\"linked_count\":\"0\"}}}";

	/** The pharmacy pool's first terminal, from its row. */
	private Activity pharmacy(String isEdit, String isLink) throws Exception {
		app.login();
		// Registered before the detail screen starts, so its first load gets this terminal and not
		// the default answer.
		app.answer("src/baheal/resource-pool/client-detail", String.format(DETAIL, isEdit, isLink));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoolActivity.class);
		// Class 1 is the pharmacy pool, and the row tapped below must route to
		// ResourcePharmacyActivity, as the assertion checks.
		intent.putExtra("class", "1");
		Activity pool = app.start(intent);
		// Waiting for the list text first matters: before the rows load, getChildAt would return
		// no child to click.
		assertTrue(app.waitForText(pool, "城东医院"));
		XListView list = pool.findViewById(R.id.lv_pool);
		// Position 1 is the second row, not 城东医院; its id 55 is what the detail then sends as
		// resource_client_id.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = app.nextIntent(pool);
		assertEquals(ResourcePharmacyActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = app.start(next);
		assertTrue(app.waitForText(detail, "仁心大药房"));
		assertEquals("55", app.request("baheal/resource-pool/client-detail").fields.get("resource_client_id"));
		return detail;
	}

	@Test
	public void pharmacyShowsItsTerminalAndLinksGoodsPicked() throws Exception {
		// With is_edit 1 and is_link 0 the bottom button reads 关联 and leads to the goods screen,
		// unlike the 编辑 case further down.
		Activity detail = pharmacy("1", "0");
		assertTrue(app.texts(detail).containsAll(Arrays.asList("P009", "A类", "仁心", "0571-8888", "杭州文三路8号", "潜在", "关联")));
		app.click(detail, R.id.btn_ok);
		Intent next = app.nextIntent(detail);
		assertEquals("55", next.getStringExtra("resource_client_id"));
		assertEquals("1", next.getStringExtra("client_type"));
		Activity goods = app.start(next);
		assertTrue(app.waitForText(goods, "降压片 10mg"));
		assertEquals("55", app.request("baheal/resource-pool/client-goods").fields.get("resource_client_id"));
		app.click(goods, R.id.btn_ok); // 确定
		// Pressing 确定 with nothing picked yields the 请选择产品 toast, so the intent read later comes
		// from the real pick.
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
		ListView rows = goods.findViewById(R.id.lv_goods);
		app.click(rows.getChildAt(1).findViewById(R.id.ll_click_goods)); // locked: not picked
		// Row 0 can be picked, so exactly one map reaches the create screen: the one with goods_id
		// 301.
		app.click(rows.getChildAt(0).findViewById(R.id.ll_click_goods));
		app.click(goods, R.id.btn_ok);
		Intent create = app.nextIntent(goods);
		assertEquals(ResoursePharmacyCreateActivity.class.getName(), create.getComponent().getClassName());
		// The pick travels as a serializable ArrayList of HashMaps under "list", the same shape
		// the next test builds by hand.
		java.util.ArrayList<?> picked = (java.util.ArrayList<?>) create.getSerializableExtra("list");
		assertEquals(1, picked.size());
		assertEquals("301", ((HashMap<?, ?>) picked.get(0)).get("goods_id"));

		Activity form = app.start(create);
		// 已选1个涉及产品 counts the single goods picked, and A类 comes from the terminal's level.
		assertTrue(app.texts(form).containsAll(Arrays.asList("创建药店", "仁心大药房", "杭州 文三路8号", "A类", "已选1个涉及产品")));
		app.click(form, R.id.btn_ok); // 提交审核
		// 提交审核 opens a confirm dialog, and the create request is read only after its btn_submit is
		// clicked.
		app.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		BackendServer.Request sent = app.request("baheal/resource-pool/client-create");
		assertEquals("P009", sent.fields.get("number"));
		assertEquals("A类", sent.fields.get("level"));
		assertEquals("1", sent.fields.get("class"));
		// The goods are posted as a JSON array string in the json|client_goods field, so the test
		// parses it back to read goods_id.
		assertEquals("301", new JSONArray(sent.fields.get("json|client_goods")).getJSONObject(0).getString("goods_id"));
		// The success text shows up in a later dialog, so the test polls for it instead of reading
		// at once.
		assertTrue(app.waitFor(() -> app.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("创建成功,正在等待审核中...")));
		// Dismissing the success dialog is what finishes the form.
		app.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		assertTrue(form.isFinishing());
	}

	/**
	 * Builds the form's extras by hand with no level in the row, so submitting must stop at the
	 * level check.
	 */
	@Test
	public void pharmacyWithoutLevelIsNotCreated() throws Exception {
		app.login();
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("name", "仁心大药房");
		row.put("client_type", "1");
		row.put("class", "1");
		HashMap<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "301");
		goods.put("is_select", "1");
		// as the pharmacy's goods screen opens it
		Activity form = app.start(new Intent(RuntimeEnvironment.getApplication(), ResoursePharmacyCreateActivity.class)
				.putExtra("clientRow", row).putExtra("isCreate", true).putExtra("class", "1")
				.putExtra("list", new java.util.ArrayList<Object>(Arrays.asList(goods))));
		app.click(form, R.id.btn_ok);
		app.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		assertEquals("请选择等级", ShadowToast.getTextOfLatestToast());
		// Finding no client-create request proves the check runs before sending, not merely that a
		// toast appeared.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("resource-pool/client-create")));
	}

	@Test
	public void terminalUnderReviewIsNotEdited() throws Exception {
		// Here is_edit is 0 and is_link is 2: the button reads 编辑, clicking it only toasts, and no
		// activity is started.
		Activity detail = pharmacy("0", "2");
		assertTrue(app.texts(detail).contains("编辑"));
		app.click(detail, R.id.btn_ok);
		assertEquals("终端审核中,无法编辑", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void levelPickerOffersThePharmacyLevelsAndHandsBackThePick() throws Exception {
		// the company's terminal levels, as the login's authority answer lists them
		JSONObject authority = new JSONObject(new String(Files.readAllBytes(
				new File(AppTestSupport.BACKEND, "common/src/phone/login/authority.json").toPath()), "UTF-8"));
		JSONArray levels = new JSONArray();
		// 全部 has an empty value, and the picker must leave it out, as asserted below.
		for (String[] l : new String[][] { { "全部", "" }, { "A类", "1" }, { "B类", "2" }, { "C类", "3" } }) {
			levels.put(new JSONObject().put("text", l[0]).put("value", l[1]));
		}
		// Options are given for class 1 only, matching the client_type 1 extra sent to the picker.
		authority.getJSONObject("data").put("clientLevelOption",
				new JSONArray().put(new JSONObject().put("class", "1").put("optionList", levels)));
		app.answer("src/phone/login/authority", authority.toString());
		app.login();
		HashMap<String, Object> chosen = new HashMap<String, Object>();
		// With B类 chosen in advance and 全部 gone, B类 sits at index 1, whose choose_img must show.
		chosen.put("B类", "2");
		// as the pharmacy form's 等级 row opens it
		Activity level = app.start(new Intent(RuntimeEnvironment.getApplication(), ResourceLevelActivity.class)
				.putExtra("map", chosen).putExtra("client_type", "1"));
		assertTrue(app.texts(level).containsAll(Arrays.asList("药店等级", "A类", "B类", "C类")));
		assertTrue(!app.texts(level).contains("全部"));
		ListView rows = level.findViewById(R.id.lv_level);
		assertTrue(rows.getChildAt(1).findViewById(R.id.choose_img).isShown());
		// Index 2 is C类. The result map then holds only that pick, value 3, without the earlier
		// B类.
		app.clickItem(rows, 2);
		assertTrue(level.isFinishing());
		HashMap<?, ?> back = (HashMap<?, ?>) shadowOf(level).getResultIntent().getSerializableExtra("map");
		assertEquals(1, back.size());
		assertEquals("3", back.get("C类"));
	}
}
