/*
 * Robolectric tests for an activity's doctor list, reaching the doctor library two ways. From the
 * create screen's selection list, the result goes back through deliverResult. From the attendance
 * screen of a running activity, the library sends its additions to the server itself. Rows are
 * found by doctor name with row(), and the checks read the requests the fixtures answered and the
 * doctorsMap or count extras returned.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

/**
 * An activity's doctors: chosen for a new activity (ActionDoctorSelectedActivity) from the doctor library
 * (ActionSelectDoctorActivity), and marked attending or added while it runs (ActionDoctorAttendActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDoctorJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The list row showing this doctor. */
	private View row(Activity screen, int listId, String name) {
		// Only rows currently laid out are children of the ListView, so a doctor further down an
		// unscrolled list is reported as missing.
		ListView list = screen.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(R.id.tv_doctor_name);
			if (label != null && name.equals(label.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void doctorsPickedFromTheLibraryGoToTheNewActivity() throws Exception {
		Activity home = app.start(app.login());
		Activity create = app.start(new Intent(home, CreateActionActivity.class).putExtra("group", 1));
		app.click(create, R.id.ll_action_doctor);
		Activity selected = app.next(create);
		assertTrue(selected instanceof ActionDoctorSelectedActivity);
		// The selection screen starts empty, showing 已选择0, before the library is opened.
		assertTrue(app.texts(selected).contains("已选择0"));

		app.click(selected, R.id.ll_doctor);
		Activity library = app.next(selected);
		assertTrue(app.waitForText(library, "陈医生"));
		assertEquals("1", app.request("phone/activity/doctor-page").fields.get("display"));
		// Tapping a row's ll_doctor_item toggles that doctor; 刘医生 is doctor 201 in the fixture.
		app.click(row(library, R.id.listview_doctor, "刘医生").findViewById(R.id.ll_doctor_item));
		app.click(library, R.id.btn_ok);
		app.deliverResult(library, selected);
		assertTrue(app.texts(selected).containsAll(Arrays.asList("已选择1", "刘医生")));

		app.click(selected, R.id.btn_ok);
		HashMap<?, ?> chosen = (HashMap<?, ?>) shadowOf(selected).getResultIntent().getSerializableExtra("doctorsMap");
		// doctorsMap is keyed by doctor id, so the key set alone shows which doctors were chosen.
		assertEquals(new HashSet<String>(Arrays.asList("201")), chosen.keySet());
	}

	@Test
	public void runningActivityMarksAttendanceAndAddsDoctorsKeepingThoseIn() throws Exception {
		Activity home = app.start(app.login());
		// as ActionDoingForSaleActivity opens it while the activity runs (isDetail false)
		Activity attend = app.start(new Intent(home, ActionDoctorAttendActivity.class)
				.putExtra("activity_id", "31").putExtra("isDetail", false));
		assertTrue(app.waitForText(attend, "共2个医生"));
		assertTrue(app.texts(attend).contains("周医生"));
		// Marking 周医生, doctor 203, sends doctor-attend for activity 31.
		app.click(row(attend, R.id.listview_doctor, "周医生").findViewById(R.id.btn_attend));
		BackendServer.Request mark = app.request("phone/activity/doctor-attend");
		assertEquals("203", mark.fields.get("doctor_id"));
		assertEquals("31", mark.fields.get("activity_id"));
		// doctorList is private and read by reflection. Index 1 is 周医生's row, which changes only
		// when the server answer arrives, hence waitFor.
		List<HashMap<String, Object>> shown = ReflectionHelpers.getField(attend, "doctorList");
		assertTrue(app.waitFor(() -> "1".equals(shown.get(1).get("is_attend")))); // the answer marks 周医生

		app.click(attend, R.id.ll_add_doctor);
		Activity library = app.next(attend);
		assertTrue(app.waitForText(library, "陈医生"));
		app.click(row(library, R.id.listview_doctor, "刘医生").findViewById(R.id.ll_doctor_item)); // already in: stays
		app.click(row(library, R.id.listview_doctor, "陈医生").findViewById(R.id.ll_doctor_item));
		app.click(library, R.id.btn_ok);
		// The add request carries every doctor then in the activity, comma-joined: those already
		// in plus 陈医生, 202. Sets are compared so that the order does not matter.
		BackendServer.Request add = app.request("phone/activity/doctor-actual-add");
		assertEquals(new HashSet<String>(Arrays.asList("201", "202", "203")),
				new HashSet<String>(Arrays.asList(add.fields.get("dot|doctor_id").split(","))));
		assertTrue(app.waitFor(library::isFinishing));

		app.click(attend, R.id.button1);
		// The counts asserted are those of the two doctors first loaded, both attending once 周医生
		// is marked.
		Intent counts = shadowOf(attend).getResultIntent();
		assertEquals(2, counts.getIntExtra("count", 0));
		assertEquals(2, counts.getIntExtra("attend", 0)); // 周医生 marked attending
		assertEquals(0, counts.getIntExtra("no_attend", 0));
	}

	@Test
	public void doctorUnpickedInTheLibraryLeavesTheNewActivity() throws Exception {
		Activity home = app.start(app.login());
		Activity create = app.start(new Intent(home, CreateActionActivity.class).putExtra("group", 1));
		app.click(create, R.id.ll_action_doctor);
		Activity selected = app.next(create);
		// The second pass taps the same row again and must unpick it, leaving the map empty; the
		// key set serves as the failure message.
		for (int tap = 0; tap < 2; tap++) { // picked, then unpicked
			app.click(selected, R.id.ll_doctor);
			Activity library = app.next(selected);
			assertTrue(app.waitForText(library, "刘医生"));
			app.click(row(library, R.id.listview_doctor, "刘医生").findViewById(R.id.ll_doctor_item));
			app.click(library, R.id.btn_ok);
			app.deliverResult(library, selected);
		}
		assertTrue(app.texts(selected).contains("已选择0"));
		app.click(selected, R.id.btn_ok);
		HashMap<?, ?> chosen = (HashMap<?, ?>) shadowOf(selected).getResultIntent().getSerializableExtra("doctorsMap");
		assertTrue(chosen.keySet().toString(), chosen.isEmpty());
	}
}
