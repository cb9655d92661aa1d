/*
 * Tests the group-creation screen fed with two picked colleagues, then the chat it opens. The
 * first test signs in to chat and creates a named group. It reads the group id from the add-user
 * request sent to the backend, checks the SDK group's name, follows the intent into ChatActivity
 * and sends an empty message and then a real one. The second test presses create without a name
 * and checks that nothing is sent.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	/** The group CreateChatActivity hands on when more than one colleague is picked. */
	private Activity createGroup() throws Exception {
		app.login();
		// checkUser maps each account id to that colleague's row. Two entries make the screen show
		// a count of 2.
		HashMap<String, HashMap<String, Object>> checkUser = new HashMap<String, HashMap<String, Object>>();
		for (String id : new String[] { "21", "22" }) {
			HashMap<String, Object> user = new HashMap<String, Object>();
			user.put("account_id", id);
			user.put("realname", "同事" + id);
			checkUser.put(id, user);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
		intent.putExtra("checkUser", checkUser);
		return app.start(intent);
	}

	@Test
	public void createdGroupRegistersMembersAndOpensItsChatThatSendsMessages() throws Exception {
		Activity create = createGroup();
		assertTrue(app.texts(create).contains("2人"));
		// Chat sign-in happens after the screen has started but before create is pressed. The
		// callback ignores every outcome.
		EMClient.getInstance().login("1_" + AppTestSupport.PHONE, AppTestSupport.PASSWORD, new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String error) {}
			public void onProgress(int progress, String status) {}
		});
		app.type(create, R.id.ed_group_name, "华东小组");
		app.click(create, R.id.tv_create);
		// The group id is made by the SDK, so the test reads it back from the add-user request
		// before checking the group.
		BackendServer.Request add = app.request("phone/chat/group-add-user");
		String groupId = add.fields.get("chat_group_id");
		assertEquals("华东小组", EMClient.getInstance().groupManager().getGroup(groupId).getGroupName());

		Intent next = app.nextIntent(create);
		// The new chat is opened with the group id as its userId.
		assertEquals(groupId, next.getStringExtra("userId"));
		Activity chat = app.start(next);
		app.click(chat, R.id.btn_send);
		// An empty message is refused with a toast before any text is typed.
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
		app.type(chat, R.id.et_sendmessage, "明天开会");
		app.click(chat, R.id.btn_send);
		// The last message in the group's conversation must be the typed text, sent as a group
		// chat message.
		List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation(groupId).getAllMessages();
		assertEquals("明天开会", ((EMTextMessageBody) sent.get(sent.size() - 1).getBody()).getMessage());
		assertEquals(EMMessage.ChatType.GroupChat, sent.get(sent.size() - 1).getChatType());
	}

	@Test
	public void groupWithoutNameIsRefused() throws Exception {
		Activity create = createGroup();
		app.click(create, R.id.tv_create);
		assertEquals("请填写群名", ShadowToast.getTextOfLatestToast());
		// A missing name stops the flow before the add-user request is made.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/chat/group-add-user")));
	}
}
