/*
 * Lists the products for sales estimates and sends the user to the matching entry screen for each
 * one. initView binds the adapter to goodsLists before initData fetches the products. The callback
 * then only needs to refill that list and notify the adapter. The submit button opens the report
 * screen instead.
 */
package com.sellevik.commercialtravellerhelp.activity.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SalesGoodsAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private SalesGoodsAdapter adapter;
	private ArrayList<HashMap<String, Object>> goodsLists = new ArrayList<HashMap<String,Object>>();
	private ListView lv_good;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_goods);
		initView();
		showDialog(true, "");
		initData();
	}
	
	/**
	 * Sends an empty parameter map; a nonzero transport status only closes the dialog and leaves
	 * the list as it was.
	 */
	private void initData() {
		HashMap<String, String> parms = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.ESTIMAND_GOODS_LIST, parms, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if("0".equals("" + map.get("status"))){
						// Clearing before addAll keeps a repeated load from listing the products
						// twice.
						goodsLists.clear();
						HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> temp = (ArrayList<HashMap<String, Object>>) hashMap.get("goodsList");
						goodsLists.addAll(temp);
						adapter.notifyDataSetChanged();
					}else {
						// When the body status is not "0", the list is emptied and the server's
						// msg text is shown.
						goodsLists.clear();
						adapter.notifyDataSetChanged();
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
				
			}
		});
	}
	
	private void initView() {
		setTitle("选择产品");
		hideRight();
		findViewById(R.id.btn_submit).setOnClickListener(this);
		lv_good = (ListView) findViewById(R.id.lv_good);
		adapter = new SalesGoodsAdapter(this, goodsLists);
		lv_good.setAdapter(adapter);
		lv_good.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// An is_show_day of "2" opens the month entry screen with an empty second argument; any
		// other value, including a missing one read as "null", opens the doctor page screen and
		// passes that value on.
		if("2".equals("" + goodsLists.get(position).get("is_show_day"))){
			StartActivityManager.startEstimandMonthWriteActivity(mActivity, "" + goodsLists.get(position).get("goods_id"), "", true);
		}else {
			StartActivityManager.startEstimandDoctorPageActiivty(mActivity, "" + goodsLists.get(position).get("goods_id"), "" + goodsLists.get(position).get("is_show_day"), true);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// Opens the report screen with "value" as its argument.
			StartActivityManager.startReportValueActiivty(this, "value");
			break;
		default:
			break;
		}
	}

}
