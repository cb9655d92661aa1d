/*
 * Lets the user rate a visit task with a star bar, shows the rating as points and a verbal band,
 * and posts the points to the task-score endpoint. onCreate reads the task id from the "tid"
 * extra. Either submit button records its mode in isNext, shows a progress dialog and calls
 * setScore. On a successful reply the activity finishes with RESULT_OK, carrying the scored task,
 * or in submit-and-next mode the next task id and class from the reply. When the reply names no
 * next task, a dialog says so and finishes with the current task instead.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.HashMap;

/**
 * 拜访打分
 */
public class ScoreActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

	private RatingBar score_pf ;//评分
	private TextView score ;
	private TextView desc ;
	private String task_id ;
	private int type=-1;
	/**
	 * Set by the button pressed just before setScore runs; the network callback reads it to choose
	 * between returning the scored task and handing back the next one.
	 */
	private boolean isNext=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_score_main);
		setTitle("为拜访打分");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		hideRight();
		score_pf = (RatingBar)findViewById(R.id.score_pf);
		score = (TextView)findViewById(R.id.score);
		desc =(TextView)findViewById(R.id.desc);
		desc.setText("还未评分");
		score_pf.setOnRatingBarChangeListener(this);
		// The id arrives as "tid" but is sent to the server and returned to the caller under
		// "task_id".
		task_id=getIntent().getStringExtra("tid");
		type=getIntent().getIntExtra("type", -1);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.tv_submit_and_next).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_submit:
			isNext=false;
			showDialog(false, "打分中..");
			// Plain submit posts for every type, as submit-and-next does.
			setScore();
			break;
		case R.id.tv_submit_and_next:
			isNext=true;
			showDialog(false, "打分中..");
			setScore();
			break;

		default:
			break;
		}
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		desc.setText(getdesc(rating));
		// Points are stars times 20 truncated to int, so 3.5 stars shows 70分; setScore uses the
		// same formula, so the shown and sent points match.
		score.setText((int)(rating*20)+"分");
	}

	/**
	 * endDialog runs first in the callback, so the progress dialog closes on every reply,
	 * including a failed request, which goes to NetErrorEndDialog.
	 */
	public void setScore() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", task_id);
		params.put("score", (int) (score_pf.getRating() * 20) + "");
		FastHttp.ajax(P2PSURL.TASK_SCORE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				if (r.getStatus() == 0) {// 成功
					HashMap<String, ?> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// A request status of 0 only means the request went through; the body's own
					// status must also be "0". Otherwise its msg is toasted and the screen stays
					// open for another try.
					if ("0".equals(map.get("status") + "")) {// 返回数据成功
						if (!isNext) {
							Intent i = new Intent();
							i.putExtra("task_id", task_id);
							// The result carries the raw star rating, not the points that were
							// sent.
							i.putExtra("score", score_pf.getRating());
							setResult(RESULT_OK, i);
							finish();
						} else {
							HashMap<String, ?> data = (HashMap<String, ?>) map
									.get("data");
							// The string form of nextTaskId decides between the no-more-tasks
							// dialog and returning the next task with isNextScore set to true.
							if (Tools.isNull(data.get("nextTaskId") + "")) {
								showCustomDialogNo();
							} else {
								Intent i = new Intent();
								i.putExtra("task_id", data.get("nextTaskId") + "");
								i.putExtra("class",data.get("class") + "");
								i.putExtra("score", score_pf.getRating());
								i.putExtra("isNextScore", true);
								setResult(RESULT_OK, i);
								finish();
							}
						}
					} else {
						ToastHelper.show(ScoreActivity.this, map.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			};

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}
		});
	}
	
	
	/**
	 * 显示没有待评分任务的自定义对话框
	 */
	public void showCustomDialogNo() {
		final Dialog dialog = new Dialog(mContext,R.style.dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Utility.getsW(mActivity) - Utility.dp2px(mContext, 40);
		dialog.getWindow().setAttributes(lp);
		View view_introduce = getLayoutInflater().inflate(R.layout.dialog_task_sui, null);
		((TextView)view_introduce.findViewById(R.id.tv_name)).setText("没有待评分的任务了!");
		view_introduce.findViewById(R.id.btn_cancal).setVisibility(View.GONE);
		// The only button finishes with the current task id and rating, as a plain submit would,
		// since there is no next task to open.
		view_introduce.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("task_id", task_id);
				i.putExtra("score", score_pf.getRating());
				setResult(RESULT_OK, i);
				finish();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view_introduce);
		// Avoids showing the dialog when the activity is already finishing, for example if the
		// reply arrives after the user has left.
		if (!isFinishing())
			dialog.show();
	}
	
	

	/**
	 * Maps stars to a label. 0 gives 还未评分, up to 2 gives 低于预期, up to 3 gives 符合预期, up to 4 gives
	 * 高于预期, and up to 5 gives 优秀. For example, 2.5 falls in the third band. A negative value lands
	 * in the first band, and anything above 5 gives 未知.
	 */
	public String getdesc(float f) {
		if (f == 0)
			return "还未评分";
		if (f <= 1) {
			return "低于预期";
		}
		if (f > 1 && f <= 2) {
			return "低于预期";
		}
		if (f > 2 && f <= 3) {
			return "符合预期";
		}
		if (f > 3 && f <= 4) {
			return "高于预期";
		}
		if (f > 4 && f <= 5) {
			return "优秀";
		}
		return "未知";
	}

}
