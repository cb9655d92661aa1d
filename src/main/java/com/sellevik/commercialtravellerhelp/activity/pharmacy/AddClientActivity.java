/*
 * Shows a paged, filterable list of terminals the user can pick from, leaves out those the caller
 * already chose, and returns the picked rows to the caller. onCreate reads the already-chosen
 * rows, builds the filter bar and list, and loads page 1. getClientPage sends the page number,
 * fixed defaults, the user's role id and any filter values. Its callback replaces or appends
 * clientList, removes already-chosen rows and advances page. Filter changes, pull-to-refresh and
 * load-more each set page and isloadmore before calling getClientPage, and the confirm button
 * returns the adapter's selected rows.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.OtcClientLineAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 医药-添加终端
 */
public class AddClientActivity extends BaseActivity implements
		ScreenOutSideView.ScreenSelected,XListView.IXListViewListener {
	private View screenView;
	private OtcClientLineAdapter adapter;
	/**
	 * Rows the caller already holds, from the "clientListEdit" extra; they are used only to drop
	 * rows with the same client_id from each fetched page.
	 */
	private ArrayList<HashMap<String, Object>> clientListEdit;
	private LinearLayout ll_screen_view ;
	private ScreenOutSideView screenOutSideView;
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Filter values chosen in the filter screen; they are merged over the request defaults in
	 * getClientPage.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private XListView lv_client ;
	private ArrayList<HashMap<String,Object>> clientList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Next page to request; it rises by one after each response whose status is "0" and is set
	 * back to 1 by refresh and by a new filter.
	 */
	private int page = 1 ;
	/**
	 * Total page count as the server last reported it, kept as text and parsed on each comparison.
	 */
	private String pageCount = "" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_client);
		clientListEdit = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("clientListEdit");
		initView();
		setTitle("添加终端");
		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String, Object>>() ;
				// Each value of the adapter's selection map becomes one entry of the returned
				// "list" extra; the keys are dropped.
				for (String s : adapter.getSelectMap().keySet()) {
					list.add((HashMap<String, Object>) adapter.getSelectMap().get(s));
				}
				Intent intent = new Intent();
				intent.putExtra("list",list) ;
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		showDialog(true,"");
		getClientPage();
	}

	private void initView() {
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view) ;
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);

		// initScreenData has to fill allData before putData hands it to the filter bar.
		initScreenData();

		screenOutSideView.putData(allData, screenValue);
		
		ll_screen_view.addView(screenView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1)) ;
		lv_client = (XListView) findViewById(R.id.lv_client) ;
		lv_client.setXListViewListener(this);
		lv_client.setPullLoadEnable(true);
		lv_client.setPullRefreshEnable(true); 
		adapter = new OtcClientLineAdapter(mContext, clientList) ;
		lv_client.setAdapter(adapter);
		adapter.setSelect(true);
	}
	
	public void getClientPage(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", page+"") ;
		map.put("class", "1");
		map.put("control", "1");
		map.put("level", "");
		map.put("goods_id", "");
		map.put("province_id", "");
		map.put("city_id", "");
		map.put("area_id", "");
		map.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id()+"");
		// putAll runs after the defaults, so a filter key such as "level" replaces its blank
		// default value.
		if(screenValue!=null&&screenValue.keySet().size()!=0)
			map.putAll(screenValue);
		FastHttp.ajax(P2PSURL.TASK_CLIENT_PAGE, map, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(false);
				endDialog(true);
				// A transport failure shows the network error and stops the pull indicators, but
				// page is not advanced, so the next pull asks for the same page again.
				if (responseEntity.getStatus() != 0) {
					NetErrorEndDialog(true);
					loadDone() ;
				} else {
					HashMap<String ,Object> map = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					loadDone() ;
					if ("0".equals(map.get("status")+"")) {
						// A fresh load (not load-more) replaces the list; a load-more appends to
						// it.
						if(!isloadmore) clientList.clear() ;
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
						pageCount = dataMap.get("pageCount") + "";
						// With page 3 and pageCount 3 the rows are appended and load-more is then
						// switched off as the last page. With page 4 and pageCount 3 nothing is
						// added and load-more is switched off.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore){
								clientList.clear();
							}
							ArrayList<HashMap<String ,Object>> datalist = (ArrayList<HashMap<String, Object>>) dataMap.get("clientPage");
							clientList.addAll(datalist);
							// Removing at j and then stepping j back means the row that moved into
							// slot j is checked next. For ids [5,7,9] with 7 already chosen, the
							// list becomes [5,9] and j returns to 1 to check 9. The break stops
							// comparing a row once it is gone.
							for (int j = 0; j < clientList.size(); j++) {
								for (int i = 0; i < clientListEdit.size(); i++) {//用传过来的已选数据与终端列表比较,去除已选中的元素
									if((clientListEdit.get(i).get("client_id")+"").equals(clientList.get(j).get("client_id")+"")){
										clientList.remove(j);
										j--;
										break ;
									}
								}
							}
							lv_client.setPullLoadEnable(true);
							adapter.notifyDataSetChanged();
							if (page == Integer.parseInt(pageCount))
								lv_client.setPullLoadEnable(false) ;
						} else {
							lv_client.setPullLoadEnable(false) ;
						}
						adapter.notifyDataSetChanged();
						// page advances after every status "0" response, including one past
						// pageCount.
						page++;
					} else {
						// A server-side error empties the list and blocks load-more, and page
						// stays unchanged.
						clientList.clear() ;
						adapter.notifyDataSetChanged() ;
						lv_client.setPullLoadEnable(false) ;
					}
				}
			}

		});
	}
	
    /**
     * Ends both the refresh and load-more indicators and stamps the header with the current time
     * as yyyy-MM-dd HH:mm:ss.
     */
    public void loadDone(){
        SimpleDateFormat sDateFormat   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
        Date date   =   new Date();            
        lv_client.stopRefresh();
        lv_client.stopLoadMore();
        lv_client.setRefreshTime(sDateFormat.format(date));
    }

	/**
	 * Sets the options of the outer filter bar: goods multi-select, level and terminal state.
	 * screenList carries class "1" and the "contorl" key as spelled.
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);// 是否多选商品
		functionMap.put("isLevel", true);// 是否级别选择
		functionMap.put("isTerminalState", true);// 是否多选终端状态
		
		screenList.put("class", "1");
		screenList.put("isNeedGoodsSigle", false);// 是否单选商品
		screenList.put("contorl", "1");

		allData.put("screenList", screenList);

		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// Takes the maps chosen in the filter screen. page and isloadmore are reset, so the
		// filtered result starts again from page 1.
		this.allData = allData;
		this.screenValue = screenValue;
		page = 1 ;
		isloadmore = false ;
		getClientPage();
	}

	@Override
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);// 是否多选商品

		functionMap.put("isAllGoods", true);// 是否一键选择全部商品
		functionMap.put("isNeedArea", true);// 是否多选地区
		functionMap.put("isNeedOther", true);// 是否显示其他筛选信息
		functionMap.put("isNeedRole", true);
		functionMap.put("isHealthcare", true);
		functionMap.put("isBrand", true);// 是否单选品牌
		functionMap.put("isLevel", true);// 是否级别选择
		functionMap.put("isTerminalState", true);// 是否多选终端状态
		functionMap.put("isClientGenre", true);// 是否多选终端类型
		functionMap.put("isMain", true);// 是否单选主推标识
		functionMap.put("source", true);//是否单选覆盖来源
		functionMap.put("client_custom_field", true);//是否显示终端扩展字段

		OtherList.put("display", "1");
		OtherList.put("class", "1");
		OtherList.put("contorl", 1);

		GoodsList.put("class", "1");

		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);

		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity,allData,screenValue);
	}

	@Override
	public void onRefresh() {//下拉刷新
		// A pull-down clears every filter, resets the filter bar with the emptied maps, and
		// reloads from page 1.
		page = 1 ;
		isloadmore = false ;
		allData.clear() ;
		screenValue.clear() ;
		screenOutSideView.onRefresh(allData, screenValue);
		getClientPage() ;
	}

	@Override
	public void onLoadMore() {
		// page already holds the next page number from the last successful response, so only
		// isloadmore needs setting for the rows to be appended.
		isloadmore = true ;
		getClientPage();
	}

}
