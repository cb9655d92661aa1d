/*
 * Shows the details of one sales activity, whose id comes from the "activity_id" intent extra, and
 * lets the user join or decline it and read, post, reply to, praise and delete comments on it.
 * onCreate loads the detail through ACTION_DETAIL; on success, that callback fills the screen
 * through ViewModularTools and only then requests the comment list, which showMsgContent turns
 * into rows. Join, decline and comment actions share state kept in fields: operation picks join or
 * decline, inputType tells onActivityResult whether text from the input screen is a comment or a
 * decline reason, and reply_comment_id and target_role_id give the parent of the next comment. A
 * praise tap first stores the tapped row's count view and icon in fields, so dianZan's response
 * can update that row.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.StretchScrollView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionIsJoinForSaleActivity extends BaseActivity {
	/**
	 * Read from the intent in onCreate before any request is made, and sent as activity_id or
	 * data_id by every request here.
	 */
	private String				activity_id			= "";
	private PopupWindow			popWindow;
	private View				popview;

	private View				ll_task_layout;
	/**
	 * Status label from activityRow, stored as a string. getActionData parses it as an int, and
	 * "3" also switches the user pager to is_run "0".
	 */
	private String				label				= "";
	/**
	 * "0" hides the ll_is_join block; any other value shows it.
	 */
	private String				is_join				= "";
	private StretchScrollView	scroll;
	private TextView			action_task_from_who;
	private EditText			ed_content;
	private Button				btn_join;
	private Button				btn_no_join;
	private ImageLoader			loader				= ImageLoader.getInstance();
	private DisplayImageOptions	options;
	private RelativeLayout		re_ld_pic;
	private LinearLayout		ll_no_join;
	private LinearLayout		ll_msgcontent;
	/**
	 * Server flag statement.is_edit; "1" shows the edit action, and after a successful join "0"
	 * hides the right title button.
	 */
	private String				isEdit;
	/**
	 * "1" for join, "2" for decline. isJoin sends whichever value the buttons set last.
	 */
	private String				operation;

	/**
	 * Fixed scene value sent with both the comment list and the comment add requests.
	 */
	private String				scene				= "3";
	private String				refused_reason		= "";																		// 不参加的原因内容
	private LinearLayout		ll_comments_suggestions;	// 建议
	private String				content;	// 建议回复内容
	private LinearLayout		ll_suggest;					// 加载评论以及建议的
	private int					inputType			= 1;	// 判断当前从哪个里面输入内容的。
																			// 1为留言 2为不参加原因
	private String				is_scoring			= "0";							//是否参加评分 0不参加 1参加
	private String				is_comment			= "1";							//是否参加评论
	/**
	 * This field and tv_zan point at the row most recently tapped for praise. The click handlers
	 * set both before calling dianZan, whose response updates only these two views.
	 */
	private ImageView			dianz_icon;		//当前点赞标志
	private TextView			tv_zan;		// 当前点赞数
	private TextView			tvActionDoctorNumber;


	/**
	 * "0" marks a top-level comment. The reply button replaces it with the tapped row's
	 * reply_comment_id tag.
	 */
	private String				reply_comment_id	= "0";	//父评论Id
	String						schedule_id			= "";
	/**
	 * Empty for a top-level comment; otherwise the account_role_id of the row being answered.
	 */
	private String				target_role_id		= "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_action_forsale);
		// Must be read before getActionData, which puts this id into its request.
		activity_id = getIntent().getStringExtra("activity_id");
		initView();
		showDialog(true, "");
		getActionData();

		// The retry action repeats the first load, showing the dialog again before it fetches.
		setTryAgin(new TryAgin() {

			@Override
			public void onClickTryAgin(View v) {
				showDialog(true, "");
				getActionData();

			}
		});

	}


	public void getActionData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activity_id);
		FastHttp.ajax(P2PSURL.ACTION_DETAIL, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				// Transport status 0 means a response arrived; a server status of "0" inside the
				// JSON is also required before any view is filled.
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if (("0").equals(map.get("status").toString())) {
						final HashMap<String, Object> map_data = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> activityRow = (HashMap<String, Object>) map_data.get("activityRow");
						HashMap<String, Object> activityDoctorStat = (HashMap<String, Object>) map_data.get("activityDoctorStat");
						// Example: count 12 and attendCount 5 give "邀请12/出席5人".
						tvActionDoctorNumber.setText("邀请" + activityDoctorStat.get("count") + "/出席" + activityDoctorStat.get("attendCount") + "人");
						ViewModularTools.getInstence().initActionBottomInfo(ActionIsJoinForSaleActivity.this, map_data);
						HashMap<String, Object> activityRelevanceRow = (HashMap<String, Object>) map_data.get("activityRelevanceRow");
						HashMap<String, Object> statement = (HashMap<String, Object>) map_data.get("statement");
						isEdit = "" + statement.get("is_edit");
						is_comment = statement.get("is_comment") + "";
						// The comment section is always shown once the detail loads, but the post
						// button btm_jy is shown only when is_comment is "1".
						ll_comments_suggestions.setVisibility(View.VISIBLE);
						if ("1".equals(statement.get("is_comment"))) {
							findViewById(R.id.btm_jy).setVisibility(View.VISIBLE);
						}
						// The comment list is fetched only after the detail succeeds, so a failed
						// detail load never shows comments.
						getMsgcontent("1");
						// Editors get a right title button and a hint block. btn_ok opens the edit
						// screen with the full detail map and request code 54.
						if ("1".equals(isEdit)) {
							setRight("编辑");
							ShowRight();
							findViewById(R.id.ll_point_out).setVisibility(View.VISIBLE);
							findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									StartActivityManager.startEditActionActivity(mActivity, map_data, 54);
								}
							});
						}
						label = activityRow.get("label") + "";
						String activity_role = statement.get("activity_role") + "";
						is_join = statement.get("is_join") + "";
						if ("0".equals(is_join)) {
							findViewById(R.id.ll_is_join).setVisibility(View.GONE);
						} else {
							findViewById(R.id.ll_is_join).setVisibility(View.VISIBLE);
						}
						// Roles "3" and "4" hide the task layout; any other role shows it.
						if (("4".equals(activity_role) || "3".equals(activity_role))) {
							ll_task_layout.setVisibility(View.GONE);
						} else {
							ll_task_layout.setVisibility(View.VISIBLE);
						}
						// Integer.parseInt throws NumberFormatException if label is not a numeric
						// string.
						ViewModularTools.getInstence().initActionStatus(ActionIsJoinForSaleActivity.this, Integer.parseInt(label), activityRow.get("plan_date") + "");
						ViewModularTools.getInstence().initActionTask(ActionIsJoinForSaleActivity.this, map_data);
						ViewModularTools.getInstence().initActionTime(ActionIsJoinForSaleActivity.this, activityRow.get("plan_in_date") + "",
								activityRow.get("plan_out_date") + "");
						// Example: label "3" gives is_run "0", and label "1" gives "1".
						String is_run = "0";
						if ("3".equals(label)) {
							is_run = "0";
						} else {
							is_run = "1";
						}
						ViewModularTools.getInstence().initviewPagerForActionUser(ActionIsJoinForSaleActivity.this,
								(ArrayList<HashMap<String, Object>>) map_data.get("activityRelevanceList"), is_run, new Handler(), map_data);
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int what) {
				// Forwards the stop code to baseHandler so BaseActivity can handle it; this method
				// always returns false.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	private void initView() {
		setTitle("活动详情");
		hideRight();
		tvActionDoctorNumber = (TextView) findViewById(R.id.tv_action_doctor_number);
		tvActionDoctorNumber.setOnClickListener(this);
		findViewById(R.id.btm_jy).setOnClickListener(this);// 发表感想
		ll_comments_suggestions = (LinearLayout) findViewById(R.id.ll_comments_suggestions);
		ll_suggest = (LinearLayout) findViewById(R.id.ll_ldjy);
		ll_no_join = (LinearLayout) findViewById(R.id.ll_no_join);
		ll_task_layout = findViewById(R.id.ll_task_layout);
		findViewById(R.id.btn_ok1).setOnClickListener(this);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
		scroll = (StretchScrollView) findViewById(R.id.scroll);
		ed_content = (EditText) findViewById(R.id.reason_content);
		btn_join = (Button) findViewById(R.id.btn_join);// 加入
		btn_no_join = (Button) findViewById(R.id.btn_no_join);// 不加入
		btn_join.setOnClickListener(this);
		btn_no_join.setOnClickListener(this);

		action_task_from_who = (TextView) findViewById(R.id.action_task_from_who);
		btn_join = (Button) findViewById(R.id.btn_join);
		btn_no_join = (Button) findViewById(R.id.btn_no_join);
		btn_join.setOnClickListener(this);
		btn_no_join.setOnClickListener(this);
		// Any touch on the scroll area closes the inline decline box and the soft keyboard.
		// Returning false leaves the touch unconsumed, so scrolling still works.
		scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_no_join.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(scroll.getWindowToken(), 0); // 强制隐藏键盘
				return false;
			}
		});
		LogUtils.debug("活动======");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The inline reason must be non-empty and at least 10 characters after trimming. For
			// example, "  abc  " trims to 3 characters and is rejected with a toast.
			case R.id.btn_ok1:
				if (TextUtils.isEmpty(ed_content.getText())) {
					ToastHelper.show(mContext, "原因内容不得为空");
					return;
				} else if (ed_content.getText().toString().trim().length() < 10) {
					ToastHelper.show(mContext, "原因内容不得少于10个字");
					return;
				}
				// isJoin copies the text into its parameters at once, so clearing the field on the
				// next lines does not change what is sent. The operation used is whichever value
				// the buttons set last.
				isJoin();
				ll_no_join.setVisibility(View.GONE);
				ed_content.setText("");
				break;

			case R.id.btn_cancle:
				ll_no_join.setVisibility(View.GONE);
				ed_content.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(scroll.getWindowToken(), 0); // 强制隐藏键盘
				break;

			case R.id.tv_action_doctor_number:
				StartActivityManager.startActivityDoctorAttend(mActivity, activity_id, true);
				break;

			case R.id.btn_join:
				// Joining sends whatever ed_content holds as join_reason, which may be empty.
				operation = "1";
				isJoin();
				break;

			case R.id.btn_no_join:
				// Declining goes through the input screen instead, pre-filled with the last
				// reason. inputType 2 makes onActivityResult treat the returned text as that
				// reason.
				operation = "2";
				inputType = 2;
				StartActivityManager.startActivityInput(mActivity, 21, refused_reason);
				break;

			case R.id.btm_jy:
				// Resets the reply target so the text typed next is posted as a new top-level
				// comment.
				content = "";
				inputType = 1;
				reply_comment_id = "0";
				target_role_id = "";
				StartActivityManager.startActivityInput(mActivity, 23, content);
				break;

			default:
				break;
		}
	}


	public void isJoin() {
		// Shows the non-cancelable style of dialog. The callback closes both dialog styles, since
		// either could be open.
		showDialog(false, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", activity_id);
		params.put("operation", operation);
		params.put("join_reason", ed_content.getText() + "");
		FastHttp.ajax(P2PSURL.ACTION_JOIN, params, new AjaxCallBack() {
			private Intent		intent;

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = map.get("status") + "";
					HashMap<String, Object> map2 = (HashMap<String, Object>) map.get("data");
					// A successful join or decline both end the screen with RESULT_OK. On any
					// other status the server's msg is shown and the screen stays open.
					if (("0").equals(status)) {
						if ("1".equals(operation)) {
							String label = map2.get("label") + "";
							intent = new Intent(mContext, ActionCenterHomeListActivity.class);
							setResult(RESULT_OK, intent);
							if ("0".equals(isEdit)) {
								hideRight();
							}
							finish(); // 加入的返回上个页面
						} else {
							intent = new Intent(mContext, ActionCenterHomeListActivity.class);
							setResult(RESULT_OK, intent);
							finish();
						}
					} else {
						ToastHelper.show(mContext, map.get("msg") + "");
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
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed input screens are ignored, so fields such as inputType keep their
		// values until the next action sets them.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (resultCode == RESULT_OK) {
			// For request code 11, RESULT_OK is passed on to this screen's caller and the screen
			// closes.
			if (requestCode == 11) {
				setResult(RESULT_OK, new Intent(mContext, ActionCenterHomeListActivity.class));
				finish();
			} else if (requestCode == 1005) {
				// inputType says what the returned text is. A value of 1 means a comment or a
				// reply, set by btm_jy or by the reply icon; any other value means a decline
				// reason.
				if (inputType == 1) {
					content = data.getStringExtra("content");
					// Empty text is rejected with a toast, and nothing is sent.
					if (TextUtils.isEmpty(content)) {
						ToastHelper.show(mActivity, "请输入内容");
						return;
					} else {
						// Posts using the reply_comment_id and target_role_id chosen before the
						// input screen opened.
						sendmsg(activity_id);
					}
				} else {
					// isJoin sends the text of ed_content as join_reason, so the reason goes there.
					refused_reason = data.getStringExtra("content");
					ed_content.setText(refused_reason);
					isJoin();
				}
			}
		}
	}

	/**
	 * Loads all comments for this activity and passes ly_type on to showMsgContent. The callback
	 * also closes any open dialog, which ends the "删除中.." dialog that deleteLy relies on.
	 */
	public void getMsgcontent(final String ly_type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data_id", activity_id);
		params.put("scene", scene);
		FastHttp.ajax(P2PSURL.COMMENT_LIST, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = map.get("status") + "";
					if (("0").equals(status)) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						// jycontent_data is emptied and refilled before rendering. An exception
						// while reading commentList or building rows is swallowed, leaving
						// whatever rows were already added.
						try {
							jycontent_data.clear();
							jycontent_data.addAll((ArrayList<HashMap<String, Object>>) data.get("commentList"));
							showMsgContent(jycontent_data, ly_type);
						} catch (Exception e) {
						}
					} else {
						// A non-"0" server status clears every comment row.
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
	 * Sends content together with the current reply target. On success the whole list is reloaded
	 * with ly_type "1", so the new comment appears in server order.
	 */
	public void sendmsg(String activity_id2) {
		showDialog(false, "留言中..");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scene", scene);
		params.put("data_id", activity_id2);
		params.put("reply_role_id", target_role_id);
		params.put("reply_comment_id", reply_comment_id);
		params.put("content", content);
		FastHttp.ajax(P2PSURL.COMMENT_ADD, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = map.get("status") + "";
					if (("0").equals(status)) {
						getMsgcontent("1");
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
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
	 * Rebuilds ll_suggest from scratch. Each top-level comment gets one row, followed directly by
	 * one indented row for each entry in its replyList.
	 */
	public void showMsgContent(ArrayList<HashMap<String, Object>> list, String ly_type) {
		ll_suggest.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = list.get(i);
			View view = getLayoutInflater().inflate(R.layout.item_ll_msg, null);
			TextView msg_content = (TextView) view.findViewById(R.id.msg_content);
			ImageView iv_dianz_icon = (ImageView) view.findViewById(R.id.dianz_icon);
			LinearLayout ll_dz = (LinearLayout) view.findViewById(R.id.ll_dz);
			TextView tv_name_msg = (TextView) view.findViewById(R.id.tv_name_msg);
			TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
			TextView item_line = (TextView) view.findViewById(R.id.tv_line);
			TextView item_line1 = (TextView) view.findViewById(R.id.tv_line1);
			item_line.setVisibility(View.VISIBLE);
			item_line1.setVisibility(View.GONE);
			tv_name_msg.setText(map.get("realname") + "");
			// Avatars are shown only for ly_type "1". A non-empty head_pic is loaded as an image;
			// otherwise a text avatar is made from realname, with a background chosen from
			// account_id.
			if ("1".equals(ly_type)) {
				re_ld_pic = (RelativeLayout) view.findViewById(R.id.re_ld_pic);
				re_ld_pic.setVisibility(View.VISIBLE);
				CircleImageView user_pic = (CircleImageView) view.findViewById(R.id.user_photo);
				// Gender "2" sets a default picture first, which head_pic replaces when an image
				// is loaded.
				if ("2".equals(map.get("gender") + "")) {
					user_pic.setImageResource(R.drawable.weimei_nv);
				}
				if (!Tools.isNull(map.get("head_pic") + "")) {
					tv_photo.setVisibility(View.GONE);
					user_pic.setVisibility(View.VISIBLE);
					CtHelpApplication.getInstance().getImageLoader()
							.displayImage(map.get("head_pic") + "", user_pic, CtHelpApplication.getInstance().getOptions());
				} else {
					tv_photo.setVisibility(View.VISIBLE);
					user_pic.setVisibility(View.GONE);
					tv_photo.setText(Utility.getChatName(map.get("realname") + ""));
					tv_photo.setBackgroundResource(Utility.initHeadBg(map.get("account_id") + ""));
				}
			}
			TextView msg_time = (TextView) view.findViewById(R.id.msg_time);
			TextView zan_count = (TextView) view.findViewById(R.id.zan_count);
			// Only the current user's own comments can be deleted. The untagged tag holds
			// comment_id and key1 holds ly_type, which ShowdeleteLy reads back.
			if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map.get("account_id") + "")) {
				view.setTag(map.get("comment_id")); // 评论id
				view.setTag(R.string.key1, ly_type); // 这个是用来判断是不是第二种类型
				view.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(final View v) {
						ShowdeleteLy(v);
						return false;
					}
				});
			}

			// The praise area carries its own comment id plus the count TextView and icon of its
			// row. The shared click handler can then find the views to update without a lookup.
			ll_dz.setTag(map.get("comment_id"));
			ll_dz.setTag(R.string.key1, map.get("praise_count"));
			ll_dz.setTag(R.string.key2, zan_count);
			ll_dz.setTag(R.string.key3, iv_dianz_icon);
			// An is_praise of "1" shows "已赞" and the pressed icon. dianZan later reads that text
			// to decide which way to toggle.
			if ("1".equals(map.get("is_praise") + "")) {
				zan_count.setText("已赞" + map.get("praise_count"));
				iv_dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
			} else {
				zan_count.setText("赞" + map.get("praise_count"));
				iv_dianz_icon.setImageResource(R.drawable.btn_zambia_default);
			}
			ll_dz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_zan = (TextView) v.getTag(R.string.key2);
					dianz_icon = (ImageView) v.getTag(R.string.key3);
					dianZan(v.getTag() + "");
				}
			});

			ImageView ly_img = (ImageView) view.findViewById(R.id.img_ly);
			// The reply icon is hidden on the user's own comments.
			if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map.get("account_id") + "")) {
				ly_img.setVisibility(View.GONE);
			}
			ly_img.setTag(R.string.key1, map.get("comment_add_id") + "");
			if ("2".equals(ly_type)) {
				ly_img.setTag(R.string.key2, "0");
			} else {
				ly_img.setTag(R.string.key2, "1");
			}
			ly_img.setTag(R.string.key3, map.get("comment_add_id") + ""); // 当前评论id
			ly_img.setTag(R.string.key4, ly_type);
			// key5 and key6 are what sendmsg(View, String) reads. key5 is the row's
			// reply_comment_id, not its comment_id, and key6 is the role to reply to.
			ly_img.setTag(R.string.key5, map.get("reply_comment_id") + "");
			ly_img.setTag(R.string.key6, map.get("account_role_id") + ""); // 点击回复谁
			if ("2".equals(ly_type)) {
				ll_dz.setVisibility(View.INVISIBLE);
			}
			ly_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendmsg(v, "回复");
				}
			});
			// Content is rendered as HTML, so markup in comment text is interpreted.
			msg_content.setText(Html.fromHtml(map.get("content") + ""));
			msg_time.setText(map.get("create_date") + "");
			// For ly_type "2", top-level rows go to ll_msgcontent. Their replies are still added
			// to ll_suggest.
			if ("2".equals(ly_type)) {
				ll_msgcontent.addView(view);
			} else {
				ll_suggest.addView(view);
			}
			// This try sits inside the outer loop. A comment without a usable replyList throws
			// here, which skips only that comment's replies and not the rest of the list.
			try {
				ArrayList<HashMap<String, Object>> replay_list = (ArrayList<HashMap<String, Object>>) map.get("replyList");
				for (int j = 0; j < replay_list.size(); j++) {
					View view1 = getLayoutInflater().inflate(R.layout.item_lll_msg, null);
					HashMap<String, Object> map1 = replay_list.get(j);
					TextView msg_content1 = (TextView) view1.findViewById(R.id.msg_content);
					if ("1".equals(ly_type)) {
						re_ld_pic = (RelativeLayout) view1.findViewById(R.id.re_ld_pic);
						// INVISIBLE rather than GONE, so the avatar's space stays and reply rows
						// line up after it.
						re_ld_pic.setVisibility(View.INVISIBLE);
					}
					LinearLayout ll_back = (LinearLayout) view1.findViewById(R.id.ll_back);
					ll_back.setBackgroundColor(getResources().getColor(R.color.white1));
					view1.findViewById(R.id.ll_ly).setVisibility(View.INVISIBLE);
					TextView item_line2 = (TextView) view1.findViewById(R.id.tv_line);
					TextView item_line3 = (TextView) view1.findViewById(R.id.tv_line1);
					item_line3.setVisibility(View.VISIBLE);
					item_line2.setVisibility(View.GONE);
					TextView tv_name_msg1 = (TextView) view1.findViewById(R.id.tv_name_msg);
					// Example: realname A replying to reply_realname B shows "A   回复   B".
					tv_name_msg1.setText(map1.get("realname") + "   回复   " + map1.get("reply_realname"));
					if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map1.get("account_id") + "")) {
						view1.setTag(map1.get("comment_id")); // 评论id
						view1.setTag(R.string.key1, ly_type); // 这个是用来判断是不是第二种类型
						view1.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(final View v) {
								ShowdeleteLy(v);
								return false;
							}
						});
					}
					TextView msg_time1 = (TextView) view1.findViewById(R.id.msg_time);
					TextView zan_count1 = (TextView) view1.findViewById(R.id.zan_count);
					LinearLayout ll_dz1 = (LinearLayout) view1.findViewById(R.id.ll_dz);
					ImageView iv_dianz_icon1 = (ImageView) view1.findViewById(R.id.dianz_icon);
					ImageView ly_img1 = (ImageView) view1.findViewById(R.id.img_ly);
					// On the user's own replies, both the praise and reply controls are hidden.
					if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(map1.get("account_id") + "")) {
						ll_dz1.setVisibility(View.GONE);
						ly_img1.setVisibility(View.GONE);
					}
					msg_content1.setText(Html.fromHtml(map1.get("content") + ""));
					msg_time1.setText(map1.get("create_date") + "");
					zan_count1.setText("赞" + map1.get("praise_count"));
					if ("2".equals(ly_type)) {
						ll_dz1.setVisibility(View.INVISIBLE);
					}
					ly_img1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sendmsg(v, "回复");
						}
					});
					ly_img1.setTag(R.string.key1, map1.get("comment_add_id") + "");
					ly_img1.setTag(R.string.key2, "1");
					ly_img1.setTag(R.string.key3, map1.get("comment_add_id") + ""); // 评论id
					ly_img1.setTag(R.string.key4, ly_type);
					ly_img1.setTag(R.string.key5, map1.get("reply_comment_id") + "");
					ly_img1.setTag(R.string.key6, map1.get("account_role_id") + ""); // 点击回复谁

					if ("1".equals(map1.get("is_praise") + "")) {
						zan_count1.setText("已赞" + map1.get("praise_count"));
						iv_dianz_icon1.setImageResource(R.drawable.btn_zambia_pressed);
					} else {
						zan_count1.setText("赞" + map1.get("praise_count"));
						iv_dianz_icon1.setImageResource(R.drawable.btn_zambia_default);
					}
					ll_dz1.setTag(map1.get("comment_id"));
					ll_dz1.setTag(R.string.key1, map1.get("praise_count"));
					ll_dz1.setTag(R.string.key2, zan_count1);
					ll_dz1.setTag(R.string.key3, iv_dianz_icon1);
					ll_dz1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							tv_zan = (TextView) v.getTag(R.string.key2);
							dianz_icon = (ImageView) v.getTag(R.string.key3);
							dianZan(v.getTag() + "");
						}
					});
					ll_suggest.addView(view1);

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 显示弹出删除留言窗口
	 */
	@Override
	public void ShowdeleteLy(View v) {
		// Both values were stored as tags on the long-pressed row by showMsgContent.
		final String commentId = v.getTag() + ""; // 评论id
		final String ly_type = v.getTag(R.string.key1) + "";
		popview = LayoutInflater.from(ActionIsJoinForSaleActivity.this).inflate(R.layout.chat_delete_item, null);
		popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		// A background drawable lets outside touches dismiss the popup on platform versions that
		// need one.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView btn_delete_single = (TextView) popview.findViewById(R.id.btn_delete);
		TextView btn_delete_all = (TextView) popview.findViewById(R.id.btn_delete_all);
		btn_delete_single.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				showDialog(false, "删除中..");
				deleteLy(commentId, ly_type);
			}
		});

		// The popup is shifted right by half of Utility.getsW's value and upward by the row height
		// plus 100 px. For example, a row 80 px tall gives a y offset of -180, so the popup's top
		// sits 100 px above the row's top.
		int xOffset = Utility.getsW(ActionIsJoinForSaleActivity.this) / 2;
		popWindow.showAsDropDown(v, xOffset, -(v.getMeasuredHeight() + 100));
	}

	// 点赞或者取消点赞
	@Override
	public void dianZan(String closed2) {
		// Toggles the praise on one comment. The new count comes from the server, while the toggle
		// direction comes from the current label of tv_zan.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("comment_id", closed2);
		FastHttp.ajax(P2PSURL.COMMENT_PRAISE, param, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = map.get("status") + "";
					if (("0").equals(status)) {
						HashMap<String, Object> maps = (HashMap<String, Object>) map.get("data");
						// Example: a label of "已赞3" becomes "赞" plus the returned count with the
						// default icon; "赞3" becomes "已赞" plus the count with the pressed icon.
						if (tv_zan != null && (tv_zan.getText() + "").indexOf("已赞") != -1) {
							tv_zan.setText("赞" + maps.get("praise_count"));
							dianz_icon.setImageResource(R.drawable.btn_zambia_default);
						} else {
							tv_zan.setText("已赞" + maps.get("praise_count"));
							dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
						}
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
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

	private void sendmsg(View v, String type) {
		// Copies the reply target from the tapped icon's tags before the input screen opens. The
		// second parameter is not read.
		reply_comment_id = v.getTag(R.string.key5) + "";
		target_role_id = v.getTag(R.string.key6) + "";
		inputType = 1;
		// The input screen is pre-filled with the last comment text held in content.
		StartActivityManager.startActivityInput(mActivity, 22, content);
	}

	/**
	 * 删除评论或者是回复
	 */
	public void deleteLy(String comment_add_id, final String ly_type) {
		// Deletes one comment or reply by id. On success the list is reloaded with the ly_type of
		// the deleted row, and that reload closes the delete dialog.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("comment_id", comment_add_id);
		FastHttp.ajax(P2PSURL.COMMENT_DEL, param, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity r) {
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					String status = map.get("status") + "";
					if (("0").equals(status)) {
						getMsgcontent(ly_type);
					} else {
						ToastHelper.show(mActivity, map.get("msg") + "");
						// On a server error no reload follows, so the dialog is closed here.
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

}
