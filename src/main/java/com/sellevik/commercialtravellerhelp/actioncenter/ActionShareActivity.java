package com.sellevik.commercialtravellerhelp.actioncenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.ActionListAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行动分享：已分享的活动列表("category" 为分享类别)，可按活动条件和分享范围筛选；点一项看活动详情
 */
public class ActionShareActivity extends BaseActivity {
	private int category;
	private final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private final HashMap<String, String> searchdata = new HashMap<String, String>();
	private ActionListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_action_share);
		setTitle("行动分享");
		setRight("筛选");
		findViewById(R.id.btn_ok).setOnClickListener(this);
		category = getIntent().getIntExtra("category", 1);
		ListView listView = (ListView) findViewById(R.id.lv_action_share);
		adapter = new ActionListAdapter(mActivity, list, new ActionListAdapter.ViewClick() {
			@Override
			public void onViewClick(int position, int type, View view, HashMap<String, Object> item,
					HashMap<String, Object> data) {
				openAction(item);
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openAction((HashMap<String, Object>) adapter.getItem(position));
			}
		});
		showDialog(true, "");
		getData();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("category", "" + category);
		map.put("target_role_id", Tools.isNull(searchdata.get("user_id"))
				? CtHelpApplication.getInstance().getUserInfo().getRole_id() : searchdata.get("user_id"));
		map.put("title", nullToEmpty(searchdata.get("action_name")));
		map.put("type", nullToEmpty(searchdata.get("type")));
		map.put("dot|object", nullToEmpty(searchdata.get("object")));
		map.put("dot|goods_id", nullToEmpty(searchdata.get("goodIds")));
		map.put("is_range", nullToEmpty(searchdata.get("is_range")));
		map.put("source", nullToEmpty(searchdata.get("is_source")));
		FastHttp.ajax(P2PSURL.ACTION_PAGE, map, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				endDialog(true);
				if (r.getStatus() != 0) {
					NetErrorEndDialog(true);
					return;
				}
				HashMap<String, Object> map = JsonUtil.parseJsonFinal(r.getContentAsString(), mContext);
				if ("0".equals("" + map.get("status"))) {
					HashMap<String, Object> data = (HashMap<String, Object>) map.get("data");
					adapter.refreshList((ArrayList<HashMap<String, Object>>) data.get("activityPage"));
				} else {
					ToastHelper.show(mActivity, "" + map.get("msg"));
				}
			}

			@Override
			public boolean stop(int what) {
				baseHandler.sendEmptyMessage(what);
				return false;
			}
		});
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/** 分享的都是已结束的活动 */
	private void openAction(HashMap<String, Object> item) {
		Intent intent = new Intent(mContext, ActionDoneDetailsActivity.class);
		intent.putExtra("activity_id", "" + item.get("activity_id"));
		intent.putExtra("label", "" + item.get("label"));
		intent.putExtra("group", "" + item.get("group"));
		intent.putExtra("activity_role", "" + item.get("activity_role"));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_ok) {
			Intent intent = new Intent(mContext, ActionScreeningActivity.class);
			intent.putExtra("isActionShare", true);
			intent.putExtra("map", searchdata);
			startActivityForResult(intent, 13);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 13) {
			searchdata.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
			showDialog(true, "");
			getData();
		}
	}
}
