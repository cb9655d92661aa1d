package com.sellevik.commercialtravellerhelp.activity.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 终端医院 from home (fun 10201: the client tab of class 2): lists the hospitals; a row opens its detail. */
	@Test
	public void hospitalListFromHomeShowsHospitalsAndOpensOne() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startHospitalHomeListActivity(home, 2, 2, false, false, false);
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "人民医院"));
		assertTrue(app.texts(list).contains("北京市西城区1号"));
		assertEquals("2", app.request("phone/client/page").fields.get("class"));
		((ListView) list.findViewById(R.id.list_pharmacy2)).performItemClick(null, 1, 0);
		Intent detail = app.nextIntent(list);
		assertEquals("21", detail.getStringExtra("client_id"));
		assertEquals("2", detail.getStringExtra("class"));
	}

	/** A development record's detail (HospDevelopPageActivity's row): the hospital, goods, departments and stages. */
	@Test
	public void developDetailShowsTheRecordAndItsStages() throws Exception {
		app.login();
		Activity detail = app.start(new Intent(RuntimeEnvironment.getApplication(), HospDevelopDetailsActivity.class)
				.putExtra("devClientId", "31"));
		assertTrue(app.waitForText(detail, "协和医院"));
		assertTrue(app.texts(detail).contains("拜访院长"));
		assertTrue(app.texts(detail).contains("编辑"));
		assertEquals("31", app.request("phone/devloper/detail").fields.get("devClientId"));
	}

	/** Starting a development (HospDevelopPageActivity's 发起开发): submitting with nothing entered names the name. */
	@Test
	public void createDevelopWithNothingEnteredAsksForTheName() throws Exception {
		app.login();
		Activity create = app.start(new Intent(RuntimeEnvironment.getApplication(), CreateDevelopHospActivity.class));
		app.click(create, R.id.btn_ok);
		assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("phone/devloper/add")));
	}
}
