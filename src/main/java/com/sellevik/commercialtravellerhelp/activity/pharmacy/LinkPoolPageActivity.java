/*
 * Lets the user pick terminals (pharmacies, chains or hospitals, chosen by the type and class
 * extras) from a server-paged list and returns the picks as a checkMap result. getDict posts
 * location, number, type, class, page and any filter values, and its callback fills doctorList for
 * the main adapter and moves the page counters that onLoadMore and onRefresh depend on. Picks live
 * in checkedMap, keyed by each row's number, and are mirrored in checkedDoctorList for the
 * drawer's adapter, so each change updates both adapters and the count label. Filter changes from
 * the screen view or a filter activity reset page to 1 and reload.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.LinkPoolAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.Panel;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 关联终端池/连锁
 */
public class LinkPoolPageActivity extends BaseActivity implements BaseActivity.TryAgin,
		XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {
	private XListView m_contactslist;
	/**
	 * Rows of all pages loaded so far, shared with the main adapter; a first-page load replaces
	 * them and a load-more appends.
	 */
	private ArrayList<HashMap<String, Object>> doctorList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Selected rows, newest first, backing the drawer's adapter; kept in step with checkedMap by
	 * number.
	 */
	private ArrayList<HashMap<String, Object>> checkedDoctorList = new ArrayList<HashMap<String, Object>>();
	private LinkPoolAdapter adapter;
	private String goodsId = "";
	private MarqueeText total1;
	/**
	 * Next page to request, starting at 1. currentPage and pageCount hold the last applied page
	 * and the server's page total.
	 */
	int page = 1;
	int currentPage;
	int pageCount;
	private String type;
	private String mClass;
	private String isShowDay = "0";

	private String doctorIdDot = "";
	private Panel mDrawer;
	private ListView selectedListView;
	private LinkPoolAdapter checkedAdapter;
	/**
	 * Selected rows keyed by their number as a string; a second pick of the same number replaces
	 * the map entry.
	 */
	private HashMap<String, Object> checkedMap = new LinkedHashMap<String, Object>();
	private ArrayList<Integer> selectList = new ArrayList<Integer>();
	private TextView tv_count;
	private String city_id;
	private String province_id;
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	private ImageView search_icon;
	private MarqueeText search_info;
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Current filter values, merged into every request by getDict.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private String number;
	private View screenView;
	private ScreenOutSideView screenOutSideView;
	private LinearLayout ll_screen_view;
	private ImageView img_fx;
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	/**
	 * Calendar.MONTH counts from 0, hence the +1; month and day are not zero-padded, so March 5
	 * gives "3" and "5".
	 */
	private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1)
			+ "";
	private String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
	private boolean isGoodJump;

	public void getDict() {
		HashMap<String, String> postParams = new HashMap<String, String>();
		if ("2".equals(type)) {
			postParams.put("province_id", province_id);
			postParams.put("city_id", city_id);
		} else {
			postParams.put("province_id", province_id);
			postParams.put("city_id", city_id);
		}
		// Filter values are merged after these, so a filter key with one of these names replaces
		// it.
		postParams.put("number", number);
		postParams.put("type", type);
		postParams.put("class", mClass);
		postParams.put("page", page + "");
		if (screenValue != null && screenValue.keySet().size() != 0) {
			postParams.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.RESOURCE_POOL_CLIENT_LINK_PAGE, postParams,
				new AjaxCallBack() {

					@Override
					public boolean stop(int tag) {
						return false;
					}

					@Override
					public void callBack(ResponseEntity ajaxResponse) {
						endDialog(true);
						// Status 0 is the transport result; the JSON status field is checked on
						// its own below.
						if (ajaxResponse.getStatus() == 0) {
							HashMap<String, Object> map = JsonUtil
									.parseJsonFinal(
											ajaxResponse.getContentAsString(),
											mContext);
							if ("0".equals(map.get("status") + "")) {
								hasData();
								HashMap<String, Object> data = (HashMap<String, Object>) map
										.get("data");
								ArrayList<HashMap<String, Object>> doctors = (ArrayList<HashMap<String, Object>>) data
										.get("clientPage");
								total1.setText("总共" + data.get("dataCount")
										+ "家终端");
								// A null page list stops the list's indicators and leaves the rows
								// and page as they were.
								if (doctors == null) {
									loadDone();
									return;
								}
								// With pageCount 3: page 1 replaces the rows and enables
								// pull-load; page 2 appends; page 3 appends and equals pageCount,
								// so pull-load is turned off. A page above pageCount only turns
								// pull-load off.
								if (page <= Integer.parseInt(data
										.get("pageCount") + "")) {
									if (!isloadmore) {
										doctorList.clear();
									}
									doctorList.addAll(doctors);
									m_contactslist.setPullLoadEnable(true);
									if (page == Integer.parseInt(data
											.get("pageCount") + "")) {
										m_contactslist.setPullLoadEnable(false);
									}
								} else {
									m_contactslist.setPullLoadEnable(false);
								}
								adapter.notifyDataSetChanged();
								loadDone();
								// After a page is applied, currentPage and pageCount record it for
								// onLoadMore, and page points at the next one.
								currentPage = page;
								pageCount = Integer.parseInt(data.get("pageCount") + "");
								page++;
							} else {
								// A failed first page clears the list and total; during load-more
								// the rows already shown are kept.
								if (!isloadmore) {
									total1.setText("总共0家终端");
									doctorList.clear();
									adapter.notifyDataSetChanged();
								}
								noData();
								loadDone();
								ToastHelper.show(mContext,
										map.get("msg") + "");
							}
						} else {
							loadDone();
							// The network error path leaves page unchanged, so onClickTryAgin
							// requests the same page again.
							NetErrorEndDialog(true);
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_search:
		case R.id.ac_doctor_db_list_search_content:
			break;
		}
	}

	/**
	 * Clears isloadmore so onLoadMore can start the next request, and stops both pull indicators
	 * with the current time as the refresh label.
	 */
	public void loadDone() {
		isloadmore = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		m_contactslist.stopRefresh();
		m_contactslist.stopLoadMore();
		m_contactslist.setRefreshTime(sdf.format(date));
	}

	private void noData() {
		findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
		findViewById(R.id.re_list).setVisibility(View.GONE);
	}

	private void hasData() {
		findViewById(R.id.ll_nodata).setVisibility(View.GONE);
		findViewById(R.id.re_list).setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_pool_page);
		setTitle("选择关联药店");
		// All extras are read before the views and initScreenData, which reads mClass.
		isShowDay = getIntent().getStringExtra("is_show_day");
		type = getIntent().getStringExtra("type");
		if ("3".equals(type)) {
			setTitle("选择关联连锁");
		}
		mClass = getIntent().getStringExtra("class");
		if ("2".equals(mClass)) {
			setTitle("选择关联医院");
		}
		number = getIntent().getStringExtra("number");
		city_id = getIntent().getStringExtra("city_id");
		province_id = getIntent().getStringExtra("province_id");
		goodsId = getIntent().getStringExtra("goods_id");
		// The checkMap extra seeds the selection; each value becomes a drawer row and the count
		// label shows how many came in.
		HashMap<String, Object> ch_map = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("checkMap");
		tv_count = (TextView) findViewById(R.id.tv_lxb_count);
		if (ch_map != null) {
			checkedMap.putAll(ch_map);
			for (String key : checkedMap.keySet()) {
				checkedDoctorList.add((HashMap<String, Object>) checkedMap
						.get(key));
			}
			tv_count.setText("已选择" + checkedDoctorList.size() + "家");
		}

		selectedListView = (ListView) findViewById(R.id.list_checked);
		m_contactslist = (XListView) findViewById(R.id.pb_listvew);
		// Both pull directions start enabled; getDict's callback turns pull-load off on the last
		// page.
		m_contactslist.setPullLoadEnable(true);
		m_contactslist.setPullRefreshEnable(true);
		m_contactslist.setXListViewListener(this);
		total1 = (MarqueeText) findViewById(R.id.total1);
		search_info = (MarqueeText) findViewById(R.id.ac_doctor_db_list_search_content);
		search_icon = (ImageView) findViewById(R.id.btn_search);
		search_icon.setOnClickListener(this);
		findViewById(R.id.ac_doctor_db_list_search_content)
				.setOnClickListener(this);
		
		adapter = new LinkPoolAdapter(mContext, doctorList);
		m_contactslist.setAdapter(adapter);
		adapter.setCheckedMap(checkedMap);
		findViewById(R.id.panelHandle).setOnClickListener(this);
		checkedAdapter = new LinkPoolAdapter(mContext, checkedDoctorList);
		checkedAdapter.setCheckedMap(checkedMap);
		selectedListView.setAdapter(checkedAdapter);

		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		mDrawer = (Panel) findViewById(R.id.panel);
		// initScreenData fills allData before putData hands it to the screen view.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// For type "3" the drawer and the screen view's inner layout are hidden.
		if ("3".equals(type)) {
			mDrawer.setVisibility(View.GONE);
			screenOutSideView.llLayout.setVisibility(View.GONE);
		}
		img_fx = (ImageView) findViewById(R.id.img_fx);
		mDrawer.setOnPanelListener(new Panel.OnPanelListener() {

			@Override
			public void onPanelOpened(Panel panel) {
				img_fx.setImageResource(R.drawable.jt_l_down);
			}

			@Override
			public void onPanelClosed(Panel panel) {
				img_fx.setImageResource(R.drawable.jt_l_up);
			}
		});
		checkedAdapter.setItemChecked(new LinkPoolAdapter.ItemChecked() {

			@Override
			public void onCheck(int postion,
					HashMap<String, Object> checkedMap, boolean isCheckAll) {
				// Removing a drawer row drops it from checkedMap and checkedDoctorList by the same
				// position, then refreshes both adapters so the main list's checkbox clears too.
				if (checkedDoctorList.size() > postion) {
					checkedMap
							.remove(checkedDoctorList.get(postion).get("number")
									+ "");
					checkedDoctorList.remove(postion);
				}
				adapter.setCheckedMap(checkedMap);
				checkedAdapter.setCheckedMap(checkedMap);
				adapter.notifyDataSetChanged();
				tv_count.setText("已选择" + checkedDoctorList.size() + "家");
				checkedAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();

			}
		});

		adapter.setItemChecked(new LinkPoolAdapter.ItemChecked() {

			@Override
			public void onCheck(int postion,
					HashMap<String, Object> checkedMap, boolean isCheckAll) {
				// With isCheckAll true the row at postion is removed from the selection, except
				// for type "3", where the callback returns without change.
				if (isCheckAll) {
					if ("3".equals(type)) {
						return;
					}

					if (doctorList.size() > postion) {
						checkedMap.remove(doctorList.get(postion).get("number")
								+ "");
					}
					adapter.setCheckedMap(checkedMap);
					checkedAdapter.setCheckedMap(checkedMap);
					// The count here comes from checkedMap's size, while the other updates use
					// checkedDoctorList's size.
					tv_count.setText("已选择" + checkedMap.keySet().size() + "家");
					// The drawer row is found by matching number, since its position differs from
					// the main list's; the loop stops at the first match.
					for (int i = 0; i < checkedDoctorList.size(); i++) {
						if ((checkedDoctorList.get(i).get("number") + "")
								.equals(doctorList.get(postion).get("number")
										+ "")) {
							checkedDoctorList.remove(i);
							checkedAdapter.notifyDataSetChanged();
							adapter.notifyDataSetChanged();
							return;
						}

					}
					return;
				}

				// The map and position are kept in fields so a later result with request code 1038
				// can finish the same pick with a chosen date.
				checkedMap1 = checkedMap;
				position = postion;
				checkClient(postion, checkedMap1, year + "-" + month + "-" + day);
			}

		});

		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				// The result is sent only when at least one row is picked; otherwise a toast names
				// what to pick by type and class.
				if (adapter.getCheckedMap() != null
						&& adapter.getCheckedMap().size() != 0) {
					Intent data = new Intent();
					data.putExtra("checkMap", adapter.getCheckedMap());
					setResult(RESULT_OK, data);
					finish();
				} else if ("3".equals(type)) {
					ToastHelper.show(mContext, "请选择关联连锁");
				} else if ("2".equals(mClass)) {
					ToastHelper.show(mContext, "请选择关联医院");
				} else {
					ToastHelper.show(mContext, "请选择关联药店");
				}
			}
		});
		findViewById(R.id.button1).setOnClickListener(this);
		// The drawer starts closed; the loading dialog shown here is closed by endDialog in
		// getDict's callback.
		mDrawer.setOpen(false, false);
		showDialog(true, "");
		setTryAgin(this);
		getDict();
	}

	/**
	 * Row index and map saved by the main adapter's callback for use by the 1038 result.
	 */
	private int position;
	private HashMap<String, Object> checkedMap1;

	/**
	 * Adds the row at postion to the selection with start_date set to date, inserting it at the
	 * top of the drawer list. A postion past the end of doctorList adds nothing, but both adapters
	 * and the count are still refreshed.
	 */
	private void checkClient(int postion, HashMap<String, Object> checkedMap,
			String date) {
		if (doctorList.size() > postion) {
			// Type "3" keeps a single pick: both the list and the map are cleared before the new
			// row goes in.
			if ("3".equals(type)) {
				checkedDoctorList.clear();
				checkedMap.clear();
				checkedDoctorList.add(0, doctorList.get(postion));
				// start_date is written into the shared row map, so the same row in doctorList and
				// checkedDoctorList carries it.
				doctorList.get(postion).put("start_date", date);
				checkedMap.put(doctorList.get(postion).get("number") + "",
						(HashMap<String, Object>) doctorList.get(postion));
			} else {
				checkedDoctorList.add(0, doctorList.get(postion));
				doctorList.get(postion).put("start_date", date);
				checkedMap.put(doctorList.get(postion).get("number") + "",
						(HashMap<String, Object>) doctorList.get(postion));

			}
		}
		adapter.setCheckedMap(checkedMap);
		checkedAdapter.setCheckedMap(checkedMap);
		adapter.notifyDataSetChanged();
		checkedAdapter.notifyDataSetChanged();
		tv_count.setText("已选择" + checkedDoctorList.size() + "家");
	}

	/**
	 * Builds the filter setup passed to the screen view: brand filtering only for class "1", and
	 * link status and level for every class.
	 */
	public void initScreenData() {
		functionMap.clear();
		if ("1".equals(mClass)) {
			functionMap.put("isBrand", true);
		}
		functionMap.put("isLinkStatus", true);
		functionMap.put("isLevel", true);
		screenList.put("class", mClass);
		screenList.put("contorl", "1");
		screenList.put("isLink", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> values) {
		// The screen view's maps replace this activity's own, then the first page is reloaded with
		// the new filter.
		this.allData = allData;
		screenValue = values;
		isloadmore = false;
		page = 1;
		getDict();
	}

	@Override
	public void onScreenInside() {
		// Rebuilds functionMap and OtherList for the filter activity, which receives allData and
		// the current screenValue.
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedDict", true);
		functionMap.put("isFillDoctor", true);
		functionMap.put("doctor_custom_field", true);

		functionMap.put("isDoctorLevel", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("isJobList", true);

		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "3");
		allData.put("OtherList", OtherList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData,
				screenValue);
	}

	@Override
	public void onClickTryAgin(View v) {
		getDict();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh drops every filter and the screen data, resets the screen view with the
		// emptied maps, then reloads page 1.
		allData.clear();
		screenValue.clear();
		screenOutSideView.onRefresh(allData, screenValue);
		isloadmore = false;
		page = 1;
		getDict();
	}

	boolean isloadmore = false;

	@Override
	public void onLoadMore() {
		// isloadmore blocks a second request while one is running, and currentPage < pageCount
		// stops paging past the last page; e.g. currentPage 3 of 3 does nothing.
		if (!isloadmore && currentPage < pageCount) {
			isloadmore = true;
			page = currentPage + 1;
			getDict();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Filter result: both maps are replaced from the extras, the screen view is refreshed with
		// them, and page 1 is reloaded.
		case 1113:
			allData = (HashMap<String, Object>) data
					.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data
					.getSerializableExtra("screenValue");
			screenOutSideView.onRefresh(allData, screenValue);
			isloadmore = false;
			page = 1;
			getDict();
			break;
		// The date picked in the started screen completes the pick saved in position and
		// checkedMap1.
		case 1038: {
			checkClient(position, checkedMap1,
					data.getStringExtra("dateValue"));
			break;
		}
		// These two request codes only reload from page 1 with the current filters.
		case 110:
		case 111:
			isloadmore = false;
			page = 1;
			getDict();
			break;
		}
	}

}
