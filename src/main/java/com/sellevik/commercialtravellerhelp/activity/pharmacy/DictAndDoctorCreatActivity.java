/*
 * Shows and edits a client's departments and their doctors. The data is held in dict_data_list as
 * department maps, each with "dict_section_id", "section_name" and a "doctorData" list of Doctor
 * objects. The list comes from the intent or, in detail mode, is built from a CLIENT_DETAIL
 * response. Every change redraws the screen through initDoctorAndDict. Adding and editing go
 * through child activities started for result under request codes 11, 12, 22 and 55, and
 * onActivityResult merges what they return back into dict_data_list. Leaving hands the list back
 * to the caller, while the finish button posts the whole client, doctors included, to CLIENT_EDIT.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResourseDoctorListActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictAndDoctorCreatActivity extends BaseActivity {

	private LinearLayout ll_dict_a_d;
	private boolean isResourse;
	private String resource_client_id;
	/**
	 * Address rows of the client, replaced by the detail response and turned into JSON by
	 * getClientAddress for the edit request.
	 */
	ArrayList<HashMap<String, Object>> clientAddressList = new ArrayList<HashMap<String, Object>>();
	private String client_id;
	/**
	 * Request parameters for CLIENT_EDIT. The same map is reused on every ischeck call, so each
	 * call overwrites the keys it sets.
	 */
	HashMap<String, String> parmas = new HashMap<String, String>();
	HashMap<String, Object> clientRow;
	HashMap<String, Object> temp_Dict_map = new HashMap<String, Object>();
	/**
	 * Keyed by the row index as text, such as "0" or "1". initDoctorAndDict fills it and the
	 * expand toggle reads it through the row's tag to find that department's doctor container.
	 */
	private HashMap<String, LinearLayout> ll_map = new HashMap<String, LinearLayout>();
	/**
	 * Arrow image of each department row, keyed the same way as ll_map so the toggle can flip it
	 * together with the container.
	 */
	private HashMap<String, ImageView> tv_map = new HashMap<String, ImageView>();
	private HashMap<String, Object> dict_data = new HashMap<String, Object>();
	/**
	 * The working model for the screen: one map per department, each holding a "doctorData" list.
	 * Every edit path changes this list and then redraws from it.
	 */
	private ArrayList<HashMap<String, Object>> dict_data_list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Index of the department chosen for the context menu, taken from the pressed view's tag
	 * before the menu opens.
	 */
	private int delete_p;
	/**
	 * Holds only the departments and doctors being sent in the next createDoctorAdd call, not the
	 * whole model.
	 */
	private ArrayList<HashMap<String, Object>> dict_doctor_list = new ArrayList<HashMap<String, Object>>();
	private String third_party_id;
	private String id;
	/**
	 * Every department name shown so far, each mapped to an empty string. It is passed to
	 * DictCreateActivity. Entries are only ever added, never removed.
	 */
	private HashMap<String, String> ks_name_map = new HashMap<String, String>();
	private LinearLayout ll_bg;
	private boolean isBj = false;
	private PopupWindow pop2;
	private View view2;
	/**
	 * Defaults to "1", but onCreate overwrites it with the "control" extra, which may be absent
	 * and so null.
	 */
	private String control = "1";
	private boolean isThree = false;
	private boolean isTemp;
	private boolean isKeShi;
	private String source;
	private String province_id;
	private ArrayList<HashMap<String, Object>> goodsData = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> picData = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> clientDoctorList = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> dictss = new HashMap<String, Object>();
	private String josn_client_doct;
	private HashMap<String, Object> rowData;
	private String city_id;
	/**
	 * JSON of the departments built from the detail response. It is emptied when the server
	 * returns no doctors.
	 */
	private String json_relation = "";
	/**
	 * JSON of goods flows produced by getFlowGoods. It stays "" when there are no goods.
	 */
	private String flow_data = "";
	private String json_client_pic;
	private ArrayList<Doctor> doctors = new ArrayList<Doctor>();
	private ArrayList<Doctor> doctors1 = new ArrayList<Doctor>();
	/**
	 * The department last chosen in the doctor form, with keys "name" and "department_id". It is
	 * refreshed from every non-third-party result 55 and sent back to the form next time.
	 */
	private HashMap<String, Object> ks_map = new HashMap<String, Object>();
	/**
	 * Display names of the departments drawn in the last render, cleared and refilled by
	 * initDoctorAndDict.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Set while parsing one department of the detail response when a doctor lacks daily
	 * outpatients, or is duty "1" without a bed count.
	 */
	private boolean iserfectP;
	/**
	 * position, editDepartmentPosition and editDepartmentName are set by a doctor's edit button
	 * just before the form opens. The edit branch of result 55 uses them to find the doctor and
	 * its old department.
	 */
	private int position;
	private String editDepartmentName = "";
	private int editDepartmentPosition;
	private boolean isKsDetail;
	private TextView tv_finish;
	/**
	 * Departments from the caller, used only to look up and prune rank lists of doctors that share
	 * a client_relation_id.
	 */
	private HashMap<String, Object> tempDictss;
	private boolean is_edit;
	private HashMap<String, Object> doctor_edit;
	/**
	 * Index of the department opened in DictCreateActivity. Result 12 puts the returned department
	 * back at this index.
	 */
	private int doctor_edit_p;
	/**
	 * Copy of the caller's doctor map. Edit buttons test its keys against a doctor's
	 * client_relation_id to set "is_edits".
	 */
	private HashMap<String, Object> doctorMap = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dict_and_dorctor_list);
		ll_dict_a_d = (LinearLayout) findViewById(R.id.ll_dict_doctor);
		isResourse = getIntent().getBooleanExtra("isResourse", false);
		resource_client_id = getIntent().getStringExtra("number");
		boolean isDoctor = getIntent().getBooleanExtra("isDoctor", false);
		isBj = getIntent().getBooleanExtra("isBj", false);
		isTemp = getIntent().getBooleanExtra("isTemp", false);
		isKeShi = getIntent().getBooleanExtra("isKeShi", false);
		control = getIntent().getStringExtra("control");
		id = getIntent().getStringExtra("id");
		third_party_id = getIntent().getStringExtra("third_party_id");
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		source = getIntent().getStringExtra("source");
		province_id = getIntent().getStringExtra("province_id");
		city_id = getIntent().getStringExtra("city_id");
		findViewById(R.id.ll_info).setVisibility(View.GONE);
		// May be null when the extra is missing. The null check further down then leaves
		// dict_data_list empty.
		dict_data = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		setTitle("科室医生库");
		setRight("添加");
		tempDictss = (HashMap<String, Object>) getIntent().getSerializableExtra("tempDictss");
		client_id = getIntent().getStringExtra("client_id");
		String display = getIntent().getStringExtra("display");
		isKsDetail = getIntent().getBooleanExtra("isKsDetail", false);
		// Detail mode loads the client from the server. The call is asynchronous, so the list
		// drawn at the end of onCreate is redrawn once RowDataEditInit runs.
		if (isKsDetail) {
			tv_finish.setVisibility(View.VISIBLE);
			getPhDetails(client_id, display);
		}
		is_edit = getIntent().getBooleanExtra("is_edit", false);
		// Only a non-empty map is copied. A missing extra leaves doctorMap as an empty map rather
		// than null.
		HashMap<String, Object> doctorMap2 = (HashMap<String, Object>) getIntent().getSerializableExtra("doctorMap");
		if (doctorMap2 != null) {
			if (doctorMap2.size() > 0) {
				doctorMap.putAll(doctorMap2);
			}
		}
		tv_finish.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		// The caller's departments are copied into the existing list instead of replacing it,
		// because the field list object is shared with later intents and renders.
		if (dict_data != null) {
			if (dict_data.get("dict_doctors") != null) {
				dict_data_list.clear();
				dict_data_list.addAll((ArrayList<HashMap<String, Object>>) dict_data.get("dict_doctors"));
			}
		}
		if (dict_data_list.size() == 0) {
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			ll_dict_a_d.setVisibility(View.GONE);
		} else {
			findViewById(R.id.no_data).setVisibility(View.GONE);
			ll_dict_a_d.setVisibility(View.VISIBLE);
		}
		isThree = getIntent().getBooleanExtra("isThree", false);
		// In resource mode an empty list jumps straight to the resource doctor picker. Its result
		// comes back as request 55.
		if (isResourse) {
			if (dict_data_list.size() == 0) {
				Intent i = new Intent(mContext, ResourseDoctorListActivity.class);
				i.putExtra("resource_client_id", resource_client_id);
				startActivityForResult(i, 55);
			}
		} else if (isThree || (dict_data_list.size() == 0 && !isDoctor)) {
			Intent intent = new Intent(DictAndDoctorCreatActivity.this, AddDoctorPopActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("control", control);
			intent.putExtra("isThree", isThree);
			intent.putExtra("third_party_id", third_party_id);
			intent.putExtra("isKeShi", isKeShi);
			// 把现有所有医生封装到map中
			HashMap<String, Doctor> doctorMap = new HashMap<String, Doctor>();
			for (int i = 0; i < dict_data_list.size(); i++) {
				ArrayList<Doctor> doctorData = (ArrayList<Doctor>) dict_data_list.get(i).get("doctorData");
				if (doctorData != null) {
					for (int j = 0; j < doctorData.size(); j++) {
						Doctor doctor = doctorData.get(j);
						doctorMap.put(doctor.gettthird_party_id(), doctor);
					}
				}
			}
			intent.putExtra("dict_data_list", dict_data_list);
			intent.putExtra("doctorMap", doctorMap);
			intent.putExtra("province_id", province_id);
			intent.putExtra("city_id", city_id);
			intent.putExtra("ks_map", ks_map);
			startActivityForResult(intent, 55);
			overridePendingTransition(0, 0);
		}
		// The first render. It shows the caller's departments, or nothing when the list is still
		// waiting for the detail response.
		initDoctorAndDict(dict_data_list, isTemp);
	}

	/**
	 * Fetches client details by client_id and display flag. On success it stores the "data" object
	 * in rowData and rebuilds the screen through RowDataEditInit. Otherwise it shows the server's
	 * "msg" or the network error handling.
	 */
	public void getPhDetails(String client_id, String display) {
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("display", display);
		map.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.CLIENT_DETAIL, map, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// The progress dialog is closed before the result is checked, so every outcome,
				// success or failure, removes it.
				endDialog(true);
				if (r.getStatus() == 0) {
					String contentAsString = r.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(contentAsString, mContext);
					// The status is compared as text through string concatenation, so a missing
					// status becomes "null" and counts as a failure.
					if ("0".equals(map.get("status") + "")) {
						rowData = (HashMap<String, Object>) map.get("data");
						RowDataEditInit();
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int what) {
				// Passes the stop code to the base class handler. Returning false is the shared
				// convention of the other callbacks in this class.
				baseHandler.sendEmptyMessage(what);
				return false;

			}
		});
	}

	/*
	 * 解析客户详情数据
	 */
	@SuppressWarnings("unchecked")
	private void RowDataEditInit() {
		// Only called from the detail callback, after rowData is set. It fills the model, flows
		// and photos that ischeck later sends.
		clientRow = (HashMap<String, Object>) rowData.get("clientRow");
		clientAddressList = (ArrayList<HashMap<String, Object>>) rowData.get("clientAddressList");
		// The + "" turns a missing id into the text "null", which is what later requests will then
		// carry.
		province_id = clientRow.get("province_id") + "";
		city_id = clientRow.get("city_id") + "";
		// 1.流向
		goodsData = (ArrayList<HashMap<String, Object>>) rowData.get("clientGoodsFlowList");
		// 2.资源地图医生总和 dict_data_list
		clientDoctorList = (ArrayList<HashMap<String, Object>>) rowData.get("clientDoctorList");
		// A null doctor list leaves dictss and json_relation as they were. An empty one clears
		// both.
		if (clientDoctorList != null) {
			if (clientDoctorList.size() == 0) {
				//医生库为空时,置空数据
				json_relation = "";
				dictss.clear();
			} else {
				ArrayList<HashMap<String, Object>> newList = new ArrayList<HashMap<String, Object>>();
				// Each server department becomes a map with "dict_section_id" taken from
				// department_id, "section_name" taken from name, and a list of Doctor objects.
				for (int i = 0; i < clientDoctorList.size(); i++) {
					HashMap<String, Object> departmentMap = new HashMap<String, Object>();
					HashMap<String, Object> dictjson = clientDoctorList.get(i);
					departmentMap.put("dict_section_id", dictjson.get("department_id") + "");
					departmentMap.put("section_name", dictjson.get("name") + "");
					// 获取医生,先获取josn
					ArrayList<HashMap<String, Object>> doctorlist = (ArrayList<HashMap<String, Object>>) dictjson.get("doctorList");
					ArrayList<Doctor> doctorData = new ArrayList<Doctor>();
					// Reset for each department, so after the inner loop it tells only whether
					// this department has a doctor with missing outpatient or bed data.
					iserfectP = false;
					for (int j = 0; j < doctorlist.size(); j++) {
						Doctor doctorInfo = new Doctor();
						HashMap<String, Object> josnDoctor = doctorlist.get(j);
						doctorInfo.setClient_relation_id(josnDoctor.get("doctor_id") + "");// client_relation_id
						doctorInfo.setthird_party_id(josnDoctor.get("third_party_id") + "");
						doctorInfo.setEmail( josnDoctor.get("email") + "");
						doctorInfo.setNewLevel( josnDoctor.get("doctor_level_name") + "");
						doctorInfo.setDoctor_birthday(josnDoctor.get("birthday") + "");
						doctorInfo.setDoctor_bz(josnDoctor.get("remark") + "");
						doctorInfo.setDoctor_name( josnDoctor.get("realname") + "");
						doctorInfo.setBed_num(josnDoctor.get("bedspace") + "");
						doctorInfo.setDayPat(josnDoctor.get("day_outpatient") + "");
						doctorInfo.setMonthPat(josnDoctor.get("month_outpatient") + "");
						doctorInfo.setNumberSh( josnDoctor.get("number") + "");
						// For example, day_outpatient "" sets the flag. day_outpatient "20" with
						// duty "1" and bedspace "" also sets it. With duty "2" an empty bedspace
						// does not.
						if ("".equals(josnDoctor.get("day_outpatient"))) {
							iserfectP = true;
						} else {
							if ("1".equals(josnDoctor.get("duty"))) {
								if ("".equals(josnDoctor.get("bedspace"))) {
									iserfectP = true;
								}
							}
						}
						doctorInfo.setOutpatient_service(josnDoctor.get("day_outpatient") + "");
						
						HashMap<String, Object> customFiled = new HashMap<String, Object>();
						
						
				
						// 6个自定义字段
						if (josnDoctor.containsKey("custom_field_1")) {
							customFiled.put("custom_field_1", josnDoctor.get("custom_field_1"));
						}
						if (josnDoctor.containsKey("custom_field_2")) {
							customFiled.put("custom_field_2", josnDoctor.get("custom_field_2"));
						}
						if (josnDoctor.containsKey("custom_field_3")) {
							customFiled.put("custom_field_3", josnDoctor.get("custom_field_3"));
						}
						if (josnDoctor.containsKey("custom_field_4")) {
							customFiled.put("custom_field_4", josnDoctor.get("custom_field_4"));
						}
						if (josnDoctor.containsKey("custom_field_5")) {
							customFiled.put("custom_field_5", josnDoctor.get("custom_field_5"));
						}
						if (josnDoctor.containsKey("custom_field_6")) {
							customFiled.put("custom_field_6", josnDoctor.get("custom_field_6"));
						}
						
						// 医生下拉
						HashMap<String, String> customFiled_d = new HashMap<String, String>();
						
						// Every configured dropdown field gets an entry. A field the doctor lacks
						// is stored as "". For example, configured fields f1 and f2 with only f1 =
						// "x" give {f1: "x", f2: ""}.
						for (int j1 = 0; j1 < CtHelpApplication.getInstance().getDoctorCustomDropdown().size(); j1++) {
							String resultval="";
							if(josnDoctor.containsKey(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(j1).get("field") + "")){
								resultval=josnDoctor.get(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(j1).get("field") + "")+"";
							}
							customFiled_d.put(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(j1).get("field") + "",resultval);
						}
						
						
						doctorInfo.setDoctorCustomFiled(customFiled_d);
						doctorInfo.setCustomFiled(customFiled);
						//新的品种
						ArrayList<HashMap<String, Object>> productlist = (ArrayList<HashMap<String, Object>>) josnDoctor.get("goodsList");
						// Each goods entry gets its name_spec copied under "name", because
						// addDoctor builds its product text from the "name" key.
						for(int k=0;k<productlist.size();k++){
							//key值统一
							productlist.get(k).put("name", productlist.get(k).get("name_spec"));
						} 
						doctorInfo.setRankList((ArrayList<HashMap<String, Object>>) josnDoctor.get("rankList"));
						doctorInfo.setProduct(productlist);
						doctorInfo.setGender(josnDoctor.get("gender") + "");
						doctorInfo.setDoctor_phone(josnDoctor.get("mobile") + "");
						doctorInfo.setDoctor_tel( josnDoctor.get("extension") + "");
						doctorInfo.setDoctor_zw( josnDoctor.get("job") + "");
						doctorInfo.setDuty(josnDoctor.get("duty") + "");
						doctorInfo.setLevel(josnDoctor.get("level") + "");
						doctorData.add(doctorInfo);
					}
					boolean is_erfectP = this.iserfectP;
					departmentMap.put("doctorData", doctorData);
					// Appended to dict_data_list, so departments passed in by intent stay in front
					// of those from the server.
					dict_data_list.add(departmentMap);
					newList.add(departmentMap);
				}
				// Only the server's departments go into json_relation and dictss. Intent-supplied
				// departments are left out of both.
				json_relation = JsonUtil.ObjectToJson(newList);
				dictss.put("dict_doctors", newList);
			}
		}
		if (dict_data_list.size() == 0) {
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			ll_dict_a_d.setVisibility(View.GONE);
		} else {
			findViewById(R.id.no_data).setVisibility(View.GONE);
			ll_dict_a_d.setVisibility(View.VISIBLE);
		}
		// Redraw first, then prepare the flow and photo JSON. Both must be ready before the finish
		// button calls ischeck.
		initDoctorAndDict(dict_data_list, isTemp);
		readFlowGoods(goodsData);
		picData = (ArrayList<HashMap<String, Object>>) rowData.get("clientPhotoList");
		jsonPicData(picData);
	}

	/**
	 * Turns photo rows into a JSON array with id, file name and thumbnail name. json_client_pic is
	 * rewritten after each row, so it ends as the full array. With no photos it keeps its previous
	 * value.
	 */
	private void jsonPicData(ArrayList<HashMap<String, Object>> picData) {
		JSONArray ja = new JSONArray();
		for (int i = 0; i < picData.size(); i++) {
			HashMap<String, Object> datamap = picData.get(i);
			JSONObject json = new JSONObject();
			try {
				// When Tools.isNull reports the id text as empty, an empty string is sent instead
				// of that text.
				json.put("client_photo_id", Tools.isNull(datamap.get("client_photo_id") + "") ? "" : datamap.get("client_photo_id") + "");
				json.put("file_name", datamap.get("file_name") + "");
				json.put("thumbnail_name", datamap.get("thumbnail_name") + "");
				ja.put(json);
				json_client_pic = ja.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void readFlowGoods(ArrayList<HashMap<String, Object>> goodsData) {
		ArrayList<HashMap<String, Object>> newdatas1 = new ArrayList<HashMap<String, Object>>();
		for (int j = 0; j < goodsData.size(); j++) {
			HashMap<String, Object> datamap = goodsData.get(j);
			HashMap<String, Object> DataNew = new HashMap<String, Object>();
			DataNew.put("name", datamap.get("name_spec") + "");
			DataNew.put("goods_id", datamap.get("goods_id") + "");
			ArrayList<HashMap<String, Object>> flowData = (ArrayList<HashMap<String, Object>>) datamap.get("flowList");
			if (flowData != null) {
				if (flowData.size() != 0) {
					DataNew.put("flowData", flowData);
				}
			}
			newdatas1.add(DataNew);
		}
		// In RowDataEditInit the argument and this.goodsData are the same list. That is why the
		// new rows are built before clearing: clearing first would empty the source.
		if (this.goodsData != null) {
			this.goodsData.clear();
		}
		this.goodsData.addAll(newdatas1);
		getFlowGoods(this.goodsData);
	}

	/**
	 * 解析品种流向(请求时)
	 */
	@SuppressWarnings("unchecked")
	private void getFlowGoods(ArrayList<HashMap<String, Object>> goodsData) {
		JSONArray ja = new JSONArray();
		if (goodsData.size() != 0) {
			for (int i = 0; i < goodsData.size(); i++) {
				HashMap<String, Object> datamap = goodsData.get(i);
				JSONObject json = new JSONObject();
				JSONArray ja1 = new JSONArray();
				if (datamap.get("flowData") == null) {
					try {
						json.put("goods_id", "" + datamap.get("goods_id"));
						json.put("name_spec", "" + datamap.get("name"));
						json.put("flowList", ja1);
						ja.put(json);
						// Rewritten after each goods, so the final value holds every goods. An
						// empty input leaves flow_data at its previous value.
						flow_data = ja.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ArrayList<HashMap<String, Object>> flowData = (ArrayList<HashMap<String, Object>>) datamap.get("flowData");
					try {
						for (int j = 0; j < flowData.size(); j++) {
							HashMap<String, Object> flowMap = flowData.get(j);
							JSONObject json1 = new JSONObject();
							json1.put("flow_id", flowMap.get("flow_id") + "");
							json1.put("name", "" + flowMap.get("name"));
							ja1.put(json1);
						}
						json.put("goods_id", "" + datamap.get("goods_id"));
						json.put("name_spec", "" + datamap.get("name"));
						json.put("flowList", ja1);
						ja.put(json);
						flow_data = ja.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}


	/**
	 * Saves the whole client to CLIENT_EDIT. It returns at once until the detail response has set
	 * clientRow, because every client field is read from it.
	 */
	public void ischeck() {
		if (clientRow == null) {
			return;
		}
		showDialog(true, "");
		// Photos and flows come from the JSON prepared in RowDataEditInit. The doctors are
		// serialised fresh from dict_data_list, so local edits are included.
		parmas.put("json|client_goods_flow", flow_data);
		parmas.put("json|client_photo", json_client_pic);
		parmas.put("client_id", client_id);
		parmas.put("name", clientRow.get("name") + "");
		parmas.put("third_party_id", clientRow.get("third_party_id") + "");
		parmas.put("introduction", clientRow.get("introduction") + "");
		parmas.put("associated_number", clientRow.get("associated_number") + "");
		parmas.put("province_id", clientRow.get("province_id") + "");
		parmas.put("city_id", clientRow.get("city_id") + "");
		parmas.put("area_id", clientRow.get("area_id") + "");
		parmas.put("level", clientRow.get("level") + "");
		parmas.put("genre", clientRow.get("genre") + "");
		parmas.put("lat", clientRow.get("lat") + "");
		parmas.put("sign_radius", clientRow.get("sign_radius") + "");
		parmas.put("lng", clientRow.get("lng") + "");
		parmas.put("sign_radius", clientRow.get("sign_radius") + "");
		parmas.put("address", clientRow.get("address") + "");
		parmas.put("tel", clientRow.get("tel") + "");
		parmas.put("remark", clientRow.get("remark") + "");
		parmas.put("json|client_doctor", JsonUtil.ObjectToJson(dict_data_list));
		// getClientAddress gives "" when there are no addresses. Otherwise it gives a JSON array.
		parmas.put("json|client_address", getClientAddress());
		// 自定义字段
		parmas.put("custom_field_1", clientRow.get("custom_field_1") + "");
		parmas.put("custom_field_2", clientRow.get("custom_field_2") + "");
		parmas.put("custom_field_3", clientRow.get("custom_field_3") + "");
		parmas.put("custom_field_4", clientRow.get("custom_field_4") + "");
		parmas.put("custom_field_5", clientRow.get("custom_field_5") + "");
		parmas.put("custom_field_6", clientRow.get("custom_field_6") + "");
		
		FastHttp.ajax(P2PSURL.CLIENT_EDIT, parmas, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					String contentAsString = r.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(contentAsString, mContext);
					if ("0".equals(map.get("status") + "")) {
						// Only detail mode closes the screen on success, returning RESULT_OK with
						// an empty intent.
						if (isKsDetail) {
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	/**
	 * Each address row becomes a JSON object of nine fields, each value passed through
	 * Tools.getValue1. A row that fails to serialise is logged and skipped.
	 */
	private String getClientAddress() {
		JSONArray ja = new JSONArray();
		for (int i = 0; i < clientAddressList.size(); i++) {
			HashMap<String, Object> datamap = clientAddressList.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("client_address_id", Tools.getValue1(datamap.get("client_address_id") + ""));
				json.put("location", Tools.getValue1(datamap.get("location") + ""));
				json.put("address", Tools.getValue1(datamap.get("address") + ""));
				json.put("name", Tools.getValue1(datamap.get("name") + ""));
				json.put("province_id", Tools.getValue1(datamap.get("province_id") + ""));
				json.put("city_id", Tools.getValue1(datamap.get("city_id") + ""));
				json.put("area_id", Tools.getValue1(datamap.get("area_id") + ""));
				json.put("lat", Tools.getValue1(datamap.get("lat") + ""));
				json.put("lng", Tools.getValue1(datamap.get("lng") + ""));
				ja.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// json|client_address:[{"client_address_id":1,"location":"","address":"","name":"号码一","province_id
		// ":1,"city_id":2,"area_id":3,"lat":0,"lng":0}]
		if (ja.length() > 0) {
			return ja.toString();
		} else {
			return "";
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		} else {
			switch (requestCode) {
			case 11:
				// Result 11 appends one department from "data". dict_doctor_list then holds just
				// that department, which is posted to the server unless in department mode.
				dict_doctor_list.clear();
				HashMap<String, Object> hashMap = (HashMap<String, Object>) data.getSerializableExtra("data");
				dict_data_list.add(hashMap);
				if (dict_data_list.size() == 0) {
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					ll_dict_a_d.setVisibility(View.GONE);
				} else {
					findViewById(R.id.no_data).setVisibility(View.GONE);
					ll_dict_a_d.setVisibility(View.VISIBLE);
				}
				initDoctorAndDict(dict_data_list, isTemp);
				dict_doctor_list.add(hashMap);
				if (isKeShi) {

				} else {
					josn_client_doct = JsonUtil.ObjectToJson(dict_doctor_list);
					if (josn_client_doct.length() > 0) {
						createDoctorAdd();
					}
				}
				break;
			case 12:
				HashMap<String, Object> data2 = (HashMap<String, Object>) data.getSerializableExtra("data");
				// Result 12 puts the department returned by DictCreateActivity back at the index
				// stored when its row was tapped.
				dict_data_list.remove(doctor_edit_p);
				dict_data_list.add(doctor_edit_p, data2);
				if (dict_data_list.size() == 0) {
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					ll_dict_a_d.setVisibility(View.GONE);
				} else {
					findViewById(R.id.no_data).setVisibility(View.GONE);
					ll_dict_a_d.setVisibility(View.VISIBLE);
				}
				initDoctorAndDict(dict_data_list, isTemp);
				break;
			case 22:
				// Result 22 adds one doctor to an existing department. The whole department is
				// updated locally, but only the new doctor is posted.
				doctors.clear();
				dict_doctor_list.clear();
				Doctor doctor2 = (Doctor) data.getSerializableExtra("doctor");
				doctors.add(doctor2);
				boolean is_edit = data.getBooleanExtra("is_edit", false);
				String id2 = data.getStringExtra("id") + "";
				HashMap<String, Object> jsonMap = new HashMap<String, Object>();
				for (int i = 0; i < dict_data_list.size(); i++) {
					// containsValue compares the id against every value in the department map, so
					// the first department with any value equal to id2 (normally its
					// dict_section_id) is chosen. If none matches, dict_data_list is left
					// unchanged.
					if (dict_data_list.get(i).containsValue(id2)) {
						temp_Dict_map = dict_data_list.get(i);
						String dict_section_id = temp_Dict_map.get("dict_section_id") + "";
						String section_name = temp_Dict_map.get("section_name") + "";
						doctors1 = (ArrayList<Doctor>) temp_Dict_map.get("doctorData");
						doctors1.add(doctor2);
						temp_Dict_map.remove("doctorData");
						temp_Dict_map.put("doctorData", doctors1);
						jsonMap.put("dict_section_id", dict_section_id);
						jsonMap.put("section_name", section_name);
						jsonMap.put("doctorData", doctors);
						dict_doctor_list.add(jsonMap);
						dict_data_list.remove(i);
						dict_data_list.add(i, temp_Dict_map);
						break;
					}
				}
				josn_client_doct = JsonUtil.ObjectToJson(dict_doctor_list);
				if (josn_client_doct.length() > 0) {
					createDoctorAdd();
				}
				initDoctorAndDict(dict_data_list, isTemp);
				break;
			case 55:
				// Third-party results carry a map from department name to doctors. Names already
				// in the list receive their doctors, and the names left over become new
				// departments.
				boolean aboolean = data.getBooleanExtra("isThridAdd", false);
				if (aboolean) {
					HashMap<String, ArrayList<Doctor>> doctorMap1 = (HashMap<String, ArrayList<Doctor>>) data.getSerializableExtra("departmentMap");
					for (int i = 0; i < dict_data_list.size(); i++) {
						String dictName = "";
						// The matching key is section_name, or department_name when Tools.isNull
						// reports section_name as empty. For example, {"A":[d1],"B":[d2,d3]}
						// against an existing "A" adds d1 to A and creates B.
						if (Tools.isNull(dict_data_list.get(i).get("section_name") + "")) {
							dictName = dict_data_list.get(i).get("department_name") + "";
						} else {
							dictName = dict_data_list.get(i).get("section_name") + "";
						}
						ArrayList<Doctor> doctorList = (ArrayList<Doctor>) dict_data_list.get(i).get("doctorData");
						if (doctorMap1.containsKey(dictName)) {
							doctorList.addAll(doctorMap1.get(dictName));
							// Removing matched names leaves only departments that are new to the
							// list in doctorMap1.
							doctorMap1.remove(dictName);
						}
					}
					if (doctorMap1.size() != 0) {
						for (String key : doctorMap1.keySet()) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("section_name", key);
							// A new department takes its id from its first doctor. Each list here
							// came from the result map, so it is expected to hold at least one
							// doctor.
							map.put("dict_section_id", doctorMap1.get(key).get(0).getDepartmentId());
							map.put("doctorData", doctorMap1.get(key));
							dict_data_list.add(map);
						}
					}
					if (dict_data_list.size() == 0) {
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
						ll_dict_a_d.setVisibility(View.GONE);
						tv_finish.setVisibility(View.GONE);
					} else {
						findViewById(R.id.no_data).setVisibility(View.GONE);
						ll_dict_a_d.setVisibility(View.VISIBLE);
						if (isKsDetail) {
							tv_finish.setVisibility(View.VISIBLE);
						}
					}
					initDoctorAndDict(dict_data_list, isTemp);
				} else {// 创建或编辑医生
					// The doctor form returns one doctor and its chosen department in ks_map.
					// is_edit tells whether an existing doctor, located by the fields set when its
					// edit button was pressed, is being changed.
					Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
					HashMap<String, Object> map1 = (HashMap<String, Object>) data.getSerializableExtra("ks_map");
					ks_map.clear();
					ks_map.putAll(map1);
					//判断是否编辑
					boolean is_edit2 = data.getBooleanExtra("is_edit", false);
					boolean isHaveDepartment = false;
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					if(is_edit2){
						// The department name changed: the doctor leaves its old department, and
						// that department is dropped if it becomes empty. The doctor then joins
						// the first department with the new name, or a new department at the end.
						if(!editDepartmentName.equals(ks_map.get("name"))){//存在科室改变
							((ArrayList<Doctor>)dict_data_list.get(editDepartmentPosition).get("doctorData")).remove(position);// 原来科室删除
							if(((ArrayList<Doctor>)dict_data_list.get(editDepartmentPosition).get("doctorData")).size()==0){
								dict_data_list.remove(editDepartmentPosition);
							}
							for (int i = 0; i < dict_data_list.size(); i++) {
								if ((dict_data_list.get(i).get("section_name") + "").equals(ks_map.get("name") + "")) {
									isHaveDepartment = true;
									((ArrayList<Doctor>)dict_data_list.get(i).get("doctorData")).add(doctor);//新科室
									break;
								}
							}if(!isHaveDepartment){
								HashMap<String, Object> map2 = new HashMap<String, Object>();
								ArrayList<Doctor> dlist = new ArrayList<Doctor>();
								dlist.add(doctor);
								map2.put("dict_section_id", ks_map.get("department_id") + "");
								map2.put("section_name", ks_map.get("name") + "");
								map2.put("doctorData", dlist);
								dict_data_list.add(map2);
							}
						}else{
							// Same department: the fields are copied onto the existing Doctor
							// object in place, so the model keeps the same instance at the same
							// index.
							Doctor doctor_edit2 = ((ArrayList<Doctor>)dict_data_list.get(editDepartmentPosition).get("doctorData")).get(position);
							doctor_edit2.setDepartmentId(doctor.getDepartmentId());
							doctor_edit2.setDuty(doctor.getDuty());
							doctor_edit2.setDoctor_name(doctor.getDoctor_name());
							doctor_edit2.setthird_party_id(doctor.gettthird_party_id());
							doctor_edit2.setDoctor_phone(doctor.getDoctor_phone());
							doctor_edit2.setBed_num(doctor.getBed_num());
							doctor_edit2.setNumber(doctor.getNumber());
							doctor_edit2.setClient_relation_id(doctor.getClient_relation_id());
							doctor_edit2.setCustomFiled(doctor.getCustomFiled());
							doctor_edit2.setDoctor_birthday(doctor.getDoctor_birthday());
							doctor_edit2.setDoctor_bz(doctor.getDoctor_bz());
							doctor_edit2.setDoctor_tel(doctor.getDoctor_tel());
							doctor_edit2.setDuty(doctor.getDuty());
							doctor_edit2.setEmail(doctor.getEmail());
							doctor_edit2.setRankList(doctor.getRankList());
							doctor_edit2.setGender(doctor.getGender());
							doctor_edit2.setProduct(doctor.getProduct());
							doctor_edit2.setOutpatient_service(doctor.getOutpatient_service());
							doctor_edit2.setDoctor_zw(doctor.getDoctor_zw());
							doctor_edit2.setLevel(doctor.getLevel());
							doctor_edit2.setNewLevel(doctor.getNewLevel());
							doctor_edit2.setDoctorCustomFiled(doctor.getDoctorCustomFiled());
							doctor_edit2.setHospitalExplan(doctor.getHospitalExplan());
							doctor_edit2.setHospitalName(doctor.getHospitalName());
						   // Matching caller doctors have their rank list narrowed to the entries
						   // returned by the form whose goods still appear in the old list.
						   if(tempDictss!=null){
							   if(tempDictss.containsKey("dict_doctors")){
									ArrayList<HashMap<String,Object>> dslist = (ArrayList<HashMap<String, Object>>) tempDictss.get("dict_doctors");
									for (int i = 0; i < dslist.size(); i++) {
										ArrayList<Doctor> dolist = (ArrayList<Doctor>) dslist.get(i).get("doctorData");
										for (int j = 0; j < dolist.size(); j++) {
											Doctor temp = dolist.get(j);
											if(doctor.getClient_relation_id().equals(temp.getClient_relation_id())){
												//品种级别处理
												//收集品种id
												ArrayList<HashMap<String, Object>> rlist = new ArrayList<HashMap<String,Object>>();
												// An entry is added once for each matching pair. For
												// example, old ranks for goods 1 and 2 with new
												// ranks for goods 2 and 3 keep only the new goods-2
												// entry.
												for (int k = 0; k < temp.getRankList().size(); k++) {
													for (int l = 0; l < doctor.getRankList().size(); l++) {
														String goods_id = doctor.getRankList().get(l).get("goods_id")+"";
														String goods_id0 = temp.getRankList().get(k).get("goods_id")+"";
														if(goods_id.equals(goods_id0)){
															rlist.add(doctor.getRankList().get(l));
														}
													}
												}temp.setRankList(rlist);
											}
										}
									}
							   }
						   }
						}
					}else{
						// Adding: the list is copied in order. The doctor joins the department
						// whose dict_section_id equals the chosen department_id, or a new
						// department at the end. An empty list yields that single department.
						if (dict_data_list != null) {
							if (dict_data_list.size() != 0) {
								boolean isOwn = false;
								for (int i = 0; i < dict_data_list.size(); i++) {
									if ((dict_data_list.get(i).get("dict_section_id") + "").equals(ks_map.get("department_id") + "")) {
										ArrayList<Doctor> data3 = (ArrayList<Doctor>) dict_data_list.get(i).get("doctorData");
										HashMap<String, Object> map2 = new HashMap<String, Object>();
										data3.add(doctor);
										map2.put("dict_section_id", ks_map.get("department_id") + "");
										map2.put("section_name", ks_map.get("name") + "");
										map2.put("doctorData", data3);
										list.add(map2);
										isOwn = true;
									} else {
										list.add(dict_data_list.get(i));
									}
								}
								if (!isOwn) {
									HashMap<String, Object> map2 = new HashMap<String, Object>();
									ArrayList<Doctor> dlist = new ArrayList<Doctor>();
									dlist.add(doctor);
									map2.put("dict_section_id", ks_map.get("department_id") + "");
									map2.put("section_name", ks_map.get("name") + "");
									map2.put("doctorData", dlist);
									list.add(map2);
								}
							} else {
								HashMap<String, Object> map2 = new HashMap<String, Object>();
								ArrayList<Doctor> dlist = new ArrayList<Doctor>();
								dlist.add(doctor);
								map2.put("dict_section_id", ks_map.get("department_id") + "");
								map2.put("section_name", ks_map.get("name") + "");
								map2.put("doctorData", dlist);
								list.add(map2);
							}
						}
						// Contents are replaced rather than the object, because this list instance
						// is shared with intents and the renderer.
						dict_data_list.clear();
						dict_data_list.addAll(list);
					}
					if (dict_data_list.size() == 0) {
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
						ll_dict_a_d.setVisibility(View.GONE);
					} else {
						findViewById(R.id.no_data).setVisibility(View.GONE);
						ll_dict_a_d.setVisibility(View.VISIBLE);
					}
					// When adding, list and dict_data_list now hold the same departments, so
					// either renders the same rows.
					initDoctorAndDict(is_edit2?dict_data_list:list, isTemp);
				}
				break;
			default:
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// In detail mode leaving needs confirmation. Flag 1 finishes without setting a result,
			// so the caller sees it as cancelled.
			if (isKsDetail) {
				showCustomDialog("是否放弃编辑操作？");
				setButtonClick(new ButtonClick() {
					@Override
					public void onButtonClick(View v, int flag) {
						if (flag == 0) {
						} else if (flag == 1) {
							finish();
						}
					}
				});
				return;
			}
			// A temporary list outside department mode returns RESULT_OK with no data.
			if (isTemp && !isKeShi) {
				setResult(RESULT_OK);
				finish();
			} else {
				// Returning is blocked while any department still has this literal section name.
				// The user gets a message and stays on the screen.
				for (int i = 0; i <dict_data_list.size(); i++) {
					String dict_section_name = ""+dict_data_list.get(i).get("section_name");
					if("未匹配科室".equals(dict_section_name)){
						ToastHelper.show(this, "未匹配科室医生不能创建");
						return;
					}
				}
				Intent i = new Intent();
				// The caller receives the list several ways: as department JSON, as the
				// JsonUtil.ResourseToJson form, inside a map under "dict_doctors", as the raw
				// list, and as its size.
				i.putExtra("json_relation", JsonUtil.ObjectToJson(dict_data_list));
				i.putExtra("json_resourse", JsonUtil.ResourseToJson(dict_data_list));
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("dict_doctors", dict_data_list);
				i.putExtra("map", map);
				i.putExtra("dict_data_list", dict_data_list);
				i.putExtra("isKsDetail", isKsDetail);
				i.putExtra("size", dict_data_list.size());
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case R.id.tv_finish:
			ischeck();
			break;
		case R.id.btn_ok:
			// Resource mode picks doctors from the resource list. Otherwise the doctor form opens
			// with every current doctor keyed by third_party_id. Both report back as request 55.
			if (isResourse) {
				Intent intent1 = new Intent(mContext, ResourseDoctorListActivity.class);
				intent1.putExtra("resource_client_id", resource_client_id);
				intent1.putExtra("dict_data_list", dict_data_list);
				intent1.putExtra("ks_map", ks_map);
				intent1.putExtra("isAdd", true);
				startActivityForResult(intent1, 55);
			} else {
				Intent intent = new Intent(this, AddDoctorPopActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("control", control);
				intent.putExtra("third_party_id", third_party_id);
				intent.putExtra("isKeShi", isKeShi);
				// 把现有所有医生封装到map中
				HashMap<String, Doctor> doctorMap = new HashMap<String, Doctor>();
				for (int i = 0; i < dict_data_list.size(); i++) {
					ArrayList<Doctor> doctorData = (ArrayList<Doctor>) dict_data_list.get(i).get("doctorData");
					if (doctorData != null) {
						for (int j = 0; j < doctorData.size(); j++) {
							Doctor doctor = doctorData.get(j);
							doctorMap.put(doctor.gettthird_party_id(), doctor);
						}
					}
				}
				intent.putExtra("isAdd", true);
				intent.putExtra("dict_data_list", dict_data_list);
				intent.putExtra("doctorMap", doctorMap);
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				intent.putExtra("ks_map", ks_map);
				startActivityForResult(intent, 55);
			}
		}
	}

	@Override
	public void onBackPressed() {
		for (int i = 0; i < dict_data_list.size(); i++) {
			String dict_section_name = ""+dict_data_list.get(i).get("section_name");
			if("未匹配科室".equals(dict_section_name)){
				ToastHelper.show(this, "未匹配科室医生不能创建");
				return;
			}
		}
		Intent i = new Intent();
		i.putExtra("json_relation", JsonUtil.ObjectToJson(dict_data_list));
		i.putExtra("json_resourse", JsonUtil.ResourseToJson(dict_data_list));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dict_doctors", dict_data_list);
		i.putExtra("map", map);
		i.putExtra("dict_data_list", dict_data_list);
		i.putExtra("isKsDetail", isKsDetail);
		i.putExtra("size", dict_data_list.size());
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Posts the doctors in josn_client_doct for client id with type "5". Only in department mode
	 * does success also return the updated list and close the screen.
	 */
	private void createDoctorAdd() {
		showDialog(true, "");
		HashMap<String, String> um = new HashMap<String, String>();
		um.put("client_id", id);
		um.put("type", "5");
		um.put("json|client_doctor", josn_client_doct);
		FastHttp.ajax(P2PSURL.CREATE_DOCTOR_ADD, um, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					String contentAsString = r.getContentAsString();
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(contentAsString, mContext);
					if ("0".equals(map.get("status") + "")) {
						if (isKeShi) {
							Intent i = new Intent();
							i.putExtra("json_relation", JsonUtil.ObjectToJson(dict_data_list));
							HashMap<String, Object> map1 = new HashMap<String, Object>();
							map1.put("dict_doctors", dict_data_list);
							i.putExtra("map", map1);
							i.putExtra("size", dict_data_list.size());
							setResult(RESULT_OK, i);
							finish();
						}
					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The long-pressed view's tag must hold a department index. A non-numeric tag makes
		// parseInt throw.
		delete_p = Integer.parseInt(v.getTag() + "");
		menu.setHeaderTitle("操作");
		// Item 1 deletes and item 0 cancels. onContextItemSelected acts only on item 1.
		menu.add(0, 1, 1, "删除");
		menu.add(0, 0, 2, "取消");
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int group = item.getItemId();
		switch (group) {
		case 1:
			// Removes the whole department, with all its doctors, at the stored index, then
			// redraws.
			dict_data_list.remove(delete_p);
			if (dict_data_list.size() == 0) {
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
				ll_dict_a_d.setVisibility(View.GONE);
			} else {
				findViewById(R.id.no_data).setVisibility(View.GONE);
				ll_dict_a_d.setVisibility(View.VISIBLE);
			}
			initDoctorAndDict(dict_data_list, isTemp);
			break;
		}
		return super.onContextItemSelected(item);
	};

	@SuppressWarnings("unchecked")
	public void initDoctorAndDict(ArrayList<HashMap<String, Object>> dict_doctor_list, final Boolean isTemp) {
		list.clear();
		ll_dict_a_d.removeAllViews();
		for (int i = 0; i < dict_doctor_list.size(); i++) {
			HashMap<String, Object> map = dict_doctor_list.get(i);
			View v = View.inflate(DictAndDoctorCreatActivity.this, R.layout.item_dict_doctor_create, null);
			final TextView tv_dict_name = (TextView) v.findViewById(R.id.tv_dict_name);
			final ImageView tv_jt = (ImageView) v.findViewById(R.id.tv_jt);
			final LinearLayout ll_doctor = (LinearLayout) v.findViewById(R.id.ll_doctor);
			LinearLayout ll_up_down = (LinearLayout) v.findViewById(R.id.ll_up_down);
			// Indices are reused on each render, so an entry written by an earlier, longer list
			// stays in the map but is no longer reachable through any row's tag.
			ll_map.put(i + "", ll_doctor);
			tv_map.put(i + "", tv_jt);
			ll_up_down.setTag(i);
			v.setTag(i);
			ll_up_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String p = v.getTag() + "";
					LinearLayout ll_doctor = ll_map.get(p);
					ImageView tv_jt = tv_map.get(p);
					if (ll_doctor.getVisibility() == View.VISIBLE) {
						ll_doctor.setVisibility(View.GONE);
						tv_jt.setImageResource(R.drawable.down_jt);
					} else {
						tv_jt.setImageResource(R.drawable.up_jt);
						ll_doctor.setVisibility(View.VISIBLE);
					}
				}
			});

			ImageView dict_check = (ImageView) v.findViewById(R.id.dict_check);
			TextView dict_delete = (TextView) v.findViewById(R.id.dict_delete);
			// Temporary lists hide the delete text and turn the check icon into an add-doctor
			// button.
			if (isTemp) {
				dict_delete.setVisibility(View.INVISIBLE);
				dict_check.setImageResource(R.drawable.icon_add_doctor);
			} else {
				dict_delete.setVisibility(View.VISIBLE);
			}
			// A missing section_name concatenates to "null", so department_name is shown instead.
			// The same rule picks the key stored in ks_name_map.
			if ("null".equals(map.get("section_name") + "")) {
				tv_dict_name.setText(map.get("department_name") + "");
			} else {
				tv_dict_name.setText(map.get("section_name") + "");
			}
			dict_check.setTag(R.string.key2, tv_dict_name.getText() + "");
			dict_check.setTag(R.string.key3, map.get("dict_section_id") + "");
			list.add(tv_dict_name.getText().toString());
			if ("null".equals(map.get("section_name") + "")) {
				ks_name_map.put(map.get("department_name") + "", "");
			} else {
				ks_name_map.put(map.get("section_name") + "", "");
			}
			// The plain tag holds the row index. The keyed tags keep the name, the id, and, set
			// further down, the key1 flag.
			dict_check.setTag(i);
			dict_check.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In a temporary list the icon opens the doctor form for this department, with
					// result 22. Otherwise it opens the department editor, with result 12, after
					// storing the row index and its map.
					if (isTemp) {
						String section_name = v.getTag(R.string.key2) + "";
						String dict_id = v.getTag(R.string.key3) + "";
						Intent intent = new Intent(mContext, AddDoctorPopActivity.class);
						intent.putExtra("id", dict_id);
						intent.putExtra("isKeShi", isKeShi);
						intent.putExtra("department_name", section_name);
						intent.putExtra("jobList", "");
						intent.putExtra("province_id", province_id);
						intent.putExtra("city_id", city_id);
						intent.putExtra("control", control);
						intent.putExtra("dict_data_list", dict_data_list);
						startActivityForResult(intent, 22);
					} else {
						Intent intent = new Intent(mContext, DictCreateActivity.class);
						doctor_edit_p = Integer.parseInt(v.getTag() + "");
						doctor_edit = dict_data_list.get(doctor_edit_p);
						intent.putExtra("map", doctor_edit);
						intent.putExtra("id", id);
						intent.putExtra("isTemp", isTemp);
						intent.putExtra("isKeShi", isKeShi);
						intent.putExtra("control", control);
						intent.putExtra("department_name", tv_dict_name.getText().toString());
						intent.putExtra("ks_name_map", ks_name_map);
						intent.putExtra("province_id", province_id);
						intent.putExtra("city_id", city_id);
						// key1 is always set further down before the row is added, so the cast
						// does not see null. true, meaning no client_relation_id, forces isBj to
						// false.
						if ((Boolean) v.getTag(R.string.key1)) {
							intent.putExtra("isBj", false);
						} else {
							intent.putExtra("isBj", isBj);
						}
						startActivityForResult(intent, 12);
					}
				}
			});
			dict_delete.setTag(i);
			dict_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_bg.setVisibility(View.VISIBLE);
				}
			});
			// 添加医生
			ArrayList<Doctor> list = (ArrayList<Doctor>) map.get("doctorData");
			for (int j = 0; j < list.size(); j++) {
				Doctor doctor = list.get(j);
				addDoctor(doctor, ll_doctor, j, map, i);
			}
			// A department with a client_relation_id hides its delete text and stores key1 false.
			// Otherwise key1 is true.
			if (!Tools.isNull(map.get("client_relation_id") + "")) {
				dict_delete.setVisibility(View.GONE);
				dict_check.setTag(R.string.key1, false);
			} else {
				dict_check.setTag(R.string.key1, true);
			}
			// Both department controls end up invisible here, overriding the visibility chosen
			// above.
			dict_delete.setVisibility(View.INVISIBLE);
			dict_check.setVisibility(View.INVISIBLE);
			ll_dict_a_d.addView(v);
		}
	}

	@SuppressWarnings("unchecked")
	public void addDoctor(final Doctor doctor, LinearLayout ll_doctor, final int pos, final HashMap<String, Object> dict, final int position1) {
		final View view = View.inflate(DictAndDoctorCreatActivity.this, R.layout.item_doctor_add, null);
		InvestmentViewTools.getInstance().getRjmzlDesc(view);
		TextView tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
		TextView tv_doctor_zc = (TextView) view.findViewById(R.id.tv_doctor_zc);
		TextView tv_bed_num = (TextView) view.findViewById(R.id.tv_bed_num);
		TextView tv_doctor_phone = (TextView) view.findViewById(R.id.tv_doctor_phone);
		TextView tv_zw = (TextView) view.findViewById(R.id.tv_zw);
		TextView tv_doctor_tel = (TextView) view.findViewById(R.id.tv_doctor_tel);
		TextView tv_doctor_birthday = (TextView) view.findViewById(R.id.tv_doctor_birthday);
		TextView tv_mengzheng_liang = (TextView) view.findViewById(R.id.tv_mengzheng_liang);
		LinearLayout ll_xjcp = (LinearLayout) view.findViewById(R.id.ll_xjcp);
		final LinearLayout ll_bed_num = (LinearLayout) view.findViewById(R.id.ll_bed_num);
		LinearLayout ll_rjmz = (LinearLayout) view.findViewById(R.id.ll_rjmz);
		LinearLayout ll_zc = (LinearLayout) view.findViewById(R.id.ll_zs_level);
		LinearLayout ll_resoures = (LinearLayout) view.findViewById(R.id.ll_resoures);
		
		
		
		if (!isKeShi){
			ll_xjcp.setVisibility(View.GONE);
		}
		TextView tv_zs_level = (TextView) view.findViewById(R.id.tv_zs_level);
		TextView tv_email = (TextView) view.findViewById(R.id.tv_email);
		TextView tv_day_resourse = (TextView) view.findViewById(R.id.tv_day_resourse);
		TextView tv_month_resourse = (TextView) view.findViewById(R.id.tv_month_resourse);
		// 品种级别
		if(ScreenUtils.isOpen("12") &&  "1".equals(control)){
			ll_zc.setVisibility(View.VISIBLE);
			ArrayList<HashMap<String, Object>> ranklist = doctor.getRankList();
			String rankstr = "";
			for (int i1 = 0; i1 < ranklist.size(); i1++) {
				// Each rank prints as rank(name spec) followed by a space. For example, rank "A"
				// with goods_name "X" and goods_spec "10mg" gives "A(X 10mg) ". A non-empty
				// goods_name_spec is used on its own instead.
				if(Tools.isNull(ranklist.get(i1).get("goods_name_spec")+"")){
					rankstr += ranklist.get(i1).get("rank") + "(" + ranklist.get(i1).get("goods_name") + " "+ ranklist.get(i1).get("goods_spec") +")"+" "  ;
				}else{
					rankstr += ranklist.get(i1).get("rank") + "(" + ranklist.get(i1).get("goods_name_spec")+ ")"+" "  ;
				}
			}
			tv_zs_level.setText(rankstr);
		}else{
			if(!ScreenUtils.isLevelType("34")){
				ll_zc.setVisibility(View.VISIBLE);
				ArrayList<HashMap<String, Object>> ranklist = doctor.getRankList();
				String rankstr = "";
				for (int i1 = 0; i1 < ranklist.size(); i1++) {
					if(Tools.isNull(ranklist.get(i1).get("goods_name_spec")+"")){
						rankstr += ranklist.get(i1).get("rank") + "(" + ranklist.get(i1).get("goods_name") + " "+ ranklist.get(i1).get("goods_spec") +")"+" "  ;
					}else{
						rankstr += ranklist.get(i1).get("rank") + "(" + ranklist.get(i1).get("goods_name_spec")+ ")"+" "  ;
					}
				}
				tv_zs_level.setText(rankstr);
			}else{
				if(isResourse){
					ll_zc.setVisibility(View.VISIBLE);
					ArrayList<HashMap<String, Object>> ranklist = doctor.getRankList();
					String rankstr = "";
					for (int i1 = 0; i1 < ranklist.size(); i1++) {
						if(Tools.isNull(ranklist.get(i1).get("goods_name_spec")+"")){
							rankstr += ranklist.get(i1).get("rank") + "(" + ranklist.get(i1).get("goods_name") + " "+ ranklist.get(i1).get("goods_spec") +")"+" "  ;
						}else{
							rankstr += ranklist.get(i1).get("rank") + "(" + ranklist.get(i1).get("goods_name_spec")+ ")"+" "  ;
						}
					}
					tv_zs_level.setText(rankstr);
				}
			}
		}
		TextView tv_doctor_sex = (TextView) view.findViewById(R.id.tv_doctor_sex);
		Button btn = (Button) view.findViewById(R.id.btn_dc_edit);
		ImageView img_level = (ImageView) view.findViewById(R.id.img_level);
		btn.setTag(doctor);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddDoctorPopActivity.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("is_edit", true);
				intent.putExtra("isResourse",isResourse);
				intent.putExtra("isKsDetail", isKsDetail);
				// "is_edits" tells the form whether the caller's doctor map knows this doctor's
				// client_relation_id.
				if(doctorMap.containsKey(doctor.getClient_relation_id())){
					intent.putExtra("is_edits", true);
				}else{
					intent.putExtra("is_edits", false);	
				}
				if(tempDictss!=null){
					   if(tempDictss.containsKey("dict_doctors")){
							ArrayList<HashMap<String,Object>> dslist = (ArrayList<HashMap<String, Object>>) tempDictss.get("dict_doctors");
							for (int i = 0; i < dslist.size(); i++) {
								ArrayList<Doctor> dolist = (ArrayList<Doctor>) dslist.get(i).get("doctorData");
								for (int j = 0; j < dolist.size(); j++) {
									Doctor temp = dolist.get(j);
									// If several caller doctors share the id, the last match's
									// rank list is the one sent.
									if(doctor.getClient_relation_id().equals(temp.getClient_relation_id())){
										intent.putExtra("rankListTemp", temp.getRankList());
									}
								}
							}
					   }
				   }
				intent.putExtra("dict_data_list", dict_data_list);
				intent.putExtra("resource_client_id", resource_client_id);
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", dict.get("section_name")+"");
				map.put("department_id", dict.get("dict_section_id")+"");
				intent.putExtra("ks_map", map);
				intent.putExtra("control", control);
				// Stored just before the form opens so that the edit branch of result 55 can find
				// this doctor and its old department.
				position = pos;
				editDepartmentPosition = position1;
				editDepartmentName =dict.get("section_name") + "";
				startActivityForResult(intent, 55);
			}
		});
		View btn_dc_delete = view.findViewById(R.id.btn_dc_delete);
		btn_dc_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_bg.setVisibility(View.VISIBLE);
				// Deletion asks first. showpop gets the department map and this doctor's index.
				showpop(dict,pos);
			}
		});
		TextView tv_department_product = (TextView) view.findViewById(R.id.tv_department_product);
		// 品种
		ArrayList<HashMap<String, Object>> list = doctor.getProduct();
		if (list != null) {
			if (list.size() > 0) {
				String str = "";
				// Names are joined with ";" and the last character is cut off. For example, X and
				// Y give "X;Y;", which becomes "X;Y".
				for (int i = 0; i < list.size(); i++) {
					str = str + list.get(i).get("name") + ";";
				}
				CharSequence productNames = str.subSequence(0, str.length() - 1);
				tv_department_product.setText(productNames);
			}
		}

		TextView tv_doctor_bz = (TextView) view.findViewById(R.id.tv_doctor_bz);
		tv_doctor_name.setText(doctor.getDoctor_name());
		tv_doctor_zc.setText(doctor.getDoctor_zw());
		tv_email.setText(doctor.getEmail()); //邮箱 
		tv_doctor_phone.setText(doctor.getDoctor_phone());
		// The level image is hidden when level type "34" is off, when switch "12" is open with
		// control "1", or when switch "25" is open.
		if(!ScreenUtils.isLevelType("34")){
			img_level.setVisibility(View.GONE);
		}
		if(ScreenUtils.isOpen("12") &&  "1".equals(control)){
			img_level.setVisibility(View.GONE);
		}
		
		if(ScreenUtils.isOpen("25")){//等级
			img_level.setVisibility(View.GONE);
		}
		img_level.setImageResource(doctor.getLevelImg(doctor.getLevel()));
		tv_doctor_tel.setText(doctor.getDoctor_tel());
		tv_doctor_birthday.setText(doctor.getDoctor_birthday());
		// An empty gender is written back to the Doctor as "1", so the model itself changes. Only
		// "2" shows as female.
		if(Tools.isNull(doctor.getGender())){//null
			doctor.setGender("1");
		}
		String gender = "2".equals(doctor.getGender()) ? "女" : "男";
		tv_doctor_sex.setText(gender);
		tv_doctor_bz.setText(doctor.getDoctor_bz());// 备注
		tv_mengzheng_liang.setText(doctor.getOutpatient_service());// 门诊量
		tv_bed_num.setText(doctor.getBed_num());// 床位数
		// The bed count appears only for duty "1". Resource mode then hides both the bed and daily
		// outpatient rows and shows the resource row.
		if ("1".equals(doctor.getDuty())) {
			ll_bed_num.setVisibility(View.VISIBLE);
		} else {
			ll_bed_num.setVisibility(View.GONE);
		}
		if (isResourse) {
			ll_bed_num.setVisibility(View.GONE);
			ll_rjmz.setVisibility(View.GONE);
			ll_resoures.setVisibility(View.VISIBLE);
		}
		tv_day_resourse.setText(doctor.getDayPat());// 日门诊
		tv_month_resourse.setText(doctor.getMonthPat());// 月门诊
		// The duty label is the "val" of the first dropdown entry whose "key" equals the doctor's
		// duty. With no match, tv_zw keeps its layout text.
		for (int i = 0; i < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); i++) {
			if (doctor != null) {
				if (doctor.getDuty() != null) {
					if (doctor.getDuty().equals(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("key") + "")) {
						tv_zw.setText(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(i).get("val") + "");
						break;
					}
				}
			}
		}
		//添加新的自定义字段的展示
		InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle1), view.findViewById(R.id.tv_invest_mystyle_value1),
				doctor.getCustomFiled().get("custom_field_1")+"", view.findViewById(R.id.tv_invest_mystyle1), "custom_field_1","3"); 
		
		InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle2), view.findViewById(R.id.tv_invest_mystyle_value2),
				doctor.getCustomFiled().get("custom_field_2")+"", view.findViewById(R.id.tv_invest_mystyle2), "custom_field_2","3"); 
		
		InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle3), view.findViewById(R.id.tv_invest_mystyle_value3),
				doctor.getCustomFiled().get("custom_field_3")+"", view.findViewById(R.id.tv_invest_mystyle3), "custom_field_3","3"); 
		
		InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle4), view.findViewById(R.id.tv_invest_mystyle_value4),
				doctor.getCustomFiled().get("custom_field_4")+"", view.findViewById(R.id.tv_invest_mystyle4), "custom_field_4","3"); 
		
		InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle5), view.findViewById(R.id.tv_invest_mystyle_value5),
				doctor.getCustomFiled().get("custom_field_5")+"", view.findViewById(R.id.tv_invest_mystyle5), "custom_field_5","3"); 
		
		InvestmentViewTools.getInstance().showMyStyleValue(5, view.findViewById(R.id.ll_invest_mystyle6), view.findViewById(R.id.tv_invest_mystyle_value6),
				doctor.getCustomFiled().get("custom_field_6")+"", view.findViewById(R.id.tv_invest_mystyle6), "custom_field_6","3"); 
			
		ll_doctor.addView(view);
	}

	/**
	 * The view is inflated once and reused. Listeners are set again on every call so that they
	 * capture the current department and doctor index.
	 */
	private void showpop(final HashMap<String, Object> dict, final int x) {
		if (view2 == null) {
			view2 = View.inflate(this, R.layout.pop_chat, null);
		}
		view2.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		TextView tv_desc = (TextView) view2.findViewById(R.id.tv_desc);
		TextView tv_desc2 = (TextView) view2.findViewById(R.id.tv_desc2);
		tv_desc.setText("是否删除此医生");
		TextView yesbtn = (TextView) view2.findViewById(R.id.tv_yes);
		yesbtn.setText("删除");
		TextView nobtn = (TextView) view2.findViewById(R.id.tv_no);
		nobtn.setText("取消");
		yesbtn.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View arg0) {
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
				// The model is rebuilt in order. The matching department loses the doctor at index
				// x and is dropped if that leaves it empty. Its rebuilt map keeps only id, name
				// and doctors.
				for (int i = 0; i < dict_data_list.size(); i++) {
					if((""+dict_data_list.get(i).get("dict_section_id")).equals(""+dict.get("dict_section_id"))){
						ArrayList<Doctor> olist = (ArrayList<Doctor>) dict_data_list.get(i).get("doctorData");
						// The loop removes at index x only when x is below the list size.
						// Otherwise nothing is removed.
						for (int j = 0; j < olist.size(); j++) {
							if(j==x){
								olist.remove(j);
								break;
							}
						}
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("dict_section_id", dict.get("dict_section_id")+"");
						map.put("section_name", dict.get("section_name")+"");
						map.put("doctorData", olist);
						if(olist.size()!=0){
							list.add(map);
						}
					}else{
						list.add(dict_data_list.get(i));
					}
				}dict_data_list.clear();
				dict_data_list.addAll(list);
				if (dict_data_list.size() == 0) {
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					ll_dict_a_d.setVisibility(View.GONE);
					tv_finish.setVisibility(View.GONE);
				} else {
					findViewById(R.id.no_data).setVisibility(View.GONE);
					ll_dict_a_d.setVisibility(View.VISIBLE);
					if (isKsDetail) {
						tv_finish.setVisibility(View.VISIBLE);
					}
				}
				// The rebuilt list now has the same contents as dict_data_list, so it is drawn
				// directly.
				initDoctorAndDict(list, isTemp);
				ll_bg.setVisibility(View.GONE);
				pop2.dismiss();
				}
		});
		nobtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop2.dismiss();
			}
		});
		// The popup is created once. Its dismiss listener hides the dim background, so cancel,
		// confirm and an outside tap all clear it.
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});
		}
		pop2.setContentView(view2);
		pop2.setFocusable(true);
		pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
		// A background drawable is set along with focus so the popup can be dismissed by an
		// outside tap.
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.showAtLocation(ll_bg, Gravity.CENTER, 0, 0);
	}
}
