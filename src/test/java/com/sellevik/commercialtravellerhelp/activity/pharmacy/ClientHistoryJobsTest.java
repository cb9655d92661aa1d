package com.sellevik.commercialtravellerhelp.activity.pharmacy;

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
import org.robolectric.RuntimeEnvironment;

/** A client's visit history (a client's details' 更多拜访, HistortyListActivity) and one past visit (HistoryVisitInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class ClientHistoryJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	@Test
	public void historyListsVisitsAndOpensOne() throws Exception {
		app.login();
		Activity history = app.start(new Intent(RuntimeEnvironment.getApplication(), HistortyListActivity.class)
				.putExtra("client_id", "11").putExtra("type", 1).putExtra("isTemp", false));
		assertTrue(app.waitForText(history, "医药代表：王晓明"));
		assertTrue(app.texts(history).contains("当前代表拜访"));
		BackendServer.Request asked = app.request("phone/task/history-page");
		assertEquals("11", asked.fields.get("client_id"));
		app.clickItem((ListView) history.findViewById(R.id.listView_history), 1);
		Activity visit = app.next(history);
		assertEquals(HistoryVisitInfoActivity.class, visit.getClass());
		assertTrue(app.waitForText(visit, "沟通了新品进货"));
		assertEquals("701", app.request("phone/task/detail").fields.get("task_id"));
	}
}
