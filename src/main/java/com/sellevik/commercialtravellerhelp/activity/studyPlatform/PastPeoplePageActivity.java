/*
 * Fetches the vote ranking for the "study_vote_id" extra into votePromotionList, which the adapter
 * displays. A tap on a row opens PollDetailsActivity with two ids from that row. The list is
 * filled in place, so the adapter and the click handler read the same rows.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.pollVoidePageAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 往期投票活动的参与人员：列出 "study_vote_id" 那次活动的投票排行，点一行看其视频详情
 */
public class PastPeoplePageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listview_people;
	private pollVoidePageAdapter adapter;
	/**
	 * Passed to the adapter at creation; after that it is only changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> votePromotionList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_past_people_page);
		setTitle("往期参与人员");
		hideRight();
		listview_people = (ListView) findViewById(R.id.listview_people);
		adapter = new pollVoidePageAdapter(mContext, votePromotionList);
		listview_people.setAdapter(adapter);
		listview_people.setOnItemClickListener(this);
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("study_vote_id", getIntent().getStringExtra("study_vote_id"));
		FastHttp.ajax(P2PSURL.VOTE_PEOMOTIOM_LIST, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity fh) {
				// The loading dialog closes before any outcome is handled; a transport failure
				// then goes to NetErrorEndDialog, and a server error shows its msg.
				endDialog(true);
				if (fh.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map2 = JsonUtil.parseJsonFinal(fh.getContentAsString(), mContext);
				if ("0".equals("" + map2.get("status"))) {
					HashMap<String, Object> data = (HashMap<String, Object>) map2.get("data");
					// Cleared before the new rows are added, so a later load replaces the rows
					// rather than appending to them.
					votePromotionList.clear();
					votePromotionList.addAll((ArrayList<HashMap<String, Object>>) data.get("votePromotionList"));
					adapter.notifyDataSetChanged();
				} else {
					ToastHelper.show(mContext, "" + map2.get("msg"));
				}
			}

			@Override
			public boolean stop(int tag) {
				return false;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes votePromotionList directly, because no header rows are added to
		// the list view.
		HashMap<String, Object> getMap = votePromotionList.get(position);
		Intent intent = new Intent(mContext, PollDetailsActivity.class);
		// Both ids are sent as text, so a missing id becomes "null".
		intent.putExtra("study_promotion_record_id", getMap.get("study_promotion_record_id") + "");
		intent.putExtra("study_vote_promotion_id", getMap.get("study_vote_promotion_id") + "");
		startActivity(intent);
	}
}
