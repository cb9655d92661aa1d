package com.sellevik.commercialtravellerhelp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;


import com.sellevik.commercialtravellerhelp.activity.Lock.CreateGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.activity.login.LoginFristActivity;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.BackendServer;

/**
 * Test support for the app's screens under Robolectric (JUnit 4; the app is the manifest's CtHelpApplication).
 * Use it as a rule in a RobolectricTestRunner test:
 *
 *     @Rule public AppTestSupport app = new AppTestSupport("visit");
 *     ...  Activity home = app.start(app.login());
 *
 * Data: before each test the backend stand-in (backend.BackendServer) is started on 127.0.0.1:80 and :8080
 * (R.string.baseurl, BASE_HOSPURL) over one temporary folder, made by copying src/test/resources/backend/common/
 * (the enterprise and login answers every part shares) and then the part's src/test/resources/backend/NAME/
 * over it: a part's file replaces the common file of the same path. Request /src/phone/x/y is answered with
 * DATA/src/phone/x/y.json, 404 where there is none. Port 80 needs Maven run in its own network namespace.
 * Before each test external storage is mounted, as on a phone, every permission the manifest asks for is
 * granted, and screens that the app's start-up asked for without them are dropped. After it the stand-in stops and the app's process-wide preferences singleton
 * (SharedPreferencesManager) is dropped, so that the next test's app opens its own.
 *
 * login() signs in as a user does: the enterprise saved as ConfirmEnterpriseNameActivity saves it (from the
 * data's company/detail answer), then LoginFristActivity with PHONE and PASSWORD and its login button; the
 * first login's gesture screen is skipped with its own button. It returns the intent of the home screen that
 * login then started (start it to open home). waitFor() runs the main looper, and its clock, while FastHttp's
 * worker threads answer. click() and clickItem() drop the app's double-click guard first (a user's taps are
 * seconds apart). answer() changes an answer of the stand-in during a test (error paths).
 */
public class AppTestSupport extends ExternalResource {

	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "abc123";
	public static final File BACKEND = new File("src/test/resources/backend");
	/**
	 * This caps waitFor, which then returns false rather than failing.
	 */
	private static final long TIMEOUT_MS = 15000;

	private final File[] layers;
	private final List<BackendServer> servers = new ArrayList<BackendServer>();
	private final List<Activity> started = new ArrayList<Activity>();
	/**
	 * The counter is static, so pictures keep their order across all tests of one run: 001-, 002-,
	 * and so on.
	 */
	private static int shots;
	private File data;

	/** The shared login answers with the part's folder src/test/resources/backend/NAME over them. */
	public AppTestSupport(String name) {
		this(new File(BACKEND, "common"), new File(BACKEND, name));
	}

	/** These data folders, each copied over the one before. */
	public AppTestSupport(File... layers) {
		this.layers = layers;
	}

	@Override
	protected void before() throws Exception {
		// A new folder for each test means answer() changes never reach the next test.
		data = Files.createTempDirectory("backend").toFile();
		// Order matters: a later layer's file replaces an earlier one at the same path.
		for (File layer : layers) {
			copy(layer.toPath(), data.toPath());
		}
		// Both servers serve the same folder, so answer() changes reach either port.
		for (int port : new int[] { 80, 8080 }) {
			BackendServer server = new BackendServer(data, port);
			server.start();
			servers.add(server);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// getNextStartedActivity removes each intent. Draining them here keeps nextIntent from
		// returning a start-up screen.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// screens the app's start-up asked for before storage and permissions were there
		}
	}

	@Override
	protected void after() {
		// Pictures are taken before the servers stop, while the screens still show what the test
		// left.
		if (System.getProperty("shots") != null) {
			for (Activity activity : started) {
				shot(activity);
			}
		}
		for (BackendServer server : servers) {
			server.stop();
		}
		// With the static field null, the next getInstance builds a new manager for the next
		// test's app.
		ReflectionHelpers.setStaticField(SharedPreferencesManager.class, "spm", null);
		// the app's process-wide view helper keeps what one test's screens set in it (a new process would not)
		ReflectionHelpers.setStaticField(InvestmentViewTools.class, "instance", null);
	}

