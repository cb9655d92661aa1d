/*
 * Lets the user pick doctors from a resource-pool list fetched for one client and returns them to
 * the caller grouped by department. onCreate indexes the doctors already assigned elsewhere into
 * tempMap, then issues three requests: the doctor list into goodsPages, the job list into jobList,
 * and the department list into dictList and dictIdList. Tapping a row toggles it in saveMap, keyed
 * by resource_doctor_id, and the filter bar re-runs the doctor query with its chosen values.
 * Saving, or returning from the add-doctor screen under request code 55, turns saveMap into a map
 * from department name to a list of Doctor, with unknown names under the "未匹配科室" bucket, and
 * finishes with RESULT_OK. Department ids and job titles are filled only from the lists that
 * getDict and getClienList have already loaded.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.AddDoctorPopActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.filter.ScreenOutSideView;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class ResourseDoctorListActivity extends BaseActivity implements XListView.IXListViewListener,
		ScreenOutSideView.ScreenSelected {
	/**
	 * Groups of already assigned doctors, each map holding an ArrayList<Doctor> under
	 * "doctorData"; taken from the intent or, when absent there, from the application-wide list.
	 */
	private ArrayList<HashMap<String, Object>> dict_data_list;
	/**
	 * Not read here except to pass it on unchanged to the add-doctor screen.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists;
	private XListView xlv;
	private SelectThreeDoctorAdapter adapter;
	private LinearLayout ll_screen_view;
	private ScreenOutSideView screenOutSideView;
	private View screenView;
	private HashMap<String, Object> doctorMap;
	private TextView tv_search;
	/**
	 * Sent as "number" on every doctor-list request and forwarded to the add-doctor screen.
	 */
	private String resource_client_id;
	private String resource_client_id1;
	private HashMap<String, Object> ks_map;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_select_doctor_resourse);
		resource_client_id = getIntent().getStringExtra("resource_client_id");
		dict_data_list = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("dict_data_list");
		if (dict_data_list == null) {
			dict_data_list = CtHelpApplication.getInstance().dict_data_list;
		}
		goodsLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsLists");
		// Every assigned doctor is indexed under both its number and its numberSh, so a row whose
		// "number" matches either one is refused in the adapter. tempMap can be used here because
		// field initialisers run before onCreate.
		if (dict_data_list != null && dict_data_list.size() != 0) {
			for (int i = 0; i < dict_data_list.size(); i++) {
				ArrayList<Doctor> list = (ArrayList<Doctor>) dict_data_list.get(i).get("doctorData");
				for (int j = 0; j < list.size(); j++) {
					if (!Tools.isNull(list.get(j).getNumber())) {
						tempMap.put(list.get(j).getNumber(), list.get(j));
					}
					if (!Tools.isNull(list.get(j).getNumberSh())) {
						tempMap.put(list.get(j).getNumberSh(), list.get(j));
					}
				}
			}
		}
		resource_client_id1 = getIntent().getStringExtra("resource_client_id1");
		ks_map = (HashMap<String, Object>) getIntent().getSerializableExtra("ks_map");
		initView();
		// The dialog opened here is closed by endDialog in the callbacks of initData and getDict;
		// getDoctor later relies on the lists that getClienList and getDict fill.
		showDialog(true, "");
		initData();
		getClienList();
		getDict();
	}

	/**
	 * Rows currently shown by the adapter; replaced or appended to by initData depending on
	 * isloadmore.
	 */
	ArrayList<HashMap<String, Object>> goodsPages = new ArrayList<HashMap<String, Object>>();
	/**
	 * Keys are numbers of already assigned doctors; only key membership is ever checked, the
	 * Doctor values are not read.
	 */
	private HashMap<String, Object> tempMap = new HashMap<String, Object>();

	/**
	 * Fills jobList with the nurse jobs followed by the doctor jobs; clearing first keeps a
	 * repeated call from duplicating entries. A failed request leaves jobList empty, which makes
	 * getDoctor leave every job title unset.
	 */
	public void getClienList() {

		FastHttp.ajax(P2PSURL.DOCTOR_JOB_LIST, new AjaxCallBack() {
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					String response = r.getContentAsString();
					HashMap<String, Object> app = JsonUtil
							.parseJsonFinal(response, mContext);
					String status = "" + app.get("status");
					if ("0".equals(status)) {
						HashMap<String, Object> info = (HashMap<String, Object>) app.get("data");
						jobList.clear();
						jobList.addAll((ArrayList<HashMap<String, Object>>) info.get("nurseJobList"));
						jobList.addAll((ArrayList<HashMap<String, Object>>) info.get("doctorJobList"));
					}
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * Each entry carries a "job" value that getDoctor compares against a selected doctor's job.
	 */
	private ArrayList<HashMap<String, Object>> jobList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Loads every department (empty search_text) and appends each name and id at the same index of
	 * dictList and dictIdList; getDoctor depends on that pairing to turn a name into an id. These
	 * lists are not cleared first, so a second call would add the departments again.
	 */
	public void getDict() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("search_text", "");
		FastHttp.ajax(P2PSURL.DEPARTMENT_PAGE, paramsMap, new AjaxCallBack() {
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					String response = r.getContentAsString();
					HashMap<String, Object> app = JsonUtil
							.parseJsonFinal(response, mContext);
					String status = app.get("status") + "";
					if ("0".equals(status)) {
						HashMap<String, Object> data = (HashMap<String, Object>) app.get("data");
						ArrayList<HashMap<String, Object>> departmentList = (ArrayList<HashMap<String, Object>>) data
								.get("departmentList");
						for (int k = 0; k < departmentList.size(); k++) {
							HashMap<String, Object> map = departmentList.get(k);
							dictList.add(map.get("name") + "");
							dictIdList.add(map.get("department_id") + "");
						}
					}
				}
			}

			@Override
			public boolean stop(int what) {
				// Forwards the stop code to the base handler, whereas the stop callbacks of the
				// other two requests do nothing.
				ResourseDoctorListActivity.this.baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Parallel to dictIdList: index i of both lists describes the same department.
	 */
	private ArrayList<String> dictList = new ArrayList<String>();
	private ArrayList<String> dictIdList = new ArrayList<String>();

	/**
	 * Requests the pool doctors for resource_client_id, adding every entry of screenValue as an
	 * extra parameter. A non-zero "status" shows the server's "msg" as a toast and leaves the rows
	 * untouched.
	 */
	private void initData() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("number", resource_client_id);
		if (screenValue != null && screenValue.keySet().size() != 0) {
			paramsMap.putAll(screenValue);
		}
		FastHttp.ajax(P2PSURL.RESOURCE_POOL_DOCTOR_LIST, paramsMap, new AjaxCallBack() {
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					String response = r.getContentAsString();
					HashMap<String, Object> app = JsonUtil
							.parseJsonFinal(response, mContext);
					String status = app.get("status") + "";
					if ("0".equals(status)) {
						// When isloadmore is false the rows are replaced; when it is true the new
						// page is appended to the existing ones.
						if (!isloadmore) {
							goodsPages.clear();
						}
						HashMap<String, Object> data = (HashMap<String, Object>) app.get("data");
						ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) data
								.get("doctorList");
						goodsPages.addAll(doctorList);
						adapter.notifyDataSetChanged();
						loadDone();
					} else {
						ToastHelper.show(mContext, app.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int what) {
				return false;
			}
		});
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the list header with the current
	 * time in yyyy-MM-dd HH:mm:ss form.
	 */
	public void loadDone() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(sdf.format(curDate));
	}

	private void initView() {
		setTitle("医生列表");
		setRight("保存");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.ll_click_add_doctor).setOnClickListener(this);
		doctorMap = (HashMap<String, Object>) getIntent().getSerializableExtra("doctorMap");
		xlv = (XListView) findViewById(R.id.lv_doctor_select);
		adapter = new SelectThreeDoctorAdapter();
		xlv.setAdapter(adapter);
		xlv.setXListViewListener(this);
		// Both pull gestures are switched off here, so the list is filled by the initial query and
		// by filter changes.
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(false);

		ll_screen_view = (LinearLayout) findViewById(R.id.ll_screen_view);
		// initScreenData must run before putData so that the filter view receives the filled
		// screenList and functionMap inside allData.
		initScreenData();
		screenOutSideView = new ScreenOutSideView(mActivity);
		screenView = screenOutSideView.initView();
		screenOutSideView.llLayout.setVisibility(View.GONE);
		screenOutSideView.setScreenSelected(this);
		screenOutSideView.putData(allData, screenValue);
		ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		this.findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	// 设置 包含的需要筛选的功能模块
	HashMap<String, Object> allData = new HashMap<String, Object>();
	/**
	 * Current filter choices; merged into the doctor-list request and handed back to the filter
	 * screen so earlier choices stay selected.
	 */
	HashMap<String, String> screenValue = new HashMap<String, String>();

	HashMap<String, Boolean> functionMap = new HashMap<String, Boolean>();

	/**
	 * Enables the area, level and three-status filters; the "class" and "contorl" values under
	 * screenList are passed to the filter view as given.
	 */
	public void initScreenData() {
		functionMap.put("isNeedArea", true);
		functionMap.put("isLevel", true);
		functionMap.put("isThreeStatus", true);
		screenList.put("class", "2");
		screenList.put("contorl", "1");
		allData.put("screenList", screenList);
		allData.put("functionMap", functionMap);
	}

	@Override
	public void onScreenSelected(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
		this.allData = allData;
		this.screenValue = screenValue;
		initData();
	}

	private HashMap<String, Object> OtherList = new HashMap<String, Object>();
	private HashMap<String, Object> TimeList = new HashMap<String, Object>();
	private HashMap<String, Object> GoodsList = new HashMap<String, Object>();
	private HashMap<String, Object> screenList = new HashMap<String, Object>();

	@Override
	public void onScreenInside() {
		functionMap.clear();
		// 设置 包含的需要筛选的功能模块
		functionMap.put("isNeedOther", true);
		functionMap.put("isNeedArea", true);
		functionMap.put("isLevel", true);
		functionMap.put("isThreeStatus", true);
		// 组装 二级筛选的数据
		OtherList.put("class", "2");
		OtherList.put("contorl", "1");
		OtherList.put("display", "1");
		allData.put("OtherList", OtherList);
		allData.put("functionMap", functionMap);
		// 传入需要筛选的功能模块,和之前选中的内容
		StartActivityManager.startFilterActivity(mActivity, allData, screenValue);
	}

	/**
	 * Row adapter over goodsPages; selection lives in saveMap rather than in the views, so each
	 * recycled row is re-marked on every getView.
	 */
	class SelectThreeDoctorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsPages.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsPages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.item_doctor_select_resource, null);
			}
			final HashMap<String, Object> map = goodsPages.get(position);
			final ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
			final ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
			// The check mark reflects whether this row's resource_doctor_id, as a string, is in
			// saveMap; both images are set every time because convertView may still show another
			// row's state.
			if (saveMap.containsKey(map.get("resource_doctor_id") + "")) {
				img_no.setVisibility(View.GONE);
				img_yes.setVisibility(View.VISIBLE);
			} else {
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			View ll_text = convertView.findViewById(R.id.ll_text);
			ll_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A doctor whose "number" is among the assigned doctors cannot be toggled.
					// Otherwise a tap adds or removes the row map in saveMap and redraws the list,
					// e.g. tapping the row with id 17 twice leaves saveMap without key "17".
					if (tempMap.containsKey(map.get("number") + "")) {
						ToastHelper.show(mContext, "该医生已被选择");
					} else {
						if (saveMap.containsKey(map.get("resource_doctor_id") + "")) {
							saveMap.remove(map.get("resource_doctor_id") + "");
						} else {

							saveMap.put(map.get("resource_doctor_id") + "", map);
						}
						adapter.notifyDataSetChanged();
					}
				}
			});
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_name.setText(goodsPages.get(position).get("realname") + "");
			ImageView img_type = (ImageView) convertView.findViewById(R.id.img_type);
			img_type.setVisibility(View.GONE);
			TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			TextView tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
			// Shows the duty text from Tools.getDutyString, a space, then the department name.
			tv_keshi.setText(Tools.getDutyString(goodsPages.get(position).get("duty") + "") + " "
					+ goodsPages.get(position).get("department_name"));
			return convertView;
		}

	}

	@Override
	public void onRefresh() {
		// Clears load-more mode so the next response replaces the rows.
		isloadmore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Sets load-more mode so the next response is appended; the request sends the same
		// parameters as a fresh query.
		isloadmore = true;
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Saving with nothing selected only shows a toast and keeps the screen open.
			if (saveMap.size() == 0) {
				ToastHelper.show(mContext, "请选择医生");
				return;
			}
			getDoctor();

			break;
		// Opens the add-doctor screen with the client ids and goodsLists; its result comes back in
		// onActivityResult under request code 55.
		case R.id.ll_click_add_doctor: {
			Intent add = new Intent(this, AddDoctorPopActivity.class);
			add.putExtra("isAdd", true);
			add.putExtra("goodsLists", goodsLists);
			add.putExtra("isResourse", true);
			add.putExtra("resource_client_id1", resource_client_id1);
			add.putExtra("resource_client_id", resource_client_id);
			startActivityForResult(add, 55);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Selected rows keyed by resource_doctor_id as a string, each value the raw row map from
	 * goodsPages.
	 */
	private HashMap<String, Object> saveMap = new HashMap<String, Object>();

	/**
	 * Turns every selected row into a Doctor and groups them by department name into the result
	 * map. Example: with "A" in dictList and picks d1, d2 in "A" and d3 in "B", the result is
	 * {"A": [d1, d2], "未匹配科室": [d3]}, list order following saveMap's iteration. Values are
	 * stringified with + "", so a missing key becomes the text "null".
	 */
	private void getDoctor() {
		HashMap<String, Object> departmentMap = new HashMap<String, Object>();
		HashMap<String, String> dictMap = new HashMap<String, String>();
		for (int i = 0; i < dictList.size(); i++) {
			dictMap.put(dictList.get(i), dictList.get(i));
		}
		if (saveMap != null) {
			Set<String> keySet = saveMap.keySet();
			for (String key : keySet) {
				HashMap<String, Object> saveMap2 = (HashMap<String, Object>) saveMap.get(key);
				Doctor doctor = new Doctor();
				doctor.setNumber(saveMap2.get("number") + "");
				doctor.setDoctor_name(saveMap2.get("realname") + "");
				doctor.setDuty(saveMap2.get("duty") + "");
				doctor.setDoctor_phone(saveMap2.get("mobile") + "");
				doctor.setEmail(saveMap2.get("email") + "");
				doctor.setBahealResourceDoctorId(key);
				doctor.setDoctor_bz(saveMap2.get("remark") + "");
				doctor.setDoctor_birthday(saveMap2.get("birthday") + "");
				doctor.setDayPat(saveMap2.get("day_outpatient") + "");
				doctor.setMonthPat(saveMap2.get("month_outpatient") + "");
				doctor.setGender(saveMap2.get("gender") + "");
				// The department id is dictIdList at the index of the first dictList entry equal
				// to the row's department_name; with no match the id stays unset.
				for (int i = 0; i < dictIdList.size(); i++) {
					if (dictList.get(i).equals(saveMap2.get("department_name") + "")) {
						doctor.setDepartmentId("" + dictIdList.get(i));
						break;
					}
				}
				// The job is kept only if, after trimming, it equals the "job" of some jobList
				// entry; the stored value is the untrimmed original.
				for (int i = 0; i < jobList.size(); i++) {
					String job_id = saveMap2.get("job") + "";
					if (!Tools.isNull(job_id)) {
						if ((jobList.get(i).get("job") + "").equals(job_id.trim())) {
							doctor.setDoctor_zw(saveMap2.get("job") + "");
							break;
						}
					}
				}

				String departmentName = saveMap2.get("department_name") + "";
				ArrayList<Doctor> doctors;
				if (departmentMap.containsKey(departmentName)) {
					doctors = (ArrayList<Doctor>) departmentMap.get(departmentName);
				} else {
					doctors = new ArrayList<Doctor>();
				}
				// A department known from getDict gets its own list; any other name goes into the
				// shared "未匹配科室" list, created on first use.
				if (dictMap.containsKey(departmentName)) {
					doctors.add(doctor);
					departmentMap.put(departmentName, doctors);
				} else {
					if (departmentMap.containsKey("未匹配科室")) {
						doctors = (ArrayList<Doctor>) departmentMap.get("未匹配科室");
					}
					doctors.add(doctor);
					departmentMap.put("未匹配科室", doctors);
				}
			}
		}
		Intent data = new Intent();
		data.putExtra("departmentMap", departmentMap);
		data.putExtra("isThridAdd", true);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Handles the add-doctor result: rebuilds the same grouped map from saveMap as getDoctor, adds
	 * the newly created doctor under the department named in the returned ks_map, and finishes
	 * with that map. Any other request or result code leaves the screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == 55) {
			HashMap<String, Object> departmentMap = new HashMap<String, Object>();
			HashMap<String, String> dictMap = new HashMap<String, String>();
			for (int i = 0; i < dictList.size(); i++) {
				dictMap.put(dictList.get(i), dictList.get(i));
			}
			if (saveMap != null) {
				Set<String> keySet = saveMap.keySet();
				for (String key : keySet) {
					HashMap<String, Object> saveMap2 = (HashMap<String, Object>) saveMap.get(key);
					Doctor doctor = new Doctor();
					doctor.setNumber(saveMap2.get("number") + "");
					doctor.setDoctor_name(saveMap2.get("realname") + "");
					doctor.setDuty(saveMap2.get("duty") + "");
					doctor.setDoctor_phone(saveMap2.get("mobile") + "");
					doctor.setEmail(saveMap2.get("email") + "");
					doctor.setDoctor_bz(saveMap2.get("remark") + "");
					doctor.setDoctor_birthday(saveMap2.get("birthday") + "");
					doctor.setGender(saveMap2.get("gender") + "");
					doctor.setDayPat(saveMap2.get("day_outpatient") + "");
					doctor.setMonthPat(saveMap2.get("month_outpatient") + "");

					for (int i = 0; i < dictIdList.size(); i++) {
						if (dictList.get(i).equals(saveMap2.get("department_name") + "")) {
							doctor.setDepartmentId("" + dictIdList.get(i));
							break;
						}
					}
					for (int i = 0; i < jobList.size(); i++) {
						String job_id = saveMap2.get("job") + "";
						if (!Tools.isNull(job_id)) {
							if ((jobList.get(i).get("job") + "").equals(job_id.trim())) {
								doctor.setDoctor_zw(saveMap2.get("job") + "");
								break;
							}
						}
					}

					String departmentName = saveMap2.get("department_name") + "";
					ArrayList<Doctor> doctors;
					if (departmentMap.containsKey(departmentName)) {
						doctors = (ArrayList<Doctor>) departmentMap.get(departmentName);
					} else {
						doctors = new ArrayList<Doctor>();
					}
					if (dictMap.containsKey(departmentName)) {
						doctors.add(doctor);
						departmentMap.put(departmentName, doctors);
					} else {
						if (departmentMap.containsKey("未匹配科室")) {
							doctors = (ArrayList<Doctor>) departmentMap.get("未匹配科室");
						}
						doctors.add(doctor);
						departmentMap.put("未匹配科室", doctors);
					}
				}
			}
			// This local ks_map shadows the field: the department comes from the add screen's
			// result, not from this activity's own intent.
			HashMap<String, Object> ks_map = (HashMap<String, Object>) data.getSerializableExtra("ks_map");
			Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
			String departmentName = ks_map.get("name") + "";
			ArrayList<Doctor> doctors;
			if (departmentMap.containsKey(departmentName)) {
				doctors = (ArrayList<Doctor>) departmentMap.get(departmentName);
			} else {
				doctors = new ArrayList<Doctor>();
			}
			// The new doctor follows the same known-or-unmatched bucket rule as the selected ones.
			if (dictMap.containsKey(departmentName)) {
				doctors.add(doctor);
				departmentMap.put(departmentName, doctors);
			} else {
				if (departmentMap.containsKey("未匹配科室")) {
					doctors = (ArrayList<Doctor>) departmentMap.get("未匹配科室");
				}
				doctors.add(doctor);
				departmentMap.put("未匹配科室", doctors);
			}
			Intent data1 = new Intent();
			data1.putExtra("departmentMap", departmentMap);
			data1.putExtra("isThridAdd", true);
			setResult(RESULT_OK, data1);
			finish();
		}
	}

	private int count = 0;
	private HashMap<String, String> searchdata = new HashMap<String, String>();

}
