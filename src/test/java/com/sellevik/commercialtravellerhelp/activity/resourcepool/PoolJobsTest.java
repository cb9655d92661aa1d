package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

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
		XListView list = pool.findViewById(R.id.lv_pool);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = app.nextIntent(pool);
		assertEquals(ResourceHospActivity.class.getName(), next.getComponent().getClassName());
		Activity hosp = app.start(next);
		assertTrue(app.waitForText(hosp, "二级甲等"));
		assertTrue(app.texts(hosp).containsAll(Arrays.asList("0571-1234", "正式", "科室(0)/医生(8)")));
		assertEquals("55", app.request("baheal/resource-pool/client-detail").fields.get("resource_client_id"));
	}
}
