/*
 * Shows one doctor's details. onCreate reads the doctor id and the isTemp flag from the intent,
 * finds the views, opens a loading dialog and calls getData. getData posts the id to the doctor
 * detail endpoint and fills the screen from the "doctorRow", "clientRow", stats and list maps in
 * the reply. The isTemp flag decides which stats and list keys are read, the header icon, each
 * row's type label and which id a row click passes on. The doctorData field is null until a
 * successful reply sets it, and both the title button and the see-more button pass on whatever it
 * holds when clicked.
 */
package com.sellevik.commercialtravellerhelp.activity.doctordatabase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ShowDoctorYlqErmActivity;
import com.sellevik.commercialtravellerhelp.entity.Doctor;
import com.sellevik.commercialtravellerhelp.utils.DoctorCustomViewTools;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 医生详情
 */
public class DoctorDBInfoActivity extends BaseActivity implements BaseActivity.TryAgin {

	private LinearLayout bf_item_ll;
	private TextView mengzhen_num,remark;
	/**
	 * Doctor record taken from "doctorRow" in the detail reply. It is read throughout the callback
	 * and handed to the QR code screen and the "see more" screen.
	 */
	HashMap<String, Object> doctorData;
	private TextView level,tvDoctorLevel,zhiwei,type, sex, name, birthday, tel, phone, hospital, address, xsdb, xsdb_phone, tv_hosp_have,
			 total_number, year_number,month_number;
	private TextView tv_user_role_description,tv_email;
	private ImageView img_level,ac_doctor_db_info_doc_head;
	private LinearLayout ll_doctor_db_info_bed_unm;
	private TextView bed_num;
	private ImageView img_ylq;
	/**
	 * From the intent's "id" extra. It is sent as "doctor_id" to the detail endpoint, put into the
	 * QR code URL, and passed with each visit row click.
	 */
	private String doctor_id;
	
