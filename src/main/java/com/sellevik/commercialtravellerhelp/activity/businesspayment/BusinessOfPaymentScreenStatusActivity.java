/*
 * A list screen that returns one chosen status label to its caller. Only when the "display" extra
 * is "1" does it fill the list with three fixed labels and use the matching title. On a row tap,
 * it sends the tapped label back in the "value" extra with RESULT_OK and closes.
 */
package com.sellevik.commercialtravellerhelp.activity.businesspayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessPaymentStatusAdapter;

import java.util.ArrayList;

public class BusinessOfPaymentScreenStatusActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView lvStatusList;
	/**
	 * Rows are added only for display "1", so the index of a tapped row matches an entry here.
	 */
	ArrayList<String> dataValue=new ArrayList<String>();
	private BusinessPaymentStatusAdapter adapter;
	private String display;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_payment_status);
		display=getIntent().getStringExtra("display");
		if("1".equals(display)){
			setTitle("筛选填报状态");
		}else{
			setTitle("筛选产品");
		}
		hideRight();
 		initView();
		initData();
	}
	private void initView() {
		lvStatusList=(ListView)findViewById(R.id.lv_status_list);
		lvStatusList.setOnItemClickListener(this);
	}
	private void initData(){
		if("1".equals(display)){
			dataValue.add("全部");
			dataValue.add("本月未填");
			dataValue.add("未填完整");
			// For any other display value the adapter stays null, so the list has no rows and
			// nothing can be tapped.
			adapter=new BusinessPaymentStatusAdapter(mContext, dataValue, display);
		}
		lvStatusList.setAdapter(adapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();

		if("1".equals(display)){
			// The returned value is the label text itself, not an index or code.
			intent.putExtra("value", dataValue.get(position));
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}
