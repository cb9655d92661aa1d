/*
 * Shows one product's monthly sales achievement for a single client, and lets the user switch
 * between that client's products without leaving the screen. onCreate starts two independent
 * requests. initData loads the client and goods header plus the monthly rows into salesList, which
 * addView renders as index-aligned figure and month columns. getGoodsSpec fills goodsList, which
 * showGoods later lists in a popup. Picking an entry sets goods_id and reruns initData. The filter
 * button and onActivityResult work as a round trip: screenValue goes to the filter screen, its
 * result replaces screenValue, and the data is reloaded. Under one company code, both the column
 * headers and the cell contents are reordered.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.SyncHorizontalScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类描述：产品销售达成
 */

public class GoodsDcClientActivity extends BaseActivity {

	private TextView tv_goods_name, tv_goods_desc;

	private String goods_id;

	private LinearLayout ll_addview_goods;

	private LinearLayout ll_addview1;

	private ArrayList<HashMap<String, Object>> salesList = new ArrayList<>();
	private String targetRoleId;

	HashMap<String, Object> allData = new HashMap<>();
	HashMap<String, String> screenValue = new HashMap<>();
	HashMap<String, Boolean> functionMap = new HashMap<>();
	private HashMap<String, Object> OtherList = new HashMap<>();
	private HashMap<String, Object> TimeList = new HashMap<>();
	private HashMap<String, Object> GoodsList = new HashMap<>();
	private HashMap<String, Object> screenList = new HashMap<>();
	private LinearLayout ll_goods;
	private ImageView img_close;
	private LinearLayout ll_client;
	private String client_id;

