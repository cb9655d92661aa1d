/*
 * Shows the user's study assessment summary and links to the study and voting screens. onCreate
 * calls initView before initData sends the request, because the response callback writes into
 * those TextViews. The response fills the level, count and vote-state labels and keeps
 * study_vote_id for the voting screen.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 学习考核
 * */
public class StudyCheckActivity extends BaseActivity {
	/**
	 * Written only by initData's callback.
	 */
	private TextView tv_db_level,tv_db_size,tv_poll;			//档位级别

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_check);
		setTitle("学习考核");
		hideRight();
		initView();
		showDialog(true, "");
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent ;
		// The two study rows share BasicStudyActivity, which is told which row was tapped by scene
		// "1" or "2"; all three launches use request code 803.
		switch (v.getId()) {
			case R.id.ll_basic_day:		//基础学习时间
				intent = new Intent(mContext, BasicStudyActivity.class);
				intent.putExtra("scene", "1");
				startActivityForResult(intent, 803);
				break;
			case R.id.ll_learn_day :
				intent = new Intent(mContext, BasicStudyActivity.class);
				intent.putExtra("scene", "2");
				startActivityForResult(intent, 803);
				break;
			case R.id.ll_video_poll :	//学习投票
				intent = new Intent(mContext, PollVoidePageActivity.class);
				// study_vote_id is still null if the data request has not yet succeeded.
				intent.putExtra("study_vote_id", study_vote_id);
				startActivityForResult(intent, 803);
				break;
		}
	}
	
	/**
	 * 获取基础数据
	 * */
	private void initData(){
		HashMap<String, String> map = new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.PHONE_STUDY_STUDY, map,new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@Override
			public void callBack(ResponseEntity res) {
				// endDialog is called with both true and false before any status check, so the
				// error path and the success path both run after it.
				endDialog(true);
				endDialog(false);
				// A non-zero transport status is handled as a network error, and nothing is
				// parsed.
				if (res.getStatus()!=0) {
                	NetErrorEndDialog(true);
					return;
				}
				HashMap<String , Object> m=JsonUtil.parseJsonFinal(res.getContentAsString(), mContext, "");
				// The JSON status is compared as text, so a numeric 0 and the string "0" both
				// match; data.detail must be present for the reads below.
				if("0".equals(""+m.get("status"))){
					m = (HashMap<String, Object>) m.get("data");
					HashMap<String, Object> m2 = (HashMap<String, Object>) m.get("detail");
					// Appending "" turns a missing value into the text "null". The level label
					// changes only when Tools.isNull does not flag the name, while count and vote
					// state are always set.
					if(!Tools.isNull(m2.get("name")+"")){
						tv_db_level.setText(m2.get("name")+"");
					}
					tv_db_size.setText(m2.get("count")+"");
					tv_poll.setText(m2.get("vote_state_text")+"");
					study_vote_id = m2.get("study_vote_id")+"";
				}else if("1".equals(""+m.get("status"))){
					// Status "1" shows the server's msg, and any other status is ignored.
					ToastHelper.show(mContext, ""+m.get("msg"));
				}
			}
		});
	}
	private void initView() {
		findViewById(R.id.ll_basic_day).setOnClickListener(this);
		findViewById(R.id.ll_learn_day).setOnClickListener(this);
		findViewById(R.id.ll_video_poll).setOnClickListener(this);
		tv_db_level = (TextView) findViewById(R.id.tv_db_level);
		tv_db_size = (TextView) findViewById(R.id.tv_db_size);
		tv_poll = (TextView) findViewById(R.id.tv_poll);
	}

	private String study_vote_id;		//投票活动id
}
