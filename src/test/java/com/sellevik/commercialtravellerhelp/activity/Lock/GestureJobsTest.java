/*
 * Tests the unlock pattern by drawing on a 3×3 pad with synthetic touch events. The first test
 * signs in on the login screen and sets a pattern: a short one is refused, a first good one asks
 * for a redraw, a different one is flagged and the same one opens home. It then unlocks a fresh
 * start, first with a wrong pattern, then the right one. The second test runs the reset screen
 * through a reset, a mismatch and a match, and reads the saved flag from SQLite.
 */
package com.sellevik.commercialtravellerhelp.activity.Lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gesture password: set at the first login, then used to unlock the next start. */
@RunWith(RobolectricTestRunner.class)
public class GestureJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	/** Draws through the points (0..8, row by row) with one finger. */
	private void draw(LockPatternView view, int... points) {
		// Cells are square, sized on the shorter side; for a 300×360 view the cell is 100, so
		// point 5 (column 2, row 1) is touched at (250, 150).
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = cell * (points[i] % 3) + cell / 2, y = cell * (points[i] / 3) + cell / 2;
			// Every event shares the same down and event time t: the first is a press and the rest
			// are moves, so the points form one stroke.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == points.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Waits with a condition that is already true, so each stroke ends with the rule's wait
		// before the screen text is read.
		app.waitFor(() -> true);
	}

	@Test
	public void gestureSetAtFirstLoginUnlocksTheNextStart() throws Exception {
		Activity login = app.loginScreen();
		app.type(login, R.id.phone, AppTestSupport.PHONE);
		app.type(login, R.id.pwd, AppTestSupport.PASSWORD);
		app.click(login, R.id.btn_login);
		Activity create = app.next(login);
		assertEquals(CreateGesturePasswordActivity.class, create.getClass());
		LockPatternView pad = create.findViewById(R.id.gesturepwd_create_lockview);
		// Three points, one fewer than the four the screen's message asks for.
		draw(pad, 0, 1, 2);
		assertTrue(app.texts(create).contains("密码太短，请连接至少4个点"));
		draw(pad, 0, 1, 2, 5);
		assertTrue(app.texts(create).contains("再次绘制解锁图案"));
		// Matches the first pattern except its last point, so it counts as a different pattern.
		draw(pad, 0, 1, 2, 4);
		assertTrue(app.texts(create).contains("与上一次绘制不一致，请重新绘制"));
		draw(pad, 0, 1, 2, 5);
		assertEquals(HomePage2Activity.class.getName(), app.nextIntent(create).getComponent().getClassName());

		// A new start of the unlock screen in the same test; the greeting shows that the signed-in
		// user is still known.
		Activity unlock = app.start(new Intent(RuntimeEnvironment.getApplication(), UnlockGesturePasswordActivity.class));
		assertTrue(app.texts(unlock).contains("欢迎您,王晓明先生"));
		pad = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
		draw(pad, 0, 3, 6, 7);
		// The count in the message drops with each wrong pattern.
		assertTrue(app.texts(unlock).contains("密码错误，还可以再输入4次"));
		draw(pad, 0, 1, 2, 5);
		assertEquals(HomePage2Activity.class.getName(), app.nextIntent(unlock).getComponent().getClassName());
		// Two sign-ins with the password: the typed login and the one the unlock sends.
		assertEquals(2, app.requests().stream().filter(r -> r.path.endsWith("check-login")
				&& AppTestSupport.PASSWORD.equals(r.fields.get("password"))).count());
	}

	/** Resetting the gesture (SetGesterPwdActivity): too short, redrawn, mismatched, then matched: saved, and home opens. */
	@Test
	public void resetGestureIsDrawnTwiceThenSaved() throws Exception {
		app.start(app.login());
		Activity set = app.start(new Intent(RuntimeEnvironment.getApplication(),
				com.sellevik.commercialtravellerhelp.activity.login.SetGesterPwdActivity.class).putExtra("isczss", true));
		assertTrue(app.texts(set).contains("跳过"));
		LockPatternView pad = set.findViewById(R.id.gv);
		draw(pad, 0, 1, 2);
		assertTrue(app.texts(set).contains("密码太短，请链接至少4个点"));
		draw(pad, 0, 1, 2, 5);
		assertTrue(app.texts(set).contains("再次绘制解锁图案"));
		// Reset drops the first pattern and brings back the first prompt, so the next pattern
		// drawn starts over.
		app.click(set, R.id.tv_reset);
		assertTrue(app.texts(set).contains("绘制解锁图案"));
		draw(pad, 0, 3, 6, 7);
		draw(pad, 0, 1, 2, 5);
		assertTrue(app.texts(set).contains("与上一次绘制不一致，请重新绘制"));
		draw(pad, 0, 3, 6, 7);
		assertEquals(HomePage2Activity.class.getName(), app.nextIntent(set).getComponent().getClassName());
		assertTrue(set.isFinishing());
		com.sellevik.commercialtravellerhelp.sqlite.SqliteDao dao = new com.sellevik.commercialtravellerhelp.sqlite.SqliteDao(set);
		// The saved flag is read back from SQLite by the signed-in user's id.
		assertEquals("1", dao.selectfirst(com.sellevik.commercialtravellerhelp.CtHelpApplication.getInstance().getUserInfo().getUser_id()));
	}
}
