/*
 * Shows the people arranged for one activity and lets the user add or edit them before leaving.
 * getUserList loads the server rows into data, which the adapter, the handler, onActivityResult
 * and both exit paths (back key and button1) all share. Adding (btn_ok) and editing (handler
 * message 1) both open AddArrangeActivity with request code 10, after setting isEdit and position,
 * which onActivityResult then reads. Rows without an activity_relevance_id exist only locally
 * until an exit path posts each of them through addUserInActivity. delete_postion is set by
 * long-click or item click and later read by the context menu and the force-join popup.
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
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.InternetConfig;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ArrangeHomeSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.CustomPopWindow;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 活动安排--添加人员
 * 
 */

public class AcAddOrEditPersonActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener {

	/**
	 * Built over the same data list, so every change to data is followed by notifyDataSetChanged
	 * to redraw the rows.
	 */
	private ArrangeHomeSelectedAdapter adapter;	
	/**
	 * Maps account_id to duty for every current row. It is cleared and rebuilt from data just
	 * before each launch of AddArrangeActivity.
	 */
	private HashMap<String, String> arrange_map=new HashMap<String, String>();
	private ListView arrange_lsitview;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Row index being edited. The handler sets it, and onActivityResult uses it to replace that
	 * row when isEdit is true.
	 */
	private int position = 0;
	private boolean isEdit = false;// 添加或编辑
	private String activity_id;
	
