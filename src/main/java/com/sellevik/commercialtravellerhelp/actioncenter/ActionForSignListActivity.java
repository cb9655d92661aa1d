/*
 * Shows a paged, pull-to-refresh list of the people who signed in to one activity, whose id comes
 * in as the intent extra "activity_id". onCreate, the retry handler, onRefresh and onLoadMore all
 * go through getActionData, which sends the activity id and the shared page counter. Its callback
 * either replaces or appends rows through initAdapter, turns load-more off once page reaches the
 * server's pageCount, and ends the list spinners through stopLoad. The right-hand title button
 * opens the map screen for the same activity.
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
import com.sellevik.commercialtravellerhelp.adapter.ActionForSignListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ActionForSignListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * Read from the intent before the first request; it is sent with every page request and passed
	 * on to the map screen.
	 */
	String activity_id;
	private XListView xListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_base_listview_layout);
		initView();

		activity_id = getIntent().getStringExtra("activity_id");

		showDialog(true, "");
		getActionData(true);

		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View v) {
				showDialog(true, "");
				getActionData(true);
			}
		});
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btn_ok) {
				StartActivityManager
						.startActionForSignMapActivity(
								ActionForSignListActivity.this, activity_id);
			}
		}
	};

	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(clickListener);
		setTitle("签到人员");
		setRightBg(R.drawable.btn_map_icon);
		xListView = (XListView) findViewById(R.id.ac_base_list);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);

	}

	/**
	 * The first successful load creates the adapter. After that the code expects getAdapter to
	 * return a HeaderViewListAdapter and unwraps it to reach ours. isRefresh true replaces the
	 * rows, and false appends the new page.
	 */
	private void initAdapter(ArrayList<HashMap<String, Object>> list,
			boolean isRefresh) {
		if (xListView.getAdapter() == null) {
			xListView.setAdapter(new ActionForSignListAdapter(mContext, list));

		} else {

			if (isRefresh) {

				((ActionForSignListAdapter) ((HeaderViewListAdapter) xListView
						.getAdapter()).getWrappedAdapter()).refreshList(list);

			} else {
				((ActionForSignListAdapter) ((HeaderViewListAdapter) xListView
						.getAdapter()).getWrappedAdapter()).addList(list);

			}

		}

	}

	/**
	 * One-based page number shared by every request; onRefresh resets it to 1 and onLoadMore
	 * increments it.
	 */
	private int page = 1;

	@Override
	public void onRefresh() {
		page = 1;
		getActionData(true);

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; a failed load-more steps it back.
		page++;
		getActionData(false);
	}

	/**
	 * Page count from the last successful response.
	 */
	private int pagecount;

	private void getActionData(final boolean isrefresh) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("activity_id", activity_id);
		map.put("page", page + "");

		FastHttp.ajax(P2PSURL.ACTION_SIGNPAGE, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				// A non-zero response status is a network failure: the error state is shown and a
				// load-more page is rolled back so the same page is asked for again.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					if (!isrefresh) {
						page--;
					}
					stopLoad();

				} else {
					HashMap<String, Object> map = JsonUtil
							.parseJsonFinal(r.getContentAsString(), mContext);
					// Server status "0" means success. Any other status leaves the list unchanged
					// and rolls back a load-more page.
					if ("0".equals(map.get("status").toString())) {

						@SuppressWarnings("unchecked")
						HashMap<String, Object> hashMap = (HashMap<String, Object>) map
								.get("data");

						pagecount = Integer.parseInt(hashMap.get("pageCount")
								.toString());
						@SuppressWarnings("unchecked")
						ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) hashMap
								.get("signPage");

						initAdapter(arrayList, isrefresh);

						// With pageCount 3, loading page 3 disables load-more; a refresh back to
						// page 1 enables it again.
						if (page >= pagecount) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}

					} else if (!isrefresh) {
						page--;
					}
					// This runs on a network success; the error branch ends the spinners itself.
					stopLoad();

				}

			}
		});

	}

	/**
	 * Ends both the refresh and load-more indicators, then stamps the refresh label with the
	 * current local time in year-month-day hour:minute:second form.
	 */
	public void stopLoad() {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		Date date = new Date();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(dateFormat.format(date));
	}

}
