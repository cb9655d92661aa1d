/*
 * Shows one month's stock and sales report for a single goods item at one client. The client is a
 * pharmacy, a hospital or a self-reported business. onCreate wires the views from intent extras
 * and then calls getGoodsReport, which posts client_id, goods_id and class to the server. Its
 * callback fills the header, the goods summary (through initGoodsInfo), the safe-stock and
 * modification panels, and the period list shown through TerminalReportAdapter. The name, year,
 * month, naturalFlow and isales fields are set only by that callback and are later forwarded to
 * the month value screen. Child screens return through onActivityResult, which reloads the report
 * and may set refresh, a flag handed back to the caller when this screen closes.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.MyListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements TryAgin so the base class's retry control can call onClickTryAgin, which repeats the
 * report request.
 */
public class TerminalMonthDetailActivity extends BaseActivity implements BaseActivity.TryAgin, View.OnClickListener {

	private LinearLayout valueLayout, outLayout, addReportLayout2,llSafeSku, llModifyValue;
	private MyListView reportListView;
	private LinearLayout addReportLayout;
	private TextView tvDesc, tvMonthDesc, descText, unitText, salesText, endSkuText, tvSafeSku, tvSafeSkuRemark, tvModifyValue, tvModifyDate;
	private ImageView iconImage;// 图标
	private TextView tvZdName;
	private String name;// 药店医院名
	/**
	 * 药店 1 医院 2 商务自报 其他
	 */
	private String classType;
	private String clientId;
	private String control;
	private String goodId;
	/**
	 * naturalFlow, year, value, month and isales hold null until the first successful response
	 * fills them.
	 */
	private String naturalFlow;
	private String year;
	private String value;	//销售额
	private String month;
	private String isales;
	/**
	 * Stays "0" until a child screen returns refresh "1". It is then sent back to the caller on
	 * exit so the caller knows whether to reload.
	 */
	private String refresh="0";
	private TerminalReportAdapter reportDetailAdapter;
	/**
	 * The adapter holds this same list instance. getGoodsReport clears and refills it rather than
	 * replacing it, so notifyDataSetChanged shows the new rows.
	 */
	private List<TerminalReportEntity> reportDetailList = new ArrayList<TerminalReportEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminalmonthdetail);
		initView();
		// The loading dialog opened here is closed by endDialog in the request callback.
		showDialog(true, "");
		getGoodsReport();
	}

	private void initView() {
		llSafeSku = (LinearLayout) findViewById(R.id.ll_safe_sku);
		llModifyValue = (LinearLayout) findViewById(R.id.ll_modify_sku);
		outLayout = (LinearLayout) findViewById(R.id.ll_llout);
		outLayout = (LinearLayout) findViewById(R.id.ll_llout);
		valueLayout = (LinearLayout) findViewById(R.id.ll_ll_value);
		tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
		tvMonthDesc = (MarqueeText) findViewById(R.id.ac_terminalmonthdetail_month);
		tvSafeSku = (TextView) findViewById(R.id.tv_safe_sku_value);
		tvSafeSkuRemark = (TextView) findViewById(R.id.tv_safe_sku_remark);
		tvModifyDate = (TextView) findViewById(R.id.tv_modify_time);
		tvModifyValue = (TextView) findViewById(R.id.tv_modify_value);
		descText = (TextView) findViewById(R.id.item_terminaldatadetail2_goods_desc);
		unitText = (TextView) findViewById(R.id.item_terminaldatadetail2_goods_unit);
		salesText = (TextView) findViewById(R.id.item_terminaldatadetail2_sales);
		endSkuText = (TextView) findViewById(R.id.item_terminaldatadetail2_end_sku);
		addReportLayout2 = (LinearLayout) findViewById(R.id.ac_terminalmonthdetail2_addreport);
		findViewById(R.id.ac_terminalmonthdetail2_addreport).setOnClickListener(this);
		// The icon set here is replaced below by the classType branch.
		InvestmentViewTools.getInstance().initClientIcon((ImageView) findViewById(R.id.ac_terminalmonthdetail_clienticon), "3", "1");
		// Uses the first global setting whose inner "setting" map has the key is_open. A value of
		// "1" shows the value row, any other value hides it, and the loop stops there. If no entry
		// has the key, the layout keeps its XML visibility. The server's is_estimand flag can
		// change it again after loading.
		for (int i = 0; i < CtHelpApplication.getInstance().getGlobalSettingList().size(); i++) {
			HashMap<String, Object> dataMap = CtHelpApplication.getInstance().getGlobalSettingList().get(i);
			HashMap<String, Object> map = (HashMap<String, Object>) dataMap.get("setting");
			if (map.containsKey("is_open")) {
				if ("1".equals(map.get("is_open"))) {
					valueLayout.setVisibility(View.VISIBLE);
				} else {
					valueLayout.setVisibility(View.GONE);
				}
				break;
			}
		}

		tvZdName = (TextView) findViewById(R.id.ac_terminalmonthdetail_name);
		iconImage = (ImageView) findViewById(R.id.ac_terminalmonthdetail_clienticon);
		addReportLayout = (LinearLayout) findViewById(R.id.ac_terminalmonthdetail_addreport);
		addReportLayout.setOnClickListener(this);

        findViewById(R.id.ll_button1).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		classType = getIntent().getStringExtra("class_type");
		clientId = getIntent().getStringExtra("client_id");
		control = getIntent().getStringExtra("control");
		goodId = getIntent().getStringExtra("goods_id");
		// "1" and "2" pick the pharmacy and hospital layouts. Any other value, including a missing
		// extra, falls into the self-report branch. Only hospitals show outLayout and the month
		// detail button.
		if ("1".equals(classType)) {
			setTitle("药店数据");
			iconImage.setImageResource(R.drawable.icon_shop);
			addReportLayout2.setVisibility(View.INVISIBLE);
		} else if ("2".equals(classType)) {
			setTitle("医院数据");
			iconImage.setImageResource(R.drawable.icon_hospital);
			outLayout.setVisibility(View.VISIBLE);
			addReportLayout2.setVisibility(View.VISIBLE);
		} else {
			setTitle("商务自报");
			iconImage.setImageResource(R.drawable.icon_merchant);
			addReportLayout2.setVisibility(View.INVISIBLE);
		}
		
		hideRight();
		
		reportListView = (MyListView) findViewById(R.id.ac_terminalmonthdetail_listview);
		
		// The adapter gets the same ids used for the request, plus handler id 10002, the same
		// value this screen uses as the request code for log submission.
		reportDetailAdapter = new TerminalReportAdapter(this, reportDetailList);
		reportDetailAdapter.setClassType(classType);
		reportDetailAdapter.setClientId(clientId);
		reportDetailAdapter.setGoodId(goodId);
		reportDetailAdapter.setHandler_id(10002);
		reportListView.setAdapter(reportDetailAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_terminalmonthdetail_addreport: // 生成日志
			// Request code 10002 routes the result back to onActivityResult, where a returned
			// refresh "1" triggers a reload.
			StartActivityManager.startTerminalLogSubmitActivity(this, control, "", clientId, goodId, "", classType, false, 10002,false);
			break;
            case R.id.ac_terminalmonthdetail2_addreport: // 月份数据详情
                // Forwards the values stored by the last successful getGoodsReport. Before that,
                // they are still null.
                StartActivityManager.StartTerminalMonthDetailValueActivity(this, name, clientId, goodId, year, classType, isales, naturalFlow, month);
                break;
            // Both close views give the same result as the back key, so the refresh flag reaches
            // the caller either way.
            case R.id.ll_button1:
            case R.id.button1:
			Intent intent = new Intent();
			intent.putExtra("refresh", refresh);
			intent.setClass(this, TerminalSalesMonthGoodsActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickTryAgin(View v) {
		showDialog(true, "");
		getGoodsReport();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the caller always receives RESULT_OK with the current refresh
		// value instead of a cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//KEYCODE_BACK代表返回键
			Intent intent = new Intent();
			intent.setClass(this, TerminalSalesMonthGoodsActivity.class);
			intent.putExtra("refresh", refresh);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. data is read only in the 10002 branch.
		if(resultCode!= RESULT_OK) return;
		switch (requestCode) {
		// 1112 reloads unconditionally. 10002 reloads only when the child reports refresh "1", and
		// that flag then stays set for this screen's own result.
		case 1112:
			showDialog(true, "");
			getGoodsReport();
			break;
		case 10002:
			if("1".equals(data.getStringExtra("refresh"))){
				refresh="1";
				showDialog(true, "");
				getGoodsReport();
			}
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * 获取商品明细
	 */
	public void getGoodsReport() {
		// The "class" parameter comes from classType. Extras that were missing are put in as null.
		HashMap<String, String> paramaters = new HashMap<String, String>();
		paramaters.put("client_id", clientId);
		paramaters.put("goods_id", goodId);
		paramaters.put("class", classType);
		FastHttp.ajax(P2PSURL.REPORT_GOODS_DETAIL, paramaters, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				// Both dialog variants are closed, whichever kind was opened.
				endDialog(false);
				endDialog(true);
				// A zero ResponseEntity status means the transport succeeded. The JSON status "0"
				// then means the server accepted the request. Otherwise the server's msg is shown
				// as a toast.
				if (re.getStatus() == 0) {
					HashMap<String, Object> jsonMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + jsonMap.get("status"))) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) jsonMap.get("data");

						// A missing data object leaves the screen as it was, with only the dialog
						// closed.
						if (dataMap == null) {
							return;
						}

						HashMap<String, Object> statementMap = (HashMap<String, Object>) dataMap.get("statement");
						HashMap<String, Object> clientRowMap = (HashMap<String, Object>) dataMap.get("clientRow");
						HashMap<String, Object> goodsRowMap = (HashMap<String, Object>) dataMap.get("goodsRow");
						HashMap<String, Object> reportMonthRowMap = (HashMap<String, Object>) dataMap.get("reportMonthRow");

						// Concatenating with "" turns an absent key into "null". A missing flag
						// therefore fails every equality test below instead of throwing.
						String addAuth = "" + statementMap.get("is_add_button");
						String is_show_stock = "" + statementMap.get("is_show_stock");
						
						
						// The safe-stock row appears only when is_show_stock is "1" and
						// is_safe_stock is "0". A differ of "1" prefixes "<", "2" prefixes ">",
						// and anything else adds no prefix. For example, differ "2", differ_value
						// 30 and pack_unit box give "> 安全库存约30box".
						if ("1".equals(is_show_stock) && "0".equals("" + statementMap.get("is_safe_stock")) ) {		//是否直接展示安全库存
							findViewById(R.id.ll_safe_and_modify_sku).setVisibility(View.VISIBLE);
							llSafeSku.setVisibility(View.VISIBLE);
							tvSafeSkuRemark.setText("说明："+ reportMonthRowMap.get("remark"));
							String differ = "";
							if ("1".equals(""+statementMap.get("differ"))) {
								differ = "<";
							} else if ("2".equals(""+statementMap.get("differ"))) {
								differ = ">";
							}
							tvSafeSku.setText(differ + " 安全库存约" + statementMap.get("differ_value") + goodsRowMap.get("pack_unit"));								
						}
						
						// When the month row was modified, this shows the end stock recorded
						// before the change.
						if ("1".equals(""+reportMonthRowMap.get("is_modify"))) {
							llModifyValue.setVisibility(View.VISIBLE);
							findViewById(R.id.ll_safe_and_modify_sku).setVisibility(View.VISIBLE);
							tvModifyDate.setText("修改前："+ "库存量："+ reportMonthRowMap.get("original_end_sku"));
						}
						
						// Runs after the show branches, so it hides the shared container again
						// when no panel applies. That is either no stock display and no
						// modification, or is_safe_stock "1" and no modification.
						if ("0".equals(is_show_stock) && "0".equals(""+reportMonthRowMap.get("is_modify"))) {
							findViewById(R.id.ll_safe_and_modify_sku).setVisibility(View.GONE);
						} else if ("1".equals(""+statementMap.get("is_safe_stock")) && "0".equals(""+reportMonthRowMap.get("is_modify"))) {
							findViewById(R.id.ll_safe_and_modify_sku).setVisibility(View.GONE);
						}

						// Only "0" hides the add-log button. Any other value leaves its current
						// visibility.
						if ("0".equals(addAuth))
							addReportLayout.setVisibility(View.GONE);
						
						// is_estimand "0" shows the value row for hospitals only, and "1" always
						// hides it. Other values keep the visibility chosen from the global
						// settings.
						if("0".equals(""+statementMap.get("is_estimand")) && "2".equals(classType)){
							valueLayout.setVisibility(View.VISIBLE);
						}else if("1".equals(""+statementMap.get("is_estimand"))){
							valueLayout.setVisibility(View.GONE);
						}
						
						String reportStyle  = ""+statementMap.get("report_style");

						// Clearing before the refill keeps a reload from duplicating rows.
						reportDetailList.clear();

						tvDesc.setText(""+statementMap.get("report_period_text"));
						tvMonthDesc.setText(statementMap.get("month") + "月份数据");
						name = "" + clientRowMap.get("name");
						tvZdName.setText( "" + clientRowMap.get("name"));
						naturalFlow = ""+statementMap.get("natural_flow");
						value = ""+statementMap.get("value");
						salesText.setText(""+statementMap.get("value"));
						endSkuText.setText(""+statementMap.get("natural_flow"));
						month = ""+statementMap.get("month");
						year = ""+statementMap.get("year");
						
						// The adapter receives the same name, year, month and flow values that the
						// activity forwards to the month value screen.
						reportDetailAdapter.setValue(value);
						
						TerminalDataGoodsEntity tde = new TerminalDataGoodsEntity();
						tde.setGood_id("" + goodsRowMap.get("goods_id"));
						tde.setGood_name("" + goodsRowMap.get("name"));
						tde.setGoods_spec("" + goodsRowMap.get("spec"));
						tde.setGoods_unit("" + goodsRowMap.get("pack_unit"));
						tde.setGood_begin_sku("" + reportMonthRowMap.get("begin_sku"));
						tde.setGood_purchase("" + reportMonthRowMap.get("purchase"));
						tde.setGood_sales("" + reportMonthRowMap.get("sales"));
						tde.setReturned(Tools.isNullForZore(""+reportMonthRowMap.get("returned")));
						tde.setGood_end_sku("" + reportMonthRowMap.get("end_sku"));
						tde.setGood_price("" + reportMonthRowMap.get("price"));
						tde.setGood_heigh_price("" + reportMonthRowMap.get("heigh_price"));
						tde.setGood_low_price("" + reportMonthRowMap.get("low_price"));
						tde.setGood_font_color("" + reportMonthRowMap.get("font_color"));
						tde.setGood_title_color("" + reportMonthRowMap.get("title_color"));
						// initGoodsInfo assigns isales, so it must run before setIsales below.
						initGoodsInfo(tde);
						reportDetailAdapter.setReportStyle(reportStyle);
						reportDetailAdapter.setName(name);
						reportDetailAdapter.setYear(year);
						reportDetailAdapter.setIsales(isales);
						reportDetailAdapter.setNatural(naturalFlow);
						reportDetailAdapter.setMonth(month);
						reportDetailAdapter.setUnit(""+goodsRowMap.get("pack_unit"));

						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataMap.get("reportDayList");

						// A null or empty reportDayList leaves the cleared list, and the adapter
						// shows no rows.
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								HashMap<String, Object> tmpMap = list.get(i);
								TerminalReportEntity tre = new TerminalReportEntity();
								tre.setEnd_date("" + tmpMap.get("end_date"));
								tre.setFont_color("" + tmpMap.get("font_color"));
								tre.setIcon("" + tmpMap.get("icon"));
								tre.setPrice("" + tmpMap.get("price"));
								tre.setPurchase("" + tmpMap.get("purchase"));
								tre.setReport_day_id("" + tmpMap.get("report_day_id"));
								tre.setShowEdit("" + tmpMap.get("is_edit"));
								// dkc, zk and zt are assigned directly as fields from the three
								// stock keys rather than through setters.
								tre.dkc = "" + tmpMap.get("sku_end_month");
								tre.zk = "" + tmpMap.get("sku_in_library");
								tre.zt = "" + tmpMap.get("sku_on_way");
								tre.setSales("" + tmpMap.get("sales"));
								tre.setSku("" + tmpMap.get("sku"));
								tre.setStart_date("" + tmpMap.get("start_date"));
								tre.setTitle_color("" + tmpMap.get("title_color"));
								tre.setWarning("" + tmpMap.get("warning"));
								tre.setReturned(Tools.isNullForZore(""+tmpMap.get("returned")));
								reportDetailList.add(tre);
							}
						}

						// The adapter is told loading has finished before it redraws from the
						// refilled list.
						if (reportDetailAdapter != null) {
							reportDetailAdapter.setTasking(false);
							reportDetailAdapter.notifyDataSetChanged();
						}

					} else {
						ToastHelper.show(mContext, "" + jsonMap.get("msg"));
					}
				} else {
					// A transport failure goes to the base class's network-error display.
					NetErrorEndDialog(true);
				}

			}

			@Override
			public boolean stop(int flag) {
				// Forwards the flag to the base handler and returns false.
				baseHandler.sendEmptyMessage(flag);
				return false;
			}
		});
	}

	/**
	 * Fills the goods summary views from tde. It also stores the month's sales in isales, which
	 * the month detail click and the adapter use.
	 */
	private void initGoodsInfo(TerminalDataGoodsEntity tde) {
		TextView goodsName = (TextView) findViewById(R.id.item_terminaldatadetail_goods_desc);// 产品名
		TextView goodsUnit = (TextView) findViewById(R.id.item_terminaldatadetail_goods_unit);// 单位
		TextView goodsReturn = (TextView) findViewById(R.id.tv_business_chart_return);// 退货
		TextView returnLine = (TextView) findViewById(R.id.tv_return_line);// 退货分割线
		TextView goodsBegin = (TextView) findViewById(R.id.item_terminaldatadetail_begin_sku);// 期初库存
		TextView goodsArrival = (TextView) findViewById(R.id.item_terminaldatadetail_purchase);// 当月进货
		TextView goodsSale = (TextView) findViewById(R.id.item_terminaldatadetail_sales);// 当月销售
		TextView goodsEnd = (TextView) findViewById(R.id.item_terminaldatadetail_end_sku);// 期末库存
		TextView goodsPrice = (TextView) findViewById(R.id.item_terminaldatadetail_price);
		TextView goodsPrice2 = (TextView) findViewById(R.id.item_terminaldatadetail_tv_price);
		LinearLayout layout = (LinearLayout) findViewById(R.id.item_terminaldatadetail_ll);
		goodsName.setText(tde.getGood_name() +"\t"+ tde.getGoods_spec());
		descText.setText(tde.getGood_name() +"\t"+ tde.getGoods_spec());
		if ("3".equals(classType)) {
			goodsUnit.setText("单位：" + tde.getGoods_unit());
			unitText.setText("单位：" + tde.getGoods_unit());
		} else {
			goodsUnit.setText("单位（" + tde.getGoods_unit() + "）");
			unitText.setText("单位（" + tde.getGoods_unit() + "）");
		}

		// For self-report clients, the return line shows unless returned is "-" or "0". For
		// example, returned 5 with unit box gives "*本月退货量5box". Every other client type always
		// hides it.
		if ("3".equals(classType)) {
			goodsUnit.setText("单位:" + tde.getGoods_unit());
			unitText.setText("单位:" + tde.getGoods_unit());
			if ("-".equals(tde.getReturned()) || "0".equals(tde.getReturned())) {
				goodsReturn.setVisibility(View.GONE);
				returnLine.setVisibility(View.GONE);
			} else {
				goodsReturn.setVisibility(View.VISIBLE);
				returnLine.setVisibility(View.VISIBLE);
				goodsReturn.setText("*本月退货量" + tde.getReturned() + tde.getGoods_unit());
			}
		} else {
			goodsUnit.setText("单位:" + tde.getGoods_unit());
			unitText.setText("单位:" + tde.getGoods_unit());
			goodsReturn.setVisibility(View.GONE);
			returnLine.setVisibility(View.GONE);
		}
		goodsBegin.setText(tde.getGood_begin_sku());
		goodsArrival.setText(tde.getGood_purchase());
		isales=tde.getGood_sales();
		goodsSale.setText(tde.getGood_sales());
		goodsEnd.setText(tde.getGood_end_sku());

		// When the purchase field reads "-", the month detail button is hidden.
		if(goodsArrival.getText().toString().equals("-")){
			findViewById(R.id.ac_terminalmonthdetail2_addreport).setVisibility(View.GONE);
		}

		// Price rows exist only for pharmacies and self-report clients. Self-report also hides
		// them when ScreenUtils.isOpen("12") is true.
		if ("1".equals(classType) || "3".equals(classType)) {
			goodsPrice.setVisibility(View.VISIBLE);
			goodsPrice2.setVisibility(View.VISIBLE);
			if (ScreenUtils.isOpen("12")) {
				if ("3".equals(classType)) {
					goodsPrice.setVisibility(View.GONE);
					goodsPrice2.setVisibility(View.GONE);
				}
			}
			// A non-empty high price shows the range as "high/low", for example "12.5/10".
			// Otherwise the single price is shown.
			if (!Tools.isNull(tde.getGood_heigh_price())) {
				goodsPrice.setText("流通价\n(最高/最低)");
				goodsPrice2.setText(tde.getGood_heigh_price() + "/" + tde.getGood_low_price());
			} else {
				goodsPrice.setText("流通价");
				goodsPrice2.setText(tde.getGood_price());
			}
		}
		goodsBegin.setText(tde.getGood_begin_sku());
	}
}
