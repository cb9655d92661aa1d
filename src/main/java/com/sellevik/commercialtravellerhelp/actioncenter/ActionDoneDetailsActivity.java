package com.sellevik.commercialtravellerhelp.actioncenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseForHomeActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.visit.ActivityMemberListActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.FeedBackQuestionActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.adapter.ReasonAdapter;
import com.sellevik.commercialtravellerhelp.entity.activityExtend;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.JsonUtils;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.SharePreUtil;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已完成的活动详情
 */
public class ActionDoneDetailsActivity extends BaseForHomeActivity implements BaseForHomeActivity.TryAgin1 {
	/**
	 * Summary text views for the clerk-client, sales, coverage and stock sections; getActionData
	 * fills them with counts for group "3" when screen setting "12" is open.
	 */
	private TextView tv_business_xl, tv_business_fgl, tv_business_kc, tv_action_jh, tv_action_js, tv_business_sh;
	/**
	 * Row containers for the same four sections; each row and its text view open the matching list
	 * screen through onClick.
	 */
	private LinearLayout ll_business_sh, ll_business_xl, ll_business_fgl, ll_business_kc;

	private ArrayList<HashMap<String, Object>> zs_clientClerk;// 经销商选择的拜访的人
	private ArrayList<HashMap<String, Object>> zs_goods_sale;// 新陈代谢的产品

	private ArrayList<HashMap<String, Object>> zs_goods_fugai;// 副联率的产品

	private ArrayList<HashMap<String, Object>> zs_goods_kucun;// 库存维护的产品

	private TextView tvQuestionnaire;
	private DisplayImageOptions options;
	private TextView pic_count;
	private TextView tv_is_share;
	private LinearLayout ll_pj, ll_zj, ll_jy, ll_suggest, re_btm, ll_isshare;
	private RelativeLayout re_ld_pic;
	private PopupWindow popWindow;
	/**
	 * Photo list copied from the detail response's activityPhotoList and passed to
	 * ViewModularTools.initviewPage; it is cleared before each refill so a reload does not
	 * duplicate photos.
	 */
	private ArrayList<HashMap<String, Object>> pic_data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Top-level comments from the last successful COMMENT_LIST call; each item may carry a
	 * replyList that showMsgContent renders under it.
	 */
	private ArrayList<HashMap<String, Object>> jycontent_data = new ArrayList<HashMap<String, Object>>();
	/**
	 * The "data" object of the detail response; it is passed as a whole to the init helpers and to
	 * ViewModularTools, which read their own keys from it.
	 */
	private HashMap<String, Object> rowData;
	/**
	 * Taken from the detail response and forwarded unchanged to FillActivityDetailActivity and
	 * EstimasteDetailActivity.
	 */
	private HashMap<String, Object> activityMarketList;
	private ImageView img_reimberse, dianz_icon;
	private TextView tvActionClert, tvAttachmentCount, tvActionGoodsReport, tvActionDoctorNumber, tvActionCost;
	private ScrollViewListView listview_reason;
	/**
	 * Planned lecturers from the detail response; their realnames fill tv_action_jh and their
	 * lecturer_id values are joined for the edit screen opened from ll_pj.
	 */
	private ArrayList<HashMap<String, Object>> activityLecturerList;
	private EditText jy_content;
	/**
	 * Becomes true only after shareAction succeeds; from then on the back key and button1 in
	 * clickListener report RESULT_OK to the caller.
	 */
	private boolean isshare;
	private String activityId;
	/**
	 * Scope value sent to ACTION_SHARE: "1" by default, and "2" only for role 4 users whose role
	 * description is the general-manager title; onCreate sets it from the current user.
	 */
	private String is_share = "1";
	/**
	 * Mirrors statement.is_share ("1" gives true) and is cleared after a successful share, so the
	 * popup's share button then only shows the already-shared toast.
	 */
	private boolean is_can_share = false;
	/**
	 * Starts at "1" so initview's group checks have a value before any data loads; getActionData
	 * replaces it with activityRow.group.
	 */
	private String group = "1";
	/**
	 * Starts as the intent's "label" extra and is overwritten by activityRow.label; "6" switches
	 * the screen to the local-activity branch.
	 */
	protected String label;

	private TextView jh_reason;
	private TextView tv_qd_name, tv_qt_name;
	// 接口中返回的是否可以拜访
	private String is_suggest;
	/**
	 * Intent extra "share"; when true the share status stays visible, the share row and home-right
	 * button are hidden, and the reimburse icon is never shown.
	 */
	private boolean share = false;
	/**
	 * statement.is_comment from the last detail load; the scroll-view touch handler reads it to
	 * decide whether the bottom comment bar reappears.
	 */
	private String is_comment;
	/**
	 * Request code for the score screen; a RESULT_OK reply carries a float "score" that
	 * onActivityResult turns into text and a rating.
	 */
	private static final int ACTION_DONE_DETAILS_SCORE_REQUESTCODE = 1000111;
	private TextView tv_goods_name;// 招待实际选择的产品
	private LinearLayout ll_reason, ll_gqyy;

	private TextView tv_style_3;
	/**
	 * Replaced by the response's activityQuestionnaireRow; its title is shown and the map is
	 * passed as is to the questionnaire screen.
	 */
	private HashMap<String, Object> activityQuestionnaireRow = new HashMap<String, Object>();

	private LinearLayout mLl_addview_activity_field;

	/**
	 * Rows hidden together for style "2" when setting "12" is open and group is "1" (or "3" in
	 * initview).
	 */
	private LinearLayout mLl_action_mds, mLl_hdjs2, mLl_hdjs1, mLl_action_pay_method, mLl_action_pay_type,
			mLl_action_zq, mLl_action_mds_act;

	/**
	 * Shows overdue-reason templates; btn_visit_submit reads adapter.reason whenever the free-text
	 * reason field is hidden.
	 */
	private ReasonAdapter adapter;
	/**
	 * The same list instance the adapter was built with, so addView refills it in place and only
	 * needs notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> overdueTemplateLists = new ArrayList<HashMap<String, Object>>();

	/**
	 * Free-text overdue reason; hidden when the template-based reason setting is open, which makes
	 * the adapter the reason source.
	 */
	private EditText et_reason_content;

	private TextView tv_action_address_zd, tv_action_cuser_zd, tv_action_time_zd, tv_title_zd;

	/**
	 * activityRow.is_zd as a string; "1" switches to the in-store layout and routes the look and
	 * sign-map buttons to the in-store screens.
	 */
	private String is_zd = "0";

	/**
	 * activityRow.type; forwarded to the cost and edit screens and compared with the
	 * regional-meeting label to decide which goods rows show.
	 */
	private String actionType = "";

	/**
	 * Copy of activityExtendList from the last detail response that contained one; addViewField
	 * draws one row per entry.
	 */
	private ArrayList<HashMap<String, Object>> activityExtendLists = new ArrayList<HashMap<String, Object>>();

	/**
	 * Overdue reason captured at submit time from whichever input is visible, then sent by
	 * submitQuestion.
	 */
	private String reason = "";

	/**
	 * Comment text that sendmsg(String) posts; it is set by btn_send or by the 1005 result, and
	 * cleared before the comment editor opens.
	 */
	private String content = "";

	/**
	 * Id the comment is posted against; each entry path resets it to activityId before a send.
	 */
	private String data_id;

	/**
	 * execute_role_id of activityRelevanceRow, stored by initReport and passed to the in-store
	 * check and map screens.
	 */
	private String execute_role_id;

	/**
	 * Sent as reply_role_id: empty for a new top-level comment, or the replied author's
	 * account_role_id taken from the reply button's tag.
	 */
	private String target_role_id;

	private TextView tv_zj;

	private LinearLayout ll_activity_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview and the findViewById calls below, or every lookup
		// returns null.
		setContentView(R.layout.ac_action_done_details);
		setTitle("活动详情");
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activity_id");
		// A new comment targets the activity itself until a reply handler changes the reply state.
		data_id = activityId;

		label = intent.getStringExtra("label");
		share = getIntent().getBooleanExtra("share", false);
		isshare = false;

		// initview binds tv_is_share and ll_isshare, which the share-visibility checks below use,
		// so it must run first.
		initview();
		// Role 3 keeps scope "1"; role 4 gets "2" only with the general-manager description; every
		// other role keeps the default "1".
		if (CtHelpApplication.getInstance().getUserInfo().getRole() == 3) {
			is_share = "1";
		} else if (CtHelpApplication.getInstance().getUserInfo().getRole() == 4) {
			if ("总经理".equals(CtHelpApplication.getInstance().getUserInfo().getRole_description())) {
				is_share = "2";
			}
		}

		tv_style_3 = (TextView) findViewById(R.id.tv_style_3);

		ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
		ll_gqyy = (LinearLayout) findViewById(R.id.ll_gqyy);
		jh_reason = (TextView) findViewById(R.id.jh_reason);
		et_reason_content = (EditText) findViewById(R.id.et_reason_content);
		listview_reason = (ScrollViewListView) findViewById(R.id.listview_reason);
		tv_qd_name = (TextView) findViewById(R.id.tv_qd_name);
		tv_qt_name = (TextView) findViewById(R.id.tv_qt_name);

