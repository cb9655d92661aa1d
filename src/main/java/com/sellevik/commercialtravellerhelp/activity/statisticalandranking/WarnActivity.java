/*
 * Shows a warning report as a list of client rows plus a percentage, for one of two report scenes
 * picked from a title popup. The starting class, scene, year, month, filter values and filter
 * configuration come from the launching intent. initData sends these as request parameters and
 * refills the shared contactLists, which the adapter shows. Picking a scene in the popup, or
 * getting a filter result back, changes scene or screenValue and calls initData again. initView
 * must run before initData, because the request path writes to tv_time, tv_baifenbi and adapter.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.WarnClientAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 
 * 统计分析--预警报告
 */
public class WarnActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseActivity.OnSelectedListener {

	private ListView listview_index;
	private String mClass;
	private ArrayList<HashMap<String, Object>> contactLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Defaults to the current year and 1-based month (Calendar.MONTH is 0-based, so January gives
	 * "1"). Intent extras or filter values replace these.
	 */
	private String year = Calendar.getInstance().get(Calendar.YEAR) + "";// 年
	private String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";// 月
	private WarnClientAdapter adapter;
	private TextView tv_baifenbi;
	private TextView tv_time;
	private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
	/**
	 * Index into top_list: 0 goes with scene "1" and 1 goes with scene "2". It is also passed to
	 * the popup as the current choice.
	 */
	private int postion;
	private String scene;
	private ArrayList<String> top_list = new ArrayList<>();
	private View screenView;
	private LinearLayout ll_screen_view;
	private String contorl;
	private ScreenOutSideView screenOutSideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_warn);
		mClass = getIntent().getStringExtra("class");

		scene = getIntent().getStringExtra("scene");// 1流向，2自报
		if (!Tools.isNull(getIntent().getStringExtra("year"))) {

			year = getIntent().getStringExtra("year");
		}
		if (!Tools.isNull(getIntent().getStringExtra("month"))) {

			month = getIntent().getStringExtra("month");
		}

		// allData and screenValue are declared further down, but their initialisers run when the
		// object is built, before onCreate, so putAll has a map to copy into.
		HashMap<String, Object> allData = (HashMap<String, Object>) getIntent().getSerializableExtra("allData");
		HashMap<String, String> srceenValue = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if (srceenValue!=null&&srceenValue.size() != 0) {

			screenValue.putAll(srceenValue);
		}

		if (allData != null && allData.size() != 0) {

			this.allData.putAll(allData);
		}

		top_list.add("流向预警报告");
		top_list.add("自报预警报告");
		// Any scene other than "1", including a missing extra, selects the second title.
		if ("1".equals(scene)) {// 1流向，2自报

			postion = 0;
			setTitle("流向预警报告");
		} else {
			postion = 1;
			setTitle("自报预警报告");
		}
		setTitle(top_list.get(postion));
		contorl = getIntent().getStringExtra("contorl");
		setOnSelectedListerner(this);
		findViewById(R.id.img_xl).setVisibility(View.VISIBLE);
		findViewById(R.id.img_xl).setOnClickListener(this);
		findViewById(R.id.title).setOnClickListener(this);

		initView();

		showDialog(true, "");
		initData();
	}

	/**
	 * Builds the request from class, scene, role, year and month, then layers the filter values on
	 * top and loads the report into contactLists.
	 */
	private void initData() {

		HashMap<String, String> p = new HashMap<String, String>();
		p.put("class", mClass);
		p.put("scene", scene);
		p.put("target_role_id", target_role_id);

		// add 筛选
		p.put("year", year);
		p.put("month", month);

		if (screenValue != null && screenValue.keySet().size() != 0) {

			// putAll runs before the year/month puts, so screenValue may override class or scene,
			// while year and month always end up with the resolved values below.
			p.putAll(screenValue);
			// 年月
			String yearScreen = "";
			String monthScreen = "";
			if (screenValue.containsKey("year") && !Tools.isNull("" + screenValue.get("year"))) {
				yearScreen = screenValue.get("year");
			}
			if (screenValue.containsKey("month") && !Tools.isNull("" + screenValue.get("month"))) {
				monthScreen = screenValue.get("month");
			}

			// Blank filter values fall back to the activity's own year/month. For example, a
			// filter with year "2019" and no month sends 2019 with the current month.
			if (Tools.isNull(yearScreen)) {

				yearScreen = year;
			}

			if (Tools.isNull(monthScreen)) {

				monthScreen = month;
			}

			tv_time.setText(">>" + yearScreen + "/" + monthScreen);
			p.put("year", yearScreen);
			p.put("month", monthScreen);
		}

		FastHttp.ajax(P2PSURL.CLIENT_ANALYSIS_REPORT, p, new AjaxCallBack() {

			public boolean stop(int tag) {

				return false;
			}

			public void callBack(ResponseEntity r) {

				// Both dialog variants are closed, because this request can be started after
				// either showDialog(true) or showDialog(false).
				endDialog(true);
				endDialog(false);

				if (r.getStatus() == 0) {

					String content = r.getContentAsString();

					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(content, mContext);

					if ("0".equals("" + maps.get("status"))) {

						findViewById(R.id.rl_nodata).setVisibility(View.GONE);

						// 数据列表
						HashMap<String, Object> data = (HashMap<String, Object>) maps.get("data");
						// The list is cleared and refilled in place rather than replaced, because
						// the adapter holds this same list object.
						contactLists.clear();
						ArrayList<HashMap<String, Object>> lists = (ArrayList<HashMap<String, Object>>) data.get("contactList");
						// 统计
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						// percent is a fraction turned into a whole percent by truncation, e.g.
						// "0.5" gives 50.
						int bai = (int) (Float.parseFloat("" + statement.get("percent")) * 100);
						
						tv_baifenbi.setText("休眠终端预警百分比值:" + bai + "%");
						contactLists.addAll(lists);

						adapter.notifyDataSetChanged();
					} else {// 无数据

						// Any status other than "0" shows the no-data view and the server message,
						// and leaves the old rows in the list.
						findViewById(R.id.rl_nodata).setVisibility(View.VISIBLE);
						ToastHelper.show(mContext, "" + maps.get("msg"));
					}
				} else {

					NetErrorEndDialog(true);
				}
			}
		});
	}

	private void initView() {

		listview_index = (ListView) findViewById(R.id.listview_index);
		tv_baifenbi = (TextView) findViewById(R.id.tv_baifenbi);
		adapter = new WarnClientAdapter(mContext, contactLists);
		listview_index.setAdapter(adapter);
		listview_index.setOnItemClickListener(this);

		// The right title button opens the filter screen.
		setRight("筛选", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				onScreenInside();
			}
		});

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(">>" + year + "/" + month);
	}

	/**
	 * Filter configuration and chosen filter values. Both are sent to the filter screen and
	 * replaced by the maps it returns.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();// 角色
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();// 其他
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();// 时间
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();// 品牌
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	/**
	 * Builds the filter configuration: role and time sections on, the time section in month-only
	 * mode, and the role section keyed by class and control. It then opens the filter screen with
	 * the current values.
	 */
	public void onScreenInside() {

		functionMap.clear();
		functionMap.put("isNeedRole", true);// 角色
		functionMap.put("isNeedTime", true);// 时间

		// functionMap 配置显示的模块
		RoleList.put("class", "" + mClass);
		RoleList.put("control", "" + contorl);
		RoleList.put("display", "1");

		allData.put("RoleList", RoleList);

		TimeList.put("screenValue", screenValue);
		TimeList.put("isMonth", true);// 只显示月
		allData.put("TimeList", TimeList);

		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);

		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Opens the detail screen for the tapped row's account_role_id, and passes along the
		// current filters and scene.
		StartActivityManager.startNoThingVisitDetailActivity3(mActivity, mClass, "2", contorl, screenValue, allData, contactLists.get(position).get("account_role_id") + "", scene);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {

		case R.id.img_xl:
		case R.id.title:

			// Both the title and its arrow open the scene popup at the current position. A choice
			// comes back through setOnSelectedListerner(int).
			show_pop1(top_list, postion, false);
			return;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			// Request 1113 replaces both filter maps with the returned extras and reloads.
			case 1113: {

				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");

				showDialog(false, "");
				initData();
				return;
			}
			}
		}
	}

	@Override
	public void setOnSelectedListerner(int postion) {

		// Maps the popup index back to a scene: 0 gives "1", and anything else gives "2". It then
		// retitles and reloads.
		this.postion = postion;
		if (this.postion == 0) {

			scene = "1";
		} else {

			scene = "2";
		}
		setTitle(top_list.get(postion));
		showDialog(true, "");
		initData();
	}
}
