/*
 * Exercises the resource pool's screens under Robolectric: the pool list, a hospital's detail and
 * form, the goods and doctor pickers, a doctor's detail, and the screen that forces an edit
 * through. Screens are started from hand-built intents, or from the intent a click produced (read
 * with app.nextIntent). Results go back to the caller with app.deliverResult, and pickers are
 * checked through the result intent they set before finishing. Several tests give answers with
 * app.answer before starting a screen, so its loading request gets them. Assertions cover the
 * texts shown, the latest toast and the fields of the requests sent.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import android.widget.ListView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoolJobsTest {

	/**
	 * The rule is built with "study" and supplies login, start, click, text and request helpers to
	 * each test.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("study");

	@Test
	public void hospitalPoolListsClientsOfItsClass() throws Exception {
		app.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoolActivity.class);
		// The "class" extra must reach the client-page request unchanged, as the assertion below
		// checks.
		intent.putExtra("class", "2");
		Activity pool = app.start(intent);
		assertTrue(app.waitForText(pool, "城东医院"));
		// The count line must report the one client in the answer.
		assertTrue(app.texts(pool).contains("总共1家终端"));
		assertEquals("2", app.request("baheal/resource-pool/client-page").fields.get("class"));
		XListView list = pool.findViewById(R.id.lv_pool);
		// The test relies on child and position 1 being the 城东医院 row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// nextIntent returns the intent without starting it, so its target class is checked before
		// the test starts it.
		Intent next = app.nextIntent(pool);
		assertEquals(ResourceHospActivity.class.getName(), next.getComponent().getClassName());
		Activity hosp = app.start(next);
		assertTrue(app.waitForText(hosp, "二级甲等"));
		assertTrue(app.texts(hosp).containsAll(Arrays.asList("0571-1234", "正式", "科室(0)/医生(8)")));
		// The detail request must carry the id of the row that was tapped.
		assertEquals("55", app.request("baheal/resource-pool/client-detail").fields.get("resource_client_id"));
	}

	@Test
	public void hospitalIsSubmittedOnlyWithGoodsAndDoctorsPicked() throws Exception {
		app.login();
		// This answer marks the client is_edit "1" and gives no departments, so the form that 确定
		// opens has no doctors to submit.
		app.answer("src/baheal/resource-pool/client-detail", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"status\":\"1\","
				+ "\"is_edit\":\"1\",\"is_link\":\"0\"},\"clientRow\":{\"resource_client_id\":\"55\",\"name\":\"城东医院\","
				+ "\"number\":\"H001\",\"address\":\"城东路1号\",\"level\":\"二级甲等\",\"genre\":\"1\",\"linked_count\":\"0\"},\"departmentList\":[]}}");
		// The single product is unlocked and unselected, so the form starts with no goods chosen.
		app.answer("src/baheal/resource-pool/client-goods", "{\"status\":0,\"msg\":\"\",\"data\":{\"goodsList\":["
				+ "{\"goods_id\":\"301\",\"name_spec\":\"降压片 10mg\",\"goods_level\":\"A\",\"is_lock\":\"0\",\"is_select\":\"0\"}]}}");
		Activity hosp = app.start(new Intent(RuntimeEnvironment.getApplication(), ResourceHospActivity.class)
				.putExtra("resource_client_id", "55"));
		assertTrue(app.waitForText(hosp, "二级甲等"));
		app.click(hosp, R.id.btn_ok);
		Activity create = app.next(hosp);
		assertTrue(app.texts(create).containsAll(Arrays.asList("城东医院", "城东路1号")));
		app.click(create, R.id.btn_ok); // 提交审核
		// The submit button lives in the confirmation dialog, so it is looked up on the latest
		// dialog rather than on the form.
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

		app.click(create, R.id.ll_goods);
		Intent pick = app.nextIntent(create);
		assertEquals("55", pick.getStringExtra("resource_client_id"));
		Activity goods = app.start(pick);
		assertTrue(app.waitForText(goods, "降压片 10mg"));
		// The picker asks for the client's goods with class "2".
		assertEquals("2", app.request("baheal/resource-pool/client-goods").fields.get("class"));
		// Tapping the row's ll_click_goods selects product 301.
		app.click(((ListView) goods.findViewById(R.id.lv_goods)).getChildAt(0).findViewById(R.id.ll_click_goods));
		app.click(goods, R.id.btn_ok); // 确定
		assertTrue(goods.isFinishing());
		// The picker's result is handed to the form, which now holds the chosen goods.
		app.deliverResult(goods, create);

		app.click(create, R.id.btn_ok);
		app.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
		assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
		// Both refusals happen before any create request, so no client-create call was ever sent.
		assertTrue(app.requests().stream().noneMatch(r -> r.path.contains("resource-pool/client-create")));
		app.click(create, R.id.ll_ks); // on to the departments and doctors, with the goods picked
		// The department screen receives the chosen goods as a serialized list of maps keyed like
		// the answer, with goods_id 301.
		java.util.ArrayList<?> picked = (java.util.ArrayList<?>) app.nextIntent(create).getSerializableExtra("goodsLists");
		assertEquals("301", ((java.util.HashMap<?, ?>) picked.get(0)).get("goods_id"));
	}

	/** A product picked before a search that does not list it stays picked with the one picked after. */
	@Test
	public void goodsPickedBeforeASearchStayPicked() throws Exception {
		app.login();
		// %s is filled with the goodsList items, so each answer below lists only the products it
		// names.
		String goods = "{\"status\":0,\"msg\":\"\",\"data\":{\"goodsList\":[%s]}}";
		String first = "{\"goods_id\":\"301\",\"name_spec\":\"降压片 10mg\",\"goods_level\":\"A\",\"is_lock\":\"0\",\"is_select\":\"0\"}";
		String second = "{\"goods_id\":\"302\",\"name_spec\":\"降糖片 5mg\",\"goods_level\":\"B\",\"is_lock\":\"0\",\"is_select\":\"0\"}";
		app.answer("src/baheal/resource-pool/client-goods", String.format(goods, first + "," + second));
		Activity pick = app.start(new Intent(RuntimeEnvironment.getApplication(), ResourseHospGoodsActivity.class)
				.putExtra("resource_client_id", "55").putExtra("goodsLists", new java.util.ArrayList<>()));
		assertTrue(app.waitForText(pick, "降压片 10mg"));
		ListView list = pick.findViewById(R.id.lv_goods);
		// Product 301 is chosen while the full list is shown.
		app.click(list.getChildAt(0).findViewById(R.id.ll_click_goods));
		// The search's answer lists only 302, so 301 disappears from the screen while it is still
		// chosen.
		app.answer("src/baheal/resource-pool/client-goods", String.format(goods, second));
		app.type(pick, R.id.ed_content, "降糖");
		app.click(pick, R.id.tv_screen_status);
		// The test waits until 301 is gone, so it knows child 0 now holds 302.
		assertTrue(app.waitFor(() -> !app.texts(pick).contains("降压片 10mg")));
		app.click(list.getChildAt(0).findViewById(R.id.ll_click_goods));
		app.click(pick, R.id.btn_ok); // 确定
		assertTrue(pick.isFinishing());
		java.util.ArrayList<java.util.HashMap<String, Object>> picked = (java.util.ArrayList<java.util.HashMap<String, Object>>)
				shadowOf(pick).getResultIntent().getSerializableExtra("goodsLists");
		// The result lists 302 first, then 301. The product chosen after the search comes ahead of
		// the one kept from before it.
		assertEquals(Arrays.asList("302", "301"), picked.stream().map(g -> g.get("goods_id")).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void hospitalsDepartmentListsItsDoctorsWhoseDetailsOpen() throws Exception {
		app.login();
		// One department with one doctor (id 77). is_edit "0" keeps the form closed.
		app.answer("src/baheal/resource-pool/client-detail", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"status\":\"1\","
				+ "\"is_edit\":\"0\",\"is_link\":\"0\"},\"clientRow\":{\"name\":\"城东医院\",\"level\":\"二级甲等\",\"doctor_count\":\"1\","
				+ "\"linked_count\":\"0\"},\"departmentList\":[{\"department_name\":\"心内科\",\"doctor_list\":"
				+ "[{\"realname\":\"何医生\",\"resource_doctor_id\":\"77\"}]}]}}");
		Activity hosp = app.start(new Intent(RuntimeEnvironment.getApplication(), ResourceHospActivity.class)
				.putExtra("resource_client_id", "55"));
		assertTrue(app.waitForText(hosp, "何医生"));
		// The department header counts its doctors, and the summary counts departments and doctors
		// from the same answer.
		assertTrue(app.texts(hosp).containsAll(Arrays.asList("心内科", "(1位医生)", "科室(1)/医生(1)")));
		ListView doctors = hosp.findViewById(R.id.lv_doctor);
		// Tapping a doctor row's ll_margin opens that doctor's detail with the row's
		// resource_doctor_id.
		app.click(doctors.getChildAt(0).findViewById(R.id.ll_margin));
		Intent next = app.nextIntent(hosp);
		assertEquals("77", next.getStringExtra("resource_doctor_id"));
		Activity doctor = app.start(next);
		assertTrue(app.waitForText(doctor, "何医生"));
		assertTrue(app.texts(doctor).containsAll(Arrays.asList("D07", "心内科", "主任医师", "13700000007", "he@example.com", "男")));
		assertEquals("77", app.request("baheal/resource-pool/doctor-detail").fields.get("resource_doctor_id"));
	}

	@Test
	public void poolDoctorsPickedGoBackUnderTheirDepartments() throws Exception {
		app.login();
		// as the hospital's department screen (DictAndDoctorCreatListActivity) opens the pool's doctors
		Activity pick = app.start(new Intent(RuntimeEnvironment.getApplication(), ResourseDoctorListActivity.class)
				.putExtra("resource_client_id", "H001").putExtra("goodsLists", new java.util.ArrayList<Object>())
				.putExtra("isAdd", true));
		assertTrue(app.waitForText(pick, "赵医生"));
		// The resource_client_id extra is sent as the list request's "number".
		assertEquals("H001", app.request("baheal/resource-pool/doctor-list").fields.get("number"));
		// the departments and jobs the picks are matched against have been read
		assertTrue(app.waitFor(() -> ((java.util.List<?>) ReflectionHelpers.getField(pick, "dictList")).size() == 1
				&& ((java.util.List<?>) ReflectionHelpers.getField(pick, "jobList")).size() == 1));
		app.click(pick, R.id.btn_ok); // 保存
		// Saving with no doctor ticked is refused with a toast and does not finish the screen.
		assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
		XListView rows = pick.findViewById(R.id.lv_doctor_select);
		app.click(rows.getChildAt(1).findViewById(R.id.ll_text));
		// Rows 1 and 2 are ticked through their ll_text areas.
		app.click(rows.getChildAt(2).findViewById(R.id.ll_text));
		app.click(pick, R.id.btn_ok);
		assertTrue(pick.isFinishing());
		java.util.HashMap<?, ?> departments = (java.util.HashMap<?, ?>) shadowOf(pick).getResultIntent().getSerializableExtra("departmentMap");
		// departmentMap is keyed by department name. 何医生 matched 心内科 and so carries its department
		// id 12 and the job 主任.
		Doctor he = (Doctor) ((java.util.List<?>) departments.get("心内科")).get(0);
		assertEquals("何医生", he.getDoctor_name());
		assertEquals("12", he.getDepartmentId());
		assertEquals("主任", he.getDoctor_zw());
		// A doctor whose department matched nothing is placed under 未匹配科室.
		assertEquals("赵医生", ((Doctor) ((java.util.List<?>) departments.get("未匹配科室")).get(0)).getDoctor_name());
	}

	@Test
	public void doctorsWithoutTheTerminalsGoodsAreShownAndTheEditIsForced() throws Exception {
		app.login();
		// The "parmas" map is the hospital form's request. Its client_id must be resent with the
		// forced edit.
		java.util.HashMap<String, String> sent = new java.util.HashMap<String, String>();
		sent.put("client_id", "66");
		java.util.HashMap<String, Object> doctor = new java.util.HashMap<String, Object>();
		doctor.put("realname", "何医生");
		doctor.put("department_name", "心内科");
		doctor.put("job", "主任");
		// is_no_goods "1" marks a doctor who lacks the terminal's goods. The screen must still
		// list him under the product.
		doctor.put("is_no_goods", "1");
		java.util.HashMap<String, Object> goods = new java.util.HashMap<String, Object>();
		goods.put("name_spec", "降压片 10mg");
		goods.put("doctorList", new java.util.ArrayList<Object>(Arrays.asList(doctor)));
		// as the hospital form opens it when the server answers its edit with status 2
		Activity check = app.start(new Intent(RuntimeEnvironment.getApplication(), ResourseDoctorGoodsActivity.class)
				.putExtra("parmas", sent).putExtra("goodsList", new java.util.ArrayList<Object>(Arrays.asList(goods)))
				.putExtra("is_edit", true).putExtra("isResourse", true));
		assertTrue(app.texts(check).containsAll(Arrays.asList("降压片 10mg", "何医生", "心内科", "主任", "继续提交")));
		// With is_edit true the delete icon is shown.
		assertTrue(check.findViewById(R.id.img_delete).isShown());
		app.click(check, R.id.btn_ok); // 继续提交
		backend.BackendServer.Request edit = app.request("baheal/resource-pool/client-edit");
		assertEquals("66", edit.fields.get("client_id"));
		// 继续提交 resends the edit with is_force "1".
		assertEquals("1", edit.fields.get("is_force"));
		// The screen finishes only after the edit's answer arrives, so the test polls.
		assertTrue(app.waitFor(check::isFinishing));
	}
}
