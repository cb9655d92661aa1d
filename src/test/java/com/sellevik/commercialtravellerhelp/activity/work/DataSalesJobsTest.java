package com.sellevik.commercialtravellerhelp.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The industry coverage analysis (DataSalesActivity), as the analysis tab's sales entries open it with their class. */
@RunWith(RobolectricTestRunner.class)
public class DataSalesJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	/** Hospitals: the totals and one row a province; the level tab shows one row a hospital level. */
	@Test
	public void hospitalCoverageByProvinceThenLevel() throws Exception {
		Activity sales = open("2");
		List<String> texts = app.texts(sales);
		// The rate is the reached count over the industry count: 300 / 1200 gives "覆盖率 : 25%".
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("行业医院数", "1200", "300", "覆盖率 : 25%", "江苏省", "25.0%")));
		assertEquals("2", app.request("phone/client/client-coverage").fields.get("class"));

		app.click(sales, R.id.rd_client_level);
		texts = app.texts(sales);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("等级", "三级甲等", "40.0%")));
		// The level tab must replace the province rows, not add to them, so a province name must
		// be gone.
		assertFalse(texts.contains("浙江省"));
	}

	/** Pharmacies: the pharmacy headings, and no level tab. */
	@Test
	public void pharmacyCoverageHasNoLevelTab() throws Exception {
		Activity sales = open("1");
		assertTrue(app.texts(sales).toString(), app.texts(sales).containsAll(Arrays.asList("行业药店数", "企业药店数")));
		// Class "1" (pharmacy) hides the level tab entirely, not just unchecks it.
		assertEquals(View.GONE, sales.findViewById(R.id.rd_client_level).getVisibility());
		assertEquals("1", app.request("phone/client/client-coverage").fields.get("class"));
	}

	/**
	 * Both tests read texts only after a province row has appeared. That row proves the coverage
	 * response has been bound, whatever the class.
	 */
	private Activity open(String type) throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, DataSalesActivity.class);
		intent.putExtra("class", type);
		Activity sales = app.start(intent);
		assertTrue(app.texts(sales).toString(), app.waitForText(sales, "浙江省"));
		return sales;
	}
}
