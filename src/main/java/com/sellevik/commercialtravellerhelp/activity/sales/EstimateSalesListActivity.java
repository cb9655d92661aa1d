/*
 * Shows a paged list of clients for department sales estimates, fetched from the estimate client
 * endpoint and filtered through an inline screening bar and a full filter screen. Every load path
 * sets or advances page and isloadmore and then calls getdata. The getdata callback fills the
 * shared data_all list that the adapter displays. Filter state lives in allData and screenValue,
 * which the screening bar or the filter screen result replaces and pull-to-refresh clears. Tapping
 * a client opens the fill screen, and returning from it reloads the first page.
 */
package com.sellevik.commercialtravellerhelp.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.EstimateSalesAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ClearEditText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own pull listener, item click handler, retry handler and screening bar callback,
 * so every reload trigger comes back into this class.
 */
public class EstimateSalesListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, BaseActivity.TryAgin, ScreenOutSideView.ScreenSelected {

	//页码
	private int page = 1;
	private XListView listView;
	/**
	 * Read from the launching intent in onCreate; it becomes null if that extra is absent.
	 */
	private String type = "1";
	//是否上下拉
	private boolean isloadmore = false;
	//数据源
	private List<HashMap<String, Object>> data_all = new ArrayList<HashMap<String, Object>>();
	//科室顶部数据集合
	private ArrayList<String> top_list = new ArrayList<String>();
	//是否正在加载
	private boolean isloading = false;
	//请求数据集合
	private HashMap<String, String> parmas;
	private EstimateSalesAdapter adapter;
	//当前选中数据在集合里面的数据
	private int postion;
	private TextView tvValue;
	private ScreenOutSideView screenOutSideView;
	private TextView btn_Screening;
	private View screenView;
	private LinearLayout ll_screen_view;
	/**
	 * Sent as the class value of OtherList and GoodsList when the full filter screen is opened.
	 */
	private String mcls = "2";
	/**
	 * Sent as the control request parameter; a screenValue entry with the same key overrides it.
	 */
	private String control = "1";
	//关键字
	private ClearEditText key_ed;
	private Button btn_my_xl;
	private Button btn_my_value;
	//所有数据
	HashMap<String, Object> allData = new HashMap<String, Object>();
	//选择数据
	HashMap<String, String> screenValue = new HashMap<String, String>();
	//功能开启集合
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	private String level = "";
	private String province = "";
	private String city = "";
	private String is_healthcare = "";
	private String client_name = "";
	private String target_role_id = "";
	
