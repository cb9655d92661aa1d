/*
 * Shows a server-fetched list of questionnaire papers for the activity's "class" and lets the user
 * choose one, returning the choice to the caller. initView reads the class and any prior
 * selection, then initData requests the list, puts a placeholder row with id "-1" first and hands
 * the list to AddView, which rebuilds one row per paper. QuestionMap is the shared selection
 * state, keyed by paper id as a string: a row tap replaces it, a confirmed preview adds to it, and
 * each change is followed by a full AddView rebuild. The confirm button returns QuestionMap as the
 * "QuestionMap" extra.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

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
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionQuestionnaireActivity extends BaseActivity {

	private LinearLayout ll_addview;
	/**
	 * Rows as shown, with the placeholder first and then the server entries; AddView and its click
	 * handlers all read this same list.
	 */
	private ArrayList<HashMap<String, Object>> questionnairePaperLists = new ArrayList<>();
	private int mClass;
	/**
	 * Keys are built with ""+ so ids that arrive as numbers still match the string keys.
	 */
	private HashMap<String,Object> QuestionMap = new HashMap<String, Object>();
	/**
	 * The paper whose preview was opened last, read back in onActivityResult.
	 */
	private HashMap<String,Object> CurrentMap = new HashMap<String, Object>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_questionnaire);
		setRight("确定");
		setTitle("活动问卷");
		initView();
		initData();
	}
	private void initData(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("class", ""+mClass);
		// Cleared before the request so a repeated load does not append a second copy of the rows.
		questionnairePaperLists.clear();
		FastHttp.ajax(P2PSURL.QUESTIONNAIRE_LIST, map, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				// Only a response status of 0 is handled; for any other status no rows are built.
				if(r.getStatus()==0){
					HashMap<String, Object> parseJsonFinal = JsonUtil.parseJsonFinal(r.getContentAsString(), mActivity);
					if("0".equals(""+parseJsonFinal.get("status"))){
						// Expects data.questionnairePaperList to be a list of maps; the
						// placeholder is added before it so it is always the top row.
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) parseJsonFinal.get("data")).get("questionnairePaperList");
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("questionnaire_paper_id", "-1");
						map.put("title", "无");
						questionnairePaperLists.add(map);
						// When the caller passed no selection, the placeholder counts as chosen,
						// so a fresh screen shows the "无" row ticked.
						if(QuestionMap.size()==0){
							QuestionMap.put("-1",map);
						}
						questionnairePaperLists.addAll(list);
						AddView(questionnairePaperLists);
					}else{
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("questionnaire_paper_id", "-1");
						map.put("title", "无");
						if(QuestionMap.size()==0){
							QuestionMap.put("-1",map);
						}
						questionnairePaperLists.add(map);
						AddView(questionnairePaperLists);
					}
				}
			}
			
			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}
	private void AddView(final ArrayList<HashMap<String,Object>> questionnairePaperLists) {
		// Every call rebuilds all rows, so the old rows must be removed first or they would be
		// duplicated.
		ll_addview.removeAllViews();
		for (int i = 0; i < questionnairePaperLists.size(); i++) {
			final HashMap<String,Object> hashMap = questionnairePaperLists.get(i);
			View view = View.inflate(ActionQuestionnaireActivity.this, R.layout.item_action_question, null);
			final ImageView img_yes = (ImageView) view.findViewById(R.id.img_yes);
			final ImageView img_no = (ImageView) view.findViewById(R.id.img_no);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_see = (TextView) view.findViewById(R.id.tv_see);
			// The placeholder has nothing to preview; INVISIBLE rather than GONE keeps its space
			// in the row.
			if("-1".equals(""+hashMap.get("questionnaire_paper_id"))){
				tv_see.setVisibility(View.INVISIBLE);
			}
			// Any id present in QuestionMap shows a tick, so more than one row can appear ticked
			// after a preview result.
			if(QuestionMap.containsKey(""+hashMap.get("questionnaire_paper_id"))){
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			}else{
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			tv_name.setText(""+hashMap.get("title"));
			//点击问卷
			view.findViewById(R.id.ll_click_question).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping a ticked row changes nothing; tapping another clears the map and
					// keeps only this paper, e.g. {"-1":…} becomes {"12":…}, and the rebuild then
					// refreshes every row's icons.
					if(!QuestionMap.containsKey(""+hashMap.get("questionnaire_paper_id"))){
						QuestionMap.clear();
						QuestionMap.put(""+hashMap.get("questionnaire_paper_id"), hashMap);
						img_yes.setVisibility(View.VISIBLE);
						img_no.setVisibility(View.GONE);
						AddView(questionnairePaperLists);
					}
				}
			});
			//点击查看
			tv_see.setTag(hashMap);
			tv_see.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stored so onActivityResult knows which paper was previewed; the tag is the
					// same map as hashMap.
					CurrentMap = (HashMap<String, Object>) v.getTag();
					Intent intent = new Intent(ActionQuestionnaireActivity.this,TwoUrlActivity.class);
					intent.putExtra("url", ""+hashMap.get("url"));
					intent.putExtra("activityQuestionnaireRow", hashMap);
					intent.putExtra("isPreview", true);
					// Request code 1 is matched in onActivityResult.
					mActivity.startActivityForResult(intent, 1);
				}
			});
			ll_addview.addView(view);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode==RESULT_OK){
			// The previewed paper is added without clearing, so it joins any earlier selection
			// instead of replacing it.
			QuestionMap.put(""+CurrentMap.get("questionnaire_paper_id"), CurrentMap);
			AddView(questionnairePaperLists);
		}
	}
	private void initView() {
		ll_addview = (LinearLayout) findViewById(R.id.ll_addview);
		// Class defaults to 2 when the caller passes none; it is sent as the request's "class"
		// parameter.
		mClass = getIntent().getIntExtra("class", 2);
		// A selection passed in by the caller is restored so its rows show ticked.
		HashMap<String,Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("QuestionMap");
		if(map!=null){
			QuestionMap.putAll(map);
		}
		setRight("确定");
		setTitle("活动问卷");
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent intent = new Intent();
			// The map goes back as a Serializable extra under the same key used to read it in
			// initView.
			intent.putExtra("QuestionMap", QuestionMap);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
