/*
 * Reads role, year, month, goods id, class, control, display and an optional filter map from the
 * intent, and posts them to REPORT_ROLE_LIST for display 1 or REPORT_GOODS_PAGE otherwise. Display
 * 0 pages the same way as the other list screens: page is the next page, advanced after a
 * successful response and reset by onRefresh. Display 1 adds the whole accountRoleList and never
 * advances page. Row clicks come through the adapter's ItemOnClick as onViewClick with the row
 * index, and open StartActivityManager.startReportDetailActivity.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.os.Bundle;
import android.widget.Button;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ReportGoodsAndClientAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 终端上报列表 of one role ("target_role_id") for a year. Display 0 lists the reported goods page
 * by page; display 1 lists the people reporting "goods_id". A row opens that goods' report detail
 * for the role (the row's own role in display 1).
 */
public class ReportGoodsListActivity extends BaseActivity implements XListView.IXListViewListener,
		ReportGoodsAndClientAdapter.ItemOnClick {
	private XListView xlv;
	private ReportGoodsAndClientAdapter adapter;
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
	/**
	 * Any of these may be null when the extra is absent. initData passes each through
	 * Tools.getValue1.
	 */
	private String targetRoleId, year, month, goodsId, mClass, control;
	private int display;
	private HashMap<String, String> screenValue;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_report_goods_list);
		hideRight();
		targetRoleId = getIntent().getStringExtra("target_role_id");
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		goodsId = getIntent().getStringExtra("goods_id");
		mClass = getIntent().getStringExtra("class");
		control = getIntent().getStringExtra("control");
		// Any display other than 1 takes the goods-page path.
		display = getIntent().getIntExtra("display", 0);
		screenValue = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		setTitle(display == 1 ? "人员上报" : "品种上报");

		xlv = (XListView) findViewById(R.id.listview_goods);
		xlv.setXListViewListener(this);
		// Display 1 is one list, not paged.
		xlv.setPullLoadEnable(display == 0);
		adapter = new ReportGoodsAndClientAdapter(mActivity, dataList, display, (Button) findViewById(R.id.btn_report),
				this, Tools.isNull(mClass) ? "1" : mClass);
		// Passes the caller's isMoney flag to the adapter, false when absent.
		adapter.setMoney(getIntent().getBooleanExtra("isMoney", false));
		xlv.setAdapter(adapter);
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("target_role_id", Tools.getValue1(targetRoleId));
		params.put("year", Tools.getValue1(year));
		params.put("month", Tools.getValue1(month));
		params.put("goods_id", Tools.getValue1(goodsId));
		params.put("class", Tools.getValue1(mClass));
		params.put("control", Tools.getValue1(control));
		params.put("page", page + "");
		// The caller's filter goes in last, so its keys win.
		if (screenValue != null) {
			// Example: if screenValue holds "year", its value replaces the intent's year in this
			// request.
			params.putAll(screenValue);
		}
		String url = display == 1 ? P2PSURL.REPORT_ROLE_LIST : P2PSURL.REPORT_GOODS_PAGE;
		FastHttp.ajax(url, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				loadDone();
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						if (!isloadmore) {
							dataList.clear();
						}
						if (display == 1) {
							dataList.addAll((ArrayList<HashMap<String, Object>>) data.get("accountRoleList"));
						} else {
							// Integer.parseInt throws if pageCount is missing or not numeric.
							int pageCount = Integer.parseInt(data.get("pageCount") + "");
							if (page <= pageCount) {
								dataList.addAll((ArrayList<HashMap<String, Object>>) data.get("goodsPage"));
							}
							// Example with pageCount 2: after page 2, 2 < 2 is false, so pull-up
							// is turned off and page becomes 3.
							xlv.setPullLoadEnable(page < pageCount);
							page++;
						}
						// Runs for both displays once the body status is "0".
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				} else {
					// A failed transport leaves page unchanged, so a retry asks for the same page.
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int status) {
				return false;
			}
		});
	}

	public void loadDone() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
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
	public void onViewClick(int position) {
		// position indexes dataList directly.
		HashMap<String, Object> row = dataList.get(position);
		if (display == 1) {
			// Display 1 pairs the row's account_role_id with the screen's goodsId. Display 0 pairs
			// the screen's role with the row's goods_id. The remaining arguments are the same in
			// both calls.
			StartActivityManager.startReportDetailActivity(mActivity, "" + row.get("account_role_id"), mClass, goodsId,
					year, 1, control, "", 3, "1", 1);
		} else {
			StartActivityManager.startReportDetailActivity(mActivity, targetRoleId, mClass, "" + row.get("goods_id"),
					year, 1, control, "", 3, "1", 1);
		}
	}
}
