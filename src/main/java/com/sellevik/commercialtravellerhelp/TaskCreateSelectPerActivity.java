/*
 * Shows the chosen target people grouped by role and lets the user remove people one at a time or
 * all at once, then returns what is left. onCreate takes the selection map from the
 * "targetRoleIdMap" extra. initData builds one inflated row per distinct "auth_role_description",
 * each with a grid adapter over that group. A removal callback deletes the person from both the
 * group list and targetRoleIdMap, then calls initData again so the counts and rows are rebuilt.
 * The OK button returns the map under "targetRoleList".
 */
package com.sellevik.commercialtravellerhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevik.commercialtravellerhelp.adapter.WorkTaskTargetSelectPerGridAdapter;
import com.sellevik.commercialtravellerhelp.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 目标执行人选择
 */
public class TaskCreateSelectPerActivity extends BaseActivity {

	private TextView tvShowTitle;
	private TextView tvAllClear;
	private LinearLayout llSelectContent;
	private TextView tvWorkRole;
	private TextView tvWorkNumber;
	private CustomGridView gvAddRole;
	private HashMap<String, Object> targetRoleIdMap= new HashMap<> (); // 目标选择中间变量
	/**
	 * Each value of targetRoleIdMap is a per-person HashMap; this holds the current one while
	 * grouping.
	 */
	private HashMap<String, Object> subordinateRoleMap;  // 中间变量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_create_select_per);
		setTitle("选择");
		// Replaces the empty map from the initializer. Without the extra this is null, and
		// initData fails at keySet.
		targetRoleIdMap= (HashMap<String, Object>) getIntent().getSerializableExtra("targetRoleIdMap");
		initView();
		initData();
	}


	/**
	 * 初始化控件
	 */
	private void initView() {
		tvShowTitle = (TextView) findViewById(R.id.tv_show_title);
		tvAllClear = (TextView) findViewById(R.id.tv_all_clear);
		llSelectContent = (LinearLayout) findViewById(R.id.ll_select_content);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		tvAllClear.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The header count is the number of keys, one per selected person.
		tvShowTitle.setText("已选择"+targetRoleIdMap.keySet().size()+"人");
		llSelectContent.removeAllViews();
		// The lists are keyed by role description. They are rebuilt on every initData call, so
		// nothing survives between rebuilds.
		final HashMap<String,ArrayList<HashMap<String,Object>>> valueMap=new HashMap<>();
		final HashMap<String,WorkTaskTargetSelectPerGridAdapter> adapterMap=new HashMap<>();
		for (String key : targetRoleIdMap.keySet()) {
			subordinateRoleMap= (HashMap<String, Object>) targetRoleIdMap.get(key);
			// Concatenating with "" turns a missing description into the key "null" instead of
			// throwing.
			if(valueMap.containsKey(subordinateRoleMap.get("auth_role_description")+"")){
				valueMap.get(subordinateRoleMap.get("auth_role_description")+"").add(subordinateRoleMap);
			}else {
				ArrayList<HashMap<String,Object>>list=new ArrayList<>();
				list.add(subordinateRoleMap);
				valueMap.put(subordinateRoleMap.get("auth_role_description")+"",list);
			}
		}

		// The shared view fields are reassigned for each row, so after the loop they refer only to
		// the last row.
		for (final String key : valueMap.keySet()) {
			View view=getLayoutInflater().inflate(R.layout.item_task_work_select_per,null);
			tvWorkRole = (TextView) view.findViewById(R.id.tv_work_role);
			tvWorkNumber = (TextView) view.findViewById(R.id.tv_per_number);
			gvAddRole = (CustomGridView) view.findViewById(R.id.gv_add_role);
			tvWorkRole.setText(key);
			tvWorkNumber.setText("("+valueMap.get(key).size()+")");
			WorkTaskTargetSelectPerGridAdapter adapter=new WorkTaskTargetSelectPerGridAdapter(mContext, valueMap.get(key),key,new WorkTaskTargetSelectPerGridAdapter.myOnClickListener() {
				@Override
				public void myOnClickListener(HashMap<String, Object> map) {
					// The person is removed from the group list by equality, and that group's grid
					// is refreshed.
					valueMap.get(key).remove(map);
					adapterMap.get(key).notifyDataSetChanged();
					// values().remove drops only the first mapping whose value equals map. With
					// duplicate values, one entry stays.
					targetRoleIdMap.values().remove(map);
					// Rebuilds every row, so empty groups disappear and the header count drops by
					// one.
					initData();
				}
			});
			gvAddRole.setAdapter(adapter);
			adapterMap.put(key,adapter);
			llSelectContent.addView(view);
		}

	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_ok:
				Intent intent=new Intent();
				intent.putExtra("targetRoleList",targetRoleIdMap);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.button1:

				break;
			case R.id.tv_all_clear:
				// Clears the map that OK would return, so confirming after this returns an empty
				// map.
				targetRoleIdMap.clear();
				llSelectContent.removeAllViews();
				tvShowTitle.setText("已选择"+targetRoleIdMap.keySet().size()+"人");
				break;
		}
	}


}
