package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.activity.pharmacy.HistortyListActivity;
import com.sellevik.commercialtravellerhelp.adapter.TaskDoingAdapter;
import com.sellevik.commercialtravellerhelp.utils.AppUtils;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Screen for carrying out an investment task visit. One response from getTaskDetails sets its
 * checkboxes, counters and section visibility, and sign-in starts the location client when the
 * activity was opened for sign-in.
 */
public class TaskInvestExcuteActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView tvLastTaskInfo, tv_buss_jp, tvSignInTime, tv_posm_info, tv_client_lab,tv_lab,
			 tv_visit_things, tv_jp_info,tvNoJoinReason,tv_report_info,tv_kpi_1,tv_kpi_2;
	private TextView tv_kpi_size1, tv_kpi_size2;
	private TextView ed_hint_bfzy;
	private TextView tv_ka_object, tv_people_size;
	private LinearLayout llLastTask, ll_buss_jp, ll_gv_show,ll_report;
	private String clientId = "", type;
	private CheckBox cb_report,cb_client_lab;
	private CheckBox cb_kc, cb_xj;// 库存 询价
	private CheckBox cb_jp, cb_mtz,cb_posm, cb_visit_things, cb_buss_jp;
	private ImageView img_tag_add;
	protected String isEdit;
	
	private HashMap<String, Object> taskSummaryRow;

	private TextView tvXfScore;
	/**
	 * Sign-in radius used when the client row has no sign_radius of its own. The value from the
	 * server replaces it.
	 */
	public float sign_radius = 200;
	String is_need_tag = "";
	String is_edit = "";
	private String is_for_doctor;
	String isReport = "1";
	private String edit_min_date, edit_max_date;
	private boolean isSf = false;
	private boolean isClick = false;
	private boolean isClickRadioButton = false;
	private int costInt = 0;
	private String isNeedApr = "1";
	private RelativeLayout rl_for_doctor;
	String isAddPhoto = "0";
	/**
	 * Calendar.MONTH counts from zero, so 1 is added. In March get() returns 2 and the label reads
	 * "3月".
	 */
	private String month = (Calendar.getInstance().get(Calendar.MONTH)+1) + "";
	private LinearLayout mLl_addview_field_xf;
	protected String control;
	protected int cls = 1;
	protected int unreport_goods;
	protected String taskTemplateId = "";
	protected String taskTemplateType = "1";
	
	private HashMap<String, Object> clientRow, clientSuperiorRow, taskRow, mStatement, clientSuperiorStat;
	private TaskDoingAdapter taskDoingAdapter;
	private ArrayList<HashMap<String, Object>> clientItemList;
	private ArrayList<HashMap<String, Object>> mTaskPhotoList;
	private boolean isQianDao;
	private String doctor_id, score_record_id;
	private String is_competing_report, is_quick_edit_client, is_score_record, is_sign, jtLocation, client_type;
	private LinearLayout ll_xfbg, ll_addview_field, ll_addview_field_ka;
	private CheckBox ac_invest_cb_bg;
	private boolean isOpen = false;
	private HashMap<String, Object> data;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private HashMap<String, Object> saveFormMap = new HashMap<String, Object>();
	private HashMap<String, Object> savePurposeMap = new HashMap<String, Object>();
	private CheckBox cbXfSocre;
	private HashMap<String, Object> flowChecks = new HashMap<String, Object>();
	private LocationClient mLocClient;
	/**
	 * This field is static, so every instance of the activity shares one task id. Whichever
	 * instance set it last decides which task getTaskDetails loads.
	 */
	private static String taskId = "";
	String synergy_realname = "";
	String synergy_role_id = "";
	String execute_account_id = "";
	String synergy_score = "";
	String task_id = "";
	private String sign_abnormal_status = "";
	private CheckBox cb_object, cb_allobject;
	private ArrayList<HashMap<String, Object>> taskRelatedLists = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> actualFieldLists = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> zYList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> yBList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Holds the visit_form value or the purpose value as a string. "-1" means neither is set.
	 */
	private String visitFormPosition = "-1";
	private RadioButton cb_no, cb_yes;
	private String special_sign_tag;
	private ArrayList<HashMap<String, Object>> pharmacyList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> mTaskSettinglist;
	private HashMap<String, Object> goodsIsShowMap = new HashMap<String, Object>();
	private String typeName = "";
	private RadioButton rb_sj, rb_zy;

	/**
	 * Loads the task detail and fills the screen's views from the result.
	 */
	public void getTaskDetails(final boolean isfrist) {
		showDialog(isfrist,"");
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("task_id", taskId);
		map.put("is_detail", "0");
		FastHttp.ajax(P2PSURL.TASK_DETAIL, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(isfrist);
				// A transport failure leaves the screen as it is. isClickRadioButton is still set,
				// so radio changes are not ignored forever after a failed load.
				if (entity.getStatus() != 0) {
					endDialog(true);
					NetErrorEndDialog(true);
					isClickRadioButton = true;
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
				// Map values are turned into text with +"". A missing key therefore becomes the
				// text "null", not Java null, and the checks below compare against strings.
				if ("0".equals(map.get("status")+"")) {
					data = (HashMap<String, Object>) map.get("data");
					mStatement = (HashMap<String, Object>) data.get("statement");
					if ("1".equals(mStatement.get("is_question")+"")) {
						if(("5".equals(type) || "6".equals(type))){
							findViewById(R.id.ac_btm_ywzd).setVisibility(View.GONE);
						}else{
							if(ScreenUtils.isQuestion("31"))findViewById(R.id.ac_btm_ywzd).setVisibility(View.VISIBLE);else findViewById(R.id.ac_btm_ywzd).setVisibility(View.GONE);
						   }
					}else{
						findViewById(R.id.ac_btm_ywzd).setVisibility(View.GONE);
					}
					edit_min_date = mStatement.get("edit_min_date")+"";
					edit_max_date = mStatement.get("edit_max_date")+"";
					is_competing_report = mStatement.get("is_competing_report")+"";
					// This only shows the batch-submit entry. Nothing here hides it again when the
					// flag is off on a later refresh.
					if ("1".equals(mStatement.get("is_batch_submit_doctor")+"")) {
						if (isSf) {
							findViewById(R.id.tv_pl_xf).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.tv_pl_bf).setVisibility(View.VISIBLE);
						}
					}
					is_quick_edit_client = mStatement.get("is_quick_edit_client")+"";
					sign_abnormal_status = mStatement.get("sign_abnormal_status")+"";
					if (isSf) {
						tv_kpi_2.setText("本月已完成协访：");
					} else {
						tv_kpi_1.setText(month+"月指标量 : ");
						tv_kpi_2.setText("已拜访 : ");
					}
					taskSummaryRow = (HashMap<String, Object>) data.get("taskSummaryRow");
					HashMap<String, Object> reportLinkTaskStat = (HashMap<String, Object>) data.get("reportLinkTaskStat");
					if (reportLinkTaskStat != null) {
						String report_goods = reportLinkTaskStat.get("report_goods")+"";
						String narrow_goods = reportLinkTaskStat.get("unreport_goods")+"";
						if (!Tools.isNull(report_goods)) {
							// report_goods may be a decimal, so it is parsed as a float here. The
							// report counters further down use Integer.parseInt, which throws on a
							// decimal such as "1.0".
							if (Float.parseFloat(report_goods) > 0) {
								cb_buss_jp.setChecked(true);
							} else {
								cb_buss_jp.setChecked(false);
							}
						}
						if (!Tools.isNull(report_goods)&&!Tools.isNull(narrow_goods)) {
							tv_buss_jp.setText("已报" + report_goods + "/未报" + narrow_goods);
						}
					}
					HashMap<String, Object> posmStat = (HashMap<String, Object>) data.get("posmStat");
					// Reset before reading the stats, so a refresh with no posmStat or a zero
					// count leaves the box unchecked.
					cb_posm.setChecked(false);
					if (posmStat != null) {
						if (posmStat.containsKey("report_count") && !Tools.isNull(posmStat.get("report_count")+"")) {
							if (Integer.parseInt(posmStat.get("report_count")+"") > 0) {
								cb_posm.setChecked(true);
							}
						}
						tv_posm_info.setText("(已填" + posmStat.get("report_count") + "/未填"
								+ posmStat.get("unreport_count") + ")");
					}
					if (Tools.isNull(mStatement.get("kpi_value")+"")) {
						tv_kpi_size1.setText("0");
					} else {
						tv_kpi_size1.setText(mStatement.get("kpi_value")+"");
					}
					if (Tools.isNull(mStatement.get("task_count")+"")) {
						if (isSf) {
							tv_kpi_size2.setText("0次");
						} else {
							tv_kpi_size2.setText("0");
						}
					} else {
						if (isSf) {
							tv_kpi_size2.setText(mStatement.get("task_count")+"" + "次");
						} else {
							tv_kpi_size2.setText(mStatement.get("task_count")+"");
						}
					}
					if ("1".equals(mStatement.get("is_report_link") + "")) {
						ll_buss_jp.setVisibility(View.VISIBLE);
						ll_buss_jp.setOnClickListener(TaskInvestExcuteActivity.this);
					} else {
						ll_buss_jp.setVisibility(View.GONE);
					}
					is_need_tag = mStatement.get("is_need_tag")+"";
					is_edit = mStatement.get("is_edit")+"";
					isReport = mStatement.get("is_report")+"";
					isAddPhoto = mStatement.get("is_add_photo")+"";
					is_score_record = mStatement.get("is_score_record")+"";
					score_record_id = mStatement.get("score_record_id")+"";
					if ("1".equals(is_score_record)) {
						ll_xfbg.setVisibility(View.VISIBLE);
					} else {
						ll_xfbg.setVisibility(View.GONE);
					}
					if ("1".equals(mStatement.get("is_finish_record")+"")) {
						ac_invest_cb_bg.setChecked(true);
					} else {
						ac_invest_cb_bg.setChecked(false);
					}
					if (ScreenUtils.isOpen("12")) {
						// The display-photo section is hidden only when switch 12 is on, is_report
						// is "1" and the screen is in terminal mode (cls 1).
						if ("1".equals(isReport)){
						  if(cls==1){	
						    findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
						    }
							}
					}
					if (ScreenUtils.isOpen("63")) {
						if (findViewById(R.id.ll_sj_ghs) != null) {
							findViewById(R.id.ll_sj_ghs).setVisibility(View.GONE);
						}
					}
					if ("1".equals(is_need_tag)) {
						if(ScreenUtils.isOpen("38")){
							img_tag_add.setVisibility(View.GONE);
						}else{
							img_tag_add.setVisibility(View.VISIBLE);
						}
					} else {
						img_tag_add.setVisibility(View.GONE);
					}
					clientRow = (HashMap<String, Object>) data.get("clientRow");
					mTaskPhotoList = (ArrayList<HashMap<String, Object>>) data.get("taskPhotoList");
					if(mTaskPhotoList != null){
						setPhoto(mTaskPhotoList);
					}
					// clientRow is used here without a null check. A response without clientRow
					// fails here.
					jtLocation = clientRow.get("location")+""+clientRow.get("address");
					isNeedApr = clientRow.get("quick_edit_number")+"";
					HashMap<String, Object> rechemeStat = (HashMap<String, Object>) data.get("taskHistoryRow");
					// With no history row, the last-task row stops opening the history list, and
					// the text already shown is left as it is.
					if (rechemeStat == null || rechemeStat.keySet().size() == 0) {
						llLastTask.setOnClickListener(null);
					} else {
						llLastTask.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent iniet = new Intent(mActivity, HistortyListActivity.class);
								iniet.putExtra("type", cls);
								iniet.putExtra("doctor_id", doctor_id);
								iniet.putExtra("client_id", clientId);
								mActivity.startActivity(iniet);
							}
						});
						if(isSf){
							if(Tools.isNull(rechemeStat.get("synergy_text")+"")){
								tvLastTaskInfo.setText("无");
							}else{
								tvLastTaskInfo.setText(rechemeStat.get("synergy_text")+"");
							}
						}else{
						tvLastTaskInfo.setText(Tools.getValue(rechemeStat.get("text")+""));
						}
					}
					if ("1".equals(mStatement.get("is_inventory") + "")) {
						cb_kc.setChecked(true);
					} else {
						cb_kc.setChecked(false);
					}
					if ("1".equals(mStatement.get("is_enquiry") + "")) {
						cb_xj.setChecked(true);
					} else {
						cb_xj.setChecked(false);
					}
					clientSuperiorStat = (HashMap<String, Object>) data.get("clientSuperiorStat");
					taskRow = (HashMap<String, Object>) data.get("taskRow");
					// costInt counts completed loads. The cost field is filled only on the first
					// load, so a later refresh does not overwrite an amount the user has typed.
					if (costInt == 0) {
						ed_hint_bfzy.setText(taskRow.get("cost") + "");// 拜访消费
					}
					if (!Tools.isNull(taskRow.get("visit_form") + "")) {
						visitFormPosition = taskRow.get("visit_form")+"";
						saveFormMap.put(taskRow.get("visit_form") + "", taskRow.get("visit_form_text") + "");
					} else {
						visitFormPosition = "-1";
					}
					// When both are present, purpose overwrites visit_form in visitFormPosition.
					// If purpose is empty the position becomes "-1" even when a visit form was
					// set, while saveFormMap still keeps the form entry.
					if (!Tools.isNull(taskRow.get("purpose") + "")) {
						visitFormPosition = taskRow.get("purpose")+"";
						savePurposeMap.put(taskRow.get("purpose") + "", taskRow.get("purpose_text") + "");
					} else {
						visitFormPosition = "-1";
					}
					// Incremented only after a successful parse. A failed load leaves the next
					// load still counted as the first.
					costInt++;
					if ("1".equals(taskRow.get("is_collateral") + "")) {
						
						cb_yes.setChecked(true);
						cb_no.setChecked(false);
					}else{
						cb_yes.setChecked(false);
						cb_no.setChecked(true);
					}
					special_sign_tag = taskRow.get("special_sign_tag")+"";
					if(cls==3){
					if(!Tools.isNull(taskRow.get("matter")+"")){
						// Selected matters are kept in the shared map keyed by their own text.
						// Only a value that contains ';' is split; a single matter with no ';'
						// leaves the checkbox and label unchanged. For example, "a;b" gives
						// "已选择2项".
						if((taskRow.get("matter")+"").contains(";")){
				         String[] Array = (taskRow.get("matter")+"").split(";"); 
				         cb_visit_things.setChecked(true);
				         for(int i=0;i<Array.length;i++)
				         {
				        	 TaskInvestExcuteActivity.this.map.put(Array[i], Array[i]);
				         }
				         tv_visit_things.setText("已选择"+Array.length+"项");
						}
					}else{
						cb_visit_things.setChecked(false);
						tv_visit_things.setText("");
					}}
					if(!Tools.isNull(taskRow.get("join_reason")+"")){
						findViewById(R.id.ll_no_join).setVisibility(View.VISIBLE);
						tvNoJoinReason.setText(taskRow.get("execute_realname")+" "+taskRow.get("execute_role_description")+" 不参加原因:\n"+taskRow.get("join_reason"));
					}
					// When both reasons exist, the synergy person's reason replaces the executor's
					// in the same text view.
					if(!Tools.isNull(taskRow.get("synergy_join_reason")+"")){
						findViewById(R.id.ll_no_join).setVisibility(View.VISIBLE);
						tvNoJoinReason.setText(taskRow.get("synergy_realname")+" "+taskRow.get("synergy_role_description")+" 不参加原因:\n"+taskRow.get("synergy_join_reason"));
					}
					// Task types 5 and 6 hide the click, list and last-task sections whatever the
					// other flags say.
					if ("5".equals(taskRow.get("type") + "")
							|| "6".equals(taskRow.get("type") + "")) {
						findViewById(R.id.ll_click).setVisibility(View.GONE);
						findViewById(R.id.ll_xl_show).setVisibility(View.GONE);
						findViewById(R.id.ll_last_task).setVisibility(View.GONE);
					}
					ArrayList<HashMap<String, Object>> actualExecuteFieldList = (ArrayList<HashMap<String, Object>>) data.get("actualExecuteFieldList");
					if (actualExecuteFieldList != null) {
					 // The list is cleared before the new items are added, so a refresh does not
					 // duplicate the dynamic fields. KA clients (client_type 6) get their own
					 // container.
					 actualFieldLists.clear();
						actualFieldLists.addAll(actualExecuteFieldList);
					
					if("6".equals(clientRow.get("client_type")+"")){
						addViewField(actualFieldLists, ll_addview_field_ka);
					}else{
					   addViewField(actualFieldLists, ll_addview_field);
					}
					
					 // The synergy fields are drawn only for assisted visits and only when
					 // actualExecuteFieldList is present.
					 ArrayList<HashMap<String, Object>> synergyExecuteFieldList = (ArrayList<HashMap<String, Object>>) data.get("actualSynergyFieldList");
					 if (isSf) {
					   mLl_addview_field_xf = (LinearLayout)	findView(R.id.ll_addview_field_xf);
					   addViewField(synergyExecuteFieldList, mLl_addview_field_xf);
					 }
					}
					clientSuperiorRow = (HashMap<String, Object>) data.get("clientSuperiorRow");
					clientItemList = (ArrayList<HashMap<String, Object>>) data.get("clientItemList");
					taskRelatedLists.clear();
					ArrayList<HashMap<String, Object>> taskRelatedList = (ArrayList<HashMap<String, Object>>) data.get("taskRelatedList");
					// addAll throws on a null list, so the response must always contain
					// taskRelatedList, even if it is empty.
					taskRelatedLists.addAll(taskRelatedList);
					is_for_doctor = mStatement.get("is_for_doctor")+"";
					// The doctor grid appears only for doctor-targeted tasks that have more than
					// one related doctor.
					if("1".equals(mStatement.get("is_for_doctor")+"")&&taskRelatedLists.size()>1){
						ll_gv_show.setVisibility(View.VISIBLE);
					}else{
						ll_gv_show.setVisibility(View.GONE);
					}
					tv_people_size.setText("计划拜访医生("+taskRelatedLists.size()+")");
					taskDoingAdapter.notifyDataSetChanged();
					taskTemplateType = taskRow.get("task_template_type")+"";
					taskTemplateId = taskRow.get("task_template_id")+"";
					task_id = taskRow.get("task_id")+"";
					execute_account_id = taskRow.get("execute_account_id")+"";
					synergy_score = Tools.getValue1(taskRow.get("synergy_score")+"");
					if (!Tools.isNull(synergy_score)) {
						cbXfSocre.setChecked(true);
					}else{
						cbXfSocre.setChecked(false);
					}
					tvXfScore.setText(Tools.getValue1(synergy_score));
					// Collects each flow dropdown key the task carries with a value other than
					// "0". Keys are added but never removed, so a later refresh keeps flags set
					// earlier.
					for (int i = 0; i < CtHelpApplication.getInstance().getTaskFlowDropdown().size(); i++) {
						String key = ((HashMap) CtHelpApplication.getInstance().getTaskFlowDropdown().get(i)).get("key")+"";
						if (taskRow.containsKey(key)) {
							if (!"0".equals(taskRow.get(key)+"")) {
								flowChecks.put(key, taskRow.get(key)+"");
							}
						}
					}
					isEdit = mStatement.get("is_edit")+"";
					if ("1".equals(isEdit)) {
						setRight("编辑");
					} else {
						setRight("暂存");
					}
					if(cls ==1){
					   if ("1".equals(control)) {
						ll_report.setVisibility(View.VISIBLE);
					}
					// Only terminal mode (cls 1) reads the report stats. It parses unreport_goods
					// unconditionally, so an empty or non-integer value throws here.
					HashMap reportTaskStat = JsonUtils.getMap(data, "reportTaskStat");
					HashMap<String, Object> reportCompetingGoodsStat = (HashMap<String, Object>) data.get("reportCompetingGoodsStat");
					if (!Tools.isNull(reportTaskStat.get("report_goods") + "")) {
						if (Integer.parseInt(reportTaskStat.get("report_goods") + "") > 0) {
							cb_report.setChecked(true);
						} else {
							cb_report.setChecked(false);
						}
					}
						unreport_goods =  Integer.parseInt(reportTaskStat.get("unreport_goods") + "");
					tv_report_info.setText("(已报"+reportTaskStat.get("report_goods")+"/未报"+reportTaskStat.get("unreport_goods")+"）");
					if (!Tools.isNull(reportCompetingGoodsStat.get("report_goods") + "")) {
						if (Integer.parseInt(reportCompetingGoodsStat.get("report_goods") + "") > 0) {
							cb_jp.setChecked(true);
						} else {
							cb_jp.setChecked(false);
						}
					}
					 
					tv_jp_info.setText("(已报"+reportCompetingGoodsStat.get("report_goods")+"/未报"+reportCompetingGoodsStat.get("unreport_goods")+"）");
					}
					// Keeps the default or previous radius when the client gives none.
					if (!Tools.isNull(clientRow.get("sign_radius")+"")) {
						sign_radius = Float.parseFloat(clientRow.get("sign_radius")+"");
					}
					synergy_realname = taskRow.get("synergy_realname") + "  "
							+ taskRow.get("synergy_role_description");
					synergy_role_id = taskRow.get("synergy_role_id")+"";
					execute_account_id = taskRow.get("execute_account_id")+"";
					initTaskInfo(data, taskRow, clientRow);
					InvestmentViewTools.getInstance().initInvestTaskClientInfo( 
							mActivity, 
							clientSuperiorStat, 
							clientRow, 
							taskRow, 
							cls, 
							control,
							clientSuperiorRow,
							clientItemList, 
							true, 
							data);
					InvestmentViewTools.getInstance()
							.initHistroyView(mActivity, clientId, cls);
					InvestmentViewTools.getInstance().initTaskRemark(
							mActivity, taskRow);
					// is_report "0" hides the report and click sections after the mode-specific
					// setup above may have shown them.
					if("0".equals(isReport)){
						ll_report.setVisibility(View.GONE);
						findViewById(R.id.ll_click).setVisibility(View.GONE);
					}
					
					LogUtils.debug(mStatement.get("is_open_task_features_two")+"==is_open_task_features_two");
					LogUtils.debug(mStatement.get("is_for_doctor")+"==is_for_doctor");
				// Hospital mode (cls 2) loads the relation list and uses features-two to show the
				// doctor panel. Other modes swap the two feature labels depending on switch 12.
				if(cls==2){
				   taskRelationList();	
				   if("1".equals(mStatement.get("is_open_task_features_two")+"")){
					   if(!isSf&&"1".equals(control)&&AppUtils.isSass(mContext)&&cls==2){
						   rl_for_doctor.setVisibility(View.VISIBLE);
					   }
				   }else{
					   rl_for_doctor.setVisibility(View.GONE);
				   }
				}else{
				 String zvalue = mStatement.get("task_features_one_text")+"";
					if (!isSf&&"1".equals(control)) {
						if (ScreenUtils.isOpen("12")) {
							if(cls==1)
						    rl_for_doctor.setVisibility(View.VISIBLE);
						}
					} else {
						rl_for_doctor.setVisibility(View.GONE);
					}
					if (ScreenUtils.isOpen("12") && cls==1) {
							rb_sj.setText(zvalue);
				         rb_zy.setText(mStatement.get("task_features_two_text")+"");
						}else{
							rb_zy.setText(zvalue);
							rb_sj.setText(mStatement.get("task_features_two_text")+"");
						}
					
					 endDialog(true);
				}
					// In terminal mode with feature "2", the listener is detached while the
					// buttons are switched. This stops onCheckedChanged from firing for a change
					// made by the program.
					if("1".equals(cls+"")&&"2".equals(taskRow.get("feature")+"")){
						rb_sj.setOnCheckedChangeListener(null);
						rb_sj.setChecked(false);
						rb_zy.setChecked(true);
						rb_sj.setOnCheckedChangeListener(TaskInvestExcuteActivity.this);
					}
					// Automatic sign-in only happens when the label still reads "拜访开始". is_sign
					// "0" blocks it and returns before the lines below run, so typeName and the
					// later sections are not updated on that path.
					if (isQianDao) {
						if("拜访开始".equals(tvSignInTime.getText()+"")){
							if ("0".equals(is_sign)) {
								ToastHelper.show(mActivity,"当前拜访无法签到/签离");
								return;
							}
							isClick = true;
							showDialog(false,"定位中..");
							// A running client is asked for a fresh fix, both online and offline.
							// Otherwise it is started, and the first fix comes from that start.
							if (mLocClient.isStarted()) {
								mLocClient.requestLocation();
								mLocClient.requestOfflineLocation();
							} else {
								mLocClient.start();
							}
						}
					}
					if("1".equals(is_for_doctor)){
						typeName = taskRow.get("plan_visit_text")+"";
					}else{
						typeName = clientRow.get("name")+"";
					}
					if(ScreenUtils.isOpen("38")){
						if(!isSf){
							findViewById(R.id.ll_client_lab).setVisibility(View.VISIBLE);
							if("1".equals(cls+"")){
								client_type = clientRow.get("client_type")+"";
								tv_client_lab.setText("终端标签");
							}else if("2".equals(cls+"")){
								client_type = "1";
								tv_client_lab.setText("医院标签");
							}
						}
						// When switch 38 is on, clientLabelStat must be present. Untagged count =
						// clientLabelCount − clientLabelTaskCount; for example, 10 and 4 give
						// "已标4/未标6".
						HashMap<String, Object> clientLabelStat = (HashMap<String, Object>) data.get("clientLabelStat");
						if(!Tools.isNull(clientLabelStat.get("clientLabelTaskCount")+"") && !Tools.isNull(clientLabelStat.get("clientLabelCount")+"")){
							int weidu = Integer.parseInt(clientLabelStat.get("clientLabelCount")+"")-Integer.parseInt(clientLabelStat.get("clientLabelTaskCount")+"");
							tv_lab.setText("已标"+clientLabelStat.get("clientLabelTaskCount")+"/未标"+weidu);	
						}
						if(!Tools.isNull(clientLabelStat.get("clientLabelTaskCount")+"")){
							if("0".equals(clientLabelStat.get("clientLabelTaskCount")+"")){
								cb_client_lab.setChecked(false);	
							}else{
								cb_client_lab.setChecked(true);	
							}
						}
					}
					ArrayList<HashMap<String , Object>> clientMaterielList = (ArrayList<HashMap<String, Object>>) data.get("clientMaterielList");
					// Materials replace the display-photo section. For clients that are not type
					// 1, the report and click sections are hidden as well.
					if(clientMaterielList != null && clientMaterielList.size() != 0 && ScreenUtils.isOpen("38") && !isSf&&"1".equals(cls+"")){
						cb_mtz.setEnabled(false);
						findViewById(R.id.ll_mtz).setVisibility(View.VISIBLE);
						if("1".equals(clientRow.get("client_type")+"")){
							findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
							addMaterie(clientMaterielList);
						}else{
						    findViewById(R.id.ac_visit_going_details_report).setVisibility(View.GONE);
						    findViewById(R.id.ll_click).setVisibility(View.GONE);
						    findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
							addMaterie(clientMaterielList);
						}
					}
					// KA clients (type 6) get the KA layout. The visited count is the number of
					// comma-separated ids in actual_data_id_dot, so "3,7,9" gives "已拜访3人".
					if(!isSf&&"6".equals(clientRow.get("client_type")+"")){
						findViewById(R.id.ll_sf_layout).setVisibility(View.GONE);
						findViewById(R.id.ll_ka_show).setVisibility(View.VISIBLE);
						if(ScreenUtils.isOpen("63")){
						 findViewById(R.id.ll_ka_allobject).setVisibility(View.GONE);
						}
						findViewById(R.id.btn_submit_ka).setVisibility(View.VISIBLE);
						if(!Tools.isNull(taskRow.get("actual_data_id_dot")+"")){
							 cb_object.setChecked(true);
							 tv_ka_object.setText("已拜访"+(taskRow.get("actual_data_id_dot")+"").split(",").length+"人");
						}
						if(taskSummaryRow != null){
						  if("1".equals(taskSummaryRow.get("is_selected")+"")){
							 cb_allobject.setChecked(true);
						    }else{
							 cb_allobject.setChecked(false);
						    }
						}
					}
					mTaskSettinglist = (ArrayList<HashMap<String, Object>>) data.get("taskSettinglist");
					if(mTaskSettinglist != null){
						if(cls == 1 && !isSf && "1".equals(control)){
							// The settings list is used only when it has at least 5 entries.
							// Hospital mode reads entries 2 and 3 as the self-pay and insurance
							// lists.
							if(mTaskSettinglist.size() >= 5){
								 pharmacyList.clear();
								 pharmacyList.addAll(mTaskSettinglist);
								 showOrHidePharmacy();
								  if(!"1".equals(clientRow.get("client_type")+"")){
									    findViewById(R.id.ac_visit_going_details_report).setVisibility(View.GONE);
									    findViewById(R.id.ll_click).setVisibility(View.GONE);
									    findViewById(R.id.ac_invest_re_display_pic).setVisibility(View.GONE);
								      }
								}
						}else if(cls == 2 && !isSf && "1".equals(control)){
							if(mTaskSettinglist.size() >= 5){
								
								zYList.clear();
								ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) mTaskSettinglist.get(2).get("list");
								zYList.addAll(arrayList);
								yBList.clear();
								ArrayList<HashMap<String, Object>> arrayList1 = (ArrayList<HashMap<String, Object>>) mTaskSettinglist.get(3).get("list");
								yBList.addAll(arrayList1);
							}
							showOrHide();
						}else{
							// Outside the two execution modes the goods map is set to null.
							// Anything that reads it afterwards must handle null.
							goodsIsShowMap = null;
						}
						
					}
					String taskFeature = taskRow.get("feature") + "";
				// These later blocks set the feature radios again from taskRow.feature and
				// override the earlier state. An unknown feature falls back to the second option
				// in terminal mode and the first text in hospital mode.
				if(ScreenUtils.isOpen("12") && cls == 1){
					if("2".equals(taskFeature)){
						  rb_zy.setText(mStatement.get("task_features_two_text")+"");
							findViewById(R.id.ll_posm).setVisibility(View.GONE);
							rb_sj.setChecked(false);
							rb_zy.setChecked(true);
						}else if("1".equals(taskFeature)){
						  rb_sj.setText(mStatement.get("task_features_one_text")+"");
						  findViewById(R.id.ll_posm).setVisibility(View.VISIBLE);
						  rb_sj.setChecked(true);
						  rb_zy.setChecked(false);
						}else{
						  rb_zy.setText(mStatement.get("task_features_two_text")+"");
						  findViewById(R.id.ll_posm).setVisibility(View.GONE);
						  rb_sj.setChecked(false);
						  rb_zy.setChecked(true);
						}
				}
				if(AppUtils.isSass(mContext)&&cls==2){
					if("1".equals(taskFeature)){
						  rb_zy.setText(mStatement.get("task_features_one_text")+"");
						  rb_sj.setChecked(false);
						  rb_zy.setChecked(true);
						}else if("2".equals(taskFeature)){
						  rb_sj.setText(mStatement.get("task_features_two_text")+"");
						  rb_sj.setChecked(true);
						  rb_zy.setChecked(false);
						}else{
						  rb_zy.setText(mStatement.get("task_features_one_text")+"");
						  rb_sj.setChecked(false);
						  rb_zy.setChecked(true);
						}
				}
				} else {
					endDialog(true);
					ToastHelper.show(mActivity, map.get("msg") + "");
				}
				// Radio changes are handled only after a load has finished, whether it succeeded
				// or returned an error message, so the radio changes made while filling the screen
				// are not acted on.
				isClickRadioButton =true;
			}

			@Override
			public boolean stop(int tag) {
				// The tag is passed to the base handler and false is returned.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}

	
}
