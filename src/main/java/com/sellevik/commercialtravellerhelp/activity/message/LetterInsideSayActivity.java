/*
 * Shows the account's notification groups from the remind-group endpoint in a list and opens a
 * tapped group's reminders in LetterInsideThingsActivity. onCreate reads the optional "type"
 * extra, builds the list and calls getData. The callback refills groupList, which LetterAdapter
 * reads, and if "type" matches a group's type it opens that group at once and then clears type.
 * The settings screen and the group screen are both started with request code 120, and an OK
 * result from either reloads the groups.
 */
package com.sellevik.commercialtravellerhelp.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.LetterAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通知内循环和设置页面
 *
 */
public class LetterInsideSayActivity extends BaseActivity implements BaseActivity.TryAgin,AdapterView.OnItemClickListener {

	private ListView listview;
	/**
	 * Filled in place rather than replaced, because LetterAdapter is built around this same list
	 * and only sees changes to it.
	 */
	private ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String, Object>>();
	private LetterAdapter adapter;
	private ImageView no_data;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter_inside_say);
		// May be null or empty, in which case no group is opened automatically.
		type = getIntent().getStringExtra("type");
		initView();
		setTitle("消息通知");
		setRight("设置", new TitleClick() {

			@Override
			public void onRightClick(View view) {
				startActivityForResult(new Intent(mActivity,LetterInsideSetActivity.class),120);
			}
		});
		showDialog(true, "");
		setTryAgin(this);
		getData();
	}

	private void getData() {
		FastHttp.ajax(P2PSURL.ACCONT_REMIND_GROUP, new AjaxCallBack() {

			@Override
			public boolean stop(int tag) {
				// Passes the stop tag on to baseHandler in BaseActivity.
				baseHandler.sendEmptyMessage(tag);
				return false;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() == 0) {
					HashMap<String, Object> jsonMap = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
					// Adding "" turns the status into text, so both an Integer 0 and the string
					// "0" count as success.
					if ("0".equals(jsonMap.get("status") + "")) {
						no_data.setVisibility(View.GONE);
						groupList.clear();
						ArrayList<HashMap<String, Object>> al = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) jsonMap.get("data")).get("accountRemindGroup");
						// Open the group requested by the "type" extra directly, once
						if(al != null && Tools.isNull(type) == false){
							for(int i = 0;i<al.size();i++){
								HashMap<String, Object> item = al.get(i);
								if(type.equals(item.get("type")+"")){
									Intent intent = new Intent(mContext,LetterInsideThingsActivity.class);
									intent.putExtra("title", item.get("title")+"");
									intent.putExtra("accountRemindList", (ArrayList<HashMap<String,Object>>)item.get("accountRemindList"));
									startActivityForResult(intent, 120);
									// Clearing type makes the automatic open happen only once, so
									// a reload after the opened screen returns OK does not open it
									// again.
									type = "";
									break;
								}
							}
						}
						if (al!=null) {
							groupList.addAll(al);
						}
					} else {
						// A non-zero status empties the list and shows the empty image; it returns
						// early because it has already notified the adapter.
						groupList.clear();
						adapter.notifyDataSetChanged();
						no_data.setVisibility(View.VISIBLE);
						return;
					}
					adapter.notifyDataSetChanged();
				} else {
					NetErrorEndDialog(true);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from either child screen do not trigger a reload.
		if(resultCode!=RESULT_OK)return;
		if(requestCode == 120){
			getData();
		}
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		adapter = new LetterAdapter(mContext, groupList);
		findViewById(R.id.ll_click_clear).setVisibility(View.GONE);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		no_data = (ImageView) findViewById(R.id.no_data);
	}

	@Override
	public void onClickTryAgin(View v) {
		showDialog(true, "");
		groupList.clear();
		getData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this,LetterInsideThingsActivity.class);
		// position indexes groupList directly because the adapter is backed by that list.
		intent.putExtra("title", groupList.get(position).get("title")+"");
		intent.putExtra("accountRemindList", (ArrayList<HashMap<String,Object>>)groupList.get(position).get("accountRemindList"));
		startActivityForResult(intent, 120);
	}
}
