/*
 * Walks the personal centre's screens, from account info, password change, gesture password and
 * screen lock to the address book, a person's card, the chat cache, the about page and position
 * recording. Most tests start home on its me tab through open and follow taps from there. Effects
 * are checked in three places: the requests sent to the backend, the per-user gesture flag read
 * through SqliteDao, and values in SharedPreferencesManager. Some tests put state in place first
 * (a gesture flag, a cache file, chat records) that the screens then show or clear. draw feeds raw
 * touch events to the lock pattern view to enter a gesture.
 */
package com.sellevik.commercialtravellerhelp.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.CreateGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.Lock.LockPatternView;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.entity.TalkHistoryMsgEntity;
import com.sellevik.commercialtravellerhelp.entity.TalkMsgEntity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import backend.BackendServer;

import net.tsz.afinal.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The personal centre, opened from the home screen's "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

	/**
	 * A fresh support object per test, on the "start" data set whose account and contact data the
	 * assertions quote.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	/** The home screen on its "me" tab, then the entry of this id. */
	private Activity open(int entry) throws Exception {
		// Each call logs in again and starts a new home screen; the entry must be a view on the me
		// tab, since re_sp is clicked first.
		Activity home = app.start(app.login());
		app.click(home, R.id.re_sp);
		app.click(home, entry);
		// Returns whatever activity the entry launched, and callers assert its class.
		return app.next(home);
	}

	/**
	 * Sets the text of bq_text, the password box of these prompt dialogs, directly, because
	 * app.type is given activities rather than dialogs.
	 */
	private void typeInDialog(Dialog dialog, String text) {
		((TextView) dialog.findViewById(R.id.bq_text)).setText(text);
	}

	@Test
	public void personalInfoShowsTheAccountFromTheServer() throws Exception {
		Activity info = open(R.id.ll_user_info);
		assertEquals(PersonalCenterInfoActivity.class, info.getClass());
		assertTrue(app.waitForText(info, "wangxm@example.com"));
		assertTrue(app.texts(info).containsAll(Arrays.asList("浙江省杭州市", "医药代表", "36", "李建国", "0571-88886666")));
		assertEquals("2001", app.request("phone/account/detail").fields.get("target_role_id"));
		app.click(info, R.id.change_pwd);
		assertEquals(ChangePwdActivity.class, app.next(info).getClass());
	}

	@Test
	public void changedPasswordFollowsTheRulesAndSendsTheNewOne() throws Exception {
		Activity info = open(R.id.ll_user_info);
		app.click(info, R.id.change_pwd);
		Activity change = app.next(info);
		// Each attempt below is built to trip a single rule, so its toast shows which check ran:
		// empty, digits only, same as the current password, then a mismatched confirmation.
		app.click(change, R.id.btn_ok);
		assertEquals("请填写登录密码", ShadowToast.getTextOfLatestToast());
		app.type(change, R.id.new_pwd, "123456");
		app.type(change, R.id.conf_pwd, "123456");
		app.click(change, R.id.btn_ok);
		assertEquals("密码不可为纯数字/英文", ShadowToast.getTextOfLatestToast());
		// PASSWORD is also what the account prompts accept, so reusing it trips the same-as-old
		// rule.
		app.type(change, R.id.new_pwd, AppTestSupport.PASSWORD);
		app.type(change, R.id.conf_pwd, AppTestSupport.PASSWORD);
		app.click(change, R.id.btn_ok);
		assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
		app.type(change, R.id.new_pwd, "xyz789");
		app.type(change, R.id.conf_pwd, "xyz788");
		app.click(change, R.id.btn_ok);
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		app.type(change, R.id.conf_pwd, "xyz789");
		app.click(change, R.id.btn_ok);
		// A successful change sends the user to the first login screen; nextIntent reads the
		// intent that was started.
		assertEquals(LoginFristActivity.class.getName(), app.nextIntent(change).getComponent().getClassName());
		BackendServer.Request sent = app.request("phone/account/modify-password");
		// Both password and password_confirm carry the new value.
		assertEquals("xyz789", sent.fields.get("password"));
		assertEquals("xyz789", sent.fields.get("password_confirm"));
	}

	@Test
	public void gesturePasswordIsSetAfterTheAccountPasswordIsConfirmed() throws Exception {
		Activity security = open(R.id.ll_account_security);
		assertEquals(Accountsecurity_2Activity.class, security.getClass());
		// On first open the security screen shows the gesture password as not set.
		assertTrue(app.texts(security).contains("未设置"));
		app.click(security, R.id.gester_pwd);
		Activity setpwd = app.next(security);
		assertEquals(SetpwdActivity.class, setpwd.getClass());
		// SetpwdActivity opens with a dialog asking for the account password, which has to be
		// confirmed before the gesture can be set.
		Dialog ask = ShadowDialog.getLatestDialog();
		// Submitting the empty box shows the enter-password toast, and the dialog stays open.
		ask.findViewById(R.id.btn_sc).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		typeInDialog(ask, AppTestSupport.PASSWORD);
		ask.findViewById(R.id.btn_sc).performClick();
		// The dialog closes once the check is done, and the last recorded request carries the
		// typed password.
		assertTrue(app.waitFor(() -> !ask.isShowing()));
		List<BackendServer.Request> sent = app.requests();
		assertEquals(AppTestSupport.PASSWORD, sent.get(sent.size() - 1).fields.get("password"));

		// With the password accepted, btn_set_pwd opens the gesture pad.
		app.click(setpwd, R.id.btn_set_pwd);
		Activity create = app.next(setpwd);
		assertEquals(CreateGesturePasswordActivity.class, create.getClass());
		LockPatternView pad = create.findViewById(R.id.gesturepwd_create_lockview);
		// The same pattern is drawn twice, once to enter it and once to confirm it: points 6, 7
		// and 8 are the bottom row from left to right, then 5 is the middle of the right column.
		draw(pad, 6, 7, 8, 5);
		draw(pad, 6, 7, 8, 5);
		// Results go back one screen at a time, pad to SetpwdActivity, then SetpwdActivity to the
		// security screen, which then shows the gesture as set.
		app.deliverResult(create, setpwd);
		app.deliverResult(setpwd, security);
		assertTrue(app.texts(security).contains("已设置"));
		// selectfirst reads this user's gesture flag, where "1" means a gesture is stored.
		assertEquals("1", new SqliteDao(security).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()));
	}

	@Test
	public void gesturePasswordAndScreenLockAreSwitchedOffWithTheAccountPassword() throws Exception {
		Activity home = app.start(app.login());
		String user = CtHelpApplication.getInstance().getUserInfo().getUser_id();
		// Stores the flag "1" for this user before the security screen opens, so gester_pwd leads
		// to AccountsecurityActivity instead of SetpwdActivity.
		new SqliteDao(home).updatafrist(user, "1", "3698");
		app.click(home, R.id.re_sp);
		app.click(home, R.id.ll_account_security);
		Activity security = app.next(home);
		app.click(security, R.id.gester_pwd);
		Activity gesture = app.next(security);
		assertEquals(AccountsecurityActivity.class, gesture.getClass());
		assertTrue(app.texts(gesture).containsAll(Arrays.asList("已设置", "修改手势密码")));
		// Switching cb_box off asks for the account password; once it is confirmed the screen
		// finishes and the flag drops to "0".
		app.click(gesture, R.id.cb_box);
		Dialog ask = ShadowDialog.getLatestDialog();
		typeInDialog(ask, AppTestSupport.PASSWORD);
		ask.findViewById(R.id.btn_sc).performClick();
		assertTrue(app.waitFor(gesture::isFinishing));
		assertEquals("0", new SqliteDao(security).selectfirst(user));

		// cb_open is the screen-lock switch on the security screen, still open under the finished
		// gesture screen; it also needs the password before is_close_gesture becomes 1.
		app.click(security, R.id.cb_open);
		Dialog lock = ShadowDialog.getLatestDialog();
		typeInDialog(lock, AppTestSupport.PASSWORD);
		lock.findViewById(R.id.btn_sc).performClick();
		assertTrue(app.waitFor(() -> SharedPreferencesManager.getInstance(security).getInt("is_close_gesture") == 1));
	}

	@Test
	public void addressBookListsContactsAndOpensAPersonsCard() throws Exception {
		Activity book = open(R.id.ll_address_book);
		assertEquals(AddressBookActivity.class, book.getClass());
		assertTrue(app.waitForText(book, "13900001111"));
		assertTrue(app.texts(book).containsAll(Arrays.asList("李建国", "地区经理", "浙江省", "王晓明")));
		ListView list = book.findViewById(R.id.listview);
		// Tapping ll_hava_xiaji on row 0 sends account/contact again, for target_role_id 2000, and
		// the list then shows the contacts heading.
		list.getChildAt(0).findViewById(R.id.ll_hava_xiaji).performClick();
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("account/contact")
				&& "2000".equals(r.fields.get("target_role_id")))));
		assertTrue(app.texts(book).contains("联系人"));
		// Row 1's ll_item_per opens that person's card.
		list.getChildAt(1).findViewById(R.id.ll_item_per).performClick();
		Activity card = app.next(book);
		assertEquals(AddressBookPersonInfoActivity.class, card.getClass());
		assertTrue(app.waitForText(card, "wangxm@example.com"));
		assertTrue(app.texts(card).containsAll(Arrays.asList("王晓明  医药代表", "0571-88886666", "86")));
		BackendServer.Request detail = app.request("phone/account/detail");
		assertEquals("2001", detail.fields.get("target_role_id"));
		// The card sends display "2" together with target_role_id 2001 in its detail request.
		assertEquals("2", detail.fields.get("display"));
	}

	@Test
	public void contactSearchShowsTheMatchesOrNoData() throws Exception {
		Activity book = open(R.id.ll_address_book);
		assertTrue(app.waitForText(book, "13900001111"));
		app.type(book, R.id.search_content, "张敏");
		app.click(book, R.id.btn_search);
		assertEquals("张敏", app.request("account/contact-search").fields.get("search_text"));
		assertTrue(app.waitForText(book, "13700002222"));
		// answer swaps in an empty contactSearchList for the next search, so the screen shows its
		// no-data text.
		app.answer("src/phone/account/contact-search", "{\"status\":0,\"msg\":\"\",\"data\":{\"contactSearchList\":[]}}");
		app.type(book, R.id.search_content, "无此人");
		app.click(book, R.id.btn_search);
		assertTrue(app.waitForText(book, "暂无数据"));
	}

	@Test
	public void ownCardIsEditedAndShowsTheDiligenceScore() throws Exception {
		Activity book = open(R.id.ll_address_book);
		// waitForText's result is not asserted here; the call only lets the list load before row 1
		// is tapped.
		app.waitForText(book, "王晓明");
		((ListView) book.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.ll_item_per).performClick();
		Activity card = app.next(book);
		app.waitForText(card, "wangxm@example.com");
		app.click(card, R.id.btn_ok);
		Activity edit = app.next(card);
		assertEquals(PersonInfoEditActivity.class, edit.getClass());
		assertTrue(app.texts(edit).containsAll(Arrays.asList("王晓明", "HX0031", "1988-6-18", "负责西湖区")));
		app.type(edit, R.id.tv_email, "wxm@example.com");
		app.click(edit, R.id.btn_ok);
		BackendServer.Request saved = app.request("phone/account/edit-base");
		assertEquals("wxm@example.com", saved.fields.get("email"));
		// Fields left untouched are sent as well: account id 1001 and gender 1 come from the
		// prefilled form.
		assertEquals("1001", saved.fields.get("target_account_id"));
		assertEquals("1", saved.fields.get("gender"));
		// Saving finishes the edit screen, and the card beneath it is used next for the score
		// entry.
		assertTrue(app.waitFor(edit::isFinishing));

		// rl_code opens the diligence score screen, which lists the score and its entries with
		// signed points.
		app.click(card, R.id.rl_code);
		Activity score = app.next(card);
		assertEquals(PersonInfoCodeActivity.class, score.getClass());
		assertTrue(app.waitForText(score, "完成医院拜访：杭州市第一人民医院"));
		assertTrue(app.texts(score).containsAll(Arrays.asList("86", "+2", "-1", "2024-05-07")));
	}

	@Test
	public void clearingTheChatCacheDeletesItsFilesAndRecords() throws Exception {
		// The file is written before the screen opens, so the first size reading includes it: 1024
		// * 1024 bytes is 1 MiB, shown as 1.00MB.
		File cached = new File(Tools.getCachePath("chat", "imgCache"), "photo.jpg");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[1024 * 1024]);
		Activity clear = open(R.id.ll_clear_cache);
		// The chat database is named after the user id; the same name is passed to FinalDb.create
		// here and to openOrCreateDatabase further down.
		String chats = CtHelpApplication.getInstance().getUserInfo().getUser_id();
		TalkHistoryMsgEntity talk = new TalkHistoryMsgEntity();
		talk.setName("李四");
		talk.setNewMsg("明天见");
		FinalDb.create(clear, chats, false, 2, null).save(talk);
		FinalDb.create(clear, chats, false, 2, null).save(new TalkMsgEntity());
		assertTrue(app.waitForText(clear, "已占空间1.00MB"));
		app.click(clear, R.id.ll_clear_chat_cache);
		// Confirming the dialog deletes the cached file and empties both chat tables.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertTrue(app.waitForText(clear, "已占空间0.00MB"));
		assertFalse(cached.exists());
		SQLiteDatabase db = clear.openOrCreateDatabase(chats, 0, null);
		// Tables are looked up by the entity's full class name with dots turned into underscores,
		// so a.b.TalkMsgEntity becomes a_b_TalkMsgEntity.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, TalkHistoryMsgEntity.class.getName().replace('.', '_')));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, TalkMsgEntity.class.getName().replace('.', '_')));
	}

	@Test
	public void aboutShowsTheAppsPage() throws Exception {
		Activity about = open(R.id.ll_about);
		assertTrue(app.texts(about).contains("关于我们"));
		WebView page = about.findViewById(R.id.webView1);
		// Only the end of the URL is compared, so the host part of the loaded page does not
		// matter.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/app_index/about_p2p.html"));
	}

	@Test
	public void positionRecordingIsSwitchedAndItsIntervalKept() throws Exception {
		Activity record = open(R.id.ll_record);
		// The 10-minute option is the one checked when the screen first opens.
		assertTrue(((RadioButton) record.findViewById(R.id.rd_10)).isChecked());
		app.click(record, R.id.rd_30);
		// The chosen interval is saved at once as record_time 30.
		assertEquals(30, SharedPreferencesManager.getInstance(record).getInt("record_time"));
		app.click(record, R.id.sw_top);
		// sw_top switches recording off (record_on_off 0), after which the every-30-minutes line
		// is no longer shown.
		assertEquals(0, SharedPreferencesManager.getInstance(record).getInt("record_on_off"));
		assertFalse(app.texts(record).contains("每30分钟"));
	}

	/** Draws through the points (0..8, row by row) with one finger. */
	private void draw(LockPatternView view, int... points) {
		// The pad is treated as a 3x3 grid sized by its shorter side, so a 300x300 view has
		// 100-pixel cells.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// Each point is aimed at its cell's centre, with column = point % 3 and row = point /
			// 3; with 100-pixel cells, point 5 lands at (250, 150).
			float x = cell * (points[i] % 3) + cell / 2, y = cell * (points[i] / 3) + cell / 2;
			// The first point is a press and the rest are moves, all with the same timestamp, so
			// the view sees one continuous stroke.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting the finger ends the stroke.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		app.waitFor(() -> true);
	}
}