	/**
	 * Receives message 1 from the adapter (wired through setHandler): arg1 is the tapped row index
	 * and obj is a Boolean that is forwarded as fzr_nojoin.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				position=msg.arg1;
				Intent intent =new Intent(mContext, AddArrangeActivity.class);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> added_person= data.get(position);
				intent.putExtra("added_person", added_person);
				// is_add_pp is false when Tools.isNull reports the row's activity_relevance_id as
				// empty, the same test used elsewhere to pick out rows not yet on the server.
				if(Tools.isNull(""+data.get(position).get("activity_relevance_id")))
					intent.putExtra("is_add_pp", false);
				else
					intent.putExtra("is_add_pp", true);
				intent.putExtra("fzr_nojoin", (Boolean)msg.obj);
				intent.putExtra("activity_id", activity_id);
				arrange_map.clear();
				for(int i=0;i<data.size();i++)
				{
					arrange_map.put(""+data.get(i).get("account_id"), ""+data.get(i).get("duty"));
				}
				// Marks the coming result as an edit, so onActivityResult replaces the row at
				// position instead of appending.
				isEdit=true;
				intent.putExtra("arrange_map", arrange_map);
				startActivityForResult(intent, 10);				
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_arrangeperson);
		setTitle("人员");
		setRight("添加");
		// Read once here and forwarded to AddArrangeActivity when adding. It defaults to 1 if the
		// extra is missing.
		category=getIntent().getIntExtra("category", 1);	
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		arrange_lsitview=(ListView) findViewById(R.id.arrange_lsitview);	
		arrange_lsitview.setOnItemLongClickListener(this);
		activity_id=getIntent().getStringExtra("activity_id");
		
		adapter = new ArrangeHomeSelectedAdapter(data, this,null);
		arrange_lsitview.setAdapter(adapter);		
		arrange_lsitview.setOnItemClickListener(this);
		adapter.setHandler(handler);
		// Add-pp mode is switched on in the adapter only when an activity_id was passed and is not
		// an empty string.
		if(activity_id!=null&&!"".equals(activity_id)) adapter.setAddPp(true);
		
		// The force-join popup content is inflated once here and reused every time onItemClick
		// shows the popup.
		popView = getLayoutInflater().inflate(R.layout.pop_qz_join, null);
		popView.findViewById(R.id.btn_qz_join).setOnClickListener(this);
		popView.findViewById(R.id.btn_qz_canle).setOnClickListener(this);
		
		// The long-click listener records delete_postion before this context menu is built, so
		// onCreateContextMenu knows which row was pressed.
		registerForContextMenu(arrange_lsitview);
		showDialog(true, "");
		getUserList();
		setTryAgin(new TryAgin() {
			
			@Override
			public void onClickTryAgin(View v) {
				showDialog(true, "");
				getUserList();
			}
		});
	}

	/**
	 * 活动人员列表
	 * 
	 */
	public void getUserList() {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("activity_id", activity_id);
		FastHttp.ajax(P2PSURL.ACTION_RELEVANCELIST, hashMap,	new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity r) {
						// Closed before the status check, so the loading dialog ends whether the
						// request succeeds or fails.
						endDialog(true);
						if (r.getStatus() == 0) {
							String str = r.getContentAsString();
							HashMap<String, Object> obj = JsonUtil.parseJsonFinal(
									str, mContext);

							if ("0".equals(obj.get("status").toString())) {
								HashMap<String, Object> map = (HashMap<String, Object>) obj
										.get("data");
								
								// Server rows are replaced; rows not yet saved are kept and
								// appended after the sorted server rows.
								ArrayList<HashMap<String, Object>> localRows = new ArrayList<HashMap<String, Object>>();
								for(int i=0;i<data.size();i++)
								{
									if(Tools.isNull(""+data.get(i).get("activity_relevance_id")))
										localRows.add(data.get(i));
								}
								data.clear();
								data.addAll(((ArrayList<HashMap<String, Object>>)map.get("relevanceList")));
								//按职务排序
								Collections.sort(data, new Comparator<Object>() {

									@Override
									public int compare(Object lhs, Object rhs) {
										@SuppressWarnings("unchecked")
										HashMap<String, Object> o1=(HashMap<String, Object>) lhs;
										@SuppressWarnings("unchecked")
										HashMap<String, Object> o2=(HashMap<String, Object>) rhs;
										// Duty strings are compared as numbers, so "2" sorts
										// before "10", whereas a string comparison would put "10"
										// first.
										Double d1= new Double((String) o1.get("duty"));  
										Double d2= new Double((String) o2.get("duty"));
										return d1.compareTo(d2);
									}
								});
								// Local rows keep their original relative order and are not sorted
								// together with the server rows.
								data.addAll(localRows);
								
								adapter.notifyDataSetChanged();
							}

						} else {
							NetErrorEndDialog(true);
						}
					}

					@Override
					public boolean stop(int arg0) {
						// Passes the stop code on to the base handler; the callback itself returns
						// false.
						baseHandler.sendEmptyMessage(arg0);
						return false;
					}
				});
	}
	
	/**
	 * 活动删除人员
	 * 
	 */

	public void deleteUser(String id){
		
		showDialog(false,"删除中.");
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("activity_relevance_id", id);
		
		FastHttp.ajax(P2PSURL.ACTION_RELEVANCEDEL, hashMap, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				
				endDialog(false);
				
				if (r.getStatus() == 0) {
					String str = r.getContentAsString();
					
					HashMap<String, Object> obj = JsonUtil.parseJsonFinal(
							str, mContext);

					if ("0".equals(obj.get("status").toString())) {
						
						// Removes the row found at delete_postion at the moment the response
						// arrives.
						data.remove(delete_postion);
						adapter.notifyDataSetChanged();
					}
					
				}else{
					NetErrorEndDialog(true);
				}
				
			}
			
			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}
	
	/**
	 * 强制加入活动
	 * @param _activity_id
	 */
	public void QzJoinUser(String _activity_id,String target_role_id){

		showDialog(false,"");
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("activity_id",_activity_id	);		
		hashMap.put("target_role_id",target_role_id	);		
		
		InternetConfig config = new InternetConfig();
		config.setNeedRoleId(false);
		
		FastHttp.ajax(P2PSURL.ACTION_MUSTJOIN, hashMap, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity r) {
				
				endDialog(false);				

				// The popup is dismissed on every response. QzJoinUser is reached from the popup's
				// button, so popWindow already exists by then.
				popWindow.getPopupWinddow().dismiss();
				
				if (r.getStatus() == 0) {
					String str = r.getContentAsString();
					
					HashMap<String, Object> obj = JsonUtil.parseJsonFinal(
							str, mContext);

					if ("0".equals(obj.get("status").toString())) {
						
						// After a successful force join the whole list is reloaded, and is_add is
						// set so the list is returned on exit.
						showDialog(true, "");
						getUserList();
						is_add=true;
					}
					
				}else{
					NetErrorEndDialog(true);
				}
				
			}
			
			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}
	
	HashMap<String, Object>one_person=new HashMap<String, Object>();
	/**
	 * Set by a result for request 10 and by a successful force join. Only then do the exit paths
	 * put the list into the activity result.
	 */
	private boolean is_add=false;//人员有变动时才返回人员列表
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave data unchanged.
		if(resultCode!=RESULT_OK) return;
		switch (requestCode) {
		case 10:
			is_add=true;
			
			// When the returned flag reports a duty change, the full list is reloaded from the
			// server instead of merging the single returned person.
			if(data.getBooleanExtra("activityChangeDuty", false))
			{
				getUserList();

			}else{
				@SuppressWarnings("unchecked")
				HashMap<String, Object> one=(HashMap<String, Object>) data.getSerializableExtra("one_person");
				one_person=one;
				// Editing replaces the row in place. Adding appends at the end, after the sorted
				// server rows, until the next reload re-sorts them.
				if(isEdit)
				{
					this.data.remove(position);
					this.data.add(position, one_person);
				}else{
					this.data.add(one_person);
				}
				adapter.notifyDataSetChanged();				
			}			
			
			break;
		}
	}
	
	/**
	 * 向活动中添加人员
	 * 
	 */

	public void addUserInActivity(String duty,String work,String target_role_id) {

		// target_role_id is taken from the row's account_role_id by both exit paths. On success
		// nothing in data changes; a failure only shows the server's msg.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("target_role_id", target_role_id);
		hashMap.put("duty", duty);
		hashMap.put("work", work);
		hashMap.put("activity_id", activity_id);

		FastHttp.ajax(P2PSURL.ACTION_RELEVANCEADD, hashMap, new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity r) {
				    endDialog(false);				
					if (r.getStatus() == 0) {
					    String str = r.getContentAsString();
					    HashMap<String, Object> obj = JsonUtil.parseJsonFinal(
					    str, mContext);
			
					if (!"0".equals(obj.get("status").toString())) {
						ToastHelper.show(mContext, obj.get("msg")+"");
					}
			
				}
		
			}
		
			@Override
			public boolean stop(int arg0) {
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// While the popup is open, Back only closes it and consumes the key.
			if(popWindow!=null&&popWindow.getPopupWinddow().isShowing())
			{
				popWindow.getPopupWinddow().dismiss();
				return true;
			}
			// Each unsaved row is posted, and finish() follows immediately, without waiting for
			// any of these responses.
			for(int i=0;i<data.size();i++)
			{
				if(Tools.isNull(""+data.get(i).get("activity_relevance_id")))
				{
					addUserInActivity(""+data.get(i).get("duty"),""+data.get(i).get("work"),""+data.get(i).get("account_role_id"));
				}
			}
			if(is_add)
			{
				Intent intent =new Intent();
				intent.setClass(mContext, ActionIsJoinActivity.class);
				// The whole list, server and local rows together, goes back as added_personlist.
				intent.putExtra("added_personlist", data);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private int category = 1;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens AddArrangeActivity in add mode with the current account-to-duty map. isEdit is set
		// to false so the result is appended.
		case R.id.btn_ok:
			Intent intent =new Intent();
			intent.setClass(mContext, AddArrangeActivity.class);
			arrange_map.clear();
			for(int i=0;i<data.size();i++)
			{
				arrange_map.put(""+data.get(i).get("account_id"), ""+data.get(i).get("duty"));
			}
			intent.putExtra("is_add_pp", false);
			intent.putExtra("category", category);
			intent.putExtra("fzr_nojoin", adapter.isFzr_nojoin());
			intent.putExtra("plan_date", getIntent().getStringExtra("plan_date"));
			intent.putExtra("activity_id", activity_id);
			intent.putExtra("arrange_map", arrange_map);
			isEdit=false;
			startActivityForResult(intent, 10);
			break;
			
		// Behaves the same as the Back key path: posts unsaved rows, returns the list if anything
		// changed, then finishes.
		case R.id.button1:
			
			for(int i=0;i<data.size();i++)
			{
				if(Tools.isNull(""+data.get(i).get("activity_relevance_id")))
				{
					addUserInActivity(""+data.get(i).get("duty"),""+data.get(i).get("work"),""+data.get(i).get("account_role_id"));
				}
			}
			if(is_add)
			{
				Intent intent1 =new Intent();
				intent1.setClass(mContext, ActionIsJoinActivity.class);
				intent1.putExtra("added_personlist", data);
				setResult(RESULT_OK, intent1);
			}
			finish();
			break;
			
		case R.id.btn_qz_join:
			
			// delete_postion here was set by onItemClick for a row whose join_status is "2".
			QzJoinUser(""+data.get(delete_postion).get("activity_id"),""+data.get(delete_postion).get("execute_role_id"));
			
			break;
		case R.id.btn_qz_canle:
			if(popWindow!=null&&popWindow.getPopupWinddow().isShowing())
				popWindow.getPopupWinddow().dismiss();
			break;
			
			
		default:
			break;
		}
	}	
	
	int delete_postion = 0;
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// Returning false lets the registered context menu open after the long press.
		delete_postion = position;
				
		return false;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		// Only unsaved local rows get menu items; rows already on the server get an empty menu.
		if(Tools.isNull(""+data.get(delete_postion).get("activity_relevance_id")))
		{
			 menu.setHeaderTitle("操作"); 
			 menu.add(0, 1, 1, "删除"); 
			 menu.add(0, 0, 2, "取消");  
		}
         
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		// Item id 1 is the delete entry. It removes the row from data locally only, with no server
		// call.
		if(item.getItemId()==1)
		{
			data.remove(delete_postion);
			adapter.notifyDataSetChanged();
		}
        return super.onContextItemSelected(item);
    }
	
	
	CustomPopWindow popWindow;
	View popView;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

		// Only rows whose join_status is "2" open the force-join popup. The first time creates the
		// window; later taps reuse it.
		if("2".equals(""+data.get(position).get("join_status")))
		{
			delete_postion=position;
			if(popWindow==null)
			{
				popWindow=new CustomPopWindow(this);
				popWindow.showPopWindow(popView, (View) findViewById(R.id.ll_arrange_main));
			}
			else
				popWindow.show(findViewById(R.id.ll_arrange_main));
		}
	}	
	

	
}
