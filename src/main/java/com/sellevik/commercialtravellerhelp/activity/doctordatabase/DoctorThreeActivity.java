/*
 * Shows a paged list of platform doctors fetched from the server, with pull-to-refresh, load-more
 * and filtering. initData builds request parameters from the fields plus the screenValue filter
 * map and posts them to P2PSURL.LIBRARY_PAG. Its callback either replaces or extends doctorPages
 * depending on isloadmore, turns load-more on or off against pageCount, and advances page. Filter
 * changes arrive either from the inline ScreenOutSideView through onScreenSelected or from the
 * full filter screen through onActivityResult; both reset page to 1 and reload. allData and
 * screenValue are shared with the filter views.
 */
package com.sellevik.commercialtravellerhelp.activity.doctordatabase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.SelectDoctorDesActivity;
import com.sellevik.commercialtravellerhelp.adapter.DoctorThreeAdappter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 平台医生列表
 */
public class DoctorThreeActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener,
		ScreenOutSideView.ScreenSelected {
	/**
	 * Read from the "tag" intent extra and sent unchanged as the "tag" parameter.
	 */
	private String tag;
	/**
	 * Next page to request. It is incremented after each successful page and reset to 1 on refresh
	 * or a filter change.
	 */
	private int page = 1;// 页数
	private String department = "";// 科室id
	private String search_text = "";// 输入的值
	private String level = "";// 级别
	private String province_id = ""; // 省份id
	private String city_id ="";// 地市id
	
	private String position ="";  //zhiwu
	private String hospital_status="";  //医院终端形态
	private String doctor_status ="";//医生状态
	private XListView xlv;
	private DoctorThreeAdappter adapter;
	/**
	 * Backing list shared with the adapter; after changing it, the code must call
	 * adapter.notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> doctorPages = new ArrayList<HashMap<String, Object>>();
	/**
	 * Handed to the list view in initView; message 0 hides the total row and message 1 shows it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				findViewById(R.id.ll_total).setVisibility(View.GONE);
				break;
			case 1:
				findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	private MarqueeText total1;
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_doctor_three);
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("department", department);
		params.put("search_text", search_text);
		params.put("level", level);
		params.put("tag", tag);
		params.put("dot|province_id", province_id);
		params.put("dot|city_id", city_id);
		
		params.put("position", position);
		params.put("is_exploited", hospital_status);
		params.put("is_charged", doctor_status);
		// screenValue is added last, so its keys override any parameter of the same name set
		// above.
		if(screenValue != null&&screenValue.keySet().size()!=0){
			params.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.LIBRARY_PAG, params, new AjaxCallBack() {

			@Override
			public boolean stop(int progress) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity responseEntity) {
				// Both dialog variants are closed because the callers open either one.
				endDialog(true);
				endDialog(false);
				loadDone();
				// On a non-zero transport status the list is left as it is; only the refresh and
				// loading indicators stop.
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> main = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					String status = main.get("status") + "";
					if ("0".equals(status)) {

						// On a fresh load (not load-more), old rows are dropped before the
						// response is looked at.
						if (!isloadmore) {
							doctorPages.clear();
						}

						HashMap<String, Object> map_data = (HashMap<String, Object>) main.get("data");

						ArrayList<HashMap<String, Object>> datamaplist = null;
						datamaplist = (ArrayList<HashMap<String, Object>>) map_data.get("doctorPage");
						// If doctorPage is missing, the method returns early after announcing any
						// cleared rows to the adapter.
						if (datamaplist == null) {
							adapter.notifyDataSetChanged();
							return;
						}

						// For example, with a pageCount of 3: pages 1 and 2 leave load-more on,
						// page 3 turns it off, and any higher page adds nothing.
						if (page <= (Integer.parseInt(map_data.get("pageCount") + ""))) {

							if (!isloadmore) {
								doctorPages.clear();
							}
							doctorPages.addAll(datamaplist);

							xlv.setPullLoadEnable(true);
							if (page == (Integer.parseInt(map_data.get("pageCount") + ""))) {
								xlv.setPullLoadEnable(false);
							}
						} else {
							xlv.setPullLoadEnable(false);
						}
						total1.setVisibility(View.VISIBLE);
						total1.setText("总共 " + map_data.get("dataCount") + " 个医生 ，数据已于 " + map_data.get("updateTime")
								+ "更新");
						adapter.notifyDataSetChanged();
						loadDone();
						// page advances only after a successful response that contains doctorPage.
						page++;
					} else {

						// An error on a fresh load empties the list and hides the total; an error
						// during load-more keeps the rows already shown.
						if (!isloadmore) {
							doctorPages.clear();
							total1.setVisibility(View.GONE);
						}
						
						adapter.notifyDataSetChanged();
						xlv.setPullLoadEnable(false);

					}

				}
			}
		});

	}

	public void loadDone() {
		// The current time is shown as the list's last refresh time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(sdf.format(date));
	}
	
	/**
	 * Filter configuration passed to the inline bar and to the full filter screen; it holds
	 * functionMap and screenList as nested maps.
	 */
	HashMap<String, Object> allData = new HashMap<>();
	/**
	 * Filter values the user chose; they are merged into the request parameters.
	 */
	HashMap<String, String> screenValue = new HashMap<>();
	HashMap<String, Boolean> functionMap= new HashMap<String, Boolean>();

	/**
	 * Sets up the inline filter bar with header, level and three-status options, and sends class
	 * "2" in screenList.
	 */
	public void initScreenData(){
		functionMap.put("isHeader", true);
		functionMap.put("isLevel", true);
		functionMap.put("isThreeStatus", true);
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue){
		 // The bar's maps replace the local ones, and the list reloads from page 1.
		 this.allData = allData;
		this. screenValue = screenValue;
		page = 1;
		isloadmore = false;
		showDialog(false, "");
		initData();
	}
	private HashMap<String, Object> OtherList = new HashMap<>();
	private HashMap<String, Object> DictList = new HashMap<>();
	private  HashMap<String, Object> GoodsList = new HashMap<>();
	private  HashMap<String, Object> screenList = new HashMap<>();
	//显示筛选页
	public void onScreenInside(){
		// functionMap is the same instance stored in allData, so clearing and refilling it also
		// changes allData. It switches on the area, dictionary, job and other sections before
		// opening the full filter screen.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedArea", true);
		functionMap.put("isJobList", true);
		functionMap.put("isLevel", true);
		functionMap.put("isThreeStatus", true);
		functionMap.put("isHeader", true);
		functionMap.put("isNeedDict", true);
		DictList.put("three", true);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		allData.put("OtherList", OtherList);
		allData.put("DictList", DictList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
}

	private void initView() {
		setTitle("平台医生");
		hideRight();
		tag = getIntent().getStringExtra("tag");
		
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		initScreenData();

		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		// The bar receives the same map instances that initData later reads.
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		total1 = (MarqueeText) findViewById(R.id.total1);
		// The province filter defaults to the user's own province.
		province_id = CtHelpApplication.getInstance().getUserInfo().getProvince();
		xlv = (XListView) findViewById(R.id.three_listvew);
		adapter = new DoctorThreeAdappter(doctorPages);
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);
		xlv.setHandler(handler);
		xlv.setOnItemClickListener(this);

	}

	@Override
	public void onRefresh() {
		// 需要清空
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh( allData,  screenValue);
		page = 1;
		this.isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page already points at the next page, so load-more only has to request it.
		this.isloadmore = true;
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(DoctorThreeActivity.this, SelectDoctorDesActivity.class);
		// List positions are one higher than doctorPages indexes, so position 1 opens the first
		// doctor.
		intent.putExtra("doctor_id", "" + doctorPages.get(position - 1).get("doctor_id"));
		intent.putExtra("isThree", true);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// The filter screen's result replaces both maps, the bar is refreshed to match, and the
		// list reloads from page 1.
		if (requestCode == 1113) {
	
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			screenOutSideView.onRefresh( allData,  screenValue);
			page = 1;// 置1
			isloadmore = false;
			showDialog(true, "");
			initData();
		}

	}

}
