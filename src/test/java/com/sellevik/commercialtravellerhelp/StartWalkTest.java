/*
 * Walks the app as a user does, from GuidActivity through the guide, enterprise number, enterprise
 * confirmation, login and gesture screens to HomePage2Activity. Then it taps every function of the
 * home grid, and a function with sub-functions leads into the grid of the dialog it opens. show()
 * is called for each screen reached: it runs the looper for a second, adds the screen's visible
 * texts to walk and draws the screen to a PNG. walk is printed after the test. A screen that
 * throws when started is recorded in failed instead of ending the walk, and the test fails at the
 * end with that whole list.
 */
package com.sellevik.commercialtravellerhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.sellevik.commercialtravellerhelp.activity.enterprise.ConfirmEnterpriseNameActivity;
import com.sellevik.commercialtravellerhelp.activity.enterprise.SelectEnterpriseNumberActivity;
import com.sellevik.commercialtravellerhelp.activity.login.GuidActivity;
import com.sellevik.commercialtravellerhelp.activity.login.GuideAct;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.entity.HomeFun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=StartWalkTest): the app from its launcher to the home screen
 * as a user goes, against the stand-in answering from stubs/backend-data/. It prints the visible texts of each
 * screen it reaches (together, after the walk) and saves a picture of each under target/start-walk/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartWalkTest {

	/**
	 * The layers are copied in order, so a later folder's file replaces an earlier one's file of
	 * the same path.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport(walkData());

	/** The parts' test answers, so that the functions' screens show data, with the stand-in's own sample data over them. */
	private static File[] walkData() {
		List<File> layers = new ArrayList<File>();
		// common comes first so that every part can replace its shared answers.
		for (String part : new String[] {"common", "start", "visit", "pharmacy", "investment", "hospital", "terminal",
				"business", "work", "statistics", "action", "study", "screening", "map"}) {
			layers.add(new File(AppTestSupport.BACKEND, part));
		}
		// stubs/backend-data comes last, so its files win over those of every part.
		layers.add(new File("stubs/backend-data"));
		return layers.toArray(new File[0]);
	}

	/**
	 * Counts the screens shown across the whole walk, so names and pictures sort in walk order,
	 * e.g. 01-GuidActivity, 02-GuideAct.
	 */
	private int screens;
	private final StringBuilder walk = new StringBuilder();

	/** The screens' texts, printed together after the walk (the app prints its own traces while it runs). */
	@After
	public void printWalk() {
		System.out.println(walk);
	}

	@Test
	public void launcherLeadsThroughGuideEnterpriseAndLoginToHome() throws Exception {
		Activity guid = app.start(new Intent(RuntimeEnvironment.getApplication(), GuidActivity.class));
		show(guid);
		Activity guide = app.next(guid);
		assertEquals(GuideAct.class, guide.getClass());
		((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2);
		show(guide);
		app.click(guide, R.id.btn_enter);

		Activity select = app.next(guide);
		assertEquals(SelectEnterpriseNumberActivity.class, select.getClass());
		app.type(select, R.id.ac_enterprise_register_enterprise_number, "hx001");
		show(select);
		app.click(select, R.id.ac_enterprise_register_btn_select);
		Activity confirm = app.next(select);
		assertEquals(ConfirmEnterpriseNameActivity.class, confirm.getClass());
		show(confirm);
		app.click(confirm, R.id.ac_enterprise_confirm_name_ok);
		// The confirmation screen sets a result when OK is tapped; handing it to the select screen
		// is what makes that screen start login.
		app.deliverResult(confirm, select);

		Activity login = app.next(select);
		assertEquals(LoginFristActivity.class, login.getClass());
		app.type(login, R.id.phone, AppTestSupport.PHONE);
		app.type(login, R.id.pwd, AppTestSupport.PASSWORD);
		show(login);
		app.click(login, R.id.btn_login);
		// Unlike AppTestSupport.login(), this does not check which screen comes next; the walk
		// expects the first login to open the gesture screen.
		Activity gesture = app.next(login);
		show(gesture);
		app.click(gesture, R.id.btn_ok);

		Activity home = app.next(gesture);
		assertEquals(HomePage2Activity.class, home.getClass());
		// The returned request is not used; the call only waits, for up to the 15-second timeout,
		// until home has sent this request.
		app.request("phone/account/red-dot");
		show(home);
		assertTrue(app.texts(home).containsAll(Arrays.asList("医院", "药店", "商业", "日程", "工作任务")));
		List<String> failed = new ArrayList<String>();
		walkFunctions(home, (GridView) home.findViewById(R.id.bk_gridview), failed);
		// Comparing against the empty string makes a failure print every failed function, one per
		// line.
		assertEquals("", String.join("\n", failed));
	}

	/** Taps each function of the grid: a group's sub-function menu is walked in turn, any other screen opened. */
	private void walkFunctions(Activity home, GridView grid, List<String> failed) throws Exception {
		// Also called for a dialog's sub-function grid, so nested groups are walked depth first
		// with the same failed list.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			HomeFun function = (HomeFun) grid.getAdapter().getItem(i);
			app.clickItem(grid, i);
			List<HomeFun> subFunctions = function.getSubFuns();
			if (subFunctions != null && !subFunctions.isEmpty()) {
				// The latest dialog is taken to be the menu the tap just opened.
				Dialog menu = ShadowDialog.getLatestDialog();
				walkFunctions(home, (GridView) menu.findViewById(R.id.work_week_gridview), failed);
				// The menu is dismissed before the next item, so the next function's dialog
				// becomes the latest one.
				menu.dismiss();
				continue;
			}
			Intent intent = shadowOf(home).getNextStartedActivity();
			// A tap that started nothing, or started an intent with no component, is skipped
			// without a picture.
			if (intent == null || intent.getComponent() == null) {
				continue;
			}
			try {
				Activity screen = app.start(intent);
				show(screen, function.getFun_name());
				// The screen is finished so it does not stay as a started activity while the next
				// functions are opened.
				screen.finish();
			} catch (Throwable e) {
				// The first stack frame in the app's own package is reported, as it points into
				// app code rather than the framework; it is null if there is none.
				StackTraceElement at = Arrays.stream(e.getStackTrace()).filter(f -> f.getClassName().startsWith("com.sellevik"))
						.findFirst().orElse(null);
				failed.add(function.getFun_name() + " (" + intent.getComponent().getShortClassName() + "): " + e + " at " + at);
			}
			// Every intent still queued on home is dropped, so the next function's tap is not
			// mistaken for one of them.
			while (shadowOf(home).getNextStartedActivity() != null) {
				// screens that the opened one started itself are not walked
			}
		}
	}

	/** Prints the screen's visible texts and saves its picture. */
	private void show(Activity screen) throws Exception {
		show(screen, "");
	}

	private void show(Activity screen, String function) throws Exception {
		// Waits one second of wall time while waitFor keeps running the looper; waitFor's result
		// is ignored because the condition becomes true long before its timeout.
		long settled = System.currentTimeMillis() + 1000;
		app.waitFor(() -> System.currentTimeMillis() > settled);
		// With screens at 7 and GuideAct as the screen, the name becomes 08-GuideAct.
		String name = String.format("%02d-%s", ++screens, screen.getClass().getSimpleName());
		walk.append("== ").append(name).append(' ').append(function).append(" ==\n");
		for (String text : app.texts(screen)) {
			// Line breaks inside a text are replaced so that each text stays on one line of the
			// printout.
			walk.append("   ").append(text.replace("\n", " / ")).append('\n');
		}
		View decor = screen.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a width or height of zero, so an unmeasured decor view still
		// yields a 1x1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start-walk/" + name + ".png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
