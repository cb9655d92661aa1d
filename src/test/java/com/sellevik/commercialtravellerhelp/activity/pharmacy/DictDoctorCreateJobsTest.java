/*
 * Drives the department-and-doctor list editor end to end under Robolectric. A canned client
 * detail is served, the screen is opened from a logged-in home activity, and the test checks the
 * rendered departments and doctors, then confirms 完成 and inspects the edit request it sends. The
 * answer for the edit endpoint is registered only after the list has loaded, before the click that
 * triggers that request. The activity finishing with RESULT_OK is the last thing checked.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The department and doctor library's list editor (DictAndDoctorCreatListActivity). */
@RunWith(RobolectricTestRunner.class)
public class DictDoctorCreateJobsTest {

	/**
	 * Shared rule built for the "pharmacy" setup; every app call below goes through it, and JUnit
	 * creates a new one for each test method.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	/**
	 * Two departments, each with one doctor and empty goods and rank lists, spliced into the
	 * client detail below as clientDoctorList; 张主任 under 心内科 is what the list must show and what
	 * must reappear in the sent json|client_doctor field.
	 */
	private static final String DOCTORS = "[{\"department_id\":\"61\",\"name\":\"心内科\",\"doctorList\":[{\"doctor_id\":\"51\","
			+ "\"realname\":\"张主任\",\"duty\":\"1\",\"job\":\"主任医师\",\"goodsList\":[],\"rankList\":[]}]},"
			+ "{\"department_id\":\"62\",\"name\":\"骨科\",\"doctorList\":[{\"doctor_id\":\"52\",\"realname\":\"王主任\","
			+ "\"duty\":\"1\",\"job\":\"主治医师\",\"goodsList\":[],\"rankList\":[]}]}]";

	/**
	 * A client's departments (StartActivityManager.startActivityEditKs, as an investor's detail opens it): the client's
	 * departments and doctors come from its detail; 完成, confirmed, sends the client with its doctors and addresses
	 * for review.
	 */
	@Test
	public void clientDepartmentsLoadAndAreSentForReview() throws Exception {
		// Registered before login and start, so the detail request the editor makes on opening is
		// already answered: status "0" with the client row, one address and DOCTORS.
		app.answer("src/phone/client/detail", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"clientRow\":{\"client_id\":\"11\","
				+ "\"name\":\"人民医院\",\"province_id\":\"1\",\"city_id\":\"2\",\"area_id\":\"3\",\"address\":\"长安街1号\"},"
				+ "\"clientAddressList\":[{\"client_address_id\":\"5\",\"name\":\"门诊楼\",\"address\":\"长安街1号\"}],\"clientGoodsFlowList\":[],\"clientPhotoList\":[],\"clientDoctorList\":" + DOCTORS + "}}");
		Activity home = app.start(app.login());
		StartActivityManager.startActivityEditKs(home, 2, "11", true, 1234, "1", "1", "", "", "", "", false, false, null, null, true, true);
		// The editor is the activity started from home rather than launched directly, so its
		// intent carries exactly what startActivityEditKs put in it.
		Activity list = app.next(home);
		assertEquals(DictAndDoctorCreatListActivity.class, list.getClass());
		assertTrue(app.waitForText(list, "张主任"));
		assertTrue(app.texts(list).contains("心内科"));
		assertTrue(app.texts(list).contains("主任医师"));
		// The detail request must carry the client id that was passed to startActivityEditKs.
		assertEquals("11", app.request("phone/client/detail").fields.get("client_id"));

		app.answer("src/phone/client/edit", "{\"status\":\"0\",\"msg\":\"\",\"data\":{}}");
		app.click(list, R.id.tv_finish);
		// Tapping 完成 opens a confirm dialog instead of sending at once; the edit request only
		// exists after btn_submit is clicked.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(app.texts(confirm.getWindow().getDecorView()).contains("是否提交审核?"));
		app.click(confirm.findViewById(R.id.btn_submit));
		BackendServer.Request sent = app.request("phone/client/edit");
		assertEquals("人民医院", sent.fields.get("name"));
		// The doctor and address lists travel as JSON strings in fields prefixed json|, so the
		// checks only look for a name inside them.
		assertTrue(sent.fields.get("json|client_doctor").contains("张主任"));
		assertTrue(sent.fields.get("json|client_address").contains("门诊楼"));
		// Finishing can lag the request, hence waitFor rather than a direct isFinishing check.
		assertTrue(app.waitFor(list::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}
}