	/**
	 * The client's products shown in the picker popup. It is filled only by getGoodsSpec, and the
	 * adapter reads it directly.
	 */
	private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<>();
	/**
	 * Created on first use together with its dismiss listener. On SDK 24 and above, showGoods
	 * replaces it with a fresh window on every open.
	 */
	private PopupWindow pop;
	/**
	 * Popup content, inflated once and reused for every open. It holds the ListView that gets a
	 * new adapter each time.
	 */
	private View view1;
	private TextView tv_client_name;
	private TextView tv_name;
	private TextView tv_desc;
	private String amount_conversion_text;
	private DecimalFormat df;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_dcadd);
		// This company code gets its own title. The headers and row layout change under the same
		// check in initView and addView.
		if (ScreenUtils.isCompanyCode("is_jichuan")) {
			setTitle("药店数据");
		} else {
			setTitle("销售达成");
		}

		setRight("筛选", new TitleClick() {

			@Override
			public void onRightClick(View v) {
				onScreenInside();
			}
		});

		goods_id = getIntent().getStringExtra("goods_id");
		targetRoleId = getIntent().getStringExtra("targetRoleId");
		client_id = getIntent().getStringExtra("client_id");

		// initView runs before initData, because initData needs screenValue seeded from the Intent
		// and the views looked up.
		initView();
		showDialog(true, "");

		initData();
		// Runs in parallel with initData. The picker can only list goods once this request has
		// returned.
		getGoodsSpec();
	}

	/**
	 * Fetches the product list for client_id into goodsList. A non-"0" JSON status is ignored
	 * without any message, while a transport failure shows the network error dialog.
	 */
	private void getGoodsSpec() {
		HashMap<String, String> data1 = new HashMap<>();
		data1.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.SALES_REPORT_CLIENT_GOODS_LIST, data1, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						// addAll appends to goodsList without clearing it first.
						goodsList.addAll((ArrayList<HashMap<String, Object>>) data.get("goodsList"));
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

	/**
	 * Opens the product picker below the header area. The arrow icon is switched to up here, and
	 * the dismiss listener switches it back to down.
	 */
	private void showGoods() {
		img_close.setImageResource(R.drawable.jt_l_up);
		if (view1 == null) {
			view1 = View.inflate(this, R.layout.listview_just3, null);

		}
		ListView listview = (ListView) view1.findViewById(R.id.listview);
		// A new adapter is set on every open, so the list reflects the current goodsList and
		// goods_id highlight.
		listview.setAdapter(new MyAdapter(mContext, goodsList));

		if (pop == null) {
			pop = new PopupWindow(tv_goods_name, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 监听窗口的消失事件
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// 箭头向下
					img_close.setImageResource(R.drawable.jt_l_down);
				}
			});
		}
		pop.setContentView(view1);
		pop.setFocusable(true);
		// A background drawable is set so the popup can be dismissed by touches outside it and by
		// the back key.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// On SDK 24 and above the popup is rebuilt with an explicit size and position. Its height
		// is the screen height minus the goods bar, client bar, title bar and status bar. For
		// example, with bars of 100, 150 and 120 px, a 60 px status bar and a 1920 px screen,
		// height is 370 and the popup is 1490 px tall, placed at y 430.
		if (Build.VERSION.SDK_INT >= 24) {
			// 7.0及以上重新创建弹窗，放在头部区域下方并占满剩余高度
			int height = ll_goods.getHeight() + ll_client.getHeight() + re_head.getHeight();
			pop = new PopupWindow(view1, Utility.getsW(mContext), Utility.getsH(mContext) - height - Utility.getStatusBarHeight(mContext), true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			// Gravity 0 is no gravity, so the y offset is measured from the top of the window.
			pop.showAtLocation(ll_goods, 0, 0, height + Utility.getStatusBarHeight(mContext));
		} else {
			// Below SDK 24 the popup is simply anchored under the goods bar.
			pop.showAsDropDown(ll_goods);
		}

	}

	private void initData() {
		HashMap<String, String> data = new HashMap<>();
		data.put("goods_id", goods_id);
		data.put("class", "1");
		// Unlike the single-product screen, this request also carries client_id, and it calls the
		// client goods-detail endpoint.
		data.put("client_id", client_id);
		data.put("control", "1");

		data.put("target_role_id", targetRoleId);
		if (screenValue != null && screenValue.keySet().size() != 0) {
			// Filter keys merged last override the fixed parameters with the same name.
			data.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.SALES_REPORT_CLIENT_GOODS_DETAIL, data, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						HashMap<String, String> goodsRow = (HashMap<String, String>) data.get("goodsRow");

						// Name and unit share one line here, in the form "name ( unit ) ", because
						// this layout has no separate description field for the product.
						tv_goods_name.setText(goodsRow.get("name_spec") + " ( " + goodsRow.get("min_unit") + " ) ");

						salesList.clear();

						HashMap<String, String> statement = (HashMap<String, String>) data.get("statement");
						HashMap<String, String> clientRow = (HashMap<String, String>) data.get("clientRow");
						amount_conversion_text = "" + statement.get("amount_conversion_text");
						tv_client_name.setText("" + clientRow.get("name"));
						tv_name.setText("" + clientRow.get("charge_realname"));
						// The trailing space makes the text never empty, even when the role
						// description is blank.
						tv_desc.setText(clientRow.get("charge_role_description") + " ");

						// salesList was cleared above, so a product switch or a filter reload
						// replaces the months.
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

		// Only the time filter is enabled, with year selection. TimeList references the live
		// screenValue map.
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
		// Caller-supplied filters are copied only when non-empty, and then stamped with the target
		// role id from the Intent.
		HashMap<String, String> hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (hashMap != null && hashMap.size() != 0) {
			if (!Tools.isNull(targetRoleId)) {
				hashMap.put("target_role_id", targetRoleId);
			}
			screenValue.putAll(hashMap);
		}
		ll_goods = (LinearLayout) findViewById(R.id.ll_goods);

		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		img_close = (ImageView) findViewById(R.id.img_close);
		// The activity itself is the click listener. onClick routes this arrow to the product
		// picker.
		img_close.setOnClickListener(this);
		ll_addview_goods = (LinearLayout) findViewById(R.id.ll_addview_goods);
		ll_addview1 = (LinearLayout) findViewById(R.id.ll_addview1);
		tv_client_name = (TextView) findViewById(R.id.tv_client_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		ll_client = (LinearLayout) findViewById(R.id.ll_client);

		SyncHorizontalScrollView hs1 = (SyncHorizontalScrollView) findViewById(R.id.hscroll1);
		SyncHorizontalScrollView hs2 = (SyncHorizontalScrollView) findViewById(R.id.hscroll2);
		// Linking the scroll views both ways keeps the header and body columns scrolling together.
		hs1.setScrollView(hs2);
		hs2.setScrollView(hs1);

		TextView tv_one = (TextView) findViewById(R.id.tv_one);
		TextView tv_two = (TextView) findViewById(R.id.tv_two);
		TextView tv_three = (TextView) findViewById(R.id.tv_three);
		TextView tv_four = (TextView) findViewById(R.id.tv_four);
		TextView tv_five = (TextView) findViewById(R.id.tv_five);

		// For this company code all five headers are relabelled. addView fills the cells in the
		// matching order.
		if (ScreenUtils.isCompanyCode("is_jichuan")) {
			tv_one.setText("纯销金额");
			tv_two.setText("纯销数量");
			tv_three.setText("销售占比");
			tv_four.setText("自报金额");
			tv_five.setText("自报数量");

		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so that clicks handled by BaseActivity keep working.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_close:
			showGoods();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 筛选页返回
		case 1113:
			// The filter screen's maps replace the current ones. A null screenValue is tolerated
			// by initData's null check.
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			initData();
			break;

		default:
			break;
		}
	}

	private void addView() {
		// Both containers are emptied so each reload rebuilds the table rather than appending to
		// it.
		ll_addview_goods.removeAllViews();
		ll_addview1.removeAllViews();

		for (int i = 0; i < salesList.size(); i++) {
			HashMap<String, Object> data = salesList.get(i);
			View addView = View.inflate(mContext, R.layout.item_client_add_goods1, null);
			TextView tv_four = (TextView) addView.findViewById(R.id.tv_four);
			TextView tv_two = (TextView) addView.findViewById(R.id.tv_two);
			TextView tv_three = (TextView) addView.findViewById(R.id.tv_three);
			TextView tv_one = (TextView) addView.findViewById(R.id.tv_one);
			TextView tv_five = (TextView) addView.findViewById(R.id.tv_five);

			// Column order follows the headers set in initView. Flow amount and count come first,
			// then the rate in column three, then the reported amount and count. tv_three first
			// receives the flow amount, which the rate then overwrites.
			if (ScreenUtils.isCompanyCode("is_jichuan")) {
				tv_one.setText("" + data.get("flow_amount") + amount_conversion_text);
				tv_two.setText("" + data.get("flow_value"));
				tv_three.setText("" + data.get("flow_amount") + amount_conversion_text);

				if (df == null) {
					df = new DecimalFormat("###.00");
				}
				if (0 == Float.parseFloat("" + data.get("sales_rate"))) {
					tv_three.setText("0.00%");
				} else {
					tv_three.setText(df.format(Float.parseFloat("" + data.get("sales_rate")) * 100) + "%");
					// "###.00" prints no integer digit for values under 1, so a rate of 0.005
					// gives ".50". The zero is then prefixed, giving "0.50%".
					if (("" + tv_three.getText()).startsWith(".")) {
						tv_three.setText("0" + df.format(Float.parseFloat("" + data.get("sales_rate")) * 100) + "%");
					}
				}
				tv_four.setText("" + data.get("report_amount") + amount_conversion_text);
				tv_five.setText("" + data.get("report_value"));
			} else {
				tv_one.setText("" + data.get("report_amount") + amount_conversion_text);
				tv_three.setText("" + data.get("flow_amount") + amount_conversion_text);
				tv_two.setText("" + data.get("report_value"));
				tv_four.setText("" + data.get("flow_value"));

				if (df == null) {
					df = new DecimalFormat("###.00");
				}
				// sales_rate must be numeric. An exact zero prints "0.00%", and 0.25 is scaled to
				// 25 and printed as "25.00%".
				if (0 == Float.parseFloat("" + data.get("sales_rate"))) {
					tv_five.setText("0.00%");
				} else {
					tv_five.setText(df.format(Float.parseFloat("" + data.get("sales_rate")) * 100) + "%");
				}
			}

			// The figure row and its month label are added in the same pass, so row i in both
			// containers refers to the same month.
			ll_addview_goods.addView(addView);
			addView = View.inflate(mContext, R.layout.item_date_goods, null);
			TextView tv_date = (TextView) addView.findViewById(R.id.tv_date);
			tv_date.setText("" + data.get("month") + "月");
			ll_addview1.addView(addView);
		}
	}

	/**
	 * Lists the client's products in the picker popup. It reads the outer goods_id and pop, and
	 * tapping an entry reloads the screen for that product.
	 */
	class MyAdapter extends MyBaseAdapter<HashMap<String, Object>> {

		public MyAdapter(Context ctx, List<HashMap<String, Object>> arrayList) {
			super(ctx, arrayList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.text_just, null);
			}
			final HashMap<String, Object> item = data.get(position);
			TextView textView = (TextView) convertView.findViewById(R.id.tv_text);

			textView.setText(item.get("name_spec") + " ( " + item.get("min_unit") + " ) ");
			// The listener is set on every bind because a recycled row may now show a different
			// product.
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup is dismissed first, and the loading dialog is shown before
					// initData reloads the screen for the chosen goods_id.
					if (pop != null) {
						pop.dismiss();
					}
					goods_id = "" + item.get("goods_id");
					showDialog(false, "");
					initData();
				}
			});
			// Both colours are set explicitly because a recycled row could otherwise keep the
			// highlight from an earlier product.
			if (goods_id.equals("" + item.get("goods_id"))) {
				textView.setTextColor(getResources().getColor(R.color.green1));
			} else {
				textView.setTextColor(getResources().getColor(R.color.black));
			}

			return convertView;
		}

	}
}
