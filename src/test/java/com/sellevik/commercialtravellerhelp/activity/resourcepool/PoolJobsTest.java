package com.sellevik.commercialtravellerhelp.activity.resourcepool;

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

@RunWith(RobolectricTestRunner.class)
public class PoolJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	@Test
	public void hospitalPoolListsClientsOfItsClass() throws Exception {
		app.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoolActivity.class);
		intent.putExtra("class", "2");
		Activity pool = app.start(intent);
		assertTrue(app.waitForText(pool, "城东医院"));
		assertTrue(app.texts(pool).contains("总共1家终端"));
		assertEquals("2", app.request("baheal/resource-pool/client-page").fields.get("class"));
	}
}
