package com.sellevik.commercialtravellerhelp.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Picking an investor or a merchant for a client's 关联对象 (InvestlSelectListActivity, as the pharmacy form opens it). */
@RunWith(RobolectricTestRunner.class)
public class InvestorPickJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/** Investors (type 1): listed, searched by name on Enter, and the tapped one is returned. */
	@Test
	public void investorIsSearchedAndTheTappedOneReturned() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startActivitSelectClient(home, 1002, 1);
		Activity pick = app.next(home);
		assertTrue(app.waitForText(pick, "周建华"));
		assertTrue(app.texts(pick).contains("总共 2名招商个人 /当前显示 3名"));
		assertEquals("4", app.request("phone/client/investment-page").fields.get("class"));

		app.answer("src/phone/client/investment-page", "{\"status\":0,\"msg\":\"\",\"data\":{\"pageCount\":\"1\",\"dataCount\":\"1\","
				+ "\"clientInvestmentPage\":[{\"client_id\":\"502\",\"name\":\"孙立平\",\"number\":\"ZS002\",\"level\":\"2\"}]}}");
		EditText search = pick.findViewById(R.id.ed_content);
		search.setText("孙");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// both investors fit on the screen: the search's answer has come when only 孙立平 is left
		assertTrue(app.waitFor(() -> app.texts(pick).stream().noneMatch(t -> t.contains("周建华"))));
		assertTrue(app.texts(pick).contains("孙立平"));
		// the list's own load-more of the first page may be answered after the search
		assertTrue(app.requests().stream().anyMatch(r -> r.path.endsWith("phone/client/investment-page")
				&& "孙".equals(r.fields.get("search_text"))));

		app.clickItem((ListView) pick.findViewById(R.id.list_pharmacy), 1);
		assertTrue(pick.isFinishing());
		assertEquals("502", ((HashMap<?, ?>) shadowOf(pick).getResultIntent().getSerializableExtra("client")).get("client_id"));
	}

	/** Merchants (any other type): asked for as class 3 and counted as merchants. */
	@Test
	public void merchantsAreAskedAsClassThree() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startActivitSelectClient(home, 1002, 2);
		Activity pick = app.next(home);
		assertTrue(app.waitForText(pick, "总共 2个招商商户 /当前显示2个"));
		BackendServer.Request asked = app.request("phone/client/investment-page");
		assertEquals("3", asked.fields.get("class"));
		assertEquals("1", asked.fields.get("page"));
	}

	/** The form (形态) chosen on the filter screen is shown and sent with the merchant list's request. */
	@Test
	public void merchantFormFilterIsSent() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startActivitSelectClient(home, 1002, 2);
		Activity pick = app.next(home);
		assertTrue(app.waitForText(pick, "总共 2个招商商户 /当前显示2个"));
		app.click(pick, R.id.tv_screen_status);
		HashMap<String, String> filter = new HashMap<String, String>();
		filter.put("shape", "连锁");
		filter.put("shapeValue", "2");
		shadowOf(pick).receiveResult(app.nextIntent(pick), Activity.RESULT_OK, new android.content.Intent().putExtra("map", filter));
		assertTrue(app.texts(pick).toString(), app.waitForText(pick, "形态： 连锁"));
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> r.path.endsWith("phone/client/investment-page")
				&& "2".equals(r.fields.get("genre")))));
	}
}