	/**
	 * From the "isTemp" extra, default false. When true, "scheduleStat"/"scheduleList" are read
	 * instead of "taskStat"/"taskList", rows get the fixed itinerary label, and a row click passes
	 * "schedule_id" instead of "task_id".
	 */
	private boolean isTemp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_doctor_db_info);
		setTitle("医生详情");
		doctor_id = getIntent().getStringExtra("id");
		isTemp = getIntent().getBooleanExtra("isTemp", false);
		
		// The title's right button opens the QR code screen with doctorData as it is at click
		// time, so it is null before the reply arrives. initView hides the button unless the
		// company code "is_show_yuelaiquan" is on.
		setRight("二维码", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				
				Intent intent = new Intent(mContext, ShowDoctorYlqErmActivity.class);
				intent.putExtra("doctorRow", doctorData);
				startActivity(intent);
			}
		});
		
		// initView must run before getData, because the callback writes into the views it finds.
		// The loading dialog opened here is closed by endDialog at the start of the callback.
		initView();
		showDialog(true, "");
		getData();
	}

	/**
	 * Builds a dialog as wide as the screen minus 40dp that loads the doctor's QR image and copies
	 * the name and department/job text already shown in the name and type views.
	 */
	private void showCustomDialogYlq() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(params);
		View view = getLayoutInflater().inflate(R.layout.item_ylq, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
		ImageView imgYlq = (ImageView) view.findViewById(R.id.img_ylq);
		
		// The QR image is fetched by URL from the server, with the company id and this doctor's id
		// as query parameters.
		String url = P2PSURL.BASE_URL+"wap/wechat/qrcode?company_id="+CtHelpApplication.getInstance().getCompany_id()
				+"&doctor_id="+doctor_id;
		CtHelpApplication.getInstance().getImageLoader()
		.displayImage(url,imgYlq,CtHelpApplication.getInstance().getOptions());
		
		tvName.setText(name.getText());
		tvDesc.setText(type.getText()+" ");
		
		view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view); 
		// show() on a finishing activity would have no window to attach to, so the dialog is only
		// shown while the activity is still alive.
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Must run after setContentView. Besides finding views, it sets the temporary header icon,
	 * applies the ScreenUtils switches to optional sections and the title button, and wires the
	 * see-more click.
	 */
	private void initView() {
		InvestmentViewTools.getInstance().getRjmzlDesc(mActivity, true);
		zhiwei = (TextView) findViewById(R.id.tv_doctor_db_info_zhiwei);
		name = (TextView) findViewById(R.id.ac_doctor_db_info_name);
		type = (TextView) findViewById(R.id.ac_doctor_db_info_type);
		birthday = (TextView) findViewById(R.id.ac_doctor_db_info_birthday);
		sex = (TextView) findViewById(R.id.ac_doctor_db_info_sex);
		remark=(TextView) findViewById(R.id.ac_doctor_db_info_remark);
		tel = (TextView) findViewById(R.id.ac_doctor_db_info_tel);
		phone = (TextView) findViewById(R.id.ac_doctor_db_info_phone);
		hospital = (TextView) findViewById(R.id.ac_doctor_db_info_hospital);
		level = (TextView) findViewById(R.id.ac_doctor_db_info_level);
		tvDoctorLevel = (TextView) findViewById(R.id.tv_doctor_db_info_level);
		address = (TextView) findViewById(R.id.ac_doctor_db_info_address);
		xsdb = (TextView) findViewById(R.id.ac_doctor_db_info_xsdb);
		xsdb_phone = (TextView) findViewById(R.id.ac_doctor_db_info_xsdb_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		img_ylq = (ImageView) findViewById(R.id.img_ylq);
		tv_user_role_description = (TextView) findViewById(R.id.user_role_description);
		
		ac_doctor_db_info_doc_head = (ImageView) findViewById(R.id.ac_doctor_db_info_doc_head);
		if (isTemp) {
			ac_doctor_db_info_doc_head.setImageResource(R.drawable.icon_leader);
		}
		tv_hosp_have = (TextView) findViewById(R.id.tv_hosp_have);
		// Switch "25" shows the prescribing section here; in the callback the same switch hides
		// the level row and the level image.
		if(ScreenUtils.isOpen("25")){
			findViewById(R.id.ll_hosp_xz).setVisibility(View.VISIBLE);
		}
		if(!ScreenUtils.isCompanyCode("is_show_yuelaiquan")){
			hideRight();
		}
		img_level = (ImageView) findViewById(R.id.img_level);
		total_number = (TextView) findViewById(R.id.ac_doctor_db_info_total_number);
		year_number = (TextView) findViewById(R.id.ac_doctor_db_info_year_number);
		month_number = (TextView) findViewById(R.id.ac_doctor_db_info_month_number);
		bf_item_ll = (LinearLayout) findViewById(R.id.ac_doctor_db_info_bf_list_ll);
		ll_doctor_db_info_bed_unm = (LinearLayout) findViewById(R.id.ll_doctor_db_info_bed_unm);
		 bed_num = (TextView) findViewById(R.id.ac_doctor_db_info_bed_unm);
		 mengzhen_num = (TextView) findViewById(R.id.ac_doctor_db_info_mengzhen);
		findViewById(R.id.ac_doctor_db_info_see_more).setOnClickListener(this);
	}
	
	/**
	 * Passed as the first argument to every showMyStyleValue call for the six custom fields.
	 */
	protected int mClass = 5;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ac_doctor_db_info_see_more:
			StartActivityManager.startDoctorDBInfoMoreActivity(this,
					getIntent().getStringExtra("id"), doctorData, isTemp);
			break;
		default:
			break;
		}
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("doctor_id", doctor_id);
		FastHttp.ajax(P2PSURL.DOCTOR_DETAIL, map, new AjaxCallBack() {
			private HashMap<String, Object> taskStatData;
			private ArrayList<HashMap<String, Object>> taskListData;

			@Override
			public void callBack(ResponseEntity r) {
				// The loading dialog is closed whatever the outcome. A transport status other than
				// 0 goes to NetErrorEndDialog. A parsed "status" other than "0" leaves the screen
				// untouched.
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Concatenating with "" turns a missing status into "null", so the comparison
					// fails instead of throwing.
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> dataMap = (HashMap<String, Object>) map.get("data");
						doctorData = (HashMap<String, Object>) dataMap.get("doctorRow");
						// Only when the string resource "code" is "yiling" is the talk entrance
						// shown, and then only if Tools.checkIsMe is false for this doctor.
						// Otherwise it is always hidden.
						if("yiling".equals(mContext.getResources().getString(R.string.code))){
							findViewById(R.id.img_talk_entrance).setVisibility(
									Tools.checkIsMe(doctorData) ? View.GONE : View.VISIBLE
								);
						} else {
							findViewById(R.id.img_talk_entrance).setVisibility(View.GONE);
						}
						xsdb.setTextColor(
								Tools.checkIsMe(doctorData) ? getResources().getColor(R.color.black) : getResources()
										.getColor(R.color.green1));
						
						// When is_outside is empty per Tools.isNull, the QR icon keeps its layout
						// visibility. "1" shows it only if "is_show_yuelaiquan" is on. Any other
						// value hides it.
						if(!Tools.isNull(doctorData.get("is_outside")+"")){
							if("1".equals(doctorData.get("is_outside")+"")){
								if(ScreenUtils.isCompanyCode("is_show_yuelaiquan")){
									img_ylq.setVisibility(View.VISIBLE);
								}
							} else {
								img_ylq.setVisibility(View.GONE);
							}
						}
						HashMap<String, Object> clientRow = (HashMap<String, Object>) dataMap.get("clientRow");
						if (isTemp) {
							taskStatData = (HashMap<String, Object>) dataMap.get("scheduleStat");
							taskListData = (ArrayList<HashMap<String, Object>>) dataMap.get("scheduleList");
						} else {
							taskStatData = (HashMap<String, Object>) dataMap.get("taskStat");
							taskListData = (ArrayList<HashMap<String, Object>>) dataMap.get("taskList");
						}

						// The label says prescribing only when xjpharma_field_10 passes
						// Utility.isNumeric1 and parses to 1 or more. For example, "2" gives 处方医生,
						// while "0", "abc" or empty give 非处方医生.
						if (Tools.isNull(doctorData.get("xjpharma_field_10") + "")) {
							tv_hosp_have.setText("非处方医生");
						} else {
							if(Utility.isNumeric1(doctorData.get("xjpharma_field_10") + "")){
								
								int xjpharma_field_10 = Integer.parseInt(doctorData.get("xjpharma_field_10") + "");
								if(xjpharma_field_10 >=1){
									tv_hosp_have.setText("处方医生");
								}else{
									tv_hosp_have.setText("非处方医生");
								}
							}else{
								tv_hosp_have.setText("非处方医生");
							}
							
						}
												
						DoctorCustomViewTools.getInstance().showDoctorCustomView(mActivity, doctorData);
						
						name.setText(doctorData.get("realname") + "");
						type.setText(doctorData.get("department_name") + " " + doctorData.get("job"));
						birthday.setText(doctorData.get("birthday") + "");
						// Gender "1" maps to 男 and "2" to 女. Anything else, including a missing
						// value ("null"), also shows 男.
						if ("1".equals(doctorData.get("gender") + "")) {
							sex.setText("男");
						} else if ("2".equals(doctorData.get("gender") + "")) {
							sex.setText("女");
						} else {
							sex.setText("男");
						}
						
						tv_email.setText(doctorData.get("email") + "");
						tel.setText(doctorData.get("extension") + "");
						phone.setText(doctorData.get("mobile") + "");
						remark.setText(doctorData.get("remark") + "");
						hospital.setText(Tools.getValue1(clientRow.get("name") + ""));
						level.setText(Tools.getValue1(clientRow.get("level") + ""));
						// With switch "12" off and level type "34", the doctor's own level name is
						// shown. Otherwise rankList entries are joined as "rank(goods_name_spec)"
						// with commas and the trailing comma is cut. For example, two entries give
						// "A(x),B(y)". An empty list gives "", and a missing list leaves the text
						// unchanged.
						if(!ScreenUtils.isOpen("12") && ScreenUtils.isLevelType("34")){
							tvDoctorLevel.setText(""+Tools.getValue1(doctorData.get("doctor_level_name")+""));
						} else {
							ArrayList<HashMap<String, Object>> rankList = (ArrayList<HashMap<String, Object>>) dataMap.get("rankList");
							if(rankList != null){
								String value = "";
								for(int i= 0;i<rankList.size();i++){
									value += rankList.get(i).get("rank")+"("+rankList.get(i).get("goods_name_spec")+"),";
								}
								if(value.endsWith(",")){
									value = value.substring(0,value.length()-1);
								}
								tvDoctorLevel.setText(value);
							}
						}
						if(ScreenUtils.isOpen("25")){
							findViewById(R.id.ll_level).setVisibility(View.GONE);
						}
						// Location and street address are joined with two spaces before
						// Tools.getValue1 formats the whole string.
						address.setText(
								Tools.getValue1(clientRow.get("location") + "" + "  " + clientRow.get("address") + ""));
						tv_user_role_description.setText(doctorData.get("charge_role_description")+":");
						// The level image comes from Doctor.getLevelImg. Any one of three
						// conditions then hides it: level type not "34", switch "12" on, or switch
						// "25" on.
						img_level.setImageResource(new Doctor().getLevelImg(doctorData.get("level") + ""));
						if(!ScreenUtils.isLevelType("34")){
							img_level.setVisibility(View.GONE);
						}
						if(ScreenUtils.isOpen("12")){
							img_level.setVisibility(View.GONE);
						}
						if(ScreenUtils.isOpen("25")){
							img_level.setVisibility(View.GONE);
						}
						// Duty "1" shows 科主任 and reveals the bed-count row. Any other value shows
						// 医生 and hides that row, although bed_num is still filled.
						if ("1".equals(doctorData.get("duty") + "")) {
							zhiwei.setText("科主任");
							ll_doctor_db_info_bed_unm.setVisibility(View.VISIBLE);
						} else {
							ll_doctor_db_info_bed_unm.setVisibility(View.GONE);
							zhiwei.setText("医生");
						}
						
						bed_num.setText(doctorData.get("bedspace")+"");
						mengzhen_num.setText(doctorData.get("day_outpatient")+"");
						
						xsdb.setText(doctorData.get("charge_realname") + "");
						xsdb_phone.setText(doctorData.get("charge_mobile") + "");
						total_number.setText(taskStatData.get("total_count") + "");
						year_number.setText(taskStatData.get("year_count") + "");
						month_number.setText(taskStatData.get("month_count") + "");
						// total_count must be an integer string for Integer.parseInt. With 5 or
						// fewer records the see-more button is hidden, while 6 leaves it visible.
						if (Integer.parseInt(taskStatData.get("total_count") + "") <= 5) {
							findViewById(R.id.ac_doctor_db_info_see_more).setVisibility(View.GONE);
						}
						
						ViewModularTools.getInstence().initFlowGoods_doctor(mActivity,
								(ArrayList<HashMap<String, Object>>) dataMap.get("doctorGoodsList"), isTemp);
						
						//设置我的风格
						InvestmentViewTools.getInstance().showMyStyleValue(mClass,
								mActivity.findViewById(R.id.ll_invest_mystyle1),
								mActivity.findViewById(R.id.tv_invest_mystyle_value1),
								""+doctorData.get("custom_field_1"),
								mActivity.findViewById(R.id.tv_invest_mystyle1),
								"custom_field_1", "3");
						// This call and the four after it repeat the first for custom_field_2
						// through custom_field_6. Each uses its own numbered container, value and
						// label views, and all pass mClass and "3".
						InvestmentViewTools.getInstance().showMyStyleValue(mClass,
								mActivity.findViewById(R.id.ll_invest_mystyle2),
								mActivity.findViewById(R.id.tv_invest_mystyle_value2),
								""+doctorData.get("custom_field_2"),
								mActivity.findViewById(R.id.tv_invest_mystyle2),
								"custom_field_2", "3");
						InvestmentViewTools.getInstance().showMyStyleValue(mClass,
								mActivity.findViewById(R.id.ll_invest_mystyle3),
								mActivity.findViewById(R.id.tv_invest_mystyle_value3),
								""+doctorData.get("custom_field_3"),
								mActivity.findViewById(R.id.tv_invest_mystyle3),
								"custom_field_3", "3");
						InvestmentViewTools.getInstance().showMyStyleValue(mClass,
								mActivity.findViewById(R.id.ll_invest_mystyle4),
								mActivity.findViewById(R.id.tv_invest_mystyle_value4),
								""+doctorData.get("custom_field_4"),
								mActivity.findViewById(R.id.tv_invest_mystyle4),
								"custom_field_4", "3");
						InvestmentViewTools.getInstance().showMyStyleValue(mClass,
								mActivity.findViewById(R.id.ll_invest_mystyle5),
								mActivity.findViewById(R.id.tv_invest_mystyle_value5),
								""+doctorData.get("custom_field_5"),
								mActivity.findViewById(R.id.tv_invest_mystyle5),
								"custom_field_5", "3");
						InvestmentViewTools.getInstance().showMyStyleValue(mClass,
								mActivity.findViewById(R.id.ll_invest_mystyle6),
								mActivity.findViewById(R.id.tv_invest_mystyle_value6),
								""+doctorData.get("custom_field_6"),
								mActivity.findViewById(R.id.tv_invest_mystyle6),
								"custom_field_6", "3");
						
						// Clearing first keeps a retry through onClickTryAgin from appending a
						// second copy of the rows.
						bf_item_ll.removeAllViews();
						
						// One inflated row per record shows plan_date, actual_goods_text and a
						// type label. The label is fixed for temporary records and comes from
						// Tools.getDoctorType otherwise.
						for (int i = 0; i < taskListData.size(); i++) {
							View view = LayoutInflater.from(mContext).inflate(R.layout.doctor_db_info_bf_item, null);
							TextView bf_time = (TextView) view.findViewById(R.id.doctor_db_info_bf_item_bf_time);
							TextView bf_info = (TextView) view.findViewById(R.id.doctor_db_info_bf_item_bf_info);
							TextView bf_type= (TextView) view.findViewById(R.id.doctor_db_info_bf_item_bf_type);
							bf_time.setText(taskListData.get(i).get("plan_date") + "");
							bf_info.setText(taskListData.get(i).get("actual_goods_text") + "");
							if (isTemp) {
								bf_type.setText("行程备案");
							} else {
								bf_type.setText(Tools.getDoctorType(taskListData.get(i).get("type") + ""));
							}
							// The whole record is stored as the tag, so the shared listener reads
							// its id from the clicked view rather than from the loop index.
							view.setTag(taskListData.get(i));
							view.setOnClickListener(new View.OnClickListener() {
								private String task_id;

								@Override
								public void onClick(View v) {
									HashMap<String, Object> hashMap = (HashMap<String, Object>) v.getTag();

									// The key matches the list that was read: "schedule_id" for
									// scheduleList rows and "task_id" for taskList rows. A missing
									// key passes the string "null".
									if (isTemp) {
										task_id = hashMap.get("schedule_id") + "";
									} else {
										task_id = hashMap.get("task_id") + "";
									}
									StartActivityManager.startDoctorDBInfoDialog(DoctorDBInfoActivity.this, task_id, doctor_id, isTemp);
								}
							});
							bf_item_ll.addView(view);
						}

					}
				} else {
					// Transport failure: NetErrorEndDialog is called with true.
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int errorNo) {
				baseHandler.sendEmptyMessage(errorNo);
				return false;
			}
		});
	}

	@Override
	public void onClickTryAgin(View v) {
		getData();
	}
	
}
