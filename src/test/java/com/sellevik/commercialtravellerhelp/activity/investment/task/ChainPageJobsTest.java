/*
 * Checks the chain headquarters list end to end. A page of two chains is registered as the answer
 * for the client page path before login, so the screen's first request gets it. The list screen is
 * then started, and the test reads the texts shown, the fields of the request the screen sent, and
 * the intents its rows start.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestorDetailsActivity;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chain headquarters list (the work page's 连锁总部, ChainPageActivity) and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class ChainPageJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * Two chains with dataCount 2, which the screen shows as 总共2家终端. The first chain's child_count
	 * 12 becomes 关联门店:12家. The two rows differ in status (11 and 2), and below that difference
	 * decides whether isPerfect is sent.
	 */
	private static final String CHAINS = "{\"status\":0,\"msg\":\"\",\"data\":{\"pageCount\":\"1\",\"dataCount\":\"2\",\"clientPage\":["
			+ "{\"client_id\":\"601\",\"name\":\"百草连锁\",\"number\":\"LS01\",\"level\":\"A\",\"child_count\":\"12\",\"status\":\"11\",\"jump_display\":\"2\"},"
			+ "{\"client_id\":\"602\",\"name\":\"仁和连锁\",\"number\":\"LS02\",\"level\":\"B\",\"child_count\":\"3\",\"status\":\"2\",\"jump_display\":\"2\"}]}}";

	/** Lists the chains of the user's role; a chain waiting to be completed opens its details to be completed, another plainly. */
	@Test
	public void chainsListedAndOpenTheirDetails() throws Exception {
		app.answer("src/phone/client/page", CHAINS);
		app.login();
		Activity chains = app.start(new Intent(RuntimeEnvironment.getApplication(), ChainPageActivity.class));
		assertTrue(app.waitForText(chains, "百草连锁"));
		assertTrue(app.texts(chains).contains("关联门店:12家"));
		assertTrue(app.texts(chains).contains("总共2家终端"));
		BackendServer.Request asked = app.request("phone/client/page");
		assertEquals("6", asked.fields.get("client_type"));
		assertEquals("2001", asked.fields.get("target_role_id"));

		ListView rows = chains.findViewById(R.id.lv_chain);
		// Position 0 does not map to a chain: position 1 opens chain 601 and position 2 opens
		// chain 602.
		app.clickItem(rows, 1);
		Intent first = app.nextIntent(chains);
		assertEquals(InvestorDetailsActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("601", first.getStringExtra("client_id"));
		assertEquals("1", first.getStringExtra("class"));
		assertTrue(first.getBooleanExtra("isPerfect", false));
		app.clickItem(rows, 2);
		Intent second = app.nextIntent(chains);
		assertEquals("602", second.getStringExtra("client_id"));
		// Only the row with status 11 carries isPerfect. The other row leaves the extra out
		// altogether rather than sending false.
		assertFalse(second.hasExtra("isPerfect"));
	}
}
