/*
 * Opens a public pharmacy's details with a fixed detail answer and checks what the screen shows
 * and which follow-up request it makes. The detail request goes out with the client id from the
 * intent. The first entry of clientGoodsFlowList then drives a chart request, and the chart's
 * answer fills the unit field later, so the test waits for that field.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A public pharmacy's details (PublicDetailsActivity, as the public clients list opens a row). */
@RunWith(RobolectricTestRunner.class)
public class PublicDetailsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * custom_area 120 is shown as the label 营业面积: with the value 120平方米, and custom_yb 1 as the
	 * choice text 医保定点. Goods 31 is the only flow entry, so it is the one charted.
	 */
	private static final String DETAIL = "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"status\":\"2\",\"client_type\":\"1\",\"alarm_count\":\"0\"},"
			+ "\"accountRoleRow\":{\"realname\":\"王晓明\",\"role_description\":\"医药代表\",\"mobile\":\"13800138000\"},"
			+ "\"clientRow\":{\"client_id\":\"11\",\"name\":\"康乐大药房\",\"level\":\"A\",\"number\":\"YD011\",\"location\":\"北京市\","
			+ "\"address\":\"长安街1号\",\"third_party_id\":\"0\",\"custom_area\":\"120\",\"custom_yb\":\"1\",\"lat\":\"39.9\",\"lng\":\"116.4\"},"
			+ "\"clientSuperiorRow\":{},\"clientItemList\":[],\"clientGoodsFlowList\":[{\"goods_id\":\"31\",\"name_spec\":\"阿莫西林胶囊 0.25g\"}],\"clientPhotoList\":[]}}";

	/** Shows the pharmacy and its own fields (ClientCustonView: the class's labels, a number with its unit, a choice by its text) and asks the chart for its first product. */
	@Test
	public void publicPharmacyShowsItsDetails() throws Exception {
		app.answer("src/phone/client/detail", DETAIL);
		app.start(app.login());
		Activity details = app.start(new Intent(RuntimeEnvironment.getApplication(), PublicDetailsActivity.class)
				.putExtra("class", "1").putExtra("client_id", "11").putExtra("control", "1"));
		// The title joins the name and level as 康乐大药房(A). Waiting for it makes sure the detail
		// answer has been applied before the later checks.
		assertTrue(app.waitForText(details, "康乐大药房(A)"));
		assertEquals("11", app.request("phone/client/detail").fields.get("client_id"));
		assertTrue(app.texts(details).contains("营业面积:"));
		assertTrue(app.texts(details).contains("120平方米"));
		assertTrue(app.texts(details).contains("医保定点"));
		assertEquals("31", app.request("phone/client/chart").fields.get("goods_id"));
		// The unit 盒 comes from the chart answer for goods 31, not from the detail answer, so the
		// test waits for it instead of reading it at once.
		assertTrue(app.waitFor(() -> "盒".equals(((android.widget.TextView) details.findViewById(
				com.sellevik.commercialtravellerhelp.R.id.tv_goods_unit)).getText().toString())));
	}
}
