/*
 * Robolectric tests of list adapters that run under a plain Application instead of the app's own.
 * Each test asks an adapter for rows with getView, using no recycled view and a shared FrameLayout
 * as the parent. It then either taps those rows or reads their bound texts. Because a row is
 * requested again before each tap, what the tests check lives in the adapter's state (getGoodsid,
 * saveMap, the listener's map) or in the row maps passed in, not in any single view.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectionAdaptersTest {

	/**
	 * Both fields are created for each test instance; parent only gives getView a container to
	 * build rows against.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final FrameLayout parent = new FrameLayout(context);

	@Test
	public void levelListAddsTapsUnlessSingleSelection() {
		ArrayList<String> levels = new ArrayList<String>(Arrays.asList("全部", "A", "B"));
		LevelSelectedAdapter multi = new LevelSelectedAdapter(levels, context, new HashMap<String, String>());
		// Tapping A and then B selects both; the third tap on B removes it again, so the size goes
		// from 2 to 1.
		multi.getView(1, null, parent).performClick();
		multi.getView(2, null, parent).performClick();
		assertEquals(2, multi.getGoodsid().size());
		multi.getView(2, null, parent).performClick();
		assertEquals(1, multi.getGoodsid().size());

		// In single mode with A already chosen, one tap on B leaves only B, which gives a size of
		// 1 and the key "B".
		HashMap<String, String> chosen = new HashMap<String, String>();
		chosen.put("A", "");
		LevelSelectedAdapter single = new LevelSelectedAdapter(levels, context, chosen);
		single.setSingleSelection(true);
		single.getView(2, null, parent).performClick();
		assertEquals(1, single.getGoodsid().size());
		assertTrue(single.getGoodsid().containsKey("B"));
	}

	@Test
	public void actionFormListKeepsOneChoiceAndReportsIt() {
		ArrayList<String> forms = new ArrayList<String>(Arrays.asList("科室会", "城市会"));
		ActionDxSelectedAdapter adapter = new ActionDxSelectedAdapter(forms, context, new HashMap<String, String>());
		final ArrayList<String> reported = new ArrayList<String>();
		adapter.setOnClick(new ActionDxSelectedAdapter.myOnClickListener() {
			@Override
			public void myOnClickListener(HashMap<String, String> map) {
				// reported gathers the keys of every callback. Ending with exactly the two forms,
				// one per tap, means each callback's map held a single key.
				reported.addAll(map.keySet());
			}
		});
		adapter.getView(0, null, parent).performClick();
		adapter.getView(1, null, parent).performClick();
		assertEquals(Arrays.asList("科室会", "城市会"), reported);
		// After both taps only one form stays selected, so the second tap replaced the first.
		assertEquals(1, adapter.getGoodsid().size());
	}

	@Test
	public void doctorGoodsStartFromTheServerFlagAndTapsRewriteTheRow() {
		ArrayList<HashMap<String, Object>> goods = new ArrayList<HashMap<String, Object>>();
		for (String[] g : new String[][] { { "7", "1" }, { "9", "0" } }) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("goods_id", g[0]);
			row.put("name_spec", "产品" + g[0]);
			row.put("is_selected", g[1]);
			goods.add(row);
		}
		GoodsYlqAdapter adapter = new GoodsYlqAdapter(context, goods);
		// Only goods 7 has is_selected "1", so the adapter starts with saveMap keys [7].
		assertEquals("[7]", adapter.saveMap.keySet().toString());

		adapter.getView(1, null, parent).performClick();
		adapter.getView(0, null, parent).performClick();
		// Tapping 9 adds it and tapping 7 removes it, giving [9]; the same taps also rewrite
		// is_selected in the caller's own row maps.
		assertEquals("[9]", adapter.saveMap.keySet().toString());
		assertEquals("0", goods.get(0).get("is_selected"));
		assertEquals("1", goods.get(1).get("is_selected"));
	}

	@Test
	public void terminalIndexRowShowsItsMonthAndCounts() {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("month", "3");
		row.put("kpi_total", "40");
		row.put("kpi_finish", "25");
		row.put("kpi_finish_percent", "62.5");
		TerminalIndexInfoAdapter adapter = new TerminalIndexInfoAdapter(context, new ArrayList<HashMap<String, Object>>(Arrays.asList(row)));
		android.view.View view = adapter.getView(0, null, parent);
		assertEquals("3", ((android.widget.TextView) view.findViewById(com.sellevik.commercialtravellerhelp.R.id.item_terminal_index_time)).getText().toString());
		assertEquals("40", ((android.widget.TextView) view.findViewById(com.sellevik.commercialtravellerhelp.R.id.item_terminal_index_need_index)).getText().toString());
		assertEquals("25", ((android.widget.TextView) view.findViewById(com.sellevik.commercialtravellerhelp.R.id.item_terminal_index_finish_index)).getText().toString());
		// kpi_finish_percent "62.5" is shown with "%" appended as "62.5%", while the other fields
		// are shown exactly as given.
		assertEquals("62.5%", ((android.widget.TextView) view.findViewById(com.sellevik.commercialtravellerhelp.R.id.item_terminal_index_percent)).getText().toString());
	}

	/** The work data list's doctor-rate bars (style 12) with a maximum of 50: two rows of the same rate get bars of one length. */
	@Test
	public void workDataDoctorRateBarsShareOneScale() {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 2; i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("realname", "张伟");
			row.put("head_pic", "");
			row.put("finish_doctor_rate", "40");
			row.put("finish_doctor_count", "4");
			rows.add(row);
		}
		// This adapter is built with an Activity set up by Robolectric, unlike the application
		// context the other tests use.
		WorkDateAdapter adapter = new WorkDateAdapter(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(), rows);
		adapter.setStyle(12);
		adapter.setMax("50");
		// The bar length is read from the layout width of img_size; equal rates under the same
		// maximum of 50 must give equal, nonzero widths.
		int first = adapter.getView(0, null, parent).findViewById(com.sellevik.commercialtravellerhelp.R.id.img_size).getLayoutParams().width;
		int second = adapter.getView(1, null, parent).findViewById(com.sellevik.commercialtravellerhelp.R.id.img_size).getLayoutParams().width;
		assertTrue(second > 0);
		assertEquals(second, first);
	}
}
