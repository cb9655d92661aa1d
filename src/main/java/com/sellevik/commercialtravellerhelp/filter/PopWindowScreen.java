/*
 * Drives a full-screen filter popup where the user picks a time period and goods, then passes the
 * choice back to the caller through shared maps. show copies the caller's button labels and
 * restores earlier picks with putData. It then builds the time section (year, period and day or
 * week lists) and the goods section (a paged, pull-to-refresh server list), as the function flags
 * ask. Each list click updates the index fields and saves them into allData under isNeedTime
 * through getData. Pressing Go dismisses the popup, sets isGo and saves again, so getData also
 * writes the timeName label onto the caller's button. The fourth radio button opens a fuller
 * filter screen with the same maps instead.
 */
package com.sellevik.commercialtravellerhelp.filter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.report.GoodsBean;
import com.sellevik.commercialtravellerhelp.adapter.SelectGoodsAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TimeAdapterWeek;
import com.sellevik.commercialtravellerhelp.entity.WeeklyTimeA;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * One instance listens to its radio buttons, the Go button, every list and the dismiss event, so
 * all handlers read and write the same index fields declared below.
 */
public class PopWindowScreen implements View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener, XListView.IXListViewListener {
	/** 和商品筛选共用变量以及方法 */
	private Activity context;
	/**
	 * Created once in the constructor and reused by every show call; its content view is the
	 * inflated pop_screen_w layout.
	 */
	private PopupWindow popupWinddow;
	private LayoutInflater inflater;
	private View view;
	private LinearLayout ll_screen_addview1, ll_screen_addview2;
	private RadioButton rb_screen1, rb_screen2, rb_screen3, rb_screen4;
	private LinearLayout ll_screen_addview3;
	/**
	 * Screen height in pixels, taken once; half of it is the cap applied to the day or week list
	 * height.
	 */
	private int heightPixels;
	/**
	 * Buttons owned by the caller; getData writes the chosen period label onto tv_screen12 when Go
	 * is pressed.
	 */
	private RadioButton tv_screen12, tv_screen22, tv_screen32;
	private TextView tv_screen1, tv_screen2, tv_screen3;
	private ImageView img_screen1_n, img_screen1_n2, img_screen1_y, img_screen1_y2;
	private ImageView img_screen2_n, img_screen2_n2, img_screen2_y, img_screen2_y2;
	private ImageView img_screen3_n, img_screen3_n2, img_screen3_y, img_screen3_y2;
	/**
	 * Shared with the caller through show, so writes to it are visible outside; time state is kept
	 * under isNeedTime, goods picks under goodsIdList and goodsNameList.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Map returned by getData; it only ever carries the screenValue entry, and callers store it
	 * back into allData under isNeedTime.
	 */
	HashMap<String, Object> allData2 = new HashMap<String, Object>();
	/**
	 * String form of the time picks (proYear, proMonth, proDay, proWeek, year, timeName); putData
	 * reads it and getData writes it.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	/**
	 * Flags from the caller; show needs isNeedTime and isNeedGoods to be present, because unboxing
	 * a missing Boolean throws.
	 */
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private float height;
	/** 商品筛选部分的 */
	private View view3;
	private XListView clientFlowList;
	/**
	 * Rows shown by the goods list; refresh replaces them and load-more appends to them.
	 */
	private ArrayList<GoodsBean> data = new ArrayList<GoodsBean>();
	/**
	 * Raw server rows from every page loaded so far; refresh does not clear it.
	 */
	private ArrayList<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	private SelectGoodsAdapter adapter;
	/**
	 * 1-based page sent to the goods request; onLoadMore raises it and onRefresh resets it to 1.
	 */
	private int page = 1;

