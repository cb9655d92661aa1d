/*
 * Binds a hospital-scope monthly statistics page that sits inside an analysis fragment, through
 * one shared instance. initView must run first: it stores the fragment, context and scroll view,
 * looks up and wires the widgets, picks the starting year and month, and asks for the product
 * list. setData posts the target role, product, year and month to the statistics endpoint, and its
 * callback fills the today, customer, visit and report sections and the pie chart. The
 * previous/next arrows, the year-month pop-up and the product dialog each change year, month or
 * goods_id and then call setData again, so those fields are the state every request is built from.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.diligence.DiligenceListActivity;
import com.sellevik.commercialtravellerhelp.activity.report.ReportGoodsListActivity;
import com.sellevik.commercialtravellerhelp.adapter.GoodsAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ArcProgressbar;
import com.sellevik.commercialtravellerhelp.view.ScrollViewViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The class is its own click listener: every clickable row wired in initView or showRepresentative
 * passes `this`, and one switch in onClick sorts the taps by view id. Because the instance is
 * shared, its widget fields point at whichever layout the latest initView call bound.
 */
public class AnalysisHospitalTools implements View.OnClickListener {
	/**
	 * Created eagerly when the class is first loaded. The field initializers below therefore run
	 * at that moment, including the role id read from the application's user info and the calendar
	 * values.
	 */
	private static AnalysisHospitalTools analysisHospitalTools = new AnalysisHospitalTools();

	private AnalysisHospitalTools() {
	}

	public static AnalysisHospitalTools getInstance() {
		return analysisHospitalTools;
	}

