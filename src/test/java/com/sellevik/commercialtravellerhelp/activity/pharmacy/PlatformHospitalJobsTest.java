package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The platform (third-party) hospitals and pharmacies, their screening, and the doctor picker's screening. */
@RunWith(RobolectricTestRunner.class)
public class PlatformHospitalJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	private Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Waits for any recorded request whose path ends with pathEnd and whose field equals value.
	 * value must not be null.
	 */
	private boolean sent(String pathEnd, String field, String value) {
		return app.waitFor(() -> app.requests().stream()
				.anyMatch(r -> r.path.endsWith(pathEnd) && value.equals(r.fields.get(field))));
	}

	/** The hospital list's 筛选 (PharmacySXActivity): the typed name comes back and the list is asked again with it. */
	@Test
	public void hospitalScreeningSendsTheTypedName() throws Exception {
		app.login();
		Activity list = app.start(intent(PharmacySelectHospActivity.class));
		assertTrue(app.waitForText(list, "人民医院"));
		app.click(list, R.id.btn_ok);
		Activity sx = app.next(list);
		assertEquals(PharmacySXActivity.class, sx.getClass());
		app.type(sx, R.id.yd_name, "人民");
		app.click(sx, R.id.btn_ok);
		// The screening result goes back to the list, which asks its page again with the typed
		// name.
		app.deliverResult(sx, list);
		assertTrue(sent("phone/thirdparty/hospital-page", "search_text", "人民"));
	}

	/** Picking a hospital: a row opens its detail (PharmacyHospitalDescActivity), whose 选择 hands it back. */
	@Test
	public void hospitalDetailShowsTheHospitalAndReturnsIt() throws Exception {
		app.login();
		Activity list = app.start(intent(PharmacySelectHospActivity.class));
		assertTrue(app.waitForText(list, "人民医院"));
		app.clickItem((ListView) list.findViewById(R.id.listview_hosp), 1);
		Activity desc = app.next(list);
		assertTrue(app.waitForText(desc, "地铁1号线"));
		assertEquals("81", app.request("phone/thirdparty/hospital-detail").fields.get("hospital_id"));
		// Selecting returns the hospital's id and name, the same id the detail was asked for.
		app.click(desc, R.id.btn_my_xl);
		Intent back = shadowOf(desc).getResultIntent();
		assertEquals("81", back.getStringExtra("id"));
		assertEquals("人民医院", back.getStringExtra("name"));
	}

	/** The home function 平台医院 (isThree): the detail lists departments and the chosen department's doctors. */
	@Test
	public void browsedHospitalShowsDepartmentsAndDoctors() throws Exception {
		app.login();
		Activity desc = app.start(intent(PharmacyHospitalDescActivity.class).putExtra("hospital_id", "81")
				.putExtra("isThree", true));
		// The header counts one department and two doctors.
		assertTrue(app.waitForText(desc, "科室(1)/医生(2)"));
		assertEquals("2", app.request("phone/thirdparty/hospital-detail").fields.get("display"));
		assertTrue(app.waitForText(desc, "李医生"));
		assertTrue(app.texts(desc).contains("心内科"));
	}

	/** The home function 平台药店 (PharmacyHdActivity): lists the pharmacies; a row opens its description. */
	@Test
	public void platformPharmaciesListAndOpenOne() throws Exception {
		app.login();
		Activity list = app.start(intent(PharmacyHdActivity.class));
		assertTrue(app.waitForText(list, "同仁堂药店"));
		assertTrue(app.waitForText(list, "共1家平台药店"));
		app.clickItem((ListView) list.findViewById(R.id.listview_yd), 1);
		Activity desc = app.next(list);
		assertEquals(PharmacyHdDescActivity.class, desc.getClass());
		assertTrue(app.waitForText(desc, "010-2"));
		assertTrue(app.texts(desc).contains("同仁堂"));
		assertEquals("91", app.request("phone/thirdparty/pharmacy-detail").fields.get("pharmacy_id"));
	}

	/**
	 * The doctor picker's screening (SelectDoctorActivity -> PharmacySX2Activity -> PharmacyKSActivity): the
	 * department picked from the hospital's list and the typed name are asked for.
	 */
	@Test
	public void doctorScreeningPicksDepartmentAndName() throws Exception {
		app.login();
		// The id extra is the hospital whose departments the screening asks for, as the
		// hospital_id check below shows.
		Activity doctors = app.start(intent(SelectDoctorActivity.class).putExtra("id", "81"));
		assertTrue(app.waitForText(doctors, "李医生"));
		app.click(doctors, R.id.ll_business_screen_info);
		Activity sx2 = app.next(doctors);
		assertEquals(PharmacySX2Activity.class, sx2.getClass());
		app.click(sx2, R.id.re_seach_time);
		Activity ks = app.next(sx2);
		assertEquals(PharmacyKSActivity.class, ks.getClass());
		assertTrue(app.waitForText(ks, "骨科"));
		assertEquals("81", app.request("hospital/department").fields.get("hospital_id"));
		app.clickItem((ListView) ks.findViewById(R.id.lv_sx), 1);
		app.deliverResult(ks, sx2);
		// After the department pick comes back, the screening screen shows its name.
		assertTrue(app.texts(sx2).contains("骨科"));
		app.type(sx2, R.id.yd_name, "李");
		app.click(sx2, R.id.btn_ok);
		HashMap<?, ?> map = (HashMap<?, ?>) shadowOf(sx2).getResultIntent().getSerializableExtra("map");
		assertEquals("62", map.get("department_id"));
		app.deliverResult(sx2, doctors);
		// Each check may be met by a different request, so name and department need not be sent
		// together.
		assertTrue(sent("phone/thirdparty/doctor-page", "search_text", "李"));
		assertTrue(sent("phone/thirdparty/doctor-page", "department_id", "62"));
	}

	/** The pharmacy name (PharmacyActivity's 名称, PharmacyNameActivity): a store name is required, then returned. */
	@Test
	public void pharmacyNameNeedsAStoreName() throws Exception {
		app.login();
		Activity name = app.start(intent(PharmacyNameActivity.class).putExtra("ppmc", "无"));
		app.click(name, R.id.btn_ok);
		assertEquals("请填写药店名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		app.type(name, R.id.tv_ydmc2, "康乐大药房王府井店");
		app.click(name, R.id.btn_ok);
		Intent back = shadowOf(name).getResultIntent();
		assertEquals("康乐大药房王府井店", back.getStringExtra("ydmc"));
		// is_chain stays 0 unless the chain box is ticked.
		assertEquals("0", back.getStringExtra("is_chain"));
	}

	/** A chain store (连锁) needs its brand before its name. */
	@Test
	public void chainPharmacyNameNeedsABrand() throws Exception {
		app.login();
		Activity name = app.start(intent(PharmacyNameActivity.class).putExtra("ppmc", "无"));
		// Ticking the chain box moves the store name to tv_ydmc, and the brand becomes required.
		app.click(name, R.id.cb_lspp);
		app.type(name, R.id.tv_ydmc, "康乐大药房王府井店");
		app.click(name, R.id.btn_ok);
		assertEquals("请选择品牌名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// A failed check sets no result.
		assertTrue(shadowOf(name).getResultIntent() == null);
	}

	/**
	 * Intelligent matching (HospIntelligentMatchActivity, which no screen opens): the hospital marks light one after
	 * another; 去匹配 opens the platform match (HospInerlligentBanActivity), whose 智能匹配 asks, and on 确定 starts
	 * matching with the same marks.
	 */
	@Test
	public void intelligentMatchCyclesItsMarksAndStartsMatchingOnConfirm() throws Exception {
		app.login();
		Activity match = app.start(intent(HospIntelligentMatchActivity.class));
		assertEquals(android.view.View.VISIBLE, match.findViewById(R.id.hosp_1).getVisibility());
		// Only one mark is visible at a time: hosp_2 lights up only after hosp_1 goes off.
		assertTrue(app.waitFor(() -> match.findViewById(R.id.hosp_2).getVisibility() == android.view.View.VISIBLE));
		assertEquals(android.view.View.INVISIBLE, match.findViewById(R.id.hosp_1).getVisibility());
		app.click(match, R.id.ll_go_pp);
		Activity ban = app.next(match);
		assertEquals(HospInerlligentBanActivity.class, ban.getClass());
		// Nothing is matching until the dialog is confirmed.
		assertTrue(!app.texts(ban).contains("匹配中"));
		app.click(ban, R.id.ll_comment);
		app.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		assertTrue(app.texts(ban).contains("匹配中"));
		// Once matching has started, the marks cycle again as on the first screen.
		assertTrue(app.waitFor(() -> ban.findViewById(R.id.hosp_2).getVisibility() == android.view.View.VISIBLE));
	}
}
