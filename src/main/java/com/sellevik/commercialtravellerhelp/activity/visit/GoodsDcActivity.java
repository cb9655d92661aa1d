/*
 * Shows one product's month-by-month sales achievement. The goods id and target role id arrive in
 * the launching Intent, and initData posts them with any filter values to the goods-detail report
 * endpoint. The response fills the header and salesList, and addView turns salesList into two
 * index-aligned lists, one of figure rows and one of month labels, inside two linked horizontal
 * scroll views. The title-bar filter button hands the current filter map to the filter screen,
 * whose result replaces screenValue and reloads the data.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 类描述：产品销售达成
 */

public class GoodsDcActivity extends BaseActivity {

	private TextView tv_goods_name, tv_goods_desc;

	private String goods_id;

	private LinearLayout ll_addview_goods;

	private LinearLayout ll_addview1;

	/**
	 * One map per month from the response's monthList. It is cleared and refilled on every
	 * successful load, so it only holds the latest result.
	 */
	private ArrayList<HashMap<String, Object>> salesList = new ArrayList<>();
	private String targetRoleId;

	HashMap<String, Object> allData = new HashMap<>();
	/**
	 * Filter parameters, keyed as request parameters. They are seeded from the Intent in initView,
	 * replaced wholesale by the filter screen's result, and merged into every report request.
	 */
	HashMap<String, String> screenValue = new HashMap<>();
	HashMap<String, Boolean> functionMap = new HashMap<>();
	private HashMap<String, Object> OtherList = new HashMap<>();
	private HashMap<String, Object> TimeList = new HashMap<>();
	private HashMap<String, Object> GoodsList = new HashMap<>();
	private HashMap<String, Object> screenList = new HashMap<>();
	private String amount_conversion_text;
	/**
	 * Created lazily on the first row and then reused for every later row and reload.
	 */
	private DecimalFormat df;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_dc);
		setTitle("销售达成");
		setRight("筛选", new TitleClick() {

			@Override
			public void onRightClick(View v) {
				onScreenInside();
			}
		});

		goods_id = getIntent().getStringExtra("goods_id");
		targetRoleId = getIntent().getStringExtra("targetRoleId");

		initView();
		// Opened before the request. The request callback closes it on both the success and the
		// failure path.
		showDialog(true, "");

		initData();

	}

	private void initData() {
		HashMap<String, String> data = new HashMap<>();
		data.put("goods_id", goods_id);
		data.put("class", "1");
		data.put("control", "1");
		data.put("target_role_id", targetRoleId);
		// putAll runs after the fixed parameters, so a filter key with the same name overrides
		// them. For example, a target_role_id in screenValue replaces the one from the Intent. A
		// null map, which the filter screen can return, is skipped.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			data.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.SALES_REPORT_GOODS_DETAIL, data, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				// Two levels of success are checked. A non-zero transport status shows the network
				// error dialog. A zero transport status with a non-"0" JSON status shows the
				// server's msg as a toast and leaves the current rows untouched.
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						HashMap<String, String> goodsRow = (HashMap<String, String>) data.get("goodsRow");

						tv_goods_name.setText("" + goodsRow.get("name_spec"));
						tv_goods_desc.setText("单位 :  " + goodsRow.get("min_unit"));

						// Cleared before addAll so that a reload after filtering replaces the
						// months instead of appending to them.
						salesList.clear();
						HashMap<String, String> statement = (HashMap<String, String>) data.get("statement");
						amount_conversion_text = "" + statement.get("amount_conversion_text");
						salesList.addAll((ArrayList<HashMap<String, Object>>) data.get("monthList"));

						addView();
					} else {
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);

				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	public void onScreenInside() {

		// Rebuilt on each tap so the filter screen always sees only the time option enabled.
		// TimeList holds a reference to the live screenValue, so the screen opens with the current
		// filters.
		functionMap.clear();
		functionMap.put("isNeedTime", true);
		TimeList.put("isYear", true);
		TimeList.put("screenValue", screenValue);
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	private void initView() {
		// Filters passed in by the caller are copied only when non-empty. In that case the
		// Intent's target role id is written into them as well, so it survives when a later
		// request merges screenValue.
		HashMap<String, String> hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (hashMap != null && hashMap.size() != 0) {
			if (!Tools.isNull(targetRoleId)) {
				hashMap.put("target_role_id", targetRoleId);
			}
			screenValue.putAll(hashMap);
		}
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_desc = (TextView) findViewById(R.id.tv_goods_desc);
		ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
		ll_addview1 = (LinearLayout) findViewById(R.id.ll_addview1);

		TextView tv_one = (TextView) findViewById(R.id.tv_one);
		TextView tv_two = (TextView) findViewById(R.id.tv_two);
		TextView tv_three = (TextView) findViewById(R.id.tv_three);
		TextView tv_four = (TextView) findViewById(R.id.tv_four);
		TextView tv_five = (TextView) findViewById(R.id.tv_five);
		// For this company code only the third and fourth column headers are relabelled. The row
		// cells in addView keep the same fields.
		if (ScreenUtils.isCompanyCode("is_jichuan")) {
			tv_three.setText("纯销金额");
			tv_four.setText("纯销数量");
		}

		SyncHorizontalScrollView hs1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
		SyncHorizontalScrollView hs2 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
		// Each scroll view is given the other, linking the header scroller and the body scroller
		// both ways.
		hs1.setScrollView(hs2);
		hs2.setScrollView(hs1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 筛选页返回
		case 1113:
			// Results under request code 1113 carry the updated filter bundle. Both maps are
			// replaced by the returned ones, not merged, before reloading.
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			initData();
			break;

		default:
			break;
		}
	}

	private void addView() {
		// Both containers are emptied first so that a reload rebuilds the table instead of adding
		// rows below the old ones.
		ll_addview_goods.removeAllViews();
		ll_addview1.removeAllViews();

		for (int i = 0; i < salesList.size(); i++) {
			HashMap<String, Object> data = salesList.get(i);
			View addView = View.inflate(mContext, R.layout.item_client_add_goods, null);
			TextView tv_four = (TextView) addView.findViewById(R.id.tv_four);
			TextView tv_two = (TextView) addView.findViewById(R.id.tv_two);
			TextView tv_three = (TextView) addView.findViewById(R.id.tv_three);
			TextView tv_one = (TextView) addView.findViewById(R.id.tv_one);
			TextView tv_five = (TextView) addView.findViewById(R.id.tv_five);

			// Amount fields get the server's conversion suffix appended. Count fields are shown
			// raw. A missing key prints as "null".
			tv_one.setText("" + data.get("report_amount") + amount_conversion_text);
			tv_three.setText(data.get("flow_amount") + amount_conversion_text);
			tv_two.setText("" + data.get("report_value"));
			tv_four.setText("" + data.get("flow_value"));

			if (df == null) {
				df = new DecimalFormat("###.00");
			}
			// sales_rate must be present and numeric, or parseFloat throws. An exact zero prints
			// the literal "0.00%". Otherwise the rate is scaled to a percentage: 0.1234 becomes
			// 12.34, which "###.00" formats as "12.34%".
			if (0 == Float.parseFloat("" + data.get("sales_rate"))) {
				tv_five.setText("0.00%");
			} else {
				tv_five.setText(df.format(Float.parseFloat("" + data.get("sales_rate")) * 100) + "%");
			}

			// The figure row and its month label are added in the same iteration, which keeps row
			// i of both containers for the same month.
			ll_addview_goods.addView(addView);
			addView = View.inflate(mContext, R.layout.item_date_goods, null);
			TextView tv_date = (TextView) addView.findViewById(R.id.tv_date);
			tv_date.setText("" + data.get("month") + "月");
			ll_addview1.addView(addView);
		}
	}
}
