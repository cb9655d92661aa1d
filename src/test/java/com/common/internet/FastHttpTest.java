/*
 * Robolectric tests that run FastHttp against a local BackendServer rooted in a temporary folder
 * and check both what the server received and what reached the callback. Each test starts a fresh
 * server, sends one or two requests, then calls Recorder.await to run the paused main looper until
 * callBack arrives. The assertions pin the fields sent, the response status and body, the thread
 * the callback ran on, and the order of codes passed to stop.
 */
package com.common.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastHttpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BackendServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// The login requests expect this file's exact text back as the body.
		File login = new File(tmp.getRoot(), "src/phone/login/check-login.json");
		login.getParentFile().mkdirs();
		Files.write(login.toPath(), "{\"status\":0,\"msg\":\"登录成功\"}".getBytes(StandardCharsets.UTF_8));
		// Built with 0 as the port; the port in use is read back from server.port() for base.
		server = new BackendServer(tmp.getRoot(), 0);
		server.start();
		base = "http://127.0.0.1:" + server.port();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Records what reaches the callback and waits for callBack, running the paused main looper. */
	static class Recorder implements AjaxCallBack {
		/**
		 * Every code passed to stop, in call order.
		 */
		final List<Integer> stops = new ArrayList<Integer>();
		ResponseEntity result;
		boolean onMainThread;

		public boolean stop(int code) {
			stops.add(code);
			return false;
		}

		public void callBack(ResponseEntity r) {
			// Recorded at delivery so a test can assert the callback ran on the main looper.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			result = r;
		}

		Recorder await() throws InterruptedException {
			// Up to 1000 rounds of 10ms, about 10 seconds; each round drains the tasks queued on
			// the paused main looper.
			for (int i = 0; i < 1000 && result == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			return this;
		}
	}

	@Test
	public void ajaxPostsFieldsAndAnswersOnTheMainThread() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", "张三");
		// A key with a pipe and a comma-separated value, checking both reach the server unchanged.
		params.put("dot|month", "2024-01,2024-02");
		Recorder r = new Recorder();
		FastHttp.ajax(base + "/src/phone/login/check-login", params, r);
		r.await();

		assertEquals("/src/phone/login/check-login", server.requests().get(0).path);
		// Map equals ignores order, so only keys and values are compared.
		assertEquals(params, server.requests().get(0).fields);
		assertEquals(0, r.result.getStatus());
		assertEquals("{\"status\":0,\"msg\":\"登录成功\"}", r.result.getContentAsString());
		assertTrue(r.onMainThread);
		// A successful call reports stop exactly once, with 888.
		assertEquals(Arrays.asList(888), r.stops);
	}

	@Test
	public void ajaxFormSendsFieldsAndFilesAsMultipart() throws Exception {
		File photo = tmp.newFile("photo.png");
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("remark", "门头照");
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("file_name", photo);
		Recorder r = new Recorder();
		FastHttp.ajaxForm(base + "/src/phone/login/check-login", params, files, r);
		r.await();

		Map<String, String> sent = new HashMap<String, String>();
		sent.put("remark", "门头照");
		// The file field reaches the server as the file's name.
		sent.put("file_name", "photo.png");
		assertEquals(sent, server.requests().get(0).fields);
		assertEquals(0, r.result.getStatus());
	}

	@Test
	public void missingPathIsAServerError() throws Exception {
		Recorder r = new Recorder();
		// Overload without params.
		FastHttp.ajax(base + "/src/phone/none", r);
		r.await();

		// No file at this path: stop sees 888 then 999 and the status is non-zero.
		assertEquals(Arrays.asList(888, 999), r.stops);
		assertNotEquals(0, r.result.getStatus());
	}

	@Test
	public void refusedConnectionIsNoNetwork() throws Exception {
		// Binding port 0 and closing it leaves a port nothing listens on, so the connection is
		// refused.
		ServerSocket s = new ServerSocket(0);
		s.close();
		Recorder r = new Recorder();
		FastHttp.ajax("http://127.0.0.1:" + s.getLocalPort() + "/src/phone/login/check-login", new HashMap<String, String>(), r);
		r.await();

		// Only 1111, with no 888 before it, and an empty body.
		assertEquals(Arrays.asList(1111), r.stops);
		assertNotEquals(0, r.result.getStatus());
		assertEquals("", r.result.getContentAsString());
	}

	@Test
	public void silentServerTimesOutAfterConfigTimeout() throws Exception {
		ServerSocket silent = new ServerSocket(0); // accepts connections, never answers
		InternetConfig config = new InternetConfig();
		// A short timeout keeps the wait brief against a socket that never replies.
		config.setTimeout(300);
		Recorder r = new Recorder();
		FastHttp.ajax("http://127.0.0.1:" + silent.getLocalPort() + "/x", new HashMap<String, String>(), config, r);
		r.await();
		// Closed only after await, so the socket stays open while the request waits.
		silent.close();

		// A timeout reports 888 then 1111.
		assertEquals(Arrays.asList(888, 1111), r.stops);
		assertNotEquals(0, r.result.getStatus());
	}

	/** Stands for the app's Application, which keeps the signed-in user's ids. */
	public static class SignedInApp extends Application {
		/**
		 * The fixed ids 11, 22, 33 and device-44 returned here are what the config test expects in
		 * the fields.
		 */
		public static class User {
			public String getUser_id() {
				return "11";
			}

			public String getRole_id() {
				return "22";
			}
		}

		public User getUserInfo() {
			return new User();
		}

		public String getCompany_id() {
			return "33";
		}

		public static String getSaveKey() {
			return "device-44";
		}
	}

	/**
	 * Runs with SignedInApp as the Application, so its ids are the ones added.
	 */
	@Test
	@Config(application = SignedInApp.class)
	public void configAddsTheSignedInIdsUnlessTurnedOffOrGiven() throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// An Integer value; the server sees it as the string "1".
		params.put("page", 1);
		Recorder all = new Recorder();
		FastHttp.ajax(base + "/a", params, all);
		all.await();
		InternetConfig config = new InternetConfig();
		// Turning these off drops role_id and save_key, while company_id is still added.
		config.setNeedRoleId(false);
		config.setIsNeedSaveKey(false);
		// An explicit empty user_id is kept as given, not replaced by 11.
		params.put("user_id", "");
		Recorder some = new Recorder();
		FastHttp.ajax(base + "/b", params, config, some);
		some.await();

		Map<String, String> a = new HashMap<String, String>();
		a.put("page", "1");
		a.put("user_id", "11");
		a.put("role_id", "22");
		a.put("company_id", "33");
		a.put("save_key", "device-44");
		Map<String, String> b = new HashMap<String, String>();
		b.put("page", "1");
		b.put("user_id", "");
		b.put("company_id", "33");
		// /a with defaults carries all four ids; /b keeps its own empty user_id and adds only
		// company_id.
		assertEquals(a, fieldsOf("/a"));
		assertEquals(b, fieldsOf("/b"));
	}

	/**
	 * First recorded request with this path, copied into a HashMap for plain map comparison; null
	 * if none matches.
	 */
	private Map<String, String> fieldsOf(String path) {
		for (BackendServer.Request q : server.requests()) {
			if (q.path.equals(path)) {
				return new HashMap<String, String>(q.fields);
			}
		}
		return null;
	}
}
