/*
 * Shows one schedule entry, fetched by the schedule_id intent extra, with the comment thread
 * attached to it. From this screen the user can submit an overdue reason, delete or edit the
 * entry, post comments, and like or delete comments. onCreate starts the detail request, and its
 * success callback fills the status, info and code sections through ViewModularTools and then
 * chains getMsgcontent, which rebuilds the comment rows in showMsgContent. Posting and deleting a
 * comment both reload the list on success, while a like updates its row in place. Fields such as
 * content, reply_comment_id, target_role_id, tv_zan and dianz_icon carry state from a tap to the
 * later network callback.
 */
package com.sellevik.commercialtravellerhelp.activity.schedule;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.adapter.ReasonAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.LogUtils;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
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
 * 行程安排界面
 */
public class SchedulePlanActivity extends BaseActivity {
	private Button btn_status;
	private LinearLayout ll_gqyy, ll_suggest, ll_msgcontent;
	private TextView jh_reason, tv_reason_head;
	private LinearLayout ll_reason;
	private EditText et_reason_content;
	/**
	 * Shared by showRightPop and ShowdeleteLy; each call replaces both, and the dismiss handlers
	 * read the field, so they close whichever popup was created last.
	 */
	private View popview;
	private PopupWindow popWindow;
	/**
	 * Overwritten in onCreate from the intent extra; if the extra is absent it becomes null, and
	 * every request below then carries that null.
	 */
	String schedule_id = "";
	/**
	 * Set from statement.is_edit in the detail response; "1" reveals the right header item that
	 * onCreate hides.
	 */
	private String isEdit = "0";
	/**
	 * Read from the intent; only the value "6" is checked in onCreate.
	 */
	private String lable = "";
	private ReasonAdapter adapter;
	private ScrollViewListView listview_reason;

