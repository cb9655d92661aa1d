/*
 * Shows a paged, pull-to-refresh list of business payment records loaded from the server, with
 * filters coming from three places: the inline ScreenOutSideView bar, a full filter activity, and
 * a separate screen opened from the search button. Each change to the filter state (search_text,
 * screen_status, goods_id, the custom fields, screenValue) resets page to 1 and calls
 * getBusinessClientPage. That method posts all of them and fills dataAll, the list the adapter
 * shows. A "REFRESH_PAYMENT" broadcast and returns from detail screens reload the list through
 * onRefresh. The isRefresh flag makes the next onRefresh drop the search, status and product
 * filters.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessOfPaymentListAdapter;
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
import java.util.List;

/**
 * 商务回款 列表页
 */
public class BusinessOfPaymentActivity extends BaseActivity implements XListView.IXListViewListener,  AdapterView.OnItemClickListener,ScreenOutSideView.ScreenSelected{

	/**
	 * Next 1-based page to request. It is reset to 1 on every refresh or filter change and
	 * advanced in the response callback, so onLoadMore asks for the page after the last one
	 * received.
	 */
	private int page = 1;
	private XListView lvClientPage;
	private BusinessOfPaymentListAdapter adapter;
	private String pageCount;
	private String currentPage;
	private String dataCount;
	private ArrayList<HashMap<String, Object>> list;
	private TextView tvSeachDesc;					//搜索条件
	private TextView searchDescindex;				//搜索条件
	/**
	 * Read from the launching intent and sent as the "display" request parameter; initView uses
	 * "1" and "2" to choose which header rows are visible.
	 */
	private String display="";
	private EditText searchContentIndex;
	private TextView searchBtnClient;
	private TextView tvMonth;
	private TextView tvSereenStatusClient;				//筛选状态-客户状态
	private TextView tvSereenStatusOne;					//本月未填
	private TextView tvSereenStatusTwo;					//未填完整
	private TextView tvMonthDesc;
	private String target_role_id="";
	private String goods_id="";					//产品ID
	private String year="";
	private String month="";
	private String screen_status="";							//筛选条件,为空=搜索(客户名称),1=本月未填,2=本月未填完整
	/**
	 * Backing list for the adapter. It is mutated in place with clear/addAll rather than
	 * reassigned, because the same object is handed to the adapter in initData.
	 */
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	private ImageView btnClear;						//一键清空按钮
	private String search_text;
	/**
	 * Last selection returned by the screen opened from the "筛选" button; it is passed back into
	 * that screen to restore its state.
	 */
	private HashMap<String, String> seachMap = new HashMap<String, String>();
	/**
	 * Any "REFRESH_PAYMENT" broadcast reloads the first page. It is registered in initView and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new  BroadcastReceiver(){  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	onRefresh();
            
        }  
	}; 
	/**
	 * allData bundles the config maps read by the inline filter bar and the filter activity;
	 * screenValue holds the chosen filter parameters, which are merged into each request.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();			//分类
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();			//产品
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();			//时间
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private LinearLayout ll_screen_view;												//筛选条件
	private ScreenOutSideView screenOutSideView;										//筛选条件view
    private View screenView;
    private TextView tvMyPayment;
    /**
     * When true, the next onRefresh clears search_text, screen_status, goods_id and seachMap
     * before loading. It is set after a result from the filter screen.
     */
    private boolean isRefresh = false;
    /**
     * Sent as client_custom_field_1..6; each is set or reset from seachMap in the 11003 result
     * branch.
     */
    private String custom_field_1 = "";
    private String custom_field_2 = "";
    private String custom_field_3 = "";
    private String custom_field_4 = "";
    private String custom_field_5 = "";
    private String custom_field_6 = "";
    /**
     * Passed as "class" into the filter configs and as the first argument to the Tools
     * custom-field lookups.
     */
    private int cls = 3;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_buiness_of_payment);
		display=getIntent().getStringExtra("display");
		// The first request is issued here, after display is read, because the request sends
		// display as a parameter.
		showDialog(true, "");
    	getBusinessClientPage();
    	setTitle("商务回款");
    	hideRight();
		initView();
		initData();
	}
	
	/**
	 * Binds the views and wires the search box and button. It builds the inline filter bar from
	 * allData after initScreenData has filled it, and registers the refresh receiver.
	 */
	private void initView() {
		TextView tv;
		tv=(TextView)findViewById(R.id.tv_actual);
		tv.setText("实际 < 计划");
		tv=(TextView)findViewById(R.id.tv_plan);
		tv.setText("实际 > 计划");
		tvMonth=(TextView)findViewById(R.id.tv_month);
		tvSeachDesc=(TextView)findViewById(R.id.tv_search_desc);
		tvMyPayment=(TextView)findViewById(R.id.tv_my_payment);
		tvMyPayment.setOnClickListener(this);
		tvSereenStatusClient=(TextView)findViewById(R.id.tv_sereen_status_client_count);
		tvSereenStatusOne=(TextView)findViewById(R.id.tv_sereen_status_one_count);
		tvSereenStatusTwo=(TextView)findViewById(R.id.tv_sereen_status_two_count);
		tvMonthDesc=(TextView)findViewById(R.id.tv_month_desc);
		lvClientPage = (XListView) findViewById(R.id.lv_client_page);
		lvClientPage.setPullLoadEnable(true);
		lvClientPage.setPullRefreshEnable(true);
        lvClientPage.setXListViewListener(this);
        lvClientPage.setOnItemClickListener(this);
        searchContentIndex=(EditText)findViewById(R.id.search_content_index);
        searchContentIndex.setHint("请输入商户名称查找");
        searchContentIndex.setOnClickListener(this);
        btnClear=(ImageView)findViewById(R.id.btn_clear);
        initScreenData();
        ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
        screenOutSideView=new ScreenOutSideView(mActivity);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);
        // The bar starts with the default config from initScreenData and an empty screenValue.
        screenOutSideView.putData(allData, screenValue);
        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
		btnClear.setOnClickListener(this);
		searchBtnClient=(TextView)findViewById(R.id.search_btn_client);
		searchBtnClient.setOnClickListener(this);
		// Focusing the box switches the button into search mode. Losing focus does not switch it
		// back; only the clear button restores "筛选".
		searchContentIndex.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					searchBtnClient.setText("搜索");
					btnClear.setVisibility(View.VISIBLE);
				}
				
			}

		});
		// display "1" hides the month line and shows the client block; "2" shows the first title
		// row and hides the search description.
		if("1".equals(display)){
			tvMonth.setVisibility(View.GONE);
			findViewById(R.id.ll_business_client).setVisibility(View.VISIBLE);
		}
		if("2".equals(display)){
			findViewById(R.id.ll_business_title1).setVisibility(View.VISIBLE);
			tvSeachDesc.setVisibility(View.GONE);
		}
		IntentFilter filter=new  IntentFilter("REFRESH_PAYMENT");  
		registerReceiver(receiver,filter);
	}
	
	/**
	 * Default config for the inline filter bar: level, goods and fill flags, plus a screenList
	 * carrying cls, contorl "1" and isAll. It must run before putData so the bar sees these maps.
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isLevel", true);
		functionMap.put("isNeedGoods", true);
		functionMap.put("isFill", true);
		screenList.put("class", cls + "");
		screenList.put("contorl", "1");
		screenList.put("isAll", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		page = 1;
		isloadmore = false;
		getBusinessClientPage();
	}
	
	
	@Override
	public void onScreenInside() {
		functionMap.clear();
        functionMap.put("isNeedOther", true);functionMap.put("isNeedGoods", true);
        functionMap.put("isLevel", true);functionMap.put("isClientGenre", true);functionMap.put("isFill", true);functionMap.put("client_custom_field", true);
		GoodsList.put("isNeedGoodsSigle", true);		//仅产品单选
		OtherList.put("class", cls + "");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		GoodsList.put("class", cls + "");
		TimeList.put("isAll", true);
		allData.put("TimeList", TimeList);
        allData.put("GoodsList", GoodsList);
        allData.put("OtherList", OtherList);
        allData.put("functionMap", functionMap);
        StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}
	private void initData() {
		adapter = new BusinessOfPaymentListAdapter(mContext, dataAll, display);
		lvClientPage.setAdapter(adapter);
	}
	
	/**
	 * The search button's label acts as its mode: "搜索" submits the typed text, "筛选" opens the
	 * payment filter screen.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_btn_client:							//搜索
			if("搜索".equals(searchBtnClient.getText())){
				// The text is captured only here. Typed but unsubmitted text is not sent by
				// pull-to-refresh or paging.
				search_text=searchContentIndex.getText().toString();
				btnClear.setVisibility(View.VISIBLE);
				showDialog(false, "");
				onRefresh();
			}
			if("筛选".equals(searchBtnClient.getText())){
				// With the flag cleared, a refresh while the filter screen is open keeps seachMap,
				// so it can be passed back in to restore the previous selection.
				isRefresh=false;
				StartActivityManager.startBusinessOfPaymentScreen(mActivity,"1",seachMap,"");				//初始筛选状态

			}
			break;
		// Empties the search, returns the button to filter mode and reloads page 1.
		case R.id.btn_clear:									//一键清空
			searchContentIndex.setText("");
			search_text="";
			btnClear.setVisibility(View.GONE);
			searchBtnClient.setText("筛选");
			showDialog(false, "");
			onRefresh();
			searchContentIndex.clearFocus();
			break;
		case R.id.tv_my_payment:								//我的回款
			StartActivityManager.startMyPayment(mActivity,"1",CtHelpApplication.getInstance().getUserInfo().getRole_id());
			break;

		case R.id.search_content_index:							//搜索内容
			searchBtnClient.setText("搜索");
			btnClear.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		if(isRefresh){
			screen_status="";
			search_text="";
			goods_id="";
			isRefresh=false;
			seachMap.clear();
		}
		page = 1;
        isloadmore = false;
		getBusinessClientPage();
	}
	
	@Override
	public void onLoadMore() {
		isloadmore = true;
		getBusinessClientPage();

	}
	
	/**
	 * Builds the request from every filter field and posts it. The response either replaces or
	 * extends dataAll depending on isloadmore, then advances page.
	 */
	public void getBusinessClientPage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("display", display);
		params.put("target_role_id",target_role_id);
		params.put("goods_id",goods_id);
		params.put("year",year);
		params.put("month",month);
		params.put("screen_status",screen_status);
		params.put("search_text",search_text);
		params.put("level","");
		params.put("genre","");
		params.put("client_custom_field_1",custom_field_1);
		params.put("client_custom_field_2",custom_field_2);
		params.put("client_custom_field_3",custom_field_3);
		params.put("client_custom_field_4",custom_field_4);
		params.put("client_custom_field_5",custom_field_5);
		params.put("client_custom_field_6",custom_field_6);
		// screenValue is merged last, so any of its keys that match a field set above, such as
		// level or genre, override the empty defaults.
		if(screenValue!=null&&screenValue.keySet().size()!=0)params.putAll(screenValue);		// 筛选条件
		FastHttp.ajax(P2PSURL.BUSINESS_CLIENT_PAGE, params, new AjaxCallBack() {
			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

			@Override
			public void callBack(ResponseEntity ajax) {
				// Both dialog kinds are closed because callers open either one (showDialog true or
				// false).
				endDialog(false);
				endDialog(true);
				// A non-zero status is a transport failure: the error dialog is shown, the list is
				// left unchanged and the pull indicators are stopped.
				if(ajax.getStatus() != 0) {
					NetErrorEndDialog(true);
					loadDone(lvClientPage);
				}
				else{
					HashMap<String, Object> respon = JsonUtil.parseJsonFinal(ajax.getContentAsString(), mContext);
					// Concatenating with "" lets a numeric or a string status of 0 both match "0".
					if("0".equals(respon.get("status")+"")){
						HashMap<String, Object> data = (HashMap<String, Object>) respon.get("data");
						HashMap<String, Object> statement=(HashMap<String, Object>)data.get("statement");
						tvMonth.setText(statement.get("month")+"月份数据填写");
						tvSereenStatusOne.setText(statement.get("screen_status_one_count")+"家");
						tvSereenStatusTwo.setText(statement.get("screen_status_two_count")+"家");
						tvSereenStatusClient.setText(statement.get("screen_status_client_count")+"家");
						dataCount=data.get("dataCount")+"";
						pageCount=data.get("pageCount")+"";
						currentPage=data.get("pageCount")+"";
						// pageCount is parsed as an int, so a missing value ("null") throws.
						// Example with pageCount "3": pages 1 to 3 are added, and at page 3
						// pull-load is turned off.
						if(page <= Integer.parseInt(pageCount)){
							// On refresh the list is replaced; on load-more the new page is
							// appended.
							if(!isloadmore)dataAll.clear();
							list = (ArrayList<HashMap<String, Object>>) data.get("clientPage");
							dataAll.addAll(list);
                            lvClientPage.setPullLoadEnable(true);
							if(adapter != null) adapter.notifyDataSetChanged();
                            if(page == Integer.parseInt(pageCount)) {
                                lvClientPage.setPullLoadEnable(false);
                            }
						}else{
                            // The requested page is past the last one (for example when pageCount
                            // is "0"): a refresh empties the list, and paging is switched off in
                            // both modes.
                            if(!isloadmore){
                                dataAll.clear();
                                if(adapter != null) adapter.notifyDataSetChanged();
                            }
                            lvClientPage.setPullLoadEnable(false);
                        }
						// The page is advanced even when nothing was added, so each further
						// load-more request goes one page higher.
						page = page + 1;
					}else{
						// Server-side error: a refresh clears the list, while a failed load-more
						// keeps what is shown. The adapter is notified only when page is 1.
						if(!isloadmore)dataAll.clear();
						if (page == 1) {
							dataAll.clear();
							adapter.notifyDataSetChanged();
                        }
					}
					loadDone(lvClientPage);
				}
			}
		});
		
		
	}
	@SuppressLint("SimpleDateFormat")
	public void loadDone(XListView mListView) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(sdf.format(curDate));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of dataAll, so position 1 maps to index 0.
		String paymentWay=dataAll.get(position - 1).get("payment_way")+"";
		// payment_way "2" opens the goods list and "1" opens back-fill. Any other value, including
		// a missing one, opens the payment status screen with the client name.
		if("2".equals(paymentWay)){
			StartActivityManager.startBusinessOfPaymentGoodsList(mActivity,dataAll.get(position - 1).get("client_id")+"",false);
		}else if("1".equals(paymentWay)){
			StartActivityManager.startBusinessBackFill(mActivity,"1","","",dataAll.get(position - 1).get("client_id")+"",false);
		} else {
            StartActivityManager.startBusinessOfPaymentPaymentStatus(mActivity,dataAll.get(position - 1).get("client_id")+"",dataAll.get(position - 1).get("name")+"");
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing.
        if(resultCode != Activity.RESULT_OK) return;
        // Result of the full filter activity. It is pushed back into the inline bar so both show
        // the same state, then page 1 is reloaded.
        if(requestCode == 1113){
            allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
            screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
            screenOutSideView.onRefresh(allData, screenValue);
            page = 1;
            isloadmore = false;
            getBusinessClientPage();
        }
        else if(requestCode==1027){
        	onRefresh();
        }
        else if(requestCode==11003){					//筛选执行
        	seachMap.clear();
        	seachMap=(HashMap<String, String>) data.getSerializableExtra("seachMap");
        	String tvDesc="";
        	// tvDesc collects a readable summary of the chosen conditions; its only use here is
        	// the emptiness test further down.
        	if(!Tools.isNull(seachMap.get("status")+"")) tvDesc+="回款状态："+seachMap.get("paymentStatus");

        	// Maps the status label to screen_status: "全部" gives "", "本月未填" gives "1", "未填完整"
        	// gives "2". Any other label keeps the previous value.
        	if("全部".equals(seachMap.get("paymentStatus"))){
        		screen_status="";
        	}
        	if("本月未填".equals(seachMap.get("paymentStatus"))){
        		screen_status="1";
        	}
        	if("未填完整".equals(seachMap.get("paymentStatus"))){
        		screen_status="2";
        	}
			display = "2";		//选择筛选时,列表状态都是2状态；

        	if(!Tools.isNull(seachMap.get("goods_name")+"")) {
        		tvDesc+="产品："+seachMap.get("goods_name")+" ";
        		// goods_id is taken from the map when a goods name is present. Otherwise the
        		// product filter is cleared.
        		goods_id=seachMap.get("goods_id");
        	}else{
        		goods_id="";
        	}
			// Each custom field is either copied or reset to "", so a field dropped from the
			// filter stops being sent.
			if(!Tools.isNull(seachMap.get("custom_field_1"))){
				custom_field_1 = seachMap.get("custom_field_1");
			}else{
				custom_field_1 = "";
			}
			if(!Tools.isNull(seachMap.get("custom_field_2"))){
				custom_field_2 = seachMap.get("custom_field_2");
			}else{
				custom_field_2 = "";
			}
			if(!Tools.isNull(seachMap.get("custom_field_3"))){
				custom_field_3 = seachMap.get("custom_field_3");
			}else{
				custom_field_3 = "";
			}
			if(!Tools.isNull(seachMap.get("custom_field_4"))){
				custom_field_4 = seachMap.get("custom_field_4");
			}else{
				custom_field_4 = "";
			}
			if(!Tools.isNull(seachMap.get("custom_field_5"))){
				custom_field_5 = seachMap.get("custom_field_5");
			}else{
				custom_field_5 = "";
			}
			if(!Tools.isNull(seachMap.get("custom_field_6"))){
				custom_field_6 = seachMap.get("custom_field_6");
			}else{
				custom_field_6 = "";
			}

			// Appends the field's label and the display text of the chosen option, both looked up
			// through Tools using cls.
			if(!Tools.isNull(seachMap.get("custom_field_1") + "")) tvDesc += "  " + Tools.getMyStyleDescription(cls, "custom_field_1", "1") + ":" + Tools.getMyStyleOptionListValue(cls, "custom_field_1", seachMap.get("custom_field_1") + "","1");
			if(!Tools.isNull(seachMap.get("custom_field_2") + "")) tvDesc += "  " + Tools.getMyStyleDescription(cls, "custom_field_2", "1") + ":" + Tools.getMyStyleOptionListValue(cls, "custom_field_2", seachMap.get("custom_field_2") + "","1");
			if(!Tools.isNull(seachMap.get("custom_field_3") + "")) tvDesc += "  " + Tools.getMyStyleDescription(cls, "custom_field_3", "1") + ":" + Tools.getMyStyleOptionListValue(cls, "custom_field_3", seachMap.get("custom_field_3") + "","1");
			if(!Tools.isNull(seachMap.get("custom_field_4") + "")) tvDesc += "  " + Tools.getMyStyleDescription(cls, "custom_field_4", "1") + ":" + Tools.getMyStyleOptionListValue(cls, "custom_field_4", seachMap.get("custom_field_4") + "","1");
			if(!Tools.isNull(seachMap.get("custom_field_5") + "")) tvDesc += "  " + Tools.getMyStyleDescription(cls, "custom_field_5", "1") + ":" + Tools.getMyStyleOptionListValue(cls, "custom_field_5", seachMap.get("custom_field_5") + "","1");
			if(!Tools.isNull(seachMap.get("custom_field_6") + "")) tvDesc += "  " + Tools.getMyStyleDescription(cls, "custom_field_6", "1") + ":" + Tools.getMyStyleOptionListValue(cls, "custom_field_6", seachMap.get("custom_field_6") + "","1");
			// An empty summary means no condition was chosen, so the stored selection is
			// discarded.
			if("".equals(tvDesc)){
        	   seachMap.clear();
        	   isRefresh=true;
             }
			page = 1;
			isloadmore = false;
			showDialog(false, "");
			getBusinessClientPage();
			// Set regardless of the summary, so the next onRefresh (pull, broadcast, clear button,
			// 1025 or 1027 result) drops search_text, screen_status, goods_id and seachMap. The
			// custom fields and display keep their values.
			isRefresh=true;
        }
		else if(requestCode==1025) {
			// Results from these child screens only reload the first page, subject to isRefresh.
			onRefresh();
		}
    }
	
	
	
	
	
}
