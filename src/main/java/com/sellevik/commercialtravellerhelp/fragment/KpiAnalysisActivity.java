/*
 * Shows a paged list of KPI achievement rows for either a month or a year, loaded from one server
 * endpoint. onCreate merges the filter data and values passed in the Intent, builds the filter
 * view and list in initView, then calls initData. The initData callback switches the layout by the
 * returned page_type, then replaces or appends rows and advances page. The radio buttons, filter
 * selection, pull refresh and load-more each set page and isloadmore before calling initData
 * again, so those fields decide whether rows are replaced or appended. Tapping a row opens
 * KpiAndSalesSizeActivity with the current filters.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.KpiAnalysisAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class KpiAnalysisActivity  extends BaseActivity implements ScreenOutSideView.ScreenSelected,AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private XListView listview_kpi;
	private KpiAnalysisAdapter adapter;
	/**
	 * Selects month mode versus year mode: the title, whether a month parameter is sent, and the
	 * filter flags in initScreenData.
	 */
	private boolean isMonth;
	private String mClass;
	/**
	 * Defaults to the current date. Calendar.MONTH is zero-based, so the +1 on the next line makes
	 * March give "3".
	 */
	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
	private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
	/**
	 * page_type is the layout type last returned by the server; select_page_type is the type
	 * requested through the radio buttons.
	 */
	private String page_type = "";
	private String select_page_type = "";
	/**
	 * Next page to request; initData's callback increments it after each successful response.
	 */
	private int page = 1;
	private ArrayList<HashMap<String, Object>> kpi_lists = new ArrayList<HashMap<String,Object>>();
	private RadioButton rb_left,rb_middle,rb_right;
	private String target_role_id;
	/**
	 * Alternative header layouts, toggled by page_type in the initData callback.
	 */
	private LinearLayout ll_manger,ll_db;
	
	/**
	 * 筛选条件对象
	 */
	public HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * 筛选条件实际返回的值
	 */
	public HashMap<String, String> screenValue = new HashMap<String, String>();
	/**
	 * Tells the filter view which filters to offer; filled in initScreenData.
	 */
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	/**
	 * 筛选条件数据源
	 */
	private HashMap<String, Object>  RoleList = new HashMap<String, Object>();
	private HashMap<String, Object>  TimeList = new HashMap<String, Object>();
	private HashMap<String, Object>  GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object>  screenList = new HashMap<String, Object>();
    /**
     * 筛选条件
     */
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	private LinearLayout ll_screen_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kpi_analysis);
		isMonth = getIntent().getBooleanExtra("isMonth", false);
		mClass = getIntent().getStringExtra("class");
		HashMap<String, Object> dataallData = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");
		// Incoming filter data is merged only when present and non-empty.
		if(dataallData != null && dataallData.size() != 0){
			allData.putAll(dataallData);
		}
		
		HashMap<String, String> screenvalue = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if(screenvalue != null
				&& screenvalue.size() != 0){
			
			// In year mode the time label is rewritten to a year followed by 年, using the incoming
			// year when both timeName and year are set, and otherwise the current year.
			if(!isMonth){
				if(Tools.isNull(screenvalue.get("timeName"))
						|| Tools.isNull(screenvalue.get("year"))){
					screenvalue.put("timeName", year + "年");
				}else {
					screenvalue.put("timeName", screenvalue.get("year") + "年");
				}
			}
			screenValue.putAll(screenvalue);
			// Stored inside allData as well, so the filter view receives the restored selections.
			allData.put("screenValue", screenValue);
		}
		if(isMonth){
			setTitle("月指标达成分析");
		}else {
			setTitle("年指标达成分析");
		}
		hideRight();
		initView();
		// The dialog opened here is closed at the start of the request callback.
		showDialog(true,"");
		initData();
	}
	private void initData(){
		HashMap<String, String> params = new HashMap<String, String>(); 
		params.put("class",mClass);
		// When no target role is set, the logged-in user's role id is sent.
		params.put("target_role_id",Tools.isNull(target_role_id)?CtHelpApplication.getInstance().getUserInfo().getRole_id():target_role_id);
		params.put("year",year);
		params.put("page",""+page);
		if(isMonth){
			params.put("month",month);
		}
		params.put("goods_id",getIntent().getStringExtra("goods_id"));
		params.put("select_page_type",select_page_type);
		// In year mode a carried-over month is removed before the merge; putAll then lets filter
		// values overwrite defaults such as year.
		if(screenValue != null &&  screenValue.keySet().size() != 0){
			if(!isMonth){
				if(screenValue.containsKey("month")){
					screenValue.remove("month");
				}
			}
			params.putAll(screenValue);
			
		}
		FastHttp.ajax(P2PSURL.PHONE_FLOW_MONTH_KPI, params, new AjaxCallBack() {			
			@Override
			public void callBack(ResponseEntity responseEntity) {
				// Both dialog variants are closed, because callers open either showDialog(true) or
				// showDialog(false).
				endDialog(true);
				endDialog(false);
				// A non-zero transport status means the request failed, so only the error handling
				// and the list spinners run.
				if(responseEntity.getStatus() != 0){
					NetErrorEndDialog(true);
					loadDone();
				}else {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(),mContext);
					if("0".equals(""+data.get("status"))){
						HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
						ArrayList<HashMap<String, Object>> data1 = (ArrayList<HashMap<String, Object>>) dataMap.get("kpi_list");
						// page_type is taken from this response before the layout switch.
						page_type = dataMap.get("page_type")+"";
						// "1" shows ll_db, "2" hides the middle button and relabels the right one,
						// and any other value shows ll_manger.
						if("1".equals(page_type)){
							ll_db.setVisibility(View.VISIBLE);
							ll_manger.setVisibility(View.GONE);
						}else if("2".equals(page_type)){
							rb_middle.setVisibility(View.GONE);
							rb_right.setText("片区统计");
						}else {
							ll_db.setVisibility(View.GONE);
							ll_manger.setVisibility(View.VISIBLE);
						}
						
						// With pageCount 3, page 3 adds its rows and then disables load-more,
						// while page 4 adds nothing and disables it too. Rows are cleared first
						// unless this is a load-more.
						if(page <= Integer.parseInt(dataMap.get("pageCount")+"")){
						if(!isloadmore){
							kpi_lists.clear();
						}
						kpi_lists.addAll(data1);
						listview_kpi.setPullLoadEnable(true);
						if(page == Integer.parseInt(dataMap.get("pageCount")+"")){
							listview_kpi.setPullLoadEnable(false);
						}
						}else {
							listview_kpi.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						adapter.setUnit(dataMap.get("unit")+"");
						page_type = dataMap.get("page_type")+"";
						// page advances even when the request went past pageCount.
						page++;
						loadDone();
					}else {
						// On a server error status the layout is still switched, the list is
						// emptied and the server message is shown.
						HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
						page_type = dataMap.get("page_type")+"";
						if("1".equals(page_type)){
							ll_db.setVisibility(View.VISIBLE);
							ll_manger.setVisibility(View.GONE);
						}else if("2".equals(page_type)){
							rb_middle.setVisibility(View.GONE);
							rb_right.setText("片区统计");
						}else {
							ll_db.setVisibility(View.GONE);
							ll_manger.setVisibility(View.VISIBLE);
						}
						kpi_lists.clear();
						adapter.notifyDataSetChanged();
						ToastHelper.show(mContext, data.get("msg")+"");
						loadDone();
					}
				}
			}
			
			@Override
			public boolean stop(int code) {
				// Always returns false for any code.
				return false;
			}
		});
	}
    // 刷新结束
	public void loadDone(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String str = simpleDateFormat.format(curDate);
		// Ends both list animations and stamps the current time as the refresh time.
		listview_kpi.stopRefresh();
		listview_kpi.stopLoadMore();
		listview_kpi.setRefreshTime(str);
	}
	private void initView(){
		//---------------------------筛选------------------------------
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		// The filter bar is added without its inner ll_screen, and this activity receives its
		// selections.
		screenOutSideView.ll_screen.setVisibility(View.GONE);
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData,screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1));
		//-------------------------------------------------------------
		
		
		listview_kpi = (XListView) findViewById(R.id.listview_kpi);
		adapter = new KpiAnalysisAdapter(mContext, kpi_lists);
		listview_kpi.setAdapter(adapter);
		// Load-more starts enabled and pull-to-refresh disabled; initData later toggles load-more
		// by pageCount.
		listview_kpi.setPullLoadEnable(true);
		listview_kpi.setPullRefreshEnable(false);
		listview_kpi.setXListViewListener(this);
		adapter.setMonth(isMonth);
		adapter.setClass(mClass);
		listview_kpi.setOnItemClickListener(this);
		
		// The request callback uses these views, so initView must run before initData.
		ll_manger = (LinearLayout) findViewById(R.id.ll_manger);
		ll_db = (LinearLayout) findViewById(R.id.ll_db);
		rb_left = (RadioButton) findViewById(R.id.rb_left);
		rb_middle = (RadioButton) findViewById(R.id.rb_middle);
		rb_right = (RadioButton) findViewById(R.id.rb_right);
		rb_left.setOnClickListener(this);
		rb_middle.setOnClickListener(this);
		rb_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rb_left:
			// Each button restarts at page 1 in replace mode before requesting its page type.
			select_page_type = "1";
			page = 1;
			isloadmore = false;
			showDialog(false, "");
			initData();
			break;
		case R.id.rb_middle:
			page = 1;
			isloadmore = false;
			showDialog(false, "");
			select_page_type = "2";
			initData();
			break;
		case R.id.rb_right:
			page = 1;
			isloadmore = false;
			// In the page_type "2" layout, the right button requests type "2"; otherwise it
			// requests "3".
			if("2".equals(page_type)){
				select_page_type = "2";
			}else {
				select_page_type = "3";
			}
			showDialog(false, "");
			initData();
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化筛选数据源和条件
	 */
	public void initScreenData(){
			// Requests the time, goods and single-goods filters.
			functionMap.put("isNeedTime", true);
			functionMap.put("isNeedGoods", true);
			functionMap.put("isNeedGoodsSigle", true);
			screenList.put("class",""+mClass);//对应此界面
			screenList.put("contorl","1");
			screenList.put("display","8");
			screenList.put("is_screen","1");
			// The filter view gets either isMonth or isYear, matching this screen's mode.
			if(isMonth){
				screenList.put("isMonth", true);
			}else {
				screenList.put("isYear", true);
			}
		allData.put("screenList", screenList);//数据源
		allData.put("functionMap", functionMap);//需要哪些筛选
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> screenData,
			HashMap<String, String> screenValues) {
		// New filter choices are merged over the old ones, then the list reloads from page 1 in
		// replace mode.
		allData.putAll(screenData);
		screenValue.putAll(screenValues);
		page = 1;
		isloadmore = false;
		initData();
	}
	@Override
	public void onScreenInside() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext,KpiAndSalesSizeActivity.class);
		intent.putExtra("class", mClass);
		// Positions are one greater than kpi_lists indexes, so the row at position 1 maps to entry
		// 0.
		intent.putExtra("target_role_id", ""+kpi_lists.get(position-1).get("account_role_id"));
		intent.putExtra("allData", allData);
		intent.putExtra("goods_id", getIntent().getStringExtra("goods_id"));
		intent.putExtra("screenValue", screenValue);
		mContext.startActivity(intent);
	}
	
	// 刷新监听
	@Override
	public void onRefresh() {
		// Refresh drops every filter value and the filter setup in allData before reloading page
		// 1.
		allData.clear();
		screenValue.clear();
		page = 1;
		isloadmore = false;
		initData();
	}
	
	// 加载更多监听
	@Override
	public void onLoadMore() {
		// Load-more keeps the current page and appends the new rows instead of replacing them.
		isloadmore = true;
		initData();
	}

	
}
