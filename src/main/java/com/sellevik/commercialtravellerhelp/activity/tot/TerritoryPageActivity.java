/*
 * Shows two paged lists of time-off and territory records: scene "1" (not yet reviewed) and scene
 * "2" (reviewed). Each scene has its own page counter, load-more flag, row list, adapter and
 * XListView. The radio buttons only switch which list is visible. That visible list decides which
 * scene refresh and load-more request, and which list loadDone stops. Each request posts the scene
 * and page, and the callback replaces or appends rows, sets pull-to-load from pageCount, then
 * advances the page. A RESULT_OK from the create or detail screen resets both scenes and reloads
 * them from page 1.
 */
package com.sellevik.commercialtravellerhelp.activity.tot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.TotPageAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TerritoryPageActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView xlv_no, xlv_yes;
	private RadioButton rd_yes, rd_no;
	private TotPageAdapter adapterNo, adapterYes;

	/**
	 * Next page to request for scene "1". It starts at 1, is advanced after each successful
	 * response, and is reset to 1 by refresh.
	 */
	private int page1 = 1;// 未审核的页码

	private int page2 = 1;// 已审核的页码

	/**
	 * Changed only in place with clear and addAll, followed by adapterNo.notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> timeOffTerritoryList1 = new ArrayList<HashMap<String, Object>>();// 未审核的list

	private ArrayList<HashMap<String, Object>> timeOffTerritoryList2 = new ArrayList<HashMap<String, Object>>();// 已审核的list
	/**
	 * True makes the next scene "1" response append rather than replace. onLoadMore sets it, while
	 * onRefresh and a RESULT_OK on request 110 clear it.
	 */
	private boolean isloadmore1 = false;// 用于判断未审核的加载判断
	private boolean isloadmore2 = false;// 用于判断已审核的加载判断
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_territory_page);
		initView();
		// Both scenes are fetched at start so each tab already has rows when the user switches to
		// it.
		initData("1");
		initData("2");
	}

	/**
	 * 加载数据
	 */
	private void initData(final String scene) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("scene", scene);
		if ("1".equals(scene)) {
			map.put("page", page1 + "");
		} else if ("2".equals(scene)) {
			map.put("page", page2 + "");
		}
		FastHttp.ajax(P2PSURL.TERRITORY_PAGE, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity res) {
				endDialog(true);
				if (res.getStatus() == 0) {
					String json = res.getContentAsString();

					HashMap<String, Object> hashMap = JsonUtil
							.parseJsonFinal(json, mContext);
					// A business status other than "0" is handled as no data: that scene's list is
					// emptied and pull-to-load is turned off.
					if ("0".equals(hashMap.get("status") + "")) {
						if (scene.equals("1")) {
							// On a first load or refresh the old rows are dropped, so page 1
							// replaces the list.
							if (!isloadmore1) {
								timeOffTerritoryList1.clear();
							}
							HashMap<String, Object> data = (HashMap<String, Object>) hashMap
									.get("data");
							ArrayList<HashMap<String, Object>> timeOffTerritoryList0 = (ArrayList<HashMap<String, Object>>) data
									.get("timeOffTerritoryList");

							// Without a row list the callback returns before notifying the
							// adapter, calling loadDone or advancing page1.
							if (timeOffTerritoryList0 == null) {
								return;
							}
							// With pageCount 3, page1 values 1 and 2 append and leave pull-to-load
							// on, and 3 appends and turns it off. A page1 of 4 appends nothing and
							// turns it off. A pageCount that is not an integer throws
							// NumberFormatException.
							if (page1 <= Integer.parseInt(data.get("pageCount")
									+ "")) {

								if (!isloadmore1) {
									timeOffTerritoryList1.clear();
								}
								timeOffTerritoryList1.addAll(timeOffTerritoryList0);
								 xlv_no.setPullLoadEnable(true);
								 if(page1==Integer.parseInt(data.get("pageCount")+"")){
									 xlv_no.setPullLoadEnable(false); 
								 }
							} else {
								xlv_no.setPullLoadEnable(false);
							}
							adapterNo.notifyDataSetChanged();
							// loadDone acts on whichever list is visible, which may not be the
							// scene that just answered.
							loadDone();
							// Advanced after every successful response, so the next load-more asks
							// for the following page.
							page1++;
						}else if(scene.equals("2")){
							// Same steps as scene "1", using page2, isloadmore2, xlv_yes and
							// adapterYes.
							if (!isloadmore2) {
								timeOffTerritoryList2.clear();
							}
							HashMap<String, Object> data = (HashMap<String, Object>) hashMap
									.get("data");
							ArrayList<HashMap<String, Object>> timeOffTerritoryList0 = (ArrayList<HashMap<String, Object>>) data
									.get("timeOffTerritoryList");

							if (timeOffTerritoryList0 == null) {
								return;
							}
							if (page2 <= Integer.parseInt(data.get("pageCount")+ "")) {
								if (!isloadmore2) {
									timeOffTerritoryList2.clear();
								}
								timeOffTerritoryList2.addAll(timeOffTerritoryList0);
								xlv_yes.setPullLoadEnable(true);
								if(page2==Integer.parseInt(data.get("pageCount")+"")){
									xlv_yes.setPullLoadEnable(false); 
								}
							} else {
								xlv_yes.setPullLoadEnable(false); 
							}
							adapterYes.notifyDataSetChanged();
							loadDone();
							page2++;
						}
					} else {
						// 没有数据
						if (scene.equals("1")) {
							timeOffTerritoryList1.clear();
							adapterNo.notifyDataSetChanged();
							xlv_no.setPullLoadEnable(false);
						}else if(scene.equals("2")){
							timeOffTerritoryList2.clear();
							adapterYes.notifyDataSetChanged();
							xlv_yes.setPullLoadEnable(false);
						}
					}

				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int what) {
				// Forwards the code to baseHandler and returns false.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Stops the refresh and load-more indicators of the visible list and stamps it with the
	 * current time as yyyy-MM-dd HH:mm:ss. If neither list is visible it does nothing.
	 */
	public void loadDone() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		if (xlv_no.getVisibility() == View.VISIBLE) {
			xlv_no.stopRefresh();
			xlv_no.stopLoadMore();
			xlv_no.setRefreshTime(dateFormat.format(date));
		} else if (xlv_yes.getVisibility() == View.VISIBLE) {
			xlv_yes.stopRefresh();
			xlv_yes.stopLoadMore();
			xlv_yes.setRefreshTime(dateFormat.format(date));
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Uses request code 110, the same as opening a detail, so onActivityResult handles
			// both results the same way.
			startActivityForResult(new Intent(this,CreateTotActivity.class),110);
			break;
		// Switching tabs only swaps visibility. Each list keeps its own rows and page, and nothing
		// is reloaded.
		case R.id.rd_yes:
			xlv_no.setVisibility(View.GONE);
			xlv_yes.setVisibility(View.VISIBLE);
			break;
		case R.id.rd_no:
			xlv_no.setVisibility(View.VISIBLE);
			xlv_yes.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves both lists untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 110:
			// Returns to the unreviewed tab and restarts both scenes from page 1 in replace mode,
			// because a create, edit or approval can move rows between them.
			rd_no.setChecked(true);
			rd_yes.setChecked(false);
			xlv_no.setVisibility(View.VISIBLE);
			xlv_yes.setVisibility(View.GONE);
			page1 = 1;
			page2 = 1;
			isloadmore1 = false;
			isloadmore2 = false;
			initData("1");
			initData("2");
			break;

		}

	}

	private void initView() {
		xlv_no = (XListView) findViewById(R.id.xlv_no);

		setRight("创建");
		setTitle("TOT/请假");
		// 是否有创建的权限
		if (!CtHelpApplication.getInstance().getAccountAssignment("totEdit")) {
			// The create button is hidden when the account lacks the "totEdit" assignment.
			hideRight();
		}

		findViewById(R.id.btn_ok).setOnClickListener(this);
		xlv_yes = (XListView) findViewById(R.id.xlv_yes);
		adapterNo = new TotPageAdapter(timeOffTerritoryList1);
		adapterYes = new TotPageAdapter(timeOffTerritoryList2);
		xlv_no.setAdapter(adapterNo);
		xlv_yes.setAdapter(adapterYes);
		xlv_no.setXListViewListener(this);
		xlv_yes.setXListViewListener(this);
		xlv_no.setOnItemClickListener(this);
		xlv_yes.setOnItemClickListener(this);
		rd_yes = (RadioButton) findViewById(R.id.rd_yes);
		rd_no = (RadioButton) findViewById(R.id.rd_no);
		findViewById(R.id.rd_yes).setOnClickListener(this);
		findViewById(R.id.rd_no).setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		// Refresh reloads only the visible scene, from page 1 with its rows replaced.
		if (xlv_no.getVisibility() == View.VISIBLE) {
			page1 = 1;
			isloadmore1 = false;
			initData("1");
			

		} else if (xlv_yes.getVisibility() == View.VISIBLE) {
			page2 = 1;
			isloadmore2 = false;
			initData("2");
			
		} 
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for the scene's current page, which the previous response already
		// advanced.
		if (xlv_no.getVisibility() == View.VISIBLE) {
			isloadmore1 = true;
			initData("1");

		} else if (xlv_yes.getVisibility() == View.VISIBLE) {
			isloadmore2 = true;
			initData("2");
			
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is one ahead of the list index, so position 1 opens the first row of that
		// scene's list.
		switch (parent.getId()) {
		case R.id.xlv_no:
			Intent intent1 = new Intent(this, TotDescActivity.class);
			intent1.putExtra("time_off_territory_id", timeOffTerritoryList1.get(position-1)
					.get("time_off_territory_id")+"");
			startActivityForResult(intent1,110);
			break;
		case R.id.xlv_yes:
			Intent intent = new Intent(this, TotDescActivity.class);
			intent.putExtra("time_off_territory_id", timeOffTerritoryList2.get(position-1)
					.get("time_off_territory_id")+"");
			startActivityForResult(intent,110);
			break;

		}
	}

}
