/*
 * Shows the activities one doctor took part in, fetched once from the server for the doctor_id
 * passed in the intent. onCreate reads the id, sets up the list in initView and starts the
 * request. The callback replaces activityLists, shows its size in tv_size and refreshes the
 * adapter. Pull refresh and load-more are both off, so this single request is the only load.
 * Tapping a row opens the action details screen for that activity.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.adapter.ActivityPageAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityPageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView tv_size;
	/**
	 * Backing list given to the adapter in initView; it is replaced as a whole on each successful
	 * load.
	 */
	private ArrayList<HashMap<String, Object>> activityLists=new ArrayList<>();
	private XListView listview_activity;
	private ActivityPageAdapter adapter;
	private String doctor_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page);
		// May be null if the extra is absent; it is sent unchanged as the doctor_id parameter.
		doctor_id=getIntent().getStringExtra("doctor_id");
		setTitle("医生参与活动");
		hideRight();
		// initView must run before initData, so that tv_size and the adapter exist when the
		// response arrives.
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> params=new HashMap<>();
		params.put("doctor_id", doctor_id);
		FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_ACTIVITY_PAGE, params, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity r) {
				if(r.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> datamap=JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					if("0".equals(datamap.get("status")+"")){
						showHaveData();
						HashMap<String, Object> data=(HashMap<String, Object>) datamap.get("data");
						ArrayList<HashMap<String, Object>> activityList=(ArrayList<HashMap<String, Object>>) data.get("activityList");
						// The list is cleared and refilled, not reassigned, because the adapter
						// holds this same list object.
						activityLists.clear();
						activityLists.addAll(activityList);
						// The count shown is the number of rows just loaded; for example, 4
						// activities show 4.
						tv_size.setText(activityLists.size()+"");
						adapter.notifyDataSetChanged();
					}else{
						// On an error status the old rows stay in the list while the no-data view
						// and the server message are shown.
						showNodata();
						ToastHelper.show(mContext, datamap.get("msg")+"");
					}
				}
			}
		});
	}

	private void initView() {
		tv_size=(TextView) findViewById(R.id.tv_size);
		listview_activity=(XListView) findViewById(R.id.listview_activity);
		adapter=new ActivityPageAdapter(mContext, activityLists);
		listview_activity.setAdapter(adapter);
		listview_activity.setPullLoadEnable(false);
		listview_activity.setPullRefreshEnable(false);
		listview_activity.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(mContext,ActionDoneDetailsActivity.class);
		// position - 1 turns the clicked row into an index in activityLists; the activity_id is
		// passed as text.
		intent.putExtra("activity_id",activityLists.get(position-1).get("activity_id")+"");
		startActivity(intent);
	}
}
