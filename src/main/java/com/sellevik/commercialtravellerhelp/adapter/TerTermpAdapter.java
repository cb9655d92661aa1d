/*
 * Shows a ranked list of clients with name, task count, location, assigned person and role, plus
 * one level line whose content depends on mCls. Rank is the position plus one, and the first three
 * rows get badges coloured according to isDesc. Rows are bound through a cached holder.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class TerTermpAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	/**
	 * Category code fixed at construction; it decides which text fills tv_level.
	 */
	private String mCls;

	public TerTermpAdapter(ArrayList<HashMap<String, Object>> data, Context context,String mCls) {
		this.data = data;
		this.mCls=mCls;

		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}



	@Override
	public Object getItem(int i) {
		return data.get(i);
	}
	@Override
	public long getItemId(int i) {
		return i;
	}

	public boolean isDesc() {
		return isDesc;
	}
	public void setDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}

	private boolean isDesc = false;
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHodler hodler;
		if(view == null){
			hodler = new ViewHodler();
			view = inflater.inflate(R.layout.item_t_temp, null);
			hodler.tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
			hodler.tv_count = (TextView) view.findViewById(R.id.tv_count);
			hodler.tv_level = (TextView) view.findViewById(R.id.tv_level);
			hodler.tv_location = (TextView) view.findViewById(R.id.tv_location);
			hodler.tv_pm = (TextView) view.findViewById(R.id.tv_pm);
			hodler.tv_realname = (TextView) view.findViewById(R.id.tv_realname);
			hodler.tv_role = (TextView) view.findViewById(R.id.tv_role);
			view.setTag(hodler);
		}else{
			hodler = (ViewHodler) view.getTag();
		}
		HashMap<String, Object> map = data.get(i);
		hodler.tv_client_name.setText(map.get("name")+"");
		hodler.tv_count.setText(map.get("task_count")+"");
		hodler.tv_location.setText(map.get("location")+"");
		hodler.tv_pm.setText((i+1)+"");
		// A realname of "空岗" clears the role text instead of showing role_description.
		if("空岗".equals(map.get("realname")+"")){
			hodler.tv_role.setText("");
		}else{
			hodler.tv_role.setText(map.get("role_description")+"");
		}
		
		hodler.tv_realname.setText(map.get("realname")+"");
		
		// mCls "1" shows a healthcare flag from is_healthcare, "4" shows the level with a suffix,
		// and "3" shows the raw level. Any other value uses two custom fields when
		// ScreenUtils.isOpen("25") is true, and the raw level otherwise. Because mCls is checked
		// first, "1", "3" and "4" never reach the custom-field branch.
		if("1".equals(mCls)){
			if("1".equals(map.get("is_healthcare")+"")){
				hodler.tv_level.setText("医保");
			}else{
				hodler.tv_level.setText("非医保");
			}
		} else if ("4".equals(mCls)) {
			hodler.tv_level.setText(map.get("level") + "级");
			
		} else if ("3".equals(mCls)) {
			hodler.tv_level.setText(map.get("level") + "");
			
		}
		else if(ScreenUtils.isOpen("25")){
			// The option text for custom_field_2 falls back to "无" when the lookup returns empty,
			// while custom_field_6 is shown as returned. With option texts A and B, the line reads
			// label2 plus A, a newline, then label6 plus B.
			String custom_field_2="";
			if("".equals(Tools.getMyStyleOptionListKey(2,"custom_field_2", map.get("custom_field_2") + ""))){
				 custom_field_2="无";
			}else{
				 custom_field_2=Tools.getMyStyleOptionListKey(2,"custom_field_2", map.get("custom_field_2") + "");
			}
			
			String custom_field_6=Tools.getMyStyleOptionListKey(2,"custom_field_6", map.get("custom_field_6") + "");
			
			hodler.tv_level.setText(Tools.getMyStyleDescription(2, "custom_field_2", "1")+custom_field_2+"\n"+Tools.getMyStyleDescription(2, "custom_field_6", "1")+custom_field_6);
		}
		else{
			hodler.tv_level.setText(map.get("level")+"");
		}
		
		// Ranks 1 to 3 get a badge with white text. Later rows are reset to a transparent
		// background and black text because views are recycled.
		if(i < 3){
			if(isDesc){
				hodler.tv_pm.setBackgroundResource(R.drawable.client_heat_num_red);
			}else{
				hodler.tv_pm.setBackgroundResource(R.drawable.client_heat_num_back);
			}
			hodler.tv_pm.setTextColor(Color.WHITE);

		}else{
			hodler.tv_pm.setBackgroundResource(R.color.transparent);
			hodler.tv_pm.setTextColor(Color.BLACK);
		}
		
		
		return view;
	}

	class ViewHodler{
		TextView tv_client_name,tv_count,tv_level,tv_location,tv_pm,tv_realname,tv_role;
	}
	
	
}
