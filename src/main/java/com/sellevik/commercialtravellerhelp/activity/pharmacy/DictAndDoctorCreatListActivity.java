/*
 * Shows a client's departments and their doctors, lets the user add, edit and delete doctors
 * through child screens, and either hands the result back to the caller or submits the whole
 * client record. All screens read one shared list, dict_data_list, where each entry is a
 * department map holding "dict_section_id", "section_name" and a "doctorData" ArrayList of Doctor.
 * onCreate fills it from the intent and the application-wide maps, or getPhDetails loads it from
 * the server and RowDataEditInit converts it. Child screens report back through onActivityResult
 * by request code, which changes the list and copies it into CtHelpApplication.dict_data_list.
 * ischeck posts the edited client and depends on RowDataEditInit having already set clientRow,
 * flow_data and json_client_pic.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResourseDoctorGoodsActivity;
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

/**
 * 创建客户医生科室医院列表
 */
public class DictAndDoctorCreatListActivity extends BaseActivity {
	/**
	 * Container that initDoctorAndDict clears and refills with inflated department views; it is
	 * shown or hidden opposite the no_data view, depending on whether dict_data_list is empty.
	 */
	private LinearLayout ll_dict_a_d;
	/**
	 * Read from the intent. When set, adding goes through ResourseDoctorListActivity instead of
	 * AddDoctorPopActivity, and doctor rows hide the bed and outpatient rows and show the
	 * day/month resource rows.
	 */
	private boolean isResourse;
	private String resource_client_id;
	/**
	 * Client record from the CLIENT_DETAIL reply. It stays null until getPhDetails succeeds, and
	 * ischeck returns at once while it is null.
	 */
	HashMap<String, Object> clientRow;
	/**
	 * Addresses from the same reply; getClientAddress serializes them for the edit request.
	 */
	ArrayList<HashMap<String, Object>> clientAddressList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Shared request map for ischeck. Each call overwrites the same keys, so values from an
	 * earlier call do not linger under those keys.
	 */
	HashMap<String, String> parmas = new HashMap<String, String>();
	private String client_id;
	private ExpandableListView expandableListView;
	private myAdapter adapter;
	/**
	 * Filled from the "resource_client_id" extra and forwarded to child screens under the key
	 * "resource_client_id1".
	 */
	private String resource_client_id1;
	private ListView listview_doctor;
	private String source;
	private String province_id;
	private boolean isMarch;
	/**
	 * Reset for each department in RowDataEditInit and set when a doctor has an empty
	 * day_outpatient, or has duty "1" with an empty bedspace.
	 */
	private boolean iserfectP;
	private String city_id;
	private String id;
	/**
	 * Department map that case 22 of onActivityResult finds by value and updates with the newly
	 * added doctor.
	 */
	HashMap<String, Object> temp_Dict_map = new HashMap<String, Object>();
	private String third_party_id;
	/**
	 * Chooses what the department header's add icon opens: AddDoctorPopActivity (request 22) when
	 * set, otherwise DictCreateActivity (request 12). Together with !isKeShi, it also lets
	 * back/finish return RESULT_OK with no data.
	 */
	private boolean isTemp;
	private boolean isBj = false;
	/**
	 * Keyed by group position as text, such as "0". The adapter and initDoctorAndDict write the
	 * same keys, so whichever renders last decides which layout a header toggle opens and closes.
	 */
	private HashMap<String, LinearLayout> ll_map = new HashMap<String, LinearLayout>();
	private HashMap<String, ImageView> tv_map = new HashMap<String, ImageView>();
	/**
	 * Department data from the intent's "map" extra, merged with the application dictMap. Its
	 * "dict_doctors" list seeds dict_data_list in onCreate.
	 */
	private HashMap<String, Object> dict_data = new HashMap<String, Object>();
	/**
	 * Central department list that both renderers and every result handler read and change. Doctor
	 * lists are changed in place, and the application copy is made with addAll, so both lists hold
	 * the same department maps.
	 */
	private ArrayList<HashMap<String, Object>> dict_data_list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Payload for createDoctorAdd. It holds only the department and doctor just added, not the
	 * whole list.
	 */
	private ArrayList<HashMap<String, Object>> dict_doctor_list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Every rendered department name mapped to "", passed to DictCreateActivity. Entries are only
	 * ever added, so names of removed departments stay in it.
	 */
	private HashMap<String, String> ks_name_map = new HashMap<String, String>();
	/**
	 * The default "1" is replaced in onCreate by the "control" extra, which is null when the
	 * caller leaves it out; "1".equals(control) then fails, and the rank display takes its other
	 * branches.
	 */
	private String control = "1";
	/**
	 * Group index opened in DictCreateActivity; case 12 replaces the department at this index with
	 * the returned map.
	 */
	private int doctor_edit_p;
	private HashMap<String, Object> doctor_edit;
	private boolean isKeShi;
	private boolean isThree = false;
	private HashMap<String, Object> marchMap;
	private ArrayList<HashMap<String, Object>> goodsData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Raw goods list from the intent, or copied from the server goods in RowDataEditInit;
	 * forwarded unchanged to child screens.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists;
	/**
	 * Photo JSON built by jsonPicData and sent as json|client_photo. It stays null when the client
	 * has no photos.
	 */
	private String json_client_pic;
	private ArrayList<HashMap<String, Object>> picData = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> clientDoctorList = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, Object> dictss = new HashMap<String, Object>();
	/**
	 * JSON text of dict_doctor_list that createDoctorAdd posts.
	 */
	private String josn_client_doct;
	private TextView tv_finish;
	private String json_relation = "";
	private boolean is_edit;
	/**
	 * Goods-and-flow JSON from getFlowGoods; stays "" when the client has no goods.
	 */
	private String flow_data = "";
	/**
	 * Group index read from the tag of the view that opened the context menu; the delete menu item
	 * removes this department.
	 */
	private int delete_p;
	private HashMap<String, Object> rowData;
	/**
	 * Set when opened from a department's detail screen. The list then loads from the server, the
	 * finish button is shown, and leaving asks whether to discard edits.
	 */
	private boolean isKsDetail;
	/**
	 * Holds only the single doctor returned to case 22, so the posted payload contains just that
	 * doctor.
	 */
	private ArrayList<Doctor> doctors = new ArrayList<Doctor>();
	private ArrayList<Doctor> doctors1 = new ArrayList<Doctor>();
	/**
	 * Department chosen on the add/edit screen, with "name" and "department_id", as returned to
	 * case 55; it is also sent back out on later add requests.
	 */
	private HashMap<String, Object> ks_map = new HashMap<String, Object>();
	/**
	 * Department names appended on every render. initDoctorAndDict clears it first; the adapter
	 * only appends.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Child index of the doctor being edited. Together with editDepartmentPosition and
	 * editDepartmentName, it tells case 55 which doctor an edit result replaces.
	 */
	private int position;
	private LinearLayout ll_bg;
	private PopupWindow pop2;
	private int editDepartmentPosition;
	private String editDepartmentName = "";
	/**
	 * Server message from isHaveTask when deleting a doctor is refused; shown when the user
	 * confirms the delete.
	 */
	private String msg;
	/**
	 * Doctors keyed by client relation id; an edit request sends is_edits true only for doctors
	 * found here.
	 */
	private HashMap<String, Object> doctorMap = new HashMap<String, Object>();
	/**
	 * Snapshot of the edit parameters, passed to ResourseDoctorGoodsActivity when the server
	 * answers status 2.
	 */
	private  HashMap<String, String> parmass = new HashMap<String, String>();
	private View view2;
	/**
	 * Holds a "dict_doctors" list of departments whose doctors' rank lists are used to fill
	 * rankListTemp and to trim edited rank lists.
	 */
	private HashMap<String, Object> tempDictss;
	/**
	 * Reset to true whenever the delete popup opens, and set to false by isHaveTask when the
	 * server refuses the delete.
	 */
	private boolean isDel = true;

