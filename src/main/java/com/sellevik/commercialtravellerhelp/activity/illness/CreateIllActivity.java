/*
 * Creates an activity record from three choices the user makes. These are a form picked in
 * SelectActivityTypeActivity, a terminal picked in ClientPageActivity, and a date from the
 * calendar screen limited to the current month. Each choice is requested with
 * startActivityForResult and stored by onActivityResult. The save button in the title bar checks
 * that all three are set, then createaction posts them and finishes with RESULT_OK once the server
 * answers with status "0".
 */
package com.sellevik.commercialtravellerhelp.activity.illness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.Calendar;
import java.util.HashMap;

public class CreateIllActivity extends BaseActivity{
	private TextView tv_time;
	private TextView tv_client;
	/**
	 * Set only from ClientPageActivity's result; the visible name goes to tv_client, while this id
	 * is the value sent.
	 */
	private String client_id;
	private TextView tv_activity_type;
	private String type;
	/**
	 * Bounds handed to the calendar screen; onCreate moves them to the first and last day of the
	 * current month.
	 */
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_ill);
		setTitle("创建活动");
		setRight("保存", new TitleClick() {
			public void onRightClick(View view) {
				// The checks run in the order form, terminal, date, and only the first missing one
				// is reported; the date is read from the text of tv_time.
				type = tv_activity_type.getText()+"";
				if (Tools.isNull(type)) {
					ToastHelper.show(mContext, "请选择活动形式");
					return;
				}
				if (Tools.isNull(client_id)) {
					ToastHelper.show(mContext, "请选择活动终端");
					return;
				}
				if (Tools.isNull(tv_time.getText()+"")) {
					ToastHelper.show(mContext, "请选择活动时间");
					return;
				}
				showDialog(false, "");
				createaction();
			}
		});
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_client = (TextView) findViewById(R.id.tv_client);
		tv_activity_type = (TextView) findViewById(R.id.tv_activity_type);
		findViewById(R.id.ll_client).setOnClickListener(this);
		findViewById(R.id.ll_time).setOnClickListener(this);
		findViewById(R.id.ll_activity_type).setOnClickListener(this);
		// 可选时间范围为本月第一天至本月最后一天
		startCalendar.add(Calendar.MONTH, 0);
		startCalendar.set(Calendar.DAY_OF_MONTH, 1);
		endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DATE));
	}

	private void createaction() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("client_id",client_id);
		map.put("activity_time",tv_time.getText()+"");
		FastHttp.ajax(P2PSURL.SLOWILLNESS_CREATE, map, new AjaxCallBack() {
			public void callBack(ResponseEntity responseEntity) {
				// Both endDialog variants are called, which covers the false variant that the save
				// button opened.
				endDialog(true);
				endDialog(false);
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> hm = JsonUtil.parseJsonFinal(
							responseEntity.getContentAsString(), mContext);
					String status = "" + hm.get("status");
					if ("0".equals(status)) {
						ToastHelper.show(mContext, "" + hm.get("msg"));
						// Success returns RESULT_OK with no data, so the caller learns only that a
						// record was created.
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, "" + hm.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			public boolean stop(int page) {
				return false;
			}
		});
	}

	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.ll_client:
			Intent intent = new Intent(mContext,ClientPageActivity.class);
			// Request codes 129, 1038 and 222 must match the cases in onActivityResult.
			startActivityForResult(intent, 129);
			break;
		case R.id.ll_time:
			// Passes the month bounds and the current text of tv_time as yyyy-MM-dd strings, with
			// request code 1038 for the reply.
			StartActivityManager.startCalendarShowActivity(mActivity,
					Tools.formatDateForHm(startCalendar.getTimeInMillis() + "",
									"yyyy-MM-dd"),
					Tools.formatDateForHm(endCalendar.getTimeInMillis() + "",
									"yyyy-MM-dd"), tv_time.getText() + "",false,1038, 0);
			break;
		case R.id.ll_activity_type:
			Intent intent1 = new Intent(mContext,SelectActivityTypeActivity.class);
			intent1.putExtra("type", type);
			startActivityForResult(intent1, 222);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled screen leaves the earlier choices untouched.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 1038:
				tv_time.setText(data.getStringExtra("dateValue"));
				break;
			case 129:// 客户
				// ClientPageActivity returns the whole row map, whose client_id and name keys
				// supply the saved id and the label.
				HashMap<String, Object> hm = (HashMap<String, Object>) data.getSerializableExtra("map");
				client_id = "" + hm.get("client_id");
				tv_client.setText(""+hm.get("name"));
				break;
			case 222://活动形式
				type = data.getStringExtra("type");
				tv_activity_type.setText(type);
				break;
			}
		}
		
	}

	
}
