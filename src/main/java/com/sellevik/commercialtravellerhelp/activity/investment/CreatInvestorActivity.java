/*
 * A form screen for creating or editing an investment individual client of class 4. In edit mode
 * it requests CLIENT_DETAIL and copies the reply into the form; in create mode it seeds a default
 * star level of LV4. Tapping a field opens a sub-screen with startActivityForResult, and
 * onActivityResult writes the result back into fields the whole form shares (location values, item
 * lists, goods data, screenMap). Submission runs createPharmacy, which builds parmas and url and
 * validates them, then a duplicate-check request whose callback calls ischeck to post parmas to
 * url, so ischeck depends on createPharmacy having run first.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.ClientGoodsSelectedActivity;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.GoodFlowActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.InputGtsyActivity;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatInvestorActivity extends BaseActivity{
	/**
	 * Each of these text views opens a sub-screen or picker on tap and shows a summary of the
	 * value that came back.
	 */
	private TextView tv_create_bige,tv_create_birthday,tv_create_work_address,tv_create_product,tv_create_gllx,tv_create_about_company,
			tv_create_bz,tv_create_star;
	private EditText tv_create_name,tv_create_business_area,et_create_telephone;
	private RadioButton rb_sex_nan,rb_sex_nv,rb_form_formal,rb_form_potential;

	/**
	 * Location values, filled either from the loaded record or from the map screen's result
	 * (request 11), sent unchanged on submit.
	 */
	String province = "", city = "", area = "", location = "", address = "",
			lat = "", lng = "", tel_code = "";
	/**
	 * operation is also sent as "display" when loading details, and "1" selects the edit success
	 * message; control is forwarded to the product selection screen. Both are replaced by intent
	 * extras in onCreate, which yield null when the extra is absent.
	 */
	private String operation = "0",control="1";
	/**
	 * Maps goods_id to its name_spec; passed to the product selection screen as the current
	 * selection and replaced by that screen's result.
	 */
	private HashMap<String, String> goodsmap = new HashMap<String, String>();
	/**
	 * url is set by createPharmacy to the edit or add endpoint; goods_ids is set only by the
	 * product selection result and must be non-empty before the flow screen opens.
	 */
	private String url,goods_ids;
	// 获取选中
	private ArrayList<HashMap<String, Object>> BigeDataTem = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> AnchoreDataTem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Copy of the last flow screen result (request 62), kept so that flowData chosen there can be
	 * re-attached after the products are chosen again (request 12).
	 */
	private ArrayList<HashMap<String, Object>> goodsDataTem = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Current product rows, each with name, goods_id and optional flowData; getFlowGoods turns
	 * this list into flow_data.
	 */
	private ArrayList<HashMap<String, Object>> goodsData = new ArrayList<HashMap<String, Object>>();

	/**
	 * Star selection state: starValue holds the level number, star holds "LV" plus the level,
	 * postionStar holds the level minus one.
	 */
	private HashMap<String, String> screenMap = new HashMap<String, String>();
	private boolean isEdit = false;
	private String client_id = "";
	/**
	 * Both are set only when the user accepts the multi-owner prompt in getMoreClient.
	 */
	private String is_more = "";
	private String more_client_id="";
	/**
	 * Becomes true once the duplicate check has let a submission through; later submissions then
	 * go through clientRepeat instead of getMoreClient.
	 */
	private boolean isMoreClient = false;
	/**
	 * Submission parameters shared by createPharmacy, which fills them, and ischeck, which adds
	 * control and posts them.
	 */
	HashMap<String, String> parmas = new HashMap<String, String>();
	/**
	 * The "data" object of the detail reply, holding clientRow, statement, clientItemList and
	 * clientGoodsFlowList.
	 */
	private HashMap<String, Object> rowData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_investor_create);
		operation = getIntent().getStringExtra("operation");
		control = getIntent().getStringExtra("control");
		isEdit = getIntent().getBooleanExtra("bj", false);
		initView();
		findViewById(R.id.img_question).setOnClickListener(this);
		InvestmentViewTools.getInstance().initCustomStyleValue(mActivity, 4);
		if (isEdit) {
			setTitle("编辑招商个人");
			client_id = getIntent().getStringExtra("client_id");
			// The loading dialog opened here is closed by endDialog(true) in the detail callback.
			showDialog(true, "");
			getPhDetails(client_id, operation);
		} else {
			setTitle("创建招商个人");
			// Create mode starts at level 4 so the star field already holds an "LV" value that
			// passes the submit check.
			screenMap.put("starValue", "4");
			screenMap.put("star", "LV4");
			screenMap.put("postionStar", "0");
		}

		setRight("提交审核");
	}

	/**
	 * Posts display and client_id to CLIENT_DETAIL. A non-zero ResponseEntity status is treated as
	 * a network error; a JSON status of "0" stores data into rowData and fills the form, any other
	 * status toasts msg. stop forwards the status code to baseHandler.
	 */
	public void getPhDetails(final String id,final String display) {
		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("display", display);
		paras.put("client_id", id);
		FastHttp.ajax(P2PSURL.CLIENT_DETAIL, paras, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> parseJsonFinal = JsonUtil
						.parseJsonFinal(r.getContentAsString(), mContext);
				if ("0".equals("" + parseJsonFinal.get("status"))) {
					rowData = (HashMap<String, Object>) parseJsonFinal
							.get("data");
					initinvestData();
				} else {
					ToastHelper.show(mActivity, "" + parseJsonFinal.get("msg"));
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});

	}

	private void initinvestData() {
		
		// clientRow holds the record's fields and statement holds flags about what may be edited.
		HashMap<String, Object> clientRow = (HashMap<String, Object>) rowData.get("clientRow");
		
		HashMap<String, Object> StatementRow = (HashMap<String, Object>) rowData.get("statement");
		
		//自定义属性初始化
		InvestmentViewTools.getInstance().initDataCustomStyleValue(clientRow, 4);
		
		tv_create_name.setText("" + clientRow.get("name"));
		// An is_edit_name of "0" locks the name field so the name cannot be changed on edit.
		if("0".equals(""+StatementRow.get("is_edit_name"))){
			tv_create_name.setEnabled(false);
		}
		et_create_telephone.setText("" + clientRow.get("mobile"));
		tv_create_birthday.setText("" + clientRow.get("birthday"));
		tv_create_business_area.setText("" + clientRow.get("business_area"));
		// Any genre other than "1", including a missing one, checks the potential button; gender
		// works the same way with "1" meaning the first sex button.
		rb_form_formal.setChecked("1".equals("" + clientRow.get("genre")));
		rb_form_potential.setChecked(!("1".equals("" + clientRow.get("genre"))));
		// 性别
		rb_sex_nan.setChecked("1".equals("" + clientRow.get("gender")));
		rb_sex_nv.setChecked(!("1".equals("" + clientRow.get("gender"))));
		
		province = "" + clientRow.get("province_id");
		city = "" + clientRow.get("city_id");
		area = "" + clientRow.get("area_id");
		lat = ""+ clientRow.get("lat");
		lng = ""+ clientRow.get("lng");
		lat = ""+ clientRow.get("lat");
		lng = ""+ clientRow.get("lng");
		address = "" + clientRow.get("address");
		location = "" + clientRow.get("location");
		
		ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>)rowData.get("clientItemList");
		// Items are split by type and other types are dropped. Example: types 401, 402, 402 give
		// "已挂靠2家公司" and "共1家企业经历".
		if(clientItemList.size()!=0){
			for (int i = 0; i < clientItemList.size(); i++) {
				HashMap<String, Object> map = clientItemList.get(i);
				if("402".equals("" + map.get("type"))){
					AnchoreDataTem.add(map);
				}else if("401".equals("" + map.get("type"))){
					BigeDataTem.add(map);
				}
			}
		}
		tv_create_about_company.setText("已挂靠"+ AnchoreDataTem.size() +"家公司");
		
		tv_create_bige.setText("共"+BigeDataTem.size()+"家企业经历");
		
		// Level "3" gives starValue "3", star "LV3" and postionStar "2"; a non-numeric level makes
		// parseInt throw NumberFormatException.
		screenMap.put("starValue",""+ clientRow.get("level"));
		screenMap.put("star", "LV" + clientRow.get("level"));
		screenMap.put("postionStar", ""+(Integer.parseInt(""+clientRow.get("level"))-1));
		tv_create_star.setText(Tools.getValue( screenMap.get("star")));
		
		//重新初始化
		goodsData = (ArrayList<HashMap<String, Object>>) rowData.get("clientGoodsFlowList");
		readFlowGoods(goodsData);
		
		tv_create_bz.setText(""+ clientRow.get("remark"));
		// Unlike the map result, the loaded location and address are shown with two spaces between
		// them.
		tv_create_work_address.setText(location + "  " + address);
		
	}
	

	/**
	 * 流向产品复制
	 * @param goodsData
	 */
	private void readFlowGoods(ArrayList<HashMap<String, Object>> goodsData) {
		//重新把流向产品分配
		ArrayList<HashMap<String, Object>> dataTem = new ArrayList<HashMap<String, Object>>();
		// Each server row becomes a form row: name_spec becomes name, goods_id is kept, and a
		// non-empty flowList becomes flowData; goodsmap gets the same id-to-name pair for the
		// product selection screen.
		for (int i = 0; i < goodsData.size(); i++) {
			HashMap<String, Object> goodsMap = goodsData.get(i);
			HashMap<String, Object> datamap = new HashMap<String, Object>();
			datamap.put("name",""+ goodsMap.get("name_spec"));
			datamap.put("goods_id",""+ goodsMap.get("goods_id"));
			goodsmap.put(""+goodsMap.get("goods_id"), ""+ goodsMap.get("name_spec"));
			ArrayList<HashMap<String, Object>> flowList = (ArrayList<HashMap<String, Object>>) goodsMap.get("flowList");
			if(flowList!=null&&flowList.size()!=0){
				// Ends up holding the size of the last non-empty flowList in the loop.
				flows_count = flowList.size();
				datamap.put("flowData", flowList);
			}
			dataTem.add(datamap);
		}
		// The rows are built into dataTem before this clear because initinvestData passes
		// this.goodsData itself, so clearing first would empty the list being read.
		if(this.goodsData!=null){
			this.goodsData.clear();
		}
		this.goodsData.addAll(dataTem);
		// Serialising here means an edit that does not touch products resubmits the loaded flows
		// as they were.
		getFlowGoods(this.goodsData);
		// 设置产品的显示
		if (goodsData != null && goodsData.size() != 0) {
			tv_create_product.setText("您选择了" + goodsData.size() + "个产品");
		}
	}

	private void initView() {

		tv_create_bige = (TextView) findViewById(R.id.tv_create_bige);
		tv_create_birthday = (TextView) findViewById(R.id.tv_create_birthday);
		tv_create_work_address = (TextView) findViewById(R.id.tv_create_work_address);
		// button1 behaves like the back key in onClick.
		findViewById(R.id.button1).setOnClickListener(this);
		tv_create_product = (TextView) findViewById(R.id.tv_create_product);
		tv_create_gllx = (TextView) findViewById(R.id.tv_create_gllx);
		tv_create_about_company = (TextView) findViewById(R.id.tv_create_about_company);
		tv_create_bz = (TextView) findViewById(R.id.tv_create_bz);
		tv_create_star = (TextView) findViewById(R.id.tv_create_star);
		tv_create_name = (EditText) findViewById(R.id.tv_create_name);
		tv_create_business_area = (EditText) findViewById(R.id.tv_create_business_area);
		et_create_telephone = (EditText) findViewById(R.id.et_create_telephone);

		rb_sex_nan = (RadioButton) findViewById(R.id.rb_sex_nan);
		rb_sex_nv = (RadioButton) findViewById(R.id.rb_sex_nv);
		rb_form_formal = (RadioButton) findViewById(R.id.rb_form_formal);
		rb_form_potential = (RadioButton) findViewById(R.id.rb_form_potential);

		tv_create_bige.setOnClickListener(this);
		tv_create_birthday.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		tv_create_work_address.setOnClickListener(this);
		tv_create_product.setOnClickListener(this);
		tv_create_gllx.setOnClickListener(this);
		tv_create_about_company.setOnClickListener(this);
		tv_create_bz.setOnClickListener(this);
		tv_create_star.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		
		// With an empty name the screen closes without asking; otherwise a confirm dialog closes
		// it only when button index 1 is pressed.
		if (Tools.isNull("" + tv_create_name.getText())) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			return;
		}
		showCustomDialog("是否退出", new ButtonClick() {

			@Override
			public void onButtonClick(View v, int index) {
				if (index == 1) {
					finish();
					overridePendingTransition(0, R.anim.base_slide_right_out);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		// Clicks within 800 ms of the previous one are dropped, so one tap cannot start two
		// sub-screens or two submissions.
		if (Utility.isFastDoubleClick(800)) {
			return;
		}

		switch (v.getId()) {
		case R.id.button1:
			if (Tools.isNull("" + tv_create_name.getText())) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				return;
			}
			showCustomDialog("是否退出", new ButtonClick() {
				
				@Override
				public void onButtonClick(View v, int index) {
					if (index == 1) {
						finish();
						overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}
			});
			break;
		case R.id.btn_ok:
			// Submission starts only after confirmation with button index 1.
			showCustomDialog("是否提交审核?", new ButtonClick() {

				@Override
				public void onButtonClick(View v, int index) {
					if (index == 1) {
						createPharmacy();
					}

				}
			});
			break;
		case R.id.img_question:
			// Request code 123 has no case in onActivityResult and falls to its default branch.
			startActivityForResult(new Intent(this,
					FeedBackQuestionActivity.class), 123);
			break;

		case R.id.tv_create_about_company:
			// 挂靠公司
			Intent aboutIt = new Intent(this, AnchoreCompanyActivity.class);
			HashMap<String, Object> aboutHashMap = new HashMap<String, Object>();
			aboutHashMap.put("data", AnchoreDataTem);
			aboutIt.putExtra("map", aboutHashMap);
			aboutIt.putExtra("lable", "1");
			startActivityForResult(aboutIt, 14);
			break;
		case R.id.tv_create_bige:
			// 从业背景
			Intent CreatedIt = new Intent(this, AnchoreCompanyActivity.class);
			HashMap<String, Object> BgHashMap = new HashMap<String, Object>();
			BgHashMap.put("data", BigeDataTem);
			CreatedIt.putExtra("map", BgHashMap);
			// 标识当前操作
			CreatedIt.putExtra("lable", "2");
			startActivityForResult(CreatedIt, 13);
			break;
		case R.id.tv_create_birthday:

			Calendar ca = Calendar.getInstance();

			String value = "" + tv_create_birthday.getText();
			int mYear = ca.get(Calendar.YEAR);
			int mMonth = ca.get(Calendar.MONTH);
			int mDay = ca.get(Calendar.DAY_OF_MONTH);

			// A stored birthday in "yyyy-MM-dd" form is split into its parts and the month is
			// lowered by one because DatePickerDialog months start at 0; an empty field starts the
			// picker at today.
			if (!Tools.isNull(value)) {
				String[] split = value.split("-");
				year2 = Integer.parseInt(split[0]);
				monthOfYear2 = Integer.parseInt(split[1]);
				monthOfYear2 = monthOfYear2 - 1;
				dayOfMonth2 = Integer.parseInt(split[2]);
			} else {
				year2 = mYear;
				monthOfYear2 = mMonth;
				dayOfMonth2 = mDay;
			}

			new DatePickerDialog(mContext,
					new DatePickerDialog.OnDateSetListener() {// 新建DatePickerDialog对象时，通过一个监听器，设置监听的事件，当在日期对
																// 画框中设置日期的时候，通过监听器返回设置的日期
						@Override
						public void onDateSet(DatePicker arg0, int arg1,
								int arg2, int arg3) {
							// The chosen date is rebuilt as "yyyy-MM-dd" with zero padding, so
							// month index 4 becomes "05" and day 7 becomes "07".
							StringBuffer buffer = new StringBuffer();
							buffer.append(arg1 + "-");
							arg2 = arg2 + 1;// 月份是从0开始的，所以要加1；
							if (arg2 < 10) {
								buffer.append("0");
							}
							buffer.append(arg2 + "-");
							if (arg3 < 10) {
								buffer.append("0");
							}
							buffer.append("" + arg3);
							// Today is formatted without zero padding; a result of 1 is taken as
							// the chosen date being after today, which shows a toast and leaves
							// the field unchanged.
							int compare_date = Tools.compare_date(
									buffer.toString(), mYear + "-"
											+ (mMonth + 1) + "-" + mDay);
							if (compare_date == 1) {
								ToastHelper.show(mContext, "生日不能大于当前时间");
								return;
							}
							tv_create_birthday.setText(buffer.toString());
						}
					}, year2, monthOfYear2, dayOfMonth2).show();

			break;

		case R.id.tv_create_gllx:

			
			// Linking flows needs a work address and a product selection first; the province goes
			// to the flow screen, whose reply returns as request 62.
			if (Tools.isNull("" + tv_create_work_address.getText())) {
				ToastHelper.show(mContext, "请先填写地点");
				return;
			}
			if (Tools.isNull(goods_ids)) {
				ToastHelper.show(mContext, "请先选择涉及产品");
				return;
			}

			Intent flowGoodIntent = new Intent(this, GoodFlowActivity.class);
			HashMap<String, Object> goodsMap = new HashMap<String, Object>();
			goodsMap.put("data", goodsData);
			flowGoodIntent.putExtra("map", goodsMap);
			flowGoodIntent.putExtra("province", province);
			startActivityForResult(flowGoodIntent, 62);
			break;
		case R.id.tv_create_bz:
			// 备注说明
			Intent create = new Intent(this, InputGtsyActivity.class);
			// Opens the text editor in type 2 with the current remark; the edited text returns as
			// request 15.
			create.putExtra("type", 2);
			create.putExtra("content", tv_create_bz.getText());
			startActivityForResult(create, 15);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.tv_create_product:

			// The selection screen gets the current goodsmap plus the client's id, name and
			// mobile; the reply returns as request 12.
			Intent it = new Intent(mActivity,
					ClientGoodsSelectedActivity.class);
			it.putExtra("map", goodsmap);
			it.putExtra("isCreate", true);
			it.putExtra("class", "4");
			it.putExtra("control", control);
			it.putExtra("isCheck", true);
			it.putExtra("client_id", client_id);
			it.putExtra("client_name", "" + tv_create_name.getText());
			it.putExtra("mobile", "" + et_create_telephone.getText());
			it.putExtra("is_edit", isEdit);
			mActivity.startActivityForResult(it, 12);
			break;
		case R.id.tv_create_star:
			// The star chooser receives screenMap and replies as request 16 with a replacement
			// map.
			StartActivityManager.startInvestmentSigleChoiceActivity(mActivity,1, screenMap, 16);
			break;
		case R.id.tv_create_work_address:
			// 办公地址
			Intent map = new Intent(this, InvestMapActivity.class);
			map.putExtra("address", address);
			map.putExtra("location", location);
			map.putExtra("province", province);
			map.putExtra("cid", city);
			map.putExtra("aid", area);
			map.putExtra("lat", "" + lat);
			map.putExtra("lng", "" + lng);
			map.putExtra("tel_code", "" + tel_code);
			startActivityForResult(map, 11);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns leave the form unchanged. The data
		// Intent is assumed non-null from here on.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 11:
			// 办公地址

			HashMap<String, String> address = (HashMap<String, String>) data
					.getSerializableExtra("map");
			// Every location value is replaced from the returned "map"; the display joins location
			// and address with no separator.
			province = address.get("province");
			city = address.get("city");
			area = address.get("area");
			location = address.get("location");
			this.address = address.get("address");
			lat = address.get("lat");
			lng = address.get("lng");
			tel_code = address.get("tel_code");
			tv_create_work_address.setText(location + this.address);
			break;
		case 12:
			// 涉及产品
			goods_ids = data.getStringExtra("good_ids");
			ArrayList<String> getgoodsName = data
					.getStringArrayListExtra("goods_name");
			goodsmap.clear();
			goodsmap = (HashMap<String, String>) data
					.getSerializableExtra("map");
			HashMap<String, Object> goodsMaps = (HashMap<String, Object>) data
					.getSerializableExtra("goodsmap");
			
			// Flows chosen earlier survive reselection: each returned product takes flowData from
			// the goodsDataTem row with the same goods_id. Example: returned A and B, with
			// goodsDataTem holding A with flows, leaves A with its flows and B with none.
			ArrayList<HashMap<String, Object>> mData = (ArrayList<HashMap<String, Object>>) goodsMaps.get("data");
			for (int j = 0; j < mData.size(); j++) {
				for (int i = 0; i < goodsDataTem.size(); i++) {
					if(("" +mData.get(j).get("goods_id")).equals("" +goodsDataTem.get(i).get("goods_id"))){
					mData.get(j).put("flowData", goodsDataTem.get(i).get("flowData"));
					break;
					}
				}
			}
			// The selection replaces goodsData and flow_data is serialised again from it.
			goodsData.clear();
			goodsData.addAll(mData);
			getFlowGoods(goodsData);
			String goodsNames = "";
			for (int i = 0; i < getgoodsName.size(); i++) {
				goodsNames = goodsNames + getgoodsName.get(i) + ",";
			}
			// With an empty selection the product text is cleared, which later fails the
			// required-product check in createPharmacy.
			if (getgoodsName.size() != 0) {
				goodsNames.substring(0, goodsNames.length() - 1);
				tv_create_product.setText("您选择了" + getgoodsName.size() + "个产品");
			} else {
				tv_create_product.setText("");
			}
			// flow_ids and clientsmap are reset from their ex copies; a non-empty flow_ids is
			// expected to end with a comma, so "3,7," becomes "3,7" and shows two flows.
			flow_ids = exFlow_id;
			clientsmap.clear();
			clientsmap.putAll(exClientsmap);
			if (flow_ids.length() > 0) {
				flow_ids = flow_ids.substring(0, flow_ids.length() - 1);
				String[] flows = flow_ids.split(",");
				if (flows.length > 0) {
					tv_create_gllx.setText("您关联了" + flows.length + "个流向");
				} else {
					tv_create_gllx.setText("");
				}
			}
			break;
		case 13:
			// 获取从业经历公司数据
			HashMap<String, Object> people = (HashMap<String, Object>) data
					.getSerializableExtra("map");
			// The returned list replaces the background list and the count shown comes from the
			// "count" extra, not from the list size.
			BigeDataTem = (ArrayList<HashMap<String, Object>>) people
					.get("data");
			tv_create_bige.setText("共" + data.getStringExtra("count") + "家企业经历");
			break;
		case 14:
			// 获取挂靠公司数据
			HashMap<String, Object> AnchoreCom = (HashMap<String, Object>) data
					.getSerializableExtra("map");
			// Same pattern as request 13, for the affiliated companies list.
			AnchoreDataTem = (ArrayList<HashMap<String, Object>>) AnchoreCom
					.get("data");
			tv_create_about_company.setText("已挂靠"
					+ data.getStringExtra("count") + "家公司");
			break;
		case 15:
			// 备注说明
			tv_create_bz.setText(data.getStringExtra("content"));
			break;
		case 16:
			// 星级
			screenMap = ( HashMap<String, String>)data.getSerializableExtra("map");
			tv_create_star.setText(Tools.getValue( screenMap.get("star")));
			break;
		case 62:
			// The flow screen returns the products with their flows under "flow_data";
			// goodsDataTem keeps a copy for the merge in request 12, and flow_data is rebuilt for
			// submission.
			flow_ids = data.getStringExtra("flow_ids");
			HashMap<String, Object> flowMap = (HashMap<String, Object>) data.getSerializableExtra("map");
			goodsData = (ArrayList<HashMap<String, Object>>) flowMap.get("flow_data");
			goodsDataTem.clear();
			goodsDataTem.addAll(goodsData);
			getFlowGoods(goodsData);
			break;
		default:
			break;
		}
	}

	/**
	 * parmas is cleared first so keys from an earlier attempt, such as client_id or level, do not
	 * leak into this one.
	 */
	public void createPharmacy() {
		parmas.clear();
		// Edit posts client_id to CLIENT_EDIT; create posts class 4 to CLIENT_ADD.
		if (isEdit) {
			url = P2PSURL.CLIENT_EDIT;
			parmas.put("client_id", client_id);
		} else {
			url = P2PSURL.CLIENT_ADD;
			parmas.put("class", "4");
		}
		// Radio states map to "1" when the first button is checked and "2" otherwise.
		parmas.put("genre", rb_form_formal.isChecked() ? "1" : "2");
		parmas.put("gender", "" + (rb_sex_nan.isChecked() ? "1" : "2"));
		parmas.put("mobile", "" + et_create_telephone.getText());
		parmas.put("birthday", "" + tv_create_birthday.getText());
		parmas.put("user_id", CtHelpApplication.getInstance().getUserInfo()
				.getUser_id());
		parmas.put("name", "" + tv_create_name.getText());
		parmas.put("business_area", "" + tv_create_business_area.getText());
		parmas.put("province_id", province);
		parmas.put("city_id", city);
		parmas.put("area_id", area);
		parmas.put("location", location);
		parmas.put("address", address);
		parmas.put("sign_radius", "500");
		parmas.put("lat", lat);
		parmas.put("lng", lng);
		parmas.put("remark", "" + tv_create_bz.getText());
		// flow_data is the JSON built by getFlowGoods and stays "" if no products were ever
		// serialised; client_item combines both item lists.
		parmas.put("json|client_goods_flow",flow_data);
        parmas.put("json|client_item",JsonUtil.ObjectToJson_bg(BigeDataTem, AnchoreDataTem));
		// Validation runs after parmas is built; the first failing check toasts and stops, so
		// nothing is sent.
		if (Tools.isNull(parmas.get("name"))) {
			ToastHelper.show(this, "请填写招商个人姓名");
			return;
		}
		
		if (Tools.isNull("" + et_create_telephone.getText())) {
			ToastHelper.show(this, "请输入手机号");
			return;
		}

		if (!Tools.validatePhone("" + et_create_telephone.getText())) {
			ToastHelper.show(this, "手机号格式不对");
			return;
		}

		if (Tools.isNull(parmas.get("address"))) {
			ToastHelper.show(this, "请选择办公地址");

			return;
		}
		
		// The product text is non-empty only after products were loaded or selected.
		if(Tools.isNull("" + tv_create_product.getText())){
			ToastHelper.show(this, "涉及产品是必填项");
			return;
		}
		// The level is the single character after "LV" in the star text, so "LV4" sends level "4".
		if (("" + tv_create_star.getText()).contains("LV")) {
			parmas.put("level",
					("" + tv_create_star.getText()).substring(2, 3));
		} else {
			ToastHelper.show(this, "星级为必填项");
			return;
		}
		
		// Custom attribute values are merged last, so any key they share with the fields above
		// overwrites it.
		parmas.putAll(InvestmentViewTools.getInstance().getCustomValue());
		

		// The first submission runs the duplicate check; once it has passed, isMoreClient routes
		// resubmissions to the name repeat check.
		if (isMoreClient) {
			clientRepeat();
		} else {
			getMoreClient();
		}

	}

	/**
	 * Uses its own local parmas, so the shared submission map is untouched. JSON status "0" means
	 * no conflict and submits at once, "1" shows msg and stops, and "2" reports an existing client
	 * with the same identity.
	 */
	private void getMoreClient() {

		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("class", "4");
		parmas.put("client_id", client_id);
		parmas.put("control", "2");
		parmas.put("name", "" + tv_create_name.getText());
		parmas.put("mobile", "" + et_create_telephone.getText());
		if (isEdit) {
			parmas.put("is_edit", "1");
		} else {
			parmas.put("is_edit", "0");
		}
		
		FastHttp.ajax(P2PSURL.CLIENT_CHECK_DUO, parmas, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				
				HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				String status = ""+parseJsonFinal.get("status");
				if ("0".equals(status)) {
					isMoreClient = true;
					ischeck();
					return;
				}else if("1".equals(status)){
					endDialog(false);
					endDialog(true);
					ToastHelper.show(CreatInvestorActivity.this, "" + parseJsonFinal.get("msg"));
					return;
				}else if("2".equals(status)){
					// Accepting marks the client as multi-owner with the existing client_id and
					// submits; declining leaves isMoreClient false, so the next submission runs
					// this check again.
					final HashMap<String, Object> data = (HashMap<String, Object>) parseJsonFinal.get("data");
					showCustomDialog("系统已存在相同的招商个人，\n是否新增为多人负责的招商个人", new ButtonClick() {
						
						@Override
						public void onButtonClick(View v, int index) {
							if(index==1){
								is_more = "1";
								more_client_id = ""+data.get("client_id");
								isMoreClient = true;
								ischeck();
							}
						}
					});
				}
			}

			@Override
			public boolean stop(int status) {
				baseHandler.sendEmptyMessage(status);
				return false;
			}
		});
	}

	/**
	 * Posts the name to CLIENT_REPEAT. A network failure closes the dialogs and stops silently;
	 * status "0" submits, and any other status shows msg with continue and cancel buttons.
	 */
	public void clientRepeat() {
		
		showDialog(false, "");
		// LinkedHashMap keeps the parameters in insertion order.
		HashMap<String, String> parmas = new LinkedHashMap<String, String>();
		parmas.put("name", "" + tv_create_name.getText());
		parmas.put("client_id", client_id);
		parmas.put("control", "2");
		parmas.put("class", "4");
		FastHttp.ajax(P2PSURL.CLIENT_REPEAT, parmas,new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				
				endDialog(false);
				endDialog(true);
				
				if (r.getStatus() != 0) {
					return;
				}
				HashMap<String, Object> parseJsonFinal = JsonUtil
						.parseJsonFinal(r.getContentAsString(), mContext);
				if ("0".equals("" + parseJsonFinal.get("status"))) {
					ischeck();
				} else {
					new CustomTsDialog(mContext, ""
							+ parseJsonFinal.get("msg"), "继续添加", "取消",
							new CustomTsDialog.ButtonClick() {

								@Override
								public void setonButtonClick(int type, String noinfo) {
									switch (type) {
									case 0:
										// 取消
										break;
									// Type 1 is the continue button and submits despite the
									// reported repeat; type 0 does nothing.
									case 1:
										// 确认
										ischeck();
										break;
									}

								}
							});
				}

			}

			@Override
			public boolean stop(int status) {
				baseHandler.sendEmptyMessage(status);
				return false;
			}
		});

	}

	/**
	 * control "2" is added to the shared parmas before posting to the url chosen by
	 * createPharmacy.
	 */
	public void ischeck() {
		parmas.put("control", "2");

		showDialog(false, "");
		FastHttp.ajax(url, parmas, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {

				endDialog(false);
				endDialog(true);

				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> parseJsonFinal = JsonUtil
						.parseJsonFinal(r.getContentAsString(), mContext);
				if ("0".equals("" + parseJsonFinal.get("status"))) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							CreatInvestorActivity.this);
					// operation "1" gets the edit wording; any other value, including null, gets
					// the create-and-await-review wording.
					if ("1".equals(operation)) {
						dialog.setMessage("编辑成功，已重新提交。");
					} else {
						dialog.setMessage("创建成功，正在等待审核中。。");
					}
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									setResult(RESULT_OK);
									finish();
								}
							});
					// The dialog cannot be dismissed by back or an outside tap. The only way out
					// is the button, which returns RESULT_OK to the caller and closes the
					// screen.
					dialog.setCancelable(false);
					Dialog show = dialog.show();
					show.setCanceledOnTouchOutside(false);
				} else {
					ToastHelper.show(CreatInvestorActivity.this, ""
							+ parseJsonFinal.get("msg"));
				}

			}

			@Override
			public boolean stop(int status) {
				baseHandler.sendEmptyMessage(status);
				return false;
			}
		});

	}

	/**
	 * Serialises the products into flow_data for the json|client_goods_flow field. Each entry gets
	 * goods_id, name_spec taken from "name", and a flowList built from flowData. For an empty list,
	 * neither flow_data nor the product text is changed.
	 */
	private void getFlowGoods(ArrayList<HashMap<String, Object>> data) {
		JSONArray as = new JSONArray();
		if(data.size()!=0){
			for (int i = 0; i < data.size(); i++) {
				HashMap<String, Object> goods = data.get(i);
				JSONObject goodObject = new JSONObject();
				Object flows = goods.get("flowData");
				// flowData that is missing or not a Collection gives an empty flowList, so
				// products without linked flows are still sent.
				JSONArray goodArray = flows instanceof Collection ? new JSONArray((Collection) flows) : new JSONArray();
				try {
					goodObject.put("goods_id", ""+goods.get("goods_id"));
					goodObject.put("name_spec", ""+goods.get("name"));
					goodObject.put("flowList", goodArray);
					as.put(goodObject);
					// flow_data is rewritten after each entry and ends holding the whole array.
					// Example: two products, one with two flows, give two objects with flowList
					// lengths 2 and 0.
					flow_data = as.toString();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The product count shown always matches the list just serialised.
			tv_create_product.setText("您选择了" + data.size() + "个产品");
		}
		
	}
	/**
	 * Sent as json|client_goods_flow; it stays "" until getFlowGoods runs on a non-empty list.
	 */
	private String flow_data="";
	private String exFlow_id = "";
	/**
	 * Comma-separated flow ids from the flow screen, counted for the linked-flows summary.
	 */
	private String flow_ids = "";
	private HashMap<String, String> clientsmap = new HashMap<String, String>();
	private HashMap<String, String> exClientsmap = new HashMap<String, String>();
	private String exGoodsmap_id = "";
	/**
	 * Initial date for the birthday picker, with the month zero-based as DatePickerDialog expects.
	 */
	int monthOfYear2,dayOfMonth2,year2;
	int flows_count = 0;
}
