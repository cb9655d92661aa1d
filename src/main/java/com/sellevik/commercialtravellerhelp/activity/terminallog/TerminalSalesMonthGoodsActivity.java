/*
 * Shows one terminal's monthly report: a header with client details and an editable list of goods
 * rows loaded from REPORT_CLIENT_DETAIL. onCreate reads the client id, class and control extras,
 * and initView binds an adapter to goodsDetailList. getGoodsReport then fetches the report,
 * rebuilds that same list in place and notifies the adapter. Reloads come from results with
 * request codes 10001 and 333 and from the try-again callback. The report's year is kept and
 * passed to the add-data screen. Both exit buttons and the back key return RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 月度数据查看页面，包含月度数据产品信息
 */
public class TerminalSalesMonthGoodsActivity extends BaseActivity implements BaseActivity.TryAgin, View.OnClickListener {
	/**
	 * The value "1" selects pharmacy labels and "2" selects hospital labels. Any other value,
	 * including null, takes the third branch. The value is also sent as the "class" request
	 * parameter and given to the adapter.
	 */
	private String mClass = ""; // 1药店 2医院 其他商务
	private String control = "";
	private String clientId; // 终端ID

	private MyListView goodsListView; // 月度产品信息列表
	private TerminalDataDetailAdapter goodsDetailAdapter; // 适配器
	/**
	 * The adapter holds this exact list instance, so getGoodsReport clears and refills it.
	 * Assigning a new list here would leave the adapter drawing the old rows.
	 */
	private List<TerminalDataGoodsEntity> goodsDetailList = new ArrayList<TerminalDataGoodsEntity>(); // 数据源
	private ScrollView scroll;
	private TextView tv_zd_name, tv_zd_level, tv_yd_lspp, tv_yd_yb, zd_level;
	private MarqueeText tv_desc, tv_month_desc;
	private ImageView img_icon;
	private TextView tv_zd_didian;
	private LinearLayout ll_yd_lspp;

