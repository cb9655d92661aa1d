/*
 * Lists the display texts of the application's client-nature dropdown as a single-choice list. The
 * entry equal to the "type" extra is pre-checked. Tapping any row returns that row's text under
 * "type" with RESULT_OK.
 */
package com.sellevik.commercialtravellerhelp.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 药店类型：从登录时取得的药店性质下拉（text/value）中选一项；"type" 传入当前的类型文字（列表中勾选），
 * 选中后以 RESULT_OK 把所选文字放在 "type" 里交回。
 */
public class ClientTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Only the "text" values are kept, so the result is a display text and never the dropdown's
	 * value.
	 */
	private ArrayList<String> types = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_type);
		setTitle("药店类型");
		hideRight();
		for (HashMap<String, Object> item : CtHelpApplication.getInstance().getClientNatureDropdown()) {
			// The "" + concatenation turns a missing text into the string "null".
			types.add("" + item.get("text"));
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, types));
		// indexOf compares with equals; a missing extra or an unknown text gives -1, and no row is
		// checked.
		int current = types.indexOf(getIntent().getStringExtra("type"));
		if (current >= 0) {
			listView.setItemChecked(current, true);
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The tapped position indexes the same list given to the adapter, so the returned text is
		// the row's text.
		intent.putExtra("type", types.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
