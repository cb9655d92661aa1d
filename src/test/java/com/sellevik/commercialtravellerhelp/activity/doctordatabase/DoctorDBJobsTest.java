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
		// The list is started from home, as the work menu does, so app.next finds it over home.
		home.startActivity(new Intent(home, DoctorDBListActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "王建国"));
		// The count text must match exactly, spaces and full-width comma included.
		assertTrue(app.texts(list).contains("总共 1 个医生 ，当前已显示 1 个"));
		assertEquals("1", app.request("phone/doctor/page").fields.get("scene"));

		// There is only one doctor, yet position 1 opens them, so position 0 here is not a doctor
		// row.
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
		// The filter hands the name back as its result, delivered by hand here.
		app.deliverResult(screening, list);
		assertTrue(app.texts(list).contains("王"));
		// The reload happens after the result, so the search request is waited for.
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
		// Paging starts at page 1.
		assertEquals("1", app.request("phone/thirdparty/doctor-library-page").fields.get("page"));
	}

	private Activity doctorInfo() throws Exception {
		Activity home = app.start(app.login());
		home.startActivity(new Intent(home, DoctorDBListActivity.class));
		Activity list = app.next(home);
		assertTrue(app.waitForText(list, "王建国"));
		app.clickItem((ListView) list.findViewById(R.id.pb_listvew), 1);
		Activity info = app.next(list);
		assertTrue(app.waitForText(info, "科主任"));
		return info;
	}

	/** The doctor's 查看更多 lists the visits of this year with their count; a visit opens its record. */
	@Test
	public void moreVisitsListTheYearsVisits() throws Exception {
		Activity info = doctorInfo();
		app.click(info, R.id.ac_doctor_db_info_see_more);
		Activity more = app.next(info);
		assertEquals(DoctorDBInfoMoreActivity.class, more.getClass());
		assertTrue(app.waitForText(more, "共1条信息"));
		assertTrue(app.texts(more).containsAll(java.util.Arrays.asList("王建国", "心内科 主任医师", "2024-03-05", "阿司匹林 讲解用法",
				java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "年全年/全部产品/全部访类")));
		backend.BackendServer.Request r = app.request("phone/doctor/task-list");
		assertEquals("41", r.fields.get("doctor_id"));
		assertEquals("" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), r.fields.get("year"));
		// The month is sent empty, matching the label's whole year.
		assertEquals("", r.fields.get("month"));
		// In this list position 0 is the first visit itself.
		app.clickItem((ListView) more.findViewById(R.id.bf_listview_info), 0);
		Intent visit = app.nextIntent(more);
		assertEquals(DoctorDBInfoDetailActivity.class.getName(), visit.getComponent().getClassName());
		assertEquals("51", visit.getStringExtra("task_id"));
		assertEquals("41", visit.getStringExtra("doctor_id"));
	}

	/** A visit record (from the doctor's visit list) shows the doctor, the hospital, what was done and who did it. */
	@Test
	public void visitRecordShowsTheVisit() throws Exception {
		Activity info = doctorInfo();
		// Started with the extras the info screen passes: the doctor's id, and a serializable map
		// holding only the realname.
		Activity more = app.start(new Intent(info, DoctorDBInfoMoreActivity.class).putExtra("id", "41")
				.putExtra("doctorData", new java.util.HashMap<String, Object>(java.util.Collections.singletonMap("realname", "王建国"))));
		assertTrue(app.waitForText(more, "共1条信息"));
		app.clickItem((ListView) more.findViewById(R.id.bf_listview_info), 0);
		Activity visit = app.next(more);
		assertTrue(app.waitForText(visit, "介绍新剂型"));
		// The spacing inside these texts is part of what the screen shows and must match exactly.
		assertTrue(app.texts(visit).containsAll(java.util.Arrays.asList("王建国", "心内科   主任医师", "人民医院",
				"李四    华北代表", "13900000002")));
		backend.BackendServer.Request r = app.request("phone/doctor/task-detail");
		assertEquals("51", r.fields.get("task_id"));
		assertEquals("41", r.fields.get("doctor_id"));
	}
}
