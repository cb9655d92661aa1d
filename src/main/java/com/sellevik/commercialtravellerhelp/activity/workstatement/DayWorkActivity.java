/*
 * Shows one person's daily work statement for a chosen date and lets the viewer act on it.
 * initData is the central refresh: it posts date and target_role_id, then fills the header, the
 * statistics table (addStatisticalView), the timeline of work items (addWorkStatementView) and the
 * comment thread (showMsgContent) from the response. Marking as read, deleting a comment and
 * posting a comment or reply all call initData again on success, so the screen always shows the
 * server's current state. The fields act as shared state between steps: paging reads
 * yesterday/tomorrow saved by the last response, and a reply needs sendmsg(View,String) to store
 * the target ids before the input result reaches sendmsg(). A like needs the row's click handler
 * to set tv_zan and dianz_icon before dianZan's callback writes to them.
 */
package com.sellevik.commercialtravellerhelp.activity.workstatement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoingForSaleActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionDoneDetailsActivity;
import com.sellevik.commercialtravellerhelp.actioncenter.ActionIsJoinActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.RecommendCommentsActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * BaseActivity supplies mActivity, mContext, baseHandler and the dialog helpers, and declares
 * dianZan and ShowdeleteLy. Because views here register `this` as their click listener, it also
 * implements View.OnClickListener, which routes those clicks to onClick below.
 */
public class DayWorkActivity extends BaseActivity {
	private TextView tv_name_day, tv_desc_day, tv_zhou_day;
	/**
	 * Sent as "date" by both the detail and the read request, with an empty value sent as "". The
	 * day arrows replace it with the yesterday or tomorrow value from the last response.
	 */
	private String date;// 请求数据
	private TextView tv_sign_in, tv_sign_out,tv_dwell_text,tv_transit_text;// 签到,签退时间
	private ImageView img_have_read;
	private LinearLayout ll_addview_statistical, ll_addview_workstatement;// 业务统计
	private TextView tv_remark;// 一句话总结
	
