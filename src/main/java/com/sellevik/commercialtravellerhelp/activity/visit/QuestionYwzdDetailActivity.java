/*
 * Shows the detail screen for one question. It reads the question id from the launching intent,
 * binds the views, then posts that id to the detail endpoint. From the response's "questionRow"
 * object it fills the header, the status badge, the photo grid and a list of reply rows built at
 * runtime. The header grid's adapter wraps photoLists, and data1 keeps a copy of the question map
 * for the big-picture screen, so both are cleared and refilled in place on each load. The submit
 * button and each reply row's reply area open the feedback screen for a result, and a RESULT_OK
 * return reloads the detail; marking the question resolved goes through a confirm dialog and the
 * resolve endpoint, then finishes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.AttachmentAdapter;
import com.sellevik.commercialtravellerhelp.adapter.QuestionListDetailThreeAdapter;
import com.sellevik.commercialtravellerhelp.utils.DownloadManager;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.CircleImageView;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.ScrollViewListView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问题详情
 * 
 */
public class QuestionYwzdDetailActivity extends BaseActivity {
	private TextView tv_save, tv_question_num, tv_people_stye, tv_reply_time, tv_reply, tv_reply_people, tv_content, tv_potone_desc, tv_rovle_time;
	private CustomGridView gridview_photo_list;
	/**
	 * Backing list of the header grid's adapter created in initView; it must be changed in place
	 * with clear and addAll, because that adapter holds this instance.
	 */
	private ArrayList<HashMap<String, Object>> photoLists = new ArrayList<HashMap<String, Object>>();
	private ImageView img_status;
	private LinearLayout ll_addview_question;
	/**
	 * Copy of the latest questionRow map, passed whole as the "map" extra when a header photo is
	 * tapped.
	 */
	private HashMap<String, Object> data1 = new HashMap<String, Object>();
	private String question_id;
	/**
	 * Holds the server's is_chase value as text; the submit button forwards it to the feedback
	 * screen, and it stays null until a load succeeds.
	 */
	private String is_chase ; //是否追问

