package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzSmokeTest {
	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	@Test
	public void smoke() throws Exception {
		app.start(app.login());
		String p = "com.sellevik.commercialtravellerhelp.activity.";
		String[] names = System.getProperty("smoke", "").split(",");
		for (String n : names) {
			try {
				Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(p + n));
				Activity a = app.start(i);
				long end = System.currentTimeMillis() + 1500;
				app.waitFor(() -> System.currentTimeMillis() > end);
				System.out.println("SMOKE OK " + n + " " + app.texts(a));
			} catch (Throwable t) {
				System.out.println("SMOKE FAIL " + n + " " + t);
				StackTraceElement[] st = (t.getCause() != null ? t.getCause() : t).getStackTrace();
				for (int k = 0; k < Math.min(8, st.length); k++) System.out.println("   at " + st[k]);
			}
		}
	}
}