	/**
	 * Filled from each detail response and sent as work_account_id when a comment is posted.
	 */
	private String work_account_id;// 日报人账号id
	/**
	 * Text of the comment being written. It is handed to the input screens as their starting text
	 * and is overwritten by the 1005 result before sendmsg() posts it.
	 */
	private String content; // 解决建议
	/**
	 * Like-count label of the row tapped last. The row's click handler sets it and dianZan's
	 * callback updates it, so a response is shown on whichever row was tapped most recently.
	 */
	private TextView tv_zan; // 赞
	private LinearLayout ll_suggest;// 展示评论
	private LinearLayout re_btm;
	/**
	 * "0" posts a top-level comment. sendmsg(View,String) replaces it with the tapped row's key5
	 * tag, and the btm_jy button resets it to "0".
	 */
	private String reply_comment_id = "0";
	/**
	 * Paired with tv_zan: the like icon of the row tapped last, which dianZan's callback switches
	 * between the pressed and default drawables.
	 */
	private ImageView dianz_icon;// 选中状态下的赞图片
	/**
	 * Reassigned for every comment and reply row that showMsgContent builds, so it only ever holds
	 * the row built last.
	 */
	private RelativeLayout re_ld_pic;// 头像layout
	// 长按删除菜单
	private PopupWindow popWindow;
	/**
	 * Content view of the delete popup, inflated again on each long press.
	 */
	private View popview;
	/**
	 * yesterday, tomorrow and todayAll come from every detail response: the arrows load the first
	 * two, and todayAll is sent as the date of a new comment. target_role_id comes from the
	 * intent; when it is empty, each request uses the logged-in user's role id.
	 */
	private String yesterday, tomorrow, target_role_id, todayAll ;// 前一天，后一天，个人员工ID
	/**
	 * Role id of the person being replied to. It is null for a top-level comment, because btm_jy
	 * clears it.
	 */
	private String reply_role_id;// 回复人的role_id
	private LinearLayout ll_ypy, ll_py;
	/**
	 * Set to true once a read-mark request succeeds.
	 */
	private boolean isRead = false;// 是否编辑已读
	/**
	 * Raw summary text from the last response, passed to ConclusionActivity as its "text" extra.
	 */
	private String contentTetx = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_work);
		// The date extra is taken only when it is non-empty; otherwise date stays unset and the
		// first request sends "".
		if (!Tools.isNull(getIntent().getStringExtra("date")))
			date = getIntent().getStringExtra("date");
		target_role_id = getIntent().getStringExtra("target_role_id");
		// The views must be bound before initData runs, because its callback writes into them. The
		// blocking dialog opened here is closed in that callback.
		hideRight();
		this.initView();
		showDialog(true, "");
		this.initData();
	}

	/**
	 * Binds the header, summary, statistics, timeline and comment containers. The clickable views
	 * registered with `this` land in onClick: btm_jy starts a comment, the two arrows page days,
	 * ll_py marks the day read and ll_zj opens the summary editor.
	 */
	private void initView() {
		tv_zhou_day = (TextView) findViewById(R.id.tv_zhou_day);
		tv_name_day = (TextView) findViewById(R.id.tv_name);
		tv_desc_day = (TextView) findViewById(R.id.tv_desc);
		tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
		tv_sign_out = (TextView) findViewById(R.id.tv_sign_out);
		tv_dwell_text = (TextView) findViewById(R.id.tv_dwell_text);
		tv_transit_text = (TextView) findViewById(R.id.tv_transit_text);
		img_have_read = (ImageView) findViewById(R.id.img_have_read);
		ll_addview_statistical = (LinearLayout) findViewById(R.id.ll_addview_statistical);
		ll_addview_workstatement = (LinearLayout) findViewById(R.id.ll_addview_workstatement);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		ll_suggest = (LinearLayout) this.findViewById(R.id.ll_ldjy);
		findViewById(R.id.btm_jy).setOnClickListener(this);
		findViewById(R.id.img_left_day).setOnClickListener(this);
		findViewById(R.id.img_right_day).setOnClickListener(this);
		re_btm = (LinearLayout) findViewById(R.id.re_btm);

		ll_ypy = (LinearLayout) findViewById(R.id.ll_ypy);
		ll_py = (LinearLayout) findViewById(R.id.ll_py);
		ll_py.setOnClickListener(this);
		findViewById(R.id.ll_zj).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Every exit returns RESULT_OK so the calling screen can react. button1 in onClick repeats
		// these steps.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btm_jy:
			// Clearing both reply fields makes the next post a top-level comment (reply_comment_id
			// "0", no reply role).
			reply_comment_id = "0";
			reply_role_id = null;
			Intent intent = new Intent(mActivity, RecommendCommentsActivity.class);
			intent.putExtra("scene", "1");
			intent.putExtra("content", content);
			// The entered text comes back under request code 1005 and is posted from
			// onActivityResult.
			startActivityForResult(intent, 1005);
			overridePendingTransition(R.anim.activity_open, 0);

			break;
		case R.id.button1:
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.img_left_day:
			// Paging swaps in the date that the last response gave and refetches. target_role_id
			// is left alone, so the same person's statement is loaded for the new day.
			date = yesterday;
			showDialog(false, "");
			initData();
			break;
		case R.id.img_right_day:
			date = tomorrow;
			showDialog(false, "");
			initData();
			break;
		// 编辑已读
		case R.id.ll_py:
			// Uses the non-blocking dialog, which the request's callback closes.
			showDialog(false, "");
			readEdit();
			break;
		case R.id.ll_zj:// 查看工作总结
			// Opens the summary editor with the current summary. An OK result under code 44
			// triggers a refetch in onActivityResult.
			Intent intent2 = new Intent(mContext, ConclusionActivity.class);
			intent2.putExtra("isDayActivityJump", true);
			intent2.putExtra("text", contentTetx);
			startActivityForResult(intent2, 44);
			break;

		}
	}

	// 编辑已读
	private void readEdit() {
		// Sends the same date and target as the detail request. On success it refetches, so the
		// read badge and the button visibility follow the server's new flags.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("date", Tools.isNull(date) ? "" : date);
		// 若没有传个人员工ID 则为登录用户
		params.put("target_role_id", Tools.isNull(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id(): target_role_id);
		FastHttp.ajax(P2PSURL.STATEMENT_DAY_READ_EDIT, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				// The stop hook hands its tag to baseHandler. Every request in this class does the
				// same.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void callBack(ResponseEntity re) {
				// onCreate opens the dialog with true and clicks open it with false, so both kinds
				// are closed here.
				endDialog(false);// 主要是结束网络请求
				endDialog(true);
				if (re.getStatus() != 0) {// 当网络发生了错误
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							re.getContentAsString(), mContext);
					// Status is compared as text after "" + value. A missing status becomes
					// "null", fails the check and shows the server's msg instead.
					if ("0".equals("" + map.get("status"))) {
						initData();
						isRead = true;
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}

			}

		});
	}

	// 设置数据
	private void initData() {
		// Loads the day detail and redraws every section. It is called on start, on paging, and
		// after each successful read mark, delete, comment post or summary edit.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("date", Tools.isNull(date) ? "" : date);
		// 若没有传个人员工ID 则为登录用户
		params.put("target_role_id", Tools.isNull(target_role_id) ? CtHelpApplication.getInstance().getUserInfo().getRole_id(): target_role_id);
		FastHttp.ajax(P2PSURL.STATEMENT_DAY_DETAIL, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);// 主要是结束网络请求
				endDialog(true);
				if (re.getStatus() != 0) {// 当网络发生了错误
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(
							re.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						// data and statement are cast without checks. The statement map carries
						// the header fields and flags, while data carries the three lists used
						// below.
						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						HashMap<String, Object> statement = (HashMap<String, Object>) data
								.get("statement");
						// The ll_xj section appears only when is_conclusion is "1".
						if("1".equals("" + statement.get("is_conclusion"))){
							findViewById(R.id.ll_xj).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.ll_xj).setVisibility(View.GONE);
						}
						// Fields are shown with "" + value, so a missing key appears as the text
						// "null".
						tv_zhou_day.setText("" + statement.get("today"));
						tv_sign_in
								.setText("" + statement.get("sign_in_date"));
						tv_sign_out.setText("" + statement.get("sign_out_date"));
						tv_dwell_text.setText("拜访时间:" + statement.get("dwell_text"));
						tv_transit_text.setText("路上时间:" + statement.get("transit_text"));
						setTitle("" + statement.get("target_realname"));
						tv_name_day.setText("" + statement.get("target_realname"));
						tv_desc_day.setText(""
								+ statement.get("target_region_named")
								+ " "
								+ statement.get("target_role_description"));
						// These two values are stored only for the arrow buttons, which send them
						// back as date on the next request.
						yesterday = "" + statement.get("yesterday");
						tomorrow = "" + statement.get("tomorrow");
						// Needed later by sendmsg(). A comment posted before any response arrives
						// carries a null work_account_id.
						work_account_id = "" + statement.get("work_account_id");
						String content = "" + statement.get("content");
						Tools.isNull(content);
						// The black span 0..5 covers exactly the five characters of the label
						// "今日总结:", so the label is black and the summary after it keeps the view's
						// own color.
						SpannableString ss = new SpannableString( "今日总结:"+ statement.get("content"));
						contentTetx = "" + statement.get("content");
						ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_remark.setText(ss);
						// Each "1" flag shows its view and any other value hides it. is_read
						// controls the read badge, is_edit_read the mark-read button,
						// is_edit_comment the comment bar, and is_edit_content the summary editor
						// entry.
						if ("1".equals("" + statement.get("is_read"))) {
							img_have_read.setVisibility(View.VISIBLE);
						} else {
							img_have_read.setVisibility(View.GONE);
						}
						// Kept for sendmsg(), which sends it as the date of a new comment.
						todayAll = "" + statement.get("todayAll");

						if ("1".equals("" + statement.get("is_edit_read"))) {
							ll_py.setVisibility(View.VISIBLE);
						} else {
							ll_py.setVisibility(View.GONE);
						}
						if ("1".equals("" + statement.get("is_edit_comment"))) {
							re_btm.setVisibility(View.VISIBLE);
						} else {
							re_btm.setVisibility(View.GONE);
						}
						if ("1".equals("" + statement.get("is_edit_content"))) {
							findViewById(R.id.ll_zj).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.ll_zj).setVisibility(View.GONE);
						}
						// The statistical, workStatementList and commentList entries are cast and
						// iterated directly, so each must be present as a list in data.
						ArrayList<HashMap<String, Object>> headheap = (ArrayList<HashMap<String, Object>>) data
								.get("statistical");
						addStatisticalView(headheap);
						ArrayList<HashMap<String, Object>> dayreports = (ArrayList<HashMap<String, Object>>) data
								.get("workStatementList");
						addWorkStatementView(dayreports);
						ArrayList<HashMap<String, Object>> msgLists = (ArrayList<HashMap<String, Object>>) data
								.get("commentList");
						// 添加评论信息
						showMsgContent(msgLists, "1");
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}

			}

		});
	}

	/**
	 * 评论信息展示
	 * 
	 * @param msgs
	 */
	@SuppressWarnings("unchecked")
	public void showMsgContent(ArrayList<HashMap<String, Object>> msgs,
			final String type) {

		
		// Rebuilds the whole thread. Old rows are removed first, then each comment is added
		// followed directly by its replies, so the container reads: comment, its replies, next
		// comment.
		ll_suggest.removeAllViews();
			for (int i = 0; i < msgs.size(); i++) {
				final HashMap<String, Object> map = msgs.get(i);
				final View view = getLayoutInflater().inflate(R.layout.item_ll_msg, null);
				TextView msg_content = (TextView) view.findViewById(R.id.msg_content);
				ImageView dianz_icon = (ImageView) view.findViewById(R.id.dianz_icon);
				LinearLayout ll_dz = (LinearLayout) view.findViewById(R.id.ll_dz);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name_msg);
				TextView tv_qian = (TextView) view.findViewById(R.id.tv_photo);
				TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
				TextView tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
				tv_line.setVisibility(View.VISIBLE);
				tv_line1.setVisibility(View.GONE);
				tv_name.setText("" + map.get("realname"));
				// Only type "1" fills the avatar. A head_pic is loaded through the application's
				// image loader; when it is empty, an initials badge is shown instead.
				if ("1".equals(type)) {
					re_ld_pic = (RelativeLayout) view.findViewById(R.id.re_ld_pic);
					re_ld_pic.setVisibility(View.VISIBLE);
					CircleImageView user_photo = (CircleImageView) view.findViewById(R.id.user_photo);
					// Gender "2" switches the default avatar image. That image only stays visible
					// when a head_pic is present to replace the initials badge.
					if ("2".equals("" + map.get("gender"))) {
						user_photo.setImageResource(R.drawable.weimei_nv);
					}
					if (Tools.isNull("" + map.get("head_pic"))) {// 头像
						tv_qian.setVisibility(View.VISIBLE);
						user_photo.setVisibility(View.GONE);
						tv_qian.setText(Utility.getChatName("" + map.get("realname")));
						// The badge background is chosen from account_id, so the same account gets
						// the same background on every row.
						tv_qian.setBackgroundResource(Utility.initHeadBg("" + map.get("account_id")));
					} else {
						tv_qian.setVisibility(View.GONE);
						user_photo.setVisibility(View.VISIBLE);
						CtHelpApplication.getInstance().getImageLoader()
								.displayImage("" + map.get("head_pic"), user_photo,
										CtHelpApplication.getInstance().getOptions());
					}
				}
				TextView msg_time = (TextView) view.findViewById(R.id.msg_time);
				TextView zan_count = (TextView) view.findViewById(R.id.zan_count);
				// Only the logged-in user's own comments get the long press. The default tag holds
				// the comment id and key1 holds the type; ShowdeleteLy reads both back.
				if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(""+ map.get("account_id"))) {
					view.setTag(map.get("work_statement_comment_id"));
					view.setTag(R.string.key1, type);
					view.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							ShowdeleteLy(v);
							return false;
						}
					});
				}
				// Like-button tags: the default tag holds the comment id, key1 the praise count,
				// key2 the count label and key3 the icon. The click handler copies key2 and key3
				// into fields before calling dianZan, so the callback knows which row to update.
				ll_dz.setTag(map.get("work_statement_comment_id"));
				ll_dz.setTag(R.string.key1, map.get("praise_count"));
				ll_dz.setTag(R.string.key2, zan_count);
				ll_dz.setTag(R.string.key3, dianz_icon);
				// is_praise "1" means the viewer has already liked the comment. The label is shown
				// as "已赞" plus the count with the pressed icon, for example "已赞3"; otherwise it
				// shows "赞3".
				if ("1".equals("" + map.get("is_praise"))) {
					zan_count.setText("已赞" + map.get("praise_count"));
					dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
				} else {
					zan_count.setText("赞" + map.get("praise_count"));
					dianz_icon.setImageResource(R.drawable.btn_zambia_default);
				}
				ll_dz.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						tv_zan = (TextView) v.getTag(R.string.key2);
						DayWorkActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
						dianZan("" + v.getTag());
					}
				});
				ImageView img_ly = (ImageView) view.findViewById(R.id.img_ly);
				// The reply button is hidden on the user's own comments.
				if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(""+ map.get("account_id"))) {
					img_ly.setVisibility(View.GONE);
				}
				// Of these tags, sendmsg(View,String) reads key5 (reply_comment_id) and key6
				// (account_role_id) to target the reply.
				img_ly.setTag(R.string.key1, ""+ map.get("comment_add_id"));
				if("2".equals(type)){
					img_ly.setTag(R.string.key2, "0");
				}else{
					img_ly.setTag(R.string.key2, "1");
				}
				img_ly.setTag(R.string.key3, "" + map.get("comment_add_id"));
				img_ly.setTag(R.string.key4, type);
				img_ly.setTag(R.string.key5, "" + map.get("reply_comment_id"));
				img_ly.setTag(R.string.key6, "" + map.get("account_role_id"));
				// Type "2" hides the like button with INVISIBLE, so it still takes up its space
				// and the row layout does not shift.
				if ("2".equals(type)) {
					ll_dz.setVisibility(View.INVISIBLE);
				}
				img_ly.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						sendmsg(v, "回复");
					}
				});
				// Comment text is rendered as HTML, so markup in the content is interpreted rather
				// than shown literally.
				msg_content.setText(Html.fromHtml(""+ map.get("content")));
				msg_time.setText("" + map.get("create_date"));
				ll_suggest.addView(view);
				
				// A comment without replyList makes replyList.size() throw, and the empty catch
				// then leaves the comment without replies. An exception partway through keeps the
				// replies already added and skips the rest.
				try {
					ArrayList<HashMap<String, Object>> replyList = (ArrayList<HashMap<String, Object>>) map.get("replyList");
					for (int j = 0; j < replyList.size(); j++) {
						final View rly_view = getLayoutInflater().inflate(R.layout.item_lll_msg, null);
						final HashMap<String, Object> rly_map = replyList.get(j);
						TextView rly_msg_content = (TextView) rly_view.findViewById(R.id.msg_content);
						if ("1".equals(type)) {
							// The avatar area is made invisible rather than gone, so replies keep
							// the avatar's width as an indent under their comment.
							re_ld_pic = (RelativeLayout) rly_view.findViewById(R.id.re_ld_pic);
							re_ld_pic.setVisibility(View.INVISIBLE);
						}
						LinearLayout ll_back = (LinearLayout) rly_view.findViewById(R.id.ll_back);
						ll_back.setBackgroundColor(getResources().getColor(R.color.white1));
						// Reply rows use a white1 background, and their ll_ly part is kept
						// invisible.
						rly_view.findViewById(R.id.ll_ly).setVisibility(View.INVISIBLE);
						TextView rly_tv_line = (TextView) rly_view.findViewById(R.id.tv_line);
						TextView rly_tv_line1 = (TextView) rly_view.findViewById(R.id.tv_line1);
						rly_tv_line1.setVisibility(View.VISIBLE);
						rly_tv_line.setVisibility(View.GONE);
						TextView rly_tv_name = (TextView) rly_view.findViewById(R.id.tv_name_msg);
						// The name line reads "<replier>   回复   <replied-to>".
						rly_tv_name.setText("" + rly_map.get("realname") + "   回复   " + rly_map.get("reply_realname"));
						// As with comments, only the user's own replies get a long press; here the
						// delete id is the reply's comment_id.
						if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(""+ rly_map.get("account_id"))) {
							rly_view.setTag(rly_map.get("comment_id"));
							rly_view.setTag(R.string.key1, type);
							rly_view.setOnLongClickListener(new OnLongClickListener() {

										@Override
										public boolean onLongClick(View v) {
											ShowdeleteLy(v);
											return false;
										}
									});
						}
						TextView rly_msg_time = (TextView) rly_view.findViewById(R.id.msg_time);
						TextView rly_zan_count = (TextView) rly_view.findViewById(R.id.zan_count);
						LinearLayout rly_ll_dz = (LinearLayout) rly_view.findViewById(R.id.ll_dz);
						ImageView rly_dianz_icon = (ImageView) rly_view.findViewById(R.id.dianz_icon);
						ImageView rly_img_ly = (ImageView) rly_view.findViewById(R.id.img_ly);
						// The user's own replies show neither the like nor the reply button.
						if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(""+ rly_map.get("account_id"))) {
							rly_ll_dz.setVisibility(View.GONE);
							rly_img_ly.setVisibility(View.GONE);
						}
						rly_msg_content.setText(Html.fromHtml("" + rly_map.get("content")));
						rly_msg_time.setText("" + rly_map.get("create_date"));
						rly_zan_count.setText("赞" + rly_map.get("praise_count"));
						if("2".equals(type)){
							rly_ll_dz.setVisibility(View.INVISIBLE);
						}
						rly_img_ly.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										sendmsg(v, "回复");
									}
								});
						// Same tag layout as the reply button of a comment row, with key2 fixed to
						// "1". A reply to a reply therefore targets that reply's reply_comment_id.
						rly_img_ly.setTag(R.string.key1, ""+ rly_map.get("comment_add_id"));
						rly_img_ly.setTag(R.string.key2, "1");
						rly_img_ly.setTag(R.string.key3, ""+ rly_map.get("comment_add_id"));
						rly_img_ly.setTag(R.string.key4, type);
						rly_img_ly.setTag(R.string.key5, ""+ rly_map.get("reply_comment_id"));
						rly_img_ly.setTag(R.string.key6, ""+ rly_map.get("account_role_id"));
						if ("1".equals("" + rly_map.get("is_praise"))) {
							rly_zan_count.setText("已赞" + rly_map.get("praise_count"));
							rly_dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
						} else {
							rly_zan_count.setText("赞" + rly_map.get("praise_count"));
							rly_dianz_icon.setImageResource(R.drawable.btn_zambia_default);
						}
		
						// Same tag layout as a comment's like button, so the handler can read the
						// count label and icon from key2 and key3.
						rly_ll_dz.setTag(rly_map.get("comment_id"));
						rly_ll_dz.setTag(R.string.key1, rly_map .get("praise_count"));
						rly_ll_dz.setTag(R.string.key2, rly_zan_count);
						rly_ll_dz.setTag(R.string.key3, rly_dianz_icon);
						rly_ll_dz.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										tv_zan = (TextView) v.getTag(R.string.key2);
										DayWorkActivity.this.dianz_icon = (ImageView) v
												.getTag(R.string.key3);
										dianZan(""
												+ rly_map.get("work_statement_comment_id"));
									}
								});
						ll_suggest.addView(rly_view);
					}
				} catch (Exception e) {
					
				} 
			}
		
	}

	@Override
	public void dianZan(String work_statement_comment_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("work_statement_comment_id", work_statement_comment_id);
		FastHttp.ajax(P2PSURL.STATE_COMMENT_PRAISE, params, new AjaxCallBack() {

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(true);
				if (re.getStatus() != 0) {// 当网络发生了错误
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(re
							.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> data = (HashMap<String, Object>) map
								.get("data");
						// When tv_zan is null the else branch runs; it is non-null only after a
						// like button has been tapped.
						if (tv_zan != null
								&& ("" + tv_zan.getText()).indexOf("已赞") != -1) {
							tv_zan.setText("赞" + data.get("praise_count"));
							dianz_icon
									.setImageResource(R.drawable.btn_zambia_default);
						} else {
							tv_zan.setText("已赞" + data.get("praise_count"));
							dianz_icon
									.setImageResource(R.drawable.btn_zambia_pressed);
						}

					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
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

	@Override
	public void ShowdeleteLy(View v) {
		// The comment id and type come from the tags that showMsgContent set on the user's own
		// rows.
		final String cm_id = v.getTag() + "";
		final String type = "" + v.getTag(R.string.key1);
		popview = LayoutInflater.from(DayWorkActivity.this).inflate(
				R.layout.chat_delete_item, null);
		popWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the popup dismisses it on older platform versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView btn_delete = (TextView) popview.findViewById(R.id.btn_delete);
		TextView btn_delete_all = (TextView) popview
				.findViewById(R.id.btn_delete_all);
		btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popWindow.dismiss();
				// The "删除中.." dialog is closed by the refetch's callback on success, or by
				// deleteLy's callback on a server error.
				showDialog(false, "删除中..");
				deleteLy(cm_id, type);
			}
		});
		// The popup is shifted right by half the screen width and raised by the row's measured
		// height plus 100 pixels, so it appears over the pressed row.
		popWindow.showAsDropDown(v, Utility.getsW(DayWorkActivity.this) / 2,
				-(v.getMeasuredHeight() + 100));
	}

	/**
	 * Deletes by id. On success initData rebuilds the thread; on a server error the message is
	 * shown and the dialog closed.
	 */
	public void deleteLy(String work_statement_comment_id, String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("work_statement_comment_id", work_statement_comment_id);
		FastHttp.ajax(P2PSURL.STATE_COMMENT_DEL, params, new AjaxCallBack() {

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void callBack(ResponseEntity re) {
				if (re.getStatus() != 0) {// 当网络发生了错误
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(re
							.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						initData();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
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

	/**
	 * 回复：记下被回复的评论ID和角色ID后打开输入页
	 * 
	 * @param v
	 *            带有 key5(reply_comment_id) 和 key6(account_role_id) 标签的视图
	 * @param hint
	 */
	private void sendmsg(View v, String hint) {
		// Tags are turned into text with "" + value, so a row without these tags sends the text
		// "null".
		reply_comment_id = "" + v.getTag(R.string.key5);
		reply_role_id = "" + v.getTag(R.string.key6);
		// 22 is the input screen's type; its answer comes back on request code 1005.
		StartActivityManager.startActivityInput(mActivity, 22, (content));
	}

	/**
	 * Rebuilds the timeline with one row per item. Each row holds sign-in and sign-out times, an
	 * optional dwell time, a type icon, a styled description and a click area that opens the
	 * matching detail screen.
	 */
	private void addWorkStatementView(ArrayList<HashMap<String, Object>> dayreports) {
		ll_addview_workstatement.removeAllViews();
		for (int i = 0; i < dayreports.size(); i++) {
			final HashMap<String, Object> map = dayreports.get(i);
			View view = View.inflate(mContext, R.layout.item_statement, null);
			TextView tv_sign_in = (TextView) view.findViewById(R.id.tv_sign_in);// 签到
			TextView tv_sign_out = (TextView) view.findViewById(R.id.tv_sign_out);// 签退
			ImageView img_type = (ImageView) view.findViewById(R.id.img_type);// 类型图片
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);// 事物描述
			TextView tv_dwell = (TextView) view.findViewById(R.id.tv_dwell);// 拜访时间
			
			tv_sign_in.setText("" + map.get("sign_in_date"));
			tv_sign_out.setText("" + map.get("sign_out_date"));
			// The dwell time is hidden when empty; otherwise it is shown in parentheses, for
			// example "(30分钟)".
			if(Tools.isNull("" + map.get("dwell_text"))){
				tv_dwell.setVisibility(View.GONE);
			}else{
				tv_dwell.setVisibility(View.VISIBLE);
				tv_dwell.setText("("+map.get("dwell_text")+")");
			}
			view.findViewById(R.id.ll_click_type).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// data_type is checked before class, so any activity or schedule row
							// goes to those screens whatever its class. Only the remaining rows
							// are sorted by class: 3, 4, 2, then everything else as 1.
							if ("2".equals("" + map.get("data_type"))) {// 活动
								// activity_id, label and activity_role must be present, because
								// toString is called on each of them.
								String activity_id = map.get("activity_id").toString();
								String label = map.get("label").toString();
								String activity_role_id = map.get("activity_role").toString();
								String display ="" + map.get("jump_display");
								String group = "" + map.get("group");
								Intent intentAction = null;
								// jump_display must be numeric or parseInt throws. Values 1–3, 6,
								// 9 and 10 open ActionIsJoinActivity, 4 opens
								// ActionDoingForSaleActivity, and 5 or any other number opens
								// ActionDoneDetailsActivity.
								switch (Integer.parseInt(display)) {
								case 1:
								case 2:
								case 3:
									intentAction = new Intent(mContext, ActionIsJoinActivity.class);
									break;
								case 4:
									intentAction = new Intent(mContext, ActionDoingForSaleActivity.class);
									break;
								case 5:
									intentAction = new Intent(mContext, ActionDoneDetailsActivity.class);
									break;
								case 6:
								case 9:
								case 10:
									intentAction = new Intent(mContext, ActionIsJoinActivity.class);
									break;
								default:
									intentAction = new Intent(mContext, ActionDoneDetailsActivity.class);
									break;
								}
								intentAction.putExtra("activity_id",activity_id);
								intentAction.putExtra("label",label);
								intentAction.putExtra("group",group);
								intentAction.putExtra("activity_role",activity_role_id);
								startActivityForResult(intentAction, 1);
								} else if ("3".equals("" + map.get("data_type"))) {// 日程
								String label = "" + map.get("label");
								String schedule_id = "" + map.get("schedule_id");
								String search_class = "" + map.get("class");
								// Label "2" opens the in-progress screen only when the schedule's
								// execute_role_id is the logged-in user. Label "3" opens the done
								// screen, and everything else, including label "2" for another
								// person, opens the general schedule screen.
								if ("2".equals(label)	&& CtHelpApplication.getInstance().getUserInfo().getRole_id().equals("" + map.get("execute_role_id"))) {
									StartActivityManager.startScheduleGoingActivity(
													mActivity, schedule_id,	search_class);
								} else if ("3".equals(label)) {
									StartActivityManager.startScheduleDoneActivity(mActivity, schedule_id);
								} else {
									StartActivityManager.startScheduleActivity(	mActivity, schedule_id, label);
								}
								} else if ("3".equals("" + map.get("class"))) {// 业务
								// control "2" passes isNeedSure = true to startTaskActivity; other
								// rows of class 3 pass false.
								if ("2".equals("" + map.get("control"))) {// 主管下发的业务
									startTaskActivity(DayWorkActivity.this, map, true, 3);
								} else {// 普通业务
									startTaskActivity(DayWorkActivity.this, map, false, 3);
								}
							} else if ("4".equals("" + map.get("class"))) {// 个人事物
								// Class 4 always passes isNeedSure = true.
								startTaskActivity(DayWorkActivity.this, map, true, 4);
							} else if ("2".equals("" + map.get("class"))) {
								if ("2".equals("" + map.get("control"))) {
									startTaskActivity(DayWorkActivity.this, map, true, 2);
								} else {
									startTaskActivity(DayWorkActivity.this, map, false, 2);
								}
							} else {
								if ("2".equals("" + map.get("control"))) {
									startTaskActivity(DayWorkActivity.this, map, true, 1);
								} else {
									startTaskActivity(DayWorkActivity.this, map, false, 1);
								}
							}
						}
					});

			// The icon follows the same order as the click dispatch. Visits of type 1 or 3 and
			// assisted visits of type 2 or 4 get their own icons; any other type keeps the
			// layout's default image.
			if ("2".equals("" + map.get("data_type"))) {// 活动
				img_type.setImageResource(R.drawable.icon_activity_grey);
			} else if ("3".equals("" + map.get("data_type"))) {// 日程
				img_type.setImageResource(R.drawable.icon_schedule_grey);
			} else if ("3".equals("" + map.get("class"))) {// 业务
				if ("2".equals("" + map.get("control"))) {
					img_type.setImageResource(R.drawable.icon_business_affairs_grey);
				} else {
					if ("1".equals("" + map.get("type"))|| "3".equals("" + map.get("type"))) {// 普通的拜访
						img_type.setImageResource(R.drawable.icon_visit_grey);
					} else if ("2".equals("" + map.get("type"))
							|| "4".equals("" + map.get("type"))) {// 协访
						img_type.setImageResource(R.drawable.icon_visit_assistance_grey);
					}
				}
			} else if ("4".equals("" + map.get("class"))) {// 个人事物
				img_type.setImageResource(R.drawable.icon_personal_gery);
			} else {
				if ("1".equals("" + map.get("type"))|| "3".equals("" + map.get("type"))) {// 普通的拜访
					img_type.setImageResource(R.drawable.icon_visit_grey);
				} else if ("2".equals("" + map.get("type"))
						|| "4".equals("" + map.get("type"))) {// 协访
					img_type.setImageResource(R.drawable.icon_visit_assistance_grey);
				}
			}
			// Hides the connector above the first row and below the last. A list with a single
			// item only takes the i == 0 branch, so its bottom connector keeps the layout's own
			// visibility.
			if (i == 0) {// 第一条数据
				view.findViewById(R.id.v_top).setVisibility(View.INVISIBLE);
			} else if (i == dayreports.size() - 1) {// 最后一条数据
				view.findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
			} else {
				view.findViewById(R.id.v_top).setVisibility(View.VISIBLE);
				view.findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
			}
			// 加事物描述
			String tag=  "[" + map.get("statusText") + "]";
			String matter = "" + map.get("typeText");
			String merge_content = "" + map.get("merge_content");
			// The trailing part depends on the item kind. Activities get "/小结:" plus matter and
			// append_matter. Other items without actual_matter get "/小结:", or just "/" for
			// client_type 6. Items with actual_matter get "/" plus it for client_type 6, or "/小结:"
			// plus it otherwise.
			String total_content = "/小结:";
			if ("2".equals("" + map.get("data_type"))) {// 活动
				total_content = "/小结:" + map.get("matter")
						+ map.get("append_matter");
			} else {
				if (Tools.isNull("" + map.get("actual_matter"))) {// 没有实际事项
					if ("6".equals("" + map.get("client_type"))) {
						total_content = "/";
					}
				} else {// 有实际事项
					if ("6".equals("" + map.get("client_type"))) {
						total_content = "/" + map.get("actual_matter");
					}else{
						total_content = "/小结:" + map.get("actual_matter");
					}
				}
			}
			// The fixed offsets below assume a three-character status and a two-character
			// typeText. Example: "[已完成] 拜访 ABC /小结:x" has the tag at 0–4, typeText at 6–7, and
			// merge_content (length 3) at 9–11, so the black span runs 9..13 and the gray span
			// runs from 13 to the end.
			SpannableString ss = new SpannableString(tag+" " + matter
					+ " " + merge_content + " " + total_content);
			// Only the bracketed status (0..5) is colored: green1 for 已完成, red for 已过期, and orange
			// for anything else.
			if("已完成".equals(""+map.get("statusText"))){
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green1)), 0, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if("已过期".equals(""+map.get("statusText"))){
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Makes the two characters of typeText (6..8) bold.
			ss.setSpan( new StyleSpan(android.graphics.Typeface.BOLD), 6,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// merge_content and the space after it are black; the trailing summary part is gray.
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 9,
					merge_content.length()+10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), merge_content.length()+10,
					ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_desc.setText(ss);
			ll_addview_workstatement.addView(view);
		}
	}

	/**
	 * 启动业务详情页
	 * @param at
	 *            上下文
	 * @param taskObj
	 *            业务内容
	 * @param isNeedSure 是否需要签收
	 * @param type 业务类别
	 */
	public void startTaskActivity(final Activity at,HashMap<String, Object> taskObj, boolean isNeedSure, int type) {
		// jump_display must be numeric or parseInt throws. 1 opens the status screen, 2 and 3 open
		// the two execute screens, and 4 opens the done screen. Any other value opens nothing.
		int jump_display = Integer.parseInt("" + taskObj.get("jump_display"));
		switch(jump_display){
			case 1:
				StartActivityManager.startTaskStatusActivity(at, "" + taskObj.get("task_id"), type, "1", "" + taskObj.get("type"));
				break;
			case 2:
				StartActivityManager.startTaskExcuteActivity1(at, "" + taskObj.get("task_id"), type, false, false, "1", "" + taskObj.get("type"),isNeedSure, true);
				break;
			case 3:
				StartActivityManager.startTaskExcuteActivity(at, "" + taskObj.get("task_id"), type, false, true, "1", "" + taskObj.get("type"),isNeedSure);
				break;
			case 4:
				StartActivityManager.startTaskDoneActivity(at, "" + taskObj.get("task_id"), type, "1", "" + taskObj.get("type"),false);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so cancelling the input screen posts nothing.
		if(resultCode != RESULT_OK)return;
		// Request 1005 returns the suggestion text. It is posted with the current
		// reply_comment_id, which is "0" for a top-level comment.
		if (requestCode == 1005) {
			content = data.getStringExtra("content");
			// An empty entry only shows a toast; nothing is posted, and content keeps the empty
			// value.
			if (TextUtils.isEmpty(content)) {
				ToastHelper.show(mActivity, "请输入内容");
				return;
			}
			sendmsg();
		}
		// Returning from the summary editor refetches, so the new summary and flags appear.
		if (requestCode == 44) {
			this.initData();
		}
	}

	/**
	 * 发送留言或回复
	 */
	public void sendmsg() {
		// Posts a comment or reply using the state collected earlier: the reply fields,
		// work_account_id and todayAll from the last response, and content from the input result.
		showDialog(false, "留言中..");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("work_account_id", work_account_id);
		params.put("reply_role_id", reply_role_id);
		params.put("reply_comment_id", reply_comment_id);
		// Uses the same fallback to the logged-in user's role id as the detail request, so the
		// comment goes onto the statement being viewed.
		params.put("work_account_role_id", Tools.isNull(target_role_id) ? CtHelpApplication.getInstance()
				.getUserInfo().getRole_id() : target_role_id);
		params.put("content", content);
		params.put("date", todayAll);
		FastHttp.ajax(P2PSURL.STATE_COMMENT_ADD, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void callBack(ResponseEntity re) {
				endDialog(false);
				if (re.getStatus() != 0) {// 当网络发生了错误
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(re
							.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						// A successful post refetches, so the new comment appears in the rebuilt
						// thread.
						initData();// 更新界面
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}

			}

		});

	}

	/**
	 * 添加业务统计View
	 * 
	 * @param headheap
	 */
	private void addStatisticalView(ArrayList<HashMap<String, Object>> headheap) {
		// Rebuilds the statistics table with one row per entry, showing title, count, finishCount,
		// overdueCount and percent as text.
		ll_addview_statistical.removeAllViews();
		for (int i = 0; i < headheap.size(); i++) {
			HashMap<String, Object> map1 = headheap.get(i);
			View view = View.inflate(mContext, R.layout.item_statistical, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
			TextView tv_finishcount = (TextView) view
					.findViewById(R.id.tv_finishcount);
			TextView tv_overduecount = (TextView) view
					.findViewById(R.id.tv_overduecount);
			TextView tv_percent = (TextView) view
					.findViewById(R.id.tv_percent);
			tv_name.setText("" + map1.get("title"));
			tv_count.setText("" + map1.get("count"));
			tv_finishcount.setText("" + map1.get("finishCount"));
			tv_overduecount.setText("" + map1.get("overdueCount"));
			tv_percent.setText("" + map1.get("percent"));
			LinearLayout ll_back_color = (LinearLayout) view.findViewById(R.id.ll_back_color);
			// The last entry is emphasized: all five cells are bold and its background is white1;
			// every other row gets white. For example, with three entries only i == 2 is bold.
			if (headheap.size() - 1 == i) {
				SpannableString ss = new SpannableString(""
						+ map1.get("title"));
				ss.setSpan(
						new StyleSpan(android.graphics.Typeface.BOLD),
						0,
						("" + map1.get("title")).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_name.setText(ss);
				ss = new SpannableString("" + map1.get("count"));
				ss.setSpan(
						new StyleSpan(android.graphics.Typeface.BOLD),
						0,
						("" + map1.get("count")).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_count.setText(ss);
				ss = new SpannableString("" + map1.get("finishCount"));
				ss.setSpan(
						new StyleSpan(android.graphics.Typeface.BOLD),
						0,
						("" + map1.get("finishCount")).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_finishcount.setText(ss);
				ss = new SpannableString("" + map1.get("overdueCount"));
				ss.setSpan(
						new StyleSpan(android.graphics.Typeface.BOLD),
						0,
						("" + map1.get("overdueCount")).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_overduecount.setText(ss);
				ss = new SpannableString("" + map1.get("percent"));
				ss.setSpan(
						new StyleSpan(android.graphics.Typeface.BOLD),
						0,
						("" + map1.get("percent")).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_percent.setText(ss);
				ll_back_color.setBackgroundColor(getResources().getColor(R.color.white1));
			}else{
				ll_back_color.setBackgroundColor(getResources().getColor(R.color.white));
			}
			ll_addview_statistical.addView(view);
		}

	}

}
