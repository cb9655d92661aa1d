/*
 * Drives the terminal analysis screens under Robolectric against the statistics backend data. Each
 * test signs in, opens ClientAisalActivity with the class and contorl extras, and waits for the
 * first person to be listed. It then checks the shown texts and the fields of the request the
 * screen sent. Any app.answer override has to come before openAnalysis, so that it is in place
 * when the list loads.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

/** The terminal analysis the analysis page opens (function 11213), its details and its warning list. */
@RunWith(RobolectricTestRunner.class)
public class ClientAnalysisJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("statistics");

	/** The analysis page's extras: class and contorl. */
	private Activity openAnalysis() throws Exception {
		// Signing in comes first, and its home screen is the context the analysis intent is built
		// from.
		Activity home = app.start(app.login());
		Intent intent = new Intent(home, ClientAisalActivity.class);
		intent.putExtra("class", "2");
		intent.putExtra("contorl", "1");
		Activity analysis = app.start(intent);
		// Waiting for the first person's name means every later text and request check runs after
		// the list has been answered.
		assertTrue(app.waitForText(analysis, "唐亮"));
		return analysis;
	}

	/** The terminal analysis lists the people with their dormant terminals; a row opens that person's terminals. */
	@Test
	public void terminalAnalysisOpensAPersonsTerminals() throws Exception {
		Activity analysis = openAnalysis();
		assertTrue(app.texts(analysis).containsAll(Arrays.asList("休眠终端预警百分值:25%", "杭州四区 医药代表", "3", "(25%)")));
		BackendServer.Request sent = app.request("phone/client-analysis/list");
		assertEquals("2001", sent.fields.get("target_role_id"));
		assertEquals("1", sent.fields.get("scene"));

		// Position 0 is the first person, so the detail request must carry that person's id 2801
		// rather than the 2001 the list was asked with.
		app.clickItem(analysis.findViewById(R.id.listview_index), 0);
		Activity details = app.next(analysis);
		assertEquals(ClientAisaDetailsActivity.class, details.getClass());
		assertTrue(app.waitForText(details, "拱墅区中医院"));
		assertTrue(app.texts(details).contains("休眠终端3家"));
		assertEquals("2801", app.request("phone/client-analysis/detail").fields.get("target_role_id"));
	}

	/** The warning sign, shown when the server says so, opens the warning list of the people over the warning value. */
	@Test
	public void warningSignOpensTheWarningList() throws Exception {
		Activity analysis = openAnalysis();
		app.click(analysis, R.id.img_warn);
		Activity warn = app.next(analysis);
		assertEquals(WarnActivity.class, warn.getClass());
		assertTrue(app.waitForText(warn, "韩雪"));
		assertTrue(app.texts(warn).containsAll(Arrays.asList("休眠终端预警百分比值:30%", "杭州五区 医药代表")));
		assertEquals("1", app.request("phone/client-analysis/report").fields.get("scene"));
	}

	/** A person the server sends with no warning percent (null) is listed, without one, instead of the list crashing. */
	@Test
	public void personWithoutWarningPercentIsListed() throws Exception {
		// In the replaced answer, the first person has dormancy 3 of sales 12 with warning_percent
		// 0.25, and the second has 0 of 5 with warning_percent null. The second person's row texts
		// must still appear next to the first row's (25%).
		app.answer("src/phone/client-analysis/list", "{\"status\":0,\"msg\":\"\",\"data\":{\"statement\":{\"percent\":\"0.25\"},\"contactList\":["
				+ "{\"account_role_id\":\"2801\",\"realname\":\"唐亮\",\"region_named\":\"杭州四区\",\"role_description\":\"医药代表\",\"dormancy_count\":\"3\",\"sales_count\":\"12\",\"warning_percent\":\"0.25\"},"
				+ "{\"account_role_id\":\"2803\",\"realname\":\"周敏\",\"region_named\":\"杭州六区\",\"role_description\":\"医药代表\",\"dormancy_count\":\"0\",\"sales_count\":\"5\",\"warning_percent\":null}]}}");
		Activity analysis = openAnalysis();
		// The texts are passed as the failure message, so a failing run prints everything the
		// screen showed.
		assertTrue(app.texts(analysis).toString(), app.texts(analysis).containsAll(Arrays.asList("周敏", "杭州六区 医药代表", "(25%)")));
	}
}
