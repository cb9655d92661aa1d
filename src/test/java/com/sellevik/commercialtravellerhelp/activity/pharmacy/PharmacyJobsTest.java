package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PharmacyJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	private Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** The quick-visit picker (StartActivityManager.startSelectClientForTaskActivity with is_quickly "1"). */
	@Test
	public void searchListsPharmaciesAndQuickVisitAddsTask() throws Exception {
		app.login();
		Activity search = app.start(intent(PharmacySearchActivity.class).putExtra("class", 1).putExtra("type", "1")
				.putExtra("is_quickly", "1").putExtra("control", "1"));
		assertTrue(app.waitForText(search, "康乐大药房"));
		ListView list = search.findViewById(R.id.listView1);
		list.performItemClick(null, 1, 0);
		app.request("phone/task/judge-add");
		app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_dialog_distributor_go).performClick();
		BackendServer.Request add = app.request("phone/task/add");
		assertEquals("11", add.fields.get("client_id"));
		assertEquals("1", add.fields.get("is_quickly"));
	}
}
