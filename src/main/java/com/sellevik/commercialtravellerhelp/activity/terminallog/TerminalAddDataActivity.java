/*
 * Shows an editable per-goods self-report form for one client and sends it back to the server in
 * one batch. initView reads the client, class, control and year extras. initData fetches the goods
 * list and builds rows with either addView or the addViewName plus addViewData pair, chosen by
 * reportStyle, mClass and switch "12". Each row's inputs are kept in a TerAddBean in BeanList, and
 * saveData serializes only that list. The server status then decides whether to finish with a
 * result, open TerminalNoDataActivity for request 444, or show a popup of flagged goods; a
 * RESULT_OK from 444 reloads everything through initData.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.report.ReportTrackActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalAddDataActivity extends BaseActivity {

	private LinearLayout ll_addview_name;
	private LinearLayout ll_addview_data;
	private LinearLayout ll_bg;
	private LinearLayout ll_addDataView;
	/**
	 * Goods rows from the server's reportGoodsList, in display order; the tv_terminal click reads
	 * element 0, and the row click listeners copy entries from it.
	 */
	private ArrayList<HashMap<String, Object>> arr_goods_data;
	/**
	 * Set to true when saveData meets a half-filled row; every place that sets it also returns
	 * before the upload.
	 */
	private boolean isTemp;
	/**
	 * pop shows the status "3" goods list, pop1 the explanation editor and pop3 the full goods
	 * name; each is created on first use and reused, and dismissing any of them hides ll_bg.
	 */
	private PopupWindow pop;
	private PopupWindow pop1;
	private PopupWindow pop3;
	private ArrayList<HashMap<String, Object>> reportDayList;
	private TextView tv_name;
	private TextView tv_month;
	private TextView tv_terminal;
	private ImageView img_hospital;
	private String clientId = "";
	private String mClass = "";
	/**
	 * Defaults to "2" until the server's report_style replaces it; "2" makes ed_add3 the sales
	 * input, and any other value makes it the stock input, in both the row builders and saveData.
	 */
	private String reportStyle = "2";
	private String control = "";
	private String year = "";
	private TextView tv_js;
	/**
	 * Popup content views, inflated on first use and kept so later popups reuse them.
	 */
	private View view3;
	private View view1;
	private View view2;
	/**
	 * One bean per displayed row, in arr_goods_data order; whichever row builder runs clears and
	 * refills it, and saveData reads nothing else.
	 */
	private ArrayList<TerAddBean> BeanList = new ArrayList<TerAddBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminal_adddata);
		// initView must run first because initData sends clientId, mClass, control and year, which
		// initView reads from the intent.
		initView();
		// The progress dialog opened here is closed in the request callback.
		showDialog(true, "");
		initData();
	}

	/**
	 * Posts the four intent values to the goods-page endpoint and, on success, fills the header,
	 * picks the layout and builds the rows.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_id", clientId);
		map.put("class", mClass);
		map.put("control", control);
		map.put("year", year);
		FastHttp.ajax(P2PSURL.BATCH_GOODS_PAGE, map, new AjaxCallBack() {

			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			public void callBack(ResponseEntity responseEntity) {
				// The dialog is ended with both flag values before any branch, so every path
				// below, including the early return, leaves it closed.
				endDialog(false);
				endDialog(true);
				// A nonzero transport status goes to the network-error handler; only a zero status
				// is parsed.
				if (responseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					String status = hashMap.get("status") + "";
					// Only a body status of "0" changes the screen; any other status leaves the
					// form as it was.
					if ("0".equals(status)) {
						HashMap<String, Object> hashData = (HashMap<String, Object>) hashMap.get("data");
						// A missing data object returns before the header, labels or rows are
						// touched.
						if (hashData == null) {
							return;
						}
						HashMap<String, Object> hashST = (HashMap<String, Object>) hashData.get("statement");
						// A missing report_style key becomes the text "null" and takes the non-"2"
						// branch, like any other value.
						reportStyle = hashST.get("report_style") + "";
						if ("2".equals(reportStyle)) {
							tv_js.setText("本期销货量");
						} else {
							tv_js.setText("即时库存量");
							// With switch "12" on and class "3", the old list is hidden, the
							// two-panel layout is shown, and the two horizontal scroll views are
							// tied to each other so the name and data columns scroll together.
							if(ScreenUtils.isOpen("12")){
								if("3".equals(mClass)){
									findViewById(R.id.ll_old).setVisibility(View.GONE);
									findViewById(R.id.ll_add_new_business).setVisibility(View.VISIBLE);
									SyncHorizontalScrollView scroll1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
									SyncHorizontalScrollView scroll2 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
									scroll1.setScrollView(scroll2);
									scroll2.setScrollView(scroll1);
								}
							}
							
						}
						tv_month.setText(hashST.get("report_period_text") + "");
						HashMap<String, Object> hashClient = (HashMap<String, Object>) hashData.get("clientRow");
						tv_name.setText(hashClient.get("name") + "");
						arr_goods_data = (ArrayList<HashMap<String, Object>>) hashData.get("reportGoodsList");
						if (arr_goods_data != null) {
							// The split layout (addViewName plus addViewData) is used only when
							// switch "12" is on, class is "3" and reportStyle is not "2", as shown
							// above. Every other combination uses the single-list addView, which
							// must stay consistent with the branches in saveData.
							if(ScreenUtils.isOpen("12")){
								if("3".equals(mClass)&&!"2".equals(reportStyle)){
									addViewName(arr_goods_data);
									addViewData(arr_goods_data);
								}else{
									addView(arr_goods_data);
								}
							}else{
								addView(arr_goods_data);
							}
						}
						// The tracking link is shown only when at least one goods row exists,
						// because its click handler reads element 0.
						if (arr_goods_data != null && arr_goods_data.size() > 0 && arr_goods_data != null) {
							tv_terminal.setVisibility(View.VISIBLE);
						} else {
							tv_terminal.setVisibility(View.GONE);
						}

					}
				}
			}
		});
	}

	/**
	 * Builds the data column of the split layout: one row per goods entry with five inputs for the
	 * begin_sku, purchase, sku_end_month, sku_on_way and sku_in_library keys. It clears BeanList
	 * and adds one bean per row in the same order that addViewName uses.
	 */
	private void addViewData(final ArrayList<HashMap<String, Object>> arr_goods_data) {
		ll_addview_data.removeAllViews();
		BeanList.clear();
		for (int i = 0; i < arr_goods_data.size(); i++) {
			View view = View.inflate(this, R.layout.item_data_add_newdata, null);
			final TerAddBean bean = new TerAddBean();
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

			EditText ed_add1 = (EditText) view.findViewById(R.id.ed_add1);
			EditText ed_add2 = (EditText) view.findViewById(R.id.ed_add2);
			EditText ed_add3 = (EditText) view.findViewById(R.id.ed_add3);
			EditText ed_add4 = (EditText) view.findViewById(R.id.ed_add4);
			EditText ed_add5 = (EditText) view.findViewById(R.id.ed_add5);
			
			TextView tv_lt = (TextView) view.findViewById(R.id.tv_lt);
			final EditText ed_size = (EditText) view.findViewById(R.id.ed_size);
			TextView tv_numble = (TextView) view.findViewById(R.id.tv_numble);
			LinearLayout ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
			TextView tv_s = (TextView) view.findViewById(R.id.tv_s);
			final TextView tv_change = (TextView) view.findViewById(R.id.tv_change);
			if("1".equals(reportStyle)){
				tv_s.setText("本期销货量:");
			}
			// Each input is prefilled from its key, or left blank when Tools.isNull reports the
			// text form of the value as empty.
			if (Tools.isNull("" + arr_goods_data.get(i).get("begin_sku"))) {
				ed_add1.setText("");
			} else {
				ed_add1.setText("" + arr_goods_data.get(i).get("begin_sku"));
			}
			if (Tools.isNull("" + arr_goods_data.get(i).get("purchase"))) {
				ed_add2.setText("");
			} else {
				ed_add2.setText("" + arr_goods_data.get(i).get("purchase"));
			}
			// The price input appears only for classes "1" and "3". Class "3" shows it read-only,
			// and with switch "12" on it is hidden for class "3" but still filled, so saveData can
			// read it.
			if ("1".equals(mClass) || "3".equals(mClass)) {
				tv_lt.setVisibility(View.VISIBLE);
				ed_size.setVisibility(View.VISIBLE);
				if (ScreenUtils.isOpen("12")) {
					if ("3".equals(mClass)) {
						tv_lt.setVisibility(View.GONE);
						ed_size.setVisibility(View.GONE);
					}
				}
				if ("3".equals(mClass)) {
					ed_size.setEnabled(false);
					ed_size.setHint("");
				} else {
					ed_size.setEnabled(true);
					ed_size.setHint("请填写");
				}
				if (Tools.isNull("" + arr_goods_data.get(i).get("price"))) {
					ed_size.setText("");
				} else {
					ed_size.setText("" + arr_goods_data.get(i).get("price"));
				}
			} else {
				tv_lt.setVisibility(View.GONE);
				ed_size.setVisibility(View.GONE);
			}
			if (Tools.isNull("" + arr_goods_data.get(i).get("sku_end_month"))) {
				ed_add3.setText("");
			} else {
				ed_add3.setText("" + arr_goods_data.get(i).get("sku_end_month"));
			}
			if (Tools.isNull("" + arr_goods_data.get(i).get("sku_on_way"))) {
				ed_add4.setText("");
			} else {
				ed_add4.setText("" + arr_goods_data.get(i).get("sku_on_way"));
			}
			if (Tools.isNull("" + arr_goods_data.get(i).get("sku_in_library"))) {
				ed_add5.setText("");
			} else {
				ed_add5.setText("" + arr_goods_data.get(i).get("sku_in_library"));
			}
			// sales sets the colour and the explanation bar. Empty shows "-" with no bar, and zero
			// or more shows black with no bar. Below zero shows red with the bar: for example,
			// "-5" shows red, and the bar takes remark (class "3") or warning (other classes), or
			// a default message when that text is empty. Float.parseFloat throws on non-numeric
			// text.
			if (Tools.isNull("" + arr_goods_data.get(i).get("sales"))) {
				tv_numble.setText("-");
				ll_show.setVisibility(View.GONE);
			} else {
				tv_numble.setText("" + arr_goods_data.get(i).get("sales"));
				if (Float.parseFloat(arr_goods_data.get(i).get("sales") + "") >= 0) {
					tv_numble.setTextColor(getResources().getColor(R.color.black));
					ll_show.setVisibility(View.GONE);
				} else {
					tv_numble.setTextColor(getResources().getColor(R.color.red));
					ll_show.setVisibility(View.VISIBLE);
					if ("3".equals(mClass)) {
						if (Tools.isNull("" + arr_goods_data.get(i).get("remark"))) {
							tv_change.setText("说明 : 本次填写错误");
						} else {
							tv_change.setText("" + arr_goods_data.get(i).get("remark"));
						}
					} else {
						if (Tools.isNull(arr_goods_data.get(i).get("warning") + "")) {
							tv_change.setText("说明 : 本次填写错误");
						} else {
							tv_change.setText("" + arr_goods_data.get(i).get("warning"));
						}
					}
				}
			}
			// For class "3" this replaces the sales-based result: a nonempty remark wins over
			// warning, and when both are empty the bar is hidden even for negative sales.
			if ("3".equals(mClass)) {
				if (!Tools.isNull("" + arr_goods_data.get(i).get("remark"))) {
					tv_numble.setTextColor(getResources().getColor(R.color.red));
					tv_change.setText("" + arr_goods_data.get(i).get("remark"));
					ll_show.setVisibility(View.VISIBLE);
				} else if (!Tools.isNull("" + arr_goods_data.get(i).get("warning"))) {
					tv_numble.setTextColor(getResources().getColor(R.color.red));
					tv_change.setText("" + arr_goods_data.get(i).get("warning"));
					ll_show.setVisibility(View.VISIBLE);

				} else {
					tv_numble.setTextColor(getResources().getColor(R.color.black));
					ll_show.setVisibility(View.GONE);
				}
			}
			// When is_fill_begin_sku is "0", the begin stock input is read-only and unstyled;
			// saveData checks isEnabled to decide whether a filled begin stock requires the other
			// fields.
			if ("0".equals(arr_goods_data.get(i).get("is_fill_begin_sku") + "")) {
				ed_add1.setBackgroundResource(0);
				ed_add1.setEnabled(false);
			} else {
				ed_add1.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.button_gray));
				ed_add1.setPadding(Utility.dp2px(mContext, 3), Utility.dp2px(mContext, 3), Utility.dp2px(mContext, 3), Utility.dp2px(mContext, 3));
				ed_add1.setEnabled(true);
			}
			// The fourth and fifth inputs go into ed_add6 and ed_add7 because ed_add4 holds the
			// price input; saveData reads ed_add6 as sku_on_way and ed_add7 as sku_in_library.
			bean.ed_add1 = ed_add1;
			bean.ed_add2 = ed_add2;
			bean.ed_add3 = ed_add3;
			bean.ed_add6 = ed_add4;
			bean.ed_add7 = ed_add5;
			bean.report_month_id = arr_goods_data.get(i).get("report_month_id") + "";
			bean.report_day_id = arr_goods_data.get(i).get("report_day_id") + "";
			bean.goods_id = arr_goods_data.get(i).get("goods_id") + "";
			bean.start_time = arr_goods_data.get(i).get("start_time") + "";
			bean.end_time = arr_goods_data.get(i).get("end_time") + "";
			bean.source = arr_goods_data.get(i).get("source") + "";
			bean.returned = arr_goods_data.get(i).get("returned") + "";
			bean.warning = arr_goods_data.get(i).get("warning") + "";
			bean.remark = arr_goods_data.get(i).get("remark") + "";
			// Classes "1" and "3" send the price typed at save time; other classes send the
			// server's price text unchanged.
			if ("1".equals(mClass) || "3".equals(mClass)) {
				bean.ed_add4 = ed_size;
			} else {
				bean.price = arr_goods_data.get(i).get("price") + "";
			}
			bean.sku = arr_goods_data.get(i).get("sku") + "";
			// dkc, zk and zt keep the values loaded from the server, while saveData sends the live
			// input text for these three keys.
			bean.dkc = arr_goods_data.get(i).get("sku_end_month") + "";
			bean.zk = arr_goods_data.get(i).get("sku_in_library") + "";
			bean.zt = arr_goods_data.get(i).get("sku_on_way") + "";
			bean.sales = arr_goods_data.get(i).get("sales") + "";
			bean.report_setting_id = arr_goods_data.get(i).get("report_setting_id") + "";
			BeanList.add(bean);
			// index pins this row for the listener, which hands showpop a copy of the row map;
			// edits made there reach only bean and tv_change, never arr_goods_data.
			final int index = i;
			ll_show.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.putAll(arr_goods_data.get(index));
					showpop(hashMap, tv_change, bean);
					ll_bg.setVisibility(View.VISIBLE);
				}
			});
			ll_addview_data.addView(view);
		}
	}

	/**
	 * Builds the fixed name column of the split layout. Each row's height must match its data row:
	 * 80dp normally, 120dp when sales is negative and the explanation bar shows. The class "3"
	 * remark or warning override in addViewData is mirrored here.
	 */
	private void addViewName(final ArrayList<HashMap<String, Object>> arr_goods_data) {
		ll_addview_name.removeAllViews();
		for (int i = 0; i < arr_goods_data.size(); i++) {
			View view = View.inflate(this, R.layout.item_data_add_news, null);
			final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			// The label is name_spec followed by pack_unit, the same text showName displays in
			// full.
			tv_name.setText(arr_goods_data.get(i).get("name_spec") + "" + "/单位 : " + arr_goods_data.get(i).get("pack_unit"));
			final LinearLayout ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
			if (Tools.isNull(arr_goods_data.get(i).get("sales") + "")) {
				LayoutParams linearParams = ll_name.getLayoutParams();
				linearParams.height = Utility.dp2px(mActivity, 80);
				ll_name.setLayoutParams(linearParams);
			} else {
				if (Float.parseFloat(arr_goods_data.get(i).get("sales") + "") >= 0) {
					LayoutParams linearParams = ll_name.getLayoutParams();
					linearParams.height = Utility.dp2px(mActivity, 80);
					ll_name.setLayoutParams(linearParams);
				} else {
					LayoutParams linearParams = ll_name.getLayoutParams();
					linearParams.height = Utility.dp2px(mActivity, 120);
					ll_name.setLayoutParams(linearParams);
				}
			}
			if ("3".equals(mClass)) {
				LayoutParams linearParams = ll_name.getLayoutParams();
				// For example, sales "10" with a nonempty warning gives 120dp, matching the data
				// row, where the class "3" override shows the bar.
				boolean showBar = !Tools.isNull("" + arr_goods_data.get(i).get("remark")) || !Tools.isNull("" + arr_goods_data.get(i).get("warning"));
				linearParams.height = Utility.dp2px(mActivity, showBar ? 120 : 80);
				ll_name.setLayoutParams(linearParams);
			}
			// Tapping a name opens it in full in pop3 and shows the dimming layer ll_bg, which
			// pop3's dismiss listener hides again.
			tv_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showName(tv_name.getText().toString());
					ll_bg.setVisibility(View.VISIBLE);
				}
			});

			ll_addview_name.addView(view);
		}

	}

	/**
	 * Builds the single-list rows used in every case except the split layout. It clears BeanList
	 * and stores ed_add1 to ed_add3, plus the price input for classes "1" and "3", in one bean per
	 * row.
	 */
	private void addView(final ArrayList<HashMap<String, Object>> arr_goods_data) {
		ll_addDataView.removeAllViews();
		BeanList.clear();
		for (int i = 0; i < arr_goods_data.size(); i++) {
			View view = View.inflate(this, R.layout.item_data_add, null);
			final TerAddBean bean = new TerAddBean();

			final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

			EditText ed_add1 = (EditText) view.findViewById(R.id.ed_add1);
			EditText ed_add2 = (EditText) view.findViewById(R.id.ed_add2);
			EditText ed_add3 = (EditText) view.findViewById(R.id.ed_add3);
			TextView tv_lt = (TextView) view.findViewById(R.id.tv_lt);
			final EditText ed_size = (EditText) view.findViewById(R.id.ed_size);
			TextView tv_numble = (TextView) view.findViewById(R.id.tv_numble);
			LinearLayout ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
			TextView tv_s = (TextView) view.findViewById(R.id.tv_s);
			final TextView tv_change = (TextView) view.findViewById(R.id.tv_change);
			// The name label depends on class: class "3" uses pack_unit; other classes use
			// min_unit, or goods_number as a prefix with pack_unit when the company-code check
			// passes.
			if ("3".equals(mClass)) {
				tv_name.setText(arr_goods_data.get(i).get("name_spec") + "/单位 : " + arr_goods_data.get(i).get("pack_unit"));
			} else {
				if (ScreenUtils.isCompanyCode("is_taiji")) {
					tv_name.setText(arr_goods_data.get(i).get("goods_number") + " " + arr_goods_data.get(i).get("name_spec") + "/单位 : " + arr_goods_data.get(i).get("pack_unit"));
				} else {
					tv_name.setText(arr_goods_data.get(i).get("name_spec") + "/单位 : " + arr_goods_data.get(i).get("min_unit"));
				}
			}
			// The per-row caption follows reportStyle; any style other than "1" or "2" keeps the
			// layout's own text.
			if("2".equals(reportStyle)){
				tv_s.setText("即时库存量:");
			}
			if("1".equals(reportStyle)){
				tv_s.setText("本期销货量:");
			}
			// Tapping the name opens the full label in pop3, as in the split layout.
			tv_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showName(tv_name.getText().toString());
					ll_bg.setVisibility(View.VISIBLE);
				}
			});
			if (Tools.isNull(arr_goods_data.get(i).get("begin_sku") + "")) {
				ed_add1.setText("");
			} else {
				ed_add1.setText("" + arr_goods_data.get(i).get("begin_sku"));
			}
			if (Tools.isNull(arr_goods_data.get(i).get("purchase") + "")) {
				ed_add2.setText("");
			} else {
				ed_add2.setText("" + arr_goods_data.get(i).get("purchase"));
			}
			if ("1".equals(mClass) || "3".equals(mClass)) {
				tv_lt.setVisibility(View.VISIBLE);
				ed_size.setVisibility(View.VISIBLE);
				if (ScreenUtils.isOpen("12")) {
					if ("3".equals(mClass)) {
						tv_lt.setVisibility(View.GONE);
						ed_size.setVisibility(View.GONE);
					}
				}
				if ("3".equals(mClass)) {
					ed_size.setEnabled(false);
					ed_size.setHint("");
				} else {
					ed_size.setEnabled(true);
					ed_size.setHint("请填写");
				}
				if (Tools.isNull(arr_goods_data.get(i).get("price") + "")) {
					ed_size.setText("");
				} else {
					ed_size.setText("" + arr_goods_data.get(i).get("price"));
				}
			} else {
				tv_lt.setVisibility(View.GONE);
				ed_size.setVisibility(View.GONE);
			}
			// The roles of ed_add3 and tv_numble swap with reportStyle. Style "2" shows sku
			// read-only in tv_numble and takes sales in ed_add3. Other styles take sku in ed_add3
			// and show sales in tv_numble with the negative-sales bar. saveData follows the same
			// swap when it reads ed_add3.
			if ("2".equals(reportStyle)) {
				if (Tools.isNull(arr_goods_data.get(i).get("sku") + "")) {
					tv_numble.setText("-");
				} else {
					tv_numble.setText("" + arr_goods_data.get(i).get("sku"));
				}
				if (Tools.isNull(arr_goods_data.get(i).get("sales") + "")) {
					ed_add3.setText("");
				} else {
					ed_add3.setText("" + arr_goods_data.get(i).get("sales"));
				}
			} else {
				if (Tools.isNull(arr_goods_data.get(i).get("sku") + "")) {
					ed_add3.setText("");
				} else {
					ed_add3.setText("" + arr_goods_data.get(i).get("sku"));
				}
				if (Tools.isNull(arr_goods_data.get(i).get("sales") + "")) {
					tv_numble.setText("-");
					ll_show.setVisibility(View.GONE);
				} else {
					tv_numble.setText("" + arr_goods_data.get(i).get("sales"));
					if (Float.parseFloat(arr_goods_data.get(i).get("sales") + "") >= 0) {
						tv_numble.setTextColor(getResources().getColor(R.color.black));
						ll_show.setVisibility(View.GONE);
					} else {
						tv_numble.setTextColor(getResources().getColor(R.color.red));
						ll_show.setVisibility(View.VISIBLE);
						if ("3".equals(mClass)) {
							if (Tools.isNull("" + arr_goods_data.get(i).get("remark"))) {
								tv_change.setText("说明 : 本次填写错误");
							} else {
								tv_change.setText("" + arr_goods_data.get(i).get("remark"));
							}
						} else {
							if (Tools.isNull("" + arr_goods_data.get(i).get("warning"))) {
								tv_change.setText("说明 : 本次填写错误");
							} else {
								tv_change.setText("" + arr_goods_data.get(i).get("warning"));
							}
						}

					}
				}
			}
			// For class "3", remark, then warning, decides the colour and bar, replacing whatever
			// the reportStyle branch set.
			if ("3".equals(mClass)) {
				if (!Tools.isNull("" + arr_goods_data.get(i).get("remark"))) {
					tv_numble.setTextColor(getResources().getColor(R.color.red));
					tv_change.setText("" + arr_goods_data.get(i).get("remark"));
					ll_show.setVisibility(View.VISIBLE);
				} else if (!Tools.isNull("" + arr_goods_data.get(i).get("warning"))) {
					tv_numble.setTextColor(getResources().getColor(R.color.red));
					tv_change.setText("" + arr_goods_data.get(i).get("warning"));
					ll_show.setVisibility(View.VISIBLE);
				} else {
					tv_numble.setTextColor(getResources().getColor(R.color.black));
					ll_show.setVisibility(View.GONE);
				}
			}
			// A begin stock input that is not editable is skipped by saveData's begin-stock rule.
			if ("0".equals(arr_goods_data.get(i).get("is_fill_begin_sku") + "")) {
				ed_add1.setBackgroundResource(0);
				ed_add1.setEnabled(false);
			} else {
				ed_add1.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.button_gray));
				ed_add1.setPadding(Utility.dp2px(mContext, 3), Utility.dp2px(mContext, 3), Utility.dp2px(mContext, 3), Utility.dp2px(mContext, 3));
				ed_add1.setEnabled(true);
			}
			// These beans never get ed_add6 or ed_add7. saveData reads those only with switch "12"
			// on, class "3" and a style other than "2", which is exactly when initData builds rows
			// with addViewData instead.
			bean.ed_add1 = ed_add1;
			bean.ed_add2 = ed_add2;
			bean.ed_add3 = ed_add3;
			bean.report_month_id = arr_goods_data.get(i).get("report_month_id") + "";
			bean.report_day_id = arr_goods_data.get(i).get("report_day_id") + "";
			bean.goods_id = arr_goods_data.get(i).get("goods_id") + "";
			bean.start_time = arr_goods_data.get(i).get("start_time") + "";
			bean.end_time = arr_goods_data.get(i).get("end_time") + "";
			bean.source = arr_goods_data.get(i).get("source") + "";
			bean.returned = arr_goods_data.get(i).get("returned") + "";
			bean.warning = arr_goods_data.get(i).get("warning") + "";
			bean.remark = arr_goods_data.get(i).get("remark") + "";
			if ("1".equals(mClass) || "3".equals(mClass)) {
				bean.ed_add4 = ed_size;
			} else {
				bean.price = arr_goods_data.get(i).get("price") + "";
			}
			bean.sku = arr_goods_data.get(i).get("sku") + "";
			bean.sales = arr_goods_data.get(i).get("sales") + "";
			bean.report_setting_id = arr_goods_data.get(i).get("report_setting_id") + "";
			BeanList.add(bean);
			// The listener copies this row's map for showpop, so confirmed edits update only bean
			// and the row's text.
			final int index = i;
			ll_show.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.putAll(arr_goods_data.get(index));
					showpop(hashMap, tv_change, bean);
					ll_bg.setVisibility(View.VISIBLE);
				}
			});
			ll_addDataView.addView(view);
		}
	}

	/**
	 * Shows the full goods name in a centred popup; view3 and pop3 are built once and only the
	 * text changes on later calls.
	 */
	private void showName(String string) {
		if (view3 == null) {
			view3 = View.inflate(this, R.layout.item_showname, null);
		}
		TextView tv_name = (TextView) view3.findViewById(R.id.tv_name);
		tv_name.setText(string);
		if (pop3 == null) {
			// The popup is focusable, and its dismiss listener hides ll_bg, which each caller
			// shows after opening it.
			pop3 = new PopupWindow(view3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop3.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);

				}
			});
		}
		pop3.setContentView(view3);// 设置显示的布局文件
		pop3.setFocusable(true);// 设置弹窗可点击
		pop3.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹窗动画效果
		pop3.setBackgroundDrawable(new BitmapDrawable());
		// img_hospital serves only as the anchor view; Gravity.CENTER places the popup in the
		// middle of the window.
		pop3.showAtLocation(img_hospital, Gravity.CENTER, 0, 0);
	}

	private void initView() {
		setTitle("自报数据");
		setRight("保存");
		// These extras feed both requests and every intent this screen starts.
		clientId = getIntent().getStringExtra("client_id");
		mClass = getIntent().getStringExtra("class");
		control = getIntent().getStringExtra("control");
		year = getIntent().getStringExtra("year");

		ll_addview_name = ((LinearLayout) findViewById(R.id.ll_addview_name));
		ll_addview_data = ((LinearLayout) findViewById(R.id.ll_addview_data));
		// btn_ok and button1 are handled in onClick: the first saves and the second closes the
		// screen.
		findViewById(R.id.btn_ok).setOnClickListener(this);
		ll_bg = ((LinearLayout) findViewById(R.id.ll_bg));
		ll_addDataView = ((LinearLayout) findViewById(R.id.ll_addDataView));

		tv_name = ((TextView) findViewById(R.id.tv_name));
		tv_month = ((TextView) findViewById(R.id.tv_month));
		tv_terminal = ((TextView) findViewById(R.id.tv_terminal));
		tv_js = (TextView) findViewById(R.id.tv_js);
		img_hospital = ((ImageView) findViewById(R.id.img_hospital));
		findViewById(R.id.button1).setOnClickListener(this);
		tv_terminal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TerminalAddDataActivity.this, ReportTrackActivity.class);
				intent.putExtra("year", year);
				intent.putExtra("client_id", clientId);
				intent.putExtra("class", mClass);
				// Only the first goods row's goods_id is passed; the link is visible only when
				// that row exists.
				intent.putExtra("goods_id", arr_goods_data.get(0).get("goods_id") + "");
				intent.putExtra("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id() + "");
				startActivity(intent);
			}
		});
		// The client icon is chosen from mClass and control.
		InvestmentViewTools.getInstance().initClientIcon(img_hospital, mClass, control);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// A repeat tap that Utility.isFastDoubleClick reports within its 1000 window is
			// dropped, so one burst of taps does not post twice.
			if (Utility.isFastDoubleClick(1000)) {
				return;
			} else {
				saveData();
			}
			break;
		case R.id.button1:
			finish();
			// Closes with a slide-out exit animation and no enter animation.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns BeanList into the report_day JSON array and posts it, as long as no row is half
	 * filled.
	 */
	private void saveData() {
		isTemp = false;
		JSONArray reportDayArr = new JSONArray();
		for (int i = 0; i < BeanList.size(); i++) {
			final JSONObject reportObj = new JSONObject();
			TerAddBean bean = BeanList.get(i);
			// Row rule, using purchase (ed_add2) and ed_add3. One filled and the other empty stops
			// the save with a toast, and nothing is sent. Both empty skips the row, unless begin
			// stock is editable and filled, which also stops the save. For example, purchase "5"
			// with ed_add3 empty stops; all three empty just leaves that row out.
			if (Tools.isNull(bean.ed_add2.getText().toString()) || Tools.isNull(bean.ed_add3.getText().toString())) {
				if ((!Tools.isNull(bean.ed_add2.getText().toString())) && Tools.isNull(bean.ed_add3.getText().toString())) {
					isTemp = true;
					ToastHelper.show(mContext, "请填写完整!");
					return;
				}
				if (Tools.isNull(bean.ed_add2.getText().toString()) && (!Tools.isNull(bean.ed_add3.getText().toString()))) {
					isTemp = true;
					ToastHelper.show(mContext, "请填写完整!");
					return;
				}
				if(bean.ed_add1.isEnabled()){
					if (!Tools.isNull(bean.ed_add1.getText().toString()) && (Tools.isNull(bean.ed_add2.getText().toString()) || Tools.isNull(bean.ed_add3.getText().toString()))) {
						isTemp = true;
						ToastHelper.show(mContext, "请填写完整!");
						return;
					}
				}
				
				continue;
			}
			// Only rows with both purchase and ed_add3 filled reach this point. Ids and times come
			// from the server's copy, and quantities come from the inputs.
			try {
				reportObj.put("report_month_id", bean.report_month_id);
				reportObj.put("report_day_id", bean.report_day_id);
				reportObj.put("goods_id", bean.goods_id);
				reportObj.put("start_time", bean.start_time);
				reportObj.put("end_time", bean.end_time);
				reportObj.put("source", bean.source);
				reportObj.put("returned", bean.returned);
				if ("1".equals(mClass) || "3".equals(mClass)) {
					reportObj.put("price", bean.ed_add4.getText().toString());
				} else {
					reportObj.put("price", bean.price);
				}
				// This mirrors the caption choice in the builders: style "2" sends ed_add3 as
				// sales and the server's sku; other styles send the server's sales and take stock
				// from the inputs.
				if ("2".equals(reportStyle)) {
					reportObj.put("sales", bean.ed_add3.getText().toString());
					reportObj.put("sku", bean.sku);
				} else {
					reportObj.put("sales", bean.sales);
					if (ScreenUtils.isOpen("12")) {
						// The split layout sends its three stock parts and a blank sku; the single
						// list sends sku and blanks the three parts.
						if ("3".equals(mClass)) {
							reportObj.put("sku_end_month", bean.ed_add3.getText().toString());
							reportObj.put("sku_on_way", bean.ed_add6.getText().toString());
							reportObj.put("sku_in_library", bean.ed_add7.getText().toString());
							reportObj.put("sku", "");
						} else {
							reportObj.put("sku", bean.ed_add3.getText().toString());
							reportObj.put("sku_end_month", "");
							reportObj.put("sku_on_way", "");
							reportObj.put("sku_in_library", "");
						}
					} else {
						reportObj.put("sku", bean.ed_add3.getText().toString());
						reportObj.put("sku_end_month", "");
						reportObj.put("sku_on_way", "");
						reportObj.put("sku_in_library", "");
					}
				}
				// remark and warning come from the bean, so text confirmed in showpop is included.
				reportObj.put("remark", bean.remark);
				reportObj.put("warning", bean.warning);
				reportObj.put("report_setting_id", bean.report_setting_id);
				reportObj.put("begin_sku", bean.ed_add1.getText().toString());
				reportObj.put("purchase", bean.ed_add2.getText().toString());
				reportDayArr.put(reportObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!isTemp) {
			showDialog(true, "");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("client_id", clientId);

			map.put("class", mClass);
			map.put("control", control);
			map.put("year", year);
			// The whole array is sent as one string under the report_day|json key.
			map.put("report_day|json", reportDayArr.toString());

			FastHttp.ajax(P2PSURL.BATCH_SAVE, map, new AjaxCallBack() {

				public boolean stop(int tag) {
					baseHandler.sendEmptyMessage(tag);
					return false;
				}

				public void callBack(ResponseEntity responseEntity) {
					endDialog(false);
					endDialog(true);
					if (responseEntity.getStatus() != 0) {
						NetErrorEndDialog(true);
					} else {
						HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
						String status = hashMap.get("status") + "";
						// Status "0" returns RESULT_OK with isFrush set and closes the screen. "8"
						// and "7" open TerminalNoDataActivity with the returned reportDayList and
						// the current context under request 444. "3" lists the returned goods in a
						// popup. Any other status leaves the screen as it is.
						if ("0".equals(status)) {
							Intent intent = new Intent();
							intent.putExtra("isFrush", true);
							setResult(RESULT_OK, intent);
							finish();
						} else if ("8".equals(status)) {
							// This branch expects data.reportDayList in the response.
							ArrayList<HashMap<String, Object>> reportDatList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) hashMap.get("data")).get("reportDayList");
							Intent intent = new Intent(TerminalAddDataActivity.this, TerminalNoDataActivity.class);
							intent.putExtra("reportDayList", reportDatList);
							intent.putExtra("client_id", clientId);
							intent.putExtra("class", mClass);
							intent.putExtra("year", year);
							intent.putExtra("reportStyle", reportStyle);
							intent.putExtra("control", control);
							startActivityForResult(intent, 444);
						} else if ("3".equals(status)) {
							ArrayList<HashMap<String, Object>> BeyondPriceList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) hashMap.get("data")).get("reportDayList");
							showDialogDes(BeyondPriceList);
							ll_bg.setVisibility(View.VISIBLE);
						} else if ("7".equals(status)) {
							ArrayList<HashMap<String, Object>> reportDatList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) hashMap.get("data")).get("reportDayList");
							Intent intent = new Intent(TerminalAddDataActivity.this, TerminalNoDataActivity.class);
							intent.putExtra("reportDayList", reportDatList);
							intent.putExtra("client_id", clientId);
							intent.putExtra("class", mClass);
							intent.putExtra("year", year);
							intent.putExtra("control", control);
							intent.putExtra("reportStyle", reportStyle);
							startActivityForResult(intent, 444);
						}
					}
				}

			});
		}
	}

	/**
	 * Lists the goods returned with save status "3" in a centred popup, rebuilding the list on
	 * every call and reusing view1 and pop.
	 */
	private void showDialogDes(ArrayList<HashMap<String, Object>> beyondPriceList) {
		if (view1 == null) {
			view1 = View.inflate(this, R.layout.pop_value, null);
		}
		// The confirm button only dismisses; pop's dismiss listener then hides ll_bg.
		view1.findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		TextView tv_size = (TextView) view1.findViewById(R.id.tv_size);
		// The count is the size of the returned list; for example, two entries put 2 into the
		// message.
		tv_size.setText("有" + beyondPriceList.size() + "产品本月");
		LinearLayout ll_addview = (LinearLayout) view1.findViewById(R.id.ll_addview);
		ll_addview.removeAllViews();
		for (int i = 0; i < beyondPriceList.size(); i++) {
			View view = View.inflate(mContext, R.layout.item_valuename, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			// Class "3" labels use pack_unit and other classes use min_unit, matching the row
			// labels for those classes.
			if ("3".equals(mClass)) {
				tv_name.setText(beyondPriceList.get(i).get("name_spec") + "/单位 : " + beyondPriceList.get(i).get("pack_unit"));
			} else {
				tv_name.setText(beyondPriceList.get(i).get("name_spec") + "/单位 : " + beyondPriceList.get(i).get("min_unit"));
			}
			ll_addview.addView(view);
		}
		ll_addview.getChildCount();
		if (pop == null) {
			pop = new PopupWindow(view1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop.setContentView(view1);// 设置显示的布局文件
		pop.setFocusable(true);// 设置弹窗可点击
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹窗动画效果
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(img_hospital, Gravity.CENTER, 0, 0);
	}

	/**
	 * Opens an editor for one row's explanation text, prefilled from a copy of that row's server
	 * data.
	 */
	private void showpop(HashMap<String, Object> hashMap, final TextView tv_change, final TerAddBean bean) {
		if (view2 == null) {
			view2 = View.inflate(this, R.layout.pop_change, null);
		}
		view2.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop1.dismiss();
			}
		});
		final EditText ed_change = (EditText) view2.findViewById(R.id.ed_change);
		// Class "3" prefers remark, then warning; other classes use warning only, the same choice
		// the row builders make for the bar text.
		if ("3".equals(mClass)) {
			if (!Tools.isNull("" + hashMap.get("remark"))) {
				ed_change.setText("" + hashMap.get("remark"));
			} else if (!Tools.isNull("" + hashMap.get("warning"))) {
				ed_change.setText("" + hashMap.get("warning"));
			} else {
				ed_change.setText("");
			}
		} else {
			if (!Tools.isNull("" + hashMap.get("warning"))) {
				ed_change.setText("" + hashMap.get("warning"));
			} else {
				ed_change.setText("");
			}
		}

		// Confirming writes the text to the row and to bean.remark (class "3") or bean.warning
		// (other classes), which saveData sends. arr_goods_data is not changed, so reopening the
		// same row prefills the server text again.
		view2.findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_change.setText(ed_change.getText().toString());
				if ("3".equals(mClass)) {
					bean.remark = tv_change.getText().toString();
				} else {
					bean.warning = tv_change.getText().toString();
				}
				pop1.dismiss();
			}

		});
		// pop1 is created once; view2 is set as its content on every call.
		if (pop1 == null) {
			pop1 = new PopupWindow(view1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop1.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop1.setContentView(view2);// 设置显示的布局文件
		pop1.setFocusable(true);// 设置弹窗可点击
		pop1.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹窗动画效果
		pop1.setBackgroundDrawable(new BitmapDrawable());
		pop1.showAtLocation(img_hospital, Gravity.CENTER, 0, 0);
	}

	private void saveDataChange(HashMap<String, Object> hashMap, EditText ed_change) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 444 reloads the form.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 444:
				// initData fetches the list again and rebuilds the rows and BeanList, so unsaved
				// edits are discarded.
				showDialog(true, "");
				initData();
				break;
			default:
				break;
			}
		}
	}

}
