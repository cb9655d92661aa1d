/*
 * Checks the office-address round trip between the investor form and the map screen. With no
 * region yet, 确定 is refused even with an address typed; after a region map is delivered to the
 * form as the map's result, the next open carries the city code as cid and shows the location. The
 * edited address then returns in the result map and appears on the form.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** An investor's office address (CreatInvestorActivity's 办公地址 opens InvestMapActivity on the map stand-in). */
@RunWith(RobolectricTestRunner.class)
public class InvestorAddressJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/**
	 * A new address needs a region first; an address already on the form comes with its region, and the map's
	 * 确定 returns the edited address to the form (no point looked up: no lat/lng).
	 */
	@Test
	public void regionIsRequiredThenTheEditedAddressIsReturned() throws Exception {
		app.start(app.login());
		Activity create = app.start(new Intent(RuntimeEnvironment.getApplication(), CreatInvestorActivity.class).putExtra("control", "2"));
		app.click(create, R.id.tv_create_work_address);
		Activity map = app.next(create);
		assertEquals(InvestMapActivity.class, map.getClass());
		app.type(map, R.id.search_content, "文三路88号");
		app.click(map, R.id.btn_ok);
		// The region check comes before the address check, so a typed address alone is not enough.
		assertEquals("请选择省／市", ShadowToast.getTextOfLatestToast());

		// Province, city and area codes with location, address and telephone code, the map the
		// form receives back from the map screen.
		HashMap<String, String> picked = new HashMap<String, String>();
		picked.put("province", "330000");
		picked.put("city", "330100");
		picked.put("area", "330106");
		picked.put("location", "浙江省杭州市西湖区");
		picked.put("address", "文三路88号");
		picked.put("tel_code", "0571");
		// receiveResult feeds the form this map as if the map screen had returned it with
		// RESULT_OK.
		shadowOf(create).receiveResult(new Intent(create, InvestMapActivity.class), Activity.RESULT_OK, new Intent().putExtra("map", picked));
		app.click(create, R.id.tv_create_work_address);
		Intent again = app.nextIntent(create);
		assertEquals("330100", again.getStringExtra("cid"));
		Activity edit = app.start(again);
		assertTrue(app.texts(edit).contains("浙江省杭州市西湖区"));
		// Clearing the address with the region set gives the missing-address toast instead of the
		// region one.
		app.type(edit, R.id.search_content, "");
		app.click(edit, R.id.btn_ok);
		assertEquals("请输入具体地址", ShadowToast.getTextOfLatestToast());
		app.type(edit, R.id.search_content, "文一路100号");
		app.click(edit, R.id.btn_ok);
		// The result keeps the province from the picked map and carries the newly typed address.
		HashMap<?, ?> back = (HashMap<?, ?>) shadowOf(edit).getResultIntent().getSerializableExtra("map");
		assertEquals("330000", back.get("province"));
		assertEquals("文一路100号", back.get("address"));
		assertTrue(edit.isFinishing());
		// Handing the result to the form is what makes the new address show there.
		app.deliverResult(edit, create);
		assertTrue(app.texts(create).stream().anyMatch(t -> t.contains("文一路100号")));
	}
}
