/*
 * Drives XListView with synthetic touches and clicks to check its rules. Pull-to-refresh fires
 * once until stopped, and load-more from the footer works only when enabled. The adapter wraps the
 * items between a header and a footer, and scroll-state messages reach a handler. setUp builds a
 * fresh list before each test, with three items and a listener that counts calls.
 */
package com.sellevik.commercialtravellerhelp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {
	/**
	 * A new test instance is made for each test, so these counts start at 0 every time.
	 */
	private XListView list;
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A down, a move halfway, a move to toY and an up, all at x = 10 and 10 ms apart, fed straight
	 * to onTouchEvent.
	 */
	private void pull(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesOnceUntilStopped() {
		// A 30-pixel pull stays short of what refresh needs.
		pull(10, 40); // a short pull does not refresh
		assertEquals(0, refreshes);
		// A 590-pixel pull starts exactly one refresh.
		pull(10, 600);
		assertEquals(1, refreshes);
		// While a refresh runs, another long pull does not call onRefresh again.
		pull(10, 600);
		assertEquals(1, refreshes);

		// stopRefresh ends the running refresh, so the next long pull can start one.
		list.stopRefresh();
		pull(10, 600);
		assertEquals(2, refreshes);

		list.stopRefresh();
		// With pull refresh switched off, even a long pull is ignored.
		list.setPullRefreshEnable(false);
		pull(10, 600);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerTapLoadsMoreOnlyWhenEnabledAndItemsStartAtOne() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The header takes position 0, so the first item sits at 1.
		assertEquals(5, adapter.getCount()); // header, three items, footer
		assertEquals("a", adapter.getItem(1));
		// The footer is the last adapter position; its content view is the tap target.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		View content = footer.findViewById(com.sellevik.commercialtravellerhelp.R.id.xlistview_footer_content);

		assertEquals(View.GONE, content.getVisibility()); // load-more starts disabled
		content.performClick();
		assertEquals(0, loads);

		list.setPullLoadEnable(true);
		content.performClick();
		// A second tap while a load runs is ignored until stopLoadMore.
		content.performClick(); // still loading
		assertEquals(1, loads);
		list.stopLoadMore();
		content.performClick();
		assertEquals(2, loads);

		list.stopLoadMore();
		// Unlike setPullLoadEnable(false), which hides the content, this keeps it visible but
		// stops taps from loading.
		list.setPullLoadEnable_1(false); // last page: footer stays, but loads nothing
		assertEquals(View.VISIBLE, content.getVisibility());
		content.performClick();
		assertEquals(2, loads);
	}

	@Test
	public void handlerHearsOneWhileScrollingAndZeroAtRest() {
		final List<Integer> whats = new ArrayList<Integer>();
		list.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		});
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 0]", whats.toString());
	}
}
