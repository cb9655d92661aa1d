/*
 * Shows a paged, filterable list of chronic-illness activities for one year and month, and lets
 * the user open, create or cancel them. Filter state lives in shared maps (screenValue, allData
 * and the nested allData1) that ScreenOutSideView edits and hands back. Every reload goes through
 * initData, which posts the page number and filters and then either replaces or appends rows in
 * activityPages according to the isloadmore flag. Long-pressing a row toggles its cancelled mark
 * through changeStatus, which reloads from page one on success.
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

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
import com.sellevik.commercialtravellerhelp.adapter.IllClientPageAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own filter, pull-to-refresh and row click listener, so every list and filter event
 * comes back into this class.
 */
public class IllnessPageActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected, XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private XListView xlv;
	private IllClientPageAdapter adapter;
	private String can_public;
	private LinearLayout ll_screen_view;
	private View screenView;
	private ScreenOutSideView screenOutSideView;
	private String year = Calendar.getInstance().get(Calendar.YEAR)+"";
	/**
	 * Calendar.MONTH counts from zero, so one is added to get the month number the server and the
	 * filter label use.
	 */
	private String month = (Calendar.getInstance().get(Calendar.MONTH)+1)+"";
	/**
	 * allData is handed to the filter view, and later replaced by the map it returns in
	 * onScreenSelected.
	 */
	public HashMap<String, Object> allData = new HashMap<String, Object>(); // 筛选实体类集合
	public HashMap<String, Object> allData1 = new HashMap<String, Object>(); // 筛选实体类集合
	public HashMap<String, String> screenValue = new HashMap<String, String>(); // 筛选数据结果项
	                                           // 内部只有键值对
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>(); // 功能开启项
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>(); // key 判断显示哪些
	/**
	 * Next page to request; it is set back to one for every fresh load and moves forward only
	 * after a successful response.
	 */
	private int page=1;
	private ArrayList<HashMap<String, Object>> activityPages = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illness_page);
		setTitle("慢病管理");
		
		hideRight();
		
		initView();
		
		// The loading dialog opened here is closed by endDialog in the request callback.
		showDialog(true, "");
		initData();
	}
	private void initView(){
		ll_screen_view = (LinearLayout) this.findViewById(R.id.ll_screen_view);
		// 初始化筛选数据
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.llLayout
				.setBackgroundColor(getResources().getColor(R.color.totgreen));
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		// The filter view gets the same map instances, so its edits to screenValue reach the
		// request parameters built in initData.
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		xlv = (XListView) findViewById(R.id.listview_index);
		adapter = new IllClientPageAdapter(mContext, activityPages);
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(this);
		xlv.setOnItemLongClickListener(this);
	}
	public void initScreenData() {
		// Default label is the current year and month joined with the characters 年 and 月.
		screenValue.put("timeName", year+"年"+month+"月");
		functionMap.put("isNeedTime", true);
		screenList.put("isMonth", true);
		// The if has no braces, so it guards only the isIllClass line; isNeedRole is always set.
		if(CtHelpApplication.getInstance().getAccountAssignment("clientOneBasic")
				&&CtHelpApplication.getInstance().getAccountAssignment("clientTwoBasic"))
		functionMap.put("isIllClass", true);
		functionMap.put("isNeedRole", true);
		allData1.put("screenValue", screenValue);
		allData1.put("screenList", screenList);
		// allData1 holds the same functionMap instance, so isActivityType, added on the next line,
		// is visible through allData1 as well.
		allData1.put("functionMap", functionMap);
		functionMap.put("isActivityType", true);
		allData.put("screenValue", screenValue);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
		// allData1 is nested under the key isNeedTime rather than merged.
		allData.put("isNeedTime", allData1);
	}
	private void initData(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("page", page+"");
		param.put("year", year+"");
		param.put("month", month+"");
		param.put("type", "");
		// Filter values are merged last, so a filter key named page, year, month or type overrides
		// the default already put in param.
		if(screenValue!=null&&screenValue.keySet().size()!=0){
			if(screenValue.containsKey("slowillness_client_class")){
				// The class filter is copied to the request key class; this writes into
				// screenValue itself, so the key stays for later requests.
				screenValue.put("class", screenValue.get("slowillness_client_class"));
			}
			param.putAll(screenValue);
		}
		// Captures the page being requested so the callback works with that number even if page
		// changes before the response arrives.
		final int requestPage = page;
		FastHttp.ajax(P2PSURL.SLOWILLNESS_PAGE, param, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if(r.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status=""+map.get("status");
					if("0".equals(status)){
						HashMap<String, Object> data=(HashMap<String, Object>) map.get("data");
						can_public=""+data.get("can_public");
						// The create button is added only when the server reports can_public as 1.
						if("1".equals(can_public)){
							setRight("创建", new TitleClick() {
								@Override
								public void onRightClick(View view) {
									Intent intent = new Intent(mContext, CreateIllActivity.class);
									startActivityForResult(intent, 0x81);
								}
							});
						}
						ArrayList<HashMap<String, Object>> content = (ArrayList<HashMap<String, Object>>) data.get("activityPage");
							// With no activityPage array, the callback returns before touching the
							// list, the page number or the refresh indicators.
							if(content==null) return;
							findViewById(R.id.ll_nodata).setVisibility(View.GONE);
							// Example with pageCount 3: request 2 adds rows and keeps load-more
							// on; request 3 adds rows and turns it off; request 4 adds nothing and
							// turns it off.
							if (requestPage<=Integer.parseInt(data.get("pageCount")+"")) {
								// A fresh load replaces the rows, while load-more appends to them.
								if (!isloadmore) {
									activityPages.clear();
								}
								activityPages.addAll(content);
								xlv.setPullLoadEnable(true);
								if (requestPage==Integer.parseInt(data.get("pageCount")+"")) {
									xlv.setPullLoadEnable(false);
								}
							}else{
								xlv.setPullLoadEnable(false);
							}
							adapter.notifyDataSetChanged();
							loadDone();
							page = requestPage + 1;
					}else{
						HashMap<String, Object> data=(HashMap<String, Object>) map.get("data");
						can_public=""+data.get("can_public");
						if("1".equals(can_public)){
							setRight("创建", new TitleClick() {
								@Override
								public void onRightClick(View view) {
									Intent intent = new Intent(mContext, CreateIllActivity.class);
									startActivityForResult(intent, 0x81);
								}
							});
						}
						if (!isloadmore) {
							findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
							activityPages.clear();
						}
						adapter.notifyDataSetChanged();
						xlv.setPullLoadEnable(false);
						loadDone();
						ToastHelper.show(mActivity, map.get("msg")+"");
					}
				}	
			}
			@Override
			public boolean stop(int errCode) {
				return false;
			}
		});
	}
	/**
	 * Ends both the refresh and the load-more animation and stamps the header with the current
	 * time.
	 */
	public void loadDone() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(sdf.format(date));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		// Replaces the maps with the ones the filter view returns, then reloads from page one.
		this.allData = allData;
		this.screenValue = screenValue;
		isloadmore=false;
		page=1;
		initData();
	}
	@Override
	public void onRefresh() {
		// Empties the filter maps in place and passes them back so the filter view can reset; year
		// and month fields are left unchanged.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		page=1;
		isloadmore=false;
		initData();
	}
	@Override
	public void onLoadMore() {
		isloadmore=true;
		initData();
	}
	@Override
	public void onScreenInside() {

	}
	@Override
	protected void onResume() {
		// The list is reloaded from page one whenever the screen returns to the foreground,
		// including after the create, edit and details screens close.
		page=1;
		isloadmore=false;
		initData();
		super.onResume();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one, so position 0 becomes -1 and is ignored.
		position=position-1;
		if(position<0) return;
		HashMap<String, Object> activityPage = activityPages.get(position);
		// Only a row with status 0 and can_edit 1 opens the edit screen; every other row opens the
		// details view with its can_edit value.
		if("0".equals(activityPage.get("status")+"")&&"1".equals(activityPage.get("can_edit")+"")){
			Intent intent = new Intent(mContext, FillEditActivity.class);
			intent.putExtra("map", activityPage);
			startActivityForResult(intent, 0x81);
		}else{
			Intent intent = new Intent(mContext, FillDetailsActivity.class);
			intent.putExtra("map", activityPage);
			intent.putExtra("can_edit", activityPage.get("can_edit")+"");
			startActivityForResult(intent, 0x81);
		}
	}
	/**
	 * Values read by changeStatus; the dialog callbacks set both just before calling it.
	 */
	private String is_valid="1";
	private String activity_id="1";
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		position=position-1;
		// Returns false so the long press is not consumed; when can_public is still null before
		// the first response, the check passes.
		if(position<0||"0".equals(can_public)) return false;
		final HashMap<String, Object> activityPage = activityPages.get(position);
		// A row marked -1 is offered removal of the mark, which sends is_valid 1; any other row is
		// offered marking, which sends -1.
		if("-1".equals(activityPage.get("is_valid")+"")){
			showCustomDialog("删除'已取消'标记?", "取消", "删除", true);
			setButtonClick(new ButtonClick() {
				@Override
				public void onButtonClick(View view, int buttonId) {
					// Only button id 1 starts the status change; any other button leaves the row
					// as it is.
					if(buttonId==1){
						is_valid="1";
						activity_id=""+activityPage.get("activity_id");
						changeStatus();
					}
				}	
			});
		}else{
			showCustomDialog("将该活动标记为'已取消'?", "取消", "标记", true);
			setButtonClick(new ButtonClick() {
				@Override
				public void onButtonClick(View view, int buttonId) {
					if(buttonId==1){
						is_valid="-1";
						activity_id=""+activityPage.get("activity_id");
						changeStatus();
					}
				}	
			});
		}
		return true;
	}
	/**
	 * Posts the chosen activity and validity; on status 0 it reloads from page one, and in both
	 * cases it shows the server message.
	 */
	private void changeStatus(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("activity_id",activity_id);
		param.put("is_valid",is_valid);
		FastHttp.ajax(P2PSURL.SLOWILLNESS_STATUS, param, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if(r.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status=""+map.get("status");
					if("0".equals(status)){
						page=1;
						isloadmore=false;
						initData();
						ToastHelper.show(mActivity, map.get("msg")+"");
					}else{
						ToastHelper.show(mActivity, map.get("msg")+"");
					}
				}	
			}
			@Override
			public boolean stop(int errCode) {
				return false;
			}
		});
	}
}
