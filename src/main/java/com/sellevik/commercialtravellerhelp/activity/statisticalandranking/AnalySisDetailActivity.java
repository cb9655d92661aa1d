/*
 * Android screen that shows one month's client statistics as a pie chart, a summary strip and a
 * per-level table: visit coverage when the intent's type is 1, purchase performance for one
 * product otherwise. onCreate reads type, display, control and class from the intent, then
 * initView binds views, configures the ScreenPopWindow, presets the current month and fires
 * getHomeDetail. getHomeDetail posts the filter fields plus any screenValue entries; its callback
 * stores taskStat, or goodsRow and reportStat, fills the table through initTaskInfo or
 * initReportInfo and then draws the chart through initPageSelect. Filters return either from the
 * pop window (onItemClick rewrites year, month, goods and role) or from the filter activity
 * (onActivityResult replaces screenValue), and both paths re-run getHomeDetail.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AnalySisDetailActivity extends BaseActivity implements ScreenPopWindow.setOnItemClick, BaseActivity.TryAgin
{
	private PieChart pieChart;
	private TextView tvGoodsName;
	private TextView tvTaskFinishDesc;
	private TextView tvNoFinishiDesc;
	private TextView tvStatText;
	private TextView tvTaskFinishNumber;
	private TextView tvNoFinishNumber;
	private TextView tvNoFinishUnit;
	private TextView tvFinishUnit;
	private TextView tvAllNumber;
	private TextView tvAllUnit;
	private ImageView imgFinish;
	private ImageView imgUnFinish;
	/**
	 * Client category code from the intent. It picks the title, which table rows appear and the
	 * level labels. It is only assigned in onCreate, so rows hidden for it stay hidden for the
	 * activity's whole life.
	 */
	private String display = "1";
	private ScreenPopWindow popWindow;
	/**
	 * Evaluated at construction from the logged-in user. onItemClick falls back to the same role
	 * when the filter gives no account role.
	 */
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Stays empty until initView fills in the current month.
	 */
	private String month = "";
	/**
	 * Sent to the server only for type 2 requests. onItemClick sets it to "" when no product is
	 * picked.
	 */
	private String goods_id = "";
	private int type = 1;// 1任务，2 进货

	/**
	 * Last statistics received from the server. getHomeDetail's callback replaces them and
	 * initPageSelect reads them, so they must be set before the chart is drawn.
	 */
	private HashMap<String, Object> taskStat = new HashMap<String, Object>();
	private HashMap<String, Object> reportStat = new HashMap<String, Object>();
	private HashMap<String, Object> goodsRow = new HashMap<String, Object>();
	private String control = "1";
	private String mClass = "1";
	/**
	 * Filter-activity state. allData is the configuration handed to it; screenValue holds its
	 * chosen values, which are merged into every later request.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	/**
	 * Sections of allData that onClick fills before opening the filter activity.
	 */
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();// 时间
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();// 角色
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();// 商品
	private TextView tv_ls_finish;
	private TextView tv_ls_no_finish;
	private TextView tv_ls_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_analysis_task_detail);
		// The extras must be read before initView, because initView configures the pop window from
		// type and immediately requests data using display.
		type = getIntent().getIntExtra("type", 1);
		display = getIntent().getStringExtra("display");
		control = getIntent().getStringExtra("control");
		mClass = getIntent().getStringExtra("class");
		initView();
		String title = "";
		if ("1".equals(display)
				|| "6".equals(display)) {
			title = "药店";
		} else if ("2".equals(display)
				|| "7".equals(display)) {
			title = "医院";
		} else if ("3".equals(display)
				|| "8".equals(display)) {
			title = "商户";
		} else if ("5".equals(display)) {
			title = "个人";
		}

		// Only the icons and title change here. The request started in initView runs
		// asynchronously, so this ordering does not race with the data.
		if (type == 1) {
			imgFinish.setImageResource(R.drawable.icon_sign_green);
			imgUnFinish.setImageResource(R.drawable.icon_sign_pink);
			setTitle(title + "拜访到达率");
		} else {
			imgFinish.setImageResource(R.drawable.icon_sign_blue);
			imgUnFinish.setImageResource(R.drawable.icon_sign_yellow);
			setTitle(title + "绩效");
		}
	}

	/**
	 * 初始化整体View
	 */
	private void initView() {
		setRight("筛选");
		pieChart = (PieChart) findViewById(R.id.circle_chat);
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvTaskFinishDesc = (TextView) findViewById(R.id.tvTaskFinishDesc);
		tvNoFinishiDesc = (TextView) findViewById(R.id.tvNothingDesc);
		tvTaskFinishNumber = (TextView) findViewById(R.id.tvTaskFinishnumber);
		tvNoFinishNumber = (TextView) findViewById(R.id.tvNothingNumber);
		tvAllNumber = (TextView) findViewById(R.id.tvAllNumber);
		tvStatText = (TextView) findViewById(R.id.tv_stat_text);
		tvNoFinishUnit = (TextView) findViewById(R.id.tvNothingNumberDesc);
		tvFinishUnit = (TextView) findViewById(R.id.tvTaskFinishnumberDesc);
		tvAllUnit = (TextView) findViewById(R.id.tvAllNumberDesc);
		tvAllNumber = (TextView) findViewById(R.id.tvAllNumber);
		imgFinish = (ImageView) findViewById(R.id.img_finish);
		imgUnFinish = (ImageView) findViewById(R.id.img_un_finish);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// The pop window offers time and area choices. It offers a product choice only for
		// purchase statistics (type 2), where the request needs a goods_id.
		popWindow = new ScreenPopWindow(mContext);
		popWindow.setNeedClient(false);
		if (type == 2) {
			popWindow.setNeedGood(true);
		} else {
			popWindow.setNeedGood(false);
		}
		popWindow.setEfficiency(true);
		popWindow.setNeedTime(true);
		popWindow.setNeedArea(true);
		popWindow.setNeedHospital(false, mClass, control);
		popWindow.setNeedWeeklyTime(false);
		popWindow.initView();
		popWindow.setChecked(2);
		popWindow.setOnItemClick(this);
		// Calendar.MONTH is zero-based, so one is added. In March get returns 2, month becomes "3"
		// and the label reads year年3月.
		month = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";
		tvStatText.setText(year + "年" + month + "月");

		tv_ls_finish = (TextView) findViewById(R.id.tv_ls_finish);
		tv_ls_no_finish = (TextView) findViewById(R.id.tv_ls_no_finish);
		tv_ls_all = (TextView) findViewById(R.id.tv_ls_all);

		getHomeDetail();
		// The try-again callback is registered after the first request has already been sent.
		setTryAgin(this);
	}

	/**
	 * Draws the pie and the summary strip from the stored stat maps. The parameter shadows the
	 * field, and callers pass the field. Display values outside the listed set change nothing. The
	 * needed keys must hold numeric text, because a missing key concatenates to "null" and
	 * Float.parseFloat throws.
	 */
	protected void initPageSelect(int type) {
		if ("1".equals(display)
				|| "2".equals(display)
				|| "3".equals(display)
				|| "5".equals(display)
				|| "6".equals(display)
				|| "7".equals(display)
				|| "8".equals(display)) {
			// For visits, the pie centre shows the server's rate with a percent sign. For example,
			// task_all_rate 75 shows "75%". The slices use the finished and unvisited client
			// counts.
			if (type == 1) {
				setChartData_bf(
						Float.parseFloat(taskStat.get("task_all_finish") + ""),
						Float.parseFloat(taskStat.get("task_all_nothing") + ""),
						pieChart, R.color.task_green, R.color.task_finish,
						taskStat.get("task_all_rate") + "%");
				tvTaskFinishDesc.setText("有拜访");
				tvTaskFinishNumber.setText(taskStat.get("task_all_finish") + "");
				tvNoFinishiDesc.setText("无拜访");
				tvNoFinishNumber.setText(taskStat.get("task_all_nothing") + "");
				tvAllNumber.setText(taskStat.get("client_all") + "");
				tvFinishUnit.setText("家");
				tvNoFinishUnit.setText("家");
				tvAllUnit.setText("家");
				tvFinishUnit
						.setTextColor(getResources().getColor(R.color.task_green));
				tvTaskFinishNumber
						.setTextColor(getResources().getColor(R.color.task_green));
				tvNoFinishNumber
						.setTextColor(getResources().getColor(R.color.task_finish));
				tvNoFinishUnit
						.setTextColor(getResources().getColor(R.color.task_finish));
			} else {
				// For purchases, the centre shows the report_all total with no percent sign. The
				// product's name and spec are shown above the chart.
				tvGoodsName.setText(goodsRow.get("name")
						+ "" + goodsRow.get("spec"));
				tvGoodsName.setVisibility(View.VISIBLE);
				setChartData_bf(
						Float.parseFloat(reportStat.get("report_all_finish")
								+ ""),
						Float.parseFloat(reportStat.get("report_all_nothing")
								+ ""), pieChart, R.color.char_report_finish,
						R.color.char_report_no_finish,
						reportStat.get("report_all") + "");

				tvTaskFinishDesc.setText("拜访进货");
				tvTaskFinishNumber.setText(reportStat
						.get("report_all_finish") + "");
				tvNoFinishiDesc.setText("无拜访进货");
				tvNoFinishNumber.setText(reportStat
						.get("report_all_nothing") + "");
				tvAllNumber.setText(reportStat.get("report_all") + "");
				tvFinishUnit.setTextColor(getResources().getColor(R.color.char_report_finish));
				tvTaskFinishNumber.setTextColor(getResources().getColor(R.color.char_report_finish));
				tvNoFinishUnit.setTextColor(getResources().getColor(R.color.char_report_no_finish));
				tvNoFinishNumber.setTextColor(getResources().getColor(R.color.char_report_no_finish));
				// Class "3" counts in the product's pack unit; every other class uses its minimum
				// unit, for all three amounts.
				if ("3".equals(mClass)) {
					tvNoFinishUnit.setText(goodsRow.get("pack_unit") + "");
					tvAllUnit.setText(goodsRow.get("pack_unit") + "");
					tvFinishUnit.setText(goodsRow.get("pack_unit") + "");
				} else {
					tvNoFinishUnit.setText(goodsRow.get("min_unit") + "");
					tvAllUnit.setText(goodsRow.get("min_unit") + "");
					tvFinishUnit.setText(goodsRow.get("min_unit") + "");
				}
			}
		}
	}

	/**
	 * 网络请求
	 */
	public void getHomeDetail() {
		showDialog(true, "");
		HashMap<String, String> ajaxMap = new HashMap<String, String>();
		ajaxMap.put("display", display + "");
		ajaxMap.put("target_role_id", targetRoleId);
		ajaxMap.put("year", year);
		// The server expects the month under the key "dot|month", not "month".
		ajaxMap.put("dot|month", month);
		String url = "";
		if (type == 1) {
			url = P2PSURL.HOME_TASK_DETAIL;
		} else {
			ajaxMap.put("goods_id", goods_id);
			url = P2PSURL.HOME_REPORT_DETAIL;
		}
		// putAll runs after the base keys, so filter values replace them. If screenValue has
		// "dot|month" = "5", the request asks for May and the label becomes year年5月. This also
		// overrides a label just set by onItemClick.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			ajaxMap.putAll(screenValue);
			if (!Tools.isNull(screenValue.get("dot|month"))) {
				tvStatText.setText(year + "年" + screenValue.get("dot|month")
						+ "月");
			}
		}
		FastHttp.ajax(url, ajaxMap, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ajaxEntity) {
				// The loading dialog is closed before any status check, so it also closes on error
				// responses.
				endDialog(true);
				if (ajaxEntity.getStatus() == 0) {
					HashMap<String, Object> info = JsonUtil.parseJsonFinal(ajaxEntity
							.getContentAsString(), mContext);
					if ("0".equals(info.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) info
								.get("data");
						if (type == 1) {
							taskStat = (HashMap<String, Object>) data
									.get("taskStat");
							initTaskInfo(taskStat);

						} else {
							goodsRow = (HashMap<String, Object>) data
									.get("goodsRow");
							reportStat = (HashMap<String, Object>) data
									.get("reportStat");
							initReportInfo(reportStat);
						}
						// Runs after the maps are replaced, so the chart and strip match the table
						// just filled.
						initPageSelect(type);
					}
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Fills the totals row and then one row per client level, picking the layout from display.
	 * ll_ls is hidden first, so it is shown again only for display "3". Hospitals ("2"/"7") fill
	 * seven levels a–g. Pharmacies ("1"/"6") fill five levels labelled A–D plus 个人诊所. Merchants
	 * ("3"/"8") fill three levels plus the ls row. Any other value fills four levels labelled
	 * LV1–LV4 and hides level e.
	 */
	public void initTaskInfo(HashMap<String, Object> nowStat) {
		setValues(R.id.tv_finish_desc, "有拜访(家)");
		setValues(R.id.tv_no_finish_desc, "无拜访(家)");
		setValues(R.id.tv_all_desc, "合计(家)");
		setValues(R.id.tv_all_finish, "task_all_finish", nowStat);
		setValues(R.id.tv_all_no_finish, "task_all_nothing", nowStat);
		setValues(R.id.tv_all, "client_all", nowStat);
		findViewById(R.id.ll_ls).setVisibility(View.GONE);
		if ("2".equals(display) || "7".equals(display)) {
			setValues(R.id.tv_three_finish, "task_a_finish", nowStat);
			setValues(R.id.tv_three_no_finish, "task_a_nothing", nowStat);
			setValues(R.id.tv_three_all, "client_a", nowStat);

			setValues(R.id.tv_two_finish, "task_b_finish", nowStat);
			setValues(R.id.tv_two_no_finish, "task_b_nothing", nowStat);
			setValues(R.id.tv_two_all, "client_b", nowStat);

			setValues(R.id.tv_one_finish, "task_c_finish", nowStat);
			setValues(R.id.tv_one_no_finish, "task_c_nothing", nowStat);
			setValues(R.id.tv_one_all, "client_c", nowStat);

			setValues(R.id.tv_xz_finish, "task_d_finish", nowStat);
			setValues(R.id.tv_xz_no_finish, "task_d_nothing", nowStat);
			setValues(R.id.tv_xz_all, "client_d", nowStat);
			setValues(R.id.tv_cwsy_finish, "task_e_finish", nowStat);
			setValues(R.id.tv_cwsy_no_finish, "task_e_nothing", nowStat);
			setValues(R.id.tv_cwsy_all, "client_e", nowStat);
			setValues(R.id.tv_grzs_finish, "task_f_finish", nowStat);
			setValues(R.id.tv_grzs_no_finish, "task_f_nothing", nowStat);
			setValues(R.id.tv_grzs_all, "client_f", nowStat);
			setValues(R.id.tv_qt_finish, "task_g_finish", nowStat);
			setValues(R.id.tv_qt_no_finish, "task_g_nothing", nowStat);
			setValues(R.id.tv_qt_all, "client_g", nowStat);
		} else if ("1".equals(display)
				|| "6".equals(display)) {
			findViewById(R.id.ll_pharmacy_gone).setVisibility(View.GONE);
			setValues(R.id.tv_three_finish, "task_a_finish", nowStat);
			setValues(R.id.tv_three_no_finish, "task_a_nothing", nowStat);
			setValues(R.id.tv_three_all, "client_a", nowStat);

			setValues(R.id.tv_two_finish, "task_b_finish", nowStat);
			setValues(R.id.tv_two_no_finish, "task_b_nothing", nowStat);
			setValues(R.id.tv_two_all, "client_b", nowStat);

			setValues(R.id.tv_one_finish, "task_c_finish", nowStat);
			setValues(R.id.tv_one_no_finish, "task_c_nothing", nowStat);
			setValues(R.id.tv_one_all, "client_c", nowStat);

			setValues(R.id.tv_xz_finish, "task_d_finish", nowStat);
			setValues(R.id.tv_xz_no_finish, "task_d_nothing", nowStat);
			setValues(R.id.tv_xz_all, "client_d", nowStat);
			setValues(R.id.tv_cwsy_finish, "task_e_finish", nowStat);
			setValues(R.id.tv_cwsy_no_finish, "task_e_nothing", nowStat);
			setValues(R.id.tv_cwsy_all, "client_e", nowStat);

			setValues(R.id.tv_level_a, "A");
			setValues(R.id.tv_level_b, "B");
			setValues(R.id.tv_level_c, "C");
			setValues(R.id.tv_level_d, "D");
			setValues(R.id.tv_level_e, "个人诊所");
		} else if ("3".equals(display)
				|| "8".equals(display)) {
			if ("3".equals(display)) {
				findViewById(R.id.ll_ls).setVisibility(View.VISIBLE);
			}
			// The ls figures are written for both "3" and "8", but the row holding them is visible
			// only for "3".
			tv_ls_all.setText(nowStat.get("client_ls") + "");
			tv_ls_finish.setText(nowStat.get("task_ls_finish") + "");
			tv_ls_no_finish.setText(nowStat.get("task_ls_nothing") + "");
			// 商务
			findViewById(R.id.ll_business).setVisibility(View.GONE);
			setValues(R.id.tv_three_finish, "task_a_finish", nowStat);
			setValues(R.id.tv_three_no_finish, "task_a_nothing", nowStat);
			setValues(R.id.tv_three_all, "client_a", nowStat);

			setValues(R.id.tv_two_finish, "task_b_finish", nowStat);
			setValues(R.id.tv_two_no_finish, "task_b_nothing", nowStat);
			setValues(R.id.tv_two_all, "client_b", nowStat);

			setValues(R.id.tv_one_finish, "task_c_finish", nowStat);
			setValues(R.id.tv_one_no_finish, "task_c_nothing", nowStat);
			setValues(R.id.tv_one_all, "client_c", nowStat);

			setValues(R.id.tv_level_a, "一级");
			setValues(R.id.tv_level_b, "二级");
			setValues(R.id.tv_level_c, "三级");
		} else {
			findViewById(R.id.ll_pharmacy_gone).setVisibility(View.GONE);
			setValues(R.id.tv_three_finish, "task_a_finish", nowStat);
			setValues(R.id.tv_three_no_finish, "task_a_nothing", nowStat);
			setValues(R.id.tv_three_all, "client_a", nowStat);

			setValues(R.id.tv_two_finish, "task_b_finish", nowStat);
			setValues(R.id.tv_two_no_finish, "task_b_nothing", nowStat);
			setValues(R.id.tv_two_all, "client_b", nowStat);

			setValues(R.id.tv_one_finish, "task_c_finish", nowStat);
			setValues(R.id.tv_one_no_finish, "task_c_nothing", nowStat);
			setValues(R.id.tv_one_all, "client_c", nowStat);

			setValues(R.id.tv_xz_finish, "task_d_finish", nowStat);
			setValues(R.id.tv_xz_no_finish, "task_d_nothing", nowStat);
			setValues(R.id.tv_xz_all, "client_d", nowStat);

			setValues(R.id.tv_level_a, "LV1");
			setValues(R.id.tv_level_b, "LV2");
			setValues(R.id.tv_level_c, "LV3");
			setValues(R.id.tv_level_d, "LV4");
			findViewById(R.id.ll_level_e).setVisibility(View.GONE);
		}
	}

	/**
	 * Same table layout as initTaskInfo but with report_* keys. Only displays "1", "2" and "3" get
	 * level rows; for any other value only the totals row is filled. The description and label
	 * texts set by initTaskInfo are not written here.
	 */
	public void initReportInfo(HashMap<String, Object> nowStat) {
		setValues(R.id.tv_all_finish, "report_all_finish", nowStat);
		setValues(R.id.tv_all_no_finish, "report_all_nothing", nowStat);
		setValues(R.id.tv_all, "report_all", nowStat);
		if ("2".equals(display)) {
			setValues(R.id.tv_three_finish, "report_a_finish", nowStat);
			setValues(R.id.tv_three_no_finish, "report_a_nothing", nowStat);
			setValues(R.id.tv_three_all, "report_a", nowStat);

			setValues(R.id.tv_two_finish, "report_b_finish", nowStat);
			setValues(R.id.tv_two_no_finish, "report_b_nothing", nowStat);
			setValues(R.id.tv_two_all, "report_b", nowStat);

			setValues(R.id.tv_one_finish, "report_c_finish", nowStat);
			setValues(R.id.tv_one_no_finish, "report_c_nothing", nowStat);
			setValues(R.id.tv_one_all, "report_c", nowStat);

			setValues(R.id.tv_xz_finish, "report_d_finish", nowStat);
			setValues(R.id.tv_xz_no_finish, "report_d_nothing", nowStat);
			setValues(R.id.tv_xz_all, "report_d", nowStat);
			setValues(R.id.tv_cwsy_finish, "report_e_finish", nowStat);
			setValues(R.id.tv_cwsy_no_finish, "report_e_nothing", nowStat);
			setValues(R.id.tv_cwsy_all, "report_e", nowStat);
			setValues(R.id.tv_grzs_finish, "report_f_finish", nowStat);
			setValues(R.id.tv_grzs_no_finish, "report_f_nothing", nowStat);
			setValues(R.id.tv_grzs_all, "report_f", nowStat);
			setValues(R.id.tv_qt_finish, "report_g_finish", nowStat);
			setValues(R.id.tv_qt_no_finish, "report_g_nothing", nowStat);
			setValues(R.id.tv_qt_all, "report_g", nowStat);
		} else if ("1".equals(display)) {
			findViewById(R.id.ll_pharmacy_gone).setVisibility(View.GONE);
			setValues(R.id.tv_three_finish, "report_a_finish", nowStat);
			setValues(R.id.tv_three_no_finish, "report_a_nothing", nowStat);
			setValues(R.id.tv_three_all, "report_a", nowStat);

			setValues(R.id.tv_two_finish, "report_b_finish", nowStat);
			setValues(R.id.tv_two_no_finish, "report_b_nothing", nowStat);
			setValues(R.id.tv_two_all, "report_b", nowStat);

			setValues(R.id.tv_one_finish, "report_c_finish", nowStat);
			setValues(R.id.tv_one_no_finish, "report_c_nothing", nowStat);
			setValues(R.id.tv_one_all, "report_c", nowStat);

			setValues(R.id.tv_xz_finish, "report_d_finish", nowStat);
			setValues(R.id.tv_xz_no_finish, "report_d_nothing", nowStat);
			setValues(R.id.tv_xz_all, "report_d", nowStat);

			setValues(R.id.tv_cwsy_finish, "report_e_finish", nowStat);
			setValues(R.id.tv_cwsy_no_finish, "report_e_nothing", nowStat);
			setValues(R.id.tv_cwsy_all, "report_e", nowStat);
			setValues(R.id.tv_level_a, "A");
			setValues(R.id.tv_level_b, "B");
			setValues(R.id.tv_level_c, "C");
			setValues(R.id.tv_level_d, "D");
			setValues(R.id.tv_level_e, "个人诊所");
		} else if ("3".equals(display)) {
			// 商务
			findViewById(R.id.ll_business).setVisibility(View.GONE);
			setValues(R.id.tv_three_finish, "report_a_finish", nowStat);
			setValues(R.id.tv_three_no_finish, "report_a_nothing", nowStat);
			setValues(R.id.tv_three_all, "report_a", nowStat);
			setValues(R.id.tv_two_finish, "report_b_finish", nowStat);
			setValues(R.id.tv_two_no_finish, "report_b_nothing", nowStat);
			setValues(R.id.tv_two_all, "report_b", nowStat);
			setValues(R.id.tv_one_finish, "report_c_finish", nowStat);
			setValues(R.id.tv_one_no_finish, "report_c_nothing", nowStat);
			setValues(R.id.tv_one_all, "report_c", nowStat);
			setValues(R.id.tv_level_a, "一级");
			setValues(R.id.tv_level_b, "二级");
			setValues(R.id.tv_level_c, "三级");
		}
	}

	/**
	 * The finished count goes first with colour g and the unfinished count second with colour o;
	 * colours follow entry order. The pie sizes slices by share, so 3 and 1 give 75% and 25%. The
	 * labels are empty, and the legend, slice text and values are turned off, so the only text on
	 * the chart is the centre text.
	 */
	public void setChartData_bf(float finish, float unFinish, PieChart pie,
			int g, int o, String text) {
		ArrayList<Entry> xVals = new ArrayList<Entry>();
		// When both counts are 0 there is nothing to draw. The chart gets the "no data" text,
		// and any data set earlier is cleared.
		if (finish == 0 && unFinish == 0) {
			pie.setNoDataText("暂无数据");
			pie.setCenterText("");
			pie.clear();
			return;
		}

		// The second Entry argument is the x index, matching the two empty labels in xV.
		xVals.add(new Entry(finish, 0));
		xVals.add(new Entry(unFinish, 1));
		ArrayList<String> xV = new ArrayList<String>();
		xV.add("");
		xV.add("");
		PieDataSet pieDataSet = new PieDataSet(xVals, "");
		pieDataSet.setSliceSpace(5f);
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(getResources().getColor(g));
		colors.add(getResources().getColor(o));
		pieDataSet.setColors(colors);
		PieData data = new PieData(xV, pieDataSet);
		pie.setData(data);
		pie.setCenterText(text);
		pie.animateXY(900, 900);
		pie.setCenterTextSize(20f);
		pie.setHoleColor(getResources().getColor(R.color.header_nav_color));
		pie.setHoleRadius(60f);
		pie.setCenterTextColor(getResources().getColor(R.color.white));
		pie.getLegend().setEnabled(false);
		pie.setDrawSliceText(false);
		// Value labels are switched off on every data set after the data is attached.
		for (DataSet<?> set : pie.getData().getDataSets())
			set.setDrawValues(false);
		pie.setDescription("");
		pie.invalidate();
	}

	/**
	 * Shows Tools.getValue1 of the stat value for the key. Text is light grey when that result is
	 * "0" and near-black otherwise, so empty levels fade visually. nowStat must not be null.
	 */
	public void setValues(int id, String index, HashMap<String, Object> nowStat) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(Tools.getValue1("" + nowStat.get("" + index)));
		if ("0".equals(Tools.getValue1(nowStat.get(index) + ""))) {
			tv.setTextColor(Color.rgb(204, 204, 204));
		} else {
			tv.setTextColor(Color.rgb(33, 33, 33));
		}
	}

	/**
	 * Plain text setter for labels that are not read from a stat map.
	 */
	public void setValues(int id, String value) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(value);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// functionMap is cleared each time so flags do not carry over between opens. Role and time
		// filters are always requested; the product filter is added only for type 2.
		if (v.getId() == R.id.btn_ok) {
			functionMap.clear();
			if (type == 1) {
				functionMap.put("isNeedRole", true);
				functionMap.put("isNeedTime", true);
			} else {
				functionMap.put("isNeedRole", true);
				functionMap.put("isNeedGoods", true);
				functionMap.put("isNeedTime", true);
			}
			RoleList.put("class", mClass);
			RoleList.put("contorl", control);
			RoleList.put("display", display);
			// OtherList always carries fixed display values rather than this screen's ones. Only
			// its class follows mClass.
			OtherList.put("class", mClass);
			OtherList.put("contorl", "1");
			OtherList.put("display", "1");
			OtherList.put("tdisplay", "2");
			GoodsList.put("isNeedGoodsSigle", true);
			GoodsList.put("class", mClass + "");

			TimeList.put("isAll", true);
			allData.put("TimeList", TimeList);
			allData.put("OtherList", OtherList);
			allData.put("GoodsList", GoodsList);
			allData.put("functionMap", functionMap);
			// The current screenValue goes with the configuration.
			StartActivityManager.startFilterActivity(this.mActivity, allData,
					screenValue);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer with request code 1113 is handled; other results leave the
		// filters unchanged. The returned maps replace the old ones wholesale before the data is
		// reloaded.
		if (resultCode == RESULT_OK && requestCode == 1113) {
			allData = (HashMap<String, Object>) data
					.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data
					.getSerializableExtra("screenValue");
			getHomeDetail();
		}
	}

	@Override
	public void onItemClick(HashMap<String, String> screen, String text) {
		tvStatText.setText(text);
		year = screen.get("year");
		month = screen.get("month");
		goods_id = screen.get("goods_id");
		targetRoleId = screen.get("account_role_id");
		if (Tools.isNull(year)) {
			year = "";
		}
		if (Tools.isNull(month)) {
			month = "";
		}
		if (Tools.isNull(goods_id)) {
			goods_id = "";
		}
		if (Tools.isNull(targetRoleId)) {
			targetRoleId = CtHelpApplication.getInstance().getUserInfo()
					.getRole_id();
		}
		getHomeDetail();
	}

	@Override
	public void onItemClick(ArrayList<HashMap<String, Object>> arrayList,
			View v, int class_level, long id) {

	}

	@Override
	public void onClickTryAgin(View v) {
		getHomeDetail();
	}
}
