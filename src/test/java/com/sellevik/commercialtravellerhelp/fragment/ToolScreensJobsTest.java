package com.sellevik.commercialtravellerhelp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The tool screens of fragment/: WeChat binding, the location comparison, the watermark sample and work suggestions. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("common-jobs");

	/**
	 * The device fix is static on LocationClient, so it is cleared after each test or it would
	 * leak into the next.
	 */
	@After
	public void noFix() {
		LocationClient.setDeviceFix(null);
	}

	private Activity open(Class<?> screen) throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, screen));
		return app.next(home);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A bound account shows its WeChat name; unbinding (WeChat installed) sends the account and shows it unbound. */
	@Test
	public void weChatBindingShowsTheNameAndUnbinds() throws Exception {
		// Installing a bare package with WeChat's package name is enough for the screen to take
		// the installed path.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		Activity screen = open(WeiXingActivity.class);
		assertTrue(app.waitForText(screen, "已绑定:小李的微信"));
		assertEquals("2001", app.request("phone/binding/show-name").fields.get("account_id"));
		assertEquals("解绑", text(screen, R.id.tv_bangding));
		// Swap in an empty show-name reply first, so the refresh that follows unbinding shows the
		// account unbound.
		app.answer("src/phone/binding/show-name", "{\"status\":1,\"msg\":\"\",\"data\":{}}");
		app.click(screen, R.id.tv_bangding);
		assertTrue(app.waitForText(screen, "尚未绑定"));
		assertEquals("2001", app.request("phone/binding/untie").fields.get("account_id"));
		assertEquals("绑定", text(screen, R.id.tv_bangding));
	}

	/** Without WeChat the button only says to install it; with it, a failed WeChat sign-in says so and binds nothing. */
	@Test
	public void weChatBindingNeedsWeChatAndItsSignIn() throws Exception {
		app.answer("src/phone/binding/show-name", "{\"status\":1,\"msg\":\"\",\"data\":{}}");
		Activity screen = open(WeiXingActivity.class);
		assertTrue(app.waitForText(screen, "尚未绑定"));
		app.click(screen, R.id.tv_bangding);
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(screen.getPackageManager()).installPackage(weChat);
		// Restart the screen so it sees the package installed after it first opened.
		screen = app.start(new Intent(screen, WeiXingActivity.class));
		assertTrue(app.waitForText(screen, "尚未绑定"));
		app.click(screen, R.id.tv_bangding);
		// The WeChat sign-in does not succeed here, so the screen reports failure and sends no
		// bind request.
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/binding/binding")));
	}

	/** The map SDK's fix and the system's network fix are shown side by side; the system fix converts to Baidu's coordinates. */
	@Test
	public void locationComparesTheBaiduAndTheSystemFix() throws Exception {
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeGpsLocation);
		fix.setLatitude(30.2742);
		fix.setLongitude(120.1552);
		LocationClient.setDeviceFix(fix);
		Activity screen = open(LocationGoogleActivity.class);
		app.click(screen, R.id.btn_bd_location);
		assertTrue(app.waitForText(screen, "30.2742 120.1552"));

		LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled before the button asks for updates. The fix is simulated
		// only after the click, so it reaches the listener that click registers.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		app.click(screen, R.id.btn_xt_location);
		Location system = new Location(LocationManager.NETWORK_PROVIDER);
		system.setLatitude(39.9087);
		system.setLongitude(116.3975);
		shadowOf(manager).simulateLocation(system);
		assertTrue(app.waitForText(screen, "39.9087 116.3975"));
		app.click(screen, R.id.btn_gb_location);
		String[] bd = text(screen, R.id.tv_gb_location).split(",");
		// WGS-84 to BD-09 near Beijing moves the point about 0.0075 north and 0.0125 east
		assertEquals(39.9087 + 0.0075, Double.parseDouble(bd[0]), 0.0015);
		// The 0.0015 tolerance allows for the conversion being approximate while still catching an
		// unconverted or swapped pair.
		assertEquals(116.3975 + 0.0125, Double.parseDouble(bd[1]), 0.0015);
	}

	/** A fix refused for want of permission is told on the location screen. */
	@Test
	public void locationTellsARefusedFix() throws Exception {
		BDLocation fix = new BDLocation();
		// This location type is the one the screen reports as missing location permission.
		fix.setLocType(BDLocation.TypeCriteriaException);
		LocationClient.setDeviceFix(fix);
		Activity screen = open(LocationGoogleActivity.class);
		app.click(screen, R.id.btn_bd_location);
		assertTrue(app.waitFor(() -> "应用未获取到定位权限，请开启应用定位权限后重试".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** The watermark sample shows the plain picture and, beside it, a copy of its size with the marks drawn on. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void watermarkSampleShowsTheMarkedCopy() throws Exception {
		// Native graphics mode is needed so the marks are really drawn and the pixel scan below
		// can find them.
		Activity screen = open(ImgWaterMarkActivity.class);
		Bitmap source = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.sour_pic)).getDrawable()).getBitmap();
		Bitmap marked = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.wartermark_pic)).getDrawable()).getBitmap();
		assertNotSame(source, marked);
		assertEquals(source.getWidth(), marked.getWidth());
		assertEquals(source.getHeight(), marked.getHeight());
		boolean red = false;
		for (int x = 0; x < marked.getWidth(); x++) {
			for (int y = 0; y < marked.getHeight(); y++) {
				int c = marked.getPixel(x, y);
				// A pixel counts only if it is strongly red and differs from the source, so red
				// already in the picture cannot pass.
				red |= Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80 && c != source.getPixel(x, y);
			}
		}
		assertTrue("no red text drawn on the copy", red);
	}

	/** Work suggestions open under their title with the filter. */
	@Test
	public void workSuggestionsOpen() throws Exception {
		Activity screen = open(WorkSuggestActivity.class);
		assertTrue(app.texts(screen).containsAll(java.util.Arrays.asList("任务建议", "筛选")));
	}
}
