/*
 * Shows check statistics for one role: a header taken from the "item" extra with a completion pie
 * chart, and a two-column table of representatives loaded from the server. onCreate reads
 * target_role_id, then initView fills the header, links the two horizontal scroll views and calls
 * initData, which fetches the list through getCheckSalesList. Each fetch sends year, month and
 * target_role_id plus any filter values in screenValue. A successful reply replaces
 * checkRepresentativeList, and showContent rebuilds both columns from it. The filter button passes
 * allData and screenValue to the filter screen, and either onActivityResult or onScreenSelected
 * stores the returned values and fetches again.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CheckRoleSalesActivity extends BaseActivity implements
		ScreenOutSideView.ScreenSelected {

	/**
	 * Sent with every request and passed on to the detail screen; null when the intent has no such
	 * extra.
	 */
	private String targetRoleId = "";
	/**
	 * Taken once when the activity is created. Calendar.MONTH counts from zero, so January is sent
	 * as "1".
	 */
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1)
			+ "";
	private LinearLayout llSalesName;
	private LinearLayout llSalesContent;

	/**
	 * Rows for showContent; cleared and refilled on each successful fetch, so the list object
	 * itself is kept.
	 */
	private ArrayList<HashMap<String, Object>> checkRepresentativeList = new ArrayList<>();
	/**
	 * Filter setup exchanged with the filter screen; replaced whole by the map that screen
	 * returns.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	/**
	 * Data map from the last successful reply; passed whole to the detail screen.
	 */
	HashMap<String, Object> data;
	// 设置筛选数据

	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_role_sales);
		targetRoleId = getIntent().getStringExtra("target_role_id");
		setTitle("稽核统计");
		setRight("筛选");
		initView();
	}

	public void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		TextView tv_region_named = (TextView) findViewById(R.id.tv_region_named);// 地区
		TextView tv_role_description = (TextView) findViewById(R.id.tv_role_description);// 职务
		TextView tv_plan_count = (TextView) findViewById(R.id.tv_plan_count);// 计划稽核
		TextView tv_finish_count = (TextView) findViewById(R.id.tv_finish_count);// 已稽核
		PieChart pc_finish_rate = (PieChart) findViewById(R.id.pc_finish_rate);// 完成率
		HashMap<String, Object> item = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("item");
		if (item != null) {
			tv_region_named.setText(item.get("realname") + "");
			tv_role_description.setText(item.get("role_description") + "");
			tv_plan_count.setText("本月计划稽核代表：" + item.get("plan_count"));
			tv_finish_count.setText("本月已稽核代表：" + item.get("finish_count"));
			// The pie is drawn against a total of 100: a finish_rate of 75 gives a grey slice of
			// 25 and a green slice of 75, with the rate text in the centre.
			setChartData(
					100f,
					Float.parseFloat(Tools.isNull(item.get("finish_rate") + "") ? "0"
							: item.get("finish_rate") + ""),
					pc_finish_rate,
					R.color.gray_line,
					R.color.simple_green,
					Tools.getValue1(item.get("finish_rate") + "%"));

			TextView tv_head = (TextView) findViewById(R.id.tv_head);
			ImageView img_head_pic = (ImageView) findViewById(R.id.img_head_pic);
			if (Tools.isNull(item.get("head_pic") + "")) {// 没有图片就显示文字
				tv_head.setVisibility(View.VISIBLE);
				img_head_pic.setVisibility(View.GONE);
				tv_head.setText(Utility.getChatName(item.get("realname") + ""));
				tv_head.setBackgroundResource(Utility.initHeadBg(item
						.get("account_id") + ""));
			} else {// 有图片就显示图片
				tv_head.setVisibility(View.GONE);
				img_head_pic.setVisibility(View.VISIBLE);
				CtHelpApplication.getInstance().getImageLoader()
						.displayImage(item.get("head_pic") + "", img_head_pic,
								CtHelpApplication.getInstance().getOptions());
			}
		}

		llSalesName = (LinearLayout) findViewById(R.id.ll_sales_name);
		llSalesContent = (LinearLayout) findViewById(R.id.ll_sales_content);
		SyncHorizontalScrollView synchsv_date = (SyncHorizontalScrollView) findViewById(R.id.hs_sales_title);
		SyncHorizontalScrollView synchsv_data = (SyncHorizontalScrollView) findViewById(R.id.hs_sales_content);
		// Each scroll view is registered with the other so that the title strip and the content
		// table are tied together.
		synchsv_date.setScrollView(synchsv_data);
		synchsv_data.setScrollView(synchsv_date);
		initData();

	}

	
	/**
	 * Draws a two-slice ring with value as the centre text. When both rates are 0, it only sets
	 * the no-data text and returns before any data is attached. Slice labels, values, legend and
	 * description are all turned off.
	 */
	public void setChartData(float ratetotal,float ratefinish, final PieChart pie,
			int c1, int c2, String value) {

		ArrayList<Entry> entryList = new ArrayList<Entry>();
		// The second argument is the slice index; colors are matched to slices in the same order,
		// c1 for the unfinished remainder and c2 for the finished part.
		entryList.add(new Entry(ratetotal - ratefinish, 0));
		entryList.add(new Entry(ratefinish, 1));
		
		if(ratetotal==0&&ratefinish==0){
			pie.setNoDataText("暂无数据");
			return;
		}

		ArrayList<String> lable_list = new ArrayList<String>();
		lable_list.add("");
		lable_list.add("");
		PieData data = null;

		PieDataSet pieDataSet = new PieDataSet(entryList, "");
		pieDataSet.setSliceSpace(5f);
		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(mContext.getResources().getColor(c1));
		colors.add(mContext.getResources().getColor(c2));

		pieDataSet.setColors(colors);

		data = new PieData(lable_list, pieDataSet);
		pie.setData(data);
		pie.setCenterText(value);// 中间圆圈文字

		
		pie.animateXY(900, 900);
		
		pie.setCenterTextSize(12);// 中间圆圈文字大小
		pie.setHoleColor(mContext.getResources().getColor(R.color.white));
		pie.setHoleRadius(80);// 内径（白色）
		pie.setCenterTextColor(mContext.getResources().getColor(R.color.black));
			pie.getLegend().setEnabled(false);
		
		
		pie.setDrawSliceText(false);// 指示线及文字是否可见
		PieData pdata = pie.getData();
		// Value labels are switched off per data set after setData, so this loop must run once the
		// chart holds the data.
		for (DataSet dataSet : pdata.getDataSets()) {
			dataSet.setDrawValues(false);
		}
		pie.setDescription(""); 

		pie.invalidate();

	}
	
	
	/**
	 * The retry hook repeats the same request, so a failed load is retried with the current
	 * filters.
	 */
	public void initData() {
		showDialog(true, "");
		getCheckSalesList();
		setTryAgin(new TryAgin() {
			@Override
			public void onClickTryAgin(View v) {
				getCheckSalesList();
			}
		});
	}

	public void getCheckSalesList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("year", year);
		map.put("month", month);
		map.put("target_role_id", targetRoleId);
		// putAll runs after the fixed keys, so a filter value named year, month or target_role_id
		// replaces the default.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.CHECK_REPRESENTATIVE_LIST, map,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity responseEntity) {
						endDialog(true);
						// A non-zero transport status takes the error path and leaves
						// checkRepresentativeList unchanged.
						if (responseEntity.getStatus() != 0) {
							NetErrorEndDialog(true);
						} else {
							String json = responseEntity.getContentAsString();
							HashMap<String, Object> jsonMap = JsonUtil
									.parseJsonFinal(json, mContext);
							// Only a server status of "0" loads rows; any other status shows the
							// no-data state and leaves the list as it was.
							if ("0".equals(jsonMap.get("status") + "")) {// 有数据
								data = (HashMap<String, Object>) jsonMap
										.get("data");
								checkRepresentativeList.clear();
								// The cast expects a list of maps under checkRepresentativeList;
								// if that key is missing, addAll throws a NullPointerException.
								checkRepresentativeList
										.addAll((ArrayList<HashMap<String, Object>>) data
												.get("checkRepresentativeList"));
								showContent();
							} else {// 无数据
								showNodata();
							}
						}
					}

					@Override
					public boolean stop(int arg0) {
						baseHandler.sendEmptyMessage(arg0);
						return false;
					}
				});
	}

	public void initScreenData() {
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 1113 is handled: the returned all_data and screenValue
		// replace the current ones and the list is fetched again.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1113:
				allData = (HashMap<String, Object>) data
						.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data
						.getSerializableExtra("screenValue");
				getCheckSalesList();
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// functionMap is cleared first so no flag from an earlier click remains; the option
			// maps are put into allData before the filter screen opens with the current
			// screenValue.
			functionMap.clear();
			functionMap.put("isNeedOther", true);
			functionMap.put("isLookType", true);
			functionMap.put("isNeedRole", true);
			functionMap.put("isNeedTime", true);
			OtherList.put("contorl", "1");
			OtherList.put("class", "1");
			GoodsList.put("isNeedGoodsSigle", true);
			TimeList.put("isMonth", true);
			RoleList.put("class", "");
			RoleList.put("control", "");
			allData.put("RoleList", RoleList);
			allData.put("TimeList", TimeList);
			allData.put("OtherList", OtherList);
			allData.put("functionMap", functionMap);

			StartActivityManager.startFilterActivity(mActivity, allData,
					screenValue);
			break;

		}
	}

	/**
	 * Same effect as a 1113 result: keep the chosen filters and fetch again.
	 */
	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		getCheckSalesList();
	}

	public void showContent() {
		// Both columns are emptied first, so each fetch rebuilds them instead of appending.
		llSalesContent.removeAllViews();
		llSalesName.removeAllViews();
		// Each row adds one name view and one content view to the two columns in the same order,
		// so row i of the names stays beside row i of the data.
		for (int i = 0; i < checkRepresentativeList.size(); i++) {
			View itemContent = getLayoutInflater().inflate(
					R.layout.item_check_sales_title, null);
			View itemName = getLayoutInflater().inflate(
					R.layout.item_check_sales_name, null);
			TextView tv_sales_realname = (TextView) itemName
					.findViewById(R.id.tv_sales_realname);
			TextView tv_task_all_count = (TextView) itemContent
					.findViewById(R.id.tv_task_all_count);
			TextView tv_task_finish_count = (TextView) itemContent
					.findViewById(R.id.tv_task_finish_count);
			TextView tv_client_plan_count = (TextView) itemContent
					.findViewById(R.id.tv_client_plan_count);
			TextView tv_client_finish_count = (TextView) itemContent
					.findViewById(R.id.tv_client_finish_count);
			TextView tv_client_finish_rate = (TextView) itemContent
					.findViewById(R.id.tv_client_finish_rate);
			TextView tv_detail = (TextView) itemContent
					.findViewById(R.id.tv_detail);
			HashMap<String, Object> item = checkRepresentativeList.get(i);
			tv_task_all_count.setTextColor(getResources().getColor(R.color.black));
			tv_task_finish_count.setTextColor(getResources().getColor(R.color.black));
			tv_client_plan_count.setTextColor(getResources().getColor(R.color.black));
			tv_client_finish_count.setTextColor(getResources().getColor(R.color.black));
			tv_detail.setText("查看详情>>");
			// Rates below 100 are shown in red. An empty or missing rate is read as 0.
			if (Float.parseFloat(Tools.isNull(item.get("finish_rate") + "") ? "0"
					: item.get("finish_rate") + "") < 100) {
				tv_client_finish_rate.setTextColor(getResources().getColor(R.color.red));
			} else {
				tv_client_finish_rate.setTextColor(getResources().getColor(
						R.color.black));
			}
			tv_sales_realname.setText(item.get("realname") + "");
			tv_task_all_count.setText(item.get("total_task") + "");
			tv_task_finish_count.setText(item.get("finish_task") + "");
			tv_client_plan_count.setText(item.get("total_client") + "");
			tv_client_finish_count.setText(item.get("finish_client") + "");
			tv_client_finish_rate.setText(item.get("finish_rate") + "%");
			// The row's ids go into tags, and the listener reads them back from the clicked view.
			tv_detail.setTag(R.string.key1, item.get("check_role_id") + "");
			tv_detail.setTag(R.string.key2, item.get("realname") + "");
			tv_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							CheckSalesTaskActivity.class);
					// The detail screen gets the whole last reply map plus this row's
					// check_role_id, its name and the current target_role_id.
					intent.putExtra("data", data);
					intent.putExtra("check_role_id", v.getTag(R.string.key1)
							+ "");
					intent.putExtra("realname", v.getTag(R.string.key2) + "");
					intent.putExtra("target_role_id", targetRoleId + "");
					startActivity(intent);
				}
			});
			llSalesName.addView(itemName);
			llSalesContent.addView(itemContent);
		}
	}

	@Override
	public void onScreenInside() {
	}
}