	private boolean isretrun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pharmacysales_main);
		listView = (XListView) findViewById(R.id.listView1);
		btn_my_xl = (Button) findViewById(R.id.btn_my_xl);
		btn_my_xl.setVisibility(View.GONE);
		btn_my_value = (Button) findViewById(R.id.btn_my_value);
		listView.setXListViewListener(this);
		// Both pull directions start enabled, and getdata turns pull-to-load off once the last
		// page arrives.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		type = getIntent().getStringExtra("type");
		// The adapter holds data_all itself, so later clear and addAll calls on that list,
		// followed by notifyDataSetChanged, update the rows without a new adapter.
		adapter = new EstimateSalesAdapter(EstimateSalesListActivity.this, data_all);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// top_list has a single entry, so postion 0 always titles the screen with it.
		top_list.add("科室估量");
		postion = 0;
		setTitle(top_list.get(postion));

		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		hideRight();
		
		// allData must be filled before putData, so the screening bar is built with the level,
		// client genre and fill options turned on.
		initScreenData();
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		setTryAgin(this);
		// The first load shows the progress dialog, and the request callback closes it with
		// endDialog.
		showDialog(true, "");
		isloadmore = false;
		page = 1;
		getdata();
	}
	
	/**
	 * Fills functionMap with the three inline bar options and stores it with screenList in
	 * allData; clearing first keeps a repeat call from leaving older flags behind.
	 */
	public void initScreenData(){
		functionMap.clear();
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isFill", true);
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
	

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// The maps the bar hands back replace the current ones, and the next request merges the
		// new screenValue into its parameters.
		this.allData = allData;
		this.screenValue = screenValue;
		isloadmore = false;
		page = 1;
		getdata();
	}
		
	@Override
	public void onScreenInside() {
		// Swaps the inline flags for the wider set the full filter screen shows, writing into the
		// same functionMap object that allData already references.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isMain", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isFill", true);
		functionMap.put("isHealthcare", true);
		functionMap.put("isBrand", true);
		functionMap.put("client_custom_field", true);
		
		OtherList.put("class", "" + mcls);
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		GoodsList.put("isNeedGoodsSigle", true);
		GoodsList.put("class", "" + mcls);
		allData.put("OtherList", OtherList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!canClick())
			return;
		switch (v.getId()) {
		}
	}

	public void getdata() {
		// A new map is built on each call, so filters from an earlier request never stay behind;
		// every filter key the request sends starts blank.
		parmas = new HashMap<String, String>();
		parmas.put("page", "" + page);
		parmas.put("class", "2");
		parmas.put("level", level);
		parmas.put("is_healthcare", is_healthcare);
		parmas.put("control", control);
		parmas.put("isMain", "");
		parmas.put("isFill", "");
		parmas.put("genre", "");
		parmas.put("client_custom_field_1","");
		parmas.put("client_custom_field_2","");
		parmas.put("client_custom_field_3","");
		parmas.put("client_custom_field_4","");
		parmas.put("client_custom_field_5","");
		parmas.put("client_custom_field_6","");
		
		// putAll runs last, so any chosen filter replaces the default with the same key; for
		// example, a level in screenValue overrides the level field.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			parmas.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.ESTIMAND_CLIENT_PAGE, parmas,
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity re) {
						// Runs for success and failure alike, so the dialog and the isloading
						// guard are always released.
						endDialog(true);
						isloading = false;
						// A nonzero response status is a transport failure, and undoing the page++
						// from onLoadMore lets the next pull ask for the same page again; a failed
						// page 3 goes back to 2.
						if (re.getStatus() != 0) {
							if (isloadmore) {
								page--;
							}
							NetErrorEndDialog(true);
							loaddone();
							
						} else {
							HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
							// The body's own status "0" marks success, and any other value is
							// handled like an empty result.
							if ("0".equals("" + map.get("status"))) {
								HashMap<String, Object> datas = (HashMap<String, Object>) map.get("data");
								String pageCount = "" + datas.get("pageCount");
								// A load-more past pageCount leaves the list as it is and only stops
								// pull-to-load; for example, page 4 with pageCount 3 adds nothing.
								// A fresh load past pageCount falls back to the no-data view.
								if (page <= Integer.parseInt(pageCount)) {
									// A fresh load replaces the rows, while a load-more appends to
									// them.
									if (!isloadmore) {
										data_all.clear();
									}
									ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) datas.get("clientPage");
									data_all.addAll(list);
									adapter.notifyDataSetChanged();
									// On the last page pull-to-load is turned off, so page 3 of 3
									// stops further onLoadMore requests.
									if (page == Integer.parseInt(pageCount)) {
										listView.setPullLoadEnable(false);
									} else {
										listView.setPullLoadEnable(true);
									}
									findViewById(R.id.ll_nodata).setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									
								} else {
									if (!isloadmore) {
										findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
										listView.setVisibility(View.GONE);
										data_all.clear();
										adapter.notifyDataSetChanged();
									}
									listView.setPullLoadEnable(false);
								}
								
								if(isretrun) {
									listView.setSelection(0);
								}
							} else {
								// When the body status is not "0", a load-more keeps the rows
								// already shown, while a fresh load empties the list and shows the
								// no-data view.
								if (!isloadmore) {
									findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
									data_all.clear();
								}
								listView.setPullLoadEnable(false);
								adapter.notifyDataSetChanged();
							}
							// Runs for both body outcomes to stop the pull header and footer
							// animations.
							loaddone();
						}
					}

					@Override
					public boolean stop(int tag) {
						// Forwards the stop tag to the base activity's handler.
						baseHandler.sendEmptyMessage(tag);
						return false;
					}
				});
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent
	 data) {
	 super.onActivityResult(requestCode, resultCode, data);
	 // Only results from a screen that finished with RESULT_OK are handled, so a cancelled screen
	 // leaves the list unchanged.
	 if (resultCode != RESULT_OK)
	 return;
	 switch (requestCode) {
	 // Takes the filters chosen on the full filter screen, syncs the inline screening bar with
	 // them and reloads from page 1.
	 case 1113:
	 this.allData = (HashMap<String, Object>)
	 data.getSerializableExtra("all_data");
	 this.screenValue = (HashMap<String, String>)
	 data.getSerializableExtra("screenValue");
	 screenOutSideView.onRefresh(allData, screenValue);
	 isloadmore = false;
	 page = 1;
	 getdata();
	 break;
	 //开始填报重新请求数据
	 case 10000:
	 // Returning from the fill screen started in onItemClick reloads the first page behind the
	 // progress dialog.
	 showDialog(true, "");
	 isloadmore = false;
	 page = 1;
	 getdata();
	 break;
	 default:
	 break;
	 }
	 }

	public void loaddone() {
		// The formatter is created on each call, and the shown refresh time is the local time when
		// the request finished.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(sdf.format(date));
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh drops every filter, including the option flags kept in allData, and
		// tells the screening bar before reloading page 1.
		page = 1;
		isloading = false;
		isloadmore = false;
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		getdata();
	}

	@Override
	public void onLoadMore() {
		// isloading blocks a second load-more until the first request's callback clears it.
		if (!isloading) {
			isloading = true;
			isretrun = false;
			// page is raised before the request, and a load-more that fails on the network lowers
			// it back.
			page++;
			isloadmore = true;
			getdata();
		}
	}
	int postion_item = 0;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(mActivity,EstimateFillActivity.class);
		// The list position is shifted by one to index data_all, so tapping position 1 opens the
		// client at data_all index 0.
		intent.putExtra("client_id",""+data_all.get(position-1).get("client_id"));
		// Request code 10000 makes onActivityResult reload the list when the fill screen finishes
		// with RESULT_OK.
		startActivityForResult(intent, 10000);
	}

	/**
	 * 再次加载
	 */
	@Override
	public void onClickTryAgin(View v) {
		// Retry resets the load-more guard and starts over from page 1 with the progress dialog.
		isloading = false;
		showDialog(true, "");
		isloadmore = false;
		page = 1;
		getdata();

	}

}
