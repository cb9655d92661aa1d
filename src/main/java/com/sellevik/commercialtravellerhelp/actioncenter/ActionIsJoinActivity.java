/*
 * Shows the details of one activity record, loaded by its id, and lets the user act on it: edit,
 * join or decline, approve or reject, add people, open cost, doctor, clerk and business-figure
 * screens, and read or write comments. getActionData posts the id and rebuilds section visibility
 * from the server's statement flags, the activity label and style, the caller's group and some
 * ScreenUtils feature switches. Actions share state: operation and refusedReason feed
 * approvalOperation and isJoin, inputType picks what a 1005 result does, and reply_comment_id with
 * target_role_id mark a reply. isChangeStatus decides whether leaving returns RESULT_OK, which
 * asks the caller to refresh.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.FlowView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements TryAgin so that, once setTryAgin(this) is called, onClickTryAgin can run
 * getActionData again.
 */
public class ActionIsJoinActivity extends BaseActivity implements BaseActivity.TryAgin{
	private TextView tv_action_jh;
	private TextView tvActionCost, tvQuestionnaire,tvReason,tvActionDoctorNumber, tvActionClerk;
	private TextView tv_action_address_zd, tv_action_cuser_zd,
	tv_action_title_zd, tv_action_time_zd;
	private LinearLayout llApproval, llJoin, ll_flow;
	private Button btnSubmitApproval, btnReturnApproval, btnJoin, btnNoJoin;
	/**
	 * Sent as activity_id or data_id in every request this screen makes, so it must be set before
	 * getActionData runs.
	 */
	private String activity_id = "";
	private HashMap<String, Object> rowData;
	private FlowView flowView; // 活动流程View
	private HashMap<String, Object> activityRow, statement, activityQuestionnaireRow;
	private Button btn_add_pp;
	private Button btn_doing_task;
	private PopupWindow popWindow;
	/**
	 * label first holds the caller's extra and is then replaced by the server's activityRow label.
	 * label1 keeps the caller's value so the two can be compared. group keeps the caller's group
	 * extra.
	 */
	private String label = "",group ="", label1="";
	private ImageView dianz_icon;
	private LinearLayout ll_suggest, ll_comments_suggestions;
	private LinearLayout ll_msgcontent;
	private LinearLayout mLl_hdjs1, mLl_hdjs2, mLl_action_pay_type,
	mLl_action_pay_method, mLl_action_zq, mLl_action_mds, mLl_action_mds_act;
	/**
	 * Filled from activityRow plan_date on each load and passed on to AcAddOrEditPersonActivity.
	 */
	private String planDate ="";
	// 是否改变了状态，回去刷新，关闭这个界面，（结束，删除）
	private boolean isChangeStatus = false;
	// 是否已审核
	private boolean isApproved = false; 
	/**
	 * Read from the intent with a default of 1 and passed through unchanged to the add-person
	 * screen.
	 */
	private int category=1;
	private RelativeLayout re_ld_pic; 
	private String content;
	/**
	 * Sent as the scene of both the comment list and comment add requests, so posted comments come
	 * back in the same list.
	 */
	private String scene = "3";
	/**
	 * Permission flags copied from statement as strings and compared with "1". Until a load
	 * succeeds they stay "0".
	 */
	private String isEdit = "0",isApproval = "0",isJoin = "0",isAdd = "0";
	private int inputType = 1; // 1: 发表留言, 2: 填写拒绝原因, 3: 填写驳回原因
	/**
	 * Text returned from an input screen, sent as back_reason by approvalOperation or as
	 * join_reason by isJoin. It is "" until something is entered and keeps its last value between
	 * actions.
	 */
	private String refusedReason = "";
	/**
	 * Set by onClick before approvalOperation or isJoin runs. It is null until one of the four
	 * join or approval buttons is pressed.
	 */
	private String operation ; //1:同意, 2:不同意
	//活动流程
	private LinearLayout ll_flow_reback;
	private DisplayImageOptions options;
	// 商式 begin
	private String actionType="";
	
	private LinearLayout ll_business_sh, ll_business_xl, ll_business_fgl,
	ll_business_kc;

	private TextView tv_business_sh, tv_business_xl, tv_business_fgl,
	tv_business_kc;
	/**
	 * Filled only in the group "3" branch, and only when zs_goods_fugai is a list. Otherwise they
	 * stay null and go out as null extras when a business row is opened.
	 */
	private ArrayList<HashMap<String, Object>> zs_clientClerk,zs_goods_fugai, zs_goods_sale, zs_goods_kucun;
	private ImageLoader loader = ImageLoader.getInstance();
	// 商式 end
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before initView because initView already checks label "10" to show
		// the reason row.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_action_newactiont);
		activity_id = getIntent().getStringExtra("activity_id");
		label = getIntent().getStringExtra("label");
		group = getIntent().getStringExtra("group");
		label1 = label;
		category = getIntent().getIntExtra("category", 1); // 1:计划内，2计划外
		initView();
		// Looked up after initView and before getActionData, whose callback shows or hides it.
		ll_task_layout = findViewById(R.id.ll_task_layout);
		
