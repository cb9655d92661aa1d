/*
 * Shows a ranked list of clients with their visit statistics, fetched from the server under the
 * current filter and sort order. Filter values arrive by three routes: the ScreenPopWindow popup
 * (onItemClick), the full filter activity (onActivityResult with request code 1113) and the
 * ScreenOutSideView callback (onScreenSelected). Each route stores its values in fields and then
 * calls getSalesRank. getSalesRank sends those fields plus the screenValue map, parses the JSON
 * reply on a worker thread and passes it to handler, which updates the average text and the
 * adapter's client_list. A reply with status 3 asks the user whether to switch to the history
 * endpoint or roll back to the filter snapshot taken in onScreenInside.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.adapter.TerTermpAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.MarqueeText;
import com.sellevik.commercialtravellerhelp.view.ScreenPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TerminalTempActivity extends BaseActivity implements BaseActivity.TryAgin,
		CompoundButton.OnCheckedChangeListener, ScreenPopWindow.setOnItemClick,
		ScreenOutSideView.ScreenSelected {

	/**
	 * Province code sent with every request; onCreate replaces this default with the logged-in
	 * user's province before the first request.
	 */
	private String province = "0";

	private ScreenPopWindow screeningView;
	LinearLayout ll_pop_bg;
	private View screenView;
	private LinearLayout ll_screen_view;

	private TextView tv_zd;// 终端名称
	private TextView tv_time;// 时间
	private TextView tv_address;// 地址
	private TextView tv_type;
	private TextView tvNothingVisit;// 未拜访终端

	/**
	 * Prefix and unit placed around avg_value in tv_qg after a successful load.
	 */
	String qgString = "平均受访次数：";
	String dw = "(次)";
	private String is_healthcare = "";
	private String level = "";
	private String year_ph = "";
	/**
	 * Calendar.MONTH is zero-based, so one is added: in March get returns 2 and month_ph starts as
	 * "3".
	 */
	private String month_ph = ""
			+ (Calendar.getInstance().get(Calendar.MONTH) + 1);
	/**
	 * onCreate overwrites class_type, control and title from intent extras; class_type also
	 * selects the nothing-visited label and the filter flags, and is passed to the adapter.
	 */
	private String class_type = "1";
	private String goods_id = "";
	/**
	 * Sort code sent to the server: "1" while rd_desc is checked, "2" while it is unchecked.
	 */
	private String sort = "1";
	private String city = "";
	private String control = "1";
	private String title = "";
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();

	/**
	 * allData and screenValue hold the full filter activity's state, and every entry of
	 * screenValue is merged into each request. tempAllData and tempScreenValue are shallow copies
	 * made just before that activity opens, so nested maps such as TimeList stay shared with
	 * allData.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	HashMap<String, Object> tempAllData = new HashMap<String, Object>();
	HashMap<String, String> tempScreenValue = new HashMap<String, String>();

	/**
	 * Set to true only when the user continues past a status 3 reply; nothing in this class sets
	 * it back, so later requests keep using the history endpoint.
	 */
	private boolean isNewUrl = false;
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();
	/**
	 * Overwritten from clientTaskStat on each successful load.
	 */
	int all_total = 500;
	int total_w = 300;

	/**
	 * Backing list shared with adapter_client; it is cleared and refilled in place, never
	 * replaced, so the adapter's reference stays valid.
	 */
	private ArrayList<HashMap<String, Object>> client_list = new ArrayList<HashMap<String, Object>>();

	private TerTermpAdapter adapter_client;
	SelectTimeAdapter adapter_list_day;
	private ListView listview_client;
	private LinearLayout ll_more;
	private CheckBox rd_desc;
	private String user_id;
	TextView tv_qg;
	private ScreenOutSideView screenOutSideView;
	private MarqueeText tv_screen_desc;
	/**
	 * Last values chosen in the popup; null until the popup reports its first selection.
	 */
	HashMap<String, String> screenvalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_terminal_temp_main);

		class_type = getIntent().getStringExtra("mclass");
		control = getIntent().getStringExtra("control");
		title = getIntent().getStringExtra("title");
		tv_type = (TextView) findViewById(R.id.tv_type);
		listview_client = (ListView) findViewById(R.id.listview_client);
		tvNothingVisit = (TextView) findViewById(R.id.tv_nothing_visit);
		tvNothingVisit.setOnClickListener(this);
		tv_zd = (MarqueeText) findViewById(R.id.tv_zd);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_qg = (TextView) findViewById(R.id.tv_qg);
		tv_screen_desc = (MarqueeText) findViewById(R.id.tv_search_desc);

		// The adapter receives the same client_list instance that handler later refills.
		adapter_client = new TerTermpAdapter(client_list, this, class_type);
		listview_client.setAdapter(adapter_client);
		listview_client.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				HashMap<String, Object> map = client_list.get(position);
				// The client id is turned into a string by concatenation, so a row without
				// client_id passes the text "null".
				StartActivityManager.startClientDetailActivity(mActivity,
						class_type, map.get("client_id") + "", control);
			}
		});
		// The label depends on both control and class_type; with control "1", a class_type of "4"
		// matches no case and the layout's own text stays.
		if("1".equals(control)){
			if ("1".equals(class_type)) {
				tvNothingVisit
						.setText("未拜访\n终端");
			}
			if ("2".equals(class_type)) {
				tvNothingVisit
						.setText("未拜访\n终端");
			}
			if ("3".equals(class_type)) {
				tvNothingVisit
						.setText("未拜访\n" + "商户");
			}
		}else{
			if ("1".equals(class_type)) {
				tvNothingVisit
						.setText("未拜访\n终端");
			}
			if ("2".equals(class_type)) {
				tvNothingVisit
						.setText("未拜访\n终端");
			}
			if ("3".equals(class_type)) {
				tvNothingVisit
						.setText("未拜访\n" + "商户");
			}
			if ("4".equals(class_type)) {
				tvNothingVisit
						.setText("未拜访\n" + "个人");
			}
		}

		tv_type.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_address.setOnClickListener(this);

		screeningView = new ScreenPopWindow(this);

		// All the need/flag setters run before initView, and the description is read only after
		// initView and setChecked(1), so tv_screen_desc shows the popup's starting selection.
		screeningView = new ScreenPopWindow(mContext);
		screeningView.setNeedArea(true);
		screeningView.setNeedClient(false);
		screeningView.setNeedTime(true);
		screeningView.setNeedGood(false);
		screeningView.setNeedWeeklyTime(false);
		screeningView.setWeekly(true);
		screeningView.setEfficiency(true);
		screeningView.setGenre(true);
		screeningView.setNeedHospital(true, class_type, "1");
		screeningView.setCallType(false);
		screeningView.setCallObject(true);
		screeningView.setControl(control);
		screeningView.setClass_type(class_type);
		screeningView.initView();
		screeningView.setChecked(1);
		screeningView.setOnItemClick(this);
		tv_screen_desc.setText(screeningView.getScreenDesc());

		rd_desc = (CheckBox) findViewById(R.id.rd_desc);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		rd_desc.setOnCheckedChangeListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		setRight("筛选");
		setTitle(title);
		// user_id starts as the user's role id and is sent as target_role_id until the popup
		// supplies an account_role_id.
		user_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		setTryAgin(this);
		tv_zd.setOnClickListener(this);
		tv_zd.setText("全部终端");

		showDialog(true, "");
		// The year is set to the current one before the first request; screenvalue is still null
		// at this point.
		year_ph =Calendar.getInstance().get(Calendar.YEAR)+"";
		province = CtHelpApplication.getInstance().getUserInfo().getProvince();
		getSalesRank(screenvalue);
	}

	public void initScreenData() {
		screenList.put("class", class_type);
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(final HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// Both maps are replaced by the caller's objects rather than copied, then the list is
		// reloaded.
		this.allData = allData;
		this.screenValue = screenValue;
		getSalesRank(screenvalue);

	}

	@Override
	public void onScreenInside() {
		// The flags are rebuilt from scratch on every open: class 1 adds brand and healthcare,
		// class 2 adds hospital recipe, and the other classes get only the common six.
		functionMap.clear();
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("client_custom_field", true);

		if ("1".equals(class_type)) {
			functionMap.put("isBrand", true);
			functionMap.put("isHealthcare", true);
		}

		if ("2".equals(class_type))
			functionMap.put("isHospRecipe", true);
		RoleList.put("class", "" + class_type);
		RoleList.put("control", "" + control);
		RoleList.put("display", "1");
		allData.put("RoleList", RoleList);

		OtherList.put("class", class_type);
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		GoodsList.put("isNeedGoodsSigle", false);
		GoodsList.put("class", "" + class_type);
		// The time defaults are proMonth "0", month as the current one-based month_ph, and proDay
		// as the zero-based Calendar.MONTH value.
		screenValue.put("proMonth", "0");
		screenValue.put("month", month_ph);
		screenValue.put("proDay","" + Calendar.getInstance().get(Calendar.MONTH));
		TimeList.put("screenValue", screenValue);
		TimeList.put("isAll", true);
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap",functionMap);
		// The snapshot is taken before the filter activity starts, so a declined status 3 reply
		// can restore the state from before this edit.
		tempAllData.clear();
		tempScreenValue.clear();
		tempAllData.putAll(allData);
		tempScreenValue.putAll(screenValue);
		StartActivityManager.startFilterActivity(mActivity,
				allData,
				screenValue);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Opens the list of clients not yet visited, passing the current filter maps so it
			// uses the same scope.
			case R.id.tv_nothing_visit:
				StartActivityManager.startNoThingVisitDetailActivity1(
						mActivity, class_type, "2", control, screenValue, allData);
				break;
			case R.id.btn_ok:
				onScreenInside();
				break;

			case R.id.btn_more:
				ll_more.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClickTryAgin(View v) {
		getSalesRank(screenvalue);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.rd_desc:
				// Checked means ascending: the adapter is told not to show descending order and
				// sort becomes "1"; unchecked gives sort "2". Each toggle reloads at once.
				if (isChecked) {
					adapter_client.setDesc(false);
					rd_desc.setText("从低到高");
					sort = "1";
				} else {
					adapter_client.setDesc(true);
					rd_desc.setText("从高到低");
					sort = "2";
				}
				showDialog(false, "");
				getSalesRank(screenvalue);
				break;

			case R.id.tv_qg:
				getSalesRank(screenvalue);
				break;
			default:
				break;
		}
	}

	/**
	 * 销量排名
	 */
	public void getSalesRank(HashMap<String, String> screenvalue) {
		// The request is built from the fields first, and screenValue is merged last, so any key
		// it shares with them wins; for example a "year" entry there replaces year_ph.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("year", year_ph);
		params.put("dot|month", month_ph);
		params.put("class", class_type);
		params.put("is_healthcare", is_healthcare);
		params.put("level", level);
		params.put("province", province);
		params.put("control", control);
		params.put("city", city);
		params.put("sort", sort);
		params.put("target_role_id", user_id);
		params.put("goods_id", goods_id);
		params.put("genre", genre);
		params.put("client_custom_field_1", client_custom_field_1);
		params.put("client_custom_field_2", client_custom_field_2);
		params.put("client_custom_field_3", client_custom_field_3);
		params.put("client_custom_field_4", client_custom_field_4);
		params.put("client_custom_field_5", client_custom_field_5);
		params.put("client_custom_field_6", client_custom_field_6);
		String u = P2PSURL.STAT_CLIENT_TASK;
		// The history endpoint is used only after the user has accepted a status 3 prompt.
		if(isNewUrl)
			u = P2PSURL.STAT_CLIENT_TASK_HISTORY;
		if (screenValue!=null&&screenValue.keySet().size() != 0)
			params.putAll(screenValue);
		FastHttp.ajax(u, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				// A nonzero transport status ends both dialogs, shows the network error state and
				// skips parsing entirely.
				if (arg0.getStatus() != 0) {
					endDialog(false);
					endDialog(true);
					NetErrorEndDialog(true);
					return;
				}
				final String json = arg0.getContentAsString();
				// Parsing runs off the main thread, and its result reaches the views only through
				// handler as message 1.
				new Thread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Object> map = JsonUtil.parseJsonFinal(json,
								mContext);
						handler.sendMessage(handler.obtainMessage(1, map));
					}
				}).start();
			}

			@Override
			public boolean stop(int errorNo) {
				// Errors are forwarded to baseHandler with the error number as the message code.
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});

	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				HashMap<String, Object> map_data = (HashMap<String, Object>) msg.obj;
				String status = map_data.get("status") + "";

				// Status "0" is success; the filter description from screenValue, when present,
				// replaces the popup's text.
				if ("0".equals(status)) {// 成功
					if (screenValue!=null&&screenValue.containsKey("showDetail")) {
						tv_screen_desc.setText("" + screenValue.get("showDetail"));
					}

					HashMap<String, Object> data = (HashMap<String, Object>) map_data
							.get("data");
					HashMap<String, Object> clientTaskStat = (HashMap<String, Object>) data
							.get("clientTaskStat");
					ArrayList<HashMap<String, Object>> clientTaskRank = (ArrayList<HashMap<String, Object>>) data
							.get("clientTaskRank");

					// max_value is scaled by 1000 and truncated, and avg_value is only truncated:
					// max_value "2.5" gives total_w 2500, and avg_value "3.7" gives all_total 3,
					// while tv_qg still shows the unrounded "3.7".
					total_w = (int) (Float
							.parseFloat(clientTaskStat.get("max_value") + "") * 1000);
					all_total = (int) Float.parseFloat(clientTaskStat
							.get("avg_value") + "");
					tv_qg.setText(qgString + clientTaskStat.get("avg_value")
							+ dw);
					// Clearing and refilling the shared list, then notifying, keeps adapter and
					// list in step without a new adapter.
					client_list.clear();
					client_list.addAll(clientTaskRank);
					adapter_client.notifyDataSetChanged();
				} else if("3".equals(status)){
					showCustomDialog(""+map_data.get("msg"), "取消", "继续", true);
					setButtonClick(new BaseActivity.ButtonClick() {

						@Override
						public void onButtonClick(View root, int position) {
							// Position 1 retries with the history endpoint; any other answer
							// restores allData and screenValue from the snapshot made in
							// onScreenInside, without reloading.
							if(position == 1){
								isNewUrl =true;
								if (screenValue!=null&&screenValue.containsKey("showDetail")) {
									tv_screen_desc.setText("" + screenValue.get("showDetail"));
								}
								getSalesRank(screenvalue);
							}else{
								allData.clear();
								screenValue.clear();
								allData.putAll(tempAllData);
								screenValue.putAll(tempScreenValue);
							}

						}
					});
				}else {
					// Any other status shows the server message in place of the average and
					// empties the list.
					if (screenValue!=null&&screenValue.containsKey("showDetail")) {
						tv_screen_desc.setText("" + screenValue.get("showDetail"));
					}
					tv_qg.setText(map_data.get("msg") + "");
					client_list.clear();
					adapter_client.notifyDataSetChanged();
				}
				// Both dialogs are closed for every parsed reply, including status 3 before the
				// user answers.
				endDialog(false);
				endDialog(true);

			}

		}
	};
	private String client_custom_field_1 = "";
	private String client_custom_field_2 = "";
	private String client_custom_field_3 = "";
	private String client_custom_field_4 = "";
	private String client_custom_field_5 = "";
	private String client_custom_field_6 = "";
	private String genre="";

	@Override
	public void onItemClick(HashMap<String, String> screenvalue, String desc) {
		tv_screen_desc.setText(desc);
		// Concatenation turns a missing key into the text "null", so each value is checked with
		// Tools.isNull, and an empty string is used when that reports null.
		is_healthcare = "" + screenvalue.get("is_healthcare");
		if (Tools.isNull(is_healthcare)) {
			is_healthcare = "";
		}
		level = "" + screenvalue.get("level_ji");
		if (Tools.isNull(level)) {
			level = "";
		}
		goods_id = "" + screenvalue.get("goods_id");
		if (Tools.isNull(goods_id)) {
			goods_id = "";
		}
		// The role id is replaced only when the popup supplies one; otherwise the previous target
		// role stays.
		String account_role_id = screenvalue.get("account_role_id");
		if (!Tools.isNull(account_role_id)) {
			user_id = screenvalue.get("account_role_id");
		}
		year_ph = "" + screenvalue.get("year");
		if (Tools.isNull(year_ph)) {
			year_ph = "";
		}
		month_ph = "" + screenvalue.get("month");
		if (Tools.isNull(month_ph)) {
			month_ph = "";
		}
		genre = ""+screenvalue.get("genre");
		if (Tools.isNull(genre)) {
			genre = "";
		}

		// The custom fields are read without concatenation, so a missing key gives null, which
		// falls back to an empty string here.
		client_custom_field_1 = screenvalue.get("custom_field_1");
		if(!Tools.isNull(client_custom_field_1)){
			client_custom_field_1 = screenvalue.get("custom_field_1");
		}else{
			client_custom_field_1 ="";
		}

		client_custom_field_2 = screenvalue.get("custom_field_2");
		if(!Tools.isNull(client_custom_field_2)){
			client_custom_field_2 = screenvalue.get("custom_field_2");
		}else{
			client_custom_field_2 ="";
		}

		client_custom_field_3 = screenvalue.get("custom_field_3");
		if(!Tools.isNull(client_custom_field_3)){
			client_custom_field_3 = screenvalue.get("custom_field_3");
		}else{
			client_custom_field_3 ="";
		}

		client_custom_field_4 = screenvalue.get("custom_field_4");
		if(!Tools.isNull(client_custom_field_4)){
			client_custom_field_4 = screenvalue.get("custom_field_4");
		}else{
			client_custom_field_4 ="";
		}

		client_custom_field_5 = screenvalue.get("custom_field_5");
		if(!Tools.isNull(client_custom_field_5)){
			client_custom_field_5 = screenvalue.get("custom_field_5");
		}else{
			client_custom_field_5 ="";
		}

		client_custom_field_6 = screenvalue.get("custom_field_6");
		if(!Tools.isNull(client_custom_field_6)){
			client_custom_field_6 = screenvalue.get("custom_field_6");
		}else{
			client_custom_field_6 ="";
		}

		showDialog(false, "");
		// The popup values are stored before the request so that later reloads from other
		// callbacks pass the same map.
		this.screenvalue = screenvalue;
		getSalesRank(screenvalue);

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		if (resultCode == RESULT_OK) {
			// request code used by the filter screen
			if (requestCode == 1113) {
				// Only request 1113 with RESULT_OK is handled; a cancelled filter leaves both maps
				// and the list as they were.
				allData = (HashMap<String, Object>) arg2
						.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) arg2
						.getSerializableExtra("screenValue");
				showDialog(false, "");
				getSalesRank(screenvalue);
			}

		}

	}

	/**
	 * Does nothing; row taps are handled by the ListView listener set in onCreate.
	 */
	@Override
	public void onItemClick(ArrayList<HashMap<String, Object>> list, View v,
			int position, long id) {

	}
}
