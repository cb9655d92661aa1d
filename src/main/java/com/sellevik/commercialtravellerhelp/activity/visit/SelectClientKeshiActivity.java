/*
 * Builds, for a set of visit dates and clients passed in by the caller, a checklist screen of each
 * client's departments, doctors or linkmen, and returns the user's picks as a result. On creation
 * the dated client map is sorted and turned into JSON. That JSON is posted to a batch endpoint
 * chosen by the class extra. The reply's dateList is rendered date by date and client by client.
 * Row click handlers add and remove entries in mapsChecked, the one shared selection store. On the
 * OK button, arrayToJson turns mapsChecked into jsonDepartment and count, checks that each client
 * has a pick, and sends all three back.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessBfAdapter;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**选择科室/联系人
 *
 *
 */
public class SelectClientKeshiActivity extends BaseActivity{

	/**
	 * Container that receives one inflated block per date from the server reply; cleared and
	 * refilled by initTargetView.
	 */
	private LinearLayout llShowTimeClient;
	/**
	 * Date entries from the server reply, each with "date" and "clientList"; stays null until a
	 * successful reply, which the OK handler uses as its "not loaded yet" signal.
	 */
	protected ArrayList<HashMap<String, Object>> dateList;
	/**
	 * JSON array of dates and their clients built by assessmentToJson and posted as the request
	 * parameter.
	 */
	private String jsonData = "";
	private String cls = "",control = "";
	private String url;
	/**
	 * Sum of client rows over all rendered dates; the OK handler compares it with the number of
	 * client/date keys that have at least one pick.
	 */
	private int clientSize = 0;
	/**
	 * Result JSON written by arrayToJson and returned to the caller under the same extra name.
	 */
	String jsonDepartment = "";
	/**
	 * Total number of picked entries across all client/date keys, recounted from zero on each
	 * arrayToJson call.
	 */
	private int count = 0;
	/**
	 * Selection store keyed by client_id + "-" + date, for example "15-D" for client 15 on date
	 * string D. Each inner map is keyed by department_id, doctor_id or client_item_id, depending
	 * on the view, and maps to that item's data map.
	 */
	private HashMap<String, HashMap<String, Object>> mapsChecked = new HashMap<String, HashMap<String,Object>>();//存放提交的参数
	Calendar endCalendar = Calendar.getInstance();
	/**
	 * Same entries as selectedMap, reinserted in ascending date order; the LinkedHashMap keeps
	 * that order for assessmentToJson.
	 */
	private LinkedHashMap<String,Object> selectedMapShow = new LinkedHashMap<String, Object>();
	private HashMap<String,Object> selectedMap;
	/**
	 * Scratch map used by the OK handler to collect client/date keys that have no pick when
	 * building the warning text.
	 */
	private HashMap<String, Object> tempSaveMap = new HashMap<String, Object>();
	/**
	 * Second list holding the same date entries as dateList, refilled on each successful reply.
	 */
	private ArrayList<HashMap<String, Object>> dateLists = new ArrayList<HashMap<String,Object>>();
	/**
	 * Visit-matter options from the application object, handed to the matter dialog's adapter.
	 */
	private ArrayList<HashMap<String,Object>> taskList = new ArrayList<HashMap<String,Object>>();
	/**
	 * The fields from tv_tempbf to tempMap hold the row views and data of the last submitted
	 * matter dialog, so onActivityResult request 25 can update that same row.
	 */
	private TextView tv_tempbf;
	private TextView tv_tempsx;
	private ImageView imgSelectLxr1;
	private String clientAndDate1;
	private String client_item_id1;
	private LinearLayout ll_bz1;
	private LinearLayout ll_bfsx1;
	private HashMap<String, Object> tempMap;
	/**
	 * Screen height in pixels; three fifths of it caps the matter list in the dialog.
	 */
	private int heightPixels;
	private boolean isNoApprove;
	/**
	 * Height last computed by getTotalHeightofListView, read right after that call in the dialog's
	 * layout listener.
	 */
	private float listviewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The caller must supply the selectedMap and mapsChecked extras, since both are
		// dereferenced later without a null check; mapsChecked replaces the empty map set up in
		// the field.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_client_keshi);
		setTitle("科室列表");
		setRight("保存");
		endCalendar.add(Calendar.MONTH,1);
		selectedMap = (HashMap<String,Object>) this.getIntent().getSerializableExtra("selectedMap");
		mapsChecked = (HashMap<String, HashMap<String, Object>>) this.getIntent().getSerializableExtra("mapsChecked");
		cls = this.getIntent().getStringExtra("class");
		control = this.getIntent().getStringExtra("control");
		isNoApprove = this.getIntent().getBooleanExtra("isNoApprove",false);
		if ("3".equals(cls)) {
			setTitle("联系人列表");
		}
		taskList = CtHelpApplication.getInstance().getTaskMatterOption();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels = dm.heightPixels; //屏幕的高度
		ArrayList<Date> list=new ArrayList<Date>();
		// Keys are parsed as yyyy-MM-dd; a key that fails to parse is only logged, so it is left
		// out of selectedMapShow and of the request.
		for (String key : selectedMap.keySet()) {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Date   d;
			try {
				d = sdf.parse(key);
				list.add(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Sorts ascending by date, so the request and the rendered blocks run from the earliest
		// date onward.
		Collections.sort(list, new ComparatorDate());
		for(int s=0;s<list.size();s++){
			Date d = list.get(s);
			SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
			String dstr=form.format(d);
			// Formats the date back to yyyy-MM-dd to recover the original key for the lookup into
			// selectedMap.
			selectedMapShow.put(dstr, selectedMap.get(dstr));
		}
		// jsonData must be built before the request below posts it, and initView must set
		// llShowTimeClient before the reply callback renders into it.
		assessmentToJson();
		// The progress dialog opened here is closed in the request callback.
		showDialog(true, "");
		initView();
		clientDepartmentBatchList();
	}

	private void initView() {
		llShowTimeClient = (LinearLayout)findViewById(R.id.ll_show_time_client);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	/**
	 * Handles the save button: serialises the picks, checks coverage per client for classes "2"
	 * and "3", and returns the picks to the caller.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.btn_ok){
			// A tap before the list has loaded does nothing.
			if (dateList == null) {
				return;
			}
			try {
				arrayToJson();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("3".equals(cls) || "2".equals(cls)) {
				// Counts client/date keys whose inner map is non-empty; initTargetView seeds an
				// empty map for every rendered client, so a smaller count than clientSize means
				// some client has no pick.
				int size = 0;
				for (String key: mapsChecked.keySet()){
					if (mapsChecked.get(key).size()>0) {
						size += 1;
					}
				}
				if ("3".equals(cls)) {
					if (clientSize > size) {
						ToastHelper.show(this,"您还有商户未选择联系人");
						return;
					}
				}else {
					// For class "2", builds a warning from each date and the names of clients
					// still without a pick, then stays on the screen instead of returning.
					if (clientSize > size) {
						for (int i = 0; i < dateList.size(); i++) {
							HashMap<String, Object> dateMap = dateList.get(i);
							ArrayList<HashMap<String,Object>> clientList = (ArrayList<HashMap<String, Object>>) dateMap.get("clientList");
							for (int j = 0; j < clientList.size(); j++) {
								// Registers every rendered client/date key here; keys that already
								// have picks are removed in the next loop, leaving only the
								// uncovered ones.
								tempSaveMap.put(clientList.get(j).get("client_id")+"-"+dateMap.get("date"), clientList);
							}
						}
						for (String key : mapsChecked.keySet()) {
							if (tempSaveMap.containsKey(key) && mapsChecked.get(key).size() != 0) {
								tempSaveMap.remove(key);
							}
						}
						String doctors = "";
						StringBuffer stringBuffer = new StringBuffer();
						for (String key: tempSaveMap.keySet()){
							for (int i = 0; i < dateList.size(); i++) {
								HashMap<String, Object> dateMap = dateList.get(i);
								ArrayList<HashMap<String,Object>> clientList = (ArrayList<HashMap<String, Object>>) dateMap.get("clientList");
								doctors  = "";
								// Matches by substring: a key contributes the date text followed
								// by the names of clients whose id appears in the key.
								if (key.contains(""+dateMap.get("date"))) {
									for (int j = 0; j < clientList.size(); j++) {
										if (key.contains(""+clientList.get(j).get("client_id"))) {
											doctors = doctors + clientList.get(j).get("name") + "," ;
										}
									}
									doctors = dateMap.get("date") + "," + doctors;
								}else {
									doctors  = "";
								}
								stringBuffer.append(doctors );
							}
						}
						ToastHelper.show(this,stringBuffer.toString()+ "未选择要拜访的医生");
						return;
					}
				}
			}
			Intent intent = new Intent();
			intent.putExtra("mapsChecked", mapsChecked);
			intent.putExtra("count", count);
			intent.putExtra("jsonDepartment", jsonDepartment);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	/**
	 * Rebuilds jsonDepartment as an array of {date, clientList}. Each client object carries
	 * client_id and target_role_id, which is taken from charge_role_id. Class "3" adds a plan_item
	 * array with one object per picked linkman. Other classes add "dot|plan_data_id" as a
	 * comma-joined list of picked ids, for example ids 7 and 9 give "7,9".
	 */
	public void arrayToJson() throws JSONException{
		JSONArray mJsonArray = new JSONArray();
		count = 0;
		for (int i = 0; i < dateList.size(); i++) {
			HashMap<String, Object> dateMap = dateList.get(i);
			JSONObject obj = new JSONObject();
			obj.put("date",dateMap.get("date"));
			ArrayList<HashMap<String,Object>> clientList = (ArrayList<HashMap<String, Object>>) dateMap.get("clientList");
			JSONArray clientListObj = new JSONArray();
			for (int j = 0; j < clientList.size(); j++) {
				HashMap<String, Object> clientMap = clientList.get(j);
				JSONObject clientObj = new JSONObject();
				clientObj.put("client_id",clientMap.get("client_id"));
				clientObj.put("target_role_id", clientMap.get("charge_role_id"));
				JSONArray department_ids = new JSONArray();
				// When mapsChecked is empty, every client takes the last else branch and gets an
				// empty id list.
				int size = mapsChecked.keySet().size();
				if (size != 0) {
					String doctors = "";
					if (mapsChecked.containsKey(clientMap.get("client_id") + "-" + dateMap.get("date"))) {
						for (String key : mapsChecked.get(clientMap.get("client_id") + "-" + dateMap.get("date")).keySet()) {
							// For class "3" the inner map values are linkman maps that carry
							// realname, dept, remark and matter, set by the row click or the
							// matter dialog.
							if ("3".equals(cls)) {
								HashMap<String,Object> itemMap = (HashMap<String, Object>) mapsChecked.get(clientMap.get("client_id") + "-" + dateMap.get("date")).get(key);
								JSONObject objects = new JSONObject();
								objects.put("client_item_id", key);
								objects.put("realname", ""+itemMap.get("realname"));
								objects.put("dept", ""+itemMap.get("dept"));
								if (!Tools.isNull(""+itemMap.get("remark"))) {
									objects.put("remark", ""+itemMap.get("remark"));
								}else {
									objects.put("remark", "");
								}
								JSONArray matters = new JSONArray();
								if (!Tools.isNull(""+itemMap.get("matter"))) {
									// A comma-separated matter string becomes one array element
									// per part, so "a,b" gives ["a","b"]; a single value gives a
									// one-element array.
									if (("" + itemMap.get("matter")).contains(",")) {
										String[] str = ("" + itemMap.get("matter")).split(",");
										for (int k = 0; k < str.length; k++) {
											matters.put(str[k]);
										}
									} else {
										matters.put("" + itemMap.get("matter"));
									}
								}
								objects.put("matter", matters);
								department_ids.put(objects);
								clientObj.put("plan_item", department_ids);
							}else {
								doctors = doctors + key + ",";
							}
							// Counts each picked entry under this client/date, whatever the class.
							count += 1;
						}
						if (!Tools.isNull(doctors)) {
							// Drops the trailing comma left by the loop, turning "7,9," into
							// "7,9".
							doctors = doctors.substring(0, doctors.length() - 1);
						}else {
							if (ScreenUtils.isOpen("18")) {
								// With option "18" on, a class "2" client with no picks is skipped
								// by continue and so is left out of clientList.
								if ("2".equals(cls)) {
									continue;
								}
							}
						}
						if (!"3".equals(cls)) {
							clientObj.put("dot|plan_data_id", doctors);
						}
					}else {
						if (!"3".equals(cls)) {
							if (ScreenUtils.isOpen("18")) {
								if ("2".equals(cls)) {
									continue;
								}
							}
							clientObj.put("dot|plan_data_id", "");
						}
					}
				}else {
					if (!"3".equals(cls)) {
						if (ScreenUtils.isOpen("18")) {
							if ("2".equals(cls)) {
								continue;
							}
						}
						clientObj.put("dot|plan_data_id", "");
					}
				}
				clientListObj.put(clientObj);
			}
			obj.put("clientList",clientListObj);
			mJsonArray.put(obj);
		}
		jsonDepartment = mJsonArray.toString();
	}

	/** 批量获取科室或联系人列表
	 */
	public void clientDepartmentBatchList(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("json|date",jsonData);
		if ("2".equals(cls)) {
			url = P2PSURL.CLIENT_DEPARTMENT_BATCH_LIST;
		}else {
			url = P2PSURL.CLIENT_LINKMAN_BATCH_LIST;
		}
		FastHttp.ajax(url,params, new AjaxCallBack(){
			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity arg0) {
				// Both progress dialog variants are closed before the reply is checked.
				endDialog(false);
				endDialog(true);
				// Only a transport status of 0 is handled; any other status leaves the screen
				// empty with no message.
				if(arg0.getStatus() == 0){
					HashMap<String,Object> resultHashMap = JsonUtil.parseJsonFinal(arg0.getContentAsString(),mContext);
					if("0".equals(""+resultHashMap.get("status"))){
						HashMap<String,Object> data = (HashMap<String,Object>)resultHashMap.get("data");
						dateLists.clear();
						dateList = (ArrayList<HashMap<String, Object>>) data.get("dateList");
						dateLists.addAll(dateList);
						initTargetView(dateList);
					}else{
						ToastHelper.show(mContext, ""+resultHashMap.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});
	}

	/**
	 * Renders one block per date with its weekday, and under it one row per client. It seeds
	 * mapsChecked with an empty inner map for each new client/date key, then fills the row with
	 * departments, doctors or linkmen, depending on the class and options.
	 */
	private void initTargetView(ArrayList<HashMap<String, Object>> dateList) {
		llShowTimeClient.removeAllViews();
		for (int i = 0; i < dateList.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.item_show_time_client_doctor, null);
			
			ArrayList<HashMap<String,Object>> clientList = (ArrayList<HashMap<String, Object>>) dateList.get(i).get("clientList");
			
			// Adds to clientSize and never resets it.
			clientSize += clientList.size();
			
			TextView tv_month = (TextView)view.findViewById(R.id.tv_month);
			TextView tv_weekly = (TextView)view.findViewById(R.id.tv_weekly);
			LinearLayout ll_show_client = (LinearLayout)view.findViewById(R.id.ll_show_client);
			
			tv_month.setText(""+dateList.get(i).get("date"));
			tv_weekly.setText(getWeek(""+dateList.get(i).get("date")));
			
			ll_show_client.removeAllViews();
			for (int j = 0; j < clientList.size(); j++) {
				
				View clientView = getLayoutInflater().inflate(R.layout.item_show_client_list, null);
				
				LinearLayout ll_client = (LinearLayout)clientView.findViewById(R.id.ll_client);
				ImageView icon_client = (ImageView)clientView.findViewById(R.id.icon_client);
				TextView tv_show_client_name = (TextView)clientView.findViewById(R.id.tv_show_client_name);
				TextView tv_show_client_level = (TextView)clientView.findViewById(R.id.tv_show_client_level);
				LinearLayout ll_show_keshi = (LinearLayout) clientView.findViewById(R.id.ll_show_keshi);
				
				showClientIcon(icon_client);
				
				// For class "3" with option "12", the gray suffix shows the level followed by the
				// merchant label, and the second level when present; otherwise it shows only the
				// level, with the merchant label for class "3".
				if ("3".equals(cls) && ScreenUtils.isOpen("12")) {
					if (!Tools.isNull(""+clientList.get(j).get("level_second"))) {
						tv_show_client_name.setText(Html.fromHtml(clientList.get(j).get("name") +"<font color='gray'>("+ clientList.get(j).get("level") + "商户/" + clientList.get(j).get("level_second") + "级)</font>"));
					}else {
						tv_show_client_name.setText(Html.fromHtml(clientList.get(j).get("name") +"<font color='gray'>("+ clientList.get(j).get("level") + "商户)</font>"));
					}
					
				}else {
					String name = clientList.get(j).get("name") +"<font color='gray'>("+ clientList.get(j).get("level") + ")</font>";
					if ("3".equals(cls)) {
						name = clientList.get(j).get("name") +"<font color='gray'>("+ clientList.get(j).get("level") + "商户)</font>";
					}
					tv_show_client_name.setText(Html.fromHtml(name));
				}
				
				HashMap<String, Object> clientMap = new HashMap<>();
				clientMap.put("client_id",""+clientList.get(j).get("client_id"));
				clientMap.put("target_role_id",""+clientList.get(j).get("charge_role_id"));
				ll_client.setTag(clientList.get(j));
				ll_client.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				ll_show_keshi.removeAllViews();
				// The per-item renderers call mapsChecked.get(key) without a null check, so every
				// client/date key must have an inner map before they run; keys already holding
				// picks from the caller are kept.
				if (mapsChecked.keySet().size() == 0 || (!mapsChecked.containsKey(clientList.get(j).get("client_id") + "-" + dateList.get(i).get("date")))) {
					mapsChecked.put(clientList.get(j).get("client_id") + "-" + dateList.get(i).get("date"),new HashMap<String,Object>());
				}
				if ("2".equals(cls)) {
					ArrayList<HashMap<String,Object>> clientDepartmentList = (ArrayList<HashMap<String, Object>>) clientList.get(j).get("clientDepartmentList");
					// For class "2", option "18" selects the doctor-level picker (showForDoctor);
					// otherwise the department-level picker (showHosKeshi) is used.
					if (ScreenUtils.isOpen("18")) {
						if ("2".equals(cls)) {
							showForDoctor(clientDepartmentList, ll_show_keshi, clientList.get(j).get("client_id") + "-" + dateList.get(i).get("date"));
						}
					}else {
						showHosKeshi(clientDepartmentList,ll_show_keshi,clientList.get(j).get("client_id") + "-" + dateList.get(i).get("date"));
					}
				}
				if ("3".equals(cls)) {
					businessLxr(ll_show_keshi,(ArrayList<HashMap<String, Object>>) clientList.get(j).get("clientLinkmanList"),clientList.get(j).get("client_id") + "-" + dateList.get(i).get("date"));
				}
				ll_show_client.addView(clientView);
			}
			llShowTimeClient.addView(view);
		}
	}

	/**显示商户所有联系人列表
	 *
	 */
	private void businessLxr(LinearLayout ll_show_keshi, ArrayList<HashMap<String, Object>> clientLinkmanList, final String clientAndDate) {
		for (int i = 0; i < clientLinkmanList.size(); i++) {
			View  view = getLayoutInflater().inflate(R.layout.item_show_client_lxr_list,null);

			LinearLayout ll_select_lxr = (LinearLayout) view.findViewById(R.id.ll_select_lxr);
			TextView tv_realname = (TextView)view.findViewById(R.id.tv_realname);
			final ImageView img_select_lxr = (ImageView)view.findViewById(R.id.img_select_lxr);
			TextView tv_job = (TextView)view.findViewById(R.id.tv_job);
			TextView tv_dept = (TextView)view.findViewById(R.id.tv_dept);
			TextView tv_gender = (TextView)view.findViewById(R.id.tv_gender);
			TextView tv_mobile = (TextView)view.findViewById(R.id.tv_mobile);
			final LinearLayout ll_bfsx = (LinearLayout)view.findViewById(R.id.ll_bfsx);
			final LinearLayout ll_bz = (LinearLayout)view.findViewById(R.id.ll_bz);
			final LinearLayout ll_show_detail = (LinearLayout)view.findViewById(R.id.ll_show_detail);
			final TextView tv_bfsx = (TextView)view.findViewById(R.id.tv_bfsx);
			final TextView tv_bz = (TextView)view.findViewById(R.id.tv_bz);

			// The linkman map set as the tag is the same object that is later stored in
			// mapsChecked, so edits to it from the dialog appear in the result.
			ll_select_lxr.setTag(clientLinkmanList.get(i));


			final ImageView img_click = (ImageView) view.findViewById(R.id.img_click);
			view.findViewById(R.id.img_click).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ll_show_detail.getVisibility() == View.VISIBLE) {
						ll_show_detail.setVisibility(View.GONE);
						img_click.setImageResource(R.drawable.jt_down);
					}else {
						ll_show_detail.setVisibility(View.VISIBLE);
						img_click.setImageResource(R.drawable.jt_up);
					}
				}
			});
			
			// Restores the checked state from picks made earlier or passed in by the caller.
			if (mapsChecked.get(clientAndDate).keySet().size() != 0 && (mapsChecked.get(clientAndDate).containsKey(""+clientLinkmanList.get(i).get("client_item_id")))) {
				img_select_lxr.setImageResource(R.drawable.ks_checked);
				if ("3".equals(cls)) {
					HashMap<String,Object> map = (HashMap<String, Object>) mapsChecked.get(clientAndDate).get(""+clientLinkmanList.get(i).get("client_item_id"));
					if (!Tools.isNull(""+map.get("matter"))) {
						ll_bfsx.setVisibility(View.VISIBLE);
						tv_bfsx.setText(""+map.get("matter"));
					}

					if (!Tools.isNull(""+map.get("remark"))) {
						ll_bz.setVisibility(View.VISIBLE);
						tv_bz.setText(""+map.get("remark"));
					}
				}
			}else {
				img_select_lxr.setImageResource(R.drawable.ks_uncheck);
			}
			
			tv_realname.setText(""+clientLinkmanList.get(i).get("realname"));
			tv_job.setText(""+clientLinkmanList.get(i).get("job"));
			tv_dept.setText(""+clientLinkmanList.get(i).get("dept"));
			if ("1".equals(clientLinkmanList.get(i).get("gender"))) {
				tv_gender.setText("男");
			}else {
				tv_gender.setText("女");
			}
			tv_mobile.setText(""+clientLinkmanList.get(i).get("mobile"));
			
			ll_select_lxr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {						
					final HashMap<String,Object> map = (HashMap<String, Object>) v.getTag();
					final String client_item_id = ""+map.get("client_item_id");
					// Deselect path: clears the saved matter and remark from the linkman map
					// itself, hides their rows and removes the id from the selection.
					if (mapsChecked.get(clientAndDate).keySet().size() != 0 && mapsChecked.get(clientAndDate).containsKey(""+client_item_id)) {
						if (map.containsKey("matter")) {
							map.remove("matter");
						}
						if (map.containsKey("remark")) {
							map.remove("remark");
						}
						tv_bz.setText("");
						tv_bfsx.setText("");
						img_select_lxr.setImageResource(R.drawable.ks_uncheck);
						mapsChecked.get(clientAndDate).remove(client_item_id);
						ll_bfsx.setVisibility(View.GONE);
						ll_bz.setVisibility(View.GONE);
					}else {
						// With option "63" on, class "3" linkmen are picked straight away with no
						// matter dialog, so no matter or remark is attached.
						if (ScreenUtils.isOpen("63")  && "3".equals(cls)) {
							img_select_lxr.setImageResource(R.drawable.ks_checked);
							mapsChecked.get(clientAndDate).put(client_item_id,map);
							return;
						}
						showDialogBf(taskList,img_select_lxr,clientAndDate,client_item_id,map,tv_bfsx,tv_bz,ll_bfsx,ll_bz);
					}
				}

			});
			ll_show_keshi.addView(view);
		}
	}

	/**
	 * 选择拜访事项并填写备注
	 */
	private void showDialogBf(ArrayList<HashMap<String, Object>> attachRoutData, final ImageView img_select_lxr, final String clientAndDate, final String client_item_id, final HashMap<String,Object> map, final TextView tv_bfsx, final TextView tv_bz, final LinearLayout ll_bfsx, final LinearLayout ll_bz) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);

		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		// Width is the screen width minus 40dp, converted to pixels.
		p.width = Utility.getsW(mActivity) - Utility.dp2px(mContext,40);  	//宽度随手机大小动态设置
		dialog.getWindow().setAttributes(p);   								//设置生效
		View view = getLayoutInflater().inflate(R.layout.dialog_task_value_route,null);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
		tv_name.setText("拜访事项");
		final LinearLayout ll_fp = (LinearLayout) view.findViewById(R.id.ll_fp);
		final ListView lv_value = (ListView) view.findViewById(R.id.lv_value);
		final EditText ed_bz = (EditText)view.findViewById(R.id.ed_bz);
		ed_bz.setVisibility(View.VISIBLE);
		ViewTreeObserver viewTreeObserver = ll_fp.getViewTreeObserver();
		// Runs once after the first layout pass, measures the list and caps it at three fifths of
		// the screen height; for example, a height of 1920 gives a cap of 1920 * 3 / 5 = 1152
		// pixels in integer arithmetic.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getTotalHeightofListView(lv_value);
				if (listviewHeight > (heightPixels * 3 / 5)) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels * 3 / 5);
					lv_value.setLayoutParams(params);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lv_value.setLayoutParams(params);
				}
				// The listener removes itself so the height is not recomputed on later layouts.
				ll_fp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// Copy of map taken before the adapter, which receives map itself, can change it; cancel
		// uses it to undo those changes.
		final HashMap<String, Object> TempdiseaseHashmap = new HashMap<>();
		TempdiseaseHashmap.putAll(map);

		lv_value.setAdapter(new BusinessBfAdapter(attachRoutData,map));
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The matter must already be in map before submit; the adapter is the only code
				// here that gets map before this check.
				if (Tools.isNull(""+map.get("matter"))) {
					ToastHelper.show(mActivity,"请选择拜访事项");
					return;
				}
				// Saves the row views and keys in fields so that onActivityResult request 25 can
				// update the same row.
				ll_bfsx1 = ll_bfsx;
				ll_bz1 = ll_bz;
				tempMap = map;
				tv_tempsx = tv_bfsx;
				tv_tempbf = tv_bz;
				imgSelectLxr1 = img_select_lxr;
				clientAndDate1 = clientAndDate;
				client_item_id1 = client_item_id;
				tv_tempbf.setText(ed_bz.getText()+"");
				tempMap.put("remark",""+ed_bz.getText());
				tv_tempsx.setText(""+tempMap.get("matter"));
				ll_bfsx1.setVisibility(View.VISIBLE);
				ll_bz1.setVisibility(View.VISIBLE);
				imgSelectLxr1.setImageResource(R.drawable.ks_checked);
				mapsChecked.get(clientAndDate1).put(client_item_id1, tempMap);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.clear();
				map.putAll(TempdiseaseHashmap);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Sums the unconstrained measured height of every adapter row, plus one divider between each
	 * pair of rows, then sets it as the list height and stores it in listviewHeight. For example,
	 * three rows of 100px with a 2px divider give 300 + 2 * 2 = 304. With no adapter it returns at
	 * once and leaves listviewHeight unchanged.
	 */
	public void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		int totalHeight = 0;
		if (mAdapter == null) {
			return;
		}

		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each row is built fresh with no recycled view, so that it can be measured on its
			// own.
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

		listviewHeight = params.height;

		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	
	/**
	 * Picks the client icon from class and control: for classes "1" to "3", control "1" gives the
	 * plain icon and any other value gives the alternate icon. Class "4" changes the icon only
	 * with control "2"; any other combination keeps the layout's default.
	 */
	private void showClientIcon(ImageView icon_client) {
		if ("1".equals(cls)) {
			if ("1".equals(control)) {
				icon_client.setImageResource(R.drawable.icon_shop);
			}else {
				icon_client.setImageResource(R.drawable.icon_zhaoshang_shop);
			}
		}
		if ("2".equals(cls)) {
			if ("1".equals(control)) {
				icon_client.setImageResource(R.drawable.icon_hospital);
			}else {
				icon_client.setImageResource(R.drawable.icon_zhaoshang_hospital);
			}
		}
		if ("3".equals(cls)) {
			if ("1".equals(control)) {
				icon_client.setImageResource(R.drawable.icon_merchant);
			}else {
				icon_client.setImageResource(R.drawable.icon_zhaoshang_merchant);
			}
		}
		if ("4".equals(cls) && "2".equals(control)) {
			icon_client.setImageResource(R.drawable.icon_zhaoshang_attract);
		}
	}

	/**
	 * Lists each department as a collapsible header over its doctors, shown expanded at first.
	 * Tapping a doctor row toggles that doctor_id in the mapsChecked entry for clientAndDate, and
	 * the yes and no icons switch to match.
	 */
	private void showForDoctor(ArrayList<HashMap<String, Object>> clientDepartmentList, LinearLayout ll_show_keshi, final String clientAndDate) {
		for (int j = 0; j < clientDepartmentList.size(); j++) {
			final HashMap<String,Object> department = clientDepartmentList.get(j);
			View viewDepartment = View.inflate(this, R.layout.item_dict_create_for_doctor, null);
			TextView tv_name_doctor = (TextView)viewDepartment.findViewById(R.id.tv_name_doctor);
			TextView tv_bfzb = (TextView)viewDepartment.findViewById(R.id.tv_bfzb);
			final ImageView img_arrow = (ImageView) viewDepartment.findViewById(R.id.img_yes);
			// The divider line is shown above every department except the first.
			if (j != 0) {
				viewDepartment.findViewById(R.id.department_line).setVisibility(View.VISIBLE);
			}
			// Calendar.MONTH counts from 0, so the +1 gives the current month as 1 to 12 in the
			// target label.
			tv_bfzb.setText((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月指标(次)");
			LinearLayout ll_doctor = (LinearLayout)viewDepartment.findViewById(R.id.ll_doctor);
			img_arrow.setTag(ll_doctor);
			img_arrow.setVisibility(View.VISIBLE);
			img_arrow.setImageResource(R.drawable.jt_l_up);
			img_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout ll = (LinearLayout) v.getTag();
					ImageView img = (ImageView) v;
					if (ll.getVisibility() == View.GONE) {
						img.setImageResource(R.drawable.jt_l_up);
						ll.setVisibility(View.VISIBLE);
					}else {
						img.setImageResource(R.drawable.jt_l_down);
						ll.setVisibility(View.GONE);
					}
				}
			});
			tv_name_doctor.setText(""  + department.get("name"));
			ArrayList<HashMap<String,Object>>doctorList = (ArrayList<HashMap<String, Object>>) department.get("doctorList");
			for (int i = 0; i < doctorList.size(); i++) {
				View doctor = View.inflate(this, R.layout.item_doctorname, null);
				TextView tv_name = (TextView) doctor.findViewById(R.id.tv_name);
				tv_name.setText("" + doctorList.get(i).get("realname"));
				ImageView img_lv = (ImageView) doctor.findViewById(R.id.img_lv);
				TextView tv_desc = (TextView) doctor.findViewById(R.id.tv_desc);
				tv_desc.setText(""+doctorList.get(i).get("job"));
				TextView tv_kpi = (TextView) doctor.findViewById(R.id.tv_kpi);
				TextView tv_finish = (TextView) doctor.findViewById(R.id.tv_finish);
				
				// A target value of "0" is shown as a dash instead of a number.
				if ("0".equals(""+doctorList.get(i).get("kpi_task_value"))) {
					tv_kpi.setText("-");
				}else {
					tv_kpi.setText(""+doctorList.get(i).get("kpi_task_value"));
				}
				
				tv_finish.setText(""+doctorList.get(i).get("finish_task_value"));
				img_lv.setImageResource(new Doctor().getLevelImg("" + doctorList.get(i).get("level")));
				// The level badge is hidden, but keeps its space, when option "12" is on or when
				// level type "34" is not in use.
				if (ScreenUtils.isOpen("12")) {
					img_lv.setImageResource(R.drawable.icon_line_mark);
					img_lv.setVisibility(View.INVISIBLE);
				}
				if (!ScreenUtils.isLevelType("34")) {
					img_lv.setImageResource(R.drawable.icon_line_mark);
					img_lv.setVisibility(View.INVISIBLE);
				}
				final ImageView img_yes = (ImageView) doctor.findViewById(R.id.img_yes);
				final ImageView img_no = (ImageView) doctor.findViewById(R.id.img_no);
				
				if (mapsChecked.keySet().size() != 0 && mapsChecked.get(clientAndDate).keySet().size() != 0 && mapsChecked.get(clientAndDate).containsKey("" + doctorList.get(i).get("doctor_id"))) {
					img_yes.setVisibility(View.VISIBLE);
					img_no.setVisibility(View.GONE);
				}else {
					img_yes.setVisibility(View.GONE);
					img_no.setVisibility(View.VISIBLE);
				}
				
				doctor.findViewById(R.id.ll_click).setTag(doctorList.get(i));
				doctor.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String,Object> doctor = (HashMap<String, Object>) v.getTag();
						
						String doctor_id = ""+doctor.get("doctor_id");
						if (mapsChecked.keySet().size() != 0 && mapsChecked.get(clientAndDate).keySet().size() != 0 && mapsChecked.get(clientAndDate).containsKey(doctor_id)) {
							img_yes.setVisibility(View.GONE);
							img_no.setVisibility(View.VISIBLE);
							mapsChecked.get(clientAndDate).remove(doctor_id);
						}else {
							img_yes.setVisibility(View.VISIBLE);
							img_no.setVisibility(View.GONE);
							mapsChecked.get(clientAndDate).put(doctor_id,doctor);
							// Marks the server's doctor map as selected, the same map stored in
							// mapsChecked.
							doctor.put("selected", 1);
						}
					}
				});
				ll_doctor.addView(doctor);
			}
			ll_show_keshi.addView(viewDepartment);
		}
	}

	/**
	 * Lists each department with its doctors' details in a collapsible section. Tapping the
	 * department's check area toggles its department_id in the mapsChecked entry for
	 * clientAndDate.
	 */
	private void showHosKeshi(ArrayList<HashMap<String,Object>> clientDepartmentList,LinearLayout ll_show_keshi,final String clientAndDate) {
		
		for (int j = 0; j < clientDepartmentList.size(); j++) {
			View viewDepartment = getLayoutInflater().inflate(R.layout.item_show_client_keshi_list, null);

			// The last department hides its bottom divider line.
			if (j == clientDepartmentList.size() - 1) {
				viewDepartment.findViewById(R.id.department_line_keshi).setVisibility(View.GONE);
			}

			final ImageView img_xz = (ImageView)viewDepartment.findViewById(R.id.img_xz);
			final ImageView img_jt_down_up = (ImageView)viewDepartment.findViewById(R.id.img_jt_down_up);
			final TextView tv_show_client_keshi_name = (TextView)viewDepartment.findViewById(R.id.tv_show_client_keshi_name);
			final TextView tv_show_client_head_realname = (TextView)viewDepartment.findViewById(R.id.tv_show_client_head_realname);
			final LinearLayout ll_show_doc = (LinearLayout)viewDepartment.findViewById(R.id.ll_show_doc);
			final LinearLayout ll_select_cheak = (LinearLayout) viewDepartment.findViewById(R.id.ll_select_cheak);
			final LinearLayout ll_select_open = (LinearLayout) viewDepartment.findViewById(R.id.ll_select_open);

			tv_show_client_keshi_name.setText(""+clientDepartmentList.get(j).get("name"));
			if (Tools.isNull(""+clientDepartmentList.get(j).get("head_realname"))) {
				tv_show_client_head_realname.setText("");
			}else {
				tv_show_client_head_realname.setText(""+clientDepartmentList.get(j).get("head_realname"));
			}
			ArrayList<HashMap<String,Object>> doctorList = (ArrayList<HashMap<String, Object>>) clientDepartmentList.get(j).get("doctorList");
			ll_select_cheak.setTag(clientDepartmentList.get(j));
			ll_show_doc.removeAllViews();
			if (mapsChecked.keySet().size() != 0 && mapsChecked.get(clientAndDate).keySet().size() != 0 && mapsChecked.get(clientAndDate).containsKey(""+clientDepartmentList.get(j).get("department_id"))) {
				img_xz.setImageResource(R.drawable.ks_checked);
			}else {
				img_xz.setImageResource(R.drawable.ks_uncheck);
			}

			for (int i = 0; i < doctorList.size(); i++) {
				View viewDoc = getLayoutInflater().inflate(R.layout.item_show_client_keshi__doc_list, null);
				TextView tv_duty = (TextView) viewDoc.findViewById(R.id.tv_duty);
				TextView tv_duty_realname = (TextView) viewDoc.findViewById(R.id.tv_duty_realname);
				TextView tv_job = (TextView) viewDoc.findViewById(R.id.tv_job);
				TextView tv_gender = (TextView) viewDoc.findViewById(R.id.tv_gender);
				TextView tv_birthday = (TextView) viewDoc.findViewById(R.id.tv_birthday);
				TextView tv_mobile = (TextView) viewDoc.findViewById(R.id.tv_mobile);
				TextView tv_extension = (TextView) viewDoc.findViewById(R.id.tv_extension);
				
				// Duty codes "1", "2" and "3" set their title labels; any other code leaves the
				// layout's default text.
				if ("1".equals(doctorList.get(i).get("duty"))) {
					tv_duty.setText("科主任：");
				}
				if ("2".equals(doctorList.get(i).get("duty"))) {
					tv_duty.setText("副主任：");
				}
				if ("3".equals(doctorList.get(i).get("duty"))) {
					tv_duty.setText("医    生：");
				}
				
				tv_duty_realname.setText(""+doctorList.get(i).get("realname"));
				tv_job.setText(""+doctorList.get(i).get("job"));
				if ("1".equals(doctorList.get(i).get("gender"))) {
					tv_gender.setText("男");
				}else {
					tv_gender.setText("女");
				}
				tv_birthday.setText(""+doctorList.get(i).get("birthday"));
				tv_mobile.setText(""+doctorList.get(i).get("mobile"));
				tv_extension.setText(""+doctorList.get(i).get("extension"));
				ll_show_doc.addView(viewDoc);
			}
			
			// The expand handler finds its section through the default tag and its arrow through
			// the tag under the key1 resource id, so one listener type serves every department.
			ll_select_open.setTag(ll_show_doc);
			ll_select_open.setTag(R.string.key1, img_jt_down_up);
			ll_select_open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout ll_show_doc = (LinearLayout) v.getTag();
					ImageView img_jt_down_up = (ImageView)v.getTag(R.string.key1);
					if (ll_show_doc.getVisibility() == View.GONE) {
						img_jt_down_up.setImageResource(R.drawable.jt_l_up);
						ll_show_doc.setVisibility(View.VISIBLE);
					}else {
						img_jt_down_up.setImageResource(R.drawable.jt_l_down);
						ll_show_doc.setVisibility(View.GONE);
					}
				}
			});

			ll_select_cheak.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String,Object> mapDepartment = (HashMap<String, Object>) v.getTag();

					String department_id = ""+mapDepartment.get("department_id");
					if (mapsChecked.keySet().size() != 0 && mapsChecked.get(clientAndDate).keySet().size() != 0 && mapsChecked.get(clientAndDate).containsKey(department_id)) {
						img_xz.setImageResource(R.drawable.ks_uncheck);
						mapsChecked.get(clientAndDate).remove(department_id);
					}else {
						img_xz.setImageResource(R.drawable.ks_checked);
						mapsChecked.get(clientAndDate).put(department_id,mapDepartment);
						mapDepartment.put("selected", 1);
					}
				}
			});

			ll_show_keshi.addView(viewDepartment);
		}
	}

	/**
	 * Serialises selectedMapShow, in its sorted date order, into jsonData as [{date,
	 * clientList:[{client_id, name, level, level_second, charge_role_id}]}]. The client lists are
	 * read from selectedMap under the same keys.
	 */
	private void assessmentToJson(){
		JSONArray mJsonArray = new JSONArray();
		Iterator iter = selectedMapShow.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			ArrayList<HashMap<String,Object>> hosList = (ArrayList<HashMap<String, Object>>) selectedMap.get(key);
			JSONArray mJsonArray1 = new JSONArray();
			for (int i = 0; i < hosList.size(); i++) {

				JSONObject obj = new JSONObject();
				try {
					obj.put("client_id",hosList.get(i).get("client_id"));
					obj.put("name",hosList.get(i).get("name"));
					obj.put("level",hosList.get(i).get("level"));
					obj.put("level_second",hosList.get(i).get("level_second"));
					obj.put("charge_role_id",hosList.get(i).get("charge_role_id"));
					mJsonArray1.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			JSONObject obj1 = new JSONObject();
			try {
				obj1.put("date",key);
				obj1.put("clientList",mJsonArray1);
				mJsonArray.put(obj1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		jsonData = mJsonArray.toString();
	}


	/**
	 * Request 25 returns text in the "content" extra. It is applied as the remark of the row saved
	 * by the last matter-dialog submit, and that row's map is stored again in mapsChecked, so the
	 * row fields must already be set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 25:
				tv_tempbf.setText(data.getStringExtra("content"));
				tempMap.put("remark",data.getStringExtra("content"));
				tv_tempsx.setText(""+tempMap.get("matter"));
				ll_bfsx1.setVisibility(View.VISIBLE);
				ll_bz1.setVisibility(View.VISIBLE);
				imgSelectLxr1.setImageResource(R.drawable.ks_checked);
				mapsChecked.get(clientAndDate1).put(client_item_id1, tempMap);
				break;
			}
		}
	}

	/**
	 * Returns the weekday name for a yyyy-MM-dd string. Calendar numbers days from 1 for Sunday to
	 * 7 for Saturday. If parsing fails, the calendar keeps the current time, so today's weekday is
	 * returned.
	 */
	private String getWeek(String str){
		 SimpleDateFormat   format=new  SimpleDateFormat( "yyyy-MM-dd");
		 Calendar c = Calendar. getInstance();
		 try {
			c.setTime(format.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 
		 String weekDay = "";
	     if(c.get(Calendar. DAY_OF_WEEK) == 1){
	    	 weekDay += "星期天";
	     }
	     if(c.get(Calendar. DAY_OF_WEEK) == 2){
	    	 weekDay += "星期一" ;
	     }
	     if(c.get(Calendar. DAY_OF_WEEK) == 3){
	    	 weekDay += "星期二" ;
	     }
	     if(c.get(Calendar. DAY_OF_WEEK) == 4){
	    	 weekDay += "星期三" ;
	     }
	     if(c.get(Calendar. DAY_OF_WEEK) == 5){
	    	 weekDay += "星期四" ;
	     }
	     if(c.get(Calendar. DAY_OF_WEEK) == 6){
	    	 weekDay += "星期五" ;
	     }
	     if(c.get(Calendar. DAY_OF_WEEK) == 7){
	    	 weekDay += "星期六" ;
	     }
		return weekDay;
	}
	/**
	 * Raw comparator for Date objects that returns 1 when the first date is later and -1
	 * otherwise, which sorts the list into ascending date order.
	 */
	class ComparatorDate implements Comparator{  
		 
	    @Override  
	    public int compare(Object o1, Object o2) {  
	        if(((Date)o1).after((Date)o2)){  
	            return 1;  
	        }else{  
	            return  -1;  
	        }
	    }  
	 
	}  
}
