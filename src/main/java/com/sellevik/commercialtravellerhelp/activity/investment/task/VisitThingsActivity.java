/*
 * Lets the user pick visit matters for a task from an option list held by the application object.
 * A map from the Intent pre-selects earlier choices through the adapter. The confirm action reads
 * the adapter's selection and sends the chosen keys as a JSON array to the matter-edit URL. On
 * success it returns the count, the selection map and the JSON text to the caller.
 */
package com.sellevik.commercialtravellerhelp.activity.investment.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.CtHelpApplication;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.adapter.VisitThingAdapter;
import com.sellevik.commercialtravellerhelp.utils.JsonUtil;
import com.sellevik.commercialtravellerhelp.utils.P2PSURL;
import com.sellevik.commercialtravellerhelp.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/** 拜访事项 */
public class VisitThingsActivity extends BaseActivity {
	private ListView listview_things;

	private VisitThingAdapter adapter;
	private String taskId ;				// 任务id
	private int count;
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private ArrayList<HashMap<String, Object>> taskList = new ArrayList<HashMap<String, Object>>();
	private String matter = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_things);
		initView();
	}

	private void initView() {
		setTitle("拜访事项");
		taskId =getIntent().getStringExtra("taskId");
		// The passed map is copied into the field with putAll, so the adapter works on this
		// activity's own map.
		HashMap<String, Object> m=(HashMap<String, Object>) getIntent().getSerializableExtra("map");
		if(m!=null){
			map.putAll(m);
		}
		listview_things = (ListView) findViewById(R.id.listview_things);
		// Options come from the application singleton, not from a request made here.
		taskList = CtHelpApplication.getInstance().getTaskMatterOption();
		adapter = new VisitThingAdapter(this, taskList);
		if(map!=null){
			adapter.setMap(map);
		}
		listview_things.setAdapter(adapter);

		setRight("确定", new TitleClick() {
			@Override
			public void onRightClick(View v) {
				SaveData();
			}
		});
	}

	private void SaveData() {
		// The adapter's map replaces the field; its keys are the chosen matters.
		map=adapter.getMap();
		if (map.size() == 0) {
			ToastHelper.show(VisitThingsActivity.this, "请选择拜访事项");
			return;
		}
		JSONArray json=new JSONArray();
		count = 0;
		// Keys follow HashMap iteration order, so count ends equal to map.size(); three chosen
		// keys give a three-element array and count 3.
		for (String key : map.keySet()) {
			json.put(key);
			count++;
		}
		matter = json.toString();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("task_id", taskId);
		params.put("json|matter", matter);
		FastHttp.ajax(P2PSURL.MATTER_EDIT, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity arg0) {
				endDialog(false);
				if (arg0.getStatus() == 0) {
					HashMap<String, Object> mapList = JsonUtil
							.parseJsonFinal(arg0.getContentAsString(), mContext);
					String status = mapList.get("status") + "";
					// "0" returns the result and closes the page; "2" shows the server message;
					// any other status leaves the page open with no message.
					if ("0".equals(status)) {
						Intent i = new Intent();
						i.putExtra("count", count);
						i.putExtra("map", map);
						i.putExtra("matter", matter);
						setResult(RESULT_OK, i);
						finish();
					}else if("2".equals(status)){
						ToastHelper.show(mActivity, mapList.get("msg")+"");
					}
				} else {
					NetErrorEndDialog(true);
				}
			}

			@Override
			public boolean stop(int arg0) {
				// Stop codes are forwarded to baseHandler, and returning false does not stop the
				// request.
				baseHandler.sendEmptyMessage(arg0);
				return false;
			}
		});
	}
}
