/*
 * Shows visit-KPI rows, one per account role, for a target role, year and month, plus any filter
 * values. onCreate reads target_role_id and screenValue from the intent and then requests the
 * list. The response replaces IndexDoctorList in place and refreshes the adapter. The 筛选 button
 * describes the filter options in allData and opens the filter activity. A RESULT_OK result with
 * request code 1113 replaces screenValue and reloads the list. Tapping a row opens
 * IndexDoctorActivity or another instance of this activity for that row's account_role_id, passing
 * screenValue on so the filters carry down each level.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.IndexDoctorAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 商务指标下钻
 * 
 */
public class BusinessIndexDownActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView tv_shaixuan;
	private ListView listview_index_doctor;
	private LinearLayout ll_screen_view;
	private IndexDoctorAdapter doctorAdapter;
	private ArrayList<HashMap<String, Object>> IndexDoctorList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	/** 选中时间 */
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	/**
	 * Calendar.MONTH is zero-based, so 1 is added; for example index 2 gives "3".
	 */
	private String month = Calendar.getInstance().get(Calendar.MONTH) + 1
			+ "";
	/**
	 * Defaults to the logged-in user's role; initView replaces it when the intent carries
	 * target_role_id.
	 */
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_index_down);
		initView();
		
		// The dialog is closed in the request callback.
		showDialog(true, "");
		getIndexRoleList();
	}
	private void initView() {
		setTitle("商务拜访指标");
		
		String inId = getIntent().getStringExtra("target_role_id");
		if(!Tools.isNull(inId)){
			targetRoleId = inId;
		}

		listview_index_doctor = (ListView) findViewById(R.id.listview_index_doctor);
		listview_index_doctor.setOnItemClickListener(this);
		tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
		doctorAdapter = new IndexDoctorAdapter(mContext, IndexDoctorList);
		doctorAdapter.setBusiness(true);
		listview_index_doctor.setAdapter(doctorAdapter);
		setRight("筛选", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				
				onScreenInside();
			}
		});
		
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> inScreen = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		// 传入的筛选值
		
		
		if (inScreen != null && inScreen.size() != 0) {
			// search_text is set to empty first, so it is always sent, while an incoming
			// search_text still overrides it through putAll.
			screenValue.put("search_text", "");
			screenValue.putAll(inScreen);
			
		}
		if(screenValue != null){
			// A showDetail label from the incoming filter wins; otherwise the label is the year
			// and month as year + "年" + month + "月".
			if(screenValue.containsKey("showDetail")){
				tv_shaixuan.setText("" + screenValue.get("showDetail"));
			}else{
				tv_shaixuan.setText(year + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1)
						+ "月");
			}
		}

	}

	/** 商务指标下钻 */
	public void getIndexRoleList() {
		HashMap<String, String> prams = new HashMap<String, String>();
		prams.put("target_role_id", targetRoleId);
		prams.put("year", year);
		// The key "dot|month" is sent exactly as written.
		prams.put("dot|month", month);
		prams.put("display", "4");
		// 加入筛选项
		if (screenValue != null && screenValue.keySet().size() != 0) {
			// Filter values are added after the defaults, so a filtered "year" or other shared key
			// replaces the default value.
			prams.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.KPI_ROLE_LIST, prams, new AjaxCallBack() {
			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}

			@Override
			public void callBack(ResponseEntity response) {

				// endDialog is called with both flag values before the status checks, so it runs
				// whatever the outcome.
				endDialog(false);

				endDialog(true);

				// A transport status other than 0 shows the network-error dialog; a body status
				// other than "0" leaves the current list unchanged.
				if (response.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> pageInfo = JsonUtil.parseJsonFinal(
							response.getContentAsString(), mContext);
					String status = "" + pageInfo.get("status");
					if ("0".equals(status)) {
						HashMap<String, Object> data = (HashMap<String, Object>) pageInfo
								.get("data");

						// The adapter was built with this same list object, so clearing and
						// refilling it and then notifying shows the new rows.
						IndexDoctorList.clear();
						IndexDoctorList.addAll((ArrayList<HashMap<String, Object>>) data
								.get("accountRoleList"));
						doctorAdapter.notifyDataSetChanged();

					}
				}
			}
		});
	}

	public void onScreenInside() {
		// functionMap and TimeList are cleared on each open, so no options from an earlier open
		// carry over. OtherList keeps its keys, but they are rewritten with the same values.
		functionMap.clear();
		functionMap.put("isNeedTime", true);
		TimeList.clear();
		TimeList.put("isAll", true);
		functionMap.put("isNeedOther", true);
		//将当前已有的筛选条件传递个筛选时，让筛选显示选中的数据
		if(screenValue != null && screenValue.size() != 0){
			// Passing the current selection lets the filter screen show it as already chosen.
			TimeList.put("screenValue", screenValue);
		}
		// The ShLevel option is offered only when ScreenUtils.isOpen("12") is true.
		if (ScreenUtils.isOpen("12")) {
			functionMap.put("ShLevel", true);
		}
		functionMap.put("isClientGenre", true);

		functionMap.put("isLevel", true);
		OtherList.put("class", "3");
		OtherList.put("contorl", "1");
		allData.put("OtherList", OtherList);
		allData.put("TimeList", TimeList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// jump_display is read for every row, including row 0, whose branch ignores it.
		int jumpDipaly = Integer.parseInt( IndexDoctorList.get(position).get("jump_display") + "");
		// The first row always drills into doctors. For other rows, 1 opens the next role level, 2
		// opens doctors, and any other value does nothing.
		if (position == 0) {
			// 医生下钻
			Intent intent = new Intent(this, IndexDoctorActivity.class);
			intent.putExtra("isBusiness", true);
			intent.putExtra("target_role_id", IndexDoctorList.get(position).get("account_role_id")+"");
			intent.putExtra("screenValue", screenValue);
			startActivity(intent);
			
		}else if(jumpDipaly == 1){
			// 下钻到下一级角色
			Intent intent = new Intent(mActivity, BusinessIndexDownActivity.class);
			intent.putExtra("target_role_id",IndexDoctorList.get(position).get("account_role_id")+"");
			intent.putExtra("screenValue", screenValue);
			startActivity(intent);
			
		}else if(jumpDipaly == 2){
			// 医生下钻
			Intent intent = new Intent(this, IndexDoctorActivity.class);
			intent.putExtra("isBusiness", true);
			intent.putExtra("target_role_id", IndexDoctorList.get(position).get("account_role_id")+"");
			intent.putExtra("screenValue", screenValue);
			startActivity(intent);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//筛选回调
		if (resultCode != RESULT_OK) return;
		if (requestCode == 1113) {
			// Both maps are replaced by what the filter returns. screenValue may then be null,
			// which the checks here and in getIndexRoleList allow for.
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			
			if(screenValue != null && screenValue.containsKey("showDetail")){
				// The label changes only when the result carries showDetail; otherwise the old
				// text stays.
				tv_shaixuan.setText("" + screenValue.get("showDetail"));
			}
			getIndexRoleList();
		}
	}

}
