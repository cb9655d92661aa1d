/*
 * Shows a paged list of clients for an action, filtered by the clerks passed in and by filter
 * choices, and lets the user pick a client to edit its clerks. initData posts the page, role,
 * clerk ids and filter values, then appends or replaces rows and advances page. Pull-to-refresh,
 * load-more and new filter choices all reset or reuse page and the isloadmore flag before calling
 * initData again. Tapping a row opens ClerkActivity. When it returns OK, its clerks are merged
 * into clerkLists, which is then handed back to the caller before this screen closes.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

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
import com.sellevik.commercialtravellerhelp.adapter.ActionClientAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ActionClientActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected, XListView.IXListViewListener, AdapterView.OnItemClickListener {	
	private XListView xlv;
	private int page = 1;
	/**
	 * Comma-joined client_clerk_id values from the clerkLists extra, sent as dot|client_clerk_id;
	 * empty when no extra was passed.
	 */
	private String client_clerk_id = "";
	/**
	 * Read once when the activity is constructed, from the logged-in user's role.
	 */
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();//目标终端角色
	private ArrayList<HashMap<String, Object>> clientPages = new ArrayList<HashMap<String, Object>>();//终端列表
	private ArrayList<HashMap<String, Object>> clerkLists = new ArrayList<HashMap<String, Object>>();//业务员列表
	private ActionClientAdapter adapter;
	private LinearLayout ll_screen_view;
	private View screenView;
	private ScreenOutSideView screenOutSideView;
	/**
	 * functionMap and the List maps below are packed into allData to tell the filter screens which
	 * sections to show.
	 */
	private HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	public HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Any keys here are merged into every list request.
	 */
	public HashMap<String, String> screenValue = new HashMap<String, String>(); // 筛选条件传递过来和要回显用的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_client);
		initView();
		
		initData();
		
	}
	
	/*
	 * 获取列表数据
	 */
	private void initData(){
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("page", ""+page);
		params.put("target_role_id", targetRoleId);
		params.put("search_text", "");
		params.put("class", "1");
		params.put("control", "1");
		params.put("dot|client_clerk_id", client_clerk_id);
		// putAll runs after the defaults, so a filter key with the same name as a default (such as
		// class) replaces it.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			params.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.CLERK_PAGE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity event) {
				endDialog(true);
				if (event.getStatus()==0) {
					HashMap<String, Object> map=JsonUtil.parseJsonFinal(event.getContentAsString(), mContext);
					if ("0".equals(""+map.get("status"))) {
						// A fresh load (refresh or new filter) drops old rows, while load-more
						// keeps them and appends.
						if(!isloadmore)clientPages.clear();
						HashMap<String, Object> data=(HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> list=(ArrayList<HashMap<String, Object>>) data.get("clientPage");
						// Returning here skips loadDone and page++, so the next request asks for
						// the same page.
						if(list == null)return;
						
						// With pageCount 3, page 2 appends and leaves load-more on, page 3 appends
						// and turns it off, and a page 4 request adds nothing and keeps it off.
						if(page <= Integer.parseInt(""+data.get("pageCount"))){
							if(!isloadmore)clientPages.clear();
							clientPages.addAll(list);
							xlv.setPullLoadEnable(true);
							if(page == Integer.parseInt(""+data.get("pageCount"))){
								xlv.setPullLoadEnable(false);
							}
						}else{
							xlv.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						// Advanced only after a successful status, so onLoadMore always asks for
						// the page after the last one loaded.
						page++;
						
					}else {
						// A non-zero status empties the list and blocks load-more until a refresh
						// or filter resets page.
						clientPages.clear();
						adapter.notifyDataSetChanged();
						xlv.setPullLoadEnable(false);
					}
					
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}
	
	public void loadDone(){
		// Stops both the refresh and load-more indicators and stamps the header with the current
		// time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(format.format(date));
	}
	
	/*
	 * 初始化界面
	 */
	private void initView(){
		xlv = (XListView) findViewById(R.id.xlv_action);
		xlv.setXListViewListener(this);
		xlv.setOnItemClickListener(this);
		
		ArrayList<HashMap<String, Object>> clerks =(ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("clerkLists");
		if(clerks != null){
			clerkLists.addAll(clerks);
			// Clerks with ids 5 and 7 build "5,7," and the trim below yields "5,7".
			for(int i=0; i < clerkLists.size(); i++){
				client_clerk_id += clerkLists.get(i).get("client_clerk_id") + ",";
			}
			if(client_clerk_id.endsWith(",")){
				client_clerk_id = client_clerk_id.substring(0, client_clerk_id.length()-1);
			}
		}
		
		adapter = new ActionClientAdapter(clientPages);
		xlv.setAdapter(adapter);
		
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		initScreenData();
		hideRight();
		setTitle("终端选择");
		screenOutSideView = new ScreenOutSideView(this);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		// The filter bar gets the same allData and screenValue objects that initScreenData just
		// filled.
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
	}
	
	/**
	 * Rebuilds allData with the quick-filter settings: goods, level and client-genre sections,
	 * with class and contorl set to 1.
	 */
	public void initScreenData() {
		allData.clear();
		functionMap.clear();
		functionMap.put("isNeedGoods", true);//是否需要商品对象
		functionMap.put("isLevel", true);//是否需要终端级别
		functionMap.put("isClientGenre", true);//是否需要终端种类
		screenList.put("class", "1");
		screenList.put("isNeedGoodsSigle", true);
		screenList.put("isNeedGoodsSigleAll", true);
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
	
	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		// A new filter starts again from page 1 and replaces the loaded rows.
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onScreenInside() {
		// Turns on every section of the full filter screen and passes allData and screenValue to
		// it through StartActivityManager.
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isNeedArea", true);
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isHealthcare", true);
		functionMap.put("isBrand", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isMain", true);
		functionMap.put("source", true);
		functionMap.put("client_custom_field", true);
		functionMap.put("isNature", true);
		functionMap.put("ispay", true);
		functionMap.put("istrench", true);
		functionMap.put("ispaytape", true);
		
		GoodsList.put("isNeedGoodsSigleAll", true);
		GoodsList.put("class", "1");
		OtherList.put("display", "1");
		OtherList.put("class", "1");
		
		OtherList.put("contorl", "1");
		RoleList.put("class", "1");
		RoleList.put("control", "1");
		GoodsList.put("isNeedGoodsSigle", true);
		GoodsList.put("class", "1");
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		allData.put("RoleList", RoleList);
		StartActivityManager.startFilterActivity(this, allData, screenValue);
	}

	@Override
	public void onRefresh() {
		// A refresh also discards all filter choices and filter configuration, then reloads page
		// 1.
		allData.clear();
		screenValue.clear();
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page already points past the last loaded page, so only the flag is set here.
		isloadmore = true;
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ClerkActivity.class);
		// position is one ahead of clientPages, so list position 1 reads index 0.
		intent.putExtra("client_id", ""+clientPages.get(position-1).get("client_id"));
		intent.putExtra("clerkLists", clerkLists);
		startActivityForResult(intent, 111);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if(requestCode == 111){
				// clerkMap holds the clerk entries chosen in ClerkActivity. Every existing entry
				// whose client_id matches one of them is removed.
				HashMap<String, HashMap<String, Object>> map=(HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("clerkMap");
				for (int i = 0; i < clerkLists.size(); i++) {
					for (String key: map.keySet()) {
						HashMap<String, Object> hashMap = map.get(key);
						if((""+clerkLists.get(i).get("client_id")).equals(""+hashMap.get("client_id"))){
							clerkLists.remove(i);
							// Stepping i back re-checks the element that shifted into the removed
							// slot, so consecutive matches are all removed.
							i--;
							break;
						}
					}
				}
				// After the removals, the returned entries are appended, so each client's clerks
				// are replaced rather than duplicated.
				for (String key: map.keySet()) {
					HashMap<String, Object> hashMap = map.get(key);
					clerkLists.add(hashMap);
				}
				Intent intent = new Intent();
				// The merged list goes back to the caller, and this screen closes without
				// returning to the client list.
				intent.putExtra("clerkLists", clerkLists);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}
	
}
