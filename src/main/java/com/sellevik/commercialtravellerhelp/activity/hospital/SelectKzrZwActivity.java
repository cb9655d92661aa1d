/*
 * Lets the user pick one or more job titles from a list fetched from the server and hands the
 * picks back to the calling activity. onCreate reads the mode flags and the preselected row
 * positions from the launching intent. getClienList then fills data with either the nurse or the
 * doctor title list. Taps are recorded as row positions in selectList, which the adapter shares so
 * it can mark the chosen rows. The result intent carries the chosen titles joined by commas under
 * "job" and the position list under "selectList".
 */
package com.sellevik.commercialtravellerhelp.activity.hospital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.SelectedZwAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectKzrZwActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private SelectedZwAdapter adapter;
	private ListView select_listview;
	private String[] from = { "job" };
	private int[] to = { R.id.name };
	private TextView title;
	private String desc_selected = "";
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_zw);
		desc_selected = getIntent().getStringExtra("desc");
		// Intent extras override the field initialisers, so isHushi ends up false unless the
		// caller sets it, even though the field itself starts as true.
		isAloneSelect = getIntent().getBooleanExtra("isAloneSelect", true);
		isHushi = getIntent().getBooleanExtra("isHushi", false);
		selectList = getIntent().getIntegerArrayListExtra("selectList");

		select_listview = (ListView) findViewById(R.id.select_listview);
		// The adapter gets the same selectList object, so changes made in onItemClick appear after
		// notifyDataSetChanged without handing the list over again.
		adapter = new SelectedZwAdapter(data, this,selectList);
		select_listview.setAdapter(adapter);
		title = (TextView) findViewById(R.id.title);
		select_listview.setOnItemClickListener(this);
		title.setText("职称选择");
		getClienList();
		
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
		findViewById(R.id.ll_click).setOnClickListener(this);

	}

	/**
	 * Fetches the title lists once; on a transport error or a status other than "0" nothing is
	 * added and the list stays empty.
	 */
	public void getClienList(){
			FastHttp.ajax(P2PSURL.DOCTOR_JOB_LIST,
					new AjaxCallBack() {

				@Override
				public void callBack(ResponseEntity responseEntity) {
                    if(responseEntity.getStatus()==0){
                         HashMap<String, Object> result = JsonUtil.parseJsonFinal(responseEntity.getContentAsString(), SelectKzrZwActivity.this);
                         String status = ""+result.get("status");
                         if("0".equals(status)){
                        	HashMap<String, Object> dataMap = (HashMap<String, Object>) result.get("data");
                        	// The response holds both lists and isHushi decides which one is
                        	// appended; each row is expected to carry the "job" key that is used
                        	// for the result string.
                        	if(isHushi){
                        		data.addAll((ArrayList<HashMap<String, Object>>) dataMap.get("nurseJobList"));
                        	}else{
                        		data.addAll((ArrayList<HashMap<String, Object>>) dataMap.get("doctorJobList"));
                        	}
							adapter.notifyDataSetChanged();
                         }
                    }
				}

				@Override
				public boolean stop(int page) {
					return false;
				}
			});
	}
	
	
	private boolean isAloneSelect = true;//是否是单选
	private boolean isHushi = true;// 是否为护士职称
	private ArrayList<Integer> selectList;

	/* 点击选项 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Single-select replaces the whole selection with the tapped row and then falls through to
		// return it at once.
		if(isAloneSelect){
			selectList.clear();
			selectList.add(position);
		}else{
			// indexOf searches for the boxed position value, and remove(id_index) uses the int
			// overload, so it removes the entry found at that index rather than treating the row
			// number as an index.
			int id_index = selectList.indexOf(position);
			if (id_index < 0) {// 未选中则添加，已选中则移除
				selectList.add(position);
			} else {
				selectList.remove(id_index);
			}
			// In multi-select mode a tap only ticks or unticks the row; tv_submit returns the picks.
			adapter.notifyDataSetChanged();
			return;
		}
		Intent i = new Intent();
		String job = "";
		// Joins the chosen titles in selection order, with a comma between entries but none after
		// the last; for selectList [2, 0] the result is row 2's job, a comma, then row 0's job.
		for(int index=0;index<selectList.size();index++){
			job = job+data.get(selectList.get(index))
							.get("job");
			if (index < selectList.size() - 1) {
				job = job+",";
			}
		}
		i.putExtra("job", job);
		i.putExtra("selectList", selectList);
		SelectKzrZwActivity.this.setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(0, R.anim.activity_close);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the ll_click area closes the screen exactly like cancel, with no result set.
		case R.id.ll_click:
		case R.id.tv_cancle:
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		// Builds the same comma-joined "job" string as single-select; with nothing selected the
		// string is empty but RESULT_OK is still returned.
		case R.id.tv_submit:
			Intent i1 = new Intent();
				String job = "";
				for(int index=0;index<selectList.size();index++){
					job = job+data.get(selectList.get(index))
									.get("job");
					if (index < selectList.size() - 1) {
						job = job+",";
					}
				}
			i1.putExtra("job", job);
			i1.putExtra("selectList", selectList);
			SelectKzrZwActivity.this.setResult(RESULT_OK, i1);
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only sets the closing animation; super.onKeyDown still carries out the normal back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			overridePendingTransition(0, R.anim.activity_close);

		}
		return super.onKeyDown(keyCode, event);
	}
}
