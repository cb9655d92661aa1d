/*
 * Covers the way into the app under Robolectric: the launcher's routing, the enterprise code
 * check, login, role choice, password reset, the fingerprint and repeat-login screens, and the
 * permission request. Each test either logs in through app.login() or starts a screen with an
 * explicit Intent, and fills fields with app.type. It then checks the next started intent, the
 * latest toast or dialog, and the fields of requests recorded per endpoint.
 * launcherRoutesByWhatIsSaved starts the launcher three times, changing saved data between starts,
 * so its later expectations depend on the earlier steps.
 */
package com.sellevik.commercialtravellerhelp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.Lock.CreateGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.Lock.UnlockGesturePasswordActivity;
import com.sellevik.commercialtravellerhelp.activity.activities.HandActivity;
import com.sellevik.commercialtravellerhelp.activity.enterprise.SelectEnterpriseNumberActivity;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;
import com.sellevik.commercialtravellerhelp.activity.personal.ResetPwdActivity;
import com.sellevik.commercialtravellerhelp.service.RepeatLoginActivity;
import com.sellevik.commercialtravellerhelp.sqlite.SqliteDao;
import com.sellevik.commercialtravellerhelp.utils.SharedPreferencesManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.permission.PermissionActivity;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Launch, enterprise code, login, role choice, forgotten password, fingerprint and repeat-login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * A JUnit rule on an instance field, so each test method gets its own AppTestSupport; the
	 * argument is passed as it stands.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	/**
	 * Two roles, 2001 and 2002, each with one region; the second role's region_named is what the
	 * switch screen shows in brackets.
	 */
	private static final String TWO_ROLES = "{\"status\":0,\"msg\":\"\",\"data\":{\"accountRow\":{\"account_id\":\"1001\","
			+ "\"realname\":\"王晓明\",\"mobile\":\"13800138000\",\"head_pic\":\"\",\"gender\":\"1\"},\"accountRoleList\":["
			+ "{\"account_role_id\":\"2001\",\"role_name\":\"医药代表\",\"role_description\":\"医药代表\",\"region_named\":\"杭州\","
			+ "\"accountRegionList\":[{\"province_id\":\"330000\",\"city_id\":\"330100\",\"location\":\"浙江省杭州市\"}]},"
			+ "{\"account_role_id\":\"2002\",\"role_name\":\"地区经理\",\"role_description\":\"地区经理\",\"region_named\":\"宁波\","
			+ "\"accountRegionList\":[{\"province_id\":\"330000\",\"city_id\":\"330200\",\"location\":\"浙江省宁波市\"}]}]}}";

	@Test
	public void loginPostsPhoneAndPasswordAndOpensHome() throws Exception {
		Activity home = app.start(app.login());
		assertEquals(HomePage2Activity.class, home.getClass());
		BackendServer.Request login = app.request("phone/login/check-login");
		assertEquals(AppTestSupport.PHONE, login.fields.get("username"));
		assertEquals(AppTestSupport.PASSWORD, login.fields.get("password"));
		// A single-role login sends account_role_id 2001 to the authority endpoint.
		assertEquals("2001", app.request("phone/login/authority").fields.get("account_role_id"));
		// No value saved in the msg preferences may equal the password.
		assertFalse(home.getSharedPreferences("msg", 0).getAll().containsValue(AppTestSupport.PASSWORD));
	}

	/** On a first install the login screen opens before the enterprise is saved: it fetches it, and still signs in. */
	@Test
	public void loginBeforeTheEnterpriseIsSavedOpensTheGestureScreen() throws Exception {
		// The login screen is started directly rather than through the launcher, so no enterprise
		// is saved yet.
		Activity login = app.start(new Intent(RuntimeEnvironment.getApplication(), LoginFristActivity.class));
		app.click(login, R.id.forget_pwd);
		// Only the next intent is checked, so the login screen stays in front for the steps below.
		assertEquals(ForgetPwdYzPhoneActivity.class.getName(), app.nextIntent(login).getComponent().getClassName());
		app.type(login, R.id.phone, AppTestSupport.PHONE);
		app.type(login, R.id.pwd, AppTestSupport.PASSWORD);
		app.click(login, R.id.btn_login);
		assertEquals(CreateGesturePasswordActivity.class.getName(), app.nextIntent(login).getComponent().getClassName());
	}

	@Test
	public void loginWithAnEmptyFieldShowsItsMessageAndSendsNothing() throws Exception {
		Activity login = app.loginScreen();
		app.type(login, R.id.phone, "");
		app.click(login, R.id.btn_login);
		// The empty phone is caught first, before the password is looked at.
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		app.type(login, R.id.phone, AppTestSupport.PHONE);
		app.click(login, R.id.btn_login);
		assertEquals("请填写登录密码", ShadowToast.getTextOfLatestToast());
		// endsWith matches the login endpoint whatever prefix its path has; neither failed try may
		// send it.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("check-login")));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		app.answer("src/phone/login/check-login", "{\"status\":1,\"msg\":\"密码错误，请重新输入\"}");
		Activity login = app.loginScreen();
		app.type(login, R.id.phone, AppTestSupport.PHONE);
		app.type(login, R.id.pwd, "wrong1");
		app.click(login, R.id.btn_login);
		assertTrue(app.waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
		// No activity was started, so the user stays on the login screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void severalRolesArePickedOnTheSwitchScreenThenHome() throws Exception {
		app.answer("src/phone/login/check-login", TWO_ROLES);
		Activity login = app.loginScreen();
		app.type(login, R.id.phone, AppTestSupport.PHONE);
		app.type(login, R.id.pwd, AppTestSupport.PASSWORD);
		app.click(login, R.id.btn_login);
		Activity roles = app.next(login);
		assertEquals(AccessSwitchActivity.class, roles.getClass());
		assertTrue(app.texts(roles).containsAll(Arrays.asList("医药代表", "地区经理", "(宁波)")));
		// Position 1 picks the second role, 2002.
		app.clickItem(roles.findViewById(R.id.listview_role), 1);
		app.click(roles, R.id.btn_ok);
		Intent next = app.nextIntent(roles);
		// After a role choice the authority request names the role as role_id, unlike
		// account_role_id in a single-role login.
		assertEquals("2002", app.request("phone/login/authority").fields.get("role_id"));
		assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordIsResetWithASmsCode() throws Exception {
		Activity login = app.loginScreen();
		app.click(login, R.id.forget_pwd);
		Activity verify = app.next(login);
		assertEquals(ForgetPwdYzPhoneActivity.class, verify.getClass());
		app.click(verify, R.id.bt_hqyzm);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		app.type(verify, R.id.et_tel, "13800138000");
		app.click(verify, R.id.bt_hqyzm);
		assertTrue(app.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
		// The code request carries the typed mobile number.
		assertEquals("13800138000", app.request("phone/common/send-captcha").fields.get("mobile"));
		app.click(verify, R.id.bt_verify);
		// Without a code the verify button only shows a toast and moves on to nothing.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		app.type(verify, R.id.code, "362514");
		app.click(verify, R.id.bt_verify);
		Activity reset = app.next(verify);
		assertEquals(ResetPwdActivity.class, reset.getClass());
		app.type(reset, R.id.new_pwd, "new123");
		app.type(reset, R.id.conf_pwd, "new124");
		app.click(reset, R.id.btn_ok);
		// Mismatched passwords are refused before any reset request is sent.
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		app.type(reset, R.id.conf_pwd, "new123");
		app.click(reset, R.id.btn_ok);
		assertEquals(LoginFristActivity.class.getName(), app.nextIntent(reset).getComponent().getClassName());
		BackendServer.Request sent = app.request("phone/login/password-reset");
		assertEquals("new123", sent.fields.get("password"));
		assertEquals("362514", sent.fields.get("captcha"));
		// The reset request carries the new password, the SMS code and operation 2.
		assertEquals("2", sent.fields.get("operation"));
	}

	@Test
	public void launcherRoutesByWhatIsSaved() throws Exception {
		// The flag is set false before any launch; with no login saved, the launcher then routes
		// to SelectEnterpriseNumberActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("alarm", 0).edit().putBoolean("is_first_2_7", false).commit();
		Activity guid = app.start(new Intent(RuntimeEnvironment.getApplication(), GuidActivity.class));
		assertEquals(SelectEnterpriseNumberActivity.class.getName(), app.nextIntent(guid).getComponent().getClassName());

		// After a login the launcher routes to the login screen instead.
		app.start(app.login());
		guid = app.start(new Intent(RuntimeEnvironment.getApplication(), GuidActivity.class));
		assertEquals(LoginFristActivity.class.getName(), app.nextIntent(guid).getComponent().getClassName());

		// Saves a gesture record for the logged-in user with the values passed as they stand;
		// after that the launcher routes to the unlock screen.
		new SqliteDao(guid).updatafrist(CtHelpApplication.getInstance().getUserInfo().getUser_id(), "1", "0124");
		guid = app.start(new Intent(RuntimeEnvironment.getApplication(), GuidActivity.class));
		assertEquals(UnlockGesturePasswordActivity.class.getName(), app.nextIntent(guid).getComponent().getClassName());
	}

	@Test
	public void enterpriseCodeIsCheckedByTheServer() throws Exception {
		Activity select = app.start(new Intent(RuntimeEnvironment.getApplication(), SelectEnterpriseNumberActivity.class));
		app.click(select, R.id.ac_enterprise_register_btn_select);
		// An empty code is refused with a toast, before any request.
		assertEquals("请输入您的企业代码", ShadowToast.getTextOfLatestToast());
		// The refusal is set before the code is sent, so the one check the server gets is refused.
		app.answer("src/phone/company/detail", "{\"status\":1,\"msg\":\"企业不存在\"}");
		app.type(select, R.id.ac_enterprise_register_enterprise_number, "nosuch");
		app.click(select, R.id.ac_enterprise_register_btn_select);
		// The rejection comes as a dialog rather than a toast, so the texts of its decor view are
		// searched.
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& app.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您输入的企业代码无效\n请联系管理员核实")));
		assertEquals("nosuch", app.request("phone/company/detail").fields.get("code"));
	}

	@Test
	public void fingerprintScreenWithoutAReaderGoesOnToLogin() throws Exception {
		app.start(app.login());
		// isFisrt is the extra's name as the screen reads it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandActivity.class).putExtra("isFisrt", true);
		Activity hand = app.start(intent);
		assertEquals(LoginFristActivity.class.getName(), app.nextIntent(hand).getComponent().getClassName());
		// The fingerprint screen both starts the login screen and finishes itself.
		assertTrue(hand.isFinishing());
	}

	@Test
	public void repeatLoginNoticeFromHomeLeadsBackToLogin() throws Exception {
		Activity home = app.start(app.login());
		// The notice is triggered by a broadcast with the RepeatLogin action and the message to
		// show.
		home.sendBroadcast(new Intent("RepeatLogin").putExtra("msg", "您的账号已在其他设备登录"));
		Activity notice = app.next(home);
		assertEquals(RepeatLoginActivity.class, notice.getClass());
		assertTrue(app.texts(notice).contains("您的账号已在其他设备登录"));
		app.click(notice, R.id.btn_sc);
		// The notice's button leads back to the login screen.
		assertEquals(LoginFristActivity.class.getName(), app.nextIntent(notice).getComponent().getClassName());
	}
	@Test
	public void launchAsksForThePhonePermissionAndGoesOnWhenItIsRefused() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// Both permissions are denied, so the launcher has to ask for them.
		shadowOf(context).denyPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE);
		Activity guid = app.start(new Intent(context, GuidActivity.class));
		Activity ask = app.next(guid);
		assertEquals(PermissionActivity.class, ask.getClass());
		String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
		// The permission screen's next intent is the system's request action, not an activity of
		// the app.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.nextIntent(ask).getAction()); // the system's dialog
		int denied = PackageManager.PERMISSION_DENIED;
		// Both results are given as denied, which stands for the user refusing the request.
		ask.onRequestPermissionsResult(100, asked, new int[] { denied, denied });
		// Even after a refusal the launcher goes on, to GuideAct.
		assertEquals(GuideAct.class.getName(), app.nextIntent(guid).getComponent().getClassName());
		// A non-null value is saved under my_save_key even though the permissions were refused.
		assertTrue(!Tools.isNull(
				SharedPreferencesManager.getInstance(context).get("my_save_key")));
	}
}
