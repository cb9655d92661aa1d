/*
 * Lets the user choose one question category from the application's category dropdown and returns
 * the choice. saveMap starts as a copy of the caller's "map" extra, keyed by category value with
 * the category text as the value. A row shows as checked when its value is a key of saveMap.
 * Tapping a row replaces saveMap with that one entry and redraws the list, and tv_offer returns
 * saveMap as the "saveMap" extra with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;

public class QuestionTypeActivity extends BaseActivity {
	
	private ListView listview_index;
	private HashMap<String, Object> saveMap = new HashMap<>();
	private TypeAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_type);
		hideRight();
		setTitle("选择人员");
		
		// Preselected keys come from the caller, so more than one row can show as checked until
		// the first tap.
		saveMap.putAll((HashMap<String, Object>) getIntent().getSerializableExtra("map"));
		
		listview_index = (ListView) findViewById(R.id.listview_index);
		adapter = new TypeAdapter(mContext,CtHelpApplication.getInstance().getQuestionCategoryDropdown());
		listview_index.setAdapter(adapter);

		findViewById(R.id.tv_offer).setOnClickListener(this);
	}
    
	
	class TypeAdapter extends MyBaseAdapter<HashMap<String,Object>> {
		

		public TypeAdapter(Context mContext, List<HashMap<String, Object>> data) {
			super(mContext, data);
		}

		public TypeAdapter(Activity mContext,List<HashMap<String, Object>> data) {
			super(mContext, data);
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_type_people, null);
			}
			final HashMap<String, Object> map = data.get(position);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_name.setText(""+map.get("text"));
			ImageView img_yes = (ImageView) convertView.findViewById(R.id.img_yes);
			ImageView img_no = (ImageView) convertView.findViewById(R.id.img_no);
			// The row value is turned into a string with "" + before the lookup, matching how keys
			// are stored on tap.
			if(saveMap.containsKey("" + map.get("value"))){
				img_yes.setVisibility(View.VISIBLE);
				img_no.setVisibility(View.GONE);
			}else{
				img_yes.setVisibility(View.GONE);
				img_no.setVisibility(View.VISIBLE);
			}
			convertView.findViewById(R.id.ll_item_click_type).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing before the put keeps the selection to a single category.
					saveMap.clear();
					saveMap.put("" + map.get("value"), "" + map.get("text"));
					adapter.notifyDataSetChanged();
				}
			});
			
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_offer:
			Intent intent = new Intent();
			// The map is returned even if no row was tapped, in which case the caller gets its own
			// preselection back.
			intent.putExtra("saveMap", saveMap);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	
}
