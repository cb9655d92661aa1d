/*
 * Shows a ranked list of assisted (协访) visit counts and the average visit count, fetched from the
 * server with the current filter conditions. Filters arrive from three places: the in-page
 * ScreenPopWindow (onItemClick), the full filter activity (onScreenSelected or onActivityResult),
 * and the sort checkbox. Each change updates fields and then calls getSalesRank. getSalesRank
 * posts the request, parses the JSON on a worker thread and hands the result to handler, which
 * refills client_list, the list shared with the adapter. allData and screenValue carry the filter
 * state between this screen, the filter activity and the detail screens.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.sellevik.commercialtravellerhelp.adapter.FollowVisitListAdapter;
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

public class FollowVisitCountListActivity extends BaseActivity implements
		BaseActivity.TryAgin, CompoundButton.OnCheckedChangeListener, ScreenPopWindow.setOnItemClick, 
		ScreenOutSideView.ScreenSelected {
	/**
	 * Label prefix; handler appends the server's avg_value and the unit in dw to it.
	 */
	String qgString = "平均拜访次数:";
	String dw = "(次)";
	private ListView listview;
	TextView tv_qg;
	TextView tvNothingVisit; // 无协访拜访
	private CheckBox rd_desc;
	private FollowVisitListAdapter adapter;
	private String is_healthcare = "";
	private String level = "";
	private String year_ph = "";
	/**
	 * Calendar.MONTH is zero-based, so adding 1 gives the current month as 1 to 12.
	 */
	private String month_ph = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
	private String class_type = "";

	/** 排序 1从低到高，2从高到低 */
	private String sort = "1";
	/**
	 * Both values are replaced on each successful load by the server's avg_value and max_value
	 * times 1000, and are then passed to the adapter.
	 */
	int all_total = 500;
	int total_w = 300;
	/**
	 * The adapter is built on this same list instance, so handler clears and refills it in place
	 * rather than replacing it.
	 */
	private ArrayList<HashMap<String, Object>> client_list = new ArrayList<HashMap<String, Object>>();
	private ScreenPopWindow screenPopWindow;
	private MarqueeText tvDesc;
	private View screenView;
	private LinearLayout ll_screen_view;
	private String targetRoleId;
	private ScreenOutSideView screenOutSideView;
	private String control;
	/**
	 * The role filter settings sent to the filter activity; it is filled in onScreenInside.
	 */
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	/**
	 * Filter configuration and the chosen filter values, passed to the filter and detail
	 * activities; onScreenSelected and onActivityResult replace both maps.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	/**
	 * Snapshots taken just before the filter activity opens, so the "3" status dialog can restore
	 * the previous filters on cancel.
	 */
	HashMap<String, Object> tempAllData = new HashMap<String, Object>();
	HashMap<String, String> tempScreenValue = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_follow_visit_count_list);
		// These two extras decide the popup and adapter settings, the click statistics and the
		// request parameters, so they are read before initview.
		class_type = getIntent().getStringExtra("class");
		control = getIntent().getStringExtra("control");
		initview();
		showDialog(true, "");
		year_ph = "" + Calendar.getInstance().get(Calendar.YEAR);
		// The year is set just before this first request, so it is sent with the current year and
		// month.
		getSalesRank();
	}

	private void initview() {
		listview = (ListView) findViewById(R.id.ac_follow_visit_count_list_listview);
		tv_qg = (TextView) findViewById(R.id.ac_follow_visit_count_list_tv_qg);
		tvNothingVisit = (TextView) findViewById(R.id.tv_nothing_visit);
		tvNothingVisit.setOnClickListener(this);
		adapter = new FollowVisitListAdapter(client_list, mContext);
		listview.setAdapter(adapter);
		adapter.setmClass(class_type);
		adapter.setControl(control);
		tvDesc = (MarqueeText) findViewById(R.id.tv_search_desc);
		// This defaults to the logged-in user's role; onItemClick switches it to a chosen account
		// role.
		targetRoleId = CtHelpApplication.getInstance().getUserInfo()
				.getRole_id();

		rd_desc = (CheckBox) findViewById(R.id.ac_follow_visit_count_list_rd_desc);
		rd_desc.setOnCheckedChangeListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		setTitle("协访统计");
		setTryAgin(this);
		setRight("筛选");
		// 初始化popwindow
		screenPopWindow = new ScreenPopWindow(mContext);
		// The popup must be fully configured before initView, which builds its contents from these
		// flags. Its default selection then seeds the adapter and the description text below.
		screenPopWindow.setmDisplay("5");
		screenPopWindow.setNeedHospital(true, class_type, "1");
		screenPopWindow.setNeedArea(true);
		screenPopWindow.setNeedClient(false);
		screenPopWindow.setNeedTime(true);
		screenPopWindow.setEfficiency(true);
		screenPopWindow.setNeedGood(false);
		screenPopWindow.setNeedWeeklyTime(false);
		screenPopWindow.setWeekly(true);
		screenPopWindow.setGenre(true);
		// 增加拜访类型和拜访对象
		screenPopWindow.setCallType(true);
		screenPopWindow.setCallObject(true);

		screenPopWindow.setControl(control);
		screenPopWindow.setClass_type(class_type);
		screenPopWindow.initView();
		screenPopWindow.setChecked(1);
		/** 设置筛选条件 **/
		screenPopWindow.setOnItemClick(this);
		adapter.setView(screenPopWindow.getScreen_value());
		tvDesc.setText(screenPopWindow.getScreenDesc());
		adapter.setDesc("" + tvDesc.getText());
		adapter.setClick(new FollowVisitListAdapter.ClickItemLister() {
			@Override
			public void click(String clientID) {
				// This reads screenValue and allData when the row is clicked, so the detail screen
				// gets whatever filters are current at that moment.
				StartActivityManager.startFollowListDetailActivity1(mContext,
						clientID, class_type, control, screenValue, allData);
			}
		});
	}
	
	/**
	 * Puts screenList, tagged with the class type, into allData together with functionMap.
	 */
	public void initScreenData(){
		screenList.put("class", class_type);
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}
	
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	@Override
	public void onScreenSelected(HashMap<String, Object> allData,
			HashMap<String, String> screenValue) {
		// This replaces the maps instead of copying into them, so the objects held in tempAllData
		// and tempScreenValue are no longer the ones in use.
		this.allData = allData;
		this.screenValue = screenValue;
		getSalesRank();
	}

	@Override
	public void onScreenInside() {
		// Rebuilds the flags that tell the filter activity which sections to show. Brand and
		// healthcare filters are added only when class_type is "1".
		functionMap.clear();
		functionMap.put("isNeedRole", true);
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedTime", true);
		functionMap.put("isLevel", true);
		functionMap.put("isClientGenre", true);
		functionMap.put("client_custom_field", true);
		functionMap.put("task_custom_field", true);
		
		if ("1".equals(class_type)) {
			functionMap.put("isBrand", true);
			functionMap.put("isHealthcare", true);
		}
		OtherList.put("class", class_type);
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		OtherList.put("tdisplay", "2");
		GoodsList.put("isNeedGoodsSigle", false);
		GoodsList.put("class", class_type + "");
//		isAll 是否显示-数据总和
		TimeList.put("isAll", true);
		RoleList.put("class", class_type + "");
		RoleList.put("control", control + "");
		RoleList.put("display", "5");
		allData.put("RoleList", RoleList);
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);

		tempAllData.clear();
		tempScreenValue.clear();
		// putAll copies only the top-level entries, so the nested maps such as functionMap stay
		// shared between the snapshot and allData.
		tempAllData.putAll(allData);
		tempScreenValue.putAll(screenValue);
		StartActivityManager.startFilterActivity(mActivity, allData,
				screenValue);
	}

	@Override
	public void onItemClick(HashMap<String, String> map, String screenDesc) {
		tvDesc.setText(screenDesc);
		adapter.setDesc("" + tvDesc.getText());
		adapter.setView(map);

		is_healthcare = "" + map.get("is_healthcare");
		if (Tools.isNull(is_healthcare)) {
			is_healthcare = "";
		}
		// 客户级别
		level = "" + map.get("level_ji");
		if (Tools.isNull(level)) {
			level = "";
		}
		// 时间
		year_ph = "" + map.get("year");
		if (Tools.isNull(year_ph)) {
			year_ph = "";
		}
		month_ph = "" + map.get("month");
		if (Tools.isNull(month_ph)) {
			month_ph = "";
		}
		// 客户类型
		genre = "" + map.get("genre");
		if (Tools.isNull(genre)) {
			genre = "";
		}
		targetRoleId = "" + map.get("account_role_id");
		// 如果该key被删除了则取自己的RoleID
		if (Tools.isNull(targetRoleId)) {
			targetRoleId = CtHelpApplication.getInstance().getUserInfo()
					.getRole_id();
		}
		// Custom fields are checked before concatenation, so a missing value becomes an empty
		// string directly.
		if (!Tools.isNull(map.get("custom_field_1"))) {
			client_custom_field_1 = map
					.get("custom_field_1");
		} else
			client_custom_field_1 = "";
		if (!Tools.isNull(map.get("custom_field_2"))) {
			client_custom_field_2 = map.get("custom_field_2");
		} else
			client_custom_field_2 = "";
		if (!Tools.isNull(map.get("custom_field_3"))) {
			client_custom_field_3 = map.get("custom_field_3");
		} else
			client_custom_field_3 = "";
		if (!Tools.isNull(map.get("custom_field_4"))) {
			client_custom_field_4 = map.get("custom_field_4");
		} else
			client_custom_field_4 = "";
		if (!Tools.isNull(map.get("custom_field_5"))) {
			client_custom_field_5 = map.get("custom_field_5");
		} else
			client_custom_field_5 = "";
		if (!Tools.isNull(map.get("custom_field_6"))) {
			client_custom_field_6 = map.get("custom_field_6");
		} else
			client_custom_field_6 = "";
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

		// The loading dialog is shown before the request; handler and the request callback close
		// it.
		showDialog(false, "");
		getSalesRank();
	}

	/**
	 * Created on the UI thread, so list and text updates run there even though parsing happens on
	 * a worker thread. Message code 1 carries the parsed response; any other code is treated as a
	 * network error.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HashMap<String, Object> maps = (HashMap<String, Object>) msg.obj;
				String states = "" + maps.get("status");
				if ("0".equals(states)) {
					if (screenValue != null && screenValue.containsKey("showDetail")) {
						tvDesc.setText(""
								+ screenValue.get("showDetail"));
					}
					HashMap<String, Object> data = (HashMap<String, Object>) maps
							.get("data");
					HashMap<String, Object> data3 = (HashMap<String, Object>) data
							.get("synergyTaskStat");
					// Scaling by 1000 keeps three decimals in an int. For example, max_value "2.5"
					// gives 2500 and avg_value "1.2" gives 1200.
					total_w = (int) (Float.parseFloat(""
							+ data3.get("max_value")) * 1000);
					all_total = (int) (Float.parseFloat(""
							+ data3.get("avg_value")) * 1000);
					tv_qg.setText(qgString + data3.get("avg_value") + dw);

					ArrayList<HashMap<String, Object>> data2 = (ArrayList<HashMap<String, Object>>) data
							.get("synergyTaskRank");
					client_list.clear();
					if (data2 != null && data2.size() > 0) {
						for (int i = 0; i < data2.size(); i++) {
							// Adds a 1-based rank to each row in server order, so the first row
							// gets position 1.
							data2.get(i).put("position", i + 1);
						}
						client_list.addAll(data2);
					}
					adapter.setSort(sort);
					adapter.setAll_total(all_total);
					adapter.setTotal_w(total_w);
					adapter.notifyDataSetChanged();
				} else if ("3".equals(states)) {
					showCustomDialog("" + maps.get("msg"), "取消", "继续", true);
					setButtonClick(new ButtonClick() {

						@Override
						public void onButtonClick(View v, int kind) {
							if (kind == 1) {
								isNewUrl = true;
								if (screenValue != null && screenValue.containsKey("showDetail")) {
									tvDesc.setText(""
											+ screenValue.get("showDetail"));
								}
								getSalesRank();
							} else {
								allData.clear();
								screenValue.clear();
								allData.putAll(tempAllData);
								screenValue.putAll(tempScreenValue);
							}
						}
					});
				} else {
					if (screenValue != null && screenValue.containsKey("showDetail")) {
						tvDesc.setText(""
								+ screenValue.get("showDetail"));
					}
					// Other statuses show the server message in place of the average and empty the
					// list.
					tv_qg.setText("" + maps.get("msg"));
					client_list.clear();
					adapter.notifyDataSetChanged();
				}
				endDialog(false);
				endDialog(true);
				break;
			default:
				endDialog(false);
				endDialog(true);
				NetErrorEndDialog(true);
				break;
			}
		}
	};
	/**客户类型*/
	private String genre="";
	/**客户自定义字段1*/
	private String client_custom_field_1 = "";
	/**任务自定义字段1*/
	private String task_custom_field_1 = "";
	/**客户自定义字段2*/
	private String client_custom_field_2 = "";
	/**客户自定义字段3*/
	private String client_custom_field_3 = "";
	/**客户自定义字段4*/
	private String client_custom_field_4 = "";
	/**客户自定义字段5*/
	private String client_custom_field_5 = "";
	/**客户自定义字段6*/
	private String client_custom_field_6 = "";
	/**任务自定义字段2*/
	private String task_custom_field_2 = "";
	/**是否获取新的URL*/
	private boolean isNewUrl = false;

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_ok:
			onScreenInside();
			break;
		case R.id.tv_nothing_visit:
			// Click statistics are recorded only when control is "1", under a separate event for
			// each class type 1, 2 and 3. The screen opens in every case.
			if ("1".equals(control)) {
				if ("1".equals(class_type)) {// 无协访点击次数统计
					Tools.setClickListener(mActivity, "no_associationt_of_pharmacy", "ID_1000159");
				}
				if ("2".equals(class_type)) {// 2医学无协访 点击次数统计
					Tools.setClickListener(mActivity, "nothing_visit_of_hospital", "ID_1000160");
				}
				if ("3".equals(class_type)) {// 3商学无协访 点击次数统计
					Tools.setClickListener(mActivity, "nothing_visit_of_business", "ID_1000161");
				}
			}
			StartActivityManager.startNoFollowVisitCountListActivity1(mActivity, class_type, "2",screenValue,allData);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only rd_desc registers this listener in initview.
		switch (buttonView.getId()) {
		case R.id.ac_follow_visit_count_list_tv_qg:
			showDialog(false, "");
			getSalesRank();
			break;
		case R.id.ac_follow_visit_count_list_rd_desc:
			// Checked means ascending ("1"); unchecked means descending ("2"). The label and the
			// parameter always change together, and then the data reloads.
			if (isChecked) {
				rd_desc.setText("从低到高");
				sort = "1";
			} else {
				rd_desc.setText("从高到低");
				sort = "2";
			}
			showDialog(false, "");
			getSalesRank();
			break;
		}
	}

	@Override
	public void onItemClick(ArrayList<HashMap<String, Object>> list, View view,
			int postion, long position) {
	}

	@Override
	public void onClickTryAgin(View v) {
		getSalesRank();
	}

	/**
	 * Builds the request from the current fields, chooses the endpoint, and starts an asynchronous
	 * request. It returns at once; results reach the screen later through handler.
	 */
	public void getSalesRank() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("class", class_type);
		data.put("control", control);
		data.put("level", level);// 客户级别
		data.put("is_healthcare", is_healthcare);// 产品
		data.put("target_role_id", targetRoleId);// 拜访人RoleID
		data.put("year", year_ph);// 年
		data.put("dot|month", month_ph);// 月
		data.put("sort", sort);// 排序 1从低到高，2从高到低
		data.put("genre", genre);//客户类型
