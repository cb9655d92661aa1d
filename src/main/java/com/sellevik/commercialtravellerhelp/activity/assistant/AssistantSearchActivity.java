/*
 * Searches the assistant messages stored on the device for the current task and user, keeping
 * those whose text contains the typed key. The search button runs search(), which refills the
 * results list that the adapter shows. A tapped row is looked up in that same list by position,
 * and its time string is returned to the caller.
 */
package com.sellevik.commercialtravellerhelp.activity.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.chattools.DBHelper;
import com.sellevik.commercialtravellerhelp.entity.ChatMsgEntity;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 助手记录查询：在本机保存的助手消息中找文字含关键字的消息；点一条以 RESULT_OK 把它的时间放在
 * "data" 里交回，助手页据此定位到那条消息。
 */
public class AssistantSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private EditText et_search;
	private String task_id;
	/**
	 * This list backs the adapter and is cleared and refilled in place, so notifyDataSetChanged is
	 * enough to redraw and row positions match indexes in onItemClick.
	 */
	private ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_assistant_search);
		setTitle("查找记录");
		hideRight();
		task_id = getIntent().getStringExtra("task_id");
		et_search = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.btn_search).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new SimpleAdapter(this, results, android.R.layout.simple_list_item_2,
				new String[] { "text", "time" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class still gets the click first, so it can handle its own views.
		super.onClick(v);
		if (v.getId() == R.id.btn_search) {
			String key = et_search.getText().toString().trim();
			// A key that is blank after trimming shows a prompt and runs no search.
			if (TextUtils.isEmpty(key)) {
				ToastHelper.show(this, "请输入要查找的内容");
				return;
			}
			search(key);
		}
	}

	private void search(String key) {
		results.clear();
		// 与助手页读取消息的方式相同（类型缺省为 "1"）
		List<ChatMsgEntity> list = new DBHelper(this).queryChatMsg(task_id, "1",
				CtHelpApplication.getInstance().getUserInfo().getUser_id());
		if (list != null) {
			for (ChatMsgEntity entity : list) {
				// Matching is a plain case-sensitive substring test; messages with no text are
				// skipped. For example, the key "药" matches "药店拜访".
				if (entity.getText() != null && entity.getText().contains(key)) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("text", entity.getText());
					row.put("time", entity.getDateTime());
					results.add(row);
				}
			}
		}
		// The list is refreshed even when nothing matched, so results from an earlier search
		// disappear.
		adapter.notifyDataSetChanged();
		if (results.size() == 0) {
			ToastHelper.show(this, "没有找到相关记录");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Only the message's time string goes back, under "data"; the caller uses it to find the
		// message.
		intent.putExtra("data", results.get(position).get("time"));
		setResult(RESULT_OK, intent);
		finish();
	}
}
