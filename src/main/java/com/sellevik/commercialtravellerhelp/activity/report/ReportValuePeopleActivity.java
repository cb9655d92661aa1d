/*
 * Shows a paged doctor list with per-doctor estimates for one product, along with the product
 * name, its spec and unit, and the person the report belongs to. initView reads the intent extras,
 * wires the list and the adapter, and must run before initData, which reads those fields. initData
 * builds the request map from the fields and from screenValue, posts it, and appends or replaces
 * rows in goodsPages. Refresh, load-more, search and both filter results adjust page, isloadmore
 * and the filter fields, then call initData again.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.CLientAndDoctorAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ReportValuePeopleActivity extends BaseActivity implements XListView.IXListViewListener, ScreenOutSideView.ScreenSelected {
	private PopupWindow popWindow;
	private View popview;
	private TextView tv1, tv11, tv2, tv3, tv4, tv5, tv6, tv7, tv_click_open;
	private XListView xlv;
	/**
	 * One-based number of the next page to request. It is incremented only after a successful
	 * response and reset to 1 whenever the list is rebuilt.
	 */
	private int page = 1;
	private CLientAndDoctorAdapter adapter;// 医生适配器
	/**
	 * The adapter's backing list. It is only cleared and refilled in place, never reassigned, so
	 * adapter.notifyDataSetChanged sees every change.
	 */
	private ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();// 列表集合
	/**
	 * Holds only the rows of the most recent response; its contents are appended to goodsPages.
	 */
	private ArrayList<HashMap<String, Object>> doctorPage = new ArrayList<HashMap<String, Object>>();// 列表中的数据集合
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Filter values from the filter screen plus the typed search text. initData merges them into
	 * the request last, so they override same-named keys built from the fields.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	private HashMap<String, String> selectList = new HashMap<String, String>();
	String levelCondition = "";// 级别
	String departmentId = "";// 科室
	private String ks = "";
	private String le = "";
	private String doctor_level = "";// 医生级别
	private String goods_name = "";// 产品名称
	private String doctor_T = "";// 医生有效性
	private String goods_id, yearm = "";
	/**
	 * The fields ending in 1 are header label fragments built in onActivityResult. They are never
	 * reset, so a label from an earlier filter result stays in the header until it is overwritten.
	 */
	private String ks1 = "";// 科室
	private String le1 = "";// 等级
	private String doc_name = "";// 医生名称
	private String doctor_level1 = "";// 医生级别
	private String goods_name1 = "";// 产品名称
	private String doctor_T1 = "";// 医生有效性
	private String yearm1 = "";
	private TextView tv_timename;// 时间筛选
	private String month;
	private String client_id = "";
	private TextView tv_sx;
	private String year;
	private ImageView img;
	private ScreenOutSideView screenOutSideView;
	private LinearLayout ll_screen_view;
	private View screenView;
	private String targetRoleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes tv_timename and
		// adapter.isShow, which initView sets up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sales_indexvalue11);
		initView();
		showDialog(true, "");
		initData();
	}

	/**
	 * Sends one page request using the current field values. The callback decides whether to
	 * replace or append rows from isloadmore and page.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("target_role_id", targetRoleId);
		map.put("goods_id", goods_id);
		map.put("doctor_level", doctor_level);
		map.put("department_id", departmentId);
		map.put("search_text", doc_name);
		map.put("page", page + "");
		map.put("is_fill", doctor_T);
		map.put("year", year);
		map.put("dot|month", month);
		map.put("client_id", client_id);
		map.put("level", "");
		map.put("doctor_custom_field_1", "" + searchdata.get("custom_field_1"));
		map.put("doctor_custom_field_2", "" + searchdata.get("custom_field_2"));
		map.put("doctor_custom_field_3", "" + searchdata.get("custom_field_3"));
		map.put("doctor_custom_field_4", "" + searchdata.get("custom_field_4"));
		map.put("doctor_custom_field_5", "" + searchdata.get("custom_field_5"));
		map.put("doctor_custom_field_6", "" + searchdata.get("custom_field_6"));
		// putAll runs after the fixed keys, so a screenValue "year" or "search_text" replaces the
		// intent year or doc_name. The header year, however, is only updated when a non-empty
		// timeName came back with it.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			// 更新列表时间
			map.putAll(screenValue);
			if (screenValue.containsKey("timeName") && !Tools.isNull(screenValue.get("timeName"))) {
				year = screenValue.get("year");
				tv_timename.setText("筛选 : " + screenValue.get("timeName"));
			} else {
				tv_timename.setText("默认筛选 : " + Calendar.getInstance().get(Calendar.YEAR) + "全年");
			}
		} else {
			tv_timename.setText("默认筛选 : " + Calendar.getInstance().get(Calendar.YEAR) + "全年");
		}
		// A non-empty search expands every row and sets the toggle label to its collapse text, so
		// the result of a search is shown opened.
		if (screenValue != null && !Tools.isNull(screenValue.get("search_text"))) {
			adapter.isShow = true;
			tv_click_open.setText("一键收起");
		}

		FastHttp.ajax(P2PSURL.DOCTOR_PAGE_CLIENT, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity ye) {
				// Both dialog variants are ended because requests are started after
				// showDialog(true, ...) from onCreate and the level filter, and after
				// showDialog(false, ...) from search.
				endDialog(true);
				endDialog(false);
				// getStatus 0 means the transport succeeded; the JSON "status" of "0" then means
				// the server returned data.
				if (ye.getStatus() == 0) {
					HashMap<String, Object> json = JsonUtil.parseJsonFinal(ye.getContentAsString(), mContext);
					if ("0".equals(json.get("status") + "")) {
						showHaveData();
						HashMap<String, Object> map2 = (HashMap<String, Object>) json.get("data");
						doctorPage = (ArrayList<HashMap<String, Object>>) map2.get("clientPage");
						HashMap<String, Object> goodsRow = (HashMap<String, Object>) map2.get("goodsRow");
						tv1.setText(goodsRow.get("name") + "");

						tv2.setText(goodsRow.get("spec") + "/" + goodsRow.get("min_unit"));
						adapter.setUnit(goodsRow.get("min_unit") + "", year, targetRoleId, goodsRow.get("goods_id") + "");
						// Example with pageCount 3: pages 1 and 2 append and keep pull-to-load on.
						// Page 3 appends and then turns it off. A page of 4 appends nothing. On a
						// fresh load (isloadmore false) the old rows are cleared first.
						if (page <= Integer.parseInt(map2.get("pageCount") + "")) {
							if (!isloadmore) {
								goodsPages.clear();
							}
							goodsPages.addAll(doctorPage);
							xlv.setPullLoadEnable(true);
							if (page == Integer.parseInt(map2.get("pageCount") + "")) {
								xlv.setPullLoadEnable(false);
							}
						} else {
							xlv.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						loadDone();
						// page only advances on success, so a failed load-more retries the same
						// page.
						page++;
					} else {
						// The failure branch still casts data.goodsRow to fill the product header,
						// so the response is expected to carry that object even when it has no
						// rows.
						showNodata();
						ToastHelper.show(mContext, json.get("msg") + "");
						goodsPages.clear();
						HashMap<String, Object> map3 = (HashMap<String, Object>) ((HashMap<String, Object>) json.get("data")).get("goodsRow");
						tv1.setText(map3.get("name") + "");
						tv2.setText(map3.get("spec") + "/" + map3.get("min_unit"));
						adapter.notifyDataSetChanged();
						xlv.setPullLoadEnable(false);
						loadDone();
					}

				} else {
					NetErrorEndDialog(true);
					loadDone();
				}
			}
		});

	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one started the request, and
	 * stamps the current time as the last refresh.
	 */
	public void loadDone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(format.format(date));
	}

	private void initView() {
		setTitle("医生估量");
		setRight("筛选");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		xlv = (XListView) findViewById(R.id.listview_index);
		xlv.setXListViewListener(this);
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		tv_sx = (TextView) findViewById(R.id.search_content_index);

		adapter = new CLientAndDoctorAdapter(mContext, goodsPages);
		// Filter values passed in by the caller preload screenValue, so the first request already
		// uses them.
		HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (map != null && map.size() != 0) {
			screenValue.putAll(map);
		}
		xlv.setAdapter(adapter);
		adapter.setClick(new CLientAndDoctorAdapter.onClickLister() {
			@Override
			public void onClick(final ImageView view, String str) {
				show_pop(view, str);
			}
		});
		findViewById(R.id.rl_click).setOnClickListener(this);
		findViewById(R.id.search_btn_client).setOnClickListener(this);
		goods_id = getIntent().getStringExtra("goods_id");
		targetRoleId = getIntent().getStringExtra("targetRoleId");
		month = getIntent().getStringExtra("month");
		year = getIntent().getStringExtra("year");
		client_id = getIntent().getStringExtra("client_id");
		String str = getIntent().getStringExtra("add");
		String strwiew = getIntent().getStringExtra("wori");
		tv_timename = (TextView) findViewById(R.id.tv_timename);
		if (Tools.isNull(year)) {
			tv_timename.setText("默认筛选 : " + Calendar.getInstance().get(Calendar.YEAR) + "全年");
		} else {
			tv_timename.setText("默认筛选 : " + year + "全年");
		}
		tv_click_open = (TextView) findViewById(R.id.tv_click_open);
		tv1 = (TextView) findViewById(R.id.tv_yaoname);// 产品名称
		tv2 = (TextView) findViewById(R.id.tv2);// 规格
		tv3 = (TextView) findViewById(R.id.tv_nname);// 人名
		tv4 = (TextView) findViewById(R.id.daibiao);// 代表
		tv5 = (TextView) findViewById(R.id.tv5);// 地址
		tv6 = (TextView) findViewById(R.id.tv_6);// 医院
		tv7 = (TextView) findViewById(R.id.tv_7);// 科室
		img = (ImageView) findViewById(R.id.img_jtvalue);
		// The "add" extra shows the person passed in the intent; otherwise the logged-in user's
		// data is shown. A non-empty "wori" extra then overrides the name and blanks role and
		// region.
		if ("add".equals(str)) {
			tv3.setText(getIntent().getStringExtra("realname"));
			tv4.setText(getIntent().getStringExtra("role_description"));
			tv5.setText(getIntent().getStringExtra("region_named"));
		} else {
			tv3.setText(CtHelpApplication.getInstance().getUserInfo().getRealname() + "");
			tv5.setText(CtHelpApplication.getInstance().getUserInfo().getLocation_pc() + "");
			tv4.setText(CtHelpApplication.getInstance().getUserInfo().getRole_description() + "");
		}
		if (!Tools.isNull(strwiew)) {
			tv3.setText(strwiew);
			tv4.setText("");
			tv5.setText("");
		}
		tv_click_open.setOnClickListener(this);
	}

	/**
	 * Opens a focusable popup holding the text of the tapped row. The background drawable,
	 * together with outside-touchable, lets a tap outside close it.
	 */
	private void show_pop(ImageView img, String tv) {
		popview = View.inflate(mActivity, R.layout.value_delete_item, null);
		// 第一个参数：View contentView, 第二个参数：int width,第三个参数：int height
		popWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		((TextView) popview.findViewById(R.id.btn_delete)).setText(tv);
		// The x offset of Utility.dp2px(mContext, 100) moves the popup left. The y offset is the
		// anchor's measured height plus 100 raw pixels, so the popup sits above the icon instead
		// of below it.
		popWindow.showAsDropDown(img, (-Utility.dp2px(mContext, 100)), (-(img.getMeasuredHeight() + 100)));
	}

	/**
	 * Clears functionMap and stores the class and control settings in screenList, then puts both
	 * maps into allData.
	 */
	public void initScreenData() {
		functionMap.clear();
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		GoodsList.put("isNeedGoodsSigle", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> valueMap) {
		this.allData = allData;
		this.screenValue = valueMap;
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		functionMap.put("isNeedDict", true);
		functionMap.put("isLevel", true);
		// When ScreenUtils.isOpen("25") holds, the filter gets the Xjpharma_field option in place
		// of the doctor level option; only one of the two flags is set.
		if (ScreenUtils.isOpen("25")) {
			functionMap.put("Xjpharma_field", true);
		} else {
			functionMap.put("isDoctorLevel", true);
		}
		functionMap.put("isFillDoctor", true);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "3");
		GoodsList.put("isNeedGoodsSigle", true);
		TimeList.put("isAll", true);
		// The current values go into TimeList so the filter screen can show the time already
		// chosen.
		if (screenValue != null && screenValue.size() != 0) {
			TimeList.put("screenValue", screenValue);
		}
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh drops every filter and the typed search, so it reloads with only the
		// intent values and the level fields.
		allData.clear();
		screenValue.clear();
		page = 1;
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// page is not reset here; it already points at the next page after the last successful
		// load.
		isloadmore = true;
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				onScreenInside();
				break;
			case R.id.rl_click:
				// Passes the current targetRoleId, goods_id, month and year, which may have been
				// changed by a filter result, on to ReportPeople1Activity.
				Intent intent = new Intent(this, ReportPeople1Activity.class);
				intent.putExtra("targetRoleId", targetRoleId);
				intent.putExtra("goods_id", goods_id);
				intent.putExtra("month", month);
				intent.putExtra("year", year);
				startActivity(intent);
				break;
			case R.id.search_btn_client:// 搜索
				showDialog(false, "");
				// The search text travels in screenValue, so it stays applied through load-more
				// and filter-free reloads until a refresh clears it.
				screenValue.put("search_text", tv_sx.getText().toString());
				isloadmore = false;
				page = 1;
				initData();
				break;
			case R.id.tv_click_open:// 一键收起
				if (adapter.isShow) {
					adapter.isShow = false;
					adapter.notifyDataSetChanged();
					tv_click_open.setText("一键展开");
				} else {
					adapter.isShow = true;
					adapter.notifyDataSetChanged();
					tv_click_open.setText("一键收起");
				}
				break;
		}
		// BaseActivity.onClick still runs after the local handling, for every view id.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request code 1113 replaces the filter state wholesale. Any other code clears the search
		// box, and only 99 then applies the level filter result.
		if (requestCode == 1113) {// 标准筛选框
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			page = 1;
			isloadmore = false;
			initData();
		} else {
			tv_sx.setText("");
			if (requestCode == 99) {
				// putAll keeps keys from earlier results, so a filter not sent this time keeps its
				// previous value.
				selectList.putAll((HashMap<String, String>) data.getSerializableExtra("level_map"));
				if (selectList.containsKey("ks")) {
					ks = selectList.get("ks");
					ks1 = "科室 : " + ks + " ";
				}
				if (selectList.containsKey("doctor_T")) {
					doctor_T = selectList.get("doctor_T");
					doctor_T1 = "医生类型 : " + doctor_T + " ";
				}
				if (selectList.containsKey("doctor_level")) {
					doctor_level = selectList.get("doctor_level");

					doctor_level1 = "医生等级 : " + doctor_level + " ";
				}
				if (selectList.containsKey("dict_section_id")) {
					departmentId = selectList.get("dict_section_id");
				}
				// 非必选项
				if (selectList.containsKey("yearm")) {
					yearm = selectList.get("yearm");
					yearm1 = "时间 : " + yearm + " ";
				}
				// An empty level becomes "全部" but leaves le1 unchanged. Standard hospital names
				// are shortened, for example "二级医院" becomes "二级". Any other text is used as given.
				if (selectList.containsKey("level")) {// 医院等级
					if ("".equals(selectList.get("level"))) {
						le = "全部";

					} else {
						if ("一级医院".equals(selectList.get("level"))) {// 标准数据
							le = "一级";
						} else if ("二级医院".equals(selectList.get("level"))) {// 标准数据
							le = "二级";
						} else if ("三级医院".equals(selectList.get("level"))) {// 标准数据
							le = "三级";
						} else {// 非标准数据
							le = selectList.get("level");
						}
						le1 = "医院等级 : " + le + " ";
					}
				}

				if (selectList.containsKey("doc_name")) {
					doc_name = selectList.get("doc_name");
				}

				if (selectList.containsKey("goods_id")) {
					goods_id = selectList.get("goods_id");
				}

				if (selectList.containsKey("goods_name")) {
					goods_name = selectList.get("goods_name");
					goods_name1 = "产品 : " + goods_name + " ";
				}
				String a;
				// Example: ks "内科" and doctor_T "有效医生" with the other labels empty give "科室 : 内科
				// 医生类型 : 有效医生 ". The header is built before doctor_T is mapped, so it shows the
				// label while the request sends the code.
				a = ks1 + le1 + goods_name1 + doctor_level1 + doctor_T1 + yearm1 + doc_name;
				if (!a.equals("")) {
					tv_timename.setText(a);
				}
				// Maps the doctor type label to the code sent as is_fill: "1" for valid, "0" for
				// invalid. Any other value is sent as given.
				if ("有效医生".equals(doctor_T)) {
					doctor_T = "1";
				} else if ("无效医生".equals(doctor_T)) {
					doctor_T = "0";
				}
				// The lv keys are read in order, so when several are present the last one wins;
				// for example, lv3 and lv7 together leave month set to the lv7 value.
				if (selectList.containsKey("lv1")) {
					year = selectList.get("lv1");
				}
				if (selectList.containsKey("lv3")) {
					month = selectList.get("lv3");
				}
				if (selectList.containsKey("lv4")) {
					month = selectList.get("lv4");
				}
				if (selectList.containsKey("lv5")) {
					month = selectList.get("lv5");
				}
				if (selectList.containsKey("lv6")) {
					month = selectList.get("lv6");
				}

				if (selectList.containsKey("lv7")) {
					month = selectList.get("lv7");
				}
				// The rows are cleared before the reload, so the list is rebuilt from page 1 in
				// every branch below.
				goodsPages.clear();
				// Each branch resets page to 1 and reloads. Only the empty-header branch also
				// clears departmentId.
				if (tv_timename.getText().toString().equals("")) {
					page = 1;
					levelCondition = "";
					departmentId = "";
					showDialog(true, "");
					initData();
				} else {
					// A header containing "全部" or "默认" clears the level in levelCondition; otherwise levelCondition takes
					// the hospital level chosen above.
					if (tv_timename.getText().toString().contains("全部") || tv_timename.getText().toString().contains("默认")) {
						page = 1;
						levelCondition = "";
						showDialog(true, "");
						initData();
					} else {
						page = 1;
						levelCondition = le;
						showDialog(true, "");
						initData();
					}
				}
			}
		}
	}

}
