package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.BackendServer;

/** The action centre's screens, opened after login as the program opens them, against src/test/resources/backend/action. */
@RunWith(RobolectricTestRunner.class)
public class ActionJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** Opens the screen with the extras its caller passes, after signing in and opening home. */
	private <T extends Activity> T open(Class<T> type, Object... extras) throws Exception {
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, type);
		for (int i = 0; i < extras.length; i += 2) {
			Object v = extras[i + 1];
			if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
			else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
			else if (v instanceof HashMap) intent.putExtra((String) extras[i], (HashMap<?, ?>) v);
			else intent.putExtra((String) extras[i], (String) v);
		}
		return app.start(intent);
	}

	@Test
	public void homeListShowsActivitiesAndOpensTheDoneOnesDetails() throws Exception {
		// as StartActivityManager.startActionHomeListActivity (the work tab's 药店活动)
		ActionCenterHomeListActivity list = open(ActionCenterHomeListActivity.class,
				"type", 3, "postion", 3, "group", 1, "bool", false);
		assertTrue(app.waitForText(list, "春季科室会"));
		assertEquals("1", app.request("phone/activity/page").fields.get("group"));
		ListView rows = list.findViewById(R.id.list_pharmacy);
		rows.performItemClick(null, 1, 0);
		Intent next = app.nextIntent(list);
		assertEquals(ActionDoneDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("31", next.getStringExtra("activity_id"));
		Activity details = app.start(next);
		assertTrue(app.waitForText(details, "春季科室会"));
		assertEquals("31", app.request("phone/activity/detail").fields.get("activity_id"));
		assertTrue(app.texts(details).contains("邀请8/出席6人"));
	}
}
