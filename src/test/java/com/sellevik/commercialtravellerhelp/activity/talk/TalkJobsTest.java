package com.sellevik.commercialtravellerhelp.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.chat.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalkJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	@Test
	public void groupListShowsTheUsersRoomsAndOpensTheRoomsChat() throws Exception {
		app.login();
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
		assertTrue(app.waitForText(list, "推广讨论组"));
		assertTrue(app.request("plugins/mucPersistent/member_room").fields.get("company_user_id").endsWith("_"
				+ com.sellevik.commercialtravellerhelp.CtHelpApplication.getInstance().getUserInfo().getUser_id()));
		ListView rooms = list.findViewById(R.id.group_list);
		rooms.performItemClick(rooms.getChildAt(0), 0, 0);
		Intent chat = app.nextIntent(list);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("808", chat.getStringExtra("userId"));
		assertEquals(2, chat.getIntExtra("chatType", 0));
	}
}
