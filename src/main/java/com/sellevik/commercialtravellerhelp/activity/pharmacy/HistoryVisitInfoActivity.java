/*
 * Shows the stored details of one past visit task and its comment thread. onCreate reads task_id,
 * type and type_jh from the intent and calls getPhDetails. getPhDetails posts to TASK_DETAIL,
 * fills the score, photo, visit-object and summary sections, then calls getMsgcontent to load
 * comments, which showMsgContent turns into rows with their replies. Liking, deleting and adding
 * comments each post to a comment endpoint; delete and add then reload the list. The fields
 * content, data_id, reply_comment_id and target_role_id carry a draft from the tap that starts it,
 * through onActivityResult, to sendmsg(String).
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.investment.InvestmentViewTools;
import com.sellevik.commercialtravellerhelp.utils.Contants;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.utils.ViewModularTools;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Implements TryAgin so the base activity's retry control reruns the whole load through
 * onClickTryAgin.
 */
public class HistoryVisitInfoActivity extends BaseActivity implements BaseActivity.TryAgin {
	private String task_id = "";
	private LinearLayout ll_pic_layout;
	private LinearLayout ll_object;
	private LinearLayout ll_msgcontent;
	private LinearLayout ll_suggest;
	private LinearLayout ll_add_ka_object;
	private TextView pic_count;
	private TextView real_relations_count;
	private TextView sjgt_qk;
	private TextView tv_pf;
	private TextView tv_plan_form;
	private TextView tv_plan_purpose;
	/**
	 * Screen variant read from the "type" extra, default 1; getPhDetails switches on values 1 to 4
	 * to pick the photo label and which visit-object section shows.
	 */
	private int type = 1;
	/**
	 * With type 1, a value of "5" or "6" lets getPhDetails hide the score, time and suggestion
	 * sections from users who did not execute the task.
	 */
	private String type_jh;
	private RatingBar pf_bar;
	private RelativeLayout re_ld_pic;
	/**
	 * Photo rows of the last detail response, replaced on each load and handed to
	 * ViewModularTools.initviewPage.
	 */
	private ArrayList<HashMap<String, Object>> pic_data = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> msgcontent_data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Top-level comments of the last COMMENT_LIST response; cleared and refilled on each reload.
	 */
	private ArrayList<HashMap<String, Object>> jycontent_data = new ArrayList<HashMap<String, Object>>();
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private LinearLayout llpoints;
	private ArrayList<ImageView> imageViews;
	private int size;
	private TextView textViewxj;
	private PopupWindow popWindow;
	private View popview;
	/**
	 * Together with tv_zan, holds the like widgets of the row whose like request is in flight; a
	 * row's click handler sets both just before calling dianZan, and dianZan updates them when the
	 * server answers.
	 */
	private ImageView dianz_icon;
	private TextView tv_zan;
	/**
	 * Draft text: emptied by the btm_jy button, filled from the input screen's result, and posted
	 * by sendmsg(String).
	 */
	private String content;
	private String data_id;
	/**
	 * "0" marks a top-level comment; a reply icon overwrites it with the row's reply_comment_id
	 * tag.
	 */
	private String reply_comment_id = "0";
	private String target_role_id;
	/**
	 * Sent as the scene of every new comment; nothing in this activity changes it.
	 */
	private String scene = "1";
	/**
	 * Visit score from taskRow's score field; drives both the score label and the rating bar.
	 */
	float sroce = 0;
	private String taskTemplateType;
	/**
	 * clientId and taskTemplateId come from the detail response and are passed, with
	 * taskTemplateType, to the visit-object builder for type 2.
	 */
	protected String clientId;
	protected String taskTemplateId;

