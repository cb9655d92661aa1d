/*
 * Serves square thumbnail cells for a photo grid, loading each map's "thumbnail_name" into the
 * item_question_img layout with the application's image loader. With isList true the grid is
 * capped at 4 cells, as in the question and reply grids of the question list. Every cell is sized
 * by the same rule, and only the margin taken from the screen width before dividing by three
 * changes. That margin is 90dp or 80dp in list mode, depending on isAction, and 60dp otherwise.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class QuestionListDetailImgAdapter extends MyBaseAdapter<HashMap<String, Object>>{
	/**
	 * Fixed at construction, this flag decides the 4-cell cap and which margins apply.
	 */
	public boolean isList=false;
	public QuestionListDetailImgAdapter(Context context,
			List<HashMap<String, Object>> list,boolean isList) {
		super(context, list);
		this.isList=isList;
	}
	
	@Override
	public int getCount() {
		// Only the count is capped; data keeps every item. For example, 7 photos report 4 cells.
		if(isList){
			if(data.size()>4){
				return 4;
			}else{
				return super.getCount();
			}

		}else{
			return super.getCount();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (null == convertView) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_question_img, null);
			hodler.recordImg = (ImageView) convertView.findViewById(R.id.record_img);
			hodler.llRecordImg = (RelativeLayout) convertView.findViewById(R.id.ll_record_img);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		// The URL is taken from "thumbnail_name"; a missing key gives "null", which the loader
		// receives as is.
		String recordUrl = ""+data.get(position).get("thumbnail_name");
		CtHelpApplication.getInstance().getImageLoader().displayImage(recordUrl, hodler.recordImg,CtHelpApplication.getInstance().getOptions());
		
		// Width and height get the same value so cells stay square. For example, with a width of
		// 720 and a 60dp margin of 180 pixels, each side is 180 pixels.
		if(isList){
			if(isAction){
				hodler.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility.getsW(mContext)-Utility.dp2px(mContext, 90f))/3, (Utility.getsW(mContext)-Utility.dp2px(mContext, 90f))/3));
			}else{
				hodler.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility.getsW(mContext)-Utility.dp2px(mContext, 80f))/3, (Utility.getsW(mContext)-Utility.dp2px(mContext, 80f))/3));
			}
		}else{
			hodler.llRecordImg.setLayoutParams(new AbsListView.LayoutParams((Utility.getsW(mContext)-Utility.dp2px(mContext, 60f))/3, (Utility.getsW(mContext)-Utility.dp2px(mContext, 60f))/3));
		}
		return convertView;
	}
	
	class ViewHodler {
		ImageView recordImg;
		RelativeLayout llRecordImg;
	}
	/**
	 * Changing this flag does not refresh the grid; it affects cells drawn from then on.
	 */
	private boolean isAction=false;
	public boolean isAction() {
		return isAction;
	}

	public void setAction(boolean isAction) {
		this.isAction = isAction;
	}
}
