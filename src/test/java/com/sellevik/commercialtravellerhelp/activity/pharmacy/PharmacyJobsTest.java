/*
 * Opens pharmacy and client screens directly by intent, with the extras each one reads, after
 * logging in against the "pharmacy" data set, and checks what they show, send and hand back.
 * Results are read from the recorded backend requests, the latest toast or dialog, and the result
 * intent a finishing screen sets. When a screen starts another, the test follows it with app.next
 * or app.nextIntent and feeds results back with deliverResult or receiveResult. One test edits
 * JSON read through json and serves it with app.answer before logging in, so the screen loads the
 * changed authority and client detail.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import java.util.HashMap;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PharmacyJobsTest {

	/**
	 * "pharmacy" is also the folder json() reads under AppTestSupport.BACKEND, so edited copies of
	 * its files can be served through app.answer.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	/**
	 * Intents are built on the Robolectric application context, because these screens are started
	 * without an activity to launch them from.
	 */
	private Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The quick-visit picker (StartActivityManager.startSelectClientForTaskActivity with is_quickly "1"). */
	@Test
	public void searchListsPharmaciesAndQuickVisitAddsTask() throws Exception {
		// The intent that login returns is not used; the screen under test is started with the
		// test's own intent.
		app.login();
		Activity search = app.start(intent(PharmacySearchActivity.class).putExtra("class", 1).putExtra("type", "1")
				.putExtra("is_quickly", "1").putExtra("control", "1"));
		assertTrue(app.waitForText(search, "康乐大药房"));
		ListView list = search.findViewById(R.id.listView1);
		// Position 1 picks the pharmacy whose id 11 later goes out in task/add.
		list.performItemClick(null, 1, 0);
		app.request("phone/task/judge-add");
		// The dialog comes up after judge-add has been sent, so the test waits until one is
		// showing.
		app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_dialog_distributor_go).performClick();
		BackendServer.Request add = app.request("phone/task/add");
		assertEquals("11", add.fields.get("client_id"));
		// is_quickly from the intent is passed unchanged to task/add.
		assertEquals("1", add.fields.get("is_quickly"));
	}

	/** Creating a pharmacy (StartActivityManager.startActivityCreateClient): submit with nothing entered. */
	@Test
	public void createPharmacyWithNothingEnteredShowsItsMessage() throws Exception {
		app.login();
		// bj false with an empty client_id makes this a form for a new client.
		Activity create = app.start(intent(PharmacyActivity.class).putExtra("class", 1).putExtra("type", 1)
				.putExtra("bj", false).putExtra("client_id", "").putExtra("display", "").putExtra("control", "1"));
		// btn_ok asks for confirmation first; with nothing entered, the submit stops at the
		// paid-display store type check and no client/add goes out.
		app.click(create, R.id.btn_ok);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择付费陈列门店类型", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/client/add")));
	}

	/** Editing a client (startActivityCreateClient with bj true) shows the client's detail. */
	@Test
	public void editPharmacyShowsClientDetail() throws Exception {
		app.login();
		// bj true with client_id 11 makes the form load that client's detail.
		Activity edit = app.start(intent(PharmacyActivity.class).putExtra("class", 1).putExtra("type", 1)
				.putExtra("bj", true).putExtra("client_id", "11").putExtra("display", "1").putExtra("control", "1"));
		assertTrue(app.waitForText(edit, "康乐大药房"));
		assertTrue(app.texts(edit).contains("北京市长安街1号"));
		assertEquals("11", app.request("phone/client/detail").fields.get("client_id"));
	}

	/** Two custom fields offer the same option keys: the edit screen shows the client's saved value under its own field only. */
	@Test
	public void editPharmacyShowsEachCustomFieldsOwnValue() throws Exception {
		// The authority answer is rebuilt from the stored JSON so that two custom fields share the
		// option keys 1 and 2.
		JSONObject authority = json("pharmacy/src/phone/login/authority.json");
		JSONArray options = new JSONArray().put(new JSONObject().put("key", "1").put("val", "是"))
				.put(new JSONObject().put("key", "2").put("val", "否"));
		// clientOneFiledList is replaced by custom_field_1 and custom_field_2, both pointing at
		// the same options array.
		authority.getJSONObject("data").getJSONObject("clientCustomFiledDropdown").put("clientOneFiledList", new JSONArray()
				.put(new JSONObject().put("field", "custom_field_1").put("description", "付费陈列").put("optionList", options))
				.put(new JSONObject().put("field", "custom_field_2").put("description", "连锁加盟").put("optionList", options)));
		app.answer("src/phone/login/authority", authority.toString());
		JSONObject detail = json("pharmacy/src/phone/client/detail.json");
		// Only custom_field_1 gets a saved value (key 1), while custom_field_2 stays unset in the
		// detail.
		detail.getJSONObject("data").getJSONObject("clientRow").put("custom_field_1", "1");
		app.answer("src/phone/client/detail", detail.toString());
		// login runs after both answers are set, so the authority it loads is the edited one.
		app.login();
		Activity edit = app.start(intent(PharmacyActivity.class).putExtra("class", 1).putExtra("type", 1)
				.putExtra("bj", true).putExtra("client_id", "11").putExtra("display", "1").putExtra("control", "1"));
		assertTrue(app.waitForText(edit, "连锁加盟"));
		LinearLayout custom = edit.findViewById(R.id.ll_task_custom);
		// The children of ll_task_custom follow field order: field 1 shows 是 for key 1, and field
		// 2 stays empty even though key 1 is also one of its options.
		assertEquals("是", ((TextView) custom.getChildAt(0).findViewById(R.id.tv_task_custom_value)).getText().toString());
		assertEquals("", ((TextView) custom.getChildAt(1).findViewById(R.id.tv_task_custom_value)).getText().toString());
	}

	/**
	 * Reads a stored response file under AppTestSupport.BACKEND as UTF-8 text and parses it.
	 */
	private static JSONObject json(String path) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File(AppTestSupport.BACKEND, path).toPath()), StandardCharsets.UTF_8));
	}

	/** Editing one of a client's addresses (MultAddressListActivity's row): the name is required, then returned. */
	@Test
	public void addressEditNeedsNameAndReturnsIt() throws Exception {
		app.login();
		// clientRow travels as a HashMap so it can be passed as a Serializable extra; the screen
		// shows location and address joined on one line.
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("name", "康乐大药房");
		row.put("location", "北京市");
		row.put("address", "长安街1号");
		Activity edit = app.start(intent(MultAddressAddActivity.class).putExtra("clientRow", row));
		assertTrue(app.texts(edit).contains("北京市长安街1号"));
		// Clearing the name and saving shows the name-required toast, and the screen stays open.
		app.type(edit, R.id.ed_client_name, "");
		app.click(edit, R.id.btn_ok);
		assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
		app.type(edit, R.id.ed_client_name, "康乐二店");
		app.click(edit, R.id.btn_ok);
		// The edited row comes back under the same clientRow key, carrying the new name.
		HashMap<?, ?> back = (HashMap<?, ?>) org.robolectric.Shadows.shadowOf(edit).getResultIntent().getSerializableExtra("clientRow");
		assertEquals("康乐二店", back.get("name"));
	}

	/** The chain headquarters picker (PharmacyActivity's rl_zb): lists, searches by the typed text, returns the pick. */
	@Test
	public void chainListSearchesAndReturnsPickedHeadquarters() throws Exception {
		app.login();
		Activity chains = app.start(intent(ChainListActivity.class));
		assertTrue(app.waitForText(chains, "百姓连锁总部"));
		// tv_screen_status runs the search on the text in ed_content and sends it as search_text.
		app.type(chains, R.id.ed_content, "百姓");
		app.click(chains, R.id.tv_screen_status);
		// The waitFor result is not asserted; the next line checks that the request went to
		// chain-list.
		app.waitFor(() -> app.requests().stream().anyMatch(r -> "百姓".equals(r.fields.get("search_text"))));
		assertTrue(app.requests().stream().anyMatch(r -> r.path.endsWith("phone/client/chain-list") && "百姓".equals(r.fields.get("search_text"))));
		((ListView) chains.findViewById(R.id.listview_index)).performItemClick(null, 1, 0);
		Intent back = org.robolectric.Shadows.shadowOf(chains).getResultIntent();
		assertEquals("31", back.getStringExtra("client_id"));
		assertEquals("百姓连锁总部", back.getStringExtra("name"));
	}

	/** A doctor's articles (SelectDoctorDesActivity's articles row): lists the doctor's articles, a row opens its text. */
	@Test
	public void articlesListTheDoctorsArticlesAndOpenOne() throws Exception {
		app.login();
		// The doctor_id extra is passed on as doctor_id in article-page.
		Activity articles = app.start(intent(ArticleActivity.class).putExtra("doctor_id", "41"));
		assertTrue(app.waitForText(articles, "高血压用药指南"));
		assertEquals("41", app.request("phone/thirdparty/article-page").fields.get("doctor_id"));
		((ListView) articles.findViewById(R.id.lv_article)).performItemClick(null, 1, 0);
		Intent desc = app.nextIntent(articles);
		assertEquals(ArticleDescActivity.class.getName(), desc.getComponent().getClassName());
		assertEquals("71", desc.getStringExtra("article_id"));
	}

	/** An article's text (ArticleActivity's row): shows the article, with the doctor who opened it first among its authors. */
	@Test
	public void articleDescShowsArticleWithOpeningDoctorFirst() throws Exception {
		app.login();
		// doctor_id 41 decides which author is listed first.
		Activity desc = app.start(intent(ArticleDescActivity.class).putExtra("article_id", "71").putExtra("doctor_id", "41"));
		assertTrue(app.waitForText(desc, "摘要正文"));
		assertTrue(app.texts(desc).contains("发表于 : 中华医学杂志"));
		// The author line joins the doctor's name and hospital with two spaces.
		assertTrue(app.texts(desc).contains("李医生  人民医院"));
		assertEquals("71", app.request("phone/thirdparty/article-detail").fields.get("article_id"));
	}

	/** A hospital's introduction (PharmacyActivity's 医院介绍, HospIntroActivity): shows it, returns the edited text. */
	@Test
	public void hospitalIntroShowsAndReturnsTheEditedText() throws Exception {
		app.login();
		// The intro arrives as an extra and is shown for editing; btn_ok returns the edited text
		// under the same intro key.
		Activity intro = app.start(intent(HospIntroActivity.class).putExtra("intro", "三甲医院"));
		assertTrue(app.texts(intro).contains("三甲医院"));
		app.type(intro, R.id.ed_intro, "三甲综合医院");
		app.click(intro, R.id.btn_ok);
		assertEquals("三甲综合医院", org.robolectric.Shadows.shadowOf(intro).getResultIntent().getStringExtra("intro"));
	}

	/**
	 * A pharmacy's brand region (PharmacyNameActivity's 品牌名称, PharmacyYdDistrctionActivity): the user's provinces by
	 * their names from the region.db asset; a tapped one lists its brands, and the picked brand returns with it.
	 */
	@Test
	public void brandRegionListsTheUsersProvincesAndReturnsThePickedBrand() throws Exception {
		app.login();
		Activity regions = app.start(intent(PharmacyYdDistrctionActivity.class).putExtra("type", 1).putExtra("name", "")
				.putExtra("province_id", "").putExtra("province_name", ""));
		// Texts are read without waiting, because the province names come from the region.db
		// asset.
		assertTrue(app.texts(regions).contains("浙江省"));
		// Row 1 is the province with id 330000, which brand-page receives as province_id.
		app.clickItem((ListView) regions.findViewById(R.id.listView1), 1);
		Activity brands = app.next(regions);
		assertEquals(PharmacyYdNameActivity.class, brands.getClass());
		assertTrue(app.waitForText(brands, "心血管内科"));
		assertEquals("330000", app.request("phone/client/brand-page").fields.get("province_id"));
		// Picking brand row 1 sets the brand list's result; deliverResult hands it to the region
		// screen, which sets its own result with the province name and the brand.
		app.clickItem((ListView) brands.findViewById(R.id.listView1), 1);
		app.deliverResult(brands, regions);
		Intent back = org.robolectric.Shadows.shadowOf(regions).getResultIntent();
		assertEquals("浙江省", back.getStringExtra("province_name"));
		// The brand comes back as a HashMap under map, and brand_id 21 is the row that was picked.
		assertEquals("21", ((HashMap<?, ?>) back.getSerializableExtra("map")).get("brand_id"));
	}

	/**
	 * Creating a pharmacy by its name (HospitalHomeListActivity's 创建, MarchNameActivity): the typed name is matched;
	 * a matched one opens the pharmacy form with it, and 创建 opens an empty form; the saved form ends the search.
	 */
	@Test
	public void nameMatchOpensTheFormWithTheMatchOrEmpty() throws Exception {
		app.login();
		// class and control are strings here, while the other screens in this file get class as an
		// int.
		Activity march = app.start(intent(MarchNameActivity.class).putExtra("class", "1").putExtra("control", "1"));
		assertTrue(app.waitForText(march, "共1家药店"));
		// Typing alone sends client-name-search, with no button pressed, so the test waits for the
		// request.
		app.type(march, R.id.ed_name, "康乐");
		assertTrue(app.waitFor(() -> app.requests().stream()
				.anyMatch(r -> r.path.endsWith("phone/client/client-name-search") && "康乐".equals(r.fields.get("search_text")))));
		assertTrue(app.waitForText(march, "北京市 长安街1号"));
		// Row 1 is the match; it opens PharmacyActivity with the match as marchMap, whose
		// resource_client_id is 71.
		app.clickItem((ListView) march.findViewById(R.id.listview_index), 1);
		Intent form = app.nextIntent(march);
		assertEquals(PharmacyActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("71", ((HashMap<?, ?>) form.getSerializableExtra("marchMap")).get("resource_client_id"));
		// The form is started from that intent to check that it shows the matched name.
		assertTrue(app.texts(app.start(form)).contains("康乐大药房"));
		// img_create starts the same form empty, marked by isMarchNoMap true.
		app.click(march, R.id.img_create);
		Intent empty = app.nextIntent(march);
		assertTrue(empty.getBooleanExtra("isMarchNoMap", false));
		// A RESULT_OK from the form finishes the name search.
		org.robolectric.Shadows.shadowOf(march).receiveResult(empty, Activity.RESULT_OK, new Intent());
		assertTrue(march.isFinishing());
	}

	/**
	 * A pharmacy's pictures (PharmacyActivity's 实景图片, PharmacySelectPicActivity): a picture picked from the
	 * gallery is uploaded, and 确认 returns it with the others.
	 */
	@Test
	public void pharmacyPictureFromTheGalleryIsUploadedAndReturned() throws Exception {
		app.login();
		// picData starts as an empty list of rows, and isTask true with empty ids are the other
		// extras the screen reads.
		Activity pics = app.start(intent(PharmacySelectPicActivity.class).putExtra("task_id", "").putExtra("client_id", "")
				.putExtra("isTask", true).putExtra("type", "1").putExtra("picData", new java.util.ArrayList<HashMap<String, Object>>()));
		assertTrue(app.texts(pics).contains("添加药店实景图片"));
		// ll_add_pic opens a chooser dialog, and rl_take_photo in it starts an ACTION_PICK gallery
		// intent.
		app.click(pics, R.id.ll_add_pic);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_take_photo));
		Intent gallery = app.nextIntent(pics);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A three-byte temp file is the picked picture, and its file URI comes back as the gallery
		// result's data.
		java.io.File picture = java.io.File.createTempFile("shop", ".png");
		java.nio.file.Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		org.robolectric.Shadows.shadowOf(pics).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(picture)));
		// The picked picture goes to photo-add, and the success toast follows once the answer
		// arrives.
		app.request("phone/client/photo-add");
		assertTrue(app.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
		app.click(pics, R.id.btn_ok);
		java.util.ArrayList<?> back = (java.util.ArrayList<?>) org.robolectric.Shadows.shadowOf(pics).getResultIntent()
				.getSerializableExtra("picData");
		// The uploaded picture is first in picData and carries client_photo_id 81.
		assertEquals("81", ((HashMap<?, ?>) back.get(0)).get("client_photo_id"));
	}
}
