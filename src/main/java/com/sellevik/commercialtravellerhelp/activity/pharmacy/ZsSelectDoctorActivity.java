/*
 * Shows a paged, filterable list of doctors for the current user's role and, when the server
 * enables it, lets a row open a level screen. initData sends fixed empty filter fields, overridden
 * by whatever screenValue holds. It then appends to or replaces doctorPages depending on
 * isloadmore. Filter changes arrive through the ScreenOutSideView callbacks or the 1113 result;
 * these replace allData and screenValue and reload page 1, while pull-to-refresh clears all
 * filters. allData carries the configuration maps passed to the filter view and the filter screen.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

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
import com.sellevik.commercialtravellerhelp.adapter.DoctorLevelAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ZsSelectDoctorActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, ScreenOutSideView.ScreenSelected {

	private XListView xlv;

	private int page = 1;
	/**
	 * Read once, when the activity is constructed, from the application's current user.
	 */
	private String targetRoleId = CtHelpApplication.getInstance()
			.getUserInfo().getRole_id();
	private DoctorLevelAdapter adapter;
	private ArrayList<HashMap<String, Object>> doctorPages = new ArrayList<HashMap<String, Object>>();
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	/**
	 * Filter configuration handed to the filter view and the filter screen; their callbacks
	 * replace it wholesale.
	 */
	HashMap<String ,Object> allData = new HashMap<String, Object>();
	/**
	 * Selected filter values keyed by request parameter name; they overwrite the defaults in
	 * initData.
	 */
	HashMap<String ,String> screenValue = new HashMap<String, String>();
	HashMap<String ,Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_zs_select_doctor);
		initView();
		initData();
	}

	private void initData() {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("target_role_id", targetRoleId);// 角色ID
		para.put("search_text", "");// 查询关键字
		para.put("page", "" + page);// 页码
		para.put("department_id", "");// 科室
		para.put("job", "");// 职务
		para.put("rank", "");// 职称
		para.put("level", "");// 等级
		para.put("goods_id", "");// 跟进产品
		para.put("doctor_custom_field_1", "");// 自定义字段1
		para.put("doctor_custom_field_2", "");// 自定义字段2
		para.put("doctor_custom_field_3", "");// 自定义字段3
		para.put("doctor_custom_field_4", "");// 自定义字段4
		para.put("doctor_custom_field_5", "");// 自定义字段5
		para.put("doctor_custom_field_6", "");// 自定义字段6

		// putAll runs after the defaults, so a filter value with the same key replaces the empty
		// one.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			para.putAll(screenValue);
		}

		FastHttp.ajax(P2PSURL.ZS_DOCTOR_PAGE, para, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity responseEntity) {
				// The dialog and the list animations are ended before the status check, so they
				// stop on network failures too.
				endDialog(true);
				loadDone();
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							responseEntity.getContentAsString(),
							ZsSelectDoctorActivity.this.mContext);// 解析数据
					if ("0".equals(map.get("status") + "")) {// 请求成功
						if (!isloadmore) {
							doctorPages.clear();
						}

						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						// Row clicks are enabled only when the response statement has is_rank
						// equal to 1; until then, tapping a doctor does nothing. Once set, the
						// listener is never removed here.
						if (statement!=null) {
							if ("1".equals(statement.get("is_rank")+"")) {
								xlv.setOnItemClickListener(ZsSelectDoctorActivity.this);
							}
						}
						ArrayList<HashMap<String, Object>> doctorPage = (ArrayList<HashMap<String, Object>>) data
								.get("doctorPage");

						if (doctorPages == null) {
							return;
						}
						// Rows are appended while page is within pageCount, and at the last page
						// load-more is turned off. For example, with pageCount 2, page 2 appends
						// and disables load-more, and page then becomes 3.
						if (page <= Integer.parseInt(data.get("pageCount") + "")) {

							if (!isloadmore) {
								doctorPages.clear();
							}
							doctorPages.addAll(doctorPage);
							xlv.setPullLoadEnable(true);
							if (page == Integer.parseInt(data.get("pageCount") + "")) {
								xlv.setPullLoadEnable(false);
							}
						} else {
							xlv.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						page++;
					} else {
						// On a server-side error the list is cleared even during load-more.
						doctorPages.clear();
						adapter.notifyDataSetChanged();
						xlv.setPullLoadEnable(false);
					}
				}
			}

			@Override
			public boolean stop(int stop) {
				return false;
			}
		});
	}

	/**
	 * Stops both list animations and stamps the refresh time; a successful page calls it a second
	 * time.
	 */
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(format.format(date));
	}

	private void initView() {
		xlv = (XListView) findViewById(R.id.xlv_level);
		adapter = new DoctorLevelAdapter(doctorPages);

		setTitle("选择医生");
		hideRight();
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		// initScreenData must run before putData, so that the filter view receives the function
		// flags and screenList.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		xlv.setAdapter(adapter);// 适配器载入
		xlv.setXListViewListener(this);// 监听
	}

	/**
	 * Flags the goods, level and rank filters for the inline filter bar and stores functionMap and
	 * screenList in allData.
	 */
	public void initScreenData() {
		functionMap.clear();
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isLevel", true);//是否需要等级
		functionMap.put("isRank", true);//是否需要职称
		screenList.put("class", "2");
		screenList.put("contorl", "1");

		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onRefresh() {
		// Refresh drops all filter configuration and values, resets the filter view and reloads
		// page 1 without filters.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData,screenValue);
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		isloadmore = true;
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ZsDoctorLevelActivity.class);
		// The click position is shifted down by one before indexing doctorPages; the row's map and
		// its province id go to the level screen.
		intent.putExtra("HashMap", doctorPages.get(position-1));
		intent.putExtra("province_id", doctorPages.get(position-1).get("province_id")+"");
		startActivityForResult(intent, 111);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 111) {
			ArrayList<HashMap<String, Object>> rankList = (ArrayList<HashMap<String, Object>>) data
					.getSerializableExtra("rankList");
			// A non-null rankList from the level screen reloads the first page; otherwise the list
			// stays as it is.
			if (rankList != null) {
				page = 1;
				isloadmore = false;
				initData();
			}
		}

		if (requestCode == 1113) {
			// Replaces both maps with the returned ones and pushes them back into the filter view
			// before reloading.
			allData = (HashMap<String ,Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String ,String>) data.getSerializableExtra("screenValue");
			screenOutSideView.onRefresh(allData,screenValue);
			isloadmore = false;
			page = 1;
			initData();
		}
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// Adopts the maps passed by the filter view by reference and reloads page 1 with them.
		this.allData = allData;
		this.screenValue = screenValue;
		isloadmore = false;
		page = 1;
		initData();
	}

	@Override
	public void onScreenInside() {
		// Enables a wider set of filter sections than the inline bar, adds the OtherList and
		// GoodsList maps to allData, and opens the full filter screen with the current values.
		functionMap.clear();
		
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedDict", true);
		functionMap.put("doctor_custom_field", true);
		functionMap.put("isRank", true);//职称
		functionMap.put("isLevel", true);//级别
		functionMap.put("isClientGenre", true);
		functionMap.put("isJobList", true);//job

		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "3");

		GoodsList.put("isNeedGoodsSigle", true);
		
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

}