		// The adapter is bound now while the list is still empty; addView fills it when the
		// reason-template request returns.
		adapter = new ReasonAdapter(overdueTemplateLists);
		listview_reason.setAdapter(adapter);
		mLl_action_mds = (LinearLayout) findViewById(R.id.ll_action_mds);
		mLl_action_mds_act = (LinearLayout) findViewById(R.id.ll_action_mds_act);
		mLl_hdjs2 = (LinearLayout) findViewById(R.id.ll_hdjs2);
		mLl_hdjs1 = (LinearLayout) findViewById(R.id.ll_hdjs1);
		mLl_action_pay_type = (LinearLayout) findViewById(R.id.ll_action_pay_type);
		mLl_action_pay_method = (LinearLayout) findViewById(R.id.ll_action_pay_method);
		mLl_action_zq = (LinearLayout) findViewById(R.id.ll_action_zq);

		// Scans the global settings for the entry of type "11"; when its setting.is_open is "1"
		// the reason templates are requested and the free-text field is hidden, which changes
		// where btn_visit_submit reads the reason from.
		ArrayList<HashMap<String, Object>> setting = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < setting.size(); i++) {
			if ("11".equals(setting.get(i).get("type"))) {
				HashMap<String, Object> map = (HashMap<String, Object>) setting.get(i).get("setting");
				if ("1".equals(map.get("is_open"))) {
					addView();
					et_reason_content.setVisibility(View.GONE);
				}
			}

		}
		findViewById(R.id.btn_visit_submit).setOnClickListener(clickListener);

		// Without the activityShare account assignment the share status is still shown, but the
		// right-hand buttons that open the share popup are hidden.
		if (!CtHelpApplication.getInstance().getAccountAssignment("activityShare")) {
			tv_is_share.setVisibility(View.VISIBLE);
			hideRight();
			hideHomeRight();
		}
		// Label "6" from the intent hides the share text and both top buttons; getActionData
		// checks the label again after it reloads it from the server.
		if ("6".equals(label)) {
			tv_is_share.setVisibility(View.GONE);
			hideHomeRight();
			hideRight();
		}
		// 跳转过来的
		if (share) {
			// Opened from a share: the status text stays visible while the share row and the
			// home-right button are hidden.
			tv_is_share.setVisibility(View.VISIBLE);
			hideHomeRight();
			ll_isshare.setVisibility(View.GONE);
		}

		// Replaces the clickListener that initRightBtn attached, so this button goes to onClick
		// and BaseForHomeActivity's onClick from here on.
		findViewById(R.id.button1).setOnClickListener(this);

		findViewById(R.id.btn_yy).setOnClickListener(clickListener);

		// The loading dialog opened here is closed by endDialog(true) in getActionData's callback.
		showDialog(true, "");
		getActionData();

		// Registers this activity so the base class's retry action calls onClickTryAgin, which
		// repeats the same load.
		setTryAgin(this);

	}

	/**
	 * Loads the overdue-reason templates into overdueTemplateLists; onCreate calls it only when
	 * the type "11" setting is open.
	 */
	private void addView() {
		HashMap<String, String> params = new HashMap<String, String>();
		// 返回的类型 原因列表2
		params.put("type", "2");
		FastHttp.ajax(P2PSURL.OVER_LIST, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// Called before the status checks so the dialog closes on success, on a
				// server-side error and on a transport failure alike.
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
					if ("0".equals(map.get("status") + "")) {
						// Clearing first keeps repeated calls from stacking duplicate templates;
						// overdueTemplateList must be present in data, or addAll throws.
						overdueTemplateLists.clear();
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> template = (ArrayList<HashMap<String, Object>>) data
								.get("overdueTemplateList");
						overdueTemplateLists.addAll(template);

						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
					}

				} else {
					ToastHelper.show(mActivity, "操作失败");
				}

			}

			@Override
			public boolean stop(int what) {
				// Forwards the request's stop code to baseHandler and returns false; every
				// callback in this class does the same.
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}

	private void initview() {
		// Sets the right-hand icon and attaches clickListener to button1, btn_ok and btn_send
		// before the other views are bound.
		initRightBtn();
		findViewById(R.id.img_question).setOnClickListener(this);

		ll_suggest = (LinearLayout) findViewById(R.id.ll_ldjy);
		re_btm = (LinearLayout) findViewById(R.id.re_btm);
		ll_jy = (LinearLayout) findViewById(R.id.ll_jy);
		ll_isshare = (LinearLayout) findViewById(R.id.ll_isshare);
		jy_content = (EditText) findViewById(R.id.editcontent);

		findViewById(R.id.ll_action_plan_count).setVisibility(View.VISIBLE);

		jy_content = (EditText) findViewById(R.id.editcontent);

		pic_count = (TextView) findViewById(R.id.pic_count);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);

		tvActionClert = (TextView) findViewById(R.id.tv_action_clerk);
		tvAttachmentCount = (TextView) findViewById(R.id.tv_attachment_count);
		tvActionGoodsReport = (TextView) findViewById(R.id.tv_action_goods_report);
		tvActionDoctorNumber = (TextView) findViewById(R.id.tv_action_doctor_number);
		tvActionCost = (TextView) findViewById(R.id.tv_action_cost);
		tvQuestionnaire = (TextView) findViewById(R.id.tv_action_questionnaire);
		tv_is_share = (TextView) findViewById(R.id.tv_is_share);

		img_reimberse = (ImageView) findViewById(R.id.img_reimberse);

		// The top section of the comment-info item and the signature description are always hidden
		// on this screen.
		findViewById(R.id.action_comment_info_item_top_ll).setVisibility(View.GONE);

		tv_action_xj = (TextView) findViewById(R.id.tv_action_xj);
		findViewById(R.id.sign_named_description).setVisibility(View.GONE);
		tv_action_js = (TextView) findViewById(R.id.tv_action_js);

		tv_action_jh = (TextView) findViewById(R.id.tv_action_jh);

		// All the buttons below share clickListener, which first drops taps that canClick rejects
		// as too fast.
		findViewById(R.id.tv_sfjssj).setOnClickListener(clickListener);

		findViewById(R.id.ll_attachment_list).setOnClickListener(clickListener);
		tvActionDoctorNumber.setOnClickListener(clickListener);
		tvActionCost.setOnClickListener(clickListener);
		tvActionGoodsReport.setOnClickListener(clickListener);
		findViewById(R.id.btm_jy).setOnClickListener(clickListener);
		findViewById(R.id.btm_pf).setOnClickListener(clickListener);
		findViewById(R.id.action_look_info).setOnClickListener(clickListener);
		findViewById(R.id.send_ly).setOnClickListener(clickListener);
		findViewById(R.id.action_info_more).setOnClickListener(clickListener);
		findViewById(R.id.ll_action_clerk).setOnClickListener(clickListener);
		findViewById(R.id.ll_action_questionnaire).setOnClickListener(clickListener);
		findViewById(R.id.ll_action_pg).setOnClickListener(clickListener);
		// Touching the content collapses the comment editor, restores the bottom bar only when
		// is_comment is "1", and hides the soft keyboard; returning false lets the scroll view
		// still handle the touch.
		findViewById(R.id.scroll_view).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_jy.setVisibility(View.GONE);
				ViewModularTools.getInstence().showBtm(ActionDoneDetailsActivity.this, "0", is_suggest);
				if ("1".equals(is_comment)) {
					findViewById(R.id.re_btm).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.re_btm).setVisibility(View.GONE);
				}
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(findViewById(R.id.scroll_view).getWindowToken(), 0);
				return false;
			}
		});
		ll_pj = (LinearLayout) findViewById(R.id.ll_pj);
		ll_pj.setOnClickListener(this);
		ll_zj = (LinearLayout) findViewById(R.id.ll_zj);
		tv_zj = (TextView) findViewById(R.id.tv_zj);
		tv_title_zd = (TextView) findViewById(R.id.tv_title_zd);

		tv_action_cuser_zd = (TextView) findViewById(R.id.tv_action_cuser_zd);
		tv_action_time_zd = (TextView) findViewById(R.id.tv_action_time_zd);
		tv_action_address_zd = (TextView) findViewById(R.id.tv_action_address_zd);

		ll_business_sh = (LinearLayout) findViewById(R.id.ll_business_sh);
		tv_business_sh = (TextView) findViewById(R.id.tv_business_sh);
		ll_business_xl = (LinearLayout) findViewById(R.id.ll_business_xl);
		tv_business_xl = (TextView) findViewById(R.id.tv_business_xl);
		ll_business_fgl = (LinearLayout) findViewById(R.id.ll_business_fgl);
		tv_business_fgl = (TextView) findViewById(R.id.tv_business_fgl);
		ll_business_kc = (LinearLayout) findViewById(R.id.ll_business_kc);
		tv_business_kc = (TextView) findViewById(R.id.tv_business_kc);
		ll_activity_pic = (LinearLayout) findViewById(R.id.ll_activity_pic);

		mLl_addview_activity_field = (LinearLayout) findViewById(R.id.ll_addview_activity_field);

		ll_business_sh.setOnClickListener(this);
		ll_business_xl.setOnClickListener(this);
		ll_business_fgl.setOnClickListener(this);
		ll_business_kc.setOnClickListener(this);
		tv_business_sh.setOnClickListener(this);
		tv_business_xl.setOnClickListener(this);
		tv_business_fgl.setOnClickListener(this);
		tv_business_kc.setOnClickListener(this);

		// Screen setting "12" hides the activity-picture section outright; otherwise it is shown.
		if (ScreenUtils.isOpen("12")) {
			ll_activity_pic.setVisibility(View.GONE);
		} else {
			ll_activity_pic.setVisibility(View.VISIBLE);
		}

		LogUtils.debug("  group=" + group + " style=" + style);

		// At this point group still holds its default "1" because details have not loaded, so with
		// setting "12" open the sales, goods and cost rows start hidden; getActionData later makes
		// cost visible again when statement.is_show_cost is not "0".
		if (ScreenUtils.isOpen("12") && ("1".equals(group) || "3".equals(group))) {
			findViewById(R.id.ll_business_xl).setVisibility(View.GONE);

			findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
			findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
			if ("2".equals(style)) {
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

	private TextView tv_action_xj;

	private String style;

	@Override
	public void onClick(View v) {
		// The base class handles its own ids first; the cases below cover only the views this
		// activity registered with itself.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_question:

			// Opens the feedback-question screen in instructor mode; the icon is visible only when
			// statement.is_question is "1".
			Intent mIntent1 = new Intent(this, FeedBackQuestionActivity.class);
			mIntent1.putExtra("isInstructor", true);
			startActivityForResult(mIntent1, 123);
			break;

		case R.id.ll_business_sh:
		case R.id.tv_business_sh:
			// zs_clientClerk is only filled for group "3" with setting "12" open, and the row is
			// only shown in that case.
			Intent mIntent = new Intent(mContext, BusinessZsClientActivity.class);
			mIntent.putExtra("zs_clientClerk", zs_clientClerk);
			startActivityForResult(mIntent, 530);
			break;
		case R.id.ll_business_xl:
		case R.id.tv_business_xl:

			// The sales, coverage and stock rows open the same goods screen in read-only detail
			// mode, told apart by type 1, 2 or 3 and the list passed in; all three use request
			// code 532.
			Intent mIntent2 = new Intent(mContext, BusinessDoingGoodsActivity.class);
			mIntent2.putExtra("goodsList", zs_goods_sale);
			mIntent2.putExtra("type", 1);
			mIntent2.putExtra("isDetail", true);
			startActivityForResult(mIntent2, 532);
			break;
		case R.id.ll_business_fgl:
		case R.id.tv_business_fgl:

			Intent mIntent3 = new Intent(mContext, BusinessDoingGoodsActivity.class);
			mIntent3.putExtra("goodsList", zs_goods_fugai);
			mIntent3.putExtra("type", 2);
			mIntent3.putExtra("isDetail", true);

			startActivityForResult(mIntent3, 532);
			break;
		case R.id.ll_business_kc:
		case R.id.tv_business_kc:

			Intent mIntent4 = new Intent(mContext, BusinessDoingGoodsActivity.class);
			mIntent4.putExtra("goodsList", zs_goods_kucun);
			mIntent4.putExtra("type", 3);
			mIntent4.putExtra("isDetail", true);
			startActivityForResult(mIntent4, 532);
			break;
		case R.id.ll_pj:

			// Joins the planned lecturers' ids with commas and trims the trailing comma, e.g. ids
			// 7 and 9 give "7,9," and then "7,9"; with no lecturers the id stays empty and is
			// passed on as is.
			String id = "";
			if (activityLecturerList != null && activityLecturerList.size() > 0) {
				for (int i = 0; i < activityLecturerList.size(); i++) {
					id = id + activityLecturerList.get(i).get("lecturer_id") + ",";
				}
			}

			// 去掉最后的逗号
			String dotLecturerId;
			if (!Tools.isNull(id)) {
				dotLecturerId = id.substring(0, id.length() - 1);
			} else {
				dotLecturerId = id;
			}
			// The edit screen returns through request 607, and a RESULT_OK return reloads the
			// whole detail view.
			Intent intentpj = new Intent(mContext, FillActivityDetailActivity.class);
			intentpj.putExtra("activity_id", activityId);
			intentpj.putExtra("dotLecturerId", dotLecturerId);
			intentpj.putExtra("group", group);
			intentpj.putExtra("activityMarketList", activityMarketList);
			intentpj.putExtra("style", style);
			intentpj.putExtra("type", actionType);
			startActivityForResult(intentpj, 607);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取活动详情
	 */
	public void getActionData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activityId);
		FastHttp.ajax(P2PSURL.ACTION_DETAIL, params, new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// Closes the loading dialog from onCreate or onClickTryAgin before any response is
				// handled.
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// 转换成功
					if ("0".equals(map.get("status").toString())) {
						// The sections below assume data holds activityRow and statement maps;
						// statement carries the is_* switches that decide what is shown.
						rowData = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> activityRow = (HashMap<String, Object>) rowData.get("activityRow");
						HashMap<String, Object> statement = (HashMap<String, Object>) rowData.get("statement");

						if ("1".equals(statement.get("is_question") + "")) {
							findViewById(R.id.img_question).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.img_question).setVisibility(View.GONE);
						}

						// The reimburse icon is only made visible, never hidden here, and never
						// when the screen was opened from a share.
						if (!share) {
							if ("1".equals(activityRow.get("is_reimburse") + "")) {
								img_reimberse.setVisibility(View.VISIBLE);
							}
						}

						activityLecturerList = (ArrayList<HashMap<String, Object>>) rowData.get("activityLecturerList");

						tv_action_address_zd.setText(activityRow.get("location") + " " + activityRow.get("address"));
						tv_action_cuser_zd.setText(activityRow.get("create_realname") + " ");
						tv_action_time_zd.setText(rowData.get("check_in_out_date") + "");

						tv_title_zd.setText(activityRow.get("title") + " ");

						// group must be set before the group-dependent checks below and before
						// ll_pj is used, since its click forwards this value.
						group = activityRow.get("group") + "";
						// Editing is offered only when statement.is_market_edit is "1" and group
						// is "1".
						if ("1".equals(statement.get("is_market_edit") + "") && "1".equals(group)) {
							ll_pj.setVisibility(View.VISIBLE);
						} else {
							ll_pj.setVisibility(View.GONE);

						}
						actionType = activityRow.get("type") + "";

						if ("2".equals(group)) {
							findViewById(R.id.ll_goods_item).setVisibility(View.GONE);

						}

						// The questionnaire row shows the questionnaire title unless
						// statement.is_questionnaire is "0".
						activityQuestionnaireRow = (HashMap<String, Object>) rowData.get("activityQuestionnaireRow");
						if ("0".equals(statement.get("is_questionnaire") + "")) {
							findViewById(R.id.ll_action_questionnaire).setVisibility(View.GONE);
						} else {
							tvQuestionnaire.setText("" + activityQuestionnaireRow.get("title"));
							findViewById(R.id.ll_action_questionnaire).setVisibility(View.VISIBLE);
						}

						// Styles "2" and "3" relabel the goods row as estimated sales and show the
						// hdjs and assessment rows; any other style hides those and the clerk row.
						style = statement.get("style") + "";
						if ("2".equals(statement.get("style") + "") || "3".equals(statement.get("style") + "")) {

							tv_style_3.setText("预估销量");

							findViewById(R.id.ll_hdjs1).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_hdjs2).setVisibility(View.VISIBLE);

							findViewById(R.id.ll_action_pg).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.ll_action_pg).setVisibility(View.GONE);
							findViewById(R.id.ll_hdjs1).setVisibility(View.GONE);
							findViewById(R.id.ll_hdjs2).setVisibility(View.GONE);

							findViewById(R.id.ll_action_clerk).setVisibility(View.GONE);
						}

						// Styles "2" and "3" also show the summary row, with "无" (none) when the
						// summary is empty.
						if ("2".equals(style) || "3".equals(style)) {
							ll_zj.setVisibility(View.VISIBLE);
							if (!Tools.isNull(activityRow.get("summary") + "")) {
								tv_zj.setText(activityRow.get("summary") + "");
							} else {
								tv_zj.setText("无");
							}
						}

						// Joins the actual lecturers' names with commas and drops the last one,
						// e.g. "A,B," becomes "A,B"; when the list is absent the text is left as
						// it was.
						ArrayList<HashMap<String, Object>> activityActualLecturerList = (ArrayList<HashMap<String, Object>>) rowData
								.get("activityActualLecturerList");
						if (activityActualLecturerList != null) {
							String js = "";
							for (int i = 0; i < activityActualLecturerList.size(); i++) {
								js = js + activityActualLecturerList.get(i).get("realname") + ",";
							}

							if (js.endsWith(",")) {
								js = js.substring(0, js.length() - 1);
							}
							tv_action_js.setText(js);
						}

						// Planned lecturer names are joined the same way into tv_action_jh.
						if (activityLecturerList != null) {

							String jh = "";
							for (int i = 0; i < activityLecturerList.size(); i++) {
								jh = jh + activityLecturerList.get(i).get("realname") + ",";
							}

							if (jh.endsWith(",")) {
								jh = jh.substring(0, jh.length() - 1);
							}
							tv_action_jh.setText(jh);

						}

						// Only for group "3" with setting "12" open: once zs_goods_fugai is a
						// list, the sale and stock lists are read with it and all three must be
						// lists, since their sizes are shown as "已填N个产品" (N products filled).
						if (ScreenUtils.isOpen("12") && "3".equals(group)) {
							// 如果有副联率 就有新陈代谢和库存

							if (activityRow.containsKey("zs_goods_fugai") && activityRow.get("zs_goods_fugai") instanceof ArrayList) {
								 zs_goods_fugai = (ArrayList<HashMap<String, Object>>) activityRow
										.get("zs_goods_fugai");

								 // 新陈代谢
								zs_goods_sale = (ArrayList<HashMap<String, Object>>) activityRow
										.get("zs_goods_sale");
								// 库存维护
								zs_goods_kucun = (ArrayList<HashMap<String, Object>>) activityRow
										.get("zs_goods_kucun");
								
								tv_business_xl.setText("已填" + zs_goods_sale.size() + "个产品");
								tv_business_fgl.setText("已填" + zs_goods_fugai.size() + "个产品");
								tv_business_kc.setText("已填" + zs_goods_kucun.size() + "个产品");

							}

						}

						// zs_clientClerk must be present for group "3", because its size is shown
						// as "已选择N家" (N selected); outside the regional-meeting type the client
						// row is also shown.
						if (ScreenUtils.isOpen("12") && "3".equals(group)) {
							// 显示经销商选择了多少客户
							zs_clientClerk = (ArrayList<HashMap<String, Object>>) activityRow.get("zs_clientClerk");
							tv_business_sh.setText("已选择" + zs_clientClerk.size() + "家");// 经销商选择的多少家
							if (!"大区会议".equals(actionType)) {

								ll_business_sh.setVisibility(View.VISIBLE);
								findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
							}

							if ("大区会议".equals(actionType)) {

								findViewById(R.id.ll_goods_item).setVisibility(View.GONE);
							}

						}

						// For group "1" or "3", a non-empty coverage list swaps the goods, sales
						// and cost rows for the business block, and the object-business row is
						// hidden either way.
						if (ScreenUtils.isOpen("12") && ("1".equals(group) || "3".equals(group))) {

							if (zs_goods_fugai != null && zs_goods_fugai.size() > 0) {
								findViewById(R.id.ll_goods_item).setVisibility(View.GONE);

								findViewById(R.id.ll_business_xl).setVisibility(View.GONE);
								findViewById(R.id.ll_action_cost).setVisibility(View.GONE);

								findViewById(R.id.ll_business).setVisibility(View.VISIBLE);

							}

							findViewById(R.id.ll_object_business).setVisibility(View.GONE);

						}

						activityMarketList = (HashMap<String, Object>) rowData.get("activityMarketList");

						// Cost row visibility is settled in steps: is_show_cost sets it first,
						// then style "10" or "11", setting "38" with group "2", and later setting
						// "12" with group "1" can only hide it, so the order matters.
						if ("0".equals(statement.get("is_show_cost") + "")) {
							findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
						} else {
							findViewById(R.id.ll_action_cost).setVisibility(View.VISIBLE);
						}

						if ("10".equals(statement.get("style") + "") || "11".equals(statement.get("style") + "")) {
							findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
						}

						if (ScreenUtils.isOpen("38")) {
							if ("2".equals(group)) {
								findViewById(R.id.ll_action_cost).setVisibility(View.GONE);

							}
						}
						HashMap<String, Object> activityDoctorStat = (HashMap<String, Object>) rowData
								.get("activityDoctorStat");
						// Shown as invited over attended, e.g. count 10 and attendCount 8 give
						// "邀请10/出席8人".
						tvActionDoctorNumber.setText("邀请" + activityDoctorStat.get("count") + "/出席"
								+ activityDoctorStat.get("attendCount") + "人");

						HashMap<String, Object> activityClerkStat = (HashMap<String, Object>) rowData
								.get("activityClerkStat");
						tvActionClert.setText("邀请" + activityClerkStat.get("total_count") + "/出席"
								+ activityClerkStat.get("attend_count") + "人");

						HashMap<String, Object> activityCostStat = (HashMap<String, Object>) rowData.get("activityCostStat");
						HashMap<String, Object> activityGoodsStat = (HashMap<String, Object>) rowData.get("activityGoodsStat");

						HashMap<String, Object> activityAttachmentStat = (HashMap<String, Object>) rowData
								.get("activityAttachmentStat");

						ArrayList<HashMap<String, Object>> activityExtendList = (ArrayList<HashMap<String, Object>>) rowData
								.get("activityExtendList");

						// Extra fields are redrawn only when the response has at least one; the
						// stored copy and the container change only in that case.
						if (activityExtendList != null && activityExtendList.size() > 0) {
							activityExtendLists.clear();
							activityExtendLists.addAll(activityExtendList);
							addViewField(activityExtendLists);
						}

						// Assumes the attachment and cost stat maps are present; e.g. an
						// actual_cost_sum of 350 reads "合计350元".
						tvAttachmentCount.setText(activityAttachmentStat.get("count") + "个");
						tvActionCost.setText("合计" + activityCostStat.get("actual_cost_sum") + "元");

						ViewModularTools.getInstence().initActionBottomInfo(ActionDoneDetailsActivity.this, rowData);

						// Pharmacy activities (group "1" with setting "12") never show cost, and
						// style "2" also drops the store, payment and period rows.
						if (ScreenUtils.isOpen("12") && "1".equals(group)) {
							findViewById(R.id.ll_action_cost).setVisibility(View.GONE);
							LogUtils.debug("药店活动 group=" + group);
							if ("2".equals(style)) {
								mLl_action_mds.setVisibility(View.GONE);
								mLl_action_mds_act.setVisibility(View.GONE);
								mLl_hdjs1.setVisibility(View.GONE);
								mLl_hdjs2.setVisibility(View.GONE);
								mLl_action_pay_method.setVisibility(View.GONE);
								mLl_action_pay_type.setVisibility(View.GONE);
								mLl_action_zq.setVisibility(View.GONE);

							}

						}

						// Status "3", which checkActionStatus labels as expired, shows the stored
						// overdue reason; the reason editor appears only when
						// statement.is_edit_overdue_reason is also "1".
						if ("3".equals(activityRow.get("status") + "") && "1".equals(statement.get("is_edit_overdue_reason") + "")) {
							ll_gqyy.setVisibility(View.VISIBLE);
						}
						if ("3".equals(activityRow.get("status") + "")) {
							ll_reason.setVisibility(View.VISIBLE);
							jh_reason.setText(activityRow.get("overdue_reason") + "");
						}

						// The label from the server overrides the intent's label for the
						// local-activity branch below and for initActionSignTime.
						label = activityRow.get("label") + "";
						// Sharing stays possible only when statement.is_share is "1"; otherwise
						// both top buttons are hidden so the share popup cannot open.
						if ("1".equals(statement.get("is_share") + "")) {
							is_can_share = true;
						} else {
							hideHomeRight();
							hideRight();

							is_can_share = false;

						}

						if (Tools.isNull(activityRow.get("share_text") + "")) {
							tv_is_share.setText("未分享");
						} else {
							tv_is_share.setText(activityRow.get("share_text") + "");

						}

						// 如果是本地活动
						if ("6".equals(label)) {
							findViewById(R.id.ll_zx_time).setVisibility(View.GONE);
							// label is "6" in this branch, so parseInt always succeeds here.
							ViewModularTools.getInstence().initActionStatus(ActionDoneDetailsActivity.this,
									Integer.parseInt(label), activityRow.get("plan_date") + "");
						} else {

							((TextView) findViewById(R.id.zx_time)).setText(activityRow.get("plan_date") + "");
							findViewById(R.id.action_time_out).setVisibility(View.GONE);
						}

						// initReport also stores execute_role_id, which the look and sign-map
						// buttons need for in-store activities.
						initActionPlanInfo(rowData);

						initSignPeopleNum(rowData);
						initReport(rowData);

						ViewModularTools.getInstence().initActionSignTime(ActionDoneDetailsActivity.this, rowData, label);

						ArrayList<HashMap<String, Object>> activityPhotoList = (ArrayList<HashMap<String, Object>>) rowData
								.get("activityPhotoList");

						// 隐藏照片
						if ("0".equals(rowData.get("photo_count"))) {
							findViewById(R.id.pic_pager).setVisibility(View.GONE);
						}
						// activityPhotoList must be present; its size goes into the photo header,
						// which the in-store branch below relabels.
						pic_count.setText("活动照片(" + activityPhotoList.size() + ")");

						is_zd = activityRow.get("is_zd") + "";
						// In-store mode ("1") hides the user and info sections, shows the in-store
						// block, renames the sign labels to first and last clock-in, and shows the
						// chosen goods names and an exception marker when is_exception is "1".
						if ("1".equals(activityRow.get("is_zd") + "")) {

							findViewById(R.id.ll_user_info_zd).setVisibility(View.GONE);
							findViewById(R.id.ll_action_info_zd).setVisibility(View.GONE);
							findViewById(R.id.ll_action_more_info_zd).setVisibility(View.GONE);
							tv_is_share.setVisibility(View.GONE);
							
							findViewById(R.id.ll_action_info_zd_show).setVisibility(View.VISIBLE);
							tv_qd_name.setText("第一次打卡");
							tv_qt_name.setText("最后一次打卡");

							tv_action_xj.setText("驻店小结:");

							findViewById(R.id.ac_action_done_details_action_finish_unfinish_people)
									.setVisibility(View.INVISIBLE);
							pic_count.setText("驻店照片(" + activityPhotoList.size() + ")");

							if ("1".equals(activityRow.get("is_exception") + "")) {
								findViewById(R.id.action_daka_error).setVisibility(View.VISIBLE);
							} else {
								findViewById(R.id.action_daka_error).setVisibility(View.GONE);
							}

							findViewById(R.id.ll_zd_goodsss).setVisibility(View.VISIBLE);
							tv_goods_name.setText(activityRow.get("goods_names") + "");

						}

						// pic_data is refreshed before initviewPage so the pager gets this
						// response's photos.
						pic_data.clear();
						pic_data.addAll(activityPhotoList);

						is_suggest = statement.get("is_suggest") + "";

						// The bottom bar mode passed depends only on the activityComment account
						// assignment: "0" when it is granted, "1" otherwise.
						ViewModularTools.getInstence().showBtm(ActionDoneDetailsActivity.this, "0",
								CtHelpApplication.getInstance().getAccountAssignment("activityComment ") ? "0" : "1");
						is_comment = statement.get("is_comment") + "";

						if ("1".equals(statement.get("is_comment") + "")) {
							findViewById(R.id.re_btm).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.re_btm).setVisibility(View.GONE);
						}

						ViewModularTools.getInstence().initviewPage(ActionDoneDetailsActivity.this, pic_data, rowData, 5);
						// 开始填充数据

						if ("6".equals(label)) {
							ViewModularTools.getInstence().initviewPagerForActionUser(ActionDoneDetailsActivity.this,
									(ArrayList<HashMap<String, Object>>) rowData.get("activityRelevanceList"), "3", new Handler(),
									rowData);

						} else {
							ViewModularTools.getInstence().initviewPagerForActionUser(ActionDoneDetailsActivity.this,
									(ArrayList<HashMap<String, Object>>) rowData.get("activityRelevanceList"), "2", new Handler(),
									rowData);

						}
						// Loads the comments with avatars (type "1"); the callback of that request
						// closes the dialogs still open.
						getMsgcontent("1");

					}
				} else {
					// Only a transport failure reaches this branch; a parsed status other than "0"
					// leaves the screen unchanged.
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
	 * Turns a status code into its label: 0 unknown, 1 unfinished, 2 finished, 3 expired. Any
	 * other integer keeps the unknown label, and the string must parse as an integer.
	 */
	private String checkActionStatus(String status) {
		String statusString = "未知";
		int statusCode = Integer.parseInt(status);
		switch (statusCode) {
		case 0:
			statusString = "未知";
			break;
		case 1:
			statusString = "未完成";
			break;
		case 2:
			statusString = "已完成";
			break;
		case 3:
			statusString = "已过期";
			break;
		}
		return statusString;
	}

	/**
	 * Fills the leader's summary from activityRelevanceRow and stores execute_role_id; the
	 * appended summary is shown only when the main summary exists and the appended text is not
	 * empty.
	 */
	private void initReport(HashMap<String, Object> rowData) {
		HashMap<String, Object> activityRelevanceRow = (HashMap<String, Object>) rowData.get("activityRelevanceRow");

		execute_role_id = activityRelevanceRow.get("execute_role_id") + "";

		// An empty matter shows a "summary not filled" notice instead of the text.
		if (Tools.isNull(activityRelevanceRow.get("matter") + "")) {
			((TextView) findViewById(R.id.ac_action_done_details_action_report)).setText("负责人活动小结未填");
		} else {
			((TextView) findViewById(R.id.ac_action_done_details_action_report))
					.setText(Tools.getValue1(activityRelevanceRow.get("matter") + ""));
			if (!Tools.isNull(activityRelevanceRow.get("append_matter") + "")) {

				findViewById(R.id.ll_append_matter).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.ac_action_done_details_action_report_append)).setText(Tools
						.getValue1(activityRelevanceRow.get("append_matter") + ""));
			}

		}

	}

	/**
	 * Shows planned and real participant counts; both keys must be present in activityRow because
	 * toString is called on them.
	 */
	private void initSignPeopleNum(HashMap<String, Object> rowData) {
		HashMap<String, Object> activityRow = (HashMap<String, Object>) rowData.get("activityRow");

		((TextView) findViewById(R.id.ac_action_done_details_action_participation_num)).setText("计划参与人数: "
				+ activityRow.get("plan_participation_num").toString());

		((TextView) findViewById(R.id.ac_action_done_details_action_real_participation_num)).setText("实际参与人数: "
				+ activityRow.get("real_participation_num").toString());

	}

	/**
	 * Shows the status label, the creator name and finished/unfinished counts; status,
	 * create_realname and both relevance counts must be present.
	 */
	private void initActionPlanInfo(HashMap<String, Object> rowData) {
		HashMap<String, Object> activityRow = (HashMap<String, Object>) rowData.get("activityRow");
		HashMap<String, Object> activityRelevanceStat = (HashMap<String, Object>) rowData.get("activityRelevanceStat");
		((TextView) findViewById(R.id.ac_action_done_details_action_info_status))
				.setText(checkActionStatus(activityRow.get("status").toString()));
		((TextView) findViewById(R.id.ac_action_done_details_action_real_people))
				.setText("(负责人: " + activityRow.get("create_realname").toString() + ")");

		((TextView) findViewById(R.id.ac_action_done_details_action_finish_unfinish_people)).setText("已完成人员"
				+ activityRelevanceStat.get("finish_count").toString() + "个/未完成"
				+ activityRelevanceStat.get("unfinish_count").toString() + "个");
	}

	private void initRightBtn() {
		// The add_zd icon goes on the right-hand button, and btn_ok on that bar opens the share
		// popup.
		setRight(R.drawable.add_zd);
		findViewById(R.id.button1).setOnClickListener(clickListener);
		findViewById(R.id.btn_ok).setOnClickListener(clickListener);
		findViewById(R.id.btn_send).setOnClickListener(clickListener);

	}

	/**
	 * Listener
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 去除点击过快
			if (!canClick()) {
				return;
			}
			switch (v.getId()) {
			// btn_ok opens the popup that holds the share and cancel buttons.
			case R.id.btn_ok:
				showPopupwindow();
				break;
			case R.id.button1:

				if (isshare) {
					setResult(RESULT_OK);
				}
				finish();
				break;
			case R.id.btn_send:

				// An empty editor only shows the "内容不得为空" (content must not be empty) toast;
				// otherwise the text is captured before the field is cleared, because sendmsg
				// reads content and not the field.
				if (TextUtils.isEmpty(jy_content.getText())) {
					ToastHelper.show(ActionDoneDetailsActivity.this, "内容不得为空");
					return;
				}
				content = jy_content.getText().toString();
				sendmsg(data_id);
				jy_content.setText("");
				ll_jy.setVisibility(View.GONE);

				break;
			case R.id.ll_action_clerk:

				StartActivityManager.startActivityClertAttendActivity(mActivity, activityId, true);

				break;
			case R.id.ll_action_pg:

				StartActivityManager.startActivityAssessmentActivity(mActivity, activityId, true);

				break;
			case R.id.ll_send_ly:
				data_id = activityId;
				display = "2";
				reply_comment_id = "0";
				ll_jy.setVisibility(View.VISIBLE);
				re_btm.setVisibility(View.GONE);
				jy_content.setHint("");
				jy_content.setFocusable(true);
				jy_content.setFocusableInTouchMode(true);
				jy_content.requestFocus();

				InputMethodManager imm = (InputMethodManager) jy_content.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.send_ly:
				// A new top-level comment: the reply state is reset so sendmsg posts against the
				// activity with no reply target, then the editor opens with focus and the
				// keyboard.
				display = "1";
				data_id = activityId;
				target_role_id = "";
				reply_comment_id = "0";
				re_btm.setVisibility(View.GONE);
				ll_jy.setVisibility(View.VISIBLE);
				jy_content.setFocusable(true);
				jy_content.setFocusableInTouchMode(true);
				jy_content.requestFocus();
				jy_content.setHint("请输入..");

				InputMethodManager imm1 = (InputMethodManager) jy_content.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.tv_action_doctor_number:

				StartActivityManager.startActivityDoctorAttend(mActivity, activityId, true);

				break;
			case R.id.tv_action_cost:

				// Opens the cost screen for this activity with group and actionType, passing an
				// empty string in the third position.
				StartActivityManager.startActivityActionCost(mActivity, activityId, "", group, actionType, true);
				break;

			case R.id.btn_visit_submit:
				// The reason comes from the free-text field when it is visible and from the
				// selected template otherwise; an empty reason shows the "请填写过期原因" (enter the
				// overdue reason) toast and nothing is sent.
				if (et_reason_content.getVisibility() == View.VISIBLE) {
					reason = et_reason_content.getText().toString();
				} else {
					reason = adapter.reason;
				}

				if (TextUtils.isEmpty(reason)) {
					ToastHelper.show(ActionDoneDetailsActivity.this, "请填写过期原因");
					return;
				} else {
					submitQuestion();
				}
				break;
			case R.id.action_info_more:

				StartActivityManager.startActionForCommentListActivity(ActionDoneDetailsActivity.this, activityId);

				break;
			case R.id.action_look_info:// 【查看】按钮

				// In-store activities open CheckDetailsActivity with the map flag and
				// execute_role_id; all others open the sign list.
				if ("1".equals(is_zd)) {

					Intent intent = new Intent(mContext, CheckDetailsActivity.class);
					intent.putExtra("execute_role_id", execute_role_id);
					intent.putExtra("activity_id", activityId);
					intent.putExtra("isMap", true);
					startActivity(intent);
				} else {

					StartActivityManager.startActionForSignListActivity(ActionDoneDetailsActivity.this, activityId);

				}
				break;
			case R.id.action_pop_shared_btn:
				// Sharing is offered only while is_can_share is true; either way the popup that
				// held the button is dismissed.
				if (is_can_share) {
					showShareTs();

				} else {
					ToastHelper.show(mContext, "该活动已分享");
				}
				popWindow.dismiss();

				break;

			case R.id.tv_action_goods_report:

				// Styles "2" and "3" open the estimate detail screen (style "3" adds isLittle)
				// with request 606; other styles open the plain goods report.
				if ("3".equals(style) || "2".equals(style)) {
					Intent intent = new Intent(mContext, EstimasteDetailActivity.class);
					intent.putExtra("activity_id", activityId);
					intent.putExtra("isDetail", true);

					if ("3".equals(style)) {
						intent.putExtra("isLittle", true);

					}
					intent.putExtra("activityMarketList", activityMarketList);
					startActivityForResult(intent, 606);
				} else {
					StartActivityManager.startActivityGoodsReport(mActivity, activityId, true);

				}
				break;
			// 谈论
			case R.id.btm_jy:
				// Resets the reply state to a new top-level comment, then collects the text in
				// RecommendCommentsActivity; the text comes back under request 1005 and is posted
				// there.
				display = "1";
				data_id = activityId;
				reply_comment_id = "0";
				target_role_id = "";
				content = "";

				Intent intent10 = new Intent(mActivity, RecommendCommentsActivity.class);
				intent10.putExtra("type", "23");
				intent10.putExtra("content", content);
				intent10.putExtra("scene", "1");
				mActivity.startActivityForResult(intent10, 1005);
				mActivity.overridePendingTransition(R.anim.activity_open, 0);
				break;
			case R.id.btm_pf:
				// Opens the score screen with mode 2; its RESULT_OK reply is shown by
				// onActivityResult.
				StartActivityManager.startScoreActivity(ActionDoneDetailsActivity.this, activityId, 2,
						ACTION_DONE_DETAILS_SCORE_REQUESTCODE);
				break;
			case R.id.tv_sfjssj:
				Intent intent2;
				// In-store activities open the in-store sign map with execute_role_id; all others
				// open the regular sign map.
				if ("1".equals(is_zd)) {

					intent2 = new Intent(mContext, ActionForSignZdMapActivity.class);
					intent2.putExtra("activity_id", activityId);
					intent2.putExtra("execute_role_id", execute_role_id);

					startActivity(intent2);
				} else {

					StartActivityManager.startActionForSignMapActivity(ActionDoneDetailsActivity.this, activityId);
				}
				break;

			case R.id.btn_yy:

				// Recognised speech is appended to the comment editor and the cursor is moved to
				// the end of the text.
				TalkInputDialogManager.getInsatance().showTalkInputDialog(ActionDoneDetailsActivity.this,
						new TalkInputDialogManager.TalkInputListener() {

							@Override
							public void onResult(String str) {
								jy_content.append(str);
								jy_content.setSelection(jy_content.length());

							}
						});
				break;

			case R.id.ll_action_questionnaire:
				// The questionnaire row from the last detail load is passed with false.
				StartActivityManager.startActionQuestionnaireActivity(mActivity, activityQuestionnaireRow, false);
				break;

			case R.id.ll_attachment_list:
				StartActivityManager.startActivityAttachmentList(mActivity, activityId);
				break;

			case R.id.action_pop_fll:
				popWindow.dismiss();
				break;

			case R.id.action_pop_df_btn:
				popWindow.dismiss();
				break;

			default:
				break;
			}

		}
	};

	private ImageLoader loader = ImageLoader.getInstance();

	/**
	 * 显示popwindow
	 */
	private void showPopupwindow() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.action_pop_layout, null);
		// The popup is focusable and full width; it is kept in popWindow so the share and cancel
		// handlers can dismiss it.
		popWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 底部按钮
		v.findViewById(R.id.action_pop_shared_btn).setOnClickListener(clickListener);
		v.findViewById(R.id.action_pop_df_btn).setOnClickListener(clickListener);
		// Taps on the popup background also go to clickListener, where they reach the default case
		// and do nothing.
		v.setOnClickListener(clickListener);
		// 点击外部关闭窗口
		popWindow.setOutsideTouchable(true);
		// A background drawable is set because PopupWindow needs one for outside touches to
		// dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(re_head, 20, 10);
	}

	/**
	 * "0" marks a new comment; a reply sets it from the tapped button's key5 tag.
	 */
	private String reply_comment_id = "0";
	private String display;
	/**
	 * Comment scene sent with both COMMENT_ADD and COMMENT_LIST; the 1005 result sets it back to
	 * "3" before sending.
	 */
	private String scene = "3";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a successful share, back returns RESULT_OK and finishes; the key is still passed
		// to the superclass either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isshare) {
				setResult(RESULT_OK);
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts the overdue reason and closes the screen on success; a server error shows its msg and
	 * a transport failure shows "操作失败" (operation failed).
	 */
	private void submitQuestion() {
		showDialog(false, "提交中..");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activityId);
		params.put("overdue_reason", reason);
		FastHttp.ajax(P2PSURL.ACTIVITY_REASON, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
					if ("0".equals(map.get("status") + "")) {

						finish();
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
					}
				} else {
					ToastHelper.show(mActivity, "操作失败");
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
	 * The confirm dialog's text depends on the role: role 3 shares to everyone in the user's
	 * provinces, role 4 nationwide, and other roles keep the layout's text. Confirming sends the
	 * is_share scope chosen in onCreate.
	 */
	public void showShareTs() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View v = getLayoutInflater().inflate(R.layout.dialog_share_ts, null);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		if (CtHelpApplication.getInstance().getUserInfo().getRole() == 3) {
			tv_name.setText("分享给管辖省区内所有人");
		} else if (CtHelpApplication.getInstance().getUserInfo().getRole() == 4) {
			tv_name.setText("分享给全国所有人");
		}
		v.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				showDialog(false, "分享中..");
				shareAction(is_share);
			}
		});
		v.findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * Shows the share-success layout in a dialog with the same style; no listeners are attached
	 * here.
	 */
	public void showShareSucess() {
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		View v = getLayoutInflater().inflate(R.layout.dialog_share_sucess, null);
		dialog.setContentView(v);
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 发送留言
	 */
	public void sendmsg(String data_id) {
		// Uses the reply state and content fields that the calling click or result set beforehand;
		// on success it reloads the comments and restores the bottom bar.
		showDialog(false, "留言中..");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scene", scene);
		params.put("data_id", data_id);
		params.put("reply_role_id", target_role_id);
		params.put("reply_comment_id", reply_comment_id);
		params.put("content", content);
		FastHttp.ajax(P2PSURL.COMMENT_ADD, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {

						getMsgcontent("1");
						ViewModularTools.getInstence().showBtm(ActionDoneDetailsActivity.this, "0", is_suggest);
					} else {
						ToastHelper.show(ActionDoneDetailsActivity.this, map.get("msg") + "");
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
	 * 点赞
	 */
	private TextView tv_zan;
	/**
	 * Praise count copied from the tapped row's tag before dianZan runs.
	 */
	private String zan_count2;

	/**
	 * Toggles the like on a comment; the server's is_praise and praise_count then update the row
	 * that the click handler stored in tv_zan and dianz_icon, e.g. is_praise 1 with a count of 4
	 * shows "已赞4" and the pressed icon.
	 */
	public void dianZan(String comment_id) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("comment_id", comment_id);
		FastHttp.ajax(P2PSURL.COMMENT_PRAISE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {

						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						// 未点赞 点赞数
						if ("0".equals(data.get("is_praise") + "")) {
							tv_zan.setText("赞" + data.get("praise_count"));
							dianz_icon.setImageResource(R.drawable.btn_zambia_default);

						} else {

							tv_zan.setText("已赞" + data.get("praise_count"));
							dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);

						}
					} else {
						ToastHelper.show(ActionDoneDetailsActivity.this, map.get("msg") + "");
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
	 * 执行删除请求
	 * 
	 * @param cm_id
	 * @param type
	 */
	public void deleteLy(String cm_id, String type) {

		// On success the comment list reload closes the delete dialog; on a server error the
		// dialog is closed here because no reload follows.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("comment_id", cm_id);
		FastHttp.ajax(P2PSURL.COMMENT_DEL, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {

						getMsgcontent("1");

					} else {
						ToastHelper.show(ActionDoneDetailsActivity.this, map.get("msg") + "");
						endDialog(false);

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

	private View popview;

	/**
	 * 弹出删除菜单
	 * 
	 * @param view
	 */
	public void ShowdeleteLy(final View view) {
		final String view_tag = view.getTag() + "";
		final String type = view.getTag(R.string.key1) + "";
		popview = LayoutInflater.from(this).inflate(R.layout.chat_delete_item, null);
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 点击外部关闭窗口
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		TextView btn_xiugai = (TextView) popview.findViewById(R.id.btn_delete);
		TextView btn_del = (TextView) popview.findViewById(R.id.btn_delete_all);

		btn_xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				showDialog(false, "删除中..");
				deleteLy(view_tag, type);

			}
		});
		// Shown half a screen width to the right and above the row by its measured height plus 100
		// pixels.
		popWindow.showAsDropDown(view, Utility.getsW(this) / 2, -(view.getMeasuredHeight() + 100));
	}

	@SuppressWarnings("deprecation")
	public void showMsgContent(ArrayList<HashMap<String, Object>> data1, String type) {

		ll_suggest.removeAllViews();
		for (int i = 0; i < data1.size(); i++) {
			final HashMap<String, Object> map = data1.get(i);
			View view_change = getLayoutInflater().inflate(R.layout.item_ll_msg, null);
			TextView msg_content = (TextView) view_change.findViewById(R.id.msg_content);
			ImageView img_dz = (ImageView) view_change.findViewById(R.id.dianz_icon);
			LinearLayout ll_dz = (LinearLayout) view_change.findViewById(R.id.ll_dz);
			LinearLayout ll_ly = (LinearLayout) view_change.findViewById(R.id.ll_ly);
			TextView tv_name_msg = (TextView) view_change.findViewById(R.id.tv_name_msg);
			TextView tv_photo = (TextView) view_change.findViewById(R.id.tv_photo);

			TextView tv_line = (TextView) view_change.findViewById(R.id.tv_line);
			TextView tv_line1 = (TextView) view_change.findViewById(R.id.tv_line1);
			tv_line.setVisibility(View.VISIBLE);
			tv_line1.setVisibility(View.GONE);
			// 名字

			tv_name_msg.setText(map.get("realname") + "");

			if ("1".equals(type)) {
				re_ld_pic = (RelativeLayout) view_change.findViewById(R.id.re_ld_pic);

				re_ld_pic.setVisibility(View.VISIBLE);
				CircleImageView go_pic = (CircleImageView) view_change.findViewById(R.id.user_photo);

				// Gender "2" gets the female placeholder, which a loaded head_pic then replaces.
				if ("2".equals(map.get("gender") + "")) {

					go_pic.setImageResource(R.drawable.weimei_nv);
				}
				// With no head_pic a text avatar is drawn from the name, with a background picked
				// from account_id.
				if (Tools.isNull(map.get("head_pic") + "")) {
					tv_photo.setVisibility(View.VISIBLE);
					go_pic.setVisibility(View.GONE);
					tv_photo.setText(Utility.getChatName(map.get("realname") + ""));
					tv_photo.setBackgroundResource(Utility.initHeadBg(map.get("account_id") + ""));
				} else {
					tv_photo.setVisibility(View.GONE);

					go_pic.setVisibility(View.VISIBLE);
					CtHelpApplication.getInstance().getImageLoader()
							.displayImage(map.get("head_pic") + "", go_pic, CtHelpApplication.getInstance().getOptions());
				}
			}

			TextView msg_time = (TextView) view_change.findViewById(R.id.msg_time);
			TextView zan_count = (TextView) view_change.findViewById(R.id.zan_count);

			// Only the current user's own comments get the id tags and a long press that opens the
			// delete menu.
			if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map.get("account_id") + "")) {
				view_change.setTag(map.get("comment_id"));
				view_change.setTag(R.string.key1, type);

				view_change.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						ShowdeleteLy(v);
						return false;
					}

				});

			}
			// 点赞
			ll_dz.setTag(map.get("comment_id"));
			// The tags give the shared like handler everything it needs: the comment id, the
			// current count, and the count view and icon to update when the response arrives.
			ll_dz.setTag(R.string.key1, map.get("praise_count"));
			ll_dz.setTag(R.string.key2, zan_count);
			ll_dz.setTag(R.string.key3, img_dz);
			if ("1".equals(map.get("is_praise") + "")) {
				zan_count.setText("已赞" + map.get("praise_count"));
				img_dz.setImageResource(R.drawable.btn_zambia_pressed);
			} else {
				zan_count.setText("赞" + map.get("praise_count"));
				img_dz.setImageResource(R.drawable.btn_zambia_default);
			}

			ll_dz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_zan = (TextView) v.getTag(R.string.key2);
					dianz_icon = (ImageView) v.getTag(R.string.key3);
					zan_count2 = v.getTag(R.string.key1) + "";
					dianZan(v.getTag() + "");
				}
			});

			ImageView img_ly = (ImageView) view_change.findViewById(R.id.img_ly);
			// The reply button is hidden on the user's own comments.
			if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map.get("account_id") + "")) {
				img_ly.setVisibility(View.GONE);
			}

			// sendmsg(View, String) reads key4, key5 and key6 from these tags as the list type,
			// the reply_comment_id and the target role.
			img_ly.setTag(R.string.key1, map.get("comment_add_id") + "");
			if ("2".equals(type)) {

				img_ly.setTag(R.string.key2, "0");
			} else {

				img_ly.setTag(R.string.key2, "1");

			}

			img_ly.setTag(R.string.key3, map.get("comment_add_id") + "");
			img_ly.setTag(R.string.key4, type);
			img_ly.setTag(R.string.key5, map.get("reply_comment_id") + "");

			img_ly.setTag(R.string.key6, map.get("account_role_id") + "");

			if ("2".equals(type)) {
				ll_dz.setVisibility(View.INVISIBLE);
			}

			img_ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendmsg(v, "回复");

				}

			});

			// Content is rendered as HTML, so markup in a comment is formatted rather than shown
			// as text.
			msg_content.setText(Html.fromHtml(map.get("content") + ""));
			msg_time.setText(map.get("create_date") + "");
			ll_suggest.addView(view_change);

			// 循环内添加回复的留言
			try {
				ArrayList<HashMap<String, Object>> adata = (ArrayList<HashMap<String, Object>>) map.get("replyList");
				for (int j = 0; j < adata.size(); j++) {

					View view23 = getLayoutInflater().inflate(R.layout.item_lll_msg, null);
					HashMap<String, Object> map1 = adata.get(j);
					TextView msg_content1 = (TextView) view23.findViewById(R.id.msg_content);

					if ("1".equals(type)) {
						re_ld_pic = (RelativeLayout) view23.findViewById(R.id.re_ld_pic);

						re_ld_pic.setVisibility(View.INVISIBLE);

					}

					LinearLayout ll_bg = (LinearLayout) view23.findViewById(R.id.ll_back);

					ll_bg.setBackgroundColor(getResources().getColor(R.color.white1));
					view23.findViewById(R.id.ll_ly).setVisibility(View.INVISIBLE);

					TextView tv_line1_1 = (TextView) view23.findViewById(R.id.tv_line);
					TextView tv_line2_1 = (TextView) view23.findViewById(R.id.tv_line1);
					tv_line2_1.setVisibility(View.VISIBLE);

					tv_line1_1.setVisibility(View.GONE);
					// 名字
					TextView tv_name_msg1 = (TextView) view23.findViewById(R.id.tv_name_msg);

					// Reply rows read "A 回复 B" (A replies to B), from realname and reply_realname.
					tv_name_msg1.setText(map1.get("realname") + "   " + "回复" + "   " + map1.get("reply_realname"));

					if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map1.get("account_id") + "")) {
						view23.setTag(map1.get("comment_id"));
						view23.setTag(R.string.key1, type);

						view23.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								ShowdeleteLy(v);
								return false;
							}

						});

					}
					TextView msg_time1 = (TextView) view23.findViewById(R.id.msg_time);

					TextView zan_count1 = (TextView) view23.findViewById(R.id.zan_count);

					LinearLayout ll_dz1 = (LinearLayout) view23.findViewById(R.id.ll_dz);

					ImageView img_dz1 = (ImageView) view23.findViewById(R.id.dianz_icon);

					ImageView img_ly1 = (ImageView) view23.findViewById(R.id.img_ly);

					// The user's own replies show neither a like nor a reply button.
					if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map1.get("account_id") + "")) {
						ll_dz1.setVisibility(View.GONE);
						img_ly1.setVisibility(View.GONE);
					}
					msg_content1.setText(Html.fromHtml(map1.get("content") + ""));
					msg_time1.setText(map1.get("create_date") + "");
					zan_count1.setText("赞" + map1.get("praise_count"));

					if ("2".equals(type)) {
						ll_dz1.setVisibility(View.INVISIBLE);
					}
					img_ly1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sendmsg(v, "回复");

						}

					});

					// 回复对这条进行回复
					img_ly1.setTag(R.string.key1, map1.get("comment_add_id") + "");

					// Reply buttons on reply rows always carry "1" under key2.
					img_ly1.setTag(R.string.key2, "1");
					img_ly1.setTag(R.string.key3, map1.get("comment_add_id") + "");
					img_ly1.setTag(R.string.key4, type);
					img_ly1.setTag(R.string.key5, map1.get("reply_comment_id") + "");
					img_ly1.setTag(R.string.key6, map1.get("account_role_id") + "");
					// Overrides the plain count set a few lines above with the liked or unliked
					// text and icon.
					if ("1".equals(map1.get("is_praise") + "")) {
						zan_count1.setText("已赞" + map1.get("praise_count"));
						img_dz1.setImageResource(R.drawable.btn_zambia_pressed);
					} else {
						zan_count1.setText("赞" + map1.get("praise_count"));
						img_dz1.setImageResource(R.drawable.btn_zambia_default);
					}

					ll_dz1.setTag(map1.get("comment_id"));
					ll_dz1.setTag(R.string.key1, map1.get("praise_count"));
					ll_dz1.setTag(R.string.key2, zan_count1);
					ll_dz1.setTag(R.string.key3, img_dz1);
					// 底部点赞
					ll_dz1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							tv_zan = (TextView) v.getTag(R.string.key2);
							dianz_icon = (ImageView) v.getTag(R.string.key3);
							zan_count2 = v.getTag(R.string.key1) + "";
							dianZan(v.getTag() + "");
						}
					});

					ll_suggest.addView(view23);
				}
			} catch (Exception e) {

			}

		}
	}

	private void sendmsg(View view, String content2) {

		// Stores the tapped row's reply target in the shared fields, then opens the comment editor
		// for request 1005; the second argument is not read.
		InputMethodManager imm1 = (InputMethodManager) jy_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		data_id = activityId + "";
		display = view.getTag(R.string.key4) + "";
		reply_comment_id = view.getTag(R.string.key5) + "";
		target_role_id = view.getTag(R.string.key6) + "";
		content = "";

		Intent intent10 = new Intent(mActivity, RecommendCommentsActivity.class);
		intent10.putExtra("type", "23");
		intent10.putExtra("content", content);
		intent10.putExtra("scene", "1");
		mActivity.startActivityForResult(intent10, 1005);
		mActivity.overridePendingTransition(R.anim.activity_open, 0);
	}

	/**
	 * Any type other than "2" renders the list; type "2" only makes the request. Both dialog kinds
	 * are closed because the detail load opens one with true, while deleteLy leaves a false one
	 * open for this call to close.
	 */
	public void getMsgcontent(final String type1) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data_id", activityId);

		params.put("scene", scene);
		FastHttp.ajax(P2PSURL.COMMENT_LIST, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);

				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						if (!"2".equals(type1)) {
							try {
								jycontent_data.clear();
								jycontent_data.addAll((ArrayList<HashMap<String, Object>>) data.get("commentList"));
								showMsgContent(jycontent_data, type1);
							} catch (Exception e) {

							}

						}

					} else {
						// A non-zero server status clears the thread from the screen.
						ll_suggest.removeAllViews();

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
	 * 活动分享
	 */
	public void shareAction(String is_share) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activityId);
		params.put("is_share", is_share);
		FastHttp.ajax(P2PSURL.ACTION_SHARE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				// On success, is_can_share is cleared so a second tap only gets the already-shared
				// toast, isshare is set so leaving reports RESULT_OK, and the server's share_text
				// is shown.
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						is_can_share = false;
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");

						isshare = true;

						tv_is_share.setText(data.get("share_text") + "");
						ToastHelper.showShareToast(ActionDoneDetailsActivity.this);
					} else {
						ToastHelper.show(ActionDoneDetailsActivity.this, map.get("msg") + "");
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debug("requestCode=" + requestCode + " resultCode=" + resultCode + "data=" + data);

		// Any result other than RESULT_OK is ignored, including the edit screen's 607, which then
		// does not reload.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (resultCode == RESULT_OK && requestCode == ACTION_DONE_DETAILS_SCORE_REQUESTCODE) {
			// The score is shown out of 100 by multiplying by 20 and truncating, e.g. 4.5 gives
			// "本次拜访荣获90分"; the same float sets the rating bar.
			float score = data.getFloatExtra("score", 0);
			((TextView) findViewById(R.id.ac_action_done_details_tv_pf)).setText("本次拜访荣获" + (((int) (score * 20))) + "分");
			((RatingBar) findViewById(R.id.ac_action_done_details_pf_num)).setRating(score);

		}

		if (requestCode == 607) {
			getActionData();
		}

		// The returned text is posted with the reply state saved before the editor opened; empty
		// text shows the "请输入内容" (enter content) toast, and a null intent is swallowed by the
		// catch.
		if (resultCode == RESULT_OK && requestCode == 1005) {
			try {
				content = data.getStringExtra("content");
				if (TextUtils.isEmpty(content)) {
					ToastHelper.show(mActivity, "请输入内容");
				} else {

					scene = "3";
					sendmsg(data_id);
				}

			} catch (Exception e) {

			}
		}

	}

	@Override
	public void onClickTryAgin(View v) {
		showDialog(true, "");
		getActionData();

	}

	/**
	 * Redraws one row per extra field, clearing the container first. With setting "12" open and
	 * style "4" the title shows the photo count, e.g. 3 photos give "Title(3)" and a missing list
	 * gives "(0)"; otherwise "Title : ". An entry that throws is logged and skipped, so the rest
	 * still show.
	 */
	private void addViewField(final ArrayList<HashMap<String, Object>> activityExtendLists) {

		mLl_addview_activity_field.removeAllViews();
		for (int i = 0; i < activityExtendLists.size(); i++) {
			try {
				final HashMap<String, Object> item = activityExtendLists.get(i);
				View view = View.inflate(mContext, R.layout.item_done_field, null);
				ImageView iv_done_field = (ImageView) view.findViewById(R.id.iv_done_field);
				TextView tv_field_name_done = (TextView) view.findViewById(R.id.tv_field_name_done);
				TextView tv_field_option_done = (TextView) view.findViewById(R.id.tv_field_option_done);
				 RecyclerView  rcl_field_content = (RecyclerView) view.findViewById(R.id.rcl_field_content);
				
				 rcl_field_content.setVisibility(View.GONE);
				
				
				iv_done_field.setVisibility(View.VISIBLE);
				
				if (ScreenUtils.isOpen("12") && "4".equals(item.get("style"))
						) {

					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) item.get("photoList");
					int i1 = 0;
					if (list != null && list.size() > 0) {
						i1 = list.size();
					}
					tv_field_name_done.setText(item.get("title") + "(" + i1 + ")");
				} else {
					
					tv_field_name_done.setText(item.get("title") + " : ");
				}
				
				
			
				tv_field_option_done.setText(item.get("option")+"");
						
				mLl_addview_activity_field.addView(view);

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// tempItem records the tapped entry before its detail request is sent.
						tempItem = item;
						showFieldDetail(item.get("activity_field_id") + "", item.get("style") + "");
					}
				});

			} catch (Exception e) {
				LogUtils.error(e.getMessage());
			}

		}

	}

	private HashMap<String, Object> tempItem = new HashMap<String, Object>();

	/**
	 * Fetches one field's entries. On success the whole parsed object is saved in preferences
	 * under "activityExtend" before ActivityMemberListActivity starts with no extras; an empty
	 * list shows the "暂无数据" (no data) toast and nothing opens.
	 */
	private void showFieldDetail(String activity_field_id, final String style) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activityId);
		params.put("activity_field_id", activity_field_id);
		FastHttp.ajax(P2PSURL.ACTION_EXTEND_LIST, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {

					activityExtend activityExtend1 = JsonUtils.gsonToBean(r.getContentAsString(), activityExtend.class);
					if (activityExtend1 != null) {

						if (activityExtend1.getStatus() == 0) {
							SharePreUtil.putObject("activityExtend", mContext, "activityExtend", activityExtend.class,
									activityExtend1);
							if (activityExtend1.getData().getActivityExtendList().size() == 0) {
								ToastHelper.show(mContext, "暂无数据");
								return;
							}

							Intent info = new Intent(ActionDoneDetailsActivity.this, ActivityMemberListActivity.class);
							startActivity(info);

						} else {
							ToastHelper.show(ActionDoneDetailsActivity.this, activityExtend1.getMsg());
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also releases the speech-input dialog manager that btn_yy uses.
		TalkInputDialogManager.getInsatance().onDestroy();
	}

}
