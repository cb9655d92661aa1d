/*
 * A paged doctor list screen that shows either the main doctor library or temporary doctors,
 * depending on the isTemp extra. getDict builds the request from three sources: searchdata from
 * DoctorScreeningActivity, screenValue from the inline ScreenOutSideView or the full filter
 * screen, and the page counter. Its callback appends to or replaces mFilterList, which backs the
 * adapter. Search, filter, refresh and try-again all reset page to 1 before calling getDict; only
 * onLoadMore increments it. isloadmore marks a pending next-page request, and loadDone clears it
 * when each response arrives.
 */
package com.sellevik.commercialtravellerhelp.activity.doctordatabase;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DoctorDBListAdapter;
import com.sellevik.commercialtravellerhelp.adapter.ShowListTopPopViewAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.RoleUtil;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 医生库
 *
 */
public class DoctorDBListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BaseActivity.TryAgin, XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {

	private DoctorDBListAdapter adapter;
	/**
	 * Indexes chosen on DoctorScreeningActivity, sent there and read back on result 11 so the
	 * screen can reopen with the same choices.
	 */
	private ArrayList<Integer> selectList = new ArrayList<Integer>();
	ProgressDialog m_dialogLoading;
	/**
	 * Sent as the "scene" parameter; onCreate sets "2" for the temporary-doctor list and "1"
	 * otherwise.
	 */
	private String scene;
	private XListView m_contactslist;
	private MarqueeText total1;
	private boolean isTemp;
	private MarqueeText search_info;
	/**
	 * The live list the adapter was built on, so it is mutated in place and never reassigned.
	 */
	private ArrayList<HashMap<String, Object>> mFilterList = new ArrayList<HashMap<String, Object>>();
	
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	// 已经选择的筛选项
	HashMap<String, Object> allData = new HashMap<String, Object>();// 存储所有信息
	/**
	 * Filter values merged wholesale into the request map. ScreenOutSideView and the filter
	 * activity may replace this reference.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();

	// 筛选项按钮控制
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	/**
	 * currentPage and pageCount come from the last successful response and decide whether
	 * onLoadMore may fetch another page.
	 */
	int currentPage;
	int pageCount;
	/**
	 * True only while a next-page request is pending. It tells the callback to append rather than
	 * replace, and to undo page++ on failure.
	 */
	boolean isloadmore = false;
	/**
	 * One-based page requested next time getDict runs.
	 */
	int page = 1;
	private ImageView search_icon;
	/**
	 * 搜索条件
	 */
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	private TextView btnOk;
	private PopupWindow popWindow;
	private View popview;
	private ShowListTopPopViewAdapter adapter_list_top;
	private ListView list_top;
	/**
	 * Menu entries for the title-bar popup, rebuilt on every show_pop so they follow the current
	 * company and role settings.
	 */
	private ArrayList<String> status_list;

