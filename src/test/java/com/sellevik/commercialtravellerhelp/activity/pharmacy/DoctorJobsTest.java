/*
 * Exercises the pickers and forms around departments and doctors, each started directly with the
 * extras its caller would pass, and reads back toasts, rendered text, server requests and the
 * result intent. Most tests rely on the harness's default server answers, whose values (department
 * 62, level id 82, goods 31) the assertions expect. The two tests that need other data register
 * their own answer before login. A common pattern is to press confirm first to get the
 * required-field toast with no result, then choose and press it again.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Departments and doctors: the department picker of a visit, and the doctor form's level, sales and goods screens. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	/**
	 * Builds an explicit intent for a screen against the Robolectric application, so a test can
	 * start it with only the extras it chooses.
	 */
	private Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** A visit's 科室 (CreateVisitActivity -> DictAndDoctorActivity): lists the client's departments; the ticked ones return. */
	@Test
	public void departmentsListAndTickedOnesReturn() throws Exception {
		app.login();
		// An empty selected_map means nothing starts ticked, so the only id returned is the one
		// tapped below.
		Activity dict = app.start(intent(DictAndDoctorActivity.class).putExtra("client_id", "11")
				.putExtra("selected_map", new HashMap<String, String>()));
		assertTrue(app.waitForText(dict, "骨科"));
		assertTrue(app.texts(dict).contains("主任：张主任"));
		assertEquals("11", app.request("phone/task/client-department-list").fields.get("client_id"));
		// Typing a Latin string into search gives the 1-15 Chinese characters toast; clearing it
		// must bring the full list back, which is waited for before tapping.
		app.type(dict, R.id.search_content, "abc");
		assertEquals("请输入1-15位中文字符", ShadowToast.getTextOfLatestToast());
		app.type(dict, R.id.search_content, "");
		assertTrue(app.waitForText(dict, "骨科"));
		// Department rows are found by a view tag equal to their department_id, here 62 for 骨科,
		// and the ticked ids come back under good_ids.
		app.click(dict.getWindow().getDecorView().findViewWithTag("62"));
		app.click(dict, R.id.btn_ok);
		assertEquals("62", shadowOf(dict).getResultIntent().getStringExtra("good_ids"));
	}

	/** A client's department with no doctors yet is listed by the visit's 科室 (DictAndDoctorActivity) with the others. */
	@Test
	public void departmentWithoutDoctorsIsListed() throws Exception {
		// A department with an empty doctorList is placed first, ahead of one with a doctor, to
		// check it still appears.
		app.answer("src/phone/task/client-department-list", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"clientDepartmentList\":["
				+ "{\"department_id\":\"63\",\"name\":\"儿科\",\"doctorList\":[]},"
				+ "{\"department_id\":\"62\",\"name\":\"骨科\",\"doctorList\":[{\"realname\":\"王主任\",\"duty\":\"1\"}]}]}}");
		app.login();
		Activity dict = app.start(intent(DictAndDoctorActivity.class).putExtra("client_id", "11")
				.putExtra("selected_map", new HashMap<String, String>()));
		assertTrue(app.waitForText(dict, "骨科"));
		assertTrue(app.texts(dict).contains("儿科"));
	}

	/** The doctor form's level (AddDoctorPopActivity -> LevelAllActivity): a level is required, then returned. */
	@Test
	public void doctorLevelIsRequiredThenReturned() throws Exception {
		app.login();
		Activity levels = app.start(intent(LevelAllActivity.class));
		assertTrue(app.waitForText(levels, "B级医生"));
		// Confirming before any row is tapped gives the 请选择等级 toast and sets no result intent.
		app.click(levels, R.id.btn_ok);
		assertEquals("请选择等级", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(levels).getResultIntent());
		// Item position 1 must be the level whose doctor_level_id is 82; it returns as a HashMap
		// under hashMap.
		app.clickItem((ListView) levels.findViewById(R.id.listview_index), 1);
		app.click(levels, R.id.btn_ok);
		HashMap<?, ?> level = (HashMap<?, ?>) shadowOf(levels).getResultIntent().getSerializableExtra("hashMap");
		assertEquals("82", level.get("doctor_level_id"));
	}

	/** The doctor form's sales level (AddDoctorPopActivity -> SalesDoctorActivity): the doctor's month of sales. */
	@Test
	public void doctorSalesShowTheMonthsRanks() throws Exception {
		app.login();
		Activity sales = app.start(intent(SalesDoctorActivity.class).putExtra("doctor_id", "41"));
		// Waits for the sales figure, then checks the month heading and new level from the same
		// rank-list answer; the request must carry the doctor_id extra.
		assertTrue(app.waitForText(sales, "医生销量 : 120"));
		assertTrue(app.texts(sales).contains("11月份 医生销量"));
		assertTrue(app.texts(sales).contains("更新等级 : A级"));
		assertEquals("41", app.request("phone/doctor-rank/rank-list").fields.get("doctor_id"));
	}

	/** The doctor form's goods (AddDoctorPopActivity -> DoctorGoodsActivity): one is required, the tapped one returns. */
	@Test
	public void doctorGoodsNeedOneThenReturnIt() throws Exception {
		app.login();
		// One goods entry, id 31, is passed in goodsData, and the empty saveMap means nothing is
		// selected at first.
		HashMap<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "31");
		goods.put("name_spec", "阿莫西林胶囊 0.25g");
		Activity pick = app.start(intent(DoctorGoodsActivity.class)
				.putExtra("goodsData", new ArrayList<HashMap<String, Object>>(Arrays.asList(goods)))
				.putExtra("saveMap", new HashMap<String, Object>()));
		assertTrue(app.texts(pick).contains("阿莫西林胶囊 0.25g"));
		app.click(pick, R.id.btn_ok);
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
		// Tapping the row's ll_click_goods selects it; the returned saveMap is keyed by goods_id,
		// so it must contain 31.
		app.click(pick.findViewById(R.id.ll_click_goods));
		app.click(pick, R.id.btn_ok);
		HashMap<?, ?> chosen = (HashMap<?, ?>) shadowOf(pick).getResultIntent().getSerializableExtra("saveMap");
		assertTrue(chosen.containsKey("31"));
	}
	/**
	 * A hospital's department (PharmacyActivity's 科室, PharmacyYdNameActivity type 2): a listed one is picked, or after
	 * 自定义 a typed one, which is required.
	 */
	@Test
	public void hospitalDepartmentIsPickedOrTyped() throws Exception {
		app.login();
		Activity pick = app.start(intent(PharmacyYdNameActivity.class).putExtra("type", 2));
		assertTrue(app.waitForText(pick, "心血管内科"));
		// In department mode (type 2), tapping list position 1 returns at once with no confirm,
		// and the returned map's brand_id is 21.
		app.clickItem((ListView) pick.findViewById(R.id.listView1), 1);
		assertEquals("21", ((HashMap<?, ?>) shadowOf(pick).getResultIntent().getSerializableExtra("map")).get("brand_id"));

		Activity typed = app.start(intent(PharmacyYdNameActivity.class).putExtra("type", 2));
		// A second, fresh instance covers the typed path: btn_xz with an empty ks_zdy_content
		// gives the toast, and after typing it returns a map holding the typed name and
		// section_type 2.
		app.click(typed, R.id.btn_ok);
		app.click(typed, R.id.btn_xz);
		assertEquals("请输入自定义的科室", ShadowToast.getTextOfLatestToast());
		app.type(typed, R.id.ks_zdy_content, "康复科");
		app.click(typed, R.id.btn_xz);
		HashMap<?, ?> department = (HashMap<?, ?>) shadowOf(typed).getResultIntent().getSerializableExtra("map");
		assertEquals("康复科", department.get("name"));
		assertEquals("2", department.get("section_type"));
	}

	/**
	 * Same-named doctors (AddDoctorPopActivity's 选择 on its duplicate-name dialog, DoctorSameListActivity): one is
	 * required, then the tapped one returns.
	 */
	@Test
	public void sameNamedDoctorNeedsOneThenReturnsIt() throws Exception {
		app.login();
		ArrayList<HashMap<String, Object>> doctors = new ArrayList<HashMap<String, Object>>();
		// Two doctors with the same name at different hospitals; the empty doctor_goods_dot is
		// shown as 涉及产品 : 无.
		for (String[] d : new String[][] { { "41", "人民医院" }, { "42", "协和医院" } }) {
			HashMap<String, Object> doctor = new HashMap<String, Object>();
			doctor.put("doctor_id", d[0]);
			doctor.put("realname", "李明");
			doctor.put("client_name", d[1]);
			doctor.put("department_name", "心内科");
			doctor.put("job", "主任");
			doctor.put("doctor_goods_dot", "");
			doctors.add(doctor);
		}
		Activity same = app.start(intent(DoctorSameListActivity.class).putExtra("array", doctors));
		assertTrue(app.texts(same).contains("协和医院"));
		assertTrue(app.texts(same).contains("涉及产品 : 无"));
		app.click(same, R.id.btn_ok);
		assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
		ListView list = same.findViewById(R.id.listview_dcotor);
		// Rows are reached through the ListView's child views, and child 1 must be the doctor with
		// id 42; its ll_click_check does the choosing.
		app.click(list.getChildAt(1).findViewById(R.id.ll_click_check));
		app.click(same, R.id.btn_ok);
		assertEquals("42", ((HashMap<?, ?>) shadowOf(same).getResultIntent().getSerializableExtra("map")).get("doctor_id"));
	}

	/** The doctor-level picker (StartActivityManager.startSelectDoctorLevelActivity): a tapped level returns. */
	@Test
	public void doctorLevelPickerReturnsTheTappedLevel() throws Exception {
		app.login();
		// The current level 4 is passed in; tapping child 1 returns level 3 with its description
		// and finishes immediately, with no confirm button.
		Activity levels = app.start(intent(DoctorLevelSelectActivity.class).putExtra("level", "4"));
		assertTrue(app.texts(levels).contains("感觉良好"));
		ListView list = levels.findViewById(R.id.listview_doctor_level);
		app.click(list.getChildAt(1));
		assertEquals("3", shadowOf(levels).getResultIntent().getStringExtra("level"));
		assertEquals("比较重要", shadowOf(levels).getResultIntent().getStringExtra("leveldesc"));
		assertTrue(levels.isFinishing());
	}

	/**
	 * Doctor ranking (WorkFragment's 医生定级, ZsSelectDoctorActivity): the doctors with their current ranks; where the
	 * server allows ranking, a tapped doctor opens the ranking questionnaire (ZsDoctorLevelActivity) for the first
	 * good.
	 */
	@Test
	public void doctorRankingListsDoctorsAndOpensTheQuestionnaire() throws Exception {
		app.login();
		Activity doctors = app.start(intent(ZsSelectDoctorActivity.class));
		assertTrue(app.waitForText(doctors, "李明"));
		assertTrue(app.texts(doctors).contains("人民医院"));
		// Tapping item 1 opens ZsDoctorLevelActivity, whose question-list request must be for
		// goods 31, the good shown in brackets beside the doctor.
		app.clickItem((ListView) doctors.findViewById(R.id.xlv_level), 1);
		Activity level = app.next(doctors);
		assertEquals(ZsDoctorLevelActivity.class, level.getClass());
		assertTrue(app.waitForText(level, "李明"));
		assertTrue(app.texts(level).contains("(阿莫西林胶囊 0.25g)"));
		assertEquals("31", app.request("phone/doctor-rank/question-list").fields.get("goods_id"));
	}

	/** The ranking questionnaire: an option picked for a later choice question is that question's answer. */
	@Test
	public void rankingOptionGoesToTheTappedQuestion() throws Exception {
		// Two choice questions of type 1 with a single option each, so item 0 of the second
		// question's popup is 10盒以上.
		app.answer("src/phone/doctor-rank/question-list", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"questionList\":["
				+ "{\"id\":\"1\",\"title\":\"是否处方\",\"type\":\"1\",\"optionList\":[{\"name\":\"是\",\"value\":\"1\"}]},"
				+ "{\"id\":\"2\",\"title\":\"月处方量\",\"type\":\"1\",\"optionList\":[{\"name\":\"10盒以上\",\"value\":\"3\"}]}]}}");
		app.login();
		Activity level = app.start(intent(ZsDoctorLevelActivity.class));
		assertTrue(app.waitForText(level, "月处方量"));
		// ll_addview1 holds one container whose children are the question rows in order, and each
		// row's tv_desc shows its chosen answer.
		android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) level.findViewById(R.id.ll_addview1)).getChildAt(0);
		android.widget.TextView first = form.getChildAt(0).findViewById(R.id.tv_desc);
		android.widget.TextView second = form.getChildAt(1).findViewById(R.id.tv_desc);
		// Tapping the second question opens the options popup; the pick must fill only that
		// question, leaving the first blank.
		app.click(second);
		app.clickItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_options), 0);
		assertEquals("10盒以上", second.getText().toString());
		assertEquals("", first.getText().toString());
	}

	/**
	 * A platform doctor's details (SelectDoctorActivity's row text, SelectDoctorDesActivity): the doctor, and where
	 * the hospital is already developed here, its mark and the representatives in charge.
	 */
	@Test
	public void platformDoctorDetailsShowTheDoctorAndWhoIsInCharge() throws Exception {
		app.login();
		// With isThree set, the page makes two requests: the platform doctor detail by doctor_id,
		// and a link-detail request whose dot|linked_client_id must be 8.
		Activity doctor = app.start(intent(SelectDoctorDesActivity.class).putExtra("doctor_id", "41").putExtra("isThree", true));
		assertTrue(app.waitForText(doctor, "人民医院(本院已开发)"));
		assertTrue(app.texts(doctor).contains("李明"));
		assertTrue(app.texts(doctor).contains("高血压"));
		assertTrue(app.texts(doctor).contains("张三"));
		assertEquals("41", app.request("phone/thirdparty/doctor-detail").fields.get("doctor_id"));
		assertEquals("8", app.request("phone/medicine/doctor-link-detail").fields.get("dot|linked_client_id"));
	}

	/**
	 * A new doctor's resource level (AddDoctorPopActivity's 资源等级, ResourseDoctorLevelActivity): the day and month
	 * counts and a level are required in turn; the entered ones are sent, and the levels the server gives return.
	 */
	@Test
	public void resourceLevelNeedsCountsAndALevelThenSendsThem() throws Exception {
		app.login();
		// An empty resource_client_id, a blank Doctor and empty outpatient counts start the form
		// from nothing; the goods line comes from the server answer.
		Activity level = app.start(intent(ResourseDoctorLevelActivity.class).putExtra("resource_client_id", "")
				.putExtra("doctor", new com.sellevik.commercialtravellerhelp.entity.Doctor()).putExtra("day_outpatient", "")
				.putExtra("month_outpatient", ""));
		assertTrue(app.waitForText(level, "阿莫西林胶囊 0.25g"));
		// Each confirm reports the first gap in order: the day count, then the month count, then
		// the level fields ed_cfl and ed_syz.
		app.click(level, R.id.btn_ok);
		assertEquals("请填写日门诊量或负责床位数", ShadowToast.getTextOfLatestToast());
		app.type(level, R.id.ed_hint_day, "30");
		app.click(level, R.id.btn_ok);
		assertEquals("请填写月诊天数或病床月周转次数", ShadowToast.getTextOfLatestToast());
		app.type(level, R.id.ed_hint_month, "20");
		app.click(level, R.id.btn_ok);
		assertEquals("请完善医生等级信息", ShadowToast.getTextOfLatestToast());
		app.type(level, R.id.ed_cfl, "5");
		app.type(level, R.id.ed_syz, "40");
		app.click(level, R.id.btn_ok);
		// The rank goes out as a JSON array string in json|rank; its first entry carries goods 31
		// with the typed day count 30 and prescription figure 5.
		org.json.JSONObject rank = new org.json.JSONArray(app.request("baheal/resource-pool/doctor-rank").fields.get("json|rank"))
				.getJSONObject(0);
		assertEquals("31", rank.getString("goods_id"));
		assertEquals("30", rank.getString("day_outpatient"));
		assertEquals("5", rank.getString("single_prescription"));
		// The server's level appears in a popup window shown only after the answer arrives, so it
		// is awaited; tv_yes returns the Doctor with month count 20.
		assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
		android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(app.texts(pop).contains("更新等级 : A"));
		app.click(pop.findViewById(R.id.tv_yes));
		assertEquals("20", ((com.sellevik.commercialtravellerhelp.entity.Doctor) shadowOf(level).getResultIntent()
				.getSerializableExtra("doctor")).getMonthPat());
	}

	/**
	 * A department of the doctor form (DictSelectActivity's picked department, DictCreateActivity): a department is
	 * required before adding a doctor and before 确定; a picked one with no doctor yet needs one first.
	 */
	@Test
	public void departmentFormNeedsADepartmentThenADoctor() throws Exception {
		app.login();
		// With control 1 and no map extra, no department is chosen, so adding a doctor and
		// confirming each give their own toast.
		Activity none = app.start(intent(DictCreateActivity.class).putExtra("control", "1"));
		app.click(none, R.id.ll_add_doctor);
		assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
		app.click(none, R.id.btn_ok);
		assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());

		// A picked department is passed as map with section_name, dict_section_id and an empty
		// doctorData list, the case that needs a doctor before 确定.
		HashMap<String, Object> department = new HashMap<String, Object>();
		department.put("section_name", "心内科");
		department.put("dict_section_id", "61");
		department.put("doctorData", new ArrayList<Object>());
		Activity picked = app.start(intent(DictCreateActivity.class).putExtra("control", "1").putExtra("map", department));
		assertTrue(app.texts(picked).contains("心内科"));
		app.click(picked, R.id.btn_ok);
		assertEquals("请先添加医生", ShadowToast.getTextOfLatestToast());
		app.click(picked, R.id.ll_add_doctor);
		// The started AddDoctorPopActivity intent is read from the recorded start without running
		// it, and it must carry the department name as KsName.
		Intent add = shadowOf(picked).getNextStartedActivity();
		assertEquals(AddDoctorPopActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("心内科", add.getStringExtra("KsName"));
	}

	/**
	 * Adding a doctor (DictCreateActivity's 添加医生, AddDoctorPopActivity): the name is required, then the department.
	 */
	@Test
	public void addingADoctorNeedsANameThenADepartment() throws Exception {
		app.login();
		// A null id and empty department_name start the form blank; the KsName extra alone does
		// not count as a chosen department, as the second toast shows.
		Activity add = app.start(intent(AddDoctorPopActivity.class).putExtra("id", (String) null).putExtra("control", "1")
				.putExtra("department_name", "").putExtra("jobList", "").putExtra("isKeShi", false)
				.putExtra("province_id", "330000").putExtra("city_id", "330100").putExtra("KsName", "心内科"));
		app.click(add, R.id.btn_ok);
		assertEquals("请填写医生姓名", ShadowToast.getTextOfLatestToast());
		app.type(add, R.id.doctor_name, "李明");
		app.click(add, R.id.btn_ok);
		assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
	}
}
