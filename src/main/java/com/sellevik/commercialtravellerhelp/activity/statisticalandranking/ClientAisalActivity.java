/*
 * Shows a list of terminal-analysis rows fetched from the server, together with a warning
 * percentage and a period label, and lets the user filter and drill down. onCreate reads the class
 * and contorl extras, builds the views and the filter configuration in initView, then calls
 * initData. initData posts class, scene, target_role_id and any filter values to the analysis list
 * endpoint, then refills contactLists, which is the list the adapter shows. New filter values
 * arrive through onScreenSelected from the embedded ScreenOutSideView, or through onActivityResult
 * after the filter screen that onScreenInside opens; both paths store them in screenValue and
 * allData and call initData again. Row clicks and the warning icon open further activities and
 * pass the current filter state.
 */
package com.sellevik.commercialtravellerhelp.activity.statisticalandranking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ClientAisAdapter;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ClientAisalActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ScreenOutSideView.ScreenSelected {
	private ClientAisAdapter adapter;
	private String contorl;
	private ListView listview_index;
	private LinearLayout ll_screen_view;
	private String mClass;
	private ScreenOutSideView screenOutSideView;

	private View screenView;
	/**
	 * Starts as the logged-in user's role id and is replaced in initData when the filter values
	 * carry a non-empty target_role_id.
	 */
	private String target_role_id = CtHelpApplication.getInstance().getUserInfo().getRole_id();
	private TextView tv_baifenbi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_aisal);
		setTitle("终端分析");
		mClass = getIntent().getStringExtra("class");
		contorl = getIntent().getStringExtra("contorl");
		initView();
		// The right title button, which opens the subordinate filter, is shown only when the
		// account assignment check for "screen" passes; otherwise the button is hidden.
		if (CtHelpApplication.getInstance().getAccountAssignment("screen")) {
			setRight("查看下级", new BaseActivity.TitleClick() {
				@Override
				public void onRightClick(View v) {
					onScreenInside();
				}
			});
		} else {
			hideRight();
		}
		// The request callback in initData closes this dialog.
		showDialog(true, "");
		initData();

	}

	/**
	 * The request map is built from the defaults first, and putAll then copies the filter values
	 * over them, so a filter entry with the same key wins. scene and target_role_id are also
	 * copied back into fields, but only when non-empty, so the values later passed to WarnActivity
	 * and the details screen match the last request.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("class", mClass);
		map.put("scene", scene);
		map.put("target_role_id", target_role_id);
		if (screenValue != null && screenValue.keySet().size() != 0) {
			map.putAll(screenValue);
			if (screenValue.containsKey("scene") && !Tools.isNull(screenValue.get("scene"))) {
				scene = screenValue.get("scene");
			}
			if (screenValue.containsKey("target_role_id") && !Tools.isNull(screenValue.get("target_role_id"))) {
				target_role_id = screenValue.get("target_role_id");
			}
		}
		FastHttp.ajax(P2PSURL.PHONE_ANALYSIS_LIST, map, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				// endDialog is called with both flags because a request can start after
				// showDialog(true) in onCreate or after showDialog(false) in onActivityResult.
				endDialog(true);
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> hashMap = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					// Both the transport status and the status inside the JSON must be 0; a
					// non-zero JSON status shows the server msg and leaves the list as it was.
					if ("0".equals(hashMap.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
						ArrayList<HashMap<String, Object>> contactList = (ArrayList<HashMap<String, Object>>) data
								.get("contactList");
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						// percent arrives as a fraction and is scaled and truncated, so "0.357"
						// gives 35.7 and shows 35%.
						int percent = (int) (Float.parseFloat(statement.get("percent") + "") * 100);
						if ("1".equals(statement.get("is_show_report") + ""))
							img_warn.setVisibility(View.VISIBLE);
						else
							img_warn.setVisibility(View.GONE);
						// The list is cleared and refilled in place rather than replaced, because
						// the adapter holds this same list object.
						contactLists.clear();
						tv_baifenbi.setText("休眠终端预警百分值:" + percent + "%");
						contactLists.addAll(contactList);
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mContext, hashMap.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		// Calendar field 1 is YEAR and 2 is MONTH; MONTH is zero-based, hence the + 1.
		if (!screenValue.containsKey("start_year_month") || Tools.isNull(screenValue.get("start_year_month")))
			tv_desc.setText(Calendar.getInstance().get(1) + "/" + (Calendar.getInstance().get(2) + 1));
		else if (!screenValue.containsKey("end_year_month") || Tools.isNull(screenValue.get("end_year_month")))
			tv_desc.setText(Calendar.getInstance().get(1) + "/" + (Calendar.getInstance().get(2) + 1));
		else if (screenValue.get("start_year_month").contains("-") && screenValue.get("end_year_month").contains("-")) {
			String month[] = screenValue.get("start_year_month").split("-");
			String month1[] = screenValue.get("end_year_month").split("-");
			String desc = month[0] + "/" + month[1] + "～" + month1[0] + "/" + month1[1];
			tv_desc.setText(desc);
		}
		initData();
	}

	/**
	 * allData bundles the filter configuration maps, and screenValue holds the chosen key/value
	 * filters that initData merges into the request; both are handed to the filter screens and to
	 * the activities opened from here.
	 */
	HashMap<String, Object> allData = new HashMap<String, Object>();
	HashMap<String, String> screenValue = new HashMap<String, String>();

	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	private ImageView img_warn;

	private TextView tv_desc;

	/**
	 * Runs in initView before putData hands allData to ScreenOutSideView, so the embedded filter
	 * receives these flags and parameters when it is created.
	 */
	public void initScreenData() {
		functionMap.put("isNeedMonthTime", true);
		functionMap.put("isClientScene", true);
		functionMap.put("isNeedGoods", true);
		functionMap.put("isNeedGoodsSigle", true);
		screenList.put("isNeedGoodsSigleAll", true);
		screenList.put("class", mClass + "");
		screenList.put("contorl", "1");

		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	private ArrayList<HashMap<String, Object>> contactLists = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedRole", true);
		RoleList.put("class", mClass + "");
		RoleList.put("control", "1");
		RoleList.put("display", "1");
		allData.put("RoleList", RoleList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	/**
	 * Default scene sent with the first request; initData overwrites it from a non-empty filter
	 * value.
	 */
	private String scene = "1";

	private void initView() {
		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);

		// 初始化筛选数据
		initScreenData();

		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		// The embedded filter's ll_screen is hidden and isShowSx turned off, and this activity
		// registers to receive its selections through onScreenSelected.
		screenOutSideView.ll_screen.setVisibility(View.GONE);
		screenOutSideView.isShowSx = false;
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);

		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		listview_index = (ListView) findViewById(R.id.listview_index);
		// The adapter reads contactLists directly, which is why initData refills that list and
		// then calls notifyDataSetChanged.
		adapter = new ClientAisAdapter(mContext, contactLists);
		listview_index.setAdapter(adapter);
		tv_baifenbi = (TextView) findViewById(R.id.tv_baifenbi);
		listview_index.setOnItemClickListener(this);
		img_warn = (ImageView) findViewById(R.id.img_warn);
		img_warn.setOnClickListener(this);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		// Shows the current year and one-based month until a filter selection changes the label.
		tv_desc.setText(Calendar.getInstance().get(Calendar.YEAR) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1));
		findViewById(R.id.img_question).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_question: // 弹窗
			showCustomDialog();
			break;
		// The warning screen gets the same class, scene and filter state this list was loaded
		// with.
		case R.id.img_warn:
			Intent intent = new Intent(mContext, WarnActivity.class);
			intent.putExtra("class", mClass);
			intent.putExtra("scene", scene);

			intent.putExtra("screenValue", screenValue);
			intent.putExtra("allData", allData);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void showCustomDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Dialog width is the screen width less 40dp, leaving a margin on each side.
		params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(params);
		View view = getLayoutInflater().inflate(R.layout.dialog_task_sussi, null);
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// Showing is skipped once the activity is finishing, since its window may no longer accept
		// a dialog.
		if (!isFinishing())
			dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The details screen gets the row's account_role_id as its target_role_id, not this
		// screen's own field, plus the current scene and filter state.
		Intent intent = new Intent(mContext, ClientAisaDetailsActivity.class);
		intent.putExtra("class", mClass);
		intent.putExtra("contorl", contorl);
		intent.putExtra("scene", scene);
		intent.putExtra("target_role_id", contactLists.get(position).get("account_role_id") + "");
		intent.putExtra("screenValue", screenValue);
		intent.putExtra("allData", allData);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 1113 replaces the filter state. The extras must hold
		// all_data and screenValue as serialized HashMaps, and the list is then reloaded using the
		// other dialog mode.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1113) {
				allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");
				screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
				showDialog(false, "");
				initData();
			}
		}
	}

}