	/**
	 * True while a load-more request is pending, so its callback appends to data instead of
	 * replacing it.
	 */
	private boolean isloadmore = false;
	/**
	 * Sent as the class parameter of the goods request; it can be changed through setmClass before
	 * the list loads.
	 */
	private String mClass = "1";
	private String url;
	private String control = "1";
	/**
	 * Blocks a second onLoadMore while a page request is running; the request callback clears it.
	 */
	private boolean isloading = false;
	private boolean is_screen = false;
	private boolean isSingle = false;
	private boolean is_actionScreen = false;
	private String client_id = "";
	/**
	 * Restored by putData from allData's own screenValue entry, which is separate from the time
	 * section's screenValue.
	 */
	private HashMap<String, String> sceenValue = new HashMap<String, String>();
	private String good_ids = "";
	private String good_name = "";
	/**
	 * Ids and names picked earlier; they are handed to SelectGoodsAdapter so those rows can be
	 * marked again.
	 */
	private ArrayList<String> goodsIdList = new ArrayList<String>();
	private ArrayList<String> goodsNameList = new ArrayList<String>();

	/** 时间筛选部分的 */
	private View view2;
	private LinearLayout ll_year;
	private LinearLayout ll_month;
	private LinearLayout ll_day;

	private ListView lv_year;
	private TimeAdapterYear yAdapter;
	private ListView lv_mouth;
	private TimeAdapterMonth mAdapter;
	private ListView lv_day;
	private TimeAdapterDay dAdapter;
	/**
	 * Year labels indexed by proYear; the default proYear of 2 selects the third entry.
	 */
	private String[] arr1 = new String[] { "2014", "2015", "2016", "2017", "2018" };// 年
	/**
	 * Period types indexed by proMonth; the entries 0 to 4 choose arr3, arr4, arr5, arr6 or arr7
	 * for the day column.
	 */
	private String[] arr2 = new String[] { "单月", "双月", "季度", "半年", "全年" };
	private String[] arr3 = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };// 单月
	private String[] arr4 = new String[] { "1~2月", "3~4月", "5~6月", "7~8月", "9~10月", "11~12月" };// 双月
	private String[] arr5 = new String[] { "一季度", "二季度", "三季度", "四季度" };// 季
	private String[] arr6 = new String[] { "1~6月", "7~12月" };// 半年
	private String[] arr7 = new String[] { "全年" };// 全年
	/**
	 * Year sent to the week-list request; a year click replaces it with the first four characters
	 * of the clicked label.
	 */
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	private String nowWeek = "";
	private TimeAdapterWeek wAdapter;
	private boolean isAll, isYear, isMonth, isWeek;
	/**
	 * Backing list of the week adapter; each week-list response clears it first.
	 */
	private ArrayList<WeeklyTimeA> ph_weekly_time_data = new ArrayList<WeeklyTimeA>();
	/**
	 * Selected row indexes of the year, period and day columns; each adapter paints the row whose
	 * index equals its own field in green1.
	 */
	private int proYear = 2;
	private int proMonth = 0;
	private int proDay = 0;
	private float listviewHeight;
	/**
	 * Text of the highlighted day row, set as a side effect when TimeAdapterDay draws it and used
	 * by getData in the all-periods label.
	 */
	private String mSelect = "";

	/**
	 * 0-based selected week, or -1 for none; it is stored and shown 1-based, so week 12 is held as
	 * 11.
	 */
	private int proWeek = -1;
	/**
	 * Set when a saved week was restored, so the week-list response does not overwrite proWeek
	 * with the current week.
	 */
	private boolean isGetWeek;
	/**
	 * True only between a Go press and the next dismiss; it makes getData write the timeName
	 * label.
	 */
	private boolean isGo = false;

	/**
	 * Builds the views only once; the time and goods sections are added later by show, each time
	 * it is called.
	 */
	public PopWindowScreen(Activity context) {
		// 加载popWindow的布局文件
		this.context = context;
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(com.sellevik.commercialtravellerhelp.R.layout.pop_screen_w, null);
		// The last argument makes the window focusable, so its lists and buttons receive touches
		// and key events.
		popupWinddow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);

		ll_screen_addview1 = (LinearLayout) view.findViewById(R.id.ll_screen_addview1);
		ll_screen_addview2 = (LinearLayout) view.findViewById(R.id.ll_screen_addview2);
		ll_screen_addview3 = (LinearLayout) view.findViewById(R.id.ll_screen_addview3);

		rb_screen1 = (RadioButton) view.findViewById(R.id.rb_screen1);
		rb_screen2 = (RadioButton) view.findViewById(R.id.rb_screen2);
		rb_screen3 = (RadioButton) view.findViewById(R.id.rb_screen3);
		rb_screen4 = (RadioButton) view.findViewById(R.id.rb_screen4);
		rb_screen1.setOnCheckedChangeListener(this);
		rb_screen2.setOnCheckedChangeListener(this);
		rb_screen3.setOnCheckedChangeListener(this);
		rb_screen4.setOnCheckedChangeListener(this);

		view.findViewById(R.id.tv_go).setOnClickListener(this);
		popupWinddow.setOnDismissListener(this);

		// Reads the full display height so the list height caps can be computed from it.
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels = dm.heightPixels;
	}

	// 显示pop
	public void show(View v, RadioButton tv_screen12, RadioButton tv_screen22, RadioButton tv_screen32,
			HashMap<String, Boolean> map, HashMap<String, Object> dataMap, HashMap<String, String> sceenValue) {
		// Keeps the caller's buttons and maps for getData and the click handlers, then mirrors the
		// first three labels onto the popup's own buttons.
		this.tv_screen12 = tv_screen12;
		this.tv_screen22 = tv_screen22;
		this.tv_screen32 = tv_screen32;
		this.functionMap = map;
		this.allData = dataMap;
		this.screenValue = sceenValue;
		rb_screen1.setText(tv_screen12.getText().toString());
		rb_screen2.setText(tv_screen22.getText().toString());
		rb_screen3.setText(tv_screen32.getText().toString());
		// Must run before the sections are built, because initTimeData and initGoodsData read the
		// restored proMonth, year, proWeek and goods lists.
		putData(allData);

		if (functionMap.get("isNeedTime")) {
			addTimeView();
		}
		if (functionMap.get("isNeedGoods")) {
			addGoodsView();
		}

		popupWinddow.setContentView(view);
		popupWinddow.setAnimationStyle(R.style.AnimationPreview);
		popupWinddow.setOutsideTouchable(false);
		// A non-null background lets the PopupWindow dismiss on a back press on older platform
		// versions.
		popupWinddow.setBackgroundDrawable(new BitmapDrawable());
		popupWinddow.showAsDropDown(v);
	}

	/**
	 * Replaces any earlier goods view, so repeated show calls never stack lists in the container.
	 */
	private void addGoodsView() {
		view3 = View.inflate(context, R.layout.ac_clientflowlist, null);
		ll_screen_addview2.removeAllViews();
		initGoodsData();
		ll_screen_addview2.addView(view3);
		// lv_day exists only after the time section is built; show builds that section first, so
		// the day list can be re-measured once the goods list is laid out.
		if (lv_day != null)
		lv_day.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getTotalHeightofListView(lv_day);
				Toast.makeText(context, "" + listviewHeight, Toast.LENGTH_SHORT).show();
				// For example, with a 1920-pixel screen the cap is 960: a list measured at 1200 is
				// fixed at 960, while one measured at 600 wraps its content.
				if (listviewHeight > heightPixels * 1 / 2) {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							heightPixels * 1 / 2);
					lv_day.setLayoutParams(para);
				} else {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lv_day.setLayoutParams(para);
				}
				lv_day.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

	}

	public String getmClass() {
		return mClass;
	}

	public void setmClass(String mClass) {
		this.mClass = mClass;
	}

	/** 商品筛选部分 */
	private void initGoodsData() {
		// Reads the mode flags from the hosting activity's intent on every build, so the options
		// follow whichever activity opened the popup.
		is_screen = context.getIntent().getBooleanExtra("is_screen", false);
		isSingle = context.getIntent().getBooleanExtra("isSingle", false);
		is_actionScreen = context.getIntent().getBooleanExtra("is_actionScreen", false);
		client_id = context.getIntent().getStringExtra("client_id");
		control = context.getIntent().getStringExtra("control");

		clientFlowList = (XListView) view3.findViewById(R.id.client_flow_list);

		adapter = new SelectGoodsAdapter(data, goodsIdList, goodsNameList);
		// isFirst stays true while earlier picks are being restored, and is cleared after the
		// first layout that has a non-zero height.
		if (goodsIdList != null && goodsIdList.size() != 0)
			adapter.isFirst = true;
		clientFlowList.setOnItemClickListener(this);
		// Either flag limits the adapter to a single selection.
		if (isSingle) {
			adapter.setSingleSelection(true);
		}
		if (is_screen) {
			adapter.setSingleSelection(true);
		}
		view3.findViewById(R.id.ll).setVisibility(View.GONE);
		clientFlowList.setAdapter(adapter);
		clientFlowList.setPullLoadEnable(true);
		clientFlowList.setPullRefreshEnable(true);
		clientFlowList.setXListViewListener(this);// 上啦 加载更多
		getClienList();
		// Waits for a real height because global layout can fire before the list has been
		// measured; the listener removes itself after its one useful run.
		clientFlowList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (clientFlowList.getHeight() > 0) {
					if (goodsIdList != null && goodsIdList.size() != 0)
						adapter.isFirst = false;
					clientFlowList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

	}

	/**
	 * Fetches the page held in page and updates the goods list in its callback; onRefresh and
	 * onLoadMore set page and isloadmore before calling it.
	 */
	public void getClienList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		// Without a client id the general goods list is asked for; with one, the client-specific
		// list, with the id sent along.
		if (Tools.isNull(client_id)) {
			url = P2PSURL.GOODS_LIST;
		} else {
			url = P2PSURL.SELECT_GOODS_LIST;
			map.put("client_id", client_id);
		}
		map.put("class", mClass);
		map.put("control", control);
		FastHttp.ajax(url, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				// Stops the pull animations and frees the load-more guard on every response,
				// including ones that fail.
				loaddone();
				isloading = false;
				if (r.getStatus() == 0) {
					String str = r.getContentAsString();
					HashMap<String, Object> param = JsonUtil.parseJsonFinal(str, context);
					if ("0".equals(param.get("status") + "")) {
						HashMap<String, Object> data1 = (HashMap<String, Object>) param.get("data");

						String pageCount = data1.get("pageCount") + "";
						// For example, with pageCount 3: pages 1 to 3 are shown, page 3 also turns
						// off pull-to-load, and a request for page 4 only shows the load-done
						// toast.
						if (page <= Integer.parseInt(pageCount)) {
							// A first page or a refresh replaces the rows, while load-more keeps
							// them and appends.
							if (!isloadmore)
								data.clear();

							ArrayList<HashMap<String, Object>> goodsPage = (ArrayList<HashMap<String, Object>>) data1
									.get("goodsPage");
							dataAll.addAll(goodsPage);

							// only the newly loaded page is appended to the shown list
							for (int i = 0; i < goodsPage.size(); i++) {
								GoodsBean gBean = new GoodsBean();
								gBean.data = goodsPage.get(i);
								data.add(gBean);
							}
							adapter.notifyDataSetChanged();
							clientFlowList.setPullLoadEnable(true);
							if (page == Integer.parseInt(pageCount)) {
								clientFlowList.setPullLoadEnable(false);
							}
						} else {
							ToastHelper.show(context, context.getString(R.string.loaddone));
							clientFlowList.setPullLoadEnable(false);
						}

					} else {
						// The no-data views appear only when a first page fails; a failed later
						// page keeps the rows already shown.
						if (!isloadmore) {
							data.clear();
							view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
							view.findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
						}
						clientFlowList.setPullLoadEnable(false);
						ToastHelper.show(context, param.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int p) {
				return false;
			}
		});
	}

	/**
	 * Stops both pull animations and stamps the refresh header with the current time in yyyy-MM-dd
	 * HH:mm:ss form.
	 */
	public void loaddone() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(); // new 时默认取得当前时间
		clientFlowList.stopRefresh();
		clientFlowList.stopLoadMore();
		clientFlowList.setRefreshTime(sdf.format(date));
	}

	/**
	 * Pull-down restarts from page 1 in replace mode.
	 */
	@Override
	public void onRefresh() {
		isloadmore = false;
		page = 1;
		isloading = false;
		getClienList();
	}

	/**
	 * The isloading guard keeps overlapping pulls from raising page twice before a response
	 * arrives.
	 */
	@Override
	public void onLoadMore() {
		if (!isloading) {
			isloading = true;
			isloadmore = true;
			page++;
			getClienList();
		}
	}

	/** 时间筛选部分 */
	private void addTimeView() {
		// Replaces any earlier time view; lv_day is set by initTimeData, so it must be called
		// before the height listener is attached.
		view2 = View.inflate(context, R.layout.ac_timeitem, null);
		ll_screen_addview1.removeAllViews();
		initTimeData();
		ll_screen_addview1.addView(view2);
		// Re-measures the day or week list once after its first layout and caps it at half the
		// screen height, as the period clicks later do through keepHight1.
		lv_day.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getTotalHeightofListView(lv_day);
				Toast.makeText(context, "" + listviewHeight, Toast.LENGTH_SHORT).show();
				if (listviewHeight > heightPixels * 1 / 2) {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							heightPixels * 1 / 2);
					lv_day.setLayoutParams(para);
				} else {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lv_day.setLayoutParams(para);
				}
				lv_day.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	/**
	 * Picks the mode from the intent: year only, month only, week, or all when none of these is
	 * set. It then shows the matching columns and wires each shown list to onItemClick.
	 */
	public void initTimeData() {
		isAll = context.getIntent().getBooleanExtra("isYear", false);
		isYear = context.getIntent().getBooleanExtra("isYear", false);
		isMonth = context.getIntent().getBooleanExtra("isMonth", false);
		isWeek = context.getIntent().getBooleanExtra("isWeek", false);
		ll_year = (LinearLayout) view2.findViewById(R.id.ll_year);
		ll_month = (LinearLayout) view2.findViewById(R.id.ll_month);
		ll_day = (LinearLayout) view2.findViewById(R.id.ll_day);
		// isAll means the year, period and day columns are all used.
		isAll = !isYear && !isMonth && !isWeek;
		lv_year = (ListView) view2.findViewById(R.id.lv1);
		lv_mouth = (ListView) view2.findViewById(R.id.lv2);
		lv_day = (ListView) view2.findViewById(R.id.lv7);

		// Year mode shows only the year column.
		if (isYear) {
			ll_month.setVisibility(View.GONE);
			ll_day.setVisibility(View.GONE);
		}

		yAdapter = new TimeAdapterYear();
		lv_year.setAdapter(yAdapter);
		lv_year.setOnItemClickListener(this);
		if (isAll) {
			mAdapter = new TimeAdapterMonth();
			// The day column is chosen from the restored period type; for example, proMonth 2
			// gives the four quarter labels of arr5.
			if (proMonth == 0)
				dAdapter = new TimeAdapterDay(arr3);
			else if (proMonth == 1)
				dAdapter = new TimeAdapterDay(arr4);
			else if (proMonth == 2)
				dAdapter = new TimeAdapterDay(arr5);
			else if (proMonth == 3)
				dAdapter = new TimeAdapterDay(arr6);
			else if (proMonth == 4)
				dAdapter = new TimeAdapterDay(arr7);
			lv_mouth.setAdapter(mAdapter);
			lv_day.setAdapter(dAdapter);
			lv_mouth.setOnItemClickListener(this);
			lv_day.setOnItemClickListener(this);
		}

		if (isMonth) {
			dAdapter = new TimeAdapterDay(arr3);
			ll_month.setVisibility(View.GONE);
			lv_day.setAdapter(dAdapter);
			lv_day.setOnItemClickListener(this);
		}
		// Week mode puts the week adapter in the day column and passes it the 1-based week, then
		// fetches that year's weeks from the server.
		if (isWeek) {
			wAdapter = new TimeAdapterWeek(ph_weekly_time_data);
			wAdapter.year = year;
			wAdapter.proWeek = proWeek + 1;
			ll_month.setVisibility(View.GONE);
			lv_day.setAdapter(wAdapter);
			lv_day.setOnItemClickListener(this);
			getWeeklyTimeList(year);
			lv_day.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (lv_day.getHeight() > 0) {
						// Scrolls so the picked week shows with two rows above it; for example,
						// proWeek 10 selects row 8.
						lv_day.setSelection(proWeek - 2);
						lv_day.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}

		Toast.makeText(context, year + "+" + proWeek, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Only reached in week mode, where wAdapter already exists, since its callback notifies that
	 * adapter.
	 */
	public void getWeeklyTimeList(String year) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("year", year);
		FastHttp.ajax(P2PSURL.WORK_WEEK_LIST, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					String str = r.getContentAsString();
					HashMap<String, Object> param = JsonUtil.parseJsonFinal(str, context);
					if ("0".equals(param.get("status") + "")) {
						HashMap<String, Object> data1 = (HashMap<String, Object>) param.get("data");

						HashMap<String, Object> statemen = (HashMap<String, Object>) data1.get("statement");
						// now_week is 1-based, so 12 becomes proWeek 11.
						nowWeek = statemen.get("now_week") + "";
						if (!isGetWeek)
							proWeek = Integer.parseInt(nowWeek) - 1;
						ArrayList<HashMap<String, Object>> monthList = (ArrayList<HashMap<String, Object>>) data1
								.get("monthList");
						// The week list is cleared and the adapter notified only when monthList is
						// present; otherwise the previous weeks stay.
						if (monthList != null) {
							if (ph_weekly_time_data != null)
								ph_weekly_time_data.clear();
							for (int i = 0; i < monthList.size(); i++) {
								int zhou = Integer.parseInt(monthList.get(i).get("month") + "");
								ArrayList<HashMap<String, Object>> weekList = (ArrayList<HashMap<String, Object>>) monthList
										.get(i).get("weekList");
								for (int k = 0; k < weekList.size(); k++) {
									String startDate = weekList.get(k).get("start_data") + "";
									String endDate = weekList.get(k).get("end_data") + "";
									String display = weekList.get(k).get("jump_display") + "";
									int week = Integer.parseInt(weekList.get(k).get("week") + "");

								}
							}
							wAdapter.notifyDataSetChanged();
						}
					}
				}

			}

			@Override
			public boolean stop(int p) {
				return false;
			}
		});

	}

	/**
	 * Reads the allData field, which show has just set to the same map it passes in.
	 */
	public void putData(HashMap<String, Object> data) {
		if (allData != null) {
			HashMap<String, Object> timeMap = (HashMap<String, Object>) allData.get("isNeedTime");
			if (timeMap != null) {
				screenValue = (HashMap<String, String>) timeMap.get("screenValue");
				if (screenValue != null) {
					proYear = Integer.parseInt(screenValue.get("proYear"));
					proMonth = Integer.parseInt(screenValue.get("proMonth"));
					proDay = Integer.parseInt(screenValue.get("proDay"));
					// Stored weeks are 1-based; for example, "12" becomes 11, and "0" becomes -1,
					// which leaves isGetWeek false so the current week is used.
					proWeek = Integer.parseInt(screenValue.get("proWeek")) - 1;
					year = screenValue.get("year");
					if (proWeek != -1) {
						isGetWeek = true;
					}
				}
			}
			// Restores the earlier goods picks; they are null if the caller never stored them.
			goodsIdList = (ArrayList<String>) allData.get("goodsIdList");
			goodsNameList = (ArrayList<String>) allData.get("goodsNameList");
			sceenValue = (HashMap<String, String>) allData.get("screenValue");
		}
	}

	/**
	 * Writes the current picks into screenValue as strings, updates the caller's label after Go,
	 * copies the goods picks into allData and returns allData2.
	 */
	public HashMap<String, Object> getData() {
		if (screenValue != null) {
			screenValue.put("proYear", proYear + "");
			screenValue.put("proMonth", proMonth + "");
			screenValue.put("proDay", proDay + "");
			screenValue.put("proWeek", (proWeek + 1) + "");
			screenValue.put("year", year);
			// The first matching mode wins, so isAll is checked before the single modes.
			if (isAll) {
				if (isGo) {
					// For example, proYear 2 with the highlighted day "3月" gives "2016年3月";
					// mSelect comes from the last drawn day list.
					screenValue.put("timeName", arr1[proYear] + "年" + mSelect);
					tv_screen12.setText(arr1[proYear] + "年" + mSelect);
				}
			} else if (isYear) {
				if (isGo) {
					screenValue.put("timeName", arr1[proYear] + "年");
					tv_screen12.setText(arr1[proYear] + "年");
				}
			} else if (isMonth) {
				if (isGo) {
					screenValue.put("timeName", arr1[proYear] + "年" + arr3[proDay]);
					tv_screen12.setText(arr1[proYear] + "年" + arr3[proDay]);
				}
			} else if (isWeek) {
				if (isGo) {
					screenValue.put("timeName", arr1[proYear] + "年,第" + (proWeek + 1) + "周");
					tv_screen12.setText(arr1[proYear] + "年,第" + (proWeek + 1) + "周");
				}
			}
		}

		// The goods adapter holds the live selection, so its lists replace the restored ones
		// before they are saved.
		if (adapter != null) {
			goodsIdList = adapter.getGoodsId();
			goodsNameList = adapter.getGoodsName();
		}
		if (goodsIdList != null) {
			for (int i = 0; i < goodsIdList.size(); i++) {
			}
			allData.put("goodsIdList", goodsIdList);
			allData.put("goodsNameList", goodsNameList);
		}
		if (!"".equals(good_ids))
			good_ids = good_ids.substring(0, good_ids.length() - 1);
		if (!"".equals(good_name))
			good_name = good_name.substring(0, good_name.length() - 1);
		// Callers store this under isNeedTime, the key that putData reads back.
		allData2.put("screenValue", screenValue);
		return allData2;
	}

	/**
	 * Every click saves the picks at once, so they survive a dismiss without Go, but the caller's
	 * label changes only on Go.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.client_flow_list:
			// Rows are offset by one, so clicked position 1 maps to data index 0.
			if (data.get(position - 1).isClick) {
				data.get(position - 1).isClick = false;
			} else {
				data.get(position - 1).isClick = true;
			}
			adapter.pro = position - 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.lv1:
			// In week mode a new year reloads its weeks.
			if (isWeek) {
				year = arr1[position].substring(0, 4);
				getWeeklyTimeList(year);
				wAdapter.year = year;
				wAdapter.notifyDataSetChanged();
			}
			proYear = position;
			allData.put("isNeedTime", getData());
			yAdapter.notifyDataSetChanged();
			break;
		case R.id.lv2:
			// A new period type needs a new day list, and proDay returns to 0 because an old index
			// may not exist in it; for example, 8 ("9月") has no match among the four quarters.
			if (proMonth != position) {
				if (position == 0)
					dAdapter = new TimeAdapterDay(arr3);
				else if (position == 1)
					dAdapter = new TimeAdapterDay(arr4);
				else if (position == 2)
					dAdapter = new TimeAdapterDay(arr5);
				else if (position == 3)
					dAdapter = new TimeAdapterDay(arr6);
				else if (position == 4)
					dAdapter = new TimeAdapterDay(arr7);
				proDay = 0;
				lv_day.setAdapter(dAdapter);
			}
			proMonth = position;
			allData.put("isNeedTime", getData());
			mAdapter.notifyDataSetChanged();
			// 保持高度不变
			keepHight1();

			break;
		case R.id.lv7:
			proDay = position;
			// In week mode the clicked row is also the 0-based week.
			if (isWeek) {
				wAdapter.proDay = position;
				proWeek = position;
				wAdapter.notifyDataSetChanged();
			} else {
				dAdapter.notifyDataSetChanged();
			}
			allData.put("isNeedTime", getData());
			// 保持高度不变
			keepHight1();
			break;
		}
	}

	/**
	 * Re-fits the day or week list after its rows changed: anything taller than half the screen is
	 * capped, and anything shorter wraps.
	 */
	private void keepHight1() {
		getTotalHeightofListView(lv_day);
		if (listviewHeight == 0)
			listviewHeight = 0.001f;
		if (listviewHeight > heightPixels * 1 / 2) {
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					heightPixels * 1 / 2);
			lv_day.setLayoutParams(para);
		} else {
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lv_day.setLayoutParams(para);
		}
	}

	/**
	 * Measures every row with no size limit and adds the dividers between rows; for example, 12
	 * rows of 100 pixels with 1-pixel dividers give 1200 + 11 = 1211. It leaves listviewHeight
	 * unchanged when the list has no adapter.
	 */
	public void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();

		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listviewHeight = params.height;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Year column; every call inflates a fresh row, and the row at proYear is painted green1.
	 */
	class TimeAdapterYear extends BaseAdapter {

		@Override
		public int getCount() {
			return arr1.length;
		}

		@Override
		public Object getItem(int position) {
			return arr1[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(arr1[position]);
			if (proYear == position) {
				tv.setTextColor(context.getResources().getColor(R.color.green1));
			} else {
				tv.setTextColor(Color.BLACK);
			}
			return convertView;
		}
	}

	class TimeAdapterMonth extends BaseAdapter {

		@Override
		public int getCount() {
			return arr2.length;
		}

		@Override
		public Object getItem(int position) {
			return arr2[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(arr2[position]);
			if (proMonth == position) {
				tv.setTextColor(context.getResources().getColor(R.color.green1));
			} else {
				tv.setTextColor(Color.BLACK);
			}
			return convertView;
		}

	}

	/**
	 * Day column for whichever label array the period type chose; drawing the highlighted row also
	 * records its text in mSelect.
	 */
	class TimeAdapterDay extends BaseAdapter {
		private String[] arr;

		public TimeAdapterDay(String[] arr) {
			this.arr = arr;
		}

		@Override
		public int getCount() {
			return arr.length;
		}

		@Override
		public Object getItem(int position) {
			return arr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(parent.getContext(), R.layout.item_shijian, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(arr[position]);
			if (proDay == position) {
				tv.setTextColor(context.getResources().getColor(R.color.green1));
				mSelect = arr[position];
			} else {
				tv.setTextColor(Color.BLACK);
			}
			return convertView;
		}
	}

	/**
	 * Resets the time picks to their defaults for the active mode and unticks every goods row,
	 * without saving them into allData.
	 */
	public void setClear() {
		if (isAll) {
			// Index 2 of arr1, with the first period type and its first entry.
			proYear = 2;
			proMonth = 0;
			proDay = 0;
			yAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetChanged();
			dAdapter.notifyDataSetChanged();
		} else if (isYear) {
			proYear = 2;
			yAdapter.notifyDataSetChanged();
		} else if (isMonth) {
			proYear = 2;
			proDay = 0;
			yAdapter.notifyDataSetChanged();
			dAdapter.notifyDataSetChanged();
		} else if (isWeek) {
			proYear = 2;
			yAdapter.notifyDataSetChanged();
			wAdapter.year = Calendar.getInstance().get(Calendar.YEAR) + "";
			getWeeklyTimeList(Calendar.getInstance().get(Calendar.YEAR) + "");
		}
		// Goods rows are unticked in every mode, but only a goods adapter that exists is notified.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).isClick = false;
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_go) {
			// onDismiss clears isGo, so setting it after the dismiss call keeps that listener from
			// clearing it before getData reads it.
			dismissPop();
			isGo = true;
			allData.put("isNeedTime", getData());
		}
	}

	private void dismissPop() {
		this.popupWinddow.dismiss();
	}

	/**
	 * Only rb_screen4 acts here: it turns on all five filter flags and opens the full filter
	 * activity with the shared maps.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_screen4:
				functionMap.put("isNeedGoods", true);
				functionMap.put("isNeedArea", true);
				functionMap.put("isNeedTime", true);
				functionMap.put("isNeedOther", true);
				functionMap.put("isNeedRole", true);
				allData.put("functionMap", functionMap);
				StartActivityManager.startFilterActivity(context, allData, screenValue);
				break;
			}
		}
	}

	/**
	 * Ends the Go state, so saves made by later clicks do not rewrite the caller's label.
	 */
	@Override
	public void onDismiss() {
		isGo = false;
	}

}