	/**
	 * initView must run before initData, because initData sends question_id, which initView reads
	 * from the intent; the loading dialog opened here is closed in the request callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_ywzd_detail);
		setTitle("问题详情");
		hideRight();
		initView();
		showDialog(true, "");
		initData();
	}

	/**
	 * Requests the question detail and renders it. A response entity status of 0 means the request
	 * itself went through; a parsed JSON status of "0" means the server accepted it, otherwise the
	 * server's msg is toasted. It runs again after any RESULT_OK return.
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("question_id", question_id);
		FastHttp.ajax(P2PSURL.PHONE_QUESTION_BUSINESS_DETAIL, params, new AjaxCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity ent) {
				// Both endDialog calls come before any branching, so they run on success, on a
				// server error and on a network failure alike.
				endDialog(false);
				endDialog(true);
				if (ent.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(ent.getContentAsString(), mContext);
					// Concatenating with "" turns a missing status into "null", which counts as a
					// failure here.
					if ("0".equals(map.get("status") + "")) {
						data1.clear();
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						photoLists.clear();
						HashMap<String, Object> one = (HashMap<String, Object>) data.get("questionRow");
						data1.putAll(one);
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) one.get("photoList");
						photoLists.addAll(list);
						tv_question_num.setText("ID:" + one.get("number"));
						tv_reply_time.setText(one.get("create_date") + "");
						tv_content.setText(one.get("content") + "");
						// The photo count label reads, for example, "共3张" when the list holds
						// three photos.
						tv_potone_desc.setText("共" + list.size() + "张");

						// A first pass at the badge and the resolve action; the
						// is_resolve/is_account block below sets them again, so that block decides
						// their final state.
						if ("1".equals(one.get("is_resolve") + "")) {
							img_status.setVisibility(View.VISIBLE);
							tv_save.setVisibility(View.GONE);
						} else {
							img_status.setVisibility(View.GONE);
							tv_save.setVisibility(View.VISIBLE);
						}
						is_chase = one.get("is_chase")+"";
						//是否有回答权限
						if ("1".equals(one.get("is_reply") + "")) {
							// Only users whose is_reply is "1" see the submit button. Its label
							// becomes "追问" when is_chase is "1" and "回答" otherwise.
							findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
							
							if ("1".equals(one.get("is_chase") + "")) { // 是否可以追问
								tv_reply.setText("追问");
							}else{
								tv_reply.setText("回答");
							}
						} else {
							findViewById(R.id.btn_submit).setVisibility(View.GONE);
						}

						// 已解决
						if ("1".equals(one.get("is_resolve") + "")) {

							// Resolved: show the solved icon, hide the mark-resolved action, and
							// fill the resolved section with the replier's name and the resolve
							// date.
							img_status.setVisibility(View.VISIBLE);
							tv_save.setVisibility(View.GONE);
							img_status.setImageResource(R.drawable.icon_solve);

							findViewById(R.id.ll_slove).setVisibility(View.VISIBLE);
							tv_reply_people.setText(one.get("replyRealnameDot") + "");
							tv_people_stye.setText("回复人员 : ");
							tv_rovle_time.setText(one.get("resolve_date") + "");

						} else {
							findViewById(R.id.ll_slove).setVisibility(View.GONE);
							
							// Unresolved and answered: hide the badge and offer the mark-resolved
							// action. Unresolved and unanswered: show the handling icon, hide the
							// action, and show the asker's name in place of the replier's.
							if ("1".equals(one.get("is_account") + "")) {//已回答
								img_status.setVisibility(View.GONE);
								tv_save.setVisibility(View.VISIBLE);
								
								tv_reply_people.setText(one.get("replyRealnameDot") + "");
								tv_people_stye.setText("回复人员 : ");

							} else {
								img_status.setVisibility(View.VISIBLE);
								tv_save.setVisibility(View.GONE);
								tv_reply_people.setText(one.get("question_realname") + "");
								tv_people_stye.setText("提问人员 : ");
								img_status.setImageResource(R.drawable.icon_handle);
							}
						}

						// The reply rows are rebuilt from replyList on every load.
						ArrayList<HashMap<String, Object>> list3 = (ArrayList<HashMap<String, Object>>) one.get("replyList");
						addView(list3);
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
	 * Clears earlier rows first, so a reload does not duplicate them, then inflates one
	 * item_question_new row per reply map. Each map is read for create_date, content, photoList,
	 * fileList, is_reply, account_id, the account names and the head picture.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void addView(ArrayList<HashMap<String, Object>> list3) {
		ll_addview_question.removeAllViews();
		for (int i = 0; i < list3.size(); i++) {
			final HashMap<String, Object> item = list3.get(i);
			View view = View.inflate(mActivity, R.layout.item_question_new, null);
			CircleImageView img_five = (CircleImageView) view.findViewById(R.id.img_five);
			TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
			TextView name_q = (TextView) view.findViewById(R.id.tv_name_q);
			TextView name_a = (TextView) view.findViewById(R.id.tv_name_a);
			TextView tv_hf = (TextView) view.findViewById(R.id.tv_hf);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
			LinearLayout ll_reley = (LinearLayout) view.findViewById(R.id.ll_reley);
			LinearLayout ll_show_fj = (LinearLayout) view.findViewById(R.id.ll_show_fj);
			ScrollViewListView listview_good = (ScrollViewListView) view.findViewById(R.id.listview_good);

			tv_time.setText(item.get("create_date") + "");
			tv_content2.setText(item.get("content") + "");

			CustomGridView gridview_photo_list = (CustomGridView) view.findViewById(R.id.gridview_photo_list);
			// Each row's grid gets the same focus, enable and click settings as the header grid;
			// photo taps are handled by the touch listener set below.
			gridview_photo_list.setFocusable(false);
			gridview_photo_list.setPressed(false);
			gridview_photo_list.setEnabled(false);
			gridview_photo_list.setClickable(false);

			ArrayList<HashMap<String, Object>> photoLists2 = (ArrayList<HashMap<String, Object>>) item.get("photoList");

			// An empty photoList hides the row's grid.
			if (photoLists2.size() == 0) {
				gridview_photo_list.setVisibility(View.GONE);
			} else {
				gridview_photo_list.setVisibility(View.VISIBLE);
			}

			QuestionListDetailThreeAdapter adapter3 = new QuestionListDetailThreeAdapter(mActivity, (List<HashMap<String, Object>>) item.get("photoList"), false);
			gridview_photo_list.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					// A non-negative value is taken as the tapped photo's index. It opens
					// BigPicActivity with the whole reply map, type 7 and that position; negative
					// values do nothing.
					if (motionEvent >= 0) {
						Intent intent2 = new Intent(mActivity, BigPicActivity.class);
						intent2.putExtra("map", item);
						intent2.putExtra("type", 7);
						intent2.putExtra("isQuestion", true);
						intent2.putExtra("position", motionEvent);
						mActivity.startActivity(intent2);
					}
					return false;
				}
			});

			gridview_photo_list.setAdapter(adapter3);
			// 增加附件展示列表
			final ArrayList<HashMap<String, Object>> fileList2 = (ArrayList<HashMap<String, Object>>) item.get("fileList");

			// An empty fileList hides the attachment area.
			if (fileList2.size() == 0) {
				ll_show_fj.setVisibility(View.GONE);
			} else {
				ll_show_fj.setVisibility(View.VISIBLE);
			}
			// When a file exists locally, tapping it opens the file with startPdf. Otherwise a
			// download dialog is shown, and its completion callback is empty.
			AttachmentAdapter attachmentAdapter = new AttachmentAdapter(fileList2, new AttachmentAdapter.AttendClick() {

				@Override
				public void onAttendClick(String file, boolean exists) {
					DownloadManager dLoadManager = new DownloadManager(mContext, file);
					if (exists) {
						dLoadManager.startPdf(new File(file));
					} else {
						dLoadManager.setDownLoadProgress(new DownloadManager.DownLoadProgress() {
							@Override
							public void downLoadDown() {

							}
						});
						dLoadManager.showDownloadDialog();
					}
				}
			});
			attachmentAdapter.isHaveNoYes = true;
			listview_good.setAdapter(attachmentAdapter);
			// Only replies whose is_reply is "1" show their reply area.
			if ("1".equals(item.get("is_reply") + "")) {
				ll_reley.setVisibility(View.VISIBLE);
			} else {
				ll_reley.setVisibility(View.GONE);
			}
			// Opens the feedback screen for this reply's account_id with request code 123, so a
			// successful reply reloads the detail through onActivityResult.
			ll_reley.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 有权限的回复问题 跳到 问题追问 界面
					Intent intent2 = new Intent(mActivity, FeedBackQuestionActivity.class);
					intent2.putExtra("isInstructor", true);
					intent2.putExtra("question_id", question_id);
					intent2.putExtra("account_id", item.get("account_id") + "");
					intent2.putExtra("isReply", true);
					startActivityForResult(intent2, 123);
				}
			});
			name_q.setText(item.get("account_realname") + "");
			// The reply-to name and its marker show only when the reply has a target account name.
			if (Tools.isNull(item.get("reply_account_realname") + "")) {
				name_a.setVisibility(View.GONE);
				tv_hf.setVisibility(View.GONE);
			} else {
				name_a.setVisibility(View.VISIBLE);
				tv_hf.setVisibility(View.VISIBLE);
				name_a.setText(item.get("reply_account_realname") + "");
			}

			// With a head picture URL, the image loader fills the round avatar. Otherwise a text
			// avatar shows the result of Utility.getChatName on the account name, on a background
			// chosen from account_id.
			if (!Tools.isNull(item.get("account_head_pic") + "")) {
				tv_head.setVisibility(View.GONE);
				img_five.setVisibility(View.VISIBLE);
				CtHelpApplication.getInstance().getImageLoader().displayImage(item.get("account_head_pic") + "", img_five, CtHelpApplication.getInstance().getOptions());
			} else {
				tv_head.setVisibility(View.VISIBLE);
				img_five.setVisibility(View.GONE);
				tv_head.setText(Utility.getChatName(item.get("account_realname") + ""));
				tv_head.setBackgroundResource(Utility.initHeadBg(item.get("account_id") + ""));
			}
			ll_addview_question.addView(view);
		}
	}

	/**
	 * The header grid's adapter is built over photoLists itself, so the in-place updates in
	 * initData reach it.
	 */
	private void initView() {
		question_id = getIntent().getStringExtra("question_id");
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		tv_people_stye = (TextView) findViewById(R.id.tv_people_stye);
		tv_question_num = (TextView) findViewById(R.id.tv_question_num);
		img_status = (ImageView) findViewById(R.id.img_status);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
		tv_reply_people = (TextView) findViewById(R.id.tv_reply_people);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_potone_desc = (TextView) findViewById(R.id.tv_potone_desc);
		gridview_photo_list = (CustomGridView) findViewById(R.id.gridview_photo_list);
		gridview_photo_list.setFocusable(false);
		gridview_photo_list.setPressed(false);
		gridview_photo_list.setEnabled(false);
		gridview_photo_list.setClickable(false);
		tv_rovle_time = (TextView) findViewById(R.id.tv_rovle_time);
		QuestionListDetailThreeAdapter adapter3 = new QuestionListDetailThreeAdapter(mActivity, photoLists, false);
		gridview_photo_list.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				// Works like the reply-row listener, but passes data1, the question map, so the
				// big-picture screen shows the question's own photos.
				if (motionEvent >= 0) {
					Intent intent2 = new Intent(mActivity, BigPicActivity.class);
					intent2.putExtra("map", data1);
					intent2.putExtra("type", 7);
					intent2.putExtra("isQuestion", true);
					intent2.putExtra("position", motionEvent);
					mActivity.startActivity(intent2);
				}
				return false;
			}
		});
		gridview_photo_list.setAdapter(adapter3);
		ll_addview_question = (LinearLayout) findViewById(R.id.ll_addview_question);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	/**
	 * Any request code that returns RESULT_OK reloads the detail; this covers the submit button
	 * and the reply rows, which both use 123.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// Opens the feedback screen for this question and passes is_chase, so that screen
			// receives the follow-up flag from the last load.
			Intent intent2 = new Intent(this, FeedBackQuestionActivity.class);
			intent2.putExtra("isInstructor", true);
			intent2.putExtra("question_id", question_id);
			intent2.putExtra("isReply", true);
			intent2.putExtra("is_chase", is_chase);
			startActivityForResult(intent2, 123);
			break;
		case R.id.tv_save:
			showCustomDialog("确定将该问题标记为已解决 ? ", new ButtonClick() {
				@Override
				public void onButtonClick(View view, int id) {
					// 1 为确定按钮
					if (id == 1) {
						solveQuestoon();
					}
				}
			});
			break;
		}
	}

	/**
	 * Posts question_id to the resolve endpoint. On server status "0" it returns RESULT_OK to the
	 * caller and closes; otherwise it toasts msg. A network failure goes to
	 * NetErrorEndDialog(true).
	 */
	private void solveQuestoon() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("question_id", question_id);
		FastHttp.ajax(P2PSURL.PHONE_QUESTION_BUSINESS_RESOLVE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity ent) {
				endDialog(false);
				endDialog(true);
				if (ent.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(ent.getContentAsString(), mContext);
					if ("0".equals(map.get("status") + "")) {
						setResult(RESULT_OK, new Intent());
						finish();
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

}
