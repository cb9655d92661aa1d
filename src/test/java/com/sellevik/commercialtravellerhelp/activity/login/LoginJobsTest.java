package com.sellevik.commercialtravellerhelp.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.activity.main.HomePage2Activity;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("start");

	@Test
	public void loginPostsPhoneAndPasswordAndOpensHome() throws Exception {
		Activity home = app.start(app.login());
		assertEquals(HomePage2Activity.class, home.getClass());
		BackendServer.Request login = app.request("phone/login/check-login");
		assertEquals(AppTestSupport.PHONE, login.fields.get("username"));
		assertEquals(AppTestSupport.PASSWORD, login.fields.get("password"));
	}
}
