/*
 * Shows one scoring questionnaire, lets the user pick one answer per question and submits the
 * result. initData loads the statement title, a top-level answer list and the question list, and
 * addView draws each question with its answers, checking those whose is_select is "1". Taps
 * rewrite is_select inside the shared question maps and set isClick, which makes back and the
 * button1 exit ask before discarding. saveData counts required questions against selected answers,
 * submits only when they balance, and on success returns the saved score_record_id to the caller.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问评分
 */
public class QuestionTitleActivity extends BaseActivity {
	/**
	 * Sent both when loading and when saving; the save response's record id is what goes back to
	 * the caller.
	 */
	private String score_record_id;
	private String execute_role_id;
	private String synergy_role_id;
	private String client_id;
	private String plan_time;
	private String task_id;
	private String score_question_id;
	private String relevance;
	/**
	 * Question maps from the server; addView and saveData read and write is_select in their nested
	 * answerList entries, so this list holds the current answer state.
	 */
	private ArrayList<HashMap<String, Object>> questionLists = new ArrayList<HashMap<String, Object>>();
	/**
	 * Top-level answer list from the load response; saveData sends it back as json|answer with
	 * only id and title.
	 */
	private ArrayList<HashMap<String, Object>> answerLists = new ArrayList<HashMap<String, Object>>();
	private LinearLayout ll_addview_question;
	/**
	 * Set by the first answer tap; decides whether leaving asks for confirmation.
	 */
	private boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_title);
		// 拿到跳转传值
		score_record_id = getIntent().getStringExtra("score_record_id");
		execute_role_id = getIntent().getStringExtra("execute_role_id");
		synergy_role_id = getIntent().getStringExtra("synergy_role_id");
		client_id = getIntent().getStringExtra("client_id");
		plan_time = getIntent().getStringExtra("plan_time");
		task_id = getIntent().getStringExtra("task_id");
		score_question_id = getIntent().getStringExtra("score_question_id");
		initView();
		// initView runs first because the load callback fills ll_addview_question.
		showDialog(true, "");
		initData();

	}

	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("score_record_id", score_record_id);
		map.put("score_question_id", score_question_id);
		FastHttp.ajax(P2PSURL.PHONE_SCORE_QUESTION_LIST, map, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					if ("0".equals("" + map.get("status"))) {
						HashMap<String, Object> datas = (HashMap<String, Object>) map.get("data");
						HashMap<String, Object> statementRow = (HashMap<String, Object>) datas.get("statement");
						setTitle("" + statementRow.get("title"));
						// Both lists are cleared before refilling so a reload does not duplicate
						// entries.
						answerLists.clear();
						ArrayList<HashMap<String, Object>> answerList = (ArrayList<HashMap<String, Object>>) datas
								.get("answerList");
						answerLists.addAll(answerList);
						questionLists.clear();
						ArrayList<HashMap<String, Object>> questionList = (ArrayList<HashMap<String, Object>>) datas
								.get("questionList");
						questionLists.addAll(questionList);
						addView();
					} else {
						ToastHelper.show(mActivity, "" + map.get("msg"));
					}
				}
			}
		});
	}

	private void addView() {
		ll_addview_question.removeAllViews();
		for (int i = 0; i < questionLists.size(); i++) {
			final HashMap<String, Object> map = questionLists.get(i);
			View view = View.inflate(mContext, R.layout.item_question_t, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			LinearLayout ll_add_question = (LinearLayout) view.findViewById(R.id.ll_add_question);
			String is = "";
			// With the "" prefix, is_required of "1" as string or number shows as required;
			// anything else, including a missing value, shows as optional.
			if ("1".equals("" + map.get("is_required"))) {
				is = "必选";
			} else {
				is = "非必选";
			}
			// Html.fromHtml renders the bracket part in gray; e.g. the second question titled Q
			// reads "2.Q(必选)".
			tv_title.setText(Html.fromHtml((i + 1) + "." + map.get("title") + "<font color='gray'>" + "(" + is + ")"
					+ "</font>"));
			ll_add_question.removeAllViews();// 移除所有
			final ArrayList<HashMap<String, Object>> answerList = (ArrayList<HashMap<String, Object>>) map
					.get("answerList");
			for (int a = 0; a < answerList.size(); a++) {
				final HashMap<String, Object> answer = answerList.get(a);
				View view_answer = View.inflate(mContext, R.layout.item_answerlist, null);
				ImageView img_status = (ImageView) view_answer.findViewById(R.id.img_status);
				TextView tv_title2 = (TextView) view_answer.findViewById(R.id.tv_title);
				tv_title2.setText("" + answerList.get(a).get("title"));
				if ("1".equals("" + answer.get("is_select"))) {
					img_status.setImageResource(R.drawable.ks_checked);
				} else {
					img_status.setImageResource(R.drawable.btn_no_choice);
				}

				// 设置每个状态点击事件
				view_answer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Single choice per question: all answers of this question are cleared,
						// the tapped one is set, and the whole list is redrawn from the updated
						// maps.
						isClick = true;
						for (int j = 0; j < answerList.size(); j++) {
							answerList.get(j).put("is_select", "0");
						}
						answer.put("is_select", "1");
						addView();
					}
				});
				ll_add_question.addView(view_answer);

			}
			ll_addview_question.addView(view);
		}

	}

	private void initView() {
		ll_addview_question = (LinearLayout) findViewById(R.id.ll_addview_question);
		findViewById(R.id.button1).setOnClickListener(this);
		setRight("保存", new TitleClick() {
			@Override
			public void onRightClick(View view) {
				saveData();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// After any answer tap, leaving needs confirmation, and the dialog finishes only for
		// button tag 1.
		if (isClick) {
			showCustomDialog("是否放弃编辑", new ButtonClick() {
				@Override
				public void onButtonClick(View view, int tag) {
					if (tag == 1) {
						finish();
						overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}
			});
		} else {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button1:
				if (isClick) {
					showCustomDialog("是否放弃编辑", new ButtonClick() {
						@Override
						public void onButtonClick(View view, int tag) {
							if (tag == 1) {
								finish();
								overridePendingTransition(0, R.anim.base_slide_right_out);
							}
						}
					});
				} else {
					finish();
					overridePendingTransition(0, R.anim.base_slide_right_out);
				}
				break;
		}
	}

	private void saveData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("score_record_id", score_record_id);
		map.put("client_id", client_id);
		map.put("task_id", task_id);
		map.put("charge_role_id", execute_role_id);
		map.put("submit_role_id", synergy_role_id);
		map.put("relevance", relevance);
		map.put("plan_time", plan_time);

		// 必选题数减去已选答案数
		int unansweredCount = 0;
		// Each required question adds one and each of its selected answers takes one away; e.g.
		// three required questions with two answered leave 1 and block saving. Here is_required
		// must be the String "1", since it is compared without the "" prefix.
		for (int i = 0; i < questionLists.size(); i++) {
			if ("1".equals(questionLists.get(i).get("is_required"))) {
				unansweredCount++;
				ArrayList<HashMap<String, Object>> answerList = (ArrayList<HashMap<String, Object>>) questionLists
						.get(i).get("answerList");
				for (int j = 0; j < answerList.size(); j++) {
					if ("1".equals("" + answerList.get(j).get("is_select"))) {
						unansweredCount--;
					}
				}
			}
		}

		// 判断是否有必选没选中
		if (unansweredCount == 0) {
			showDialog(false, "");
			JSONArray faultArray = new JSONArray();
			// Every question is sent with its ids and title; only the first selected answer adds
			// score_answer_id and answer, so an optional question left blank goes without them.
			for (int i = 0; i < questionLists.size(); ++i) {
				JSONObject faultObj = new JSONObject();
				HashMap<String, Object> map2 = questionLists.get(i);
				try {
					faultObj.put("score_question_id", "" + map2.get("score_question_id"));
					faultObj.put("parent_question_id", "" + map2.get("parent_question_id"));
					faultObj.put("title", "" + map2.get("title"));
					ArrayList<HashMap<String, Object>> answerList = (ArrayList<HashMap<String, Object>>) questionLists
							.get(i).get("answerList");
					for (int j = 0; j < answerList.size(); j++) {
						if ("1".equals("" + answerList.get(j).get("is_select"))) {
							faultObj.put("score_answer_id", "" + answerList.get(j).get("score_answer_id"));
							faultObj.put("answer", "" + answerList.get(j).get("title"));
							break;
						}
					}
					faultArray.put(faultObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Nested data travels as JSON text under json|-prefixed keys.
			map.put("json|question", faultArray.toString());

			JSONArray faultArray2 = new JSONArray();
			for (int i = 0; i < answerLists.size(); ++i) {
				JSONObject faultObj = new JSONObject();
				HashMap<String, Object> map2 = answerLists.get(i);
				try {
					faultObj.put("score_answer_id", "" + map2.get("score_answer_id"));
					faultObj.put("title", "" + map2.get("title"));
					faultArray2.put(faultObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			map.put("json|answer", faultArray2.toString());
			FastHttp.ajax(P2PSURL.PHONE_SCORE_QUESTION_DRPART_EDIT, map, new AjaxCallBack() {

				@Override
				public boolean stop(int tag) {
					baseHandler.sendEmptyMessage(tag);
					return false;
				}

				@Override
				public void callBack(ResponseEntity r) {
					endDialog(false);
					endDialog(true);
					if (r.getStatus() != 0) {
						NetErrorEndDialog(true);
					} else {
						HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
						if ("0".equals("" + map.get("status"))) {
							HashMap<String, Object> hashMap = (HashMap<String, Object>) map.get("data");
							ToastHelper.show(mActivity, "" + map.get("msg"));
							Intent intent = new Intent();
							// The saved record id from the response is handed back in the result
							// intent.
							intent.putExtra("score_record_id", "" + hashMap.get("score_record_id"));
							setResult(RESULT_OK, intent);
							finish();
						} else {
							ToastHelper.show(mActivity, "" + map.get("msg"));
						}
					}
				}
			});
		} else {
			ToastHelper.show(mContext, "还有必选项未选");
		}

	}
}
