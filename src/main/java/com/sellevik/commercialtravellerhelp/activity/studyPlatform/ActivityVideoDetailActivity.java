/*
 * Edits one study vote entry, identified by the study_vote_id intent extra. It shows the entry's
 * title and content and keeps an editable list of up to five videos. initView reads the id before
 * initData requests the entry's details. Videos are added through ProvideListActivity (request
 * 1031), edited through UpDataVideoActivity (request 1032) or deleted in place, and each change
 * rebuilds the row views from videoList. Submitting turns videoList into a JSON array; on success
 * the screen closes with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.studyPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideoDetailActivity extends BaseActivity{
	private String study_vote_id;
	private TextView tv_content;
	private TextView tv_updata;
	private TextView tv_title;
	private LinearLayout ll_addview_video;
	private int position;
	/**
	 * Always true here, so every row keeps its edit and delete controls.
	 */
	private boolean isCanEdit= true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_promotion_detail);
		initView();
		setTitle("编辑内容");
		hideRight();
		showDialog(true, "");
		initData();
	}

	private void initData() {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("study_vote_id",study_vote_id);
		
		FastHttp.ajax(P2PSURL.PHONE_STUDY_VOTE_DETAIL, p, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				// Both dialog variants are closed, because a request may follow showDialog(true)
				// on load or showDialog(false) on submit.
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					String content = r.getContentAsString();
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(content,mContext,P2PSURL.PHONE_STUDY_VIDE_WATCH);
					// Status "0" fills the title and content from data.voteRow, and status "1"
					// shows the server message. Any other status is ignored without feedback.
					if ("0".equals("" + maps.get("status"))) {
						HashMap<String, Object>data=(HashMap<String, Object>) maps.get("data");
						HashMap<String, Object> vote_row = (HashMap<String, Object>) data.get("voteRow");
						tv_title.setText(vote_row.get("title")+"");
						tv_content.setText(vote_row.get("content")+"");
						
					} else if ("1".equals("" + maps.get("status"))) {// status 为 1 时
						ToastHelper.show(mContext, "" + maps.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
		
	}

	private void initView() {
		study_vote_id = getIntent().getStringExtra("study_vote_id");
		tv_updata = (TextView) findViewById(R.id.tv_updata);
		tv_updata.setOnClickListener(this);
		findViewById(R.id.ll_submit).setOnClickListener(this);
	
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_addview_video = (LinearLayout) findViewById(R.id.ll_addview_video);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_updata:
			// The five-video limit is only checked here, before picking a new video. Edits replace
			// a row and do not grow the list.
			if(videoList.size()>=5){
				ToastHelper.show(mContext, "最多不超过5部视频");
				return;
			}else {
				Intent in = new Intent(mContext,ProvideListActivity.class);
				startActivityForResult(in, 1031);
			}
			break;
		case R.id.ll_submit:
			// Submitting needs at least one video.
			if(videoList.size()==0){
				ToastHelper.show(mContext, "请上传视频");
				return;
			}else {
			  showDialog(false, "");
			  submitData();
			}
		}
	}

	/**
	 * Sends each video row as a JSON object under the key "json|video". The row's play_url is
	 * stored as "url", and a missing key turns into the text "null" through string concatenation.
	 */
	private void submitData() {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("study_vote_id", study_vote_id);
		
		JSONArray  arrayVideo = new JSONArray();
		for (int i = 0; i < videoList.size(); i++) {
			HashMap<String, Object> videdo_row = videoList.get(i);
			JSONObject object=new JSONObject();
			try {
				object.put("videoId", videdo_row.get("videoId")+"");
				object.put("url", videdo_row.get("play_url")+"");
				object.put("img_url", videdo_row.get("img_url")+"");
				object.put("title", videdo_row.get("title")+"");
				object.put("duration", videdo_row.get("duration")+"");
				object.put("size", videdo_row.get("size")+"");
				object.put("content", videdo_row.get("content")+"");
				object.put("create_time", videdo_row.get("create_time")+"");
				arrayVideo.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		p.put("json|video",arrayVideo.toString());
		FastHttp.ajax(P2PSURL.PHONE_STUDY_PROMOTION_VIDEO_DEIT, p, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				endDialog(false);
				if (r.getStatus() == 0) {
					String content = r.getContentAsString();
					HashMap<String, Object> maps = JsonUtil.parseJsonFinal(content,mContext,P2PSURL.PHONE_STUDY_VIDE_WATCH);
					if ("0".equals("" + maps.get("status"))) {
						ToastHelper.show(mContext, ""+maps.get("msg"));
						// On success the caller receives RESULT_OK before this screen finishes.
						setResult(RESULT_OK);
						finish();
					} else if ("1".equals("" + maps.get("status"))) {// status 为 1 时
						ToastHelper.show(mContext, "" + maps.get("msg"));
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1031:
				 HashMap<String, Object> data2 = (HashMap<String, Object>) data.getSerializableExtra("videoRow");
				 // New videos are placed at the front, so the newest pick shows first.
				 videoList.add(0,data2);
				 addVideoView();
				break;
			case 1032:
				HashMap<String, Object> data3 = (HashMap<String, Object>) data.getSerializableExtra("videoRow");
				// position is set by the edit button before UpDataVideoActivity opens. The old row
				// is removed and the edited one is put at the front. For example, editing row 2 of
				// [a,b,c,d] gives [c',a,b,d].
				videoList.remove(position);
				videoList.add(0,data3);
				addVideoView();
				 
			}
		}
	}
	/**
	 * Initialised when the object is built, so its size checks in onClick work before any video is
	 * added.
	 */
	private ArrayList<HashMap<String, Object>> videoList =new  ArrayList<HashMap<String,Object>>();
	/**
	 * Clears the container and inflates one row per entry, so row order always matches videoList.
	 * Each click listener captures its row's index and map, which stay valid only until the next
	 * rebuild.
	 */
	private void addVideoView() {
		ll_addview_video.removeAllViews();
		for(int i=0;i<videoList.size();i++){
			final int index = i;
		   	final HashMap<String, Object> map =videoList.get(i);
		   	View item = View.inflate(mContext, R.layout.item_video_list, null);
		   	ImageView img_photo = (ImageView) item.findViewById(R.id.img_photo);
			TextView tv_content = (TextView) item.findViewById(R.id.tv_content);
		   	TextView tv_delete = (TextView) item.findViewById(R.id.tv_delete);
		   	TextView tv_edit = (TextView) item.findViewById(R.id.tv_edit);
		   	LinearLayout ll_edit = (LinearLayout) item.findViewById(R.id.ll_edit);
		   	//是否解码了
		   	if("1".equals(""+map.get("is_decode"))){
		   		Glide.with(mContext).load(""+map.get("img_url")).asBitmap().into(img_photo);
		   	}else if(!Tools.isNull(""+map.get("img_url"))){
		   		Glide.with(mContext).load(""+map.get("img_url")).asBitmap().into(img_photo);
			}
		   	tv_content.setText(""+map.get("content"));
		   	if(!isCanEdit){
		   		ll_edit.setVisibility(View.GONE);
		   	}
		   	tv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deleting removes the entry by its captured index and rebuilds every row, so
					// the remaining indexes are renumbered.
					videoList.remove(index);
					addVideoView();
				}
			});
		   	tv_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					position = index;
					Intent in = new Intent(mContext,UpDataVideoActivity.class);
					in.putExtra("map", map);
					in.putExtra("photoPath", ""+map.get("img_url"));
					startActivityForResult(in, 1032);
				}
			});
			ll_addview_video.addView(item);
		}
	}
	
}
