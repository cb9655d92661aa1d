/*
 * Shows a paged list of dormant doctor records: each server request sends the current page number,
 * and the reply either replaces the list (refresh) or is appended to it (load more). The inherited
 * isloadmore flag and the page counter are the shared state that onRefresh and onLoadMore set
 * before calling initData. The response handler updates the adapter's backing list in place,
 * toggles pull-to-load according to pageCount, and only advances page after a successful reply.
 * Tapping a row opens the detail screen for that doctor.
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

public class DormantActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,XListView.IXListViewListener {
	
	private XListView listview_active;
	private ActiveAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is always mutated in place, never reassigned, so
	 * notifyDataSetChanged sees the changes.
	 */
	private ArrayList<HashMap<String, Object>> doctorPages = new ArrayList<HashMap<String, Object>>();
	/**
	 * Next page to request; starts at 1 and is reset to 1 on refresh.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dormant);
		setTitle("睡眠客户");
		hideRight();
		listview_active = (XListView) findViewById(R.id.listview_dormant);
		adapter = new ActiveAdapter(mContext,doctorPages);
		adapter.setDormant(true);
		listview_active.setAdapter(adapter);
		listview_active.setXListViewListener(this);
		listview_active.setOnItemClickListener(this);
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("page", page+"");
		FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_DOCTOR_DORMANT, map, new AjaxCallBack() {
			
			@Override
			public boolean stop(int tag) {
				return false;
			}
			
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> pares = JsonUtil.parseJsonFinal(
							arg0.getContentAsString(), mContext);
					if ("0".equals("" + pares.get("status"))) {
						if (!isloadmore) {
							doctorPages.clear();
						}
						HashMap<String, Object> data = (HashMap<String, Object>) pares
								.get("data");
						ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) data
								.get("doctorPage");
						// With no doctorPage entry, page is not incremented and the list stays
						// cleared on a refresh.
						if (doctorList == null) {
							adapter.notifyDataSetChanged();
							loadDone();
							return;
						} else {
							findViewById(R.id.ll_nodata).setVisibility(View.GONE);
							// Example: with pageCount 3 and page 3, the rows are appended and
							// load-more is then disabled; with page 4, nothing is added.
							if (page <= Integer.parseInt("" + data.get("pageCount"))) {
								if (!isloadmore) {
									doctorPages.clear();
								}
								doctorPages.addAll(doctorList);
								listview_active.setPullLoadEnable(true);
								if (page == Integer.parseInt("" + data.get("pageCount"))) {
									listview_active.setPullLoadEnable(false);
								}
							} else {
								listview_active.setPullLoadEnable(false);
							}
							adapter.notifyDataSetChanged();
						}
						loadDone();
						// Advances only on a status-0 reply with a doctorPage list, so a failed
						// request retries the same page.
						page++;
					} else {
						adapter.notifyDataSetChanged();
						listview_active.setPullLoadEnable(false);
						ToastHelper.show(mActivity, "" + pares.get("msg"));
						listview_active.stopRefresh();
						listview_active.stopLoadMore();
					}
				} else {
					// Non-zero transport status: both spinners are stopped so the list can be
					// pulled again.
					NetErrorEndDialog(true);
					listview_active.stopRefresh();
					listview_active.stopLoadMore();
				}
			}
		});
	}
	
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date  = new Date();
		String dateString = format.format(date);
		listview_active.stopRefresh();
		listview_active.stopLoadMore();
		listview_active.setRefreshTime(dateString);
	}
	
	@Override
	public void onRefresh() {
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
		Intent intent = new Intent(mContext, YlqDoctorDetailActivity.class);
		// Positions run one ahead of doctorPages, so position 1 maps to index 0.
		intent.putExtra("doctor_id", doctorPages.get(position-1).get("doctor_id")+"");
		startActivity(intent);
	}

}
