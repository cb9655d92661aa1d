/*
 * Exercises the chronic-illness activity screens: the list, the create form, the fill form for an
 * editable activity, the read-only details and the photo grid. The create and fill tests press
 * save early and check each toast. This fixes the order in which missing fields are reported, and
 * each test ends by checking the fields of the posted request. The photo tests open PhotoActivity
 * directly with two photos, then read the list it hands back from its result intent after button1.
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IllnessJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 慢病管理 (as the work menu opens it) lists the activities; where it may publish, 创建 opens the form, which asks for each field in turn and posts them. */
	@Test
	public void illnessListCreatesAnActivity() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, IllnessPageActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "眼底筛查"));
		assertTrue(app.texts(list).containsAll(java.util.Arrays.asList("人民医院", "2024-03-08")));

		// On the list, btn_ok is 创建, which opens CreateIllActivity.
		app.click(list, R.id.btn_ok);
		Activity create = app.next(list);
		assertEquals(CreateIllActivity.class, create.getClass());
		// Saving with nothing filled stops at the first check, the form type. Each later step
		// fills one field and expects the toast to move on, in the order type, client, time.
		app.click(create, R.id.btn_ok);
		assertEquals("请选择活动形式", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.ll_activity_type);
		Activity type = app.next(create);
		// ll_activity_dmjc is the type that is posted as 动脉检测 below.
		app.click(type, R.id.ll_activity_dmjc);
		app.deliverResult(type, create);
		app.click(create, R.id.btn_ok);
		assertEquals("请选择活动终端", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.ll_client);
		Activity clients = app.next(create);
		assertEquals(ClientPageActivity.class, clients.getClass());
		assertTrue(app.waitForText(clients, "协和医院(三甲)"));
		// The client picker asks client-page with is_slowillness set to 1.
		assertEquals("1", app.request("phone/task/client-page").fields.get("is_slowillness"));
		// The row at position 1 is the client whose id 22 is posted with the form.
		app.clickItem((ListView) clients.findViewById(R.id.listview_index), 1);
		app.deliverResult(clients, create);
		app.click(create, R.id.btn_ok);
		assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast());

		// The time is typed straight into tv_time rather than chosen through a picker.
		app.type(create, R.id.tv_time, "2024-03-20");
		app.click(create, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/slowillness-create");
		assertEquals("动脉检测", sent.fields.get("type"));
		assertEquals("22", sent.fields.get("client_id"));
		assertEquals("2024-03-20", sent.fields.get("activity_time"));
		// The form closes only after the post is answered, so its closing is awaited.
		assertTrue(app.waitFor(create::isFinishing));
	}

	/** An editable activity opens the fill form: a product needs a name and an amount, a listed product needs its amount, and save posts the figures. */
	@Test
	public void editableActivityIsFilledWithItsProducts() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, IllnessPageActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "协和医院"));
		// Position 2 of the list is activity 52, which may be edited and opens FillEditActivity.
		// Position 1 opens the details instead, as the next test shows.
		app.clickItem((ListView) list.findViewById(R.id.listview_index), 2);
		Activity fill = app.next(list);
		assertEquals(FillEditActivity.class, fill.getClass());
		assertTrue(app.texts(fill).containsAll(java.util.Arrays.asList("协和医院", "动脉检测", "HD052", "2024-03-12")));

		app.click(fill, R.id.ll_add_goods);
		Activity add = app.next(fill);
		// The add screen checks the name first and the amount second, each with its own toast.
		app.click(add, R.id.tv_submit);
		assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_cost_title, "二甲双胍");
		app.click(add, R.id.tv_submit);
		assertEquals("请填写销量", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.ed_cost_value, "30");
		app.click(add, R.id.tv_submit);
		// The new product is handed back to the fill form, which adds it as a row.
		app.deliverResult(add, fill);
		assertTrue(app.texts(fill).contains("二甲双胍"));

		android.widget.LinearLayout rows = fill.findViewById(R.id.ll_addview_goods);
		// Row 0 of ll_addview_goods is the product just added, and ed_ff_monty is its amount
		// field.
		android.widget.EditText amount = rows.getChildAt(0).findViewById(R.id.ed_ff_monty);
		// With the amount cleared, save refuses with a toast and sends no request.
		amount.setText("");
		app.click(fill, R.id.btn_ok);
		assertEquals("销量为必填项", ShadowToast.getTextOfLatestToast());
		amount.setText("45");
		app.type(fill, R.id.ed_show_person, "120");
		app.click(fill, R.id.btn_ok);
		BackendServer.Request sent = app.request("phone/activity/slowillness-fill");
		assertEquals("52", sent.fields.get("activity_id"));
		assertEquals("120", sent.fields.get("show_persons"));
		// product_json is a JSON array string. Its first entry holds the edited amount 45, not the
		// 30 typed on the add screen.
		org.json.JSONObject product = new org.json.JSONArray(sent.fields.get("product_json")).getJSONObject(0);
		assertEquals("二甲双胍", product.getString("product_name"));
		assertEquals("45", product.getString("product_money"));
		assertTrue(app.waitFor(fill::isFinishing));
	}

	/** A submitted activity that may not be edited opens its read-only details: the figures and products, and no 编辑. */
	@Test
	public void submittedActivityShowsItsDetails() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, IllnessPageActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "人民医院"));
		app.clickItem((ListView) list.findViewById(R.id.listview_index), 1);
		Activity details = app.next(list);
		assertEquals(FillDetailsActivity.class, details.getClass());
		assertTrue(app.texts(details).containsAll(java.util.Arrays.asList("人民医院", "眼底筛查", "HD051", "80", "阿卡波糖", "25")));
		// isShown is false when the view or any ancestor is not visible, so the edit button is
		// absent from view.
		assertTrue(!details.findViewById(R.id.btn_ok).isShown());
	}

	/**
	 * Opens the photo screen for activity 91 with photos 701 and 703. The grid holds three tiles:
	 * tile 0 is the add tile and the photos follow it.
	 */
	private Activity photos() throws Exception {
		app.login();
		java.util.ArrayList<java.util.HashMap<String, Object>> pics = new java.util.ArrayList<>();
		for (String id : new String[] { "701", "703" }) {
			java.util.HashMap<String, Object> pic = new java.util.HashMap<>();
			pic.put("activity_photo_id", id);
			pic.put("file_name", "http://127.0.0.1/" + id + ".png");
			pics.add(pic);
		}
		Activity photo = app.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhotoActivity.class)
				.putExtra("activity_id", "91").putExtra("picData", pics));
		// One more tile than photos, since the add tile comes first.
		assertEquals(3, ((android.widget.GridView) photo.findViewById(R.id.gv_photo)).getAdapter().getCount());
		return photo;
	}

	/** The grid's tile at this position, as the grid builds it (its rows have no size of their own here). */
	private static android.view.View tile(Activity photo, int position) {
		android.widget.GridView grid = photo.findViewById(R.id.gv_photo);
		return grid.getAdapter().getView(position, null, grid);
	}

	@SuppressWarnings("unchecked")
	private static java.util.List<java.util.HashMap<String, Object>> returned(Activity photo) {
		// The handed-back list is the picData extra of the result intent, which is set once
		// button1 is pressed.
		return (java.util.List<java.util.HashMap<String, Object>>) org.robolectric.Shadows.shadowOf(photo).getResultIntent()
				.getSerializableExtra("picData");
	}

	/** The activity's photos (FillEditActivity's 照片): a photo's delete removes it at the server and from the list handed back. */
	@Test
	public void photoDeleteRemovesThePhoto() throws Exception {
		Activity photo = photos();
		android.widget.GridView grid = photo.findViewById(R.id.gv_photo);
		// Tile 1 is the first photo, so its delete sends 701.
		app.click(tile(photo, 1).findViewById(R.id.img_delete));
		assertEquals("701", app.request("phone/activity/photo-del").fields.get("activity_photo_id"));
		// The count drops from 3 to 2 only after the server answers, so the test waits for it.
		assertTrue(app.waitFor(() -> grid.getAdapter().getCount() == 2));
		app.click(photo, R.id.button1);
		assertEquals(1, returned(photo).size());
		assertEquals("703", returned(photo).get(0).get("activity_photo_id"));
	}

	/** A refused delete keeps the photo and shows the server's message. */
	@Test
	public void photoDeleteRefusedKeepsThePhoto() throws Exception {
		Activity photo = photos();
		// The scripted refusal gives status as the string "1", with the message to show.
		app.answer("src/phone/activity/photo-del", "{\"status\":\"1\",\"msg\":\"照片已审核\"}");
		android.widget.GridView grid = photo.findViewById(R.id.gv_photo);
		app.click(tile(photo, 1).findViewById(R.id.img_delete));
		assertTrue(app.waitFor(() -> "照片已审核".equals(ShadowToast.getTextOfLatestToast())));
		// All three tiles remain after the refusal.
		assertEquals(3, grid.getAdapter().getCount());
	}

	/** A picture chosen from the album is uploaded for the activity and added to the list handed back; the album's file stays as it was. */
	@Test
	public void photoFromAlbumIsUploaded() throws Exception {
		Activity photo = photos();
		java.io.File file = java.io.File.createTempFile("album", ".png");
		// A 4x4 PNG written to a temporary file serves as the album picture. Its bytes are kept to
		// check afterwards that the file was not altered.
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		byte[] album = java.nio.file.Files.readAllBytes(file.toPath());
		android.widget.GridView grid = photo.findViewById(R.id.gv_photo);
		app.click(tile(photo, 0).findViewById(R.id.img));
		// Tapping the add tile opens a dialog, and its rl_take_photo choice sends an ACTION_PICK
		// intent.
		app.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_take_photo));
		Intent pick = app.nextIntent(photo);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		org.robolectric.Shadows.shadowOf(photo).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(file)));
		BackendServer.Request r = app.request("phone/activity/photo-add");
		assertEquals("91", r.fields.get("activity_id"));
		// The upload names the activity and sets is_slowill to 1.
		assertEquals("1", r.fields.get("is_slowill"));
		assertTrue(app.waitFor(() -> grid.getAdapter().getCount() == 4));
		app.click(photo, R.id.button1);
		// The uploaded photo, answered with id 702, comes third in the returned list, after 701
		// and 703.
		assertEquals("702", returned(photo).get(2).get("activity_photo_id"));
		String uploaded = "" + returned(photo).get(2).get("file_name");
		// The returned file_name points into the imgCache path, and that file must exist while the
		// album file's bytes stay as they were.
		assertTrue(uploaded.startsWith(com.sellevik.commercialtravellerhelp.utils.Tools.getCachePath("assist", "imgCache") + "/"));
		assertTrue(new java.io.File(uploaded).isFile());
		assertTrue(java.util.Arrays.equals(album, java.nio.file.Files.readAllBytes(file.toPath())));
	}
}
