/*
 * Loads the questionnaire list once and hands it to the adapter. Tapping a row's share action
 * builds that questionnaire's answer-page address and passes it with the title to ShareHelper. A
 * progress dialog covers the request and is closed at the start of the callback on every path.
 */
package com.sellevik.commercialtravellerhelp.activity.cloudVisit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.cloudVisit.adapter.DbQuestionAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.ShareHelper;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 问卷调查: the questionnaire list, each row with a share link to its answer page. The title is the
 * "title" extra (the home function's name).
 */
public class DbQuestionActivity extends BaseActivity {
	private DbQuestionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_db_question);
		setTitle("" + getIntent().getStringExtra("title"));
		hideRight();
		ListView lv = (ListView) findViewById(R.id.lv_question);
		adapter = new DbQuestionAdapter(this);
		lv.setAdapter(adapter);
		adapter.setListener(new OnItemOnClickListener() {
			@Override
			public void onItemClick(View v, int position, Map map) {
				// The same answer page that QuestionPageActivity opens, without a doctor.
				String url = P2PSURL.BASE_SERVER + "wap/main.html#/outside/questionnaire-answer/"
						+ CtHelpApplication.getInstance().getCompany_id() + "/" + map.get("questionnaire_id");
				// The address ends in company id then questionnaire id, so company 12 and
				// questionnaire 5 give ".../questionnaire-answer/12/5". A missing title is shared
				// as "null".
				ShareHelper.share(mActivity, "" + map.get("title"), url);
			}
		});
		showDialog(true, "");
		initData();
	}

	private void initData() {
		FastHttp.ajax(P2PSURL.ARTICLE_QUESTION_LIST, new HashMap<String, String>(), new AjaxCallBack() {
			@Override
			public boolean stop(int code) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// The server's "status" must be the string "0"; anything else shows the
					// server's "msg".
					if ("0".equals(map.get("status") + "")) {
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						// The list is passed straight to the adapter, which stores it and redraws.
						adapter.setQuestionnaireList((ArrayList) data.get("questionnaireList"));
					} else {
						ToastHelper.show(mContext, "" + map.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}
}
