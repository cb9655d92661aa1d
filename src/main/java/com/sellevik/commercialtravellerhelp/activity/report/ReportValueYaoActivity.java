/*
 * Shows, for one goods item and one target role, a refreshable list of client rows fetched from
 * the server, with the goods name and spec and a person's name, role and region above it. Intent
 * extras set the starting goods, role, year, month and filter values. initData builds one request
 * from these fields, the level-picker choices and the screenValue filter map, then replaces the
 * shared clientPage list with the reply. The search button, the filter screen's result, a
 * level-picker result, pull-to-refresh and load-more all end in initData, so filter state must be
 * changed before that call.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ReportYAOadapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ReportValueYaoActivity extends BaseActivity implements XListView.IXListViewListener,
		ScreenOutSideView.ScreenSelected {

	private EditText tv11;
	private XListView xlv;
	private RelativeLayout ll_nodata;
	private ReportYAOadapter adapter;
	private boolean isRefulsh = false;
	/**
	 * Same list object the adapter was built with in initView, so the callback clears and refills
	 * it in place and then calls notifyDataSetChanged instead of handing over a new list.
	 */
	private ArrayList<HashMap<String, Object>> clientPage = new ArrayList<HashMap<String, Object>>();
	private View screenView;// 筛选的view

	/**
	 * Sent as the "level" request field and set only from a level-picker result; empty means no
	 * level filter.
	 */
	private String levelCondition = "";

	private String realname;
	private String region_named;
	private String role_description;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Filter values from the filter screen or the search box; initData copies them into the
	 * request last, so a key here overrides the same key built from the fields.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private HashMap<String, String> searchdata = new HashMap<String, String>();

	/**
	 * Request context read from the intent in initView; goods_id, year and month can later change
	 * from a picker result or the screen year.
	 */
	private String goods_id, month, year, pack_unit, name, unit, targetRoleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sales_indexvalue1);
		initView();
		// The loading dialog opened here is closed by endDialog at the start of the request
		// callback, whatever the outcome.
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> searchdata2 = new HashMap<>();
		searchdata2.put("target_role_id", targetRoleId);
		searchdata2.put("goods_id", goods_id);
		searchdata2.put("level", levelCondition);
		// search_text starts as the doctor name from the level picker; a search_text in
		// screenValue replaces it below.
		searchdata2.put("search_text", doc_name);
		searchdata2.put("year", year);
		searchdata2.put("dot|month", month);
		searchdata2.put("is_main", "");
		searchdata2.put("genre", "");
		// The six custom client fields are read from searchdata under keys without the client_
		// prefix.
		searchdata2.put("client_custom_field_1", searchdata.get("custom_field_1")+"");
		searchdata2.put("client_custom_field_2", searchdata.get("custom_field_2")+"");
		searchdata2.put("client_custom_field_3", searchdata.get("custom_field_3")+"");
		searchdata2.put("client_custom_field_4", searchdata.get("custom_field_4")+"");
		searchdata2.put("client_custom_field_5", searchdata.get("custom_field_5")+"");
		searchdata2.put("client_custom_field_6", searchdata.get("custom_field_6")+"");
		// Merged after the fixed keys so filter-screen values win on any shared key such as year
		// or search_text.
		if (screenValue != null && screenValue.keySet().size() != 0)
			searchdata2.putAll(screenValue);
		FastHttp.ajax(P2PSURL.CLIENT_DETAIL_E, searchdata2, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				xlv.stopRefresh();
				xlv.stopLoadMore();
				// A non-zero transport status leaves the list and empty view as they were; only
				// the dialog and the pull states are reset above.
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						// Each success replaces the whole list rather than appending, so refresh
						// and load-more show the same rows for the same filters.
						clientPage.clear();
						HashMap<String, Object> map1 = ((HashMap<String, Object>) map.get("data"));
						HashMap<String, Object> goodsRow = (HashMap<String, Object>) map1.get("goodsRow");

						tv1.setText(goodsRow.get("name")+"");
						tv2.setText(goodsRow.get("spec")+"");
						ArrayList<HashMap<String, Object>> clientPage2 = (ArrayList<HashMap<String, Object>>) map1.get("clientPage");

						clientPage.addAll(clientPage2);
						// Besides min_unit and the request context, the adapter gets a label built
						// as spec/min_unit, e.g. spec X and min_unit Y give "X/Y".
						adapter.setpack(goodsRow.get("min_unit") + "", targetRoleId, goods_id, month, year, goodsRow.get("name")+"",
								goodsRow.get("spec") + "/" + goodsRow.get("min_unit"));
						adapter.notifyDataSetChanged();
						if (clientPage.size() == 0) {
							ll_nodata.setVisibility(View.VISIBLE);
						} else {
							ll_nodata.setVisibility(View.GONE);
						}
						// Only a successful response stamps the refresh time.
						loadDone();
					} else {
						// On a server-side error the list is emptied, so the empty view is always
						// shown, and load-more is switched off.
						clientPage.clear();
						if (clientPage.size() == 0) {
							ll_nodata.setVisibility(View.VISIBLE);
						} else {
							ll_nodata.setVisibility(View.GONE);
						}
						xlv.setPullLoadEnable(false);
					}
				}
			}

			@Override
			public boolean stop(int reason) {
				return false;
			};
		});
	}

	/**
	 * Called only after a successful reply, so the header time marks the last good load, in
	 * yyyy-MM-dd HH:mm:ss form.
	 */
	public void loadDone() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(sdf.format(date));
	}

	private void initView() {
		setTitle("医生估量");
		ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
		realname = getIntent().getStringExtra("realname");
		region_named = getIntent().getStringExtra("region_named");
		role_description = getIntent().getStringExtra("role_description");

		findViewById(R.id.search_btn_client).setOnClickListener(this);
		goods_id = getIntent().getStringExtra("goods_id");
		targetRoleId = getIntent().getStringExtra("targetRoleId");
		month = getIntent().getStringExtra("month");
		year = getIntent().getStringExtra("year");
		pack_unit = getIntent().getStringExtra("pack_unit");
		name = getIntent().getStringExtra("name");
		unit = getIntent().getStringExtra("unit");
		findViewById(R.id.btn_ok).setOnClickListener(this);

		setRight("筛选");
		// Filters handed in by the opening screen are applied to the very first request.
		HashMap<String, String> screenV = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (screenV != null && screenV.size() != 0)
			screenValue.putAll(screenV);
		tv11 = (EditText) findViewById(R.id.search_content_index);

		findViewById(R.id.rl_good).setOnClickListener(this);
		findViewById(R.id.ll_business_screen_info).setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv_yaoname);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv_nname);
		tv4 = (TextView) findViewById(R.id.daibiao);
		tv5 = (TextView) findViewById(R.id.tv5);

		// With no realname extra the header shows the logged-in user: name, location in tv4, role
		// in tv5. Otherwise tv4 takes role_description and tv5 takes region_named from the intent.
		if (TextUtils.isEmpty(realname)) {
			tv3.setText(CtHelpApplication.getInstance().getUserInfo().getRealname() + " ");
			tv4.setText(CtHelpApplication.getInstance().getUserInfo().getLocation_pc() + " ");
			tv5.setText(CtHelpApplication.getInstance().getUserInfo().getRole_description());
		} else {
			tv3.setText(realname);
			tv4.setText(role_description);
			tv5.setText(region_named);
		}
		xlv = (XListView) findViewById(R.id.listview_index);
		adapter = new ReportYAOadapter(clientPage, this);
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);

	}

	/**
	 * Puts the class and contorl settings and the current functionMap into allData for a filter
	 * screen.
	 */
	public void initScreenData() {
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		initData();
	}

	@Override
	public void onScreenInside() {
		// Flags are rebuilt on each call to ask for the other, time, single-goods, level, genre,
		// main and custom-field options; screenValue is passed through TimeList only when it is
		// non-empty.
		functionMap.clear();
		functionMap.put("isNeedOther", true);

		functionMap.put("isNeedTime", true);
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isMain", true);
		functionMap.put("client_custom_field", true);

		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		GoodsList.put("isNeedGoodsSigle", true);

		TimeList.put("isAll", true);
		if (screenValue != null && screenValue.size() != 0)
			TimeList.put("screenValue", screenValue);

		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);

		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	private String level = "", goods_name = "", doc_name =  "", yearm = "";

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_btn_client:
			// The typed text goes into screenValue, which initData applies last, so it replaces
			// doc_name as search_text and stays until a refresh clears screenValue.
			screenValue.put("search_text", tv11.getText().toString());
			initData();
			break;
		case R.id.btn_ok:
			onScreenInside();// 底部的筛选

			break;
		case R.id.rl_good:
			Intent goods = new Intent(this, ReportPeople1Activity.class);
			goods.putExtra("targetRoleId", targetRoleId);
			goods.putExtra("goods_id", goods_id);
			// A year chosen on the filter screen replaces the year field, so the next screen and
			// later requests both use it.
			if(!Tools.isNull(screenValue.get("year"))){
				year=screenValue.get("year");
			}
			goods.putExtra("year", year);
			goods.putExtra("month", month);
			startActivity(goods);
			break;

		}
		// Every click also reaches BaseActivity after the cases here.
		super.onClick(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results leave all state untouched.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 1113) {// 筛选
			// Both maps are replaced wholesale by what the filter screen returns.
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			initData();
		} else if (requestCode == 99) {
			// selectList only grows, so a key from an earlier pick stays in effect when a later
			// result omits it.
			selectList.putAll((HashMap<String, String>) data.getSerializableExtra("level_map"));
			if (selectList.containsKey("level")) {
				// An empty level shows as 全部, and the three hospital-grade labels drop 医院, e.g.
				// 二级医院 becomes 二级; any other label is kept as given.
				if ("".equals(selectList.get("level"))) {
					level = "全部";
				} else if ("一级医院".equals(selectList.get("level"))) {
					level = "一级";
				} else if ("二级医院".equals(selectList.get("level"))) {
					level = "二级";
				} else if ("三级医院".equals(selectList.get("level"))) {
					level = "三级";
				} else {
					level = selectList.get("level");
				}
			}

			if (selectList.containsKey("goods_id")) {
				goods_id =selectList.get("goods_id");
			}

			if (selectList.containsKey("goods_name")) {
				goods_name =selectList.get("goods_name");
			}

			if (selectList.containsKey("doc_name")) {
				doc_name =selectList.get("doc_name");
			}

			if (selectList.containsKey("yearm")) {
				yearm = selectList.get("yearm");
			}
			// The picks are joined with no separator; e.g. level 三级医院 with nothing else gives 三级,
			// and an empty level gives 全部, which then clears levelCondition below.
			String str = level +goods_name + yearm + doc_name;
			tv11.setText("" + str);

			if (selectList.containsKey("lv1")) {
				year =selectList.get("lv1");
			}

			// lv3 to lv7 all set month and are checked in order, so the last one present wins;
			// e.g. with lv3 and lv5 both present, month ends as the lv5 value.
			if (selectList.containsKey("lv3")) {
				month = selectList.get("lv3");
			}

			if (selectList.containsKey("lv4")) {
				month = selectList.get("lv4");
			}

			if (selectList.containsKey("lv5")) {
				month = selectList.get("lv5");
			}

			if (selectList.containsKey("lv6")) {
				month = selectList.get("lv6");
			}

			if (selectList.containsKey("lv7")) {
				month = selectList.get("lv7");
			}

			clientPage.clear();
			// The level filter levelCondition is sent only when the search box is non-empty and does not
			// contain "全部". Otherwise every level is requested.
			if (tv11.getText().toString().equals("")) {
				levelCondition = "";
				showDialog(true, "");
				initData();
			} else if (tv11.getText().toString().contains("全部")) {
				levelCondition = "";
				showDialog(true, "");
				initData();
			} else {
				levelCondition = level;
				showDialog(true, "");
				initData();
			}

		}
	}

	private HashMap<String, String> selectList = new HashMap<String, String>();
	@Override
	public void onRefresh() {
		// Pull-to-refresh drops every filter-screen choice and typed search text, but keeps
		// levelCondition, doc_name, goods_id, year and month.
		allData.clear();
		screenValue.clear();
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Load-more sends the same request as any other reload, and the callback replaces the
		// list.
		isloadmore = true;
		initData();
	}


}
