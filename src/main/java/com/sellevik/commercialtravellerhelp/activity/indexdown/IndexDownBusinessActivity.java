/*
 * Shows one level of a drill-down list of sales indicators, with the mode taken from the intent's
 * type value: 0 lists goods, 1 lists people for one goods item, and 2 lists client records.
 * onCreate reads the intent extras, then initView builds the inline filter bar and fires the first
 * request for the mode, and initData binds the shared dataList to one of two adapters. Each of the
 * three request methods sends the current fields, plus any values in screenValue, to its endpoint
 * and refills dataList in place. Filter results, search text and the data-source popup all lead
 * back to the request method for the current type, and item taps open the next drill-down level.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BusinessIndexScreenActivity;
import com.sellevik.commercialtravellerhelp.adapter.BusinessIndexClientListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.BusinessIndexlistAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class IndexDownBusinessActivity extends BaseActivity implements AdapterView.OnItemClickListener,ScreenOutSideView.ScreenSelected {
	/**
	 * Rows from the last type 1 response; onItemClick indexes into this list by list position, so
	 * it has to match what dataList shows.
	 */
	private ArrayList<HashMap<String, Object>> accountRoleList;
	private BusinessIndexlistAdapter adapter;
	private BusinessIndexClientListAdapter adapter1;
	private ShowListTopPopViewAdapter adapter_list_top;
	private ImageView btnClear;
	private TextView btnOk;
	/**
	 * Rows from the last type 2 response, read by onItemClick for client_id and genre.
	 */
	private ArrayList<HashMap<String, Object>> clientPage;
	/**
	 * Rows from the last type 0 response, read by onItemClick for goods_id, name_spec and
	 * pack_unit.
	 */
	private ArrayList<HashMap<String, Object>> goodslist;
	/**
	 * Read from the intent with default 0; in type 1 it picks which filter set initView and
	 * onScreenInside prepare, and onItemClick overwrites it from the tapped person's row.
	 */
	private int jumpDisplay;
	private ListView listViewIndex;
	private ListView list_top;
	private LinearLayout llAreaKpi;
	private LinearLayout llShowGoodsName;
	private LinearLayout ll_screen_view;
	private String packUnit;
	private PopupWindow popWindow;
	private View popview;

	private String screenDesc;
	private ScreenOutSideView screenOutSideView;

	private View screenView;
	private TextView searchBtnClient;
	private TextView searchContentIndex;
	private TextView searchDescindex;
	private ArrayList<String> status_list;
	private TextView tvShowGoodsName;
	private TextView tvShowGoodsUnit;
	/**
	 * Mode selector with values 0, 1 or 2, taken from the intent with this field's own default 0;
	 * every refresh path branches on it.
	 */
	private int type;

	private String cls = "";// 1 药店 2 医院 3 商务
	private String year = "";
	private String month = "";
	private String level = "";
	private String goodsId = "";
	/**
	 * onCreate replaces this initial value with the intent extra, which is null when the extra is
	 * absent.
	 */
	private String control = "1";


	private String genre="";//客户细分字段
	private String source = "";// 自报||流向
	private String targetRoleId = "";
	private String clientId = "";
	private String search_text = "";
	private String nameSpec = "";
	/**
	 * Only the client page request sends this; it stays empty until a type 2 result with request
	 * code 1113 sets it to "1".
	 */
	private String page = "";
	/**
	 *列表展示的数据
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

	/**
	 *上次选择的条件
	 */
	private HashMap<String, Integer> postionMap = new LinkedHashMap<String, Integer>();
	/**
	 * State handed to the filter view and the filter activity: screenList or OtherList and
	 * TimeList, plus functionMap; replaced as a whole when filter results come back.
	 */
	HashMap<String, Object> allData = new HashMap<>();
	/**
	 * Chosen filter values; each request copies them over its default parameters, so a key in here
	 * overrides the matching field.
	 */
	HashMap<String, String> screenValue = new HashMap<>();

	/**
	 * Flags telling the filter UI which sections to show; initScreenData, initScreenData1 and
	 * onScreenInside clear and refill it, while initScreenData2 keeps whatever it already holds.
	 */
	HashMap<String, Boolean> functionMap = new HashMap<>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>(); // 获取空的对象
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>(); // 获取空的对象
	private HashMap<String, Object> TimeList = new HashMap<String, Object>(); // 获取空的对象
	private HashMap<String, Object> screenList = new HashMap<String, Object>(); // 获取空的对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_index_down_business);
		cls = getIntent().getStringExtra("class");
		// The field's own value 0 serves as the default when the extra is missing.
		type = getIntent().getIntExtra("type", type);

		jumpDisplay = getIntent().getIntExtra("jump_display", 0);
		control = getIntent().getStringExtra("control");
		genre=getIntent().getStringExtra("genre");
		source = getIntent().getStringExtra("source");
		targetRoleId = getIntent().getStringExtra("target_role_id");
		goodsId = getIntent().getStringExtra("goods_id");
		nameSpec = getIntent().getStringExtra("name_spec");
		packUnit = getIntent().getStringExtra("pack_unit");

		Calendar calendar = Calendar.getInstance();
		// The current calendar year seeds the default description and every request until a filter
		// result replaces it.
		year = calendar.get(Calendar.YEAR) + "";

		// cls picks the title; any value other than "1", "2" or "3" leaves the title unchanged.
		if ("1".equals(cls)) {
			setTitle("药店销售指标");
		} else if ("2".equals(cls)) {
			setTitle("医院销售指标");
		} else if ("3".equals(cls)) {
			setTitle("商务销售指标");
		}
		// initData needs listViewIndex, which initView looks up, so initView has to run first.
		initView();
		initData();
	}
	/**
	 * 业务-库存
	 */
	public void initScreenData() {
		// Type 0 setup: the filter bar offers client genre, level and time, and screenList carries
		// cls and the flags the filter view reads.
		functionMap.clear();
		functionMap.put("isClientGenre", true);
		functionMap.put("isLevel", true);
		functionMap.put("isNeedTime", true);
 		screenList.put("class", "" + cls);
		screenList.put("contorl", "1");
		screenList.put("isAll", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
 	}

	/*
获取业务-进销存，人员
	 */
	public void initScreenData1() {
		// Setup for type 1 with jumpDisplay 0 and for type 2: single-goods selection is added to
		// level and time.
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isLevel", true);
		functionMap.put("isNeedTime", true);
		screenList.put("class", "" + cls);
		screenList.put("contorl", "1");
		screenList.put("isAll", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
 	}
	/**
	 * 获取业务-进销存，商户报量数据
	 */
	public void initScreenData2() {
		// Unlike the other two setups it leaves functionMap untouched, so when initView calls it
		// the map is still empty and no filter sections are flagged.
		screenList.put("class", "" + cls);
		screenList.put("contorl", "1");
		screenList.put("isAll", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
 
	/**
	 * 筛选数据返回
	 * @param selectAllData
	 * @param selectScreenValue
	 */
	@Override
	public void onScreenSelected(HashMap<String, Object> selectAllData, HashMap<String, String> selectScreenValue) {
		// Both maps are stored before the request so the call below merges the new screenValue
		// into its parameters.
		this.allData=selectAllData;
		this.screenValue=selectScreenValue;
		// The type 2 refresh here keeps whatever page already holds; only the activity-result path
		// resets it to "1".
		if (type==0){
			getSaleGoodsKpiList();//业务-库存
		}else if (type==1){
			getSalesRoleKpiList();//获取业务-进销存，人员
		}else if (type==2){
			getSalesClientPageKpiList();//获取业务-进销存，商户报量数据
		}

	}


	/**
	 * 进行筛选操作
	 */
	@Override
	public void onScreenInside() {
		// Rebuilds the flags before opening the full filter activity; type 1 with jumpDisplay 1
		// gets only time and goods, and a jumpDisplay other than 0 or 1 leaves the map empty.
		functionMap.clear();
		if (type == 0) {
			functionMap.put("isNeedOther", true);
			functionMap.put("isNeedTime", true);
			functionMap.put("isNeedRole", true);
			functionMap.put("isLevel", true);
			functionMap.put("isClientGenre", true);
			functionMap.put("client_custom_field", true);
		} else if (type == 1) {
			if (jumpDisplay == 0) {
				functionMap.put("isNeedOther", true);
				functionMap.put("isNeedTime", true);
				functionMap.put("isNeedGoods", true);
				functionMap.put("isLevel", true);
				functionMap.put("isClientGenre", true);
				functionMap.put("client_custom_field", true);
			} else if (jumpDisplay == 1) {
				functionMap.put("isNeedTime", true);
				functionMap.put("isNeedGoods", true);
			}

		} else if (type == 2) {
			functionMap.put("isNeedOther", true);
			functionMap.put("isNeedTime", true);
			functionMap.put("isNeedGoods", true);
			functionMap.put("isLevel", true);
			functionMap.put("isClientGenre", true);
			functionMap.put("client_custom_field", true);
		}
		// 指标的参数设置
		OtherList.put("class", "" + cls);
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		// OtherList and TimeList are added to the same allData map that already holds screenList,
		// so the filter activity receives all of them together.
		TimeList.put("isAll", true);
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("functionMap", functionMap);
		// The current screenValue goes along so the filter screen can start from the last choices.
		StartActivityManager.startFilterActivity(mActivity,allData,screenValue);
	}

	private void initView() {
		// btn_ok opens the data-source popup through onClick.
		btnOk = (TextView) findViewById(R.id.btn_ok);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		searchContentIndex = (TextView) findViewById(R.id.search_content_index);
		searchContentIndex.setOnClickListener(this);
		btnClear = (ImageView) findViewById(R.id.btn_clear);
		btnClear.setOnClickListener(this);
		searchBtnClient = (TextView) findViewById(R.id.search_btn_client);
		searchDescindex = (TextView) findViewById(R.id.tv_search_desc_index);
		llShowGoodsName = (LinearLayout) findViewById(R.id.ll_show_goods_name);
		tvShowGoodsName = (TextView) findViewById(R.id.tv_show_goods_name);
		tvShowGoodsUnit = (TextView) findViewById(R.id.tv_show_goods_unit);


		// The filter setup has to finish before putData below, which hands allData and screenValue
		// to the inline filter bar.
		if (type == 0) {
  			initScreenData();
		} else if (type == 1) {
			if (jumpDisplay == 0) {
				initScreenData1();
			} else if (jumpDisplay == 1) {
				initScreenData2();
			}
		} else if (type == 2) {
			initScreenData1();
		}

		ll_screen_view= (LinearLayout) findViewById(R.id.ll_screen_view);
		// The inline bar calls back onScreenSelected and onScreenInside through
		// setScreenSelected(this).
		screenOutSideView=new ScreenOutSideView(mActivity);
		screenView=screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData,screenValue);
		ll_screen_view.addView(screenView,new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));



		listViewIndex = (ListView) findViewById(R.id.listview_index);
		llAreaKpi = (LinearLayout) findViewById(R.id.ll_area_kpi);
		searchContentIndex
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focusing the search field switches the button into search mode; onClick
						// reads the button text to decide which action runs.
						if (hasFocus) {
							searchBtnClient.setText("搜索");
							btnClear.setVisibility(View.VISIBLE);
						}
					}
				});
		searchContentIndex.setOnClickListener(this);
		searchBtnClient.setOnClickListener(this);
		listViewIndex.setOnItemClickListener(this);

		// source "1" labels the data as self-reported; any other value, null included, shows the
		// flow-data label.
		if ("1".equals(source)) {
			setRight("自报数据", R.drawable.jt_down);
		} else {
			setRight("流向数据", R.drawable.jt_down);
		}

		// Each branch shows a loading dialog before its request; types 1 and 2 also show the goods
		// name and unit taken from the intent.
		if (type == 0) {
			showDialog(true, "");
			getSaleGoodsKpiList();
		} else if (type == 1) {
			showDialog(true, "");
			getSalesRoleKpiList();
			llShowGoodsName.setVisibility(View.VISIBLE);
			tvShowGoodsName.setText(nameSpec);
			tvShowGoodsUnit.setText("(单位：" + packUnit + ")");
			searchContentIndex.setHint("输入人员名称查找");
		} else if (type == 2) {
			searchContentIndex.setHint("输入商户名称查找");
			showDialog(true, "");
			getSalesClientPageKpiList();
			llShowGoodsName.setVisibility(View.VISIBLE);
			tvShowGoodsName.setText(nameSpec);
			tvShowGoodsUnit.setText("(单位：" + packUnit + ")");
		}
			BusinessIndexScreenActivity businessIndexScreenActivity=new BusinessIndexScreenActivity();
			screenDesc=businessIndexScreenActivity.getScreenDesc();
			// The startup description is built from year alone, so it always shows the current
			// year plus the whole-year suffix.
			screenDesc=year+"年全年";
			searchDescindex
					.setText("默认选择:" + screenDesc);

	}

	private void initData() {
		// Both adapters wrap the same dataList, so the request callbacks only clear and refill
		// that list; type 2 binds the client adapter and the other types bind the general one.
		adapter = new BusinessIndexlistAdapter(mContext, dataList, type, source);
		adapter1 = new BusinessIndexClientListAdapter(mContext, dataList, type,
				source);
		if (type == 2) {
			listViewIndex.setAdapter(adapter1);
		} else {
			listViewIndex.setAdapter(adapter);
		}

	}

	/***
	 * 获取业务-库存列表
	 */
	public void getSaleGoodsKpiList() {
		// Sets type to 0, so mode checks after this call treat the screen as the goods list.
		type=0;
 		HashMap<String, String> data = new HashMap<String, String>();
		data.put("class", cls);
		data.put("control", control);
		data.put("genre", genre);
		data.put("source", source);
		data.put("target_role_id", targetRoleId);
		data.put("goods_id", goodsId);
		data.put("level", level);
		data.put("year", year);
		data.put("dot|month", month);
		data.put("search_text", search_text);
		// The six custom-field keys go out empty and only carry values when screenValue holds the
		// same keys.
		data.put("client_custom_field_1", "");
		data.put("client_custom_field_2", "");
		data.put("client_custom_field_3", "");
		data.put("client_custom_field_4", "");
		data.put("client_custom_field_5", "");
		data.put("client_custom_field_6", "");
		//加入所有筛选条件下所选择的数据
		if (screenValue != null  && screenValue.keySet().size() != 0) {
 			// putAll runs last, so a filter value wins over the field with the same key; for
 			// example, a level field of "" is replaced by a screenValue level of "2".
 			data.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.BUS_SALE_GOODS_LIST, data, new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity res) {
						// Both endDialog calls run before any status check, on every response.
						endDialog(false);
						endDialog(true);
						int status = res.getStatus();
						// A nonzero transport status goes to NetErrorEndDialog, and the list keeps
						// its previous rows.
						if (status != 0) {
							NetErrorEndDialog(true);
						}else {
							HashMap<String, Object> info = JsonUtil
									.parseJsonFinal(res.getContentAsString(), mContext);
							// The server status is compared as text, so a numeric 0 and the string
							// "0" both count as success.
							if ("0".equals(""
									+ info.get("status"))) {
								HashMap<String, Object> dataInfo = (HashMap<String, Object>) info
										.get("data");
								HashMap<String, Object> hola = (HashMap<String, Object>) dataInfo
										.get("statement");
								// max_value from data.statement sets the adapter's scale; it is
								// turned to text and then parsed, so 1520 becomes 1520.0f.
								adapter.setMaxValue(Float.parseFloat(""
										+ hola.get("max_value")));

								// The list is cleared and refilled in place rather than replaced,
								// because both adapters hold this same list object.
								dataList.clear();
								goodslist = (ArrayList<HashMap<String, Object>>) dataInfo
										.get("goodsList");
								dataList.addAll(goodslist);
								if (adapter != null)
									adapter.notifyDataSetChanged();
							} else {
								String errMsg = (String) info
										.get("msg");
								ToastHelper.show(mContext, errMsg);
							}

						}
					}

					@Override
					public boolean stop(int tag) {
						// The tag FastHttp passes in is forwarded to baseHandler as an empty
						// message.
						baseHandler.sendEmptyMessage(tag);
						return false;
					}
				});
	}
	/***
	 * 获取业务-进销存列表
	 */
	public void getSalesRoleKpiList() {
		//获取业务-进销存，人员
 		HashMap<String, String> data = new HashMap<String, String>();
		// Same parameter set as the goods request; only the endpoint and the response key
		// accountRoleList differ.
		data.put("class", cls);
		data.put("control", control);
		data.put("genre", genre);
		data.put("source", source);
		data.put("target_role_id", targetRoleId);
		data.put("goods_id", goodsId);
		data.put("level", level);
		data.put("year", year);
		data.put("dot|month", month);
		data.put("search_text", search_text);
		data.put("client_custom_field_1", "");
		data.put("client_custom_field_2", "");
		data.put("client_custom_field_3", "");
		data.put("client_custom_field_4", "");
		data.put("client_custom_field_5", "");
		data.put("client_custom_field_6", "");
		if (screenValue != null  && screenValue.keySet().size() != 0) {
			data.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.BUS_SALE_ROLE_LIST,data, new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity res) {
						endDialog(false);
						endDialog(true);

						int status = res.getStatus();
						if (status != 0) {
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> info = JsonUtil
									.parseJsonFinal(res.getContentAsString(), mContext);
							if ("0".equals(""
									+ info.get("status"))) {
								HashMap<String, Object> dataInfo = (HashMap<String, Object>) info
										.get("data");
								HashMap<String, Object> hola = (HashMap<String, Object>) dataInfo
										.get("statement");
								dataList.clear();

								adapter.setMaxValue(Float.parseFloat(""
										+ hola.get("max_value")));
								// Kept so onItemClick can read account_role_id and jump_display
								// for the tapped row.
								accountRoleList = (ArrayList<HashMap<String, Object>>) dataInfo
										.get("accountRoleList");
								dataList.addAll(accountRoleList);
								if (adapter != null)
									adapter.notifyDataSetChanged();
							} else {
								String errMsg = (String) info
										.get("msg");
								ToastHelper.show(mContext, errMsg);
							}
						}

					}

					@Override
					public boolean stop(int tag) {
						baseHandler.sendEmptyMessage(tag);
						return false;
					}
				});
	}

	/***
	 * 获取业务-进销存，商户报量数据
	 */
	public void getSalesClientPageKpiList() {

		// Adds page to the shared parameter set; no max_value is read here, so the client adapter
		// gets no scale.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("class", cls);
		data.put("control", control);
		data.put("genre", genre);
		data.put("source", source);
		data.put("target_role_id", targetRoleId);
		data.put("goods_id", goodsId);
		data.put("level", level);
		data.put("year", year);
		data.put("dot|month", month);
		data.put("search_text", search_text);
		data.put("page", page);
		data.put("client_custom_field_1", "");
		data.put("client_custom_field_2", "");
		data.put("client_custom_field_3", "");
		data.put("client_custom_field_4", "");
		data.put("client_custom_field_5", "");
		data.put("client_custom_field_6", "");
		if (screenValue != null  && screenValue.keySet().size() != 0) {
			data.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.BUS_SALE_CLIENT_PAGE, data, new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity res) {
						endDialog(false);
						endDialog(true);
						int status = res.getStatus();
						if (status != 0) {
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> info = JsonUtil
									.parseJsonFinal(res.getContentAsString(), mContext);
							if ("0".equals(""
									+ info.get("status"))) {
								HashMap<String, Object> dataInfo = (HashMap<String, Object>) info
										.get("data");
								dataList.clear();
								// Kept so onItemClick can look up client_id and genre by position.
								clientPage = (ArrayList<HashMap<String, Object>>) dataInfo
										.get("clientPage");
								dataList.addAll(clientPage);
								// adapter1 is the adapter initData binds for type 2.
								if (adapter != null)
									adapter1.notifyDataSetChanged();
							} else {
								String errMsg = (String) info
										.get("msg");
								ToastHelper.show(mContext, errMsg);
							}
						}
					}

					@Override
					public boolean stop(int tag) {
						baseHandler.sendEmptyMessage(tag);
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Opens the popup that switches between self-reported and flow data.
			case R.id.btn_ok:
				show_pop();
				break;
			case R.id.search_btn_client:
				//搜索
				if ("搜索".equals(searchBtnClient.getText())) {
					// search_text is captured here and sent by every later request until the clear
					// button resets it.
					search_text = searchContentIndex.getText().toString();
					btnClear.setVisibility(View.VISIBLE);
					if (type == 0) {
						showDialog(true, "");
						getSaleGoodsKpiList();
					} else if (type == 1) {
						showDialog(true, "");
						getSalesRoleKpiList();
						tvShowGoodsName.setVisibility(View.VISIBLE);
					} else if (type == 2) {
						showDialog(true, "");
						getSalesClientPageKpiList();
						tvShowGoodsName.setVisibility(View.VISIBLE);
					}
				}
				//筛选
				if ("筛选".equals(searchBtnClient.getText())) {
					// The last argument depends on the screen permission: false when it is
					// granted, true otherwise.
					if (CtHelpApplication.getInstance().getAccountAssignment(
							"screen")) {
						StartActivityManager.startSalesIndexScreenActivity(mActivity, "1",
								cls, type + "", targetRoleId, nameSpec, year, month, level,
								postionMap, false);
					} else {
						StartActivityManager.startSalesIndexScreenActivity(mActivity, "1",
								cls, type + "", targetRoleId, nameSpec, year, month, level,
								postionMap, true);
					}
				}
				break;
			case R.id.btn_clear:
				// Clearing resets search_text and puts the button back in filter mode, then
				// reloads the list for the current type without the text filter.
				searchContentIndex
						.setText("");
				search_text = "";
				btnClear.setVisibility(View.GONE);
				searchBtnClient.setText("筛选");
				searchContentIndex
						.clearFocus();
				if (type == 0) {
					showDialog(true, "");
					getSaleGoodsKpiList();
				} else if (type == 1) {
					showDialog(true, "");
					getSalesRoleKpiList();
				} else if (type == 2) {
					showDialog(true, "");
					getSalesClientPageKpiList();
					tvShowGoodsName.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.search_content_index:// 前提是进到关键词搜索界面，而不是点击进入详情页面
				// A tap on the field only switches to search mode; the request waits for the
				// search button.
				searchBtnClient.setText("搜索");
				btnClear.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void show_pop() {
		// Positions 0 and 1 map to source values "1" and "2".
		status_list = new ArrayList<String>();
		status_list.add("自报数据");
		status_list.add("流向数据");

		popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview,
				null);

		// Created as focusable, so the popup takes touches while it is shown.
		popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 点击空白区域，popWindow消失
		popview.findViewById(R.id.ll_1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
		list_top = (ListView) popview.findViewById(R.id.list_top);
		// The option list is fixed at 150dp wide, converted to pixels for the device.
		list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(
				this, 150), LinearLayout.LayoutParams.WRAP_CONTENT));

		adapter_list_top = new ShowListTopPopViewAdapter(status_list, this,
				null);
		list_top.setAdapter(adapter_list_top);
		popWindow.setOutsideTouchable(true);
		// 设置popupwindow背景
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(btnOk);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				adapter_list_top.setSeleted(position);

				if (position == 0) {
					setRight("自报数据", R.drawable.jt_down);
					source = "1";
				} else if (position == 1) {
					setRight("流向数据", R.drawable.jt_down);
					source = "2";
				}
 				// dataList is emptied at once so rows from the old source disappear before the new
 				// response arrives.
 				dataList.clear();
				if (type == 0) {
					showDialog(true, "");
					getSaleGoodsKpiList();
				} else if (type == 1) {
					showDialog(true, "");
					getSalesRoleKpiList();
				} else if (type == 2) {
					showDialog(true, "");
					getSalesClientPageKpiList();
				}
				// Both adapters take source in their constructors, so they are rebuilt with the
				// new value and the list is rebound.
				initData();

				popWindow.dismiss();
			}
		});
	}
	/**
	 * 返回填写数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		if (resultCode == RESULT_OK) {
			// Request code 1113 carries a full filter state: both maps are replaced, the inline
			// bar is refreshed with them, and the list reloads; for type 2 the page resets to "1".
			if (requestCode==1113){
				allData= (HashMap<String, Object>) resultData.getSerializableExtra("all_data");
				screenValue= (HashMap<String, String>) resultData.getSerializableExtra("screenValue");
				screenOutSideView.onRefresh(allData,screenValue);
				//后台刷新接口
				if (type==0){
					showDialog(true, "");
					getSaleGoodsKpiList();//业务-库存
				}else if (type==1){
					showDialog(true, "");
					getSalesRoleKpiList();//获取业务-进销存，人员
				}else if (type==2){
					showDialog(true, "");
					page="1";
					getSalesClientPageKpiList();//获取业务-进销存，商户报量数据
				}
			}else if (requestCode == 12) {
				// Request code 12 returns individual selections; each one overwrites its field, so
				// a missing extra leaves that field null for the next request.
				String content = resultData.getStringExtra("result");
				searchDescindex.setText(content);
				goodsId = resultData.getStringExtra("goods_id");
				nameSpec = resultData.getStringExtra("name_spec");
				year = resultData.getStringExtra("year");
				month = resultData.getStringExtra("month");
				level = resultData.getStringExtra("level");
				targetRoleId = resultData.getStringExtra("targetRoleId");
				packUnit = resultData.getStringExtra("pack_unit");
 				// Stored so the next startSalesIndexScreenActivity call reopens the filter screen
 				// with the last positions picked.
 				postionMap= (HashMap<String, Integer>) resultData.getSerializableExtra("postionMap");

				if (type == 0) {
					showDialog(true, "");
					getSaleGoodsKpiList();
				} else if (type == 1) {
					tvShowGoodsName.setText(nameSpec);
					tvShowGoodsUnit.setText("(单位：" + packUnit + ")");
					showDialog(true, "");
					getSalesRoleKpiList();
				} else if (type == 2) {
					tvShowGoodsName.setText(nameSpec);
					tvShowGoodsUnit.setText("(单位：" + packUnit + ")");
					showDialog(true, "");
					getSalesClientPageKpiList();
				}

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position indexes the row list kept from the last response for the current type.
		if (type == 0) {
			// This local goodsId shadows the field, so the tapped id goes to the next screen
			// without changing this screen's own requests.
			String goodsId = goodslist.get(position).get("goods_id") + "";
			nameSpec = goodslist.get(position).get("name_spec") + "";
			packUnit = goodslist.get(position).get("pack_unit") + "";
			// 普通人员权限跳转的界面
			if (CtHelpApplication.getInstance().getAccountAssignment("screen") == true) {
				StartActivityManager.startBusinessIndexDown(mActivity, cls,
						control,genre, source, targetRoleId, goodsId, 1, nameSpec,
						packUnit);

			} else {
				StartActivityManager.startClientPageIndexDown(mActivity, cls,
						source, targetRoleId, goodsId, jumpDisplay, 2,
						nameSpec, packUnit);
			}

		} else if (type == 1) {
			// This local targetRoleId also shadows its field, but jumpDisplay is stored on the
			// field.
			String targetRoleId = accountRoleList.get(position).get("account_role_id")
					+ "";
			// Parsed from the row's jump_display; for example, "2" opens the client page, and
			// values other than 1 and 2 open nothing.
			jumpDisplay = Integer.parseInt(accountRoleList.get(position).get(
					"jump_display")
					+ "");
			if (jumpDisplay == 1) {
				StartActivityManager.startRoleIndexDown(mActivity, cls, source,
						targetRoleId, goodsId, 1, nameSpec, packUnit);
			} else if (jumpDisplay == 2) {
				StartActivityManager.startClientPageIndexDown(mActivity, cls,
						source, targetRoleId, goodsId, jumpDisplay, 2,
						nameSpec, packUnit);
			}
		} else if (type == 2) {
			// genre is taken from the clicked client and passed to the detail screen; the field
			// keeps this screen's own genre for later requests.
			clientId = clientPage.get(position).get("client_id") + "";
			String genre=clientPage.get(position).get("genre")+"";
			StartActivityManager.startClientPageDetailIndexDown(mActivity, cls,
					clientId, goodsId, nameSpec, packUnit, year, source,genre);
		}
	}

}
