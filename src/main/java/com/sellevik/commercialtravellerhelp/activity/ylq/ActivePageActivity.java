/*
 * Lists doctors by activity in pages fetched from the server, with pull-to-refresh and load-more.
 * page and isloadmore drive each request: refresh resets page to 1 and replaces the list,
 * load-more appends, and every successful response advances page by one. The class value from the
 * intent is sent with each request. Tapping a row opens that doctor's detail screen, and the
 * title's right button opens DormantActivity.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActiveAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ActivePageActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private XListView listview_active;
	private ActiveAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared only on a success that is not a
	 * load-more.
	 */
	private ArrayList<HashMap<String, Object>> doctorPages=new ArrayList<>();
	/**
	 * Filter sent as the class parameter; it comes from the intent's class extra and defaults to
	 * 1.
	 */
	private int cls=1;
	/**
	 * One-based page to request next; it is incremented after each successful response.
	 */
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_page);
		setTitle("活跃度");
		setRight("睡眠客户", new TitleClick() {
			
			@Override
			public void onRightClick(View view) {
				startActivity(DormantActivity.class);
			}
		});
		this.cls=getIntent().getIntExtra("class", 1);
		listview_active=(XListView) findViewById(R.id.listview_active);
		adapter=new ActiveAdapter(mContext, doctorPages);
		listview_active.setAdapter(adapter);
		listview_active.setXListViewListener(this);
		listview_active.setOnItemClickListener(this);
		showDialog(true, "");
		initData();
	}
	
	private void initData(){
		HashMap<String, String> params=new HashMap<>();
		params.put("page", page+"");
		params.put("class", cls+"");
		FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_INDEX_ACTIVE, params, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if(r.getStatus()!=0){
					NetErrorEndDialog(true);
				}else{
					HashMap<String, Object> datamap=JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					// Status is compared as a string, so a number or text 0 both pass.
					if("0".equals(datamap.get("status")+"")){
						if(!isloadmore){
							doctorPages.clear();
						}
						HashMap<String, Object> data=(HashMap<String, Object>) datamap.get("data");
						ArrayList<HashMap<String, Object>>doctor_pages=(ArrayList<HashMap<String, Object>>) data.get("doctorPage");
						// A missing doctorPage list returns before loadDone, leaving the rows and
						// the page number unchanged.
						if(doctor_pages==null){
							return;
						}
						findViewById(R.id.ll_nodata).setVisibility(View.GONE);
						// With pageCount 3: pages 1 and 2 append and keep load-more on, page 3
						// appends and turns it off, and a later page 4 adds nothing.
						if(page<=Integer.parseInt(data.get("pageCount")+"")){
							if(!isloadmore){
								doctorPages.clear();
							}
							doctorPages.addAll(doctor_pages);
							listview_active.setPullLoadEnable(true);
							if(page==Integer.parseInt(data.get("pageCount")+"")){
								listview_active.setPullLoadEnable(false);
							}
						}else{
							listview_active.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						// This advances even when page was beyond pageCount, so each further
						// request asks for a higher page.
						page=page+1;
					}else {
						// An error status keeps the current rows and stops further load-more.
						adapter.notifyDataSetChanged();
						listview_active.setPullLoadEnable(false);
						ToastHelper.show(mActivity, datamap.get("msg")+"");
					}
				}
			}
		});
	}
	/**
	 * Ends both pull indicators and stamps the refresh time with the current local time.
	 */
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		listview_active.stopRefresh();
		listview_active.stopLoadMore();
		listview_active.setRefreshTime(format.format(date));
	}
	@Override
	public void onRefresh() {
		page=1;
		isloadmore=false;
		initData();
	}
	@Override
	public void onLoadMore() {
		// page is not changed here; the previous successful load already advanced it.
		isloadmore=true;
		initData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(mContext,YlqDoctorDetailActivity.class);
		// position - 1 maps the clicked row to its index in doctorPages; doctor_id is passed on as
		// text.
		intent.putExtra("doctor_id", doctorPages.get(position-1).get("doctor_id")+"");
		startActivity(intent);
	}
}
