/*
 * Shows one support question, named by the "question_id" intent extra, together with its thread of
 * follow-up entries. onCreate binds the views, shows a loading dialog and starts the detail
 * request. The callback fills the header fields and photo grid from "questionRow", then builds one
 * row per entry of its "list" through Addview. reply_question_id starts as the question row's id
 * and is replaced by the last entry's id. The reply button passes that id and question_id to
 * FeedBackQuestionActivity under request 123, and a RESULT_OK answer reloads the whole detail.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.studyPlatform.PlayActivity;
import com.sellevik.commercialtravellerhelp.adapter.QuestionListDetailImgAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Utils;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.permission.AndPermission;
import com.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class QuestionDetailsActivity extends BaseActivity {

	
	private TextView tv_question_id , tv_question_tw,tv_question_jj,tv_question_ms,tv_question_tp;
	private ArrayList<HashMap<String, Object>> photoList;
	private LinearLayout ll_show_picture;
	private CustomGridView gridview_photo_list;
	private QuestionListDetailImgAdapter adapter;
	private LinearLayout ll_add_question;
	private TextView tv_reply;
	/**
	 * reply_question_id is the id that a new reply attaches to: the question itself, or the newest
	 * follow-up entry once the thread has any.
	 */
	private String reply_question_id = "",question_id = "";
	private HashMap<String, Object> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_details);

		initView();
		
		// The dialog shown here is closed in the request callback, which calls endDialog with both
		// flag values before it checks the response status.
		showDialog(false, "");
		getQuestionDetail();
		
	}

	private void initView() {
		setTitle("问题详情");
		hideRight();
		
		// The id may be absent, in which case null is sent as the request parameter.
		question_id = getIntent().getStringExtra("question_id");
		
		tv_question_id = (TextView) findViewById(R.id.tv_question_id);
		tv_question_tw = (TextView) findViewById(R.id.tv_question_tw);
		tv_question_jj = (TextView) findViewById(R.id.tv_question_jj);
		tv_question_ms = (TextView) findViewById(R.id.tv_question_ms);
		tv_question_tp = (TextView) findViewById(R.id.tv_question_tp);
		ll_show_picture = (LinearLayout) findViewById(R.id.ll_show_picture);
		gridview_photo_list = (CustomGridView) findViewById(R.id.gridview_photo_list);
		ll_add_question = (LinearLayout) findViewById(R.id.ll_add_question);
		
		
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		tv_reply.setOnClickListener(this);
		findViewById(R.id.btn_call).setOnClickListener(this);
	}

	
	public void getQuestionDetail(){
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("question_id", question_id);
		FastHttp.ajax(P2PSURL.REPLY_QUESTION_DETAIL, params, new AjaxCallBack() {
			@Override
			public boolean stop(int tag) {
				// The stop tag is forwarded to the base activity's handler rather than handled
				// here.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@Override
			public void callBack(ResponseEntity r) {
				endDialog(false);
				endDialog(true);
				// A non-zero transport status ends with the network-error dialog and leaves every
				// field as it was.
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
				} else {
					String json = r.getContentAsString();

					HashMap<String, Object> result = JsonUtil.parseJsonFinal(json, mContext);
					// Statuses are compared as strings through "" +, so a numeric 0 and a string
					// "0" both pass, and a missing key becomes "null" and fails.
					if ("0".equals("" + result.get("status"))) {

						HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
						final HashMap<String, Object> questionRow = (HashMap<String, Object>) data.get("questionRow");
						
						photoList = (ArrayList<HashMap<String,Object>>) questionRow.get("photoList");
						// The picture block is only ever made visible here, never hidden, so a
						// reload that returns no photos keeps its earlier visibility.
						if (photoList.size() > 0) {
							ll_show_picture.setVisibility(View.VISIBLE);
						}
						// Any status other than "1", including a missing one, shows the solved
						// icon.
						if (!"1".equals("" + questionRow.get("status"))) {
							((ImageView)findViewById(R.id.img_status)).setImageResource(R.drawable.icon_solve);
						}
						tv_question_tp.setText("共"+photoList.size()+"张");
						tv_question_id.setText("ID:" + questionRow.get("number"));
						tv_question_ms.setText(""+questionRow.get("content"));
						tv_question_tw.setText("" + questionRow.get("create_date"));
						tv_question_jj.setText(""+questionRow.get("reply_date"));
						adapter = new QuestionListDetailImgAdapter(mActivity,photoList,false);
						reply_question_id =""+ questionRow.get("question_id");
						gridview_photo_list.setAdapter(adapter);
						// Negative positions mean no grid item was touched. For a real item, the
						// whole questionRow and the index go to BigPicActivity, for example
						// position 2 opens the third photo.
						gridview_photo_list.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
							
							@Override
							public boolean onTouchInvalidPosition(int positionstart) {
								if (positionstart >= 0) {
									Intent intent = new Intent(mActivity, BigPicActivity.class);
									intent.putExtra("map", questionRow);
									intent.putExtra("type", 7);
									intent.putExtra("position", positionstart);
									mActivity.startActivity(intent);
								}
								return false;
							}
						});
						
						adapter.notifyDataSetChanged();
						

						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) questionRow.get("list");
						// A null list changes nothing. An empty list hides the follow-up
						// container. A non-empty list shows the submit button, hides the
						// empty-thread placeholder and builds the rows.
						if(list != null){
							if(list.size() == 0){
								findViewById(R.id.ll_add_question).setVisibility(View.GONE);
							}else{
								findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
								findViewById(R.id.ll_no_question).setVisibility(View.GONE);
								findViewById(R.id.ll_add_question).setVisibility(View.VISIBLE);
								Addview(list);
								// map only takes the last entry when that entry's type is not "2";
								// for entry types 1 then 2 it keeps its previous value.
								if(!"2".equals(""+list.get(list.size()-1).get("type"))){
									map = list.get(list.size()-1);
								}
								// The reply target moves to the newest entry: for entries with
								// question_id 5 and 8 it becomes "8".
								reply_question_id = ""+list.get(list.size()-1).get("question_id");
							}
						}

					}

				}
			}

		});
	}

	
	/**
	 * Clears the container first, so a reload after onActivityResult replaces the rows instead of
	 * appending to them. One row is inflated per entry, in list order, each with its own adapter
	 * and touch listener.
	 */
	private void Addview(ArrayList<HashMap<String, Object>> list) {
		ll_add_question.removeAllViews();
		for(int i = 0; i < list.size(); i++){
			final HashMap<String, Object> map = list.get(i);
			
			View view = View.inflate(this, R.layout.item_question_detail, null);
			ImageView imgType = (ImageView) view.findViewById(R.id.img);
			TextView tv_question_ms = (TextView) view.findViewById(R.id.tv_question_ms);
			
			TextView tv_question_content = (TextView) view.findViewById(R.id.tv_question_content);
			tv_question_content.setTextIsSelectable(true);
			
			TextView tv_who = (TextView) view.findViewById(R.id.tv_who);
			TextView tv_question_tp = (TextView) view.findViewById(R.id.tv_question_tp);
			CustomGridView gridview_photo_list = (CustomGridView) view.findViewById(R.id.gridview_photo_list);
			LinearLayout ll_show_picture = (LinearLayout) view.findViewById(R.id.ll_show_picture);
			ArrayList<HashMap<String, Object>> photoList = (ArrayList<HashMap<String,Object>>) map.get("photoList");
			
			// Type "1" is drawn as the user's own entry. Every other value, including "2" or a
			// missing type, is drawn as a customer-service reply.
			if("1".equals(""+map.get("type"))){
				imgType.setImageResource(R.drawable.icon_answer_green);
				tv_who.setText("您 : ");
				tv_who.setTextColor(getResources().getColor(R.color.green1));
			}else{
				imgType.setImageResource(R.drawable.icon_answer_orange);
				tv_who.setText("客服回复 : ");
				tv_who.setTextColor(getResources().getColor(R.color.orange));
			}
			final HashMap<String, Object> videoRow;
			RelativeLayout rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
			ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);

			// The video block starts hidden and is shown only when videoRow is a non-empty map;
			// the instanceof test already rules out null.
			rl_img.setVisibility(View.GONE);
			
			if (map.get("videoRow") != null && map.get("videoRow") instanceof HashMap) {
				videoRow = (HashMap<String, Object>) map.get("videoRow");
				if (videoRow != null && videoRow.size() != 0) {
					rl_img.setVisibility(View.VISIBLE);
					CtHelpApplication.getInstance().getImageLoader().displayImage("" + videoRow.get("img_url"), img_pic, CtHelpApplication.getInstance().getOptions());
					img_pic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity, PlayActivity.class);
							// The entry's file_url is handed to PlayActivity as the path, with
							// isPlay set so playback can start.
							intent.putExtra("path", "" + videoRow.get("file_url"));
							intent.putExtra("isPlay", true);
							mActivity.startActivity(intent);
						}
					});
				}
			}
			tv_question_ms.setText(""+map.get("create_date"));
			tv_question_content.setText(""+map.get("content"));
			// photo_count is compared as a string and is separate from photoList: "0" hides the
			// grid and shows "无", while "3" shows "共3张".
			if("0".equals(""+map.get("photo_count"))){
				ll_show_picture.setVisibility(View.GONE);
				tv_question_tp.setText("无");
			}else{
				ll_show_picture.setVisibility(View.VISIBLE);
				tv_question_tp.setText("共"+map.get("photo_count")+"张");
			}
			final QuestionListDetailImgAdapter adapterImg = new QuestionListDetailImgAdapter(mActivity, photoList, false);
			gridview_photo_list.setAdapter(adapterImg);
			gridview_photo_list.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
				
				@Override
				public boolean onTouchInvalidPosition(int positionstart) {
					// As in the top grid, negative positions mean no grid item was touched and are
					// ignored.
					if (positionstart < 0) {
						return false;
					}
					Intent intent = new Intent(mActivity, BigPicActivity.class);
					// This map is the entry of this row, a final local that shadows the field, so
					// the viewer receives only that entry's photos.
					intent.putExtra("map", map);
					intent.putExtra("type", 7);
					intent.putExtra("position", positionstart);
					mActivity.startActivity(intent);
					
					return false;
				}
			});
			adapterImg.notifyDataSetChanged();

			ll_add_question.addView(view);
		}
		
	}
	
	/**
	 * Holds the last bitmap returned by createVideoThumbnail.
	 */
	private Bitmap mBitmap;
	/**
	 * 根据给定的URI创建视频缩略图
	 *
	 * @param uri
	 *            视频的URI，如果是本地的就是本地路径。
	 * @param kind 期望的缩略图类型,MINI_KIND: 最长边不超过512,MICRO_KIND: 96 x 96,MICRO_KIND 下图像将被剪切
	 * @return 返回创建的缩略图，如果创建失败返回NULL
	 */
	private Bitmap createVideoThumbnail(String uri,int kind) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = null;
		try {
			retriever = new MediaMetadataRetriever();
			// 网络地址使用带请求头的重载
			if (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("widevine://")) {
				retriever.setDataSource(uri, new Hashtable<String, String>());
			} else {
				retriever.setDataSource(uri);
			}
			// A negative time asks the retriever for a representative frame of its own choice. Any
			// failure above leaves bitmap null.
			bitmap = retriever.getFrameAtTime(-1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Release is wrapped in its own try so that a failing release cannot escape the method
			// after a frame was already taken.
			try {
				if (retriever != null) {
					retriever.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(bitmap == null) return null;
		
		if (kind == Thumbnails.MINI_KIND) {
			// 获取视频的宽和高
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int mWidth = Math.max(width, height);
			// compute the min scale ratio
			float scale = 1;
			// Only frames whose longest side exceeds 512 are scaled, keeping the aspect ratio:
			// 1920x1080 gives scale 512/1920 ≈ 0.267 and 512x288.
			if(mWidth > 512){
				scale = (float) 512 / (float) mWidth;
				// 根据显示的大小进行缩放
				bitmap = Bitmap.createScaledBitmap(bitmap , Math.round(width * scale), Math.round(height * scale),true);
			}
				
			
		}else if (kind == Thumbnails.MICRO_KIND) {// 根据指定的宽度进行缩放
			// Crops to 96x96 around the centre and recycles the full frame. Any kind other than
			// MINI_KIND and MICRO_KIND returns the frame unscaled.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		mBitmap = bitmap;
		return bitmap;
	} 

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed results are ignored. Request 123 is the reply screen started from
    	// onClick, and reloading rebuilds the header and the thread.
    	if(resultCode != RESULT_OK){
    		return ;
    	}
    	
    	if(requestCode == 123){
    		getQuestionDetail();
        }

    	
    	
    }

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_reply:
			Intent intent = new Intent(this, FeedBackQuestionActivity.class);
			intent.putExtra("reply_question_id", reply_question_id);
			intent.putExtra("question_id", question_id);
			startActivityForResult(intent, 123);
			break;
		case R.id.btn_call:
			// The callback is registered right after the dialog is shown. Only button position 1
			// places the call; other positions do nothing here.
			showCustomDialog1("温馨提示", "是否拨打该客服电话\n4001234567\n");
			setButtonClick(new ButtonClick() {
				
				@Override
				public void onButtonClick(View mView, int position) {
					if(position == 1){
						Utils.CallTel(QuestionDetailsActivity.this,"4001234567");
					}
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * onSucceed checks the granted list again before acting. Request 200 starts a call intent
	 * directly, and a failed check or a denial of request 200 shows a toast asking the user to
	 * enable the permission.
	 */
	private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                if (requestCode == 200) {
					Intent intent = new Intent();  
					intent.setAction("android.intent.action.CALL");  
					intent.setData(Uri.parse("tel:02112345678"));  
					QuestionDetailsActivity.this.startActivity(intent);

                }
            } else {
                ToastHelper.show(mContext,"请开启权限");
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 200) {
                ToastHelper.show(mContext,"请开启权限");
            }
        }
    };
    
}
