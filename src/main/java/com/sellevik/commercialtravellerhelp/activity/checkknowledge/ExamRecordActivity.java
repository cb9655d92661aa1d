/*
 * Shows a list of exam cycles for one year and month, fetched from the EXAM_TIME endpoint, and
 * opens a detail screen for the row the user taps. getNetWork builds the request from the year,
 * month and role_id fields plus any filter values in screenValue. Its callback passes the returned
 * examCycleList to initData, which rebinds the list and its click listener. The filter button goes
 * through onScreenInside to a filter screen. onActivityResult or onScreenSelected store what comes
 * back and call getNetWork again, so these fields hold the query state shared between calls.
 */
package com.sellevik.commercialtravellerhelp.activity.checkknowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ExamRecordAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExamRecordActivity extends BaseActivity implements View.OnClickListener, ScreenOutSideView.ScreenSelected {
	private ListView xlvTotal;

	/**
	 * Holds the last examCycleList from the server; data is the list actually bound to the
	 * adapter, and initData refills it.
	 */
	private List<HashMap<String, Object>> list;
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	private HashMap<String, HashMap<String, Object>> dataListMap = new HashMap<String, HashMap<String, Object>>();

	private HashMap<String, Boolean> needScreenMap = new HashMap<String, Boolean>();
	private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();
	private HashMap<String, String> searchdata = new HashMap<String, String>();

	/**
	 * Starts as the signed-in user's role and is replaced by account_role_id when a non-filter
	 * result arrives; it is sent as target_role_id and handed to the detail screen.
	 */
	private String role_id;
	/**
	 * Default to the current calendar year and month; Calendar.MONTH counts from 0, so the +1
	 * turns March into "3".
	 */
	private String year = "" + Calendar.getInstance().get(Calendar.YEAR);
	private String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
	/**
	 * Picker positions from the last non-filter result; they stay -1 until one arrives.
	 */
	private int posYear = -1;
	private int posMonth = -1;

	private MarqueeText tv_des;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_exam_record);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);

		// Must be read before getNetWork below, since the request sends it as target_role_id.
		role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();

		setTitle("统计");

		setRight("筛选");

		// initView must run before the first request because the callback reaches xlvTotal through
		// initData.
		initView();

		getNetWork();

		// A retry reissues the request with whatever year, month, role and filters are current at
		// that moment.
		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View view) {
				getNetWork();
			}
		});

	}

	private ScreenOutSideView screenOutSideView;
	private View screenView;

	/**
	 * 初始化筛选数据
	 */
	public void initScreenData() {
		// Clearing keeps the same map object, so allData sees the new contents; screenList keeps
		// any other entries it already held.
		functionMap.clear();
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		screenList.put("isAll", true);
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	/** 筛选回调 */

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		// Replaces the whole filter state before refetching, so getNetWork sends the new values.
		this.allData = allData;
		this.screenValue = screenValue;
		getNetWork();
	}

	/** 筛选弹出框 */

	@Override
	public void onScreenInside() {
		// Earlier flags are cleared so that only the time and role options are requested; TimeList
		// asks for a choice by month.
		functionMap.clear();
		functionMap.put("isNeedTime", true);
		functionMap.put("isNeedRole", true);
		RoleList.put("class", "");
		TimeList.put("isMonth", true);
		allData.put("TimeList", TimeList);
		allData.put("RoleList", RoleList);
		allData.put("functionMap", functionMap);

		// These are the same allData and screenValue maps that onActivityResult or
		// onScreenSelected later replace.
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}
	private LinearLayout ll_screen_view;
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	/** 其它查询项目数据 */
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	/** 角色查询数据 */
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	/** 时间查询数据 */
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	/** 筛选 */
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	private void initView() {
		xlvTotal = (ListView) findViewById(R.id.xlv_know_total);

		tv_des = (MarqueeText) findViewById(R.id.ac_terminalmonthdetail2_desc);

		// The first label shows the default year and month; onActivityResult replaces it with the
		// filter's showDetail text when that is present.
		tv_des.setText(year + 	"年" + month + "月/全部");
	}

	private void getNetWork() {
		// The callback always closes the dialog: NetErrorEndDialog on a transport failure,
		// endDialog otherwise.
		showDialog(true, "");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("year", year);
		param.put("month", month);
		param.put("target_role_id", role_id);
		// putAll runs last, so a filter value under year, month or target_role_id overrides the
		// defaults; screenValue {year=2016} sends 2016 whatever the year field holds.
		if (screenValue != null && screenValue.keySet().size() != 0) {
			param.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.EXAM_TIME, param, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				// A non-zero entity status is a transport failure; a refusal by the server shows
				// up instead as a status other than "0" inside the JSON.
				if (entity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					endDialog(true);
					loaddone();
					HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(entity.getContentAsString(),
							mActivity);
					if ("0".equals(parseJsonFinal.get("status") + "")) {

						HashMap<String, Object> dataMap = (HashMap<String, Object>) parseJsonFinal.get("data");
						// An empty data map skips initData, so the previous rows stay on screen.
						if (dataMap.size() > 0) {
							initData(dataMap);
						}
						no_data.setVisibility(View.GONE);
					} else {
						ToastHelper.show(ExamRecordActivity.this, parseJsonFinal.get("msg") + "");
						no_data.setVisibility(View.VISIBLE);
						// Passing null clears the rows and binds an empty adapter.
						initData(null);
					}
				}
			}

			@Override
			public boolean stop(int t) {
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK with code 1113 carries the filter maps; any other RESULT_OK carries year and
		// month positions plus a role; RESULT_CANCELED only refetches; other codes return without
		// a request.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1113) {
				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
				// showDetail is optional; without it the label keeps its earlier text.
				if (screenValue != null && screenValue.containsKey("showDetail")) {
					tv_des.setText(screenValue.get("showDetail") + "");
				}
				getNetWork();
				return;
			}
			searchdata = (HashMap<String, String>) data.getSerializableExtra("screen_value");
			// The new role applies to the next request and to rows opened later.
			role_id = searchdata.get("account_role_id");

			HashMap<String, Object> serializableExtra = (HashMap<String, Object>) data
					.getSerializableExtra("positionMap");
			posYear = (Integer) serializableExtra.get("postionYear");
			posMonth = (Integer) serializableExtra.get("postionMonth");

			// posYear is shifted by one so positions 0 to 11 map to 2014 to 2025; posYear 2 gives
			// case 3 and Tools.getValue1("2016"). Any other position keeps the previous year.
			switch (posYear + 1) {
			case 1:
				year = Tools.getValue1("2014");
				break;
			case 2:
				year = Tools.getValue1("2015");
				break;
			case 3:
				year = Tools.getValue1("2016");
				break;
			case 4:
				year = Tools.getValue1("2017");
				break;
			case 5:
				year = Tools.getValue1("2018");
				break;
			case 6:
				year = Tools.getValue1("2019");
				break;
			case 7:
				year = Tools.getValue1("2020");
				break;
			case 8:
				year = Tools.getValue1("2021");
				break;
			case 9:
				year = Tools.getValue1("2022");
				break;
			case 10:
				year = Tools.getValue1("2023");
				break;
			case 11:
				year = Tools.getValue1("2024");
				break;
			case 12:
				year = Tools.getValue1("2025");
				break;

			default:
				break;
			}
			// posMonth also counts from 0: position 4 becomes "5".
			month = Tools.getValue1("" + (posMonth + 1));
			getNetWork();

		} else if (resultCode != RESULT_CANCELED) {
			return;
		}
		// Reached on RESULT_CANCELED and after the position branch; the 1113 branch and other
		// result codes return before this point.
		getNetWork();

	}

	private void initData(HashMap<String, Object> parseJsonFinal) {
		// Cleared in place because the old adapter holds this same list object until it is
		// replaced below.
		data.clear();
		if (parseJsonFinal != null) {
			// Rows are copied one by one into data, so list and data share the row maps but are
			// separate lists.
			list = (List<HashMap<String, Object>>) parseJsonFinal.get("examCycleList");
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> hashMap = list.get(i);
				data.add(hashMap);
			}
		}

		dataListMap = new HashMap<String, HashMap<String, Object>>();
		// A new adapter is bound on every load, and the listener is attached again with it.
		xlvTotal.setAdapter(new ExamRecordAdapter(data, mActivity));
		xlvTotal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Row fields are cast to String. role_id is read when the row is tapped, so a
				// later role change also applies to rows already on screen.
				HashMap<String, Object> object = (HashMap<String, Object>) parent.getItemAtPosition(position);
				String exam_cycle_id = (String) object.get("exam_cycle_id");
				String title = (String) object.get("title");
				String type = (String) object.get("type");
				String joinCount = (String) object.get("joinCount");
				String state = (String) object.get("state");
				Intent intent = new Intent(ExamRecordActivity.this, ExamRecordInforActivity.class);
				intent.putExtra("exam_cycle_id", exam_cycle_id);
				intent.putExtra("title", title);
				intent.putExtra("type", type);
				intent.putExtra("joinCount", joinCount);
				intent.putExtra("state", state);
				intent.putExtra("role_id", role_id);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes the screen with a slide-out animation instead of the default
		// transition.
		case R.id.button1:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		// The right-hand button opens the filter screen.
		case R.id.btn_ok:
			onScreenInside();
			break;
		default:
			break;
		}
	}

	public void loaddone() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
	}

}
