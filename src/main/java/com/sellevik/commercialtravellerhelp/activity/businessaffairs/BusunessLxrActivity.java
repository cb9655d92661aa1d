/*
 * Edits a client's list of contact maps and hands it back to the caller. The list comes in as the
 * "lxrList" extra. btn_ok opens LxrCreateActivity for a new entry (request 11, appended), the
 * adapter's handler opens it with an existing map (request 22, replaced in place), and a long
 * press followed by the context menu's delete item removes an entry. Either button1 or the back
 * key returns the current list as the "lxrLists" result. After each change, the empty-state view
 * and the list swap visibility by list size.
 */
package com.sellevik.commercialtravellerhelp.activity.businessaffairs;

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

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.BusinessLxrTaijiAdapter;
import com.sellevik.commercialtravellerhelp.entity.Lxr;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人
 */
public class BusunessLxrActivity extends BaseActivity implements BaseActivity.TryAgin,AdapterView.OnItemLongClickListener{
	
	private ListView listView;
	private BusinessLxrTaijiAdapter adapter;
	/**
	 * Row index saved by the long press and read by the delete menu item; it is separate from
	 * position, which tracks the row being edited.
	 */
	private int postion;
	private ArrayList<Lxr> lxrs = new ArrayList<Lxr>();
	private String client_id = "";
	private boolean isbj = false;
	/**
	 * Index of the row sent for editing; the request 22 result replaces the map at this index.
	 */
	private int position= 0;
	private boolean isBj  = false;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter sends what 1 with the row index in arg1.
			if (msg.what == 1) {
				position = msg.arg1;
				HashMap<String,Object> map = lxrLists.get(position);
				Intent createIntent = new Intent(BusunessLxrActivity.this,LxrCreateActivity.class);
				createIntent.putExtra("map", map);
				startActivityForResult(createIntent, 22);
			}
		};
	};

	private ArrayList<HashMap<String, Object>> lxrLists = new ArrayList<HashMap<String, Object>>();
	private HashMap<String,String> lxrname = new HashMap<String,String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_busniess_lxr_create);
		listView = (ListView) findViewById(R.id.listview_department);
		adapter = new BusinessLxrTaijiAdapter(mContext, lxrLists);
		listView.setAdapter(adapter);
		adapter.setHandler(handler);
		findViewById(R.id.ll_info).setVisibility(View.GONE);

		client_id = getIntent().getStringExtra("client_id");
		isbj = getIntent().getBooleanExtra("bj",false);
		isBj = getIntent().getBooleanExtra("isBj",false);
		setTitle("添加联系人");
		setRight("添加");
		listView.setOnItemLongClickListener(this);
		registerForContextMenu(listView);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		ArrayList<HashMap<String, Object>> datalist = (ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra("lxrList");
		// When the extra is present it replaces the list; otherwise, with the "bj" flag set, this
		// activity registers itself as the try-again callback.
		if(datalist!=null && datalist.size()>=0){
			lxrLists.clear();
			lxrLists.addAll(datalist);
			adapter.notifyDataSetChanged();
		}else{
			if(isbj){
				setTryAgin(this);
			}
		}
		if(lxrLists.size()==0){
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			findViewById(R.id.no_data).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// 设置菜单的标题
		menu.setHeaderTitle("操作");
		// Item id 1 deletes; id 0 falls through to the default handling.
		menu.add(0, 1, 1, "删除");
		menu.add(0, 0, 2, "取消");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				// Uses the index stored by onItemLongClick, which runs before the menu opens.
				lxrLists.remove(postion);
				if(lxrLists.size()==0){
					findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					findViewById(R.id.no_data).setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
		}
		return super.onContextItemSelected(item);
	};

	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult (requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode){
				case 11:
					HashMap<String, Object> map1 = (HashMap<String, Object>)data.getSerializableExtra("map");
					lxrLists.add (map1);
					if(lxrLists.size()==0){
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						findViewById(R.id.no_data).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					break;
				case 22:
					// Removing and then inserting at the same index keeps the edited contact in
					// its place in the list.
					lxrLists.remove (position);
					HashMap<String, Object> map = (HashMap<String, Object>)data.getSerializableExtra("map");
					lxrLists.add (position, map);
					if(lxrLists.size()==0){
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						findViewById(R.id.no_data).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void onClickTryAgin ( View v ) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				// Clicks within 3000 ms of the last accepted one are ignored, so the create screen
				// opens only once.
				if (Utility.isFastDoubleClick(3000)) {
					return;
				}
				startActivityForResult(new Intent(BusunessLxrActivity.this,LxrCreateActivity.class),11);
				break;
			case R.id.button1:
				Intent intent = new Intent(BusunessLxrActivity.this,BsAfCreateClientActivity.class);
				// Only the "lxrLists" extra matters to the caller; the intent's target class plays
				// no part in setResult.
				intent.putExtra("lxrLists",lxrLists);
				setResult(RESULT_OK, intent);
				finish ();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns the list the same way as button1, before the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(BusunessLxrActivity.this,BsAfCreateClientActivity.class);
			intent.putExtra("lxrLists",lxrLists);
			setResult(RESULT_OK, intent);
			finish ();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onItemLongClick ( AdapterView <?> parent, View view, int position, long id ) {
		postion = position;
		// Returning false leaves the long press unconsumed, so the ListView still opens the
		// context menu registered in onCreate.
		return false;
	}
}
