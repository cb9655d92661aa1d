/*
 * Shows one feedback question and its reply, both fetched from the server using the question_id
 * passed in the starting Intent. onCreate starts the request, and its callback fills the status
 * icon, the texts and two photo grids. The callback writes to view fields that initView assigns,
 * so those fields must be set before any response is handled. Touching either photo grid outside
 * its items opens BigPicActivity with the whole question or reply map. The reply section is hidden
 * when the server sends an empty reply_row.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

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
import com.sellevik.commercialtravellerhelp.adapter.QuestionListDetailImgAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.CustomGridView.OnTouchInvalidPositionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedBackQuestionItemDetail extends BaseActivity{

	private ImageView img_status,iconArrowMark2,iconReplyMark2;
	private CustomGridView gridviewPhotoList,gridviewPhotoList2;
	private TextView tvTitle,tvQuestionNum,tvCreateDate,tvReplyDate,tvContent,tvPicCount,tvReplyCreate,tvReplyContent,tvReplyNum;
	/**
	 * Overwritten in onCreate by the Intent extra, which is null if the caller put none; that
	 * value is sent as the request's question_id parameter.
	 */
	private String question_id = "";
	private LinearLayout llRepleyRow;
	//问题的图片
		private ArrayList<HashMap<String, Object>> photoList;
		private QuestionListDetailImgAdapter adapter;
	//回复的图片
		private ArrayList<HashMap<String, Object>> photoList2;
		private QuestionListDetailImgAdapter adapter2;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_feed_back_question_item_detail);
		question_id = getIntent().getStringExtra("question_id");
		showDialog(false,"");
		// The request is started before initView, but its callback writes to the views initView
		// looks up, so both calls must stay in onCreate ahead of any response.
		getQuestionDetail();
		initView();
		initData();
		hideRight();
		setTitle("问题详情");
		
	}

	
	
	private void initView() {
		img_status = (ImageView) findViewById(R.id.img_status);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvQuestionNum = (TextView) findViewById(R.id.tv_question_num);
		tvCreateDate = (TextView) findViewById(R.id.tv_create_date);
		tvReplyDate = (TextView) findViewById(R.id.tv_reply_date);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvPicCount = (TextView) findViewById(R.id.tv_pic_count);
		iconArrowMark2 = (ImageView) findViewById(R.id.icon_arrow_mark2);
		iconReplyMark2 = (ImageView) findViewById(R.id.icon_reply_mark2);
		llRepleyRow = (LinearLayout) findViewById(R.id.ll_repley_row);
		tvReplyCreate = (TextView) findViewById(R.id.tv_reply_create);
		tvReplyContent = (TextView) findViewById(R.id.tv_reply_content);
		tvReplyNum = (TextView) findViewById(R.id.tv_reply_num);
		gridviewPhotoList2 = (CustomGridView) findViewById(R.id.gridview_photo_list2);
		gridviewPhotoList = (CustomGridView) findViewById(R.id.gridview_photo_list);
		// The question grid is made non-focusable, unpressed, disabled and unclickable so its
		// items do not react on their own; opening the large pictures goes through the
		// invalid-position listener set in getQuestionDetail.
		gridviewPhotoList.setFocusable(false);
		gridviewPhotoList.setPressed(false);
		gridviewPhotoList.setEnabled(false);
		gridviewPhotoList.setClickable(false);
		
	}
	
	private void initData() {
	}
	
	
	
	/**
	  * 问题详情
	  */
	public void getQuestionDetail(){
		HashMap<String, String> params = new HashMap<String, String>();
			params.put("question_id", question_id);
		FastHttp.ajax(P2PSURL.PHONE_QUESTION_DETAIL, params,new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				// A non-zero transport status skips all parsing and goes to NetErrorEndDialog; a
				// zero status still needs the body's own status to be "0" before any view is
				// filled.
				if (r.getStatus() == 0) {
					Map<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(),mContext);
					// Concatenating with an empty string turns a missing status into the text
					// "null", so it fails the "0" check instead of throwing.
					String status = ""+ map.get("status");
					if ("0".equals(status)) {
						Map<String, Object> data = (Map<String, Object>) map.get("data");
						final Map<String, Object> questionRow = (Map<String, Object>) data.get("questionRow");
						
							// Status "1" selects icon_handle; any other value, including a missing
							// one, selects icon_solve.
							if ("1".equals(questionRow.get("status"))) {
								img_status.setImageResource(R.drawable.icon_handle);
							}else{
								img_status.setImageResource(R.drawable.icon_solve);
							}
						
						photoList = (ArrayList<HashMap<String, Object>>) questionRow.get("photoList");
						// The arrow mark appears only above four photos: 4 photos keep it hidden,
						// while 5 show it and the label reads 共5张.
						if (photoList.size()>4) {
							iconArrowMark2.setVisibility(View.VISIBLE);
						}
						tvPicCount.setText("共"+photoList.size()+"张");
						tvQuestionNum.setText(""+questionRow.get("number"));
						tvContent.setText(""+questionRow.get("content"));
						tvCreateDate.setText(""+ questionRow.get("create_date"));
						tvReplyDate.setText(""+questionRow.get("reply_date"));
						
						adapter = new QuestionListDetailImgAdapter(mActivity,photoList,false);
						gridviewPhotoList.setAdapter(adapter);
						gridviewPhotoList.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {
							
							@Override
							public boolean onTouchInvalidPosition(int motionEvent) {
								Intent intent = new Intent(mActivity,BigPicActivity.class);
								// The cast to HashMap picks the Serializable putExtra overload and
								// only succeeds if JsonUtil built questionRow as a HashMap;
								// BigPicActivity gets the whole question map with type 7 and
								// starts at position 0.
								intent.putExtra("map", (HashMap<String,Object>)questionRow);
								intent.putExtra("type",7);
								intent.putExtra("position",0);
								mActivity.startActivity(intent);
								return false;
							}
						});
						
						adapter.notifyDataSetChanged();
						
						// reply_row must be present as a map; an empty map means no reply, which
						// hides the whole reply row and leaves photoList2 and adapter2 unset.
						final Map<String, Object> reply_row = (Map<String, Object>) questionRow.get("reply_row"); //长度为0表示没有回复
						
						if (reply_row.size()==0) {
							llRepleyRow.setVisibility(View.GONE);
						}else{
							// tvTitle is hidden only when modify_date is exactly the empty string;
							// a missing key or any other value shows it.
							if ("".equals(reply_row.get("modify_date"))) {
								tvTitle.setVisibility(View.GONE);
							}else{
								tvTitle.setVisibility(View.VISIBLE);
							}
						photoList2 = (ArrayList<HashMap<String, Object>>) reply_row.get("photoList");
						tvReplyNum.setText("共"+photoList2.size()+"张");
						// Same rule as the question grid: the reply arrow mark appears only for
						// five or more photos.
						if (photoList2.size()>4) {
							iconReplyMark2.setVisibility(View.VISIBLE);
						}
						
						tvReplyCreate.setText(""+reply_row.get("create_date"));
						tvReplyContent.setText(""+reply_row.get("content"));
						
						adapter2 = new QuestionListDetailImgAdapter(mActivity,photoList2,false);
						gridviewPhotoList2.setAdapter(adapter2);
						gridviewPhotoList2.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {
							
							@Override
							public boolean onTouchInvalidPosition(int motionEvent) {
								Intent intent = new Intent(mActivity,BigPicActivity.class);
								// Passes the reply map instead of the question map, with the same
								// type 7 and start position 0.
								intent.putExtra("map", (HashMap<String,Object>)reply_row);
								intent.putExtra("type",7);
								intent.putExtra("position",0);
								mActivity.startActivity(intent);
								return false;
							}
						});
						adapter2.notifyDataSetChanged();
						}
						
					}
				} else {
					NetErrorEndDialog(true);
				}
			}
			
			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}

		});
	}
	
	
	
	
	
}
