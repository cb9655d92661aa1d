package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Links between clients and resource-pool records (the hospital list's 药店关联, ClientTypePageActivity -> LinkListActivity). */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	@Test
	public void clientsLinksAreListedCheckedThenSaved() throws Exception {
		app.login();
		Activity clients = app.start(new Intent(RuntimeEnvironment.getApplication(), ClientTypePageActivity.class)
				.putExtra("type", "2"));
		assertTrue(app.waitForText(clients, "康乐大药房"));
		assertEquals("2", app.request("baheal/resource-link/client-page").fields.get("type"));
		app.clickItem((ListView) clients.findViewById(R.id.lv_pool), 1);
		Activity links = app.next(clients);
		assertEquals(LinkListActivity.class, links.getClass());
		assertTrue(app.waitForText(links, "资源池药店甲"));
		assertTrue(app.texts(links).contains("ID:P01"));
		assertEquals("N11", app.request("baheal/resource-link/linked-client-list").fields.get("number"));

		app.click(links, R.id.ll_submit);
		BackendServer.Request check = app.request("baheal/resource-link/edit-detail");
		assertTrue(check.fields.get("json|linked").contains("\"number\":\"P01\""));
		app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(app.waitFor(() -> app.texts(dialog.getWindow().getDecorView()).contains("资源池药店乙")));
		app.click(dialog.findViewById(R.id.btn_submit));
		BackendServer.Request save = app.request("baheal/resource-link/link-edit");
		assertTrue(save.fields.get("json|del").contains("\"number\":\"P02\""));
		assertEquals("N11", save.fields.get("number"));
		assertTrue(app.waitFor(() -> links.isFinishing()));
	}
}
