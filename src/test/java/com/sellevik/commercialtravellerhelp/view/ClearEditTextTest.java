/*
 * Checks that ClearEditText empties itself and calls its ClearTextListener only when an ACTION_UP
 * lands on the clear icon at its right edge. The icon must be gone once the box is empty. The view
 * is laid out at 400 by 100 pixels so the touch x values map onto known spots.
 */
package com.sellevik.commercialtravellerhelp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearEditTextTest {

	@Test
	public void tapOnClearIconEmptiesTheBoxAndTellsTheCaller() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClearEditText ed = new ClearEditText(activity);
		// A one-element array lets the anonymous listener count its calls.
		final int[] cleared = { 0 };
		ed.setClearText(new ClearEditText.ClearTextListener() {
			@Override
			public void clearText() {
				cleared[0]++;
			}
		});
		ed.setText("阿莫西林");
		FrameLayout root = new FrameLayout(activity);
		root.addView(ed, new FrameLayout.LayoutParams(400, 100));
		activity.setContentView(root);
		// Running pending main-looper work gives the view its laid-out size before any touch
		// arrives.
		shadowOf(Looper.getMainLooper()).idle();

		long t = SystemClock.uptimeMillis();
		// x = 100 is far left of the icon, so the text must survive and the listener stay silent.
		ed.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0)); // on the text
		assertEquals("阿莫西林", ed.getText().toString());
		assertEquals(0, cleared[0]);

		// Two pixels left of the plain right padding, where the right compound drawable sits.
		float onIcon = 400 - ed.getPaddingRight() - 2;
		ed.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, onIcon, 50, 0));
		assertEquals("", ed.getText().toString());
		assertEquals(1, cleared[0]);
		// Index 2 of getCompoundDrawables is the right-hand drawable.
		assertNull(ed.getCompoundDrawables()[2]); // icon hidden while empty
	}
}
