/*
 * Shows one client record (pharmacy, hospital, merchant or individual, chosen by the "class"
 * extra) fetched from the server, and offers the operations allowed on it: edit, delete, close,
 * assign staff, and entering an approval opinion. onCreate reads the intent extras, adjusts titles
 * and rows for the class, then calls getPhDetails. Its callback stores rowData, contrast and the
 * statement flags in fields and fills the screen through infoChain, initClentRow, setGoodsPrice
 * and the InvestmentViewTools and ViewModularTools helpers. The btn_ok menu and most click
 * handlers read those fields, so they act on whatever the last successful load left. Closing runs
 * from CustomDialog through the handler into clientClose, and results from the screens this one
 * starts arrive in onActivityResult, which usually finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.investment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.businessaffairs.BsAfCreateClientActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.AreaManagerActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ContantsActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.EditLinkActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.LinkClientActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ShowDoctorYlqErmActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResourseHospCreateActivity;
import com.sellevik.commercialtravellerhelp.activity.resourcepool.ResoursePharmacyCreateActivity;
import com.sellevik.commercialtravellerhelp.dialog.CustomTsDialog;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CustomDialog;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 终端详情
 */
public class ApproveInvestActivity extends BaseForHomeActivity {
	/**
	 * Copied from accountRoleRow.account_role_id after each load and handed to the staff-selection
	 * screen by menu actions 2 and the fallback branch.
	 */
	protected String accountRoleId;
	protected String clientName;
	/**
	 * Set in onCreate from cls ("1" for classes 1 and 2, "2" for class 3, "4" for class 4) and
	 * passed to staff selection; it is separate from display_jump, which is sent to the server.
	 */
	protected String display;
	/**
	 * The submitter's realname from accountRoleRow, sent as "fromName" to staff selection together
	 * with clientName.
	 */
	protected String fromName;
	/** 1药店、2医院、3商户、4招商个人 */
	private String cls = "1";
	/**
	 * Read from the "control" extra; "2" adds the prefix to the titles, picks the alternate icons
	 * and sets the "label" extra to "1" when a merchant is edited.
	 */
	private String control = "1";
	/**
	 * Holds the statement's is_formal value; any value other than "0", together with status 3,
	 * makes the edit action ask which version to continue from.
	 */
	private String isApproved = "0";
	protected String is_onoff;
	protected boolean is_open;
	protected boolean is_close;
	protected boolean is_edit;
	protected boolean is_distribution;
	/**
	 * Holds statement.is_del as a boolean and is passed with the other four flags to the operation
	 * menu.
	 */
	private boolean isDel;
	private String client_id = "";
	/**
	 * Taken from statement.approval_id; used to open the approval detail and sent as
	 * "dot|approval_id" when an opinion is submitted.
	 */
	private String approvalId = "";
	/**
	 * The whole parsed response of the last detail request; only its "data" and "status"/"msg"
	 * entries are read.
	 */
	private HashMap<String, Object> http_data;
	/**
	 * The "data" object of the detail response; the merchant and individual edit screens receive
	 * it whole as the "rowData" extra.
	 */
	private HashMap<String, Object> rowData;
	/**
	 * Parsed from statement.status on every load; only the value 3 matters, in the edit branch.
	 */
	private int status = 0;
	private ImageView iv_client_new, iv_show_erweima_new, iv_show_client_pica_new;
	private TextView tv_client_name_new;
	/**
	 * The "jump_display" extra; it is sent to the server as "display", and the value "1" switches
	 * on the first boolean option of initHosOrPhInfo.
	 */
	private String display_jump;

	/**
	 * Starts as an empty list so the size check after a load still works when the response has no
	 * clientPhotoList.
	 */
	private ArrayList<HashMap<String, Object>> clientPhotoLists = new ArrayList<HashMap<String, Object>>();

