/*
 * A checkbox list of strings. Each row's checked state lives in the CheckBox objects kept in
 * textlist at their data position. The IntList given at construction seeds the first checks, using
 * an offset of 2. getString and getInt clear the lists the caller supplied and refill them in
 * place from the checked boxes, and setClear unchecks every box. These readers see only rows that
 * have been drawn at least once.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;

/**
 * @ClassName: SceneOtherAdapter 
 * @Description: 现场图库 其他类型Adapter
 */
public class SceneOtherAdapter extends BaseAdapter {
	public int pro=-1;
	private ArrayList<String> data;
	private Context context;
	/**
	 * These initializers are replaced by the constructor arguments, so the caller's own lists are
	 * the ones later cleared and refilled.
	 */
	private ArrayList<String> StringList=new ArrayList<String>();
	private ArrayList<Integer> IntList=new ArrayList<Integer>();
	public SceneOtherAdapter(ArrayList<String> data ,Context context,ArrayList<String> StringList,ArrayList<Integer> IntList){
		this.data=data;
		this.context=context;
		this.StringList=StringList;
		this.IntList=IntList;
	}
	@Override
	public int getCount() { 
		return data.size();
	}  
    @Override
	public Object getItem(int position) {
		return data.get(position);
	}
    
    @Override 
	public long getItemId(int position) {
		return position;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated every time and convertView is ignored. The CheckBox is kept in
		// textlist at its data position, replacing the one drawn before for that row.
		View item = View.inflate(parent.getContext(), R.layout.sitem_other, null);
		CheckBox tv=(CheckBox) item.findViewById(R.id.tv_select); 
		tv.setText(data.get(position));
		// Pads textlist with nulls so the set call below is in range; the first draw of position 3
		// on an empty list adds four nulls.
		while(textlist.size()<=position){
			textlist.add(null);
		}
		CheckBox old=textlist.get(position);
		textlist.set(position, tv);
		// Seeds the check from IntList: an entry of 5 checks position 3.
		for(int i=0; i < IntList.size(); i++){
			if(IntList.get(i)-2==position){
				tv.setChecked(true);
			}
		}
		// Once a row has been drawn, its previous box's state overrides the seed, so a user's
		// uncheck survives redraws.
		if(old!=null){
			tv.setChecked(old.isChecked());
		}
		return item;
		 
	}
	 /**
	  * Indexed by data position; an entry is null for a row that has never been drawn.
	  */
	 private ArrayList<CheckBox> textlist=new ArrayList<CheckBox>();
	public ArrayList<String> getString(){
		// The caller's list is cleared and refilled, so any reference the caller keeps sees the
		// new contents.
		StringList.clear(); 
		for(int i=0;i<textlist.size();i++){
			if(textlist.get(i)!=null&&textlist.get(i).isChecked()){
				StringList.add(textlist.get(i).getText().toString());
			}
		}
		return StringList; 
		
	}
	public ArrayList<Integer> getInt(){
		IntList.clear();
		for(int i=0;i<textlist.size();i++){
			if(textlist.get(i)!=null&&textlist.get(i).isChecked()){
				// Stores the textlist index with the offset of 2 that getView subtracts.
				IntList.add(i+2);
			}
		}

		return IntList;
	}	
	
	
	
	/**
	 * Only boxes already drawn are unchecked; IntList is left unchanged, so a row drawn later for
	 * the first time is still seeded from it.
	 */
	public void setClear(){
		for(int i=0;i<textlist.size();i++){
			if(textlist.get(i)!=null){
				textlist.get(i).setChecked(false);
			}
		} 
	}
	
	
}
