/*
 * Covers the resource-link screens: the client page lists clients of a type and opens their links,
 * the link list checks and then saves changes behind a confirm dialog, and the pool page ticks
 * hospitals to link and pages through them. Each step asserts both the rendered text and the
 * fields of the request it sent. The harness's default answers are used throughout, except where
 * the paging test registers its own.
 */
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
		// Item 1 of lv_pool opens the link list for client N11, whose number must then be sent to
		// linked-client-list.
		app.clickItem((ListView) clients.findViewById(R.id.lv_pool), 1);
		Activity links = app.next(clients);
		assertEquals(LinkListActivity.class, links.getClass());
		assertTrue(app.waitForText(links, "资源池药店甲"));
		assertTrue(app.texts(links).contains("ID:P01"));
		assertEquals("N11", app.request("baheal/resource-link/linked-client-list").fields.get("number"));

		// ll_submit first sends the current links to edit-detail as a check; the save itself only
		// follows the confirm in the dialog that this answer produces.
		app.click(links, R.id.ll_submit);
		BackendServer.Request check = app.request("baheal/resource-link/edit-detail");
		assertTrue(check.fields.get("json|linked").contains("\"number\":\"P01\""));
		// the answer's confirm dialog, not the loading dialog shown while the request runs
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& app.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("资源池药店乙")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		app.click(dialog.findViewById(R.id.btn_submit));
		BackendServer.Request save = app.request("baheal/resource-link/link-edit");
		// The save carries the removed record P02 in json|del alongside the client number N11.
		assertTrue(save.fields.get("json|del").contains("\"number\":\"P02\""));
		assertEquals("N11", save.fields.get("number"));
		assertTrue(app.waitFor(() -> links.isFinishing()));
	}

	/**
	 * Linking hospitals (LinkListActivity's 新增关联医院, LinkPoolPageActivity): the pool's hospitals near the client;
	 * one is required, then the ticked one returns.
	 */
	@Test
	public void linkPoolNeedsOneThenReturnsTheTickedOne() throws Exception {
		app.login();
		Activity pool = app.start(new Intent(RuntimeEnvironment.getApplication(), LinkPoolPageActivity.class)
				.putExtra("type", "2").putExtra("class", "2").putExtra("city_id", "330100").putExtra("province_id", "330000")
				.putExtra("number", "N11").putExtra("checkMap", new java.util.HashMap<String, Object>()));
		assertTrue(app.waitForText(pool, "资源池医院丙"));
		assertTrue(app.texts(pool).contains("总共1家终端"));
		BackendServer.Request asked = app.request("baheal/resource-link/select-link-page");
		assertEquals("N11", asked.fields.get("number"));
		assertEquals("2", asked.fields.get("class"));
		app.click(pool, R.id.btn_ok);
		assertEquals("请选择关联医院", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		android.view.ViewGroup list = pool.findViewById(R.id.pb_listvew);
		// Tapping the ll_item of list child 1 ticks a hospital, updating the 已选择1家 count; the
		// returned checkMap is keyed by the hospital number H07.
		app.click(list.getChildAt(1).findViewById(R.id.ll_item));
		assertTrue(app.texts(pool).contains("已选择1家"));
		app.click(pool, R.id.btn_ok);
		java.util.HashMap<?, ?> back = (java.util.HashMap<?, ?>) org.robolectric.Shadows.shadowOf(pool).getResultIntent()
				.getSerializableExtra("checkMap");
		assertTrue(back.containsKey("H07"));
	}

	/** Pulling up the pool's list (its footer) asks for the next page, not one page further. */
	@Test
	public void linkPoolLoadMoreAsksForTheNextPage() throws Exception {
		// pageCount 3 leaves pages after the first, so pulling up must request another one.
		app.answer("src/baheal/resource-link/select-link-page", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"dataCount\":\"3\","
				+ "\"pageCount\":\"3\",\"clientPage\":[{\"number\":\"H07\",\"name\":\"资源池医院丙\",\"class\":\"2\"}]}}");
		app.login();
		Activity pool = app.start(new Intent(RuntimeEnvironment.getApplication(), LinkPoolPageActivity.class)
				.putExtra("type", "2").putExtra("class", "2").putExtra("number", "N11"));
		assertTrue(app.waitForText(pool, "资源池医院丙"));
		assertEquals("1", app.request("baheal/resource-link/select-link-page").fields.get("page"));
		// The footer is clicked instead of scrolled; the page field of the latest select-link-page
		// request must move from 1 to 2, not skip ahead.
		app.click(pool.findViewById(R.id.pb_listvew).findViewById(R.id.xlistview_footer_content));
		assertTrue(app.waitFor(() -> "2".equals(app.request("baheal/resource-link/select-link-page").fields.get("page"))));
	}
}
