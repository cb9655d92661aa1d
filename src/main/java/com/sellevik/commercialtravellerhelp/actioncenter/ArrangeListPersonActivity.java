/*
 * Shows the people arranged for an activity, sorted by duty so that duty "1" (负责人) entries come
 * first, and lets the user add, edit and delete them. Adding and editing both open
 * AddArrangeActivity with an arrange_map rebuilt from the list, and onActivityResult inserts or
 * replaces the returned person map and sorts again. Row actions from the adapter arrive as Handler
 * messages, and long-pressed rows can be deleted through a context menu. Leaving goes through
 * goBack, which returns the list to the caller only if it is empty or holds a 负责人.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ArrangeHomeSelectedAdapter;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ArrangeListPersonActivity extends BaseActivity  implements AdapterView.OnItemLongClickListener{
	private ListView arrange_lsitview;//已安排人员列表
	private ArrangeHomeSelectedAdapter adapter;
	private TextView province,role,name,tel,task,address;
	private LinearLayout ll_fzrhome;

	private int tag_arrange=1;
	private HashMap <String,String> arrange_map=new HashMap<String, String>();;
	/**
	 * Person maps keyed by strings such as account_id and duty; duty must be a numeric String for
	 * the sort comparators.
	 */
	private ArrayList<HashMap <String,Object>> data=new ArrayList<HashMap <String,Object>>();
	private int position=0;
	private int category=1;
	
	/**
	 * what 1 opens the row at arg1 for editing and what 2 removes it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				position=msg.arg1;
				
				Intent intent=new Intent(ArrangeListPersonActivity.this,AddArrangeActivity.class);
				// position is remembered so that request 22 replaces this same entry.
				intent.putExtra("added_person", (Serializable)data.get(position));
				
				// Rebuilt from scratch to match the current list, mapping account_id to duty; a
				// list that holds a 负责人 therefore has a value "1".
				arrange_map.clear();
				for (int i = 0; i < data.size(); i++) {
					arrange_map.put(data.get(i).get("account_id")+"", data.get(i).get("duty")+"");
				}
				intent.putExtra("is_add_pp", false);
				intent.putExtra("arrange_map", arrange_map);
				intent.putExtra("plan_date", getIntent().getStringExtra("plan_date"));
				// is_edit makes the 负责人 switch in AddArrangeActivity refuse without a toast.
				intent.putExtra("is_edit", true);
				startActivityForResult(intent, 22);
			}else if(msg.what==2){//删掉某一组
				position=msg.arg1;
				data.remove(position);
				if(data.size()!=0){
					findViewById(R.id.tv_no_data).setVisibility(View.GONE);
					arrange_lsitview.setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
					arrange_lsitview.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_arrangeperson);
		setTitle("人员安排");
		setRight("添加");
		category=getIntent().getIntExtra("category", 1);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		
		// The caller must supply added_personlist, because the sort below reads it at once.
		data=(ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("added_personlist");
		
		arrange_lsitview=(ListView) findViewById(R.id.arrange_lsitview);
		arrange_lsitview.setOnItemLongClickListener(this);
		
		// Sorts ascending by parsed duty; e.g. duties "2","1","2" become "1","2","2", which puts
		// the 负责人 first.
		Collections.sort(data, new Comparator<Object>(){
            public int compare(Object obj, Object other){
                Double s1 = new Double((String)((HashMap)obj).get("duty"));
                Double s2 = new Double((String)((HashMap)other).get("duty"));

                return s1.compareTo(s2);    //升序排序
            }
        });
		adapter=new ArrangeHomeSelectedAdapter(data, this,null);
		arrange_lsitview.setAdapter(adapter);
		adapter.setHandler(handler);
		
		
		if(data.size()==0){
			findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
			arrange_lsitview.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode!=RESULT_OK)
			return;
		switch (requestCode) {
		case 22:
		{
			// Replaces the entry at the remembered position, then sorts again because the edit may
			// have changed its duty.
			this.data.remove(position);
			this.data.add(position, (HashMap <String,Object>) data.getSerializableExtra("one_person"));
			
			Collections.sort(this.data, new Comparator<Object>(){
	            public int compare(Object obj, Object other){
	                Double s1 = new Double((String)((HashMap)obj).get("duty"));
	                Double s2 = new Double((String)((HashMap)other).get("duty"));

	                return s1.compareTo(s2);    //升序排序
	            }
	        });
			
			if(this.data.size()!=0){
				findViewById(R.id.tv_no_data).setVisibility(View.GONE);
				arrange_lsitview.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
		}
			break;
		case 10://增加人员
		{
			// Request 10 appends the newly arranged person.
			one_person=(HashMap <String,Object>) data.getSerializableExtra("one_person");
			
			this.data.add(one_person);
			
			Collections.sort(this.data, new Comparator<Object>(){
	            public int compare(Object obj, Object other){
	                Double s1 = new Double((String)((HashMap)obj).get("duty"));
	                Double s2 = new Double((String)((HashMap)other).get("duty"));

	                return s1.compareTo(s2);    //升序排序
	            }
	        });
			
			if(this.data.size()!=0){
				findViewById(R.id.tv_no_data).setVisibility(View.GONE);
				arrange_lsitview.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
		}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		// The back key is consumed here, so the activity closes only when goBack allows it.
		return super.onKeyDown(keyCode, event);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
		
			Intent intent=new Intent();
        	intent.setClass(ArrangeListPersonActivity.this, AddArrangeActivity.class);
        	// arrange_map is rebuilt so AddArrangeActivity can refuse a second 负责人; request 10
        	// marks the result as a new person.
        	arrange_map.clear();
			for (int i = 0; i < data.size(); i++) {
				arrange_map.put(data.get(i).get("account_id")+"", data.get(i).get("duty")+"");
			}
        	intent.putExtra("is_add_pp", false);
        	intent.putExtra("category", category);
			intent.putExtra("arrange_map", arrange_map);
			intent.putExtra("plan_date", getIntent().getStringExtra("plan_date"));
			startActivityForResult(intent, 10);
			break;
		case R.id.button1:
			goBack();
			break;
		default:
			break;
		}
	}
 	/**
 	 * Holds the person most recently returned for request 10.
 	 */
 	HashMap<String, Object>  one_person=new HashMap<String, Object> ();
	/**
	 * 列表不为空时必须有负责人才能返回
	 */
	private void goBack() {
		// Set true once any entry has duty "1", that is when a 负责人 is present.
		boolean fzr_isEmpty=false;
		for (int i = 0; i < data.size(); i++) {
			arrange_map.put(data.get(i).get("account_id")+"", data.get(i).get("duty")+"");
			if("1".equals(""+data.get(i).get("duty")))
				fzr_isEmpty=true;
		}
		
		// E.g. an empty list, or one with a duty "1" entry, goes back with RESULT_OK; a list with
		// only duty "2" entries stays open and shows the toast.
		if(fzr_isEmpty||data.size()==0){
			Intent intent=new Intent();
        	intent.setClass(ArrangeListPersonActivity.this, CreateActionActivity.class);
        	intent.putExtra("added_personlist", data);
        	setResult(RESULT_OK,intent);
        	finish();
		}else{
			ToastHelper.show(mContext, "抱歉，您可能未指定活动负责人。");
		}
		
	}
	
	//*********************************长按删除安排人员*******************************//
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Records the pressed row for the context menu; returning false leaves the event
		// unconsumed.
		delete_postion=position;
		return false;
	}
	/**
	 * Index into the current sorted data, set by the long press and read by both context menu
	 * methods.
	 */
	int delete_postion=0;
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only duty "2" entries get the delete menu, so the 负责人 cannot be removed this way.
		if("2".equals(""+data.get(delete_postion).get("duty"))){
			menu.setHeaderTitle("操作");
			menu.add(0, 1, 1, "删除");
			menu.add(0, 0, 2, "取消");
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getItemId()==1){
			// Menu item id 1 is 删除; id 0 (取消) only closes the menu.
			data.remove(delete_postion);
			
			if(data.size()!=0){
				findViewById(R.id.tv_no_data).setVisibility(View.GONE);
				arrange_lsitview.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
		return super.onContextItemSelected(item);
	}
}
