/*
 * Loads and shows one month of per-role statistics rows, titled 医院数据 when the intent's cls is 2
 * and 药店数据 when it is 1, and lets the user switch the metric (style), month, product, scene and
 * role filter. onCreate runs initView, which reads the intent and wires the radio buttons, grade
 * grids and list adapters, and then getGoodsList, whose callback picks a default product and
 * always calls initData for the first load. Every control ends in initData, which posts year,
 * month, scene, role and sometimes product to a URL chosen by cls and style. It refills the single
 * accountRoleLists instance that WorkDateAdapter, HospitalLevelAdapter and WorkXjHospSizeAdapter
 * all display. For the doctor-count styles 4, 6 and 7, the remembered grade row picks which of two
 * ListViews shows and which nested comparator orders the rows by one numeric column, largest
 * first.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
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
import com.sellevik.commercialtravellerhelp.adapter.GoodsAdapter;
import com.sellevik.commercialtravellerhelp.adapter.HospitalLevelAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeStateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkColorAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkDateAdapter;
import com.sellevik.commercialtravellerhelp.adapter.WorkXjHospSizeAdapter;
import com.sellevik.commercialtravellerhelp.utils.DayUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/*
 * 商务助手 数据图表 工作日 
 */
public class WorkDatActivity extends BaseActivity {
	/**
	 * Three lists show accountRoleLists: listview_index through WorkDateAdapter, listview_work
	 * through HospitalLevelAdapter and listview_xj through WorkXjHospSizeAdapter. Visibility
	 * decides which one the user sees.
	 */
	private ListView listview_index, listview_work, listview_xj;
	/**
	 * Created on first need by initView, initData or onClick, each time over accountRoleLists; the
	 * grade-grid handlers call it without a null check, so one of those paths must have run first.
	 */
	private WorkDateAdapter adapter;
	/**
	 * Row adapter for the 全部 grade row of styles 4, 6 and 7; created in initView for those styles
	 * or by their radio buttons, and used by initData without a null check for those styles.
	 */
	private HospitalLevelAdapter dAdapter;
	private HorizontalScrollView hs_scroll;
	private WorkXjHospSizeAdapter xAdapter;
	/**
	 * Grade grids for styles 4, 6 and 7 in that order. All three render the same ColorList, and
	 * each stores its pick in position, position1 or position2.
	 */
	private WorkColorAdapter adapter3, adapter4, adapter5;
	private LinearLayout ll_doctor_point, ll_doctor_point1 ,ll_doctor_point2,ll_doctor_xj;
	private TextView tv_good_name;
	private GridView gv, gv1, gv2;
	/**
	 * Latest period the next-month arrow may reach. It starts as the device's year and month, with
	 * the 0-based Calendar.MONTH raised by one, and initView replaces it with the stored period
	 * whose class matches cls.
	 */
	private String month, year, nowYear = Calendar.getInstance().get(Calendar.YEAR) + "",
			nowMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
	/**
	 * prev and next values come from the last statement the server returned and drive the month
	 * arrows; max_value is the scale handed to the adapters. scene alternates between "1" and "2"
	 * through img_db and is sent with every request.
	 */
	private String next_year, next_month, prev_month, prev_year, max_value, scene = "1";
	private TextView tv_next_month;
	/**
	 * The one row list every adapter holds. initData refills it with clear and addAll, and the
	 * sorts reorder it in place; assigning a new list to the field would leave the adapters on the
	 * old one.
	 */
	private ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<>();
	/**
	 * Row 0 is a synthetic 全部 entry followed by the application's doctor levels; the list stays
	 * empty when those levels are null.
	 */
	private ArrayList<HashMap<String, Object>> ColorList = new ArrayList<>();
	/**
	 * Bundle passed to the filter screen and replaced by its result, so keys from earlier rounds
	 * carry into the next round.
	 */
	HashMap<String, Object> allData = new HashMap<>();
	HashMap<String, String> screenValue = new HashMap<>();// 筛选框的数据
	HashMap<String, Boolean> functionMap = new HashMap<>();// 要筛选框的条件用

	private String target_role_id;
	/**
	 * style selects the request URL and the list layout, and cls selects the hospital (2) or
	 * pharmacy (1) branches; both default to 1 when the intent lacks them.
	 */
	private int style, cls;
	private ImageView img_jt, img_db;

	/**
	 * Grade row last picked in the style 4, 6 and 7 grids. initData re-applies it after every
	 * reload, so the sort order and visible list survive a month, scene or role change; each
	 * starts at 0, the 全部 row.
	 */
	private int position, position1, position2;
	/**
	 * sYear holds the year label picked in the popup, 年 suffix included, and sMonth the month
	 * label. goods_id is the product sent for styles 4, 6 and 7 and starts as null.
	 */
	private String sMonth = "", sYear = "", goods_id;

