/*
 * Shows a work task's log entries in a pull-to-refresh list loaded one page at a time. initData
 * wires the list and a try-again handler, then requests the first page. onRefresh restarts at page
 * 1 and replaces the rows, while onLoadMore appends the next page. The page, isloadmore and
 * pageCount fields carry the paging state between calls, and item clicks do nothing.
 */
package com.sellevik.commercialtravellerhelp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WorkTaskDetailDynamicListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailDynamicFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	private XListView listView;
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	private WorkTaskDetailDynamicListAdapter adapter;
	private boolean isloadmore;
	/**
	 * The next page to request; it is raised after each reply whose status is "0".
	 */
	private int page = 1;
	private String dataCount = "";
	private String pageCount = "";
	private String currentPage = "";
	private String workTaskId = "";

	@Override
	public View initView(LayoutInflater inflater) {
		hideHomeTitleBar();
		workTaskId = getArguments().getString("work_task_id");
		View view = inflater.inflate(R.layout.fragment_task_detail_dynamic, null);
		listView = (XListView) view.findViewById(R.id.lv_work_task_detail_log_page);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		adapter = new WorkTaskDetailDynamicListAdapter(mContext, dataAll);
		listView.setAdapter(adapter);
		// Try-again requests the current page again with the current isloadmore setting.
		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View view) {
				getWorkTaskDetailLogPage();
			}
		});
		showDialog();
		getWorkTaskDetailLogPage();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void getWorkTaskDetailLogPage() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("page", page + "");
		data.put("work_task_id", workTaskId);
		FastHttp.ajax(P2PSURL.WORK_TASK_DETAIL_LOG_PAGE, data, new AjaxCallBack() {

			@Override
			public boolean stop(int flag) {
				baseHandler.sendEmptyMessage(flag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog();
				// On a network error only netError runs; the rows and page number stay as they
				// are.
				if (r.getStatus() != 0) {
					netError();
				} else {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						Map<String, Object> d = (Map<String, Object>) map.get("data");
						dataCount = d.get("dataCount") + "";
						pageCount = d.get("pageCount") + "";
						currentPage = d.get("currentPage") + "";
						// Example: with pageCount "2", page 2 adds its rows and then disables
						// load-more; a request for page 3 adds nothing but still raises page. If
						// isloadmore is false, the old rows are cleared first.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								dataAll.clear();
							}
							List<HashMap<String, Object>> currDataAll = (List<HashMap<String, Object>>) d
									.get("workTaskLogPage");
							dataAll.addAll(currDataAll);
							listView.setPullLoadEnable(true);
							if (adapter != null)
								adapter.notifyDataSetChanged();
							if (page == Integer.parseInt(pageCount)) {
								listView.setPullLoadEnable(false);
							}
						} else {
							listView.setPullLoadEnable(false);
						}
						page++;
					}
					// Runs for every reply that arrived, including one whose status is not "0".
					loadDone(listView);
				}

			}
		});
	}

	public void loadDone(XListView lv) {
		// Stamps the current local time, formatted as yyyy-MM-dd HH:mm:ss, as the refresh time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(format.format(date));
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 with isloadmore false makes the next reply replace all rows.
		page = 1;
		isloadmore = false;
		getWorkTaskDetailLogPage();
	}

	@Override
	public void onLoadMore() {
		isloadmore = true;
		getWorkTaskDetailLogPage();
	}
}