	/**
	 * Sends one page request. Empty search fields become "", and target_role_id falls back to the
	 * logged-in user's role when searchdata has no user_id.
	 */
	public void getDict() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("scene", scene);
		map.put("page", page + "");
		map.put("target_role_id", Tools.isNull(""+searchdata.get("user_id"))?CtHelpApplication
				.getInstance().getUserInfo().getRole_id():searchdata.get("user_id"));
		map.put("department_id",
				Tools.isNull("" + searchdata.get("dict_section_id"))?"":searchdata.get("dict_section_id"));
		map.put("job",
				Tools.isNull(""+searchdata.get("zc"))?"":searchdata.get("zc"));
		map.put("goods_id", searchdata.get("goods_id") == null ? "" : searchdata.get("goods_id"));
		map.put("level", searchdata.get("level") == null ? "" : searchdata.get("level"));
		map.put("search_text",
				Tools.isNull(""+searchdata.get("name"))?"":searchdata.get("name"));
		map.put("genre",
				Tools.isNull(""+searchdata.get("class"))?"":searchdata.get("class"));
		map.put("doctor_level", Tools.isNull(""+searchdata.get("doctor_level"))?"":searchdata.get("doctor_level"));
		map.put("doctor_custom_field_1", ""+searchdata.get("custom_field_1"));
		map.put("doctor_custom_field_2", ""+searchdata.get("custom_field_2"));
		map.put("doctor_custom_field_3", ""+searchdata.get("custom_field_3"));
		map.put("doctor_custom_field_4", ""+searchdata.get("custom_field_4"));
		map.put("doctor_custom_field_5", ""+searchdata.get("custom_field_5"));
		map.put("doctor_custom_field_6", ""+searchdata.get("custom_field_6"));
		// Filter entries are put after the search entries, so a key present in both, such as
		// doctor_level, takes the filter's value.
		if(screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
			// With ScreenUtils.isOpen("25") on, a non-empty doctor_level filter is also sent under
			// xjpharma_field_11.
			if(ScreenUtils.isOpen("25") && screenValue.containsKey("doctor_level") && !Tools.isNull(screenValue.get("doctor_level"))) {
				map.put("xjpharma_field_11", screenValue.get("doctor_level"));
			}
		}