	/**
	 * Stays "" until the first successful load, so tapping add before that sends an empty year.
	 */
	private String year = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminalsalesmonthgoods);
		// getStringExtra returns null for an absent extra and overwrites the "" defaults.
		// "1".equals(null) is false, so a missing class falls to the else branch.
		clientId = getIntent().getStringExtra("client_id");
		mClass = getIntent().getStringExtra("class");
		control = getIntent().getStringExtra("control");

		// Must run before the branch below, because zd_level, ll_yd_lspp and tv_yd_yb are looked
		// up in initView.
		initView();
		if ("1".equals(mClass)) {
			setTitle("药店数据");
			zd_level.setText("药店等级：");
			// Only class "1" makes the brand row and the healthcare line visible. Other classes
			// keep the layout's own visibility.
			ll_yd_lspp.setVisibility(View.VISIBLE);
			tv_yd_yb.setVisibility(View.VISIBLE);

		} else if ("2".equals(mClass)) {
			setTitle("医院数据");
			zd_level.setText("医院等级：");
		} else {
			setTitle("商务自报");
			zd_level.setText("商户等级：");

		}
		InvestmentViewTools.getInstance().initClientIcon(img_icon, mClass, control);
		hideRight();
		setTryAgin(this);
		showDialog(true, "");
		getGoodsReport();
	}

	/** 初始化元素 */
	private void initView() {
		findViewById(R.id.ll_button1).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		scroll = (ScrollView) findViewById(R.id.scroll);
		tv_desc = (MarqueeText) findViewById(R.id.tv_search_desc);
		tv_month_desc = (MarqueeText) findViewById(R.id.ac_terminalsalesmonthgoods_month);

		findViewById(R.id.add_terminal).setOnClickListener(this);
		tv_zd_name = (TextView) findViewById(R.id.ac_terminalsalesmonthgoods_name);
		zd_level = (TextView) findViewById(R.id.ac_terminalsalesmonthgoods_level);
		tv_zd_level = (TextView) findViewById(R.id.ac_terminalsalesmonthgoods_tv_level);
		tv_zd_didian = (TextView) findViewById(R.id.ac_terminalsalesmonthgoods_didian);
		ll_yd_lspp = (LinearLayout) findViewById(R.id.ac_terminalsalesmonthgoods_ll_lspp);
		tv_yd_lspp = (TextView) findViewById(R.id.ac_terminalsalesmonthgoods_tv_lspp);
		tv_yd_yb = (TextView) findViewById(R.id.ac_terminalsalesmonthgoods_yb);
		img_icon = (ImageView) findViewById(R.id.ac_terminalsalesmonthgoods_clienticon);
		// 初始化列表
		goodsListView = (MyListView) findViewById(R.id.ac_terminalsalesmonthgoods_listview);
		// The adapter gets mClass, clientId and control once, as read in onCreate. Its handler id
		// 10001 is the same value that onActivityResult reloads on.
		goodsDetailAdapter = new TerminalDataDetailAdapter(this, goodsDetailList, control);
		goodsDetailAdapter.setDetail(false);
		goodsDetailAdapter.setClassType(mClass);
		goodsDetailAdapter.setClientId(clientId);
		goodsDetailAdapter.setIsEdit("yes");
		goodsDetailAdapter.setIsSalse("yes");
		goodsDetailAdapter.setHandler_id(10001);
		goodsListView.setAdapter(goodsDetailAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 10001:
			// Reloads only when the extra "refresh" is exactly "1".
			if ("1".equals(data.getStringExtra("refresh"))) {
				showDialog(true, "");
				getGoodsReport();
			}
			break;
		// 333 is the request code used when opening TerminalAddDataActivity; the dialog is shown
		// only with a reload, whose answer closes it.
		case 333:
			if (data.getBooleanExtra("isFrush", false)) {
				showDialog(true, "");
				getGoodsReport();
			}
			// Jumps back to the top whether or not a reload was requested.
			scroll.fullScroll(ScrollView.FOCUS_UP);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_button1:
		case R.id.button1:
			Intent data = new Intent();
			data.setClass(this, TerminalSalesListActivity.class);
			// The caller receives a success result on every exit through these buttons or the back key.
			setResult(RESULT_OK, data);
			finish();
			break;

		case R.id.add_terminal:
			Intent intent = new Intent(this, TerminalAddDataActivity.class);
			intent.putExtra("client_id", clientId);
			intent.putExtra("class", mClass);
			intent.putExtra("year", year);
			intent.putExtra("control", control);
			startActivityForResult(intent, 333);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling never runs and the
		// RESULT_OK set here stands.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.setClass(this, TerminalSalesListActivity.class);
			setResult(RESULT_OK, data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 加载报表详细信息 */
	public void getGoodsReport() {

		HashMap<String, String> params = new HashMap<String, String>();
		// Only client_id and class are sent; control is not part of the request.
		params.put("client_id", clientId);
		params.put("class", mClass);

		FastHttp.ajax(P2PSURL.REPORT_CLIENT_DETAIL, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity rEntity) {
				endDialog(false);
				endDialog(true);
				// On a transport failure the error view is shown and the list keeps its previous
				// rows.
				if (rEntity.getStatus() != 0) {
					// 提示失败
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> json = JsonUtil.parseJsonFinal(rEntity.getContentAsString(), mContext);
					// Comparing as text matches both a numeric and a string status of 0. A missing
					// status becomes "null" and is skipped.
					if ("0".equals("" + json.get("status"))) {
						HashMap<String, Object> map = (HashMap<String, Object>) json.get("data");
						if (map == null) {
							return;
						}
						HashMap<String, Object> statementMap = (HashMap<String, Object>) map.get("statement");
						// The list is cleared only once data is present, so a failed status or a
						// missing data object leaves the old rows on screen.
						goodsDetailList.clear();

						tv_desc.setText("" + statementMap.get("report_period_text"));
						// A month value of 3 shows as "3月份数据". A missing key shows as "null月份数据".
						tv_month_desc.setText(statementMap.get("month") + "月份数据");
						year = "" + statementMap.get("year");
						// 解析客户信息
						HashMap<String, Object> clientRow = (HashMap<String, Object>) map.get("clientRow");
						initClientInfo(clientRow);
						// 解析产品信息
						ArrayList<Object> goodsRows = (ArrayList<Object>) map.get("reportGoodsList");

						// A null or empty goods list leaves goodsDetailList empty after the clear,
						// and the adapter is still notified.
						if (goodsRows != null && goodsRows.size() > 0) {
							for (int i = 0; i < goodsRows.size(); i++) {
								HashMap<String, Object> goodsMap = (HashMap<String, Object>) goodsRows.get(i);

								TerminalDataGoodsEntity ge = new TerminalDataGoodsEntity();
								// Each field is turned into text with "" + value, so a missing key
								// becomes the string "null". Only returned goes through
								// Tools.isNullForZore.
								ge.setGood_id("" + goodsMap.get("goods_id"));
								ge.setGood_name("" + goodsMap.get("goods_name_spec")); // 名称
								ge.setGoods_spec("" + goodsMap.get("goods_spec"));
								ge.setGoods_unit("" + goodsMap.get("goods_pack_unit")); // 单位
								ge.setGood_begin_sku("" + goodsMap.get("begin_sku")); // 期初库存
								ge.setGood_purchase("" + goodsMap.get("purchase")); // 购进
								ge.setGood_sales("" + goodsMap.get("sales")); // 销售数量
								ge.setReturned(Tools.isNullForZore("" + goodsMap.get("returned"))); // 退货
																	// 返库数量
								ge.setGood_end_sku("" + goodsMap.get("end_sku")); // 期末库存
								ge.setGood_price("" + goodsMap.get("price")); // 执行价格
								ge.setGood_heigh_price("" + goodsMap.get("heigh_price")); // 最高价格
								ge.setGood_low_price("" + goodsMap.get("low_price")); // 最低价格
								ge.setGood_font_color("" + goodsMap.get("font_color")); // 字体颜色
								ge.setGood_title_color("" + goodsMap.get("title_color")); // 标题颜色
								ge.setGood_number("" + goodsMap.get("goods_number")); // 产品编号

								goodsDetailList.add(ge);
							}
						}
						if (goodsDetailAdapter != null) {
							goodsDetailAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public boolean stop(int isNetOK) {
				// Passes the network state to baseHandler as the message's what value.
				baseHandler.sendEmptyMessage(isNetOK);
				return false;
			}

		});

	}

	private void initClientInfo(HashMap<String, Object> clientRow) {

		tv_zd_name.setText("" + clientRow.get("name"));
		tv_zd_level.setText("" + clientRow.get("level"));
		// Location and address are joined with no separator, so "A" and "B" show as "AB".
		tv_zd_didian.setText("" + clientRow.get("location") + clientRow.get("address"));

		tv_yd_lspp.setText("" + clientRow.get("brand"));

		// Only an exact "0" gives 否. A missing key reads as "null" and shows 是.
		tv_yd_yb.setText("0".equals("" + clientRow.get("is_healthcare")) ? "医保：否" : "医保：是");

	}

	/** 点击网络连接错误信息后再次加载报表 */
	@Override
	public void onClickTryAgin(View v) {
		// Repeats the same dialog-then-load sequence that onCreate runs.
		showDialog(true, "");
		getGoodsReport();
	}

}