	private TextView tv_name;
	private LinearLayout ll_subordinate, ll_plan_xfs, ll_week, ll_fill;
	private TextView tv_subordinate_count, tv_today_staff_count, tv_total_task_count, tv_finish_task_count;
	private TextView tv_work_day_count, tv_daily_task_avg, tv_all_doctor_count_youyao, tv_all_doctor_count_chufang, tv_youyao_hosp_count;
	private TextView tv_youyao_bf__count, tv_youyao_hosp_rate;
	private ProgressBar progress_youyao_hosp;
	private TextView tv_finish_all_doctor_count_yoyao, tv_finish_all_doctor_rate_youyao, tv_finish_all_doctor_count_chufang, tv_finish_all_doctor_rate_chufang;
	private TextView tv_total_client_count, tv_total_client_compare, tv_total_doctor_count, tv_total_doctor_compare, tv_ab_doctor_count, tv_ab_doctor_compare, tv_sleep_doctor_count, tv_sleep_doctor_rate;
	private TextView tv_youyao_client_count, tv_youyao_client_compare, tv_chufang_client_count, tv_chufang_client_compare, tv_fei_client_count, tv_fei_client_compare;
	private TextView tv_this_week_yes, tv_next_week_yes, tv_this_week_no, tv_next_week_no;
	private TextView tv_kpi_task_value, tv_finish_task_count_2, tv_finish_task_rate, tv_total_client_count1, tv_finish_client_count, tv_finish_client_rate, tv_ab_doctor_count_2, tv_right_ab_doctor_count_2, tv_finish_ab_doctor_count, tv_right_ab_doctor_count, tv_finish_ab_doctor_rate, tv_right_ab_doctor_rate, tv_total_activity_count, tv_finish_activity_count, tv_finish_activity_rate, tv_total_synergy_task_count, tv_finish_synergy_task_count, tv_finish_synergy_task_rate, tv_finish_inside_task_count, tv_finish_outside_task_count;
	private TextView tv_purchase, tv_sales, tv_begin_sku, tv_end_sku;
	private TextView tv_alrealy_fill, tv_no_fill;
	private TextView tv_all_doctor_count, tv_finish_all_doctor_count, tv_finish_all_doctor_rate;
	private LinearLayout ll_map_click, ll_time_hospital;
	private LinearLayout ll_three_youyao, ll_two_youyao, ll_youyao_hosp_size, ll_one_youyao, ll_doctor_all_fgv_youyao, ll_doctor_all_fgv_chufang;
	private ImageView img_work_day, img_avg, img_today_hosp, img_jt,img_hospital_qfb;
	private ProgressBar progress_true_doctor, progress_xfs, progress_all_doctor_youyao, progress_all_doctor_chufang;
	private View view;
	private ArcProgressbar pb_view;
	private Context mContext;
	private ScrollViewViewPager scroll_view;
	private LinearLayout ll_hight, ll_goods_see;
	private PieChart pieChart;
	private View view2;
	private TimeStateAdapter adapter, adapter1;
	/**
	 * Calendar values are turned into text with no zero padding, so March is "3". One is added to
	 * MONTH because Calendar numbers months from zero. These values are captured once, when the
	 * shared instance is built, and initView reworks year and month from them.
	 */
	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
	private String month = "" + ((Calendar.getInstance().get(Calendar.MONTH) + 1));
	private String day = "" + Calendar.getInstance().get(Calendar.DATE);
	/**
	 * nowYear and nowMonth mark the latest month the page may show. The next-month arrow is hidden
	 * when the shown year equals nowYear and the shown month is at least nowMonth.
	 */
	private String nowYear = "" + Calendar.getInstance().get(Calendar.YEAR);
	private String nowMonth = "" + ((Calendar.getInstance().get(Calendar.MONTH) + 1));
	/* 目标身份ID */
	private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
	/**
	 * Filled by getGoodsList and handed to GoodsAdapter in showDialog, so the dialog lists exactly
	 * the products from the last successful fetch.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Holds the chosen product as goods_id → display name. getGoodsList seeds it with the first
	 * product, the dialog's adapter receives the same map, and the dialog's dismiss listener reads
	 * it back into goods_id and the label.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private TextView tv_good_name;
	private String goods_id;
	private AnalysisFragment analysisFragment;
	private PopupWindow pop2;
	private TextView tv_time, tv_next_month;
	/**
	 * Month labels; position i stands for month i + 1, and the month click handler strips the last
	 * character to get the number, so "7月" becomes "7".
	 */
	private String[] arr = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };
	/**
	 * Year labels from DayUtils. showpop finds the selected row by comparing each entry with year
	 * + "年", so the entries must use that same suffix form.
	 */
	private String[] arr1 = DayUtils.getArrYear();
	private ProgressBar progress_bf, progress_hosp, progress_all_doctor, progress_work, progress_zd_doctor;
	/**
	 * sYear keeps the year label picked in the open pop-up, for example "2024年". It is filled from
	 * year only while it is still empty.
	 */
	private String sYear = "", sMonth = "";
	/**
	 * Copied from the statement block of each statistics response and used by the previous/next
	 * arrows. They stay null until the first successful response, which is why both arrow cases
	 * check them with Tools.isNull.
	 */
	private String next_year, next_month, prev_year, prev_month;
	private boolean isNDB;
	/**
	 * Next week's date range taken from the latest todayStat block; only the next-week row's
	 * intent uses them.
	 */
	private String start_date, end_date;

	/**
	 * Builds the request from the current target_role_id, goods_id, year and month, so callers set
	 * those fields first and then call this. The answer arrives in callBack; a transport failure
	 * goes to the fragment's netError, and a server status other than "0" goes to its endDialog.
	 */
	public void setData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("target_role_id", target_role_id);
		map.put("goods_id", goods_id);
		map.put("year", year);
		map.put("month", month);
		FastHttp.ajax(P2PSURL.STAT_HOSPITAL_HOMG, map, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// A non-zero ResponseEntity status means the request itself failed, so nothing is
				// parsed and the page keeps its previous numbers.
				if (r.getStatus() != 0) {
					analysisFragment.netError();
					return;
				}
				HashMap<String, Object> m = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				// The status is turned into text with + "" before the comparison, so a missing key
				// becomes "null" and takes the else branch instead of throwing.
				if ("0".equals(m.get("status") + "")) {
					// Every section map read here must be present. The init methods below call get
					// on them directly, so a missing block would throw inside this callback.
					HashMap<String, Object> data = (HashMap<String, Object>) m.get("data");
					HashMap<String, Object> todayStat = (HashMap<String, Object>) data.get("todayStat");
					HashMap<String, Object> customerStat = (HashMap<String, Object>) data.get("customerStat");
					HashMap<String, Object> visitStat = (HashMap<String, Object>) data.get("visitStat");
					HashMap<String, Object> reportStat = (HashMap<String, Object>) data.get("reportStat");
					HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
					// One flag controls both diligence icons, today's and the general one: "1"
					// shows both, any other value, including a missing key, hides both.
					if ("1".equals(statement.get("is_show_diligent") + "")) {
						img_hospital_qfb.setVisibility(View.VISIBLE);
						img_today_hosp.setVisibility(View.VISIBLE);
					}else{
						img_hospital_qfb.setVisibility(View.GONE);
						img_today_hosp.setVisibility(View.GONE);
					}
					if ("1".equals(statement.get("is_config_goods_detail") + "")) {
						ll_goods_see.setVisibility(View.VISIBLE);
					} else {
						ll_goods_see.setVisibility(View.GONE);
					}
					HashMap<String, Object> targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");
					// The title is the target's name followed by its region and role description
					// in parentheses; a missing field shows as "null" in the text.
					tv_name.setText(targetRoleRow.get("realname") + "(" + targetRoleRow.get("region_named") + " " + targetRoleRow.get("role_description") + ")的月报");
					// These neighbours describe the month just loaded. The arrow handlers read
					// them before the next request, so they always step relative to the last
					// answer received.
					prev_year = statement.get("prev_year") + "";
					prev_month = statement.get("prev_month") + "";
					next_year = statement.get("next_year") + "";
					next_month = statement.get("next_month") + "";
					scroll_view.smoothScrollBy(0, 0);
					// Each init method writes only its own widgets, so their order does not
					// matter. The pie chart reads visitStat a second time rather than depending on
					// initVisitStat.
					initTodayStat(todayStat);
					initCustomerStat(customerStat);
					initVisitStat(visitStat);
					initReportStat(reportStat);
					initPieChart(visitStat);
				} else {
					analysisFragment.endDialog();
				}
			}

			@Override
			public boolean stop(int code) {
				// Stop codes are forwarded to the fragment's handler as empty messages whose what
				// value is the code; the fragment decides how to react.
				analysisFragment.baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	};

	/**
	 * Draws a two-slice donut of inside-visit and outside-visit counts with no touch handling, no
	 * legend, no slice text and no values, only a center label holding the total.
	 */
	private void initPieChart(HashMap<String, Object> visitStat) {
		/* 圆鼠标点击 */
		pieChart.setFocusable(false);
		pieChart.setEnabled(false);
		pieChart.setOnTouchListener(null);
		pieChart.setOnChartValueSelectedListener(null);
		/* 创建Entry数据集 */
		float one = Float.parseFloat("" + visitStat.get("finish_inside_task_count"));
		float two = Float.parseFloat("" + visitStat.get("finish_outside_task_count"));

		ArrayList<Entry> entries = new ArrayList<Entry>();
		/* 饼状图块 数据集合 */
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// With no visits at all, a zero-sized chart would draw nothing, so the first slice is
		// forced to 1 and shown in the gray placeholder colour. For example, 0 and 0 give one full
		// gray ring, while 3 and 1 give a 75% blue slice and a 25% second-colour slice.
		if (one==0 && two==0) {
			one=1;
			two=0;
			/* 默认饼状图填充色 */
			colors.add(mContext.getResources().getColor(R.color.gray5));
			colors.add(mContext.getResources().getColor(R.color.yellow_plan));
		} else {
			/* 饼状图填充色 */
			colors.add(mContext.getResources().getColor(R.color.blue_bf));
			colors.add(mContext.getResources().getColor(R.color.zhi_bf));
		}
		// 设置数据块，(快的大小，位置)
		entries.add(new Entry(one, 0));
		entries.add(new Entry(two, 1));

		ArrayList<String> labels = new ArrayList<String>();
		// PieData here takes x labels and the data set; two blank labels match the two x-indexes,
		// and no text shows because slice text is switched off below.
		labels.add("");
		labels.add("");
		PieDataSet set = new PieDataSet(entries, "");
		set.setSliceSpace(5);/* 块之间的间隔 */
		set.setColors(colors);
		PieData data = new PieData(labels, set);
		pieChart.setData(data);
		// The total is recomputed from the raw response, not from one and two, so the all-zero
		// case still shows 0 in the center even though the placeholder slice was given the value
		// 1.
		int count = Integer.parseInt(getInt("" + visitStat.get("finish_inside_task_count"))) + Integer.parseInt(getInt("" + visitStat.get("finish_outside_task_count")));
		String centerText = "总拜访\n" + (count) + "次";
		pieChart.setCenterText(centerText);
		pieChart.setCenterTextSize(5f);
		pieChart.animateXY(900, 900);
		pieChart.setCenterTextSize(12);
		pieChart.setHoleColor(mContext.getResources().getColor(R.color.white));
		pieChart.setHoleRadius(60f);
		pieChart.setOnTouchListener(null);
		pieChart.setOnChartGestureListener(null);
		pieChart.setCenterTextColor(mContext.getResources().getColor(R.color.black));
		pieChart.getLegend().setEnabled(false);
		pieChart.setDrawSliceText(false);
		/* 此处要特别注意：我已经不要value值，所以就让它不画了。 */
		for (DataSet<?> setp : pieChart.getData().getDataSets())
			setp.setDrawValues(false);
		pieChart.setDescription("");
		pieChart.invalidate();
		if (one >0 ) {
		} else if(one==0){
		}
	}

	/**
	 * Fetches the product list for class "2" and selects the first product: goods_id, the
	 * selection map and the product label all take its values. It does not call setData, so the
	 * statistics request that uses this product has to be triggered elsewhere.
	 */
	private void getGoodsList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("target_role_id", target_role_id);
		map.put("class", "2");
		FastHttp.ajax(P2PSURL.GOODS_SCREEN_LIST, map, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() != 0) {
					analysisFragment.netError();
					return;
				}
				HashMap<String, Object> m = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				if ("0".equals(m.get("status") + "")) {
					HashMap<String, Object> data = (HashMap<String, Object>) m.get("data");
					// The list is cleared before the new items are added, so products from an
					// earlier fetch never remain; the goodsList array itself must be present,
					// because addAll needs a non-null collection.
					goodsLists.clear();
					ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) data.get("goodsList");
					goodsLists.addAll(l);
					if (goodsLists != null && goodsLists.size() > 0) {
						// Qualified with AnalysisHospitalTools.this because the enclosing method's
						// request map, a separate map of request parameters, is also named map;
						// without the qualifier the wrong map would be cleared.
						AnalysisHospitalTools.this.map.clear();
						goods_id = goodsLists.get(0).get("goods_id") + "";
						AnalysisHospitalTools.this.map.put(goods_id, goodsLists.get(0).get("name_spec") + "");
						tv_good_name.setText(goodsLists.get(0).get("name_spec") + "");
					}
				} else {
					analysisFragment.endDialog();
				}
			}

			@Override
			public boolean stop(int code) {
				analysisFragment.baseHandler.sendEmptyMessage(code);
				return false;
			}
		});
	}

	/**
	 * Copies the six report figures to text, with getInt substituting "0" for any value that
	 * Tools.isNull flags.
	 */
	private void initReportStat(HashMap<String, Object> reportStat) {
		tv_purchase.setText(getInt(reportStat.get("purchase") + ""));
		tv_sales.setText(getInt(reportStat.get("sales") + ""));
		tv_begin_sku.setText(getInt(reportStat.get("begin_sku") + ""));
		tv_end_sku.setText(getInt(reportStat.get("end_sku") + ""));
		tv_alrealy_fill.setText(getInt(reportStat.get("report_role_count") + ""));
		tv_no_fill.setText(getInt(reportStat.get("report_no_role_count") + ""));

	}

	/**
	 * Fills the customer section. Each "compare" value is the change against the previous period:
	 * "0" hides its label with INVISIBLE, which keeps the row layout stable, a positive value is
	 * shown with a "+" in blue, and anything else is shown as it comes in red.
	 */
	private void initCustomerStat(HashMap<String, Object> customerStat) {
		tv_work_day_count.setText(getInt(customerStat.get("work_day_count") + ""));
		tv_daily_task_avg.setText(getInt(customerStat.get("daily_task_avg") + ""));
		tv_all_doctor_count_youyao.setText(getInt(customerStat.get("total_doctor_count") + "人"));
		tv_youyao_hosp_count.setText(getInt(customerStat.get("total_recipe_client_count") + "家"));
		tv_finish_all_doctor_count_yoyao.setText(getInt(customerStat.get("total_recipe_client_count") + "人"));
		tv_finish_all_doctor_count_yoyao.setText(getInt(customerStat.get("total_doctor_right_finish_count") + "人"));
		tv_finish_all_doctor_count_chufang.setText(getInt(customerStat.get("doctor_recipe_right_finish_count") + "人"));
		tv_all_doctor_count_youyao.setText(getInt(customerStat.get("total_doctor_count") + "") + "人");
		tv_all_doctor_count_chufang.setText(getInt(customerStat.get("total_recipe_doctor_count") + "") + "人");
		tv_youyao_client_count.setText(getInt(customerStat.get("total_recipe_client_count") + "") + "家");
		// Worked example: a compare of "3" shows "+3" in blue and "-2" shows "-2" in red. The zero
		// test is a text comparison, so "0.0" is not treated as zero; it goes through parseFloat,
		// is not above 0, and is shown in red.
		if ("0".equals(getInt(customerStat.get("total_recipe_client_compare") + ""))) {
			tv_youyao_client_compare.setVisibility(View.INVISIBLE);
		} else {
			tv_youyao_client_compare.setVisibility(View.VISIBLE);
			if (Float.parseFloat(getInt(customerStat.get("total_recipe_client_compare") + "")) > 0) {
				tv_youyao_client_compare.setText("+" + getInt(customerStat.get("total_recipe_client_compare") + ""));
				tv_youyao_client_compare.setTextColor(mContext.getResources().getColor(R.color.blue));
			} else {
				tv_youyao_client_compare.setText("" + getInt(customerStat.get("total_recipe_client_compare") + ""));
				tv_youyao_client_compare.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}
		tv_chufang_client_count.setText(getInt(customerStat.get("total_recipe_doctor_count") + "") + "人");
		if ("0".equals(getInt(customerStat.get("total_recipe_doctor_compare") + ""))) {
			tv_chufang_client_compare.setVisibility(View.INVISIBLE);
		} else {
			tv_chufang_client_compare.setVisibility(View.VISIBLE);
			if (Float.parseFloat(getInt(customerStat.get("total_recipe_doctor_compare") + "")) > 0) {
				tv_chufang_client_compare.setText("+" + getInt(customerStat.get("total_recipe_doctor_compare") + ""));
				tv_chufang_client_compare.setTextColor(mContext.getResources().getColor(R.color.blue));
			} else {
				tv_chufang_client_compare.setText("" + getInt(customerStat.get("total_recipe_doctor_compare") + ""));
				tv_chufang_client_compare.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}
		tv_fei_client_count.setText(getInt(customerStat.get("total_recipe_no_doctor_count") + "") + "人");
		if ("0".equals(getInt(customerStat.get("total_recipe_no_doctor_compare") + ""))) {
			tv_fei_client_compare.setVisibility(View.INVISIBLE);
		} else {
			tv_fei_client_compare.setVisibility(View.VISIBLE);
			if (Float.parseFloat(getInt(customerStat.get("total_recipe_no_doctor_compare") + "")) > 0) {
				tv_fei_client_compare.setText("+" + getInt(customerStat.get("total_recipe_no_doctor_compare") + ""));
				tv_fei_client_compare.setTextColor(mContext.getResources().getColor(R.color.blue));
			} else {
				tv_fei_client_compare.setText("" + getInt(customerStat.get("total_recipe_no_doctor_compare") + ""));
				tv_fei_client_compare.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}
		// The total-client block follows the same hide, blue and red rule as the two blocks above
		// it, using total_client_compare.
		tv_total_client_count.setText(getInt(customerStat.get("total_client_count") + "") + "家");
		if ("0".equals(getInt(customerStat.get("total_client_compare") + ""))) {
			tv_total_client_compare.setVisibility(View.INVISIBLE);
		} else {
			tv_total_client_compare.setVisibility(View.VISIBLE);
			if (Float.parseFloat(getInt(customerStat.get("total_client_compare") + "")) > 0) {
				tv_total_client_compare.setText("+" + getInt(customerStat.get("total_client_compare") + ""));
				tv_total_client_compare.setTextColor(mContext.getResources().getColor(R.color.blue));
			} else {
				tv_total_client_compare.setText("" + getInt(customerStat.get("total_client_compare") + ""));
				tv_total_client_compare.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}
		tv_total_doctor_count.setText(getInt(customerStat.get("total_doctor_count") + "") + "人");
		if ("0".equals(getInt(customerStat.get("total_doctor_compare") + ""))) {
			tv_total_doctor_compare.setVisibility(View.INVISIBLE);
		} else {
			tv_total_doctor_compare.setVisibility(View.VISIBLE);
			if (Float.parseFloat(getInt(customerStat.get("total_doctor_compare") + "")) > 0) {
				tv_total_doctor_compare.setTextColor(mContext.getResources().getColor(R.color.blue));
				tv_total_doctor_compare.setText("+" + getInt(customerStat.get("total_doctor_compare") + ""));
			} else {
				tv_total_doctor_compare.setTextColor(mContext.getResources().getColor(R.color.red));
				tv_total_doctor_compare.setText("" + getInt(customerStat.get("total_doctor_compare") + ""));
			}
		}
		// The AB doctor block repeats the compare pattern; only the count and the change come from
		// the response, and the unit is appended here.
		tv_ab_doctor_count.setText(getInt(customerStat.get("AB_doctor_count") + "") + "人");
		if ("0".equals(getInt(customerStat.get("AB_doctor_compare") + ""))) {
			tv_ab_doctor_compare.setVisibility(View.INVISIBLE);
		} else {
			tv_ab_doctor_compare.setVisibility(View.VISIBLE);
			if (Float.parseFloat(getInt(customerStat.get("AB_doctor_compare") + "")) > 0) {
				tv_ab_doctor_compare.setTextColor(mContext.getResources().getColor(R.color.blue));
				tv_ab_doctor_compare.setText("+" + getInt(customerStat.get("AB_doctor_compare") + ""));
			} else {
				tv_ab_doctor_compare.setTextColor(mContext.getResources().getColor(R.color.red));
				tv_ab_doctor_compare.setText("" + getInt(customerStat.get("AB_doctor_compare") + ""));
			}
		}
		tv_sleep_doctor_count.setText(getInt(customerStat.get("sleep_doctor_count") + "") + "人");
		// The sleeping-doctor rate arrives as a number and gets a % appended; nothing is
		// calculated on the device.
		tv_sleep_doctor_rate.setText(getInt(customerStat.get("sleep_doctor_rate") + "") + "%");
	}

	/**
	 * Fills the week-plan counts and today's task counts, stores next week's date range for the
	 * next-week click, and sets the arc gauge from the finish rate.
	 */
	private void initTodayStat(HashMap<String, Object> todayStat) {
		tv_this_week_yes.setText(getInt(todayStat.get("now_week_plan_count") + ""));
		tv_this_week_no.setText(getInt(todayStat.get("now_week_no_plan_count") + ""));
		tv_next_week_yes.setText(getInt(todayStat.get("next_week_plan_count") + ""));
		tv_next_week_no.setText(getInt(todayStat.get("next_week_no_plan_count") + ""));
		// Kept as the text of whatever the server sent, so a missing key is passed on to the
		// next-week screen as "null".
		start_date = todayStat.get("next_week_start_date") + "";
		end_date = todayStat.get("next_week_end_date") + "";
		tv_subordinate_count.setText(getInt(todayStat.get("subordinate_count") + "人"));
		tv_today_staff_count.setText(getInt(todayStat.get("today_staff_count") + "人"));
		tv_total_task_count.setText(getInt(todayStat.get("total_task_count") + ""));
		tv_finish_task_count.setText(getInt(todayStat.get("finish_task_count") + ""));
		// No tasks at all means the gauge is reset to zero rather than scaled from a rate that has
		// nothing behind it.
		if ("0".equals(getInt(todayStat.get("total_task_count") + ""))) {
			pb_view.addProgress(0);
			pb_view.setSize(0);
		} else {
			// The arc value is the finish rate scaled by 260/100 and truncated: a rate of 50 gives
			// 130, and 100 gives 260. addProgress and setSize both receive that same value.
			float f = Float.parseFloat(getInt(todayStat.get("finish_task_rate") + "")) * 260 / 100;
			pb_view.addProgress((int) f);
			pb_view.setSize((int) f);
		}
	}

	/**
	 * Must run before setData or any click, because the callbacks use analysisFragment, mContext
	 * and every widget field stored here. It also resets the scroll position and sets the period
	 * shown first.
	 */
	public void initView(View view, AnalysisFragment af, Context context, ScrollViewViewPager scroll_view) {
		analysisFragment = af;
		mContext = context;
		this.scroll_view = scroll_view;
		scroll_view.smoothScrollTo(0, 0);
		this.view = view;
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_subordinate_count = (TextView) view.findViewById(R.id.tv_subordinate_count);
		tv_today_staff_count = (TextView) view.findViewById(R.id.tv_today_staff_count);
		tv_total_task_count = (TextView) view.findViewById(R.id.tv_total_task_count);
		tv_finish_task_count = (TextView) view.findViewById(R.id.tv_finish_task_count);
		ll_goods_see = (LinearLayout) view.findViewById(R.id.ll_goods_see);
		// The listener is set by looking the view up again, which is the same widget just stored
		// in ll_goods_see.
		view.findViewById(R.id.ll_goods_see).setOnClickListener(this);
		tv_work_day_count = (TextView) view.findViewById(R.id.tv_work_day_count);
		tv_daily_task_avg = (TextView) view.findViewById(R.id.tv_daily_task_avg);
		tv_total_client_count = (TextView) view.findViewById(R.id.tv_total_client_count);
		tv_total_client_compare = (TextView) view.findViewById(R.id.tv_total_client_compare);
		tv_total_doctor_count = (TextView) view.findViewById(R.id.tv_total_doctor_count);
		tv_total_doctor_compare = (TextView) view.findViewById(R.id.tv_total_doctor_compare);
		tv_ab_doctor_count = (TextView) view.findViewById(R.id.tv_ab_doctor_count);
		tv_ab_doctor_compare = (TextView) view.findViewById(R.id.tv_ab_doctor_compare);
		tv_sleep_doctor_count = (TextView) view.findViewById(R.id.tv_sleep_doctor_count);
		tv_sleep_doctor_rate = (TextView) view.findViewById(R.id.tv_sleep_doctor_rate);
		ll_subordinate = (LinearLayout) view.findViewById(R.id.ll_subordinate);
		ll_plan_xfs = (LinearLayout) view.findViewById(R.id.ll_plan_xfs);
		ll_map_click = (LinearLayout) view.findViewById(R.id.ll_map_click);
		img_work_day = (ImageView) view.findViewById(R.id.img_work_day);
		img_avg = (ImageView) view.findViewById(R.id.img_avg);
		img_hospital_qfb = (ImageView) view.findViewById(R.id.img_hospital_qfb);
		img_hospital_qfb.setOnClickListener(this);
		TextView tv_doctor_size1 = (TextView) view.findViewById(R.id.tv_doctor_size1);
		TextView tv_doctor_size2 = (TextView) view.findViewById(R.id.tv_doctor_size2);
		TextView tv_doctor_size3 = (TextView) view.findViewById(R.id.tv_doctor_size3);
		// When screen flag "38" is on, the three doctor-count captions are replaced with fixed
		// text; otherwise the layout's own captions stay.
		if (ScreenUtils.isOpen("38")) {
			tv_doctor_size1.setText("SA医生数");
			tv_doctor_size2.setText("SA医生数 : ");
			tv_doctor_size3.setText("SA医生数 : ");
		}

		tv_youyao_client_count = (TextView) view.findViewById(R.id.tv_youyao_client_count);
		tv_youyao_client_compare = (TextView) view.findViewById(R.id.tv_youyao_client_compare);
		tv_chufang_client_count = (TextView) view.findViewById(R.id.tv_chufang_client_count);
		tv_chufang_client_compare = (TextView) view.findViewById(R.id.tv_chufang_client_compare);
		tv_fei_client_count = (TextView) view.findViewById(R.id.tv_fei_client_count);
		tv_fei_client_compare = (TextView) view.findViewById(R.id.tv_fei_client_compare);
		ll_youyao_hosp_size = (LinearLayout) view.findViewById(R.id.ll_youyao_hosp_size);
		tv_youyao_hosp_count = (TextView) view.findViewById(R.id.tv_youyao_hosp_count);
		tv_youyao_bf__count = (TextView) view.findViewById(R.id.tv_youyao_bf__count);
		tv_youyao_hosp_rate = (TextView) view.findViewById(R.id.tv_youyao_hosp_rate);
		progress_youyao_hosp = (ProgressBar) view.findViewById(R.id.progress_youyao_hosp);
		img_today_hosp = (ImageView) view.findViewById(R.id.img_today_hosp);
		view.findViewById(R.id.img_today_hosp).setOnClickListener(this);
		ll_doctor_all_fgv_youyao = (LinearLayout) view.findViewById(R.id.ll_doctor_all_fgv_youyao);
		tv_all_doctor_count_youyao = (TextView) view.findViewById(R.id.tv_all_doctor_count_youyao);
		tv_finish_all_doctor_count_yoyao = (TextView) view.findViewById(R.id.tv_finish_all_doctor_count_yoyao);
		tv_finish_all_doctor_rate_youyao = (TextView) view.findViewById(R.id.tv_finish_all_doctor_rate_youyao);
		progress_all_doctor_youyao = (ProgressBar) view.findViewById(R.id.progress_all_doctor_youyao);
		ll_doctor_all_fgv_chufang = (LinearLayout) view.findViewById(R.id.ll_doctor_all_fgv_chufang);
		tv_all_doctor_count_chufang = (TextView) view.findViewById(R.id.tv_all_doctor_count_chufang);
		tv_finish_all_doctor_count_chufang = (TextView) view.findViewById(R.id.tv_finish_all_doctor_count_chufang);
		tv_finish_all_doctor_rate_chufang = (TextView) view.findViewById(R.id.tv_finish_all_doctor_rate_chufang);
		progress_all_doctor_chufang = (ProgressBar) view.findViewById(R.id.progress_all_doctor_chufang);
		ll_one_youyao = (LinearLayout) view.findViewById(R.id.ll_one_youyao);
		ll_two_youyao = (LinearLayout) view.findViewById(R.id.ll_two_youyao);
		ll_three_youyao = (LinearLayout) view.findViewById(R.id.ll_three_youyao);
		ll_week = (LinearLayout) view.findViewById(R.id.ll_week);
		tv_this_week_yes = (TextView) view.findViewById(R.id.tv_this_week_yes);
		tv_next_week_yes = (TextView) view.findViewById(R.id.tv_next_week_yes);
		tv_this_week_no = (TextView) view.findViewById(R.id.tv_this_week_no);
		tv_next_week_no = (TextView) view.findViewById(R.id.tv_next_week_no);
		ll_fill = (LinearLayout) view.findViewById(R.id.ll_fill);
		tv_alrealy_fill = (TextView) view.findViewById(R.id.tv_alrealy_fill);
		tv_no_fill = (TextView) view.findViewById(R.id.tv_no_fill);
		// Without the "screen" account assignment, the representative rows, the work-day and
		// average icons, the week block and the fill row are hidden. Only the map row's listener
		// is cleared in this branch; the other rows are simply never wired.
		if (!CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			ll_subordinate.setVisibility(View.GONE);
			ll_plan_xfs.setVisibility(View.GONE);
			img_work_day.setVisibility(View.GONE);
			img_avg.setVisibility(View.GONE);
			ll_week.setVisibility(View.GONE);
			ll_fill.setVisibility(View.GONE);
			view.findViewById(R.id.ll_map_click).setOnClickListener(null);
		} else {
			ll_subordinate.setVisibility(View.VISIBLE);
			ll_plan_xfs.setVisibility(View.VISIBLE);
			img_work_day.setVisibility(View.VISIBLE);
			img_avg.setVisibility(View.VISIBLE);
			if (!ScreenUtils.isOpen("12")) {
				ll_fill.setVisibility(View.VISIBLE);
			}
			view.findViewById(R.id.ll_map_click).setOnClickListener(this);
			view.findViewById(R.id.ll_work_day).setOnClickListener(this);
			view.findViewById(R.id.ll_day_avg).setOnClickListener(this);
			// Each of these rows routes to onClick, where its id chooses the detail screen; a row
			// wired here but missing from the switch would do nothing when tapped.
			view.findViewById(R.id.ll_hospital_size).setOnClickListener(this);
			view.findViewById(R.id.ll_zd_doctor_size).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_size).setOnClickListener(this);
			view.findViewById(R.id.ll_kh_size).setOnClickListener(this);
			view.findViewById(R.id.ll_bf).setOnClickListener(this);
			view.findViewById(R.id.ll_hospital_fgl).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_import_fgv).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_import_bfl).setOnClickListener(this);
			view.findViewById(R.id.ll_plan_xfs).setOnClickListener(this);
			view.findViewById(R.id.ll_work_shu).setOnClickListener(this);
			view.findViewById(R.id.ll_pie).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_all_fgv).setOnClickListener(this);
			ll_one_youyao.setOnClickListener(this);
			ll_two_youyao.setOnClickListener(this);
			ll_three_youyao.setOnClickListener(this);
			ll_youyao_hosp_size.setOnClickListener(this);
			ll_doctor_all_fgv_chufang.setOnClickListener(this);
			ll_doctor_all_fgv_youyao.setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_all_fgv).setOnClickListener(this);
			view.findViewById(R.id.ll_pie).setOnClickListener(this);
			view.findViewById(R.id.ll_this_week_click_hosp).setOnClickListener(this);
			view.findViewById(R.id.ll_next_week_click_hosp).setOnClickListener(this);
			ll_fill.setOnClickListener(this);
		}

		if (ScreenUtils.isOpen("12")) {
			view.findViewById(R.id.ll_zs_cp).setVisibility(View.GONE);
		}

		tv_kpi_task_value = (TextView) view.findViewById(R.id.tv_kpi_task_value);
		tv_finish_task_count_2 = (TextView) view.findViewById(R.id.tv_finish_task_count_2);
		tv_finish_task_rate = (TextView) view.findViewById(R.id.tv_finish_task_rate);
		tv_total_client_count1 = (TextView) view.findViewById(R.id.tv_total_client_count_2);
		tv_finish_client_count = (TextView) view.findViewById(R.id.tv_finish_client_count);
		tv_finish_client_rate = (TextView) view.findViewById(R.id.tv_finish_client_rate);
		tv_ab_doctor_count_2 = (TextView) view.findViewById(R.id.tv_ab_doctor_count_2);
		tv_finish_ab_doctor_count = (TextView) view.findViewById(R.id.tv_finish_ab_doctor_count);
		tv_finish_ab_doctor_rate = (TextView) view.findViewById(R.id.tv_finish_ab_doctor_rate);
		tv_right_ab_doctor_rate = (TextView) view.findViewById(R.id.tv_right_ab_doctor_rate);
		tv_total_activity_count = (TextView) view.findViewById(R.id.tv_total_activity_count);
		ll_time_hospital = (LinearLayout) view.findViewById(R.id.ll_time_hospital);
		tv_finish_activity_count = (TextView) view.findViewById(R.id.tv_finish_activity_count);
		tv_finish_activity_rate = (TextView) view.findViewById(R.id.tv_finish_activity_rate);
		tv_total_synergy_task_count = (TextView) view.findViewById(R.id.tv_total_synergy_task_count);
		tv_finish_synergy_task_count = (TextView) view.findViewById(R.id.tv_finish_synergy_task_count);
		tv_finish_synergy_task_rate = (TextView) view.findViewById(R.id.tv_finish_synergy_task_rate);
		tv_finish_inside_task_count = (TextView) view.findViewById(R.id.tv_finish_inside_task_count);
		tv_finish_outside_task_count = (TextView) view.findViewById(R.id.tv_finish_outside_task_count);
		tv_right_ab_doctor_count = (TextView) view.findViewById(R.id.tv_right_ab_doctor_count);
		tv_right_ab_doctor_count_2 = (TextView) view.findViewById(R.id.tv_right_ab_doctor_count_2);
		tv_purchase = (TextView) view.findViewById(R.id.tv_purchase);
		tv_sales = (TextView) view.findViewById(R.id.tv_sales);
		tv_begin_sku = (TextView) view.findViewById(R.id.tv_begin_sku);
		tv_end_sku = (TextView) view.findViewById(R.id.tv_end_sku);

		// Flag "25" shows or hides four sections together, so those sections always appear as one
		// group.
		if (ScreenUtils.isOpen("25")) {
			view.findViewById(R.id.ll_xianju).setVisibility(View.VISIBLE);
			ll_youyao_hosp_size.setVisibility(View.VISIBLE);
			ll_doctor_all_fgv_youyao.setVisibility(View.VISIBLE);
			ll_doctor_all_fgv_chufang.setVisibility(View.VISIBLE);

		} else {
			view.findViewById(R.id.ll_xianju).setVisibility(View.GONE);
			ll_youyao_hosp_size.setVisibility(View.GONE);
			ll_doctor_all_fgv_youyao.setVisibility(View.GONE);
			ll_doctor_all_fgv_chufang.setVisibility(View.GONE);
		}

		progress_bf = (ProgressBar) view.findViewById(R.id.progress_bf);
		progress_hosp = (ProgressBar) view.findViewById(R.id.progress_hosp);
		progress_zd_doctor = (ProgressBar) view.findViewById(R.id.progress_zd_doctor);
		progress_true_doctor = (ProgressBar) view.findViewById(R.id.progress_true_doctor);
		progress_xfs = (ProgressBar) view.findViewById(R.id.progress_xfs);
		progress_work = (ProgressBar) view.findViewById(R.id.progress_work);
		tv_all_doctor_count = (TextView) view.findViewById(R.id.tv_all_doctor_count);
		tv_finish_all_doctor_count = (TextView) view.findViewById(R.id.tv_finish_all_doctor_count);
		tv_finish_all_doctor_rate = (TextView) view.findViewById(R.id.tv_finish_all_doctor_rate);
		progress_all_doctor = (ProgressBar) view.findViewById(R.id.progress_all_doctor);
		tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
		tv_good_name.setOnClickListener(this);

		tv_time = (TextView) view.findViewById(R.id.tv_time);
		// On the first day of a month the previous month is shown. For example, 1 January shows 12
		// of the previous year and 1 March shows 2, and the next arrow is made visible because the
		// shown month is behind nowMonth. The day value is the one captured when the shared
		// instance was built.
		if ("1".equals(day)) {
			if (nowMonth.equals("1")) {
				month = "12";
				year = (Integer.parseInt(nowYear) - 1) + "";
				tv_time.setText(year + "年" + month + "月");
			} else {
				year = nowYear;
				month = (Integer.parseInt(nowMonth) - 1) + "";
				tv_time.setText(year + "年" + month + "月");
			}
			view.findViewById(R.id.tv_next_month).setVisibility(View.VISIBLE);
		} else {
			tv_time.setText(nowYear + "年" + nowMonth + "月");
			year = nowYear;
			month = nowMonth;
		}
		// The first period entry whose class is "2" overrides both the shown month and
		// nowYear/nowMonth, so that period also becomes the upper limit for the next arrow. The
		// loop stops at the first match, and a null list leaves the calendar-based values in
		// place.
		ArrayList<HashMap<String, Object>> list = CtHelpApplication.getInstance().getYearMonthInPeriod();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> map = list.get(i);
				if ("2".equals("" + map.get("class"))) {
					year = map.get("year") + "";
					month = map.get("month") + "";
					nowYear = map.get("year") + "";
					nowMonth = map.get("month") + "";
					tv_time.setText(year + "年" + month + "月");
					break;
				}
			}
		}

		view.findViewById(R.id.ll_time_click).setOnClickListener(this);
		img_jt = (ImageView) view.findViewById(R.id.img_jt);
		ll_hight = (LinearLayout) view.findViewById(R.id.ll_hight);
		pieChart = (PieChart) view.findViewById(R.id.circle_chat);
		pb_view = (ArcProgressbar) view.findViewById(R.id.pb_view);
		pb_view.setSmallBgColor(mContext.getResources().getColor(R.color.blue_qian));
		pb_view.setBgColor(mContext.getResources().getColor(R.color.transparent));
		pb_view.setBarColor(mContext.getResources().getColor(R.color.task_yellow));
		// The gauge diameter is 42% of the screen width. For a 1080 px width, w is 453 and r is
		// 226, and the height is r plus r times the cosine of the constant, about 399 px. The
		// width is set to twice the screen width.
		int width = Utility.getsW(mContext);
		int w = (int) (width * 0.42);
		int r = w / 2;
		pb_view.setDiameter(w);
		ViewGroup.LayoutParams params = pb_view.getLayoutParams();
		params.width = width * 2;
		params.height = (int) (r + r * Math.cos(0.6977777777777778));
		pb_view.setLayoutParams(params);

		// The arrows are wired whatever the account state, but each one waits until the first
		// response has filled prev_ or next_ values.
		view.findViewById(R.id.tv_pro_month).setOnClickListener(this);
		view.findViewById(R.id.tv_next_month).setOnClickListener(this);
		tv_next_month = (TextView) view.findViewById(R.id.tv_next_month);
		/* 获取产品信息 */
		goodsLists.clear();
		if (goodsLists.size() == 0) {
			// The product request is asynchronous, so goods_id keeps its earlier value until
			// getGoodsList's callback picks the first product.
			getGoodsList();
		} else {
			if (goodsLists != null && goodsLists.size() > 0) {
				map.clear();
				goods_id = goodsLists.get(0).get("goods_id") + "";
				map.put(goodsLists.get(0).get("goods_id") + "", goodsLists.get(0).get("name_spec") + "");
				tv_good_name.setText(goodsLists.get(0).get("name_spec") + "");
			}
		}
	}

	/**
	 * Fills the visit section: counts with their units, rates with %, and each rate also drives a
	 * progress bar. It ends with the inside and outside visit shares shown as count and
	 * percentage.
	 */
	private void initVisitStat(HashMap<String, Object> visitStat) {
		tv_kpi_task_value.setText(getInt(visitStat.get("kpi_task_value") + "") + "次");
		tv_finish_task_count_2.setText(getInt(visitStat.get("finish_task_count") + "") + "次");
		tv_finish_task_rate.setText(getInt(visitStat.get("finish_task_rate") + "") + "%");
		/* 拜访率 */
		progress_bf.setProgress((int) Float.parseFloat(getInt(visitStat.get("finish_task_rate") + "")) * 100);
		tv_youyao_bf__count.setText(getInt(visitStat.get("finish_recipe_client_count") + "家"));
		tv_youyao_hosp_rate.setText(getInt(visitStat.get("finish_recipe_client_rate") + "") + "%");
		progress_youyao_hosp.setProgress((int) Float.parseFloat(getInt(visitStat.get("finish_recipe_client_rate") + "")) * 100);
		tv_finish_all_doctor_rate_youyao.setText(getInt(visitStat.get("total_doctor_right_finish_rate") + "") + "%");
		progress_all_doctor_youyao.setProgress((int) Float.parseFloat(getInt(visitStat.get("total_doctor_right_finish_rate") + "")) * 100);
		tv_finish_all_doctor_rate_chufang.setText(getInt(visitStat.get("doctor_recipe_right_finish_rate") + "") + "%");
		progress_all_doctor_chufang.setProgress((int) Float.parseFloat(getInt(visitStat.get("doctor_recipe_right_finish_rate") + "")) * 100);
		/* 开户率 */
		tv_all_doctor_count.setText(getInt(visitStat.get("total_doctor_count") + "") + "人");
		tv_finish_all_doctor_count.setText(getInt(visitStat.get("finish_doctor_count") + "") + "人");
		tv_finish_all_doctor_rate.setText(getInt(visitStat.get("finish_doctor_rate") + "") + "%");
		progress_all_doctor.setProgress((int) Float.parseFloat(getInt(visitStat.get("finish_doctor_rate") + "")) * 100);
		/* 医院覆盖率 */
		tv_total_client_count1.setText(getInt(visitStat.get("total_client_count") + "") + "家");
		tv_finish_client_count.setText(getInt(visitStat.get("finish_client_count") + "") + "家");
		tv_finish_client_rate.setText(getInt(visitStat.get("finish_client_rate") + "") + "%");
		progress_hosp.setProgress((int) Float.parseFloat(getInt(visitStat.get("finish_client_rate") + "")) * 100);
		/* 重点医生 */
		tv_ab_doctor_count_2.setText(getInt(visitStat.get("AB_doctor_count") + "") + "人");
		tv_right_ab_doctor_count_2.setText(getInt(visitStat.get("AB_doctor_count") + "") + "人");
		tv_right_ab_doctor_count.setText(getInt(visitStat.get("right_AB_doctor_count") + "") + "人");
		tv_finish_ab_doctor_count.setText(getInt(visitStat.get("finish_AB_doctor_count") + "") + "人");
		tv_finish_ab_doctor_rate.setText(getInt(visitStat.get("finish_AB_doctor_rate") + "") + "%");
		progress_zd_doctor.setProgress((int) Float.parseFloat(getInt(visitStat.get("finish_AB_doctor_rate") + "")) * 100);
		tv_right_ab_doctor_rate.setText(getInt(visitStat.get("right_AB_doctor_rate") + "") + "%");
		progress_true_doctor.setProgress((int) Float.parseFloat(getInt(visitStat.get("right_AB_doctor_rate") + "")) * 100);
		/* 工作量 */
		tv_total_activity_count.setText(getInt(visitStat.get("total_activity_count") + "") + "次");
		tv_finish_activity_count.setText(getInt(visitStat.get("finish_activity_count") + "") + "次");
		tv_finish_activity_rate.setText(getInt(visitStat.get("finish_activity_rate") + "") + "%");
		progress_work.setProgress((int) Float.parseFloat(getInt(visitStat.get("finish_activity_rate") + "")) * 100);
		/* 销访时比 */
		tv_total_synergy_task_count.setText(getInt(visitStat.get("total_synergy_task_count") + "") + "次");
		tv_finish_synergy_task_count.setText(getInt(visitStat.get("finish_synergy_task_count") + "") + "次");
		tv_finish_synergy_task_rate.setText(getInt(visitStat.get("finish_synergy_task_rate") + "") + "%");
		progress_xfs.setProgress((int) Float.parseFloat(getInt(visitStat.get("finish_synergy_task_rate") + "")) * 100);
		/* 拜访方式 */
		int count = Integer.parseInt(getInt(visitStat.get("finish_inside_task_count") + "")) + Integer.parseInt(getInt(visitStat.get("finish_outside_task_count") + ""));
		if (count != 0) {
			double d1 = Double.parseDouble(getInt(visitStat.get("finish_inside_task_count") + ""));
			// The share is rounded by Tools.roundDouble at scale 3 and then multiplied by 100 and
			// narrowed to float for display, so 1 of 3 shows as 33.3%.
			Double f1 = com.sellevik.commercialtravellerhelp.utils.Tools.roundDouble(d1 / (double) (count), 3);
			tv_finish_inside_task_count.setText("(" + getInt(visitStat.get("finish_inside_task_count") + "") + "次," + (float) (f1 * 100) + "%)");
			double d2 = Double.parseDouble(getInt(visitStat.get("finish_outside_task_count") + ""));
			Double f2 = com.sellevik.commercialtravellerhelp.utils.Tools.roundDouble(d2 / (double) (count), 3);
			tv_finish_outside_task_count.setText("(" + getInt(visitStat.get("finish_outside_task_count") + "") + "次," + (float) (f2 * 100) + "%)");
		} else {
			tv_finish_inside_task_count.setText(getInt(visitStat.get("finish_inside_task_count") + "次") + "0%");
			tv_finish_outside_task_count.setText(getInt(visitStat.get("finish_outside_task_count") + "次") + "0%");
		}

	}

	/**
	 * Returns "0" when Tools.isNull flags the text, otherwise the text unchanged. Callers pass
	 * value + "", so a missing key arrives as the text "null", and whether that becomes "0" is
	 * decided by Tools.isNull.
	 */
	private String getInt(String str) {
		return Tools.isNull(str) ? "0" : str;
	}

	/**
	 * Most cases record the tap with Utility.upDataClickSize and Tools.setClickListener, then open
	 * a detail screen with the target role, the shown year and month, and a numeric type. Several
	 * rows share a type, so those rows open the same screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 地图 */
		case R.id.ll_map_click:
			Utility.upDataClickSize(90210, mContext);
			com.sellevik.commercialtravellerhelp.utils.Tools.setClickListener(analysisFragment.mActivity, "Hospital_1", "ID_1000181");
			// Launched from the activity held in CtHelpApplication.mapActivity with request code
			// 1019, so any result is delivered to that activity, not to this helper.
			Intent map = new Intent(CtHelpApplication.mapActivity, TempActivity.class);
			map.putExtra("target_role_id", target_role_id);
			map.putExtra("class", "2");
			map.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CtHelpApplication.mapActivity.startActivityForResult(map, 1019);
			break;

		/** 时间选择器 */
		case R.id.ll_time_click:
			// measure(0, 0) gives the header its unconstrained height without waiting for layout.
			// Scrolling by that height plus 5 dp moves the time row up before the pop-up opens
			// beneath it, and the arrow icon flips until the pop-up's dismiss listener resets it.
			ll_hight.measure(0, 0);
			int hight = ll_hight.getMeasuredHeight();
			hight = hight + Utility.dp2px(mContext, 5);
			scroll_view.scrollTo(0, hight);
			showpop();
			img_jt.setImageResource(R.drawable.jt_up);
			break;
		/** 工作天数 */
		case R.id.ll_work_day:
			Utility.upDataClickSize(90211, mContext);
			com.sellevik.commercialtravellerhelp.utils.Tools.setClickListener(analysisFragment.mActivity, "Hospital_2", "ID_1000182");
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 1, year, month, 2);
			break;
		/** 日均拜访 */
		case R.id.ll_day_avg:
			Utility.upDataClickSize(90212, mContext);
			com.sellevik.commercialtravellerhelp.utils.Tools.setClickListener(analysisFragment.mActivity, "Hospital_3", "ID_1000183");
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 2, year, month, 2);
			break;
		/** 医院 */
		case R.id.ll_hospital_size:
			Utility.upDataClickSize(90213, mContext);
			com.sellevik.commercialtravellerhelp.utils.Tools.setClickListener(analysisFragment.mActivity, "Hospital_4", "ID_1000184");
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 3, year, month, 2);
			break;
		/** 医院 */
		case R.id.ll_one_youyao:
			// Opens the same screen and type as the hospital row, but without recording the tap.
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 3, year, month, 2);
			break;
		/** 重点医生 */
		case R.id.ll_zd_doctor_size:
			Utility.upDataClickSize(90214, mContext);
			com.sellevik.commercialtravellerhelp.utils.Tools.setClickListener(analysisFragment.mActivity, "Hospital_6", "ID_1000186");
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 4, year, month, 2);
			break;
		/** 活动医生 */
		case R.id.ll_doctor_size:
			com.sellevik.commercialtravellerhelp.utils.Tools.setClickListener(analysisFragment.mActivity, "Hospital_5", "ID_1000185");
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 4, year, month, 2);
			break;
			/** 用药医院 */
		case R.id.ll_two_youyao:
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 6, year, month, 2);
			break;
			/** 用药医生 */
		case R.id.ll_three_youyao:
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 7, year, month, 2);
			break;
			/** 拜访客户 */
		case R.id.ll_kh_size:
			Utility.upDataClickSize(90215, mContext);
			Tools.setClickListener(analysisFragment.mActivity, "Hospital_7", "ID_1000187");
			StartActivityManager.startWorkDataActivity(mContext, target_role_id, 5, year, month, 2);
			break;
		/** 方案总计 */
		case R.id.ll_pie:
		case R.id.ll_bf:
			Utility.upDataClickSize(90216, mContext);
			Tools.setClickListener(analysisFragment.mActivity, "Hospital_8", "ID_1000188");
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 6, year, month);
			break;
		/** 医院方案总次数 */
		case R.id.ll_hospital_fgl:
			Utility.upDataClickSize(90217, mContext);
			Tools.setClickListener(analysisFragment.mActivity, "Hospital_9", "ID_1000189");
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 7, year, month);
			break;
		/** 医生总数 */
		case R.id.ll_doctor_all_fgv:
			Utility.upDataClickSize(90218, mContext);
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 12, year, month);
			break;
		case R.id.ll_doctor_all_fgv_youyao:
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 13, year, month);
			break;
		case R.id.ll_doctor_all_fgv_chufang:
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 14, year, month);
			break;
		/** 导入医生覆盖率 */
		case R.id.ll_doctor_import_fgv:
			Utility.upDataClickSize(90219, mContext);
			Tools.setClickListener(analysisFragment.mActivity, "Hospital_10", "ID_1000190");
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 8, year, month);
			break;
		/** 导入医生拜访率 */
		case R.id.ll_doctor_import_bfl:
			Utility.upDataClickSize(90220, mContext);
			Tools.setClickListener(analysisFragment.mActivity, "Hospital_11", "ID_1000191");
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 9, year, month);
			break;
		/** 本月承诺 工作量 支出*/
		case R.id.ll_plan_xfs:
			Tools.setClickListener(analysisFragment.mActivity, "Hospital_12", "ID_1000192");
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 11, year, month);
			break;
			/** 用药医院 */
		case R.id.ll_youyao_hosp_size:
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 7, year, month);
			break;
		/** 承诺兑现总支出/工作量 */
		case R.id.ll_work_shu:
			Tools.setClickListener(analysisFragment.mActivity, "Hospital_13", "ID_1000193");
			StartActivityManager.startWorkDateSixActivity(mContext, target_role_id, 10, year, month);
			break;

		case R.id.tv_pro_month:
			// Before the first answer there is no previous period, so nothing changes.
			if (Tools.isNull(prev_year)) {
				break;
			}
			// Only year and month change here; goods_id and the role stay, and setData then
			// replaces prev_ and next_ with the new month's neighbours. A second tap before that
			// answer arrives reuses the same prev_ values and asks for the same month again.
			month = prev_month;
			year = prev_year;
			// With nowYear 2024 and nowMonth 5, moving to 2024/4 keeps the next arrow visible,
			// while 2024/5 or later hides it. Years other than nowYear always keep it visible.
			if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
				tv_next_month.setVisibility(View.INVISIBLE);
			} else {
				tv_next_month.setVisibility(View.VISIBLE);
			}
			tv_time.setText(year + "年" + month + "月");
			setData();
			break;
		case R.id.tv_next_month:
			// If no response has arrived yet, next_year is null and the tap is ignored, just like
			// the previous arrow.
			if (Tools.isNull(next_year)) {
				break;
			}
			month = next_month;
			year = next_year;
			if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
				tv_next_month.setVisibility(View.INVISIBLE);
			} else {
				tv_next_month.setVisibility(View.VISIBLE);
			}
			tv_time.setText(year + "年" + month + "月");
			setData();
			break;
		case R.id.tv_good_name:
			showDialog();
			break;
		/** 本周计划执行情况 */
		case R.id.ll_this_week_click_hosp:
			// This week's plan screen gets no dates, while the next-week case below adds
			// start_date and end_date from the latest todayStat block.
			Intent intent = new Intent(mContext, WeekPlayAllActivity.class);
			intent.putExtra("target_role_id", target_role_id);
			intent.putExtra("class", "2");
			intent.putExtra("scene", "2");
			mContext.startActivity(intent);
			break;
		case R.id.img_today_hosp:
			// Both diligence icons open the same list with cls 2; only this one adds isToday =
			// true.
			Intent intent1 = new Intent(analysisFragment.mActivity, DiligenceListActivity.class);
			intent1.putExtra("cls", 2);
			intent1.putExtra("isToday", true);
			analysisFragment.mActivity.startActivity(intent1);
			break;
		case R.id.img_hospital_qfb:
			Intent intent2 = new Intent(analysisFragment.mActivity, DiligenceListActivity.class);
			intent2.putExtra("cls", 2);
			analysisFragment.mActivity.startActivity(intent2);
			break;
		case R.id.ll_next_week_click_hosp:
			Intent intent3 = new Intent(mContext, WeekPlayAllActivity.class);
			intent3.putExtra("target_role_id", target_role_id);
			intent3.putExtra("class", "2");
			intent3.putExtra("scene", "2");
			intent3.putExtra("start_date", start_date);
			intent3.putExtra("end_date", end_date);
			mContext.startActivity(intent3);
			break;
		case R.id.ll_goods_see:
			// The product-detail screen receives the shown year and month but not goods_id.
			Intent intent4 = new Intent(mContext, StatGoodsActivity.class);
			intent4.putExtra("target_role_id", target_role_id); 
			intent4.putExtra("year", year); 
			intent4.putExtra("month", month); 
			mContext.startActivity(intent4);
			break;
		case R.id.ll_fill:
			// The report list gets the chosen product with display 1 and class "2". The second
			// year extra has the same key and value as the first, so only one year reaches the
			// screen.
			Intent intent5 = new Intent(mContext, ReportGoodsListActivity.class);
			intent5.putExtra("target_role_id", target_role_id); 
			intent5.putExtra("year", year); 
			intent5.putExtra("goods_id", goods_id); 
			intent5.putExtra("display", 1);
			intent5.putExtra("year", year);
			intent5.putExtra("month", month);
			intent5.putExtra("class", "2");
			mContext.startActivity(intent5);
			break;
		}
	}

	/**
	 * Opens a product picker sized to the screen width minus 40 dp and 300 dp tall. The submit and
	 * cancel buttons are hidden, so the adapter, which holds goodsLists, the selection map and
	 * this dialog, carries the pick.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		int width = Utility.getsW(mContext);
		lay.width = width - Utility.dp2px(mContext, 40);
		lay.height = Utility.dp2px(mContext, 300);
		dialog.getWindow().setAttributes(lay);
		View view = View.inflate(mContext, R.layout.dialog_task_value, null);
		// This view and tv_name are the dialog's own local widgets and hide the fields of the same
		// names, so the page title is not changed.
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText("请选择产品");
		ListView lv_value = (ListView) view.findViewById(R.id.lv_value);
		GoodsAdapter adapter = new GoodsAdapter(mContext, goodsLists);
		adapter.setMap(map);
		adapter.setDialog(dialog);
		lv_value.setAdapter(adapter);
		view.findViewById(R.id.btn_submit).setVisibility(View.GONE);
		view.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
		dialog.setContentView(view);
		// Any dismissal, including back, reloads the data. The loop writes the label and goods_id
		// for every key, so the last key iterated wins; with the single entry seeded by
		// getGoodsList that is simply the chosen product.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (map != null) {
					for (String key : map.keySet()) {
						tv_good_name.setText("" + map.get(key));
						goods_id = key;
					}
				}
				setData();
			}
		});

		dialog.show();
	}

	/**
	 * Inflates a new year and month list each time it opens. Picking a year only records sYear and
	 * resets the month list, while picking a month sets year and month, closes the pop-up and
	 * reloads.
	 */
	private void showpop() {
		view2 = View.inflate(mContext, R.layout.layout_time, null);
		// Cleared at every opening, so a year picked last time is not reused unless it is picked
		// again.
		sYear = "";
		adapter = new TimeStateAdapter(arr);
		adapter1 = new TimeStateAdapter(arr1);
		// Highlights the row whose label equals year + "年". If the shown year is not in the list,
		// no row is chosen here and the adapter keeps its default.
		for (int i = 0; i < arr1.length; i++) {
			if ((year + "年").equals(arr1[i])) {
				adapter1.pro = i;
				break;
			}
		}
		// Maps the month text "1" to "12" onto rows 0 to 11; for example, "7" selects row 6. Any
		// other text leaves the adapter's default selection.
		if (month.equals("1")) {
			adapter.pro = 0;
		} else if (month.equals("2")) {
			adapter.pro = 1;
		} else if (month.equals("3")) {
			adapter.pro = 2;
		} else if (month.equals("4")) {
			adapter.pro = 3;
		} else if (month.equals("5")) {
			adapter.pro = 4;
		} else if (month.equals("6")) {
			adapter.pro = 5;
		} else if (month.equals("7")) {
			adapter.pro = 6;
		} else if (month.equals("8")) {
			adapter.pro = 7;
		} else if (month.equals("9")) {
			adapter.pro = 8;
		} else if (month.equals("10")) {
			adapter.pro = 9;
		} else if (month.equals("11")) {
			adapter.pro = 10;
		} else if (month.equals("12")) {
			adapter.pro = 11;
		}
		ListView lv_year = (ListView) view2.findViewById(R.id.lv_year);
		final ListView lv_month = (ListView) view2.findViewById(R.id.lv_month);
		view2.findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		lv_month.setAdapter(adapter);
		lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// This writes to the adapter field, which a year click may have replaced; that is
				// fine because the replacement adapter is the one attached to lv_month.
				adapter.pro = position;
				adapter.notifyDataSetChanged();
				sMonth = arr[position];
				if (arr[position].endsWith("月")) {
					month = arr[position].substring(0, arr[position].length() - 1);
				}
				// If no year was picked in this opening, the label comes from the current year.
				if (Tools.isNull(sYear)) {
					sYear = year + "年";
				}
				// Strips the year suffix to get the number that setData sends, for example "2024年"
				// gives "2024".
				if (sYear.endsWith("年")) {
					year = sYear.substring(0, sYear.length() - 1);
				}
				pop2.dismiss();
				// The label uses the picked texts, while the request uses the stripped numbers set
				// just above.
				tv_time.setText(sYear + sMonth);
				setData();
			}
		});

		lv_year.setAdapter(adapter1);
		lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				adapter1.pro = position;
				adapter1.notifyDataSetChanged();
				sYear = arr1[position];
				// A fresh month adapter clears the month highlight, so a month must be tapped
				// after the year to apply the change; tapping a year alone never reloads.
				adapter = new TimeStateAdapter(arr);
				lv_month.setAdapter(adapter);
			}
		});

		// The pop-up and its dismiss listener are created only once and then reused with each new
		// content view. The listener restores the down arrow and recalculates the next arrow from
		// the final year and month.
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					img_jt.setImageResource(R.drawable.jt_down);
					if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
						tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						tv_next_month.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		pop2.setContentView(view2);
		pop2.setFocusable(true);
		// An empty background drawable lets the focusable pop-up be closed by outside touches and
		// back on platform versions that need a background for that.
		pop2.setBackgroundDrawable(new BitmapDrawable());
		// Anchored below the time row, the same row that the scroll in the ll_time_click case
		// moves into place.
		pop2.showAsDropDown(ll_time_hospital);
	}

	/**
	 * Affects only later requests and intents; neither the statistics nor the product list is
	 * fetched again here.
	 */
	public void setTargetRoleId(String target_role_id) {
		this.target_role_id = target_role_id;
	}

	/**
	 * Shows or hides the representative-only parts and detaches or reattaches their click
	 * listeners. Unlike initView, the hide branch clears every row listener and both week rows,
	 * and the show branch also makes the week block visible. It relies on initView having stored
	 * view and the widget fields.
	 */
	public void showRepresentative(boolean show) {
		if (!show) {/* 不显示 */
			ll_subordinate.setVisibility(View.GONE);
			ll_plan_xfs.setVisibility(View.GONE);
			img_work_day.setVisibility(View.GONE);
			img_avg.setVisibility(View.GONE);
			view.findViewById(R.id.ll_map_click).setOnClickListener(null);
			ll_fill.setVisibility(View.GONE);
			ll_week.setVisibility(View.GONE);
			view.findViewById(R.id.ll_work_day).setOnClickListener(null);
			view.findViewById(R.id.ll_day_avg).setOnClickListener(null);
			view.findViewById(R.id.ll_hospital_size).setOnClickListener(null);
			view.findViewById(R.id.ll_zd_doctor_size).setOnClickListener(null);
			view.findViewById(R.id.ll_doctor_size).setOnClickListener(null);
			view.findViewById(R.id.ll_kh_size).setOnClickListener(null);
			view.findViewById(R.id.ll_bf).setOnClickListener(null);
			view.findViewById(R.id.ll_hospital_fgl).setOnClickListener(null);
			view.findViewById(R.id.ll_doctor_import_fgv).setOnClickListener(null);
			view.findViewById(R.id.ll_doctor_import_bfl).setOnClickListener(null);
			view.findViewById(R.id.ll_plan_xfs).setOnClickListener(null);
			view.findViewById(R.id.ll_work_shu).setOnClickListener(null);
			view.findViewById(R.id.ll_pie).setOnClickListener(null);
			view.findViewById(R.id.ll_doctor_all_fgv).setOnClickListener(null);
			ll_one_youyao.setOnClickListener(null);
			ll_two_youyao.setOnClickListener(null);
			ll_three_youyao.setOnClickListener(null);
			ll_youyao_hosp_size.setOnClickListener(null);
			ll_doctor_all_fgv_chufang.setOnClickListener(null);
			ll_doctor_all_fgv_youyao.setOnClickListener(null);
			view.findViewById(R.id.ll_pie).setOnClickListener(null);
			view.findViewById(R.id.ll_doctor_all_fgv).setOnClickListener(null);
			ll_fill.setOnClickListener(null);
			view.findViewById(R.id.ll_this_week_click_hosp).setOnClickListener(null);
			view.findViewById(R.id.ll_next_week_click_hosp).setOnClickListener(null);
		} else {
			view.findViewById(R.id.ll_map_click).setOnClickListener(this);
			ll_subordinate.setVisibility(View.VISIBLE);
			ll_plan_xfs.setVisibility(View.VISIBLE);
			// Same rule as in initView: the fill row comes back only when flag "12" is off.
			if (!ScreenUtils.isOpen("12")) {
				ll_fill.setVisibility(View.VISIBLE);
			}
			ll_week.setVisibility(View.VISIBLE);
			img_work_day.setVisibility(View.VISIBLE);
			img_avg.setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_work_day).setOnClickListener(this);
			view.findViewById(R.id.ll_day_avg).setOnClickListener(this);
			view.findViewById(R.id.ll_hospital_size).setOnClickListener(this);
			view.findViewById(R.id.ll_zd_doctor_size).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_size).setOnClickListener(this);
			view.findViewById(R.id.ll_kh_size).setOnClickListener(this);
			view.findViewById(R.id.ll_bf).setOnClickListener(this);
			view.findViewById(R.id.ll_hospital_fgl).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_import_fgv).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_import_bfl).setOnClickListener(this);
			view.findViewById(R.id.ll_plan_xfs).setOnClickListener(this);
			view.findViewById(R.id.ll_work_shu).setOnClickListener(this);
			view.findViewById(R.id.ll_pie).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_all_fgv).setOnClickListener(this);
			ll_one_youyao.setOnClickListener(this);
			ll_two_youyao.setOnClickListener(this);
			ll_three_youyao.setOnClickListener(this);
			ll_youyao_hosp_size.setOnClickListener(this);
			ll_doctor_all_fgv_chufang.setOnClickListener(this);
			ll_doctor_all_fgv_youyao.setOnClickListener(this);
			view.findViewById(R.id.ll_pie).setOnClickListener(this);
			view.findViewById(R.id.ll_doctor_all_fgv).setOnClickListener(this);
			ll_fill.setOnClickListener(this);
			view.findViewById(R.id.ll_this_week_click_hosp).setOnClickListener(this);
			view.findViewById(R.id.ll_next_week_click_hosp).setOnClickListener(this);
		}
	}

}
