/*
 * Drives CreateChatActivity under Robolectric: it picks colleague rows and checks where the
 * confirm button sends the user. One pick goes straight to ChatActivity with an id scoped by the
 * company. Several picks go to CreateGroupActivity with the picked ids. Tapping the all row beside
 * a manager makes the screen ask for that manager's team. Every test logs in before the picker
 * starts, because the picker waits for its list to load.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/** Starting a chat from the colleagues picked in CreateChatActivity (the conversations' 发起群聊). */
@RunWith(RobolectricTestRunner.class)
public class CreateChatJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	/**
	 * Logs in, opens the picker and waits for 李娜's row, so pick() has laid-out rows to search. If
	 * that row never appears, the wait fails the test.
	 */
	private Activity picker() throws Exception {
		app.login();
		Activity picker = app.start(new Intent(RuntimeEnvironment.getApplication(), CreateChatActivity.class));
		assertTrue(app.waitForText(picker, "李娜/销售代表"));
		return picker;
	}

	/** Taps the colleague's row. */
	private void pick(Activity picker, String name) {
		// Only rows that are currently child views are searched, so a colleague scrolled off
		// screen is not found and the helper throws.
		ListView list = picker.findViewById(R.id.listview_role);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The name is matched together with the following slash, so one name cannot match a
			// longer name that starts with it.
			if (((TextView) row.findViewById(R.id.tv_role_description)).getText().toString().startsWith(name + "/")) {
				app.click(row.findViewById(R.id.ll_item));
				return;
			}
		}
		// Reaching here means no visible row began with the name.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void oneColleagueOpensTheChatWithThem() throws Exception {
		Activity picker = picker();
		pick(picker, "周明");
		assertTrue(app.texts(picker).contains("已选择1人"));
		app.click(picker, R.id.btn_ok_selected);
		Intent next = app.nextIntent(picker);
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		// The chat id is the company id, an underscore, then the colleague's id. With company id 7
		// and colleague 22 it is "7_22".
		assertEquals(CtHelpApplication.getInstance().getCompany_id() + "_22", next.getStringExtra("userId"));
		assertEquals(1, next.getIntExtra("chatType", 0));
		// The picker closes itself once it hands off to the chat.
		assertTrue(picker.isFinishing());
	}

	@Test
	public void severalColleaguesGoOnToTheNewGroup() throws Exception {
		Activity picker = picker();
		pick(picker, "周明");
		pick(picker, "李娜");
		// The three taps on 周明 go picked, unpicked, picked, so the count reads 2 and not 3.
		pick(picker, "周明"); // tapped again: unpicked
		pick(picker, "周明");
		assertTrue(app.texts(picker).contains("已选择2人"));
		app.click(picker, R.id.btn_ok_selected);
		Intent next = app.nextIntent(picker);
		assertEquals(CreateGroupActivity.class.getName(), next.getComponent().getClassName());
		// Only the keys of the serialized HashMap are compared. Its values are not checked.
		assertEquals(new HashSet<String>(Arrays.asList("22", "23")),
				((HashMap<?, ?>) next.getSerializableExtra("checkUser")).keySet());
	}

	@Test
	public void allRowWithAManagerAsksOnlyTheManagersTeam() throws Exception {
		app.login();
		// The contact reply is scripted to hold a single manager with is_subordinate 1 and two
		// subordinates, so the picker shows a 全部 row for that team.
		app.answer("src/phone/account/contact", "{\"status\":0,\"msg\":\"\",\"data\":{\"contactList\":[{\"account_id\":\"21\","
				+ "\"account_role_id\":\"51\",\"realname\":\"陈刚\",\"role_description\":\"区域经理\",\"region_named\":\"华东区\","
				+ "\"jump_display\":\"0\",\"is_subordinate\":\"1\",\"subordinate_count\":\"2\",\"head_pic\":\"\"}]}}");
		Activity picker = app.start(new Intent(RuntimeEnvironment.getApplication(), CreateChatActivity.class));
		assertTrue(app.waitForText(picker, "陈刚/区域经理/华东区"));
		ListView list = picker.findViewById(R.id.listview_role);
		// Every visible row that reads 全部 is tapped, not just the first.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if ("全部".equals(((TextView) row.findViewById(R.id.tv_role_description)).getText().toString())) {
				app.click(row.findViewById(R.id.ll_item));
			}
		}
		app.click(picker, R.id.btn_ok_selected);
		// The manager's account_role_id 51 from the scripted reply must come back as the team
		// request's target_role_id. That value sits under the key dot|target_role_id.
		assertEquals("51", app.request("phone/chat/subordinate-list").fields.get("dot|target_role_id"));
	}
}
