/*
 * Shows one approval record in detail and lets the reviewer approve or reject it. onCreate reads
 * approve_id, control, class and isAudit from the launching Intent, binds views in initview, sets
 * the title and visible sections by class, then calls getApproveDetail. That request's callback
 * stores the response in the shared rowData and contrast maps and fills the screen through helper
 * tools and the local builders initClentRow, infoChain and setGoodsPrice. Most record fields
 * arrive as maps holding submitted, effective and is_difference, so both values can be shown when
 * they differ. approveEdit posts the chosen operation and reason, and on a "0" status it returns
 * RESULT_OK and finishes.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.sellevik.commercialtravellerhelp.activity.investment.task.AreaManagerActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.ContantsActivity;
import com.sellevik.commercialtravellerhelp.activity.investment.task.LinkClientActivity;
import com.sellevik.commercialtravellerhelp.activity.map.LocationMapActivity;
import com.sellevik.commercialtravellerhelp.utils.AuditUtil;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ApproveDetailActivity extends BaseActivity {

	/**
	 * Identifier taken from the Intent extra "approve_id"; it is sent as approval_id by
	 * getApproveDetail and under the key "dot|approval_id" by approveEdit.
	 */
	private String approve_id;

	private LinearLayout llShowEditText;
	private TextView tvShowEditText;

	private Button btn_pz;
	private LinearLayout ll_time;
	private TextView tv_year;
	/** 客户名称 */
	private TextView tvClientTerminalName;
	private LinearLayout llClientTerminalName;
	private ImageView btn_audit_map;
	private TextView tv_pz;
	/** 商户评估，协议信息，营业执照，许可证 */
	private TextView tv_shpg, tv_xyxx, tv_yyzz, tv_xkz;
	private LinearLayout ll_gsbh;
	private TextView tv_gsbh;
	private LinearLayout ll_no_join;
	private EditText ed_content;
	private TextView pic_count;
	private ViewPager pic_pager;
	/** 新连锁需求 */
	private TextView tv_xz, tv_zb, tv_lx, tv_ff, tv_ydqd, tv_ydmj, tv_kjbj;
	private LinearLayout ll_zb, ll_ff, ll_khjc, ll_jxs;
	private TextView tv_khjc, tv_jxs1, tv_jxs2, tv_jxs3;

	/**
	 * Operation code posted as "operation": btn_pz sets "1" and tv_bpz sets "2". Only "2" requires
	 * a reason; the empty-reason and 10-character checks are skipped for "1".
	 */
	private String operate = "1";
	private boolean isAudit = false;
	/**
	 * Both are replaced in onCreate by the "control" and "class" extras. Every comparison puts the
	 * literal first, so a missing extra (null) simply matches no branch instead of throwing.
	 */
	private String control = "1", cls = "1";
	/**
	 * Defaults to the current year and month; Calendar.MONTH is zero-based, hence the +1, so the
	 * third month yields "3". Both are posted only when ll_time is visible.
	 */
	private String node_year = Calendar.getInstance().get(Calendar.YEAR) + "";
	private String node_month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
	/**
	 * client_id is filled from statement.client_id in the detail callback and is passed to the
	 * record, linked-client, contact and area-manager screens. content is posted as back_reason
	 * and is also the starting text for the input screen.
	 */
	private String client_id = "", content = "";
	/**
	 * Labels for the nature code, indexed by code minus one: code "1" shows arr[0] and code "6"
	 * shows arr[5]. Any other code shows "无".
	 */
	private String[] arr = { "KA门店", "LKA门店", "小连锁门店", "小连锁总部", "单店", "诊所" };
	/**
	 * Labels for pay_type codes "1" to "3", indexed by code minus one.
	 */
	private String[] arr2 = { "旗舰店", "标准店", "普通店" };
	/**
	 * Labels for trench codes "1" to "6", indexed by code minus one.
	 */
	private String[] arr3 = { "医保小药店", "非医保小药店", "中型药店", "传统大药房", "药品大卖场", "药妆店" };
	/**
	 * Labels for shelf codes "1" to "3", indexed by code minus one.
	 */
	private String[] arr4 = { "开架", "闭架", "开架/闭架" };
	// 管理门店 联系人 片区经理
	private TextView tv_glmd, tv_lxr, tv_pqjl;
	/**
	 * Contact rows built by infoChain from clientItemList entries of type "501". The list is
	 * passed to ContantsActivity, and its size is shown in tv_lxr.
	 */
	private ArrayList<HashMap<String, Object>> mangerLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows built by infoChain from clientItemList entries of type "502". The list is passed to
	 * AreaManagerActivity, and its size is shown in tv_pqjl.
	 */
	private ArrayList<HashMap<String, Object>> mreaManagerLists = new ArrayList<HashMap<String, Object>>();
	private LinearLayout ll_yzbm, ll_ydyrs, ll_yjxs3, ll_yydqd, ll_yjxs2, ll_yjxs1, ll_ykhjc, ll_ykjbj, ll_yydmj,
			ll_yzb, ll_ylx, ll_yff, ll_yydxz;
	private TextView tv_yjxs1, tv_yjxs2, tv_yjxs3, tv_yxz, tv_yzb, tv_ykhjc, tv_yydqd, tv_ykjbj, tv_yydmj, tv_ydyrs,
			tv_yzbm, tv_ylx, tv_yff, tv_dyrs;

	/**
	 * 进件审核 终端信息
	 * 
	 * 连锁门店名称 标签
	 */
	private TextView tv_chain_name, tv_chain_id, tv_chain_level, tv_chain_address, tv_zymds, tv_jmmds, tv_qskj,
			tv_is_yuan, tv_is_three, tv_nxsgm, tv_chain_tel, tv_chain_create_time, tv_chain_people, tv_chain_remark,
			tv_chain_contact_people, tv_hjmds;

	private TextView tv_old_chain_level, tv_old_chain_address, tv_old_zymds, tv_old_jmmds, tv_old_qskj, tv_old_is_yuan,
			tv_old_is_three, tv_old_nxsgm, tv_old_chain_tel, tv_old_chain_people, tv_old_remark,
			tv_old_chain_contact_people, tv_old_hjmds;

	/**
	 * The "data" map of the detail response. It stays null until getApproveDetail's callback runs,
	 * so every reader (infoChain, the photo builders) must run after that callback.
	 */
	HashMap<String, Object> rowData;
	/**
	 * rowData.contrast; it supplies clientGoodsFlowList, clientRow, clientSuperiorRow, clientInfo
	 * and clientItemList. The callback dereferences it without a null check.
	 */
	private HashMap<String, Object> contrast;
	private String lat, lng;
	private TextView tv_address;

	/**
	 * Starts empty so the size check in the detail callback still works when the response has no
	 * clientPhotoList.
	 */
	private ArrayList<HashMap<String, Object>> clientPhotoLists = new ArrayList<HashMap<String, Object>>();

	/**
	 * Replaced by statement.repeatArray in the detail callback; the terminal-name row passes it to
	 * the next screen.
	 */
	ArrayList<HashMap<String, Object>> repeatArrayList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Attachment lists read from rowData; each stays null until the response arrives or when its
	 * key is absent. The matching row opens the photo screen with type codes "1" to "4".
	 */
	private ArrayList<HashMap<String, Object>> clientAssessmentList, clientProtocolList, clientLicenseList,
			clientDrugLicenseList;

	/**
	 * Touching it hides the inline reason panel and the soft keyboard.
	 */
	private StretchScrollView scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_examin_ph_details_business);
		approve_id = getIntent().getStringExtra("approve_id");
		control = getIntent().getStringExtra("control");
		cls = getIntent().getStringExtra("class");
		isAudit = getIntent().getBooleanExtra("isAudit", false);
		scroll = (StretchScrollView) findViewById(R.id.scroll);
		initview();

		pic_count = (TextView) findViewById(R.id.pic_count);
		pic_pager = (ViewPager) findViewById(R.id.pic_pager);
		// Class "1" uses the pharmacy label and title, with the outside-control title when control
		// is not "1". It also checks the global settings below.
		if ("1".equals(cls)) {
			pic_count.setText("药店照片");
			setTitle("1".equals(control) ? "药店详情" : "外控药店详情");
			findViewById(R.id.ll_include_flow_good).setVisibility(View.VISIBLE);
			// Every global setting of type "12" whose setting.is_open is "1" reveals ll_iszs,
			// ll_jxs and ll_khjc. The loop does not stop at the first match; a second matching
			// entry only repeats the same calls.
			ArrayList<HashMap<String, Object>> list = CtHelpApplication.getInstance().getGlobalSettingList();
			for (int i = 0; i < list.size(); i++) {
				if ("12".equals(list.get(i).get("type"))) {
					HashMap<String, Object> map = (HashMap<String, Object>) list.get(i).get("setting");
					if ("1".equals(map.get("is_open"))) {
						findViewById(R.id.ll_iszs).setVisibility(View.VISIBLE);
						ll_jxs.setVisibility(View.VISIBLE);
						ll_khjc.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if ("2".equals(cls)) {
			pic_count.setText("医院照片");
			setTitle("1".equals(control) ? "医院详情" : "外控医院详情");
			findViewById(R.id.ll_include_flow_good).setVisibility(View.VISIBLE);
		} else if ("3".equals(cls)) {
			if ("2".equals(control)) {
				setTitle("招商商户详情");
			} else {
				setTitle("商户详情");
			}
			// 隐藏流向
			findViewById(R.id.ll_include_flow_good).setVisibility(View.GONE);
		} else if ("4".equals(cls)) {
			setTitle("招商个人详情");
			findViewById(R.id.ll_include_flow_good).setVisibility(View.VISIBLE);
		}
		// Feature "12" reveals the attachment summary for class "3" only and wires its four rows
		// to onClick. The same flag later decides whether initClentRow runs.
		if (ScreenUtils.isOpen("12")) {
			if ("3".equals(cls)) {
				findViewById(R.id.ll_zs_show).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_shpg).setOnClickListener(this);
				findViewById(R.id.ll_xyxx).setOnClickListener(this);
				findViewById(R.id.ll_yyzz).setOnClickListener(this);
				findViewById(R.id.ll_xkz).setOnClickListener(this);
			}
		}
		// The photo section is shown for classes "1" and "2". The detail callback may hide it
		// again for client_type "2" to "5" or "6".
		if ("1".equals(cls) || "2".equals(cls)) {
			findViewById(R.id.ll_photo).setVisibility(View.VISIBLE);
		}
		getApproveDetail();
	}

	/**
	 * Binds every field to its layout view and registers this activity as the click listener;
	 * onClick then dispatches by view id.
	 */
	private void initview() {
		llShowEditText = (LinearLayout) findViewById(R.id.ll_show_edit_text);
		tvShowEditText = (TextView) findViewById(R.id.tv_show_edit_text);
		llShowEditText.setOnClickListener(this);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		// 日期
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_year.setOnClickListener(this);
		// The initial label joins the default year and month with the 年 and 月 suffixes.
		tv_year.setText(node_year + "年" + node_month + "月");

		tvClientTerminalName = (TextView) findViewById(R.id.tv_client_terminal_name);
		llClientTerminalName = (LinearLayout) findViewById(R.id.ll_client_terminal_name);
		llClientTerminalName.setOnClickListener(this);
		btn_audit_map = (ImageView) findViewById(R.id.btn_audit_map);
		btn_audit_map.setOnClickListener(this);
		btn_pz = (Button) findViewById(R.id.btn_pz);
		tv_pz = (TextView) findViewById(R.id.tv_bpz);
		btn_pz.setOnClickListener(this);
		tv_pz.setOnClickListener(this);
		tv_shpg = (TextView) findViewById(R.id.tv_shpg);
		tv_xyxx = (TextView) findViewById(R.id.tv_xyxx);
		tv_yyzz = (TextView) findViewById(R.id.tv_yyzz);
		tv_xkz = (TextView) findViewById(R.id.tv_xkz);

		ll_gsbh = (LinearLayout) findViewById(R.id.ll_gsbh);
		tv_gsbh = (TextView) findViewById(R.id.tv_gsbh);

		hideRight();
		// Returning false lets the scroll view still handle the touch. ll_no_join is assigned
		// further down in initview, but the listener reads it only when a touch happens, after
		// initview has finished.
		scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_no_join.setVisibility(View.GONE);
				InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(scroll.getWindowToken(), 0);
				return false;
			}
		});

		// 审核不通过原因
		ll_no_join = (LinearLayout) findViewById(R.id.ll_no_pz);
		// Both buttons belong to the inline reason panel ll_no_join; onClick handles them under
		// btn_ok1 and btn_cancle.
		findViewById(R.id.btn_ok1).setOnClickListener(this);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
		ed_content = (EditText) findViewById(R.id.reason_content);

		// 新连锁
		tv_xz = (TextView) findViewById(R.id.tv_xz);
		tv_zb = (TextView) findViewById(R.id.tv_zb);
		tv_lx = (TextView) findViewById(R.id.tv_lx);
		tv_ff = (TextView) findViewById(R.id.tv_ff);
		ll_zb = (LinearLayout) findViewById(R.id.ll_zb);
		ll_ff = (LinearLayout) findViewById(R.id.ll_ff);
		ll_khjc = (LinearLayout) findViewById(R.id.ll_khjc);
		ll_jxs = (LinearLayout) findViewById(R.id.ll_jxs);
		ll_yzbm = (LinearLayout) findViewById(R.id.ll_yzbm);
		tv_ydqd = (TextView) findViewById(R.id.tv_ydqd);
		tv_kjbj = (TextView) findViewById(R.id.tv_kjbj);
		tv_ydmj = (TextView) findViewById(R.id.tv_ydmj);
		tv_dyrs = (TextView) findViewById(R.id.tv_dyrs);
		tv_yzbm = (TextView) findViewById(R.id.tv_yzbm);
		tv_khjc = (TextView) findViewById(R.id.tv_khjc);
		tv_jxs1 = (TextView) findViewById(R.id.tv_jxs1);
		tv_jxs2 = (TextView) findViewById(R.id.tv_jxs2);
		tv_jxs3 = (TextView) findViewById(R.id.tv_jxs3);
		ll_ykhjc = (LinearLayout) findViewById(R.id.ll_ykhjc);
		tv_ykhjc = (TextView) findViewById(R.id.tv_ykhjc);
		ll_ylx = (LinearLayout) findViewById(R.id.ll_ylx);
		tv_ylx = (TextView) findViewById(R.id.tv_ylx);
		ll_yff = (LinearLayout) findViewById(R.id.ll_yff);
		tv_yff = (TextView) findViewById(R.id.tv_yff);

		ll_yydqd = (LinearLayout) findViewById(R.id.ll_yydqd);
		tv_yydqd = (TextView) findViewById(R.id.tv_yydqd);
		ll_ykjbj = (LinearLayout) findViewById(R.id.ll_ykjbj);
		tv_ykjbj = (TextView) findViewById(R.id.tv_ykjbj);
		ll_yydmj = (LinearLayout) findViewById(R.id.ll_yydmj);
		tv_yydmj = (TextView) findViewById(R.id.tv_yydmj);
		ll_ydyrs = (LinearLayout) findViewById(R.id.ll_ydyrs);
		tv_ydyrs = (TextView) findViewById(R.id.tv_ydyrs);
		ll_yjxs1 = (LinearLayout) findViewById(R.id.ll_yjxs1);
		tv_yjxs1 = (TextView) findViewById(R.id.tv_yjxs1);
		ll_yjxs2 = (LinearLayout) findViewById(R.id.ll_yjxs2);
		tv_yjxs2 = (TextView) findViewById(R.id.tv_yjxs2);
		ll_yjxs3 = (LinearLayout) findViewById(R.id.ll_yjxs3);
		tv_yjxs3 = (TextView) findViewById(R.id.tv_yjxs3);
		ll_yydxz = (LinearLayout) findViewById(R.id.ll_yydxz);
		tv_yxz = (TextView) findViewById(R.id.tv_yxz);
		ll_yzb = (LinearLayout) findViewById(R.id.ll_yzb);
		tv_yzb = (TextView) findViewById(R.id.tv_yzb);

		// 管理门店 联系人 片区经理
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

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The returned "content" becomes the reason. A rejection (operate "2") with an empty
			// reason shows a toast and stops; otherwise approveEdit posts at once.
			case 1005:
				content = data.getStringExtra("content");
				if (TextUtils.isEmpty(content) && operate.equals("2")) {
					ToastHelper.show(mContext, "原因内容不得为空");
					return;
				}
				content.toString().trim().length();
				approveEdit();
				break;
			// The result from ApproveYear, started by tv_year. The label shows the returned
			// strings as they are, then getYear and getMonth trim node_year and node_month before
			// they are posted.
			case 11:
				node_year = data.getStringExtra("year");
				node_month = data.getStringExtra("month");
				tv_year.setText(node_year + node_month + "");
				getYear();
				getMonth();
				break;
			}
		}
	}

	/**
	 * Keeps only the first four characters of node_year, so a four-digit year followed by 年 loses
	 * the suffix. A value shorter than four characters throws ArrayIndexOutOfBoundsException.
	 */
	private void getYear() {
		char[] s = node_year.toCharArray();
		String d = s[0] + "";
		String s2 = s[1] + "";
		String s3 = s[2] + "";
		String s4 = s[3] + "";
		node_year = d + s2 + s3 + s4;
	}

	/**
	 * Drops the last character of node_month, so "3月" becomes "3". An empty value makes
	 * substring(0, -1) throw.
	 */
	private void getMonth() {
		node_month = node_month.substring(0, node_month.length() - 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each attachment row passes its list and a type code ("1" assessment, "2" protocol, "3"
		// licence, "4" drug licence). The list is null if the response has not arrived or lacks
		// that key.
		case R.id.ll_shpg:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientAssessmentList, "1");
			break;
		case R.id.ll_xyxx:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientProtocolList, "2");
			break;
		case R.id.ll_yyzz:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientLicenseList, "3");
			break;
		case R.id.ll_xkz:
			StartActivityManager.startApprovePhotoActivity(mActivity, clientDrugLicenseList, "4");
			break;
		case R.id.btn_location:// 审核终端地址
			Intent intent = new Intent(ApproveDetailActivity.this, LocationMapActivity.class);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("type", "3");
			intent.putExtra("address", tv_address.getText() + "");
			intent.putExtra("location", tv_address.getText() + "");
			startActivity(intent);
			break;
		/** 审核结果终端名称 **/
		case R.id.ll_client_terminal_name:
			StartActivityManager.startClientTerminalNameActivity(mActivity, repeatArrayList);
			break;
		// Sets the operation before the input screen opens, so the reason that comes back is
		// posted with the right operation. The current content is passed in as the starting text.
		case R.id.btn_pz:
			operate = "1";
			StartActivityManager.startActivityInput(mActivity, 50, content);
			break;
		case R.id.tv_bpz:
			operate = "2";
			StartActivityManager.startActivityInput(mActivity, 51, content);
			break;
		// Discards the inline reason: hides the keyboard and the panel, and clears the field.
		case R.id.btn_cancle:
			InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(scroll.getWindowToken(), 0);
			ll_no_join.setVisibility(View.GONE);
			ed_content.setText("");
			break;
		// A rejection needs a non-empty reason of at least 10 characters after trimming; for
		// example, "  abc  " trims to 3 characters and shows the second toast. An approval skips
		// both checks.
		case R.id.btn_ok1:
			if (TextUtils.isEmpty(ed_content.getText()) && operate.equals("2")) {
				ToastHelper.show(mContext, "原因内容不得为空");
				return;
			}
			if (ed_content.getText().toString().trim().length() < 10 && operate.equals("2")) {
				ToastHelper.show(mContext, "原因内容不得少于10个字");
				return;
			}
			approveEdit();
			ll_no_join.setVisibility(View.GONE);
			ed_content.setText("");
			break;
		case R.id.img_talk_entrance: {
			HashMap<String, Object> map = (HashMap<String, Object>) rowData.get("accountRoleRow");
		}
			break;
		// Passes the current year and month with their suffixes to the picker; the result returns
		// with request code 11.
		case R.id.tv_year:
			Intent intent2 = new Intent(ApproveDetailActivity.this, ApproveYear.class);
			intent2.putExtra("year", node_year + "年");
			intent2.putExtra("month", node_month + "月");
			startActivityForResult(intent2, 11);
			break;
		// Opens the approval record list for the client_id taken from the response.
		case R.id.ll_show_edit_text:
			StartActivityManager.startApprovalRecordActivity(mActivity, client_id);
			break;
		// 管理门店 联系人 片区经理
		case R.id.ll_glmd:
			intent = new Intent(mContext, LinkClientActivity.class);
			intent.putExtra("client_id", client_id);
			startActivityForResult(intent, 200 + 122);
			break;
		case R.id.ll_lxr:
			intent = new Intent(mContext, ContantsActivity.class);
			intent.putExtra("client_id", client_id);
			intent.putExtra("mangerLists", mangerLists);
			startActivityForResult(intent, 200 + 122);
			break;
		case R.id.ll_pqjl:
			intent = new Intent(mContext, AreaManagerActivity.class);
			intent.putExtra("client_id", client_id);
			intent.putExtra("mreaManagerLists", mreaManagerLists);
			startActivityForResult(intent, 200 + 122);
			break;
		}
	}

	/** 修改审核详情 */
	public void approveEdit() {
		showDialog(false, "审批中.");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("dot|approval_id", approve_id);
		map.put("operation", operate);
		if (ll_time.getVisibility() == View.VISIBLE) {
			map.put("node_year", node_year);
			map.put("node_month", node_month);
		}
		map.put("back_reason", content);

		// stop forwards the given code to baseHandler and returns false, in the same way as
		// getApproveDetail's callback.
		FastHttp.ajax(P2PSURL.APPROVAL_OPERATION, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> h = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = h.get("status") + "";
					if ("0".equals(status)) {
						setResult(RESULT_OK);
						finish();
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

	/** 获取审核详情 */
	public void getApproveDetail() {
		Tools.Log(this, "approve_id=" + approve_id);
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("approval_id", approve_id);
		FastHttp.ajax(P2PSURL.APPROVAL_DETAIL, map, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> h = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = h.get("status") + "";
					if ("0".equals(status)) {
						// rowData is assigned first because every step below reads from it or from
						// contrast.
						rowData = (HashMap<String, Object>) h.get("data");
						InvestmentViewTools.getInstance().initClientStatus(mActivity, rowData, 1, scroll, cls, true,
								control);
						contrast = (HashMap<String, Object>) rowData.get("contrast");
						// An absent clientPhotoList keeps the initial empty list; an empty list
						// hides the pager before the page builder runs.
						if (rowData.get("clientPhotoList") != null) {
							clientPhotoLists = (ArrayList<HashMap<String, Object>>) rowData.get("clientPhotoList");
						}
						if (clientPhotoLists.size() == 0) {
							pic_pager.setVisibility(View.GONE);
						}
						ViewModularTools.getInstence().initviewPage1(ApproveDetailActivity.this, clientPhotoLists,
								rowData, 6, true);
						// For class "3", a non-empty flow list whose first item has no price goes
						// to the generic flow builder. A priced first item switches to the price
						// list built by setGoodsPrice. A null or empty list changes nothing.
						if ("3".equals(cls)) {// 商业
							ArrayList<HashMap<String, Object>> now = (ArrayList<HashMap<String, Object>>) contrast
									.get("clientGoodsFlowList");
							ArrayList<HashMap<String, Object>> old = (ArrayList<HashMap<String, Object>>) rowData
									.get("clientContractPriceList");
							if (now != null && now.size() != 0) {
								// 说明不是新商业
								if (Tools.isNull("" + now.get(0).get("price"))) {
									ViewModularTools.getInstence().initFlowGoods(mActivity,
											(ArrayList<HashMap<String, Object>>) contrast.get("clientGoodsFlowList"),
											cls);
								} else {
									ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) contrast
											.get("clientGoodsFlowList");
									findViewById(R.id.ll_business_goods).setVisibility(View.VISIBLE);
									setGoodsPrice(arrayList);

								}
							}

						} else {
							ViewModularTools.getInstence().initFlowGoods(mActivity,
									(ArrayList<HashMap<String, Object>>) contrast.get("clientGoodsFlowList"), cls);
						}
						// Each non-null list sets its label to "无" when empty or "已上传N个"
						// otherwise; for example, three assessment entries give "已上传3个". A null
						// list leaves the label as laid out.
						clientAssessmentList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientAssessmentList");
						clientProtocolList = (ArrayList<HashMap<String, Object>>) rowData.get("clientProtocolList");
						clientLicenseList = (ArrayList<HashMap<String, Object>>) rowData.get("clientLicenseList");
						clientDrugLicenseList = (ArrayList<HashMap<String, Object>>) rowData
								.get("clientDrugLicenseList");
						if (clientAssessmentList != null) {
							if (clientAssessmentList.size() == 0) {
								tv_shpg.setText("无");
							} else {
								tv_shpg.setText("已上传" + clientAssessmentList.size() + "个");
							}
						}
						if (clientProtocolList != null) {
							if (clientProtocolList.size() == 0) {
								tv_xyxx.setText("无");
							} else {
								tv_xyxx.setText("已上传" + clientProtocolList.size() + "个");
							}
						}
						if (clientLicenseList != null) {
							if (clientLicenseList.size() == 0) {
								tv_yyzz.setText("无");
							} else {
								tv_yyzz.setText("已上传" + clientLicenseList.size() + "个");
							}
						}
						if (clientDrugLicenseList != null) {
							if (clientDrugLicenseList.size() == 0) {
								tv_xkz.setText("无");
							} else {
								tv_xkz.setText("已上传" + clientDrugLicenseList.size() + "个");
							}
						}

						// 改判断显示时间的
						HashMap<String, Object> statement = (HashMap<String, Object>) rowData.get("statement");
						if ("1".equals(statement.get("show_node"))) {
							ll_time.setVisibility(View.VISIBLE);
						} else if ("0".equals(statement.get("show_node"))) {
							ll_time.setVisibility(View.GONE);
						}
						HashMap<String, Object> clientRow = (HashMap<String, Object>) contrast.get("clientRow");
						HashMap<String, Object> clientSuperiorRow = (HashMap<String, Object>) contrast
								.get("clientSuperiorRow");
						// initClentRow runs only while feature "12" is open, the same flag that
						// revealed the extra rows in onCreate.
						if (ScreenUtils.isOpen("12")) {
							initClentRow(clientRow, clientSuperiorRow);
						}

						// client_type "2" to "5" hides the photo section and replaces the title
						// set in onCreate.
						if ("2".equals("" + statement.get("client_type")) || "3".equals("" + statement.get("client_type"))
								|| "4".equals("" + statement.get("client_type"))||"5".equals("" + statement.get("client_type"))) {
							findViewById(R.id.ll_photo).setVisibility(View.GONE);
							setTitle("终端详情");
						}

						String repeat_text = statement.get("repeat_text") + "";
						client_id = statement.get("client_id") + "";
						repeatArrayList = (ArrayList<HashMap<String, Object>>) statement.get("repeatArray");

						// The duplicate-terminal row is shown only when repeat_text is non-empty
						// according to Tools.isNull.
						if (Tools.isNull(repeat_text)) {
							llClientTerminalName.setVisibility(View.GONE);
						} else {
							llClientTerminalName.setVisibility(View.VISIBLE);
							tvClientTerminalName.setText(repeat_text);
						}

						// is_audit "1" hides the audit controls, so no approve or reject is
						// offered for this record.
						if ("1".equals(statement.get("is_audit") + "")) {
							findViewById(R.id.ll_audit).setVisibility(View.GONE);
						}

						if (!"3".equals(cls)) {
							ViewModularTools.getInstence().initFlowGoods(mActivity,
									(ArrayList<HashMap<String, Object>>) rowData.get("goodsFlowData"), cls);
						}

						// Exactly one of three panels is shown. Class "3" with control "0" uses
						// the business panel filled by AuditUtil. Classes "1" to "4" otherwise use
						// the hospital/pharmacy panel. Any other class uses the investor panel,
						// and both of those go through initHosOrPhInfo with the class parsed as an
						// int.
						if ("3".equals(cls) && "0".equals(control)) {
							findViewById(R.id.ll_business_info).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_hos_ph_info).setVisibility(View.GONE);
							findViewById(R.id.ll_investor_info).setVisibility(View.GONE);
							new AuditUtil(ApproveDetailActivity.this, true).setDetailsData(rowData);
						} else if ("2".equals(cls) || "1".equals(cls) || "3".equals(cls) || "4".equals(cls)) {
							findViewById(R.id.ll_business_info).setVisibility(View.GONE);
							findViewById(R.id.ll_investor_info).setVisibility(View.GONE);
							findViewById(R.id.ll_hos_ph_info).setVisibility(View.VISIBLE);
							InvestmentViewTools.getInstance().initHosOrPhInfo(mActivity, Integer.parseInt(cls), rowData,
									true, true, "2".equals(control), true);
						} else {
							findViewById(R.id.ll_business_info).setVisibility(View.GONE);
							findViewById(R.id.ll_hos_ph_info).setVisibility(View.GONE);
							findViewById(R.id.ll_investor_info).setVisibility(View.VISIBLE);
							InvestmentViewTools.getInstance().initHosOrPhInfo(mActivity, Integer.parseInt(cls), rowData,
									true, true, "2".equals(control), true);
						}

						HashMap<String, Object> clientInfo = (HashMap<String, Object>) contrast.get("clientInfo");
						// client_type "6" switches to the chain layout. infoChain receives
						// contrast.clientInfo as its second argument, so inside infoChain the
						// parameter named clientSuperiorRow holds clientInfo.
						if ("6".equals("" + statement.get("client_type"))) {
							findViewById(R.id.ll_hos_ph_info).setVisibility(View.GONE);
							findViewById(R.id.ll_chain).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_xj_show).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_photo).setVisibility(View.GONE);
							infoChain(clientRow, clientInfo);
						}

						// The duplicate notice appears only when repeat_text is non-empty and
						// feature "38" is not open.
						if (Tools.isNull(statement.get("repeat_text") + "")) {
							findViewById(R.id.tv_client_repeat).setVisibility(View.GONE);
						} else {
							((TextView) findViewById(R.id.tv_client_repeat))
									.setText(statement.get("repeat_text") + "");
							if (!ScreenUtils.isOpen("38")) {
								findViewById(R.id.tv_client_repeat).setVisibility(View.VISIBLE);
							} else {
								findViewById(R.id.tv_client_repeat).setVisibility(View.GONE);
							}
						}

						// source "3" shows tv_sfpp; any other source hides it.
						if (TextUtils.equals("3", statement.get("source") + "")) {
							findViewById(R.id.tv_sfpp).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tv_sfpp).setVisibility(View.GONE);
						}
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
	 * Fills the chain layout. Each field map yields effective when is_difference is "1" and
	 * submitted otherwise. Fields with an "old" row also show submitted there when they differ.
	 * Every key read here must be present, because the nested casts and get calls have no null
	 * checks.
	 */
	private void infoChain(HashMap<String, Object> clientRow, HashMap<String, Object> clientSuperiorRow) {
		ArrayList<HashMap<String, Object>> clientItemList = (ArrayList<HashMap<String, Object>>) contrast
				.get("clientItemList");
		if (clientItemList != null) {
			// Both lists are cleared first, so a second call does not duplicate rows.
			mangerLists.clear();
			mreaManagerLists.clear();
			for (int i = 0; i < clientItemList.size(); i++) {
				HashMap<String, Object> hashMap = clientItemList.get(i);
				// Type "501" items become contact rows with realname, gender, job, mobile, is_key,
				// dept and dept_id, each resolved by the effective/submitted rule.
				if ("501".equals(hashMap.get("type") + "")) {
					HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
					HashMap<String, Object> tmp = new HashMap<String, Object>();
					if ("1".equals(((HashMap<String, Object>) data.get("realname")).get("is_difference") + "")) {
						tmp.put("realname", ((HashMap<String, Object>) data.get("realname")).get("effective") + "");
					} else {
						tmp.put("realname", ((HashMap<String, Object>) data.get("realname")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("gender")).get("is_difference") + "")) {
						tmp.put("gender", ((HashMap<String, Object>) data.get("gender")).get("effective") + "");
					} else {
						tmp.put("gender", ((HashMap<String, Object>) data.get("gender")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("job")).get("is_difference") + "")) {
						tmp.put("job", ((HashMap<String, Object>) data.get("job")).get("effective") + "");
					} else {
						tmp.put("job", ((HashMap<String, Object>) data.get("job")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("mobile")).get("is_difference") + "")) {
						tmp.put("mobile", ((HashMap<String, Object>) data.get("mobile")).get("effective") + "");
					} else {
						tmp.put("mobile", ((HashMap<String, Object>) data.get("mobile")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("is_key")).get("is_difference") + "")) {
						tmp.put("is_key", ((HashMap<String, Object>) data.get("is_key")).get("effective") + "");
					} else {
						tmp.put("is_key", ((HashMap<String, Object>) data.get("is_key")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("dept")).get("is_difference") + "")) {
						tmp.put("dept", ((HashMap<String, Object>) data.get("dept")).get("effective") + "");
					} else {
						tmp.put("dept", ((HashMap<String, Object>) data.get("dept")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("dept_id")).get("is_difference") + "")) {
						tmp.put("dept_id", ((HashMap<String, Object>) data.get("dept_id")).get("effective") + "");
					} else {
						tmp.put("dept_id", ((HashMap<String, Object>) data.get("dept_id")).get("submitted") + "");
					}
					mangerLists.add(tmp);
				}

				// Type "502" items become area-manager rows with realname, gender, area_name,
				// mobile, is_effect, shop_number and age, using the same rule.
				if ("502".equals(hashMap.get("type") + "")) {
					HashMap<String, Object> data = (HashMap<String, Object>) hashMap.get("data");
					HashMap<String, Object> tmp = new HashMap<String, Object>();
					if ("1".equals(((HashMap<String, Object>) data.get("realname")).get("is_difference") + "")) {
						tmp.put("realname", ((HashMap<String, Object>) data.get("realname")).get("effective") + "");
					} else {
						tmp.put("realname", ((HashMap<String, Object>) data.get("realname")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("gender")).get("is_difference") + "")) {
						tmp.put("gender", ((HashMap<String, Object>) data.get("gender")).get("effective") + "");
					} else {
						tmp.put("gender", ((HashMap<String, Object>) data.get("gender")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("area_name")).get("is_difference") + "")) {
						tmp.put("area_name", ((HashMap<String, Object>) data.get("area_name")).get("effective") + "");
					} else {
						tmp.put("area_name", ((HashMap<String, Object>) data.get("area_name")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("mobile")).get("is_difference") + "")) {
						tmp.put("mobile", ((HashMap<String, Object>) data.get("mobile")).get("effective") + "");
					} else {
						tmp.put("mobile", ((HashMap<String, Object>) data.get("mobile")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("is_effect")).get("is_difference") + "")) {
						tmp.put("is_effect", ((HashMap<String, Object>) data.get("is_effect")).get("effective") + "");
					} else {
						tmp.put("is_effect", ((HashMap<String, Object>) data.get("is_effect")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("shop_number")).get("is_difference") + "")) {
						tmp.put("shop_number",
								((HashMap<String, Object>) data.get("shop_number")).get("effective") + "");
					} else {
						tmp.put("shop_number",
								((HashMap<String, Object>) data.get("shop_number")).get("submitted") + "");
					}
					if ("1".equals(((HashMap<String, Object>) data.get("age")).get("is_difference") + "")) {
						tmp.put("age", ((HashMap<String, Object>) data.get("age")).get("effective") + "");
					} else {
						tmp.put("age", ((HashMap<String, Object>) data.get("age")).get("submitted") + "");
					}
					mreaManagerLists.add(tmp);
				}
			}
			// Shows the counts with a 人 suffix; for example, two type-501 items give "2人". When
			// clientItemList is null, the counts are left unchanged.
			tv_lxr.setText(mangerLists.size() + "人");
			tv_pqjl.setText(mreaManagerLists.size() + "人");
		}

		// Name and number show only the resolved value. Level, like most fields below, also
		// reveals its old row holding submitted when they differ.
		if ("1".equals(((HashMap<String, Object>) clientRow.get("name")).get("is_difference") + "")) {
			tv_chain_name.setText(((HashMap<String, Object>) clientRow.get("name")).get("effective") + "");
		} else {
			tv_chain_name.setText(((HashMap<String, Object>) clientRow.get("name")).get("submitted") + "");
		}

		if ("1".equals(((HashMap<String, Object>) clientRow.get("number")).get("is_difference") + "")) {
			tv_chain_id.setText(((HashMap<String, Object>) clientRow.get("number")).get("effective") + "");
		} else {
			tv_chain_id.setText(((HashMap<String, Object>) clientRow.get("number")).get("submitted") + "");
		}

		if ("1".equals(((HashMap<String, Object>) clientRow.get("level")).get("is_difference") + "")) {
			tv_chain_level.setText(((HashMap<String, Object>) clientRow.get("level")).get("effective") + "");
			findViewById(R.id.ll_old_chain_level).setVisibility(View.VISIBLE);
			tv_old_chain_level.setText(((HashMap<String, Object>) clientRow.get("level")).get("submitted") + "");
		} else {
			tv_chain_level.setText(((HashMap<String, Object>) clientRow.get("level")).get("submitted") + "");
		}
		String location, address;
		boolean isLocationDifference = false, isAddressDifference = false;
		// Location and address are resolved separately, and the flags record which one differed.
		if ("1".equals(((HashMap<String, Object>) clientRow.get("location")).get("is_difference") + "")) {
			location = ((HashMap<String, Object>) clientRow.get("location")).get("effective") + "";
			isLocationDifference = true;
		} else {
			location = ((HashMap<String, Object>) clientRow.get("location")).get("submitted") + "";
		}
		if ("1".equals(((HashMap<String, Object>) clientRow.get("address")).get("is_difference") + "")) {
			address = ((HashMap<String, Object>) clientRow.get("address")).get("effective") + "";
			isAddressDifference = true;
		} else {
			address = ((HashMap<String, Object>) clientRow.get("address")).get("submitted") + "";
		}
		// The old-address row pairs the submitted part of whichever field differed with the
		// effective part of the other. For example, if only location differs, it shows
		// location.submitted plus address.effective. When neither differs, the row stays hidden.
		if (isLocationDifference && isAddressDifference) {
			findViewById(R.id.ll_old_chain_address).setVisibility(View.VISIBLE);
			tv_old_chain_address.setText(((HashMap<String, Object>) clientRow.get("location")).get("submitted")
					+ " " + ((HashMap<String, Object>) clientRow.get("address")).get("submitted"));
		} else if (isLocationDifference && !isAddressDifference) {
			findViewById(R.id.ll_old_chain_address).setVisibility(View.VISIBLE);
			tv_old_chain_address.setText(((HashMap<String, Object>) clientRow.get("location")).get("submitted")
					+ " " + ((HashMap<String, Object>) clientRow.get("address")).get("effective"));
		} else if (!isLocationDifference && isAddressDifference) {
			findViewById(R.id.ll_old_chain_address).setVisibility(View.VISIBLE);
			tv_old_chain_address.setText(((HashMap<String, Object>) clientRow.get("location")).get("effective")
					+ " " + ((HashMap<String, Object>) clientRow.get("address")).get("submitted"));
		}
		tv_chain_address.setText(location + " " + address);

		if ("1".equals(((HashMap<String, Object>) clientSuperiorRow.get("straight_shop_number")).get("is_difference")
				+ "")) {
			tv_zymds.setText(
					((HashMap<String, Object>) clientSuperiorRow.get("straight_shop_number")).get("effective") + "");
			findViewById(R.id.ll_old_chain_zymds).setVisibility(View.VISIBLE);
			tv_old_zymds.setText(
					((HashMap<String, Object>) clientSuperiorRow.get("straight_shop_number")).get("submitted") + "");
		} else {
			tv_zymds.setText(
					((HashMap<String, Object>) clientSuperiorRow.get("straight_shop_number")).get("submitted") + "");
		}

		if ("1".equals(((HashMap<String, Object>) clientSuperiorRow.get("franchised_shop_number")).get("is_difference")
				+ "")) {
			tv_jmmds.setText(
					((HashMap<String, Object>) clientSuperiorRow.get("franchised_shop_number")).get("effective") + "");
			findViewById(R.id.ll_old_chain_jmmds).setVisibility(View.VISIBLE);
			tv_old_jmmds.setText(
					((HashMap<String, Object>) clientSuperiorRow.get("franchised_shop_number")).get("submitted") + "");
		} else {
			tv_jmmds.setText(
					((HashMap<String, Object>) clientSuperiorRow.get("franchised_shop_number")).get("submitted") + "");
		}

		// The total is the sum of the two displayed counts; for example, 12 direct and 5
		// franchised shops give "17". If either label is empty the total is "0", and a non-integer
		// label makes parseInt throw.
		if (Tools.isNull(tv_zymds.getText() + "") || Tools.isNull(tv_jmmds.getText() + "")) {
			tv_hjmds.setText("0");
		} else {

			tv_hjmds.setText(Integer.parseInt(tv_zymds.getText() + "") + Integer.parseInt(tv_jmmds.getText() + "")
					+ "");
		}

		if ("1".equals(((HashMap<String, Object>) clientSuperiorRow.get("caliber")).get("is_difference") + "")) {
			tv_qskj.setText(((HashMap<String, Object>) clientSuperiorRow.get("caliber")).get("effective") + "");
			findViewById(R.id.ll_old_chain_qskj).setVisibility(View.VISIBLE);
			tv_old_qskj.setText(((HashMap<String, Object>) clientSuperiorRow.get("caliber")).get("submitted") + "");
		} else {
			tv_qskj.setText(((HashMap<String, Object>) clientSuperiorRow.get("caliber")).get("submitted") + "");
		}

		// is_remote and is_top_three show 是 for "1" and 否 for any other value, including a missing
		// one.
		if ("1".equals(
				((HashMap<String, Object>) clientSuperiorRow.get("is_remote")).get("is_difference") + "")) {

			tv_is_yuan.setText(
					"1".equals(((HashMap<String, Object>) clientSuperiorRow.get("is_remote")).get("effective") + "")
							? "是" : "否");
			findViewById(R.id.ll_old_chain_is_yuan).setVisibility(View.VISIBLE);
			tv_old_is_yuan.setText(
					"1".equals(((HashMap<String, Object>) clientSuperiorRow.get("is_remote")).get("submitted") + "")
							? "是" : "否");
		} else {

			tv_is_yuan.setText(
					"1".equals(((HashMap<String, Object>) clientSuperiorRow.get("is_remote")).get("submitted") + "")
							? "是" : "否");
		}

		if ("1".equals(((HashMap<String, Object>) clientSuperiorRow.get("is_top_three")).get("is_difference")
				+ "")) {
			tv_is_three.setText(
					"1".equals(((HashMap<String, Object>) clientSuperiorRow.get("is_top_three")).get("effective") + "")
							? "是" : "否");
			findViewById(R.id.ll_old_chain_is_three).setVisibility(View.VISIBLE);
			tv_old_is_three.setText("1"
					.equals(((HashMap<String, Object>) clientSuperiorRow.get("is_top_three")).get("submitted") + "")
							? "是" : "否");
		} else {
			tv_is_three.setText("1"
					.equals(((HashMap<String, Object>) clientSuperiorRow.get("is_top_three")).get("submitted") + "")
							? "是" : "否");
		}

		if ("1".equals(((HashMap<String, Object>) clientSuperiorRow.get("sales_scale")).get("is_difference") + "")) {
			tv_nxsgm.setText(((HashMap<String, Object>) clientSuperiorRow.get("sales_scale")).get("effective") + "");
			findViewById(R.id.ll_old_chain_nxsgm).setVisibility(View.VISIBLE);
			tv_old_nxsgm.setText(((HashMap<String, Object>) clientSuperiorRow.get("sales_scale")).get("submitted") + "");
		} else {
			tv_nxsgm.setText(((HashMap<String, Object>) clientSuperiorRow.get("sales_scale")).get("submitted") + "");
		}

		if ("1".equals(((HashMap<String, Object>) clientRow.get("tel")).get("is_difference") + "")) {
			tv_chain_tel.setText(((HashMap<String, Object>) clientRow.get("tel")).get("effective") + "");
			findViewById(R.id.ll_old_chain_tel).setVisibility(View.VISIBLE);
			tv_old_chain_tel.setText(((HashMap<String, Object>) clientRow.get("tel")).get("submitted") + "");
		} else {
			tv_chain_tel.setText(((HashMap<String, Object>) clientRow.get("tel")).get("submitted") + "");
		}
		// Creation time comes from statement. The person and contact fields come from
		// rowData.accountRoleRow: realname with role_description, and mobile.
		tv_chain_create_time.setText(((HashMap<String, Object>) rowData.get("statement")).get("client_create_date") + "");
		HashMap<String, Object> accountRoleRow = (HashMap<String, Object>) rowData.get("accountRoleRow");
		tv_chain_people.setText(
				accountRoleRow.get("realname") + " " + accountRoleRow.get("role_description"));

		if ("1".equals(((HashMap<String, Object>) clientRow.get("remark")).get("is_difference") + "")) {
			tv_chain_remark.setText(((HashMap<String, Object>) clientRow.get("remark")).get("effective") + "");
			findViewById(R.id.ll_old_chain_remark).setVisibility(View.VISIBLE);
			tv_old_remark.setText(((HashMap<String, Object>) clientRow.get("remark")).get("submitted") + "");
		} else {
			tv_chain_remark.setText(((HashMap<String, Object>) clientRow.get("remark")).get("submitted") + "");
		}

		tv_chain_contact_people.setText(accountRoleRow.get("mobile") + "");

		// These locals hide the lat and lng fields. address2 and location2 copy the resolved
		// address parts so the click listener below can capture them.
		String lat, lng, address2 = address, location2 = location;
		if ("1".equals(((HashMap<String, Object>) clientRow.get("lat")).get("is_difference") + "")) {
			lat = ((HashMap<String, Object>) clientRow.get("lat")).get("effective") + "";
		} else {
			lat = ((HashMap<String, Object>) clientRow.get("lat")).get("submitted") + "";
		}

		if ("1".equals(((HashMap<String, Object>) clientRow.get("lng")).get("is_difference") + "")) {
			lng = ((HashMap<String, Object>) clientRow.get("lng")).get("effective") + "";
		} else {
			lng = ((HashMap<String, Object>) clientRow.get("lng")).get("submitted") + "";
		}
		// Opens the map only when both coordinates are non-empty; otherwise it shows the 没有坐标
		// toast.
		findViewById(R.id.iv_chain_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Tools.isNull(lat) && !Tools.isNull(lng)) {
					Intent intent = new Intent(mActivity, LocationMapActivity.class);
					intent.putExtra("address", address2 + "");
					intent.putExtra("lat", lat + "");
					intent.putExtra("lng", lng + "");
					intent.putExtra("location", location2 + "");
					intent.putExtra("isTask", false);
					mActivity.startActivity(intent);
				} else {
					ToastHelper.show(mContext, "没有坐标");
				}
			}
		});

	}

	/** 初始化新商业的Goods */
	private void setGoodsPrice(ArrayList<HashMap<String, Object>> listData) {
		LinearLayout ll_goods = (LinearLayout) findViewById(R.id.ll_add_goods);
		ll_goods.removeAllViews();
		if (listData == null)
			return;
		for (int i = 0; i < listData.size(); i++) {
			View view = View.inflate(this, R.layout.item_bs_goods_price, null);
			HashMap<String, Object> data = listData.get(i);
			ImageView img_status = (ImageView) view.findViewById(R.id.img_status);
			TextView tv_good_name = (TextView) view.findViewById(R.id.tv_good_name);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_yuan_price = (TextView) view.findViewById(R.id.tv_yuan_price);
			String name_spec = "" + data.get("name_spec");
			tv_good_name.setText(name_spec);

			try {
				// price may be a map or a plain value. For a map, submitted is shown, and
				// effective appears as the original price when is_difference is not "0". For
				// example, submitted 12.5 and effective 10 give "12.5元" and "原10元". An empty
				// price, or any exception while reading it, shows "一".
				if (data.get("price") instanceof HashMap) {
					HashMap<String, Object> price = (HashMap) data.get("price");
					if (Tools.isNull("" + price.get("submitted"))) {
						tv_price.setText("一");
					} else {
						tv_price.setText(price.get("submitted") + "元");
					}
					if ("0".equals("" + price.get("is_difference"))) {
						tv_yuan_price.setVisibility(View.GONE);
					} else {
						tv_yuan_price.setVisibility(View.VISIBLE);
						tv_yuan_price.setText("原" + price.get("effective") + "元");
					}
				} else {
					if (Tools.isNull("" + data.get("price"))) {
						tv_price.setText("一");
					} else {
						tv_price.setText(data.get("price") + "元");
					}
				}
			} catch (Exception e) {
				tv_price.setText("一");
			}

			// A tag of 0 hides the icon but keeps its space; 1, 2 and 3 pick the added, deleted
			// and modified icons. Other integers leave the icon as inflated, and an empty tag
			// removes it. The parse is outside the try, so non-numeric tag text throws.
			if (!Tools.isNull(data.get("tag") + "")) {
				switch (Integer.parseInt(data.get("tag") + "")) {
				case 0:
					img_status.setVisibility(View.INVISIBLE);
					break;
				case 1:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_newly_increased);
					break;
				case 2:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_deleted);
					break;
				case 3:
					img_status.setVisibility(View.VISIBLE);
					img_status.setImageResource(R.drawable.icon_be_modified);
					break;
				}
			} else
				img_status.setVisibility(View.GONE);
			ll_goods.addView(view);
		}
	}

	/** 初始化新商业 */
	private void initClentRow(HashMap<String, Object> clientRow, HashMap<String, Object> clientSuperiorRow) {
		if (clientRow != null) {
			HashMap<String, Object> nature = (HashMap<String, Object>) clientRow.get("nature");
			if (nature != null) {
				// Nature "3" also reveals ll_zb, whose tv_zb is filled at the end from
				// clientSuperiorRow.name.
				if ("1".equals(nature.get("submitted") + "")) {
					tv_xz.setText(arr[0]);
				} else if ("2".equals(nature.get("submitted") + "")) {
					tv_xz.setText(arr[1]);
				} else if ("3".equals(nature.get("submitted") + "")) {
					tv_xz.setText(arr[2]);
					ll_zb.setVisibility(View.VISIBLE);
				} else if ("4".equals(nature.get("submitted") + "")) {
					tv_xz.setText(arr[3]);
				} else if ("5".equals(nature.get("submitted") + "")) {
					tv_xz.setText(arr[4]);
				} else if ("6".equals(nature.get("submitted") + "")) {
					tv_xz.setText(arr[5]);
				} else {
					tv_xz.setText("无");
				}

				if ("1".equals(nature.get("is_difference") + "")) {
					ll_yydxz.setVisibility(View.VISIBLE);
					if ("1".equals(nature.get("effective") + "")) {
						tv_yxz.setText(arr[0]);
					} else if ("2".equals(nature.get("effective") + "")) {
						tv_yxz.setText(arr[1]);
					} else if ("3".equals(nature.get("effective") + "")) {
						tv_yxz.setText(arr[2]);
					} else if ("4".equals(nature.get("effective") + "")) {
						tv_yxz.setText(arr[3]);
					} else if ("5".equals(nature.get("effective") + "")) {
						tv_yxz.setText(arr[4]);
					} else if ("6".equals(nature.get("effective") + "")) {
						tv_yxz.setText(arr[5]);
					} else {
						tv_yxz.setText("无");
					}
				}
			}

			// Class "1" reveals the number_second row; the value is written only when present and
			// non-empty.
			if ("1".equals(cls)) {
				ll_gsbh.setVisibility(View.VISIBLE);
			}

			if (clientRow.containsKey("number_second")) {
				HashMap<String, Object> number_second = (HashMap<String, Object>) clientRow.get("number_second");
				if (number_second != null && !Tools.isNull("" + number_second.get("submitted"))) {
					tv_gsbh.setText("" + number_second.get("submitted"));
				}
			}

			HashMap<String, Object> trench = (HashMap<String, Object>) clientRow.get("trench");
			if (trench != null) {
				if ("1".equals(trench.get("submitted") + "")) {
					tv_ydqd.setText(arr3[0]);
				} else if ("2".equals(trench.get("submitted") + "")) {
					tv_ydqd.setText(arr3[1]);
				} else if ("3".equals(trench.get("submitted") + "")) {
					tv_ydqd.setText(arr3[2]);
				} else if ("4".equals(trench.get("submitted") + "")) {
					tv_ydqd.setText(arr3[3]);
				} else if ("5".equals(trench.get("submitted") + "")) {
					tv_ydqd.setText(arr3[4]);
				} else if ("6".equals(trench.get("submitted") + "")) {
					tv_ydqd.setText(arr3[5]);
				} else {
					tv_ydqd.setText("无");
				}

				if ("1".equals(trench.get("is_difference") + "")) {
					ll_yydqd.setVisibility(View.VISIBLE);
					if ("1".equals(trench.get("effective") + "")) {
						tv_yydqd.setText(arr3[0]);
					} else if ("2".equals(trench.get("effective") + "")) {
						tv_yydqd.setText(arr3[1]);
					} else if ("3".equals(trench.get("effective") + "")) {
						tv_yydqd.setText(arr3[2]);
					} else if ("4".equals(trench.get("effective") + "")) {
						tv_yydqd.setText(arr3[3]);
					} else if ("5".equals(trench.get("effective") + "")) {
						tv_yydqd.setText(arr3[4]);
					} else if ("6".equals(trench.get("effective") + "")) {
						tv_yydqd.setText(arr3[5]);
					} else {
						tv_yydqd.setText("无");
					}
				}
			}

			HashMap<String, Object> is_pay = (HashMap<String, Object>) clientRow.get("is_pay");
			if (is_pay != null) {
				// is_pay "1" also reveals the pay-type row that pay_type fills below.
				if ("0".equals(is_pay.get("submitted") + "")) {
					tv_lx.setText("普通");
				} else if ("1".equals(is_pay.get("submitted") + "")) {
					tv_lx.setText("付费");
					ll_ff.setVisibility(View.VISIBLE);
				} else {
					tv_lx.setText("无");
				}

				if ("1".equals(is_pay.get("is_difference") + "")) {
					ll_ylx.setVisibility(View.VISIBLE);
					if ("0".equals(is_pay.get("effective") + "")) {
						tv_ylx.setText("普通");
					} else if ("1".equals(is_pay.get("effective") + "")) {
						tv_ylx.setText("付费");
					} else {
						tv_ylx.setText("无");
					}
				}
			}

			HashMap<String, Object> pay_type = (HashMap<String, Object>) clientRow.get("pay_type");
			if (pay_type != null) {
				if ("1".equals(pay_type.get("submitted") + "")) {
					tv_ff.setText(arr2[0]);
				} else if ("2".equals(pay_type.get("submitted") + "")) {
					tv_ff.setText(arr2[1]);
				} else if ("3".equals(pay_type.get("submitted") + "")) {
					tv_ff.setText(arr2[2]);
				} else {
					tv_ff.setText("无");
				}

				if ("1".equals(pay_type.get("is_difference") + "")) {
					ll_yff.setVisibility(View.VISIBLE);
					if ("1".equals(pay_type.get("effective") + "")) {
						tv_yff.setText(arr2[0]);
					} else if ("2".equals(pay_type.get("effective") + "")) {
						tv_yff.setText(arr2[1]);
					} else if ("3".equals(pay_type.get("effective") + "")) {
						tv_yff.setText(arr2[2]);
					} else {
						tv_yff.setText("无");
					}
				}
			}

			// "shelf":1 （1：开架，2：闭架，3：开架/闭架）
			HashMap<String, Object> shelf = (HashMap<String, Object>) clientRow.get("shelf");
			if (shelf != null) {
				// An empty shelf shows "无", while a non-empty code outside 1 to 3 leaves the label
				// unchanged. The effective value, by contrast, falls back to "无".
				if (Tools.isNull("" + shelf.get("submitted"))) {
					tv_kjbj.setText("无");
				} else {
					if ("1".equals(shelf.get("submitted") + "")) {
						tv_kjbj.setText(arr4[0]);
					} else if ("2".equals(shelf.get("submitted") + "")) {
						tv_kjbj.setText(arr4[1]);
					} else if ("3".equals(shelf.get("submitted") + "")) {
						tv_kjbj.setText(arr4[2]);
					}
				}

				if ("1".equals(shelf.get("is_difference") + "")) {
					ll_ykjbj.setVisibility(View.VISIBLE);
					if ("1".equals(shelf.get("is_difference") + "")) {
						if ("1".equals(shelf.get("effective") + "")) {
							tv_ykjbj.setText(arr4[0]);
						} else if ("2".equals(shelf.get("effective") + "")) {
							tv_ykjbj.setText(arr4[1]);
						} else if ("3".equals(shelf.get("effective") + "")) {
							tv_ykjbj.setText(arr4[2]);
						} else {
							tv_ykjbj.setText("无");
						}
					}
				}
			}

			// Area gets the 平方米 suffix and headcount the 人 suffix; for example, submitted 80 shows
			// "80平方米". Empty values show "无".
			HashMap<String, Object> acreage = (HashMap<String, Object>) clientRow.get("acreage");
			if (acreage != null) {
				if (Tools.isNull("" + acreage.get("submitted"))) {
					tv_ydmj.setText("无");
				} else {
					tv_ydmj.setText(acreage.get("submitted") + "平方米");
				}

				if ("1".equals(acreage.get("is_difference") + "")) {
					ll_yydmj.setVisibility(View.VISIBLE);
					if (Tools.isNull("" + acreage.get("effective"))) {
						tv_yydmj.setText("无");
					} else {
						tv_yydmj.setText(acreage.get("effective") + "平方米");
					}
				}

			}

			HashMap<String, Object> people_number = (HashMap<String, Object>) clientRow.get("people_number");
			if (people_number != null) {
				if (Tools.isNull("" + people_number.get("submitted"))) {
					tv_dyrs.setText("无");
				} else {
					tv_dyrs.setText(people_number.get("submitted") + "人");
				}

				if ("1".equals(people_number.get("is_difference") + "")) {
					ll_ydyrs.setVisibility(View.VISIBLE);
					if (Tools.isNull("" + people_number.get("effective"))) {
						tv_ydyrs.setText("无");
					} else {
						tv_ydyrs.setText(people_number.get("effective") + "人");
					}
				}
			}

			// The zip code shows only the submitted value and has no row for the effective value.
			HashMap<String, Object> zip = (HashMap<String, Object>) clientRow.get("zip");
			if (zip != null) {
				tv_yzbm.setText("" + zip.get("submitted"));
			}

			// The three dealer fields and the name abbreviation follow the same pattern: submitted
			// as text (or "无" when empty), and the effective value in its own row when they
			// differ.
			HashMap<String, Object> dealer_1 = (HashMap<String, Object>) clientRow.get("dealer_1");
			if (dealer_1 != null) {
				if (Tools.isNull("" + dealer_1.get("submitted"))) {
					tv_jxs1.setText("无");
				} else {
					tv_jxs1.setText("" + dealer_1.get("submitted"));
				}

				if ("1".equals(dealer_1.get("is_difference") + "")) {
					ll_yjxs1.setVisibility(View.VISIBLE);
					if (Tools.isNull("" + dealer_1.get("effective"))) {
						tv_yjxs1.setText("无");
					} else {
						tv_yjxs1.setText(dealer_1.get("effective") + "人");
					}
				}
			}

			HashMap<String, Object> name_abbreviation = (HashMap<String, Object>) clientRow.get("name_abbreviation");
			if (name_abbreviation != null) {
				if (Tools.isNull("" + name_abbreviation.get("submitted"))) {
					tv_khjc.setText("无");
				} else {
					tv_khjc.setText("" + name_abbreviation.get("submitted"));
				}

				if ("1".equals(name_abbreviation.get("is_difference") + "")) {
					ll_ykhjc.setVisibility(View.VISIBLE);
					if (Tools.isNull("" + name_abbreviation.get("effective"))) {
						tv_ykhjc.setText("无");
					} else {
						tv_ykhjc.setText(name_abbreviation.get("effective") + "人");
					}
				}
			}

			HashMap<String, Object> dealer_3 = (HashMap<String, Object>) clientRow.get("dealer_3");
			if (dealer_3 != null) {
				if (Tools.isNull("" + dealer_3.get("submitted"))) {
					tv_jxs3.setText("无");
				} else {
					tv_jxs3.setText("" + dealer_3.get("submitted"));
				}

				if ("1".equals(dealer_3.get("is_difference") + "")) {
					ll_yjxs3.setVisibility(View.VISIBLE);
					if (Tools.isNull("" + dealer_3.get("effective"))) {
						tv_yjxs3.setText("无");
					} else {
						tv_yjxs3.setText(dealer_3.get("effective") + "人");
					}
				}
			}

			HashMap<String, Object> dealer_2 = (HashMap<String, Object>) clientRow.get("dealer_2");
			if (dealer_2 != null) {
				if (Tools.isNull("" + dealer_2.get("submitted"))) {
					tv_jxs2.setText("无");
				} else {
					tv_jxs2.setText("" + dealer_2.get("submitted"));
				}

				if ("1".equals(dealer_2.get("is_difference") + "")) {
					ll_yjxs2.setVisibility(View.VISIBLE);
					if (Tools.isNull("" + dealer_2.get("effective"))) {
						tv_yjxs2.setText("无");
					} else {
						tv_yjxs2.setText(dealer_2.get("effective") + "人");
					}
				}
			}
		}
		// The headquarters name shows only clientSuperiorRow.name.submitted and is skipped when
		// either map is null.
		if (clientSuperiorRow != null) {
			HashMap<String, Object> name = (HashMap<String, Object>) clientSuperiorRow.get("name");
			if (name != null) {
				tv_zb.setText(name.get("submitted") + "");
			}
		}
	}

}
