/*
 * Shows a ranked list of per-role rating figures, with a summary line of how many roles were
 * counted and their average, fetched from the server with the current filters. Filters come from
 * several places: the launching intent, the screen popup, the filter activity's result, the role
 * radio buttons, the two sort check boxes and the time and product popups. Each of these writes to
 * shared fields such as year_ph, month_ph, role, sort, targetRoleId and the screenValue map, then
 * calls getScoreTaskRank. getScoreTaskRank builds the request, parses the JSON reply on a worker
 * thread and posts it to the handler, which refreshes the summary and the list. A status-3 reply
 * asks the user to confirm; continuing switches to the history endpoint, and cancelling restores
 * the filter snapshot taken before the filter screen opened.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ScoreRatingAdapter;
import com.sellevik.commercialtravellerhelp.adapter.SelectTimeAdapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub1Adapter;
import com.sellevik.commercialtravellerhelp.adapter.Sub2Adapter;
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
import java.util.LinkedHashMap;

public class ScoreRatingActivity extends BaseActivity implements BaseActivity.TryAgin, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, ScreenPopWindow.setOnItemClick, ScreenOutSideView.ScreenSelected {
	private RadioGroup score_task_group;
	private RadioButton score_task_radio_left;
	private RadioButton score_task_radio_right;
	/**
	 * Role whose ranking is requested, sent as target_role_id; taken from account_role_id in the
	 * filters, otherwise the logged-in user's own role id.
	 */
	private String targetRoleId = "";
	private ArrayList<HashMap<String, Object>> ph_hos_data = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> ph_hos_product_data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Filled by show_year: one map per period type, each holding the display array under its label
	 * and the id array under its index as a string.
	 */
	private ArrayList<HashMap<String, Object>> time_data2 = new ArrayList<HashMap<String, Object>>();
	private TextView tv_address;
	private ListView list_type;
	private ListView list_zd;
	private Sub1Adapter adapter_list_top;
	private Sub2Adapter adapter_list_top2;
	private Sub2Adapter adapter_list_top3;
	private View screenView;
	private View popview;
	private PopupWindow popWindow;
	private MarqueeText tvDesc;
	private LinearLayout ll_screen_view;
	private LinearLayout ll_show_dialog;
	LinearLayout ll_pop_bg;
	private ScreenOutSideView screenOutSideView;
	private TextView tv_screen_desc;
	private CheckBox img_cddg;
	private CheckBox img_cgdd;
	private TextView tv_type;
	private TextView tv_time;
	private ListView listview_client;
	private LinearLayout ll_more;
	private RadioButton rdCenter;
	/**
	 * Label and unit for the summary line; dw switches between "(条)" and "%" depending on which
	 * sort check box was last toggled.
	 */
	private String tjString = "平均评分数：";
	private String dw = "(条)";
	/**
	 * Shared by the three role radio buttons and maps the checked one to a role code: all gives
	 * "", left gives "1", right gives "2".
	 */
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A radio group also calls this for the button being unchecked, so acting only on the
			// checked one keeps a switch to a single request.
			if (isChecked) {   // 选中状态
				switch (buttonView.getId()) {
				case R.id.score_task_radio_all: {
					role = "";
					break;
				}
				case R.id.score_task_radio_left: {
					role = "1";
					break;
				}
				case R.id.score_task_radio_right: {
					role = "2";
					break;
				}
				default:
					break;
				}
				// Refetches with the new role; the handler later passes the same role to the list
				// adapter.
				getScoreTaskRank();
			}
		}
	};private LinearLayout ll_pm;
	private TextView tv_zd;

	SelectTimeAdapter adapter_list_day;
			private ScoreRatingAdapter adapter_client;

			/**
			 * allData and screenValue are the filter configuration and chosen values exchanged
			 * with the filter activity; the temp copies are a snapshot used to roll back.
			 */
			private HashMap<String, Object> RoleList = new HashMap<String, Object>();
			HashMap<String, Object> allData = new HashMap<>();
			HashMap<String, String> screenValue = new HashMap<>();
			HashMap<String, Object> tempAllData = new HashMap<>();
			HashMap<String, String> tempScreenValue = new HashMap<>();
			/**是否使用新接口*/
			private boolean isNewUrl = false;
			/**
			 * Flags telling the filter activity which sections to offer; rebuilt each time
			 * onScreenInside runs.
			 */
			HashMap<String, Boolean> functionMap = new HashMap<>();
			private HashMap<String, Object> OtherList = new HashMap<String, Object>();
			private HashMap<String, Object> TimeList = new HashMap<String, Object>();
			private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
			private HashMap<String, Object> screenList = new HashMap<String, Object>();

			int all_total = 1 * 500;
			int total_w = 3 * 100;

			private ArrayList<HashMap<String, Object>> client_list = new ArrayList<HashMap<String, Object>>();
			public String now_range;
			boolean isFirst = true;

			private String is_healthcare = "";
			private String level = "";

			/**
			 * Filter values from the launching intent or the screen popup, kept apart from
			 * screenValue; onCreate replaces this initial map with the intent extra, which may be
			 * null.
			 */
			private HashMap<String, String> screenvalue = new LinkedHashMap<String, String>();

			private String year_ph = "";
			/**
			 * Calendar months start at zero, and the int sum is worked out before the string
			 * concatenation, so in March this is 2 + 1 = 3, giving "3".
			 */
			private String month_ph = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";
			private String class_type = "";
			private String goods_id = "";
			private String average = "1";

			/**
			 * "1" asks for ascending order and "2" for descending, as set by the sort check boxes.
			 */
			private String sort = "1";

	private String role = "";
			private String sort_field = "1";

			private String control = "";
			private String city = "";

			/**
			 * Created during field setup on the UI thread, so handleMessage runs there and may
			 * update views, while the JSON is parsed on a worker thread.
			 */
			private Handler handler = new Handler() {
				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {
					// Message 1 carries the parsed response map posted from the worker thread in
					// getScoreTaskRank.
					if (msg.what == 1) {
						HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				// Prefixing with "" turns a missing status into the text "null" instead of a null
				// reference, so the comparisons below cannot throw.
				String status = "" + map.get("status");
				if ("0".equals(status)) {
					HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
					// Builds the summary from role_count and avg_value: role_count 12, avg_value
					// 4.5 and dw "(条)" give "统计人数：12, 平均评分数：4.5(条)".
					HashMap<String, Object> scoreTaskStats = (HashMap<String, Object>) data.get("scoreTaskStat");

					score_task_radio_left.isChecked();

					tv_screen_desc.setText("统计人数：" + scoreTaskStats.get("role_count")
							+ ", " + tjString + scoreTaskStats.get("avg_value") + dw);

					// client_list is the list handed to adapter_client in onCreate; it is refilled
					// in place, then the adapter gets the class and role before it is told the
					// data changed.
					client_list.clear();
					ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) data.get("scoreTaskRank");
					client_list.addAll(arrayList);
					adapter_client.setClasss(class_type);
					adapter_client.setRole(role);
					adapter_client.notifyDataSetChanged();
				} else if ("3".equals(status)) {
					showCustomDialog("" + map.get("msg"), "取消", "继续", true);
					setButtonClick(new ButtonClick() {
						@Override
						public void onButtonClick(View view, int tag) {
							if (tag == 1) {
								isNewUrl = true;
								if (screenValue != null && screenValue.containsKey("showDetail")) {
									tvDesc.setText("" + screenValue.get("showDetail"));
								}
								getScoreTaskRank();
							} else {
								// Clears and refills the current maps from the snapshot, so the
								// next request uses the filters that were in force before the
								// filter screen opened.
								allData.clear();
								screenValue.clear();
								allData.putAll(tempAllData);
								screenValue.putAll(tempScreenValue);
							}
						}
					});
				} else {
					// For any other status, the server message is shown in tv_qg and the list is
					// emptied, so rows from an earlier query are not left on screen.
					if (screenValue != null && screenValue.containsKey("showDetail")) {
						tvDesc.setText("" + screenValue.get("showDetail"));
					}
					tv_qg.setText("" + map.get("msg"));
					client_list.clear();
					adapter_client.notifyDataSetChanged();
				}
		// Both dialog kinds are closed whatever the status, including after the confirmation
		// dialog has been set up.
		endDialog(false);
		endDialog(true);
				}
			}
	};

	private String task_custom_field_2 = "";
			private String task_custom_field_1 = "";

			@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_score_rating_main);

		tv_type = (TextView) findViewById(R.id.tv_type);
		listview_client = (ListView) findViewById(R.id.listview_client);
		listview_client.setOnItemClickListener(this);
		tv_zd = (MarqueeText) findViewById(R.id.tv_zd);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_qg = (TextView) findViewById(R.id.tv_qg);
		tv_screen_desc = (TextView) findViewById(R.id.tv_screen_desc);
		// Null when the intent carries no filters; the check further down handles that case.
		screenvalue = (HashMap<String, String>) getIntent().getSerializableExtra("screenvalue");

		tv_qg.setVisibility(View.GONE);

		adapter_client = new ScoreRatingAdapter(client_list, ScoreRatingActivity.this);
		listview_client.setAdapter(adapter_client);

		tv_type.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_address.setOnClickListener(this);

		score_task_group = (RadioGroup) findViewById(R.id.score_task_group);
		score_task_radio_left = (RadioButton) findViewById(R.id.score_task_radio_left);
		score_task_radio_right = (RadioButton) findViewById(R.id.score_task_radio_right);
		setAnalyRanking(score_task_radio_left, score_task_radio_right);
		// One listener for all three role buttons keeps the role mapping in one place.
		score_task_radio_left.setOnCheckedChangeListener(changeListener);
		score_task_radio_right.setOnCheckedChangeListener(changeListener);
		rdCenter = (RadioButton) findViewById(R.id.score_task_radio_all);
		rdCenter.setOnCheckedChangeListener(changeListener);

		img_cddg = (CheckBox) findViewById(R.id.img_cddg);
		img_cgdd = (CheckBox) findViewById(R.id.img_cgdd);
		// The activity itself handles both sort check boxes in onCheckedChanged.
		img_cddg.setOnCheckedChangeListener(this);
		img_cgdd.setOnCheckedChangeListener(this);

		// class_type and control from the intent configure the screen popup, go into every request
		// and decide whether the right-hand role button is hidden.
		class_type = getIntent().getStringExtra("mclass");
		control = getIntent().getStringExtra("control");
		tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
		screeningView = new ScreenPopWindow(this);
		screeningView = new ScreenPopWindow(mContext);
		screeningView.setNeedArea(true);
		screeningView.setmDisplay("1");
		screeningView.setEfficiency(true);
		screeningView.setNeedClient(false);
		screeningView.setNeedTime(true);
		screeningView.setNeedGood(false);
		screeningView.setNeedWeeklyTime(false);
		screeningView.setWeekly(true);
		screeningView.setGenre(true);
		screeningView.setNeedHospital(true, class_type, "1");
		screeningView.setCallType(true);
		screeningView.setCallObject(true);
		screeningView.setControl(control);
		screeningView.setClass_type(class_type);

		screeningView.initView();
		screeningView.setChecked(1);
		screeningView.setOnItemClick(this);
		tvDesc.setText(screeningView.getScreenDesc());

		ll_pm = (LinearLayout) findViewById(R.id.ll_pm);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);

		setTitle("评分量比");
		setTryAgin(this);

		tv_zd.setOnClickListener(this);
		tv_zd.setText("全部终端");

		// Shows the loading dialog before the first request; the handler or the network callback
		// closes it.
		showDialog(true, "");

		year_ph = Calendar.getInstance().get(Calendar.YEAR) + "";

		findViewById(R.id.btn_ok).setOnClickListener(this);
		setRight("筛选");

		// Users whose role is 2 or 9 do not see the role radio group at all.
		score_task_group.setVisibility(CtHelpApplication.getInstance().getUserInfo().getRole() == 2 || CtHelpApplication.getInstance().getUserInfo().getRole() == 9 ? View.GONE : View.VISIBLE);

		// A non-empty map means the screen was opened from a row in another ranking or carries
		// earlier filters, so those values replace the defaults.
		if (screenvalue != null && screenvalue.keySet().size() != 0) {
			if (!Tools.isNull(screenvalue.get("screenDesc"))) {
				tvDesc.setText(screenvalue.get("screenDesc"));
			}

			// With account_role_id present, the ranking is for that role and the description gets
			// "/realname role_description" appended.
			if (!Tools.isNull(screenvalue.get("account_role_id"))) {
				targetRoleId = screenvalue.get("account_role_id");
				tvDesc.setText(tvDesc.getText() + "/"
						+ screenvalue.get("realname") + " "
						+ screenvalue.get("role_description"));
			} else {
				targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
			}
			// The "" prefix makes a missing key the text "null" rather than a null reference
			// before Tools.isNull checks it; a missing year falls back to the current year.
			year_ph = "" + screenvalue.get("year");
			if (Tools.isNull(year_ph)) {
				year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
			}
			// A missing month becomes "", unlike the field's default of the current month.
			month_ph = "" + screenvalue.get("month");
			if (Tools.isNull(month_ph)) {
				month_ph = "";
			}
			is_healthcare = "" + screenvalue.get("is_healthcare");
			if (Tools.isNull(is_healthcare)) {
				is_healthcare = "";
			}
			level = "" + screenvalue.get("level_ji");
			if (Tools.isNull(level)) {
				level = "";
			}
			genre = "" + screenvalue.get("genre");
			if (Tools.isNull(genre)) {
				genre = "";
			}
		} else {
			// An empty map replaces the null extra so later putAll calls on screenvalue have a map
			// to read.
			screenvalue = new LinkedHashMap<>();
			targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		}

		// The right-hand role button is hidden when control is "2" or class_type is "3".
		if ("2".equals(control)) {
			score_task_radio_right.setVisibility(View.GONE);
		}
		if ("3".equals(class_type)) {
			score_task_radio_right.setVisibility(View.GONE);
		}

		// First request, made after every field above has been set.
		getScoreTaskRank();
	}

			/**
			 * Builds the three-column time picker: fixed years, the five period types from
			 * time_data2, and the items of the chosen type; its display and id arrays run in
			 * parallel.
			 */
			public void show_year() {
		String[] year_list = getResources().getStringArray(R.array.time_data2);
		for (int i = 0; i < year_list.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (i) {
			case 0:
				map.put(year_list[i], getResources()
						.getStringArray(R.array.time_data_dy));
				map.put(i + "", getResources()
						.getStringArray(R.array.time_data_dy_id));
				break;
			case 1:
				map.put(year_list[i], getResources()
						.getStringArray(R.array.time_data_sy));
				map.put(i + "", getResources()
						.getStringArray(R.array.time_data_sy_id));
				break;
			case 2:
				map.put(year_list[i], getResources()
						.getStringArray(R.array.time_data_jd));
				map.put(i + "", getResources()
						.getStringArray(R.array.time_data_jd_id));
				break;
			case 3:
				map.put(year_list[i], getResources()
						.getStringArray(R.array.time_data_bn));
				map.put(i + "", getResources()
						.getStringArray(R.array.time_data_bn_id));
				break;
			case 4:
				map.put(year_list[i], getResources()
						.getStringArray(R.array.time_data_qn));
				map.put(i + "", getResources()
						.getStringArray(R.array.time_data_qn_id));
				break;

			default:
				break;
			}
			time_data2.add(map);
		}

		popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time_address, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		ll1.setBackgroundResource(R.drawable.pop_bg2);
		ListView list_top = (ListView) popview.findViewById(R.id.listview_year);
		ListView list_top2 = (ListView) popview.findViewById(R.id.listview_month);
		final ListView listview_day = (ListView) popview.findViewById(R.id.listview_day);
		list_top.setOnItemClickListener(this);
		// Column adapters get the saved positions, so reopening the picker highlights the last
		// choice.
		final SelectTimeAdapter adapter_list_top = new SelectTimeAdapter(getResources().getStringArray(R.array.time_data_year), this, postion_year);
				final SelectTimeAdapter adapter_list_top2 = new SelectTimeAdapter(year_list, this, postion_month);


				// The third column starts with the display array of the period type at
				// postion_month.
				adapter_list_day = new SelectTimeAdapter((String[]) time_data2.get(postion_month).get(year_list[postion_month]), this, postion_day);
				list_top.setAdapter(adapter_list_top);
				list_top2.setAdapter(adapter_list_top2);
				listview_day.setAdapter(adapter_list_day);

				// Replaces the activity listener set just above, so a year click only moves the
				// highlight and does not fetch.
				list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						postion_year = position;
						adapter_list_top.setPostion(postion_year);
					}
				});
				// Changing the period type rebuilds the third column from that type's display
				// array, keeping the old postion_day as its highlight.
				list_top2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						postion_month = position;
						adapter_list_top2.setPostion(postion_month);

						String[] data = (String[]) time_data2.get(position).get(year_list[position]);
						adapter_list_day = new SelectTimeAdapter(data, ScoreRatingActivity.this, postion_day);
						listview_day.setAdapter(adapter_list_day);
					}
				});

				// Picking an item commits all three columns: it closes the popup, writes the label
				// and the year and month fields, and refetches.
				listview_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						postion_day = position;
						adapter_list_day.setPostion(postion_day);
						popWindow.dismiss();

						// Label is year-type-item, all taken from the display arrays.
						tv_time.setText(getResources().getStringArray(R.array.time_data_year)[postion_year] + "-" + year_list[postion_month] + "-" + ((String[]) time_data2.get(postion_month).get(year_list[postion_month]))[postion_day]);
						year_ph = "" + getResources().getStringArray(R.array.time_data_year)[postion_year];
						// The month sent to the server comes from the id array stored under the
						// index key, not from the label; for type 1, item 3 it is
						// time_data_sy_id[3].
						month_ph = ((String[]) time_data2.get(postion_month).get("" + postion_month))[postion_day];

						showDialog(false, "加载中..");
						getScoreTaskRank();
					}
				});

				popWindow.setOutsideTouchable(true);
				// A background drawable lets setOutsideTouchable close the popup on a touch
				// outside it.
				popWindow.setBackgroundDrawable(new BitmapDrawable());
				popWindow.showAsDropDown(tv_time);
	}

			/**
			 * Kept as fields so the picker remembers its selection between openings.
			 */
			private int postion_year, postion_month, postion_day;

			ScreenPopWindow screeningView;
			HashMap<String, String> screenvalue1;

			public void initScreenData() {
		screenList.put("class", class_type);
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

			/**
			 * Takes the filter configuration and values chosen outside this screen and refetches
			 * with them.
			 */
			@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		getScoreTaskRank();
	}

	@Override
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedRole", true);
		functionMap.put("client_custom_field", true);
		functionMap.put("task_custom_field", true);
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		if ("1".equals(class_type)) {
			functionMap.put("isBrand", true);
			functionMap.put("isHealthcare", true);
		}

		// OtherList, RoleList, GoodsList and TimeList are the settings for each filter section,
		// all placed under allData.
		OtherList.put("class", class_type);
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		OtherList.put("tdisplay", "2");

		RoleList.put("class", "" + class_type);
		RoleList.put("control", "" + control);
		RoleList.put("display", "1");
		allData.put("RoleList", RoleList);

		GoodsList.put("isNeedGoodsSigle", false);
		GoodsList.put("class", class_type + "");
		TimeList.put("isAll", true);
		allData.put("TimeList", TimeList);

		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);

		// Saves a snapshot before launching so a cancelled status-3 dialog can roll back; putAll
		// copies entries only, so the nested section maps stay shared.
		tempAllData.clear();
		tempScreenValue.clear();
		tempAllData.putAll(allData);
		tempScreenValue.putAll(screenValue);

		// The filter activity's choices come back through onActivityResult.
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

			public void setData() {
		HashMap<String, Object> map = null;
		for (int i = 0; i < 10; i++) {
			map = new LinkedHashMap<String, Object>();
			map.put("sales", 50 + i * 50 + "");
			map.put("client_name", "client_name" + i);
			map.put("location", "德州");
			map.put("user_realname", "张三");
			map.put("sales_percent", 10 * (i + 1) + "%");

			client_list.add(map);
		}
	}

			/**
			 * Product popup: picking a row shows its name in tv_zd, stores its goods_id, refetches
			 * and closes the popup.
			 */
			public void showSx() {

		popview = LayoutInflater.from(this).inflate(R.layout.pop_show_time, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll_pop);
		View ll2 = popview.findViewById(R.id.ll1);
		ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		ll1.setBackgroundResource(R.drawable.pop_bg2);
		ListView list_top = (ListView) popview.findViewById(R.id.listview_time);
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
				if (parent.getId() == R.id.listview_time) {
					postion3 = position;
					ll_pm.setVisibility(View.VISIBLE);
					if (position == 0) {
						tv_zd.setText(ph_hos_product_data.get(position)
								.get("name") + "");
					} else {
						tv_zd.setText(ph_hos_product_data.get(position)
								.get("name") + "");
					}

					goods_id = "" + ph_hos_product_data.get(position).get("goods_id");

					showDialog(false, "");
					getScoreTaskRank();
					popWindow.dismiss();
				}
			}
		});
		// Highlights the row at postion3, the last product picked.
		adapter_list_top3 = new Sub2Adapter(this, ph_hos_product_data, postion3);
		list_top.setAdapter(adapter_list_top3);

		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(tv_zd);
	}

			private int postion1, postion2, postion3; // 各个item的位置
			TextView tv_qg;

			/**
			 * Terminal type popup with three fixed rows (all, pharmacy, hospital) beside a second
			 * list of ph_hos_data.
			 */
			public void show_pop() {

		popview = LayoutInflater.from(this).inflate(R.layout.pop_show_type, null);
		popWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		LinearLayout ll1 = (LinearLayout) popview.findViewById(R.id.ll1);
		ll1.setBackgroundResource(R.drawable.pop_bg3);
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		list_type = (ListView) popview.findViewById(R.id.listview_type);
		ll_show_dialog = (LinearLayout) popview.findViewById(R.id.ll_show_dialog);
		list_zd = (ListView) popview.findViewById(R.id.listview_zd);
		list_type.setOnItemClickListener(this);
		list_zd.setOnItemClickListener(this);

		ArrayList<HashMap<String, Object>> list_top_data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<>();
		map.put("name", "全部");

		HashMap<String, Object> map2 = new HashMap<>();
		map2.put("name", "药店");

		HashMap<String, Object> map3 = new HashMap<>();
		map3.put("name", "医院");

		list_top_data.add(map);
		list_top_data.add(map2);
		list_top_data.add(map3);

		adapter_list_top = new Sub1Adapter(ScoreRatingActivity.this, (ArrayList) list_top_data, postion1);
		adapter_list_top2 = new Sub2Adapter(ScoreRatingActivity.this, ph_hos_data, postion2);
		list_type.setAdapter(adapter_list_top);
		list_zd.setAdapter(adapter_list_top2);

		list_type.setOnItemClickListener(this);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(tv_zd);

		// With "all" selected (position 0) the second list is hidden, since there is no subtype to
		// pick.
		if (postion1 == 0) {
			list_zd.setVisibility(View.GONE);
		}
	}

			private String genre = "";

			@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_time:
			show_year();
			break;
		case R.id.tv_zd:
			show_pop();
			break;
		case R.id.btn_ok:
			onScreenInside();
			break;
		case R.id.btn_more:
			ll_more.setVisibility(View.GONE);
			break;
		case R.id.tv_type:
			show_pop();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickTryAgin(View tryAgain) {
		getScoreTaskRank();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {

		// This box ranks by count: unit "(条)" and sort_field "1".
		case R.id.img_cddg:
			dw = "(条)";
			sort_field = "1";
			img_cddg.setBackgroundResource(R.drawable.icon_sort_default);
			img_cddg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_wirte), null, null, null);
			img_cddg.setPadding(8, 8, 8, 8);
			img_cddg.setTextColor(getResources().getColor(R.color.white));

			img_cgdd.setBackgroundResource(R.drawable.icon_sort_default2);
			img_cgdd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_gray), null, null, null);
			img_cgdd.setPadding(8, 8, 8, 8);
			img_cgdd.setTextColor(getResources().getColor(R.color.gray));

			if (isChecked) {   // 选中状态
				img_cddg.setText("从低到高");
				sort = "1";
				adapter_client.setDesc(false);
			} else {// 未选中状态
				img_cddg.setText("从高到低");
				sort = "2";
				adapter_client.setDesc(true);
			}

			// On the first pass the loading dialog is not shown again; after that every toggle
			// shows it.
			if (!isFirst) {
				showDialog(false, "");
			} else {
				isFirst = false;
			}

			getScoreTaskRank();

			break;

		case R.id.img_cgdd:

			// This box ranks by percentage: unit "%" and sort_field "2".
			sort_field = "2";
			dw = "%";
			img_cgdd.setBackgroundResource(R.drawable.icon_sort_default);
			img_cgdd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_wirte), null, null, null);
			img_cgdd.setPadding(8, 8, 8, 8);
			img_cgdd.setTextColor(getResources().getColor(R.color.white));

			img_cddg.setBackgroundResource(R.drawable.icon_sort_default2);
			img_cddg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.check_gray), null, null, null);
			img_cddg.setPadding(8, 8, 8, 8);
			img_cddg.setTextColor(getResources().getColor(R.color.gray));

			if (isChecked) {   // 选中状态

				img_cgdd.setText("从低到高");
				sort = "1";
				adapter_client.setDesc(false);
			} else {// 未选中状态
				sort = "2";
				img_cgdd.setText("从高到低");
				adapter_client.setDesc(true);
			}
			showDialog(false, "");
			getScoreTaskRank();

			break;

		default:
			break;
		}
	}

			@Override
			public void onItemClick(ArrayList<HashMap<String, Object>> list, View v, int index, long position) {
	}

			@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		if (parent.getId() != R.id.listview_client) {
			return;
		}
		String isClick = client_list.get(position).get("jump_display") + "";
		if ("1".equals(isClick)) {
			HashMap<String, String> map = new LinkedHashMap<>();
			// screenvalue is copied first and screenValue second, so any key set in both takes the
			// screenValue entry.
			map.putAll(screenvalue);
			if (screenValue != null) {
				map.putAll(screenValue);
			}
			// The new screen reads these in onCreate: a row whose account_role_id is 57 makes its
			// targetRoleId "57" and adds realname and role description to its label.
			map.put("account_role_id", "" + client_list.get(position).get("account_role_id"));
			map.put("realname", "" + client_list.get(position).get("realname"));
			map.put("region_named", "" + client_list.get(position).get("region_named"));
			map.put("role_description", "" + client_list.get(position).get("role_description"));
			StartActivityManager.startScoreRatingActivity(mActivity, class_type, control, map);
		}
	}

			/**
			 * Builds the request from the fields, then copies in screenValue last, so its keys
			 * override them: a screenValue "sort" of "2" wins over the field.
			 */
			public void getScoreTaskRank() {
		HashMap<String, String> map = new HashMap<>();
		map.put("year", year_ph);
		map.put("dot|month", month_ph);
		map.put("class", class_type);
		map.put("control", control);
		map.put("is_healthcare", is_healthcare + "");
		map.put("level", level + "");

		map.put("target_role_id", targetRoleId);
		map.put("sort", sort + "");
		map.put("genre", genre + "");
		map.put("role", "" + role);
		map.put("task_custom_field_1", task_custom_field_1);
		map.put("task_custom_field_2", task_custom_field_2);
				String url = !isNewUrl ? P2PSURL.STAT_SCORE_TASK : P2PSURL.STAT_SCORE_TASK_HISTORY;

		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
		}

		// A non-zero response status closes the dialogs and shows the network error view;
		// otherwise the body is parsed off the UI thread and posted to the handler as message 1.
		FastHttp.ajax(url, map, new AjaxCallBack() {
			@Override
			public void callBack(final ResponseEntity re) {
				endDialog(false);
				endDialog(true);
				if (re.getStatus() != 0) {
					endDialog(false);
					endDialog(true);
					NetErrorEndDialog(true);
					return;
				}

				final String json = re.getContentAsString();
				new Thread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Object> map = JsonUtil
								.parseJsonFinal(json, mContext);
						handler.sendMessage(handler.obtainMessage(1, map));
					}
				}).start();

			}

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;			}
		});
	}

	@Override
	public void onItemClick(HashMap<String, String> map, String desc) {
		map.put("screenDesc", desc);
		screenvalue = map;
		tvDesc.setText(desc);
		is_healthcare = "" + map.get("is_healthcare");
		if (Tools.isNull(is_healthcare)) {
			is_healthcare = "";
		}
		level = "" + map.get("level_ji");
		if (Tools.isNull(level)) {
			level = "";
		}
		// With no role chosen, the ranking goes back to the logged-in user's own role.
		targetRoleId = map.get("account_role_id");
		if (Tools.isNull(targetRoleId)) {
			targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		}
		year_ph = "" + map.get("year");
		if (Tools.isNull(year_ph)) {
			year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
		}
		month_ph = "" + map.get("month");
		if (Tools.isNull(month_ph)) {
			month_ph = "";
		}
		genre = "" + map.get("genre");
		if (Tools.isNull(genre)) {
			genre = "";
		}
		// Custom fields are cleared when absent, so a value from an earlier choice is not sent
		// again.
		if (!Tools.isNull(map.get("task_custom_field_1"))) {
			task_custom_field_1 = map.get("task_custom_field_1");
		} else {
			task_custom_field_1 = "";
		}
		if (!Tools.isNull(map.get("task_custom_field_2"))) {
			task_custom_field_2 = map.get("task_custom_field_2");
		} else {
			task_custom_field_2 = "";
		}
		showDialog(false, "");
		getScoreTaskRank();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1113 is used: it replaces both filter maps
		// with the returned extras and refetches.
		if (resultCode == RESULT_OK) {
			if(requestCode == 1113){
				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");

				getScoreTaskRank();
			}
		}
	}
}
