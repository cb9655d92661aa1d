package com.sellevik.commercialtravellerhelp.activity.doctordatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoctorDBJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("hospital");

	/** 医生库 (as the work menu opens it) lists the doctors of scene 1; a row opens the doctor's page with its visits. */
	@Test
	public void doctorListOpensTheDoctorsPage() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, DoctorDBListActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "王建国"));
		assertTrue(app.texts(list).contains("总共 1 个医生 ，当前已显示 1 个"));
		assertEquals("1", app.request("phone/doctor/page").fields.get("scene"));

		app.clickItem((ListView) list.findViewById(R.id.pb_listvew), 1);
		Activity info = app.next(list);
		assertEquals(DoctorDBInfoActivity.class, info.getClass());
		assertTrue(app.waitForText(info, "科主任"));
		assertTrue(app.texts(info).containsAll(java.util.Arrays.asList("人民医院", "女", "2024-03-05", "阿司匹林")));
		assertEquals("41", app.request("phone/doctor/detail").fields.get("doctor_id"));
	}

	/** The list's search bar opens the doctor filter; a name entered there is shown in the bar and sent as the search text. */
	@Test
	public void doctorSearchByNameReloadsTheList() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, DoctorDBListActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "王建国"));
		app.click(list, R.id.ac_doctor_db_list_search_content);
		Activity screening = app.next(list);
		assertEquals(DoctorScreeningActivity.class, screening.getClass());
		app.type(screening, R.id.ac_screening_doctor_name, "王");
		app.click(screening, R.id.btn_ok);
		app.deliverResult(screening, list);
		assertTrue(app.texts(list).contains("王"));
		assertTrue(app.waitFor(() -> "王".equals(app.request("phone/doctor/page").fields.get("search_text"))));
	}

	/** The platform doctors (the list's 平台医生) come from the third-party server, restricted to the user's province; a developed hospital is marked. */
	@Test
	public void platformDoctorsShowTheThirdPartyLibrary() throws Exception {
		Activity home = app.start(app.login());
		Activity three = app.start(new Intent(home, DoctorThreeActivity.class));
		assertTrue(app.waitForText(three, "陈思"));
		assertTrue(app.texts(three).containsAll(java.util.Arrays.asList("内分泌科 副主任医师", "第一医院[已开发]",
				"总共 1 个医生 ，数据已于 2024-03-01更新")));
		assertEquals("1", app.request("phone/thirdparty/doctor-library-page").fields.get("page"));
	}
}
