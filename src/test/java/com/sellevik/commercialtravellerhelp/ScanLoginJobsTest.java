package com.sellevik.commercialtravellerhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zxing.activity.CaptureActivity;
import com.zxing.activity.ClientEWMActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The web sign-in by QR code (com.zxing.activity.ClientEWMActivity), opened as the scanner opens it for a scanned
 * web-login code: the signed-in user and company, the code sent at once, on confirming and on cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	/**
	 * Signs in, then opens the screen as the scanner does for a web-login code. "isLogin" marks it
	 * as a login code, and "result" carries the scanned text that sent() matches as qr_data.
	 */
	private Activity open() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, ClientEWMActivity.class).putExtra("isLogin", true).putExtra("result", "qr-7788"));
		return app.next(home);
	}

	/**
	 * Counts the scan-qr-login requests made for this screen's code with the given type. The tests
	 * expect type 0 on opening, 1 on confirming and 2 on cancelling, each exactly once.
	 */
	private long sent(String type) {
		return app.requests().stream().filter(r -> r.path.endsWith("phone/login/scan-qr-login") && type.equals(r.fields.get("type"))
				&& "qr-7788".equals(r.fields.get("qr_data"))).count();
	}

	@Test
	public void scannedCodeShowsTheUserAndConfirmsTheWebLogin() throws Exception {
		Activity screen = open();
		assertTrue(app.waitFor(() -> sent("0") == 1));
		// the screen shows its content once the server has answered the opening call
		assertTrue(app.waitForText(screen, "王晓明先生"));
		assertTrue(app.texts(screen).containsAll(Arrays.asList("华信医药", "确认登录")));
		app.click(screen, R.id.ll_login);
		assertTrue(app.waitFor(screen::isFinishing));
		assertTrue(app.waitFor(() -> sent("1") == 1));
	}

	@Test
	public void cancellingTellsTheServer() throws Exception {
		Activity screen = open();
		assertTrue(app.waitFor(() -> sent("0") == 1));
		app.click(screen, R.id.ll_cancle);
		assertTrue(app.waitFor(screen::isFinishing));
		assertTrue(app.waitFor(() -> sent("2") == 1));
	}

	/** A refused code shows the server's reason and offers a new scan, which opens the scanner. */
	@Test
	public void refusedCodeOffersANewScan() throws Exception {
		// Set before opening, so the opening call already gets the refusal (status 1).
		app.answer("src/phone/login/scan-qr-login", "{\"status\":1,\"msg\":\"二维码已过期\",\"data\":{}}");
		Activity screen = open();
		// The reason is shown with a trailing comma, so the wait matches the msg plus ",".
		assertTrue(app.waitForText(screen, "二维码已过期,"));
		assertTrue(app.texts(screen).contains("重新扫码登录"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_dongtai).getVisibility());
		app.click(screen, R.id.ll_login);
		Intent scan = app.nextIntent(screen);
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
