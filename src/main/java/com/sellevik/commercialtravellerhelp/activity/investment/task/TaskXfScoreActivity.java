/*
 * Shows a task's per-step visit scores and, unless opened for viewing only, lets the user change
 * them with rating bars and save them. onCreate reads the task id and overall score from the
 * Intent, shows a loading dialog and calls getSynergyScoreOptionList. Its callback fills
 * taskSynergyScoreList, and initData then inflates one row per entry. Each rating change
 * recomputes the average shown in tvXfScore. Clicking btn_ok checks every bar, builds a JSON array
 * and passes it to saveSorce. saveSorce sends the array and returns the server's new score to the
 * caller as the activity result.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访协防分
 */
public class TaskXfScoreActivity extends BaseActivity {

	/**
	 * When true the page is view-only: rating bars are hidden, the right title action is hidden
	 * and the description text is gone.
	 */
	private boolean isDetail = false;
	private String taskId = "";

	private LinearLayout llSocre;
	private TextView tvXfScore;

	/**
	 * Server rows, each read for its "text" and "synergy_score" values; addAll appends to whatever
	 * the list already holds.
	 */
	private ArrayList<HashMap<String, Object>> taskSynergyScoreList = new ArrayList<HashMap<String, Object>>();
	private String synergy_score = "";
	/**
	 * rtList and ratingBars receive the same bars in the same order; rtList is read when saving,
	 * ratingBars when averaging.
	 */
	private ArrayList<RatingBar> rtList = new ArrayList<RatingBar>();
	private ArrayList<RatingBar> ratingBars = new ArrayList<RatingBar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_xf_score);
		isDetail = getIntent().getBooleanExtra("isDetail", false);// 是否是明细参看
																	// true只能参看，false能修改
		taskId = getIntent().getStringExtra("task_id");
		synergy_score = getIntent().getStringExtra("synergy_score");

		llSocre = (LinearLayout) findViewById(R.id.ll_socre_list);
		tvXfScore = (TextView) findViewById(R.id.tv_xf_score);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// The overall score from the caller is shown before the rows arrive and is replaced once a
		// bar changes.
		tvXfScore.setText(Tools.getValueScore(synergy_score));
		if (!isDetail)
			setRight("保存");
		else {
			hideRight();
			findViewById(R.id.tv_desc).setVisibility(View.GONE);
		}
		setTitle("拜访步骤得分");
		// The dialog opened here is closed by endDialog(true) in the request callback.
		showDialog(true, "");
		getSynergyScoreOptionList();

		// Retry repeats the same option-list request for the same task id.
		setTryAgin(new TryAgin() {
			@Override
			public void onClickTryAgin(View v) {
				getSynergyScoreOptionList();
			}
		});
	}

	public void getSynergyScoreOptionList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", taskId);
		FastHttp.ajax(P2PSURL.SYNERGY_SCORE_OPTION_LIST, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> mapList = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					// A body status of "0" means success; any other value shows the no-data view
					// instead of rows.
					if ("0".equals(mapList.get("status") + "")) {
						HashMap<String, Object> datas = (HashMap<String, Object>) mapList.get("data");
						taskSynergyScoreList.addAll((ArrayList<HashMap<String, Object>>) datas
								.get("taskSynergyScoreList"));
						initData();
					} else {
						showNodata();
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});

	}

	public void saveSorce(String json) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", taskId);
		// The JSON array built in onClick is sent under this exact key, with the task id.
		params.put("json|synergy_score", json);
		FastHttp.ajax(P2PSURL.SYNERGY_SCORE_SAVE, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(true);
				endDialog(false);
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> mapList = JsonUtil.parseJsonFinal(arg0.getContentAsString(), mContext);
					if ("0".equals(mapList.get("status") + "")) {
						HashMap<String, Object> datas = (HashMap<String, Object>) mapList.get("data");
						// The server's recalculated total goes back to the caller as the
						// "synergy_score" result extra.
						synergy_score = datas.get("synergy_score") + "";
						Intent i = new Intent();
						i.putExtra("synergy_score", synergy_score);
						setResult(RESULT_OK, i);
						finish();
					} else {
						ToastHelper.show(mContext, mapList.get("msg") + "");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int arg0) {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			JSONArray j = new JSONArray();
			for (int i = 0; i < rtList.size(); i++) {
				RatingBar r = rtList.get(i);
				// Any bar still at 0 stops the save with a toast before anything is sent, so every
				// step must be rated.
				if (r.getRating() == 0) {
					ToastHelper.show(mContext, "请保存完整");
					return;
				}
				JSONObject o = new JSONObject();
				try {
					// The tag set in initData carries the step text back out; the rating is sent
					// as text, for example 3.5 becomes "3.5".
					o.put("text", r.getTag() + "");
					o.put("synergy_score", r.getRating() + "");
					j.put(o);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// This check runs after validation, so an incomplete form still shows its toast even
			// on a fast repeat tap.
			if (Utility.isFastDoubleClick(1000)) {
				return;
			}
			showDialog(false, "");
			saveSorce(j.toString());
			break;
		default:
			break;
		}
	}

	public void initData() {
		for (int i = 0; i < taskSynergyScoreList.size(); i++) {
			// Rows are added in server order, and that same order is kept in both bar lists.
			View v = getLayoutInflater().inflate(R.layout.item_xf_sorce, null);
			RatingBar rs = (RatingBar) v.findViewById(R.id.score_pf);
			final TextView tvScore = (TextView) v.findViewById(R.id.tv_task_score_value);
			TextView tvName = (TextView) v.findViewById(R.id.tv_text);
			if (isDetail) {
				rs.setVisibility(View.GONE);
				tvScore.setTextColor(getResources().getColor(R.color.black));
			} else {
				tvScore.setTextColor(getResources().getColor(R.color.red));
			}
			HashMap<String, Object> map = taskSynergyScoreList.get(i);
			tvName.setText(map.get("text") + "");
			// The "synergy_score" value must be numeric text, or parseFloat throws a
			// NumberFormatException.
			float score = Float.parseFloat(map.get("synergy_score") + "");
			tvScore.setText(score + "分");
			rs.setRating(score);
			rs.setTag(map.get("text") + "");
			ratingBars.add(rs);
			// The listener is attached after setRating, so loading the stored values does not
			// recompute the average.
			rs.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					tvScore.setText(rating + "分");

					float xfScore = 0;
					for (int j = 0; j < ratingBars.size(); j++) {
						xfScore += ratingBars.get(j).getRating();
					}
					// Average of all bars, for example 4, 3 and 5 give 12 / 3 = 4.0, passed to
					// Tools.roundFloat with 2.
					tvXfScore.setText(Tools.roundFloat(xfScore / ratingBars.size(), 2) + "");

				}
			});
			rtList.add(rs);
			llSocre.addView(v);
		}
	}

}
