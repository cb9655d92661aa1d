/*
 * Shows the doctors passed in the "array" extra through DoctorSameAdapter. When the title-bar save
 * action is pressed, the chosen doctor's map goes back to the caller under the "map" extra with
 * RESULT_OK. If the adapter's saveMap is empty, a toast is shown and the screen stays open.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.DoctorSameAdapter;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorSameListActivity extends BaseActivity {
	
	private DoctorSameAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_same_list);
		setTitle("医生列表");
		ArrayList<HashMap<String, Object>> mArrayList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("array");
		adapter = new DoctorSameAdapter(mContext,mArrayList);
		ListView mListView = (ListView) findViewById(R.id.listview_dcotor);
		mListView.setAdapter(adapter);
		
		setRight("保存", new TitleClick() {
			
			@Override
			public void onRightClick(View view) {
				if(adapter.saveMap.size() == 0){
					ToastHelper.show(mContext, "请选择医生");
					return;
				}
				Intent i = new Intent();
				// Every entry in saveMap is written to the same "map" extra, so only the entry
				// visited last survives. HashMap iteration order decides which one that is.
				for (String key : adapter.saveMap.keySet()) {
					i.putExtra("map", (HashMap<String, Object>)adapter.saveMap.get(key));
				}
				setResult(RESULT_OK,i);
				finish();
			}
		});
	}
}
