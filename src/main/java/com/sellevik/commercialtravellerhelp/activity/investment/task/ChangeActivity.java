/*
 * Edits one part of a visit score record, chosen by the type extra: 1 for advantages, 2 for
 * opportunities, 3 for the action plan. onCreate reads the record ids, then loads the record and
 * fills the text box with the field for this type. The type 1 submit button opens a second
 * instance with type 2 and the typed advantage; type 2 saves advantage and chance in one request.
 * Type 3 saves the action plan from the title-bar button. After a save, score_record_id is passed
 * back to the caller.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.TalkInputDialogManager;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * @ClassName: ChangeActivity
 */
public class ChangeActivity extends BaseActivity {
	private EditText ed_hint;
	private ImageView img_input;
	private TextView tv_submit,tv_name;
	private String score_record_id,execute_role_id,synergy_role_id,relevance,plan_time,client_id,task_id,advantage;
	/**
	 * Defaults to 1 when the extra is absent; values other than 1 to 3 get no labels and no
	 * prefilled text.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		// advantage is only present when started by the type 1 step, and saveData sends it for
		// type 2.
		type = getIntent().getIntExtra("type", 1);
		score_record_id = getIntent().getStringExtra("score_record_id");
		execute_role_id = getIntent().getStringExtra("execute_role_id");
		synergy_role_id = getIntent().getStringExtra("synergy_role_id");
		relevance = getIntent().getStringExtra("relevance");
		plan_time = getIntent().getStringExtra("plan_time");
		client_id = getIntent().getStringExtra("client_id");
		task_id = getIntent().getStringExtra("task_id");
		advantage = getIntent().getStringExtra("advantage");

		// type is read first because initView picks its labels by type; initView runs before
		// initData because the callback writes to ed_hint.
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("score_record_id", score_record_id);
		FastHttp.ajax(P2PSURL.PHONE_SCORE_CONTENT_DETAIL, params,new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity v) {
				// Both dialog kinds are closed, matching showDialog(true, ...) in onCreate and
				// showDialog(false, ...) before saves.
				endDialog(false);
				endDialog(true);
				if (v.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					final HashMap<String, Object> result = JsonUtil
							.parseJsonFinal(v.getContentAsString(), mContext);
					String status = result.get("status") + "";
					if ("0".equals(status)){
						HashMap data = (HashMap) result.get("data");
						HashMap recordRow = (HashMap)data.get("recordRow");
						// A missing field fills the box with "null", since ""+null gives that
						// string.
						if(type == 1){
							ed_hint.setText(""+recordRow.get("advantage"));
						}else if(type == 2){
							ed_hint.setText(""+recordRow.get("chance"));
						}else if(type == 3){
							ed_hint.setText(""+recordRow.get("action_plan"));
						}
					}else{
						ToastHelper.show(mActivity,""+result.get("msg"));
					}
				}
			}

			@Override
			public boolean stop(int what) {
				// Forwards the code to baseHandler and returns false.
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);//提示文字
		ed_hint = (EditText) findViewById(R.id.ed_hint);//已有内容
		img_input = (ImageView) findViewById(R.id.img_input);
		img_input.setOnClickListener(this);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		// Type 1 shows a "next" button, type 2 a "done" button, and type 3 hides the button and
		// saves from the title bar instead.
		if (type == 1) {
			tv_name.setText("拜访中看到的优点");
			ed_hint.setHint("请输入");
			tv_submit.setText("下一步");
			setTitle("拜访中看到的优点及机会点");
			hideRight();
		}else if(type == 2){
			tv_name.setText("拜访中看到的机会点");
			ed_hint.setHint("请输入");
			tv_submit.setText("完成");
			setTitle("拜访中看到的优点及机会点");
			hideRight();
		}else if(type == 3){
			tv_name.setText("行动计划,下次拜访目标");
			ed_hint.setHint("请输入");
			setTitle("行动计划,下次拜访目标");
			tv_submit.setVisibility(View.GONE);
			setRight("保存", new BaseActivity.TitleClick() {

				@Override
				public void onRightClick(View v) {
					showDialog(false, "");
					saveData();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_input:
			TalkInputDialogManager.getInsatance().showTalkInputDialog(mActivity,
					new TalkInputDialogManager.TalkInputListener() {

						@Override
						public void onResult(String result) {
							// Recognized text is appended at the end, and the cursor moves after
							// it.
							ed_hint.append(result);
							ed_hint.setSelection(ed_hint.length());
						}
					});
			break;
		case R.id.tv_submit:
			if (type == 1) {
				// The second step keeps the same record ids and carries the typed advantage; its
				// result returns under request code 120.
				Intent intent = new Intent(this, ChangeActivity.class);
				intent.putExtra("advantage", ""+ed_hint.getText());//advantage 优点  type ==2
				intent.putExtra("type", 2);//type==2 为机会点
				intent.putExtra("score_record_id", score_record_id);
				intent.putExtra("execute_role_id", execute_role_id);
				intent.putExtra("synergy_role_id", synergy_role_id);
				intent.putExtra("relevance", relevance);
				intent.putExtra("plan_time",plan_time);
				intent.putExtra("client_id", client_id);
				intent.putExtra("task_id", task_id);
				startActivityForResult(intent, 120);
			}else if(type == 2){
				showDialog(false, "");
				saveData();
			}
			break;
		}
	}

	private void saveData() {
		// Stays empty for type 1, which never calls saveData.
		String phone_score_url = "" ;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("score_record_id", score_record_id);//记录id
		params.put("client_id",client_id);//客户id
		params.put("task_id", task_id);//计划id
		params.put("charge_role_id", execute_role_id);
		params.put("submit_role_id", synergy_role_id);
		params.put("relevance", relevance);
		params.put("plan_time", plan_time);
		// Type 2 sends the advantage from step 1 with the chance typed now, so both are saved
		// together.
		if(type == 2){
			phone_score_url = P2PSURL.PHONE_SCORE_ADVANTAGE_EDIT;
			params.put("advantage", advantage);//优点 chance 机会点
			params.put("chance", ""+ed_hint.getText());
		}else if(type == 3){
			phone_score_url = P2PSURL.PHONE_SCORE_ACTION_PLAN_EDIT;
			params.put("action_plan", ""+ed_hint.getText());//行动计划
		}
		FastHttp.ajax(phone_score_url, params,new AjaxCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity v) {
				endDialog(false);
				endDialog(true);
				if (v.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					final HashMap<String, Object> result = JsonUtil
							.parseJsonFinal(v.getContentAsString(), mContext);
					String status = result.get("status") + "";
					if ("0".equals(status)){
						ToastHelper.show(mActivity, ""+result.get("msg"));
						HashMap data = (HashMap)result.get("data");
						ToastHelper.show(mActivity, ""+result.get("msg"));
						Intent intent = new Intent();
						// Passes the record id from the response data back to the caller.
						intent.putExtra("score_record_id", ""+data.get("score_record_id"));
						setResult(RESULT_OK, intent);
						finish();
					}else{
						ToastHelper.show(mActivity,""+result.get("msg"));
					}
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
		if (resultCode != RESULT_OK)return;
		// Hands the record id from the type 2 step back and finishes, so the user skips past step
		// 1 on the way back.
		if(requestCode == 120){
			Intent intent = new Intent();
			intent.putExtra("score_record_id", ""+data.getStringExtra("score_record_id"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}



}
