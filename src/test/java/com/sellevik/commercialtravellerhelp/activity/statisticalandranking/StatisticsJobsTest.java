package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.TaskCountTrendView;
import com.sellevik.commercialtravellerhelp.view.TaskCountView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("statistics");

	/**
	 * The area visit ranking as the analysis page opens it: it asks for the signed-in role's ranking, shows the
	 * totals line and the ranked people, and a row that may be opened further opens the same ranking for that person.
	 */
	@Test
	public void areaRankingShowsTheRankAndOpensAPersonsRanking() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startStatisticalAndRankActivity(home, "1", "1", new HashMap<String, String>());
		Activity rank = app.next(home);
		assertEquals(StatisticalAndRankActivity.class, rank.getClass());
		assertTrue(app.waitForText(rank, "张伟"));
		assertTrue(app.texts(rank).contains("统计人数：2人,平均拜访次数：6.5(次)"));
		BackendServer.Request sent = app.request("phone/stat/manager-task");
		assertEquals("2001", sent.fields.get("target_role_id"));
		assertEquals("1", sent.fields.get("class"));

		ListView list = rank.findViewById(R.id.listview);
		list.performItemClick(null, 0, 0);
		Intent person = app.nextIntent(rank);
		assertEquals(StatisticalAndRankActivity.class.getName(), person.getComponent().getClassName());
		Activity personRank = app.start(person);
		assertTrue(app.waitFor(() -> app.requests().stream()
				.filter(r -> r.path.endsWith("phone/stat/manager-task"))
				.anyMatch(r -> "2101".equals(r.fields.get("target_role_id")))));
		assertTrue(app.waitForText(personRank, "张伟 区域经理"));
	}

	/**
	 * The hospital visit arrival rate (StartActivityManager.startAnalysisDetailActivity, display 2, type 1): it asks
	 * for the signed-in role's month, and the pie holds the visited and unvisited counts with the rate at its centre.
	 */
	@Test
	public void arrivalRateDrawsTheVisitedAndUnvisitedCounts() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startAnalysisDetailActivity(home, "2", "1", "1", 1);
		Activity detail = app.next(home);
		assertEquals(AnalySisDetailActivity.class, detail.getClass());
		PieChart pie = detail.findViewById(R.id.circle_chat);
		assertTrue(app.waitFor(() -> pie.getData() != null));
		List<Entry> slices = pie.getData().getDataSets().get(0).getYVals();
		assertEquals(30f, slices.get(0).getVal(), 0);
		assertEquals(10f, slices.get(1).getVal(), 0);
		assertTrue(app.texts(detail).containsAll(java.util.Arrays.asList("医院拜访到达率", "有拜访", "30", "40")));
		BackendServer.Request sent = app.request("phone/stat/home-task-detail");
		assertEquals("2", sent.fields.get("display"));
		assertEquals("2001", sent.fields.get("target_role_id"));
	}

	/**
	 * The score ranking (StartActivityManager.startScoreRatingActivity): when the server answers status 3 for an
	 * archived month it asks first, and "continue" asks the history endpoint and shows its ranking.
	 */
	@Test
	public void scoreRankingOffersTheHistoryForAnArchivedMonth() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScoreRatingActivity(home, "1", "1", new HashMap<String, String>());
		Activity score = app.next(home);
		assertEquals(ScoreRatingActivity.class, score.getClass());
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(app.texts(ask.getWindow().getDecorView()).contains("所选月份已归档，是否查看往期数据？"));
		ask.findViewById(R.id.btn_cancal).performClick();
		assertEquals("2001", app.request("phone/history-stat/score-task").fields.get("target_role_id"));
		assertTrue(app.waitForText(score, "张伟"));
		assertTrue(app.texts(score).toString(), app.texts(score).containsAll(java.util.Arrays.asList("杭州一区  ", "86", "70%", "统计人数：1, 平均评分数：86(条)")));
	}

	/** The score ranking's type popup: choosing 医院 while one person is ranked opens no person's ranking. */
	@Test
	public void scoreRankingTypePopupOpensNoPersonsRanking() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startScoreRatingActivity(home, "1", "1", new HashMap<String, String>());
		Activity score = app.next(home);
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancal).performClick();
		assertTrue(app.waitForText(score, "张伟"));
		app.click(score, R.id.tv_type);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		app.clickItem((ListView) pop.findViewById(R.id.listview_type), 2);
		assertNull(shadowOf(score).getNextStartedActivity());
	}

	/** The work-log statistics as the home function opens it: the person's header comes from the older index.php server. */
	@Test
	public void workLogStatisticsShowThePersonFromTheIndexServer() throws Exception {
		Activity count = app.start(new Intent(app.start(app.login()), TaskCountDetailsActivity.class));
		assertTrue(app.waitForText(count, "赵磊"));
		assertTrue(app.texts(count).containsAll(java.util.Arrays.asList("医药代表", "杭州市上城区", "13900001111")));
		assertTrue(app.requests().stream().anyMatch(r -> r.path.equals("/index.php")
				&& "api/userMessage".equals(r.fields.get("r")) && "2001".equals(r.fields.get("target_role_id"))));

		// 日志地图: the person's visits of the period on the map, with their counts
		app.click(count, R.id.cb_taskcount_title_map);
		Activity map = app.next(count);
		assertEquals(TaskCountMapDetailsActivity.class, map.getClass());
		assertTrue(app.waitFor(() -> "5".equals(((android.widget.TextView) map.findViewById(R.id.tv_plan_task_all)).getText().toString())));
		assertEquals("4", ((android.widget.TextView) map.findViewById(R.id.tv_donetask_all)).getText().toString());
		assertTrue(app.texts(map).contains("赵磊"));
	}

	/**
	 * The log statistics' client-type filter lists the login's client classes and their options, and a picked
	 * option goes into the next load.
	 */
	@Test
	public void clientTypeFilterListsTheLoginsClassesAndSendsThePick() throws Exception {
		Activity count = app.start(new Intent(app.start(app.login()), TaskCountDetailsActivity.class));
		assertTrue(app.waitForText(count, "赵磊"));
		assertTrue(app.texts(count).contains("全部药店"));

		app.click(count, R.id.tv_zd);
		Object screening = org.robolectric.util.ReflectionHelpers.getField(count, "screeningView");
		ListView options = org.robolectric.util.ReflectionHelpers.getField(screening, "list_zd");
		assertEquals(2, options.getAdapter().getCount());
		app.clickItem(options, 1);
		assertTrue(app.waitFor(() -> app.requests().stream().anyMatch(r -> "1".equals(r.fields.get("is_healthcare"))
				&& "1".equals(r.fields.get("class")))));
		assertTrue(app.texts(count).contains("医保药店"));
	}

	/** Entries of these counts, as the stage charts take them. */
	private static ArrayList<HashMap<String, Object>> counts(String... counts) {
		ArrayList<HashMap<String, Object>> entries = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < counts.length; i++) {
			HashMap<String, Object> entry = new HashMap<String, Object>();
			entry.put("date", "" + (i + 1));
			entry.put("count", counts[i]);
			entries.add(entry);
		}
		return entries;
	}

	/** The stage trend chart plots every entry of a series at its count, the last one too. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void stageTrendPlotsTheLastEntryAtItsCount() throws Exception {
		Activity count = app.start(new Intent(app.start(app.login()), TaskCountDetailsActivity.class));
		TaskCountTrendView trend = count.findViewById(R.id.tv_taskcount_trend);
		HashMap<String, ArrayList<HashMap<String, Object>>> data = new HashMap<String, ArrayList<HashMap<String, Object>>>();
		data.put("data1", counts("10", "20", "30"));
		trend.setData(data);
		trend.measure(View.MeasureSpec.makeMeasureSpec(Utility.getsW(count), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		trend.layout(0, 0, trend.getMeasuredWidth(), 500);
		Bitmap bitmap = Bitmap.createBitmap(trend.getWidth(), 500, Bitmap.Config.ARGB_8888);
		trend.draw(new Canvas(bitmap));
		// the top dashed line is the one of 30; the red series reaches it with its last entry
		assertTrue(top(bitmap, 0xFF4545) <= top(bitmap, 0xABABAB));
	}

	/** The highest row that has a pixel of this colour (at any coverage). */
	private static int top(Bitmap bitmap, int color) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				if (pixel != 0 && (pixel & 0xFFFFFF) == color) {
					return y;
				}
			}
		}
		return Integer.MAX_VALUE;
	}

	/** Given its series after the stage panel was laid out, the trend chart widens to its columns. */
	@Test
	public void stageTrendSetAfterLayoutWidensToItsColumns() throws Exception {
		Activity count = app.start(new Intent(app.start(app.login()), TaskCountDetailsActivity.class));
		app.click(count, R.id.cb_taskcount_title_old);
		TaskCountTrendView trend = count.findViewById(R.id.tv_taskcount_trend);
		assertTrue(app.waitFor(() -> trend.getWidth() == Utility.getsW(count)));
		HashMap<String, ArrayList<HashMap<String, Object>>> data = new HashMap<String, ArrayList<HashMap<String, Object>>>();
		data.put("data1", counts("10", "20", "30"));
		trend.setData(data);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(trend.getWidth() > Utility.getsW(count));
	}

	/** A stage answer with counts shows its bar chart in the stage panel. */
	@Test
	public void stageAnswerWithCountsShowsItsBars() throws Exception {
		app.answer("index.php/api/workStage", "{\"status\":0,\"msg\":\"\",\"data\":{\"taskCountData\":"
				+ "[{\"date\":\"1\",\"count\":\"3\"},{\"date\":\"2\",\"count\":\"5\"}],"
				+ "\"max_task\":\"5\",\"avg_task\":\"4\",\"unit\":\"次\",\"total_task\":\"8\",\"finish_task\":\"6\"}}");
		Activity count = app.start(new Intent(app.start(app.login()), TaskCountDetailsActivity.class));
		app.click(count, R.id.cb_taskcount_title_old);
		LinearLayout chart = count.findViewById(R.id.hs_taskcount);
		assertTrue(app.waitFor(() -> chart.getChildCount() == 1 && chart.getChildAt(0) instanceof TaskCountView));
	}

	/** Given many bars after the stage panel was laid out, the bar chart widens to show them all. */
	@Test
	public void stageBarsSetAfterLayoutWidenTheChart() throws Exception {
		Activity count = app.start(new Intent(app.start(app.login()), TaskCountDetailsActivity.class));
		assertTrue(app.waitForText(count, "赵磊"));
		app.click(count, R.id.cb_taskcount_title_old);
		LinearLayout chart = count.findViewById(R.id.hs_taskcount);
		TaskCountView bars = LayoutInflater.from(count).inflate(R.layout.view_taskcountview, chart).findViewById(R.id.tv_taskcount);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Utility.getsW(count), bars.getWidth());
		bars.setData(counts("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bars.getWidth() > Utility.getsW(count));
	}
}
