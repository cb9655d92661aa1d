/*
 * Shows a paged list of doctors for one goods id, loaded from ESTIMAND_DOCTOR_PAGE, and lets the
 * user pick doctors, which are mirrored in a second list inside a drawer panel. getDict is the
 * single loader: search, the outside filter view, the filter activity, pull-to-refresh, load-more
 * and returns from child screens all set page and isloadmore and then call it. Page 1 also
 * rebuilds the checked list from the server's doctorCheckedList. The confirm button joins the
 * checked doctor ids into doctorIdDot and posts them to ESTIMAND_COLLECTION. After that, the
 * activity either opens the month-write screen or hands the ids back as its result.
 */
package com.sellevik.commercialtravellerhelp.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.doctordatabase.DoctorScreeningActivity;
import com.sellevik.commercialtravellerhelp.adapter.EstimandDoctorPageAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.Panel;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Registers itself as the list click handler, retry handler, pull and load-more listener, and the
 * callback for the outside filter view.
 */
public class EstimandDoctorPageActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseActivity.TryAgin, XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {
	/**
	 * adapter drives the paged list and checkedAdapter drives the drawer list; onCreate gives both
	 * the same checkedMap, so a check made in one shows in the other.
	 */
	private EstimandDoctorPageAdapter adapter;
	private EstimandDoctorPageAdapter checkedAdapter;

	private XListView m_contactslist;
	private Panel mDrawer;
	private TextView tv_count, btnOk;

	/**
	 * Holds every loaded page in order; load-more appends to it and any page-1 load replaces it.
	 */
	private ArrayList<HashMap<String, Object>> doctorList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> checkedDoctorList = new ArrayList<HashMap<String, Object>>();

	private ScreenOutSideView screenOutSideView;
	private View screenView;
	private LinearLayout ll_screen_view;

	/**
	 * doctorIdDot is the comma-joined list of checked doctor ids, e.g. ids 5 and 9 give "5,9".
	 * onCreate overwrites the other two defaults with intent extras, which are null if the extra
	 * is absent.
	 */
	private String goodsId = "", isShowDay = "0", doctorIdDot = "";

	private MarqueeText total1, search_info;
	private ImageView search_icon, img_fx;

	private ListView selectedListView;
	private boolean isGoodJump;
	/**
	 * Keyed by the doctor_id text, so checking the same doctor twice keeps one entry;
	 * LinkedHashMap keeps insertion order.
	 */
	private HashMap<String, Object> checkedMap = new LinkedHashMap<String, Object>();