	/** 药店性质 */
	private String[] arr = new String[] { "KA门店", "LKA门店", "小连锁门店", "小连锁总部", "单店", "诊所" };
	/**
	 * Looked up by pay_type codes "1" to "3" in initClentRow.
	 */
	private String[] arr2 = new String[] { "旗舰店", "标准店", "普通店" };
	/**
	 * Looked up by trench codes "1" to "6" in initClentRow.
	 */
	private String[] arr3 = new String[] { "医保小药店", "非医保小药店", "中型药店", "传统大药房",
			"药品大卖场", "药妆店" };
	/**
	 * Looked up by shelf codes "1" to "3" in initClentRow.
	 */
	private String[] arr4 = new String[] { "开架", "闭架", "开架/闭架" };
	/**
	 * Despite its name, it holds the statement's is_edit_doctor value; it is passed to
	 * showClientOpreate when the operation menu opens.
	 */
	private String is_effective;
	private TextView tv_shpg, tv_xyxx, tv_yyzz, tv_xkz, pic_count,
			tv_doctor_size, tv_dyrs;
	private TextView tv_xz, tv_zb, tv_lx, tv_ff, tv_ydqd, tv_kjbj, tv_ydmj,
			tv_yzbm, tv_khjc, tv_jxs1,tv_jxs2,tv_jxs3, tv_yxz, tv_yzb;
	private LinearLayout ll_add_goods;
	/** 公司编号row */
	private LinearLayout ll_gsbh, ll_zb, ll_ff, ll_yydxz, ll_yzb, ll_jxs,ll_yzbm,ll_khjc;
	private TextView tv_gsbh;
	private ViewPager pic_pager;
	private LinearLayout ll_modify;
	private TextView tv_modify_content;
	private String client_type;
	/**
	 * The approval opinion text: it seeds the input screen, is replaced by the text that screen
	 * returns, and is what approveEdit submits.
	 */
	String content = "";
	/** 连锁详情 */
	private TextView tv_chain_name, tv_chain_id, tv_chain_level,
			tv_chain_address, tv_zymds, tv_jmmds, tv_hjmds, tv_qskj,
			tv_is_yuan, tv_is_three, tv_nxsgm, tv_chain_tel,
			tv_chain_create_time, tv_chain_people, tv_chain_remark,
			tv_chain_contact_people, tv_old_chain_level, tv_old_chain_address,
			tv_old_zymds, tv_old_jmmds, tv_old_qskj, tv_old_is_yuan,
			tv_old_is_three, tv_old_nxsgm, tv_old_chain_tel,
			tv_old_chain_people, tv_old_remark, tv_old_chain_contact_people,
			tv_old_hjmds, tv_glmd, tv_lxr, tv_pqjl, tv_lxr_ks,tv_sfpp;
	/**
	 * Attachment lists from the detail response; any of them stays null when its key is absent,
	 * and the click handlers pass them on as they are.
	 */
	private ArrayList<HashMap<String, Object>> clientAssessmentList,
			clientProtocolList, clientLicenseList, clientDrugLicenseList;
	private LinearLayout llShowEditText;
	private TextView tvShowEditText;
	private RadioButton rb_scigraphica, rb_ks, rb_information;
	private LinearLayout ll_new_detail;
	/**
	 * Diff data of the loaded record (clientRow, clientSuperiorRow, clientInfo, clientItemList,
	 * clientDoctorList, clientGoodsFlowList); null until the first successful load, which is why
	 * the edit and QR code handlers check it.
	 */
	private HashMap<String, Object> contrast;
	/**
	 * The submitted platform match id, kept as text for menu action 6; a missing key becomes the
	 * text "null".
	 */
	private String third_party_id;
	/**
	 * Contacts built from clientItemList entries of type "501"; cleared and rebuilt by infoChain
	 * and passed to the contacts screen.
	 */
	private ArrayList<HashMap<String, Object>> mangerLists = new ArrayList<>();
	/**
	 * Area managers built from clientItemList entries of type "502"; cleared and rebuilt by
	 * infoChain and passed to the area manager screen.
	 */
	private ArrayList<HashMap<String, Object>> mreaManagerLists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_approve_invest);
		cls = getIntent().getStringExtra("class");
		display_jump=getIntent().getStringExtra("jump_display");
		client_id = getIntent().getStringExtra("client_id");
		control = getIntent().getStringExtra("control");
		// The button is live before the data arrives; the menu it opens reads flags that stay at
		// their defaults until getPhDetails succeeds.
		findViewById(R.id.btn_ok).setOnClickListener(this);

		this.setHomeleft("返回");
		initView();
		pic_count = (TextView) findViewById(R.id.pic_count);
		pic_pager = (ViewPager) findViewById(R.id.pic_pager);
		tv_doctor_size = (TextView) findViewById(R.id.tv_doctor_size);

		// The title gets the "外控" prefix only when control is "2", so control "1" gives plain
		// "药店详情".
		if ("1".equals(cls)) {
			pic_count.setText("药店照片");
			setTitle((!"2".equals(control)?"":"外控")+"药店详情");
			ArrayList<HashMap<String, Object>> list = CtHelpApplication
					.getInstance().getGlobalSettingList();
			// Scans the global settings for the entry of type "12"; when its setting has is_open
			// "1", the three extra pharmacy rows are shown. Several type "12" entries are each
			// checked in turn.
			for (int i = 0; i < list.size(); i++) {
				if ("12".equals(list.get(i).get("type"))) {
					// The setting entry is cast to a String-valued map, so is_open is compared as
					// text.
					HashMap<String, String> hashMap2 = (HashMap<String, String>) list.get(i).get("setting");
					if ("1".equals(hashMap2.get("is_open"))) {
						findViewById(R.id.ll_iszs).setVisibility(View.VISIBLE);
						ll_jxs.setVisibility(View.VISIBLE);
						ll_khjc.setVisibility(View.VISIBLE);
					}
				}
			}
			display = "1";
			findViewById(R.id.ll_include_flow_good).setVisibility(View.VISIBLE);// 流向和物品
			findViewById(R.id.ll_kssh).setVisibility(View.GONE);

		} else if ("2".equals(cls)) {
			pic_count.setText("医院照片");
			setTitle((!"2".equals(control)?"":"外控")+"医院详情");
			display = "1";
			tv_doctor_size.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_include_flow_good).setVisibility(View.VISIBLE);
		} else if ("3".equals(cls)) {
			// Merchant titles use the "招商" prefix instead of "外控" when control is "2".
			setTitle((!"2".equals(control)?"":"招商")+"商户详情");
			display = "2";
			findViewById(R.id.ll_include_flow_good).setVisibility(View.GONE);
		} else if ("4".equals(cls)) {
			setTitle("招商个人详情");
			display = "4";
			findViewById(R.id.ll_include_flow_good).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_kssh).setVisibility(View.GONE);
		}
		// The photo block is shown for classes 1 to 3 here; the load callback can hide it again
		// for client types 2 to 5 or for a chain.
		if ("1".equals(cls) || "2".equals(cls) || "3".equals(cls)) {
			findViewById(R.id.ll_photo).setVisibility(View.VISIBLE);
		}

		tv_shpg = (TextView) findViewById(R.id.tv_shpg);
		tv_xyxx = (TextView) findViewById(R.id.tv_xyxx);
		tv_yyzz = (TextView) findViewById(R.id.tv_yyzz);
		tv_xkz = (TextView) findViewById(R.id.tv_xkz);
		llShowEditText = (LinearLayout) findViewById(R.id.ll_show_edit_text);
		tvShowEditText = (TextView) findViewById(R.id.tv_show_edit_text);
		llShowEditText.setOnClickListener(this);
		findViewById(R.id.iv_show_erweima).setOnClickListener(this);
		findViewById(R.id.iv_show_erweima_new).setOnClickListener(this);
		// The loading dialog is shown before the first request; the retry callback below re-runs
		// the same request when the base screen's retry view is tapped.
		showDialog(true, "");
		setTryAgin(new TryAgin1() {

			@Override
			public void onClickTryAgin(View arg0) {
				getPhDetails();
			}
		});
		getPhDetails();
	}

	/**
	 * Binds the detail views and registers the click listeners of the chain rows and the tabs; it
	 * relies on cls already being set.
	 */
	private void initView() {
		tv_xz = (TextView) findViewById(R.id.tv_xz);
		tv_zb = (TextView) findViewById(R.id.tv_zb);
		tv_lx = (TextView) findViewById(R.id.tv_lx);
		tv_ff = (TextView) findViewById(R.id.tv_ff);
		ll_zb = (LinearLayout) findViewById(R.id.ll_zb);
		ll_ff = (LinearLayout) findViewById(R.id.ll_ff);
		ll_jxs = (LinearLayout) findViewById(R.id.ll_jxs);
		ll_yzbm = (LinearLayout) findViewById(R.id.ll_yzbm);
		ll_khjc = (LinearLayout) findViewById(R.id.ll_khjc);
		tv_ydqd = (TextView) findViewById(R.id.tv_ydqd);
		tv_kjbj = (TextView) findViewById(R.id.tv_kjbj);
		tv_ydmj = (TextView) findViewById(R.id.tv_ydmj);
		tv_dyrs = (TextView) findViewById(R.id.tv_dyrs);
		tv_yzbm = (TextView) findViewById(R.id.tv_yzbm);
		tv_khjc = (TextView) findViewById(R.id.tv_khjc);
		tv_jxs1 = (TextView) findViewById(R.id.tv_jxs1);
		tv_jxs2 = (TextView) findViewById(R.id.tv_jxs2);
		tv_jxs3 = (TextView) findViewById(R.id.tv_jxs3);
		ll_yydxz = (LinearLayout) findViewById(R.id.ll_yydxz);
		ll_yzb = (LinearLayout) findViewById(R.id.ll_yzb);
		tv_yxz = (TextView) findViewById(R.id.tv_yxz);
		tv_yzb = (TextView) findViewById(R.id.tv_yzb);
		ll_modify = (LinearLayout) findViewById(R.id.ll_modify);
		tv_modify_content = (TextView) findViewById(R.id.tv_modify_content);

		// The four attachment rows are revealed and made clickable here, only when switch "12" is
		// on and the record is a merchant.
		if (ScreenUtils.isOpen("12") && "3".equals(cls)) {
			findViewById(R.id.ll_zs_show).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_shpg).setOnClickListener(this);
			findViewById(R.id.ll_xyxx).setOnClickListener(this);
			findViewById(R.id.ll_yyzz).setOnClickListener(this);
			findViewById(R.id.ll_xkz).setOnClickListener(this);
		}
		tv_sfpp=(TextView) findViewById(R.id.tv_sfpp);
		ll_add_goods = (LinearLayout) findViewById(R.id.ll_add_goods);

		ll_gsbh = (LinearLayout) findViewById(R.id.ll_gsbh);
		tv_gsbh = (TextView) findViewById(R.id.tv_gsbh);

		findViewById(R.id.ll_glmd).setOnClickListener(this);
		findViewById(R.id.ll_lxr).setOnClickListener(this);
		findViewById(R.id.ll_pqjl).setOnClickListener(this);
		tv_chain_name = (TextView) findViewById(R.id.tv_chain_name);
		tv_chain_id = (TextView) findViewById(R.id.tv_chain_id);
		tv_chain_level = (TextView) findViewById(R.id.tv_chain_level);
		tv_chain_address = (TextView) findViewById(R.id.tv_chain_address);
		tv_zymds = (TextView) findViewById(R.id.tv_zymds);
		tv_jmmds = (TextView) findViewById(R.id.tv_jmmds);
		tv_hjmds = (TextView) findViewById(R.id.tv_hjmds);
		tv_qskj = (TextView) findViewById(R.id.tv_qskj);
		tv_is_yuan = (TextView) findViewById(R.id.tv_is_yuan);
		tv_is_three = (TextView) findViewById(R.id.tv_is_three);
		tv_nxsgm = (TextView) findViewById(R.id.tv_nxsgm);
		tv_chain_tel = (TextView) findViewById(R.id.tv_chain_tel);
		tv_chain_create_time = (TextView) findViewById(R.id.tv_chain_create_time);
		tv_chain_people = (TextView) findViewById(R.id.tv_chain_people);
		tv_chain_remark = (TextView) findViewById(R.id.tv_chain_remark);
		tv_chain_contact_people = (TextView) findViewById(R.id.tv_chain_contact_people);
		tv_old_chain_level = (TextView) findViewById(R.id.tv_old_chain_level);
		tv_old_chain_address = (TextView) findViewById(R.id.tv_old_chain_address);
		tv_old_zymds = (TextView) findViewById(R.id.tv_old_zymds);
		tv_old_jmmds = (TextView) findViewById(R.id.tv_old_jmmds);
		tv_old_hjmds = (TextView) findViewById(R.id.tv_old_hjmds);
		tv_old_qskj = (TextView) findViewById(R.id.tv_old_qskj);
		tv_old_is_yuan = (TextView) findViewById(R.id.tv_old_is_yuan);
		tv_old_is_three = (TextView) findViewById(R.id.tv_old_is_three);
		tv_old_nxsgm = (TextView) findViewById(R.id.tv_old_nxsgm);
		tv_old_chain_tel = (TextView) findViewById(R.id.tv_old_chain_tel);
		tv_old_chain_people = (TextView) findViewById(R.id.tv_old_chain_people);
		tv_old_remark = (TextView) findViewById(R.id.tv_old_chain_remark);
		tv_old_chain_contact_people = (TextView) findViewById(R.id.tv_old_chain_contact_people);
		tv_glmd = (TextView) findViewById(R.id.tv_glmd);
		tv_lxr = (TextView) findViewById(R.id.tv_lxr);
		tv_pqjl = (TextView) findViewById(R.id.tv_pqjl);
		ll_new_detail = (LinearLayout) findViewById(R.id.ll_new_detail);
		rb_scigraphica = (RadioButton) findViewById(R.id.rb_scigraphica);
		rb_ks = (RadioButton) findViewById(R.id.rb_ks);
		rb_information = (RadioButton) findViewById(R.id.rb_information);
		rb_scigraphica.setOnClickListener(this);
		rb_ks.setOnClickListener(this);
		rb_information.setOnClickListener(this);
		tv_lxr_ks = (TextView) findViewById(R.id.tv_lxr_ks);
		iv_client_new = (ImageView) findViewById(R.id.iv_client_new);
		tv_client_name_new = (TextView) findViewById(R.id.tv_client_name_new);
		iv_show_erweima_new=(ImageView) findViewById(R.id.iv_show_erweima_new);

		iv_show_client_pica_new = (ImageView) findViewById(R.id.iv_show_client_pica_new);

	}

	/**
	 * 获取终端详情
	 */
	public void getPhDetails() {
		// Both values are turned into text with + "", so a missing extra is sent as the text
		// "null" instead of being left out.
		showDialog(true, "");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("client_id", client_id + "");
		param.put("display", display_jump + "");
		
		FastHttp.ajax(P2PSURL.CLIENT_DETAIL, param, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// The dialog is closed first, whatever the outcome, so each branch below only has
				// to report its own result.
				endDialog(true);
				// A status of 0 means the transport succeeded; the server's own success flag is
				// checked next in the body's "status" field.
				if (r.getStatus() == 0) {
					http_data = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					// The server reports success with status "0"; any other value shows its "msg"
					// as a toast and leaves the screen unchanged.
					if ("0".equals("" + http_data.get("status"))) {

						rowData = (HashMap<String, Object>) http_data
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) rowData
								.get("statement");
						// The statement map is dereferenced without a null check, so a successful
						// response must include data.statement.
						is_effective = "" + statement.get("is_edit_doctor");
						if ("1".equals(statement.get("is_approval"))) {
							findViewById(R.id.ll_approval).setVisibility(
									View.VISIBLE);
						} else {
							findViewById(R.id.ll_approval).setVisibility(
									View.GONE);
						}
						clientAssessmentList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientAssessmentList");
						clientProtocolList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientProtocolList");
						clientLicenseList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientLicenseList");
						clientDrugLicenseList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientDrugLicenseList");
						// The photo list is only replaced when the key is present; otherwise the
						// list from the previous load (empty at first) is kept.
						if(rowData.get("clientPhotoList")!=null){
							clientPhotoLists = (ArrayList<HashMap<String, Object>>) rowData
									.get("clientPhotoList");
						}

						// With no photos the pager is hidden; nothing in this callback makes it
						// visible again.
						if(clientPhotoLists.size()==0){
							pic_pager.setVisibility(View.GONE);
						}
						
						// The QR code icons appear only for pharmacies whose statement
						// is_effective is "1".
						if ("1".equals(""+statement.get("is_effective"))) {
							if("1".equals(cls)){
								findViewById(R.id.iv_show_erweima).setVisibility(View.VISIBLE);
								findViewById(R.id.iv_show_erweima_new).setVisibility(View.VISIBLE);
							}
						}


						ViewModularTools.getInstence().initviewPage1(
								ApproveInvestActivity.this, clientPhotoLists,
								rowData, 6, true);

						// Each attachment label follows the same rule: a null list leaves the
						// label untouched, an empty list shows "无", and three items show "已上传3个".
						// The next three blocks repeat this for the other lists.
						if (clientAssessmentList != null) {
							if (clientAssessmentList.size() == 0) {
								tv_shpg.setText("无");
							} else {
								tv_shpg.setText("已上传"
										+ clientAssessmentList.size() + "个");
							}
						}
						if (clientProtocolList != null) {
							if (clientProtocolList.size() == 0) {
								tv_xyxx.setText("无");
							} else {
								tv_xyxx.setText("已上传"
										+ clientProtocolList.size() + "个");
							}
						}
						if (clientLicenseList != null) {
							if (clientLicenseList.size() == 0) {
								tv_yyzz.setText("无");
							} else {
								tv_yyzz.setText("已上传"
										+ clientLicenseList.size() + "个");
							}
						}
						if (clientDrugLicenseList != null) {
							if (clientDrugLicenseList.size() == 0) {
								tv_xkz.setText("无");
							} else {
								tv_xkz.setText("已上传"
										+ clientDrugLicenseList.size() + "个");
							}
						}
						// When is_edit_parent_client is "1", a fixed notice is shown; its text
						// does not depend on which fields changed.
						if("1".equals(""+statement.get("is_edit_parent_client"))){
							ll_modify.setVisibility(View.VISIBLE);
							tv_modify_content.setText("当前修改了:药店性质,小连锁总部");
						}
						// Integer.parseInt throws on a value that is not numeric, which would end
						// the callback here.
						status = Integer.parseInt(statement.get("status") + "");
						InvestmentViewTools.getInstance().initClientStatus(
								mActivity, rowData, status,
								(StretchScrollView) findViewById(R.id.scroll),
								cls,false,control);
						// contrast and its clientRow are used without null checks, so the response
						// must contain both.
						contrast = (HashMap<String, Object>) rowData
								.get("contrast");

						HashMap<String, Object> clientRow = (HashMap<String, Object>) contrast
								.get("clientRow");
						// The header name shows the effective value when the field differs and the
						// submitted one otherwise; for example submitted "A店", effective "B店" and
						// is_difference "1" display "B店".
						if(clientRow.get("name")!=null && clientRow.get("name") instanceof HashMap<?, ?>){
							if ("1".equals(""+((HashMap<?, ?>) clientRow.get("name")).get("is_difference"))) {
								tv_client_name_new.setText(""+((HashMap<?, ?>) clientRow.get("name")).get("effective"));
							}else{
								tv_client_name_new.setText(""+((HashMap<?, ?>) clientRow.get("name")).get("submitted"));
							}
						}

						//开关63开启且为商户时不显示终端等级
						if (!ScreenUtils.isOpen("63") || !"3".equals(cls)){
						// Reads the name already in the header and appends the level in
						// parentheses, so it has to run after the name is set: name "A店" and level
						// "一级" give "A店(一级)". The same differs/effective rule applies.
						if(clientRow.get("level")!=null&&clientRow.get("level") instanceof HashMap<?, ?>){

							String strCurLevel = tv_client_name_new.getText()+"";
							if ("1".equals(""+((HashMap<?, ?>) clientRow.get("level")).get("is_difference"))) {

								tv_client_name_new.setText(strCurLevel+"("+((HashMap<?, ?>) clientRow.get("level")).get("effective")+")");
							}else{

								tv_client_name_new.setText(strCurLevel+"("+((HashMap<?, ?>) clientRow.get("level")).get("submitted")+")");
							}
						   }
						}


						//判断是否匹配平台
						third_party_id = clientRow.get("third_party_id") instanceof HashMap<?, ?>
								? ((HashMap<?, ?>) clientRow.get("third_party_id")).get("submitted")+""
								: clientRow.get("third_party_id")+"";
						
						HashMap<String, Object> clientSuperiorRow = (HashMap<String, Object>) contrast.get("clientSuperiorRow");

						// The extra pharmacy fields are filled only while switch "12" is on;
						// otherwise those views keep their layout text.
						if (ScreenUtils.isOpen("12")) {
							initClentRow(clientRow, clientSuperiorRow);
						}

						// The doctor count is the sum of the sizes of every entry's doctorList:
						// entries with 3 and 2 doctors give "医生数: 5人". Each entry must have a
						// doctorList, or the size call fails.
						if (contrast.containsKey("clientDoctorList")
								&& contrast.get("clientDoctorList") instanceof ArrayList<?>) {
							ArrayList<HashMap<String, Object>> clientDoctorList = (ArrayList<HashMap<String, Object>>) contrast
									.get("clientDoctorList");
							int docLists = 0;
							for (int i = 0; i < clientDoctorList.size(); i++) {
								docLists += ((ArrayList<HashMap<String, Object>>) clientDoctorList
										.get(i).get("doctorList")).size();
							}
							
							// For anything but a hospital the label is hidden, although its text
							// is still set below.
							if(!"2".equals(cls)){//非医院不显示医生数
								tv_doctor_size.setVisibility(View.GONE);
							}

							tv_doctor_size.setText("医生数: " + docLists + "人");
						}
						// 终端名称,选择人员时传递
						clientName = ((HashMap<String, Object>) clientRow
								.get("name")).get("submitted") + "";
						// accountRoleRow is required; its id and realname are kept for the
						// staff-selection screens.
						HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) rowData
								.get("accountRoleRow");
						accountRoleId = accountRoleRow.get("account_role_id")
								+ "";
						fromName = accountRoleRow.get("realname") + "";
						// For merchants the first goods entry decides the layout: an empty price
						// uses the generic flow goods view, a price switches to the priced list. A
						// null or empty list shows no goods at all.
						if("3".equals(cls)){
							ArrayList<HashMap<String, Object>> goodsList =  (ArrayList<HashMap<String, Object>>) contrast.get("clientGoodsFlowList");
							if(goodsList!=null&&goodsList.size()!=0){
								if(Tools.isNull(""+goodsList.get(0).get("price"))){
									ViewModularTools.getInstence().initFlowGoods(mActivity,(ArrayList<HashMap<String, Object>>) contrast.get("clientGoodsFlowList"),cls);
								}else{
									findViewById(R.id.ll_business_goods).setVisibility(View.VISIBLE);
									setGoodsPrice(goodsList);
								}
								
							}
						}else{
							// 初始化流向商品
							ViewModularTools.getInstence().initFlowGoods(
									mActivity,
									(ArrayList<HashMap<String, Object>>) contrast
											.get("clientGoodsFlowList"), cls);
						}
						

						// The flags read here are what the operation menu and the edit branch use
						// later, so they are refreshed on every successful load.
						isApproved = statement.get("is_formal") + "";
						approvalId = statement.get("approval_id") + "";
						is_distribution = "1".equals(""
								+ statement.get("is_distribution"));
						is_edit = "1".equals("" + statement.get("is_edit"));

						// The approval opinion row is shown only when the statement asks for an
						// opinion.
						if ("1".equals(statement.get("is_need_opinion") + "")) { //是否需要审批意见
							findViewById(R.id.ll_fp_yj).setVisibility(
									View.VISIBLE);
						} else {
							findViewById(R.id.ll_fp_yj).setVisibility(
									View.GONE);
						}

						is_open = "1".equals(statement.get("is_open") + "");
						is_close = "1".equals(statement.get("is_close") + "");
						isDel = "1".equals(statement.get("is_del")
								+ "");

						String alarm_count =  statement.get("alarm_count")+"";

						// Tells the helper which operations exist, based on the five flags just
						// read.
						InvestmentViewTools.getInstance().IsShowClientOpreate(
								mActivity, is_edit, is_distribution, is_open,
								is_close, isDel);
						// Integer.parseInt(cls) needs the class extra to be numeric; the two
						// true/false choices come from display_jump "1" and control "2".
						InvestmentViewTools.getInstance().initHosOrPhInfo(
								mActivity, Integer.parseInt(cls), rowData,
								"1".equals(display_jump) ? true : false, false,
								"2".equals(control) ? true : false, false);

						// Client types 2 to 5 hide the photos and replace the title with "终端详情",
						// overriding the title set in onCreate.
						if ("2".equals(""+statement.get("client_type"))||"3".equals(""+statement.get("client_type"))
                        ||"4".equals(""+statement.get("client_type"))||"5".equals(""+statement.get("client_type"))) {
							findViewById(R.id.ll_photo).setVisibility(View.GONE);
							setTitle("终端详情");
						}


						 // clientInfo is read only by infoChain, which uses it for chains.
						 HashMap<String, Object> clientInfo = (HashMap<String, Object>) contrast
								.get("clientInfo");
						// Kept as text so the edit branches can compare it with "1" to "6".
						client_type = statement.get("client_type")+"";
						 // Any exception inside this block is swallowed, so a failure in the
						 // repeat notice or the match label does not stop the layout steps after
						 // it.
						 try{
				   			 // The repeat notice appears only when repeat_text has content and
				   			 // switch "38" is off.
				   			 if(Tools.isNull(""+statement.get("repeat_text"))){
					   			 findViewById(R.id.tv_client_repeat).setVisibility(View.GONE);
					   		 }else{
					   			((TextView)findViewById(R.id.tv_client_repeat)).setText(""+statement.get("repeat_text"));
					   			if (!ScreenUtils.isOpen("38")) {
					   				findViewById(R.id.tv_client_repeat).setVisibility(View.VISIBLE);
								   }else{
									   findViewById(R.id.tv_client_repeat).setVisibility(View.GONE);
								   }
					   		 }

							// The cast expects a diff map; a plain value throws
							// ClassCastException, which the empty catch absorbs, leaving the match
							// label in its layout state.
							HashMap<String, Object> id =(HashMap<String, Object>) clientRow.get("third_party_id");

							//已与平台匹配时显示匹配提示
							if(id != null){
								// A record counts as matched when the submitted id is neither
								// empty nor "0"; the label text is set for pharmacies and
								// merchants, and other classes keep the layout text.
								if(!Tools.isNull(id.get("submitted")+"")
										&&
										!"0".equals(id.get("submitted")+"")){

									if ("1".equals(cls)) {
										tv_sfpp.setText("已与平台药店库匹配");
									}else if("3".equals(cls)){
										tv_sfpp.setText("已与平台商业库匹配");
									}
									findViewById(R.id.tv_sfpp).setVisibility(View.VISIBLE);
								}else {
									findViewById(R.id.tv_sfpp).setVisibility(View.GONE);
								}
							}else {
								findViewById(R.id.tv_sfpp).setVisibility(View.GONE);
							}

				   		 }catch (Exception e) {
				   		}

						//新详情类型的显示
						if ("1".equals(cls)) {
							// Client type "6" is a chain: the regular info block and photos are
							// hidden, the chain block is filled by infoChain, and the tabbed
							// detail is hidden.
							if ("6".equals(statement.get("client_type")+"")){
								setTitle("连锁详情");
								findViewById(R.id.ll_hos_ph_info).setVisibility(View.GONE);
								findViewById(R.id.ll_chain).setVisibility(View.VISIBLE);
								findViewById(R.id.ll_xj_show).setVisibility(View.VISIBLE);
								findViewById(R.id.ll_photo).setVisibility(View.GONE);
								// KA mode also hides the linked stores, area manager and remark
								// rows of the chain view.
								if(ScreenUtils.isKa()){
									findViewById(R.id.ll_glmd).setVisibility(View.GONE);
									findViewById(R.id.ll_pqjl).setVisibility(View.GONE);
									findViewById(R.id.ll_ka_remark).setVisibility(View.GONE);
								}
								infoChain(clientRow,clientInfo);
								ll_new_detail.setVisibility(View.GONE);
							}else {
								findViewById(R.id.ll_name)
										.setVisibility(View.GONE);
								findViewById(R.id.ll_kssh).setVisibility(View.GONE);
								ll_new_detail.setVisibility(View.VISIBLE);
								rb_ks.setVisibility(View.GONE);
								rb_information.setChecked(true);
								findViewById(R.id.ll_information).setVisibility(
										View.VISIBLE);
								findViewById(R.id.ll_show_edit_text)
										.setVisibility(View.VISIBLE);
							}
							
							// Control "1" starts with the shop icon; with switch "38" on, client
							// types 2, 3 and 4 replace it with their own icons and any other type
							// keeps the shop icon.
							if ("1".equals(control)) {
								iv_client_new
									.setImageResource(R.drawable.icon_shop);
								
								if (ScreenUtils.isOpen("38")) {
									if ("2".equals(statement.get("client_type") + "")) {
										iv_client_new
										.setImageResource(R.drawable.icon_immune_station);
									}else if ("3".equals(statement.get("client_type") + "")) {
										iv_client_new
										.setImageResource(R.drawable.icon_kindergarten);
									}else if ("4".equals(statement.get("client_type") + "")) {
										iv_client_new
										.setImageResource(R.drawable.icon_school_woman);
									}else {
										iv_client_new
										.setImageResource(R.drawable.icon_shop);
									}
								}
								
								
							} else if ("2".equals(control)) {
								iv_client_new
										.setImageResource(R.drawable.icon_zhaoshang_shop);
							}
						} else if ("2".equals(cls)) {
							findViewById(R.id.ll_name).setVisibility(View.GONE);
							ll_new_detail.setVisibility(View.VISIBLE);
							findViewById(R.id.ll_kssh).setVisibility(View.INVISIBLE);
							findViewById(R.id.ll_information).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_show_edit_text).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_business_name).setVisibility(
									View.GONE);
							rb_information.setChecked(true);
							if ("1".equals(control)) {
								iv_client_new
										.setImageResource(R.drawable.icon_hospital);
							} else if ("2".equals(control)) {
								iv_client_new
										.setImageResource(R.drawable.icon_zhaoshang_hospital);
							}
						} else if ("3".equals(cls)) {
							findViewById(R.id.ll_name).setVisibility(View.GONE);
							findViewById(R.id.ll_kssh).setVisibility(View.GONE);
							findViewById(R.id.ll_information).setVisibility(
									View.VISIBLE);
							findViewById(R.id.ll_show_edit_text).setVisibility(
									View.VISIBLE);
							ll_new_detail.setVisibility(View.VISIBLE);
							rb_ks.setText("联系人");
							findViewById(R.id.ll_business_name).setVisibility(
									View.GONE);
							tv_lxr_ks.setText("联系人");
							rb_information.setChecked(true);
							if ("1".equals(control)) {
								iv_client_new
										.setImageResource(R.drawable.icon_merchant);
							} else {
								iv_client_new
										.setImageResource(R.drawable.icon_zhaoshang_merchant);
							}
						}
					} else {
						ToastHelper.show(mContext, "" + http_data.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}

			}

			// Each status code from the HTTP layer is forwarded to the base screen's handler;
			// returning false is what this screen always answers.
			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	/**
	 * 连锁总部信息
	 */
	private void infoChain(HashMap<String, Object> clientRow,
			HashMap<String, Object> clientInfo) {
		ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>) contrast
				.get("clientItemList");

		if(clientItemList!=null){
			mangerLists.clear();
			mreaManagerLists.clear();

			// Entries of type "501" become contacts and type "502" become area managers; other
			// types are skipped. Every listed field must be present as a diff map, or the lookup
			// throws.
			for (int i = 0; i < clientItemList.size(); i++) {
				HashMap<String, Object> map = clientItemList.get(i);
				HashMap<String, Object> warry= new HashMap<>();
				if ("501".equals(""+map.get("type"))){
					HashMap<String, Object> map_t = (HashMap<String, Object>) map.get("data");
					// For item fields the effective value wins when the field differs, the reverse
					// of the chain header fields below, which show submitted as current and
					// effective as old.
					if ("1".equals(""+((HashMap<String, Object>) map_t.get("realname")).get("is_difference"))) {
						warry.put("realname", ""+((HashMap<String, Object>) map_t.get("realname")).get("effective"));
					}else {
						warry.put("realname", ""+((HashMap<String, Object>) map_t.get("realname")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("gender")).get("is_difference"))) {
						warry.put("gender", ""+((HashMap<String, Object>) map_t.get("gender")).get("effective"));
					}else {
						warry.put("gender", ""+((HashMap<String, Object>) map_t.get("gender")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("job")).get("is_difference"))) {
						warry.put("job", ""+((HashMap<String, Object>) map_t.get("job")).get("effective"));
					}else {
						warry.put("job", ""+((HashMap<String, Object>) map_t.get("job")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("mobile")).get("is_difference"))) {
						warry.put("mobile", ""+((HashMap<String, Object>) map_t.get("mobile")).get("effective"));
					}else {
						warry.put("mobile", ""+((HashMap<String, Object>) map_t.get("mobile")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("is_key")).get("is_difference"))) {
						warry.put("is_key", ""+((HashMap<String, Object>) map_t.get("is_key")).get("effective"));
					}else {
						warry.put("is_key", ""+((HashMap<String, Object>) map_t.get("is_key")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("dept")).get("is_difference"))) {
						warry.put("dept", ""+((HashMap<String, Object>) map_t.get("dept")).get("effective"));
					}else {
						warry.put("dept", ""+((HashMap<String, Object>) map_t.get("dept")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("dept_id")).get("is_difference"))) {
						warry.put("dept_id", ""+((HashMap<String, Object>) map_t.get("dept_id")).get("effective"));
					}else {
						warry.put("dept_id", ""+((HashMap<String, Object>) map_t.get("dept_id")).get("submitted"));
					}
					// tag is copied as text and goes with the entry to the contacts screen.
					warry.put("tag",""+map.get("tag"));
					mangerLists.add(warry);
				}

				if("502".equals(""+map.get("type"))){
					HashMap<String, Object> map_t = (HashMap<String, Object>) map.get("data");
					if ("1".equals(""+((HashMap<String, Object>) map_t.get("realname")).get("is_difference"))) {
						warry.put("realname", ""+((HashMap<String, Object>) map_t.get("realname")).get("effective"));
					}else {
						warry.put("realname", ""+((HashMap<String, Object>) map_t.get("realname")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("gender")).get("is_difference"))) {
						warry.put("gender", ""+((HashMap<String, Object>) map_t.get("gender")).get("effective"));
					}else {
						warry.put("gender", ""+((HashMap<String, Object>) map_t.get("gender")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("area_name")).get("is_difference"))) {
						warry.put("area_name", ""+((HashMap<String, Object>) map_t.get("area_name")).get("effective"));
					}else {
						warry.put("area_name", ""+((HashMap<String, Object>) map_t.get("area_name")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("mobile")).get("is_difference"))) {
						warry.put("mobile", ""+((HashMap<String, Object>) map_t.get("mobile")).get("effective"));
					}else {
						warry.put("mobile", ""+((HashMap<String, Object>) map_t.get("mobile")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("is_effect")).get("is_difference"))) {
						warry.put("is_effect", ""+((HashMap<String, Object>) map_t.get("is_effect")).get("effective"));
					}else {
						warry.put("is_effect", ""+((HashMap<String, Object>) map_t.get("is_effect")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("shop_number")).get("is_difference"))) {
						warry.put("shop_number", ""+((HashMap<String, Object>) map_t.get("shop_number")).get("effective"));
					}else {
						warry.put("shop_number", ""+((HashMap<String, Object>) map_t.get("shop_number")).get("submitted"));
					}

					if ("1".equals(""+((HashMap<String, Object>) map_t.get("age")).get("is_difference"))) {
						warry.put("age", ""+((HashMap<String, Object>) map_t.get("age")).get("effective"));
					}else {
						warry.put("age", ""+((HashMap<String, Object>) map_t.get("age")).get("submitted"));
					}
					warry.put("tag",""+map.get("tag"));
					mreaManagerLists.add(warry);
				}
			}

			// The row labels show the list sizes, e.g. two contacts give "2人"; with no
			// clientItemList, the lists and labels from before stay as they were.
			tv_lxr.setText(mangerLists.size()+"人");
			tv_pqjl.setText(mreaManagerLists.size()+"人");
		}




		String location="";
		String address="";
		// Name and number show the effective value when they differ and have no separate old row.
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("name")).get("is_difference"))) {
			tv_chain_name.setText(""+((HashMap<String, Object>) clientRow.get("name")).get("effective"));
		}else {
			tv_chain_name.setText(""+((HashMap<String, Object>) clientRow.get("name")).get("submitted"));
		}
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("number")).get("is_difference"))) {
			tv_chain_id.setText(""+((HashMap<String, Object>) clientRow.get("number")).get("effective"));
		}else {
			tv_chain_id.setText(""+((HashMap<String, Object>) clientRow.get("number")).get("submitted"));
		}

		// Level shows the submitted value as current and, when it differs, the effective one in
		// the old row: submitted "A", effective "B" give current "A" and old "B".
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("level")).get("is_difference"))) {
			tv_chain_level.setText(""+((HashMap<String, Object>) clientRow.get("level")).get("submitted"));
			findViewById(R.id.ll_old_chain_level).setVisibility(View.VISIBLE);
			tv_old_chain_level.setText(""+((HashMap<String, Object>) clientRow.get("level")).get("effective"));
		}else {
			tv_chain_level.setText(""+((HashMap<String, Object>) clientRow.get("level")).get("submitted"));
		}

		// Both branches read the submitted location; the flag only records whether the old address
		// row is needed.
		boolean locationChanged=false;
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("location")).get("is_difference"))) {
			location=""+((HashMap<String, Object>) clientRow.get("location")).get("submitted");
			locationChanged=true;
		}else {
			location=""+((HashMap<String, Object>) clientRow.get("location")).get("submitted");
		}

		boolean addressChanged=false;
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("address")).get("is_difference"))) {
			address=""+((HashMap<String, Object>) clientRow.get("address")).get("submitted");
			addressChanged=true;
		}else {
			address=""+((HashMap<String, Object>) clientRow.get("address")).get("submitted");
		}

		// The old address row mixes effective and submitted parts: if only the location changed,
		// it shows the effective location and the submitted address, e.g. "旧区 新路1号".
		if (locationChanged && addressChanged){
			findViewById(R.id.ll_old_chain_address).setVisibility(View.VISIBLE);
			tv_old_chain_address.setText(""+((HashMap<String, Object>) clientRow.get("location")).get("effective")+" "+((HashMap<String, Object>) clientRow.get("address")).get("effective"));
		}else if (locationChanged && !addressChanged) {
			findViewById(R.id.ll_old_chain_address).setVisibility(View.VISIBLE);
			tv_old_chain_address.setText(""+((HashMap<String, Object>) clientRow.get("location")).get("effective")+" "+((HashMap<String, Object>) clientRow.get("address")).get("submitted"));
		}else if (!locationChanged && addressChanged) {
			findViewById(R.id.ll_old_chain_address).setVisibility(View.VISIBLE);
			tv_old_chain_address.setText(""+((HashMap<String, Object>) clientRow.get("location")).get("submitted")+" "+((HashMap<String, Object>) clientRow.get("address")).get("effective"));
		}
		
		// The main address shows the submitted parts, joined with a single space.
		tv_chain_address.setText(location+" "+address);

		// Each store count shows the submitted value, and the effective one appears in its old row
		// when they differ.
		if ("1".equals(""+((HashMap<String, Object>) clientInfo.get("straight_shop_number")).get("is_difference"))) {
			tv_zymds.setText(""+((HashMap<String, Object>) clientInfo.get("straight_shop_number")).get("submitted"));
			findViewById(R.id.ll_old_chain_zymds).setVisibility(View.VISIBLE);
			tv_old_zymds.setText(""+((HashMap<String, Object>) clientInfo.get("straight_shop_number")).get("effective"));
		}else {
			tv_zymds.setText(""+((HashMap<String, Object>) clientInfo.get("straight_shop_number")).get("submitted"));
		}

		if ("1".equals(""+((HashMap<String, Object>) clientInfo.get("franchised_shop_number")).get("is_difference"))) {
			tv_jmmds.setText(""+((HashMap<String, Object>) clientInfo.get("franchised_shop_number")).get("submitted"));
			findViewById(R.id.ll_old_chain_jmmds).setVisibility(View.VISIBLE);
			tv_old_jmmds.setText(""+((HashMap<String, Object>) clientInfo.get("franchised_shop_number")).get("effective"));
		}else {
			tv_jmmds.setText(""+((HashMap<String, Object>) clientInfo.get("franchised_shop_number")).get("submitted"));
		}

		// If either count is empty the total is "0"; otherwise the two are added as integers, e.g.
		// 12 and 8 give "20". A non-numeric text makes parseInt throw.
		if (Tools.isNull(tv_zymds.getText()+"") || Tools.isNull(tv_jmmds.getText()+"")) {
			tv_hjmds.setText("0");
		}else {
			tv_hjmds.setText((Integer.parseInt(tv_zymds.getText()+"")+Integer.parseInt(tv_jmmds.getText()+""))+"");
		}
		
		if ("1".equals(""+((HashMap<String, Object>) clientInfo.get("caliber")).get("is_difference"))) {
			tv_qskj.setText(""+((HashMap<String, Object>) clientInfo.get("caliber")).get("submitted"));
			findViewById(R.id.ll_old_chain_qskj).setVisibility(View.VISIBLE);
			tv_old_qskj.setText(""+((HashMap<String, Object>) clientInfo.get("caliber")).get("effective"));
		}else {
			tv_qskj.setText(""+((HashMap<String, Object>) clientInfo.get("caliber")).get("submitted"));
		}


		// Yes/no fields show "是" only for "1"; any other value, including a missing one, shows
		// "否".
		if ("1".equals(""+((HashMap<String, Object>) clientInfo.get("is_remote")).get("is_difference"))) {
			tv_is_yuan.setText("1".equals(""+((HashMap<String, Object>) clientInfo.get("is_remote")).get("submitted"))?"是":"否");
			findViewById(R.id.ll_old_chain_is_yuan).setVisibility(View.VISIBLE);
			tv_old_is_yuan.setText("1".equals(""+((HashMap<String, Object>) clientInfo.get("is_remote")).get("effective"))?"是":"否");
		}else {
			tv_is_yuan.setText("1".equals(""+((HashMap<String, Object>) clientInfo.get("is_remote")).get("submitted"))?"是":"否");
		}
		if ("1".equals(""+((HashMap<String, Object>) clientInfo.get("is_top_three")).get("is_difference"))) {
			tv_is_three.setText("1".equals(""+((HashMap<String, Object>) clientInfo.get("is_top_three")).get("submitted"))?"是":"否");
			findViewById(R.id.ll_old_chain_is_three).setVisibility(View.VISIBLE);
			tv_old_is_three.setText("1".equals(""+((HashMap<String, Object>) clientInfo.get("is_top_three")).get("effective"))?"是":"否");
		}else {
			tv_is_three.setText("1".equals(""+((HashMap<String, Object>) clientInfo.get("is_top_three")).get("submitted"))?"是":"否");
		}
		if ("1".equals(""+((HashMap<String, Object>) clientInfo.get("sales_scale")).get("is_difference"))) {
			tv_nxsgm.setText(""+((HashMap<String, Object>) clientInfo.get("sales_scale")).get("submitted"));
			findViewById(R.id.ll_old_chain_nxsgm).setVisibility(View.VISIBLE);
			tv_old_nxsgm.setText(""+((HashMap<String, Object>) clientInfo.get("sales_scale")).get("effective"));
		}else {
			tv_nxsgm.setText(""+((HashMap<String, Object>) clientInfo.get("sales_scale")).get("submitted"));
		}
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("tel")).get("is_difference"))) {
			tv_chain_tel.setText(""+((HashMap<String, Object>) clientRow.get("tel")).get("submitted"));
			findViewById(R.id.ll_old_chain_tel).setVisibility(View.VISIBLE);
			tv_old_chain_tel.setText(""+((HashMap<String, Object>) clientRow.get("tel")).get("effective"));
		}else {
			tv_chain_tel.setText(""+((HashMap<String, Object>) clientRow.get("tel")).get("submitted"));
		}
		// The creation time and submitter come from the statement and accountRoleRow, not from the
		// diff data.
		tv_chain_create_time.setText(""+((HashMap<String, Object>) rowData.get("statement")).get("create_date"));
		HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) rowData
				.get("accountRoleRow");
		tv_chain_people.setText(accountRoleRow.get("realname")+" "+accountRoleRow.
				get("role_description"));
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("remark")).get("is_difference"))) {
			tv_chain_remark.setText(""+((HashMap<String, Object>) clientRow.get("remark")).get("submitted"));
			findViewById(R.id.ll_old_chain_remark).setVisibility(View.VISIBLE);
			tv_old_remark.setText(""+((HashMap<String, Object>) clientRow.get("remark")).get("effective"));
		}else {
			tv_chain_remark.setText(""+((HashMap<String, Object>) clientRow.get("remark")).get("submitted"));
		}

		tv_chain_contact_people.setText(""+accountRoleRow.get("mobile"));
		String curLat ="";
		String curLng ="";
		// Coordinates always use the submitted values; the is_difference check does not change
		// them.
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("lat")).get("is_difference"))) {
			curLat = ""+(((HashMap<String, Object>) clientRow.get("lat")).get("submitted"));

		}else {
			curLat = ""+(((HashMap<String, Object>) clientRow.get("lat")).get("submitted"));
		}
		if ("1".equals(""+((HashMap<String, Object>) clientRow.get("lng")).get("is_difference"))) {
			curLng = ""+(((HashMap<String, Object>) clientRow.get("lng")).get("submitted"));

		}else {
			curLng = ""+(((HashMap<String, Object>) clientRow.get("lng")).get("submitted"));
		}
		// Final copies are needed because the click listener below captures them.
		final String lat=curLat,lng=curLng,loc=location,add=address;
		findViewById(R.id.iv_chain_location).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without both coordinates a toast is shown; otherwise the map screen opens with
				// the submitted location and address and isTask false.
				if (Tools.isNull(lat) || Tools.isNull(lng)) {
					ToastHelper.show(mContext, "没有坐标");
					return;
				}else {
					Intent intent=new Intent(mActivity, LocationMapActivity.class);
					intent.putExtra("address", add);
					intent.putExtra("lat", lat);
					intent.putExtra("lng", lng);
					intent.putExtra("location",loc);
					intent.putExtra("isTask",false);
					mActivity.startActivity(intent);
				}
			}
		});

	}

	/**
	 * Renders one row per priced goods entry in ll_add_goods; removing old rows first keeps
	 * repeated calls from stacking them.
	 */
	private void setGoodsPrice(ArrayList<HashMap<String, Object>> goodsList)
	{
		ll_add_goods.removeAllViews();
		if (goodsList == null)
		{
			return;
		}
		for (int i = 0; i < goodsList.size(); i++)
		{
			View view = View.inflate(this, R.layout.item_bs_goods_price, null);
			HashMap<String, Object> goodsMap = goodsList.get(i);
			ImageView tag=(ImageView) view.findViewById(R.id.img_status);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_good_name);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_yuan_price = (TextView) view.findViewById(R.id.tv_yuan_price);
			tv_name.setText(""+goodsMap.get("name_spec"));

			try{
				// A plain price is shown as "N元"; a diff map shows the submitted price and, unless
				// is_difference is "0", the effective one as "原N元": submitted 12, effective 10
				// give "12元" and "原10元". Any exception falls back to "一".
				if(!(goodsMap.get("price") instanceof HashMap<?, ?>)){
					if (Tools.isNull(""+goodsMap.get("price"))) {
						tv_price.setText("一");
					}else {
						tv_price.setText(goodsMap.get("price")+"元");
					}
				}else {

					HashMap<String, Object> map = (HashMap<String, Object>) goodsMap
							.get("price");
					if (Tools.isNull(""+map.get("submitted"))) {
						tv_price.setText("一");
					}else {
						tv_price.setText(map.get("submitted")+"元");
					}

					if ("0".equals(""+map.get("is_difference"))) {
						tv_yuan_price.setVisibility(View.GONE);
					}else {
						tv_yuan_price.setVisibility(View.VISIBLE);
						tv_yuan_price.setText("原"+map.get("effective")+"元");
					}
				}
			}catch (Exception e) {
				tv_price.setText("一");
			}
			// The tag picks a marker: 0 invisible, 1 added, 2 deleted, 3 modified; other numbers
			// keep the layout default, and an empty tag hides it. A non-numeric tag throws, since
			// this is outside the try.
			if(!Tools.isNull(goodsMap.get("tag")+"")){
				switch (Integer.parseInt(goodsMap.get("tag")+"")) {
				case 0:
					tag.setVisibility(View.INVISIBLE);
					break;
				case 1:
					tag.setVisibility(View.VISIBLE);
					tag.setImageResource(R.drawable.icon_newly_increased);
					break;
				case 2:
					tag.setVisibility(View.VISIBLE);
					tag.setImageResource(R.drawable.icon_be_deleted);
					break;
				case 3:
					tag.setVisibility(View.VISIBLE);
					tag.setImageResource(R.drawable.icon_be_modified);
					break;

				default:
					break;
				}
			}else{
				tag.setVisibility(View.GONE);
			}
			
			ll_add_goods.addView(view);
		}
	}

	/**
	 * 初始化附加字段
	 */
	private void initClentRow(HashMap<String, Object> clientRow,
			HashMap<String, Object> clientSuperiorRow) {
		if (clientRow != null) {// 初始化性质
			HashMap<String, Object> submitted = (HashMap<String, Object>) clientRow
					.get("nature");
			if (submitted != null) {
				// Codes "1" to "6" map to arr[0] to arr[5]; any other code leaves the text as it
				// was. Code "3" also reveals the superior row, for the submitted or the effective
				// value.
				if ("1".equals("" + submitted.get("submitted"))) {
					tv_xz.setText(arr[0]);
				} else if ("2".equals("" + submitted.get("submitted"))) {
					tv_xz.setText(arr[1]);
				} else if ("3".equals("" + submitted.get("submitted"))) {
					tv_xz.setText(arr[2]);
					ll_zb.setVisibility(View.VISIBLE);
				} else if ("4".equals("" + submitted.get("submitted"))) {
					tv_xz.setText(arr[3]);
				} else if ("5".equals("" + submitted.get("submitted"))) {
					tv_xz.setText(arr[4]);
				} else if ("6".equals("" + submitted.get("submitted"))) {
					tv_xz.setText(arr[5]);
				}

				if ("1".equals("" + submitted.get("is_difference"))) {
					ll_yydxz.setVisibility(View.VISIBLE);
					if ("1".equals("" + submitted.get("effective"))) {
						tv_yxz.setText(arr[0]);
					} else if ("2".equals("" + submitted.get("effective"))) {
						tv_yxz.setText(arr[1]);
					} else if ("3".equals("" + submitted.get("effective"))) {
						tv_yxz.setText(arr[2]);
						ll_zb.setVisibility(View.VISIBLE);
					} else if ("4".equals("" + submitted.get("effective"))) {
						tv_yxz.setText(arr[3]);
					} else if ("5".equals("" + submitted.get("effective"))) {
						tv_yxz.setText(arr[4]);
					} else if ("6".equals("" + submitted.get("effective"))) {
						tv_yxz.setText(arr[5]);
					}
				}

			}

			HashMap<String, Object> trench = (HashMap<String, Object>) clientRow
					.get("trench");
			if (trench != null) {
				if ("1".equals("" + trench.get("submitted"))) {
					tv_ydqd.setText(arr3[0]);
				} else if ("2".equals("" + trench.get("submitted"))) {
					tv_ydqd.setText(arr3[1]);
				} else if ("3".equals("" + trench.get("submitted"))) {
					tv_ydqd.setText(arr3[2]);
				} else if ("4".equals("" + trench.get("submitted"))) {
					tv_ydqd.setText(arr3[3]);
				} else if ("5".equals("" + trench.get("submitted"))) {
					tv_ydqd.setText(arr3[4]);
				} else if ("6".equals("" + trench.get("submitted"))) {
					tv_ydqd.setText(arr3[5]);
				}
			}

			HashMap<String, Object> is_pay = (HashMap<String, Object>) clientRow
					.get("is_pay");
			// is_pay "0" shows "普通" and "1" shows "付费" and also reveals the fee row; other values
			// change nothing.
			if (is_pay != null) {
				if ("0".equals("" + is_pay.get("submitted"))) {
					tv_lx.setText("普通");
				} else if ("1".equals("" + is_pay.get("submitted"))) {
					tv_lx.setText("付费");
					ll_ff.setVisibility(View.VISIBLE);
				}
			}

			// The company number row shows for every pharmacy, but its value is set only when
			// number_second has a non-empty submitted value.
			if ("1".equals(cls)) {
				ll_gsbh.setVisibility(View.VISIBLE);
			}

			if(clientRow.containsKey("number_second")){
				HashMap<String, Object> number_second =(HashMap<String, Object>) clientRow.get("number_second");
				if (number_second!=null&&!Tools.isNull(number_second.get("submitted")+"")) {
					tv_gsbh.setText(""+number_second.get("submitted"));
				}
			}

			HashMap<String, Object> pay_type = (HashMap<String, Object>) clientRow
					.get("pay_type");
			if (pay_type != null) {
				if ("1".equals("" + pay_type.get("submitted"))) {
					tv_ff.setText(arr2[0]);
				} else if ("2".equals("" + pay_type.get("submitted"))) {
					tv_ff.setText(arr2[1]);
				} else if ("3".equals("" + pay_type.get("submitted"))) {
					tv_ff.setText(arr2[2]);
				}
			}

			HashMap<String, Object> shelf = (HashMap<String, Object>) clientRow
					.get("shelf");
			if (shelf != null) {
				// An empty shelf value shows "无"; codes "1" to "3" use arr4, and other codes leave
				// the text as it was.
				if (Tools.isNull(""+shelf.get("submitted"))) {
					tv_kjbj.setText("无");
				}else {
					if ("1".equals("" + shelf.get("submitted"))) {
						tv_kjbj.setText(arr4[0]);
					} else if ("2".equals("" + shelf.get("submitted"))) {
						tv_kjbj.setText(arr4[1]);
					} else if ("3".equals("" + shelf.get("submitted"))) {
						tv_kjbj.setText(arr4[2]);
					}
				}

			}

			HashMap<String, Object> acreage = (HashMap<String, Object>) clientRow
					.get("acreage");
			if (acreage != null) {
				// The unit is appended to the raw value, so 80 shows "80平方米" and a missing value
				// shows "null平方米".
				tv_ydmj.setText(acreage.get("submitted") + "平方米");
			}

			HashMap<String, Object> people_number = (HashMap<String, Object>) clientRow
					.get("people_number");
			if (people_number != null) {
				if (Tools.isNull(people_number.get("submitted")+"")) {
					tv_dyrs.setText("无");
				}else {
					tv_dyrs.setText(people_number.get("submitted") + "人");
				}

			}

			HashMap<String, Object> zip = (HashMap<String, Object>) clientRow
					.get("zip");
			if (zip != null) {
				tv_yzbm.setText("" + zip.get("submitted"));
			}

			HashMap<String, Object> name_abbreviation = (HashMap<String, Object>) clientRow
					.get("name_abbreviation");
			if (name_abbreviation != null) {
				tv_khjc.setText("" + name_abbreviation.get("submitted"));
			}


			HashMap<String, Object> dealer_1 = (HashMap<String, Object>) clientRow
					.get("dealer_1");
			if (dealer_1!=null) {
				tv_jxs1.setText(""+dealer_1.get("submitted"));
			}

			HashMap<String, Object> dealer_2 = (HashMap<String, Object>) clientRow
					.get("dealer_2");
			if (dealer_2 != null) {
				tv_jxs2.setText("" + dealer_2.get("submitted"));
			}
			HashMap<String, Object> dealer_3 = (HashMap<String, Object>) clientRow
					.get("dealer_3");
			if (dealer_3 != null) {
				tv_jxs3.setText("" + dealer_3.get("submitted"));
			}

		}

		// The superior name shows "无" when empty, and its effective value appears in a separate
		// row when they differ.
		if (clientSuperiorRow != null) {
			HashMap<String, Object> name = (HashMap<String, Object>) clientSuperiorRow
					.get("name");
			if (name != null) {
				if (Tools.isNull("" + name.get("submitted"))) {
					tv_zb.setText("无");
				}else {
					tv_zb.setText("" + name.get("submitted"));
				}

				if ("1".equals("" + name.get("is_difference"))) {
					ll_yzb.setVisibility(View.VISIBLE);
					tv_yzb.setText("" + name.get("effective"));
				}
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the cases below act only on this screen's own
		// views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// The menu reports a numeric action: 1 edit, 2 and the fallback staff selection, 4
			// close, 5 delete, 6 reopen with the platform id.
			InvestmentViewTools.getInstance().showClientOpreate(cls, is_effective,mActivity,
					is_edit, is_distribution, is_open, is_close, isDel,
					new InvestmentViewTools.ClientOpreate() {

						@Override
						public void onClickClientOpreate(int whitch) {
							if (whitch == 1) {// 编辑
								// Only a formal record (is_formal not "0") in status 3 asks first:
								// "是" sends operation/display "3" to edit from the latest
								// submission, "否" sends "2" to go back to the last approved state.
								if (!"0".equals(isApproved)
										&& status == 3) {
									AlertDialog.Builder bulider = new AlertDialog.Builder(
											mActivity);
									bulider.setTitle("修改操作");
									bulider.setMessage("在最新提交的基础上修改？选择“否”将回到前次通过的状态！");
									bulider.setPositiveButton(
											"是",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													if ("1".equals(cls)) {
														// Pharmacies in KA mode, or with switch "38" on and
														// client_type 1 to 4, edit in the pharmacy resource
														// screen; the address is location and address joined
														// with no separator, e.g. "A区" and "B路1号" give
														// "A区B路1号".
														if (ScreenUtils.isKa() ||
																(ScreenUtils.isOpen("38")
																		&&
																		 ("1".equals(client_type) || "2".equals(client_type)
																				 ||"3".equals(client_type)
																				 ||"4".equals(client_type)))) {
															HashMap<String, String> clientRow = new HashMap<>();
															if (contrast != null) {
																HashMap<String, Object> clientRowMap = (HashMap<String, Object>) contrast.get("clientRow");
																HashMap<String, Object> name = (HashMap<String, Object>) clientRowMap.get("name");
																HashMap<String, Object> location = (HashMap<String, Object>) clientRowMap.get("location");
																HashMap<String, Object> address = (HashMap<String, Object>) clientRowMap.get("address");
																clientRow.put("address", ""+location.get("submitted")+address.get("submitted"));
																// In KA mode the combined address is replaced by the
																// bare address, and the location is sent separately.
																if (ScreenUtils.isKa()) {
																	clientRow.put("address", ""+address.get("submitted"));
																	clientRow.put("location", ""+location.get("submitted"));
																}
																clientRow.put("name", ""+name.get("submitted"));
																if (clientRowMap.containsKey("level")) {
																	clientRow.put("level", ""+((HashMap<String, Object>) clientRowMap.get("level")).get("submitted"));
																}
															}
															clientRow.put("client_id", client_id);
															clientRow.put("client_type", client_type);
															Intent intent = new Intent(
																	mContext,
																	ResoursePharmacyCreateActivity.class);

															intent.putExtra("clientRow",
																	clientRow);
															intent.putExtra(
																	"display", "3");
															startActivityForResult(
																	intent, 314);
														} else {
															// Chains (client_type "6") edit in the chain screen
															// with request code 323; other pharmacies use the
															// shared create-client flow with request 1001.
															if ("6".equals(client_type)) {
																Intent intent = new Intent(
																		mContext,
																		EditLinkActivity.class);
																intent.putExtra("client_id", client_id);
																intent.putExtra("display", "3");
																startActivityForResult(intent,323);
															}else{
																StartActivityManager.startActivityCreateClient(mActivity,
																		Integer.parseInt(cls),
																		client_id, true, 1001,
																		"3",control,false);
															}
														}
													} else if ("2".equals(cls)) {
														// With switch "38" on, hospitals edit in the
														// hospital resource screen with is_edit true;
														// otherwise they use the shared create-client flow.
														if (ScreenUtils
																.isOpen("38")) {
															HashMap<String, String> clientRow = new HashMap<>();
															if (contrast != null) {
																HashMap<String, Object> clientRowMap = (HashMap<String, Object>) contrast.get("clientRow");
																HashMap<String, Object> name = (HashMap<String, Object>) clientRowMap.get("name");
																HashMap<String, Object> location = (HashMap<String, Object>) clientRowMap.get("location");
																HashMap<String, Object> address = (HashMap<String, Object>) clientRowMap.get("address");
																clientRow.put("address",
																		""+location.get("submitted")+address.get("submitted"));
																clientRow.put("name", ""+name.get("submitted"));
															}
															clientRow.put("client_id", client_id);
															Intent intent = new Intent(
																	mContext,
																	ResourseHospCreateActivity.class);

															intent.putExtra("clientRow",
																	clientRow);
															intent.putExtra("is_edit", true);
															intent.putExtra(
																	"display", "3");
															startActivityForResult(
																	intent, 314);
														} else {
															StartActivityManager
																	.startActivityCreateClient(mActivity,
																			Integer.parseInt(cls),
																			client_id, true,
																			1001,
																			"3",control,false);
														}
													} else if ("3".equals(cls)) {
														// In KA mode merchants also use the pharmacy
														// resource screen, marked as class "3" with isEdit
														// true; otherwise BsAfCreateClientActivity receives
														// the whole rowData and label "1" when control is
														// "2".
														if (ScreenUtils
																.isKa()) {
															Intent intent = new Intent(
																	mContext,
																	ResoursePharmacyCreateActivity.class);
															HashMap<String, String> clientRow = new HashMap<>();
															clientRow.put("client_id", client_id);
															if (contrast != null) {
																HashMap<String, Object> clientRow2 = (HashMap<String, Object>) contrast.get("clientRow");
																HashMap<String, Object> name = (HashMap<String, Object>) clientRow2.get("name");
																HashMap<String, Object> location = (HashMap<String, Object>) clientRow2.get("location");

																clientRow.put("address",""+((HashMap<String, Object>) clientRow2.get("address")).get("submitted"));
																clientRow.put("location", ""+location.get("submitted"));
																clientRow.put("name", ""+name.get("submitted"));
															}
															intent.putExtra("clientRow",clientRow);
															intent.putExtra("isEdit", true);
															intent.putExtra("class", "3");
															intent .putExtra("display", "3");
															startActivityForResult(
																	intent, 1001);
														} else {
															Intent intent = new Intent(
																	mContext,
																	BsAfCreateClientActivity.class);
															intent.putExtra(
																	"bj", true);
															intent.putExtra(
																	"client_id",
																	client_id);
															intent.putExtra(
																	"rowData",
																	rowData);
															intent.putExtra("label","2".equals(control)?"1":"");
															intent.putExtra(
																	"operation",
																	"3");
															startActivityForResult(
																	intent, 1001);
														}

													} else {
														// Class 4 and any other class edit in
														// CreatInvestorActivity with the full rowData and
														// control.
														Intent intent = new Intent(
																mContext,
																CreatInvestorActivity.class);
														intent.putExtra("bj",
																true);
														intent.putExtra(
																"client_id",
																client_id);
														intent.putExtra(
																"rowData",
																rowData);
														intent.putExtra(
																"operation",
																"3");
														intent.putExtra(
																"control",
																control);
														startActivityForResult(intent, 1001);
													}

												}
											});
									bulider.setNegativeButton("否",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													// Same routing as the "是" path but with
													// operation/display "2"; here the KA case keeps the
													// joined address and sends no separate location.
													if ("1".equals(cls)) {
														if (ScreenUtils
																.isKa()
																|| (ScreenUtils.isOpen("38") 
																		&& ("1".equals(client_type)
																				|| "2".equals(client_type)
																				|| "3".equals(client_type)
																						|| "4".equals(client_type)))) {
															HashMap<String, String> clientRow = new HashMap<>();

															if (contrast != null) {															
																HashMap<String, Object> clientRowMap = (HashMap<String, Object>) contrast.get("clientRow");

																HashMap<String, Object> name = (HashMap<String, Object>) clientRowMap.get("name");
																HashMap<String, Object> location = (HashMap<String, Object>) clientRowMap.get("location");
																HashMap<String, Object> address = (HashMap<String, Object>) clientRowMap.get("address");

																clientRow.put("address", ""+location.get("submitted")+address.get("submitted"));
																
																clientRow.put("name", ""+name.get("submitted"));
																if (clientRowMap.containsKey("level")) {
																	clientRow.put("level", ""+((HashMap<String, Object>) clientRowMap.get("level")).get("submitted"));
																}
															}

															clientRow.put("client_id",client_id);
															clientRow.put("client_type",client_type);

															Intent intent = new Intent(
																	mContext,
																	ResoursePharmacyCreateActivity.class);

															intent.putExtra(
																	"clientRow",
																	clientRow);

															intent.putExtra(
																	"display",
																	"2");
															startActivityForResult(
																	intent, 314);
														} else {
															if ("6".equals(client_type)) {
																Intent intent = new Intent(
																		mContext,
																		EditLinkActivity.class);
																intent.putExtra("client_id", client_id);
																intent.putExtra("display", "2");
																startActivityForResult(intent,323);
															}else {
																StartActivityManager.startActivityCreateClient(mActivity,
																		Integer.parseInt(cls),
																		client_id, true, 1001,
																		"2",control,false);
															}
														}
													} else if ("2".equals(cls)) {
														if (ScreenUtils
																.isOpen("38")) {
															HashMap<String, String> clientRow = new HashMap<>();

															if (contrast != null) {
																HashMap<String, Object> clientRowMap = (HashMap<String, Object>) contrast
																		.get("clientRow");

																HashMap<String, Object> name = (HashMap<String, Object>) clientRowMap
																		.get("name");
																HashMap<String, Object> location = (HashMap<String, Object>) clientRowMap.get("location");
																HashMap<String, Object> address = (HashMap<String, Object>) clientRowMap
																		.get("address");

																clientRow
																		.put("address",
																				""+location.get("submitted")+address
																						.get("submitted"));
																clientRow
																		.put("name",
																				""+name.get("submitted"));
															}
															clientRow.put(
																	"client_id",
																	client_id);
															Intent intent = new Intent(
																	mContext,
																	ResourseHospCreateActivity.class);

															intent.putExtra(
																	"clientRow",
																	clientRow);
															intent.putExtra(
																	"is_edit",
																	true);
															intent.putExtra(
																	"display",
																	"2");
															startActivityForResult(
																	intent, 314);
														} else {
															StartActivityManager
																	.startActivityCreateClient(mActivity,
																			Integer.parseInt(cls),
																			client_id, true,
																			1001,
																			"2",control,false);
														}
													} else if ("3".equals(cls)) {
														if (ScreenUtils
																.isKa()) {
															Intent intent = new Intent(
																	mContext,
																	ResoursePharmacyCreateActivity.class);
															HashMap<String, String> clientRow = new HashMap<>();
															clientRow.put("client_id", client_id);
															if (contrast != null) {
																HashMap<String, Object> clientRow2 = (HashMap<String, Object>) contrast.get("clientRow");
																HashMap<String, Object> name = (HashMap<String, Object>) clientRow2.get("name");
																HashMap<String, Object> location = (HashMap<String, Object>) clientRow2.get("location");

																clientRow.put("address",""+((HashMap<String, Object>) clientRow2.get("address")).get("submitted"));
																clientRow.put("location", ""+location.get("submitted"));
																clientRow.put("name", ""+name.get("submitted"));
															}
															intent.putExtra("clientRow", clientRow);
															intent.putExtra("isEdit", true);
															intent.putExtra("class", "3");
															intent.putExtra("display", "2");
															startActivityForResult(intent,1001);
														} else {
															Intent intent = new Intent(
																	mContext,
																	BsAfCreateClientActivity.class);
															intent.putExtra(
																	"bj", true);
															intent.putExtra(
																	"client_id",
																	client_id);
															intent.putExtra(
																	"rowData",
																	rowData);
															intent.putExtra(
																	"label",
																	"2".equals(control)?"1":"");
															intent.putExtra(
																	"operation",
																	"2");
															startActivityForResult(
																	intent, 1001);
														}

													} else {
														Intent intent = new Intent(
																mContext,
																CreatInvestorActivity.class);
														intent.putExtra("bj",
																true);
														intent.putExtra(
																"client_id",
																client_id);
														intent.putExtra(
																"rowData",
																rowData);
														intent.putExtra(
																"operation",
																"2");
														intent.putExtra(
																"control",
																control);
														startActivityForResult(intent, 1001);
													}
												}
											});
									// An outside touch does not dismiss the dialog, so one of the
									// two buttons has to be chosen.
									AlertDialog dialog = bulider.show();
									dialog.setCanceledOnTouchOutside(false);

								} else {
									if ("1".equals(cls)) {
										// Without the prompt, the pharmacy resource screen is used
										// only for client_type "1" (in KA mode or with switch
										// "38"), and it receives location and address as separate
										// values.
										if ((ScreenUtils.isKa()
												|| ScreenUtils.isOpen("38"))
												&& "1".equals(client_type)) {
											HashMap<String, String> clientRow = new HashMap<>();
											if (contrast != null) {
												HashMap<String, Object> clientRowMap = (HashMap<String, Object>) contrast
														.get("clientRow");
												HashMap<String, Object> name = (HashMap<String, Object>) clientRowMap.get("name");
												HashMap<String, Object> location = (HashMap<String, Object>) clientRowMap.get("location");
												HashMap<String, Object> address = (HashMap<String, Object>) clientRowMap.get("address");
												clientRow.put("location",""+location.get("submitted"));
												clientRow.put("address",""+address.get("submitted"));
												clientRow.put("name",
														""+name.get("submitted"));
											}
											clientRow.put("client_id",
													client_id);
											Intent intent = new Intent(
													mContext,
													ResoursePharmacyCreateActivity.class);

											intent.putExtra("clientRow",
													clientRow);
											intent.putExtra("display", "3");
											startActivityForResult(intent,
													314);
										} else {
											if ("6".equals(client_type)) {
												Intent intent = new Intent(
														mContext,
														EditLinkActivity.class);
												intent.putExtra("client_id", client_id);
												intent.putExtra("display", "3");
												startActivityForResult(intent,323);
											}else{
												StartActivityManager.startActivityCreateClient(mActivity,
														Integer.parseInt(cls),
														client_id, true, 1001,
														"3",control,false);
											}
										}
									} else if ("2".equals(cls)) {
										if (ScreenUtils
												.isOpen("38")) {
											HashMap<String, String> clientRow = new HashMap<>();

											if (contrast != null) {
												HashMap<String, Object> clientRowMap = (HashMap<String, Object>) contrast
														.get("clientRow");

												HashMap<String, Object> name = (HashMap<String, Object>) clientRowMap
														.get("name");
												HashMap<String, Object> location = (HashMap<String, Object>) clientRowMap
														.get("location");
												HashMap<String, Object> address = (HashMap<String, Object>) clientRowMap
														.get("address");

												clientRow.put("address",
														""+location.get("submitted")+address
																.get("submitted"));
												clientRow.put("name",
														""+name.get("submitted"));
											}
											clientRow.put("client_id",
													client_id);
											Intent intent = new Intent(
													mContext,
													ResourseHospCreateActivity.class);

											intent.putExtra("clientRow",
													clientRow);
											intent.putExtra("is_edit",
													true);
											intent.putExtra("display",
													"3");
											startActivityForResult(intent,
													314);
										} else {
											StartActivityManager
													.startActivityCreateClient(mActivity,
															Integer.parseInt(cls),
															client_id, true,
															1001,
															"3",control,false);
										}
									} else if ("3".equals(cls)) {
										// Merchants always use BsAfCreateClientActivity on this
										// path, whatever the KA mode.
										Intent intent = new Intent(
												mContext,
												BsAfCreateClientActivity.class);
										intent.putExtra("bj", true);
										intent.putExtra("client_id",
												client_id);
										intent.putExtra("rowData",
												rowData);
										intent.putExtra("label",
												"2".equals(control)?"1":"");
										intent.putExtra("operation",
												"3");
										startActivityForResult(intent,
												1001);
								
									} else {
										Intent intent = new Intent(
												mContext,
												CreatInvestorActivity.class);
										intent.putExtra("bj", true);
										intent.putExtra("client_id",
												client_id);
										intent.putExtra("rowData",
												rowData);
										intent.putExtra("operation",
												"3");
										intent.putExtra("control",
												control);
										startActivityForResult(intent,
												1001);
									}
								}
							} else if (whitch == 5) {// 删除

								// Deletion runs only when the dialog reports button 1, the "确定"
								// button.
								new CustomTsDialog(mActivity, "确定删除该终端吗？", "确定",
										"取消", new CustomTsDialog.ButtonClick() {

									@Override
									public void setonButtonClick(
											int whitch, String text) {
										if (whitch == 1) {
											DeleteClient();
										}
									}
								});

							} else if (whitch == 4) {// 关闭
								// Closing asks for a reason in CustomDialog, which answers through
								// the handler below.
								showAlertDialog("1");
							} else if (whitch == 2) {
								// A LinkedHashMap keeps fromName before name; action 2 passes "0"
								// to the staff screen and the fallback branch passes "2".
								HashMap<String, String> hashMap = new LinkedHashMap<String, String>();
								hashMap.put("fromName", fromName);
								hashMap.put("name", clientName);
								StartActivityManager
										.startSelectPerSonnalActivity(
												mActivity, cls, control, "0",
												display, accountRoleId,
												client_id, hashMap, false);
							} else if(whitch == 6){
								// Action 6 reopens the create flow with third_party_id, which is
								// read from clientRow (its submitted value) when the detail loads.
								StartActivityManager.startActivityCreateClient3(third_party_id,mActivity,
										Integer.parseInt(cls),
										client_id, true, 1001, "3",control,false,true);
							}else {
								HashMap<String, String> hashMap = new LinkedHashMap<String, String>();
								hashMap.put("fromName", fromName);
								hashMap.put("name", clientName);
								StartActivityManager
										.startSelectPerSonnalActivity(
												mActivity, cls, control, "2",
												display, accountRoleId,
												client_id, hashMap, false);
							}

						}
					});
			break;
		// The three tabs switch between the information block, ll_kssh and neither; the
		// edit-history row shows only with the information tab.
		case R.id.rb_information:
			findViewById(R.id.ll_information).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_kssh).setVisibility(View.GONE);
			findViewById(R.id.ll_show_edit_text).setVisibility(View.VISIBLE);
			break;
		case R.id.rb_ks:
			findViewById(R.id.ll_information).setVisibility(View.GONE);
			findViewById(R.id.ll_kssh).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
			break;
		case R.id.rb_scigraphica:
			findViewById(R.id.ll_information).setVisibility(View.GONE);
			findViewById(R.id.ll_kssh).setVisibility(View.GONE);
			findViewById(R.id.ll_show_edit_text).setVisibility(View.GONE);
			break;
		case R.id.ll_glmd://关联门店
			// The chain rows open their list screens with request code 322, and onActivityResult
			// acts on none of these, so returning leaves this screen unchanged.
			Intent linkClient = new Intent(mContext, LinkClientActivity.class);
			linkClient.putExtra("client_id", client_id);
			startActivityForResult(linkClient, 322);
			break;
		case R.id.ll_lxr://联系人
			Intent contant = new Intent(mContext, ContantsActivity.class);
			contant.putExtra("client_id", client_id);
			contant.putExtra("mangerLists",mangerLists);
			startActivityForResult(contant, 322);
			break;
		case R.id.ll_pqjl://片区经理
			Intent area = new Intent(mContext, AreaManagerActivity.class);
			area.putExtra("client_id", client_id);
			area.putExtra("mreaManagerLists",mreaManagerLists);
			startActivityForResult(area, 322);
			break;
		case R.id.iv_show_erweima:
		case R.id.iv_show_erweima_new:
			// The QR screen gets the submitted location and address joined with no separator, the
			// submitted name and type 2; nothing happens before a detail load has stored contrast.
			if (contrast != null) {
				HashMap<String, Object> clientRow1 = (HashMap<String, Object>) contrast
						.get("clientRow");
				HashMap<String, Object> name = (HashMap<String, Object>) clientRow1.get("name");
				HashMap<String, Object> location = (HashMap<String, Object>) clientRow1.get("location");
				HashMap<String, Object> address = (HashMap<String, Object>) clientRow1.get("address");
				Intent intent = new Intent(mContext, ShowDoctorYlqErmActivity.class);
				intent.putExtra("address", location.get("submitted")+""+address.get("submitted"));
				intent.putExtra("client_id", client_id);
				intent.putExtra("type", 2);
				intent.putExtra("clientName", ""+name.get("submitted"));
				startActivity(intent);
			}
			break;
		case R.id.ll_approval://审批
			// Request code 11 makes onActivityResult close this screen with RESULT_OK when the
			// approval screen returns OK.
			StartActivityManager.startApproveDetailActivity(mActivity, approvalId, cls,
					control, 11);
			break;
		case R.id.ll_show_edit_text:
			StartActivityManager.startApprovalRecordActivity(mActivity, client_id);
			break;
		case R.id.ll_shpg:
			// Each attachment row opens the photo viewer with its list and a category string from
			// "1" to "4"; a list the server omitted is passed as null.
			StartActivityManager.startApprovePhotoActivity(mActivity, clientAssessmentList,"1");
			break;
		case R.id.ll_xyxx:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientProtocolList,"2");
			break;
		case R.id.ll_yyzz:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientLicenseList,"3");
			break;
		case R.id.ll_xkz:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientDrugLicenseList,"4");
			break;
		case R.id.ll_fp_yj:
			// The input screen starts with the current opinion text; its result is handled in
			// onActivityResult under request code 1005.
			StartActivityManager.startActivityInput(mActivity, 53,content);
			break;
		default:
			break;
		}
	}

	/** 删除终端 */
	public void DeleteClient() {
		// On server status "0" this screen returns RESULT_OK and closes; any other status shows
		// the message. A transport failure only closes the dialog.
		showDialog(false, "删除中..");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("client_id", this.client_id);
		FastHttp.ajax(P2PSURL.CLIENT_DELETE, param, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals("" + data.get("status"))) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mActivity, "" + data.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	/** 提交审批意见 */
	public void approveEdit() {
		// The opinion is sent with operation "3"; on success it is copied into tv_content_info and
		// the opinion row is hidden, so it cannot be entered twice.
		showDialog(false, "提交中..");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("dot|approval_id", approvalId);
		param.put("operation", "3");
		param.put("content", content);

		FastHttp.ajax(P2PSURL.APPROVAL_OPERATION, param, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> data = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("0".equals("" + data.get("status"))) {
						((TextView) mActivity.findViewById(R.id.tv_content_info))
								.setText(content);
						findViewById(R.id.ll_fp_yj).setVisibility(View.GONE);
					} else {
						ToastHelper.show(mContext, "" + data.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results count; request codes 1001, 11 and 323 close this screen with RESULT_OK
		// so the caller can refresh.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1001 || requestCode == 11 || requestCode ==323) {
			setResult(RESULT_OK);
			finish();
		}
		
		// Request 1005 returns the typed opinion under "content", which replaces the field before
		// approveEdit sends it.
		if (requestCode==1005) {
			content=data.getStringExtra("content");
			approveEdit();
		}
	}

	/**
	 * Sends the close reason; unlike the other requests, only status "1" counts as failure, and
	 * any other status returns RESULT_OK and closes.
	 */
	protected void clientClose(String content) {
		showDialog(false, "关闭中...");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("client_id", client_id);
		param.put("submit_reason", content);

		FastHttp.ajax(P2PSURL.CLIENT_CLOSE, param, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> data_close = JsonUtil.parseJsonFinal(
							r.getContentAsString(), mContext);
					if ("1".equals("" + data_close.get("status"))) {
						ToastHelper.show(ApproveInvestActivity.this, "" + data_close.get("msg"));
					}else {
						setResult(RESULT_OK);
						finish();
					}
				} else {
					NetErrorEndDialog(true);
				}

			}

			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});

	}
	
	private void showAlertDialog(String type) {
		// The dialog receives the handler and cls and reports the entered reason back through the
		// handler; type "1" is passed on to it.
		CustomDialog d = new CustomDialog(this, R.style.dialog, handler, cls);
		d.showDialog(null, type, CustomDialog.CustomEnum.ALLOCATION);
	}
	
	/**
	 * Message what 1 carries the close reason in obj; a null or empty reason becomes "" before
	 * clientClose runs. The local content shadows the field of the same name.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 关闭
				String content = (String) msg.obj;
				if (Tools.isNull(content)) {
					content = "";
				}
				clientClose(content);
			}
		}
	};
	
}