		FastHttp.ajax(P2PSURL.DOCTOR_PAGE, map,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity response) {

						// Both dialog variants are closed, because a request may start from
						// showDialog(true, ...) in onCreate or from showDialog(false, ...) after a
						// search.
						endDialog(true);
						endDialog(false);
						// Transport failure. During load-more the page is rolled back so the next
						// pull asks for the same page again, e.g. page 2 becomes 3 in onLoadMore
						// and returns to 2 here.
						if (response.getStatus() != 0) {
							if (isloadmore) {
								page--;
							}
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> map = JsonUtil
									.parseJsonFinal(response
											.getContentAsString(),mContext);
							// The parsed "status" string picks the branch: "0" shows data, "1"
							// shows the empty view, and any other non-"0" value during load-more
							// only rolls the page back.
							String status = map.get("status") + "";
							if ("0".equals(status)) {
								hasData();
								HashMap<String, Object> dataMap = (HashMap<String, Object>) map
										.get("data");
								ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) dataMap
										.get("doctorPage");

								// A fresh query replaces the list; a load-more response is
								// appended below the rows already shown.
								if (!isloadmore) {
									mFilterList.clear();
								}
								// Both counts are parsed from strings, so a missing value in the
								// response would make parseInt throw here.
								currentPage = Integer.parseInt(dataMap
										.get("currentPage") + "");
								pageCount = Integer.parseInt(dataMap
										.get("pageCount") + "");
								mFilterList.addAll(doctorList);
								adapter.notifyDataSetChanged();
								// The shown count is mFilterList.size(), so after pages 1 and 2 of
								// 20 rows each it reads 40.
								total1.setText("总共 "+dataMap.get("dataCount")
										+ " 个医生 ，当前已显示 "+mFilterList.size()+" 个");
								
								// Load-more is disabled on the last page, e.g. currentPage 3 of
								// pageCount 3. Before that it stays enabled.
								if (currentPage == pageCount)
									m_contactslist.setPullLoadEnable(false);
								else
									m_contactslist.setPullLoadEnable(true);
								
							}
							if("1".equals(status)) {
								noData();
							}
							if (!"0".equals(status) && isloadmore) {
								page--;
							}
						}
						// Runs on success and on failure, so the refresh and load-more headers
						// always stop and isloadmore is cleared.
						loadDone();
					}

					// Passes the stop code to the base class handler and returns false.
					@Override
					public boolean stop(int code) {
						baseHandler.sendEmptyMessage(code);
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_search:
			// When conditions are shown, tapping the icon clears them and reloads page 1 without
			// search filters. The break sits inside the if, so the empty case falls through to the
			// next case.
			if (!Tools.isNull(search_info.getText().toString())) {
				search_info.setText("");
				searchdata.clear();
				search_icon.setImageResource(R.drawable.icon_search);
				showDialog(false, "请稍后");
				isloadmore = false;
				page = 1;
				getDict();
				break;
			}
			// 没有搜索条件时与点击搜索框相同，打开筛选页
		case R.id.ac_doctor_db_list_search_content:
			// The current searchdata and selectList are handed over; the result comes back as
			// request code 11.
			Intent intent = new Intent(mContext, DoctorScreeningActivity.class);
			intent.putExtra("map", searchdata);
			intent.putExtra("selectList", selectList);
			startActivityForResult(intent, 11);
			break;
		case R.id.btn_ok:
			show_pop();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a fresh popup on each tap under the title button, listing only the entries that the
	 * company setting and role allow.
	 */
	private void show_pop() {
		status_list = new ArrayList<String>();
		if(ScreenUtils.isCompanyCode("is_show_third_party")) {
			status_list.add("平台医生");
		}
		if(RoleUtil.createClientTempBasic()) {
			status_list.add("临时医生");
		}
		
		// The popup is focusable, so it takes key and touch focus while shown; tapping the ll_1
		// area closes it.
		popview = LayoutInflater.from(mContext).inflate(
				R.layout.show_top_popview, null);
		popWindow = new PopupWindow(popview,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popview.findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		list_top = (ListView) popview.findViewById(R.id.list_top);
		list_top.setLayoutParams(new LinearLayout.LayoutParams(Utility.dp2px(this, 150), LinearLayout.LayoutParams.WRAP_CONTENT));
		adapter_list_top = new ShowListTopPopViewAdapter(status_list, this,null);
		list_top.setAdapter(adapter_list_top);
		popWindow.setOutsideTouchable(true);
		// Outside touches close the popup only when a background drawable is set, so both calls
		// are needed together.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(btnOk);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter_list_top.setSeleted(position);
				// A single temporary-doctor entry opens the temporary-doctor list. Otherwise,
				// position 0 opens DoctorThreeActivity and position 1 opens the
				// temporary-doctor list.
				if(status_list.size() == 1 && !"平台医生".equals(status_list.get(0))) {
					Intent intent = new Intent(mContext,DoctorDBListActivity.class);
					intent.putExtra("isTemp", true);
					mActivity.startActivity(intent);
				} else {
					// When "平台医生" is the sole entry, the tap has position 0 and arrives here,
					// opening DoctorThreeActivity.
					if(position == 0) {
						Intent intent = new Intent(mContext,DoctorThreeActivity.class);
						mActivity.startActivity(intent);
					}else if(position == 1){
						Intent intent = new Intent(mContext,DoctorDBListActivity.class);
						intent.putExtra("isTemp", true);
						mActivity.startActivity(intent);
					}
				}
				popWindow.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is shifted down by one before indexing mFilterList, so list position 0 is not
		// treated as a data row.
		StartActivityManager.startDoctorDBInfoActivity(DoctorDBListActivity.this, mFilterList.get(position -1).get("doctor_id")+"", isTemp);
	}

	public void loadDone() {
		isloadmore = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date now = new java.util.Date();
		m_contactslist.stopRefresh();
		m_contactslist.stopLoadMore();
		m_contactslist.setRefreshTime(format.format(now));
	}

	/**
	 * Passed to the list through setHandler. Message 0 hides the ll_total summary bar and 1 shows
	 * it.
	 */
	private Handler	handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				findViewById(R.id.ll_total).setVisibility(View.GONE);
			break;

			case 1:
				findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
			break;
			}
		};
	};
	/**
	 * Used when the response status is "1": the empty-state view replaces the list.
	 */
	private void noData() {
		findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
		findViewById(R.id.re_list).setVisibility(View.GONE);

	}
	// 有数据
	private void hasData() {
		findViewById(R.id.ll_nodata).setVisibility(View.GONE);
		findViewById(R.id.re_list).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_doctor_db_list);
		// The temporary list hides the title-bar right button, so the temporary-doctor screen it
		// opens from show_pop cannot open the popup again.
		isTemp = getIntent().getBooleanExtra("isTemp", false);
		if(isTemp) {
			hideRight();
			setTitle("临时医生");
			scene = "2";
		} else {
			scene = "1";
			setTitle("医生库");
		}
		btnOk = (TextView) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		setRightBg(R.drawable.add_zd);
		m_contactslist = (XListView) findViewById(R.id.pb_listvew);
		m_contactslist.setPullLoadEnable(true);
		m_contactslist.setPullRefreshEnable(true);
		m_contactslist.setXListViewListener(this);
		m_contactslist.setOnItemClickListener(this);
		m_contactslist.setHandler(handler);
		total1 = (MarqueeText) findViewById(R.id.total1);
		search_info = (MarqueeText) findViewById(R.id.ac_doctor_db_list_search_content);
		search_icon = (ImageView) findViewById(R.id.btn_search);
		search_icon.setOnClickListener(this);
		findViewById(R.id.ac_doctor_db_list_search_content).setOnClickListener(this);
		adapter = new DoctorDBListAdapter(this, mFilterList,isTemp);
		m_contactslist.setAdapter(adapter);
		m_contactslist.setOnItemClickListener(this);
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view
		.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The popup would have no entries when neither setting is on, so the right button is
		// hidden.
		if(!ScreenUtils.isCompanyCode("is_show_third_party") && !RoleUtil.createClientTempBasic()) {
			hideRight();
		}
		// The first load uses the showDialog(true, ...) variant; getDict's callback ends it.
		showDialog(true, "");
		setTryAgin(this);
		getDict();
	}
	
	/**
	 * Seeds the inline filter bar: functionMap turns on the goods and level choices, and
	 * screenList carries their settings. Both go into allData before putData.
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isNeedGoods",true);
		screenList.put("isNeedGoodsSigle",false);
		screenList.put("isAllGoods",true);
		functionMap.put("isLevel",true);
		functionMap.put("isDoctorLevel",true);
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	/**
	 * Adopts the maps handed back by ScreenOutSideView by reference, then reloads from page 1 so
	 * the old rows are replaced.
	 */
	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		isloadmore = false;
		page = 1;
		getDict();
		
	}

	/**
	 * Turns on the full set of filter sections, adding isOutSide and isRecipeDoctor only when
	 * their settings are on. It then opens the filter activity with the current allData and
	 * screenValue, whose result is handled under request code 1113.
	 */
	@Override
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedGoods",true);
		functionMap.put("isAllGoods",true);
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedDict", true);
		functionMap.put("doctor_custom_field", true);
		if(ScreenUtils.isCompanyCode("is_show_yuelaiquan")) {
			functionMap.put("isOutSide", true);
		}
		functionMap.put("isDoctorLevel",true);
		if(ScreenUtils.isOpen("25")) {
			functionMap.put("isRecipeDoctor", true);
		}
		functionMap.put("isLevel",true);
		functionMap.put("isClientGenre",true);
		functionMap.put("isJobList",true);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "3");
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
		
	}

	@Override
	public void onClickTryAgin(View v) {
		getDict();
	}
	/**
	 * Pull-to-refresh drops every filter: both maps are cleared in place, the inline bar is
	 * redrawn from them, and page 1 is loaded again. searchdata is kept.
	 */
	@Override
	public void onRefresh() {
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		isloadmore = false;
		page = 1;
		getDict();
	}

	@Override
	public void onLoadMore() {
		// Skips the request while one is pending or once the last page is loaded, e.g. currentPage
		// 2 of pageCount 2.
		if (!isloadmore && currentPage < pageCount) {
			isloadmore = true;
			page++;
			getDict();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing, so the current list and conditions stay.
		if (resultCode != RESULT_OK) {
			return;
		}
		// 筛选页返回
		if (requestCode == 1113) {
			// The filter screen's maps replace the current ones, and the inline bar is refreshed
			// from them before page 1 is reloaded.
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			screenOutSideView.onRefresh(allData, screenValue);
			isloadmore = false;
			page = 1;
			getDict();
		}else if(requestCode == 11) {
			// Result from DoctorScreeningActivity: the chosen conditions and selections replace
			// the current ones.
			searchdata = (HashMap<String, String>) data.getSerializableExtra("map");
			selectList = data.getIntegerArrayListExtra("selectList");
			// Non-empty values are joined with no separator, and doctor_level is turned into its
			// description through Doctor.getLevelDesc.
			String str = new StringBuilder()
					.append(Tools.isNull(""+searchdata.get("name"))?"":searchdata.get("name"))
					.append(Tools.isNull(""+searchdata.get("ks"))?"":searchdata.get("ks"))
					.append(Tools.isNull(""+searchdata.get("zc"))?"":searchdata.get("zc"))
					.append(Tools.isNull(""+searchdata.get("address"))?"":searchdata.get("address"))
					.append(Tools.isNull(""+searchdata.get("goods_name"))?"":searchdata.get("goods_name"))
					.append(Tools.isNull(""+searchdata.get("level"))?"":searchdata.get("level"))
					.append(Tools.isNull(""+searchdata.get("client_status"))?"":searchdata.get("client_status"))
					.append(Tools.isNull(""+searchdata.get("doctor_level"))?"":new Doctor().getLevelDesc(searchdata.get("doctor_level")))
					.toString();
			// Each non-empty custom field adds two spaces and then "label:value", with label and
			// option text looked up through Tools.
			if(!Tools.isNull(""+searchdata.get("custom_field_1"))) {
				str += "  " + Tools.getMyStyleDescription(5, "custom_field_1", "3")
						+ ":"
						+ Tools.getMyStyleOptionListValue(5, "custom_field_1", "" + searchdata.get("custom_field_1"), "3");
			}
			if(!Tools.isNull(""+searchdata.get("custom_field_2"))) {
				str += "  " + Tools.getMyStyleDescription(5, "custom_field_2", "3")
						+ ":"
						+ Tools.getMyStyleOptionListValue(5, "custom_field_2", "" + searchdata.get("custom_field_2"), "3");
			}
			if(!Tools.isNull(""+searchdata.get("custom_field_3"))) {
				str += "  " + Tools.getMyStyleDescription(5, "custom_field_3", "3")
						+ ":"
						+ Tools.getMyStyleOptionListValue(5, "custom_field_3", "" + searchdata.get("custom_field_3"), "3");
			}
			if(!Tools.isNull(""+searchdata.get("custom_field_4"))) {
				str += "  " + Tools.getMyStyleDescription(5, "custom_field_4", "3")
						+ ":"
						+ Tools.getMyStyleOptionListValue(5, "custom_field_4", "" + searchdata.get("custom_field_4"), "3");
			}
			if(!Tools.isNull(""+searchdata.get("custom_field_5"))) {
				str += "  " + Tools.getMyStyleDescription(5, "custom_field_5", "3")
						+ ":"
						+ Tools.getMyStyleOptionListValue(5, "custom_field_5", "" + searchdata.get("custom_field_5"), "3");
			}
			if(!Tools.isNull(""+searchdata.get("custom_field_6"))) {
				str += "  " + Tools.getMyStyleDescription(5, "custom_field_6", "3")
						+ ":"
						+ Tools.getMyStyleOptionListValue(5, "custom_field_6", "" + searchdata.get("custom_field_6"), "3");
			}
			search_info.setText(str);
			// The list is reloaded only when some condition produced text. An empty search keeps
			// the current rows and the search icon.
			if(!Tools.isNull(str)) {
				search_icon.setImageResource(R.drawable.clear_text);
				showDialog(false, "请稍后");
				isloadmore = false;
				page = 1;
				getDict();
			}
		}
	}

}
