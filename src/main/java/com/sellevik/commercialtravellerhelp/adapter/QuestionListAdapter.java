/*
 * Builds question-list rows from maps. Each row shows a status icon, a red tag, number, date,
 * content and a grid of the question's photos. When a reply exists, it also shows the reply text,
 * the reply's photo grid and an optional video preview. Tapping the row opens
 * QuestionDetailsActivity for the row's question_id. Touching the question grid opens
 * BigPicActivity at the touched cell, or, when the touch is outside a cell, the details screen for
 * a result. Rows are recycled through a ViewHolder kept in the view's tag, so visibility is set in
 * both branches to clear a previous item's state.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.activity.studyPlatform.PlayActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.BigPicActivity;
import com.sellevik.commercialtravellerhelp.activity.visit.QuestionDetailsActivity;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionListAdapter extends MyBaseAdapter<HashMap<String, Object>> {
	private String display = "";
	private float maxValue = 0f;
	  
	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public QuestionListAdapter(Activity context,
			List<HashMap<String, Object>> list) {
		super(context, list);
	}
	
	public QuestionListAdapter(Activity context,
			List<HashMap<String, Object>> list,String display) {
		super(context, list);
		this.display = display;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up once; a recycled row takes them from its
		// tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_question, null);
			holder = new ViewHolder();
			holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
			holder.icon_arrow_mark2 = (ImageView) convertView.findViewById(R.id.icon_arrow_mark2);
			holder.icon_reply_mark2 = (ImageView) convertView.findViewById(R.id.icon_reply_mark2);
			holder.img_red_tag = (ImageView) convertView.findViewById(R.id.img_red_tag);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_question_num = (TextView) convertView.findViewById(R.id.tv_question_num);
			holder.tv_potone_desc = (TextView) convertView.findViewById(R.id.tv_potone_desc);
			holder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
			holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			holder.tv_reply_content1 = (TextView) convertView.findViewById(R.id.tv_reply_content1);
			holder.tv_reply_num = (TextView) convertView.findViewById(R.id.tv_reply_num);
			holder.customGridView = (CustomGridView) convertView.findViewById(R.id.gridview_photo_list);
			holder.customGridView2 = (CustomGridView) convertView.findViewById(R.id.gridview_photo_list2);
			holder.ll_item_click = (LinearLayout) convertView.findViewById(R.id.ll_item_click);
			holder.ll_reply_row = (LinearLayout) convertView.findViewById(R.id.ll_reply_row);
			holder.ll_video = (LinearLayout) convertView.findViewById(R.id.ll_video);
			holder.ll_no_video = (LinearLayout) convertView.findViewById(R.id.ll_no_video);
			holder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Preconditions: "photoList" must be an ArrayList and "reply_row" a HashMap (empty when
		// there is no reply). The casts and size calls below depend on both.
		final HashMap<String, Object> item = data.get(position);
		// The red tag shows only for "is_tab" equal to "1", and is hidden otherwise.
		if("1".equals(item.get("is_tab"))){	//是否可见  1 可见   
			holder.img_red_tag.setVisibility(View.VISIBLE);
		}else{
			holder.img_red_tag.setVisibility(View.GONE);
		}
		// A status of "1" shows the handle icon; any other value, or a missing one, shows the
		// solve icon.
		if("1".equals(item.get("status"))){
			holder.img_status.setImageResource(R.drawable.icon_handle);
		}else{
			holder.img_status.setImageResource(R.drawable.icon_solve);
		}
		
		// Values are joined with "" so that a missing key shows the text "null" rather than
		// failing.
		holder.tv_question_num.setText(""+item.get("number"));
		holder.tv_create_date.setText(""+item.get("create_date"));
		holder.tv_content.setText(""+item.get("content"));
		holder.tv_content1.setText(""+item.get("content"));
		// The question id is kept on the view so the listener reads it from the tapped view rather
		// than capturing the item.
		holder.ll_item_click.setTag(""+item.get("question_id"));
		//问题点击
		holder.ll_item_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String visitId = ""+v.getTag();
				Intent intent = new Intent(mActivity,QuestionDetailsActivity.class);
				intent.putExtra("question_id", visitId);
				mActivity.startActivity(intent);
			}
		});
		
		// The grid itself takes no focus, press or click; touches are handled by the touch
		// listener set below.
		holder.customGridView.setFocusable(false);
		holder.customGridView.setPressed(false);
		holder.customGridView.setEnabled(false);
		holder.customGridView.setClickable(false);
		final ArrayList<HashMap<String, Object>> photoListPar = (ArrayList<HashMap<String, Object>>)item.get("photoList");
		// The count covers every photo, while the grid adapter built with isList true shows at
		// most 4 cells. With 6 photos the row reads 共6张, shows 4 cells and makes the arrow mark
		// visible.
		holder.tv_potone_desc.setText("共"+photoListPar.size()+"张");
		if(photoListPar.size()>4){
			holder.icon_arrow_mark2.setVisibility(View.VISIBLE);
		}else{
			holder.icon_arrow_mark2.setVisibility(View.GONE);
		}
		//问题图片单击
				if(photoListPar.size()>0){
					holder.customGridView.setVisibility(View.VISIBLE);
					final QuestionListDetailImgAdapter qAdapter = new QuestionListDetailImgAdapter(mActivity, (ArrayList<HashMap<String, Object>>)item.get("photoList"),true);
					holder.customGridView.setFocusable(false);
					holder.customGridView.setPressed(false);
					holder.customGridView.setClickable(false);
					holder.customGridView.setEnabled(false);
					holder.customGridView.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
						@Override
						public boolean onTouchInvalidPosition(int motionEvent) {
							// The listener's argument is used as the touched cell index, with a
							// negative value meaning no cell was hit.
							if (motionEvent >= 0) {
								Intent intent = new Intent(mActivity, BigPicActivity.class);
								// BigPicActivity gets the whole item map with type 7 and the
								// starting index.
								intent.putExtra("map", item);
								intent.putExtra("type", 7);
								intent.putExtra("position", motionEvent);
								mActivity.startActivity(intent);
							}else{
								Intent intent = new Intent(mActivity,QuestionDetailsActivity.class);
								intent.putExtra("question_id", ""+item.get("question_id"));
								// Request code 321 identifies this return in the activity's
								// onActivityResult.
								mActivity.startActivityForResult(intent, 321);
							}
							return false;
						}
					});
					holder.customGridView.setAdapter(qAdapter);
				}else{
					holder.customGridView.setVisibility(View.GONE);
				}
		
		final HashMap<String, Object> reply_row = (HashMap<String, Object>)item.get("reply_row");
		// An empty reply map hides the reply section and shows the no-video layout.
		if(reply_row.size()==0){
			holder.ll_reply_row.setVisibility(View.GONE);
			holder.ll_no_video.setVisibility(View.VISIBLE);
			holder.ll_video.setVisibility(View.GONE);
		}else{
			// The video preview shows only when videoRow is a non-empty HashMap whose file_url
			// string passes Tools.isNull; otherwise the no-video layout is shown.
			if(reply_row.get("videoRow")!=null&&reply_row.get("videoRow") instanceof HashMap){
				final HashMap<String, Object> videoRow = (HashMap<String, Object>)reply_row.get("videoRow");
				if(videoRow.size()>0&&!Tools.isNull(""+videoRow.get("file_url"))){
					holder.ll_video.setVisibility(View.VISIBLE);
					holder.ll_no_video.setVisibility(View.GONE);
					// The preview image comes from img_url, and tapping it plays file_url.
					CtHelpApplication.getInstance().getImageLoader()
					.displayImage(""+videoRow.get("img_url"), holder.img_pic, CtHelpApplication.getInstance().getOptions());	
					holder.rl_img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// PlayActivity gets the video path and isPlay true.
							Intent intent = new Intent(mActivity,PlayActivity.class);
							intent.putExtra("path", ""+videoRow.get("file_url"));
							intent.putExtra("isPlay", true);
							mActivity.startActivity(intent);
						}
					});
				}else{
					holder.ll_no_video.setVisibility(View.VISIBLE);
					holder.ll_video.setVisibility(View.GONE);
				}
			}else{
				holder.ll_video.setVisibility(View.GONE);
				holder.ll_no_video.setVisibility(View.VISIBLE);
			}
			holder.ll_reply_row.setVisibility(View.VISIBLE);
			
			holder.tv_reply_content.setText(""+reply_row.get("content"));
			holder.tv_reply_content1.setText(""+reply_row.get("content"));
			// The reply's "photoList" must also be an ArrayList. Its count, arrow mark and grid
			// follow the same rules as the question photos above.
			final ArrayList<HashMap<String, Object>> photoList = (ArrayList<HashMap<String, Object>>)reply_row.get("photoList");
			holder.tv_reply_num.setText("共"+photoList.size()+"张");
			if(photoList.size()>4){
				holder.icon_reply_mark2.setVisibility(View.VISIBLE);
			}else{
				holder.icon_reply_mark2.setVisibility(View.GONE);
			}
			if(photoList.size()>0){
				holder.customGridView2.setVisibility(View.VISIBLE);
				final QuestionListDetailImgAdapter qAdapter = new QuestionListDetailImgAdapter(mActivity, (ArrayList<HashMap<String, Object>>)reply_row.get("photoList"),true);
				// A touch on a reply grid cell opens the big picture view at that cell; a touch
				// outside any cell opens it at position 0.
				holder.customGridView2.setOnTouchInvalidPositionListener(new CustomGridView.OnTouchInvalidPositionListener() {
					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
								Intent intent = new Intent(mActivity, BigPicActivity.class);
								intent.putExtra("map", reply_row);
								intent.putExtra("type", 7);
								intent.putExtra("position", motionEvent >= 0 ? motionEvent : 0);
								mActivity.startActivity(intent);
						return false;
					}
				});
				holder.customGridView2.setAdapter(qAdapter);
			}else{
				holder.customGridView2.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_create_date,tv_question_num,tv_potone_desc,tv_reply_content,tv_reply_content1,tv_content,
				tv_content1,tv_reply_num;
		ImageView img_status,img_red_tag,img_pic,icon_arrow_mark2,icon_reply_mark2;
		RelativeLayout rl_img;
		CustomGridView customGridView,customGridView2;
		LinearLayout ll_item_click,ll_reply_row,ll_video,ll_no_video;
	}
}