//		自定义字段
		data.put("client_custom_field_1", client_custom_field_1);
		data.put("client_custom_field_2", client_custom_field_2);
		data.put("client_custom_field_3", client_custom_field_3);
		data.put("client_custom_field_4", client_custom_field_4);
		data.put("client_custom_field_5", client_custom_field_5);
		data.put("client_custom_field_6", client_custom_field_6);
		data.put("task_custom_field_1", task_custom_field_1);
		data.put("task_custom_field_2", task_custom_field_2);
		String url=P2PSURL.STAT_SYNERGY_TASK;
		// isNewUrl is set only after the user confirms the status "3" dialog in handler.
		if(isNewUrl){
			url=P2PSURL.STAT_SYNERGY_TASK_HISTORY;
		}
		
		if (screenValue != null
				&& screenValue.keySet().size() != 0) {
			// These entries are added after the individual parameters, so a filter value with the
			// same key replaces them. For example, a "level" entry from the filter activity
			// overrides the level chosen in the popup.
			data.putAll(screenValue);
		}
		FastHttp.ajax(url, data, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				// Both dialogs are closed before the status check, so neither stays open whether
				// the request succeeds or fails.
				endDialog(false);
				endDialog(true);
				if (entity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					final String json = entity.getContentAsString();
					// The JSON is parsed off the UI thread, and the result is passed back through
					// handler as message 1.
					new Thread(new Runnable() {
						@Override
						public void run() {
							HashMap<String, Object> map = JsonUtil.parseJsonFinal(json,mContext);
							Message msg = handler.obtainMessage(1, map);
							handler.sendMessage(msg);
						}
					}).start();
				}
			}

			@Override
			public boolean stop(int error) {
				// The failure code is forwarded to baseHandler. Returning false is handed back to
				// FastHttp.
				baseHandler.sendEmptyMessage(error);
				return false;
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the filter activity's result with request code 1113 and RESULT_OK applies. The
		// returned maps replace the current ones, and the data reloads.
		if(resultCode==RESULT_OK&&requestCode==1113){
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			getSalesRank();
		}
	}
}
