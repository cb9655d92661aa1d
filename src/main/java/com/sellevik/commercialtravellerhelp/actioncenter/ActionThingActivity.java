/*
 * Lets the user pick one or more activity content types from a server-supplied list and hands the
 * selection back to the caller. onCreate seeds saveMap from the "saveMap" intent extra, initView
 * binds the adapter to the shared customTypeLists, and initData fetches the list for
 * activity_setting_type_id and refreshes it. Each row tap toggles that row's id in saveMap. The
 * title-bar "完成" button returns saveMap as the result, but only when it is not empty.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;
import com.sellevik.commercialtravellerhelp.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionThingActivity extends BaseActivity
{
	// 活动内容类型数据
	private ArrayList<HashMap<String, Object>> customTypeLists=new ArrayList<HashMap<String,Object>>();

	private XListView listview_index;

	private myAdapter adapter;
	/**
	 * Current selection: the key is the string form of activity_custom_setting_type_id and the
	 * value is the description. Row clicks, the row check images and the done button all read it.
	 */
	private HashMap<String, Object> saveMap=new HashMap<String, Object>();
	private String activity_setting_type_id;
	private String desc="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_thing);
		setTitle("活动内容");
		activity_setting_type_id=getIntent().getStringExtra("activity_setting_type_id");
		
		@SuppressWarnings("unchecked")
		HashMap<String, Object> saveMap1 = (HashMap<String, Object>) getIntent().getSerializableExtra("saveMap");
		// An absent or empty extra leaves the map empty, so nothing starts selected.
		if (saveMap1!=null&&saveMap1.size()!=0)
		{
			saveMap.clear();
			saveMap.putAll(saveMap1);
		}
		
		
		setRight("完成", new TitleClick(){
			@Override
			public void onRightClick(View v)
			{
				// An empty selection gets a toast and keeps the screen open; nothing is returned.
				if (saveMap.size()==0)
				{
					ToastHelper.show(mContext, "请选择活动内容");
					return;
				}
				Intent intent=new Intent();
				intent.putExtra("saveMap", saveMap);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		// initView must run before initData, because the response callback calls
		// adapter.notifyDataSetChanged() and adapter is created in initView.
		initView();
		showDialog(true, "");
		initData();
	}

	//获取数据
	private void initData()
	{
		HashMap<String, String> pairs=new HashMap<String, String>();
		pairs.put("activity_setting_type_id", activity_setting_type_id);
		FastHttp.ajax(P2PSURL.PHONE_ACTIVITY_CUSTOM_TYPE_LIST, pairs, new AjaxCallBack(){
			@Override
			public void callBack(ResponseEntity re)
			{
				endDialog(true);
				endDialog(false);
				// A nonzero transport status ends in the network error dialog. A good transport
				// still needs the JSON "status" to be "0".
				if (re.getStatus() != 0)
				{
					NetErrorEndDialog(true); 
				} else
				{
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(re.getContentAsString(), mContext);
					// The ""+ prefix turns a missing status into "null" instead of throwing, so
					// that case falls into the msg toast branch.
					if ("0".equals(""+map.get("status")))
					{
						HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
			    		// The list is cleared before addAll, so a repeated response replaces the
			    		// rows instead of appending duplicates.
			    		customTypeLists.clear();
			    		@SuppressWarnings("unchecked")
						ArrayList<HashMap<String, Object>> parseJsonList = (ArrayList<HashMap<String, Object>>) data.get("customTypeList");
			    		customTypeLists.addAll(parseJsonList);
			    		adapter.notifyDataSetChanged();
					} else
					{
						ToastHelper.show(mContext, ""+map.get("msg"));
					}
				}
			}
			@Override
			public boolean stop(int flag)
			{
				return false;
			}
		});
	}
	
	
	private void initView()
	{
		adapter = new myAdapter(mContext, customTypeLists);
		listview_index = (XListView) findViewById(R.id.listview_index);
		listview_index.setAdapter(adapter);
		listview_index.setPullRefreshEnable(false);
		listview_index.setPullLoadEnable(false);
	}

	class myAdapter extends MyBaseAdapter<HashMap<String, Object>>
	{
		public myAdapter(Context context, List<HashMap<String, Object>> data)
		{
			super(context, data);
		}
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{

				if (convertView == null)
				{
					convertView = View.inflate(mContext, R.layout.item_action_thing, null);
				}

				// convertView is recycled, so the click listener and the check image are reset on
				// every bind, not only when the row is first inflated.
				final HashMap<String, Object> item = data.get(position);
				TextView tv_name  = (TextView) convertView.findViewById(R.id.tv_name);
				ImageView img_select  = (ImageView) convertView.findViewById(R.id.img_select);
				tv_name.setText(""+ item.get("description"));

				convertView.findViewById(R.id.ll_click_thing).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						// Toggle: the first tap adds the id and the second removes it.
						// notifyDataSetChanged then redraws the rows so each checkbox image
						// follows saveMap.
						if (!saveMap.containsKey(""+item.get("activity_custom_setting_type_id")))
						{
							saveMap.put(""+item.get("activity_custom_setting_type_id"), ""+item.get("description"));
						} 
						else
						{
							saveMap.remove(""+item.get("activity_custom_setting_type_id"));
						}
						notifyDataSetChanged();
					}
				});
				// The check image is chosen only by saveMap membership, using the same string key
				// as the click handler.
				if (saveMap.containsKey(""+item.get("activity_custom_setting_type_id")))
				{
					img_select.setImageResource(R.drawable.btn_select_box_pressed);
				}else
				{
					img_select.setImageResource(R.drawable.btn_select_box_default);
				}

				return convertView;
			}
	}
}
