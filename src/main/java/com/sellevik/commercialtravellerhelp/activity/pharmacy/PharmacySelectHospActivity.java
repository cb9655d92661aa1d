/*
 * Loads hospitals page by page into an XListView with pull-to-refresh and pull-up loading, and
 * sends the current filter with every request. page is the next page to fetch. initData requests
 * it and advances it only after a successful response. onRefresh resets it to 1 and clears
 * isloadmore so the list is replaced; onLoadMore keeps rows and appends. A filter result (request
 * 1) replaces searchdata and refreshes. A detail result (request 2) is passed back to the caller
 * unchanged.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelectHospitalAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 平台医院: the third-party hospital list, filtered through PharmacySXActivity. With "isThree"
 * it is browsed: a row opens the hospital's departments and doctors. Without it the screen picks a
 * hospital: a row opens the hospital detail, whose choice ("hospitalRow", "data") is handed back
 * to the caller with RESULT_OK.
 */
public class PharmacySelectHospActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private XListView xlv;
	private SelectHospitalAdapter adapter;
	private ArrayList<HashMap<String, Object>> hospitalPage = new ArrayList<>();
	/** Filter chosen in PharmacySXActivity: name, level, desc and the area ids. */
	private HashMap<String, String> searchdata = new HashMap<>();
	private boolean isThree;
	/**
	 * Starts at 1 and is reset to 1 by onRefresh.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pharmacy_select_hosp);
		isThree = getIntent().getBooleanExtra("isThree", false);
		setTitle("平台医院");
		setRight("筛选");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		xlv = (XListView) findViewById(R.id.listview_hosp);
		xlv.setXListViewListener(this);
		adapter = new SelectHospitalAdapter(hospitalPage);
		adapter.setIsThree(isThree);
		xlv.setAdapter(adapter);
		xlv.setOnItemClickListener(this);
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("page", page + "");
		// The filter's name is sent as search_text; its level and area ids keep their keys.
		map.put("search_text", Tools.getValue1(searchdata.get("name")));
		for (String key : new String[] { "level", "province_id", "city_id", "area_id" }) {
			map.put(key, Tools.getValue1(searchdata.get(key)));
		}
		FastHttp.ajax(P2PSURL.HOSPITAL_PAGE, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity responseEntity) {
				endDialog(true);
				// Both refresh and load-more indicators are stopped for every response, whatever
				// its status.
				loadDone();
				if (responseEntity.getStatus() == 0) {
					HashMap<String, Object> result = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), mContext);
					if ("0".equals("" + result.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
						ArrayList<HashMap<String, Object>> rows = (ArrayList<HashMap<String, Object>>) data.get("hospitalPage");
						// Integer.parseInt throws if pageCount is missing or not numeric.
						int pageCount = Integer.parseInt(data.get("pageCount") + "");
						if (!isloadmore) {
							hospitalPage.clear();
						}
						// Example with pageCount 3: at page 3, the rows are added, pull-up is
						// turned off because 3 < 3 is false, and page becomes 4.
						if (rows != null && page <= pageCount) {
							hospitalPage.addAll(rows);
						}
						// Pull-up stays on until the last page has been shown.
						xlv.setPullLoadEnable(page < pageCount);
						adapter.notifyDataSetChanged();
						// Only a successful body advances page. After an error, the next load asks
						// for the same page again.
						page++;
					} else {
						ToastHelper.show(mContext, "" + result.get("msg"));
					}
				} else {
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
		// The refresh label shows the local time of this response.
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
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ok) {// 筛选
			Intent intent = new Intent(mActivity, PharmacySXActivity.class);
			// The filter screen gets the current filter so it starts from it.
			intent.putExtra("map", searchdata);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is offset by the list header
		HashMap<String, Object> map = hospitalPage.get(position - 1);
		Intent desc = new Intent(mActivity, PharmacyHospitalDescActivity.class);
		desc.putExtra("hospital_id", "" + map.get("id"));
		desc.putExtra("isThree", isThree);
		// isThree is forwarded so the detail screen knows which mode it serves. Its RESULT_OK
		// comes back as request 2.
		startActivityForResult(desc, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {// 筛选条件
			// The returned filter replaces the old one. onRefresh then goes back to page 1 and
			// replaces the list. The dialog is shown here because onRefresh opens none itself.
			searchdata = (HashMap<String, String>) data.getSerializableExtra("map");
			showDialog(true, "");
			onRefresh();
		} else if (requestCode == 2) {// 选中的医院
			// The detail screen's intent, with its choice, is returned unchanged.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