	private View view2;
	private PopupWindow pop2;
	/**
	 * Year labels for the popup; showpop matches them against year + "年" to highlight a row.
	 */
	private String[] arr1 = DayUtils.getArrYear();
	private TimeStateAdapter adapter1, adapter2;
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<>();
	/**
	 * Selected product, keyed by goods_id with the product name as value; shared with GoodsAdapter
	 * in the product dialog and read back when the dialog closes.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private LinearLayout ll_time_click, ll_time;
	private TextView tv_time;
	/**
	 * Month labels; index i stands for month i + 1, which showpop relies on in both directions.
	 */
	private String[] arr = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_dat);
		// initView must run first, because it reads the intent's year, month, style and cls that
		// every request sends.
		initView();
		// Opens the base-class dialog variant that initData's callback later closes with
		// endDialog(true).
		showDialog(true, "");
		// No direct initData call here: the goods callback makes the first request on every
		// outcome, so the default goods_id is set before that request when products arrive.
		getGoodsList();
	}

	/**
	 * Sends the current filters and replaces the rows in place. Nothing here cancels an earlier
	 * request, so with overlapping calls the last callback to arrive decides what is shown.
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("target_role_id", target_role_id);
		params.put("year", year);
		params.put("month", month);
		params.put("scene", scene);
		// Stays empty unless cls is 1, or cls is 2 with style 1 to 7.
		String url = "";
		if (cls == 2) {
			switch (style) {
			case 1:
				url = P2PSURL.HOSPITAL_CUSTOMEWE_WORK_DAY;
				break;
			case 2:
				url = P2PSURL.HOSPITAL_CUSTOMEWE_DAILY_AVG;
				break;
			case 3:
				url = P2PSURL.HOSPITAL_CUSTOMEWE_CLIENT;
				break;
			// 处方,非处方
			case 4:
			case 6:
			case 7:
				// The product is sent only for the doctor-count styles, and only when flag "12" is
				// open or the level type is not "34". When flag "25" is open, the next put
				// replaces it with an empty string.
				if (ScreenUtils.isOpen("12") || !ScreenUtils.isLevelType("34")) {
					params.put("goods_id", goods_id);
				}
				if (ScreenUtils.isOpen("25")) {
					params.put("goods_id", "");
				}

				url = P2PSURL.HOSPITAL_CUSTOMEWE_DOCTOR;
				break;
			case 5:
				url = P2PSURL.HOSPITAL_CUSTOMEWE_SLEEP_DOCTOR;
				break;
			}
		} else if (cls == 1) {
			switch (style) {
			case 1:
				// cls 1 always uses the same URL. Style only sets the display parameter, and any
				// style other than 1 or 2 sends no display key.
				params.put("display", "1");

				break;
			case 2:
				params.put("display", "2");
				break;
			}
			url = P2PSURL.OTC_CUSTOMER_WORK;
		}

		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				// Both endDialog variants run before any parsing, so the dialog opened by onCreate
				// (true) or onActivityResult (false) is closed even when the response fails.
				endDialog(true);
				endDialog(false);
				// A transport status other than 0 leaves rows, labels and arrows untouched.
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// The JSON status may arrive as a string or a number, so it is compared
					// through string concatenation; "0" means success.
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						// Cleared and refilled in place because every adapter holds this exact
						// list.
						accountRoleLists.clear();
						ArrayList<HashMap<String, Object>> accountRoleList = (ArrayList<HashMap<String, Object>>) data
								.get("accountRoleList");
						accountRoleLists.addAll(accountRoleList);
						
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						// The server can show or hide the scene toggle on every response.
						if("1".equals("" + statement.get("is_show_hospitail_stat_change_scene"))){
							img_db.setVisibility(View.VISIBLE);	
						}else{
							img_db.setVisibility(View.GONE);
						}
						// Kept as strings for the month arrows in onClick; a missing key becomes
						// the text "null".
						prev_year = "" + statement.get("prev_year");
						prev_month = "" + statement.get("prev_month");
						next_year = "" + statement.get("next_year");
						next_month = "" + statement.get("next_month");
						// Overall scale; styles 6 and 7 replace it below with their own maximum
						// before it reaches dAdapter.
						max_value = "" + statement.get("max_value");
						
						
						// Doctor-count styles: WorkDateAdapter takes the five per-grade maxima,
						// then the remembered grade row chooses the comparator and the visible
						// list.
						if(style==4||style==6||style==7){							
							if(adapter == null){
								adapter = new WorkDateAdapter(mActivity, accountRoleLists);
								listview_index.setAdapter(adapter);
							}							
							listview_xj.setVisibility(View.GONE);
							if(style==4){
								// setXj gets 1 for style 4, 2 for style 6 and 3 for style 7, the
								// same pairing the three grade grids use.
								adapter.setXj(1);
								adapter.setAMax("" + statement.get("max_A_value"));
								adapter.setBMax("" + statement.get("max_B_value"));
								adapter.setCMax("" + statement.get("max_C_value"));
								adapter.setDMax("" + statement.get("max_D_value"));
								adapter.setEMax("" + statement.get("max_E_value"));
								adapter.setMax(max_value);
								//按等级
								if(position==0){
									listview_index.setVisibility(View.GONE);
									listview_work.setVisibility(View.VISIBLE);
									ComparatorDate mComparatorDate = new ComparatorDate();
									Collections.sort(accountRoleLists,mComparatorDate );
									dAdapter.setXj(1);
									dAdapter.notifyDataSetChanged();
								}else if(position==1){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate1 mComparatorDate1 = new ComparatorDate1();
									Collections.sort(accountRoleLists,mComparatorDate1 );
									// The count codes 21 to 25 match those the grid tap handlers
									// pass for the same rows.
									adapter.setCount(21);								
									adapter.notifyDataSetChanged();
								}else if(position==2){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate2 mComparatorDate2 = new ComparatorDate2();
									Collections.sort(accountRoleLists,mComparatorDate2 );
									adapter.setCount(22);								
									adapter.notifyDataSetChanged();
								}else if(position==3){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate3 mComparatorDate3 = new ComparatorDate3();
									Collections.sort(accountRoleLists,mComparatorDate3 );
									adapter.setCount(23);								
									adapter.notifyDataSetChanged();
								}else if(position==4){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate4 mComparatorDate4 = new ComparatorDate4();
									Collections.sort(accountRoleLists,mComparatorDate4 );
									adapter.setCount(24);								
									adapter.notifyDataSetChanged();
								}else if(position==5){
									ComparatorDate5 mComparatorDate5 = new ComparatorDate5();
									Collections.sort(accountRoleLists,mComparatorDate5 );
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);									
									adapter.setCount(25);								
									adapter.notifyDataSetChanged();
								}
								
							}else if(style==6){
								// Uses the recipe maxima. max_value is overwritten so that the
								// shared dAdapter.setMax after the branch gets the same value as
								// WorkDateAdapter.
								max_value = "" + statement.get("max_recipe_value");
								adapter.setXj(2);
								adapter.setAMax("" + statement.get("max_recipe_A_value"));
								adapter.setBMax("" + statement.get("max_recipe_B_value"));
								adapter.setCMax("" + statement.get("max_recipe_C_value"));
								adapter.setDMax("" + statement.get("max_recipe_D_value"));
								adapter.setEMax("" + statement.get("max_recipe_E_value"));
								adapter.setMax(max_value);
								// Same row scheme with the recipe keys: ComparatorDat for row 0,
								// ComparatorDate6 to 10 for rows 1 to 5.
								if(position1==0){
									listview_index.setVisibility(View.GONE);
									listview_work.setVisibility(View.VISIBLE);
									ComparatorDat mComparatorDat = new ComparatorDat();
									Collections.sort(accountRoleLists,mComparatorDat );
									dAdapter.setXj(2);
									dAdapter.notifyDataSetChanged();
								}else if(position1==1){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate6 mComparatorDate6 = new ComparatorDate6();
									Collections.sort(accountRoleLists,mComparatorDate6);
									adapter.setCount(21);								
									adapter.notifyDataSetChanged();
								}else if(position1==2){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate7 mComparatorDate7 = new ComparatorDate7();
									Collections.sort(accountRoleLists,mComparatorDate7);
									adapter.setCount(22);								
									adapter.notifyDataSetChanged();
								}else if(position1==3){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate8 mComparatorDate8 = new ComparatorDate8();
									Collections.sort(accountRoleLists,mComparatorDate8);
									adapter.setCount(23);								
									adapter.notifyDataSetChanged();
								}else if(position1==4){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate9 mComparatorDate9 = new ComparatorDate9();
									Collections.sort(accountRoleLists,mComparatorDate9);
									adapter.setCount(24);								
									adapter.notifyDataSetChanged();
								}else if(position1==5){
									ComparatorDate10 mComparatorDate10 = new ComparatorDate10();
									Collections.sort(accountRoleLists,mComparatorDate10);
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);									
									adapter.setCount(25);								
									adapter.notifyDataSetChanged();
								}
							}else if(style==7){
								// Uses the no-recipe maxima, overwriting max_value in the same way
								// as style 6.
								max_value = "" + statement.get("max_no_recipe_value");
								adapter.setXj(3);
								adapter.setAMax("" + statement.get("max_no_recipe_A_value"));
								adapter.setBMax("" + statement.get("max_no_recipe_B_value"));
								adapter.setCMax("" + statement.get("max_no_recipe_C_value"));
								adapter.setDMax("" + statement.get("max_no_recipe_D_value"));
								adapter.setEMax("" + statement.get("max_no_recipe_E_value"));
								adapter.setMax(max_value);	
								// Same row scheme with the no-recipe keys: ComparatorDat2 for row
								// 0, ComparatorDate11 to 15 for rows 1 to 5.
								if(position2==0){
									listview_index.setVisibility(View.GONE);
									listview_work.setVisibility(View.VISIBLE);
									ComparatorDat2 mComparatorDat2 = new ComparatorDat2();
									Collections.sort(accountRoleLists,mComparatorDat2 );
									dAdapter.setXj(3);
									dAdapter.notifyDataSetChanged();
								}else if(position2==1){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate11 mComparatorDate11 = new ComparatorDate11();
									Collections.sort(accountRoleLists,mComparatorDate11);
									adapter.setCount(21);								
									adapter.notifyDataSetChanged();
								}else if(position2==2){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate12 mComparatorDate12 = new ComparatorDate12();
									Collections.sort(accountRoleLists,mComparatorDate12);
									adapter.setCount(22);								
									adapter.notifyDataSetChanged();
								}else if(position2==3){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate13 mComparatorDate13 = new ComparatorDate13();
									Collections.sort(accountRoleLists,mComparatorDate13);
									adapter.setCount(23);								
									adapter.notifyDataSetChanged();
								}else if(position2==4){
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);
									ComparatorDate14 mComparatorDate14 = new ComparatorDate14();
									Collections.sort(accountRoleLists,mComparatorDate14);
									adapter.setCount(24);								
									adapter.notifyDataSetChanged();
								}else if(position2==5){
									ComparatorDate15 mComparatorDate15 = new ComparatorDate15();
									Collections.sort(accountRoleLists,mComparatorDate15);
									listview_index.setVisibility(View.VISIBLE);
									listview_work.setVisibility(View.GONE);									
									adapter.setCount(25);								
									adapter.notifyDataSetChanged();
								}
								
							}
							
							// Runs for all three doctor-count styles, after the branch has chosen
							// max_value.
							dAdapter.setMax(max_value);
							dAdapter.notifyDataSetChanged();
						}else{
							
							// Style 3 also feeds listview_xj. Its adapter is created here on first
							// need and is notified on every reload.
							if (style == 3) {
								if( xAdapter ==null ){
									xAdapter= new WorkXjHospSizeAdapter(mActivity, accountRoleLists);
									listview_xj.setAdapter(xAdapter);
								}								
								xAdapter.setMax(max_value);
								xAdapter.notifyDataSetChanged();
							}
							// WorkDateAdapter is kept in step for every style except 4, 6 and 7,
							// including style 3 when listview_xj is the list on screen.
							if(adapter == null){
								adapter = new WorkDateAdapter(mActivity, accountRoleLists);
								listview_index.setAdapter(adapter);
							}
							adapter.setStyle(style);
							adapter.setClass(cls);
							adapter.setMax(max_value);
							
							adapter.notifyDataSetChanged();
						}
						
					} else {
						// An error response is still expected to carry data.statement, so the
						// arrows and the scene toggle follow the server even when no rows come
						// back.
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						if("1".equals("" + statement.get("is_show_hospitail_stat_change_scene"))){
							img_db.setVisibility(View.VISIBLE);	
						}else{
							img_db.setVisibility(View.GONE);
						}
						prev_year = "" + statement.get("prev_year");
						prev_month = "" + statement.get("prev_month");
						next_year = "" + statement.get("next_year");
						next_month = "" + statement.get("next_month");
						// All three adapters share the cleared list, so each one is notified,
						// whichever list is on screen.
						accountRoleLists.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						if (xAdapter != null)
							xAdapter.notifyDataSetChanged();
						if (dAdapter != null)
							dAdapter.notifyDataSetChanged();

						// The server's msg is shown unchanged.
						ToastHelper.show(mActivity, "" + map.get("msg"));
						endDialog();
					}
				}

			}

			@Override
			public boolean stop(int what) {
				// Forwards the stop code to baseHandler; the goods callback in getGoodsList
				// ignores it instead.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Reads the intent, then wires views. cls is read only further down, so nothing before that
	 * point may branch on it.
	 */
	private void initView() {
		// month and year stay strings. Later code parses month with Integer.parseInt, so the extra
		// must hold a plain number such as "7".
		month = getIntent().getStringExtra("month");
		year = getIntent().getStringExtra("year");
		target_role_id = getIntent().getStringExtra("target_role_id");
		style = getIntent().getIntExtra("style", 1);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		listview_index = (ListView) findViewById(R.id.listview_index);
		listview_work = (ListView) findViewById(R.id.listview_work);
		tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		tv_good_name.setOnClickListener(this);
		listview_xj = (ListView) findViewById(R.id.listview_xj);
		ll_doctor_xj = (LinearLayout) findViewById(R.id.ll_doctor_xj);
		RadioButton rd_work_day = (RadioButton) findViewById(R.id.rd_work_day);
		RadioButton rd_chufang = (RadioButton) findViewById(R.id.rd_chufang);
		RadioButton rd_no_chufang = (RadioButton) findViewById(R.id.rd_no_chufang);
		RadioButton rd_work_avg = (RadioButton) findViewById(R.id.rd_work_avg);
		RadioButton rd_hospital_size = (RadioButton) findViewById(R.id.rd_hospital_size);
		RadioButton rd_doctor_szie = (RadioButton) findViewById(R.id.rd_doctor_szie);
		RadioButton rd_kh_size = (RadioButton) findViewById(R.id.rd_kh_size);
		gv = (GridView) findViewById(R.id.gv);
		gv1 = (GridView) findViewById(R.id.gv1);
		gv2 = (GridView) findViewById(R.id.gv2);
		hs_scroll = (HorizontalScrollView) findViewById(R.id.hs_scroll);

		// 为控件的树形视图观察者对象添加OnGlobalLayoutListener事件监听器
		hs_scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			/** 当控件的树形视图重新布局时回调此方法 */
			@Override
			public void onGlobalLayout() {
				// Scrolls the radio strip by a fixed dp offset for styles 6, 7 and 5; the other
				// styles keep the start position. The listener removes itself, so this runs once
				// after the first layout.
				if (style == 6) {
					hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 120), 0);			
				} else if (style == 7) {
					hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 260), 0);
				} else if (style == 5) {
					hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 390), 0);
				}
		
				/** 移除观察者对象的OnGlobalLayoutListener事件监听器 */
				hs_scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		// Repeats the same offsets 300 ms after initView, whenever the layout callback fires.
		hs_scroll.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (style == 6) {
					hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 120), 0);			
				} else if (style == 7) {
					hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 260), 0);
				} else if (style == 5) {
					hs_scroll.smoothScrollTo(Utility.dp2px(mActivity, 390), 0);
				}
				
			}
		}, 300);

		// When the application holds no doctor levels, ColorList stays empty and the three grade
		// grids show no rows.
		if (CtHelpApplication.getInstance().getDoctorLevelAll() != null) {
			ColorList.clear();
			HashMap<String, Object> map = new HashMap<>();
			map.put("doctor_level_id", "全部");
			map.put("name", "全部");
			ColorList.add(map);
			ColorList.addAll(CtHelpApplication.getInstance().getDoctorLevelAll());
		}

		adapter3 = new WorkColorAdapter(mActivity, ColorList);
		// Seeds the adapter's map with the 全部 key, the same value that row 0 carries as id and
		// name.
		adapter3.map.put("全部", "全部");
		adapter3.setOnClick(new WorkColorAdapter.OnClickLister() {
			@Override
			public void onClick(int position) {
				// Stored before sorting so that the next initData re-applies this row. Only rows 0
				// to 5 act; a higher row only updates position.
				WorkDatActivity.this.position = position;
				if (position == 0) {
					listview_index.setVisibility(View.GONE);
					listview_work.setVisibility(View.VISIBLE);
					// Each tap sets this system property before Collections.sort; the same sorts
					// inside initData do not set it themselves.
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate mComparatorDate = new ComparatorDate();
					Collections.sort(accountRoleLists,mComparatorDate );
					dAdapter.setXj(1);
					dAdapter.notifyDataSetChanged();
				}else if(position==1){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate1 mComparatorDate1 = new ComparatorDate1();
					Collections.sort(accountRoleLists,mComparatorDate1 );
					// Unlike initData's copy of this branch, the tap also sets setXj(1) and
					// setMax(max_value) itself.
					adapter.setCount(21);
					adapter.setXj(1);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==2){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate2 mComparatorDate2 = new ComparatorDate2();
					Collections.sort(accountRoleLists,mComparatorDate2 );
					adapter.setCount(22);									
					adapter.setXj(1);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==3){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate3 mComparatorDate3 = new ComparatorDate3();
					Collections.sort(accountRoleLists,mComparatorDate3 );
					adapter.setCount(23);								
					adapter.setXj(1);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==4){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate4 mComparatorDate4 = new ComparatorDate4();
					Collections.sort(accountRoleLists,mComparatorDate4 );
					adapter.setCount(24);								
					adapter.setXj(1);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==5){
					// Row 5 sorts before switching lists, while the other rows switch first; the
					// end state is the same.
					ComparatorDate5 mComparatorDate5 = new ComparatorDate5();
					Collections.sort(accountRoleLists,mComparatorDate5 );
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);									
					adapter.setCount(25);								
					adapter.setXj(1);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}
				
				
			}
		});
		gv.setAdapter(adapter3);

		// Recipe grid for style 6: built like adapter3, but uses ComparatorDat and ComparatorDate6
		// to 10 with setXj(2) and stores its row in position1.
		adapter4 = new WorkColorAdapter(mActivity, ColorList);
		adapter4.map.put("全部", "全部");
		adapter4.setOnClick(new WorkColorAdapter.OnClickLister() {
			@Override
			public void onClick(int position) {
				WorkDatActivity.this.position1 = position;
				if (position == 0) {
					listview_index.setVisibility(View.GONE);
					listview_work.setVisibility(View.VISIBLE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDat mComparatorDat = new ComparatorDat();
					Collections.sort(accountRoleLists,mComparatorDat );
					dAdapter.setXj(2);
					dAdapter.notifyDataSetChanged();
				}else if(position==1){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate6 mComparatorDate6= new ComparatorDate6();
					Collections.sort(accountRoleLists,mComparatorDate6 );
					adapter.setCount(21);
									
					adapter.setXj(2);
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==2){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate7 mComparatorDate7= new ComparatorDate7();
					Collections.sort(accountRoleLists,mComparatorDate7 );
					adapter.setCount(22);	
									
					adapter.setXj(2);
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==3){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate8 mComparatorDate8 = new ComparatorDate8();
					Collections.sort(accountRoleLists,mComparatorDate8 );
					adapter.setCount(23);
								
					adapter.setXj(2);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==4){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate9 mComparatorDate9 = new ComparatorDate9();
					Collections.sort(accountRoleLists,mComparatorDate9 );
					adapter.setCount(24);									
					adapter.setXj(2);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==5){
					ComparatorDate10 mComparatorDate10 = new ComparatorDate10();
					Collections.sort(accountRoleLists,mComparatorDate10 );
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);									
					adapter.setCount(25);								
					adapter.setXj(2);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}
				
				
			}
		});
		gv1.setAdapter(adapter4);

		// No-recipe grid for style 7: uses ComparatorDat2 and ComparatorDate11 to 15 with setXj(3)
		// and stores its row in position2.
		adapter5 = new WorkColorAdapter(mActivity, ColorList);
		adapter5.map.put("全部", "全部");
		adapter5.setOnClick(new WorkColorAdapter.OnClickLister() {
			@Override
			public void onClick(int position) {
				WorkDatActivity.this.position2 = position;
				if (position == 0) {
					listview_index.setVisibility(View.GONE);
					listview_work.setVisibility(View.VISIBLE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDat2 mComparatorDat2 = new ComparatorDat2();
					Collections.sort(accountRoleLists,mComparatorDat2);
					dAdapter.setXj(3);
					dAdapter.notifyDataSetChanged();
				}else if(position==1){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate11 mComparatorDate11= new ComparatorDate11();
					Collections.sort(accountRoleLists,mComparatorDate11);
					adapter.setCount(21);								
					adapter.setXj(3);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==2){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate12 mComparatorDate12= new ComparatorDate12();
					Collections.sort(accountRoleLists,mComparatorDate12 );
					adapter.setCount(22);				
					adapter.setXj(3);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==3){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate13 mComparatorDate13 = new ComparatorDate13();
					Collections.sort(accountRoleLists,mComparatorDate13 );
					adapter.setCount(23);								
					adapter.setXj(3);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==4){
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					ComparatorDate14 mComparatorDate14 = new ComparatorDate14();
					Collections.sort(accountRoleLists,mComparatorDate14 );
					adapter.setCount(24);									
					adapter.setXj(3);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}else if(position==5){
					ComparatorDate15 mComparatorDate15 = new ComparatorDate15();
					Collections.sort(accountRoleLists,mComparatorDate15 );
					listview_index.setVisibility(View.VISIBLE);
					listview_work.setVisibility(View.GONE);									
					adapter.setCount(25);								
					adapter.setXj(3);	
					adapter.setMax(max_value);
					adapter.notifyDataSetChanged();
				}
				
				
			}
		});
		gv2.setAdapter(adapter5);

		rd_work_day.setOnClickListener(this);
		rd_chufang.setOnClickListener(this);
		rd_no_chufang.setOnClickListener(this);
		rd_work_avg.setOnClickListener(this);
		rd_hospital_size.setOnClickListener(this);
		rd_doctor_szie.setOnClickListener(this);
		rd_kh_size.setOnClickListener(this);
		
		img_db = (ImageView) findViewById(R.id.img_db);
		img_db.setOnClickListener(this);
		ll_doctor_point = (LinearLayout) findViewById(R.id.ll_doctor_point);
		ll_doctor_point1 = (LinearLayout) findViewById(R.id.ll_doctor_point1);
		ll_doctor_point2 = (LinearLayout) findViewById(R.id.ll_doctor_point2);
		// cls is read only now; the period lookup and the layout switch below depend on it.
		cls = getIntent().getIntExtra("cls", 1);
		ArrayList<HashMap<String, Object>> yearData = CtHelpApplication.getInstance().getYearMonthInPeriod();
		if (yearData != null) {
			for (int i = 0; i < yearData.size(); i++) {
				HashMap<String, Object> maps = yearData.get(i);
				// Takes the first period whose class equals cls, compared as strings; without a
				// match the calendar defaults stay.
				if (("" + cls).equals("" + maps.get("class"))) {
					nowYear = "" + maps.get("year");
					nowMonth = "" + maps.get("month");
					break;
				}
			}
		}
		// The scene toggle starts from the application's statement flag, and each server response
		// can override it later.
		if (cls == 2) {
			if("1".equals(CtHelpApplication.getInstance().getStatement())){
				img_db.setVisibility(View.VISIBLE);
			}else{
				img_db.setVisibility(View.GONE);
			}
			setTitle("医院数据");
			// Each style checks its radio button and creates the adapter for the list it starts
			// on; styles outside 1 to 7 create no adapter here.
			switch (style) {
			case 1:
				rd_work_day.setChecked(true);
				rd_work_avg.setChecked(false);
				adapter = new WorkDateAdapter(this, accountRoleLists);
				listview_index.setAdapter(adapter);

				break;
			case 2:
				rd_work_day.setChecked(false);
				rd_work_avg.setChecked(true);

				adapter = new WorkDateAdapter(this, accountRoleLists);
				listview_index.setAdapter(adapter);
				break;
			case 3:
				// With flag "25" open, style 3 shows listview_xj and its WorkXjHospSizeAdapter in
				// place of listview_index.
				if(ScreenUtils.isOpen("25")){
					rd_chufang.setVisibility(View.VISIBLE);
					rd_no_chufang.setVisibility(View.VISIBLE);					
				}
				rd_hospital_size.setVisibility(View.VISIBLE);
				rd_doctor_szie.setVisibility(View.VISIBLE);
				rd_kh_size.setVisibility(View.VISIBLE);

				rd_work_day.setVisibility(View.GONE);
				rd_work_avg.setVisibility(View.GONE);

				rd_hospital_size.setChecked(true);
				rd_doctor_szie.setChecked(false);
				rd_kh_size.setChecked(false);
				if(ScreenUtils.isOpen("25")){
					
					listview_index.setVisibility(View.GONE);
					listview_xj.setVisibility(View.VISIBLE);
					ll_doctor_xj.setVisibility(View.VISIBLE);
					xAdapter = new WorkXjHospSizeAdapter(this, accountRoleLists);
					listview_xj.setAdapter(xAdapter);
					
				}else{
					adapter = new WorkDateAdapter(this, accountRoleLists);
					listview_index.setAdapter(adapter);
				}

				break;
			// Style 4 starts on listview_work because position starts at 0, the 全部 row, which
			// HospitalLevelAdapter shows.
			case 4:
				if(ScreenUtils.isOpen("25")){
					rd_chufang.setVisibility(View.VISIBLE);
					rd_no_chufang.setVisibility(View.VISIBLE);					
				}
				rd_hospital_size.setVisibility(View.VISIBLE);
				rd_doctor_szie.setVisibility(View.VISIBLE);
				rd_kh_size.setVisibility(View.VISIBLE);
				rd_work_day.setVisibility(View.GONE);
				rd_work_avg.setVisibility(View.GONE);
				rd_hospital_size.setChecked(false);
				rd_doctor_szie.setChecked(true);
				rd_kh_size.setChecked(false);

				ll_doctor_point.setVisibility(View.VISIBLE);
				listview_xj.setVisibility(View.GONE);
				listview_index.setVisibility(View.GONE);
				listview_work.setVisibility(View.VISIBLE);
				dAdapter = new HospitalLevelAdapter(mActivity, accountRoleLists);
				listview_work.setAdapter(dAdapter);
				break;
			case 5:
				if(ScreenUtils.isOpen("25")){
					rd_chufang.setVisibility(View.VISIBLE);
					rd_no_chufang.setVisibility(View.VISIBLE);					
				}
				rd_hospital_size.setVisibility(View.VISIBLE);
				rd_doctor_szie.setVisibility(View.VISIBLE);
				rd_kh_size.setVisibility(View.VISIBLE);

				rd_work_day.setVisibility(View.GONE);
				rd_work_avg.setVisibility(View.GONE);

				rd_hospital_size.setChecked(false);
				rd_doctor_szie.setChecked(false);
				rd_kh_size.setChecked(true);
				adapter = new WorkDateAdapter(this, accountRoleLists);
				listview_index.setAdapter(adapter);
				break;
			// Style 6 checks the recipe radio button and opens its grade panel ll_doctor_point1.
			case 6:
				if(ScreenUtils.isOpen("25")){
					rd_chufang.setVisibility(View.VISIBLE);
					rd_no_chufang.setVisibility(View.VISIBLE);					
				}
				rd_hospital_size.setVisibility(View.VISIBLE);
				rd_doctor_szie.setVisibility(View.VISIBLE);
				rd_kh_size.setVisibility(View.VISIBLE);

				rd_work_day.setVisibility(View.GONE);
				rd_work_avg.setVisibility(View.GONE);

				rd_hospital_size.setChecked(false);
				rd_doctor_szie.setChecked(false);
				rd_kh_size.setChecked(false);
				rd_chufang.setChecked(true);
				rd_no_chufang.setChecked(false);
				ll_doctor_point1.setVisibility(View.VISIBLE);
				listview_xj.setVisibility(View.GONE);
				listview_index.setVisibility(View.GONE);
				listview_work.setVisibility(View.VISIBLE);
				dAdapter = new HospitalLevelAdapter(mActivity, accountRoleLists);
				listview_work.setAdapter(dAdapter);
				break;
			// Style 7 checks the no-recipe radio button and opens its grade panel
			// ll_doctor_point2.
			case 7:
				if(ScreenUtils.isOpen("25")){
					rd_chufang.setVisibility(View.VISIBLE);
					rd_no_chufang.setVisibility(View.VISIBLE);					
				}
				rd_hospital_size.setVisibility(View.VISIBLE);
				rd_doctor_szie.setVisibility(View.VISIBLE);
				rd_kh_size.setVisibility(View.VISIBLE);

				rd_work_day.setVisibility(View.GONE);
				rd_work_avg.setVisibility(View.GONE);

				rd_hospital_size.setChecked(false);
				rd_doctor_szie.setChecked(false);
				rd_kh_size.setChecked(false);
				rd_chufang.setChecked(false);
				rd_no_chufang.setChecked(true);
				ll_doctor_point2.setVisibility(View.VISIBLE);
				listview_xj.setVisibility(View.GONE);
				listview_index.setVisibility(View.GONE);
				listview_work.setVisibility(View.VISIBLE);
				dAdapter = new HospitalLevelAdapter(mActivity, accountRoleLists);
				listview_work.setAdapter(dAdapter);
				break;
			}

		} else if (cls == 1) {
			setTitle("药店数据");
			if("1".equals(CtHelpApplication.getInstance().getStatement())){
				img_db.setVisibility(View.VISIBLE);
			}else{
				img_db.setVisibility(View.GONE);
			}
			
			// For cls 1 only styles 1 and 2 get a checked radio button and an adapter; other
			// styles leave adapter null until initData creates it.
			switch (style) {
			case 1:
				rd_work_day.setChecked(true);
				rd_work_avg.setChecked(false);
				adapter = new WorkDateAdapter(this, accountRoleLists);
				listview_index.setAdapter(adapter);

				break;
			case 2:
				rd_work_day.setChecked(false);
				rd_work_avg.setChecked(true);

				adapter = new WorkDateAdapter(this, accountRoleLists);
				listview_index.setAdapter(adapter);
				break;
			}

		}
		
		// The product row shows only when the doctor-count radio is checked and either flag "12"
		// is open or the level type is not "34". The check after it hides the row whenever flag
		// "25" is open, so "25" wins.
		if ((ScreenUtils.isOpen("12") || !ScreenUtils.isLevelType("34"))&&rd_doctor_szie.isChecked()) {
			findViewById(R.id.ll_show_goods).setVisibility(View.VISIBLE);
		}
		if(ScreenUtils.isOpen("25")){
			findViewById(R.id.ll_show_goods).setVisibility(View.GONE);		
		} 

		tv_next_month = (TextView) findViewById(R.id.tv_next_month);
		ll_time_click = (LinearLayout) findViewById(R.id.ll_time_click);
		findViewById(R.id.ll_time_click).setOnClickListener(this);
		img_jt = (ImageView) findViewById(R.id.img_jt);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(year + "年" + month + "月");
		findViewById(R.id.tv_pro_month).setOnClickListener(this);
		findViewById(R.id.tv_next_month).setOnClickListener(this);

		// Hides the next arrow once the shown month reaches the latest period. Example: nowYear
		// "Y" with nowMonth "6" hides it for month "6" or "7" of year "Y", while any other year
		// string keeps it visible.
		if (nowYear.equals(year) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
			tv_next_month.setVisibility(View.INVISIBLE);
		} else {
			tv_next_month.setVisibility(View.VISIBLE);
		}
		// The 查看下级 title button appears only when the account has the "screen" assignment.
		if (CtHelpApplication.getInstance().getAccountAssignment("screen"))
        {
            setRight("查看下级", new BaseActivity.TitleClick() {
                @Override
                public void onRightClick(View view) {
                    onScreenInside();
                }
            });
        }else{
        	hideRight();
        }
	}

	/**
	 * Builds the bundle for the filter screen: functionMap asks for role selection, RoleList
	 * carries cls as a string, and the previous screenValue goes in as the third argument.
	 * screenValue is stored in TimeList only when it is non-empty, and TimeList itself is not put
	 * into allData here.
	 */
	public void onScreenInside() {
        functionMap.clear();
        functionMap.put("isNeedRole", true);
        if (screenValue != null && screenValue.size() != 0) {
        	TimeList.put("screenValue", screenValue);
        }
        RoleList.put("class",""+cls);
        allData.put("functionMap",functionMap);
        allData.put("RoleList",RoleList);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
    }
	
	/**
	 * Declared after their first use, but instance initializers run at construction, before any
	 * lifecycle method.
	 */
	private HashMap<String, Object> TimeList = new HashMap<>();
	private HashMap<String, Object> RoleList = new HashMap<>();
	private HashMap<String, Object> screenList = new HashMap<>();
	/**
	 * For request code 0x459, a result other than RESULT_OK returns before anything changes. Any
	 * other request code reaches the switch and matches nothing.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x459) {
            if (resultCode != RESULT_OK) {
                return;
            }
        }
        switch (requestCode) {

            case 0x459:
                // Replaces the whole bundle, so the next onScreenInside starts from what the
                // filter screen returned.
                allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
                screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
                // Without a target_role_id key, the previous role stays in use.
                if(screenValue!=null &&screenValue.containsKey("target_role_id")){
                	target_role_id = screenValue.get("target_role_id");
                }
                // For hospital data, the scene toggle is hidden for the sales_representative role
                // and shown for any other. This branch expects the result to carry screenValue.
                if("2".equals(""+cls)){
            		if("sales_representative".equals(""+screenValue.get("role_name"))){
            			img_db.setVisibility(View.GONE);
            		}else{
            			img_db.setVisibility(View.VISIBLE);	
            		}
            	}
                // Opens the dialog variant that initData's callback closes with endDialog(false).
                showDialog(false, "");
                initData();
                break;
        }
    }
	/**
	 * Product picker over goodsLists. The dialog is the screen width minus 40 dp wide and 300 dp
	 * tall, and its own submit and cancel buttons are hidden. GoodsAdapter receives the dialog and
	 * the shared map.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Utility.getsW(mContext) - Utility.dp2px(mContext, 40);
		params.height = Utility.dp2px(mContext, 300);
		dialog.getWindow().setAttributes(params);
		View v = View.inflate(mContext, R.layout.dialog_task_value, null);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_name.setText("请选择产品");
		ListView lv_value = (ListView) v.findViewById(R.id.lv_value);
		GoodsAdapter myAdapterew = new GoodsAdapter(mContext, goodsLists);
		myAdapterew.setMap(map);
		myAdapterew.setName(false);
		myAdapterew.setDialog(dialog);
		lv_value.setAdapter(myAdapterew);
		v.findViewById(R.id.btn_submit).setVisibility(View.GONE);
		v.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
		dialog.setContentView(v);
		// Any dismissal reloads, with or without a new pick. The loop leaves the last entry it
		// iterates in goods_id and the label, so a single entry in map decides both. The label
		// shows the plain name, while getGoodsList shows name_spec.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (map != null) {
					for (String key : map.keySet()) {
						tv_good_name.setText("" + map.get(key));
						goods_id = key;
					}
				}
				initData();
			}
		});
		dialog.show();
	}
	/**
	 * Fetches the product list with no parameters. Every branch of the callback ends in initData,
	 * so the screen loads whether or not products arrive.
	 */
	private void getGoodsList() {
		HashMap<String, String> map = new HashMap<>();

		FastHttp.ajax(P2PSURL.ZS_GOODS_LIST, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + maps.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
						goodsLists.clear();
						ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) data
								.get("goodsList");
						goodsLists.addAll(goodsList);
						// The first product becomes the default: its id goes to goods_id and map,
						// and its name_spec to the label. An empty list leaves goods_id null.
						if (goodsLists != null && goodsLists.size() > 0) {
							WorkDatActivity.this.map.clear();
							goods_id = "" + goodsLists.get(0).get("goods_id");
							WorkDatActivity.this.map.put("" + goodsLists.get(0).get("goods_id"),
									"" + goodsLists.get(0).get("name"));
							tv_good_name.setText("" + goodsLists.get(0).get("name_spec"));

						}
						initData();
					} else {
						// A JSON error status leaves the product unset and loads the data without
						// a default product.
						initData();
					}
				} else {
					initData();
				}
			}

			// Ignores the stop code and returns false.
			@Override
			public boolean stop(int what) {

				return false;
			}
		});

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// scene flips between "1" and "2" and the icon follows; any value other than "1" becomes
		// "1".
		case R.id.img_db:
			if("1".equals(scene)){
				scene ="2";
				img_db.setImageResource(R.drawable.btn_subordinate);
			}else{
				scene ="1";
				img_db.setImageResource(R.drawable.btn_representative);
			}
			initData();
			break;
		case R.id.tv_next_month:
			// Uses the server-supplied next period. If next_year is empty, year, month, the label
			// and the arrow are left as they are, and the request uses the current period.
			if (!Tools.isNull(next_year)) {
				month = next_month;
				year = next_year;
				// Same next-arrow rule as in initView, recomputed for the new period.
				if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
					tv_next_month.setVisibility(View.INVISIBLE);
				} else {
					tv_next_month.setVisibility(View.VISIBLE);
				}
				tv_time.setText(year + "年" + month + "月");
			}
			initData();
			break;
		// Mirrors the next arrow using the server's prev_year and prev_month, then re-checks
		// whether the next arrow should show after moving back.
		case R.id.tv_pro_month:
			if (!Tools.isNull(prev_year)) {
				month = prev_month;
				year = prev_year;
				if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
					tv_next_month.setVisibility(View.INVISIBLE);
				} else {
					tv_next_month.setVisibility(View.VISIBLE);
				}
				tv_time.setText(year + "年" + month + "月");
			}
			initData();
			break;
		// Opens the month picker; the popup's dismiss listener turns the arrow back to jt_down.
		case R.id.ll_time_click:
			showpop();
			img_jt.setImageResource(R.drawable.jt_up);
			break;
		// Hospital-size view (style 3): hides the product row and the all-grade panel, then
		// chooses listview_xj or listview_index by flag "25".
		case R.id.rd_hospital_size:
			style = 3;
			findViewById(R.id.ll_show_goods).setVisibility(View.GONE);
			listview_work.setVisibility(View.GONE);
			ll_doctor_point.setVisibility(View.GONE);
			if(ScreenUtils.isOpen("25")){
				listview_index.setVisibility(View.GONE);
				listview_xj.setVisibility(View.VISIBLE);
				ll_doctor_xj.setVisibility(View.VISIBLE);
				if( adapter ==null ){
					xAdapter = new WorkXjHospSizeAdapter(this, accountRoleLists);
					listview_xj.setAdapter(xAdapter);
				}				
			}else{
				listview_xj.setVisibility(View.GONE);
				listview_index.setVisibility(View.VISIBLE);
				if( adapter ==null ){
					adapter = new WorkDateAdapter(this, accountRoleLists);
					listview_index.setAdapter(adapter);
				}				
				// setCount(0) resets the count code that grade rows set to 21 to 25.
				adapter.setCount(0);
			}
			
			initData();

			break;
		// Doctor-count view (style 4): shows ll_doctor_point and listview_work and creates
		// HospitalLevelAdapter if no earlier style did. After the reload, the visible list follows
		// position, which initData re-applies.
		case R.id.rd_doctor_szie:
			if (ScreenUtils.isOpen("12") || !ScreenUtils.isLevelType("34")) {
				findViewById(R.id.ll_show_goods).setVisibility(View.VISIBLE);
			}
			if(ScreenUtils.isOpen("25")){
				findViewById(R.id.ll_show_goods).setVisibility(View.GONE);		
			}	
			style = 4;
			
			listview_xj.setVisibility(View.GONE);
			listview_index.setVisibility(View.GONE);
			listview_work.setVisibility(View.VISIBLE);
			ll_doctor_point.setVisibility(View.VISIBLE);
			ll_doctor_point2.setVisibility(View.GONE);
			ll_doctor_point1.setVisibility(View.GONE);
			ll_doctor_xj.setVisibility(View.GONE);
			if(dAdapter==null){
				dAdapter = new HospitalLevelAdapter(this, accountRoleLists);
				listview_work.setAdapter(dAdapter);
			}			
			
			initData();
			break;
		// Style 5 always uses listview_index, hides every grade panel and clears the count code
		// with setCount(0).
		case R.id.rd_kh_size:
			findViewById(R.id.ll_show_goods).setVisibility(View.GONE);
			style = 5;
			listview_xj.setVisibility(View.GONE);
			listview_index.setVisibility(View.VISIBLE);
			listview_work.setVisibility(View.GONE);
			ll_doctor_point.setVisibility(View.GONE);
			ll_doctor_point1.setVisibility(View.GONE);
			ll_doctor_point2.setVisibility(View.GONE);
			ll_doctor_xj.setVisibility(View.GONE);
			if(adapter==null){
				adapter = new WorkDateAdapter(this, accountRoleLists);
				listview_index.setAdapter(adapter);
			}
			
			adapter.setCount(0);
			initData();
			break;
		// Styles 1 and 2 change only the request and the adapter's style; list visibility stays as
		// it was.
		case R.id.rd_work_day:
			style = 1;
			if(adapter==null){
				adapter = new WorkDateAdapter(this, accountRoleLists);
				listview_index.setAdapter(adapter);
			}
			initData();
			break;
		// Recipe view (style 6) with its grade panel ll_doctor_point1; the product row keeps its
		// current visibility.
		case R.id.rd_chufang:
			style = 6;
			listview_xj.setVisibility(View.GONE);
			listview_index.setVisibility(View.GONE);
			listview_work.setVisibility(View.VISIBLE);
			ll_doctor_point1.setVisibility(View.VISIBLE);
			ll_doctor_point2.setVisibility(View.GONE);
			ll_doctor_point.setVisibility(View.GONE);
			ll_doctor_xj.setVisibility(View.GONE);
			if(dAdapter==null){
				dAdapter = new HospitalLevelAdapter(this, accountRoleLists);
				listview_work.setAdapter(dAdapter);
			}
			initData();
			break;
		// No-recipe view (style 7) with its grade panel ll_doctor_point2; the product row keeps
		// its current visibility.
		case R.id.rd_no_chufang:
			style = 7;
			listview_xj.setVisibility(View.GONE);
			listview_index.setVisibility(View.GONE);
			listview_work.setVisibility(View.VISIBLE);
			ll_doctor_point2.setVisibility(View.VISIBLE);
			ll_doctor_point1.setVisibility(View.GONE);
			ll_doctor_point.setVisibility(View.GONE);
			ll_doctor_xj.setVisibility(View.GONE);
			if(dAdapter==null){
				dAdapter = new HospitalLevelAdapter(this, accountRoleLists);
				listview_work.setAdapter(dAdapter);
			}
			initData();
			break;
		case R.id.rd_work_avg:
			style = 2;
			if(adapter==null){
				adapter = new WorkDateAdapter(this, accountRoleLists);
				listview_index.setAdapter(adapter);
			}
			
			initData();
			break;
		// Opens the product picker, which reloads when it is dismissed.
		case R.id.tv_good_name:
			showDialog();
			break;
		}
	}

	/**
	 * Year and month picker. The lists highlight the currently shown period. Picking a year only
	 * resets the month list. Picking a month applies both, closes the popup and reloads.
	 */
	private void showpop() {
		view2 = View.inflate(mContext, R.layout.layout_time, null);
		// Cleared on every opening, so a year picked in an earlier popup without a month is not
		// applied.
		sYear = "";

		// Fresh adapters on every opening; pro marks the highlighted row.
		adapter1 = new TimeStateAdapter(arr1);
		adapter2 = new TimeStateAdapter(arr);
		// With no matching label, adapter1.pro keeps the value TimeStateAdapter starts with.
		for (int i = 0; i < arr1.length; i++) {
			if ((year + "年").equals(arr1[i])) {
				adapter1.pro = i;
				break;
			}
		}
		// Maps month "1" to "12" onto rows 0 to 11, for example "10" to 9; a value such as "06"
		// matches none and leaves pro unchanged.
		if (month.equals("1")) {
			adapter2.pro = 0;
		} else if (month.equals("2")) {
			adapter2.pro = 1;
		} else if (month.equals("3")) {
			adapter2.pro = 2;
		} else if (month.equals("4")) {
			adapter2.pro = 3;
		} else if (month.equals("5")) {
			adapter2.pro = 4;
		} else if (month.equals("6")) {
			adapter2.pro = 5;
		} else if (month.equals("7")) {
			adapter2.pro = 6;
		} else if (month.equals("8")) {
			adapter2.pro = 7;
		} else if (month.equals("9")) {
			adapter2.pro = 8;
		} else if (month.equals("10")) {
			adapter2.pro = 9;
		} else if (month.equals("11")) {
			adapter2.pro = 10;
		} else if (month.equals("12")) {
			adapter2.pro = 11;
		}

		ListView lv_year = (ListView) view2.findViewById(R.id.lv_year);

		final ListView lv_month = (ListView) view2.findViewById(R.id.lv_month);
		// The textView control in layout_time only closes the popup.
		view2.findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		lv_month.setAdapter(adapter2);
		lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A month pick applies at once: it highlights the row, updates month and year,
				// closes the popup and reloads.
				adapter2.pro = position;
				adapter2.notifyDataSetChanged();
				sMonth = arr[position];
				// Strips the 月 suffix, so "10月" becomes month "10".
				if (arr[position].endsWith("月")) {
					month = arr[position].substring(0, arr[position].length() - 1);
				}
				// Without a year pick the current year is reused, so choosing only a month keeps
				// the year.
				if (Tools.isNull(sYear)) {
					sYear = year + "年";

				}
				if (sYear.endsWith("年")) {
					year = sYear.substring(0, sYear.length() - 1);
				}
				pop2.dismiss();
				// The label is rebuilt from the two picked labels, for example sYear followed by
				// "10月", matching the year + "年" + month + "月" format used elsewhere.
				tv_time.setText(sYear + sMonth);
				initData();
			}
		});
		lv_year.setAdapter(adapter1);
		lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter1.pro = position;
				adapter1.notifyDataSetChanged();
				sYear = arr1[position];
				// year takes the picked year once a month is picked. A fresh month adapter clears
				// the month highlight after a year change. No request is sent until then.
				adapter2 = new TimeStateAdapter(arr);
				lv_month.setAdapter(adapter2);

			}
		});

		// Created once; below, its content view is swapped for the freshly inflated view2 on every
		// opening.
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					img_jt.setImageResource(R.drawable.jt_down);
					// Recomputes the next arrow from year and month, which a month pick has
					// already updated; closing without a pick leaves them unchanged.
					if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
						tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						tv_next_month.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		pop2.setContentView(view2);
		pop2.setFocusable(true);
		pop2.setBackgroundDrawable(new BitmapDrawable());

		// On API 24 and up, a new full-width window replaces pop2 on every opening, sized from
		// just below ll_time to the bottom of the screen and placed there with showAtLocation.
		// Example: screen height 2000 px, re_head 150, ll_time 120 and status bar 60 give re 270,
		// height 1670 and top offset 330.
		if (Build.VERSION.SDK_INT >= 24) {
			int re = re_head.getHeight() + ll_time.getHeight();
			pop2 = new PopupWindow(view2, Utility.getsW(mContext),
					Utility.getsH(mContext) - re - Utility.getStatusBarHeight(mContext), true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					img_jt.setImageResource(R.drawable.jt_down);
					if (year.equals(nowYear) && Integer.parseInt(month) >= Integer.parseInt(nowMonth)) {
						tv_next_month.setVisibility(View.INVISIBLE);
					} else {
						tv_next_month.setVisibility(View.VISIBLE);
					}
				}
			});
			pop2.setBackgroundDrawable(new BitmapDrawable());
			pop2.setOutsideTouchable(true);
			pop2.showAtLocation(ll_time, Gravity.NO_GRAVITY, 0, re + Utility.getStatusBarHeight(mContext));
		} else {
			// Older versions reuse the window built above and drop it below ll_time.
			pop2.showAsDropDown(ll_time);
		}

	}
	
	/**
	 * Orders style 7 rows for grade row 5 by E_no_recipe_doctor_count, largest first. Null rows
	 * sort before non-null ones, and a pair where either map lacks the key compares as equal.
	 * Values are parsed from their string form, so a null value ("null") or non-numeric text makes
	 * Float.parseFloat throw NumberFormatException. Example: 7 against 3 returns -1, so 7 comes
	 * first.
	 */
	class ComparatorDate15 implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("E_no_recipe_doctor_count") && h2 != null
					&& h2.containsKey("E_no_recipe_doctor_count")) {
				String t1 = h1.get("E_no_recipe_doctor_count") + "";
				String t2 = h2.get("E_no_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				// The comparison is reversed, so the larger value returns -1 and sorts first.
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
		/**
		 * Same rules as ComparatorDate15, keyed on D_no_recipe_doctor_count; used for style 7,
		 * grade row 4.
		 */
		class ComparatorDate14 implements Comparator {
			@Override
			public int compare(Object obj1, Object obj2) {
				if (obj1 == null && obj2 == null) {
					return 0;
				}
				if (obj1 == null) {
					return -1;
				}
				if (obj2 == null) {
					return 1;
				}
				HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
				HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
				if (h1 != null && h1.containsKey("D_no_recipe_doctor_count") && h2 != null
						&& h2.containsKey("D_no_recipe_doctor_count")) {
					String t1 = h1.get("D_no_recipe_doctor_count") + "";
					String t2 = h2.get("D_no_recipe_doctor_count") + "";
					float time1 = Float.parseFloat(t1);
					float time2 = Float.parseFloat(t2);
					if (time1 < time2) {
						return 1;
					} else if (time1 > time2) {
						return -1;
					} else {
						return 0;
					}
				}
				return 0;
			}
		}
		/**
		 * Same rules as ComparatorDate15, keyed on C_no_recipe_doctor_count; used for style 7,
		 * grade row 3.
		 */
		class ComparatorDate13 implements Comparator {
			@Override
			public int compare(Object obj1, Object obj2) {
				if (obj1 == null && obj2 == null) {
					return 0;
				}
				if (obj1 == null) {
					return -1;
				}
				if (obj2 == null) {
					return 1;
				}
				HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
				HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
				if (h1 != null && h1.containsKey("C_no_recipe_doctor_count") && h2 != null
						&& h2.containsKey("C_no_recipe_doctor_count")) {
					String t1 = h1.get("C_no_recipe_doctor_count") + "";
					String t2 = h2.get("C_no_recipe_doctor_count") + "";
					float time1 = Float.parseFloat(t1);
					float time2 = Float.parseFloat(t2);
					if (time1 < time2) {
						return 1;
					} else if (time1 > time2) {
						return -1;
					} else {
						return 0;
					}
				}
				return 0;
			}
		}
	/**
	 * Same rules as ComparatorDate15, keyed on B_no_recipe_doctor_count; used for style 7, grade
	 * row 2.
	 */
	class ComparatorDate12 implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("B_no_recipe_doctor_count") && h2 != null
					&& h2.containsKey("B_no_recipe_doctor_count")) {
				String t1 = h1.get("B_no_recipe_doctor_count") + "";
				String t2 = h2.get("B_no_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	/**
	 * Same rules as ComparatorDate15, keyed on A_no_recipe_doctor_count; used for style 7, grade
	 * row 1.
	 */
	class ComparatorDate11 implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("A_no_recipe_doctor_count") && h2 != null
					&& h2.containsKey("A_no_recipe_doctor_count")) {
				String t1 = h1.get("A_no_recipe_doctor_count")  + "";
				String t2 = h2.get("A_no_recipe_doctor_count")  + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	/**
	 * Same rules as ComparatorDate15, keyed on E_recipe_doctor_count; used for style 6, grade row
	 * 5.
	 */
	class ComparatorDate10 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("E_recipe_doctor_count") && h2 != null
					&& h2.containsKey("E_recipe_doctor_count")) {
				String t1 = h1.get("E_recipe_doctor_count") + "";
				String t2 = h2.get("E_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	/**
	 * Same rules as ComparatorDate15, keyed on D_recipe_doctor_count; used for style 6, grade row
	 * 4.
	 */
	class ComparatorDate9 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("D_recipe_doctor_count") && h2 != null
					&& h2.containsKey("D_recipe_doctor_count")) {
				String t1 = h1.get("D_recipe_doctor_count") + "";
				String t2 = h2.get("D_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	/**
	 * Same rules as ComparatorDate15, keyed on C_recipe_doctor_count; used for style 6, grade row
	 * 3.
	 */
	class ComparatorDate8 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("C_recipe_doctor_count") && h2 != null
					&& h2.containsKey("C_recipe_doctor_count")) {
				String t1 = h1.get("C_recipe_doctor_count") + "";
				String t2 = h2.get("C_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Same rules as ComparatorDate15, keyed on B_recipe_doctor_count; used for style 6, grade row
	 * 2.
	 */
	class ComparatorDate7 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("B_recipe_doctor_count") && h2 != null
					&& h2.containsKey("B_recipe_doctor_count")) {
				String t1 = h1.get("B_recipe_doctor_count") + "";
				String t2 = h2.get("B_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	/**
	 * Same rules as ComparatorDate15, keyed on A_recipe_doctor_count; used for style 6, grade row
	 * 1.
	 */
	class ComparatorDate6 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("A_recipe_doctor_count") && h2 != null
					&& h2.containsKey("A_recipe_doctor_count")) {
				String t1 = h1.get("A_recipe_doctor_count") + "";
				String t2 = h2.get("A_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Same rules as ComparatorDate15, keyed on E_doctor_count; used for style 4, grade row 5.
	 */
	class ComparatorDate5 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("E_doctor_count") && h2 != null
					&& h2.containsKey("E_doctor_count")) {
				String t1 = h1.get("E_doctor_count") + "";
				String t2 = h2.get("E_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Same rules as ComparatorDate15, keyed on D_doctor_count; used for style 4, grade row 4.
	 */
	class ComparatorDate4 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("D_doctor_count") && h2 != null
					&& h2.containsKey("D_doctor_count")) {
				String t1 = h1.get("D_doctor_count") + "";
				String t2 = h2.get("D_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Same rules as ComparatorDate15, keyed on C_doctor_count; used for style 4, grade row 3.
	 */
	class ComparatorDate3 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("C_doctor_count") && h2 != null
					&& h2.containsKey("C_doctor_count")) {
				String t1 = h1.get("C_doctor_count") + "";
				String t2 = h2.get("C_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Same rules as ComparatorDate15, keyed on B_doctor_count; used for style 4, grade row 2.
	 */
	class ComparatorDate2 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("B_doctor_count") && h2 != null
					&& h2.containsKey("B_doctor_count")) {
				String t1 = h1.get("B_doctor_count") + "";
				String t2 = h2.get("B_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Same rules as ComparatorDate15, keyed on A_doctor_count; used for style 4, grade row 1.
	 */
	class ComparatorDate1 implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("A_doctor_count") && h2 != null
					&& h2.containsKey("A_doctor_count")) {
				String t1 = h1.get("A_doctor_count") + "";
				String t2 = h2.get("A_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	// ComparatorDat2
	class ComparatorDat2 implements Comparator{
		/**
		 * Orders style 7 rows for the 全部 row by total_no_recipe_doctor_count, largest first, with
		 * the null and missing-key rules of ComparatorDate15.
		 */
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("total_no_recipe_doctor_count") && h2 != null
					&& h2.containsKey("total_no_recipe_doctor_count")) {
				String t1 = h1.get("total_no_recipe_doctor_count") + "";
				String t2 = h2.get("total_no_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	//ComparatorDat
	class ComparatorDat implements Comparator{
		/**
		 * Orders style 6 rows for the 全部 row by total_recipe_doctor_count, largest first, with the
		 * null and missing-key rules of ComparatorDate15.
		 */
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("total_recipe_doctor_count") && h2 != null
					&& h2.containsKey("total_recipe_doctor_count")) {
				String t1 = h1.get("total_recipe_doctor_count") + "";
				String t2 = h2.get("total_recipe_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
	
	// ComparatorDate
	class ComparatorDate implements Comparator{
		/**
		 * Orders style 4 rows for the 全部 row by total_doctor_count, largest first, with the null
		 * and missing-key rules of ComparatorDate15.
		 */
		@Override
		public int compare(Object obj1, Object obj2) {
			if (obj1 == null && obj2 == null) {
				return 0;
			}
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			HashMap<String, Object> h1 = (HashMap<String, Object>) obj1;
			HashMap<String, Object> h2 = (HashMap<String, Object>) obj2;
			if (h1 != null && h1.containsKey("total_doctor_count") && h2 != null
					&& h2.containsKey("total_doctor_count")) {
				String t1 = h1.get("total_doctor_count") + "";
				String t2 = h2.get("total_doctor_count") + "";
				float time1 = Float.parseFloat(t1);
				float time2 = Float.parseFloat(t2);
				if (time1 < time2) {
					return 1;
				} else if (time1 > time2) {
					return -1;
				} else {
					return 0;
				}
			}
			return 0;
		}
	}
}
