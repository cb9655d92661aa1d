/*
 * Lets the user pick lecturers from a server list and attach a remark to each, then hands the
 * picks back to the calling screen. initView seeds LectureMap from the "LectureMap" intent extra,
 * initData fetches the list, and AddView rebuilds one row per lecturer, marking rows whose
 * lecturer_id is already a key of LectureMap. Picking an unmarked row opens an input screen and
 * parks that row's views and entry in TempTextView, img_yes1, img_no1, lecturer_id and hashMaps,
 * which onActivityResult (request code 1005) then uses to commit the pick. The confirm button
 * returns LectureMap as the result.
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
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class TercherActivity extends BaseActivity{
	private LinearLayout ll_addview_tercher;
	private ArrayList<HashMap<String, Object>> lecturerLists=new ArrayList<HashMap<String,Object>>();
	/**
	 * Keys are the string form of each lecturer_id; values are that lecturer's row map, with a
	 * "remark" entry added when a remark is committed.
	 */
	private HashMap<String, Object> LectureMap=new HashMap<String, Object>();//已存储的讲师map
	/**
	 * These fields hold the single pending pick; a new row click overwrites them, so only the last
	 * pick is committed by onActivityResult.
	 */
	private TextView TempTextView;
	private String lecturer_id;
	private HashMap<String, Object> hashMaps;
	private ImageView img_yes1,img_no1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tercher);
		initView();
		initData();
	}

	private void initData() {
		HashMap<String, String> params=new HashMap<String, String>();
		FastHttp.ajax(P2PSURL.LECTURER_LIST, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				// Only a zero transport status and a zero "status" field replace the list; on any
				// other outcome the current rows stay as they are.
				if(r.getStatus()==0){
					String content = r.getContentAsString();
					HashMap<String, Object> map=JsonUtil.parseJsonFinal(content, mActivity);
					// Prefixing with "" turns a missing status into "null", which fails the "0"
					// check instead of throwing.
					String status="" + map.get("status");
					if ("0".equals(status)) {
						lecturerLists.clear();
						HashMap<String, Object> data=(HashMap<String, Object>) map.get("data");
						ArrayList<HashMap<String, Object>> list=(ArrayList<HashMap<String, Object>>) data.get("lecturerList");
						lecturerLists.addAll(list);
						AddView(lecturerLists);
					}
				}
			}
		});
	}
	private void AddView(ArrayList<HashMap<String, Object>> sLists) {
		// Clearing first keeps a reload after adding a lecturer from duplicating rows.
		ll_addview_tercher.removeAllViews();
		for (int i = 0; i < sLists.size(); i++) {
			final HashMap<String, Object> hashMap2=sLists.get(i);
			View view=View.inflate(this, R.layout.item_lecture, null);
			final TextView textView=(TextView) view.findViewById(R.id.tv_bz);
			TextView t2=(TextView) view.findViewById(R.id.tv_name);
			t2.setText("" + hashMap2.get("realname"));
			final ImageView img_yes=(ImageView) view.findViewById(R.id.img_yes);
			final ImageView img_no=(ImageView) view.findViewById(R.id.img_no);
			// Selected rows show the tick image and any stored remark; unselected rows hide the
			// remark view.
			if(LectureMap.containsKey("" + hashMap2.get("lecturer_id"))){
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
				HashMap<String, Object> hashMap3=(HashMap<String, Object>) LectureMap.get("" + hashMap2.get("lecturer_id"));
				if(!Tools.isNull("" + hashMap3.get("remark"))){
					textView.setText("" + hashMap3.get("remark"));
					textView.setVisibility(View.VISIBLE);
				}
			}else{
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
			}
			view.findViewById(R.id.ll_click_lecture).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// A selected row is deselected at once and its remark dropped; an unselected
					// row is not added here but only after the input screen returns OK.
					if(LectureMap.containsKey("" + hashMap2.get("lecturer_id"))){
						LectureMap.remove("" + hashMap2.get("lecturer_id"));
						img_yes.setVisibility(View.GONE);
						img_no.setVisibility(View.VISIBLE);
						textView.setText("");
						textView.setVisibility(View.GONE);
						if(!Tools.isNull(lecturer_id)){
							lecturer_id="";
						}
					}else{
						TempTextView=textView;
						img_yes1=img_yes;
						img_no1=img_no;
						StartActivityManager.startActivityInput(mActivity, 55, "" + textView.getText());
						lecturer_id="" + hashMap2.get("lecturer_id");
						hashMaps=hashMap2;
					}
				}
			});
			// This click sets TempTextView but not lecturer_id or hashMaps, so when lecturer_id is
			// empty the result only changes the visible text.
			textView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					TempTextView=textView;
					String defText="";
					if(Tools.isNull("" + textView.getText())){
						defText="" + textView.getText();
					}else{
						// Strips the three-character prefix that onActivityResult prepends, so the
						// input screen is prefilled with the bare remark, e.g. that prefix plus
						// "late" gives "late".
						if(("" + textView.getText()).startsWith("备注:")){
							defText="" + textView.getText().toString().substring(3,("" + textView.getText()).length());
						}else{
							defText="" + textView.getText();
						}
					}
					StartActivityManager.startActivityInput(mActivity, 55, defText);
				}
			});
			ll_addview_tercher.addView(view);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled input clears lecturer_id, so the pending row stays unselected.
		if (resultCode != RESULT_OK) {
			lecturer_id="";
			return;
		}
		if (requestCode==1005) {
			TempTextView.setVisibility(View.VISIBLE);
			TempTextView.setText("备注:" + data.getStringExtra("content"));
			if(!Tools.isNull(lecturer_id)){
				// The stored remark is the displayed text with its prefix; lecturer_id is then
				// cleared so the same pick is not applied twice.
				hashMaps.put("remark", TempTextView.getText().toString());
				LectureMap.put(lecturer_id, hashMaps);
				img_yes1.setVisibility(View.VISIBLE);
				img_no1.setVisibility(View.GONE);
				lecturer_id="";
			}
		}
		// Reloads after the add-lecturer screen; selections survive because LectureMap is not
		// touched by the reload.
		if(requestCode==520){
			initData();
		}
	}
	
	
	private void initView() {
		ll_addview_tercher=(LinearLayout) findViewById(R.id.ll_addview_tercher);
		setTitle("活动讲师");
		setRight("确定");
		// Keys here must equal the string form of each lecturer_id for rows to show as selected.
		HashMap<String, Object>hashMap=(HashMap<String, Object>) getIntent().getSerializableExtra("LectureMap");
		if(hashMap!=null){
			LectureMap.putAll(hashMap);
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.tv_add_js).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_add_js).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent intent=new Intent();
			intent.putExtra("LectureMap", LectureMap);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_add_js:
			Intent intent2=new Intent(mActivity,AddTercherActivity.class);
			startActivityForResult(intent2, 520);
		default:
			break;
		}
	}
}
