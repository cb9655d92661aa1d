/*
 * Lets a sales user create or edit a hospital client in the resource pool by choosing products and
 * department doctors, then submits them for review. onCreate fills the header from the "clientRow"
 * extra and clears the application-wide dictionary and doctor maps. In edit mode it then loads the
 * client's detail and rebuilds goodsLists, dictss and json_resourse from it. Picker screens return
 * through onActivityResult and update the same fields and shared maps. LinkCLient reads those
 * fields to post either a create or an edit request; a status of "2" passes the request on to a
 * doctor-goods screen whose OK result closes this one.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.DictAndDoctorCreatListActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建医院
 * 
 */
public class ResourseHospCreateActivity extends BaseActivity {


	/**
	 * Set from the "is_edit" extra; chooses the edit request and client_id in LinkCLient instead
	 * of the create request with number and class.
	 */
	private boolean is_edit;
	/**
	 * Starts as the intent's row, then in edit mode is replaced by the "clientRow" inside the
	 * server detail; read for client_id, number and resource_client_id.
	 */
	private HashMap<String, Object> clientRow;
    private String resource_client_id;
    /**
     * JSON text of the department and doctor structure, sent as "json|client_doctor"; an empty
     * string when an edited client has an empty doctor list.
     */
    private String json_resourse;
    private TextView tv_good_name;
    private ImageView img_status;
    private ImageView img_status_ks;
    private TextView tv_ks;
    private HashMap<String, Object> rowData;
    /**
     * Raw server doctor maps keyed by doctor_id text, copied into the application's doctorMap
     * after an edit load.
     */
    private HashMap<String, Object> doctorMap=new HashMap<String, Object>();
    /**
     * Copy of the last submit parameters, kept so a status "2" reply can forward them to
     * ResourseDoctorGoodsActivity.
     */
    private HashMap<String, String> parma=new HashMap<String, String>();
	private HashMap<String,Object> statement;
	private boolean isBj1;
	/**
	 * Holds "dict_doctors", the per-department list; LinkCLient treats a missing key or an empty
	 * list as no doctors chosen.
	 */
	private HashMap<String, Object> dictss =new HashMap<>();
	private HashMap<String, Object> tempDictss = new HashMap<>();
	/**
	 * Selected products; LinkCLient turns each entry into one item of "json|client_goods" and
	 * rejects the submit when the list is empty.
	 */
	private ArrayList<HashMap<String, Object>> goodsLists=new ArrayList<>();
	private boolean isContrast;
	private String display;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resourse_hosp_create);
        // Must be present: initView dereferences it right away, before the edit check.
        clientRow = (HashMap<String, Object>) getIntent().getSerializableExtra("clientRow");
		display = getIntent().getStringExtra("display");
		// initView runs before the edit load, so its clearing of the shared maps cannot wipe the
		// data that RowDataEditInit writes there later.
		initView();
		setTitle("创建医院");
		is_edit=getIntent().getBooleanExtra("is_edit", false);
		if(is_edit){
			setTitle("编辑医院");
            getPhDetails(clientRow);
        }
		setRight("提交审核", new TitleClick() {
			
			@Override
			public void onRightClick(View view) {

                showCustomDialog("是否提交审核?", new ButtonClick() {
                    @Override
                    public void onButtonClick(View view, int whichone) {
                        // 1 is the confirming button; any other value closes the dialog without
                        // submitting.
                        if(whichone==1){
							LinkCLient();
                        }
                    }
                });
			}
		});


	}

    /**
     * Fetches the client detail for the given row's client_id and the "display" extra, shows a
     * blocking dialog, and on status "0" stores the data and rebuilds the edit state.
     */
    public void getPhDetails(HashMap<String, Object> row) {
        showDialog(true, "");

        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("display", display);
        parmas.put("client_id", row.get("client_id")+"");
        FastHttp.ajax(P2PSURL.CLIENT_DETAIL, parmas, new AjaxCallBack() {

            @Override
            public void callBack(ResponseEntity res) {
                endDialog(true);
                // A non-zero transport status ends with the network-error dialog and leaves the
                // form empty.
                if (res.getStatus() != 0) {
                    NetErrorEndDialog(true);
                    return;
                }

                HashMap<String, Object> result = JsonUtil.parseJsonFinal(res.getContentAsString(), mContext);
                if ("0".equals(result.get("status") + "")) {
                    rowData = (HashMap<String, Object>) result.get("data");
                    HashMap<String, Object> statm= (HashMap<String, Object>) rowData.get("statement");
                     // Overrides the resource_client_id that initView read from the intent row
                     // with the one in the detail's "statement" map.
                     resource_client_id = statm.get("resource_client_id")+"";

                    RowDataEditInit();

                } else {
                    ToastHelper.show(mActivity, result.get("msg") + "");
                }

            }

            @Override
            public boolean stop(int errCode) {
                // Passes the error code to the base handler; false is returned either way.
                baseHandler.sendEmptyMessage(errCode);
                return false;
            }
        });
    }

    /**
     * Turns the detail reply into this screen's state: products into goodsLists, and
     * clientDoctorList into one map per department with dict_section_id, section_name and a
     * doctorData list of Doctor objects.
     */
    private void RowDataEditInit() {

        clientRow= (HashMap<String, Object>) rowData.get("clientRow");
        ArrayList< HashMap<String,Object>> gls= (ArrayList<HashMap<String, Object>>) rowData.get("clientGoodsFlowList");
        if(gls!=null&&gls.size()>0){
            img_status.setVisibility(View.VISIBLE);
            tv_good_name.setVisibility(View.INVISIBLE);
            // Appends rather than replaces; the list is empty at this point, because the edit load
            // runs once from onCreate.
            goodsLists.addAll(gls);

        }
        ArrayList<HashMap<String, Object>> clientDoctorList= (ArrayList<HashMap<String, Object>>) rowData.get("clientDoctorList");
        // A null doctor list changes nothing; an empty one takes the else branch and resets the
        // doctor state.
        if(clientDoctorList!=null){
            if(clientDoctorList.size()!=0){
                ArrayList<HashMap<String,Object>> dict_doctorsData=new ArrayList<HashMap<String, Object>>();
                for(int i=0;i<clientDoctorList.size();i++){

                    HashMap<String, Object> dict=new HashMap<>();
                    HashMap<String, Object> hashMap = clientDoctorList.get(i);
                    dict.put("dict_section_id",hashMap.get("department_id")+"");
                    dict.put("section_name",hashMap.get("name")+"");
                    ArrayList<HashMap<String, Object>> doctorList= (ArrayList<HashMap<String, Object>>) hashMap.get("doctorList");
                    ArrayList<Doctor> doctors=new ArrayList<>();
                    // Each value is copied with +"", so a missing key becomes the text "null"
                    // rather than null.
                    for(int j=0;j<doctorList.size();j++){
                        Doctor doctor=new Doctor();

                        HashMap<String, Object> d = doctorList.get(j);

                        doctor.setClient_relation_id(d.get("doctor_id")+"");
                        doctorMap.put(d.get("doctor_id")+"",d);
                        doctor.setthird_party_id(d.get("third_party_id")+"");
                        doctor.setEmail(d.get("email")+"");
                        doctor.setDoctor_birthday(d.get("birthday")+"");
                        doctor.setDoctor_bz(d.get("remark")+"");
                        doctor.setDoctor_name(d.get("realname")+"");
                        doctor.setBed_num(d.get("bedspace")+"");
                        doctor.setOutpatient_service(d.get("day_outpatient")+"");
                        doctor.setNewLevel(d.get("doctor_level_name")+"");

                        HashMap<String, Object> customMap=new HashMap<>();
                        // Only keys present in the reply are copied, so customMap holds between
                        // zero and six entries.
                        if(d.containsKey("custom_field_1"))
                            customMap.put("custom_field_1",d.get("custom_field_1"));
                        if(d.containsKey("custom_field_2"))
                            customMap.put("custom_field_2",d.get("custom_field_2"));
                        if(d.containsKey("custom_field_3"))
                            customMap.put("custom_field_3",d.get("custom_field_3"));
                        if(d.containsKey("custom_field_4"))
                            customMap.put("custom_field_4",d.get("custom_field_4"));
                        if(d.containsKey("custom_field_5"))
                            customMap.put("custom_field_5",d.get("custom_field_5"));
                        if(d.containsKey("custom_field_6"))
                            customMap.put("custom_field_6",d.get("custom_field_6"));
                        HashMap<String, String> doctorCustomMap=new HashMap<>();//自定字段
                        // Builds one entry for each configured custom dropdown, keyed by its
                        // "field" value, using "" when the doctor lacks that field; for example,
                        // fields f1 and f2 with only f1 present give {f1: value, f2: ""}.
                        for(int n=0;n<CtHelpApplication.getInstance().getDoctorCustomDropdown().size();n++){
                            String filedValue="";
                            if(d.containsKey(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(n).get("field")+""))
                                filedValue=d.get(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(n).get("field")+"")+"";

                            doctorCustomMap.put(CtHelpApplication.getInstance().getDoctorCustomDropdown().get(n).get("field")+"",filedValue);
                        }
                        doctor.setDoctorCustomFiled(doctorCustomMap);

                        doctor.setCustomFiled(customMap);

                        // This local list shadows the goodsLists field; each item gets "name"
                        // copied from "name_spec" in place, so the Doctor's products carry a
                        // display name.
                        ArrayList<HashMap<String, Object>> goodsLists = (ArrayList<HashMap<String, Object>>) d.get("goodsList");
                        for(int m=0;m<goodsLists.size();m++){
                            goodsLists.get(m).put("name", goodsLists.get(m).get("name_spec"));
                        }
                        doctor.setRankList((ArrayList<HashMap<String, Object>>) d.get("rankList"));
                        doctor.setProduct(goodsLists);
                        doctor.setGender(d.get("gender")+"");
                        doctor.setNumberSh(d.get("number")+"");
                        doctor.setDoctor_phone(d.get("mobile")+"");
                        doctor.setDayPat(d.get("day_outpatient")+"");
                        doctor.setMonthPat(d.get("month_outpatient")+"");
                        doctor.setDoctor_tel(d.get("extension")+"");
                        doctor.setDoctor_zw(d.get("job")+"");
                        doctor.setDuty(d.get("duty")+"");
                        doctor.setLevel(d.get("level")+"");

                        doctors.add(doctor);

                    }
                    dict.put("doctorData",doctors);
                    dict_doctorsData.add(dict);
                }
                // dictss and tempDictss hold the same list instance, and the application maps
                // receive those same references.
                dictss.put("dict_doctors",dict_doctorsData);
                tempDictss.put("dict_doctors",dict_doctorsData);
                json_resourse = JsonUtil.ResourseToJson(dict_doctorsData);
                img_status_ks.setVisibility(View.VISIBLE);
                tv_ks.setVisibility(View.INVISIBLE);
                CtHelpApplication.getInstance().dictMap.clear();
                CtHelpApplication.getInstance().dictMap.putAll(dictss);
                CtHelpApplication.getInstance().tempDictMap.clear();
                CtHelpApplication.getInstance().tempDictMap.putAll(tempDictss);
                CtHelpApplication.getInstance().doctorMap.clear();
                CtHelpApplication.getInstance().doctorMap.putAll(doctorMap);


            }else {
                // An empty doctor list leaves json_resourse empty and dictss without
                // "dict_doctors", so a submit is refused until doctors are picked again.
                json_resourse ="";
                dictss.clear();
                img_status_ks.setVisibility(View.GONE);
                tv_ks.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 *  提交医院的产品与医生信息审核
	 */
	private void LinkCLient(){

		// Guards run in order: products first, then a missing key, then a null or empty doctor
		// list, with one toast each.
		if(goodsLists.size()==0){
			ToastHelper.show(mContext,"请选择产品");
			return;
		}

		if(!dictss.containsKey("dict_doctors")){
			ToastHelper.show(mContext,"请选择医生");
			return;
		}

		ArrayList<HashMap<String, Object>> dict_doctors = (ArrayList<HashMap<String, Object>>) dictss.get("dict_doctors");
		if(dict_doctors==null||dict_doctors.size()==0) {
			ToastHelper.show(mContext,"请选择医生");
			return;
		}


		showDialog(false, "");
		HashMap<String, String> parmas = new HashMap<>();
		// The field is cleared before each submit so the status "2" path never forwards keys left
		// over from an earlier attempt.
		parma.clear();
		JSONArray jsonArray=new JSONArray();
		for(int i=0;i<goodsLists.size();i++){
			HashMap<String, Object> hashMap = goodsLists.get(i);
			JSONObject object=new JSONObject();
			try {
				object.put("goods_id",hashMap.get("goods_id")+"");
				// name_spec source order: goods_name_spec, then name_spec, then name and spec
				// joined; for example, name "A" and spec "5mg" give "A5mg".
				if(goodsLists.get(i).containsKey("goods_name_spec")){
					object.put("name_spec",goodsLists.get(i).get("goods_name_spec")+"");
				}else if(goodsLists.get(i).containsKey("name_spec")){
					object.put("name_spec",goodsLists.get(i).get("name_spec")+"");
				}else{
					object.put("name_spec",goodsLists.get(i).get("name")+""+goodsLists.get(i).get("spec"));
				}

				// goods_level is sent as client_level unless Tools.isNull flags its text, in which
				// case the item's own client_level is sent.
				if(Tools.isNull(hashMap.get("goods_level")+""))
					object.put("client_level",hashMap.get("client_level")+"");
				else
					object.put("client_level",hashMap.get("goods_level")+"");

				// Added inside the try, so an item whose put throws is logged and left out of the
				// array.
				jsonArray.put(object);



			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		parmas.put("json|client_goods", jsonArray.toString());
		parmas.put("json|client_doctor", json_resourse);

		String req_url;
		if (is_edit) {
			parmas.put("client_id", clientRow.get("client_id")+"");
			req_url = P2PSURL.RESOURCE_POOL_CLIENT_EDIT;
		} else {
			parmas.put("number", clientRow.get("number")+"");
			// New clients are also sent their number and a fixed class of "2".
			parmas.put("class", "2");
			req_url = P2PSURL.RESOURCE_POOL_CLIENT_CREATE;
		}
		this.parma.putAll(parmas);
		FastHttp.ajax(req_url, parmas, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity res) {
				endDialog(true);
				// Both dialog variants are closed, covering the non-cancelable one opened by
				// showDialog(false, "").
				endDialog(false);
				
				// On a transport failure the callback just returns, leaving the user on the form.
				if(res.getStatus()!=0){
					return;
				}
				
				
				HashMap<String, Object> result = JsonUtil.parseJsonFinal(res.getContentAsString(),mContext);
				String status=""+result.get("status");

				// Status "0" clears every shared selection collection before finishing with
				// RESULT_OK, so the next screen starts empty.
				if("0".equals(status)){
					CtHelpApplication.getInstance().dict_data_list.clear();
					CtHelpApplication.getInstance().dictMap.clear();
					CtHelpApplication.getInstance().doctorMap.clear();
					CtHelpApplication.getInstance().tempDictMap.clear();
					setResult(RESULT_OK);
					ResourseHospCreateActivity.this.finish();
				}else if("2".equals(status)){

					// Status "2" reads data.goodsList and hands it, with the saved parameters, to
					// ResourseDoctorGoodsActivity; its OK result is handled as request 620.
					ArrayList<HashMap<String, Object>> goodsList = (ArrayList<HashMap<String, Object>>)((HashMap<String, Object>)result.get("data")).get("goodsList");

					Intent intent=new Intent(mContext,ResourseDoctorGoodsActivity.class);
					intent.putExtra("parmas", parma);
					intent.putExtra("goodsList", goodsList);
					intent.putExtra("is_edit", is_edit);
					intent.putExtra("isResourse", true);
					startActivityForResult(intent, 620);

				}else{
					ToastHelper.show(mContext, ""+result.get("msg"));
				}
			}
			
			@Override
			public boolean stop(int errCode) {
				// Returns false without forwarding the error code, unlike the detail request.
				return false;
			}
		});
		
		
	}
	
	/**
	 * Initialize the widget
	 */
	private void initView() {
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        // Missing name or address values show as the text "null" because of the +"" concatenation.
        tv_name.setText(clientRow.get("name") + "");
        tv_address.setText(clientRow.get("address") + "");
        resource_client_id = clientRow.get("resource_client_id") + "";

		findViewById(R.id.ll_goods).setOnClickListener(this);
		findViewById(R.id.ll_ks).setOnClickListener(this);
		img_status = (ImageView) findViewById(R.id.img_status);
		tv_good_name = (TextView) findViewById(R.id.tv_good_name);
		img_status_ks = (ImageView) findViewById(R.id.img_status_ks);
		tv_ks = (TextView) findViewById(R.id.tv_ks);
		// Empties the application-wide selection state so nothing from an earlier create or edit
		// shows up here.
		CtHelpApplication.getInstance().dictMap.clear();
		CtHelpApplication.getInstance().tempDictMap.clear();
		CtHelpApplication.getInstance().doctorMap.clear();
		CtHelpApplication.getInstance().dict_data_list.clear();



	}
	@Override
	public void onBackPressed() {
		// Back asks for confirmation and finishes only when button 1 is chosen.
		showCustomDialog("是否放弃保存?", new ButtonClick() {
			@Override
			public void onButtonClick(View view, int whichone) {
				if(whichone==1){
					ResourseHospCreateActivity.this.finish();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {

		case R.id.ll_goods:
			Intent intent = new Intent(mActivity,ResourseHospGoodsActivity.class);
			// The goods picker receives the current selection and returns the new list under
			// "goodsLists" for request 23.
			intent.putExtra("resource_client_id", clientRow.get("resource_client_id")+"");
			intent.putExtra("client_id", clientRow.get("client_id")+"");
			intent.putExtra("is_edit", is_edit);
			intent.putExtra("goodsLists", goodsLists);
            startActivityForResult(intent,23);
			break;
		case R.id.ll_ks:

			// Doctors can only be chosen after at least one product, since the product list is
			// passed to the picker.
			if (goodsLists == null || goodsLists.size() == 0) {
				ToastHelper.show(mContext,"请选择产品");
				return;
			}

			Intent intent1 = new Intent(mActivity,DictAndDoctorCreatListActivity.class);
			intent1.putExtra("goodsLists",goodsLists);
			intent1.putExtra("number",clientRow.get("number")+"");
			intent1.putExtra("isResourse",true);
			intent1.putExtra("isBj",isBj1);
			intent1.putExtra("is_edit",is_edit);
			intent1.putExtra("resource_client_id",resource_client_id);
			startActivityForResult(intent1,33);
			break;
		case R.id.button1:
			showCustomDialog("是否放弃保存?", new ButtonClick() {
				@Override
				public void onButtonClick(View view, int whichone) {
					if(whichone==1){
						ResourseHospCreateActivity.this.finish();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; it falls through into the empty RESULT_CANCELED case.
		switch (resultCode){
			case RESULT_OK:
				if(requestCode==23){
					ArrayList<HashMap<String, Object>> goodsList1 = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("goodsLists");
					goodsLists.clear();
					// Replaces the whole selection; an empty result leaves the status icon as it
					// was, because visibility changes only when items are present.
					goodsLists.addAll(goodsList1);
					if(goodsLists.size()>0){
						img_status.setVisibility(View.VISIBLE);
						tv_good_name.setVisibility(View.INVISIBLE);
					}

				}

				// The doctor-goods screen finished the submission, so this screen closes with
				// RESULT_OK as well.
				if(requestCode==620){
					setResult(RESULT_OK);
					finish();
				}

				if(requestCode==33){
					// The department and doctor picker returns its result through the
					// application's dict_data_list rather than the Intent.
					ArrayList<HashMap<String, Object>> dict_data_lists = CtHelpApplication.getInstance().dict_data_list;
					// Serialises that shared list on a background thread; json_resourse is written
					// when the thread finishes, and LinkCLient reads it later.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							json_resourse = JsonUtil.ResourseToJson(CtHelpApplication.getInstance().dict_data_list);
						}
					});
					thread.start();

					if (dict_data_lists.size() > 0) {
						dictss.clear();
						dictss.put("dict_doctors", dict_data_lists);
						CtHelpApplication.getInstance().dictMap.clear();
						CtHelpApplication.getInstance().dictMap.putAll(dictss);
						img_status_ks.setVisibility(View.VISIBLE);
						tv_ks.setVisibility(View.INVISIBLE);
					} else {
						dictss.clear();
						// An empty result is still stored under "dict_doctors", so LinkCLient's
						// size check is what rejects it.
						dictss.put("dict_doctors", dict_data_lists);
						CtHelpApplication.getInstance().dictMap.clear();
						CtHelpApplication.getInstance().dictMap.putAll(dictss);
						img_status_ks.setVisibility(View.GONE);
						tv_ks.setVisibility(View.VISIBLE);
					}
				}
			case RESULT_CANCELED:

				break;
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
	}
}
