package com.sellevik.commercialtravellerhelp.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** 销售达成, as the work page's function 10123 opens it, and the screens its rows lead to. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/** The people's targets and amounts; a person opens their clients' sales, and a client its goods' sales. */
	@Test
	public void salesGoFromPeopleToClientsToAClientsGoods() throws Exception {
		app.start(app.login());
		Activity people = app.start(new Intent(RuntimeEnvironment.getApplication(), SalesGeActivity.class));
		assertTrue(app.waitForText(people, "50000"));
		assertTrue(app.texts(people).containsAll(Arrays.asList("销售达成", "王晓明", "32000")));
		assertEquals("2001", app.request("phone/kpi/sales-report-role-list").fields.get("target_role_id"));

		app.clickItem(people.findViewById(R.id.listview_sales), 0);
		Activity clients = app.next(people);
		assertEquals(ClientSalesActivity.class, clients.getClass());
		assertTrue(app.waitForText(clients, "百姓大药房"));
		assertTrue(app.texts(clients).containsAll(Arrays.asList("12000", "11000")));
		assertEquals("2001", app.request("phone/kpi/sales-report-client-page").fields.get("target_role_id"));

		app.clickItem(clients.findViewById(R.id.listview_sales), 1);
		Activity goods = app.next(clients);
		assertEquals(ClientAddActivity.class, goods.getClass());
		assertTrue(app.waitForText(goods, "感冒灵颗粒 10g*9袋"));
		assertTrue(app.texts(goods).containsAll(Arrays.asList("百姓大药房", "6000")));
		assertEquals("801", app.request("phone/kpi/sales-report-client-goods-page").fields.get("client_id"));
	}
}
