package com.sellevik.commercialtravellerhelp.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.CreateGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.Lock.LockPatternView;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The personal centre, opened from the home screen's "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	/** The home screen on its "me" tab, then the entry of this id. */
	private Activity open(int entry) throws Exception {
		Activity home = app.start(app.login());
		app.click(home, R.id.re_sp);
		app.click(home, entry);
		return app.next(home);
	}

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
		app.click(change, R.id.btn_ok);
		assertEquals("请填写登录密码", ShadowToast.getTextOfLatestToast());
		app.type(change, R.id.new_pwd, "123456");
		app.type(change, R.id.conf_pwd, "123456");
		app.click(change, R.id.btn_ok);
		assertEquals("密码不可为纯数字/英文", ShadowToast.getTextOfLatestToast());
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
		assertEquals(LoginFristActivity.class.getName(), app.nextIntent(change).getComponent().getClassName());
		BackendServer.Request sent = app.request("phone/account/modify-password");
		assertEquals("xyz789", sent.fields.get("password"));
		assertEquals("xyz789", sent.fields.get("password_confirm"));
	}

	@Test
	public void gesturePasswordIsSetAfterTheAccountPasswordIsConfirmed() throws Exception {
		Activity security = open(R.id.ll_account_security);
		assertEquals(Accountsecurity_2Activity.class, security.getClass());
		assertTrue(app.texts(security).contains("未设置"));
		app.click(security, R.id.gester_pwd);
		Activity setpwd = app.next(security);
		assertEquals(SetpwdActivity.class, setpwd.getClass());
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.btn_sc).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		typeInDialog(ask, AppTestSupport.PASSWORD);
		ask.findViewById(R.id.btn_sc).performClick();
		assertTrue(app.waitFor(() -> !ask.isShowing()));
		assertEquals(AppTestSupport.PASSWORD, app.requests().get(app.requests().size() - 1).fields.get("password"));

		app.click(setpwd, R.id.btn_set_pwd);
		Activity create = app.next(setpwd);
		assertEquals(CreateGesturePasswordActivity.class, create.getClass());
		LockPatternView pad = create.findViewById(R.id.gesturepwd_create_lockview);
		draw(pad, 6, 7, 8, 5);
		draw(pad, 6, 7, 8, 5);
		app.deliverResult(create, setpwd);
		app.deliverResult(setpwd, security);
		assertTrue(app.texts(security).contains("已设置"));
		assertEquals("1", new SqliteDao(security).selectfirst(CtHelpApplication.getInstance().getUserInfo().getUser_id()));
	}

	/** Draws through the points (0..8, row by row) with one finger. */
	private void draw(LockPatternView view, int... points) {
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = cell * (points[i] % 3) + cell / 2, y = cell * (points[i] / 3) + cell / 2;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		app.waitFor(() -> true);
	}
}
