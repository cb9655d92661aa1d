/*
 * Lets the user mark which lecturers took part in an activity and saves that choice to the server.
 * initView reads activity_id and any preselected LectureMap from the intent, initData loads the
 * lecturer list under a loading dialog, and AddView draws one row per lecturer whose click toggles
 * its lecturer_id in and out of LectureMap. The confirm button joins the selected ids with commas
 * and saveData posts them with activity_id, finishing with RESULT_OK only when the server reports
 * status 0 and otherwise showing its message.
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
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TercherGoingActivity extends BaseActivity{
	private LinearLayout ll_addview_tercher;
	private ArrayList<HashMap<String, Object>> lecturerLists=new ArrayList<HashMap<String,Object>>();
	private String activity_id;
	/**
	 * Only the keys (string lecturer ids) are sent on save; the row maps stored as values are not
	 * read by saveData.
	 */
	private HashMap<String, Object> LectureMap=new HashMap<String, Object>();//已存储的讲师map
	private TextView TempTextView;
	private String lecturer_id;
	private HashMap<String, Object> hashMaps;
	private ImageView img_yes1,img_no1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tercher);
		initView();
		// Shown before the request; the callback calls endDialog with both false and true to close
		// it.
		showDialog(true, "");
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
				endDialog(true);
				if(r.getStatus()==0){
					String content = r.getContentAsString();
					HashMap<String, Object> map=JsonUtil.parseJsonFinal(content, mActivity);
					String status="" + map.get("status");
					// A non-zero status leaves the rows unchanged and shows no message.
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
		ll_addview_tercher.removeAllViews();
		for (int i = 0; i < sLists.size(); i++) {
			final HashMap<String, Object> hashMap2=sLists.get(i);
			View view=View.inflate(this, R.layout.item_lecture, null);
			final TextView textView=(TextView) view.findViewById(R.id.tv_bz);
			TextView t2=(TextView) view.findViewById(R.id.tv_name);
			t2.setText("" + hashMap2.get("realname"));
			final ImageView img_yes=(ImageView) view.findViewById(R.id.img_yes);
			final ImageView img_no=(ImageView) view.findViewById(R.id.img_no);
			// Selected rows only switch the tick images; the remark view keeps whatever visibility
			// the row layout gives it.
			if(LectureMap.containsKey("" + hashMap2.get("lecturer_id"))){
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
				HashMap<String, Object> hashMap3=(HashMap<String, Object>) LectureMap.get("" + hashMap2.get("lecturer_id"));
			}else{
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
			}
			view.findViewById(R.id.ll_click_lecture).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Toggles directly without an input screen, storing the row's own map under
					// its id so the key is ready for saving.
					if(LectureMap.containsKey("" + hashMap2.get("lecturer_id"))){
						LectureMap.remove("" + hashMap2.get("lecturer_id"));
						img_yes.setVisibility(View.GONE);
						img_no.setVisibility(View.VISIBLE);
					}else{
						LectureMap.put("" + hashMap2.get("lecturer_id"), hashMap2);
						img_yes.setVisibility(View.VISIBLE);
						img_no.setVisibility(View.GONE);
					}

				}
			});
			ll_addview_tercher.addView(view);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode==1005) {
			TempTextView.setVisibility(View.VISIBLE);
			TempTextView.setText("备注:" + data.getStringExtra("content"));
			if(!Tools.isNull(lecturer_id)){
				hashMaps.put("remark", TempTextView.getText().toString());
				LectureMap.put(lecturer_id, hashMaps);
				img_yes1.setVisibility(View.VISIBLE);
				img_no1.setVisibility(View.GONE);
			}
		}
	}
	private void initView() {
		ll_addview_tercher=(LinearLayout) findViewById(R.id.ll_addview_tercher);
		setTitle("活动讲师");
		setRight("确定");
		Intent intent=getIntent();
		// saveData sends this value as activity_id; if the extra is absent it stays null.
		activity_id=intent.getStringExtra("activity_id");
		HashMap<String, Object>hashMap=(HashMap<String, Object>) getIntent().getSerializableExtra("LectureMap");
		if(hashMap!=null){
			LectureMap.putAll(hashMap);
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.btn_ok){
			// Keys "3" and "7" give "3,7"; the order follows HashMap iteration and is not fixed.
			// With nothing selected an empty string is still sent.
			String lecturerID="";
			if(LectureMap!=null&&LectureMap.size()!=0){
				Iterator iterator = LectureMap.keySet().iterator();
				while(iterator.hasNext()){
					String key=(String) iterator.next();
					lecturerID+=key+",";
				}
				// Drops the trailing comma the loop leaves after the last key.
				if(lecturerID.endsWith(",")){
					lecturerID=lecturerID.substring(0,lecturerID.length()-1);
				}
			}
			showDialog(true, "保存中...");
			saveData(lecturerID);
		}
	}
	private void saveData(String lecturerID) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("activity_id", activity_id);
		// The value is the comma-joined id string built in onClick.
		params.put("dot|lecturer_id", lecturerID);
		FastHttp.ajax(P2PSURL.LECTURER_ACTUAL_ADD, params, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				if(r.getStatus()==0){
					String content = r.getContentAsString();
					HashMap<String, Object> map=JsonUtil.parseJsonFinal(content, mActivity);
					String status="" + map.get("status");
					// Only status 0 closes the screen with RESULT_OK; other statuses keep it open
					// and show the server's msg.
					if ("0".equals(status)) {
						setResult(RESULT_OK,new Intent());
						finish();
					}else{
						ToastHelper.show(mActivity, map.get("msg")+"");
					}
				}
			}
		});
	}
}
