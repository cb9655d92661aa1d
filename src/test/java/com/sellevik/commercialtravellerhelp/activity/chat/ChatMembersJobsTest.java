/*
 * Covers removing group members and two profile screens. The first test has the signed-in user
 * create and own a group, opens its info screen, enters delete mode, and picks one member. It
 * confirms the removal, then polls the SDK until the member is gone and returns the result so the
 * info screen refreshes. The other tests start their screens directly. One of them replaces the
 * backend's account-detail answer and checks the fields shown and the display parameter sent.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The group owner's removal of members (ChatDelectActivity's delete mode) and the profile screens no other screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatMembersJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	@Test
	public void ownerRemovesTheMembersPicked() throws Exception {
		app.login();
		String company = CtHelpApplication.getInstance().getCompany_id();
		// Chat sign-in uses the same "<company>_<user>" account form as the other chat tests, and
		// its outcome is ignored.
		EMClient.getInstance().login(company + "_" + CtHelpApplication.getInstance().getUserInfo().getUser_id(),
				AppTestSupport.PASSWORD, new EMCallBack() {
					public void onSuccess() {}
					public void onError(int code, String error) {}
					public void onProgress(int progress, String status) {}
				});
		// Created while signed in as the user, so the user owns the group, and the partner account
		// is the one member to remove.
		EMGroup group = EMClient.getInstance().groupManager().createGroup("清理小组", "", new String[] { company + "_22" }, "",
				new EMGroupManager.EMGroupOptions());
		Activity info = app.start(new Intent(RuntimeEnvironment.getApplication(), CharGroupInfoActivity.class)
				.putExtra("groupId", group.getGroupId()).putExtra("groupName", "清理小组"));
		assertTrue(app.waitForText(info, "周明"));
		app.click(info, R.id.img_delete_person);
		Intent next = app.nextIntent(info);
		// The delete-mode flag must be set on the intent that the delete icon starts.
		assertTrue(next.getBooleanExtra("isDelect", false));
		Activity delete = app.start(next);
		assertTrue(app.waitForText(delete, "周明"));
		ListView list = delete.findViewById(R.id.pb_listvew);
		int row = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if ("周明".equals(((HashMap<?, ?>) list.getItemAtPosition(i)).get("realname"))) {
				row = i;
			}
		}
		// getChildAt counts only visible rows, so the adapter position is shifted by the first
		// visible position before the row's click area is found.
		app.click(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.ll_click));
		// Picking one member updates the selection count to one person.
		assertTrue(app.texts(delete).contains("已选择 : 1人"));
		app.click(delete, R.id.btn_ok_selected);
		View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("确定要把周明从群里删除吗?", ((TextView) ask.findViewById(R.id.tv_desc)).getText().toString());
		app.click(ask.findViewById(R.id.tv_yes));
		// The screen finishes right after confirming. The SDK removal is then polled, because it
		// can finish later.
		assertTrue(delete.isFinishing());
		assertTrue(app.waitFor(() -> !EMClient.getInstance().groupManager().getGroup(group.getGroupId()).getMembers()
				.contains(company + "_22")));
		// Returning the delete screen's result to the info screen must refresh its member list
		// without the removed member.
		app.deliverResult(delete, info);
		assertFalse(app.texts(info).contains("周明"));
	}

	@Test
	public void profileDetailsShowTheSignedInAccount() throws Exception {
		app.login();
		// Replaces the backend's account-detail answer for this test, so the screen shows these
		// values rather than the default ones.
		app.answer("src/phone/account/detail", "{\"status\":0,\"msg\":\"\",\"data\":{\"accountRoleRow\":{\"realname\":\"王晓明\","
				+ "\"region_description\":\"华东区\",\"age\":\"32\",\"tel\":\"0571-5555\",\"mobile\":\"13800138000\","
				+ "\"email\":\"wxm@example.com\",\"parent_realname\":\"李主管\",\"head_pic\":\"\"}}}");
		Activity desc = app.start(new Intent(RuntimeEnvironment.getApplication(), CharUsersInfoDescActivity.class));
		assertTrue(app.waitForText(desc, "李主管"));
		List<String> texts = app.texts(desc);
		assertTrue(texts.containsAll(Arrays.asList("王晓明", "华东区", "32", "0571-5555", "13800138000", "wxm@example.com")));
		// The detail request must carry display 2.
		assertEquals("2", app.request("phone/account/detail").fields.get("display"));
	}

	@Test
	public void groupMembersPageOpensUnderItsTitle() throws Exception {
		app.login();
		Activity page = app.start(new Intent(RuntimeEnvironment.getApplication(), CreateGroupChatActivity.class));
		assertTrue(app.texts(page).contains("群成员"));
	}
}
