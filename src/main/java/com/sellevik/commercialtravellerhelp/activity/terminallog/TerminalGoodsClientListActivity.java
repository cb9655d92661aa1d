/*
 * Shows a paged list of terminal clients' self-reported data for one goods item, filtered by year,
 * month and a goods filter. onCreate reads the intent extras and sets up the filter popup, then
 * getYearOrMonth fetches the year and month options. initFwqk builds one radio button per month
 * and starts getSalesRank for the current month. getSalesRank sends year_ph, month_ph, goods_id
 * and page, then replaces or extends goodsDetailList depending on isloadmore. Month taps, the year
 * popup, the filter callback and load-more all change the shared page, isloadmore, year_ph,
 * month_ph or goods_id fields before calling getSalesRank again.
 */
package com.sellevik.commercialtravellerhelp.activity.terminallog;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SubYearAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 报表管理 终端客户自报数据列表
 */
public class TerminalGoodsClientListActivity extends BaseActivity implements BaseActivity.TryAgin,AdapterView.OnItemClickListener,View.OnClickListener,XListView.IXListViewListener,ScreenPopWindow.setOnItemClick{
	/**
	 * Both are rebuilt on every show_year call, so they only refer to the most recent year popup.
	 */
	private View popview;
	private PopupWindow popWindow;

