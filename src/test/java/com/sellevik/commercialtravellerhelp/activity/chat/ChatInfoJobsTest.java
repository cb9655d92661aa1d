/*
 * Covers the chat detail screens against the Hyphenate EMClient singleton, whose state outlasts
 * each test, and against the recorded backend requests. Each test signs in twice, first to the app
 * and then to chat as "<company>_<user>", and keeps the company id in a field so that it can build
 * other accounts. Group tests create groups directly through EMClient's group manager. They switch
 * chat accounts with chatLogin to decide who owns a group, then open CharGroupInfoActivity and act
 * through its popups. Results are checked in three places: on screen, in the SDK's group and
 * conversation state, and in the request fields sent to the backend.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A chat's details: the partner's (ChatUserInfoActivity, ChatNoteActivity) and the group's (CharGroupInfoActivity), and the
 * user's groups (MyGroupActivity), on the chat stand-in. Its groups and chats outlast a test: each test names its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	/**
	 * Set by signIn and read by every test to build chat accounts such as company + "_22". It is
	 * only valid after signIn has run.
	 */
	private String company;

	/** Signs in to the app and, as its chat account "<company>_<user>", to the chat stand-in. */
	private String signIn() throws Exception {
		app.login();
		// The company id prefixes every chat account in this class, so signIn must come before any
		// account is built.
		company = CtHelpApplication.getInstance().getCompany_id();
		String me = company + "_" + CtHelpApplication.getInstance().getUserInfo().getUser_id();
		chatLogin(me);
		return me;
	}

	/**
	 * Every outcome is ignored by the callback. Group and conversation calls that follow run as
	 * whichever account signed in last, and the tests rely on this to create groups owned by
	 * someone else.
	 */
	private static void chatLogin(String account) {
		EMClient.getInstance().login(account, AppTestSupport.PASSWORD, new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String error) {}
			public void onProgress(int progress, String status) {}
		});
	}

	/**
	 * Opens ChatActivity directly. Here chatType 1 marks a chat with one partner whose userId is
	 * their chat account, and 2 marks a group whose userId is the group id.
	 */
	private Activity chat(String userId, int chatType) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("chatType", chatType);
		return app.start(intent);
	}

	/**
	 * Typing and then pressing send puts one text message into the conversation with the open
	 * chat's userId.
	 */
	private void send(Activity chat, String text) {
		app.type(chat, R.id.et_sendmessage, text);
		app.click(chat, R.id.btn_send);
	}

	/** Taps the button of the popup window last shown. */
	private void tapInPopup(int id) {
		// Reads only the most recent popup, so this must be called right after the click that
		// shows the popup.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		app.click(content.findViewById(id));
	}

	/**
	 * The two messages sent here are the ones the note screen later searches, so their order and
	 * text matter below.
	 */
	@Test
	public void partnersDetailsShowTheColleagueAndSearchTheChat() throws Exception {
		signIn();
		String partner = company + "_22";
		Activity chat = chat(partner, 1);
		send(chat, "明天开会");
		send(chat, "带上资料");
		app.click(chat, R.id.btn_ok);
		Intent next = app.nextIntent(chat);
		// The details intent carries the full chat account, prefix included, under msg_id.
		assertEquals(partner, next.getStringExtra("msg_id"));
		Activity info = app.start(next);
		assertTrue(app.waitForText(info, "周明 销售代表"));
		assertTrue(app.texts(info).containsAll(Arrays.asList("13900000022", "华东区")));
		// The account-list request carries only the part after the company prefix, unlike msg_id
		// above, which carries the whole account.
		assertEquals("22", app.request("phone/chat/account-list").fields.get("dot|target_account_id"));
		// each listed account's role is looked up (the stand-in lists the signed-in user too)
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/account/detail")
				&& "52".equals(r.fields.get("target_role_id")))));

		app.click(info, R.id.ll_search_chat);
		Activity note = app.next(info);
		// With an empty search, the note screen lists both sent messages.
		assertTrue(app.texts(note).containsAll(Arrays.asList("明天开会", "带上资料")));
		app.type(note, R.id.search_content, "资料");
		app.waitFor(() -> true);
		// After typing the search word, only the message containing it is listed.
		assertTrue(app.texts(note).contains("带上资料"));
		assertFalse(app.texts(note).contains("明天开会"));
	}

	/**
	 * Confirming the clear popup deletes the whole conversation, so the SDK afterwards has no
	 * conversation for the partner at all.
	 */
	@Test
	public void clearingTheChatEmptiesTheConversation() throws Exception {
		signIn();
		String partner = company + "_23";
		Activity chat = chat(partner, 1);
		send(chat, "你好");
		app.click(chat, R.id.btn_ok);
		Activity info = app.next(chat);
		app.click(info, R.id.ll_clear_chat);
		tapInPopup(R.id.tv_yes);
		assertNull(EMClient.getInstance().chatManager().getConversation(partner));
	}

	/**
	 * The group is created while signed in as the user, so the user owns it, and the one listed
	 * member brings the count to 2.
	 */
	@Test
	public void ownerRenamesAndDissolvesTheGroup() throws Exception {
		signIn();
		EMGroup group = EMClient.getInstance().groupManager().createGroup("华东小组", "", new String[] { company + "_22" },
				"", new EMGroupManager.EMGroupOptions());
		Activity chat = chat(group.getGroupId(), 2);
		app.click(chat, R.id.btn_ok);
		Intent next = app.nextIntent(chat);
		assertEquals(group.getGroupId(), next.getStringExtra("groupId"));
		Activity info = app.start(next);
		assertTrue(app.waitForText(info, "2人"));
		assertTrue(app.texts(info).contains("华东小组"));
		// An owner is shown the dissolve row and not the leave row. The member test below checks
		// the opposite.
		assertTrue(info.findViewById(R.id.ll_over).isShown());
		assertFalse(info.findViewById(R.id.tv_back).isShown());

		app.click(info, R.id.ll_group_name);
		// The rename popup's edit field is set directly, and the new name must then show on screen
		// and in the SDK's group.
		View rename = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) rename.findViewById(R.id.ed_change)).setText("华东二组");
		app.click(rename.findViewById(R.id.tv_yes));
		assertTrue(app.waitForText(info, "华东二组"));
		assertEquals("华东二组", EMClient.getInstance().groupManager().getGroup(group.getGroupId()).getGroupName());

		app.click(info, R.id.ll_over);
		tapInPopup(R.id.tv_yes);
		assertTrue(app.waitFor(info::isFinishing));
		assertEquals("解散成功", ShadowToast.getTextOfLatestToast());
		assertNull(EMClient.getInstance().groupManager().getGroup(group.getGroupId()));
		// Handing the finished info screen's result back to the chat makes the chat finish too, so
		// a dissolved group's chat does not stay open.
		app.deliverResult(info, chat);
		assertTrue(chat.isFinishing());
	}

	/**
	 * Here the partner's account creates the group and lists the user as a member, and then the
	 * user signs back in. This way the user is a member without owning the group.
	 */
	@Test
	public void memberLeavesTheGroupButCannotRenameIt() throws Exception {
		String me = signIn();
		chatLogin(company + "_22");
		EMGroup group = EMClient.getInstance().groupManager().createGroup("推广组", "", new String[] { me }, "",
				new EMGroupManager.EMGroupOptions());
		chatLogin(me);
		Activity chat = chat(group.getGroupId(), 2);
		app.click(chat, R.id.btn_ok);
		Activity info = app.next(chat);
		assertTrue(app.waitForText(info, "2人"));
		assertFalse(info.findViewById(R.id.ll_over).isShown());
		app.click(info, R.id.ll_group_name);
		// A member's tap on the name row shows no popup at all, so no rename is offered.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		app.click(info, R.id.tv_back);
		tapInPopup(R.id.tv_yes);
		assertTrue(app.waitFor(info::isFinishing));
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		// Checks the group object obtained at creation, whose member list no longer holds the user
		// after leaving.
		assertFalse(group.getMembers().contains(me));
	}

	/**
	 * One group is owned by the user and one is created by the partner with the user as member, so
	 * each tab has exactly one entry to tell apart.
	 */
	@Test
	public void myGroupsListOwnedAndJoinedApartAndOpenTheirChat() throws Exception {
		String me = signIn();
		EMClient.getInstance().groupManager().createGroup("周会小组", "", new String[] { company + "_22" }, "",
				new EMGroupManager.EMGroupOptions());
		chatLogin(company + "_22");
		EMGroup joined = EMClient.getInstance().groupManager().createGroup("区域交流群", "", new String[] { me }, "",
				new EMGroupManager.EMGroupOptions());
		chatLogin(me);
		Activity groups = app.start(new Intent(RuntimeEnvironment.getApplication(), MyGroupActivity.class));
		assertTrue(app.waitForText(groups, "周会小组"));
		assertFalse(app.texts(groups).contains("区域交流群"));
		// The screen first shows owned groups. This radio button switches the list to the groups
		// the user has joined.
		app.click(groups, R.id.rd_mine_join);
		assertTrue(app.texts(groups).contains("区域交流群"));
		assertFalse(app.texts(groups).contains("周会小组"));
		app.type(groups, R.id.query, "区域");
		assertTrue(app.texts(groups).contains("区域交流群"));

		android.widget.ListView list = groups.findViewById(R.id.listview_index2);
		// The list is searched by identity, which shows that its adapter holds the very EMGroup
		// objects the SDK returned. The last match wins, and row stays -1 if there is none.
		int row = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) == joined) {
				row = i;
			}
		}
		app.clickItem(list, row);
		Intent next = app.nextIntent(groups);
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		// Opening a joined group starts ChatActivity with the group id as userId and chatType 2.
		assertEquals(joined.getGroupId(), next.getStringExtra("userId"));
		assertEquals(2, next.getIntExtra("chatType", 0));
	}

	/**
	 * CharGroupInfoActivity is started directly with the group id and name, skipping the chat
	 * screen.
	 */
	@Test
	public void groupMembersListTheOwnerFirstAndTheOwnershipIsHandedOn() throws Exception {
		String me = signIn();
		EMGroup group = EMClient.getInstance().groupManager().createGroup("交接小组", "", new String[] { company + "_22" }, "",
				new EMGroupManager.EMGroupOptions());
		Activity info = app.start(new Intent(RuntimeEnvironment.getApplication(), CharGroupInfoActivity.class)
				.putExtra("groupId", group.getGroupId()).putExtra("groupName", "交接小组"));
		assertTrue(app.waitForText(info, "2人"));

		app.click(info, R.id.ll_qxqh);
		Intent next = app.nextIntent(info);
		// The member list opens with isMember set for the owner's group.
		assertTrue(next.getBooleanExtra("isMember", false));
		Activity members = app.start(next);
		assertTrue(app.waitForText(members, "周明"));
		java.util.List<String> texts = app.texts(members);
		// The owner, who is the signed-in user, must be listed before the other member.
		assertTrue(texts.indexOf("王晓明") < texts.indexOf("周明"));

		app.click(info, R.id.ll_zhuan);
		Activity owners = app.next(info);
		assertTrue(app.waitForText(owners, "周明"));
		android.widget.ListView list = owners.findViewById(R.id.pb_listvew);
		int row = -1;
		// Rows of the transfer list are HashMaps, and realname picks the row of the member to hand
		// the group to.
		for (int i = 0; i < list.getCount(); i++) {
			if ("周明".equals(((java.util.HashMap<?, ?>) list.getItemAtPosition(i)).get("realname"))) {
				row = i;
			}
		}
		app.clickItem(list, row);
		View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("确定将群主转让给: 周明?", ((TextView) ask.findViewById(R.id.tv_desc)).getText().toString());
		app.click(ask.findViewById(R.id.tv_yes));
		// The transfer request uses full chat accounts for both the new and the old owner, and the
		// group id from the SDK.
		backend.BackendServer.Request sent = app.request("phone/chat/group-transfer");
		assertEquals(group.getGroupId(), sent.fields.get("chat_group_id"));
		assertEquals(company + "_22", sent.fields.get("chat_new_user_id"));
		assertEquals(me, sent.fields.get("chat_old_user_id"));
		assertTrue(app.waitFor(owners::isFinishing));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
	}
}