	/**
	 * Backs the ReasonAdapter; addView's callback clears and refills this same list object in
	 * place, so the adapter never needs a new list.
	 */
	private ArrayList<HashMap<String, Object>> overdueTemplateLists = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_schedule_plan);
		schedule_id = getIntent().getStringExtra("schedule_id");
		lable = getIntent().getStringExtra("lable");
		LogUtils.debug("schedule_id=" + schedule_id + " lable=" + lable);

		// getPhDetails shows the dialog again itself, and its callback closes it.
		showDialog(true, "");
		// The comment list is loaded only from this request's success callback, so comments appear
		// only after the detail call returns status "0".
		getPhDetails(schedule_id);
		// The right item is configured with its icon but hidden at once; it becomes visible only
		// when the detail response reports is_edit "1".
		setRight("", R.drawable.add_zd);
		setTitle("行程详情");
		hideRight();
		btn_status = (Button) findViewById(R.id.btn_status);
		ll_gqyy = (LinearLayout) findViewById(R.id.ll_gqyy);
		// A lable of "6" turns the status button red with the text 已过期; any other value leaves the
		// layout's default.
		if ("6".equals(lable)) {
			btn_status.setText("已过期");
			btn_status.setBackgroundColor(getResources().getColor(R.color.red));
		}

		ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
		jh_reason = (TextView) findViewById(R.id.jh_reason);
		tv_reason_head = (TextView) findViewById(R.id.tv_reason_head);
		et_reason_content = (EditText) findViewById(R.id.et_reason_content);
		listview_reason = (ScrollViewListView) findViewById(R.id.listview_reason);
		// Bound to the shared list, which stays empty until addView's response arrives.
		adapter = new ReasonAdapter(overdueTemplateLists);
		listview_reason.setAdapter(adapter);
		// A global setting of type "11" whose setting map has is_open "1" switches the
		// overdue-reason input from free text to a template list. It fetches the templates, hides
		// the text box and its button, and changes the header. The cast assumes the setting value
		// is a String map. If several entries match, addView runs once per match, and each
		// response replaces the list contents.
		ArrayList<HashMap<String, Object>> list = CtHelpApplication.getInstance().getGlobalSettingList();
		for (int i = 0; i < list.size(); i++) {
			if ("11".equals(list.get(i).get("type")) && "1".equals(((HashMap<String, String>) list.get(i).get("setting")).get("is_open"))) {
				addView();
				et_reason_content.setVisibility(View.GONE);
				this.findViewById(R.id.btn_yy).setVisibility(View.GONE);
				tv_reason_head.setText("请选择本次过期原因:");
			}
		}
		// All three buttons route to onClick below.
		findViewById(R.id.btn_visit_submit).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btm_jy).setOnClickListener(this);

		ll_suggest = (LinearLayout) findViewById(R.id.ll_ldjy);
		ll_msgcontent = (LinearLayout) findViewById(R.id.ac_invest_ll_gtpl);

		// The comment section and its add button are shown on every open, whatever the detail
		// response says.
		ll_comments_suggestions = (LinearLayout) findViewById(R.id.ll_comments_suggestions);
		ll_comments_suggestions.setVisibility(View.VISIBLE);
		this.findViewById(R.id.btm_jy).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Requests the reason templates with type "3". On status "0" it replaces overdueTemplateLists
	 * with data.overdueTemplateList and refreshes the adapter. Otherwise it toasts the server msg,
	 * or a generic failure when the transport itself fails.
	 */
	private void addView() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "3");
		FastHttp.ajax(P2PSURL.OVER_LIST, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
					if ("0".equals("" + objaj.get("status"))) {
						overdueTemplateLists.clear();
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) objaj.get(
								"data")).get("overdueTemplateList");
						overdueTemplateLists.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
					}
				} else {
					ToastHelper.show(mActivity, "操作失败");
				}
			}
			// Like every callback in this class, it forwards the code i to baseHandler as an empty
			// message and returns false.
			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}

	/**
	 * 获取行程详情接口
	 * 
	 * @param schedule_id
	 */
	public void getPhDetails(String schedule_id) {
		showDialog(true, "");
		HashMap<String, String> params = new HashMap<String, String>();
		// The schedule_id parameter is not used; the field is sent, so callers get the id taken
		// from the intent.
		params.put("schedule_id", this.schedule_id);
		FastHttp.ajax(P2PSURL.SCHEDULE_DETAIL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + objaj.get("status"))) {
						HashMap<String, Object> list = (HashMap<String, Object>) objaj.get("data");
						HashMap<String, Object> scheduleRow = (HashMap<String, Object>) list.get("scheduleRow");
						HashMap<String, Object> statement = (HashMap<String, Object>) list.get("statement");
						// Values are read with "" + so a missing key becomes the string "null"
						// instead of null, and the equals checks never throw. For example, an
						// absent label becomes "null" and neither label branch runs.
						isEdit = "" + statement.get("is_edit");
						if ("1".equals(isEdit)) {
							ShowRight();
						}
						String is_edit_overdue_reason = "" + statement.get("is_edit_overdue_reason");
						String label = "" + scheduleRow.get("label");
						String overdue_reason = "" + scheduleRow.get("overdue_reason");
						// The editable reason area needs both label "4" and is_edit_overdue_reason
						// "1". The stored reason is shown for every label "4". For example, label
						// "4" with is_edit_overdue_reason "0" shows only the stored text. A
						// missing overdue_reason is displayed as "null".
						if ("4".equals(label) && "1".equals(is_edit_overdue_reason)) {
							ll_gqyy.setVisibility(View.VISIBLE);
						}
						if ("4".equals(label)) {
							ll_reason.setVisibility(View.VISIBLE);
							jh_reason.setText(overdue_reason);
						}
						/** Status */
						ViewModularTools.getInstence().initscheduleStatus(mActivity, scheduleRow);
						/** Information */
						ViewModularTools.getInstence().initscheduleInfo(mActivity, scheduleRow);
						/** Target code */
						ViewModularTools.getInstence().initTaskCode(mActivity, "" + scheduleRow.get("number"));
						// Type "1" makes showMsgContent show avatars and put the rows in
						// ll_suggest.
						getMsgcontent("1");
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}

	/**
	 * The loading dialog is opened by the popup's delete handler before this call. On status "0"
	 * it sets RESULT_OK before finishing, so a caller that started this screen for a result
	 * receives it.
	 */
	public void scheduleDelete() {// 行程删除
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schedule_id", schedule_id);
		FastHttp.ajax(P2PSURL.SCHEDULE_DEL, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + objaj.get("status"))) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btm_jy:
			 // Starting a new top-level comment clears any earlier text and the reply ids set by a
			 // previous reply tap before opening the input screen.
			 content = "";
			 reply_comment_id = "0";
			 target_role_id = "";
			 Intent intent = new Intent(mActivity, RecommendCommentsActivity.class);
			 intent.putExtra("scene", "1");
			 intent.putExtra("content", content);
			 startActivityForResult(intent, 1005);
			 overridePendingTransition(R.anim.activity_open, 0);
			break;
		// The reason source follows what onCreate chose: the text box when it is visible,
		// otherwise the template the adapter has selected. An empty or null value stops here with
		// a toast, and no request is sent.
		case R.id.btn_visit_submit:
			if (et_reason_content.getVisibility() == View.VISIBLE) {
				reason = et_reason_content.getText().toString();
			} else {
				reason = adapter.reason;
			}
			if (TextUtils.isEmpty(reason)) {
				ToastHelper.show(this, "请填写过期原因");
				return;
			}
			submitQuestion();
			break;
		// Opens the delete and edit popup under the header.
		case R.id.btn_ok:
			showRightPop();
			break;
		default:
			break;
		}

	}

	/**
	 * Holds the reason last validated in onClick; submitQuestion sends this value.
	 */
	private String reason = "";

	/**
	 * Posts schedule_id with the reason to SCHEDULE_REASON. On status "0" it finishes without
	 * calling setResult, unlike scheduleDelete.
	 */
	private void submitQuestion() {
		showDialog(false, "提交中..");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schedule_id", schedule_id);
		params.put("overdue_reason", reason);
		FastHttp.ajax(P2PSURL.SCHEDULE_REASON, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mActivity);
					if ("0".equals("" + objaj.get("status"))) {
						finish();
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
					}
				} else {
					ToastHelper.show(mActivity, "操作失败");
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}

	/**
	 * Top-level comments from the last type other than "2" in getMsgcontent; they are cleared and
	 * refilled before being passed to showMsgContent.
	 */
	protected ArrayList<HashMap<String, Object>> jycontent_data = new ArrayList<HashMap<String, Object>>();

	/**
	 * Reassigned for every row that showMsgContent inflates, so it ends up holding only the last
	 * row's avatar container.
	 */
	private RelativeLayout re_ld_pic;
	private String is_scoring = "0";
	private String is_comment = "1";
	private LinearLayout ll_comments_suggestions;

	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1005: // 推荐评论
				content = data.getStringExtra("content");
				if (TextUtils.isEmpty(content)) {
					ToastHelper.show(mActivity, "请输入内容");
					return;
				}
				sendmsg(schedule_id);
				break;
			}
			break;
		}

	}

	/**
	 * Inflates a new popup on every call. Delete shows a dialog that scheduleDelete's callback
	 * later closes. Edit hands schedule_id and true to StartActivityManager. A tap on re_ll
	 * dismisses the popup.
	 */
	public void showRightPop() {

		popview = LayoutInflater.from(mActivity).inflate(R.layout.popview_right_schedule, null);

		popview.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(false, "");
				scheduleDelete();
				popWindow.dismiss();
			}
		});
		popview.findViewById(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StartActivityManager.startCreateScheduleActivity(mActivity, schedule_id, true);
				popWindow.dismiss();
			}
		});
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popview.findViewById(R.id.re_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setOutsideTouchable(true);

		// A background drawable is set together with outside-touchable because a PopupWindow
		// without a background does not close on outside touches on older Android versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored below the inherited re_head view.
		popWindow.showAsDropDown(re_head);
	}

	/**
	 * Lists comments for schedule_id in the scene field's scene. The type only affects rendering:
	 * "2" fetches but renders nothing, and any other type replaces jycontent_data and rebuilds the
	 * rows.
	 */
	public void getMsgcontent(final String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data_id", schedule_id);
		params.put("scene", scene);
		FastHttp.ajax(P2PSURL.COMMENT_LIST, params, new AjaxCallBack() {

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				// Both dialog variants are closed here because this callback ends chains started
				// from the detail load and from post and delete. deleteLy leaves its 删除中.. dialog
				// open on success and relies on this line.
				endDialog(true);
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + objaj.get("status"))) {
						HashMap<String, Object> list = (HashMap<String, Object>) objaj.get("data");
						if (!"2".equals(type)) {
							// A missing or mistyped commentList throws before showMsgContent runs,
							// and the exception is swallowed. The rows already on screen stay,
							// while jycontent_data may already be cleared.
							try {
								jycontent_data.clear();
								jycontent_data.addAll((ArrayList<HashMap<String, Object>>) list.get("commentList"));
								showMsgContent(jycontent_data, type);
							} catch (Exception e) {
							}

						}
					} else {
						// A non-zero status clears only ll_suggest; ll_msgcontent is left as it
						// is.
						ll_suggest.removeAllViews();
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}

	/**
	 * Posts the content as a comment on data_id in the current scene. Replies carry the
	 * reply_comment_id and target_role_id taken from the tapped row; a top-level comment uses "0"
	 * for the comment id and "" for the role id. On success the list is reloaded.
	 */
	public void sendmsg(String data_id) {
		showDialog(false, "留言中..");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("scene", scene);
		params.put("data_id", data_id);
		params.put("reply_role_id", target_role_id);
		params.put("reply_comment_id", reply_comment_id);
		params.put("content", content);

		FastHttp.ajax(P2PSURL.COMMENT_ADD, params, new AjaxCallBack() {

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + objaj.get("status"))) {
						// The list is reloaded with type "1", whatever thread the reply belonged
						// to.
						getMsgcontent("1");
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}

	/**
	 * Each top-level comment gets an item_ll_msg row, followed by item_lll_msg rows for its
	 * replyList entries. Type "2" top-level rows go to ll_msgcontent and hide the like area; other
	 * types go to ll_suggest, and only type "1" shows avatars. Reply rows always go to ll_suggest.
	 * Click handlers read their data back from view tags keyed by R.string ids.
	 */
	public void showMsgContent(ArrayList<HashMap<String, Object>> list, String type) {
		// Only ll_suggest is emptied before the rows are rebuilt.
		ll_suggest.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final HashMap<String, Object> hashMap = list.get(i);
			View view = getLayoutInflater().inflate(R.layout.item_ll_msg, null);
			TextView msgcontent = (TextView) view.findViewById(R.id.msg_content);

			final ImageView dianz_icon = (ImageView) view.findViewById(R.id.dianz_icon);
			LinearLayout ll_dz = (LinearLayout) view.findViewById(R.id.ll_dz);

			TextView tv_name = (TextView) view.findViewById(R.id.tv_name_msg);
			TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
			TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
			TextView tv_line1 = (TextView) view.findViewById(R.id.tv_line1);

			tv_line.setVisibility(View.VISIBLE);
			tv_line1.setVisibility(View.GONE);
			tv_name.setText(hashMap.get("realname") + "");

			if ("1".equals(type)) {
				re_ld_pic = (RelativeLayout) view.findViewById(R.id.re_ld_pic);
				re_ld_pic.setVisibility(View.VISIBLE);

				CircleImageView user_photo = (CircleImageView) view.findViewById(R.id.user_photo);
				// Gender "2" sets a fixed drawable first. A present head_pic then replaces it with
				// the loaded image; otherwise the image view is hidden and a text avatar is shown.
				if ("2".equals(hashMap.get("gender") + "")) {
					user_photo.setImageResource(R.drawable.weimei_nv);
				}
				// head_pic is concatenated to a string before the check, so an absent value
				// reaches Tools.isNull as "null".
				if (Tools.isNull(hashMap.get("head_pic") + "")) {
					tv_photo.setVisibility(View.VISIBLE);
					user_photo.setVisibility(View.GONE);
					// The text avatar takes its text from Utility.getChatName of the name and its
					// background from Utility.initHeadBg of account_id.
					tv_photo.setText(Utility.getChatName(hashMap.get("realname") + ""));
					tv_photo.setBackgroundResource(Utility.initHeadBg(hashMap.get("account_id") + ""));
				} else {
					tv_photo.setVisibility(View.GONE);
					user_photo.setVisibility(View.VISIBLE);
					CtHelpApplication.getInstance().getImageLoader().displayImage(hashMap.get("head_pic") + "", user_photo, CtHelpApplication.getInstance().getOptions());
				}
			}
			final TextView msg_time = (TextView) view.findViewById(R.id.msg_time);

			final TextView zan_count = (TextView) view.findViewById(R.id.zan_count);

			// Only the current user's own comments get a long-press delete. The default tag holds
			// comment_id and key1 holds the type; ShowdeleteLy reads both back.
			if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(hashMap.get("account_id") + "")) {
				view.setTag(hashMap.get("comment_id"));
				view.setTag(R.string.key1, type);
				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						ShowdeleteLy(view);
						return false;
					}
				});
			}

			// The like handler reads key2 (the count text) and key3 (the icon) into fields before
			// calling dianZan, and the default tag supplies the comment_id that is sent.
			ll_dz.setTag(hashMap.get("comment_id"));
			ll_dz.setTag(R.string.key1, hashMap.get("praise_count"));
			ll_dz.setTag(R.string.key2, zan_count);
			ll_dz.setTag(R.string.key3, dianz_icon);
			// For example, praise_count 3 with is_praise "1" shows 已赞3 with the pressed icon.
			// dianZan later decides the toggle by looking for 已赞 in this text.
			if ("1".equals(hashMap.get("is_praise") + "")) {
				zan_count.setText("已赞" + hashMap.get("praise_count"));
				dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
			} else {
				zan_count.setText("赞" + hashMap.get("praise_count"));
				dianz_icon.setImageResource(R.drawable.btn_zambia_default);
			}

			ll_dz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The response updates whichever row was tapped last, because the target views
					// are kept in fields and not passed to the callback.
					tv_zan = (TextView) v.getTag(R.string.key2);
					SchedulePlanActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
					dianZan(v.getTag() + "");
				}
			});

			ImageView img_ly = (ImageView) view.findViewById(R.id.img_ly);
			 // The reply icon is hidden on the user's own comments.
			 if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(hashMap.get("account_id") + "")) {// 自己提交的留言
			 img_ly.setVisibility(View.GONE);
			 }

			// sendmsg(View, String) reads key5 (reply_comment_id) and key6 (account_role_id) to
			// address the reply.
			img_ly.setTag(R.string.key1, "" + hashMap.get("comment_add_id"));
			if ("2".equals(type)) {
				img_ly.setTag(R.string.key2, "0");
			} else {
				img_ly.setTag(R.string.key2, "1");
			}
			img_ly.setTag(R.string.key3, hashMap.get("comment_add_id") + "");
			img_ly.setTag(R.string.key4, type);
			img_ly.setTag(R.string.key5, hashMap.get("reply_comment_id") + "");
			img_ly.setTag(R.string.key6, hashMap.get("account_role_id") + "");

			if ("2".equals(type)) {
				ll_dz.setVisibility(View.INVISIBLE);
			}

			img_ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendmsg(v, "回复");
				}
			});

			// The content is rendered as HTML, so markup in the text is interpreted and not shown
			// literally.
			msgcontent.setText(Html.fromHtml(hashMap.get("content") + ""));
			msg_time.setText("" + hashMap.get("create_date"));
			if ("2".equals(type)) {
				ll_msgcontent.addView(view);
			} else {
				ll_suggest.addView(view);
			}

			// A comment without a replyList throws on size() and lands in the catch, so it simply
			// has no reply rows. An exception partway through skips the rest of that comment's
			// replies, but the outer loop goes on with the next comment.
			try {
				// reply
				ArrayList<HashMap<String, Object>> replyList = (ArrayList<HashMap<String, Object>>) hashMap.get("replyList");
				for (int j = 0; j < replyList.size(); j++) {
					View view1 = getLayoutInflater().inflate(R.layout.item_lll_msg, null);
					final HashMap<String, Object> hashMap1 = replyList.get(j);

					TextView msgcontent1 = (TextView) view1.findViewById(R.id.msg_content);

					// INVISIBLE rather than GONE keeps the avatar container's space in the reply
					// row.
					if ("1".equals(type)) {
						re_ld_pic = (RelativeLayout) view1.findViewById(R.id.re_ld_pic);
						re_ld_pic.setVisibility(View.INVISIBLE);
					}
					LinearLayout llBack = (LinearLayout) view1.findViewById(R.id.ll_back);
					llBack.setBackgroundColor(getResources().getColor(R.color.white1));

					view1.findViewById(R.id.ll_ly).setVisibility(View.INVISIBLE);

					TextView replyLine = (TextView) view1.findViewById(R.id.tv_line);
					TextView replyLine1 = (TextView) view1.findViewById(R.id.tv_line1);
					replyLine1.setVisibility(View.VISIBLE);
					replyLine.setVisibility(View.GONE);

					TextView tv_name1 = (TextView) view1.findViewById(R.id.tv_name_msg);
					// Shown as the replier's name, 回复, then the name of the person replied to.
					tv_name1.setText(hashMap1.get("realname") + "" + "   回复   " + hashMap1.get("reply_realname"));

					// Own replies get the same long-press delete tags as top-level comments.
					if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(hashMap1.get("account_id") + "")) {
						view1.setTag(hashMap1.get("comment_id"));
						view1.setTag(R.string.key1, type);
						view1.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View view) {
								ShowdeleteLy(view);
								return false;
							}
						});
					}

					TextView msgTime = (TextView) view1.findViewById(R.id.msg_time);

					TextView zanCount = (TextView) view1.findViewById(R.id.zan_count);

					LinearLayout ll_dz1 = (LinearLayout) view1.findViewById(R.id.ll_dz);
					final ImageView dianz_icon1 = (ImageView) view1.findViewById(R.id.dianz_icon);
					ImageView img_ly1 = (ImageView) view1.findViewById(R.id.img_ly);

					// On the user's own replies, both the like and the reply controls are removed.
					if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals("" + hashMap1.get("account_id"))) {
						ll_dz1.setVisibility(View.GONE);
						img_ly1.setVisibility(View.GONE);
					}

					msgcontent1.setText(Html.fromHtml(hashMap1.get("content") + ""));
					msgTime.setText("" + hashMap1.get("create_date"));
					zanCount.setText("赞" + hashMap1.get("praise_count"));

					// Type "2" hides likes on replies too, again keeping their space.
					if ("2".equals(type)) {
						ll_dz1.setVisibility(View.INVISIBLE);
					}

					img_ly1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							sendmsg(v, "回复");
						}
					});
					// These mirror the top-level tags, except that key2 is always "1".
					img_ly1.setTag(R.string.key1, hashMap1.get("comment_add_id") + "");
					img_ly1.setTag(R.string.key2, "1");
					img_ly1.setTag(R.string.key3, hashMap1.get("comment_add_id") + "");
					img_ly1.setTag(R.string.key4, type);
					img_ly1.setTag(R.string.key5, hashMap1.get("reply_comment_id") + "");
					img_ly1.setTag(R.string.key6, hashMap1.get("account_role_id") + "");


					if ("1".equals(hashMap1.get("is_praise") + "")) {
						zanCount.setText("已赞" + hashMap1.get("praise_count"));
						dianz_icon1.setImageResource(R.drawable.btn_zambia_pressed);
					} else {
						zanCount.setText("赞" + hashMap1.get("praise_count"));
						dianz_icon1.setImageResource(R.drawable.btn_zambia_default);
					}

					ll_dz1.setTag(hashMap1.get("comment_id"));
					ll_dz1.setTag(R.string.key1, hashMap1.get("praise_count"));
					ll_dz1.setTag(R.string.key2,zanCount);
					ll_dz1.setTag(R.string.key3,dianz_icon1);
					ll_dz1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							tv_zan = (TextView) v.getTag(R.string.key2);
							SchedulePlanActivity.this.dianz_icon =  (ImageView) v.getTag(R.string.key3);
							dianZan(v.getTag() + "");
						}
					});

					// Replies are appended directly after their parent, so the thread order
					// follows replyList.
					ll_suggest.addView(view1);
				}

			} catch (Exception e) {

			}
		}
	}

	
	@Override
	public void ShowdeleteLy(View view) {
		final String cm_id = view.getTag() + "";
		final String type = view.getTag(R.string.key1) + "";

		// 窗口布局文件
		popview = LayoutInflater.from(SchedulePlanActivity.this).inflate(R.layout.chat_delete_item, null);

		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		TextView btn_delete = (TextView) popview.findViewById(R.id.btn_delete);
		TextView btn_delete_all = (TextView) popview.findViewById(R.id.btn_delete_all);
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				showDialog(false, "删除中..");
				deleteLy(cm_id, type);
			}
		});
		// Shifted right by half the screen width from Utility.getsW and moved up by the row height
		// plus 100. For example, a 120 px row gives a y offset of -220, which places the popup 100
		// px above the row's top.
		popWindow.showAsDropDown(view, Utility.getsW(this) / 2, -(view.getMeasuredHeight() + 100));

	}

	private TextView tv_zan;
	private ImageView dianz_icon;
	/**
	 * "0" marks a top-level comment; a reply tap overwrites it, and the btm_jy tap resets it.
	 */
	private String reply_comment_id = "0";

	@Override
	public void dianZan(String comment_id) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("comment_id", comment_id);
		FastHttp.ajax(P2PSURL.COMMENT_PRAISE, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + objaj.get("status"))) {
						HashMap<String, Object> map = (HashMap<String, Object>) objaj.get("data");
						if (tv_zan != null && (tv_zan.getText() + "").indexOf("已赞") != -1) {
							tv_zan.setText("赞" + map.get("praise_count"));
							dianz_icon.setImageResource(R.drawable.btn_zambia_default);
						} else {

							tv_zan.setText("已赞" + map.get("praise_count"));
							dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
						}
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}

	/**
	 * Copies the reply target from the tapped view's key5 and key6 tags, then opens the input
	 * screen with request code 22 and the current content.
	 */
	private void sendmsg(View view, String key) {
		reply_comment_id = "" + view.getTag(R.string.key5);
		target_role_id = "" + view.getTag(R.string.key6);
		StartActivityManager.startActivityInput(mActivity,  22,content);
	}

	/**
	 * On success it reloads with the deleted row's type, and getMsgcontent's callback closes the
	 * dialog. On a status error the dialog is closed here after the toast.
	 */
	public void deleteLy(String comment_id, final String ly_type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("comment_id", comment_id);
		FastHttp.ajax(P2PSURL.COMMENT_DEL, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity re) {
				if (re.getStatus() == 0) {
					HashMap<String, Object> objaj = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					if ("0".equals("" + objaj.get("status"))) {
						getMsgcontent(ly_type);
					} else {
						ToastHelper.show(mActivity, "" + objaj.get("msg"));
						endDialog(false);
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int i) {
				baseHandler.sendEmptyMessage(i);
				return false;
			}
		});
	}

	/**
	 * Both the list and the add requests send this scene, so posted comments appear in the same
	 * listing.
	 */
	private String scene = "4";
	private String target_role_id = "";
	/**
	 * Null until the btm_jy tap or a 1005 result sets it; sendmsg(View, String) passes it to the
	 * input screen as it stands.
	 */
	private String content;

}
