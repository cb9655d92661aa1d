/*
 * Binds each diligence-log row map into a three-text item view and caches the looked-up text views
 * in a holder stored as the view's tag, so recycled rows skip the lookups. The "diligent" value is
 * shown as-is and also picks its own colour: a leading minus sign gives red, otherwise the colour
 * follows the class code set through setClass.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;

import java.util.HashMap;
import java.util.List;

public class DiligenyLogPageListAdapter extends MyBaseAdapter<HashMap<String, Object>>{
	
	private float maxValue=0;
	/**
	 * Class code that picks the colour of non-negative numbers; only "1" to "4" map to a colour,
	 * and any other value leaves the text colour as it already was.
	 */
	private String mClass="1";
	
	
	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public DiligenyLogPageListAdapter(Activity mActivity, List<HashMap<String, Object>> data) {
		super(mActivity, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view is inflated only when none is recycled; otherwise the holder saved in the tag
		// is reused.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_diligent_log_page, null);
			holder = new ViewHolder();
			holder.tv_dilegent_log_text = (TextView) convertView.findViewById(R.id.tv_dilegent_log_text);
			holder.tv_dilegent_num = (TextView) convertView.findViewById(R.id.tv_dilegent_num);
			holder.tv_diligent_date = (TextView) convertView.findViewById(R.id.tv_diligent_date);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> map = data.get(position);
		
		// Concatenating with "" turns a missing key into the text "null" rather than passing null
		// to setText.
		holder.tv_dilegent_log_text.setText(""+map.get("text"));
		holder.tv_dilegent_num.setText(""+map.get("diligent"));
		// Only the first character after trimming is checked, so "-3" and " -3" are red while "5"
		// falls through to the class colour.
		if("-".equals(map.get("diligent").toString().trim().substring(0, 1))){
			holder.tv_dilegent_num.setTextColor(mActivity.getResources().getColor(R.color.red));
		}else{
			if("1".equals(mClass)){
				holder.tv_dilegent_num.setTextColor(mActivity.getResources().getColor(R.color.green1));
			}else if("2".equals(mClass)){
				holder.tv_dilegent_num.setTextColor(mActivity.getResources().getColor(R.color.analysis_blue));
			}else if("3".equals(mClass)){
				holder.tv_dilegent_num.setTextColor(mActivity.getResources().getColor(R.color.business_color));
			}else if("4".equals(mClass)){
				holder.tv_dilegent_num.setTextColor(mActivity.getResources().getColor(R.color.otc_blue));
			}
			
		}
		holder.tv_diligent_date.setText(""+map.get("date"));
		
		return   convertView;
	}
	
	/**
	 * Affects only rows bound after the call; rows already on screen keep their colour until they
	 * are redrawn.
	 */
	public void setClass(String clas){
		this.mClass=clas;
	}
	
	static class ViewHolder {
		TextView tv_dilegent_log_text,tv_dilegent_num,tv_diligent_date;
	}
	
}
