/*
 * Creates a batch of in-store tasks. The user picks clients (request 1420), then dates for those
 * clients (1422). Optionally they pick sub-items for each client and date (1424) and enter a note
 * (12). The OK button then posts one task for each client on each date. The picks are kept in
 * shared fields: clientCheckedList holds the chosen clients, selectedMap maps date keys to client
 * lists, and mapsChecked maps "clientId-date" keys to chosen sub-items. A new client pick prunes
 * selectedMap through compareClient, then prunes mapsChecked through compareKeshi, and each step
 * rebuilds jsonClient.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.task.TaskCheckRoleListActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited members such as mActivity, mContext, showDialog, endDialog and
 * showCustomDialog. Click handling reaches onClick because initView registers this activity as the
 * listener for the rows and buttons.
 */
public class OtcYJZdTaskActivity extends BaseActivity {
	
	/**
	 * Filter values reported by the custom-select views built in initData. It is still empty when
	 * initData copies it, so the first page map sent there is empty.
	 */
	HashMap<String, String> searchdata = new HashMap<>();
	private RelativeLayout rlVisitClient,rlVisitTime,rlSelectKeshi;
	private LinearLayout rlVisitBz;
	private TextView tvVisitClientNum,tvVisitTimeNum,tvSelectKeshiNum,tvSelectKeshi,tvVisitBzNum,tvSelectDesc;
	private String custom_field_1="";
	private String custom_field_2="";
	private RadioButton rb_yb,rb_zy;
	/**
	 * tempCount is the number of chosen sub-items. It is set from the 1424 result or recounted by
	 * compareKeshi, and reset to 0 whenever the sub-item picker is opened. index is the loop
	 * position used in compareClient.
	 */
	private int index,tempCount;
	/**
	 * type starts as "1" but onCreate overwrites it with the task_type extra, which may be null. A
	 * null fails the "5"/"6" checks and uses the batch client picker. jsonData is the sorted
	 * per-date client JSON sent as "json|date". jsonClient holds the last per-date client JSON,
	 * rebuilt by showJson or arrayToJson, or taken from the 1424 result.
	 */
	private String cls,type="1",control,jsonData,jsonClient ,plan_matter,matter;
	String priority="";
	
	/**
	 * Keyed "clientId-date". Each value maps a sub-item id to that sub-item's data map, and
	 * compareKeshi counts an empty inner map as no selection.
	 */
	private HashMap<String, HashMap<String, Object>> mapsChecked = new HashMap<String, HashMap<String, Object>>();// 移动端选中的数据
	ArrayList<HashMap<String, Object>> selectClientData=new ArrayList<HashMap<String,Object>>();
	/**
	 * clientList is the full list returned by the picker and clientCheckedList is the checked
	 * subset. Both are passed back to the picker so it reopens in the same state.
	 */
	private ArrayList<HashMap<String, Object>> clientList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> clientCheckedList = new ArrayList<HashMap<String, Object>>();
	private boolean isNoApprove;
	