	/** With -Dshots (and -Drobolectric.graphicsMode=NATIVE): a picture of each screen as the test left it, in target/shots/. */
	private static void shot(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which a never-laid-out window has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// This gives names such as target/shots/007-LoginFristActivity.png.
		File png = new File(String.format("target/shots/%03d-%s.png", ++shots, activity.getClass().getSimpleName()));
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		// A missing layer folder is skipped, so a part need not have data of its own.
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
			// walk visits a folder before its contents, so target folders exist before files are
			// copied into them.
			for (Path f : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
				} else {
					Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** The login screen, with the enterprise saved as ConfirmEnterpriseNameActivity saves it. */
	public Activity loginScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(app);
		// Only fills when nothing is saved, so a test can save another enterprise before calling
		// this. The detail file must have data.companyRow with company_id, code, name and
		// logo_path, or JSONObject throws.
		if (prefs.get("enterprise_id_1") == null) {
			String detail = new String(Files.readAllBytes(new File(data, "src/phone/company/detail.json").toPath()),
					StandardCharsets.UTF_8);
			JSONObject row = new JSONObject(detail).getJSONObject("data").getJSONObject("companyRow");
			prefs.save("enterprise_id_1", row.getString("company_id"));
			prefs.save("enterprise_code", row.getString("code"));
			prefs.save("enterprise_name", row.getString("name"));
			prefs.save("enterprise_logo", row.getString("logo_path"));
		}
		return start(new Intent(app, LoginFristActivity.class));
	}

	/** Signs in through the login screen (see the class comment); returns the home screen's intent. */
	public Intent login() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.phone, PHONE);
		type(login, R.id.pwd, PASSWORD);
		click(login, R.id.btn_login);
		Intent next = nextIntent(login);
		// The gesture screen comes only on a first login, so the next screen is checked by class
		// name.
		if (next.getComponent().getClassName().equals(CreateGesturePasswordActivity.class.getName())) {
			Activity gesture = start(next);
			click(gesture, R.id.btn_ok);
			next = nextIntent(gesture);
		}
		return next;
	}

	/** Makes the stand-in answer the path (e.g. "src/phone/login/check-login") with this JSON from now on. */
	public void answer(String path, String json) throws IOException {
		// path has no leading slash and no ".json". The server reads the file at request time, so
		// later requests get the new answer.
		File file = new File(data, path + ".json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds the screen the intent names (create, start, resume, visible) and runs the main looper. The device
	 * then lists the app's task with this screen on top (ActivityManager.getRunningTasks), as a phone does.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The cast is unchecked: a T that does not match the intent fails with ClassCastException
		// at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		started.add(activity);
		if (activity instanceof HomePage2Activity) {
			// home asks the server's years in the background; a user's next screens find them loaded
			waitFor(() -> CtHelpApplication.getInstance().getYears() != null);
		}
		// The task list is replaced on every start, so only the latest screen is on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Waits for the next screen the activity starts (startActivity or startActivityForResult). */
	public Intent nextIntent(Activity from) {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent. Each intent is taken once, so a second call
		// waits for a new start.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		// Fails only after waitFor's full timeout.
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next[0]);
		return next[0];
	}

	/** Starts the next screen the activity starts. */
	public <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		return start(nextIntent(from));
	}

	/** Hands the result the finished screen set (setResult) to the screen that started it for a result. */
	public void deliverResult(Activity from, Activity to) {
		// from.getIntent() is the intent that started it, which receiveResult matches to the
		// request code. Results never reach the starter without this call.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (advancing its clock) while other threads work, until the condition or the timeout. */
	public boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			// idleFor advances the looper clock 100 ms each round, so delayed posts run. The sleep
			// lets worker threads move.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits until the screen shows the text (contained in one of its visible texts). */
	public boolean waitForText(Activity activity, String text) {
		return waitFor(() -> texts(activity).stream().anyMatch(t -> t.contains(text)));
	}

	/** The texts of the screen's visible TextViews (buttons and edit boxes too), top to bottom. */
	public List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is not visible, so hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out of the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Clicks the screen's view of this id, as a user taps it. */
	public void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		click(view);
	}

	/** Clicks the view (one in a dialog, or in one fragment of several with the same ids), as a user taps it. */
	public void click(View view) {
		// Zeroing lastClickTime makes Utility's double-click guard take every call as a first tap.
		ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", 0L);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row at this position of a list or grid, as a user taps it. */
	public void clickItem(AdapterView<?> list, int position) {
		ReflectionHelpers.setStaticField(Utility.class, "lastClickTime", 0L);
		// getChildAt takes the index among visible rows, so position must be on screen or the row
		// view passed is null.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Enters the text in the screen's text box of this id. */
	public void type(Activity activity, int id, String text) {
		TextView box = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), box);
		// setText fires the box's TextWatchers but no key events.
		box.setText(text);
	}

	/** Every request the stand-in received, on both ports. */
	public List<BackendServer.Request> requests() {
		List<BackendServer.Request> all = new ArrayList<BackendServer.Request>();
		for (BackendServer server : servers) {
			all.addAll(server.requests());
		}
		return all;
	}

	/** Waits for a request whose path ends with pathEnd (e.g. "phone/login/check-login"); the latest, or null. */
	public BackendServer.Request request(String pathEnd) {
		BackendServer.Request[] found = new BackendServer.Request[1];
		// Later matches overwrite, so the last one wins, with the :8080 server's requests after
		// :80's. Returns null after the timeout.
		waitFor(() -> {
			for (BackendServer.Request r : requests()) {
				if (r.path.endsWith(pathEnd)) {
					found[0] = r;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