		// The full dialog opened here is closed by endDialog(true) in the load callback.
		showDialog(true, "");
		getActionData();
		setTryAgin(this);
	}

	/**
	 * Posts activity_id to ACTION_DETAIL and fills the screen from the reply. It runs on create,
	 * on retry and after an OK result for request 16. Each run sets visibility per flag, but some
	 * sections (ll_hdjs2, ll_business_sh1, ll_business_zs) are only ever made visible here, so a
	 * reload does not hide them again.
	 */
	public void getActionData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("activity_id", activity_id);
		FastHttp.ajax(P2PSURL.ACTION_DETAIL, param, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				// A non-zero transport status goes to NetErrorEndDialog. The server's own status
				// field is read only when the transport status is 0.
				if (entity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(entity.getContentAsString(),
							mContext);
					String status = data.get("status").toString();
					// Only server status "0" fills the screen. Any other value leaves the views as
					// they were and shows no message.
					if ("0".equals(status)) {
						
						// The server must return data, activityRow, statement and the stat maps
						// read below as maps. If one is absent, a get on null throws inside this
						// callback.
						rowData = (HashMap<String, Object>) data.get("data"); // 基本信息
						activityRow = (HashMap<String, Object>) rowData.get("activityRow");
						statement = (HashMap<String, Object>) rowData.get("statement");
						// 按钮权限.
						isEdit = statement.get("is_edit") + "";
						// Each flag is the value concatenated with "", so a missing key becomes
						// the text "null". That never equals "1", so the matching button stays
						// hidden.
						isAdd = statement.get("is_add_personnel") + "";
						isJoin = statement.get("is_join") + "";
						isApproval = statement.get("is_need_approval") + "";
						// Compared later against a meeting type to hide the client row, and
						// forwarded to the cost screen.
						actionType = activityRow.get("type")+"";
						
						//问卷调查
						activityQuestionnaireRow = (HashMap<String, Object>) rowData.get("activityQuestionnaireRow");
						// The questionnaire row shows whenever is_questionnaire is anything but
						// "0". In that case activityQuestionnaireRow must be present for its
						// title.
						if("0".equals(statement.get("is_questionnaire") + "")){
							findViewById(R.id.ll_action_questionnaire).setVisibility(View.GONE);
						}else{
							tvQuestionnaire.setText(activityQuestionnaireRow.get("title") +"");
							findViewById(R.id.ll_action_questionnaire).setVisibility(View.VISIBLE);
						}
						
						// Style "2" shows the pg row and other styles hide pg and clerk. The group
						// branches further down can hide them again.
						if ("2".equals(statement.get("style") + "")) {
							findViewById(R.id.ll_action_pg).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.ll_action_pg).setVisibility(View.GONE);
							findViewById(R.id.ll_action_clerk).setVisibility(View.GONE);
						}
						
						((TextView) findViewById(R.id.tv_action_cost_desc)).setText("活动预算");
						// Kept for the group "1" and "2" branches, which decide whether the cost
						// row returns.
						String is_show_cost = statement.get("is_show_cost") + "";
						HashMap<String, Object> activityCostStat = (HashMap<String, Object>) rowData.get("activityCostStat");
						// For example, a plan_cost_sum of 1200 shows "1200元".
						tvActionCost.setText(activityCostStat.get("plan_cost_sum") + "元");
						HashMap<String, Object> activityClerkStat = (HashMap<String, Object>) rowData.get("activityClerkStat");
						tvActionClerk.setText("已选择" + activityClerkStat.get("total_count") + "人");
						HashMap<String, Object> activityDoctorStat = (HashMap<String, Object>) rowData.get("activityDoctorStat");
						// For example, a count of 8 with an attendCount of 5 shows "邀请8/出席5人".
						tvActionDoctorNumber.setText("邀请" + activityDoctorStat.get("count") + "/出席"
								+ activityDoctorStat.get("attendCount") + "人");
						tvReason.setText(Tools.getValue1(activityRow.get("back_reason") + ""));
						
						// The right-hand edit button appears only for is_edit "1". Label "10"
						// opens CreateActionActivity with rowData and the group as an int, and
						// other labels go through StartActivityManager. Both use request 54, whose
						// OK result closes this screen with RESULT_OK.
						if ("1".equals(isEdit)) {
							setRight("编辑");
							ShowRight();
							findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											if ("10".equals(label)) {
												Intent intent1 = new Intent(ActionIsJoinActivity.this, CreateActionActivity.class);
												intent1.putExtra("rowData",ActionIsJoinActivity.this.rowData);
												// The group is put only when activityRow has it.
												// Integer.parseInt throws NumberFormatException if
												// the value is not a whole number.
												if (activityRow.containsKey("group"))
													intent1.putExtra("group",Integer.parseInt(activityRow.get("group") + ""));
												ActionIsJoinActivity.this.startActivityForResult(intent1, 54);
											} else {
												StartActivityManager.startEditActionActivity(mActivity,rowData, 54);
											}
										}
									});
						}

						String style = statement.get("style") + "";
						// Styles "2" and "3" show ll_hdjs2. No other style hides it in this
						// callback.
						if ("2".equals(statement.get("style")+ "") || "3".equals(statement.get("style")+ "")) {
							findViewById(R.id.ll_hdjs2).setVisibility(View.VISIBLE);
						}
						 
						if ("2".equals(statement.get("style") + "") || "3".equals(statement.get("style") + "")) {
							// Lecturer names are joined with commas and the trailing comma is cut
							// off. For example, lecturers A and B give "A,B". An empty list sets
							// "", and a null list leaves the text unchanged.
							ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) rowData.get("activityLecturerList");
							if(list!=null){
								String name = "";
								for(int i=0;i<list.size();i++){
									name += list.get(i).get("realname") + ",";
								}
								if(name.endsWith(",")){
									name = name.substring(0, name.length()-1);
								}
								tv_action_jh.setText(name);
							}
						}

						// Read a few steps later to hide the task layout for roles "3" and "4".
						activity_role = statement.get("activity_role") + "";
						String isAddPersonnel = statement.get("is_add_personnel") + "";
						// Every successful load also reloads the comments with type "1", which
						// shows avatars.
						getMsgcontent("1"); 
						
						// Both branches show the comment area; only the bottom bar LL_btm follows
						// is_add_personnel.
						if("1".equals(isAddPersonnel)){
							ll_comments_suggestions.setVisibility(View.VISIBLE);
							findViewById(R.id.LL_btm).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.LL_btm).setVisibility(View.GONE);
							ll_comments_suggestions.setVisibility(View.VISIBLE);
						}
						 
						
						// The approval bar follows is_need_approval and the join bar follows
						// is_join. Each is shown for "1" and hidden otherwise.
						if ("1".equals(isApproval)) { 
							llApproval.setVisibility(View.VISIBLE); // 可以审核
							
						}else{
							llApproval.setVisibility(View.GONE);
						}
						
						if("1".equals(statement.get("is_comment")+ "")){
							findViewById(R.id.btm_jy).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.btm_jy).setVisibility(View.GONE);
						}
						

						if ("1".equals(isJoin)) {
							llJoin.setVisibility(View.VISIBLE); // 可以参与
						}else{
							llJoin.setVisibility(View.GONE);
						}

						// From here on, label is the server's value, and the add-person and task
						// screens receive it.
						label = activityRow.get("label") + "";
						// 代表已审核，审批时有选择不参与
						if ("9".equals(label) || "10".equals(label)) {
							// Labels "9" and "10" count as approved; the flag is passed to
							// ClerkAttendActivity.
							isApproved = true;
						}
						
						// 上个界面是 待开始,则返回的时候，刷新上个界面  "isChangeStatus=true"
						if(!"5".equals(label)) {
							// If the caller opened the screen with label "5" and the server now
							// reports another label, leaving returns RESULT_OK. For example,
							// label1 "5" and label "9" set isChangeStatus.
							if("5".equals(label1)) {
								isChangeStatus = true;   
							}
						}
						// Roles "3" and "4" hide the task layout. A self-defined activity (is_zd
						// "1") hides it again further down, whatever the role.
						if ("4".equals(activity_role) || "3".equals(activity_role)) {
							// 是科室主任，并且未审核，隐藏任务布局
							ll_task_layout.setVisibility(View.GONE);
						} else {
							ll_task_layout.setVisibility(View.VISIBLE);
						}
						
						planDate = activityRow.get("plan_date")+"";
						// 精简抽出View部分。
						ViewModularTools mt = ViewModularTools.getInstence();
						// All three ViewModularTools calls fill parts of this activity's layout
						// from the same rowData.
						mt.initActionBottomInfo(ActionIsJoinActivity.this,rowData);
						ViewModularTools m2 = ViewModularTools.getInstence();
						m2.initActionTask(ActionIsJoinActivity.this, rowData);
						ViewModularTools m3 = ViewModularTools.getInstence();
						// Integer.parseInt requires a numeric server label; a non-numeric one
						// throws here.
						m3.initActionStatus(ActionIsJoinActivity.this, Integer.parseInt(label), activityRow.get("plan_date") + "");
						

						// 活动流程
						ArrayList<HashMap<String, Object>> process = null;
						// The flow is shown only for labels "9" or "10" with a non-empty process
						// list. Any other label with a list leaves ll_flow as it was.
						if (rowData.containsKey("process") && rowData.get("process") != null)
							process = (ArrayList<HashMap<String, Object>>) rowData.get("process");
						if (process == null || process.size() == 0)
							ll_flow.setVisibility(View.GONE);
						else {
							if ("9".equals(label) || "10".equals(label)) {
								ll_flow.setVisibility(View.VISIBLE);
								flowView.setFlowData(process);
							}
						}
						
						
						// Because && binds tighter than ||, style "10" enters this block on its
						// own. Style "11" also needs feature 38 open and processList to be an
						// ArrayList.
						if("10".equals(statement.get("style")+ "") || "11".equals(statement.get("style")+ "") && ScreenUtils.isOpen("38")
								&& rowData.get("processList")!=null && rowData.get("processList") instanceof ArrayList){
							// 活动流程
							ArrayList<HashMap<String, Object>> processList = (ArrayList<HashMap<String, Object>>) rowData.get("processList");
							if (processList == null || processList.size() == 0)
								ll_flow.setVisibility(View.GONE);
							else {
								if ("9".equals(label) || "10".equals(label)) {
									// 把operation_time 替换成operation_clock
									// 把operation_date 替换成operation_date
									for (int i = 0; i < processList.size(); i++) {
										// Each entry gets an operation_clock copy of its
										// operation_time before the list reaches flowView. Entries
										// without operation_time are left as they are.
										HashMap<String, Object> processListHash = processList.get(i);
										if(processListHash.containsKey("operation_time")){
											processListHash.put("operation_clock",processListHash.get("operation_time"));
										}
										if(processListHash.containsKey("operation_date")){
											processListHash.put("operation_date",processListHash.get("operation_date"));
										}
									}
									ll_flow.setVisibility(View.VISIBLE);
									flowView.setFlowData(processList);
									// The return card is shown only for label "10" with an
									// approval_content map whose operation_date is not empty. It
									// also hides the ll_reason row that initView showed for label
									// "10".
									if("10".equals(label) && rowData.get("approval_content") != null && rowData.get("approval_content") instanceof HashMap){
										HashMap<String, Object> approval_contentHash = (HashMap<String, Object>) rowData.get("approval_content");

										if(!Tools.isNull(approval_contentHash.get("operation_date")+"")){
											ll_flow_reback.setVisibility(View.VISIBLE);
											// The old card is cleared first, so reloading does not
											// stack a second one.
											ll_flow_reback.removeAllViews();
											View flowRebackView = LayoutInflater.from(mActivity).inflate(R.layout.item_flow_reback, null);
											TextView tv_thsj = (TextView) flowRebackView.findViewById(R.id.tv_thsj);
											TextView tv_thr = (TextView) flowRebackView.findViewById(R.id.tv_thr);
											TextView tv_thyy = (TextView) flowRebackView.findViewById(R.id.tv_thyy);
											ImageView iv_bottom_line = (ImageView) flowRebackView.findViewById(R.id.iv_bottom_line);
											iv_bottom_line.setVisibility(View.GONE);
											tv_thsj.setText(approval_contentHash.get("operation_date")+"");
											// Shows the operator as name and role, for example
											// "realname(role)".
											tv_thr.setText(approval_contentHash.get("realname")+"("+approval_contentHash.get("role_description")+")");
											tv_thyy.setText(approval_contentHash.get("content")+"");
											ll_flow_reback.addView(flowRebackView);
											findViewById(R.id.ll_reason).setVisibility(View.GONE);
											
										}
									}
								}
							}
							
						}
						
						
						
						ViewModularTools m6 = ViewModularTools.getInstence();
						// Missing dates arrive as the text "null", because each is concatenated
						// with "".
						m6.initActionTime(ActionIsJoinActivity.this,activityRow.get("plan_in_date") + "", activityRow.get("plan_out_date") + "");

						/**********************************************************************/
						// 控制相关事件 begin
						String A = "1"; // 1:代表为下属活动,可接受相关,反之不接受.
						if ("3".equals(label)) {
							A = "0";
						}

						// The cost row starts hidden. Only the group "1" and "2" branches can show
						// it again, and the feature 12 block at the end hides it once more for
						// group "1".
						findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
						// This reads the group extra directly; it equals the group field set in
						// onCreate.
						if("1".equals(getIntent().getStringExtra("group"))){
							// 1:普经理
							if("2".equals(statement.get("style")+ "")){
								// Both style branches hide ll_action_pg, and the non-"2" branch
								// also hides the clerk row.
								findViewById(R.id.ll_action_pg).setVisibility(View.GONE);
							}else{
								findViewById(R.id.ll_action_pg).setVisibility(View.GONE);
								findViewById(R.id.ll_action_clerk).setVisibility(View.GONE);
							}
							// In the manager branch the cost row returns unless is_show_cost is
							// "0" or the style is "4".
							findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
							findViewById(R.id.ll_action_doctor).setVisibility(View.GONE);
							findViewById(R.id.ll_attachment_list).setVisibility(View.GONE);
							
							//普经理进入药店沙龙不显示活动预算//是否审核为沙龙时不显示活动预算
							if("0".equals(is_show_cost)|| "4".equals(statement.get("style")+ ""))
								findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
							else
								findViewById(R.id.ll_action_cost).setVisibility(View.VISIBLE);
						}else if("2".equals(getIntent().getStringExtra("group"))){
							// 2:主任进入
							findViewById(R.id.ll_action_pg).setVisibility(View.GONE);
							findViewById(R.id.ll_action_clerk).setVisibility(View.GONE);
							findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
							findViewById(R.id.ll_action_doctor).setVisibility(View.VISIBLE);
							// In the director branch the cost row returns only when is_show_cost
							// is "1" and feature 27 is open.
							findViewById(R.id.ll_attachment_list).setVisibility(View.GONE);
							//主任需要查看活动预算
							
							if("1".equals(is_show_cost) && ScreenUtils.isOpen("27"))
								findViewById(R.id.ll_action_cost).setVisibility(View.VISIBLE);
						} else if ("3".equals(getIntent().getStringExtra("group"))){
							// 代表区经理进入
							findViewById(R.id.ll_action_pg).setVisibility(View.GONE);
							// The group "3" branch hides the detail rows and fills the business
							// counts.
							findViewById(R.id.ll_action_clerk).setVisibility(View.GONE);
							findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
							findViewById(R.id.ll_action_doctor).setVisibility(View.GONE);
							findViewById(R.id.ll_attachment_list).setVisibility(View.GONE);
							
							// 商式 begin
							if (activityRow.containsKey("zs_goods_fugai") && activityRow.get("zs_goods_fugai") instanceof ArrayList ) {
								zs_goods_fugai = (ArrayList<HashMap<String, Object>>) activityRow.get("zs_goods_fugai");
								zs_goods_sale = (ArrayList<HashMap<String, Object>>) activityRow.get("zs_goods_sale");
								zs_goods_kucun = (ArrayList<HashMap<String, Object>>) activityRow.get("zs_goods_kucun");
								
								// Each count goes up for every entry whose field Tools.isNull does
								// not treat as empty. For example, three sale entries with two
								// filled goods_original_sale values show "已填2个产品".
								int goods_original_sale = 0;
								
									for (int i = 0; i < zs_goods_sale.size(); i++) {
										if(!Tools.isNull(zs_goods_sale.get(i).get("goods_original_sale")+"")){
											goods_original_sale++;
											}
										}
								
								tv_business_xl.setText("已填"+goods_original_sale+"个产品");
								
								int goods_original_fugai = 0;
								
									for (int i = 0; i < zs_goods_fugai.size(); i++) {
										if(!Tools.isNull(zs_goods_fugai.get(i).get("goods_original_fugai")+"")){
											goods_original_fugai++;
											}
										}
								
								tv_business_fgl.setText("已填"+goods_original_fugai+"个产品");
								
								int goods_original_kucun = 0;
									for (int i = 0; i < zs_goods_kucun.size(); i++) {
										if(!Tools.isNull(zs_goods_kucun.get(i).get("goods_original_kucun")+"")){
											goods_original_kucun++;
											}
										}
								
								tv_business_kc.setText("已填"+goods_original_kucun+"个产品");
							}
							
							// With feature 12 open, the client row is shown unless actionType is
							// "大区会议". Its count is the list size, so four entries show "已选择4家".
							if(ScreenUtils.isOpen("12")){
							if(!"大区会议".equals(actionType)){
								//大区会议不显示
								findViewById(R.id.ll_business_sh1).setVisibility(View.VISIBLE);
							}
							
							if (activityRow.containsKey("zs_clientClerk") && activityRow.get("zs_clientClerk") instanceof ArrayList ) {
								zs_clientClerk = (ArrayList<HashMap<String, Object>>) activityRow.get("zs_clientClerk");
								tv_business_sh.setText("已选择"+zs_clientClerk.size()+"家");
							}}
							// 商式 end
							
							if(ScreenUtils.isOpen("12")){
							if(zs_goods_fugai!= null &&  zs_goods_fugai.size() > 0){
								findViewById(R.id.ll_activity_info).setVisibility(View.GONE);
								findViewById(R.id.ll_business_zs).setVisibility(View.VISIBLE);
							}
							
							findViewById(R.id.ll_object_business).setVisibility(View.GONE);
							}
							
						} else if ("4".equals(getIntent().getStringExtra("group"))) {
							// 区经理进入
							findViewById(R.id.ll_action_pg).setVisibility(View.GONE);
							// The group "4" branch matches group "2" except that it never shows
							// the cost row.
							findViewById(R.id.ll_action_clerk).setVisibility(View.GONE);
							findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
							findViewById(R.id.ll_action_doctor).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_attachment_list).setVisibility(View.GONE);
						} 

						ViewModularTools m9 = ViewModularTools.getInstence();
						// Passes the related-people list together with A, so label "3" gives "0"
						// and other labels give "1".
						m9.initviewPagerForActionUser(ActionIsJoinActivity.this, (ArrayList<HashMap<String, Object>>) rowData.get("activityRelevanceList"),
								A, new Handler(), rowData);

						// 控制相关事件 end
						if ("1".equals(activityRow.get("is_zd") + "")) {
							// 自订活动
							findViewById(R.id.ll_activity_people).setVisibility(View.GONE);
							// A self-defined activity (is_zd "1") replaces the people, info and
							// thing sections with the ll_zd block. It also hides the bottom bar
							// and tasks, overriding the choices made above. Label "2" also hides
							// the time row.
							findViewById(R.id.ll_activity_info).setVisibility(View.GONE);
							findViewById(R.id.ll_activity_thing).setVisibility(View.GONE);
							findViewById(R.id.ll_zd).setVisibility(View.VISIBLE);
							// Location and address are joined with one space.
							tv_action_address_zd.setText(activityRow.get("location") + " " + activityRow.get("address"));
							tv_action_cuser_zd.setText(activityRow.get("create_realname") + "");
							tv_action_title_zd.setText(activityRow.get("title") + "");
							tv_action_time_zd.setText(activityRow.get("plan_date") + "");
							findViewById(R.id.LL_btm).setVisibility(View.GONE);
							ll_task_layout.setVisibility(View.GONE);
							if("2".equals(label))
								findViewById(R.id.ll_zd_time).setVisibility(View.GONE);
						}
						
						// For group "1" with feature 12 open, the cost row is always hidden. Style
						// "2" additionally hides seven price and content rows.
						if(ScreenUtils.isOpen("12")){
						if("1".equals(group)){
							findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
							LogUtils.debug("药店活动 group="+group);
								if("2".equals(style)){
									mLl_action_mds.setVisibility(View.GONE);
									mLl_action_mds_act.setVisibility(View.GONE);
									mLl_hdjs1.setVisibility(View.GONE);
									mLl_hdjs2.setVisibility(View.GONE);
									mLl_action_pay_method.setVisibility(View.GONE);
									mLl_action_pay_type.setVisibility(View.GONE);
									mLl_action_zq.setVisibility(View.GONE);
								}
							
						}
						}

					}
				}
			}

			// Forwards the stop code to baseHandler and returns false.
			@Override
			public boolean stop(int stopClass) {
				baseHandler.sendEmptyMessage(stopClass);
				return false;
			}

		});
	}
	
	private String activity_role;
	private View ll_task_layout;
	
	/**
	 * Sets the title and hides the right button until a load shows edit. It binds the views kept
	 * as fields and sends their clicks to onClick through this.
	 */
	private void initView() {	
		setTitle("活动详情");
		hideRight();
		// label is still the caller's extra here, since no load has run yet.
		if ("10".equals(label)) {
			findViewById(R.id.ll_reason).setVisibility(View.VISIBLE);
		}
		
		tvActionClerk = (TextView) findViewById(R.id.tv_action_clerk);
		tvActionCost = (TextView) findViewById(R.id.tv_action_cost);
		tvQuestionnaire = (TextView) findViewById(R.id.tv_action_questionnaire);
		btn_add_pp = (Button) findViewById(R.id.btn_add_pp);
		btn_doing_task = (Button) findViewById(R.id.btn_doing_task);
		btn_add_pp.setOnClickListener(this);
		btn_doing_task.setOnClickListener(this);
		
		tvReason = (TextView) findViewById(R.id.tv_reason);
		tvActionDoctorNumber = (TextView) findViewById(R.id.tv_action_doctor_number);
		tvActionDoctorNumber.setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		
		//活动留言
		ll_comments_suggestions = (LinearLayout) findViewById(R.id.ll_comments_suggestions);
		findViewById(R.id.btm_jy).setOnClickListener(this);
		 
		ll_suggest = (LinearLayout) findViewById(R.id.ll_ldjy);// 点评建议

		tv_action_jh = (TextView) findViewById(R.id.tv_action_jh);

		llApproval = (LinearLayout) findViewById(R.id.ll_approval); // 经理审核
		llJoin = (LinearLayout) findViewById(R.id.ll_is_join); // 是否参与
		btnReturnApproval = (Button) findViewById(R.id.btn_return_approval);// 驳回
		btnSubmitApproval = (Button) findViewById(R.id.btn_submit_approval);// 同意
		btnJoin = (Button) findViewById(R.id.btn_join); // 参与
		btnNoJoin = (Button) findViewById(R.id.btn_no_join); // 不参与
		btnJoin.setOnClickListener(this);
		btnNoJoin.setOnClickListener(this);
		btnReturnApproval.setOnClickListener(this);
		btnSubmitApproval.setOnClickListener(this);
		
		ll_flow = (LinearLayout) findViewById(R.id.ll_flow); // 流程
		flowView = (FlowView) findViewById(R.id.flow_view);

		mLl_action_mds = (LinearLayout) findViewById(R.id.ll_action_mds);
		mLl_action_mds_act = (LinearLayout) findViewById(R.id.ll_action_mds_act);
		mLl_hdjs2 = (LinearLayout) findViewById(R.id.ll_hdjs2);
		mLl_hdjs1 = (LinearLayout) findViewById(R.id.ll_hdjs1);
		mLl_action_pay_type = (LinearLayout) findViewById(R.id.ll_action_pay_type);
		mLl_action_pay_method = (LinearLayout) findViewById(R.id.ll_action_pay_method);
		mLl_action_zq = (LinearLayout) findViewById(R.id.ll_action_zq);
		
		findViewById(R.id.ll_action_clerk).setOnClickListener(this);
		findViewById(R.id.ll_action_cost).setOnClickListener(this);
		findViewById(R.id.ll_action_questionnaire).setOnClickListener(this);
		//自订
		tv_action_title_zd = (TextView) findViewById(R.id.tv_action_title_zd);
		tv_action_cuser_zd = (TextView) findViewById(R.id.tv_action_cuser_zd);
		tv_action_address_zd = (TextView) findViewById(R.id.tv_action_address_zd);
		tv_action_time_zd = (TextView) findViewById(R.id.tv_action_time_zd);
		
		//商式
		ll_business_sh = (LinearLayout) findViewById(R.id.ll_business_sh1);
		tv_business_sh = (TextView) findViewById(R.id.tv_business_sh1);
		ll_business_xl = (LinearLayout) findViewById(R.id.ll_business_xl1);
		tv_business_xl = (TextView) findViewById(R.id.tv_business_xl1);
		ll_business_fgl = (LinearLayout) findViewById(R.id.ll_business_fgl1);
		tv_business_fgl = (TextView) findViewById(R.id.tv_business_fgl1);
		ll_business_kc = (LinearLayout) findViewById(R.id.ll_business_kc1);
		tv_business_kc = (TextView) findViewById(R.id.tv_business_kc1);
		
		ll_business_sh.setOnClickListener(this);
		ll_business_xl.setOnClickListener(this);
		ll_business_fgl.setOnClickListener(this);
		ll_business_kc.setOnClickListener(this);
		
		//活动流程
		ll_flow_reback = (LinearLayout) findViewById(R.id.ll_flow_reback);
	}
	
	/**
	 * 物理按键 点击的事件
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event) {
		// The back key is consumed here: the screen returns RESULT_OK only when isChangeStatus is
		// set, and then finishes. Other keys go to the superclass.
		if( keyCode == KeyEvent.KEYCODE_BACK){
			if(isChangeStatus){
				setResult(RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 审核 btnSubmitApproval btnReturnApproval
	 */
	public void approvalOperation(){ 
		// Sends operation and back_reason to ACTION_APPROVAL_OPERATION. Server status "0" returns
		// RESULT_OK and closes the screen, and any other status shows the server's msg. On agree,
		// refusedReason still holds whatever was last entered, or "".
		showDialog(false, "审核中..");
		// 拒绝原因，提交到后台字段为back_reason
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("activity_id", activity_id);
		param.put("operation", operation);
		param.put("back_reason", refusedReason+"");
		FastHttp.ajax(P2PSURL.ACTION_APPROVAL_OPERATION, param,
		   new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				// Both dialog kinds are closed, whichever one is open.
				endDialog(true);
				endDialog(false);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					if ("0".equals(data.get("status") + "")) {
						setResult(RESULT_OK);
						finish(); 
					}else{
						ToastHelper.show(mContext, data.get("msg")+"");
					}
				}
			}
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}});
	}
	/**
	 * 是否参与活动 btnJoin btnNoJoin
	 */
	public void isJoin(){
		// Sends operation and join_reason to ACTION_JOIN. It handles the reply the same way
		// approvalOperation does: status "0" returns RESULT_OK and closes, and anything else shows
		// msg.
		showDialog(false, "");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("activity_id", activity_id);
		param.put("operation", operation);
		param.put("join_reason", refusedReason+"");
		FastHttp.ajax(P2PSURL.ACTION_JOIN, param,
		   new AjaxCallBack() {
			private Intent intent;

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					if ("0".equals(data.get("status") + "")) { 
						setResult(RESULT_OK);
						finish(); 
					}else{
						ToastHelper.show(mContext, data.get("msg")+"");
					}
				}
			}
			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}});
	} 

	/**
	 * Dispatches the clicks registered in initView. Agree and join submit at once. Reject and
	 * decline first set operation and inputType and open an input screen prefilled with
	 * refusedReason.
	 */
	@Override
	public void onClick( View v) {
		Intent intent;
		switch (v.getId()) {
		//跳转问卷页面
		case R.id.ll_action_questionnaire:
			StartActivityManager.startActionQuestionnaireActivity(mActivity, activityQuestionnaireRow, false);  
			break;

		case R.id.tv_action_doctor_number:
			StartActivityManager.startActivityDoctorAttend(mActivity, activity_id, true);
			break;
		case R.id.button1:
			if(isChangeStatus){
				setResult(RESULT_OK);
			}
			finish();
			break;
		// Reject sets operation "2" and inputType 3 and opens the input screen with request 51.
		// Nothing is sent until a reason comes back.
		case R.id.btn_return_approval:
			operation = "2";
			inputType = 3;
			StartActivityManager.startActivityInput(mActivity, 51, refusedReason);
			break;
		// Agree sends at once with operation "1".
		case R.id.btn_submit_approval:
			operation = "1";
			approvalOperation();
			break;

		// Join sends at once with operation "1"; decline sets inputType 2 and opens the input
		// screen with request 21.
		case R.id.btn_join:
			operation = "1";
			isJoin();
			break;
		case R.id.btn_no_join: 
			operation = "2"; 
			inputType = 2;
			StartActivityManager.startActivityInput(mActivity, 21, refusedReason);
			break;
		// 详情
		case R.id.ll_action_clerk:
			// Opens the clerk list in detail mode with request 1110.
			intent = new Intent(mActivity, ClerkAttendActivity.class);
			intent.putExtra("activity_id", activity_id);
			intent.putExtra("isDetail", true);
			intent.putExtra("isApproved", isApproved); // 是否已审核
			mActivity.startActivityForResult(intent, 1110);
			break; 
		case R.id.ll_action_cost: 
			
			// The cost screen receives the caller's group extra and the actionType from the last
			// load.
			StartActivityManager.startNewActivityActionCost(mActivity, activity_id ,"",getIntent().getStringExtra("group"),actionType,true,true);
			break;
		// Clears content and the reply target, so reply_comment_id "0" marks a new comment, then
		// opens the comment editor with request 1005. inputType is not changed here, so the 1005
		// result follows its last value, which is 1 at start.
		case R.id.btm_jy:
			content = "";
			reply_comment_id = "0";
			target_role_id = "";
			intent = new Intent(mActivity, RecommendCommentsActivity.class);
			intent.putExtra("type", "23");
			intent.putExtra("content", content);
			intent.putExtra("scene", "1");
			mActivity.startActivityForResult(intent, 1005);
			mActivity.overridePendingTransition(R.anim.activity_open, 0);
			break;
			
			
		// Opens the person editor with request 16; an OK result reloads the screen and sets
		// isChangeStatus.
		case R.id.btn_add_pp:
			intent = new Intent(this, AcAddOrEditPersonActivity.class);
			intent.putExtra("activity_id", activity_id);
			intent.putExtra("plan_date", planDate);
			intent.putExtra("label", label);
			intent.putExtra("category", category);
			intent.putExtra("is_edit", true);
			startActivityForResult(intent, 16);
			break;
		// Opens the task screen without waiting for a result.
		case R.id.btn_doing_task:
			intent = new Intent(this, ActionDoingForSaleActivity.class);
			intent.putExtra("activity_id", activity_id);
			intent.putExtra("label", label);
			startActivity(intent);
			break;
			//商式
		case R.id.ll_business_sh1://商式
			intent = new Intent(mContext,BusinessZsClientActivity.class);
			intent.putExtra("zs_clientClerk",zs_clientClerk);
			startActivityForResult(intent, 530);
			break;
		case R.id.ll_business_kc1://库存
			intent = new Intent(mContext,BusinessGoodsActivity.class);
			intent.putExtra("goodsList", zs_goods_kucun);
			intent.putExtra("type", 3);
			intent.putExtra("isDetails",true);
			startActivityForResult(intent, 531);
			break;
		case R.id.ll_business_fgl1://覆盖率
			intent = new Intent(mContext,BusinessGoodsActivity.class);
			intent.putExtra("goodsList", zs_goods_fugai);
			intent.putExtra("type", 2);
			intent.putExtra("isDetails",true);
			startActivityForResult(intent, 532);
			break;
		case R.id.ll_business_xl1://销量
			intent = new Intent(mContext,BusinessGoodsActivity.class);
			intent.putExtra("goodsList", zs_goods_sale);
			intent.putExtra("type", 1);
			intent.putExtra("isDetails",true);
			startActivityForResult(intent, 533);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Retry shows the full dialog again and reloads.
	 */
	@Override
	public void onClickTryAgin(View v) {
		showDialog(true, "");
		getActionData();
	}

	/**
	 * Only RESULT_OK results are handled. Request 54 closes the screen with RESULT_OK, request 16
	 * reloads and marks the status changed, and request 1005 uses inputType to post a comment,
	 * decline with a reason or reject with a reason.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK) return;
		if (requestCode == 54) {
			setResult(RESULT_OK);
			finish();
		}
		
		if(requestCode==16){
			//添加人员回调，刷新界面
			showDialog(true, "");
			isChangeStatus = true;
			getActionData();
		}
		//发表留言
		if(requestCode==1005){
		// inputType=1  发表留言
		// inputType=2  不参与
		// inputType=3  审批驳回
			if(inputType == 1){
				// An empty returned text shows "请输入内容" and nothing is posted.
				content = data.getStringExtra("content");
				if (TextUtils.isEmpty(content)) {
					ToastHelper.show(mActivity, "请输入内容");
					return;
				}
				// Posts the returned content using the reply target that is currently stored.
				sendmsg(activity_id);
				
			}else if(inputType == 2){
				// The returned text becomes the reason for the decline sent by isJoin, and for the
				// rejection at inputType 3.
				refusedReason = data.getStringExtra("content");
				isJoin();
			}else if(inputType == 3){
				refusedReason = data.getStringExtra("content");
				approvalOperation();
			}
		}
	}

	/**
	 * 活动留言
	 */
	public void getMsgcontent(String type) {
		// Posts data_id and scene to COMMENT_LIST and closes both dialog kinds. On server status
		// "0" it refills jycontent_data from commentList and rebuilds the list through
		// showMsgContent. Any other server status clears ll_suggest.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("data_id", activity_id);
		param.put("scene", scene);
		// Copied into a final local so the callback can use it.
		final String type1 = type;
		FastHttp.ajax(P2PSURL.COMMENT_LIST, param, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				endDialog(false);
				if (entity.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(entity.getContentAsString(),
							mContext);
					String status = data.get("status") + "";
					if ("0".equals(status)) {
						HashMap<String, Object> data1 = (HashMap<String, Object>) data.get("data"); // 会议留言
						try{
							// The list is cleared before addAll. If commentList is missing or not
							// a list, the exception is swallowed, which leaves the list empty and
							// the old views on screen.
							jycontent_data.clear();
						jycontent_data.addAll((ArrayList<HashMap<String, Object>>) data1.get("commentList"));
						
						// Both branches make the same call, with the type the caller passed.
						if("1".equals(type1)){
								showMsgContent(jycontent_data,type1);
						}else{
							showMsgContent(jycontent_data,type1);
						}
						
						}catch(Exception e2){
							
						}
						
						
					}else{
						ll_suggest.removeAllViews();
					}
				}
			}

			@Override
			public boolean stop(int stopClass) {
				baseHandler.sendEmptyMessage(stopClass);
				return false;
			}

		});
	}
	
	String schedule_id = "";  
	/**
	 * 发表留言 parent_id,reply_comment_id 回复评论id，评论本身的id(非回复内容传0)
	 */
	private String target_role_id = "";
	/**
	 * "0" marks a new comment. A reply overwrites it from the tapped view's tag key5.
	 */
	private String reply_comment_id = "0";
	/**
	 * Posts a comment or a reply. reply_comment_id "0" means a new comment, and target_role_id is
	 * the role being replied to; the bottom comment button resets both. On success the list is
	 * reloaded with type "1".
	 */
	public void sendmsg(String id) {
		// Only the non-full dialog is closed in this callback. A successful post reloads with
		// getMsgcontent("1"), which closes both kinds.
		showDialog(false, "留言中..");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("scene", scene);
		param.put("data_id", id);
		//schedule_id 不传
		param.put("reply_role_id", target_role_id+"");
		param.put("reply_comment_id", reply_comment_id+"");
		param.put("content", content);
		FastHttp.ajax(P2PSURL.COMMENT_ADD, param,
				new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						endDialog(false);
						if (r.getStatus() != 0) {
							NetErrorEndDialog(true);
						} else {
							HashMap<String, Object> data = JsonUtil.parseJsonFinal(
									r.getContentAsString(), mContext);
							if ("0".equals(data.get("status") + "")) {
								getMsgcontent("1");
							} else {
								ToastHelper.show(mActivity, data.get("msg") + "");
							}
						}
					}

					@Override
					public boolean stop(int tag) {
						baseHandler.sendEmptyMessage(tag);
						return false;
					}
				});
	}
	
	/**
	 * 评论内容部分
	 */
		private TextView tv_zan;
		private View popview;
		/**
		 * Clears ll_suggest and, for each comment, inflates a row and then its replies below it.
		 * Type "1" shows avatars and type "2" hides praise. Top-level rows of type "2" go to
		 * ll_msgcontent, while replies always go to ll_suggest.
		 */
		public void showMsgContent(
				ArrayList<HashMap<String, Object>> jycontent_data1, String type) {
			
			ll_suggest.removeAllViews();
			for(int i =0;i<jycontent_data1.size();i++){
				HashMap<String, Object> hm = jycontent_data1.get(i);
				LayoutInflater inflater1 = getLayoutInflater();
				View views = inflater1.inflate(R.layout.item_ll_msg, null); 
				TextView msg_content = (TextView) views.findViewById(R.id.msg_content);
				ImageView dianz_icon = (ImageView) views.findViewById(R.id.dianz_icon);
				LinearLayout ll_dz = (LinearLayout) views.findViewById(R.id.ll_dz);
				TextView tv_name_msg = (TextView) views.findViewById(R.id.tv_name_msg);
				TextView tv_tx = (TextView) views.findViewById(R.id.tv_photo);
				TextView tv_line = (TextView) views.findViewById(R.id.tv_line);
				TextView tv_line1 = (TextView) views.findViewById(R.id.tv_line1);
				tv_line.setVisibility(View.VISIBLE);
				tv_line1.setVisibility(View.GONE); 
				
				tv_name_msg.setText(hm.get("realname") + ""); // 回复人
				
				//用户头像显示
				if("1".equals(type)){
					re_ld_pic = (RelativeLayout) views.findViewById(R.id.re_ld_pic);
					re_ld_pic.setVisibility(View.VISIBLE);
					CircleImageView imageView = (CircleImageView) views.findViewById(R.id.user_photo);

					// Gender "2" sets the female default image first. An empty head_pic then hides
					// the image and shows a text avatar built from the name, with a background
					// chosen by account_id.
					if("2".equals(hm.get("gender")+"")){
						imageView.setImageResource(R.drawable.weimei_nv);
					}			
					if(Tools.isNull( hm.get("head_pic")+"")){
						tv_tx.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
						//是否显示 命名方式正则
						tv_tx.setText(Utility.getChatName(hm.get("realname")+""));
						tv_tx.setBackgroundResource(Utility.initHeadBg(hm.get("account_id")+""));
					}else{
						tv_tx.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						CtHelpApplication.getInstance().getImageLoader().displayImage(hm.get("head_pic")+"", imageView,CtHelpApplication.getInstance().getOptions());
					}
				}
				
				TextView tv_time_msg = (TextView) views.findViewById(R.id.msg_time);// 回复时间
				TextView tv_zan = (TextView) views.findViewById(R.id.zan_count);// 点赞数
				// The current user's own comments get long-press delete. The view's tag holds
				// comment_id and key1 holds the type, so deleting reloads the same list type.
				if(CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(hm.get("account_id")+""))
	            	{
					views.setTag(hm.get("comment_id"));
					views.setTag(R.string.key1, type);
					views.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View arg0) {  
							ShowdeleteLy(arg0);
							return false;
						}
					});
	            	}
				
				// ll_dz carries the comment id, the praise count and its own TextView and icon. A
				// tap copies the TextView and icon into the tv_zan and dianz_icon fields so that
				// dianZan's callback updates this row. If two praise requests overlap, the later
				// tap's row receives both updates.
				ll_dz.setTag(hm.get("comment_id"));// 评论id
				ll_dz.setTag(R.string.key1, hm.get("praise_count"));// 点赞数
				ll_dz.setTag(R.string.key2,tv_zan);
				ll_dz.setTag(R.string.key3,dianz_icon);
				// For example, is_praise "1" with a praise_count of 3 shows "已赞3" with the pressed
				// icon.
				if("1".equals(hm.get("is_praise")+"")){
					tv_zan.setText("已赞"+hm.get("praise_count"));
					dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
				}else{
					tv_zan.setText("赞"+hm.get("praise_count"));
					dianz_icon.setImageResource(R.drawable.btn_zambia_default);
				}
				ll_dz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionIsJoinActivity.this.tv_zan = (TextView) v.getTag(R.string.key2);
						ActionIsJoinActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
						dianZan(v.getTag()+"");
					}
				});
				
				
				ImageView img_ly = (ImageView) views.findViewById(R.id.img_ly);// 回复图片
	            // The reply icon is hidden on the user's own comments.
	            if(CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(hm.get("account_id")+"")){
	            	img_ly.setVisibility(View.GONE);
	            }
				img_ly.setTag(R.string.key1,hm.get("comment_add_id")+"");// 回复评论id
				if("2".equals(type)){
					img_ly.setTag(R.string.key2, "0");
				}else{
					img_ly.setTag(R.string.key2, "1");
				}
				
				img_ly.setTag(R.string.key3, hm.get("comment_add_id")+"");// 回复评论id
				img_ly.setTag(R.string.key4, type);
				// sendmsg(View, String) reads key5 as reply_comment_id and key6 as the replied
				// role.
				img_ly.setTag(R.string.key5, hm.get("reply_comment_id")+"");// 回复评论id
				img_ly.setTag(R.string.key6, hm.get("account_role_id")+"");// 回复人角色
				
				if("2".equals(type)){
					ll_dz.setVisibility(View.INVISIBLE);
				}
				
				img_ly.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						sendmsg(v,"回复");
					}
				});
				// Content is rendered as HTML.
				msg_content.setText(Html.fromHtml(hm.get("content")+"")); // 内容
				tv_time_msg.setText(hm.get("create_date") + ""); // 回复时间
				
				if("2".equals(type)){
					ll_msgcontent.addView(views);
				}else{
					ll_suggest.addView(views);
				}
				
				// The try covers only the replies. A missing replyList, or any error in a reply,
				// ends the reply loop quietly, and the parent row is already added.
				try{
				ArrayList<HashMap<String, Object>> commentReply = (ArrayList<HashMap<String, Object>>) hm.get("replyList");
				for (int j = 0; j < commentReply.size(); j++) {
					LayoutInflater inflater2 = getLayoutInflater();
					View views1= inflater2.inflate(R.layout.item_lll_msg, null);
					HashMap<String, Object> hm1 = commentReply.get(j);
					msg_content = (TextView) views1.findViewById(R.id.msg_content);
					if("1".equals(type)){
						re_ld_pic = (RelativeLayout) views1.findViewById(R.id.re_ld_pic);
						re_ld_pic.setVisibility(View.INVISIBLE);
					}	
						LinearLayout ll_back = (LinearLayout) views1.findViewById(R.id.ll_back);
						ll_back.setBackgroundColor(getResources().getColor(R.color.white1));
						views1.findViewById(R.id.ll_ly).setVisibility(View.INVISIBLE);
						tv_line = (TextView) views1.findViewById(R.id.tv_line);
						tv_line1 = (TextView) views1.findViewById(R.id.tv_line1);
						tv_line1.setVisibility(View.VISIBLE);
						tv_line.setVisibility(View.GONE);
					tv_name_msg = (TextView) views1.findViewById(R.id.tv_name_msg);
					// Shows, for example, "A   回复   B".
					tv_name_msg.setText(hm1.get("realname") + "   回复   " + hm1.get("reply_realname")); // 回复人
					
					if(CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(hm1.get("account_id")+""))
		            	{
						views1.setTag(hm1.get("comment_id"));
						views1.setTag(R.string.key1, type);
						views1.setOnLongClickListener(new View.OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View arg0) {
								ShowdeleteLy(arg0);
								return false;
							}
						});
		            }
					
					tv_time_msg = (TextView) views1.findViewById(R.id.msg_time);// 回复时间
					TextView zan_count = (TextView) views1.findViewById(R.id.zan_count);// 点赞数
					LinearLayout ll_dz1 = (LinearLayout) views1.findViewById(R.id.ll_dz);
					ImageView dianz_icon1 = (ImageView) views1.findViewById(R.id.dianz_icon);
					ImageView img_ly1 = (ImageView) views1.findViewById(R.id.img_ly);
					// On the user's own replies, both the praise and the reply controls are
					// hidden.
					if(CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(hm1.get("account_id")+"")){
		            	ll_dz1.setVisibility(View.GONE);
		            	img_ly1.setVisibility(View.GONE);
		            }
					
					msg_content.setText(Html.fromHtml(hm1.get("content")+"")); // 内容
					tv_time_msg.setText(hm1.get("create_date") + ""); // 回复时间
					zan_count.setText("赞"+hm1.get("praise_count")); // 点赞数
					if("2".equals(type)){
						ll_dz1.setVisibility(View.INVISIBLE);
					}	
					img_ly1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendmsg(v,"回复");							
						}
					});
					img_ly1.setTag(R.string.key1,hm1.get("comment_add_id")+"");// 回复评论id
					img_ly1.setTag(R.string.key2, "1");
					img_ly1.setTag(R.string.key3, hm1.get("comment_add_id")+"");// 回复评论id
					img_ly1.setTag(R.string.key4, type);
					img_ly1.setTag(R.string.key5, hm1.get("reply_comment_id")+"");// 回复评论id
					img_ly1.setTag(R.string.key6, hm1.get("account_role_id")+"");// 回复人角色
					// Overwrites the plain "赞" text set a few steps earlier with the state the
					// server reports.
					if("1".equals(hm1.get("is_praise")+"")){
						zan_count.setText("已赞"+hm1.get("praise_count"));
						dianz_icon1.setImageResource(R.drawable.btn_zambia_pressed);
					}else{
						zan_count.setText("赞"+hm1.get("praise_count"));
						dianz_icon1.setImageResource(R.drawable.btn_zambia_default);
					}
					ll_dz1.setTag(hm1.get("comment_id"));// 评论id
					ll_dz1.setTag(R.string.key1,hm1.get("praise_count"));
					ll_dz1.setTag(R.string.key2,zan_count);
					ll_dz1.setTag(R.string.key3,dianz_icon1);
					
					ll_dz1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActionIsJoinActivity.this.tv_zan = (TextView) v.getTag(R.string.key2);
							ActionIsJoinActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
							dianZan(v.getTag()+"");
						}
					});
					
					
					ll_suggest.addView(views1);
					
					
				}
				}catch(Exception e){
					
				}
			}
		
		}
		
		/**
		 * 回复留言
		 * @param v
		 */
		private void sendmsg(View v,String lylb2){
			
			// Switches inputType to 1 and stores the reply target from the tapped icon's tags. The
			// post itself happens in sendmsg(String), which reads these two fields.
			inputType = 1;
			reply_comment_id  = v.getTag(R.string.key5)+""; // 回复id
			target_role_id = v.getTag(R.string.key6)+""; // 回复人角色
			// Opens the input screen with request 22, prefilled with the last content.
			StartActivityManager.startActivityInput(mActivity, 22, content);
		} 
		
		/**
		 * 显示删除内容
		 * @param v
		 */
		@Override
		public void ShowdeleteLy(View v) {

			// 一个自定义的布局，作为显示的内容
			final String cm_id = v.getTag()+"";
			// Shows a popup with a delete button for the long-pressed row. The comment id and type
			// are taken from its tags, so deleteLy removes that comment and reloads the list of
			// that type.
			final String  type=v.getTag(R.string.key1)+"";
			popview = LayoutInflater.from(this).inflate(R.layout.chat_delete_item, null);
			popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,true);
			popWindow.setOutsideTouchable(true);
			// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			TextView btn_delete = (TextView) popview.findViewById(R.id.btn_delete);
			TextView btn_delete_all = (TextView) popview.findViewById(R.id.btn_delete_all);
			btn_delete.setOnClickListener(new View.OnClickListener() {  
				
				@Override
				public void onClick(View v1) { 
					popWindow.dismiss();
					showDialog(false, "删除中..");
					deleteLy(cm_id,type);
				}
			}); 
			
			// The x offset is half the screen width.
			int xOff = Utility.getsW(this)/2;
			
			// The popup is moved up by the row's measured height plus 100 px. For example, an 80
			// px row gives 80 + 100 = 180, so the popup sits over the row instead of below it.
			int yOff = v.getMeasuredHeight()+100;//popwindorw高度 
			popWindow.showAsDropDown(v, xOff, -yOff);
		
		} 

		/**
		 * 点赞
		 * @param id
		 */
		@Override
		public void dianZan(String id) {
			// Posts the comment id to COMMENT_PRAISE, the same request for praise and un-praise.
			// On success it toggles the row held in tv_zan and dianz_icon: text containing "已赞"
			// becomes "赞" with the server's new count and the default icon, and any other text
			// becomes "已赞" with the pressed icon.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("comment_id", id);
			FastHttp.ajax(P2PSURL.COMMENT_PRAISE, param,
					new AjaxCallBack() {
						@Override
						public void callBack(ResponseEntity r) {
							endDialog(true);
							if (r.getStatus() != 0) {
								NetErrorEndDialog(true);
							} else {
								HashMap<String, Object> data = JsonUtil.parseJsonFinal(
										r.getContentAsString(), mContext);
								if ("0".equals(data.get("status") + "")) {
									HashMap<String, Object> data1 = (HashMap<String, Object>) data.get("data");
									if(tv_zan != null && (tv_zan.getText()+"").indexOf("已赞")!=-1){
										tv_zan.setText("赞"+data1.get("praise_count"));
										dianz_icon.setImageResource(R.drawable.btn_zambia_default);
									}else{
										tv_zan.setText("已赞"+data1.get("praise_count"));
										dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
									}
									
								} else { 
									ToastHelper.show(mActivity,
											data.get("msg") + "");
								}
							}
						}

						@Override
						public boolean stop(int tag) {
							baseHandler.sendEmptyMessage(tag);
							return false;
						}
					});
		}
		
		/**
		 * Posts the comment id to COMMENT_DEL. On success it reloads the comments of the given
		 * type, and that reload closes the "删除中.." dialog. On a server error it shows msg and
		 * closes the dialog itself.
		 */
		public void deleteLy(String id,final String type) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("comment_id", id);
			FastHttp.ajax(P2PSURL.COMMENT_DEL, param,
					new AjaxCallBack() {
						@Override
						public void callBack(ResponseEntity r) {
							if (r.getStatus() != 0) {
								NetErrorEndDialog(true);
							} else {
								HashMap<String, Object> data = JsonUtil.parseJsonFinal(
										r.getContentAsString(), mContext);
								// type is the value stored in the row's key1 tag, so the rebuilt
								// list keeps the same avatar and praise layout.
								if ("0".equals(data.get("status") + "")) {
									getMsgcontent(type); 
								} else {
									ToastHelper.show(mActivity,
											data.get("msg") + "");
									endDialog(false);
								}
							}
						}

						@Override
						public boolean stop(int tag) {
							baseHandler.sendEmptyMessage(tag);
							return false;
						}
					});
		}
}
