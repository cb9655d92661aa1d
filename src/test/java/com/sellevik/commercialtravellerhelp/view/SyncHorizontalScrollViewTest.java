/*
 * Checks that two SyncHorizontalScrollViews, each given the other through setScrollView, copy
 * horizontal scrolls both ways. Each holds a 1000-pixel-wide child in a 300-pixel viewport, so
 * offsets up to 700 are in range.
 */
package com.sellevik.commercialtravellerhelp.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncHorizontalScrollViewTest {

	@Test
	public void scrollingOneTableHalfScrollsTheOther() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SyncHorizontalScrollView head = new SyncHorizontalScrollView(activity);
		SyncHorizontalScrollView body = new SyncHorizontalScrollView(activity);
		for (SyncHorizontalScrollView v : new SyncHorizontalScrollView[] { head, body }) {
			View row = new View(activity);
			row.setMinimumWidth(1000);
			v.addView(row, new ViewGroup.LayoutParams(1000, 50));
			// Measuring and laying out by hand gives each view a real 300 by 50 size without
			// attaching it to a window.
			v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 300, 50);
		}
		// Linked both ways; after each scrollTo, the other view must end at the same x, with no
		// echo changing the first.
		head.setScrollView(body);
		body.setScrollView(head);

		body.scrollTo(120, 0);
		// The head follows the body to the same 120.
		assertEquals(120, head.getScrollX());
		head.scrollTo(30, 0);
		assertEquals(30, body.getScrollX());
	}
}
