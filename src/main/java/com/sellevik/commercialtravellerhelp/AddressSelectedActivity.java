/*
 * Lets the user pick one account from a role hierarchy shown as two lists: the left list holds the
 * current level and the right list holds the accounts under the selected row. onCreate restores
 * the earlier selection from the caller's map and loads the signed-in user's level. getData
 * fetches one level from the server, caches it in dataMap by role id and fills one pane.
 * onItemClick moves up, across or down the hierarchy and reuses cached levels before fetching. The
 * OK button returns the chosen account in a "map" extra, and the search button hands off to
 * AddressSelectedSearchActivity, whose result is passed on to this screen's caller.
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

public class AddressSelectedActivity extends BaseActivity implements AdapterView.OnItemClickListener  {
    private EditText ed_content;
    private SubAddressAdapter adapterParent ;
    private SubAddressAdapter adapterChild ;
    private ListView listViewParent ,listViewClild;
    private String targetRoleId,parentRoleId ;
	private ArrayList<HashMap<String, Object>> dataParent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dataChild = new ArrayList<HashMap<String, Object>>();
	/**
	 * These are the selected rows in each pane, and btn_ok reads both; a child position of 0 means
	 * the highlighted parent row itself is chosen.
	 */
	private int positionParent = 0;
	private int positionChild = 0;
	
	/**
	 * Maps each visited role id to its parent role id.
	 */
	private LinkedHashMap<String, String> targetRoleIdMap = new LinkedHashMap<String, String>();

	/**
	 * This is the result map returned to the caller. It starts with the caller's entries, so keys
	 * that btn_ok doesn't set, such as p and p1, go back unchanged.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private HashMap<String, String> searchdata = new HashMap<String, String>();
	/**
	 * Caches fetched levels under the target_role_id they were requested with; a level is stored
	 * only when the server's body status isn't "1".
	 */
	private LinkedHashMap<String, ArrayList<HashMap<String, Object>>> dataMap = new LinkedHashMap<String, ArrayList<HashMap<String,Object>>>();
    private String mClass="";
    private String control="";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_address_selected);
	    listViewParent=(ListView)findViewById(R.id.listView1);
	    listViewClild=(ListView)findViewById(R.id.listView2); 
	    ed_content=(EditText)findViewById(R.id.ed_content);
	    mClass=getIntent().getStringExtra("class");
	    control=getIntent().getStringExtra("control");
	    searchdata = (HashMap<String, String>) getIntent().getSerializableExtra("map");
	    setRight("确定");
	    if (searchdata != null) {
	    	// Both positions are restored only when p and p1 are both present. A value that isn't
	    	// an integer sends both back to 0.
	    	if (!Tools.isNull(""+searchdata.get("p"))&&!Tools.isNull(""+searchdata.get("p1"))) {
				try {
					positionParent=Integer.parseInt(""+searchdata.get("p"));
					positionChild=Integer.parseInt(""+searchdata.get("p1"));
				} catch (Exception e) {
					positionParent=0;
					positionChild=0;
				}
			}
	    	map.putAll(searchdata);
		}
	    setTitle("人员");
		setRight("确定");
		
		adapterParent = new SubAddressAdapter(AddressSelectedActivity.this, dataParent, positionParent);
		listViewParent.setAdapter(adapterParent);
		adapterChild = new SubAddressAdapter(AddressSelectedActivity.this, dataChild, positionChild);
		listViewClild.setAdapter(adapterChild);
		listViewParent.setSelection(positionParent);
		listViewClild.setSelection(positionParent);
		listViewClild.setOnItemClickListener(this);
		listViewParent.setOnItemClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.tv_screen_status).setOnClickListener(this);
		showDialog(true,"");
		// The signed-in user's role is the root level. Its list, cached under this id, is what
		// onItemClick later uses to recognise the top of the hierarchy.
		targetRoleId = CtHelpApplication.getInstance().getUserInfo().getRole_id();
		parentRoleId = CtHelpApplication.getInstance().getUserInfo().getParent_id();
		getData(targetRoleId,true);
		
		targetRoleIdMap.put(targetRoleId, parentRoleId);
	}
	
	public void getData(final String target_role_id,final boolean isParent) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("target_role_id",target_role_id);
		map.put("class", mClass);
		map.put("control", control);
		FastHttp.ajax(P2PSURL.ACCOUNT_SCREEN, map, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				endDialog(false);
				endDialog(true);
				// A non-zero entity status leaves panes and cache as they were; the dialogs are
				// already closed above.
				if (entity.getStatus() == 0) {
					HashMap<String, Object> backData = JsonUtil.parseJsonFinal(entity.getContentAsString(), mContext);
					// Body status "1" shows the no-data view and returns before the cache or
					// either pane is touched.
					if ("1".equals(backData.get("status"))) {
						showNodata();
						return;
					}
					HashMap<String, Object> data = (HashMap<String, Object>) backData.get("data");
					ArrayList<HashMap<String, Object>> list =(ArrayList<HashMap<String, Object>>) data.get("screenList");
					
					// The list is cached before the pane is filled, so a later tap on the same
					// role reuses it without a request.
					dataMap.put(target_role_id, list);
					// Loading the parent pane starts a new level, so both selections reset to its
					// first row; the child pane is not cleared here.
					if (isParent) {
						dataParent.clear();
						dataParent.addAll(list);
						positionParent=0;
						positionChild=0;
						adapterParent.setFoodpoition(0);
						adapterParent.notifyDataSetChanged();
						
					}else {
						positionChild=0;
						adapterChild.setFoodpoition(0);
						dataChild.clear();
						dataChild.addAll(list);
						adapterChild.notifyDataSetChanged();
					}
				}
			}

			@Override
			public boolean stop(int what) {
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
			// With nothing loaded there is nothing to return, and the screen stays open.
			if (dataParent.isEmpty()) {
				break;
			}
			Intent intent=new Intent();
			// There are three cases: child row 0 returns the highlighted parent row; a child row
			// past 0 under parent row 0 returns the signed-in user with that child's
			// role_description in the address; any other pair returns the child row. For example,
			// parent 2 with child 0 returns parent row 2's account_role_id as user_id. Missing
			// fields show up as the text "null", because of the string concatenation.
			if (positionChild==0) {
				map.put("user_id", ""+dataParent.get(positionParent).get("account_role_id"));
				map.put("address", dataParent.get(positionParent).get("realname")+" "+dataParent.get(positionParent).get("role_description") + " "+ dataParent.get(positionParent).get("region_named"));
				map.put("realname",""+ dataParent.get(positionParent).get("realname"));
				map.put("role_description",""+ dataParent.get(positionParent).get("role_description"));
			}else {
				if (positionParent==0) {
					map.put("user_id",CtHelpApplication.getInstance().getUserInfo().getRole_id());
					map.put("realname",CtHelpApplication.getInstance().getUserInfo().getRealname());
					map.put("address", CtHelpApplication.getInstance().getUserInfo().getRealname()+" "+CtHelpApplication.getInstance().getUserInfo().getLocation_pc()+" "+dataChild.get(positionChild).get("role_description"));
					map.put("role_description",CtHelpApplication.getInstance().getUserInfo().getRole_description());
				} else {
					map.put("user_id", ""+dataChild.get(positionChild).get("account_role_id"));
					map.put("address", dataChild.get(positionChild).get("realname")+" "+dataChild.get(positionChild).get("role_description") + " "+ dataChild.get(positionChild).get("region_named"));
					map.put("realname",""+ dataChild.get(positionChild).get("realname"));
					map.put("role_description",""+ dataChild.get(positionChild).get("role_description"));
				}
			}
			intent.putExtra("map", map);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_screen_status:
			// Passes the typed text and the same class and control, so the search requests carry
			// the same parameters.
			Intent intent1=new Intent(AddressSelectedActivity.this,AddressSelectedSearchActivity.class);
			intent1.putExtra("name", ed_content.getText().toString());
			intent1.putExtra("class", mClass);
			intent1.putExtra("control", control);
			startActivityForResult(intent1, 10);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, whatever the request code, is relayed unchanged and this screen closes.
		// The search result has no address entry.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);	
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		
		case R.id.listView1:
				// Each tap records the tapped row's role and its parent before deciding what to
				// show.
				targetRoleId=""+dataParent.get(position).get("account_role_id");
				parentRoleId=""+dataParent.get(position).get("parent_role_id");
				targetRoleIdMap.put(targetRoleId, parentRoleId);
				// Row 0 moves up one level: the current level shifts to the right pane, and the
				// parent role's level fills the left pane with the tapped role highlighted.
				if (position==0) {
					positionParent=0;
					positionChild=0;
					if (!targetRoleId.equals(CtHelpApplication.getInstance().getUserInfo().getRole_id())) {
						// Tapping the first row of the root list, the top of the hierarchy, only
						// clears the right pane. This expects dataMap to hold the signed-in user's
						// list from the onCreate fetch.
						if (targetRoleId.equals(""+dataMap.get(CtHelpApplication.getInstance().getUserInfo().getRole_id()).get(0).get("account_role_id"))) {
							dataChild.clear();
							adapterChild.notifyDataSetChanged();
							adapterParent.setFoodpoition(positionParent);
							return;
						}
						dataChild.clear();
						dataChild.addAll(dataParent);
						adapterChild.setFoodpoition(positionChild);
					}else {
						dataChild.clear();
						adapterChild.notifyDataSetChanged();
					}
					// Reuses the parent role's cached level and highlights the tapped role in it.
					// A row matches only when its account_role_id is a String equal to
					// targetRoleId; otherwise row 0 stays highlighted.
					if (dataMap.containsKey(parentRoleId)) {
						dataParent.clear();
						dataParent.addAll(dataMap.get(parentRoleId));
						for (int i = 0; i < dataParent.size(); i++) {
							HashMap<String, Object> hashMap = dataParent.get(i);
							if (targetRoleId.equals(hashMap.get("account_role_id"))) {
								positionParent=i;
								break;
							}
						}
						adapterParent.setFoodpoition(positionParent);
					}else {
						if (!targetRoleId.equals(""+dataMap.get(CtHelpApplication.getInstance().getUserInfo().getRole_id()).get(0).get("account_role_id"))) {
							showDialog(false,"");
							// Fetching the parent level fills the left pane and resets both
							// selections in getData.
							getData(parentRoleId,true);
						}else {
							adapterParent.setFoodpoition(positionParent);
						}
					}
				}else {
					// Any other row shows its children in the right pane, from the cache when
					// present and otherwise from the server.
					positionParent=position;
					adapterParent.setFoodpoition(positionParent);
					if (dataMap.containsKey(targetRoleId)) {
						dataChild.clear();
						dataChild.addAll(dataMap.get(targetRoleId));
						adapterChild.notifyDataSetChanged();
						positionChild=0;
						adapterChild.setFoodpoition(positionChild);
					}else {
						showDialog(false,"");
						getData(targetRoleId,false);
					}
				}
			break;
			
		case R.id.listView2:
			// A child with jump_display "1" drills down: the right pane's level becomes the left
			// pane with that row highlighted, and that row's own children are fetched into the
			// right pane. Other rows are only selected. For example, tapping child 3 with
			// jump_display "1" sets positionParent to 3 and requests child 3's account_role_id.
			if ("1".equals(""+dataChild.get(position).get("jump_display"))) {
				dataParent.clear();
				dataParent.addAll(dataChild);
				positionParent=position;
				adapterParent.setFoodpoition(positionParent);
				showDialog(false,"");
				getData(""+dataChild.get(position).get("account_role_id"),false);
			}else {
				positionChild=position;
				adapterChild.setFoodpoition(position);
			}
			break;
			
		default:
			break;
		}
	}

}
