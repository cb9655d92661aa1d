/*
 * Lets the user pick one level from a list and hands that choice back to the calling screen.
 * onCreate builds the visible list from ScreenUtils.getLevelList, drops entries according to the
 * client_type extra, and seeds the selection map from the "map" extra. The adapter ticks rows
 * whose text matches the selection. onItemClick replaces the selection with the tapped row and
 * returns it as the "map" result.
 */
package com.sellevik.commercialtravellerhelp.activity.resourcepool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;
import com.sellevik.commercialtravellerhelp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择等级
 */
public class ResourceLevelActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private MyAdapter adapter;
	private ListView lv_level;
	private ArrayList<HashMap<String,Object>> levelList;
	private ArrayList<HashMap<String,Object>> levelLists=new ArrayList<HashMap<String,Object>>();
	/**
	 * Current selection, keyed by level text with the level value as the value; it is emptied and
	 * given one entry on each tap.
	 */
	private HashMap<String,Object> map = new HashMap<String,Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_level);
		lv_level = (ListView) findViewById(R.id.lv_level);
		levelList = ScreenUtils.getLevelList("1", "1");
		// A missing "map" extra leaves the selection empty, so no row is ticked.
		HashMap<String,Object> maps= (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		String client_type=getIntent().getStringExtra("client_type");
		if(maps != null){
			map.putAll(maps);
		}

		setTitle("终端等级");
		for (int i=0;i<levelList.size();i++){

			// Client types 2, 3 and 4 drop both the first and the last level, so five levels keep
			// indices 1 to 3; every other type drops only the first.
			if ("2".equals(client_type)||"3".equals(client_type)||"4".equals(client_type)){
				if (i !=0 && i !=levelList.size()-1){
					levelLists.add(levelList.get(i));
				}
			}else {
				if (i !=0){
					levelLists.add(levelList.get(i));
				}
				// This runs inside the loop, so the pharmacy title replaces the default only when
				// the level list is non-empty.
				setTitle("药店等级");
			}
		}

		adapter = new MyAdapter(mContext,levelLists);
		lv_level.setAdapter(adapter);
		lv_level.setOnItemClickListener(this);
		hideRight();
	}

	class MyAdapter extends MyBaseAdapter<HashMap<String, Object>>{

		public MyAdapter(Context context, List<HashMap<String, Object>> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.just_text, null);
			}
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			ImageView choose_img= (ImageView) convertView.findViewById(R.id.choose_img);
			HashMap<String, Object> map = data.get(position);
			tv_name.setText(""+map.get("text"));
			// Each key overwrites the tick's visibility, so the outcome follows the last key
			// visited; a row matches when its text contains the key as a substring.
			for (String key : ResourceLevelActivity.this.map.keySet()) {
				if (("" + map.get("text")).contains(key)) {
					choose_img.setVisibility(View.VISIBLE);
				}else {
					choose_img.setVisibility(View.GONE);

				}
			}
			// An empty selection has no keys to loop over, so the tick on a recycled view is
			// hidden here.
			if (ResourceLevelActivity.this.map.size()==0){
				choose_img.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	//点击等级后返回所选等级
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> map = levelLists.get(position);
		// Clearing first leaves a single entry, so the caller receives only the tapped level,
		// stored as text mapped to value, both as strings.
		this.map.clear();
		this.map.put(""+map.get("text"),""+map.get("value"));
		Intent intent=new Intent();
		intent.putExtra("map", this.map);
		setResult(RESULT_OK,intent);
		finish();
	}

}