	/**
	 * Reads the intent extras, merges in the application-wide maps, picks the starting list, and
	 * may open an add screen at once. The list views are wired last and expand every group.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dict_and_dorctor_list_create2);
		ll_dict_a_d = (LinearLayout) findViewById(R.id.ll_dict_doctor);

		isResourse = getIntent().getBooleanExtra("isResourse", false);
		// 资源池id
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
		isMarch = getIntent().getBooleanExtra("isMarch", false);
		marchMap = (HashMap<String, Object>) getIntent().getSerializableExtra("marchMap");
		if (marchMap == null) {
			marchMap = new HashMap<String, Object>();
		}
		if (getIntent().getSerializableExtra("goodsData") != null) {
			goodsData = (ArrayList<HashMap<String, Object>>) getIntent()
					.getSerializableExtra("goodsData");
		}

		resource_client_id1 = getIntent().getStringExtra("resource_client_id");
		city_id = getIntent().getStringExtra("city_id");
		// The info block is hidden for this screen.
		findViewById(R.id.ll_info).setVisibility(View.GONE);
		dict_data = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		if (dict_data == null) {
			dict_data = new HashMap<String, Object>();
		}
		if (getIntent().getSerializableExtra("goodsData") != null) {
			goodsData = (ArrayList<HashMap<String, Object>>) getIntent()
					.getSerializableExtra("goodsData");
		}

		setTitle("科室医生库");
		setRight("添加");
		tempDictss = (HashMap<String, Object>) getIntent().getSerializableExtra("tempDictss");
		if(tempDictss==null){
			tempDictss=new HashMap<String, Object>();
		}
		client_id = getIntent().getStringExtra("client_id");
		String display = getIntent().getStringExtra("display");
		// 科室详情进来
		isKsDetail = getIntent().getBooleanExtra("isKsDetail", false);
		goodsLists = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("goodsLists");
		// The detail request is asynchronous. The list shown here is replaced later by
		// RowDataEditInit, and the "display" extra is passed as getPhDetails' source argument.
		if(isKsDetail){
			tv_finish.setVisibility(View.VISIBLE);
			getPhDetails(client_id, display);
			
		}
		is_edit = getIntent().getBooleanExtra("is_edit", false);
		HashMap<String, Object> doctorMap1=(HashMap<String, Object>)getIntent().getSerializableExtra("doctorMap");
		if(doctorMap1!=null&&doctorMap1.size()>0){
			doctorMap.putAll(doctorMap1);
		}
	
		tv_finish.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		findViewById(R.id.button1).setOnClickListener(this);
		// Application-wide maps are merged after the intent values, so a key present in both takes
		// the application's value.
		if (CtHelpApplication.getInstance().dictMap.size() != 0) {
			dict_data.putAll(CtHelpApplication.getInstance().dictMap);
		}
		if(CtHelpApplication.getInstance().tempDictMap.size() !=0){
			tempDictss.putAll(CtHelpApplication.getInstance().tempDictMap);
		}
		if(CtHelpApplication.getInstance().doctorMap.size()!=0){
			doctorMap.putAll(CtHelpApplication.getInstance().doctorMap);
		}
		// The department maps are copied by reference into dict_data_list and the application
		// list, so their doctor lists are shared by both.
		if (dict_data != null && dict_data.get("dict_doctors") != null) {
			dict_data_list.clear();
			dict_data_list.addAll((ArrayList<HashMap<String, Object>>) dict_data.get("dict_doctors"));
			CtHelpApplication.getInstance().dict_data_list.clear();
			CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
		} 
		// This empty/non-empty toggle is repeated after every change: no_data shows only while
		// dict_data_list has no departments.
		if (dict_data_list.size() == 0) {
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
				ll_dict_a_d.setVisibility(View.GONE);
			} else {
				findViewById(R.id.no_data).setVisibility(View.GONE);
				ll_dict_a_d.setVisibility(View.VISIBLE);
			}
		isThree = getIntent().getBooleanExtra("isThree", false);
		// 如果是资源池过来
		if (isResourse) {
			if (dict_data_list.size() == 0) {
				Intent intent = new Intent(mContext, ResourseDoctorListActivity.class);
				intent.putExtra("resource_client_id", resource_client_id);
				intent.putExtra("goodsLists", goodsLists);
				intent.putExtra("resource_client_id1", resource_client_id1);
				startActivityForResult(intent, 55);
			}

		} else {

			// In isThree mode the add screen always opens. It gets every listed doctor keyed by
			// third-party id, and when two doctors share an id the later one replaces the earlier.
			if (isThree) {
				Intent intent = new Intent(DictAndDoctorCreatListActivity.this,
						AddDoctorPopActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("goodsData", goodsData);
				intent.putExtra("goodsLists", goodsLists);
				intent.putExtra("client_id", client_id);
				intent.putExtra("isMarch", isMarch);
				intent.putExtra("marchMap", marchMap);
				intent.putExtra("resource_client_id1", resource_client_id1);
				intent.putExtra("control", control);
				intent.putExtra("isThree", isThree);
				intent.putExtra("third_party_id", third_party_id);
				intent.putExtra("isKeShi", isKeShi);
				// Local map that shadows the doctorMap field, which is left unchanged.
				HashMap<String, Object> doctorMap = new HashMap<String, Object>();
				for (int w = 0; w < dict_data_list.size(); w++) {
					ArrayList<Doctor> doctorsss = (ArrayList<Doctor>) dict_data_list.get(w).get("doctorData");
					if (doctorsss != null) {
						for (int qq = 0; qq < doctorsss.size(); qq++) {
							Doctor dc = doctorsss.get(qq);
							doctorMap.put(dc.gettthird_party_id(), dc);
						}
					}
				}
				intent.putExtra("doctorMap", doctorMap);
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				intent.putExtra("ks_map", ks_map);
				startActivityForResult(intent, 55);
				overridePendingTransition(0, 0);
			} else {
					// Outside isThree mode, the add screen opens on its own only when the list is
					// empty and the caller did not set isDoctor.
					if (dict_data_list.size() == 0 && !isDoctor) {
						Intent intent = new Intent(DictAndDoctorCreatListActivity.this,
								AddDoctorPopActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("goodsData", goodsData);
						intent.putExtra("goodsLists", goodsLists);
						intent.putExtra("client_id", client_id);
						intent.putExtra("isMarch", isMarch);
						intent.putExtra("marchMap", marchMap);
						intent.putExtra("resource_client_id1", resource_client_id1);
						intent.putExtra("control", control);
						intent.putExtra("isThree", isThree);
						intent.putExtra("third_party_id", third_party_id);
						intent.putExtra("isKeShi", isKeShi);
						HashMap<String, Object> doctorMap = new HashMap<String, Object>();
						for (int w = 0; w < dict_data_list.size(); w++) {
							ArrayList<Doctor> doctorsss = (ArrayList<Doctor>) dict_data_list.get(w)
									.get("doctorData");
							if (doctorsss != null) {
								for (int qq = 0; qq < doctorsss.size(); qq++) {
									Doctor dc = doctorsss.get(qq);
									doctorMap.put(dc.gettthird_party_id(), dc);
								}
							}
						}
						intent.putExtra("doctorMap", doctorMap);
						intent.putExtra("province_id", province_id);
						intent.putExtra("city_id", city_id);
						intent.putExtra("ks_map", ks_map);
						startActivityForResult(intent, 55);
						overridePendingTransition(0, 0);
					}
				}

		}

		// startActivityForResult does not block, so the adapter is still attached here. Groups can
		// be expanded only after setAdapter.
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelist);
		adapter = new myAdapter();

		expandableListView.setAdapter(adapter);
		for (int i = 0; i < dict_data_list.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Requests the client detail with client_id and display. For the "is_yiling" company code,
	 * display is always "2"; otherwise it is the source argument. On status 0 the data goes to
	 * RowDataEditInit, any other status shows the server message, and transport failures go to
	 * NetErrorEndDialog.
	 */
	public void getPhDetails(String client_id, String source) {
		showDialog(true, "");
		HashMap<String, String> parmas = new HashMap<String, String>();
		if (ScreenUtils.isCompanyCode("is_yiling")) {
			parmas.put("display", ""+2);
		} else {
			parmas.put("display", source);
		}
		parmas.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.CLIENT_DETAIL, parmas, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String Dates = r.getContentAsString();
					HashMap<String, Object> respons = JsonUtil.parseJsonFinal(Dates, mContext);
					if ("0".equals(respons.get("status") + "")) {
						rowData = (HashMap<String, Object>) respons.get("data");
						RowDataEditInit();
					} else {
						ToastHelper.show(mActivity, respons.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int whats) {
				baseHandler.sendEmptyMessage(whats);
				return false;
			}
		});

	}

	/**
	 * Converts the detail reply into screen state: clientRow, addresses, region ids, goods, then
	 * departments and doctors, then goods-flow and photo JSON. For example, {department_id: 7,
	 * name: "A", doctorList: [...]} becomes {"dict_section_id": "7", "section_name": "A",
	 * "doctorData": [Doctor...]}; each value is joined with "", so a missing field reads "null".
	 */
	private void RowDataEditInit() {
		clientRow = (HashMap<String, Object>) rowData.get("clientRow");
		clientAddressList = (ArrayList<HashMap<String, Object>>) rowData.get("clientAddressList");
		province_id = clientRow.get("province_id") + "";
		city_id = clientRow.get("city_id") + "";
		goodsData = (ArrayList<HashMap<String, Object>>) rowData.get("clientGoodsFlowList");
		// goodsLists ends up holding the same entries as the server goods whether or not it
		// existed before.
		if(goodsLists==null){
			goodsLists=new ArrayList<HashMap<String,Object>>();
			goodsLists.addAll(goodsData);
		}else{
			goodsLists.clear();
			goodsLists.addAll(goodsData);
		}	
		clientDoctorList = (ArrayList<HashMap<String, Object>>) rowData.get("clientDoctorList");
		// With no clientDoctorList key, dict_data_list is left as it was. With an empty list, the
		// departments are cleared and json_relation and dictss are reset.
		if (clientDoctorList != null) {
			dict_data_list.clear();
			if (clientDoctorList.size() != 0) {
				// 增加科室医生为了传值传过去
				ArrayList<HashMap<String, Object>> dict_doctor_list = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < clientDoctorList.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					HashMap<String, Object> dict_map = clientDoctorList.get(i);
					map.put("dict_section_id", dict_map.get("department_id") + "");
					map.put("section_name", dict_map.get("name") + "");
					ArrayList<HashMap<String, Object>> doctorList = (ArrayList<HashMap<String, Object>>) dict_map
							.get("doctorList");
					// 创建集合
					ArrayList<Doctor> doctors = new ArrayList<Doctor>();
					// Reset per department, so after the loop it reflects only the last department
					// converted.
					iserfectP = false;
					for (int j = 0; j < doctorList.size(); j++) {
						Doctor doctor = new Doctor();
						HashMap<String, Object> hashMap = doctorList.get(j);
						doctor.setClient_relation_id(hashMap.get("doctor_id") + "");
						doctor.setthird_party_id(hashMap.get("third_party_id") + "");
						// 实际作用科室
						doctor.setActualKs(hashMap.get("actual_dept") + "");
						// 是否专家
						doctor.setIsExpert(hashMap.get("is_expert") + "");
						doctor.setEmail(hashMap.get("email") + "");
						// 新增医生级别
						doctor.setNewLevel(hashMap.get("doctor_level_name") + "");
						doctor.setDoctor_birthday(hashMap.get("birthday") + "");
						doctor.setDoctor_bz(hashMap.get("remark") + "");
						doctor.setDoctor_name(hashMap.get("realname") + "");
						doctor.setBed_num(hashMap.get("bedspace") + "");
						doctor.setDayPat(hashMap.get("day_outpatient") + "");
						doctor.setMonthPat(hashMap.get("month_outpatient") + "");
						// The server "number" fills both number fields of the Doctor.
						doctor.setNumberSh(hashMap.get("number") + "");
						doctor.setNumber(hashMap.get("number") + "");
						// An empty day_outpatient always sets the flag. Otherwise it is set only
						// for duty "1" with an empty bedspace.
						if ("".equals(hashMap.get("day_outpatient"))) {
							iserfectP = true;
						} else {
							if ("1".equals(hashMap.get("duty"))) {
								if ("".equals(hashMap.get("bedspace"))) {
									iserfectP = true;
								}
							}
						}
						doctor.setOutpatient_service(hashMap.get("day_outpatient") + "");
						// Fixed custom fields 1 to 6 are copied only when the doctor map has the
						// key, so absent fields stay absent rather than "null".
						HashMap<String, Object> fieMap = new HashMap<String, Object>();
						if (hashMap.containsKey("custom_field_1")) {
							fieMap.put("custom_field_1", hashMap.get("custom_field_1"));
					
						}
						if (hashMap.containsKey("custom_field_2")) {
							fieMap.put("custom_field_2", hashMap.get("custom_field_2"));
						}
						if (hashMap.containsKey("custom_field_3")) {
							fieMap.put("custom_field_3", hashMap.get("custom_field_3"));
						}
						if (hashMap.containsKey("custom_field_4")) {
							fieMap.put("custom_field_4", hashMap.get("custom_field_4"));
						}
						if (hashMap.containsKey("custom_field_5")) {
							fieMap.put("custom_field_5", hashMap.get("custom_field_5"));
						}
						if (hashMap.containsKey("custom_field_6")) {
							fieMap.put("custom_field_6", hashMap.get("custom_field_6"));
						}
						// One entry per configured dropdown field. Example: a dropdown with field
						// "custom_field_2", for a doctor whose map lacks that key, yields
						// {"custom_field_2": ""}; when the key exists, the value is the doctor's
						// value as text.
						HashMap<String, String> fieMapRe = new HashMap<String, String>();
						for (int k = 0; k < CtHelpApplication.getInstance().getDoctorCustomDropdown()
								.size(); k++) {
							String value = "";
							if (hashMap.containsKey(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(k)
									.get("field") + "")) {
								value = CtHelpApplication.getInstance().getDoctorCustomDropdown().get(k)
										.get("field")
										+ "";
								value = hashMap.get(value) + "";

							}
							fieMapRe.put(
									CtHelpApplication.getInstance().getDoctorCustomDropdown().get(k).get("field")
											+ "" + "", value);
						}
						doctor.setDoctorCustomFiled(fieMapRe);
						doctor.setCustomFiled(fieMap);
						ArrayList<HashMap<String, Object>> product = (ArrayList<HashMap<String, Object>>) hashMap
								.get("goodsList");
						ArrayList<HashMap<String, Object>> rankList = (ArrayList<HashMap<String, Object>>) hashMap
								.get("rankList");
						doctor.setRankList(rankList);
						doctor.setProduct(product);
						doctor.setGender(hashMap.get("gender") + "");
						doctor.setDoctor_phone(hashMap.get("mobile") + "");
						doctor.setDoctor_tel(hashMap.get("extension") + "");
						doctor.setDoctor_zw(hashMap.get("job") + "");
						doctor.setDuty(hashMap.get("duty") + "");
						doctor.setLevel(hashMap.get("level") + "");
						doctors.add(doctor);

					}
					boolean boo = iserfectP;
					map.put("doctorData", doctors);
					dict_data_list.add(map);
					// The same map object goes into both lists, so dict_doctor_list and dictss see
					// later changes to dict_data_list's departments.
					dict_doctor_list.add(map);
				}
				CtHelpApplication.getInstance().dict_data_list.clear();
				CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
				// Department-and-doctor JSON as loaded from the server.
				json_relation = JsonUtil.ObjectToJson(dict_doctor_list);
				dictss.put("dict_doctors", dict_doctor_list);
			} else {
				json_relation = "";
				dictss.clear();
			}

		}
		if (dict_data_list.size() == 0) {
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			ll_dict_a_d.setVisibility(View.GONE);
		} else {
			findViewById(R.id.no_data).setVisibility(View.GONE);
			ll_dict_a_d.setVisibility(View.VISIBLE);
		}
		// The adapter reads dict_data_list directly, so it only needs notifying before the groups
		// are re-expanded.
		adapter.notifyDataSetChanged();
		for (int q = 0; q < dict_data_list.size(); q++) {
			expandableListView.expandGroup(q);
		}
		// readFlowGoods sets flow_data and jsonPicData sets json_client_pic; ischeck later posts
		// both.
		readFlowGoods(goodsData);
		picData = (ArrayList<HashMap<String, Object>>) rowData.get("clientPhotoList");
		jsonPicData(picData);
	}

	/**
	 * Builds a JSON array of {client_photo_id, file_name, thumbnail_name}. client_photo_id becomes
	 * "" when Tools.isNull reports its text as null. json_client_pic is rewritten after each
	 * element, so it ends holding the whole array, and an empty list leaves it unchanged.
	 */
	private void jsonPicData(ArrayList<HashMap<String, Object>> picData) {
		JSONArray jsonarray = new JSONArray();
		for (int i = 0; i < picData.size(); i++) {
			HashMap<String, Object> map = picData.get(i);
			JSONObject obj = new JSONObject();
			try {
				String client_photo_id = "";
				if (!Tools.isNull(map.get("client_photo_id") + "")) {
					client_photo_id = map.get("client_photo_id") + "";
				}
				obj.put("client_photo_id", client_photo_id);
				obj.put("file_name", map.get("file_name") + "");
				obj.put("thumbnail_name", map.get("thumbnail_name") + "");
				jsonarray.put(obj);

				json_client_pic = jsonarray.toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Turns server goods {name_spec, goods_id, flowList} into {name, goods_id, flowData}, leaving
	 * flowData out when the flow list is missing or empty, then swaps them into goodsData and
	 * builds flow_data.
	 */
	private void readFlowGoods(ArrayList<HashMap<String, Object>> rowData) {
		// RowDataEditInit passes goodsData itself as rowData, so the converted entries must be
		// collected here before goodsData is cleared.
		ArrayList<HashMap<String, Object>> jsonData = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < rowData.size(); i++) {
			HashMap<String, Object> map = rowData.get(i);
			HashMap<String, Object> flowDataMap = new HashMap<String, Object>();
			flowDataMap.put("name", map.get("name_spec") + "");
			flowDataMap.put("goods_id", map.get("goods_id") + "");
			ArrayList<HashMap<String, Object>> flowData = new ArrayList<HashMap<String, Object>>();
			flowData = (ArrayList<HashMap<String, Object>>) map.get("flowList");
			if (flowData == null || flowData.size() == 0) {
			} else {
				flowDataMap.put("flowData", flowData);
			}
			jsonData.add(flowDataMap);
		}
		// Clearing goodsData also empties the argument when it is the same list; the converted
		// copies in jsonData survive and replace it.
		if (goodsData != null) {
			goodsData.clear();
		}
		goodsData.addAll(jsonData);
		getFlowGoods(goodsData);
	}

	/**
	 * Builds flow_data from the goods list. Example: [{goods_id: "3", name: "A", flowData:
	 * [{flow_id: "9", name: "F"}]}] gives
	 * [{"goods_id":"3","name_spec":"A","flowList":[{"flow_id":"9","name":"F"}]}]. Goods without
	 * flowData get an empty flowList, and an empty input leaves flow_data unchanged.
	 */
	private void getFlowGoods(ArrayList<HashMap<String, Object>> flowData) {
		JSONArray goArray = new JSONArray();

		if (flowData.size() != 0) {
			for (int i = 0; i < flowData.size(); i++) {
				HashMap<String, Object> map = flowData.get(i);
				JSONObject obj = new JSONObject();
				JSONArray flowArray = new JSONArray();
				if (map.get("flowData") == null) {
					try {
						obj.put("goods_id", map.get("goods_id") + "");
						obj.put("name_spec", map.get("name") + "");
						obj.put("flowList", flowArray);
						goArray.put(obj);
						flow_data = goArray.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ArrayList<HashMap<String, Object>> flowList = (ArrayList<HashMap<String, Object>>) map
							.get("flowData");
					try {
						for (int j = 0; j < flowList.size(); j++) {
							HashMap<String, Object> flowMap = flowList.get(j);
							JSONObject flowObj = new JSONObject();
							flowObj.put("flow_id", flowMap.get("flow_id") + "");
							flowObj.put("name", flowMap.get("name") + "");
							flowArray.put(flowObj);
						}
						obj.put("goods_id", map.get("goods_id") + "");
						obj.put("name_spec", map.get("name") + "");
						obj.put("flowList", flowArray);
						goArray.put(obj);
						flow_data = goArray.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

	/**
	 * Posts the edited client to CLIENT_EDIT, combining clientRow's stored fields with the
	 * departments and doctors edited here. Status 0 finishes with RESULT_OK only in detail mode.
	 * Status 2 opens the goods screen with the server's goodsList, and its OK result (request 620)
	 * finishes this screen too. Other statuses show the server message.
	 */
	public void ischeck() {
		if (clientRow == null) {
			return;
		}
		showDialog(true, "");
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
		// Serializes the current dict_data_list, so every add, edit and delete made on this screen
		// is included.
		parmas.put("json|client_doctor", JsonUtil.ObjectToJson(dict_data_list));
		parmas.put("json|client_address", getClientAddress());
		parmas.put("custom_field_1", clientRow.get("custom_field_1") + "");
		parmas.put("custom_field_2", clientRow.get("custom_field_2") + "");
		parmas.put("custom_field_3", clientRow.get("custom_field_3") + "");
		parmas.put("custom_field_4", clientRow.get("custom_field_4") + "");
		parmas.put("custom_field_5", clientRow.get("custom_field_5") + "");
		parmas.put("custom_field_6", clientRow.get("custom_field_6") + "");
		// The copy is taken after all keys are set, so the goods screen receives exactly what was
		// posted.
		parmass.clear();
		parmass.putAll(parmas);
		FastHttp.ajax(P2PSURL.CLIENT_EDIT, parmas, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String Dates = r.getContentAsString();
					HashMap<String, Object> respons = JsonUtil.parseJsonFinal(Dates, mContext);
					String status = respons.get("status") + "";
					if ("0".equals(status)) {
						if(isKsDetail){
							Intent intent=new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}
					} else if ("2".equals(status)) {
						ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) respons
								.get("data")).get("goodsList");
						Intent intent = new Intent(mContext, ResourseDoctorGoodsActivity.class);
						intent.putExtra("parmas", parmass);
						
						intent.putExtra("goodsList", goodsList);
						intent.putExtra("is_edit", isKsDetail);
						intent.putExtra("isResourse", false);
						startActivityForResult(intent, 620);
					} else {
						ToastHelper.show(mActivity, respons.get("msg") + "");
					}

				}
			}

			@Override
			public boolean stop(int whats) {
				baseHandler.sendEmptyMessage(whats);
				return false;
			}
		});

	}

	/**
	 * Serializes each address with its fields passed through Tools.getValue1. An empty address
	 * list gives "" instead of "[]".
	 */
	private String getClientAddress() {
		JSONArray jsonarray = new JSONArray();
		for (int i = 0; i < clientAddressList.size(); i++) {
			HashMap<String, Object> map = clientAddressList.get(i);
			JSONObject obj = new JSONObject();
			try {
				obj.put("client_address_id", Tools.getValue1(map.get("client_address_id") + ""));
				obj.put("location", Tools.getValue1(map.get("location") + ""));
				obj.put("address", Tools.getValue1(map.get("address") + ""));
				obj.put("name", Tools.getValue1(map.get("name") + ""));
				obj.put("province_id", Tools.getValue1(map.get("province_id") + ""));
				obj.put("city_id", Tools.getValue1(map.get("city_id") + ""));
				obj.put("area_id", Tools.getValue1(map.get("area_id") + ""));
				obj.put("lat", Tools.getValue1(map.get("lat") + ""));
				obj.put("lng", Tools.getValue1(map.get("lng") + ""));
				jsonarray.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return jsonarray.length() > 0 ? jsonarray.toString() : "";
	}

	/**
	 * Handles results only when RESULT_OK. Each request code changes dict_data_list in its own
	 * way; all but case 620 then update the empty state and redraw.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A new department map from DictCreateActivity is appended and drawn with
			// initDoctorAndDict. Outside isKeShi mode only that department is posted at once, and
			// since createDoctorAdd finishes only in isKeShi mode, this screen stays open
			// afterwards.
			case 11:
				dict_doctor_list.clear();
				HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("data");
				dict_data_list.add(map);
				// 判断
				if (dict_data_list.size() == 0) {
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					ll_dict_a_d.setVisibility(View.GONE);
				} else {
					findViewById(R.id.no_data).setVisibility(View.GONE);
					ll_dict_a_d.setVisibility(View.VISIBLE);
				}

				/**
				 * 如果不是科室医生库的直接创建
				 */
				initDoctorAndDict(dict_data_list, isTemp);
				dict_doctor_list.add(map);
				if (!isKeShi) {
					josn_client_doct = JsonUtil.ObjectToJson(dict_doctor_list);
					if (josn_client_doct.length() > 0) {
						createDoctorAdd();
					}
				}

				break;

			// The edited department map replaces the entry at the index saved when
			// DictCreateActivity was opened.
			case 12:
				HashMap<String, Object> map1 = (HashMap<String, Object>) intent.getSerializableExtra("data");
				dict_data_list.remove(doctor_edit_p);
				dict_data_list.add(doctor_edit_p, map1);
				// 判断
				if (dict_data_list.size() == 0) {
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					ll_dict_a_d.setVisibility(View.GONE);
				} else {
					findViewById(R.id.no_data).setVisibility(View.GONE);
					ll_dict_a_d.setVisibility(View.VISIBLE);
				}
				initDoctorAndDict(dict_data_list, isTemp);
				break;
			// A single doctor was added under one department. The department is found by searching
			// each map's values for the returned id, and the doctor is added both to that
			// department and to the doctors list that is posted, which holds only this doctor.
			case 22:
				doctors.clear();
				dict_doctor_list.clear();
				Doctor doctor = (Doctor) intent.getSerializableExtra("doctor");
				doctors.add(doctor);
				boolean isEdit = intent.getBooleanExtra("is_edit", false);
				String third_party_id = intent.getStringExtra("id") + "";
				HashMap<String, Object> map3 = new HashMap<String, Object>();
				for (int i = 0; i < dict_data_list.size(); i++) {
					// containsValue matches any value in the map, such as the section id. The
					// first department that matches gets the doctor; if none matches, nothing is
					// added and dict_doctor_list stays empty.
					if (dict_data_list.get(i).containsValue(third_party_id)) {
						temp_Dict_map = dict_data_list.get(i);
						String dict_section_id = temp_Dict_map.get("dict_section_id") + "";
						String section_name = temp_Dict_map.get("section_name") + "";
						// This is the department's own list, so adding changes it in place;
						// removing and re-putting it under the same key keeps the same list.
						doctors1 = (ArrayList<Doctor>) temp_Dict_map.get("doctorData");
						doctors1.add(doctor);
						temp_Dict_map.remove("doctorData");
						temp_Dict_map.put("doctorData", doctors1);
						map3.put("dict_section_id", dict_section_id);
						map3.put("section_name", section_name);
						map3.put("doctorData", doctors);
						dict_doctor_list.add(map3);
						dict_data_list.remove(i);
						dict_data_list.add(i, temp_Dict_map);
						
						break;
					}
				}
				// createDoctorAdd runs only when the JSON text is non-empty.
				josn_client_doct = JsonUtil.ObjectToJson(dict_doctor_list);
				if (josn_client_doct.length() > 0) {
					createDoctorAdd();
				}
				initDoctorAndDict(dict_data_list, isTemp);
				break;
			case 55:
				// The groups are expanded only when the list was empty before this result, so
				// groups the user closed stay closed on later adds.
				boolean addNew=false;
				boolean isThridAdd=intent.getBooleanExtra("isThridAdd", false);
				if(dict_data_list.size()==0){
					addNew=true;
				}
				// Batch result: a map from department name to doctors. Each existing department
				// (matched by section_name, or department_name when Tools.isNull reports the
				// section name as null) takes its doctors, and the matched key is removed.
				// Example: list [A], map {A: [d1], B: [d2]} gives A + d1, and a new department B
				// with id d2.getDepartmentId().
				if(isThridAdd){
					HashMap<String, ArrayList<Doctor>> departmentMap=(HashMap<String, ArrayList<Doctor>>) intent.getSerializableExtra("departmentMap");
					for(int q=0;q<dict_data_list.size();q++){
						String sectionName="";
						if(Tools.isNull(dict_data_list.get(q).get("section_name")+"")){
							sectionName=dict_data_list.get(q).get("department_name")+"";
						}else{
							sectionName=dict_data_list.get(q).get("section_name")+"";
						}
						ArrayList<Doctor> doctorList=(ArrayList<Doctor>) dict_data_list.get(q).get("doctorData");
						if(departmentMap.containsKey(sectionName)){
							doctorList.addAll(departmentMap.get(sectionName));
							departmentMap.remove(sectionName);
						}
					}
					if(departmentMap.size()!=0){
						for(String clientName : departmentMap.keySet()){
							HashMap<String, Object> map4=new HashMap<String, Object>();
							map4.put("section_name", clientName);
							map4.put("dict_section_id", departmentMap.get(clientName).get(0).getDepartmentId());
							map4.put("doctorData",departmentMap.get(clientName));
							dict_data_list.add(map4);
						}
					}
					if (dict_data_list.size() == 0) {
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
						ll_dict_a_d.setVisibility(View.GONE);
						tv_finish.setVisibility(View.GONE);
					} else {
						findViewById(R.id.no_data).setVisibility(View.GONE);
						ll_dict_a_d.setVisibility(View.VISIBLE);
						if(isKsDetail){
							tv_finish.setVisibility(View.VISIBLE);
						}
					}
					
					CtHelpApplication.getInstance().dict_data_list.clear();
					CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
					adapter.notifyDataSetChanged();
					if(addNew){
					for (int i = 0; i < dict_data_list.size(); i++) {
						expandableListView.expandGroup(i);
					}}
					// The batch path ends here, skipping the single-doctor handling below.
					return;
				}
				// Single add or edit: the returned department replaces ks_map's contents. Its
				// "name" and "department_id" decide where the doctor goes.
				HashMap<String, Object> ksMap = (HashMap<String, Object>) intent.getSerializableExtra("ks_map");
				ks_map.clear();
				ks_map.putAll(ksMap);
				boolean isEdit1 = intent.getBooleanExtra("is_edit", false);
				Doctor doctorAdd = (Doctor) intent.getSerializableExtra("doctor");
				ArrayList<HashMap<String, Object>> dict_ed_list = new ArrayList<HashMap<String, Object>>();
				// 如果是编辑的
				if (isEdit1) {
					
					// The department changed: the doctor is removed from its old department, and
					// that department is dropped if it becomes empty. The doctor then joins the
					// first department whose section_name equals the new name, or a new department
					// appended at the end. The old position is used before the search, while the
					// indexes are still valid.
					if(!editDepartmentName.equals(ks_map.get("name"))){
						ArrayList<Doctor> doctors=(ArrayList<Doctor>) dict_data_list.get(editDepartmentPosition).get("doctorData");
						doctors.remove(position);
						if(((ArrayList<Doctor>) dict_data_list.get(editDepartmentPosition).get("doctorData")).size()==0){
							dict_data_list.remove(editDepartmentPosition);
						}
						boolean isTureDepart=false;
						for(int i=0;i<dict_data_list.size();i++){
							if((dict_data_list.get(i).get("section_name")+"").equals(ks_map.get("name")+"")){
								ArrayList<Doctor> doctors1=(ArrayList<Doctor>) dict_data_list.get(i).get("doctorData");
								doctors1.add(doctorAdd);
								isTureDepart=true;
								break;
							}
						}
						
						//如果全部不包含直接添加新的科室
						if(!isTureDepart){
							HashMap<String, Object> map4111 = new HashMap<String, Object>();
							ArrayList<Doctor> doctors11 = new ArrayList<Doctor>();
							doctors11.add(doctorAdd);
							map4111.put("dict_section_id", ks_map.get("department_id") + "");
							map4111.put("section_name", ks_map.get("name") + "");
							map4111.put("doctorData", doctors11);
							dict_data_list.add(map4111);
						}
						
						
					}else{
					// Same department: every field is copied onto the Doctor already in the list.
					// It is the same object the application list holds, so both see the update.
					Doctor doctor11 = ((ArrayList<Doctor>) dict_data_list.get(editDepartmentPosition)
							.get("doctorData")).get(position);
					doctor11.setDepartmentId(doctorAdd.getDepartmentId());
					doctor11.setDuty(doctorAdd.getDuty());
					doctor11.setGoodMap(doctorAdd.getGoodMap());
					if(ScreenUtils.isCompanyCode("is_yiling")){
						// 实际作用科室
						doctor11.setActualKs(doctorAdd.getActualKs());
						//是否是专家
						doctor11.setIsExpert(doctorAdd.getExpert());
					}
					doctor11.setSameDoctorArray(doctorAdd.getSameDoctorArray());
					doctor11.setSameDoctor(doctorAdd.getSameDoctor());
					doctor11.setDoctor_name(doctorAdd.getDoctor_name());
					doctor11.setthird_party_id(doctorAdd.gettthird_party_id());
					doctor11.setDoctor_phone(doctorAdd.getDoctor_phone());
					doctor11.setBed_num(doctorAdd.getBed_num());
					doctor11.setNumber(doctorAdd.getNumber());
					doctor11.setGoodMap(doctorAdd.getGoodMap());
					doctor11.setDayPat(doctorAdd.getDayPat());
					doctor11.setMonthPat(doctorAdd.getMonthPat());
					doctor11.setClient_relation_id(doctorAdd.getClient_relation_id());
					doctor11.setCustomFiled(doctorAdd.getCustomFiled());

					doctor11.setDoctor_birthday(doctorAdd.getDoctor_birthday());
					doctor11.setDoctor_bz(doctorAdd.getDoctor_bz());
					doctor11.setDoctor_tel(doctorAdd.getDoctor_tel());
					doctor11.setDuty(doctorAdd.getDuty());
					doctor11.setEmail(doctorAdd.getEmail());
					doctor11.setRankList(doctorAdd.getRankList());

					doctor11.setGender(doctorAdd.getGender());
					doctor11.setProduct(doctorAdd.getProduct());
					doctor11.setOutpatient_service(doctorAdd.getOutpatient_service());
					doctor11.setDoctor_zw(doctorAdd.getDoctor_zw());
					doctor11.setLevel(doctorAdd.getLevel());
					doctor11.setNewLevel(doctorAdd.getNewLevel());
					doctor11.setDoctorCustomFiled(doctorAdd.getDoctorCustomFiled());
					doctor11.setHospitalExplan(doctorAdd.getHospitalExplan());
					doctor11.setHospitalName(doctorAdd.getHospitalName());
					
					// For the stored doctor with the same client relation id, the rank list
					// becomes those returned entries whose goods_id also appears in its old list.
					// Example: old goods 1 and 2, new entries for 2 and 3, keeps only the new
					// entry for 2.
					if(tempDictss!=null&&tempDictss.containsKey("dict_doctors")){
						ArrayList<HashMap<String, Object>> dict=(ArrayList<HashMap<String, Object>>) tempDictss.get("dict_doctors");
						for(int s=0;s<dict.size();s++){
							ArrayList<Doctor> doctorDatas=(ArrayList<Doctor>) dict.get(s).get("doctorData");
							for(int w=0;w<doctorDatas.size();w++){
								Doctor doctor1=doctorDatas.get(w);
								if(doctorAdd.getClient_relation_id().equals(doctor1.getClient_relation_id())){
									ArrayList<HashMap<String, Object>> rankListTemp= new ArrayList<HashMap<String,Object>>();
									for(int q=0;q<doctor1.getRankList().size();q++){
										for(int qq=0;qq<doctorAdd.getRankList().size();qq++){
											if((doctorAdd.getRankList().get(qq).get("goods_id")+"").equals(doctor1.getRankList().get(q).get("goods_id")+"")){
												rankListTemp.add(doctorAdd.getRankList().get(qq));
											}
										}
									}
									doctor1.setRankList(rankListTemp);
								}
							
							}
						}
					}
					
					
				}}
				else {
					if (dict_data_list != null) {
						// 如果已经包含
						if (dict_data_list.size() != 0) {
							boolean isContains = false;
							for (int i = 0; i < dict_data_list.size(); i++) {
								if ((dict_data_list.get(i).get("dict_section_id") + "")
										.equals(ks_map.get("department_id") + "")) {
									ArrayList<Doctor> doctors11 = (ArrayList<Doctor>) dict_data_list.get(i)
											.get("doctorData");
									HashMap<String, Object> map4 = new HashMap<String, Object>();
									doctors11.add(doctorAdd);

									map4.put("dict_section_id", ks_map.get("department_id") + "");
									map4.put("section_name", ks_map.get("name") + "");
									map4.put("doctorData", doctors11);
									dict_ed_list.add(map4);
									isContains = true;
								} else {
									dict_ed_list.add(dict_data_list.get(i));
								}

							}

							if (!isContains) {
								HashMap<String, Object> map4 = new HashMap<String, Object>();
								ArrayList<Doctor> doctors11 = new ArrayList<Doctor>();
								doctors11.add(doctorAdd);
								map4.put("dict_section_id", ks_map.get("department_id") + "");
								map4.put("section_name", ks_map.get("name") + "");
								map4.put("doctorData", doctors11);
								dict_ed_list.add(map4);
							}
						} else {
							HashMap<String, Object> map4 = new HashMap<String, Object>();
							ArrayList<Doctor> doctors11 = new ArrayList<Doctor>();
							doctors11.add(doctorAdd);
							map4.put("dict_section_id", ks_map.get("department_id") + "");
							map4.put("section_name", ks_map.get("name") + "");
							map4.put("doctorData", doctors11);
							dict_ed_list.add(map4);
						}
					}

					// The contents are swapped rather than the list replaced, because the adapter
					// holds no list of its own and always reads this field.
					dict_data_list.clear();
					dict_data_list.addAll(dict_ed_list);
				}
				CtHelpApplication.getInstance().dict_data_list.clear();
				CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
				if (dict_data_list.size() == 0) {
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					ll_dict_a_d.setVisibility(View.GONE);
					tv_finish.setVisibility(View.GONE);
				} else {
					findViewById(R.id.no_data).setVisibility(View.GONE);
					ll_dict_a_d.setVisibility(View.VISIBLE);
					if(isKsDetail){
						tv_finish.setVisibility(View.VISIBLE);
					}
				}
				// After an edit, a new adapter is attached and every group is expanded. After an
				// add, the existing adapter is notified, and the groups expand only when the list
				// was empty before.
				if (isEdit1) {
					adapter = new myAdapter();
					expandableListView.setAdapter(adapter);
					for (int i = 0; i < dict_data_list.size(); i++) {
						expandableListView.expandGroup(i);
					}
				} else {
					adapter.notifyDataSetChanged();
					if(addNew){
					for (int i = 0; i < dict_data_list.size(); i++) {
						expandableListView.expandGroup(i);
					}}
				}

				break;
			// The goods screen opened by ischeck's status-2 reply succeeded, so this screen
			// finishes with RESULT_OK as well.
			case 620:
				Intent intent1=new Intent();
				setResult(RESULT_OK, intent1);
				finish();
				break;
			}
		}
	}

	/**
	 * Handles the finish, back and add buttons. The back branch here has the same logic as
	 * onBackPressed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submits only when the user confirms; choice 1 runs ischeck.
		case R.id.tv_finish:
			showCustomDialog("是否提交审核?", new BaseActivity.ButtonClick() {
				@Override
				public void onButtonClick(View v, int item) {
					if(item==1){
						ischeck();
					}
				}
			});
			
			break;
		case R.id.button1:
			// In detail mode, leaving needs confirmation. Choice 1 clears the three application
			// maps and finishes without setting a result; choice 0 stays.
			if(isKsDetail){
				showCustomDialog("是否放弃编辑操作？");
			setButtonClick(new ButtonClick() {
				
				@Override
				public void onButtonClick(View v, int item) {
					switch (item) {
					case 0://取消
						break;
					case 1://确定
						CtHelpApplication.getInstance().dictMap.clear();
						CtHelpApplication.getInstance().tempDictMap.clear();
						CtHelpApplication.getInstance().doctorMap.clear();
						finish();
						break;
		
					}
				}
			});
			return;
			}
			// In temp mode outside isKeShi, OK is returned with no extras.
			if(isTemp&&!isKeShi){
				setResult(RESULT_OK);
				finish();
			}else{
				// Leaving is blocked while any department still has the unmatched-department name
				// shown in the toast.
				for(int i=0;i<dict_data_list.size();i++){
					String section_name=""+dict_data_list.get(i).get("section_name");
					if("未匹配科室".equals(section_name)){
						ToastHelper.show(this, "未匹配科室医生不能创建");
						return;
					}
				}
				// Returns the department JSON, an empty "map", the detail flag and the department
				// count, and copies the list into the application first.
				Intent intent = new Intent();
				intent.putExtra("json_relation", JsonUtil.ObjectToJson(dict_data_list));
				intent.putExtra("map", new HashMap<String, Object>());
				CtHelpApplication.getInstance().dict_data_list.clear();
				CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
				intent.putExtra("isKsDetail", isKsDetail);
				intent.putExtra("size", dict_data_list.size());
				setResult(RESULT_OK, intent);
				finish();
			}
			
			break;
		case R.id.btn_ok:
			// Ignored while the base loading dialog is showing.
			if(ll_dialog!=null&&ll_dialog.getVisibility()==View.VISIBLE){
				return;
			}
			if (isResourse) {
				Intent intent = new Intent(mContext, ResourseDoctorListActivity.class);
				intent.putExtra("resource_client_id", resource_client_id);
				intent.putExtra("goodsLists", goodsLists);
				intent.putExtra("resource_client_id1", resource_client_id1);
				intent.putExtra("ks_map", ks_map);
				intent.putExtra("isAdd", true);
				startActivityForResult(intent, 55);
			} else {
				Intent intent = new Intent(this, AddDoctorPopActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("goodsData", goodsData);
				intent.putExtra("isMarch", isMarch);
				intent.putExtra("marchMap", marchMap);
				intent.putExtra("goodsLists", goodsLists);
				intent.putExtra("resource_client_id1", resource_client_id1);
				intent.putExtra("client_id", client_id);
				intent.putExtra("control", control);
				intent.putExtra("third_party_id", third_party_id);
				intent.putExtra("isKeShi", isKeShi);
				// Every listed doctor keyed by third-party id, so the add screen receives the
				// doctors already present; the field doctorMap is not touched.
				HashMap<String, Object> doctorMap = new HashMap<String, Object>();
				for (int w = 0; w < dict_data_list.size(); w++) {
					ArrayList<Doctor> doctors = (ArrayList<Doctor>) dict_data_list.get(w).get("doctorData");
					if (doctors != null) {
						for (int qq = 0; qq < doctors.size(); qq++) {
							Doctor dc = doctors.get(qq);
							doctorMap.put(dc.gettthird_party_id(), dc);
						}
					}
				}
				intent.putExtra("isAdd", true);
				CtHelpApplication.getInstance().dict_data_list.clear();
				CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
				intent.putExtra("doctorMap", doctorMap);
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				intent.putExtra("ks_map", ks_map);
				startActivityForResult(intent, 55);

			}
			break;

		default:
			break;
		}
	}

		  /**
		   * Same flow as the button1 branch of onClick; changes to one need the same change in the
		   * other.
		   */
		  @Override 
		  public void onBackPressed() {  
			  if(isKsDetail){
				  showCustomDialog("是否放弃编辑操作？");
				  setButtonClick(new ButtonClick() {
					  
					  @Override
					  public void onButtonClick(View v, int item) {
							switch (item) {
							case 0://取消
								break;
							case 1://确定
								CtHelpApplication.getInstance().dictMap.clear();
								CtHelpApplication.getInstance().tempDictMap.clear();
								CtHelpApplication.getInstance().doctorMap.clear();
								finish();
								break;
							
							}
						  
					  }
				});
				  return;
			  }
			  if(isTemp&&!isKeShi){
				  setResult(RESULT_OK);
				  finish();
			  }else{
			  for(int i=0;i<dict_data_list.size();i++){
					String section_name=""+dict_data_list.get(i).get("section_name");
					if("未匹配科室".equals(section_name)){
						ToastHelper.show(this, "未匹配科室医生不能创建");
						return;
					}
				}
			  Intent intent = new Intent();
			  intent.putExtra("json_relation", JsonUtil.ObjectToJson(dict_data_list));
			  intent.putExtra("map", new HashMap<String, Object>());
			  CtHelpApplication.getInstance().dict_data_list.clear();
			  CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
			  intent.putExtra("isKsDetail", isKsDetail);
			  intent.putExtra("size", dict_data_list.size());
			  setResult(RESULT_OK, intent);
			  finish();
			  }
		  } 
		 


	/**
	 * Posts the pending department JSON with client_id taken from the id extra and type "5". On
	 * status 0 the screen finishes with the full list only in isKeShi mode, so for case 22 in that
	 * mode the screen closes after the post.
	 */
	private void createDoctorAdd() {
		showDialog(true, "");
		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("client_id", id);
		parmas.put("type", "5");
		parmas.put("json|client_doctor", josn_client_doct);
		FastHttp.ajax(P2PSURL.CREATE_DOCTOR_ADD, parmas, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String Dates = r.getContentAsString();
					HashMap<String, Object> respons = JsonUtil.parseJsonFinal(Dates, mContext);
					if ("0".equals(respons.get("status") + "")) {
						if (isKeShi) {
							// 创建科室医生库之后返回数据
							Intent intent = new Intent();
							intent.putExtra("json_relation", JsonUtil.ObjectToJson(dict_data_list));
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("dict_doctors", dict_data_list);
							intent.putExtra("map", map);
							intent.putExtra("size", dict_data_list.size());
							setResult(RESULT_OK, intent);
							finish();

						}
					} else {
						ToastHelper.show(mContext, respons.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int whats) {
				baseHandler.sendEmptyMessage(whats);
				return false;
			}
		});

	}

	/**
	 * The view's tag must be a group index as text, because Integer.parseInt reads it. Item id 1
	 * deletes and id 0 cancels.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		delete_p = Integer.parseInt(v.getTag() + "");
		menu.setHeaderTitle("操作");
		MenuItem item = menu.add(0, 1, 1, "删除");
		MenuItem item1 = menu.add(0, 0, 2, "取消");
	}

	/**
	 * Deleting removes the whole department at delete_p and redraws through initDoctorAndDict, not
	 * through the expandable list adapter.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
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
	}

	/**
	 * Expandable-list view of dict_data_list: one group per department, one child per Doctor in
	 * its "doctorData". Item lookups return null and ids are 0, so callers use positions only.
	 */
	class myAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return dict_data_list.size();
		}

		/**
		 * Every department map must carry a non-null "doctorData" list, or counting its children
		 * fails.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			ArrayList<Doctor> arrayList = (ArrayList<Doctor>) dict_data_list
					.get(groupPosition).get("doctorData");
			return arrayList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Draws a department header: arrow by expansion state, name, toggle for the inner doctor
		 * layout, and an add icon whose click target depends on isTemp. Whatever the branches
		 * choose, both header buttons end up invisible.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			View departmentView;
			if (convertView == null) {
				departmentView = getLayoutInflater().inflate(R.layout.item_dict_doctor_create, null);

			} else {
				departmentView = convertView;
			}
			// 指示器
			final HashMap<String, Object> map = dict_data_list.get(groupPosition);
			ImageView department_img = (ImageView) departmentView.findViewById(R.id.img_jt);
			department_img.setVisibility(View.VISIBLE);
			if (isExpanded) {
				department_img.setImageResource(R.drawable.jt_up); // 箭头向上的图片
			} else {
				department_img.setImageResource(R.drawable.jt_down); // 箭头向下的图片
			}

			TextView tv_dict_name = (TextView) departmentView.findViewById(R.id.tv_dict_name);
			final ImageView tv_jt = (ImageView) departmentView.findViewById(R.id.tv_jt);
			final LinearLayout ll_doctor = (LinearLayout) departmentView.findViewById(R.id.ll_doctor);
			LinearLayout ll_up_down = (LinearLayout) departmentView.findViewById(R.id.ll_up_down);
			ll_map.put(groupPosition + "", ll_doctor);
			tv_map.put(groupPosition + "", tv_jt);
			ll_up_down.setTag(groupPosition);
			departmentView.setTag(groupPosition);
			ll_up_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String position = v.getTag() + "";
					LinearLayout linearLayout = ll_map.get(position);
					ImageView imageView = tv_map.get(position);
					if (linearLayout.getVisibility() == View.VISIBLE) {
						linearLayout.setVisibility(View.GONE);
						imageView.setImageResource(R.drawable.down_jt);
					} else {
						imageView.setImageResource(R.drawable.up_jt);
						linearLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			ImageView dict_add = (ImageView) departmentView.findViewById(R.id.dict_check);
			TextView dict_delete = (TextView) departmentView.findViewById(R.id.dict_delete);
			if (isTemp) {
				dict_delete.setVisibility(View.INVISIBLE);
				dict_add.setImageResource(R.drawable.icon_add_doctor);
			} else {
				dict_delete.setVisibility(View.VISIBLE);
			}
			// The name falls back to department_name when section_name's text is "null", as
			// happens for maps that lack the key.
			if ("null".equals(map.get("section_name") + "")) {
				tv_dict_name.setText(map.get("department_name") + "");
			} else {
				tv_dict_name.setText(map.get("section_name") + "");
			}
			// Keyed tags carry the name and section id for the add click; the plain tag set below
			// carries the group index, and the two do not overwrite each other.
			dict_add.setTag(R.string.key2, tv_dict_name.getText() + "");
			dict_add.setTag(R.string.key3, map.get("dict_section_id") + "");
			// Appended on every bind, including rebinds of the same group, so it can hold repeats
			// until initDoctorAndDict clears it.
			list.add(tv_dict_name.getText().toString());
			if ("null".equals(map.get("section_name") + "")) {
				ks_name_map.put(map.get("department_name") + "", "");
			} else {
				ks_name_map.put(map.get("section_name") + "", "");
			}
			
			dict_add.setTag(groupPosition);
			dict_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 弹层点击加号
					if (isTemp) {
						String address_name = v.getTag(R.string.key2) + "";
						String dict_id = v.getTag(R.string.key3) + "";
						Intent intent = new Intent(mContext, AddDoctorPopActivity.class);
						intent.putExtra("goodsData", goodsData);
						intent.putExtra("id", dict_id);
						intent.putExtra("isMarch", isMarch);
						intent.putExtra("marchMap", marchMap);
						intent.putExtra("goodsData", goodsData);
						intent.putExtra("client_id", client_id);
						intent.putExtra("isKeShi", isKeShi);
						intent.putExtra("department_name", address_name);
						intent.putExtra("jobList", "");
						intent.putExtra("province_id", province_id);
						intent.putExtra("city_id", city_id);
						intent.putExtra("control", control);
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
						// key1 is set further down in this method, before any click can happen. It
						// is true when the department has no client_relation_id, and isBj is then
						// forced to false.
						if ((Boolean) v.getTag(R.string.key1)) {
							intent.putExtra("isBj", false);
						} else {
							intent.putExtra("isBj", isBj);
						}

						startActivityForResult(intent, 12);
					}

				}

			});
			dict_delete.setTag(groupPosition);
			dict_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_bg.setVisibility(View.VISIBLE);
				}
			});
			// 删除按钮的处理
			if (!Tools.isNull(map.get("client_relation_id") + "")) {
				dict_delete.setVisibility(View.GONE);
				dict_add.setTag(R.string.key1, false);
			} else {
				dict_add.setTag(R.string.key1, true);
			}
			dict_delete.setVisibility(View.INVISIBLE);
			dict_add.setVisibility(View.INVISIBLE);
			return departmentView;
		}

		/**
		 * Draws one doctor row: rank summary, edit and delete buttons, products, contact fields,
		 * duty label and six custom fields. Edit opens AddDoctorPopActivity as request 55 and
		 * records the positions that case 55 needs.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View doctorView;
			if (convertView == null) {
				doctorView = getLayoutInflater().inflate(R.layout.item_doctor_add, null);
			} else {
				doctorView = convertView;
			}
			InvestmentViewTools.getInstance().getRjmzlDesc(doctorView);
			TextView tv_doc_name = (TextView) doctorView.findViewById(R.id.tv_doctor_name);
			TextView tv_doc_zc = (TextView) doctorView.findViewById(R.id.tv_doctor_zc);
			TextView tv_bed_num = (TextView) doctorView.findViewById(R.id.tv_bed_num);
			TextView tv_doc_phone = (TextView) doctorView.findViewById(R.id.tv_doctor_phone);
			TextView tv_doc_duty = (TextView) doctorView.findViewById(R.id.tv_zw);
			TextView tv_doc_tel = (TextView) doctorView.findViewById(R.id.tv_doctor_tel);
			TextView tv_doc_birth = (TextView) doctorView.findViewById(R.id.tv_doctor_birthday);
			TextView tv_mengzhen_liang = (TextView) doctorView.findViewById(R.id.tv_mengzheng_liang);
			LinearLayout ll_xjcp = (LinearLayout) doctorView.findViewById(R.id.ll_xjcp);
			LinearLayout ll_bed_num = (LinearLayout) doctorView.findViewById(R.id.ll_bed_num);
			LinearLayout ll_rjmz = (LinearLayout) doctorView.findViewById(R.id.ll_rjmz);
			LinearLayout ll_zs_level = (LinearLayout) doctorView.findViewById(R.id.ll_zs_level);
			LinearLayout ll_resoures = (LinearLayout) doctorView.findViewById(R.id.ll_resoures);
			TextView tv_zs_level = (TextView) doctorView.findViewById(R.id.tv_zs_level);
			TextView tv_doc_email = (TextView) doctorView.findViewById(R.id.tv_email);
			TextView tv_mengzheng_day_resourse = (TextView) doctorView.findViewById(R.id.tv_day_resourse);
			TextView tv_mengzheng_month_resourse = (TextView) doctorView.findViewById(R.id.tv_month_resourse);
			// Hides the block when ScreenUtils.isKaHosp reports true; the xjcp row appears when
			// feature "50" is open.
			if (ScreenUtils.isKaHosp()) {
				doctorView.findViewById(R.id.ll_ka_hosp).setVisibility(View.GONE);
			}
			if (ScreenUtils.isOpen("50")) {
				ll_xjcp.setVisibility(View.VISIBLE);
			}

			HashMap<String, Object> map = dict_data_list.get(groupPosition);
			final ArrayList<Doctor> doctor_list = (ArrayList<Doctor>) dict_data_list
					.get(groupPosition).get("doctorData");
			final Doctor doctor = doctor_list.get(childPosition);
			// The rank summary is shown when feature "12" is open and control is "1", otherwise
			// when the level type is not "34", otherwise only in resource mode. Each entry reads
			// "rank(name_spec) ", or "rank(goods_name goods_spec) " when name_spec is empty; e.g.
			// rank "A", goods "X", spec "10mg" gives "A(X 10mg) ".
			if (ScreenUtils.isOpen("12") && "1".equals(control)) {
				ll_zs_level.setVisibility(View.VISIBLE);
				ArrayList<HashMap<String, Object>> rankList = doctor.getRankList();
				if (rankList == null) {
					rankList = new ArrayList<HashMap<String, Object>>();
				}
				String zs_level = "";
				for (int j = 0; j < rankList.size(); j++) {
					if (Tools.isNull(rankList.get(j).get("goods_name_spec") + "")) {
						zs_level = zs_level + rankList.get(j).get("rank") + "("
								+ rankList.get(j).get("goods_name") + " " + rankList.get(j).get("goods_spec")
								+ ") ";
					} else {
						zs_level = zs_level + rankList.get(j).get("rank") + "("
								+ rankList.get(j).get("goods_name_spec") + ") ";
					}
				}

				tv_zs_level.setText(zs_level);
			} else {
				if (!ScreenUtils.isLevelType("34")) {
					ll_zs_level.setVisibility(View.VISIBLE);
					ArrayList<HashMap<String, Object>> rankList = doctor.getRankList();
					if (rankList == null) {
						rankList = new ArrayList<HashMap<String, Object>>();
					}
					String zs_level = "";
					for (int j = 0; j < rankList.size(); j++) {
						if (Tools.isNull(rankList.get(j).get("goods_name_spec") + "")) {
							zs_level = zs_level + rankList.get(j).get("rank") + "("
									+ rankList.get(j).get("goods_name") + " "
									+ rankList.get(j).get("goods_spec") + ") ";
						} else {
							zs_level = zs_level + rankList.get(j).get("rank") + "("
									+ rankList.get(j).get("goods_name_spec") + ") ";
						}
					}

					tv_zs_level.setText(zs_level);
				} else {
					if (isResourse) {
						ll_zs_level.setVisibility(View.VISIBLE);
						ArrayList<HashMap<String, Object>> rankList = doctor.getRankList();
						if (rankList == null) {
							rankList = new ArrayList<HashMap<String, Object>>();
						}
						String zs_level = "";
						for (int j = 0; j < rankList.size(); j++) {
							if (Tools.isNull(rankList.get(j).get("goods_name_spec") + "")) {
								zs_level = zs_level + rankList.get(j).get("rank") + "("
										+ rankList.get(j).get("goods_name") + " "
										+ rankList.get(j).get("goods_spec") + ") ";
							} else {
								zs_level = zs_level + rankList.get(j).get("rank") + "("
										+ rankList.get(j).get("goods_name_spec") + ") ";
							}
						}

						tv_zs_level.setText(zs_level);
					} else {

					}
				}
			}

			TextView tv_doc_sex = (TextView) doctorView.findViewById(R.id.tv_doctor_sex);
			Button btn_doctor_edit = (Button) doctorView.findViewById(R.id.btn_dc_edit);
			ImageView img_level = (ImageView) doctorView.findViewById(R.id.img_level);
			btn_doctor_edit.setTag(doctor);
			btn_doctor_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, AddDoctorPopActivity.class);
					intent.putExtra("doctor", doctor);
					intent.putExtra("is_edit", true);
					intent.putExtra("isMarch", isMarch);
					intent.putExtra("marchMap", marchMap);
					intent.putExtra("goodsData", goodsData);
					intent.putExtra("resource_client_id1", resource_client_id1);
					intent.putExtra("goodsLists", goodsLists);
					intent.putExtra("client_id", client_id);
					intent.putExtra("isResourse", isResourse);
					intent.putExtra("isKsDetail", isKsDetail);
					// is_edits is true only when the doctor's client relation id is a key of
					// doctorMap.
					if(doctorMap.containsKey(doctor.getClient_relation_id())){
						intent.putExtra("is_edits", true);
					}else{
						intent.putExtra("is_edits", false);
					}
					// When several stored doctors share the id, the last match's rank list is the
					// one sent.
					if(tempDictss!=null&&tempDictss.containsKey("dict_doctors")){
						ArrayList<HashMap<String, Object>> deData=(ArrayList<HashMap<String, Object>>) tempDictss.get("dict_doctors");
						for(int i=0;i<deData.size();i++){
							ArrayList<Doctor> doctors=(ArrayList<Doctor>) deData.get(i).get("doctorData");
							for(int q=0;q<doctors.size();q++){
								Doctor doctor1=doctors.get(q);
								if(doctor.getClient_relation_id().equals(doctor1.getClient_relation_id())){
									intent.putExtra("rankListTemp", doctor1.getRankList());
								}
							}
						}
					}
					intent.putExtra("resource_client_id", resource_client_id);
					intent.putExtra("province_id", province_id);
					intent.putExtra("city_id", city_id);
					// Local map that shadows the field; it tells the edit screen the doctor's
					// current department.
					HashMap<String, Object> ks_map = new HashMap<String, Object>();
					ks_map.put("name", map.get("section_name") + "");
					ks_map.put("department_id", map.get("dict_section_id") + "");
					intent.putExtra("ks_map", ks_map);
					intent.putExtra("control", control);
					// These three values must be set before the edit screen opens; case 55 uses
					// them to find and move or update the doctor.
					position = childPosition;
					CtHelpApplication.getInstance().dict_data_list.clear();
					CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
					editDepartmentPosition = groupPosition;
					// Case 55 compares this name with the returned department name to tell an
					// in-place edit from a move.
					editDepartmentName = map.get("section_name") + "";
					startActivityForResult(intent, 55);
				}
			});
			doctorView.findViewById(R.id.btn_dc_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_bg.setVisibility(View.VISIBLE);
					// The delete popup gets the department map and the child index.
					showpop(map, childPosition);

				}
			});
			TextView tv_departmentProduct = (TextView) doctorView
					.findViewById(R.id.tv_department_product);
			// Products join name_spec (or name when name_spec is empty) with ";" and drop the last
			// ";"; e.g. "A" and "B" give "A;B". With no products the text view keeps whatever it
			// already shows.
			ArrayList<HashMap<String, Object>> product = doctor.getProduct();
			String departmentProduct="";
			if (product!= null && product.size() > 0) {
				for (int j = 0; j < product.size(); j++) {
					HashMap<String, Object> hashMap = product.get(j);
					if(Tools.isNull(hashMap.get("name_spec") + "")){
						departmentProduct=departmentProduct+ hashMap.get("name") + ";";
					}else{
						departmentProduct = departmentProduct + hashMap.get("name_spec") + ";";	
					}
				}
				tv_departmentProduct
						.setText(departmentProduct.subSequence(0, departmentProduct.length() - 1));
			}
			TextView tv_doc_bz = (TextView) doctorView.findViewById(R.id.tv_doctor_bz);
			tv_doc_name.setText(doctor.getDoctor_name());

			tv_doc_zc.setText(doctor.getDoctor_zw());
			tv_doc_email.setText(doctor.getEmail());
			tv_doc_phone.setText(doctor.getDoctor_phone());
			// 修改显示级别
			if (!ScreenUtils.isLevelType("34")) {
				img_level.setVisibility(View.GONE);
			}

			if (ScreenUtils.isOpen("12") && "1".equals(control)) {
				img_level.setVisibility(View.GONE);
			}
			if (ScreenUtils.isOpen("25")) {
				img_level.setVisibility(View.GONE);
			}
			if (ScreenUtils.isCompanyCode("is_sts")) {
				img_level.setVisibility(View.GONE);
			}
			img_level.setImageResource(doctor.getLevelImg(doctor.getLevel()));
			tv_doc_tel.setText(doctor.getDoctor_tel());
			tv_doc_birth.setText(doctor.getDoctor_birthday());
			// An empty gender is written back into the Doctor as "1". Only "2" shows 女; anything
			// else shows 男.
			if (Tools.isNull(doctor.getGender())) {
				doctor.setGender("1");
			}
			tv_doc_sex.setText(("2".equals(doctor.getGender())) ? "女" : "男");
			tv_doc_bz.setText(doctor.getDoctor_bz());
			tv_mengzhen_liang.setText(doctor.getOutpatient_service());
			tv_bed_num.setText(doctor.getBed_num());
			// The bed row is shown only for duty "1"; resource mode hides it whatever the duty.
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
			tv_mengzheng_day_resourse.setText(doctor.getDayPat());
			tv_mengzheng_month_resourse.setText(doctor.getMonthPat());
			// The duty label is the "val" of the first dropdown entry whose "key" equals the
			// doctor's duty; with no match, the view keeps its previous text.
			for (int j = 0; j < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); j++) {
				if (doctor != null && doctor.getDuty() != null && doctor.getDuty()
						.equals(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(j).get("key") + "")) {
					tv_doc_duty.setText(
							CtHelpApplication.getInstance().getDoctorDutyDropdown().get(j).get("val") + "");
					break;
				}
			}
			// Each custom field is shown through InvestmentViewTools with the same fixed arguments
			// 5 and "3". getCustomFiled must return a map, and a missing key shows as "null".
			InvestmentViewTools.getInstance().showMyStyleValue(5,
					doctorView.findViewById(R.id.ll_invest_mystyle1),
					doctorView.findViewById(R.id.tv_invest_mystyle_value1),
					doctor.getCustomFiled().get("custom_field_1") + "",
					doctorView.findViewById(R.id.tv_invest_mystyle1), "custom_field_1", "3");
			InvestmentViewTools.getInstance().showMyStyleValue(5,
					doctorView.findViewById(R.id.ll_invest_mystyle2),
					doctorView.findViewById(R.id.tv_invest_mystyle_value2),
					doctor.getCustomFiled().get("custom_field_2") + "",
					doctorView.findViewById(R.id.tv_invest_mystyle2), "custom_field_2", "3");
			InvestmentViewTools.getInstance().showMyStyleValue(5,
					doctorView.findViewById(R.id.ll_invest_mystyle3),
					doctorView.findViewById(R.id.tv_invest_mystyle_value3),
					doctor.getCustomFiled().get("custom_field_3") + "",
					doctorView.findViewById(R.id.tv_invest_mystyle3), "custom_field_3", "3");
			InvestmentViewTools.getInstance().showMyStyleValue(5,
					doctorView.findViewById(R.id.ll_invest_mystyle4),
					doctorView.findViewById(R.id.tv_invest_mystyle_value4),
					doctor.getCustomFiled().get("custom_field_4") + "",
					doctorView.findViewById(R.id.tv_invest_mystyle4), "custom_field_4", "3");
			InvestmentViewTools.getInstance().showMyStyleValue(5,
					doctorView.findViewById(R.id.ll_invest_mystyle5),
					doctorView.findViewById(R.id.tv_invest_mystyle_value5),
					doctor.getCustomFiled().get("custom_field_5") + "",
					doctorView.findViewById(R.id.tv_invest_mystyle5), "custom_field_5", "3");
			InvestmentViewTools.getInstance().showMyStyleValue(5,
					doctorView.findViewById(R.id.ll_invest_mystyle6),
					doctorView.findViewById(R.id.tv_invest_mystyle_value6),
					doctor.getCustomFiled().get("custom_field_6") + "",
					doctorView.findViewById(R.id.tv_invest_mystyle6), "custom_field_6", "3");
			return doctorView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Rebuilds every department into ll_dict_a_d, separately from the expandable list. It clears
	 * the name list and old views, then for each department inflates a header and adds one row per
	 * doctor through addDoctor. The headers follow the same add, delete and name rules as
	 * getGroupView.
	 */
	public void initDoctorAndDict(ArrayList<HashMap<String, Object>> dict_list,
			final Boolean isTemp) {
		list.clear();
		ll_dict_a_d.removeAllViews();
		for (int i = 0; i < dict_list.size(); i++) {
			final HashMap<String, Object> map = dict_list.get(i);
			View departmentView = null;
			departmentView = getLayoutInflater().inflate(R.layout.item_dict_doctor_create, null);
			
			TextView tv_dict_name = (TextView) departmentView.findViewById(R.id.tv_dict_name);
			final ImageView tv_jt = (ImageView) departmentView.findViewById(R.id.tv_jt);
			final LinearLayout ll_doctor = (LinearLayout) departmentView.findViewById(R.id.ll_doctor);
			LinearLayout ll_up_down = (LinearLayout) departmentView.findViewById(R.id.ll_up_down);
			// Uses the same "0", "1", ... keys as the adapter, so these layouts replace any the
			// adapter stored.
			ll_map.put(i + "", ll_doctor);
			tv_map.put(i + "", tv_jt);
			ll_up_down.setTag(i);
			departmentView.setTag(i);
			ll_up_down.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String position = v.getTag() + "";
							LinearLayout linearLayout = ll_map.get(position);
							ImageView imageView = tv_map.get(position);
							if (linearLayout.getVisibility() == View.VISIBLE) {
								linearLayout.setVisibility(View.GONE);
								imageView.setImageResource(R.drawable.down_jt);
							} else {
								imageView.setImageResource(R.drawable.up_jt);
								linearLayout.setVisibility(View.VISIBLE);
							}
						}
					});
			ImageView dict_add = (ImageView) departmentView.findViewById(R.id.dict_check);
			TextView dict_delete = (TextView) departmentView.findViewById(R.id.dict_delete);
			if (isTemp) {
				dict_delete.setVisibility(View.INVISIBLE);
				dict_add.setImageResource(R.drawable.icon_add_doctor);
			} else {
				dict_delete.setVisibility(View.VISIBLE);
			}
			if ("null".equals(map.get("section_name") + "")) {
				tv_dict_name.setText(map.get("department_name") + "");
			} else {
				tv_dict_name.setText(map.get("section_name") + "");
			}
			dict_add.setTag(R.string.key2, tv_dict_name.getText() + "");
			dict_add.setTag(R.string.key3, map.get("dict_section_id") + "");
			list.add(tv_dict_name.getText().toString());
			if ("null".equals(map.get("section_name") + "")) {
				ks_name_map.put(map.get("department_name") + "", "");
			} else {
				ks_name_map.put(map.get("section_name") + "", "");
			}
			dict_add.setTag(i);
			dict_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 弹层点击加号
					if (isTemp) {
						String address_name = v.getTag(R.string.key2) + "";
						String dict_id = v.getTag(R.string.key3) + "";
						Intent intent = new Intent(mContext, AddDoctorPopActivity.class);
						intent.putExtra("id", dict_id);
						intent.putExtra("goodsData", goodsData);
						intent.putExtra("client_id", client_id);
						intent.putExtra("isMarch", isMarch);
						intent.putExtra("marchMap", marchMap);
						intent.putExtra("isKeShi", isKeShi);
						intent.putExtra("department_name", address_name);
						intent.putExtra("jobList", "");
						intent.putExtra("province_id", province_id);
						intent.putExtra("city_id", city_id);
						intent.putExtra("control", control);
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
			dict_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ll_bg.setVisibility(View.VISIBLE);
				}
			});
			// Each department must carry a non-null "doctorData" list. Rows are added in list
			// order, so x in addDoctor is the doctor's index in that list.
			ArrayList<Doctor> doctor_list = (ArrayList<Doctor>) map.get("doctorData");
			// 填充医生列表
			for (int j = 0; j < doctor_list.size(); j++) {
				final Doctor doctor = doctor_list.get(j);
				addDoctor(doctor, ll_doctor, j, map, i);
			}
			// 删除按钮的处理
			if (!Tools.isNull(map.get("client_relation_id") + "")) {
				dict_delete.setVisibility(View.GONE);
				dict_add.setTag(R.string.key1, false);
			} else {
				dict_add.setTag(R.string.key1, true);
			}
			dict_delete.setVisibility(View.INVISIBLE);
			dict_add.setVisibility(View.INVISIBLE);
			ll_dict_a_d.addView(departmentView);
		}

	}

	/**
	 * Inflates one doctor row into ll_doctor, with x the doctor's index and i the department's
	 * index; both feed the edit state and the delete popup. Unlike getChildView, it hides the xjcp
	 * row outside isKeShi, requires a non-null rank list, skips the isKaHosp check and lists
	 * products by "name" only.
	 */
	@SuppressLint("InflateParams")
	public void addDoctor(final Doctor doctor, LinearLayout ll_doctor, final int x,
			final HashMap<String, Object> dict, final int i) {
		View doctorView = getLayoutInflater().inflate(R.layout.item_doctor_add, null);
		InvestmentViewTools.getInstance().getRjmzlDesc(doctorView);
		
		TextView tv_doc_name = (TextView) doctorView.findViewById(R.id.tv_doctor_name);
		TextView tv_doc_zc = (TextView) doctorView.findViewById(R.id.tv_doctor_zc);

		TextView tv_bed_num = (TextView) doctorView.findViewById(R.id.tv_bed_num);
		TextView tv_doc_phone = (TextView) doctorView.findViewById(R.id.tv_doctor_phone);
		TextView tv_doc_duty = (TextView) doctorView.findViewById(R.id.tv_zw);
		TextView tv_doc_tel = (TextView) doctorView.findViewById(R.id.tv_doctor_tel);
		TextView tv_doc_birth = (TextView) doctorView.findViewById(R.id.tv_doctor_birthday);
		TextView tv_mengzhen_liang = (TextView) doctorView.findViewById(R.id.tv_mengzheng_liang);
		LinearLayout ll_xjcp = (LinearLayout) doctorView.findViewById(R.id.ll_xjcp);

		LinearLayout ll_bed_num = (LinearLayout) doctorView.findViewById(R.id.ll_bed_num);

		LinearLayout ll_rjmz = (LinearLayout) doctorView.findViewById(R.id.ll_rjmz);
		LinearLayout ll_zs_level = (LinearLayout) doctorView.findViewById(R.id.ll_zs_level);
		LinearLayout ll_resoures = (LinearLayout) doctorView.findViewById(R.id.ll_resoures);
		TextView tv_zs_level = (TextView) doctorView.findViewById(R.id.tv_zs_level);
		TextView tv_doc_email = (TextView) doctorView.findViewById(R.id.tv_email);
		TextView tv_mengzheng_day_resourse = (TextView) doctorView.findViewById(R.id.tv_day_resourse);
		TextView tv_mengzheng_month_resourse = (TextView) doctorView.findViewById(R.id.tv_month_resourse);
		if (!isKeShi) {
			ll_xjcp.setVisibility(View.GONE);
		}
		if (ScreenUtils.isOpen("12") && "1".equals(control)) {
			ll_zs_level.setVisibility(View.VISIBLE);
			ArrayList<HashMap<String, Object>> rankList = doctor.getRankList();
			String zs_level = "";
			for (int j = 0; j < rankList.size(); j++) {
				if (Tools.isNull(rankList.get(j).get("goods_name_spec") + "")) {
					zs_level = zs_level + rankList.get(j).get("rank") + "("
							+ rankList.get(j).get("goods_name") + " " + rankList.get(j).get("goods_spec")
							+ ") ";
				} else {
					zs_level = zs_level + rankList.get(j).get("rank") + "("
							+ rankList.get(j).get("goods_name_spec") + ") ";
				}
			}

			tv_zs_level.setText(zs_level);
		} else {
			if (!ScreenUtils.isLevelType("34")) {
				ll_zs_level.setVisibility(View.VISIBLE);
				ArrayList<HashMap<String, Object>> rankList = doctor.getRankList();
				String zs_level = "";
				for (int j = 0; j < rankList.size(); j++) {
					if (Tools.isNull(rankList.get(j).get("goods_name_spec") + "")) {
						zs_level = zs_level + rankList.get(j).get("rank") + "("
								+ rankList.get(j).get("goods_name") + " " + rankList.get(j).get("goods_spec")
								+ ") ";
					} else {
						zs_level = zs_level + rankList.get(j).get("rank") + "("
								+ rankList.get(j).get("goods_name_spec") + ") ";
					}
				}

				tv_zs_level.setText(zs_level);
			} else {
				if (isResourse) {
					ll_zs_level.setVisibility(View.VISIBLE);
					ArrayList<HashMap<String, Object>> rankList = doctor.getRankList();
					String zs_level = "";
					for (int j = 0; j < rankList.size(); j++) {
						if (Tools.isNull(rankList.get(j).get("goods_name_spec") + "")) {
							zs_level = zs_level + rankList.get(j).get("rank") + "("
									+ rankList.get(j).get("goods_name") + " "
									+ rankList.get(j).get("goods_spec") + ") ";
						} else {
							zs_level = zs_level + rankList.get(j).get("rank") + "("
									+ rankList.get(j).get("goods_name_spec") + ") ";
						}
					}

					tv_zs_level.setText(zs_level);
				} else {

				}
			}
		}

		TextView tv_doc_sex = (TextView) doctorView.findViewById(R.id.tv_doctor_sex);
		Button btn_doctor_edit = (Button) doctorView.findViewById(R.id.btn_dc_edit);
		ImageView img_level = (ImageView) doctorView.findViewById(R.id.img_level);
		btn_doctor_edit.setTag(doctor);
		btn_doctor_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddDoctorPopActivity.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("is_edit", true);
				intent.putExtra("isMarch", isMarch);
				intent.putExtra("goodsData", goodsData);
				intent.putExtra("marchMap", marchMap);
				intent.putExtra("client_id", client_id);
				intent.putExtra("resource_client_id1", resource_client_id1);
				intent.putExtra("isResourse", isResourse);
				intent.putExtra("goodsLists", goodsLists);
				intent.putExtra("isKsDetail", isKsDetail);
				//根据医生id判断是否有权限
				if(doctorMap.containsKey(doctor.getClient_relation_id())){
					intent.putExtra("is_edits", true);
				}else{
					intent.putExtra("is_edits", false);
				}
				if(tempDictss!=null&&tempDictss.containsKey("dict_doctors")){
					ArrayList<HashMap<String, Object>> deData=(ArrayList<HashMap<String, Object>>) tempDictss.get("dict_doctors");
					for(int i=0;i<deData.size();i++){
						ArrayList<Doctor> doctors=(ArrayList<Doctor>) deData.get(i).get("doctorData");
						for(int q=0;q<doctors.size();q++){
							Doctor doctor1=doctors.get(q);
							if(doctor.getClient_relation_id().equals(doctor1.getClient_relation_id())){
								intent.putExtra("rankListTemp", doctor1.getRankList());
							}
						}
					}
				}
				intent.putExtra("resource_client_id", resource_client_id);
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				HashMap<String, Object> ks_map = new HashMap<String, Object>();
				ks_map.put("name", dict.get("section_name") + "");
				ks_map.put("department_id", dict.get("dict_section_id") + "");
				intent.putExtra("ks_map", ks_map);
				intent.putExtra("control", control);
				// Records the positions case 55 uses to find this doctor once the edit screen
				// returns.
				position = x;
				CtHelpApplication.getInstance().dict_data_list.clear();
				CtHelpApplication.getInstance().dict_data_list.addAll(dict_data_list);
				editDepartmentPosition = i;
				editDepartmentName = dict.get("section_name") + "";
				startActivityForResult(intent, 55);
			}
		});
		doctorView.findViewById(R.id.btn_dc_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_bg.setVisibility(View.VISIBLE);
				showpop(dict, x);

			}
		});
		TextView tv_departmentProduct = (TextView) doctorView
				.findViewById(R.id.tv_department_product);
		// Product names are joined with ";", and the trailing one is dropped; e.g. "A" and "B"
		// give "A;B".
		ArrayList<HashMap<String, Object>> product = doctor.getProduct();
		String departmentProduct="";
		if (product!= null && product.size() > 0) {
			for (int j = 0; j < product.size(); j++) {
				HashMap<String, Object> hashMap = product.get(j);
				departmentProduct = departmentProduct + hashMap.get("name") + ";";
			}
			tv_departmentProduct
					.setText(departmentProduct.subSequence(0, departmentProduct.length() - 1));
		}
		TextView tv_doc_bz = (TextView) doctorView.findViewById(R.id.tv_doctor_bz);
		tv_doc_name.setText(doctor.getDoctor_name());

		tv_doc_zc.setText(doctor.getDoctor_zw());
		tv_doc_email.setText(doctor.getEmail());
		tv_doc_phone.setText(doctor.getDoctor_phone());
		// 修改显示级别
		if (!ScreenUtils.isLevelType("34")) {
			img_level.setVisibility(View.GONE);
		}

		if (ScreenUtils.isOpen("12") && "1".equals(control)) {
			img_level.setVisibility(View.GONE);
		}
		if (ScreenUtils.isOpen("25")) {
			img_level.setVisibility(View.GONE);
		}
		if (ScreenUtils.isCompanyCode("is_sts")) {
			img_level.setVisibility(View.GONE);
		}
		img_level.setImageResource(doctor.getLevelImg(doctor.getLevel()));
		tv_doc_tel.setText(doctor.getDoctor_tel());
		tv_doc_birth.setText(doctor.getDoctor_birthday());
		// As in getChildView, an empty gender is written back into the Doctor as "1".
		if (Tools.isNull(doctor.getGender())) {
			doctor.setGender("1");
		}
		tv_doc_sex.setText(("2".equals(doctor.getGender())) ? "女" : "男");
		tv_doc_bz.setText(doctor.getDoctor_bz());
		tv_mengzhen_liang.setText(doctor.getOutpatient_service());
		tv_bed_num.setText(doctor.getBed_num());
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
		tv_mengzheng_day_resourse.setText(doctor.getDayPat());
		tv_mengzheng_month_resourse.setText(doctor.getMonthPat());
		for (int j = 0; j < CtHelpApplication.getInstance().getDoctorDutyDropdown().size(); j++) {
			if (doctor != null && doctor.getDuty() != null && doctor.getDuty()
					.equals(CtHelpApplication.getInstance().getDoctorDutyDropdown().get(j).get("key") + "")) {
				tv_doc_duty.setText(
						CtHelpApplication.getInstance().getDoctorDutyDropdown().get(j).get("val") + "");
				break;
			}
		}
		InvestmentViewTools.getInstance().showMyStyleValue(5,
				doctorView.findViewById(R.id.ll_invest_mystyle1),
				doctorView.findViewById(R.id.tv_invest_mystyle_value1),
				doctor.getCustomFiled().get("custom_field_1") + "",
				doctorView.findViewById(R.id.tv_invest_mystyle1), "custom_field_1", "3");
		InvestmentViewTools.getInstance().showMyStyleValue(5,
				doctorView.findViewById(R.id.ll_invest_mystyle2),
				doctorView.findViewById(R.id.tv_invest_mystyle_value2),
				doctor.getCustomFiled().get("custom_field_2") + "",
				doctorView.findViewById(R.id.tv_invest_mystyle2), "custom_field_2", "3");
		InvestmentViewTools.getInstance().showMyStyleValue(5,
				doctorView.findViewById(R.id.ll_invest_mystyle3),
				doctorView.findViewById(R.id.tv_invest_mystyle_value3),
				doctor.getCustomFiled().get("custom_field_3") + "",
				doctorView.findViewById(R.id.tv_invest_mystyle3), "custom_field_3", "3");
		InvestmentViewTools.getInstance().showMyStyleValue(5,
				doctorView.findViewById(R.id.ll_invest_mystyle4),
				doctorView.findViewById(R.id.tv_invest_mystyle_value4),
				doctor.getCustomFiled().get("custom_field_4") + "",
				doctorView.findViewById(R.id.tv_invest_mystyle4), "custom_field_4", "3");
		InvestmentViewTools.getInstance().showMyStyleValue(5,
				doctorView.findViewById(R.id.ll_invest_mystyle5),
				doctorView.findViewById(R.id.tv_invest_mystyle_value5),
				doctor.getCustomFiled().get("custom_field_5") + "",
				doctorView.findViewById(R.id.tv_invest_mystyle5), "custom_field_5", "3");
		InvestmentViewTools.getInstance().showMyStyleValue(5,
				doctorView.findViewById(R.id.ll_invest_mystyle6),
				doctorView.findViewById(R.id.tv_invest_mystyle_value6),
				doctor.getCustomFiled().get("custom_field_6") + "",
				doctorView.findViewById(R.id.tv_invest_mystyle6), "custom_field_6", "3");
		ll_doctor.addView(doctorView);
	}

	/**
	 * Opens the confirm-delete popup for the doctor at index x of dict's doctors. If the doctor
	 * has a client relation id, the server is asked at the same time whether it may be deleted.
	 * Confirming removes the doctor from the department with the same dict_section_id, drops that
	 * department if it becomes empty, and redraws the expandable list with a new adapter.
	 */
	private void showpop(final HashMap<String, Object> dict, final int x) {
		if (view2 == null) {
			view2 = View.inflate(DictAndDoctorCreatListActivity.this, R.layout.pop_chat, null);
		}
		// Reset before each check. Until the isHaveTask reply arrives, or when the doctor has no
		// relation id, the delete button sees true.
		isDel=true;
		ArrayList<Doctor> data=(ArrayList<Doctor>) dict.get("doctorData");
		Doctor doctor=data.get(x);
		  if(!Tools.isNull(doctor.getClient_relation_id())){
			  isHaveTask(doctor.getClient_relation_id());
		  }
		view2.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
			/** 关闭 */
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		TextView tv_content = (TextView) view2.findViewById(R.id.tv_desc);
		TextView tv_content2 = (TextView) view2.findViewById(R.id.tv_desc2);
		tv_content.setText("是否删除此医生");
		TextView btn_ok = (TextView) view2.findViewById(R.id.tv_yes);
		btn_ok.setText("删除");
		TextView btn_no = (TextView) view2.findViewById(R.id.tv_no);
		btn_no.setText("取消");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A refusal recorded by isHaveTask shows the server message and closes the popup
				// without changing the list.
				if(!isDel){
					ToastHelper.show(mContext, msg);
					ll_bg.setVisibility(View.GONE);
					pop2.dismiss();
					return;
				}
				ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
				// 医生数据
				for (int w = 0; w < dict_data_list.size(); w++) {
					if ((dict_data_list.get(w).get("dict_section_id") + "")
							.equals(dict.get("dict_section_id") + "")) {
						ArrayList<Doctor> doctor = (ArrayList<Doctor>) dict_data_list.get(w).get("doctorData");
						for (int e = 0; e < doctor.size(); e++) {
							// Removes the doctor by index x within the matching department; the
							// loop stops after the first department that becomes empty.
							if (e == x) {
								doctor.remove(e);
								break;
							}
						}
						// 如果没有医生就删除科室
						if (doctor.size() == 0) {
							dict_data_list.remove(w);
							break;
						}
					}
				}
				if (dict_data_list.size() == 0) {
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					ll_dict_a_d.setVisibility(View.GONE);
					tv_finish.setVisibility(View.GONE);
				} else {
					findViewById(R.id.no_data).setVisibility(View.GONE);
					ll_dict_a_d.setVisibility(View.VISIBLE);
					if(isKsDetail){
						tv_finish.setVisibility(View.VISIBLE);
					}
				}

				// A new adapter is attached and every group expanded, so groups the user had
				// closed open again.
				adapter = new myAdapter();
				expandableListView.setAdapter(adapter);
				for (int i = 0; i < dict_data_list.size(); i++) {
					expandableListView.expandGroup(i);
				}
				ll_bg.setVisibility(View.GONE);
				pop2.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		// The popup is built once with the reused content view; its dismiss listener always hides
		// the ll_bg overlay, including on Cancel.
		if (pop2 == null) {
			pop2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				// 在dismiss中恢复透明度
				@Override
				public void onDismiss() {
					ll_bg.setVisibility(View.GONE);
				}
			});

		}
		pop2.setContentView(view2);
		pop2.setFocusable(true);
		pop2.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.showAtLocation(ll_bg, Gravity.CENTER, 0, 0);

	}
	  /**
	   * Posts the doctor id to PHONE_CLIENT_DOCTOR_DEL. Status 0 allows the delete; any other
	   * status blocks it and keeps the server message in msg. Transport failures go to
	   * NetErrorEndDialog and leave isDel unchanged.
	   */
	  private void isHaveTask(String doctor_id){
		  HashMap<String,String> parmas=new HashMap<String,String>();
		  parmas.put("doctor_id", doctor_id);
		  FastHttp.ajax(P2PSURL.PHONE_CLIENT_DOCTOR_DEL, parmas, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				if(r.getStatus()!=0){
	        		  NetErrorEndDialog(true);
	        	  }else{
	        		  String Dates = r.getContentAsString();
	        		  HashMap<String, Object> respons = JsonUtil.parseJsonFinal(Dates, mContext);
	        		  String status = respons.get("status")+"";
	        		  if("0".equals(status)){
	        			  isDel=true;  
	        		  }else{
	        			  isDel=false;
	        			  msg=respons.get("msg")+"";
	        		  }
	        	  }
			}
			@Override
			public boolean stop(int whats) {
				baseHandler.sendEmptyMessage(whats);
				return false;
			}
		});
	  }
}
