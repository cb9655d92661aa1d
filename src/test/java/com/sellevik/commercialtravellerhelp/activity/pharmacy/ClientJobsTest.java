/*
 * Covers a client's secondary screens on the pharmacy data set: the visit history and one past
 * visit, which load from the backend, and the address list, which works only on the maps passed in
 * its Intent and gives them back as a result. The visit tests check the text shown and the ids in
 * the recorded requests. The address tests feed results back with Robolectric's receiveResult
 * instead of running the add or edit screen. The last one rebuilds the address list between
 * starting the edit and receiving its result, so the list must find the edited row again after the
 * rebuild.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** A client's pages: its addresses, its visit history and one past visit. */
@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	/** A client's visit history (a client's details' 更多拜访, HistortyListActivity) and one past visit (HistoryVisitInfoActivity). */
	@Test
	public void historyListsVisitsAndOpensOne() throws Exception {
		app.start(app.login());
		assertTrue(app.waitFor(() -> CtHelpApplication.getInstance().getYears() != null)); // home asks the server's years
		// Client 11 must reach the history-page request that is checked below.
		Activity history = app.start(new Intent(RuntimeEnvironment.getApplication(), HistortyListActivity.class)
				.putExtra("client_id", "11").putExtra("type", 1).putExtra("isTemp", false));
		assertTrue(app.waitForText(history, "医药代表：王晓明"));
		assertTrue(app.texts(history).contains("当前代表拜访"));
		BackendServer.Request asked = app.request("phone/task/history-page");
		assertEquals("11", asked.fields.get("client_id"));
		// The clicked row's visit must open HistoryVisitInfoActivity and be asked by task id 701.
		app.clickItem((ListView) history.findViewById(R.id.listView_history), 1);
		Activity visit = app.next(history);
		assertEquals(HistoryVisitInfoActivity.class, visit.getClass());
		assertTrue(app.waitForText(visit, "沟通了新品进货"));
		assertEquals("701", app.request("phone/task/detail").fields.get("task_id"));
	}
	/** A past visit not yet scored and without photos (HistoryVisitInfoActivity): the score shows 0 and the comments load. */
	@Test
	public void unscoredVisitWithoutPhotosOpens() throws Exception {
		// Reads the detail answer file as UTF-8 so that it can be edited before it is served.
		String detail = new String(Files.readAllBytes(Paths.get(AppTestSupport.BACKEND.getPath(), "pharmacy/src/phone/task/detail.json")), "UTF-8");
		// Blanks the score and removes the photo list by exact text replace; if the file's spacing
		// or key order differs, the replace silently changes nothing and the test no longer covers
		// this case.
		app.answer("src/phone/task/detail", detail.replace("\"score\":\"80\"", "\"score\":\"\"").replace(",\"taskPhotoList\":[]", ""));
		// The login is still needed, but its home screen is never started here.
		app.login();
		Activity visit = app.start(new Intent(RuntimeEnvironment.getApplication(), HistoryVisitInfoActivity.class)
				.putExtra("task_id", "701").putExtra("type", 1));
		// An empty score shows as 0, and the comment list is asked with the visit's task id passed
		// as data_id.
		assertTrue(app.waitForText(visit, "本次拜访评分 0分"));
		assertEquals("701", app.request("phone/comment/list").fields.get("data_id"));
	}
	/** A client's addresses (the client form's 多地址, MultAddressListActivity): an added address joins the list returned. */
	@Test
	public void addressesListAndAnAddedOneIsReturned() throws Exception {
		app.login();
		HashMap<String, Object> client = new HashMap<String, Object>();
		client.put("name", "康乐大药房");
		client.put("location", "北京市");
		client.put("address", "长安街1号");
		HashMap<String, Object> second = new HashMap<String, Object>();
		second.put("name", "康乐二店");
		second.put("location", "北京市");
		second.put("address", "王府井2号");
		// The client's own address comes from clientRow and the extra ones from clientAddressList;
		// the list shows location and address joined with no separator.
		Activity addresses = app.start(new Intent(RuntimeEnvironment.getApplication(), MultAddressListActivity.class)
				.putExtra("clientRow", client)
				.putExtra("clientAddressList", new ArrayList<HashMap<String, Object>>(Arrays.asList(second))));
		assertTrue(app.texts(addresses).contains("北京市长安街1号"));
		assertTrue(app.texts(addresses).contains("康乐二店"));
		app.click(addresses, R.id.ll_add_address);
		Intent add = app.nextIntent(addresses);
		assertEquals(MultAddressAddActivity.class.getName(), add.getComponent().getClassName());
		HashMap<String, Object> third = new HashMap<String, Object>();
		third.put("name", "康乐三店");
		third.put("location", "北京市");
		third.put("address", "西单3号");
		// Hands the add screen's result straight back, as if MultAddressAddActivity had returned
		// the third address.
		shadowOf(addresses).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("clientRow", third));
		assertTrue(app.texts(addresses).contains("北京市西单3号"));
		app.click(addresses, R.id.btn_ok);
		// The returned list holds 2 entries, the one passed in plus the added one, so the client's
		// own address from clientRow is not part of it.
		ArrayList<?> back = (ArrayList<?>) shadowOf(addresses).getResultIntent().getSerializableExtra("clientAddressList");
		assertEquals(2, back.size());
	}

	/** An address edit that returns after the list screen was recreated (the phone turned) changes that address. */
	@Test
	public void addressEditedAcrossARecreateChangesItsRow() throws Exception {
		HashMap<String, Object> second = new HashMap<String, Object>();
		second.put("name", "康乐二店");
		second.put("location", "北京市");
		second.put("address", "王府井2号");
		// ActivityController is used instead of app.start so that the screen can be recreated
		// later.
		org.robolectric.android.controller.ActivityController<MultAddressListActivity> screen = org.robolectric.Robolectric
				.buildActivity(MultAddressListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MultAddressListActivity.class)
						.putExtra("clientAddressList", new ArrayList<HashMap<String, Object>>(Arrays.asList(second)))).setup();
		app.click(screen.get().findViewById(R.id.img_edit));
		// The edit Intent is kept from before the recreate, because the result has to answer that
		// same request.
		Intent edit = app.nextIntent(screen.get());
		// Recreate destroys the activity and builds a new one; the result goes to this new
		// instance, which must still know which row is being edited.
		Activity addresses = screen.recreate().get();
		HashMap<String, Object> edited = new HashMap<String, Object>(second);
		edited.put("address", "西单3号");
		shadowOf(addresses).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("clientRow", edited));
		// The row shows its new address only if it was found again after the rebuild.
		assertTrue(app.texts(addresses).contains("北京市西单3号"));
	}
}
