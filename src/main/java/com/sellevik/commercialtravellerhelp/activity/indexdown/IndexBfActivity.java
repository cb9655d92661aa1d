/*
 * Shows one doctor's or one merchant's yearly visit KPI: a header with that person's details and
 * one row per month. The isBusiness extra chooses the title, icon, visible fields, request URL, id
 * parameter name and which response row is read. initData posts the year, the id and any filter
 * values. Its callback builds the month rows with AddView and fills the header with initRow. The
 * btn_ok click opens the filter with a year-only time option. A RESULT_OK result with request code
 * 1113 replaces screenValue and runs initData again.
 */
package com.sellevik.commercialtravellerhelp.activity.indexdown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 拜访指标(医生与商务)
 * 
 */
public class IndexBfActivity extends BaseActivity {
	/**
	 * Set in initView from the intent and read by initData, its callback and initRow.
	 */
	private boolean isBusiness;
	private TextView tv_shaixuan;
	private ImageView img_top;
	private LinearLayout ll_addview;   //动态添加月份对应的行
	private TextView tv_name;     // 名称
	private TextView tv_desc;     //  职务
	private TextView tv_id;  //       ID
	private TextView tv_hosp;
	private TextView tv_goods;
	private TextView tv_doctor_level;  // 医生级别
	/**
	 * When isBusiness is true, this holds the client id and is sent as client_id.
	 */
	private String doctor_id = "";
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	private ArrayList<HashMap<String, Object>> monthList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Boolean> TimeList = new HashMap<String, Boolean>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_bf);
		doctor_id = getIntent().getStringExtra("doctor_id");
		// initView must run first. It sets isBusiness, binds the text views the callback writes
		// to, and merges the intent's screenValue that initData sends.
		initView();
		initData();
	}
	/**
	 * Rebuilt on every initData call, so parameters from an earlier request do not remain.
	 */
	HashMap<String, String> prams;
	//请求拜访指标数据
	private void initData() {
		showDialog(true, "");
		prams = new HashMap<String, String>();
		prams.put("year", year);
		String url;
		if (isBusiness) {
			prams.put("client_id",doctor_id);
			url = P2PSURL.TASK_CLIENT_DETAIL;
		}else {
			prams.put("doctor_id", doctor_id);
			url = P2PSURL.TASK_DOCTOR_DETAIL;
		}
		//加入筛选项
		if(screenValue != null && screenValue.keySet().size() != 0){
			// Filter values go in last, so a filtered "year" replaces the default current year.
			prams.putAll(screenValue);
		}
		
		FastHttp.ajax(url, prams, new AjaxCallBack() {
			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
			@Override
			public void callBack(ResponseEntity response) {

				// The dialog from showDialog is ended before the status checks, whatever the
				// outcome.
				endDialog(false);
				endDialog(true);
				if (response.getStatus() != 0) {
					NetErrorEndDialog(true);
				}else {
					HashMap<String, Object> pageInfo = JsonUtil.parseJsonFinal(response.getContentAsString(),mContext);
					String status = pageInfo.get("status") + "";
					if ("0".equals(status)) {
						HashMap<String, Object> pageInfo1 = (HashMap<String, Object>) pageInfo.get("data");
						HashMap<String, Object> row; 
						if (isBusiness) {
							row= (HashMap<String, Object>) pageInfo1.get("clientRow");
						} else {
							// For doctors, the level comes from xjpharma_field_11: "医生级别 : 无" when
							// Tools.isNull reports it empty, otherwise for example "2" gives "医生级别
							// :2级".
							row = (HashMap<String, Object>) pageInfo1.get("doctorRow");
							if (Tools.isNull( row.get("xjpharma_field_11")+"")) {
								tv_doctor_level.setText("医生级别 : "+"无");
							}else {
								tv_doctor_level.setText("医生级别 :"+row.get("xjpharma_field_11")+"级");
							}
						}
						// The month rows are rebuilt before the header, and both use the same
						// response.
						monthList.clear();
						monthList.addAll((ArrayList<HashMap<String, Object>>) pageInfo1.get("monthList"));
						AddView(monthList);
						initRow(row);
					}
				}
			}
		});
	}
	private void initRow(HashMap<String, Object> row) {
		//用户名
		if (isBusiness) {
			tv_name.setText("" + row.get("name"));
			//初始化级别
			if (ScreenUtils.isOpen("12")) {
				if (Tools.isNull(row.get("level_second")+"")) {
					tv_desc.setText("("+ row.get("level") + "商户)");
				}else {
					tv_desc.setText("(" + row.get("level") + "商户/" + row.get("level_second") + "级)");
				}
			}else {
				tv_desc.setText("(" + row.get("level") + "商户)");
			}
			// For merchants, tv_id shows the location and address joined with no separator, not an
			// ID.
			tv_id.setText(""+row.get("location")+row.get("address"));
		} else {
			tv_name.setText("" + row.get("realname"));
			tv_desc.setText("" + row.get("department_name") + " "+ row.get("job"));
			tv_id.setText("ID : " + row.get("number"));
			tv_hosp.setText(row.get("client_name") + " ");
			tv_goods.setText("涉及产品 : " + row.get("doctor_goods_text"));
		}
	}
		
	private void initView() {
		setRight("筛选");
		isBusiness = getIntent().getBooleanExtra("isBusiness", false);
		if (isBusiness) {
			setTitle("商务拜访指标");
		}else {
			setTitle("医生拜访指标");
		}
		ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
		// Handled in onClick below, which opens the filter.
		findViewById(R.id.btn_ok).setOnClickListener(this); //筛选按钮
		tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);  //筛选时间显示文本
		tv_shaixuan.setText(year + "年");
		img_top = (ImageView) findViewById(R.id.img_top);
		
		// 传入的筛选值
		@SuppressWarnings("unchecked")
		HashMap<String, String> inScreen = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (inScreen != null && inScreen.size() != 0) {
			// search_text is always sent empty unless the incoming filter supplies one.
			screenValue.put("search_text", "");
			screenValue.putAll(inScreen);
			//表示筛选时间
			if(screenValue.containsKey("year")){
				if(!Tools.isNull(screenValue.get("year"))){
					tv_shaixuan.setText(screenValue.get("year") + "");
					
				}else{
					tv_shaixuan.setText(year + "年");
				}
			}
		}
		tv_doctor_level =(TextView) findViewById(R.id.tv_doctor_level);  //医生级别
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_hosp = (TextView) findViewById(R.id.tv_hosp);
		tv_goods = (TextView) findViewById(R.id.tv_goods);
		// This is a second lookup of the same view as tv_doctor_level. It is made visible only for
		// doctors when option "25" is open; otherwise it keeps its layout visibility.
		TextView doctorLevel = (TextView) findViewById(R.id.tv_doctor_level);
		//判断是否隐藏
		if (isBusiness) {
			tv_hosp.setVisibility(View.GONE);     //客户名称
			tv_goods.setVisibility(View.GONE);    //涉及产品
			img_top.setImageResource(R.drawable.icon_merchant);
		}else {
			tv_hosp.setVisibility(View.VISIBLE);
			tv_goods.setVisibility(View.VISIBLE);
			img_top.setImageResource(R.drawable.icon_doctor);
			//级别是否显示
			if (ScreenUtils.isOpen("25")) {
				doctorLevel.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//筛选回调
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1113) {
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			if(screenValue != null && screenValue.containsKey("showDetail")){
				tv_shaixuan.setText("" + screenValue.get("showDetail"));
			}
			initData();
		}
	}

	//添加一行
	private void AddView(ArrayList<HashMap<String,Object>> newList) {
		// Clearing first stops a reload after filtering from appending a duplicate set of rows.
		ll_addview.removeAllViews();
		for(int i=0;i<newList.size();i++){
			HashMap<String, Object> map = newList.get(i);
			View view = View.inflate(this, R.layout.item_data_index, null);
			TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
			TextView tv_bfzb = (TextView) view.findViewById(R.id.tv_bfzb);
			TextView tv_wcbf = (TextView) view.findViewById(R.id.tv_wcbf);
			TextView tv_wcl = (TextView) view.findViewById(R.id.tv_wcl);
			TextView tv_db = (TextView) view.findViewById(R.id.tv_db);
			ImageView img_db = (ImageView) view.findViewById(R.id.img_db);
			tv_month.setText(map.get("month")+"月");
			tv_bfzb.setText(map.get("kpi_task_value")+"");
			tv_wcbf.setText(map.get("finish_task_value")+"");
			// A rate of "-" is shown bare; any other value gets "%" appended, for example 85
			// becomes "85%".
			if("-".equals(map.get("finish_task_rate")+"")){
				tv_wcl.setText(map.get("finish_task_rate")+"");
			}else{
				tv_wcl.setText(map.get("finish_task_rate")+"%");
			}
			// "已达成" shows the image; any other text shows tv_db instead, whose text is not set
			// here.
			if("已达成".equals(map.get("finish_task_text")+"")){
				img_db.setVisibility(View.VISIBLE);
				tv_db.setVisibility(View.GONE);
			}else{
				img_db.setVisibility(View.GONE);
				tv_db.setVisibility(View.VISIBLE);
			}
			ll_addview.addView(view);
		}
		
	}
	@Override
	public void onClick(View v) {
		// The base class's click handling runs before the btn_ok case.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			functionMap.clear();
			functionMap.put("isNeedTime", true);   // 加入时间筛选项
			TimeList.clear();
			// The time option is limited to a year choice, matching this screen's yearly view.
			TimeList.put("isYear", true);
			allData.put("TimeList", TimeList);
			allData.put("functionMap", functionMap);
			StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
			break;

		}
	}


}
