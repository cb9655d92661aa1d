/*
 * Shows a paged list of chain terminals (client_type 6) for the current user's role, fetched from
 * the server and narrowed by filter values. A screen choice, a return from the filter activity
 * (request 1113), a pull-to-refresh and a return from a detail screen (request 1003) all set page
 * to 1 and isloadmore to false before calling initData. Load-more only sets isloadmore, so the
 * next page is appended. allData holds the filter settings and screenValue the chosen values; both
 * are shared with ScreenOutSideView and the filter activity. Each row's numeric status is replaced
 * by a label, and the code is kept in status1, which an item click uses to pick the screen to
 * open.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ChainPageAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**连锁总部
 * @ClassName: ChainPageActivity
 */
public class ChainPageActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Filter settings keyed by "screenList" and "functionMap", plus "OtherList", "GoodsList" and
	 * "RoleList" once the filter activity is opened; the whole map is replaced when a filter
	 * result comes back.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Chosen filter values, sent as request parameters by initData.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>(); // 功能数据

	private MarqueeText tv_desc;
	private XListView lv_chain;
	private ChainPageAdapter adapter;
	/**
	 * Backing list of the adapter: cleared on first-page loads and appended to on load-more,
	 * always followed by notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> chainPages = new ArrayList<HashMap<String,Object>>();

	private LinearLayout ll_screen_view;
	private View screenView;
	private ScreenOutSideView screenOutSideView;

	/**
	 * Next page to request; it only advances after a successful response whose clientPage is
	 * non-null.
	 */
	int page = 1;

	private HashMap<String, Object> OtherList = new HashMap<String, Object>(); //第二个弹窗  固定为  其他条件
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>(); //第三个弹窗  商品与属性
	private HashMap<String, Object> screenList = new HashMap<String, Object>(); // 第一个弹窗  终端类型（拜访类型）
	private HashMap<String, Object> RoleList = new HashMap<String, Object>(); // 部门列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_page);
		setTitle("连锁总部");
		hideRight();

		// Must run before initData, because the response callback writes to tv_desc, lv_chain and
		// adapter.
		initView();
		showDialog(true, "");
		page = 1;
		isloadmore = false;
		initData();
	}

	private void initView() {
		lv_chain = (XListView)findViewById(R.id.lv_chain);
		adapter = new ChainPageAdapter(mContext, chainPages);
		lv_chain.setAdapter(adapter);
		tv_desc = (MarqueeText)findViewById(R.id.tv_desc);
		lv_chain.setOnItemClickListener(this);
		lv_chain.setXListViewListener(this);

		ll_screen_view = (LinearLayout)findViewById(R.id.ll_screen_view);
		// 筛选

		initScreenData();

		// Built after initScreenData, so the screen view receives the prepared allData and
		// screenValue.
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * 初始化筛选数据
	 */
	public void initScreenData() {
		// Clears allData, but screenList keeps any entries it already held; functionMap is rebuilt
		// with three switches.
		allData.clear();

		functionMap.clear();
		functionMap.put("isNeedGoods", true); // 是否需要商品列表
		functionMap.put("isTerminalState", true); // 终端状态
		functionMap.put("isClientTypeSix",true); // 连锁

		screenList.put("class", "1");
		screenList.put("isNeedGoodsSigle", false);
		screenList.put("isAllGoods", true);
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap); // 功能开关
	}

	/**
	 * 筛选确认后调用的方法
	 */
	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// Replaces the activity's maps with the ones from the screen view, then reloads from page
		// 1.
		this.allData = allData;
		this.screenValue = screenValue;
		page = 1;
		isloadmore = false;
		initData();
	}

	private void initData() {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("class", "1");
		paraMap.put("page", "" + page);
		paraMap.put("client_type", "6");//连锁
		paraMap.put("target_role_id", CtHelpApplication.getInstance().getUserInfo().getRole_id());
		// Filter values are merged last, so a chosen value with the key "class", "page",
		// "client_type" or "target_role_id" overrides the default.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			paraMap.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.CLIENT_PAGE, paraMap, new AjaxCallBack() {
			@Override
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void callBack(ResponseEntity v) {
				// The dialog is closed before the status is checked, so it also closes when the
				// request fails.
				endDialog(true);
				if (v.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					final HashMap<String, Object> result = JsonUtil.parseJsonFinal(v.getContentAsString(), mContext);
					String status = result.get("status") + "";
					if ("0".equals(status)) {
						HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
						ArrayList<HashMap<String, Object>> clientPage = (ArrayList<HashMap<String, Object>>) data.get("clientPage");
						// Turns each row's status code into a label and keeps the code in status1;
						// for example, status 2 becomes "审核通过" with status1 "2". Codes outside 0
						// to 13 keep their raw status and get no status1.
						for (int i = 0; clientPage != null && i < clientPage.size(); i++) {
							HashMap<String, Object> maps = clientPage.get(i);
							if("0".equals(""+maps.get("status"))){
								maps.put("status", "未知");maps.put("status1", "0");
							}else if("1".equals(""+maps.get("status"))){
								maps.put("status", "审核中");  maps.put("status1", "1");
							}else if("2".equals(""+maps.get("status"))){
								maps.put("status", "审核通过");maps.put("status1", "2");
							}else if("3".equals(""+maps.get("status"))){
								maps.put("status", "退回");	maps.put("status1", "3");
							}else if("4".equals(""+maps.get("status"))){
								maps.put("status", "分配中");	maps.put("status1", "4");
							}else if("5".equals(""+maps.get("status"))){
								maps.put("status", "分配退回 ");	maps.put("status1", "5");
							}else if("6".equals(""+maps.get("status"))){
								maps.put("status", "关闭中");	maps.put("status1", "6");
							}else if("7".equals(""+maps.get("status"))){
								maps.put("status", "终端关闭");	maps.put("status1", "7");
							}else if("8".equals(""+maps.get("status"))){
								maps.put("status", "关闭退回");	maps.put("status1", "8");
							}else if("9".equals(""+maps.get("status"))){
								maps.put("status", "启用中");	maps.put("status1", "9");
							}else if("10".equals(""+maps.get("status"))){
								maps.put("status", "启用退回");	maps.put("status1", "10");
							}else if("11".equals(""+maps.get("status"))){
								maps.put("status", "待完善");	maps.put("status1", "11");
							}else if("13".equals(""+maps.get("status"))){
								maps.put("status", "待分配");	maps.put("status1", "13");
							}else if("12".equals(""+maps.get("status"))){
								maps.put("status", "冻结");	maps.put("status1", "12");}
						}
						// The total is shown before the null check, so it updates even when
						// clientPage is missing; returning early skips loadDone and page++.
						tv_desc.setText("总共" + data.get("dataCount") + "家终端");
						if(clientPage == null)return;
						// With pageCount 3, pages 1 and 2 leave load-more enabled and page 3 turns
						// it off. A page past pageCount appends nothing, clears the list unless
						// loading more, and turns load-more off.
						if (page <= Integer.parseInt(""+data.get("pageCount"))) {
							if (!isloadmore) {
								chainPages.clear();
							}
							chainPages.addAll(clientPage);
							lv_chain.setPullLoadEnable(true);
							if(page == Integer.parseInt(""+data.get("pageCount"))){
								lv_chain.setPullLoadEnable(false);
							}
						} else {
							if (!isloadmore) {
								chainPages.clear();
							}
							lv_chain.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						// page also advances in the past-the-end branch.
						page++;
					} else {
						// On a non-zero status, a first-page load empties the list and shows a
						// total of 0, while a load-more keeps the rows already shown.
						if (!isloadmore) {
							tv_desc.setText("总共0家终端");
							chainPages.clear();
							adapter.notifyDataSetChanged();
						}
						ToastHelper.show(mContext, result.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * jump_display 1 opens the approval screen with the status1 code. jump_display 2 opens the
	 * completion detail when the label is "待完善" (status 11) and the client detail otherwise. Other
	 * numbers do nothing, and a non-numeric value makes parseInt throw NumberFormatException.
	 */
	public void startActivityApproved(Activity activity, int position,  HashMap<String, Object> map) {
    	switch (Integer.parseInt(""+map.get("jump_display"))) {
		case 1:
			StartActivityManager.startApprovedActivity(
					activity,
					"1",
					Integer.parseInt(""+map.get("status1")),
					""+map.get("client_id"),
					""+map.get("jump_display"),
					  "1");
			break;
		case 2:
			if("待完善".equals(map.get("status")) ){
			StartActivityManager.startClientToperfectDetailActivity(activity, "1", ""+map.get("client_id"), "1", true);
			}else{
				StartActivityManager.startClientDetailActivity(activity, "1", ""+map.get("client_id"), "1");
			}
			break;
		}
	}

	/**
	 * 功能开关的筛选回调
	 */
	@Override
	public void onScreenInside() {
		 // Switches on the full filter set and adds the Other, Goods and Role settings to allData
		 // before opening the filter activity; its result is handled in onActivityResult.
		 functionMap.clear();
		    functionMap.put("isNeedOther", true); // 是否需要其他列表
		    functionMap.put("isNeedRole", true); // 是否需要部门列表
		    functionMap.put("isNeedGoods", true); // 是否需要商品列表
		    functionMap.put("isAllGoods", true); // 是否需要全选回调
		    functionMap.put("isNeedArea", true); // 是否需要区域
		    functionMap.put("isClientTypeSix", true); // 终端类型
		    functionMap.put("isTerminalState", true); // 终端状态
		    functionMap.put("task_custom_field", true); // 行动评分的筛选
		    OtherList.put("tdisplay", "2");
		    OtherList.put("class", "1");
		    OtherList.put("contorl", "1");
		    RoleList.put("class", "1");
		    RoleList.put("control", "1");
		    GoodsList.put("class", "1");
		    allData.put("OtherList", OtherList);
		    allData.put("GoodsList", GoodsList);
		    allData.put("functionMap", functionMap); // 功能开关
		    allData.put("RoleList", RoleList);
		    StartActivityManager.startFilterActivity(mActivity, allData, screenValue);

	}

	public void loadDone() {
		// Formats the refresh time as, for example, "yyyy-MM-dd HH:mm:ss" filled with the current
		// clock.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		lv_chain.stopRefresh();
		lv_chain.stopLoadMore();
		lv_chain.setRefreshTime(format.format(date));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of chainPages, so row position 1 maps to chainPages.get(0).
		startActivityApproved(mActivity, position-1, chainPages.get(position-1));
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh drops every filter, including the screenList settings, and tells the
		// screen view to reset before reloading page 1.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page is not reset, so the value already advanced by the last load is requested and its
		// rows are appended.
		isloadmore = true;
		initData();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored.
		if(resultCode != RESULT_OK) return;
		 // Coming back from a detail screen reloads page 1 with the current filters.
		 if(requestCode == 1003){

			 page = 1;
			 isloadmore = false;
			 initData();
		 }
		 if (requestCode == 1113) {// 过滤返回
			 // Takes the filter maps returned by the filter activity and syncs the screen view
			 // before reloading.
			 allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			 screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			 screenOutSideView.onRefresh(allData, screenValue);
			 page = 1;
			 isloadmore = false;
			 initData();
		 }
	}
}
