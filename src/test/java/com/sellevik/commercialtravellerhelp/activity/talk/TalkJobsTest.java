/*
 * Robolectric tests of the chat screens. Each test logs in through the shared AppTestSupport rule,
 * starts a screen from an Intent, and checks what it shows, what it requested from the backend,
 * and which Intent or result it hands on. The group list is checked against its member_room
 * request and the chat Intent its first row fires. The contact picker and its check screen are
 * driven by giving the check screen a user_data map from twoPicks, then delivering its result back
 * by hand. The conversation adapter is exercised directly with rows built in the test, so no
 * server data is needed.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import android.view.ViewGroup;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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

	/**
	 * Built with "study", the rule serves each test for login, screen starts, waits, clicks and
	 * the record of requests sent. As a JUnit field initializer, it is created anew for every
	 * test.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	@Test
	public void groupListShowsTheUsersRoomsAndOpensTheRoomsChat() throws Exception {
		// Logging in first gives the app the user whose id the member_room check below compares
		// against.
		app.login();
		Activity list = app.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
		assertTrue(app.waitForText(list, "推广讨论组"));
		// Only the suffix is checked: company_user_id must end in an underscore followed by the
		// logged-in user's id. For a user id 5 the value must end in "_5", and whatever precedes
		// the underscore is not examined.
		assertTrue(app.request("plugins/mucPersistent/member_room").fields.get("company_user_id").endsWith("_"
				+ com.sellevik.commercialtravellerhelp.CtHelpApplication.getInstance().getUserInfo().getUser_id()));
		ListView rooms = list.findViewById(R.id.group_list);
		// performItemClick on position 0 goes through the list's item-click listener as a tap on
		// the first room would. The chat Intent it fires is then read with nextIntent.
		rooms.performItemClick(rooms.getChildAt(0), 0, 0);
		Intent chat = app.nextIntent(list);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("808", chat.getStringExtra("userId"));
		// getIntExtra falls back to 0 when the extra is absent, so a room row that sends no
		// chatType fails here rather than passing by default.
		assertEquals(2, chat.getIntExtra("chatType", 0));
	}

	/**
	 * The contact pickers' own bookkeeping. Their lists come from the fixed outside address http://api.server.example
	 * (not reachable here), so the picks are those the contacts screen hands the check screen, as its row tap does.
	 */
	@Test
	public void picksGoBackToTheContactsScreenWhichDropsThemOneByOne() throws Exception {
		app.login();
		Activity contacts = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class));
		// With nothing picked, the contacts screen's OK button starts disabled.
		assertFalse(contacts.findViewById(R.id.tv_ok).isEnabled());
		java.util.HashMap<String, Object> userData = twoPicks();
		// (the row tap of the contacts screen, whose rows the outside address would list)
		contacts.startActivityForResult(new Intent(contacts, SelectContactsCheckActivity.class)
				.putExtra("user_data", userData).putExtra("flag", "1").putExtra("tag", -1), 11);
		// The check screen is started from exactly the Intent the contacts screen asked for,
		// extras and all, so it sees the same user_data.
		Intent toCheck = app.nextIntent(contacts);
		Activity check = app.start(toCheck);
		ViewGroup chosen = check.findViewById(R.id.ll_add_person);
		// Both picks from twoPicks appear as heads in the check screen's strip.
		assertEquals(2, chosen.getChildCount());
		app.click(check, R.id.tv_ok);
		assertTrue(check.isFinishing());
		// Robolectric does not route the check screen's result back by itself. The result is
		// delivered by hand, paired with the Intent that started the check screen so that it
		// matches request code 11.
		shadowOf(contacts).receiveResult(toCheck, Activity.RESULT_OK, shadowOf(check).getResultIntent());
		ViewGroup heads = contacts.findViewById(R.id.ll_add_person);
		assertEquals(2, heads.getChildCount());
		// Receiving two picks enables the contacts screen's OK button.
		assertTrue(contacts.findViewById(R.id.tv_ok).isEnabled());
		// Each delete removes the clicked head, so the second click again takes child 0, which by
		// then is the former second head. After two deletes the strip is empty and OK is disabled
		// again.
		app.click(heads.getChildAt(0).findViewById(R.id.delete_user));
		app.click(heads.getChildAt(0).findViewById(R.id.delete_user));
		assertEquals(0, heads.getChildCount());
		assertFalse(contacts.findViewById(R.id.tv_ok).isEnabled());
	}

	/** The check screen's head strip (as the contacts screen opens it with two picks): a pick deleted there does not go back. */
	@Test
	@SuppressWarnings("unchecked")
	public void aPickDeletedOnTheCheckScreenDoesNotGoBack() throws Exception {
		app.login();
		java.util.HashMap<String, Object> userData = twoPicks();
		Activity check = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectContactsCheckActivity.class)
				.putExtra("user_data", userData).putExtra("flag", "1").putExtra("tag", -1));
		ViewGroup chosen = check.findViewById(R.id.ll_add_person);
		// Child 0 is user 22, the first in twoPicks' order, so deleting it should leave only user
		// 23.
		app.click(chosen.getChildAt(0).findViewById(R.id.delete_user));
		app.click(check, R.id.tv_ok);
		// The check screen's result carries the same user_data key it was given, now holding only
		// the picks still in its strip.
		java.util.HashMap<String, Object> back = (java.util.HashMap<String, Object>) shadowOf(check).getResultIntent().getSerializableExtra("user_data");
		java.util.ArrayList<java.util.HashMap<String, Object>> left = (java.util.ArrayList<java.util.HashMap<String, Object>>) back.get("user_datas");
		assertEquals(1, left.size());
		assertEquals("23", left.get(0).get("user_id"));
	}

	/** A conversation row names its time today or yesterday, whatever the device's date format. */
	@Test
	public void conversationRowsSayTodayAndYesterday() throws Exception {
		java.util.List<com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity> rows = new java.util.ArrayList<com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity>();
		// One row is stamped now and one exactly 24 hours (86,400,000 ms) earlier, which puts the
		// second on the previous day.
		for (long ago : new long[] { 0, 24 * 60 * 60 * 1000 }) {
			com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity row = new com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity();
			row.setName("李四");
			row.setType(TalkType.ALONE_TYPE);
			row.setCurrentTime(System.currentTimeMillis() - ago);
			rows.add(row);
		}
		app.login();
		// GroupListActivity is started only to give the adapter and the ListView a live Activity
		// as context.
		Activity screen = app.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
		TalkHistoryAdapter adapter = new TalkHistoryAdapter(screen, rows);
		ListView list = new ListView(screen);
		// A null convertView makes getView inflate a fresh row each time, so the two rows do not
		// share a view.
		TextView today = adapter.getView(0, null, list).findViewById(R.id.item_talk_history_time);
		// Today's row only has to start with 今天, leaving room for the time after it, while
		// yesterday's row must read exactly 昨天.
		assertTrue(today.getText().toString().startsWith("今天"));
		TextView yesterday = adapter.getView(1, null, list).findViewById(R.id.item_talk_history_time);
		assertEquals("昨天", yesterday.getText().toString());
	}

	/** A row that was loading a head picture, reused for a conversation without one, keeps the default avatar. */
	@Test
	public void aReusedRowWithoutHeadPictureKeepsTheDefaultAvatar() throws Exception {
		// A drawable from the project's own resources, addressed as a file URL, gives the image
		// loader a picture it can load without any network.
		String head = "file://" + new java.io.File("src/main/res/drawable/down.png").getAbsolutePath();
		java.util.List<com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity> rows = new java.util.ArrayList<com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity>();
		// Row 0 has that picture and row 1 has an empty head image.
		for (String pic : new String[] { head, "" }) {
			com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity row = new com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity();
			row.setName("李四");
			row.setType(TalkType.ALONE_TYPE);
			row.setHeadImg(pic);
			rows.add(row);
		}
		app.login();
		Activity screen = app.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
		TalkHistoryAdapter adapter = new TalkHistoryAdapter(screen, rows);
		ListView list = new ListView(screen);
		// Row 0's view is passed back as convertView for row 1, the reuse a scrolling ListView
		// does. Row 1 therefore binds into a view whose load of row 0's picture may still be under
		// way.
		android.view.View row = adapter.getView(1, adapter.getView(0, null, list), list);
		android.widget.ImageView avatar = row.findViewById(R.id.item_talk_history_head_img);
		// The drawable shown right after binding row 1 is kept as the default avatar to compare
		// against.
		android.graphics.drawable.Drawable defaultAvatar = avatar.getDrawable();
		// the same picture loaded into another view shows when the row's own load would have ended
		android.widget.ImageView probe = new android.widget.ImageView(screen);
		// A second ImageView loads the same file. Once it has a drawable, a load started for the
		// reused row would have finished as well.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(head, probe);
		assertTrue(app.waitFor(() -> probe.getDrawable() != null));
		int[] turns = { 0 };
		// The counter only turns the condition true on its sixth check, so this wait just spends a
		// few more turns for any late callback to land. Its result is ignored.
		app.waitFor(() -> ++turns[0] > 5);
		// Identity rather than equality is checked: the avatar must still be the very drawable
		// object seen before, so a late picture landing in the reused row fails the test.
		assertTrue(avatar.getDrawable() == defaultAvatar);
	}

	/** The user_data the contacts screen hands its check screen, with users 22 and 23 picked. */
	private static java.util.HashMap<String, Object> twoPicks() {
		// The picks are built in the order 22, then 23, each with an empty head_pic. The delete
		// test relies on this order when it removes child 0 and expects 23 to remain.
		java.util.ArrayList<java.util.HashMap<String, Object>> picks = new java.util.ArrayList<java.util.HashMap<String, Object>>();
		for (String id : new String[] { "22", "23" }) {
			java.util.HashMap<String, Object> user = new java.util.HashMap<String, Object>();
			user.put("user_id", id);
			user.put("head_pic", "");
			picks.add(user);
		}
		java.util.HashMap<String, Object> userData = new java.util.HashMap<String, Object>();
		userData.put("user_datas", picks);
		return userData;
	}
}
