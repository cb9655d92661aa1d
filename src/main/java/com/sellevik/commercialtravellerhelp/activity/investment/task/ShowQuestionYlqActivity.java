/*
 * Shows a pharmacy's own QR code plus a list of questionnaires fetched from the server; tapping
 * one opens its own QR screen. onCreate sets the title and reads the int "class" extra (default
 * 1). It then fills the pharmacy header and QR in initView, shows a loading dialog and requests
 * the list for that class. The pharmacy address, client_id and clientName read in initView are
 * kept in fields. Each list row forwards them to ShowDoctorYlqErmActivity as type 3, together with
 * its own goods name and questionnaire id.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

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
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 展示问卷的二维码列表
 * 
 * 
 */
public class ShowQuestionYlqActivity extends BaseActivity {
	private String address;
	private String client_id;
	private String clientName;
	private LinearLayout ll_question, ll_add_question;
	private int mClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_question_ylq);
		setTitle("悦来圈");
		mClass = getIntent().getIntExtra("class", 1);
		hideRight();
		initView();
		// The loading dialog is opened before the request. The callback first calls endDialog for
		// both flags on every path, then NetErrorEndDialog when the response was not delivered.
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("class", mClass + "");
		FastHttp.ajax(P2PSURL.PANDA_QUESTUINNAIRE_LIST, params, new AjaxCallBack() {

			@Override
			public boolean stop(int code) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// The questionnaire section is hidden when the server status is not "0" or the
					// list is empty, and shown only when there is at least one entry. On success,
					// data and its questionnaireList are expected to be present.
					if ("0".equals(map.get("status") + "")) {
						// 成功
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> questionnaireList = (ArrayList<HashMap<String, Object>>) data
								.get("questionnaireList");
						if (questionnaireList.size() == 0) {
							ll_question.setVisibility(View.GONE);
						} else {
							ll_question.setVisibility(View.VISIBLE);
							addView(questionnaireList);
						}
					} else {
						ll_question.setVisibility(View.GONE);
					}
				} else {
					NetErrorEndDialog(true);
				}

			}
		});
	}

	private void addView(ArrayList<HashMap<String, Object>> questionnaireList) {
		// Earlier rows are cleared first, so a repeated load replaces the list instead of
		// appending to it.
		ll_add_question.removeAllViews();
		for (int i = 0; i < questionnaireList.size(); i++) {
			// Declared final so the click listener below can capture this row's map.
			final HashMap<String, Object> item = questionnaireList.get(i);
			View view = View.inflate(mContext, R.layout.item_question_ewm, null);
			TextView tv_question_name = (TextView) view.findViewById(R.id.tv_question_name);
			TextView tv_goods = (TextView) view.findViewById(R.id.tv_goods);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
			view.findViewById(R.id.ll_click_question_ylq).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the type 3 branch of ShowDoctorYlqErmActivity, which puts this row's
					// questionnaire_id into the QR URL and its goods name into the survey title.
					Intent intent = new Intent(mContext, ShowDoctorYlqErmActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("client_id", client_id);
					intent.putExtra("clientName", clientName);
					intent.putExtra("goodsName", item.get("goods_name") + "");
					intent.putExtra("questionnaire_id", item.get("questionnaire_id") + "");
					intent.putExtra("type", 3);
					startActivity(intent);
				}
			});
			tv_question_name.setText(item.get("title") + "");

			// Example: a goods_name of "X" gives the text 涉及产品:X.
			tv_goods.setText("涉及产品" + ":" + item.get("goods_name"));

			tv_time.setText(item.get("create_date") + "");
			tv_company.setText(item.get("company_name") + "");

			ll_add_question.addView(view);
		}
	}

	private void initView() {
		address = getIntent().getStringExtra("address");
		client_id = getIntent().getStringExtra("client_id");
		clientName = getIntent().getStringExtra("clientName");
		ImageView img_show_erm = (ImageView) findViewById(R.id.img_show_erm);
		TextView tv_pharmacy_name = (TextView) findViewById(R.id.tv_pharmacy_name);
		TextView tv_pharmacy_desc = (TextView) findViewById(R.id.tv_pharmacy_desc);
		ll_question = (LinearLayout) findViewById(R.id.ll_question);
		ll_add_question = (LinearLayout) findViewById(R.id.ll_add_question);
		tv_pharmacy_name.setText(clientName);
		tv_pharmacy_desc.setText(address);

		// Builds the same clerk-qrcode URL as type 2 of ShowDoctorYlqErmActivity, with no
		// questionnaire id.
		String url = P2PSURL.BASE_URL + "wap/wechat/clerk-qrcode?company_id="
				+ CtHelpApplication.getInstance().getCompany_id() + "&client_id=" + client_id;
		CtHelpApplication.getInstance().getImageLoader()
				.displayImage(url, img_show_erm, CtHelpApplication.getInstance().getOptions());
	}
}
