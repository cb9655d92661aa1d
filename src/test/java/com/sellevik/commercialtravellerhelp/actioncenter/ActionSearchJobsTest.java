/*
 * Tests of the activity home list's search. screening() opens the list, waits for its first row
 * and taps the search bar, returning the list and the conditions screen. pick() opens a picker
 * from a row of the conditions screen, taps rows by their text, confirms, and hands the picker's
 * result back. search() confirms the conditions, gives them to the list, and finds the page
 * request that carries the chosen title. The tests check the request fields and the summary the
 * list then shows.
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

import backend.BackendServer;

/** The home list's search: its conditions screen (ActionScreeningActivity) and its pickers (ActionChooseSearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class ActionSearchJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("action");

	/** The home list as the work tab opens it, then its search bar tapped: the conditions screen. */
	private Activity[] screening() throws Exception {
		Activity home = app.start(app.login());
		Activity list = app.start(new Intent(home, ActionCenterHomeListActivity.class)
				.putExtra("type", 3).putExtra("postion", 3).putExtra("group", 1).putExtra("bool", false));
		// Waiting for a known row keeps the first page load apart from the filtered one the search
		// later sends.
		assertTrue(app.waitForText(list, "春季科室会"));
		app.click(list, R.id.search_content);
		return new Activity[] { list, app.next(list) };
	}

	/** Opens the picker from the conditions screen's row, waits for it to show the server's list, taps the rows showing these texts, confirms, hands back. */
	private void pick(Activity screening, int rowId, int textId, String shown, String... texts) throws Exception {
		app.click(screening, rowId);
		Intent open = app.nextIntent(screening);
		// The picker is started from the intent the conditions screen launched, so it gets that
		// screen's extras.
		Activity picker = app.start(open);
		assertTrue(app.waitForText(picker, shown));
		ListView rows = picker.findViewById(R.id.level_lsitview);
		for (String text : texts) {
			// Only the rows laid out as children are scanned, and every row whose text view equals
			// a wanted text is clicked.
			for (int i = 0; i < rows.getChildCount(); i++) {
				View row = rows.getChildAt(i);
				if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
					app.click(row);
				}
			}
		}
		app.click(picker, R.id.btn_ok);
		// The picker's own result intent is fed back to the conditions screen as if the picker had
		// returned it.
		shadowOf(screening).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** Confirms the conditions, hands them to the list, and waits for the list's request with this title. */
	private BackendServer.Request search(Activity list, Activity screening, String title) {
		app.click(screening, R.id.btn_ok);
		app.deliverResult(screening, list);
		// A one-element array lets the lambda store its find; when several requests match, the
		// last one wins.
		BackendServer.Request[] found = new BackendServer.Request[1];
		app.waitFor(() -> {
			for (BackendServer.Request r : app.requests()) {
				// Matching the title tells the filtered request apart from the list's earlier
				// loads.
				if (r.path.endsWith("phone/activity/page") && title.equals(r.fields.get("title"))) {
					found[0] = r;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void conditionsChosenOnTheScreeningScreenFilterTheHomeList() throws Exception {
		Activity[] screens = screening();
		Activity screening = screens[1];
		assertTrue(screening instanceof ActionScreeningActivity);
		app.type(screening, R.id.action_screening_name, "科室");
		pick(screening, R.id.ll_type_choose, R.id.tv_action_dx, "义诊", "义诊");
		assertEquals("义诊", ((TextView) screening.findViewById(R.id.action_type_choose)).getText().toString());
		app.click(screening, R.id.rb_yes);
		BackendServer.Request page = search(screens[0], screening, "科室");
		assertEquals("义诊", page.fields.get("type"));
		// Choosing yes on the in-area question is sent as is_range "1".
		assertEquals("1", page.fields.get("is_range"));
		// The list's summary joins each condition as label:value, with two spaces between them.
		assertTrue(app.waitForText(screens[0], "关键字:科室  活动形式:义诊  是否区域内:是"));
	}

	/** The conditions screen opened again shows the conditions searched, and confirming keeps the keyword. */
	@Test
	public void reopenedConditionsScreenShowsAndKeepsTheConditions() throws Exception {
		Activity[] screens = screening();
		app.type(screens[1], R.id.action_screening_name, "科室");
		pick(screens[1], R.id.ll_type_choose, R.id.tv_action_dx, "义诊", "义诊");
		search(screens[0], screens[1], "科室");
		app.click(screens[0], R.id.search_content);
		Activity again = app.next(screens[0]);
		assertEquals("科室", ((TextView) again.findViewById(R.id.action_screening_name)).getText().toString());
		assertEquals("义诊", ((TextView) again.findViewById(R.id.action_type_choose)).getText().toString());
		app.click(again, R.id.btn_ok);
		// Confirming the reopened screen returns the keyword under "action_name" in its map.
		assertEquals("科室", ((java.util.HashMap<?, ?>) shadowOf(again).getResultIntent().getSerializableExtra("map")).get("action_name"));
	}

	@Test
	public void objectPickerOffersAllAndAllMeansNoObjectFilter() throws Exception {
		Activity[] screens = screening();
		Activity screening = screens[1];
		pick(screening, R.id.ll_obj_choose, R.id.tv_level, "患者", "药师", "患者");
		String picked = ((TextView) screening.findViewById(R.id.action_obj_choose)).getText().toString();
		// The two picked objects may be joined in either order, so both orders are accepted.
		assertTrue(picked.equals("药师,患者") || picked.equals("患者,药师"));

		pick(screening, R.id.ll_obj_choose, R.id.tv_level, "患者", "全部");
		assertEquals("全部", ((TextView) screening.findViewById(R.id.action_obj_choose)).getText().toString());
		app.type(screening, R.id.action_screening_name, "会");
		BackendServer.Request page = search(screens[0], screening, "会");
		// Picking 全部 sends an empty dot|object, meaning no object filter.
		assertEquals("", page.fields.get("dot|object"));
	}
}