	/**
	 * Reads the intent extras, binds views and starts the detail load; the retry hook is
	 * registered before the request so a failed load can call back into onClickTryAgin.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_history_visit_info);
		// Sets the shared flag Contants.in_detail; nothing in this activity sets it back.
		Contants.in_detail = true;
		task_id = getIntent().getStringExtra("task_id");
		type = getIntent().getIntExtra("type", 1);
		type_jh = getIntent().getStringExtra("type_jh");
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		setTitle("历史拜访记录详情");
		initview();
		setTryAgin(this);
		hideRight();
		getPhDetails(task_id);
	}

	/**
	 * Only caches view references; all text and visibility is filled later by the network
	 * callbacks.
	 */
	public void initview() {
		ll_pic_layout = (LinearLayout) findViewById(R.id.ac_history_visit_info_ll_pic_layout);
		textViewxj = (TextView) findViewById(R.id.textViewxj);
		ll_object = (LinearLayout) findViewById(R.id.ac_history_visit_info_ll_object);
		ll_msgcontent = (LinearLayout) findViewById(R.id.ac_history_visit_info_ll_gtpl);
		ll_suggest = (LinearLayout) findViewById(R.id.ac_history_visit_info_ll_ldjy);
		sjgt_qk = (TextView) findViewById(R.id.ac_history_visit_info_sjgt_qk);
		real_relations_count = (TextView) findViewById(R.id.ac_history_visit_info_bfdx_count);
		ll_add_ka_object = (LinearLayout) findViewById(R.id.ll_add_ka_object);
		pic_count = (TextView) findViewById(R.id.ac_history_visit_info_pic_count);
		tv_pf = (TextView) findViewById(R.id.tv_pf);
		pf_bar = (RatingBar) findViewById(R.id.ratingBar1);
		pf_bar.setClickable(false);
		tv_plan_form = (TextView) findViewById(R.id.tv_plan_form);
		tv_plan_purpose = (TextView) findViewById(R.id.tv_plan_purpose);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取留言
	 */
	public void getMsgcontent(String scene) {
		// Posts data_id = task_id and the given scene to COMMENT_LIST. Callers here pass "1",
		// either after the detail load or after a delete or add succeeds.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data_id", task_id);
		map.put("scene", scene);
		FastHttp.ajax(P2PSURL.COMMENT_LIST, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ent) {
				// Both dialog kinds are closed because this reload follows either the blocking
				// dialog of getPhDetails or the non-blocking dialog of a delete.
				endDialog(true);
				endDialog(false);
				if (ent.getStatus() == 0) {
					HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(ent.getContentAsString(),
							mContext);
					if ("0".equals("" + resultMap.get("status"))) {
						resultMap = (HashMap<String, Object>) resultMap.get("data");
						if (!"2".equals(type)) {
							try {
								// A missing or non-list commentList throws inside addAll; the
								// catch then leaves the list empty and the rows already on screen
								// untouched.
								jycontent_data.clear();
								jycontent_data.addAll((Collection<? extends HashMap<String, Object>>) resultMap
										.get("commentList"));
								showMsgContent(jycontent_data, "1");
							} catch (Exception e) {
							}
						}

					} else {
						// A non-zero status empties the suggestion area.
						ll_suggest.removeAllViews();
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			// Forwards the code from FastHttp to the base activity's handler and returns false;
			// every request in this activity does the same.
			@Override
			public boolean stop(int var) {
				baseHandler.sendEmptyMessage(var);
				return false;
			}
		});
	}

	/**
	 * Toggles the like on one comment. It relies on tv_zan and dianz_icon having been set by the
	 * tapped row; the server returns the new praise_count, and the current label decides the
	 * direction.
	 */
	@Override
	public void dianZan(String comment_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("comment_id", comment_id);
		FastHttp.ajax(P2PSURL.COMMENT_PRAISE, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ent) {
				endDialog(true);
				if (ent.getStatus() == 0) {
					HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(ent.getContentAsString(),
							mContext);
					if ("0".equals("" + resultMap.get("status"))) {
						resultMap = (HashMap<String, Object>) resultMap.get("data");
						// Example: the label "已赞5" contains "已赞", so when the server returns
						// praise_count 4 the row shows "赞4" with the default icon; a label "赞4"
						// with praise_count 5 becomes "已赞5" with the pressed icon.
						if (tv_zan != null && ("" + tv_zan.getText()).indexOf("已赞") != -1) {
							tv_zan.setText("赞" + resultMap.get("praise_count"));
							dianz_icon.setImageResource(R.drawable.btn_zambia_default);
						} else {
							tv_zan.setText("已赞" + resultMap.get("praise_count"));
							dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
						}
					} else {
						ToastHelper.show(mActivity, "" + resultMap.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int var) {
				baseHandler.sendEmptyMessage(var);
				return false;
			}
		});
	}

	/**
	 * 删除留言
	 * 
	 * @param cm_id
	 *            留言id
	 * @param lyType
	 *            删除后刷新留言时使用的场景
	 */
	public void deleteLy(String cm_id, final String lyType) {
		// Posts the comment id to COMMENT_DEL. On success it does not close the "删除中.." dialog
		// itself; getMsgcontent(lyType) does that when the reload returns.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("comment_id", cm_id);
		FastHttp.ajax(P2PSURL.COMMENT_DEL, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ent) {
				if (ent.getStatus() == 0) {
					HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(ent.getContentAsString(),
							mContext);
					if ("0".equals(resultMap.get("status") + "")) {
						getMsgcontent(lyType);
					} else {
						ToastHelper.show(mActivity, "" + resultMap.get("msg"));
						// Only the non-blocking dialog opened by ShowdeleteLy needs closing on a
						// server error.
						endDialog(false);
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int var) {
				baseHandler.sendEmptyMessage(var);
				return false;
			}
		});
	}

	/**
	 * Opens a small delete popup beside a long-pressed row. The row carries its comment id as the
	 * plain tag and its scene under key1, both set by showMsgContent on the user's own rows.
	 */
	@Override
	public void ShowdeleteLy(View arg0) {
		final String cm_id = "" + arg0.getTag();
		final String type = "" + arg0.getTag(R.string.key1);
		popview = LayoutInflater.from(this).inflate(R.layout.chat_delete_item, null);
		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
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
		// The x offset is half of Utility.getsW(this); the y offset lifts the popup above the row:
		// for a row 80 px tall it is -180, placing the popup 100 px above the row's top.
		popWindow.showAsDropDown(arg0, Utility.getsW(this) / 2, -(arg0.getMeasuredHeight() + 100));
	}

	/**
	 * Rebuilds the comment area from data. Each top-level comment gets an item_ll_msg row,
	 * followed by one item_lll_msg row per entry in its replyList. Scene "1" rows show an avatar;
	 * scene "2" rows hide the like control and go into ll_msgcontent. Only ll_suggest is emptied
	 * first. The one caller in this activity passes "1".
	 */
	public void showMsgContent(final ArrayList<HashMap<String, Object>> data, final String scene) {
		ll_suggest.removeAllViews();
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, Object> hashmap = data.get(i);
			View view = getLayoutInflater().inflate(R.layout.item_ll_msg, null);
			TextView content = (TextView) view.findViewById(R.id.msg_content);
			ImageView dianz_icon = (ImageView) view.findViewById(R.id.dianz_icon);
			LinearLayout dz = (LinearLayout) view.findViewById(R.id.ll_dz);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name_msg);
			TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
			TextView tv_1 = (TextView) view.findViewById(R.id.tv_line);
			TextView tv_2 = (TextView) view.findViewById(R.id.tv_line1);
			tv_1.setVisibility(View.VISIBLE);
			tv_2.setVisibility(View.GONE);
			tv_name.setText(hashmap.get("realname") + "");
			if ("1".equals(scene)) {
				re_ld_pic = (RelativeLayout) view.findViewById(R.id.re_ld_pic);
				re_ld_pic.setVisibility(View.VISIBLE);
				CircleImageView user_photo = (CircleImageView) view.findViewById(R.id.user_photo);

				// 头像
				if ("2".equals(hashmap.get("gender") + "")) {
					user_photo.setImageResource(R.drawable.weimei_nv);
				}
				// Without a head picture the badge shows Utility.getChatName of the name, on a
				// background that Utility.initHeadBg picks from account_id.
				if (Tools.isNull(hashmap.get("head_pic") + "")) {
					tv_photo.setVisibility(View.VISIBLE);
					user_photo.setVisibility(View.GONE);
					tv_photo.setText(Utility.getChatName(hashmap.get("realname") + ""));
					tv_photo.setBackgroundResource(Utility.initHeadBg(hashmap.get("account_id") + ""));
				} else {
					tv_photo.setVisibility(View.GONE);
					user_photo.setVisibility(View.VISIBLE);
					CtHelpApplication.getInstance().getImageLoader().displayImage(hashmap.get("head_pic") + "", user_photo, CtHelpApplication.getInstance().getOptions());
				}

			}
			TextView time = (TextView) view.findViewById(R.id.msg_time);
			TextView zan_count = (TextView) view.findViewById(R.id.zan_count);
			// Long-press delete is attached only when the comment's account_id equals the
			// logged-in user's id.
			if (CtHelpApplication.getInstance().getUserInfo().getUser_id().equals(hashmap.get("account_id") + "")) {
				view.setTag(hashmap.get("comment_id"));
				view.setTag(R.string.key1, scene);
				view.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						HistoryVisitInfoActivity.this.ShowdeleteLy(v);
						return false;
					}
				});
			}

