/*
 * Shows a daily sales list for one target role in one of three views chosen by `style`: role list
 * (1), client/hospital list (2) or doctor list (3). initView copies intent extras into fields and
 * binds the views, and onCreate then calls initData. initData posts the current fields to the
 * endpoint for the active style. Its callback refills accountRoleLists, the same list
 * RoleListAdapter displays, sets the header and radio buttons, and stores the previous, next and
 * current dates. The day arrows, radio buttons, pull-to-refresh and the filter screen's result
 * each change style, display, date or screenValue and call initData again.
 */
package com.sellevik.commercialtravellerhelp.activity.report;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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
import com.sellevik.commercialtravellerhelp.adapter.RoleListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The unchecked casts below read the parsed JSON response and intent extras as nested HashMaps and
 * ArrayLists.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ReportRoleListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listview_index;
	private RoleListAdapter adapter;
	
	// Passed to the filter screen by onScreenInside and replaced by the filter screen's result.
	HashMap<String, Object> allData = new HashMap<String, Object>();
	// Filter values. They come first from the "screenValue" intent extra and later from the filter
	// screen's result. From the second request on, initData merges them into the request
	// parameters.
	HashMap<String, String> screenValue = new HashMap<String, String>();
	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();
	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> RoleList = new HashMap<String, Object>();
	private int style;
	private String goods_id;
	private String client_id_dot;
	private String hosp_name;
	// This is only an initial value. initView overwrites it with the "targetRoleId" intent extra,
	// which is null when the extra is absent.
	private String targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
	// Shared with the adapter, which is built on this same list instance, so clearing or adding
	// here changes what the list shows after notifyDataSetChanged.
	protected ArrayList<HashMap<String, Object>> accountRoleLists = new ArrayList<HashMap<String, Object>>();
	private String pre_date;
	private String next_date;
	// Empty until the "day" extra or a response sets it. Each successful or rejected response
	// replaces it with the server's now_date.
	private String date = "";
	private TextView tv_good_name;
	private TextView tv_good_name1;
	private LinearLayout ll_goods;
	private TextView tv_good_desc;
	private RadioGroup rg_show;
	private RadioButton rb_hospital;
	private RadioButton rb_people;
	private RadioButton rb_db;
	private RadioButton rb_doctor;
	private PopupWindow popWindow;
	private View popview;
	private HashMap<String, Object> targetRoleRow;
	private TextView tv_name;
	private LinearLayout ll_desc;
	private TextView tv_desc;
	// Sent as the "display" parameter. The people button sets it to "1" and the representative
	// button sets it to "4". The other buttons leave it unchanged.
	private String display ="1";
	// Counts the requests started. A value of 1 inside a callback means the first response, which
	// alone sets the default checked radio button.
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_role_list);
		initView();

		showDialog(true, "");
		initData();
		setTryAgin(new TryAgin() {
			@Override
			public void onClickTryAgin(View v) {
				initData();
			}
		});
	}

	// Builds the parameters from the current fields and picks the URL by style. The callback then
	// rebuilds the list and header from the "data" object of the response.
	private void initData() {
		HashMap<String, String> paramsc = new HashMap<String, String>();
		paramsc.put("target_role_id", targetRoleId);
		paramsc.put("search_text", "");
		paramsc.put("goods_id", goods_id);
		paramsc.put("date", date);
		paramsc.put("display", display);
		// The first request (count 0) skips screenValue, so filter extras from the intent are only
		// merged from the second request on.
		if(count >0){
			if(screenValue != null && screenValue.keySet().size() != 0){
				// putAll runs after date is set, so a filter date overrides it for this request.
				// For example, {date: D, role_name: R} sends date D, and afterwards screenValue
				// keeps only role_name, so later requests use the server-supplied date field.
				paramsc.putAll(screenValue);
				if(screenValue.containsKey("date")){
					screenValue.remove("date");
				}
				if(screenValue.containsKey("start_date")){
					screenValue.remove("start_date");
				}
				if(screenValue.containsKey("plan_date")){
					screenValue.remove("plan_date");
				}
			}
		}
		// Incremented before the request is sent, so the callback for the first call sees count ==
		// 1.
		count++;

		String url = "";
		switch (style) {
		case 1: //角色
			url = P2PSURL.ESTIMAND_SHOW_ROLE_LIST;
			break;
		case 2: //客户
			url = P2PSURL.ESTIMAND_SHOW_CLIENT_LIST;
			break;
		case 3: //医生
			// Only the doctor list sends client_id_dot. When it is non-empty, the results are
			// narrowed to one client.
			paramsc.put("client_id_dot", client_id_dot);
			url = P2PSURL.ESTIMAND_SHOW_DOCTOR_LIST;
			break;

		default:
			break;
		}
		FastHttp.ajax(url, paramsc, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity res) {
				// Closes with both flag values, covering showDialog(true) from onCreate and
				// showDialog(false) from the click handlers.
				endDialog(true);
				endDialog(false);
				// getStatus() == 0 means the transport succeeded. Any other status shows the
				// network error state, whose try-again action reruns initData.
				if (res.getStatus() == 0) {
					HashMap<String, Object> obj = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
					// Concatenating with "" turns a missing status into the string "null", which
					// falls to the rejection branch.
					String status = obj.get("status") + "";
					if ("0".equals(status)) {
						// Cleared before the new rows are added, so each response replaces the
						// list rather than appending to it.
						accountRoleLists.clear();
						HashMap<String, Object> data = (HashMap<String, Object>) obj.get("data");

						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						HashMap<String, Object> goodsRow = (HashMap<String, Object>) data.get("goodsRow");
						
						targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");
						
						ArrayList<HashMap<String, Object>> clientList;
						// Each style reads its rows from a different key: accountRoleList,
						// clientList or doctorList. Only the role view hides the goods header and
						// attaches the handler to the list.
						if(style == 1){
							 clientList = (ArrayList<HashMap<String, Object>>) data.get("accountRoleList");
							 rg_show.setVisibility(View.VISIBLE);
							 
							 ll_goods.setVisibility(View.INVISIBLE); //隐藏商品
							 tv_good_name1.setVisibility(View.INVISIBLE);
							 ll_desc.setVisibility(View.VISIBLE);
							 // initView sets a null handler, so only the role view passes one. Its
							 // message 0 does nothing.
							 listview_index.setHandler(handler);
							 
							 tv_name.setText( targetRoleRow.get("region_named") +" "+targetRoleRow.get("role_description")+" "+targetRoleRow.get("realname")+" /"  );
							 tv_desc.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
							
						}else if(style == 2){
							clientList = (ArrayList<HashMap<String, Object>>) data.get("clientList");
							tv_name.setText( targetRoleRow.get("region_named") +" "+targetRoleRow.get("role_description")+" "+targetRoleRow.get("realname")+" /"  );
							 tv_desc.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
						}else{
							clientList = (ArrayList<HashMap<String, Object>>) data.get("doctorList");
							tv_name.setText( targetRoleRow.get("region_named") +" "+targetRoleRow.get("role_description")+" "+targetRoleRow.get("realname")+" /"  );
							 tv_desc.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
						}
						// Called before the rows are added, so the pull-to-refresh header closes
						// even if adding fails.
						loadDone();
						accountRoleLists.addAll(clientList);
						
						// A doctor list opened for one client hides the view switcher. It shows
						// the goods header instead of the name and description row.
						if(style == 3){ //医生
							if(Tools.isNull(client_id_dot)){
								rg_show.setVisibility(View.VISIBLE);
							}else{
								rg_show.setVisibility(View.GONE);
								ll_goods.setVisibility(View.VISIBLE); //显示商品信息
								tv_good_name1.setVisibility(View.GONE);
								ll_desc.setVisibility(View.GONE);

								tv_good_name.setText( targetRoleRow.get("region_named") +" "+targetRoleRow.get("role_description")+" "+targetRoleRow.get("realname")+" /"  );
								tv_good_desc.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
							}
						}else{
							rg_show.setVisibility(View.VISIBLE);
						}

						
						// An is_role of "1" hides the people and representative buttons and their
						// divider lines, so hospital becomes the left segment. "2" shows people
						// but not representative. Any other value shows all three.
						if("1".equals(targetRoleRow.get("is_role")+"")){ //是角色 判断是否需要 数据上报人选项
							findViewById(R.id.line_hos1).setVisibility(View.GONE);
							findViewById(R.id.line_hos2).setVisibility(View.GONE);
							rb_db.setVisibility(View.GONE);
							// On the first response the doctor view checks doctor and the others
							// check hospital. Later responses keep whatever the user picked.
							if(count ==1){
								if(style == 3){
									rb_doctor.setChecked(true);
									rb_hospital.setChecked(false);
								}else{
									rb_hospital.setChecked(true);
									rb_doctor.setChecked(false);
								}
								
							}
							rb_people.setVisibility(View.GONE);
							rb_hospital.setBackgroundResource(R.drawable.action_radio_left_selector);
						}else{
							if("2".equals(targetRoleRow.get("is_role")+"")){ //是人
								findViewById(R.id.line_hos1).setVisibility(View.VISIBLE);
								findViewById(R.id.line_hos2).setVisibility(View.VISIBLE);
								rb_people.setVisibility(View.VISIBLE);
								if(count ==1){
									rb_hospital.setChecked(false);
									rb_people.setChecked(true);
								}
								rb_hospital.setBackgroundResource(R.drawable.action_radio_btn_center);
								rb_db.setVisibility(View.GONE);
							}else{
								findViewById(R.id.line_hos1).setVisibility(View.VISIBLE);
								findViewById(R.id.line_hos2).setVisibility(View.VISIBLE);
								rb_hospital.setBackgroundResource(R.drawable.action_radio_btn_center);
								rb_db.setVisibility(View.VISIBLE);
								if(count ==1){
									rb_hospital.setChecked(false);
									rb_people.setChecked(true);
								}
								rb_people.setVisibility(View.VISIBLE);
							}
						}

						// These dates drive the day arrows. A missing key becomes the string
						// "null".
						pre_date = statement.get("pre_date") + "";
						next_date = statement.get("next_date") + "";
						date = statement.get("now_date") + "";

						setTitle(statement.get("now_date") + "每日销量统计");

						
						
						// Paging is off. onLoadMore is empty, and each load replaces the whole
						// list.
						listview_index.setPullLoadEnable(false);
						adapter.notifyDataSetChanged();
						adapter.setData(screenValue, goods_id, style, date, client_id_dot, hosp_name,targetRoleId);

					} else {
						// Server rejection: the dates, title and header still update, the list is
						// emptied, and the server message is shown as a toast.
						HashMap<String, Object> data = (HashMap<String, Object>) obj.get("data");
						HashMap<String, Object> goodsRow = (HashMap<String, Object>) data.get("goodsRow");
						HashMap<String, Object> statement = (HashMap<String, Object>) data.get("statement");
						
						pre_date = statement.get("pre_date") + "";
						next_date = statement.get("next_date") + "";
						date = statement.get("now_date") + "";

						setTitle(statement.get("now_date") + "每日销量统计");

						if (goodsRow != null) {
							tv_good_name.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
						}
						targetRoleRow = (HashMap<String, Object>) data.get("targetRoleRow");
						if("1".equals(targetRoleRow.get("is_role")+"")){ //是角色 判断是否需要 数据上报人选项
							findViewById(R.id.line_hos1).setVisibility(View.GONE);
							findViewById(R.id.line_hos2).setVisibility(View.GONE);
							rb_db.setVisibility(View.GONE);
							if(count ==1){
								if(style == 3){
									rb_doctor.setChecked(true);
									rb_hospital.setChecked(false);
								}else{
									rb_hospital.setChecked(true);
									rb_doctor.setChecked(false);
								}
									
							}
							rb_people.setVisibility(View.GONE);
							rb_hospital.setBackgroundResource(R.drawable.action_radio_left_selector);
						}else{
							if("2".equals(targetRoleRow.get("is_role")+"")){ //是人
								findViewById(R.id.line_hos1).setVisibility(View.VISIBLE);
								findViewById(R.id.line_hos2).setVisibility(View.VISIBLE);
								rb_people.setVisibility(View.VISIBLE);
								if(count ==1){
									rb_hospital.setChecked(false);
									rb_people.setChecked(true);
								}
								rb_hospital.setBackgroundResource(R.drawable.action_radio_btn_center);
								rb_db.setVisibility(View.GONE);
							}else{
								findViewById(R.id.line_hos1).setVisibility(View.VISIBLE);
								findViewById(R.id.line_hos2).setVisibility(View.VISIBLE);
								rb_hospital.setBackgroundResource(R.drawable.action_radio_btn_center);
								rb_db.setVisibility(View.VISIBLE);
								if(count ==1){
									rb_hospital.setChecked(false);
									rb_people.setChecked(true);
								}
								rb_people.setVisibility(View.VISIBLE);
							}
						}
						// Unlike the success branch, this header has no trailing " /".
						tv_name.setText( targetRoleRow.get("region_named") +" "+targetRoleRow.get("role_description")+" "+targetRoleRow.get("realname"));
						if (goodsRow != null) {
							tv_desc.setText(goodsRow.get("name") + "  " + goodsRow.get("spec") + " 单位:" + goodsRow.get("min_unit"));
						}

						accountRoleLists.clear();
						adapter.notifyDataSetChanged();
						adapter.setData(screenValue, goods_id, style, date, client_id_dot, hosp_name,targetRoleId);
						
						ToastHelper.show(mActivity, obj.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int errorCode) {
				// Forwards the error code to the base activity's handler. Returning false is the
				// value this callback's caller receives.
				baseHandler.sendEmptyMessage(errorCode);
				return false;
			}
		});

	}

	// Stops both refresh and load-more animations and stamps the header with the current time in
	// "yyyy-MM-dd HH:mm:ss" form.
	public void loadDone() {
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		listview_index.stopRefresh();
		listview_index.stopLoadMore();
		listview_index.setRefreshTime(formatter.format(curDate));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				
			}
		}
	};
	
	// Must run before initData, because it fills style, goods_id, targetRoleId, date,
	// client_id_dot and screenValue from the intent. Style defaults to 1 when the extra is absent.
	private void initView() {
		style = getIntent().getIntExtra("style", 1);
		goods_id = getIntent().getStringExtra("goods_id");
		targetRoleId = getIntent().getStringExtra("targetRoleId");
		String day = getIntent().getStringExtra("day");
		// With no "day" extra, date stays empty and the first response supplies now_date.
		if (!Tools.isNull(day)) {
			date = day;
		}
		client_id_dot = getIntent().getStringExtra("client_id_dot");
		hosp_name = getIntent().getStringExtra("hosp_name");

		HashMap<String, String> posMap = (HashMap<String, String>) getIntent().getSerializableExtra("screenValue");
		if(posMap!=null){
			screenValue.putAll(posMap);
		}

		findViewById(R.id.tv_pro_day).setOnClickListener(this);
		findViewById(R.id.tv_next_day).setOnClickListener(this);
		findViewById(R.id.img_fill).setOnClickListener(this);
		// When ScreenUtils.isOpen("38") is true, the fill button is hidden.
		if(ScreenUtils.isOpen("38")){
			findViewById(R.id.img_fill).setVisibility(View.GONE);
		}
		
		adapter = new RoleListAdapter(this, accountRoleLists);
		tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		tv_good_name1 = (TextView) findViewById(R.id.tv_good_name1);
		ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
		tv_good_desc = (TextView) findViewById(R.id.tv_good_desc);

		rg_show = (RadioGroup) findViewById(R.id.rg_show);
		rb_hospital = (RadioButton) findViewById(R.id.rb_hospital);
		rb_people = (RadioButton) findViewById(R.id.rb_people);
		rb_db = (RadioButton) findViewById(R.id.rb_db);
		rb_doctor = (RadioButton) findViewById(R.id.rb_doctor);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
		tv_desc = (TextView) findViewById(R.id.tv_desc);

		rb_hospital.setOnClickListener(this);
		rb_people.setOnClickListener(this);
		rb_db.setOnClickListener(this);
		rb_doctor.setOnClickListener(this);
		
		
		listview_index = (XListView) findViewById(R.id.listview_index);
		// A footer view is appended below the last row.
		View footView = View.inflate(mContext, R.layout.item_kongge, null);
		listview_index.addFooterView(footView);
		// Tapping a row in the adapter opens a popup that shows the row's name text.
		adapter.setClick(new RoleListAdapter.onClickLister() {
			@Override
			public void onClick(LinearLayout ll,String name) {
				show_pop(ll,name);
			}
		});
		listview_index.setAdapter(adapter);
		listview_index.setXListViewListener(this);
		listview_index.setHandler(null);

		setRight("筛选", new TitleClick() {

			@Override
			public void onRightClick(View v) {
				onScreenInside();
			}
		});

	}

	//显示pop
	private void show_pop(LinearLayout ll, String name) {
		//		 加载popupWindow的布局文件
		View contentView = View.inflate(mActivity, R.layout.value_delete_item, null);
		// Keeps the latest popup's view. Each call creates a new PopupWindow.
		popview = contentView;
		// 声明一个popUpwindow
		popWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// Outside touches, together with the background drawable set next, let the popup close
		// when the user taps elsewhere.
		popWindow.setOutsideTouchable(true);
		// 提供一个背景图
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is shown with a y offset of -(row height + 100). For a 60px row it moves up
		// 160px from the row's bottom, which is 100px above the row's top.
		TextView btn_delete = (TextView) popview
				.findViewById(R.id.btn_delete);
		btn_delete.setText(name);
		// 设置位置
		popWindow.showAsDropDown(ll, 0,-(ll.getMeasuredHeight()+100) );
	}
	
	// Builds the filter screen's input from reused field maps. Entries from earlier calls stay
	// unless overwritten, so RoleList keeps an older target when targetRoleRow has no
	// account_role_id.
	public void onScreenInside() {
		functionMap.clear();
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedRole", true);
		functionMap.put("plan_dateTime", true);
		if (targetRoleRow != null && !Tools.isNull(targetRoleRow.get("account_role_id") + "")) {
			RoleList.put("target_role_id", targetRoleRow.get("account_role_id") + "");
		}
		// The filter screen receives the currently displayed date as plan_date.
		OtherList.put("plan_date", date);
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");

		allData.put("RoleList", RoleList);
		allData.put("TimeList", TimeList);
		allData.put("OtherList", OtherList);
		allData.put("GoodsList", GoodsList);
		allData.put("functionMap", functionMap);

		// 筛选
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	// Only an OK result with request code 1113 is handled. It replaces allData and screenValue
	// with the returned maps, and initData then merges them because count is already above 0.
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1113) {
			allData = (HashMap<String, Object>) data.getSerializableExtra("all_data");

			screenValue = (HashMap<String, String>) data.getSerializableExtra("screenValue");
			// When the filter picks role_name "sales_representative", the role view switches to
			// the client view.
			if(style == 1){
				if("sales_representative".equals(screenValue.get("role_name")+"")){
					style = 2;
				}
			}
			initData();
		}
	}

	// Each case changes one or two fields and reloads. The fill button instead starts
	// ReportFillActivtiy.
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pro_day:
			// pre_date and next_date come from the last response. Before any response they are
			// null.
			date = pre_date;
			showDialog(false, "");
			initData();
			break;
		case R.id.tv_next_day:
			date = next_date;
			showDialog(false, "");
			initData();
			break;
		case R.id.rb_db: //代表
			style = 1;
			showDialog(false, "");
			display = "4";
			initData();
			break;
		case R.id.rb_hospital: //医院
			// Switching to hospitals leaves display at its last value.
			style = 2;
			showDialog(false, "");
			initData();

			break;
		case R.id.rb_people: //人
			style = 1;
			display = "1";
			showDialog(false, "");
			initData();

			break;
		case R.id.rb_doctor: //医生
			style = 3;
			showDialog(false, "");
			initData();

			break;
		case R.id.img_fill: //每日销量填报
			Intent intent=new Intent(mActivity,ReportFillActivtiy.class);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("targetRoleId", targetRoleId);
			// A date of the form Y-M-D passes Y as "year" and M as "month". Any other shape sends
			// neither extra.
			if(!Tools.isNull(date)){
				if(date.contains("-")){
					String[] time = date.split("-");
					if(time.length == 3){
						intent.putExtra("year", time[0]);
						intent.putExtra("month", time[1]);
					}
				}
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// Pull-to-refresh reloads with the current style, date and filters.
	@Override
	public void onRefresh() {
		initData();
	}

	// Left empty because setPullLoadEnable(false) switches off load-more.
	@Override
	public void onLoadMore() {

	}

}
