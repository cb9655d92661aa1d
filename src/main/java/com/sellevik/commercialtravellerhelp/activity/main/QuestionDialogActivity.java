/*
 * Shows a question and its reply taken from the "data" intent extra, with an optional preview of
 * the first photo or of a video thumbnail. Leaving through either button sends a read report to
 * the server. initView fills the text and questionId from data's questionRow and wires the preview
 * to BigPicActivity or PlayActivity. The cancel button reports the question as read, returns
 * RESULT_OK and closes with an animation. The submit button opens QuestionDetailsActivity for this
 * question, reports it as read and closes. The back key is disabled, so the buttons are the only
 * exits.
 */
package com.sellevik.commercialtravellerhelp.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.studyPlatform.PlayActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.QuestionDetailsActivity;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionDialogActivity extends Activity implements OnClickListener{

	private TextView tv_question;
	private TextView tv_answer;
	private ImageView img_pic;
	private TextView tv_size;
	private RelativeLayout rl_picture;
	/**
	 * Stays empty until initView reads answer_question_id; ReadData sends whatever value it holds
	 * at call time.
	 */
	private String questionId = "";
	private HashMap<String, Object> data;
	private ImageView img_go;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_dialog);
		initView();
	}

	private void initView() {
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_answer = (TextView) findViewById(R.id.tv_answer);
		tv_size = (TextView) findViewById(R.id.tv_size);
		rl_picture = (RelativeLayout) findViewById(R.id.rl_picture);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		img_go = (ImageView) findViewById(R.id.img_go);
		findViewById(R.id.btn_cancal).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		
		data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
		// finish() does not end this method, so the else branch is what keeps the field setup from
		// running on a missing extra.
		if(data == null)
		{
			finish();
		}else{
			// data must contain a questionRow map; the lines below use it without a null check.
			final HashMap<String, Object> questionRow = (HashMap<String, Object>) data.get("questionRow");
			tv_question.setText(questionRow.get("question_content")+"");
			// The +"" conversion turns a missing key into the text "null" rather than throwing.
			questionId = questionRow.get("answer_question_id")+"";
			tv_answer.setText(questionRow.get("reply_content")+"");
			
			//#############----------------照片--------------#################
			if (questionRow.containsKey("photoList") && questionRow.get("photoList") instanceof List<?>) {
				ArrayList<HashMap<String, Object>> imgList = (ArrayList<HashMap<String, Object>>) questionRow.get("photoList");
				if (imgList.size() > 0) {
					rl_picture.setVisibility(View.VISIBLE);
					tv_size.setVisibility(View.VISIBLE);
					// For example, three photos give ">>共3张".
					tv_size.setText(">>" + "共" + imgList.size() + "张");
					CtHelpApplication.getInstance().getImageLoader().displayImage(imgList.get(0).get("file_name") + "", img_pic, CtHelpApplication.getInstance().getOptions());
					img_pic.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(QuestionDialogActivity.this, BigPicActivity.class);
							// The whole data map is passed, with type 7 and position 0, so the big
							// picture screen opens at the first photo.
							i.putExtra("map", data);
							i.putExtra("type", 7);
							i.putExtra("position", 0);
							startActivity(i);
						}
					});

				}
			}
			
			//##---视频--##	
			if (questionRow.containsKey("videoRow") && questionRow.get("videoRow") instanceof HashMap<?, ?>) {
				final HashMap<String,Object> videoList =  (HashMap<String, Object>) questionRow.get("videoRow");
				if (videoList.size() > 0) {
					if(!Tools.isNull("file_url")){
					rl_picture.setVisibility(View.VISIBLE);
					img_go.setVisibility(View.VISIBLE);
					CtHelpApplication.getInstance().getImageLoader().displayImage(videoList.get("img_url") + "", img_pic, CtHelpApplication.getInstance().getOptions());
					img_pic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(QuestionDialogActivity.this,PlayActivity.class);
							// The video URL is read at click time from the captured videoRow map.
							intent.putExtra("path",videoList.get("file_url")+"");
							intent.putExtra("isPlay", true);
							startActivity(intent);
						}
					});
					}
				}
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_cancal:{
			// ReadData runs asynchronously, so the activity finishes without waiting for the
			// server reply.
			ReadData();
			setResult(Activity.RESULT_OK);
			finish();
			// Called after finish so the close animation applies to this exit.
			overridePendingTransition(0, R.anim.activity_close);
		}break;
		case R.id.btn_submit:{
			Intent i = new Intent(QuestionDialogActivity.this, QuestionDetailsActivity.class);
			i.putExtra("question_id", questionId);
			// The details screen starts before this activity finishes, so it appears on top as
			// this one is removed.
			startActivityForResult(i, 321);
			ReadData();
			finish();
		}break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
	}
	
	private void ReadData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("question_id", questionId);
		FastHttp.ajax(P2PSURL.PHONE_QUESTION_READ, params,
				new AjaxCallBack() {
					@Override
					public boolean stop(int what) {
						return false;
					}

					@Override
					public void callBack(ResponseEntity r) {
						// The body is parsed only when the request reports status 0.
						if (r.getStatus() == 0) {
							String R = r.getContentAsString();
							HashMap<String, Object> map = JsonUtil.parseJsonFinal(R, QuestionDialogActivity.this);
							if ("0".equals(map.get("status") + ""))// 成功
							{

							} 
						}
					}
		});
	}
	
}
