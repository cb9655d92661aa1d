/*
 * Shows the contacts of one client for selection and returns the picks to the caller. onCreate
 * reads the client map from the "map" intent extra, builds the list and its CheckBusinessAdapter,
 * and then requests the clerk list for that client_id. When the title-bar button is pressed, the
 * adapter's saveMap is stored in the same map under "checkMap" and the map is sent back with
 * RESULT_OK. BusinessZsClientAdapter then reads that key to show the selection count.
 */
package com.sellevik.commercialtravellerhelp.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessZsClerkActivity extends BaseActivity
{
	private ArrayList<HashMap<String, Object>> clientClerkLists = new ArrayList<HashMap<String, Object>>();
	private XListView listview_client;
	private CheckBusinessAdapter adapter;
	private HashMap<String,Object> map;
	private String client_id;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_zs_clerk);
		setTitle("选择联系人");
		map=(HashMap<String, Object>) getIntent().getSerializableExtra("map");
		// The intent must carry "map"; a missing client_id becomes the text "null" and is sent as
		// that text.
		client_id=map.get("client_id")+"";
		// initView must run before initData because the response callback notifies the adapter
		// that initView creates.
		initView();
		showDialog(true, "");
		initData();
	}

	private void initData()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("client_id", client_id);
		FastHttp.ajax(P2PSURL.PHONE_ACTIVITY_CLERK_LIST_ZS, param, new AjaxCallBack()
		{
			@Override
			public void callBack(ResponseEntity ajax)
			{
				endDialog(true);
				endDialog(false);
				if (ajax.getStatus() != 0)
				{
					NetErrorEndDialog(true);
				} else
				{
					String json = ajax.getContentAsString();
					HashMap<String, Object> p2ps = JsonUtil.parseJsonFinal(json, mContext);
					// A status of "0" means success; any other value shows the server's msg and
					// the empty state.
					if ("0".equals(p2ps.get("status") + ""))
					{
						showHaveData();
						HashMap<String, Object> data = (HashMap<String, Object>) p2ps.get("data");
						// The list is refilled in place because the adapter was built around this
						// same instance; assigning a new list to the field would leave the adapter
						// showing the old rows.
						clientClerkLists.clear();
						ArrayList<HashMap<String, Object>> arraylist = (ArrayList<HashMap<String, Object>>) data.get("clientClerkList");
						clientClerkLists.addAll(arraylist);
						adapter.notifyDataSetChanged();
					}else{
						showNodata();
						ToastHelper.show(mContext, p2ps.get("msg") + "");
					}
				}
			}

			@Override
			public boolean stop(int arg0)
			{
				return false;
			}
		});
	}

	private void initView()
	{
		listview_client = (XListView) findViewById(R.id.listview_client);
		adapter = new CheckBusinessAdapter(mContext, clientClerkLists);
		listview_client.setAdapter(adapter);
		listview_client.setPullLoadEnable(false);
		listview_client.setPullRefreshEnable(false);
		setRight("确定", new TitleClick()
		{
			@Override
			public void onRightClick(View view)
			{
				if(adapter!=null){
					// Confirming with nothing selected only shows a toast and keeps the screen
					// open.
					if(adapter.saveMap.size()==0){
						ToastHelper.show(mContext, "请选择联系人");
						return;
					}
					Intent intent=new Intent();
					map.put("checkMap", adapter.saveMap);
					intent.putExtra("map", map);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
}
