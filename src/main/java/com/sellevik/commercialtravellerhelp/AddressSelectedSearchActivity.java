/*
 * Searches accounts by text and returns the one the user picks, reusing the two-pane layout with
 * only the first list shown. onCreate takes the search text, class and control from the intent,
 * and runs a search at once when the text isn't empty. getData fills data from the server and
 * resets the highlight, and onItemClick moves the highlight. The OK button returns the highlighted
 * row in a "map" extra, and the search button reruns the query with whatever is typed.
 */
package com.sellevik.commercialtravellerhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.adapter.SubAddressAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AddressSelectedSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener  {
    private EditText ed_content;
    private SubAddressAdapter adapter ;
    private ListView listview,listview1;
    /**
     * position is the highlighted row in data: each successful search and each tap set it, and
     * btn_ok returns that row.
     */
    private int position,position1,position2;
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private ArrayList<Integer> positionList = new ArrayList<Integer>();
	private HashMap<String, String> map = new HashMap<String, String>();
	private HashMap<String, String> searchdata = new HashMap<String, String>();
    private boolean isBusiness=false;
    private boolean isInvest=false;
    private String name;
    private String mClass;
    private String control;
    private ArrayList<Object> dataList = new ArrayList<Object>();
	private String aid,pid,cid;
	private boolean isAction=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_address_selected);
	    listview=(ListView)findViewById(R.id.listView1);
	    listview1=(ListView)findViewById(R.id.listView2); 
	    ed_content=(EditText)findViewById(R.id.ed_content);
	    name=getIntent().getStringExtra("name");
	    mClass=getIntent().getStringExtra("class");
	    control=getIntent().getStringExtra("control");


	    ed_content.setText(name);
	    setRight("确定");
	    setTitle("人员");
	    adapter = new SubAddressAdapter(AddressSelectedSearchActivity.this, data, position);
		listview.setAdapter(adapter);
		// Only the first list is used here, so the second list and view1 are hidden.
		listview1.setVisibility(View.GONE);
		findViewById(R.id.view1).setVisibility(View.GONE);
		listview.setOnItemClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.tv_screen_status).setOnClickListener(this);
		// With no text, the screen waits for the user to search and sends no request.
		if (Tools.isNull(name)) {
			name="";
			ed_content.setText(name);
		}else {
			showDialog(true,"");
			getData(name);
		}
	}
	
	public void getData(final String searchText) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("search_text", searchText);
		map.put("class", mClass);
		map.put("control", control);
		FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN_SEARCH, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(true);
				endDialog(false);
				// A non-zero entity status changes nothing on screen.
				if (entity.getStatus() == 0) {
					HashMap<String, Object> backData = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					// Each answer first shows the list over the no-data panel; only a body status
					// other than "0" swaps them back.
					findViewById(R.id.ll_nodata).setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);

						if ("0".equals(backData.get("status"))) {
							data.clear();
							HashMap<String, Object> data1 = (HashMap<String, Object>) backData.get("data");
			                ArrayList<HashMap<String, Object>> datas = (ArrayList<HashMap<String, Object>>) data1.get("screenSearchList");
			                // Status "0" with an empty screenSearchList leaves an empty list
			                // visible, not the no-data panel.
			                if (datas.size()!=0) {
			                	data.addAll(datas);
							}
				            if (adapter != null) {
				            	adapter.notifyDataSetChanged();
				            	// A new search highlights the first row, and confirming without
				            	// tapping returns that row.
				            	position=0;
				            	adapter.setFoodpoition(position);
							}
						}else {
							data.clear();
							if (adapter!=null) {
								adapter.notifyDataSetChanged();
							}
							listview.setVisibility(View.GONE);
							findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
						}
					}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// If the list is empty or position is past its end, no result is set. The caller then
			// gets a cancelled result, and AddressSelectedActivity stays open.
			if (data!=null&&data.size()>position) {
				Intent intent=new Intent();
				// Only user_id, realname and role_description are returned; there is no address
				// key.
				map.put("user_id", ""+data.get(position).get("account_role_id"));
				map.put("realname", ""+data.get(position).get("realname"));
				map.put("role_description", ""+data.get(position).get("role_description"));
				intent.putExtra("map", map);
				setResult(RESULT_OK, intent);
			}

			finish();
			break;
		case R.id.tv_screen_status:
			// Reruns the search with the current text, even when it is empty, and without calling
			// showDialog first.
			getData(ed_content.getText().toString());
			break;
		default:
			break;
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		
		case R.id.listView1:
			// The parameter shadows the field, so this.position stores the highlight that btn_ok
			// returns.
			this.position=position;
			adapter.setFoodpoition(position);
			break;

		default:
			break;
		}
	}

}
