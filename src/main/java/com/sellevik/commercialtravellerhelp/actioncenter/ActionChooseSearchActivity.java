/*
 * Lets the user pick activity filter values from a server-fetched list and returns the choice to
 * the calling screen. The tag_create extra picks the mode: 2 loads activity objects into a
 * LevelSelectedAdapter with 全部 first, and any other value loads activity forms into an
 * ActionDxSelectedAdapter. Both adapters share the levels list, so a fetch appends to it and then
 * refreshes whichever adapter was built. On the confirm button the selected keys are joined into
 * one string and sent back with the selection map.
 */
package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionDxSelectedAdapter;
import com.sellevik.commercialtravellerhelp.adapter.LevelSelectedAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 活动搜索界面
 */
public class ActionChooseSearchActivity extends BaseActivity {

	/**
	 * Only one of the two adapters is created, chosen by tag_create, so the other stays null for
	 * the life of the screen.
	 */
	private LevelSelectedAdapter adapter;
	private ActionDxSelectedAdapter adapter2;
	/**
	 * Keys are the chosen entries; the caller's map pre-marks choices, and on confirm it is
	 * replaced by the adapter's current selection.
	 */
	private HashMap<String, String> seachedMap; //已经选择的数据
	private ArrayList<String> levels = new ArrayList<String>();
	private ListView level_lsitview;
	/**
	 * 2 selects the activity-object list and any other value the activity-form list; it is 1 when
	 * the extra is absent.
	 */
	private int tag_create = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_selected_level);

		tag_create = getIntent().getIntExtra("tag_create", 1);
		
		hideRight();
		findViewById(R.id.btn_ok).setOnClickListener(clickListener);
		ShowRight();

		setRight("确定");
		// 选择的筛选条件名称
		seachedMap = (HashMap<String, String>) getIntent().getSerializableExtra("seachedMap");

		level_lsitview = (ListView) findViewById(R.id.level_lsitview);

		if (2 == tag_create) {
			adapter = new LevelSelectedAdapter(levels, this, seachedMap);
			level_lsitview.setAdapter(adapter);
		} else {
			adapter2 = new ActionDxSelectedAdapter(levels, this, seachedMap);
			level_lsitview.setAdapter(adapter2);
			adapter2.setOnClick(new ActionDxSelectedAdapter.myOnClickListener() {

				@Override
				public void myOnClickListener(HashMap<String, String> map) {
				}
			});
			
		}
		
		if (2 == tag_create) {
			setTitle("活动对象");
			// 全部 is added before the fetch starts, so it is always the first row of the object
			// list.
			levels.add("全部");
			getObjectList();
		} else {
			setTitle("活动形式");
			getTypeList();
		}
		
		
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btn_ok) {
				// 确定选择的条件
				String str = "";
				if(2 == tag_create)
				{
					seachedMap = adapter.getGoodsid();
				}else{
					seachedMap = adapter2.getGoodsid();
				}
				
				if (seachedMap != null) {
					Iterator<String> iter = seachedMap.keySet().iterator();
					while (iter.hasNext()) {
						str += iter.next() + ",";
					}
				}

				// Keys come out in HashMap order and were joined with trailing commas, so keys A
				// and B give "A,B," and the last branch trims this to "A,B". If 全部 appears
				// anywhere, the whole result collapses to 全部. With nothing appended, str is left
				// as it was.
				if (Tools.isNull(str)) {
					;
				} else if (str.contains("全部")) {
					str = "全部";
				} else {
					str = str.substring(0, str.length() - 1);
				}
				Intent returnIntent = new Intent();
				returnIntent.putExtra("level", str);
				returnIntent.putExtra("seachedMap", seachedMap); // 用来回显用户选定的是哪项数据
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		}
	};

	/**
	 * Appends each objectList entry's object value to levels and refreshes adapter. adapter exists
	 * only when tag_create is 2, which is the only case where onCreate calls this.
	 */
	public void getObjectList() {
		showDialog(true, "");
		FastHttp.ajax(P2PSURL.ACTION_OBJECTLIST, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity event) {
				endDialog(true);
				if (event.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(event.getContentAsString(), mContext);
					HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
					ArrayList<HashMap<String, Object>> objectLists = (ArrayList<HashMap<String, Object>>) data.get("objectList");
					for (int i = 0; i < objectLists.size(); i++) {
						levels.add("" + objectLists.get(i).get("object"));
					}
					adapter.notifyDataSetChanged();
					
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}
	
	/**
	 * Same flow as getObjectList but reads typeList/type and refreshes adapter2, which onCreate
	 * builds for every tag_create other than 2.
	 */
	public void getTypeList() {
		showDialog(true, "");
		FastHttp.ajax(P2PSURL.ACTION_TYPELIST, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity event) {
				endDialog(true);
				if (event.getStatus() == 0) {
					HashMap<String, Object> map = JsonUtil.parseJsonFinal(event.getContentAsString(), mContext);
					HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
					ArrayList<HashMap<String, Object>> objectLists = (ArrayList<HashMap<String, Object>>) data.get("typeList");
					for (int i = 0; i < objectLists.size(); i++) {
						levels.add("" + objectLists.get(i).get("type"));
					}
					adapter2.notifyDataSetChanged();
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}
	
	
	
}
