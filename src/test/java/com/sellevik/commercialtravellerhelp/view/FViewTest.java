/*
 * Checks that the dial view, drawn inside a layout with no background, still paints its arcs: it
 * renders the layout into a bitmap and looks for a pixel of the arc colour.
 */
package com.sellevik.commercialtravellerhelp.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FViewTest {

	/** Placed in a layout with no background, the dial still paints its grey arcs. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dialWithoutABackgroundDrawsItsArcs() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		// Fixing the view at 300×300 makes it fill the bitmap exactly, so every pixel of it is
		// scanned.
		root.addView(new FView(activity, null), new FrameLayout.LayoutParams(300, 300));
		activity.setContentView(root);
		// Running the pending main-looper work lets layout finish first; otherwise the view may
		// still be 0×0 and draw nothing.
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// Pixels are only really painted because the test runs in native graphics mode.
		root.draw(new Canvas(bitmap));
		boolean grey = false;
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				// A single exact match is enough to pass.
				grey |= bitmap.getPixel(x, y) == 0xFFDAE0E5;
			}
		}
		assertTrue("no arc drawn", grey);
	}
}
