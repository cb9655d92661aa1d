package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TriageTest {
	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	@Test
	public void all() throws Exception {
		app.start(app.login());
		String[] names = new File("src/main/java/com/sellevik/commercialtravellerhelp/actioncenter").list();
		java.util.List<String> all = new java.util.ArrayList<>();
		for (String n : names) if (n.endsWith("Activity.java")) all.add("com.sellevik.commercialtravellerhelp.actioncenter." + n.replace(".java", ""));
		for (String n : new File("src/main/java/com/sellevik/commercialtravellerhelp/activity/marketing").list()) all.add("com.sellevik.commercialtravellerhelp.activity.marketing." + n.replace(".java", ""));
		java.util.Collections.sort(all);
		for (String c : all) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(c));
			i.putExtra("activity_id", "1");
			i.putExtra("content", "x");
			i.putExtra("group", "1");
			i.putExtra("label", "1");
			i.putExtra("marketing_id", "1");
			i.putExtra("map", new HashMap<String, Object>());
			try {
				Activity a = app.start(i);
				long end = System.currentTimeMillis() + 1500; app.waitFor(() -> System.currentTimeMillis() > end);
				System.out.println("TRIAGE OK " + c + " " + app.texts(a));
			} catch (Throwable t) {
				StackTraceElement at = null;
				for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.sellevik")) { at = e; break; }
				Throwable r = t; while (r.getCause() != null) r = r.getCause();
				System.out.println("TRIAGE FAIL " + c + " " + r + " at " + at);
			}
		}
	}
}