	protected HashMap<String, TextView> customTextV = new HashMap<>();
	ArrayList<String> timekey = new ArrayList<String>();
	/**
	 * Maps a "yyyy-MM-dd" date string to an ArrayList of client maps. Each map supplies fields
	 * such as client_id, name, address and charge_role_id.
	 */
	private HashMap<String, Object> selectedMap = new HashMap<String, Object>();
	/**
	 * isHave and isHaveKeshi hold the result of the last membership search. isHaveKeshi2 is true
	 * when some client in selectedMap has no entry in mapsChecked. isChange becomes true when
	 * compareKeshi drops entries.
	 */
	private boolean isHave=false;
	private boolean isHaveKeshi=false;
	private boolean isHaveKeshi2=false;
	private boolean isChange=false;
	/**
	 * Holds the same dates as selectedMap but inserted in ascending order, so assessmentToJson
	 * writes the dates sorted.
	 */
	private LinkedHashMap<String,Object> selectedMapShow = new LinkedHashMap<String, Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_otc_zd);
		setTitle("创建驻店");
		// The extras are read before initView because initView chooses labels and dropdown lists
		// by cls.
		isNoApprove=getIntent().getBooleanExtra("isNoApprove", false);
		cls = getIntent().getStringExtra("class");
		control=getIntent().getStringExtra("control");
		type=getIntent().getStringExtra("task_type");
		initView();
		initData();
	}
	private void initView(){
		rlVisitClient = (RelativeLayout) findViewById(R.id.rl_visit_client);
		tvVisitClientNum = (TextView) findViewById(R.id.tv_visit_client);
		rlVisitTime = (RelativeLayout) findViewById(R.id.rl_visit_time);
		tvVisitTimeNum = (TextView) findViewById(R.id.tv_visit_time);
		
		rlSelectKeshi=(RelativeLayout) findViewById(R.id.rl_select_keshi);
		tvSelectKeshiNum=(TextView) findViewById(R.id.tv_select_keshi);
		tvSelectKeshi=(TextView) findViewById(R.id.tv_select_ks);
		
		rlVisitBz = (LinearLayout) findViewById(R.id.rl_visit_bz);
		tvVisitBzNum = (TextView) findViewById(R.id.tv_visit_bz);
		tvSelectDesc=(TextView) findViewById(R.id.tv_select_desc);
		
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		rlVisitClient.setOnClickListener(this);
		rlVisitTime.setOnClickListener(this);
		rlSelectKeshi.setOnClickListener(this);
		rlVisitBz.setOnClickListener(this);
		
		// The sub-item row starts hidden. For class "3", and for class "2" when
		// ScreenUtils.isOpen("18") is true, only its labels and hints change.
		rlSelectKeshi.setVisibility(View.GONE);
		if ("3".equals(cls)) {
			tvSelectKeshi.setText("联系人");
			tvSelectDesc.setText("商户");
			tvVisitClientNum.setHint("请选择商户");
			tvSelectKeshiNum.setHint("请选择联系人");
		}
		if (("2".equals(cls)&&ScreenUtils.isOpen("18"))) {
			tvSelectKeshi.setText("医生");
			tvSelectKeshiNum.setHint("请选择医生");
		}
		rb_yb = (RadioButton) findViewById(R.id.rb_yb);
		rb_zy = (RadioButton) findViewById(R.id.rb_zy);
		// Class "1" reads clientOneFiledList and every other class reads clientTwoFiledList.
		HashMap<String, Object> clientCustomFiledDropdown = CtHelpApplication
				.getInstance().getClientCustomFiledDropdown();
		ArrayList<HashMap<String, Object>> clientFiledList = null;
		if ("1".equals(cls)) {
			clientFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown
					.get("clientOneFiledList");
		} else {
			clientFiledList = (ArrayList<HashMap<String, Object>>) clientCustomFiledDropdown
					.get("clientTwoFiledList");
		}
		if (clientFiledList != null && clientFiledList.size() > 0) {
			String[] list = null;
			String[] listV = null;
			for (int i = 0; i < clientFiledList.size(); i++) {
				// Takes the last character of the field value and parses it, so a value ending in
				// "2" gives 2. A null value becomes "null", its last character "l" is not a digit,
				// and Integer.parseInt throws NumberFormatException.
				String field = (clientFiledList.get(i).get("field") + "")
						.substring(
								(clientFiledList.get(i).get("field") + "")
										.length() - 1,
								(clientFiledList.get(i).get("field") + "")
										.length());
				int fieldInt = Integer.parseInt(field);
				// optionList must be present, because size() is called on it directly.
				ArrayList<HashMap<String, Object>> selectedList = (ArrayList<HashMap<String, Object>>) clientFiledList
						.get(i).get("optionList");
				// listV gets each option's val and list gets its key at the same index; both
				// arrays are created again for every field.
				listV = new String[selectedList.size()];
				list = new String[selectedList.size()];
				for (int j = 0, len = selectedList.size(); j < len; j++) {
					HashMap<String, Object> obj = selectedList.get(j);
					listV[j] = obj.get("val") + "";
					list[j] = obj.get("key") + "";
				}
			}
		}
	}
	
	private void initData(){
		// Copies the current filter values into the page map the custom-select builder expects.
		HashMap<String, Object> page = new HashMap<String, Object>();
		for (String key : searchdata.keySet()) {
			page.put(key, searchdata.get(key));
		}
		InvestmentViewTools.getInstance().initTaskCustomSelect(mActivity, cls,
				new InvestmentViewTools.ViewClick() {

					// Later selections from the built views are merged into searchdata and
					// customTextV.
					@Override
					public void onViewClickValue(HashMap<String, String> search) {
						searchdata.putAll(search);
					}

					@Override
					public void onViewClick(HashMap<String, TextView> customTv) {
						customTextV.putAll(customTv);
					}
				}, page, 1);
		// Replaces the field with the map InvestmentViewTools holds, so later onViewClick merges
		// go into that map.
		customTextV = InvestmentViewTools.getInstance().getCustomTextValue();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Leaves at once when no client has been picked; otherwise asks for confirmation, and only
		// flag 1 closes the screen.
		case R.id.button1: {
			if (clientCheckedList.size()==0) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			} else {
				showCustomDialog("是否要退出当前页面", new ButtonClick() {
					
					@Override
					public void onButtonClick(View view, int flag) {
						if (flag==1) {
							finish();
							overridePendingTransition(0, R.anim.base_slide_right_out);
						}
					}
				});
			}
			break;
		}
		case R.id.btn_ok:
			// A second tap within 3000 ms returns at once, so the batch request is not sent twice.
			if(Utility.isFastDoubleClick(3000)){
				return;
			}
			// Only clients and dates are required; sub-items and the note are not checked before
			// saving.
			if(clientCheckedList.size()==0){
				ToastHelper.show(mContext, "请选择药店");
				break;
			}
			if(selectedMap.keySet().size()==0){
				ToastHelper.show(mContext, "请选择驻店时间");
				break;
			}
			saveClientTaskBatchAdd();
			break;
			
		case R.id.rl_select_keshi:
			// The count is cleared here and set again from the 1424 result.
			tempCount=0;
			if (selectedMap.keySet().size()==0) {
				ToastHelper.show(mContext, "请先选择日期");
				break;
			}
			// Only classes "2" and "3" open the sub-item picker, and it receives the current dates
			// and the sub-items already chosen.
			if ("2".equals(cls)||"3".equals(cls)) {
				intent=new Intent(mActivity, SelectClientKeshiActivity.class);
				intent.putExtra("selectedMap", selectedMap);
				intent.putExtra("mapsChecked", mapsChecked);
				intent.putExtra("isNoApprove", isNoApprove);
				intent.putExtra("class", cls);
				intent.putExtra("control", control);
				mActivity.startActivityForResult(intent, 1424);
			}
			break;

		case R.id.rl_visit_client: { // 客户选择
			// Task types "5" and "6" choose clients through TaskCheckRoleListActivity, and every
			// other type uses BatchVisitSelectClientActivity with is_zd true. Both return under
			// request 1420 and get the current lists so earlier choices are restored.
			if("5".equals(type) || "6".equals(type)){
				intent = new Intent();
				intent.setClass(mActivity, TaskCheckRoleListActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("class", cls);
				intent.putExtra("control", control);
				intent.putExtra("clientList", clientList);
				intent.putExtra("clientCheckedList", clientCheckedList);
				mActivity.startActivityForResult(intent, 1420);
			}else{
				isChange=false;
				intent = new Intent(mActivity, BatchVisitSelectClientActivity.class);
				intent.putExtra("class", cls);
				intent.putExtra("control", control);
				intent.putExtra("clientList", clientList);
				intent.putExtra("clientCheckedList", clientCheckedList);
				intent.putExtra("isTaskApproval", false);
				intent.putExtra("target_role_id", "");
				intent.putExtra("is_zd", true);
				startActivityForResult(intent, 1420);
			}
			break;
		}
		case R.id.rl_visit_time: // 时间选择
			// Dates depend on clients, because the time picker receives clientCheckedList together
			// with the current selectedMap.
			if(clientCheckedList.size()==0){
				ToastHelper.show(mContext, "请先选择终端");
				break;
			}
			StartActivityManager.startBatchVisitSelectTimeActivity1(mActivity, cls, control, 1422, clientCheckedList, selectedMap, true);
			break;

		case R.id.rl_visit_bz:
			// Opens the text editor with type 45 and the current note; its result under request 12
			// writes the text back.
			Intent dal = new Intent(this, InputGtsyActivity.class);
			dal.putExtra("type", 45);
			dal.putExtra("content", tvVisitBzNum.getText());
			startActivityForResult(dal, 12);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		default:
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves all state unchanged. For RESULT_OK the data intent is read
		// without a null check.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode==1420) { // 客户选择
			// Both lists are replaced by what the picker returned.
			clientList=(ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clientList");
			clientCheckedList=(ArrayList<HashMap<String, Object>>) data.getSerializableExtra("clientCheckedList");
			// With no clients left, the date selection, jsonClient and their labels are cleared,
			// because dates belong to clients.
			if (clientCheckedList.size()==0) {
				ToastHelper.show(mContext, "请选择终端");
				tvVisitClientNum.setText("");
				tvVisitClientNum.setHint("请选择终端");
				selectedMap.clear();
				tvVisitTimeNum.setText("");
				tvVisitTimeNum.setHint("请选择时间");
				jsonClient="";
				tvSelectKeshiNum.setText("");
				tvSelectKeshiNum.setHint("请选择时间");
			} else{
				// compareClient runs first so that compareKeshi's class "2" request is built from
				// the already pruned selectedMap.
				tvVisitClientNum.setText("已选择"+clientCheckedList.size()+"家");
				compareClient();
				compareKeshi();
			}
		}
		if (requestCode==1422) {// 时间选择
			// The date picker returns the whole map, which replaces the old one; the label shows
			// the number of days.
			selectedMap=(HashMap<String, Object>) data.getSerializableExtra("selectedMap");
			if(selectedMap.keySet().size()==0){
				tvVisitTimeNum.setText("已选择"+selectedMap.keySet().size()+"天");
			} else{
				tvVisitTimeNum.setText("已选择"+selectedMap.keySet().size()+"天");
			}
		}
		if (requestCode==12) {
			tvVisitBzNum.setText(data.getStringExtra("content"));
		}
		if (requestCode==1424) {
			// The sub-item picker's result replaces mapsChecked, the count and jsonClient.
			mapsChecked=(HashMap<String, HashMap<String, Object>>) data.getSerializableExtra("mapsChecked");
			tempCount=data.getIntExtra("count", 0);
			jsonClient=data.getStringExtra("jsonDepartment");
			// A zero count still updates the label and also shows a prompt. The label wording
			// depends on cls, and for "2" on ScreenUtils.isOpen("18").
			if (tempCount == 0) {
				if ("2".equals(cls)) {
					if (ScreenUtils.isOpen("18")) {
						ToastHelper.show(mContext, "请选择医生");
						tvSelectKeshiNum.setText("已选择医生"+tempCount+"个");
					} else {
						ToastHelper.show(mContext, "请选择科室");
						tvSelectKeshiNum.setText("已选择科室"+tempCount+"个");
					}
				}
				if ("3".equals(cls)) {
					ToastHelper.show(mContext, "请选择联系人");
					tvSelectKeshiNum.setText("已选择联系人"+tempCount+"个");
				}
			} else{
				if ("2".equals(cls)) {
					if (ScreenUtils.isOpen("18")) {
						tvSelectKeshiNum.setText("已选择医生"+tempCount+"个");
					} else {
						tvSelectKeshiNum.setText("已选择科室"+tempCount+"个");
					}
				}
				if ("3".equals(cls)) {
					tvSelectKeshiNum.setText("已选择联系人"+tempCount+"个");
				}
			}
			// Sets isHaveKeshi2 when some client in any chosen date has no sub-item. Example:
			// mapsChecked keys "7-<date>" and selectedMap clients 7 and 9 give checkedList key
			// "7", so client 9 counts and the flag becomes true. If mapsChecked is empty, the flag
			// keeps its previous value.
			if (("2".equals(cls)&&ScreenUtils.isOpen("18"))) {
				if(mapsChecked.size()!=0){
					ArrayList<String> listCli=new ArrayList<>();
					for (String key : mapsChecked.keySet()) {
						listCli.add(key);
					}
					ArrayList<String> listChecked=new ArrayList<>();
					HashMap<String, String> checkedList = new HashMap<String, String>();
					for (String keyCli : listCli) {
						// The first piece of the split is the client id. The date's own dashes
						// only add later pieces.
						String []key=keyCli.split("-");
						listChecked.add(key[0]);
						checkedList.put(key[0], keyCli);
					}
					HashMap<String, Object> selectList = new HashMap<String, Object>();
					// Collects clients from every date by client_id, so a client chosen on several
					// dates is counted once.
					for (String keyD : selectedMap.keySet()) {
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) selectedMap.get(keyD);
						if (list!=null) {
							for (int i = 0; i < list.size(); i++) {
								selectList.put(list.get(i).get("client_id") + "", list.get(i));
							}
						}
					}
					int count=0;
					for (String key : selectList.keySet()) {
						if (!checkedList.keySet().contains(key)) {
							count++;
						}
					}
					if(count>0){
						isHaveKeshi2=true;
					}else {
						isHaveKeshi2=false;
					}
				}
			}
		}
	}
	
	/**
	 * Drops mapsChecked entries whose client id no longer appears as a String value in any chosen
	 * client map. Example: keys "7-<date>" and "9-<date>" with only client 7 still checked remove
	 * the "9" entry and set isChange. For class "2" it then recounts the sub-items, rebuilds the
	 * sorted date JSON and requests the server's per-date list.
	 */
	private void compareKeshi() {
		if(mapsChecked.size()!=0){
			ArrayList<String> listCli=new ArrayList<>();
			for (String key : mapsChecked.keySet()) {
				listCli.add(key);
			}
			ArrayList<String> listChecked=new ArrayList<>();
			for (String keyCli : listCli) {
				String []key=keyCli.split("-");
				listChecked.add(key[0]);
			}
			// listChecked and listCli are indexed together, one entry per mapsChecked key.
			for (int i = 0; i < listChecked.size(); i++) {
				int index=i;
				for (int j = 0; j < clientCheckedList.size(); j++) {
					if(clientCheckedList.get(j).containsValue(listChecked.get(index))){
						isHaveKeshi=true;
						break;
					}else{
						isHaveKeshi=false;
					}
				}
				if(!isHaveKeshi){
					isChange=true;
					mapsChecked.remove(listCli.get(index));
				}
			}
			if (("2".equals(cls))) {
				// Only keys whose inner map is non-empty are counted, and the total becomes
				// tempCount.
				int count=0;
				for (String key : mapsChecked.keySet()) {
					HashMap<String, Object> checkedItems = mapsChecked.get(key);
					if(checkedItems.size()>0){
						count++;
					}
				}
				tempCount=count;
				if ("2".equals(cls)) {
					if (ScreenUtils.isOpen("18")) {
						tvSelectKeshiNum.setText("已选择医生"+count+"个");
					} else {
						tvSelectKeshiNum.setText("已选择科室"+count+"个");
					}
				}
				// Date keys that fail to parse are skipped here, so they are left out of
				// selectedMapShow and jsonData.
				ArrayList<Date> dateArray = new ArrayList<Date>();
				for (String key : selectedMap.keySet()) {
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = null;
					try {
						date = sf.parse(key);
						dateArray.add(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				Collections.sort(dateArray , new ComparatorDate());
				selectedMapShow.clear();
				for (int i = 0; i < dateArray.size(); i++) {
					Date date = dateArray.get(i);
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					String key1 = sf.format(date);
					selectedMapShow.put(key1,selectedMap.get(key1));
				}
				// jsonData must be built before the request, which sends it; the request runs only
				// when Tools.isNull reports it non-empty.
				assessmentToJson();
				if (!Tools.isNull(jsonData)) {
					clientDepartmentBatchList();
				}
			}
		}
	}
	
	/**
	 * Sorts Dates in ascending order: it returns 1 when the first date is later, otherwise -1.
	 */
	class ComparatorDate implements Comparator {   
		public int compare(Object arg0, Object arg1) {   
		   Date date0 = (Date) arg0;   
		   Date date1 = (Date) arg1;
		   if (date0.after(date1)){
		    return 1;
		   }else{
			return -1;
		   }
		}
	}

	/**
	 * Posts jsonData as "json|date". A reply with status "0" passes data.dateList to arrayToJson,
	 * which rewrites jsonClient; any other status shows the server's msg. Nothing happens when the
	 * transport status is non-zero.
	 */
	public void clientDepartmentBatchList() {
		HashMap<String, String> parmasParesen = new HashMap<String, String>();
		parmasParesen.put("json|date", jsonData);
		FastHttp.ajax(P2PSURL.CLIENT_DEPARTMENT_BATCH_LIST,
				parmasParesen, new AjaxCallBack() {

					@Override
					public boolean stop(int errCode) {
						return false;
					}

					@SuppressWarnings("unchecked")
					@Override
					public void callBack(ResponseEntity r) {
						endDialog(false);// 关闭请求网络提示框
						endDialog(true);// 关闭无网络提示框
						if (r.getStatus() == 0) {
							HashMap<String, Object> parsen = JsonUtil
									.parseJsonFinal(r.getContentAsString(), mContext);
							if ("0".equals(parsen.get("status")+"")) {
								HashMap<String, Object> data = (HashMap<String, Object>) parsen.get("data");
								ArrayList<HashMap<String, Object>> dateList = (ArrayList<HashMap<String, Object>>) data.get("dateList");
								try {
									arrayToJson(dateList);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else{
								ToastHelper.show(mContext, parsen.get("msg")+"");
							}
						}
					}
				});
	}
	
	/**
	 * Rebuilds jsonClient from the server's per-date client lists, merging in the sub-items chosen
	 * for each "clientId-date" key. Class "3" gets a plan_item array of sub-item objects. Other
	 * classes get the ids joined into dot|plan_data_id: ids "4" and "8" become "4,8," and then
	 * "4,8" after the trailing comma is cut.
	 */
	public void arrayToJson(ArrayList<HashMap<String, Object>> datListObject) throws JSONException{
		JSONArray clientAll=new JSONArray();
		for (int i = 0; i < datListObject.size(); i++) {
			HashMap<String, Object> datObject = datListObject.get(i);
			JSONObject clientAlljson=new JSONObject();
			clientAlljson.put("date", datObject.get("date"));
			ArrayList<HashMap<String, Object>> objectList = (ArrayList<HashMap<String, Object>>) datObject.get("clientList");
			JSONArray clientArray=new JSONArray();
			for (int j = 0; j < objectList.size(); j++) {
				
				HashMap<String, Object> clientMap = objectList.get(j);
				JSONObject json=new JSONObject();
				json.put("client_id", clientMap.get("client_id"));
				// The server's charge_role_id is sent as target_role_id.
				json.put("target_role_id", clientMap.get("charge_role_id"));
				JSONArray jsonArray=new JSONArray();
				int sizeData = mapsChecked.keySet().size();
				// 判断是否有选中第二层数据,且第二层为这个客户Id
				if (sizeData != 0 && mapsChecked.containsKey(clientMap.get("client_id")
						+ "" + "-" + datObject.get("date"))) {
					String departmentID = "";
					Set<String> keySet = mapsChecked.get(clientMap.get("client_id")
							+ "" + "-" + datObject.get("date")).keySet();
					for (String keys : keySet) {
						// Class "3" turns each sub-item into an object with client_item_id,
						// realname, dept, remark and a matter array. A matter of "a,b" becomes
						// ["a","b"] and a matter without a comma becomes a single element.
						if ("3".equals(cls)) {
							HashMap<String, Object> dataKeshi = (HashMap<String, Object>) mapsChecked.get(clientMap.get("client_id")
									+ "" + "-" + datObject.get("date")).get(keys);
							JSONObject jsonObj=new JSONObject();
							jsonObj.put("client_item_id", keys);
							jsonObj.put("realname", dataKeshi.get("realname")+"");
							jsonObj.put("dept", dataKeshi.get("dept")+"");
							if(!Tools.isNull(dataKeshi.get("remark")+"")){ 
								jsonObj.put("remark", dataKeshi.get("remark")+"");
							}else{
								jsonObj.put("remark", "");
							}
							JSONArray jsonA=new JSONArray();
							if (!Tools.isNull(dataKeshi.get("matter")+"")) {
								if((dataKeshi.get("matter")+"").contains(",")){
									String[] str=(dataKeshi.get("matter")+"").split(",");
									for (int k = 0; k < str.length; k++) {
										jsonA.put(str[k]);
									}
								}else{
									jsonA.put(dataKeshi.get("matter")+"");
								}
							}
							jsonObj.put("matter", jsonA);
							jsonArray.put(jsonObj);
							json.put("plan_item", jsonArray);
						} else{
							departmentID = departmentID + keys + ",";
						}
					}
					if (!Tools.isNull(departmentID)) {
						departmentID = departmentID.substring(0,
								departmentID.length() - 1);
					} else{
						// For class "2" with ScreenUtils.isOpen("18") true, a client whose joined
						// id string is empty is skipped and not added to clientArray.
						if ((!ScreenUtils.isOpen("18"))||(!"2".equals(cls))) {
							
						} else{
							continue;
						}
					}
					if (!"3".equals(cls)) {
						json.put("dot|plan_data_id", departmentID);
					}
				} else {
					// A client with no sub-item entry is skipped in the same class "2" case. Other
					// non-"3" classes are added with an empty dot|plan_data_id, and class "3"
					// keeps only client_id and target_role_id.
					if (!"3".equals(cls)) {
						if ((!ScreenUtils.isOpen("18"))
								|| (!"2".equals(cls))) {

						} else{
							continue;
						}
						json.put("dot|plan_data_id", "");
					}
				}
				clientArray.put(json);
			}
			clientAlljson.put("clientList", clientArray);
			clientAll.put(clientAlljson);
		}
		// The result replaces whatever jsonClient held before.
		jsonClient=clientAll.toString();
	}
	
	/**
	 * Walks the dates in selectedMapShow's sorted order but reads each client list from
	 * selectedMap. It writes each date as {date, clientList:[{client_id, name, level,
	 * level_second, charge_role_id}]}, and a JSONException on one client drops only that client.
	 */
	private void assessmentToJson(){
		JSONArray assess=new JSONArray();
		for (String key : selectedMapShow.keySet()) {
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) selectedMap.get(key);
		JSONArray Arr=new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject object=new JSONObject();
			try {
				object.put("client_id", list.get(i).get("client_id"));
				object.put("name", list.get(i).get("name"));
				object.put("level", list.get(i).get("level"));
				object.put("level_second", list.get(i).get("level_second"));
				object.put("charge_role_id", list.get(i).get("charge_role_id"));
				Arr.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject objectLis=new JSONObject();
		try {
			objectLis.put("date", key);
			objectLis.put("clientList", Arr);
			assess.put(objectLis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	jsonData=assess.toString();
	}
	

	

	
	/**
	 *移除已选日期中未选中的客户**/
	private void compareClient(){
		if(selectedMap.keySet().size()!=0){
			// The keys are copied first so that selectedMap can be changed inside the loop.
			ArrayList<String> keyList = new ArrayList<String>();
			for (String key : selectedMap.keySet()) {
				keyList.add(key);
			}
			for (String dateKey : keyList) {
				ArrayList<HashMap<String, Object>> dateClientList = (ArrayList<HashMap<String, Object>>) selectedMap.get(dateKey);
				// Removals go to a working copy, and the date is put back only if clients remain.
				// Example: a date with clients 7 and 9 where only 7 is checked keeps [7]; if
				// neither is checked the date disappears.
				ArrayList<HashMap<String, Object>> dalClientList=new ArrayList<HashMap<String,Object>>();
				dalClientList.addAll(dateClientList);
				for (int i = 0; i < dateClientList.size(); i++) {
					 index=i;
					for (int j = 0; j < clientCheckedList.size(); j++) {
						if(clientCheckedList.get(j).containsValue(dateClientList.get(i).get("client_id"))){
						 isHave=true;
						 break;
						}else{
						 isHave=false;
						}
						 
					}
					 if(!isHave){
						 dalClientList.remove(dateClientList.get(index));
						 selectedMap.remove(dateKey);
						 if(dalClientList.size()!=0){
							 selectedMap.put(dateKey, dalClientList);
						 }
					 }
				}
			}
		}
		if(selectedMap.keySet().size()==0){
			tvVisitTimeNum.setText("已选择"+selectedMap.keySet().size()+"天");
		} else{
			tvVisitTimeNum.setText("已选择"+selectedMap.keySet().size()+"天");
		}
		// Once pruning ends, jsonClient is rebuilt from the remaining dates.
		showJson();
	}
	
	/**
	 *创建json**/
	private void showJson(){
		JSONArray assess=new JSONArray();
		for (String key : selectedMap.keySet()) {
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) selectedMap.get(key);
		JSONArray Arr=new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject object=new JSONObject();
			try {
				// Every client gets an empty dot|plan_data_id, and its charge_role_id becomes
				// target_role_id. Dates follow the HashMap's iteration order, not the sorted
				// order.
				object.put("dot|plan_data_id", "");
				object.put("client_id", list.get(i).get("client_id"));
				object.put("target_role_id", list.get(i).get("charge_role_id"));
				Arr.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject objectLis=new JSONObject();
		try {
			objectLis.put("date", key);
			objectLis.put("clientList", Arr);
			assess.put(objectLis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	jsonClient=assess.toString();
	}
	
	public void saveClientTaskBatchAdd(){
		// Builds one task object for each client on each date, so 2 dates with 3 clients each give
		// 6 objects. Only selectedMap feeds this body.
		JSONArray assess=new JSONArray();
		for (String key : selectedMap.keySet()) {
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) selectedMap.get(key);
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> data = list.get(i);
				
				JSONObject jsonObj=new JSONObject();
				try {
					jsonObj.put("title", data.get("name")+"");
					jsonObj.put("address", data.get("address")+"");
					jsonObj.put("type", "");
					jsonObj.put("content", "");
					jsonObj.put("plan_participation_num", "");
					jsonObj.put("speaker", "");
					jsonObj.put("speaker_remark", "");
					jsonObj.put("plan_date", key);
					// Every task gets fixed 08:00–18:00 times and group "5", and the client's id
					// goes into zd_clent_id.
					jsonObj.put("plan_in_date", "08:00");
					jsonObj.put("plan_out_date", "18:00");
					jsonObj.put("province_id", data.get("province_id")+"");
					jsonObj.put("city_id", data.get("city_id")+"");
					jsonObj.put("area_id", data.get("area_id")+"");
					jsonObj.put("is_range", "");
					jsonObj.put("group", "5");
					jsonObj.put("pay_type", "");
					jsonObj.put("pay_method", "");
					jsonObj.put("questionnaire_paper_id", "");
					jsonObj.put("zd_clent_id", data.get("client_id")+"");
					assess.put(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Shows the progress dialog, which the callback closes before it reads the reply.
		showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("json|info", assess.toString());
		FastHttp.ajax(P2PSURL.CLIENT_ACTIVITY_BATCH_ADD, params,
				new AjaxCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void callBack(ResponseEntity arg0) {
						endDialog(false);// 关闭请求网络提示框
						endDialog(true);// 关闭无网络提示框
						if (arg0.getStatus() == 0) {
							final HashMap<String, Object> parseJsonFinal = JsonUtil
									.parseJsonFinal(arg0.getContentAsString(),
											mContext);
							// On success, a dialog that cannot be dismissed otherwise waits for
							// OK, then returns RESULT_OK to the caller and finishes. Any other
							// status shows the server's msg as a toast.
							if ("0".equals("" + parseJsonFinal.get("status"))) {
								AlertDialog.Builder buider = new AlertDialog.Builder(mActivity);
								buider.setCancelable(false);
								buider.setMessage("创建驻店成功!");
								buider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent();
										setResult(RESULT_OK, intent);
										finish();
									}
								});
								AlertDialog alertDialog = buider.create();
								alertDialog.setCancelable(false);
								buider.show().setCanceledOnTouchOutside(false);
							}else{
								String msag = (String) parseJsonFinal.get("msg");
								ToastHelper.show(mContext, msag);
							}
						}
					}

					@Override
					public boolean stop(int arg0) {
						return false;
					}
				});
	}
}
