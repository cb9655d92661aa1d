/*
 * Labels each row with an ordinal video name taken from its position, not from its map, and
 * colours the row at clickPosition green1 and the rest bc_gray. Only positions 0 to 5 get a label,
 * so later rows keep whatever text their recycled view had.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class PromotionVideoAdapter extends MyBaseAdapter<HashMap<String, Object>>{
	
	/**
	 * Starts at 0, so the first row is highlighted until a caller assigns another index. A change
	 * shows only when rows are bound again.
	 */
	public 	int clickPosition;

	public PromotionVideoAdapter(Context mContext,List<HashMap<String, Object>> list) {
		super(mContext, list);
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.item_primotion_video, null);
		}
		TextView tv_video = (TextView) convertView.findViewById(R.id.tv_video);
		// Labels depend only on position; the row's map is never read.
		if(position==0){
			tv_video.setText("视频一");
		}else if(position==1){
			tv_video.setText("视频二");
		}else if(position==2){
			tv_video.setText("视频三");
		}else if(position==3){
			tv_video.setText("视频四");
		}else if(position==4){
			tv_video.setText("视频五");
		}else if(position==5){
			tv_video.setText("视频六");
		}
		if(position==clickPosition){
			tv_video.setTextColor(mContext.getResources().getColor(R.color.green1));
		}else{
			tv_video.setTextColor(mContext.getResources().getColor(R.color.bc_gray));
		}
		
		return convertView;
	}
	


}
