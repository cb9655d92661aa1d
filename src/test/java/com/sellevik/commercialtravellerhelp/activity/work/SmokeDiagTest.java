package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeDiagTest {
	@Rule
	public AppTestSupport app = new AppTestSupport("work");

	@Test
	public void smoke() throws Exception {
		Activity home = app.start(app.login());
		String[] names = System.getProperty("smoke.classes", "").split(",");
		if (names.length == 1 && names[0].isEmpty()) {
			names = new java.io.BufferedReader(new java.io.FileReader("/tmp/smoke-classes.txt")).lines().toArray(String[]::new);
		}
		for (String n : names) {
			Intent i = new Intent(home, Class.forName(n));
			i.putExtra("target_role_id", "");
			try {
				Activity a = app.start(i);
				long s = System.currentTimeMillis() + 500; app.waitFor(() -> System.currentTimeMillis() > s);
				System.out.println("SMOKE OK " + n + " :: " + app.texts(a));
			} catch (Throwable t) {
				Throwable c = t;
				while (c.getCause() != null) c = c.getCause();
				StackTraceElement where = null;
				for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.sellevik")) { where = e; break; }
				System.out.println("SMOKE FAIL " + n + " :: " + c + " @ " + where);
				for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.sellevik")) System.out.println("   at " + e);
			}
		}
	}
}
