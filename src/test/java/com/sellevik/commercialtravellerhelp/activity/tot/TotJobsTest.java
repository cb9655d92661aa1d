package com.sellevik.commercialtravellerhelp.activity.tot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TotJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("visit");

	/** The TOT/leave list shows the stand-in's records; its create screen posts dates, the picked type and the reason. */
	@Test
	public void territoryListShowsRecordsAndCreatePostsTheEntry() throws Exception {
		app.start(app.login());
		Activity page = app.start(new Intent(RuntimeEnvironment.getApplication(), TerritoryPageActivity.class));
		assertTrue(app.waitForText(page, "孙伟"));
		app.click(page, R.id.btn_ok);
		Activity create = app.next(page);
		assertEquals(CreateTotActivity.class, create.getClass());
		app.type(create, R.id.tv_start_time, "2024-3-10");
		app.type(create, R.id.tv_end_time, "2024-3-12");
		app.click(create, R.id.ll_lb);
		Activity type = app.next(create);
		assertTrue(app.texts(type).contains("请假"));
		ListView types = type.findViewById(R.id.listview_index);
		types.performItemClick(types.getChildAt(1), 1, 1);
		app.deliverResult(type, create);
		assertTrue(app.texts(create).contains("请假"));
		app.type(create, R.id.ed_font, "家中有事");
		app.click(create, R.id.btn_ok);
		BackendServer.Request edit = app.request("phone/time-off-territory/edit");
		assertEquals("2", edit.fields.get("type"));
		assertEquals("家中有事", edit.fields.get("content"));
		assertEquals("2024-3-10", edit.fields.get("start_date"));
		assertEquals("2024-3-12", edit.fields.get("end_date"));
		assertEquals("", edit.fields.get("time_off_territory_id"));
		assertTrue(app.waitFor(create::isFinishing));
	}

	/** Submit names the first empty field, in the screen's order, and sends nothing. */
	@Test
	public void createNamesEachEmptyRequiredFieldInTurn() throws Exception {
		app.start(app.login());
		Activity create = app.start(new Intent(RuntimeEnvironment.getApplication(), CreateTotActivity.class));
		app.click(create, R.id.btn_ok);
		assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.tv_start_time, "2024-3-10");
		app.click(create, R.id.btn_ok);
		assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.tv_end_time, "2024-3-12");
		app.click(create, R.id.btn_ok);
		assertEquals("类别不能为空", ShadowToast.getTextOfLatestToast());
		app.type(create, R.id.tv_lb, "培训");
		app.click(create, R.id.btn_ok);
		assertEquals("原因不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(app.requests().stream().noneMatch(r -> r.path.endsWith("time-off-territory/edit")));
	}
}
