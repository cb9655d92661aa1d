/*
 * Renders one question's options as rows whose check icons show a selection held in one of two
 * maps keyed by option id. The single-choice map is used when the question's "type" is "1", and
 * the multiple-choice map for any other type. The first time each row is drawn in order, the
 * option's "is_selected" flag seeds its map. After that, unless isDetail is true, a tap edits the
 * map and calls notifyDataSetChanged so every row redraws. After each getView, the registered
 * listener, if any, receives both maps.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单选多选
 */
public class QuestionAdapter extends BaseAdapter {
	/**
	 * Each option is read for "text", "is_selected" and "task_template_question_option_id". The
	 * adapter also writes the question's ids and required flag into the options it selects.
	 */
	private ArrayList<HashMap<String,Object>> optionList;
	/**
	 * The question map: "type" picks single or multiple choice, and its
	 * "task_template_question_id", "task_template_id" and "is_required" are copied into every
	 * selected option.
	 */
	private HashMap<String,Object> item;
	/**
	 * This is the next position whose "is_selected" flag has not yet been read. It advances only
	 * when it equals the drawn position, so drawing rows 0, 1, 2 seeds all three, and a later
	 * redraw of row 1 seeds nothing.
	 */
	private int isSingle = 0;
	private int isDouble = 0;
	/**
	 * Keyed by the option id as a string. A tap clears it before adding, but seeding puts in every
	 * flagged option.
	 */
	private HashMap<String,Object> optionListSingle = new HashMap<String, Object>();
	private HashMap<String,Object> optionListDouble = new HashMap<String, Object>();
	/**
	 * When true, no click listener is attached, so the selection shown is read-only.
	 */
	public Boolean isDetail;
	
	public QuestionAdapter(ArrayList<HashMap<String,Object>> optionList,HashMap<String,Object> item){
		this.optionList = optionList;
		this.item = item;
	}
	@Override
	public int getCount() {
		return optionList.size();
	}
	@Override
	public Object getItem(int arg0) {
		return optionList.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		final HashMap<String,Object> option = optionList.get(position);
		if(contentView == null){
			contentView = View.inflate(parent.getContext(), R.layout.item_questitle, null);
		}
		final TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
		final ImageView img1 = (ImageView) contentView.findViewById(R.id.img1);
		final ImageView img2 = (ImageView) contentView.findViewById(R.id.img2);
		final ImageView img3 = (ImageView) contentView.findViewById(R.id.img3);
		final ImageView img4 = (ImageView) contentView.findViewById(R.id.img4);
		tvName.setText(""+optionList.get(position).get("text"));
		// Any "is_selected" value other than "0" counts as selected, including a missing key,
		// which becomes the string "null".
		if(!"1".equals(""+item.get("type"))){ //如果不是单选
			if(isDouble == position){
				if(!"0".equals(""+optionList.get(position).get("is_selected"))){
					option.put("task_template_question_id", ""+item.get("task_template_question_id"));
					option.put("task_template_id", ""+item.get("task_template_id"));
					option.put("is_required", ""+item.get("is_required"));
					optionListDouble.put(""+option.get("task_template_question_option_id"), option);
				}
				isDouble ++;
			}
		}else{
			if(isSingle == position){
				if(!"0".equals(""+optionList.get(position).get("is_selected"))){
					option.put("task_template_question_id", ""+item.get("task_template_question_id"));
					option.put("task_template_id", ""+item.get("task_template_id"));
					option.put("is_required", ""+item.get("is_required"));
					optionListSingle.put(""+option.get("task_template_question_option_id"), option);
				}
				isSingle ++;
			}
		}
		if("1".equals(""+item.get("type"))){
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			if(optionListSingle.containsKey(""+option.get("task_template_question_option_id"))){
				img3.setVisibility(View.GONE);
				img4.setVisibility(View.VISIBLE);
				tvName.setTextColor(parent.getResources().getColor(R.color.green1));
			}else{
				img3.setVisibility(View.VISIBLE);
				img4.setVisibility(View.GONE);
				tvName.setTextColor(parent.getResources().getColor(R.color.gray));
			}
			if(!isDetail){
				contentView.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Tapping the already-selected option clears the selection, and tapping
						// another option replaces it. Either way, notifyDataSetChanged redraws the
						// icons.
						if(optionListSingle.containsKey(""+option.get("task_template_question_option_id"))){
							optionListSingle.clear();
							notifyDataSetChanged();
							return;
						}else{
							optionListSingle.clear();
							option.put("task_template_question_id", ""+item.get("task_template_question_id"));
							option.put("task_template_id", ""+item.get("task_template_id"));
							option.put("is_required", ""+item.get("is_required"));
							optionListSingle.put(""+option.get("task_template_question_option_id"), option);
							notifyDataSetChanged();
						}
					}
				});
			}
		}else{
			img3.setVisibility(View.GONE);
			img4.setVisibility(View.GONE);
			if(optionListDouble.containsKey(""+option.get("task_template_question_option_id"))){
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.VISIBLE);
				tvName.setTextColor(parent.getResources().getColor(R.color.green1));
			}else{
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.GONE);
				tvName.setTextColor(parent.getResources().getColor(R.color.gray));
			}
			if(!isDetail){
				contentView.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// This toggles the tapped option. The empty-map branch and the
						// not-yet-selected branch store it the same way.
						if(optionListDouble.size() == 0){
							option.put("task_template_question_id", ""+item.get("task_template_question_id"));
							option.put("task_template_id", ""+item.get("task_template_id"));
							option.put("is_required", ""+item.get("is_required"));
							optionListDouble.put(""+option.get("task_template_question_option_id"), option);
						}else{
							if(optionListDouble.containsKey(""+option.get("task_template_question_option_id"))){
								optionListDouble.remove(""+option.get("task_template_question_option_id"));
							}else{
								option.put("task_template_question_id", ""+item.get("task_template_question_id"));
								option.put("task_template_id", ""+item.get("task_template_id"));
								option.put("is_required", ""+item.get("is_required"));
								optionListDouble.put(""+option.get("task_template_question_option_id"), option);
								
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		}
		// The listener gets the adapter's own map instances on every row draw, so it sees later
		// taps through the same objects.
		if(mOnClick!=null){
			mOnClick.getSingle(optionListSingle);
			mOnClick.getDouble(optionListDouble);
		}
		return contentView;
	}
	private myOnClickListener mOnClick;
	/**
	 * getSingle receives the single-choice map and getDouble the multiple-choice map.
	 */
	public interface myOnClickListener{
		public void getSingle(HashMap<String,Object> single);
		public void getDouble(HashMap<String,Object> single);
	}
	public void setOnClick(myOnClickListener listener) {
		this.mOnClick=listener;
	}
}