			// The like control carries its comment id plus its own count label and icon, so the
			// click handler knows which row to update.
			dz.setTag(hashmap.get("comment_id"));
			dz.setTag(R.string.key1, hashmap.get("praise_count"));
			dz.setTag(R.string.key2, zan_count);
			dz.setTag(R.string.key3, dianz_icon);
			// is_praise "1" means the user already liked it, so the label reads "已赞" plus the
			// count, e.g. "已赞3".
			if ("1".equals("" + hashmap.get("is_praise"))) { // 是否赞过
				zan_count.setText("已赞" + hashmap.get("praise_count"));
				dianz_icon.setImageResource(R.drawable.btn_zambia_pressed);
			} else {
				zan_count.setText("赞" + hashmap.get("praise_count"));
				dianz_icon.setImageResource(R.drawable.btn_zambia_default);
			}

			dz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_zan = (TextView) v.getTag(R.string.key2);
					HistoryVisitInfoActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
					dianZan(v.getTag() + "");
				}
			});

			ImageView imageView = (ImageView) view.findViewById(R.id.img_ly);
			imageView.setVisibility(View.GONE);
			// The reply icon is hidden but still tagged; sendmsg(View, String) reads only key5 and
			// key6 to address a reply.
			imageView.setTag(R.string.key1, hashmap.get("comment_add_id") + "");
			if ("2".equals(scene)) {
				imageView.setTag(R.string.key2, "0");
			} else {
				imageView.setTag(R.string.key2, "1");
			}
			imageView.setTag(R.string.key3, hashmap.get("comment_add_id") + "");
			imageView.setTag(R.string.key4, scene);
			imageView.setTag(R.string.key5, hashmap.get("reply_comment_id") + "");
			imageView.setTag(R.string.key6, hashmap.get("account_role_id") + "");

			// INVISIBLE rather than GONE keeps the like control's space in scene "2" rows.
			if ("2".equals(scene)) {
				dz.setVisibility(View.INVISIBLE);
			}

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HistoryVisitInfoActivity.this.sendmsg(v, "回复");
				}
			});

			// Content is rendered as HTML; a null value shows as the text "null".
			content.setText(Html.fromHtml(hashmap.get("content") + ""));
			time.setText(hashmap.get("create_date") + "");
			if ("2".equals(scene)) {
				ll_msgcontent.addView(view);
			} else {
				ll_suggest.addView(view);
			}
			// 获取回复List
			try {
				ArrayList<HashMap<String, Object>> relist = (ArrayList<HashMap<String, Object>>) hashmap
						.get("replyList");
				for (int j = 0; j < relist.size(); j++) {
					View viewr = getLayoutInflater().inflate(R.layout.item_lll_msg, null);
					HashMap<String, Object> rehashmap = relist.get(j);
					TextView con = (TextView) viewr.findViewById(R.id.msg_content);
					if ("1".equals(scene)) {
						// In scene "1" the reply row's avatar area is made INVISIBLE, keeping its
						// width instead of collapsing it.
						re_ld_pic = (RelativeLayout) viewr.findViewById(R.id.re_ld_pic);
						re_ld_pic.setVisibility(View.INVISIBLE);

					}
					LinearLayout lly_top = (LinearLayout) viewr.findViewById(R.id.ll_back);
					lly_top.setBackgroundColor(this.getResources().getColor(R.color.white1));
					View l2 = viewr.findViewById(R.id.ll_ly);
					l2.setVisibility(View.INVISIBLE);
					TextView tvr1 = (TextView) viewr.findViewById(R.id.tv_line);
					TextView tvr2 = (TextView) viewr.findViewById(R.id.tv_line1);
					tvr2.setVisibility(View.VISIBLE);
					tvr1.setVisibility(View.GONE);
					TextView name = (TextView) viewr.findViewById(R.id.tv_name_msg);
					// Header reads writer, "回复", target, e.g. "A   回复   B".
					name.setText(rehashmap.get("realname") + "   " + "回复" + "   "
							+ rehashmap.get("reply_realname"));

					// Same ownership rule as top-level rows: only the user's own replies get
					// long-press delete.
					if (CtHelpApplication.getInstance().getUserInfo().getUser_id()
							.equals(rehashmap.get("account_id") + "")) {
						viewr.setTag(rehashmap.get("comment_id"));
						viewr.setTag(R.string.key1, scene);
						viewr.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								HistoryVisitInfoActivity.this.ShowdeleteLy(v);
								return false;
							}
						});
					}

					TextView time_1 = (TextView) viewr.findViewById(R.id.msg_time);
					TextView zan_count_1 = (TextView) viewr.findViewById(R.id.zan_count);
					LinearLayout dz1 = (LinearLayout) viewr.findViewById(R.id.ll_dz);
					ImageView dianz_icon_1 = (ImageView) viewr.findViewById(R.id.dianz_icon);
					ImageView imageView_1 = (ImageView) viewr.findViewById(R.id.img_ly);

					// Reply rows never show the like control or reply icon; scene "2" then
					// switches the like control to INVISIBLE so it keeps its space.
					dz1.setVisibility(View.GONE);
					imageView_1.setVisibility(View.GONE);
					con.setText(Html.fromHtml(rehashmap.get("content") + ""));
					time_1.setText(rehashmap.get("create_date") + "");
					zan_count_1.setText("赞" + rehashmap.get("praise_count"));
					if ("2".equals(scene)) {
						dz1.setVisibility(View.INVISIBLE);
					}
					imageView_1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HistoryVisitInfoActivity.this.sendmsg(v, "回复");
						}
					});

					// Reply icons always carry "1" under key2, unlike top-level rows, where scene
					// "2" gives "0".
					imageView_1.setTag(R.string.key1, rehashmap.get("comment_add_id") + "");
					imageView_1.setTag(R.string.key2, "1");
					imageView_1.setTag(R.string.key3, rehashmap.get("comment_add_id") + "");
					imageView_1.setTag(R.string.key4, scene);
					imageView_1.setTag(R.string.key5, rehashmap.get("reply_comment_id") + "");
					imageView_1.setTag(R.string.key6, rehashmap.get("account_role_id") + "");
					if ("1".equals(rehashmap.get("is_praise") + "")) { // 是否赞过
						zan_count_1.setText("已赞" + rehashmap.get("praise_count"));
						dianz_icon_1.setImageResource(R.drawable.btn_zambia_pressed);
					} else {
						zan_count_1.setText("赞" + rehashmap.get("praise_count"));
						dianz_icon_1.setImageResource(R.drawable.btn_zambia_default);
					}

					dz1.setTag(rehashmap.get("comment_id"));
					dz1.setTag(R.string.key1, rehashmap.get("praise_count"));
					dz1.setTag(R.string.key2, zan_count_1);
					dz1.setTag(R.string.key3, dianz_icon_1);
					dz1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							tv_zan = (TextView) v.getTag(R.string.key2);
							HistoryVisitInfoActivity.this.dianz_icon = (ImageView) v.getTag(R.string.key3);
							dianZan(v.getTag() + "");
						}
					});
					// Replies always go to ll_suggest, directly after their parent row when the
					// parent was added there.
					ll_suggest.addView(viewr);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Starts a reply to the tapped row: the target comment and role come from the icon's key5 and
	 * key6 tags, then the input screen opens via StartActivityManager with the code 22 and the
	 * current draft. Unlike the btm_jy path, content is not emptied here.
	 */
	private void sendmsg(View view, String msg) {
		data_id = task_id + "";
		reply_comment_id = view.getTag(R.string.key5) + "";
		target_role_id = view.getTag(R.string.key6) + "";
		StartActivityManager.startActivityInput(mActivity, 22, content);
	}

	/**
	 * Loads the task detail and fills the whole screen, then fetches comments; the blocking dialog
	 * opened here is closed by getMsgcontent, or here when the server reports an error.
	 */
	public void getPhDetails(String task_id) {
		showDialog(true, "");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("task_id", task_id);
		map.put("is_detail", "1");
		FastHttp.ajax(P2PSURL.TASK_DETAIL, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ent) {
				if (ent.getStatus() == 0) {
					HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(ent.getContentAsString(),
							mContext);
					if ("0".equals("" + resultMap.get("status"))) {
						resultMap = (HashMap<String, Object>) resultMap.get("data");
						HashMap<String, Object> tamplate, clientData, shData, workRow;
						tamplate = (HashMap<String, Object>) resultMap.get("statement");
						clientData = (HashMap<String, Object>) resultMap.get("clientRow");
						workRow = (HashMap<String, Object>) resultMap.get("taskRow");
						// taskTemplateType, clientId and taskTemplateId are kept in fields for the
						// type 2 visit-object section below.
						taskTemplateType = workRow.get("task_template_type") + "";
						clientId = clientData.get("client_id") + "";
						taskTemplateId = workRow.get("task_template_id") + "";
						shData = (HashMap<String, Object>) resultMap.get("clientSuperiorRow");

						// Default summary text; for client_type "6", setKadata later replaces it
						// with the summary fields.
						sjgt_qk.setText(workRow.get("actual_matter") + "");

						ArrayList<HashMap<String, Object>> taskActualVisitList = (ArrayList<HashMap<String, Object>>) resultMap
								.get("taskActualVisitList");

						// Hiding applies only when type is 1, type_jh is "5" or "6",
						// ScreenUtils.isOpen("12") is true, and the user's role differs from
						// execute_role_id; when the role matches, this code leaves the sections
						// shown.
						if (type == 1 && ("5".equals(type_jh) || "6".equals(type_jh))) {
							if (ScreenUtils.isOpen("12")
									&& !CtHelpApplication.getInstance().getUserInfo().getRole_id()
											.equals(workRow.get("execute_role_id") + "")) {
								findViewById(R.id.ll_pf_info).setVisibility(View.GONE);
								findViewById(R.id.rl_time).setVisibility(View.GONE);
								findViewById(R.id.ll_sugesset).setVisibility(View.GONE);
							}
						}

						InvestmentViewTools.getInstance().initTaskSingInOutInfo(mActivity, workRow, type,
								false, "0", "");
						// The plan form and purpose rows appear only for the is_yiling company
						// code; an empty value keeps the layout's default text.
						if (ScreenUtils.isCompanyCode("is_yiling")) {
							findViewById(R.id.ll_form).setVisibility(View.VISIBLE);
							findViewById(R.id.ll_purpose).setVisibility(View.VISIBLE);
							if (!Tools.isNull(workRow.get("visit_form_text") + "")) {
								tv_plan_form.setText(workRow.get("visit_form_text") + "");
							}

							if (!Tools.isNull(workRow.get("purpose_text") + "")) {
								tv_plan_purpose.setText(workRow.get("purpose_text") + "");
							}
						}

						// A missing or unreadable score is shown as 0.
						try {
							sroce = Float.parseFloat(workRow.get("score") + "");
						} catch (NumberFormatException e) {
							sroce = 0;
						}

						// The label truncates and the bar divides by 20: a score of 87.5 shows
						// "本次拜访评分 87分" and a rating of 4.375.
						tv_pf.setText("本次拜访评分 " + ((int) sroce) + "分"); // 评分
						pf_bar.setRating(sroce / 20); // 评分

						ArrayList<HashMap<String, Object>> taskPhotoList = (ArrayList<HashMap<String, Object>>) resultMap
								.get("taskPhotoList");
						ViewModularTools.getInstence().initTaskCode(mActivity, workRow.get("number") + "");
						if (Contants.DEBUG) {
							Log.d(getClass().getSimpleName(), "data1=" + taskPhotoList);
						}
						// A missing photo list is treated as an empty one.
						if (taskPhotoList == null) {
							taskPhotoList = new ArrayList<HashMap<String, Object>>();
						}
						// pic_data is refilled in place, and that same list object is passed to
						// initviewPage below.
						pic_data.clear();
						pic_data.addAll(taskPhotoList);
						/** 判断图片数量，设置布局是否隐藏 */

						if (taskPhotoList != null && taskPhotoList.size() == 0) {
							ll_pic_layout.setVisibility(View.GONE);
						}
						/** 设置图片数量 */
						switch (type) {
						case 1:
							pic_count.setText("陈列照片" + "(" + taskPhotoList.size() + ")");
							findViewById(R.id.ac_history_visit_info_ll_notpharmacy).setVisibility(View.GONE);
							findViewById(R.id.ac_history_visit_info_bfdx_ll).setVisibility(View.GONE);
							break;
						// Type 2 builds the structured visit-object list into ll_object; type 3
						// instead shows the plain actual_visit_text.
						case 2:
							pic_count.setText("照片" + "(" + taskPhotoList.size() + ")");
							real_relations_count.setText("拜访对象（" + taskActualVisitList.size() + "）");
							ViewModularTools.getInstence().initVisitObjectForDetails(false,
									taskActualVisitList, HistoryVisitInfoActivity.this, ll_object,
									task_id, clientId, false, null, true, taskTemplateId, false,
									taskTemplateType);
							findViewById(R.id.ac_history_visit_info_ll_notpharmacy).setVisibility(View.VISIBLE);
							findViewById(R.id.ac_history_visit_info_bfdx_ll).setVisibility(View.GONE);
							break;
						case 3:
							pic_count.setText("照片" + "(" + taskPhotoList.size() + ")");
							real_relations_count.setText("拜访对象（" + taskActualVisitList.size() + "）");
							findViewById(R.id.ac_history_visit_info_ll_notpharmacy).setVisibility(View.GONE);
							findViewById(R.id.ac_history_visit_info_bfdx_ll).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.ac_history_visit_info_bfdx))
									.setText(workRow.get("actual_visit_text") + "");
							break;
						case 4:
							pic_count.setText("照片" + "(" + taskPhotoList.size() + ")");
							findViewById(R.id.ac_history_visit_info_ll_notpharmacy).setVisibility(View.GONE);
							findViewById(R.id.ac_history_visit_info_bfdx_ll).setVisibility(View.GONE);
							break;
						}
						/** 设置图片 */

						ViewModularTools.getInstence().initviewPage(HistoryVisitInfoActivity.this, pic_data, resultMap, type);

						/** 卡代的处理 */
						HashMap<String, Object> summary_ka = (HashMap<String, Object>) resultMap
								.get("taskSummaryRow");
						ArrayList<HashMap<String, Object>> talkers_ka = (ArrayList<HashMap<String, Object>>) resultMap
								.get("taskActualVisitList");
						// Client type "6" overrides the label set in the switch, e.g. type 1's
						// "陈列照片(3)" becomes "照片(3)", and shows the summary from taskSummaryRow
						// with the talkers from taskActualVisitList.
						if ("6".equals(clientData.get("client_type") + "")) { // 卡代
							pic_count.setText("照片" + "(" + taskPhotoList.size() + ")");
							findViewById(R.id.ll_ka_object).setVisibility(View.VISIBLE);
							setKadata(summary_ka, talkers_ka);
						}
						// Comments load only after a successful detail load, and that callback
						// closes the blocking dialog opened above.
						getMsgcontent("1");
					} else {
						// On a server error no comments are requested, so the dialog is closed
						// here.
						ToastHelper.show(mContext, "" + resultMap.get("msg"));
						endDialog(true);
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int var) {
				baseHandler.sendEmptyMessage(var);
				return false;
			}
		});
	}

	/** 卡代赋值 */
	private void setKadata(HashMap<String, Object> resultMap,
			ArrayList<HashMap<String, Object>> talkers_ka) {
		// Replaces the actual-matter text with a four-line summary; a null field prints as "null".
		// The talker rows are rebuilt from scratch on each call, while a null list leaves earlier
		// rows in place.
		sjgt_qk.setTextColor(getResources().getColor(R.color.bc_gray));
		textViewxj.setText("拜访总结");
		sjgt_qk.setText("拜访目的:" + resultMap.get("objective_text") + "\n客户谈话记录:" + resultMap.get("talk_record")
				+ "\n达成评估:" + resultMap.get("reach_assessment") + "\n下次拜访计划:"
				+ resultMap.get("plan_date"));
		if (talkers_ka != null) {
			ll_add_ka_object.removeAllViews();
			for (int i = 0; i < talkers_ka.size(); i++) {
				HashMap<String, Object> map = talkers_ka.get(i);
				View view = View.inflate(mContext, R.layout.item_objects, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_dept = (TextView) view.findViewById(R.id.tv_dept);
				TextView tv_job = (TextView) view.findViewById(R.id.tv_job);
				tv_name.setText(map.get("realname") + "");
				tv_dept.setText(map.get("dept") + "");
				tv_job.setText(map.get("job") + "");
				ll_add_ka_object.addView(view);
			}
		}

	}

	/**
	 * Only btm_jy is handled here; every click is first passed to BaseActivity.onClick.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btm_jy:
			// A new top-level suggestion clears the role target and resets reply_comment_id to "0".
			data_id = task_id;
			target_role_id = "";
			reply_comment_id = "0";
			// Emptying content means the input screen is started with an empty draft rather than
			// the last text.
			content = "";
			StartActivityManager.startActivityInput(mActivity, 22, content);
			break;
		}
	}

	/**
	 * Builds one indicator dot per page into llpoints, the first one selected, each with 10 px
	 * side margins. Requires llpoints and size to be set beforehand; imageViews is replaced, so
	 * only the newest dots are tracked.
	 */
	public void initpoint() {

		imageViews = new ArrayList<ImageView>();
		llpoints.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView imageview = new ImageView(this);
			if (i == 0) {
				imageview.setBackgroundResource(R.drawable.point_selected);
			} else {
				imageview.setBackgroundResource(R.drawable.point_no_selcted);
			}
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutparams.leftMargin = 10;
			layoutparams.rightMargin = 10;
			llpoints.addView(imageview, layoutparams);
			imageViews.add(imageview);
		}
	}

	/**
	 * Reruns the full detail load, which reopens the blocking dialog and, on success, reloads the
	 * comments too.
	 */
	@Override
	public void onClickTryAgin(View v) {
		getPhDetails(task_id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving the draft fields as they were.
		if (Activity.RESULT_OK != resultCode)
			return;

		switch (requestCode) {
		// The draft text arrives under "content"; an empty one only shows a prompt and sends
		// nothing, otherwise the data_id, reply_comment_id and target_role_id set earlier address
		// the comment.
		case 1005:
			content = data.getStringExtra("content");
			if (TextUtils.isEmpty(content)) {
				ToastHelper.show(mActivity, "请输入内容");
			} else {
				sendmsg(data_id);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Posts the draft to COMMENT_ADD: a top-level comment carries reply_comment_id "0" and an
	 * empty reply_role_id, while a reply carries the tagged row's ids. On success the list is
	 * reloaded in scene "1".
	 */
	public void sendmsg(String data_id) {
		showDialog(false, "留言中..");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("scene", scene);
		map.put("data_id", data_id);
		map.put("reply_role_id", target_role_id);
		map.put("reply_comment_id", reply_comment_id);
		map.put("content", content);
		FastHttp.ajax(P2PSURL.COMMENT_ADD, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity ent) {
				// The "留言中.." dialog is closed before the result is checked; the later reload in
				// getMsgcontent closes both dialog kinds again.
				endDialog(false);
				if (ent.getStatus() == 0) {
					HashMap<String, Object> resultMap = JsonUtil.parseJsonFinal(ent.getContentAsString(),
							mContext);
					if ("0".equals(resultMap.get("status") + "")) {
						getMsgcontent("1");
						ViewModularTools.getInstence().showBtm(mActivity, "0", "0");
					} else {
						ToastHelper.show(mActivity, "" + resultMap.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int var) {
				baseHandler.sendEmptyMessage(var);
				return false;
			}
		});

	}

}