	/**
	 * Round-tripped with DoctorScreeningActivity so that screen can restore its earlier
	 * selections.
	 */
	private ArrayList<Integer> selectList = new ArrayList<Integer>();
	/**
	 * Search conditions returned by DoctorScreeningActivity; getDict reads keys such as name, zc,
	 * level and custom_field_1..6 from it.
	 */
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	/**
	 * Installed on the XListView in onCreate; message 0 hides the total bar and 1 shows it.
	 */
	private Handler handler = new Handler() {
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
		}
	};
	private String scene;
	/**
	 * Both come from the last successful response; onLoadMore stops once currentPage reaches
	 * pageCount.
	 */
	int pageCount, currentPage;

	public void onBackPressed() {

		setResult(RESULT_OK);
		finish();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_search: // 搜索
			// When a search is active, the search icon works as a clear button: it drops the
			// conditions and reloads page 1. The break sits inside the if, so an empty search
			// falls through to open the screening page.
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
			// 搜索条为空时继续打开筛选页

		case R.id.ac_doctor_db_list_search_content:// 搜索条

			// Passes the current conditions and selections so the screening page opens pre-filled.
			Intent tointent = new Intent(mContext, DoctorScreeningActivity.class);
			tointent.putExtra("map", searchdata);
			tointent.putExtra("selectList", selectList);

			// Request code 11 is read back in onActivityResult, which rebuilds searchdata and the
			// summary text.
			startActivityForResult(tointent, 11);

			break;

		default:
			break;
		}
	}

	/**
	 * Next page to request. onLoadMore increments it, a failed load-more rolls it back, and every
	 * other reload resets it to 1.
	 */
	int page = 1;

	/**
	 * Builds the query from searchdata, then screenValue, then goods_id. The "" + prefix turns a
	 * missing key into the text "null" before the Tools.isNull test runs.
	 */
	public void getDict() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scene", scene);

		params.put("page", page + "");
		// With no user chosen in the search, the query targets the logged-in user's own role id.
		params.put(
				"target_role_id",
				Tools.isNull("" + searchdata.get("user_id")) ? CtHelpApplication.getInstance()
						.getUserInfo().getRole_id() : searchdata.get("user_id"));

		params.put("department_id",
				Tools.isNull("" + searchdata.get("dict_section_id")) ? "" : searchdata.get("dict_section_id"));
		params.put("job", Tools.isNull("" + searchdata.get("zc")) ? "" : searchdata.get("zc"));
		// Only null is tested here, so an empty level string is sent as is.
		params.put("level", null == searchdata.get("level") ? "" : searchdata.get("level"));
		params.put("search_text", Tools.isNull("" + searchdata.get("name")) ? "" : searchdata.get("name"));

		params.put("genre", Tools.isNull("" + searchdata.get("class")) ? "" : searchdata.get("class"));

		params.put("doctor_level", Tools.isNull("" + searchdata.get("doctor_level")) ? "" : searchdata.get("doctor_level"));

		// These six are not run through Tools.isNull, so a missing custom field is sent as the
		// text "null".
		params.put("doctor_custom_field_1", "" + searchdata.get("custom_field_1"));// 医生自定义字段1
		params.put("doctor_custom_field_2", "" + searchdata.get("custom_field_2"));
		params.put("doctor_custom_field_3", "" + searchdata.get("custom_field_3"));
		params.put("doctor_custom_field_4", "" + searchdata.get("custom_field_4"));
		params.put("doctor_custom_field_5", "" + searchdata.get("custom_field_5"));
		params.put("doctor_custom_field_6", "" + searchdata.get("custom_field_6"));
		// Filter values are merged after the search values, so a filter key with the same name
		// replaces them. goods_id is put last so it cannot be overridden.
		if (null != screenValue && screenValue.keySet().size() != 0) {
			params.putAll(screenValue);
		}
		params.put("goods_id", goodsId);

		FastHttp.ajax(P2PSURL.ESTIMAND_DOCTOR_PAGE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ry) {
				// Calls endDialog with both flag values, matching showDialog(true, ...) in
				// onCreate and showDialog(false, ...) used by later reloads.
				endDialog(true);
				endDialog(false);
				// A transport status of 0 means a response arrived; the body's own status then
				// picks data ("0") or the empty view ("1").
				if (ry.getStatus() == 0) {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(ry.getContentAsString(), mContext);
					String status = "" + data.get("status");

					if ("0".equals(status)) {
						hasData();
						HashMap<String, Object> doctorData = (HashMap<String, Object>) data.get("data");
						ArrayList<HashMap<String, Object>> doctorPage = (ArrayList<HashMap<String, Object>>) doctorData.get("doctorPage");
						// Plain reloads replace the list, while load-more appends to it.
						if (!isloadmore) {
							doctorList.clear();
						}
						// On page 1 the checked state is rebuilt from the server's
						// doctorCheckedList, so checks made locally but not saved are dropped by
						// any reload.
						if (page == 1) {
							checkedDoctorList.clear();
							checkedMap.clear();
							adapter.setCheckedMap(checkedMap);
							checkedAdapter.setCheckedMap(checkedMap);
							ArrayList<HashMap<String, Object>> doctorChecked = (ArrayList<HashMap<String, Object>>) doctorData.get("doctorCheckedList");
							checkedDoctorList.addAll(doctorChecked);
							for (int i = 0; i < checkedDoctorList.size(); i++) {
								checkedMap.put("" + checkedDoctorList.get(i).get("doctor_id"), checkedDoctorList.get(i));
							}
							tv_count.setText("已选择医生(" + checkedDoctorList.size() + ")名");
						}

						// Integer.parseInt throws NumberFormatException if either field is missing
						// or not numeric.
						currentPage = Integer.parseInt("" + doctorData.get("currentPage"));
						pageCount = Integer.parseInt("" + doctorData.get("pageCount"));
						doctorList.addAll(doctorPage);
						adapter.notifyDataSetChanged();

						total1.setText("总共 " + doctorData.get("dataCount") + " 个医生 ，当前已显示 " + doctorList.size() + " 个");
						// On the last page, pull-up loading is switched off; e.g. currentPage 3 of
						// pageCount 3 disables it.
						if (currentPage == pageCount) {
							m_contactslist.setPullLoadEnable(false);
						} else {
							m_contactslist.setPullLoadEnable(true);
						}
					}
					if ("1".equals(status)) {
						noData();
					}

				} else {
					// Undoes the page++ from onLoadMore so the next attempt asks for the same page
					// again.
					if (isloadmore) {
						page--;
					}
					NetErrorEndDialog(true);
				}
				// Runs after success and after transport failure, so the pull and load-more
				// indicators always stop.
				loadDone();
			}

			@Override
			public boolean stop(int tag) {

				// Forwards the tag to the base class handler; returning false leaves the request
				// to carry on.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(mActivity, DaySalesActivity.class);
		intent.putExtra("goods_id", goodsId);
		// Click positions are offset by one against doctorList, so position 1 opens the first
		// doctor. Request 110 reloads page 1 when the child returns RESULT_OK.
		intent.putExtra("doctor_id", "" + doctorList.get(position - 1).get("doctor_id"));
		startActivityForResult(intent, 110);

	}

	public void loadDone() {
		// Clearing isloadmore here lets the next onLoadMore start a new request.
		isloadmore = false;
		// 获取系统时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		m_contactslist.stopRefresh();
		m_contactslist.stopLoadMore();
		m_contactslist.setRefreshTime(simpleDateFormat.format(curDate));

	}

	private void noData() {

		findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
		findViewById(R.id.re_list).setVisibility(View.GONE);

	}

	private void hasData() {

		findViewById(R.id.ll_nodata).setVisibility(View.GONE);
		findViewById(R.id.re_list).setVisibility(View.VISIBLE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_doctor_db_list);
		setTitle("医生列表");

		// "0" turns on selection mode, with the drawer and a confirm button. Any other value, null
		// included, keeps the right button hidden.
		isShowDay = getIntent().getStringExtra("is_show_day");
		goodsId = getIntent().getStringExtra("goods_id");

		btnOk = (TextView) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		isGoodJump = getIntent().getBooleanExtra("isGoodJump", false);
		hideRight();
		tv_count = (TextView) findViewById(R.id.tv_lxb_count);
		selectedListView = (ListView) findViewById(R.id.list_checked);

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

		adapter = new EstimandDoctorPageAdapter(mActivity, doctorList, isShowDay);

		m_contactslist.setAdapter(adapter);
		m_contactslist.setOnItemClickListener(this);
		adapter.setCheckedMap(checkedMap);
		findViewById(R.id.panelHandle).setOnClickListener(this);

		checkedAdapter = new EstimandDoctorPageAdapter(mActivity, checkedDoctorList, isShowDay);
		checkedAdapter.setCheckedMap(checkedMap);
		selectedListView.setAdapter(checkedAdapter);

		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		mDrawer = (Panel) findViewById(R.id.panel);
		// Must run before putData below, which hands allData and screenValue to the filter view.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();

		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		if ("0".equals(isShowDay)) {
			setTitle("选择医生");
			mDrawer.setVisibility(View.VISIBLE);
			setRight("确定", new BaseActivity.TitleClick() {

				@Override
				public void onRightClick(View v) {
					// Ids 5 and 9 build "5,9,", and the trailing comma is then cut to give "5,9".
					// With no doctors checked, the string stays empty and a toast asks for a
					// selection.
					doctorIdDot = "";
					for (int i = 0; i < checkedDoctorList.size(); i++) {
						doctorIdDot += checkedDoctorList.get(i).get("doctor_id") + ",";
					}
					if (Tools.isNull(doctorIdDot)) {
						ToastHelper.show(mContext, "请选择要填报的医生");
					} else {
						if (doctorIdDot.endsWith(",")) {
							doctorIdDot = doctorIdDot.substring(0, doctorIdDot.length() - 1);
						}
						showDialog(false, "");
						initData();
					}

				}
			});
		} else {
			hideRight();
		}
		img_fx = (ImageView) findViewById(R.id.img_fx);
		mDrawer.setOnPanelListener(new Panel.OnPanelListener() {

			@Override
			public void onPanelOpened(Panel panel) {
				img_fx.setImageResource(R.drawable.jt_l_down);

			}

			@Override
			public void onPanelClosed(Panel panel) {
				img_fx.setImageResource(R.drawable.jt_l_up);
			}
		});
		// In the drawer list, position indexes checkedDoctorList, so unchecking removes that row.
		// The size guard skips the removal if the position is past the end.
		checkedAdapter.setItemChecked(new EstimandDoctorPageAdapter.ItemChecked() {

			@Override
			public void onCheck(int position, HashMap<String, Object> selectMap, boolean result) {// 选中和取消

				if (checkedDoctorList.size() > position) {
					checkedDoctorList.remove(position);

				}
				// Both adapters get the map reported by the click so the main list clears the same
				// doctor's check.
				adapter.setCheckedMap(selectMap);
				checkedAdapter.setCheckedMap(selectMap);

				adapter.notifyDataSetChanged();
				tv_count.setText("已选择医生(" + checkedDoctorList.size() + ")名");

				checkedAdapter.notifyDataSetChanged();

				adapter.notifyDataSetChanged();
				doctorIdDot = "";
				for (int i = 0; i < checkedDoctorList.size(); i++) {
					doctorIdDot += checkedDoctorList.get(i).get("doctor_id") + ",";
				}
				// Cuts the trailing comma; an empty string is left untouched.
				if (!Tools.isNull(doctorIdDot)) {
					doctorIdDot = doctorIdDot.substring(0, doctorIdDot.length() - 1);
				}

			}
		});
		// Handles checks in the main list, where position indexes doctorList.
		adapter.setItemChecked(new EstimandDoctorPageAdapter.ItemChecked() {

			@Override
			public void onCheck(int position, HashMap<String, Object> selectMap, boolean result) {
				// When unchecking, the row with a matching doctor_id is removed from the drawer
				// list. The count is taken from selectMap, and doctorIdDot keeps its trailing
				// comma, which the confirm button rebuilds anyway.
				if (!result) {// 当前是取消

					tv_count.setText("已选择医生(" + selectMap.keySet().size() + ")名");
					for (int i = 0; i < checkedDoctorList.size(); i++) {
						if (("" + checkedDoctorList.get(i).get("doctor_id")).equals(""
								+ doctorList.get(position).get("doctor_id"))) {
							checkedDoctorList.remove(i);
							checkedAdapter.notifyDataSetChanged();
							break;
						}
					}

					doctorIdDot = "";
					for (int i = 0; i < checkedDoctorList.size(); i++) {
						doctorIdDot += checkedDoctorList.get(i).get("doctor_id") + ",";
					}

					return;
				}

				if (doctorList.size() > position) {

					// New checks go to index 0, so the latest selection is shown first in the
					// drawer.
					checkedDoctorList.add(0, doctorList.get(position));
				}

				adapter.setCheckedMap(selectMap);
				checkedAdapter.setCheckedMap(selectMap);

				adapter.notifyDataSetChanged();
				checkedAdapter.notifyDataSetChanged();
				tv_count.setText("已选择医生(" + checkedDoctorList.size() + ")名");
				doctorIdDot = "";
				for (int i = 0; i < checkedDoctorList.size(); i++) {
					doctorIdDot += checkedDoctorList.get(i).get("doctor_id") + ",";
				}
				if (!Tools.isNull(doctorIdDot)) {
					doctorIdDot = doctorIdDot.substring(0, doctorIdDot.length() - 1);
				}
			}
		});
		findViewById(R.id.button1).setOnClickListener(this);
		// The drawer starts closed, and the first load runs with showDialog(true, ...).
		mDrawer.setOpen(false, false);
		showDialog(true, "");
		setTryAgin(this);
		getDict();
	}

	// 保存选择的医生id
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dot|doctor_id", doctorIdDot);
		params.put("goods_id", goodsId);
		FastHttp.ajax(P2PSURL.ESTIMAND_COLLECTION, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ry) {

				endDialog(false);
				if (ry.getStatus() == 0) {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(ry.getContentAsString(), mContext);
					String status = "" + data.get("status");

					if ("0".equals(status)) {

						if (isGoodJump) {
							StartActivityManager.startEstimandMonthWriteActivity(mActivity, goodsId, doctorIdDot, false);

						} else {
							Intent intent = new Intent();
							intent.putExtra("goodsId", goodsId);
							intent.putExtra("doctorIdDot", doctorIdDot);
							setResult(RESULT_OK, intent);
							finish();
						}

					} else {
						ToastHelper.show(mActivity, "" + data.get("msg"));
					}
				}

			}

			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}

	/**
	 * 筛选
	 */

	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	public void initScreenData() {
		// Sets the feature flags and list settings the outside filter view starts with.
		functionMap.clear();
		functionMap.put("isLevel", true);
		functionMap.put("isDoctorLevel", true);
		functionMap.put("isFillDoctor", true);
		screenList.put("class", "2");
		screenList.put("contorl", "1");

		allData.put("screenList", screenList);

		allData.put("functionMap", functionMap);

	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		// Takes the maps from the filter view by reference and reloads page 1.
		this.allData = allData;
		this.screenValue = screenValue;
		isloadmore = false;
		page = 1;
		getDict();
	}

	@Override
	public void onScreenInside() {
		// Replaces the outside-view flags with the fuller set that the filter activity needs, and
		// adds OtherList before launching it.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedDict", true);
		functionMap.put("isFillDoctor", true);
		functionMap.put("doctor_custom_field", true);
		functionMap.put("isDoctorLevel", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isJobList", true);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "3");
		allData.put("OtherList", OtherList);
		allData.put("functionMap", functionMap);

		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	// 重新加载
	@Override
	public void onClickTryAgin(View v) {
		// Retries with the current page and conditions unchanged.
		getDict();

	}

	@Override
	public void onRefresh() {// 下拉刷新
		// Pull-to-refresh clears only the filter maps and resets the filter view; searchdata and
		// its summary text are kept.
		allData.clear();
		screenValue.clear();

		screenOutSideView.onRefresh(allData, screenValue);
		isloadmore = false;
		page = 1;
		getDict();
	}

	@Override
	public void onLoadMore() { // 加载更多
		// Skips the call while a load-more is in flight or when the last page is already loaded.
		if (isloadmore) {
			return;
		}
		if (currentPage >= pageCount) {
			return;
		}
		isloadmore = true;
		page++;
		getDict();
	}

	/**
	 * True only while a load-more request is running. getDict uses it to choose between appending
	 * and replacing, and between rolling back page and leaving it.
	 */
	boolean isloadmore = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Results without RESULT_OK are ignored, so a cancelled child screen changes nothing.
		  if (resultCode != RESULT_OK) {
		   return;
		  }
		  // Filter result: replaces both filter maps, refreshes the outside view and reloads page
		  // 1; it returns early so no other branch runs.
		  if(requestCode==1113){//筛选返回
			   allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
		        screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
		        screenOutSideView.onRefresh(allData, screenValue);

		        isloadmore = false;
	            page = 1;
	            getDict();
			  
			  return;
		  }
		  
		  // Both codes reload page 1 after a child screen returns, so changes made there show up
		  // in the list.
		  if(requestCode==110||requestCode==111){
			  isloadmore = false;
				page = 1;
				getDict();
		  }

		  if (requestCode == 11) {
		   searchdata = (HashMap<String, String>) data.getSerializableExtra("map");

		   selectList = data.getIntegerArrayListExtra("selectList");

		   // Builds the summary text by joining the non-empty values with no separator;
		   // doctor_level is shown through Doctor.getLevelDesc.
		   String sear = "" + (Tools.isNull("" + searchdata.get("name")) ? "" : searchdata.get("name"))

		   + (Tools.isNull("" + searchdata.get("ks")) ? "" : searchdata.get("ks"))

		   + (Tools.isNull("" + searchdata.get("zc")) ? "" : searchdata.get("zc"))

		   + (Tools.isNull("" + searchdata.get("address")) ? "" : searchdata.get("address"))

		   + (Tools.isNull("" + searchdata.get("goods_name")) ? "" : searchdata.get("goods_name"))

		   + (Tools.isNull("" + searchdata.get("level")) ? "" : searchdata.get("level"))

		   + (Tools.isNull("" + searchdata.get("client_status")) ? "" : searchdata.get("client_status"))

		   + (Tools.isNull("" + searchdata.get("doctor_level")) ? ""
		     : new Doctor().getLevelDesc(searchdata.get("doctor_level")));

		   // Each set custom field appends two spaces, then its label, a colon and the value's
		   // option text, all looked up through Tools.
		   if (!Tools.isNull("" + searchdata.get("custom_field_1"))) {

		    sear += "  " + Tools.getMyStyleDescription(5, "custom_field_1", "3") + ":" + Tools.getMyStyleOptionListValue(5, "custom_field_1", "" + searchdata.get("custom_field_1"), "3");

		   }

		   if (!Tools.isNull("" + searchdata.get("custom_field_2"))) {

		    sear += "  " + Tools.getMyStyleDescription(5, "custom_field_2", "3") + ":" + Tools.getMyStyleOptionListValue(5, "custom_field_2", "" + searchdata.get("custom_field_2"), "3");

		   }

		   if (!Tools.isNull("" + searchdata.get("custom_field_3"))) {

		    sear += "  " + Tools.getMyStyleDescription(5, "custom_field_3", "3") + ":" + Tools.getMyStyleOptionListValue(5, "custom_field_3", "" + searchdata.get("custom_field_3"), "3");

		   }

		   if (!Tools.isNull("" + searchdata.get("custom_field_4"))) {

		    sear += "  " + Tools.getMyStyleDescription(5, "custom_field_4", "3") + ":" + Tools.getMyStyleOptionListValue(5, "custom_field_4", "" + searchdata.get("custom_field_4"), "3");

		   }

		   if (!Tools.isNull("" + searchdata.get("custom_field_5"))) {

		    sear += "  " + Tools.getMyStyleDescription(5, "custom_field_5", "3") + ":" + Tools.getMyStyleOptionListValue(5, "custom_field_5", "" + searchdata.get("custom_field_5"), "3");

		   }

		   if (!Tools.isNull("" + searchdata.get("custom_field_6"))) {

		    sear += "  " + Tools.getMyStyleDescription(5, "custom_field_6", "3") + ":" + Tools.getMyStyleOptionListValue(5, "custom_field_6", "" + searchdata.get("custom_field_6"), "3");

		   }

		   search_info.setText(sear + "");
		   

		   // Reloads only when the summary is non-empty and switches the icon to clear. An empty
		   // summary leaves the list as it is.
		   if (!Tools.isNull(sear)) {// 不为空
		    search_icon.setImageResource(R.drawable.clear_text);
		    showDialog(false, "请稍后");
		    isloadmore = false;
		    page = 1;
		    getDict();
		   }

		  }

		 }
}