	private MarqueeText tv_desc,tv_numberDesc;//中间标题，列表上边有多少条数据描述
	private TextView tvNameSpec;//商品名
	private XListView goodsListView;//终端列表
	private TerminaGoodsClientAdapter goodsDetailAdapter;
	private LinearLayout ll_nodata;
	/**
	 * The adapter wraps this list directly, so getSalesRank changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String,Object>> goodsDetailList = new ArrayList<HashMap<String,Object>>();

	//接受传递过来的信息
	private String tartgetRoleId = "";//目标角色id
	private String classType = "";//个人还是团队的标志
	private String goodsNameSpec = "";//商品名称
	/**
	 * Index of the checked button among fw_group's children, not a month number; the scroll code
	 * uses it.
	 */
	private int currentMonth = 0;//让哪个月高亮
	/**
	 * Next page to request: reset to 1 on month, year or filter changes, and raised after each
	 * response with status "0", even one with no rows.
	 */
	private int page = 1;//页数
	//时间筛选框
	private TextView tv_time;
	private HorizontalScrollView hsv_rd;
	private RadioGroup fw_group;
	private ArrayList<HashMap<String, Object>>year_data = new ArrayList<HashMap<String,Object>>(); 
	private ArrayList<HashMap<String, Object>>month_data = new ArrayList<HashMap<String,Object>>(); 
	/**
	 * Current month and year as strings taken from the date-list response; month is later compared
	 * with Integer.parseInt.
	 */
	public String month;
	public String year;
	public String now_range;
	/**
	 * Index of the selected year in year_data, passed to SubYearAdapter so the popup highlights
	 * it.
	 */
	private int postion4 = 0;
	/**
	 * year_ph and month_ph are the values actually sent as the year and month request parameters.
	 */
	private String year_ph = "";
	private String month_ph = "";
	private ScreenPopWindow screenPopWindow;
	/**
	 * Starts as the intent extra and is replaced by the goods filter's result.
	 */
	private String goods_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminal_goods_client);
		tartgetRoleId = getIntent().getStringExtra("target_role_id");
		goods_id = getIntent().getStringExtra("goods_id");
		goodsNameSpec = getIntent().getStringExtra("goods_name_spec");
		classType = getIntent().getStringExtra("class_type");
		// initView must run before the lines below, since tvNameSpec and tv_desc stay null until
		// it assigns them.
		initView();
		
		setTitle("自报数据");
		hideRight();
		findViewById(R.id.btn_ok).setOnClickListener(this);

		//右侧菜单
		tvNameSpec.setText(goodsNameSpec);
		setRight("筛选");
		ShowRight();
		//初始化筛选框
		screenPopWindow = new ScreenPopWindow(mContext);
		screenPopWindow.setNeedGood(false);
		screenPopWindow.setNeedHospital(true,classType, "1");
		screenPopWindow.setNeedArea(false);
		screenPopWindow.setNeedSales(false);
		screenPopWindow.setNeedWeeklyTime(false);
		screenPopWindow.setNeedTime(false);
		screenPopWindow.setNeedClient(false);
		screenPopWindow.setWeekly(true);
		// The setNeed and setWeekly calls come first, and then getScreenDesc is read into tv_desc.
		screenPopWindow.initView();
		tv_desc.setText(screenPopWindow.getScreenDesc());
		screenPopWindow.setOnItemClick(this);
		showDialog(true,"");
		// The list request is not started here; it waits until the date list has arrived and the
		// month buttons exist.
		getYearOrMonth();
	}

	private void initView() {
		tv_desc = (MarqueeText) findViewById(R.id.ac_terminaldatadetail_desc);
		tvNameSpec = (TextView) findViewById(R.id.ac_terminaldatadetail_goods_name);
		tv_numberDesc = (MarqueeText) findViewById(R.id.ac_terminaldatadetail_desc_number);
		
		goodsListView = (XListView) findViewById(R.id.ac_terminaldatadetailt_listview);
		goodsDetailAdapter = new TerminaGoodsClientAdapter(this, goodsDetailList);
		goodsListView.setAdapter(goodsDetailAdapter);
		goodsDetailAdapter.setClassType(classType);
		goodsListView.setXListViewListener(this);
		// Pull-to-refresh is off, so paging only moves forward through onLoadMore.
		goodsListView.setPullRefreshEnable(false);
		goodsListView.setPullLoadEnable(true);

		ll_nodata = (LinearLayout) findViewById(R.id.ac_terminaldatadetailt_ll_nodata);
		
		//初始化日期筛选框
		tv_time = (TextView) findViewById(R.id.ac_terminaldatadetail_tv_time);
		tv_time.setOnClickListener(this);
		
		hsv_rd = (HorizontalScrollView) findViewById(R.id.ac_terminaldatadetail_hsv_rd);
		fw_group = (RadioGroup) findViewById(R.id.ac_terminaldatadetail_fw_group);
	}

	/**
	 * @Description: 初始化月筛选框
	 * @param li
	 */
	public void initFwqk(final ArrayList<HashMap<String, Object>> li){
		// Clearing first keeps buttons from piling up when a new year's months are loaded.
		fw_group.removeAllViews();
		for (int j = 0; j < li.size(); j++) {
			RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.radion_btn, null);
			HashMap<String, Object> nhm = li.get(j);
			// Parsing drops leading zeros, so a month of "03" is shown as "3月".
			button.setText(Integer.parseInt(nhm.get("month")+"")+"月");
			button.setTag(j);
			// Using the index as the id means getCheckedRadioButtonId returns that index, or -1
			// when nothing is checked.
			button.setId(j);
			
			// Compared as integers, so "3" and "03" match. The button is checked before its
			// listener is attached, so this request runs once here and not again from the
			// listener.
			if ((month != null) && Integer.parseInt(month) == Integer.parseInt(nhm.get("month")+"")) {
				button.setChecked(true);
				currentMonth = j;
				month_ph = month;
				page = 1;
				isloadmore = false;
				getSalesRank();
			}
			
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean ischeck) {
					// Checking one button also unchecks another, which fires this listener with
					// false; only the newly checked button starts a request.
					if (ischeck) {
						int index = Integer.parseInt(button.getTag() + "");
						month_ph = li.get(index).get("month") + "";
						currentMonth = index;
						// The 100 ms delay lets the layout settle. The scroll puts the button two
						// places before the selected one at the left edge, so index 5 shows child
						// 3 first and index 0 to 2 shows child 0.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								View x = fw_group.getChildAt(currentMonth > 2 ? currentMonth - 2 : 0);
								int left = x.getLeft();
								hsv_rd.scrollTo(left, 0);
							}
						}, 100);
						
						showDialog(false,"");
						page = 1;
						isloadmore = false;
						getSalesRank();
					}
				}
			});
			fw_group.addView(button);
		}
		
		// Runs on each layout pass of fw_group and repeats the same scroll, so the checked month
		// stays in view after the buttons are laid out.
		fw_group.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (fw_group.getChildCount() == 0) {
					return;
				}
				View x = fw_group.getChildAt(currentMonth > 2?currentMonth-2:0);
				int left = x.getLeft();
				hsv_rd.scrollTo(left, 0);
			}
		});
	}

	/**
	 * @Description: ListView 子项点击事件   没有用到 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		parent.getId();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ac_terminaldatadetail_tv_time://年，选择年日期
			show_year();
			break;

		case R.id.btn_ok://筛选
			// re_head is the anchor view for the filter popup.
			screenPopWindow.show(re_head);
			break;
		}
	}
	//重新加载
	@Override
	public void onClickTryAgin(View view) {
		// Repeats the last request with page and isloadmore unchanged.
		showDialog(false,"");
		getSalesRank();
	}
	
	/**
	 * 获取年月筛选条件
	 */
	public void getYearOrMonth() {
		HashMap<String, String> pairs = new HashMap<String, String>();
		// The date list takes no parameters.
		FastHttp.ajax(P2PSURL.REPORT_CONDITION_DATE_LIST, pairs, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				// Closes the dialog that onCreate opened with showDialog(true, "").
				endDialog(true);
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					
					HashMap<String, Object> content = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals(content.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) content.get("data");
						year_data.clear();
						month = data.get("now_month")+"";//当前月
						year = data.get("now_year")+"";//当前年
						
						ArrayList<HashMap<String, Object>> yearList = (ArrayList<HashMap<String, Object>>) data.get("yearList");

						year_data.addAll(yearList);//所有年
						
						// Finds the current year's index. If it is missing, year_ph stays empty
						// and postion4 stays 0.
						for (int i = 0; i < yearList.size(); i++) {
							if ((year+"").equals(yearList.get(i).get("year")+"")) {
								year_ph = year;
								postion4 = i;
							}
						}
						
						tv_time.setText(year_ph);
						month_data.clear();
						// Months come from the last entry of yearList; with three years, that is
						// index 2, whatever postion4 is.
						ArrayList<HashMap<String, Object>> monthList = (ArrayList<HashMap<String, Object>>) year_data.get(yearList.size()-1).get("monthList");
						month_data.addAll(monthList);
						
						month_ph = month;
						initFwqk(month_data);
						// If no button matched the current month, no request was sent from
						// initFwqk, so one is sent here with month_ph set to now_month.
						if (fw_group.getCheckedRadioButtonId() == -1) {
							showDialog(true,"");
							getSalesRank();
						}
					}
				}
			}

			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});
	}
	/**
	 * @Description: 获取报表详情
	 */
	public void getSalesRank() {
		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("year", year_ph);//年
		pairs.put("month", month_ph);//月

		pairs.put("target_role_id", tartgetRoleId);
		pairs.put("class", classType);
		pairs.put("goods_id",goods_id);//商品id

		pairs.put("page", page+"");//页数
		pairs.put("class", classType+"");//个人还是团队
		
		FastHttp.ajax(P2PSURL.REPORT_GOODS_CLIENT_PAGE, pairs, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				// Both dialog kinds are closed, because callers open either one before calling
				// this.
				endDialog(false);
				endDialog(true);
				// Stops the XListView loading indicators whatever the response turns out to be.
				loadDone();
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> content = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals(content.get("status") + "")) {
						HashMap<String,Object> dataMap = (HashMap<String, Object>) content.get("data");
						// A missing data object returns before page++ and leaves the view
						// unchanged.
						if(dataMap == null){
							return;
						}
						ll_nodata.setVisibility(View.GONE);
						goodsListView.setVisibility(View.VISIBLE);
						tv_numberDesc.setVisibility(View.VISIBLE);
						tv_numberDesc.setText("共有"+dataMap.get("dataCount")+"个终端");
						ArrayList<HashMap<String,Object>> data = (ArrayList<HashMap<String, Object>>) dataMap.get("clientPage");
						if(data != null && data.size() > 0){
							// A first-page request replaces the rows, and a load-more request
							// appends to them.
							if (!isloadmore) {
								goodsDetailList.clear();
								goodsListView.setPullLoadEnable(true);
							}
							ll_nodata.setVisibility(View.GONE);
							tv_numberDesc.setVisibility(View.VISIBLE);
							goodsDetailList.addAll(data);
							//已加载全部数据后不再上拉加载
							if(goodsDetailList.size() >= Integer.parseInt(dataMap.get("dataCount")+"")){
								goodsListView.setPullLoadEnable(false);
							}
						}else{
							// An empty clientPage shows the empty view even during load-more,
							// hiding rows already kept in goodsDetailList.
							ll_nodata.setVisibility(View.VISIBLE);
							goodsListView.setVisibility(View.GONE);
							tv_numberDesc.setVisibility(View.GONE);
						}
						if(goodsDetailAdapter != null){
							goodsDetailAdapter.notifyDataSetChanged();
						}
						// The page advances even when the page was empty.
						page ++;
					}else{
						// A failed status on a later page leaves the rows already shown in place.
						if(page == 1){//如果当前是第一页就直接显示空页面，如果不是第一页不显示任何东西
							ll_nodata.setVisibility(View.VISIBLE);
							tv_numberDesc.setVisibility(View.GONE);
							goodsListView.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});
	}
	
	/**
	 * 刷新
	 */
	public void loadDone() {
		final SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final Date currentDate = new Date();
		goodsListView.stopRefresh();
		goodsListView.stopLoadMore();
		// The footer's refresh time shows the moment this response was handled.
		goodsListView.setRefreshTime(simpleDate.format(currentDate));
	}
	

	/**
	 * 选择年
	 */
	public void show_year() {
		popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time, null);
		popWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		ll1.setBackgroundResource(R.drawable.pop_bg1);
		ListView listview = (ListView) popview.findViewById(R.id.listview_time);
		listview.setOnItemClickListener(this);
		
		listview.setAdapter(new SubYearAdapter(this, year_data, postion4));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored so the next popup highlights the year just chosen.
				postion4 = position;
				try {
					month_data.clear();
					month_data.addAll((ArrayList<HashMap<String, Object>>) year_data.get(position).get("monthList"));
					
					year_ph = year_data.get(position).get("year")+"";
					tv_time.setText(year_ph);
					showDialog(false,"");
					// Cleared so that, after initFwqk, an empty month_ph means no button matched
					// now_month.
					month_ph = "";
					// If that year lacks now_month, its first month is selected, which requests
					// the list.
					initFwqk(month_data);
					if (month_ph.length() == 0) {
						// The dialog is closed before setChecked, because the month listener opens
						// its own dialog and makes the request.
						endDialog(false);
						if (fw_group.getChildCount() > 0) {
							((RadioButton) fw_group.getChildAt(0)).setChecked(true);
						}
					}
					popWindow.dismiss();
				} catch (Exception e) {
				}
			}
		});

		// The background drawable lets taps outside the popup dismiss it.
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(tv_time);
		// The arrow points up and the text turns green while the popup is open; the dismiss
		// listener puts them back.
		show_jt(tv_time, true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				show_jt(tv_time, false);
			}
		});
	}
	
	/**
	 * @Description: 改变文本的箭头及颜色
	 * @param type
	 */
	public void show_jt(TextView view, boolean type) {
		Drawable img_off = null;
		if (type) {
			img_off = getResources().getDrawable(R.drawable.up);// 向上的箭头
			view.setTextColor(getResources().getColor(R.color.green));
		} else {
			img_off = getResources().getDrawable(R.drawable.down);// 向下的箭头
			view.setTextColor(getResources().getColor(R.color.black));
		}
		
		// setCompoundDrawables draws with the bounds the drawable already has, so they are set to
		// its minimum size first.
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
		view.setCompoundDrawables(null, null, img_off, null);
	}

	//筛选
	@Override
	public void onItemClick(HashMap<String, String> dataMap,String values) {
		// Only goods_id is taken from the filter result. The year and month stay as they are,
		// and the list restarts from page 1.
		goods_id = dataMap.get("goods_id");
		// values is the description text from the filter popup.
		tv_desc.setText(values);
		page = 1;
		isloadmore = false;
		getSalesRank();
	}

	@Override
	public void onRefresh() {
		// Starts again from the first page and replaces the rows.
		isloadmore = false;
		page = 1;
		getSalesRank();
	}

	@Override
	public void onLoadMore() {
		// page is not reset here; it already points past the last page loaded because each
		// successful response increments it.
		isloadmore =true;
		getSalesRank();
	}
	@Override
	public void onItemClick(ArrayList<HashMap<String, Object>> list,
			View view, int position, long id) {
		
	}
}
