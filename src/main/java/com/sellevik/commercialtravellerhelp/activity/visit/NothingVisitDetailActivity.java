/*
 * Shows a paged, pull-to-refresh list of clients from a statistics endpoint: visited or unvisited
 * clients of one class, or dormant terminals when isWarn is set. onCreate reads the class, display
 * and control codes and the saved filter maps from the intent, starts the first request, then
 * builds the views and an adapter over dataAll. getStatTaskClientPage merges the filter fields,
 * searchdata custom fields and screenValue into request parameters. Its callback clears or appends
 * dataAll depending on isloadmore, then advances page. Refresh, load-more and activity results
 * reset or reuse these fields before calling it again.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.NothingVisitDateilListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 未拜访详情
 */
public class NothingVisitDetailActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private TextView tvShowTitleNumber;
	private XListView lvNothingVisitDateil;
	/**
	 * Next page to request. It starts at 1, is set back to 1 by refresh and by filter results, and
	 * is advanced only by a server-success response.
	 */
	private int page = 1;
	private NothingVisitDateilListAdapter adapter;
	private String display = "1";
	private String cls = "1";
	private String contron = "1";
	
	
	private String genre = "";
	private String level = "";
	private String is_healthcare = "";
	private String province_id = "";
	private String city_id = "";
	private String area_id = "";
	private String target_role_id = "";
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";
	/**
	 * Calendar.MONTH is zero-based, so January (0) becomes "1". With year, this defaults to the
	 * current month and is sent as year and dot|month.
	 */
	private String month = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";
	private String dataCount;
	private String pageCount;
	private String currentPage;
	private String custom_tield_1 = "";
	private String custom_tield_2 = "";
	private String custom_tield_3 = "";
	private String custom_tield_4 = "";
	private String custom_tield_5 = "";
	private String custom_tield_6 = "";
	private MarqueeText tvShowTitle;

	/**
	 * 客户的搜索map
	 */
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	private HashMap<String, String> goodsmap = new HashMap<String, String>();
	/**
	 * Configuration handed to the filter activity together with screenValue; a 1113 result
	 * replaces it with the returned map.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Filter values copied wholesale into the request parameters after the fields, so its keys
	 * override same-named fields. onRefresh and the 1113 result replace this map rather than
	 * clearing it.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	/**
	 * 时间段
	 */
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();

	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private List<HashMap<String, Object>> dataAll = new ArrayList<HashMap<String, Object>>();
	private int requestCode;
	/**
	 * Summary text built from searchdata in onActivityResult and shown in the title line.
	 */
	private String shaixuan = "";
	/**
	 * Control code sent with requests and passed to the adapter and detail screen; it is read from
	 * the intent extra "contorl".
	 */
	private String control = "1";
	private boolean isFirst = true;
	/**
	 * 是否显示休眠终端详情
	 */
	private boolean isWarn;
	private String client_name;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_no_thing_visit_detail);
		// The intent extras replace the "1" defaults. Intent.getStringExtra returns null for a
		// missing key, so callers must supply class, display and contorl.
		cls = getIntent().getStringExtra("class");
		display = getIntent().getStringExtra("display");
		control = getIntent().getStringExtra("contorl");
		isWarn = getIntent().getBooleanExtra("isWarn", false);
		HashMap<String, Object> allDatas = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("allData");
		HashMap<String, String> screenValues = (HashMap<String, String>) getIntent()
				.getSerializableExtra("screenValue");
		// Copying into the existing maps keeps them non-null when the extras are absent.
		if (screenValues != null && screenValues.size() != 0) {
			screenValue.putAll(screenValues);
		}
		if (allDatas != null && allDatas.size() != 0) {
			allData.putAll(allDatas);
		}
		if (!Tools.isNull(getIntent().getStringExtra("target_role_id"))) {
			target_role_id = getIntent().getStringExtra("target_role_id");
		}
		// The request starts before initView and initData, yet its callback writes to
		// tvShowTitleNumber, the list view and the adapter. Those must be assigned by the time the
		// response is handled.
		showDialog(true, "");
		getStatTaskClientPage();
		// display "2" selects the unvisited titles. For class "1" the wording depends on
		// ScreenUtils.isOpen("38").
		if ("2".equals(display)) {
			if ("1".equals(cls)) {
				if (ScreenUtils.isOpen("38")) {
					setTitle("未拜访终端");
				} else {
					setTitle("未拜访药店");
				}
			} else if ("2".equals(cls)) {
				setTitle("未拜访医院");
			} else if ("3".equals(cls)) {
				setTitle("未拜访商户");
			} else {
				setTitle("未拜访个人");
			}

		} else {
			if ("1".equals(cls)) {
				setTitle("拜访药店");
			} else if ("2".equals(cls)) {
				setTitle("拜访医院");
			} else if ("3".equals(cls)) {
				setTitle("拜访商户");
			}
		}
		// The dormant-terminal title overrides whichever title was chosen above.
		if (isWarn) {
			setTitle("休眠终端");
		}
		setRight("筛选");
		initView();
		initData();
	}

	private void initView() {
		/**
		 * 文字显示总条数
		 */
		tvShowTitleNumber = (TextView) findViewById(R.id.tv_show_title_number);
		tvShowTitle = (MarqueeText) findViewById(R.id.tv_show_title);
		lvNothingVisitDateil = (XListView) findViewById(R.id.lv_nothing_visit_detail);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		lvNothingVisitDateil.setPullLoadEnable(true);
		lvNothingVisitDateil.setPullRefreshEnable(true);
		lvNothingVisitDateil.setXListViewListener(this);
		lvNothingVisitDateil.setOnItemClickListener(this);
		// screenValue is always non-null here because the field is initialized and only filled by
		// putAll. Without a showTimeDetail entry, the default text uses the year and month fields.
		if (screenValue != null) {
			if (screenValue.containsKey("showTimeDetail")) {
				tvShowTitle.setText(screenValue.get("showTimeDetail") + "");
			} else {
				tvShowTitle
						.setText("默认条件" + year + "年" + month + "月");
			}
		} else {
			tvShowTitle.setText("默认条件" + year + "年" + month + "月");
		}
	}

	private void initData() {
		// The adapter shares dataAll, so the callback changes that list in place and calls
		// notifyDataSetChanged instead of creating a new adapter.
		adapter = new NothingVisitDateilListAdapter(mContext, dataAll,
				cls, control);
		lvNothingVisitDateil.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:// 右按钮
			// These flags and lists travel inside allData, together with screenValue, to the
			// filter activity.
			functionMap.put("isNeedRole", true);
			functionMap.put("isNeedOther", true);
			functionMap.put("isNeedTime", true);
			functionMap.put("isNeedArea", true);
			functionMap.put("isClientGenre", true);
			functionMap.put("isLevel", true);
			functionMap.put("client_custom_field", true);

			RoleList.put("class", cls);
			RoleList.put("contorl", control);
			RoleList.put("display", display);
			// OtherList always sends "1" for contorl and display, whatever this screen's own
			// values are.
			OtherList.put("class", cls);
			OtherList.put("contorl", "1");
			OtherList.put("display", "1");
			GoodsList.put("isNeedGoodsSigle", true);
			GoodsList.put("class", "" + cls);
			// The dormant view limits the time choice to a month; other views allow all time.
			if (isWarn) {
				TimeList.put("isMonth", true);
			} else {
				TimeList.put("isAll", true);
			}
			allData.put("TimeList", TimeList);
			allData.put("OtherList", OtherList);
			allData.put("GoodsList", GoodsList);
			allData.put("functionMap", functionMap);
			StartActivityManager.startFilterActivity(mActivity, allData,
					screenValue);
			break;

		}

	}

	/**
	 *
	 * 得到客户分页列表数据
	 */
	public void getStatTaskClientPage() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("display", display);
		params.put("class", cls);
		params.put("control", control);
		params.put("genre", genre);
		params.put("level", level);
		params.put("is_healthcare", is_healthcare);
		params.put("province_id", province_id);
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		params.put("target_role_id", target_role_id);
		params.put("year", year);
		// The month is sent under the literal key "dot|month".
		params.put("dot|month", month);
		// Each custom field is added only when Tools.isNull rejects the text. The "" + prefix
		// turns a missing entry into a string before the check.
		if (!Tools.isNull("" + searchdata.get("custom_field_1"))) {
			params.put("custom_field_1", "" + searchdata.get("custom_field_1"));
		}
		if (!Tools.isNull("" + searchdata.get("custom_field_2"))) {
			params.put("custom_field_2", "" + searchdata.get("custom_field_2"));
		}
		if (!Tools.isNull("" + searchdata.get("custom_field_3"))) {
			params.put("custom_field_3", "" + searchdata.get("custom_field_3"));
		}
		if (!Tools.isNull("" + searchdata.get("custom_field_4"))) {
			params.put("custom_field_4", "" + searchdata.get("custom_field_4"));
		}
		if (!Tools.isNull("" + searchdata.get("custom_field_5"))) {
			params.put("custom_field_5", "" + searchdata.get("custom_field_5"));
		}
		if (!Tools.isNull("" + searchdata.get("custom_field_6"))) {
			params.put("custom_field_6", "" + searchdata.get("custom_field_6"));
		}
		params.put("page", page + "");
		String url = null;
		// Dormant mode adds the intent's "scene" extra and switches to the dormancy endpoint.
		if(isWarn){
			params.put("scene", getIntent().getStringExtra("scene"));
			url = P2PSURL.STAT_TASK_DORMACNCY_PAGE;
		}else {
			url = P2PSURL.STAT_TASK_CLIENT_PAGE;
		}

		// screenValue is merged last, so its entries win. If it names the current user's own role
		// as target_role_id, the field value is put back. For example, with a user role "5" and
		// screenValue target_role_id "5", the request sends this screen's target_role_id instead
		// of "5".
		if (screenValue != null && screenValue.keySet().size() != 0) {
			params.putAll(screenValue);
			//如果自己就是目标角色的话
			if (CtHelpApplication
					.getInstance()
					.getUserInfo()
					.getRole_id()
					.equals(screenValue.get("target_role_id"))) {
				params.put("target_role_id", target_role_id);
			}
		}

		FastHttp.ajax(url, params, new AjaxCallBack() {

			@Override
			public boolean stop(int errorNo) {
				// Errors are forwarded to baseHandler as message codes; the method returns false.
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// Both dialog variants are closed before the response is examined.
				endDialog(false);
				endDialog(true);
				// getStatus 0 means the transport succeeded. The JSON "status" of "0" then means
				// the server accepted the query.
				if (r.getStatus() == 0) {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals("" + data.get("status"))) {
						HashMap<String, Object> map = (HashMap<String, Object>) data
								.get("data");
						dataCount = map.get("dataCount") + "";
						pageCount = map.get("pageCount") + "";
						currentPage = map.get("currentPage") + "";
						// The header shows the total dataCount, not the number of rows loaded so
						// far.
						tvShowTitleNumber.setText("共" + dataCount + "家");

						// Page numbers start at 1, and page is only advanced after a successful
						// response. A request for a page past pageCount adds no rows and turns
						// off pull-to-load; a fresh query also drops the old rows. For example,
						// with pageCount 3, the requests for pages 1 to 3 append rows, and page 3
						// also disables loading more.
						if (page <= Integer.parseInt(pageCount)) {
							if (!isloadmore) {
								dataAll.clear();
							}

							list = (ArrayList<HashMap<String, Object>>) map
									.get("clientPage");

							dataAll.addAll(list);
							lvNothingVisitDateil.setPullLoadEnable(true);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (page == Integer.parseInt(pageCount)) {
								lvNothingVisitDateil.setPullLoadEnable(false);
							}
						} else {
							if (!isloadmore) {
								dataAll.clear();
								adapter.notifyDataSetChanged();
							}
							lvNothingVisitDateil.setPullLoadEnable(false);
						}
						// page advances on every server-success response, including a request past
						// the last page.
						page++;
					} else {
						// On a server-side failure the list is emptied, the count shows 0,
						// load-more is disabled and the server's msg is toasted.
						dataAll.clear();
						tvShowTitleNumber.setText("共" + "0" + "家");
						adapter.notifyDataSetChanged();
						lvNothingVisitDateil.setPullLoadEnable(false);
						ToastHelper.show(mContext, data.get("msg") + "");
					}
					// Refresh and load-more indicators are stopped here only on transport success;
					// the network-error branch leaves that to NetErrorEndDialog.
					loadDone(lvNothingVisitDateil);
				} else {
					// 网络异常进入
					NetErrorEndDialog(true);

				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Refresh drops every filter, and year and month become empty strings. The refresh request
		// therefore sends empty year and dot|month, while the title shows the current year and
		// month as the default.
		page = 1;
		genre = "";
		is_healthcare = "";
		// Replacing screenValue with an empty map makes the merge step in getStatTaskClientPage
		// skip it.
		screenValue = new HashMap<String, String>();
		level = "";
		province_id = "";
		city_id = "";
		area_id = "";
		target_role_id = "";
		year = "";
		month = "";
		custom_tield_1 = "";
		custom_tield_2 = "";
		custom_tield_3 = "";
		custom_tield_4 = "";
		custom_tield_5 = "";
		custom_tield_6 = "";
		shaixuan = "";
		tvShowTitle.setText("");
		searchdata.clear();
		// With isloadmore false, the callback clears the old rows before adding page 1.
		isloadmore = false;
		getStatTaskClientPage();
		tvShowTitle.setText("默认条件:" + Calendar.getInstance().get(Calendar.YEAR)
				+ "年"
				+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps all filters and reuses page, which already points past the last loaded
		// page.
		isloadmore = true;

		getStatTaskClientPage();
	}

	@SuppressLint("SimpleDateFormat")
	public void loadDone(XListView lv) {
		// The refresh time label uses a full date-time stamp taken when loading finishes.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(format.format(date));
	}

	/**
	 * Passes the tapped row's client_id, with cls and control, to the client detail activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表头部占一个位置
		StartActivityManager.startClientDetailActivity(mActivity, cls, ""
				+ dataAll.get(position - 1).get("client_id"), control);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on; cancelled screens leave the list as it is.
		if (resultCode == RESULT_OK) {
			// The filter activity's result replaces allData and screenValue entirely, then reloads
			// from page 1.
			if (requestCode == 1113) {// 筛选
				allData = (HashMap<String, Object>) data
						.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data
						.getSerializableExtra("screenValue");
				// The title changes only when showDetail is returned; otherwise the previous text
				// stays.
				if (screenValue != null
						&& screenValue.containsKey("showDetail")) {
					tvShowTitle.setText(screenValue.get("showDetail") + "");
				}
				page = 1;
				isloadmore = false;
				getStatTaskClientPage();
			} else if (requestCode == 12) {
				// putAll merges, so keys from earlier results persist unless overwritten;
				// onRefresh is the only place searchdata is cleared.
				searchdata.putAll((HashMap<String, String>) data
						.getSerializableExtra("map"));
				shaixuan = "";

				// Year and month change only when a non-empty year is returned; otherwise the
				// previous values are kept.
				if (searchdata.get("year") != null && !"".equals(searchdata.get("year"))) {
					year = searchdata.get("year");
					month = searchdata.get("month");
				}
				if (!Tools.isNull(searchdata.get("year"))) {
					shaixuan += "时间:" + year + "-" + month;
				}
				String user_name = searchdata.get("user_name");
				target_role_id = searchdata.get("user_id");// 表示目标角色id
				if (user_name != null && !"".equals(user_name)) {
					// Plain assignment here discards any time text already added to the summary.
					shaixuan = "区域/代表:" + user_name;

				}

				// Without a chosen user, the target role falls back to the current user's role id.
				if (Tools.isNull(target_role_id)) {
					target_role_id = CtHelpApplication.getInstance()
							.getUserInfo().getRole_id();
				}
				String address = searchdata.get("address");
				if (!Tools.isNull(address)) {
					shaixuan += "  地区/代表:" + address;
				}


				// The presence of desc decides whether the region ids are taken from searchdata
				// through Tools.getValue1 or cleared.
				String addressname = searchdata.get("desc");
				if (Tools.isNull(addressname)) {
					province_id =  "";
					city_id =  "";
					area_id =  "";
				} else {
					shaixuan += "地区:" + addressname;
					city_id = Tools.getValue1(searchdata.get("city_id"));
					province_id = Tools.getValue1(searchdata.get("province_id"));
					area_id = Tools.getValue1(searchdata.get("area_id"));
				}
				is_healthcare = searchdata.get("is_healthcare");
				// Healthcare wording is added only for class "1". Other values add no label,
				// although is_healthcare is still sent.
				if ("1".equals(cls)) {
					if ("".equals(is_healthcare)) {
						shaixuan += "  是否医保: 全部";
					} else if ("1".equals(is_healthcare)) {
						shaixuan += "  是否医保: 是";
					} else if ("0".equals(is_healthcare)) {
						shaixuan += "  是否医保: 否";
					}
				}
				level = searchdata.get("level");
				if (Tools.isNull(level)) {
					level = "";
				} else {
					shaixuan += "  等级:" + level;

					// The last two characters are cut for the request while the summary keeps the
					// full text. For example, "甲类商户" becomes "甲类".
					if (level.contains("商户")) {
						level = level.substring(0, level.length() - 2);
					}
				}
				// Status text maps 全部 to "", 正式 to "1" and 潜在 to "2". Any other text leaves genre
				// unchanged but is still shown.
				String genres = "" + searchdata.get("client_status");
				if (!Tools.isNull(genres)) {
					if ("全部".equals(genres)) {
						genre = "";
					} else if ("正式".equals(genres)) {
						genre = "1";
					} else if ("潜在".equals(genres)) {
						genre = "2";
					}

					shaixuan += "  终端形态:" + genres;
				}

				// Labels for custom fields 1 to 5 come from Tools keyed by Integer.valueOf(cls),
				// so cls must be numeric here.
				if (!Tools.isNull("" + searchdata.get("custom_field_1"))) {
					shaixuan += "  "
							+ Tools.getMyStyleDescription(Integer.valueOf(cls),
							"custom_field_1", "1")
							+ ":"
							+ Tools.getMyStyleOptionListValue(
							Integer.valueOf(cls), "custom_field_1",
							""
									+ searchdata.get("custom_field_1"),
							"1");
				}
				if (!Tools.isNull("" + searchdata.get("custom_field_2"))) {
					shaixuan += "  "
							+ Tools.getMyStyleDescription(Integer.valueOf(cls),
							"custom_field_2", "1")
							+ ":"
							+ Tools.getMyStyleOptionListValue(
							Integer.valueOf(cls), "custom_field_2",
							""
									+ searchdata.get("custom_field_2"),
							"1");
				}
				if (!Tools.isNull("" + searchdata.get("custom_field_3"))) {
					shaixuan += "  "
							+ Tools.getMyStyleDescription(Integer.valueOf(cls),
							"custom_field_3", "1")
							+ ":"
							+ Tools.getMyStyleOptionListValue(
							Integer.valueOf(cls), "custom_field_3",
							""
									+ searchdata.get("custom_field_3"),
							"1");
				}
				if (!Tools.isNull("" + searchdata.get("custom_field_4"))) {
					shaixuan += "  "
							+ Tools.getMyStyleDescription(Integer.valueOf(cls),
							"custom_field_4", "1")
							+ ":"
							+ Tools.getMyStyleOptionListValue(
							Integer.valueOf(cls), "custom_field_4",
							""
									+ searchdata.get("custom_field_4"),
							"1");
				}
				if (!Tools.isNull("" + searchdata.get("custom_field_5"))) {
					shaixuan += "  "
							+ Tools.getMyStyleDescription(Integer.valueOf(cls),
							"custom_field_5", "1")
							+ ":"
							+ Tools.getMyStyleOptionListValue(
							Integer.valueOf(cls), "custom_field_5",
							""
									+ searchdata.get("custom_field_5"),
							"1");
				}
				// The new summary is shown, then the list reloads from page 1 with rows cleared.
				tvShowTitle.setText(shaixuan.trim() + "");
				showDialog(true, "");
				page = 1;
				isloadmore = false;
				getStatTaskClientPage();
			} else {
				// Any other successful result triggers a full refresh, which drops all filters.
				showDialog(true, "");
				onRefresh();
			}
		}

	}
}
