/*
 * Lists routes page by page from TASK_COURSE_PAGE in a pull-to-refresh XListView and deletes the
 * selected route. The paging state lives in page, isloadmore and coursePages. onRefresh restarts
 * at page 1 and replaces the rows, onLoadMore appends, and each accepted response advances page.
 * The adapter reports a chosen row through its click callback into delMap. The keys of delMap are
 * joined into the task_course_id sent to CLIETN_SORT_DEL, and a successful delete finishes with
 * RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.os.Bundle;
import android.view.View;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.RecommendEditLineAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 编辑路线（推荐）
 * 
 */
public class EditeLineActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView listview_line;
	/**
	 * Holds the map last reported by the adapter. It is cleared and refilled on each report, so
	 * its keys are those of that single map.
	 */
	private HashMap<String, Object> delMap = new HashMap<String, Object>();
	/**
	 * Next page to request, starting at 1. It is incremented after each response whose status is
	 * "0".
	 */
	private int page = 1;
	/**
	 * Total page count from the last response, as text. It is parsed with Integer.parseInt, which
	 * throws on non-numeric text.
	 */
	private String pageCount = "";
	private ArrayList<HashMap<String, Object>> coursePages = new ArrayList<HashMap<String, Object>>();
	private RecommendEditLineAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edite_line);
		hideRight();
		initView();
		setTitle("选择路线");
		// The progress dialog opened here is closed in initData's callback.
		showDialog(true, "");
		initData();
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		findViewById(R.id.ll_delete).setOnClickListener(this);
		listview_line = (XListView) findViewById(R.id.listview_line);
		listview_line.setXListViewListener(this);
		listview_line.setPullLoadEnable(true);
		listview_line.setPullRefreshEnable(true);
		adapter = new RecommendEditLineAdapter(mContext, coursePages);
		listview_line.setAdapter(adapter);
		adapter.setOnClickLiter(new RecommendEditLineAdapter.OnClickLiter() {

			@Override
			public void onClick(HashMap<String, Object> map) {
				delMap.clear();
				delMap.putAll(map);
			}

		});
	}

	/**
	 * 删除线路
	 */
	private void deleteLine(String id) {
		showDialog(false, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("task_course_id", id);
		FastHttp.ajax(P2PSURL.CLIETN_SORT_DEL, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				endDialog(true);
				if (re.getStatus() == 0) {
					String json = re.getContentAsString();
					HashMap<String, Object> jsonObject = JsonUtil.parseJsonFinal(json, mContext);
					if ("0".equals(jsonObject.get("status") + "")) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mContext, jsonObject.get("msg") + "");
					}
				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_delete:
			if (delMap == null || delMap.size() == 0) {
				ToastHelper.show(mContext, "请选择终端");
				return;
			}
			// Joins the keys with commas and strips the trailing comma. Example: keys "5" and "8"
			// give "5,8," and then "5,8", in HashMap iteration order.
			String sb = "";
			for (String key : delMap.keySet()) {
				sb += key + ",";
			}
			final String finalSb;
			if (sb.endsWith(",")) {
				finalSb = sb.substring(0, sb.length() - 1);
			} else {
				finalSb = sb;
			}
			showCustomDialog("确定删除该路线?", new ButtonClick() {

				@Override
				public void onButtonClick(View view, int position) {
					if (position == 1) {
						deleteLine(finalSb);
					}
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("class", 1 + "");
		FastHttp.ajax(P2PSURL.TASK_COURSE_PAGE, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				endDialog(true);
				// On transport failure the network error dialog is shown and the pull indicators
				// are stopped. The rows and page stay unchanged.
				if (re.getStatus() != 0) {
					NetErrorEndDialog(true);
					loadDone();
				} else {
					String json = re.getContentAsString();
					HashMap<String, Object> jsonObject = JsonUtil.parseJsonFinal(json, mContext);
					loadDone();
					if ("0".equals(jsonObject.get("status") + "")) {
						// A refresh (isloadmore false) drops the old rows before the new page is
						// added. A load-more keeps them.
						if (!isloadmore) {
							coursePages.clear();
						}
						HashMap<String, Object> data = (HashMap<String, Object>) jsonObject.get("data");
						pageCount = data.get("pageCount") + "";

						// Example with pageCount "3": pages 1 and 2 add rows and keep load-more
						// on. Page 3 adds rows and turns load-more off. A request for page 4 adds
						// nothing and turns load-more off.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								coursePages.clear();
							}
							ArrayList<HashMap<String, Object>> coursePage = (java.util.ArrayList<java.util.HashMap<String, Object>>) data
									.get("coursePage");
							coursePages.addAll(coursePage);
							listview_line.setPullLoadEnable(true);
							adapter.notifyDataSetChanged();
							if (page == Integer.parseInt(pageCount)) {
								listview_line.setPullLoadEnable(false);
							}
						} else {
							listview_line.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						// page advances after every response with status "0", including one past
						// the last page.
						page++;
					} else {
						// On a server error during a refresh, the list is emptied and load-more is
						// disabled. During a load-more, the existing rows stay.
						if (!isloadmore) {
							coursePages.clear();
							adapter.notifyDataSetChanged();
							listview_line.setPullLoadEnable(false);
						}
						ToastHelper.show(mContext, jsonObject.get("msg") + "");
					}
				}
			}
		});

	}

	/**
	 * Stops both pull indicators and stamps the current time as "yyyy-MM-dd HH:mm:ss". initData
	 * calls it on both the failure and the success path.
	 */
	public void loadDone() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		listview_line.stopRefresh();
		listview_line.stopLoadMore();
		listview_line.setRefreshTime(dateFormat.format(date));
	}

	@Override
	public void onRefresh() {
		// Resetting page to 1 and clearing isloadmore makes the next response replace the list
		// instead of appending to it.
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page keeps the value set after the last response, so this requests the following page.
		isloadmore = true;
		initData();
	}

}
