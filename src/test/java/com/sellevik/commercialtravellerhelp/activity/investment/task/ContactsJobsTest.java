/*
 * Drives the contact and area-manager list screens with lists handed in through the starting
 * intent, then follows each add flow into its edit screen and back. The is_edit extra chooses
 * between read-only and editable rows. Each added row reaches the list through deliverResult, from
 * the edit screen to the list screen that started it. Leaving an edited list returns it as a
 * serializable list in the result intent, which is read through shadowOf.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A chain's contacts and area managers (ContantsActivity, AreaManagerActivity; editable as the chain's edit screen opens them, read-only from its details). */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * Logs in, then starts the contacts screen with one key contact (is_key 1, gender 0, shown as
	 * 女) in 采购部. The edit flag decides whether the add, delete and edit controls are shown.
	 */
	private Activity open(boolean edit) throws Exception {
		app.login();
		HashMap<String, Object> buyer = new HashMap<String, Object>();
		buyer.put("realname", "李红");
		buyer.put("dept", "采购部");
		buyer.put("is_key", "1");
		buyer.put("gender", "0");
		ArrayList<HashMap<String, Object>> contacts = new ArrayList<HashMap<String, Object>>();
		contacts.add(buyer);
		return app.start(new Intent(RuntimeEnvironment.getApplication(), ContantsActivity.class)
				.putExtra("is_edit", edit).putExtra("mangerLists", contacts));
	}

	/** Read-only: the contacts are shown without 添加, 删除 or 编辑. */
	@Test
	public void readOnlyListOffersNoEdits() throws Exception {
		Activity contacts = open(false);
		assertTrue(app.texts(contacts).contains("李红"));
		assertTrue(app.texts(contacts).contains("女"));
		ListView rows = contacts.findViewById(R.id.lv_link);
		// In read-only mode the delete and edit buttons still exist in the row, because
		// findViewById would otherwise give null here; they are only hidden, so the check is
		// isShown.
		assertFalse(rows.getChildAt(0).findViewById(R.id.btn_dc_delete).isShown());
		assertFalse(rows.getChildAt(0).findViewById(R.id.btn_dc_edit).isShown());
		assertFalse(contacts.findViewById(R.id.btn_ok).isShown());
	}

	/**
	 * 添加 (EditContantActivity): a name and a department are required; a new key contact of the same department takes
	 * the key mark from the old one, goes to the top, and the list goes back on leaving.
	 */
	@Test
	public void addedKeyContactTakesTheKeyMarkOfItsDepartment() throws Exception {
		Activity contacts = open(true);
		assertTrue(app.texts(contacts).contains("删除"));
		// On this screen btn_ok is 添加. It opens the edit screen, which is then taken as the next
		// started activity.
		app.click(contacts, R.id.btn_ok);
		Activity edit = app.next(contacts);
		assertEquals(EditContantActivity.class, edit.getClass());
		// Save is pressed twice with fields missing so that both checks fire in order: first the
		// name, then the department, each refused with a toast.
		app.click(edit, R.id.btn_ok);
		assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
		app.type(edit, R.id.tv_name, "张伟");
		app.click(edit, R.id.btn_ok);
		assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());
		// The department choices load asynchronously into the private deptLists field. The test
		// waits until it holds two entries before opening the picker, or the dialog would have
		// nothing to pick.
		assertTrue(app.waitFor(() -> ((List<?>) ReflectionHelpers.getField(edit, "deptLists")).size() == 2));
		app.click(edit, R.id.tv_bm);
		Dialog depts = ShadowDialog.getLatestDialog();
		// Picks the first department in the dialog; the row sent back later carries dept_id 3 for
		// it.
		app.clickItem((ListView) depts.findViewById(R.id.lv_value), 0);
		// Ticking cb_is_gj makes the new contact a key contact.
		app.click(edit.findViewById(R.id.cb_is_gj));
		app.click(edit, R.id.btn_ok);
		app.deliverResult(edit, contacts);
		assertTrue(app.texts(contacts).contains("张伟"));

		// button1 leaves the list and sets the result. The new contact is at index 0 with is_key
		// 1, and the earlier contact 李红 is now at index 1 with is_key 0, so it has lost its key
		// mark.
		app.click(contacts, R.id.button1);
		List<?> back = (List<?>) shadowOf(contacts).getResultIntent().getSerializableExtra("MangerLists");
		assertEquals(2, back.size());
		HashMap<?, ?> added = (HashMap<?, ?>) back.get(0);
		assertEquals("张伟", added.get("realname"));
		assertEquals("3", added.get("dept_id"));
		assertEquals("1", added.get("is_key"));
		assertEquals("0", ((HashMap<?, ?>) back.get(1)).get("is_key"));
	}

	/**
	 * A chain's area managers (AreaManagerActivity): read-only rows offer no edits; 添加 (EditMangerActivity) needs the
	 * manager's name, and the new manager goes to the top of the list handed back.
	 */
	@Test
	public void areaManagerNeedsANameAndIsAddedOnTop() throws Exception {
		app.login();
		HashMap<String, Object> manager = new HashMap<String, Object>();
		manager.put("realname", "赵强");
		ArrayList<HashMap<String, Object>> managers = new ArrayList<HashMap<String, Object>>();
		managers.add(manager);
		// The same list screen is started twice. The first start has no is_edit extra and gives
		// read-only rows; the second has is_edit true and is used for the add flow.
		Activity readOnly = app.start(new Intent(RuntimeEnvironment.getApplication(), AreaManagerActivity.class)
				.putExtra("mreaManagerLists", managers));
		assertTrue(app.texts(readOnly).contains("赵强"));
		// findViewById on the activity finds the first row's delete button, which exists but is
		// hidden.
		assertFalse(readOnly.findViewById(R.id.btn_dc_delete).isShown());

		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), AreaManagerActivity.class)
				.putExtra("is_edit", true).putExtra("mreaManagerLists", managers));
		app.click(list, R.id.btn_ok);
		Activity edit = app.next(list);
		assertEquals(EditMangerActivity.class, edit.getClass());
		// An empty save is refused with a toast asking for the manager's name.
		app.click(edit, R.id.btn_ok);
		assertEquals("请填写片区经理姓名", ShadowToast.getTextOfLatestToast());
		app.type(edit, R.id.tv_name, "钱峰");
		app.type(edit, R.id.tv_pqmc, "西湖片区");
		app.click(edit, R.id.btn_ok);
		app.deliverResult(edit, list);
		app.click(list, R.id.button1);
		// The list goes in as mreaManagerLists but comes back as AreaManagerLists. The new manager
		// heads it, and the text typed into tv_pqmc arrives as area_name.
		List<?> back = (List<?>) shadowOf(list).getResultIntent().getSerializableExtra("AreaManagerLists");
		assertEquals(2, back.size());
		assertEquals("西湖片区", ((HashMap<?, ?>) back.get(0)).get("area_name"));
	}
}
