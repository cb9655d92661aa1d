/*
 * Loads and shows the matter list for one activity in an XListView. Pull-to-refresh is disabled
 * and both listener callbacks do nothing. Data therefore arrives only from the initial load and
 * the retry handler, and each of them calls getdata(true). The adapter is created once over an
 * empty list, and later responses replace or extend its rows through the wrapped adapter.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionForCommentListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ActionForCommentListActivity extends BaseActivity implements XListView.IXListViewListener {

	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private XListView xListView;
	private String activity_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_base_listview_layout);
		hideRight();
		setTitle("活动情况");
		xListView = (XListView) findViewById(R.id.ac_base_list);
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(this);
		// Installs the adapter over the empty list so that later loads find an existing adapter
		// and go through refreshList.
		initAdapter(data, true);
		activity_id = getIntent().getStringExtra("activity_id");
		showDialog(true, "");
		getdata(true);
		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View v) {
				showDialog(true, "");
				getdata(true);
			}
		});
	}

	/**
	 * With no adapter yet, the given list becomes the adapter's data; otherwise a refresh replaces
	 * the rows and a non-refresh call appends them. The cast assumes XListView wraps its adapter
	 * in a HeaderViewListAdapter, as ListView does once header or footer views are added.
	 */
	private void initAdapter(ArrayList<HashMap<String, Object>> data, boolean isRefresh) {
		if (xListView.getAdapter() == null) {
			xListView.setAdapter(new ActionForCommentListAdapter(mContext, data));
			return;
		} else {
			if (isRefresh) {
				((ActionForCommentListAdapter) ((HeaderViewListAdapter) xListView.getAdapter()).getWrappedAdapter())
						.refreshList(data);
			} else {
				((ActionForCommentListAdapter) ((HeaderViewListAdapter) xListView.getAdapter()).getWrappedAdapter())
						.addList(data);
			}
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 获取活动评论列表
	 * */
	public void getdata(final boolean isRefresh) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activity_id);
		FastHttp.ajax(P2PSURL.ACTION_MATTERLIST, params, new AjaxCallBack() {
			@Override
			public void callBack(final ResponseEntity response) {
				endDialog(true);
				if (response.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(response.getContentAsString(), mContext);
					// A JSON status other than "0" leaves the rows already shown as they are.
					if ("0".equals(map.get("status").toString())) {
						// Expects data.matterList to be a list of row maps.
						ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) map
								.get("data")).get("matterList");
						initAdapter(data, isRefresh);
					}

				} else {
					NetErrorEndDialog(true);
				}
				// Runs after both success and network failure, so the list's loading indicators
				// stop in either case.
				stopLoad();
			}

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	public void stopLoad() {
		// The refresh stamp is formatted in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(dateFormat.format(curDate));
	}
}
