/*
 * Shows sales-indicator lists loaded page by page from the server, in one of four modes picked by
 * the display extra: goods (0), account roles or hospitals (1), clients (2) and investment rows
 * (3). onCreate copies the intent extras into fields, builds the filter-bar configuration in
 * allData and screenValue, and sets the title and its dropdown. getDataList turns those shared
 * fields into request parameters, chooses the endpoint by display, and fills goodsList, which
 * AcTestAdapter renders. Filter results, dropdown picks, searches and pull-to-refresh all reset
 * page to 1 and reload, while onLoadMore appends the next page.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.AcTestAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SalesIndexActivity extends BaseActivity implements
		XListView.IXListViewListener, ScreenOutSideView.ScreenSelected, BaseActivity.OnSelectedListener {
	/**
	 * Summary line under the title: year plus the filter description, or year plus the user's
	 * name, location and role when there is no description.
	 */
	private MarqueeText tvSearchDesc;
	/**
	 * Rows shown by the list. The adapter is built over this list object, and the response
	 * callback only clears it, appends to it and then notifies the adapter.
	 */
	private ArrayList<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
	private TextView tvSearchValue, tvGoodsName, tvGoodsUnit, tvRealname,
			tvRoleDescription, tvRegioned;
	/**
	 * The year and month defaults come from the device clock. Calendar.MONTH starts at 0, so March
	 * gives 2 and is stored as "3". onCreate then replaces year, mClass and goodsId with the
	 * intent extras.
	 */
	private String targetRoleId = "", year = Calendar.getInstance().get(Calendar.YEAR) + "", goodsId = "", desc,
			mClass = "1", month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
	private RadioButton rb_db, rb_people, rb_hospital;
	/**
	 * display selects the list mode, the endpoint and what a row tap opens. With source 1 the
	 * title gets a dropdown; any other source uses amount titles and adds the amount unit to the
	 * summary line.
	 */
	protected int display = 0, source = 1;
	private LinearLayout llItemBg;
	private LinearLayout ll_chun;

	/**
	 * Next page to request. It is raised by one after each successful response and set back to 1
	 * by every reload.
	 */
	private int page = 1;
	/**
	 * "1" or "2". With "2" the titles gain the 外控 prefix, and the header row opens a different
	 * report screen.
	 */
	private String mControl = "1";
	private HashMap<String, Integer> postionMap = new LinkedHashMap<String, Integer>();
	/**
	 * Filter values exchanged with the time-select screen (result code 210) and handed on to every
	 * drill-down screen.
	 */
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();
	private HashMap<String, HashMap<String, Object>> dataListMap = new HashMap<String, HashMap<String, Object>>();
	/**
	 * Extra filters sent with every request. They are filled from searchdata only when display is
	 * not 0. amountConversion only changes the unit shown in the summary line, because getDataList
	 * always sends "1".
	 */
	private String level = "", isMain = "", isHealthcare = "", amountConversion = "1", gener = "", investmentId = "";
	private View screenView;
	private XListView listViewGoods;
	private ScreenOutSideView screenOutSideView;
	private LinearLayout ll_screen_view;
	private EditText edContent;
	private TextView btnOk;
	private ImageView btnClear;
	private AcTestAdapter adapter;
	private ListView list_top;
	private View popview;
	private PopupWindow popWindow;
	private ShowListTopPopViewAdapter adapter_list_top;
	private ArrayList<String> top_list = new ArrayList<String>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	/**
	 * allData holds the filter-bar configuration (screenList, functionMap and the other lists).
	 * screenValue holds the chosen filter values, which getDataList merges over its own
	 * parameters.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	/**
	 * Flags that tell the filter UI which controls to offer. Each init method and onScreenInside
	 * clears the map and refills it.
	 */
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	/**
	 * In display 1, true switches the request to the client-list endpoint and tells the adapter to
	 * show hospital rows. Row taps then open the report detail instead of drilling into a role.
	 */
	private boolean isChunHospital = false;
	
	/**
	 * Values from the time-select result, sent as client_custom_field_1 to client_custom_field_6.
	 * Each one resets to "" when the result leaves it out.
	 */
	private String custom_field_1 = "",custom_field_2 = "",custom_field_3 = "",custom_field_4 = "",custom_field_5 = "",custom_field_6 = "";
	private int scene = 1 ;
	private String search_text = "";
	/**
	 * Indicator type: "1" for purchase, "2" for pure sales. With "2" the request adds dot|month,
	 * the filter offers a finish rate, and display 1 reads the statement flags.
	 */
	private String type = "1";
	private String search_type = "1"; //销售指标显示医院进货，人、代表、医院切换
	/**
	 * Sent only when mClass is "1". The dropdown sets it to "1" at position 0 and "6" at position
	 * 1.
	 */
	private String client_type = "1"; //1药店终端 ,6为连锁
	/**
	 * Index into top_list for the current title. Starts from the position extra and is updated by
	 * dropdown picks.
	 */
	private int postion1 = 0 ;
	/**
	 * Reads every setting from the intent, configures the filter bar and title, then starts the
	 * first load. initView must run before tvSearchDesc is used, and the filter data must exist
	 * before screenOutSideView.putData is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sales_index);
		// Read first, because the choice of screen-data initialiser below depends on it.
		display = getIntent().getIntExtra("display", 0);
		String str = getIntent().getStringExtra("type");
		if(!Tools.isNull(str)){
			type = str;
		}
		postion1 = getIntent().getIntExtra("position",0);
		source = getIntent().getIntExtra("source", 1);
		scene =  getIntent().getIntExtra("scene", 1);
		targetRoleId = getIntent().getStringExtra("target_role_id");
		
		investmentId = ""+getIntent().getStringExtra("investment_id");
		if("".equals(investmentId)){
		}
		// The caller's filter values are merged in. target_role_id is written into the incoming
		// map so this screen's role wins. search_text is set to "" before the merge, so an
		// incoming search_text still overrides it.
		HashMap<String, String> temp = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if(temp != null && temp.size() != 0){
			screenValue.put("search_text", "");
			temp.put("target_role_id", targetRoleId);
			screenValue.putAll(temp);
		}

		goodsId = getIntent().getStringExtra("goods_id");
		year = getIntent().getStringExtra("year");
		mClass = getIntent().getStringExtra("class");
		mControl = getIntent().getStringExtra("control");
		desc = getIntent().getStringExtra("screenDesc");
		amountConversion = getIntent().getStringExtra("amountConversion");
		searchdata = (HashMap<String, String>) getIntent().getSerializableExtra("searchdata");
		positionMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("positionMap");
		dataListMap = (HashMap<String, HashMap<String, Object>>) getIntent().getSerializableExtra("dataListMap");
		// Missing maps are replaced with empty ones, because later code calls put and get on them
		// without null checks.
		if (searchdata == null)
			searchdata = new HashMap<String, String>();
		if (positionMap == null)
			positionMap = new HashMap<String, Integer>();
		if (dataListMap == null)
			dataListMap = new HashMap<String, HashMap<String, Object>>();
		// At this point client_type still holds its default "1", since it is set from postion1
		// only further down. Display values outside 0–3 leave allData without screenList or
		// functionMap.
		if (display == 0) {
			initScreenData();
		} else if (display == 1) {
			initScreenData1();
		} else if (display == 2) {
			initScreenData1();
		} else if (display == 3) {
			initScreenData2();
		}

		// The filter bar is built from allData and screenValue as prepared above. Its selections
		// come back through onScreenSelected, and its inside button calls onScreenInside.
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		// Only source 1 with mClass "2", or mClass "1" under control "1" with neither switch open,
		// gets a two-entry top_list, a tappable title and a visible arrow. top_list.get(postion1)
		// needs postion1 to be 0 or 1.
		if (source == 1) {
			if ("1".equals(mControl)) {
				if ("2".equals(mClass)) {
					if (ScreenUtils.isCompanyCode("is_yiling")) {
						top_list.add("医院进货分值");
						top_list.add("医院纯销分值");
					} else {
						top_list.add("医院进货指标");
						top_list.add("医院纯销指标");
					}
					setTitle(top_list.get(postion1));
					setOnSelectedListerner(this);
					findViewById(R.id.img_xl).setVisibility(View.VISIBLE);
					findViewById(R.id.img_xl).setOnClickListener(this);
					findViewById(R.id.title).setOnClickListener(this);
				}
				if ("1".equals(mClass)) {
					setTitle("药店数量指标");

					// When either switch is open, the title stays fixed, no dropdown is built and
					// client_type stays "1".
					if (ScreenUtils.isOpen("38") || ScreenUtils.isOpen("12")) {

					} else {
						// Position 0 means the store list ("1"); any other position means the
						// chain list ("6").
						if(postion1 == 0){
							client_type = "1";
						}else{
							client_type = "6";
						}
						
						top_list.add("药店数量指标");
						top_list.add("连锁数量指标");
						setTitle(top_list.get(postion1));
						setOnSelectedListerner(this);
						findViewById(R.id.img_xl).setVisibility(View.VISIBLE);
						findViewById(R.id.img_xl).setOnClickListener(this);
						findViewById(R.id.title).setOnClickListener(this);
					}

				}
			}
			if ("2".equals(mControl)) {
				if ("2".equals(mClass)) {
					if (ScreenUtils.isCompanyCode("is_yiling")) {
						top_list.add("医院进货分值");
						top_list.add("医院纯销分值");
					} else {
						top_list.add("医院进货指标");
						top_list.add("医院纯销指标");
					}
					setTitle(top_list.get(postion1));
					setOnSelectedListerner(this);
					findViewById(R.id.img_xl).setVisibility(View.VISIBLE);
					findViewById(R.id.img_xl).setOnClickListener(this);
					findViewById(R.id.title).setOnClickListener(this);
				}
				if ("1".equals(mClass)) {
					setTitle("外控药店数量指标");
				}
			}
		} else {
			if ("1".equals(mControl)) {
				if ("2".equals(mClass)) {
					if (ScreenUtils.isCompanyCode("is_yiling")) {
						setTitle("医院金额分值");
					} else {
						setTitle("医院金额指标");
					}
				} else {
					setTitle("药店金额指标");
				}
			}
			if ("2".equals(mControl)) {
				if ("2".equals(mClass)) {
					if (ScreenUtils.isCompanyCode("is_yiling")) {
						setTitle("外控医院金额分值");
					} else {
						setTitle("外控医院金额指标");
					}

				} else {
					setTitle("外控药店金额指标");
				}
			}
		}
		// The right-hand title button is shown only in display mode 3.
		if (3 == display) {
			setRight("切换显示");
		} else {
			hideRight();
		}
		initView();
		// For example, desc "X" with source 2 and amountConversion "2" reads as
		// "<year>年/X/金额单位：万元". Without a desc, the logged-in user's name, location and role take
		// its place.
		if (!Tools.isNull(desc)) {
			if (source == 2) {
				tvSearchDesc.setText(year + "年/" + desc + "/金额单位："
						+ ("1".equals(amountConversion) ? "元" : "万元"));
			} else {
				tvSearchDesc.setText(year + "年/" + desc);
			}
		} else {
			if (source == 2) {
				tvSearchDesc.setText(year
						+ "年/"
						+ CtHelpApplication.getInstance().getUserInfo()
								.getRealname()
						+ " "
						+ CtHelpApplication.getInstance().getUserInfo()
								.getLocation_pc()
						+ " "
						+ CtHelpApplication.getInstance().getUserInfo()
								.getRole_description() + "/金额单位："
						+ ("1".equals(amountConversion) ? "元" : "万元"));
			} else {
				tvSearchDesc.setText(year
						+ "年/"
						+ CtHelpApplication.getInstance().getUserInfo()
								.getRealname()
						+ " "
						+ CtHelpApplication.getInstance().getUserInfo()
								.getLocation_pc()
						+ " "
						+ CtHelpApplication.getInstance().getUserInfo()
								.getRole_description());
			}
		}

		showDialog(true, "加载中");
		getDataList();

	}

	/**
	 * Filter-bar setup for display 0. For chains (mClass "1" with client_type "6") it offers the
	 * client-type filter instead of the level filter. The key "contorl" is read by the filter view
	 * under that spelling.
	 */
	public void initScreenData() {
		functionMap.clear();
		if("1".equals(mClass) && "6".equals(client_type)){
			functionMap.put("isClientTypeSix", true);
		}else{
			functionMap.put("isLevel", true);
		}
		functionMap.put("isNeedTime", true);
		functionMap.put("isAmountConversion", true);
		screenList.put("isAll", true);
		screenList.put("class", mClass + "");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);

	}

	/**
	 * Filter-bar setup for displays 1 and 2. Type "2" offers a finish-rate control instead of
	 * amount conversion, and the goods flags are passed to the filter view as they are.
	 */
	public void initScreenData1() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedTime", true);
		if("2".equals(type)){
			functionMap.put("isFinishRate", true);
		}else{
			functionMap.put("isAmountConversion", true);
		}
		screenList.put("isAll", true);
		screenList.put("class", mClass + "");
		screenList.put("contorl", "1");
		screenList.put("isNeedGoodsSigle", false);
		screenList.put("isNeedGoodsNoAll", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);

	}

	/**
	 * Same as initScreenData1 except that amount conversion is always offered, whatever the type.
	 */
	public void initScreenData2() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isAmountConversion", true);
		screenList.put("isAll", true);
		screenList.put("class", mClass + "");
		screenList.put("contorl", "1");
		screenList.put("isNeedGoodsSigle", false);
		screenList.put("isNeedGoodsNoAll", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	/**
	 * Called by the filter bar after a pick. Its maps are adopted as they are, goodsId follows any
	 * dot|goods_id choice, and the list reloads from page 1 with replace semantics.
	 */
	@Override
	public void onScreenSelected(HashMap<String, Object> alldata,
			HashMap<String, String> screenvalue) {
		allData = alldata;
		screenValue = screenvalue;
		if (screenValue.containsKey("dot|goods_id")) {
			goodsId = screenValue.get("dot|goods_id");
		}
		page = 1;
		isloadmore = false;
		getDataList();
	}

	/**
	 * Builds the full filter configuration and opens the filter screen. The 1113 branch of
	 * onActivityResult reads back all_data and screenValue.
	 */
	@Override
	public void onScreenInside() {

		functionMap.clear();
		if (display == 0) {
			functionMap.put("isNeedRole", true);
			functionMap.put("isAmountConversion", true);
		} else {
			functionMap.put("isNeedGoods", true);
		}
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isHealthcare", true);
		functionMap.put("isBrand", true);
		// For source 1 hospital indicators the finish rate replaces amount conversion. Display 0
		// has already added amount conversion above, so it keeps both.
		if (source == 1 && "2".equals(mClass)) {
			functionMap.put("isFinishRate", true);
		} else {
			functionMap.put("isAmountConversion", true);
		}
		if ("1".equals(mControl)) {
			functionMap.put("isMain", true);
		}
		// When either switch is open the level filter is always used. Otherwise chains get the
		// client-type filter, as in initScreenData.
		if (ScreenUtils.isOpen("38") || ScreenUtils.isOpen("12")) {
			functionMap.put("isLevel", true);
		}else{
			if("1".equals(mClass) && "6".equals(client_type)){
				functionMap.put("isClientTypeSix", true);
			}else{
				functionMap.put("isLevel", true);
			}
		}
		functionMap.put("isClientGenre", true);
		functionMap.put("client_custom_field", true);
		// These sub-maps are fields, so their entries stay across calls and are only overwritten
		// key by key.
		RoleList.put("class", mClass + "");
		RoleList.put("control", "" + mControl);

		OtherList.put("class", mClass + "");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		GoodsList.put("isNeedGoodsSigle", false);
		GoodsList.put("class", mClass + "");
		GoodsList.put("isNeedGoodsNoAll", true);

		TimeList.put("isAll", true);
		allData.put("TimeList", TimeList);
		allData.put("RoleList", RoleList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData,
				screenValue);
	}

	/**
	 * Binds views and listeners and builds a new adapter for the current display. show_pop calls
	 * it again after changing display, so everything here must tolerate running twice.
	 */
	private void initView() {
		tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		tvGoodsUnit = (TextView) findViewById(R.id.tv_goods_unit);
		tvSearchDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
		llItemBg = (LinearLayout) findViewById(R.id.ll_item_bg);
		llItemBg.setOnClickListener(this);
		tvRealname = (TextView) findViewById(R.id.tv_name);
		tvRoleDescription = (TextView) findViewById(R.id.tv_role_description);
		tvRegioned = (TextView) findViewById(R.id.tv_region_named);
		tvSearchValue = (TextView) findViewById(R.id.search_btn_client);
		tvSearchValue.setOnClickListener(this);
		
		ll_chun = (LinearLayout)findViewById(R.id.ll_chun);
		rb_people = (RadioButton)findViewById(R.id.tv_people);
		rb_db = (RadioButton)findViewById(R.id.tv_db);
		rb_hospital = (RadioButton)findViewById(R.id.tv_hospital);
		
		rb_people.setOnClickListener(this);
		rb_db.setOnClickListener(this);
		rb_hospital.setOnClickListener(this);
		
		edContent = (EditText) findViewById(R.id.search_content_index);
	
		btnOk = (TextView) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		btnClear = (ImageView) findViewById(R.id.btn_clear);
		btnClear.setOnClickListener(this);
		// A View keeps only one click listener, so this one replaces the activity listener set on
		// the line above.
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty field, the button only goes back to filter mode. Otherwise the
				// search is cleared and onRefresh reloads, which also clears every filter
				// selection.
				if ("".equals(""+edContent.getText())) {
					btnClear.setVisibility(View.GONE);
					tvSearchValue.setText("筛选");
				} else {
					edContent.setText("");
					search_text = "";
					btnClear.setVisibility(View.GONE);
					tvSearchValue.setText("筛选");
					showDialog(false, "");
					onRefresh();
				}
				edContent.clearFocus();// 输入框失去焦点,键盘隐藏
			}
		});
		edContent.setOnClickListener(this);
		// Focusing the field switches the button into search mode. onClick checks for the 搜索 text
		// to decide whether to search.
		edContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvSearchValue.setText("搜索");
					btnClear.setVisibility(View.VISIBLE);
				}
			}
		});
		// Enter runs the search but keeps the filters. Returning false lets the key event carry on
		// to the default handling.
		edContent.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					search_text = edContent.getText().toString();
					page = 1;
					isloadmore = false;
					getDataList();
				}
				return false;
			}
		});

		listViewGoods = (XListView) findViewById(R.id.listview_index);
		listViewGoods.setXListViewListener(this);
		// A row tap drills down according to display, passing on the current year, goods, filters
		// and maps. search_text is blanked in screenValue first so the next screen does not
		// inherit the search.
		adapter = new AcTestAdapter(mActivity, goodsList, display, source,
				mControl, new AcTestAdapter.ItemOnClick() {

					@Override
					public void onViewClick(int postion, String goods_id,
							String client_id) {
						if (screenValue != null) {
							screenValue.put("search_text", "");
						}
						if (display == 0) {
							goodsId = "" + goodsList.get(postion).get("goods_id");
							// Both branches pass the jump_display value as the next display.
							// parseInt throws if it is not a whole number.
							if ("1".equals("" + goodsList.get(postion).get("jump_display"))) {
								StartActivityManager.startSalesIndexActivity1(mActivity,mClass, mControl, targetRoleId, year, goodsId, 1,source, goods_id, amountConversion,searchdata, positionMap, dataListMap, scene,screenValue,type,postion1);
							} else {
								StartActivityManager.startSalesIndexActivity1(mActivity,mClass, mControl, targetRoleId, year, goodsId,
										Integer.parseInt("" + goodsList.get(postion).get("jump_display")),source, goods_id, amountConversion,searchdata, positionMap, dataListMap, scene,screenValue,type,postion1);
							}
						} else if (display == 1) {
							if(isChunHospital){
								StartActivityManager.startReportDetailActivity2(mActivity, targetRoleId, mClass, goodsId, year, 2, mControl, goodsList.get(postion).get("client_id") + "", source, amountConversion, 0, screenValue, false, false,type,client_type);
							}else{
								StartActivityManager.startSalesIndexActivity1(mActivity,mClass, mControl, goodsList.get(postion)
									.get("account_role_id") + "", year, goodsId, Integer.parseInt("" + goodsList.get(postion).get("jump_display")),source, goods_id, amountConversion,searchdata, positionMap, dataListMap, scene,screenValue,type,postion1);
							}
						} else if (display == 2) {
							StartActivityManager.startReportDetailActivity2(mActivity, targetRoleId, mClass, goodsId, year, 2, mControl, goodsList.get(postion).get("client_id") + "", source, amountConversion, 0, screenValue, false, false,type,client_type);

						} else if (display == 3) {
							// Investment rows open a different screen and pass the client_id that
							// the adapter reports for the row.
							StartActivityManager.startSalesIndex1Activity1(mActivity,mClass, mControl, targetRoleId, year, goodsId, 2, source, goods_id,amountConversion, searchdata, positionMap, dataListMap, scene, client_id, screenValue);
						}

					}
				});
		listViewGoods.setAdapter(adapter);

		// The header row, which opens the summary report, appears only for displays 1–3.
		if (display == 1 || display == 2 || display == 3) {
			llItemBg.setVisibility(View.VISIBLE);
		}

		// Display 1 is loaded as one unpaged list (its response branch replaces goodsList each
		// time), so pull-to-refresh and load-more are off for it.
		if (display == 0 || display == 2 || display == 3) {
			listViewGoods.setPullRefreshEnable(true);
			listViewGoods.setPullLoadEnable(true);
		} else {
			listViewGoods.setPullRefreshEnable(false);
			listViewGoods.setPullLoadEnable(false);
		}

	}

	/**
	 * Handles results from the filter screen (1113) and from the time-select screen (210). Other
	 * codes, and results that are not RESULT_OK, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1113) {
				// The filter screen returns the full configuration. The bar is redrawn from it,
				// and the list reloads from page 1 while the current search text is kept.
				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
				screenOutSideView.onRefresh(allData, screenValue);
				if (screenValue.containsKey("dot|goods_id")) {
					goodsId = screenValue.get("dot|goods_id");
				}
				page = 1;
				isloadmore = false;
				getDataList();
			} else if (requestCode == 210) {
				// Time-select result. The role comes from it only in display 0; goods and the
				// level, genre, main and healthcare filters only in the other displays.
				searchdata = (HashMap<String, String>) data.getSerializableExtra("screen_value");
				positionMap = (HashMap<String, Integer>) data.getSerializableExtra("positionMap");
				dataListMap = (HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("dataListMap");
				if (display == 0&& !Tools.isNull(searchdata.get("account_role_id"))) {
					targetRoleId = searchdata.get("account_role_id");
				}
				if (display != 0) {
					if (!Tools.isNull(searchdata.get("goods_id"))) {
						goodsId = searchdata.get("goods_id");
					}
					level = searchdata.get("level_ji");
					gener = searchdata.get("genre");
					isMain = searchdata.get("is_main");
					isHealthcare = searchdata.get("is_healthcare");
				}

				// A missing year falls back to the current year, and a missing amount unit falls
				// back to "1" (yuan).
				year = Tools.isNull(searchdata.get("year")) ? (Calendar.getInstance().get(Calendar.YEAR) + "") : searchdata.get("year");
				desc = data.getStringExtra("result");
				amountConversion = Tools.isNull(searchdata.get("amount_conversion")) ? "1": searchdata.get("amount_conversion");
				tvSearchDesc.setText(desc);
				tvSearchDesc.setVisibility(View.VISIBLE);
				if( !Tools.isNull(searchdata.get("custom_field_1")) ){
					custom_field_1 = searchdata.get("custom_field_1");
				}else{
					custom_field_1 = "";
				}
				if( !Tools.isNull(searchdata.get("custom_field_2")) ){
					custom_field_2 = searchdata.get("custom_field_2");
				}else{
					custom_field_2 = "";
				}
				if( !Tools.isNull(searchdata.get("custom_field_3")) ){
					custom_field_3 = searchdata.get("custom_field_3");
				}else{
					custom_field_3 = "";
				}
				if( !Tools.isNull(searchdata.get("custom_field_4")) ){
					custom_field_4 = searchdata.get("custom_field_4");
				}else{
					custom_field_4 = "";
				}
				if( !Tools.isNull(searchdata.get("custom_field_5")) ){
					custom_field_5 = searchdata.get("custom_field_5");
				}else{
					custom_field_5 = "";
				}
				if( !Tools.isNull(searchdata.get("custom_field_6")) ){
					custom_field_6 = searchdata.get("custom_field_6");
				}else{
					custom_field_6 = "";
				}
				
				// onRefresh also clears search_text, allData and screenValue, so applying this
				// result resets the filter bar's own selections.
				showDialog(false, "");
				onRefresh();
			}
		}
	}

	/**
	 * Popup under the OK button that switches the list between all persons (display 3) and all
	 * terminals (display 2).
	 */
	private void show_pop() {

		ArrayList<String> list_index = new ArrayList<String>();
		list_index.add("显示所有个人");
		list_index.add("显示所有终端");
		popview = LayoutInflater.from(this).inflate(R.layout.show_top_popview,
				null);
		popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.ll_1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popWindow.dismiss();
					}
				});
		list_top = (ListView) popview.findViewById(R.id.list_top);
		list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(this, 150), LinearLayout.LayoutParams.WRAP_CONTENT));
		adapter_list_top = new ShowListTopPopViewAdapter(list_index, this, null);
		list_top.setAdapter(adapter_list_top);
		popWindow.setOutsideTouchable(true);
		// A background drawable is set along with outside touch so that a tap outside the popup
		// closes it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(btnOk);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// The list is emptied and page reset before loading in the new mode. initView then
				// rebuilds the adapter and the pull settings for the new display.
				adapter_list_top.setSeleted(postion);
				if (postion == 0) {
					display = 3;
				} else if (postion == 1) {
					display = 2;
				}
				goodsList.clear();
				page = 1;
				showDialog(true, "");
				getDataList();
				initView();
				popWindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			show_pop();
			break;
		case R.id.title:
		// The dropdown is only offered for source 1. BaseActivity reports the pick through
		// setOnSelectedListerner.
		case R.id.img_xl:
			if(source == 1){
				show_pop1(top_list,postion1,false);
			}
			break;
		case R.id.ll_item_bg:
			// The header row opens the summary report for the current role, goods and year. For
			// control "2", an investment id switches the report to mode 3 with that id.
			if ("1".equals(mControl)) {
				StartActivityManager.startReportDetailActivity2(mActivity, targetRoleId, mClass, goodsId, year, 1, mControl, "", source, amountConversion, 0, screenValue, false, false,type,client_type);
			} else {
				if (Tools.isNull(investmentId)) {
					StartActivityManager.startReportDetail1Activity(mActivity, targetRoleId, mClass, goodsId, year, 1, mControl, "", source, amountConversion, 0, "", type);
				} else {
					StartActivityManager.startReportDetail1Activity(mActivity,targetRoleId, mClass, goodsId, year, 3, mControl,investmentId, source, amountConversion, 0, "2", type);
				}
			}
			break;

		case R.id.search_btn_client:
			// The button text sets the mode. Only one of the two branches runs, because the search
			// branch does not change the text.
			if ("搜索".equals(tvSearchValue.getText())) {
				search_text = edContent.getText().toString();
				btnClear.setVisibility(View.VISIBLE);
				showDialog(false, "");
				page = 1;
				isloadmore = false;
				getDataList();
			}
			if ("筛选".equals(tvSearchValue.getText())) {
			// This local map hides the field of the same name, so the filter bar's configuration
			// is left untouched.
			HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
			if (display == 0) {
				functionMap.put("isNeedTime", true);
				functionMap.put("isNeedYear", true);
				functionMap.put("isNeedArea", true);
				functionMap.put("isNeedCallObject", true);
			} else if (display == 1) {
				functionMap.put("isNeedTime", true);
				functionMap.put("isNeedYear", true);
				functionMap.put("isNeedGoods", true);
				functionMap.put("isNeedCallObject", true);
				functionMap.put("isNeedLevel", true);
				if("1".equals(mControl)){
					functionMap.put("isNeedKeyHospital", true);
				}else{
					functionMap.put("isNeedKeyHospital", false);
				}
				functionMap.put("isNeedGener", true);
			} else if (display == 2) {
				functionMap.put("isNeedGener", true);
				functionMap.put("isNeedTime", true);
				functionMap.put("isNeedYear", true);
				functionMap.put("isNeedGoods", true);
				functionMap.put("isNeedLevel", true);
				functionMap.put("isNeedCallObject", true);
				if("1".equals(mControl)){
					functionMap.put("isNeedKeyHospital", true);
				}else{
					functionMap.put("isNeedKeyHospital", false);
				}
			} else if (display == 3) {
				functionMap.put("isNeedTime", true);
				functionMap.put("isNeedYear", true);
				functionMap.put("isNeedGoods", true);
				functionMap.put("isNeedCallObject", true);
				functionMap.put("isNeedLevel", true);
				if("1".equals(mControl)){
					functionMap.put("isNeedKeyHospital", true);
				}else{
					functionMap.put("isNeedKeyHospital", false);
				}
			}
			if(source == 2){
				functionMap.put("isNeedIndexUnit", true);
			}
				
			// The current goods, class and control are stored into searchdata so the time-select
			// screen starts from them. Its answer returns under code 210.
			searchdata.put("goods_id", goodsId);
			searchdata.put("class", mClass);
			searchdata.put("control", mControl);
			positionMap.put("currentSelected", 3);
			StartActivityManager.startExamRecordSelectTimeActivity(mActivity,
					searchdata, positionMap, functionMap, dataListMap);
			}
			break;
		// Radio buttons for pure-sales data: persons sends search_type "1", representatives "2".
		// The hospital button also sends "2" and switches display 1 to the client-list endpoint.
		case R.id.tv_people:
			isChunHospital = false;
			search_type = "1";
			getDataList();
			break;
		case R.id.tv_db:
			isChunHospital = false;
			search_type = "2";
			getDataList();
			break;
		case R.id.tv_hospital:
			isChunHospital = true;
			search_type = "2";
			getDataList();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request from the shared fields and posts it. The callback replaces or extends
	 * goodsList and updates the header, the empty view and the pagination state.
	 */
	public void getDataList() {

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("page", page + "");
		data.put("scene", scene + "");
		data.put("class", mClass);
		data.put("search_type", search_type);
		data.put("control", mControl);
		data.put("target_role_id", targetRoleId);
		data.put("investment_id", investmentId);
		data.put("year", year);
		data.put("genre", gener);
		data.put("level", level);
		data.put("is_healthcare", isHealthcare);
		data.put("is_main", isMain);
		// client_type is sent only for pharmacy indicators (mClass "1").
		if("1".equals(mClass)){
			data.put("client_type", client_type);
		}
		data.put("dot|goods_id", goodsId);
		data.put("search_text", search_text);
		data.put("amount_conversion", "1"); // 1元转换成为2万元
		
		data.put("client_custom_field_1", custom_field_1);
		data.put("client_custom_field_2", custom_field_2);
		data.put("client_custom_field_3", custom_field_3);
		data.put("client_custom_field_4", custom_field_4);
		data.put("client_custom_field_5", custom_field_5);
		data.put("client_custom_field_6", custom_field_6);
		
		data.put("type", type);////////////////////////////////////////////////////////////////////////指标类型
		// Only pure-sales indicators are filtered by month.
		if("2".equals(type)){
			data.put("dot|month", month);
		}
		
		String url = P2PSURL.KPI_UNION_GOODS_PAGE;
		// Each display maps to its own endpoint. An unknown display is forced back to 0 so that
		// the response branch matches the URL.
		switch (display) {
		case 0:
			url = P2PSURL.KPI_UNION_GOODS_PAGE;
			break;
		case 1:
			if(isChunHospital){
				url = P2PSURL.KPI_UNION_CLIENT_LIST;
				if (adapter != null) {
					adapter.setHospital(isChunHospital);
				}
			}else{
				url = P2PSURL.KPI_UNION_ROLE_LIST;
				if (adapter != null) {
					adapter.setHospital(isChunHospital);
				}
			}
			break;
		case 2:
			url = P2PSURL.KPI_UNION_CLIENT_PAGE;
			break;
		case 3:
			url = P2PSURL.KPI_UNION_INVESTMENT_PAGE;
			break;
		default:
			display = 0;
			url = P2PSURL.KPI_UNION_GOODS_PAGE;
			break;
		}

		// screenValue goes in last, so any key it holds (year, dot|goods_id, amount_conversion and
		// so on) overrides the values above. Its year is also stored in the field for the summary
		// and for drill-downs.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			data.putAll(screenValue);
			if (screenValue.containsKey("year")
					&& !Tools.isNull(screenValue.get("year"))) {
				year = screenValue.get("year");
			}
		}

		FastHttp.ajax(url, data, new AjaxCallBack() {
			private ArrayList<HashMap<String, Object>> goodsRow;
			private HashMap<String, Object> targetRoleRow;

			@Override
			public void callBack(ResponseEntity r) {
				// Dialogs and the pull indicators are stopped before the status check, so they
				// also close when the request fails.
				endDialog(true);
				endDialog(false);
				loaddone();
				if (r.getStatus() == 0) {

					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);

					if ("0".equals("" + map.get("status"))) {
						
						HashMap<String, Object> datasAll = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> datas = null;
						String pageCount = "";
						String tmp = "";
						switch (display) {
						// Paging example with pageCount 3: pages 1 and 2 append and keep load-more
						// on, page 3 appends and turns it off, and a later page adds nothing. With
						// pageCount 0, page 1 takes no rows.
						case 0:
							if (!isloadmore) {
								goodsList.clear();
							}
							pageCount = datasAll.get("pageCount") + "";
							if (page <= Integer.parseInt(pageCount)) {
								datas = (ArrayList<HashMap<String, Object>>) datasAll.get("goodsPage");
								if (page == Integer.parseInt(pageCount)) {
									listViewGoods.setPullLoadEnable(false);
								}
							} else {
								listViewGoods.setPullLoadEnable(false);
							}
							break;
						case 1:
							goodsList.clear();
							if(isChunHospital){
								goodsRow = (ArrayList<HashMap<String, Object>>) datasAll.get("goodsList");
								datas = (ArrayList<HashMap<String, Object>>) datasAll.get("clientList");
								// Goods header: one product gives "A(盒)". Three products give
								// "共3个产品A(盒)、B(盒)、C(盒)", with 、 between items and none after the
								// last.
								tmp = goodsRow.size() == 1 ? "": ("共" + goodsRow.size() + "个产品");
								for (int i = 0; i < goodsRow.size(); i++) {
									if (i == goodsRow.size() - 1) {
										tmp += goodsRow.get(i).get("name_spec") + "("+ goodsRow.get(i).get("min_unit") + ")";
									} else {
										tmp += goodsRow.get(i).get("name_spec") + "("+ goodsRow.get(i).get("min_unit") + ")、";
									}
								}
								tvGoodsName.setText(tmp);
							}else{
								goodsRow = (ArrayList<HashMap<String, Object>>) datasAll.get("goodsList");
								datas = (ArrayList<HashMap<String, Object>>) datasAll.get("accountRoleList");
								tmp = goodsRow.size() == 1 ? ""
										: ("共" + goodsRow.size() + "个产品");
								for (int i = 0; i < goodsRow.size(); i++) {
									if (i == goodsRow.size() - 1) {
										tmp += goodsRow.get(i).get("name_spec") + "("
												+ goodsRow.get(i).get("min_unit")
												+ ")";
									} else {
										tmp += goodsRow.get(i).get("name_spec") + "("
												+ goodsRow.get(i).get("min_unit")
												+ ")、";
									}
								}
								tvGoodsName.setText(tmp);
							}
							
							break;
						case 2:
							goodsRow = (ArrayList<HashMap<String, Object>>) datasAll
									.get("goodsList");
							tmp = goodsRow.size() == 1 ? "" : ("共"
									+ goodsRow.size() + "个产品");
							for (int i = 0; i < goodsRow.size(); i++) {
								if (i == goodsRow.size() - 1) {
									tmp += goodsRow.get(i).get("name_spec") + "("
											+ goodsRow.get(i).get("min_unit")
											+ ")";
								} else {
									tmp += goodsRow.get(i).get("name_spec") + "("
											+ goodsRow.get(i).get("min_unit")
											+ ")、";
								}
							}
							tvGoodsName.setText(tmp);
							// Client and investment modes also show the target person's name,
							// region and role in the header row.
							targetRoleRow = (HashMap<String, Object>) datasAll
									.get("targetRoleRow");
							tvRealname.setText("" + targetRoleRow.get("realname"));
							tvRegioned.setText(""+ targetRoleRow.get("region_named"));
							tvRoleDescription.setText(""+ targetRoleRow.get("role_description"));
							if (!isloadmore) {
								goodsList.clear();
							}
							pageCount = datasAll.get("pageCount") + "";
							if (page <= Integer.parseInt(pageCount)) {
								datas = (ArrayList<HashMap<String, Object>>) datasAll.get("clientPage");
								if (page == Integer.parseInt(pageCount)) {
									listViewGoods.setPullLoadEnable(false);
								}
							} else {
								listViewGoods.setPullLoadEnable(false);
							}
							break;
						case 3:
							goodsRow = (ArrayList<HashMap<String, Object>>) datasAll.get("goodsList");
							tmp = goodsRow.size() == 1 ? "" : ("共"
									+ goodsRow.size() + "个产品");
							for (int i = 0; i < goodsRow.size(); i++) {
								if (i == goodsRow.size() - 1) {
									tmp += goodsRow.get(i).get("name_spec") + "("
											+ goodsRow.get(i).get("min_unit") + ")";
								} else {
									tmp += goodsRow.get(i).get("name_spec") + "("
											+ goodsRow.get(i).get("min_unit")+ ")、";
								}
							}
							tvGoodsName.setText(tmp);
							targetRoleRow = (HashMap<String, Object>) datasAll
									.get("targetRoleRow");
							tvRealname.setText("" + targetRoleRow.get("realname"));
							tvRegioned.setText(""+ targetRoleRow.get("region_named"));
							tvRoleDescription.setText(""+ targetRoleRow.get("role_description"));
							if (!isloadmore) {
								goodsList.clear();
							}
							pageCount = datasAll.get("pageCount") + "";
							if (page <= Integer.parseInt(pageCount)) {
								datas = (ArrayList<HashMap<String, Object>>) datasAll.get("investmentPage");
								if (page == Integer.parseInt(pageCount)) {
									listViewGoods.setPullLoadEnable(false);
								}
							} else {
								listViewGoods.setPullLoadEnable(false);
							}
							break;
						default:
							datas = new ArrayList<HashMap<String, Object>>();
							break;
						}
						// datas stays null when the requested page is past pageCount, so nothing
						// is appended.
						if (datas != null) {
							goodsList.addAll(datas);
						}
						if (goodsList.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
							listViewGoods.setVisibility(View.GONE);
						} else {
							no_data.setVisibility(View.GONE);
							listViewGoods.setVisibility(View.VISIBLE);
						}
						// For pure-sales persons lists, the server's statement flags decide which
						// radio buttons appear. The row of buttons is shown only when both the
						// persons and hospital buttons are visible.
						if(display == 1 && "2".equals(type) && !isChunHospital){
							HashMap<String, Object> dataStatement = (HashMap<String, Object>) datasAll.get("statement");
							if("1".equals(dataStatement.get("is_show_account")+"")){
								rb_people.setVisibility(View.VISIBLE);
							}else{
								rb_people.setVisibility(View.GONE);
							}
							
							if("1".equals(dataStatement.get("is_show_represent")+"")){
								rb_db.setVisibility(View.VISIBLE);
							}else{
								rb_db.setVisibility(View.GONE);
							}
							
							if("1".equals(dataStatement.get("is_show_client")+"")){
								rb_hospital.setVisibility(View.VISIBLE);
							}else{
								rb_hospital.setVisibility(View.GONE);
							}
							if(rb_people.getVisibility() == View.VISIBLE && rb_hospital.getVisibility() == View.VISIBLE){
								ll_chun.setVisibility(View.VISIBLE);
							}else{
								ll_chun.setVisibility(View.GONE);
							}
						}else{
							// In hospital mode the buttons stay visible so the user can switch
							// back.
							if(isChunHospital){
								ll_chun.setVisibility(View.VISIBLE);
							}else{
								ll_chun.setVisibility(View.GONE);
							}
						}
						adapter.setType(type);
						adapter.notifyDataSetChanged();
						// Raised only after a successful response, so onLoadMore always asks for
						// the page after the last one loaded.
						page++;
					} else {
						// A server-side error empties the header, shows the empty view and shows
						// the server message as a toast.
						tvGoodsName.setText("");
						no_data.setVisibility(View.VISIBLE);
						listViewGoods.setVisibility(View.GONE);
						ToastHelper.show(mContext, "" + map.get("msg"));
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public boolean stop(int ver) {
				baseHandler.sendEmptyMessage(ver);
				return false;
			}
		});
	}

	@Override
	public void onRefresh() {
		edContent.setText("");
		search_text = "";
		btnClear.setVisibility(View.GONE);
		tvSearchValue.setText("筛选");
		edContent.clearFocus();// 输入框失去焦点,键盘隐藏
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page = 1;
		isloadmore = false;
		getDataList();
	}

	@Override
	public void onLoadMore() {
		isloadmore = true;
		getDataList();
	}

	/**
	 * Ends both pull indicators and stamps the refresh header with the current time as yyyy-MM-dd
	 * HH:mm:ss.
	 */
	public void loaddone() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		listViewGoods.stopRefresh();
		listViewGoods.stopLoadMore();
		listViewGoods.setRefreshTime(df.format(curDate));
	}


	/**
	 * Handles the title dropdown. For hospital indicators (mClass "2") the position selects type
	 * "1" or "2". For pharmacies it selects client_type "1" (stores) or "6" (chains). Positions
	 * other than 0 and 1 only update postion1.
	 */
	@Override
	public void setOnSelectedListerner(int postion) {
		postion1 = postion ;
		if(postion == 0){
			if ("2".equals(mClass)) {
				setTitle(top_list.get(postion));
				showDialog(true, "");
				page = 1;
				isloadmore = false;
				type = "1";
				if (adapter != null) {
					adapter.setType(type);
				}
				// Only position 0 leaves hospital mode; position 1 keeps the current
				// isChunHospital.
				isChunHospital = false;
				// initScreenData1 depends on type, so the filter bar is rebuilt for every display
				// except 0.
				if (display != 0) {
					initScreenData1();
					screenOutSideView.putData(allData, screenValue);
				}
				getDataList();
			} else {
				setTitle(top_list.get(postion));
				showDialog(true, "");
				page = 1;
				isloadmore = false;
				client_type = "1";
				// initScreenData depends on client_type, so the filter bar is rebuilt for display
				// 0.
				if (display == 0) {
					initScreenData();
					screenOutSideView.putData(allData, screenValue);
				}
				getDataList();
			}
		}else if(postion == 1){
			if ("2".equals(mClass)) {
				setTitle(top_list.get(postion));
				showDialog(true, "");
				page = 1;
				isloadmore = false;
				type = "2";
				if (adapter != null) {
					adapter.setType(type);
				}
				if (display != 0) {
					initScreenData1();
					screenOutSideView.putData(allData, screenValue);
				}
				getDataList();
			} else {
				setTitle(top_list.get(postion));
				showDialog(true, "");
				page = 1;
				isloadmore = false;
				client_type = "6";
				if (display == 0) {
					initScreenData();
					screenOutSideView.putData(allData, screenValue);
				}
				getDataList();
			}
		}
		
	}

}
