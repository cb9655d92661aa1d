/*
 * Lists the questionnaires a doctor has joined and opens a chosen one in a web view. onCreate
 * reads doctor_id, sets up a list with both pull gestures disabled, and requests the list once.
 * The callback replaces questionnaireLists and refreshes the adapter. A tap builds an answer-page
 * URL from the company id, the questionnaire id and doctor_id, and passes it with the title to
 * WebViewActivity.
 */
package com.sellevik.commercialtravellerhelp.activity.ylq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.activities.WebViewActivity;
import com.sellevik.commercialtravellerhelp.adapter.YlqQuestionAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 参与问卷
 * 
 */
public class QuestionPageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private XListView listview_question;
	/**
	 * Backing list shared with the adapter and read again by onItemClick, so its order must match
	 * the rows shown.
	 */
	private ArrayList<HashMap<String, Object>> questionnaireLists = new ArrayList<HashMap<String, Object>>();
	private YlqQuestionAdapter adapter;
	private String doctor_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_page);
		doctor_id = getIntent().getStringExtra("doctor_id");
		setTitle("参与问卷");
		hideRight();
		initView();
		showDialog(true, "");
		initData();
	}

	private void initView() {
		listview_question = (XListView) findViewById(R.id.listview_question);
		adapter = new YlqQuestionAdapter(mContext, questionnaireLists);
		listview_question.setAdapter(adapter);
		// Both pull gestures are off because initData fetches the whole list in one request and is
		// called only from onCreate.
		listview_question.setPullLoadEnable(false);
		listview_question.setPullRefreshEnable(false);
		listview_question.setOnItemClickListener(this);
	}

	/**
	 * 参与问卷
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("doctor_id", doctor_id);
		FastHttp.ajax(P2PSURL.PHONE_OUTSIDE_JOINED_LIST, params,
				new AjaxCallBack() {
					@Override
					public boolean stop(int tag) {
						return false;
					}

					@Override
					public void callBack(ResponseEntity arg0) {
						endDialog(true);
						endDialog(false);
						if (arg0.getStatus() == 0) {
							HashMap<String, Object> pares = JsonUtil
									.parseJsonFinal(
											arg0.getContentAsString(), mContext);
							if ("0".equals("" + pares.get("status"))) {
								showHaveData();
								HashMap<String, Object> data = (HashMap<String, Object>) pares
										.get("data");
								// The list is cleared before adding, so each successful response
								// replaces the rows rather than accumulating them.
								questionnaireLists.clear();
								ArrayList<HashMap<String, Object>> setmealpage = (ArrayList<HashMap<String, Object>>) data
										.get("questionnaireList");
								questionnaireLists.addAll(setmealpage);
								adapter.notifyDataSetChanged();
							} else {
								// A non-zero status switches to the no-data view and shows the
								// server's message.
								showNodata();
								ToastHelper.show(mContext, "" + pares.get("msg"));
							}
						} else {
							NetErrorEndDialog(true);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by one to index the list. With company 7, questionnaire 12 and doctor
		// 3, the URL is BASE_SERVER followed by
		// "wap/main.html#/outside/questionnaire-answer/7/12/3".
		String url = P2PSURL.BASE_SERVER + "wap/main.html#/outside/questionnaire-answer/"
				+ CtHelpApplication.getInstance().getCompany_id()
				+ "/"
				+ questionnaireLists.get(position - 1).get("questionnaire_id") + "/" + doctor_id;
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", questionnaireLists.get(position - 1)
				.get("title") + "");
		startActivity(intent);
	}
}
