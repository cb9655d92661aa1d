package com.sellevik.commercialtravellerhelp.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Distributing clients to another person: the reason screen, and the batch of chosen clients it confirms. On a
 * phone-sized screen: the batch list sits between the filter bar and the chosen-clients panel.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class DistributionJobsTest {

	/**
	 * Each test starts from the canned investment answers, and app.request reads back what the
	 * screens sent.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport("investment");

	/** One client (SelectionPersonnelActivity's pick): shows from whom to whom; the reason is required, 10 to 300 letters. */
	@Test
	public void oneClientReasonIsRequiredThenReturned() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startClientDistributionOrOpenActivity(home, "501", "2002", false, 7);
		Activity reason = app.next(home);
		assertTrue(app.waitForText(reason, "赵代表"));
		assertTrue(app.texts(reason).contains("王经理"));
		assertTrue(app.waitForText(reason, "康乐大药房"));
		assertEquals("501", app.request("phone/client/investment-move-next").fields.get("client_id"));

		// An empty reason is checked before its length, so the first tap gets the fill-in toast.
		app.click(reason, R.id.btn_submit);
		assertEquals("请填写分配说明", ShadowToast.getTextOfLatestToast());
		app.type(reason, R.id.ed_reason, "太短");
		app.click(reason, R.id.btn_submit);
		// "太短" is 2 letters, under the 10-letter minimum, so the length toast shows.
		assertEquals("分配说明不能小于10字，大于300字", ShadowToast.getTextOfLatestToast());
		// Neither refusal sets a result; only a reason that passes both checks does.
		assertNull(shadowOf(reason).getResultIntent());
		// This reason is 15 letters, inside 10 to 300, so it is returned unchanged.
		app.type(reason, R.id.ed_reason, "客户搬迁到新的区域由赵代表负责");
		app.click(reason, R.id.btn_submit);
		assertEquals("客户搬迁到新的区域由赵代表负责", shadowOf(reason).getResultIntent().getStringExtra("reason"));
	}

	/** A batch (SelectionPersonnelActivity with several clients): lists them; 确认 asks the reason, then saves the move. */
	@Test
	public void batchListsClientsAndSavesTheMoveWithTheReason() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startClientDistributionBatchShowActivity(home, "4", "2", "501,502", "2002");
		Activity show = app.next(home);
		assertTrue(app.waitForText(show, "周建华"));
		// The chosen ids go joined by commas under the "dot|client_id" key.
		assertEquals("501,502", app.request("phone/client/select-move-client-list").fields.get("dot|client_id"));

		app.click(show, R.id.btn_ok);
		Activity reason = app.next(show);
		assertTrue(app.waitForText(reason, "选中的2个对象将"));
		assertEquals("501,502", app.request("phone/client/move-next").fields.get("dot|client_id"));
		app.type(reason, R.id.ed_reason, "客户搬迁到新的区域由赵代表负责");
		app.click(reason, R.id.btn_submit);
		// Robolectric does not pass results between activities on its own, so the reason is
		// delivered by hand before the save request is read.
		app.deliverResult(reason, show);

		BackendServer.Request save = app.request("phone/client/move-save");
		assertEquals("2002", save.fields.get("target_role_id"));
		assertEquals("客户搬迁到新的区域由赵代表负责", save.fields.get("submit_reason"));
		// The screen closes only once the save has been answered, so finishing is polled for.
		assertTrue(app.waitFor(() -> show.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
	}
	/**
	 * Batch distribution (ScreenAreaActivity's 批量分配): nothing chosen is refused; 全选 drops the clients the
	 * stand-in says cannot move, and 分配 leads to the person picker with the rest.
	 */
	@Test
	public void batchSelectAllDropsRefusedClientsThenPicksPerson() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startClientDistributionBatchActivity(home, "4", "2", new java.util.HashMap<String, String>(), 9);
		Activity batch = app.next(home);
		assertTrue(app.waitForText(batch, "周建华"));
		assertEquals("4", app.request("phone/client/move-page").fields.get("class"));
		app.click(batch, R.id.btn_fp);
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());

		app.click(batch, R.id.img_status);
		// The check's answer arrives later, so the toast is polled; 1 of the 2 checked clients is
		// refused.
		assertTrue(app.waitFor(() -> "选择对象中含有1家无法分配的终端".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("501,502", app.request("phone/client/check-selected-client").fields.get("dot|client_id"));
		app.click(batch, R.id.btn_fp);
		Intent pick = app.nextIntent(batch);
		// Only 501 is left once 502 is dropped, so 分配 passes just that id on.
		assertEquals("501", ((java.util.HashMap<?, ?>) pick.getSerializableExtra("data")).get("dot|client_id"));
	}
}
