/*
 * Opens MainActivity directly, with no login, and checks its composer menu. Tapping the hub, the
 * composer's last child, makes the buttons and the path_bg shade visible. Tapping one button hides
 * them again, and the test checks this only after the main looper's clock has run on.
 */
package com.sellevik.commercialtravellerhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sellevik.commercialtravellerhelp.view.ComposerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** MainActivity's composer menu: the hub fans out its five buttons over a shade; a button folds them back. */
@RunWith(RobolectricTestRunner.class)
public class ComposerMenuJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	@Test
	public void hubFansOutTheButtonsAndAButtonFoldsThem() throws Exception {
		Activity main = app.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ComposerLayout composer = main.findViewById(R.id.test);
		View first = main.findViewById(100);
		// Before the hub is tapped the button already exists but is INVISIBLE, not GONE, so
		// findViewById finds it.
		assertEquals(View.INVISIBLE, first.getVisibility());
		// the hub is the composer's last child
		app.click(composer.getChildAt(composer.getChildCount() - 1));
		assertTrue(composer.isShow());
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(100 + 4).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.path_bg).getVisibility());

		app.click(first);
		// Runs two seconds of the main looper's clock so that work the click posted with a delay
		// has run before the checks below; right after the click it may not have.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(composer.isShow());
		assertEquals(View.INVISIBLE, first.getVisibility());
		// The shade ends GONE, while the buttons end INVISIBLE, as before the hub was tapped.
		assertEquals(View.GONE, main.findViewById(R.id.path_bg).getVisibility());
	}
}
