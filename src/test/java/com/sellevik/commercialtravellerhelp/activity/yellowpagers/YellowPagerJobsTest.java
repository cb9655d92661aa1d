package com.sellevik.commercialtravellerhelp.activity.yellowpagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YellowPagerJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 公共热线 (as the assistant opens it) shows the public numbers in groups; a number opens its page, whose phone row dials it. */
	@Test
	public void publicNumbersOpenAPageThatDials() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startYellowPagerGroupActivity(home, 5, "公共热线");
		Activity group = app.next(home);
		assertTrue(app.texts(group).containsAll(java.util.Arrays.asList("公共热线", "便民服务", "114电话导航")));

		View row = null;
		for (View v : group.getWindow().getDecorView().getTouchables()) {
			TextView name = v.findViewById(R.id.layout_yellow_pager_gourp_item_name);
			if (name != null && "114电话导航".equals(name.getText().toString())) {
				row = v;
			}
		}
		app.click(row);
		Activity info = app.next(group);
		assertEquals(YellowPagerInfoActivity.class, info.getClass());
		assertTrue(app.texts(info).containsAll(java.util.Arrays.asList("114电话导航", "114查号台", "114")));
		app.click(info, R.id.ac_yellow_pager_info_phone_ll);
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:114", call.getDataString());
	}
}
