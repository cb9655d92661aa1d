/*
 * These tests cover the pickers behind a new activity's rows: objects, form and place,
 * questionnaire, people, and an investment activity's form. Most tests tap a row on
 * CreateActionActivity, start the intent it fired, wait for fixture text, and check the list
 * request. Each test then checks the picker's result intent, and where the creating screen is
 * involved, feeds it back with receiveResult. Where a picker opens a further picker (a form and
 * then its place), the test either answers the inner one itself with a prepared map or drives the
 * place screen directly. The row() helper finds list rows by their label, so no test depends on
 * where the fixture puts a row.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The pickers of a new activity: its form and objects (SelectActionActivity), its place (ActionMapActivity), an
 * investment activity's form (ZsBusinessTypeActivity), its questionnaire (ActionQuestionnaireActivity) and its
 * people's address book (JoinAddressPeopleActivity), against src/test/resources/backend/action.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionPickersJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** CreateActionActivity as StartActivityManager.startActionCreateActivity(home, 1, 1) opens it. */
	private Activity create() throws Exception {
		Activity home = app.start(app.login());
		return app.start(new Intent(home, CreateActionActivity.class).putExtra("group", 1));
	}

	/** The picker's row showing this text. */
	private View row(Activity picker, int textId, String text) {
		// Only the children the ListView has laid out are searched, so the wanted row must be on
		// screen.
		ListView list = picker.findViewById(R.id.level_lsitview);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(textId);
			// Rows without this text view, such as a header, give null and are passed over.
			if (label != null && text.equals(label.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Failing with the label makes a missing or renamed fixture row easy to spot.
		throw new AssertionError("no row " + text);
	}

	@Test
	public void objectPickerHandsTheCheckedObjectsToTheNewActivity() throws Exception {
		Activity create = create();
		app.click(create, R.id.hd_dx);
		Intent next = app.nextIntent(create);
		// The object row marks its call with tag_create 2.
		assertEquals(2, next.getIntExtra("tag_create", 0));
		Activity picker = app.start(next);
		assertTrue(app.waitForText(picker, "患者"));
		// The object list request carries the group the creating screen was opened with.
		assertEquals("1", app.request("phone/activity/object-list").fields.get("group"));
		app.click(row(picker, R.id.tv_level, "医生"));
		app.click(row(picker, R.id.tv_level, "药师"));
		app.click(row(picker, R.id.tv_level, "患者"));
		// A second tap on a checked object unchecks it, so only 医生 and 患者 remain.
		app.click(row(picker, R.id.tv_level, "药师")); // checked again: off
		app.click(picker, R.id.btn_ok);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		// The result is a map keyed by object name, and it is compared as a set because HashMap
		// keys have no order.
		assertEquals(new HashSet<String>(Arrays.asList("医生", "患者")),
				((HashMap<?, ?>) result.getSerializableExtra("neirong_map")).keySet());
		shadowOf(create).receiveResult(next, Activity.RESULT_OK, result);
		String shown = ((TextView) create.findViewById(R.id.hd_dx)).getText().toString();
		// The creating row joins the names with commas in no fixed order, so the split parts are
		// compared as a set.
		assertEquals(new HashSet<String>(Arrays.asList("医生", "患者")), new HashSet<String>(Arrays.asList(shown.split(","))));
	}

	@Test
	public void formPickerTakesTheChosenFormOnToItsPlace() throws Exception {
		Activity create = create();
		app.click(create, R.id.hd_xs);
		Intent next = app.nextIntent(create);
		Activity picker = app.start(next);
		assertTrue(app.waitForText(picker, "社区义诊"));
		assertEquals("1", app.request("phone/activity/type-list").fields.get("is_zd"));
		app.click(picker, R.id.btn_ok); // nothing chosen: nothing happens
		// Confirming with no form chosen starts nothing.
		assertNull(shadowOf(picker).getNextStartedActivity());

		ListView list = picker.findViewById(R.id.level_lsitview);
		// A list row is chosen through performItemClick, using position 1 and id 1 with the row
		// found by its label, rather than a tap on a child view.
		list.performItemClick(row(picker, R.id.tv_action_type, "义诊"), 1, 1);
		app.click(picker, R.id.btn_ok);
		Intent place = app.nextIntent(picker);
		assertEquals(ActionMapActivity.class.getName(), place.getComponent().getClassName());
		HashMap<String, String> where = new HashMap<String, String>();
		where.put("location", "北京");
		where.put("address", "朝阳社区");
		// The place screen is answered directly: a map with location and address, an empty
		// hos_map, and tag_type1 "1".
		shadowOf(picker).receiveResult(place, Activity.RESULT_OK,
				new Intent().putExtra("map", where).putExtra("hos_map", new HashMap<String, Object>()).putExtra("tag_type1", "1"));
		// Once its place comes back, the form picker finishes by itself with the combined result.
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		// The fixture's 义诊 form is returned as style "3" with setting type id "6".
		assertEquals("3", result.getStringExtra("style"));
		assertEquals("6", result.getStringExtra("activity_setting_type_id"));
		shadowOf(create).receiveResult(next, Activity.RESULT_OK, result);
		// The row text is the form name, then " , ", then location and address run together: "义诊"
		// + " , " + "北京" + "朝阳社区".
		assertEquals("义诊 , 北京朝阳社区", ((TextView) create.findViewById(R.id.hd_xs)).getText().toString());
	}

	@Test
	public void questionnaireChosenForTheNewActivityShowsOnIt() throws Exception {
		Activity create = create();
		app.click(create, R.id.ll_hdwj);
		Intent next = app.nextIntent(create);
		Activity picker = app.start(next);
		assertTrue(picker instanceof ActionQuestionnaireActivity);
		assertTrue(app.waitForText(picker, "满意度问卷"));
		assertEquals("1", app.request("phone/questionnaire/list").fields.get("class"));
		LinearLayout rows = picker.findViewById(R.id.ll_addview);
		// Row 0 is ticked at the start, and ticking row 1 clears it, so at most one questionnaire
		// is chosen.
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.img_yes).getVisibility()); // 无 to start
		app.click(rows.getChildAt(1).findViewById(R.id.ll_click_question));
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.img_yes).getVisibility());
		app.click(picker, R.id.btn_ok);
		shadowOf(create).receiveResult(next, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertTrue(app.texts(create).contains("满意度问卷"));
	}

	@Test
	public void activitysPeopleRowOpensTheAddressBook() throws Exception {
		Activity create = create();
		app.click(create, R.id.ll_action_people);
		Activity people = app.next(create);
		assertTrue(people instanceof JoinAddressPeopleActivity);
		// The phone number is awaited first because the list fills in after its request returns.
		assertTrue(app.waitForText(people, "13600000000"));
		assertTrue(app.texts(people).containsAll(Arrays.asList("王五", "经理")));
	}

	@Test
	public void placeOfTheNewActivityIsAChosenHospital() throws Exception {
		Activity create = create();
		app.click(create, R.id.hd_xs);
		Activity picker = app.next(create);
		assertTrue(app.waitForText(picker, "社区义诊"));
		ListView forms = picker.findViewById(R.id.level_lsitview);
		forms.performItemClick(row(picker, R.id.tv_action_type, "义诊"), 1, 1);
		app.click(picker, R.id.btn_ok);
		Activity place = app.next(picker);
		assertTrue(place instanceof ActionMapActivity);
		// action_ishos switches the place screen from the map to a hospital list, loaded from the
		// client page path with class "2".
		app.click(place, R.id.action_ishos);
		assertTrue(app.waitForText(place, "华北连锁总部"));
		// The recorded requests are polled until a client page request with class "2" shows up.
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(
				r -> r.path.endsWith("phone/client/page") && "2".equals(r.fields.get("class")))));
		app.click(place, R.id.btn_ok);
		// Confirming before a hospital is ticked only toasts.
		assertEquals("请选择", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		ListView hospitals = place.findViewById(R.id.client_flow_list);
		app.click(hospitals.getChildAt(1).findViewById(R.id.ll_hos_item)); // row 0 is the list's header
		app.click(place, R.id.btn_ok);
		Intent chosen = shadowOf(place).getResultIntent();
		// A hospital place comes back with tag_type1 "2" and the hospital's id in hos_ids. A map
		// place, as in the other tests, uses "1".
		assertEquals("2", chosen.getStringExtra("tag_type1"));
		assertEquals("81", chosen.getStringExtra("hos_ids"));
		// The place's address is taken from the chosen hospital's fixture row.
		assertEquals("朝阳路9号", ((HashMap<?, ?>) chosen.getSerializableExtra("map")).get("address"));
	}

	@Test
	public void investmentActivitysFormIsChosenThenItsPlace() throws Exception {
		Activity home = app.start(app.login());
		// as an investment activity's form row opens it (group 3, setting 12 on), nothing chosen yet
		Activity forms = app.start(new Intent(home, ZsBusinessTypeActivity.class).putExtra("tag_create", 1)
				.putExtra("group", 3).putExtra("xingshi_map", new HashMap<String, String>())
				.putExtra("hos_map", new HashMap<String, Object>()).putExtra("tag_type", "1"));
		assertTrue(app.waitForText(forms, "区域招商会"));
		assertTrue(app.texts(forms).contains("招商会"));
		View form = ((LinearLayout) forms.findViewById(R.id.ll_addview_type)).getChildAt(0).findViewById(R.id.tv_name);
		app.click(form);
		Intent place = app.nextIntent(forms);
		assertEquals(ActionMapActivity.class.getName(), place.getComponent().getClassName());
		assertEquals("1", place.getStringExtra("tag_type1")); // a new form: its place on the map
		HashMap<String, String> where = new HashMap<String, String>();
		where.put("address", "朝阳路9号");
		shadowOf(forms).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("map", where)
				.putExtra("hos_map", new HashMap<String, Object>()).putExtra("tag_type1", "1"));
		// As with the other form picker, the returned place finishes this screen.
		assertTrue(forms.isFinishing());
		Intent result = shadowOf(forms).getResultIntent();
		// Only the tapped form is in xingshi_map. Its fixture setting type id is "21", and the
		// place answered above rides along in map.
		assertEquals(new HashSet<String>(Arrays.asList("区域招商会")), ((HashMap<?, ?>) result.getSerializableExtra("xingshi_map")).keySet());
		assertEquals("21", result.getStringExtra("activity_setting_type_id"));
		assertEquals("朝阳路9号", ((HashMap<?, ?>) result.getSerializableExtra("map")).get("address"));
	}
}
